// Stand-in for the Autobahn Android WebSocket client (de.tavendo.autobahn): its connect failure.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {

	public WebSocketException(String message) {
		super(message);
	}
}
