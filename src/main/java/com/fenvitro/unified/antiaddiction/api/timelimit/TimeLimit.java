/*
 * Builds the time-limit state for one reason and, for limited reasons, the dialog text shown to
 * the user. The constructor reads every string from resources through the Context and does not
 * store the Context, which keeps the object serializable. The amount of time left before the limit
 * decides the button text and the tip wording. After construction the object only exposes its
 * values.
 */
package com.fenvitro.unified.antiaddiction.api.timelimit;

import android.content.Context;

import com.fenvitro.unified.antiaddiction.R;

import java.io.Serializable;

/**
 * 时限数据，包括时限原因，当前时间是否在限制时间内
 */
public class TimeLimit implements Serializable {
    public static interface Reason {
        /** 表示当前不受时限限制 */
        int No_Limit = 0;
        /** 表示游客受时限限制 */
        int Tourist = 1;
        /** 表示未成年用户的 20点—21点 时段限制 */
        int Child_20h_21h = 2;
        /** 表示未成年用户的节假日 1 小时限制 */
        int Child_Holiday_1_Hour = 3;
        /** 表示未成年用户的非节假日 0 小时限制 */
        int Child_Normal_0_Hour = 4;
    }

    /** 时限的具体原因 */
    private int mReason;
    /** 距离限制到来的时间（毫秒） */
    private long mTimeToLimit;

    /** 时限弹窗数据 */
    private LimitTip mLimitTip;

    /**
     * Passes 0 as the time left, so the dialog uses the exit-game button and the wording for a
     * limit that is already in force.
     */
    public TimeLimit(Context context, int reason) {
        this(context, reason, 0);
    }

    /**
     * A zero or negative timeToLimit means no time is left. Both pick the exit_game button, and
     * for the child reasons they pick the wording that has no countdown.
     */
    public TimeLimit(Context context, int reason, long timeToLimit) {
        this.mReason = reason;
        this.mTimeToLimit = timeToLimit;

        String title = context.getString(R.string.timelimit_title);
        // 按钮文案：距离限制还有时间时为 R.string.sure，否则为 R.string.exit_game
        String button = context.getString(timeToLimit > 0 ? R.string.sure : R.string.exit_game);

        // No_Limit leaves mLimitTip null, and so does any reason value not listed in Reason.
        // isLimit still reports true for such unknown values.
        switch (this.mReason) {
            case Reason.No_Limit:
                break;
            // Only tourists get a dialog that offers the real-name entry, so the user can verify
            // and lift the limit.
            case Reason.Tourist: {
                String content = context.getString(R.string.timelimit_tourist_tip);
                mLimitTip = new LimitTip(title, content, button, true);
                break;
            }
            case Reason.Child_20h_21h: {
                String content = context.getString(R.string.timelimit_child_20_21);
                // The minutes shown are truncated. For example, 900000 ms gives 900000 / 60000 =
                // 15, and 90000 ms gives 1.
                if (timeToLimit > 0) {
                    content += context.getString(R.string.timelimit_child_20_21_suffix, timeToLimit / 60000L);
                }
                mLimitTip = new LimitTip(title, content, button, false);
                break;
            }
            // Both reasons share one wording. The suffix is either a countdown in whole minutes or
            // an exit notice, and the choice uses the same timeToLimit > 0 test as the button.
            case Reason.Child_Holiday_1_Hour:
            case Reason.Child_Normal_0_Hour: {
                String content = context.getString(R.string.timelimit_child_holiday_1h_common_0h_prefix);
                if (timeToLimit > 0) {
                    content += context.getString(R.string.timelimit_child_holiday_1h_common_0h_suffix_tip, timeToLimit / 60000L);
                } else {
                    content += context.getString(R.string.timelimit_child_holiday_1h_common_0h_suffix_exit);
                }
                mLimitTip = new LimitTip(title, content, button, false);
                break;
            }
        }
    }

    /** @see Reason */
    public int getReason() {
        return mReason;
    }

    /** @see #mTimeToLimit */
    public long getTimeToLimit() {
        return mTimeToLimit;
    }

    /**
     * Depends only on the reason, not on timeToLimit. A tourist with minutes still left counts as
     * limited.
     */
    public boolean isLimit() {
        return this.mReason != Reason.No_Limit;
    }

    /** 时限弹窗数据。为 null，表示不需要设置时限弹窗 */
    public LimitTip getLimitTip() {
        return mLimitTip;
    }

    @Override
    public String toString() {
        return "TimeLimit{" +
                "mReason=" + mReason +
                ", mTimeToLimit=" + mTimeToLimit +
                ", mLimitTip=" + mLimitTip +
                '}';
    }

    /**
     * Must be Serializable because a TimeLimit holds one, and serializing the TimeLimit would
     * otherwise fail.
     */
    public static class LimitTip implements Serializable {
        /** 标题 */
        private String title;
        /** 内容 */
        private String desc;
        /** 按钮文案 */
        private String button;
        /** 是否提供实名入口 */
        private boolean canRealName;

        /**
         * The constructor is private, so only TimeLimit's constructor creates tips. Each tip's
         * text therefore matches a reason.
         */
        private LimitTip(String title, String desc, String button, boolean canRealName) {
            this.title = title;
            this.desc = desc;
            this.button = button;
            this.canRealName = canRealName;
        }

        /** 是否可以实名 */
        public boolean canRealName() {
            return this.canRealName;
        }

        public String getButton() {
            return button;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "LimitTip{" + "mTitle='" + title + '\'' + ", mDesc='" + desc + '\'' + ", mButton='" + button + '\'' + ", mCanRealName=" + canRealName + '}';
        }
    }
}
