package com.obtador.ads.data.model;

import java.io.Serializable;

/**
 * The app an ad advertises.
 */
public class AppInfo implements Serializable {
    /**
     * Serializable because it travels inside BidInfo as an intent extra.
     */
    public String title;
    public String description;
    public String packageName;
    public String name;
}
