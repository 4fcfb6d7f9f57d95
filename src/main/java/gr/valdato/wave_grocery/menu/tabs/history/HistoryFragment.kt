/*
 * Hosts the history tab: it inflates a tab layout, sets HistoryScreen as the content of its root
 * for each state, and opens popup activities for navigation events. onViewCreated draws a default
 * KmmHistoryState first, then creates the view model and subscribes to its state and event
 * streams, keeping the observers in stateObserver and eventObserver.
 */
package gr.valdato.wave_grocery.menu.tabs.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.KmmHistoryFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.KmmHistoryState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.KmmHistoryViewModel
import gr.valdato.wave_grocery.base.BaseFragment
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.databinding.FragmentMenuTabBinding
import gr.valdato.wave_grocery.guest.GuestLoginOrRegisterActivity
import gr.valdato.wave_grocery.menu.tabs.history.historyDetails.HistoryDetailsActivity

class HistoryFragment : BaseFragment<KmmHistoryViewModel>() {

	/**
	 * This is null until onCreateView inflates the layout, and the safe calls make updateState do
	 * nothing while it is null.
	 */
	private var binding: FragmentMenuTabBinding? = null


	private fun initVM() {
		val vm = KmmHistoryViewModel()
		stateObserver = vm.state.watchScope {
			updateState(it)
		}
		eventObserver = vm.event.watchScope {
			updateFlow(it)
		}
		viewModel = vm
	}

	private fun updateFlow(event: KmmHistoryFlow) {

		when (event) {
			is KmmHistoryFlow.GoToHistoryDetails -> {
				startActivityAsPopUp(HistoryDetailsActivity::class)
			}
			is KmmHistoryFlow.GoToGuestLogin -> {
				startActivityAsPopUp(GuestLoginOrRegisterActivity::class)
			}
		}

	}


	private fun updateState(state: KmmHistoryState?) {

		binding?.root?.setContent {

			// On the first call from onViewCreated, viewModel may still be unset, because initVM
			// assigns it only afterwards.
			HistoryScreen(state, viewModel)
		}

	}


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return FragmentMenuTabBinding.inflate(inflater, container, false).also { binding = it }.root
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// This draws a default state so the tab shows content before the view model's state stream
		// is observed.
		updateState(KmmHistoryState())
		initVM()
	}


	companion object {
		@JvmStatic
		fun newInstance() = HistoryFragment()
	}
}
