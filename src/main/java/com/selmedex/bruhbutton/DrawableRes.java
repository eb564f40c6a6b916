/*
 * Holds drawable ids as public, non-final static ints that other code reads by field. Twenty-six
 * lower-case and ten upper-case letter fields get integer literals, while the nine control icons
 * read R.drawable. All of them are assigned in one static initializer, which runs when the class
 * is first used.
 */
package com.selmedex.bruhbutton;

public abstract class DrawableRes {
    /**
     * Lower-case series A to Z; being non-final, any code may reassign them, so the static block
     * only sets their starting values.
     */
    public static int drawableLowerA;
    public static int drawableLowerB;
    public static int drawableLowerC;
    public static int drawableLowerD;
    public static int drawableLowerE;
    public static int drawableLowerF;
    public static int drawableLowerG;
    public static int drawableLowerH;
    public static int drawableLowerI;
    public static int drawableLowerJ;
    public static int drawableLowerK;
    public static int drawableLowerL;
    public static int drawableLowerM;
    public static int drawableLowerN;
    public static int drawableLowerO;
    public static int drawableLowerP;
    public static int drawableLowerQ;
    public static int drawableLowerR;
    public static int drawableLowerS;
    public static int drawableLowerT;
    public static int drawableLowerU;
    public static int drawableLowerV;
    public static int drawableLowerW;
    public static int drawableLowerX;
    public static int drawableLowerY;
    public static int drawableLowerZ;
    /**
     * The upper-case series stops at J, ten fields, unlike the full lower-case alphabet above.
     */
    public static int drawableUpperA;
    public static int drawableUpperB;
    public static int drawableUpperC;
    public static int drawableUpperD;
    public static int drawableUpperE;
    public static int drawableUpperF;
    public static int drawableUpperG;
    public static int drawableUpperH;
    public static int drawableUpperI;
    public static int drawableUpperJ;
    /**
     * The nine fields from here down take their values from R.drawable rather than from literals.
     */
    public static int shuffleOn;
    public static int shuffleOff;
    public static int timer;
    public static int timerRunning;
    public static int playIcon;
    public static int pausedIcon;
    public static int playingIcon;
    public static int stopIcon;
    public static int recordIcon;

    static {
        // Values are not evenly spaced: upperA plus 4 is 2131231529, but upperE is 2131231531, so
        // a letter's id cannot be found by offset from A.
        drawableUpperA = 2131231525;
        drawableUpperB = 2131231526;
        drawableUpperC = 2131231527;
        drawableUpperD = 2131231528;
        drawableUpperE = 2131231531;
        drawableUpperF = 2131231532;
        drawableUpperG = 2131231533;
        drawableUpperH = 2131231534;
        drawableUpperI = 2131231535;
        drawableUpperJ = 2131231536;
        // The lower-case gaps are wider: lowerA plus 1 is 2131230996, while lowerB is 2131231022.
        drawableLowerA = 2131230995;
        drawableLowerB = 2131231022;
        drawableLowerC = 2131231092;
        drawableLowerD = 2131231229;
        drawableLowerE = 2131231230;
        drawableLowerF = 2131231235;
        drawableLowerG = 2131231237;
        drawableLowerH = 2131231501;
        drawableLowerI = 2131231502;
        drawableLowerJ = 2131231504;
        drawableLowerK = 2131231505;
        drawableLowerL = 2131231509;
        drawableLowerM = 2131231510;
        drawableLowerN = 2131231511;
        drawableLowerO = 2131231512;
        drawableLowerP = 2131231513;
        drawableLowerQ = 2131231514;
        drawableLowerR = 2131231515;
        drawableLowerS = 2131231516;
        drawableLowerT = 2131231517;
        drawableLowerU = 2131231518;
        drawableLowerV = 2131231519;
        drawableLowerW = 2131231520;
        drawableLowerX = 2131231521;
        drawableLowerY = 2131231522;
        drawableLowerZ = 2131231523;
        // Read from the generated R class, whose values the build assigns.
        shuffleOn = R.drawable.shuffle_on;
        shuffleOff = R.drawable.shuffle_off;
        timer = R.drawable.timer;
        timerRunning = R.drawable.timer_running;
        playIcon = R.drawable.play_icon;
        pausedIcon = R.drawable.paused_icon;
        playingIcon = R.drawable.playing_icon;
        stopIcon = R.drawable.stop_icon;
        recordIcon = R.drawable.record_icon;
    }
}
