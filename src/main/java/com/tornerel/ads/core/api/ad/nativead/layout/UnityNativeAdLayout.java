package com.tornerel.ads.core.api.ad.nativead.layout;

import android.content.Context;

/**
 * A native ad layout that the Unity side names by its layout resource's name; its views carry NativeAdLayout's
 * default ids.
 */
public class UnityNativeAdLayout {
    private final String resName;
    private InteractiveArea interactiveArea;

    public UnityNativeAdLayout(String resName) {
        this.resName = resName;
    }

    public void setInteractiveArea(InteractiveArea interactiveArea) {
        this.interactiveArea = interactiveArea;
    }

    /**
     * To native ad layout.
     *
     * @param context the context
     * @return the layout, null when the app holds no layout of that name
     */
    public NativeAdLayout toNativeAdLayout(Context context) {
        // getIdentifier gives 0 when the app's package holds no layout by that name.
        int layoutId = context.getResources().getIdentifier(resName, "layout", context.getPackageName());
        if (layoutId == 0) return null;
        NativeAdLayout layout = NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(layoutId).build();
        // Passed on even when null, and then the layout's root takes no clicks.
        layout.setInteractiveArea(interactiveArea);
        return layout;
    }
}
