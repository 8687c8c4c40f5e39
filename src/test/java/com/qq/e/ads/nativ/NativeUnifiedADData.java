// Test-scope fake of the GDT native ad, only so that YFeedListFetcher (which looks it up by name) finds it.
package com.qq.e.ads.nativ;

import org.json.JSONObject;

/**
 * Only a public data object is needed. The package and class name are what the lookup matches.
 */
public class NativeUnifiedADData {
    public JSONObject data;
}
