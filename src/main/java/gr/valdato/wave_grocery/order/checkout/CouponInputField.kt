package gr.valdato.wave_grocery.order.checkout

import a1.a_2
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import app.inputfield.RADInputFieldCompose
import c1.f_2
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import j3.r_2
import j3.x_2
import j3.y_2
import kotlinx.coroutines.delay
import model.ProductHeaderUIModel
import selnovo.atoms.ImageSource

@Composable
fun CouponInputField(
    helperText: ProductHeaderUIModel?,
    errorText: ProductHeaderUIModel?,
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
        initialText = "",
        labelText = getKmmString(MR.strings.checkout_coupon_field_label).localize(LocalContext.current),
        icRes = ImageSource.Vector(f_2.a(a_2.b_2.a)),
        onUpdate = {
            onChange(it)
            if (it.length > 3) {
                // Only text of at least four characters schedules a check.
                checkCoupon.value = true
            }
        },
        keyboardOptions = KeyboardOptions(
            capitalization = x_2.b.a(),
            keyboardType = y_2.b.h(),
            imeAction = r_2.b.b()
        ),
        maxLines = 1,
        isPassword = false,
        isReadOnly = false,
        onLeadingActionClick = onCheck,
        keyboardActions = KeyboardActions(onDone = {
            checkCoupon.value = false
            onCheck()
        }),
        helperText = helperText?.localize(LocalContext.current).orEmpty(),
        errorText = errorText?.localize(LocalContext.current).orEmpty()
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
