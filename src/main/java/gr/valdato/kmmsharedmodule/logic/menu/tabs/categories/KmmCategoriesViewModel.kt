/*
 * Drives the categories tab. init() fills the state with items built from the stored category
 * tree, and two listeners keep it current. One rebuilds the items whenever the category tree in
 * AppPrefs changes. The other watches this tab's prefs and, when scrollToTop is set, raises the
 * state flag and clears the stored one. Clicking a category writes product-menu and menu prefs
 * instead of sending an event, and onDestroy detaches both listeners.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildCategoriesUIItems

import com.russhwolf.settings.SettingsListener

import kotlinx.serialization.Serializable

class KmmCategoriesViewModel(
    override val prefs: KmmCategoriesViewModel.Prefs? = ViewModelPrefs.Tabs.categoriesPrefs
) : KmmBaseViewModel<KmmCategoriesViewModel.Prefs, KmmCategoriesState, KmmCategoriesFlow>(),
    KmmCategoriesIntents {

    private val categoriesTreeUpdateListener: SettingsListener?
    private val prefsUpdateListener: PrefsListener<Prefs>

    private fun getCategories() = buildCategoriesUIItems(true)

    init {
        // it?.copy leaves a still-null state untouched, so tree changes only refresh state that
        // init() has already set.
        categoriesTreeUpdateListener =
            AppPrefs.onCategoriesTreeUpdate {
                updateState { it?.copy(categories = getCategories()) }
            }

        prefsUpdateListener =
            PrefsListener(ViewModelPrefs.Tabs.CATEGORIES_PREFS) {
                with(ViewModelPrefs.Tabs) {
                    // The listener acts only when the stored flag is true, so the write of false
                    // below does not loop even if it fires.
                    if (categoriesPrefs?.scrollToTop == true) {
                        // Paused while the flag is reset so the reset does not trigger this listener again
                        this@PrefsListener.deactivate()

                        // The qualified call is needed because inside with(ViewModelPrefs.Tabs) a
                        // plain scrollTabToTop resolves to the Tabs helper that writes prefs, as
                        // on the next line.
                        this@KmmCategoriesViewModel.scrollTabToTop(true)
                        scrollTabToTop(false) { this.CATEGORIES_PREFS }

                        this@PrefsListener.reactivate()
                    }
                }
            }
    }

    override fun init() {
        updateState { KmmCategoriesState(getCategories(), false) }
    }

    override fun categoryClicked(id: String) {
        // This runs on Dispatchers.Default, and each write is joined so the product-menu prefs are
        // stored before the menu prefs change.
        CoroutineScope(Dispatchers.Default).launch {
            launch {
                ViewModelPrefs.productMenuPrefs =
                    KmmProductsMenuViewModel.Prefs(
                        id,
                        "CATEGORY_TYPE_ALL",
                        null,
                        ProductsSortingType.DEFAULT
                    )
            }.join()

            launch {
                // When no menu prefs are stored, this starts from the defaults, and copy sets the
                // first three constructor fields positionally to false, true, false.
                ViewModelPrefs.menuPrefs = (ViewModelPrefs.menuPrefs ?: KmmMenuViewModel.Prefs())
                    .copy(false, true, false)
            }.join()
        }
    }

    override fun onSearchClick() {
        sendEvent(KmmCategoriesFlow.GoToSearch)
    }

    override fun onCartClick() {
        sendEvent(KmmCategoriesFlow.GoToCart)
    }

    override fun updateCategories() {
        updateState { it?.copy(categories = getCategories()) }
    }

    override fun scrollTabToTop(value: Boolean) {
        updateState { it?.copy(scrollTabToTop = value) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both listeners are detached so that later prefs changes no longer touch this view
        // model's state.
        prefsUpdateListener.deactivate()
        categoriesTreeUpdateListener?.deactivate()
    }

    @Serializable
    data class Prefs(
        var scrollToTop: Boolean = false
    ) : BaseViewModelPrefs {
        /**
         * This nulls the whole stored categories prefs object rather than resetting scrollToTop.
         */
        override fun clear() {
            ViewModelPrefs.Tabs.categoriesPrefs = null
        }
    }
}
