/*
 * Hosts the categories tab as a fragment whose inflated layout root receives Compose content. Once
 * the view exists, it renders a default state and then creates a shared-module view model and
 * watches that model's state and event streams. Each state emission re-renders CategoriesScreen
 * with the view model, and each flow event opens either search or the cart as a pop-up.
 */
package gr.valdato.wave_grocery.menu.tabs.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gr.valdato.kmmsharedmodule.base.KmmEvent
import gr.valdato.kmmsharedmodule.base.KmmState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.KmmCategoriesFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.KmmCategoriesState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.KmmCategoriesViewModel
import gr.valdato.wave_grocery.base.BaseFragment
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startSearchActivity
import gr.valdato.wave_grocery.databinding.FragmentMenuTabBinding
import gr.valdato.wave_grocery.order.cart.CartActivity

class CategoriesFragment: BaseFragment<KmmCategoriesViewModel>() {

    /**
     * Null until onCreateView runs; any updateState call before then does nothing because of the
     * safe calls.
     */
    private var binding: FragmentMenuTabBinding? = null

    private fun initVM() {
        viewModel = KmmCategoriesViewModel().apply {
            stateObserver = state.watchScope {
                updateState(it)
            }
            eventObserver = event.watchScope {
                updateFlow(it)
            }
        }
    }

    private fun updateFlow(event: KmmCategoriesFlow) {
        when (event) {
            is KmmCategoriesFlow.GoToSearch -> startSearchActivity()
            is KmmCategoriesFlow.GoToCart -> startActivityAsPopUp(CartActivity::class)
        }
    }

    private fun updateState(state: KmmCategoriesState?) {
        binding?.root?.setContent {
            CategoriesScreen(state, viewModel)
        }
    }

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

        // Renders a default state first, so the screen has content before the view model's state
        // stream emits anything.
        updateState(KmmCategoriesState())

        initVM()
    }

    companion object {
        @JvmStatic
        fun newInstance() = CategoriesFragment()
    }
}
