/*
 * Renders a map of string lists as text through String.valueOf, which yields "null" for a null
 * map.
 */
package com.draralia.privacy.policy.utils;

import java.util.List;
import java.util.Map;

public class StringUtil {

    public static String getExtendedString(Map<String, List<String>> map) {
        return String.valueOf(map);
    }
}
