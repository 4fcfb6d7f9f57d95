/*
 * An image view that adds only the two-argument constructor used when inflating from XML.
 */
package com.valdato.selnovo.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class RADIcon : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
