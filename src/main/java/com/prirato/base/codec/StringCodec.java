package com.prirato.base.codec;

/**
 * Stand-in for the decode routine of the hidden strings: it returns one fixed placeholder and decodes nothing.
 */
public class StringCodec {
    public static final String PLACEHOLDER = "hidden";

    public static String decode(String s) {
        return PLACEHOLDER;
    }
}
