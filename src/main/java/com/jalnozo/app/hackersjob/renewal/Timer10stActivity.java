/*
 * Countdown timer screen with three sections, each with a minute value picked by the user. Checked
 * sections pass their minutes to setCheckedTime and setCheckedTimeStart in BaseTimerActivity, and
 * unchecked ones pass 0. Start builds a CountDownTimer from time. The same button then toggles
 * pause and resume; resume builds a new timer from the remaining milliseconds saved in lpause.
 * Each tick compares the seconds left with alarm marks from setAlarmTime to highlight a section
 * and, if enabled, vibrate or play a sound; on finish every checked section turns red. Minute
 * values arrive from a number picker or a settings screen through onActivityResult, and reset
 * cancels any timer and restores the start state.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnozo.app.hackersjob.R;
import com.igaworks.adbrix.IgawAdbrix;

public class Timer10stActivity extends BaseTimerActivity
{
    /**
     * Number of sections; every per-section array created in onCreate has this size.
     */
    private int itemCount 		= 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_10);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if( firebaseAnalytics != null )
        {
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list10));
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            IgawAdbrix.retention(getString(R.string.timer_list10));
        }


        toolbar =  (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list10);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These arrays and the tv_part views must exist before loadPreference runs, because it
        // writes section text and part_time.
        part_time 		= new int[itemCount];
        check_part		= new CheckBox[itemCount];

        tv_part 		= new TextView[itemCount];
        iResult_time	= new int[itemCount];

        tv_part[0] 		= (TextView) findViewById(R.id.text_lc);
        tv_part[1] 		= (TextView) findViewById(R.id.text_part5);
        tv_part[2] 		= (TextView) findViewById(R.id.text_part6);

        for(TextView tv : tv_part)
            tv.setOnClickListener(this);

        // Runs before check_part is built; loadPreference touches only tv_part, part_time and
        // iResult_time.
        loadPreference();
        setCheckedTimeStart(part_time);

        check_part[0]	= (CheckBox) findViewById(R.id.check_lc);
        check_part[1]	= (CheckBox) findViewById(R.id.check_part5);
        check_part[2]	= (CheckBox) findViewById(R.id.check_part6);

        for(CheckBox ck : check_part)
            ck.setOnCheckedChangeListener(this);

        // Listeners are already attached, so any state change this call makes runs
        // onCheckedChanged.
        setChecked(check_part, true);

        img_start		= (Button) findViewById(R.id.img_timer_start);
        img_reset		= (Button) findViewById(R.id.img_timer_reset);

        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);

        tv_state		= (TextView) findViewById(R.id.tv_state);
        setStateChangeText("");

    }

    @Override
    public void onClick(View v) {
        if(v == img_start) {
            for (TextView textView : tv_part) {
                textView.setTextColor(Color.BLACK);
            }
            // Nothing to count when no section adds time.
            if(time==0){
                return;
            }
            // A live timer means this press is pause or resume. The old timer is always cancelled,
            // and bCheckStart decides which of the two follows.
            if(count != null) {
                count.cancel();

                if(!bCheckStart) {
                    // Resume: the new timer starts from lpause, the milliseconds left at the last
                    // tick, and keeps the iAlarm marks from the first start.
                    count = new CountDownTimer(lpause, 1000) {

                        @Override
                        public void onFinish() {
                            text_timer.setText(timeFormat(0));
                            setCheck_Enable(check_part,true);
                            img_start.setText("START");
                            setStateChangeText("End");
                            count = null;

                            for (int i = 0; i < check_part.length; i++) {

                                if(check_part[i].isChecked()) {
                                    tv_part[i].setTextColor(Color.RED);
                                }
                            }

                            if(pref_all) {
                                if(pref_vib)
                                    startVib();
                                if(pref_bell)
                                    sp.play(s_finish, 1.0f, 1.0f, 0, 0, 1);
                            }
                        }

                        @Override
                        public void onTick(long lpause) {
                            Timer10stActivity.this.lpause = lpause;
                            text_timer.setText(timeFormat(Timer10stActivity.this.lpause));

                            // Only the first two sections have alarms during a run (length - 1 =
                            // 2). With iAlarm[0] = 30, the match occurs when lpause/1000 == 1800,
                            // that is 30 minutes left.
                            for(int i = 0; i < tv_part.length -1; i++) {

                                if(lpause/1000 == iAlarm[i]*60) {
                                    tv_part[i].setTextColor(Color.RED);
                                    if(pref_part) {
                                        if(pref_vib)
                                            startVib();
                                        if(pref_bell)
                                            sp.play(s_finish, 1.0f, 1.0f, 0, 0, 1);
                                    }
                                }

                            }
                        }
                    };
                    count.start();
                    setCheck_Enable(check_part,false);
                    bCheckStart = true;
                    img_start.setText("PAUSE");
                    setStateChangeText("Playing");

                }else{
                    // Pause: the timer stays cancelled but count remains non-null, so the next
                    // press takes the resume branch.
                    setCheck_Enable(check_part,true);
                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }

            }else {

                // Fresh start: alarm marks are computed once from the current section minutes.
                iAlarm = setAlarmTime(part_time);

                count = new CountDownTimer(time, 1000) {

                    @Override
                    public void onFinish() {
                        text_timer.setText(timeFormat(0));
                        setCheck_Enable(check_part,true);
                        img_start.setText("START");
                        setStateChangeText("End");
                        count = null;

                        for (int i = 0; i < check_part.length; i++) {
                            if(check_part[i].isChecked()) {
                                tv_part[i].setTextColor(Color.RED);
                            }
                        }

                        if(pref_all) {
                            if(pref_vib)
                                startVib();
                            if(pref_bell)
                                sp.play(s_finish, 1.0f, 1.0f, 0, 0, 1);
                        }
                    }

                    @Override
                    public void onTick(long lpause) {
                        Timer10stActivity.this.lpause = lpause;
                        text_timer.setText(timeFormat(Timer10stActivity.this.lpause));

                        for(int i = 0; i < tv_part.length -1; i++) {
                            if(lpause/1000 == iAlarm[i]*60) {
                                tv_part[i].setTextColor(Color.RED);
                                if(pref_part) {
                                    if(pref_vib)
                                        startVib();
                                    if(pref_bell)
                                        sp.play(s_finish, 1.0f, 1.0f, 0, 0, 1);
                                }
                            }
                        }
                    }
                };

                // Shows the value one second below time straight away.
                text_timer.setText(timeFormat(time-1000));

                count.start();
                setCheck_Enable(check_part,false);
                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");
            }


        } else if(v == img_reset) {
            // Reset works in any state, including mid-run and paused.
            reset();
        } else if(count == null && v == tv_part[0]) {

            // Section pickers open only while count is null, so not during a run or pause. The tag
            // string is matched in onActivityResult, so the three labels must stay identical in
            // both places.
            startNumberPicker("언어논리", iResult_time[0]);

        } else if(count == null && v == tv_part[1]) {

            startNumberPicker("수리논리", iResult_time[1]);

        } else if(count == null && v == tv_part[2]) {

            startNumberPicker("추리", iResult_time[2]);
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Base handling runs first, then the matching section is updated.
        super.onCheckedChanged(buttonView, isChecked);

        for(int i = 0; i < check_part.length; i++) {
            if(buttonView == check_part[i]) {

                // A checked box takes the picked minutes and an unchecked one contributes 0;
                // setCheckedTime then gets the whole part_time array.
                if(check_part[i].isChecked()) {
                    part_time[i] = iResult_time[i];
                    setCheckedTime(part_time);
                }else {
                    part_time[i] = 0;
                    setCheckedTime(part_time);
                    tv_part[i].setTextColor(Color.BLACK);
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch(requestCode) {
            case GET_CODE:
                if(resultCode == RESULT_OK && data != null) {

                    // Missing extras default to true, matching the defaults in loadPreference.
                    pref_all = data.getBooleanExtra("check_all", true);
                    pref_part = data.getBooleanExtra("check_part", true);
                    pref_bell = data.getBooleanExtra("check_bell", true);
                    pref_vib = data.getBooleanExtra("check_vib", true);

                    // The returned array replaces iResult_time; it must hold at least
                    // tv_part.length entries or the loop below throws.
                    iResult_time = data.getIntArrayExtra("part");

                    for(int i = 0; i < tv_part.length; i++) {
                        tv_part[i].setText(iResult_time[i] + "분");
                        part_time[i] = iResult_time[i];
                    }
                    // After new values are applied, reset cancels any timer and re-checks every
                    // section.
                    setCheckedTimeStart(part_time);

                    reset();
                }
                break;

            case CODE_NUMBER_PICKER:
                if(resultCode == RESULT_OK) {

                    // The tag selects the section; an unknown tag leaves all values unchanged,
                    // though the loop below still runs.
                    String tag = data.getStringExtra("key_number_tag");

                    if(tag.equals("언어논리")) {
                        iResult_time[0] = data.getIntExtra("key_number_set", iResult_time[0]);
                    } else if(tag.equals("수리논리")) {
                        iResult_time[1] = data.getIntExtra("key_number_set", iResult_time[1]);
                    } else if(tag.equals("추리")) {
                        iResult_time[2] = data.getIntExtra("key_number_set", iResult_time[2]);
                    }

                    for(int i = 0; i < tv_part.length; i++) {
                        tv_part[i].setText(iResult_time[i] + "분");
                        // Unlike the settings path, unchecked sections stay at 0 here.
                        part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                    }

                    // The start value gets every picked minute regardless of check state, while
                    // setCheckedTime gets only the checked ones.
                    setCheckedTimeStart(iResult_time);
                    setCheckedTime(part_time);
                    break;
                }
        }
    }
    public void loadPreference() {

        // Alarm options default to true when not yet saved.
        pref_all 	= pref.getBoolean("check_all", true);
        pref_part	= pref.getBoolean("check_part", true);
        pref_bell	= pref.getBoolean("check_bell", true);
        pref_vib	= pref.getBoolean("check_vib", true);

        // Section minutes always start at 90, 0 and 0; they are not read from preferences.
        iResult_time[0] = 90;
        iResult_time[1] = 0;
        iResult_time[2] = 0;

        for (int i = 0; i < tv_part.length ; i++) {
            tv_part[i].setText(iResult_time[i] + "분");
            part_time[i] = iResult_time[i];
        }

    }
    public void reset() {

        // Cancelling stops further ticks; count is then cleared so the next start builds a fresh
        // timer from time.
        if(count != null)
            count.cancel();

        count = null;
        img_start.setText("START");
        setStateChangeText("");
        bCheckStart = false;
        // Restores time from lstart. It then re-checks every box, so if any box changes state,
        // onCheckedChanged copies iResult_time back into part_time.
        time = (int) lstart;
        text_timer.setText(timeFormat(time));
        setCheck_Enable(check_part,true);
        setChecked(check_part, true);

        for(TextView tv : tv_part)
            tv.setTextColor(Color.BLACK);
    }

}
