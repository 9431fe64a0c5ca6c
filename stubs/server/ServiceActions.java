/*
 * Replaces the backend's city services (part of the replacement server, see ReplacementServer):
 * code tables, service outlets with distance and follow state, traffic-guidance screens, road
 * cameras with their latest snapshots, the phone book, county bodies and the weather.
 */
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.ReplacementServer.Req;

import static server.Backend.list;
import static server.Backend.map;
import static server.Backend.ok;
import static server.Backend.page;
import static server.Backend.rows;
import static server.Backend.str;

final class ServiceActions {

	private final Backend b;

	ServiceActions(Backend b) {
		this.b = b;
		roads();
		directory();
	}

	/** An outlet; distance in metres from (jd, wd), 20000000 when the request has no location. */
	static Map<String, Object> office(Map<String, Object> o, boolean favorite, Req r) {
		Map<String, Object> m = map("ah2701", str(o, "ah2701"), "ah2702", str(o, "ah2702"), "ah2703", str(o, "ah2703"),
				"ah2704", str(o, "ah2704"), "ah2705", str(o, "ah2705"), "ah2706", str(o, "ah2706"), "ah2707", str(o, "ah2707"),
				"ah2708", str(o, "ah2708"), "ah2710", str(o, "ah2710"), "isfavorites", favorite ? "1" : "0", "distance", "20000000");
		try {
			double lon = Double.parseDouble(r.s("jd"));
			double lat = Double.parseDouble(r.s("wd"));
			double dLat = Math.toRadians(Double.parseDouble(str(o, "ah2707")) - lat);
			double dLon = Math.toRadians(Double.parseDouble(str(o, "ah2706")) - lon);
			double a = Math.pow(Math.sin(dLat / 2), 2)
					+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(Double.parseDouble(str(o, "ah2707")))) * Math.pow(Math.sin(dLon / 2), 2);
			m.put("distance", String.format(Locale.ROOT, "%.0f", 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))));
		} catch (NumberFormatException e) {
			// no location
		}
		return m;
	}

	static Map<String, Object> number(Map<String, Object> p) {
		return map("id", str(p, "id"), "dep_name", str(p, "dep_name"), "number", str(p, "number"), "parent_id", str(p, "parent_id"),
				"btn_enable", str(p, "btn_enable"), "abstract", str(p, "abstract"), "picurl", Backend.IMG + "icon.png",
				"btn_order", str(p, "id"));
	}

	private List<Map<String, Object>> offices(Req r, String customerid, String type, String keyword) {
		List<Map<String, Object>> out = new ArrayList<>();
		List<String> followed = b.newsActions.favoriteIds(customerid, "JJDT");
		for (Map<String, Object> o : rows(b.services.getJSONArray("offices"))) {
			if ((type.isEmpty() || type.equals(str(o, "ah2702")))
					&& (keyword.isEmpty() || str(o, "ah2708").contains(keyword) || str(o, "ah2703").contains(keyword))) {
				out.add(office(o, followed.contains(str(o, "ah2701")), r));
			}
		}
		out.sort((x, y) -> str(x, "distance").isEmpty() ? 0 : Double.compare(Double.parseDouble(str(x, "distance")), Double.parseDouble(str(y, "distance"))));
		return out;
	}

	private List<Object> favorites(String customerid, String kind) {
		List<Object> out = new ArrayList<>();
		for (String id : b.newsActions.favoriteIds(customerid, kind)) {
			out.add(map("ab0101", id));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private void roads() {
		b.on("SearchCodePara", r -> {
			List<Object> out = new ArrayList<>();
			List<Object> codes = b.services.getJSONObject("codepara").getJSONArray(r.s("aaa100"));
			for (Map<String, Object> c : rows(codes == null ? new ArrayList<>() : codes)) {
				Map<String, Object> m = map("codeid", str(c, "codeid"), "codename", str(c, "codename"), "codevalue", str(c, "codevalue"),
						"codevaluedesc", str(c, "codevaluedesc"), "isvalid", "1", "createdby", "admin", "createddate", "2025-01-01",
						"createdorg", "衡南县", "modifyby", "admin", "modifydate", "2025-01-01", "modifyorg", "衡南县");
				out.add(m);
			}
			return list(out, out.size());
		});
		b.on("SearchPoliceServiceSite", r -> {
			List<Map<String, Object>> all = offices(r, r.s("customerid"), r.s("ah2702"), "");
			return list(page(all, r, 10), all.size());
		});
		b.on("SearchPoliceServiceSiteByName", r -> {
			List<Map<String, Object>> all = offices(r, r.s("customerid"), "", r.s("searchpara").trim());
			return list(page(all, r, 10), all.size());
		});
		b.on("SearchJtydp", r -> {
			List<Object> datas = new ArrayList<>();
			String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
			for (Map<String, Object> road : rows(b.services.getJSONArray("jtyd"))) {
				List<Object> pics = new ArrayList<>();
				for (Map<String, Object> p : rows((List<Object>) road.get("LIST"))) {
					pics.add(map("YDIMAGE_NAME", str(p, "YDIMAGE_NAME"), "URL", str(p, "URL"), "TIME", time));
				}
				datas.add(map("ROAD_NAME", str(road, "ROAD_NAME"), "ROAD_NAME_COUNT", String.valueOf(pics.size()), "LIST", pics));
			}
			Map<String, Object> m = ok("");
			m.put("datas", datas);
			m.put("root", favorites(r.s("customerid"), "JTYD"));
			return m;
		});
		b.on("SearchSjlkjkroad", r -> {
			List<Object> datas = new ArrayList<>();
			for (Map<String, Object> road : rows(b.services.getJSONArray("lksj"))) {
				datas.add(map("JK_ROAD", str(road, "JK_ROAD"), "JK_ROAD_COUNT", String.valueOf(((List<?>) road.get("cams")).size())));
			}
			Map<String, Object> m = ok("");
			m.put("datas", page(datas, r, 999));
			m.put("total", datas.size());
			m.put("root", favorites(r.s("customerid"), "LKSJ"));
			return m;
		});
		b.on("SearchSjlk", r -> {
			// the cameras' latest snapshots, taken every five minutes
			LocalDateTime t = LocalDateTime.now().withSecond(0).withNano(0);
			String stamp = t.withMinute(t.getMinute() / 5 * 5).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
			List<Object> datas = new ArrayList<>();
			for (Map<String, Object> road : rows(b.services.getJSONArray("lksj"))) {
				if (r.s("jk_road").isEmpty() || r.s("jk_road").equals(str(road, "JK_ROAD"))) {
					int i = 0;
					for (Object cam : (List<?>) road.get("cams")) {
						String url = "http://media.example:8686/road/" + stamp + "_road.png";
						datas.add(map("JKIMAGE_NAME", cam, "JK_ROAD", str(road, "JK_ROAD"), "JKIMAGE_PICURL", url, "url", url, "id", String.valueOf(++i)));
					}
				}
			}
			Map<String, Object> m = ok("");
			m.put("datas", page(datas, r, 999));
			m.put("total", datas.size());
			return m;
		});
	}

	@SuppressWarnings("unchecked")
	private void directory() {
		b.on("searchNumber", r -> {
			String q = r.s("querycondition").trim();
			String parent = r.s("parent_id").isEmpty() ? "0" : r.s("parent_id");
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> p : rows(b.services.getJSONArray("phonebook"))) {
				boolean match = q.isEmpty() ? parent.equals(str(p, "parent_id"))
						: !str(p, "number").isEmpty() && (str(p, "dep_name").contains(q) || str(p, "number").contains(q) || str(p, "abstract").contains(q));
				if (match) {
					out.add(number(p));
				}
			}
			return list(out, out.size());
		});
		b.on("child_companyclassify", r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : rows(b.services.getJSONArray("companies"))) {
				if (r.s("classify").isEmpty() || r.s("classify").equals(str(c, "classify"))) {
					out.add(map("zzhid", str(c, "zzhid"), "zzhname", str(c, "zzhname"), "zzhpic", Backend.IMG + "icon.png", "web_link", "",
							"intro", str(c, "intro"), "classify", str(c, "classify")));
				}
			}
			return list(out, out.size());
		});
		b.on("SearchWeatherByCity", r -> {
			Map<String, Object> w = b.services.getJSONObject("weather");
			List<Object> days = new ArrayList<>();
			LocalDate d = LocalDate.now();
			for (Map<String, Object> day : rows((List<Object>) w.get("days"))) {
				String date = "周" + "日一二三四五六".charAt(d.getDayOfWeek().getValue() % 7) + " " + d.format(DateTimeFormatter.ofPattern("MM月dd日"));
				if (!str(day, "now").isEmpty()) {
					date += " (实时：" + str(day, "now") + "℃)";
				}
				String pic = "http://weather.example:8686/img/weather/" + str(day, "pic") + ".png";
				days.add(map("date", date, "dayPictureUrl", pic, "nightPictureUrl", pic, "weather", str(day, "weather"),
						"wind", str(day, "wind"), "temperature", str(day, "temperature")));
				d = d.plusDays(1);
			}
			Map<String, Object> m = ok("");
			m.put("error", 0);
			m.put("status", "success");
			m.put("date", LocalDate.now().toString());
			m.put("results", List.of(map("currentCity", "衡南", "pm25", str(w, "pm25"), "index", w.get("index"), "weather_data", days)));
			return m;
		});
	}
}
