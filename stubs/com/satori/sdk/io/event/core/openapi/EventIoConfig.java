/* Stand-in for the satori analytics SDK's config (outside code). */
package com.satori.sdk.io.event.core.openapi;

public class EventIoConfig {
}
