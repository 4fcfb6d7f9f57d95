/*
 * Hosts the search results page: it inflates a layout whose root takes Compose content, renders
 * SearchResultsScreen with a blank KmmSearchResultsState, then creates a KmmSearchResultsViewModel
 * and watches its state and event streams. Each emitted state re-renders the screen through
 * updateState, and each emitted event is turned into an activity launch by updateFlow. User
 * actions reach the view model either through the ProductListCallback built here or through the
 * view model passed to the screen as its intents. The viewModel field stays null until initVM
 * runs, so every call into it is null-safe.
 */
package gr.valdato.wave_grocery.search.searchResults

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gr.valdato.kmmsharedmodule.logic.search.searchResults.KmmSearchResultsFlow
import gr.valdato.kmmsharedmodule.logic.search.searchResults.KmmSearchResultsState
import gr.valdato.kmmsharedmodule.logic.search.searchResults.KmmSearchResultsViewModel
import gr.valdato.wave_grocery.base.BaseFragment
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.databinding.FragmentMenuTabBinding
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.categoriesTree.CategoriesTreeActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsFilters.ProductsFiltersActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback
import gr.valdato.wave_grocery.order.cart.CartActivity
import gr.valdato.wave_grocery.search.SearchActivity

class SearchResultsFragment : BaseFragment<KmmSearchResultsViewModel>() {
    /**
     * Null before onCreateView inflates the layout, and updateState does nothing while it is null.
     */
    private var binding: FragmentMenuTabBinding? = null

    /**
     * Wires both watchers before publishing the model, and keeps the returned handles in
     * stateObserver and eventObserver, which are inherited from BaseFragment rather than declared
     * here.
     */
    private fun initVM() {
        val model = KmmSearchResultsViewModel()

        stateObserver = model.state.watchScope { state ->
            updateState(state)
        }

        eventObserver = model.event.watchScope { event ->
            updateFlow(event)
        }

        // Assigned last, so until this line the callbacks and intents see null and their calls are
        // skipped.
        viewModel = model
    }

    /**
     * Turns each navigation event into an activity launch: filters, product details, categories
     * tree and search open as modals, and the cart opens as a pop-up.
     */
    private fun updateFlow(result: KmmSearchResultsFlow) {
        when (result) {
            is KmmSearchResultsFlow.GoToProductFilters -> startActivityAsModal(this, ProductsFiltersActivity::class)
            is KmmSearchResultsFlow.GoToProductDetails -> startActivityAsModal(this, ProductDetailsActivity::class)
            is KmmSearchResultsFlow.GoToCart -> startActivityAsPopUp(this, CartActivity::class)
            is KmmSearchResultsFlow.GoToCategoriesTree -> startActivityAsModal(this, CategoriesTreeActivity::class)
            is KmmSearchResultsFlow.GoToSearch -> {
                // The trailing lambda given to startActivityAsModal is what tells the view model
                // about the return through returnedFromSearch.
                startActivityAsModal(this, SearchActivity::class) {
                    viewModel?.returnedFromSearch()
                }
            }
        }
    }

    /**
     * Sets new Compose content for the given state, and reads viewModel at each call, so the first
     * render from onViewCreated passes null intents while later renders pass the live model.
     */
    private fun updateState(state: KmmSearchResultsState?) {
        binding?.root?.setContent {

            SearchResultsScreen(
                state,
                object : ProductListCallback {
                    // These methods read viewModel when they are invoked, not when the object is
                    // built, so they reach the model once initVM has set it.
                    override fun openProductDetails(identifier: String) {
                        viewModel?.productClicked(identifier)
                    }

                    override fun openListsBottomSheet(sku: String) {
                        viewModel?.showListsBottomsheet(sku)
                    }

                    override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {
                        viewModel?.changeCartQuantityOfProduct(identifier, cartQuantity)
                    }

                    override fun loadMoreProducts() {
                        viewModel?.loadMoreProducts()
                    }

                    // Left empty, so nothing here reacts to the list finishing its scroll to top.
                    override fun scrollToTopCompleted() {}
                },
                viewModel,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentMenuTabBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A default state is drawn first so the screen has content before the view model exists,
        // and initVM then drives later renders.
        updateState(KmmSearchResultsState())
        initVM()
    }

    companion object {
        /**
         * Lets Java callers write SearchResultsFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): SearchResultsFragment {
            return SearchResultsFragment()
        }
    }
}
