/*
 * Replaces the app's backend, which cannot be had here: one HTTP server on 127.0.0.1:8686 for every
 * host name the app uses (dispatching on the last path segment "<Action>.action", whatever the host
 * and prefix), the static files and pages it hands out, Alibaba OSS's object PUT/GET (port 80), and
 * the live-chat WebSocket on 10082 (ChatServer). Seed records live in stubs/server/data, pictures
 * in stubs/server/files; writes live in memory for the server's run.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class ReplacementServer {

	/** Key of the DES (ECB, PKCS5 padding, Base64 text) that stream URLs (ad0107) travel in. */
	static final String DES_KEY = "hnzhcs01";

	static final int HTTP_PORT = 8686;
	static final int OSS_PORT = 80;
	static final int CHAT_PORT = 10082;

	/** Where the data files and pictures are, relative to the project root. */
	static final Path HOME = Paths.get("stubs", "server");

	private static Backend backend;

	private ReplacementServer() {
	}

	/**
	 * Starts the servers once per JVM. The state shared with callers lives in the system properties,
	 * so that a class loaded again (Robolectric loads the app's classes once per sandbox) finds the
	 * running server instead of starting a second one.
	 */
	public static synchronized void start() {
		if (shared().putIfAbsent("started", Boolean.TRUE) != null) {
			return;
		}
		try {
			backend = new Backend(shared());
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 64);
			http.createContext("/", ReplacementServer::handle);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			try {
				HttpServer oss = HttpServer.create(new InetSocketAddress("127.0.0.1", OSS_PORT), 16);
				oss.createContext("/", ReplacementServer::handle);
				oss.setExecutor(Executors.newCachedThreadPool());
				oss.start();
			} catch (IOException e) {
				System.out.println("[server] OSS port " + OSS_PORT + " not available: " + e);
			}
			backend.chat = new ChatServer(new InetSocketAddress("127.0.0.1", CHAT_PORT));
			backend.chat.start();
			System.out.println("[server] listening on " + HTTP_PORT + " (http), " + CHAT_PORT + " (chat)");
		} catch (IOException e) {
			throw new IllegalStateException("replacement server did not start", e);
		}
	}

	/** The last SMS verification code sent to this phone (the server logs it too), or null. */
	@SuppressWarnings("unchecked")
	public static String smsCode(String phone) {
		return ((Map<String, String>) shared().get("sms")).get(phone);
	}

	/** Approves a customer's live-streaming application (the back office's step; none of the app's screens does it). */
	@SuppressWarnings("unchecked")
	public static void approveLive(String customerid) {
		shared().putIfAbsent("live", new ConcurrentHashMap<String, String>());
		((Map<String, String>) shared().get("live")).put(customerid, "1001");
	}

	/** Makes the newest published build a forced update (cts 1001) or gives it back its published kind (the back office's switch). */
	@SuppressWarnings("unchecked")
	public static void forceUpdate(boolean forced) {
		shared().putIfAbsent("update", new ConcurrentHashMap<String, String>());
		Map<String, String> update = (Map<String, String>) shared().get("update");
		if (forced) {
			update.put("cts", "1001");
		} else {
			update.remove("cts");
		}
	}

	@SuppressWarnings("unchecked")
	private static ConcurrentHashMap<String, Object> shared() {
		synchronized (System.class) {
			Object o = System.getProperties().get(ReplacementServer.class.getName());
			if (o == null) {
				ConcurrentHashMap<String, Object> m = new ConcurrentHashMap<>();
				m.put("sms", new ConcurrentHashMap<String, String>());
				System.getProperties().put(ReplacementServer.class.getName(), m);
				o = m;
			}
			return (ConcurrentHashMap<String, Object>) o;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (host.endsWith(".aliyuncs.com")) {
				oss(ex, host, path);
			} else if (name.endsWith(".action")) {
				Req r = Req.parse(ex);
				Object res = backend.call(name.substring(0, name.length() - ".action".length()), r);
				if (res == null) {
					send(ex, 404, "text/plain", "no such action".getBytes(StandardCharsets.UTF_8));
				} else if (res instanceof byte[]) {
					send(ex, 200, "image/png", (byte[]) res);
				} else {
					String text = json(res);
					String cb = r.s("callback").isEmpty() ? r.s("jsonpcallback") : r.s("callback");
					if (!cb.isEmpty()) {
						text = cb + "(" + text + ")";
					}
					send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
				}
			} else {
				byte[] file = backend.file(name);
				if (file != null) {
					send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", file);
				} else if (name.endsWith(".html") || name.endsWith(".jsp")) {
					send(ex, 200, "text/html;charset=UTF-8", backend.page(name, Req.parse(ex)).getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** OSS objects: the bucket is the first label of the host, the object key the path. */
	private static void oss(HttpExchange ex, String host, String path) throws IOException {
		String key = host.substring(0, host.indexOf('.')) + path;
		Map<String, byte[]> objects = backend.ossObjects;
		String method = ex.getRequestMethod();
		ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
		if ("PUT".equals(method) || "POST".equals(method)) {
			byte[] body = ex.getRequestBody().readAllBytes();
			objects.put(key, body);
			ex.getResponseHeaders().add("ETag", "\"" + md5(body).toUpperCase() + "\"");
			ex.sendResponseHeaders(200, -1);
		} else if (objects.containsKey(key)) {
			byte[] body = objects.get(key);
			ex.getResponseHeaders().add("ETag", "\"" + md5(body).toUpperCase() + "\"");
			send(ex, 200, "HEAD".equals(method) ? null : "application/octet-stream", body);
		} else {
			send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
					+ "<Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type == null) {
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] read(Path p) {
		try {
			return Files.readAllBytes(p);
		} catch (IOException e) {
			return null;
		}
	}

	static String md5(byte[] data) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The encrypted form of a stream URL, as DesUtil.decrypt() reads it. */
	static String des(String plain) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * JSON as every parser of the app reads it: ASCII only (\\u escapes, so gb2312 and utf-8 readers
	 * agree), with "(", ")" and the word "callback" escaped (several parsers delete them), and never
	 * "}}" (one parser rewrites it).
	 */
	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				string(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append(" }");
		} else if (o instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object x : (Collection<?>) o) {
				b.append(sep);
				write(b, x);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			string(b, o.toString());
		}
	}

	private static void string(StringBuilder b, String s) {
		b.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e || c == '(' || c == ')' || (c == 'c' && s.startsWith("callback", i))) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}

	/** One request: its parameters from the query string and from the body in any encoding the app sends. */
	static final class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();

		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		int i(String key, int def) {
			try {
				return Integer.parseInt(s(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		static Req parse(HttpExchange ex) throws IOException {
			Req r = new Req();
			form(r.p, ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.isEmpty()) {
				return r;
			}
			if (type.startsWith("multipart/") || text.startsWith("--")) {
				Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
				multipart(r, body, m.find() ? m.group(1) : text.substring(2, text.indexOf("\r\n")));
			} else if (text.startsWith("{\"")) {
				JSONObject o = JSON.parseObject(text);
				for (String k : o.keySet()) {
					r.p.put(k, o.get(k) == null ? "" : String.valueOf(o.get(k)));
				}
			} else if (text.startsWith("{")) {
				// Map.toString(): {k=v, k2=v2}, no quoting
				for (String kv : text.substring(1, text.length() - 1).split(", (?=[A-Za-z0-9_]+=)")) {
					int eq = kv.indexOf('=');
					if (eq > 0) {
						String v = kv.substring(eq + 1);
						r.p.put(kv.substring(0, eq), "null".equals(v) ? "" : v);
					}
				}
			} else {
				form(r.p, text);
			}
			return r;
		}

		private static void form(Map<String, String> p, String raw) {
			if (raw == null || raw.isEmpty()) {
				return;
			}
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		private static void multipart(Req r, byte[] body, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, sep, 0);
			while (at >= 0) {
				int start = at + sep.length + 2;
				int next = indexOf(body, sep, start);
				if (next < 0 || start >= body.length) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd > 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
					byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
					Matcher name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(head);
					Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
					if (name.find()) {
						if (file.find()) {
							r.files.put(name.group(1), content);
							r.fileNames.put(name.group(1), file.group(1));
						} else {
							r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
						}
					}
				}
				at = next;
			}
		}

		private static int indexOf(byte[] data, byte[] pat, int from) {
			outer:
			for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
				for (int j = 0; j < pat.length; j++) {
					if (data[i + j] != pat[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
