package app.whatsnew

import selnovo.atoms.ImageSource

/**
 * One page of the what's-new sheet: the icon shown above the text, the image beside the title,
 * the page background (its frame colour or brush), and the texts.
 */
data class WhatsNewItemUiModel(
    val icon: ImageSource?,
    val image: ImageSource?,
    val backgroundImage: ImageSource?,
    val title: String,
    val description: String,
    val buttonText: String
)
