/*
 * Stores long values in the embed_sdk preferences file, the same file that SharedPrefHelper opens.
 */
package we.studio.embed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Embed-sdk 的本地存储（Context 取自 EmbedSDK）
 */
public class EmbedSPUtil {
    static final String FILE_NAME = "embed_sdk";

    static SharedPreferences getPreferences() {
        return EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static Object get(String key, Object defaultObject) {
        // Only Long values work here and in put: any other type fails the cast with a
        // ClassCastException, and a null fails when it is unboxed.
        return getPreferences().getLong(key, (Long) defaultObject);
    }

    public static void put(String key, Object object) {
        // apply writes to disk in the background, but later reads already see the new value.
        getPreferences().edit().putLong(key, (Long) object).apply();
    }
}
