/*
 * Lists the two avatar diameters, 40 dp and 64 dp, used by UserAvatar.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class AvatarSize(val dp: Dp) {
    SMALL(40.dp),
    BIG(64.dp),
}
