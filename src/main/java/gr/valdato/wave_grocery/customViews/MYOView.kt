/*
 * Builds a bottom sheet for one product with its options and cart buttons, working only from the
 * values passed in and keeping no state of its own. The product's options become filter chips, and
 * one chip is picked as selected before the layout is drawn. The sheet stacks a header, an image,
 * the option chips (when the product has options) and the cart buttons from top to bottom. Taps on
 * chips and buttons become calls on IMYOView. The quantity animation flag and text come from the
 * caller, which learns the animation ended through onQuantityAnimationClosed.
 */
package gr.valdato.wave_grocery.customViews

import app.foundations.FoundationsHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.MyoViewData
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetHeader
import gr.valdato.wave_grocery.customViews.filterChips.FilterChipModel
import gr.valdato.wave_grocery.customViews.filterChips.WGFilterChips
import selnovo.atoms.ImageSource
import app.ui.extensions.VerticalSpace as VerticalSpacer

/**
 * Bottom sheet for one product with selectable options. Every action goes out through callback
 * with myoViewData?.identifier, which is null when myoViewData is null.
 */
@Composable
fun MYOView(
    myoViewData: MyoViewData?,
    showQuantityAnimation: Boolean,
    quantityAnimationText: String?,
    callback: IMYOView
) {
    // Null when myoViewData, its product or the options list is null; a null label becomes an
    // empty string, so an option (id "1", label null) becomes the chip ("1", "").
    val cartConfigurationsOptions =
        myoViewData?.myoProduct?.options?.mapTo(ArrayList<FilterChipModel>()) {
            FilterChipModel(it.id, it.label ?: "")
        }

    // Falls back to the first option when the selected one is not among the options
    val selectedChip = cartConfigurationsOptions?.find {
        it.id == myoViewData?.selectedMyoOption?.id
    } ?: cartConfigurationsOptions?.getOrNull(0)


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White)
    ) {
        // With no data the header shows an empty title, and closing still reaches the callback.
        BottomSheetHeader(
            title = myoViewData?.title ?: "",
            onCloseIconClick = {callback.onCloseIconClicked()}
        )
        VerticalSpacer(16)
        // A missing image path becomes an empty ImageSource, and a progress indicator shows while
        // it loads.
        WGImage(
            imageSource = ImageSource(myoViewData?.image ?: ""),
            contentDescription = "product's image",
            modifier = Modifier.size(120.dp).align(Alignment.CenterHorizontally),
            loadingView = { _, _ -> CircularProgressIndicator() }
        )
        VerticalSpacer(16)
        // Option chips, shown only if the product has options
        if (!cartConfigurationsOptions.isNullOrEmpty()) {
            VerticalSpacer(8)

            Text(
                text = getKmmString(MR.strings.myo_bottomsheet_product_options_header).toString(LocalContext.current),
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Start,
                style = FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle()
            )

            VerticalSpacer(16)

            // The list here is non-empty, so selectedChip is always set and the "" fallback is not
            // reached; a picked chip goes back as MakeYourOwnOptionsModel with its name as the
            // label, so an option that had a null label comes back with "".
            WGFilterChips(
                modifier = Modifier,
                filters = cartConfigurationsOptions,
                selectedFilterId = selectedChip?.id ?: "",
                onSelected = {
                    callback.onMyoOptionSelected(
                        myoViewData?.identifier,
                        MakeYourOwnOptionsModel(
                            id = it.id,
                            label = it.name
                        )
                    )
                }
            )

            VerticalSpacer(16)
        }

        // Quantity falls back to 1 when there is no data; the other texts and the button type stay
        // null.
        EditCartProductButtons(
            modifier = Modifier,
            data = EditCartProductButtonsData(
                quantityButtonText = myoViewData?.cartQuantityString,
                priceString = myoViewData?.cartPriceString,
                currentCartQuantity = myoViewData?.currentQuantity ?: 1,
                showQuantityAnimation = showQuantityAnimation,
                quantityAnimationText = quantityAnimationText,
                cartButtonType = myoViewData?.cartButtonType
            ),
            callback = object : IEditCartProductButtons {
                // The new quantity is passed through unchanged together with the product's
                // identifier.
                override fun onQuantityEdit(cartQuantity: Int) {
                    callback.onQuantityChanged(myoViewData?.identifier, cartQuantity)
                }

                // Add and update both report false to the same callback, so the receiver cannot
                // tell them apart.
                override fun onAddToCart() {
                    callback.onItemAddOrUpdateToCart(myoViewData?.identifier, false)
                }

                override fun onUpdateCart() {
                    callback.onItemAddOrUpdateToCart(myoViewData?.identifier, false)
                }

                // Only this action is sent without an identifier.
                override fun onQuantityAnimationClosed() {
                    callback.onQuantityAnimationClosed()
                }

                // Removing uses the same callback as adding, with true as the flag.
                override fun onRemoveFromCart() {
                    callback.onItemAddOrUpdateToCart(myoViewData?.identifier, true)
                }
            }
        )
    }
}
