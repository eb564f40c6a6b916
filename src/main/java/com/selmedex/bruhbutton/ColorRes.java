/*
 * Holds two color ids: colorId as a literal and progressColor from R.color.
 */
package com.selmedex.bruhbutton;

public abstract class ColorRes {
    public static int colorId = 2131099732;
    public static int progressColor = R.color.progressColor;
}
