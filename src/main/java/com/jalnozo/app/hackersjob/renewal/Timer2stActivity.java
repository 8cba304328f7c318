/*
 * Runs a four-part countdown timer in which each part has a minute count, and a checkbox includes
 * that part in the total or leaves it out. START counts the checked total down with one
 * CountDownTimer. onCreate builds the part arrays, loads the alarm flags and default minutes, then
 * checks every box. onCheckedChanged and onActivityResult keep part_time (the minutes of checked
 * parts, zero for unchecked ones) in step with iResult_time (each part's minutes) and pass both to
 * the base class. onClick moves the shared count/bCheckStart pair through new start, pause, resume
 * and end, and reset returns it to idle.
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

public class Timer2stActivity extends BaseTimerActivity {
    /**
     * Sets the length of part_time, check_part, tv_part and iResult_time, so it must match the
     * four label and checkbox lookups and the four picker tags handled below.
     */
    private int itemCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_2);

        // Logs a SELECT_CONTENT event carrying this timer's page title, and the retention call is
        // made only inside the same non-null check.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if(mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list2));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            IgawAdbrix.retention(getString(R.string.timer_list2));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar has to be installed as the action bar before the getSupportActionBar calls
        // on the next lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The arrays are sized before any lookup so that the index-based code below,
        // loadPreference included, can fill them.
        part_time = new int[itemCount];
        check_part = new CheckBox[itemCount];
        tv_part = new TextView[itemCount];
        iResult_time = new int[itemCount];

        //파트 TEXTVIEW 등록
        tv_part[0] = (TextView) findViewById(R.id.text_lc);
        tv_part[1] = (TextView) findViewById(R.id.text_part5);
        tv_part[2] = (TextView) findViewById(R.id.text_part6);
        tv_part[3] = (TextView) findViewById(R.id.text_part7);

        // Labels are clickable so onClick can open the minute picker for the matching part; they
        // are found before loadPreference because it writes their text.
        for (TextView t : tv_part)
            t.setOnClickListener(this);

        //프리퍼런스 불러오기
        loadPreference();

        //초기 시간 설정
        setCheckedTimeStart(part_time);

        //체크박스 등록
        check_part[0] = (CheckBox) findViewById(R.id.check_lc);
        check_part[1] = (CheckBox) findViewById(R.id.check_part5);
        check_part[2] = (CheckBox) findViewById(R.id.check_part6);
        check_part[3] = (CheckBox) findViewById(R.id.check_part7);

        // Listeners are attached before setChecked below, so a box that changes state there goes
        // through onCheckedChanged, with tv_part and iResult_time already filled.
        for (CheckBox c : check_part)
            c.setOnCheckedChangeListener(this);

        //체크박스 전체 선택
        setChecked(check_part, true);

        //버튼 등록
        img_start = (Button) findViewById(R.id.img_timer_start);
        img_reset = (Button) findViewById(R.id.img_timer_reset);

        //버튼 리스너 설정
        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);
        tv_state = (TextView) findViewById(R.id.tv_state);
        setStateChangeText("");
    }

    @Override
    public void onClick(View v) {

        // START has three outcomes: a null count starts a new run, a live count with bCheckStart
        // true pauses, and a live count with bCheckStart false resumes from lpause.
        if (v == img_start) {

            // Red highlights from an earlier run or alarm are cleared on every press, including
            // pause and resume.
            for (TextView t : tv_part)
                t.setTextColor(Color.BLACK);

            //0이면 그냥 빠져나감
            if (time == 0)
                return;

            // count stays non-null both while running and while paused, and it is cancelled first
            // in either case, so a pause just stops the ticks and keeps lpause for the resume.
            if (count != null) {

                count.cancel();

                // Paused case: a fresh CountDownTimer is built from the saved lpause, and iAlarm
                // is reused from the run's new start rather than recomputed.
                if (bCheckStart == false) {

                    //잔여시간 부터 재시작 할수 있게

                    count = new CountDownTimer(lpause, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            //잔여시간 저장
                            lpause = millisUntilFinished;

                            //타이머 텍스트 재생 변경
                            text_timer.setText(timeFormat(lpause));

                            //파트마다 초치고 알람울리는 부분
                            for (int i = 0; i < (tv_part.length - 1); i++) {

                                // Integer division turns the remaining ms into whole seconds, so
                                // with iAlarm[i] = 45 the part fires on a tick whose remaining
                                // time is between 2,700,000 and 2,700,999 ms. The loop stops one
                                // short of the last part, which is turned red only by onFinish.
                                if (millisUntilFinished / 1000 == iAlarm[i] * 60) {

                                    tv_part[i].setTextColor(Color.RED);

                                    // The red label is set in every case, while pref_part gates
                                    // only the per-part vibration and sound.
                                    if (pref_part) {
                                        if (pref_vib)
                                            startVib();
                                        if (pref_bell)
                                            sp.play(s_finish, 1, 1, 0, 0, 1);
                                    }
                                }
                            }
                        }//onTick

                        @Override
                        public void onFinish() {
                            // When the run ends the checkboxes are re-enabled and every checked
                            // part turns red, and the final vibration and sound depend on pref_all
                            // rather than pref_part.
                            text_timer.setText(timeFormat(0));
                            setCheck_Enable(check_part, true);
                            img_start.setText("START");
                            setStateChangeText("End");

                            count = null; //이거 안하면 다시 시작이 안됨. 재사용 되지 않도록.

                            for (int i = 0; i < check_part.length; i++) {
                                if (check_part[i].isChecked())
                                    tv_part[i].setTextColor(Color.RED);
                            }

                            //알람과 진동
                            if (pref_all) {
                                if (pref_vib)
                                    startVib();
                                if (pref_bell)
                                    sp.play(s_finish, 1, 1, 0, 0, 1);
                            }
                        }
                    };

                    // State is updated after start, so the button reads PAUSE and the checkboxes
                    // cannot change the total during the run.
                    count.start();
                    setCheck_Enable(check_part, false);
                    bCheckStart = true;
                    img_start.setText("PAUSE");
                    setStateChangeText("Playing");
                } else {
                    // Pause: the timer was already cancelled above and count stays non-null, so
                    // the next press resumes and part labels stay closed to the picker, though the
                    // checkboxes are enabled again.
                    setCheck_Enable(check_part, true);
                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }
            } else {
                //신규 시작
                iAlarm = setAlarmTime(part_time);
                // A new run computes iAlarm from the current part_time and counts the full time
                // down in one-second ticks.
                count = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        //잔여시간 저장
                        lpause = millisUntilFinished;
                        //타이머 텍스트 변경
                        text_timer.setText(timeFormat(lpause));

                        // Same per-part check as in the resume timer, against the iAlarm computed
                        // for this run.
                        for (int i = 0; i < (tv_part.length - 1); i++) {
                            if (millisUntilFinished / 1000 == iAlarm[i] * 60) {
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

                    @Override
                    public void onFinish() {
                        text_timer.setText(timeFormat(0));
                        setCheck_Enable(check_part, true);
                        img_start.setText("START");
                        setStateChangeText("End");

                        // Besides allowing a fresh start, a null count lets part-label clicks
                        // reach the number picker again.
                        count = null; //이거 안하면 다시 시작이 안됨. 재사용 되지 않도록.

                        for (int i = 0; i < check_part.length; i++) {
                            if (check_part[i].isChecked())
                                tv_part[i].setTextColor(Color.RED);
                        }

                        if (pref_all) {
                            if (pref_vib)
                                startVib();
                            if (pref_bell)
                                sp.play(s_finish, 1, 1, 0, 0, 1);
                        }
                    }
                };

                // The display starts one second below the total (3,600,000 ms is shown as
                // 3,599,000) until the first tick writes lpause.
                text_timer.setText(timeFormat(time - 1000));
                count.start();
                setCheck_Enable(check_part, false);
                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");
            }
        } else if (v == img_reset) {
            // Reset works in any state, cancelling a run or dropping a pause.
            reset();
        } else if (count == null && v == tv_part[0]) {
            // Labels open the picker only while count is null, so minutes cannot be edited during
            // a run or a pause; the tag string sent here is matched again in onActivityResult to
            // choose the index.
            startNumberPicker("언어논리", iResult_time[0]);
        } else if (count == null && v == tv_part[1]) {
            startNumberPicker("수리논리", iResult_time[1]);
        } else if (count == null && v == tv_part[2]) {
            startNumberPicker("추리", iResult_time[2]);
        } else if (count == null && v == tv_part[3]) {
            startNumberPicker("시각적사고", iResult_time[3]);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        for (int i = 0; i < check_part.length; i++) {

            // Only the box that fired is handled, and the loop then breaks.
            if (buttonView != check_part[i])
                continue;
            // Checking restores the part's stored minutes, and unchecking zeroes the part and
            // clears its red colour; either way the whole part_time array goes to setCheckedTime,
            // so 30,15,35,20 with the third box unchecked becomes 30,15,0,20.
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

        // A GET_CODE result replaces all four alarm flags, each defaulting to true when its extra
        // is absent.
        if (requestCode == GET_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                pref_all = data.getBooleanExtra("check_all", true);
                pref_part = data.getBooleanExtra("check_part", true);
                pref_bell = data.getBooleanExtra("check_bell", true);
                pref_vib = data.getBooleanExtra("check_vib", true);

                // The returned array replaces iResult_time outright and must hold at least
                // tv_part.length entries. part_time and lstart take the new minutes.
                iResult_time = data.getIntArrayExtra("part");

                for (int i = 0; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i] + "분");
                    part_time[i] = iResult_time[i];
                }
                setCheckedTimeStart(part_time);

                // reset runs after the new minutes are stored, so time is reloaded from lstart and
                // every box is checked again.
                reset();
            }
        } else if (requestCode == CODE_NUMBER_PICKER) {
            // A picker result changes one part's minutes: the tag selects the index, and the
            // current value is the default when the number extra is missing.
            if (resultCode == Activity.RESULT_OK) {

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

                // Every label is redrawn, and part_time keeps zero for unchecked parts so the
                // total still leaves them out.
                for (int i = 0; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i] + "분");
                    part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                }

                // setCheckedTimeStart receives every part's minutes regardless of the boxes, while
                // setCheckedTime receives only the checked ones; with 30,15,35,20 and part two
                // unchecked, they get 30,15,35,20 and 30,0,35,20.
                setCheckedTimeStart(iResult_time);
                setCheckedTime(part_time);
            }
        }
    }

    /********************************
     * 기능 :
     * 1.환경설정값 읽기
     */
    public void loadPreference() {

        // Only the four alarm flags are read from pref, each true when unset, while the part
        // minutes below are fixed values.
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);

        // Fixed starting minutes of 30, 15, 35 and 20, 100 in all, which a picker or GET_CODE
        // result can later change.
        iResult_time[0] = 30;
        iResult_time[1] = 15;
        iResult_time[2] = 35;
        iResult_time[3] = 20;

        // Each label shows its minutes and every part starts out counted, matching the all-checked
        // state set in onCreate.
        for (int i = 0; i < tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i] + "분");
            part_time[i] = iResult_time[i];
        }
    }

    /**** reset() ****
     * 기능 :
     * 1.타이머,플레그 등 리셋
     */
    public void reset() {
        // A live timer has to be cancelled before count is dropped, or its ticks would keep
        // updating the screen.
        if (count != null) {
            count.cancel();
        }

        count = null;
        img_start.setText("START");
        setStateChangeText("");
        bCheckStart = false;
        // time is reloaded from lstart, so the display returns to the full starting value rather
        // than a paused remainder.
        time = (int) lstart;
        text_timer.setText(timeFormat(time));
        setCheck_Enable(check_part, true);
        // Every box is made editable and checked again, as in onCreate.
        setChecked(check_part, true);

        for (TextView t : tv_part)
            t.setTextColor(Color.BLACK);
    }
}
