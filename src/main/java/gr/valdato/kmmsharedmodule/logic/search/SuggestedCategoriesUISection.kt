package gr.valdato.kmmsharedmodule.logic.search

import xh.i_2

data class SuggestedCategoriesUISection(
    val title: i_2?,
    val categories: ArrayList<Item>?,
) {
    data class Item(
        val categoryId: String?,
        val type: Type?,
        val term: String?,
        val intoCategory: i_2?,
        val resultsCount: Int?,
    ) {
        enum class Type {
            PREVIOUSLY_SEARCHED, SUGGESTION
        }
    }
}
