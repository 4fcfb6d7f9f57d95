/*
 * Draws a full-width external login button with a black fill, an icon pinned to the start edge and
 * a label centered across the whole width, calling onClick when pressed. Elevation, corner shape
 * and label style come from the shared FoundationsHolder and RADButtonStyle values, so the button
 * follows those settings and keeps the same padding and layout as the Facebook and Google buttons.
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

@Composable
fun AppleButton(buttonText: String?, onClick: () -> Unit) {

    // The layers value is a plain number turned into Dp here, and it sets only the resting
    // elevation; pressed and other states keep the ButtonDefaults values.
    val elevation = FoundationsHolder.foundations.layers.mElevation.dp
    Button(
        onClick,
        elevation = ButtonDefaults.elevation(
            defaultElevation = elevation),
        shape = RADButtonStyle.primaryStyle.cornerRadius.getRoundedCornerShape(),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Black),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 16.dp),
    ) {
        Box(Modifier.fillMaxWidth()){
            WGImage(
                imageSource = ImageSource(R.drawable.apple_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.CenterStart)
            )
            // A null buttonText renders as an empty label, not as missing text.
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
