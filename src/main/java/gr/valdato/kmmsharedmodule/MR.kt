/*
 * Maps resource ids to typed moko resource handles, grouped into one nested object per kind:
 * assets, colors, files, fonts, images, plurals and strings. Each handle is built once, in a val,
 * from an id in R, so callers pass around a stable typed object instead of a bare integer id.
 * Every group extends Container, whose values() finds the group's handles by reflection over that
 * group's own declared fields, keeping only fields whose declared type is exactly the group's
 * element type. Each nested object is a Kotlin object declaration and is initialized on first
 * access, so callers need no setup call and no particular call order before reading a handle or
 * calling values().
 */
package gr.valdato.kmmsharedmodule

import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.FileResource as a_2
import dev.icerock.moko.resources.FontResource as b_2
import dev.icerock.moko.resources.ImageResource as c_2
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.ResourceContainer as d_2
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource as f_2

/**
 * Silences the inspection that flags the explicit public modifiers as redundant, since Kotlin
 * members are public by default; removing the modifiers would not change any visibility here.
 */
@kotlin.Suppress("RedundantVisibilityModifier")
public object MR {
  /**
   * Declares no members, so values() finds no field typed AssetResource and returns an empty list.
   * A handle added later shows up in values() only if its val is declared with exactly that type.
   */
  public object assets : Container<AssetResource>(AssetResource::class.java)

  /**
   * Declares no members either, so values() on this section returns an empty list. Like every
   * section, it passes its element class to Container, which uses that class both to filter fields
   * and to cast their values.
   */
  public object colors : Container<ColorResource>(ColorResource::class.java)

  /**
   * Declares exactly one field typed a_2, so values() here gives a one-element list holding
   * countries.
   */
  public object files : Container<a_2>(a_2::class.java) {
    /**
     * The handle is constructed from R.raw.countries alone. Reading the contents behind it is left
     * to whatever code receives the handle; this object only stores it.
     */
    public val countries: a_2 = a_2(R.raw.countries)
  }

  /**
   * Container.values() reads only fields declared on the section's own class, and this object
   * declares none directly. Its two font handles are fields of the nested roboto object, which
   * does not extend Container and is reached as MR.fonts.roboto.
   */
  public object fonts : Container<b_2>(b_2::class.java) {
    /**
     * Groups two weights under one name. bold and regular are fields of roboto, not of fonts, so
     * the reflection in Container.values() for fonts does not walk into them; a new weight for
     * this family would be added here as another b_2 val.
     */
    public object roboto {
      /**
       * Each weight has its own id; nothing derives one weight from the other, so each must exist
       * under R.font.
       */
      public val bold: b_2 = b_2(R.font.roboto_bold)

      public val regular: b_2 = b_2(R.font.roboto_regular)
    }
  }

  /**
   * Holds twelve image handles, so images.values() returns twelve elements. Their order is
   * whatever Class.getDeclaredFields returns, and the Java API does not promise declaration order,
   * so callers must not rely on an element's position.
   */
  public object images : Container<c_2>(c_2::class.java) {
    /**
     * Each val below wraps one drawable id whose name matches the val name, so a handle can be
     * found in code by the same name the id carries. Changing an id name under R.drawable means
     * changing the matching line here.
     */
    public val add_to_list_icon: c_2 = c_2(R.drawable.add_to_list_icon)

    public val apple_icon: c_2 = c_2(R.drawable.apple_icon)

    public val connect_loyalty_card_image: c_2 = c_2(R.drawable.connect_loyalty_card_image)

    public val facebook_icon: c_2 = c_2(R.drawable.facebook_icon)

    public val favourite_list_icon: c_2 = c_2(R.drawable.favourite_list_icon)

    /**
     * The three sign-in brand icons (google_icon, apple_icon, facebook_icon) are tied to the
     * matching onboarding strings only by name; no code here links an image handle to a string
     * handle.
     */
    public val google_icon: c_2 = c_2(R.drawable.google_icon)

    public val onboarding_illustration: c_2 = c_2(R.drawable.onboarding_illustration)

    public val order_completion_dialog: c_2 = c_2(R.drawable.order_completion_dialog)

    public val smart_list_icon: c_2 = c_2(R.drawable.smart_list_icon)

    public val suggested: c_2 = c_2(R.drawable.suggested)

    public val timeslots_empty_state: c_2 = c_2(R.drawable.timeslots_empty_state)

    public val user_defined_list_icon: c_2 = c_2(R.drawable.user_defined_list_icon)
  }

  /**
   * Declares no members, so values() for plurals is empty, and every count-dependent wording in
   * strings is modeled as separate plain string handles instead of plural entries.
   */
  public object plurals : Container<PluralsResource>(PluralsResource::class.java)

  /**
   * Every val in this object is declared as f_2, the alias imported for StringResource, so each
   * one is returned by strings.values(). A val declared with another type, or written with a
   * custom getter and no backing field, would have no matching field and would be skipped
   * silently.
   */
  public object strings : Container<f_2>(f_2::class.java) {
    /**
     * The four network error texts are independent handles with no shared parent; code that maps a
     * failure to a message has to pick among general_error and the three specific ones itself.
     */
    public val general_error: f_2 = f_2(R.string.general_error)

    public val error_msg_no_internet: f_2 = f_2(R.string.error_msg_no_internet)

    public val error_msg_timeout: f_2 = f_2(R.string.error_msg_timeout)

    public val error_msg_connection: f_2 = f_2(R.string.error_msg_connection)

    public val demo_home_page: f_2 = f_2(R.string.demo_home_page)

    /**
     * The camelCase names here mirror the camelCase ids they wrap; the val name and the id name
     * are kept equal across this object, so renaming one without the other breaks that pairing for
     * readers, not for the code.
     */
    public val loginField: f_2 = f_2(R.string.loginField)

    public val firstName: f_2 = f_2(R.string.firstName)

    public val lastName: f_2 = f_2(R.string.lastName)

    public val phone: f_2 = f_2(R.string.phone)

    public val email: f_2 = f_2(R.string.email)

    public val password: f_2 = f_2(R.string.password)

    public val unavailable_postal: f_2 = f_2(R.string.unavailable_postal)

    public val soon_close_to_you: f_2 = f_2(R.string.soon_close_to_you)

    public val add_new_address: f_2 = f_2(R.string.add_new_address)

    public val add_new_postal: f_2 = f_2(R.string.add_new_postal)

    /**
     * ok and ok_text further down are distinct handles over distinct ids, so changing the text
     * behind one leaves the other unchanged.
     */
    public val ok: f_2 = f_2(R.string.ok)

    public val close: f_2 = f_2(R.string.close)

    public val soonest_today: f_2 = f_2(R.string.soonest_today)

    public val from_your_preferred_store: f_2 = f_2(R.string.from_your_preferred_store)

    public val choose_takeAway_store: f_2 = f_2(R.string.choose_takeAway_store)

    /**
     * A wrapped initializer is formatting only; it still produces one field typed f_2, which
     * values() picks up like any other.
     */
    public val unavailable_products_on_order_message: f_2 =
        f_2(R.string.unavailable_products_on_order_message)

    public val continue_button: f_2 = f_2(R.string.continue_button)

    public val remove_option: f_2 = f_2(R.string.remove_option)

    /**
     * These timeslot labels are separate from today and tomorrow further down; they wrap different
     * ids, so their texts can differ and must be edited separately.
     */
    public val today_timeslot: f_2 = f_2(R.string.today_timeslot)

    public val tomorrow_timeslot: f_2 = f_2(R.string.tomorrow_timeslot)

    public val another_day_timeslot: f_2 = f_2(R.string.another_day_timeslot)

    public val services_header: f_2 = f_2(R.string.services_header)

    public val services_postal_field: f_2 = f_2(R.string.services_postal_field)

    /**
     * Two handles that differ only by the _no_s suffix point at two ids; which one a screen shows
     * is decided where the handle is used, not here.
     */
    public val soonest_delivery_timeslot: f_2 = f_2(R.string.soonest_delivery_timeslot)

    public val soonest_delivery_timeslot_no_s: f_2 =
        f_2(R.string.soonest_delivery_timeslot_no_s)

