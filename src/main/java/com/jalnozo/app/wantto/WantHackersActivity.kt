/*
 * Runs a one-to-one inquiry form. It reads the sender's name, email, phone and app settings from
 * the launching intent and hands them to WantHackersViewModel. It then wires LiveData events from
 * that view model, and from a shared AdapterRepository, to dialogs, a bottom sheet and a
 * horizontal upload list. Attaching a file goes from a select event through a permission check to
 * a camera, video or gallery intent. The file is registered with the UploadFileAdapter before
 * launch and passed to the view model for compression once the result returns. A spinner dialog
 * follows wantHackerState, so initView, which creates that dialog, must run before the state
 * observer is attached.
 */
package com.jalnozo.app.wantto

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.CompoundButtonCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalnozo.app.wantto.adapter.UploadFileAdapter
import com.jalnozo.app.wantto.base.BaseHorizontalDecoration
import com.jalnozo.app.wantto.databinding.ActivityWantHackersBinding
import com.jalnozo.app.wantto.model.AdapterRepository
import com.jalnozo.app.wantto.repository.MEDIA_TYPE
import com.jalnozo.app.wantto.repository.MediaRepository
import com.jalnozo.app.wantto.repository.WANT_HACKERS_STATE
import com.jalnozo.app.wantto.repository.WantRepository
import com.jalnozo.app.wantto.utils.CommonUtil
import com.jalnozo.app.wantto.utils.InjectorUtils
import com.jalnozo.app.wantto.viewmodels.WantHackersViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

/**
 * Every observer is registered once in onCreate against this activity's lifecycle, so each stops
 * delivering when the activity is destroyed.
 */
class WantHackersActivity : AppCompatActivity(), LifecycleOwner {

    /**
     * Keys for the launching intent's extras, plus two mutable values kept in the companion so
     * other classes can read the current app color and code; onCreate overwrites both on every
     * launch.
     */
    companion object {
        const val TEL_KEY = "tel_key"
        const val APP_CODE_KEY = "app_code_key"
        const val APP_COLOR_KEY = "app_color_key"
        const val LECTURE_INFO_KEY = "lecture_info_key"
        const val NAME_KEY = "name_key"
        const val EMAIL_KEY = "email_key"
        /**
         * Holds this default only until onCreate runs; onCreate replaces it with the intent's
         * color, or "#000000" when the extra is missing. Any value stored here must be a string
         * Color.parseColor accepts, such as "#RRGGBB", because several views parse it directly.
         */
        var APP_COLOR: String = "#aab7c0"
        var APPCODE = ""
    }

    /**
     * Permission request codes; onRequestPermissionsResult matches on them to resume the capture
     * or pick that asked for permission.
     */
    val MY_PERMISSIONS_REQUEST_VIDEO = 400
    val MY_PERMISSIONS_REQUEST_CAMERA = 401
    val MY_PERMISSIONS_REQUEST_GALLERY = 402

    /**
     * Activity request codes; onActivityResult matches on them to tell a captured file apart from
     * a gallery URI.
     */
    val REQUEST_GALLERY = 500

    val REQUEST_IMAGE = 501
    val REQUEST_VIDEO = 502

    /**
     * Filled from the intent in onCreate and pushed into the view model by initView.
     */
    var isTel = false
    var name: String = ""
    /**
     * The email split on "@"; onCreate always assigns a list, which is empty when the extra is
     * missing.
     */
    var email: List<String>? = null
    var userTel: String = ""
    var lectureInfo = ""

    private lateinit var viewDataBinding: ActivityWantHackersBinding
    private lateinit var wantHackersViewModel: WantHackersViewModel

