package com.nf.service;

import com.unity3d.player.UnityPlayer;

/**
 * Sends a message to a Unity game object.
 */
public class UnitySendMessage {

    /**
     * Callers need only this class, not UnityPlayer.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        UnityPlayer.UnitySendMessage(object, method, message);
    }
}
