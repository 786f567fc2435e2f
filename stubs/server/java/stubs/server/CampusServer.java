// Stands in for the school's e-card server (the epay/epayyun services: school list, login, accounts, cards,
// orders, bills, messages), the Drarara pay gateway, the Bestpay plugin update service and the iPOS (ccaweb)
// update/SSO calls. A small working replacement on 127.0.0.1, in memory, seeded from seed.json beside it.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The campus server stand-in. Tests: {@code CampusServer s = CampusServer.start(0);} then point the network layer's
 * host setting at {@code s.baseUrl()}; {@code s.stop()} at the end.
 */
public class CampusServer {
	/** Shared key of the Drarara pay gateway (resource xq_drarara_pay_key). */
	public static final String PAY_KEY = "0123456789abcdef0123456789abcdef";
	/** Request header the app's network layer (net.NetworkHandlerFactory.TOKEN_HEADER) sends the session in. */
	public static final String SESSION_HEADER = "token";

	interface Route {
		Reply handle(Req r) throws Exception;
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Set<String> open = new HashSet<String>();
	private HttpServer http;

	// in-memory state, rebuilt by reset()
	JsonObject data;
	final Map<String, String> sessions = new HashMap<String, String>();
	final Set<String> userCodes = new HashSet<String>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	final Map<String, JsonObject> bills = new LinkedHashMap<String, JsonObject>();
	final Map<String, String> businessNos = new HashMap<String, String>();
	final Map<String, String> payParams = new HashMap<String, String>();
	String gatewayKey = PAY_KEY;
	final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
	final List<String> reportLog = new ArrayList<String>();
	int pendingPolls;
	private int seq;

	public static CampusServer start(int port) {
		try {
			CampusServer s = new CampusServer();
			s.reset();
			new SchoolApi(s);
			new PayApi(s);
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.http.createContext("/", s::serve);
			s.http.start();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("campus server stand-in did not start", e);
		}
	}

