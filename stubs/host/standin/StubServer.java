/*
 * Stand-in for the server behind HttpRequester: a small in-memory server on 127.0.0.1 (path /apmp).
 * Each POST body is [{"service": name, "params": {...}}], header "session" names the session; the
 * reply is {"rc": "0000" | code, "msg", "data", "session"}. Users, sessions, SMS codes, passwords,
 * recommenders and push bindings live in memory; seed users, products, light
 * apps, coupons and versions come from stubs/host/standin/data.json. The SMS sender keeps the last
 * code sent to each mobile in CODES (lastCode). Passwords arrive as the secure keyboard's output1
 * (AES/CBC/PKCS5 under SHA-256/MD5 of the cipher key, Base64) and are decrypted with the key sent.
 * Services go in one method per area (member, content, setup); add a case to extend. A GET of an
 * image that data.json names (/apmp/img/<name>) answers a plain PNG: one solid colour
 * made from its place in data.json.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer implements HttpHandler {
	/** Last SMS code sent to each mobile. */
	public static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();

	static final String OK = "0000";
	private static final String[] USER_FIELDS = {"userId", "userName", "mobile", "customerName", "email",
			"addr", "province", "city", "zipCode", "tel"};

	private final HttpServer http;
	private final JSONObject data;
	private final String dataText;
	private final SecureRandom random = new SecureRandom();
	/** mobile -> user record (public fields plus pwdMd5, payPwdMd5, deviceKey, recName) */
	final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** session -> mobile */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** mobile -> type of the code last sent */
	private final Map<String, String> codeTypes = new HashMap<String, String>();
	/** mobile -> type of the code last checked (register and resets need it) */
	private final Map<String, String> verified = new HashMap<String, String>();
	/** push channel id -> binding */
	final Map<String, JSONObject> bindings = new HashMap<String, JSONObject>();
	private int userCount;

	public static String lastCode(String mobile) {
		return CODES.get(mobile);
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	private StubServer(int port) throws IOException {
		File file = new File(System.getProperty("basedir", "."), "stubs/host/standin/data.json");
		try {
			dataText = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			data = new JSONObject(dataText);
			JSONArray seeds = data.getJSONArray("users");
			for (int i = 0; i < seeds.length(); i++) {
				JSONObject seed = seeds.getJSONObject(i);
				JSONObject user = newUser(seed.getString("mobile"), md5(seed.getString("password")));
				for (String field : USER_FIELDS) {
					if (seed.has(field)) {
						user.put(field, seed.get(field));
					}
				}
				if (seed.has("payPassword")) {
					user.put("payPwdMd5", md5(seed.getString("payPassword")));
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/apmp", this);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/apmp/img/")) {
			image(exchange, path.substring("/apmp/img/".length()));
			return;
		}
		String session = exchange.getRequestHeaders().getFirst("session");
		JSONObject reply;
		try {
			JSONObject request = new JSONArray(read(exchange.getRequestBody())).getJSONObject(0);
			JSONObject params = request.optJSONObject("params");
			reply = serve(request.getString("service"), params == null ? new JSONObject() : params,
					session == null ? "" : session);
		} catch (JSONException e) {
			reply = fail("9998", "请求格式错误");
		}
		send(exchange, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange exchange, String name) throws IOException {
		int at = dataText.indexOf("/apmp/img/" + name + "\"");
		if (at < 0) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int index = dataText.substring(0, at).split("/apmp/img/", -1).length - 1;
		BufferedImage image = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(index * 0.618034f % 1, 0.6f, 0.8f));
		g.fillRect(0, 0, 240, 120);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, "image/png", png.toByteArray());
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	synchronized JSONObject serve(String service, JSONObject p, String session) throws JSONException {
		JSONObject user = sessions.containsKey(session) ? users.get(sessions.get(session)) : null;
		JSONObject reply = member(service, p, session, user);
		if (reply == null) {
			reply = content(service, p, user);
		}
		if (reply == null) {
			reply = setup(service, p, session, user);
		}
		if (reply == null) {
			reply = fail("9999", "不支持的服务：" + service);
		}
		if (!reply.has("session")) {
			reply.put("session", sessions.containsKey(session) ? session : "");
		}
		return reply;
	}

	/** Sign-in, registration, passwords, user info. */
	private JSONObject member(String service, JSONObject p, String session, JSONObject user) throws JSONException {
		String mobile = p.optString("mobile");
		switch (service) {
		case "sendCode": {
			String type = p.optString("type");
			if (!mobile.matches("1\\d{10}")) {
				return fail("1004", "请输入正确的手机号码");
			}
			if ("register".equals(type) && users.containsKey(mobile)) {
				return fail("1007", "该手机号已注册");
			}
			if (("login".equals(type) || "resetLoginPwd".equals(type)) && !users.containsKey(mobile)) {
				return fail("1002", "该手机号尚未注册");
			}
			if ("resetPayPwd".equals(type)) {
				if (user == null) {
					return loginFirst();
				}
				if (!mobile.equals(user.getString("mobile"))) {
					return fail("1008", "请使用本人注册的手机号码");
				}
			}
			String code = String.format("%06d", random.nextInt(1000000));
			CODES.put(mobile, code);
			codeTypes.put(mobile, type);
			return ok("验证码已发送至" + mobile, new JSONObject());
		}
		case "checkCode":
			if (!takeCode(mobile, p.optString("code"), p.optString("type"))) {
				return fail("1003", "验证码错误或已失效");
			}
			verified.put(mobile, p.optString("type"));
			return ok("验证通过", new JSONObject());
		case "login": {
			JSONObject target = users.get(mobile);
			if (target == null) {
				return fail("1002", "该手机号尚未注册");
			}
			if (p.has("checkCode")) {
				if (!takeCode(mobile, p.optString("checkCode"), "login")) {
					return fail("1003", "验证码错误或已失效");
				}
			} else {
				String pwd = decrypt(p.optString("pwd"), p.optString("ciperKey"));
				if (pwd == null || !(pwd.equals(target.optString("deviceKey")) || md5(pwd).equals(target.optString("pwdMd5")))) {
					return fail("1005", "登录密码错误，请重新登录");
				}
			}
			return signIn(target);
		}
		case "register": {
			if (users.containsKey(mobile)) {
				return fail("1007", "该手机号已注册");
			}
			if (!"register".equals(verified.remove(mobile))) {
				return fail("1003", "请先完成手机号验证");
			}
			String pwd = decrypt(p.optString("pwd"), p.optString("ciperKey"));
			if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
				return fail("1006", "登录密码须为6-20位");
			}
			return signIn(newUser(mobile, md5(pwd)));
		}
		case "logout":
			sessions.remove(session);
			return ok("已退出登录", new JSONObject());
		case "queryUserInfo": {
			if (user == null) {
				return loginFirst();
			}
			JSONObject info = publicInfo(user);
			JSONArray form = new JSONArray();
			form.put(row("手机号码", user.getString("mobile")));
			form.put(row("姓名", user.optString("customerName")));
			form.put(row("用户编号", user.getString("userId")));
			form.put(row("电子邮箱", user.optString("email")));
			form.put(row("支付密码", user.has("payPwdMd5") ? "已设置" : "未设置"));
			form.put(row("推荐人", user.optString("recName")));
			info.put("nextForm", form);
			return ok("", info);
		}
		case "modifyLoginPwd":
		case "modifyPayPwd":
		case "setPayPwd":
		case "resetLoginPwd":
		case "resetPayPwd":
			return changePassword(service, p, user);
		default:
			return null;
		}
	}

	/** Home products, light apps, version, coupons. */
	private JSONObject content(String service, JSONObject p, JSONObject user) throws JSONException {
		switch (service) {
		case "appProductList":
			return ok("", new JSONObject().put("appProductList", data.getJSONArray("products")));
		case "openApp": {
			JSONObject app = data.getJSONObject("apps").optJSONObject(p.optString("appId"));
			if (app == null) {
				return fail("2001", "该应用暂未开放");
			}
			StringBuilder url = new StringBuilder(app.getString("url")).append("?appId=").append(p.optString("appId"));
			for (String key : new String[] {"platform", "lat", "lon", "coortype"}) {
				if (p.has(key)) {
					url.append('&').append(key).append('=').append(encode(p.optString(key)));
				}
			}
			if (user != null) {
				url.append("&userId=").append(user.getString("userId"));
			}
			return ok("", new JSONObject().put("name", app.getString("name")).put("url", url.toString()));
		}
		case "checkVersion": {
			JSONObject latest = data.getJSONObject("version");
			String version = p.optString("version");
			JSONObject info = new JSONObject(latest.toString());
			info.remove("history");
			info.put("needUpdate", compareVersions(version, latest.getString("version")) < 0 ? "1" : "0");
			info.put("versionInfo", latest.getJSONObject("history").optString(version, "暂无该版本的说明"));
			return ok("", info);
		}
		case "couponList": {
			// params: kind ("card" or "online"), couponStatus ("1" valid, "2" used, "5" expired),
			// pageNo (from 1), pageSize; online coupons ask by isUsed and activityEndtime instead
			if (user == null) {
				return loginFirst();
			}
			if (p.has("isUsed")) {
				p.put("couponStatus", "1".equals(p.optString("isUsed")) ? "2" : p.optString("activityEndtime").startsWith("9999") ? "1" : "5");
			}
			JSONArray all = data.getJSONArray("coupons");
			List<JSONObject> matched = new ArrayList<JSONObject>();
			for (int i = 0; i < all.length(); i++) {
				JSONObject coupon = all.getJSONObject(i);
				if (coupon.optString("kind").equals(p.optString("kind", "card"))
						&& coupon.optString("couponStatus").equals(p.optString("couponStatus", "1"))) {
					matched.add(coupon);
				}
			}
			int size = Math.max(1, p.optInt("pageSize", 10));
			int from = Math.max(0, (p.optInt("pageNo", 1) - 1) * size);
			JSONArray list = new JSONArray();
			for (int i = from; i < matched.size() && i < from + size; i++) {
				list.put(matched.get(i));
			}
			return ok("", new JSONObject().put("list", list)
					.put("loadMoreEnable", String.valueOf(from + size < matched.size())));
		}
		default:
			return null;
		}
	}

	/** Recommender, cooperation requests, push binding. */
	private JSONObject setup(String service, JSONObject p, String session, JSONObject user) throws JSONException {
		switch (service) {
		case "addRecommender": {
			if (user == null) {
				return loginFirst();
			}
			String recName = p.optString("recName").trim();
			if (recName.length() == 0) {
				return fail("3001", "请输入推荐人");
			}
			if (user.has("recName")) {
				return fail("3002", "您已添加推荐人：" + user.getString("recName"));
			}
			user.put("recName", recName);
			return ok("推荐人添加成功", new JSONObject().put("recName", recName));
		}
		case "cooperation":
			if (p.optString("cooperateName").length() == 0 || p.optString("cooperatePhone").length() == 0) {
				return fail("3003", "请填写姓名和联系电话");
			}
			return ok("提交成功，我们会尽快与您联系", new JSONObject());
		case "bindPush": {
			String channel = p.optString("channel_id");
			if (channel.length() == 0) {
				return fail("3004", "缺少推送通道");
			}
			JSONObject binding = new JSONObject(p.toString());
			if (user != null) {
				binding.put("mobile", user.getString("mobile"));
			}
			bindings.put(channel, binding);
			return ok("推送绑定成功", new JSONObject());
		}
		default:
			return null;
		}
	}

	private JSONObject changePassword(String service, JSONObject p, JSONObject user) throws JSONException {
		boolean pay = service.endsWith("PayPwd");
		JSONObject target = user;
		if ("resetLoginPwd".equals(service)) {
			target = users.get(p.optString("mobile"));
			if (target == null) {
				return fail("1002", "该手机号尚未注册");
			}
		} else if (user == null) {
			return loginFirst();
		}
		String field = pay ? "payPwdMd5" : "pwdMd5";
		String key = p.optString("ciperKey");
		if (service.startsWith("reset")) {
			if (!p.optString("mobile").equals(target.getString("mobile")) || !service.equals(verified.remove(target.getString("mobile")))) {
				return fail("1003", "请先完成手机号验证");
			}
		} else if ("setPayPwd".equals(service)) {
			if (target.has(field)) {
				return fail("1009", "支付密码已设置");
			}
		} else {
			if (!target.has(field)) {
				return fail("1010", "尚未设置支付密码");
			}
			String old = decrypt(p.optString("oldPwd"), key);
			if (old == null || !md5(old).equals(target.getString(field))) {
				return fail("1005", pay ? "原支付密码错误" : "原登录密码错误");
			}
		}
		String pwd = decrypt(p.optString("pwd"), key);
		if (pwd == null || (pay ? !pwd.matches("\\d{6}") : pwd.length() < 6 || pwd.length() > 20)) {
			return fail("1006", pay ? "支付密码须为6位数字" : "登录密码须为6-20位");
		}
		target.put(field, md5(pwd));
		return ok(pay ? "支付密码已更新" : "登录密码已更新", new JSONObject());
	}

	private JSONObject newUser(String mobile, String pwdMd5) throws JSONException {
		JSONObject user = new JSONObject();
		user.put("userId", String.format("U%06d", ++userCount));
		user.put("userName", mobile);
		user.put("mobile", mobile);
		user.put("pwdMd5", pwdMd5);
		users.put(mobile, user);
		return user;
	}

	/**
	 * A new session. The reply also carries the gesture sign-in credential: the user's device key
	 * encrypted like the keyboard's output under a fresh cipher key (loginPwd, ciperKey).
	 */
	private JSONObject signIn(JSONObject user) throws JSONException {
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, user.getString("mobile"));
		if (!user.has("deviceKey")) {
			user.put("deviceKey", String.format("%06d", random.nextInt(1000000)));
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		JSONObject info = publicInfo(user);
		info.put("loginPwd", encrypt(user.getString("deviceKey"), key));
		info.put("ciperKey", key);
		return ok("登录成功", info).put("session", session);
	}

	private static JSONObject publicInfo(JSONObject user) throws JSONException {
		JSONObject info = new JSONObject();
		for (String field : USER_FIELDS) {
			info.put(field, user.optString(field));
		}
		info.put("signMsg", md5(user.getString("userId") + "|" + user.getString("mobile")));
		info.put("payPwdSet", user.has("payPwdMd5") ? "1" : "0");
		info.put("recName", user.optString("recName"));
		return info;
	}

	private boolean takeCode(String mobile, String code, String type) {
		if (code.length() > 0 && code.equals(CODES.get(mobile)) && type.equals(codeTypes.get(mobile))) {
			CODES.remove(mobile);
			codeTypes.remove(mobile);
			return true;
		}
		return false;
	}

	private static JSONObject row(String label, String value) throws JSONException {
		return new JSONObject().put("label", label).put("value", value);
	}

	private static JSONObject ok(String msg, JSONObject data) throws JSONException {
		return new JSONObject().put("rc", OK).put("msg", msg).put("data", data);
	}

	private static JSONObject fail(String rc, String msg) {
		try {
			return new JSONObject().put("rc", rc).put("msg", msg).put("data", new JSONObject());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject loginFirst() {
		return fail("1001", "登录已失效，请重新登录");
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int n = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (m != n) {
				return m < n ? -1 : 1;
			}
		}
		return 0;
	}

	/** The keyboard's cipher: AES/CBC/PKCS5, key SHA-256 and IV MD5 of the UTF-8 cipher key. */
	private static Cipher cipher(int mode, String cipherKey) throws GeneralSecurityException {
		byte[] key = cipherKey.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES"),
				new IvParameterSpec(MessageDigest.getInstance("MD5").digest(key)));
		return cipher;
	}

	/** Plain text of a keyboard output, or null when it does not decrypt under the key. */
	static String decrypt(String text, String cipherKey) {
		if (text == null || text.length() == 0 || cipherKey == null || cipherKey.length() == 0) {
			return null;
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, cipherKey).doFinal(Base64.getDecoder().decode(text)),
					StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	static String encrypt(String text, String cipherKey) {
		try {
			return Base64.getEncoder().encodeToString(
					cipher(Cipher.ENCRYPT_MODE, cipherKey).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			text.write(buf, 0, n);
		}
		return text.toString("UTF-8");
	}
}
