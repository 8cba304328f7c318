package com.jalnozo.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Waiting for background work and talking to the stub server from the core library's tests. */
public final class CoreTestUtil {

	private CoreTestUtil() {
	}

	/** Idles the main looper until done is true, for at most 20 s. */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(5);
		}
	}

	/** GET (body null) or POST of url; returns the answer's text. */
	public static String http(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			in.transferTo(data);
			return data.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
