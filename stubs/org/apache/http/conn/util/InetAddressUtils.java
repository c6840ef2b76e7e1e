/*
 * Stand-in for Apache HttpClient's InetAddressUtils: tells whether a string is a literal IPv4
 * address (four decimal parts 0-255) or IPv6 address (full, "::"-compressed, or ending in an
 * IPv4 part).
 */
package org.apache.http.conn.util;

import java.util.regex.Pattern;

public final class InetAddressUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");
    private static final Pattern HEX_GROUP = Pattern.compile("^[0-9a-fA-F]{1,4}$");

    private InetAddressUtils() {
    }

    public static boolean isIPv4Address(String input) {
        return input != null && IPV4.matcher(input).matches();
    }

    public static boolean isIPv6Address(String input) {
        if (input == null || input.isEmpty())
            return false;
        int compressed = input.indexOf("::");
        if (compressed >= 0 && input.indexOf("::", compressed + 1) >= 0)
            return false;

        String[] groups = input.split(":", -1);
        int count = 0;
        for (int i = 0; i < groups.length; i++) {
            String group = groups[i];
            if (group.isEmpty()) {
                // Empty parts only come from "::" (one inside, or two at either end).
                if (compressed < 0)
                    return false;
                continue;
            }
            if (i == groups.length - 1 && group.indexOf('.') >= 0) {
                if (!isIPv4Address(group))
                    return false;
                count += 2;
            } else if (HEX_GROUP.matcher(group).matches()) {
                count++;
            } else {
                return false;
            }
        }
        // A leading or trailing single ':' (":1::", "1::2:") leaves an empty part without "::".
        if (input.startsWith(":") && !input.startsWith("::") || input.endsWith(":") && !input.endsWith("::"))
            return false;
        return compressed >= 0 ? count < 8 : count == 8;
    }
}
