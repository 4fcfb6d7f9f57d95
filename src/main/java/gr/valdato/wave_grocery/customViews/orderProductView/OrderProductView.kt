/*
 * Renders an order product tile by choosing the V1 or V2 composable from the branded design system
 * config in AppPrefs, forwarding the product and its click callbacks unchanged.
 */
package gr.valdato.wave_grocery.customViews.orderProductView

import androidx.compose.runtime.Composable
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig.BrandedElements.OrderProductTile
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs

@Composable
fun OrderProductView(
    orderProduct: OrderProductUIModel,
    onDetailsClick: () -> Unit,
    onButtonClick: () -> Unit,
    onRemoveFromCart: () -> Unit,
    onListIconClick: () -> Unit
    ) {
    // A null config or branded elements, or any other tile version, falls to the else branch and
    // renders nothing.
    when(AppPrefs.designSystemConfig?.brandedElements?.orderProductTileV) {
        // The V1 tile takes no list-icon callback, so onListIconClick is never invoked for V1.
        OrderProductTile.V1 -> OrderProductViewV1(orderProduct, onDetailsClick, onButtonClick, onRemoveFromCart)
        OrderProductTile.V2 -> OrderProductViewV2(orderProduct, onDetailsClick, onButtonClick, onRemoveFromCart, onListIconClick)
        else -> {}
    }
}
