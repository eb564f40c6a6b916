/*
 * Holds string ids as public static ints: twenty-three literal fields, stringA to stringW, and
 * thirteen read from R.string.
 */
package com.selmedex.bruhbutton;

public abstract class StringRes {
    /**
     * Literal ids from stringA on; being non-final, any code can reassign them before use.
     */
    public static int stringA = 2131951646;
    public static int stringB = 2131951702;
    public static int stringC = 2131951703;
    public static int stringD = 2131951732;
    public static int stringE = 2131951758;
    public static int stringF = 2131951759;
    public static int stringG = 2131951781;
    public static int stringH = 2131951800;
    public static int stringI = 2131951801;
    public static int stringJ = 2131951810;
    public static int stringK = 2131951811;
    public static int stringL = 2131951813;
    public static int stringM = 2131951979;
    public static int stringN = 2131951983;
    /**
     * SplashActivity resolves stringO with getString and passes the text to AppOpenAd.load as the
     * ad unit id, so the string behind it is the app-open unit.
     */
    public static int stringO = 2131951994;
    public static int stringP = 2131952003;
    public static int stringQ = 2131952004;
    public static int stringR = 2131952005;
    public static int stringS = 2131952006;
    public static int stringT = 2131952015;
    public static int stringU = 2131952022;
    public static int stringV = 2131952023;
    public static int stringW = 2131952031;
    /**
     * From here down, values come from R.string; shuffleOn and shuffleOff share names with
     * DrawableRes fields but are separate string ids.
     */
    public static int bannerAdUnitId = R.string.bannerAdUnitId;
    public static int interstitialAdUnitId = R.string.interstitialAdUnitId;
    public static int idleMessage = R.string.idleMessage;
    public static int recordingMessage = R.string.recordingMessage;
    public static int savingMessage = R.string.savingMessage;
    public static int levelLabel = R.string.levelLabel;
    public static int levelUp = R.string.levelUp;
    public static int lastLevelReached = R.string.lastLevelReached;
    public static int shuffleOn = R.string.shuffleOn;
    public static int shuffleOff = R.string.shuffleOff;
    public static int statusRecording = R.string.statusRecording;
    public static int statusStopped = R.string.statusStopped;
    public static int tempTitle = R.string.tempTitle;
}
