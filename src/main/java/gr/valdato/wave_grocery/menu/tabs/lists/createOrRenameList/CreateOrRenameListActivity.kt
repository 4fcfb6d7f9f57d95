/*
 * Shows the create-or-rename list screen. onCreate builds a KmmCreateOrRenameListViewModel, wraps
 * it with KmmViewModel and hands that wrapper, with updateFlow, to CreateOrRenameListScreen, which
 * reports events back.
 */
package gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen

class CreateOrRenameListActivity : BaseActivity<KmmCreateOrRenameListViewModel>() {
    //region Override funcs
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //create KmmViewModel for activity
        with(KmmViewModel(KmmCreateOrRenameListViewModel())) {
            CreateOrRenameListScreen(this, ::updateFlow)
        }
    }
    //endregion

    //region Flow funcs
    private fun updateFlow(event: KmmCreateOrRenameListFlow) {
        // CloseScreen is the only event handled, so this screen can end the activity but never
        // open another one.
        when (event) {
            is KmmCreateOrRenameListFlow.CloseScreen -> closeScreen()
        }
    }
    //endregion
}
