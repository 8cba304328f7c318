package com.jalnozo.core.network;

import android.content.Context;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleWantToHackers {

    /*
     * Application Info Table Fields
     */
    // idx of application
    public static final String FIELD_ID_IDX = "IDX";
    // code of application
    public static final String FIELD_ID_CODE = "CODE";
    // name of application
    public static final String FIELD_ID_NAME = "NAME";
    // useable market name
    public static final String FIELD_ID_STORE = "STORE";
    // show flag
    public static final String FIELD_ID_ISUSE = "ISUSE";

    // log idx keyword name
    public static final String FIELD_ID_APP_LOG_IDX = "app_log_uid";



	/*
     * Others Fields keyword name
	 */
    // application Info idx
    public static final String FIELD_ID_INFO_IDX = "INFO_IDX";
    public static final String FIELD_ID_MODEL = "model";
    public static final String FIELD_ID_OS_NAME = "os_name";
    public static final String FIELD_ID_OS_VERSION = "os_version";
    public static final String FIELD_ID_RESOLUTION = "resolution";
    // insert DateTime keyword name
    public static final String FIELD_ID_REGDATE = "wdate";
    public static final String FIELD_ID_CATEGORY = "category";
    public static final String FIELD_ID_APP_VERSION = "app_version";
    // inquiry kind ID,
    public static final String FIELD_ID_INQUIRY_KIND = "ask_type";

    //inquiry content
    public static final String FIELD_ID_CONTENT = "content" ;

    public static final String[] FIELD_IDS = {
            "user_email ",
            "user_title",
            "content",
            FIELD_ID_REGDATE,
            "app_code",
            FIELD_ID_APP_LOG_IDX,
            FIELD_ID_INQUIRY_KIND,
            FIELD_ID_IDX,                   // Application Info
            FIELD_ID_CODE,                  // Application Info
            FIELD_ID_NAME,                  // Application Info
            FIELD_ID_STORE,                 // Application Info
            FIELD_ID_ISUSE,                 // Application Info
            FIELD_ID_INFO_IDX,
            FIELD_ID_APP_VERSION,
            FIELD_ID_OS_NAME,               // Identifier of OS
            FIELD_ID_OS_VERSION,            // Version Mobile OS
            FIELD_ID_MODEL,                 // Model
            FIELD_ID_RESOLUTION             // resolution of screen
    };

    // applicaiton Code
    public static final String FIELD_ID_APP_CODE = "app_code";

    /*
     * The Strings for User Information
     */
    // Email Address
    public static final String FIELD_ID_USER_EMAIL = "user_email ";
    // Title
    public static final String FIELD_ID_TITLE = "user_title";
    // Content
    public static final String FIELD_USER_CONTENT = "user_content";
    // ip address
    public static final String FIELD_ID_USER_ID = "user_ip";
    // insert DateTime keyword name
    public static final String FIELD_ID_USER_DATE = "user_reg_date ";

    /**
     * The Keyword for Transaction Information
     */
    public static final String KEY_ID_TABLE = "Table";
    public static final String KEY_ID_QUERY = "Query";
    public static final String KEY_ID_FIELD = "Field";
    public static final String KEY_ID_VALUE = "Value";
    public static final String KEY_ID_ORDER = "Order";
    public static final String KEY_ID_WHERE = "Where";
    public static final String KEY_ID_LIMIT = "Limit";
    public static final String KEY_ID_FIELD_LIST = "Field_list";

    public static final String KEY_ID_MSG = "MSG";

    /**
     * The Id for Table Name
     */
    public static final String TABLE_NAME_WANT_TO_HACKERS = "hc_cs_counsel";

    public static final String TABLE_NAME_APP_LOG = "hc_app_log";

    public static final String[] TABLE_NAMES = {
            TABLE_NAME_WANT_TO_HACKERS,
            TABLE_NAME_APP_LOG
    };

    /**
     * The Id for Query type
     */
    // query for insert
    public static final String QUERY_ID_INSERT = "insert";
    // query for update
    public static final String QUERY_ID_UPDATE = "update";
    // query for delete
    public static final String QUERY_ID_DELETE = "delete";

    public static final String PK = "__PK__";

    /**
     * The Id for OS Name
     */
    public static final String OS_NAME = "Android";

    /**
     * The Id for Web Stores.
     */
    // map key value of the android market on web
    public static final String WEB_ID_ANDROID_MARKET = "google";
    // map key value of the SKT T-Store on web :
    public static final String WEB_ID_SKT_T_STORE = "t_store";
    // map key value of the KT olleh Market on web :
    public static final String WEB_ID_KT_OLLEH_MARKET = "olleh_market";
    // map key value of the LG UPlus OZ-Store on web :
    public static final String WEB_ID_LG_UPLUS_OZ_STORE = "oz_store";
    // map key value of the naver market on web :
    public static final String WEB_ID_NAVER_STORE = "n_store";

    /**
     * The Id for Market Kind
     */
    // Identify of the android market :
    public static final String STORE_ID_ANDROID_MARKET = "google_android_market";
    // Identify of the Apple App-Store :
    public static final String STORE_ID_APPLE_APP_STORE = "apple_app_store";
    // Identify of the SKT T-Store :
    public static final String STORE_ID_SKT_T_STORE = "stk_t_store";
    // Identify of the KT olleh Market :
    public static final String STORE_ID_KT_OLLEH_MARKET = "kt_olleh_market";
    // Identify of the LG UPlus OZ-Store :
    public static final String STORE_ID_LG_UPLUS_OZ_STORE = "uplus_oz_store";
    // Identify of the naver market :
    public static final String STORE_ID_NAVER_STORE = "naver_app_store";

    public static final String[] STORE_IDS = {
            STORE_ID_ANDROID_MARKET,
            STORE_ID_APPLE_APP_STORE,
            STORE_ID_SKT_T_STORE,
            STORE_ID_KT_OLLEH_MARKET,
            STORE_ID_LG_UPLUS_OZ_STORE,
            STORE_ID_NAVER_STORE
    };

    //The Index code of the android market
    public static final int STORE_INDEX_ANDROID_MARKET = 0;
    //The Index code of the Apple App Store
    public static final int STORE_INDEX_APPLE_APP_STORE = 1;
    //The Index code of the SKT T-Store
    public static final int STORE_INDEX_SKT_T_STORE = 2;
    //The Index code of the KT olleh Market
    public static final int STORE_INDEX_KT_OLLEH_MARKET = 3;
    //The Index code of the LG UPlus OZ-Store
    public static final int STORE_INDEX_LG_UPLUS_OZ_STORE = 4;
    //The Index code of the Naver Store
    public static final int STORE_INDEX_NAVER_STORE = 5;

    public static final int KIND_ID_SUGGERSTION = 1;
    public static final int KIND_ID_ERROR = 2;
    public static final int KIND_ID_INCONVENIENCE = 3;

    public static final int[] KIND_IDS = {
            KIND_ID_SUGGERSTION,
            KIND_ID_ERROR,
            KIND_ID_INCONVENIENCE
    };

    final static String[] APP_WTH_FIELDS = {
            FIELD_ID_CATEGORY,
            FIELD_ID_INQUIRY_KIND,
            FIELD_ID_USER_EMAIL,
            FIELD_ID_TITLE,
            FIELD_USER_CONTENT,
            FIELD_ID_USER_ID,
            FIELD_ID_USER_DATE,
            FIELD_ID_APP_CODE,
            FIELD_ID_APP_LOG_IDX
    };

    final static String[] APP_INFO_FIELDS = {
            FIELD_ID_CODE,
            FIELD_ID_NAME,
            FIELD_ID_STORE,
            FIELD_ID_ISUSE
    };

    final static String[] APP_LOG_FIELDS = {
            FIELD_ID_CATEGORY,
            FIELD_ID_APP_CODE,
            FIELD_ID_APP_VERSION,
            FIELD_ID_OS_NAME,
            FIELD_ID_OS_VERSION,
            FIELD_ID_MODEL,
            FIELD_ID_RESOLUTION,
            FIELD_ID_CONTENT,
            FIELD_ID_REGDATE
    };


    private Context context;
    private String mStore;



    public ModuleWantToHackers(Context context, String store){
        iniModule(context, store);
    }

    public ModuleWantToHackers(Context context){
        iniModule(context, STORE_ID_ANDROID_MARKET);
    }


    public void iniModule(Context context, String store){
        this.context = context;
        this.mStore = store;

    }

    public JSONArray getMessageData(String email, String title, String content, int kind, String code, String appName, String version) {
        JSONArray result = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        Date currentTime = new Date();
        String date = formatter.format(currentTime);

        String[] values = new String[APP_WTH_FIELDS.length];

        values[0] = "4";
        values[1] = kind + "";
        values[2] = email;
        values[3] = title;
        values[4] = content;
        values[5] = "";
        values[6] = date;
        values[7] = code;
        values[8] = PK;

        try {
            JSONArray msgArray = new JSONArray();
            for (int ii = 0; ii < APP_WTH_FIELDS.length; ii++) {
                JSONObject obj = new JSONObject();
                obj.put(KEY_ID_FIELD, APP_WTH_FIELDS[ii]);
                obj.put(KEY_ID_VALUE, values[ii]);

                msgArray.put(obj);
            }

            JSONObject logInfo = getDeviceInfo(code, version ,content);

            JSONObject formInfos = new JSONObject();

            logInfo.put(KEY_ID_QUERY, QUERY_ID_INSERT);

            formInfos.put(KEY_ID_TABLE, TABLE_NAME_WANT_TO_HACKERS);
            formInfos.put(KEY_ID_QUERY, QUERY_ID_INSERT);
            formInfos.put(KEY_ID_MSG, msgArray);


            result = new JSONArray();
            result.put(logInfo);
            result.put(formInfos);

        } catch (Exception e) {
            result = null;

        }


        return result;
    }

    public JSONObject getDeviceInfo(String code, String version, String content) {
        JSONObject result = new JSONObject();

        String[] values = new String[APP_LOG_FIELDS.length];
        int ii = 0;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        Date currentTime = new Date();
        String date = formatter.format(currentTime);

        values[0] = "cs_hope_app";
        values[1] = code;
        values[2] = "Store Name : " + mStore + ", App Version : " + version;
        values[3] = "Android/" + getOsVersion();
        values[4] = getOsVersion();
        values[5] = getModelData();
        values[6] = getResolution(context);
        values[7] = content;
        values[8] = date;

        try {
            JSONArray msgArray = new JSONArray();
            for (ii = 0; ii < APP_LOG_FIELDS.length; ii++) {
                JSONObject obj = new JSONObject();
                obj.put(KEY_ID_FIELD, APP_LOG_FIELDS[ii]);
                obj.put(KEY_ID_VALUE, values[ii]);

                msgArray.put(obj);
            }
            result = new JSONObject();
            result.put(KEY_ID_TABLE, TABLE_NAME_APP_LOG);
            result.put(KEY_ID_MSG, msgArray);

        } catch (Exception e) {
            result = null;

        }
        return result;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.CODENAME + "/" + android.os.Build.VERSION.RELEASE + "/" + android.os.Build.VERSION.SDK;
    }

    public static String getModelData() {
        final String model_name = android.os.Build.MODEL;
        final String device_name = android.os.Build.DEVICE;
        final String mboard_name = android.os.Build.BOARD;

        return model_name + "/" + device_name + "/" + mboard_name;
    }

    public static String getResolution(Context context) {
        WindowManager mWinManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int user_width = mWinManager.getDefaultDisplay().getWidth();
        int user_height = mWinManager.getDefaultDisplay().getHeight();
        String resolution;
        // larger dimension first
        if (user_width > user_height) {
            resolution = user_width + "x" + user_height;

        } else {
            resolution = user_height + "x" + user_width;

        }
        return resolution;
    }




}
