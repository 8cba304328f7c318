/*
 * Tests how a subclass of CoreWebActivity works with the base class's WebView clients.
 * PageActivity, built like an app's page screen, installs mWebClient and mChromeClient on its own
 * WebView and overrides the hooks the base class calls. Robolectric's WebView loads nothing, so
 * the tests call the clients through the shadow and read the order of hook calls from events. They
 * also check that video links are handed to a player unless no player can be resolved.
 */
package com.jalnozo.app.hackersjob.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreWebActivityTest {

	/** A page screen as an app would write one: its WebView on the base class's clients. */
	public static class PageActivity extends CoreWebActivity {
		/**
		 * Hook calls in arrival order, each as "<kind> <value>".
		 */
		final List<String> events = new ArrayList<>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Assigns the base class's mWebView field, which the tests read back.
			mWebView = new WebView(this);
			setContentView(mWebView);
			mWebView.setWebViewClient(mWebClient);
			mWebView.setWebChromeClient(mChromeClient);
			mWebView.loadUrl("https://m.jobportal.example/board?id=7");
		}

		@Override
		protected void onClientPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			events.add("started " + url);
		}

		@Override
		protected void onChromeReceivedTitle(WebView view, String title) {
			events.add("title " + title);
		}

		@Override
		protected boolean onClientShouldOverrideUrlLoading(WebView view, String url) {
			events.add("link " + url);
			// Only tel: links return true, keeping them out of the WebView. Every other link
			// returns false and loads in the page.
			return url.startsWith("tel:");
		}
	}

	@Test
	public void subclassLoadsItsPageThroughTheClients() {
		PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
		WebView web = page.mWebView;
		assertEquals("https://m.jobportal.example/board?id=7", shadowOf(web).getLastLoadedUrl());

		// onPageFinished leaves no entry, because PageActivity has no hook for it.
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://m.jobportal.example/board?id=7", null);
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "게시판");
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://m.jobportal.example/board?id=7");

		// Links reach the hook as they came, a stray percent sign too; the hook decides which stay
		// out of the WebView.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.jobportal.example/a%2Bb+c"));
		// A bare '%' is not valid percent-encoding. The assertions show that the URL still reaches
		// the hook unchanged, as does "%2B".
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.jobportal.example/?rate=100%"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0212345678"));
		assertEquals(List.of("started https://m.jobportal.example/board?id=7", "title 게시판",
				"link https://m.jobportal.example/a%2Bb+c", "link https://m.jobportal.example/?rate=100%",
				"link tel:0212345678"), page.events);
	}

	@Test
	public void videoLinkGoesToAPlayer() {
		PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
		WebView web = page.mWebView;
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://vod.example/lesson%201.mp4"));
		Intent player = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("video/*", player.getType());
		assertEquals("https://vod.example/lesson%201.mp4", player.getDataString());
		assertFalse("the player link is not a page", page.events.contains("link https://vod.example/lesson%201.mp4"));

		// With no player on the device the link goes to the page's hook.
		shadowOf(page.getApplication()).checkActivities(true);
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://vod.example/lesson%202.mp4"));
		assertTrue(page.events.contains("link https://vod.example/lesson%202.mp4"));
	}
}
