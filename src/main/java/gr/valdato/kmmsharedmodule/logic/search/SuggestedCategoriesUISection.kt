package gr.valdato.kmmsharedmodule.logic.search

import dev.icerock.moko.resources.desc.StringDesc

data class SuggestedCategoriesUISection(
    val title: StringDesc?,
    val categories: ArrayList<Item>?,
) {
    data class Item(
        val categoryId: String?,
        val type: Type?,
        val term: String?,
        val intoCategory: StringDesc?,
        val resultsCount: Int?,
    ) {
        enum class Type {
            PREVIOUSLY_SEARCHED, SUGGESTION
        }
    }
}
