/*
 * Stand-in for the GroMore ad SDK (outside code): a loaded native ad (express or not), a large-image landing-page ad
 * with a title and a description and no icon or image URL. It keeps the listeners it is handed. An express ad's
 * render answers onRenderSuccess on the main thread; its view (getExpressView) answers onAdClick when the caller
 * clicks it, and its child tagged "dislike" (the word "Dislike" in its top corner) answers the dislike callback's
 * onShow, onSelected. A native ad's registerView answers onAdShow on the main thread, and onAdClick when the caller
 * clicks a view it was given.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.Collections;
import java.util.List;

public class GMNativeAd extends TTLoadBase {
    private final Context context;
    private final boolean express;
    private final float width;
    private final float height;
    private GMNativeAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    GMNativeAd(Context context, String codeId, boolean express, float width, float height) {
        super(codeId);
        this.context = context;
        this.express = express;
        this.width = width;
        this.height = height;
    }

    public boolean isExpressAd() {
        return express;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() ->
                ((GMNativeExpressAdListener) listener).onRenderSuccess(width, height));
    }

    public View getExpressView() {
        if (express && expressView == null) {
            FrameLayout view = new FrameLayout(context);
            TextView title = new TextView(context);
            title.setText(getTitle());
            view.addView(title);
            TextView dislike = new TextView(context);
            dislike.setText("Dislike");
            dislike.setTextColor(Color.WHITE);
            dislike.setBackgroundColor(0xFF666666);
            dislike.setPadding(16, 8, 16, 8);
            dislike.setTag("dislike");
            dislike.setOnClickListener(v -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "dislike");
                }
            });
            view.addView(dislike, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            view.setOnClickListener(v -> listener.onAdClick());
            expressView = view;
        }
        return expressView;
    }

    public boolean hasDislike() {
        return express;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    public void setVideoListener(GMVideoListener videoListener) {
    }

    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             GMViewBinder viewBinder) {
        View.OnClickListener click = v -> listener.onAdClick();
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(click);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow());
    }

    public int getAdImageMode() {
        return 3;
    }

    public int getSdkNumType() {
        return 1;
    }

    public String getTitle() {
        return "GroMore stand-in ad";
    }

    public String getDescription() {
        return "A feed ad of the GroMore stand-in";
    }

    public String getSource() {
        return "GroMore";
    }

    public String getActionText() {
        return "View";
    }

    public String getImageUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public List<String> getImageList() {
        return Collections.emptyList();
    }

    public double getStarRating() {
        return 5.0;
    }

    public int getInteractionType() {
        return 3;
    }
}
