/*
 * Draws the subcategory header row, in a colour and border style picked by the app's design system
 * config. SubCategoriesView is the only public entry: it reads the configured header variant from
 * AppPrefs and routes to one of twelve private wrappers. Each wrapper passes modifier, list,
 * selectedId and the click callback through unchanged and only builds a SubcategoriesStyles from
 * the shared FoundationsHolder palette layers. The six V1 wrappers draw through
 * BorderlessCategories and the six V2 wrappers through BorderedCategories, which also take border
 * colours. No state is kept here; the config and palette are read from the global holders on each
 * composition.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig
import gr.valdato.kmmsharedmodule.prefs.AppPrefs

/**
 * Base borderless style: unselected chips sit on the surface colour with onSurfaceHigh text, and
 * the selected chip takes the palette's additional entry at index 4 with surface-coloured text.
 * The border fields are left out of SubcategoriesStyles, so for the compiler to accept the call
 * they must have defaults, and those defaults are what apply here.
 */
@Composable
private fun CategoryHeaderV1(
    modifier : Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId : String?,
    onSubCategoryClicked : (String?) -> Unit
    ){
    // The palette is indexed directly, so the additional list must hold at least five entries or
    // this call fails at composition. The V1 and V2 base and Dark variants rely on the same index.
    BorderlessCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.surface.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.additional[4].colorLong,
            selectedColor = FoundationsHolder.foundations.layers.surface.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}

/**
 * Same as CategoryHeaderV1 except that unselected chips sit on primaryDarkShade instead of
 * surface. Unselected text stays onSurfaceHigh, and the selected chip keeps additional[4] with
 * surface text.
 */
@Composable
private fun CategoryHeaderV1Dark(
    modifier : Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId : String?,
    onSubCategoryClicked : (String?) -> Unit
){
    BorderlessCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.additional[4].colorLong,
            selectedColor = FoundationsHolder.foundations.layers.surface.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}

/**
 * Same as CategoryHeaderV1 but the selected chip is filled with the primary colour instead of
 * additional[4]; unselected chips and both text colours are unchanged.
 */
@Composable
private fun CategoryHeaderV1Primary(
    modifier : Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId : String?,
    onSubCategoryClicked : (String?) -> Unit
){
    BorderlessCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.surface.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.primary.colorLong,
            selectedColor = FoundationsHolder.foundations.layers.surface.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}

/**
 * Combines the Dark and Primary changes: primaryDarkShade for unselected chips and primary for the
 * selected one. Unlike the other V1 variants, selected text is primaryDarkShade rather than
 * surface, so it matches the unselected background.
 */
@Composable
private fun CategoryHeaderV1PrimaryDark(
    modifier: Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId: String?,
    onSubCategoryClicked : (String?) -> Unit
){
    BorderlessCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.primary.colorLong,
            selectedColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}

/**
 * Same as CategoryHeaderV1Primary with the secondary colour filling the selected chip instead of
 * primary.
 */
@Composable
private fun CategoryHeaderV1Secondary(
    modifier: Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId: String?,
    onSubCategoryClicked : (String?) -> Unit
){
    BorderlessCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.surface.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.secondary.colorLong,
            selectedColor = FoundationsHolder.foundations.layers.surface.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}

/**
 * Dark counterpart of the Secondary variant: unselected chips on primaryDarkShade, selected chip
 * on secondary. Selected text uses primaryDarkShade, as in CategoryHeaderV1PrimaryDark.
 */
@Composable
private fun CategoryHeaderV1SecondaryDark(
    modifier: Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId: String?,
    onSubCategoryClicked : (String?) -> Unit
){
    BorderlessCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.secondary.colorLong,
            selectedColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}


/**
 * Base bordered style. Fill and text colours match CategoryHeaderV1, and both selected and
 * unselected chips get a g300 border, so the border does not change with selection here.
 */
@Composable
private fun CategoryHeaderV2(
    modifier : Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId : String?,
    onSubCategoryClicked : (String?) -> Unit
){
    // BorderedCategories gets the same parameters as BorderlessCategories. The two extra border
    // fields are the only values that separate a V2 style from the matching V1 style.
    BorderedCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.surface.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.additional[4].colorLong,
            selectedColor = FoundationsHolder.foundations.layers.surface.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            unselectedBorderColor = FoundationsHolder.foundations.layers.g300.colorLong,
            selectedBorderColor = FoundationsHolder.foundations.layers.g300.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )

}

/**
 * Same as CategoryHeaderV2 with unselected chips on primaryDarkShade; borders stay g300 in both
 * states.
 */
@Composable
private fun CategoryHeaderV2Dark(
    modifier : Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId : String?,
    onSubCategoryClicked : (String?) -> Unit
){
    BorderedCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.additional[4].colorLong,
            selectedColor = FoundationsHolder.foundations.layers.surface.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            unselectedBorderColor = FoundationsHolder.foundations.layers.g300.colorLong,
            selectedBorderColor = FoundationsHolder.foundations.layers.g300.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}

/**
 * Selected chip filled with primary. This is the first bordered variant whose border changes with
 * selection: g300 when unselected, primaryDarkShade when selected.
 */
@Composable
private fun CategoryHeaderV2Primary(
    modifier : Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId : String?,
    onSubCategoryClicked : (String?) -> Unit
){
    BorderedCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.surface.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.primary.colorLong,
            selectedColor = FoundationsHolder.foundations.layers.surface.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            unselectedBorderColor = FoundationsHolder.foundations.layers.g300.colorLong,
            selectedBorderColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}

