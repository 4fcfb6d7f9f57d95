/*
 * Discount kinds, each mapped to a lowercase string type; there is no lookup helper.
 */
package gr.valdato.kmmsharedmodule.enums

enum class DynamicCampaignDiscountEnum(val type: String) {
    ABSOLUTE("absolute_value"),
    PERCENTAGE("percentage");

}
