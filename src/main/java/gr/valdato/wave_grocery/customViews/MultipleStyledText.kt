/*
 * Joins several strings into one AnnotatedString and styles each one from the style and color at
 * the same index in the parallel lists. The result is drawn by a single Text, so the parts wrap,
 * align and truncate as one paragraph.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle

@Composable
fun MultipleStyledText(
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    texts: ArrayList<String>,
    styles: ArrayList<TextStyle>,
    colors: ArrayList<Color>,
) {

    // Each text is styled with the style and color at the same index
    val annotatedString = buildAnnotatedString {
        // Only the font size, weight, family, letter spacing and decoration are copied from each
        // TextStyle. Styles or colors shorter than texts throw IndexOutOfBoundsException, and
        // extra entries are ignored. For example, ["Total: ", "12"] with a regular and a bold
        // style gives "Total: 12" with only "12" bold.
        texts.forEachIndexed { index, text ->
            withStyle(
                SpanStyle(
                    color = colors[index],
                    fontSize = styles[index].fontSize,
                    fontWeight = styles[index].fontWeight,
                    fontFamily = styles[index].fontFamily,
                    letterSpacing = styles[index].letterSpacing,
                    textDecoration = styles[index].textDecoration
                )
            ) {
                append(text)
            }
        }
    }

    // maxLines and overflow act on the joined string as a whole, not on each part.
    Text(
        text = annotatedString,
        modifier = modifier,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines
    )
}
