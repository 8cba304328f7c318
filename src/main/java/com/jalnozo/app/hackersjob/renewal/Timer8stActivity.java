/*
 * Runs a three-part countdown timer screen. onCreate wires the part labels, check boxes and start
 * and reset buttons to this activity as listener, seeds each part's minutes and passes the
 * per-part totals to base-class helpers. The start button moves one CountDownTimer through a fresh
 * run, a pause and a resume from lpause. Each tick compares the whole seconds left against iAlarm
 * to turn a part red and, if enabled, vibrate or ring, and onFinish marks every checked part.
 * Results from the settings screen and the number picker rewrite iResult_time and part_time and go
 * back through the same helpers.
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

public class Timer8stActivity extends BaseTimerActivity
{
	/**
	 * Number of parts; it sizes every per-part array built in onCreate and must match the count of
	 * labels and check boxes looked up there.
	 */
	private int itemCount = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.re_timer_8);
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		if (mFirebaseAnalytics!=null) {
			Bundle bundle = new Bundle();
			bundle.putString("page",getString(R.string.timer_list8));
			mFirebaseAnalytics.logEvent("select_content",bundle);
			IgawAdbrix.retention(getString(R.string.timer_list8));
		}
		
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.timer_list8);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The four arrays share index order: index i is the same part in part_time, check_part,
		// tv_part and iResult_time.
		part_time = new int[itemCount];
		check_part = new CheckBox[itemCount];
		tv_part = new TextView[itemCount];
		iResult_time = new int[itemCount];
		
		tv_part[0] = (TextView)findViewById(R.id.text_lc);
		tv_part[1] = (TextView)findViewById(R.id.text_part5);
		tv_part[2] = (TextView)findViewById(R.id.text_part6);
		for(TextView item : tv_part)
		{
			item.setOnClickListener(this);
		}
		
		// Must run after tv_part is filled, since it writes label text and both minute arrays;
		// check_part is still empty here, which loadPreference never reads.
		loadPreference();
		setCheckedTimeStart(part_time);
		
		check_part[0] = (CheckBox)findViewById(R.id.check_lc);
		check_part[1] = (CheckBox)findViewById(R.id.check_part5);
		check_part[2] = (CheckBox)findViewById(R.id.check_part6);
		for(CheckBox item : check_part)
		{
			item.setOnCheckedChangeListener(this);
		}
		setChecked(check_part,true);//모든 부분 체크표시 작업
		
		img_start = (Button)findViewById(R.id.img_timer_start);
		img_reset = (Button)findViewById(R.id.img_timer_reset);
		img_start.setOnClickListener(this);
		img_reset.setOnClickListener(this);
				
		tv_state = (TextView)findViewById(R.id.tv_state);
		setStateChangeText("");
	}

	@Override
	public void onClick(View v)
	{
		// The start button toggles three ways: with no timer it begins a fresh run of time ms,
		// with bCheckStart true it pauses, and with a paused timer it resumes from lpause.
		if(v == img_start)
		{
			for(TextView item : tv_part)
			{
				item.setTextColor(Color.BLACK);
			}
			// A zero total means nothing to count, so no timer starts; the labels are still set
			// back to black first.
			if(time == 0)	return;
			if(count != null)
			{
				// Cancelled in both branches; a pause leaves the cancelled timer in count, and
				// that non-null count with bCheckStart false is how a later press is recognised as
				// a resume.
				count.cancel();
				if(!bCheckStart)
				{
					//일시정지 상태에서 다시 시작
					count = new CountDownTimer(lpause,1000L)
					{
						@Override
						public void onTick(long millisUntilFinished)
						{
							lpause = millisUntilFinished;
							text_timer.setText(timeFormat(lpause));
							// The last part is never tested here; its end shows up through
							// onFinish. An alarm fires when the whole seconds left equal iAlarm[i]
							// minutes, e.g. a value of 70 matches any millisUntilFinished from
							// 4200000 to 4200999.
							for(int i=0; i<tv_part.length-1; i++)//알람시간을 가진 인자만큼
							{
								if(millisUntilFinished/1000 == iAlarm[i]*60)
								{
									tv_part[i].setTextColor(Color.RED);
									if(pref_part)
									{
										if(pref_vib)	startVib();
										if(pref_bell)	sp.play(s_finish, 1, 1, 0, 0, 1);
									}
								}
							}
						}
						@Override
						public void onFinish()
						{
							text_timer.setText(timeFormat(0));
							setCheck_Enable(check_part,true);
							img_start.setText("START");
							setStateChangeText("End");
							// Clearing count makes the next start a fresh run and lets the part
							// labels open the number picker again.
							count = null;
							for(int i=0; i<check_part.length; i++)
							{
								if(check_part[i].isChecked()) tv_part[i].setTextColor(Color.RED);
							}
							if(pref_all)
							{
								if(pref_vib)
									startVib();
								if(pref_bell)    sp.play(s_finish, 1, 1, 0, 0, 1);
							}
						}
					};
					count.start();
					setCheck_Enable(check_part,false);
					bCheckStart = !bCheckStart;
					img_start.setText("PAUSE");
					setStateChangeText("Playing");
				}
				else
				{
					//진행 중 일시정지
					setCheck_Enable(check_part,true);
					bCheckStart = !bCheckStart;
					img_start.setText("START");
					setStateChangeText("Pause");
				}
			}
			else
			{
				// Alarm minutes are taken from part_time only on a fresh start; a resume keeps
				// using the iAlarm computed here.
				iAlarm = setAlarmTime(part_time);
				count = new CountDownTimer(time,1000L)
				{
					@Override
					public void onTick(long millisUntilFinished)
					{
						lpause = millisUntilFinished;
						text_timer.setText(timeFormat(lpause));
						for(int i=0; i<tv_part.length-1; i++)//알람시간을 가진 인자만큼
						{
							if(millisUntilFinished/1000 == iAlarm[i]*60)
							{
								tv_part[i].setTextColor(Color.RED);
								if(pref_part)
								{
									if(pref_vib)	startVib();
									if(pref_bell)	sp.play(s_finish, 1, 1, 0, 0, 1);
								}
							}
						}
					}
					@Override
					public void onFinish()
					{
						text_timer.setText(timeFormat(0));
						setCheck_Enable(check_part,true);
						img_start.setText("START");
						setStateChangeText("End");
						count = null;
						for(int i=0; i<check_part.length; i++)
						{
							if(check_part[i].isChecked()) tv_part[i].setTextColor(Color.RED);
						}
						if(pref_all)
						{
							if(pref_vib)	startVib();
							if(pref_bell)	sp.play(s_finish, 1, 1, 0, 0, 1);
						}
					}
				};
				// Shows one second below time straight away, before the first tick updates the
				// display.
				text_timer.setText(timeFormat(time-1000));
				count.start();
				setCheck_Enable(check_part,false);
				bCheckStart = true;
				img_start.setText("PAUSE");
				setStateChangeText("Playing");
			}
		}
		else if(v == img_reset)
		{
			// Reset works in any state, including mid-run and paused.
			reset();
		}
		else if(count == null && v == tv_part[0])	startNumberPicker("언어논리",iResult_time[0]);
		else if(count == null && v == tv_part[1])	startNumberPicker("수리논리",iResult_time[1]);
		else if(count == null && v == tv_part[2])	startNumberPicker("추리",iResult_time[2]);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		super.onCheckedChanged(buttonView, isChecked);
		
		// Finds the index of the toggled box; checking restores the part's picked minutes,
		// unchecking sets it to 0 and clears its red mark, and either way the whole part_time
		// array goes to setCheckedTime.
		for(int i=0; i<check_part.length; i++)
		{
			if(buttonView == check_part[i])
			{
				if(check_part[i].isChecked())
				{
					//체크
					part_time[i] = iResult_time[i];
					setCheckedTime(part_time);
				}
				else
				{
					//체크 해제
					part_time[i] = 0;
					setCheckedTime(part_time);
					tv_part[i].setTextColor(Color.BLACK);
				}
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		if(requestCode == GET_CODE)
		{
			//세팅 종료
			if(resultCode == RESULT_OK && data!=null)
			{
				// Each flag defaults to true when its extra is missing; the returned part array
				// replaces iResult_time and must hold at least tv_part.length values for the loop
				// below.
				pref_all = data.getBooleanExtra("check_all", true);
				pref_part = data.getBooleanExtra("check_part", true);
				pref_bell = data.getBooleanExtra("check_bell", true);
				pref_vib = data.getBooleanExtra("check_vib", true);
				iResult_time = data.getIntArrayExtra("part");
				
				for(int i=0; i<tv_part.length; i++)
				{
					tv_part[i].setText(iResult_time[i]+"분");
					part_time[i] = iResult_time[i];
				}
				setCheckedTimeStart(part_time);
				// Runs after setCheckedTimeStart so the reset loads time from the start value just
				// derived from the new minutes.
				reset();
			}
		}
		else if(requestCode == CODE_NUMBER_PICKER)
		{
			//picker종료
			if(resultCode == RESULT_OK)
			{
				// The tag names the part the picked number belongs to; an unknown tag changes no
				// part but still refreshes every label below.
				String tag = data.getStringExtra("key_number_tag");
				if(tag.equals("언어논리"))
				{
					// getIntExtra falls back to the current value, so a result without
					// key_number_set leaves the part unchanged.
					iResult_time[0] = data.getIntExtra("key_number_set",iResult_time[0]);
				}
				else if(tag.equals("수리논리"))
				{
					iResult_time[1] = data.getIntExtra("key_number_set",iResult_time[1]);
				}
				else if(tag.equals("추리"))
				{
					iResult_time[2] = data.getIntExtra("key_number_set",iResult_time[2]);
				}
				
				// Only checked parts take their picked value into part_time. lstart still gets
				// the total of all parts, which reset restores.
				for(int i=0; i<tv_part.length; i++)
				{
					tv_part[i].setText(iResult_time[i]+"분");
					part_time[i] = check_part[i].isChecked() ? iResult_time[i] : 0;
				}
				setCheckedTimeStart(iResult_time);
				setCheckedTime(part_time);
			}
		}
	}
	
	/**
	 * Reads the four alarm flags from pref, each defaulting to true, then seeds fixed minutes per
	 * part and copies them into the labels and part_time, so with nothing changed both minute
	 * arrays start equal.
	 */
	public void loadPreference()
	{
		pref_all = pref.getBoolean("check_all",true);
		pref_part = pref.getBoolean("check_part",true);
		pref_bell = pref.getBoolean("check_bell",true);
		pref_vib = pref.getBoolean("check_vib",true);
		iResult_time[0] = 60;
		iResult_time[1] = 70;
		iResult_time[2] = 0;
		for(int i=0; i<tv_part.length; i++)
		{
			tv_part[i].setText(iResult_time[i]+"분");
			part_time[i] = iResult_time[i];
		}
	}
	
	/**
	 * Cancels any run and returns to idle: no timer, not running, time reloaded from lstart, check
	 * boxes enabled and all checked, labels black.
	 */
	public void reset()
	{
		if(count != null)
			count.cancel();
		
		count = null;
		img_start.setText("START");
		setStateChangeText("");
		bCheckStart = false;
		// The cast truncates lstart to int; time is both the value shown now and the length of the
		// next fresh run.
		time = (int) lstart;
		text_timer.setText(timeFormat(time));
		setCheck_Enable(check_part,true);
		setChecked(check_part,true);
		
		for(TextView item : tv_part)
		{
			item.setTextColor(Color.BLACK);
		}
	}
}
