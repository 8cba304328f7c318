package stubserver;

/* Part of the stub server, the stand-in for the servers the code names, which can't be reached here. */

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The images that push messages name (their "image" field), under www.jobportal.example/push/:
 * PUT stores the body under its path with its Content-Type (as the push sender uploads one),
 * GET serves it, 404 for a path nothing was stored under.
 */
public class PushImageApi implements StubServer.Handler {

	private final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private final Map<String, String> types = new ConcurrentHashMap<>();

	@Override
	public void handle(StubServer.Call call) throws IOException {
		String path = call.exchange.getRequestURI().getPath();
		if ("PUT".equals(call.method())) {
			images.put(path, call.body());
			types.put(path, call.header("Content-Type") == null ? "application/octet-stream" : call.header("Content-Type"));
			call.send(201, "text/plain", "stored " + path);
		} else if (images.containsKey(path)) {
			call.send(200, types.get(path), images.get(path));
		} else {
			call.send(404, "text/plain", "no image at " + path);
		}
	}
}
