/*
 * Reads and writes one report timestamp in the embed_sdk file used by EmbedSPUtil, but through the
 * Context passed in rather than EmbedSDK's.
 */
package we.studio.embed;

import android.content.Context;

public class SharedPrefHelper {
    private static final String W_THIRD_ID_SM_REPORT_TIME = "w_third_id_sm_report_time";

    public static long getWThirdIdSmReportTime(Context context) {
        // Returns 0 when no time has been stored yet.
        return context.getSharedPreferences(EmbedSPUtil.FILE_NAME, Context.MODE_PRIVATE).getLong(W_THIRD_ID_SM_REPORT_TIME, 0);
    }

    public static void setWThirdIdSmReportTime(Context context, long time) {
        context.getSharedPreferences(EmbedSPUtil.FILE_NAME, Context.MODE_PRIVATE).edit().putLong(W_THIRD_ID_SM_REPORT_TIME, time).apply();
    }
}
