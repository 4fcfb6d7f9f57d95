/*
 * Shows an order's products as one scrolling column inside DSQBoxWithShadow, with an optional
 * header slot first. The list mixes String section titles with OrderProductUIModel rows, and
 * entries of any other type, including null, are skipped. Each row's clicks go to the
 * IOrderProductsList callback together with that row's model.
 */
package gr.valdato.wave_grocery.menu.tabs.history.historyDetails

import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.orderProductView.OrderProductView
import androidx.compose.ui.text.style.TextAlign
import app.ui.extensions.VerticalSpace
import androidx.compose.material.Text

@Composable
fun OrderProductsList(
    modifier: Modifier = Modifier,
    list: ArrayList<Any?>?,
    headerContent: @Composable (() -> Unit)? = null,
    callback: IOrderProductsList,
) {
    // One remembered state is given to both DSQBoxWithShadow and the LazyColumn, so both see the
    // same scroll position across recompositions.
    val listState = rememberLazyListState()
    DSQBoxWithShadow(listState = listState) {
        LazyColumn(
            modifier = modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            flingBehavior = ScrollableDefaults.flingBehavior()
        ) {

            // When headerContent is null, no header item is added and the first list entry comes
            // first.
            headerContent?.let {
                item(
                    key = "HEADER_CONTENT"
                ) {
                    it.invoke()
                }
            }

            // A null list shows only the header, if there is one. LazyColumn keys must be unique,
            // so each title string may appear only once and must not equal "HEADER_CONTENT" or any
            // product identifier.
            list?.forEach { item ->

                // String entries are section titles; "NO_HEADER" keeps the item without showing a title
                if (item is String) {
                    item(key = item) {
                        if (item != "NO_HEADER") {
                            // This adds a gap above a visible title on top of the 8dp spacing that
                            // spacedBy puts between items.
                            VerticalSpace(8)
                            Text(
                                text = item,
                                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                                textAlign = TextAlign.Start,
                                style = FoundationsHolder.foundations.textStyles.h5.toComposeStyle()
                            )
                        }
                    }
                }
                if (item is OrderProductUIModel) {
                    // Keying by identifier keeps each row's composed state tied to its product
                    // when entries are inserted, removed or reordered.
                    item(key = item.identifier) {
                        OrderProductView(
                            orderProduct = item,
                            onDetailsClick = { callback.onItemDetailsClick(item) },
                            onButtonClick = { callback.onItemButtonClick(item) },
                            onRemoveFromCart = { callback.onItemRemoveFromCart(item) },
                            onListIconClick = { callback.onListIconClick(item) }
                        )
                    }
                }
            }
        }
    }
}
