/*
 * The tile version is read from preferences on each composition. When the config, its branded
 * elements or the version is null, or has any other value, nothing is drawn.
 */
package gr.valdato.wave_grocery.customViews.categoryTile

import androidx.compose.runtime.Composable
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig
import gr.valdato.kmmsharedmodule.prefs.AppPrefs

// Facade view to choose the correct screen based on selected design config version, from AppPrefs.designSystemConfig.brandedElements.categoryTileV.
@Composable
fun CategoryTile(
    id: String?,
    title: String?,
    image: String?,
    size: CategoryTileSize,
    onClick: (id: String?) -> Unit
) {
    when (AppPrefs.designSystemConfig?.brandedElements?.categoryTileV) {
        DesignSystemConfig.BrandedElements.CategoryTile.V1 -> {
            // V1 takes a non-null id, so a null id is sent as an empty string and its clicks
            // report that string.
            CategoryTileV1(id.orEmpty(), title, image, size) { onClick(it) }
        }

        DesignSystemConfig.BrandedElements.CategoryTile.V2 -> {
            // V2 accepts the nullable id and the callback unchanged.
            CategoryTileV2(id, title, image, size, onClick)
        }

        else -> {}
    }
}
