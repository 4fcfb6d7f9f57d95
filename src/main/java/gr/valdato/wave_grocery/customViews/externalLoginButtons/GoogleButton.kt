/*
 * Builds the Google login button, a white button with a thin border and a black label, laid out
 * like the other external login buttons, with the icon at the start edge, the label centered
 * across the full width and onClick passed straight to the Material Button.
 */
package gr.valdato.wave_grocery.customViews.externalLoginButtons

import androidx.compose.foundation.BorderStroke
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

@Composable
fun GoogleButton(buttonText: String?, onClick: () -> Unit) {
    // Elevation is fixed at zero rather than read from FoundationsHolder, so no shadow is drawn
    // and the 1 dp g300 border below is the only edge around the white fill.
    val elevation = 0.dp
    Button(
        onClick,
        elevation = ButtonDefaults.elevation(
            defaultElevation = elevation),
        shape = RADButtonStyle.primaryStyle.cornerRadius.getRoundedCornerShape(),
        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 16.dp),
    ) {
        Box(Modifier.fillMaxWidth()){
            WGImage(
                imageSource = ImageSource(R.drawable.google_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.CenterStart)
            )
            // The label is black so it shows on the white fill, and a null buttonText shows an
            // empty label.
            Text(
                modifier = Modifier
                    .align(Alignment.Center),
                text = buttonText ?: "",
                color = Color.Black,
                style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle(),
            )
        }
    }

}
