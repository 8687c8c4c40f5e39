/*
 * Keeps an application context and returns the device identifier from EmbedSDK's OpenUDID lookup.
 */
package com.fenvitro.unified.antiaddiction.device;

import android.content.Context;

import we.studio.embed.EmbedSDK;

/**
 * 设备标识：取 EmbedSDK 的 OpenUDID（取不到时为 ""）
 */
public class DeviceIdProvider {
    private final Context context;

    private DeviceIdProvider(Context context) {
        // Storing the application context keeps the provider from holding on to an activity it was
        // given.
        this.context = context.getApplicationContext();
    }

    public static DeviceIdProvider from(Context context) {
        return new DeviceIdProvider(context);
    }

    public String getDeviceId() {
        return EmbedSDK.getOpenUdid(context);
    }
}
