package com.obbero.yyg.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's backend API server (the host that DefaultHttpApiClient calls over HTTP GET;
 * point the app at it with -Dyyg.api.host=http://127.0.0.1:<port>/). Written from the app's request
 * and response classes: it answers their paths with JSON in the response classes' field names, from
 * seed.json, kept in memory (a fresh copy on each start) and changed by the requests.
 * The SMS code of api/getActiveCode is printed to System.out instead of being sent.
 */
public class ApiServer implements HttpHandler {

	/** 订单分类 (TabFragment 的 status 1..4) 包含的订单状态; 0 为全部 */
	private static final int[][] TABS = { null, { 2, 22 }, { 3, 24 }, { 7, 8, 11, 12, 25 }, { 6 } };

	private final HttpServer server;
	private final JsonObject db;
	private final Map<String, String> codes = new HashMap<String, String>(); // phone -> 最后发送的验证码
	private final Map<String, String> tokens = new HashMap<String, String>(); // memberId -> token
	private final Random random = new Random();
	private int lastMemberId;

	private ApiServer(int port) throws IOException {
		db = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement m : table("members")) {
			lastMemberId = Math.max(lastMemberId, m.getAsJsonObject().get("memberId").getAsInt());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9030);
		System.out.println("API stand-in at " + s.getBaseUrl());
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : (ex.getRequestURI().getRawQuery() + "&" + body).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		JsonObject out = answer(ex.getRequestURI().getPath().substring(1), q);
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private JsonObject answer(String path, Map<String, String> q) {
		if (path.equals("api/getActiveCode")) {
			return sendCode(q.get("phone"));
		}
		if (path.equals("api/login")) {
			return login(q.get("phone"), q.get("pin"));
		}
		// 其余请求都带会员 id 和 token
		String id = q.get(path.equals("api/commission") || path.equals("api/myShare") || path.equals("api/share")
				? "memberId" : "userId");
		JsonObject me = first(table("members"), "memberId", id);
		if (me == null || q.get("token") == null || !q.get("token").equals(tokens.get(id))) {
			return reply(1, "TokenIsInvalid");
		}
		if (path.equals("api/commission")) {
			return page(q, "pageNum", rows(table("commissions"), "memberId", id), "result");
		} else if (path.equals("api/myShare")) {
			return page(q, "pageNum", rows(table("shares"), "memberId", id), "result");
		} else if (path.equals("api/myShop")) {
			return page(q, "pageNo", table("shops"), "result");
		} else if (path.equals("api/shopProduck")) {
			return page(q, "pageNum", rows(table("produck"), "shopUserId", q.get("shopUserId")), "produck");
		} else if (path.equals("api/order")) {
			// 无 status: 我买的订单; status 0..4: 本店订单的分类
			JsonArray list = q.containsKey("status") ? shopOrders(me, q.get("status"))
					: rows(table("orders"), "memberId", id);
			return page(q, "pageNum", list, "order");
		} else if (path.equals("api/partner")) {
			return partners(me, reply(0, "ok"));
		} else if (path.equals("api/addPartner")) {
			return addPartner(me, q);
		} else if (path.equals("api/sreach")) {
			JsonObject order = first(shopOrders(me, null), "consumeCode", q.get("consumeCode"));
			if (order == null) {
				return reply(1, "NoOrder");
			}
			JsonObject r = reply(0, "ok");
			r.add("order", order);
			return r;
		} else if (path.equals("api/useCode")) {
			JsonObject order = first(shopOrders(me, null), "ordersId", q.get("orderId"));
			if (order == null || order.get("status").getAsInt() == 6) {
				return reply(1, "DataIsInvalid");
			}
			order.addProperty("status", 6);
			return reply(0, "ok");
		} else if (path.equals("api/sendOrder")) {
			return sendOrder(me, q);
		} else if (path.equals("api/share")) {
			return share(id, q.get("produckId"));
		}
		return null;
	}

