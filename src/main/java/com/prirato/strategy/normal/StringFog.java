package com.prirato.strategy.normal;

/**
 * Stand-in for the decode routine of the strategy's hidden strings: it returns one fixed placeholder and decodes
 * nothing.
 */
public class StringFog {
    public static final String PLACEHOLDER = "hidden";

    public static String decrypt(String s) {
        return PLACEHOLDER;
    }
}
