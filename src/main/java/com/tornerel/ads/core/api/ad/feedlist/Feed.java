package com.tornerel.ads.core.api.ad.feedlist;

/**
 * One loaded feed ad. Issue 7 writes only the type, which the loaders' onAdShown carries.
 */
public class Feed<T> {
}
