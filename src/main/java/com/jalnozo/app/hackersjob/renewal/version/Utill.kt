/*
 * Decides, from a version-check response in VersionRepo, whether to show a popup and which kind.
 * updateCheck compares the installed versionName with the inspect and force versions part by part
 * to set two flags. It then chooses, in order of priority: a temporary-stop message, a forced
 * update, a recommended update, and a once-a-day notice. If none applies it calls the callback;
 * otherwise it launches PopupActivity for a result, passing the type and message through the extra
 * keys and type codes defined here.
 */
package com.jalnozo.app.hackersjob.renewal.version

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.jalnozo.app.hackersjob.HackersJobApplication
import com.jalnozo.core.LogUtil
import java.text.SimpleDateFormat
import java.util.Date

object Utill {

    @JvmStatic
    val BASE_URL = "https://www.jobportal.example/"

    @JvmStatic
    val PREF = "pref"
    @JvmStatic
    val PREF_VERSION = "pref_version"
    /**
     * This value is the request code passed to startActivityForResult when the popup is launched.
     */
    @JvmStatic
    val EXTRA_POPUP = 2000

    @JvmStatic
    val EXTRA_PARAM_TYPE = "type"
    @JvmStatic
    val EXTRA_PARAM_MSG = "msg"

    /**
     * PopupActivity reads these codes from EXTRA_PARAM_TYPE. TYPE_PASS means no popup is shown.
     */
    const val TYPE_PASS = 0
    const val TYPE_TEMP = 1
    const val TYPE_FORCE = 2
    const val TYPE_INSPECT = 3
    const val TYPE_NOTICE = 4

    /**
     * Reassigned from the given activity on every updateCheck call.
     */
    @JvmStatic
    lateinit var pref: SharedPreferences
    @JvmStatic
    lateinit var editor: SharedPreferences.Editor

    @JvmStatic
    fun updateCheck(activity: Activity, versionRepo: VersionRepo, callBackListener: CallBackListener?) {

        val className = activity.javaClass.simpleName

        pref = activity.getSharedPreferences(PREF, Context.MODE_PRIVATE)
        editor = pref.edit()

        try {
            // GET CURRENT VERSION
            val versionName = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_META_DATA).versionName

            var alertType = TYPE_PASS
            lateinit var msg: String
            var inspectBit = false
            var forceBit = false

            // Versions are split on dots, so "1.10.0" becomes ["1","10","0"].
            val inspectVersion = versionRepo.inspect_version.split(".")
            val forceVersion = versionRepo.force_version.split(".")
            val currentVersion = versionName.split(".")

            // Only the parts both versions have are compared. Inspect "1.2.1" against current
            // "1.2" checks two equal parts and leaves the flag false.
            var size = currentVersion.size
            if (inspectVersion.size < currentVersion.size) {
                size = inspectVersion.size
            }

            // Parts are compared as numbers (10 is newer than 9); the first differing non-empty
            // part decides
            for (i in 0 until size) {
                // An empty part, such as one produced by a doubled dot, is skipped rather than
                // compared.
                if (inspectVersion[i].isEmpty()) continue
                Log.e("test", compareValues(inspectVersion[i].toIntOrNull(), currentVersion[i].toIntOrNull()).toString())
                // compareValues sorts null (a non-numeric part) below any number. Inspect "2.0"
                // against current "1.9" sets the flag at the first part. Inspect "1.9" against
                // "1.10" stops there because 9 < 10.
                if (compareValues(inspectVersion[i].toIntOrNull(), currentVersion[i].toIntOrNull()) > 0) {
                    inspectBit = true
                    break
                }
                if (compareValues(inspectVersion[i].toIntOrNull(), currentVersion[i].toIntOrNull()) < 0) break
            }

            size = currentVersion.size
            if (forceVersion.size < currentVersion.size) {
                size = forceVersion.size
            }

            // This is the same comparison against the force version.
            for (i in 0 until size) {
                if (forceVersion[i].isEmpty()) continue
                if (compareValues(forceVersion[i].toIntOrNull(), currentVersion[i].toIntOrNull()) > 0) {
                    forceBit = true
                    break
                }
                if (compareValues(forceVersion[i].toIntOrNull(), currentVersion[i].toIntOrNull()) < 0) break
            }

            // Any result code other than "200" is only logged, and neither the callback nor a
            // popup runs.
            if (versionRepo.result_code == "200") {
                // A non-empty temp_msg overrides all the version checks.
                if (TextUtils.isEmpty(versionRepo.temp_msg)) {
                    if (forceBit) {
                        alertType = TYPE_FORCE
                        msg = versionRepo.force_msg
                    } else if (inspectBit) {
                        alertType = TYPE_INSPECT
                        msg = versionRepo.inspect_msg
                    } else {

                        // forceBit is reused here to mean that a notice message is present.
                        forceBit = versionRepo.notice_msg.isNotEmpty()

                        if (forceBit) {

                            val noticeTime:Int=HackersJobApplication.getGlobalApplicationContext().noticeTime
                            val today = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis()))

                            // noticeTime holds the yyyyMMdd day on which "today" was checked in
                            // PopupActivity. Because the test is strictly less-than, the notice
                            // stays hidden for the rest of that day.
                            if(noticeTime<today.toInt()) {
                                alertType = TYPE_NOTICE
                                msg = versionRepo.notice_msg
                            }
                        }
                    }

                } else {
                    msg = versionRepo.temp_msg
                    alertType = TYPE_TEMP
                }
                // A notice already dismissed today leaves alertType at TYPE_PASS, so the callback
                // runs. Every other path that gets here has assigned msg.
                if (alertType == TYPE_PASS) {
                    callBackListener?.nextProcess()
                } else {
                    val intent = Intent(activity, PopupActivity::class.java)
                    intent.putExtra(EXTRA_PARAM_TYPE, alertType)
                    intent.putExtra(EXTRA_PARAM_MSG, msg)
                    activity.startActivityForResult(intent, EXTRA_POPUP)
                }
            } else {
                LogUtil.e(className, "요청 실패 :" + versionRepo.result_code)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

}
