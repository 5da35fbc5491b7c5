/*
 * Registers the account routes on BackendServer; each handler reads its request through Ex and
 * keeps its state in the Store. A token comes by one of two paths. registerClient then clientToken
 * gives each client a guest user. signIn finds a user by ThinkSNS token, by mobile or by the login
 * key type:id, and creates one from the body's profile when none matches. An upload takes two
 * calls: uploadToken ties a fresh secret to one key, and upload accepts a multipart file only for
 * that key. Errors are thrown as Fail with an HTTP status.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer.Ex;
import backend.BackendServer.Fail;
import backend.BackendServer.Raw;
import backend.Store.User;

import static backend.BackendServer.found;
import static backend.BackendServer.multipart;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

/** Accounts, tokens, profiles, follows, ThinkSNS actions, nickname check, uploads and event logs. */
final class Accounts {
	private Accounts() {
	}

	static void register(BackendServer s) {
		s.on("GET", "/", ex -> o("version", "1.0", "links", Arrays.asList(
				o("rel", "register", "href", ex.base + "register"), o("rel", "token", "href", ex.base + "token"),
				o("rel", "recommended-music", "href", ex.base + "radio"), o("rel", "event-log", "href", ex.base + "event-log"))));
		s.on("GET", "/test", ex -> o("code", 200, "msg", "OK"));
		s.on("POST", "/register", Accounts::registerClient);
		s.on("POST", "/token", Accounts::clientToken);
		s.on("POST", "/wechat/sign-in", Accounts::signIn);
		s.on("POST", "/sign-in", Accounts::signIn);
		s.on("GET", "/settings", ex -> settings(ex, ex.me()));
		s.on("POST", "/settings", ex -> {
			User u = ex.me();
			profile(u, ex.obj());
			return o("_id", u.id);
		});
		s.on("GET", "/user/{id}", Accounts::otherUser);
		s.on("POST", "/following", ex -> follow(ex, str(ex.obj(), "userId"), true));
		s.on("DELETE", "/following/{id}", ex -> follow(ex, ex.p(1), false));
		s.on("GET", "/user/{id}/following", ex -> followList(ex, true));
		s.on("GET", "/user/{id}/follower", ex -> followList(ex, false));
		s.on("POST", "/sns/api.php", Accounts::sns);
		s.on("GET", "/sns/index.php", ex -> {
			User u = ex.store.userBySns(ex.q("token"));
			if (u == null) throw new Fail(401, "bad ThinkSNS token");
			return "<html><head><meta charset=\"utf-8\"><title>社区</title></head><body><h1>社区</h1><p>" + u.nickname + "</p></body></html>";
		});
		s.on("GET", "/index.php/Home/Api/check", ex -> {
			String name = (ex.q("str") + ex.q("id")).toLowerCase(Locale.ROOT);
			boolean clean = true;
			for (String w : ex.store.blockedWords) clean &= !name.contains(w.toLowerCase(Locale.ROOT));
			return o("status", clean);
		});
		s.on("GET", "/upload-token/avatar/{file}", ex -> uploadToken(ex, "user-avatar" + ex.p(1)));
		s.on("GET", "/upload-token/song-list-cover/{file}", ex -> uploadToken(ex, "song-list-" + ex.p(1)));
		s.on("POST", "/", Accounts::upload);
		s.on("GET", "/uploads/{key}", ex -> {
			byte[] b = found(ex.store.uploads.get(ex.p(1)));
			String k = ex.p(1).toLowerCase(Locale.ROOT);
			return new Raw(k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", b);
		});
		s.on("POST", "/event-log", ex -> {
			User u = ex.opt();
			JsonObject e = o("type", str(ex.obj(), "type"), "payloads", ex.obj().get("payloads"), "userId", u == null ? null : u.id,
					"createdOn", Store.iso(System.currentTimeMillis()));
			ex.store.events.add(e);
			return o("code", 200, "msg", "OK");
		});
	}

	/** POST /register: a new app client with its own credentials. */
	static Object registerClient(Ex ex) {
		Store s = ex.store;
		Store.Client c = new Store.Client();
		c.id = s.newId();
		c.clientId = s.secret();
		c.clientSecret = s.secret();
		c.channelId = str(ex.obj(), "channelId");
		c.time = System.currentTimeMillis();
		s.clients.add(c);
		String t = Store.iso(c.time);
		return o("id", c.id, "created", t, "updated", t, "clientCredentials", o("clientId", c.clientId, "clientSecret", c.clientSecret));
	}

	/** POST /token: a client's credentials give a token for the client's own (guest) account. */
	static Object clientToken(Ex ex) {
		Store s = ex.store;
		String id = str(ex.obj(), "clientId"), secret = str(ex.obj(), "clientSecret");
		for (Store.Client c : s.clients) {
			if (!c.clientId.equals(id) || !c.clientSecret.equals(secret)) continue;
			if (c.userId == null) c.userId = s.newUser("游客").id;
			return o("accessToken", s.newToken(s.user(c.userId)));
		}
		throw new Fail(401, "bad client credentials");
	}

	/** POST /wechat/sign-in and /sign-in: finds or creates the user of an outside account and issues a fresh token. */
	static Object signIn(Ex ex) {
		Store s = ex.store;
		JsonObject b = ex.obj();
		String type = str(b, "loginType");
		if (type == null) type = "wechat";
		String mobile = str(b, "mobile");
		String ext = type.equals("mobile") ? mobile : str(b, "openid", "unionid", "thinkSnsUId");
		User u = s.userBySns(str(b, "thinkSnsToken"));
		if (u == null && type.equals("mobile")) u = s.userByMobile(mobile);
		if (u == null && ext == null) throw new Fail(400, "no account id");
		String key = type + ":" + ext;
		if (u == null) u = s.user(s.logins.get(key));
		if (u == null && type.toLowerCase(Locale.ROOT).contains("sns")) throw new Fail(401, "bad ThinkSNS token");
		boolean isNew = u == null;
		if (isNew) {
			u = s.newUser("跑友");
			if (type.equals("mobile")) u.mobile = mobile;
			profile(u, b);
		}
		if (ext != null) s.logins.put(key, u.id);
		if (u.snsToken == null) s.newSnsTokens(u);
		return o("userId", u.id, "accessToken", s.newToken(u), "isNew", isNew,
				"thinkSnsToken", u.snsToken, "thinkSnsSecretToken", u.snsSecret, "thinkSnsUId", u.snsUid);
	}

	/** Copies the profile fields present in a body onto the user. */
	static void profile(User u, JsonObject b) {
		String v;
		if ((v = str(b, "nickname")) != null) u.nickname = v;
		if ((v = str(b, "headingImgUrl", "headimgurl")) != null) u.headingImgUrl = v;
		if ((v = str(b, "gender", "sex")) != null) u.gender = v.equals("1") ? "male" : v.equals("0") || v.equals("2") ? "female" : v;
		if ((v = str(b, "height")) != null) u.height = v;
		if ((v = str(b, "weight")) != null) u.weight = v;
		if ((v = str(b, "birthday")) != null) u.birthday = v;
		if ((v = str(b, "introduction")) != null) u.introduction = v;
		JsonElement styles = b.get("styles");
		if (styles != null && styles.isJsonArray()) {
			u.styles = new ArrayList<>();
			for (JsonElement e : styles.getAsJsonArray()) u.styles.add(e.getAsString());
		}
	}

	/** A number where the value is one, else the string. */
	static Object n(String v) {
		try {
			return v == null ? null : (Object) Integer.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return v;
		}
	}

	static JsonObject settings(Ex ex, User u) {
		return o("_id", u.id, "userId", u.id, "nickname", u.nickname, "headingImgUrl", Store.abs(ex.base, u.headingImgUrl), "gender", u.gender,
				"height", n(u.height), "weight", n(u.weight), "birthday", birthday(u.birthday), "introduction", u.introduction, "styles", u.styles);
	}

	/** A birthday kept as a day (y-M-d, as the profile screen sends it) answered as the date-time the app parses. */
	static String birthday(String v) {
		return v == null || !v.matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? v : LocalDate.parse(v, DateTimeFormatter.ofPattern("y-M-d")) + "T00:00:00.000Z";
	}

	/** GET /user/{id}: another user's profile and counts, isFollowed for the caller. */
	static Object otherUser(Ex ex) {
		Store s = ex.store;
		User u = found(s.user(ex.p(1))), me = ex.opt();
		JsonObject j = s.userJson(u);
		j.addProperty("gender", u.gender);
		j.addProperty("numberOfFeed", s.count(s.feeds, f -> u.id.equals(((Store.Feed) f).userId)));
		j.addProperty("numberOfFollower", s.count(s.follows, f -> u.id.equals(((Store.Follow) f).to)));
		j.addProperty("numberOfFollowing", s.count(s.follows, f -> u.id.equals(((Store.Follow) f).from)));
		j.addProperty("isFollowed", me != null && s.follows(me.id, u.id));
		return j;
	}

	/** POST /following {userId} and DELETE /following/{id}. */
	static Object follow(Ex ex, String userId, boolean on) {
		Store s = ex.store;
		User me = ex.me(), other = found(s.user(userId));
		if (other == me) throw new Fail(400, "cannot follow oneself");
		boolean was = s.follows(me.id, other.id);
		if (on && !was) {
			Store.Follow f = new Store.Follow();
			f.from = me.id;
			f.to = other.id;
			f.time = System.currentTimeMillis();
			s.follows.add(f);
			s.addFeed("follow", me.id, null, null, other.id);
			s.addMsg("notification", "follow", other.id, me.id);
		}
		if (!on) s.follows.removeIf(f -> f.from.equals(me.id) && f.to.equals(other.id));
		return o("done", on != was);
	}

	static Object followList(Ex ex, boolean following) {
		Store s = ex.store;
		String id = found(s.user(ex.p(1))).id;
		List<JsonObject> out = new ArrayList<>();
		for (int i = s.follows.size() - 1; i >= 0; i--) {
			Store.Follow f = s.follows.get(i);
			if (id.equals(following ? f.from : f.to)) out.add(s.userJson(s.user(following ? f.to : f.from)));
		}
		JsonArray a = new JsonArray();
		for (JsonObject j : page(out, ex.qi("pageSize", 15), ex.qi("pageNo", 1))) a.add(j);
		return a;
	}

	/** ThinkSNS api.php?mod=Oauth&act=..., form-encoded. */
	static Object sns(Ex ex) {
		Store s = ex.store;
		Map<String, String> p = ex.params();
		String act = p.getOrDefault("act", ""), login = p.get("login"), code = p.get("code");
		User u;
		switch (act) {
			case "authorize":
				u = s.userByMobile(login);
				if (u == null || u.password == null || !u.password.equals(p.get("password"))) return o("status", 0, "msg", "用户名或密码错误");
				if (u.snsToken == null) s.newSnsTokens(u);
				return snsUser(u);
			case "sendCodeByPhone":
				if (s.userByMobile(login) == null) return o("status", 0, "msg", "该用户没有注册");
				s.smsCodes.put(login, s.code());
				return o("status", -1, "msg", "验证码已发送");
			case "saveUserPasswordByPhone":
				u = s.userByMobile(login);
				if (u == null || code == null || !code.equals(s.smsCodes.get(login)) || p.get("password") == null) return o("status", 0, "msg", "验证码错误");
				s.smsCodes.remove(login);
				u.password = p.get("password");
				return o("status", 1, "msg", "密码已修改");
			default:
				return o("status", 0, "msg", "unknown act");
		}
	}

	static JsonObject snsUser(User u) {
		return o("status", 1, "oauth_token", u.snsToken, "oauth_token_secret", u.snsSecret, "uid", u.snsUid, "cname", u.nickname,
				"headingImgUrl", Store.abs(BackendServer.BASE.get(), u.headingImgUrl), "height", n(u.height), "weight", n(u.weight),
				"intro", u.introduction);
	}

	/** A storage token for one key, and the URL the file will have. */
	static Object uploadToken(Ex ex, String key) {
		ex.me();
		String token = ex.store.secret();
		ex.store.uploadTokens.put(token, key);
		return o("uptoken", token, "getUrl", ex.base + "uploads/" + key);
	}

	/** POST / (the storage host): multipart token, key, file. */
	static Object upload(Ex ex) {
		Map<String, byte[]> parts = multipart(ex);
		String token = parts.containsKey("token") ? new String(parts.get("token")) : null;
		String key = parts.containsKey("key") ? new String(parts.get("key")) : null;
		String allowed = token == null ? null : ex.store.uploadTokens.get(token);
		if (allowed == null) throw new Fail(401, "bad token");
		if (!allowed.equals(key) || !parts.containsKey("file")) throw new Fail(400, "key or file missing");
		ex.store.uploads.put(key, parts.get("file"));
		return o("key", key, "hash", Integer.toHexString(Arrays.hashCode(parts.get("file"))), "url", ex.base + "uploads/" + key);
	}
}
