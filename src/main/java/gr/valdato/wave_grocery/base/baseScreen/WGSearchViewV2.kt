/*
 * Builds a single-line search field in Compose: SearchContainer draws the bordered, rounded 40dp
 * box, SearchIcon swaps a search glyph for a spinner while loading, and WGSearchViewV2 puts both
 * in a row with a text field, a hint and a clear button. Typed text is kept in local state and
 * reported through onSearch. Null is sent whenever the field becomes empty, by deleting text or by
 * tapping clear. The clear button only raises a flag that an effect then consumes, and focus and
 * the keyboard follow the view entering and leaving composition.
 */
package gr.valdato.wave_grocery.base.baseScreen

import android.content.Intent
import android.speech.RecognizerIntent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.clickableIf
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource
import java.util.Locale

/**
 * Wraps any content in the shared search box; the caller sets the inner padding, and
 * WGSearchViewV2 passes 8dp on every side.
 */
@Composable
fun SearchContainer(
    paddingValues: PaddingValues,
    content: @Composable ()-> Unit
) {
    val radius = RoundedCornerShape(8.dp)
    // Modifier order matters: the border is drawn before clipping, the background is painted
    // inside the clip, and padding comes last so it insets only the content, not the border or
    // fill.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .border(
                border = BorderStroke(1.dp, color = FoundationsHolder.foundations.layers.g300.colorLong),
                shape = radius
            )
            .clip(radius)
            .background(FoundationsHolder.foundations.layers.surface.colorLong)
            .padding(paddingValues),
        contentAlignment = Alignment.Center
    ){
        content()
    }
}

/**
 * Shows either the search glyph or a 24dp progress spinner, fading between them when isLoading
 * changes.
 */
@Composable
fun SearchIcon(
    isLoading: Boolean = false
) {
    // Both children share one centered Box, so during the fade the outgoing and incoming icons
    // overlap in place instead of shifting the row.
    Box(contentAlignment = Alignment.Center) {
        AnimatedVisibility(
            visible = !isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
            label = "searchIconAnimVisibility"
        ) { Icon(imageVector = Icons.Default.Search, contentDescription = null) }
        AnimatedVisibility(
            visible = isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
            label = "loadingSearchIconAnimVisibility"
        ) { CircularProgressIndicator(modifier = Modifier.size(24.dp)) }
    }
}

/**
 * The current text lives in remembered state, so the caller sees changes only through onSearch and
 * cannot push new text in after the first composition.
 */
@Composable
fun WGSearchViewV2(
    value: String? = null,
    hint: String?,
    isLoading: Boolean = false,
    onSearch: (term: String?) -> Unit,
    focusOnEnter: Boolean = true,
    minChars: Int = 3,
) {
    fun convertToSearchTerm(value: String?): String?{
        val symbolRegex = Regex("[^\\w ]")
        var term = value
        if (term?.contains(Regex("[\\w ]")) == false) {
            term = symbolRegex.replace(term, "")
            if (term.contains(Regex("^[\\d\\s]+\$"))) {
                val allSymbolsRegex = Regex("[^\\w]")
                term = allSymbolsRegex.replace(term, "")
            }
        }
        return term
    }

    fun getSpeechInputIntent(): Intent {
        return Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE, Locale.forLanguageTag("el").toLanguageTag()
            )
            putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, Locale.forLanguageTag("en"))
        }
    }

    // Set true only by the clear icon; the effect keyed on it performs the clear and lowers it
    // again.
    var resetValue by remember { mutableStateOf(false) }
    // remember has no key, so a later change to value from the caller does not replace what the
    // user typed.
    var term by remember { mutableStateOf(value) }
    // Seeded from value so the clear icon shows on the first frame when the field starts with
    // text; afterwards the effect on term keeps it in step.
    var showClearIcon by remember { mutableStateOf(!value.isNullOrEmpty()) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }

    // Clearing happens here, not in the click handler: term is emptied, the flag reset and
    // onSearch(null) sent. Resetting the flag relaunches this effect, but the if check makes that
    // second run do nothing.
    LaunchedEffect(resetValue){
        if (resetValue){
            term = ""
            resetValue = false
            onSearch(null)
        }
    }

    // Runs after each change of term, including the clear done by the effect above, so the clear
    // icon follows the text.
    LaunchedEffect(term) {
        showClearIcon = !term.isNullOrEmpty()
    }

    SearchContainer(PaddingValues(8.dp)){
            Row(
                modifier = Modifier.Companion
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                SearchIcon(isLoading)
                // weight(1f) gives the text area the width the two icons leave, so the clear
                // button keeps its place beside a long term.
                Box(
                    modifier = Modifier.Companion
                        .weight(1f),
                    contentAlignment = Alignment.CenterStart
                ){
                    // The hint is drawn beneath the text field in the same Box and only while the
                    // term is null or empty, acting as a placeholder.
                    if (term.isNullOrEmpty()){
                        Text(
                            text = hint ?: "",
                            modifier = Modifier.Companion.fillMaxWidth(),
                            color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                        )
                    }

                    // Falls back to "" because term is null when no initial value was given.
                    BasicTextField(
                        value = term ?: "",
                        onValueChange = { newTerm ->
                            term = newTerm
                            if (term?.length.greaterThan(minChars, orEqual = true)) {
                                // A non-empty term is forwarded only when greaterThan, called with
                                // minChars and orEqual = true, holds for its length; otherwise the
                                // field updates without calling onSearch.
                                onSearch(newTerm)
                            }
                            if (term.isNullOrEmpty()){
                                // Deleting all text reports null, the same signal the clear button
                                // sends, so the caller can reset its results either way.
                                onSearch(null)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        textStyle = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text, imeAction = ImeAction.Search
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(FoundationsHolder.foundations.layers.primary.colorLong)
                    )
                }

                if (showClearIcon) {
                    WGImage(
                        imageSource = ImageSource(Icons.Default.Clear),
                        contentDescription = "clear icon",
                        modifier = Modifier
                            .size(24.dp)
                            .clickableIf {
                                // Only the flag is set here; the effect keyed on resetValue does
                                // the clearing and the onSearch(null) call.
                                resetValue = true
                            },
                        tint = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
                    )
                }
            }

    }
    // The Unit key runs this once when the view enters composition. Focus is requested and the
    // keyboard shown only when focusOnEnter is true.
    DisposableEffect(Unit) {
        if (focusOnEnter){
            focusRequester.requestFocus()
            keyboardController?.show()
        }
        // The keyboard is hidden on dispose whatever focusOnEnter is.
        onDispose { keyboardController?.hide() }
    }
}
