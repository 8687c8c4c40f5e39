/*
 * Keeps the common event properties as strings in their own preferences file. put and remove
 * change them, and EmbedImpl copies getAll into every event it tracks.
 */
package we.studio.embed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 事件公共属性：每个上报的事件都带上这些属性
 */
public class EventSPUtil {
    private static final String FILE_NAME = "embed_event_property";

    private static SharedPreferences getPreferences() {
        return EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply updates the in-memory values at once, so the next tracked event already carries
        // this property.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    static Map<String, ?> getAll() {
        return getPreferences().getAll();
    }
}
