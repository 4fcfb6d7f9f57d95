/*
 * Builds one card for a list from a ListUIModel. The top row shows the name and the product-count
 * text beside edit and delete icons. Below it comes either a strip of preview images or an
 * add-products prompt, chosen only by numberOfProducts. ListItem is the public entry point and
 * calls the private ProductsPreview, AddProductsToList and EditAndDeleteButtons. Every callback
 * that takes an id receives identifier.orEmpty(), so a null identifier reaches callers as an empty
 * string.
 */
package gr.valdato.wave_grocery.menu.tabs.lists

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.ListUIModel
import gr.valdato.wave_grocery.customViews.WGImage
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import selnovo.atoms.ImageSource

/**
 * onListClick is required, while the delete, edit and empty-list callbacks are nullable; a null
 * one turns its tap lambda into a no-op through ?.invoke. addProductsToEmptyListText is read only
 * when the list has no products, and a null value is shown as empty text.
 */
@Composable
fun ListItem(
    userListUIModel: ListUIModel,
    addProductsToEmptyListText: String?,
    onListClick: (String) -> Unit,
    onDeleteListClick: ((String) -> Unit)?,
    onEditListClick: ((String, String?) -> Unit)?,
    onEmptyListClick: (() -> Unit)?,
) {

    // The tap lambda for the whole card reports the list's identifier, sending "" when it is null.
    // Every colour and text style in this card comes from FoundationsHolder.foundations.
    Surface(
        modifier = Modifier.clickableIf { onListClick.invoke(userListUIModel.identifier.orEmpty()) },
        shape = RoundedCornerShape(8.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong),
        elevation = 0.dp,
    ) {
        // Padding comes before background in the chain, so the surface colour is painted inside
        // the 16dp inset. The Surface uses the same colour token, so the two areas look the same.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp)
                .background(FoundationsHolder.foundations.layers.surface.colorLong)
        ) {

            // Each half below takes weight 1f, so the text column and the buttons split the width
            // equally. A long name is cut with an ellipsis inside its half instead of pushing the
            // icons out.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                Row(modifier = Modifier.weight(1f)) {
                    Column(modifier = Modifier.wrapContentWidth()) {
                        // The name and the count are each capped at one line. Null values render
                        // as empty strings rather than being skipped, so the 4dp gap between them
                        // stays in place.
                        Text(
                            text = userListUIModel.name ?: "" ,
                            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
                        )
                        VerticalSpace(4)
                        Text(
                            text = userListUIModel.numberOfProductsText ?: "",
                            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                        )
                    }
                }
                // Arrangement.End pushes the two 32dp icon boxes to the right edge of their half.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End
                ) {
                    EditAndDeleteButtons(
                        model = userListUIModel,
                        onDeleteListClick = onDeleteListClick,
                        onEditListClick = onEditListClick
                    )
                }
            }
            VerticalSpace(4)
            // Any count above zero shows the preview strip; zero or a negative count shows the add
            // prompt. For example, numberOfProducts = 7 with four URLs and "+3" gives four
            // thumbnails followed by "+3". The strip does not check previewImages, so a list with
            // products but no images shows only the extra-products text.
            if (userListUIModel.numberOfProducts > 0) ProductsPreview(userListUIModel)
            else AddProductsToList(
                onClick = onEmptyListClick,
                text = addProductsToEmptyListText
            )
        }
    }
}

@Composable
private fun ProductsPreview(model: ListUIModel) {
    Row(
        modifier = Modifier.wrapContentWidth()
    ) {
        // Each image takes a 48dp slot followed by an 8dp gap, including after the last one, so n
        // images use n*56dp before the extra text; four images use 224dp. A null previewImages
        // list draws no thumbnails, and a null entry becomes an empty URL.
        model.previewImages?.forEach {
            WGImage(
                imageSource = ImageSource(url = it ?: ""),
                contentDescription = "list item preview Image",
                modifier = Modifier
                    .size(48.dp)
            )
            HorizontalSpace(8)
        }

        // Drawn only when the text is non-null, and centred vertically against the 48dp
        // thumbnails.
        model.numberOfExtraProductsText?.let { list ->
            Text(
                text = list,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
            )
        }
    }
}

/**
 * This function has no container of its own, so the 20dp spacer above and the 16dp spacer below go
 * straight into the caller's Column around the prompt row.
 */
