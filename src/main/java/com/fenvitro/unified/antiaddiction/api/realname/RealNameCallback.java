/*
 * Callback run when real-name handling finishes, receiving the resulting user.
 */
package com.fenvitro.unified.antiaddiction.api.realname;

import com.fenvitro.unified.antiaddiction.api.user.User;

public interface RealNameCallback {
    void onFinish(User user);
}
