/*
 * Hosts the products menu as Compose content inside an inflated view binding and connects it to a
 * KmmProductsMenuViewModel. Once the view exists, it first renders a default KmmProductsMenuState,
 * then creates the view model and subscribes to its state and event streams. Each state emission
 * re-renders the whole ProductsMenuScreen. Each flow event opens another activity: the cart,
 * search, the categories tree, product details or filters.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuViewModel
import gr.valdato.wave_grocery.base.BaseFragment
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startSearchActivity
import gr.valdato.wave_grocery.databinding.FragmentMenuTabBinding
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.categoriesTree.CategoriesTreeActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsFilters.ProductsFiltersActivity
import gr.valdato.wave_grocery.order.cart.CartActivity

class ProductsMenuFragment :
    BaseFragment<KmmProductsMenuViewModel>() {

    /**
     * Set in onCreateView, and every later use goes through safe calls, so rendering is skipped
     * while it is null.
     */
    private var binding: FragmentMenuTabBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentMenuTabBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Renders the default state before initVM runs, so the screen has content before the first
        // emission; until viewModel is assigned, the callbacks' safe calls on it do nothing.
        updateState(KmmProductsMenuState())

        initVM()
    }

    /**
     * Maps each navigation event to an activity launch: the cart opens as a pop-up, the other
     * screens open modally, and the search event's payload is not read.
     */
    private fun updateFlow(event: KmmProductsMenuFlow) {
        when (event) {
            KmmProductsMenuFlow.GoToCart -> {
                startActivityAsPopUp(CartActivity::class)
            }

            is KmmProductsMenuFlow.GoToSearch -> {
                startSearchActivity()
            }

            KmmProductsMenuFlow.GoToCategoriesTree -> {
                startActivityAsModal(CategoriesTreeActivity::class)
            }

            KmmProductsMenuFlow.GoToProductDetails -> {
                startActivityAsModal(ProductDetailsActivity::class)
            }

            KmmProductsMenuFlow.GoToProductFilters -> {
                startActivityAsModal(ProductsFiltersActivity::class)
            }
        }
    }

    /**
     * Replaces the Compose content on every call, so each state from the view model rebuilds the
     * screen from that state; a null state is passed straight through to ProductsMenuScreen.
     */
    private fun updateState(state: KmmProductsMenuState?) {
        binding?.root?.setContent {

            ProductsMenuScreen(
                state = state,
                intents = viewModel,
                productListCallback = object : ProductListCallback {
                    // Each callback reads viewModel when it is invoked, so it reaches whichever
                    // model initVM last assigned rather than the one present when the content was
                    // set.
                    override fun loadMoreProducts() {
                        viewModel?.loadMoreProducts()
                    }

                    override fun scrollToTopCompleted() {

                    }

                    override fun openProductDetails(identifier: String) {
                        viewModel?.productClicked(identifier)
                    }

                    override fun openListsBottomSheet(sku: String) {
                        viewModel?.showListsBottomsheet(sku)
                    }

                    override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {
                        viewModel?.changeCartQuantityOfProduct(identifier, cartQuantity)
                    }

                }
            )
        }
    }

    /**
     * A new view model is created each time this runs. The state and event streams are observed
     * through the base class observer properties.
     */
    private fun initVM() {
        val model = KmmProductsMenuViewModel()
        stateObserver = model.state.watchScope { updateState(it) }
        eventObserver = model.event.watchScope { updateFlow(it) }
        // Assigned after both subscriptions exist; the screen's intents and the list callbacks
        // read this property.
        viewModel = model
    }

    companion object {

        @JvmStatic
        fun newInstance(): ProductsMenuFragment {
            return ProductsMenuFragment()
        }
    }
}
