/*
 * Renders the details screen for a single product or offer from a nullable state object and routes
 * every tap, close and edit to a nullable intents object. The screen keeps almost no state of its
 * own. ProductDetailsScreen wraps ScreenContent in BaseScreen and adds a snackbar and one shared
 * bottom sheet. The sheet's content depends on state flags, checked in order: guest login sheet,
 * then the offer choice sheet, then the lists sheet. ScreenContent stacks a toolbar, a scrolling
 * body of sections and a fixed quantity/cart card. Most sections appear only when their state
 * field is non-null or their flag is true. getFlatChoiceGroups prepares the offer choices as a
 * flat list before the sheet is built.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import icons.IconResources
import iconvectors.imgLowestPriceIn30DaysIcon
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.DescriptionData
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.GroupedChoiceProductUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.OfferProductUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.PricesData
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.CartButtonType
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import gr.valdato.wave_grocery.customViews.CardWithTwoButtons
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.GuestHasToLoginOrRegisterBottomsheet
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.customViews.filterChips.FilterChipModel
import gr.valdato.wave_grocery.customViews.filterChips.WGFilterChips
import gr.valdato.wave_grocery.menu.tabs.lists.ListsBottomSheet
import selnovo.atoms.ImageSource
import androidx.compose.material.Text

/**
 * Entry composable. Both arguments may be null, and every read falls back to a default such as "",
 * false or 1, so a null state still composes a screen. A null intents turns each user action into
 * a no-op.
 */
@Composable
fun ProductDetailsScreen(
    state: KmmProductDetailsState?,
    intents: KmmProductDetailsIntents?
) {
    // Recomputed on every recomposition, because it is not remembered. Headers are resolved to
    // text with the current Context. Example: two groups give four entries, [header1, choices1,
    // header2, choices2]. A null state or null group list gives an empty list.
    val flatChoiceGroups = getFlatChoiceGroups(
        state?.groupedChoiceProductUIModelsWithHeaders,
        LocalContext.current
    )
    // BaseScreen receives the snackbar and the bottom sheet as data. The main screen content is
    // passed as the trailing lambda. The snackbar sits 88 dp from the bottom. Closing it only
    // reports back through snackbarClosed; the show flag itself lives in the state.
    BaseScreen(
        snackBarData = SnackBarData(
            message = state?.snackbarMessage ?: "",
            show = state?.showSnackbar ?: false,
            duration = SnackBarDuration.SHORT,
            bottomSpace = 88.dp,
            onClose = {
                intents?.snackbarClosed()
            }
        ),
        bottomSheetData = BottomSheetData(
            show = state?.showLoginOrRegisterBottomSheet == true || state?.showBottomSheet == true || state?.showListsBottomsheet == true,
            onClose = {
                intents?.closeBottomsheets()
            },
            content = {
                if (UserPrefs.isGuest || state?.showLoginOrRegisterBottomSheet == true) {
                    // Chosen first whenever the user is a guest, even if the lists sheet or offer
                    // sheet was requested. For example, a guest tapping the list icon sees this
                    // login/register prompt instead of the lists.
                    GuestHasToLoginOrRegisterBottomsheet(
                        title = getString(MR.strings.guest_user_must_login_for_favourites_title),
                        subtitle = getString(MR.strings.guest_user_must_login_for_favourites_text),
                        loginText = getString(MR.strings.guest_user_must_login_button_text),
                        registerText = getString(MR.strings.guest_user_must_register_button_text),
                        closeAction = { intents?.closedLoginOrRegisterBottomSheet() },
                        loginAction = { intents?.goToLogin() },
                        registerAction = { intents?.goToRegister() }
                    )
                } else {
                    // The offer branch is checked before the lists flag, so when both are set the
                    // choice-offer sheet wins. If showBottomSheet is true while isOffer and
                    // showListsBottomsheet are both false, this else block composes nothing inside
                    // the open sheet.
                    if (state?.isOffer == true) {
                        // In a Column, children with weight(1f, false) are measured after the
                        // unweighted button. The button therefore gets its full height first, and
                        // the choice list gets at most the space left over, without being forced
                        // to fill it. The 64 dp minimum height keeps the sheet from collapsing
                        // when there are no choices.
                        Column(
                            modifier = Modifier
                                .heightIn(min = 64.dp)
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Receives the flattened header/choice list built at the top of
                            // ProductDetailsScreen, not the grouped models. The state's smart cast
                            // to non-null is valid here because isOffer was checked as true.
                            GroupOfferChoice(
                                modifier = Modifier.weight(1f, false),
                                title = state.productOrOfferName,
                                flatChoiceGroups = flatChoiceGroups,
                                giftText = state.giftText,
                                onClose = {
                                    intents?.closedChoiceOfferBottomSheet()
                                },
                                intents = intents
                            )
                            // showOfferBotttomsheet is false here, and a null quantity is sent as 1. The
                            // button stays disabled until canAddChoiceOffer is true.
                            BottomStickyButton(
                                text = getString(MR.strings.cart_add),
                                isEnabled = state.canAddChoiceOffer,
                                onClick = {
                                    intents?.addButtonPressed(state.productOrOfferQuantity ?: 1, showOfferBotttomsheet = false)
                                }
                            )
                        }
                    } else if (state?.showListsBottomsheet == true) {
                        // Closing this sheet calls onBottomsheetClosed. This is a different intent
                        // from the closeBottomsheets used by the BaseScreen sheet's own onClose.
                        ListsBottomSheet(
                            onBottomsheetClose = {
                                intents?.onBottomsheetClosed()
                            },
                            onAddNewList = {
                                intents?.goToAddNewList()
                            }
                        )
                    }
                }
            }
        )
    ) {
        // The main content. The sheet and snackbar above overlay it.
        ScreenContent(state, intents)
    }
}

