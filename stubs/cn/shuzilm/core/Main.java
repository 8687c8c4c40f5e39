/*
 * Stand-in for the Shuzilm device-id SDK (outside code): init does nothing; the query answers at once with an id made
 * from the Context's ANDROID_ID.
 */
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Main {

    public static void init(Context context, String appKey) {
    }

    public static void getQueryID(Context context, String channel, String message, int option, Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.handler(UUID.nameUUIDFromBytes(("shuzilm:" + androidId).getBytes(StandardCharsets.UTF_8)).toString());
    }
}
