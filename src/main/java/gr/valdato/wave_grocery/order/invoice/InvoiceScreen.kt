/*
 * Renders an invoice-details form driven by a shared view model. InvoiceScreen hooks up the view
 * model's events and state, then lays out a toolbar, a scrollable form and a bottom save button.
 * InvoiceFormView keeps in local Compose state which field should hold focus. Each field's
 * keyboard Next and Previous actions move that selection along a fixed order: company name,
 * profession, tax id, DOY, address, company phone. InvoiceInputFieldView wraps one input, sends
 * edits to the view model's intents tagged with the field type, and reports focus gains back to
 * the form.
 */
package gr.valdato.wave_grocery.order.invoice

import app.foundations.FoundationsHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.order.invoice.InvoiceFieldType
import gr.valdato.kmmsharedmodule.logic.order.invoice.KmmInvoiceFlow
import gr.valdato.kmmsharedmodule.logic.order.invoice.KmmInvoiceIntents
import gr.valdato.kmmsharedmodule.logic.order.invoice.KmmInvoiceState
import gr.valdato.kmmsharedmodule.logic.order.invoice.KmmInvoiceViewModel
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType

import app.inputfield.RADInputFieldCompose
import app.ui.extensions.VerticalSpace

@Composable
fun InvoiceScreen(
    viewModel: KmmInvoiceViewModel,
    eventConsumer: (KmmInvoiceFlow) -> Unit
) {
    // Hands eventConsumer to the view model's event hook. The preview passes an empty lambda, so
    // there the events go nowhere.
    viewModel.WatchEvents(eventConsumer)
    // Starts from an empty KmmInvoiceState(), but the reads below still use safe calls. A null
    // state therefore leaves every field empty and the button disabled.
    val state by viewModel.stateObserver(KmmInvoiceState())

    BaseScreen {
        Column(
            modifier = Modifier
                .background(FoundationsHolder.foundations.layers.background.colorLong),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            WGToolbar(
                title = getString(resource = MR.strings.invoice_toolbar_title),
                navType = WGToolbarNavType.BACK,
                onNavigationClick = viewModel::onCloseIconClick
            )

            // One scroll state is shared by DSQBoxWithShadow and the form's verticalScroll, so
            // both see the same scroll position.
            val scrollState = rememberScrollState()

            DSQBoxWithShadow(scrollState = scrollState) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // weight(1f) gives the form all the height the button leaves over. The button
                    // stays pinned at the bottom while the form scrolls inside that space.
                    InvoiceFormView(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(scrollState),
                        state = state,
                        intents = viewModel
                    )

                    // Comparing with true makes a null state or a null flag count as disabled.
                    BottomStickyButton(
                        text = getString(resource = MR.strings.invoice_button_text),
                        isEnabled = state?.isButtonEnabled == true,
                        onClick = viewModel::onSaveButtonClick
                    )
                }
            }
        }
    }
}