    /**
     * One instance is given to both the upload adapter and the bottom sheet, so their taps and
     * selections reach the observers registered in onCreate.
     */
    private val adapterRepository = AdapterRepository()
    private lateinit var loadingDialog: ProgressDialog
    /**
     * Built with the activity and reused for upload and category sheets; each observer checks
     * isAdded before showing it, so an event that arrives while it is open is ignored.
     */
    val bottomSheetDialog = WantHackersBottomSheetDialog.newInstance(adapterRepository)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        APPCODE = intent.getStringExtra(APP_CODE_KEY) ?: ""
        // The fallback here is "#000000", not the companion's initial "#aab7c0".
        APP_COLOR = intent.getStringExtra(APP_COLOR_KEY) ?: "#000000"
        lectureInfo = intent.getStringExtra(LECTURE_INFO_KEY) ?: ""
        name = intent.getStringExtra(NAME_KEY) ?: ""
        email = (intent.getStringExtra(EMAIL_KEY)?.split("@")?.toList() ?: emptyList())

        intent.extras?.let { bundle ->

            bundle.get(TEL_KEY)?.let {
                // The phone extra is expected to be a Pair of a flag and a number; dashes are
                // stripped, so "010-1234-5678" becomes "01012345678".
                val userInfo = it as Pair<Boolean, String>
                isTel = userInfo.first
                userTel = userInfo.second.replace("-", "")
            }
        }

        viewDataBinding = DataBindingUtil.setContentView(this@WantHackersActivity, R.layout.activity_want_hackers)

        // ViewModelProvider hands back the same view model when the activity is recreated, so form
        // state outlives a configuration change.
        val factory = InjectorUtils.provideWantHackersViewModel(this@WantHackersActivity)
        wantHackersViewModel = ViewModelProvider(this, factory).get(WantHackersViewModel::class.java)
        viewDataBinding.lifecycleOwner = this
        viewDataBinding.wantViewModel = wantHackersViewModel

        // Must follow the binding and view model assignments, which it uses, and precede the
        // wantHackerState observer, which relies on the loadingDialog it creates.
        initView()

        val parentLayout = findViewById<ConstraintLayout>(R.id.view_root)
        CommonUtil.setPreventionFocus(this@WantHackersActivity, parentLayout)




        val uploadRc = findViewById<RecyclerView>(R.id.rc_upload)
        uploadRc.setHasFixedSize(true)
        // The adapter starts in the view model's current media type, or camera when none is set
        // yet; the mediaType observer keeps it in sync afterwards.
        uploadRc.adapter = UploadFileAdapter(this@WantHackersActivity,
                adapterRepository,
                wantHackersViewModel.mediaType.value
                        ?: MEDIA_TYPE.CAMERA_TYPE)
        uploadRc.layoutManager = LinearLayoutManager(uploadRc.context,
                RecyclerView.HORIZONTAL,
                false)

