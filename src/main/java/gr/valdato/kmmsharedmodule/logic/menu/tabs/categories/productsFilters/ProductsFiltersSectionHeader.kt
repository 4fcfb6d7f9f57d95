/*
 * Lists the filter screen's two sections, each with a title built from its resource as a
 * StringDesc on every read.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters

import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString

/**
 * The sections of the products filters screen; text is the section's title.
 */
enum class ProductsFiltersSectionHeader(private val textRes: StringResource) {
    SORTING(MR.strings.products_filters_sorting_header),
    THIRD_LEVEL_CATEGORY(MR.strings.products_filters_third_category_header);

    /**
     * A StringDesc is turned into text by whoever displays it, in that caller's context and
     * language.
     */
    val text: StringDesc
        get() = getKmmString(textRes)
}
