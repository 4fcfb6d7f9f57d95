/*
 * Builds a loading overlay as a FrameLayout: construction inflates its layout, tints the overlay
 * with a half-transparent layer colour, sets the progress bar to spin indefinitely in the primary
 * colour, then attaches it.
 */
package gr.valdato.wave_grocery.customViews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import gr.valdato.wave_grocery.databinding.WgProgressBarBinding
import app.foundations.FoundationsHolder
import app.foundations.HexColor

class WGProgressBar @JvmOverloads constructor(
    context: Context
    ,attrs: AttributeSet? = null
    ,defStyleAttr: Int = 0):
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without attaching to the parent, so the root joins this frame only through the
     * addView call at the end of init.
     */
    private var binding: WgProgressBarBinding? = WgProgressBarBinding.inflate(LayoutInflater.from(context), this, false)

    init{
        binding?.overlay?.setBackgroundColor(HexColor(FoundationsHolder.foundations.layers.g700.hex, 0.5f).argb)
        binding?.progressBar?.isIndeterminate = true
        binding?.progressBar?.indeterminateTintList = ColorStateList.valueOf(FoundationsHolder.foundations.layers.primary.argb)
        addView(binding?.root)
    }

}
