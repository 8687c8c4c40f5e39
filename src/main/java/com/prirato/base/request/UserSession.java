package com.prirato.base.request;

import com.prirato.base.PriraTo;

/** The signed-in user; it is the account requests' RequestContext. */
public class UserSession implements RequestContext {
    public String userId;

    @Override
    public void saveUserId(String userId) {
        this.userId = userId;
        PriraTo.setUserId(userId);
    }
}
