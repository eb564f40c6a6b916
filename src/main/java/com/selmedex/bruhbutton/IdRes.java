package com.selmedex.bruhbutton;

/**
 * Int ids, one per field, held as public static non-final ints. They are 0 until the static block
 * runs on the first use of IdRes. Any code can overwrite them at runtime.
 */
public abstract class IdRes {
    public static int idLowerA;
    public static int idLowerA0;
    public static int idLowerB;
    public static int idLowerB0;
    public static int idLowerC;
    public static int idLowerC0;
    public static int idLowerD;
    public static int idLowerD0;
    public static int idLowerE;
    public static int idLowerE0;
    public static int idLowerF;
    public static int idLowerF0;
    public static int idLowerG;
    public static int idLowerG0;
    public static int idLowerH;
    public static int idLowerH0;
    public static int idLowerI;
    public static int idLowerI0;
    public static int idLowerJ;
    public static int idLowerJ0;
    public static int idLowerK;
    public static int idLowerK0;
    public static int idLowerL;
    public static int idLowerL0;
    public static int idLowerM;
    public static int idLowerM0;
    public static int idLowerN;
    public static int idLowerN0;
    public static int idLowerO;
    public static int idLowerO0;
    public static int idLowerP;
    public static int idLowerP0;
    public static int idLowerQ;
    public static int idLowerQ0;
    public static int idLowerR;
    public static int idLowerR0;
    public static int idLowerS;
    public static int idLowerS0;
    public static int idLowerT;
    public static int idLowerT0;
    public static int idLowerU;
    public static int idLowerU0;
    public static int idLowerV;
    public static int idLowerV0;
    public static int idLowerW;
    public static int idLowerW0;
    public static int idLowerX;
    public static int idLowerX0;
    /**
     * idLowerY and idLowerZ have no "0" counterpart, unlike A through X.
     */
    public static int idLowerY;
    public static int idLowerZ;
    public static int idUpperA;
    public static int idUpperB;
    public static int idUpperC;
    public static int idUpperD;
    public static int idUpperE;
    public static int idUpperF;
    public static int idUpperG;
    public static int idUpperH;
    public static int idUpperI;
    public static int idUpperJ;
    public static int idUpperK;
    public static int idUpperL;
    public static int idUpperM;
    public static int idUpperN;
    public static int idUpperO;
    public static int idUpperP;
    public static int idUpperQ;
    public static int idUpperR;
    public static int idUpperS;
    public static int idUpperT;
    public static int idUpperU;
    public static int idUpperV;
    public static int idUpperW;
    public static int idUpperX;
    public static int idUpperY;
    public static int idUpperZ;

    static {
        // Each "0" field is its own value, not an offset from the unsuffixed one. For example,
        // idLowerA is 2131361866 and idLowerA0 is 2131362626. Gaps between neighbours vary, so
        // never derive one id from another. No assignment depends on another, so their order is
        // free.
        idUpperA = 2131362155;
        idUpperB = 2131362156;
        idUpperC = 2131362157;
        idUpperD = 2131362166;
        idUpperE = 2131362384;
        idUpperF = 2131362521;
        idUpperG = 2131362538;
        idUpperH = 2131362539;
        idUpperI = 2131362545;
        idUpperJ = 2131362546;
        idUpperK = 2131362547;
        idUpperL = 2131362551;
        idUpperM = 2131362552;
        idUpperN = 2131362553;
        idUpperO = 2131362554;
        idUpperP = 2131362555;
        idUpperQ = 2131362556;
        idUpperR = 2131362558;
        idUpperS = 2131362559;
        idUpperT = 2131362575;
        idUpperU = 2131362596;
        idUpperV = 2131362600;
        idUpperW = 2131362602;
        idUpperX = 2131362623;
        idUpperY = 2131362624;
        idUpperZ = 2131362625;
        idLowerA = 2131361866;
        idLowerA0 = 2131362626;
        idLowerB = 2131361953;
        idLowerB0 = 2131362651;
        idLowerC = 2131361976;
        idLowerC0 = 2131362669;
        idLowerD = 2131361978;
        idLowerD0 = 2131362674;
        idLowerE = 2131361979;
        idLowerE0 = 2131362676;
        idLowerF = 2131361994;
        idLowerF0 = 2131362677;
        idLowerG = 2131361995;
        idLowerG0 = 2131362678;
        idLowerH = 2131362017;
        idLowerH0 = 2131362679;
        idLowerI = 2131362045;
        idLowerI0 = 2131362691;
        idLowerJ = 2131362054;
        idLowerJ0 = 2131362698;
        idLowerK = 2131362071;
        idLowerK0 = 2131362711;
        idLowerL = 2131362072;
        idLowerL0 = 2131362714;
        idLowerM = 2131362110;
        idLowerM0 = 2131362715;
        idLowerN = 2131362111;
        idLowerN0 = 2131362716;
        idLowerO = 2131362123;
        idLowerO0 = 2131362717;
        idLowerP = 2131362132;
        idLowerP0 = 2131362719;
        idLowerQ = 2131362133;
        idLowerQ0 = 2131362721;
        idLowerR = 2131362134;
        idLowerR0 = 2131362722;
        idLowerS = 2131362135;
        idLowerS0 = 2131362723;
        idLowerT = 2131362136;
        idLowerT0 = 2131362724;
        idLowerU = 2131362137;
        idLowerU0 = 2131362725;
        idLowerV = 2131362139;
        idLowerV0 = 2131362735;
        idLowerW = 2131362140;
        idLowerW0 = 2131362744;
        idLowerX = 2131362145;
        idLowerX0 = 2131362746;
        idLowerY = 2131362153;
        idLowerZ = 2131362154;
    }
}
