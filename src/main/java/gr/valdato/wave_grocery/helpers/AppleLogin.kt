/*
 * Keeps an activity set by initialize and a pair of string callbacks that performLogin stores,
 * each call replacing the earlier pair.
 */
package gr.valdato.wave_grocery.helpers

import gr.valdato.wave_grocery.base.BaseActivity

class AppleLogin {
    /**
     * Reading this before initialize runs throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: BaseActivity<*>

    fun initialize(activity: BaseActivity<*>) {
        this.activity = activity
    }

    private var onSuccess: (String) -> Unit = {}
    private var onError: (String) -> Unit = {}

    fun performLogin(onSuccess: (String) -> Unit, onError: (String) -> Unit) {

        this.onSuccess = onSuccess
        this.onError = onError
    }
}
