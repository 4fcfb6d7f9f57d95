/*
 * Collects string constants named after user actions across the app: sign-up and login, profile,
 * order history, offers, stores, card payment, delivery choice, cart and checkout, coupons,
 * ratings, sorting, sliders and banners, and bags. Each value is the same text as its constant
 * name, except for the favourites list visit. Because they are const, the literal text is inlined
 * into callers at compile time. Renaming a constant therefore changes no output, while changing a
 * value changes the string every caller uses once it is recompiled.
 */
package gr.valdato.kmmsharedmodule.base.resourceUtils

object FirebaseEventsName {

    /**
     * Account constants come in pairs per method, a register event and a login success event, for
     * email, phone and external login; guest entry has only one.
     */
    const val USER_REGISTER = "USER_REGISTER"
    const val EXTERNAL_LOGIN_SUCCESS = "EXTERNAL_LOGIN_SUCCESS"
    const val USER_REGISTER_WITH_EMAIL_AND_PASSWORD = "USER_REGISTER_WITH_EMAIL_AND_PASSWORD"
    const val EMAIL_AND_PASSWORD_LOGIN_SUCCESS = "EMAIL_AND_PASSWORD_LOGIN_SUCCESS"
    const val PHONE_LOGIN_SUCCESS = "PHONE_LOGIN_SUCCESS"
    const val GUEST_LOGIN = "GUEST_LOGIN"
    const val USER_REGISTER_WITH_PHONE_AND_PASSWORD = "USER_REGISTER_WITH_PHONE_AND_PASSWORD"
    const val PHONE_AND_PASSWORD_LOGIN_SUCCESS = "PHONE_AND_PASSWORD_LOGIN_SUCCESS"
    const val COMPLETE_PROFILE_SUCCESS = "COMPLETE_PROFILE_SUCCESS"
    const val CHANGE_PASSWORD_SUCCESS = "CHANGE_PASSWORD_SUCCESS"
    const val FORGOT_PASSWORD_SUCCESS = "FORGOT_PASSWORD_SUCCESS"
    const val PROFILE_IS_SHOWN = "PROFILE_IS_SHOWN"

    const val ORDER_HISTORY_VISIT =  "ORDER_HISTORY_VISIT"
    const val PREVIOUS_ORDER_VIEW =  "PREVIOUS_ORDER_VIEW"
    /**
     * The added-all event covers a whole previous order at once, while the two constants below
     * cover a single product being added or having its quantity changed.
     */
    const val PREVIOUS_ORDER_ADDED_ALL =  "PREVIOUS_ORDER_ADDED_ALL"
    const val PREVIOUS_ORDER_PRODUCT_ADD =  "PREVIOUS_ORDER_PRODUCT_ADD"
    const val PREVIOUS_ORDER_PRODUCT_QUANTITY_MODIFIED =  "PREVIOUS_ORDER_PRODUCT_QUANTITY_MODIFIED"
    const val OFFERS_VISIT =  "OFFERS_VISIT"
    const val CART_OFFERS_VISIT =  "CART_OFFERS_VISIT"
    const val STORE_LIST_VIEW_VISIT =  "STORE_LIST_VIEW_VISIT"
    const val STORE_MAP_VIEW_VISIT =  "STORE_MAP_VIEW_VISIT"
    /**
     * Unlike every other constant here, the value is not the constant name. Callers using
     * VISIT_FAVS_LIST get the longer text ending in _FROM_MAIN_VIEW, so searching for the constant
     * name will not find the value.
     */
    const val VISIT_FAVS_LIST =  "VISIT_FAVS_LIST_FROM_MAIN_VIEW"

    const val CARD_LOGIN_SUCCESS =  "CARD_LOGIN_SUCCESS"
    /**
     * Fail and success are separate constants, so a caller picks one of the two from the payment
     * outcome rather than passing a flag.
     */
    const val CARD_PAYMENT_FAIL =  "CARD_PAYMENT_FAIL"
    const val CARD_PAYMENT_SUCCESS =  "CARD_PAYMENT_SUCCESS"

    const val FAVORITE_ADDED_TO_CART = "FAVORITE_ADDED_TO_CART"

