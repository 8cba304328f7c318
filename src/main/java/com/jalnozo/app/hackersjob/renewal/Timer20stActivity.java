/*
 * Runs a single-part countdown screen on top of BaseTimerActivity. onCreate sizes four parallel
 * per-part arrays to itemCount, binds the views, loads the alert flags and starting minutes, and
 * attaches the click and check listeners. The START button steps through fresh start, pause and
 * resume using the inherited count timer: bCheckStart tells pause from resume, and lpause holds
 * the remaining milliseconds between runs. New minute values arrive through onActivityResult, from
 * either the settings screen or the number picker, and are passed to the inherited
 * setCheckedTimeStart and setCheckedTime. reset cancels any run and reloads time from lstart.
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

public class Timer20stActivity  extends BaseTimerActivity {

    /**
     * Sizes the parallel arrays built in onCreate. Index i of part_time, check_part, tv_part and
     * iResult_time always refers to the same part, and here the only part is index 0.
     */
    private int itemCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_20);

        // google-anallytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Analytics is skipped when no instance comes back. The same title string is sent as the
        // page parameter and to the retention call.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page",getString(R.string.timer_past_title));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            IgawAdbrix.retention(getString(R.string.timer_past_title));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_past_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Check list
        part_time = new  int[itemCount];
        // These arrays must exist before loadPreference runs, because it writes into iResult_time,
        // part_time and the tv_part labels.
        check_part = new CheckBox[itemCount];
        tv_part = new TextView[itemCount];
        iResult_time  = new int[itemCount];

        tv_part[0] = (TextView) findViewById(R.id.text_lc);
        for(TextView textView : tv_part) {
            textView.setOnClickListener(this);
        }

        // loadPreference needs tv_part already filled because it sets each label. check_part is
        // still unassigned at this point, and nothing before the listeners are attached reads it.
        loadPreference();
        setCheckedTimeStart(part_time);

        check_part[0] = (CheckBox) findViewById(R.id.check_lc);
        for(CheckBox checkBox : check_part) {
            checkBox.setOnCheckedChangeListener(this);
        }

        // Every part starts checked, which matches part_time: loadPreference filled it from
        // iResult_time as if all parts were checked.
        setChecked(check_part, true);

        // 시작 reset 버튼
        img_start = (Button) findViewById(R.id.img_timer_start);
        img_reset = (Button) findViewById(R.id.img_timer_reset);
        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);

        // 상태
        tv_state = (TextView) findViewById(R.id.tv_state);
        setStateChangeText("");
    }

    @Override
    public void onClick(View view) {
        // START is a three-way toggle. A null count starts fresh from time. A non-null count with
        // bCheckStart false resumes from lpause. A non-null count with bCheckStart true pauses.
        if(view == img_start)
        {
            for(TextView textView : tv_part) {
                textView.setTextColor(Color.BLACK);
            }

            // A zero total leaves nothing to count, so the press does nothing beyond the colour
            // reset above.
            if(time == 0)
                return;

            if(count != null) {
                // 일시정지 및 시작
                count.cancel();
                if(!bCheckStart) {
                    // resume
                    count = new CountDownTimer(lpause, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            lpause = millisUntilFinished;
                            text_timer.setText(timeFormat(lpause));

                            // Checks every part except the last. With itemCount 1 the bound is 0,
                            // so this body never runs, and the only alert on this screen comes
                            // from onFinish.
                            for (int i = 0; i < tv_part.length - 1; i++) {
                                // Whole seconds left are compared with alarm minutes times 60. For
                                // example, an alarm of 10 matches the tick whose remaining time
                                // falls between 600000 and 600999 ms.
                                if (millisUntilFinished / 1000 == iAlarm[i] * 60) {
                                    tv_part[i].setTextColor(Color.RED);
                                    if (pref_part) {
                                        if (pref_vib)
                                            startVib();
                                        if (pref_bell)
                                            sp.play(s_finish, 1f, 1f, 0, 0, 1f);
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
                            // Clearing count sends the next START down the fresh-start branch
                            // instead of the resume branch.
                            count = null;

                            // Each part still checked at the end is marked red, including the last
                            // part, which the tick loop never checks.
                            for (int i = 0; i < check_part.length; i++) {
                                if (check_part[i].isChecked()) {
                                    tv_part[i].setTextColor(Color.RED);
                                }
                            }

                            // The final vibration and sound depend on pref_all, while the per-part
                            // alerts in onTick depend on pref_part.
                            if(pref_all) {
                                if(pref_vib)
                                    startVib();
                                if(pref_bell)
                                    sp.play(s_finish, 1f, 1f, 0, 0, 1f);
                            }
                        }
                    };
                    count.start();

                    // setCheck_Enable gets false while a run is going and true whenever it pauses,
                    // ends or is reset.
                    setCheck_Enable(check_part, false);
                    bCheckStart = true;
                    img_start.setText("PAUSE");
                    setStateChangeText("Playing");
                } else {
                    // pause
                    setCheck_Enable(check_part, true);
                    // Pause leaves count cancelled but non-null, and that is what routes the next
                    // START to the resume branch.
                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }
            } else {
                // iAlarm is rebuilt from part_time only on a fresh start, so a resume keeps the
                // alarms of the run it continues.
                iAlarm = setAlarmTime(part_time);
                // Same tick and finish handling as the resume timer, but counting down from the
                // full time.
                count = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        lpause = millisUntilFinished;
                        text_timer.setText(timeFormat(lpause));

                        for (int i = 0; i < tv_part.length - 1; i++) {
                            if (millisUntilFinished / 1000 == iAlarm[i] * 60) {
                                tv_part[i].setTextColor(Color.RED);
                                if (pref_part) {
                                    if (pref_vib)
                                        startVib();
                                    if (pref_bell)
                                        sp.play(s_finish, 1f, 1f, 0, 0, 1f);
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
                        count = null;

                        for (int i = 0; i < check_part.length; i++) {
                            if (check_part[i].isChecked()) {
                                tv_part[i].setTextColor(Color.RED);
                            }
                        }

                        if(pref_all) {
                            if(pref_vib)
                                startVib();
                            if(pref_bell)
                                sp.play(s_finish, 1f, 1f, 0, 0, 1f);
                        }
                    }
                };

                // The display is set one second below time before the first tick. For example,
                // time 1800000 is shown as the format of 1799000.
                text_timer.setText(timeFormat(time - 1000));
                count.start();
                setCheck_Enable(check_part, false);
                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");
            }
        } else if(view == img_reset) {
            reset();
        } else {
            // Minutes can be edited only while no run exists, active or paused. The tag passed
            // here must match the one tested in onActivityResult.
            if(count == null && view == tv_part[0])
                startNumberPicker("언어논리", iResult_time[0]);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // super runs first. Then the index of the box that changed decides which part_time slot is
        // updated.
        super.onCheckedChanged(compoundButton, isChecked);

        for(int i=0; i<check_part.length; i++) {
            if(compoundButton == check_part[i]) {
                if(check_part[i].isChecked()) {
                    // Checking restores the part's picked minutes and unchecking zeroes them.
                    // Either way the whole array goes to setCheckedTime.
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

        // The settings result carries four flags, each defaulting to true when its extra is
        // absent, and an int array of minutes under part.
        if(requestCode == GET_CODE) {
            if(resultCode == RESULT_OK) {
                if(data != null) {
                    // 결과값 추출
                    pref_all = data.getBooleanExtra("check_all",true);
                    pref_part = data.getBooleanExtra("check_part", true);
                    pref_bell = data.getBooleanExtra("check_bell", true);
                    pref_vib = data.getBooleanExtra("check_vib", true);

                    // The returned array replaces iResult_time and needs at least tv_part.length
                    // entries. A missing extra gives null, and the loop below then throws.
                    iResult_time = data.getIntArrayExtra("part");
                    for (int i = 0; i < tv_part.length; i++) {
                        tv_part[i].setText(iResult_time[i] + "분");
                        part_time[i] = iResult_time[i];
                    }
                    // Every part is copied into part_time regardless of its checkbox. reset then
                    // re-checks all boxes and reloads time from lstart.
                    setCheckedTimeStart(part_time);

                    reset();
                }
            }
        } else if(requestCode == CODE_NUMBER_PICKER) {
            if(resultCode == RESULT_OK) {
                // data is not null-checked, and a missing tag would throw on equals. An unknown
                // tag leaves iResult_time unchanged but still refreshes the labels below.
                if(data.getStringExtra("key_number_tag").equals("언어논리")) {
                    // Falls back to the current minutes when the extra is absent.
                    iResult_time[0] = data.getIntExtra("key_number_set", iResult_time[0]);
                }

                // UI에 반영
                for (int i = 0; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i] + "분");
                    // Only a checked part is copied back into part_time; lstart gets all parts.
                    part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                }

                // strtTime 설정
                setCheckedTimeStart(iResult_time);
                setCheckedTime(part_time);
            }
        }
    }

    // 설정 로딩
    public void loadPreference() {
        // Each alert flag defaults to true when pref holds no value for it.
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);
        // The first part's minutes are set to 30 here rather than read from pref. The settings and
        // picker results in onActivityResult overwrite this value.
        iResult_time[0] = 30;
        for(int i=0; i<tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i] + "분");
            part_time[i] = iResult_time[i];
        }
    }

    // 타이머 리셋
    public void reset() {
        // Cancelling alone would leave count non-null and send the next START to resume, so count
        // is cleared as well.
        if(count != null)
            count.cancel();

        count = null;
        img_start.setText("START");
        setStateChangeText("");

        bCheckStart = false;

        // time is reloaded from lstart, narrowed to int, and shown at once.
        time = (int) lstart;
        text_timer.setText(timeFormat(time));

        setCheck_Enable(check_part, true);
        // All parts become checked again, and the red markers from the last run are cleared below.
        setChecked(check_part, true);

        for(TextView textView : tv_part) {
            textView.setTextColor(Color.BLACK);
        }
    }
}
