/*
 * Assembles the JSON body of a bid request from builder objects: app info, user info from the core
 * configuration, device info, an API version and exactly one impression. buildRequestBody picks
 * the impression shape from the AdSize. A height of 250 or more gives a banner plus a video
 * object, a smaller height gives a banner only, and a null size gives a 320x480 banner with video.
 * The helpers return builders, so BidRequest.Builder.build does the final assembly, and the built
 * request is serialized once for the log line and again for the return value.
 */
package com.obtador.ads.bid;

import android.content.Context;
import android.content.res.Configuration;

import com.obtador.ads.NathAdsConfiguration;
import com.obtador.ads.bid.request.api.ApiInfo;
import com.obtador.ads.bid.request.app.App;
import com.obtador.ads.bid.request.device.ConnectionTypeHelper;
import com.obtador.ads.bid.device.DeviceInfo;
import com.obtador.ads.bid.request.imp.Banner;
import com.obtador.ads.bid.request.imp.Impression;
import com.obtador.ads.bid.request.imp.Video;
import com.obtador.ads.bid.request.user.User;
import com.obtador.ads.core.AdSize;
import com.obtador.ads.core.NathAdsCore;
import com.obtador.ads.util.AppUtils;
import com.obtador.ads.utils.DeviceUtils;
import com.obtador.ads.util.DisplayUtils;
import com.obtador.ads.util.Logger2;
import com.obtador.ads.utils.MacUtils;
import com.obtador.ads.utils.UserAgentUtils;
import com.obtador.ads.utils.advertising.AdvertisingIdUtils;

@SuppressWarnings("WeakerAccess")
public final class BidRequestFactory {

    /**
     * Starts from a video builder with default mimes and protocols, derives companions from the
     * given sizes and adSize, then applies the size; the callers in this class always pass the
     * array {1}.
     */
    public static Video.Builder buildSizeParams(int[] sizes, AdSize adSize) {
        Video.Builder builder = new Video.Builder()
                .withDefaultMimes().withDefaultProtocols();
        builder.companions = Video.Builder.createCompanions(sizes, adSize);
        return builder.setSize(0, adSize);
    }

    public static String buildRequestBody(Context context, String bid_id, String adId, float bidfloor, int adType, AdSize adSize) {
        BidRequest.Builder newRequest = new BidRequest.Builder();
        // The id must be set on the builder before build, since the chained setters below do not
        // assign it.
        newRequest.id = BidRequest.generateId();
        // The appId parameter of buildAppInfo receives bid_id here, so the app id in the request
        // is the caller's bid_id.
        BidRequest.Builder requestBuilder = newRequest
                .setApp(buildAppInfo(context, bid_id))
                .setUser(buildUserInfo())
                .setDevice(BidRequestFactory.buildDeviceInfo(context))
                .setApiInfo(buildApiInfo());
        {
            if (adSize != null) {
                // For example, 300x250 reaches this branch and gets a banner and a video object,
                // while 320x50 gets a banner only.
                if (adSize.getHeight() >= 250){
                    int[] sizes = {1};
                    Impression.Builder impression = new Impression.Builder();
                    impression.tagId = adId;
                    impression.bidFloor = bidfloor;
                    Impression.Builder withVideo = impression.setVideo(BidRequestFactory.buildSizeParams(sizes,adSize));
                    Banner.Builder banner = new Banner.Builder();
                    banner.width = adSize.getWidth();
                    banner.height = adSize.getHeight();
                    banner.adType = adType;
                    requestBuilder.addImpression(withVideo.setBanner(banner));
                }else{
                    Impression.Builder impression = new Impression.Builder();
                    impression.tagId = adId;
                    impression.bidFloor = bidfloor;
                    Banner.Builder banner = new Banner.Builder();
                    banner.width = adSize.getWidth();
                    banner.height = adSize.getHeight();
                    banner.adType = adType;
                    requestBuilder.addImpression(impression.setBanner(banner));
                }

            } else {
                int[] sizes = {1};
                Impression.Builder impression = new Impression.Builder();
                impression.tagId = adId;
                impression.bidFloor = bidfloor;
                Banner.Builder banner = new Banner.Builder();
                banner.width = 320;
                banner.height = 480;
                banner.adType = adType;
                requestBuilder.addImpression(
                        impression.setBanner(banner)
                                .setVideo(BidRequestFactory.buildSizeParams(sizes, AdSize.Banner_320_480))
                );
            }

        }
        BidRequest request = requestBuilder.build();
        // toJson runs once for this log line and once more for the return value, so each call
        // builds a new JSON tree.
        Logger2.log("BidRequestFactory", "the post body is " + request.toJson().toString());
        return request.toJson().toString();
    }

    /**
     * The id comes from the caller, while name, version name and package name are read from the
     * context.
     */
    public static App.Builder buildAppInfo(Context context, String appId) {
        App.Builder appInfo = new App.Builder();
        appInfo.id = appId;
        appInfo.name = AppUtils.getAppName(context);
        appInfo.version = AppUtils.getVersionName(context);
        appInfo.bundle = context.getPackageName();
        return appInfo;
    }

    public static DeviceInfo.Builder buildDeviceInfo(Context context) {
        // The screenLayout size bits are compared with LARGE, so LARGE and XLARGE screens give
        // type 2 and SMALL or NORMAL give type 1, the same codes DeviceInfo uses.
        boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        DeviceInfo.Builder deviceInfo = DeviceInfo.newBuilder();
        deviceInfo.type = isTablet ? 2 : 1;
        deviceInfo.width = DisplayUtils.getScreenWidth(context);
        deviceInfo.height = DisplayUtils.getScreenHeight(context);
        deviceInfo.ppi = DisplayUtils.getPpi(context);
        deviceInfo.ifa = AdvertisingIdUtils.getAdvertisingId(context);
        deviceInfo.userAgent = UserAgentUtils.getUserAgent(context);
        deviceInfo.oaid = DeviceUtils.getOaid(context);
        deviceInfo.androidId = DeviceUtils.getAndroidId(context);
        deviceInfo.imei = DeviceUtils.getImei(context);
        deviceInfo.mac = MacUtils.getMac(context);
        deviceInfo.connectionType = ConnectionTypeHelper.getConnectionType(context);
        deviceInfo.orientation = DeviceUtils.getOrientation(context);
        deviceInfo.language = DeviceUtils.getLanguage();
        return deviceInfo;
    }


    /**
     * Returns null when the core has no configuration yet; otherwise the id, birth, gender and
     * keyword values are copied from it unchanged.
     */
    public static User.Builder buildUserInfo() {
        final NathAdsConfiguration configuration = NathAdsCore.getInstance().getConfiguration();
        if (configuration == null) {
            return null;
        }
        User.Builder userInfo = new User.Builder();
        userInfo.id = configuration.getId();
        userInfo.birth = configuration.getBirth();
        userInfo.gender = configuration.getGender();
        userInfo.keyword = configuration.getKeyword();

        return userInfo;
    }


    public static ApiInfo.Builder buildApiInfo() {
        ApiInfo.Builder params = new ApiInfo.Builder();
        // The version is a string, not a number.
        params.version = "1.2";
        return params;
    }
}
