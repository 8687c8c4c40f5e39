/*
 * Holds a layout resource id and, after inflate, one root view group whose children an adapter
 * fills through the setters. Text setters write into TextViews found by id. Image setters replace
 * a container's children with a new ImageView that is loaded off the main thread.
 * getInteractiveViewList gathers the views to register for clicks. inflate must run before any
 * setter or view getter, since every one of them looks its view up in the root.
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tornerel.ads.R;
import com.tornerel.ads.core.api.utils.ViewUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout a native feed ad is drawn in: a layout resource whose views carry the default ids (tornerel_native_title,
 * _body, _call_to_action, _advertiser, _rating, and the containers _icon_layout, _media_layout, _ad_choices_layout;
 * any of them may be left out). inflate(context) makes a fresh root; the adapter then fills its views.
 */
public class NativeAdLayout {
    private int layoutId;
    /**
     * Null unless set through the package-private setter; null leaves the root out of the
     * interactive views.
     */
    private InteractiveArea interactiveArea;
    /**
     * Null until inflate and replaced on each inflate, so views filled earlier stay in the
     * previous root, which the caller must already hold.
     */
    private ViewGroup rootLayout;

    public static Builder Builder() {
        return new Builder();
    }

    public static NativeAdLayout getSmallLayout() {
        // Each call builds a new instance, so two feeds never share one root.
        return Builder().setLayoutIdWithDefaultViewId(R.layout.tornerel_native_small).build();
    }

    public static NativeAdLayout getFullLayout1() {
        return Builder().setLayoutIdWithDefaultViewId(R.layout.tornerel_native_full_1).build();
    }

    void setInteractiveArea(InteractiveArea interactiveArea) {
        this.interactiveArea = interactiveArea;
    }

    public void inflate(Context context) {
        // With a null parent the root's layout_ attributes in the XML are ignored, so whoever adds
        // the root decides its size.
        rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleId() {
        return R.id.tornerel_native_title;
    }

    public int getBodyId() {
        return R.id.tornerel_native_body;
    }

    public int getCallToActionId() {
        return R.id.tornerel_native_call_to_action;
    }

    public int getAdvertiserId() {
        return R.id.tornerel_native_advertiser;
    }

    public int getAdChoicesLayoutId() {
        return R.id.tornerel_native_ad_choices_layout;
    }

    public void setTitle(String title) {
        setText(getTitleId(), title);
    }

    public void setBody(String body) {
        setText(getBodyId(), body);
    }

    public void setAdvertiser(String advertiser) {
        setText(getAdvertiserId(), advertiser);
    }

    public void setCallToAction(String callToAction) {
        setText(getCallToActionId(), callToAction);
    }

    public TextView getCallToAction() {
        return rootLayout.findViewById(getCallToActionId());
    }

    public void setRating(double rating) {
        // A RatingBar gets the value as stars and a TextView shows it as text (4.5 gives "4.5"); a
        // missing view or a view of any other kind is left alone.
        View view = rootLayout.findViewById(R.id.tornerel_native_rating);
        if (view instanceof RatingBar) {
            ((RatingBar) view).setRating((float) rating);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(rating));
        }
    }

    public ViewGroup getIconLayout() {
        return rootLayout.findViewById(R.id.tornerel_native_icon_layout);
    }

    public boolean hasIconLayout() {
        // False when the layout lacks the icon container, in which case setIcon does nothing.
        return getIconLayout() != null;
    }

    public void setIcon(String url) {
        putImage(getIconLayout(), url);
    }

    public ViewGroup getMediaViewLayout() {
        return rootLayout.findViewById(R.id.tornerel_native_media_layout);
    }

    public boolean hasMediaViewLayout() {
        return getMediaViewLayout() != null;
    }

    public void setMedia(String url) {
        putImage(getMediaViewLayout(), url);
    }

    public void setMediaView(View mediaView) {
        ViewGroup mediaLayout = getMediaViewLayout();
        if (mediaLayout != null && mediaView != null) {
            // A view can have only one parent, so the network's media view is first detached from
            // wherever it was; the container's old content is dropped.
            ViewUtil.removeFromParent(mediaView);
            mediaLayout.removeAllViews();
            mediaLayout.addView(mediaView);
        }
    }

    public void setMediaGroupImageList(List<String> urls) {
        ViewGroup mediaLayout = getMediaViewLayout();
        // A missing container or a null list changes nothing; an empty list still replaces the
        // content with an empty row.
        if (mediaLayout == null || urls == null) return;
        LinearLayout group = new LinearLayout(mediaLayout.getContext());
        for (String url : urls) {
            ImageView imageView = new ImageView(mediaLayout.getContext());
            // Width 0 with weight 1 splits the row evenly, so three urls give each image a third
            // of the width.
            group.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            loadImage(imageView, url);
        }
        mediaLayout.removeAllViews();
        mediaLayout.addView(group);
    }

    public ViewGroup getAdChoicesLayout() {
        return rootLayout.findViewById(getAdChoicesLayoutId());
    }

    public void setAdChoices(Bitmap adChoices) {
        ViewGroup adChoicesLayout = getAdChoicesLayout();
        // A missing container or a null bitmap keeps whatever the container already shows.
        if (adChoicesLayout != null && adChoices != null) {
            ImageView imageView = new ImageView(adChoicesLayout.getContext());
            imageView.setImageBitmap(adChoices);
            adChoicesLayout.removeAllViews();
            adChoicesLayout.addView(imageView);
        }
    }

    /**
     * Gets the views that take clicks: the ad views the layout holds, and its root when the interactive area adds the
     * custom view.
     *
     * @return the views
     */
    public List<View> getInteractiveViewList() {
        List<View> views = new ArrayList<>();
        // Looks the ad views up in a fixed order and skips any id the layout leaves out; the ad
        // choices container is never included.
        for (int id : new int[]{getTitleId(), getBodyId(), getCallToActionId(), getAdvertiserId(),
                R.id.tornerel_native_icon_layout, R.id.tornerel_native_media_layout}) {
            View view = rootLayout.findViewById(id);
            if (view != null) views.add(view);
        }
        // The root goes last, so the whole layout takes clicks as well as the single views.
        if (interactiveArea != null && interactiveArea.hasCustomView()) views.add(rootLayout);
        return views;
    }

    private void setText(int id, String text) {
        View view = rootLayout.findViewById(id);
        // An id that is absent or not on a TextView is ignored, which lets a layout drop any text
        // view.
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    private static void putImage(ViewGroup layout, String url) {
        // A missing container is ignored.
        if (layout == null) return;
        ImageView imageView = new ImageView(layout.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The children are replaced by one image view that fills the container, even when the url
        // is empty and the view stays blank.
        layout.removeAllViews();
        layout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadImage(imageView, url);
    }

    // Fetches the image on a thread and sets it on the main thread; an empty url leaves the view empty.
    private static void loadImage(final ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) return;
        // Network reads are not allowed on the main thread, so each image is fetched on a new
        // thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, and setting that null
                    // bitmap clears the view.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be touched on the main thread, hence the post.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a malformed url or a network error, leaves the view as
                    // it was.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static class Builder {
        /**
         * Each Builder wraps its own new layout, and build returns that same object, so setter
         * calls made on the builder after build still change it.
         */
        private final NativeAdLayout layout = new NativeAdLayout();

        /**
         * Sets the layout resource, whose views carry the default ids.
         *
         * @param layoutId the layout id
         * @return the builder
         */
        public Builder setLayoutIdWithDefaultViewId(int layoutId) {
            layout.layoutId = layoutId;
            return this;
        }

        public NativeAdLayout build() {
            return layout;
        }
    }
}
