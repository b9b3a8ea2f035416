/*
 * Wraps the first run of digits in a string in parentheses, so "Q12a" becomes "Q(12)a"; a string
 * without digits comes back unchanged.
 */
package com.obbelix.whitehorse.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    public static String parenthesizeFirstNumber(String input) {
        Pattern pattern = Pattern.compile("(\\d+)");
        Matcher matcher = pattern.matcher(input);
        String firstNumber = null;
        if (matcher.find()) {
            firstNumber = matcher.group(1);
        }
        if (firstNumber != null) {
            input = input.replaceFirst("\\d+", "(" + firstNumber + ")");
        }
        return input;
    }
}
