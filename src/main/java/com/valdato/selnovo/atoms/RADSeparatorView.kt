/*
 * A separator view filled with the palette's g300 color, whose height is forced to 1dp in its
 * layout params.
 */
package com.valdato.selnovo.atoms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.foundations.FoundationsHolder
import app.ui.util.dpToPxFloat

/**
 * 1dp separator line.
 */
class RADSeparatorView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
    init {
        val colors = FoundationsHolder.foundations.layers
        setBackgroundColor(colors.g300.argb)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // The height changes only when the parent uses MarginLayoutParams. The new value is
            // written into the params, while this pass still measures with the spec the parent
            // already built.
            it.height = 1.dpToPxFloat().toInt()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object
}
