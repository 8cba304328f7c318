/*
 * Runs the startup gate before the main screen: it asks the server for the app version, then takes
 * the user through an access notice, the phone-state permission and a push consent dialog before
 * opening JobMainActivity. Control moves through callbacks, not a straight sequence: the Retrofit
 * response hands callBackListener to Utill.updateCheck, and that listener picks between the access
 * dialog and the permission request. Permission results (code 200) and returns from the settings
 * screen (code 500) both lead into alertPushDialog. Only startMain leaves normally; failure and
 * cancel paths call finish.
 */
package com.jalnozo.app.hackersjob;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnozo.app.hackersjob.core.LogUtil;
import com.jalnozo.app.hackersjob.renewal.HackersDialogAccess;
import com.jalnozo.app.hackersjob.renewal.JobMainActivity;
import com.jalnozo.app.hackersjob.renewal.version.CallBackListener;
import com.jalnozo.app.hackersjob.renewal.version.Utill;
import com.jalnozo.app.hackersjob.renewal.version.VersionRepo;
import com.jalnozo.receiver.job.NetworkService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoadingActivity extends Activity {
	static int FILE_ACCOUNT = 1;

	HackersJobApplication jobApp;

	Handler mHandler = new Handler();
	/**
	 * Set by initListener; Utill.updateCheck receives it and onActivityResult calls it again, so
	 * it must exist before either runs.
	 */
	private CallBackListener callBackListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

         setContentView(R.layout.loading);

		jobApp = (HackersJobApplication)getApplication();
		jobApp.setContext(this);
		// Watches the network from here on; it calls showExitApp when the connection is gone.
		startService(new Intent(this, NetworkService.class));

		// Runs before the request so the field already holds the listener when the asynchronous
		// response passes it to Utill.updateCheck.
		initListener();
		getVersion();
	}

	private void getVersion() {
		new VersionRepo().getRetrofitVersion().getVersion(jobApp.mAPP_CODE).enqueue(new Callback<VersionRepo>() {
			@Override
			public void onResponse(Call<VersionRepo> call, Response<VersionRepo> response) {
				// Only a successful response goes on to the update check; any other status shows
				// the failure dialog.
				if(response.isSuccessful()) {
					try {
						VersionRepo versionRepo = response.body();

						Utill.updateCheck(LoadingActivity.this, versionRepo, callBackListener);
					} catch (IllegalStateException e) {
						e.printStackTrace();

					}

				} else {
					// A non-2xx reply is wrapped in HttpException, which is not an IOException, so
					// it gets the generic failure dialog rather than the network one.
					onFailure(call, new HttpException(response));
				}

			}

			@Override
			public void onFailure(Call<VersionRepo> call, Throwable t) {

				// Only transport errors such as a lost connection get the network message. Neither
				// dialog can be cancelled, so OK, which closes the activity, is the only way out.
				if(t instanceof IOException) {
					new AlertDialog.Builder(LoadingActivity.this)
							.setCancelable(false)
							.setTitle(getString(R.string.app_name))
							.setMessage(getString(R.string.network_error_message2))
							.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									finish();
								}
							})
							.show();

				} else {
					new AlertDialog.Builder(LoadingActivity.this)
							.setCancelable(false)
							.setTitle(getString(R.string.app_name))
							.setMessage("데이터를 받아오는데 실패했습니다.\n관리자에게 문의하세요.")
							.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();

								}
							})
							.show();

				}
			}
		});
	}


	private void initListener() {
		// runOnUiThread keeps the dialogs and permission requests on the main thread whatever
		// thread calls nextProcess.
		callBackListener = () -> runOnUiThread(() -> {
			// Both buttons store the access flag, so the notice appears only until it is first
			// answered and later launches take the else branch.
			if (!jobApp.pref_Load_Access()) {
				new HackersDialogAccess(LoadingActivity.this, new HackersDialogAccess.ExoDialogListener() {

					@Override
					public void onConfirm() {
						jobApp.pref_Save_Access(true);
						String[] permissions = getUngrantedPermissions();
						if (permissions != null && permissions.length > 0) {
							ActivityCompat.requestPermissions(LoadingActivity.this, permissions, 200);
						} else {
							alertPushDialog();
						}
					}

					@Override
					public void onAccess() {
						jobApp.pref_Save_Access(true);
						// Opens this app's system settings page; onActivityResult handles code 500
						// and re-checks the permission on return.
						Intent appDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", getPackageName(), null));
						startActivityForResult(appDetail, 500);
					}
				}).show();
			} else {
				String[] permissions = getUngrantedPermissions();
				if (permissions != null && permissions.length > 0) {
					ActivityCompat.requestPermissions(LoadingActivity.this, permissions, 200);
				} else {
					alertPushDialog();
				}
			}
		});
	}

	@Override
    protected void onStart() {
        super.onStart();
    }

	/**
	 * Returns true only when READ_PHONE_STATE is already granted; otherwise it starts a request
	 * with code 0 and returns false so the caller stops there.
	 */
	public boolean checkAndroidMPermission() {
		LogUtil.e("checkAndroidMPermission!!");
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_PHONE_STATE)) {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_PHONE_STATE},
						0);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_PHONE_STATE},
						0);
			}
			return false;
		} else {
			return true;
		}
	}


	private void startMain() {
		// The 500 ms delay goes through mHandler, and finishing after the launch keeps back
		// navigation from returning here.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent = new Intent(LoadingActivity.this, JobMainActivity.class);
				startActivity(mainIntent);
				setProgressBarVisibility(false);
				finish();
			}

		}, 500);
	}

	/**
	 * Click handler for the dialog from jobApp.ConfirmationPushAlarm. Both confirmation flags are
	 * set first, whichever button is pressed, so alertPushDialog skips the dialog afterwards.
	 */
	DialogInterface.OnClickListener mClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {

			jobApp.pref_Save_Confirmation_Push(true);
			jobApp.pref_Save_Confirmation_Push_AD(true);

			// Inflated with no parent only to hand the TextView to NoPushNotification, which gets
			// 0 for accepted and 1 for declined.
			View layout = LoadingActivity.this.getLayoutInflater().inflate(R.layout.toast_message, null);
			TextView text = layout.findViewById(R.id.tv_toast_message);
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// The main screen opens only if READ_PHONE_STATE is granted; if not, the handler
				// stops after checkAndroidMPermission starts its request.
				if(checkAndroidMPermission()) {
					jobApp.pref_Save_Push(true);
					jobApp.pref_Save_Push_AD(true);
					jobApp.NoPushNotification(text, 0);

					startMain();
				}
			} else {
				// Any other button turns off regular, advertising and night advertising push and
				// opens the main screen without a permission check.
				jobApp.pref_Save_Push(false);
				jobApp.pref_Save_Push_AD(false);
				jobApp.pref_Save_Push_Night_AD(false);
				jobApp.NoPushNotification(text, 1);

				startMain();
			}
		}
	};


	final void alertPushDialog() {
		// The consent dialog shows if either flag is still false; with both true the main screen
		// opens directly.
		if (!jobApp.pref_Load_Confirmation_Push() || !jobApp.pref_Load_Confirmation_Push_AD()) {
			jobApp.ConfirmationPushAlarm(mClick);
		} else {
			startMain();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d("", "onRequestPermissionsResult()");
		for(int i=0;i<permissions.length;i++) {
			String p = permissions[i];
			int result = grantResults[i];
			Log.d("", "p = " + p);
			Log.d("", "result = " + result);
		}

		// Any single denied entry shows the settings popup. An empty grantResults array, which the
		// platform delivers when a request is interrupted, leaves check_result true and goes on to
		// the push step.
		if (requestCode == 200) {
			boolean check_result = true;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					check_result = false;
					break;
				}
			}

			if (!check_result) {
				showAllowPermissionPopup();
			} else {
				alertPushDialog();
			}
		}
	}

	/**
	 * 권한들중 승인되지 않은 권한들을 반환한다.
	 */
	protected String[] getUngrantedPermissions() {

		// Only READ_PHONE_STATE is checked, so the result has zero or one entry; an empty array
		// means nothing is missing.
		List<String> permissionList = new ArrayList<String>();

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.READ_PHONE_STATE);
		}

		String[] permissions = new String[permissionList.size()];
		return permissionList.toArray(permissions);
	}


	protected void showAllowPermissionPopup() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setMessage("해커스잡을 사용하려면 전화 접근 권한이 필요합니다.");
		// Not cancelable, so the user must either open settings or press the negative button,
		// which closes the activity.
		builder.setCancelable(false);
		builder.setPositiveButton("권한설정", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent appDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", getPackageName(), null));
				startActivityForResult(appDetail, 500);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Back from settings, a still missing permission reopens the popup, so the user cycles
		// between popup and settings until it is granted or they cancel.
		if(requestCode == 500) {

			String[] permissions = getUngrantedPermissions();
			if (permissions != null && permissions.length > 0) {
				showAllowPermissionPopup();
			} else {
				alertPushDialog();
			}
		} else if (requestCode == Utill.getEXTRA_POPUP() && resultCode == RESULT_OK) {
			callBackListener.nextProcess();
		}


	}

}
