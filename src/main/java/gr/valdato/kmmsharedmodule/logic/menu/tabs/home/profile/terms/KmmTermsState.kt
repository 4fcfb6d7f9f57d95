/*
 * Holds the screen's terms markup. It stays null until the repository returns it.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.terms

data class KmmTermsState(
    val termsHtml: String? = null
)
