// Stand-in for the clinic's HTTP API server (the real one is not available): a small in-memory
// server on 127.0.0.1 for the tests and the start example. It keeps patients, SMS codes, signed-in
// devices, a demo history, doctor and wallet, and draws the PNG images its answers name.
package clinic;

import com.android.yy.personal.fragment.WalletFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ClinicServer {
	private static final String API = "/api/patient/";
	private static final String NAMES = "sendverification|signin|pinfo|sendverify|mobile|signout|history|mydoctor"
			+ "|mydoctorinfo|wallet|cash";
	/** Images the answers name: width, height. */
	private static final Map<String, int[]> IMAGES = Map.of("teeth1", new int[] {200, 120},
			"doctor", new int[] {120, 120}, "honor1", new int[] {160, 120}, "honor3", new int[] {160, 120},
			"honor4", new int[] {160, 120});

	private static class Patient {
		String id, mobile, confirmkey, token;
		String patientname = "", gender = "1", patientaddress = "";
		BigDecimal balance = new BigDecimal("200.00");
		final Set<String> devices = new HashSet<>();
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer server;
	private final Map<String, Patient> byId = new HashMap<>(), byMobile = new HashMap<>();
	/** Codes still usable, and the last code sent, by mobile. */
	private final Map<String, String> codes = new HashMap<>(), lastSent = new HashMap<>();
	private final Map<String, byte[]> pngs = new HashMap<>();
	private int nextId = 10001;

	public ClinicServer(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The last SMS code sent to this mobile (used or not), or null. */
	public synchronized String lastCode(String mobile) {
		return lastSent.get(mobile);
	}

	public static void main(String[] args) {
		ClinicServer s = new ClinicServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.start();
		System.out.println(s.baseUrl());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Object answer = null;
			int status = 200;
			try {
				if (path.startsWith("/img/") && path.endsWith(".png")) {
					byte[] png = image(path.substring(5, path.length() - 4));
					if (png != null) {
						send(ex, 200, "image/png", png);
						return;
					}
				} else if (path.startsWith(API)) {
					String[] raw = path.substring(API.length()).split("/", -1);
					String[] p = new String[raw.length - 1];
					for (int i = 0; i < p.length; i++) {
						p[i] = URLDecoder.decode(raw[i + 1], "UTF-8");
					}
					answer = api(raw[0], p, "POST".equals(ex.getRequestMethod()),
							new String(body, StandardCharsets.UTF_8));
				}
				if (answer == null) {
					status = 404;
					answer = fail("接口不存在");
				}
			} catch (RuntimeException e) {
				status = 400;
				answer = fail("请求格式错误");
			}
			send(ex, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		ex.getResponseBody().write(data);
	}

	/** The answer for one API call, or null for an unknown name. */
	private Object api(String name, String[] p, boolean post, String body) {
		if (!name.matches(NAMES)) return null;
		int need = name.equals("sendverification") ? 1 : name.matches("signin|sendverify|mobile") ? 3 : 2;
		if (p.length < need) return fail("参数错误");
		if (name.equals("sendverification")) return validMobile(p[0]) ? sendCode(p[0]) : fail("手机号不正确");
		if (name.equals("signin")) return signin(p[0], p[1], p[2]);
		Patient pt = byId.get(p[0]);
		if (pt == null) return fail("用户不存在，请重新登录");
		if (!pt.devices.contains(p[1])) return fail("登录已失效，请重新登录");
		switch (name) {
		case "pinfo":
			return post ? changeInfo(pt, object(body)) : ok("data", info(pt));
		case "sendverify":
			String refused = refuseMobile(pt, p[2]);
			return refused != null ? fail(refused) : sendCode(p[2]);
		case "mobile":
			return post ? changeMobile(pt, p[2], object(body)) : fail("请求方式错误");
		case "signout":
			pt.devices.remove(p[1]);
			return ok("message", "退出成功");
		case "history":
			return ok("history", history(pt));
		case "mydoctor":
			return ok("doctorId", "2001", "data", List.of(item("doctorHead", "王建国", url("doctor")),
					item("title", "职称", "主治医师"), item("hospital", "医院", "阳光口腔门诊部"),
					item("message", "在线咨询", ""), item("share", "推荐给好友", "")));
		case "mydoctorinfo":
			Map<String, Object> d = map("headImageUrl", url("doctor"),
					"skillful", "牙体牙髓治疗、牙周病治疗、儿童龋齿预防",
					"resume", "2005年毕业于口腔医学院，从事口腔临床工作十余年。",
					"infosList", List.of(item("name", "姓名", "王建国"), item("title", "职称", "主治医师"),
							item("hospital", "医院", "阳光口腔门诊部"), item("phone", "电话", "010-88886666")),
					"honorList", map("1", url("honor1"), "2", "", "3", url("honor3"), "4", url("honor4")));
			return ok("data", d);
		case "wallet":
			return ok("balance", pt.balance.setScale(2).toPlainString());
		case "cash":
			if (!post) return fail("请求方式错误");
			JsonElement e = body.isBlank() ? null : JsonParser.parseString(body);
			return e != null && e.isJsonObject() ? cash(pt, e.getAsJsonObject()) : ok("token", newToken(pt));
		default:
			return null;
		}
	}

	private Object sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		lastSent.put(mobile, code);
		System.out.println("[clinic] SMS to " + mobile + ": " + code);
		return ok("message", "验证码已发送");
	}

	/** Takes the code if it is the one waiting for this mobile. */
	private boolean useCode(String mobile, String code) {
		if (code == null || !code.equals(codes.get(mobile))) return false;
		codes.remove(mobile);
		return true;
	}

	private Object signin(String mobile, String code, String imei) {
		if (!validMobile(mobile)) return fail("手机号不正确");
		if (!useCode(mobile, code)) return fail("验证码错误");
		Patient pt = byMobile.get(mobile);
		if (pt == null) {
			pt = new Patient();
			pt.id = String.valueOf(nextId++);
			pt.mobile = mobile;
			pt.confirmkey = String.format("%08X", random.nextInt());
			byId.put(pt.id, pt);
			byMobile.put(mobile, pt);
		}
		pt.devices.add(imei);
		return ok("message", "登录成功", "patientid", pt.id, "show", "1");
	}

	private Map<String, Object> info(Patient pt) {
		return map("patientname", pt.patientname, "gender", pt.gender, "mobile", pt.mobile,
				"confirmkey", pt.confirmkey, "patientaddress", pt.patientaddress);
	}

	private Object changeInfo(Patient pt, JsonObject req) {
		String name = text(req, "patientname"), gender = text(req, "gender"), address = text(req, "patientaddress");
		if (name == null && gender == null && address == null) return fail("参数错误");
		if (name != null && name.isBlank() || address != null && address.isBlank()) {
			return fail(name != null && name.isBlank() ? "请输入姓名" : "请输入地址");
		}
		if (gender != null && !gender.equals("0") && !gender.equals("1")) return fail("性别不正确");
		pt.patientname = name != null ? name.trim() : pt.patientname;
		pt.gender = gender != null ? gender : pt.gender;
		pt.patientaddress = address != null ? address.trim() : pt.patientaddress;
		return ok("message", "修改成功");
	}

	/** Why this patient may not move to this mobile, or null. */
	private String refuseMobile(Patient pt, String mobile) {
		if (!validMobile(mobile)) return "手机号不正确";
		if (mobile.equals(pt.mobile)) return "手机号不能与当前手机号相同";
		return byMobile.containsKey(mobile) ? "该手机号已被其他用户使用" : null;
	}

	private Object changeMobile(Patient pt, String code, JsonObject req) {
		String mobile = text(req, "mobile");
		String refused = mobile == null ? "请输入手机号" : refuseMobile(pt, mobile);
		if (refused != null) return fail(refused);
		if (!useCode(mobile, code)) return fail("验证码错误");
		byMobile.remove(pt.mobile);
		pt.mobile = mobile;
		byMobile.put(mobile, pt);
		return ok("message", "修改成功");
	}

	private String newToken(Patient pt) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		pt.token = HexFormat.of().formatHex(b);
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(WalletFragment.key.getBytes(StandardCharsets.UTF_8), "AES"));
			return Base64.getEncoder().encodeToString(c.doFinal(pt.token.getBytes(StandardCharsets.UTF_8)));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object cash(Patient pt, JsonObject req) {
		String token = text(req, "token"), type = text(req, "type"), account = text(req, "account");
		if (pt.token == null || !pt.token.equals(token)) return fail("提现凭证无效，请重新提现");
		if (type == null || type.isBlank() || account == null || account.isBlank()) return fail("请将信息填写完整");
		BigDecimal amount;
		try {
			amount = new BigDecimal(text(req, "amount").trim());
		} catch (RuntimeException e) {
			return fail("请输入正确金额");
		}
		if (amount.signum() <= 0 || amount.scale() > 2) return fail("请输入正确金额");
		if (amount.compareTo(pt.balance) > 0) return fail("余额不足");
		pt.token = null;
		pt.balance = pt.balance.subtract(amount);
		return ok("message", "申请成功");
	}

	private List<Object> history(Patient pt) {
		List<Object> list = new ArrayList<>();
		list.add(record(pt, "1", "2016-03-12 10:30", "龋齿充填、牙周洁治", "350.00", "树脂充填,超声波洁治",
				url("teeth1"), List.of(row("16", "右上6", "0", "龋齿", "", "1", ""),
						row("16", "右上6", "1", "", "2", "1", "树脂充填"), row("26", "左上6", "0", "牙龈炎", "", "2", ""),
						row("26", "左上6", "1", "", "5", "2", "超声波洁治"))));
		list.add(record(pt, "2", "2016-01-05 15:00", "口腔检查", "50.00", "口腔检查", "",
				List.of(row("31", "左下1", "0", "牙结石", "", "3", ""))));
		return list;
	}

	private Map<String, Object> record(Patient pt, String n, String time, String all, String val, String treat,
			String img, List<Map<String, Object>> rows) {
		Map<String, Object> states = new LinkedHashMap<>();
		for (Map<String, Object> r : rows) {
			if ("0".equals(r.get("symptomOrTreament"))) {
				states.put((String) r.get("toothTag"), map("toothTag", r.get("toothTag"),
						"symptomStateBtnTag", r.get("symptomStateBtnTag")));
			}
		}
		return map("id", pt.id + "0" + n, "patientid", pt.id, "doctorid", "2001", "alltreatment", all,
				"alltreatmentval", val, "teethimg", img, "treatlist", treat, "historytime", time,
				"doctorname", "王建国", "symptomlist", rows, "symptomstatelist", new ArrayList<>(states.values()));
	}

	private static Map<String, Object> row(String tooth, String place, String kind, String symptom, String treatTag,
			String state, String treatment) {
		return map("toothImageTagStr", place, "symptomOrTreament", kind, "toothSymptomStr", symptom,
				"toothTreateTagStr", treatTag, "symptomStateBtnTag", state, "toothTag", tooth, "toothTreamentStr", treatment);
	}

	private static Map<String, Object> item(String field, String label, String content) {
		return map("field", field, "label", label, "content", content);
	}

	private String url(String image) {
		return baseUrl() + "/img/" + image + ".png";
	}

	/** A solid PNG in a colour of its own for a known image name, or null. */
	private byte[] image(String name) throws IOException {
		int[] size = IMAGES.get(name);
		if (size == null) return null;
		if (!pngs.containsKey(name)) {
			BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
			int[] px = new int[size[0] * size[1]];
			Arrays.fill(px, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
			img.setRGB(0, 0, size[0], size[1], px, 0, size[0]);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			pngs.put(name, out.toByteArray());
		}
		return pngs.get(name);
	}

	private static boolean validMobile(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	private static JsonObject object(String body) {
		return JsonParser.parseString(body).getAsJsonObject(); // throws unless it is an object
	}

	/** A string member of the request, or null when absent. */
	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("code", "1", "message", "成功");
		m.putAll(map(kv));
		return m;
	}

	private static Map<String, Object> fail(String message) {
		return map("code", "0", "message", message);
	}
}
