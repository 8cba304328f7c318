/*
 * Hosts one WebView that shows a section page chosen by a page number. newInstance stores the
 * number in the arguments, and onCreate maps it to one of the fixed section URLs. onCreateView
 * then configures the WebView and loads that URL, optionally with a community uid appended.
 * onAttach requires an EventUpActivityCallback host, which is handed to the WebViewExtend client.
 * Host events arrive through EventDownFragmentCallback: back presses walk the WebView history, and
 * logout clears history and cache.
 */
package com.jalnozo.app.hackersjob.renewal.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.core.LogUtil;
import com.jalnozo.app.hackersjob.renewal.BaseActivity;
import com.jalnozo.app.hackersjob.renewal.JobMainActivity;
import com.jalnozo.app.hackersjob.renewal.web.WebChromeClientExtend;
import com.jalnozo.app.hackersjob.renewal.web.WebViewExtend;

public class WebViewFragment extends Fragment implements EventDownFragmentCallback {
    public static final String TAG = "WebViewFragment";

    public static final String URL_HOME ="https://m.jobportal.example/edu_m/?c=369&__p__=no";
    public static final String URL_SPECIAL_LECTURE ="https://m.jobportal.example/edu_m/?c=376&__p__=no";
    public static final String URL_VIDEO_LECTURE ="https://m.jobportal.example/edu_m/?c=388&__p__=no";
    public static final String URL_COMMUNITY ="https://m.jobportal.example/edu_m/?c=373&__p__=no";
    /**
     * Unlike the other URLs, this one ends in a bare '?', so an appended uid yields '?&uid=...'.
     */
    public static final String URL_EVENT = "https://m.jobportal.example/ci/index.php/event/eventList/jobapp?";

    private WebView mWebView;
    private String mURL ="";
    /**
     * Empty means no uid. It must be set through setCommunityUid before the view is created to
     * affect the first load.
     */
    private String mCommunityUid ="";
    private int mPageNum;

    private EventUpActivityCallback mEventUpActivity;

    public static WebViewFragment newInstance(int pageNum) {
        Bundle args = new Bundle();
        // The argument key is the TAG string, and onCreate reads it back with the same key.
        args.putInt(TAG,pageNum);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Precondition: the arguments come from newInstance. The framework also restores them when
        // it recreates the fragment, so the page number survives recreation.
        mPageNum = getArguments().getInt(TAG);

        // A page number matching none of the cases leaves mURL at its initial value.
        switch (mPageNum){
            case JobMainActivity.PAGE_NUM_HOME: mURL = URL_HOME; break;
            case JobMainActivity.PAGE_NUM_SPECIAL_LECTURE: mURL = URL_SPECIAL_LECTURE; break;
            case JobMainActivity.PAGE_NUM_VIDEO_LECTURE: mURL = URL_VIDEO_LECTURE; break;
            case JobMainActivity.PAGE_NUM_COMMUNITY: mURL = URL_COMMUNITY; break;
            case JobMainActivity.PAGE_NUM_EVENT: mURL = URL_EVENT; break;
        }

        LogUtil.e(TAG,"url--->"+mURL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the root's own layout attributes are not applied.
        View mRootView = inflater.inflate(R.layout.webviewfragment, null);

        View blankView = mRootView.findViewById(R.id.blank_view);

        // The blank spacer keeps its layout height only on the home page; every other page
        // collapses it to zero height.
        if(mPageNum != JobMainActivity.PAGE_NUM_HOME){
            blankView.getLayoutParams().height = 0;
        }

        mWebView = initWebView(mRootView,R.id.web_view,R.id.pb_free);
        // The WebView's tag carries the base URL without any uid suffix.
        mWebView.setTag(mURL);

        // Example: with uid "42" the load becomes mURL + "&uid=42"; with the default empty uid,
        // the base URL loads unchanged.
        if(!mCommunityUid.equals("")){
            mWebView.loadUrl(mURL+"&uid="+mCommunityUid);
        }else{
            mWebView.loadUrl(mURL);
        }

        return mRootView;
    }


    /**
     * Runs before onCreate and onCreateView, so mEventUpActivity is already set when initWebView
     * passes it to WebViewExtend. A host that does not implement the interface fails here with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mEventUpActivity = (EventUpActivityCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement WebViewEventUpActivity");
        }
    }

    /**
     * Finds the WebView and progress bar by the given ids, enables JavaScript, fits the page to
     * the screen width through overview mode and wide viewport, and hides only the horizontal
     * scroll bar. The host activity must also be a BaseActivity, since its application object is
     * passed to the web client.
     */
    public WebView initWebView(View rootView,int webViewID,int pbId) {

        WebView webView = (WebView) rootView.findViewById(webViewID);
        ProgressBar pb_free = (ProgressBar) rootView.findViewById(pbId);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // HTTP resources never load inside HTTPS pages; the setter exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewExtend(getActivity(),
                ((BaseActivity) getActivity()).getHackersJobApplication(),mEventUpActivity));
        // The chrome client receives the progress bar found in the same layout.
        webView.setWebChromeClient(new WebChromeClientExtend(getActivity(), pb_free));

        return webView;
    }

    @Override
    public void onLogIn() {
        LogUtil.e(TAG+" onLogIn");
    }

    @Override
    public void onLogOut() {
        LogUtil.e(TAG+" onLogOut");
        // Clearing history makes canGoBack false, so a later back press cannot return to pages
        // seen before logout. clearCache(true) also deletes disk-cached files.
        mWebView.clearHistory();
        mWebView.clearCache(true);
    }

    @Override
    public boolean onBack() {
        LogUtil.e(TAG+" onBack");

        // Returns true only when the WebView stepped back in its own history. Any false result,
        // including before the view exists, leaves the back press to the caller.
        if(mWebView!=null && mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }

        return false;
    }

    /**
     * Only the URL built in onCreateView uses this value, so it must be called before the view is
     * created.
     */
    public void setCommunityUid(String communityUid){
        mCommunityUid = communityUid;
    }

    public EventDownFragmentCallback getEventDownFragment(){
        return this;
    }
}