/**
 * The outer Column holds two children. The first is a weighted column with the toolbar and the
 * scrolling body. The second is the Buttons card. Weight with fill=false makes the card be
 * measured first, so it keeps its natural height at the bottom. The body then shrinks to the
 * remaining height and scrolls inside it.
 */
@Composable
private fun ScreenContent(
    state: KmmProductDetailsState?,
    intents: KmmProductDetailsIntents?
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .weight(1f, false)
                .background(FoundationsHolder.foundations.layers.surface.colorLong),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The toolbar's close calls intents.close. Its list icon defaults to NO_ICON when the
            // state is null. A list tap passes productSku, which may be null, to
            // showListsBottomsheet.
            WGToolbar(
                navType = WGToolbarNavType.CLOSE,
                onNavigationClick = {
                    intents?.close()
                },
                listIconType = state?.listIconType ?: ListIconType.NO_ICON,
                onListClick = {
                    intents?.showListsBottomsheet(state?.productSku)
                }
            )

            // The same ScrollState drives the scrolling Column and is also given to
            // DSQBoxWithShadow, so the box can read how far the body has scrolled.
            val scrollState = rememberScrollState()
            DSQBoxWithShadow(scrollState = scrollState) {
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The slider appears only when the image list is non-null. The slider reports
                    // the tapped image position, and that index is forwarded to goToMediaList.
                    state?.images?.let {
                        ImagesSlider(
                            items = it,
                            mobileSticker = state.mobileSticker,
                        ) { index ->
                            intents?.goToMediaList(index)
                        }
                    }

                    VerticalSpace(8)

                    // Always composed, even for a null state. In that case it shows an empty name
                    // and no price row.
                    ProductOrOfferMainInfo(
                        nameString = state?.productOrOfferName,
                        finalPricePerStepToUom = state?.finalPricePerStepToUom,
                        beginPricePerStepToUom = state?.beginPricePerStepToUom,
                        uom = state?.uom,
                        pricesData = state?.pricesData,
                        lowestPriceIn30DaysString = state?.lowestPriceOfProductInLast30Days,
                        identifier = state?.identifier
                    )

                    VerticalSpace(8)

                    // The presence of myoProduct gates this section. The whole state is passed,
                    // because the section also needs selectedMyoOption.
                    state?.myoProduct?.let {
                        ProductPreferences(
                            state = state,
                            intents = intents
                        )
                    }

                    // The comment field appears only for products, not offers, and is skipped
                    // entirely when the state is null. The trailing 8 dp spacer belongs to this
                    // branch, so it disappears with it.
                    state?.takeIf { !it.isOffer }?.let { s ->
                        UserComment(
                            comment = s.comment,
                            onUpdate = {
                                intents?.updateComment(it)
                            }
                        )
                        VerticalSpace(8)
                    }

                    // Gated by the hasDescriptionData flag rather than by null checks on the two
                    // arguments. Each sub-section inside still checks its own value for null.
                    if (state?.hasDescriptionData == true) {
                        ProductDescription(
                            state.descriptionData,
                            state.productOrOfferDescription
                        )
                    }

                    // The offer product list is shown whenever it is non-null. An empty list still
                    // renders the section title and spacers.
                    state?.offerProductUIModels?.let {
                        VerticalSpace(8)
                        OfferProductsImages(
                            list = it,
                            intents = intents
                        )
                    }

                    // Called without a guard, so NutritionTable receives a null nutritionData and
                    // a null showPacks when the state is null.
                    NutritionTable(
                        data = state?.nutritionData,
                        showPacks = state?.hasDailyQuota
                    )
                }
            }
        }

        // Placed outside the scrolling area, so the cart card stays fixed below the body.
        Buttons(
            state = state,
            intents = intents
        )
    }
}

