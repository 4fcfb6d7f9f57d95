/*
 * Helpers that pass a fragment's back action to its activity and read flags from a fragment tag
 * and an activity intent extra.
 */
package app.ui.util

import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity

fun Fragment.goBack() {
    if (activity != null) {
        this.activity?.onBackPressed()
    }

}

val Fragment.isNotModal get() = tag?.contains("modal=false") != true

val AppCompatActivity.isNotPopUp get() = intent.getBooleanExtra("IS_POP_UP", false).not()
