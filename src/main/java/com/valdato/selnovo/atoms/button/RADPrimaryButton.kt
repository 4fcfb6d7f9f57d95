/*
 * Primary, default-size button variant. Its applyVariant runs from the base init before the height
 * and style are applied.
 */
package com.valdato.selnovo.atoms.button

import android.content.Context
import android.util.AttributeSet

open class RADPrimaryButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RADBaseButton(context, attrs) {
    override fun applyVariant() {
        type = ButtonType.Primary
        size = ButtonSize.Default
    }
}
