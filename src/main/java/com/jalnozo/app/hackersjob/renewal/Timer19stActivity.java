/*
 * Runs a three-part countdown timer screen whose parts share one index across the tv_part,
 * check_part, part_time and iResult_time arrays. onCreate loads default minutes, passes them to
 * the inherited setCheckedTimeStart, and registers this activity as the listener for the part
 * labels, check boxes and buttons. The start button moves one CountDownTimer through first start,
 * pause and resume, tracked by count and bCheckStart, while onTick turns a part label red when the
 * remaining whole seconds reach its alarm minute. Check box changes and onActivityResult rewrite
 * part_time, and reset rebuilds the idle state from lstart.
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

public class Timer19stActivity extends BaseTimerActivity {
    /**
     * Sizes all four per-part arrays; index 0, 1 and 2 pair text_lc, text_part5 and text_part6
     * with the check box of the same suffix.
     */
    private int itemCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_19);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (null != mFirebaseAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list19));
            mFirebaseAnalytics.logEvent("select_content", bundle);
            IgawAdbrix.retention(getString(R.string.timer_list19));
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list19);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The arrays are created before any view lookup because loadPreference writes iResult_time
        // and part_time and the label loop below fills tv_part.
        part_time = new int[itemCount];
        check_part = new CheckBox[itemCount];
        tv_part = new TextView[itemCount];
        iResult_time = new int[itemCount];

        tv_part[0] = findViewById(R.id.text_lc);
        tv_part[1] = findViewById(R.id.text_part5);
        tv_part[2] = findViewById(R.id.text_part6);
        for (TextView tv : tv_part) {
            tv.setOnClickListener(this);
        }

        // Must follow the label lookups, since it sets each label's text; check_part still holds
        // only nulls here.
        loadPreference();

        // Runs before the check boxes are found, so it gets the default minutes 60, 0 and 0
        // regardless of check state.
        setCheckedTimeStart(part_time);

        check_part[0] = findViewById(R.id.check_lc);
        check_part[1] = findViewById(R.id.check_part5);
        check_part[2] = findViewById(R.id.check_part6);
        for (CheckBox cb : check_part) {
            cb.setOnCheckedChangeListener(this);
        }
        // Listeners are attached first, so any state change this makes reaches onCheckedChanged,
        // which reads the already loaded iResult_time.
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
        // Each start press clears the red highlights first, even when the early return below then
        // ignores the press because time is 0.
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
                    // Resume: a pause with 1,234,500 ms left starts a new timer of 1,234,500 ms,
                    // the value the last onTick stored.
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

                        // The parameter shadows the field, so the qualified name is needed to keep
                        // the remaining time for a later resume.
                        public void onTick(long lpause) {
                            Timer19stActivity.this.lpause = lpause;
                            text_timer.setText(timeFormat(Timer19stActivity.this.lpause));
                            // Only the first two parts are tested; the last part ends with the
                            // countdown and onFinish marks it. Integer division compares whole
                            // seconds: 2,700,400 ms left gives 2700, which matches an alarm of 45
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
                // Alarm minutes come from the checked part_time only on a first start, so check
                // changes made later do not move them.
                iAlarm = setAlarmTime(part_time);
                // onFinish sets count to null but leaves time unchanged, so a start press after
                // End runs the full length again.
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
                        Timer19stActivity.this.lpause = lpause;
                        text_timer.setText(timeFormat(Timer19stActivity.this.lpause));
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
                // Shows one second less at once so the display does not sit on the full time until
                // the first tick; 3,600,000 ms shows the text for 3,599,000.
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
        }
    }

    /**
     * A checked part takes its minutes from iResult_time and an unchecked part becomes 0 and loses
     * its red color; setCheckedTime is told either way, and the loop stops at the first matching
     * box.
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
            // The returned "part" array replaces iResult_time and must hold at least three
            // entries; every part is copied to part_time whatever its check state, and reset then
            // drops any running timer.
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
                    // Here data is not null-checked and the tag must be non-null; getIntExtra
                    // falls back to the current minutes, and an unknown tag changes nothing but
                    // still refreshes the labels.
                    String tag = data.getStringExtra("key_number_tag");
                    if (tag.equals("언어논리")) {
                        iResult_time[0] = data.getIntExtra("key_number_set", iResult_time[0]);
                    } else if (tag.equals("수리논리")) {
                        iResult_time[1] = data.getIntExtra("key_number_set", iResult_time[1]);
                    } else if (tag.equals("추리")) {
                        iResult_time[2] = data.getIntExtra("key_number_set", iResult_time[2]);
                    }
                    for (int i = 0; i < tv_part.length; i++) {
                        tv_part[i].setText(iResult_time[i] + "분");
                        // Checked parts are copied back; lstart gets the total of all parts.
                        part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                    }
                    // For minutes 60, 10 and 20 with the second box unchecked, setCheckedTimeStart
                    // receives 60, 10, 20 and setCheckedTime receives 60, 0, 20.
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
        // The four alert flags come from stored preferences, defaulting to true, while the minutes
        // are reset to 60, 0 and 0 on every call.
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);
        iResult_time[0] = 60;
        iResult_time[1] = 0;
        iResult_time[2] = 0;
        for (int i = 0; i < tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i] + "분");
            part_time[i] = iResult_time[i];
        }
    }

    /**
     * time is restored from lstart by a narrowing cast, so the next start begins a new countdown
     * from it; if lstart is 0, start presses are ignored. All boxes are re-checked and re-enabled.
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
