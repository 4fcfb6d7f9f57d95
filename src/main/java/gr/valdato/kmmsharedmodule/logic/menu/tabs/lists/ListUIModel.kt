/*
 * Display model for one list row: name, type, id, preview image strings, and product count with
 * ready-made texts.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

import gr.valdato.kmmsharedmodule.enums.ListType

data class ListUIModel(
    var name: String? = null,
    var type: ListType = ListType.USER_DEFINED,
    var identifier: String? = null,
    var previewImages: ArrayList<String>? = null,
    var numberOfExtraProductsText: String? = null,
    var numberOfProducts: Int = 0,
    var numberOfProductsText: String? = null
)
