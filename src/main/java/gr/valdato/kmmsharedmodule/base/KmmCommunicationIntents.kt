package gr.valdato.kmmsharedmodule.base

/**
 * The narrow handle returned by init, exposing only lifecycle and language calls.
 */
interface KmmCommunicationIntents {

    /**
     * Indicates that the app was destroyed
     */
    fun appWasDestroyed()

    /**
     * Change the application language to the given [lang]
     */
    fun changeLanguage(lang: KmmLanguage)
}
