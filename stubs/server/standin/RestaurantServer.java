/*
 * Stand-in for the restaurant server that the app's utils/Apis.java talks to, written for this
 * project. It answers POST /api/B_Pub_<Name>.php (form fields in, JSON out) from state kept in
 * memory, and serves the menu database (built at start from menu.sql) at /db/menu.db.
 * Answers: status "1" with data (a JSON array), "0" with msg (refused), "-1" with msg (the
 * PassToken is unknown or ended).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class RestaurantServer {

	/** An open table (DocType "1", one or more desks) or takeaway (DocType "2") with its lines. */
	static class Order {
		int id;
		String token, docType, menuId, note, takeDate, pastoTime;
		List<String[]> desks = new ArrayList<>(); // {HallClassId, DeskId}
		int takeaway, adult, child;
		JSONArray lines = new JSONArray();

		double amount() {
			double sum = 0;
			for (int i = 0; i < lines.length(); i++) {
				sum += lines.optJSONObject(i).optDouble("Total", 0);
			}
			return Math.round(sum * 100) / 100.0;
		}

		String deskIds() {
			StringBuilder sb = new StringBuilder();
			for (String[] d : desks) {
				sb.append(sb.length() > 0 ? "-" : "").append(d[1]);
			}
			return sb.toString();
		}
	}

	private static final String[] TEXT_FIELDS = {"CpflCode", "id_no", "Code", "NameIt", "NameCn", "NameEn", "Property", "Remark"};
	private static final String[] MONEY_FIELDS = {"P_Price", "Iva", "S_Price", "D_Amount", "S_Discount", "T_Price", "Total"};

	private final HttpServer http;
	private final File dbFile;
	private final Map<String, String> passwords = new HashMap<>();   // user -> md5(pass)
	private final Map<String, String> printTypes = new HashMap<>();  // user -> PrintType
	private final Map<String, String> sessions = new HashMap<>();    // PassToken -> user
	private final Map<String, Order> orders = new LinkedHashMap<>(); // doc token -> order
	private int nextDoc = 1, nextTakeaway = 1;
	private volatile String failPath; // requests under it get failCode (see fail)
	private volatile int failCode;
	private final SecureRandom random = new SecureRandom();

	private RestaurantServer(int port, int printerPort) throws Exception {
		passwords.put("demo", md5("1234"));
		printTypes.put("demo", "0");
		passwords.put("waiter2", md5("1234"));
		printTypes.put("waiter2", "1");
		dbFile = buildMenuDb(printerPort);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/api/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				if (failed(ex)) {
					return;
				}
				String name = ex.getRequestURI().getPath().replaceFirst("^/api/B_Pub_", "").replaceFirst("\\.php$", "");
				String answer;
				try {
					answer = api(name, parseForm(readAll(ex.getRequestBody()))).toString();
				} catch (Exception e) {
					e.printStackTrace();
					answer = refuse("0", "Server error: " + e).toString();
				}
				System.out.println("server: " + name + " -> " + answer);
				send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
			}
		});
		http.createContext("/db/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				if (failed(ex)) {
					return;
				}
				send(ex, 200, "application/octet-stream", Files.readAllBytes(dbFile.toPath()));
			}
		});
		http.createContext("/img/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				send(ex, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
			}
		});
		http.start();
	}

	public static RestaurantServer start(int port, int printerPort) {
		try {
			return new RestaurantServer(port, printerPort);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** The value for the app's rwaiter.api property. */
	public String apiPath() {
		return baseUrl() + "api/";
	}

	public void stop() {
		http.stop(0);
		dbFile.delete();
	}

	// ---- for tests: what happens elsewhere (the till, another device, another waiter) ----

	/** Ends every session of the user, as a sign-in on another device or an admin would. */
	public synchronized void endSession(String user) {
		Iterator<String> it = sessions.values().iterator();
		while (it.hasNext()) {
			if (it.next().equals(user)) {
				it.remove();
			}
		}
	}

	/** Opens a table, or merged tables ("2-3"), as another waiter would; returns its doc token. */
	public synchronized String openTable(String hallClassId, String deskId, String menuId, int adult, int child) {
		Order o = newOrder("1", menuId, "", "", adult, child);
		for (String id : deskId.split("-")) {
			o.desks.add(new String[]{hallClassId, id});
		}
		return o.token;
	}

	/** Opens a takeaway as the till would; returns its doc token. */
	public synchronized String openTakeaway(String menuId, String note, String takeDate) {
		return newOrder("2", menuId, note, takeDate, 0, 0).token;
	}

	/** Closes an order (the bill is paid at the till). */
	public synchronized void closeOrder(String docToken) {
		orders.remove(docToken);
	}

	/** The order's lines as DeskGetInfo gives them, or null when it is not open. */
	public synchronized JSONArray lines(String docToken) {
		Order o = orders.get(docToken);
		return o == null ? null : o.lines;
	}

	/** Answers requests under path ("/api/", "/db/") with the HTTP error code, as a failing server does; null ends it. */
	public void fail(String path, int code) {
		failCode = code;
		failPath = path;
	}

	private boolean failed(HttpExchange ex) throws IOException {
		String path = failPath;
		if (path == null || !ex.getRequestURI().getPath().startsWith(path)) {
			return false;
		}
		send(ex, failCode, "text/plain", ("Error " + failCode).getBytes(StandardCharsets.UTF_8));
		return true;
	}

	// ---- the API ----

	private synchronized JSONObject api(String name, Map<String, String> f) throws JSONException {
		String timeStamp = f.getOrDefault("TimeStamp", "");
		String key = f.getOrDefault("Key", "");
		if (!md5(key + timeStamp).equals(f.get("Token"))) {
			return refuse("0", "Invalid request token");
		}
		String user = f.getOrDefault("User", "");
		if (name.equals("Login")) {
			if (!passwords.containsKey(user) || !passwords.get(user).equals(f.get("Pass"))) {
				return refuse("0", "Wrong user or password");
			}
			String token = randomHex();
			sessions.put(token, user);
			JSONObject d = new JSONObject();
			d.put("Token", token);
			d.put("NodeId", "1");
			d.put("RegItName", "Ristorante Demo");
			d.put("RegEndDate", "2099-12-31");
			d.put("DeskId", "");
			d.put("HallClassId", "");
			d.put("PrintType", printTypes.get(user));
			return ok(new JSONArray().put(d));
		}
		String passToken = f.get("PassToken");
		if (passToken == null || !user.equals(sessions.get(passToken))) {
			return refuse("-1", "Your session has ended, please sign in again");
		}
		JSONArray data = new JSONArray();
		switch (name) {
		case "Logout":
			sessions.remove(passToken);
			return ok(data);
		case "EditPass":
			if (!passwords.get(user).equals(f.get("OldPass"))) {
				return refuse("0", "Wrong old password");
			}
			passwords.put(user, f.get("NewPass"));
			endSession(user);
			return ok(data);
		case "DownData":
			JSONObject links = new JSONObject();
			links.put("DownloadLink", baseUrl() + "db/menu.db");
			links.put("ImageLink", baseUrl() + "img/");
			return ok(data.put(links));
		case "DeskOpen":
			return deskOpen(new JSONObject(f.get("Json")));
		case "DeskSave": {
			JSONObject json = new JSONObject(f.get("Json"));
			JSONObject djb = json.getJSONObject("djb");
			Order o = orders.get(djb.optString("Token"));
			if (o == null) {
				return refuse("0", "This order has been closed");
			}
			JSONArray cplb = json.optJSONArray("cplb");
			for (int i = 0; cplb != null && i < cplb.length(); i++) {
				o.lines.put(line(o, cplb.getJSONObject(i)));
			}
			if (djb.has("Adult")) {
				o.adult = djb.getInt("Adult");
			}
			if (djb.has("Child")) {
				o.child = djb.getInt("Child");
			}
			JSONObject d = new JSONObject();
			d.put("Token", o.token);
			d.put("OriginalAmount", o.amount());
			return ok(data.put(d));
		}
		case "DeskGetInfo": {
			Order o = orders.get(f.get("DocToken"));
			if (o == null) {
				return refuse("2", "This order has been closed");
			}
			return ok(o.lines);
		}
		case "DeskAndDocGetInfo":
			for (Order o : orders.values()) {
				for (String[] d : o.desks) {
					if (o.docType.equals("1") && d[0].equals(f.get("HallClassId"))) {
						data.put(status(o, d[0], d[1]));
					}
				}
			}
			return ok(data);
		case "TakeawayGetList":
			for (Order o : orders.values()) {
				if (o.docType.equals("2")) {
					data.put(status(o, "", String.valueOf(o.takeaway)));
				}
			}
			return ok(data);
		case "TakeawayEditRemark": {
			Order o = orders.get(f.get("DocToken"));
			if (o == null) {
				return refuse("0", "This order has been closed");
			}
			o.note = f.getOrDefault("Note", "");
			return ok(data);
		}
		case "DeskIsOpen": {
			Order open = null;
			for (Order o : orders.values()) {
				for (String[] d : o.desks) {
					if (d[0].equals(f.get("HallClassId")) && (d[1].equals(f.get("DeskId")) || o.deskIds().equals(f.get("DeskId")))) {
						open = o;
					}
				}
			}
			JSONObject d = open == null ? new JSONObject() : status(open, f.get("HallClassId"), open.deskIds());
			d.put("type", open == null ? "0" : "1");
			return ok(data.put(d));
		}
		default:
			return refuse("0", "Unknown request " + name);
		}
	}

	private JSONObject deskOpen(JSONObject json) throws JSONException {
		JSONObject djb = json.getJSONObject("djb");
		String docType = djb.optString("DocType", "1");
		JSONArray desks = json.optJSONArray("Desk");
		if (docType.equals("1")) {
			if (desks == null || desks.length() == 0) {
				return refuse("0", "No table chosen");
			}
			for (int i = 0; i < desks.length(); i++) {
				JSONObject d = desks.getJSONObject(i);
				for (Order o : orders.values()) {
					for (String[] od : o.desks) {
						if (od[0].equals(d.optString("HallClassId")) && od[1].equals(d.optString("DeskId"))) {
							return refuse("0", "Table " + od[1] + " is already open");
						}
					}
				}
			}
		}
		Order o = newOrder(docType, djb.optString("ME_id"), djb.optString("Note"), djb.optString("TakeDate"),
				djb.optInt("Adult", 0), djb.optInt("Child", 0));
		for (int i = 0; docType.equals("1") && i < desks.length(); i++) {
			o.desks.add(new String[]{desks.getJSONObject(i).optString("HallClassId"), desks.getJSONObject(i).optString("DeskId")});
		}
		JSONArray cplb = json.optJSONArray("cplb");
		for (int i = 0; cplb != null && i < cplb.length(); i++) {
			o.lines.put(line(o, cplb.getJSONObject(i)));
		}
		JSONObject d = new JSONObject();
		d.put("Token", o.token);
		d.put("xschdid", String.valueOf(o.id));
		d.put("DeskId", docType.equals("1") ? o.deskIds() : String.valueOf(o.takeaway));
		d.put("Takeaway", o.takeaway);
		return ok(new JSONArray().put(d));
	}

	private Order newOrder(String docType, String menuId, String note, String takeDate, int adult, int child) {
		Order o = new Order();
		o.id = nextDoc++;
		o.token = randomHex();
		o.docType = docType;
		o.menuId = menuId;
		o.note = note;
		o.takeDate = takeDate;
		o.adult = adult;
		o.child = child;
		o.pastoTime = now();
		if (docType.equals("2")) {
			o.takeaway = nextTakeaway++;
		}
		orders.put(o.token, o);
		return o;
	}

	/** An order line with every field DeskGetInfo's reader asks for. */
	private JSONObject line(Order o, JSONObject sent) throws JSONException {
		JSONObject l = new JSONObject();
		l.put("id", sent.optString("id", ""));
		l.put("dj_id_no", String.valueOf(o.id));
		for (String k : TEXT_FIELDS) {
			l.put(k, sent.isNull(k) ? "" : sent.optString(k, ""));
		}
		for (String k : MONEY_FIELDS) {
			l.put(k, sent.optDouble(k, 0));
		}
		l.put("Quantity", sent.optInt("Quantity", 0));
		l.put("MealTime", now());
		l.put("CompleteTime", "");
		return l;
	}

	private JSONObject status(Order o, String hall, String desk) throws JSONException {
		JSONObject s = new JSONObject();
		s.put("DD_HallClassId", hall);
		s.put("DD_DeskId", desk);
		s.put("DD_Token", o.token);
		s.put("DD_PastoTime", o.pastoTime);
		s.put("DD_ME_id", o.menuId);
		s.put("Adult", o.adult);
		s.put("Child", o.child);
		s.put("OriginalAmount", o.amount());
		s.put("Note", o.note);
		s.put("TakeDate", o.takeDate);
		return s;
	}

	private static JSONObject ok(JSONArray data) throws JSONException {
		return new JSONObject().put("status", "1").put("msg", "").put("data", data);
	}

	private static JSONObject refuse(String status, String msg) {
		try {
			return new JSONObject().put("status", status).put("msg", msg);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- plumbing ----

	private static File buildMenuDb(int printerPort) throws Exception {
		InputStream in = RestaurantServer.class.getResourceAsStream("/menu.sql");
		if (in == null) {
			throw new IOException("menu.sql is not on the class path");
		}
		String sql = new String(readAll(in), StandardCharsets.UTF_8).replace("${PRINTER_PORT}", String.valueOf(printerPort));
		File file = File.createTempFile("menu", ".db");
		file.delete();
		file.deleteOnExit();
		// the driver is called directly: DriverManager may not see it from a test's class loader
		try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file.getAbsolutePath(), new Properties());
				Statement st = c.createStatement()) {
			c.setAutoCommit(false);
			for (String s : sql.split("(?m);\\s*$")) {
				if (!s.trim().isEmpty()) {
					st.execute(s);
				}
			}
			c.commit();
		}
		return file;
	}

	private static Map<String, String> parseForm(byte[] body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String randomHex() {
		return new BigInteger(128, random).toString(16);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Starts the printer stand-in and the server: java standin.RestaurantServer [port [printerPort]] */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		PrinterServer printer = PrinterServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 9100);
		RestaurantServer server = start(port, printer.port());
		System.out.println("Restaurant server: " + server.apiPath() + "  (run the app with -Drwaiter.api=" + server.apiPath() + ")");
		System.out.println("Printer on 127.0.0.1:" + printer.port());
		System.out.println("Demo accounts: demo / 1234 (PrintType 0, the app prints), waiter2 / 1234 (PrintType 1)");
	}
}
