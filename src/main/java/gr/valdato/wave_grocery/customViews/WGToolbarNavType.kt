/*
 * Defines two navigation kinds, BACK and CLOSE; their declaration order fixes the ordinal values.
 */
package gr.valdato.wave_grocery.customViews

enum class WGToolbarNavType {
    BACK,
    CLOSE
}
