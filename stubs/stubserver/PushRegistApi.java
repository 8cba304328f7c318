package stubserver;

/* Part of the stub server, the stand-in for the servers the code names, which can't be reached here. */

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Push registration (JobConf.FCM_URL): one record a device.
 * <ul>
 * <li>POST form app_device_id, reg_id, app_code, ad_yn, night_yn, new_push: {"result":"1"} when the
 * device is new, "2" when its record was updated, "4" when app_device_id, reg_id, app_code, ad_yn
 * or night_yn is missing or empty (nothing is kept then).</li>
 * <li>GET ?...&amp;app_device_id=ID : the device's record as JSON (the posted fields and
 * "registrations", how many posts it took), 404 when there is none.</li>
 * </ul>
 */
public class PushRegistApi implements StubServer.Handler {

	private static final String[] NEEDED = {"app_device_id", "reg_id", "app_code", "ad_yn", "night_yn"};
	private static final String[] KEPT = {"app_device_id", "reg_id", "app_code", "ad_yn", "night_yn", "new_push"};

	private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();

	@Override
	public void handle(StubServer.Call call) throws IOException {
		if (call.method().equals("GET")) {
			Map<String, Object> record = devices.get(String.valueOf(call.query.get("app_device_id")));
			if (record == null) {
				call.send(404, "application/json", "{}");
			} else {
				call.sendJson(new Gson().toJson(record));
			}
			return;
		}
		Map<String, String> form = call.form();
		for (String field : NEEDED) {
			String value = form.get(field);
			if (value == null || value.isEmpty()) {
				call.sendJson("{\"result\":\"4\"}");
				return;
			}
		}
		String id = form.get("app_device_id");
		boolean[] isNew = {false};
		devices.compute(id, (key, old) -> {
			Map<String, Object> record = new LinkedHashMap<>();
			for (String field : KEPT) {
				record.put(field, form.get(field));
			}
			isNew[0] = old == null;
			record.put("registrations", old == null ? 1 : ((Integer) old.get("registrations")) + 1);
			return record;
		});
		call.sendJson("{\"result\":\"" + (isNew[0] ? 1 : 2) + "\"}");
	}
}
