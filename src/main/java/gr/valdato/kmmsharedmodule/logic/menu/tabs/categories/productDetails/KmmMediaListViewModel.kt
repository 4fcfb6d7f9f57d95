/*
 * Holds the media gallery screen state. init first resets the state to an empty KmmMediaListState,
 * so the following it?.copy has a state to copy. It then takes the image list and start index from
 * Prefs, which default to ViewModelPrefs.mediaListPrefs as written by the product details
 * goToMediaList. With null prefs the list stays null and the index is 0.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import kotlinx.serialization.Serializable

class KmmMediaListViewModel(
    override val prefs: Prefs? = ViewModelPrefs.mediaListPrefs
) : KmmBaseViewModel<KmmMediaListViewModel.Prefs, KmmMediaListState, KmmMediaListFlow>(),
    KmmBaseIntents {

    private fun getMediaList(index: Int) {
        updateState {
            it?.copy(
                mediaList = prefs?.mediaList,
                index = index
            )
        }
    }

    override fun init() {
        updateState { KmmMediaListState() }
        getMediaList(index = prefs?.index ?: 0)
    }

    @Serializable
    data class Prefs(
        var mediaList: ArrayList<String>? = null,
        var index: Int = 0
    ) : BaseViewModelPrefs {

        /**
         * Clearing drops the shared media prefs entry in ViewModelPrefs, not only this instance's
         * copy.
         */
        override fun clear() {
            ViewModelPrefs.mediaListPrefs = null
        }
    }
}
