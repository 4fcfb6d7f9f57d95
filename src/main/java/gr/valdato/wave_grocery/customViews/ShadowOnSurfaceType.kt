/*
 * Holds two cases, OnSurface and OnBackground, with no attached data.
 */
package gr.valdato.wave_grocery.customViews

enum class ShadowOnSurfaceType {
    OnSurface, OnBackground
}
