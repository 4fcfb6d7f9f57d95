/*
 * Lets any Android Context resolve shared text, from a StringResource or a String, through
 * getKmmString against that context.
 */
package gr.valdato.kmmsharedmodule.base

import android.content.Context
import dev.icerock.moko.resources.StringResource
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString

fun Context.getKmmString(resource: StringResource): String {
    return resource.getKmmString().toString(this)
}

fun Context.getKmmString(text: String): String {
    return text.getKmmString().toString(this)
}
