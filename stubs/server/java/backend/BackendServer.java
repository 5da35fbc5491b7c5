package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend replacement: one small HTTP server (JDK com.sun.net.httpserver + Gson) answering the paths the app
 * calls on its own backend and on the fixed hosts named in the code, with in-memory state seeded from seed.json.
 * Start alone: mvn -B -q test-compile exec:java -Dexec.args="8080 [--also-port-80]".
 */
public final class BackendServer {
	interface Handler {
		Object handle(Ex ex) throws Exception;
	}

	/** Ends a request with an HTTP status and a {code, msg} body. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A non-JSON answer. */
	static final class Raw {
		final String type;
		final byte[] bytes;

		Raw(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	private static final class Route {
		final String method;
		final Pattern path;
		final Handler handler;

		Route(String method, Pattern path, Handler handler) {
			this.method = method;
			this.path = path;
			this.handler = handler;
		}
	}

	/** Base URL of the request being answered (from its Host header), for URLs kept relative in the state. */
	static final ThreadLocal<String> BASE = new ThreadLocal<>();

	private final List<Route> routes = new ArrayList<>();
	private final List<HttpServer> servers = new ArrayList<>();
	private final Map<String, byte[]> media = new HashMap<>();
	private final Store store;
	private int port;

	private BackendServer(Store store) {
		this.store = store;
		Accounts.register(this);
		Music.register(this);
		Social.register(this);
		on("GET", "/media/{file}", ex -> new Raw("audio/wav", silentWav()));
		on("GET", "/covers/{file}", ex -> new Raw("image/png", png(ex.p(1))));
	}

	public static void main(String[] args) throws Exception {
		int port = 8080;
		boolean port80 = false;
		for (String a : args) {
			if (a.equals("--also-port-80")) port80 = true;
			else port = Integer.parseInt(a);
		}
		BackendServer s = start(port);
		if (port80) {
			s.listen(80);
			s.listenTls(443);
		}
		System.out.println("Backend replacement listening on " + s.url() + (port80 ? " and ports 80 and 443 (TLS)" : ""));
	}

	/** Starts a server on 127.0.0.1 (port 0: a free port) with the seed of -Dbackend.seed or stubs/server/seed.json. */
	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(Store.load(System.getProperty("backend.seed", "stubs/server/seed.json")));
		s.port = s.listen(port);
		return s;
	}

	/** Also answers on another port (e.g. 80, for the fixed hosts of the hosts file); returns the bound port. */
	public int listen(int port) throws IOException {
		return listen(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
	}

	/** Also answers with TLS (the storage host's https URL), with the self-signed certificate of stubs/server/tls.p12. */
	public int listenTls(int port) throws Exception {
		char[] pass = "backend".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/server/tls.p12")) {
			keys.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer h = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		h.setHttpsConfigurator(new HttpsConfigurator(tls));
		return listen(h);
	}

	private int listen(HttpServer h) {
		h.createContext("/", this::serve);
		h.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		h.start();
		servers.add(h);
		return h.getAddress().getPort();
	}

	public void stop() {
		for (HttpServer h : servers) h.stop(0);
	}

	/** Base URL, ending in "/". */
	public String url() {
		return "http://127.0.0.1:" + port + "/";
	}

	public Store store() {
		return store;
	}

	/** Adds a route; "{name}" in the path matches one path segment, read back with ex.p(1..n). */
	void on(String method, String path, Handler h) {
		routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)")), h));
	}

