/*
 * Shows a zoomable list of media driven by a shared view model. onCreate inflates the binding and
 * sets it as content before initVM runs, because state updates write straight into that binding.
 * initVM creates the view model, stores the state and event subscriptions in the base class
 * fields, and then hands the model over. Each state update rebuilds the media list, and a Close
 * event ends the activity.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmMediaListFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmMediaListState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmMediaListViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.databinding.ActivityMediaListBinding
import media.MediaModel

class MediaListActivity : BaseActivity<KmmMediaListViewModel>() {
  private lateinit var binding: ActivityMediaListBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityMediaListBinding.inflate(layoutInflater)
    setContentView(binding.root)
    initVM()

    binding.dsqNavigationBar.setup()
  }

  private fun initVM() {
    val model = KmmMediaListViewModel()
    stateObserver = model.state.watchScope {
      updateState(it)
    }
    eventObserver = model.event.watchScope {
      updateFlow(it)
    }
    viewModel = model
  }

  /**
   * Used as an expression, so the when must cover every KmmMediaListFlow case the compiler knows.
   */
  private fun updateFlow(event: KmmMediaListFlow) = when (event) {
    is KmmMediaListFlow.Close -> finish()
  }

  /**
   * A null state or list gives an empty list at index 0. Null entries are dropped, so [a, null, b]
   * gives two MediaModel items.
   */
  private fun updateState(state: KmmMediaListState?) {
    binding.dsqZoomableMediaList.setMedia(
      supportFragmentManager,
      lifecycle,
      ArrayList(state?.mediaList?.mapNotNull { item -> item?.let { MediaModel(it) } } ?: listOf()),
      state?.index ?: 0,
      ""
    )
  }
}
