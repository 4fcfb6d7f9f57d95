/*
 * Shows a bottom sheet where the user picks products for an offer, from one flat list that mixes
 * header strings and product groups. GroupOfferChoice walks that list in order: each String
 * becomes a header item and each GroupChoiceUIModifiedModel becomes one list item that stacks a
 * tile for each of its products. Every tile receives the same giftText and intents, and its button
 * reports a selection toggle through intents. The tile never changes its own model, so the checked
 * state and button text only change when the caller supplies new models. The preview helpers at
 * the end build an example flat list with three header and group pairs.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.ChoiceProductUIModifiedModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.GroupChoiceUIModifiedModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsIntents
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetHeader
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.WGImage
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.foundations.FoundationsHolder
import com.valdato.selnovo.atoms.button.RADButtonStyle
import com.valdato.selnovo.atoms.button.RADComposeButton
import selnovo.atoms.ImageSource
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType

@Composable
fun GroupOfferChoice(
    modifier: Modifier,
    title : String?,
    flatChoiceGroups: ArrayList<Any?>,
    giftText: String?,
    onClose: () -> Unit,
    intents: KmmProductDetailsIntents?
) {
    Box(
        modifier = modifier) {

        Column(modifier = Modifier
            .wrapContentHeight()
            .background(FoundationsHolder.foundations.layers.surface.colorLong),
            horizontalAlignment = Alignment.Start
        ) {
            // The one list state goes both to DSQBoxWithShadow and to the LazyColumn, so both see
            // the same scroll position. It is created here so that it survives recomposition of
            // the sheet.
            val listState = rememberLazyListState()
            BottomSheetHeader(title, onClose)

            DSQBoxWithShadow(
                listState = listState
            ) {
                VerticalSpace(24)
                LazyColumn(modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    flingBehavior = ScrollableDefaults.flingBehavior(),
                    state = listState) {

                    // Order in the flat list is display order, so each header must come just
                    // before the group it introduces. Entries that are neither String nor
                    // GroupChoiceUIModifiedModel, including nulls, match no branch and add no
                    // item.
                    flatChoiceGroups.forEach { entry ->

                        when(entry) {
                            is String -> {
                                // The header text is its own key. LazyColumn keys must be unique,
                                // so two headers with identical text, or a header equal to a group
                                // identifier, would break the list.
                                item(key = entry) {
                                    VerticalSpace(8)
                                    Text(
                                        text = entry,
                                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                                        textAlign = TextAlign.Start,
                                        style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
                                    )
                                    VerticalSpace(8)
                                }
                            }

                            is GroupChoiceUIModifiedModel -> {
                                // A whole group is a single lazy item, so all of its product tiles
                                // are composed and scrolled as one block rather than lazily one by
                                // one. A group whose products is null shows as an empty item.
                                item(key = entry.identifier) {
                                    entry.products?.forEach { choiceProduct ->
                                        GroupOfferProductTile(
                                            choiceProductUIModel = choiceProduct,
                                            giftText = giftText,
                                            intents = intents
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one selectable product card. The top row holds the image, the name and subtitle, and the
 * gift label. The row below holds the select or remove button.
 */
@Composable
private fun GroupOfferProductTile(
    choiceProductUIModel: ChoiceProductUIModifiedModel,
    giftText: String?,
    intents: KmmProductDetailsIntents?
) {
    // The card takes its corner shape from the primary button style and uses a 1dp border in g300
    // at half opacity.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 8.dp),
        shape = RADButtonStyle.primaryStyle.cornerRadius.getRoundedCornerShape(),
        border = BorderStroke(
            1.dp,
            FoundationsHolder.foundations.layers.g300.colorLong.copy(alpha = 0.5f)
        )
    ) {

        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(8.dp)
            ) {
                VerticalSpace(8)
                // With no productImage, null is passed as the image source instead of building an
                // ImageSource from an empty URL.
                WGImage(
                    imageSource = choiceProductUIModel.productImage?.let {
                        ImageSource(url = it)
                    },
                    contentDescription = "product Image",
                    modifier = Modifier.size(48.dp),
                    alignment = Alignment.Center
                )
                HorizontalSpace(4)
                // The weight lets the name and subtitle take all the width left over after the
                // 48dp image, the gift text and the spacers. Long text is cut with an ellipsis
                // rather than pushing the gift label off the row.
                OfferProductInfo(
                    model = choiceProductUIModel,
                    modifier =  Modifier.weight(1f)
                )
                HorizontalSpace(8)
                // A null giftText shows as an empty string, so the 8dp spacers on either side
                // still keep their place.
                Text(
                    text = giftText ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
                )
                HorizontalSpace(8)
            }
            // The empty column has weight 1 and the button has weight 0.5, so the width left after
            // the 8dp end padding is split 2:1. For example, 300dp gives a 200dp gap and a 100dp
            // button at the end.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(end = 8.dp),
                horizontalArrangement = Arrangement.End
            ) {
                // Empty weighted column that pushes the button towards the end of the row
                Column(modifier = Modifier.weight(1f)) {}

                // The click sends the product together with the opposite of its current
                // isSelected, so a selected product is asked to be unselected and the other way
                // round. When intents is null, as in the preview, the click does nothing.
                RADComposeButton(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(.5f),
                    text = choiceProductUIModel.buttonText,
                    type = ButtonType.Text,
                    size = ButtonSize.Small,
                    onClick = {

                        intents?.selectedOrUnselectedProduct(choiceProductUIModel, !choiceProductUIModel.isSelected)
                    }
                )
            }
            VerticalSpace(8)
        }
    }
}

