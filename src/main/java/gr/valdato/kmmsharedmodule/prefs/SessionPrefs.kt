/*
 * Stores per-session flags and values through BasePrefs, each under its own key string. Every
 * property pairs a getter and a setter on one key, so reading through a property sees what was
 * last written through it. Flags that signal the UI (a snackbar, a bottom sheet, a view model
 * reinit) are exposed as public keys. The 401 marker, the guest sheet type and the order limits
 * are reachable only through their properties. clear removes all ten keys together.
 */
package gr.valdato.kmmsharedmodule.prefs

import gr.valdato.kmmsharedmodule.communication.apiResponses.OrderLimitations
import gr.valdato.kmmsharedmodule.enums.GuestBottomSheetType

/**
 * Values that live for one app session: KmmCommunication clears them at init and when the app is
 * destroyed. The Boolean keys are public so view models can listen to them with PrefsListener.
 */
object SessionPrefs : BasePrefs() {

    /**
     * Key strings match the constant names; two keys with the same string would share one stored
     * value.
     */
    val RE_INIT_VM = PreferenceKey<Boolean>("RE_INIT_VM")
    val SHOW_IN_APP_RATING = PreferenceKey<Boolean>("SHOW_IN_APP_RATING")
    val SHOW_LIST_DELETION_SNACKBAR = PreferenceKey<Boolean>("SHOW_LIST_DELETION_SNACKBAR")
    val SHOW_SUCCESS_PASSWORD_CHANGE_SNACKBAR = PreferenceKey<Boolean>("SHOW_SUCCESS_PASSWORD_CHANGE_SNACKBAR")
    val SHOW_GUEST_BOTTOMSHEET = PreferenceKey<Boolean>("SHOW_GUEST_BOTTOMSHEET")
    val SHOW_LISTS_BOTTOMSHEET = PreferenceKey<Boolean>("SHOW_LISTS_BOTTOMSHEET")
    val SHOW_DELETE_LIST_BOTTOMSHEET = PreferenceKey<Boolean>("SHOW_DELETE_LIST_BOTTOMSHEET")
    /**
     * Private, so other code reaches these three values only through the typed properties below.
     */
    private val USER_RECEIVED_401 = PreferenceKey<Boolean>("USER_RECEIVED_401")
    private val GUEST_BOTTOMSHEET_TYPE = PreferenceKey<GuestBottomSheetType>("GUEST_BOTTOMSHEET_TYPE")
    private val ORDER_LIMITATIONS = PreferenceKey<OrderLimitations>("ORDER_LIMITATIONS")

    var reInitVM: Boolean?
        get() = load(RE_INIT_VM)
        set(value) = save(RE_INIT_VM, value)

    var userReceived401: Boolean?
        get() = load(USER_RECEIVED_401)
        set(value) = save(USER_RECEIVED_401, value)

    var showInAppRating: Boolean?
        get() = load(SHOW_IN_APP_RATING)
        set(value) = save(SHOW_IN_APP_RATING, value)

    var showListDeletionSnackBar: Boolean?
        get() = load(SHOW_LIST_DELETION_SNACKBAR)
        set(value) = save(SHOW_LIST_DELETION_SNACKBAR, value)

    var showSuccessPasswordChangeSnackBar: Boolean?
        get() = load(SHOW_SUCCESS_PASSWORD_CHANGE_SNACKBAR)
        set(value) = save(SHOW_SUCCESS_PASSWORD_CHANGE_SNACKBAR, value)

    var showGuestBottomSheet: Boolean?
        get() = load(SHOW_GUEST_BOTTOMSHEET)
        set(value) = save(SHOW_GUEST_BOTTOMSHEET, value)

    var showListsBottomSheet: Boolean?
        get() = load(SHOW_LISTS_BOTTOMSHEET)
        set(value) = save(SHOW_LISTS_BOTTOMSHEET, value)

    var showDeleteListBottomSheet: Boolean?
        get() = load(SHOW_DELETE_LIST_BOTTOMSHEET)
        set(value) = save(SHOW_DELETE_LIST_BOTTOMSHEET, value)

    var guestBottomSheetType: GuestBottomSheetType?
        get() = load(GUEST_BOTTOMSHEET_TYPE)
        set(value) = save(GUEST_BOTTOMSHEET_TYPE, value)

    var orderLimitations: OrderLimitations?
        get() = load(ORDER_LIMITATIONS)
        set(value) = save(ORDER_LIMITATIONS, value)

    /**
     * Must list every key declared above. A key added there but not here would outlive clear and
     * carry into the next session.
     */
    fun clear() {
        remove(RE_INIT_VM)
        remove(USER_RECEIVED_401)
        remove(SHOW_IN_APP_RATING)
        remove(SHOW_LIST_DELETION_SNACKBAR)
        remove(SHOW_SUCCESS_PASSWORD_CHANGE_SNACKBAR)
        remove(SHOW_GUEST_BOTTOMSHEET)
        remove(SHOW_LISTS_BOTTOMSHEET)
        remove(SHOW_DELETE_LIST_BOTTOMSHEET)
        remove(GUEST_BOTTOMSHEET_TYPE)
        remove(ORDER_LIMITATIONS)
    }
}
