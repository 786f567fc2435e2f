// Part of the campus server stand-in (CampusServer): the school server's common, login, account, card, security,
// message, subsidy and report endpoints. Parameters the app sends with an empty name are named by position (blanks).
package stubs.server;

import static stubs.server.CampusServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

/**
 * Registers, in the constructor, one handler per school-server route on the shared CampusServer.
 * Each handler reads from and writes back to the in-memory JSON in s.data, and to the server's
 * code and session collections, so changes last only as long as that object. Verification codes
 * come from one Random, are kept in s.userCodes, s.smsCodes or s.codes, and are removed once
 * matched. A matched e-mail or SMS code, or a passed security-question check, sets the account's
 * verified flag, which the findset branches of pwdReset and /account/paypwdreset require and then
 * remove. Only authLogin creates a session, through s.newSession, after it consumes a device code
 * issued by /oauth2/device.
 */
final class SchoolApi {
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
	static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC98cjqIA5PHM4+z30zV2pZPw9ZvnFhP8qOvnhoQKPYKFxKBy7UGb9THub/EL6ibiV0sRyTSMjADx6MDiP1lAI6L/hUzCHGP9AwHNtZpXzXWtVFKfC3cgIK9Uhw6pOiopg5nutPi5nPcDNwNRtfFMya5J6ilChoh1zPaff45ujscwIDAQAB";
	final CampusServer s;
	final Random random = new Random();

