// Part of the campus server stand-in (CampusServer): bank cards, orders and payments, bills (electricity, water,
// network fee, pending bills, merchant QR bills), bill history, downloads, and the outside hosts the app calls:
// the Drarara pay gateway, the Bestpay plugin update service and the iPOS (ccaweb) update/SSO calls.
package stubs.server;

import static stubs.server.CampusServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

final class PayApi {
	final CampusServer s;

	PayApi(CampusServer s) {
		this.s = s;
		// F. bank cards
		s.on("/charge/bankcard/list", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			JsonArray l = new JsonArray();
			for (JsonElement e : a == null ? new JsonArray() : arr(a, "bankcards")) {
				JsonObject c = e.getAsJsonObject();
				l.add(obj("id", str(c, "id"), "bankname", str(c, "bankname"), "bankcardno", str(c, "bankcardno"), "bankcode", str(c, "bankcode")));
			}
			return list(l);
		});
		s.on("/account/checkbankcardflag", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			return a == null ? ret("1", "账户不存在")
					: ret("0", "成功", "bankcardflag", str(a, "bankcardflag"), "bankcardcnt", String.valueOf(arr(a, "bankcards").size()));
		});
		s.on("/account/activatebankcard", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			if (a == null || arr(a, "cards").size() == 0) return ret("1", "账户不存在");
			if (!r.p("yktcardpwd").equals(str(arr(a, "cards").get(0).getAsJsonObject(), "cardpwd"))) return ret("1", "校园卡密码错误");
			if (bankCard(a, r.p("fullbankcardno")) == null) return ret("1", "银行卡号与签约的银行卡不一致");
			a.addProperty("bankcardflag", "1");
			return ret("0", "银行卡激活成功");
		});
		// F. orders
		s.on("/charge/term/init", true, this::initOrder);
		s.on("/charge/term/qctrans", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			JsonObject o = s.orders.get(r.p("refno"));
			if (a == null || o == null || !str(o, "gid").equals(str(a, "gid"))) return ret("1", "订单不存在");
			if ("paid".equals(str(o, "status"))) return ret("0", "订单已支付", "refno", str(o, "refno"));
			Reply bad = checkPayPwd(a, r.p("paypwd"));
			if (bad != null) return bad;
			if (!"1".equals(str(a, "bankcardflag"))) return ret("1", "银行卡未激活");
			s.settle(o);
			return ret("0", "支付成功", "refno", str(o, "refno"), "successtime", str(o, "successtime"));
		});
		s.on("/charge/term/balancepay", true, r -> balancePay(r.blanks("gid"), false));
		s.on("/charge/term/scanaccpay", true, r -> balancePay(r.blanks("gid"), true));
		s.on("/charge/term/qcresultquery", true, r -> {
			JsonObject o = order(r.blanks("gid"));
			if (o == null) return ret("1", "订单不存在");
			if (!"paid".equals(str(o, "status"))) return ret("-2", "订单处理中", "refno", str(o, "refno"));
			if (s.pendingPolls > 0) {
				s.pendingPolls--;
				return ret("-2", "订单处理中", "refno", str(o, "refno"));
			}
			return ret("0", "支付成功", "refno", str(o, "refno"), "billno", str(o, "billno"), "successtime", str(o, "successtime"));
		});
		s.on("/charge/term/qcquerychargedetail", true, r -> {
			JsonObject o = order(r);
			if (o == null) return list(new JsonArray());
			JsonObject bill = s.bills.get(str(o, "billno"));
			// status indexes AppConfig.statusNames: 1 paying, 2 success
			return json(obj("refno", str(o, "refno"), "status", "paid".equals(str(o, "status")) ? 2 : 1,
					"tradename", bill == null ? "校园卡充值" : str(bill, "billname"), "tradetype", bill == null ? "1" : "2",
					"amount", str(o, "amount"), "createtime", str(o, "createtime"), "remark", str(bill, "shopname")));
		});
		// H. pending bills and history
		s.on("/pay/billlist", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			JsonArray l = new JsonArray();
			for (JsonObject b : s.bills.values())
				if (a != null && str(b, "gid").equals(str(a, "gid")) && !"2".equals(str(b, "billstatus")) && !str(b, "feeno").isEmpty())
					l.add(obj("billno", str(b, "billno"), "refno", str(b, "billno"), "billname", str(b, "billname"), "amount", str(b, "amount"),
							"expiredate", str(b, "expiredate"), "billtype", str(b, "billtype"), "billstatus", str(b, "billstatus")));
			return page(l, r.p("pageNo"), 5);
		});
		s.on("/pay/billdetail", true, r -> {
			for (JsonObject b : s.bills.values())
				if (str(b, "billno").equals(r.p("billno")) || !r.p("feeno").isEmpty() && str(b, "feeno").equals(r.p("feeno")))
					return json(obj("billno", str(b, "billno"), "amount", str(b, "amount"), "billname", str(b, "billname"),
							"expiredate", str(b, "expiredate"), "billstatus", str(b, "billstatus"), "organname", str(b, "organname")));
			return list(new JsonArray());
		});
		s.on("/billservice/getbilldata", true, r -> {
			JsonObject a = s.acc(r);
			JsonArray all = a == null ? new JsonArray() : arr(a, "history"), l = new JsonArray();
			boolean known = false;
			for (JsonElement e : all)
				known |= str(e.getAsJsonObject(), "billtype").equals(r.p("billtype"));
			for (JsonElement e : all)
				if (!known || str(e.getAsJsonObject(), "billtype").equals(r.p("billtype"))) l.add(e);
			return page(l, r.p("pageNo"), 5);
		});
		s.on("/billservice/getbilldetail", true, r -> {
			JsonObject a = s.acc(r);
			for (JsonElement e : a == null ? new JsonArray() : arr(a, "history"))
				if (str(e.getAsJsonObject(), "refno").equals(r.p("refno"))) return json(e);
			return list(new JsonArray());
		});
		// H. electricity: system > area > district > building > floor > room
		s.on("/elecfee/queryelcsystem", true, r -> level(s.data.getAsJsonArray("elec"), "areas"));
		s.on("/elecfee/queryarea", true, r -> level(arr(node(r, "elcsysid"), "areas"), "districts"));
		s.on("/elecfee/querydistricts", true, r -> level(arr(node(r, "elcsysid", "areaId"), "districts"), "builds"));
		s.on("/elecfee/querybuilds", true, r -> level(arr(node(r, "elcsysid", "areaId", "districtId"), "builds"), "floors"));
		s.on("/elecfee/queryfloors", true, r -> level(arr(node(r, "elcsysid", "areaId", "districtId", "buildId"), "floors"), "rooms"));
		s.on("/elecfee/queryrooms", true, r -> level(arr(node(r, "elcsysid", "areaId", "districtId", "buildId", "floorId"), "rooms"), ""));
		s.on("/elecfee/queryroominfo", true, r -> {
			JsonObject room = node(r, "elcsysid", "areaId", "buildId", "roomId");
			return room == null ? ret("1", "房间不存在") : ret("0", "成功", "restElecDegree", str(room, "restElecDegree"));
		});
		s.on("/elecfee/buyelectrityinit", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			JsonObject room = node(r, "elcsysid", "areaId", "buildId", "roomId");
			if (a == null || room == null) return ret("1", "房间不存在");
			if (money(r.p("amount")) <= 0) return ret("1", "请输入正确的金额");
			JsonObject b = newBill(a, "电费 " + r.p("roomname"), money(r.p("amount")), "电控中心", "elec");
			put(b, "elcsysid", r.p("elcsysid"), "areaId", r.p("areaId"), "buildId", r.p("buildId"), "roomId", r.p("roomId"));
			return ret("0", "订单已生成", "billno", str(b, "billno"));
		});
		// H. network fee and water
		s.on("/netfee/querybalance", true, r -> {
			JsonObject n = s.data.getAsJsonObject("netfee");
			return n.has(r.p("payacc")) ? ret("0", "成功", "balance", str(n, r.p("payacc"))) : ret("1", "上网账号不存在");
		});
		s.on("/netfee/initorder", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			if (a == null || !s.data.getAsJsonObject("netfee").has(r.p("payacc"))) return ret("1", "上网账号不存在");
			if (money(r.p("amount")) <= 0) return ret("1", "请输入正确的金额");
			JsonObject b = newBill(a, "上网费 " + r.p("payacc"), money(r.p("amount")), "网络中心", "net");
			b.addProperty("payacc", r.p("payacc"));
			return ret("0", "订单已生成", "billno", str(b, "billno"));
		});
		s.on("/lifebill/thirdparty/querylocationlevel", true, r -> list(s.data.getAsJsonObject("water").getAsJsonArray("levels")));
		s.on("/lifebill/thirdparty/querylocation", true, r -> {
			JsonArray l = new JsonArray();
			for (JsonElement e : s.data.getAsJsonObject("water").getAsJsonArray("locations")) {
				JsonObject loc = e.getAsJsonObject();
				if (str(loc, "levelnum").equals(r.p("levelnum")) && (r.p("pid").isEmpty() || str(loc, "pid").equals(r.p("pid"))))
					l.add(obj("id", str(loc, "id"), "name", str(loc, "name")));
			}
			return list(l);
		});
		s.on("/lifebill/thirdparty/querybills", true, r -> {
			JsonArray l = new JsonArray();
			for (JsonElement e : s.data.getAsJsonObject("water").getAsJsonArray("bills")) {
				JsonObject b = e.getAsJsonObject();
				if (str(b, "locationid").equals(r.p("locationid")) && !b.has("paid"))
					l.add(obj("billid", str(b, "billid"), "billname", str(b, "billname"), "amount", str(b, "amount"), "startdate", str(b, "startdate")));
			}
			return json(l);
		});
		s.on("/lifebill/paylifebillinit", true, r -> {
			JsonObject a = s.acc(r);
			for (JsonElement e : s.data.getAsJsonObject("water").getAsJsonArray("bills")) {
				JsonObject w = e.getAsJsonObject();
				if (a == null || !str(w, "billid").equals(r.p("billid"))) continue;
				if (w.has("paid")) return ret("1", "账单已缴");
				JsonObject b = newBill(a, str(w, "billname"), money(str(w, "amount")), "水务中心", "water");
				b.addProperty("billid", str(w, "billid"));
				return ret("0", "订单已生成", "billno", str(b, "billno"), "amount", cents(money(str(w, "amount"))));
			}
			return ret("1", "账单不存在");
		});
		// I. merchant QR code: the scanner POSTs gid to the URL in the code
		s.on("/merchant/qr", true, r -> {
			JsonObject a = s.acc(r);
			String shopId = r.path.substring(r.path.lastIndexOf('/') + 1);
			JsonObject shop = s.data.getAsJsonObject("shops").getAsJsonObject(shopId);
			int amount = toInt(r.p("amount"));
			if (shop == null) return ret("1", "商户不存在");
			if (amount <= 0) return ret("1", "金额不正确");
			JsonObject b = newBill(a, str(shop, "shopname"), amount / 100.0, str(shop, "shopname"), "pos");
			int fee = shop.get("managefee").getAsInt();
			put(b, "managefee", fmt(fee / 100.0), "shopname", str(shop, "shopname"));
			return ret("0", "成功", "billno", str(b, "billno"), "amount", amount, "managefee", fee, "shopname", str(shop, "shopname"));
		});
		// Alipay's real WAP page lets the user pay; this stub only returns a fixed HTML page
		// saying the order named by refno is not paid, and it never changes that order's status.
		s.on("/alipay/wap", false, r -> new Reply(200, "text/html",
				"<html><body><p>Alipay WAP stand-in: order " + r.p("refno") + " is not paid.</p></body></html>"));
		// A real download serves the actual file; this stub answers any path ending in .png with
		// the same embedded image and any other path with a short text body labelled as an Android
		// package, so an installer given it gets no valid APK.
		s.on("/download", false, r -> r.path.endsWith(".png") ? new Reply(200, "image/png", Base64.getDecoder().decode(SchoolApi.PNG))
				: new Reply(200, "application/vnd.android.package-archive", ("stand-in file " + r.path + "\n").getBytes(StandardCharsets.UTF_8)));
		// N. Drarara pay gateway
		s.on("/valid_sign", false, r -> gateway(r, this::validSign));
		s.on("/get_gateways_self", false, r -> gateway(r, this::gateways));
		s.on("/prepay_order", false, r -> gateway(r, this::prepay));
		s.on("/query_order_by_businessno", false, r -> gateway(r, this::queryOrder));
		// N. Bestpay plugin update and iPOS (ccaweb) update / SSO
		s.on("/MEPF_INF2/httppost", false, r -> json(obj("ERRORCODE", "000000", "ERRORMSG", "成功",
				"VERSION", str(s.data.getAsJsonObject("bestpay"), "version"), "URL", s.baseUrl() + "/download/bestpay-plugin.apk",
				"ISOPTIONAL", "1", "FORCEUPGRADE", "0")));
		s.on("/OCLIIPS3/702000.dow", false, r -> text(r.p("ver").compareTo(str(s.data.getAsJsonObject("ipos"), "version")) >= 0 ? ""
				: "NEWVERURL=" + s.baseUrl() + "/download/ipos.apk"));
		// A real single sign-on checks the caller's credentials; this stub hands out a fresh
		// session id for any body containing "<ROOT" and checks nothing else in the request.
		s.on("/CCLIIPS1/801201.dor", false, r -> new Reply(200, "text/xml", r.body.contains("<ROOT")
				? "<ROOT><HEAD><CODE>000000</CODE></HEAD><BODY><SESSIONID>" + s.next("SSO") + "</SESSIONID></BODY></ROOT>"
				: "<ROOT><HEAD><CODE>000001</CODE></HEAD><BODY><ERRORINFO>bad request</ERRORINFO></BODY></ROOT>"));
	}

	static int cents(double yuan) {
		return (int) Math.round(yuan * 100);
	}

	JsonObject bankCard(JsonObject a, String no) {
		for (JsonElement e : arr(a, "bankcards")) {
			JsonObject c = e.getAsJsonObject();
			if (!no.isEmpty() && (no.equals(str(c, "fullno")) || no.equals(str(c, "bankcardno")) || no.equals(str(c, "id")))) return c;
		}
		return null;
	}

	/** 903 until a pay password is set, 901 for a wrong one, 902 once three wrong ones in a row lock it. */
	static Reply checkPayPwd(JsonObject a, String pwd) {
		if (str(a, "paypwd").isEmpty()) return ret("903", "请先设置支付密码");
		int fails = toInt(str(a, "payfails"));
		if (fails >= 3) return ret("902", "支付密码已锁定，请找回支付密码");
		if (pwd.equals(str(a, "paypwd"))) {
			a.addProperty("payfails", 0);
			return null;
		}
		a.addProperty("payfails", ++fails);
		return fails >= 3 ? ret("902", "支付密码错误次数过多，已锁定") : ret("901", "支付密码错误，还可以输入" + (3 - fails) + "次");
	}

	JsonObject newBill(JsonObject a, String name, double amount, String organ, String kind) {
		JsonObject b = obj("billno", s.next("B"), "gid", str(a, "gid"), "billname", name, "amount", fmt(amount), "expiredate", "",
				"billstatus", "1", "organname", organ, "billtype", "epay", "kind", kind, "createtime", now());
		s.bills.put(str(b, "billno"), b);
		return b;
	}

	static double total(JsonObject bill) {
		return money(str(bill, "amount")) + money(str(bill, "managefee"));
	}

	/** What a paid bill does: electricity degrees (0.5 yuan each), network fee balance, the water bill. */
	static void billPaid(CampusServer s, JsonObject b) {
		double amount = money(str(b, "amount"));
		if ("elec".equals(str(b, "kind"))) {
			JsonObject room = find(find(find(find(s.data.getAsJsonArray("elec"), "elcsysid", str(b, "elcsysid")), "areaId", str(b, "areaId")),
					"buiId", str(b, "buildId")), "roomId", str(b, "roomId"));
			if (room != null) room.addProperty("restElecDegree", String.format("%.1f", money(str(room, "restElecDegree")) + amount / 0.5));
		} else if ("net".equals(str(b, "kind"))) {
			JsonObject n = s.data.getAsJsonObject("netfee");
			n.addProperty(str(b, "payacc"), fmt(money(str(n, str(b, "payacc"))) + amount));
		} else if ("water".equals(str(b, "kind"))) {
			for (JsonElement e : s.data.getAsJsonObject("water").getAsJsonArray("bills"))
				if (str(e.getAsJsonObject(), "billid").equals(str(b, "billid"))) e.getAsJsonObject().addProperty("paid", true);
		}
	}

	/** init: gid (blank name), payroute, amount, [billno], bankcardno. Creates a pending order. */
	Reply initOrder(Req r) {
		JsonObject a = s.acc(r.blanks("gid"));
		if (a == null) return ret("1", "账户不存在");
		String route = r.p("payroute"), billno = r.p("billno");
		JsonObject bill = billno.isEmpty() ? null : s.bills.get(billno);
		if (!billno.isEmpty() && (bill == null || "2".equals(str(bill, "billstatus")))) return ret("1", "账单不存在或已支付");
		double amount = bill != null ? total(bill) : money(r.p("amount"));
		if (amount <= 0) return ret("1", "请输入正确的金额");
		if ("1".equals(route) && str(a, "paypwd").isEmpty()) return ret("903", "请先设置支付密码");
		if ("1".equals(route) && bankCard(a, r.p("bankcardno")) == null) return ret("1", "请选择银行卡");
		String refno = s.next("R");
		JsonObject o = obj("refno", refno, "gid", str(a, "gid"), "payroute", route, "amount", fmt(amount), "billno", billno,
				"bankcardno", r.p("bankcardno"), "status", "pending", "createtime", now());
		s.orders.put(refno, o);
		String name = bill == null ? "校园卡充值" : str(bill, "billname");
		if ("2".equals(route))
			return ret("0", "成功", "refno", refno, "zfbmobilepay", "partner=\"stand-in\"&out_trade_no=\"" + refno + "\"&subject=\"" + name
					+ "\"&total_fee=\"" + fmt(amount) + "\"&sign=\"" + md5(refno + PAY_KEY) + "\"");
		if ("3".equals(route)) return ret("0", "成功", "refno", refno, "weburl", s.baseUrl() + "/alipay/wap?refno=" + refno);
		if ("5".equals(route)) {
			String nonce = md5(refno).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
			return ret("0", "成功", "refno", refno, "partnerid", "1900000109", "prepayid", "wx" + refno, "noncestr", nonce, "timestamp", ts,
					"wpackage", "Sign=WXPay", "sign", md5(refno + nonce + ts + PAY_KEY));
		}
		if ("6".equals(route)) {
			JsonObject p = obj("app_id", "yunda", "acccode", str(a, "gid"), "merchant_olid", "M10001", "gateway_id", "", "gateway_type", "",
					"order_no", refno, "olid", "O" + refno, "accdescrp", name, "total_fee", cents(amount));
			return ret("0", "成功", "refno", refno, "zfbmobilepay", p.toString());
		}
		return ret("0", "成功", "refno", refno);
	}

	/** balancepay / scanaccpay: gid (blank name), payroute=4, amount, billno, paypwd. Pays the bill from the balance. */
	Reply balancePay(Req r, boolean scan) {
		JsonObject a = s.acc(r);
		JsonObject bill = s.bills.get(r.p("billno"));
		if (a == null || bill == null) return ret("1", "账单不存在");
		if ("2".equals(str(bill, "billstatus"))) return ret("1", "账单已支付");
		double amount = total(bill);
		if (str(a, "paypwd").isEmpty()) return ret("903", "请先设置支付密码");
		if (scan && r.p("paypwd").isEmpty() && amount > money(str(a, "paylimit")))
			return ret("0", "请输入支付密码", "needpwdconfirm", true);
		if (!scan || !r.p("paypwd").isEmpty()) {
			Reply bad = checkPayPwd(a, r.p("paypwd"));
			if (bad != null) return bad;
		}
		if (money(str(a, "balance")) + 1e-9 < amount) return ret("1", "余额不足");
		String refno = s.next("R");
		JsonObject o = obj("refno", refno, "gid", str(a, "gid"), "payroute", "4", "amount", fmt(amount), "billno", str(bill, "billno"),
				"status", "pending", "createtime", now());
		s.orders.put(refno, o);
		s.settle(o);
		return ret("0", "支付成功", "refno", refno, "billno", str(bill, "billno"), "successtime", str(o, "successtime"), "needpwdconfirm", false);
	}

	/** The order a request names: by refno, else the latest order of its billno. */
	JsonObject order(Req r) {
		JsonObject o = s.orders.get(r.p("refno"));
		if (o == null && !r.p("refno").isEmpty()) for (JsonObject x : s.orders.values())
			if (str(x, "billno").equals(r.p("refno"))) o = x;
		if (o == null && !r.p("billno").isEmpty()) for (JsonObject x : s.orders.values())
			if (str(x, "billno").equals(r.p("billno"))) o = x;
		return o;
	}

	/** The elec tree node the request's ids lead to (buildId names a building's buiId). */
	JsonObject node(Req r, String... keys) {
		JsonElement n = s.data.getAsJsonArray("elec");
		for (String k : keys) {
			n = find(n, "buildId".equals(k) ? "buiId" : k, r.p(k));
			if (n == null) return null;
		}
		return (JsonObject) n;
	}

	/** The first object under n (depth first) whose key holds the value. */
	static JsonObject find(JsonElement n, String key, String value) {
		if (n == null) return null;
		if (n.isJsonObject() && str(n.getAsJsonObject(), key).equals(value)) return n.getAsJsonObject();
		Iterable<JsonElement> kids = n.isJsonArray() ? n.getAsJsonArray() : n.isJsonObject() ? new ArrayList<JsonElement>(
				n.getAsJsonObject().asMap().values()) : Collections.<JsonElement>emptyList();
		for (JsonElement k : kids) {
			JsonObject f = find(k, key, value);
			if (f != null) return f;
		}
		return null;
	}

	/** One level of the elec tree without its children; empty: 204. */
	static Reply level(JsonArray nodes, String childKey) {
		JsonArray l = new JsonArray();
		for (JsonElement e : nodes) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.remove(childKey);
			l.add(c);
		}
		return list(l);
	}

	// ---- Drarara pay gateway: every reply is {sign, result} with result a JSON text ----

	interface GatewayCall {
		JsonObject answer(Req r) throws Exception;
	}

	/** Checks the request's sign as util.SignUtil makes it, answers a signed result; a bad sign gets a signed refusal. */
	Reply gateway(Req r, GatewayCall call) throws Exception {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String[] p : r.pairs)
			if (!"sign".equals(p[0]) && !m.containsKey(p[0])) m.put(p[0], p[1]);
		boolean ok = sign(m, s.gatewayKey).equals(r.p("sign"));
		if (!ok && m.containsKey("ver")) { // get_gateways_self signs the version under its blank name
			m.put("", m.remove("ver"));
			ok = sign(m, s.gatewayKey).equals(r.p("sign"));
		}
		JsonObject result = ok ? call.answer(r) : obj("code", "sign_error", "msg", "签名验证失败");
		String text = result.toString();
		return json(obj("sign", md5(text + "&key=" + s.gatewayKey), "result", text));
	}

	/** MD5 upper hex of the sorted k=v pairs (sign left out, the blank name kept) joined by &, then &key=KEY. */
	static String sign(Map<String, String> m, String key) {
		List<String> keys = new ArrayList<String>(m.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys)
			sb.append(k).append('=').append(m.get(k)).append('&');
		return md5(sb.append("key=").append(key).toString());
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The pending school order (refno = order_no) a gateway call is about, or a refusal. */
	JsonObject pending(String orderNo) {
		JsonObject o = s.orders.get(orderNo);
		if (o == null) return obj("code", "fail", "msg", "订单不存在");
		if ("paid".equals(str(o, "status"))) return obj("code", "fail", "msg", "订单已支付");
		return o;
	}

	JsonObject validSign(Req r) {
		JsonObject p;
		try {
			p = JsonParser.parseString(r.p("param_data")).getAsJsonObject();
		} catch (Exception e) {
			return obj("code", "fail", "msg", "参数格式错误");
		}
		JsonObject o = pending(str(p, "order_no"));
		if (o.has("code")) return o;
		if (cents(money(str(o, "amount"))) != toInt(str(p, "total_fee"))) return obj("code", "fail", "msg", "订单金额不符");
		return obj("code", "success", "msg", "验签成功");
	}

	JsonObject gateways(Req r) {
		JsonObject o = pending(r.p("order_no"));
		if (o.has("code")) return o;
		JsonArray l = new JsonArray();
		for (JsonElement e : s.data.getAsJsonObject("gateway").getAsJsonArray("gateways")) {
			JsonObject g = e.getAsJsonObject().deepCopy();
			g.addProperty("subtitle", s.baseUrl() + "/download/" + str(g, "type") + ".png");
			l.add(g);
		}
		return obj("code", "success", "gateways", l);
	}

	/** prepay: a second prepay of an order answers other_isapply until the user confirms (is_continue=1). */
	JsonObject prepay(Req r) throws Exception {
		JsonObject o = pending(r.p("order_no"));
		if (o.has("code")) return o;
		String type = r.p("gateway_type");
		if (s.businessNoOf(str(o, "refno")) != null && !"1".equals(r.p("is_continue"))) return obj("code", "other_isapply", "msg", "该订单已发起过支付");
		if (type.startsWith("bankpay")) {
			String pwd = "";
			try {
				JsonObject info = JsonParser.parseString(r.p("otherinfo")).getAsJsonObject();
				Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
						Base64.getDecoder().decode(str(s.data.getAsJsonObject("gateway"), "privatekey")))));
				pwd = new String(c.doFinal(Base64.getMimeDecoder().decode(str(info, "password"))), StandardCharsets.UTF_8);
			} catch (Exception e) {
				pwd = "";
			}
			JsonObject a = s.byGid(str(o, "gid"));
			if (str(a, "paypwd").isEmpty() || !pwd.equals(str(a, "paypwd"))) return obj("code", "fail", "msg", "password_error:支付密码错误");
		}
		String bn = s.next("BN");
		s.businessNos.put(bn, str(o, "refno"));
		String nonce = md5(bn).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
		JsonObject pp = obj("businessno", bn, "business_no", bn, "order_no", r.p("order_no"), "ORDERSEQ", bn,
				"alipayparam", "partner=\"stand-in\"&out_trade_no=\"" + bn + "\"&total_fee=\"" + str(o, "amount") + "\"",
				"appid", "wx-stand-in", "partnerid", "1900000109", "prepayid", "wx" + bn, "noncestr", nonce, "timestamp", ts,
				"package", "Sign=WXPay", "sign", md5(bn + nonce + ts + PAY_KEY), "payurl", s.baseUrl() + "/alipay/wap?refno=" + str(o, "refno"));
		s.payParams.put(bn, pp.toString());
		return obj("code", "success", "pay_params", pp.toString());
	}

	JsonObject queryOrder(Req r) {
		String refno = s.businessNos.get(r.p("business_no"));
		JsonObject o = refno == null ? null : s.orders.get(refno);
		if (o == null) return obj("code", "fail", "msg", "订单不存在");
		if (!"paid".equals(str(o, "status"))) return obj("code", "notpay", "msg", "订单未支付", "order_status", "0");
		return obj("code", "success", "order_status", "2", "business_no", r.p("business_no"), "order_no", refno,
				"total_fee", cents(money(str(o, "amount"))), "pay_time", str(o, "successtime"));
	}
}
