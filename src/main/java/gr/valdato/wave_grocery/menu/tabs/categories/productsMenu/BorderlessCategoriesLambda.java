package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu;

import fn.o0_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import l0.a0_2;
import l0.x_2;

/**
 * Forwards each call to BorderlessCategoriesKt.fillCategoriesRow, with the captured values first
 * and the argument last.
 */
public final class BorderlessCategoriesLambda implements Function1 {
    public final ArrayList arrayList;
    public final o0_2 coroutineScope;
    public final String text;
    public final SubcategoriesStyles subcategoriesStyles;
    public final Function1 callback;
    public final a0_2 scrollState;

    public BorderlessCategoriesLambda(ArrayList arrayList, o0_2 coroutineScope, String text, SubcategoriesStyles subcategoriesStyles, Function1 callback, a0_2 scrollState) {
        this.arrayList = arrayList;
        this.coroutineScope = coroutineScope;
        this.text = text;
        this.subcategoriesStyles = subcategoriesStyles;
        this.callback = callback;
        this.scrollState = scrollState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        return BorderlessCategoriesKt.fillCategoriesRow(this.arrayList, this.coroutineScope, this.text, this.subcategoriesStyles, this.callback, this.scrollState, (x_2) p1);
    }
}
