/*
 * Holds the static blacklist and whitelist that EmbedImpl checks before it tracks each event. The
 * setters replace a list and turn null into an empty one.
 */
package we.studio.embed;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件黑白名单：黑名单中的事件不上报；白名单不为空时只上报白名单中的事件
 */
public class TrackManager {
    private static List<String> blacklist = new ArrayList<>();
    private static List<String> whitelist = new ArrayList<>();

    public static void setBlacklist(List<String> list) {
        // The caller's list is kept by reference, so later changes to it also change the filter.
        blacklist = list == null ? new ArrayList<String>() : list;
    }

    public static void setWhitelist(List<String> list) {
        whitelist = list == null ? new ArrayList<String>() : list;
    }

    static boolean canTrack(String eventName) {
        if (EmbedConstant.ENABLE_BLACK_LIST && blacklist.contains(eventName)) {
            return false;
        }
        // The blacklist wins over the whitelist. With whitelist [a], event b is refused; with an
        // empty whitelist, every event not blacklisted passes.
        return !EmbedConstant.ENABLE_WHITE_LIST || whitelist.isEmpty() || whitelist.contains(eventName);
    }
}
