/*
 * Lists the three sizes a button can take.
 */
package com.valdato.selnovo.atoms.button

/**
 * Button size: picks the minimum height (foundations heightSmall/Medium/Large) and the text style
 * (label1/2/3).
 */
enum class ButtonSize {
    Small,
    Default,
    Big
}
