/*
 * Holds the Embed-sdk's feature switches and timing values as mutable static fields, which other
 * classes read each time they run.
 */
package we.studio.embed;

/**
 * Embed-sdk 的开关与配置
 */
public class EmbedConstant {
    public static boolean ENABLE_DEBUG_MODE = false;
    public static boolean ENABLE_APPSFLYER = false;
    public static boolean ENABLE_GOEVENT = false;
    public static boolean ENABLE_UMENG = false;
    public static boolean ENABLE_FACEBOOK = false;
    public static boolean ENABLE_FIREBASE = false;
    public static boolean ENABLE_EVENT_EXPIRED = false;
    public static boolean ENABLE_WHITE_LIST = true;
    public static boolean ENABLE_BLACK_LIST = true;

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    public static long REFRESH_CONFIG_TIME_UNIT = 60 * 60 * 1000L;
    public static long EVENT_EXPIRED_TIME_UNIT = 24 * 60 * 60 * 1000L;
    /**
     * EmbedImpl drops events as expired only when this is above 0 and ENABLE_EVENT_EXPIRED is on.
     */
    public static long eventExpiredDate = 0;
    public static long FIRST_INSTALL_TIMESTAMP = 0;
    public static String EVENT_EXPIRED_CONFIG_URL = "";
}
