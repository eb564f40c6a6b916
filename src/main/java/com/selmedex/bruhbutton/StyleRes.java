package com.selmedex.bruhbutton;

/**
 * Int ids, public static and non-final. Neighbours here differ by 1, but nothing should rely on
 * that.
 */
public abstract class StyleRes {
    public static int styleA = 2131886083;
    public static int styleB = 2131886084;
    public static int styleC = 2131886085;
    public static int styleD = 2131886086;
    public static int styleE = 2131886087;
    public static int styleF = 2131886088;
    public static int styleG = 2131886089;
    public static int styleH = 2131886090;
    public static int styleI = 2131886091;
    public static int styleJ = 2131886092;
}
