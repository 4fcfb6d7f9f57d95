/*
 * Draws a one-time-code entry field as a row of fixed-size character cells, with an error line
 * under it and optional SMS auto-fill. RADOtpView keeps a local copy of the text, passes it to
 * OtpView, and OtpView wraps a BasicTextField whose decoration draws one CharView per position
 * instead of the raw text. When consent is not Disabled, a DisposableEffect builds a separate
 * ComposeView that runs an SMS retriever. A received code is written into the shared text state
 * and reported through the same callback as typed input.
 */
package app.otpview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import app.foundations.FoundationsHolder
import app.ui.util.SmsRetriever
import app.ui.util.SmsRetrieverWithUserConsent

/**
 * Renders a single cell: the character at position, the mask, or a blank cell once position is at
 * or past the text length, styled by the cell's state.
 */
@Composable
private fun CharView(
    position: Int,
    style: OtpViewStyle,
    text: String,
    isPassword: Boolean = false,
    passwordChar: String = "",
    hasError: Boolean = false,
) {
    // The next character to be typed goes into this position
    val isCurrent = text.length == position
    val textColor = style.textColor.colorLong
    val textStyle = style.font.toComposeStyle()
    val charSize = style.itemSideSize
    val borderType = style.mode
    val backgroundColor = style.backgroundColor.colorLong
    // Error outranks focus, so a cell at the cursor still shows the danger color while hasError is
    // set.
    val borderColor = if (hasError) {
        FoundationsHolder.foundations.layers.danger.colorLong
    } else if (isCurrent) {
        style.focusedBorderColor.colorLong
    } else {
        style.borderColor.colorLong
    }
    val shape = CircleShape.copy(all = CornerSize(style.cornerRadius))
    val elevation = if (isCurrent) style.focusedElevation.dp else style.elevation.dp
    // The cursor cell is marked twice, with a border one dp wider and with focusedElevation
    // instead of elevation.
    val borderWidth = if (isCurrent) {
        (style.borderWidth + 1).dp
    } else {
        style.borderWidth.dp
    }

    // Mode None normally gets a transparent border, but an error makes it draw the full outline
    // like Outline.
    val charModifier = if (borderType == OtpViewMode.Outline || (borderType == OtpViewMode.None && hasError)) {
        Modifier
            .size(charSize)
            .border(borderWidth, borderColor, shape)
            .clip(shape)
            .background(backgroundColor)
    } else if (borderType == OtpViewMode.Underline) {
        // Underline draws no box, only the bar added below the text further down.
        Modifier
            .size(charSize)
            .background(Color.Transparent)
    } else {
        Modifier
            .size(charSize)
            .border(borderWidth, Color.Transparent, shape)
            .clip(shape)
            .background(backgroundColor)
    }

    // For text "12" and position 3 this gives "", and with isPassword each filled cell shows
    // passwordChar rather than its digit.
    val code = if (position >= text.length) {
        ""
    } else {
        if (isPassword) {
            passwordChar
        } else {
            text[position].toString()
        }
    }
    Box(
        modifier = Modifier.shadow(elevation = elevation, shape = shape, clip = false)
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = code,
                modifier = charModifier.wrapContentSize(),
                color = textColor,
                textAlign = TextAlign.Center,
                style = textStyle
            )
            // The bar uses the same color and width as the cell border, so it also turns
            // danger-colored on error and thickens at the cursor.
            if (borderType == OtpViewMode.Underline) {
                Spacer(Modifier.height(2.dp))
                Box(
                    modifier = Modifier
                        .background(borderColor)
                        .height(borderWidth)
                        .width(charSize)
                )
            }
        }
    }
}

@Composable
private fun ErrorView(modifier: Modifier, text: String?) {
    Column(
        modifier = modifier
    ) {
        if (text != null && text.isNotEmpty()) {
            Text(
                text = text,
                color = FoundationsHolder.foundations.layers.danger.colorLong,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
            )
        }
    }
}

