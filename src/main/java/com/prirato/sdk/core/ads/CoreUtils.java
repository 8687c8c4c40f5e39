package com.prirato.sdk.core.ads;

import android.content.Context;

import com.prirato.base.request.AppUtil;
import com.prirato.base.util.Md5Util;
import com.tornerel.ads.core.internal.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

/** The SDK's helpers that EventReporter and FileDownloader use. */
public class CoreUtils {

    public static String getAppVersion(Context context) {
        return AppUtil.getVersionName(context);
    }

    public static String readString(InputStream in, Charset charset) throws IOException {
        return StreamUtils.readString(in, charset);
    }

    /** The file a URL's download is kept in: the app's cache folder, named by the URL's md5. */
    public static String getCachePath(Context context, String url) {
        return new File(context.getCacheDir(), Md5Util.md5(url)).getPath();
    }

    public static URLConnection openConnection(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(6000);
        connection.setReadTimeout(6000);
        return connection;
    }
}
