package app.ui.util

import androidx.fragment.app.Fragment
import i.c_2

fun Fragment.goBack() {
    if (activity != null) {
        this.activity?.onBackPressed()
    }

}

/**
 * A null tag yields true; only a tag containing "modal=false" yields false.
 */
val Fragment.isNotModal get() = tag?.contains("modal=false") != true

val c_2.isNotPopUp get() = intent.getBooleanExtra("IS_POP_UP", false).not()
