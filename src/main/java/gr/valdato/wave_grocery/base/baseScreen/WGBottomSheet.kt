/*
 * Provides two bottom-sheet composables: a stateless header with a one-line title, a close target
 * that calls the caller's lambda, and a separator beneath, and a container that caps its content's
 * height and shows that content only while a boolean state is true.
 */
package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGSeparatorView
import selnovo.atoms.ImageSource

@Composable
fun BottomSheetHeader(title: String?, onCloseIconClick: () -> Unit){
    Column(modifier = Modifier.fillMaxWidth()){
        VerticalSpace(8)
       Row(modifier = Modifier.fillMaxWidth().wrapContentHeight(), verticalAlignment = Alignment.CenterVertically) {
            HorizontalSpace(16)
            // A null title shows as empty text, and weight(1f) gives the title all width left
            // after the fixed spacers and 40 dp box, so long titles ellipsize instead of pushing
            // the icon off the row.
            Text(
                text = title?:"",
                modifier = Modifier.weight(1f),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
           HorizontalSpace(22)
           // Tap handling sits on the fixed 40 dp box, not the image, so the touch area does not
           // depend on the drawable's size.
           Box(
               Modifier
                   .size(40.dp)
                   .clickableIf(onClick = { onCloseIconClick() }),
               contentAlignment = Alignment.Center
           ) {
               WGImage(ImageSource(R.drawable.bottomsheet_close), "close")
           }
           HorizontalSpace(16)
       }
        VerticalSpace(8)
        WGSeparatorView(Modifier.fillMaxWidth())
    }
}
@Composable
fun WGBottomSheet (show: State<Boolean>, content: @Composable () -> Unit, topPaddingRatio: Dp)  {
        Box(
            modifier = Modifier.heightIn(max = topPaddingRatio)
        ) {
            // Reading show.value during composition subscribes to the state, so toggling it
            // recomposes and adds or removes the content.
            if (show.value) {
                content()
            }else{
                Box{}
            }
        }



}
