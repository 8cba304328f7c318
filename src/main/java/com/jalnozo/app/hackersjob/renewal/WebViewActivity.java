/*
 * Shows a web page chosen by an integer category in the launching intent: one of three daily-quiz
 * lists, or a notice page. onCreate reads the category and, in one switch, picks a content URL, an
 * optional top banner URL and a toolbar title. For quiz categories it also logs a page view. It
 * then configures and loads the banner and content WebViews; a category with no content URL closes
 * the screen. Both the toolbar arrow and the system back button go through backEvent, which
 * returns quiz pages to their list before the screen may close.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.renewal.web.WebChromeClientExtend;
import com.jalnozo.app.hackersjob.renewal.web.WebViewExtend;
import com.jalnozo.core.commonview.RecommendAppRenewal;
import com.igaworks.adbrix.IgawAdbrix;

/**
 * 일일퀴즈 / 공지사항 웹 화면 activity
 */

public class WebViewActivity extends BaseActivity {

    private String TAG = "WebViewActivity";

    /**
     * 일일퀴즈 전달할 category id
     */
    public static final String KEY_CATEGORY = "category";
    public static final int CATEGORY_DAILY_CURRENT_EVENT = 1; // 일일퀴즈 시사상식
    public static final int CATEGORY_DAILY_CHINESE_CHARACTER = 2; // 일일퀴즈 한자상식
    public static final int CATEGORY_DAILY_TESAT = 3; // 일일퀴즈 TESAT

    public static final int MAIN_CATE_ID_NOTICE = 11; // 공지사항

    /**
     * No case in onCreate handles this value, so launching with it leaves str_url null and the
     * screen finishes.
     */
    public static final int CATEGORY_SERVICE_CENTER = 4; // 고객센터

    private Toolbar toolbar;
    private WebView mWebView;
    private WebView BannerUpWeb;
    /**
     * Read once from the intent extra. Both the setup switch in onCreate and backEvent branch on
     * it, so the two switches must be kept in step when a category is added.
     */
    private int category;
    private RecommendAppRenewal mRecommendApp;

    /**
     * Stays null unless a quiz case sets it, and null hides the banner area instead of loading it.
     */
    private String str_banner_upurl;
    private String str_url;

    private FirebaseAnalytics mFirebaseAnalytics;
    // 상단 배너
    public static final String BANNER_JOB_SPEC_UP = "https://www.portal.example/?m=app&a=banner&type=img&uid=704";

