/*
 * Offer rules mapped to the string types none, one2one and webOnly; there is no parser.
 */
package gr.valdato.kmmsharedmodule.enums

enum class OfferRuleEnum(val type: String )  {
    None("none"),
    One2One("one2one"),
    WebOnly("webOnly");

}