    public val unavailable_express: f_2 = f_2(R.string.unavailable_express)

    public val unavailable_easy_address: f_2 = f_2(R.string.unavailable_easy_address)

    public val takeaway_selected: f_2 = f_2(R.string.takeaway_selected)

    public val select_address: f_2 = f_2(R.string.select_address)

    public val select_delivery_service: f_2 = f_2(R.string.select_delivery_service)

    public val begin_your_purchases: f_2 = f_2(R.string.begin_your_purchases)

    public val choose_delivery_address: f_2 = f_2(R.string.choose_delivery_address)

    public val no_stores_found: f_2 = f_2(R.string.no_stores_found)

    public val your_addresses: f_2 = f_2(R.string.your_addresses)

    public val no_addresses_found: f_2 = f_2(R.string.no_addresses_found)

    public val insert_address: f_2 = f_2(R.string.insert_address)

    /**
     * The address details screen uses several handles (toolbar, add and edit buttons, titles); add
     * and edit labels are separate, so a screen in edit mode must select
     * address_details_edit_button itself.
     */
    public val address_details_toolbar: f_2 = f_2(R.string.address_details_toolbar)

    public val address_details_add_button: f_2 = f_2(R.string.address_details_add_button)

    public val address_details_edit_button: f_2 = f_2(R.string.address_details_edit_button)

    public val address_type: f_2 = f_2(R.string.address_type)

    public val address_details_title: f_2 = f_2(R.string.address_details_title)

    public val address_details_type_title: f_2 = f_2(R.string.address_details_type_title)

    public val insert_postal_code: f_2 = f_2(R.string.insert_postal_code)

    public val address_title: f_2 = f_2(R.string.address_title)

    public val get_location_help_text: f_2 = f_2(R.string.get_location_help_text)

    public val accessibility_map_blur_image: f_2 =
        f_2(R.string.accessibility_map_blur_image)

    public val get_location_hint: f_2 = f_2(R.string.get_location_hint)

    public val location_add_prompt_hint: f_2 = f_2(R.string.location_add_prompt_hint)

    public val return_button: f_2 = f_2(R.string.return_button)

    public val address_not_full_street: f_2 = f_2(R.string.address_not_full_street)

    public val address_not_full_postalcode: f_2 =
        f_2(R.string.address_not_full_postalcode)

    public val address_confirmation_message: f_2 =
        f_2(R.string.address_confirmation_message)

    public val ok_text: f_2 = f_2(R.string.ok_text)

    public val address_details_comments_tip: f_2 =
        f_2(R.string.address_details_comments_tip)

    /**
     * The address type labels home_text, work_text and other_address_text are plain strings;
     * nothing here maps them to any stored address type value, so that mapping lives with the
     * caller.
     */
    public val save_as_text: f_2 = f_2(R.string.save_as_text)

    public val home_text: f_2 = f_2(R.string.home_text)

    public val work_text: f_2 = f_2(R.string.work_text)

    public val other_address_text: f_2 = f_2(R.string.other_address_text)

    public val enter_address_data: f_2 = f_2(R.string.enter_address_data)

    /**
     * Each address form field has its own hint handle; the matching input_error handles lower down
     * are independent, so adding a field means adding both a hint and any error handles.
     */
    public val street_hint: f_2 = f_2(R.string.street_hint)

    public val street_number_hint: f_2 = f_2(R.string.street_number_hint)

    public val city_hint: f_2 = f_2(R.string.city_hint)

    public val zip_code_hint: f_2 = f_2(R.string.zip_code_hint)

    public val floor_hint: f_2 = f_2(R.string.floor_hint)

    public val doorbell_hint: f_2 = f_2(R.string.doorbell_hint)

    public val phone_hint: f_2 = f_2(R.string.phone_hint)

    public val type: f_2 = f_2(R.string.type)

    public val delete_address: f_2 = f_2(R.string.delete_address)

    public val edit_address: f_2 = f_2(R.string.edit_address)

    public val personal_info: f_2 = f_2(R.string.personal_info)

    public val delivery_addresses: f_2 = f_2(R.string.delivery_addresses)

    public val primary_address_text: f_2 = f_2(R.string.primary_address_text)

    public val payment_cards: f_2 = f_2(R.string.payment_cards)

    public val contact: f_2 = f_2(R.string.contact)

    public val faq: f_2 = f_2(R.string.faq)

    public val terms: f_2 = f_2(R.string.terms)

    public val catalogues: f_2 = f_2(R.string.catalogues)

    public val logout: f_2 = f_2(R.string.logout)

    public val choose_address_search_text: f_2 = f_2(R.string.choose_address_search_text)

    public val user_details_toolbar: f_2 = f_2(R.string.user_details_toolbar)

    public val user_details_greet: f_2 = f_2(R.string.user_details_greet)

    public val delete_user: f_2 = f_2(R.string.delete_user)

    public val delete_user_message: f_2 = f_2(R.string.delete_user_message)

    public val contact_us_header: f_2 = f_2(R.string.contact_us_header)

    public val find_us_on_social: f_2 = f_2(R.string.find_us_on_social)

    public val customer_service_title: f_2 = f_2(R.string.customer_service_title)

    public val customer_service_sub_title: f_2 = f_2(R.string.customer_service_sub_title)

    public val customer_service_text: f_2 = f_2(R.string.customer_service_text)

    public val email_contact_title: f_2 = f_2(R.string.email_contact_title)

    public val email_contact_text: f_2 = f_2(R.string.email_contact_text)

    /**
     * Confirmation dialogs keep title and message as separate handles, so each one can be changed
     * or translated without touching the other.
     */
    public val delete_payment_card_title: f_2 =
        f_2(R.string.delete_payment_card_title)

    public val delete_payment_card_message: f_2 =
        f_2(R.string.delete_payment_card_message)

    /**
     * cancel_button, continue_button and return_button are generic labels separate from the
     * screen-specific button handles; reusing one across screens means sharing one id's text.
     */
    public val cancel_button: f_2 = f_2(R.string.cancel_button)

    public val delivery: f_2 = f_2(R.string.delivery)

    public val save_text: f_2 = f_2(R.string.save_text)

    public val faq_toolbar: f_2 = f_2(R.string.faq_toolbar)

    public val select_address_header: f_2 = f_2(R.string.select_address_header)

    public val delivery_info: f_2 = f_2(R.string.delivery_info)

    public val unavailable_service_for_address: f_2 =
        f_2(R.string.unavailable_service_for_address)

    public val unavailable_timeslots: f_2 = f_2(R.string.unavailable_timeslots)

    public val unavailable_express_for_timeslots: f_2 =
        f_2(R.string.unavailable_express_for_timeslots)

    public val not_supported_message: f_2 = f_2(R.string.not_supported_message)

    public val two_k_products: f_2 = f_2(R.string.two_k_products)

    public val over_10k_products: f_2 = f_2(R.string.over_10k_products)

    public val contact_store_option: f_2 = f_2(R.string.contact_store_option)

    public val navigate_to_store_option: f_2 = f_2(R.string.navigate_to_store_option)

    public val km_short: f_2 = f_2(R.string.km_short)

    public val store_selection_header: f_2 = f_2(R.string.store_selection_header)

    public val categories_header: f_2 = f_2(R.string.categories_header)

    public val products: f_2 = f_2(R.string.products)

    public val order_history_toolbar: f_2 = f_2(R.string.order_history_toolbar)

    public val order_history_empty_state_header: f_2 =
        f_2(R.string.order_history_empty_state_header)

    public val order_history_empty_state_message: f_2 =
        f_2(R.string.order_history_empty_state_message)

    public val order_history_empty_state_button_text: f_2 =
        f_2(R.string.order_history_empty_state_button_text)

    public val order_history_guest_user_empty_state_header: f_2 =
        f_2(R.string.order_history_guest_user_empty_state_header)

    public val order_history_guest_user_message: f_2 =
        f_2(R.string.order_history_guest_user_message)

    /**
     * Two button handles that differ only by a numeric suffix; their placement on screen is set by
     * the caller, since nothing here orders them and values() returns fields in no guaranteed
     * order.
     */
    public val order_history_guest_user_primary_button_1: f_2 =
        f_2(R.string.order_history_guest_user_primary_button_1)

