/*
 * Robolectric tests of WebViewActivity as opened from the job-data page and by category. They
 * check the URL and title each category loads, whether the banner's container is shown, how back
 * steps through the web history before closing, and that a category with no page finishes at once.
 * Every activity is built through start, which records its controller so tearDown can pause, stop
 * and destroy all of them after each test. The stub server is started before each test.
 */
package com.jalnozo.app.hackersjob.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.jalnozo.app.hackersjob.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * Filled by start during a test, including the three quiz pages opened in the loop, so
	 * tearDown can close each of them.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		StubServerProcess.ensureRunning();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> controller : controllers) {
			controller.pause().stop().destroy();
		}
	}

	private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.add(controller);
		// Runs the work posted during setup, such as page loads, before callers assert.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private WebViewActivity quiz(int category) {
		return start(WebViewActivity.class, new Intent().putExtra(WebViewActivity.KEY_CATEGORY, category));
	}

	private static ShadowWebView page(WebViewActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.WV_WEB_CONTENTS));
	}

	@Test
	public void jobDataButtonsOpenTheTimerListAndTheThreeQuizzes_eachLoadingItsOwnUrl() {
		JobMainActivity main = start(JobMainActivity.class, null);
		// Changing the page posts its work, so the looper is idled before the buttons are looked
		// up.
		main.changeFragment(JobMainActivity.PAGE_NUM_JOB_DATA);
		shadowOf(Looper.getMainLooper()).idle();

		main.findViewById(R.id.ib_timer).performClick();
		Intent timers = shadowOf(main).getNextStartedActivity();
		assertEquals(TimerSelectActivity.class.getName(), timers.getComponent().getClassName());
		// The timer list is started with FLAG_ACTIVITY_NEW_TASK set.
		assertTrue((timers.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		int[] buttons = {R.id.ib_sisa, R.id.ib_hanja, R.id.ib_tesat};
		// buttons, urls and titles are aligned by index: entry i of each belongs to the same quiz.
		String[] urls = {WebViewActivity.URL_DAILY_CURRENT_EVENT, WebViewActivity.URL_DAILY_CHINESE_CHARACTER, WebViewActivity.URL_DAILY_TESAT};
		String[] titles = {"시사상식 일일퀴즈", "한자상식 일일퀴즈", "TESAT 일일퀴즈"};
		for (int i = 0; i < 3; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
			WebViewActivity quiz = start(WebViewActivity.class, next);
			assertEquals(urls[i], page(quiz).getLastLoadedUrl());
			assertEquals(titles[i], quiz.getSupportActionBar().getTitle().toString());
			WebView banner = quiz.findViewById(R.id.web_up_url);
			// The banner's visibility is set on its parent container, not on the web view itself.
			assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
			assertEquals(WebViewActivity.BANNER_JOB_SPEC_UP, shadowOf(banner).getLastLoadedUrl());
		}
	}

	@Test
	public void backOnAQuizPageReturnsToItsList_thenCloses() {
		WebViewActivity quiz = quiz(WebViewActivity.CATEGORY_DAILY_TESAT);
		WebView web = quiz.findViewById(R.id.WV_WEB_CONTENTS);
		String detail = "https://mjob.learn.example/ci/index.php/daily/daily/dailyView/4/77";
		// The shadow's history gets the list and then the detail page, so there is exactly one
		// step back; loadUrl makes the detail page the last one loaded.
		shadowOf(web).pushEntryToHistory(WebViewActivity.URL_DAILY_TESAT);
		web.loadUrl(detail);
		shadowOf(web).pushEntryToHistory(detail);

		// The first back loads the list again and keeps the activity open; the second, with no
		// history left, finishes it.
		quiz.onBackPressed();
		assertEquals(WebViewActivity.URL_DAILY_TESAT, shadowOf(web).getLastLoadedUrl());
		assertFalse(quiz.isFinishing());
		quiz.onBackPressed();
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void noticeHasNoBanner_andACategoryWithoutPageCloses() {
		WebViewActivity notice = quiz(WebViewActivity.MAIN_CATE_ID_NOTICE);
		assertEquals(WebViewActivity.HACKERS_NOTICE, page(notice).getLastLoadedUrl());
		assertEquals("공지사항", notice.getSupportActionBar().getTitle().toString());
		assertEquals(View.GONE, ((View) notice.findViewById(R.id.web_up_url).getParent()).getVisibility());
		assertFalse(notice.isFinishing());

		// Back after a page inside the notice steps back one page.
		WebView web = notice.findViewById(R.id.WV_WEB_CONTENTS);
		shadowOf(web).pushEntryToHistory(WebViewActivity.HACKERS_NOTICE);
		shadowOf(web).pushEntryToHistory(WebViewActivity.HACKERS_NOTICE + "&no=3");
		// Back with history calls goBack exactly once and leaves the activity open.
		notice.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(WebViewActivity.HACKERS_NOTICE, page(notice).getLastLoadedUrl());
		assertFalse(notice.isFinishing());

		// This category has no page, so the activity finishes during setup.
		assertTrue(quiz(WebViewActivity.CATEGORY_SERVICE_CENTER).isFinishing());
	}
}
