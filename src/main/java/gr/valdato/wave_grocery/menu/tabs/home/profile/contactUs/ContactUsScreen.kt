/*
 * Builds the contact screen from a shared view model. It forwards the model's one-shot events to
 * the caller and observes its state, then draws a toolbar over a scrollable card that holds a
 * phone block, an email block and a grid of social icons. Every state read uses a safe call, so a
 * null state or missing fields show as empty text, and a null or empty social list leaves out the
 * grid. The phone and email blocks share CustomerSupportItemView. Every tap becomes a call on the
 * view model.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.contactUs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import buttons.ImageButton
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.contactUs.KmmContactUsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.contactUs.KmmContactUsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.contactUs.KmmContactUsViewModel
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGSeparatorView
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import selnovo.atoms.ImageSource
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ContactUsScreen(
    viewModel: KmmContactUsViewModel,
    eventConsumer: (KmmContactUsFlow) -> Unit
) {
    // Hands each KmmContactUsFlow event from the view model to the caller's eventConsumer, so
    // handling those events stays outside this composable.
    viewModel.WatchEvents(eventConsumer)
    // The default KmmContactUsState is given as the starting value, and every read below still
    // uses a safe call because the delegated state may be null.
    val state by viewModel.stateObserver(KmmContactUsState())

    BaseScreen {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(FoundationsHolder.foundations.layers.background.colorLong)
        ) {
            WGToolbar(
                title = MR.strings.contact.getString(),
                navType = WGToolbarNavType.BACK,
                onNavigationClick = { viewModel.onBackClicked() }
            )
            // The same scroll state goes to DSQBoxWithShadow and to the inner verticalScroll, so
            // the box reads the position of the column that actually scrolls.
            val scrollState = rememberScrollState()

            DSQBoxWithShadow(
                scrollState = scrollState,
                content = {
                    Column(
                        modifier = Modifier.verticalScroll(scrollState)
                    ) {
                        VerticalSpace(24)
                        Text(
                            text = MR.strings.contact_us_header.getString(),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
                        )
                        VerticalSpace(16)
                        // The bound reference viewModel::onPhoneClicked fits the no-argument
                        // onClick of the phone block. Null phone or work hours are passed through
                        // unchanged and become empty text further down.
                        CustomerSupportPhoneView(
                            state?.customerSupportPhone,
                            state?.customerSupportWorkHoursText,
                            viewModel::onPhoneClicked
                        )
                        VerticalSpace(4)
                        CustomerSupportEmailView(
                            state?.customerSupportEmail,
                            viewModel::onEmailClicked
                        )
                        VerticalSpace(32)

                        Text(
                            text = MR.strings.find_us_on_social.getString(),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
                        )

                        // Only the grid and its top spacing depend on this check. The "find us on
                        // social" heading above is drawn even when there are no items.
                        if ((state?.socialMediaItems?.size).greaterThan(0)) {
                            // The remember call has no key, so the value is fixed on the first
                            // composition of this branch and survives later list changes. With 5
                            // items it gives 3 per row, so rows of 3 and 2. With 8 items it gives
                            // 4 per row, so two rows of 4.
                            val maxItemsPerRow = remember { if(5 == state?.socialMediaItems?.size) 3 else 4 }
                            VerticalSpace(16)
                            // SpaceBetween pushes the icons of each row to the full width, so a
                            // short last row spreads its icons out rather than grouping them at
                            // the start.
                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalArrangement = Arrangement.Center,
                                maxItemsInEachRow = maxItemsPerRow
                            ) {
                                // A null iconUrl becomes an ImageSource built from an empty
                                // string. Each button's click sends its own item's url to the view
                                // model.
                                state?.socialMediaItems?.forEach {
                                    ImageButton(
                                        modifier = Modifier.padding(4.dp),
                                        size = 44.dp,
                                        imageSource = ImageSource(it.iconUrl ?: ""),
                                        contentDescription = it.type?.type,
                                        tint = FoundationsHolder.foundations.layers.additional[3].colorLong,
                                        showBackground = false,
                                        onClick = { viewModel.onSocialMediaClicked(it.url) }
                                    )
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Wraps the shared item row in a surface-coloured column with 8 dp above and below. Unlike the
 * phone block, it has no separator or extra text, and the view model's email handler is reached
 * only through the trailing button.
 */
@Composable
private fun CustomerSupportEmailView(
    email: String?,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(FoundationsHolder.foundations.layers.surface.colorLong)
    ) {
        VerticalSpace(8)
        CustomerSupportItemView(
            leadingIcon = Icons.Outlined.Email,
            title = MR.strings.email_contact_title.getString(),
            subtitle = email,
            trailingIcon = Icons.Filled.Email,
            onClick = onClick
        )
        VerticalSpace(8)
    }
}

/**
 * Draws one contact row: a 36 dp leading icon, a title over a subtitle, and a 44 dp trailing
 * button, set between 16 dp side spaces. Only the trailing button reacts to taps; the rest of the
 * row does not. Null title or subtitle show as empty strings, so the row keeps its height even
 * when the data is missing.
 */
@Composable
private fun CustomerSupportItemView(
    leadingIcon: ImageVector,
    title: String?,
    subtitle: String?,
    trailingIcon: ImageVector,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(FoundationsHolder.foundations.layers.surface.colorLong)
    ) {
        HorizontalSpace(16)
        // weight(1f) lets this inner row take all width left after the two fixed 16 dp spaces.
        Row(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WGImage(
                imageSource = ImageSource(leadingIcon),
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
            )
            HorizontalSpace(12)
            // This text column also has weight(1f), so it shrinks before the icons do. A long
            // phone number or address is cut with an ellipsis at one line rather than pushing the
            // button off the edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
                )
                VerticalSpace(2)
                Text(
                    text = subtitle ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                )
            }
            // No contentDescription is passed to this button, unlike the social buttons, which
            // take theirs from the item type.
            ImageButton(
                size = 44.dp,
                imageSource = ImageSource(trailingIcon),
                tint = FoundationsHolder.foundations.layers.additional[3].colorLong,
                showBackground = false,
                onClick = onClick
            )
        }
        HorizontalSpace(16)
    }
}

/**
 * Stacks the shared item row, a separator and the working-hours text on one surface background,
 * with 8 dp at the top and bottom and 4 dp around the separator.
 */
@Composable
private fun CustomerSupportPhoneView(
    phone: String?,
    workHours: String?,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(FoundationsHolder.foundations.layers.surface.colorLong)
    ) {
        VerticalSpace(8)
        CustomerSupportItemView(
            leadingIcon = Icons.Outlined.Phone,
            title = MR.strings.customer_service_title.getString(),
            subtitle = phone,
            trailingIcon = Icons.Filled.Phone,
            onClick = onClick
        )
        VerticalSpace(4)
        WGSeparatorView(
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        VerticalSpace(4)
        // Working hours may wrap to three lines before they are cut with an ellipsis. A null value
        // still draws an empty Text, so the separator and the spacing around it stay in place.
        Text(
            text = workHours ?: "",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
        VerticalSpace(8)
    }
}
