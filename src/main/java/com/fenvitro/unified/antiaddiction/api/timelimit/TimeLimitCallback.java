package com.fenvitro.unified.antiaddiction.api.timelimit;

/**
 * Delivers the current TimeLimit. getLimitTip may be null, so check it before showing a dialog.
 */
public interface TimeLimitCallback {
    void onTimeLimit(TimeLimit timeLimit);
}
