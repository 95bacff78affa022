/*
 * Receives a message body or status string posted by the WebSocket manager.
 */
package com.work.facesdk.core.ws;

public interface MessageCallback {
	void callback(String body);
}
