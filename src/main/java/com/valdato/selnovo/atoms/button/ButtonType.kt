/*
 * Lists the four button variants, and styleFor maps each one to its RADButtonStyle preset.
 */
package com.valdato.selnovo.atoms.button

/**
 * Button variant: Primary, Secondary and Text use the primary, secondary and tertiary styles,
 * Underlined the danger style (the tertiary look with underlined text).
 */
enum class ButtonType {
    Primary,
    Secondary,
    Text,
    Underlined
}
