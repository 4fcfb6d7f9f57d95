/*
 * Renders a comment input row with the user's avatar, a length-capped text field and a colored
 * character counter beneath it. UserComment keeps the typed text and its length in remembered
 * state, seeded from the incoming comment, and passes each accepted edit to onUpdate.
 * CharacterCounter holds no state: it gets the current length and both limits and picks a color
 * band from them. Edits longer than the maximum are dropped before they reach state or the
 * callback, so typing can never push the counter past the maximum.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails.AvatarSize
import gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails.UserAvatar

/**
 * Hard cap, inclusive: a value of exactly 120 characters is accepted, while 121 is rejected.
 */
private const val MAX_CHAR_LIMIT = 120
/**
 * From 80 characters up to 119 the counter shows the warning color.
 */
private const val WARNING_CHAR_LIMIT = 80

@Composable
fun UserComment(
    comment: String?,
    onUpdate: (String) -> Unit
) {
    // remember has no key, so the comment is captured only on first composition, and later values
    // passed in do not reset the field.
    val commentState = if (comment != null) {
        remember { mutableStateOf(comment) }
    } else {
        remember { mutableStateOf("") }
    }
    // Length is kept as its own state and updated alongside the text on each accepted edit, so the
    // counter recomposes with it.
    val charCount = if (comment != null) {
        remember { mutableStateOf(comment.length) }
    } else {
        remember { mutableStateOf(0) }
    }

    Column(
        modifier = Modifier
            .background(color = FoundationsHolder.foundations.layers.surface.colorLong)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(16)
        Text(
            text = MR.strings.comment_label.getKmmString().toString(LocalContext.current),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
        )
        VerticalSpace(16)
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Falls back to an empty path when no avatar file is stored, and the avatar is shown
            // read-only here.
            UserAvatar(
                filePath = AppPrefs.userAvatarFilePath ?: "",
                size = AvatarSize.SMALL,
                editable = false,
                modifier = Modifier
            )

            HorizontalSpace(8)

            // An over-limit edit is discarded whole, not truncated: pasting text that would make
            // the value 121 characters leaves the field unchanged and skips onUpdate.
            TextField(
                value = commentState.value,
                onValueChange = { newComment ->
                    if (newComment.length <= MAX_CHAR_LIMIT) {
                        commentState.value = newComment
                        charCount.value = newComment.length
                        // The callback sees only accepted values, after local state already holds
                        // them.
                        onUpdate(newComment)
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .height(80.dp)
                    .background(color = FoundationsHolder.foundations.layers.surfaceVariant.colorLong),
                placeholder = {},
                shape = RoundedCornerShape(
                    size = FoundationsHolder.foundations.layers.cornerRadius.dp
                ),
                colors = TextFieldDefaults.textFieldColors(
                    focusedIndicatorColor = FoundationsHolder.foundations.layers.primary.colorLong,
                    unfocusedIndicatorColor = FoundationsHolder.foundations.layers.g300.colorLong
                )
            )
        }
        VerticalSpace(8)
        // Receives the length state rather than the text, so only the count drives the color.
        CharacterCounter(WARNING_CHAR_LIMIT, MAX_CHAR_LIMIT, charCount.value)
        VerticalSpace(16)
    }
}

@Composable
private fun CharacterCounter(warningLimit: Int, maxLimit: Int, charCount: Int) {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Every branch shows the same text and only the color differs; with limits 80 and 120, a
        // count of 79 is normal, 80 to 119 is warning, and 120 is danger.
        val (text, color) = when {
            charCount < warningLimit -> "$charCount/$maxLimit" to FoundationsHolder.foundations.layers.onSurfaceLow.colorLong // Normal
            charCount < maxLimit -> "$charCount/$maxLimit" to FoundationsHolder.foundations.layers.warning.colorLong // Warning
            else -> "$charCount/$maxLimit" to FoundationsHolder.foundations.layers.danger.colorLong // Max Reached
        }

        // The CenterEnd modifier on the text overrides the box's TopStart default for this child.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterEnd), // Align counter to the right
            color = color,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
    }
}
