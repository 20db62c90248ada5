/*
 * Stand-in for the channel SDK's exception (the SDK is not served): thrown when a call is given
 * no listener to answer through.
 */
package com.nzwyx.game.sdk;

public class SDKCallbackListenerNullException extends Exception {
    public SDKCallbackListenerNullException(String method) {
        super(method + ": the listener is null");
    }
}
