// Stand-in for the shop's server (www.shop.example), which cannot be had. It answers the app's calls
// http://www.shop.example/?/app/<module>/<action> from the data in stubs/seed.json and what the app writes,
// serves the pictures uploaded and generated ones (/img/..., and www.shop-images.example) and small HTML pages (/page/...).
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ShopServer {
	public static final int PORT = 80;
	public static final Path SEED = Paths.get("stubs", "seed.json");
	/** endpoints the app decodes as GB2312 (DefaultAsyncCallbackShare) */
	static final Set<String> GB2312 = Set.of("mobile/newproduct", "mobile/lottery", "mobile/userlike",
			"mobile/recharge", "mobile/tishi", "shaidan/comment", "home/share", "home/tishi");
	private static final String RUNNING = "shopserver.running";
	private static final String OWNER = "shopserver.owner";
	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

	private static Store store;

	private ShopServer() {
	}

	/**
	 * Starts the server once per JVM (daemon threads) with the seed data. The listening server and the class whose
	 * handler it runs are kept in the system properties: a copy of this class in another class loader (another
	 * Robolectric sandbox) takes it over with its own data instead of binding the port again, and takes it back.
	 */
	public static synchronized void start() {
		if (store == null) {
			reset();
		}
		HttpServer running = (HttpServer) System.getProperties().get(RUNNING);
		if (running != null && System.getProperties().get(OWNER) == ShopServer.class) {
			return;
		}
		if (running == null) {
			running = listen();
			System.getProperties().put(RUNNING, running);
		} else {
			running.removeContext("/");
		}
		running.createContext("/", ShopServer::handle);
		System.getProperties().put(OWNER, ShopServer.class);
	}

	private static HttpServer listen() {
		HttpServer[] made = new HttpServer[1];
		Thread starter = new Thread(() -> {
			try {
				// listens where the hosts file (-Djdk.net.hosts.file) points the shop's name
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.shop.example"), PORT), 50);
				s.setExecutor(Executors.newFixedThreadPool(4, r -> {
					Thread t = new Thread(r, "shop-server");
					t.setDaemon(true);
					return t;
				}));
				s.start();
				made[0] = s;
			} catch (IOException e) {
				throw new IllegalStateException("cannot listen on port " + PORT, e);
			}
		});
		// the server's dispatcher thread inherits daemon status from the thread that starts it
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (made[0] == null) {
			throw new IllegalStateException("shop server did not start");
		}
		return made[0];
	}

	/** Throws away everything written and reloads the seed. */
	public static synchronized void reset() {
		store = Store.load(SEED);
	}

	/** The live data; a test may change it (e.g. data().settings.version.put("renew", "3")). */
	public static synchronized Store data() {
		return store;
	}

	/** the picture uploaded at the images host's address ?/uploads/..., or null */
	private static synchronized byte[] uploaded(String query) {
		return query == null || !query.startsWith("/") ? null : store.uploads.get(query.substring(1));
	}

	/** The last SMS code sent to the mobile, or null. */
	public static synchronized String smsCode(String mobile) {
		return store.sms.get(mobile);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null && query.startsWith("/app/")) {
				api(ex, query.substring(5));
			} else if (path.startsWith("/page/")) {
				page(ex, path.substring(6));
			} else if (path.startsWith("/img/") || query != null) {
				byte[] kept = uploaded(query);
				if (kept == null) {
					send(ex, 200, "image/png", png(path + query));
				} else {
					String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(kept));
					send(ex, 200, type == null ? "application/octet-stream" : type, kept);
				}
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void api(HttpExchange ex, String route) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> params = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
		} else {
			form(new String(body, StandardCharsets.UTF_8), params);
		}
		Reply reply;
		synchronized (ShopServer.class) {
			reply = Api.call(route, new Req(store, params, files));
		}
		if (reply == null) {
			send(ex, 404, "application/json;charset=UTF-8",
					"{\"code\":404,\"msg\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean gb = GB2312.contains(route);
		Charset cs = gb ? Charset.forName("GB2312") : StandardCharsets.UTF_8;
		send(ex, 200, gb ? "text/html;charset=GB2312" : "application/json;charset=UTF-8", reply.json().getBytes(cs));
	}

	static void form(String body, Map<String, String> params) {
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			Matcher m = PART_NAME.matcher(part.substring(0, head));
			if (!m.find()) {
				continue;
			}
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				files.put(m.group(1), bytes);
			} else {
				params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static void page(HttpExchange ex, String name) throws IOException {
		Store.Page p;
		synchronized (ShopServer.class) {
			p = store.pages.get(name);
			if (p == null && name.startsWith("goods-")) {
				Store.Product g = store.product(Long.parseLong(name.substring(6)));
				if (g != null) {
					p = new Store.Page();
					p.title = g.title;
					p.body = g.content;
				}
			}
		}
		if (p == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.title + "</title></head><body><h3>"
				+ p.title + "</h3><p>" + p.body + "</p></body></html>";
		send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// no kept-alive connections: the app's HTTP client (httpclient 4.0) fails a request sent on a connection the
		// server has closed while it was idle between tests ("No wrapped connection")
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** a 64×64 PNG of one colour taken from the name */
	static byte[] png(String name) throws IOException {
		int size = 64;
		int rgb = name.hashCode() & 0xffffff | 0x404040;
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < size; y++) {
				z.write(0);
				for (int x = 0; x < size; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] header = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
		chunk(out, "IHDR", header);
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
