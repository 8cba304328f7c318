package stubserver;

/* Part of the stub server, the stand-in for the servers the code names, which can't be reached here. */

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app-version endpoint (?m=app&a=app_update_info&os=android&app_code=C, header Authorization: C).
 * GET answers the version record kept for the app code, with the fields of the app's VersionRepo;
 * POST with form fields of that record changes it (and creates it for a new app code).
 * An unknown app code or a header that does not name it gets a result_code other than 200.
 * A POSTed http_status other than 200 makes the GET fail with that HTTP status, as a server in trouble does.
 */
public class VersionApi implements StubServer.Handler {

	static final String[] FIELDS = {"force_version", "force_msg", "temp_version", "temp_msg",
			"inspect_version", "inspect_msg", "notice_version", "notice_msg"};

	/** app code -> record; the app's own one is current for its version 1.0.0 and has no notice. */
	private final Map<String, Map<String, String>> records = new LinkedHashMap<>();

	public VersionApi() {
		records.put("hackersjob", newRecord("1.0.0"));
	}

	private static Map<String, String> newRecord(String version) {
		Map<String, String> record = new LinkedHashMap<>();
		for (String field : FIELDS) {
			record.put(field, "");
		}
		record.put("force_version", version);
		record.put("inspect_version", version);
		record.put("http_status", "200");
		return record;
	}

	@Override
	public void handle(StubServer.Call call) throws IOException {
		String appCode = call.query.get("app_code");
		if (appCode == null || appCode.isEmpty()) {
			call.sendJson(answer("400", null).toString());
			return;
		}
		synchronized (records) {
			if ("POST".equals(call.method())) {
				Map<String, String> record = records.computeIfAbsent(appCode, code -> newRecord(""));
				Map<String, String> form = call.form();
				for (String field : FIELDS) {
					if (form.containsKey(field)) {
						record.put(field, form.get(field));
					}
				}
				record.put("http_status", form.getOrDefault("http_status", "200"));
				call.sendJson(answer("200", record).toString());
				return;
			}
			Map<String, String> record = records.get(appCode);
			if (record == null) {
				call.sendJson(answer("404", null).toString());
			} else if (!"200".equals(record.get("http_status"))) {
				call.send(Integer.parseInt(record.get("http_status")), "text/plain", "server error");
			} else if (!appCode.equals(call.header("Authorization"))) {
				call.sendJson(answer("401", null).toString());
			} else {
				call.sendJson(answer("200", record).toString());
			}
		}
	}

	/** Every field is always there (the app's model has no defaults), empty when there is no record. */
	private static JsonObject answer(String resultCode, Map<String, String> record) {
		JsonObject json = new JsonObject();
		json.addProperty("result_code", resultCode);
		for (String field : FIELDS) {
			json.addProperty(field, record == null ? "" : record.get(field));
		}
		return json;
	}
}
