// Test-scope fake of the GroMore v1 adapter listener, only so that the fetchers (which look classes up by name) find it.
package com.bytedance.msdk.adapter.listener;

/**
 * Empty; only its name matters, because KsInterstitialAdapter implements it.
 */
public interface ITTAdapterInterstitialListener {
}
