/*
 * Builds the onboarding screen. OnboardingScreen passes the view model's events to the caller and
 * reads its state, then gives BaseScreen a terms bottom sheet, shown according to that state, plus
 * the screen content. The content places a remotely configured logo and background image under a
 * spacer and pins the login, register and guest sheet to the bottom. It then slides the background
 * down and the sheet up into place over 500 ms. Button clicks go through the nullable intents, so
 * they do nothing when intents is null.
 */
package gr.valdato.wave_grocery.onboarding

import android.annotation.SuppressLint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale
import gr.valdato.kmmsharedmodule.logic.onboarding.KmmOnBoardingFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.KmmOnBoardingState
import gr.valdato.kmmsharedmodule.logic.onboarding.KmmOnboardingIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.KmmOnboardingViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.onboarding.terms.TermsBottomSheet
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import kotlinx.coroutines.launch

private const val ANIMATION_DURATION_MS: Int = 500
/**
 * Starting vertical offsets in pixels, because the offset lambdas convert them straight to
 * IntOffset: -4000 puts the background far above its slot and 1000 puts the sheet below the bottom
 * edge.
 */
private const val OFFSET_Y_1: Float = -4000f
private const val OFFSET_Y_2: Float = 1000f

@Composable
fun OnboardingScreen(
    viewModel: KmmOnboardingViewModel,
    eventConsumer: ((KmmOnBoardingFlow) -> Unit)
) {
    // Hands eventConsumer to WatchEvents, so KmmOnBoardingFlow events reach the caller rather than
    // being handled here.
    viewModel.WatchEvents(eventConsumer)
    // A default KmmOnBoardingState is passed as the starting value, and the Elvis fallback below
    // keeps the terms sheet hidden while state.value is null.
    val state = viewModel.stateObserver(KmmOnBoardingState())

    BaseScreen(
        bottomSheetData = BottomSheetData(
            state.value?.showTermsBottomSheet ?: false,
            { viewModel.onBottomSheetClose() },
            {
                TermsBottomSheet(viewModel)
            }
        ),
        screenContent = { OnboardingScreenContent(viewModel) },
    )
}

@SuppressLint("CoroutineCreationDuringComposition")
@Composable
private fun OnboardingScreenContent(intents: KmmOnboardingIntents?) {
    // Each remembered scope launches one of the two slide animations, and both coroutines run at
    // the same time.
    val scope1 = rememberCoroutineScope()
    val scope2 = rememberCoroutineScope()
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(color = FoundationsHolder.foundations.layers.background.colorLong)

    ) {
        val (topSpace, logo, bottomSheet) = createRefs()
        // Wrapping the Animatables in remember keeps their progress across recompositions. Only
        // the Y values are animated, and the X offsets stay at 0.
        val offsetX1 = remember { Animatable(0f) }
        val offsetY1 = remember { Animatable(OFFSET_Y_1) }
        val offsetX2 = remember { Animatable(0f) }
        val offsetY2 = remember { Animatable(OFFSET_Y_2) }
        Spacer(
            Modifier
                .height(16.dp)
                .constrainAs(topSpace) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
        )

        // The memory cache policy lets recompositions reuse the decoded logo instead of loading it
        // again.
        val logoInput = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(AppPrefs.remoteConfig?.onboardingLogoUrl)
                .crossfade(true)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .scale(Scale.FIT)
                .build()
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(logo) {
                    top.linkTo(topSpace.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = logoInput,
                contentDescription = null,
                modifier = Modifier
                    .height(74.dp)
                    .aspectRatio(2.9054055f),
                contentScale = ContentScale.Fit,
            )
            VerticalSpace(16)

            val backInput = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(AppPrefs.remoteConfig?.onboardingBackgroundUrl)
                    .crossfade(true)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .scale(Scale.FIT)
                    .build()
            )
            Image(
                painter = backInput,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.9677419f)
                    .offset { IntOffset(offsetX1.value.toInt(), offsetY1.value.toInt()) },
                contentScale = ContentScale.Crop,
            )
        }

        OnboardingBottomSheetView(
            Modifier
                .constrainAs(bottomSheet) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .offset { IntOffset(offsetX2.value.toInt(), offsetY2.value.toInt()) },
            onLoginClick = { intents?.loginButtonClicked() },
            onRegisterClick = { intents?.registerButtonClicked() },
            onGuestClick = { intents?.guestButtonClicked() },
        )

        // Slide the background image down and the bottom sheet up into place.
        scope1.launch {
            // Runs from -4000 to 0 over 500 ms, moving the background down an average of 8000 px
            // per second.
            offsetY1.animateTo(targetValue = 0f, animationSpec = tween(ANIMATION_DURATION_MS))
        }
        scope2.launch {
            // Runs from 1000 to 0 over the same 500 ms, so the sheet arrives at the same moment as
            // the background.
            offsetY2.animateTo(targetValue = 0f, animationSpec = tween(ANIMATION_DURATION_MS))
        }
    }
}

@Composable
@Preview
fun OnboardingScreenPreview() {
    // The preview uses a new view model and a consumer that ignores every event.
    OnboardingScreen(KmmOnboardingViewModel(), {})
}
