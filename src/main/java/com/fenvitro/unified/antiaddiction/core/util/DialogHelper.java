/*
 * Shows messages as long toasts, posting each to the main looper so it can be called from any
 * thread; the resource-id variants resolve the text on the caller's thread first.
 */
package com.fenvitro.unified.antiaddiction.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息：调用方多传入 Application Context，所以用 Toast 显示（在主线程）
 */
public class DialogHelper {

    public static void show(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
