/*
 * Checks HttpClient's callback requests and its ranged stream against the stub server. get and
 * post report through an HttpOnResponseListener. Answer copies the status and body inside
 * onResponse and counts down a latch that the test thread waits on for up to 15 s. The ranged test
 * reads the stream directly, takes the length from the static get_ContentLength and closes with
 * the static connect_close.
 */
package com.jalnozo.core.network;

import static com.jalnozo.core.CoreTestUtil.http;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

	private static final String VIDEO = "http://vod.example/media/1210_s.mp4";
	/**
	 * The length of the stub video; the ranged test reads its last 5000 bytes.
	 */
	private static final int VIDEO_SIZE = 2_000_003;

	@BeforeClass
	public static void server() throws Exception {
		StubServerProcess.ensureRunning();
	}

	/** The answer a listener got, read inside onResponse as the client requires. */
	static class Answer implements HttpOnResponseListener {
		/**
		 * A single count, so each Answer serves one request.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		int code;
		String body;

		@Override
		public void onResponse(int stateCode, String url, InputStream is) {
			code = stateCode;
			try {
				// Errors arrive with a null stream, which leaves body null.
				if (is != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					is.transferTo(out);
					body = out.toString("UTF-8");
				}
			} catch (Exception e) {
				// A read failure is kept as the body text so that a failed assertion shows it.
				body = String.valueOf(e);
			}
			done.countDown();
		}

		Answer await() throws InterruptedException {
			assertTrue(done.await(15, TimeUnit.SECONDS));
			return this;
		}
	}

	@Test
	public void getAndBothPosts() throws Exception {
		http("http://www.bookshop.example/app/url/books_url_new.php?code=903", "[\"책\",\"http://www.bookshop.example/b/9\"]");
		Answer get = new Answer();
		HttpClient.get("http://www.bookshop.example/app/url/books_url_new.php?code=903", get);
		assertEquals(200, get.await().code);
		assertEquals("[\"책\",\"http://www.bookshop.example/b/9\"]", get.body);

		String send = "send_data=[{\"Table\":\"hc_app_log\",\"Query\":\"insert\",\"MSG\":[{\"Field\":\"app_code\",\"Value\":\"core_http\"}]}]";
		Answer postBytes = new Answer();
		// The same payload goes out as bytes here and as a String below; each must be stored, with
		// result 1 in the answer.
		HttpClient.post("http://www.survey-host.example/app/APP_db_con.php", send.getBytes("UTF-8"), postBytes);
		assertEquals(200, postBytes.await().code);
		assertTrue(postBytes.body, postBytes.body.contains("\"result\":1"));

		Answer postString = new Answer();
		HttpClient.post("http://www.survey-host.example/?m=app&a=db_json", send, postString);
		assertEquals(200, postString.await().code);
		assertTrue(postString.body, postString.body.contains("\"result\":1"));
	}

	@Test
	public void errorsComeBackAsErrorCodesWithoutAStream() throws Exception {
		Answer missing = new Answer();
		HttpClient.get("http://vod.example/media/none.mp4", missing);
		// A missing file is reported as ERROR_CODE_ID_IO rather than as an HTTP status, and comes
		// with no stream.
		assertEquals(HttpClient.ERROR_CODE_ID_IO, missing.await().code);
		assertNull(missing.body);

		Answer malformed = new Answer();
		// Without a scheme the URL is malformed, which has its own error code.
		HttpClient.post("vod.example/no-scheme", new byte[0], malformed);
		assertEquals(HttpClient.ERROR_CODE_ID_MALFORMED, malformed.await().code);
	}

	@Test
	public void rangedStreamGivesTheRestFromTheOffset() throws Exception {
		long offset = VIDEO_SIZE - 5000;
		InputStream in = HttpClient.getInputStream(VIDEO, offset);
		// The content length is that of the requested range, 5000, not the full file size.
		assertEquals(5000, HttpClient.get_ContentLength());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		HttpClient.connect_close();
		byte[] expected = new byte[5000];
		for (int i = 0; i < expected.length; i++) {
			long pos = offset + i;
			// Each byte is a fixed function of its position in the file; at position 1024 it is
			// (31744 + 1) & 0xFF = 1. Bytes read from a wrong offset would therefore not match.
			expected[i] = (byte) ((pos * 31 + (pos >> 10)) & 0xFF);
		}
		assertArrayEquals(expected, out.toByteArray());
	}
}
