package com.jalnozo.app.hackersjob.renewal.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.app.hackersjob.renewal.Fragment.EventUpActivityCallback;
import com.jalnozo.app.hackersjob.renewal.Fragment.WebViewFragment;
import com.jalnozo.app.hackersjob.renewal.JobMainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Keeps the links of a page inside its WebView instead of opening a browser; .mp4 links go to a
 * video player, if the device has one. On a tab page (built with the callback), a link to another tab's page switches the
 * tab through EventUpActivityCallback, and a community item (a link with a uid) opens on the
 * community tab.
 */
public class WebViewExtend extends WebViewClient {

    /** The tab pages' URLs by page number; the job-data page (3) has none. */
    private static final String[] TAB_URLS = {WebViewFragment.URL_HOME, WebViewFragment.URL_SPECIAL_LECTURE,
            WebViewFragment.URL_VIDEO_LECTURE, null, WebViewFragment.URL_COMMUNITY, WebViewFragment.URL_EVENT};

    private final Activity mActivity;
    private final EventUpActivityCallback mEventUpActivity;

    public WebViewExtend(Activity activity) {
        this(activity, null, null);
    }

    public WebViewExtend(Activity activity, HackersJobApplication application, EventUpActivityCallback eventUpActivity) {
        mActivity = activity;
        mEventUpActivity = eventUpActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String decoded = url;
        try {
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (decoded.contains(".mp4")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(url), "video/*");
            try {
                mActivity.startActivity(i);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (mEventUpActivity != null) {
            // The tab page's WebView carries its own base URL as its tag.
            int page = pageOf(url);
            if (page >= 0 && page != pageOf((String) view.getTag())) {
                String uid = Uri.parse(url).getQueryParameter("uid");
                if (uid != null && mEventUpActivity instanceof JobMainActivity) {
                    ((JobMainActivity) mEventUpActivity).changeFragment(page, uid);
                } else {
                    mEventUpActivity.onPageChange(page);
                }
                return true;
            }
        }
        // The WebView itself loads the link.
        return false;
    }

    /**
     * The tab whose page url shows: same host, path and "c" category as one of TAB_URLS; -1 for
     * none.
     */
    static int pageOf(String url) {
        if (url == null) {
            return -1;
        }
        Uri uri = Uri.parse(url);
        for (int i = 0; i < TAB_URLS.length; i++) {
            if (TAB_URLS[i] == null) {
                continue;
            }
            Uri tab = Uri.parse(TAB_URLS[i]);
            if (same(uri.getHost(), tab.getHost()) && same(uri.getPath(), tab.getPath())
                    && same(uri.getQueryParameter("c"), tab.getQueryParameter("c"))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
