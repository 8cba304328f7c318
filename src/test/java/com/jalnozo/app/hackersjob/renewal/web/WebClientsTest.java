/*
 * Builds JobMainActivity with its content fragment and checks the WebViewClient and
 * WebChromeClient installed on that fragment's WebView. The tests cover which links stay in the
 * page, which switch the tab or open a community item, and which go to an outside video player.
 * They also cover how Back and log-out treat the WebView's history, and how progress and
 * file-chooser results reach the page. pageWebView reads the WebView afresh from fl_contents each
 * time, because the fragment held there can change after a tab switch.
 */
package com.jalnozo.app.hackersjob.renewal.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.renewal.JobMainActivity;
import com.jalnozo.app.hackersjob.renewal.Fragment.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {

	private ActivityController<JobMainActivity> controller;
	private JobMainActivity activity;

	@Before
	public void setUp() throws Exception {
		StubServerProcess.ensureRunning();
		controller = Robolectric.buildActivity(JobMainActivity.class).setup();
		activity = controller.get();
		// Work posted to the main looper during creation, such as fragment transactions, runs
		// here, so the content fragment exists before a test looks it up.
		idle();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// Drives the activity through pause, stop and destroy, so each test starts from a new
			// activity.
			controller.pause().stop().destroy();
		}
	}

	private static void idle() {
		// Robolectric's paused main looper holds posted work until idle() runs it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WebView pageWebView() {
		return (WebView) activity.getFragmentManager().findFragmentById(R.id.fl_contents).getView().findViewById(R.id.web_view);
	}

	@Test
	public void tabPageLinksStayInside_orSwitchTheTab_orOpenACommunityItem() {
		WebView home = pageWebView();
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, home.getSettings().getMixedContentMode());
		WebViewClient client = shadowOf(home).getWebViewClient();
		// False leaves the load to the WebView itself: a same-site link and a link to another host
		// both stay on the home page, start no activity and keep page 0.
		assertFalse(client.shouldOverrideUrlLoading(home, "https://m.jobportal.example/edu_m/?c=369&uid=7"));
		assertFalse(client.shouldOverrideUrlLoading(home, "https://www.vendor.example/page"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, JobMainActivity.getCurrentPageNum());

		// The event list link is taken over (true). After idle() lets the tab change run, the page
		// number is PAGE_NUM_EVENT and the new WebView loads URL_EVENT, not the tapped link with
		// its page query.
		assertTrue(client.shouldOverrideUrlLoading(home, "https://m.jobportal.example/ci/index.php/event/eventList/jobapp?page=2"));
		idle();
		assertEquals(JobMainActivity.PAGE_NUM_EVENT, JobMainActivity.getCurrentPageNum());
		WebView event = pageWebView();
		assertEquals(WebViewFragment.URL_EVENT, shadowOf(event).getLastLoadedUrl());

		assertTrue(shadowOf(event).getWebViewClient().shouldOverrideUrlLoading(event, "https://m.jobportal.example/edu_m/?c=373&uid=42"));
		idle();
		assertEquals(JobMainActivity.PAGE_NUM_COMMUNITY, JobMainActivity.getCurrentPageNum());
		// The uid of the tapped item is carried over: uid=42 in the link becomes URL_COMMUNITY +
		// "&uid=42".
		assertEquals(WebViewFragment.URL_COMMUNITY + "&uid=42", shadowOf(pageWebView()).getLastLoadedUrl());

		WebView community = pageWebView();
		assertTrue(shadowOf(community).getWebViewClient().shouldOverrideUrlLoading(community, "https://vod.example/lecture%201.mp4"));
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("video/*", player.getType());
		assertEquals("https://vod.example/lecture%201.mp4", player.getDataString());

		// A link followed in the item, then Back: the item's page goes back, and the page stays
		shadowOf(community).pushEntryToHistory(WebViewFragment.URL_COMMUNITY + "&uid=42");
		shadowOf(community).pushEntryToHistory("https://m.jobportal.example/edu_m/?c=373&uid=43");
		// With two history entries the WebView can go back, so Back calls goBack once and the tab
		// stays on the community page.
		activity.onBackPressed();
		idle();
		assertEquals(1, shadowOf(community).getGoBackInvocations());
		assertEquals(JobMainActivity.PAGE_NUM_COMMUNITY, JobMainActivity.getCurrentPageNum());

		// Logged out twice, the page keeps its WebView and Back still walks its history.
		WebViewFragment item = (WebViewFragment) activity.getFragmentManager().findFragmentById(R.id.fl_contents);
		item.onLogOut();
		item.onLogOut();
		shadowOf(community).pushEntryToHistory("https://m.jobportal.example/edu_m/?c=373&uid=44");
		shadowOf(community).pushEntryToHistory("https://m.jobportal.example/edu_m/?c=373&uid=45");
		// onBack returns true when it used Back to walk the WebView's history, and that needs the
		// same community WebView still in place.
		assertTrue(item.onBack());
	}

	@Test
	public void progressBarFollowsThePage_andTheFileChooserIsAnsweredOnRequest98() {
		WebView web = pageWebView();
		ProgressBar bar = activity.findViewById(R.id.pb_free);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// Progress below 100 shows the bar with that value, and 100 hides it.
		chrome.onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		chrome.onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());

		// There is one slot per chooser round, so each callback is checked on its own, and
		// answered tells a null answer apart from no answer at all.
		Uri[][] chosen = new Uri[3][];
		boolean[] answered = new boolean[3];
		assertTrue(chrome.onShowFileChooser(web, value -> { chosen[0] = value; answered[0] = true; }, null));
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// receiveResult delivers the result through the activity's onActivityResult with this
		// request code, which is how the pending page callback gets answered.
		assertEquals(98, request.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
		Uri file = Uri.parse("content://media/external/images/1");
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
		assertTrue(answered[0]);
		// The data Uri of the result intent becomes the single entry of the array handed to the
		// page.
		assertEquals(file, chosen[0][0]);

		// A cancelled chooser still answers its page, with nothing
		chrome.onShowFileChooser(web, value -> { chosen[1] = value; answered[1] = true; }, null);
		request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(answered[1]);
		assertNull(chosen[1]);

		// So does a chooser that reports success with no file
		chrome.onShowFileChooser(web, value -> { chosen[2] = value; answered[2] = true; }, null);
		request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertTrue(answered[2]);
		assertNull(chosen[2]);
	}
}
