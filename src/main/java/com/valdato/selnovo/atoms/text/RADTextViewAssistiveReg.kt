/*
 * Builds a text view that takes the base foundations text color and then the Assistive Reg text
 * style.
 */
package com.valdato.selnovo.atoms.text

import android.content.Context
import android.util.AttributeSet
import app.foundations.FoundationsHolder
import app.ui.util.applyTextStyle

/** Text view with the Assistive Reg typography. */
class RADTextViewAssistiveReg @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RADBaseTextView(context, attrs, defStyleAttr) {
    /**
     * This runs after RADBaseTextView's init block, so the style is applied after the text color
     * is set.
     */
    init { applyTextStyle(FoundationsHolder.foundations.textStyles.assistiveReg) }
}
