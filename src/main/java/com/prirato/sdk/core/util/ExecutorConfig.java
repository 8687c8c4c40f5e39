package com.prirato.sdk.core.util;

/** Settings of an executor; the default executor is made with none (null), so it holds nothing. */
public class ExecutorConfig {
}
