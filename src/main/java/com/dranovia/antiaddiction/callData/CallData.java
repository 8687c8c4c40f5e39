/*
 * Incoming request shape: callBackName selects the handler and tags its reply.
 */
package com.dranovia.antiaddiction.callData;

public class CallData {

    public String callBackName;


}
