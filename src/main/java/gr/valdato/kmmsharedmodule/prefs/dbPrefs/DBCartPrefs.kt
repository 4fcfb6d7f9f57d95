/*
 * Keeps the shopping cart in preferences as three entries: cart products, cart offers, and one
 * list that holds both product SKUs and offer ids. Each change loads a whole list, edits it in
 * memory and assigns it back through a property setter, so every write replaces the stored list.
 * updateCartQuantity and the addOrUpdate overloads turn API products and offers into cart entries
 * and choose insert or remove by quantity. The sync methods go the other way, copying the stored
 * quantity, options, comments and selections onto API models.
 */
package gr.valdato.kmmsharedmodule.prefs.dbPrefs

import gr.valdato.kmmsharedmodule.api.IProductType
import gr.valdato.kmmsharedmodule.api.models.CartOfferModel
import gr.valdato.kmmsharedmodule.api.models.CartProductModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductsSectionModel
import gr.valdato.kmmsharedmodule.prefs.BasePrefs
import gr.valdato.kmmsharedmodule.prefs.PreferenceKey
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.kmmsharedmodule.utils.getPriceForCartQuantityDouble
import gr.valdato.kmmsharedmodule.utils.transformToCartOffer
import gr.valdato.kmmsharedmodule.utils.transformToCartProduct

import com.russhwolf.settings.SettingsListener

/**
 * Same function type as the action parameter that onCartUpdate takes.
 */
@Suppress("KotlinConstantConditions")
typealias CartUpdateListener = suspend () -> Unit

/**
 * A single shared instance. Every property read calls load and every assignment calls save, so
 * this object holds no cart data of its own between calls.
 */
object DBCartPrefs : BasePrefs() {

    // Preference keys
    private val CART_SKUS_AND_OFFER_IDS = PreferenceKey<ArrayList<String>>("CART_SKUS_AND_OFFER_IDS")
    /**
     * Holds the line entries for products. Each entry's price is the total for its quantity, not a
     * unit price.
     */
    private val CART_PRODUCTS = PreferenceKey<ArrayList<CartProductModel>>("CART_PRODUCTS")
    private val CART_OFFERS = PreferenceKey<ArrayList<CartOfferModel>>("CART_OFFERS")

    // Setters and getters - Cart
    var cartSkusAndOfferIds: ArrayList<String>
        get() = load(CART_SKUS_AND_OFFER_IDS) ?: arrayListOf()
        set(value) = save(CART_SKUS_AND_OFFER_IDS, value)
    /**
     * This is null when nothing is stored, unlike cartSkusAndOfferIds, which falls back to an
     * empty list. Callers must handle both null and empty.
     */
    var cartProducts: ArrayList<CartProductModel>?
        get() = load(CART_PRODUCTS)
        set(value) = save(CART_PRODUCTS, value)
    var cartOffers: ArrayList<CartOfferModel>?
        get() = load(CART_OFFERS)
        set(value) = save(CART_OFFERS, value)

    // Listeners
    fun onCartUpdate(action: suspend () -> Unit): Pair<SettingsListener?, SettingsListener?> {
        // The same action is registered on the product key and the offer key but not on the id
        // list key. Keep the returned pair and pass it to deactivate.
        return Pair(onUpdate(CART_PRODUCTS, action), onUpdate(CART_OFFERS, action))
    }

    /**
     * Accepts a null pair or null halves, so it works with whatever onCartUpdate returned.
     */
    fun deactivate(listener: Pair<SettingsListener?, SettingsListener?>?) {
        listener?.first?.deactivate()
        listener?.second?.deactivate()
    }

    // Methods - Cart
    fun getCartOfferByOfferId(offerId: String?) = cartOffers?.firstOrNull { it.offerId == offerId }

    /**
     * Removing any entry with the same offerId before adding keeps one entry per id. An updated
     * offer therefore moves to the end of the list.
     */
    fun addOrUpdateCartOffer(cartOffer: CartOfferModel?) {
        cartOffers = (cartOffers ?: arrayListOf()).apply {
            removeAll { it.offerId == cartOffer?.offerId }
            cartOffer?.let{ add(it) }
        }
        if (cartSkusAndOfferIds.contains(cartOffer?.offerId).not()) {
            // The getter returns a freshly loaded list, so the edited list must be assigned back
            // for the change to be stored.
            cartSkusAndOfferIds = cartSkusAndOfferIds.apply { add(cartOffer?.offerId ?: "") }
        }
    }

