package com.tornerel.ads.core.api.ad.feedlist;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * The texts and creative info of a feed ad.
 */
public class FeedData extends AdContentInfo {
}
