/*
 * AppPrefs keeps app-wide settings (configurations, two category trees, payment and replacement
 * choices, the avatar path and the last logged-in id) as JSON strings in globalPrefs, each under
 * its own key. Every getter reads its string and decodes it with getJsonBuilder(), turning a
 * missing or undecodable entry into null or a fixed default. Every setter encodes the value and
 * writes the string. checkIfSameUserReLogged uses previousID to decide which per-user entries to
 * clear at login, and it also rewrites UserPrefs.deliveryPreferences. The onXUpdate functions pass
 * the same key objects the properties use to onUpdate.
 */
package gr.valdato.kmmsharedmodule.prefs

import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.api.models.CategoryModelV3
import gr.valdato.kmmsharedmodule.base.configs.Configuration
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig
import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.enums.PaymentTypeEnum
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.DeliveryPreferencesModel
import gr.valdato.kmmsharedmodule.utils.getJsonBuilder
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * A singleton, so every caller shares the same keys and reads and writes the same stored entries;
 * there is no in-memory copy, and each property access goes to globalPrefs.
 */
object AppPrefs : BasePrefs() {

//     Keys
    private val DESIGN_SYSTEM_CONFIG = PreferenceKey<DesignSystemConfig>("DESIGN_SYSTEM_CONFIG")
    /**
     * The string given to each key is the storage name later read through key.name, and it can
     * differ from the val name (USER_AVATAR_FILE_PATH is stored as "USER_AVATAR_PATH"). Changing
     * one of these strings leaves values saved under the old name unreachable.
     */
    private val REMOTE_CONFIG = PreferenceKey<RemoteConfig>("REMOTE_CONFIG")
    private val MAIN_CONFIG = PreferenceKey<Configuration>("MAIN_CONFIG")
    private val HOMEPAGE_CONFIG = PreferenceKey<HomepageConfig>("HOMEPAGE_CONFIG")
    private val USER_AVATAR_FILE_PATH = PreferenceKey<String>("USER_AVATAR_PATH")
    private val SELECTED_PAYMENT_METHOD =
        PreferenceKey<PaymentTypeEnum>("SELECTED_PAYMENT_METHOD")
    private val SELECTED_REPLACEMENT_METHOD =
        PreferenceKey<RemoteConfig.ReplacementOptionType>("SELECTED_REPLACEMENT_METHOD")
    private val SELECTED_PAYMENT_CARD =
        PreferenceKey<PaymentCardModel>("SELECTED_REPLACEMENT_CARD")
    private val USE_NEW_PAYMENT_CARD =
        PreferenceKey<Boolean>("USE_NEW_PAYMENT_CARD")
    private val PREVIOUS_ID =
        PreferenceKey<String>("PREVIOUS_ID")

    /**
     * The plain and V3 trees use separate keys and separate element types, so both can be stored
     * side by side and writing one never touches the other.
     */
    private val CATEGORIES_TREE = PreferenceKey<ArrayList<CategoryModel>>("CATEGORIES_TREE")
    private val CATEGORIES_TREE_V3 =
        PreferenceKey<ArrayList<CategoryModelV3>>("CATEGORIES_TREE_V3")

    /**
     * Only address and delivery service are reset; copy keeps the shops, postal code and any other
     * fields of an existing model. A fresh model with everything null except the NORMAL service is
     * built only when nothing is stored.
     */
    private fun setInitialDeliveryPreferences() {
        // The current model is read first so that its remaining fields survive the reset done by
        // copy below.
        val oldDeliveryPreferences = UserPrefs.deliveryPreferences
        val newDeliveryPreferences = oldDeliveryPreferences?.copy(
            selectedDeliveryAddress = null,
            selectedDeliveryService = RemoteConfig.DeliveryServiceType.NORMAL,
        ) ?: DeliveryPreferencesModel(
            selectedDeliveryService = RemoteConfig.DeliveryServiceType.NORMAL, selectedDeliveryAddress = null,
            postalCode = null,
            selectedShop = null,
            selectedTakeAwayStore = null
        )
        // Writing the result back through the UserPrefs property is what persists it; building
        // newDeliveryPreferences alone changes nothing stored.
        UserPrefs.deliveryPreferences = newDeliveryPreferences
    }