@Composable
private fun InvoiceFormView(
    modifier: Modifier,
    state: KmmInvoiceState?,
    intents: KmmInvoiceIntents?,
) {
    // remember keeps the selection across recompositions, but it starts again at null when this
    // composable leaves composition. Null means no field is asked to keep focus.
    var selectedInput by remember {
        mutableStateOf<InvoiceFieldType?>(null)
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = MR.strings.invoice_header.getKmmString().toString(LocalContext.current),
            modifier = Modifier.fillMaxWidth(),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textAlign = TextAlign.Center,
            style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
        )

        VerticalSpace(24)

        // Unlike the other fields, the company name value has no "" fallback, so null can reach
        // the input. Example: pressing Next here sets selectedInput to PROFESSION. On the next
        // recomposition the profession field gets keepFocus = true and this field gets false.
        InvoiceInputFieldView(
            type = InvoiceFieldType.COMPANY_NAME,
            value = state?.initialDataModel?.companyName,
            imeAction = ImeAction.Next,
            onDone = null,
            onNext = {
                selectedInput = InvoiceFieldType.PROFESSION
            },
            onPrevious = null,
            selectedType = selectedInput,
            onFocus = {
                selectedInput = it
            },
            error = state?.fieldsErrorData?.companyNameError,
            onEdit = { value, type ->
                intents?.onInputFieldChange(value, type)
            }
        )

        VerticalSpace(24)

        // Every field passes the same onInputFieldChange lambda. The view model tells fields apart
        // only by the InvoiceFieldType that InvoiceInputFieldView attaches.
        InvoiceInputFieldView(
            type = InvoiceFieldType.PROFESSION,
            value = state?.initialDataModel?.profession ?: "",
            imeAction = ImeAction.Next,
            onDone = null,
            onNext = {
                selectedInput = InvoiceFieldType.TAX_ID
            },
            onPrevious = {
                selectedInput = InvoiceFieldType.COMPANY_NAME
            },
            selectedType = selectedInput,
            onFocus = {
                selectedInput = it
            },
            error = state?.fieldsErrorData?.professionError,
            onEdit = { value, type ->
                intents?.onInputFieldChange(value, type)
            }
        )

        VerticalSpace(24)

        // Uses a numeric keyboard. The value is still a String, and the typed text is passed
        // through as it is.
        InvoiceInputFieldView(
            type = InvoiceFieldType.TAX_ID,
            value = state?.initialDataModel?.taxId ?: "",
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Next,
            onDone = null,
            onNext = {
                selectedInput = InvoiceFieldType.DOY
            },
            onPrevious = {
                selectedInput = InvoiceFieldType.PROFESSION
            },
            selectedType = selectedInput,
            onFocus = {
                selectedInput = it
            },
            error = state?.fieldsErrorData?.taxIdError,
            onEdit = { value, type ->
                intents?.onInputFieldChange(value, type)
            }
        )

        VerticalSpace(24)

        InvoiceInputFieldView(
            type = InvoiceFieldType.DOY,
            value = state?.initialDataModel?.doy ?: "",
            imeAction = ImeAction.Next,
            onDone = null,
            onNext = {
                selectedInput = InvoiceFieldType.ADDRESS
            },
            onPrevious = {
                selectedInput = InvoiceFieldType.TAX_ID
            },
            selectedType = selectedInput,
            onFocus = {
                selectedInput = it
            },
            error = state?.fieldsErrorData?.doyError,
            onEdit = { value, type ->
                intents?.onInputFieldChange(value, type)
            }
        )

        VerticalSpace(24)

        InvoiceInputFieldView(
            type = InvoiceFieldType.ADDRESS,
            value = state?.initialDataModel?.address ?: "",
            imeAction = ImeAction.Next,
            onDone = null,
            onNext = {
                selectedInput = InvoiceFieldType.COMPANY_PHONE
            },
            onPrevious = {
                selectedInput = InvoiceFieldType.DOY
            },
            selectedType = selectedInput,
            onFocus = {
                selectedInput = it
            },
            error = state?.fieldsErrorData?.addressError,
            onEdit = { value, type ->
                intents?.onInputFieldChange(value, type)
            }
        )

        VerticalSpace(24)

        // As the last field in the order, it has no Next target. Its Done key calls
        // onSaveButtonClick directly, the same intent the bottom button uses.
        InvoiceInputFieldView(
            type = InvoiceFieldType.COMPANY_PHONE,
            value = state?.initialDataModel?.companyPhone ?: "",
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Done,
            onDone = {
                intents?.onSaveButtonClick()
            },
            onNext = null,
            onPrevious = {
                selectedInput = InvoiceFieldType.ADDRESS
            },
            selectedType = selectedInput,
            onFocus = {
                selectedInput = it
            },
            error = state?.fieldsErrorData?.companyPhoneError,
            onEdit = { value, type ->
                intents?.onInputFieldChange(value, type)
            }
        )
    }
}

@Composable
private fun InvoiceInputFieldView(
    type: InvoiceFieldType,
    value: String?,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction,
    onDone: (() -> Unit)? = null,
    onNext: (() -> Unit)? = null,
    onPrevious: (() -> Unit)? = null,
    selectedType: InvoiceFieldType?,
    onFocus: (InvoiceFieldType) -> Unit,
    error: String? = null,
    onEdit: (String, InvoiceFieldType) -> Unit
) {
    // True only for the field whose type matches the form's selection. It is passed as keepFocus,
    // so at most one field is asked to hold focus at a time.
    val inputFocused = selectedType == type
    // Resolves the type's label against the current Android context, or uses an empty hint when
    // the type has no label.
    val inputHint = type.label?.toString(LocalContext.current) ?: ""
    val keyboardOptions = KeyboardOptions(
        keyboardType = keyboardType,
        imeAction = imeAction
    )
    // Each keyboard action invokes its optional callback. A field given null for an action does
    // nothing when that key is pressed.
    val keyboardActions = KeyboardActions(
        onDone = { onDone?.invoke() },
        onNext = { onNext?.invoke() },
        onPrevious = { onPrevious?.invoke() }
    )
    RADInputFieldCompose(
        value = value,
        label = inputHint,
        keyboardOptions = keyboardOptions,
        maxLines = 1,
        keyboardActions = keyboardActions,
        onValueChange = {
            onEdit.invoke(it, type)
        },
        errorText = error,
        onFocusChange = { hasFocus ->
            if (hasFocus) {
                // Only focus gains are reported. Losing focus leaves selectedInput unchanged, so
                // the last focused field stays selected until another field gains focus or a Next
                // or Previous action moves it.
                onFocus.invoke(type)
            }
        },
        keepFocus = inputFocused
    )
}

@Preview
@Composable
fun InvoiceScreenPreview() {
    // Builds a view model with no arguments, so the preview shows the screen in whatever state
    // that view model starts with.
    val viewModel = KmmInvoiceViewModel()

    InvoiceScreen(
        viewModel = viewModel,
        eventConsumer = {}
    )
}
