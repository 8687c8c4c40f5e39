// Test-scope fake of the GroMore v1 GDT native loader, only so that the fetchers (which look classes up by name) find it.
package com.bytedance.msdk.adapter.gdt;

import com.bytedance.msdk.base.TTBaseAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtNativeLoader {

    /**
     * Found by name, so the package and the nested class name must stay as written.
     */
    public static class GdtNativeAd extends TTBaseAd {
        public NativeUnifiedADData gdtAd;
    }
}
