package com.prirato.base.common;

public class StringHelper {

    public static StringBuilder builderOf(String s) {
        return new StringBuilder(s);
    }
}
