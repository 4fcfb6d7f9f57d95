/*
 * Hosts the lists tab. The fragment inflates a shared tab layout and puts ListsScreen into its
 * root as Compose content. It then turns each KmmListsFlow event that the screen sends back into a
 * new activity. The screen gets the view model and updateFlow as its callback, so navigation stays
 * in the fragment and the screen only emits events.
 */
package gr.valdato.wave_grocery.menu.tabs.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmListsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmListsViewModel
import gr.valdato.wave_grocery.base.BaseFragment
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.databinding.FragmentMenuTabBinding
import gr.valdato.wave_grocery.guest.GuestLoginOrRegisterActivity
import gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList.CreateOrRenameListActivity
import gr.valdato.wave_grocery.menu.tabs.lists.listDetails.ListDetailsActivity

class ListsFragment : BaseFragment<KmmListsViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance() = ListsFragment()
    }

    /**
     * Set in onCreateView and null before then, so every use goes through a safe call.
     */
    private var binding: FragmentMenuTabBinding? = null

    //region Private funcs
    private fun initVM() {
        viewModel = KmmListsViewModel()
    }
    //endregion

    //region Override funcs
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMenuTabBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // updateState runs before initVM. The content lambda reads viewModel when it is composed,
        // and while viewModel is null the let draws nothing.
        updateState()
        initVM()
    }
    //endregion

    //region Flow funcs
    private fun updateFlow(event: KmmListsFlow) {
        // Adding a list and renaming one open the same CreateOrRenameListActivity. Guest login
        // opens as a pop-up, and the other events open modals.
        when (event) {
            is KmmListsFlow.GoToListDetails -> startActivityAsModal(ListDetailsActivity::class)
            is KmmListsFlow.GoToAddNewList -> startActivityAsModal(CreateOrRenameListActivity::class)
            is KmmListsFlow.GoToEditListName -> startActivityAsModal(CreateOrRenameListActivity::class)
            is KmmListsFlow.GoToGuestLogin -> startActivityAsPopUp(GuestLoginOrRegisterActivity::class)
        }
    }
    //endregion

    //region Ui funcs
    private fun updateState() {
        binding?.root?.setContent {
            viewModel?.let {
                ListsScreen(it, ::updateFlow)
            }
        }
    }
    //endregion
}
