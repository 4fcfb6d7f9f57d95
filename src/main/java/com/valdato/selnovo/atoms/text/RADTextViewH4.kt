/*
 * Builds a text view that takes the base foundations text color and then the h4 text style.
 */
package com.valdato.selnovo.atoms.text

import android.content.Context
import android.util.AttributeSet
import app.foundations.FoundationsHolder
import app.ui.util.applyTextStyle

/** Text view with the Heading 4 typography. */
class RADTextViewH4 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RADBaseTextView(context, attrs, defStyleAttr) {
    /**
     * This runs after RADBaseTextView's init block, so the style is applied after the text color
     * is set.
     */
    init { applyTextStyle(FoundationsHolder.foundations.textStyles.h4) }
}
