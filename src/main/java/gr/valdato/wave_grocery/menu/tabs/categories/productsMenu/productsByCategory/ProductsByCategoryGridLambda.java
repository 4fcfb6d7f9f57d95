/*
 * Wraps ProductsByCategoryViewKt.callGridCatalogue as a two-argument Kotlin function. The
 * constructor captures twelve values: a modifier, the item list, a content function, four boolean
 * flags, a shadow type, a pair, a product list callback and two ints. Each invoke forwards all
 * twelve unchanged, followed by its own two arguments, and returns the helper's result.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory;

import androidx.compose.ui.e_2;

import gr.valdato.wave_grocery.customViews.ShadowOnSurfaceType;

import j1.l_2;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public final class ProductsByCategoryGridLambda implements Function2 {
    public final e_2 modifier;
    public final ArrayList arrayList;
    public final Function2 content;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final ShadowOnSurfaceType shadowOnSurfaceType;
    public final Pair pair;
    public final ProductListCallback productListCallback;
    /**
     * Stored as given and passed straight through; this class never reads or alters its bits.
     */
    public final int changed;
    /**
     * Like changed, handed on untouched to callGridCatalogue.
     */
    public final int defaults;

    public ProductsByCategoryGridLambda(e_2 modifier, ArrayList arrayList, Function2 content, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, ShadowOnSurfaceType shadowOnSurfaceType, Pair pair, ProductListCallback productListCallback, int changed, int defaults) {
        this.modifier = modifier;
        this.arrayList = arrayList;
        this.content = content;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.shadowOnSurfaceType = shadowOnSurfaceType;
        this.pair = pair;
        this.productListCallback = productListCallback;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // p1 is cast to l_2 and p2 to Integer before the call; an argument of another type throws
        // ClassCastException, and p2 reaches the helper boxed.
        return ProductsByCategoryViewKt.callGridCatalogue(this.modifier, this.arrayList, this.content, this.firstFlag, this.secondFlag, this.thirdFlag, this.fourthFlag, this.shadowOnSurfaceType, this.pair, this.productListCallback, this.changed, this.defaults, (l_2) p1, (Integer) p2);
    }
}
