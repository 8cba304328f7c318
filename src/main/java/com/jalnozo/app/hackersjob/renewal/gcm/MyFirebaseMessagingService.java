/*
 * Receives Firebase data messages, turns each into a system notification, and stores every new
 * push token through Pref. A message is shown only when three saved preferences, read from the
 * application object, are all on. notiAlarm picks the tap target from the target and link data
 * fields and creates the notification channel on Android 8 and later. It then either shows plain
 * text or downloads the image field into an expanded picture style. All notifications share one
 * id, so each new one replaces the previous one.
 */
package com.jalnozo.app.hackersjob.renewal.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnozo.app.hackersjob.HackersJobApplication;
import com.jalnozo.app.hackersjob.LoadingActivity;
import com.jalnozo.app.hackersjob.R;
import com.jalnozo.app.hackersjob.renewal.utils.Pref;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String TAG = "MyFirebaseMessagingService";
    final int NOTI_ID = 106;
    /**
     * Rebuilt on every message; these fields only carry values between the steps of notiAlarm.
     */
    NotificationCompat.Builder builder = null;
    NotificationManager manager;
    Intent intent;

    private HackersJobApplication mApplication;

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The cast requires the manifest's application class to be HackersJobApplication.
        mApplication = (HackersJobApplication) getApplicationContext();

        boolean pushOnOff = mApplication.pref_Load_Push();
        boolean pushAdOnOff = mApplication.pref_Load_Push_AD();
        boolean pushtype = mApplication.pref_Load_Confirmation_Push_AD();

        // All three flags must be true; if any is off, the message is dropped without a
        // notification.
        if(pushtype == true && pushOnOff == true && pushAdOnOff == true){
            PushWakeLock.acquireCpuWakeLock(this);
            notiAlarm(message);
        }
    }

    private void notiAlarm(RemoteMessage message){

        // A push without a link opens the app; only target "1" with a link builds a VIEW intent
        // for that link.
        intent = new Intent(this, LoadingActivity.class);
        if(message.getData().get("target").equals("1")){
            if(message.getData().get("link") != null){
                intent =new Intent(Intent.ACTION_VIEW).setData(Uri.parse(message.getData().get("link")));
            }
        }else{
            // For any target other than "1", the app is reopened with FLAG_ACTIVITY_CLEAR_TOP.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeating this on each message is allowed; an existing channel with this id keeps
            // its importance.
            NotificationChannel channel = new NotificationChannel("hacjob", "job", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("adv_job");
            manager.createNotificationChannel(channel);

            builder = new NotificationCompat.Builder(this, "hacjob");
        }else{
            builder = new NotificationCompat.Builder(this);
        }


        builder.setSmallIcon(getNotificationIcon());
        builder.setContentTitle(message.getData().get("title"));
        builder.setContentText(message.getData().get("msg"));
        builder.setAutoCancel(true);
        // Request code 10 with FLAG_UPDATE_CURRENT means a matching pending intent is reused and
        // its extras are replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,10,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);


        // A missing or empty image field keeps the plain text set above.
        if(message.getData().get("image") == null || message.getData().get("image").isEmpty()){
            builder.setContentText(message.getData().get("msg"));
        }else {
            // expanded notification showing the pushed image
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(message.getData().get("title"));
            bigPictureStyle.setSummaryText(message.getData().get("msg"));
            Bitmap remote_picture = null;
            try {

                // Picasso's get() loads synchronously, which is allowed because onMessageReceived
                // runs on the service's worker thread, not the main thread.
                remote_picture = Picasso.with(this)
                        .load(message.getData().get("image")).get();

                bigPictureStyle.bigPicture(remote_picture);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // With the big picture style, the collapsed text is replaced by a fixed hint string.
            builder.setContentText("▼ 두손가락을 이용해 아래로 내려주세요 ▼");
            builder.setStyle(bigPictureStyle);
        }

        manager.notify(NOTI_ID, builder.build());

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Saves each refreshed token through Pref; this method sends nothing over the network.
        Pref.INSTANCE.setGcmToken(token);
    }


    private int getNotificationIcon() {
        return R.drawable.icon_noti;
    }
}
