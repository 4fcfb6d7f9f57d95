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
import images.ImageModel
import app.ui.extensions.VerticalSpace

/**
 * Bottom sheet for one product with selectable options. Every action goes out through callback
 * with data?.identifier, which is null when data is null.
 */
@Composable
fun MYOView(
    data: MyoViewData?,
    isEditable: Boolean,
    note: String?,
    callback: IMYOView
) {
    // Null when data, product or options is null. A missing label becomes an empty chip name.
    val cartConfigurationsOptions =
        data?.myoProduct?.options?.mapTo(ArrayList<FilterChipModel>()) {
            FilterChipModel(it.id, it.label ?: "")
        }

    // Falls back to the first option when the selected one is not among the options
    val selectedChip = cartConfigurationsOptions?.find {
        it.id == data?.selectedMyoOption?.id
    } ?: cartConfigurationsOptions?.getOrNull(0)


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White)
    ) {
        BottomSheetHeader(
            name = data?.title ?: "",
            onCloseClick = {callback.onCloseIconClicked()}
        )
        VerticalSpace(16)
        WGImage(
            model = ImageModel(data?.image ?: ""),
            contentDescription = "product's image",
            modifier = Modifier.size(120.dp).align(Alignment.CenterHorizontally),
            placeholder = { CircularProgressIndicator() }
        )
        VerticalSpace(16)
        // Option chips, shown only if the product has options
        if (!cartConfigurationsOptions.isNullOrEmpty()) {
            VerticalSpace(8)

            Text(
                text = getKmmString(MR.strings.myo_bottomsheet_product_options_header).toString(LocalContext.current),
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Start,
                style = FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle()
            )

            VerticalSpace(16)

            // The list is non-empty here, so selectedChip is always set and the "" fallback never
            // applies. Tapping a chip only reports it through callback; the highlighted chip
            // changes only when new data arrives with a different selectedMyoOption.
            WGFilterChips(
                modifier = Modifier,
                chips = cartConfigurationsOptions,
                selectedId = selectedChip?.id ?: "",
                onSelected = {
                    callback.onMyoOptionSelected(
                        productId = data?.identifier,
                        makeYourOwnOptionsModel = MakeYourOwnOptionsModel(
                            id = it.id,
                            label = it.name
                        )
                    )
                }
            )

            VerticalSpace(16)
        }

        // With no data the buttons start from a quantity of 1.
        EditCartProductButtons(
            modifier = Modifier,
            data = EditCartProductButtonsData(
                cartQuantityString = data?.cartQuantityString,
                cartPriceString = data?.cartPriceString,
                currentQuantity = data?.currentQuantity ?: 1,
                isEditable = isEditable,
                note = note,
                cartButtonType = data?.cartButtonType
            ),
            listener = object : IEditCartProductButtons {
                override fun onQuantityEdit(cartQuantity: Int) {
                    callback.onQuantityChanged(data?.identifier, cartQuantity)
                }

                // Add and update both pass false as the second argument. Only remove passes true.
                override fun onAddToCart() {
                    callback.onItemAddOrUpdateToCart(data?.identifier, false)
                }

                override fun onUpdateCart() {
                    callback.onItemAddOrUpdateToCart(data?.identifier, false)
                }

                override fun onQuantityAnimationClosed() {
                    callback.onQuantityAnimationClosed()
                }

                override fun onRemoveFromCart() {
                    callback.onItemAddOrUpdateToCart(data?.identifier, true)
                }
            }
        )
    }
}
