/*
 * Pairs each guest case with the title and message resources of the login sheet. The texts are
 * looked up on every read, in the language current at that moment.
 */
package gr.valdato.kmmsharedmodule.enums

import dev.icerock.moko.resources.StringResource
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString

/**
 * What a guest tried to reach when the login bottom sheet is shown: the lists or the profile.
 * title and message are the sheet's texts for that case.
 */
enum class GuestBottomSheetType(private val titleRes: StringResource, private val messageRes: StringResource) {
    LIST(MR.strings.guest_user_must_login_for_favourites_title, MR.strings.guest_user_must_login_for_favourites_text),
    PROFILE(MR.strings.guest_user_must_login_for_profile_title, MR.strings.guest_user_must_login_for_profile_text);

    /**
     * Not cached, so a language change shows on the next read.
     */
    val title: String
        get() = getString(titleRes)

    val message: String
        get() = getString(messageRes)
}
