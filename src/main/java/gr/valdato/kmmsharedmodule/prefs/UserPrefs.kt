/*
 * Singleton over BasePrefs that keeps session, profile, onboarding flags and delivery preferences
 * as typed properties, each tied to a PreferenceKey. Most getters call load and most setters call
 * save with their key, so values are stored in BasePrefs rather than in this object. Derived
 * values such as isLoggedIn and productCollections read those stored properties again on every
 * access. clear drops the session and delivery keys while keeping the what's-new flag and the auth
 * type.
 */
package gr.valdato.kmmsharedmodule.prefs

import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.UserAuthType
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.DeliveryPreferencesModel

object UserPrefs : BasePrefs() {

    private val SHOW_WHATS_NEW = PreferenceKey<Boolean>("SHOW_WHATS_NEW")
    private val IS_GUEST = PreferenceKey<Boolean>("IS_GUEST")
    private val TOKEN = PreferenceKey<String>("TOKEN")
    private val TOKEN_EXPIRES_AT = PreferenceKey<String>("TOKEN_EXPIRES_AT")
    private val USER = PreferenceKey<UserModel>("USER")
    private val SHOW_APP_GUIDE = PreferenceKey<Boolean>("SHOW_APP_GUIDE")
    private val NO_SERVICES_AVAILABLE = PreferenceKey<Boolean>("NO_SERVICES_AVAILABLE")
    /**
     * Unlike the other keys this one is internal, and it is also the key that
     * onDeliveryPreferencesUpdate registers its listener against.
     */
    internal val DELIVERY_PREFERENCES = PreferenceKey<DeliveryPreferencesModel>("DELIVERY_PREFERENCES")
    private val PRODUCTS_UPDATED_AT = PreferenceKey<Long>("PRODUCTS_UPDATED_AT")
    private val OFFERS_UPDATED_AT = PreferenceKey<Long>("OFFERS_UPDATED_AT")
    private val HAS_ACCEPTED_TERMS = PreferenceKey<Boolean>("HAS_ACCEPTED_TERMS")
    private val USER_AUTH_TYPE = PreferenceKey<UserAuthType>("USER_AUTH_TYPE")

    var userAuthType: UserAuthType?
        get() {
            return load(USER_AUTH_TYPE)
        }
        set(authType) {
            save(USER_AUTH_TYPE, authType)
        }

    var isGuest: Boolean
        get() {
            // A key that was never saved loads as null, which this comparison turns into false.
            return load(IS_GUEST) == true
        }
        set(isGuest) {
            save(IS_GUEST, isGuest)
        }

    var showWhatsNew: Boolean?
        get() {
            // Defaults to true, so the flag stays on until false is saved.
            return load(SHOW_WHATS_NEW) ?: true
        }
        set(seen) {
            save(SHOW_WHATS_NEW, seen)
        }

    var token: String?
        get() {
            return load(TOKEN)
        }
        set(token) {
            save(TOKEN, token)
        }

    var tokenExpiresAt: String?
        get() {
            return load(TOKEN_EXPIRES_AT)
        }
        set(tokenExpiresAt) {
            save(TOKEN_EXPIRES_AT, tokenExpiresAt)
        }

    var user: UserModel?
        get() {
            return load(USER)
        }
        set(user) {
            save(USER, user)
        }

    val isLoggedIn: Boolean
        get() = isGuest || token?.length ?: 0 > 0

    var showAppGuide: Boolean
        get() {
            return load(SHOW_APP_GUIDE) == true
        }
        set(show) {
            save(SHOW_APP_GUIDE, show)
        }


    var noServicesAvailable: Boolean
        get() = load(NO_SERVICES_AVAILABLE) == true
        set(flag) {
            save(NO_SERVICES_AVAILABLE, flag)
        }

    var deliveryPreferences: DeliveryPreferencesModel?
        get() {
            return load(DELIVERY_PREFERENCES)
        }
        set(prefs) {
            save(DELIVERY_PREFERENCES, prefs)
        }

    var hasAcceptedTerms: Boolean
        get() {
            return load(HAS_ACCEPTED_TERMS) ?: false
        }
        set(accepted) {
            save(HAS_ACCEPTED_TERMS, accepted)
        }

    /**
     * This is the only change listener exposed here; it hands the suspend action to onUpdate for
     * the delivery preferences key.
     */
    fun onDeliveryPreferencesUpdate(action: suspend () -> Unit) = onUpdate(DELIVERY_PREFERENCES, action)

    fun isLoggedInUser(): Boolean {
        // Requires a real account, meaning not a guest and a non-empty token; a guest holding a
        // token still gets false.
        return !isGuest && token?.length ?: 0 > 0
    }

    /**
     * SHOW_WHATS_NEW and USER_AUTH_TYPE are not removed, so both survive a logout.
     */
    fun clear() {
        remove(IS_GUEST)
        remove(USER)
        remove(TOKEN)
        remove(TOKEN_EXPIRES_AT)
        remove(SHOW_APP_GUIDE)
        remove(NO_SERVICES_AVAILABLE)
        remove(PRODUCTS_UPDATED_AT)
        remove(OFFERS_UPDATED_AT)

        // Delivery
        remove(DELIVERY_PREFERENCES)
        remove(HAS_ACCEPTED_TERMS)
    }

    fun findAddressById(id: String?): UserAddressModel? {
        // A missing user or address list gives null; a null id can only match an address whose own
        // id is null.
        return user?.userAddressList?.firstOrNull { it.id == id }
    }

    val productCollections: List<String>?
        get() {
            var collections: ArrayList<String>? = null

            // Service defaults are normalised through toInt() before becoming text, while shop
            // collections use collectionType as is and drop nulls.
            val serviceCollections = deliveryPreferences?.selectedDeliveryService?.defaultCollections?.map { it.toInt().toString() }
            val shopCollections = deliveryPreferences?.selectedShop?.collections?.mapNotNull { it.collectionType }

            if (shopCollections != null)
                collections = ArrayList(shopCollections)

            // The selected shop's collections take precedence over the delivery service defaults
            return when {
                // An empty shop list counts as missing, e.g. shop [] with service defaults present
                // returns the defaults, and both absent gives null.
                collections.isNullOrEmpty() -> when {
                    serviceCollections != null -> ArrayList(serviceCollections)
                    else -> null
                }
                else -> collections
            }
        }

    // Java-style accessors beside the properties, for the callers written that way.
    @JvmName("userOf") fun getUser() = user
    /**
     * These functions need different JVM names because the accessors of the user, token and
     * isGuest properties already take the getter and setter signatures on the JVM.
     */
    @JvmName("userTo") fun setUser(value: UserModel?) { user = value }
    @JvmName("tokenTo") fun setToken(value: String?) { token = value }
    @JvmName("guestTo") fun setGuest(value: Boolean) { isGuest = value }
    @JvmName("userAuthTypeOf") fun getUserAuthType() = userAuthType
    @JvmName("deliveryPreferencesOf") fun getDeliveryPreferences() = deliveryPreferences
}
