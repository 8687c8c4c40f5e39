/*
 * Declares a login callback interface that has no methods.
 */
package com.we.modoo.callback;

public interface LoginCallback {
}
