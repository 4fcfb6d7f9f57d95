/*
 * Secondary, default-size variant, the only type that gets a stroke from applyStroke.
 */
package com.valdato.selnovo.atoms.button

import android.content.Context
import android.util.AttributeSet

open class RADSecondaryButton(context: Context, attrs: AttributeSet?): RADBaseButton(context, attrs) {
    override fun applyVariant() {
        type = ButtonType.Secondary
        size = ButtonSize.Default
    }
}