    public val order_history_guest_user_primary_button_2: f_2 =
        f_2(R.string.order_history_guest_user_primary_button_2)

    public val description_title: f_2 = f_2(R.string.description_title)

    public val ingredients_title: f_2 = f_2(R.string.ingredients_title)

    public val instructions_title: f_2 = f_2(R.string.instructions_title)

    public val supplier_info_title: f_2 = f_2(R.string.supplier_info_title)

    public val manufacture_country_title: f_2 = f_2(R.string.manufacture_country_title)

    public val nutrition_table_title: f_2 = f_2(R.string.nutrition_table_title)

    public val nutrition_table_quantity_label: f_2 =
        f_2(R.string.nutrition_table_quantity_label)

    public val per_uom_label: f_2 = f_2(R.string.per_uom_label)

    public val daily_intake_label: f_2 = f_2(R.string.daily_intake_label)

    /**
     * These product detail labels, like the rest, carry no arguments; any placeholder in the text
     * behind an id is filled where the handle is resolved, not in this object.
     */
    public val choose_myo_label: f_2 = f_2(R.string.choose_myo_label)

    public val comment_label: f_2 = f_2(R.string.comment_label)

    public val comment_subtitle: f_2 = f_2(R.string.comment_subtitle)

    public val comment_hint: f_2 = f_2(R.string.comment_hint)

    public val product_preferences_title: f_2 = f_2(R.string.product_preferences_title)

    public val cart_add: f_2 = f_2(R.string.cart_add)

    public val cart_edit: f_2 = f_2(R.string.cart_edit)

    public val cart_remove: f_2 = f_2(R.string.cart_remove)

    public val offer_products_label: f_2 = f_2(R.string.offer_products_label)

    /**
     * The handle holds no position or number; supplying the n is done by whoever formats the text.
     */
    public val select_nth_product: f_2 = f_2(R.string.select_nth_product)

    public val group_offer_product_gift_text: f_2 =
        f_2(R.string.group_offer_product_gift_text)

    public val group_offer_product_add_text: f_2 =
        f_2(R.string.group_offer_product_add_text)

    public val group_offer_product_remove_text: f_2 =
        f_2(R.string.group_offer_product_remove_text)

    public val product_sku: f_2 = f_2(R.string.product_sku)

    public val navigation_home: f_2 = f_2(R.string.navigation_home)

    public val navigation_offers: f_2 = f_2(R.string.navigation_offers)

    public val navigation_categories: f_2 = f_2(R.string.navigation_categories)

    public val navigation_favourites: f_2 = f_2(R.string.navigation_favourites)

    public val navigation_history: f_2 = f_2(R.string.navigation_history)

    public val whats_new_last_item_button_text: f_2 =
        f_2(R.string.whats_new_last_item_button_text)

    public val points: f_2 = f_2(R.string.points)

    public val add_avatar_message: f_2 = f_2(R.string.add_avatar_message)

    public val add_avatar_from_camera: f_2 = f_2(R.string.add_avatar_from_camera)

    public val add_avatar_from_collection: f_2 =
        f_2(R.string.add_avatar_from_collection)

    public val add_avatar_cancel: f_2 = f_2(R.string.add_avatar_cancel)

    public val add_avatar_removal: f_2 = f_2(R.string.add_avatar_removal)

    public val profile_toolbar_title: f_2 = f_2(R.string.profile_toolbar_title)

    /**
     * The profile menu section headers are separate handles from the entries listed under them,
     * such as personal_info and payment_cards above.
     */
    public val profile_menu_personal_details_section: f_2 =
        f_2(R.string.profile_menu_personal_details_section)

    public val profile_menu_support_section: f_2 =
        f_2(R.string.profile_menu_support_section)

    public val payment_cards_toolbar_title: f_2 =
        f_2(R.string.payment_cards_toolbar_title)

    public val categories_tree_toolbar_title: f_2 =
        f_2(R.string.categories_tree_toolbar_title)

    public val payment_cards_empty_state: f_2 = f_2(R.string.payment_cards_empty_state)

    public val choose_store_search_text: f_2 = f_2(R.string.choose_store_search_text)

    public val favourites_header: f_2 = f_2(R.string.favourites_header)

    /**
     * The favourites, order history and lists screens each have their own empty-state and
     * guest-user handles, so changing the wording on one screen does not touch the others.
     */
    public val favourites_empty_state_header: f_2 =
        f_2(R.string.favourites_empty_state_header)

    public val favourites_empty_state_message: f_2 =
        f_2(R.string.favourites_empty_state_message)

    public val favourites_empty_state_button_text: f_2 =
        f_2(R.string.favourites_empty_state_button_text)

    public val favourites_guest_user_message: f_2 =
        f_2(R.string.favourites_guest_user_message)

    public val favourites_guest_user_primary_button_1: f_2 =
        f_2(R.string.favourites_guest_user_primary_button_1)

    public val favourites_guest_user_primary_button_2: f_2 =
        f_2(R.string.favourites_guest_user_primary_button_2)

    public val products_search_hint_on_categories: f_2 =
        f_2(R.string.products_search_hint_on_categories)

    public val products_search_hint_on_products: f_2 =
        f_2(R.string.products_search_hint_on_products)

    public val filters: f_2 = f_2(R.string.filters)

    public val orders_history_details_title: f_2 =
        f_2(R.string.orders_history_details_title)

    public val orders_history_details_order_products_title: f_2 =
        f_2(R.string.orders_history_details_order_products_title)

    /**
     * Count-dependent wording is chosen by picking one of this pair of plain string handles,
     * x_products or single_product, rather than through plurals, which declares no members.
     */
    public val orders_history_details_x_products: f_2 =
        f_2(R.string.orders_history_details_x_products)

    public val orders_history_details_single_product: f_2 =
        f_2(R.string.orders_history_details_single_product)

    public val orders_history_details_add_all_button: f_2 =
        f_2(R.string.orders_history_details_add_all_button)

    public val orders_history_details_no_comment: f_2 =
        f_2(R.string.orders_history_details_no_comment)

    public val orders_history_details_added_all_to_cart_message: f_2 =
        f_2(R.string.orders_history_details_added_all_to_cart_message)

    public val orders_history_details_shop: f_2 =
        f_2(R.string.orders_history_details_shop)

    public val myo_bottomsheet_product_options_header: f_2 =
        f_2(R.string.myo_bottomsheet_product_options_header)

    public val products_filters_toolbar_title: f_2 =
        f_2(R.string.products_filters_toolbar_title)

    /**
     * The filter screen keeps a default label next to each choice group, so a cleared selection
     * can show its own text without reusing a choice's label.
     */
    public val products_filters_third_category_header: f_2 =
        f_2(R.string.products_filters_third_category_header)

    public val products_filters_third_category_default: f_2 =
        f_2(R.string.products_filters_third_category_default)

    public val products_filters_sorting_header: f_2 =
        f_2(R.string.products_filters_sorting_header)

    public val products_filters_sorting_default: f_2 =
        f_2(R.string.products_filters_sorting_default)

    /**
     * The five sorting options are separate handles; the sort they stand for is carried out
     * elsewhere, and these vals only name the texts.
     */
    public val products_filters_sorting_alphabetically: f_2 =
        f_2(R.string.products_filters_sorting_alphabetically)

    public val products_filters_sorting_lowest_price: f_2 =
        f_2(R.string.products_filters_sorting_lowest_price)

    public val products_filters_sorting_highest_price: f_2 =
        f_2(R.string.products_filters_sorting_highest_price)

    public val products_filters_sorting_based_on_kilo: f_2 =
        f_2(R.string.products_filters_sorting_based_on_kilo)

    public val products_filters_sorting_based_on_package: f_2 =
        f_2(R.string.products_filters_sorting_based_on_package)

    public val products_filters_brand_header: f_2 =
        f_2(R.string.products_filters_brand_header)

    public val products_filters_apply_button: f_2 =
        f_2(R.string.products_filters_apply_button)

