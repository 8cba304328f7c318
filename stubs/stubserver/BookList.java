package stubserver;

/* Part of the stub server, the stand-in for the servers the code names, which can't be reached here. */

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The book shop's list of books for a book code (JsonModule.buyBook): GET ?code=N answers a flat
 * JSON array name, url, name, url, ... of the books kept for N (empty when none). POST ?code=N
 * with such an array as body sets the books of N.
 */
public class BookList implements StubServer.Handler {

	private final Map<String, List<String[]>> books = new LinkedHashMap<>();

	public BookList() {
		put("1", "토익 보카", "http://www.bookshop.example/book/1");
		put("16", "텝스 보카", "http://www.bookshop.example/book/16");
		put("16", "텝스 리딩", "http://www.bookshop.example/book/26");
	}

	private void put(String code, String name, String url) {
		books.computeIfAbsent(code, k -> new ArrayList<>()).add(new String[] {name, url});
	}

	@Override
	public synchronized void handle(StubServer.Call call) throws IOException {
		String code = call.query.get("code");
		if (code == null || code.isEmpty()) {
			call.send(400, "text/plain", "code is missing");
			return;
		}
		if ("POST".equals(call.method())) {
			JsonArray array = JsonParser.parseString(new String(call.body(), StandardCharsets.UTF_8)).getAsJsonArray();
			books.remove(code);
			for (int i = 0; i < array.size(); i += 2) {
				put(code, array.get(i).getAsString(), i + 1 < array.size() ? array.get(i + 1).getAsString() : null);
			}
		}
		JsonArray answer = new JsonArray();
		for (String[] book : books.getOrDefault(code, new ArrayList<>())) {
			answer.add(book[0]);
			if (book[1] != null) {
				answer.add(book[1]);
			}
		}
		call.sendJson(answer.toString());
	}
}
