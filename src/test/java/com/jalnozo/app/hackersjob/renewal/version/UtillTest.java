/*
 * Drives Utill.updateCheck with hand-filled VersionRepo answers on a bare Activity. Each outcome
 * is reduced to a string: the type and message of the popup it launched, NEXT when it called its
 * callback once instead, or NOTHING when it did neither. The tests then check how the force and
 * inspect versions compare with the installed version name, and which popup wins when several
 * apply.
 */
package com.jalnozo.app.hackersjob.renewal.version;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules by which the version check picks its popup; the app's own version is 1.0.0. */
@RunWith(RobolectricTestRunner.class)
public class UtillTest {

	/** What the check does with this answer: the popup type it opens, NEXT or NOTHING. */
	private static String check(String resultCode, String force, String inspect, String temp, String notice) {
		VersionRepo repo = new VersionRepo();
		repo.setResult_code(resultCode);
		repo.setForce_version(force);
		repo.setForce_msg("force message");
		repo.setInspect_version(inspect);
		repo.setInspect_msg("inspect message");
		// Temp and notice versions stay empty, so in these tests a non-empty message alone decides
		// whether those popups open.
		repo.setTemp_version("");
		repo.setTemp_msg(temp);
		repo.setNotice_version("");
		repo.setNotice_msg(notice);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the lambda count calls, because a captured local must be
		// effectively final.
		int[] next = {0};
		Utill.updateCheck(activity, repo, () -> next[0]++);
		Intent popup = shadowOf(activity).getNextStartedActivity();
		if (popup == null) {
			return next[0] == 1 ? "NEXT" : "NOTHING";
		}
		// A launched popup must not also let the start go on, so the callback count has to be zero
		// here.
		assertEquals(0, next[0]);
		assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
		return popup.getIntExtra(Utill.getEXTRA_PARAM_TYPE(), -1) + ":" + popup.getStringExtra(Utill.getEXTRA_PARAM_MSG());
	}

	@Test
	public void versionPartsDecideBetweenForcedOptionalAndNoUpdate() {
		assertEquals("NEXT", check("200", "1.0.0", "1.0.0", "", ""));
		assertEquals(Utill.TYPE_FORCE + ":force message", check("200", "1.0.1", "1.0.0", "", ""));
		assertEquals(Utill.TYPE_FORCE + ":force message", check("200", "2.0.0", "3.0.0", "", ""));
		// The first part that differs decides: 0.9.9 is older than 1.0.0.
		assertEquals("NEXT", check("200", "0.9.9", "0.9.9", "", ""));
		// Against the installed 1.0.0, force 0.9.9 loses at the first part (0 < 1) and asks
		// nothing. Inspect 1.1 ties at 1, then wins 1 > 0, so the optional popup opens even though
		// 1.1 has one part fewer.
		assertEquals(Utill.TYPE_INSPECT + ":inspect message", check("200", "0.9.9", "1.1", "", ""));
		// An empty version asks for nothing.
		assertEquals("NEXT", check("200", "", "", "", ""));
		// Parts are numbers: 1.10.0 is newer than an installed 1.9.0.
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's package info is mutable, so the installed version is raised to 1.9.0 for
		// the last two checks of this method.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
		assertEquals(Utill.TYPE_FORCE + ":force message", check("200", "1.10.0", "1.0.0", "", ""));
		assertEquals(Utill.TYPE_INSPECT + ":inspect message", check("200", "1.9.0", "1.10.0", "", ""));
	}

	@Test
	public void maintenanceComesFirstAndNoticeLast() {
		assertEquals(Utill.TYPE_TEMP + ":점검 중", check("200", "2.0.0", "2.0.0", "점검 중", "공지"));
		assertEquals(Utill.TYPE_NOTICE + ":공지", check("200", "1.0.0", "1.0.0", "", "공지"));
	}

	@Test
	public void answerOtherThan200StopsTheStart() {
		assertEquals("NOTHING", check("404", "", "", "", ""));
	}
}
