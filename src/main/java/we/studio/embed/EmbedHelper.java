/*
 * Gives the device time zone's current offset from UTC, including daylight saving.
 */
package we.studio.embed;

import java.util.TimeZone;

public class EmbedHelper {

    /**
     * 设备时区相对 UTC 的偏移（毫秒）
     */
    public static long getOffsetAcquire() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }
}
