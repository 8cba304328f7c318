/*
 * Shows a blocking popup whose text and buttons depend on a type code and message passed in the
 * launching Intent. onCreate sets up the window, then init reads the extras, fills in default text
 * and button labels, and shows or hides views for the type. initListener then attaches one shared
 * listener to both buttons; it reads the same type field when a button is clicked. Depending on
 * the type, a click exits the app, opens the market download URL, or returns RESULT_OK to the
 * activity that started this one for a result.
 */
package com.jalnozo.app.hackersjob.renewal.version

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.jalnozo.app.hackersjob.HackersJobApplication
import com.jalnozo.app.hackersjob.R
import com.jalnozo.app.hackersjob.renewal.utils.MarketUtil
import java.text.SimpleDateFormat
import java.util.Date

class PopupActivity : AppCompatActivity() {

    lateinit var pref: SharedPreferences
    lateinit var editor: SharedPreferences.Editor

    var msg: String? = null
    var type: Int = 0
    lateinit var versionName: String
    lateinit var positive: String
    lateinit var negative: String
    lateinit var pInfo: PackageInfo

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Orientation requests are ignored.
    }

    override fun onBackPressed() {
        // Back press is disabled so the popup can only be closed with its buttons.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call stays ahead of it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touching outside does not close the popup, and back presses are ignored, so only the
        // buttons can close it.
        setFinishOnTouchOutside(false)

        setContentView(R.layout.activity_popup)

        // init must run after setContentView because it looks up views, and it must run before
        // initListener, which relies on the buttons existing with their final visibility.
        init()
        initListener()
    }

    fun init() {
        // The type falls back to TYPE_PASS when the extra is absent, but updateCheck never
        // launches this activity with TYPE_PASS.
        type = intent.getIntExtra(Utill.EXTRA_PARAM_TYPE, Utill.TYPE_PASS)
        msg = intent.getStringExtra(Utill.EXTRA_PARAM_MSG)
        pref = getSharedPreferences("Pref", Context.MODE_PRIVATE)
        editor = pref.edit()
        pInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
        versionName = pInfo.versionName

        // Each branch uses a built-in message when the extra is null or empty and assigns both
        // button labels, which are then applied below.
        when (type) {
            Utill.TYPE_FORCE -> {
                if (TextUtils.isEmpty(msg)) {
                    msg = "업데이트 후 이용해주세요"
                }
                positive = "지금 업데이트"
                negative = "종료"
            }
            Utill.TYPE_INSPECT -> {
                if (TextUtils.isEmpty(msg)) {
                    msg = "보다 나은 서비스 이용을 위해\n지금 바로 업데이트 하세요!"
                }
                positive = "지금 업데이트"
                negative = "나중에"
            }
            // A temporary stop has a single exit action, so the cancel button is hidden and the OK
            // button gets the single-button background.
            Utill.TYPE_TEMP -> {
                if (TextUtils.isEmpty(msg)) {
                    msg = "시스템 점검중입니다.\n점검 시간 동안 서비스\n이용이 제한됩니다."
                }
                positive = "종료"
                negative = "종료"

                val btnCancel = findViewById<Button>(R.id.btn_cancel)
                btnCancel.visibility = View.GONE
                val btnOk = findViewById<Button>(R.id.btn_ok)
                btnOk.setBackgroundResource(R.drawable.shape_btn_2_type_b)
            }
            // A notice shows the title and the "today" checkbox and keeps only the OK button.
            Utill.TYPE_NOTICE -> {
                if (TextUtils.isEmpty(msg)) {
                    msg = "알림"
                }
                positive = "확인"
                negative = "취소"

                val cbToday = findViewById<CheckBox>(R.id.cb_today)
                cbToday.visibility = View.VISIBLE
                val tvTitle = findViewById<TextView>(R.id.tv_title)
                tvTitle.visibility = View.VISIBLE
                val btnCancel = findViewById<Button>(R.id.btn_cancel)
                btnCancel.visibility = View.GONE
                val btnOk = findViewById<Button>(R.id.btn_ok)
                btnOk.setBackgroundResource(R.drawable.shape_btn_2_type_b)
            }
        }

        // Set View
        val tvMsg = findViewById<TextView>(R.id.tv_msg)
        // The views are filled only after the when block, so any default message or labels chosen
        // above are what get displayed.
        tvMsg.text = msg

        val btnOk = findViewById<Button>(R.id.btn_ok)
        btnOk.text = positive
        val btnCancel = findViewById<Button>(R.id.btn_cancel)
        btnCancel.text = negative
    }

    /**
     * One listener serves both buttons and chooses its action by view id and the current type.
     */
    lateinit var OnClickListener: View.OnClickListener

    fun initListener() {
        OnClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_cancel -> {
                    // The cancel action only does something for FORCE, which closes every activity
                    // in the task and ends the process, and for INSPECT, which lets the caller
                    // continue. The cancel button is hidden for TEMP and NOTICE.
                    if (type == Utill.TYPE_FORCE) {
                        ActivityCompat.finishAffinity(this@PopupActivity)
                        System.exit(0)
                    } else if (type == Utill.TYPE_INSPECT) {
                        setResult(RESULT_OK)
                        finish()
                    }
                }

                R.id.btn_ok -> {
                    // The checkbox is read on any OK click, but it is only made visible for
                    // NOTICE.
                    val cbToday = findViewById<CheckBox>(R.id.cb_today)
                    if (cbToday.isChecked) {
                        // The date is stored as a yyyyMMdd integer, so a later day always compares
                        // greater. updateCheck shows the notice again only when the stored value
                        // is below today's.
                        val today = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis()))
                        HackersJobApplication.getGlobalApplicationContext().noticeTime = Integer.parseInt(today)
                    }

                    // For FORCE and INSPECT, OK opens the market but does not finish this
                    // activity, so the popup is still showing when the user comes back.
                    if (type == Utill.TYPE_TEMP) {
                        ActivityCompat.finishAffinity(this@PopupActivity)
                        System.exit(0)
                    } else if (type == Utill.TYPE_FORCE || type == Utill.TYPE_INSPECT) {
                        val marketLaunch = Intent(Intent.ACTION_VIEW)
                        marketLaunch.data = Uri.parse(MarketUtil.getMarketDownUrl())
                        startActivity(marketLaunch)
                    } else if (type == Utill.TYPE_NOTICE) {
                        setResult(RESULT_OK)
                        finish()
                    }
                }

                else -> {
                }
            }
        }

        // Listeners are attached after init, so the hidden buttons still have a listener but
        // cannot be clicked.
        val btnOk = findViewById<Button>(R.id.btn_ok)
        btnOk.setOnClickListener(OnClickListener)
        val btnCancel = findViewById<Button>(R.id.btn_cancel)
        btnCancel.setOnClickListener(OnClickListener)
    }
}
