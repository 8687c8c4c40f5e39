package com.prirato.base.request;

/** The answer to OptionalParamRequest, read as InitResponseListener reads its own. */
public class OptionalParamResponseListener extends InitResponseListener {

    public OptionalParamResponseListener(OptionalParamRequest request) {
        super(request.callback);
    }
}
