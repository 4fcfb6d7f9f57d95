/*
 * Lays out a primary and a secondary button by inflating ButtonBarBinding into this LinearLayout
 * in its constructor. It then paints the button card's background and elevation from
 * FoundationsHolder values.
 */
package com.valdato.selnovo.molecules

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.valdato.selnovo.atoms.button.RADPrimaryButton
import com.valdato.selnovo.atoms.button.RADSecondaryButton
import app.databinding.ButtonBarBinding
import app.foundations.FoundationsHolder
import app.ui.util.dpToPxFloat

open class RADPrimarySecondaryButtonView : LinearLayout {
    var binding: ButtonBarBinding? = null
    val primaryButton: RADPrimaryButton? get() = binding?.primaryButton
    val secondaryButton: RADSecondaryButton? get() = binding?.secondaryButton

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        // binding is assigned only in this constructor. attachToRoot true makes the inflated
        // layout this view's child.
        binding = ButtonBarBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.buttonCard?.setBackgroundColor(FoundationsHolder.foundations.layers.background.argb)
        (binding?.buttonCard as? CardView)?.cardElevation = FoundationsHolder.foundations.layers.mElevation.dpToPxFloat()
    }

}
