/*
 * Checks the book-buying dialog against the stub server. Each test first posts a JSON array to the
 * books URL for a code of its own, with names and links alternating. It then either runs
 * ShowBookBuyDialogTask and waits with waitUntil for a dialog, or calls
 * BuyBookDialog.showBookBuyDialog and reads the dialog at once. bookButtons reduces the dialog to
 * its row buttons, so every check is on button text or on the intent a click starts.
 */
package com.jalnozo.core.commonview;

import static com.jalnozo.core.CoreTestUtil.http;
import static com.jalnozo.core.CoreTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalnozo.core.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class BookBuyDialogTest {

	/**
	 * Each test appends its own numeric code, so the lists posted for 901, 902 and 904 sit side by
	 * side on the shared server.
	 */
	private static final String BOOKS = "http://www.bookshop.example/app/url/books_url_new.php?code=";

	@BeforeClass
	public static void server() throws Exception {
		StubServerProcess.ensureRunning();
	}

	/**
	 * Takes the dialog's view to be the list itself, with one row per book and a BTN_BOOKBUY
	 * button in each row.
	 */
	private static List<Button> bookButtons(AlertDialog dialog) {
		ViewGroup list = (ViewGroup) shadowOf(dialog).getView();
		List<Button> buttons = new ArrayList<Button>();
		for (int i = 0; i < list.getChildCount(); i++) {
			buttons.add((Button) list.getChildAt(i).findViewById(R.id.BTN_BOOKBUY));
		}
		return buttons;
	}

	@Test
	public void taskListsTheServersBooksAndOpensOne() throws Exception {
		// Two pairs, with names at even indexes and links at odd ones, so two buttons are expected
		// in this order.
		http(BOOKS + 901, "[\"토익 보카\",\"http://www.bookshop.example/b/1\",\"토익 리딩\",\"http://www.bookshop.example/b/2\"]");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		new ShowBookBuyDialogTask(activity).execute(901);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<Button> buttons = bookButtons(dialog);
		assertEquals(2, buttons.size());
		assertEquals("토익 보카", buttons.get(0).getText().toString());
		assertEquals("토익 리딩", buttons.get(1).getText().toString());

		// The second button must start a VIEW intent on the second link and close the dialog;
		// idling the main looper lets the posted click work run first.
		buttons.get(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://www.bookshop.example/b/2", opened.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void taskShowsNoDialogOnAScreenClosedWhileLoading() throws Exception {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		ShowBookBuyDialogTask task = new ShowBookBuyDialogTask(controller.get());
		task.execute(1);
		controller.pause().stop().destroy();
		// The wait is on the task's status rather than on a dialog, because no dialog is expected
		// to appear.
		waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void dialogListsTheServersBooks() throws Exception {
		http(BOOKS + 902, "[\"텝스 보카\",\"http://www.bookshop.example/b/3\"]");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// There is no wait here: the assertions that follow need the dialog to exist as soon as
		// showBookBuyDialog returns.
		new BuyBookDialog(activity).showBookBuyDialog(902);
		List<Button> buttons = bookButtons(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, buttons.size());
		assertEquals("텝스 보카", buttons.get(0).getText().toString());

		// A name without its link at the end of the list is left out.
		http(BOOKS + 904, "[\"텝스 보카\",\"http://www.bookshop.example/b/3\",\"텝스 리딩\"]");
		// Three entries: the trailing name has no link to pair with, so the dialog still holds one
		// button.
		new BuyBookDialog(activity).showBookBuyDialog(904);
		assertEquals(1, bookButtons(ShadowAlertDialog.getLatestAlertDialog()).size());
	}
}
