/*
 * Shows a camera card scanner. It inflates the layout, fills and styles the message from remote
 * config, then starts the scanner only if camera permission is granted and closes the screen
 * otherwise. A scanned code goes to the view model through setCardId. The model's GoBackToLogin
 * event ends the activity with RESULT_OK.
 */
package gr.valdato.wave_grocery.onboarding.cardScanner

import android.Manifest
import android.os.Bundle

import app.foundations.FoundationsHolder
import app.ui.util.applyTextStyle

import gr.valdato.kmmsharedmodule.logic.onboarding.cardScanner.KmmCardScannerFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.cardScanner.KmmCardScannerViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.customViews.CardScannerCallback
import gr.valdato.wave_grocery.databinding.ActivityCardScannerBinding

class CardScannerActivity : BaseActivity<KmmCardScannerViewModel>() {

	private var binding: ActivityCardScannerBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityCardScannerBinding.inflate(layoutInflater)
		setContentView(binding?.root)
		initUI()
		initVM()
	}

	private fun initScanner() {
		// The view model is nullable here, so a code that arrives before initVM assigns it is
		// dropped rather than forwarded.
		binding?.cardScanner?.init(this, object : CardScannerCallback {
			override fun onFail() {
				print("Scanning error")
			}

			override fun onSuccess(code: String) {
				viewModel?.setCardId(code)
			}

		})
	}

	private fun initUI() {

		initToolbar(binding?.toolbar, AppPrefs.remoteConfig?.cardScannerToolbarTitle)

		binding?.message?.text = AppPrefs.remoteConfig?.cardScannerMessage
		binding?.message?.applyTextStyle(FoundationsHolder.foundations.textStyles.bodyReg)
		binding?.message?.setTextColor(FoundationsHolder.foundations.layers.onSurfaceHigh.argb)

		// If the permission is denied, the screen closes, so the scanner is never initialised
		// without camera access.
		checkPermission(Manifest.permission.CAMERA) { res ->
			if (res) {
				initScanner()
			} else {
				closeScreen()
			}
		}
	}

	private fun initVM() {
		val model = KmmCardScannerViewModel()
		// Every event the model emits is routed to updateFlow, which reacts only to GoBackToLogin.
		setEventObserver(model.event.watchScope { updateFlow(it) })
		viewModel = model
	}


	override fun onDestroy() {
		// The scanner view is released before the base class runs its own teardown.
		binding?.cardScanner?.destroy()
		super.onDestroy()
	}

	private fun updateFlow(event: KmmCardScannerFlow) {
		when (event) {
			is KmmCardScannerFlow.GoBackToLogin -> {
				setResult(RESULT_OK)
				finish()
			}

			else -> {

			}
		}
	}
}
