/*
 * A single literal integer id, public and reassignable by any code.
 */
package com.selmedex.bruhbutton;

public abstract class IntegerRes {
    public static int integerId = 2132017477;
}
