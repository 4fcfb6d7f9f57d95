/*
 * Wraps moko string resources, formatted resources and plain text into StringDesc through three
 * top-level overloads; the receiver extensions and the kmmString property delegate to them. The
 * JvmName annotations give the extensions distinct JVM names, since otherwise they would clash
 * with the top-level functions of the same signature. The file also holds tax id and email format
 * checks.
 */
package gr.valdato.kmmsharedmodule.base.resourceUtils

import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Raw
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.ResourceFormatted
import dev.icerock.moko.resources.desc.StringDesc
import kotlin.text.Regex

fun getKmmString(stringRes: StringResource): StringDesc = StringDesc.Resource(stringRes)
fun getKmmString(stringRes: StringResource, vararg inputStrings: Any): StringDesc = StringDesc.ResourceFormatted(stringRes, *inputStrings)

fun getKmmString(text: String): StringDesc = StringDesc.Raw(text)

@JvmName("getKmmStringOfReceiver")
fun StringResource.getKmmString(): StringDesc = getKmmString(stringRes = this)
@JvmName("getKmmStringOfReceiverWithArgs")
fun StringResource.getKmmString(vararg args: Any): StringDesc = getKmmString(stringRes = this, *args)
@JvmName("getKmmStringOfText")
fun String.getKmmString(): StringDesc = getKmmString(text = this)
@get:JvmName("kmmStringOf")
val StringResource.kmmString: StringDesc
	get() = getKmmString(stringRes = this)

/**
 * Needs exactly nine digits and nothing else: "123456789" is true, "12345678" or "12345678A" is
 * false, and null or empty is false.
 */
fun String?.isTaxIdValid(): Boolean {
	if (this.isNullOrEmpty()) return false
	return taxIdRegex.matches(this)
}
private val taxIdRegex = Regex("^[0-9]{9}\$")

fun String?.isEmailValid(): Boolean {
	if (this.isNullOrEmpty()) return false
	print("isEmailValid check")
	return emailAddressRegex matches this
}
private val emailAddressRegex = ("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
		"\\@" +
		"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
		"(" +
		"\\." +
		"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
		")+").toRegex()
