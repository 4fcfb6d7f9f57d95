/*
 * Renders the profile screen in Compose from a nullable KmmProfileState and sends every user
 * action to a nullable KmmProfileIntents. ProfileScreen wraps a toolbar and a scrolling column in
 * BaseScreen. It shows the user card and the optional wallet button when the state asks for them,
 * then hands the remote-config menu items to ProfileMenu. ProfileMenu splits those items into a
 * personal-details section, a support section and a logout entry, and ProfileMenuSection draws
 * each as a bordered card of ProfileMenuItem rows. Every row click returns the item's type to
 * intents.itemClicked, and a null intents turns all callbacks into no-ops, as in the preview.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.ui.extensions.VerticalSpace as VSpace
import app.ui.extensions.clickableIf
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.KmmLanguage
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.KmmProfileIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.KmmProfileState
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import app.foundations.FoundationsHolder

/**
 * Takes the caller's ColumnScope as a parameter because align(Alignment.CenterHorizontally) exists
 * only inside a ColumnScope, so ProfileScreen passes this@Column. The artwork follows
 * KmmCommunication.language: Greek picks the Greek drawable, and any other language picks the
 * English one.
 */
@Composable
private fun AddCardToGoogleWalletButton(columnScope: ColumnScope, onClick: () -> Unit) {
    val buttonImage = try {
        when (KmmCommunication.language) {
            KmmLanguage.Greek -> R.drawable.add_to_wallet_greek_button
            else -> R.drawable.add_to_wallet_english_button
        }
    } catch (ex: Exception) {
        // If reading the language throws, the Greek artwork is used, so the button still renders.
        R.drawable.add_to_wallet_greek_button
    }
    // with(columnScope) brings the align modifier into scope. The height has a 48dp floor, and the
    // 64dp side padding narrows the image inside the column.
    with (columnScope) {
        Image(
            painter = painterResource(id = buttonImage),
            contentDescription = "add card to google wallet",
            modifier = Modifier
                .heightIn(min = 48.dp)
                .padding(horizontal = 64.dp)
                .align(Alignment.CenterHorizontally)
                .clickableIf { onClick() }
        )
    }
}

/**
 * Sorts the remote-config items into sections by type, not by position. Within a section the
 * incoming order is kept, but the sections always appear as personal details, then support, then
 * logout.
 */
@Composable
private fun ProfileMenu(menuItems: ArrayList<RemoteConfig.ProfileMenuItem>?, intents: KmmProfileIntents?) {
    // A null menuItems skips every section, yet the 32dp spacer and VersionInfo still render. A
    // non-null list with no matching types still draws the section header over an empty card,
    // because filter returns an empty list rather than null.
    val userSectionMenuItems = menuItems
        ?.filter {
            it.type == RemoteConfig.ProfileMenuItemType.USER_DETAILS ||
                    it.type == RemoteConfig.ProfileMenuItemType.CHANGE_PASSWORD ||
                    it.type == RemoteConfig.ProfileMenuItemType.DELIVERY_ADDRESSES ||
                    it.type == RemoteConfig.ProfileMenuItemType.PAYMENT_CARDS
        }
    val supportSectionMenuItems = menuItems
        ?.filter {
            it.type == RemoteConfig.ProfileMenuItemType.CONTACT_US ||
                    it.type == RemoteConfig.ProfileMenuItemType.FAQ ||
                    it.type == RemoteConfig.ProfileMenuItemType.TERMS
        }
    // Only the first LOGOUT item is used, and any further LOGOUT items are dropped.
    val logoutMenuItem = menuItems
        ?.firstOrNull {
            it.type == RemoteConfig.ProfileMenuItemType.LOGOUT
        }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        userSectionMenuItems?.let { items ->
            ProfileMenuSection(
                header = MR.strings.profile_menu_personal_details_section.getString(),
                items = items,
                onItemClick = { item -> intents?.itemClicked(item) },
            )
        }
        Spacer(modifier = Modifier.height(32.dp))
        supportSectionMenuItems?.let { items ->
            ProfileMenuSection(
                header = MR.strings.profile_menu_support_section.getString(),
                items = items,
                onItemClick = { item -> intents?.itemClicked(item) },
            )
        }
        // The spacer is inside let, so no extra gap is added when there is no logout item.
        logoutMenuItem?.let { item ->
            Spacer(modifier = Modifier.height(32.dp))
            ProfileMenuSection(
                header = null,
                items = listOf(item),
                onItemClick = { type -> intents?.itemClicked(type) },
                showArrow = false,
            )
        }
        VersionInfo()
    }
}

