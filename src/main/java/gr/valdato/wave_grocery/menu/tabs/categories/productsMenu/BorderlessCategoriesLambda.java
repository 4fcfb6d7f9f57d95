/*
 * Wraps BorderlessCategoriesKt.fillCategoriesRow as a one-argument Kotlin function whose argument
 * is the list scope to fill. The constructor captures the category list, coroutine scope, text,
 * styles, callback and scroll state, and each invoke forwards all of them with the scope.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class BorderlessCategoriesLambda implements Function1 {
    public final ArrayList arrayList;
    public final CoroutineScope coroutineScope;
    public final String text;
    public final SubcategoriesStyles subcategoriesStyles;
    public final Function1 callback;
    public final LazyListState scrollState;

    public BorderlessCategoriesLambda(ArrayList arrayList, CoroutineScope coroutineScope, String text, SubcategoriesStyles subcategoriesStyles, Function1 callback, LazyListState scrollState) {
        this.arrayList = arrayList;
        this.coroutineScope = coroutineScope;
        this.text = text;
        this.subcategoriesStyles = subcategoriesStyles;
        this.callback = callback;
        this.scrollState = scrollState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        // The argument must be a LazyListScope or the cast throws; whatever the helper does, this
        // method always returns Unit.INSTANCE.
        BorderlessCategoriesKt.fillCategoriesRow(this.arrayList, this.coroutineScope, this.text, this.subcategoriesStyles, this.callback, this.scrollState, (LazyListScope) p1);
        return Unit.INSTANCE;
    }
}
