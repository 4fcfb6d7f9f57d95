/*
 * Drives DBCartPrefs directly. It is a process-wide cart store, so setUp points appContext at the
 * Robolectric application and empties the cart before each test. Lines are added with
 * updateCartQuantity and read back in four ways: by sku or offer id, through the id list, through
 * the double total, and through getCartInfo's pair of line count and price text.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.base.appContext
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The cart stores each line's price for its quantity, in euros: a product costs finalPrice (cents)
 * times stepToUom times quantity, rounded to the cent; an offer costs price (cents) times quantity.
 * The cart info counts lines, not pieces; the cart also keeps the ids of its lines.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CartPrefsArithmeticTest {

    private val product = ProductModelV3(sku = "SKU-1", finalPrice = 250, stepToUom = 1.0)
    /**
     * stepToUom 0.5 halves the price of each quantity step.
     */
    private val weighed = ProductModelV3(sku = "SKU-2", finalPrice = 899, stepToUom = 0.5)
    /**
     * An offer is priced from price, with no stepToUom factor.
     */
    private val offer = OfferModelV3(id = "OFFER-1", price = 300)

    @Before
    fun setUp() {
        appContext = RuntimeEnvironment.getApplication()
        // appContext must be set before DBCartPrefs is used, and the cart keeps its lines between
        // tests, so it is emptied here.
        DBCartPrefs.emptyCart()
    }

    @Test
    fun anEmptyCartHasNoLinesAndNoPriceText() {
        // An empty cart gives an empty price text rather than a formatted zero.
        assertEquals(Pair(0, ""), DBCartPrefs.getCartInfo())
        assertEquals(0.0, DBCartPrefs.getCartPriceDouble(), 0.0)
    }

    @Test
    fun linePricesAreQuantityTimesUnitPrice() {
        DBCartPrefs.updateCartQuantity(product, 3)
        DBCartPrefs.updateCartQuantity(weighed, 3)
        DBCartPrefs.updateCartQuantity(offer, 2)

        // 2.50 × 1.0 × 3 = 7.50.
        assertEquals(7.5, DBCartPrefs.getCartProductBySku("SKU-1")!!.price!!, 1e-9)
        // 8.99 x 0.5 x 3 = 13.485, rounded to the cent.
        assertEquals(13.49, DBCartPrefs.getCartProductBySku("SKU-2")!!.price!!, 1e-9)
        // 3.00 × 2 = 6.00.
        assertEquals(6.0, DBCartPrefs.getCartOfferByOfferId("OFFER-1")!!.price!!, 1e-9)
        assertEquals(3, DBCartPrefs.getCartProductBySku("SKU-1")!!.quantity)
        // Ids keep insertion order, and products and offers share one list.
        assertEquals(listOf("SKU-1", "SKU-2", "OFFER-1"), DBCartPrefs.cartSkusAndOfferIds)

        val total = 7.5 + 13.49 + 6.0
        assertEquals(total, DBCartPrefs.getCartPriceDouble(), 1e-9)
        // Three lines, although the cart holds 3 + 3 + 2 = 8 pieces. The text is the prettified
        // total followed by a euro sign.
        assertEquals(Pair(3, "${total.prettifyPrice()}€"), DBCartPrefs.getCartInfo())
    }

    @Test
    fun updatingALineReplacesItsQuantityAndPrice() {
        DBCartPrefs.updateCartQuantity(product, 3)
        DBCartPrefs.updateCartQuantity(product, 1)

        assertEquals(1, DBCartPrefs.cartProducts?.size)
        // The second call replaces the line, so the total is 2.50 × 1, not 10.00 for four pieces.
        assertEquals(2.5, DBCartPrefs.getCartPriceDouble(), 1e-9)
    }

    @Test
    fun quantityZeroRemovesTheLine() {
        DBCartPrefs.updateCartQuantity(product, 2)
        DBCartPrefs.updateCartQuantity(offer, 1)

        DBCartPrefs.updateCartQuantity(product, 0)
        DBCartPrefs.updateCartQuantity(offer, 0)

        assertNull(DBCartPrefs.getCartProductBySku("SKU-1"))
        assertNull(DBCartPrefs.getCartOfferByOfferId("OFFER-1"))
        // Removing a line also removes its id.
        assertEquals(emptyList<String>(), DBCartPrefs.cartSkusAndOfferIds)
        assertEquals(Pair(0, ""), DBCartPrefs.getCartInfo())
    }
}
