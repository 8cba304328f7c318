/*
 * Runs a countdown for a six-part test session, where each part has a minute value shown in its
 * label and a CheckBox that adds those minutes to the run or leaves them out. onCreate wires the
 * views into the parallel arrays tv_part, check_part, part_time and iResult_time, which all share
 * index order 0–5, and then loads default minutes. START/PAUSE and RESET drive the CountDownTimer
 * held in count. While count is null, tapping a part label opens a number picker; its result, or a
 * settings result, comes back through onActivityResult, which rewrites iResult_time and part_time
 * before passing them to the base class. On each tick a part's label turns red, with optional
 * vibration or sound, when the remaining time reaches that part's alarm minute.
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

public class Timer5stActivity extends BaseTimerActivity {

    /**
     * Size of every per-part array; it has to match the six labels and six boxes looked up in
     * onCreate, because the loops run up to the array lengths.
     */
    private int itemCount = 6;      //아이템의 개수

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.re_timer_5);

        //Firebase Analytics 이벤트 로깅 - retension
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Both the event log and the retention call sit inside this check, so both are skipped
        // when no analytics instance is returned.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list5));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            IgawAdbrix.retention(getString(R.string.timer_list5));
        }

        //toolbar 타이틀 설정
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must come after setSupportActionBar so that the action bar calls act on this toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list5);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // loadPreference writes into tv_part, part_time and iResult_time, so these arrays must be
        // allocated and the labels found before it runs.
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

        for (TextView tv : tv_part) {
            tv.setOnClickListener(this);
        }

        loadPreference();       //preference 초기화

        // At this point part_time holds every default, because loadPreference copied all six
        // values: 15+15+15+15+70+70 = 200 minutes.
        setCheckedTimeStart(part_time);

        // The boxes are looked up only after loadPreference, which never reads check_part.
        check_part[0] = (CheckBox) findViewById(R.id.check_lc);
        check_part[1] = (CheckBox) findViewById(R.id.check_part5);
        check_part[2] = (CheckBox) findViewById(R.id.check_part6);
        check_part[3] = (CheckBox) findViewById(R.id.check_part7);
        check_part[4] = (CheckBox) findViewById(R.id.check_part8);
        check_part[5] = (CheckBox) findViewById(R.id.check_part9);

        for (CheckBox cb : check_part) {
            cb.setOnCheckedChangeListener(this);
        }

        //초기에 모든 check 표시 되게
        setChecked(check_part, true);

        img_start = (Button) findViewById(R.id.img_timer_start);
        img_reset = (Button) findViewById(R.id.img_timer_reset);

        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);

        tv_state = findViewById(R.id.tv_state);
        // tv_state has to be assigned on the line above before this call uses it.
        setStateChangeText("");
    }

    @Override
    public void onClick(View v) {

        // START doubles as PAUSE. With no timer it starts one over time. With a running timer
        // (bCheckStart true) it cancels it and keeps lpause. With a paused timer it builds a new
        // one over lpause.
        if (v == img_start) {
            // Labels turned red by an earlier run are cleared on every press, even when time is 0
            // and nothing else happens.
            for (TextView tv : tv_part) {
                tv.setTextColor(Color.BLACK);
            }

            if (time == 0) {
                return;
            }

            if (count != null) { //처음 시작이 아니면
                // count stays non-null while paused, so the label clicks below stay blocked and
                // the next press takes the resume path.
                count.cancel();

                if (bCheckStart == false) {
                    // Resumes from the last remaining time recorded by onTick. iAlarm is reused
                    // from the fresh start, so the alarm minutes are not recomputed on resume.
                    count = new CountDownTimer(lpause, 1000) {
                        @Override
                        public void onFinish() {
                            text_timer.setText(timeFormat(0));

                            setCheck_Enable(check_part, true);
                            img_start.setText("START");
                            setStateChangeText("End");
                            // With count cleared, the next START takes the fresh-start branch and
                            // counts down from time again.
                            count = null;
                            // At the end only the parts whose boxes are checked are marked red.
                            for (int i = 0; i < check_part.length; i++) {

                                if (check_part[i].isChecked()) {
                                    tv_part[i].setTextColor(Color.RED);
                                }
                            }

                            //pref_all 이 true이면
                            if (pref_all) {
                                if (pref_vib) {
                                    startVib();
                                }
                                if (pref_bell) {
                                    sp.play(s_finish, 1, 1, 0, 0, 1);
                                }
                            }
                        }

                        @Override
                        public void onTick(long lp) {
                            lpause = lp;
                            text_timer.setText(timeFormat(lpause));

                            // Index 5 is left out of the tick check, so the last part only turns
                            // red in onFinish. Example: iAlarm[i] = 30 matches when lp / 1000 is
                            // 1800, that is, thirty whole minutes left, since lp is truncated to
                            // seconds first.
                            for (int i = 0; i < tv_part.length - 1; i++) {
                                if (lp / 1000 == (iAlarm[i] * 60)) {
                                    tv_part[i].setTextColor(Color.RED);

                                    //pref_part 이 true이면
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
                    }.start();

                    setCheck_Enable(check_part, false);
                    bCheckStart = true;
                    img_start.setText("PAUSE");
                    setStateChangeText("Playing");
                } else {   //중지를 눌렀을때
                    setCheck_Enable(check_part, true);
                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }

            } else {   //시작을 눌렀을 때

                // Alarm minutes are computed once per fresh start from the current part_time.
                iAlarm = setAlarmTime(part_time);

                count = new CountDownTimer(time, 1000) {
                    @Override
                    public void onFinish() {
                        text_timer.setText(timeFormat(0));
                        setCheck_Enable(check_part, true);
                        img_start.setText("START");
                        setStateChangeText("End");
                        count = null;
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

                    @Override
                    public void onTick(long lp) {
                        lpause = lp;
                        text_timer.setText(timeFormat(lpause));

                        // Same per-part check as the resume timer, so index 5 is also skipped
                        // here.
                        for (int i = 0; i < tv_part.length - 1; i++) {

                            if (lp / 1000 == (iAlarm[i] * 60)) {

                                tv_part[i].setTextColor(Color.RED);

                                //pref_part 이 true이면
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
                }.start();

                // The display drops one second right away, and the first onTick then overwrites it
                // with the timer's own remaining time.
                text_timer.setText(timeFormat(time - 1000));
                setCheck_Enable(check_part, false);
                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");
            }

        } else if (v == img_reset) {
            reset();
        } else if (count == null && v == tv_part[0]) {
            // Labels open the picker only while no timer exists, running or paused. The label
            // string is the tag that onActivityResult matches to pick the index, and the current
            // minutes are the picker's start value.
            startNumberPicker("의사소통능력", iResult_time[0]);

        } else if (count == null && v == tv_part[1]) {
            startNumberPicker("수리능력", iResult_time[1]);

        } else if (count == null && v == tv_part[2]) {
            startNumberPicker("문제해결능력", iResult_time[2]);

        } else if (count == null && v == tv_part[3]) {
            startNumberPicker("자원관리능력", iResult_time[3]);

        } else if (count == null && v == tv_part[4]) {
            startNumberPicker("실전모의고사 2회", iResult_time[4]);

        } else if (count == null && v == tv_part[5]) {
            startNumberPicker("실전모의고사 1회", iResult_time[5]);
        }
    }

    //체크 변경 되었을때
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // After the base handler, the matching box sets its part_time slot to the chosen minutes
        // or to 0, and the total is passed to setCheckedTime. The loop returns at the first match.
        super.onCheckedChanged(buttonView, isChecked);

        for (int i = 0; i < check_part.length; i++) {
            if (buttonView == check_part[i]) {
                if (check_part[i].isChecked()) {
                    part_time[i] = iResult_time[i];
                    setCheckedTime(part_time);
                } else {
                    part_time[i] = 0;
                    setCheckedTime(part_time);
                    // Unchecking also clears a red label left over from a finished run.
                    tv_part[i].setTextColor(Color.BLACK);
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a settings result, each flag defaults to true when its extra is absent. The returned
        // array replaces iResult_time and must hold at least six values, since the loop reads one
        // per label.
        if (requestCode == GET_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                pref_all = data.getBooleanExtra("check_all", true);
                pref_part = data.getBooleanExtra("check_part", true);
                pref_bell = data.getBooleanExtra("check_bell", true);
                pref_vib = data.getBooleanExtra("check_vib", true);

                iResult_time = data.getIntArrayExtra("part");
                for (int i = 0; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i] + "분");
                    // Every part is copied here whether its box is checked or not; reset then
                    // re-checks every box to match.
                    part_time[i] = iResult_time[i];
                }
                setCheckedTimeStart(part_time);
                reset();
            }
        } else if (requestCode == CODE_NUMBER_PICKER) {
            if (resultCode == RESULT_OK) {
                // Needs a non-null data intent with a tag whenever the result is OK. A tag that
                // matches no label leaves every value unchanged, and a missing number keeps the
                // old value through getIntExtra's default.
                String name = data.getStringExtra("key_number_tag");

                if (name.equals("의사소통능력")) {
                    iResult_time[0] = data.getIntExtra("key_number_set", iResult_time[0]);
                } else if (name.equals("수리능력")) {
                    iResult_time[1] = data.getIntExtra("key_number_set", iResult_time[1]);
                } else if (name.equals("문제해결능력")) {
                    iResult_time[2] = data.getIntExtra("key_number_set", iResult_time[2]);
                } else if (name.equals("자원관리능력")) {
                    iResult_time[3] = data.getIntExtra("key_number_set", iResult_time[3]);
                } else if (name.equals("실전모의고사 2회")) {
                    iResult_time[4] = data.getIntExtra("key_number_set", iResult_time[4]);
                } else if (name.equals("실전모의고사 1회")) {
                    iResult_time[5] = data.getIntExtra("key_number_set", iResult_time[5]);
                }

                // Only checked parts take their minutes into part_time. lstart still gets the
                // total of all parts, which reset restores.
                for (int i = 0; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i] + "분");
                    part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                }

                setCheckedTimeStart(iResult_time);
                setCheckedTime(part_time);

            }
        }
    }

    /**
     * Only the four alert flags come from stored preferences, each true by default. The part
     * minutes are set here, four parts of 15 and two of 70, written to both iResult_time and
     * part_time and shown with the 분 suffix.
     */
    public void loadPreference() {
        // preference에 저장된 값 불러오기
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);

        iResult_time[0] = 15;
        iResult_time[1] = 15;
        iResult_time[2] = 15;
        iResult_time[3] = 15;
        iResult_time[4] = 70;
        iResult_time[5] = 70;
        for (int i = 0; i < tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i] + "분");
            part_time[i] = iResult_time[i];
        }
    }

    /**
     * The timer is cancelled before count is cleared, so the old timer can no longer write lpause
     * or the display. time is restored from lstart, and with bCheckStart false and count null the
     * next START is a fresh start.
     */
    public void reset() {
        if (count != null) {
            count.cancel();
        }
        count = null;
        img_start.setText("START");
        setStateChangeText("");
        bCheckStart = false;
        time = (int) lstart;
        text_timer.setText(timeFormat(time));

        setCheck_Enable(check_part, true);

        //모든 check 표시 일단 다시하자
        setChecked(check_part, true);
        // Clears red labels from any earlier run or alarm.
        for (TextView tv : tv_part) {
            tv.setTextColor(Color.BLACK);
        }
    }
}
