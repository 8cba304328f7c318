package stubserver;

/* Part of the stub server, the stand-in for the servers the code names, which can't be reached here. */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The recommend-apps list of the recommend strips, kept for each app code, and the icons it names.
 * <ul>
 * <li>GET  /app/url/icon_url_ad_new.php?code=C&amp;... : JSON array of {icon_img, add_icon, link}
 * for app code C (empty array for an unknown code).</li>
 * <li>POST /app/url/icon_url_ad_new.php?code=C with a JSON array of {name, link, badge?}: replaces
 * C's list; each name (and badge) becomes an icon URL under /app/icon/.</li>
 * <li>GET  /app/icon/NAME.png : a small PNG of one colour made from NAME, for names some list
 * holds; 404 otherwise.</li>
 * </ul>
 */
public class RecommendApi implements StubServer.Handler {

	static final String HOST = "www.hackers.co.kr";
	static final String LIST_PATH = "/app/url/icon_url_ad_new.php";
	static final String ICON_PATH = "/app/icon/";

	/** One app's entry as posted. */
	static class Entry {
		String name;
		String link;
		String badge;
	}

	private final Map<String, List<Entry>> lists = new ConcurrentHashMap<>();

	RecommendApi() {
		// What the app finds when no test has set its list.
		List<Entry> seed = new ArrayList<>();
		String[][] apps = {{"voca", "market://details?id=com.example.voca", "new"},
				{"grammar", "market://details?id=com.example.grammar", ""},
				{"listening", "market://details?id=com.example.listening", ""},
				{"exam", "market://details?id=com.example.exam", ""}};
		for (String[] app : apps) {
			Entry e = new Entry();
			e.name = app[0];
			e.link = app[1];
			e.badge = app[2];
			seed.add(e);
		}
		lists.put("hackersjob", seed);
	}

	@Override
	public void handle(StubServer.Call call) throws IOException {
		String path = call.exchange.getRequestURI().getPath();
		if (path.startsWith(ICON_PATH)) {
			icon(call, path.substring(ICON_PATH.length()));
		} else if (call.method().equals("POST")) {
			setList(call);
		} else {
			getList(call);
		}
	}

	private void getList(StubServer.Call call) throws IOException {
		String code = call.query.get("code");
		List<Entry> list = code == null ? null : lists.get(code);
		JsonArray out = new JsonArray();
		if (list != null) {
			for (Entry e : list) {
				JsonObject o = new JsonObject();
				o.addProperty("icon_img", iconUrl(e.name));
				o.addProperty("add_icon", e.badge == null || e.badge.isEmpty() ? "" : iconUrl("badge_" + e.badge));
				o.addProperty("link", e.link == null ? "" : e.link);
				out.add(o);
			}
		}
		call.sendJson(out.toString());
	}

	private void setList(StubServer.Call call) throws IOException {
		String code = call.query.get("code");
		if (code == null || code.isEmpty()) {
			call.send(400, "text/plain", "code missing");
			return;
		}
		List<Entry> list = new ArrayList<>();
		Gson gson = new Gson();
		for (JsonElement element : JsonParser.parseString(new String(call.body(), StandardCharsets.UTF_8)).getAsJsonArray()) {
			Entry e = gson.fromJson(element, Entry.class);
			if (e.name == null || !e.name.matches("[A-Za-z0-9_-]+")) {
				call.send(400, "text/plain", "each entry needs a name of letters, digits, _ or -");
				return;
			}
			list.add(e);
		}
		lists.put(code, list);
		call.sendJson("{\"result\":\"1\",\"count\":" + list.size() + "}");
	}

	private void icon(StubServer.Call call, String file) throws IOException {
		String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : null;
		if (name == null || !named(name)) {
			call.send(404, "text/plain", "no such icon: " + file);
			return;
		}
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		call.send(200, "image/png", png.toByteArray());
	}

	private boolean named(String name) {
		for (List<Entry> list : lists.values()) {
			for (Entry e : list) {
				if (name.equals(e.name) || (e.badge != null && !e.badge.isEmpty() && name.equals("badge_" + e.badge))) {
					return true;
				}
			}
		}
		return false;
	}

	static String iconUrl(String name) {
		return "https://" + HOST + ICON_PATH + name + ".png";
	}
}
