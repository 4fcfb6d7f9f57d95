/*
 * Draws a bottom navigation bar in Jetpack Compose from a list of remotely configured menu items.
 * BottomNavMenuView lays the items out on a fixed-height surface, one equal-width tab per item,
 * and marks as selected each item equal to `selected`. Each tab shows an icon from the item's
 * active or inactive URL, with a bundled drawable chosen by type as the fallback, and an optional
 * one-line title. Taps go back unchanged through onItemClick, so the caller holds the selection
 * and must pass the new one back for the highlight to move. Colors, text styles, corner radius and
 * elevation are read from FoundationsHolder.foundations.
 */
package gr.valdato.wave_grocery.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig.NavigationMenuItem.Type
import gr.valdato.wave_grocery.R
import selnovo.atoms.ImageSource

/**
 * Picks the active URL when selected and the inactive one otherwise; a missing URL is passed on as
 * an empty string and the title doubles as the image description.
 */
@Composable
fun BottomNavMenuItemIconView(
    item: RemoteConfig.NavigationMenuItem,
    isSelected: Boolean
) {
    // While the remote icon loads or when it fails, the bundled icon is shown instead
    gr.valdato.wave_grocery.customViews.WGImage(
        ImageSource(url = (if (isSelected) item.activeIconUrl else item.inActiveIconUrl) ?: ""),
        item.title ?: "",
        Modifier.size(30.dp),
        loadingView = { _, _ ->
            BottomNavMenuItemPlaceHolderView(item, isSelected)
        },
        errorView = { _, _ ->
            BottomNavMenuItemPlaceHolderView(item, isSelected)
        }
    )
}

@Composable
private fun BottomNavMenuItemPlaceHolderView(
    item: RemoteConfig.NavigationMenuItem,
    isSelected: Boolean
) {
    // This `when` is used as an expression with no else branch, so every new Type value must get
    // its own pair of drawables here before this compiles. An item without a type draws nothing.
    val drawableId = when (item.type) {
        Type.HOME -> if (isSelected) R.drawable.home_active else R.drawable.home_inactive
        Type.OFFERS -> if (isSelected) R.drawable.offers_active else R.drawable.offers_inactive
        Type.CATEGORIES -> if (isSelected) R.drawable.categories_active else R.drawable.categories_inactive
        Type.LISTS -> if (isSelected) R.drawable.lists_active else R.drawable.lists_inactive
        Type.ORDERS -> if (isSelected) R.drawable.history_active else R.drawable.history_inactive
        null -> return
    }
    gr.valdato.wave_grocery.customViews.WGImage(
        ImageSource(resId = drawableId),
        item.title ?: "",
        Modifier.size(30.dp)
    )
}

/**
 * The RowScope receiver gives access to weight(1f), so each tab takes an equal share of the row;
 * with five items each gets a fifth of the width left after the padding.
 */
@Composable
fun RowScope.BottomNavMenuItemView(
    item: RemoteConfig.NavigationMenuItem,
    isSelected: Boolean,
    onItemClick: (RemoteConfig.NavigationMenuItem) -> Unit
) {
    // selectable with Role.Tab reports the selected state to accessibility services, indication =
    // null removes the press ripple, and the interaction source is remembered so it survives
    // recomposition.
    Box(modifier = Modifier
        .selectable(
            selected = isSelected,
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            role = Role.Tab,
            onClick = { onItemClick(item) })
        .weight(1f),
        contentAlignment = Alignment.Center
    ) {
        // Held per tab and remembered, so once lowered it stays at 10.sp for as long as this tab
        // stays in composition, even if the title later gets shorter.
        var fontSize by remember { mutableStateOf(11.sp) }

        Column(
            modifier = Modifier
                .padding(horizontal = 4.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BottomNavMenuItemIconView(item, isSelected)
            if (!item.title.isNullOrEmpty()) {
                // Padding is not needed if there is no title
                2.VerticalSpace()

                // Both styles are read on every recomposition; only the one matching isSelected is
                // applied.
                val activeItemTextStyle =
                    FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                val inactiveItemTextStyle =
                    FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                // Despite its name, this layer color is used as the title's text color.
                val background = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong

                // The explicit fontSize and color override the values in the chosen style. A title
                // that overflows at 11.sp triggers onTextLayout, which sets 10.sp and causes a
                // second layout. If it still overflows, 10.sp is set again, the state does not
                // change, and the text stays ellipsized.
                Text(
                    text = item.title ?: "",
                    fontSize = fontSize,
                    onTextLayout = { textLayoutResult: TextLayoutResult ->
                        // Use a smaller font once the title does not fit on a single line
                        if (textLayoutResult.hasVisualOverflow) {
                            fontSize = 10.sp
                        }
                    },
                    style = if (isSelected) activeItemTextStyle else inactiveItemTextStyle,
                    color = background,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Renders the bar with the default config's items and a HOME item passed as the selection.
 */
@Preview
@Composable
fun BottomNavMenuPreview() {
    BottomNavMenuView(
        modifier = Modifier,
        items = RemoteConfig().navigationMenuItems,
        selected = RemoteConfig.NavigationMenuItem(
            id = "home",
            title = "Home",
            activeIconUrl = "",
            inActiveIconUrl = "",
            type = Type.HOME
        ),
        onItemClick = {}
    )
}

/**
 * Only the top corners are rounded, and the height is fixed at 76.dp whatever the content.
 */
@Composable
fun BottomNavMenuView(
    modifier: Modifier,
    items: ArrayList<RemoteConfig.NavigationMenuItem>?,
    selected: RemoteConfig.NavigationMenuItem?,
    onItemClick: (RemoteConfig.NavigationMenuItem) -> Unit
) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(76.dp),
        shape = RoundedCornerShape(topStart = FoundationsHolder.foundations.layers.cornerRadius.dp, topEnd = FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 6.dp)
                .background(Color.Unspecified),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null or empty list leaves the surface drawn with no tabs. The selection is matched
            // with ==, so any item equal to `selected` is highlighted.
            items?.forEach { item ->
                BottomNavMenuItemView(
                    item,
                    item == selected,
                    onItemClick
                )
            }
        }
    }
}
