/*
 * Runs on its own thread to send the device's push token and push settings to a server. run POSTs
 * a form body with a device id, the token and the push flags to the given URL. It reads the JSON
 * reply and takes its result field as an integer. After the first attempt it posts a message to a
 * main-looper handler, so the Request's OnComplete runs on the UI thread. It then repeats the
 * request once if the result was 4. getUUID supplies the device id and picks its source by Android
 * version.
 */
package com.jalnozo.app.hackersjob.renewal.gcm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.jalnozo.app.hackersjob.core.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

public class FcmHttpConnect extends Thread {

    public final static String APP_CODE ="hackersjob";
    private final static String TAG = "GCMHttpConnect";
    private String mRegid;
    private String mUuid_yn;
    private int mPushState;
    private int mNightPushState;
    private Context mContext;
    private String mUrl;
    private Request mRequest;

    /**
     * Bound to the main looper, so OnComplete runs on the UI thread. The message contents are
     * ignored, and a null Request is skipped.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if(mRequest != null) mRequest.OnComplete();
        }
    };

    public FcmHttpConnect(Context context, String url, String regid,int pushState,int nightPushState,String uuid_yn, Request request) {
        this.mContext = context;
        this.mUrl = url;
        this.mRequest = request;
        this.mRegid = regid;
        this.mUuid_yn = uuid_yn;
        this.mPushState = pushState;
        this.mNightPushState = nightPushState;
    }

    /**
     * With this constructor the push flags stay 0 and mUuid_yn stays null, so the body carries
     * ad_yn=0, night_yn=0 and new_push=null, because StringBuilder appends a null String as
     * "null".
     */
    public FcmHttpConnect(Context context, String url, String regid, Request request) {
        this.mContext = context;
        this.mUrl = url;
        this.mRequest = request;
        this.mRegid = regid;
    }

    @Override
    public void run() {

        // Callers must use start() rather than run() so this network call stays off the main
        // thread.
        int ret = download(mUrl);

        // OnComplete is signalled after the first attempt and before any retry, and the result
        // value is not passed to it.
        android.os.Message msg = new android.os.Message();
        msg.what = 0;
        mHandler.sendMessage(msg);

        // result 4 means the registration failed; try once more
        if(ret == 4){
            ret = download(mUrl);
        }

    }

    /**
     * Returns 0 whenever the connection, the write, the read or the JSON parse throws. Otherwise
     * it returns the parsed result, so a reply of {"result":"1"} returns 1.
     */
    public int download(String url) {
        int result = 0;
        HttpURLConnection conn = null;

        try {
            URL obj = new URL(url);
            conn = (HttpURLConnection) obj.openConnection();
            conn.setDefaultUseCaches(false);
            conn.setDoInput(true);// input 설정 (서버가 쓴다)
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);

            // Form body, for example
            // "app_device_id=<id>&reg_id=<token>&app_code=hackersjob&ad_yn=1&night_yn=0&new_push=<flag>".
            // Values are appended without URL encoding.
            StringBuilder sb = new StringBuilder();
            sb.append("app_device_id=");
            // getUUID can throw, which skips the rest of the request before anything is sent and
            // makes download return 0.
            sb.append(getUUID());
            sb.append("&reg_id=");
            sb.append(mRegid);
            sb.append("&app_code=");
            sb.append(APP_CODE);


            sb.append("&ad_yn=");
            sb.append(mPushState);

            sb.append("&night_yn=");
            sb.append(mNightPushState);


            sb.append("&new_push=");
            sb.append(mUuid_yn);

            String params = sb.toString();

            LogUtil.e(TAG+"param : "+params);

            // The body must be written and the stream closed before getInputStream reads the
            // reply.
            OutputStream os = conn.getOutputStream();
            os.write(params.getBytes("UTF-8"));
            os.flush();
            os.close();

            InputStream is = conn.getInputStream();
            // Reads with the platform default charset and rejoins lines with "\n"; the trim then
            // drops the final newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
            String line = null;
            StringBuffer sb2 = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                sb2.append(line + "\n");
            }
            String json = sb2.toString().trim();

            try {
                JSONObject obj2 = new JSONObject(json);
                String resultStr = obj2.getString("result").toString();

                LogUtil.e(TAG, "reponse code  (fail:4 success:1 implict :2)--->" + resultStr);
                // A non-integer result throws here and leaves result at 0.
                result = Integer.parseInt(resultStr);

            } catch (Exception e) {
               LogUtil.e(TAG, e.getMessage());
            }

            conn.getResponseCode();

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Completion callback; OnComplete runs on the main thread and receives no result value.
     */
    public interface Request {

        void OnComplete();
    }

    /**
     * On Android 10 (Q) and later, reads the device-unique id property from a MediaDrm built with
     * a fixed scheme UUID. It returns that id Base64-encoded, and trim removes the trailing
     * newline that Base64.DEFAULT adds. Earlier versions need READ_PHONE_STATE and return an empty
     * string without it.
     */
    public String getUUID() throws UnsupportedSchemeException {

        String uuid ="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UUID widevineUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            MediaDrm wvDrm = new MediaDrm(widevineUuid);
            byte[] widevineId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            uuid = Base64.encodeToString(widevineId, Base64.DEFAULT).trim();
        } else {
            final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            final String tmDevice, tmSerial, androidId;
            // Concatenating with "" turns a null id into the text "null", so hashCode is never
            // called on null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();

            androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);


            // The Android id hash forms the high 64 bits. The low 64 bits hold the device id hash
            // shifted into the upper half, ORed with the SIM serial hash. The same inputs always
            // yield the same id string.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uuid = deviceUuid.toString();
        }
        return uuid;
    }

}
