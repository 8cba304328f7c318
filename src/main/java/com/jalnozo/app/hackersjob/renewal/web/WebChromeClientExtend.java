package com.jalnozo.app.hackersjob.renewal.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalnozo.app.hackersjob.renewal.BaseActivity;

/**
 * Shows the page's loading progress on its bar and hides the bar when the page is done. A file
 * input on the page opens the system chooser with request code 98; BaseActivity.onActivityResult
 * hands the chosen file to the callback kept here.
 */
public class WebChromeClientExtend extends WebChromeClient {

    /** The request code BaseActivity.onActivityResult answers. */
    public static final int REQUEST_FILE_CHOOSER = 98;

    private final Activity mActivity;
    private final ProgressBar mProgressBar;

    public WebChromeClientExtend(Activity activity, ProgressBar progressBar) {
        mActivity = activity;
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mProgressBar.setProgress(newProgress);
        mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        ((BaseActivity) mActivity).mFilePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        return true;
    }
}
