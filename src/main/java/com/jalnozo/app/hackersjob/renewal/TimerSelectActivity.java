/*
 * Shows a menu of timer entries and opens a separate timer screen for whichever entry is tapped.
 * onCreate inflates the layout and sets up the toolbar with back-arrow navigation. It then records
 * a page view with Firebase and IGAWorks under the toolbar title. Finally it looks up each entry
 * row and attaches a click listener that starts that row's activity. onOptionsItemSelected closes
 * the screen when the back arrow is pressed.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnozo.app.hackersjob.R;
import com.igaworks.adbrix.IgawAdbrix;

/**
 * 타이머 선택 화면
 */
public class TimerSelectActivity extends BaseActivity {

    /**
     * Holds the tappable timer rows by display position, filled in onCreate in on-screen order
     * rather than by the number in each view ID.
     */
    private RelativeLayout linearTimer[] = new RelativeLayout[22];
    private LinearLayout linear1;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_timer_select);

        // The toolbar is installed as the action bar first so that the getSupportActionBar() calls
        // below configure this toolbar.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.jobbook_title_barR);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same title string is the page name for both the Firebase select_content event and
        // the IGAWorks retention call, so changing the title resource also changes the tracked
        // page name.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (mFirebaseAnalytics != null) {
            Bundle data = new Bundle();
            data.putString("page", getString(R.string.jobbook_title_barR));
            mFirebaseAnalytics.logEvent("select_content", data);
            // IGAWorks Analytics SDK > Make Retention Activity
            IgawAdbrix.retention(getString(R.string.jobbook_title_barR));
        }

        linear1 = (LinearLayout)findViewById(R.id.layoutright);


        // Slot numbers follow the on-screen order, not the view IDs. list20 sits at slot 7,
        // between list7 and list8, so slots 8 to 19 hold list8 to list19 and slot 20 holds list21.
        linearTimer[0] =(RelativeLayout)findViewById(R.id.list1);
        linearTimer[1] =(RelativeLayout)findViewById(R.id.list2);
        linearTimer[2] =(RelativeLayout)findViewById(R.id.list3);
        linearTimer[3] =(RelativeLayout)findViewById(R.id.list4);
        linearTimer[4] =(RelativeLayout)findViewById(R.id.list5);
        linearTimer[5] =(RelativeLayout)findViewById(R.id.list6);
        linearTimer[6] =(RelativeLayout)findViewById(R.id.list7);
        linearTimer[7] =(RelativeLayout)findViewById(R.id.list20);
        linearTimer[8] =(RelativeLayout)findViewById(R.id.list8);
        linearTimer[9] =(RelativeLayout)findViewById(R.id.list9);
        linearTimer[10] =(RelativeLayout)findViewById(R.id.list10);
        linearTimer[11] =(RelativeLayout)findViewById(R.id.list11);
        linearTimer[12] =(RelativeLayout)findViewById(R.id.list12);
        linearTimer[13] =(RelativeLayout)findViewById(R.id.list13);
        linearTimer[14] =(RelativeLayout)findViewById(R.id.list14);
        linearTimer[15] =(RelativeLayout)findViewById(R.id.list15);
        linearTimer[16] =(RelativeLayout)findViewById(R.id.list16);
        linearTimer[17] =(RelativeLayout)findViewById(R.id.list17);
        linearTimer[18] =(RelativeLayout)findViewById(R.id.list18);
        linearTimer[19] =(RelativeLayout)findViewById(R.id.list19);
        linearTimer[20] =(RelativeLayout)findViewById(R.id.list21);

        // Each listener opens the activity matching its row's view ID, so slot 7 (list20) starts
        // Timer20stActivity. The lambdas use the activity itself as the Intent context. If a row
        // ID is absent from the layout, findViewById returns null and the matching line here
        // throws.
        linearTimer[0].setOnClickListener(view -> startActivity(new Intent(this, Timer1stActivity.class)));
        linearTimer[1].setOnClickListener(view -> startActivity(new Intent(this, Timer2stActivity.class)));
        linearTimer[2].setOnClickListener(view -> startActivity(new Intent(this, Timer3stActivity.class)));
        linearTimer[3].setOnClickListener(view -> startActivity(new Intent(this, Timer4stActivity.class)));
        linearTimer[4].setOnClickListener(view -> startActivity(new Intent(this, Timer5stActivity.class)));
        linearTimer[5].setOnClickListener(view -> startActivity(new Intent(this, Timer6stActivity.class)));
        linearTimer[6].setOnClickListener(view -> startActivity(new Intent(this, Timer7stActivity.class)));
        linearTimer[7].setOnClickListener(view -> startActivity(new Intent(this, Timer20stActivity.class)));
        linearTimer[8].setOnClickListener(view -> startActivity(new Intent(this, Timer8stActivity.class)));
        linearTimer[9].setOnClickListener(view -> startActivity(new Intent(this, Timer9stActivity.class)));
        linearTimer[10].setOnClickListener(view -> startActivity(new Intent(this, Timer10stActivity.class)));
        linearTimer[11].setOnClickListener(view -> startActivity(new Intent(this, Timer11stActivity.class)));
        linearTimer[12].setOnClickListener(view -> startActivity(new Intent(this, Timer12stActivity.class)));
        linearTimer[13].setOnClickListener(view -> startActivity(new Intent(this, Timer13stActivity.class)));
        linearTimer[14].setOnClickListener(view -> startActivity(new Intent(this, Timer14stActivity.class)));
        linearTimer[15].setOnClickListener(view -> startActivity(new Intent(this, Timer15stActivity.class)));
        linearTimer[16].setOnClickListener(view -> startActivity(new Intent(this, Timer16stActivity.class)));
        linearTimer[17].setOnClickListener(view -> startActivity(new Intent(this, Timer17stActivity.class)));
        linearTimer[18].setOnClickListener(view -> startActivity(new Intent(this, Timer18stActivity.class)));
        linearTimer[19].setOnClickListener(view -> startActivity(new Intent(this, Timer19stActivity.class)));
        linearTimer[20].setOnClickListener(view -> startActivity(new Intent(this, Timer21stActivity.class)));


    }

    /**
     * Returns true for every menu item, so nothing falls through to the superclass. Only the home
     * (back arrow) item does anything: it closes this screen and returns to the one that opened
     * it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
