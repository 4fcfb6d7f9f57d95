package com.valdato.selnovo.molecules

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class RADHtmlTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)


    fun htmlToText(html: String?): CharSequence {
        val plain = Html.fromHtml(
            html ?: "",
            Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
        )
        // Trailing newlines left by block tags are dropped so the view doesn't end in blank lines.
        return plain.trimEnd('\n')
    }

    fun setText(html: String?) {
        val plain = htmlToText(html)
        setText(plain)

        // Linkify scans the text already set, so it must follow setText.
        Linkify.addLinks(this, Linkify.ALL)
        setTextIsSelectable(true)
        movementMethod = LinkMovementMethod.getInstance()
    }


}