    /**
     * Removes the offer from both the offers list and the id list. remove drops only the first
     * matching id.
     */
    fun removeCartOffer(cartOffer: CartOfferModel?) {
        cartOffers = (cartOffers ?: arrayListOf()).apply {
            removeAll { it.offerId == cartOffer?.offerId }
        }
        if (cartSkusAndOfferIds.contains(cartOffer?.offerId)) {
            cartSkusAndOfferIds = cartSkusAndOfferIds.apply { remove(cartOffer?.offerId ?: "") }
        }
    }

    /**
     * Only the offers list is rewritten here; the id list keeps these ids. When no offers are
     * stored, null is written back.
     */
    fun removeCartOffersByOfferId(ids: List<String?>) {
        cartOffers = cartOffers?.apply {
            removeAll { ids.contains(it.offerId) }
        }
    }

    fun getCartProductBySku(sku: String?) = cartProducts?.firstOrNull { it.sku == sku }

    /**
     * Works like the offer version, but matches on sku. An updated product also moves to the end
     * of the list.
     */
    fun addOrUpdateCartProduct(cartProduct: CartProductModel?) {
        cartProducts = (cartProducts ?: arrayListOf()).apply {
            removeAll { it.sku == cartProduct?.sku }
            cartProduct?.let { add(it) }
        }
        if (cartSkusAndOfferIds.contains(cartProduct?.sku).not()) {
            cartSkusAndOfferIds = cartSkusAndOfferIds.apply { add(cartProduct?.sku ?: "") }
        }
    }

    /**
     * Removes by sku from both the products list and the id list.
     */
    fun removeCartProduct(cartProduct: CartProductModel?) {
        cartProducts = (cartProducts ?: arrayListOf()).apply {
            removeAll { it.sku == cartProduct?.sku }
        }
        if (cartSkusAndOfferIds.contains(cartProduct?.sku)) {
            cartSkusAndOfferIds = cartSkusAndOfferIds.apply { remove(cartProduct?.sku ?: "") }
        }
    }

    /**
     * Only the products list changes, and the id list is left untouched. A null products list
     * stays null.
     */
    fun removeCartProductsBySku(skus: List<String?>) {
        cartProducts = cartProducts?.apply {
            removeAll { skus.contains(it.sku) }
        }
    }

    /**
     * Writes empty lists rather than null, so afterwards cartProducts and cartOffers read as empty
     * lists.
     */
    fun emptyCart() {
        cartSkusAndOfferIds = arrayListOf()
        cartOffers = arrayListOf()
        cartProducts = arrayListOf()
    }

    /**
     * Counts entries, not quantities. For example, two products with quantity 3 each plus one
     * offer give a count of 3. Each price is already a line total, so entries priced 4.5, 3.0 and
     * 2.5 give 10.0, which prettifyPrice formats with a € suffix. A total of zero gives an empty
     * string.
     */
    fun getCartInfo(): Pair<Int, String> {
        var itemsCount = 0
        var price = 0.0
        cartProducts?.forEach {
            itemsCount += 1
            price += (it.price ?: 0.0)
        }
        cartOffers?.forEach {
            itemsCount += 1
            price += (it.price ?: 0.0)
        }
        return Pair(itemsCount, if(price > 0.0) "${price.prettifyPrice()}€" else "")
    }

    /**
     * Gives the same total as getCartInfo, as a raw Double and without the item count.
     */
    fun getCartPriceDouble(): Double {
        var price = 0.0
        cartProducts?.forEach {
            price += (it.price ?: 0.0)
        }
        cartOffers?.forEach {
            price += (it.price ?: 0.0)
        }
        return price
    }

    /**
     * This method is used to update CART AND API items,
     * called when we add/remove items from cart
     * @param item can be [ProductModelV3] || [OfferModelV3]
     * @param cartQuantity the item's cart quantity (so we can safely assume it is cart quantity even for API item)
     * */
    fun updateCartQuantity(
        item: IProductType?,
        cartQuantity: Int
    ) {
        // An entry already in the cart is reused so its options and comments survive. Otherwise a
        // new entry is built from the API item. Either way, quantity and line price are
        // overwritten. A quantity of 0 or below takes the remove branch, which also clears
        // cartOptions on the API item.
        if (item is ProductModelV3) {
            val cartProduct = (getCartProductBySku(item.sku) ?: item.transformToCartProduct(currentCartQuantity = cartQuantity)).apply {
                this.quantity = cartQuantity
                this.price = item.getPriceForCartQuantityDouble(cartQuantity)
            }
            if (cartQuantity > 0) { // insert case
                addOrUpdateCartProduct(cartProduct)
            } else { // remove case
                item.cartOptions = null
                removeCartProduct(cartProduct)
            }
        } else if (item is OfferModelV3) {
            // Offers follow the same flow as products, keyed by item.id. On removal, the API
            // item's group selections are reset to an empty map.
            val cartOffer = (getCartOfferByOfferId(item.id) ?:
                            item.transformToCartOffer(currentCartQuantity = cartQuantity)).apply {
                this.quantity = cartQuantity
                this.price = item.getPriceForCartQuantityDouble(cartQuantity)
            }
            if (cartQuantity > 0) { // insert case
                addOrUpdateCartOffer(cartOffer = cartOffer)
            } else { // remove case
                item.cartSelectedProductsPerGroup = mutableMapOf()
                removeCartOffer(cartOffer = cartOffer)
            }
        }
    }

