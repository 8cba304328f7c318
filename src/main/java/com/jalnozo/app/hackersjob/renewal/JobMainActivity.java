/*
 * Hosts the app's main screen: a toolbar with a navigation drawer, a tab strip, a recommended-app
 * banner and one content container whose fragment is swapped by page number. Drawer items, tab
 * clicks, the logo image and the fragments' page-change callback all lead into changeFragment. It
 * records the page in a static field, puts a JobDataFragment in the container for the job-data
 * page and a WebViewFragment for any other number, and then updates the tab strip, the drawer
 * check mark and the banner to match. Back presses go first to the drawer, then to the current
 * page's handler, then back to home, and only on the home page to a two-press exit guard. While
 * the application's UUID flag is false, each creation also sends the push token and push settings
 * to a server.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.core.LogUtil;
import com.jalnozo.app.hackersjob.renewal.Fragment.EventDownFragmentCallback;
import com.jalnozo.app.hackersjob.renewal.Fragment.EventUpActivityCallback;
import com.jalnozo.app.hackersjob.renewal.Fragment.JobDataFragment;
import com.jalnozo.app.hackersjob.renewal.Fragment.WebViewFragment;
import com.jalnozo.app.hackersjob.renewal.gcm.FcmHttpConnect;
import com.jalnozo.app.hackersjob.renewal.ui.SlidingTabLayout;
import com.jalnozo.app.hackersjob.renewal.utils.JobConf;
import com.jalnozo.app.hackersjob.renewal.utils.Pref;
import com.jalnozo.core.commonview.RecommendAppRenewal;

/**
 * Both the drawer listener and the fragments' EventUpActivityCallback are implemented here, so
 * menu taps and page requests from inside a fragment reach the same page-switching code.
 */
public class JobMainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, EventUpActivityCallback {
    private ImageView btnClose;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private BackPressCloseHandler backPressCloseHandler;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar mToolbar;
    private SlidingTabLayout slidingTabLayout;
    private String[] mTabTitles;
    private HackersJobApplication jobApp;
    private FrameLayout fl_contents;
    private FrameLayout mRecomendAppsLayout;
    private RecommendAppRenewal mRecommendApp;
    private View view_gap;

    /**
     * Page numbers double as tab positions: changeFragment passes them to
     * slidingTabLayout.movePage, and a tab click passes its position straight back in as a page
     * number. The order of these constants must therefore match the order of the main_category
     * titles.
     */
    public static final int PAGE_NUM_HOME = 0;
    public static final int PAGE_NUM_SPECIAL_LECTURE = 1;
    public static final int PAGE_NUM_VIDEO_LECTURE = 2;
    public static final int PAGE_NUM_JOB_DATA = 3;
    public static final int PAGE_NUM_COMMUNITY = 4;
    public static final int PAGE_NUM_EVENT= 5;

    private boolean bbannerflag = false;
    /**
     * Static, so getCurrentPageNum can be read without an activity instance. It holds the last
     * page passed to either changeFragment overload, and onBackPressed reads it to decide between
     * going home and exiting.
     */
    private static int mCurrentPageNum;