	SchoolApi(CampusServer s) {
		this.s = s;
		// A. school list and server URL (fixed common host, no session)
		s.on("/common/getserverurl", false, r -> school(r.p("schoolcode")) == null ? list(new JsonArray()) : text(s.baseUrl()));
		s.on("/common/getschoolbycode", false, r -> {
			JsonObject sc = school(r.p("schoolcode"));
			return sc == null ? list(new JsonArray()) : json(schoolBean(sc));
		});
		s.on("/common/queryschool", false, r -> {
			JsonArray a = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("schools"))
				a.add(schoolBean(e.getAsJsonObject()));
			return list(a);
		});
		s.on("/common/getlattestversion", false, r -> {
			JsonObject u = s.data.getAsJsonObject("update");
			return json(obj("version", str(u, "version"), "remark", str(u, "remark"),
					"downloadurl", s.baseUrl() + "/download/yunda-" + str(u, "version") + ".apk"));
		});
		// B. device auth, login, register, login password
		s.on("/oauth2/device", false, r -> {
			String code = String.format("%08d", random.nextInt(100000000));
			s.userCodes.add(code);
			return ret("0", "成功", "usercode", code, "userCode", code);
		});
		s.on("/oauth2/authlogin", false, this::authLogin);
		s.on("/bindservice", false, this::register);
		s.on("/auth/pwdset", false, r -> {
			JsonObject a = s.byGid(r.p("gid"));
			if (a == null) return ret("1", "账户不存在");
			if (!str(a, "password").isEmpty() && !str(a, "gid").equals(r.sessionGid)) return ret("1", "密码已设置，请直接登录");
			if (r.p("pwd").length() < 6 || !r.p("pwd").equals(r.p("dpwd"))) return ret("1", "两次输入的密码不一致或少于6位");
			a.addProperty("password", r.p("pwd"));
			return ret("0", "密码设置成功");
		});
		s.on("/auth/pwdreset", false, this::pwdReset);
		s.on("/oauth2/findloginpwd", false, r -> emailCode(r.blanks("gid")));
		s.on("/account/findpaypwd", false, r -> emailCode(r.blanks("gid")));
		s.on("/oauth2/checkverifycode", false, r -> {
			JsonObject a = s.byUserid(r.p("userid"));
			String code = a == null ? null : s.codes.get(r.p("userid"));
			if (code == null || !code.equals(r.p("verifycode"))) return ret("1", "验证码错误");
			s.codes.remove(r.p("userid"));
			a.addProperty("verified", true);
			return ret("0", "验证成功", "gid", str(a, "gid"));
		});
		s.on("/login", true, r -> {
			r.blanks("password", "gid");
			JsonObject a = s.byUserid(r.p("userid"));
			if (a == null) a = s.acc(r);
			return a != null && r.p("password").equals(str(a, "password")) ? ret("0", "成功") : ret("1", "登录密码错误");
		});
		// C. SMS, phone and email
		s.on("/oauth2/sendsms", false, r -> {
			JsonObject a = s.byUserid(r.p("userid"));
			if (a == null || str(a, "phone").isEmpty()) return ret("1", "未绑定手机");
			// The code is only stored for /oauth2/checksmsvcode to compare against; no SMS is
			// sent, even though the reply says one was.
			s.smsCodes.put(str(a, "userid"), code());
			return ret("0", "短信已发送至" + mask(str(a, "phone")));
		});
		s.on("/oauth2/checksmsvcode", false, r -> {
			r.blanks("gid");
			String code = s.smsCodes.get(r.p("userid"));
			if (code == null || !code.equals(r.p("smscode"))) return ret("1", "短信验证码错误");
			s.smsCodes.remove(r.p("userid"));
			JsonObject a = s.byUserid(r.p("userid"));
			a.addProperty("verified", true);
			return ret("0", "验证成功", "gid", str(a, "gid"));
		});
		s.on("/account/bindphonesms", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			if (a == null) return ret("1", "账户不存在");
			if (!r.p("phone").matches("1\\d{10}")) return ret("1", "手机号码不正确");
			s.smsCodes.put(str(a, "userid"), code());
			a.addProperty("newphone", r.p("phone"));
			return ret("0", "短信已发送");
		});
		s.on("/account/bindphone", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			String code = a == null ? null : s.smsCodes.get(str(a, "userid"));
			if (code == null || !code.equals(r.p("smscode")) || !r.p("phone").equals(str(a, "newphone")))
				return ret("1", "短信验证码错误");
			s.smsCodes.remove(str(a, "userid"));
			a.addProperty("phone", r.p("phone"));
			return ret("0", "手机绑定成功");
		});
		s.on("/account/checkemailexist", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			return a != null && !str(a, "email").isEmpty() ? ret("0", str(a, "email")) : ret("1", "未绑定邮箱");
		});
		s.on("/account/emailset", true, r -> {
			JsonObject a = s.acc(r.blanks("gid", "password"));
			if (a == null || !str(a, "email").isEmpty() && !r.p("password").equals(str(a, "password"))) return ret("1", "登录密码错误");
			if (!r.p("email").isEmpty() && !r.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return ret("1", "邮箱格式不正确");
			a.addProperty("email", r.p("email"));
			return ret("0", r.p("email").isEmpty() ? "邮箱已解绑" : "邮箱设置成功");
		});
		// D. account, profile, photos, limits
		s.on("/account/getaccountinfo", true, r -> account(r.blanks("gid")));
		s.on("/account/getpersoninfo", true, r -> account(r.blanks("gid")));
		s.on("/account/getuserinfo", true, r -> account(r.blanks("gid")));
		s.on("/account/uploadphotos", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			if (a == null || r.p("imgstr").isEmpty()) return ret("1", "照片上传失败");
			put(a, "photo", r.p("imgstr"), "photouploaded", now());
			return ret("0", "照片上传成功");
		});
		s.on("/account/getphotosuploadtime", true, r -> {
			JsonObject a = s.acc(r);
			return str(a, "photouploaded").isEmpty() ? ret("0", "可以上传") : ret("1", "已于" + str(a, "photouploaded") + "上传照片");
		});
		s.on("/account/setpaylimit", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			if (a == null || money(r.p("paylimit")) <= 0) return ret("1", "限额不正确");
			a.addProperty("paylimit", fmt(money(r.p("paylimit"))));
			return ret("0", "设置成功");
		});
		s.on("/account/closepaylimit", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			if (a == null) return ret("1", "账户不存在");
			a.addProperty("paylimit", "0");
			return ret("0", "已关闭小额免密");
		});
		s.on("/oauth2/queryschoolpictures", true, r -> {
			JsonArray a = new JsonArray();
			a.add(PNG);
			a.add(PNG);
			return json(a);
		});
		// E. campus cards
		s.on("/ykt/cardlistall", true, r -> cards(r.blanks("gid"), true));
		s.on("/ykt/cardlist", true, r -> cards(r.blanks("gid"), false));
		s.on("/ykt/cardloss", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			for (JsonElement e : a == null ? new JsonArray() : arr(a, "cards")) {
				JsonObject c = e.getAsJsonObject();
				if (!str(c, "cardno").equals(r.p("cardno"))) continue;
				if (!str(c, "cardpwd").equals(r.p("cardpwd"))) return ret("1", "卡密码错误");
				if ("1".equals(str(c, "lossflag"))) return ret("1", "该卡已挂失");
				c.addProperty("lossflag", "1");
				return ret("0", "挂失成功");
			}
			return ret("1", "卡片不存在");
		});
		s.on("/cardpickup/report", true, r -> {
			JsonObject owner = s.byUserid(r.p("stuempno"));
			if (owner == null) return ret("1", "未找到该学工号的持卡人");
			if (r.p("phone").isEmpty()) return ret("1", "请填写联系电话");
			String id = s.next("P");
			s.data.getAsJsonObject("pickups").add(id, obj("phone", r.p("phone"), "words", r.p("message"), "name", r.p("name")));
			JsonObject custom = obj("msg_id", s.next("M"), "msg_type", "ykt_card_pick", "mobiemsg_id", id);
			JsonArray msgs = new JsonArray();
			msgs.add(obj("createtime", now(), "title", "有人拾到您的卡", "content", r.p("name") + "拾到了您的卡", "addurl", "", "custom", custom));
			msgs.addAll(arr(owner, "messages"));
			owner.add("messages", msgs);
			return ret("0", "已通知失主");
		});
		s.on("/cardpickup/getpickinfo", true, r -> found("pickups", r.p("msg_id")));
		s.on("/billservice/getlostcarddetail", true, r -> found("lostcards", r.p("msg_id")));
		// G. pay password and security questions
		s.on("/account/ispaypwdsetted", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			return a != null && !str(a, "paypwd").isEmpty() ? ret("0", "已设置") : ret("903", "未设置支付密码");
		});
		s.on("/account/paypwdset", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			if (a == null) return ret("1", "账户不存在");
			if (!str(a, "paypwd").isEmpty()) return ret("1", "支付密码已设置");
			if (!r.p("paypwd").matches("\\d{6}") || !r.p("paypwd").equals(r.p("dpaypwd"))) return ret("1", "两次输入的支付密码不一致");
			if (!r.p("queandanswer").isEmpty() && !saveQuestions(a, r.p("queandanswer"))) return ret("1", "请设置3个密保问题");
			put(a, "paypwd", r.p("paypwd"), "payfails", 0);
			return ret("0", "支付密码设置成功");
		});
		s.on("/account/paypwdreset", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			if (a == null) return ret("-1", "账户不存在");
			if ("reset".equals(r.p("settype")) && !r.p("opaypwd").equals(str(a, "paypwd"))) return ret("1", "原支付密码错误");
			if ("findset".equals(r.p("settype")) && !a.has("verified")) return ret("-1", "请先验证密保问题");
			if (!r.p("paypwd").matches("\\d{6}") || !r.p("paypwd").equals(r.p("dpaypwd"))) return ret("1", "两次输入的支付密码不一致");
			a.remove("verified");
			put(a, "paypwd", r.p("paypwd"), "payfails", 0);
			return ret("0", "支付密码修改成功");
		});
		s.on("/security/getsecurityquestion", true, r -> {
			JsonArray a = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("questions")) {
				JsonObject q = e.getAsJsonObject();
				a.add(obj("dictcaption", str(q, "dictcaption"), "id", obj("dicttype", "secquestion", "dictval", str(q, "dictval"))));
			}
			return list(a);
		});
		s.on("/security/getmyquestion", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			JsonArray l = new JsonArray();
			for (JsonElement e : a == null ? new JsonArray() : arr(a, "questions")) {
				JsonObject q = e.getAsJsonObject();
				l.add(obj("question", str(q, "question"), "dictval", str(q, "dictval")));
			}
			return json(l);
		});
		s.on("/security/savemyquestion", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			return a != null && saveQuestions(a, r.p("queandanswer")) ? ret("0", "密保问题设置成功") : ret("1", "请设置3个不同的密保问题");
		});
		s.on("/security/checkmysecurityquestion", true, this::checkQuestions);
		// J, K. messages and subsidies
		s.on("/message/getmymessages", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			JsonArray l = new JsonArray();
			for (JsonElement e : a == null ? new JsonArray() : arr(a, "messages")) {
				JsonObject m = e.getAsJsonObject().deepCopy();
				m.addProperty("custom", m.get("custom").toString());
				l.add(m);
			}
			return page(l, r.p("pageNo"), 5);
		});
		s.on("/account/getmysubsidy", true, r -> {
			JsonObject a = s.acc(r.blanks("gid"));
			return page(a == null ? new JsonArray() : arr(a, "subsidies"), r.p("pageNo"), 5);
		});
		// M. usage reports
		s.on("/login/useractivate", false, r -> report(r, "useractivate"));
		s.on("/report/quit", false, r -> report(r, "quit"));
	}

	JsonObject school(String code) {
		for (JsonElement e : s.data.getAsJsonArray("schools")) {
			JsonObject sc = e.getAsJsonObject();
			if (code.isEmpty() ? sc.has("default") : str(sc, "schoolcode").equals(code)) return sc;
		}
		return null;
	}

	JsonObject schoolBean(JsonObject sc) {
		return obj("schoolcode", str(sc, "schoolcode"), "schoolname", str(sc, "schoolname"), "serverurl", s.baseUrl());
	}

	String code() {
		return String.format("%06d", random.nextInt(1000000));
	}

	static String mask(String phone) {
		return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** authlogin: userid, password (blank name), uid, usercode (one-time, from /oauth2/device), school, platform. */
	Reply authLogin(Req r) {
		r.blanks("password");
		if (!s.userCodes.remove(r.p("usercode"))) return ret("1", "设备认证失败，请重新登录");
		JsonObject a = s.byUserid(r.p("userid"));
		if (a != null && !r.p("school").isEmpty() && !r.p("school").equals(str(a, "schoolcode"))) a = null;
		if (a == null) return ret("1", "用户不存在");
		if (str(a, "password").isEmpty()) return ret("1", "该账号尚未注册");
		if (!r.p("password").equals(str(a, "password"))) return ret("1", "用户名或密码错误");
		String token = s.newSession(str(a, "gid"), Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime()));
		a.addProperty("uid", r.p("uid"));
		// The secretkey is not generated; it is always "SK", then the upper-cased gid, then the
		// same fixed suffix.
		return ret("0", "登录成功", "gid", str(a, "gid"), "token", token, "secretkey", "SK" + str(a, "gid").toUpperCase() + "0123456789AB",
				"rsapublic", RSA_PUBLIC, "schoolcode", str(a, "schoolcode"), "accname", str(a, "accname"), "email", str(a, "email"));
	}

	/** bindservice: school, username, userid, uid, phone, idno (blank name, last six digits), platform, timestamp. */
	Reply register(Req r) {
		r.blanks("idno");
		JsonObject sc = school(r.p("school"));
		JsonObject a = s.byUserid(r.p("userid"));
		if (sc == null) return ret("1", "请选择学校");
		if (a == null || !str(a, "schoolcode").equals(str(sc, "schoolcode"))) return ret("1", "学工号不存在");
		if (!r.p("username").equals(str(a, "accname")) || !r.p("idno").equalsIgnoreCase(str(a, "idno")))
			return ret("1", "姓名或身份证号后六位不符");
		boolean pwdSet = !str(a, "password").isEmpty();
		if (!r.p("phone").isEmpty()) a.addProperty("phone", r.p("phone"));
		a.addProperty("uid", r.p("uid"));
		return ret("0", pwdSet ? "该账号已注册，请直接登录" : "注册成功", "gid", str(a, "gid"), "rsapbulic", RSA_PUBLIC,
				"ispwdset", pwdSet, "isfirstreg", !pwdSet);
	}

	/** pwdreset: reset = gid, old, new, confirm (all blank names), settype; findset = "111111", new, confirm, settype, gid. */
	Reply pwdReset(Req r) {
		boolean find = "findset".equals(r.p("settype"));
		if (find) r.blanks("fixed", "pwd", "dpwd", "gid");
		else r.blanks("gid", "opwd", "pwd", "dpwd");
		JsonObject a = find ? s.byGid(r.p("gid")) : s.byGid(r.sessionGid);
		if (!find && a == null) return new Reply(401, "text/plain", "session expired");
		if (a == null || (find && !a.has("verified"))) return ret("1", "验证已失效，请重新获取验证码");
		if (!find && !r.p("opwd").equals(str(a, "password"))) return ret("1", "原密码错误");
		if (r.p("pwd").length() < 6 || !r.p("pwd").equals(r.p("dpwd"))) return ret("1", "两次输入的密码不一致或少于6位");
		a.remove("verified");
		a.addProperty("password", r.p("pwd"));
		return ret("0", "密码修改成功");
	}

	/** findloginpwd / findpaypwd: userid, email (optional), uid: "emails" a code to the bound address. */
	Reply emailCode(Req r) {
		JsonObject a = s.byUserid(r.p("userid"));
		if (a == null) return ret("1", "学工号不存在");
		if (str(a, "email").isEmpty()) return ret("1", "该账号未绑定邮箱");
		if (!r.p("email").isEmpty() && !r.p("email").equalsIgnoreCase(str(a, "email"))) return ret("1", "邮箱与绑定的邮箱不一致");
		// The code is only stored for /oauth2/checkverifycode to compare against; no mail is sent,
		// even though the reply names the address.
		s.codes.put(str(a, "userid"), code());
		return ret("0", "验证码已发送至" + str(a, "email"), "activetime", "30");
	}

	Reply account(Req r) {
		JsonObject a = s.acc(r);
		if (a == null) return ret("1", "账户不存在");
		return json(obj("accname", str(a, "accname"), "balance", str(a, "balance"), "bankcards", String.valueOf(arr(a, "bankcards").size()),
				"schoolcards", String.valueOf(arr(a, "cards").size()), "bankcardflag", str(a, "bankcardflag"), "email", str(a, "email"),
				"sex", str(a, "sex"), "mobile", str(a, "phone"), "schoolcollege", str(a, "schoolcollege"),
				"schoolprofessional", str(a, "schoolprofessional"), "schoolclass", str(a, "schoolclass"), "custtype", str(a, "custtype"),
				"timelimit", a.get("timelimit"), "daylimit", a.get("daylimit"), "photo", str(a, "photo").isEmpty() ? PNG : str(a, "photo")));
	}

	Reply cards(Req r, boolean all) {
		JsonObject a = s.acc(r);
		JsonArray l = new JsonArray();
		for (JsonElement e : a == null ? new JsonArray() : arr(a, "cards")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.remove("cardpwd");
			c.addProperty("cardno", str(c, "cardno"));
			if (all || !"1".equals(str(c, "lossflag")) && !"1".equals(str(c, "frozeflag"))) l.add(c);
		}
		return list(l);
	}

	Reply found(String table, String id) {
		JsonObject t = s.data.getAsJsonObject(table);
		return t.has(id) ? json(t.get(id)) : list(new JsonArray());
	}

	/** queandanswer = [{dicttype: caption, dictval: id, ret: answer} x3]. */
	boolean saveQuestions(JsonObject a, String json) {
		JsonArray in;
		try {
			in = JsonParser.parseString(json).getAsJsonArray();
		} catch (Exception e) {
			return false;
		}
		JsonArray qs = new JsonArray();
		for (JsonElement e : in) {
			JsonObject q = e.getAsJsonObject();
			if (str(q, "ret").trim().isEmpty()) return false;
			String caption = str(q, "dicttype");
			for (JsonElement d : s.data.getAsJsonArray("questions"))
				if (str(d.getAsJsonObject(), "dictval").equals(str(q, "dictval"))) caption = str(d.getAsJsonObject(), "dictcaption");
			qs.add(obj("dictval", str(q, "dictval"), "question", caption, "answer", str(q, "ret").trim()));
		}
		if (qs.size() < 3) return false;
		a.add("questions", qs);
		return true;
	}

	/** checkqueandanswer = the getmyquestion beans with "answer" filled in. */
	Reply checkQuestions(Req r) {
		JsonObject a = s.acc(r.blanks("gid"));
		JsonArray mine = a == null ? new JsonArray() : arr(a, "questions");
		JsonArray in;
		try {
			in = JsonParser.parseString(r.p("checkqueandanswer")).getAsJsonArray();
		} catch (Exception e) {
			return ret("1", "密保答案错误");
		}
		int ok = 0;
		for (int i = 0; i < in.size(); i++) {
			JsonObject q = in.get(i).getAsJsonObject();
			for (int j = 0; j < mine.size(); j++) {
				JsonObject m = mine.get(j).getAsJsonObject();
				boolean same = q.has("dictval") ? str(q, "dictval").equals(str(m, "dictval"))
						: q.has("question") ? str(q, "question").equals(str(m, "question")) : i == j;
				if (same && str(q, "answer").trim().equals(str(m, "answer"))) ok++;
			}
		}
		if (mine.size() == 0 || ok < mine.size()) return ret("1", "密保答案错误");
		a.addProperty("verified", true);
		return ret("0", "验证成功");
	}

	Reply report(Req r, String kind) {
		r.blanks("gid", "deviceid");
		s.reportLog.add(kind + ":" + r.p("gid"));
		return ret("0", "成功");
	}
}
