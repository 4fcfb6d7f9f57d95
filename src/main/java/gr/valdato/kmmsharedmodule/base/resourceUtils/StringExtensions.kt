package gr.valdato.kmmsharedmodule.base.resourceUtils

import wh.f_2
import xh.d_2
import xh.h_2
import xh.i_2
import kotlin.text.Regex

fun getKmmString(stringRes: f_2) = h_2.a(i_2.y, stringRes);
fun getKmmString(stringRes: f_2, vararg args: Any) = xh.f_2.a(i_2.y, stringRes, *args)

fun getKmmString(text: String) = d_2.a(i_2.y, text)

fun String?.isTaxIdValid(): Boolean {
	if (this.isNullOrEmpty()) return false
	return taxIdRegex.matches(this)
}
/**
 * The whole string must be exactly nine ASCII digits. For example, "123456789" passes and
 * "12345678" fails.
 */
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
