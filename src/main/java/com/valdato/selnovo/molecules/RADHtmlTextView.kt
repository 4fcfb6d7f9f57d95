package com.valdato.selnovo.molecules

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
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

        // Linkify scans the text already set, so it must follow setText. It drops the URL spans
        // already there, so the HTML's own anchors are put back after it.
        val anchors = (plain as? Spanned)?.let { it.getSpans(0, it.length, URLSpan::class.java) }
        Linkify.addLinks(this, Linkify.ALL)
        setTextIsSelectable(true)
        anchors?.forEach { (text as Spannable).setSpan(it, (plain as Spanned).getSpanStart(it), plain.getSpanEnd(it), 0) }
        movementMethod = LinkMovementMethod.getInstance()
    }


}
