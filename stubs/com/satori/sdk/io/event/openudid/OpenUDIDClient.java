/* Stand-in for the satori analytics SDK's OpenUDID client (outside code): the id is made from the ANDROID_ID. */
package com.satori.sdk.io.event.openudid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OpenUDIDClient {

    public static String getOpenUDID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
