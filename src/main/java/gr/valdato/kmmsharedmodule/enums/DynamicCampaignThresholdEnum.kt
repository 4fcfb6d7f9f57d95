/*
 * Threshold kinds mapped to the string types total_price and tagged; there is no lookup helper.
 */
package gr.valdato.kmmsharedmodule.enums

enum class DynamicCampaignThresholdEnum(val type: String) {
    TOTAL("total_price"),
    TAGGED("tagged");

}
