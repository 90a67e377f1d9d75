package com.seldara.socket;

/**
 * The connection a camera message came in on, handed to each message processor.
 */
public interface Connection {
}
