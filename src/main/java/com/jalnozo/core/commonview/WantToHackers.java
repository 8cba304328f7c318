/*
 * Runs a feedback form as a standalone inflated view rather than an activity. The constructor
 * inflates the layout, and initWantToHackers reads app metadata from an intent and wires up the
 * widgets. onClick checks the e-mail and message, then posts them to SERVER_URL. The server's
 * reply arrives through httpOnResponseListener, which hops back onto mHandler's thread to close
 * the progress dialog and show a result alert. initWantToHackers must run before anything else,
 * because it creates mHandler and looks up every widget the listeners touch.
 */
package com.jalnozo.core.commonview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnozo.core.LogUtil;
import com.jalnozo.core.R;
import com.jalnozo.core.network.HttpClient;
import com.jalnozo.core.network.HttpOnResponseListener;
import com.jalnozo.core.network.ModuleWantToHackers;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/***
 * 
 * @description 하고 싶은 말 고객 여론 조사
 */
public class WantToHackers implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemSelectedListener {
	private static String TAG = "WantToHackers";
	
	/**
	 * Maximum number of characters copied from the message into the title. For example, a
	 * 25-character message gives a title made of its first 10 characters, and a 7-character
	 * message is used whole.
	 */
	protected static final int MESSAGE_TITLE_LIMIT_LENGTH = 10;
	public static final String SERVER_URL = "https://www.survey-host.example/app/APP_db_con.php";
	/**
	 * Prefix placed before the payload, so the request body is the single form field send_data.
	 */
	protected static final String SEND_KEY = "send_data=";

	/**
	 * Character range [14, 34) of the info string gets both the colour and the underline. The
	 * string resource must be at least 34 characters long, or setSpan throws and the catch in
	 * initWantToHackers skips the rest of the wiring.
	 */
	protected static final int SPAN_EDIT_START_POINT = 14;
	protected static final int SPAN_EDIT_END_POINT = 34;
	protected static final int SPAN_TEXT_COLOR = 0xFFEB6100;

	/**
	 * Metadata of the host app, sent with every message. initWantToHackers fills it from the
	 * intent extras named by the ID_ constants.
	 */
	protected String mAPP_CODE;
	protected String mAPP_NAME;
	protected String mAPP_VER;
	protected String mAPP_MARKET;
	protected boolean mApp_FINISH;

	/**
	 * Extra keys shared by getIntentWantToHackers, which writes them, and initWantToHackers, which
	 * reads them. Both sides must keep the same names.
	 */
	public static final String ID_APP_CODE = "app_code";
	public static final String ID_APP_NAME = "app_name";
	public static final String ID_APP_VER = "app_ver";
	public static final String ID_APP_MARKET = "app_market";
	public static final String ID_APP_FINISH = "app_finish";

	protected RadioGroup radioGroup;
	protected EditText idEditText;
	protected EditText domainEditText;
	protected EditText messageEditText;
	protected Spinner domainSpinner;
	protected ProgressDialog progressDialog;
	protected Handler mHandler;
	/**
	 * Raised while a post is in flight and lowered in the response handler once the result alert
	 * is shown.
	 */
	protected boolean isBackPress;
	protected int domainIndex;

	/**
	 * Set by onCheckedChanged to 1, 2 or 3. It stays 0 if no radio button is ever checked, and
	 * that 0 is sent as is.
	 */
	protected int category;

	public View mWantToHackersView;
	private Context mContext;

	/**
	 * Only inflates the layout, with no parent. The caller attaches mWantToHackersView and must
	 * call initWantToHackers before the form works.
	 */
	public WantToHackers(Context context) {
		mContext = context;
		mWantToHackersView = View.inflate(context, R.layout.want_to_hackers,
				null);
	}

