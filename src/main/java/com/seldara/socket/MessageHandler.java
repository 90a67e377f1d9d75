/*
 * Receives one text message together with the Connection it came from.
 */
package com.seldara.socket;

public interface MessageHandler {

    void onReceive(Connection observer, String message);

}