	public static void main(String[] args) {
		CampusServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
		System.out.println(s.baseUrl());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	// ---- test API ----

	/** Reloads the seed data and forgets sessions, codes, orders and made bills. */
	public synchronized void reset() {
		try (InputStream in = CampusServer.class.getResourceAsStream("seed.json")) {
			String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
					: new String(Files.readAllBytes(Paths.get("stubs/server/resources/stubs/server/seed.json")), StandardCharsets.UTF_8);
			data = JsonParser.parseString(text).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("seed.json not readable", e);
		}
		sessions.clear(); userCodes.clear(); codes.clear(); smsCodes.clear(); orders.clear(); bills.clear();
		businessNos.clear(); requestLog.clear(); reportLog.clear();
		payParams.clear();
		gatewayKey = PAY_KEY;
		pendingPolls = 0;
		seq = 0;
		for (JsonElement b : data.getAsJsonArray("bills"))
			bills.put(str(b.getAsJsonObject(), "billno"), b.getAsJsonObject());
	}

	/** Ends every session: the next request that needs one is answered 401. */
	public synchronized void dropSessions() {
		sessions.clear();
	}

	/** The last code "emailed" to the user (findloginpwd / findpaypwd), or null. */
	public synchronized String lastCode(String userid) {
		return codes.get(userid);
	}

	/** The last SMS code sent for the user (sendsms / bindphonesms), or null. */
	public synchronized String lastSms(String userid) {
		return smsCodes.get(userid);
	}

	/** The next n polls of /charge/term/qcresultquery answer -2 (pending) even for a settled order. */
	public synchronized void setPendingPolls(int n) {
		pendingPolls = n;
	}

	/** Sets the account's bank card flag ("1" active, "0" not yet activated). */
	public synchronized void setBankCardFlag(String useridOrGid, String flag) {
		JsonObject a = byUserid(useridOrGid);
		(a != null ? a : byGid(useridOrGid)).addProperty("bankcardflag", flag);
	}

	/** The user's pay through the gateway (business number from /prepay_order) succeeded: settles the order. */
	public synchronized void markGatewayPaid(String businessNo) {
		String refno = businessNos.get(businessNo);
		if (refno == null || !orders.containsKey(refno))
			throw new IllegalArgumentException("no gateway order " + businessNo);
		settle(orders.get(refno));
	}

	/** The business number of the last gateway prepay for a school order (refno), or null. */
	public synchronized String businessNoOf(String refno) {
		String found = null;
		for (Map.Entry<String, String> e : businessNos.entrySet())
			if (e.getValue().equals(refno)) found = e.getKey();
		return found;
	}

	/** The pay_params text /prepay_order answered with for the business number, or null. */
	public synchronized String payParams(String businessNo) {
		return payParams.get(businessNo);
	}

	/** The gateway signs and checks with this key from now on (until reset): the app's key no longer matches. */
	public synchronized void setGatewayKey(String key) {
		gatewayKey = key;
	}

	/** A merchant QR code's URL, which the scanner POSTs gid to; amount in cents. Shops: S001, S002. */
	public String merchantQrUrl(String shop, int cents) {
		return baseUrl() + "/merchant/qr/" + shop + "?amount=" + cents;
	}

	/** The student's account as the server holds it now (a copy): balance, paypwd, cards, bankcards, ... */
	public synchronized JsonObject account(String useridOrGid) {
		JsonObject a = byUserid(useridOrGid);
		if (a == null) a = byGid(useridOrGid);
		return a == null ? null : a.deepCopy();
	}

	/** A bill (billno) as held now (a copy), or null: billstatus "2" = paid. */
	public synchronized JsonObject bill(String billno) {
		JsonObject b = bills.get(billno);
		return b == null ? null : b.deepCopy();
	}

	/** An order (refno) as held now (a copy), or null: status "pending"/"paid". */
	public synchronized JsonObject order(String refno) {
		JsonObject o = orders.get(refno);
		return o == null ? null : o.deepCopy();
	}

	/** The latest version /common/getlattestversion reports. */
	public synchronized void setLatestVersion(String version) {
		data.getAsJsonObject("update").addProperty("version", version);
	}

	/** Paths requested so far, in order. */
	public List<String> requests() {
		synchronized (requestLog) {
			return new ArrayList<String>(requestLog);
		}
	}

	/** Usage reports received: "useractivate:<gid>" / "quit:<gid>". */
	public synchronized List<String> reports() {
		return new ArrayList<String>(reportLog);
	}

	// ---- routing and HTTP ----

	void on(String path, boolean needsSession, Route route) {
		routes.put(path, route);
		if (!needsSession) open.add(path);
	}

	private void serve(HttpExchange ex) {
		Reply reply;
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
			requestLog.add(path);
			byte[] raw = ex.getRequestBody().readAllBytes();
			Req r = new Req(path, ex.getRequestURI().getRawQuery(), new String(raw, StandardCharsets.UTF_8));
			String key = path.contains("/merchant/qr/") ? "/merchant/qr" : path.startsWith("/download/") ? "/download" : null;
			for (String s = path; key == null; ) {
				if (routes.containsKey(s)) key = s;
				int i = s.indexOf('/', 1);
				if (i < 0) break;
				s = s.substring(i);
			}
			if (key == null) {
				reply = new Reply(404, "text/plain", "no such endpoint: " + path);
			} else synchronized (this) {
				r.sessionGid = sessionGid(ex.getRequestHeaders());
				reply = r.sessionGid == null && !open.contains(key) ? new Reply(401, "text/plain", "session expired")
						: routes.get(key).handle(r);
			}
		} catch (Exception e) {
			reply = new Reply(500, "text/plain", String.valueOf(e));
		}
		try {
			ex.getResponseHeaders().set("Content-Type", reply.type + "; charset=UTF-8");
			boolean empty = reply.body.length == 0;
			ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
			if (!empty) try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		} catch (Exception ignored) {
		} finally {
			ex.close();
		}
	}

	/** The gid of the live session whose value (Base64(gid + token)) a request header carries, else null. */
	private String sessionGid(Headers headers) {
		List<String> values = new ArrayList<String>();
		if (headers.get(SESSION_HEADER) != null) values.addAll(headers.get(SESSION_HEADER));
		for (List<String> v : headers.values()) values.addAll(v);
		for (String v : values) {
			String gid = sessions.get(v.replaceFirst("^(Bearer|Basic) ", "").replaceAll("\\s", ""));
			if (gid != null) return gid;
		}
		return null;
	}

	/** Starts a session for the account: the value the app sends back is Base64(gid + token). */
	String newSession(String gid, String token) {
		sessions.put(Base64.getEncoder().encodeToString((gid + token).getBytes(StandardCharsets.UTF_8)), gid);
		return token;
	}

	// ---- request and reply ----

	/** One request: form body and query as an ordered list of (name, value) pairs. */
	static final class Req {
		final String path;
		final String body;
		final List<String[]> pairs = new ArrayList<String[]>();
		final Map<String, String> named = new HashMap<String, String>();
		String sessionGid;

		Req(String path, String query, String body) throws Exception {
			this.path = path;
			this.body = body;
			parse(query);
			if (!body.trim().startsWith("<")) parse(body);
			for (String[] p : pairs)
				if (!p[0].isEmpty() && !named.containsKey(p[0])) named.put(p[0], p[1]);
		}

