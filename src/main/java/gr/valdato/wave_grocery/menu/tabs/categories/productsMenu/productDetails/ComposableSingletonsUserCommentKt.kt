package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString

// Hint text shown in the empty user comment field
internal val commentHintPlaceholder: @Composable () -> Unit = {
    Text(
        text = getKmmString(MR.strings.comment_hint).toString(LocalContext.current),
        color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
        style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
    )
}