    public val reached_max_quantity_message: f_2 =
        f_2(R.string.reached_max_quantity_message)

    public val per_piece: f_2 = f_2(R.string.per_piece)

    public val our_categories: f_2 = f_2(R.string.our_categories)

    public val show_all_categories: f_2 = f_2(R.string.show_all_categories)

    public val home_header_choose_store: f_2 = f_2(R.string.home_header_choose_store)

    public val product_details_add_to_cart_button: f_2 =
        f_2(R.string.product_details_add_to_cart_button)

    public val product_details_remove_from_cart_button: f_2 =
        f_2(R.string.product_details_remove_from_cart_button)

    public val product_details_update_cart_button: f_2 =
        f_2(R.string.product_details_update_cart_button)

    public val products_sections_without_category_header: f_2 =
        f_2(R.string.products_sections_without_category_header)

    public val order_button_continue: f_2 = f_2(R.string.order_button_continue)

    public val cart_toolbar_title: f_2 = f_2(R.string.cart_toolbar_title)

    public val cart_empty_state: f_2 = f_2(R.string.cart_empty_state)

    /**
     * Each cart dialog has message, positive and negative handles; the service dialog's negative
     * one is named with services, plural, and must be referred to exactly as written.
     */
    public val cart_dialog_not_available_products_message: f_2 =
        f_2(R.string.cart_dialog_not_available_products_message)

    public val cart_dialog_not_available_products_positive: f_2 =
        f_2(R.string.cart_dialog_not_available_products_positive)

    public val cart_dialog_not_available_products_negative: f_2 =
        f_2(R.string.cart_dialog_not_available_products_negative)

    public val cart_dialog_not_available_service_message: f_2 =
        f_2(R.string.cart_dialog_not_available_service_message)

    public val cart_dialog_not_available_service_positive: f_2 =
        f_2(R.string.cart_dialog_not_available_service_positive)

    public val cart_dialog_not_available_services_negative: f_2 =
        f_2(R.string.cart_dialog_not_available_services_negative)

    public val cart_swipe_to_remove_text: f_2 = f_2(R.string.cart_swipe_to_remove_text)

    public val cart_product_removed_snackbar: f_2 =
        f_2(R.string.cart_product_removed_snackbar)

    public val cart_product_removed_snackbar_action: f_2 =
        f_2(R.string.cart_product_removed_snackbar_action)

    /**
     * The minimum order and free delivery notices each come as an x_amount handle and an _ok
     * handle; the caller picks one depending on whether the threshold is met and supplies the
     * amount itself.
     */
    public val cart_x_amount_for_minimum_order: f_2 =
        f_2(R.string.cart_x_amount_for_minimum_order)

    public val cart_amount_for_minimum_order_ok: f_2 =
        f_2(R.string.cart_amount_for_minimum_order_ok)

    public val cart_x_amount_for_free_delivery: f_2 =
        f_2(R.string.cart_x_amount_for_free_delivery)

    public val cart_amount_for_free_delivery_ok: f_2 =
        f_2(R.string.cart_amount_for_free_delivery_ok)

    public val cart_dialog_exceeded_capacity_message_for_selected_delivery: f_2 =
        f_2(R.string.cart_dialog_exceeded_capacity_message_for_selected_delivery)

    public val checkout_toolbar_title: f_2 = f_2(R.string.checkout_toolbar_title)

    public val checkout_timeslot_selector_header: f_2 =
        f_2(R.string.checkout_timeslot_selector_header)

    public val checkout_timeslot_selector_message: f_2 =
        f_2(R.string.checkout_timeslot_selector_message)

    public val checkout_timeslot_selector_button: f_2 =
        f_2(R.string.checkout_timeslot_selector_button)

    public val service_info: f_2 = f_2(R.string.service_info)

    public val delivery_address: f_2 = f_2(R.string.delivery_address)

    public val pickup_store: f_2 = f_2(R.string.pickup_store)

    public val payment_method: f_2 = f_2(R.string.payment_method)

    public val replacement_method: f_2 = f_2(R.string.replacement_method)

    public val with_new_card: f_2 = f_2(R.string.with_new_card)

    public val pay_with_card: f_2 = f_2(R.string.pay_with_card)

    public val delivery_date_and_time: f_2 = f_2(R.string.delivery_date_and_time)

    public val order_synopsis: f_2 = f_2(R.string.order_synopsis)

    /**
     * The cost breakdown labels are independent; summing the amounts they label is not done here.
     */
    public val products_and_services_cost: f_2 =
        f_2(R.string.products_and_services_cost)

    public val discounts_and_offers: f_2 = f_2(R.string.discounts_and_offers)

    public val bags: f_2 = f_2(R.string.bags)

    public val redeem_points: f_2 = f_2(R.string.redeem_points)

    public val final_cost: f_2 = f_2(R.string.final_cost)

    public val choice: f_2 = f_2(R.string.choice)

    public val choose_day_and_time: f_2 = f_2(R.string.choose_day_and_time)

    public val price_per_bag: f_2 = f_2(R.string.price_per_bag)

    public val payment_upon_delivery: f_2 = f_2(R.string.payment_upon_delivery)

    public val redeem_coupon: f_2 = f_2(R.string.redeem_coupon)

    public val coupon_error_message: f_2 = f_2(R.string.coupon_error_message)

    public val coupon_success_message: f_2 = f_2(R.string.coupon_success_message)

    public val all_shops: f_2 = f_2(R.string.all_shops)

    public val edit_services_toolbar: f_2 = f_2(R.string.edit_services_toolbar)

    public val keep_preferences: f_2 = f_2(R.string.keep_preferences)

    public val invalid_delivery_address: f_2 = f_2(R.string.invalid_delivery_address)

    public val unavailable_take_away_store: f_2 =
        f_2(R.string.unavailable_take_away_store)

    public val products_cost: f_2 = f_2(R.string.products_cost)

    public val shipping_cost: f_2 = f_2(R.string.shipping_cost)

    public val bags_cost: f_2 = f_2(R.string.bags_cost)

    public val offers_discount: f_2 = f_2(R.string.offers_discount)

    public val campaign_discount: f_2 = f_2(R.string.campaign_discount)

    public val total: f_2 = f_2(R.string.total)

    /**
     * Field label, success and error handles for the coupon field are separate from redeem_coupon
     * and the coupon_error_message and coupon_success_message handles above, so both sets exist
     * side by side over different ids.
     */
    public val checkout_coupon_field_label: f_2 =
        f_2(R.string.checkout_coupon_field_label)

    public val checkout_coupon_field_success: f_2 =
        f_2(R.string.checkout_coupon_field_success)

    public val checkout_coupon_field_error: f_2 =
        f_2(R.string.checkout_coupon_field_error)

    public val invoice_selection: f_2 = f_2(R.string.invoice_selection)

    public val existing_invoice_text: f_2 = f_2(R.string.existing_invoice_text)

    public val changed_order_price_title_text: f_2 =
        f_2(R.string.changed_order_price_title_text)

    public val changed_order_price_continue_button_text: f_2 =
        f_2(R.string.changed_order_price_continue_button_text)

    public val changed_order_price_cancel_button_text: f_2 =
        f_2(R.string.changed_order_price_cancel_button_text)

    public val complete_order_button_text: f_2 =
        f_2(R.string.complete_order_button_text)

    /**
     * Success and failure of order completion each have title, message and action handles, three
     * per outcome, so the two outcomes can be worded independently.
     */
    public val order_completion_success_title: f_2 =
        f_2(R.string.order_completion_success_title)

    public val order_completion_success_message: f_2 =
        f_2(R.string.order_completion_success_message)

    public val order_completion_success_action: f_2 =
        f_2(R.string.order_completion_success_action)

    public val order_completion_fail_title: f_2 =
        f_2(R.string.order_completion_fail_title)

    public val order_completion_fail_message: f_2 =
        f_2(R.string.order_completion_fail_message)

    public val order_completion_fail_action: f_2 =
        f_2(R.string.order_completion_fail_action)

    public val invoice_toolbar_title: f_2 = f_2(R.string.invoice_toolbar_title)

    public val invoice_header: f_2 = f_2(R.string.invoice_header)