/**
 * Shows the name, clipped to two lines, and an optional identifier. It then lays out the price
 * block in a ConstraintLayout. identifier defaults to null, which hides its line.
 */
@Composable
private fun ProductOrOfferMainInfo(
    nameString: String?,
    finalPricePerStepToUom: String?,
    beginPricePerStepToUom: String?,
    uom: String?,
    pricesData: PricesData?,
    lowestPriceIn30DaysString: String?,
    identifier: String? = null
) {
    Column(
        modifier = Modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong)
            .padding(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp,
                bottom = 16.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = nameString ?: "",
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            maxLines = 2,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )
        VerticalSpace(4)
        identifier?.let {
            Text(
                text = it,
                color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
            )
        }
        VerticalSpace(16)

        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Four constraint references are created. Only the price row and the lowest-price row
            // receive content; the other two anchor empty containers.
            val (
                pricePerStepToUomRef,
                lowestPriceRef,
                uomRef,
                beginPricePerStepToUomRef
            ) = createRefs()

            //Price per step To UOM
            val pricePerStepToUomModifier = Modifier
                .fillMaxWidth()
                .background(FoundationsHolder.foundations.layers.background.colorLong)
                .constrainAs(pricePerStepToUomRef) {
                    // The price row is pinned to the top and spans the full width of the layout.
                    this.top.linkTo(parent.top)
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                }
            // The price row is drawn only when both the final per-step price and the unit are
            // present. If either is null, the row is skipped, even when pricesData is available.
            if (finalPricePerStepToUom != null && uom != null) {
                Pricing(
                    finalPricePerStepToUom,
                    beginPricePerStepToUom,
                    uom,
                    pricesData,
                    pricePerStepToUomModifier
                )
            }

            //Lowest price in the last 30 days
            lowestPriceIn30DaysString?.let {
                // This row sits directly under the price row. Padding is applied after background
                // and constrainAs, so the 4 dp gap lies inside the constrained, background-filled
                // area.
                val lowestPriceModifier = Modifier
                    .fillMaxWidth()
                    .background(FoundationsHolder.foundations.layers.background.colorLong)
                    .constrainAs(lowestPriceRef) {
                        this.top.linkTo(pricePerStepToUomRef.bottom)
                        this.start.linkTo(parent.start)
                        this.end.linkTo(parent.end)
                    }
                    .padding(top = 4.dp)
                LowestPriceInLast30Days(it, lowestPriceModifier)
            }

            //UOM
            Column(
                modifier = Modifier
                    .constrainAs(uomRef) {
                        this.top.linkTo(parent.top)
                        this.start.linkTo(parent.start)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
            }

            //Begin Price Per Step to UOM
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .constrainAs(beginPricePerStepToUomRef) {
                        // Vertically centred on the lowest-price row and placed 8 dp after its
                        // end, sized to wrap its (empty) content.
                        this.top.linkTo(lowestPriceRef.top)
                        this.bottom.linkTo(lowestPriceRef.bottom)
                        this.start.linkTo(lowestPriceRef.end, margin = 8.dp)
                        this.end.linkTo(parent.end)
                        this.width = Dimension.wrapContent
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
            }
        }
    }
}

/**
 * Builds one row of price text with this pattern: final price, optional struck-through old price,
 * " / unit", then the per-unit prices in parentheses. Example: "2,50", begin "3,00", uom "kg",
 * finalPricePerUom "5,00/kg", beginPricePerUom "6,00/kg". This renders as 2,50 ~~3,00~~ / kg
 * (5,00/kg ~~6,00/kg~~).
 */
