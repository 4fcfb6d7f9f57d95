/*
 * Computes a discount amount for each enabled campaign in the list against a cart of products. The
 * entry extension sums the whole cart and, for each campaign, the products that carry its tag. It
 * tests the campaign threshold against one of those sums, and only then passes both sums to
 * validateDiscountConditions. That function writes the amount into the shared map, keyed by
 * campaign id.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.models.DiscountCampaignModel
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.enums.DynamicCampaignDiscountEnum
import gr.valdato.kmmsharedmodule.enums.DynamicCampaignThresholdEnum

fun ArrayList<DiscountCampaignModel>.calculateDiscountPerCampaign(
    products: ArrayList<ProductModelV3>?,
): Map<String?, Double?> {
    // Both totals use cartPrice() (price by step by quantity). Null products
    // gives 0.
    val productTotalCost = products?.sumOf { it.cartPrice() } ?: 0
    val campaignDiscountMap: MutableMap<String?, Double?> = mutableMapOf()

    val validCampaigns: MutableList<DiscountCampaignModel> =
        this.filter { it.enabled == true }.toMutableList()

    // Campaigns with the same id overwrite each other, so the last qualifying one in list order
    // wins; this includes several campaigns with a null id.
    validCampaigns.forEach { campaign ->
        val taggedProducts: List<ProductModelV3> = products?.filter { product ->
            product.tags?.any { it == campaign.tag } ?: false
        } ?: emptyList()

        val taggedProductsTotalPrice = taggedProducts.sumOf { product ->
            product.cartPrice()
        }

        // The threshold picks which sum is tested, while the discount's own appliesOn, checked
        // later, picks which sum the amount uses, so a TOTAL threshold can still discount only the
        // tagged items. A threshold appliesOn matching neither type leaves the campaign out of the
        // map.
        when (campaign.threshold?.appliesOn) {
            DynamicCampaignThresholdEnum.TAGGED.type -> {
                if (taggedProductsTotalPrice.greaterThan(campaign.threshold?.value, true)) {
                    validateDiscountConditions(
                        campaign = campaign,
                        campaignDiscountMap = campaignDiscountMap,
                        taggedProductsTotalPrice = taggedProductsTotalPrice,
                        productsTotalPrice = productTotalCost
                    )
                }
            }
            DynamicCampaignThresholdEnum.TOTAL.type -> {
                if (productTotalCost.greaterThan(campaign.threshold?.value, true)) {
                    validateDiscountConditions(
                        campaign = campaign,
                        campaignDiscountMap = campaignDiscountMap,
                        taggedProductsTotalPrice = taggedProductsTotalPrice,
                        productsTotalPrice = productTotalCost
                    )
                }
            }
        }
    }

    return campaignDiscountMap
}


private fun validateDiscountConditions(
    campaign: DiscountCampaignModel,
    campaignDiscountMap: MutableMap<String?, Double?>,
    taggedProductsTotalPrice: Int,
    productsTotalPrice: Int
) {
    // A PERCENTAGE discount with a null value writes nothing, while ABSOLUTE stores the value as
    // given, so a null value there still adds the id with a null amount.
    when (campaign.discount?.appliesOn) {
        DynamicCampaignThresholdEnum.TAGGED.type -> {
            when (campaign.discount?.type) {
                DynamicCampaignDiscountEnum.PERCENTAGE.type -> {
                    campaign.discount?.value?.let {
                        // The chosen sum is multiplied by the raw value, e.g. a tagged total of
                        // 500 with value 3 stores 1500.0.
                        campaignDiscountMap[campaign.id] =
                            taggedProductsTotalPrice * it.toDouble()
                    }
                }
                DynamicCampaignDiscountEnum.ABSOLUTE.type -> {
                    campaignDiscountMap[campaign.id] = campaign.discount?.value?.toDouble()
                }
            }
        }
        DynamicCampaignThresholdEnum.TOTAL.type -> {
            when (campaign.discount?.type) {
                DynamicCampaignDiscountEnum.PERCENTAGE.type -> {
                    campaign.discount?.value?.let {
                        campaignDiscountMap[campaign.id] = productsTotalPrice * it.toDouble()
                    }
                }
                DynamicCampaignDiscountEnum.ABSOLUTE.type -> {
                    campaignDiscountMap[campaign.id] = campaign.discount?.value?.toDouble()
                }
            }
        }
    }

}
