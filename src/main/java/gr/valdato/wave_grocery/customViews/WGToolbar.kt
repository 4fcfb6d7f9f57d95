/*
 * Builds the app's top toolbars in Jetpack Compose as a set of public WGToolbar overloads that
 * share small private pieces. Each overload picks one of two containers: a Box that centres a lone
 * title, or a full-width Row with SpaceBetween that holds a start icon, a title and an end slot.
 * The end slot holds a cart, timer, list or custom icon, or a 44-wide HorizontalSpace, so the row
 * keeps three children either way. The category overload reads AppPrefs' design system config to
 * choose a V1 or V2 layout and a light or dark palette. Colours and text styles are read from
 * FoundationsHolder.foundations each time these functions compose.
 */
package gr.valdato.wave_grocery.customViews

import app.foundations.FoundationsHolder
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig.BrandedElements.CategoryToolbar
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.customViews.buttons.ListButton
import gr.valdato.wave_grocery.menu.CartIcon
import selnovo.atoms.ImageSource

/**
 * Shows a menu glyph at the start of a 44.dp box, and the whole box is the tap target for opening
 * the category tree. The default tint is used only when a caller omits it; CategoriesToolbarV1
 * always passes the tint from its style.
 */
@Composable
private fun CategoriesTreeIcon(
    categoryIconTint: Color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
    onCategoriesTreeClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .clickableIf(onClick = { onCategoriesTreeClick() }),
        contentAlignment = Alignment.CenterStart
    ) {
        WGImage(
            imageSource = ImageSource(Icons.Default.Menu),
            contentDescription = "open categories list",
            tint = categoryIconTint
        )
    }
}

/**
 * A null title becomes empty text, so the Text is still composed and keeps its position among the
 * Row's children. It is limited to one line, and a long title is cut with an ellipsis instead of
 * wrapping and making the toolbar taller.
 */
