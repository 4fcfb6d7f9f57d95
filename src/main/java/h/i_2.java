/*
 * Declares four public int constants, a through d, on an abstract class.
 */
package h;

public abstract class i_2 {
    public static final int a = 2131951620;
    public static final int b = 2131952210;
    public static final int c = 2131952222;
    public static final int d = 2131952223;
}
