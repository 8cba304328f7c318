package stubserver;

/* Part of the stub server, the stand-in for the servers the code names, which can't be reached here. */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The inquiry API of the feedback form (the app's wantto/data/Api.kt), both routes sharing one store:
 * POST ?m=cs&a=cs_counsel_file_api (multipart) keeps each file and answers result, msg and their file_uid ids,
 * or refuses an upload without the app code in Authorization with 401;
 * POST ?m=cs&a=cs_counsel_api (form) keeps the inquiry and answers result true with a message, or false with
 * the reason when a required field is missing or a file id is unknown;
 * GET ?m=cs&a=cs_counsel_api&app_code=C reads back the inquiries of that app code, with their files.
 */
public class WantHackersApi implements StubServer.Handler {

	static final String[] FIELDS = {"user_name", "user_email", "user_tel", "user_title", "user_content", "ask_type",
			"app_code", "app_version", "os_name", "os_version", "model", "resolution", "file_uid[]", "lectureName",
			"productIdx", "lectureNum"};
	static final String[] REQUIRED = {"user_name", "user_email", "user_title", "user_content", "ask_type", "app_code"};

	private static final Map<Integer, Multipart.Part> FILES = new LinkedHashMap<>();
	private static final List<Map<String, String>> INQUIRIES = new ArrayList<>();
	private static int nextUid = 1;

	@Override
	public void handle(StubServer.Call call) throws IOException {
		synchronized (FILES) {
			if ("cs_counsel_file_api".equals(call.query.get("a"))) {
				upload(call);
			} else if ("POST".equals(call.method())) {
				inquiry(call);
			} else {
				readBack(call);
			}
		}
	}

	private void upload(StubServer.Call call) throws IOException {
		String appCode = call.header("Authorization");
		if (appCode == null || appCode.trim().isEmpty()) {
			call.body(); // read to its end, so the connection stays usable
			call.send(401, "text/plain", "no app code");
			return;
		}
		JsonArray uids = new JsonArray();
		for (Multipart.Part part : Multipart.parts(call)) {
			if (part.filename != null && part.data.length > 0) {
				FILES.put(nextUid, part);
				uids.add(nextUid++);
			}
		}
		call.sendJson(answer(uids.size() > 0, uids.size() > 0 ? "첨부파일 " + uids.size() + "개가 등록되었습니다."
				: "첨부파일이 없습니다.", uids).toString());
	}

	private void inquiry(StubServer.Call call) throws IOException {
		Map<String, String> form = call.form();
		for (String field : REQUIRED) {
			if (form.getOrDefault(field, "").trim().isEmpty()) {
				call.sendJson(answer(false, field + " 항목이 없습니다.", new JsonArray()).toString());
				return;
			}
		}
		JsonArray uids = new JsonArray();
		for (String uid : form.getOrDefault("file_uid[]", "").split(",")) {
			if (uid.trim().isEmpty()) {
				continue;
			}
			Integer id = parse(uid.trim());
			if (id == null || !FILES.containsKey(id)) {
				call.sendJson(answer(false, "첨부파일 번호 " + uid.trim() + "을(를) 찾을 수 없습니다.", new JsonArray()).toString());
				return;
			}
			uids.add(id);
		}
		Map<String, String> record = new LinkedHashMap<>();
		for (String field : FIELDS) {
			record.put(field, form.getOrDefault(field, ""));
		}
		record.put("Authorization", String.valueOf(call.header("Authorization")));
		INQUIRIES.add(record);
		call.sendJson(answer(true, "문의가 정상적으로 접수되었습니다.", uids).toString());
	}

	private void readBack(StubServer.Call call) throws IOException {
		String appCode = call.query.getOrDefault("app_code", "");
		JsonArray list = new JsonArray();
		for (Map<String, String> record : INQUIRIES) {
			if (!appCode.equals(record.get("app_code"))) {
				continue;
			}
			JsonObject json = new JsonObject();
			record.forEach(json::addProperty);
			JsonArray files = new JsonArray();
			for (String uid : record.get("file_uid[]").split(",")) {
				if (!uid.trim().isEmpty()) {
					Multipart.Part part = FILES.get(Integer.parseInt(uid.trim()));
					JsonObject file = new JsonObject();
					file.addProperty("uid", Integer.parseInt(uid.trim()));
					file.addProperty("name", part.filename);
					file.addProperty("type", part.contentType);
					file.addProperty("size", part.data.length);
					files.add(file);
				}
			}
			json.add("files", files);
			list.add(json);
		}
		call.sendJson(list.toString());
	}

	private static Integer parse(String text) {
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static JsonObject answer(boolean result, String msg, JsonArray uids) {
		JsonObject json = new JsonObject();
		json.addProperty("result", result);
		json.addProperty("msg", msg);
		json.add("file_uid", uids);
		return json;
	}
}
