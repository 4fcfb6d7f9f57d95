/*
 * Hosts an address-picker header and search box inflated from the search_results layout, and
 * exposes the layout's child views under picker-specific names through private binding extensions.
 * A caller registers one location-update listener, either as an interface object or as a lambda
 * wrapped in FunctionLocationListener, and each new registration replaces the previous one.
 * Address text goes through setAddressText, which moves to the main thread before showAddress
 * reveals the header, shows the text and resets the search box.
 */
package com.valdato.selnovo.molecules.addressPicker

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdato.selnovo.organisms.generalUse.searchView.RADSearchView
import app.databinding.SearchResultsBinding
import app.ui.extensions.hideKeyboard
import location.LocationAddress

class RADAddressPickerView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val TAG = RADAddressPickerView::class.java.simpleName

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * ConstraintLayout rather than a separate root.
     */
    private val binding = SearchResultsBinding.inflate(LayoutInflater.from(context), this, true)
    private var locationUpdateListener: OnLocationUpdateListener? = null

    val address: LocationAddress? get() = null

    /**
     * These getters resolve through the extension properties at the end of the class on every
     * access, so each public name maps to one fixed view of the binding.
     */
    val headerText: TextView get() = binding.addressTextView
    val headerIcon: ImageView get() = binding.mapImageView
    val searchView: RADSearchView get() = binding.dsqSearchView
    val instructionsTextView: TextView get() = binding.mapOverlayInstructionsTextView
    val blurredBackgroundImage: ImageView get() = binding.blurBackgroundView
    val positionMarkerIcon: ImageView get() = binding.currentPositionIcon
    val positionMarkerDot: ImageView get() = binding.currentPositionDotIcon
    val goToCurrentPositionIcon: ImageView get() = binding.goToCurrentLocationButton

    fun setOnLocationUpdateListener(listener: OnLocationUpdateListener) {
        locationUpdateListener = listener
    }

    /**
     * Lambda overload that wraps the callback, so it is stored as the same listener type as the
     * other overload.
     */
    fun setOnLocationUpdateListener(callback: (LocationAddress) -> Unit) {
        locationUpdateListener = FunctionLocationListener(callback)
    }

    /**
     * Posts to the main looper with a new Handler, so it can be called from any thread; the view
     * changes run later on the UI thread, not before this returns.
     */
    fun setAddressText(addressText: String?) {
        Handler(Looper.getMainLooper()).post {
            showAddress(addressText)
        }
    }

    private fun showAddress(addressText: String?) {
        // The header is revealed and the search view's corners are set to radius 0 only when the
        // header is GONE, which is the first time through; an INVISIBLE header is left unchanged.
        if (binding.header.visibility == GONE) {
            binding.header.visibility = VISIBLE
            binding.dsqSearchView.updateAppearance(cornerRadius = 0f)
        }
        binding.addressTextView.text = addressText
        // Resets the search box after every address update: the query is emptied, focus is dropped
        // and the keyboard is hidden.
        binding.dsqSearchView.clearQuery()
        binding.dsqSearchView.clearFocus()
        context.hideKeyboard(this)
    }

    interface OnLocationUpdateListener {
        fun onLocationUpdate(address: LocationAddress)
    }

    companion object

    // The search_results layout's views under the names this view gives them.
    private val SearchResultsBinding.addressTextView get() = titleText
    private val SearchResultsBinding.mapImageView get() = icon
    private val SearchResultsBinding.dsqSearchView get() = searchView
    private val SearchResultsBinding.mapOverlayInstructionsTextView get() = subtitle
    private val SearchResultsBinding.blurBackgroundView get() = backIcon
    private val SearchResultsBinding.currentPositionIcon get() = searchIcon
    private val SearchResultsBinding.currentPositionDotIcon get() = clearIcon
    private val SearchResultsBinding.goToCurrentLocationButton get() = filterIcon
}
