package com.tornerel.ads.core.internal.loader;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;

/**
 * Makes the adapter of a line item (by its network); a loader asks it once per line item.
 */
public interface AdCreator<T> {
    /**
     * The adapter may be null. The loader caches only a non-null adapter and fills in an error
     * otherwise.
     */
    CreateResult<T> create(AdConfigExtra lineItem);

    /**
     * The adapter made, or the error why none was.
     */
    class CreateResult<T> {
        public T adapter;
        public AdError error;
    }
}
