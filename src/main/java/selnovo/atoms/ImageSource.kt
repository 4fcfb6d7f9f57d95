/*
 * Describes one image to draw, as a remote url, a drawable resource id or a vector, plus an
 * optional background frame and tint. Each constructor sets at most one of url, resId and
 * imageVector.
 */
package selnovo.atoms

import androidx.compose.ui.graphics.vector.ImageVector
import app.foundations.HexColor

class ImageSource {
    var url: String? = null
    var resId: Int? = null
    var imageVector: ImageVector? = null
    var frame: BoxBackground? = null
    var tint: HexColor? = null

    constructor(url: String, frame: BoxBackground? = null, tint: HexColor? = null) {
        this.url = url
        this.frame = frame
        this.tint = tint
    }

    constructor(resId: Int, frame: BoxBackground? = null, tint: HexColor? = null) {
        this.resId = resId
        this.frame = frame
        this.tint = tint
    }

    constructor(imageVector: ImageVector, frame: BoxBackground? = null, tint: HexColor? = null) {
        this.imageVector = imageVector
        this.frame = frame
        this.tint = tint
    }

    /**
     * Frame only: no source or tint is set, so the renderer draws just the frame's background.
     */
    constructor(background: BoxBackground) {
        this.frame = background
    }
}
