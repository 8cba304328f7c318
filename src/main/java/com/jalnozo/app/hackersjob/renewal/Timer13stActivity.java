/*
 * Runs a two-part countdown screen in which each part has a minute value, a checkbox that includes
 * it and a label that opens a number picker. onCreate wires the views and loads default minutes.
 * Checkbox changes and results from the picker or the alarm-settings screen update part_time and
 * pass it to the base class through setCheckedTimeStart and setCheckedTime. The start button moves
 * one CountDownTimer between first start, pause and resume using the shared count, bCheckStart and
 * lpause fields. During a run, ticks mark parts red at alarm points fixed at first start; onFinish
 * and reset return the screen to its editable state.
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

/**
 * Timer screen with two parts; apart from itemCount, every view, timer and preference field used
 * here comes from BaseTimerActivity, and this activity itself is the click and checkbox listener
 * registered below.
 */
public class Timer13stActivity extends BaseTimerActivity {

    /**
     * Number of parts; it sizes part_time, check_part, tv_part and iResult_time, so every loop
     * over those arrays below runs twice.
     */
    private int itemCount = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.re_timer_13);

        // Logs a SELECT_CONTENT event whose page parameter is the screen title and sends the same
        // title to IgawAdbrix.retention; both happen only when an analytics instance is returned.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if(firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list13));
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            IgawAdbrix.retention(getString(R.string.timer_list13));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list13);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The four arrays must exist before the label lookups and before loadPreference, which
        // writes into tv_part, iResult_time and part_time by index.
        part_time = new int[itemCount];
        check_part = new CheckBox[itemCount];
        tv_part = new TextView[itemCount];
        iResult_time = new int[itemCount];

        tv_part[0] = findViewById(R.id.text_lc);
        tv_part[1] = findViewById(R.id.text_part2);


        for(TextView tv : tv_part) {
            tv.setOnClickListener(this);
        }

        // loadPreference fills the labels and part_time with the defaults 60 and 20, and
        // setCheckedTimeStart receives those minutes before any checkbox has been stored in
        // check_part.
        loadPreference();
        setCheckedTimeStart(part_time);

        check_part[0] = findViewById(R.id.check_lc);
        check_part[1] = findViewById(R.id.check_part2);

        // Listeners are attached before setChecked runs, so any checkbox change it causes is
        // routed through onCheckedChanged and updates part_time.
        for(CheckBox chk : check_part) {
            chk.setOnCheckedChangeListener(this);
        }
        setChecked(check_part, true);

        img_start = (Button) findViewById(R.id.img_timer_start);
        img_reset = (Button) findViewById(R.id.img_timer_reset);
        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);

        // 타이머 상태 표시
        tv_state = (TextView)findViewById(R.id.tv_state);
        setStateChangeText("");

    }


    @Override
    public void onClick(View v) {


        // The start button works as a toggle driven by count and bCheckStart: a null count means a
        // fresh start, count set with bCheckStart true means running and the press pauses, and
        // count set with bCheckStart false means paused and the press resumes.
        if(v == img_start) {

            // Red highlights from an earlier run are cleared on every start press, even when the
            // press is then ignored because time is zero.
            for(TextView tv : tv_part) {
                tv.setTextColor(Color.BLACK);
            }

            if(time == 0) { // 설정된 시간이 없으면 실행 안 함
                return;
            }
            if(count != null) {
                // The running timer is cancelled in both branches; in the pause branch this cancel
                // is what stops it, and count stays non-null so the next press resumes instead of
                // restarting.
                count.cancel();
                if(bCheckStart == false) {

                    // Resume from the remaining time saved by the last tick. iAlarm is not
                    // recomputed, so the part alarms set at the first start still apply.
                    // 카운트다운 시작
                    count = new CountDownTimer(lpause, 1000) {// 1시간 = 3600000(1000*60*60)
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Remaining milliseconds are stored in lpause on every tick so that a
                            // later resume can restart from them.
                            lpause = millisUntilFinished;
                            text_timer.setText(timeFormat(lpause));


                            // Only parts before the last are checked, so the last part never gets
                            // a tick alarm; its end is marked only by onFinish.
                            for(int i=0; i<tv_part.length-1; i++) {

                                // Integer division turns milliseconds into whole seconds, which
                                // are compared with alarm minutes times 60; for example, iAlarm[i]
                                // = 20 matches a tick with 1,200,000 to 1,200,999 ms left.
                                if(millisUntilFinished/1000 == (iAlarm[i]*60) ) {
                                    tv_part[i].setTextColor(Color.RED);

                                    if(pref_part) {
                                        if(pref_vib) {
                                            startVib();
                                        }
                                        if(pref_bell) {
                                            sp.play(s_finish, 1, 1, 0, 0, 1);
                                        }
                                    }
                                }

                            }

                        }
                        @Override
                        public void onFinish() {
                            text_timer.setText(timeFormat(0));
                            // Finishing re-enables the checkboxes and sets count to null, so the
                            // next start press takes the first-start branch and runs the full time
                            // again with freshly computed alarms.
                            setCheck_Enable(check_part, true);
                            img_start.setText("START");
                            setStateChangeText("End");
                            count = null;

                            for(int i=0; i<check_part.length; i++) {
                                if(check_part[i].isChecked()) {
                                    tv_part[i].setTextColor(Color.RED);
                                    // 전체알림, 구간알림중 어느것이 체크되든 구간 알림은 표시
                                }
                            }

                            // The end-of-run startVib and sp.play calls depend on pref_all, while
                            // the per-part calls in onTick depend on pref_part.
                            if(pref_all) {
                                if(pref_vib) {
                                    startVib();
                                }
                                if(pref_bell) {
                                    sp.play(s_finish, 1, 1, 0, 0, 1);
                                }

                            }

                        }
                    };
                    count.start(); // 타이머 시작
                    setCheck_Enable(check_part, false);
                    bCheckStart = true;

                    img_start.setText("PAUSE");
                    setStateChangeText("Playing");

                } else {

                    // Pausing only flips the state and the labels; lpause still holds the
                    // remaining time from the last tick, and the resume branch uses it.
                    setCheck_Enable(check_part, true);
                    bCheckStart = false;

                    img_start.setText("START");
                    setStateChangeText("Pause");

                }

            } else {  // 처음 스타트 눌렀을때

                // Alarm points are computed once, from part_time as it stands at first start, and
                // every later resume in this run reuses them.
                iAlarm = setAlarmTime(part_time);

                // 카운트다운 시작
                count = new CountDownTimer(time, 1000) {// 1시간 = 3600000(1000*60*60)
                    @Override
                    public void onTick(long millisUntilFinished) {
                        lpause = millisUntilFinished;
                        text_timer.setText(timeFormat(lpause));


                        for(int i=0; i<tv_part.length-1; i++) {  // 마지막 시간 알람 미발생 -1

                            if(millisUntilFinished/1000 == (iAlarm[i]*60) ) {

                                tv_part[i].setTextColor(Color.RED);

                                if(pref_part) {
                                    if(pref_vib) {
                                        startVib();
                                    }
                                    if(pref_bell) {
                                        sp.play(s_finish, 1, 1, 0, 0, 1);
                                    }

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

                        for(int i=0; i<check_part.length; i++) {
                            if(check_part[i].isChecked()) {
                                tv_part[i].setTextColor(Color.RED);
                                // 전체알림, 구간알림중 어느것이 체크되든 구간 알림은 표시
                            }
                        }

                        if(pref_all) {
                            if(pref_vib) {
                                startVib();
                            }
                            if(pref_bell) {
                                sp.play(s_finish, 1, 1, 0, 0, 1);
                            }

                        }

                    }
                };
                text_timer.setText(timeFormat(time-1000));  // 시작 직후 1초 뺀 시간 표시
                count.start(); // 타이머 시작
                setCheck_Enable(check_part, false);
                bCheckStart = true;

                img_start.setText("PAUSE");
                setStateChangeText("Playing");
            }

        } else if(v == img_reset) {
            reset();
        } else {

            // Labels open the number picker only while count is null, which means before the first
            // start, after finishing or after reset; a paused timer keeps count set, so parts
            // cannot be edited mid-run.
            if(count == null && v == tv_part[0]) {
                startNumberPicker("언어논리", iResult_time[0]);
            } else if(count == null && v == tv_part[1]) {
                startNumberPicker("수리논리", iResult_time[1]);
            }

        }
    }

    /**
     * Finds which part checkbox changed. A checked part puts its chosen minutes into part_time; an
     * unchecked part puts 0 there and loses its red highlight. setCheckedTime then receives the
     * whole array, so unchecking the second part with the defaults gives {60, 0}. A button that is
     * not in check_part changes nothing here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);

        for (int i=0; i<check_part.length; i++) {
            if (buttonView != check_part[i]) continue;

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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == GET_CODE) {  // 알람컨트롤

            // Each alarm flag defaults to true when absent, and iResult_time is replaced by the
            // returned "part" array, which must have at least as many entries as there are labels.
            if(resultCode==RESULT_OK && data != null) {

                pref_all = data.getBooleanExtra("check_all", true);
                pref_part = data.getBooleanExtra("check_part", true);
                pref_bell = data.getBooleanExtra("check_bell", true);
                pref_vib = data.getBooleanExtra("check_vib", true);
                iResult_time = data.getIntArrayExtra("part");

                for(int i=0; i<tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i]+"분");
                    part_time[i] = iResult_time[i];
                }
                // Every part counts as included again, and reset rechecks every checkbox and
                // reloads time from lstart.
                setCheckedTimeStart(part_time);
                reset();
            }
        } else if(requestCode == CODE_NUMBER_PICKER) {  // 숫자선택 리스너

            // 숫자 선택된 내용 받아서 업데이트

            if(resultCode == RESULT_OK) {

                // The returned tag is the label string passed to startNumberPicker and selects
                // which part to update; if key_number_set is absent, that part keeps its current
                // value.
                String tag = data.getStringExtra("key_number_tag");

                if( tag.equals("언어논리")) {
                    // 선택된 시간을 값 변경
                    iResult_time[0] = data.getIntExtra("key_number_set", iResult_time[0]);
                } else if( tag.equals("수리논리") ) {
                    iResult_time[1] = data.getIntExtra("key_number_set", iResult_time[1]);
                }


                // 뷰와 변수에 적용
                for(int i=0; i<tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i]+"분");
                    // Unchecked parts stay at 0 in part_time, but setCheckedTimeStart below still
                    // gets every chosen value; if the unchecked second part is set to 30, it
                    // receives {60, 30} while setCheckedTime receives {60, 0}.
                    part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                }

                setCheckedTimeStart(iResult_time);
                setCheckedTime(part_time);

            }

        }

    }

    /**
     * Restores the four alarm flags from pref, each defaulting to true, but resets the part
     * minutes to the fixed values 60 and 20 instead of reading them from storage; the labels then
     * show "60분" and "20분".
     */
    public void loadPreference() {
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);

        iResult_time[0] = 60;  // 언어논리
        iResult_time[1] = 20;  // 수리논리


        // 텍스트뷰에 설정된 값 기록 및 내부 값 저장
        for(int i=0; i<tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i]+"분");
            part_time[i] = iResult_time[i];
        }
    }

    /**
     * Returns to the idle state: cancels and drops any timer, clears the pause flag, reloads time
     * from lstart and redraws it, re-enables and rechecks every part, and clears highlights. After
     * this, a start press takes the first-start branch.
     */
    public void reset() {
        if(count != null) { count.cancel(); }
        count = null;
        img_start.setText("START");
        setStateChangeText("");
        bCheckStart = false;
        time = (int)lstart;
        text_timer.setText(timeFormat(time));
        setCheck_Enable(check_part, true);
        setChecked(check_part, true);

        for(TextView tv : tv_part) {
            tv.setTextColor(Color.BLACK);
        }
    }
}
