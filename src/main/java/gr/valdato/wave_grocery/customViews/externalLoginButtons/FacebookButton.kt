/*
 * Renders a Facebook login button in which a Box inside a Material Button stacks a white-tinted
 * icon at the start edge and a white label centered across the full width, with taps passed
 * straight to onClick. Elevation, corner shape and text style are read from FoundationsHolder and
 * RADButtonStyle on each composition.
 */
package gr.valdato.wave_grocery.customViews.externalLoginButtons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import com.valdato.selnovo.atoms.button.RADButtonStyle
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource

/**
 * Declared at top level so it is built once rather than on every recomposition; it is used as the
 * button's background fill.
 */
val facebookColor: Color = Color(0xFF1877F2)

@Composable
fun FacebookButton(buttonText: String?, onClick: () -> Unit) {

    val elevation = FoundationsHolder.foundations.layers.mElevation.dp
    Button(
        onClick,
        elevation = ButtonDefaults.elevation(
            defaultElevation = elevation),
        shape = RADButtonStyle.primaryStyle.cornerRadius.getRoundedCornerShape(),
        colors = ButtonDefaults.buttonColors(backgroundColor = facebookColor),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 16.dp),
    ) {
        // Both children are aligned in one full-width Box rather than a Row, so the label centers
        // over the whole button, not over the space left after the 22 dp icon.
        Box(Modifier.fillMaxWidth()){
            // With contentDescription null, accessibility services treat the icon as decorative.
            WGImage(
                ImageSource(R.drawable.com_facebook_button_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.CenterStart),
                tint = Color.White
            )
            Text(
                modifier = Modifier
                    .align(Alignment.Center),
                text = buttonText ?: "",
                color = Color.White,
                style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle(),
            )
        }
    }

}
