/*
 * Holds four targeting strings, fixed at construction. NathAds.init hands one of these to
 * NathAdsCore, and the bid request's user part carries the same four fields.
 */
package com.obtador.ads;

/**
 * User targeting values sent in the bid request's user part.
 */
public final class NathAdsConfiguration {
    private final String id;
    private final String birth;
    private final String gender;
    private final String keyword;

    /**
     * None of the arguments is checked, so a null value stays null.
     */
    public NathAdsConfiguration(String id, String birth, String gender, String keyword) {
        this.id = id;
        this.birth = birth;
        this.gender = gender;
        this.keyword = keyword;
    }

    public String getId() {
        return id;
    }

    public String getBirth() {
        return birth;
    }

    public String getGender() {
        return gender;
    }

    public String getKeyword() {
        return keyword;
    }
}
