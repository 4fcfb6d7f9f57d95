/*
 * Builds a shared screen shell in three layers: an outer Scaffold with the snackbar and floating
 * button, a modal bottom sheet layout, and an inner Scaffold with the bottom bar that holds the
 * toolbar, the content and the loader. The view-model overload turns loading and error events into
 * a loader flag and dialog data, passes them to the stateless overload, and calls onDestroy when
 * it leaves composition. The stateless overload copies bottomSheetData.show into a remembered
 * flag, which drives the sheet's show and hide, and calls onClose whenever the sheet settles as
 * Hidden. ScreenContent picks the empty-state or normal content, wraps it according to whichever
 * scroll state is set, and dims the status bar while the sheet or the loader is visible.
 */
package gr.valdato.wave_grocery.customViews

import app.foundations.FoundationsHolder
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.animation.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.logic.KmmBaseEvent
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.WGBottomSheet
import gr.valdato.wave_grocery.base.baseScreen.WGDialog
import gr.valdato.wave_grocery.base.baseScreen.WGDialogData
import gr.valdato.wave_grocery.base.baseScreen.WGLoader
import gr.valdato.wave_grocery.base.baseScreen.WGSnackbar
import gr.valdato.wave_grocery.base.consumeBaseEvent
import kotlinx.coroutines.launch

/**
 * The sheet's height limit is this fraction of the screen height, so an 800dp-tall screen gives
 * 800 × 0.7 = 560dp.
 */
private const val HEIGHT_MULTIPLIER = 0.7

