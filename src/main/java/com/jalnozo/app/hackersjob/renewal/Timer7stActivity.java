/*
 * Runs a three-part countdown timer screen whose parts each default to 60 minutes, with a label
 * that opens a number picker and a checkbox that includes or excludes the part. onCreate prepares
 * the per-part arrays and defaults before it wires the checkboxes and buttons. A single
 * CountDownTimer in count moves between fresh start, running and paused, tracked through count and
 * bCheckStart, with lpause keeping the remaining milliseconds. Ticks compare the remaining seconds
 * with each part's alarm minute, and the finish marks the checked parts. Settings and picker
 * results update the minutes, and reset rebuilds time from lstart.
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

public class Timer7stActivity extends BaseTimerActivity{

    /**
     * Part count used to size all four per-part arrays, so it must match the labels and checkboxes
     * looked up in onCreate.
     */
    private int itemCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_7);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list7));
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            // The adbrix retention call sits inside the analytics null check and runs only when an
            // instance was returned.
            IgawAdbrix.retention(getString(R.string.timer_list7));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list7);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Allocated before loadPreference, which indexes iResult_time, part_time and tv_part.
        part_time = new int[itemCount];
        check_part = new CheckBox[itemCount];
        tv_part = new TextView[itemCount];
        iResult_time = new int[itemCount];

        //1, 2, 3파트 출력
        tv_part[0] = (TextView) findViewById(R.id.text_part1);
        tv_part[1] = (TextView) findViewById(R.id.text_part2);
        tv_part[2] = (TextView) findViewById(R.id.text_part3);

        // Label taps reach onClick, which ignores them while a timer is running or paused.
        for (TextView t : tv_part) {
            t.setOnClickListener(this);
        }

        //set of preference
        loadPreference();

        //save time
        setCheckedTimeStart(part_time);

        //checkbox
        check_part[0] = (CheckBox) findViewById(R.id.check_part1);
        check_part[1] = (CheckBox) findViewById(R.id.check_part2);
        check_part[2] = (CheckBox) findViewById(R.id.check_part3);

        // Wired only after every box is assigned, since onCheckedChanged compares against each
        // check_part entry.
        for (CheckBox ch : check_part) {
            ch.setOnCheckedChangeListener(this);
        }
        // Runs with the listeners already attached, so any box this toggles updates part_time
        // through onCheckedChanged.
        setChecked(check_part, true);

        //button
        img_start = (Button) findViewById(R.id.img_timer_start);
        img_reset = (Button) findViewById(R.id.img_timer_reset);
        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);

        //상태 text
        tv_state = (TextView) findViewById(R.id.tv_state);
        setStateChangeText("");
    }

    @Override
    public void onClick(View view) {
        // The start button's meaning depends on state: no timer starts a new countdown, a running
        // timer pauses, and a paused timer resumes.
        if (view == img_start) {
            for (TextView t : tv_part) {
                t.setTextColor(Color.BLACK);
            }

            // A zero total leaves nothing to count, so the press stops here after the labels are
            // reset to black.
            if (time == 0) {
                return;
            }

            if (count != null) {
                count.cancel();
                // Paused case: the old timer is already cancelled, and its replacement counts down
                // from lpause using the alarm minutes from the first start.
                if (bCheckStart == false) {
                    //시작버튼을 눌렀을때
                    count = new CountDownTimer(lpause, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            //남은 시간 업데이트
                            lpause = millisUntilFinished;
                            text_timer.setText(timeFormat(lpause));

                            // The last part is not checked on ticks; for the others, e.g.
                            // iAlarm[i] = 120 turns the label red when millisUntilFinished / 1000
                            // is 7200.
                            for (int i = 0; i < tv_part.length - 1; i++) {
                                if (millisUntilFinished / 1000 == ((iAlarm[i]) * 60)) {
                                    tv_part[i].setTextColor(Color.RED);
                                    // Per-part alerts need pref_part, then vibration and bell are
                                    // each checked separately.
                                    if (pref_part) {
                                        if (pref_vib) {
                                            startVib();
                                        }
                                        if (pref_bell) {
                                            sp.play(s_finish, 1, 1, 0, 0, 1);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            text_timer.setText(timeFormat(0L));
                            setCheck_Enable(check_part, true);
                            img_start.setText("START");
                            setStateChangeText("End");
                            // With count null, the next start press begins from time again and the
                            // part labels can open the picker.
                            count = null;

                            //체크된 파트 표시
                            for (int i = 0; i < check_part.length; i++) {
                                if (check_part[i].isChecked()) {
                                    tv_part[i].setTextColor(Color.RED);
                                }
                            }
                            //알람
                            if (pref_all) {
                                // The finish alert is governed by pref_all rather than by the
                                // per-part flag.
                                if (pref_vib) {
                                    startVib();
                                }
                                if (pref_bell) {
                                    sp.play(s_finish, 1, 1, 0, 0, 1);
                                }
                            }
                        }
                    };
                    count.start();

                    // Locking the boxes keeps part_time fixed while the countdown runs.
                    setCheck_Enable(check_part, false);
                    bCheckStart = true;
                    img_start.setText("PAUSE");
                    setStateChangeText("Playing");
                } else {
                    //정지버튼을 눌렀을때
                    setCheck_Enable(check_part, true);
                    // Pausing leaves count set, so the next press takes the resume path with
                    // lpause as the remaining time.
                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }

            } else {
                //처음 시작할때
                iAlarm = setAlarmTime(part_time);

                // New countdown from time; iAlarm has just been derived from part_time and stays
                // fixed through later pauses and resumes.
                count = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //남은 시간 업데이트
                        lpause = millisUntilFinished;
                        text_timer.setText(timeFormat(lpause));

                        for (int i = 0; i < tv_part.length - 1; i++) {
                            if (millisUntilFinished / 1000 == ((iAlarm[i]) * 60)) {
                                tv_part[i].setTextColor(Color.RED);
                                if (pref_part) {
                                    if (pref_vib) {
                                        startVib();
                                    }
                                    if (pref_bell) {
                                        sp.play(s_finish, 1, 1, 0, 0, 1);
                                    }
                                }
                            }
                        }
                    }

                    //0이 되었을때 실행됩니다.
                    @Override
                    public void onFinish() {
                        //남은 시간 업데이트
                        text_timer.setText(timeFormat(0L));
                        setCheck_Enable(check_part, true);
                        img_start.setText("START");
                        setStateChangeText("End");
                        count = null;

                        //체크된 파트 표시
                        for (int i = 0; i < check_part.length; i++) {
                            if (check_part[i].isChecked()) {
                                tv_part[i].setTextColor(Color.RED);
                            }
                        }

                        if (pref_all) {
                            if (pref_vib) {
                                startVib();
                            }
                            if (pref_bell) {
                                sp.play(s_finish, 1, 1, 0, 0, 1);
                            }
                        }
                    }
                };

                // The display starts one second below time, e.g. 10800000 shows as
                // timeFormat(10799000), until the first tick overwrites it.
                text_timer.setText(timeFormat(time - 1000));
                count.start();

                setCheck_Enable(check_part, false);
                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");
            }

        } else if (view == img_reset) {
            this.reset();
        } else {
            // The picker opens only with no timer at all; the tag identifies the part when the
            // result comes back.
            if (count == null) {
                if (view == tv_part[0]) {
                    startNumberPicker("언어논리", iResult_time[0]);
                } else if (view == tv_part[1]) {
                    startNumberPicker("수리논리", iResult_time[1]);
                } else if (view == tv_part[2]) {
                    startNumberPicker("추리", iResult_time[2]);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        super.onCheckedChanged(compoundButton, isChecked);

        // Matches the toggled box by reference and stops at the first match; checking restores the
        // picked minutes and unchecking zeroes the part before setCheckedTime recomputes.
        for (int i = 0; i < check_part.length; i++) {
            if (compoundButton == check_part[i]) {
                if (check_part[i].isChecked()) {
                    part_time[i] = iResult_time[i];
                    setCheckedTime(part_time);
                } else {
                    part_time[i] = 0;
                    setCheckedTime(part_time);
                    // Removes a red mark the part may carry from an alarm or finish.
                    tv_part[i].setTextColor(Color.BLACK);
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Settings results replace all four flags and the whole minutes array; the array needs an
        // entry for every part.
        if (requestCode == GET_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    pref_all = data.getBooleanExtra("check_all", true);
                    pref_part = data.getBooleanExtra("check_part", true);
                    pref_bell = data.getBooleanExtra("check_bell", true);
                    pref_vib = data.getBooleanExtra("check_vib", true);

                    iResult_time = data.getIntArrayExtra("part");

                    //set time text
                    for (int i = 0; i < tv_part.length; i++) {
                        tv_part[i].setText(iResult_time[i] + "분");
                        part_time[i] = iResult_time[i];
                    }
                    // All three minute values go into part_time before reset restores time from
                    // lstart and rechecks the boxes.
                    setCheckedTimeStart(part_time);
                    this.reset();
                }
            }
        } else if (requestCode == CODE_NUMBER_PICKER) {
            if (resultCode == RESULT_OK) {
                String tag = data.getStringExtra("key_number_tag");
                // Only a matching tag updates a part, and a missing number keeps the previous
                // minutes for that part.
                if (tag.equals("언어논리")) {
                    iResult_time[0] = data.getIntExtra("key_number_set", iResult_time[0]);
                } else if (tag.equals("수리논리")) {
                    iResult_time[1] = data.getIntExtra("key_number_set", iResult_time[1]);
                } else if (tag.equals("추리")) {
                    iResult_time[2] = data.getIntExtra("key_number_set", iResult_time[2]);
                }
                for (int i = 0; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i] + "분");
                    // Only checked parts are copied into part_time; lstart gets all three.
                    part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                }
                setCheckedTimeStart(iResult_time);
                setCheckedTime(part_time);
            }
        }
    }


    //set preference
    public void loadPreference() {
        // Alert flags are read from preferences, defaulting to true.
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);

        // Each part starts at 60 minutes on every create; the values are not read from
        // preferences.
        iResult_time[0] = 60;
        iResult_time[1] = 60;
        iResult_time[2] = 60;

        for (int i = 0; i < tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i] + "분");
            part_time[i] = iResult_time[i];
        }
    }

    //reset
    public void reset() {
        // Stopping and dropping the timer, with bCheckStart cleared, means the next start press
        // builds a fresh countdown.
        if (count != null) {
            count.cancel();
        }
        count = null;
        img_start.setText("START");
        setStateChangeText("");
        bCheckStart = false;
        // Restores time from lstart as an int; lpause is not cleared, but no resume can happen
        // before a fresh start sets it again.
        time = (int) lstart;
        text_timer.setText(timeFormat(time));

        // Boxes are unlocked before they are checked again, and all labels return to black.
        setCheck_Enable(check_part, true);
        setChecked(check_part, true);

        for (TextView tv : tv_part) {
            tv.setTextColor(Color.BLACK);
        }
    }
}
