package com.appub.ads.util;

/**
 * Stand-in for the code's hidden-string resolver. Every call site passes "", and the hidden
 * strings are not decoded here: each call gives back what it is given.
 */
public final class StringResolver {

    private StringResolver() {
    }

    public static String resolve(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
