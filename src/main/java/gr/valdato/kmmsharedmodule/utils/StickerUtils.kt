/*
 * Builds the optional sticker label for products and offers, with each model's getSticker passing
 * its own fields to one shared builder.
 */
package gr.valdato.kmmsharedmodule.utils

import dev.icerock.moko.resources.desc.Raw
import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.OfferModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModel
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.api.models.SearchSuggestionsProduct
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.OfferType
import kotlin.math.roundToInt

/**
 * Checks in priority order. Non-empty sticker text is used as given. Otherwise a SUPER offer gets
 * the localized super-price string. Otherwise a positive value gives a discount: PERCENTAGE 12.5
 * rounds to "-13%", and AMOUNT gives "-", the prettifyPrice output and "€". A null, zero or
 * negative value, or any other type, yields null.
 */
private fun buildSticker(mobileSticker: String?, offerTypeString: String?, offerValue: Double?): StringDesc? {
    val offerType = OfferType.getEnum(offerTypeString)
    return when {
        !mobileSticker.isNullOrEmpty() -> StringDesc.Raw(mobileSticker)
        offerType == OfferType.SUPER -> MR.strings.super_price.getKmmString()
        offerValue != null && offerValue > 0 -> when (offerType) {
            OfferType.PERCENTAGE -> StringDesc.Raw("-${offerValue.roundToInt()}%")
            OfferType.AMOUNT -> StringDesc.Raw("-${offerValue.prettifyPrice()}€")
            else -> null
        }
        else -> null
    }
}

internal fun SearchSuggestionsProduct.getSticker(): StringDesc? = buildSticker(this.mobileSticker, offerTypeString = this.offerType, offerValue = this.offerValue)

internal fun ProductModelV3.getSticker(): StringDesc? = buildSticker(this.mobileSticker, offerTypeString = this.offerType, offerValue = this.offerValue)

/**
 * Offer models pass no value, so the discount branch never applies to them.
 */
internal fun OfferModelV3.getSticker(): StringDesc? = buildSticker(this.mobileSticker, null, null)

internal fun ProductModel.getSticker(): StringDesc? = buildSticker(this.sticker, offerTypeString = this.offerType, offerValue = this.offerValue)

internal fun OfferModel.getSticker(): StringDesc? = buildSticker(this.sticker, null, null)
