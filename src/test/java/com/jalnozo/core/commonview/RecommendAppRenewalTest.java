/*
 * Drives the recommended-app strip of JobMainActivity against the stub server. setUp seeds a
 * two-app list. It also swaps the JVM-wide default ProxySelector for one that records the thread
 * behind each connection to the list URL and otherwise defers to the original. tearDown restores
 * the original selector and destroys the activity. The test waits for the ViewPager to fill,
 * checks that the fetch ran off the test thread, then checks the icons, the badge and what a tap
 * on each app opens.
 */
package com.jalnozo.core.commonview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static com.jalnozo.core.CoreTestUtil.http;
import static com.jalnozo.core.CoreTestUtil.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.renewal.JobMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class RecommendAppRenewalTest {

	private ActivityController<JobMainActivity> controller;
	/**
	 * Read when the test object is built, before setUp installs the recording selector, so both
	 * delegation and the restore use the original.
	 */
	private final ProxySelector plain = ProxySelector.getDefault();
	/** The threads that opened a connection to the app's list. */
	private final List<Thread> listFetchers = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		StubServerProcess.ensureRunning();
		// The app's list on the server: a plain link with a badge, and a market link named for the dialog
		http("https://www.hackers.co.kr/app/url/icon_url_ad_new.php?code=hackersjob",
				"[{\"name\":\"ms_jobs\",\"link\":\"https://www.vendor.example/jobs\",\"badge\":\"new\"},"
						+ "{\"name\":\"ms_words\",\"link\":\"Play Store^market://details?id=com.example.words\"}]");
		// URL connections opened without an explicit proxy ask the default selector, which is how
		// the thread that fetches the list gets recorded.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (uri.getPath().endsWith("icon_url_ad_new.php")) {
					// Runs on whichever thread connects while the test thread reads the list,
					// hence the CopyOnWriteArrayList.
					listFetchers.add(Thread.currentThread());
				}
				return plain.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				plain.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void tearDown() {
		// The default selector is shared by the whole JVM, so putting it back keeps the recorder
		// from outliving this test.
		ProxySelector.setDefault(plain);
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * The index is the slot's position on the page; the id picks the icon or the badge view inside
	 * that slot.
	 */
	private static ImageView slot(ViewGroup page, int index, int id) {
		return page.getChildAt(index).findViewById(id);
	}

	@Test
	public void homeStripShowsTheServersIcons_andATapOpensItsLinkOrItsMarketDialog() throws Exception {
		controller = Robolectric.buildActivity(JobMainActivity.class).setup();
		JobMainActivity activity = controller.get();
		ViewPager pager = activity.findViewById(R.id.VIEWPAGER_RECOMMEND_APP);
		// waitUntil idles the main looper on each pass, so results posted back from the fetch can
		// land before the pager is checked.
		waitUntil(() -> pager.getVisibility() == View.VISIBLE && pager.getChildCount() > 0);
		assertEquals(View.GONE, activity.findViewById(R.id.PROGRESS_RECOMMEND_APP).getVisibility());
		// The list comes over the network on a worker thread, not on the UI thread.
		assertEquals(1, listFetchers.size());
		// Under Robolectric the test thread is the UI thread, so a different recorded thread shows
		// the fetch ran elsewhere.
		assertNotEquals(Thread.currentThread(), listFetchers.get(0));

		ViewGroup page = (ViewGroup) pager.getChildAt(0);
		// A page has four slots even with only two apps; slots past the end of the list are made
		// invisible, as slot 2 shows.
		assertEquals(4, page.getChildCount());
		ImageView jobs = slot(page, 0, R.id.BTN_RECOMMEND_ICON);
		ImageView jobsBadge = slot(page, 0, R.id.IMG_RECOMMEND_ADD);
		ImageView words = slot(page, 1, R.id.BTN_RECOMMEND_ICON);
		// Icons and the badge load after the list arrives, so a second wait is needed before their
		// drawables can be read.
		waitUntil(() -> jobs.getDrawable() != null && jobsBadge.getDrawable() != null && words.getDrawable() != null);
		assertEquals(48, ((BitmapDrawable) jobs.getDrawable()).getBitmap().getWidth());
		// Only the first app has a badge field, so the second slot's badge stays empty.
		assertEquals(null, slot(page, 1, R.id.IMG_RECOMMEND_ADD).getDrawable());
		assertEquals(View.INVISIBLE, slot(page, 2, R.id.BTN_RECOMMEND_ICON).getVisibility());

		// A link without a caret opens directly as a VIEW intent on that URL.
		jobs.performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("https://www.vendor.example/jobs"), link.getData());

		// A caret splits the link into the label for the dialog button and the URL that button
		// opens; with a single market, the second button is hidden.
		words.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Button market = dialog.findViewById(R.id.BTN_RECOMMEND_1);
		assertEquals("Play Store", market.getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.BTN_RECOMMEND_2).getVisibility());
		market.performClick();
		assertEquals(Uri.parse("market://details?id=com.example.words"), shadowOf(activity).getNextStartedActivity().getData());
	}
}
