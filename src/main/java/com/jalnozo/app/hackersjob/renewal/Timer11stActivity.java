/*
 * Runs a countdown for a three-part test screen, where each part has its own minutes and check
 * box, with defaults of 60, 0 and 0 minutes. onCreate logs the page view, wires the labels, check
 * boxes and buttons to this activity, and loads the alert flags and default minutes into
 * iResult_time and part_time. The start button either builds a fresh CountDownTimer from time, or,
 * when count already exists, pauses or resumes from lpause, with bCheckStart as the running flag.
 * Each tick compares the remaining seconds with the iAlarm minutes to mark a label and alert, and
 * onFinish clears count. Minutes change through the number picker and settings results in
 * onActivityResult, and reset rebuilds time from lstart.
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

public class Timer11stActivity extends BaseTimerActivity {
    /**
     * Sizes all four per-part arrays in onCreate; indexes 0 to 2 must line up with the label and
     * check box ids and the picker tags used in onClick.
     */
    private int itemCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_11);

        // Firebase
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The retention call sits inside this check too, so it runs only when getInstance returned
        // an instance.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list11));
            mFirebaseAnalytics.logEvent("select_content", bundle);

            IgawAdbrix.retention(getString(R.string.timer_list11));
        }

        // setSupportActionBar must run before the getSupportActionBar calls, which otherwise have
        // no toolbar-backed action bar to configure.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list11);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These arrays must exist before loadPreference, which writes into iResult_time, part_time
        // and the labels.
        part_time = new int[itemCount];
        check_part = new CheckBox[itemCount];
        tv_part = new TextView[itemCount];
        iResult_time = new int[itemCount];

        tv_part[0] = (TextView) findViewById(R.id.text_lc);
        tv_part[1] = (TextView) findViewById(R.id.text_part5);
        tv_part[2] = (TextView) findViewById(R.id.text_part6);

        for (TextView textView : tv_part) {
            textView.setOnClickListener(this);
        }

        // 파일에서 환경설정 정보를 읽어옴.
        loadPreference();
        // part_time holds the defaults copied by loadPreference here, {60, 0, 0}, since no check
        // box has been read yet.
        setCheckedTimeStart(part_time);

        check_part[0] = (CheckBox) findViewById(R.id.check_lc);
        check_part[1] = (CheckBox) findViewById(R.id.check_part5);
        check_part[2] = (CheckBox) findViewById(R.id.check_part6);

        // Listeners go on before the boxes are set, and the boxes themselves are looked up only
        // after loadPreference, which does not touch them.
        for (CheckBox box : check_part) {
            box.setOnCheckedChangeListener(this);
        }
        setChecked(check_part, true);

        img_start = (Button) findViewById(R.id.img_timer_start);
        img_reset = (Button) findViewById(R.id.img_timer_reset);
        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);
        tv_state = (TextView) findViewById(R.id.tv_state);
        setStateChangeText("");
    }

    @Override
    public void onClick(View v) {
        // The start button doubles as start, pause and resume, chosen by whether count exists and
        // by bCheckStart.
        if (v == img_start) {
            // Clears red marks left by an earlier run or alert before anything else happens.
            for (TextView textView : tv_part) {
                textView.setTextColor(Color.BLACK);
            }

            // With nothing to count down the press does nothing beyond the color reset above.
            if (time == 0) {
                return;
            }
            // A non-null count means a timer is running or paused; canceling first keeps two
            // timers from ticking at once.
            if (count != null) {
                count.cancel();

                // bCheckStart false means the timer was paused, so this resumes; true means it is
                // running, so the else branch pauses it.
                if (!bCheckStart) {
                    // Resumes from lpause, the remaining milliseconds stored by the last tick
                    // before the pause, with ticks every 1000 ms.
                    count = new CountDownTimer(lpause, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Saving the remaining time on every tick is what lets a later pause
                            // resume at the same point.
                            lpause = millisUntilFinished;
                            text_timer.setText(timeFormat(lpause));
                            for (int i = 0; i < tv_part.length - 1; i++) {
                                // Whole seconds left are compared with alarm minutes times 60; for
                                // example iAlarm[0] of 10 matches when 600 seconds remain.
                                if (millisUntilFinished / 1000 == iAlarm[i] * 60) {
                                    tv_part[i].setTextColor(Color.RED);

                                    // pref_part gates per-part alerts, and vibration and sound are
                                    // then each switched on their own.
                                    if (pref_part) {
                                        if (pref_vib) {
                                            startVib();
                                        }
                                        if (pref_bell) {
                                            sp.play(s_finish, 1, 1, 0, 0, 1f);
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
                            // Clearing count makes the next start build a fresh timer from time
                            // and lets the labels open the picker again.
                            count = null;
                            // At the end every part still checked is marked red, not only those
                            // whose alarm minute was reached.
                            for (int i = 0; i < check_part.length; i++) {
                                if (check_part[i].isChecked()) {
                                    tv_part[i].setTextColor(Color.RED);
                                }
                            }

                            // pref_all gates the end-of-run alert, separate from the per-part
                            // alerts gated by pref_part.
                            if (pref_all) {
                                // 전체 알람 모드가 설정되어 있는경우
                                if (pref_vib) {
                                    // 진동 설정시
                                    startVib();
                                }
                                if (pref_bell) {
                                    // 사운드 설정시
                                    sp.play(s_finish, 1, 1, 0, 0, 1f);
                                }
                            }
                        }
                    };
                    count.start();
                    // Check boxes stay disabled while the timer runs, so part_time cannot change
                    // under a running count.
                    setCheck_Enable(check_part, false);
                    bCheckStart = true;
                    img_start.setText("PAUSE");
                    setStateChangeText("Playing");
                } else {
                    // Pausing keeps the canceled timer in count, so the next press takes the
                    // resume path above instead of restarting from time.
                    setCheck_Enable(check_part, true);
                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }
            } else {
                // Alarm minutes are worked out only on a fresh start, so a resumed run keeps the
                // iAlarm from when it began.
                iAlarm = setAlarmTime(part_time);

                // Counts down from time, in milliseconds, with one tick per second.
                count = new CountDownTimer(time, 1000) {
                    public void onTick(long millisUntilFinished) {
                        lpause = millisUntilFinished;
                        text_timer.setText(timeFormat(lpause));
                        for (int i = 0; i < tv_part.length - 1; i++) {
                            if (millisUntilFinished / 1000 == iAlarm[i] * 60) {
                                tv_part[i].setTextColor(Color.RED);

                                if (pref_part) {
                                    if (pref_vib) {
                                        startVib();
                                    }
                                    if (pref_bell) {
                                        sp.play(s_finish, 1, 1, 0, 0, 1f);
                                    }
                                }
                            }
                        }
                    }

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
                            // 전체 알람 모드가 설정되어 있는경우
                            if (pref_vib) {
                                // 진동 설정시
                                startVib();
                            }
                            if (pref_bell) {
                                // 사운드 설정시
                                sp.play(s_finish, 1, 1, 0, 0, 1f);
                            }
                        }
                    }
                };
                // Shows one second less than time at once; for example time 3,600,000 is shown as
                // 3,599,000 formatted.
                text_timer.setText(timeFormat(time - 1000));
                count.start();
                setCheck_Enable(check_part, false);
                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");


            }
        } else if (v == img_reset) {
            reset();
        } else {
            // Labels open the picker only when count is null, which excludes both a running and a
            // paused timer.
            if (count == null) {
                if (v == tv_part[0]) {
                    // These label strings come back as key_number_tag and must match the
                    // comparisons in onActivityResult case CODE_NUMBER_PICKER.
                    startNumberPicker("언어논리",iResult_time[0]);
                } else if (v == tv_part[1]) {
                    startNumberPicker("수리논리",iResult_time[1]);
                } else if (v == tv_part[2]) {
                    startNumberPicker("추리",iResult_time[2]);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The base handler runs first; the loop then finds which box changed and stops at the
        // first match.
        super.onCheckedChanged(buttonView, isChecked);
        for (int i = 0; i < check_part.length; i++) {
            if (buttonView == check_part[i]) {
                if (check_part[i].isChecked()) {
                    // A checked part takes its picked minutes back, while an unchecked part drops
                    // to zero and loses its red mark.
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
        switch (requestCode){
            // Settings result: each flag falls back to true when its extra is missing.
            case GET_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    // 설정 값의 변화가 있는 경우 즉시 Load해서 사용할수 있도록 변수에 값 할당
                    pref_all = data.getBooleanExtra("check_all", true);
                    pref_part = data.getBooleanExtra("check_part", true);
                    pref_bell = data.getBooleanExtra("check_bell", true);
                    pref_vib = data.getBooleanExtra("check_vib", true);

                    // Replaces the array as a whole, so it must hold at least three entries or the
                    // label loop fails. part_time and lstart take the new minutes.
                    iResult_time = data.getIntArrayExtra("part");
                    // All parts are copied into part_time whatever the boxes show, which matches
                    // reset re-checking every box right after.
                    for (int i = 0; i < tv_part.length; i++) {
                        tv_part[i].setText(iResult_time[i] + "분");
                        part_time[i] = iResult_time[i];
                    }
                    setCheckedTimeStart(part_time);
                    // reset stops any timer and puts the new lstart into time and the display.
                    reset();
                }
                break;
            case CODE_NUMBER_PICKER:
                if (resultCode == RESULT_OK) {
                    String tag = data.getStringExtra("key_number_tag");
                    // An unmatched tag leaves every value as it was, but the loop below still
                    // refreshes labels and part_time.
                    if(tag.equals("언어논리")) {
                        // 값 변경시, 기존 저장된 값이 있는 경우 해당 값을 이용
                        iResult_time[0] = data.getIntExtra("key_number_set", iResult_time[0]);
                    }else if(tag.equals("수리논리")) {
                        iResult_time[1] = data.getIntExtra("key_number_set", iResult_time[1]);

                    }else if(tag.equals("추리")) {
                        iResult_time[2] = data.getIntExtra("key_number_set", iResult_time[2]);
                    }

                    // Only checked parts are copied into part_time; lstart gets all parts.
                    for (int i = 0; i < tv_part.length; i++) {
                        tv_part[i].setText(iResult_time[i] + "분");
                        part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                    }
                    // The start total gets iResult_time, every part, while the checked-only
                    // part_time goes to setCheckedTime afterwards.
                    setCheckedTimeStart(iResult_time);
                    setCheckedTime(part_time);
                }
                break;
        }
    }

    /**
     * Reads the four alert flags from pref, each defaulting to true, then writes the default
     * minutes; pref must be ready before onCreate calls this.
     */
    public void loadPreference() {
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);

        // 기본 값을 각각 다르게 설정하는 하려면 이런 방법을 사용할수 있음.
        iResult_time[0] = 60;
        iResult_time[1] = 0;
        iResult_time[2] = 0;


        // Labels show minutes with the 분 suffix, such as 60분, and every part is copied into
        // part_time as all boxes start checked.
        for (int i = 0; i < tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i] + "분");
            part_time[i] = iResult_time[i];
        }
    }

    /**
     * Stops and drops any timer, whether running or paused, so the next start begins fresh from
     * time.
     */
    public void reset() {
        if (count != null) {
            count.cancel();
        }
        count = null;
        img_start.setText("START");
        setStateChangeText("");
        bCheckStart = false;
        // time takes lstart as an int in milliseconds; unlike a fresh start, the display shows it
        // in full rather than one second less.
        time = (int) lstart;
        text_timer.setText(timeFormat(time));
        setCheck_Enable(check_part, true);
        // Every box is checked again, so unchecked parts count once more after a reset.
        setChecked(check_part, true);

        for (TextView textView : tv_part) {
            textView.setTextColor(Color.BLACK);
        }

    }

}