/**
 * Section title in the primary layer color and the h2 style. It is drawn only when a section has a
 * non-null header.
 */
@Composable
private fun ProfileMenuHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.wrapContentWidth(),
        color = FoundationsHolder.foundations.layers.primary.colorLong,
        textAlign = TextAlign.Start,
        style = FoundationsHolder.foundations.textStyles.h2.toComposeStyle(),
    )
}

@Composable
private fun ProfileMenuItem(
    item: RemoteConfig.ProfileMenuItem,
    showArrow: Boolean,
    onClick: ((type: RemoteConfig.ProfileMenuItemType) -> Unit),
) {
    // This when has no else branch and is used as a value, so these eight branches must cover
    // every ProfileMenuItemType. A new type will not compile until it gets an icon here.
    val icon = when (item.type) {
        RemoteConfig.ProfileMenuItemType.USER_DETAILS -> Icons.Filled.Person
        RemoteConfig.ProfileMenuItemType.CHANGE_PASSWORD -> Icons.Filled.Lock
        RemoteConfig.ProfileMenuItemType.DELIVERY_ADDRESSES -> Icons.Filled.LocationOn
        RemoteConfig.ProfileMenuItemType.PAYMENT_CARDS -> Icons.Filled.CreditCard
        RemoteConfig.ProfileMenuItemType.CONTACT_US -> Icons.Filled.Phone
        RemoteConfig.ProfileMenuItemType.FAQ -> Icons.Filled.Info
        RemoteConfig.ProfileMenuItemType.TERMS -> Icons.Filled.Description
        RemoteConfig.ProfileMenuItemType.LOGOUT -> Icons.Filled.ExitToApp
    }
    // Logout is the only row whose icon uses the danger color; every other icon uses the secondary
    // color.
    val iconTint = if (item.type == RemoteConfig.ProfileMenuItemType.LOGOUT) {
        FoundationsHolder.foundations.layers.danger.colorLong
    } else {
        FoundationsHolder.foundations.layers.secondary.colorLong
    }
    // SpaceBetween puts the icon-and-label group at the start and the optional arrow at the end.
    // The whole padded row is the click target, and it reports item.type rather than the item
    // itself.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                horizontal = 16.dp,
                vertical = 16.dp,
            )
            .clickableIf { onClick.invoke(item.type) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 16dp end padding keeps at least that much space between the label and the arrow.
        Row(
            modifier = Modifier.padding(end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = iconTint,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = item.text,
                modifier = Modifier.wrapContentWidth(),
                color = FoundationsHolder.foundations.layers.primary.colorLong,
                textAlign = TextAlign.Start,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
            )
        }
        // The logout section passes showArrow = false, so its row has no trailing arrow.
        if (showArrow) {
            Icon(
                imageVector = Icons.Default.ArrowForward,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = FoundationsHolder.foundations.layers.secondary.colorLong,
            )
        }
    }
}

/**
 * Draws an optional header and then a single card holding all the rows. showArrow applies to every
 * row in the card.
 */
@Composable
private fun ProfileMenuSection(
    header: String?,
    items: List<RemoteConfig.ProfileMenuItem>,
    onItemClick: (type: RemoteConfig.ProfileMenuItemType) -> Unit,
    showArrow: Boolean = true,
) {
    // When header is null, as for the logout section, neither the title nor its 16dp spacer is
    // drawn.
    header?.let {
        ProfileMenuHeader(title = it)
        Spacer(modifier = Modifier.height(16.dp))
    }
    // The border is g300 at half alpha and the elevation is 0, so the card is outlined rather than
    // shadowed.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong.copy(alpha = 0.5f)),
        backgroundColor = FoundationsHolder.foundations.layers.surface.colorLong,
        elevation = 0.dp,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            items.forEachIndexed { index, item ->
                ProfileMenuItem(item, showArrow, onItemClick)
                // Dividers go only between rows. With three items, indexes 0 and 1 get one and
                // index 2 does not; a single item gets none. Their color matches the page
                // background.
                if (index != items.size - 1) {
                    Divider(
                        color = FoundationsHolder.foundations.layers.background.colorLong,
                        thickness = 2.dp,
                    )
                }
            }
        }
    }
}

