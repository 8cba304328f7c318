/*
 * Runs a countdown timer screen split into three parts, each with a minute value, a clickable
 * label and a checkbox. onCreate allocates the per-part arrays, loadPreference fills default
 * minutes of 60, 0 and 0, and only then are the checkbox listeners attached. onClick drives one
 * CountDownTimer through start, pause and resume, choosing the case from whether count is null and
 * from bCheckStart. onTick and onFinish turn labels red and play alerts according to the stored
 * flags. Results from the settings screen and from the number picker rewrite the minutes and
 * totals, and reset restores time from lstart.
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

public class Timer6stActivity extends BaseTimerActivity {

    /**
     * Number of parts; it sizes part_time, check_part, tv_part and iResult_time in onCreate, so
     * the layout must supply exactly this many labels and checkboxes.
     */
    private int itemCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_6);
        // Logs this screen under the page key as a select-content event; the adbrix retention call
        // is reached only inside the same null check.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list6));
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            IgawAdbrix.retention(getString(R.string.timer_list6));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list6);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The arrays must exist before loadPreference, which writes into iResult_time and
        // part_time and sets text on each tv_part entry.
        part_time = new int[itemCount];
        check_part = new CheckBox[itemCount];
        tv_part = new TextView[itemCount];
        iResult_time = new int[itemCount];

        //1, 2, 3파트 출력
        tv_part[0] = (TextView) findViewById(R.id.text_lc);
        tv_part[1] = (TextView) findViewById(R.id.text_part5);
        tv_part[2] = (TextView) findViewById(R.id.text_part6);

        // Label clicks go to onClick, which opens the number picker only while no timer exists.
        for (TextView t : tv_part) {
            t.setOnClickListener(this);
        }

        //set of preference
        loadPreference();

        //save time
        setCheckedTimeStart(part_time);

        check_part[0] = (CheckBox) findViewById(R.id.check_lc);
        check_part[1] = (CheckBox) findViewById(R.id.check_part5);
        check_part[2] = (CheckBox) findViewById(R.id.check_part6);

        // Listeners are attached only after all three boxes are found, because onCheckedChanged
        // reads every check_part entry.
        for (CheckBox ch : check_part) {
            ch.setOnCheckedChangeListener(this);
        }

        // Called after the listeners are registered, so any box this changes passes through
        // onCheckedChanged and part_time stays in step.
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
        // The start button serves as start, pause and resume: a null count means a fresh start,
        // and a non-null count means running when bCheckStart is true or paused when it is false.
        if (view == img_start) {
            for (TextView t : tv_part) {
                t.setTextColor(Color.BLACK);
            }
            // With nothing to count down the press is ignored, although the labels have already
            // been turned black.
            if (time == 0) {
                return;
            }

            if (count != null) {
                // Cancelling comes first in both branches: while running it freezes the countdown,
                // and while paused the old timer is stopped before being replaced.
                count.cancel();
                // bCheckStart false here means paused: the new timer starts from lpause, the
                // milliseconds left at the last tick, and reuses iAlarm from the first start.
                if (bCheckStart == false) {
                    //시작버튼을 눌렀을때
                    count = new CountDownTimer(lpause, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            //남은 시간 업데이트
                            lpause = millisUntilFinished;
                            text_timer.setText(timeFormat(lpause));

                            // Checks every part except the last against its alarm minute, e.g.
                            // iAlarm[i] = 50 matches while 3000 seconds remain, that is,
                            // millisUntilFinished from 3000000 to 3000999.
                            for (int i = 0; i < tv_part.length - 1; i++) {
                                if (millisUntilFinished / 1000 == ((iAlarm[i]) * 60)) {
                                    tv_part[i].setTextColor(Color.RED);
                                    // pref_part gates the per-part alerts, and vibration and sound
                                    // each have their own flag inside it.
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
                            // Clearing count sends the next start press to the fresh-start branch
                            // and lets label clicks open the picker again.
                            count = null;

                            //체크된 파트 표시
                            for (int i = 0; i < check_part.length; i++) {
                                if (check_part[i].isChecked()) {
                                    tv_part[i].setTextColor(Color.RED);
                                }
                            }

                            //알람
                            if (pref_all) {
                                // pref_all gates the end-of-countdown alert, separately from the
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

                    // Boxes are disabled while running so part_time cannot change mid-countdown;
                    // pause, finish and reset enable them again.
                    setCheck_Enable(check_part, false);
                    bCheckStart = true;
                    img_start.setText("PAUSE");
                    setStateChangeText("Playing");

                } else {
                    //정지버튼을 눌렀을때
                    setCheck_Enable(check_part, true);
                    // count stays non-null on pause, which is what routes the next press to the
                    // resume branch.
                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }

            } else {
                //처음 시작할때
                iAlarm = setAlarmTime(part_time);

                // Fresh start from time, with iAlarm just computed from the current part_time;
                // checkbox changes made while paused therefore do not move the alarm minutes.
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

                // Shows one second less than time before the first tick arrives, e.g. a time of
                // 3600000 is shown as timeFormat(3599000).
                text_timer.setText(timeFormat(time - 1000));
                count.start();

                setCheck_Enable(check_part, false);
                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");

            }

        } else if (view == img_reset) {
            reset();
        } else {
            // Part labels open the picker only when there is no running or paused timer; the tag
            // string passed here is what onActivityResult matches to find the part.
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

        // Finds the toggled box by identity: a checked box copies its picked minutes into
        // part_time and an unchecked one zeroes them, and either way setCheckedTime receives the
        // updated array.
        for (int i = 0; i < check_part.length; i++) {
            if (compoundButton == check_part[i]) {
                if (check_part[i].isChecked()) {
                    part_time[i] = iResult_time[i];
                    setCheckedTime(part_time);
                } else {
                    part_time[i] = 0;
                    setCheckedTime(part_time);

                    // Clears any red mark left by an alarm or by the finish.
                    tv_part[i].setTextColor(Color.BLACK);
                }
                break;
            }
        }//end of for문
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A settings result carries the four alert flags and a minutes array, which replaces
        // iResult_time and must hold at least one entry per part.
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
                    // Every part is refilled regardless of its box, then reset restores time from
                    // lstart and rechecks the boxes.
                    setCheckedTimeStart(part_time);
                    this.reset();
                }
            }
        } else if (requestCode == CODE_NUMBER_PICKER) {
            if (resultCode == RESULT_OK) {
                // The tag selects the part that gets the new number; an unknown tag changes
                // nothing, and a missing number keeps the old minutes.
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
                    // Only checked parts are refilled; lstart still gets the total of all three,
                    // which reset restores.
                    part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                }
                setCheckedTimeStart(iResult_time);
                setCheckedTime(part_time);

            }
        }
    }

    //set preference
    public void loadPreference() {
        // Each alert flag defaults to true when nothing is stored.
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);

        // Default minutes are fixed here on every create rather than read from preferences; the
        // two zero parts add nothing until minutes are picked for them.
        iResult_time[0] = 60;
        iResult_time[1] = 0;
        iResult_time[2] = 0;

        for (int i = 0; i < tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i] + "분");
            part_time[i] = iResult_time[i];
        }
    }

    //reset
    public void reset() {
        // Cancelling and nulling count, together with clearing bCheckStart, returns onClick to the
        // fresh-start branch.
        if (count != null) {
            count.cancel();
        }
        count = null;
        img_start.setText("START");
        setStateChangeText("");
        bCheckStart = false;
        // time comes back from lstart, narrowed to int; lpause is left as it was but is read only
        // after a fresh start rewrites it.
        time = (int) lstart;
        text_timer.setText(timeFormat(time));

        setCheck_Enable(check_part, true);
        // Boxes are enabled before being checked again, matching their state after a finish.
        setChecked(check_part, true);

        for (TextView tv : tv_part) {
            tv.setTextColor(Color.BLACK);
        }
    }
}
