/*
 * Robolectric tests of the timer list, the countdown timers built on BaseTimerActivity, and
 * NumberPickerActivity, which sets a part's minutes. The list test walks all 21 rows, follows each
 * started intent into its timer, and checks the title and the default total against ROW_TIMERS and
 * ROW_MINUTES, which must stay aligned by index. The countdown tests advance simulated time with
 * idle and read the remaining time back by parsing text_timer. The per-timer loops use
 * BaseTimerActivity's fields (tv_part, check_part, img_start, img_reset) and call onActivityResult
 * directly with CODE_NUMBER_PICKER or GET_CODE in place of the picker and the settings screen.
 */
package com.jalnozo.app.hackersjob.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnozo.app.hackersjob.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The timer list, the timers' countdown and the minutes picker. */
@RunWith(RobolectricTestRunner.class)
public class TimerJobTest {

	/** Rows in screen order, the timer each opens and its default total in minutes. */
	private static final Class<?>[] ROW_TIMERS = {
			Timer1stActivity.class, Timer2stActivity.class, Timer3stActivity.class, Timer4stActivity.class,
			Timer5stActivity.class, Timer6stActivity.class, Timer7stActivity.class, Timer20stActivity.class,
			Timer8stActivity.class, Timer9stActivity.class, Timer10stActivity.class, Timer11stActivity.class,
			Timer12stActivity.class, Timer13stActivity.class, Timer14stActivity.class, Timer15stActivity.class,
			Timer16stActivity.class, Timer17stActivity.class, Timer18stActivity.class, Timer19stActivity.class,
			Timer21stActivity.class};
	/**
	 * ROW_MINUTES[i] is the default total of ROW_TIMERS[i]; for example Timer1stActivity opens at
	 * 115, shown as "115:00". Timer20stActivity sits eighth, so the rows are not in class-number
	 * order.
	 */
	private static final int[] ROW_MINUTES = {
			115, 100, 200, 155, 200, 60, 180, 30, 130, 80, 90, 60, 120, 80, 250, 85, 60, 280, 40, 60, 30};