    /**
     * Stores the current price of each of the given [offers] in its cart offer
     * where it differs from the stored one
     * */
    fun updatePricesOfCartOffers(offers: ArrayList<OfferModelV3>?) {
        // Compares the offer's current price with the stored line price as nullable Doubles. Each
        // difference causes a full rewrite of the offers list, and the updated entry moves to the
        // end.
        if (offers.isNullOrEmpty()) return
        offers.forEach { offer ->
            val cartOffer = getCartOfferByOfferId(offer.id)
            val offerQtyPricePrice = offer.getPriceForCartQuantityDouble()
            val cartOfferPrice = cartOffer?.price
            if (offerQtyPricePrice != cartOfferPrice) {
                cartOffer?.apply {
                    this.price = offerQtyPricePrice
                }
                addOrUpdateCartOffer(cartOffer)
            }
        }
    }

    /**
     * Stores the current price of each of the given [products] in its cart product
     * where it differs from the stored one
     * */
    fun updatePricesOfCartProducts(products: ArrayList<ProductModelV3>?) {
        // Works like updatePricesOfCartOffers, but matches cart products by sku.
        if (products.isNullOrEmpty()) return
        products.forEach { product ->
            val cartProduct = getCartProductBySku(product.sku)
            val productQtyPricePrice = product.getPriceForCartQuantityDouble()
            val cartProductPrice = cartProduct?.price
            if (cartProductPrice != productQtyPricePrice) {
                cartProduct?.apply {
                    this.price = productQtyPricePrice
                }
                addOrUpdateCartProduct(cartProduct = cartProduct)
            }
        }
    }

    /**
     * Builds a cart entry from the API offer. A null offer, or a quantity that is not greater than
     * 0, takes the remove path.
     */
    fun addOrUpdateCartOffer(offer: OfferModelV3?) {
        val cartOffer = offer?.transformToCartOffer()
        if (cartOffer != null && cartOffer.quantity.greaterThan(0)) { // insert update case
            addOrUpdateCartOffer(cartOffer = cartOffer)
        } else { // remove case
            removeCartOffer(cartOffer = cartOffer)
        }
    }

    /**
     * cartQuantity is passed on to transformToCartProduct. The insert or remove choice then
     * depends on the quantity of the resulting entry.
     */
    fun addOrUpdateCartProduct(product: ProductModelV3?, cartQuantity: Int? = null) {
        val cartProduct = product?.transformToCartProduct(cartQuantity)
        if (cartProduct != null && cartProduct.quantity.greaterThan(0)) { // insert update case
            addOrUpdateCartProduct(cartProduct = cartProduct)
        } else { // remove case
            removeCartProduct(cartProduct = cartProduct)
        }
    }

    /**
     * Use this method to sync order SECTIONS with the cart to keep their data updated
     * (syncProductsSectionsWithCart between api and cart)
     * */
    fun syncOrderProductsSectionsWithCart(sections: List<OrderProductsSectionModel>?) =
        sections?.forEach { section ->
            section.items.forEach { item ->
                item.product?.apply {
                    // Each lookup loads the products list again. A product with no cart entry gets
                    // quantity 0 and null options and comment.
                    val cartProduct = getCartProductBySku(sku = sku)
                    cartQuantity = cartProduct?.quantity ?: 0
                    cartOptions = cartProduct?.options
                    cartComment = cartProduct?.comments
                } ?: item.offer?.apply {
                    val cartOffer = getCartOfferByOfferId(offerId = id)
                    cartQuantity = cartOffer?.quantity ?: 0
                    cartSelectedProductsPerGroup = cartOffer?.selectedProducts ?: mutableMapOf()
                }
            }
        }

