/*
 * Wraps InvoiceScreenKt.InvoiceInputFieldView as a two-argument Kotlin function. The constructor
 * captures fourteen values: two field types, two strings, two ints, three no-argument actions, a
 * one-argument callback, a content function and three trailing ints. Each invoke forwards all of
 * them unchanged, then its own two arguments, and returns the helper's result.
 */
package gr.valdato.wave_grocery.order.invoice;

import gr.valdato.kmmsharedmodule.logic.order.invoice.InvoiceFieldType;

import j1.l_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InvoiceScreenLambda implements Function2 {
    public final InvoiceFieldType fieldType;
    public final String text;
    public final int firstNumber;
    public final int secondNumber;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final InvoiceFieldType secondFieldType;
    public final Function1 callback;
    public final String secondText;
    public final Function2 content;
    /**
     * Passed to the helper as is; this class never inspects it.
     */
    public final int changed;
    /**
     * Forwarded right after changed, in the same position the helper expects.
     */
    public final int changed1;
    /**
     * The last captured value, forwarded just before the two invoke arguments.
     */
    public final int defaults;

    public InvoiceScreenLambda(InvoiceFieldType fieldType, String text, int firstNumber, int secondNumber, Function0 firstAction, Function0 secondAction, Function0 thirdAction, InvoiceFieldType secondFieldType, Function1 callback, String secondText, Function2 content, int changed, int changed1, int defaults) {
        this.fieldType = fieldType;
        this.text = text;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.secondFieldType = secondFieldType;
        this.callback = callback;
        this.secondText = secondText;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // p1 is cast to l_2 and p2 to Integer before the call, so arguments of other types throw
        // ClassCastException.
        return InvoiceScreenKt.InvoiceInputFieldView(this.fieldType, this.text, this.firstNumber, this.secondNumber, this.firstAction, this.secondAction, this.thirdAction, this.secondFieldType, this.callback, this.secondText, this.content, this.changed, this.changed1, this.defaults, (l_2) p1, (Integer) p2);
    }
}
