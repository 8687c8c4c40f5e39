/*
 * Login provider contract: set up with a Context, then log in, with the result reported through a
 * callback.
 */
package com.we.modoo.login;

import android.content.Context;

import com.we.modoo.callback.LoginCallback;

public interface ILogin {
    void init(Context context);
    void login(LoginCallback callback);
    boolean hasInit();
}
