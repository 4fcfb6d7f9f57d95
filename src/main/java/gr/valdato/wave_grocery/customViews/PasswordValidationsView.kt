/*
 * Shows one row per password rule, each with a check or a cross icon and the rule's name, in the
 * order the list gives. When the list is null or empty nothing is drawn, not even the leading
 * spacer.
 */
package gr.valdato.wave_grocery.customViews

import app.foundations.FoundationsHolder
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import gr.valdato.kmmsharedmodule.logic.onboarding.register.PasswordValidationUIModel
import app.ui.extensions.HorizontalSpace as HorizontalSpacer
import app.ui.extensions.VerticalSpace as VerticalSpacer

@Composable
fun PasswordValidationsView(list: ArrayList<PasswordValidationUIModel>?) {

    if (!list.isNullOrEmpty()) {
        VerticalSpacer(16)
        // The icons have no content description, so accessibility services announce only the rule
        // name that follows.
        val validIcon: @Composable () -> Unit = {
            Icon(Icons.Filled.Check, contentDescription = null)
        }
        val invalidIcon: @Composable () -> Unit = {
            Icon(Icons.Filled.Close, contentDescription = null)
        }
        list.forEach {
            Row (
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // isValid alone decides the icon, so the row updates only when the caller sends a
                // new list.
                if (it.isValid) {
                    validIcon()
                } else {
                    invalidIcon()
                }

                // This keeps the icon and the rule name 8 apart within the row.
                HorizontalSpacer(8)
                Text(
                    text = it.name,
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                )
            }
        }

    }
}
