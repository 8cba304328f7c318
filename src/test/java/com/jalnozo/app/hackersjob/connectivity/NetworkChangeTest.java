/*
 * Tests how the app reacts to losing the network. Each test sends the system's connectivity
 * broadcast to the application and runs the main looper so the receivers act on it. loseNetwork()
 * first makes the ConnectivityManager shadow report no active network and a disconnected Wi-Fi.
 * With NetworkService created, the loss shows the network error dialog, shows the exit toast and
 * finishes the screen in front. Without the service, the tests check that the dialog appears once
 * per loss and that its two buttons keep or close the screen.
 */
package com.jalnozo.app.hackersjob.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.renewal.SettingActivity;
import com.jalnozo.receiver.job.NetworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

	/**
	 * Robolectric's application, cast to the app's own class because the manifest names it.
	 */
	private final HackersJobApplication app = (HackersJobApplication) RuntimeEnvironment.getApplication();

	private void connectivityChanged() {
		// After the broadcast is sent, idling the main looper delivers it to the registered
		// receivers.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void loseNetwork() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both shadows are set: no active network, and a Wi-Fi entry in the DISCONNECTED state.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false));
	}

	@Test
	public void losingTheNetworkShowsTheErrorDialogAndTheServiceExitsTheApp() {
		// Creating NetworkService puts its reaction into the run, which here is the exit toast and
		// the finished screen.
		Robolectric.buildService(NetworkService.class).create();
		SettingActivity front = Robolectric.buildActivity(SettingActivity.class).setup().get();

		connectivityChanged();
		// A broadcast while still connected must show no dialog.
		assertNull("still connected: nothing happens", ShadowDialog.getLatestDialog());
		assertFalse(front.isFinishing());

		loseNetwork();
		connectivityChanged();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.network_error_message2),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals(app.getString(R.string.network_exit_message), ShadowToast.getTextOfLatestToast());
		assertTrue(front.isFinishing());
	}

	@Test
	public void errorDialogShowsOnceAndCancelKeepsTheScreen() {
		SettingActivity front = Robolectric.buildActivity(SettingActivity.class).setup().get();
		loseNetwork();
		connectivityChanged();
		// Two broadcasts for the same loss still give a single shown dialog.
		connectivityChanged();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Negative dismisses the dialog and leaves the screen open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(front.isFinishing());

		// Once the dialog is dismissed, the next broadcast builds a new one. Its positive button
		// then finishes the screen.
		connectivityChanged();
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(again != dialog && again.isShowing());
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(front.isFinishing());
	}
}
