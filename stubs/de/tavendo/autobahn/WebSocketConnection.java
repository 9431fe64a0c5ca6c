// Stand-in for the Autobahn Android WebSocket client (de.tavendo.autobahn): hands the connection on
// to Java-WebSocket and calls the handler back on the main thread.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

public class WebSocketConnection {

	private final Handler mMain = new Handler(Looper.getMainLooper());
	private WebSocketClient mClient;

	/** Each connect opens a fresh client, so the same connection can be reconnected after a drop. */
	public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
		if (isConnected()) {
			throw new WebSocketException("already connected");
		}
		URI uri;
		try {
			uri = new URI(wsUri);
		} catch (URISyntaxException e) {
			throw new WebSocketException("invalid WebSocket URI: " + wsUri);
		}
		mClient = new WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				mMain.post(handler::onOpen);
			}

			@Override
			public void onMessage(String message) {
				mMain.post(() -> handler.onTextMessage(message));
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				byte[] payload = new byte[bytes.remaining()];
				bytes.get(payload);
				mMain.post(() -> handler.onBinaryMessage(payload));
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				mMain.post(() -> handler.onClose(code, reason));
			}

			@Override
			public void onError(Exception ex) {
				// a failed connection or dropped socket closes next, which onClose reports
			}
		};
		mClient.connect();
	}

	public boolean isConnected() {
		return mClient != null && mClient.isOpen();
	}

	public void disconnect() {
		if (mClient != null) {
			mClient.close();
		}
	}

	public void sendTextMessage(String payload) {
		if (isConnected()) {
			mClient.send(payload);
		}
	}
}
