/*
 * Shows one policy or agreement page in a WebView, chosen by an integer "tag" extra that indexes
 * the Tag enum. onCreate parses the stored config, and sendRequest loads the tag's configured URL
 * when there is one. Otherwise loadUrlOldWay takes over. Offline, it loads the tag's network path
 * directly. Online, a worker thread fetches and stores an id, then fetchFileFromNetwork makes an
 * ETag-conditional GET, caches the body in the tag's local file and shows it. Background work
 * reaches the WebView only through the main-looper handler.
 */
package com.draralia.privacy.policy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralia.privacy.policy.common.Constants;
import com.draralia.privacy.policy.common.ResponseData;
import com.draralia.privacy.policy.common.StorageHelper;
import com.draralia.privacy.policy.common.Tag;
import com.draralia.privacy.policy.utils.SharedPrefHelper;
import com.draralia.privacy.policy.utils.UtilNetworking;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity {

    private static final String TAG = "WebActivity";

    private WebView mWebView;


    /**
     * Stays null when the stored config string is empty; sendRequest checks for null before each
     * use.
     */
    private PublishConfig mPublishConfig;
    private int mIndex;
    /**
     * Bound to the main looper so showLocalCache can move WebView calls from worker threads back
     * to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Chosen from mIndex, this decides the title, the URLs, the ETag key and the cache file path
     * used everywhere below.
     */
    private Tag mTag;
    private Context mContext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_layout);
        mContext = this;
        Intent intent = getIntent();
        // A missing extra gives 0, the first Tag; the index must lie within Tag.values(), or the
        // next line throws ArrayIndexOutOfBoundsException.
        mIndex = intent.getIntExtra("tag", 0);
        mTag = Tag.values()[mIndex];
        Log.d(TAG, "Tag index is : " + mIndex);
        // initViews has to run after mTag is set, since it reads mTag for the title, and before
        // sendRequest, which needs mWebView.
        initViews();
        if(!SharedPrefHelper.getHarborPrivacyConfig(mContext).isEmpty()){
            mPublishConfig = PublishConfig.fromJson(SharedPrefHelper.getHarborPrivacyConfig(mContext));
        } else {
            Log.d(TAG, "SP getHarborDefaultConfig is Empty ");
        }

        sendRequest();
    }

    private void initViews() {
        ImageView backBtn = (ImageView) findViewById(R.id.nav_back);
        // The back arrow walks back through the page history first and closes the activity only
        // when there is no earlier page.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs whose scheme is not http or https, a null URL included, are consumed by
                // returning true, so nothing is loaded for them.
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return true;
                }
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(mTag.getName());
    }




    /**
     * Hardware back works like the back arrow: it consumes the key while the page history can go
     * back, and otherwise leaves it to the activity's default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(keyCode == KeyEvent.KEYCODE_BACK){
                if(mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts as online only when an active network exists and is connected; a null active network
     * counts as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Each supported tag prefers its URL from mPublishConfig and falls back to loadUrlOldWay when
     * the config is null or the URL is empty; TOP_UP_AGREEMENT and any other tag only log and load
     * nothing.
     */
    private void sendRequest() {
        switch (mTag){
            case PRIVACY_POLICY:
                if(null != mPublishConfig && !mPublishConfig.getPrivacyPolicy().isEmpty()){
                    Log.d(TAG, "Privacy Url is : " + mPublishConfig.getPrivacyPolicy());
                    mWebView.loadUrl(mPublishConfig.getPrivacyPolicy());
                } else {
                    Log.e(TAG, "Privacy Url is empty");
                    loadUrlOldWay();
                }
                break;
            case TOP_UP_AGREEMENT:
                Log.e(TAG, "Top up agreement is not support");
                break;
            case SERVICE_AGREEMENT:
                if(null != mPublishConfig && !mPublishConfig.getAgreementListUrl().isEmpty()){
                    Log.d(TAG, "Agreement List Url is : " + mPublishConfig.getAgreementListUrl());
                    mWebView.loadUrl(mPublishConfig.getAgreementListUrl());
                } else {
                    Log.e(TAG, "Agreement List Url is empty");
                    loadUrlOldWay();
                }
                break;
            case USER_AGREEMENT:
                if(null != mPublishConfig && !mPublishConfig.getUserAgreementUrl().isEmpty()){
                    Log.d(TAG, "User Agreement Url is : " + mPublishConfig.getUserAgreementUrl());
                    mWebView.loadUrl(mPublishConfig.getUserAgreementUrl());
                } else {
                    Log.e(TAG, "User Agreement Url is empty");
                    loadUrlOldWay();
                }
                break;
            default:
                Log.e(TAG, "unknow index");
        }
    }

    private void loadUrlOldWay() {
        if (isOnline()) {
            // The id URL is built on the main thread; the GET and everything after it run on a new
            // thread, keeping network I/O off the UI thread.
            String idUrl = Constants.getIDUrl(mContext);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ResponseData resp = UtilNetworking.doGET(idUrl, null, null);
                        String id = resp.retResp;
                        // fetchFileFromNetwork runs only after the id is stored; a failure in the
                        // GET or in storing the id skips it, and the failure is only logged.
                        StorageHelper.getInstance(mContext).putId(id);
                        fetchFileFromNetwork();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Log.i(TAG, e.getMessage());
                    }
                }
            }).start();
        } else {
            // When offline, the tag's network path goes straight to the WebView instead of the
            // cached file.
            mWebView.loadUrl(mTag.getNetworkPath(mContext));
        }
    }

    private void fetchFileFromNetwork() {
        String localETag = StorageHelper.getInstance(mContext).getETag(mTag);
        Log.i(TAG, "Local ETag : " + localETag);
        // With no stored ETag, the placeholder "unknown" is sent, so the If-None-Match header is
        // always present. For example, a stored "abc" is sent as If-None-Match: abc.
        if (localETag == null) {
            localETag = "unknown";
        }
        final String eTagValue = localETag;
        final Map header = new HashMap<String, String>();
        header.put("If-None-Match", eTagValue);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseData resp =
                            UtilNetworking.doGET(mTag.getNetworkPath(mContext), header, null);
                    int code = resp.retCode;
                    String etag = null;
                    try {
                        // A missing etag entry or an empty value list throws inside this try and
                        // leaves etag null, which only skips saving it.
                        etag = resp.headerFields.get("etag").get(0);
                    } catch (Throwable t) {

                    }
                    Log.i(TAG, "code : " + code + ",etag :" + etag);
                    // A 304 shows the existing cached file unchanged. A 200 rewrites the file,
                    // saves the new ETag and then shows the file. Any other code is logged and
                    // leaves the WebView as it is.
                    if (code == 304) {
                        showLocalCache();
                    } else if (code == 200) {
                        String content = resp.retResp;
                        writeContentToLocalCache(content);
                        // The file is written first; if it cannot be opened, the exception skips
                        // this step, so the old ETag is kept.
                        if (etag != null) {
                            StorageHelper.getInstance(mContext).putETag(mTag, etag);
                        }

                        showLocalCache();
                    } else {
                        Log.i(TAG, "Something bad happened, code :" + code);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.i(TAG, "fetchFileFromNetwork Exception :" + e.getMessage());
                }
            }
        }).start();
    }

    private void showLocalCache() {
        // WebView calls must run on the UI thread, and every caller of this method runs on a
        // worker thread, so the load is posted to mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"local path is: "+ mTag.getLocalPath(mContext));
                mWebView.loadUrl("file://" + mTag.getLocalPath(mContext));
            }
        });
    }

    private void writeContentToLocalCache(String content) throws Exception {
        // Opening a PrintWriter on a path replaces any existing content and throws if the file
        // cannot be opened; that exception reaches the catch in fetchFileFromNetwork. Write errors
        // after opening are recorded by PrintWriter, not thrown.
        PrintWriter writer = new PrintWriter(mTag.getLocalPath(mContext));
        writer.write(content);
        writer.close();
    }

}
