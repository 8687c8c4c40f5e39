package com.prirato.sdk.core.util;

import java.util.Comparator;

/** Orders parameter names ascending, in dictionary order. */
public class ParamComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }
}
