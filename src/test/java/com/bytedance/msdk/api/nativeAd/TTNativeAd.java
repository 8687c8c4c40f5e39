// Test-scope fake of the GroMore v1 native ad interface, only so that the fetchers (which look classes up by name) find it.
package com.bytedance.msdk.api.nativeAd;

/**
 * Empty; it exists only so that its name can be found.
 */
public interface TTNativeAd {
}
