/*
 * Holds a snapshot of device attributes and serializes it as the device object of a bid request.
 * Callers fill a Builder and pass it to the public two-argument constructor; make, model, os and
 * osVersion come preset from Build, and the remaining fields are set directly. toJson writes the
 * fields under short keys. Model, make, dimensions, ifa, os, ua and ip are left out when null or
 * not positive. oaid, androidid, imei, mac, orientation and language are always written, as empty
 * strings when missing, and imei and mac also get an MD5 digest.
 */
package com.obtador.ads.bid.device;

import android.os.Build;
import android.text.TextUtils;

import com.prirato.base.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class DeviceInfo {

  private static final String httpAgent = System.getProperty("http.agent");

  private String make;
  private String model;

  private String ip;

  private String ifa; //广告标识
  private String os;
  private String osVersion;
  private String userAgent;
  // Every field default here is overwritten by the builder constructor, whose unset ints are 0, so
  // an unset width ends up 0 rather than -1.
  private int type = 1; //1:PHONE ，2:TABLET
  private int connectionType = 0; // 网络类型

  private String oaid;//oaid
  private String androidId;//android id
  private String imei;
  private String mac;//mac

  private int width = -1;
  private int height = -1;
  private int ppi = -1;//像素密度
  private int orientation;

  private String language; // 适配语言

  /**
   * Creates an empty builder.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  // Fields without a public modifier can only be set from this package; the public ones are what
  // BidRequestFactory fills in.
  public final static class Builder {
    String model = Build.MODEL;
    String make = Build.BRAND;

    String ip;//ip
    String os = "Android";
    public String ifa;
    String osVersion = Build.VERSION.RELEASE;
    public String userAgent;
    public int type;
    public int connectionType; //网络类型

    public int width;
    public int height;
    public int ppi;

    public String oaid;//oaid
    public String androidId;//android id
    public String imei;
    public String mac;//mac

    public int orientation;

    public String language; // 适配语言
  }

  // Entry point for callers outside this class; the marker is not used.
  public DeviceInfo(Builder builder, byte marker) {
    this(builder);
  }

  // Copies every builder field one for one; Strings are immutable, so later builder changes do not
  // reach this instance.
  private DeviceInfo(Builder builder) {
    this.model = builder.model;
    this.make = builder.make;
    this.width = builder.width;
    this.height = builder.height;
    this.ppi = builder.ppi;
    this.ifa = builder.ifa;
    this.os = builder.os;
    this.osVersion = builder.osVersion;
    this.userAgent = builder.userAgent;
    this.ip = builder.ip;
    this.type = builder.type;
    this.connectionType = builder.connectionType;
    this.oaid = builder.oaid;
    this.androidId = builder.androidId;
    this.imei = builder.imei;
    this.mac = builder.mac;
    this.orientation = builder.orientation;
    this.language = builder.language;
  }


  private DeviceInfo() {
  }

  // Each field is written in its own try, so a failure on one key leaves the others in place.
  public final JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      if (model != null) {
        json.put("model", model);
      }
    } catch (JSONException ignored) {
        ignored.printStackTrace();
    }
    try {
      if (make != null) {
        json.put("make", make);
      }
    } catch (JSONException ignored) {
      ignored.printStackTrace();
    }
    try {
      // Dimensions are written only when positive; a builder that never set width has 0, so "w" is
      // omitted.
      if (width > 0) {
        json.put("w", width);
      }
      if (height > 0) {
        json.put("h", height);
      }
      if (ppi > 0) {
        json.put("ppi", ppi);
      }
    } catch (JSONException ignored) {
        ignored.printStackTrace();
    }

    try {
      if (ifa != null) {
        json.put("ifa", ifa);
      }
    } catch (JSONException ignored) {
        ignored.printStackTrace();
    }
    try {
      if (os != null) {
        json.put("os", os);
      }
    } catch (JSONException ignored) {
        ignored.printStackTrace();
    }
    try {
      if (osVersion != null) {
        json.put("osv", osVersion);
      }
    } catch (JSONException ignored) {
        ignored.printStackTrace();
    }

    try {
      if (userAgent != null) {
        json.put("ua", userAgent);
      }
    } catch (JSONException ignored) {
        ignored.printStackTrace();
    }
    try {
      if (ip != null) {
        json.put("ip", ip);
      }
    } catch (JSONException ignored) {
        ignored.printStackTrace();
    }

    try {
      // Only -1 is excluded, so the builder default 0 is still written; for example, an unset
      // connectionType appears as 0.
      if (type != -1) {
        json.put("type", type);
      }
      if (connectionType != -1) {
        json.put("connectiontype", connectionType);
      }
    } catch (JSONException ignored) {
        ignored.printStackTrace();
    }

    // The empty-string fallback keeps the key present in every request instead of omitting it.
    try {
      if (!TextUtils.isEmpty(oaid)) {
        json.put("oaid", oaid);
      } else {
        json.put("oaid", "");
      }
    } catch (JSONException ignored) {
    }

    try {
      if (!TextUtils.isEmpty(androidId)) {
        json.put("androidid", androidId);
      } else {
        json.put("androidid", "");
      }
    } catch (JSONException ignored) {
    }

    try {
      if (!TextUtils.isEmpty(imei)) {
        json.put("imei", imei);
        // The digest is taken from the raw imei string exactly as stored; the same rule applies to
        // mac below.
        json.put("imeimd5", Md5Util.md5(imei));
      } else {
        json.put("imei", "");
        json.put("imeimd5", "");
      }
    } catch (JSONException ignored) {
    }

    try {
      if (!TextUtils.isEmpty(mac)) {
        json.put("mac", mac);
        json.put("macmd5", Md5Util.md5(mac));
      } else {
        json.put("mac", "");
        json.put("macmd5", "");
      }
    } catch (JSONException ignored) {
    }

    try {
      // Both branches write the field's value, so orientation is always present, with -1 included.
      if (orientation != -1) {
        json.put("orientation", orientation);
      } else {
        json.put("orientation", -1);
      }
    } catch (JSONException ignored) {
        ignored.printStackTrace();
    }

    try {
      if (!TextUtils.isEmpty(language)) {
        json.put("language", language);
      } else {
        json.put("language", "");
      }
    } catch (JSONException ignored) {
    }

    return json;
  }

}
