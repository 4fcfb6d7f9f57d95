/*
 * Shows a paged what's-new screen built from remote-config items, then sends the user on to
 * onboarding. onCreate draws from a default state, then creates the shared view model and
 * subscribes to its state and event streams. Each state with items redraws the whole screen
 * through setContent, and a GoToOnBoarding event starts onboarding. The pager writes the page
 * field, and the close handler reads it to decide whether to log a bounce.
 */
package gr.valdato.wave_grocery.onboarding.whatsNew

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.whatsnew.whatsNewBottomInfoScreen
import app.whatsnew.WhatsNewItemUiModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.onboarding.whatsNew.KmmWhatsNewFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.whatsNew.KmmWhatsNewState
import gr.valdato.kmmsharedmodule.logic.onboarding.whatsNew.KmmWhatsNewViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.onboarding.OnboardingActivity
import selnovo.atoms.BoxBackground
import selnovo.atoms.ImageSource
import app.foundations.FoundationsHolder

class WhatsNewActivity : BaseActivity<KmmWhatsNewViewModel>() {
	/**
	 * Zero-based index of the page on screen, updated by onPageChanged and read when the screen is
	 * closed.
	 */
	private var whatsNewPage = 0
	//region Helpers
	private fun convertConfigWNItemsToRadWNItems(configItems: ArrayList<RemoteConfig.WhatsNewItem>): ArrayList<WhatsNewItemUiModel> {
		val stateItems = ArrayList<WhatsNewItemUiModel>()
		configItems.forEach {
			// A null image, title, description or button text becomes an empty string, and every
			// item gets the same launcher drawable and background layer.
			stateItems.add(WhatsNewItemUiModel(ImageSource(it.image ?: ""), ImageSource(R.drawable.ic_launcher), ImageSource(BoxBackground(FoundationsHolder.foundations.layers.background)), it.title ?: "", it.description ?: "", it.buttonText ?: ""))
		}
		return stateItems
	}

	private fun goToOnBoarding() {
		val newIntent = Intent(this, OnboardingActivity::class.java)
		// Clearing the task means Back cannot return here, and the zero transition skips the
		// animation.
		newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
		startActivity(newIntent)
		overridePendingTransition(0, 0)
	}
	//endregion
	
	//region ViewModel
	private fun initVM() {
		val viewModel = KmmWhatsNewViewModel()
		stateObserver = viewModel.state.watchScope { updateState(it) }
		eventObserver = viewModel.event.watchScope { updateFlow(it) }
		
		this.viewModel = viewModel
	}
	
	private fun updateFlow(flow: KmmWhatsNewFlow) {
		when (flow) {
			is KmmWhatsNewFlow.GoToOnBoarding -> {
				goToOnBoarding()
			}
		}
	}
	
	private fun updateState(state: KmmWhatsNewState?) {
		state ?: return
		// With no item list nothing is composed, so the default state from onCreate draws nothing
		// if its list is null.
		val whatsNewItems = state.whatsNewItems ?: return
		setContent {
			val stateItems = convertConfigWNItemsToRadWNItems(whatsNewItems)
			whatsNewBottomInfoScreen(items = stateItems, true, content = {
				WGImage(ImageSource(Icons.Default.Close), "close", modifier = Modifier.size(24.dp), tint = FoundationsHolder.foundations.layers.primary.colorLong)
			}, onPageChanged = {
				whatsNewPage = it
			}, onCloseClick = {
				// Closing before the last page counts as a bounce
				if (whatsNewPage != whatsNewItems.lastIndex) {
					// With three items lastIndex is 2, so closing on page 0 or 1 logs the event
					// and closing on page 2 does not; a null firebase handle means nothing is
					// sent.
					KmmCommunication.firebase?.sendEvent("WHATS_NEW_BOUNCE")
				}
				viewModel?.leaveWhatsNew()
			})
		}
	}
	//endregion
	
	@SuppressLint("ClickableViewAccessibility")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		updateState(KmmWhatsNewState())
		initVM()
	}
}
