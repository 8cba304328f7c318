/*
 * A screen for choosing a whole number from 1 to 60, with minus and plus buttons or by typing,
 * which returns the number to whoever started it. The caller passes a title tag and a starting
 * value in the intent; the value defaults to 1. Pressing OK sends back the current numberSet with
 * the same tag as RESULT_OK. numberSet is the one value everything keys off: the buttons change it
 * and write it into the text field, and the text watcher reads it back from whatever is typed,
 * clamping it and rewriting the field when needed.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalnozo.app.hackersjob.R;

public class NumberPickerActivity extends Activity implements View.OnClickListener {

    public static final String KEY_NUMBER_TAG = "key_number_tag";
    public static final String KEY_NUMBER_SET = "key_number_set";

    TextView tv_title;
    NumberPicker np_time;
    Button bt_ok, bt_m, bt_p;
    EditText et_time;

    String numberTag;
    int numberSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.number_picker);

        numberTag = getIntent().getStringExtra(KEY_NUMBER_TAG);
        numberSet = getIntent().getIntExtra(KEY_NUMBER_SET, 1);  //min 1,  max 60

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(numberTag);

        bt_m = (Button) findViewById(R.id.bt_m);
        bt_p = (Button) findViewById(R.id.bt_p);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_m.setOnClickListener(this);
        bt_p.setOnClickListener(this);
        bt_ok.setOnClickListener(this);

        et_time = (EditText) findViewById(R.id.et_time);
        et_time.setText(String.valueOf(numberSet));
        et_time.setSelection(et_time.length());
        et_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if("".equals(s.toString())) numberSet = 1;                                  //빈문자열인 경우, 1로 설정
                else if(start == 0 && "0".equals(s.toString())) {      //시작이 0인 경우, 0이후 문자가 입력될리 없으므로 1로 초기화.
                    // Rewriting "0" to "1" runs this watcher again with "1", which then takes the
                    // last branch.
                    numberSet = 1;
                    et_time.setText(String.valueOf(numberSet));
                    et_time.setSelection(et_time.length());
                }
                else if(!s.toString().equals(String.valueOf(numberSet)) && Double.valueOf(s.toString()) >= 60 ) {    //버튼이 넣은 값이 아니면서 MAX 이상 입력인 경우 (int를 넘는 긴 숫자 포함)
                    numberSet = 60;
                    et_time.setText(String.valueOf(numberSet));
                    et_time.setSelection(et_time.length());
                }
                else numberSet = Integer.valueOf(s.toString());  // MIN~MAX
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }
            @Override
            public void afterTextChanged(Editable s) {                                                        }
        });

        et_time.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String curStr = et_time.getText().toString();
                    // For empty text the watcher already set numberSet to 1 but left the field
                    // blank; this puts the 1 on screen when the user presses Done.
                    if (curStr.equals("")) {
                        numberSet = 1;
                        et_time.setText(String.valueOf(numberSet));
                        et_time.setSelection(et_time.length());
                    }
                }
                return false;  //editor의 OK,Compleate, Search 버튼을 처리하기위한 액션 처리
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Minus and plus step by one and clamp to the range; for example, plus at 60 gives 61,
        // which is clamped back to 60. Writing the new value into the field runs the text watcher,
        // which parses the same number again because it equals numberSet.
        if (v == bt_ok) {
            Intent intent = new Intent();
            intent.putExtra(KEY_NUMBER_SET, numberSet);
            intent.putExtra(KEY_NUMBER_TAG, numberTag);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (v == bt_m) {
                numberSet--;
                if(numberSet <= 1) numberSet = 1;
            } else if (v == bt_p) {
                numberSet++;
                if(numberSet >= 60) numberSet = 60;
            }
            et_time.setText(String.valueOf(numberSet));
            et_time.setSelection(et_time.length());
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are dropped only at that API level; every other level passes them
        // to the normal handling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {   //API 26, OREO에서만 해당 처리 진행.
            return;
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}