        // 8dp converted to pixels and truncated by toInt: at density 2.625 this gives 21px, at 3.0
        // it gives 24px.
        val spacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f,
                uploadRc.context.resources.displayMetrics).toInt()

        uploadRc.addItemDecoration(
                BaseHorizontalDecoration(spacing))

        // Category picks made in the bottom sheet flow back through adapterRepository into the
        // view model.
        adapterRepository.emailCategoryEvent.observe(this, Observer {
            wantHackersViewModel.setEmailCategory(it)
        })

        adapterRepository.questionCategoryEvent.observe(this, Observer {
            wantHackersViewModel.setQuestionCategory(it)
        })

        //파일 시스템 권한
        adapterRepository.gallerySelectEvent.observe(this, Observer {
            // Does nothing when the view model reports the file system unavailable. Only
            // write-storage permission is checked; when it is missing, the pick resumes from
            // onRequestPermissionsResult under the gallery code.
            if (wantHackersViewModel.isFileSystemAvailable()) {

                if (ContextCompat.checkSelfPermission(this@WantHackersActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this@WantHackersActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        MY_PERMISSIONS_REQUEST_GALLERY)
                } else {
                    dispatchTakeGalleryIntent()
                }
            }
        })

        adapterRepository.mediaSelectEvent.observe(this, Observer {

            if (wantHackersViewModel.isFileSystemAvailable()) {

                val applicationContext = this@WantHackersActivity.applicationContext
                // Any ungranted permission triggers a request for the whole
                // WantRepository.permissionList, not only the missing ones; the request code
                // records which capture to resume afterwards.
                val ungrantedPermissions = CommonUtil.getUngrantedPermissions(applicationContext)

                if (!ungrantedPermissions.isNullOrEmpty()) {

                    // When mediaType is null neither branch matches, so no request is made; the
                    // same holds for the dispatch branch below.
                    when (wantHackersViewModel.mediaType.value) {

                        MEDIA_TYPE.VIDEO_TYPE -> {
                            ActivityCompat.requestPermissions(this@WantHackersActivity,
                                WantRepository.permissionList,
                                MY_PERMISSIONS_REQUEST_VIDEO)
                        }

                        MEDIA_TYPE.CAMERA_TYPE -> {
                            ActivityCompat.requestPermissions(this@WantHackersActivity,
                                    WantRepository.permissionList,
                                    MY_PERMISSIONS_REQUEST_CAMERA)
                        }

                    }


                } else {

                    when (wantHackersViewModel.mediaType.value) {
                        MEDIA_TYPE.VIDEO_TYPE -> {
                            dispatchTakeVideoIntent()
                        }

                        MEDIA_TYPE.CAMERA_TYPE -> {
                            dispatchTakeCameraIntent()
                        }

                    }
                }
            }
        })

        adapterRepository.addFileEvent.observe(this, Observer {

            // The sheet opens in upload mode carrying the tapped media type.
            if (!bottomSheetDialog.isAdded) {
                bottomSheetDialog.viewType.value = WantHackersBottomSheetDialog.BOTTOM_SHEET_SELECT_TYPE.UPLOAD_TYPE
                bottomSheetDialog.mediaType.value = it
                bottomSheetDialog.show(supportFragmentManager, "")
            }

        })

        // Only shows a confirmation dialog warning that a deleted attachment cannot be restored;
        // this observer removes nothing itself.
        adapterRepository.deleteSelectEvent.observe(this, Observer {
            wantHackersViewModel.createConfirmDialog(this@WantHackersActivity,
                    getString(R.string.confirmation_noti),
                    "첨부파일 삭제 시, 복구가 \n불가합니다. 삭제 하시겠습니까?")
        })

        wantHackersViewModel.mediaType.observe(this@WantHackersActivity, Observer {

            when (it) {

                // The camera type highlights the picture button in the app color; every other
                // value, including null, highlights the video button.
                MEDIA_TYPE.CAMERA_TYPE -> {
                    viewDataBinding.btnPicture.setTextColor(Color.parseColor(WantHackersActivity.APP_COLOR))
                    viewDataBinding.btnVideo.setTextColor(Color.parseColor("#aab7c0"))
                }

                else -> {
                    viewDataBinding.btnPicture.setTextColor(Color.parseColor("#aab7c0"))
                    viewDataBinding.btnVideo.setTextColor(Color.parseColor(WantHackersActivity.APP_COLOR))
                }

            }

            // The adapter's media type is updated as well, so the upload list matches the selected
            // tab.
            val rc = findViewById<RecyclerView>(R.id.rc_upload)

            (rc.adapter as UploadFileAdapter).setMediaType(it)

        })

        wantHackersViewModel.questionCategoryEvent.observe(this, Observer {

            if (!bottomSheetDialog.isAdded) {
                // The same sheet instance in category mode; selectItem carries the current choice
                // and the options come from a string-array resource.
                bottomSheetDialog.viewType.value = WantHackersBottomSheetDialog.BOTTOM_SHEET_SELECT_TYPE.CATEGORY_TYPE
                bottomSheetDialog.type.value = WantHackersBottomSheetDialog.BOTTOM_SHEET_TYPE.QUESTION_CATEGOTY_TYPE
                bottomSheetDialog.selectItem = it
                bottomSheetDialog.setItem(resources.getStringArray(R.array.category_array).toMutableList())
                bottomSheetDialog.show(supportFragmentManager, "")

            }

        })

        wantHackersViewModel.emailCategoryEvent.observe(this, Observer {
            if (!bottomSheetDialog.isAdded) {
                bottomSheetDialog.viewType.value = WantHackersBottomSheetDialog.BOTTOM_SHEET_SELECT_TYPE.CATEGORY_TYPE
                bottomSheetDialog.type.value = WantHackersBottomSheetDialog.BOTTOM_SHEET_TYPE.EMAIL_CATEGOTY_TYPE
                bottomSheetDialog.selectItem = it
                bottomSheetDialog.setItem(resources.getStringArray(R.array.email_array).toMutableList())
                bottomSheetDialog.show(supportFragmentManager, "")
            }

        })

        wantHackersViewModel.positiveEvent.observe(this, Observer {

            // A positive confirmation only closes the screen after a successful send; in any other
            // state this observer does nothing.
            when (wantHackersViewModel.wantHackerState.value) {

                WANT_HACKERS_STATE.SUCCESS -> {
                    wantHackersViewModel.closeEvent()
                }

            }

        })

        wantHackersViewModel.wantHackerState.observe(this@WantHackersActivity, Observer {

            when (it) {

                WANT_HACKERS_STATE.REQUEST_WATN_HACKERS -> {

                    // Request and sending states both show the spinner once. setLayout runs after
                    // show so the dialog window spans the screen width.
                    if(!loadingDialog.isShowing){
                        loadingDialog.show()
                        loadingDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                    }

                }

                WANT_HACKERS_STATE.SENDING -> {
                    if(!loadingDialog.isShowing){
                        loadingDialog.show()
                        loadingDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }

                WANT_HACKERS_STATE.SUCCESS -> {
                    // Success and failure dismiss the spinner; the cancel state uses cancel(),
                    // which also fires any cancel listener set on it.
                    loadingDialog.dismiss()
                }
                WANT_HACKERS_STATE.FAIL -> {
                    loadingDialog.dismiss()
                }
                WANT_HACKERS_STATE.CANCEL -> {
                    loadingDialog.cancel()
                }
            }

        })

        wantHackersViewModel.isTel.observe(this@WantHackersActivity, Observer {

            // The bold span is exactly the third numbered line, the retention period item. Without
            // the phone item, the title line is 16 characters with its newline, item 1 is 68 and
            // item 2 is 37, so it starts at 121 and runs 55 characters to 176. The phone variant
            // adds ", 휴대전화 번호" (9 characters) to item 1, shifting both offsets to 130 and 185.
            viewDataBinding.tvAgreeInfo1.text = when (it) {
                true -> setBoldText("[개인정보 수집/이용 안내]\n" +
                        "1. 개인정보 수집 항목: 이름, 이메일주소, 디바이스 정보(기기고유번호, 단말기 모델 번호, OS 버전, 화면 사이즈), 휴대전화 번호\n" +
                        "2. 개인정보 수집 목적: 1:1 문의사항 접수, 응대, 민원해결\n" +
                        "3. 보유 및 이용 기간: 법령에서 정하는 경우를 제외하고는 이용 목적 달성시 또는 삭제 요청시까지\n" +
                        "*이용자는 개인정보 수집을 거부할 수 있습니다. 단, 동의를 거부하시는 경우 1:1 문의 접수가 불가능합니다.", 130, 185)

                else -> setBoldText("[개인정보 수집/이용 안내]\n" +
                        "1. 개인정보 수집 항목: 이름, 이메일주소, 디바이스 정보(기기고유번호, 단말기 모델 번호, OS 버전, 화면 사이즈)\n" +
                        "2. 개인정보 수집 목적: 1:1 문의사항 접수, 응대, 민원해결\n" +
                        "3. 보유 및 이용 기간: 법령에서 정하는 경우를 제외하고는 이용 목적 달성시 또는 삭제 요청시까지\n" +
                        "*이용자는 개인정보 수집을 거부할 수 있습니다. 단, 동의를 거부하시는 경우 1:1 문의 접수가 불가능합니다.", 121, 176)

            }


        })

        wantHackersViewModel.changeMediaTypeEvent.observe(this@WantHackersActivity, Observer {

            // Warns that photos and videos cannot be sent together and that already uploaded files
            // will be deleted; only the dialog is shown here.
            wantHackersViewModel.createConfirmDialog(this@WantHackersActivity,
                    getString(R.string.confirmation_noti),
                    "사진 / 동영상은 동시에 전송할 수 \n없습니다. 기존에 업로드한 파일은 \n삭제됩니다.")

        })

        // This and the next six observers each show a fixed alert: low device storage, attachment
        // size over the limit, consent not checked, missing email, invalid phone number, missing
        // message and missing name.
        wantHackersViewModel.sdCardStorageErrorEvent.observe(this@WantHackersActivity, Observer {

            wantHackersViewModel.createAlertDialog(this@WantHackersActivity,
                    getString(R.string.confirmation_noti),
                    "회원님의 디바이스에 저장공간이 부족하여\n파일을 업로드 할 수 없습니다. 저장공간\n확보 후 재시도 해주세요.")
        })

        wantHackersViewModel.overStorageErrorEvnet.observe(this@WantHackersActivity, Observer {

            wantHackersViewModel.createAlertDialog(this@WantHackersActivity,
                    getString(R.string.confirmation_noti),
                    "첨부할 수 있는 용량을 초과하였습니다.\n파일의 용량을 확인해주세요.")
        })

        wantHackersViewModel.privateInfoErrorEvent.observe(this@WantHackersActivity, Observer {

            wantHackersViewModel.createAlertDialog(this@WantHackersActivity,
                    getString(R.string.confirmation_noti),
                    "개인정보 수집 및 이용 동의를 \n확인 해주세요.")
        })

        wantHackersViewModel.emailErrorEvent.observe(this@WantHackersActivity, Observer {

            wantHackersViewModel.createAlertDialog(this@WantHackersActivity,
                    getString(R.string.confirmation_noti),
                    "이메일을 입력해주세요.")
        })

        wantHackersViewModel.telErrorEvent.observe(this@WantHackersActivity, Observer {

            wantHackersViewModel.createAlertDialog(this@WantHackersActivity,
                    getString(R.string.confirmation_noti),
                    "휴대폰 번호를 확인해주세요.")
        })

        wantHackersViewModel.msgErrorEvent.observe(this@WantHackersActivity, Observer {

            wantHackersViewModel.createAlertDialog(this@WantHackersActivity,
                    getString(R.string.confirmation_noti),
                    "문의 내용을 입력해주세요.")
        })

        wantHackersViewModel.nameErrorEvnet.observe(this@WantHackersActivity, Observer {

            wantHackersViewModel.createAlertDialog(this@WantHackersActivity,
                    getString(R.string.confirmation_noti),
                    "이름을 입력해주세요.")
        })


        // Unlike the fixed alerts above, msgEvent carries its own text, which is shown as is.
        wantHackersViewModel.msgEvent.observe(this@WantHackersActivity, Observer {

            wantHackersViewModel.createAlertDialog(this@WantHackersActivity,
                    getString(R.string.confirmation_noti),
                    it)

        })


        wantHackersViewModel.deleteEvent.observe(this@WantHackersActivity, Observer {

            val rc = findViewById<RecyclerView>(R.id.rc_upload)
            // The item from getDeleteItem goes through removeItem, is appended to the end of
            // itemList, then has its data cleared, so the emptied model is reused at the tail. The
            // view model's file size is updated before the whole list is redrawn.
            rc.adapter?.let { adapter ->

                val uploadFileDataModel = (adapter as UploadFileAdapter).getDeleteItem()
                adapter.removeItem(uploadFileDataModel)
                adapter.itemList.add(uploadFileDataModel)
                uploadFileDataModel.clearData()
                wantHackersViewModel.updateFileSize()
                adapter.notifyDataSetChanged()

            }


        })

        wantHackersViewModel.closeEvent.observe(this@WantHackersActivity, Observer {
            // Ends the screen when the view model asks to close, for example after the
            // post-success confirmation above.
            finish()
        })

    }
    /**
     * Applies bold and 1.2x size to characters from start up to, but not including, end; so (121,
     * 176) covers 55 characters. Offsets beyond the text length make setSpan throw.
     */
    private fun setBoldText(text: String, start: Int, end: Int): SpannableString {
        val spannable = SpannableString(text)
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end,0)
        spannable.setSpan(RelativeSizeSpan(1.2f),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun initView() {
        // Pushes the values read in onCreate into the view model before any view is filled.
        wantHackersViewModel.setTel(userTel)
        wantHackersViewModel.setIsTel(isTel)
        // Rereads the same extra that onCreate already stored in APPCODE.
        APPCODE = intent.getStringExtra(WantHackersActivity.APP_CODE_KEY)?: ""
        wantHackersViewModel.setLectureInfo(lectureInfo)

        // email is never null after onCreate, so this block always runs; missing parts show as
        // empty text.
        email?.let { email ->

            wantHackersViewModel.setInfo(name, email)
            viewDataBinding.tvName.setText(name)
            viewDataBinding.tvEmail.setText(email.getOrNull(0)?: "")
            viewDataBinding.tvEmailAddress.setText(email.getOrNull(1)?: "")
        }

        // Both states map to the app color, so the checkbox tint stays the same whether it is
        // checked or not.
        val states = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_checked), // unchecked
                intArrayOf(android.R.attr.state_checked)  // checked
                ),
                intArrayOf(
                        Color.parseColor(APP_COLOR),
                        Color.parseColor(APP_COLOR)
                )
        )

        CompoundButtonCompat.setButtonTintList(viewDataBinding.cbAgree, states)
        viewDataBinding.btnSend.setBackgroundColor(Color.parseColor(APP_COLOR))

        // Not cancelable by back press or outside touch; the only exit for the user is the cancel
        // button, which asks the view model to cancel the upload.
        loadingDialog = ProgressDialog(this)
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        loadingDialog.setMessage("전송중입니다...")
        loadingDialog.setCancelable(false)
        loadingDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "취소") { _, _ ->
             wantHackersViewModel.uploadCancel()
        }
    }

    /**
     * Does nothing when no camera app resolves or the target file cannot be created; the
     * IOException is swallowed and photoFile stays null.
     */
    private fun dispatchTakeCameraIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (takePictureIntent.resolveActivity(packageManager) != null) {

            var photoFile: File? = null
            try {
                photoFile = CommonUtil.createMediaFile(baseContext, MEDIA_TYPE.CAMERA_TYPE)
            } catch (ex: IOException) {
            }

            photoFile?.let {
                // The new file is registered with the adapter before launch, so onActivityResult
                // can fetch it through getSelectItem.
                val rc = findViewById<RecyclerView>(R.id.rc_upload)
                (rc.adapter as UploadFileAdapter).updateFile(it)

                // The authority must match a FileProvider declared as the package name plus
                // ".fileprovider", or getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(this,
                        applicationContext.packageName + ".fileprovider",
                        it)

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)


                // On API 21 and below, the EXTRA_OUTPUT URI is not granted to the camera app
                // automatically, so it goes into clipData with read and write grant flags.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    takePictureIntent.clipData = ClipData.newRawUri("", photoURI)
                    takePictureIntent.addFlags(
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                startActivityForResult(takePictureIntent, REQUEST_IMAGE)
            }

        }
    }

    /**
     * Follows the camera flow; EXTRA_VIDEO_QUALITY 1 asks the recorder for high quality.
     */
    private fun dispatchTakeVideoIntent() {
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

        if (takeVideoIntent.resolveActivity(packageManager) != null) {
            takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            // MAX_FILE_SIZE is 50 * 1024 * 1024 = 52,428,800 bytes. The .toLong() makes the extra a
            // Long.
            takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, MediaRepository.MAX_FILE_SIZE.toLong())

            var videoFile: File? = null
            try {
                videoFile = CommonUtil.createMediaFile(baseContext, MEDIA_TYPE.VIDEO_TYPE)
            } catch (ex: IOException) {
            }

            videoFile?.let {
                val rc = findViewById<RecyclerView>(R.id.rc_upload)
                (rc.adapter as UploadFileAdapter).updateFile(it)
                val videoUri = FileProvider.getUriForFile(this,
                        applicationContext.packageName + ".fileprovider",
                        it)
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)

                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    takeVideoIntent.clipData = ClipData.newRawUri("", videoUri)
                    takeVideoIntent.addFlags(
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                startActivityForResult(takeVideoIntent, REQUEST_VIDEO)
            }

        }

    }

    private fun dispatchTakeGalleryIntent() {
        // Opens a picker; the MIME type is narrowed by the current media type, and a null type
        // accepts both images and videos.
        val intent = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        intent.type = when (wantHackersViewModel.mediaType.value) {
            MEDIA_TYPE.CAMERA_TYPE -> "image/*"
            MEDIA_TYPE.VIDEO_TYPE -> "video/*"
            else -> "image/* video/*"
        }

        startActivityForResult(intent, REQUEST_GALLERY)
    }


    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are handled; a cancelled capture or pick is ignored here.
        super.onActivityResult(requestCode, resultCode, data)

        // Camera and video results take the same path: the item registered before launch is handed
        // to the view model for compression.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            val rc = findViewById<RecyclerView>(R.id.rc_upload)
            wantHackersViewModel.comPressMediaFile(this, (rc.adapter as UploadFileAdapter).getSelectItem())
        } else if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK) {
            val rc = findViewById<RecyclerView>(R.id.rc_upload)
            wantHackersViewModel.comPressMediaFile(this, (rc.adapter as UploadFileAdapter).getSelectItem())
        } else if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            // May be null when the picker returns no data.
            val uri = data?.data

            wantHackersViewModel.showProgress()
            // The path lookup and file registration run on the io scheduler, then compression
            // starts back on the main thread. doAfterTerminate hides the progress whether the
            // chain completes or fails, and the empty error handler drops the failure without any
            // message.
            Observable.just(Unit)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .doOnNext {
                        val rc = findViewById<RecyclerView>(R.id.rc_upload)
                        (rc.adapter as UploadFileAdapter)
                                .updateFile(File(CommonUtil.getFilePathFromURI(baseContext, uri)))
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate { wantHackersViewModel.hideProgress() }
                    .subscribe({

                        val rc = findViewById<RecyclerView>(R.id.rc_upload)
                        wantHackersViewModel.comPressMediaFile(this,
                                (rc.adapter as UploadFileAdapter).getSelectItem())

                        CompositeDisposable().clear()
                    }, {

                    }).apply {
                        CompositeDisposable().add(this)
                    }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        // Each branch resumes its action only when at least one result came back and none is
        // denied. An empty array, as on an interrupted request, counts as a refusal and shows the
        // same toast.
        when (requestCode) {

            MY_PERMISSIONS_REQUEST_VIDEO -> {
                if (grantResults.isNotEmpty() && grantResults.filter { it == PackageManager.PERMISSION_DENIED }.isEmpty()) {
                    dispatchTakeVideoIntent()
                    return
                } else {
                    Toast.makeText(this, "파일 첨부를 사용하기 위해 저장소, 카메라 접근 권한이 필요합니다.",
                            Toast.LENGTH_LONG).show()
                }
            }

            MY_PERMISSIONS_REQUEST_CAMERA -> {
                if (grantResults.isNotEmpty() && grantResults.filter { it == PackageManager.PERMISSION_DENIED }.isEmpty()) {
                    dispatchTakeCameraIntent()
                    return
                } else {
                    Toast.makeText(this, "파일 첨부를 사용하기 위해 저장소, 카메라 접근 권한이 필요합니다.",
                            Toast.LENGTH_LONG).show()
                }
            }

            MY_PERMISSIONS_REQUEST_GALLERY -> {
                if (grantResults.isNotEmpty() && grantResults.filter { it == PackageManager.PERMISSION_DENIED }.isEmpty()) {
                    dispatchTakeGalleryIntent()
                    return
                } else {
                    Toast.makeText(this, "파일 첨부를 사용하기 위해 저장소, 카메라 접근 권한이 필요합니다.",
                            Toast.LENGTH_LONG).show()
                }
            }


        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Closes the bottom sheet on a configuration change so it is not left open over the
        // changed layout.
        if (bottomSheetDialog.isAdded) {
            bottomSheetDialog.dismiss()
        }
    }


}
