package com.fenvitro.unified.antiaddiction.internal.manger.realname;

/**
 * The result is null when the network is down or the HTTP request fails, so implementations must
 * handle null.
 */
public interface RealNameCallback2 {
    /**
     * 实名认证结束
     *
     * @param result 实名认证结果
     */
    void onFinish(RealNameResultImpl result);
}