    /**
     * Reset by every changeFragment to the new page's handler. onBackPressed asks it to
     * handle the press before falling back to page navigation.
     */
    public EventDownFragmentCallback mEventDownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_main);
        // Registers this device for messages sent to the news topic; this runs on each creation of
        // the activity.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        backPressCloseHandler = new BackPressCloseHandler(this);
        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        mRecomendAppsLayout = findViewById(R.id.FL_RECOMMEND_FLIPPING_APP);
        jobApp = (HackersJobApplication) getApplication();
        initToolbarAndslidingTabLayout();
        initRecommendApp();
        // Must come after the two init calls, because changeFragment uses slidingTabLayout,
        // mNavigationView and mRecomendAppsLayout, and these are only set up by this method and
        // its helpers.
        changeFragment(PAGE_NUM_HOME);

        if(!jobApp.getIsUUID()){   //setIsUUID가 false일때만 실행
            boolean bPush = ((HackersJobApplication)getApplicationContext()).pref_Load_Push_AD();
            boolean bNightPush = ((HackersJobApplication)getApplicationContext()).pref_Load_Push_Night_AD();
            String ver = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "Y" : "N";    //Android 10 이상 여부
            // The two push settings are sent as 1 or 0, and ver is Y or N. The flag is set only
            // inside OnComplete, so a request that never completes is sent again the next time
            // this activity is created.
            FcmHttpConnect fhc = new FcmHttpConnect(this, JobConf.FCM_URL, Pref.INSTANCE.getGcmToken(), bPush?1:0, bNightPush?1:0, ver, new FcmHttpConnect.Request() {
                @Override
                public void OnComplete() {
                    LogUtil.e(TAG, "GcmHttpConnect.Request OnComplete!!");
                    //최초 1번 실행 후 다시 실행 안되도록 달아둠.
                    jobApp.setIsUUID(true);
                }
            });
            fhc.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the press first. Next, the current page's handler gets it and
        // returns true when it used the press. After that, any page other than home goes back to
        // home, and only on home does the exit guard count the press.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if(mEventDownFragment.onBack()) {
            //EventDown 에서 Back 버튼처리 할경우 리턴값을 true 로 리턴처리한다.
        } else {

            if(getCurrentPageNum() != PAGE_NUM_HOME) {
                changeFragment(PAGE_NUM_HOME);
            } else {
                backPressCloseHandler.onBackPressed();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bbannerflag = false;
    }


    ////EventUpActivityCallback
    @Override
    public void onPageChange(int pageNum) {
        changeFragment(pageNum);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_menu_0) {
            changeFragment(PAGE_NUM_HOME);
        } else if (id == R.id.nav_menu_1) {
            changeFragment(PAGE_NUM_SPECIAL_LECTURE);
        } else if (id == R.id.nav_menu_2) {
            changeFragment(PAGE_NUM_VIDEO_LECTURE);
        } else if (id == R.id.nav_menu_3) {
            changeFragment(PAGE_NUM_JOB_DATA);
        } else if (id == R.id.nav_menu_4) {
            changeFragment(PAGE_NUM_COMMUNITY);
        } else if (id == R.id.nav_menu_5) {
            changeFragment(PAGE_NUM_EVENT);
        } else if (id == R.id.nav_menu_6) {
            startActivity(new Intent(this, SettingActivity.class));
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // Returning false tells the NavigationView not to highlight the tapped item itself. The
        // check mark is set by changeFragment instead, so the settings entry, which opens a
        // separate activity, never becomes the checked item.
        return false;
    }

    private void initToolbarAndslidingTabLayout() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((ImageView)findViewById(R.id.main)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(PAGE_NUM_HOME);
            }
        });



        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name) ;
        mDrawerLayout.setDrawerListener(drawerToggle);
        // syncState draws the toggle icon to match whether the drawer is open or closed; the
        // app_name string serves as both the open and the close description.
        drawerToggle.syncState();

        mTabTitles = getResources().getStringArray(R.array.main_category);
        slidingTabLayout = findViewById(R.id.tabs);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.white);
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.colorPrimary);
            }
        });
        int nTabTxtSize = (int) getResources().getDimension(R.dimen.slide_textsize);
        slidingTabLayout.setViewPager(mTabTitles, getResources().getColor(R.color.white), nTabTxtSize);
        slidingTabLayout.setTabClickPosition(new SlidingTabLayout.TabClickPosition() {
            @Override
            public void getTabClickPostion(int postion) {
                // The clicked tab's position is used directly as the page number, so tab order and
                // the PAGE_NUM constants must stay aligned.
                changeFragment(postion);
            }
        });
    }

    /**
     * A new fragment is built on each call, even when that page is already showing, and it
     * replaces whatever is in fl_contents. mEventDownFragment is swapped in the same step so that
     * back presses reach the page now on screen. Only the home page shows the recommendation
     * banner. A page number outside 0 to 5 still gets a WebViewFragment, but the drawer check mark
     * and the banner stay as they were.
     */
    public void changeFragment(int pageNum) {
        mCurrentPageNum = pageNum;

        Fragment targetFragment = null;
        if(pageNum == PAGE_NUM_JOB_DATA) {
            targetFragment = JobDataFragment.getInstance(getApplicationContext(), getHackersJobApplication());
            mEventDownFragment = ((JobDataFragment) targetFragment).getEventDownFragment();
        } else {
            targetFragment = WebViewFragment.newInstance(pageNum);
            mEventDownFragment = ((WebViewFragment) targetFragment).getEventDownFragment();
        }
        if(targetFragment == null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_contents, targetFragment);
        transaction.commit();
        // Keeps the tab strip in step when the page change came from the drawer, a back press or a
        // fragment callback rather than from a tab click.
        slidingTabLayout.movePage(pageNum);

        switch (pageNum) {
            case PAGE_NUM_HOME: {
                mNavigationView.setCheckedItem(R.id.nav_menu_0);
                mRecomendAppsLayout.setVisibility(View.VISIBLE);
            } break;
            case PAGE_NUM_JOB_DATA: {
                mRecomendAppsLayout.setVisibility(View.GONE);
                mNavigationView.setCheckedItem(R.id.nav_menu_3);
            } break;
            case PAGE_NUM_SPECIAL_LECTURE: {
                mRecomendAppsLayout.setVisibility(View.GONE);
                mNavigationView.setCheckedItem(R.id.nav_menu_1);
            } break;
            case PAGE_NUM_VIDEO_LECTURE: {
                mRecomendAppsLayout.setVisibility(View.GONE);
                mNavigationView.setCheckedItem(R.id.nav_menu_2);
            } break;
            case PAGE_NUM_COMMUNITY: {
                mRecomendAppsLayout.setVisibility(View.GONE);
                mNavigationView.setCheckedItem(R.id.nav_menu_4);
            } break;
            case PAGE_NUM_EVENT: {
                mRecomendAppsLayout.setVisibility(View.GONE);
                mNavigationView.setCheckedItem(R.id.nav_menu_5);
            }
        }
    }

    /**
     * Follows the same steps as the single-argument version, but it always builds a
     * WebViewFragment, even for the job-data page, and gives it the community uid before the
     * commit. Its home case only sets the check mark and does not touch the banner's visibility,
     * so the banner keeps whatever state the previous page left it in.
     */
    public void changeFragment(int pageNum, String communityUid) {
        mCurrentPageNum = pageNum;
        WebViewFragment targetFragment  = WebViewFragment.newInstance(pageNum);
        if(targetFragment == null) {
            return;
        }
        targetFragment.setCommunityUid(communityUid);
        mEventDownFragment = targetFragment.getEventDownFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_contents, targetFragment);
        transaction.commit();
        slidingTabLayout.movePage(pageNum);

        switch (pageNum) {
            case PAGE_NUM_HOME: {
                mNavigationView.setCheckedItem(R.id.nav_menu_0);
            } break;
            case PAGE_NUM_JOB_DATA: {
                mRecomendAppsLayout.setVisibility(View.GONE);
                mNavigationView.setCheckedItem(R.id.nav_menu_3);
            } break;
            case PAGE_NUM_SPECIAL_LECTURE: {
                LogUtil.e(TAG, "job lecture......");
                mRecomendAppsLayout.setVisibility(View.GONE);
                mNavigationView.setCheckedItem(R.id.nav_menu_1);
            } break;
            case PAGE_NUM_VIDEO_LECTURE: {
                mRecomendAppsLayout.setVisibility(View.GONE);
                mNavigationView.setCheckedItem(R.id.nav_menu_2);
            } break;
            case PAGE_NUM_COMMUNITY: {
                mRecomendAppsLayout.setVisibility(View.GONE);
                mNavigationView.setCheckedItem(R.id.nav_menu_4);
            } break;
            case PAGE_NUM_EVENT: {
                mRecomendAppsLayout.setVisibility(View.GONE);
                mNavigationView.setCheckedItem(R.id.nav_menu_5);
            }
        }
    }

    public static int getCurrentPageNum() {
        return mCurrentPageNum;
    }

    /**
     * Gives the application's get_recommand result to a new RecommendAppRenewal bound to this
     * activity; changeFragment shows or hides the banner's container for each page.
     */
    private void initRecommendApp() {
        mRecommendApp = new RecommendAppRenewal(this);
        mRecommendApp.setRecommendApp(getHackersJobApplication().get_recommand());

    }

    /**
     * Two-press exit guard. The first press starts a 2000 ms window and shows a custom toast, and
     * a second press inside that window cancels the toast and finishes the activity. For example,
     * presses at t=0 and t=1500 ms exit; presses at t=0 and t=2500 ms only show the toast again
     * and restart the window at 2500.
     */
    public class BackPressCloseHandler {

        /**
         * Starting at 0 means the first press always falls far outside the window and takes the
         * guide branch. That also makes sure toast is assigned before the cancel branch can run.
         */
        private long backKeyPressedTime = 0;
        private Toast toast;

        private Activity activity;

        public BackPressCloseHandler(Activity context) {
            this.activity = context;
        }

        public void onBackPressed() {
            if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
                backKeyPressedTime = System.currentTimeMillis();
                showGuide();
                return;
            }
            // Reached only when the first test failed, so this condition always holds here; a
            // press exactly 2000 ms after the last one still counts as inside the window.
            if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
                toast.cancel();
                activity.finish();
            }
        }

        public void showGuide() {
            LayoutInflater inflater = activity.getLayoutInflater();
            View toastView = inflater.inflate(R.layout.toast_layout, null);
            TextView textView = toastView.findViewById(R.id.text);
            textView.setText(" '뒤로' 버튼을 한번 더 누르시면 종료됩니다. ");

            // Each guide creates a new Toast and stores it in the field, so the cancel on exit
            // affects only the most recent one.
            toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastView);
            toast.show();
        }
    }
}
