package selnovo.atoms

import androidx.compose.ui.unit.Dp

/**
 * Width behaviour within a column or row
 */
sealed class SelectorFieldWidth {
    /**
     * Field try to fill the parent, ideal for columns
     */
    object Fill : SelectorFieldWidth()
    /**
     * Sets the field to wrap it's elements
     */
    object Wrap : SelectorFieldWidth()
    /**
     * Sets the field to a fixed width
     */
    data class Fixed(val width: Dp) : SelectorFieldWidth()
}
