package com.valdato.selnovo.molecules

import android.content.Context
import android.util.AttributeSet
import app.foundations.FoundationsHolder
import app.ui.util.applyTextStyle

open class RADNavigationBarLight @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RADNavigationBar(context, attrs, defStyleAttr) {

    /**
     * Background and foreground come from paired foundations colours; both icons and the label share
     * onSurfaceHigh so they stay legible against the background.
     */
    override fun applyThemeColors() {
        binding?.root?.setBackgroundColor(FoundationsHolder.foundations.layers.background.argb)
        binding?.icon?.setColorFilter(FoundationsHolder.foundations.layers.onSurfaceHigh.argb)
        binding?.image?.setColorFilter(FoundationsHolder.foundations.layers.onSurfaceHigh.argb)
        binding?.label?.setTextColor(FoundationsHolder.foundations.layers.onSurfaceHigh.argb)
        binding?.label?.applyTextStyle(FoundationsHolder.foundations.textStyles.h4)
    }
}
