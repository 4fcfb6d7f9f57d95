/*
 * Renders one store as a rounded card in a map carousel, with a logo, the store's name, a subtitle
 * of at most two lines, a colored status badge and icon buttons for the call and navigate options.
 * Every field is read through a nullable store, so a null store gives a card with empty texts and
 * a success-colored badge. Tapping the card reports the store through onStoreSelected, and each
 * icon button reports the store with its option through onStoreOptionSelected.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.deliveryOptions.sections.common.StatusView
import gr.valdato.wave_grocery.deliveryOptions.sections.common.StatusViewType
import selnovo.atoms.ImageSource
import buttons.ImageButton
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Directions
import androidx.compose.material.icons.filled.Phone

/**
 * Holds no state of its own: each user action goes straight to one of the two callbacks, which
 * receive the store exactly as given, null included.
 */
@Composable
fun StoreMapCarouselItemView(
    store: StoreUIModel?,
    onStoreSelected: (StoreUIModel?) -> Unit,
    onStoreOptionSelected: (StoreUIModel?, StoreUIModel.Option) -> Unit
) {
    // The whole surface is the tap target for selecting the store, so taps that miss the icon
    // buttons select it.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickableIf(
                onClick = {
                    onStoreSelected(store)
                }
            ),
        shape = RoundedCornerShape(24.dp),
        elevation = FoundationsHolder.foundations.layers.cornerRadius.dp,
        color = FoundationsHolder.foundations.layers.surface.colorLong
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The logo is the app launcher icon for every store, not a per-store image, and it is
            // marked decorative with a null content description.
            WGImage(
                imageSource = ImageSource(R.mipmap.ic_launcher),
                contentDescription = null,
                modifier = Modifier.size(44.dp)
            )

            8.VerticalSpace()

            // orEmpty turns a missing store or name into empty text rather than null.
            Text(
                modifier = Modifier.wrapContentWidth(),
                style = FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle(),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Start,
                text = store?.fullName.orEmpty()
            )

            4.VerticalSpace()

            // As with the name, a missing subtitle renders as empty text, and text longer than two
            // lines is cut off.
            Text(
                modifier = Modifier.wrapContentWidth(),
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Start,
                text = store?.subtitle.orEmpty(),
                maxLines = 2
            )

            16.VerticalSpace()

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge color follows the status: CLOSED or FULL gives DANGER, CLOSING_SOON
                // gives WARNING, and any other value, including a null status or a null store,
                // falls to SUCCESS. For example, a store with status CLOSING_SOON shows a warning
                // badge labeled with that status's localized name.
                StatusView(
                    type = when (store?.status) {
                        StoreUIModel.Status.CLOSED, StoreUIModel.Status.FULL -> StatusViewType.DANGER
                        StoreUIModel.Status.CLOSING_SOON -> StatusViewType.WARNING
                        else -> StatusViewType.SUCCESS
                    },
                    statusText = store?.status?.localizedName.orEmpty(),
                    infoText = store?.info.orEmpty(),
                    fillMaxWidth = false
                )

                16.VerticalSpace()

                // Comparing with true turns a null store, null options or an empty list into
                // false, so no button row is drawn in those cases. It also means store is non-null
                // for the store!! below.
                if(true == store?.options?.isNotEmpty()) Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only the call and navigate options get a button
                    val availableOptions = store!!.options.orEmpty().mapNotNull { option ->
                        when(option.id) {
                            "STORE_UI_MODEL_CALL_STORE_OPTION_ID" -> {
                                // Each kept option becomes a pair of the icon to show and a click
                                // handler that reports this store and option.
                                Icons.Default.Phone to {
                                    onStoreOptionSelected.invoke(store, option)
                                }
                            }
                            "STORE_UI_MODEL_NAVIGATE_TO_STORE_OPTION_ID" -> {
                                Icons.Default.Directions to {
                                    onStoreOptionSelected.invoke(store, option)
                                }
                            }
                            else -> null
                        }
                    }

                    // Buttons keep the order of the options list, and an 8dp gap follows every
                    // button, the last one included.
                    availableOptions.forEach { optionInfo ->
                        ImageButton(
                            size = 40.dp,
                            imageSource = ImageSource(optionInfo.first),
                            tint = FoundationsHolder.foundations.layers.additional[4].colorLong,
                            onClick = optionInfo.second
                        )
                        8.HorizontalSpace()
                    }
                }
            }
        }
    }
}