@Composable
private fun Pricing(
    finalPricePerStepToUom: String,
    beginPricePerStepToUom: String?,
    uom: String,
    pricesData: PricesData?,
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = finalPricePerStepToUom ?: "",
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )

        // The old per-step price appears only when present. It is struck through and uses the
        // low-emphasis colour.
        beginPricePerStepToUom?.let {
            HorizontalSpace(4)
            Text(
                text = it,
                color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
                textDecoration = TextDecoration.LineThrough
            )
        }
        HorizontalSpace(4)
        // The leading space in " / " adds to the 4 dp spacer before it.
        Text(
            text = " / " + (uom ?: ""),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
        HorizontalSpace(8)
        //Final price per UOM
        pricesData?.let {
            // Opening parenthesis. It is shown only when finalPricePerUom is non-empty; the
            // closing one below uses the same test, so the pair always matches.
            if (it.finalPricePerUom?.isNotEmpty() == true) {
                Text(
                    text = "(",
                    color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                )
            }
        }

        // Always composed. It renders an empty string when pricesData or its finalPricePerUom is
        // null.
        Text(
            text = pricesData?.finalPricePerUom ?: "",
            color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )

        // The struck-through old per-unit price does not depend on the parenthesis test. If
        // finalPricePerUom is empty but beginPricePerUom is set, it shows without brackets.
        pricesData?.beginPricePerUom?.let {
            HorizontalSpace(4)
            Text(
                text = it,
                color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
                textDecoration = TextDecoration.LineThrough
            )
        }

        pricesData?.let {
            if (it.finalPricePerUom?.isNotEmpty() == true) {
                Text(
                    text = ")",
                    color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                )
            }
        }
    }
}

/**
 * visible is constant true, so the fadeIn plays once, when the caller first composes this row. The
 * row leaves the screen only when the caller stops composing it, which happens without an exit
 * animation.
 */
@Composable
private fun LowestPriceInLast30Days(value: String, modifier: Modifier) {
    AnimatedVisibility(
        visible = true,
        enter = fadeIn(),
        modifier = modifier
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An 18 dp icon, tinted with the high-emphasis colour, placed before the text.
            WGImage(
                imageSource = ImageSource(
                    IconResources.Default.imgLowestPriceIn30DaysIcon
                ),
                contentDescription = "icon for 'Lowest price in last 30 days'",
                modifier = Modifier.size(18.dp),
                tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
            )
            HorizontalSpace(4)
            Text(
                text = value,
                color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
            )
        }
    }
}

/**
 * Up to five titled blocks, each shown only when its text is non-null. An empty string still shows
 * the title with an empty body. Line breaks are removed, not replaced, so "a\nb" becomes "ab". The
 * trailing 16 dp spacer is always present.
 */
