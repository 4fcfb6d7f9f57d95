/*
 * Maps each floating button shape option to a Compose Shape: Circular is a full circle, and
 * Default has corners rounded by the foundations corner radius in dp.
 */
package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder

enum class WGFloatingButtonShape(val value: Shape) {
    Circular(CircleShape),
    /**
     * The radius is read once, when the enum constants are initialised.
     */
    Default(RoundedCornerShape(
        FoundationsHolder.foundations.layers.cornerRadius.dp//CornerRadius
    )),
}
