package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.base.configs.Configuration
import gr.valdato.kmmsharedmodule.utils.toDomain
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a default, so decoding accepts payloads that omit any key at any
 * depth instead of failing on a missing field.
 */
@Serializable
data class ApiConfiguration(
    val timeslots: Timeslots? = null,
    val auth: Auth? = null,
    val loyalty: Loyalty? = null
) : KmmApiBaseResponse() {
    override fun transform(): Configuration {
        return toDomain()
    }

    @Serializable
    data class Timeslots(
        val shopClosedDates: ArrayList<String>? = null
    )

    @Serializable
    data class Auth(
        val password: Password? = null,
        val verification: Verification? = null,
        val profile: Profile? = null,
        val providers: ArrayList<Provider>? = null
    ) {

        @Serializable
        data class Password(
            val format: Format? = null,
        ) {
            @Serializable
            data class Format(
                val min: Int? = null,
                val max: Int? = null,
                val numeric: Boolean? = null, //numbers
                val uppercase: Boolean? = null, //uppercase
                val symbols: Boolean? = null, //symbols
                val symbolsOrNumeric: Boolean? = null
            )
        }

        @Serializable
        data class Verification(
            val registration: Registration? = null
        ) {
            @Serializable
            data class Registration(
                val otp: Otp? = null,
                val items: ArrayList<Item>? = null
            ) {
                /**
                 * Both timing fields are counted in seconds.
                 */
                @Serializable
                data class Otp(
                    val validForSeconds: Int? = null,
                    val resendAllowedInSeconds: Int? = null,
                    val pattern: Pattern? = null
                ) {
                    /**
                     * This is separate from Loyalty.Pattern, which also has length but adds
                     * character-class flags.
                     */
                    @Serializable
                    data class Pattern(
                        val length: Int? = null,
                    )
                }

                @Serializable
                data class Item(
                    val type: String? = null,
                    val required: Boolean? = null
                )
            }
        }

        @Serializable
        data class Provider(
            val provider: String? = null,
            val active: Boolean? = null
        )

        @Serializable
        data class Profile(
            val registration: Registration? = null
        ) {
            /**
             * This is a different type from Verification.Registration. The two only share a simple
             * name because each is nested.
             */
            @Serializable
            data class Registration(
                val userProperties: ArrayList<UserProperty>? = null
            ) {
                @Serializable
                data class UserProperty(
                    val property: String? = null,
                    val required: Boolean? = null
                )
            }
        }
    }

    /**
     * Unlike every other field, enabled defaults to false, so a payload without the key reads as
     * disabled. An explicit null still decodes to null.
     */
    @Serializable
    data class Loyalty(
        val pattern: Pattern? = null,
        val enabled: Boolean? = false,
        val cardSetOptions: ArrayList<String>? = null
    ) {

        @Serializable
        data class Pattern(
            val length: Int? = null,
            val digits: Boolean? = null,
            val letters: Boolean? = null,
            val symbols: Boolean? = null,
            val upperCase: Boolean? = null
        )
    }
}
