/*
 * Builds the body of a store bottom sheet on the surface colour. It shows a close icon at the top
 * end, the launcher icon, the store's name and subtitle centred, and then one full-width secondary
 * button per store option. With a null model both texts are empty and no buttons appear. Taps go
 * back to the caller: the close icon's lambda calls onClose, and each button calls
 * onStoreOptionClick with the model and its own option.
 */
package gr.valdato.wave_grocery.deliveryOptions.sections.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource
import com.valdato.selnovo.atoms.button.RADButton
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.ButtonSize
import selnovo.atoms.SelectorFieldWidth
import androidx.compose.material.Text
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf

@Composable
fun StoreBottomSheet(
    model: StoreUIModel?,
    onClose: () -> Unit,
    onStoreOptionClick: (parent: StoreUIModel, option: StoreUIModel.Option) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(FoundationsHolder.foundations.layers.surface.colorLong),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Pins the 24dp close icon to the top-right corner, 8dp in from the top and right edges.
        Box(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(top = 8.dp, end = 8.dp),
            contentAlignment = Alignment.TopEnd
        ) {
            WGImage(
                imageSource = ImageSource(resId = R.drawable.bottomsheet_close),
                contentDescription = "close",
                modifier = Modifier.size(24.dp).clickableIf {
                    onClose()
                }
            )
        }
        WGImage(
            imageSource = ImageSource(resId = R.mipmap.ic_launcher),
            contentDescription = "store's icon",
            modifier = Modifier.size(40.dp)
        )

        VerticalSpace(12)

        // An empty string is shown when the model or fullName is null. Names longer than two lines
        // end in an ellipsis.
        Text(
            text = model?.fullName ?: "",
            modifier = Modifier.wrapContentWidth().padding(horizontal = 16.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )

        VerticalSpace(8)

        // The subtitle gets up to three lines before it is cut with an ellipsis.
        Text(
            text = model?.subtitle ?: "",
            modifier = Modifier.wrapContentWidth().padding(horizontal = 16.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
        )

        VerticalSpace(24)

        // When the model is null or options is null or empty, the buttons and the trailing 24dp
        // spacer are skipped. The model != null check smart-casts model, so it can be passed as a
        // non-null parent below.
        if (model != null && !model.options.isNullOrEmpty()) {
            // options is read again through ?.let, because a property of a class from another
            // module is not smart-cast by the check above.
            model.options?.let { list ->
                list.forEach {

                    // Each button is preceded by 8 units of space, so the first button sits 24 + 8
                    // = 32 units below the subtitle.
                    VerticalSpace(8)

                    // A null option name gives a blank label. The click passes the enclosing model
                    // and this option, so the caller knows both the store and the chosen option.
                    RADButton(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = it.name ?: "",
                        type = ButtonType.Secondary,
                        size = ButtonSize.Big,
                        width = SelectorFieldWidth.Fill,
                        onClick = {
                            onStoreOptionClick(model, it)
                        }
                    )
                }
            }
            // This bottom space is added only when at least one button was drawn.
            VerticalSpace(24)
        }
    }
}
