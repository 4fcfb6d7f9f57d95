/*
 * Anchors the app's icon sets and builds their vectors. Default is an empty object that other
 * packages extend with ImageVector properties, and Drawables exposes resource ids. solidIcon turns
 * one path string into a 24dp ImageVector that uses the full 24 by 24 viewport.
 */
package icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import gr.valdato.wave_grocery.R

/**
 * The app's own icon sets. Each icon is an ImageVector extension property on its set, declared in
 * the package its callers import (iconset, iconvectors).
 */
object IconResources {
    object Default

    /** Icons kept as drawable resources. */
    object Drawables {
        val CLOSE_R24: Int get() = R.drawable.ic_close_24
    }
}

/**
 * A 24dp icon drawn as one solid black path (callers tint it), from SVG path data on a 24x24
 * viewport. The shapes are placeholders, one distinct shape per icon.
 */
fun solidIcon(name: String, pathData: String): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        .addPath(addPathNodes(pathData), fill = SolidColor(Color.Black))
        .build()
