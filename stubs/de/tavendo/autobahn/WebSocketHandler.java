// Stand-in for the Autobahn Android WebSocket client (de.tavendo.autobahn): the callbacks a
// connection reports, on the main thread; each does nothing until overridden.
package de.tavendo.autobahn;

public class WebSocketHandler {

	public void onOpen() {
	}

	public void onClose(int code, String reason) {
	}

	public void onTextMessage(String payload) {
	}

	public void onRawTextMessage(byte[] payload) {
	}

	public void onBinaryMessage(byte[] payload) {
	}
}
