/*
 * Holds relative endpoint paths for the user API. The two wallet-pass paths sit under a v3 prefix,
 * while the rest use the unversioned /api/users base. Being compile-time constants, they can also
 * be used inside annotations.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.user

object KmmUserApiConstants {
    const val UPDATE_USER: String = "/api/users/update"
    const val GET_USER: String = "/api/users/card"
    const val ADD_LOYALTY_CARD: String = "/api/users/loyaltycard/add"
    const val ADD_LOYALTY_CARD_TO_GOOGLE_WALLET: String =
        "/api/v3/users/mobile-passes/google-wallet"
    const val ADD_LOYALTY_CARD_TO_APPLE_WALLET: String =
        "/api/v3/users/mobile-passes/apple-wallet"
    const val UPDATE_ADDRESS: String = "/api/users/address/update"
    const val DELETE_PAYMENT_CARD: String = "/api/users/cards/delete"
    const val CREATE_ADDRESS: String = "/api/users/address/create"
}
