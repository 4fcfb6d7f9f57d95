/*
 * Holds a suggested-categories section: an optional title and a list of items, each with an id,
 * type, term, subtitle and results count.
 */
package gr.valdato.kmmsharedmodule.logic.search

import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.desc.StringDesc as i_2

data class SuggestedCategoriesUISection(
    val title: i_2?,
    val categories: ArrayList<Item>?,
) {
    data class Item(
        val id: String?,
        val type: Type?,
        val term: String?,
        val subtitle: StringDesc?,
        val resultsCount: Int?,
    ) {
        /**
         * categoryId and intoCategory return id and subtitle unchanged.
         */
        val categoryId get() = id
        val intoCategory get() = subtitle
        enum class Type {
            PREVIOUSLY_SEARCHED, SUGGESTION
        }
    }
}
