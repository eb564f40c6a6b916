/*
 * Holds one public, non-final static int set from a literal.
 */
package com.selmedex.bruhbutton;

public abstract class AttrRes {
    public static int attrId = 2130772014;
}
