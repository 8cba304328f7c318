/*
 * Runs a four-part countdown screen in which each part has a minute label and a checkbox, and the
 * minutes of the checked parts feed the start total and alarm points kept in the base class.
 * onCreate wires the views, loads the default minutes and checks every box. onClick moves one
 * CountDownTimer between running, paused and resumed, and opens a number picker for a part only
 * while no timer object exists. Results from the settings screen replace the alarm flags and
 * minutes and then reset the screen, while results from the picker change one part's minutes.
 * count is null only before the first start, after the end and after reset; while paused it stays
 * set, which blocks the picker and makes the next press resume.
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

public class Timer17stActivity extends BaseTimerActivity{

    /**
     * Sizes every per-part array below, so it must equal the number of label and checkbox views
     * looked up in onCreate, which is four here.
     */
    private int itemCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_17);

        // Runs on every creation of the screen: it logs a SELECT_CONTENT event with the page title
        // and reports retention under the same title.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", getString(R.string.timer_list17));
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            IgawAdbrix.retention(getString(R.string.timer_list17));
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.timer_list17);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The arrays are allocated before any lookup because loadPreference writes into tv_part,
        // part_time and iResult_time.
        part_time = new int[itemCount];
        check_part = new CheckBox[itemCount];
        tv_part = new TextView[itemCount];

        iResult_time = new int[itemCount];

        // 이벤트를 설정합니다.
        tv_part[0] = findViewById(R.id.text_lc);
        tv_part[1] = findViewById(R.id.text_part2);
        tv_part[2] = findViewById(R.id.text_part3);
        tv_part[3] = findViewById(R.id.text_part4);
        // One listener serves all labels; onClick tells them apart by object identity.
        for(TextView tv_item : tv_part) tv_item.setOnClickListener(this);

        // Must come after the label lookups, since it sets their text, and before
        // setCheckedTimeStart, since it fills part_time with the default minutes.
        loadPreference();

        setCheckedTimeStart(part_time);

        check_part[0] = this.findViewById(R.id.check_lc);
        check_part[1] = this.findViewById(R.id.check_part2);
        check_part[2] = this.findViewById(R.id.check_part3);
        check_part[3] = this.findViewById(R.id.check_part4);
        // The listeners are attached before setChecked, so any state change it causes goes through
        // onCheckedChanged.
        for(CheckBox check_item : check_part) check_item.setOnCheckedChangeListener(this);

        setChecked(check_part, true); // 전체 Check True

        img_start = findViewById(R.id.img_timer_start);
        img_reset = findViewById(R.id.img_timer_reset);
        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);

        tv_state = findViewById(R.id.tv_state);
        setStateChangeText("");
    }

    @Override
    public void onClick(View v) {

        if(v == img_start){
            // START/PAUSE 버튼이 눌리면 수행됩니다.
            for(TextView tv : tv_part) tv.setTextColor(Color.BLACK);
            // With no time left a press does nothing more; the labels have already been set back
            // to black.
            if(time == 0) return;

            // A non-null count means running or paused. It is cancelled first in both cases: when
            // running that cancel is the pause, and when paused it drops the stopped timer before
            // a new one replaces it.
            if(count != null) {
                count.cancel();
                // bCheckStart false means paused, so a fresh timer resumes from lpause, the
                // remaining milliseconds stored by the last onTick.
                if(bCheckStart == false) {
                        // These callbacks repeat the ones of the fresh-start timer further down,
                        // so any change must be made in both.
                        count = new CountDownTimer(lpause, 1000) {
                            public void onFinish() {
                                text_timer.setText(timeFormat(0));
                                setCheck_Enable(check_part, true);
                                img_start.setText("START");
                                setStateChangeText("End");
                                // Clearing count makes the next START press begin afresh from time
                                // and lets the labels open the picker again.
                                count = null;
                                for(int i = 0; i < check_part.length; i++) {
                                    if(check_part[i].isChecked() == true) tv_part[i].setTextColor(Color.RED);
                                }
                                // The finish alarm is gated by pref_all first, then vibration and
                                // sound are each switched by their own flag.
                                if(pref_all == true) {
                                    if(pref_vib == true) startVib();
                                    if(pref_bell == true) sp.play(s_finish, 1, 1, 0, 0, 1);
                                }
                            }

                            public void onTick(long millisUntilFinished) {
                                // 카운트될 때 표현합니다.
                                lpause = millisUntilFinished;
                                text_timer.setText(timeFormat(lpause));

                                // The loop stops before the last part, so that part never gets a
                                // tick alarm; it only turns red in onFinish.
                                for(int i = 0; i < (tv_part.length - 1); i++) {
                                    // iAlarm is in minutes of remaining time, and
                                    // millisUntilFinished/1000 truncates to whole seconds. For
                                    // example, iAlarm[i] = 220 matches when 13,200 s remain.
                                    if(millisUntilFinished/1000 == iAlarm[i] * 60) {
                                        tv_part[i].setTextColor(Color.RED);
                                        if(pref_part == true) {
                                            if(pref_vib == true) startVib();
                                            if(pref_bell == true) sp.play(s_finish, 1, 1, 0, 0, 1);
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
                    // This is the pause branch: the timer was already cancelled above, and count
                    // stays non-null so the next press resumes from lpause and the picker stays
                    // blocked.
                    setCheck_Enable(check_part, true);
                    bCheckStart = false;
                    img_start.setText("START");
                    setStateChangeText("Pause");
                }
            } else {
                // Alarm points are computed only on a fresh start, from part_time as it is at that
                // moment; a resume reuses the previous iAlarm.
                iAlarm = setAlarmTime(part_time);
                
                count = new CountDownTimer(time, 1000) { // 한번 발생마다 1초씩 감소합니다.
                    public void onFinish() {
                        text_timer.setText(timeFormat(0));
                        setCheck_Enable(check_part, true);
                        img_start.setText("START");
                        setStateChangeText("End");
                        count = null;
                        for(int i = 0; i < check_part.length; i++) {
                            if(check_part[i].isChecked() == true) tv_part[i].setTextColor(Color.RED);
                        }
                        if(pref_all == true) {
                            if(pref_vib == true) startVib();
                            if(pref_bell == true) sp.play(s_finish, 1, 1, 0, 0, 1);
                        }
                    }

                    public void onTick(long millisUntilFinished) {
                        // 카운트될 때 표현합니다.
                        lpause = millisUntilFinished;
                        text_timer.setText(timeFormat(lpause));

                        for(int i = 0; i < (tv_part.length - 1); i++) {
                            // The comparison runs on every one-second tick, so a part fires at
                            // most once per run, on the tick whose truncated seconds equal its
                            // point.
                            if(millisUntilFinished/1000 == iAlarm[i] * 60) {
                                tv_part[i].setTextColor(Color.RED);
                                if(pref_part == true) {
                                    if(pref_vib == true) startVib();
                                    if(pref_bell == true) sp.play(s_finish, 1, 1, 0, 0, 1);
                                }
                            }
                        }
                    }
                };
                // Shows one second less at once, for example 16,800,000 ms is shown as 16,799,000
                // ms.
                text_timer.setText(timeFormat(time - 1000));
                count.start();
                setCheck_Enable(check_part, false);
                bCheckStart = true;
                img_start.setText("PAUSE");
                setStateChangeText("Playing");
            }
        } else if(v == img_reset) {
            reset();
        } else {
            // The picker opens only while count is null, so not while running or paused. These tag
            // strings must match the ones tested in onActivityResult.
            if(count == null && v == tv_part[0]) {
                startNumberPicker("언어논리", iResult_time[0]);
            } else if(count == null && v == tv_part[1]) {
                startNumberPicker("수리논리", iResult_time[1]);
            } else if(count == null && v == tv_part[2]) {
                startNumberPicker("추리", iResult_time[2]);
            } else if(count == null && v == tv_part[3]) {
                startNumberPicker("시각적사고", iResult_time[3]);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        super.onCheckedChanged(compoundButton, isChecked);

        // The toggled box is found by identity. Unchecking zeroes that part's minutes and clears
        // its red mark, while checking restores the minutes from iResult_time.
        for(int i = 0; i < check_part.length; i++) {
            if(compoundButton == check_part[i]) {
                if(check_part[i].isChecked()) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For the settings result, a missing flag defaults to true.
        if(requestCode == GET_CODE) {
            if(resultCode == RESULT_OK && intent != null) {
                pref_all = intent.getBooleanExtra("check_all", true);
                pref_part = intent.getBooleanExtra("check_part", true);
                pref_bell = intent.getBooleanExtra("check_bell", true);
                pref_vib = intent.getBooleanExtra("check_vib", true);

                // The array is replaced wholesale and must hold at least four entries, or the loop
                // throws ArrayIndexOutOfBoundsException. Every part_time is refilled whatever the
                // checkbox state, because reset then checks all boxes again.
                iResult_time = intent.getIntArrayExtra("part");
                for(int i = 0; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i] + "분");
                    part_time[i] = iResult_time[i];
                }
                setCheckedTimeStart(part_time);

                reset();
            }
        } else if(requestCode == CODE_NUMBER_PICKER) {
            if(resultCode == RESULT_OK) {
                // The tag picks the index to update; an unknown tag changes nothing, but the loop
                // still refreshes every label. getIntExtra falls back to the current value.
                String tag = intent.getStringExtra("key_number_tag");
                if(tag.equals("언어논리")) iResult_time[0] = intent.getIntExtra("key_number_set", iResult_time[0]);
                if(tag.equals("수리논리")) iResult_time[1] = intent.getIntExtra("key_number_set", iResult_time[1]);
                if(tag.equals("추리")) iResult_time[2] = intent.getIntExtra("key_number_set", iResult_time[2]);
                if(tag.equals("시각적사고")) iResult_time[3] = intent.getIntExtra("key_number_set", iResult_time[3]);

                // Checked parts' part_time entries are refreshed from iResult_time; unchecked
                // ones stay 0. lstart gets the total of all parts, which reset restores.
                for(int i = 0; i < tv_part.length; i++) {
                    tv_part[i].setText(iResult_time[i] + "분");
                    part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
                }
                setCheckedTimeStart(iResult_time);
                setCheckedTime(part_time);
            }
        }
    }

    // 저장된 Preferences를 Load합니다.
    public void loadPreference() {
        // Each flag defaults to true when nothing has been saved.
        pref_all = pref.getBoolean("check_all", true);
        pref_part = pref.getBoolean("check_part", true);
        pref_bell = pref.getBoolean("check_bell", true);
        pref_vib = pref.getBoolean("check_vib", true);

        // The minutes are fixed here rather than read from pref: 60, 60, 70 and 90, or 280 in
        // total.
        iResult_time[0] = 60;
        iResult_time[1] = 60;
        iResult_time[2] = 70;
        iResult_time[3] = 90;

        for(int i = 0; i < tv_part.length; i++) {
            tv_part[i].setText(iResult_time[i] + "분");
            part_time[i] = iResult_time[i];
        }
    }

    // SET RESET
    public void reset() {
        // The timer is cancelled before its reference is dropped so that the old timer's callbacks
        // stop updating the screen.
        if(count != null) count.cancel();
        count = null;
        img_start.setText("START");
        setStateChangeText("");

        bCheckStart = false;
        // time is reloaded from lstart and narrowed from long to int.
        time = (int)lstart;
        text_timer.setText(timeFormat(time));
        setCheck_Enable(check_part, true);
        setChecked(check_part, true); // 전체 Check True
        
        // This clears the red marks left by alarms or by onFinish.
        for(TextView tv : tv_part) tv.setTextColor(Color.BLACK);
    }
}
