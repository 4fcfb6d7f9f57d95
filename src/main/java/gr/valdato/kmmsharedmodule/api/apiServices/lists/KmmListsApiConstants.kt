/*
 * Builds the lists endpoint paths; for id "42" the lambdas give "/api/v3/lists/42" and
 * "/api/v3/lists/42/products".
 */
package gr.valdato.kmmsharedmodule.api.apiServices.lists

object KmmListsApiConstants {
    const val LIST = "/api/v3/lists"

    val LIST_WITH_ID: (String) -> String = { listId ->
        "$LIST/$listId"
    }

    val LIST_WITH_ID_AND_PRODUCTS: (String) -> String = { listId ->
        "$LIST/$listId/products"
    }
}
