/*
 * Runs the HttpData classes against a throwaway HttpServer on 127.0.0.1. The server records each
 * request as method, raw query and body, then replies with the answer and status fields that the
 * test set before connect. The tests check what goes on the wire for GET, POST and multipart, how
 * JSON and callback-wrapped answers are read, and how HTTP errors, refused connections and a
 * missing network are classed and turned into codes.
 */
package com.eltevan.apps.zhhn.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HttpData family against a small local server: what goes on the wire, how answers are read
 * and how failures are classed.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDataTest {

	private HttpServer server;
	/**
	 * One entry per request that reached the server, in arrival order, shaped as "METHOD query
	 * body"; a request without a query string shows null there.
	 */
	private final List<String> seen = new ArrayList<String>();
	private String answer;
	private int status = 200;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back from the bound address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads the whole request body until read signals end of stream, so the recorded body
			// is complete even when it spans several buffers.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ body.toString("UTF-8"));
			byte[] out = answer.getBytes("UTF-8");
			// The exact byte length is sent as the content length, so the client reads a
			// fixed-length body and not a chunked one.
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/zhhn/Test.action";
	}

	@Test
	public void getSendsQueryAndJsonToJsonReadsAnswer() {
		answer = "{\"result\":\"OK\",\"total\":2,\"root\":[{\"ad0101\":\"7\"},{\"ad0101\":\"8\"}]}";
		JsonToJson api = new JsonToJson();
		api.setURL(url());
		api.putParameter("ad0106", "a b&c");
		api.setMethod(HttpData.Method.GET);
		api.setContext(RuntimeEnvironment.getApplication());
		api.connect();

		// The space is sent as + and the ampersand as %26, so "a b&c" stays one value; the body is
		// empty, which leaves the trailing space.
		assertEquals("GET ad0106=a+b%26c ", seen.get(0));
		assertEquals(HttpData.Error.NONE, api.getError());
		assertEquals(2, api.getInt("total"));
		List<Object> root = api.getArray("root");
		assertEquals("8", ((Map<?, ?>) root.get(1)).get("ad0101"));
	}

	@Test
	public void postSendsBodyAndUploadsStayPost() {
		answer = "callback({\"msg\":\"done\",\"success\":true,\"customerid\":\"42\"})";
		JsonToCallJson call = new JsonToCallJson();
		call.setURL(url());
		call.putParameter("telephone", "138");
		call.connect();
		// The POST carries no query, and its body arrives as {telephone=138}.
		assertEquals("POST null {telephone=138}", seen.get(0));
		// result reads OK even though the answer carries only msg, success and customerid inside
		// the callback wrapper.
		assertEquals("OK", call.getString("result"));
		assertEquals("42", call.getString("customerid"));

		// Overriding writeFile makes the upload send the four bytes JPEG instead of reading a real
		// file.
		MultipartToJson upload = new MultipartToJson() {
			@Override
			protected void writeFile(OutputStream out, String filename) throws IOException {
				out.write("JPEG".getBytes());
			}
		};
		upload.setURL(url());
		upload.setMethod(HttpData.Method.GET);
		upload.putParameter("customerid", "42");
		upload.putFile("file", "20240101120000", "image/jpeg");
		upload.connect();
		String sent = seen.get(1);
		// Even though GET was set, the upload still goes out as POST, with a body that opens with
		// the multipart boundary.
		assertTrue(sent, sent.startsWith("POST null --++--__--++"));
		assertTrue(sent, sent.contains("name=\"customerid\"\r\n\r\n42\r\n"));
		// The file part is named after the MD5 of the name given to putFile, plus a .jpge
		// extension, followed by its content type and the bytes from writeFile.
		assertTrue(sent, sent.contains("name=\"file\";filename=\"" + com.eltevan.apps.zhhn.common.MD5.md5("20240101120000")
				+ ".jpge\"\r\nContent-Type: image/jpeg\r\n\r\nJPEG\r\n"));
		assertEquals("true", upload.getString("success"));
	}

	@Test
	public void failuresAreClassedAndCoded() throws IOException {
		answer = "missing";
		status = 404;
		JsonToJson notFound = new JsonToJson();
		notFound.setURL(url());
		notFound.connect();
		assertEquals(HttpData.Error.HTTP, notFound.getError());
		// The HTTP failure code ends in the 404 status, and the caller's tag x follows in
		// parentheses.
		assertEquals("ZHCS-20404 (x)", GenericType.getErrorCode(notFound, "x"));

		int closedPort;
		// Binding and then closing a socket leaves a port with no listener, so connecting to it is
		// refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		JsonToJson refused = new JsonToJson();
		refused.setURL("http://127.0.0.1:" + closedPort + "/zhhn/Test.action");
		refused.connect();
		assertEquals(HttpData.Error.CONNECT, refused.getError());
		assertEquals("ZHCS-20013 (x)", GenericType.getErrorCode(refused, "x"));

		// without a network nothing is sent
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		JsonToJson offline = new JsonToJson();
		offline.setURL(url());
		offline.setContext(context);
		offline.connect();
		assertEquals(HttpData.Error.CONNECT, offline.getError());
		// Only the 404 request reached the server: the refused one never connected, and the
		// offline one was stopped before sending.
		assertEquals(1, seen.size());
	}
}
