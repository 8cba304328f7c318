/*
 * Settings screen that ties three push switches (the push, push-AD and night push-AD preferences
 * on the application object) to saved values, and shows a list of three entries. The switches form
 * a chain. The second can be toggled only while the first is on, and the third only while the
 * second is on. Turning one off clears the next, which then runs its own listener. Turning on
 * either of the first two needs READ_PHONE_STATE; if that grant is missing, saving waits for
 * onRequestPermissionsResult, keyed by request code 0 or 1. Each onStop sends the current push-AD
 * and night choices with the push token to the FCM endpoint.
 */
package com.jalnozo.app.hackersjob.renewal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.core.LogUtil;
import com.jalnozo.app.hackersjob.renewal.gcm.FcmHttpConnect;
import com.jalnozo.app.hackersjob.renewal.utils.JobConf;
import com.jalnozo.app.hackersjob.renewal.utils.Pref;
import com.jalnozo.app.wantto.WantHackersActivity;
import com.igaworks.adbrix.IgawAdbrix;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private Toolbar toolbar;
    private ListView mListView;

    /**
     * Push, push-AD and night push-AD switches, in dependency order; each later switch is gated by
     * the one before it.
     */
    private SwitchCompat check_push1 ,check_push2, check_push3;
    /**
     * Application object cast once in onCreate; only the night-switch branch uses this field,
     * while the other branches call getHackersJobApplication().
     */
    private HackersJobApplication mJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_setting);

        mJob = (HackersJobApplication) getApplication();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if( firebaseAnalytics != null )
        {
            Bundle bundle = new Bundle();
            bundle.putString("page", getString(R.string.timer_list3));
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            IgawAdbrix.retention(getString(R.string.title_setting));
        }

        // Label order must match the positions handled in onItemClick: 0 opens the notice web
        // view, 1 the feedback screen, 2 an external browser.
        String[] aSettings = {
                "공지사항",
                "해커스에 바란다",
                "개인정보처리방침"
        };

        toolbar =  (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.title_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mListView = (ListView)findViewById(R.id.LIST_WEB_SETTING);
        mListView.setAdapter(new ArrayAdapter(this, R.layout.item_web_setting,R.id.TXT_ITEM_SETTING_TITLE, aSettings));
        mListView.setOnItemClickListener(this);

        check_push1 = (SwitchCompat)findViewById(R.id.check_push1);
        check_push2 = (SwitchCompat)findViewById(R.id.check_push2);
        check_push3 =  (SwitchCompat)findViewById(R.id.check_push3);

        // Switches are set from saved preferences before any listener is attached, so restoring
        // state does not run onCheckedChanged or start permission requests.
        boolean isPush = getHackersJobApplication().pref_Load_Push();
        check_push1.setChecked(isPush);

        boolean isPushAd = getHackersJobApplication().pref_Load_Push_AD();
        check_push2.setChecked(isPushAd);

        boolean isPushNightAd = getHackersJobApplication().pref_Load_Push_Night_AD();
        check_push3.setChecked(isPushNightAd);

        check_push1.setOnCheckedChangeListener(this);
        check_push2.setOnCheckedChangeListener(this);
        check_push3.setOnCheckedChangeListener(this);

        // Applies the chain rule at start: with push off, push-AD cannot be toggled, and with
        // push-AD off, night push-AD cannot.
        if(!check_push1.isChecked())
            check_push2.setClickable(false);
        if(!check_push2.isChecked())
            check_push3.setClickable(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch ( item.getItemId() ) {
            case android.R.id.home:
                finish();
                break;
        }

        // Returns true for every menu item, not only Up.
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean permission;
        // Toast layout is inflated without a parent so NoPushNotification can fill its text view;
        // it is inflated on every change, even when no branch uses it.
        View toastView = getLayoutInflater().inflate(R.layout.toast_message, null);
        TextView tv_toast = (TextView) toastView.findViewById(R.id.tv_toast_message);

        switch (buttonView.getId()) {
            case R.id.check_push1 :

                if(check_push1.isChecked()) {
                    // A false result means the request is now pending; onRequestPermissionsResult
                    // with code 0 then saves the choice or rolls it back.
                    permission = checkAndroidMPermission(0 );
                    LogUtil.e(TAG + " permission : " + permission );
                    if(permission) {
                        check_push2.setClickable(true);
                        getHackersJobApplication().pref_Save_Push(true);
                    }else
                        check_push2.setClickable(true);

                }else {
                    if(!check_push1.isChecked()) {
                        // Unchecking push-AD here runs this listener again under check_push2,
                        // which saves push-AD as false and unchecks night push-AD in turn.
                        check_push2.setChecked(false);
                        check_push2.setClickable(false);
                    }
                   getHackersJobApplication().pref_Save_Push(false);
                }
                break;
            case R.id.check_push2 :
                if(check_push2.isChecked() ) {
                    // Request code 1 routes a pending result to the push-AD branch of
                    // onRequestPermissionsResult.
                    permission = checkAndroidMPermission(1 );
                    LogUtil.e(TAG + " permission : " + permission );
                    if(permission) {
                        getHackersJobApplication().pref_Save_Push_AD(true);
                        // Passes 0 when enabling; the disabling branch below passes 1.
                        getHackersJobApplication().NoPushNotification(tv_toast, 0);
                    }

                }else {
                    getHackersJobApplication().pref_Save_Push_AD(false);
                    getHackersJobApplication().NoPushNotification(tv_toast, 1);
                    check_push3.setChecked(false);
                }
                // Night switch follows the new push-AD state: it is clickable only while push-AD
                // is checked.
                check_push3.setClickable(isChecked);
                break;
            case R.id.check_push3 :
                // Shows the night toast with 0 for on and 1 for off, then saves the new state.
                if(check_push3.isChecked()) mJob.ToastNightPush(0);
                else mJob.ToastNightPush(1);
                getHackersJobApplication().pref_Save_Push_Night_AD(isChecked);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position){
            case 0:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra(WebViewActivity.KEY_CATEGORY, WebViewActivity.MAIN_CATE_ID_NOTICE);
                startActivity(intent1);
                break;
            case 1:
                Intent intent2 = new Intent(this, WantHackersActivity.class);
                // Passes the accent colour as a hex string. toHexString keeps the alpha byte, so
                // an opaque 0xFF3F51B5 becomes "#ff3f51b5".
                intent2.putExtra("app_color_key", "#"+Integer.toHexString(getResources().getColor(R.color.colorAccent)));
                intent2.putExtra("app_code_key", getString(R.string.app_code));
                startActivity(intent2);
                break;
            case 2:
                // Opens the privacy page in an external browser through ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.vendor.example/edu_m/?c=369/380/382")));
                break;

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        View toastView = getLayoutInflater().inflate(R.layout.toast_message, null);
        TextView tv_toast = (TextView) toastView.findViewById(R.id.tv_toast_message);
        // Reads only the first result, because only one permission is requested.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Code 0 came from the push switch; any other code came from push-AD.
            if(requestCode == 0){
                getHackersJobApplication().pref_Save_Push(true);
            }else{
                getHackersJobApplication().pref_Save_Push_AD(true);
                getHackersJobApplication().NoPushNotification(tv_toast, 0);
            }

        } else {
            // On denial, a dialog that cannot be cancelled must be acknowledged. Its OK button
            // saves false and unchecks the switch, which also runs onCheckedChanged and its
            // cascade.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.permission_grant_1))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if(requestCode == 0){
                                getHackersJobApplication().pref_Save_Push(false);
                                check_push1.setChecked(false);

                            }else{
                                getHackersJobApplication().pref_Save_Push_AD(false);
                                check_push2.setChecked(false);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    /**
     * Returns true only when READ_PHONE_STATE is already granted. Otherwise it requests the
     * permission under requestCode and returns false, leaving the outcome to
     * onRequestPermissionsResult. Both rationale branches make the same request.
     */
    public boolean checkAndroidMPermission( final int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) ) {
                ActivityCompat.requestPermissions(this, new String[]{  Manifest.permission.READ_PHONE_STATE },requestCode);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{  Manifest.permission.READ_PHONE_STATE },requestCode);
            }
            return false ;
        } else {
            return true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Preferences are sent as 1 or 0. forAndQ is "Y" on API 29 (Q) and later and "N" before.
        int isPushAd = getHackersJobApplication().pref_Load_Push_AD() ? 1 : 0;
        int isPushNightAd = getHackersJobApplication().pref_Load_Push_Night_AD() ? 1 : 0;
        String forAndQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "Y" : "N";
        // Runs on every stop, so the server gets the current choices even when nothing changed.
        // The completion callback calls setIsUUID(true).
        new FcmHttpConnect(this, JobConf.FCM_URL, Pref.INSTANCE.getGcmToken(), isPushAd, isPushNightAd, forAndQ, new FcmHttpConnect.Request() {
            @Override
            public void OnComplete() {
                LogUtil.e(TAG,"GcmHttpConnect.Request OnComplete!!");
                getHackersJobApplication().setIsUUID(true);
            }
        }).start();

        LogUtil.e(TAG,"토큰--->"+Pref.INSTANCE.getGcmToken());

    }


}
