package stubserver;

/* Part of the stub server, the stand-in for the servers the code names, which can't be reached here. */

import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video host's sample file (sample.DownLoadTutorial, HttpClient.getInputStream): SIZE bytes
 * made here, byte i being byteAt(i), served with Range support ("bytes=a-" and "bytes=a-b": 206
 * with Content-Range, 416 past the end; no Range: 200 with the whole file), at a steady rate in
 * CHUNK-byte steps like a streaming host.
 */
public class SampleVideo implements StubServer.Handler {

	public static final int SIZE = 2_000_003;
	private static final int CHUNK = 16 * 1024;
	private static final long PAUSE_MS = 15;

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	public static byte byteAt(long i) {
		return (byte) ((i * 31 + (i >> 10)) & 0xFF);
	}

	@Override
	public void handle(StubServer.Call call) throws IOException {
		long start = 0;
		long end = SIZE - 1;
		int status = 200;
		String range = call.header("Range");
		if (range != null) {
			Matcher m = RANGE.matcher(range.trim());
			if (!m.matches() || Long.parseLong(m.group(1)) >= SIZE) {
				call.exchange.getResponseHeaders().set("Content-Range", "bytes */" + SIZE);
				call.send(416, "text/plain", "range not satisfiable");
				return;
			}
			start = Long.parseLong(m.group(1));
			if (!m.group(2).isEmpty()) {
				end = Math.min(end, Long.parseLong(m.group(2)));
			}
			if (end < start) {
				call.exchange.getResponseHeaders().set("Content-Range", "bytes */" + SIZE);
				call.send(416, "text/plain", "range not satisfiable");
				return;
			}
			status = 206;
			call.exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + SIZE);
		}
		call.exchange.getResponseHeaders().set("Content-Type", "video/mp4");
		call.exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		long length = end - start + 1;
		boolean head = "HEAD".equals(call.method());
		call.exchange.sendResponseHeaders(status, head ? -1 : length);
		if (head) {
			return;
		}
		byte[] buffer = new byte[CHUNK];
		try (OutputStream out = call.exchange.getResponseBody()) {
			for (long pos = start; pos <= end; ) {
				int n = (int) Math.min(CHUNK, end - pos + 1);
				for (int k = 0; k < n; k++) {
					buffer[k] = byteAt(pos + k);
				}
				out.write(buffer, 0, n);
				out.flush();
				pos += n;
				Thread.sleep(PAUSE_MS);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			// The client stopped reading (a cancelled download): nothing more to send.
		}
	}
}
