/*
 * Runs a two-part countdown timer screen. Each part has a duration label, and a checkbox that puts
 * it in or leaves it out. Durations start from fixed defaults and can be changed by a number
 * picker or replaced by a settings result. onCreate binds the views and loads the defaults. The
 * start button then creates a CountDownTimer over time, pauses it by cancelling, and resumes with
 * a new timer built from the remaining lpause milliseconds. The shared fields count and
 * bCheckStart hold the state: count null is idle, and count set with bCheckStart false is paused.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.app.Activity;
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

public class Timer15stActivity extends BaseTimerActivity {
    /**
     * Sizes all four per-part arrays allocated in onCreate, so the views bound and the picker tags
     * handled below must cover exactly this many indexes.
     */
    private int itemCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_15);

        // The analytics event and the retention call both sit inside the null check, so neither
        // runs if no analytics instance is returned.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list15));
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            IgawAdbrix.retention(getString(R.string.timer_list15));
        }

        toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setTitle(R.string.timer_list15);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The arrays must exist before any view lookup or loadPreference, since those write into
        // them by index.
        part_time    = new int[itemCount];
        check_part   = new CheckBox[itemCount];
        tv_part      = new TextView[itemCount];
        iResult_time = new int[itemCount];

        tv_part[0] = (TextView) findViewById(R.id.text_lc);
        tv_part[1] = (TextView) findViewById(R.id.text_part2);

        for(TextView tv : tv_part)
            tv.setOnClickListener(this);

        // Must follow the TextView lookups because it writes each part's label, and it fills
        // part_time before setCheckedTimeStart reads it.
        loadPreference();

        setCheckedTimeStart(part_time);

        // check_part is filled only here, and the listener loop and setChecked below iterate it,
        // so moving them above would hit null elements.
        check_part[0] = (CheckBox) findViewById(R.id.check_lc);
        check_part[1] = (CheckBox) findViewById(R.id.check_part2);

        for(CheckBox cb : check_part)
            cb.setOnCheckedChangeListener(this);

        setChecked(check_part, true);

        img_start    = (Button) findViewById(R.id.img_timer_start);
        img_reset    = (Button) findViewById(R.id.img_timer_reset);
        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);

        tv_state = (TextView) findViewById(R.id.tv_state);
        setStateChangeText("");
    }

    @Override
    public void onClick(View v) {
        // The start button moves between three states: idle (count null) builds a fresh timer from
        // time, running (bCheckStart true) pauses, and paused (count set, bCheckStart false)
        // resumes from lpause.
        if (v == img_start) {
            for(TextView tv : tv_part)
                tv.setTextColor(Color.BLACK);

            // With a zero total nothing starts; the labels are only reset to black.
            if (time == 0)
                return;

            if (count != null) {

                // Cancelling first serves both branches: it stops a running timer before a pause,
                // and has no effect on an already paused one before its replacement is built.
                count.cancel();

                if (bCheckStart == false)  {

                    // Resume builds a new timer from lpause, the remaining milliseconds stored by
                    // the last onTick, so any time after that tick is dropped.
                    count = new CountDownTimer(lpause, 1000) {
                        public void onFinish() {
                            text_timer.setText(timeFormat(0));
                            setCheck_Enable(check_part, true);

                            img_start.setText("START");
                            setStateChangeText("End");

                            // Clearing count returns to idle, so the next start press rebuilds
                            // from time and the part labels can be tapped again.
                            count = null;

                            // On finish every checked part is marked red, not only the last one.
                            for (int i = 0; i < check_part.length; i++)
                                if (check_part[i].isChecked())
                                    tv_part[i].setTextColor(Color.RED);

                            // pref_all gates this end-of-run alert, pref_part gates the per-part
                            // alerts in onTick, and pref_vib and pref_bell choose vibration and
                            // sound for each.
                            if (pref_all) {
                                if (pref_vib) {
                                    startVib();
                                }

                                if (pref_bell) {
                                    sp.play(s_finish, 1, 1, 0, 0, 1);
                                }
                            }
                        }

                        public void onTick(long millisUntilFinished) {
                            lpause = millisUntilFinished;
                            text_timer.setText(timeFormat(lpause));

                            // The loop stops one short of the last part, so only earlier parts get
                            // a mid-run alert; the last part is signalled by onFinish.
                            for (int i = 0; i < tv_part.length - 1; i++) {
                                // Integer division turns the remaining milliseconds into whole
                                // seconds, compared with iAlarm[i] minutes; e.g. with iAlarm[0] at
                                // 25, any tick with 1,500,000 to 1,500,999 ms left matches.
                                if (millisUntilFinished / 1000 == (iAlarm[i] * 60)) {
                                    tv_part[i].setTextColor(Color.RED);

                                    if (pref_part) {
                                        if (pref_vib)
                                            startVib();

                                        if (pref_bell)
                                            sp.play(s_finish, 1, 1, 0, 0, 1);
                                    }
                                }
                            }
                        }
                    };

                    count.start();

                    setCheck_Enable(check_part, false);

                    bCheckStart = true;
                    img_start.setText("PAUSE");
                    setStateChangeText("Playing");

                } else {
                    // Pausing leaves count non-null, so the label taps in onClick stay blocked
                    // while the checkboxes are enabled again.
                    setCheck_Enable(check_part, true);

                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }

            } else {
                // Alarm points are computed from part_time only on a fresh start; a resume reuses
                // the iAlarm from that start.
                iAlarm = setAlarmTime(part_time);

                count = new CountDownTimer(time, 1000) {
                    public void onFinish () {
                        text_timer.setText(timeFormat(0));
                        setCheck_Enable(check_part, true);

                        img_start.setText("START");
                        setStateChangeText("End");

                        count = null;

                        for (int i = 0; i < check_part.length; i++)
                            if (check_part[i].isChecked())
                                tv_part[i].setTextColor(Color.RED);

                        if (pref_all) {
                            if (pref_vib) {
                                startVib();
                            }

                            if (pref_bell) {
                                sp.play(s_finish, 1, 1, 0, 0, 1);
                            }
                        }
                    }

                    public void onTick(long millisUntilFinished) {
                        lpause = millisUntilFinished;
                        text_timer.setText(timeFormat(lpause));

                        for (int i = 0; i < tv_part.length - 1; i++) {
                            if (millisUntilFinished / 1000 == (iAlarm[i] * 60)) {
                                tv_part[i].setTextColor(Color.RED);

                                if (pref_part) {
                                    if (pref_vib)
                                        startVib();

                                    if (pref_bell)
                                        sp.play(s_finish, 1, 1, 0, 0, 1);
                                }
                            }
                        }
                    }
                };

                // The display is set to one second under the total just before the timer starts.
                text_timer.setText(timeFormat(time - 1000));
                count.start();

                setCheck_Enable(check_part, false);

                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");
            }

        } else if (v == img_reset) {
            reset();

        } else if (count == null && v == tv_part[0]) {
            // Label taps open the picker only while idle; the tag string sent here is matched in
            // onActivityResult to route the picked value back to this index.
            startNumberPicker("\uc5b8\uc5b4\ub17c\ub9ac", iResult_time[0]);

        } else if (count == null && v == tv_part[1]) {
            startNumberPicker("\uc218\ub9ac\ub17c\ub9ac", iResult_time[1]);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);

        // Finds the changed box: checking restores that part's chosen value into part_time,
        // unchecking zeroes it and clears its red mark, and setCheckedTime gets the updated array
        // in both cases.
        for (int i = 0; i < check_part.length; i++) {
            if (buttonView == check_part[i]) {
                if (check_part[i].isChecked()) {
                    part_time[i] = iResult_time[i];
                    setCheckedTime(part_time);
                } else {
                    part_time[i] = 0;
                    setCheckedTime(part_time);
                    tv_part[i].setTextColor(Color.BLACK);
                }
                break;
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A GET_CODE result carries settings: each alert flag defaults to true when its extra is
        // missing, and the returned part array replaces iResult_time and must hold at least as
        // many entries as tv_part.
        if (requestCode == GET_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                if(data != null) {
                    pref_all = data.getBooleanExtra("check_all", true);
                    pref_part = data.getBooleanExtra("check_part", true);
                    pref_bell = data.getBooleanExtra("check_bell", true);
                    pref_vib = data.getBooleanExtra("check_vib", true);

                    iResult_time = data.getIntArrayExtra("part");

                    // Every part is copied into part_time whatever its box state, and reset then
                    // calls setChecked(check_part, true) and reloads time from lstart.
                    for (int i = 0; i < tv_part.length; i++) {
                        tv_part[i].setText(iResult_time[i] + "\ubd84");
                        part_time[i] = iResult_time[i];
                    }
                    setCheckedTimeStart(part_time);

                    reset();
                }
            }


        } else if (requestCode == CODE_NUMBER_PICKER) {
            if (resultCode == Activity.RESULT_OK) {
                // The tag echoes the string passed to startNumberPicker and picks which index
                // receives key_number_set; if that extra is missing the old value stays.
                String strTag = data.getStringExtra("key_number_tag");

                if (strTag.equals("\uc5b8\uc5b4\ub17c\ub9ac")) {
                    iResult_time[0] = data.getIntExtra("key_number_set", iResult_time[0]);
                } else if (strTag.equals("\uc218\ub9ac\ub17c\ub9ac")) {
                    iResult_time[1] = data.getIntExtra("key_number_set", iResult_time[1]);
                }

                // Every checked part is copied into part_time; lstart gets all parts.
                for (int i = 0; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i] + "\ubd84");
                    part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                }

                setCheckedTimeStart(iResult_time);
                setCheckedTime(part_time);
            }
        }
    }

    public void loadPreference() {
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);

        // Part values are fixed at 60 and 25 here rather than read from pref, so only the four
        // alert flags come from stored preferences.
        iResult_time[0] = 60;
        iResult_time[1] = 25;

        for (int i = 0; i < tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i] + "\ubd84");
            part_time[i] = iResult_time[i];
        }
    }

    /**
     * Drops any running or paused timer and sets count to null, which makes labels editable again,
     * then reloads time and the display from lstart.
     */
    public void reset() {
        if (count != null)
            count.cancel();

        count = null;

        img_start.setText("START");
        setStateChangeText("");
        bCheckStart = false;

        time = (int) lstart;
        text_timer.setText(timeFormat(lstart));

        setCheck_Enable(check_part, true);
        // After a reset all boxes are set checked and all labels black, matching the part_time
        // values copied before a settings-driven reset.
        setChecked(check_part, true);

        for (TextView tv : tv_part)
            tv.setTextColor(Color.BLACK);
    }
}
