/*
 * Wraps AddressSelectionScreenKt.onLocationChanged as a one-argument Kotlin function taking a
 * location. The constructor captures five state holders, a handler, a coroutine scope and a
 * location client. Each invoke forwards them in that order with the location and returns the
 * helper's result.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap;

import android.location.Location;

import bh.d_2;

import fn.o0_2;

import j1.p1_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AddressSelectionLambda implements Function1 {
    public final p1_2 firstState;
    public final Function2 handler;
    public final p1_2 secondState;
    public final p1_2 thirdState;
    public final p1_2 fourthState;
    public final p1_2 fifthState;
    public final o0_2 coroutineScope;
    public final d_2 locationClient;

    public AddressSelectionLambda(p1_2 firstState, Function2 handler, p1_2 secondState, p1_2 thirdState, p1_2 fourthState, p1_2 fifthState, o0_2 coroutineScope, d_2 locationClient) {
        this.firstState = firstState;
        this.handler = handler;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.coroutineScope = coroutineScope;
        this.locationClient = locationClient;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        // The argument is cast to android.location.Location, so another type throws
        // ClassCastException; a null location passes the cast and reaches the helper.
        return AddressSelectionScreenKt.onLocationChanged(this.firstState, this.handler, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.coroutineScope, this.locationClient, (Location) p1);
    }
}
