/*
 * A single menu id, set from a literal and reassignable.
 */
package com.selmedex.bruhbutton;

public abstract class MenuRes {
    public static int menuId = 2131689474;
}
