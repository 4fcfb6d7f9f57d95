/*
 * Renders a themed Compose text input, either a material TextField (filled) or an
 * OutlinedTextField, with an optional success or error message row beneath it.
 * RADInputFieldCompose remembers the text, focus and password-visibility states and the
 * FocusRequester. It hands those same MutableState objects to FilledInputField or
 * OutlinedInputField according to theme.type, so both variants read and write state that the
 * parent owns. Every edit must pass the three helpers at the end (allowed characters, maximum
 * length, custom filter), and only an edit that passes all three is stored and forwarded to
 * onValueChange. Focus flows back through onFocusChanged into isFocused, which picks the label
 * colour in the parent and the background colour in the variants.
 */
package app.inputfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import selnovo.atoms.column
import selnovo.atoms.RadRow
import selnovo.atoms.RadImage
import selnovo.atoms.ImageSource
import selnovo.atoms.SelectorFieldWidth
import app.ui.extensions.clickableIf

/**
 * Draws the filled variant as a TextField with singleLine set to true. It holds no state of its
 * own: text, focus and password visibility live in the MutableState arguments that
 * RADInputFieldCompose passes in, so a write here recomposes the caller as well.
 */
@Suppress("MagicNumber")
@Composable
public fun FilledInputField(
    onValueChange: ((String) -> Unit)?,
    onFocusChange: ((Boolean) -> Unit)?,
    theme: TextFieldStyle,
    widthType: SelectorFieldWidth,
    label: String,
    placeholder: String?,
    leadingIcon: ImageSource?,
    trailingIcon: ImageSource?,
    isPassword: Boolean,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    maxLines: Int,
    maxLength: Int?,
    allowedChars: String?,
    filter: ((String) -> Boolean)?,
    onLeadingIconClick: (() -> Unit)?,
    onTrailingIconClick: (() -> Unit)?,
    enabled: Boolean,
    isError: Boolean,
    isSuccess: Boolean,
    labelColor: Color,
    textState: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    focusRequester: FocusRequester = FocusRequester(),
    isFocused: MutableState<Boolean> = mutableStateOf(false),
    passwordVisible: MutableState<Boolean> = mutableStateOf(false),
    passwordIcon: ImageSource,
    height: Dp? = null
) {
    // The focus chain is appended after the width modifier, so an explicit height is added on top
    // of the width chosen by widthType.
    var focusModifier: Modifier = Modifier
        .background(Color.Transparent)
        .focusRequester(focusRequester)
        .onFocusChanged {
            // The caller's callback runs before isFocused is written. The write triggers
            // recomposition, which switches the background colour here and the label colour in
            // RADInputFieldCompose.
            onFocusChange?.invoke(it.hasFocus)
            isFocused.value = it.hasFocus
        }
    if (height != null) {
        focusModifier = focusModifier.height(height)
    }
    // Fill stretches to the parent width, Wrap adds no width constraint and leaves sizing to the
    // TextField, and Fixed applies the width carried by the SelectorFieldWidth.Fixed value.
    val fieldModifier = when (widthType) {
        SelectorFieldWidth.Fill -> Modifier.fillMaxWidth()
        SelectorFieldWidth.Wrap -> Modifier
        is SelectorFieldWidth.Fixed -> Modifier.width(widthType.width)
    }
    // An empty label yields a null slot, so no label is drawn. A non-empty label is clipped to one
    // line with an ellipsis and takes its colour from the caller rather than the theme.
    val labelContent: (@Composable () -> Unit)? = if (label.isNotEmpty()) {
        {
            Text(
                text = label,
                color = labelColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = theme.labelStyle.toComposeStyle()
            )
        }
    } else null
    // Null and empty placeholders are both treated as absent. Unlike the label, the placeholder's
    // colour comes from the theme.
    val placeholderContent: (@Composable () -> Unit)? = if (!placeholder.isNullOrEmpty()) {
        {
            Text(
                text = placeholder,
                color = theme.placeholderColor.colorLong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = theme.placeholderStyle.toComposeStyle()
            )
        }
    } else null
    // The icon is wrapped in clickableIf with a lambda that invokes onLeadingIconClick only when
    // it is set. Its content description is empty.
    val leadingContent: (@Composable () -> Unit)? = if (leadingIcon != null) {
        {
            RadImage.renderImage(leadingIcon, "", Modifier.clickableIf { onLeadingIconClick?.invoke() }, theme.normalIconColor.colorLong)
        }
    } else null
    // A password field always gets the visibility toggle and ignores trailingIcon and
    // onTrailingIconClick. Tapping the toggle flips passwordVisible, which changes both the visual
    // transformation below and the icon the parent picks.
    val trailingContent: (@Composable () -> Unit)? = if (isPassword) {
        {
            val description = if (passwordVisible.value) "Hide password" else "Show password"
            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                RadImage.renderImage(passwordIcon, description, colorOverride = theme.normalIconColor.colorLong)
            }
        }
    } else if (trailingIcon != null) {
        {
            RadImage.renderImage(trailingIcon, "", Modifier.clickableIf { onTrailingIconClick?.invoke() }, theme.normalIconColor.colorLong)
        }
    } else null

    // isError is also true for success, so a success state draws the error indicator, which the
    // colours below map to successColor when isSuccess is set. The password mask applies whenever
    // passwordVisible is false.
    TextField(
        value = textState.value,
        onValueChange = { newValue ->
            if (newValue.text.allCharsAllowed(allowedChars) &&
                newValue.text.withinMaxLength(maxLength) &&
                passesFilter(newValue.text, filter)
            ) {
                // This line is reached only when the whole new text passes allowedChars, maxLength
                // and filter. A rejected edit leaves textState and the selection untouched and
                // does not call onValueChange. For example, with maxLength 3 and text "abc",
                // typing "d" produces "abcd", which fails withinMaxLength and is dropped.
                textState.value = newValue
                onValueChange?.invoke(newValue.text)
            }
        },
        modifier = fieldModifier.then(focusModifier),
        enabled = enabled,
        textStyle = theme.textInputStyle.toComposeStyle(),
        label = labelContent,
        placeholder = placeholderContent,
        leadingIcon = leadingContent,
        trailingIcon = trailingContent,
        isError = isError || isSuccess,
        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        maxLines = maxLines,
        colors = TextFieldDefaults.textFieldColors(
            textColor = theme.textColor.colorLong,
            backgroundColor = if (isFocused.value) theme.focusedBackgroundColor.colorLong else theme.unfocusedBackgroundColor.colorLong,
            cursorColor = theme.textColor.colorLong,
            leadingIconColor = theme.textColor.colorLong,
            trailingIconColor = theme.textColor.colorLong,
            focusedIndicatorColor = theme.primaryBaseColor.colorLong,
            unfocusedIndicatorColor = theme.outlineColor.colorLong,
            errorIndicatorColor = (if (isSuccess) theme.successColor else theme.errorColor).colorLong,
            errorCursorColor = theme.textColor.colorLong,
            errorLeadingIconColor = theme.errorIconColor.colorLong,
            errorTrailingIconColor = theme.errorIconColor.colorLong,
            errorLabelColor = labelColor
        )
    )
}