    /**
     * Use this method to sync APIV3 sections to [ProductModelV3] or [OfferModelV3] cards
     * (syncProductsSectionsWithCart between api and cart)
     * */
    fun syncProductsSectionsWithCart(
        sections: ArrayList<ProductsSectionModel>?,
        onCartChanged: (() -> Unit)? = null
    ) {
        if (sections == null) return
        var shouldUpdate = false
        // The lists are loaded once into locals, so the lookups below do not reload storage and
        // every item sees the same cart state.
        val cartProducts = cartProducts
        val cartOffers = cartOffers
        sections.forEach { section ->
            section.items.forEach { item ->
                if (item is ProductModelV3) {
                    val cartProduct = cartProducts?.firstOrNull { it.sku == item.sku }
                    // Only a quantity change marks an update. Options or comment changes alone do
                    // not trigger onCartChanged.
                    if (item.cartQuantity != (cartProduct?.quantity ?: 0)) {
                        // For example, an item showing quantity 2 that has no cart entry sets this
                        // flag and is then reset to 0.
                        shouldUpdate = true
                    }
                    if (cartProduct != null) {
                        item.cartQuantity = cartProduct.quantity
                        item.cartOptions = cartProduct.options
                        item.cartComment = cartProduct.comments
                    } else {
                        item.cartQuantity = 0
                        item.cartOptions = null
                        item.cartComment = null
                    }
                } else if (item is OfferModelV3) {
                    val cartOffer = cartOffers?.firstOrNull { it.offerId == item.id }
                    if (item.cartQuantity != (cartOffer?.quantity ?: 0)) {
                        shouldUpdate = true
                    }
                    if (cartOffer != null) {
                        item.cartQuantity = cartOffer.quantity
                        item.cartSelectedProductsPerGroup = cartOffer.selectedProducts
                    } else {
                        item.cartQuantity = 0
                        item.cartSelectedProductsPerGroup = mutableMapOf()
                    }
                }
            }
        }
        if (shouldUpdate) {
            // This is called at most once, after all sections are synced, however many items
            // changed.
            onCartChanged?.invoke()
        }
    }

    /**
     * Use this method to sync APIV3 offer to it's card
     * (syncProductsSectionsWithCart between api and cart)
     * */
    fun syncV3OfferWithCart(offer: OfferModelV3): OfferModelV3 {
        // Mutates and returns the same offer instance. An offer that is not in the cart is reset
        // to quantity 0 with no selections.
        val cartOffer = getCartOfferByOfferId(offer.id)
        if (cartOffer != null){
            offer.cartQuantity = cartOffer.quantity
            offer.cartSelectedProductsPerGroup = cartOffer.selectedProducts
        } else {
            offer.cartQuantity = 0
            offer.cartSelectedProductsPerGroup = mutableMapOf()
        }
        return offer
    }

    /**
     * Use this method to sync APIV3 offers to their cards
     * (syncProductsSectionsWithCart between api and cart)
     * */
    fun <L : List<OfferModelV3>> syncV3OffersWithCart(offers: L?): L? {
        // With no stored offers, every given offer is reset. The same list instance is returned,
        // typed as L, so callers keep their concrete list type.
        val cartOffers = cartOffers
        if (cartOffers == null || offers == null) {
            offers?.forEach {
                it.cartQuantity = 0
                it.cartSelectedProductsPerGroup = mutableMapOf()
            }
            return offers
        }
        offers.forEach {
            val offer = cartOffers.firstOrNull { o -> o.offerId == it.id }
            if (offer != null){
                it.cartQuantity = offer.quantity
                it.cartSelectedProductsPerGroup = offer.selectedProducts
            } else {
                it.cartQuantity = 0
                it.cartSelectedProductsPerGroup = mutableMapOf()
            }
        }
        return offers
    }

    /**
     * Use this method to sync APIV3 products to their cards
     * (syncProductsSectionsWithCart between api and cart)
     * */
    fun <L : List<ProductModelV3>> syncV3ProductsWithCart(products: L?): L? {
        // With no stored products, every product is reset to quantity 0 with no options or
        // comment. Lookups use this single loaded snapshot.
        val cartProducts = cartProducts
        if (cartProducts == null || products == null) {
            products?.forEach {
                it.cartQuantity = 0
                it.cartOptions = null
                it.cartComment = null
            }
            return products
        }
        products.forEach {
            val cartProduct = cartProducts.firstOrNull { p -> p.sku == it.sku }
            if (cartProduct != null){
                it.cartQuantity = cartProduct.quantity
                it.cartOptions = cartProduct.options
                it.cartComment = cartProduct.comments
            } else {
                it.cartQuantity = 0
                it.cartOptions = null
                it.cartComment = null
            }
        }
        return products
    }

}
