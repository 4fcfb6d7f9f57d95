package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import java.util.ArrayList
import dev.icerock.moko.resources.desc.StringDesc

/**
 * Immutable screen state. Every field has a default, so a bare instance hides every view, flag and
 * snackbar except the add-all button, which starts shown.
 */
data class KmmHistoryDetailsState(
    val showMyoView: Boolean = false,
    val myoViewData: MyoViewData? = null,

    val orderNumber: String? = null,
    val orderInfoUIModel: OrderInfoUIModel? = null,
    val totalProductsCount: Int = 0,
    val totalPrice: String? = null,
    val orderProductUIModels: ArrayList<OrderProductsSectionUIModel>? = null,
    val showSnackbar: Boolean = false,
    val snackbarMessage: StringDesc? = null,
    val showQuantityAnimation: Boolean = false,
    val quantityAnimationText: String? = null,
    val showAddAllButton: Boolean = true,
    val uuid: String? = null,
    val showListsBottomsheet: Boolean = false
)
