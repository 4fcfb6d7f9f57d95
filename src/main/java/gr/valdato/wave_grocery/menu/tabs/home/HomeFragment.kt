/*
 * Hosts the home tab as a Fragment whose view is a Compose container inflated from the binding. It
 * first draws HomeScreen with a blank KmmHomeState, then creates KmmHomeViewModel and redraws on
 * every state it emits. One-shot flow events from the view model become activity launches or calls
 * on the host callback. onCreateView must set binding before updateState can draw anything.
 */
package gr.valdato.wave_grocery.menu.tabs.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.KmmHomeFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.KmmHomeState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.KmmHomeViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.BaseFragment
import gr.valdato.wave_grocery.base.GenericWebViewActivity
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.databinding.FragmentMenuTabBinding
import gr.valdato.wave_grocery.deliveryOptions.DeliveryOptionsActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.ProfileActivity
import gr.valdato.wave_grocery.menu.tabs.home.sections.bannerPage.BannerPageActivity
import gr.valdato.wave_grocery.order.cart.CartActivity

class HomeFragment : BaseFragment<KmmHomeViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(callback: IHomeFragment): HomeFragment {
            return HomeFragment().also {
                it.callback = callback
            }
        }
    }

    /**
     * Null until onCreateView runs; updateState does nothing while it is null.
     */
    private var binding: FragmentMenuTabBinding? = null
    private var callback: IHomeFragment? = null

    //region Init
    private fun initVM() {
        // Each call builds a fresh view model and stores its state and event observers in the base
        // class fields, then exposes the view model to updateState as the screen's intents.
        KmmHomeViewModel().let { viewModel ->
            stateObserver = viewModel.state.watchScope {
                updateState(it)
            }
            eventObserver = viewModel.event.watchScope {
                updateFlow(it)
            }
            this.viewModel = viewModel
        }
    }
    //endregion

    //region Actions
    private fun updateFlow(it: KmmHomeFlow) {
        when (it) {
            is KmmHomeFlow.GoToProductDetails -> startActivityAsModal(
                ProductDetailsActivity::class
            )
            is KmmHomeFlow.GoToProfile -> startActivityAsModal(
                ProfileActivity::class
            )
            is KmmHomeFlow.GoToDeliveryOptions -> startActivityAsModal(
                DeliveryOptionsActivity::class
            ) {
                // Tied to this launch as the trailing lambda, so the host's menu refresh follows
                // the delivery options screen.
                callback?.updateMenuRemotely()
            }

            is KmmHomeFlow.UpdateMenuRemotely -> callback?.updateMenuRemotely()
            is KmmHomeFlow.GoToBanner -> startActivityAsPopUp(
                BannerPageActivity::class
            )
            is KmmHomeFlow.GoToWebView -> {
                // The intent is only built when the fragment has a context; when it is detached,
                // the whole web view branch does nothing.
                context?.let { ctx -> Intent(ctx, GenericWebViewActivity::class.java) }?.let { intent ->
                    intent.putExtra("TOOLBAR_STRING", it.title)
                    intent.putExtra("URL", it.url)
                    // The pop-up flag, the launch and the slide-in transition all need a host
                    // activity; without one the intent is dropped.
                    if (activity != null) {
                        (intent.putExtra("IS_POP_UP", true))
                        launchActivity(intent, null)
                        activity?.overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left
                        )
                    }
                }
            }

            is KmmHomeFlow.GoToCart -> startActivityAsPopUp(CartActivity::class) {
                // Refreshes time slots in connection with the cart launch, since the cart can
                // change them.
                viewModel?.updateTimeSLots()
            }
        }
    }
    //endregion

    //region Functions
    private fun updateState(data: KmmHomeState?) {
        // Each state replaces the whole composition with a new HomeScreen; intents is whatever
        // viewModel holds at that moment, which is still unset during the first blank draw.
        binding?.root?.setContent {
            HomeScreen(state = data, intents = viewModel)
        }
    }
    //endregion

    //region Override functions
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMenuTabBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A blank state is drawn before the view model exists so the tab shows a screen at once;
        // initVM then swaps in real states as they arrive.
        updateState(KmmHomeState())
        initVM()
    }

    //endregion
}