    // 일일퀴즈 url
    public static final String URL_DAILY_CURRENT_EVENT = "https://mjob.learn.example/ci/index.php/daily/daily/dailyList/1";
    public static final String URL_DAILY_CHINESE_CHARACTER = "https://mjob.learn.example/ci/index.php/daily/daily/dailyList/2";
    public static final String URL_DAILY_TESAT = "https://mjob.learn.example/ci/index.php/daily/daily/dailyList/4";
    public static final String HACKERS_NOTICE = "https://m.portal.example/app/notice.php?code=jobapp";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_web);


        // googleAPI
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 추천앱 초기화
        initRecommendApp();

        BannerUpWeb = (WebView) findViewById(R.id.web_up_url);

        // A missing extra gives -1, which matches no case. Both URLs then stay null, the banner is
        // hidden, and the screen finishes at the end of onCreate.
        if (getIntent() != null) {
            // 카테고리 정보 받기
            category = getIntent().getIntExtra(KEY_CATEGORY, -1);
        } else {
            finish();
        }

        // Google Analytics tracker
        GoogleAnalytics mGAInstance = GoogleAnalytics.getInstance(this);
        mGAInstance.newTracker("UA-00000000-0");

        // Each quiz case sets the shared banner URL, its own list URL and its title, then logs
        // select_content and an IGAWorks retention under that title. The notice case sets only the
        // URL and title and logs nothing.
        switch (category) {
            case CATEGORY_DAILY_CURRENT_EVENT:
                str_banner_upurl = BANNER_JOB_SPEC_UP;
                str_url = URL_DAILY_CURRENT_EVENT;
                getSupportActionBar().setTitle(R.string.title_quiz1);

                // Google Analytics
                if (mFirebaseAnalytics != null) {
                    Bundle content = new Bundle();
                    content.putString("page", getString(R.string.title_quiz1));
                    mFirebaseAnalytics.logEvent("select_content", content);
                    // IGAWorks Analytics SDK > Make Retention Activity
                    IgawAdbrix.retention(getString(R.string.title_quiz1));
                }

                break;
            case CATEGORY_DAILY_CHINESE_CHARACTER:
                str_banner_upurl = BANNER_JOB_SPEC_UP;
                str_url = URL_DAILY_CHINESE_CHARACTER;
                getSupportActionBar().setTitle(R.string.title_quiz2);

                // Google Analytics
                if (mFirebaseAnalytics != null) {
                    Bundle content = new Bundle();
                    content.putString("page", getString(R.string.title_quiz2));
                    mFirebaseAnalytics.logEvent("select_content", content);
                    // IGAWorks Analytics SDK > Make Retention Activity
                    IgawAdbrix.retention(getString(R.string.title_quiz2));
                }

                break;
            case CATEGORY_DAILY_TESAT:
                str_banner_upurl = BANNER_JOB_SPEC_UP;
                str_url = URL_DAILY_TESAT;
                getSupportActionBar().setTitle(R.string.title_quiz3);

                // Google Analytics
                if (mFirebaseAnalytics != null) {
                    Bundle content = new Bundle();
                    content.putString("page", getString(R.string.title_quiz3));
                    mFirebaseAnalytics.logEvent("select_content", content);
                    // IGAWorks Analytics SDK > Make Retention Activity
                    IgawAdbrix.retention(getString(R.string.title_quiz3));
                }
                break;

            case MAIN_CATE_ID_NOTICE:
                str_banner_upurl = null;
                str_url = HACKERS_NOTICE;
                getSupportActionBar().setTitle(R.string.title_notic);
                break;

        }

        // 상단 배너
        if (str_banner_upurl != null) {
            ((RelativeLayout) BannerUpWeb.getParent()).setVisibility(View.VISIBLE);

            // 좌우 스크롤 비활성
            BannerUpWeb.setHorizontalScrollBarEnabled(false);
            BannerUpWeb.setHorizontalScrollbarOverlay(false);

            // javascript 지원
            BannerUpWeb.getSettings().setJavaScriptEnabled(true);

            // 상하 스크롤 비활성
            BannerUpWeb.setVerticalScrollBarEnabled(false);

            BannerUpWeb.loadUrl(str_banner_upurl);
            // setInitialScale takes a percentage, so the banner first renders at 70% of normal
            // size.
            BannerUpWeb.setInitialScale(70);

            // 링크를 눌렀을 경우에도 새로운 브라우저를 열지 않도록 함
            BannerUpWeb.setWebViewClient(new WebViewExtend(this));
            BannerUpWeb.setWebChromeClient(new WebChromeClientExtend(this, (ProgressBar) findViewById(R.id.PRO_UPBANNER)));
        } else {
            // 배너 영역 숨김
            ((RelativeLayout) BannerUpWeb.getParent()).setVisibility(View.GONE);
        }

        mWebView = (WebView) findViewById(R.id.WV_WEB_CONTENTS);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewExtend(this));
        mWebView.setWebChromeClient(new WebChromeClientExtend(this, (ProgressBar) this.findViewById(R.id.progress)));
        // Lay the page out on a wide viewport so the full document fits the screen.
        mWebView.getSettings().setUseWideViewPort(true);

        if (str_url != null) { // url 이 없는 카테고리는 종료
            mWebView.loadUrl(str_url);
        } else {
            finish();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. The home arrow shares the system back button's handling and
        // closes the screen only when backEvent did not handle the press.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!backEvent())
                    finish();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // activity 전환 애니메이션 제거
        overridePendingTransition(0,0);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (backEvent()) return;
        super.onBackPressed();
    }

    // 추천앱 초기화
    private void initRecommendApp() {
        // Builds the recommended-app view from the list held by the application object. This runs
        // before the category is read, so it is the same for every category.
        mRecommendApp = new RecommendAppRenewal(this);
        mRecommendApp.setRecommendApp(getHackersJobApplication().get_recommand());
    }

    /**
     * 웹뷰 뒤로가기 처리
     * @return 웹뷰에서 처리했으면 true
     */
    private boolean backEvent() {
        // With no WebView history this returns false, and the caller closes the screen. For a quiz
        // category, any page other than its list jumps straight back to the list instead of
        // stepping back once: from list, item A, item B, one back loads the list, and the next
        // back sees the list URL and returns false. Loading the list adds history, so canGoBack
        // stays true; the URL check is what ends it. Other categories, such as the notice page,
        // step back one page at a time.
        if (mWebView.canGoBack()) {
            String url = null;
            switch (category) {
                case CATEGORY_DAILY_CURRENT_EVENT:
                    if (mWebView.getUrl().equals(URL_DAILY_CURRENT_EVENT)) return false;
                    url = URL_DAILY_CURRENT_EVENT;
                    break;
                case CATEGORY_DAILY_CHINESE_CHARACTER:
                    if (mWebView.getUrl().equals(URL_DAILY_CHINESE_CHARACTER)) return false;
                    url = URL_DAILY_CHINESE_CHARACTER;
                    break;
                case CATEGORY_DAILY_TESAT:
                    if (mWebView.getUrl().equals(URL_DAILY_TESAT)) return false;
                    url = URL_DAILY_TESAT;
                    break;
                default:
                    mWebView.goBack();
                    return true;
            }
            mWebView.loadUrl(url);
            return true;
        }
        return false;
    }

}
