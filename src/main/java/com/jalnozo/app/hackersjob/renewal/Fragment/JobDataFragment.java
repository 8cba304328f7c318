/*
 * Shows four image buttons. One opens the timer selection screen, and the other three open
 * WebViewActivity, each with a different category extra. One instance can be cached in a static
 * field through getInstance, which keeps the context and application from the first call. Each
 * time the view is created, it logs a Firebase select_content event. As an
 * EventDownFragmentCallback it ignores login and logout and never consumes the back press.
 */
package com.jalnozo.app.hackersjob.renewal.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.renewal.TimerSelectActivity;
import com.jalnozo.app.hackersjob.renewal.WebViewActivity;

public class JobDataFragment extends Fragment implements EventDownFragmentCallback{
    private String TAG = "JobDataFragment";

    public HackersJobApplication mHapp;
    public Context mContext;
    private ImageButton ib_timer;
    private ImageButton ib_sisa;
    private ImageButton ib_hanja;
    private ImageButton ib_tesat;
    private static JobDataFragment jobDataFragment = null;
    /**
     * No-argument constructor used when the framework recreates the fragment; it leaves mContext
     * and mHapp null.
     */
    public JobDataFragment(){
    }
    public JobDataFragment(Context mContext,HackersJobApplication application){
        this.mContext = mContext;
        mHapp = application;
    }
    /**
     * Creates the static instance only on the first call. Later calls return that same object and
     * discard their own context and application, so the first caller's values stick.
     */
    public static JobDataFragment getInstance(Context mContext,HackersJobApplication application){
        if(jobDataFragment == null){
            jobDataFragment = new JobDataFragment(mContext, application);
        }
        return jobDataFragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_data, container, false);
        ib_timer = (ImageButton) view.findViewById(R.id.ib_timer);
        ib_timer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Starts through the activity with FLAG_ACTIVITY_NEW_TASK, unlike the three web
                // buttons below, which start through the fragment without extra flags.
                Intent intent = new Intent(getActivity(), TimerSelectActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });

        ib_sisa = (ImageButton) view.findViewById(R.id.ib_sisa);
        ib_sisa.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The three web buttons build the same intent and differ only in the KEY_CATEGORY
                // value passed here.
                intent.putExtra(WebViewActivity.KEY_CATEGORY, WebViewActivity.CATEGORY_DAILY_CURRENT_EVENT);
                startActivity(intent);
            }
        });

        ib_hanja = (ImageButton) view.findViewById(R.id.ib_hanja);
        ib_hanja.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.KEY_CATEGORY, WebViewActivity.CATEGORY_DAILY_CHINESE_CHARACTER);
                startActivity(intent);
            }
        });

        ib_tesat = (ImageButton) view.findViewById(R.id.ib_tesat);
        ib_tesat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.KEY_CATEGORY, WebViewActivity.CATEGORY_DAILY_TESAT);
                startActivity(intent);
            }
        });

        // Runs on every onCreateView, so the event is logged again whenever the view is rebuilt,
        // for example after the fragment returns from the back stack.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        if(firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("page", "취업자료");
            firebaseAnalytics.logEvent("select_content", params);
        }

        return view;
    }

    /**
     * Exposes this fragment through the callback type, so a host can forward events without
     * knowing the concrete class.
     */
    public EventDownFragmentCallback getEventDownFragment(){
        return this;
    }

    /**
     * Login and logout are ignored by this fragment.
     */
    @Override public void onLogIn() {
    }
    @Override public void onLogOut() {
    }
    /**
     * Returning false tells the caller the back press was not handled here, so the caller must
     * handle it.
     */
    @Override public boolean onBack() {
        return false;
    }
}
