/*
 * Renders a profile header: a themed surface with the avatar, name and points, and, when the user
 * has a first loyalty card, a tappable card below it that flips in 3D between a remote front image
 * and a barcode back. UserCard owns the flip state: the card's click toggles a boolean, which
 * drives an Animatable angle between 0 and 180 degrees over 600 ms. LoyaltyCard reads that angle
 * to choose which face to draw. Colors, corner radius, elevation and text styles all come from
 * FoundationsHolder.foundations.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.extensions.VerticalSpace
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import app.ui.util.dpToPx
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails.AvatarSize
import gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails.UserAvatar
import gr.valdato.wave_grocery.utils.generateBarcodeBitmap
import gr.valdato.wave_grocery.utils.generateBarcodeValue
import app.foundations.FoundationsHolder
import selnovo.atoms.ImageSource

/**
 * The caller's modifier reaches only the info surface, not the outer column, and the loyalty card
 * section is left out entirely when the user has no card id.
 */
@Composable
fun UserCard(
    user: UserModel?,
    modifier: Modifier
) {

    // The requested face: false for the front, true for the back; each toggle restarts both
    // effects keyed on it.
    var rotate by remember {
        mutableStateOf(false)
    }

    val rotation = remember {
        Animatable(0f)
    }

    val loyaltyCardInfoTextAlpha = remember {
        mutableFloatStateOf(1f)
    }

    // Remembered with user as key, so the first card of the current user is kept and a later
    // change to user updates it.
    val cardId = remember(user) {
        user?.loyaltyCards?.getOrNull(0)?.cardId
    }

    // Changing the key cancels the running coroutine, and animateTo starts from the current value,
    // so a tap mid-flip reverses from where the card is; for example, tapping at 120 degrees while
    // heading for 180 animates from 120 back to 0.
    LaunchedEffect(key1 = rotate) {
        rotation.animateTo(
            if (rotate) 180f else 0f,
            animationSpec = tween(
                durationMillis = 600,
                easing = FastOutSlowInEasing
            )
        )
    }

    // Jumps straight to 0 or 1 with no animation of its own.
    LaunchedEffect(key1 = rotate) {
        loyaltyCardInfoTextAlpha.floatValue = if (rotate) 0f else 1f
    }


    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The passed-in modifier is applied here and the surface is capped at 400 dp wide inside
        // the full-width column.
        Surface(
            color = FoundationsHolder.foundations.layers.additional[3].colorLong,
            elevation = 0.dp,
            shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
            modifier = modifier.widthIn(max = 400.dp),
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(8.dp)
                ) {
                    UserCardInfo(user)
                }
            })
        // Spacing and card are composed only when the first loyalty card exists and has a non-null
        // cardId.
        cardId?.let {
            VerticalSpace(8)
            // Reading rotation.value here makes UserCard recompose on every animation frame, which
            // hands LoyaltyCard the current angle.
            LoyaltyCard(
                cardId = it,
                rotation = rotation.value
            ) {
                rotate = !rotate
            }
            VerticalSpace(8)
            Crossfade(
                targetState = loyaltyCardInfoTextAlpha.floatValue,
                animationSpec = tween(
                    durationMillis = 600,
                    easing = FastOutSlowInEasing
                ),
                label = "userCardTextAnim"
            ) {

            }
        }
    }
}


