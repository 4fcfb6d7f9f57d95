/*
 * The splash screen state holds no data; its single property defaults to null.
 */
package gr.valdato.kmmsharedmodule.logic.splash

data class KmmSplashState(
    val nothing: Any? = null
)
