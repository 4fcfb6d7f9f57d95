/*
 * Holds four padding sides in Dp, writable only inside the class, and converts them to Compose
 * PaddingValues; the one-argument constructor pads all sides equally.
 */
package app.foundations

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class RadPadding(top: Dp = 0.dp, bottom: Dp = 0.dp, left: Dp = 0.dp, right: Dp = 0.dp) {

    var top: Dp = 0.dp
        private set
    var bottom: Dp = 0.dp
        private set
    var left: Dp = 0.dp
        private set
    var right: Dp = 0.dp
        private set

    init {
        this.top = top
        this.bottom = bottom
        this.left = left
        this.right = right
    }

    constructor(padding: Dp) : this(padding, padding, padding, padding)

    fun toPaddingValues() : PaddingValues {

        // left becomes start and right becomes end, so in right-to-left layouts they land on
        // opposite sides.
        return PaddingValues(
            top = this.top,
            start = this.left,
            end = this.right,
            bottom = this.bottom
        )

    }

}
