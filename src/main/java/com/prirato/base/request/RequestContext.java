package com.prirato.base.request;

/** The owner of the account requests: it keeps the id of the user they answer with. */
public interface RequestContext {
    void saveUserId(String userId);
}
