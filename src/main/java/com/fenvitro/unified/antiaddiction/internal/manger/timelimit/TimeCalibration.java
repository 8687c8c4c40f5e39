/*
 * Estimates server time from the last server timestamp and the local clock reading taken when it
 * arrived, adding local elapsed time on each read. Both statics change together under the class
 * lock, and reads take the same lock. Until a positive timestamp arrives, reads fall back to the
 * local clock. isSameDay compares a given instant with this estimated "now" by calendar date.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.timelimit;

import android.text.format.Time;

import com.fenvitro.unified.antiaddiction.core.util.Logger2;

public class TimeCalibration {
    private static long serverTime;
    private static long localTimeAtSync;

    /**
     * Example: server 1,000,000 synced at local 500,000, local now 503,000, returns 1,003,000. If
     * the local clock has gone back past the sync point, elapsed is negative, so the sync point is
     * rebased and serverTime is returned unchanged.
     */
    public static synchronized long getCalibratedTime() {
        if (serverTime == 0) {
            return System.currentTimeMillis();
        }
        long elapsed = System.currentTimeMillis() - localTimeAtSync;
        if (elapsed < 0) {
            localTimeAtSync = System.currentTimeMillis();
            return serverTime;
        }
        return serverTime + elapsed;
    }

    public static synchronized void setServerTime(long time) {
        Logger2.log("TimeCalibration", "setServerTime: " + time);
        // Zero or negative values are ignored, leaving the earlier sync in place.
        if (time > 0) {
            serverTime = time;
            localTimeAtSync = System.currentTimeMillis();
        }
    }

    /**
     * Only year, month and day of month are compared, in the device's default time zone.
     */
    public static boolean isSameDay(long time) {
        Time serverCalendar = new Time();
        serverCalendar.set(time);
        int year0 = serverCalendar.year;
        int month0 = serverCalendar.month;
        int day0 = serverCalendar.monthDay;

        Time myCalendar = new Time();
        myCalendar.set(TimeCalibration.getCalibratedTime());
        int year1 = myCalendar.year;
        int month1 = myCalendar.month;
        int day1 = myCalendar.monthDay;

        return year0 == year1 && month0 == month1 && day0 == day1;
    }
}
