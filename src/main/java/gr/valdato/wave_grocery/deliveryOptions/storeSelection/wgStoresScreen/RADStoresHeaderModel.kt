package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import android.content.Intent
import app.foundations.FoundationsHolder
import com.valdato.selnovo.organisms.generalUse.searchView.SearchBarColors
import com.valdato.selnovo.organisms.generalUse.searchView.SearchStyle
import drawablelookup.DrawableResolver
import iconlookup.IconResolver
import icons.IconResources
import launcher.LaunchResult
import selnovo.atoms.ImageSource

/**
 * Header settings for the stores screen. Each default is built anew whenever a constructor call
 * leaves that argument out, so FoundationsHolder must already return foundations at that moment.
 * As a data class, equals also compares the filter and voice launcher lambdas, and two lambda
 * literals created separately compare unequal even with the same body.
 */
data class RADStoresHeaderModel(

    /**
     * An optional search style to use when the store search is loading
     */
    val loadingSearchStyle: SearchStyle = SearchStyle(
        SearchBarColors.Companion.defaultColors(),
        0L,
        1
    ),

    /**
     * An optional hint to be used while searching.
     */
    val searchHint: String? = null,

    /**
     * An optional filtering method to be used when searching for stores.
     */
    val searchFilteringQuery: (RADStoreModel, String?) -> Boolean = defaultSearchFiltering,

    /**
     * The icon to be used for the toggle that will switch to the list representation of the stores.
     */
    val listToggleIcon: ImageSource = ImageSource(
        drawableResolver = IconResolver.resolve(IconResources.defaultIcons()),
        tint = FoundationsHolder.getFoundations().palette().iconTint(),
    ),

    /**
     * The icon to be used for the toggle that will switch to the map representation of the stores.
     */
    val mapToggleIcon: ImageSource = ImageSource(
        drawableResolver = DrawableResolver.resolve(IconResources.FilledIcons),
        tint = FoundationsHolder.getFoundations().palette().iconTint()
    ),

    /**
     * The action to be invoked when the user starts a voice search.
     */
    val voiceSearchLauncher: ((intent: Intent, onResult: (LaunchResult) -> Unit) -> Unit)? = null

)
