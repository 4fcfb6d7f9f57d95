package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import android.content.Intent
import app.foundations.FoundationsHolder
import androidx.activity.result.ActivityResult
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Map
import com.valdato.selnovo.organisms.generalUse.searchView.RADLoadingSearchStyle
import com.valdato.selnovo.organisms.generalUse.searchView.SearchBarColors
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
    val loadingSearchStyle: RADLoadingSearchStyle = RADLoadingSearchStyle(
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
        Icons.Default.List,
        tint = FoundationsHolder.foundations.layers.primary,
    ),

    /**
     * The icon to be used for the toggle that will switch to the map representation of the stores.
     */
    val mapToggleIcon: ImageSource = ImageSource(
        Icons.Default.Map,
        tint = FoundationsHolder.foundations.layers.primary
    ),

    /**
     * The action to be invoked when the user starts a voice search.
     */
    val voiceSearchLauncher: ((intent: Intent, onResult: (ActivityResult) -> Unit) -> Unit)? = null

)
