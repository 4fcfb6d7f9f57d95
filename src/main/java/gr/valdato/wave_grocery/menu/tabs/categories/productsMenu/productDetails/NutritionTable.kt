/*
 * Draws a nutrition table when there is at least one nutrition item. The table has a title, then a
 * header row from the unit and pack labels, then one row per item, each followed by a separator.
 * NutritionTableRow lays out up to four weighted text columns. The unit and pack columns appear
 * only when their value is non-null, and the intake column appears only when showPacks is true. A
 * column that is left out takes no space, so the columns that remain share the row width.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.NutritionData
import gr.valdato.wave_grocery.customViews.Separator

/**
 * Weight of the first and last columns against 1f for each middle column. With all four shown, the
 * total weight is 3.4, so the first column gets 0.7/3.4, about 21% of the row.
 */
private const val TABLE_OUTER_COLUMNS_WEIGHT = 0.7f

@Composable
fun NutritionTable(data: NutritionData?, showPacks: Boolean?) {
  // A null data object also counts as empty here, so nothing at all is drawn, not even the title.
  if (data?.nutritionItems.isNullOrEmpty()) return
  Column(
    modifier = Modifier.background(FoundationsHolder.foundations.layers.background.colorLong)
  ) {
    Text(
      modifier = Modifier.padding(start = 16.dp),
      text = getKmmString(MR.strings.nutrition_table_title).toString(LocalContext.current),
      style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
      color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
    )
    VerticalSpace(16)
    // The header passes label2 for both overridable styles. If nutritionUom or nutritionPack is
    // null, that header column is dropped.
    NutritionTableRow(
      s1 = getKmmString(MR.strings.nutrition_table_quantity_label).toString(LocalContext.current),
      s2 = data?.nutritionUom,
      s3 = data?.nutritionPack,
      s4 = getKmmString(MR.strings.daily_intake_label).toString(LocalContext.current),
      s5TextStyle = FoundationsHolder.foundations.textStyles.label2.toComposeStyle(),
      s6TextStyle = FoundationsHolder.foundations.textStyles.label2.toComposeStyle(),
      showPacks = showPacks,
    )
    VerticalSpace(8)
    Separator(1)
    data?.nutritionItems?.forEach { nutritionItem ->
      VerticalSpace(8)
      // The intake column prefers the per-unit quota and falls back to the per-pack quota. If both
      // are null, the row shows "-" when packs are shown.
      NutritionTableRow(
        s1 = nutritionItem?.title,
        s2 = nutritionItem?.perUom,
        s3 = nutritionItem?.perPack,
        s4 = nutritionItem?.perUomReferenceIntakeQuota ?: nutritionItem?.perPackReferenceIntakeQuota,
        showPacks = showPacks,
      )
      VerticalSpace(8)
      Separator(1)
    }
    VerticalSpace(16)
  }
}

@Composable
private fun NutritionTableRow(
  s1: String?,
  s2: String? = null,
  s3: String? = null,
  s4: String?,
  s5TextStyle: TextStyle = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
  s6TextStyle: TextStyle = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
  showPacks: Boolean?
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .wrapContentHeight()
      .padding(horizontal = 16.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      modifier = Modifier.weight(TABLE_OUTER_COLUMNS_WEIGHT),
      text = s1?.replace(" ", "\n")?: "",
      style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
      color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
    )
    // s5TextStyle styles both middle columns, while s6TextStyle applies only to the intake column.
    if (s2 != null) {
      Text(
        modifier = Modifier.weight(1F),
        text = s2,
        style = s5TextStyle,
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        textAlign = TextAlign.End
      )
    }
    if (s3 != null) {
      Text(
        modifier = Modifier.weight(1F),
        text = s3,
        style = s5TextStyle,
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        textAlign = TextAlign.End
      )
    }
    // A null showPacks counts as false, so the intake column is hidden.
    if (showPacks == true) {
      Text(
        modifier = Modifier.weight(TABLE_OUTER_COLUMNS_WEIGHT),
        text = s4 ?: "-",
        style = s6TextStyle,
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        textAlign = TextAlign.End
      )
    }
  }
}
