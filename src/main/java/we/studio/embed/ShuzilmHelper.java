/*
 * Fetches a device query id from the imported Main library and reports it as the sm third-party id
 * at most once per calendar day. init registers the library with the application context and
 * requests the id. The Listener callback stores the id in mID and then calls reportWThirdId, which
 * checks the last report time stored through SharedPrefHelper.
 */
package we.studio.embed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

public class ShuzilmHelper {
    /**
     * Null until the callback delivers an id.
     */
    private static String mID = null;
    static void init(Context context) {
        try {
            String fid = "YOUR_SHUZILM_APP_KEY";
            Main.init(context.getApplicationContext(), fid);
            Main.getQueryID(context.getApplicationContext(), "", "", 1, new Listener() {
                @Override
                public void handler(String s) {
                    EmbedLog.d("Shuzilm query id: " + s);
                    mID = s;

                    reportWThirdId();
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static String getID() {
        return mID;
    }

    /**
     * Synchronized on the class so two callers cannot both pass the date check and send twice. If
     * the stored time is today, nothing is sent; otherwise a non-empty id is sent and the time is
     * saved.
     */
    synchronized static void reportWThirdId() {
        try {
            if (DateUtils.isToday(SharedPrefHelper.getWThirdIdSmReportTime(EmbedSDK.getInstance().getContext()))) {
                EmbedLog.d("reportWThirdId sm: last report time isToday");
            } else {
                EmbedLog.d("reportWThirdId sm: last report time is not today, need report");
                String sm = getID();
                if (!TextUtils.isEmpty(sm)) {
                    EmbedLog.d("reportWThirdId sm: report to EventIO");
                    // The time is read before sending and saved after, so an empty id leaves the
                    // stored time unchanged and the next call tries again.
                    long now = System.currentTimeMillis();
                    EmbedSDK.reportWThirdID("sm", sm);
                    SharedPrefHelper.setWThirdIdSmReportTime(EmbedSDK.getInstance().getContext(), now);
                }
                else {
                    EmbedLog.e("reportWThirdId sm: Shuzilm Id is Empty");
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
