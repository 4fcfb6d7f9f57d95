package com.valdato.selnovo.molecules

import android.content.Context
import android.util.AttributeSet
import app.foundations.FoundationsHolder
import util.applyTextStyle

open class RADNavigationBarLight @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RADNavigationBar(context, attrs, defStyleAttr) {

    /**
     * Background and foreground come from paired theme tokens; both icons and the label share
     * onBackground so they stay legible against the background.
     */
    override fun applyThemeColors() {
        binding?.root?.setBackgroundColor(FoundationsHolder.foundations.tokens.background.color)
        binding?.icon?.setColorFilter(FoundationsHolder.foundations.tokens.onBackground.color)
        binding?.image?.setColorFilter(FoundationsHolder.foundations.tokens.onBackground.color)
        binding?.label?.setTextColor(FoundationsHolder.foundations.tokens.onBackground.color)
        binding?.label?.let { applyTextStyle(it, FoundationsHolder.foundations.typography.title) }
    }
}
