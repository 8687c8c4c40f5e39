package com.prirato.base.encoding;

import com.prirato.base.codec.StringCodec;

/**
 * Stand-in for the decode routine of the hidden strings: it returns one fixed placeholder and decodes nothing.
 */
public class StringDecoder {

    public static String decode(String s) {
        return StringCodec.PLACEHOLDER;
    }
}
