/*
 * Holds an optional localized title and an optional list of items, each with display text, an
 * image, a sticker and an offer flag.
 */
package gr.valdato.kmmsharedmodule.logic.search

import dev.icerock.moko.resources.desc.StringDesc as i_2

data class SuggestedProductsUISection(
    val title: i_2?,
    val products: ArrayList<Item>?
) {
    data class Item(
        val identifier: String?,
        val image: String?,
        val title: String?,
        val subtitle: String?,
        val sticker: i_2?,
        val isOffer: Boolean
    )
}
