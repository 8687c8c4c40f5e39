/*
 * Adds device and app fields to a request map and signs it with an MD5 over the sorted key=value
 * pairs. It also reads configuration strings from the app's string resources by name and issues
 * fission GET requests. buildParametersWithSigned writes the extra fields into the caller's map
 * itself, but only the returned copy carries "sign". requestFission does no signing: it queues a
 * ThreadManager task that builds the query URL with HttpUtils.generateGetUrl and passes it to
 * JsonRequestHelper.get.
 */
package com.prirato.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.request.AppUtil;
import com.prirato.base.request.PriraToCore;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.roxhttp.ThreadManager;
import com.prirato.base.util.Md5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FissionUtil {
	/**
	 * A null params starts from an empty map, while a non-null map is changed in place by the puts
	 * below.
	 */
	public static HashMap<String , String> buildParametersWithSigned(Context context, HashMap<String,String> params){
		if(params == null){
			params = new HashMap<String,String>();			
		}
		params.put("device_id", PriraToCore.getInstance().userId);
		params.put("platform", TextUtils.isEmpty(PriraToCore.getInstance().channel)?"a":PriraToCore.getInstance().channel);		
		params.put("package_name", context.getPackageName());
		params.put("version_code", AppUtil.getVersionCode(context)+"");
		params.put("timestamp", System.currentTimeMillis()+"");
		if(!TextUtils.isEmpty(PriraToCore.getInstance().sessionId))
			params.put("channel", PriraToCore.getInstance().sessionId);
		params.put("version_str", AppUtil.getVersionName(context));
		// The signing prefix is a fixed string literal when debugEnabled is set and the user token
		// otherwise; it is prepended to the joined pairs with no separator.
		String sign = PriraToCore.getInstance().debugEnabled?"SIGN_SALT_PLACEHOLDER":PriraToCore.getInstance().getUserToken();
		ArrayList<String> al = new ArrayList<String>(params.keySet());
		// Keys sort by String.compareTo, so uppercase sorts before lowercase and the added fields
		// run channel, device_id, package_name, platform, timestamp, version_code, version_str.
		Collections.sort(al, new Comparator<String>(){
			@Override
            public int compare(String lhs, String rhs) {				
				return lhs.compareTo(rhs);
            }
		});
		
		String request = "";
		for(String v : al){
			String value = params.get(v);
			// Empty values are left out of the signed string but stay in the returned map.
			if(TextUtils.isEmpty(value)){
				continue;
			}
			request+=v;
			request+="=";
			request+=value;
			request+="&";
		}
		if(TextUtils.isEmpty(request)){
			request = "";
		} else {
			request = request.substring(0, request.length()-1);
		}
		// For example, pairs a=1 and b=2 join to a=1&b=2 once the trailing '&' is cut, and the
		// sign is the MD5 of the prefix followed by that text.
		String p = Md5Util.md5(sign+request);
		HashMap<String, String> copy = new HashMap<String , String>( params);
		copy.put("sign", p);
		return copy;		
	}
	
	/**
	 * 获取配置的string
	 */
	public static String getStringResource(Context context, String nameKey) {
		// Looks up a resource of type "string" with this name in the app's own package.
		int id = context.getResources().getIdentifier(nameKey, "string", context.getPackageName());
		if (id != -1) {
			String name = context.getResources().getString(id);
			return name;
		} else {
			return null;
		}
	}
	
	public static String getFissionHost(Context context) {
		return getStringResource(context, "rox_fission_url");
	}
	
	public static String getFissionKey(Context context) {
		return getStringResource(context, "rox_fission_key");
	}
    
	public static void requestFission(final String url, final HashMap<String, String> header, final HashMap<String, String> params,
                                      final JsonRequestHelper.OnRequestListener listener) {
        ThreadManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String requestURL=HttpUtils.generateGetUrl(url, header, params);
                JsonRequestHelper.get(requestURL, header, listener);
            }
        });
    }

}