	private void serve(HttpExchange x) throws IOException {
		int status = 200;
		Object out;
		try {
			Ex ex = new Ex(x, store);
			BASE.set(ex.base);
			Route found = null;
			boolean pathKnown = false;
			for (Route r : routes) {
				Matcher m = r.path.matcher(ex.path);
				if (!m.matches()) continue;
				pathKnown = true;
				if (r.method.equals(ex.method)) {
					found = r;
					ex.m = m;
					break;
				}
			}
			if (found == null) throw new Fail(pathKnown ? 405 : 404, pathKnown ? "method not allowed" : "not found");
			synchronized (store) {
				out = found.handler.handle(ex);
			}
		} catch (Fail f) {
			status = f.code;
			out = o("code", f.code, "msg", f.getMessage());
		} catch (Exception e) {
			status = 400;
			out = o("code", 400, "msg", String.valueOf(e));
		}
		byte[] bytes;
		String type = "application/json; charset=UTF-8";
		if (out instanceof Raw) {
			type = ((Raw) out).type;
			bytes = ((Raw) out).bytes;
		} else if (out instanceof String) {
			type = "text/html; charset=UTF-8";
			bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
		} else {
			bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(out == null ? new JsonObject() : (JsonElement) out).getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** One request: path groups, query, body (JSON, form or multipart), caller. */
	static final class Ex {
		final HttpExchange x;
		final Store store;
		final String method, path, base;
		final Map<String, String> q;
		final byte[] body;
		Matcher m;
		private JsonElement json;

		Ex(HttpExchange x, Store store) throws IOException {
			this.x = x;
			this.store = store;
			method = x.getRequestMethod();
			String raw = x.getRequestURI().getRawPath();
			path = raw.length() > 1 && raw.endsWith("/") ? raw.substring(0, raw.length() - 1) : raw;
			q = parseForm(x.getRequestURI().getRawQuery());
			String host = x.getRequestHeaders().getFirst("Host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + x.getLocalAddress().getPort()) + "/";
			try (InputStream in = x.getRequestBody()) {
				body = readAll(in);
			}
		}

		String p(int i) {
			return decode(m.group(i));
		}

		String q(String k) {
			String v = q.get(k);
			return v == null ? "" : v;
		}

		int qi(String k, int def) {
			try {
				return Integer.parseInt(q(k).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		long ql(String k) {
			try {
				return Long.parseLong(q(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		String contentType() {
			String t = x.getRequestHeaders().getFirst("Content-Type");
			return t == null ? "" : t;
		}

		/** The JSON body (object or array), JsonNull when there is none. */
		JsonElement json() {
			if (json == null) {
				String s = new String(body, StandardCharsets.UTF_8).trim();
				json = s.startsWith("{") || s.startsWith("[") ? JsonParser.parseString(s) : JsonNull.INSTANCE;
			}
			return json;
		}

		JsonObject obj() {
			return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject();
		}

		/** Query, form fields and top-level JSON values in one map. */
		Map<String, String> params() {
			Map<String, String> p = new LinkedHashMap<>(q);
			if (contentType().startsWith("application/x-www-form-urlencoded")) p.putAll(parseForm(new String(body, StandardCharsets.ISO_8859_1)));
			for (Map.Entry<String, JsonElement> e : obj().entrySet()) if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
			return p;
		}

		/** The caller from "Authorization: Bearer TOKEN", or null. */
		Store.User opt() {
			String a = x.getRequestHeaders().getFirst("Authorization");
			return a != null && a.startsWith("Bearer ") ? store.userByToken(a.substring(7).trim()) : null;
		}

		/** The caller; answers 401 without a valid token. */
		Store.User me() {
			Store.User u = opt();
			if (u == null) throw new Fail(401, "unauthorized");
			return u;
		}
	}

	static Fail notFound() {
		return new Fail(404, "not found");
	}

	static <T> T found(T t) {
		if (t == null) throw notFound();
		return t;
	}

	// ---- small helpers ----

	/** Builds a JSON object from name/value pairs; null values are left out. */
	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.add((String) kv[i], j(kv[i + 1]));
		return j;
	}

	static JsonElement j(Object v) {
		if (v == null) return JsonNull.INSTANCE;
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof String) return new JsonPrimitive((String) v);
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object e : (Collection<?>) v) a.add(j(e));
			return a;
		}
		throw new IllegalArgumentException(v.getClass().getName());
	}

	/** The first of the keys that holds a non-empty primitive, as a string; null if none. */
	static String str(JsonObject j, String... keys) {
		for (String k : keys) {
			JsonElement e = j.get(k);
			if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) return e.getAsString();
		}
		return null;
	}

	static int num(JsonObject j, int def, String... keys) {
		String s = str(j, keys);
		try {
			return s == null ? def : (int) Math.round(Double.parseDouble(s));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Items page pageNo (from 1) of pageSize. */
	static <T> List<T> page(List<T> all, int pageSize, int pageNo) {
		int size = pageSize <= 0 ? 15 : pageSize, from = Math.max(0, (Math.max(pageNo, 1) - 1) * size);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static Map<String, String> parseForm(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) return m;
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) m.put(decode(pair), "");
			else m.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
		}
		return m;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	/** multipart/form-data parts by field name (file contents as raw bytes). */
	static Map<String, byte[]> multipart(Ex ex) {
		Map<String, byte[]> parts = new LinkedHashMap<>();
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.contentType());
		if (!b.find()) return parts;
		String all = new String(ex.body, StandardCharsets.ISO_8859_1), sep = "--" + b.group(1);
		for (String part : all.split(Pattern.quote(sep))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (end < 0 || !name.find() || name.start() > end) continue;
			String value = part.substring(end + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}

	/** Half a second of silence, 8 kHz mono 8-bit PCM. */
	synchronized byte[] silentWav() {
		return media.computeIfAbsent("wav", k -> {
			int n = 4000;
			ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
			b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
					.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
					.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
			while (b.hasRemaining()) b.put((byte) 0x80);
			return b.array();
		});
	}

	/** A small one-colour PNG, its colour taken from the file name. */
	synchronized byte[] png(String name) {
		return media.computeIfAbsent("png:" + name, k -> {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, name.hashCode() & 0xffffff);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		});
	}
}
