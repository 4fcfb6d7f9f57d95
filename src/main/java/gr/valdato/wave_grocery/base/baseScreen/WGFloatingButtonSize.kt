/*
 * Size options; each selects a padding and a Material floating button variant.
 */
package gr.valdato.wave_grocery.base.baseScreen

enum class WGFloatingButtonSize {
    Default,
    Small
}
