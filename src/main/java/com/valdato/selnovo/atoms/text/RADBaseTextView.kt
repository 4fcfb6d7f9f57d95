package com.valdato.selnovo.atoms.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.foundations.FoundationsHolder

/** Base text view; its text color comes from the foundations text color. */
open class RADBaseTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * This runs before any subclass init block, so a subclass applying its text style does so
     * after this color is set.
     */
    init {
        setTextColor(FoundationsHolder.foundations.layers.onSurfaceHigh.argb)
    }

    // Final so subclasses cannot change how the text color is applied.
    final override fun setTextColor(color: Int) = super.setTextColor(color)
}
