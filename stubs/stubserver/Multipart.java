package stubserver;

/* Part of the stub server, the stand-in for the servers the code names, which can't be reached here. */

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The parts of a multipart/form-data body. */
public class Multipart {

	/** One part: its field name, file name (null for a plain field), type and content. */
	public static class Part {
		public final String name;
		public final String filename;
		public final String contentType;
		public final byte[] data;

		Part(String name, String filename, String contentType, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	/** The parts of the call's body; empty when it is not multipart. */
	public static List<Part> parts(StubServer.Call call) throws IOException {
		List<Part> parts = new ArrayList<>();
		String type = call.header("Content-Type");
		if (type == null || !type.toLowerCase().startsWith("multipart/")) {
			return parts;
		}
		String boundary = null;
		for (String param : type.split(";")) {
			param = param.trim();
			if (param.startsWith("boundary=")) {
				boundary = param.substring("boundary=".length()).replace("\"", "");
			}
		}
		if (boundary == null) {
			return parts;
		}
		byte[] body = call.body();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			Map<String, String> headers = new LinkedHashMap<>();
			for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
				}
			}
			int dataStart = headerEnd + 4;
			int dataEnd = next - 2; // CRLF before the next delimiter
			byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, data, 0, data.length);
			String disposition = headers.getOrDefault("content-disposition", "");
			parts.add(new Part(param(disposition, "name"), param(disposition, "filename"),
					headers.get("content-type"), data));
			at = next;
		}
		return parts;
	}

	private static String param(String header, String name) {
		for (String param : header.split(";")) {
			param = param.trim();
			if (param.startsWith(name + "=")) {
				return param.substring(name.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