    /**
     * Decides how much per-user state to clear when someone logs in, by comparing the incoming id
     * with the one stored at the last login. For example, with "a" stored and id "b" arriving,
     * previousID becomes "b", the avatar path is cleared, delivery is reset, and payment and
     * replacement are stored as null, so their getters then return CASH and PHONE. If "b" logs in
     * again, only delivery is reset.
     */
    fun checkIfSameUserReLogged(
        isGuest: Boolean = false,
        id: String? = null,
    ) {
        if (isGuest) {
            // Clearing the stored id makes the next non-guest login with any non-null id count as
            // a different user, so that user's state is cleared again.
            previousID = null
            userAvatarFilePath = null
            setInitialDeliveryPreferences()
            selectedPaymentMethod = null
            selectedReplacementMethod = null
        } else {

            // previousID is read from storage, and a missing or undecodable entry reads as null. A
            // non-null id is then always treated as a new user, while a null id (the default)
            // matches and only resets delivery.
            if (id != previousID) {
                // The new id is stored before the other entries are cleared. If a later write
                // fails, the next login with the same id will not clear them again.
                previousID = id

                userAvatarFilePath = null
                setInitialDeliveryPreferences()
                selectedPaymentMethod = null
                selectedReplacementMethod = null
            } else if (id == previousID) {
                // Even for the same user, delivery address and service go back to NORMAL with no
                // address on every login, while the payment and replacement choices and the avatar
                // path are kept.
                setInitialDeliveryPreferences()
            }
        }
    }

