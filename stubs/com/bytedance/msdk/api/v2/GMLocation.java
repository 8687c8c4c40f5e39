/*
 * Stand-in for the GroMore ad SDK (outside code): a location handed to the SDK.
 */
package com.bytedance.msdk.api.v2;

public class GMLocation {
}
