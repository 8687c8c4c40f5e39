package com.prirato.base.request;

/** The owner of the withdraw requests. */
public class WithdrawManager {
}