	/**
	 * WantToHackers 시작.
	 */
	public void initWantToHackers(Intent intent) {

		try {
			// 값 초기화
			if (intent == null) {
				mAPP_CODE = "h_toeic";
				mAPP_VER = "0.0.1";
				mAPP_NAME = "샘플앱";
				mAPP_MARKET = "google_android_market";
				mApp_FINISH = false;
			} else {
				mAPP_CODE = intent.getStringExtra(ID_APP_CODE);
				mAPP_VER = intent.getStringExtra(ID_APP_VER);
				mAPP_NAME = intent.getStringExtra(ID_APP_NAME);
				mAPP_MARKET = intent.getStringExtra(ID_APP_MARKET);
				mApp_FINISH = intent.getBooleanExtra(ID_APP_FINISH, false);
			}

			isBackPress = false;
			// Bound to the calling thread's Looper, so this method must run on the UI thread for
			// the posted alerts to appear there.
			mHandler = new Handler();

			radioGroup = (RadioGroup) mWantToHackersView
					.findViewById(R.id.RG_WANT_TO_HACKERS_CATEGORY);
			idEditText = (EditText) mWantToHackersView
					.findViewById(R.id.EDIT_WANT_TO_HACKERS_ID);
			domainEditText = (EditText) mWantToHackersView
					.findViewById(R.id.EDIT_WANT_TO_HACKERS_DOMAIN);
			messageEditText = (EditText) mWantToHackersView
					.findViewById(R.id.EDIT_WANT_TO_HACKERS_MESSAGE);
			domainSpinner = (Spinner) mWantToHackersView
					.findViewById(R.id.SPIN_WANT_TO_HACKERS_DOMAIN);
	
			// 이메일 입력(지정) 목록 추가
			ArrayAdapter<CharSequence> adaptor = ArrayAdapter
					.createFromResource(mContext,
							R.array.strarray_want_to_hackers_domain,
							android.R.layout.simple_spinner_item);
			adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			domainSpinner.setAdapter(adaptor);
			// The spinner reports a selection, including its initial one, through onItemSelected,
			// which keeps domainEditText in step.
			domainSpinner.setOnItemSelectedListener(this);

			TextView text = (TextView) mWantToHackersView
					.findViewById(R.id.TXT_WANT_TO_HACKERS_INFO);
			SpannableString spanString = new SpannableString(
					mContext.getString(R.string.str_want_to_hackers_info));
			spanString.setSpan(
					new ForegroundColorSpan(SPAN_TEXT_COLOR),
					SPAN_EDIT_START_POINT, SPAN_EDIT_END_POINT,
					0);
			spanString.setSpan(new UnderlineSpan(), SPAN_EDIT_START_POINT,
					SPAN_EDIT_END_POINT, 0);
			text.setText(spanString);

			TextView text1 = (TextView) mWantToHackersView
					.findViewById(R.id.TXT_WANT_TO_HACKERS_MAIL);
			RadioButton radio1 = (RadioButton) mWantToHackersView
					.findViewById(R.id.RADIO_WANT_TO_HACKERS_SUGGESTION);
			RadioButton radio2 = (RadioButton) mWantToHackersView
					.findViewById(R.id.RADIO_WANT_TO_HACKERS_ERROR);
			RadioButton radio3 = (RadioButton) mWantToHackersView
					.findViewById(R.id.RADIO_WANT_TO_HACKERS_INCONVENIENCE);

			// Label and radio texts are forced to opaque black whatever the theme sets.
			text1.setTextColor(0xFF000000);
			radio1.setTextColor(0xFF000000);
			radio2.setTextColor(0xFF000000);
			radio3.setTextColor(0xFF000000);
			domainIndex = 0;
			domainEditText.setOnClickListener(this);
			radioGroup.setOnCheckedChangeListener(this);
			mWantToHackersView.findViewById(R.id.BTN_WANT_TO_HACKERS_SEND_EMAIL)
					.setOnClickListener(this);
			domainEditText.setSelection(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ----------------------------------------------------------------------
	// SPINNER ITEM SELECTED
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// The last adapter entry stands for a typed-in domain. With five entries, position 4 gives
		// 4 + 1 == 5, so the spinner is hidden and the emptied text field is shown instead.
		if ((position + 1) == parent.getAdapter().getCount()) {
			domainSpinner.setVisibility(View.GONE);
			domainEditText.setVisibility(View.VISIBLE);
			domainEditText.setText("");
		} else {
			domainSpinner.setVisibility(View.VISIBLE);
			domainEditText.setVisibility(View.GONE);
			// For any other entry the hidden text field holds the chosen domain, because onClick
			// reads the domain only from domainEditText, never from the spinner.
			domainEditText.setText(parent.getItemAtPosition(position)
					.toString());
			// Child 0 is the spinner's displayed selection view; its text is recoloured black.
			TextView tv = (TextView) parent.getChildAt(0); 
			tv.setTextColor(0xFF000000);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// ----------------------------------------------------------------------
	// RADIO BUTTON CHANGED
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button to the category code sent to the server: suggestion 1, error 2,
		// inconvenience 3. Any other id leaves category unchanged.
		if (checkedId == R.id.RADIO_WANT_TO_HACKERS_INCONVENIENCE) { // 불편
			category = 3;
		} else if (checkedId == R.id.RADIO_WANT_TO_HACKERS_ERROR) { // 오류
			category = 2;
		} else if (checkedId == R.id.RADIO_WANT_TO_HACKERS_SUGGESTION) { // 제안
			category = 1;
		}
	}

	// ----------------------------------------------------------------------
	// CLICK BUTTON
	@Override
	public void onClick(View v) {
		// send
		int id = v.getId();
		// domainEditText also registers this listener, but only the send button's id does anything
		// here.
		if (id == R.id.BTN_WANT_TO_HACKERS_SEND_EMAIL) {
			String userName = idEditText.getText().toString();
			String domainName = domainEditText.getText().toString();
			String presUserName = userName + "@" + domainName;

			String bodyContent = messageEditText.getText().toString();
			String titleContent = bodyContent;
			if (bodyContent.length() > MESSAGE_TITLE_LIMIT_LENGTH) {
				titleContent = bodyContent.substring(0,
						MESSAGE_TITLE_LIMIT_LENGTH);
			}

			// The e-mail check comes first, then the message check. Only the first failing check
			// shows an alert, and nothing is sent.
			if (0 == userName.length() || 0 == domainName.length()) {
				mHandler.post(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setPositiveButton(android.R.string.ok,	null);
						builder.setMessage(R.string.str_want_to_hackers_please_input_email);
						builder.create().show();
					}
				});

			} else if (0 == bodyContent.length()) {
				mHandler.post(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setPositiveButton(android.R.string.ok,	null);
						builder.setMessage(R.string.str_want_to_hackers_please_input_message);
						builder.create().show();
					}
				});
			} else {
				// Set before the request starts and cleared only inside the response handler.
				isBackPress = true;

				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage(mContext.getResources().getText(R.string.str_want_to_hackers_message));
				progressDialog.show();

				// The payload is built from the form fields and the app metadata. Its string form
				// is appended directly after SEND_KEY.
				String sendData = SEND_KEY
						+ new ModuleWantToHackers(mContext, mAPP_MARKET)
								.getMessageData(presUserName, titleContent,
										bodyContent, category, mAPP_CODE,
										mAPP_NAME, mAPP_VER).toString();

				LogUtil.d(TAG, "DATA----Log Send Data : " + sendData);
				
				// url send data set
				try {
					byte[] buff;
					// The body is encoded as UTF-8 so that non-ASCII message text keeps its
					// characters on the wire.
					buff = sendData.getBytes("UTF-8");
			    	LogUtil.d(TAG,"server url-2-->"+SERVER_URL);
					// The result is delivered later to httpOnResponseListener. progressDialog
					// stays open until then.
					HttpClient.post(SERVER_URL, buff, httpOnResponseListener);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}
	}

	// ----------------------------------------------------------------------
	// HTTP RESPONSE LISTENER
	HttpOnResponseListener httpOnResponseListener = new HttpOnResponseListener() {
		@Override
		public void onResponse(int responseCode, String msg,
				final InputStream responseData) {
			// Receives the HTTP status and the body stream. All UI work is posted to mHandler, so
			// it runs on the thread that created the handler.
			Log.d(TAG, "responseCode : " + responseCode);
						
			mHandler.post(new Runnable() {
				public void run() {
					// Expects progressDialog to have been created by the send path that started
					// this request.
					progressDialog.dismiss();
					progressDialog = null;

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setPositiveButton(android.R.string.ok, null);
					
					try {
						// Reads as many bytes as available() reports now and decodes them with the
						// platform charset. The text is only logged and does not change the
						// outcome.
						byte[] buff = new byte[responseData.available()];
						
						responseData.read(buff);
						String responseMsg = new String(buff);
						LogUtil.d(TAG,"DATA----response data : "+ responseMsg);
						if(responseMsg.length() > 1){
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
										
					// Only status 200 counts as success and clears the message box. Any other code
					// shows the generic network message. The alert is shown in both cases before
					// isBackPress is lowered.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						builder.setMessage(R.string.str_want_to_hackers_message_ok);
						messageEditText.setText("");
					} else {
						builder.setMessage(R.string.want_dialog_network_message);
					}
					builder.create().show();
					isBackPress = false;
				}
			});
		}
	};

	/**
	 * Want to hacker 실행용 intent 생성
	 * 
	 * @param appCode
	 *            : App Category
	 * @param appVer
	 *            : App Version
	 * @param appName
	 *            : App Name
	 * @param appMarket
	 *            : App Market
	 * @param isFinish
	 *            : Want to hacker Close시 종료여부 (true, false)
	 */
	public static Intent getIntentWantToHackers(String appCode,
			String appVer, String appName, String appMarket, boolean isFinish) {
		// Builds an intent with no target component. It carries the same five extras that
		// initWantToHackers reads, and the caller decides how to deliver it.
		Intent intent = new Intent();
		intent.putExtra(ID_APP_CODE, appCode);
		intent.putExtra(ID_APP_VER, appVer);
		intent.putExtra(ID_APP_NAME, appName);
		intent.putExtra(ID_APP_MARKET, appMarket);
		intent.putExtra(ID_APP_FINISH, isFinish);
		return intent;
	}
}
