/*
 * Puts the app into states that are ready for ordering by calling the shared module's repositories
 * and API client directly, instead of driving screens. cartWith fetches products by sku from the
 * server and writes them into the cart storage with their quantities. customer signs in, adds an
 * address, chooses the shop for its postal code and loads the order limits, waiting after each
 * step whose result arrives through a callback or in session prefs.
 */
package gr.valdato.wave_grocery.order

import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsRepo
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.idleUntil
import gr.valdato.wave_grocery.shop
import gr.valdato.wave_grocery.signIn
import kotlinx.coroutines.runBlocking

/**
 * Fills the cart as the product screens do (DBCartPrefs.addOrUpdateCartProduct with the server's
 * product and a quantity): each pair is a sku and its quantity.
 */
fun AppHost.cartWith(vararg lines: Pair<String, Int>) = runBlocking {
    // One request for all the skus, with both filters off.
    val products = KmmApiServicesImpl().productsApiServices()
        .getProductsV3BySkus(lines.map { it.first }, onlyEligible = false, onlyForSelectedCollections = false).data.orEmpty()
    // first throws NoSuchElementException if the server returned no product for a sku, which fails
    // the caller at once.
    lines.forEach { (sku, quantity) -> DBCartPrefs.addOrUpdateCartProduct(products.first { it.sku == sku }, quantity) }
}

/**
 * A signed-in customer with one saved address (through the profile's address repository), the
 * shop that serves it chosen, and that shop's order limits loaded as the menu loads them.
 */
fun AppHost.customer(postalCode: String = "10431") {
    signIn()
    // Set by the success callback; idleUntil waits on it, because the result arrives through a
    // callback.
    var added = false
    KmmAddressDetailsRepo().addUserAddress(
        UserAddressModel(street = "Πανεπιστημίου", streetNo = "30", postalCode = postalCode, type = "home"),
        { added = true }, { error("no address: ${it.errorModel?.code}") })
    idleUntil { added }
    shop(postalCode)
    // Loaded after the shop has been chosen; the wait below ends once SessionPrefs holds the
    // limits.
    KmmMenuRepository().getLimitations()
    idleUntil { SessionPrefs.orderLimitations != null }
}
