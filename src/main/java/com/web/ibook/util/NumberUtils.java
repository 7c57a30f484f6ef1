/*
 * Formats any value whose string form parses as a double to one decimal place using the default
 * locale. For example, 3.14159 gives "3.1" and "2" gives "2.0", while non-numeric input throws
 * NumberFormatException.
 */
package com.web.ibook.util;

public class NumberUtils {
    public static String formatOneDecimal(Object o) {
        return String.format("%.1f", Double.parseDouble(o + ""));
    }
}
