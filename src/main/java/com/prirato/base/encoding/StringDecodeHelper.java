package com.prirato.base.encoding;

import com.prirato.base.codec.StringCodec;

/**
 * Stand-in for the decode routine of the hidden strings: each method returns one fixed placeholder (or a builder
 * holding it) and decodes nothing.
 */
public class StringDecodeHelper {

    public static String decode(String s, StringBuilder prefix) {
        return StringCodec.PLACEHOLDER;
    }

    public static StringBuilder fromBuilder(StringBuilder builder) {
        return new StringBuilder(StringCodec.PLACEHOLDER);
    }

    public static StringBuilder decodeToBuilder(String s) {
        return new StringBuilder(StringCodec.PLACEHOLDER);
    }
}