/**
 * Draws the outlined variant. It builds its slots, gates edits and sets colours as
 * FilledInputField does, but it derives singleLine, maxLines and minLines from height and maxLines
 * instead of fixing a single line.
 */
@Suppress("MagicNumber")
@Composable
public fun OutlinedInputField(
    onValueChange: ((String) -> Unit)?,
    onFocusChange: ((Boolean) -> Unit)?,
    theme: TextFieldStyle,
    widthType: SelectorFieldWidth,
    label: String,
    placeholder: String?,
    leadingIcon: ImageSource?,
    trailingIcon: ImageSource?,
    isPassword: Boolean,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    maxLines: Int,
    maxLength: Int?,
    allowedChars: String?,
    filter: ((String) -> Boolean)?,
    onLeadingIconClick: (() -> Unit)?,
    onTrailingIconClick: (() -> Unit)?,
    enabled: Boolean,
    isError: Boolean,
    isSuccess: Boolean,
    labelColor: Color,
    textState: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    focusRequester: FocusRequester = FocusRequester(),
    isFocused: MutableState<Boolean> = mutableStateOf(false),
    passwordVisible: MutableState<Boolean> = mutableStateOf(false),
    passwordIcon: ImageSource,
    height: Dp? = null
) {
    // Add onFocusChanged modifier to propagate focus changes
    var focusModifier: Modifier = Modifier
        .background(Color.Transparent)
        .onFocusChanged {
            // As in the filled variant, the callback runs first and isFocused is updated after it.
            onFocusChange?.invoke(it.hasFocus)
            isFocused.value = it.hasFocus
        }
        .focusRequester(focusRequester)
    // Number of placeholder lines that fit into the requested height
    val lineCount: Float
    val visibleLines: Int
    // With a height, visibleLines becomes the larger of maxLines and the integer part of
    // lineCount. For example, height 120 with lineHeight 24 gives lineCount 5.0: maxLines 1
    // becomes 5 visible lines, while maxLines 8 stays 8. Without a height, lineCount is 1 and
    // maxLines is used unchanged.
    if (height != null) {
        val heightValue = height.value
        focusModifier = focusModifier.height(height)
        lineCount = heightValue / theme.placeholderStyle.lineHeight
        visibleLines = if (maxLines < lineCount) lineCount.toInt() else maxLines
    } else {
        lineCount = 1.0f
        visibleLines = maxLines
    }
    // Uses the same width rule as the filled variant.
    val fieldModifier = when (widthType) {
        SelectorFieldWidth.Fill -> Modifier.fillMaxWidth()
        SelectorFieldWidth.Wrap -> Modifier
        is SelectorFieldWidth.Fixed -> Modifier.width(widthType.width)
    }
    // The label, placeholder, icon and toggle slots below match FilledInputField one for one.
    val labelContent: (@Composable () -> Unit)? = if (label.isNotEmpty()) {
        {
            Text(
                text = label,
                color = labelColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = theme.labelStyle.toComposeStyle()
            )
        }
    } else null
    val placeholderContent: (@Composable () -> Unit)? = if (!placeholder.isNullOrEmpty()) {
        {
            Text(
                text = placeholder,
                color = theme.placeholderColor.colorLong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = theme.placeholderStyle.toComposeStyle()
            )
        }
    } else null
    val leadingContent: (@Composable () -> Unit)? = if (leadingIcon != null) {
        {
            RadImage.renderImage(leadingIcon, "", Modifier.clickableIf { onLeadingIconClick?.invoke() }, theme.normalIconColor.colorLong)
        }
    } else null
    // The password toggle takes priority over trailingIcon here as well.
    val trailingContent: (@Composable () -> Unit)? = if (isPassword) {
        {
            val description = if (passwordVisible.value) "Hide password" else "Show password"
            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                RadImage.renderImage(passwordIcon, description, colorOverride = theme.normalIconColor.colorLong)
            }
        }
    } else if (trailingIcon != null) {
        {
            RadImage.renderImage(trailingIcon, "", Modifier.clickableIf { onTrailingIconClick?.invoke() }, theme.normalIconColor.colorLong)
        }
    } else null

    // The field is single-line only when visibleLines is at most 1, and minLines is lineCount
    // truncated but never below 1. For example, height 20 with lineHeight 24 gives lineCount 0.83,
    // so with maxLines 1 the result is visibleLines 1, minLines 1 and a single-line field.
    OutlinedTextField(
        value = textState.value,
        onValueChange = { newValue ->
            if (newValue.text.allCharsAllowed(allowedChars) &&
                newValue.text.withinMaxLength(maxLength) &&
                passesFilter(newValue.text, filter)
            ) {
                // Uses the same all-or-nothing gate as the filled variant.
                textState.value = newValue
                onValueChange?.invoke(newValue.text)
            }
        },
        modifier = fieldModifier.then(focusModifier),
        enabled = enabled,
        textStyle = theme.textInputStyle.toComposeStyle(),
        label = labelContent,
        placeholder = placeholderContent,
        leadingIcon = leadingContent,
        trailingIcon = trailingContent,
        isError = isError || isSuccess,
        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = visibleLines <= 1,
        maxLines = visibleLines,
        minLines = lineCount.toInt().coerceAtLeast(1),
        colors = TextFieldDefaults.textFieldColors(
            textColor = theme.textColor.colorLong,
            backgroundColor = if (isFocused.value) theme.focusedBackgroundColor.colorLong else theme.unfocusedBackgroundColor.colorLong,
            cursorColor = theme.textColor.colorLong,
            leadingIconColor = theme.textColor.colorLong,
            trailingIconColor = theme.textColor.colorLong,
            focusedIndicatorColor = theme.primaryBaseColor.colorLong,
            unfocusedIndicatorColor = theme.outlineColor.colorLong,
            errorIndicatorColor = (if (isSuccess) theme.successColor else theme.errorColor).colorLong,
            errorCursorColor = theme.textColor.colorLong,
            errorLeadingIconColor = theme.errorIconColor.colorLong,
            errorTrailingIconColor = theme.errorIconColor.colorLong,
            errorLabelColor = labelColor
        )
    )
}

