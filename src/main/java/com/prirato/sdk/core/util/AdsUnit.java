package com.prirato.sdk.core.util;

/** The ad unit an event payload is about; its only caller, EventPayload, is always handed null and reads nothing. */
public class AdsUnit {
}
