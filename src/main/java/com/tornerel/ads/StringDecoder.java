package com.tornerel.ads;

/**
 * Stand-in for the SDK's hidden-string decoder: it returns a fixed placeholder and decodes nothing.
 */
public class StringDecoder {
    public static final String PLACEHOLDER = "<hidden>";

    public static String decode(String encoded) {
        return PLACEHOLDER;
    }
}
