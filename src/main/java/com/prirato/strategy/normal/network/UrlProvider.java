package com.prirato.strategy.normal.network;

/** Starts a request URL at the strategy server's host. */
public class UrlProvider {

    public static StringBuilder urlBuilder(String host) {
        return new StringBuilder(host);
    }
}