@Composable
private fun ToolbarTitle(
    title: String?,
    titleColor: Color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
) {
    Text(
        text = title ?: "",
        color = titleColor,
        style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * A circular Surface with a 1.dp primary-coloured border takes the click. The inner Box fills that
 * circle and paints searchBgColor in the same CircleShape, so the fill stays inside the border.
 * The search glyph always uses onSurfaceLow, whatever background the dark or light variant passes
 * in.
 */
@Composable
private fun SearchIcon(
    searchBgColor: Color,
    onSearchIconClick: () -> Unit
) {
    Surface(
        modifier = Modifier
            .size(44.dp)
            .clickableIf(onClick = { onSearchIconClick() }),
        shape = CircleShape,
        border = BorderStroke(
            width = 1.dp,
            color = FoundationsHolder.foundations.layers.primary.colorLong
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = searchBgColor,
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            WGImage(
                imageSource = ImageSource(Icons.Default.Search),
                contentDescription = "product filters",
                tint = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
            )
        }
    }
}

/**
 * The whole row, made of icon, title and down arrow, is clickable and opens the category tree. A
 * null categoryIcon is passed on as an empty string instead of being dropped. Because the image
 * has a fixed 28.dp size, the 8-unit gaps and the title's position stay the same.
 * categoryTextColor tints both the title and the arrow, and categoryIconTint tints only the
 * leading icon.
 */
@Composable
private fun CategoryToolbarTitleV2(
    categoryTitle: String?,
    categoryIconTint: Color,
    categoryTextColor: Color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
    categoryIcon: String?,
    onCategoriesTreeClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .clickableIf(onClick = { onCategoriesTreeClick() }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        WGImage(
            imageSource = ImageSource(categoryIcon ?: ""),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = categoryIconTint
        )
        HorizontalSpace(8)
        Text(
            text = categoryTitle ?: "",
            color = categoryTextColor,
            style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle(),
            maxLines = 1, overflow = TextOverflow.Ellipsis,
        )
        HorizontalSpace(8)
        WGImage(
            imageSource = ImageSource(Icons.Outlined.KeyboardArrowDown),
            contentDescription = null,
            tint = categoryTextColor
        )
    }
}

/**
 * Shows the timer glyph at the end of a 44.dp tap target in the warning colour.
 */
@Composable
private fun TimerIcon(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .clickableIf(onClick = { onClick() }),
        contentAlignment = Alignment.CenterEnd
    ) {
        WGImage(
            imageSource = ImageSource(Icons.Outlined.Timer),
            contentDescription = "session expiration timer",
            tint = FoundationsHolder.foundations.layers.warning.colorLong
        )
    }
}

/**
 * The when is used as a value and has no else branch, so it must be exhaustive. Adding a constant
 * to WGToolbarNavType will stop compilation here until it gets its own label and icon. The
 * resulting pair is destructured into the accessibility label and the image.
 */
@Composable
private fun NavigationIcon(navigationType: WGToolbarNavType, onClick: () -> Unit) {
    val (contentDescription, navIcon) = when (navigationType) {
        WGToolbarNavType.BACK -> "back" to ImageSource(Icons.Default.ArrowBack)
        WGToolbarNavType.CLOSE -> "close" to ImageSource(Icons.Default.Close)
    }
    Box(
        modifier = Modifier
            .size(44.dp)
            .clickableIf(onClick = { onClick() }),
        contentAlignment = Alignment.CenterStart
    ) {
        WGImage(
            imageSource = navIcon,
            contentDescription = contentDescription,
            tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        )
    }
}

/**
 * Unlike the other icons, this Box is not clickable itself. The click goes to ListButton, which
 * gets an empty Modifier and the same CenterEnd alignment, while the Box only fixes the 44.dp
 * slot.
 */
@Composable
private fun ListIcon(listIconType: ListIconType, onListClick: () -> Unit) {
    Box(
        modifier = Modifier.size(44.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        ListButton(
            Modifier,
            listIconType,
            Alignment.CenterEnd,
            onClick = { onListClick() }
        )
    }
}

/**
 * Places a caller-supplied image, drawn at 24.dp, at the end of a 44.dp tap target. Unlike the
 * other icons it passes no tint, so the image's own rendering is left to WGImage.
 */
@Composable
private fun EndIcon(
    resource: ImageSource,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .clickableIf(onClick = { onClick() }),
        contentAlignment = Alignment.CenterEnd
    ) {
        WGImage(
            imageSource = resource,
            contentDescription = "toolbar end icon",
            modifier = Modifier.size(24.dp),
        )
    }
}


/**
 * With SpaceBetween, the first child sits at the start, the last at the end and the middle one
 * between them. That is why every caller keeps exactly three children. background is applied
 * before padding, so the colour also fills the 8/16.dp padding area. Only the colour can be
 * overridden; the padding is fixed.
 */
@Composable
private fun ToolbarBaseForMultipleItems(
    modifier: Modifier = Modifier,
    backgroundColor: Color = FoundationsHolder.foundations.layers.background.colorLong,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(backgroundColor)
            .padding(vertical = 8.dp, horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        content()
    }
}

/**
 * Centres a single child in a full-width Box with 16.dp padding on every side. The background is
 * always the foundations background colour and cannot be overridden here.
 */
@Composable
private fun ToolbarBaseForSingleItem(
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(FoundationsHolder.foundations.layers.background.colorLong)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/**
 * Shows only a centred title, with no navigation or action icons.
 */
@Composable
fun WGToolbar(
    modifier: Modifier = Modifier,
    title: String?
) {
    ToolbarBaseForSingleItem(modifier = modifier) {
        ToolbarTitle(
            title = title
        )
    }
}

/**
 * Shows the navigation icon and title. The 44-wide HorizontalSpace takes the end slot, so
 * SpaceBetween still has three children.
 */
@Composable
fun WGToolbar(
    modifier: Modifier = Modifier,
    title: String?,
    navType: WGToolbarNavType,
    onNavigationClick: () -> Unit
) {
    ToolbarBaseForMultipleItems(modifier = modifier) {
        NavigationIcon(navType, onNavigationClick)
        ToolbarTitle(title)
        HorizontalSpace(44)
    }
}

/**
 * The same as the navigation-and-title layout, except the end slot holds CartIcon with only its
 * click handler. Any colours are therefore CartIcon's own defaults.
 */
@Composable
fun WGToolbar(
    modifier: Modifier = Modifier,
    title: String?,
    navType: WGToolbarNavType,
    onNavigationClick: () -> Unit,
    onCartClick: () -> Unit
) {
    ToolbarBaseForMultipleItems(modifier = modifier) {
        NavigationIcon(navType, onNavigationClick)
        ToolbarTitle(title)
        CartIcon(onCartClick = onCartClick)
    }
}

/**
 * The layout is the same whether showTimer is true or false: false puts a 44-wide HorizontalSpace
 * where the timer would go. onTimerClick is only wired up when the timer is shown.
 */
@Composable
fun WGToolbar(
    modifier: Modifier = Modifier,
    title: String?,
    navType: WGToolbarNavType,
    onNavigationClick: () -> Unit,
    showTimer: Boolean,
    onTimerClick: () -> Unit
) {
    ToolbarBaseForMultipleItems(modifier = modifier) {
        NavigationIcon(navType, onNavigationClick)
        ToolbarTitle(title)
        if (showTimer) {
            TimerIcon(onTimerClick)
        } else {
            HorizontalSpace(44)
        }
    }
}

/**
 * A null endIcon puts a 44-wide HorizontalSpace in the end slot, and onIconClick is not attached
 * to anything in that case.
 */
@Composable
fun WGToolbar(
    modifier: Modifier = Modifier,
    title: String?,
    navType: WGToolbarNavType,
    onNavigationClick: () -> Unit,
    endIcon: ImageSource?,
    onIconClick: () -> Unit
) {
    ToolbarBaseForMultipleItems(modifier = modifier) {
        NavigationIcon(navType, onNavigationClick)
        ToolbarTitle(title)
        if (endIcon == null) {
            HorizontalSpace(44)
        } else {
            EndIcon(endIcon, onIconClick)
        }
    }
}

/**
 * This overload takes no title but still composes ToolbarTitle(null). That keeps three Row
 * children, so the navigation icon stays at the start and the list icon at the end.
 * ListIconType.NO_ICON is the only value that leaves the end slot as a 44-wide HorizontalSpace.
 */
@Composable
fun WGToolbar(
    modifier: Modifier = Modifier,
    navType: WGToolbarNavType,
    onNavigationClick: () -> Unit,
    listIconType: ListIconType,
    onListClick: () -> Unit
) {
    ToolbarBaseForMultipleItems(modifier = modifier) {
        NavigationIcon(navType, onNavigationClick)
        ToolbarTitle(title = null)
        if (listIconType != ListIconType.NO_ICON) {
            ListIcon(listIconType, onListClick)
        } else {
            HorizontalSpace(44)
        }
    }
}

/**
 * onSearchIconClick and categoryIcon are only passed to the V2 and V2_DARK branches; the V1
 * branches ignore them. Each branch builds a CategoriesToolbarStyle from foundation colours, so
 * the palettes live here and not in the private layouts.
 */
@Composable
fun WGToolbar(
    modifier: Modifier = Modifier,
    title: String?,
    onCategoriesTreeClick: () -> Unit,
    onCartClick: () -> Unit,
    onSearchIconClick: () -> Unit = {},
    categoryIcon: String? = null
) {
    // The toolbar variant comes from the branded design system config; nothing is shown without one.
    when (AppPrefs.designSystemConfig?.brandedElements?.categoryToolbarV) {
        // The light V1 layout: background colour behind the bar, onSurfaceHigh for the tree and
        // cart icons and the cart text, and primaryDarkShade for the title.
        CategoryToolbar.V1 -> {
            ToolbarBaseForMultipleItems(
                modifier = modifier,
                backgroundColor = FoundationsHolder.foundations.layers.background.colorLong,
            ) {
                CategoriesToolbarV1(
                    title = title,
                    onCategoriesTreeClick = onCategoriesTreeClick,
                    onCartClick = onCartClick,
                    style = CategoriesToolbarStyle(
                        categoryIconTint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        toolbarTitleColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
                        cartIconTint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        cartIconTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    )
                )
            }
        }

        // The dark V1 layout swaps the bar background to primaryDarkShade and sets every
        // foreground colour in the style to onPrimary, so they contrast with that background.
        CategoryToolbar.V1_DARK -> {
            ToolbarBaseForMultipleItems(
                modifier = modifier,
                backgroundColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
            ) {
                CategoriesToolbarV1(
                    title = title,
                    onCategoriesTreeClick = onCategoriesTreeClick,
                    onCartClick = onCartClick,
                    style = CategoriesToolbarStyle(
                        categoryIconTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                        toolbarTitleColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                        cartIconTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                        cartIconTextColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                    )
                )
            }
        }

        // The light V2 layout adds the search button's surfaceVariant fill and a separate
        // categoryTextColor. The cart text uses primaryDarkShade while the cart icon uses
        // onSurfaceHigh.
        CategoryToolbar.V2 -> {
            ToolbarBaseForMultipleItems(
                modifier = modifier,
                backgroundColor = FoundationsHolder.foundations.layers.background.colorLong,
            ) {
                CategoriesToolbarV2(
                    title = title, categoryIcon = categoryIcon,
                    onCategoriesTreeClick = onCategoriesTreeClick,
                    onCartClick = onCartClick,
                    onSearchIconClick = onSearchIconClick,
                    style = CategoriesToolbarStyle(
                        categoryIconTint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        toolbarTitleColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
                        cartIconTint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        searchBgColor = FoundationsHolder.foundations.layers.surfaceVariant.colorLong,
                        cartIconTextColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
                        categoryTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    )
                )
            }
        }

        // In the dark V2 layout the search button is filled with onPrimary. Its glyph keeps
        // SearchIcon's fixed onSurfaceLow tint, and all other foreground colours are onPrimary on
        // a primaryDarkShade bar.
        CategoryToolbar.V2_DARK -> {
            ToolbarBaseForMultipleItems(
                modifier = modifier,
                backgroundColor = FoundationsHolder.foundations.layers.primaryDarkShade.colorLong,
            ) {
                CategoriesToolbarV2(
                    title = title, categoryIcon = categoryIcon,
                    onCategoriesTreeClick = onCategoriesTreeClick,
                    onCartClick = onCartClick,
                    onSearchIconClick = onSearchIconClick,
                    style = CategoriesToolbarStyle(
                        categoryIconTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                        toolbarTitleColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                        cartIconTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                        searchBgColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                        cartIconTextColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                        categoryTextColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                    )
                )
            }
        }

        else -> {}
    }


}

/**
 * Emits its three children straight into the caller's content lambda, with no layout of its own.
 * It relies on ToolbarBaseForMultipleItems' Row and SpaceBetween to put the tree icon at the
 * start, the title in the middle and the cart at the end.
 */
@Composable
private fun CategoriesToolbarV1(
    title: String?,
    onCategoriesTreeClick: () -> Unit,
    onCartClick: () -> Unit,
    style: CategoriesToolbarStyle,
) {
    CategoriesTreeIcon(
        categoryIconTint = style.categoryIconTint,
        onCategoriesTreeClick = onCategoriesTreeClick
    )
    ToolbarTitle(
        title = title,
        titleColor = style.toolbarTitleColor
    )
    CartIcon(
        iconTint = style.cartIconTint,
        textColor = style.cartIconTextColor,
        onCartClick = onCartClick
    )
}

/**
 * Unlike V1, this wraps its children in its own full-width Row, so the outer toolbar Row sees a
 * single child. SpaceBetween inside this Row then places search at the start, the category title
 * group in the middle and the cart at the end. The parameter order differs from the order the call
 * sites write the arguments in, but every call uses named arguments.
 */
@Composable
private fun CategoriesToolbarV2(
    title: String?, categoryIcon: String?,
    onCategoriesTreeClick: () -> Unit,
    onSearchIconClick: () -> Unit,
    onCartClick: () -> Unit,
    style: CategoriesToolbarStyle,
) {
    Row(
        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        SearchIcon(
            searchBgColor = style.searchBgColor,
            onSearchIconClick = onSearchIconClick
        )
        CategoryToolbarTitleV2(
            categoryTitle = title,
            categoryIconTint = style.categoryIconTint,
            categoryTextColor = style.categoryTextColor,
            categoryIcon = categoryIcon,
            onCategoriesTreeClick = onCategoriesTreeClick
        )
        CartIcon(
            iconTint = style.cartIconTint,
            textColor = style.cartIconTextColor,
            onCartClick = onCartClick
        )
    }
}
