/*
 * Represents a language by a short code and a region-qualified full code.
 */
package gr.valdato.kmmsharedmodule.base

sealed class KmmLanguage(
    open val code: String,
    open val fullCode: String,
) {
    object English : KmmLanguage("en","en-GB")
    object Greek : KmmLanguage("el","el-GR")
    /**
     * Being a data class, two Custom instances with identical codes compare equal.
     */
    data class Custom(override val code: String, override val fullCode: String):KmmLanguage(code,fullCode)
}
