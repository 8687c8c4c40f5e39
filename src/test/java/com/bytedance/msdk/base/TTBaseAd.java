// Test-scope fake of the GroMore v1 adapter ad base, only so that the fetchers (which look classes up by name) find it.
package com.bytedance.msdk.base;

/**
 * Empty base class that the fake GDT and Kuaishou ads extend.
 */
public class TTBaseAd {
}
