/*
 * Checks that JsonModule.recommand parses a seeded recommend list into icon and badge URLs. It
 * also checks that setMarketUrl splits a link into a market name and a URL, leaving the name empty
 * when the link has no caret.
 */
package com.jalnozo.core.network;

import static com.jalnozo.core.CoreTestUtil.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnozo.core.CoreApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class JsonModuleTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServerProcess.ensureRunning();
	}

	@Test
	public void recommendListSplitsMarketNameAndLink() throws Exception {
		String code = "core_json_" + System.nanoTime();
		String url = CoreApplication.makeRecommendUrl(code, "1.0", "naver_app_store", CoreApplication.MAKE_TYPE_RECOMMEND);
		// The first link is JSON array text holding one name^url string, so the parse must unwrap
		// it; the second is a plain URL with no badge.
		http(url.replaceFirst("\\?.*", "?code=" + code), "[{\"name\":\"a\",\"link\":\"[\\\"네이버^http://n.example/a\\\"]\",\"badge\":\"hot\"},"
				+ "{\"name\":\"b\",\"link\":\"http://m.example/b\"}]");

		JsonModule json = new JsonModule();
		json.recommand(url);

		assertEquals(2, json.getLength());
		assertTrue(json.getIconUrl(0).endsWith("/a.png"));
		assertTrue(json.getIconAddUrl(0).length() > 0);
		// With no badge, the add-icon URL is the empty string, not null.
		assertEquals("", json.getIconAddUrl(1));
		// setMarketUrl selects an entry, and getMarketName and getMarketUrl then read that entry.
		json.setMarketUrl(0);
		assertEquals("네이버", json.getMarketName());
		assertEquals("http://n.example/a", json.getMarketUrl());
		json.setMarketUrl(1);
		assertEquals("", json.getMarketName());
		assertEquals("http://m.example/b", json.getMarketUrl());
	}
}
