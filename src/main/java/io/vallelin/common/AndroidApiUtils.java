/*
 * Maps Android release names to API level numbers and answers version-threshold questions by
 * comparing Build.VERSION.SDK_INT with the platform's Build.VERSION_CODES constants. Every check
 * reads the running device's level, so results are fixed for the life of the process.
 */
package io.vallelin.common;

import android.os.Build;

/**
 *
 * Utilities for various Android APIs
 *
 */
public class AndroidApiUtils {

    public enum SDK {
        BASE(1),
        BASE_1_1(2),
        CUPCAKE(3),
        DONUT(4),
        ECLAIR(5),
        ECLAIR_0_1(6),
        ECLAIR_MR1(7),
        FROYO(8),
        GINGERBREAD(9),
        GINGERBREAD_MR1(10),
        HONEYCOMB(11),
        HONEYCOMB_MR1(12),
        HONEYCOMB_MR2(13),
        ICE_CREAM_SANDWICH(14),
        ICE_CREAM_SANDWICH_MR1(15),
        JELLY_BEAN(16),
        JELLY_BEAN_MR1(17),
        JELLY_BEAN_MR2(18),
        KITKAT(19),
        KITKAT_WATCH(20),
        L(21),
        /**
         * LOLLIPOP reads L's number while the enum is being built, which works because L is
         * declared, and so initialised, earlier; both constants hold 21.
         */
        LOLLIPOP(L.getNumber()),
        LOLLIPOP_MR1(22),
        M(23),
        N(24),
        N_MR1(25),
        O(26),
        O_MR1(27);
        private final int number;
        SDK(int number) {
            this.number = number;
        }
        public int getNumber() {
            return number;
        }
    }

    /**
     * Delegates to isLollipopAndAbove, so it is true from API 21 up.
     */
    public static boolean is21AndAbove() {
        return isLollipopAndAbove();
    }

    /**
     * JELLY_BEAN_MR2 is API 18, matching the method name.
     */
    public static boolean is18AndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isLollipopAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isOreoAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Exact complement of isOreoAndAbove: on API 25 this returns true and that returns false.
     */
    public static boolean isBelowOreo() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /**
     * JELLY_BEAN_MR1 is API 17.
     */
    public static boolean is17AndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

}
