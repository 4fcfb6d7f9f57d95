/*
 * Provides the splash screen's loading and error content. The loading view reuses SplashScreen
 * without its overlay. The error view is a centred column showing the model's title, with a button
 * that runs the model's retry callback. Texts come from the shared module's string resources.
 */
package gr.valdato.wave_grocery.splash

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import com.valdato.selnovo.atoms.button.RADComposeButton
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString

/**
 * What the splash screen shows while the shared module starts: the pulsing logo.
 */
@Composable
fun UIKitLoadingView() = SplashScreen(showOverlay = false)

/**
 * A full-screen error: its title and a try-again button.
 */
class UIKitErrorModel(
    val title: String?,
    val onClickTryAgain: () -> Unit,
)

/**
 * The splash screen's texts and error view, used when the start fails.
 */
class BML {
    // This is a getter rather than a stored value, so the text is read from the resources on each
    // access.
    val noInternet: String
        get() = MR.strings.error_msg_no_internet.getString()

    @Composable
    fun UIKitErrorView(model: UIKitErrorModel) {
        // spacedBy with CenterVertically keeps a 24dp gap between title and button and centres the
        // pair within the full-screen column.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null title becomes an empty Text, so the column keeps both children and its
            // spacing.
            Text(
                text = model.title ?: "",
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                textAlign = TextAlign.Center
            )
            RADComposeButton(
                text = MR.strings.order_completion_fail_action.getString(),
                onClick = model.onClickTryAgain
            )
        }
    }
}
