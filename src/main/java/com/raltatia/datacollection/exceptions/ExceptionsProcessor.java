package com.raltatia.datacollection.exceptions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ExceptionsProcessor {

    @Nullable String first, second, third, fourth;

    /**
     * Each pair of hex digits becomes one char. For example, "4142" gives "AB". Empty input,
     * odd-length input or a non-hex digit gives null.
     */
    static String decodeHex(@NonNull String input) {
        final int length = input.length();
        if (length == 0 || length % 2 != 0) {
            return null;
        }

        final StringBuilder result;
        try {
            int index = 0;
            result = new StringBuilder();
            while (index < length) {
                char cX = input.charAt(index++), cY = input.charAt(index++);
                // Integer.decode parses the "0x" prefix as base 16. A '-' as the second digit of a
                // pair would still be accepted, giving a negative value that is then cast to char.
                String _XY = "0x"+cX+cY;
                int _10XY = Integer.decode(_XY);
                char _ASCII = (char) _10XY;
                result.append(_ASCII);
            }
        } catch (NumberFormatException e) {
            return null;
        }

        return result.toString();

    }
}
