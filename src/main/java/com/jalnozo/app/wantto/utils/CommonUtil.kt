/*
 * Activity helpers: list the permissions from WantRepository.permissionList that are still
 * ungranted, make temp media files, turn content uris into file paths, and hide the soft keyboard.
 * There are two ways to get a path. getPathFromUri reads the MediaStore data column.
 * getFilePathFromURI copies the content into filesDir through getFileName, copy and
 * copyInputStreamToFile. setPreventionFocus walks a view tree, so calling it once on a root view
 * wires every descendant to hideSoftKeyboard.
 */
package com.jalnozo.app.wantto.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.jalnozo.app.wantto.repository.MEDIA_TYPE
import com.jalnozo.app.wantto.repository.WantRepository
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

object CommonUtil {


    /**
     * returns array of permission to be granted from os
     */
    fun getUngrantedPermissions(context: Context) : Array<String>{
        // Keeps the order of permissionList; an empty array means every listed permission is
        // granted.
        var li = mutableListOf<String>()

        WantRepository.permissionList.forEach {
            if(ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                li.add(it)
            }
        }
        return li.toTypedArray()
    }

    /**
     * create a temp file for camera and video
     */
    @Throws(IOException::class)
    fun createMediaFile(context: Context, type : MEDIA_TYPE) : File {
         // The stamp is only the file name prefix; createTempFile adds its own unique part, so two
         // calls in the same second still get distinct files.
         val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
         // Every type other than CAMERA_TYPE gets a video extension.
         val ext = if(type == MEDIA_TYPE.CAMERA_TYPE) ".jpg" else ".mp4"

        return File.createTempFile(timeStamp, ext, context.cacheDir)
    }

    /**
     * get file path from given file uri
     */
    fun getPathFromUri(context : Context, uri: Uri?) : String {

        var cursor : Cursor ? = null

        // A null uri leaves the cursor null, so every step below is skipped and "" is returned.
        if(uri != null) {
            cursor = context.contentResolver.query(uri, null, null, null, null)
        }

        cursor?.moveToNext()
        val path = cursor?.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
        cursor?.close()

        // "" also covers a query that returned no cursor.
        return path ?: ""
    }

    /**
     * hide soft keyboard
     */
    fun hideSoftKeyboard(activity: Activity) {
        // When no view in the activity has focus, nothing is hidden.
        val view = activity.currentFocus
        view?. let {
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun getFilePathFromURI(context: Context, contentUri: Uri?): String? {
        // The name is the last segment of the uri path: "/document/photo.jpg" gives "photo.jpg"
        // and a copy at filesDir/photo.jpg, replacing any file already there.
        val fileName: String? = getFileName(contentUri)
        if (!TextUtils.isEmpty(fileName)) {
            val copyFile =
                File(context.filesDir.toString() + File.separator + fileName)
            // A failed copy gives no path, as a uri without a file name does.
            return if (copy(context, contentUri, copyFile)) copyFile.absolutePath else null
        }
        return null
    }
    private fun getFileName(uri: Uri?): String? {
        if (uri == null) return null
        var fileName: String? = null
        // A uri with no path throws here rather than returning null.
        val path = uri.path!!
        val cut = path.lastIndexOf('/')
        // A path with no '/' yields null, and getFilePathFromURI then returns null.
        if (cut != -1) {
            fileName = path.substring(cut + 1)
        }
        return fileName
    }
    private fun copy(
        context: Context,
        srcUri: Uri?,
        dstFile: File
    ): Boolean {

        try {
            // srcUri is non-null here because getFilePathFromURI only calls copy after getFileName
            // found a name; a resolver that gives no stream yields false.
            val inputStream = context.contentResolver.openInputStream(srcUri!!) ?: return false
            val outputStream: OutputStream = FileOutputStream(dstFile)
            copyInputStreamToFile(inputStream, outputStream)
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
    }

    @Throws(IOException::class)
    private fun copyInputStreamToFile(inputStream: InputStream, outputStream: OutputStream) {
        // use closes outputStream when the copy ends, including when it throws.
        outputStream.use { fileOut ->
            inputStream.copyTo(fileOut)
        }
        outputStream.flush()
        outputStream.close()
        inputStream.close()
    }

    // hides the soft keyboard when a view other than an edit text is touched, recursing into child views
    fun setPreventionFocus(activity: Activity, view : View) {

        // The listener returns false, so the touch is not consumed and the view still gets its own
        // click and scroll handling.
        if(view !is EditText) {

            view.setOnTouchListener { _, _ ->
                hideSoftKeyboard(activity)
                return@setOnTouchListener false
            }
        } else {
            // An AutoCompleteTextView is an EditText, so it gets no touch listener; hiding the
            // keyboard on its click is the only hook it gets.
            if(view is AutoCompleteTextView ) {
                view.setOnClickListener {
                    hideSoftKeyboard(activity)
                }
            }
        }
        // A ViewGroup is not an EditText, so it also got the touch listener above before its
        // children are visited.
        if(view is ViewGroup) {
            for(i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                setPreventionFocus(activity, child)
            }
        }
    }
}
