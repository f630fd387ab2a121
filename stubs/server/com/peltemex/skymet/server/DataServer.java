package com.peltemex.skymet.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneRules;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands for SkyMet's data server, the app's backend. Every answer is computed from the request
 * and the data file stubs/server/data.json (stations with METAR, TAF and runways, radar frame
 * lists, SIGMETs/AIRMETs, FIR outlines, PIREPs, a wind and cloud/icing grid, webcams, NOTAMs).
 * Times in the data file are hours from the start of the current hour: a key ending in "_h"
 * becomes the key without it, holding that time as yyyy-MM-dd'T'HH:mm:ss'Z', and {pattern:hours}
 * in a text becomes that time in the pattern. Pictures (map tiles, radar frames, webcam,
 * satellite and chart images) are generated PNGs.
 * <p>
 * Start it from a test with {@link #start(int)}, or alone from the project root with main [port]
 * (default 8765).
 */
public class DataServer {

	static final String DATA_FILE = "stubs/server/data.json";
	static final String NOTAM_TIME = "yyyy-MM-dd HH:mm 'UTC'";
	static final List<String> CATEGORIES = Arrays.asList("LIFR", "IFR", "MVFR", "VFR");
	static final Pattern TIME_TOKEN = Pattern.compile("\\{([^{}:]+):(-?[0-9.]+)\\}");

	private final JsonObject data;

	DataServer(JsonObject data) {
		this.data = data;
	}

	/** Loads the data file and answers on localhost:port until stop(0). */
	public static HttpServer start(int port) throws IOException {
		DataServer dataServer;
		try (Reader reader = new FileReader(DATA_FILE)) {
			dataServer = new DataServer(JsonParser.parseReader(reader).getAsJsonObject());
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", dataServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("SkyMet data server on http://localhost:" + port + "/ (Ctrl+C stops it)");
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		int status = 200;
		byte[] body;
		try {
			if (path.startsWith("/img/") || path.startsWith("/tiles/") || path.startsWith("/radar/frame/")) {
				type = "image/png";
				body = png(path);
			} else {
				JsonElement answer = answer(path, query(exchange.getRequestURI().getRawQuery()),
						"http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
				status = answer == null ? 404 : 200;
				body = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			type = "text/plain; charset=utf-8";
			status = 400;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The JSON answer to one request; null (404) for an unknown path, station, PIREP or FIR. */
	JsonElement answer(String path, Map<String, String> q, String base) {
		Instant now = Instant.now(), hour = now.truncatedTo(ChronoUnit.HOURS);
		Instant t = q.containsKey("t") ? time(q.get("t")) : now;
		JsonArray list = new JsonArray();
		switch (path) {
			case "/weather/detail": {
				JsonObject station = find("stations", "icao", q.get("C").split(",")[0]);
				return station == null ? null : obj("stationWeather", detail(station, hour, now));
			}
			case "/stations/summary": // the stations in the box
				for (JsonElement e : data.getAsJsonArray("stations")) {
					JsonObject s = render(e, hour).getAsJsonObject();
					if (inBox(num(s, "lat"), num(s, "lon"), q))
						list.add(summary(s, q.containsKey("t") ? t : null));
				}
				return obj("weatherSummary", list);
			case "/stations/search": { // code or name starts with the text
				String text = q.get("q").toUpperCase(Locale.ROOT);
				for (JsonElement e : data.getAsJsonArray("stations")) {
					JsonObject s = e.getAsJsonObject();
					if (str(s, "icao").startsWith(text) || (s.has("iata") && str(s, "iata").startsWith(text))
							|| str(s, "stationName").toUpperCase(Locale.ROOT).startsWith(text))
						list.add(obj("c", s.get("icao"), "n", s.get("stationName"), "ctry", s.get("ctry"), "lat", s.get("lat"), "lon", s.get("lon")));
				}
				return obj("searchStation", list);
			}
			case "/radar/urls": {
				String icao = q.get("C").split(",")[0];
				JsonObject radar = data.getAsJsonObject("radars").getAsJsonObject(icao);
				return radar == null ? null : obj("radarUrls", radar(icao, radar, now, base));
			}
			case "/airsigmets": { // in the box, at the flight level, in force at the slider time
				int ft = Integer.parseInt(q.get("fl")) * 100;
				for (JsonElement e : data.getAsJsonArray("airsigmets")) {
					JsonObject a = render(e, hour).getAsJsonObject();
					JsonObject altitude = a.has("altitude") ? a.getAsJsonObject("altitude") : new JsonObject();
					if ((!altitude.has("@min_ft_msl") || num(altitude, "@min_ft_msl") <= ft)
							&& (!altitude.has("@max_ft_msl") || num(altitude, "@max_ft_msl") >= ft)
							&& validIn(a, t, t) && overlapsBox(outline(a), q))
						list.add(a);
				}
				return obj("AIRSIGMET", list);
			}
			case "/airsigmets/detail": // in force between from and to, containing the tapped point
				for (JsonElement e : data.getAsJsonArray("airsigmets")) {
					JsonObject a = render(e, hour).getAsJsonObject();
					if (validIn(a, time(q.get("from")), time(q.get("to"))) && contains(outline(a), d(q, "lat"), d(q, "lon")))
						list.add(a);
				}
				return obj("AIRSIGMET", list);
			case "/fir":
				return find("firs", "id", q.get("id"));
			case "/pireps": // in the box; AIREPs only when asked for
				for (JsonElement e : data.getAsJsonArray("pireps")) {
					JsonObject p = e.getAsJsonObject(), d = p.getAsJsonObject("detail");
					String type = str(d, "report_type");
					if (!inBox(num(p, "lat"), num(p, "lon"), q) || (type.equals("AIREP") && "false".equals(q.get("airep"))))
						continue;
					String hazard = d.has("turbulence_condition") ? "turbulence" : d.has("icing_condition") ? "icing" : null;
					list.add(obj("id", p.get("id"), "lat", p.get("lat"), "lon", p.get("lon"), "alt", d.get("altitude_ft_msl"),
							"ptype", str(d, "raw_text").contains(" UUA ") ? "Urgent PIREP" : type,
							"thread", hazard == null ? null : hazard.equals("turbulence") ? "TURB" : "ICE",
							"sev", hazard == null ? null : str(list(d.get(hazard + "_condition")).get(0).getAsJsonObject(), "@" + hazard + "_intensity").substring(0, 3)));
				}
				return obj("pirepSummary", list);
			case "/pireps/detail": {
				JsonObject p = find("pireps", "id", q.get("id"));
				return p == null ? null : render(p.get("detail"), hour);
			}
			case "/cloudice": // the cloudy grid cells in the box at the level
			case "/wind": { // the grid points in the box at the level
				JsonObject grid = data.getAsJsonObject("grid"), level = level(Integer.parseInt(q.get("fl")));
				for (JsonObject point : gridPoints(level))
					if (inBox(num(point, "lat"), num(point, "lon"), q) && (path.equals("/wind") || num(point, "CMR") > 0))
						list.add(point);
				return path.equals("/wind")
						? obj("date", fmt("yyyy-MM-dd HH:mm:ss", t), "deltaLat", grid.get("delta"), "deltaLon", grid.get("delta"), "level", level.get("fl"), "forecasts", list)
						: obj("deltaLat", grid.get("delta"), "deltaLon", grid.get("delta"), "forecasts", list);
			}
			case "/slider": // the grid point nearest to the position, at the level
				return gridPoints(level(Integer.parseInt(q.get("fl")))).stream()
						.min(Comparator.comparingDouble(p -> km(d(q, "lat"), d(q, "lon"), num(p, "lat"), num(p, "lon")))).orElse(null);
			case "/webcams": { // within 100 km of the position, nearest first
				List<JsonObject> near = new ArrayList<>();
				for (JsonElement e : data.getAsJsonArray("webcams")) {
					JsonObject w = e.getAsJsonObject();
					String id = str(w, "id");
					if (km(d(q, "lat"), d(q, "lon"), num(w, "latitude"), num(w, "longitude")) <= 100)
						near.add(obj("title", w.get("title"), "city", w.get("city"), "latitude", w.get("latitude"), "longitude", w.get("longitude"),
								"last_update", String.valueOf(now.getEpochSecond() - w.get("age_min").getAsLong() * 60),
								"toenail_url", base + "img/webcam_" + id + "_thumb.png", "preview_url", base + "img/webcam_" + id + "_preview.png"));
				}
				near.sort(Comparator.comparingDouble(w -> km(d(q, "lat"), d(q, "lon"), num(w, "latitude"), num(w, "longitude"))));
				near.forEach(list::add);
				return obj("status", "ok", "webcams", obj("count", String.valueOf(list.size()), "webcam", list));
			}
			case "/notams": // the station's NOTAMs, as issued or (report=1) as report
				for (JsonElement e : data.getAsJsonArray("notams"))
					if (str(e.getAsJsonObject(), "icao").equals(q.get("C")))
						list.add(notam(e.getAsJsonObject(), hour, "1".equals(q.get("report"))));
				return obj("updateTime", fmt(NOTAM_TIME, now), "notamsList", list);
			default:
				return null;
		}
	}

	/**
	 * The station with what the server works out: flight category, humidity, pressure and density
	 * altitude, freezing level, radar, time zone and daylight saving, local time, sun and moon.
	 */
	JsonObject detail(JsonObject station, Instant hour, Instant now) {
		JsonObject s = render(station, hour).getAsJsonObject(), metar = s.getAsJsonObject("metar");
		ZoneId zone = ZoneId.of(s.remove("tz").getAsString());
		ZoneRules rules = zone.getRules();
		DateTimeFormatter local = DateTimeFormatter.ofPattern("HH:mm").withZone(zone);
		metar.addProperty("flight_category", category(metar));
		double t = num(metar, "temp_c"), td = num(metar, "dewpoint_c"), elvFt = num(s, "elv") / 0.3048;
		double pAlt = elvFt + (29.92 - num(metar, "altim_in_hg")) * 1000;
		s.addProperty("rh", Math.round(100 * Math.exp(17.625 * td / (243.04 + td) - 17.625 * t / (243.04 + t))));
		s.addProperty("pAlt", Math.round(pAlt));
		s.addProperty("dAlt", Math.round(pAlt + 120 * (t - (15 - 2 * elvFt / 1000))));
		// flight level of 0 C above the station at the standard lapse of 2 C per 1000 ft
		s.addProperty("fl_isa", Math.max(0, Math.round((elvFt + t * 500) / 100)));
		s.addProperty("hasRadar", data.getAsJsonObject("radars").has(str(s, "icao")) ? "1" : "0");
		int offset = rules.getStandardOffset(now).getTotalSeconds() / 60;
		s.addProperty("timeZone", String.format(Locale.ROOT, "UTC %s%d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60));
		s.addProperty("dst", rules.isDaylightSavings(now) ? "Currently Observed" : "Not Observed");
		s.addProperty("locTime", local.format(now));
		s.addProperty("utcTime", fmt("HH:mm", now));
		Instant[] sun = sun(num(s, "lat"), num(s, "lon"), now);
		s.addProperty("srt_utc", fmt("HH:mm", sun[0]));
		s.addProperty("srt_local", local.format(sun[0]));
		s.addProperty("sst_utc", fmt("HH:mm", sun[1]));
		s.addProperty("sst_local", local.format(sun[1]));
		Instant[] moon = moon(num(s, "lat"), num(s, "lon"), now, zone);
		for (int i = 0; i < 2; i++)
			if (moon[i] != null) {
				s.addProperty(i == 0 ? "mrt_utc" : "mst_utc", fmt("HH:mm", moon[i]));
				s.addProperty(i == 0 ? "mrt_local" : "mst_local", local.format(moon[i]));
			}
		// days since the new moon of 2000-01-06 18:14 UTC, in synodic months
		s.addProperty("mPhaseD", String.format(Locale.ROOT, "%.1f", ((now.getEpochSecond() - 947182440L) / 86400.0) % 29.530589));
		return s;
	}

	/**
	 * A station's map marker from its METAR, or at time t from the TAF's base or FM group in force
	 * then: weather code, wind, visibility, category index (1 LIFR to 4 VFR) and ceiling.
	 */
	static JsonObject summary(JsonObject s, Instant t) {
		JsonObject wx = s.getAsJsonObject("metar");
		String reportDate = str(wx, "observation_time"), code = null;
		if (t != null && s.has("taf"))
			for (JsonElement e : list(s.getAsJsonObject("taf").get("forecast"))) {
				JsonObject f = e.getAsJsonObject();
				if ((!f.has("change_indicator") || str(f, "change_indicator").equals("FM"))
						&& !t.isBefore(Instant.parse(str(f, "fcst_time_from"))) && t.isBefore(Instant.parse(str(f, "fcst_time_to")))) {
					wx = f;
					reportDate = iso(t);
				}
			}
		for (String c : new String[] {"TS", "FZ", "GR", "FG", "SN"})
			if (code == null && wx.has("wx_string") && str(wx, "wx_string").contains(c))
				code = c;
		return obj("id", s.get("icao"), "c", s.get("icao"), "lat", s.get("lat"), "lon", s.get("lon"), "wx", code,
				"ws", str(wx, "wind_speed_kt"), "wd", str(wx, "wind_dir_degrees"), "wg", str(wx, "wind_gust_kt"),
				"v", str(wx, "visibility_statute_mi"), "reportDate", reportDate,
				"r", String.valueOf(CATEGORIES.indexOf(category(wx)) + 1), "cl", String.valueOf(ceiling(wx)));
	}

	/** LIFR, IFR, MVFR or VFR from visibility (statute miles) and ceiling, as the app's TAF decoder rates them. */
	static String category(JsonObject wx) {
		double vis = wx.has("visibility_statute_mi") ? num(wx, "visibility_statute_mi") : 10;
		int ceiling = ceiling(wx);
		return vis < 1 || ceiling < 500 ? "LIFR" : vis < 3 || ceiling < 1000 ? "IFR" : vis < 5 || ceiling < 3000 ? "MVFR" : "VFR";
	}

	/** The lowest broken, overcast or obscured layer or the vertical visibility in feet; 9999 without one. */
	static int ceiling(JsonObject wx) {
		int ceiling = wx.has("vert_vis_ft") ? wx.get("vert_vis_ft").getAsInt() : 9999;
		for (JsonElement e : list(wx.get("sky_condition")))
			if (str(e.getAsJsonObject(), "@sky_cover").matches("BKN|OVC|OVX"))
				ceiling = Math.min(ceiling, e.getAsJsonObject().get("@cloud_base_ft_agl").getAsInt());
		return ceiling;
	}

	/**
	 * A station's radar: one composite picture, or base layers and the last ten frames of each
	 * animated kind, the newest one step before now. A frame's URL carries its time.
	 */
	static JsonObject radar(String icao, JsonObject radar, Instant now, String base) {
		if (radar.has("single"))
			return obj("source", radar.get("source"), "url", base + "img/radar_" + icao + "_composite.png");
		JsonObject urls = obj("source", radar.get("source")), anim = new JsonObject();
		urls.add("nonAnim", obj("url1", base + "img/radar_" + icao + "_map.png", "url2", base + "img/radar_" + icao + "_roads.png"));
		long step = radar.get("step_min").getAsLong() * 60, latest = now.getEpochSecond() / step * step - step;
		for (JsonElement kind : radar.getAsJsonArray("kinds")) {
			JsonObject frames = new JsonObject();
			for (int i = 1; i <= 10; i++)
				frames.addProperty("url" + i, base + "radar/frame/" + icao + "/" + kind.getAsString().substring(0, 3) + "/"
						+ fmt("yyyyMMddHHmm", Instant.ofEpochSecond(latest - (10 - i) * step)) + ".png");
			anim.add(kind.getAsString(), frames);
		}
		urls.add("anim", anim);
		return urls;
	}

	/** A NOTAM with its times; its text as issued (ICAO or US form), or for the report its message alone. */
	static JsonObject notam(JsonObject n, Instant hour, boolean report) {
		String icao = str(n, "icao"), id = render(n.get("id"), hour).getAsString(), text = str(n, "text");
		Instant from = at(hour, num(n, "from_h")), to = n.has("to_h") ? at(hour, num(n, "to_h")) : null;
		String b = fmt("yyMMddHHmm", from), c = to == null ? "PERM" : fmt("yyMMddHHmm", to);
		String raw = str(n, "type").equals("ICAO")
				? id + " NOTAMN Q) " + str(n, "q") + "/" + str(n, "traffic") + " A) " + icao + " B) " + b + " C) " + c + " E) " + text
				: "!" + icao.substring(1) + " " + id + " " + icao.substring(1) + " " + text + " " + b + "-" + c;
		return obj("notamId", id, "ICAO", icao, "type", n.get("type"), "traffic", n.get("traffic"), "description_title", n.get("title"),
				"text", report ? text : raw, "startTimeString", fmt(NOTAM_TIME, from), "endTimeString", to == null ? "PERM" : fmt(NOTAM_TIME, to));
	}

	/** The grid level nearest to the flight level. */
	JsonObject level(int fl) {
		JsonObject best = null;
		for (JsonElement e : data.getAsJsonObject("grid").getAsJsonArray("levels"))
			if (best == null || Math.abs(num(e.getAsJsonObject(), "fl") - fl) < Math.abs(num(best, "fl") - fl))
				best = e.getAsJsonObject();
		return best;
	}

	/** The level's grid points: position, wind, temperature (K), humidity and cloud cover (0 to 1). */
	List<JsonObject> gridPoints(JsonObject level) {
		JsonObject grid = data.getAsJsonObject("grid");
		int cols = grid.get("cols").getAsInt();
		List<JsonObject> points = new ArrayList<>();
		for (int i = 0; i < level.getAsJsonArray("wd").size(); i++)
			points.add(obj("lat", num(grid, "lat0") + i / cols * num(grid, "delta"), "lon", num(grid, "lon0") + i % cols * num(grid, "delta"),
					"wd", level.getAsJsonArray("wd").get(i), "ws", level.getAsJsonArray("ws").get(i), "temp", level.getAsJsonArray("temp").get(i),
					"RH", level.getAsJsonArray("rh").get(i), "CMR", level.getAsJsonArray("cmr").get(i)));
		return points;
	}

	/** A SIGMET/AIRMET's outline as {lat, lon} points: its area, or its FIR's. */
	List<double[]> outline(JsonObject a) {
		JsonElement points = a.has("area") ? a.getAsJsonObject("area").get("point") : find("firs", "id", str(a, "FIRCode")).get("points");
		List<double[]> outline = new ArrayList<>();
		for (JsonElement p : list(points))
			outline.add(new double[] {num(p.getAsJsonObject(), "latitude"), num(p.getAsJsonObject(), "longitude")});
		return outline;
	}

	static boolean overlapsBox(List<double[]> outline, Map<String, String> q) {
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		for (double[] p : outline) {
			minLat = Math.min(minLat, p[0]);
			maxLat = Math.max(maxLat, p[0]);
			minLon = Math.min(minLon, p[1]);
			maxLon = Math.max(maxLon, p[1]);
		}
		return minLat <= d(q, "n") && maxLat >= d(q, "s") && minLon <= d(q, "e") && maxLon >= d(q, "w");
	}

	/** Point in polygon, by counting the edges a ray from the point crosses. */
	static boolean contains(List<double[]> outline, double lat, double lon) {
		boolean inside = false;
		for (int i = 0, j = outline.size() - 1; i < outline.size(); j = i++) {
			double[] a = outline.get(i), b = outline.get(j);
			if ((a[0] > lat) != (b[0] > lat) && lon < (b[1] - a[1]) * (lat - a[0]) / (b[0] - a[0]) + a[1])
				inside = !inside;
		}
		return inside;
	}

	static boolean validIn(JsonObject a, Instant from, Instant to) {
		return !from.isAfter(Instant.parse(str(a, "valid_time_to"))) && !to.isBefore(Instant.parse(str(a, "valid_time_from")));
	}

	static boolean inBox(double lat, double lon, Map<String, String> q) {
		return lat <= d(q, "n") && lat >= d(q, "s") && lon >= d(q, "w") && lon <= d(q, "e");
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lon1, double lat2, double lon2) {
		double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	/** Sunrise and sunset of the day at the position, by the sunrise equation. */
	static Instant[] sun(double lat, double lon, Instant now) {
		double j = Math.floor(now.getEpochSecond() / 86400.0 + 2440587.5 - 2451545.0 + 0.0008) - lon / 360;
		double m = Math.toRadians((357.5291 + 0.98560028 * j) % 360);
		double l = m + Math.toRadians(1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m) + 282.9372);
		double transit = 2451545.0 + j + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * l) - 2440587.5;
		double dec = Math.asin(Math.sin(l) * Math.sin(Math.toRadians(23.44)));
		double w = Math.toDegrees(Math.acos((Math.sin(Math.toRadians(-0.83)) - Math.sin(Math.toRadians(lat)) * Math.sin(dec))
				/ (Math.cos(Math.toRadians(lat)) * Math.cos(dec))));
		return new Instant[] {Instant.ofEpochSecond(Math.round((transit - w / 360) * 86400)), Instant.ofEpochSecond(Math.round((transit + w / 360) * 86400))};
	}

	/**
	 * Moonrise and moonset of the station's local day, where the moon's centre crosses +0.125°
	 * (parallax less refraction and half the disc); null on a day without one.
	 */
	static Instant[] moon(double lat, double lon, Instant now, ZoneId zone) {
		Instant[] times = new Instant[2];
		LocalDate day = now.atZone(zone).toLocalDate();
		long t = day.atStartOfDay(zone).toEpochSecond(), end = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
		double a = moonAltitude(lat, lon, t) - 0.125;
		for (; t < end; t += 600) {
			double b = moonAltitude(lat, lon, t + 600) - 0.125;
			if (a < 0 != b < 0)
				times[a < 0 ? 0 : 1] = Instant.ofEpochSecond(Math.round(t + 600 * a / (a - b)));
			a = b;
		}
		return times;
	}

	/** The moon's geocentric altitude in degrees at epoch second t, from its low-precision orbit. */
	static double moonAltitude(double lat, double lon, long t) {
		double d = t / 86400.0 - 10957.5; // days from 2000-01-01 12:00 UTC
		double m = Math.toRadians(134.963 + 13.064993 * d), f = Math.toRadians(93.272 + 13.22935 * d), e = Math.toRadians(23.44);
		double elongation = Math.toRadians(297.85 + 12.190749 * d), sunAnomaly = Math.toRadians(357.529 + 0.98560028 * d);
		double l = Math.toRadians(218.316 + 13.176396 * d + 6.289 * Math.sin(m) + 1.274 * Math.sin(2 * elongation - m)
				+ 0.658 * Math.sin(2 * elongation) - 0.186 * Math.sin(sunAnomaly)), b = Math.toRadians(5.128 * Math.sin(f));
		double ra = Math.atan2(Math.sin(l) * Math.cos(e) - Math.tan(b) * Math.sin(e), Math.cos(l));
		double dec = Math.asin(Math.sin(b) * Math.cos(e) + Math.cos(b) * Math.sin(e) * Math.sin(l));
		double h = Math.toRadians(280.16 + 360.9856235 * d + lon) - ra, phi = Math.toRadians(lat);
		return Math.toDegrees(Math.asin(Math.sin(phi) * Math.sin(dec) + Math.cos(phi) * Math.cos(dec) * Math.cos(h)));
	}

	/** A copy with the hours of keys ending in "_h" and of {pattern:hours} in texts turned into times. */
	static JsonElement render(JsonElement e, Instant hour) {
		if (e.isJsonObject()) {
			JsonObject out = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet())
				if (entry.getKey().endsWith("_h"))
					out.addProperty(entry.getKey().replaceAll("_h$", ""), iso(at(hour, entry.getValue().getAsDouble())));
				else
					out.add(entry.getKey(), render(entry.getValue(), hour));
			return out;
		}
		if (e.isJsonArray()) {
			JsonArray out = new JsonArray();
			e.getAsJsonArray().forEach(element -> out.add(render(element, hour)));
			return out;
		}
		if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString())
			return e;
		Matcher matcher = TIME_TOKEN.matcher(e.getAsString());
		StringBuffer text = new StringBuffer();
		while (matcher.find())
			matcher.appendReplacement(text, fmt(matcher.group(1), at(hour, Double.parseDouble(matcher.group(2)))));
		return new JsonPrimitive(matcher.appendTail(text).toString());
	}

	/**
	 * A plain picture coloured after its path: a radar frame is a translucent echo on a clear
	 * ground that moves with the frame time, a map tile a light tint, any other picture opaque.
	 */
	static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		int rgb = path.replaceAll("\\d{12}\\.png$", "").hashCode() & 0xffffff;
		if (path.startsWith("/radar/frame/")) {
			int hhmm = Integer.parseInt(path.substring(path.length() - 8, path.length() - 4));
			g.setColor(new Color(rgb | 0xa0000000, true));
			g.fillOval((hhmm / 100 * 60 + hhmm % 100) * 3 % 192, 80, 64, 96);
		} else {
			g.setColor(new Color(rgb | (path.startsWith("/tiles/") ? 0x30000000 : 0xff000000), true));
			g.fillRect(0, 0, 256, 256);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	JsonObject find(String collection, String key, String value) {
		for (JsonElement e : data.getAsJsonArray(collection))
			if (str(e.getAsJsonObject(), key).equals(value))
				return e.getAsJsonObject();
		return null;
	}

	/** An object of key/value pairs, leaving out the pairs whose value is null. */
	static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2)
			if (pairs[i + 1] instanceof JsonElement)
				o.add((String) pairs[i], (JsonElement) pairs[i + 1]);
			else if (pairs[i + 1] instanceof Number)
				o.addProperty((String) pairs[i], (Number) pairs[i + 1]);
			else if (pairs[i + 1] != null)
				o.addProperty((String) pairs[i], pairs[i + 1].toString());
		return o;
	}

	/** A value that is one object or an array of them, as an array. */
	static JsonArray list(JsonElement e) {
		if (e != null && e.isJsonArray())
			return e.getAsJsonArray();
		JsonArray array = new JsonArray();
		if (e != null)
			array.add(e);
		return array;
	}

	static String str(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsString() : null; }

	static double num(JsonObject o, String key) { return o.get(key).getAsDouble(); }

	static double d(Map<String, String> q, String key) { return Double.parseDouble(q.get(key)); }

	static Instant at(Instant hour, double hours) { return hour.plusSeconds(Math.round(hours * 3600)); }

	static String fmt(String pattern, Instant time) {
		return DateTimeFormatter.ofPattern(pattern, Locale.ROOT).withZone(ZoneOffset.UTC).format(time);
	}

	static String iso(Instant time) { return fmt("yyyy-MM-dd'T'HH:mm:ss'Z'", time); }

	/** A time the app sends, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd'T'HH:mm:ss'Z'", UTC. */
	static Instant time(String text) {
		return LocalDateTime.parse(text.replace('T', ' ').replace("Z", ""), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.UTC);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
			if (pair.indexOf('=') > 0)
				q.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
		return q;
	}
}