    /**
     * Each invoice form field has a label handle here and, for most, an _empty error handle
     * further down; the tax id and company phone fields also have a _wrong variant.
     */
    public val invoice_company_name_field: f_2 =
        f_2(R.string.invoice_company_name_field)

    public val invoice_profession_field: f_2 = f_2(R.string.invoice_profession_field)

    public val invoice_tax_id_field: f_2 = f_2(R.string.invoice_tax_id_field)

    public val invoice_doy_field: f_2 = f_2(R.string.invoice_doy_field)

    public val invoice_address_field: f_2 = f_2(R.string.invoice_address_field)

    public val invoice_company_phone_field: f_2 =
        f_2(R.string.invoice_company_phone_field)

    public val invoice_button_text: f_2 = f_2(R.string.invoice_button_text)

    public val offers_title: f_2 = f_2(R.string.offers_title)

    public val search_title: f_2 = f_2(R.string.search_title)

    public val search_suggestions_categories_title: f_2 =
        f_2(R.string.search_suggestions_categories_title)

    public val search_suggestions_for_you_products_title: f_2 =
        f_2(R.string.search_suggestions_for_you_products_title)

    public val search_suggestions_catalog_products_title: f_2 =
        f_2(R.string.search_suggestions_catalog_products_title)

    public val search_suggestions_all_categories: f_2 =
        f_2(R.string.search_suggestions_all_categories)

    public val search_suggestions_into_category: f_2 =
        f_2(R.string.search_suggestions_into_category)

    /**
     * As with order history above, the search result count uses two plain handles, one for the
     * general case and one ending in _single, instead of a plural entry.
     */
    public val search_results_found_snackbar_message: f_2 =
        f_2(R.string.search_results_found_snackbar_message)

    public val search_results_found_snackbar_message_single: f_2 =
        f_2(R.string.search_results_found_snackbar_message_single)

    public val search_results_empty_state_header: f_2 =
        f_2(R.string.search_results_empty_state_header)

    public val search_results_empty_state_button: f_2 =
        f_2(R.string.search_results_empty_state_button)

    public val super_price: f_2 = f_2(R.string.super_price)

    /**
     * Guest-user prompts come as title and text pairs per feature (favourites, profile, checkout,
     * addresses), with the login and register button labels shared across all four.
     */
    public val guest_user_must_login_for_favourites_title: f_2 =
        f_2(R.string.guest_user_must_login_for_favourites_title)

    public val guest_user_must_login_for_favourites_text: f_2 =
        f_2(R.string.guest_user_must_login_for_favourites_text)

    public val guest_user_must_login_button_text: f_2 =
        f_2(R.string.guest_user_must_login_button_text)

    public val guest_user_must_register_button_text: f_2 =
        f_2(R.string.guest_user_must_register_button_text)

    public val guest_user_must_login_for_profile_title: f_2 =
        f_2(R.string.guest_user_must_login_for_profile_title)

    public val guest_user_must_login_for_profile_text: f_2 =
        f_2(R.string.guest_user_must_login_for_profile_text)

    public val guest_user_must_login_for_checkout_title: f_2 =
        f_2(R.string.guest_user_must_login_for_checkout_title)

    public val guest_user_must_login_for_checkout_text: f_2 =
        f_2(R.string.guest_user_must_login_for_checkout_text)

    public val guest_user_must_login_for_addresses_title: f_2 =
        f_2(R.string.guest_user_must_login_for_addresses_title)

    public val guest_user_must_login_for_addresses_text: f_2 =
        f_2(R.string.guest_user_must_login_for_addresses_text)

    public val order_product_item_remove_button: f_2 =
        f_2(R.string.order_product_item_remove_button)

    public val order_product_item_add_button: f_2 =
        f_2(R.string.order_product_item_add_button)

    public val order_product_item_change_button: f_2 =
        f_2(R.string.order_product_item_change_button)

    /**
     * The seven weekday names are independent fields; an index-to-day mapping has to be built by
     * the caller, since values() returns them mixed with every other string and in no guaranteed
     * order.
     */
    public val monday: f_2 = f_2(R.string.monday)

    public val tuesday: f_2 = f_2(R.string.tuesday)

    public val wednesday: f_2 = f_2(R.string.wednesday)

    public val thursday: f_2 = f_2(R.string.thursday)

    public val friday: f_2 = f_2(R.string.friday)

    public val saturday: f_2 = f_2(R.string.saturday)

    public val sunday: f_2 = f_2(R.string.sunday)

    /**
     * Short weekday forms pair with the full ones above by name only; nothing links
     * monday_shortcut to monday in code.
     */
    public val monday_shortcut: f_2 = f_2(R.string.monday_shortcut)

    public val tuesday_shortcut: f_2 = f_2(R.string.tuesday_shortcut)

    public val wednesday_shortcut: f_2 = f_2(R.string.wednesday_shortcut)

    public val thursday_shortcut: f_2 = f_2(R.string.thursday_shortcut)

    public val friday_shortcut: f_2 = f_2(R.string.friday_shortcut)

    public val saturday_shortcut: f_2 = f_2(R.string.saturday_shortcut)

    public val sunday_shortcut: f_2 = f_2(R.string.sunday_shortcut)

    /**
     * today and tomorrow here are different ids from today_timeslot and tomorrow_timeslot above,
     * so editing one pair leaves the other untouched.
     */
    public val today: f_2 = f_2(R.string.today)

    public val tomorrow: f_2 = f_2(R.string.tomorrow)

    /**
     * The twelve month handles follow the same rule as the weekdays: no index, no ordering, just
     * one val per month.
     */
    public val january: f_2 = f_2(R.string.january)

    public val february: f_2 = f_2(R.string.february)

    public val march: f_2 = f_2(R.string.march)

    public val april: f_2 = f_2(R.string.april)

    public val may: f_2 = f_2(R.string.may)

    public val june: f_2 = f_2(R.string.june)

    public val july: f_2 = f_2(R.string.july)

    public val august: f_2 = f_2(R.string.august)

    public val september: f_2 = f_2(R.string.september)

    public val october: f_2 = f_2(R.string.october)

    public val november: f_2 = f_2(R.string.november)

    public val december: f_2 = f_2(R.string.december)

    /**
     * Ten ordinal handles run from first to tenth; there is no handle past tenth, so a caller
     * turning a position into an ordinal has to handle positions above ten on its own.
     */
    public val numeric_order_first: f_2 = f_2(R.string.numeric_order_first)

    public val numeric_order_second: f_2 = f_2(R.string.numeric_order_second)

    public val numeric_order_third: f_2 = f_2(R.string.numeric_order_third)

    public val numeric_order_fourth: f_2 = f_2(R.string.numeric_order_fourth)

    public val numeric_order_fifth: f_2 = f_2(R.string.numeric_order_fifth)

    public val numeric_order_sixth: f_2 = f_2(R.string.numeric_order_sixth)

    public val numeric_order_seventh: f_2 = f_2(R.string.numeric_order_seventh)

    public val numeric_order_eighth: f_2 = f_2(R.string.numeric_order_eighth)

    public val numeric_order_ninth: f_2 = f_2(R.string.numeric_order_ninth)

    public val numeric_order_tenth: f_2 = f_2(R.string.numeric_order_tenth)

    /**
     * Each of the four units kg, lt, pc and set has the same five handles: singular value, plural
     * value, sub value, unit shortcut and sub-unit shortcut. Singular and plural are plain strings
     * here, so choosing between them for a quantity is the caller's job.
     */
    public val kg_singular_value: f_2 = f_2(R.string.kg_singular_value)

    public val kg_plural_value: f_2 = f_2(R.string.kg_plural_value)

    public val kg_sub_value: f_2 = f_2(R.string.kg_sub_value)

    public val kg_uom_shortcut: f_2 = f_2(R.string.kg_uom_shortcut)

    public val kg_sub_uom_shortcut: f_2 = f_2(R.string.kg_sub_uom_shortcut)

    /**
     * Same five-handle pattern as kg, for lt.
     */
    public val lt_singular_value: f_2 = f_2(R.string.lt_singular_value)

    public val lt_plural_value: f_2 = f_2(R.string.lt_plural_value)

