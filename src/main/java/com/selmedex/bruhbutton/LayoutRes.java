/*
 * Holds layout ids as public static ints: fifteen literal-valued fields, layoutA to layoutO, and
 * five read from R.layout.
 */
package com.selmedex.bruhbutton;

public abstract class LayoutRes {
    /**
     * Non-final, so reads see whatever value was last assigned.
     */
    public static int layoutA = 2131558428;
    public static int layoutB = 2131558429;
    /**
     * SplashActivity passes layoutC to setContentView in onCreate.
     */
    public static int layoutC = 2131558430;
    public static int layoutD = 2131558464;
    public static int layoutE = 2131558466;
    public static int layoutF = 2131558467;
    public static int layoutG = 2131558468;
    public static int layoutH = 2131558469;
    public static int layoutI = 2131558470;
    public static int layoutJ = 2131558471;
    public static int layoutK = 2131558472;
    public static int layoutL = 2131558475;
    public static int layoutM = 2131558476;
    public static int layoutN = 2131558477;
    public static int layoutO = 2131558618;
    /**
     * From here down the values are set from R.layout at class initialization rather than from
     * literals.
     */
    public static int fragmentMain = R.layout.fragment_main;
    public static int dialogTimer = R.layout.dialog_timer;
    public static int fragmentLinks = R.layout.fragment_links;
    public static int recordingFragment = R.layout.recording_fragment;
    public static int recorderDialog = R.layout.recorder_dialog;
}
