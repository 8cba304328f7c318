package stubserver;

/* Part of the stub server, the stand-in for the servers the code names, which can't be reached here. */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The survey host's table store behind the legacy feedback posts (commonview.WantToHackers and
 * WantToHackersActivity, JSON of network.ModuleWantToHackers). POST send_data=[{Table, Query,
 * MSG: [{Field, Value}, ...]}, ...]: each "insert" adds a row to its table with a new id; a value
 * "__PK__" takes the id of the row inserted just before it in the same post. The answer is
 * {"result":1,"ids":[...]}, or {"result":0,"error":...}. GET ?Table=T[&app_code=C] lists the rows
 * of T (of app C).
 */
public class SurveyDb implements StubServer.Handler {

	private static final String KEY = "send_data=";

	/** One store for both of the host's URLs. */
	private static final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

	@Override
	public void handle(StubServer.Call call) throws IOException {
		synchronized (tables) {
			handleLocked(call);
		}
	}

	private void handleLocked(StubServer.Call call) throws IOException {
		if (!"POST".equals(call.method())) {
			JsonArray rows = new JsonArray();
			String appCode = call.query.get("app_code");
			for (Map<String, String> row : tables.getOrDefault(call.query.get("Table"), new ArrayList<>())) {
				if (appCode == null || appCode.equals(row.get("app_code"))) {
					JsonObject obj = new JsonObject();
					row.forEach(obj::addProperty);
					rows.add(obj);
				}
			}
			call.sendJson(rows.toString());
			return;
		}
		JsonArray ops;
		try {
			ops = JsonParser.parseString(sendData(new String(call.body(), StandardCharsets.UTF_8))).getAsJsonArray();
		} catch (RuntimeException e) {
			JsonObject error = new JsonObject();
			error.addProperty("result", 0);
			error.addProperty("error", "send_data is not a JSON array");
			call.sendJson(error.toString());
			return;
		}
		JsonArray ids = new JsonArray();
		String lastId = null;
		for (JsonElement element : ops) {
			JsonObject op = element.getAsJsonObject();
			String table = op.get("Table").getAsString();
			String query = op.has("Query") ? op.get("Query").getAsString() : "insert";
			if (!"insert".equals(query)) {
				continue;
			}
			List<Map<String, String>> rows = tables.computeIfAbsent(table, k -> new ArrayList<>());
			Map<String, String> row = new LinkedHashMap<>();
			String id = String.valueOf(rows.size() + 1);
			row.put("id", id);
			for (JsonElement field : op.getAsJsonArray("MSG")) {
				JsonObject pair = field.getAsJsonObject();
				String value = pair.get("Value").isJsonNull() ? "" : pair.get("Value").getAsString();
				row.put(pair.get("Field").getAsString().trim(), "__PK__".equals(value) && lastId != null ? lastId : value);
			}
			rows.add(row);
			lastId = id;
			ids.add(table + ":" + id);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("result", 1);
		answer.add("ids", ids);
		call.sendJson(answer.toString());
	}

	/** The JSON after "send_data=": sent as it is by the app, or form-encoded. */
	private static String sendData(String body) {
		String value = body.startsWith(KEY) ? body.substring(KEY.length()) : body;
		String trimmed = value.trim();
		if (trimmed.startsWith("[")) {
			return trimmed;
		}
		return URLDecoder.decode(value, StandardCharsets.UTF_8);
	}
}
