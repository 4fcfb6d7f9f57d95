package com.valdato.selnovo.organisms.generalUse.searchView

/**
 * Configuration class defining search behavior and appearance.
 *
 * @property searchStyle The color scheme and style configuration for the search view.
 * @property delayInMs Delay in milliseconds before triggering search action. Default is 500ms.
 * @property minCharacters Minimum characters required before triggering search. Default is 3.
 * @property maxCharacters Maximum allowed characters in the search input. Default is 100.
 */
data class RADLoadingSearchStyle(
    val searchStyle: SearchBarColors,
    val delayInMs: Long = 500L,
    val minCharacters: Int = 3,
    val maxCharacters: Int = 100,
) {
    /**
     * defaultStyle uses 1000 ms instead of the 500 ms constructor default. It is a var, so
     * reassigning it changes what later initView() calls apply.
     */
    companion object {

        /**
         * Default search style configuration.
         */
        var defaultStyle = RADLoadingSearchStyle(
            searchStyle = SearchBarColors.defaultColors(),
            delayInMs = 1000L,
        )

    }

}