/**
 * Dark primary bordered style: primaryDarkShade fill for unselected chips, primary for the
 * selected one, and a primaryDarkShade border on the selected chip. Unlike
 * CategoryHeaderV1PrimaryDark, selected text here is surface.
 */
@Composable
private fun CategoryHeaderV2PrimaryDark(
    modifier : Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId : String?,
    onSubCategoryClicked : (String?) -> Unit
){
    BorderedCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.primary.colorLong,
            selectedColor = FoundationsHolder.foundations.layers.surface.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            unselectedBorderColor = FoundationsHolder.foundations.layers.g300.colorLong,
            selectedBorderColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}

/**
 * Same fills as CategoryHeaderV1Secondary. Unlike the Primary bordered variant, the border stays
 * g300 when selected.
 */
@Composable
private fun CategoryHeaderV2Secondary(
    modifier : Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId : String?,
    onSubCategoryClicked : (String?) -> Unit
){
    BorderedCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.surface.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.secondary.colorLong,
            selectedColor = FoundationsHolder.foundations.layers.surface.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            unselectedBorderColor = FoundationsHolder.foundations.layers.g300.colorLong,
            selectedBorderColor = FoundationsHolder.foundations.layers.g300.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}

/**
 * Secondary bordered style on a primaryDarkShade background for unselected chips. Selected text is
 * surface and both borders are g300, where the V1 counterpart uses primaryDarkShade for selected
 * text.
 */
@Composable
private fun CategoryHeaderV2SecondaryDark(
    modifier : Modifier,
    list : ArrayList<CategoryModel>?,
    selectedId : String?,
    onSubCategoryClicked : (String?) -> Unit
){
    BorderedCategories(
        modifier = modifier,
        list = list,
        selectedId = selectedId,
        styles = SubcategoriesStyles(
            unselectedContainerColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
            selectedContainerColor = FoundationsHolder.foundations.layers.secondary.colorLong,
            selectedColor = FoundationsHolder.foundations.layers.surface.colorLong,
            unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            unselectedBorderColor = FoundationsHolder.foundations.layers.g300.colorLong,
            selectedBorderColor = FoundationsHolder.foundations.layers.g300.colorLong,
        ),
        onSubCategoryClicked = onSubCategoryClicked
    )
}

/**
 * The preview goes through SubCategoriesView, so what it renders depends on whatever design system
 * config AppPrefs holds when the preview runs. With no config loaded the null branch is taken and
 * the preview is empty.
 */
@Preview
@Composable
private fun Preview(){
    val modifier = Modifier
    // Ids run from id0 to id6 with index equal to the position. The selectedId below matches the
    // first entry, so the preview shows one chip in its selected style.
    val list = arrayListOf(
        CategoryModel(id = "id0", index = 0, name = "Category 0"),
        CategoryModel(id = "id1", index = 1, name = "Category 1"),
        CategoryModel(id = "id2", index = 2, name = "Category 2"),
        CategoryModel(id = "id3", index = 3, name = "Category 3"),
        CategoryModel(id = "id4", index = 4, name = "Category 4"),
        CategoryModel(id = "id5", index = 5, name = "Category 5"),
        CategoryModel(id = "id6", index = 6, name = "Category 6"),
    )
    SubCategoriesView(
        modifier = modifier,
        list = list,
        selectedId = "id0",
        onSubCategoryClicked = {}
    )
}

/**
 * Public entry point. All four arguments are forwarded as given to the chosen variant; this
 * function neither checks nor changes the list, the selected id or the callback.
 */
@Composable
fun SubCategoriesView(
    modifier: Modifier,
    list: ArrayList<CategoryModel>?,
    selectedId: String?,
    onSubCategoryClicked: (String?) -> Unit,
){
    // The header variant comes from the design system config; nothing is shown when it is missing
    when(AppPrefs.designSystemConfig?.brandedElements?.categoryHeaderV){
        // Each branch differs only in which private wrapper it calls, so adding a new header
        // variant means adding both a wrapper and a branch here. A value with no branch falls
        // through and draws nothing.
        DesignSystemConfig.BrandedElements.CategoryHeader.V1 ->
            CategoryHeaderV1(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V1_DARK ->
            CategoryHeaderV1Dark(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V1_PRIMARY ->
            CategoryHeaderV1Primary(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V1_PRIMARY_DARK ->
            CategoryHeaderV1PrimaryDark(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V1_SECONDARY ->
            CategoryHeaderV1Secondary(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V1_SECONDARY_DARK ->
            CategoryHeaderV1SecondaryDark(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V2 ->
            CategoryHeaderV2(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V2_DARK ->
            CategoryHeaderV2Dark(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V2_PRIMARY ->
            CategoryHeaderV2Primary(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V2_PRIMARY_DARK ->
            CategoryHeaderV2PrimaryDark(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V2_SECONDARY ->
            CategoryHeaderV2Secondary(modifier, list, selectedId, onSubCategoryClicked)
        DesignSystemConfig.BrandedElements.CategoryHeader.V2_SECONDARY_DARK ->
            CategoryHeaderV2SecondaryDark(modifier, list, selectedId, onSubCategoryClicked)
        // This branch matches a null anywhere in the safe-call chain: no config, no branded
        // elements, or no header variant. In each case the header is left out of the layout, not
        // drawn with a default style.
        null -> {}

    }
}