@Composable
private fun UserCardInfo(
    model: UserModel?
) {
    // The optional avatar sits first, then a 6 dp gap, then a column holding name and points that
    // takes all remaining width.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The check passes for a null path as well as a non-empty one, but the inner let drops
        // null, so the avatar appears only for a non-null, non-empty path.
        if (AppPrefs.userAvatarFilePath?.isEmpty() != true) {
            AppPrefs.userAvatarFilePath?.let { avatarFilePath ->
                UserAvatar(
                    filePath = avatarFilePath,
                    size = AvatarSize.SMALL,
                    editable = false,
                    modifier = Modifier,
                )
            }
        }

        HorizontalSpace(6)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            //user name
            val name = model?.fullName ?: "${model?.firstName} ${model?.lastName}"
            // Uses fullName when present, otherwise first and last name joined by one space, cut
            // to one ellipsized line.
            Text(
                text = name,
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Below a 4 dp gap, points are converted with toInt and followed by the localized
            // points label; no line is drawn when points is null.
            VerticalSpace(4)
            //user points
            model?.points?.let { points ->
                Text(
                    text = points.toInt().toString() + " ${getString(MR.strings.points)}",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.subheading1.toComposeStyle(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

}

/**
 * The rotation is the Y-axis angle in degrees, from 0 (front) to 180 (back).
 */
@Composable
private fun LoyaltyCard(
    cardId: String,
    rotation: Float,
    onClick: () -> Unit
) {
    // The barcode is generated at 330 by 100 dp converted to pixels. The block reads no snapshot
    // state, so it runs once when LoyaltyCard enters composition and is not redone on the
    // per-frame rotation updates.
    val barcode by remember {
        derivedStateOf {
            generateBarcodeBitmap(
                cardId,
                330f.dpToPx(),
                100f.dpToPx()
            )?.asImageBitmap()
        }
    }

    // If barcode generation returns null, no card is drawn at all, not even the front.
    barcode?.let { bitmap ->
        Box(
            modifier = Modifier.widthIn(max = 340.dp)
                .height(216.dp)
                .graphicsLayer {
                    rotationY = rotation
                    // The camera distance is scaled by screen density, so the perspective of the
                    // flip looks alike across screens.
                    cameraDistance = 12f * this.density
                }
                .clickableIf(onClick = { onClick() })

        ) {
            // The front is shown until the card has turned past its edge
            if (rotation <= 90f) {
                // The front image URL comes from remote config and may be null; the front face
                // handles that.
                val frontUrl = AppPrefs.remoteConfig?.loyaltyCardImageUrl
                LoyaltyCardFront(
                    loyaltyImageUrl = frontUrl
                )
            } else {
                // Beyond 90 degrees the back is drawn, so during a flip from 0 to 180 the faces
                // swap at the moment the card is edge-on.
                LoyaltyCardBack(
                    cardId = cardId,
                    bitmap = bitmap
                )
            }
        }

    }
}

/**
 * Draws the card's back face: the barcode image above its readable value.
 */
@Composable
private fun LoyaltyCardBack(
    cardId: String,
    bitmap: ImageBitmap
) {
    // Remembered without a key, so the value text is computed once for the card id this composable
    // first received.
    val barcodeValue = remember {
        generateBarcodeValue(cardId)
    }
    // The back is drawn white with black text regardless of theme. Its own 180 degree Y rotation
    // adds to the parent's 180, a net turn of 360, so barcode and text are not mirrored when the
    // back is showing.
    Surface(
        color = Color.White,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp,
        shape = RoundedCornerShape(8.dp),
        modifier = Modifier.fillMaxSize().graphicsLayer { rotationY = 180f }
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                bitmap = bitmap,
                contentDescription = "barcode",
                modifier = Modifier.background(Color.Transparent)
            )
            VerticalSpace(16)
            Text(
                text = barcodeValue,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
                color = Color.Black
            )
        }
    }
}

/**
 * Draws the card's front face: a remote image filling the rounded card.
 */
@Composable
private fun LoyaltyCardFront(
    loyaltyImageUrl: String?
) {
    Surface(
        shape = RoundedCornerShape(8.dp),
        modifier = Modifier.fillMaxSize(),
        elevation = FoundationsHolder.foundations.layers.mElevation.dp,
    ) {
        // A null URL becomes an empty image source; errorView draws the app icon foreground across
        // the whole card as the fallback.
        WGImage(
            imageSource = ImageSource(loyaltyImageUrl.orEmpty()),
            contentDescription = "loyalty card front side",
            modifier = Modifier.fillMaxSize().clip(
                shape = RoundedCornerShape(8.dp)
            ),
            contentScale = ContentScale.Crop,
            errorView = { _, _ ->
                Image(
                    painter = painterResource(R.drawable.app_icon_foreground),
                    contentDescription = "Error Image",
                    modifier = Modifier.fillMaxSize()
                )
            }
        )
    }
}
