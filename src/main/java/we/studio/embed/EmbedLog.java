/*
 * Writes Embed-sdk logs under the EmbedSDK tag. Debug lines appear only when ENABLE_DEBUG_MODE is
 * on; info and error lines are always written.
 */
package we.studio.embed;

import android.util.Log;

public class EmbedLog {
    private static final String TAG = "EmbedSDK";

    public static void d(String msg) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
