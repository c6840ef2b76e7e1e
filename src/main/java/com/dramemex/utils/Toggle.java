/*
 * Returns secondValue when currentValue is firstValue, otherwise firstValue.
 */
package com.dramemex.utils;

public class Toggle {
    public static <T> T between(T currentValue, T firstValue, T secondValue) {
        // Uses == on references, so equal but distinct objects, such as two separately built
        // Strings, count as different and yield firstValue.
        return currentValue == firstValue ? secondValue : firstValue;
    }
}
