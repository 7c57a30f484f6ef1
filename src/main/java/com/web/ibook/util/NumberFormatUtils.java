/*
 * Formats a number to one decimal place and turns the bare ".0" that zero produces into "0".
 */
package com.web.ibook.util;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    public static String formatNumber(Object number){
        // The "#.0" pattern drops the leading zero, so 0.5 gives ".5", and half-even rounding
        // turns 3.25 into "3.2". Only exact zero is patched.
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String r = decimalFormat.format(number);

        if(r.equals(".0")){
            return "0";
        }

        return r;
    }
}