    public val lt_sub_value: f_2 = f_2(R.string.lt_sub_value)

    public val lt_uom_shortcut: f_2 = f_2(R.string.lt_uom_shortcut)

    public val lt_sub_uom_shortcut: f_2 = f_2(R.string.lt_sub_uom_shortcut)

    /**
     * Same five-handle pattern, for pc; the per_piece handle above is a separate id.
     */
    public val pc_singular_value: f_2 = f_2(R.string.pc_singular_value)

    public val pc_plural_value: f_2 = f_2(R.string.pc_plural_value)

    public val pc_sub_value: f_2 = f_2(R.string.pc_sub_value)

    public val pc_uom_shortcut: f_2 = f_2(R.string.pc_uom_shortcut)

    public val pc_sub_uom_shortcut: f_2 = f_2(R.string.pc_sub_uom_shortcut)

    /**
     * Same five-handle pattern, for set.
     */
    public val set_singular_value: f_2 = f_2(R.string.set_singular_value)

    public val set_plural_value: f_2 = f_2(R.string.set_plural_value)

    public val set_sub_value: f_2 = f_2(R.string.set_sub_value)

    public val set_uom_shortcut: f_2 = f_2(R.string.set_uom_shortcut)

    public val set_sub_uom_shortcut: f_2 = f_2(R.string.set_sub_uom_shortcut)

    /**
     * The catch-all category labels for products and offers are separate ids, so the two lists can
     * name their all entry differently.
     */
    public val products_category_all: f_2 = f_2(R.string.products_category_all)

    public val offers_category_all: f_2 = f_2(R.string.offers_category_all)

    public val special_offers_category: f_2 = f_2(R.string.special_offers_category)

    /**
     * The no-internet screen handles are distinct from error_msg_no_internet at the top of this
     * object, so a screen and an error message can word the same condition differently.
     */
    public val no_internet_toolbar_title: f_2 = f_2(R.string.no_internet_toolbar_title)

    public val no_internet_title: f_2 = f_2(R.string.no_internet_title)

    public val no_internet_message: f_2 = f_2(R.string.no_internet_message)

    /**
     * Validation messages come in per-field variants such as _empty, _wrong, _min_2_chars and
     * _special_chars; no check is made here, each val only names the text for a check made
     * elsewhere.
     */
    public val input_error_name_empty: f_2 = f_2(R.string.input_error_name_empty)

    public val input_error_name_min_2_chars: f_2 =
        f_2(R.string.input_error_name_min_2_chars)

    public val input_error_name_special_chars: f_2 =
        f_2(R.string.input_error_name_special_chars)

    public val input_error_surname_empty: f_2 =
        f_2(R.string.input_error_surname_empty)

    public val input_error_surname_min_2_chars: f_2 =
        f_2(R.string.input_error_surname_min_2_chars)

    public val input_error_surname_special_chars: f_2 =
        f_2(R.string.input_error_surname_special_chars)

    public val input_error_phone_empty: f_2 = f_2(R.string.input_error_phone_empty)

    public val input_error_phone_wrong: f_2 = f_2(R.string.input_error_phone_wrong)

    public val input_error_email_empty: f_2 = f_2(R.string.input_error_email_empty)

    public val input_error_email_wrong: f_2 = f_2(R.string.input_error_email_wrong)

    public val input_error_company_name_empty: f_2 =
        f_2(R.string.input_error_company_name_empty)

    public val input_error_profession_empty: f_2 =
        f_2(R.string.input_error_profession_empty)

    public val input_error_tax_id_empty: f_2 = f_2(R.string.input_error_tax_id_empty)

    public val input_error_tax_id_wrong: f_2 = f_2(R.string.input_error_tax_id_wrong)

    public val input_error_doy_empty: f_2 = f_2(R.string.input_error_doy_empty)

    public val input_error_address_empty: f_2 = f_2(R.string.input_error_address_empty)

    public val input_error_company_phone_empty: f_2 =
        f_2(R.string.input_error_company_phone_empty)

    public val input_error_company_phone_wrong: f_2 =
        f_2(R.string.input_error_company_phone_wrong)

    public val input_error_street_name_empty: f_2 =
        f_2(R.string.input_error_street_name_empty)

    public val input_error_street_number_empty: f_2 =
        f_2(R.string.input_error_street_number_empty)

    public val input_error_city_empty: f_2 = f_2(R.string.input_error_city_empty)

    public val input_error_zip_code_empty: f_2 = f_2(R.string.input_error_zip_code_empty)

    public val input_error_zip_code_wrong: f_2 = f_2(R.string.input_error_zip_code_wrong)

    public val input_error_name_at_bell_empty: f_2 =
        f_2(R.string.input_error_name_at_bell_empty)

    public val input_error_floor_empty: f_2 = f_2(R.string.input_error_floor_empty)

    public val input_error_contact_phone_empty: f_2 =
        f_2(R.string.input_error_contact_phone_empty)

    public val input_error_contact_phone_wrong: f_2 =
        f_2(R.string.input_error_contact_phone_wrong)

    /**
     * input_error_password_empty is separate from the password_validation rule handles that
     * follow; an empty field and an unmet rule show different texts.
     */
    public val input_error_password_empty: f_2 =
        f_2(R.string.input_error_password_empty)

    /**
     * Each password rule has its own handle, so adding a rule means adding one val here and one id
     * under R.string with the same name.
     */
    public val password_validation_length: f_2 =
        f_2(R.string.password_validation_length)

    public val password_validation_number: f_2 =
        f_2(R.string.password_validation_number)

    public val password_validation_uppercase: f_2 =
        f_2(R.string.password_validation_uppercase)

    public val password_validation_symbol: f_2 =
        f_2(R.string.password_validation_symbol)

    public val password_validation_symbol_or_number: f_2 =
        f_2(R.string.password_validation_symbol_or_number)

    /**
     * The loyalty card flip texts are split into two numbered handles; which side shows which is
     * decided by the caller.
     */
    public val user_loyalty_card_flip_text_1: f_2 =
        f_2(R.string.user_loyalty_card_flip_text_1)

    public val user_loyalty_card_flip_text_2: f_2 =
        f_2(R.string.user_loyalty_card_flip_text_2)

    public val forgot_password_toolbar: f_2 = f_2(R.string.forgot_password_toolbar)

    /**
     * Forgot-password wording comes in matching _for_email and _for_phone pairs for header, hint
     * and info, so the flow picks one member of each pair based on the contact type in use.
     */
    public val forgot_password_header_for_email: f_2 =
        f_2(R.string.forgot_password_header_for_email)

    public val forgot_password_header_for_phone: f_2 =
        f_2(R.string.forgot_password_header_for_phone)

    public val forgot_password_input_hint_for_email: f_2 =
        f_2(R.string.forgot_password_input_hint_for_email)

    public val forgot_password_input_hint_for_phone: f_2 =
        f_2(R.string.forgot_password_input_hint_for_phone)

    public val forgot_password_info_for_email: f_2 =
        f_2(R.string.forgot_password_info_for_email)

    public val forgot_password_info_for_phone: f_2 =
        f_2(R.string.forgot_password_info_for_phone)

    public val reset_password_toolbar: f_2 = f_2(R.string.reset_password_toolbar)

    public val reset_password_header: f_2 = f_2(R.string.reset_password_header)

    public val reset_password_input_hint: f_2 =
        f_2(R.string.reset_password_input_hint)

    public val reset_password_success_toolbar: f_2 =
        f_2(R.string.reset_password_success_toolbar)

    public val reset_password_success_message: f_2 =
        f_2(R.string.reset_password_success_message)

    /**
     * The success info is split across two handles; joining them, including any spacing between
     * the parts, is left to the caller.
     */
    public val reset_password_success_info_part_1: f_2 =
        f_2(R.string.reset_password_success_info_part_1)

    public val reset_password_success_info_part_2: f_2 =
        f_2(R.string.reset_password_success_info_part_2)

    public val reset_password_success_button: f_2 =
        f_2(R.string.reset_password_success_button)

