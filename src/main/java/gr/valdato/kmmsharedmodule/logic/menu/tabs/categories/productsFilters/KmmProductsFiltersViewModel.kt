/*
 * Shared view model for a product filters screen. It builds a third-level-category section, only
 * when prefs carry third categories, and a sorting section, both taken from prefs. It keeps one
 * selected item per section as the user taps, and sends analytics events. On apply, it writes the
 * chosen values into the prefs of the screen that opened it and then navigates back. The sections
 * list is built at construction, published by init, replaced on each selection and read by
 * applyFilters.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.enums.SearchResultsSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.offers.KmmOffersViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import kotlinx.serialization.Serializable

class KmmProductsFiltersViewModel(override val prefs: Prefs? = ViewModelPrefs.productsFiltersPrefs) :
	KmmBaseViewModel<KmmProductsFiltersViewModel.Prefs, KmmProductsFiltersState, KmmProductsFiltersFlow>(),
	KmmProductsFiltersIntents {

	/**
	 * Null when prefs are null, so applyFilters then writes nothing and only navigates.
	 */
	private val startingPoint = prefs?.startingPoint
	/**
	 * True only when prefs exist and their flag is true.
	 */
	private val displayPricePerKiloFilter = prefs?.displayPricePerKiloFilter == true
	private var productsFiltersSections = buildProductsFiltersUIModels()

	override fun init() {
		updateState { KmmProductsFiltersState(productsFiltersSections) }
	}

	override fun onCloseIconClick() {
		sendEvent(KmmProductsFiltersFlow.GoToProductsMenu)
	}

	/**
	 * Sections are matched by header name. In the matching section, only the item whose id equals
	 * itemId is selected, so a null or unknown itemId clears that section. Other sections keep
	 * their items unchanged.
	 */
	override fun onProductsFilterSelection(header: ProductsFiltersSectionHeader?, itemId: String?) {
		productsFiltersSections = productsFiltersSections.map {
			val itemIsPartOfSection = it.header?.name == header?.name
			ProductsFiltersSectionUIModel(
				it.header,
				it.items?.map { item ->
					if (itemIsPartOfSection) item.copy(isSelected = item.id == itemId) else item
				}
			)
		}
		when {
			// The category header is checked first. Otherwise the event comes from comparing
			// itemId with sorting enum names. Any other id, DEFAULT included, logs
			// SORTING_DEFAULT.
			header == ProductsFiltersSectionHeader.THIRD_LEVEL_CATEGORY -> {
				KmmCommunication.firebase?.sendEvent("THIRD_LEVEL_CATEGORY_SELECTED")
			}
			itemId == ProductsSortingType.ALPHABETICALLY.name -> {
				KmmCommunication.firebase?.sendEvent("SORTING_ALPHABET")
			}
			itemId == ProductsSortingType.LOWEST_PRICE.name -> {
				KmmCommunication.firebase?.sendEvent("SORTING_PRICE_ASCEND")
			}
			itemId == ProductsSortingType.HIGHEST_PRICE.name -> {
				KmmCommunication.firebase?.sendEvent("SORTING_PRICE_DESCEND")
			}
			itemId == ProductsSortingType.PRICE_PER_KILO.name -> {
				KmmCommunication.firebase?.sendEvent("SORTING_PRICE_BY_KG")
			}
			else -> {
				KmmCommunication.firebase?.sendEvent("SORTING_DEFAULT")
			}
		}
		// Does nothing while state is null, that is before init. A fresh uuid makes each new state
		// differ from the previous one even when the sections are equal.
		updateState { it?.copy(productsFiltersSections = productsFiltersSections, uuid = randomUUID()) }
	}

	override fun applyFilters() {
		// Each id is null when its section is missing or has no selected item.
		val selectedThirdCategoryId =
			productsFiltersSections.find { it.header == ProductsFiltersSectionHeader.THIRD_LEVEL_CATEGORY }?.items?.find { it.isSelected }?.id
		val selectedSortingTypeName =
			productsFiltersSections.find { it.header == ProductsFiltersSectionHeader.SORTING }?.items?.find { it.isSelected }?.id
		val selectedSortingType = ProductsSortingType.getFromName(selectedSortingTypeName)
		// If neither the category nor the sort changed, no prefs are written.
		if (prefs?.selectedThirdCategoryId == selectedThirdCategoryId
			&& prefs?.selectedSortingType == selectedSortingType
		) {
			sendEvent(KmmProductsFiltersFlow.GoToProductsMenu)
		} else {
			when (startingPoint) {
				Prefs.StartingPoint.OFFERS -> {
					// Offers prefs are created with defaults when absent. Root category and sort
					// are passed positionally into copy.
					ViewModelPrefs.Tabs.offersPrefs = (ViewModelPrefs.Tabs.offersPrefs ?: KmmOffersViewModel.Prefs())
						.copy(prefs?.selectedRootCategoryId, selectedSortingType)
				}
				Prefs.StartingPoint.PRODUCTS_MENU -> {
					// Unlike offers, nothing is written if the products menu prefs are null.
					ViewModelPrefs.productMenuPrefs = ViewModelPrefs.productMenuPrefs?.copy(
						prefs?.selectedRootCategoryId,
						prefs?.selectedSubCategoryId,
						selectedThirdCategoryId,
						selectedSortingType
					)
				}
				Prefs.StartingPoint.SEARCH_RESULTS -> {
					// The product sort is mapped to a search sort by name. For example,
					// LOWEST_PRICE becomes "LOWEST_PRICE", and DEFAULT or null becomes "DEFAULT".
					ViewModelPrefs.searchResultsPrefs = ViewModelPrefs.searchResultsPrefs?.copy(
						selectedSortingType = SearchResultsSortingType.getFromName(
							when (selectedSortingType) {
								ProductsSortingType.ALPHABETICALLY -> "ALPHABETICALLY"
								ProductsSortingType.LOWEST_PRICE -> "LOWEST_PRICE"
								ProductsSortingType.HIGHEST_PRICE -> "HIGHEST_PRICE"
								ProductsSortingType.PRICE_PER_KILO -> "PRICE_PER_KILO"
								else -> "DEFAULT"
							}
						)
					)
				}
				else -> {
					// do nothing
				}
			}
			sendEvent(KmmProductsFiltersFlow.GoToProductsMenu)
		}
	}

	@Serializable
	data class Prefs(
		val startingPoint: StartingPoint = StartingPoint.PRODUCTS_MENU,
		val thirdCategories: List<CategoryModel>? = null,
		val selectedRootCategoryId: String? = null,
		val selectedSubCategoryId: String? = "CATEGORY_TYPE_ALL",
		val selectedThirdCategoryId: String? = "CATEGORY_TYPE_ALL",
		val selectedSortingType: ProductsSortingType = ProductsSortingType.DEFAULT,
		val displayPricePerKiloFilter: Boolean = true
	) : BaseViewModelPrefs {

		@Serializable
		enum class StartingPoint {
			OFFERS, PRODUCTS_MENU, SEARCH_RESULTS
		}

		/**
		 * Clearing empties the shared slot this view model reads its prefs from by default.
		 */
		override fun clear() {
			ViewModelPrefs.productsFiltersPrefs = null
		}
	}

	/**
	 * When present, the category section always comes before the sorting section.
	 */
	private fun buildProductsFiltersUIModels(): List<ProductsFiltersSectionUIModel> {
		val result = mutableListOf<ProductsFiltersSectionUIModel>()

		prefs?.let { prefs ->
			if (!prefs.thirdCategories.isNullOrEmpty()) {
				val categoryFilterItems = mutableListOf<ProductsFiltersItemUIModel>()
				prefs.thirdCategories?.let { categories ->
					categories.forEach {
						categoryFilterItems.add(
							ProductsFiltersItemUIModel(
								it.id,
								getKmmString(it.name ?: ""),
								it.id == prefs.selectedThirdCategoryId
							)
						)
					}
				}
				// The "all" entry goes at index 0. With the default selectedThirdCategoryId it
				// starts selected.
				categoryFilterItems.add(
					0,
					ProductsFiltersItemUIModel(
						"CATEGORY_TYPE_ALL",
						getKmmString(MR.strings.products_filters_third_category_default),
						prefs.selectedThirdCategoryId == "CATEGORY_TYPE_ALL"
					)
				)
				result.add(
					ProductsFiltersSectionUIModel(
						ProductsFiltersSectionHeader.THIRD_LEVEL_CATEGORY,
						categoryFilterItems.toList()
					)
				)
			}
		}

		// The per-kilo slot is null when hidden and is skipped below. For example, with the flag
		// false the section gets four items.
		val filters = listOf(
			ProductsSortingType.DEFAULT,
			ProductsSortingType.ALPHABETICALLY,
			ProductsSortingType.LOWEST_PRICE,
			ProductsSortingType.HIGHEST_PRICE,
			if (displayPricePerKiloFilter) ProductsSortingType.PRICE_PER_KILO else null
		)

		val sortingTypeItem = mutableListOf<ProductsFiltersItemUIModel>()
		for (filter in filters) {
			val item = filter?.let {
				// An item is selected when its type equals the sort type in prefs. With no prefs,
				// none is selected.
				ProductsFiltersItemUIModel(
					filter.name,
					filter.text,
					isSelected = filter == prefs?.selectedSortingType
				)
			}
			if (item != null) {
				sortingTypeItem.add(item)
			}
		}

		result.add(
			ProductsFiltersSectionUIModel(
				ProductsFiltersSectionHeader.SORTING,
				sortingTypeItem.toList()
			)
		)

		return result.toList()
	}
}
