/*
 * MenuActivity shows the main menu: it draws MenuScreen with Compose and passes in the five tab
 * fragments, the support fragment manager and the view model. One-off flow events open the in-app
 * rating prompt or pop-up screens. onCreate draws a default state first, then creates the view
 * model and subscribes to it. Each state emission redraws the whole content through setContent.
 */
package gr.valdato.wave_grocery.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.guest.GuestLoginOrRegisterActivity
import gr.valdato.wave_grocery.menu.MenuScreen
import gr.valdato.wave_grocery.menu.tabs.categories.CategoriesFragment
import gr.valdato.wave_grocery.menu.tabs.history.HistoryFragment
import gr.valdato.wave_grocery.menu.tabs.home.HomeFragment
import gr.valdato.wave_grocery.menu.tabs.home.IHomeFragment
import gr.valdato.wave_grocery.menu.tabs.lists.ListsFragment
import gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList.CreateOrRenameListActivity
import gr.valdato.wave_grocery.menu.tabs.offers.OffersFragment
import review.InAppReview
import java.lang.ref.WeakReference

class MenuActivity : BaseActivity<KmmMenuViewModel>() {

    data class MenuFragments(
        val homeFragment: HomeFragment,
        val offersFragment: OffersFragment,
        val categoriesFragment: CategoriesFragment,
        val listsFragment: ListsFragment,
        val historyFragment: HistoryFragment,
    )

    /**
     * The fragments are built once for each activity instance. The home fragment's callback reads
     * viewModel only when it is called, so it does nothing while viewModel is null.
     */
    val menuFragments = MenuFragments(
        HomeFragment.newInstance(object : IHomeFragment {
            override fun updateMenuRemotely() {
                viewModel?.updateMenuRemotely()
            }
        }),
        OffersFragment.newInstance(),
        CategoriesFragment.newInstance(),
        ListsFragment.newInstance(),
        HistoryFragment.newInstance()
    )

    private fun initVM() {
        val model = KmmMenuViewModel()
        setStateObserver(model.state.watchScope { updateState(it) })
        setEventObserver(model.event.watchScope { updateFlow(it) })
        // The model is stored only after both observers are attached.
        viewModel = model
    }

    private fun updateFlow(event: KmmMenuFlow) {
        when (event) {
            is KmmMenuFlow.ShowInAppRating -> InAppReview.requestReview(WeakReference(this), InAppRatingCallback())
            is KmmMenuFlow.GoToGuestLogin -> startActivityAsPopUp(GuestLoginOrRegisterActivity::class)
            is KmmMenuFlow.GoToAddNewList -> startActivityAsPopUp(CreateOrRenameListActivity::class)
            else -> {}
        }
    }

    private fun updateState(state: KmmMenuState?) {
        setContent {
            MenuScreen(
                state,
                menuFragments,
                supportFragmentManager,
                viewModel
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This gives the screen content before initVM assigns the view model.
        updateState(KmmMenuState())
        initVM()
    }
}
