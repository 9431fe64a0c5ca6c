/*
 * Replaces the live-chat (bullet comment) server at ws://danmu.example:10082/zhhn_dm/chat/<ad0101>
 * (part of the replacement server, see ReplacementServer): a room per show id; chat and gift
 * frames are relayed to everyone in the room, joins and leaves are announced (types 3 and 4) and
 * followed by the room's counters (type 5: viewed, online). An account that joins again from
 * another connection logs the older one out (error frame, code -1).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * All callbacks that touch state, plus online(), are synchronized on the server, so the rooms,
 * viewed and members maps are only used under that lock. onOpen stores the room key as the
 * connection's attachment, and onMessage and onClose read it back. A connection turned away in
 * onOpen therefore has no attachment: its well-formed messages and its close change nothing.
 */
final class ChatServer extends WebSocketServer {

	private static final String PREFIX = "/zhhn_dm/chat/";

	private final Map<String, Set<WebSocket>> rooms = new HashMap<>();
	private final Map<String, Integer> viewed = new HashMap<>();
	private final Map<WebSocket, Map<String, Object>> members = new HashMap<>();

	ChatServer(InetSocketAddress address) {
		super(address);
		setReuseAddr(true);
	}

	synchronized int online(String room) {
		Set<WebSocket> s = rooms.get(room);
		return s == null ? 0 : s.size();
	}

	@Override
	public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
		String path = conn.getResourceDescriptor();
		if (!path.startsWith(PREFIX) || path.length() == PREFIX.length()) {
			conn.close(1008, "no such room");
			return;
		}
		String room = path.substring(PREFIX.length());
		conn.setAttachment(room);
		rooms.computeIfAbsent(room, k -> new HashSet<>()).add(conn);
		viewed.merge(room, 1, Integer::sum);
	}

	@Override
	public synchronized void onMessage(WebSocket conn, String message) {
		String room = conn.getAttachment();
		JSONObject in;
		try {
			in = JSON.parseObject(message);
		} catch (RuntimeException e) {
			conn.send("{\"success\":\"false\",\"msg\":\"消息格式错误\",\"code\":\"0\"}");
			return;
		}
		String type = in.getString("msgtype");
		JSONObject body = in.getJSONObject("msgbody");
		if (room == null || body == null || type == null) {
			return;
		}
		if ("3".equals(type)) {
			String who = body.getString("customerid");
			for (Map.Entry<WebSocket, Map<String, Object>> m : members.entrySet()) {
				if (m.getKey() != conn && !"00000000000000".equals(who) && who != null && who.equals(m.getValue().get("customerid"))) {
					m.getKey().send("{\"success\":\"false\",\"msg\":\"您的账号已在另一台手机上登录\",\"code\":\"-1\"}");
				}
			}
			members.put(conn, body);
		} else if ("2".equals(type)) {
			body.putIfAbsent("msgcodetype", "1");
			body.putIfAbsent("message", "送出了礼物");
		} else if (!"1".equals(type) && !"8".equals(type)) {
			return;
		}
		broadcast(room, type, in.getString("priority"), body);
		if ("3".equals(type)) {
			counters(room);
		}
	}

	@Override
	public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
		String room = conn.getAttachment();
		Set<WebSocket> s = room == null ? null : rooms.get(room);
		if (s != null && s.remove(conn)) {
			Map<String, Object> who = members.remove(conn);
			if (who != null) {
				broadcast(room, "4", "1", who);
			}
			counters(room);
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		System.out.println("[server] chat: " + ex);
	}

	@Override
	public void onStart() {
	}

	private void counters(String room) {
		Map<String, Object> c = new HashMap<>();
		c.put("viewed", String.valueOf(viewed.getOrDefault(room, 0)));
		c.put("online", String.valueOf(online(room)));
		broadcast(room, "5", "1", c);
	}

	private void broadcast(String room, String type, String priority, Map<String, Object> body) {
		Map<String, Object> frame = new java.util.LinkedHashMap<>();
		frame.put("msgtype", type);
		frame.put("priority", priority == null ? "1" : priority);
		frame.put("msgbody", body);
		String text = ReplacementServer.json(frame);
		for (WebSocket c : rooms.getOrDefault(room, new HashSet<>())) {
			if (c.isOpen()) {
				c.send(text);
			}
		}
	}
}
