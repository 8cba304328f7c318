/*
 * Holds the state of an in-app inquiry form as LiveData and submits the filled-in inquiry to a
 * remote endpoint. Setters post new values into the MutableLiveData fields, and the get/is methods
 * hand out those same objects as read-only LiveData for observers. sendWantHackersEvent moves
 * _wantHackerState to SENDING and then to SUCCESS or FAIL, and passes the server message on
 * through a one-shot event. The companion object holds the email and phone checks' neighbours: the
 * permission list and the user-facing Korean notice and error texts.
 */
package com.jalnozo.app.wantto.repository

import android.Manifest
import android.content.Context
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalnozo.app.wantto.R
import com.jalnozo.app.wantto.base.SingleLiveEvent
import com.jalnozo.app.wantto.utils.NetworkUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WantRepository(val networkUtil: NetworkUtil, val context: Context) : BaseRepository() {
    /**
     * Text fields have no initial value, so observers see null until something sets them.
     */
    val _name = MutableLiveData<String>()
    val _email = MutableLiveData<String>()
    val _address = MutableLiveData<String>()
    val _tel = MutableLiveData<String>()
    val _msg = MutableLiveData<String>()

    /**
     * Flag fields and the two category indexes get starting values in init; _privateInfoContent
     * does not.
     */
    val _privateInfo = MutableLiveData<Boolean>()
    val _privateInfoContent = MutableLiveData<String>()
    val _privateInfoMsg = MutableLiveData<Boolean>()
    val _questionCategory = MutableLiveData<Int>()
    val _emailCategory = MutableLiveData<Int>()
    val _isEnableEmailCategory = MutableLiveData<Boolean>()

    /**
     * Upload lifecycle: IDLE at start, SENDING while a request is in flight, then SUCCESS, FAIL or
     * CANCEL.
     */
    val _wantHackerState = MutableLiveData<WANT_HACKERS_STATE>()

    /**
     * SingleLiveEvent delivers a server message once, rather than replaying it to every new
     * observer.
     */
    val _msgEvent = SingleLiveEvent<String>()
    val _isTel = MutableLiveData<Boolean>()

    val _lectureName = MutableLiveData<String>()
    val _productIdx = MutableLiveData<String>()
    val _lectureNum = MutableLiveData<String>()

    /**
     * postValue is asynchronous, so these defaults reach the fields only after the main thread
     * processes them. A read of .value right after construction can still return null.
     */
    init {
        _privateInfo.postValue(false)
        _privateInfoMsg.postValue(false)
        _questionCategory.postValue(0)
        _emailCategory.postValue(3)
        _isEnableEmailCategory.postValue(true)
        _wantHackerState.postValue(WANT_HACKERS_STATE.IDLE)
        _isTel.postValue(false)
    }

    fun isTel(): LiveData<Boolean>{
        return _isTel
    }
    fun getWantHackerState(): LiveData<WANT_HACKERS_STATE> {
        return _wantHackerState
    }

    fun getName(): LiveData<String> {
        return _name
    }

    fun getEmail(): LiveData<String> {
        return _email
    }

    fun getAddress(): LiveData<String> {
        return _address
    }

    fun getTel(): LiveData<String> {
        return _tel
    }

    fun getMsg(): LiveData<String> {
        return _msg
    }

    fun getPrivateInfoContent(): LiveData<String> {
        return _privateInfoContent
    }

    fun getPrivateInfo(): LiveData<Boolean> {
        return _privateInfo
    }

    fun getPrivateInfoMsg(): LiveData<Boolean> {
        return _privateInfoMsg
    }

    fun getEmailCategory(): LiveData<Int> {
        return _emailCategory
    }

    fun getQuestionCategory(): LiveData<Int> {
        return _questionCategory
    }
    fun isEnableEmailCategory(): LiveData<Boolean> {
        return _isEnableEmailCategory
    }

    /**
     * Only sets the state to CANCEL; nothing else is changed here.
     */
    fun uploadCancel() {
        _wantHackerState.postValue(WANT_HACKERS_STATE.CANCEL)
    }

    fun setQuestionCategory(index: Int) {
        _questionCategory.postValue(index)
    }

    fun setIsTel(use: Boolean) {
        _isTel.postValue(use)
    }

    fun setTel(tel: String) {
        _tel.postValue(tel)
    }

    /**
     * Stores the chosen index, then derives the address part from the string array at that index.
     * An index outside the array throws. Example: picking the manual-entry item turns editing on
     * and clears _address to "". Picking any other item turns editing off and puts that item's
     * text into _address.
     */
    fun setEmailCategory(index: Int) {
        _emailCategory.postValue(index)
        var email = context.resources.getStringArray(R.array.email_array)[index]
        // The "직접입력" entry lets the user type the domain by hand
        if (email == "직접입력") {
            _isEnableEmailCategory.postValue(true)
            email = ""
        } else {
            _isEnableEmailCategory.postValue(false)
        }
        _address.postValue(email)
    }

    /**
     * Defaults of "" for tel and the lecture, product and file fields let callers omit them; they
     * are still sent as empty strings.
     */
    fun sendWantHackersEvent(
        name: String,
        emailAddress: String,
        tel: String = "",
        title: String,
        message: String,
        wantCategory: Int,
        appCode: String,
        lectureName: String = "",
        productIdx: String = "",
        lectureNum: String = "",
        file_uid: String = ""
    ) {
        // Unlike the other updates, setValue applies synchronously, so observers see SENDING
        // before the request starts. This call must therefore run on the main thread.
        _wantHackerState.setValue(WANT_HACKERS_STATE.SENDING)
        // The request runs on the io scheduler, and its result is handled on the main thread.
        // Device details come from networkUtil at call time. os_name is "Android/" followed by the
        // same OS version that is sent in os_version.
        networkUtil.retrofitWantHackers.PostComplain(
            user_name = name,
            user_email = emailAddress,
            user_tel = tel,
            user_title = title,
            user_content = message,
            ask_type = wantCategory,
            app_code = appCode,
            app_version = networkUtil.getAppVersion(context),
            os_name = "Android/" + networkUtil.getOsVersion(),
            os_version = networkUtil.getOsVersion(),
            model = networkUtil.getModelData(),
            resolution = networkUtil.getResolution(context),
            file_uid = file_uid,
            lectureName = lectureName,
            productIdx = productIdx,
            lectureNum = lectureNum
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ wantHackerData ->
                if (wantHackerData.result) {
                    // A server result of true means SUCCESS; a false result is FAIL even though a
                    // reply arrived.
                    _wantHackerState.postValue(WANT_HACKERS_STATE.SUCCESS)
                } else {
                    _wantHackerState.postValue(WANT_HACKERS_STATE.FAIL)
                }
                // The server's msg is emitted for both outcomes of a received reply.
                _msgEvent.postValue(wantHackerData.msg)
            }, {
                // Network or parsing errors only set FAIL; this path posts no message event.
                _wantHackerState.postValue(WANT_HACKERS_STATE.FAIL)
            })
    }

    /**
     * matches() requires the whole input to fit the platform email pattern, so leading or trailing
     * spaces fail.
     */
    fun isEmailValid(email: CharSequence): Boolean {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isNotEmailValid(email: CharSequence): Boolean {
        return !isEmailValid(email)
    }

    /**
     * Uses the platform PHONE pattern, which accepts digits mixed with separators such as spaces,
     * dashes, dots or parentheses.
     */
    fun isNumberValid(number: CharSequence): Boolean {
        return android.util.Patterns.PHONE.matcher(number).matches()
    }

    fun isNotNumberValid(number: CharSequence): Boolean {
        return !isNumberValid(number)
    }

    companion object {
        /**
         * Storage and camera permissions, explained to the user by permissionMsg.
         */
        val permissionList = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        /**
         * This phone variant of the privacy notice adds the mobile number to the collected items;
         * privateInfoContentNotPhone is otherwise identical.
         */
        const val privateInfoContentPhone =
            "[개인정보 수집/이용 안내]\n" +
                    "1. 개인정보 수집 항목: 이름, 이메일주소, 디바이스 정보(기기고유번호, 단말기 모델 번호, OS 버전, 화면 사이즈), 휴대전화 번호\n" +
                    "2. 개인정보 수집 목적: 1:1 문의사항 접수, 응대, 민원해결\n" +
                    "3. 보유 및 이용 기간: 법령에서 정하는 경우를 제외하고는 이용 목적 달성시 또는 삭제 요청시까지\n" +
                    "*이용자는 개인정보 수집을 거부할 수 있습니다. 단, 동의를 거부하시는 경우 1:1 문의 접수가 불가능합니다."
        const val privateInfoContentNotPhone =
            "[개인정보 수집/이용 안내]\n" +
                    "1. 개인정보 수집 항목: 이름, 이메일주소, 디바이스 정보(기기고유번호, 단말기 모델 번호, OS 버전, 화면 사이즈)\n" +
                    "2. 개인정보 수집 목적: 1:1 문의사항 접수, 응대, 민원해결\n" +
                    "3. 보유 및 이용 기간: 법령에서 정하는 경우를 제외하고는 이용 목적 달성시 또는 삭제 요청시까지\n" +
                    "*이용자는 개인정보 수집을 거부할 수 있습니다. 단, 동의를 거부하시는 경우 1:1 문의 접수가 불가능합니다."

        /**
         * The remaining constants are fixed Korean texts for dialogs and validation errors; each
         * \n marks a line break in the displayed text.
         */
        const val permissionMsg = "파일 첨부를 사용하기 위해 저장소, 카메라 접근 권한이 필요합니다."

        const val delteMsg = "첨부파일 삭제 시, 복구가 \n불가합니다. 삭제 하시겠습니까?"

        const val changeMediaTypeMsg = "사진 / 동영상은 동시에 전송할 수 \n없습니다. 기존에 업로드한 파일은 \n삭제됩니다."

        const val overStorageMsg = "첨부할 수 있는 용량을 초과하였습니다.\n파일의 용량을 확인해주세요."

        const val sdCardStorageMsg = "회원님의 디바이스에 저장공간이 부족하여\n파일을 업로드 할 수 없습니다. 저장공간\n확보 후 재시도 해주세요."

        const val sendMsg = "전송중입니다..."

        const val msgErrorEvent = "문의 내용을 입력해주세요."

        const val nameErrorEvent = "이름을 입력해주세요."

        const val emailErrorEvent = "이메일을 입력해주세요."

        const val privateInfoErrorEvent = "개인정보 수집 및 이용 동의를 \n확인 해주세요."

        const val telErrorEvent = "휴대폰 번호를 확인해주세요."
    }

}