@Composable
fun <VM : KmmBaseViewModel<*, *, *>> BaseScreen(
    viewModel: VM,
    snackBarData: SnackBarData? = null,
    bottomSheetData: BottomSheetData? = null,
    toolbar: (@Composable () -> Unit)? = null,
    floatingButton: (@Composable () -> Unit)? = null,
    scrollableState: ScreenScrollableState? = null,
    showEmptyState: Boolean = false,
    emptyStateContent: (@Composable () -> Unit)? = null,
    screenContent: @Composable () -> Unit
) {
    // This is a delegated state, so each new event value restarts the LaunchedEffect keyed on it
    // below.
    val baseEvent by viewModel.consumeBaseEvent()
    // Only a LoadingEvent writes this flag, and it survives recompositions because it is
    // remembered.
    val showLoaderState = remember {
        mutableStateOf(false)
    }
    // Only an ErrorEvent writes this value, and a non-null value makes the stateless overload draw
    // the dialog.
    val errorDialogState = remember {
        mutableStateOf<WGDialogData?>(null)
    }
    // LaunchedEffect compares its keys by equality, so an event equal to the previous one does not
    // run this block again.
    LaunchedEffect(baseEvent) {
        when (val event = baseEvent) {
            is KmmBaseEvent.LoadingEvent -> {
                showLoaderState.value = event.enable
            }

            is KmmBaseEvent.ErrorEvent -> {
                val error = event.error
                // The dialog prefers the user message from the error model and falls back to the
                // default string when the model or its message is null.
                errorDialogState.value = WGDialogData(
                    error.errorModel?.userMessage ?: error.defaultErrorMessageString
                )
            }

            else -> {}
        }
    }
    // The bottom bar and the floating button position are not passed here, so they keep the
    // stateless overload's defaults.
    BaseScreen(
        dialogData = errorDialogState.value,
        snackBarData = snackBarData,
        bottomSheetData = bottomSheetData,
        toolbar = toolbar,
        floatingButton = floatingButton,
        scrollableState = scrollableState,
        showLoader = showLoaderState.value,
        showEmptyState = showEmptyState,
        emptyStateContent = emptyStateContent,
        screenContent = screenContent
    )
    // The Unit key makes this effect start once, so onDestroy runs exactly when this screen leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.onDestroy()
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun BaseScreen(
    dialogData: WGDialogData? = null,
    snackBarData: SnackBarData? = null,
    bottomSheetData: BottomSheetData? = null,
    toolbar: (@Composable () -> Unit)? = null,
    bottomBar: (@Composable () -> Unit)? = null,
    floatingButtonPosition: FabPosition = FabPosition.End,
    floatingButton: (@Composable () -> Unit)? = null,
    scrollableState: ScreenScrollableState? = null,
    showLoader: Boolean = false,
    showEmptyState: Boolean = false,
    emptyStateContent: (@Composable () -> Unit)? = null,
    screenContent: @Composable () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // This runs during composition, so the keyboard is hidden on every recomposition while the
    // sheet is requested.
    if (bottomSheetData != null && bottomSheetData.show) {
        keyboardController?.hide()
    }
    val snackbarHostState = remember { SnackbarHostState() }
    // Because skipHalfExpanded is set, show() goes straight to fully expanded, animating over
    // 300ms.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        skipHalfExpanded = true
    )
    // This is seeded from the caller's data and handed to WGBottomSheet as a state object, so both
    // the sheet and the effects below read the same flag.
    val showBottomSheet = remember {
        mutableStateOf(bottomSheetData != null && bottomSheetData.show)
    }
    // Syncs the flag on every recomposition: it is forced false when there is no data, otherwise
    // it takes data.show whenever the two differ.
    if (bottomSheetData == null || showBottomSheet.value != bottomSheetData.show) {
        showBottomSheet.value = bottomSheetData != null && bottomSheetData.show
    }
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    Scaffold(
        snackbarHost = {
            WGSnackbar(snackbarHostState, snackBarData)
        },
        floatingActionButton = {
            floatingButton?.invoke()
        },
        floatingActionButtonPosition = floatingButtonPosition
    ) {
        // With no data, the sheet gets an empty content lambda, so it can always be composed.
        ModalBottomSheetLayout(
            sheetContent = {
                WGBottomSheet(
                    showBottomSheet,
                    bottomSheetData?.content ?: {},
                    (screenHeight.value * HEIGHT_MULTIPLIER).dp
                )
            },
            sheetState = bottomSheetState,
            // Gestures are only allowed while the sheet is settled
            sheetGesturesEnabled = bottomSheetState.progress == 0f || bottomSheetState.progress == 1f,
            sheetShape = RoundedCornerShape(
                topStart = FoundationsHolder.foundations.layers.cornerRadius.dp,
                topEnd = FoundationsHolder.foundations.layers.cornerRadius.dp
            ),
            sheetElevation = FoundationsHolder.foundations.layers.mElevation.dp,
            sheetContentColor = FoundationsHolder.foundations.layers.primary.colorLong,
            scrimColor = Color.Black.copy(alpha = 0.5f)
        ) {
            // The inner Scaffold's padding goes on the Box, so the bottom bar does not cover the
            // content. The outer Scaffold's padding is not used, hence the lint suppression.
            Scaffold(
                bottomBar = {
                    bottomBar?.invoke()
                },
                containerColor = FoundationsHolder.foundations.layers.background.colorLong
            ) { paddingValues ->
                Box(Modifier.padding(paddingValues)) {
                    ScreenContent(
                        showBottomSheet.value,
                        bottomSheetData?.onClose,
                        toolbar,
                        scrollableState,
                        showLoader,
                        showEmptyState,
                        emptyStateContent,
                        screenContent
                    )
                }
            }
        }
    }

    // It is composed after the Scaffold, so the dialog sits above the whole shell, and only while
    // dialogData is non-null.
    if (dialogData != null) {
        WGDialog(dialogData)
    }

    // This restarts each time the flag flips, and the suspending show() or hide() call runs in the
    // composition's remembered coroutine scope.
    LaunchedEffect(showBottomSheet.value) {
        coroutineScope.launch {
            if (showBottomSheet.value) {
                bottomSheetState.show()
            } else {
                bottomSheetState.hide()
            }
        }
    }

    // rememberUpdatedState lets the long-lived collector below always call the latest onClose
    // without restarting.
    val currentOnClose by rememberUpdatedState(bottomSheetData?.onClose)
    // The sheet state is remembered, so this collector lives as long as the screen. snapshotFlow
    // emits the starting Hidden value at once, so onClose is also called once on first
    // composition.
    LaunchedEffect(bottomSheetState) {
        snapshotFlow { bottomSheetState.currentValue }.collect {
            if (it == ModalBottomSheetValue.Hidden) {
                currentOnClose?.invoke()
            }
        }
    }

    // The keyboard is hidden when the screen leaves composition, matching the hide done when the
    // sheet opens.
    DisposableEffect(Unit) {
        onDispose {
            keyboardController?.hide()
        }
    }

}

/**
 * The preview wires a local flag into BottomSheetData, with the loader forced on. The button sets
 * the flag true to open the sheet, and the lambda that resets it to false is passed as the close
 * callback.
 */
@Preview
@Composable
fun BaseScreenPreview() {
    val showBottomSheet =
        remember {
            mutableStateOf(false)
        }

    BaseScreen(
        bottomSheetData =
            BottomSheetData(
                showBottomSheet.value,
                { showBottomSheet.value = false },
                {}),
        showLoader = true
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            Button(onClick = { showBottomSheet.value = true }, enabled = true) {
            }
        }
    }
}

