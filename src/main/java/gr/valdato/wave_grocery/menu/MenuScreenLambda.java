/*
 * Wraps a call to MenuScreenKt.updateSelectedTab as a one-argument Kotlin function. The
 * constructor captures the menu state, the menu fragments, the fragment component and three state
 * holders. Each invoke passes them unchanged, together with its own argument, and returns whatever
 * updateSelectedTab returns.
 */
package gr.valdato.wave_grocery.menu;

import androidx.fragment.app.FragmentContainerView;

import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuState;
import gr.valdato.wave_grocery.activities.MenuActivity;

import j1.m1_2;
import j1.p1_2;

import kotlin.jvm.functions.Function1;

public final class MenuScreenLambda implements Function1 {
    public final KmmMenuState kmmMenuState;
    public final MenuActivity.MenuFragments menuFragments;
    public final androidx.fragment.app.w_2 fragmentComponent;
    public final p1_2 mutableState;
    public final m1_2 mutableIntState;
    public final p1_2 secondMutableState;

    public MenuScreenLambda(KmmMenuState kmmMenuState, MenuActivity.MenuFragments menuFragments, androidx.fragment.app.w_2 fragmentComponent, p1_2 mutableState, m1_2 mutableIntState, p1_2 secondMutableState) {
        this.kmmMenuState = kmmMenuState;
        this.menuFragments = menuFragments;
        this.fragmentComponent = fragmentComponent;
        this.mutableState = mutableState;
        this.mutableIntState = mutableIntState;
        this.secondMutableState = secondMutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        // The argument is cast to FragmentContainerView before the call, so any other type throws
        // ClassCastException; a null argument passes the cast.
        return MenuScreenKt.updateSelectedTab(this.kmmMenuState, this.menuFragments, this.fragmentComponent, this.mutableState, this.mutableIntState, this.secondMutableState, (FragmentContainerView) p1);
    }
}
