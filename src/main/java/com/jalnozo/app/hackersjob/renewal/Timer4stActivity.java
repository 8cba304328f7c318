/*
 * Runs a countdown over six test sections, each with a minute value shown in a label and included
 * or left out by a checkbox. Checked minutes go into part_time, with unchecked sections held at
 * zero, and are handed to the inherited setCheckedTime and setCheckedTimeStart. When a fresh run
 * starts, setAlarmTime turns part_time into iAlarm minute marks. The start button cycles start,
 * pause and resume on the one CountDownTimer in count, with lpause carrying the remaining
 * milliseconds across a pause; a null count means idle, and only then do label clicks open the
 * number picker. The settings screen and the number picker report back through onActivityResult.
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

public class Timer4stActivity extends BaseTimerActivity {

    /**
     * Sizes all four per-section arrays; index i is the same section in every array, in layout
     * order.
     */
    private int itemCount = 6;

    /**
     * Order matters: the arrays must exist before the labels are stored, loadPreference writes to
     * the labels, and listeners are attached before setChecked so those check changes pass through
     * onCheckedChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_4);

        // Logs a select_content event with this screen's name as the page and records an adbrix
        // retention event, both only when an analytics instance is returned.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if(mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", getString(R.string.timer_list4));
            mFirebaseAnalytics.logEvent("select_content", params);

            IgawAdbrix.retention(getString(R.string.timer_list4));
        }

        toolbar =  (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list4);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        part_time = new int[itemCount];
        check_part = new CheckBox[itemCount];
        tv_part = new TextView[itemCount];
        iResult_time = new int[itemCount];

        tv_part[0] = (TextView) findViewById(R.id.text_lc);
        tv_part[1] = (TextView) findViewById(R.id.text_part5);
        tv_part[2] = (TextView) findViewById(R.id.text_part6);
        tv_part[3] = (TextView) findViewById(R.id.text_part7);
        tv_part[4] = (TextView) findViewById(R.id.text_part8);
        tv_part[5] = (TextView) findViewById(R.id.text_part9);

        for (TextView tv : tv_part)
            tv.setOnClickListener(this);

        // Fills iResult_time and part_time with the default minutes, so setCheckedTimeStart sees
        // every section as included.
        loadPreference();

        setCheckedTimeStart(part_time);

        check_part[0] = (CheckBox) findViewById(R.id.check_lc);
        check_part[1] = (CheckBox) findViewById(R.id.check_part5);
        check_part[2] = (CheckBox) findViewById(R.id.check_part6);
        check_part[3] = (CheckBox) findViewById(R.id.check_part7);
        check_part[4] = (CheckBox) findViewById(R.id.check_part8);
        check_part[5] = (CheckBox) findViewById(R.id.check_part9);

        for (CheckBox cbox : check_part)
            cbox.setOnCheckedChangeListener(this);

        setChecked(check_part,true);

        img_start = (Button) findViewById(R.id.img_timer_start);
        img_reset = (Button) findViewById(R.id.img_timer_reset);

        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);

        tv_state =(TextView) findViewById(R.id.tv_state);
        setStateChangeText("");
    }

    /**
     * One handler for the start button, the reset button and the six section labels; the labels
     * only react when no countdown exists.
     */
    @Override
    public void onClick(View v) {

        if (v == img_start) {

            // Clears highlights left by a finished or paused run before anything else, even when
            // the time is zero.
            for (TextView tv : tv_part)
                tv.setTextColor(Color.BLACK);

            // Nothing is selected, so no timer is created.
            if(time == 0)
                return;

            // A non-null count is either running or paused; it is cancelled first in both cases,
            // and bCheckStart tells which press this is.
            if (count != null) {
                count.cancel();

                if (!bCheckStart) {

                    // Resume: a new timer is built from lpause, the milliseconds left when it was
                    // paused, because a cancelled CountDownTimer cannot continue.
                    count = new CountDownTimer(lpause, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                            lpause = millisUntilFinished;
                            text_timer.setText(timeFormat(lpause));

                            // Covers indexes 0 to 4 only, so the sixth section gets only the
                            // end-of-run handling in onFinish.
                            for(int i = 0 ; i < tv_part.length - 1; i++){

                                // Integer division of the remaining milliseconds gives whole
                                // seconds; for example a mark of 125 minutes matches on the tick
                                // where 7500 seconds remain, turning that label red and, if
                                // per-section alerts are on, vibrating and/or ringing.
                                if(millisUntilFinished / 1000 == iAlarm[i] * 60){

                                    tv_part[i].setTextColor(Color.RED);

                                    if(pref_part) {

                                        if(pref_vib)
                                            startVib();
                                        if(pref_bell)
                                            sp.play(s_finish, 1, 1, 0, 0, 1);
                                    }

                                }

                            }

                        }

                        // Same end handling as the fresh-start timer below.
                        @Override
                        public void onFinish() {

                            text_timer.setText(timeFormat(0));
                            setCheck_Enable(check_part, true);

                            img_start.setText("START");
                            setStateChangeText("End");
                            // Clearing count makes the next start press take the fresh-start
                            // branch, rerunning the full time rather than resuming.
                            count = null;

                            // Every checked section is marked red at the end, including the sixth.
                            for (int i = 0; i < check_part.length; i++)
                                if (check_part[i].isChecked())
                                    tv_part[i].setTextColor(Color.RED);


                            if(pref_all) {

                                if (pref_vib)
                                    startVib();
                                if (pref_bell)
                                    sp.play(s_finish, 1, 1, 0, 0, 1);
                            }

                        }
                    }.start();
                    setCheck_Enable(check_part, false);
                    bCheckStart = true;
                    img_start.setText("PAUSE");
                    setStateChangeText("Playing");


                }else {

                    // Pause: the timer was already cancelled above and lpause keeps the remaining
                    // time for the next press.
                    setCheck_Enable(check_part, true);
                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }

            }else {


                // Alarm marks are worked out only here, so sections changed while paused do not
                // move them.
                iAlarm = setAlarmTime(part_time);

                count = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        lpause = millisUntilFinished;
                        text_timer.setText(timeFormat(lpause));

                        for(int i = 0 ; i < tv_part.length - 1; i++){

                            if(millisUntilFinished / 1000 == iAlarm[i] * 60){

                                tv_part[i].setTextColor(Color.RED);

                                if(pref_part) {

                                    if(pref_vib)
                                        startVib();
                                    if(pref_bell)
                                        sp.play(s_finish, 1, 1, 0, 0, 1);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                        text_timer.setText(timeFormat(0));
                        setCheck_Enable(check_part, true);

                        img_start.setText("START");
                        setStateChangeText("End");
                        count = null;

                        for (int i = 0; i < check_part.length; i++)
                            if (check_part[i].isChecked())
                                tv_part[i].setTextColor(Color.RED);

                        if(pref_all) {

                            if (pref_vib)
                                startVib();
                            if (pref_bell)
                                sp.play(s_finish, 1, 1, 0, 0, 1);
                        }


                    }
                };

                // Shows one second less at once, since the first tick arrives a moment after
                // start.
                text_timer.setText(timeFormat(time - 1000));
                count.start();
                setCheck_Enable(check_part, false);
                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");
            }


        }else if (v == img_reset) {

            // Reset works in any state, running, paused or idle.
            reset();

        }else if (count == null && v == tv_part[0]) {

            // The Korean tag names the section and comes back in the picker result, where
            // onActivityResult maps it to the same index.
            startNumberPicker("언어이해", iResult_time[0]);

        }else if(count == null && v == tv_part[1]){

            startNumberPicker("논리판단", iResult_time[1]);

        }else if(count == null && v == tv_part[2]){

            startNumberPicker("자료해석", iResult_time[2]);

        }else if(count == null && v == tv_part[3]){

            startNumberPicker("정보추론", iResult_time[3]);

        }else if(count == null && v == tv_part[4]){

            startNumberPicker("도식이해", iResult_time[4]);

        }else if(count == null && v == tv_part[5]){

            startNumberPicker("공간지각", iResult_time[5]);

        }
    }
    /**
     * Finds the toggled checkbox's index and puts its minutes into part_time or zeroes them, then
     * hands the whole array to setCheckedTime again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);

        for(int i = 0 ; i < check_part.length; i++ ) {
            if (buttonView == check_part[i]) {
                if (check_part[i].isChecked()) {

                    part_time[i] = iResult_time[i];
                    setCheckedTime(part_time);

                } else {

                    part_time[i] = 0;
                    setCheckedTime(part_time);
                    // A removed section loses any red highlight at once.
                    tv_part[i].setTextColor(Color.BLACK);

                }
                break;
            }
        }
    }

    /**
     * Settings results replace the four flags and all six minute values, then reset; picker
     * results change one section's minutes and keep the current checkbox choices.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 설정 Activity
        if(requestCode == GET_CODE) {

            if(resultCode == RESULT_OK && data != null){

                // Each flag falls back to true if its extra is missing.
                pref_all = data.getBooleanExtra("check_all", true);
                pref_part = data.getBooleanExtra("check_part", true);
                pref_bell = data.getBooleanExtra("check_bell", true);
                pref_vib = data.getBooleanExtra("check_vib", true);

                iResult_time = data.getIntArrayExtra("part");

                // Every section gets the returned minutes in part_time, checked or not; reset
                // below then checks all boxes again.
                for(int i = 0 ; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i]+"분");
                    part_time[i] = iResult_time[i];
                }
                setCheckedTimeStart(part_time);

                reset();

            }

        }else if(requestCode == CODE_NUMBER_PICKER){

            if(resultCode == RESULT_OK){

                String strTag = data.getStringExtra("key_number_tag");

                // An unknown tag changes no value, and a missing number keeps the current one.
                if(strTag.equals("언어이해")) {
                    iResult_time[0] = data.getIntExtra("key_number_set", iResult_time[0]);
                }else if(strTag.equals("논리판단")){
                    iResult_time[1] = data.getIntExtra("key_number_set", iResult_time[1]);
                }else if(strTag.equals("자료해석")){
                    iResult_time[2] = data.getIntExtra("key_number_set", iResult_time[2]);
                }else if(strTag.equals("정보추론")){
                    iResult_time[3] = data.getIntExtra("key_number_set", iResult_time[3]);
                }else if(strTag.equals("도식이해")){
                    iResult_time[4] = data.getIntExtra("key_number_set", iResult_time[4]);
                }else if(strTag.equals("공간지각")){
                    iResult_time[5] = data.getIntExtra("key_number_set", iResult_time[5]);
                }

                // Rebuilds part_time from the current checkboxes, for example 30 minutes for an
                // unchecked section becomes 0, while setCheckedTimeStart still gets the full
                // minute list.
                for(int i = 0 ; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i]+"분");
                    part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                }

                setCheckedTimeStart(iResult_time);
                setCheckedTime(part_time);
            }

        }
    }

    /**
     * Only the four alert flags come from stored preferences; section minutes always start from
     * fixed defaults, 25, 25, 30, 25, 25 and 25, which is 155 minutes in all.
     */
    public void loadPreference(){

        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);

        iResult_time[0] = 25;
        iResult_time[1] = 25;
        iResult_time[2] = 30;
        iResult_time[3] = 25;
        iResult_time[4] = 25;
        iResult_time[5] = 25;

        for(int i = 0; i < tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i]+"분");
            part_time[i] = iResult_time[i];
        }
    }

    /**
     * Returns to idle: cancels any timer, restores time from lstart and its display, unlocks and
     * checks all boxes and clears highlights.
     */
    public void reset(){

        if(count != null)
            count.cancel();

        // Set to null even when the timer was cancelled above, so the next start press begins a
        // fresh run.
        count = null;
        img_start.setText("START");
        setStateChangeText("");
        bCheckStart = false;
        time = (int) lstart;
        text_timer.setText(timeFormat(time));
        setCheck_Enable(check_part, true);
        setChecked(check_part, true);

        for (TextView tv : tv_part)
            tv.setTextColor(Color.BLACK);
    }
}