@Composable
private fun ProductDescription(data: DescriptionData?, description: String?) {
    Column(
        modifier = Modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong)
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The general description comes from a separate argument, not from DescriptionData, and is
        // placed first.
        description?.let {
            VerticalSpace(16)
            Text(
                text = getKmmString(MR.strings.description_title).toString(LocalContext.current),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
            Text(
                text = it.replace("\n", ""),
                modifier = Modifier.padding(top = 8.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
        }

        data?.ingredients?.let {
            VerticalSpace(16)
            Text(
                text = getKmmString(MR.strings.ingredients_title).toString(LocalContext.current),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
            Text(
                text = it.replace("\n", ""),
                modifier = Modifier.padding(top = 8.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
        }

        data?.instructions?.let {
            VerticalSpace(16)
            Text(
                text = getKmmString(MR.strings.instructions_title).toString(LocalContext.current),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
            Text(
                text = it.replace("\n", ""),
                modifier = Modifier.padding(top = 8.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
        }

        data?.supplierInfo?.let {
            VerticalSpace(16)
            Text(
                text = getKmmString(MR.strings.supplier_info_title).toString(LocalContext.current),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
            Text(
                text = it.replace("\n", ""),
                modifier = Modifier.padding(top = 8.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
        }

        data?.madeIn?.let {
            VerticalSpace(16)
            Text(
                text = getKmmString(MR.strings.manufacture_country_title).toString(LocalContext.current),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
            Text(
                text = it.replace("\n", ""),
                modifier = Modifier.padding(top = 8.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
        }

        VerticalSpace(16)
    }
}

/**
 * Shows a title and one filter chip per option of myoProduct. Each chip uses the option's id, and
 * its label or "" when the label is null. Picking a chip sends onMyoChange with the chip's id and
 * name.
 */
@Composable
private fun ProductPreferences(
    state: KmmProductDetailsState?,
    intents: KmmProductDetailsIntents?
) {
    Column(
        modifier = Modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong)
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = getKmmString(MR.strings.product_preferences_title).toString(LocalContext.current),
            modifier = Modifier
                .padding(start = 16.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )

        VerticalSpace(16)

        // This is a plain local var, not remembered state. The selectedFilterId passed below is
        // recomputed from selectedMyoOption on every recomposition. The assignment in onSelected
        // does not by itself cause a recomposition.
        var currentOption = state?.selectedMyoOption ?: ""
        val chips = state?.myoProduct?.options?.map {
            FilterChipModel(it.id, it.label ?: "")
        }

        // When options are null or empty, no chips are drawn. The title and spacers still show.
        chips?.takeIf { it.isNotEmpty() }?.let {
            // The chip list is copied into a new ArrayList for WGFilterChips. A null chip id
            // becomes "" for the local variable, but is passed as-is into MakeYourOwnOptionsModel.
            WGFilterChips(
                modifier = Modifier,
                filters = ArrayList(it),
                selectedFilterId = currentOption,
                onSelected = { chip ->
                    currentOption = chip.id ?: ""
                    intents?.onMyoChange(
                        MakeYourOwnOptionsModel(chip.id, chip.name)
                    )
                }
            )
        }

        VerticalSpace(8)
    }
}

/**
 * Shows a titled list with one clickable row per contained product. A tap sends that product's sku
 * to containedProductClicked. Each row is followed by an 8 dp gap, and the block has 16 dp at top
 * and bottom.
 */
@Composable
private fun OfferProductsImages(
    list: ArrayList<OfferProductUIModel>? = null,
    intents: KmmProductDetailsIntents?
) {
    Column(
        modifier = Modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(16)

        Text(
            text = getKmmString(MR.strings.offer_products_label).toString(LocalContext.current),
            modifier = Modifier
                .padding(horizontal = 16.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )

        VerticalSpace(16)

        list?.let {
            it.forEach { offerProductUIModel ->
                Row(
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .clickableIf(
                            onClick = {
                                intents?.containedProductClicked(offerProductUIModel.sku)
                            }
                        )
                        .padding(horizontal = 16.dp)
                ) {
                    OfferProductTile(
                        offerProductUIModel.image,
                        offerProductUIModel.name,
                        offerProductUIModel.productSubtitle
                    )
                }
                VerticalSpace(8)
            }
        }

        VerticalSpace(16)
    }
}

@Composable
private fun Buttons(state: KmmProductDetailsState?, intents: KmmProductDetailsIntents?) {
    // The current quantity. When it is null, it is replaced by 1 in both the card and the chosen
    // action.
    val productOrOfferQuantity = state?.productOrOfferQuantity
    // The add button's action depends on the cart action of the current state
    val onAddAction: () -> Unit = when (state?.cartActionEnum) {
        // REMOVE sets the cart quantity to 0 through updateCartProductOrOffer, regardless of the
        // shown quantity.
        CartButtonType.REMOVE -> {
            { intents?.updateCartProductOrOffer(0) }
        }
        // ADD goes through addButtonPressed with the default sheet flag, unlike the offer sheet,
        // which passes showOfferBotttomsheet = false. Example: a null quantity sends 1.
        CartButtonType.ADD -> {
            { intents?.addButtonPressed(quantity = productOrOfferQuantity ?: 1) }
        }
        else -> {
            { intents?.updateCartProductOrOffer(quantity = productOrOfferQuantity ?: 1) }
        }
    }
    // The card's quantity stepper reports each new value through changeCartQuantity. isEnabled is
    // driven by showQuantityAnimation, which defaults to false. A null cartActionEnum is shown as
    // ADD on the card, while a press in that case takes the else branch above.
    CardWithTwoButtons(
        name = state?.quantityString,
        price = state?.cartPriceString,
        onQuantityChanged = {
            intents?.changeCartQuantity(it)
        },
        quantity = state?.productOrOfferQuantity ?: 1,
        subtitle = state?.quantityAnimationText,
        isEnabled = state?.showQuantityAnimation ?: false,
        onQuantityAnimationClose = {
            intents?.onQuantityAnimationClose()
        },
        onButtonPress = {
            onAddAction()
        },
        cartAction = state?.cartActionEnum ?: CartButtonType.ADD
    )
}

// Flattens the grouped choices into alternating header texts and their choice models
private fun getFlatChoiceGroups(
    choiceOfferSectionUIModels: List<GroupedChoiceProductUIModel?>?,
    context: Context
): ArrayList<Any?> {
    // The result alternates by index. Even positions hold a header String and odd positions hold
    // that group's choice model, so readers must consume it in pairs.
    val list = ArrayList<Any?>()
    // A null group still adds two entries, "" and null, which keeps the even/odd pairing intact.
    choiceOfferSectionUIModels?.forEach { model ->
        list.add(model?.header?.toString(context) ?: "")
        list.add(model?.choiceProductUIModifiedModel)
    }
    // Returns a new list on each call. Nothing here caches or shares it.
    return list
}
