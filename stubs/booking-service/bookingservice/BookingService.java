/*
 * STAND-IN for the car parks' booking web service, which can't be had here. It is not the real
 * service: a small working replacement, written from the app's calls, that runs in the same JVM on
 * 127.0.0.1 and a free port. It reads its data (parks, types, rates, places, services, coupons,
 * airlines, terminals, privacy text, address) from booking-service.json beside it, keeps bookings
 * and users in memory, and computes every answer from that data and the request.
 */
package bookingservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingService {

	/** year/month/day, T, then a time typed as "HH:mm" or "HH : mm", with or without ":00". */
	private static final Pattern DATE = Pattern.compile("(\\d+)/(\\d+)/(\\d+)\\s*T\\s*(\\d+)\\s*:\\s*(\\d+)");
	private static final Pattern PARK_CALL = Pattern.compile("/parks/([^/]+)/Service\\.svc/(\\w+)");
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

	private final HttpServer server;
	private final JSONObject data;
	private final List<Booking> bookings = new ArrayList<Booking>();
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private int lastNumber = 1000;

	private static class Booking {
		String park, parkType, userCode;
		LocalDateTime from, to;
		JSONObject shown;
	}

	private BookingService() throws IOException, JSONException {
		try (InputStream in = BookingService.class.getResourceAsStream("/booking-service.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	/** Starts a new service with no bookings and no users. */
	public static BookingService start() throws IOException, JSONException {
		BookingService service = new BookingService();
		service.server.start();
		return service;
	}

	/** Where the park list is asked for: the value for Constant.Initial_url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/services/Service.svc/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Object reply;
		try {
			// A POST carries its parameters as a form body; Login and Register take the credentials
			// only that way, never in the URL.
			boolean post = exchange.getRequestMethod().equals("POST");
			String path = exchange.getRequestURI().getPath();
			String raw = post ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
			reply = !post && path.matches(".*/(Login|Register)") ? null : answer(path, query(raw));
		} catch (Exception e) {
			reply = null;
		}
		byte[] body = (reply == null ? "Not found" : reply.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply == null ? "text/plain" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** The reply to one call, or null for an unknown path. */
	private Object answer(String path, Map<String, String> p) throws JSONException {
		if (path.equals("/services/Service.svc/GetParkList")) {
			JSONArray parks = new JSONArray();
			for (JSONObject park : list(data.getJSONArray("Parks"))) {
				String base = url().replace("/services/", "/parks/" + park.getString("Id") + "/");
				parks.put(new JSONObject().put("Name", park.getString("Name")).put("ServiceUrl", base.substring(0, base.length() - 1)));
			}
			return parks;
		}
		Matcher m = PARK_CALL.matcher(path);
		JSONObject park = m.matches() ? find(data.getJSONArray("Parks"), "Id", m.group(1)) : null;
		if (park == null) {
			return null;
		}
		String id = park.getString("Id");
		switch (m.group(2)) {
			case "GetParkTypes":
				return codes(park.getJSONArray("ParkTypes"), false);
			case "GetVehicleTypes":
				return codes(data.getJSONArray("VehicleTypes"), false);
			case "GetExtraServices":
				return codes(data.getJSONArray("ExtraServices"), true);
			case "GetTerminals":
				return codes(data.getJSONArray("Terminals"), false);
			case "GetAirlines":
				return ok().put("Airlines", codes(data.getJSONArray("Airlines"), false));
			case "GetPrivacy":
				return ok().put("Text", data.getString("Privacy"));
			case "GetWhereWeAre":
				return ok().put("Address", park.getString("Address")).put("Phone", park.getString("Phone"))
						.put("Latitude", park.getDouble("Latitude")).put("Longitude", park.getDouble("Longitude"));
			case "GetTotalDays":
				return totalDays(p);
			case "GetTotalPrice":
				return totalPrice(park, p);
			case "CheckAvailability": {
				JSONObject type = find(park.getJSONArray("ParkTypes"), "Code", p.get("ParkType"));
				LocalDateTime from = date(p.get("FromDate")), to = date(p.get("ToDate"));
				if (type == null || from == null || to == null) {
					return failed();
				}
				return ok().put("Available", placeLeft(id, type, from, to) ? "True" : "False");
			}
			case "Book":
				return book(park, p);
			case "GetBookingHistory": {
				JSONArray list = new JSONArray();
				for (Booking b : bookings) {
					if (b.park.equals(id) && !b.userCode.isEmpty() && b.userCode.equals(p.get("UserCode"))) {
						list.put(b.shown);
					}
				}
				return ok().put("Bookings", list);
			}
			case "ShuttleCall":
				for (Booking b : bookings) {
					if (b.park.equals(id) && b.shown.getString("Number").equals(p.get("BookingNumber"))) {
						b.shown.put("ShuttleCalled", "True");
						return ok();
					}
				}
				return failed();
			case "Register": {
				String email = given(p, "Email");
				if (email.isEmpty() || given(p, "Password").isEmpty() || users.containsKey(email.toLowerCase(Locale.ROOT))) {
					return failed();
				}
				JSONObject user = new JSONObject().put("UserCode", "U" + (users.size() + 1)).put("Password", p.get("Password"))
						.put("User", (given(p, "Firstname") + " " + given(p, "Lastname")).trim());
				for (String field : new String[] { "Email", "Firstname", "Lastname", "PhoneNumber", "Address", "Province", "ZIP", "Country" }) {
					user.put(field, given(p, field));
				}
				users.put(email.toLowerCase(Locale.ROOT), user);
				return login(user);
			}
			case "Login": {
				JSONObject user = users.get(given(p, "UserName").toLowerCase(Locale.ROOT));
				return user != null && user.getString("Password").equals(p.get("Password")) ? login(user) : failed();
			}
			default:
				return null;
		}
	}

	private JSONObject login(JSONObject user) throws JSONException {
		return ok().put("UserCode", user.getString("UserCode")).put("User", user.getString("User"))
				.put("FixedPrice", "0").put("Discount", String.valueOf(data.getInt("RegisteredDiscount")));
	}

	/** The number of 24-hour periods begun between the two dates. */
	private JSONObject totalDays(Map<String, String> p) throws JSONException {
		LocalDateTime from = date(p.get("FromDate")), to = date(p.get("ToDate"));
		if (from == null || to == null || from.toLocalDate().isBefore(LocalDate.now()) || !to.isAfter(from)) {
			return failed();
		}
		return ok().put("TotalDays", days(from, to));
	}

	private static long days(LocalDateTime from, LocalDateTime to) {
		long minutes = Duration.between(from, to).toMinutes();
		return (minutes + 24 * 60 - 1) / (24 * 60);
	}

	private JSONObject totalPrice(JSONObject park, Map<String, String> p) throws JSONException {
		JSONObject type = find(park.getJSONArray("ParkTypes"), "Code", p.get("ParkType"));
		JSONObject vehicle = find(data.getJSONArray("VehicleTypes"), "Code", p.get("VehicleType"));
		if (type == null || vehicle == null) {
			return failed();
		}
		double fixed = number(p, "FixedPrice");
		double price = number(p, "TotalDays") * (fixed > 0 ? fixed : type.getDouble("Rate") * vehicle.getDouble("Factor"));
		if ("VIP".equalsIgnoreCase(p.get("BookingType"))) {
			price = price * (100 - number(p, "Discount")) / 100;
		}
		JSONObject coupons = park.getJSONObject("Coupons");
		String coupon = given(p, "Coupon").toUpperCase(Locale.ROOT);
		if (coupons.has(coupon)) {
			price = price * (100 - coupons.getDouble(coupon)) / 100;
		}
		price = price * (100 - number(p, "CardDiscount")) / 100;
		return ok().put("TotalPrice", String.format(Locale.US, "%.2f", price));
	}

	private JSONObject book(JSONObject park, Map<String, String> p) throws JSONException {
		JSONObject type = find(park.getJSONArray("ParkTypes"), "Code", p.get("ParkType"));
		JSONObject vehicle = find(data.getJSONArray("VehicleTypes"), "Code", p.get("VehicleType"));
		LocalDateTime from = date(p.get("FromDate")), to = date(p.get("ToDate"));
		for (String field : new String[] { "Firstname", "Lastname", "PhoneNumber", "CarPlate" }) {
			if (given(p, field).isEmpty()) {
				return failed();
			}
		}
		if (type == null || vehicle == null || from == null || to == null || !to.isAfter(from)
				|| !placeLeft(park.getString("Id"), type, from, to)) {
			return failed();
		}
		List<String> services = new ArrayList<String>();
		for (String code : given(p, "ExtraServices").split(",")) {
			JSONObject service = find(data.getJSONArray("ExtraServices"), "Code", code.trim());
			if (service != null) {
				services.add(service.getString("Description"));
			}
		}
		Booking b = new Booking();
		b.park = park.getString("Id");
		b.parkType = type.getString("Code");
		b.userCode = given(p, "UserCode");
		b.from = from;
		b.to = to;
		b.shown = new JSONObject().put("Number", String.valueOf(++lastNumber))
				.put("FromDate", from.format(SHOWN)).put("ToDate", to.format(SHOWN))
				.put("TotalPrice", given(p, "TotalPrice")).put("ParkType", type.getString("Description"))
				.put("VehicleType", vehicle.getString("Description")).put("ExtraServices", String.join(", ", services))
				.put("ShuttleCalled", "False");
		for (String field : new String[] { "Firstname", "Lastname", "PhoneNumber", "CarModel", "CarPlate", "CarColor", "TotalPassengers" }) {
			b.shown.put(field, given(p, field));
		}
		bookings.add(b);
		return ok().put("Number", b.shown.getString("Number"));
	}

	/** Whether a place of this type is free for the whole span, given the stored bookings. */
	private boolean placeLeft(String park, JSONObject type, LocalDateTime from, LocalDateTime to) throws JSONException {
		int taken = 0;
		for (Booking b : bookings) {
			if (b.park.equals(park) && b.parkType.equals(type.getString("Code")) && b.from.isBefore(to) && from.isBefore(b.to)) {
				taken++;
			}
		}
		return taken < type.getInt("Places");
	}

	/** Reads a date as the app writes it; out-of-range parts roll over (day 32, hour 24). */
	private static LocalDateTime date(String text) {
		Matcher m = DATE.matcher(text == null ? "" : text.trim());
		if (!m.lookingAt()) {
			return null;
		}
		int[] v = new int[5];
		for (int i = 0; i < 5; i++) {
			v[i] = Integer.parseInt(m.group(i + 1));
		}
		return LocalDateTime.of(v[0], 1, 1, 0, 0).plusMonths(v[1] - 1).plusDays(v[2] - 1).plusHours(v[3]).plusMinutes(v[4]);
	}

	private static JSONArray codes(JSONArray items, boolean withPrice) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject item : list(items)) {
			JSONObject o = new JSONObject().put("Code", item.getString("Code")).put("Description", item.getString("Description"));
			out.put(withPrice ? o.put("Price", item.get("Price")) : o);
		}
		return out;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
		for (JSONObject item : list(items)) {
			if (item.getString(key).equalsIgnoreCase(value == null ? "" : value.trim())) {
				return item;
			}
		}
		return null;
	}

	private static String given(Map<String, String> p, String name) {
		return p.get(name) == null ? "" : p.get(name).trim();
	}

	private static double number(Map<String, String> p, String name) {
		try {
			return Double.parseDouble(given(p, name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("Status", 1);
	}

	private static JSONObject failed() throws JSONException {
		return new JSONObject().put("Status", 0);
	}
}
