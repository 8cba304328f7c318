/*
 * Base for exam-section timers. It holds the views, countdown and preferences that subclasses fill
 * in, plus helpers that total section minutes into milliseconds, format them, compute per-section
 * alarm points and open a number picker. onCreate creates a full wake lock, a single-stream
 * SoundPool with the finish sound, and the "Pref" preferences. onResume acquires the wake lock and
 * onPause releases it, so the screen is held on only while the activity is in the foreground.
 * Layouts must contain text_timer before setCheckedTime or setCheckedTimeStart is called.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalnozo.app.hackersjob.R;

public class BaseTimerActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * These are sent as key_number_tag by startNumberPicker; some share a value (TAG8, TAG22 and
     * TAG11_1 are equal), so they cannot be told apart by value.
     */
    public static final String CODE_NUMBER_PICKER_TAG1 = "언어논리";
    public static final String CODE_NUMBER_PICKER_TAG2 = "수리논리";
    public static final String CODE_NUMBER_PICKER_TAG3 = "추리";
    public static final String CODE_NUMBER_PICKER_TAG4 = "시각적사고";
    public static final String CODE_NUMBER_PICKER_TAG5 = "상식";
    public static final String CODE_NUMBER_PICKER_TAG6 = "CAT";
    public static final String CODE_NUMBER_PICKER_TAG7 = "언어능력";
    public static final String CODE_NUMBER_PICKER_TAG8 = "수리능력";
    public static final String CODE_NUMBER_PICKER_TAG9 = "사무지각능력";

    public static final String CODE_NUMBER_PICKER_TAG10 = "판단분석능력";
    public static final String CODE_NUMBER_PICKER_TAG11 = "추리능력";
    public static final String CODE_NUMBER_PICKER_TAG12 = "종합상식";
    public static final String CODE_NUMBER_PICKER_TAG13 = "실력형1";
    public static final String CODE_NUMBER_PICKER_TAG14 = "실력형2";

    public static final String CODE_NUMBER_PICKER_TAG15 = "언어이해";
    public static final String CODE_NUMBER_PICKER_TAG16 = "논리판단";
    public static final String CODE_NUMBER_PICKER_TAG17 = "자료해석";
    public static final String CODE_NUMBER_PICKER_TAG18 = "정보추론";
    public static final String CODE_NUMBER_PICKER_TAG19 = "도식이해";
    public static final String CODE_NUMBER_PICKER_TAG20 = "공간지각";

    public static final String CODE_NUMBER_PICKER_TAG21 = "의사소통능력";
    public static final String CODE_NUMBER_PICKER_TAG22 = "수리능력";
    public static final String CODE_NUMBER_PICKER_TAG23 = "문제해결능력";
    public static final String CODE_NUMBER_PICKER_TAG24 = "자원관리능력";

    public static final String CODE_NUMBER_PICKER_TAG10_1 = "의사소통능력";
    public static final String CODE_NUMBER_PICKER_TAG11_1 = "수리능력";
    public static final String CODE_NUMBER_PICKER_TAG12_1 = "문제해결능력";
    public static final String CODE_NUMBER_PICKER_TAG13_1 = "자원관리능력";
    public static final String CODE_NUMBER_PICKER_TAG14_1 = "조직이해능력";

	public static final String CODE_NUMBER_PICKER_TAG25 = "실전모의고사 2회";
	public static final String CODE_NUMBER_PICKER_TAG26 = "실전모의고사 1회";

    /**
     * Request code used for the picker; its result comes back through onActivityResult with this
     * code.
     */
    public static final int CODE_NUMBER_PICKER = 1;
    public static final int GET_CODE = 0;


	protected CheckBox[] check_part;
	protected TextView[] tv_part;

	protected Button img_start;
	protected Button img_reset;

	protected CountDownTimer count;

	protected PowerManager.WakeLock wl;
	protected PowerManager pm;

	protected SoundPool sp;
	protected int s_finish;

	protected TextView text_timer, tv_state;
	/**
	 * lstart is set to the starting total, in milliseconds, by setCheckedTimeStart; lpause is not
	 * written here.
	 */
	protected long lpause, lstart;

	protected int[] part_time;
	protected int[] iAlarm;
	protected int[] iResult_time;

	protected SharedPreferences pref;
	protected SharedPreferences.Editor editor;

	protected Toolbar toolbar;

	protected int time;
	protected boolean pref_vib;
	protected boolean pref_all;
	protected boolean pref_part;
	protected boolean pref_bell;

	protected boolean bCheckStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen on; it is acquired in onResume and released in
		// onPause.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Tag: wake");
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The sound loads asynchronously; s_finish is the id returned by load.
		s_finish = sp.load(this, R.raw.sound_finish, 1);

		initPreference();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity; every other item goes to BaseActivity, which consumes it.
		if(item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so no tick or finish callback runs after destroy.
		if (count != null)
			count.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (sp != null)
			sp.pause(s_finish);

		wl.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if(sp != null)
			sp.resume(s_finish);
		wl.acquire();
	}


	/**
	 * Sums the section minutes into milliseconds and shows the total; for example, {10, 20, 30}
	 * gives 60 min, which is 3,600,000 ms and displays "060:00". It also records that total as
	 * lstart.
	 */
	public void setCheckedTimeStart(int[] time){
		int sum = 0;

		for (int i = 0; i < time.length; i++) {
			sum += time[i];
		}
		this.time = (sum * 60) * 1000;

		text_timer = (TextView) findViewById(R.id.text_timer);
		text_timer.setText(timeFormat(this.time));
		lstart = this.time;
	}

	/**
	 * Same total as setCheckedTimeStart, but it drops the reference to the current countdown and
	 * leaves lstart unchanged.
	 */
	public void setCheckedTime(int[] time){
		int sum = 0;
		if (count != null){
			count = null;
		}
		for (int i = 0; i < time.length; i++) {
			sum += time[i];
		}
		this.time = (sum * 60) * 1000;

		text_timer = (TextView) findViewById(R.id.text_timer);
		text_timer.setText(timeFormat(this.time));
	}

    /**
     * Minutes are padded to three digits and there is no hour field; 90,500 ms gives 90 s and
     * "001:30", with the leftover milliseconds truncated.
     */
    public String timeFormat(long time) {
        long sec = time / 1000;
        int m = (int) sec / 60;
        int s = (int) sec % 60;
        return String.format("%03d:%02d", m, s);
    }

    public void initPreference() {
        pref = getSharedPreferences("Pref", MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setCheck_Enable(CheckBox[] check, boolean bEnable) {
        // An empty array changes nothing.
        for (CheckBox aCheck_part : check) {
            aCheck_part.setEnabled(bEnable);
        }
    }

    public void setChecked(CheckBox[] check, boolean bChecked) {
        for (CheckBox aCheck_part : check) {
            aCheck_part.setChecked(bChecked);
        }
    }

    public void startVib() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 2500 ms.
        vibrator.vibrate(2500);
    }

    /**
     * Turns each part's duration into the time still remaining when that part ends. The last entry
     * keeps its own duration, and zero-length (unchecked) parts get -1, a time no tick reaches. For
     * example, {10, 20, 30} gives {50, 30, 30}, and {0, 20, 30} gives {-1, 30, 30}.
     */
    public int[] setAlarmTime(int[] minutes) {
        int[] alarmTime = new int[minutes.length];
        int alarm = 0;
        for (int i = 0; i < minutes.length; i++) {
            alarmTime[i] = minutes[i];
            alarm += alarmTime[i];
        }

        // Stops before the last index, so the last entry keeps its own duration; an empty array
        // returns an empty result.
        for (int i = 0; i < minutes.length-1; i++) {

            // alarmTime[i] still equals minutes[i] here, so alarm becomes the total of the parts
            // after i.
            alarm -= alarmTime[i];
            if(minutes[i] != 0) {
                alarmTime[i] = alarm;
            } else {
                alarmTime[i] = -1;
            }
        }
        return alarmTime;
    }

    public void startNumberPicker(String number_tag, int number_set) {
		Intent intent = new Intent(BaseTimerActivity.this, NumberPickerActivity.class);
		intent.putExtra("key_number_tag", number_tag);
		intent.putExtra("key_number_set", number_set);
		// The picker's answer comes back through onActivityResult with CODE_NUMBER_PICKER.
		startActivityForResult(intent, CODE_NUMBER_PICKER);
	}

	public void setStateChangeText(String text){
		// tv_state stays null unless a subclass assigns it, and then the call does nothing.
		if (tv_state != null) {
			tv_state.setText(text);
		}
	}
}
