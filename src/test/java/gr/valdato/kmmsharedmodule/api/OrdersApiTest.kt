/*
 * Places a real order for the signed-in user in three steps that must run in sequence. First,
 * checkOrder prices the items. Next, a createOrder sent with the items-only total is answered with
 * an error carrying the server's final price. Then a createOrder sent with that price succeeds.
 * The history list and history details repositories are read back afterwards, to find the same
 * order and its one product line. order() builds both kinds of request.
 */
package gr.valdato.kmmsharedmodule.api

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiCreateOrderRequest
import gr.valdato.kmmsharedmodule.api.domainResponses.CreateOrderResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.OrderCheckResponse
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderModel
import gr.valdato.kmmsharedmodule.api.models.ProductOrderModel
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.HistoryOrdersSortingType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.KmmHistoryRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.KmmHistoryDetailsRepo
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutRepo
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An order on the server stand-in, through the checkout repository, then the order history's. */
@RunWith(RobolectricTestRunner::class)
class OrdersApiTest {
    @get:Rule val host = AppHost.rule()

    private val checkout = KmmCheckoutRepo()

    /** Four bottles of milk (1.49 €) from shop s1, as the checkout builds its requests. */
    private fun order(total: Int? = null) = ApiCreateOrderRequest().apply {
        shop = "s1"
        wantPlasticBags = false
        products = arrayListOf(ProductOrderModel().apply { id = "p100001"; price = 149; quantity = 4 })
        // Without a total the request carries only the shop, bags choice and products, which is
        // what checkOrder is given here. The create calls pass a total and so also send the
        // address, shipping type, service and payment.
        if (total != null) {
            addressObject = UserAddressModel(street = "Σκουφά", streetNo = "1", postalCode = "10673", type = "home")
            orderShippingType = "delivery"
            selectedService = "delivery"
            paymentType = "cash"
            totalPrice = total
        }
    }

    @Test
    fun checkThenCreateWithTheServersTotalThenTheHistoryShowsTheOrder() {
        AppHost.signIn()

        val check = awaitMain { report -> checkout.checkOrder(order(), report, report) } as OrderCheckResponse
        // 4 × 149 cents = 596 cents, the items alone.
        assertEquals(596, check.order?.totalPrice)

        // Under 30 € normal delivery costs 3 €: the items' total alone is answered with the server's total.
        val changed = awaitMain { report -> checkout.createOrder(order(596), report, report) } as KmmErrorWrapperModel
        assertEquals("ORDINT203", changed.errorModel?.code)
        // 596 + 300 cents of delivery = 896, the final price the error hands back for the client
        // to resend.
        assertEquals(896, changed.errorModel?.params?.finalPrice)

        val created = awaitMain { report -> checkout.createOrder(order(896), report, report) } as CreateOrderResponse
        val id = created.order?.id
        assertNotNull(id)

        @Suppress("UNCHECKED_CAST")
        val history = awaitMain { report ->
            KmmHistoryRepository().getOrders(0, HistoryOrdersSortingType.LATEST, null, { orders, _ -> report(orders) }, report)
        } as ArrayList<HistoryOrderModel>
        assertEquals(listOf(id), history.map { it.id })
        assertEquals(896, history.single().totalPrice)

        @Suppress("UNCHECKED_CAST")
        val items = awaitMain { report ->
            KmmHistoryDetailsRepo().getOrderProductsAndOffers(id, report, report)
        } as List<OrderProductsSectionModel>
        val line = items.flatMap { it.items }.single()
        // A line may carry a full product or only the ordered product, so the sku is read from
        // whichever is present.
        assertEquals("100001", line.product?.sku ?: line.orderProduct?.sku)
    }
}
