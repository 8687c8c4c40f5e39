/* Stand-in for the satori analytics SDK's config (outside code): it holds the Application it was built for. */
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfig {
    final Application application;

    EventIoConfig(Application application) {
        this.application = application;
    }
}