/**
 * Shows the product name and subtitle as single lines. A null value becomes empty text, so the
 * column keeps the same height.
 */
@Composable
private fun OfferProductInfo(
    model: ChoiceProductUIModifiedModel,
    modifier: Modifier,
) {

    Column(modifier = modifier) {
        VerticalSpace(4)
        Text(
            text = model.productName ?: "",
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )
        VerticalSpace(4)
        Text(
            text = model.productSubtitle ?: "",
            color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
        VerticalSpace(4)
    }
}

/**
 * Shows the sheet with the example list from createFlatArray. It passes null intents, so the
 * buttons in the preview do nothing when tapped.
 */
@Composable
@Preview
private fun GroupsPreview() {
    GroupOfferChoice(
        modifier = Modifier,
        title = "Offer Name",
        flatChoiceGroups = createFlatArray(),
        giftText = "Δώρο",
        onClose = {
            
        },
        intents = null
    )
}

/**
 * Builds the list as three header and group pairs, in the header-first order that GroupOfferChoice
 * expects.
 */
private fun createFlatArray() : ArrayList<Any?>{
    val flatItems = arrayListOf<Any?>()
    flatItems.add("Επίλεξε το πρώτο προϊόν")
    flatItems.add(createGroup(0,0))
    flatItems.add("Επίλεξε το δεύτερο προϊόν")
    flatItems.add(createGroup(1,1))
    flatItems.add("Επίλεξε το τρίτο προϊόν")
    flatItems.add(createGroup(2,2))

    return flatItems
}
/**
 * Makes a group of three products with productIndex 0 to 2. Only the product whose index equals
 * isSelectedIndex is marked selected. For example, createGroup(1,1) selects the second product of
 * group 1, and its buttonText follows the same index comparison.
 */
private fun createGroup(isSelectedIndex: Int, groupIndex : Int): GroupChoiceUIModifiedModel {
    return GroupChoiceUIModifiedModel(
       products = arrayListOf(
           ChoiceProductUIModifiedModel(
               productIndex = 0,
               groupIndex = groupIndex,
               productImage = "https://cdn.example/offers/RUFFLES.jpeg",
               productName = "Product1",
               productSubtitle = "kind1 60μεζ",
               productChoiceNumber = "Δώρο προσφοράς 1/3".getKmmString(),
               isSelected = isSelectedIndex ==0,
               buttonText = if(isSelectedIndex == 0)"Επιλογή" else "Αφαίρεση"
           ),
           ChoiceProductUIModifiedModel(
               productIndex = 1,
               groupIndex = groupIndex,
               productImage = "https://cdn.example/offers/RUFFLES.jpeg",
               productName = "Product2",
               productSubtitle = "kind2 60μεζ",
               productChoiceNumber = "Δώρο προσφοράς 2/3".getKmmString(),
               isSelected = isSelectedIndex == 1,
               buttonText = if(isSelectedIndex == 1)"Επιλογή" else "Αφαίρεση"
           ),
           ChoiceProductUIModifiedModel(
               productIndex = 2,
               groupIndex = groupIndex,
               productImage = "https://cdn.example/offers/RUFFLES.jpeg",
               productName = "Product3",
               productSubtitle = "kind3 60μεζ",
               productChoiceNumber = "Δώρο προσφοράς 3/3".getKmmString(),
               isSelected = isSelectedIndex == 2,
               buttonText = if(isSelectedIndex == 2)"Επιλογή" else "Αφαίρεση"
           )
       )
    )
}
