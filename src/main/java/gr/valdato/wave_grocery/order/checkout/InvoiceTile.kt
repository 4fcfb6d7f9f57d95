/*
 * Renders a fixed-height checkout row for invoice details, with a layout chosen by whether
 * socialSecurityNumber is null. When it is null, a label and an arrow prompt the user to open the
 * invoice screen, and tapping anywhere on the row also opens it. When it has a value, the row
 * shows that value under a heading, next to a checkbox. The checkbox keeps its own state, starts
 * checked, and reports every change to invoiceCheckboxClicked. The caller owns navigation and
 * decides what the checkbox means.
 */
package gr.valdato.wave_grocery.order.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import selnovo.atoms.checkBox
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.kmmString
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowRight

@Composable
fun InvoiceTile(
    socialSecurityNumber: String?,
    openInvoiceScreen: () -> Unit,
    invoiceCheckboxClicked: (Boolean) -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {
        val context = LocalContext.current

        // The whole row only opens the invoice screen while no invoice is set
        val onRowClick = remember(socialSecurityNumber, openInvoiceScreen) {
            { if (socialSecurityNumber == null) openInvoiceScreen() }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp)
                .clickableIf(onClick = onRowClick),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only null selects the prompt layout, so an empty string still takes the branch that
            // shows an existing invoice.
            if (socialSecurityNumber == null) {
                Text(
                    text = MR.strings.invoice_selection.kmmString.toString(context),
                    modifier = Modifier.weight(1f),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
                )

                Box(
                    modifier = Modifier
                        .size(40.dp)
                ) {
                    // Keyed on openInvoiceScreen so that a new callback from the caller replaces
                    // the captured one.
                    val onSelectClick = remember(openInvoiceScreen) { { openInvoiceScreen() } }

                    Icon(
                        imageVector = Icons.Outlined.KeyboardArrowRight,
                        contentDescription = "open invoice",
                        modifier = Modifier
                            .clickableIf(onClick = onSelectClick)
                            .align(Alignment.Center),
                        tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                    )
                }
            } else {

                // With a number present, the row-level click does nothing, so tapping this text
                // column is the only way to reopen the invoice screen for editing.
                val onExistingClick = remember(openInvoiceScreen) { { openInvoiceScreen() } }

                Column(
                    modifier = Modifier
                        .clickableIf(onClick = onExistingClick)
                        .weight(1f)
                ) {
                    Text(
                        text = MR.strings.existing_invoice_text.kmmString.toString(context),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
                    )

                    Text(
                        text = socialSecurityNumber,
                        color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                        style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                    )
                }

                Box(
                    modifier = Modifier
                        .size(40.dp)
                ) {
                    // The state is remembered without keys, so it survives recompositions when the
                    // number changes. It is discarded whenever the layout switches to the null
                    // branch, and it starts as true again when the number returns.
                    val (checked, setChecked) = remember { mutableStateOf(true) }
                    // The local state is updated before the caller is told. This way the box shows
                    // the tap even if invoiceCheckboxClicked ignores it.
                    val onCheckedChange = remember(invoiceCheckboxClicked) {
                        { newValue: Boolean ->
                            setChecked(newValue)
                            invoiceCheckboxClicked(newValue)
                        }
                    }

                    checkBox(
                        Modifier.align(Alignment.Center),
                        checked,
                        onCheckedChange = onCheckedChange
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // Shows the prompt layout, with no invoice number.
    InvoiceTile(
        socialSecurityNumber = null,
        openInvoiceScreen = {},
        invoiceCheckboxClicked = {}
    )
}

@Preview
@Composable
private fun Preview2() {
    // Shows the existing-invoice layout with a sample number and the checkbox checked.
    InvoiceTile(
        socialSecurityNumber = "123456789",
        openInvoiceScreen = {},
        invoiceCheckboxClicked = {}
    )
}
