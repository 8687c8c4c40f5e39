/*
 * Runs one privacy consent round. show builds a PrivacyDialog and hands it this helper. The
 * dialog's agree or disAgree call stores the choice, dismisses the dialog and reports the result
 * to the callback.
 */
package com.draralia.privacy.policy;

import android.content.Context;

import com.draralia.privacy.policy.dialog.PrivacyDialog;
import com.draralia.privacy.policy.utils.SharedPrefHelper;

/**
 * 隐私政策助手：弹出隐私政策对话框，记录用户的选择，关闭对话框并回调结果
 */
public class PrivacyPolicyHelper {

    public interface Callback {
        void onResult(boolean agree);
    }

    private final Context mContext;
    private final Callback mCallback;
    private PrivacyDialog mDialog;

    public PrivacyPolicyHelper(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void show() {
        mDialog = new PrivacyDialog(mContext, this);
        mDialog.show();
    }

    public void agree() {
        answer(true);
    }

    public void disAgree() {
        answer(false);
    }

    /**
     * Requires show to have run first, because mDialog is assigned only there. The choice is
     * persisted before the callback runs, so the listener can read it back from preferences.
     */
    private void answer(boolean agree) {
        SharedPrefHelper.setUserAgreePolicy(mContext, agree);
        mDialog.dismiss();
        mCallback.onResult(agree);
    }
}
