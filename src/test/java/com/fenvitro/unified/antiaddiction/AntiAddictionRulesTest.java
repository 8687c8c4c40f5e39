/*
 * Robolectric tests of the age and play-time rules, using the context, sdk and init helpers
 * inherited from AntiAddictionTestBase. ID numbers are checked for length, calendar date and check
 * character. A verified user's age comes from the birth date inside their ID number.
 * checkTimeLimitStatus picks a reason from the user's age, the configured holiday list, the
 * calibrated server time and the play time already recorded. The tests move the clock with
 * TimeCalibration.setServerTime and write durations through CacheManager, and resetClock puts the
 * clock back after every test.
 */
package com.fenvitro.unified.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.core.data.user.LocalUser;
import com.fenvitro.unified.antiaddiction.core.data.user.UserManager;
import com.fenvitro.unified.antiaddiction.core.util.IdNumberChecker;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionRulesTest extends AntiAddictionTestBase {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Runs after every test so a server time set by one test does not carry into the next.
     */
    @After
    public void resetClock() {
        TimeCalibration.setServerTime(System.currentTimeMillis());
    }

    /**
     * The 18-character ID is a fixed six-digit prefix, the eight-digit yyyyMMdd birth date and
     * four fixed characters. The nested real-name result has status 0, and the age assertions
     * below treat that as verified.
     */
    private LocalUser verifiedUser(String birthDate) {
        return LocalUser.fromJson(context, "{\"id_number\":\"110105" + birthDate + "0011\",\"real_name_result\":\"{\\\"status\\\":0}\"}");
    }

    private static String date(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * Today at the given hour and minute with seconds zeroed. Milliseconds keep their current
     * value, so two calls can differ by up to a second.
     */
    private static long todayAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void idNumberCheck() {
        assertTrue(IdNumberChecker.isValid(ADULT_ID));
        // A lowercase x is accepted as the final check character.
        assertTrue(IdNumberChecker.isValid("11010519491231002x"));
        assertFalse(IdNumberChecker.isValid("110105199003071230")); // check digit
        assertFalse(IdNumberChecker.isValid("110105199002301238")); // 30 February
        assertFalse(IdNumberChecker.isValid("11010519900307123")); // 17 digits
        assertFalse(IdNumberChecker.isValid(null));
    }

    @Test
    public void ageFromTheBirthDateInTheIdNumber() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);
        // Born exactly 18 years ago today gives age 18 and an adult; a birth date one day later
        // has not reached its birthday, so the age is 17 and the user a child.
        LocalUser eighteenToday = verifiedUser(date("yyyyMMdd", calendar.getTimeInMillis()));
        assertEquals(18, eighteenToday.getAge());
        assertTrue(eighteenToday.isAdult());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        LocalUser eighteenTomorrow = verifiedUser(date("yyyyMMdd", calendar.getTimeInMillis()));
        assertEquals(17, eighteenTomorrow.getAge());
        assertTrue(eighteenTomorrow.isChild());
        // An empty user JSON produces a tourist.
        assertTrue(LocalUser.fromJson(context, "").isTourist());
    }

    @Test
    public void holidayAndNightTimeLimitsOfAChild() throws Exception {
        String today = date("yyyy.M.d", System.currentTimeMillis());
        // Using today's date, in year.month.day form, as the holiday list makes today a holiday.
        // The child may play 3,600,000 ms (one hour), and the tip comes 600,000 ms (ten minutes)
        // before a limit.
        init("{\"child_holiday_play_duration\":3600000,\"time_before_time_limit_tip\":600000,\"holiday_info\":\"" + today + "\"}");
        UserManager.saveUser(context, verifiedUser("20150601"));
        // At 20:30 the 21:00 limit is 30 minutes away, outside the ten-minute tip window, so there
        // is no limit. At 20:55 it is five minutes away, so the night reason appears and the tip
        // text carries 5 as its minute count.
        TimeCalibration.setServerTime(todayAt(20, 30));
        assertEquals(TimeLimit.Reason.No_Limit, sdk.checkTimeLimitStatus().getReason());
        TimeCalibration.setServerTime(todayAt(20, 55));
        TimeLimit limit = sdk.checkTimeLimitStatus();
        assertEquals(TimeLimit.Reason.Child_20h_21h, limit.getReason());
        assertEquals(context.getString(R.string.timelimit_child_20_21) + context.getString(R.string.timelimit_child_20_21_suffix, 5L),
                limit.getLimitTip().getDesc());
        // At 21:30 the night window is already closed, so the time left is 0.
        TimeCalibration.setServerTime(todayAt(21, 30));
        assertEquals(TimeLimit.Reason.Child_20h_21h, sdk.checkTimeLimitStatus().getReason());
        assertEquals(0, sdk.checkTimeLimitStatus().getTimeToLimit());
        // Play time of 3,300,000 ms leaves 3,600,000 − 3,300,000 = 300,000 ms of the holiday hour,
        // and the reported reason switches to the holiday limit with that remainder.
        CacheManager.instance.setTodayPlayDuration(context, 3300000);
        limit = sdk.checkTimeLimitStatus();
        assertEquals(TimeLimit.Reason.Child_Holiday_1_Hour, limit.getReason());
        assertEquals(300000, limit.getTimeToLimit());

        init("{\"holiday_info\":\"\"}"); // a school day: no play time
        UserManager.saveUser(context, verifiedUser("20150601"));
        TimeCalibration.setServerTime(todayAt(20, 30));
        // With no holiday, the same child at the same 20:30 that gave no limit on the holiday now
        // gets the normal-day zero-hour reason.
        assertEquals(TimeLimit.Reason.Child_Normal_0_Hour, sdk.checkTimeLimitStatus().getReason());
    }

    @Test
    public void dailyResetClearsTodaysTimeAndTheTouristResetClearsTheTotal() throws Exception {
        // Empty config with the app in the background; the first check records the first launch.
        init("{}");
        foreground(false);
        long now = System.currentTimeMillis();
        TimeLimitManager.instance.checkAppStatusNow(context); // first launch
        CacheManager.instance.setAllPlayDuration(context, 50000);
        CacheManager.instance.setTodayPlayDuration(context, 20000);
        // Storing the last play time one day back makes the next check at the real time see a new
        // day: today's 20,000 ms is cleared while the 50,000 ms total stays.
        TimeCalibration.setServerTime(now - DAY);
        CacheManager.instance.saveLastPlayTime(context);
        TimeCalibration.setServerTime(now);
        TimeLimitManager.instance.checkAppStatusNow(context); // the next day
        assertEquals(0, CacheManager.instance.getTodayPlayDuration(context));
        assertEquals(50000, CacheManager.instance.getAllPlayDuration(context));

        // A tourist clear time stored 16 days back makes the next check also clear the total.
        TimeCalibration.setServerTime(now - 16 * DAY);
        CacheManager.instance.saveTouristClearPlayDurationTime(context);
        TimeCalibration.setServerTime(now);
        TimeLimitManager.instance.checkAppStatusNow(context); // 16 days later
        assertEquals(0, CacheManager.instance.getAllPlayDuration(context));
    }
}
