package com.prirato.base.core;

import com.prirato.base.encoding.StringDecodeHelper;
import com.prirato.base.codec.StringCodec;
import com.prirato.base.request.PriraToCore;

public class RestURL {
    static {
        StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcI");
    }

    public static String GET_USER_INFO() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMHRwdLTcMAgoA");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XKhsAHjMGHA8M",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_USER_RANKING() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMHRwdLTcXDQIEGwcE");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XKhsAHjMdEwcIAQEf",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_SETTINGS() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKBjYQDRsMNgYCHw==");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GHDALOhwRBQIIAQ==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_STAR() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKBjYQHA4K");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GHDALKwkX",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_STAR_DAY_RECORD() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKBjYQHA4KAAwEFTMdFwoMGgs=");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GHDALKwkXMwgOCzYRDQwXLQw=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_STUDENTS() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKBjYQHBocOgYRHw==");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GHDALKx0BCQIbAQ==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_STUDENT_DETAIL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKBjYQHBocOgYRMwgKBggKBA==");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GHDALKx0BCQIbLQ0GHA4RMw==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_TONG_INFO() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKBjYXBwEfAAELCgM=");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GHDAMMAYCMwUBFAY=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_TONG_MISSION() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKBjYXBwEfAAUMHx8GHQc=");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GHDAMMAYCMwEGARoKBwE=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }


    public static String SUBMIT_TONG_MISSION() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQx8aEAQKHDAMMAYCMwEGARoKBwE=");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXRoWCgIRKzcRAwIILQQKGxwRMAY=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_INFO_INVITEE_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwEGARoKBwFXPhgMQxpeXQ4GHDARMQ4KMwUBBAAXDQo=");
        } else {
            return StringDecodeHelper.decode("XQQKGxwRMAZKDRwGXR9SRwgdKzcMAgoALQANHgYMOg0=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }


    public static String QUERY_INVITEE_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwEGARoKBwFXPhgMQxpeXRgWDR0BAAELGgUbFww=");
        } else {
            return StringDecodeHelper.decode("XQQKGxwRMAZKDRwGXR9SRx4NOhocMwUBBAAXDQo=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_RED_PACKET_RECORD() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKBjYRDQsnLwkGBwkbLRsGCwAKOw==");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GHDAKOgw6HA0MGQwXNx0dPAcXCA==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_INVITATION_RECORDS() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwUBBAAXCRsRMAZKDRwGXR9SRwgdKzcMAhoGBggXAQAWABoADwMdFho=");
        } else {
            return StringDecodeHelper.decode("XQANHgYMPhwMAwJAExkKRxlJcA8AGDMGHB8KHA4MNgcLMx4KEQYRDBw=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_INVITER_RECORDS() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwUBBAAXCRsRMAZKDRwGXR9SRwgdKzcMAhoGBgwRNx0dPAcXCB8=");
        } else {
            return StringDecodeHelper.decode("XQANHgYMPhwMAwJAExkKRxlJcA8AGDMGHB8KHAoKABoADwMdFho=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String BIND_INVITER() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQw4GHA08AQEONhwAHg==");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQsKBgsnNgYTBRgKAA==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_INVITER_USER_INFO_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMDwoMAAELGgUbFxs8AQEeMA==");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XOA0RMwUBBAAXDR0nNgYDAw==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_SPECIAL_USERS_INFO_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMDwoMAB0WCR4wEAgQAQwnNgYDAw==");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XOA0RMxkcFxs8Cg4LNgs6BQIJHQ==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_INVITE_AWARD() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKBjYKBhkRKw06DRsOAA0=");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GHDARMR4MGAkwEx4CGgs=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String REPORT_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMGgoIMBoR");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XLQ0VAx4b",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String CHECK_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMCgYWOzcGBAkMGQ==");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XPQELCDMMGgwAAw==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String BIND_INVITE_CODE() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwUBBAAXCRsRMAZKDRwGXR9SRw0RMQw6BQIZGx0CHAYXMTcGAwgK");
        } else {
            return StringDecodeHelper.decode("XQANHgYMPhwMAwJAExkKRxlJcAoMAggwGwcVARsZKwEKAjMMHQ0G",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String LOGOUT_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMCw4WPA0J");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XPAkLDwkD",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String BIND_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMCgYWOw==");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XPQELCA==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String CARD_EXCHANGE_COIN() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxwKAAAMDDAZPBwMGgUbC0YCGAZXKVlKCRQMGggNDwonPAcMAg==");
        } else {
            return StringDecodeHelper.decode("XRkGGgYXOzcEDxgGBAAXEUAZLwFKGl1AFxEAAA4WOA06DwMGHA==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String CARD_EXCHANGE_GIFT() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxwKAAAMDDAZPBwMGgUbC0YCGAZXKVlKCRQMGggNDwonOAEDGA==");
        } else {
            return StringDecodeHelper.decode("XRkGGgYXOzcEDxgGBAAXEUAZLwFKGl1AFxEAAA4WOA06CwUJBg==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String CARD_UPDATE_USER_GIFT() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxwKAAAMDDAZPBwMGgUbC0YCGAZXKVlKGRwLEx0GNxoLOho6CwUJBg==");
        } else {
            return StringDecodeHelper.decode("XRkGGgYXOzcEDxgGBAAXEUAZLwFKGl1ABxkHCRsdAB0WCR4wFQAFHA==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String CARD_USER_GIFTS() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxwKAAAMDDAZPBwMGgUbC0YCGAZXKVlKGR8KADYEAQkMLA==");
        } else {
            return StringDecodeHelper.decode("XRkGGgYXOzcEDxgGBAAXEUAZLwFKGl1ABxoGGjAfNg4RHw==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String CARD_REQUEST_WITHDRAW() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxwKAAAMDDAZPBwMGgUbC0YCGAZXKVlKHgkeBwwQHDAPNhwNCB4OBQ==");
        } else {
            return StringDecodeHelper.decode("XRkGGgYXOzcEDxgGBAAXEUAZLwFKGl1AAAwSHQoLKzcSBRgHFhsCHw==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String RECENT_DAY_TASKS_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwEGARoKBwFXPhgMQxpeXRgWDR0B");
        } else {
            return StringDecodeHelper.decode("XQQKGxwRMAZKDRwGXR9SRx4NOhoc",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String EXCHANGE_GIFT() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxwKAAAMDDAZPBwMGgUbC0YCGAZXKVlKHgkeBwwQHDAeLQkCAQkBBjYEAQkM");
        } else {
            return StringDecodeHelper.decode("XRkGGgYXOzcEDxgGBAAXEUAZLwFKGl1AAAwSHQoLKzcDHg0IHwwNHDAfNg4R",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String QUERY_ALL_TASK_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwEGARoKBwFXPhgMQxpeXQ4GHDARMQ4K");
        } else {
            return StringDecodeHelper.decode("XQQKGxwRMAZKDRwGXR9SRwgdKzcMAgoA",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String SUBMIT_TASK_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwEGARoKBwFXPhgMQxpeXRoWCgIRKw==");
        } else {
            return StringDecodeHelper.decode("XQQKGxwRMAZKDRwGXR9SRxwNPQUMGA==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String TASKS_COUNT_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwEGARoKBwFXPhgMQxpeXQoMHQEM");
        } else {
            return StringDecodeHelper.decode("XQQKGxwRMAZKDRwGXR9SRwwXKgYR",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String QUERY_WITHDRAW_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxsGBgEHGg4PcAkVBUMZQ0YEDRsnNgYDAw==");
        } else {
            return StringDecodeHelper.decode("XR4KHAccLQkSQw0fG0YVWUAfOhw6BQIJHQ==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String MULTIPLY_TASK_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwEGARoKBwFXPhgMQxpeXQQWBBsRLwQc");
        } else {
            return StringDecodeHelper.decode("XQQKGxwRMAZKDRwGXR9SRwINMxwMHAAW",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String REQUEST_WITHDRAW_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxsGBgEHGg4PcAkVBUMZQ0YRDR4NOhsRMxsGBgEHGg4P");
        } else {
            return StringDecodeHelper.decode("XR4KHAccLQkSQw0fG0YVWUAKOhkQCR8bLR4KHAccLQkS",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String REQUEST_WX_WITHDRAW_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxsGBgEHGg4PcAkVBUMZQ0YRDR4NOhsRMxsXAggaNxgRKwABHg0Y");
        } else {
            return StringDecodeHelper.decode("XR4KHAccLQkSQw0fG0YVWUAKOhkQCR8bLR4bGA4BAB8MGAQLAAgU",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }


    public static String ACTIVITY_INFO() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxwKAAAMDDAZPBwMGgUbC0YCGAZXKVlKDQ8bGx8KHBYnNgYDAw==");
        } else {
            return StringDecodeHelper.decode("XRkGGgYXOzcEDxgGBAAXEUAZLwFKGl1AEwoXARkRKxE6BQIJHQ==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GIFT_INFO() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxwKAAAMDDAZPBwMGgUbC0YCGAZXKVlKCwUJBjYKBgkX");
        } else {
            return StringDecodeHelper.decode("XRkGGgYXOzcEDxgGBAAXEUAZLwFKGl1AFQAFHDARMQ4K",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String ACCOUNT_INFO() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxwKAAAMDDAZPBwMGgUbC0YCGAZXKVlKDQ8MHRwNHDARMQ4K");
        } else {
            return StringDecodeHelper.decode("XRkGGgYXOzcEDxgGBAAXEUAZLwFKGl1AEwoABxoWKzcMAgoA",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }


    /**
     * 获取token的接口
     */
    public static String GET_ACCESS_TOKEN_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMDwoMAAkGDwkcATYXBwQdMQ==");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XOA0RMw0MEQwQGzAMMAMAAg==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String REGISTER_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMGgofNhsRCR4=");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XLQ0CBR8bFxs=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String REGISTER_BY_WX_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMGgofNhsRCR4wEBA8HwobNwkR");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XLQ0CBR8bFxs8ChYnKA0GBA0b",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String REGISTER_BY_GOOGLE_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMGgofNhsRCR4wEBA8DwAXOAQA");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XLQ0CBR8bFxs8ChYnOAcKCwAK",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String REGISTER_BY_FACEBOOK_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMGgofNhsRCR4wEBA8Dg0=");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XLQ0CBR8bFxs8ChYnOQo=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_USER_KV_URL_2() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMDwoMAB0WCR4wFggXCQ==");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XOA0RMxkcFxs8DA4MPg==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }


    public static String STORE_USER_KV_URL_2() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMGw4OOjcQHwkdLQ0CHA4=");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XLAkTCTMaAQwRNwsZKwk=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String SYNC_WECHAT_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQw0fAjYPBwgRMUcEHAVABFhMGxYWPDcSCQ8HEx0=");
        } else {
            return StringDecodeHelper.decode("XQgTGDAUMA8MAkMOAgBMHl5XLBELDzMYFwoLCRs=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String SUBMIT_INVITEE_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwEGARoKBwFXPhgMQxpeXRoWCgIRKzcMAhoGBgwG");
        } else {
            return StringDecodeHelper.decode("XQQKGxwRMAZKDRwGXR9SRxwNPQUMGDMGHB8KHAod",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_TRANSFORM_TIMES_PACKET() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKBjYXGg4WLA4KHgEwBgAODRwnLwkGBwkb");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GHDAMLQkLHwoAAAQ8HAYVOhs6HA0MGQwX",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }

    }

    public static String GEN_STAR() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQwsKHDYQHA4K");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXQ4GBjALKwkX",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String GET_TODAY_COINS_URL() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQwEGARoKBwFXPhgMQxpeXQ4GHDAMMAwEFTMMHQANGw==");
        } else {
            return StringDecodeHelper.decode("XQQKGxwRMAZKDRwGXR9SRwgdKzcRAwgOCzYABwYWLA==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String TRANSFORM() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQxgdEwcQDgAKMg==");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXR0RCQELOQcXAQ==",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }

    public static String QUERY_MISSION() {
        if (PriraToCore.getInstance().debugEnabled == true) {
            return StringCodec.decode("Gh0XGFVXcAkVBTMbFxoXRgkKOg0UBQIIHAYVDQNWPAcIQxgAHA5MCR8RcB5UQx0aFxsaNwIRLBsMAwI=");
        } else {
            return StringDecodeHelper.decode("XR0MBghXPhgMQxpeXRgWDR0BAAUMHx8GHQc=",StringDecodeHelper.fromBuilder(new StringBuilder()));
        }
    }
}
