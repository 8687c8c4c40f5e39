/*
 * Stand-in for the Unity engine's UnityPlayer (outside code): it prints each UnitySendMessage(object, method, message)
 * on one line, keeps the lines so that a caller can read what was sent, and keeps currentActivity.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    private static final List<String> SENT = new ArrayList<>();

    /**
     * Delivers nothing; Unity calls method on that GameObject.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + " " + method + " " + message;
        System.out.println("[UnityPlayer] " + line);
        synchronized (SENT) {
            SENT.add(line);
        }
    }

    /** The lines of every message sent so far, "object method message". */
    public static List<String> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
