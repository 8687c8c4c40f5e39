/*
 * Carries one real-name screen event as three values: a Source code, an Action code and an
 * optional RealNameResult. The constructors copy the arguments as given and do not check that the
 * ints are among the listed constants. There are no setters, so an event keeps the values it was
 * built with.
 */
package com.fenvitro.unified.antiaddiction.api.event;

import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;

public class RealNameEvent {
    public static interface Source {
        /**
         * 未知来源
         */
        int UnKnown = -1;
        /**
         * 表示实名界面由SDK UI拉起
         */
        int SDK_UI = 0;
        /**
         * 表示实名界面由自定义实名拉起
         */
        int Custom_UI = 1;
        /**
         * 表示实名界面由时限弹窗点击实名拉起
         */
        int TimeLimit = 2;
    }

    public static interface Action {
        /**
         * 未知的动作类型
         */
        int UnKnown = -1;
        /**
         * 打开实名界面
         */
        int Show = 0;
        /**
         * 关闭实名界面
         */
        int Close = 1;
        /**
         * 提交实名信息，并返回实名结果
         */
        int Submit = 2;
    }

    private int mSource;
    private int mAction;
    private RealNameResult mResult;

    /**
     * Delegates with a null result, so getResult returns null for any event built through this
     * form.
     */
    public RealNameEvent(int source, int action) {
        this(source, action, null);
    }

    /**
     * The result may also be passed as null here; getResult then returns null just as with the
     * two-argument form.
     */
    public RealNameEvent(int source, int action, RealNameResult result) {
        this.mSource = source;
        this.mAction = action;
        this.mResult = result;
    }

    /** @see Action */
    public int getAction() {
        return mAction;
    }

    /**
     * 实名结果，可能为 null
     */
    public RealNameResult getResult() {
        return mResult;
    }

    /** @see Source */
    public int getSource() {
        return mSource;
    }

    /**
     * Prints the int codes rather than constant names; for example, a Submit event from the SDK UI
     * shows mSource=0, mAction=2.
     */
    @Override
    public String toString() {
        return "RealNameEvent{" +
                "mSource=" + mSource +
                ", mAction=" + mAction +
                ", mResult=" + mResult +
                '}';
    }
}
