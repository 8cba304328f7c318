/*
 * Tests JobMainActivity's page switching, back handling, report menu item and device registration.
 * Its six pages are reached through the tab strip, the drawer's navigation items and the logo.
 * assertPage checks that each of them agrees: the fragment or loaded URL, the single selected tab,
 * the checked drawer item, the home-only recommendation bar and the static current page number.
 * Each test builds the activity through start(), which keeps the controller, and tearDown destroys
 * it. Device registration is checked on the stub server under a device id that is unique to each
 * run.
 */
package com.jalnozo.app.hackersjob.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalnozo.core.CoreTestUtil.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.renewal.Fragment.JobDataFragment;
import com.jalnozo.app.hackersjob.renewal.Fragment.WebViewFragment;
import com.jalnozo.app.hackersjob.renewal.gcm.FcmHttpConnectTest;
import com.jalnozo.app.hackersjob.renewal.gcm.ShadowMediaDrmDeviceId;
import com.jalnozo.app.hackersjob.renewal.utils.Pref;
import com.jalnozo.app.wantto.WantHackersActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class JobMainActivityTest {

	/**
	 * Indexed by page number. Slot 3 is null because that page is JobDataFragment, which has no
	 * WebView.
	 */
	static final String[] PAGE_URLS = {WebViewFragment.URL_HOME, WebViewFragment.URL_SPECIAL_LECTURE,
			WebViewFragment.URL_VIDEO_LECTURE, null, WebViewFragment.URL_COMMUNITY, WebViewFragment.URL_EVENT};
	/**
	 * Drawer item per page, in the same order as PAGE_URLS.
	 */
	static final int[] NAV_ITEMS = {R.id.nav_menu_0, R.id.nav_menu_1, R.id.nav_menu_2, R.id.nav_menu_3,
			R.id.nav_menu_4, R.id.nav_menu_5};

	private ActivityController<JobMainActivity> controller;
	private JobMainActivity activity;

	@Before
	public void setUp() throws Exception {
		StubServerProcess.ensureRunning();
	}

	@After
	public void tearDown() {
		// JobDataFragment is a shared instance: it must leave this activity before the next test
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private JobMainActivity start() {
		// The controller is kept so tearDown and the registration test can destroy this instance.
		controller = Robolectric.buildActivity(JobMainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewGroup tabStrip() {
		// The first child of the tab container is the strip that holds the tab views.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
	}

	/** The WebView of the page fragment shown, or null for the job-data page. */
	static WebView pageWebView(JobMainActivity activity) {
		Fragment page = activity.getFragmentManager().findFragmentById(R.id.fl_contents);
		return page instanceof WebViewFragment ? (WebView) page.getView().findViewById(R.id.web_view) : null;
	}

	private void assertPage(int page) {
		Fragment shown = activity.getFragmentManager().findFragmentById(R.id.fl_contents);
		if (page == JobMainActivity.PAGE_NUM_JOB_DATA) {
			assertTrue(shown instanceof JobDataFragment);
		} else {
			// A WebView page is identified by the last URL loaded into its WebView.
			assertEquals(PAGE_URLS[page], shadowOf(pageWebView(activity)).getLastLoadedUrl());
		}
		for (int i = 0; i < tabStrip().getChildCount(); i++) {
			// Exactly the shown page's tab is selected.
			assertEquals("tab " + i, i == page, tabStrip().getChildAt(i).isSelected());
		}
		NavigationView nav = activity.findViewById(R.id.nav_view);
		assertEquals(NAV_ITEMS[page], nav.getCheckedItem().getItemId());
		// The recommendation bar is only visible on the home page.
		assertEquals(page == 0 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.FL_RECOMMEND_FLIPPING_APP).getVisibility());
		assertEquals(page, JobMainActivity.getCurrentPageNum());
	}

	@Test
	public void startsOnHomeWithSixTabs_eachTabAndDrawerItemShowsItsPage_logoGoesHome() {
		start();
		assertEquals(6, tabStrip().getChildCount());
		assertEquals("홈", ((TextView) tabStrip().getChildAt(0)).getText().toString());
		assertPage(0);

		// The order ends on 0, so the loop also checks going back to home from the last page.
		for (int page : new int[]{1, 2, 3, 4, 5, 0}) {
			tabStrip().getChildAt(page).performClick();
			idle();
			assertPage(page);
		}
		NavigationView nav = activity.findViewById(R.id.nav_view);
		for (int page : new int[]{5, 4, 3, 2, 1}) {
			// performIdentifierAction selects a drawer item the way a tap would.
			nav.getMenu().performIdentifierAction(NAV_ITEMS[page], 0);
			idle();
			assertPage(page);
		}
		// R.id.main is the logo, which returns to home.
		activity.findViewById(R.id.main).performClick();
		idle();
		assertPage(0);

		nav.getMenu().performIdentifierAction(R.id.nav_menu_6, 0);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Opening settings starts another Activity and leaves the current page at 0.
		assertEquals(0, JobMainActivity.getCurrentPageNum());
	}

	@Test
	public void backClosesDrawer_goesBackInPage_returnsHome_andAsksForASecondPressOnHome() {
		start();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		drawer.openDrawer(GravityCompat.START, false);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		activity.onBackPressed();
		// Robolectric draws no frames: run the frames of the closing slide by hand
		for (int frame = 0; frame < 40 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertEquals(0, JobMainActivity.getCurrentPageNum());

		// A link followed on the home page: Back returns to the page before it
		WebView home = pageWebView(activity);
		// Two history entries let the WebView go back, so Back calls goBack instead of leaving
		// home.
		shadowOf(home).pushEntryToHistory(WebViewFragment.URL_HOME);
		shadowOf(home).pushEntryToHistory("https://m.jobportal.example/edu_m/?c=369&uid=5");
		activity.onBackPressed();
		assertEquals(1, shadowOf(home).getGoBackInvocations());
		// Going back inside the page shows no exit toast.
		assertNull(ShadowToast.getLatestToast());

		tabStrip().getChildAt(2).performClick();
		idle();
		// Back on a page other than home returns to home.
		activity.onBackPressed();
		idle();
		assertPage(0);

		activity.onBackPressed();
		TextView guide = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		// The first Back on home with no history only shows the toast asking for another press.
		// The second press finishes the activity.
		assertTrue(guide.getText().toString().contains("한번 더"));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reportMenuItemOpensTheFeedbackForm() {
		start();
		shadowOf(activity).clickMenuItem(R.id.report);
		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(WantHackersActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("hackersjob", form.getStringExtra("app_code_key"));
		assertEquals("#fff39c12", form.getStringExtra("app_color_key"));
	}

	@Test
	public void registersTheDeviceWithTheServerOnce() throws Exception {
		// "ms" plus 16 hex digits of nanoTime gives a fresh device id each run, so an old record
		// on the stub server cannot answer.
		byte[] raw = String.format("ms%016x", System.nanoTime()).getBytes(StandardCharsets.US_ASCII);
		ShadowMediaDrmDeviceId.deviceUniqueId = raw;
		// The stub server's record is looked up by the Base64 form of the raw id, trimmed of its
		// line break.
		String deviceId = Base64.encodeToString(raw, Base64.DEFAULT).trim();
		Pref.INSTANCE.setGcmToken("token-main-screen");
		HackersJobApplication app = (HackersJobApplication) start().getApplication();

		// Waits for the application's flag that the registration finished.
		waitUntil(app::getIsUUID);
		JSONObject record = FcmHttpConnectTest.record(deviceId);
		assertEquals("token-main-screen", record.getString("reg_id"));
		assertEquals("hackersjob", record.getString("app_code"));
		assertEquals("Y", record.getString("new_push"));

		// The next start finds the flag and does not register again
		controller.pause().stop().destroy();
		start();
		// Gives a second registration, if one were sent, time to reach the server before the count
		// is read.
		Thread.sleep(500);
		assertEquals(1, FcmHttpConnectTest.record(deviceId).getInt("registrations"));
	}
}
