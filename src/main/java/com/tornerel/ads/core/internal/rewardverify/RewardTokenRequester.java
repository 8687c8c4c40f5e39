package com.tornerel.ads.core.internal.rewardverify;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.adconfig.network.HttpRequests;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.utils.CryptoUtil;
import com.tornerel.ads.core.internal.utils.CryptoKeys;
import com.tornerel.ads.core.internal.utils.ByteUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardTokenRequester {

    public static void requestToken(final Context context, AdConfigExtra cascade, SecondaryLineItem item,
                                    final String requestId, AdContentInfo.InteractionType interactionType,
                                    final TokenCallback callback) {
        try {
            JSONObject body = new JSONObject();
            if (cascade != null) {
                body.put("nw", cascade.getNetwork().getNetworkId());
                body.put("li", cascade.getLineItemId());
                body.put("nwad", cascade.getNetworkAdUnitId());
            }
            if (item != null) {
                body.put("mobrain_ecpm", item.geteCPM());
                Network network = item.getNetwork();
                if (network != null) {
                    body.put("mobrain_nw", network.getNetworkId());
                }
                body.put("mobrain_nwad", item.getAdUnitId());

            }
            if (interactionType == null) {
                interactionType = AdContentInfo.InteractionType.UNKNOWN;
            }
            body.put("it", interactionType.getId());
            body.put("ref", FileProvider.getReferrer());

            ConfigRequest.appendCommonParams(context, body);


            log("body: " + body);
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Encoding", "gzip");
            headers.put("x-ssp-ce", "aesgzip");

            byte[] bodyBuf;

                byte[] b = ByteUtil.toBytes(body.toString(), "UTF-8");
                bodyBuf = CryptoUtil.encrypt(b, CryptoKeys.getEncryptKey(context), CryptoKeys.getEncryptIv(context));


            final byte[] encrypted = bodyBuf;
            ((SdkCore) TorneRelAds.getDefault()).getGlobal(new SdkCore.GetGlobalListener() {
                @Override
                public void onGlobal(Object global) {
                    String url = ((Global) global).getServerUrl().concat("v3/ska/source");
                    log("url: " + url);
                    HttpRequests.post(url, headers, encrypted, 15, new HttpRequests.ResponseCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                log("onSuccess: " + result);
                                if (TextUtils.isEmpty(result)) {
                                    LogUtil.d("RewardVerifyHelper", "onSuccess but result is empty");
                                } else {
                                    JSONObject json = new JSONObject(result);
                                    int code = json.optInt("code");
                                    if (code == 200) {
                                        String data = json.optString("data");

                                        // 解密result
                                        String decodeData = CryptoUtil.decrypt(data, TorneRelAds.getDefault().getAppId());
                                        if (TextUtils.isEmpty(decodeData)) {
                                            LogUtil.d("RewardVerifyHelper", "onSuccess decodedData is empty");
                                        } else {
                                            String token = new JSONObject(decodeData).optString("token");
                                            callback.onToken(requestId, token);
                                            return;
                                        }
                                    } else {
                                        LogUtil.d("RewardVerifyHelper", "onSuccess code is: " + code);
                                    }
                                }
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                            reportFailure();
                        }

                        @Override
                        public void onError(int statusCode) {
                            LogUtil.e("RewardVerifyHelper", "onFail: " + statusCode);
                            reportFailure();
                        }

                        private void reportFailure() {
                            callback.onToken(requestId, "");
                        }
                    });
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }


    // Debug logging is disabled.
    private static void log(String msg) {
    }

    public interface TokenCallback {
        void onToken(String requestId, String token);
    }
}
