/*
 * A FrameLayout that calls DSQDesignSystem.shared.setup() on construction. This installs the
 * global design defaults whenever the view is created, even if nothing else has called setup.
 */
package gr.valdato.wave_grocery.designSystem

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PreviewSupportView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        DSQDesignSystem.shared.setup()
    }
}
