/*
 * Builds the UI models for an offer's products and for "choice" offers, where the user picks one
 * product from each group. getChoiceOffersSections turns each group of a choice offer into a
 * section with a localized ordinal header and the group's position as its identifier.
 * buildChoiceOfferUIModels then expands those sections into product rows, using a map from section
 * identifier to chosen product index to flag the selected row. buildOfferProductUIModels maps a
 * plain product list on its own.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.NumericOrderEnum
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.ChoiceOfferSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.ChoiceOfferSectionUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.ChoiceProductUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.GroupChoiceUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.OfferProductUIModel

/**
 * Returns null when the offer is null or is not a choice offer, and an empty list for a choice
 * offer whose groups are null.
 */
fun getChoiceOffersSections(selectedOffer: OfferModelV3?): ArrayList<ChoiceOfferSectionModel>? {
    val choiceOffersSections = if (selectedOffer != null && selectedOffer.isChoiceOffer()) {
        ArrayList<ChoiceOfferSectionModel>().apply {
            // groupPos is zero-based, but the header uses the one-based ordinal: the third group
            // has groupPos 2, so its header is built from NumericOrderEnum 3 while its identifier
            // stays 2.
            selectedOffer.groups?.forEachIndexed { groupPos, offerGroup ->
                add(
                    ChoiceOfferSectionModel(
                        header = MR.strings.select_nth_product.getKmmString(
                            NumericOrderEnum.getEnum(
                                groupPos + 1
                            ).localizedName
                        ),
                        identifier = groupPos,
                        group = offerGroup
                    )
                )
            }
        }
    } else null
    return choiceOffersSections
}


/**
 * Each subtitle is categoryKind and quantity joined by a space, with a missing part turned into
 * empty text, so the space is always present.
 */
fun buildOfferProductUIModels(offerProducts: ArrayList<OfferModelV3.OfferProduct>): ArrayList<OfferProductUIModel> {
    val offerProductUIModel = arrayListOf<OfferProductUIModel>()
    offerProducts.forEach { offerProduct ->
        offerProductUIModel.add(
            OfferProductUIModel(
                sku = offerProduct.sku,
                name = offerProduct.name,
                image = offerProduct.image,
                productSubtitle = (offerProduct.categoryKind.orEmpty()) + " " + offerProduct.quantity.orEmpty()
            )
        )
    }
    return offerProductUIModel
}

/**
 * productSelections maps a section identifier to the index of the chosen product in that section's
 * group; a null sections list yields an empty result.
 */
fun buildChoiceOfferUIModels(
    choiceOffersSections: ArrayList<ChoiceOfferSectionModel>?,
    productSelections: Map<out Int?, Int>
): ArrayList<ChoiceOfferSectionUIModel> {
    val choiceSectionUIModels = arrayListOf<ChoiceOfferSectionUIModel>()
    choiceOffersSections?.forEach {
        val choiceProductsUI =
            arrayListOf<ChoiceProductUIModel>()
        // With productSelections {1 to 2}, only the product at index 2 in the section with
        // identifier 1 is selected. A section with no entry has no selected row, because a null
        // lookup never equals an index.
        it.group.products?.forEachIndexed { index, offerProduct ->
            choiceProductsUI.add(
                ChoiceProductUIModel(
                    productIndex = index,
                    groupIndex = it.identifier,
                    productImage = offerProduct.image,
                    productName = offerProduct.name,
                    productSubtitle = (offerProduct.categoryKind.orEmpty()) + " " + offerProduct.quantity.orEmpty(),
                    isSelected = productSelections[it.identifier] == index
                )
            )
        }
        val groupChoiceUIModel = GroupChoiceUIModel(
            identifier = it.identifier,
            products = choiceProductsUI
        )
        choiceSectionUIModels.add(
            ChoiceOfferSectionUIModel(
                header = it.header,
                group = groupChoiceUIModel
            )
        )
    }
    return choiceSectionUIModels
}