    /**
     * Toolbar and header each have a new_user and an existing_user variant, while the button
     * handle is shared by both cases.
     */
    public val complete_profile_toolbar_new_user: f_2 =
        f_2(R.string.complete_profile_toolbar_new_user)

    public val complete_profile_toolbar_existing_user: f_2 =
        f_2(R.string.complete_profile_toolbar_existing_user)

    public val complete_profile_header_new_user: f_2 =
        f_2(R.string.complete_profile_header_new_user)

    public val complete_profile_header_existing_user: f_2 =
        f_2(R.string.complete_profile_header_existing_user)

    public val complete_profile_button: f_2 = f_2(R.string.complete_profile_button)

    /**
     * The three loyalty card choices on the complete-profile screen (new, existing, skip) are
     * separate handles from the connect_loyalty_card handles further down.
     */
    public val complete_profile_new_loyalty_card: f_2 =
        f_2(R.string.complete_profile_new_loyalty_card)

    public val complete_profile_existing_loyalty_card: f_2 =
        f_2(R.string.complete_profile_existing_loyalty_card)

    public val complete_profile_skip_loyalty_card: f_2 =
        f_2(R.string.complete_profile_skip_loyalty_card)

    public val complete_profile_form_title: f_2 =
        f_2(R.string.complete_profile_form_title)

    public val complete_profile_loyalty_card_title: f_2 =
        f_2(R.string.complete_profile_loyalty_card_title)

    public val external_login_toolbar: f_2 = f_2(R.string.external_login_toolbar)

    public val external_register_toolbar: f_2 = f_2(R.string.external_register_toolbar)

    /**
     * Login and register each get the same set: title, google, apple, facebook, email and phone
     * options, plus email_info and phone_info. The two sets wrap different ids, so login and
     * register wording can differ per method.
     */
    public val onboarding_bottomsheet_login_title: f_2 =
        f_2(R.string.onboarding_bottomsheet_login_title)

    public val onboarding_login_with_google: f_2 =
        f_2(R.string.onboarding_login_with_google)

    public val onboarding_login_with_apple: f_2 =
        f_2(R.string.onboarding_login_with_apple)

    public val onboarding_login_with_facebook: f_2 =
        f_2(R.string.onboarding_login_with_facebook)

    public val onboarding_login_with_email: f_2 =
        f_2(R.string.onboarding_login_with_email)

    public val onboarding_login_with_phone: f_2 =
        f_2(R.string.onboarding_login_with_phone)

    public val onboarding_login_email_info: f_2 =
        f_2(R.string.onboarding_login_email_info)

    public val onboarding_login_phone_info: f_2 =
        f_2(R.string.onboarding_login_phone_info)

    public val onboarding_bottomsheet_register_title: f_2 =
        f_2(R.string.onboarding_bottomsheet_register_title)

    public val onboarding_register_with_google: f_2 =
        f_2(R.string.onboarding_register_with_google)

    public val onboarding_register_with_apple: f_2 =
        f_2(R.string.onboarding_register_with_apple)

    public val onboarding_register_with_facebook: f_2 =
        f_2(R.string.onboarding_register_with_facebook)

    public val onboarding_register_with_email: f_2 =
        f_2(R.string.onboarding_register_with_email)

    public val onboarding_register_with_phone: f_2 =
        f_2(R.string.onboarding_register_with_phone)

    public val onboarding_register_email_info: f_2 =
        f_2(R.string.onboarding_register_email_info)

    public val onboarding_register_phone_info: f_2 =
        f_2(R.string.onboarding_register_phone_info)

    public val forgot_password_text: f_2 = f_2(R.string.forgot_password_text)

    public val connect_loyalty_card_toolbar: f_2 =
        f_2(R.string.connect_loyalty_card_toolbar)

    public val connect_loyalty_card_header: f_2 =
        f_2(R.string.connect_loyalty_card_header)

    public val connect_loyalty_card_field_label: f_2 =
        f_2(R.string.connect_loyalty_card_field_label)

    public val connect_loyalty_card_button: f_2 =
        f_2(R.string.connect_loyalty_card_button)

    public val connect_loyalty_card_info: f_2 =
        f_2(R.string.connect_loyalty_card_info)

    public val connect_loyalty_card_wrong: f_2 =
        f_2(R.string.connect_loyalty_card_wrong)

    /**
     * The one-time code screen has header variants for email and phone; resend has an enabled, a
     * disabled and a confirmation handle, so each resend state has its own text.
     */
    public val otp_toolbar: f_2 = f_2(R.string.otp_toolbar)

    public val otp_header_email: f_2 = f_2(R.string.otp_header_email)

    public val otp_header_phone: f_2 = f_2(R.string.otp_header_phone)

    public val otp_button: f_2 = f_2(R.string.otp_button)

    public val otp_resend: f_2 = f_2(R.string.otp_resend)

    public val otp_resend_disabled: f_2 = f_2(R.string.otp_resend_disabled)

    public val otp_resend_confirmation: f_2 = f_2(R.string.otp_resend_confirmation)

    public val otp_error: f_2 = f_2(R.string.otp_error)

    public val otp_session_title: f_2 = f_2(R.string.otp_session_title)

    /**
     * The session messages have email-registration, phone-registration and generic variants; the
     * caller falls back to the generic one when neither registration case applies.
     */
    public val otp_session_message_for_email_registration: f_2 =
        f_2(R.string.otp_session_message_for_email_registration)

    public val otp_session_message_for_phone_registration: f_2 =
        f_2(R.string.otp_session_message_for_phone_registration)

    public val otp_session_message_generic: f_2 =
        f_2(R.string.otp_session_message_generic)

    public val otp_session_button: f_2 = f_2(R.string.otp_session_button)

    /**
     * change_password_external_message and change_password_external_info are separate from the
     * regular labels, so an account that signs in through an outside provider can be shown
     * different text.
     */
    public val change_password_toolbar: f_2 = f_2(R.string.change_password_toolbar)

    public val change_password_current_password_label: f_2 =
        f_2(R.string.change_password_current_password_label)

    public val change_password_new_password_label: f_2 =
        f_2(R.string.change_password_new_password_label)

    public val change_password_button: f_2 = f_2(R.string.change_password_button)

    public val change_password_forgot_password: f_2 =
        f_2(R.string.change_password_forgot_password)

    public val change_password_external_message: f_2 =
        f_2(R.string.change_password_external_message)

    public val change_password_external_info: f_2 =
        f_2(R.string.change_password_external_info)

    public val change_password_success_message: f_2 =
        f_2(R.string.change_password_success_message)

    public val country_code_picker_toolbar: f_2 =
        f_2(R.string.country_code_picker_toolbar)

    public val country_code_picker_search_hint: f_2 =
        f_2(R.string.country_code_picker_search_hint)

    /**
     * The delivery options flow keeps one title handle per step (services, addresses, stores,
     * timeslots) plus its own toolbar and button handles.
     */
    public val delivery_options_addresses_add_address: f_2 =
        f_2(R.string.delivery_options_addresses_add_address)

    public val delivery_options_addresses_change_postal_code: f_2 =
        f_2(R.string.delivery_options_addresses_change_postal_code)

    public val delivery_options_stores_show_All: f_2 =
        f_2(R.string.delivery_options_stores_show_All)

    public val delivery_options_button: f_2 = f_2(R.string.delivery_options_button)

    public val delivery_options_toolbar: f_2 = f_2(R.string.delivery_options_toolbar)

    public val delivery_options_services_title: f_2 =
        f_2(R.string.delivery_options_services_title)

    public val delivery_options_addresses_title: f_2 =
        f_2(R.string.delivery_options_addresses_title)

    public val delivery_options_stores_title: f_2 =
        f_2(R.string.delivery_options_stores_title)

    public val delivery_options_timeslots_title: f_2 =
        f_2(R.string.delivery_options_timeslots_title)

    /**
     * Address status and address info come as two parallel sets of three states: served, not
     * served and store unavailability. Each state has one status handle and one info handle.
     */
    public val delivery_options_address_status_served: f_2 =
        f_2(R.string.delivery_options_address_status_served)

    public val delivery_options_address_status_not_served: f_2 =
        f_2(R.string.delivery_options_address_status_not_served)

