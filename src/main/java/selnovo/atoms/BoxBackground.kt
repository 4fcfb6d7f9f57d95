package selnovo.atoms

import androidx.compose.ui.graphics.Brush
import app.foundations.HexColor

/**
 * A class representing the background of a Box.
 *
 * Holds either a [hexColor] or a [brush].
 */
class BoxBackground {

    /**
     * Set only through the constructor; the private setter keeps it fixed once built.
     */
    var hexColor: HexColor? = null
        private set

    var brush: Brush? = null
        private set

    constructor(hexColor: HexColor) {
        this.hexColor = hexColor
    }

}