/**
 * The public entry point. It owns the remembered text, focus and password states, picks the
 * variant from theme.type and places the success or error row under the field.
 */
@Composable
@Suppress("LongParameterList", "LongMethod", "ComplexMethod", "ModifierMissing", "CyclomaticComplexMethod", "TooManyFunctions")
public fun RADInputFieldCompose(
    value: String? = null,
    placeholder: String? = null,
    label: String = "",
    widthType: SelectorFieldWidth = SelectorFieldWidth.Fill,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    leadingIcon: ImageSource? = null,
    trailingIcon: ImageSource? = null,
    onValueChange: ((String) -> Unit)? = null,
    allowedChars: String? = null,
    maxLength: Int? = null,
    maxLines: Int = 1,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    enabled: Boolean = true,
    filter: ((String) -> Boolean)? = null,
    resetValue: Boolean = false,
    onTrailingIconClick: (() -> Unit)? = null,
    onLeadingIconClick: (() -> Unit)? = null,
    successText: String? = null,
    errorText: String? = null,
    onFocusChange: ((Boolean) -> Unit)? = null,
    keepFocus: Boolean? = false,
    focusRequester: FocusRequester? = null,
    height: Dp? = null,
    theme: TextFieldStyle = TextFieldStyle.default
) {
    // A password field is detected only from keyboardOptions.keyboardType. Other keyboard types
    // never get the toggle or the mask.
    val isPassword = keyboardOptions.keyboardType == KeyboardType.Password
    // The starting value decides masking. Both variants mask whenever this state is false, so a
    // password starts hidden until the toggle is tapped, while non-password text starts, and
    // stays, unmasked.
    val passwordVisible = if (isPassword) {
        remember { mutableStateOf(false) }
    } else {
        remember { mutableStateOf(true) }
    }
    val isFocused = remember { mutableStateOf(false) }
    // A null or empty message counts as absent. When both messages are set, isSuccess makes the
    // indicator use successColor, and only the success row is drawn.
    val hasSuccess = successText != null && successText.isNotEmpty()
    val hasError = errorText != null && errorText.isNotEmpty()
    // Focus outranks error, so a focused field with an error still shows primaryBaseColor, and
    // success has no label colour of its own. This theme colour is converted with colorLong when
    // it is passed down.
    val labelColor = if (isFocused.value) theme.primaryBaseColor else if (hasError) theme.errorColor else theme.nonFocusedLabelColor
    // Local text state for proper editing experience
    val textState = remember { mutableStateOf(TextFieldValue(value ?: "")) }
    // The local copy is overwritten only when resetValue is set and the texts differ, with the
    // caret moved to the end: value "abc" gives selection TextRange(3). Without resetValue,
    // later changes to value are ignored after the first composition.
    if (textState.value.text != value && resetValue) {
        textState.value = TextFieldValue(value ?: "", TextRange(value?.length ?: 0))
    }
    // A caller-supplied requester is used as given. Otherwise one is remembered here so it
    // survives recomposition and is shared with the variant's focusRequester modifier.
    val requester = focusRequester ?: remember { FocusRequester() }
    // This call runs during every composition in which the field is focused. Only an explicit
    // false triggers freeFocus, so a null keepFocus behaves like true.
    if (keepFocus == false && isFocused.value) {
        requester.freeFocus()
    }
    // passwordOffIcon is shown while the text is visible, and passwordOnIcon while it is masked.
    val passwordIcon = if (passwordVisible.value) theme.passwordOffIcon else theme.passwordOnIcon
    // The outer column uses the same width rule as the field, so a Fixed width also limits the
    // message row.
    val columnModifier = when (widthType) {
        SelectorFieldWidth.Fill -> Modifier.fillMaxWidth()
        SelectorFieldWidth.Wrap -> Modifier
        is SelectorFieldWidth.Fixed -> Modifier.width(widthType.width)
    }

    column(
        modifier = columnModifier,
        spacing = 8.dp
    ) {
        // A TextFieldType other than Filled or Outlined draws no field, but the message row below
        // is still placed.
        when (theme.type) {
            TextFieldType.Filled -> FilledInputField(
                onValueChange = onValueChange,
                onFocusChange = onFocusChange,
                theme = theme,
                widthType = widthType,
                label = label,
                placeholder = placeholder,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                isPassword = isPassword,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                maxLines = maxLines,
                maxLength = maxLength,
                allowedChars = allowedChars,
                filter = filter,
                onLeadingIconClick = onLeadingIconClick,
                onTrailingIconClick = onTrailingIconClick,
                enabled = enabled,
                isError = hasError,
                isSuccess = hasSuccess,
                labelColor = labelColor.colorLong,
                textState = textState,
                focusRequester = requester,
                isFocused = isFocused,
                passwordVisible = passwordVisible,
                passwordIcon = passwordIcon,
                height = height
            )
            TextFieldType.Outlined -> OutlinedInputField(
                onValueChange = onValueChange,
                onFocusChange = onFocusChange,
                theme = theme,
                widthType = widthType,
                label = label,
                placeholder = placeholder,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                isPassword = isPassword,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                maxLines = maxLines,
                maxLength = maxLength,
                allowedChars = allowedChars,
                filter = filter,
                onLeadingIconClick = onLeadingIconClick,
                onTrailingIconClick = onTrailingIconClick,
                enabled = enabled,
                isError = hasError,
                isSuccess = hasSuccess,
                labelColor = labelColor.colorLong,
                textState = textState,
                focusRequester = requester,
                isFocused = isFocused,
                passwordVisible = passwordVisible,
                passwordIcon = passwordIcon,
                height = height
            )
            else -> {}
        }
        // Success takes precedence, so when both texts are set only the success icon and text
        // appear. If the theme has no icon for the message, the icon is skipped and the text is
        // still drawn, offset 4 dp from the top of the row.
        if (hasSuccess || hasError) {
            RadRow.renderRow(spacing = 6.dp) {
                if (hasSuccess) {
                    theme.successIcon?.let {
                        RadImage.renderImage(it, "success icon", Modifier.size(24.dp), theme.successColor.colorLong)
                    }
                    Text(
                        text = successText ?: "",
                        modifier = Modifier.padding(top = 4.dp),
                        color = theme.successColor.colorLong,
                        style = theme.successMessageStyle.toComposeStyle()
                    )
                } else if (hasError) {
                    theme.errorIcon?.let {
                        RadImage.renderImage(it, "error icon", Modifier.size(24.dp), theme.errorColor.colorLong)
                    }
                    Text(
                        text = errorText ?: "",
                        modifier = Modifier.padding(top = 4.dp),
                        color = theme.errorColor.colorLong,
                        style = theme.errorMessageStyle.toComposeStyle()
                    )
                }
            }
        }
    }
}

// --- Helpers ---------------------------------------------------------------

public fun passesFilter(text: String, filter: ((String) -> Boolean)?): Boolean {
    // A null filter accepts any text. Otherwise the caller's predicate decides on the full new
    // text, not on the characters just inserted.
    return filter?.invoke(text) ?: true
}

/**
 * Each character of the text must occur somewhere in allowed. A null allowed accepts any text, and
 * empty text always passes because all is vacuously true. For example, with allowed "0123456789",
 * "42" passes and "4a2" fails, so pasting "4a2" adds nothing at all.
 */
public fun String.allCharsAllowed(allowed: String?): Boolean {
    return allowed?.let { allowedStr ->
        all { it in allowedStr }
    } ?: true
}

/**
 * The comparison is inclusive: max 5 accepts "hello" and rejects "hello!", and a null max accepts
 * any length. Because each edit checks the full text, a text longer than max that arrived through
 * value changes only through an edit that brings it down to max or less.
 */
public fun String.withinMaxLength(max: Int?): Boolean {
    return max?.let { length <= it } ?: true
}
