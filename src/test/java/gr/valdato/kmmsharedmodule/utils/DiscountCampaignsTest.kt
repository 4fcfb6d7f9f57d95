/*
 * Checks calculateDiscountPerCampaign, the extension on a campaign list that maps each reached
 * campaign's id to its discount in cents. The helpers build campaigns whose discount and threshold
 * measure the same base, and cart lines with a final price, step and quantity. Each test compares
 * the whole resulting map, so an extra or missing campaign fails just as a wrong amount does.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.models.DiscountCampaignModel
import gr.valdato.kmmsharedmodule.api.models.DiscountCampaignModel.DiscountModel
import gr.valdato.kmmsharedmodule.api.models.DiscountCampaignModel.ThresholdModel
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Which campaigns a cart reaches and what each takes off (cents): a threshold on the whole cart or
 * on the campaign's tagged products, each line counted as price by step by quantity; a percentage
 * is a fraction of the same base, an absolute value is taken as it is; disabled campaigns never count.
 */
class DiscountCampaignsTest {
    /**
     * Uses id for both of the first two constructor arguments and passes on to both DiscountModel
     * and ThresholdModel, so threshold and discount always measure the same base.
     */
    private fun campaign(id: String, on: String, threshold: Int, type: String, value: Double, tag: String? = null, enabled: Boolean = true) =
        DiscountCampaignModel(id, id, enabled, DiscountModel(type, on, value), ThresholdModel(on, threshold), tag, null, null)

    /**
     * cartQuantity is set after construction; tags is null without a tag and a one-element list
     * with one.
     */
    private fun line(price: Int, quantity: Int, tag: String? = null, step: Double = 1.0) =
        ProductModelV3(finalPrice = price, stepToUom = step, tags = tag?.let { arrayListOf(it) }).apply { cartQuantity = quantity }

    /** 3 € off over 40 €, 10 % of dairy over 10 €, and a disabled one that any cart reaches. */
    private val campaigns = arrayListOf(
        campaign("dc1", "total_price", 4000, "absolute_value", 300.0),
        campaign("dc2", "tagged", 1000, "percentage", 0.1, tag = "dairy"),
        campaign("off", "total_price", 0, "absolute_value", 100.0, enabled = false),
    )

    @Test
    fun theCartsLineTotalsDecideTheThresholds() {
        // 4 x 12 € = 48 € in all, 8 x 1.49 € = 11.92 € of it dairy.
        val cart = arrayListOf(line(1200, 4), line(149, 8, tag = "dairy"))
        // Traced: 1200×4 + 149×8 = 4800 + 1192 = 5992 ≥ 4000, so dc1 gives its flat 300; the dairy
        // line alone is 1192 ≥ 1000, so dc2 gives 0.1 × 1192 = 119.2; "off" is absent despite its
        // zero threshold because it is disabled.
        assertEquals(mapOf("dc1" to 300.0, "dc2" to 119.2), campaigns.calculateDiscountPerCampaign(cart))
    }

    @Test
    fun belowTheThresholdsNothingApplies() {
        // Weighed: 8.99 €/kg x 0.5 kg x 2 = 8.99 €.
        assertEquals(emptyMap<String?, Double?>(), campaigns.calculateDiscountPerCampaign(arrayListOf(line(899, 2, tag = "dairy", step = 0.5))))
        // A null cart gives an empty map rather than an error.
        assertEquals(emptyMap<String?, Double?>(), campaigns.calculateDiscountPerCampaign(null))
    }

    @Test
    fun aPercentageOfTheWholeCart() {
        val tenPercent = arrayListOf(campaign("all", "total_price", 1000, "percentage", 0.1))
        // 500 × 6 = 3000 ≥ 1000, and ten percent of the whole cart is 0.1 × 3000 = 300.
        assertEquals(mapOf("all" to 300.0), tenPercent.calculateDiscountPerCampaign(arrayListOf(line(500, 6))))
    }
}
