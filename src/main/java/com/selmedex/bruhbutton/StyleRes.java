/*
 * Holds style ids, ten of them as literals, plus dialogTheme and ten raw-resource ids read from
 * R.raw.
 */
package com.selmedex.bruhbutton;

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
    /**
     * dialogTheme is the only field here read from R.style.
     */
    public static int dialogTheme = R.style.dialogTheme;
    /**
     * bruh1 to bruh10 are R.raw ids, not styles, and are kept in this class by field name alone.
     */
    public static int bruh1 = R.raw.bruh1;
    public static int bruh2 = R.raw.bruh2;
    public static int bruh3 = R.raw.bruh3;
    public static int bruh4 = R.raw.bruh4;
    public static int bruh5 = R.raw.bruh5;
    public static int bruh6 = R.raw.bruh6;
    public static int bruh7 = R.raw.bruh7;
    public static int bruh8 = R.raw.bruh8;
    public static int bruh9 = R.raw.bruh9;
    public static int bruh10 = R.raw.bruh10;
}
