package gr.valdato.wave_grocery.order.checkout

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import app.inputfield.RADInputFieldCompose
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.delay
import dev.icerock.moko.resources.desc.StringDesc
import selnovo.atoms.ImageSource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Discount

@Composable
fun CouponInputField(
    helperText: StringDesc?,
    errorText: StringDesc?,
    onChange: (String) -> Unit,
    onCheck: () -> Unit
) {
    val checkCoupon = remember { mutableStateOf(false) }
    // Keyed on the flag's value, so setting it to true again while it is already true does not
    // restart the effect. The three-second wait counts from the first qualifying edit, not the
    // last one.
    LaunchedEffect(checkCoupon.value) {
        if (checkCoupon.value) {
            // wait for a bit
            delay(3000L)

            // this will get executed when the composable gets recomposed
            // after the mutable state is set to true.
            // Also, it won't get called if the mutable state is set to false.
            // Only after being triggered, this block will cancel all the previous
            // execution and will be called.
            checkCoupon.value = false
            // The flag is cleared before this call, so a later edit of four or more characters can
            // schedule another check.
            onCheck()
        }
    }
    // On Done, clearing the flag cancels any pending delayed check, and the check then runs at
    // once.
    RADInputFieldCompose(
        value = "",
        label = getKmmString(MR.strings.checkout_coupon_field_label).toString(LocalContext.current),
        leadingIcon = ImageSource(Icons.Outlined.Discount),
        onValueChange = {
            onChange(it)
            if (it.length > 3) {
                // Only text of at least four characters schedules a check.
                checkCoupon.value = true
            }
        },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Characters,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        maxLines = 1,
        onLeadingIconClick = onCheck,
        keyboardActions = KeyboardActions(onDone = {
            checkCoupon.value = false
            onCheck()
        }),
        successText = helperText?.toString(LocalContext.current).orEmpty(),
        errorText = errorText?.toString(LocalContext.current).orEmpty()
    )
}

@Composable
@Preview
fun CouponInputFieldPreview() {
    CouponInputField(
        null,
        null,
        { },
        { }
    )
}