    /**
     * Defines the storage pattern that every property below repeats, with only the key and type
     * changed. Reads decode the stored JSON on each access, and writes encode the value and
     * replace the stored string. Assigning null stores the JSON text null instead of removing the
     * key, and that text decodes back to null.
     */
    var categoriesTree: ArrayList<CategoryModel>?
        get() {
            val key = CATEGORIES_TREE
            var value: ArrayList<CategoryModel>? = null
            try {
                // A key that was never written gives null here, so the getter returns null without
                // attempting to decode.
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        // Any decode failure, such as JSON written for a different CategoryModel
                        // shape, is only printed, and value stays null. Callers cannot tell a
                        // corrupt entry from an empty one.
                        value = getJsonBuilder().decodeFromString<ArrayList<CategoryModel>?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            // Nothing is cached, so every read of categoriesTree parses the whole stored list
            // again. Callers that need it repeatedly should hold on to the returned list.
            return value
        }
        set(value) {
            val key = CATEGORIES_TREE
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    // The nullable type argument lets a null assignment encode to the text null
                    // instead of failing.
                    getJsonBuilder().encodeToString<ArrayList<CategoryModel>?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                // If encoding failed, json is null and the !! throws a NullPointerException. The
                // outer catch prints it, so nothing is written and the previously stored tree
                // stays in place.
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    /**
     * The V3 tree follows the same read and write rules as categoriesTree, but uses
     * CategoryModelV3 and its own key. A failure to decode one tree has no effect on the other.
     */
    var categoriesTreeV3: ArrayList<CategoryModelV3>?
        get() {
            val key = CATEGORIES_TREE_V3
            var value: ArrayList<CategoryModelV3>? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<ArrayList<CategoryModelV3>?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            val key = CATEGORIES_TREE_V3
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<ArrayList<CategoryModelV3>?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    /**
     * The design-system configuration is stored as one JSON object. It reads as null until it has
     * been written once, or after a stored value stops decoding into DesignSystemConfig.
     */
    var designSystemConfig: DesignSystemConfig?
        get() {
            val key = DESIGN_SYSTEM_CONFIG
            var value: DesignSystemConfig? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<DesignSystemConfig?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            val key = DESIGN_SYSTEM_CONFIG
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<DesignSystemConfig?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    /**
     * The homepage configuration uses the same pattern. A failed write leaves the previous
     * homepage JSON in storage, so later reads return the older configuration, not null.
     */
    var homepageConfig: HomepageConfig?
        get() {
            val key = HOMEPAGE_CONFIG
            var value: HomepageConfig? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<HomepageConfig?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            val key = HOMEPAGE_CONFIG
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<HomepageConfig?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    /**
     * Hands onUpdate the same USER_AVATAR_FILE_PATH key object that userAvatarFilePath reads and
     * writes, tying the action to that stored entry.
     */
    fun onAvatarUpdate(action: suspend () -> Unit) =
        onUpdate(USER_AVATAR_FILE_PATH, action)

    /**
     * Tied to the plain tree's key only; writes to categoriesTreeV3 use a different key.
     */
    fun onCategoriesTreeUpdate(action: suspend () -> Unit) =
        onUpdate(CATEGORIES_TREE, action)

    /**
     * The V3 counterpart of onCategoriesTreeUpdate, tied to the CATEGORIES_TREE_V3 key.
     */
    fun onCategoriesTreeV3Update(action: suspend () -> Unit) =
        onUpdate(CATEGORIES_TREE_V3, action)

    /**
     * The main Configuration has no fallback. Callers get null when it is absent or fails to
     * decode, and must handle that case.
     */
    var mainConfig: Configuration?
        get() {
            val key = MAIN_CONFIG
            var value: Configuration? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<Configuration?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            val key = MAIN_CONFIG
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<Configuration?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    /**
     * The id is stored as a JSON string literal, so id 42 is saved with surrounding quotes.
     * Anything reading this key without decoding through getJsonBuilder() would see those quotes.
     */
    var previousID: String?
        get() {
            val key = PREVIOUS_ID
            var value: String? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<String?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            val key = PREVIOUS_ID
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<String?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    /**
     * The remote configuration is stored whole, and getRemoteConfig below returns exactly what
     * this getter decodes.
     */
    var remoteConfig: RemoteConfig?
        get() {
            val key = REMOTE_CONFIG
            var value: RemoteConfig? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<RemoteConfig?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            val key = REMOTE_CONFIG
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<RemoteConfig?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    /**
     * The stored entry name is "SELECTED_REPLACEMENT_CARD" (see the key). checkIfSameUserReLogged
     * does not clear this value.
     */
    var selectedPaymentCard: PaymentCardModel?
        get() {
            val key = SELECTED_PAYMENT_CARD
            var value: PaymentCardModel? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<PaymentCardModel?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            val key = SELECTED_PAYMENT_CARD
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<PaymentCardModel?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }


    // Falls back to cash when nothing is stored
    var selectedPaymentMethod: PaymentTypeEnum?
        get() {
            val key = SELECTED_PAYMENT_METHOD
            var value: PaymentTypeEnum? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<PaymentTypeEnum?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            // The getter never returns null despite the nullable type. A missing entry, an
            // unreadable entry, or a stored null (as written by checkIfSameUserReLogged) all read
            // back as CASH.
            return value ?: PaymentTypeEnum.CASH
        }
        set(value) {
            val key = SELECTED_PAYMENT_METHOD
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<PaymentTypeEnum?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    // Falls back to phone when nothing is stored
    var selectedReplacementMethod: RemoteConfig.ReplacementOptionType?
        get() {
            val key = SELECTED_REPLACEMENT_METHOD
            var value: RemoteConfig.ReplacementOptionType? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<RemoteConfig.ReplacementOptionType?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            // As with the payment method, the getter never yields null. Unset, unreadable and
            // reset entries all read back as PHONE.
            return value ?: RemoteConfig.ReplacementOptionType.PHONE
        }
        set(value) {
            val key = SELECTED_REPLACEMENT_METHOD
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<RemoteConfig.ReplacementOptionType?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    /**
     * There is no default here, so callers see three states: true, false, and null when the entry
     * was never written or does not decode.
     */
    var useNewPaymentCard: Boolean?
        get() {
            val key = USE_NEW_PAYMENT_CARD
            var value: Boolean? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<Boolean?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            val key = USE_NEW_PAYMENT_CARD
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<Boolean?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    /**
     * Only the path text is stored, not the file. checkIfSameUserReLogged sets it to null for
     * guests and for a changed id.
     */
    var userAvatarFilePath: String?
        get() {
            val key = USER_AVATAR_FILE_PATH
            var value: String? = null
            try {
                val json = globalPrefs.getStringOrNull(key.name)
                if (json != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<String?>(json)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            val key = USER_AVATAR_FILE_PATH
            try {
                val prefs = globalPrefs
                val name = key.name
                val json = try {
                    getJsonBuilder().encodeToString<String?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, json!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    // Java-style accessors beside the properties, for the callers written that way.
    @JvmName("remoteConfigOf") fun getRemoteConfig() = remoteConfig
    @JvmName("categoriesTreeOf") fun getCategoriesTree() = categoriesTree
}
