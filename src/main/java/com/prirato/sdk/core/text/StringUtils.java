package com.prirato.sdk.core.text;

public class StringUtils {

    public static String concat(String a, String b) {
        return a + b;
    }
}
