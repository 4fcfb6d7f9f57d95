/*
 * Draws a user's round avatar from an image file path, or a tinted account icon when there is no
 * usable path. UserAvatar is the public entry point. When editable, it puts the avatar at the
 * top-left of a 72 dp ConstraintLayout with a camera badge at the bottom-right; otherwise it draws
 * the avatar alone. BaseIcon keeps the last path and its File in remembered state. It rebuilds the
 * File during composition whenever the incoming path differs, so the image follows path changes.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import java.io.File

@Composable
private fun BaseIcon(
    filePath: String?,
    size: AvatarSize,
    avatarIconTintColor: Color,
    modifier: Modifier
) {
    // Holds the path the current File was built from, so a new path can be detected below.
    val filePathState = remember { mutableStateOf(filePath) }

    val fileState = remember {
        mutableStateOf(
            try {
                // A null or empty path gives no File, and an exception while building one also
                // ends in null, so the placeholder icon is shown instead.
                if (!filePath.isNullOrEmpty()) File(filePath) else null
            } catch (e: Exception) {
                println(e)
                null
            }
        )
    }

    // Rebuild the file when the path changes between recompositions
    if (filePath != filePathState.value) {
        filePathState.value = filePath
        fileState.value = try {
            if (!filePath.isNullOrEmpty()) File(filePath) else null
        } catch (e: Exception) {
            println(e)
            null
        }
    }

    if (fileState.value != null) {
        // A 100 dp corner radius is more than half of either avatar size, so Compose clamps it and
        // the clip becomes a circle; Crop fills that circle without stretching the image.
        AsyncImage(
            model = fileState.value,
            contentDescription = "user's avatar",
            modifier = modifier
                .clip(RoundedCornerShape(100.dp))
                .size(size.dp),
            contentScale = ContentScale.Crop
        )
    } else {
        Icon(
            imageVector = Icons.Filled.AccountCircle,
            contentDescription = "user's avatar",
            modifier = modifier.size(size.dp),
            tint = avatarIconTintColor
        )
    }
}

@Composable
private fun EditIcon(modifier: Modifier) {
    Surface(
        modifier = modifier.size(32.dp),
        shape = RoundedCornerShape(100.dp),
        color = FoundationsHolder.foundations.layers.additional[3].colorLong,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.PhotoCamera,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = FoundationsHolder.foundations.layers.primary.colorLong
            )
        }
    }
}

@Composable
fun UserAvatar(
    filePath: String?,
    size: AvatarSize,
    editable: Boolean,
    onClick: (() -> Unit)? = null,
    modifier: Modifier,
    avatarIconTintColor: Color = FoundationsHolder.foundations.layers.secondary.colorLong
) {
    if (editable) {
        // The caller's modifier goes on this 72 dp container, not on the avatar. A BIG 64 dp
        // avatar spans 0 to 64 dp and the 32 dp badge spans 40 to 72 dp, so they overlap by 24 dp;
        // a SMALL 40 dp avatar only touches the badge.
        ConstraintLayout(
            modifier = modifier
                .size(72.dp)
                .clickableIf {
                    // If onClick is left null, the click does nothing.
                    onClick?.invoke()
                }
        ) {
            val (avatar, edit) = createRefs()
            BaseIcon(
                filePath = filePath,
                size = size,
                avatarIconTintColor = avatarIconTintColor,
                modifier = Modifier.constrainAs(avatar) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }
            )
            EditIcon(
                modifier = Modifier.constrainAs(edit) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
            )
        }
    } else {
        // In this branch onClick is ignored, and the caller's modifier goes straight to the
        // avatar.
        BaseIcon(
            filePath = filePath,
            size = size,
            avatarIconTintColor = avatarIconTintColor,
            modifier = modifier
        )
    }
}
