/*
 * Stand-in for the GDT ad SDK (outside code): the validity of a loaded rewarded video.
 */
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID, NONE_CACHE, SHOWED
}
