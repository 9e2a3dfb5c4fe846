/*
 * Holds two static int arrays of attribute resource ids, four in themeAttrIds and eleven in
 * styleAttrIds; nothing here reads them or runs code.
 */
package app.blur;

/**
 * Styleable attribute id arrays.
 */
public abstract class BlurAttrIds {

    public static final int themeAttrIds[] = {
        2130968743,
        2130968830,
        2130969112,
        2130969775
    };

    public static final int styleAttrIds[] = {
        2130969887,
        2130969888,
        2130969889,
        2130969890,
        2130969891,
        2130969892,
        2130969893,
        2130969894,
        2130969895,
        2130969896,
        2130969897
    };
}
