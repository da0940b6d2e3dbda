/*
 * Contract for a bridge handler: it receives the call data and a callback for sending the reply.
 */
package com.evnotor.home.zhongyou;

public interface BridgeHandler {
    void handle(final String data, final BridgeCallback callback);
}
