/*
 * Runs a local HTTP and HTTPS server on loopback ports 80 and 443 and sends every request to
 * dispatch, which picks a Handler from the Host header (port stripped) plus the path. It tries, in
 * order, the key with the m and a query values appended, then host and path alone, then the
 * longest registered prefix ending in "*". No match answers 404, a thrown exception answers 500
 * with its text, and the exchange is closed either way. routes() fills ROUTES before either server
 * starts, so handler threads only read it. Call wraps one exchange, reads the request body once,
 * and gzips sent bytes when the client accepts gzip.
 */
package stubserver;

/* Part of the stub server, the stand-in for the servers the code names, which can't be reached here. */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stub server: a stand-in for the servers the app's code names, which can't be reached here.
 * Its own process, HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (stubs/keystore.p12, one
 * certificate for every name in stubs/hosts). Each endpoint does its job on records it keeps in
 * memory. A route is "host/path", "host/path?m=M&a=A" for the servers that dispatch on those two
 * query fields, or a prefix ending in "*".
 *
 * Run: java -cp target/classes:GSON_JAR stubserver.StubServer [stubs folder]
 */
public class StubServer {

	/** One endpoint. */
	public interface Handler {
		void handle(Call call) throws IOException;
	}

	static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

	static void routes() {
		// Each endpoint registers here.
		ROUTES.put("www.jobportal.example/?m=app&a=app_update_info", new VersionApi());
		ROUTES.put("www.jobportal.example/?m=app&a=app_push_regist", new PushRegistApi());
		ROUTES.put("www.hackers.co.kr/app/*", new RecommendApi());
		ROUTES.put("www.bookshop.example/app/url/books_url_new.php", new BookList());
		ROUTES.put("www.survey-host.example/app/APP_db_con.php", new SurveyDb());
		ROUTES.put("www.survey-host.example/?m=app&a=db_json", new SurveyDb());
		ROUTES.put("vod.example/media/1210_s.mp4", new SampleVideo());
		ROUTES.put("www.jobportal.example/?m=cs&a=cs_counsel_file_api", new WantHackersApi());
		ROUTES.put("www.jobportal.example/?m=cs&a=cs_counsel_api", new WantHackersApi());
		ROUTES.put("www.jobportal.example/push/*", new PushImageApi());
	}

	public static void main(String[] args) throws Exception {
		String dir = args.length > 0 ? args[0] : "stubs";
		routes();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", StubServer::dispatch);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(dir + "/keystore.p12")) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", StubServer::dispatch);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		System.out.println("stub server ready on 127.0.0.1:80 and :443");
	}

	static void dispatch(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		try {
			String host = call.host();
			String path = exchange.getRequestURI().getPath();
			Handler handler = null;
			if (call.query.containsKey("m")) {
				handler = ROUTES.get(host + path + "?m=" + call.query.get("m") + "&a=" + call.query.get("a"));
			}
			if (handler == null) {
				handler = ROUTES.get(host + path);
			}
			if (handler == null) {
				String best = null;
				for (String route : ROUTES.keySet()) {
					if (route.endsWith("*") && (host + path).startsWith(route.substring(0, route.length() - 1))
							&& (best == null || route.length() > best.length())) {
						best = route;
					}
				}
				handler = best == null ? null : ROUTES.get(best);
			}
			if (handler == null) {
				call.send(404, "text/plain", "no such endpoint: " + host + exchange.getRequestURI());
			} else {
				handler.handle(call);
			}
		} catch (Exception e) {
			e.printStackTrace();
			call.send(500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	/** One request and its answer. */
	public static class Call {
		public final HttpExchange exchange;
		public final Map<String, String> query;
		private byte[] body;

		Call(HttpExchange exchange) {
			this.exchange = exchange;
			this.query = parse(exchange.getRequestURI().getRawQuery());
		}

		public String host() {
			String host = exchange.getRequestHeaders().getFirst("Host");
			return host == null ? "" : host.replaceFirst(":\\d+$", "");
		}

		public String method() {
			return exchange.getRequestMethod();
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		public byte[] body() throws IOException {
			if (body == null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				exchange.getRequestBody().transferTo(out);
				body = out.toByteArray();
			}
			return body;
		}

		/** The fields of an application/x-www-form-urlencoded body. */
		public Map<String, String> form() throws IOException {
			return parse(new String(body(), StandardCharsets.UTF_8));
		}

		public void send(int status, String contentType, String text) throws IOException {
			send(status, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public void sendJson(String json) throws IOException {
			send(200, "application/json", json);
		}

		/** Gzipped when the request accepts gzip, as the real servers answer. */
		public void send(int status, String contentType, byte[] data) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", contentType);
			String accept = header("Accept-Encoding");
			if (data.length > 0 && accept != null && accept.contains("gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
					gzip.write(data);
				}
				data = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		}

		static Map<String, String> parse(String raw) {
			Map<String, String> map = new LinkedHashMap<>();
			if (raw == null || raw.isEmpty()) {
				return map;
			}
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
			return map;
		}
	}
}