	private static void idle(Duration d) {
		// Moves the main looper's clock forward by d and runs every message due in that span,
		// which is how the countdown ticks without real waiting.
		ShadowLooper.idleMainLooper(d.toMillis(), TimeUnit.MILLISECONDS);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The countdown shown as "mmm:ss", in seconds. */
	private static int seconds(Activity a) {
		// The minute field can hold three digits, so it is parsed as a whole number: "115:05"
		// gives 115*60+5 = 6905.
		String[] ms = text(a, R.id.text_timer).split(":");
		return Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
	}

	private static int color(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends BaseTimerActivity> open(Class<?> timer) {
		// The cast is unchecked; callers pass only ROW_TIMERS entries, all of which the tests use
		// as BaseTimerActivity.
		return Robolectric.buildActivity((Class<? extends BaseTimerActivity>) timer).setup();
	}

	/** The picker's answer for the first part, as it returns it. */
	private static void pickFirstPart(BaseTimerActivity t, int minutes) {
		// The click starts the picker. The intent it started is reused with the minutes added and
		// returned as an OK result, so the timer gets the same kind of result the picker sends
		// back.
		t.tv_part[0].performClick();
		Intent pick = shadowOf(t).getNextStartedActivity().putExtra(NumberPickerActivity.KEY_NUMBER_SET, minutes);
		t.onActivityResult(BaseTimerActivity.CODE_NUMBER_PICKER, Activity.RESULT_OK, pick);
	}

	@Test
	public void listShowsEveryTimerAndEachOpensWithItsTitleAndMinutes() {
		// Started the way the job-data page starts it.
		Intent open = new Intent(RuntimeEnvironment.getApplication(),
				TimerSelectActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TimerSelectActivity list = Robolectric.buildActivity(TimerSelectActivity.class, open).setup().get();
		assertEquals(list.getString(R.string.jobbook_title_barR), list.getSupportActionBar().getTitle());

		LinearLayout rows = list.findViewById(R.id.layoutright);
		// One row per entry of ROW_TIMERS, and each row's first child is its title text.
		assertEquals(21, rows.getChildCount());
		for (int i = 0; i < 21; i++) {
			RelativeLayout row = (RelativeLayout) rows.getChildAt(i);
			String rowTitle = ((TextView) row.getChildAt(0)).getText().toString();
			row.performClick();
			Intent next = shadowOf(list).getNextStartedActivity();
			assertEquals("row " + i, ROW_TIMERS[i].getName(), next.getComponent().getClassName());

			@SuppressWarnings("unchecked")
			ActivityController<? extends AppCompatActivity> c =
					Robolectric.buildActivity((Class<? extends AppCompatActivity>) ROW_TIMERS[i], next).setup();
			AppCompatActivity timer = c.get();
			assertEquals(rowTitle, timer.getSupportActionBar().getTitle());
			assertEquals(String.format("%03d:00", ROW_MINUTES[i]), text(timer, R.id.text_timer));
			// Each timer is taken down before the next row is opened, so only one is alive at a
			// time.
			c.pause().stop().destroy();
		}
	}

	@Test
	public void countdownPausesResetsAndMarksEachPartEnd() {
		Timer1stActivity t = Robolectric.buildActivity(Timer1stActivity.class).setup().get();
		Button start = t.findViewById(R.id.img_timer_start);
		// Timer1st's first part is 25 minutes, and its label shows the minutes with the unit
		// suffix.
		assertEquals("25분", text(t, R.id.text_lc));
		assertEquals("115:00", text(t, R.id.text_timer));

		// An unchecked part leaves the total; checking it again brings it back.
		CheckBox part2 = t.findViewById(R.id.check_part5);
		// check_part5 holds 30 minutes, so unchecking it brings 115 down to 85.
		part2.performClick();
		assertEquals("085:00", text(t, R.id.text_timer));
		part2.performClick();
		assertEquals("115:00", text(t, R.id.text_timer));

		start.performClick();
		assertEquals("Playing", text(t, R.id.tv_state));
		assertEquals("PAUSE", start.getText().toString());
		idle(Duration.ofSeconds(5));
		int running = seconds(t);
		// Allows one second of slack, because a tick can fall on either side of the 5-second mark.
		assertTrue("counted down to " + running, running <= 115 * 60 - 5 && running >= 115 * 60 - 6);

		// Paused: the time holds and a part label opens no picker.
		start.performClick();
		assertEquals("Pause", text(t, R.id.tv_state));
		assertEquals("START", start.getText().toString());
		idle(Duration.ofSeconds(30));
		assertEquals(running, seconds(t));
		// text_lc is the first part's label; while paused, clicking it starts nothing.
		t.findViewById(R.id.text_lc).performClick();
		assertNull(shadowOf(t).getNextStartedActivity());

		// Resumed from where it stopped, then reset to the full total.
		start.performClick();
		assertEquals("Playing", text(t, R.id.tv_state));
		idle(Duration.ofSeconds(5));
		// The count goes on from running, not from the total; the 4 to 6 second window allows for
		// tick alignment.
		assertTrue(seconds(t) <= running - 4 && seconds(t) >= running - 6);
		t.findViewById(R.id.img_timer_reset).performClick();
		assertEquals("", text(t, R.id.tv_state));
		assertEquals("START", start.getText().toString());
		assertEquals("115:00", text(t, R.id.text_timer));

		// After 25 minutes the first part (25 min) has run out: red label, vibration, sound.
		Vibrator vibrator = (Vibrator) t.getSystemService(Context.VIBRATOR_SERVICE);
		start.performClick();
		// 25 minutes ends the first part: its label turns red, the next part stays black, the
		// vibrator runs for 2500 ms, and the shadow of t.sp records sound_finish.
		idle(Duration.ofMinutes(25));
		assertEquals(Color.RED, color(t, R.id.text_lc));
		assertEquals(Color.BLACK, color(t, R.id.text_part5));
		assertEquals(2500, shadowOf(vibrator).getMilliseconds());
		assertTrue(shadowOf(t.sp).wasResourcePlayed(R.raw.sound_finish));

		// The whole run ends: "End", every checked part red.
		idle(Duration.ofMinutes(91));
		assertEquals("End", text(t, R.id.tv_state));
		assertEquals("000:00", text(t, R.id.text_timer));
		assertEquals(Color.RED, color(t, R.id.text_part7));
	}

	@Test
	public void uncheckedPartRaisesNoAlarmAndLaterPartsKeepTheirEnds() {
		Timer1stActivity t = Robolectric.buildActivity(Timer1stActivity.class).setup().get();
		// 25 + (unchecked) + 30 + 30: parts end at 25 and 55 minutes.
		((CheckBox) t.findViewById(R.id.check_part5)).performClick();
		t.findViewById(R.id.img_timer_start).performClick();
		idle(Duration.ofMinutes(25));
		assertEquals(Color.RED, color(t, R.id.text_lc));
		// 25 + 30 = 55 minutes: the part after the unchecked one has ended.
		idle(Duration.ofMinutes(30));
		assertEquals(Color.RED, color(t, R.id.text_part6));
		assertEquals(Color.BLACK, color(t, R.id.text_part5));
		assertEquals(Color.BLACK, color(t, R.id.text_part7));
		// To the end: the unchecked part never turns red.
		idle(Duration.ofMinutes(31));
		assertEquals("End", text(t, R.id.tv_state));
		assertEquals(Color.BLACK, color(t, R.id.text_part5));
	}

	@Test
	public void pickerFromPartLabelSetsItsMinutesAndTheTotal() {
		Timer1stActivity t = Robolectric.buildActivity(Timer1stActivity.class).setup().get();
		// The label starts the picker with the part's tag and its current minutes.
		t.findViewById(R.id.text_lc).performClick();
		Intent toPicker = shadowOf(t).getNextStartedActivity();
		assertEquals(NumberPickerActivity.class.getName(), toPicker.getComponent().getClassName());

		NumberPickerActivity p = Robolectric.buildActivity(NumberPickerActivity.class, toPicker).setup().get();
		assertEquals("언어논리", text(p, R.id.tv_title));
		EditText et = p.findViewById(R.id.et_time);
		assertEquals("25", et.getText().toString());
		// Two presses of bt_p take 25 to 27. Once returned, the result adds 2 minutes, so the
		// total goes from 115 to 117.
		p.findViewById(R.id.bt_p).performClick();
		p.findViewById(R.id.bt_p).performClick();
		p.findViewById(R.id.bt_ok).performClick();
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

		// receiveResult routes the picker's result to the timer with the request code that started
		// it; idle lets any posted view updates run.
		shadowOf(t).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("27분", text(t, R.id.text_lc));
		assertEquals("117:00", text(t, R.id.text_timer));
	}

	@Test
	public void pickerKeepsMinutesWithinOneToSixty() {
		Intent in = new Intent().putExtra(NumberPickerActivity.KEY_NUMBER_TAG, "추리")
				.putExtra(NumberPickerActivity.KEY_NUMBER_SET, 1);
		NumberPickerActivity p = Robolectric.buildActivity(NumberPickerActivity.class, in).setup().get();
		EditText et = p.findViewById(R.id.et_time);
		// bt_m does not go below 1.
		p.findViewById(R.id.bt_m).performClick();
		assertEquals("1", et.getText().toString());

		et.setText("");
		// Appending 7 and then 5 builds 75, which is over 60, so the text is held at 60, and bt_p
		// cannot push past it.
		et.append("7");
		et.append("5");
		assertEquals("60", et.getText().toString());
		p.findViewById(R.id.bt_p).performClick();
		assertEquals("60", et.getText().toString());

		// A whole new text or a digit put in front is held to 60 too, however long.
		et.setText("75");
		assertEquals("60", et.getText().toString());
		et.setText("99999999999");
		assertEquals("60", et.getText().toString());

		// "0" is raised to 1, so OK returns 1 together with the tag it was given.
		et.setText("0");
		assertEquals("1", et.getText().toString());
		p.findViewById(R.id.bt_ok).performClick();
		assertEquals(1, shadowOf(p).getResultIntent().getIntExtra(NumberPickerActivity.KEY_NUMBER_SET, 0));
		assertEquals("추리", shadowOf(p).getResultIntent().getStringExtra(NumberPickerActivity.KEY_NUMBER_TAG));
	}

	@Test
	public void everyTimerKeepsAnUncheckedPartOutWhenItsMinutesArePicked() {
		for (Class<?> c : ROW_TIMERS) {
			ActivityController<? extends BaseTimerActivity> ctl = open(c);
			BaseTimerActivity t = ctl.get();
			// The first part is unchecked before its minutes are picked, so picking 7 must leave
			// the total unchanged.
			t.check_part[0].performClick();
			int without = seconds(t);
			pickFirstPart(t, 7);
			assertEquals(c.getSimpleName(), "7분", t.tv_part[0].getText().toString());
			assertEquals(c.getSimpleName(), without, seconds(t));
			// Reset checks it again with its new minutes, and so does every later reset.
			t.img_reset.performClick();
			t.img_reset.performClick();
			// For Timer1st, for example, without is (115-25)*60 = 5400 s, and after the resets the
			// total is 5400 + 420 = 5820 s.
			assertEquals(c.getSimpleName(), without + 7 * 60, seconds(t));
			ctl.pause().stop().destroy();
		}
	}

	@Test
	public void everyTimerTakesTheSettingsMinutesWhileAllPartsAreChecked() {
		for (Class<?> c : ROW_TIMERS) {
			ActivityController<? extends BaseTimerActivity> ctl = open(c);
			BaseTimerActivity t = ctl.get();
			int[] part = new int[t.tv_part.length];
			Arrays.fill(part, 2);
			// GET_CODE carries a "part" array of minutes, 2 for every part, so n parts give a
			// total of 120*n seconds.
			t.onActivityResult(BaseTimerActivity.GET_CODE, Activity.RESULT_OK, new Intent().putExtra("part", part));
			assertEquals(c.getSimpleName(), 2 * 60 * part.length, seconds(t));
			ctl.pause().stop().destroy();
		}
	}

	@Test
	public void everyTimerStartsTheFullTotalAgainAfterAResumedRunEnds() {
		for (Class<?> c : ROW_TIMERS) {
			ActivityController<? extends BaseTimerActivity> ctl = open(c);
			BaseTimerActivity t = ctl.get();
			// One minute in all: the first part set to 1, the others unchecked.
			pickFirstPart(t, 1);
			for (int i = 1; i < t.check_part.length; i++) {
				t.check_part[i].performClick();
			}
			// Runs 10 s, pauses and resumes; 60 more seconds is more than the 50 s left, so the
			// run reaches End.
			t.img_start.performClick();
			idle(Duration.ofSeconds(10));
			t.img_start.performClick();
			t.img_start.performClick();
			idle(Duration.ofSeconds(60));
			assertEquals(c.getSimpleName(), "End", text(t, R.id.tv_state));
			// A start after End runs the full minute again, not the 50 s left from the resumed
			// run; the display shows 000:59 right after the click.
			t.img_start.performClick();
			assertEquals(c.getSimpleName(), "000:59", text(t, R.id.text_timer));
			ctl.pause().stop().destroy();
		}
	}
}