    //Payment Screen
    const val PAYMENT_TYPE_ONLINE_CARD =  "PAYMENT_TYPE_ONLINE_CARD"
    const val PAYMENT_TYPE_CASH_POS =  "PAYMENT_TYPE_CASH_POS"
    const val PAYMENT_TYPE_NEW_CARD =  "PAYMENT_TYPE_NEW_CARD"

    //Delivery Selection
    const val DELIVERY_TYPE_CHANGED =  "DELIVERY_TYPE_CHANGED"
    const val ADDRESS_CHANGED =  "ADDRESS_CHANGED"
    const val TAKEAWAY_STORE_CHANGE =  "TAKEAWAY_STORE_CHANGE"


    //Cart / Checkout
    const val CART_REACH =  "CART_REACH"
    /**
     * Cart and checkout each have a reach constant and a bounce constant, which lets the two
     * stages be compared on the same terms.
     */
    const val CART_BOUNCE =  "CART_BOUNCE"
    const val CART_OFFER_ADDED =  "CART_OFFER_ADDED"

    const val CHECKOUT_REACH =  "CHECKOUT_REACH"
    const val CHECKOUT_BOUNCE =  "CHECKOUT_BOUNCE"

    //Add Address / Edit Address
    const val NEW_ADDRESS_ADD =  "NEW_ADDRESS_ADD"

    //Checkout Redeem Points
    const val CHECKOUT_REDEEM_POINTS =  "CHECKOUT_REDEEM_POINTS"

    //Order Succ etc
    const val ORDER_SUBMIT_SUCCESS =  "ORDER_SUBMIT_SUCCESS"
    /**
     * The submit fail constant pairs with ORDER_SUBMIT_SUCCESS in the same way as the card payment
     * pair.
     */
    const val ORDER_SUBMIT_FAIL =  "ORDER_SUBMIT_FAIL"

    //order preferences
    const val ORDER_PREF_PHONE_CUSTOMER =  "ORDER_PREF_PHONE_CUSTOMER"
    const val ORDER_PREF_REMOVE_PRODUCT =  "ORDER_PREF_REMOVE_PRODUCT"
    const val ORDER_PREF_REPLACE_WITH_SIMILAR =  "ORDER_PREF_REPLACE_WITH_SIMILAR"
    //Checkout Coupon
    const val CHECKOUT_COUPON_INSERT =  "CHECKOUT_COUPON_INSERT"
    const val CHECKOUT_COUPON_SUCCESS =  "CHECKOUT_COUPON_SUCCESS"

    const val USER_LEFT_PRODUCT_COMMENT =  "USER_LEFT_PRODUCT_COMMENT"
    const val USER_LEFT_IN_APP_RATING =  "USER_LEFT_IN_APP_RATING"

    // Sortings
    const val SORTING_PRICE_ASCEND = "SORTING_PRICE_ASCEND"
    /**
     * Five sorting constants sit in this group, including the default order and price per
     * kilogram.
     */
    const val SORTING_ALPHABET = "SORTING_ALPHABET"
    const val SORTING_PRICE_DESCEND = "SORTING_PRICE_DESCEND"
    const val SORTING_DEFAULT = "SORTING_DEFAULT"
    const val SORTING_PRICE_BY_KG = "SORTING_PRICE_BY_KG"

    //Slider click
    const val SLIDER_CLICK = "SLIDER_CLICK"
    const val BANNER_CLICK = "BANNER_CLICK"
    const val SLIDER_PRODUCT_ADD = "SLIDER_PRODUCT_ADD"
    const val BANNER_PRODUCT_ADD = "BANNER_PRODUCT_ADD"
    const val WHATS_NEW_BOUNCE = "WHATS_NEW_BOUNCE"

    const val THIRD_LEVEL_CATEGORY_SELECTED = "THIRD_LEVEL_CATEGORY_SELECTED"

    //Add / Remove bags
    const val CHECKOUT_ADD_BAGS= "CHECKOUT_ADD_BAGS"
    /**
     * Adding and removing bags use separate constants, not one toggle.
     */
    const val CHECKOUT_REMOVE_BAGS= "CHECKOUT_REMOVE_BAGS"

}
