/*
 * Stand-in for the GroMore ad SDK (outside code): the user segment of the init config.
 */
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {
}
