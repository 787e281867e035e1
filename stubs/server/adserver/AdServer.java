/*
 * Stand-in for the app's ad server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1.
 *   POST /t2v_link_advert_list.php with p_mode=img_ad answers {"adimg":[{AD_ID, AD_TITLE, IMG_NAME,
 *     IMG_URL, TO_URL}, ...]}, built from ads.txt beside this file: one ad a line, its five fields
 *     tab-separated in that order.
 *   GET /<IMG_URL><IMG_NAME> serves images/<IMG_NAME> with its Content-Length.
 *   Anything else is 404.
 * start() points the JVM's http.proxyHost / http.proxyPort at it, so the app's own URLs reach it.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
	static final Path DATA_DIR = Paths.get("stubs/server/adserver");

	private final HttpServer server;

	private AdServer(HttpServer server) {
		this.server = server;
	}

	public static AdServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", AdServer::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return new AdServer(server);
	}

	public void stop() {
		server.stop(0);
	}

	static List<String[]> ads() throws IOException {
		List<String[]> ads = new ArrayList<>();
		for (String line : Files.readAllLines(DATA_DIR.resolve("ads.txt"), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty()) ads.add(line.split("\t"));
		}
		return ads;
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return params;
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String adList() throws IOException {
		StringBuilder sb = new StringBuilder("{\"adimg\":[");
		for (String[] ad : ads()) {
			if (sb.charAt(sb.length() - 1) == '}') sb.append(',');
			sb.append("{\"AD_ID\":").append(Integer.parseInt(ad[0]))
			  .append(",\"AD_TITLE\":").append(quote(ad[1]))
			  .append(",\"IMG_NAME\":").append(quote(ad[2]))
			  .append(",\"IMG_URL\":").append(quote(ad[3]))
			  .append(",\"TO_URL\":").append(quote(ad[4])).append('}');
		}
		return sb.append("]}").toString();
	}

	static void handle(HttpExchange ex) throws IOException {
		// Through a proxy the request line holds the absolute URL; only its path counts here.
		String path = ex.getRequestURI().getPath();
		byte[] body = null;
		String type = null;
		if (path.equals("/t2v_link_advert_list.php") && ex.getRequestMethod().equals("POST")
				&& "img_ad".equals(form(ex).get("p_mode"))) {
			body = adList().getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else if (ex.getRequestMethod().equals("GET")) {
			for (String[] ad : ads()) {
				if (path.equals("/" + ad[3] + ad[2])) {
					body = Files.readAllBytes(DATA_DIR.resolve("images").resolve(ad[2]));
					type = "image/png";
				}
			}
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}
}
