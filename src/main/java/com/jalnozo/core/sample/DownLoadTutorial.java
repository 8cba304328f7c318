package com.jalnozo.core.sample;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalnozo.core.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one video into a folder on external storage. If part of the file is already there, it
 * asks the server only for the remaining bytes and appends them.
 */
public class DownLoadTutorial extends Activity {

	/*
	 * 동영상을 다운로드해서 저장할 폴더와 파일이름
	 */
	public static String FOLER_NAME = "hackers_app";
	public static String FILE_NAME = "media.mp4";

	/*
	 * 다운로드를 시작하게 될 버튼
	 */
	private Button		startBtn;

	DownloadFileAsync	downLoad;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_tutorial);
		startBtn = (Button) findViewById(R.id.BTN_DOWNLOAD_START);

		startBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					/*
					 * sdcard가 정상적으로 연결되었을 경우
					 */
					String url = "http://vod.example/media/1210_s.mp4";

					startDownload(url);
					Toast.makeText(DownLoadTutorial.this, "연결되읍", Toast.LENGTH_SHORT).show();
				} else {
					/*
					 * sdcard가 정상적으로 연결되지 않았을 경우
					 */
					Toast.makeText(DownLoadTutorial.this, "연결 안되읍", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void startDownload(String url) {
		/*
		 * 다운로드를 시작한다.
		 */
		downLoad = new DownloadFileAsync();
		// Each click makes a new task and overwrites downLoad. The dialog's cancel button always
		// acts on the most recent task.
		downLoad.execute(new String[] { url });
	}

	// //////////////////////////////////////////////////////////////
	//
	// dialog
	//
	// /////////////////////////////////////////////////////////////

	/** 다운로드 프로그레스 다이얼로그 id */
	public static final int		DIALOG_DOWNLOAD_PROGRESS	= 0;

	private ProgressDialog		mProgressDialog;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setTitle("그래머 게이트 웨이");
				mProgressDialog.setMessage("학습에 필요한 모든 강의와 음성 컨텐츠를 다운로드 하고 있습니다.");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// The back key cannot close the dialog, so the positive button is the only way to
				// stop the download.
				mProgressDialog.setCancelable(false);
				mProgressDialog.setButton(Dialog.BUTTON_POSITIVE, "취소 후 이어받기",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// The download loop stops at its next read once the task is cancelled.
								// onCancelled then closes the streams and dismisses the dialog.
								downLoad.cancel(true);
							}
						});
				mProgressDialog.show();
				return mProgressDialog;
			default:
				return null;
		}

	}

	// //////////////////////////////////////////////////////////////
	//
	// 다운로드 스레드
	//
	// /////////////////////////////////////////////////////////////
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		private InputStream			input;
		private OutputStream		output;
		private HttpURLConnection	conexion;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground. It creates the dialog that
			// onProgressUpdate later updates.
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... url) {

			int count;
			byte data[] = new byte[4096];

			try {

				URL Url = new URL(url[0]);

				conexion = (HttpURLConnection) Url.openConnection();

				/*
				 * SD카드의 루트 디렉토리
				 */
				String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

				/*
				 * 저장할 폴더를 만들어준다.
				 */
				new File(rootPath + "/" + FOLER_NAME).mkdir();

				/*
				 * 기존에 받아놓은 파일의 크기(파일이 없는 경우 0)
				 * 다운로드 시작위치에 기존파일의 전체크기를 넣어주면 이어받기가 된다.
				 */
				int current = 0;

				try {
					FileInputStream check = new FileInputStream(rootPath + "/" + FOLER_NAME + "/" + FILE_NAME);
					// available() on the newly opened file is taken as the number of bytes already
					// saved. If opening fails, current stays 0 and the whole file is requested.
					current = check.available();
					check.close();
				} catch (Exception e) {
					/*
					 * 파일이 없을 경우 전체를 다받아야한다.
					 * current = 0 을 그대로 사용하면 된다.
					 */
				}

				// //////////////////////////////////////////////////////////////
				//
				// 이어받기!!
				//
				// /////////////////////////////////////////////////////////////
				/*
				 * 이어받기 선언
				 */
				conexion.setRequestProperty("Range", "bytes=" + current + "-");
				// The Range header only applies because it is set before connect(). Setting a
				// request property after connecting throws IllegalStateException.
				conexion.connect();

				/*
				 * 이번에 다운로드할 파일의 크기(총크기)
				 */
				int total = current + conexion.getContentLength();

				input = new BufferedInputStream(conexion.getInputStream());

				/*
				 * (4) FileOutputStream 생성이후 파일의 시작위치(false하면
				 * 기존파일에 이어쓰는것이 아니라 덮어쓰기가 된다.
				 */
				output = new FileOutputStream(rootPath + "/" + FOLER_NAME + "/" + FILE_NAME, true);

				// downCount starts at the saved byte count, so the percentage covers the whole
				// file. Example: 3,000,000 bytes saved and 7,000,000 remaining gives total
				// 10,000,000, so the first 4096-byte read reports 30. downCount is a long, so
				// downCount * 100 cannot overflow int.
				long downCount = current;
				while (!isCancelled() && (count = input.read(data)) != -1) {
					downCount += count;

					/*
					 * 현재다운로드값/전체크기
					 */
					publishProgress("" + (int) ((downCount * 100) / total));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				conexion.disconnect();

			} catch (Exception e) {
				// Every failure ends here and is only logged. The method always returns null, so
				// onPostExecute gets null whether or not the download succeeded.
				Log.i("HC test", e.toString());
			}
			return null;

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			try {
				// A cancel before the connection opened leaves these null.
				if (output != null) {
					// flushing output
					output.flush();

					// closing streams
					output.close();
				}
				if (input != null) {
					input.close();
				}
				if (conexion != null) {
					conexion.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		protected void onProgressUpdate(String... values) {
			// values[0] is the integer percentage text published by doInBackground.
			mProgressDialog.setProgress(Integer.parseInt(values[0]));
		}

		protected void onPostExecute(String result) {
			// Closes the dialog after the task finishes, whether or not doInBackground hit an
			// exception.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
		}
	}
}
