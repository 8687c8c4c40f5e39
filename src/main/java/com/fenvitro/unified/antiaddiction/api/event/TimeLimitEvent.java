/*
 * Pairs a time-limit dialog action code from Action with the TimeLimit it concerns. Both values
 * are set once in the constructor and only read afterwards.
 */
package com.fenvitro.unified.antiaddiction.api.event;

import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;

public class TimeLimitEvent {
    public static interface Action {
        /**
         * 未知的动作类型
         */
        int UnKnown = -1;
        /**
         * 显示时限弹窗
         */
        int Show = 0;
        /**
         * 拉起实名界面
         */
        int OpenRealName = 1;
        /**
         * 关闭弹窗
         */
        int CloseDialog = 2;
        /**
         * 退出应用
         */
        int ExitApp = 3;
    }

    private int mAction;
    private TimeLimit mTimeLimit;

    /**
     * Neither argument is checked: timeLimit may be null, and action need not be one of the Action
     * values.
     */
    public TimeLimitEvent(int action, TimeLimit timeLimit) {
        this.mAction = action;
        this.mTimeLimit = timeLimit;
    }

    /** @see Action */
    public int getAction() {
        return mAction;
    }

    public TimeLimit getTimeLimit() {
        return mTimeLimit;
    }

    /**
     * The TimeLimit part is printed through its own toString, so the dialog text is included.
     */
    @Override
    public String toString() {
        return "TimeLimitEvent{" +
                "mAction=" + mAction +
                ", mTimeLimit=" + mTimeLimit +
                '}';
    }
}
