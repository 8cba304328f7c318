package com.jalnozo.app.hackersjob.renewal.utils;

import com.jalnozo.app.hackersjob.renewal.version.Utill;

/**
 * The app's fixed addresses: the push registration on the app server and the app's store pages.
 */
public class JobConf {

	/** Form POST of app_device_id, reg_id, app_code, ad_yn, night_yn, new_push; JSON "result" back. */
	public static final String FCM_URL = Utill.getBASE_URL() + "?m=app&a=app_push_regist";

	public static final String GOOGLE_DOWNLOAD_URL = "market://details?id=com.jalnozo.app.hackersjob";
	public static final String ONE_DOWNLOAD_URL = "onestore://common/product/bg_update?pid=0000000000";
}
