/*
 * Adds the PriraToCore channel as uid_fission to each props object passed to onEvent, ignoring any
 * failure. The constructor keeps no reference to the helper.
 */
package com.prirato.base.eventextra;

import com.prirato.base.request.PriraToCore;
import com.prirato.base.dataflyer.DataFlyerHelper;
import com.tornerel.ads.dataflyer.sdkapi.EventCallback;

import org.json.JSONObject;

public class UidEventCallback implements EventCallback {
    @Override
    public void onEvent(JSONObject props) {
        try {
            //加入uid_fission字段
            props.putOpt("uid_fission",
                    PriraToCore.getInstance().getChannel());

        } catch (Exception e) {
        }

    }

    public UidEventCallback(DataFlyerHelper helper) {
    }
}
