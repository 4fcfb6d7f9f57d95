package gr.valdato.kmmsharedmodule.utils

enum class ProductsGroupBy {
    ROOT, // ROOT
    ROOT_SUB_THIRD, // ROOT *** SUB *** THIRD
    SUB_THIRD, // SUB *** THIRD
    THIRD, // THIRD
    /**
     * In buildProductsSections, puts every item in one "NO_HEADER" section.
     */
    NONE,
}
