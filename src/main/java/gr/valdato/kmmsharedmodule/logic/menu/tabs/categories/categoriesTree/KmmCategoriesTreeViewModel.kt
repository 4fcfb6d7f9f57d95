/*
 * Builds the categories tree screen from the category list in AppPrefs and records the user's pick
 * for the products menu. init maps each root category to a section, with an icon looked up in
 * remote config and rows for its subcategories, and publishes that as state. Selecting a category
 * rewrites the shared products-menu prefs. When the screen was opened from offers or search
 * results, it also redirects the menu prefs to the products menu. Every path then emits
 * CloseScreen.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree

import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import kotlinx.serialization.Serializable

/**
 * prefs defaults to the shared categoriesTreePrefs, read once at construction, so the starting
 * point must be stored there before this is created.
 */
class KmmCategoriesTreeViewModel(
  override val prefs: Prefs? = ViewModelPrefs.categoriesTreePrefs
) : KmmBaseViewModel<BaseViewModelPrefs, KmmCategoriesTreeState, KmmCategoriesTreeFlow>(), KmmCategoriesTreeIntents {

  // region Sections mapping
  private val categoriesTree = AppPrefs.categoriesTree

  /**
   * Re-maps on every access, but from the list reference read from AppPrefs at construction.
   */
  private val categoriesTreeUISections: ArrayList<CategoriesTreeSectionUIModel>? get() {
    return categoriesTree.buildCategoriesTreeUISections()
  }

  /**
   * Null input gives null, while an empty list gives an empty section list. Otherwise there is one
   * section per root category, in list order.
   */
  private fun List<CategoryModel>?.buildCategoriesTreeUISections(): ArrayList<CategoriesTreeSectionUIModel>? {
    if (this == null) return null
    val sections = arrayListOf<CategoriesTreeSectionUIModel>()
    forEach { rootCategory ->
      val header = CategoriesTreeHeaderUIModel(
        categoryId = rootCategory.id,
        icon = rootCategory.getRootCategoryIcon(),
        name = rootCategory.name
      )
      // Null subCategories leaves items null rather than empty. For example, two subcategories
      // give two rows in the same order.
      val items = rootCategory.subCategories?.map { subCategory ->
        CategoriesTreeItemUIModel(
          categoryId = subCategory.id,
          name = subCategory.name
        )
      }
      // Copied because the section model's items field requires an ArrayList.
      val section = CategoriesTreeSectionUIModel(
        header = header,
        items = items?.let { ArrayList(it) }
      )
      sections.add(section)
    }
    return sections
  }

  /**
   * The first remote-config category whose slug equals slugAscii supplies the icon. No config or
   * no match gives null.
   */
  private fun CategoryModel.getRootCategoryIcon(): String? {
    return AppPrefs.remoteConfig
      ?.categories
      ?.find { it.slug == slugAscii }
      ?.icon
  }
  // endregion

  override fun init() {
    // The previous state is ignored and fully replaced.
    updateState { state ->
      KmmCategoriesTreeState(
        categoriesTree = categoriesTreeUISections
      )
    }
  }

  override fun onScreenClose() {
    sendEvent(newEvent = KmmCategoriesTreeFlow.CloseScreen)
  }

  /**
   * Keeps the existing sorting type, or DEFAULT if there is none, and clears any third-level
   * selection.
   */
  override fun onSelectedCategory(rootCategoryId: String?, subCategoryId: String?) {
    //region Set product menu prefs
    ViewModelPrefs.productMenuPrefs = KmmProductsMenuViewModel.Prefs(
      selectedRootCategoryId = rootCategoryId,
      selectedSubCategoryId = subCategoryId,
      selectedThirdCategoryId = null,
      selectedSortingType = ViewModelPrefs.productMenuPrefs?.selectedSortingType ?: ProductsSortingType.DEFAULT
    )
    //endregion

    val startingPoint = prefs?.startingPoint

    // Only OFFERS and SEARCH_RESULTS redirect. PRODUCTS_MENU, or null prefs, just closes.
    if (
      (
        (startingPoint == Prefs.StartingPoint.OFFERS) ||
        (startingPoint == Prefs.StartingPoint.SEARCH_RESULTS)
      )
    ) {
      //region Redirect menu to products menu
      val modifiedPrefs = (
        (ViewModelPrefs.menuPrefs ?: KmmMenuViewModel.Prefs()).also {
          // Mutates the existing menu prefs in place, or a fresh default, leaving only the
          // products-menu flag set.
          it.goToCategories          = false
          it.goToProductsMenu        = true
          it.goToSearchResults       = false
        }
      )
      // The reassignment is needed so a freshly created instance is stored.
      ViewModelPrefs.menuPrefs = modifiedPrefs
      //endregion

      sendEvent(newEvent = KmmCategoriesTreeFlow.CloseScreen)

      // Stops here, so CloseScreen is sent only once.
      return
    }

    sendEvent(newEvent = KmmCategoriesTreeFlow.CloseScreen)
  }

  // region Prefs
  @Serializable
  data class Prefs(
    val startingPoint: StartingPoint = StartingPoint.PRODUCTS_MENU
  ) : BaseViewModelPrefs {
    /**
     * Clears the shared slot, so a view model created afterwards gets null prefs and never
     * redirects.
     */
    override fun clear() {
      ViewModelPrefs.categoriesTreePrefs = null
    }

    // region Subclasses
    @Serializable
    enum class StartingPoint {
      OFFERS,
      PRODUCTS_MENU,
      SEARCH_RESULTS
    }
    // endregion
  }
  // endregion
}
