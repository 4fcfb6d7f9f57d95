/*
 * Holds four corner radii in Dp, writable only inside the class, and turns them into a list of
 * whole numbers or a Compose RoundedCornerShape; the one-argument constructor gives every corner
 * the same radius.
 */
package app.foundations

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class RadCorners(topStart: Dp = 0.dp, topEnd: Dp = 0.dp, bottomStart: Dp = 0.dp, bottomEnd: Dp = 0.dp) {

    var topStart: Dp = 0.dp
        private set
    var topEnd: Dp = 0.dp
        private set
    var bottomStart: Dp = 0.dp
        private set
    var bottomEnd: Dp = 0.dp
        private set

    init {
        this.topStart = topStart
        this.topEnd = topEnd
        this.bottomStart = bottomStart
        this.bottomEnd = bottomEnd
    }

    constructor(corners: Dp) : this(corners, corners, corners, corners)

    fun asList() : ArrayList<Int> {

        // Order is topStart, topEnd, bottomStart, bottomEnd, and toInt drops any fraction, so
        // 4.7.dp becomes 4.
        return arrayListOf(this.topStart.value.toInt(),
            this.topEnd.value.toInt(),
            this.bottomStart.value.toInt(),
            this.bottomEnd.value.toInt()
        )
    }

    fun getRoundedCornerShape() : RoundedCornerShape {

        // With every corner at zero, one uniform zero-radius shape is returned instead of the
        // per-corner form.
        if (
            this.topStart == 0.dp &&
            this.topEnd == 0.dp &&
            this.bottomStart == 0.dp &&
            this.bottomEnd == 0.dp
        )
            return RoundedCornerShape(0.dp)

        return RoundedCornerShape(
            topStart = this.topStart,
            topEnd = this.topEnd,
            bottomEnd = this.bottomEnd,
            bottomStart = this.bottomStart
        )
    }
}