	private JsonObject sendCode(String phone) {
		if (first(table("members"), "phone", phone) == null) {
			return reply(1, "PhoneIsInvalid");
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		System.out.println("[短信] " + phone + ": 您的验证码是" + code);
		return reply(0, "SendSuccess");
	}

	private JsonObject login(String phone, String pin) {
		JsonObject m = first(table("members"), "phone", phone);
		if (m == null) {
			return reply(1, "PhoneIsInvalid");
		}
		if (pin == null || !pin.equals(codes.get(phone))) {
			return reply(1, "PhoneOrVilidateCodeIsInvalid");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(m.get("memberId").getAsString(), token);
		JsonObject user = m.deepCopy();
		user.remove("parentId");
		user.remove("shopUserId");
		user.remove("partnerUrl");
		user.addProperty("token", token);
		JsonObject r = reply(0, "LoginSuccess");
		r.add("userInfo", user);
		return r;
	}

	/** 会员名下的分销商; 合伙人才有 partnerUrl */
	private JsonObject partners(JsonObject me, JsonObject r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : rows(table("members"), "parentId", me.get("memberId").getAsString())) {
			JsonObject m = e.getAsJsonObject();
			JsonObject p = new JsonObject();
			p.add("memberId", m.get("memberId"));
			p.add("memberName", m.get("realName"));
			p.add("memberPhone", m.get("phone"));
			list.add(p);
		}
		r.add("result", list);
		if (me.has("partnerUrl")) {
			r.add("partnerUrl", me.get("partnerUrl"));
		}
		return r;
	}

	private JsonObject addPartner(JsonObject me, Map<String, String> q) {
		String myId = me.get("memberId").getAsString();
		if ("1".equals(q.get("flag"))) { // 删除
			JsonObject p = first(rows(table("members"), "parentId", myId), "memberId", q.get("memberId"));
			if (p == null) {
				return reply(1, "DataIsInvalid");
			}
			p.addProperty("parentId", 0);
			return partners(me, reply(0, "ok"));
		}
		String phone = q.get("memberPhone");
		if (phone == null || q.get("memberName") == null) {
			return reply(1, "DataIsInvalid");
		}
		if (first(table("members"), "phone", phone) != null) {
			return reply(1, "phoneExist");
		}
		JsonObject m = new JsonObject();
		m.addProperty("memberId", ++lastMemberId);
		m.addProperty("phone", phone);
		m.addProperty("realName", q.get("memberName"));
		m.addProperty("isBusiness", 0);
		m.addProperty("parentId", me.get("memberId").getAsInt());
		table("members").add(m);
		return partners(me, reply(0, "ok"));
	}

	private JsonObject sendOrder(JsonObject me, Map<String, String> q) {
		JsonObject order = first(shopOrders(me, null), "ordersId", q.get("orderId"));
		int from = order == null ? -1 : order.get("status").getAsInt();
		int to = toInt(q.get("status"), -1);
		String nums = q.get("deliveryCorpNums");
		String msg = null;
		// 发货单号若有须 >= 10 位 (订单详情的确认发货不带单号)
		if ((from == 2 && to == 3 || from == 22 && to == 24) && (nums == null || nums.length() >= 10)) {
			msg = "SendSuccess";
		} else if (from == 7 && to == 11) {
			msg = "AgreeDrawBack";
		} else if (from == 7 && to == 12) {
			msg = "RefuseDrawBack";
		} else if (from == 7 && to == 8 || from == 25 && to == 6) {
			msg = "ok";
		}
		if (msg == null) {
			return reply(1, "DataIsInvalid");
		}
		order.addProperty("status", to);
		JsonObject r = reply(0, msg);
		r.add("order", shopOrders(me, q.get("nowStatus")));
		return r;
	}

	/** 分享上报: 该商品已在会员的分享中则次数加一, 否则新增一条 */
	private JsonObject share(String memberId, String produckId) {
		JsonObject p = first(table("produck"), "produckId", produckId);
		if (p == null) {
			return reply(1, "DataIsInvalid");
		}
		JsonObject s = first(rows(table("shares"), "memberId", memberId), "produckId", produckId);
		if (s == null) {
			s = new JsonObject();
			s.addProperty("memberId", Integer.parseInt(memberId));
			s.add("produckId", p.get("produckId"));
			s.add("shareName", p.get("produckName"));
			s.add("shopName", first(table("shops"), "shopUserId", p.get("shopUserId").getAsString()).get("shopName"));
			s.addProperty("shareNum", 0);
			s.addProperty("readNum", 0);
			table("shares").add(s);
		}
		s.addProperty("shareNum", s.get("shareNum").getAsInt() + 1);
		s.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		return reply(0, "ok");
	}

	/** 会员自己店铺的订单, 按分类 tab (0 或空为全部) 过滤 */
	private JsonArray shopOrders(JsonObject me, String tab) {
		int t = toInt(tab, 0);
		JsonArray out = new JsonArray();
		if (!me.has("shopUserId")) {
			return out;
		}
		for (JsonElement e : rows(table("orders"), "shopUserId", me.get("shopUserId").getAsString())) {
			int status = e.getAsJsonObject().get("status").getAsInt();
			boolean in = t < 1 || t >= TABS.length;
			for (int i = 0; !in && i < TABS[t].length; i++) {
				in = TABS[t][i] == status;
			}
			if (in) {
				out.add(e);
			}
		}
		return out;
	}

	/** 第 pageNum 页, 每页 pageCount 条; 超出末页答 NoMore */
	private JsonObject page(Map<String, String> q, String pageKey, JsonArray list, String field) {
		int size = toInt(q.get("pageCount"), 10);
		int from = (toInt(q.get(pageKey), 1) - 1) * size;
		if (size < 1 || from < 0 || from >= list.size()) {
			return reply(1, "NoMore");
		}
		JsonArray part = new JsonArray();
		for (int i = from; i < Math.min(list.size(), from + size); i++) {
			part.add(list.get(i));
		}
		JsonObject r = reply(0, "ok");
		r.add(field, part);
		return r;
	}

	private JsonArray table(String name) {
		return db.getAsJsonArray(name);
	}

	private static JsonArray rows(JsonArray list, String key, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && value != null && value.equals(v.getAsString())) {
				out.add(e);
			}
		}
		return out;
	}

	private static JsonObject first(JsonArray list, String key, String value) {
		JsonArray r = rows(list, key, value);
		return r.size() > 0 ? r.get(0).getAsJsonObject() : null;
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static JsonObject reply(int code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("msg", msg);
		return r;
	}
}
