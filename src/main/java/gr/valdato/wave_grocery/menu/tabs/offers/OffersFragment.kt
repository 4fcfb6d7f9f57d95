/*
 * Hosts the offers tab. The fragment inflates a binding whose root takes Compose content and
 * renders OffersScreen once with a default state. It then creates the shared view model and
 * watches two streams. Each state emission re-renders the screen through updateState, and each
 * event is routed by updateFlow to an activity launch. The product list callback reads viewModel
 * when it is invoked, so user actions reach the view model once it has been assigned.
 */
package gr.valdato.wave_grocery.menu.tabs.offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import gr.valdato.kmmsharedmodule.logic.menu.tabs.offers.KmmOffersFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.offers.KmmOffersState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.offers.KmmOffersViewModel
import gr.valdato.wave_grocery.base.BaseFragment
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startSearchActivity
import gr.valdato.wave_grocery.databinding.FragmentMenuTabBinding
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.categoriesTree.CategoriesTreeActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsFilters.ProductsFiltersActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback
import gr.valdato.wave_grocery.order.cart.CartActivity

class OffersFragment : BaseFragment<KmmOffersViewModel>() {
    /**
     * Set in onCreateView. While it is null, updateState renders nothing.
     */
    private var binding: FragmentMenuTabBinding? = null

    /**
     * Builds the view model in a local, subscribes its state to updateState and its events to
     * updateFlow, and only then publishes it to viewModel.
     */
    private fun initVM() {
        val tempViewModel = KmmOffersViewModel()

        stateObserver = tempViewModel.state.watchScope {
            updateState(it)
        }

        eventObserver = tempViewModel.event.watchScope {
            updateFlow(it)
        }

        viewModel = tempViewModel
    }

    private fun updateFlow(event: KmmOffersFlow){
        // Maps each navigation event to one activity launch. Cart opens as a pop-up, search
        // through its own helper, and the others as modals.
        when(event){
            is KmmOffersFlow.GoToCategoriesTree -> startActivityAsModal(CategoriesTreeActivity::class)
            is KmmOffersFlow.GoToSearch -> startSearchActivity()
            is KmmOffersFlow.GoToCart -> startActivityAsPopUp(CartActivity::class)
            is KmmOffersFlow.GoToProductFilters -> startActivityAsModal(ProductsFiltersActivity::class)
            is KmmOffersFlow.GoToProductDetails -> startActivityAsModal(ProductDetailsActivity::class)
        }
    }

    private fun updateState(state: KmmOffersState?) {
        // Each call replaces the root's Compose content with a new OffersScreen built from the
        // given state and the current viewModel.
        binding?.root?.setContent {
            OffersScreen(
                state = state,
                intents = viewModel,
                productListCallback = object : ProductListCallback{
                    // Quantity changes from the shared product list are applied as offer quantity
                    // changes.
                    override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {
                        viewModel?.changeCartQuantityOfOffer(identifier, cartQuantity)
                    }

                    override fun loadMoreProducts() {
                        viewModel?.loadMoreOffers()
                    }

                    override fun openListsBottomSheet(sku: String) {
                        viewModel?.showListsBottomsheet(sku)
                    }

                    override fun openProductDetails(identifier: String) {
                        viewModel?.offerClicked(identifier)
                    }

                    // Passes false to clear the scroll-to-top request once the list has scrolled,
                    // so the next state does not scroll it again.
                    override fun scrollToTopCompleted() {
                        viewModel?.scrollTabToTop(false)
                    }

                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        binding = FragmentMenuTabBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Draws an empty default state before the view model exists, so the tab is not blank. At
        // this point intents is whatever viewModel holds before initVM runs.
        updateState(KmmOffersState())
        initVM()
    }

    companion object {
        /**
         * Makes newInstance callable as a static method from Java.
         */
        @JvmStatic
        fun newInstance(): OffersFragment {
            return OffersFragment()
        }
    }

}