		private void parse(String s) throws Exception {
			if (s == null || s.isEmpty()) return;
			for (String part : s.split("&")) {
				if (part.isEmpty()) continue;
				int i = part.indexOf('=');
				String n = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
				pairs.add(new String[] { URLDecoder.decode(n, "UTF-8"), URLDecoder.decode(v, "UTF-8") });
			}
		}

		/** Names the parameters sent with an empty name, in their order; a parameter sent with its name wins. */
		Req blanks(String... names) {
			int i = 0;
			for (String[] p : pairs)
				if (p[0].isEmpty() && i < names.length) {
					String n = names[i++];
					if (!named.containsKey(n)) named.put(n, p[1]);
				}
			return this;
		}

		String p(String name) {
			String v = named.get(name);
			return v == null ? "" : v.trim();
		}
	}

	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		Reply(int status, String type, String body) {
			this(status, type, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	static Reply json(JsonElement e) {
		return new Reply(200, "application/json", GSON.toJson(e));
	}

	/** A bare list; an empty one is HTTP 204. */
	static Reply list(JsonArray a) {
		return a.size() == 0 ? new Reply(204, "application/json", new byte[0]) : json(a);
	}

	static Reply text(String s) {
		return new Reply(200, "text/plain", s);
	}

	/** The RetCodeMsgBean envelope: retcode, retmsg and more key/value pairs. */
	static Reply ret(String code, String msg, Object... kv) {
		JsonObject o = obj("retcode", code, "retmsg", msg);
		put(o, kv);
		return json(o);
	}

	/** A page {pageNo, nextPage, list}; the last page names itself as the next one. Empty: 204. */
	static Reply page(JsonArray all, String pageNo, int size) {
		int p = Math.max(1, toInt(pageNo));
		JsonArray list = new JsonArray();
		for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++)
			list.add(all.get(i));
		if (list.size() == 0) return list(list);
		return json(obj("pageNo", p, "nextPage", all.size() > p * size ? p + 1 : p, "list", list));
	}

	// ---- JSON and state helpers ----

	static JsonObject obj(Object... kv) {
		return put(new JsonObject(), kv);
	}

	static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i + 1 < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add(k, (JsonElement) v);
			else if (v instanceof Number) o.addProperty(k, (Number) v);
			else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
			else o.addProperty(k, v == null ? null : String.valueOf(v));
		}
		return o;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonArray arr(JsonObject o, String k) {
		if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
		return o.getAsJsonArray(k);
	}

	static double money(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String fmt(double d) {
		return String.format("%.2f", d);
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	synchronized String next(String prefix) {
		return prefix + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%04d", ++seq);
	}

	List<JsonObject> accounts() {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("accounts"))
			l.add(e.getAsJsonObject());
		return l;
	}

	JsonObject byGid(String gid) {
		for (JsonObject a : accounts())
			if (str(a, "gid").equals(gid)) return a;
		return null;
	}

	JsonObject byUserid(String userid) {
		for (JsonObject a : accounts())
			if (str(a, "userid").equals(userid)) return a;
		return null;
	}

	/** The account a request is about: its gid parameter (named or by position) if known, else the session's. */
	JsonObject acc(Req r) {
		JsonObject a = byGid(r.p("gid"));
		return a != null ? a : byGid(r.sessionGid);
	}

	/** Settles a paid order: moves the balance, marks its bill paid, adds a history row. */
	void settle(JsonObject o) {
		if ("paid".equals(str(o, "status"))) return;
		put(o, "status", "paid", "successtime", now());
		JsonObject a = byGid(str(o, "gid"));
		JsonObject bill = bills.get(str(o, "billno"));
		double amount = money(str(o, "amount"));
		boolean byBalance = "4".equals(str(o, "payroute"));
		if (bill == null || byBalance)
			a.addProperty("balance", fmt(money(str(a, "balance")) + (bill == null ? amount : -amount)));
		if (bill != null) {
			put(bill, "billstatus", "2", "refno", str(o, "refno"), "paytime", str(o, "successtime"));
			PayApi.billPaid(this, bill);
		}
		String t = str(o, "successtime");
		JsonObject row = obj("refno", str(o, "refno"), "billno", str(o, "billno"), "paytime", t.replaceAll("\\D", ""), "year", t.substring(0, 4),
				"month", t.substring(5, 7), "tradetype", bill == null ? "1" : "2", "tradecode", bill == null ? "2000" : "3000",
				"dtltype", bill == null ? "charge" : "pay", "amount", fmt(amount),
				"billname", bill == null ? "校园卡充值" : str(bill, "billname"), "billstatus", "2", "billtype", "epay",
				"organname", bill == null ? "一卡通中心" : str(bill, "organname"), "paidmethod", str(o, "payroute"));
		JsonArray h = new JsonArray();
		h.add(row);
		h.addAll(arr(a, "history"));
		a.add("history", h);
	}
}