/**
 * Every read of state is null-safe. With a null state the snackbar is hidden with an empty
 * message, the user card is skipped and ProfileMenu gets a null list, so only the toolbar, the
 * spacers and the version text appear.
 */
@Composable
fun ProfileScreen(
    state: KmmProfileState?,
    intents: KmmProfileIntents?,
) {
    // SnackBarData is rebuilt from the current state on each recomposition, and closing the
    // snackbar reports back through onSnackBarClosed.
    val snackBarData = SnackBarData(
        message = state?.snackBarMessage ?: "",
        show = state?.showSnackBar ?: false,
        onClose = { intents?.onSnackBarClosed() },
    )
    BaseScreen(snackBarData = snackBarData) {
        Column {
            // The close icon in the toolbar forwards to onCloseScreen.
            WGToolbar(
                title = MR.strings.profile_toolbar_title.getString(),
                navType = WGToolbarNavType.CLOSE,
                onNavigationClick = { intents?.onCloseScreen() },
            )
            // The same scroll state drives verticalScroll below and is handed to DSQBoxWithShadow,
            // so both share one scroll position. rememberScrollState keeps that position across
            // recompositions.
            val scrollState = rememberScrollState()
            DSQBoxWithShadow(
                scrollState = scrollState
            ) {
                Column(
                    modifier = Modifier
                        .background(color = FoundationsHolder.foundations.layers.background.colorLong)
                        .fillMaxSize()
                        .verticalScroll(scrollState),
                ) {
                    Spacer(modifier = Modifier.height(24.dp))
                    // Comparing with true treats a null state the same as false, and inside the
                    // branch state is smart-cast to non-null.
                    if (state?.showUserCard == true) {
                        UserCard(
                            user = state.updatedUser,
                            modifier = Modifier.padding(
                                horizontal = 16.dp
                            ),
                        )
                        // The wallet button is nested under showUserCard, so it never appears
                        // without the user card, even when showAddToWalletButton is true.
                        state.showAddToWalletButton.let { show ->
                            if (show) {
                                VSpace(8)
                                AddCardToGoogleWalletButton(this@Column) { intents?.addLoyaltyCardToWallet() }
                            }
                        }
                        // The 32dp gap before the menu is added only when the user card is shown.
                        // Otherwise the 24dp top spacer alone comes before the menu.
                        VSpace(32)
                    }
                    ProfileMenu(
                        menuItems = state?.profileMenuItems,
                        intents = intents,
                    )
                }
            }
        }
    }
}

/**
 * Preview with the user card, the wallet button and a single delivery-addresses item. Only the
 * personal-details section has a row, the support section shows its header over an empty card, and
 * no logout entry appears. intents is null, so taps do nothing.
 */
@Preview
@Composable
private fun ProfileScreenPreview() {
    val user = UserModel().apply {
        cardId = "cardID"
        customerId = "cardID"
    }
    val newState = KmmProfileState(
        showUserCard = true,
        showAddToWalletButton = true,
        user = user,
        profileMenuItems = arrayListOf(
            RemoteConfig.ProfileMenuItem(
                type = RemoteConfig.ProfileMenuItemType.DELIVERY_ADDRESSES,
                text = "DELIVERY_ADDRESSES",
            )
        ),
    )
    ProfileScreen(
        state = newState,
        intents = null,
    )
}

/**
 * Draws a fixed version label, centered in the info color, with a 24dp gap above and 16dp below.
 * remember keeps the same string across recompositions.
 */
@Composable
private fun VersionInfo() {
    val version = remember { "version: 5.1.15 (202503140)" }
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = version,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        color = FoundationsHolder.foundations.layers.info.colorLong,
        textAlign = TextAlign.Center,
        style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
    )
    Spacer(modifier = Modifier.height(16.dp))
}
