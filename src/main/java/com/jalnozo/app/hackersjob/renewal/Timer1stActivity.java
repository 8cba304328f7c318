/*
 * Runs a four-part countdown timer screen, keeping each part at the same index in tv_part,
 * check_part, part_time and iResult_time. onCreate fills those arrays with default minutes,
 * reports them to the inherited setCheckedTimeStart, and makes this activity the listener for
 * labels, check boxes and buttons. One CountDownTimer held in count is started, paused and resumed
 * by the start button, with bCheckStart telling a running timer from a paused one, and each tick
 * compares remaining whole seconds with the alarm minute of each part. onCheckedChanged and
 * onActivityResult keep part_time in step with the boxes and picker results, and reset returns to
 * the idle state using lstart.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnozo.app.hackersjob.R;
import com.igaworks.adbrix.IgawAdbrix;

public class Timer1stActivity extends BaseTimerActivity {
    /**
     * Sets the length of all four per-part arrays; indexes 0 to 3 pair text_lc, text_part5,
     * text_part6 and text_part7 with the check box of the same suffix.
     */
    private int itemCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_1);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (null != mFirebaseAnalytics) {
            //Firebase Analytics
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list1));
            mFirebaseAnalytics.logEvent("select_content", bundle);

            //AD BRIX
            IgawAdbrix.retention(getString(R.string.timer_list1));
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Allocated before the view lookups because loadPreference writes iResult_time, part_time
        // and each tv_part entry.
        part_time = new int[itemCount];
        check_part = new CheckBox[itemCount];
        tv_part = new TextView[itemCount];
        iResult_time = new int[itemCount];

        tv_part[0] = findViewById(R.id.text_lc);
        tv_part[1] = findViewById(R.id.text_part5);
        tv_part[2] = findViewById(R.id.text_part6);
        tv_part[3] = findViewById(R.id.text_part7);
        for (TextView tv : tv_part) {
            tv.setOnClickListener(this);
        }

        // Needs the labels found above but runs while check_part still holds only nulls.
        loadPreference();

        // Called before any check box exists, so it receives the defaults 25, 30, 30 and 30
        // untouched by check state.
        setCheckedTimeStart(part_time);

        check_part[0] = findViewById(R.id.check_lc);
        check_part[1] = findViewById(R.id.check_part5);
        check_part[2] = findViewById(R.id.check_part6);
        check_part[3] = findViewById(R.id.check_part7);
        for (CheckBox cb : check_part) {
            cb.setOnCheckedChangeListener(this);
        }
        // With listeners already set, any state change here goes through onCheckedChanged, which
        // relies on iResult_time being loaded.
        setChecked(check_part, true);

        img_start = findViewById(R.id.img_timer_start);
        img_reset = findViewById(R.id.img_timer_reset);

        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);

        tv_state = findViewById(R.id.tv_state);
        setStateChangeText("");
    }

    /**
     * 타이머 시작클릭시
     * - 최초시작,재시작,일시중지시
     * 1. 전부 클러 //리셋이 되면 체크된거만 클러
     * 2. 타이머값을 받아옴
     */
    @Override
    public void onClick(View view) {
        // Highlights are cleared on every start press, including one that the time check below
        // then ignores.
        if (view == img_start) {
            for (TextView tv : tv_part) {
                tv.setTextColor(Color.BLACK);
            }
            if (0 == time) {
                return;
            }
            //cdt가 이미 생성되면
            if (null != count) {
                count.cancel();
                if (!bCheckStart) {
                    // A pause at 812,300 ms left resumes as a new 812,300 ms countdown, since
                    // onTick stored that value.
                    count = new CountDownTimer(lpause, 1000) {
                        public void onFinish() {
                            text_timer.setText(timeFormat(0));
                            setCheck_Enable(check_part, true);
                            img_start.setText("START");
                            setStateChangeText("End");
                            count = null;
                            for (int k = 0; k < check_part.length; k++) {
                                if (check_part[k].isChecked()) {
                                    tv_part[k].setTextColor(Color.RED);
                                }
                            }
                            if (pref_all) { //전체
                                if (pref_vib) {
                                    startVib(); //진동
                                }
                                if (pref_bell) {
                                    sp.play(s_finish, 1, 1, 0, 0, 1);
                                }
                            }

                        }

                        // The parameter hides the field of the same name, so the outer instance is
                        // named to save the remaining time.
                        public void onTick(long lpause) {
                            Timer1stActivity.this.lpause = lpause;
                            text_timer.setText(timeFormat(Timer1stActivity.this.lpause));
                            // The first three parts are tested here; the fourth part ends together
                            // with the countdown and is marked in onFinish. Whole seconds are
                            // compared: 4,500,999 ms left gives 4500, matching an alarm of 75
                            // minutes.
                            for (int i = 0; i < tv_part.length - 1; i++) {
                                if (lpause / 1000 == iAlarm[i] * 60) {//알람
                                    tv_part[i].setTextColor(Color.RED);
                                    if (pref_part) { //파트
                                        if (pref_vib) {
                                            startVib(); //진동
                                        }
                                        if (pref_bell) {
                                            sp.play(s_finish, 1, 1, 0, 0, 1);
                                        }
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
                    setCheck_Enable(check_part, true);
                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }
            }
            // 최초 시작
            else {
                // Alarm minutes are derived from part_time only here, on a first start; ticking a
                // box during a pause does not change them.
                iAlarm = setAlarmTime(part_time);
                // After onFinish count is null and time is unchanged, so the next start press runs
                // the whole countdown again.
                count = new CountDownTimer(time, 1000) {
                    public void onFinish() {
                        text_timer.setText(timeFormat(0));
                        setCheck_Enable(check_part, true);
                        img_start.setText("START");
                        setStateChangeText("End");
                        count = null;
                        for (int k = 0; k < check_part.length; k++) {
                            if (check_part[k].isChecked()) {
                                tv_part[k].setTextColor(Color.RED);
                            }
                        }

                        if (pref_all) { //전체
                            if (pref_vib) {
                                startVib(); //진동
                            }
                            if (pref_bell) {
                                sp.play(s_finish, 1, 1, 0, 0, 1);
                            }
                        }
                    }

                    public void onTick(long lpause) {
                        Timer1stActivity.this.lpause = lpause;
                        text_timer.setText(timeFormat(Timer1stActivity.this.lpause));
                        for (int i = 0; i < tv_part.length - 1; i++) {
                            if (lpause / 1000 == iAlarm[i] * 60) {//알람
                                tv_part[i].setTextColor(Color.RED);
                                if (pref_part) { //파트
                                    if (pref_vib) {
                                        startVib(); //진동
                                    }
                                    if (pref_bell) {
                                        sp.play(s_finish, 1, 1, 0, 0, 1);
                                    }
                                }
                            }
                        }
                    }
                };
                // The display drops one second at once instead of waiting for the first tick; for
                // 6,900,000 ms it shows the text for 6,899,000.
                text_timer.setText(timeFormat(time - 1000));
                count.start();
                setCheck_Enable(check_part, false);
                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");
            }
        } else if (view == img_reset) { //리셋
            reset();
        } else if (null == count && view == tv_part[0]) {
            startNumberPicker("언어논리", iResult_time[0]);
        } else if (null == count && view == tv_part[1]) {
            startNumberPicker("수리논리", iResult_time[1]);
        } else if (null == count && view == tv_part[2]) {
            startNumberPicker("추리", iResult_time[2]);
        } else if (null == count && view == tv_part[3]) {
            startNumberPicker("시각적사고", iResult_time[3]);
        }
    }

    /**
     * Ticking a box restores that part's minutes from iResult_time; unticking sets it to 0 and
     * clears its red color. setCheckedTime gets the updated array in both cases, and the loop ends
     * at the first matching box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The "part" array replaces iResult_time and needs at least four entries; all parts go
            // into part_time regardless of their boxes, then reset cancels any countdown.
            case GET_CODE:
                if (resultCode == RESULT_OK) {
                    //반환된뷰
                    if (null != data) {
                        pref_all = data.getBooleanExtra("check_all", true);
                        pref_part = data.getBooleanExtra("check_part", true);
                        pref_bell = data.getBooleanExtra("check_bell", true);
                        pref_vib = data.getBooleanExtra("check_vib", true);
                        iResult_time = data.getIntArrayExtra("part");
                        for (int i = 0; i < tv_part.length; i++) {
                            tv_part[i].setText(iResult_time[i] + "분");
                            part_time[i] = iResult_time[i];
                        }
                        setCheckedTimeStart(part_time);
                        reset();
                    }
                }
                break;
            case CODE_NUMBER_PICKER: // 타이머 셋팅 변경
                if (resultCode == RESULT_OK) {
                    // data is used without a null check and the tag must be non-null; a missing
                    // number keeps the current minutes, and an unrecognized tag only refreshes the
                    // labels.
                    String tag = data.getStringExtra("key_number_tag");
                    if (tag.equals("언어논리")) {
                        iResult_time[0] = data.getIntExtra("key_number_set", iResult_time[0]);
                    } else if (tag.equals("수리논리")) {
                        iResult_time[1] = data.getIntExtra("key_number_set", iResult_time[1]);
                    } else if (tag.equals("추리")) {
                        iResult_time[2] = data.getIntExtra("key_number_set", iResult_time[2]);
                    } else if (tag.equals("시각적사고")) {
                        iResult_time[3] = data.getIntExtra("key_number_set", iResult_time[3]);
                    }
                    for (int i = 0; i < tv_part.length; i++) {
                        tv_part[i].setText(iResult_time[i] + "분");
                        // Checked parts take their minutes; unchecked ones stay at 0. lstart still
                        // gets the total of all parts, which reset restores.
                        part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                    }
                    // With minutes 25, 30, 40 and 30 and the third box unticked,
                    // setCheckedTimeStart gets 25, 30, 40, 30 while setCheckedTime gets 25, 30, 0,
                    // 30.
                    setCheckedTimeStart(iResult_time);
                    setCheckedTime(part_time);
                }
                break;
        }
    }

    /**
     * 초기화
     * Preference 로 부터 값을 읽어옴
     * text부분 셋팅
     */
    public void loadPreference() {
        // Alert flags are read from stored preferences with true as default; the minutes are
        // forced back to 25, 30, 30 and 30 on each call.
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);
        iResult_time[0] = 25;
        iResult_time[1] = 30;
        iResult_time[2] = 30;
        iResult_time[3] = 30;
        for (int i = 0; i < tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i] + "분");
            part_time[i] = iResult_time[i];
        }
    }

    /**
     * Restores time from lstart by a cast to int, so the next start counts down from that value; a
     * zero lstart makes start presses do nothing. Every box ends checked and enabled and every
     * label black.
     */
    public void reset() {
        if (null != count) {
            count.cancel();
        }
        count = null;
        img_start.setText("START");
        setStateChangeText("");
        bCheckStart = false;
        time = (int) lstart;
        text_timer.setText(timeFormat(time));
        setCheck_Enable(check_part, true);
        setChecked(check_part, true);
        for (TextView tv : tv_part) {
            tv.setTextColor(Color.BLACK);
        }

    }
}
