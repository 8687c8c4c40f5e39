/*
 * Caches a device id from DeviceIdProvider in a static field; prefetchDeviceId fills it on a new
 * thread so later getDeviceId calls return the cached value.
 */
package com.fenvitro.unified.antiaddiction.device;

import android.content.Context;
import android.text.TextUtils;

public class DeviceIdHelper {
    private static String deviceId;

    /**
     * prefetch device id
     */
    public static void prefetchDeviceId(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDeviceId(context);
            }
        }).start();
    }

    /**
     * A null context skips fetching and returns the cache, possibly null; a failed fetch stores an
     * empty string, which the next call with a context retries.
     */
    public static String getDeviceId(Context context) {
        if (context != null) {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";

                try {
                    deviceId = DeviceIdProvider.from(context).getDeviceId();
                } catch (Exception e) {
                    deviceId = "";
                } catch (Error e) {
                    deviceId = "";
                }
            }

            return deviceId;
        }

        return deviceId;
    }
}
