/*
 * Renders a close icon as a composable lambda object, tinted with the theme's primary icon colour
 * and passed a 24 dp value. When the changed flags show no new input and the composer is skipping,
 * it jumps to the group end instead of redrawing. Otherwise it builds the image source, resolves
 * the colour and calls the renderer.
 */
package app.whatsnew

import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.e_2
import composition.Composer
import composition.ComposerTracing
import graphics.Color
import icons.IconResources
import selnovo.atoms.ImageSource
import selnovo.atoms.RadImage
import resources.ResourceLoader
import app.foundations.FoundationsHolder
import units.Dp
import kotlin.jvm.internal.Lambda

/**
 * Declared as a single object so the singletons holder can wrap one shared instance; arity 2
 * matches the composer and changed-flags parameters.
 */
object BottomInfoScreenLambda : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Nothing changed and the composer may skip this group
        if ((changed and 0xb) == 2 && composer.skipping()) {
            composer.skipToGroupEnd()
        } else {
            // Start and end events use the same guard, so each trace event begun here is closed
            // after rendering.
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(
                    2147447134, changed, -1,
                    "com.example.selnovo.templates.generalUse.whatsNew.bottomInfo.ComposableSingletons\$RADWhatsNewBottomInfoScreenKt.lambda-1.<anonymous> (RADWhatsNewBottomInfoScreen.kt:36)"
                )
            }
            val image = ImageSource(
                ResourceLoader.load(IconResources.Drawables.CLOSE_R24), null, null, 6, null
            )
            // The colour is read from the foundations holder on every non-skipped call, so it is
            // resolved again on each redraw.
            val color = FoundationsHolder.foundations.colors().icon().primary()
            // Trailing arguments: composer, changed flags and default-parameter masks
            RadImage.renderImage(image, "close",
                g_2.n(e_2.a_5, Dp.of(24)), Color.box(color),
                null, null, null, null, null, null, null, null, 0, false,
                composer, 440, 0, 16368
            )
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd()
            }
        }
    }
}
