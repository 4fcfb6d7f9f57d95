/*
 * Singleton that the host app configures through init, which clears saved view-model and session
 * preferences, applies the language, and stores the environment provider and platform callbacks.
 * Shared code then reads environment, language and the callback interfaces from here. Reading
 * environment throws if init has not run or the provider returns null.
 */
package gr.valdato.kmmsharedmodule.base

import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

object KmmCommunication : KmmCommunicationIntents {

    private var environmentProvider: () -> Environment? = { null }

    val environment: Environment
        get() = environmentProvider.invoke()!!

    var language: KmmLanguage = KmmLanguage.Greek

    private var communicationInterface: IKmmCommunication? = null
    val `interface`: IKmmCommunication?
        get() = communicationInterface

    private var firebaseCommunicationInterface: IFirebaseCommunication? = null
    val firebase: IFirebaseCommunication?
        get() = firebaseCommunicationInterface

    private fun reset(){
        ViewModelPrefs.clear() //Clears all previous ViewModel savedStates
        SessionPrefs.clear() //Clears all previous App Session Settings
    }

    override fun appWasDestroyed() {
        reset()
    }

    /**
     * Updates both the language used by the number formatters and the locale moko resolves strings
     * with, so getString output follows it.
     */
    override fun changeLanguage(lang: KmmLanguage) {
        language = lang
        StringDesc.localeType = StringDesc.LocaleType.Custom(lang.code)
    }

    private var phoneNumberUtilsInterface: IPhoneNumberUtils? = null
    val phoneNumberUtils: IPhoneNumberUtils?
        get() = phoneNumberUtilsInterface

    fun init(
        environment: () -> Environment?,
        communicationInterface: IKmmCommunication,
        phoneNumberUtilsInterface: IPhoneNumberUtils? = null,
        firebaseCommunicationInterface: IFirebaseCommunication,
        language: KmmLanguage = KmmLanguage.Greek,
    ): KmmCommunicationIntents {
        // Reset runs before the new settings are stored, so calling init again also drops earlier
        // saved state.
        reset()
        changeLanguage(language)
        this.environmentProvider = environment
        this.firebaseCommunicationInterface = firebaseCommunicationInterface
        this.phoneNumberUtilsInterface = phoneNumberUtilsInterface
        this.communicationInterface = communicationInterface
        return this
    }
}