@Composable
private fun OtpView(
    modifier: Modifier,
    style: OtpViewStyle,
    text: String = "",
    isFocusable: Boolean = true,
    isPassword: Boolean = false,
    passwordChar: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    onTextChange: (String) -> Unit,
    errorMessage: String?,
    onDone: (() -> Unit)? = null
) {
    val length = style.length
    // Null and empty messages both count as no error, matching the check in ErrorView.
    val hasError = errorMessage != null && errorMessage.isNotEmpty()

    BasicTextField(
        value = text,
        onValueChange = {
            if (it.length <= length) {
                onTextChange(it)
            }
        },
        modifier = modifier,
        enabled = isFocusable,
        keyboardOptions = keyboardOptions.copy(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone?.invoke() }),
        // The characters are drawn by CharView, so the inner text field is not shown
        decorationBox = {
            Row(
                modifier = Modifier.padding(
                    top = style.focusedElevation.dp,
                    bottom = style.focusedElevation.dp
                ),
                horizontalArrangement = Arrangement.Center
            ) {
                // Cells are spaced 8 dp apart, with a spacer only before cells after the first.
                for (i in 0 until length) {
                    if (i != 0) {
                        Spacer(Modifier.width(8.dp))
                    }
                    CharView(
                        position = i,
                        style = style,
                        text = text,
                        isPassword = isPassword,
                        passwordChar = passwordChar,
                        hasError = hasError
                    )
                }
            }
        }
    )
}

@Composable
fun RADOtpView(
    modifier: Modifier = Modifier,
    style: OtpViewStyle,
    text: String = "",
    isFocusable: Boolean = true,
    isPassword: Boolean = false,
    passwordChar: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    onOtpTextChange: (String) -> Unit,
    onDone: (() -> Unit)? = null,
    errorMessage: String? = null,
    consentType: OtpConsentType = OtpConsentType.WithUserConsent
) {
    val focusRequester = remember { FocusRequester() }

    val context = LocalContext.current

    // Stays null until the effect below creates the retriever view, so the AndroidView slot is
    // empty on the first composition.
    val composeView = remember {
        mutableStateOf<ComposeView?>(null)
    }

    // Detect external text changes and update state
    val currentText = remember { mutableStateOf(text) }
    // Runs during composition: when the caller passes a different text, the local copy is
    // replaced, overriding any value the SMS callback put there.
    if (currentText.value != text) {
        currentText.value = text
    }

    // The layout has a fixed height of 120 dp, and the caller's modifier goes to the inner field,
    // not to this container.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
    ) {
        val (fieldRef, errorRef, autofillRef) = createRefs()

        // The focus requester is attached here but requestFocus is not called anywhere in this
        // function.
        OtpView(
            modifier = modifier
                .focusRequester(focusRequester)
                .constrainAs(fieldRef) {
                    centerHorizontallyTo(parent)
                },
            style = style,
            text = currentText.value,
            isFocusable = isFocusable,
            isPassword = isPassword,
            passwordChar = passwordChar,
            keyboardOptions = keyboardOptions,
            onTextChange = onOtpTextChange,
            errorMessage = errorMessage,
            onDone = onDone
        )
        ErrorView(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp)
                .constrainAs(errorRef) {
                    // The error text starts at the field's left edge rather than the container's,
                    // directly below the field.
                    start.linkTo(fieldRef.start)
                    top.linkTo(fieldRef.bottom)
                },
            text = errorMessage
        )
        // Hosts the SMS retriever used for OTP auto-fill
        composeView.value?.let { compose ->
            AndroidView(
                factory = { compose },
                modifier = Modifier.constrainAs(autofillRef) {
                    centerHorizontallyTo(parent)
                }
            )
        }
    }

    // Keyed on Unit, so it runs once when this enters composition; later changes to consentType or
    // style do not rebuild the retriever view.
    DisposableEffect(Unit) {
        if (consentType != OtpConsentType.Disabled) {
            // The retriever runs in its own ComposeView hosted through AndroidView, with the
            // activity context from LocalContext.
            val view = ComposeView(context)
            view.setContent {
                val length = style.length
                // The first argument is ignored; only the extracted code is used, written to local
                // state first so the cells update before the caller responds.
                val onCode = { _: String, code: String ->
                    currentText.value = code
                    onOtpTextChange(code)
                }
                // Any consent type other than Disabled or WithUserConsent falls through to the
                // plain SmsRetriever.
                if (consentType == OtpConsentType.WithUserConsent) {
                    SmsRetrieverWithUserConsent(length, onCode)
                } else {
                    SmsRetriever(length, onCode)
                }
            }
            // Setting this state triggers a recomposition that adds the AndroidView holding the
            // retriever.
            composeView.value = view
        }
        onDispose {
            // Clearing the reference on disposal drops the AndroidView slot, so a new entry into
            // composition builds a fresh view.
            composeView.value = null
        }
    }
}