    public val delivery_options_address_status_store_unavailability: f_2 =
        f_2(R.string.delivery_options_address_status_store_unavailability)

    public val delivery_options_address_info_served: f_2 =
        f_2(R.string.delivery_options_address_info_served)

    public val delivery_options_address_info_not_served: f_2 =
        f_2(R.string.delivery_options_address_info_not_served)

    public val delivery_options_address_info_store_unavailability: f_2 =
        f_2(R.string.delivery_options_address_info_store_unavailability)

    /**
     * Four store states (open, full, closed, closing soon) each get one handle; mapping a store's
     * data to one of them is not done here.
     */
    public val delivery_options_store_status_open: f_2 =
        f_2(R.string.delivery_options_store_status_open)

    public val delivery_options_store_status_full: f_2 =
        f_2(R.string.delivery_options_store_status_full)

    public val delivery_options_store_status_closed: f_2 =
        f_2(R.string.delivery_options_store_status_closed)

    public val delivery_options_store_status_closing_soon: f_2 =
        f_2(R.string.delivery_options_store_status_closing_soon)

    /**
     * Three timeslot states (fully booked, small capacity, available) each get one handle.
     */
    public val delivery_options_timeslot_status_fully_booked: f_2 =
        f_2(R.string.delivery_options_timeslot_status_fully_booked)

    public val delivery_options_timeslot_status_small_capacity: f_2 =
        f_2(R.string.delivery_options_timeslot_status_small_capacity)

    public val delivery_options_timeslot_status_available: f_2 =
        f_2(R.string.delivery_options_timeslot_status_available)

    public val delivery_options_timeslots_empty_state_title: f_2 =
        f_2(R.string.delivery_options_timeslots_empty_state_title)

    public val delivery_options_timeslots_empty_state_subtitle: f_2 =
        f_2(R.string.delivery_options_timeslots_empty_state_subtitle)

    public val lists_header: f_2 = f_2(R.string.lists_header)

    public val lists_title: f_2 = f_2(R.string.lists_title)

    public val lists_floating_button_text: f_2 = f_2(R.string.lists_floating_button_text)

    /**
     * Snackbar texts keep message and action as separate handles, so the action label can change
     * without touching the message.
     */
    public val list_deletion_snackbar_message: f_2 =
        f_2(R.string.list_deletion_snackbar_message)

    public val list_deletion_snackbar_action: f_2 =
        f_2(R.string.list_deletion_snackbar_action)

    public val list_products_added_to_cart_snackbar_action: f_2 =
        f_2(R.string.list_products_added_to_cart_snackbar_action)

    public val lists_empty_state_header: f_2 = f_2(R.string.lists_empty_state_header)

    public val lists_empty_state_text_guest: f_2 =
        f_2(R.string.lists_empty_state_text_guest)

    public val lists_guest_user_primary_button_1: f_2 =
        f_2(R.string.lists_guest_user_primary_button_1)

    public val lists_guest_user_primary_button_2: f_2 =
        f_2(R.string.lists_guest_user_primary_button_2)

    public val lists_empty_state_text: f_2 = f_2(R.string.lists_empty_state_text)

    public val lists_number_of_products: f_2 = f_2(R.string.lists_number_of_products)

    /**
     * The deletion and add-all bottom sheets each have title, text, confirm and abort handles,
     * four per sheet.
     */
    public val deletion_bottomsheet_title: f_2 =
        f_2(R.string.deletion_bottomsheet_title)

    public val deletion_bottomsheet_text: f_2 = f_2(R.string.deletion_bottomsheet_text)

    public val deletion_bottomsheet_abort_text: f_2 =
        f_2(R.string.deletion_bottomsheet_abort_text)

    public val deletion_bottomsheet_confirm_text: f_2 =
        f_2(R.string.deletion_bottomsheet_confirm_text)

    public val add_all_products_bottomsheet_title: f_2 =
        f_2(R.string.add_all_products_bottomsheet_title)

    public val add_all_products_bottomsheet_text: f_2 =
        f_2(R.string.add_all_products_bottomsheet_text)

    public val add_all_products_bottomsheet_confirm_text: f_2 =
        f_2(R.string.add_all_products_bottomsheet_confirm_text)

    public val add_all_products_bottomsheet_abort_text: f_2 =
        f_2(R.string.add_all_products_bottomsheet_abort_text)

    public val empty_list_header: f_2 = f_2(R.string.empty_list_header)

    public val empty_list_text: f_2 = f_2(R.string.empty_list_text)

    public val empty_list_guest_text: f_2 = f_2(R.string.empty_list_guest_text)

    public val empty_list_go_to_catalogue_button: f_2 =
        f_2(R.string.empty_list_go_to_catalogue_button)

    public val lists_bottomsheet_title: f_2 = f_2(R.string.lists_bottomsheet_title)

    public val lists_bottomsheet_text: f_2 = f_2(R.string.lists_bottomsheet_text)

    public val lists_bottomsheet_add_new_list: f_2 =
        f_2(R.string.lists_bottomsheet_add_new_list)

    public val list_name_label: f_2 = f_2(R.string.list_name_label)

    public val create_list_toolbar: f_2 = f_2(R.string.create_list_toolbar)

    public val create_list_text: f_2 = f_2(R.string.create_list_text)

    public val create_list_button: f_2 = f_2(R.string.create_list_button)

    public val rename_list_toolbar: f_2 = f_2(R.string.rename_list_toolbar)

    public val rename_list_text: f_2 = f_2(R.string.rename_list_text)

    public val rename_list_button: f_2 = f_2(R.string.rename_list_button)

    public val delete_list: f_2 = f_2(R.string.delete_list)

    public val add_products_to_empty_list: f_2 = f_2(R.string.add_products_to_empty_list)

    public val list_floating_button: f_2 = f_2(R.string.list_floating_button)

    /**
     * List name validation has separate handles for an empty name and a duplicate name; the
     * duplicate check itself happens elsewhere.
     */
    public val list_name_empty_error: f_2 = f_2(R.string.list_name_empty_error)

    public val list_name_duplicate_name_error: f_2 =
        f_2(R.string.list_name_duplicate_name_error)

    public val list_details_add_all_button_text: f_2 =
        f_2(R.string.list_details_add_all_button_text)

    public val list_changes_have_been_made: f_2 =
        f_2(R.string.list_changes_have_been_made)

    public val list_details_number_of_products_header: f_2 =
        f_2(R.string.list_details_number_of_products_header)

    public val cart_lists_button_text: f_2 = f_2(R.string.cart_lists_button_text)

    /**
     * Unrelated to lists, this and the next handle sit at the end of the object; a new string
     * handle can go at any position, since the order of values() is not guaranteed to follow
     * declaration order anyway.
     */
    public val expired_session_message: f_2 = f_2(R.string.expired_session_message)

    /**
     * The number in this name is part of the id name and must match R.string exactly; the handle,
     * like the rest, carries no argument.
     */
    public val lowest_price_of_product_in_last_30_days: f_2 =
        f_2(R.string.lowest_price_of_product_in_last_30_days)
  }

  /**
   * moko's ResourceContainer for the sections above: values() lists the section's own resource
   * properties, read from its fields.
   */
  public abstract class Container<T : Any>(private val type: Class<T>) : d_2<T> {
    /**
     * Each section object gets its own ResourcePlatformDetails instance, created when that section
     * is first initialized. It is the member ResourceContainer requires; nothing in this class
     * reads it.
     */
    override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

    /**
     * Walks the runtime class of the receiver, such as MR.strings, not Container, and keeps only
     * fields whose declared type equals type exactly, so a field declared as a subtype or
     * supertype is dropped. isAccessible is set because Kotlin keeps each val's backing field
     * private; without it Field.get would throw IllegalAccessException. type.cast then turns the
     * Object returned by Field.get into T. Example: for MR.files, only countries passes the
     * filter, giving a one-element list. A new list is built on every call, in whatever order
     * getDeclaredFields returns.
     */
    override fun values(): List<T> = javaClass.declaredFields
        .filter { it.type == type }
        .map { field -> field.isAccessible = true; type.cast(field.get(this)) }
  }
}