/**
 * These window and system-bar calls run on every recomposition, so each animated color frame from
 * ScreenContent is applied again.
 */
@Composable
private fun ChangeStatusBarColor(
    context: Context,
    color: Color = FoundationsHolder.foundations.layers.primary.colorLong,
    lightTextOnDarkBackgroundStatusBar: Boolean = true
) {
    // The manufacturer is read once. If reading it throws, the exception message is logged when a
    // firebase hook exists, and the empty fallback matches no manufacturer check below.
    val deviceManufacturer =
        remember {
            try {
                Build.MANUFACTURER
            } catch (e: Exception) {
                KmmCommunication.firebase?.logException(
                    e.message ?: "Error getting device manufacturer"
                )
                ""
            }
        }
    // The window calls are skipped when the context is not a ComponentActivity, but the system UI
    // controller below is still applied.
    val window = (context as? ComponentActivity)?.window
    if (window != null) {
        // Passing true keeps content laid out inside the system bars rather than drawn behind
        // them.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        if (deviceManufacturer.contains("xiaomi", ignoreCase = true)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE,
            )
        }
        WindowInsetsControllerCompat(window, window.decorView).apply {
            this.isAppearanceLightStatusBars = true
            this.isAppearanceLightNavigationBars = false
        }
    }
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(color, lightTextOnDarkBackgroundStatusBar)
    systemUiController.isStatusBarVisible = true
}

@Composable
private fun ScreenContent(
    showBottomSheet: Boolean,
    onClose: (() -> Unit)?,
    header: (@Composable () -> Unit)? = null,
    scrollableState: ScreenScrollableState?,
    showLoader: Boolean,
    showEmptyState: Boolean,
    emptyStateContent: (@Composable () -> Unit)?,
    screenContent: @Composable () -> Unit
) {
    // The empty state shows only when the flag is set and content is supplied. A true flag with
    // null content still shows screenContent.
    val content =
        if (showEmptyState && emptyStateContent != null) emptyStateContent else screenContent
    val defaultStatusBarColor = remember { FoundationsHolder.foundations.layers.primary.colorLong }
    val initialStatusBarColor = remember { Color.Transparent }
    val dimmedStatusBarColor = remember { Color.Black.copy(alpha = 0.5f) }
    // The animated color starts at the default color, so the first frame does not fade in from
    // another color.
    val statusBarColor = remember { Animatable(defaultStatusBarColor) }
    val targetStatusBarColor = remember { mutableStateOf(initialStatusBarColor) }
    // The target is dimmed while either the sheet or the loader is shown. For example, a loader
    // with no sheet gives 50% black, and neither gives the default color.
    if (!showBottomSheet && !showLoader) {
        targetStatusBarColor.value = defaultStatusBarColor
    } else {
        targetStatusBarColor.value = dimmedStatusBarColor
    }
    // Each new target restarts this effect, which cancels any running animation and starts a new
    // 300ms animation from the current color.
    LaunchedEffect(targetStatusBarColor.value) {
        statusBarColor.animateTo(targetStatusBarColor.value, tween(durationMillis = 300))
    }
    // The third argument is true only when neither the sheet nor the loader is visible, the same
    // condition that picks the default color.
    ChangeStatusBarColor(
        LocalContext.current,
        statusBarColor.value,
        !showBottomSheet && !showLoader
    )
    Box {
        Column {
            if (header != null) {
                // zIndex 3 draws the header above the content beneath it in the Column.
                Box(Modifier.zIndex(3f)) {
                    header()
                }
            }
            when {
                // The checks run in order, so a set scrollState wins over a lazy list state, which
                // wins over a lazy grid state. The first non-null one picks the wrapper.
                scrollableState?.scrollState !=
                        null ->
                    DSQBoxWithShadow(
                        scrollState = scrollableState.scrollState,
                    ) {
                        content()
                    }

                scrollableState?.lazyListState !=
                        null ->
                    DSQBoxWithShadow(
                        listState = scrollableState.lazyListState,
                    ) {
                        content()
                    }

                scrollableState?.lazyGridState !=
                        null ->
                    DSQBoxWithShadow(
                        gridState = scrollableState.lazyGridState,
                    ) {
                        content()
                    }

                else -> {
                    content()
                }
            }
        }
        // The loader is the last child of the outer Box, so it is drawn over the header and the
        // content.
        WGLoader(showLoader)
    }
}
