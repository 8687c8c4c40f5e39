/*
 * Stand-in for the GroMore ad SDK (outside code): its log switch.
 */
package com.bytedance.msdk.adapter.util;

public class Logger {
    public static void openDebugMode() {
    }
}
