package com.obtador.ads.common.download.core;

/**
 * How often a failed download is tried again, and the connection timeout.
 */
public class RetrySettings {
    /**
     * Retries come after the first attempt, so 1 means two attempts in all. timeoutMs serves as
     * both the connect and read timeout.
     */
    public int maxRetries = 1;
    public int timeoutMs = 5000;
}
