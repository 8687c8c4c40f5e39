package com.tornerel.ads.core.internal.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.loader.AdCreator;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A test network adapter: its line item's server extras say what a load does ("mode": fill, fail or hang, after
 * "delay" ms); a show answers shown (the test drives the rest). LOADS lists "lineItemId@elapsedRealtime" of each
 * load.
 */
public class TestAdapter extends RewardedVideoAdBase {
    /**
     * Static and shared by every test; each test clears it before use.
     */
    public static final List<String> LOADS = new ArrayList<>();
    public static final AdCreator<TestAdapter> CREATOR = lineItem -> {
        AdCreator.CreateResult<TestAdapter> result = new AdCreator.CreateResult<>();
        result.adapter = new TestAdapter(RuntimeEnvironment.getApplication(), lineItem);
        return result;
    };

    public TestAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected void loadAd() {
        // Recorded before the mode is read, so hanging loads are listed too.
        LOADS.add(mLineItem.getCode() + "@" + SystemClock.elapsedRealtime());
        String mode = mLineItem.getServerExtras().get("mode");
        String delay = mLineItem.getServerExtras().get("delay");
        // A hanging load never calls the listener; only a time out ends it.
        if ("hang".equals(mode)) return;
        // Even with no delay the answer is posted, so it shows only after the main looper idles.
        // Any mode other than "fill" or "hang" fails.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if ("fill".equals(mode)) getListener().onAdLoaded();
            else getListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("test fail"));
        }, delay == null ? 0 : Long.parseLong(delay));
    }

    @Override
    protected boolean isReady() {
        // Always true, whatever the load did.
        return true;
    }

    @Override
    protected void show(Activity activity) {
        getListener().onAdShown();
    }
}
