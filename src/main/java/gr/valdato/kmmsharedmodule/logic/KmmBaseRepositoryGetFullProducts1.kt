package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.ProductsResponseV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs

suspend fun kmmBaseRepositoryGetFullProducts1(
    response : ProductsResponseV3,
    onlyForSelectedCollections : Boolean,
    completionBlock : (products : ArrayList<ProductModelV3>?, error : KmmErrorWrapperModel?) -> Unit
) {
    //if we do not want only the products that would appear for the selected collection
    //we keep one product per sku: a single product is kept and marked as unavailable when its collection is not selected,
    //otherwise the first product of a selected collection is kept
    var result = if ( !onlyForSelectedCollections ) {
        // Read once, so every sku group is checked against the same collection list.
        val allProductsSelectedCollection = UserPrefs.productCollections
        response.data?.groupBy { it.sku }?.mapNotNull {
            // Groups a sku to one product: a lone entry is always kept, while a multi-entry group
            // may be dropped.
            val shouldProcess = it.value.count() != 1
            if ( !shouldProcess ) {
                val product = it.value.first()
                // When the collection list is null, a lone product is kept with its availability
                // untouched. This mutates the product inside response.data.
                if ( allProductsSelectedCollection?.contains(product.collectionType) == false ) {
                    product.isAvailable = false
                }
                product
            }
            else {
                // Returns null when no entry is in a selected collection or the list is null, so
                // mapNotNull drops that sku.
                it.value.firstOrNull { p -> allProductsSelectedCollection?.contains(p.collectionType) == true }
            }
        }?.let { ArrayList(it) }
    }
    else {
        // Taken as returned, so duplicate skus stay.
        response.data
    }

    //sync cart to get new data
    result = DBCartPrefs.syncV3ProductsWithCart(result)

    //update cart prices instantly
    DBCartPrefs.updatePricesOfCartProducts(result)

    //return result
    completionBlock(result, null)
}
