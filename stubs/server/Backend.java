/*
 * Replaces the app's backend logic (part of the replacement server, see ReplacementServer): the seed
 * records from stubs/server/data, the state that writes change (accounts, SMS codes, messages,
 * points), and the actions of accounts, messages, points, orders, versions and system parameters.
 * NewsActions, LiveActions and ServiceActions add the other actions.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import server.ReplacementServer.Req;

final class Backend {

	static final String IMG = "http://media.example:8686/img/";

	final JSONObject news;
	final JSONObject home;
	final JSONObject live;
	final JSONObject services;

	final Map<String, String> sms;
	final Map<String, String> update;
	final Map<String, String> smsType = new HashMap<>();
	final Map<String, byte[]> ossObjects = new ConcurrentHashMap<>();
	final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	ChatServer chat;
	NewsActions newsActions;

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Map<String, String>> messageState = new HashMap<>();
	final List<Map<String, Object>> ledger = new ArrayList<>();
	final List<Map<String, Object>> orders = new ArrayList<>();
	final List<Map<String, Object>> feedback = new ArrayList<>();
	final Map<String, String> pushBindings = new HashMap<>();
	final Map<String, String> paras = new HashMap<>();
	private int seq = 1000;

	private final Map<String, Function<Req, Object>> actions = new HashMap<>();

	static final class User {
		String customerid, userid, telephone = "", username, password = "", fileName = "";
		String compid = "", uuid = "", ac0132 = "", ac0133 = "", liveTitle = "", liveType = "";
		int points = 100;
		LocalDate lastSign;
		int streak;
	}

	@SuppressWarnings("unchecked")
	Backend(Map<String, Object> shared) {
		sms = (Map<String, String>) shared.get("sms");
		shared.putIfAbsent("live", new ConcurrentHashMap<String, String>());
		shared.putIfAbsent("update", new ConcurrentHashMap<String, String>());
		update = (Map<String, String>) shared.get("update");
		news = load("news.json");
		home = load("home.json");
		live = load("live.json");
		services = load("services.json");
		accounts();
		messagesAndPoints();
		new NewsActions(this);
		new LiveActions(this, (Map<String, String>) shared.get("live"));
		new ServiceActions(this);
	}

	private static JSONObject load(String name) {
		byte[] data = ReplacementServer.read(ReplacementServer.HOME.resolve("data").resolve(name));
		if (data == null) {
			throw new IllegalStateException("missing seed data " + name + " (run from the project root)");
		}
		return JSON.parseObject(new String(data, StandardCharsets.UTF_8), Feature.OrderedField);
	}

	void on(String action, Function<Req, Object> f) {
		actions.put(action, f);
	}

	synchronized Object call(String action, Req r) {
		Function<Req, Object> f = actions.get(action);
		return f == null ? null : f.apply(r);
	}

	synchronized String nextId() {
		return String.valueOf(++seq);
	}

	/** A picture: a placeholder of stubs/server/files, an upload, or a snapshot "<time>_<picture>". */
	byte[] file(String name) {
		byte[] b = uploads.get(name);
		if (b == null && !name.contains("..")) {
			b = ReplacementServer.read(ReplacementServer.HOME.resolve("files").resolve(name));
			if (b == null && name.contains("_")) {
				b = ReplacementServer.read(ReplacementServer.HOME.resolve("files").resolve(name.substring(name.lastIndexOf('_') + 1)));
			}
		}
		return b;
	}

	/** The pages the app shows in WebViews: a title and a paragraph. */
	synchronized String page(String name, Req r) {
		List<Object> p = home.getJSONObject("pages").getJSONArray(name);
		String title;
		String text;
		if (p != null) {
			title = (String) p.get(0);
			text = (String) p.get(1);
		} else if (name.equals("subHome.html")) {
			Map<String, Object> c = find(services.getJSONArray("companies"), "zzhid", r.s("subid"));
			title = c == null ? "智慧衡南" : str(c, "zzhname");
			text = c == null ? "" : str(c, "intro");
		} else if (name.equals("news.html")) {
			Map<String, Object> n = find(news.getJSONArray("news"), "ab0101", r.s("ab0101"));
			title = n == null ? "智慧衡南" : str(n, "ab0102");
			text = n == null ? "" : str(n, "ab0107");
		} else {
			title = "智慧衡南";
			text = name;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + text + "</p></body></html>";
	}

	// ---------------------------------------------------------------- helpers

	static String str(Map<String, Object> m, String key) {
		Object o = m == null ? null : m.get(key);
		return o == null ? "" : String.valueOf(o);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> find(List<Object> list, String key, String value) {
		for (Object o : list) {
			if (value.equals(str((Map<String, Object>) o, key))) {
				return (Map<String, Object>) o;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(List<Object> list) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object o : list) {
			out.add((Map<String, Object>) o);
		}
		return out;
	}

	static Map<String, Object> ok(String msg) {
		return map("result", "OK", "success", true, "msg", msg);
	}

	static Map<String, Object> fail(String msg) {
		return map("result", "OK", "success", false, "msg", msg);
	}

	static Map<String, Object> list(List<?> root, int total) {
		Map<String, Object> m = ok("");
		m.put("root", root);
		m.put("total", total);
		return m;
	}

	/** One page of rows, by "start" and "limit" (limit absent: def). */
	static <T> List<T> page(List<T> all, Req r, int def) {
		int start = Math.max(0, r.i("start", 0));
		int limit = r.i("limit", def);
		if (limit <= 0) {
			limit = def;
		}
		return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(all.size(), start + limit)));
	}

	/** Rows after a cursor (rows ordered by descending key; cursor "" = from the top), else by start. */
	static <T extends Map<String, Object>> List<T> cursor(List<T> all, String key, String cursor, Req r, int def) {
		if (cursor.isEmpty()) {
			return page(all, r, def);
		}
		List<T> after = new ArrayList<>();
		for (T m : all) {
			if (compare(str(m, key), cursor) < 0) {
				after.add(m);
			}
		}
		int limit = r.i("limit", def);
		return new ArrayList<>(after.subList(0, Math.min(after.size(), limit <= 0 ? def : limit)));
	}

	static int compare(String a, String b) {
		return a.length() != b.length() ? Integer.compare(a.length(), b.length()) : a.compareTo(b);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	User user(String customerid) {
		return customerid == null ? null : users.get(customerid);
	}

	User byPhone(String phone) {
		for (User u : users.values()) {
			if (!phone.isEmpty() && (phone.equals(u.userid) || phone.equals(u.telephone))) {
				return u;
			}
		}
		return null;
	}

	static String hash(String phone, String password) {
		return ReplacementServer.md5((phone + "z1h2c3s4" + password).getBytes(StandardCharsets.UTF_8));
	}

	/** The user block that ChkLogin, AddCustomer and downloadMyPhoto answer, in the order the login parser reads it. */
	Map<String, Object> userBlock(User u, String msg) {
		Map<String, Object> m = ok(msg);
		m.put("customerid", u.customerid);
		m.put("username", u.username);
		m.put("userid", u.userid);
		m.put("ac0125", String.valueOf(u.points));
		m.put("fileName", u.fileName);
		m.put("ispolice", "0");
		m.put("isclock", LocalDate.now().equals(u.lastSign) ? "1" : "0");
		m.put("isreporter", "0");
		m.put("isinoutmanager", "0");
		m.put("ac0133", u.ac0133);
		m.put("ac0132", u.ac0132);
		m.put("attestationn", "0");
		m.put("graden", u.points >= 500 ? "达人" : "新手");
		m.put("telephone", u.telephone);
		return m;
	}

	void addPoints(User u, int delta, String title, String content) {
		u.points += delta;
		if (title != null) {
			ledger.add(0, map("customerid", u.customerid, "title", title, "Points_type", delta >= 0 ? "1" : "2",
					"points", String.valueOf(u.points), "content", content, "bizdate", now(),
					"reward", String.valueOf(Math.abs(delta)), "bizid", nextId()));
		}
	}

	// ---------------------------------------------------------------- accounts

	private void accounts() {
		on("AddSmsVerifyCode", r -> {
			String phone = r.s("telephone");
			String type = r.s("verifyCodeType");
			if (!phone.matches("1\\d{10}")) {
				return fail("手机号码有误");
			}
			if ("1001".equals(type) && byPhone(phone) != null) {
				return fail("该手机号码已注册");
			}
			if ("1002".equals(type) && byPhone(phone) == null) {
				return fail("该手机号码未注册");
			}
			String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
			sms.put(phone, code);
			smsType.put(phone, type);
			// No SMS is sent. The six-digit code only goes to the server console and is kept with
			// its type, so useCode accepts it once for that phone and purpose. A real SMS gateway
			// would deliver it to the phone.
			System.out.println("[server] SMS to " + phone + ": 验证码 " + code);
			return ok("验证码已发送");
		});
		on("AddCustomer", r -> {
			String phone = r.s("telephone");
			if (byPhone(phone) != null) {
				return fail("该手机号码已注册");
			}
			if (!useCode(phone, "1001", r.s("verifyCode"))) {
				return fail("验证码错误");
			}
			User u = new User();
			u.customerid = String.valueOf(20170000000000L + users.size() + 1);
			u.userid = phone;
			u.telephone = phone;
			u.username = phone;
			u.password = r.s("password");
			u.ac0132 = r.s("suggestcode");
			users.put(u.customerid, u);
			return userBlock(u, "注册成功");
		});
		on("ChkLogin", r -> {
			User u = byPhone(r.s("userid"));
			if (u == null || u.password.isEmpty() || !u.password.equals(r.s("password"))) {
				return fail("用户名或密码错误");
			}
			return userBlock(u, "登录成功");
		});
		on("ChkLoginByOther", r -> {
			User u = null;
			for (User x : users.values()) {
				if (x.compid.equals(r.s("compid")) && x.uuid.equals(r.s("uuid"))) {
					u = x;
				}
			}
			if (r.s("uuid").isEmpty()) {
				return fail("登录失败");
			}
			if (u == null) {
				u = new User();
				u.customerid = String.valueOf(20170000000000L + users.size() + 1);
				u.userid = "";
				u.compid = r.s("compid");
				u.uuid = r.s("uuid");
				u.username = r.s("username").isEmpty() ? "用户" + u.customerid.substring(10) : r.s("username");
				users.put(u.customerid, u);
			}
			Map<String, Object> m = userBlock(u, "登录成功");
			m.put("userId", u.userid);
			m.put("attestation", "0");
			m.put("isinoutmanger", "0");
			m.put("carcount", "0");
			m.put("driverslicensecount", "0");
			return m;
		});
		on("UploadTelephone", r -> {
			User u = user(r.s("customerid"));
			String phone = r.s("telephone");
			if (u == null) {
				return fail("请先登录");
			}
			if (!useCode(phone, "1003", r.s("verifyCode"))) {
				return fail("验证码错误");
			}
			User other = byPhone(phone);
			if (other != null && other != u) {
				return fail("该手机号码已绑定其他账号");
			}
			u.telephone = phone;
			u.userid = phone;
			return ok("绑定成功");
		});
		on("ModCustomer", r -> {
			User u = user(r.s("customerid"));
			if (u == null) {
				return fail("请先登录");
			}
			if (!r.s("newpassword").isEmpty()) {
				if (!u.password.equals(r.s("password"))) {
					return fail("原密码错误");
				}
				u.password = r.s("newpassword");
			}
			if (!r.s("username").isEmpty()) {
				u.username = r.s("username");
			}
			return ok("修改成功");
		});
		on("SendCustomerPwd", r -> {
			User u = byPhone(r.s("telephone"));
			if (u == null || !u.password.equals(hash(u.userid, r.s("password")))) {
				return fail("原密码错误");
			}
			if (r.s("newpassword").length() < 6) {
				return fail("密码长度不能小于6位");
			}
			u.password = hash(u.userid, r.s("newpassword"));
			return ok("密码修改成功");
		});
		on("ModPasswordByVerifyCode", r -> {
			User u = byPhone(r.s("telephone"));
			if (u == null) {
				return fail("该手机号码未注册");
			}
			if (!useCode(r.s("telephone"), "1002", r.s("verifyCode"))) {
				return fail("验证码错误");
			}
			u.password = r.s("newpassword");
			return ok("密码重置成功");
		});
		on("uploadMyPhoto", r -> {
			User u = user(r.s("customerid"));
			if (u == null || r.files.isEmpty()) {
				return fail("上传头像失败");
			}
			String field = r.files.keySet().iterator().next();
			String name = r.fileNames.get(field);
			uploads.put(name, r.files.get(field));
			u.fileName = "/upload/" + name;
			Map<String, Object> m = ok("上传成功");
			m.put("ac0125", String.valueOf(u.points));
			return m;
		});
		on("downloadMyPhoto", r -> {
			User u = user(r.s("customerid"));
			byte[] b = uploads.get(r.s("fileName"));
			if (b == null && u != null && !u.fileName.isEmpty()) {
				b = uploads.get(u.fileName.substring(u.fileName.lastIndexOf('/') + 1));
			}
			return b != null ? b : file("avatar.png");
		});
		on("AddFeedback", r -> {
			if (r.s("aa0504").trim().isEmpty()) {
				return fail("反馈意见不能为空");
			}
			feedback.add(map("customerid", r.s("customerid"), "aa0504", r.s("aa0504"), "telephone", r.s("telephone"), "time", now()));
			System.out.println("[server] feedback: " + r.s("aa0504"));
			return ok("感谢您的反馈");
		});
		on("SearchMyPara", r -> {
			List<Object> root = new ArrayList<>();
			String[][] kinds = {{"1000", "紧急提醒"}, {"1001", "预约提醒"}, {"1002", "下载提醒"}};
			for (String[] k : kinds) {
				if (r.s("ac1202").isEmpty() || r.s("ac1202").equals(k[0])) {
					String v = paras.get(r.s("customerid") + "/" + k[0]);
					root.add(map("ac1202", k[0], "ac1202_desc", k[1], "ac1203", v == null ? "" : v));
				}
			}
			return list(root, root.size());
		});
		on("UpdateMyPara", r -> {
			paras.put(r.s("customerid") + "/" + r.s("ac1202"), r.s("ac1203"));
			return ok("设置成功");
		});
		on("choosePush", r -> {
			pushBindings.put(r.s("customerid"), r.s("y0102") + "/" + r.s("y0103"));
			return ok("绑定成功");
		});
		on("UnRegYunMSG", r -> {
			pushBindings.remove(r.s("customerid"));
			return ok("解绑成功");
		});
	}

	private boolean useCode(String phone, String type, String code) {
		if (code.isEmpty() || !code.equals(sms.get(phone)) || !type.equals(smsType.get(phone))) {
			return false;
		}
		sms.remove(phone);
		return true;
	}

	// ---------------------------------------------------------------- messages, points, orders, versions

	/** One message with this customer's received / seen times; null when the customer deleted it. */
	private Map<String, Object> message(Map<String, Object> seed, String customerid) {
		Map<String, String> st = messageState.get(customerid + "/" + str(seed, "messagepushseq"));
		if (st != null && st.containsKey("deleted")) {
			return null;
		}
		Map<String, Object> m = new LinkedHashMap<>(seed);
		m.put("apprecvtime", st == null || st.get("recv") == null ? "" : st.get("recv"));
		m.put("seetime", st == null || st.get("seen") == null ? "" : st.get("seen"));
		return m;
	}

	List<Map<String, Object>> messages(String customerid, boolean letters) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> seed : rows(home.getJSONArray("messages"))) {
			if ("1001".equals(str(seed, "type_code")) == letters) {
				Map<String, Object> m = message(seed, customerid);
				if (m != null) {
					out.add(m);
				}
			}
		}
		out.sort((a, b) -> compare(str(b, "messagepushseq"), str(a, "messagepushseq")));
		return out;
	}

	private void messagesAndPoints() {
		on("SearchMyMessage", r -> {
			List<Map<String, Object>> all = messages(r.s("customerid"), false);
			return list(cursor(all, "messagepushseq", r.s("ab0302"), r, 10), all.size());
		});
		on("stationletterList", r -> {
			List<Map<String, Object>> all = messages(r.s("customerid"), true);
			return list(cursor(all, "messagepushseq", r.s("ab0302"), r, 10), all.size());
		});
		on("UpdateMyMessage", r -> {
			String type = r.s("updatetype");
			List<String> seqs = Arrays.asList(r.s("messagepushseq").split(","));
			for (Map<String, Object> seed : rows(home.getJSONArray("messages"))) {
				String s = str(seed, "messagepushseq");
				if (seqs.contains("-1") || seqs.contains(s)) {
					Map<String, String> st = messageState.computeIfAbsent(r.s("customerid") + "/" + s, k -> new HashMap<>());
					if (type.contains("1")) {
						st.putIfAbsent("recv", now());
					}
					if (type.contains("2")) {
						st.putIfAbsent("seen", now());
					}
					if (type.contains("3")) {
						st.put("deleted", now());
					}
				}
			}
			return ok("操作成功");
		});
		on("StopTodayMyBusReserve", r -> ok("今日已不再提醒"));
		on("AddSignin", r -> {
			User u = user(r.s("Customerid"));
			if (u == null) {
				return fail("请先登录");
			}
			LocalDate today = LocalDate.now();
			if (today.equals(u.lastSign)) {
				return fail("今天已经签到过了");
			}
			u.streak = today.minusDays(1).equals(u.lastSign) ? u.streak + 1 : 1;
			u.lastSign = today;
			addPoints(u, 5, null, null);
			Map<String, Object> m = ok("签到成功");
			m.put("ac0125", String.valueOf(u.points));
			return m;
		});
		on("findcedit", r -> {
			User u = user(r.s("customerid"));
			if (u == null) {
				return list(new ArrayList<>(), 0);
			}
			boolean signed = u.lastSign != null && !u.lastSign.isBefore(LocalDate.now().minusDays(1));
			return list(List.of(map("cedit", String.valueOf(u.points), "signifrequency", String.valueOf(signed ? u.streak : 0))), 1);
		});
		on("searchetask", r -> {
			User u = user(r.s("customerid"));
			Map<String, Object> root = new LinkedHashMap<>();
			for (String kind : new String[] {"daily", "forever"}) {
				List<Object> tasks = new ArrayList<>();
				for (Map<String, Object> t : rows(home.getJSONObject("tasks").getJSONArray(kind))) {
					int make = 0;
					if (u != null && "signin".equals(str(t, "kind"))) {
						make = LocalDate.now().equals(u.lastSign) ? 1 : 0;
					} else if (u != null && "comment".equals(str(t, "kind"))) {
						make = Math.min(Integer.parseInt(str(t, "total")), NewsActions.commentsToday(this, u.customerid));
					} else if (u != null && "avatar".equals(str(t, "kind"))) {
						make = u.fileName.isEmpty() ? 0 : 1;
					}
					tasks.add(map("taskid", str(t, "taskid"), "task_content", str(t, "task_content"), "reward", str(t, "reward"),
							"total", str(t, "total"), "make", String.valueOf(make), "url", str(t, "url")));
				}
				root.put(kind, tasks);
			}
			Map<String, Object> m = ok("");
			m.put("root", root);
			return m;
		});
		on("zhdRecord", r -> {
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> row : ledger) {
				if (str(row, "customerid").equals(r.s("customerid"))) {
					mine.add(row);
				}
			}
			return list(cursor(mine, "bizid", r.s("doparams2"), r, 10), mine.size());
		});
		on("SearchRecharge", r -> list(home.getJSONArray("recharge"), home.getJSONArray("recharge").size()));
		on("AddZF", r -> {
			User u = user(r.s("customerid"));
			Map<String, Object> item = find(home.getJSONArray("recharge"), "rechargeid", r.s("rechargeid"));
			if (u == null) {
				return fail("请先登录");
			}
			if (item == null) {
				return fail("请选择充值金额");
			}
			// an unpaid order (ZFSuccess marks it paid), and the WeChat prepay request the app hands to WeChat
			String tradeno = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + nextId();
			orders.add(map("tradeno", tradeno, "customerid", u.customerid, "payid", tradeno, "paytype", "wx",
					"title", str(item, "rechargename"), "payfee", str(item, "rechargefee"), "paid", "0", "paytime", ""));
			// The prepay id is made here from the local trade number instead of coming from WeChat
			// Pay's unified-order service, so WeChat would not know it. The signature takes WeChat
			// Pay's MD5 form: the fields in key order as key=value pairs joined by '&', then the
			// merchant key, upper-cased.
			Map<String, Object> req = map("partnerid", "1000000001", "prepayid", "wx" + tradeno,
					"noncestr", Long.toHexString(ThreadLocalRandom.current().nextLong()),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
			StringBuilder text = new StringBuilder();
			for (String k : new String[] {"noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
				text.append(k).append('=').append(req.get(k)).append('&');
			}
			req.put("sign", ReplacementServer.md5(text.append("key=merchantkey").toString().getBytes(StandardCharsets.UTF_8)).toUpperCase());
			req.put("out_trade_no", tradeno);
			return list(List.of(req), 1);
		});
		on("CheckZF", r -> {
			List<Object> paid = new ArrayList<>();
			int sum = 0;
			for (Map<String, Object> o : orders) {
				if (str(o, "customerid").equals(r.s("customerid")) && "1".equals(str(o, "paid")) && str(o, "paytime").startsWith(r.s("year"))) {
					paid.add(map("payid", str(o, "payid"), "paytype", str(o, "paytype"), "title", str(o, "title"),
							"paytime", str(o, "paytime"), "payfee", str(o, "payfee")));
					sum += Integer.parseInt(str(o, "payfee"));
				}
			}
			Map<String, Object> m = ok("");
			m.put("total", paid.size());
			m.put("root", map("payallfee", String.valueOf(sum), "paynum", page(paid, r, 10)));
			return m;
		});
		on("ZFSuccess", r -> {
			User u = user(r.s("customerid"));
			for (Map<String, Object> o : orders) {
				if (u != null && str(o, "tradeno").equals(r.s("tradeno")) && !"1".equals(str(o, "paid"))) {
					o.put("paid", "1");
					o.put("paytime", now());
					addPoints(u, Integer.parseInt(str(o, "payfee")) * 10, null, null);
					return ok(String.valueOf(u.points));
				}
			}
			return fail("订单不存在或未支付");
		});
		on("SearchAppStartPicList", r -> list(home.getJSONArray("startpics"), home.getJSONArray("startpics").size()));
		on("SearchSysParaValue", r -> {
			String v = home.getJSONObject("syspara").getString(r.s("paracode"));
			return list(v == null ? List.of() : List.of(map("paravalue", v)), v == null ? 0 : 1);
		});
		on("RetrieveParaDetail", r -> {
			Map<String, Object> m = ok("");
			m.put("paradetail", str(home.getJSONObject("syspara"), r.s("paracode")));
			return m;
		});
		on("SearchVersion", r -> {
			Map<String, Object> m = ok("");
			m.putAll(home.getJSONObject("version"));
			return m;
		});
		on("Verdictversion", r -> {
			JSONObject v = home.getJSONObject("version");
			return list(List.of(map("vnum", v.getString("vnum"), "cts", update.getOrDefault("cts", v.getString("cts")))), 1);
		});
		// the update check of the Pgyer stand-in: the newest published build
		on("PgyerCheck", r -> {
			JSONObject v = home.getJSONObject("version");
			return map("versionCode", v.getString("versionCode"), "versionName", v.getString("version"),
					"downloadURL", v.getString("downloadurl"), "releaseNote", v.getString("releaseNote"));
		});
		on("DoReg", r -> ok("记录成功"));
	}
}
