/* Stand-in for the satori analytics SDK's config factory (outside code). */
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfigFactory {

    public static Builder toBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {

        public EventIoConfig build() {
            return new EventIoConfig();
        }
    }
}
