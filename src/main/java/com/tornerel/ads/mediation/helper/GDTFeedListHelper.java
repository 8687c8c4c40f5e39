/*
 * Turns a GDT native ad pattern type into a readable name.
 */
package com.tornerel.ads.mediation.helper;

public class GDTFeedListHelper {

    public static String getAdPatternTypeDesc(int adPatternType) {
        String desc;
        // Only 1 to 4 are named, e.g. 2 gives NATIVE_VIDEO; any other value, such as 0, gives
        // Unknown.
        switch (adPatternType) {
            case 1:
                desc = "NATIVE_2IMAGE_2TEXT";
                break;
            case 2:
                desc = "NATIVE_VIDEO";
                break;
            case 3:
                desc = "NATIVE_3IMAGE";
                break;
            case 4:
                desc = "NATIVE_1IMAGE_2TEXT";
                break;
            default:
                desc = "Unknown";
                break;
        }
        return desc;
    }
}
