/*
 * Media gallery state: image URLs plus the selected index, starting at 0.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

data class KmmMediaListState(
    var mediaList: ArrayList<String>? = null,
    var index: Int = 0
)
