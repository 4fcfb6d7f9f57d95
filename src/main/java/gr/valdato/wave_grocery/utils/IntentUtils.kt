/*
 * Extension helpers that pass a phone number, address or location to another app through implicit
 * intents. Each builds a URI from its inputs and calls startActivity on the receiving Context. The
 * wrappers give Java callers plain static forms of the same calls.
 */
package gr.valdato.wave_grocery.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the dialer with the number filled in; a null or blank number opens nothing.
 */
fun Context.callNumber(phone: String?) {
    if (phone.isNullOrBlank()) return
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone.trim()}")))
}

/**
 * The JVM name is needed because the extension already compiles to the static callNumber(Context,
 * String). Without a distinct name the two would clash.
 */
@JvmName("callNumberOn")
fun callNumber(context: Context, phone: String?) = context.callNumber(phone)

/**
 * Opens a mail app with the address as recipient; a null or blank address opens nothing.
 */
fun Context.sendEmail(email: String?) {
    if (email.isNullOrBlank()) return
    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${email.trim()}")))
}

@JvmName("sendEmailOn")
fun sendEmail(context: Context, email: String?) = context.sendEmail(email)

/**
 * Opens a maps app at the shop's coordinates, labelled with its name; without coordinates nothing
 * opens.
 */
fun Context.navigateToShop(name: String?, latitude: Double?, longitude: Double?) {
    if (latitude == null || longitude == null) return
    val label = Uri.encode(name ?: "")
    // With latitude 37.9, longitude 23.7 and name A&B, the URI becomes
    // geo:37.9,23.7?q=37.9,23.7(A%26B). Encoding the label keeps characters such as & from
    // breaking the query.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($label)")))
}

/**
 * Opens this app's page in the Play Store app, or on the web when the store app is missing.
 */
fun Context.navigateToGooglePlayStore() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}