@Composable
private fun AddProductsToList(onClick: (() -> Unit)?, text: String?) {
    VerticalSpace(20)
    // Only the icon-and-text row carries the tap lambda, not the spacers around it; a null onClick
    // makes the tap do nothing.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .clickableIf { onClick?.invoke() }
    ) {
        WGImage(
            imageSource = ImageSource(Icons.Filled.Add),
            contentDescription = "addButton",
            modifier = Modifier.size(20.dp)
        )
        HorizontalSpace(8)
        Text(
            text = text ?: "",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
    }
    VerticalSpace(16)
}

@Composable
private fun EditAndDeleteButtons(
    model: ListUIModel,
    onDeleteListClick: ((String) -> Unit)?,
    onEditListClick: ((String, String?) -> Unit)?
) {
    // Edit passes both the identifier and the current name, which may be null, so the handler gets
    // the name along with the id. The 24dp icon sits inside a 32dp box.
    Box(
        modifier = Modifier
            .size(32.dp)
            .clickableIf { onEditListClick?.invoke(model.identifier.orEmpty() ,model.name) }
    ) {
        WGImage(
            imageSource = ImageSource(Icons.Filled.Edit),
            contentDescription = "edit list",
            modifier = Modifier.size(24.dp),
            tint = FoundationsHolder.foundations.layers.primary.colorLong
        )
    }
    HorizontalSpace(8)
    // Delete passes only the identifier. Its danger tint sets it apart from the edit icon, which
    // uses the primary tint.
    Box(
        modifier = Modifier
            .size(32.dp)
            .clickableIf { onDeleteListClick?.invoke(model.identifier.orEmpty()) }
    ) {
        WGImage(
            imageSource = ImageSource(Icons.Filled.Delete),
            contentDescription = "delete list",
            modifier = Modifier.size(24.dp),
            tint = FoundationsHolder.foundations.layers.danger.colorLong
        )
    }
}

/**
 * The sample list has seven products and four image URLs, so this preview exercises the preview
 * strip. onEmptyListClick is null because the add prompt is never shown here.
 */
@Preview(showBackground = true)
@Composable
private fun ListItemPreview() {
    // The context is captured here so that each callback can show a Toast.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong)
            .fillMaxSize()
            .padding(16.dp)
    ) {
        ListItem(
            userListUIModel = ListUIModel(
                name = "Καθαριστικά 1",
                previewImages = arrayListOf(
                    "https://images.example/products/sample.jpg",
                    "https://images.example/products/sample.jpg",
                    "https://images.example/products/sample.jpg",
                    "https://images.example/products/sample.jpg"
                ),
                numberOfExtraProductsText = "+3",
                numberOfProducts = 7,
                numberOfProductsText = "7 προϊόντα",
            ),
            addProductsToEmptyListText = getString(MR.strings.add_products_to_empty_list),
            onListClick = { Toast.makeText(context, "List Taped", Toast.LENGTH_SHORT).show() },
            onDeleteListClick = { Toast.makeText(context, "Delete Taped", Toast.LENGTH_SHORT).show() },
            onEditListClick = { _, _ -> Toast.makeText(context, "Edit Taped", Toast.LENGTH_SHORT).show() },
            onEmptyListClick = null
        )
    }
}

/**
 * The sample has zero products and no previewImages, so the add-products prompt is shown.
 * numberOfExtraProductsText "0" is set but never drawn on this path.
 */
@Preview(showBackground = true)
@Composable
private fun EmptyListItemPreview() {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong)
            .fillMaxSize()
            .padding(16.dp)
    ) {
        ListItem(
            userListUIModel = ListUIModel(
                name = "Καθαριστικά 2",
                numberOfExtraProductsText = "0",
                numberOfProducts = 0,
                numberOfProductsText = "0 προϊόντα"
            ),
            addProductsToEmptyListText = getString(MR.strings.add_products_to_empty_list),
            onListClick = { Toast.makeText(context, "List Taped", Toast.LENGTH_SHORT).show() },
            onDeleteListClick = { Toast.makeText(context, "Delete Taped", Toast.LENGTH_SHORT).show() },
            onEditListClick = { _, _ -> Toast.makeText(context, "Edit Taped", Toast.LENGTH_SHORT).show() },
            onEmptyListClick = { Toast.makeText(context, "Empty List Taped", Toast.LENGTH_SHORT).show() }
        )
    }
}
