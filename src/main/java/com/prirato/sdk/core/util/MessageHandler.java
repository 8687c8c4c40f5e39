/*
 * Delivers messages on the Looper of the thread that constructs it to a MessageListener held only
 * weakly, so a pending message does not keep the listener alive and is dropped once the listener
 * is collected.
 */
package com.prirato.sdk.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {

    public WeakReference listener;

    public MessageHandler(MessageListener listener) {
        super(Looper.myLooper());
        this.listener = new WeakReference(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null && listener.get() != null) {
            ((MessageListener) (listener.get())).onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }

}
