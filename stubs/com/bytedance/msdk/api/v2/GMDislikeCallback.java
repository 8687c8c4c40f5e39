/*
 * Stand-in for the GroMore ad SDK (outside code): the dislike listener of an express ad.
 */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
