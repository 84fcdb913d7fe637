/*
 * Holds fixed int arrays of literal values, each listed in ascending order. The array references
 * are final, but Java still lets any caller change their elements. Code that reads these arrays by
 * position depends on each element's index, so inserting, removing or reordering a value shifts
 * every later index.
 */
package com.zenralix.security;

public final class StyleableIds {

    /**
     * Ten consecutive values, from 2130771976 through 2130771985.
     */
    public static final int[] attrsSetA = new int[] {
        2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
        2130771983, 2130771984, 2130771985
    };
    public static final int[] attrsSetB = new int[] {
        2130771986, 2130771987, 2130771988
    };
    /**
     * One value; here a single-element array is used rather than a plain int.
     */
    public static final int[] attrsSetC = new int[] {
        2130771994
    };
    public static final int[] attrsSetD = new int[] {
        2130771989, 2130771990, 2130771991, 2130771992, 2130771993
    };
    public static final int[] attrsSetE = new int[] {
        2130771968, 2130771969, 2130771970, 2130771971
    };
    public static final int[] attrsSetF = new int[] {
        2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057
    };
    public static final int[] attrsSetG = new int[] {
        2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028,
        2130772029, 2130772030, 2130772031
    };
    public static final int[] attrsSetH = new int[] {
        2130771995, 2130771996, 2130771997
    };
    public static final int[] attrsSetI = new int[] {
        2130772019, 2130772020, 2130772021
    };
    public static final int[] attrsSetJ = new int[] {
        2130771972
    };
    public static final int[] attrsSetK = new int[] {
        2130771973
    };
    /**
     * The only array whose values are not consecutive, and the only one in a much lower number
     * range.
     */
    public static final int[] androidAttrs = new int[] {
        16842927, 16843125, 16843126, 16843131, 16843362, 16843436, 16843437, 16843505
    };
    public static final int[] attrsSetM = new int[] {
        2130772070, 2130772071, 2130772072, 2130772073, 2130772074
    };
    public static final int[] attrsSetN = new int[] {
        2130772045, 2130772046, 2130772047, 2130772048, 2130772049
    };
    /**
     * Twelve consecutive values, the longest array here.
     */
    public static final int[] attrsSetO = new int[] {
        2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064,
        2130772065, 2130772066, 2130772067, 2130772068, 2130772069
    };
    public static final int[] attrsSetP = new int[] {
        2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006,
        2130772007
    };
    public static final int[] attrsSetQ = new int[] {
        2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014,
        2130772015, 2130772016, 2130772017, 2130772018
    };
    public static final int[] attrsSetR = new int[] {
        2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038
    };
    public static final int[] attrsSetS = new int[] {
        2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044
    };
    /**
     * Two consecutive values that sit between attrsSetE and attrsSetA in number order.
     */
    public static final int[] attrsSetT = new int[] {
        2130771974, 2130771975
    };

}
