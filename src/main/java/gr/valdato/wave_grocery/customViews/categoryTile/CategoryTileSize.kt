/*
 * Size variants a category tile can be asked to render in.
 */
package gr.valdato.wave_grocery.customViews.categoryTile

enum class CategoryTileSize {
    SMALL,
    MEDIUM,
    BIG
}
