/*
 * Builds the Retrofit Api for the inquiry server and supplies the device details and upload parts
 * the requests send. retrofitWantHackers is built lazily on first use and then reused, so the
 * okHttpClient getter, which makes a new client on every read, runs only once for it. Every
 * request passes through one interceptor that sets the Authorization and User-Agent headers.
 */
package com.jalnozo.app.wantto.utils

import android.content.Context

import com.jalnozo.app.hackersjob.renewal.version.Utill
import com.jalnozo.app.hackersjob.renewal.version.VersionRepo
import com.jalnozo.app.wantto.WantHackersActivity
import com.jalnozo.app.wantto.data.Api
import com.jalnozo.core.network.ModuleWantToHackers

import java.io.File
import java.net.URLConnection
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The inquiry API on the server that Utill.BASE_URL names, with the client settings and headers of
 * VersionRepo, and the device facts the inquiry carries.
 */
object NetworkUtil {

    /**
     * A getter, not a stored value, so each read builds a separate client: connect waits up to 1
     * minute, read 30 seconds, write 15 seconds.
     */
    private val okHttpClient: OkHttpClient
        get() = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectionSpecs(VersionRepo().SSL)
            .addInterceptor { chain ->
                val original = chain.request()
                // header replaces any earlier value under the same name, and the original method
                // and body are copied unchanged.
                chain.proceed(original.newBuilder()
                    .header("Authorization", WantHackersActivity.APPCODE)
                    .header("User-Agent", "app_id:HACKERS")
                    .method(original.method(), original.body())
                    .build())
            }
            .build()

    val retrofitWantHackers: Api by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(Utill.BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
    }

    /**
     * Null versionName becomes an empty string, so callers always get a String.
     */
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getOsVersion(): String = ModuleWantToHackers.getOsVersion()

    fun getModelData(): String = ModuleWantToHackers.getModelData()

    fun getResolution(context: Context): String = ModuleWantToHackers.getResolution(context)

    /**
     * One file of the multipart upload, in the files[] field, with the type its name suggests.
     */
    fun prepareFilePart(path: String): MultipartBody.Part {
        val file = File(path)
        // The type comes from the file extension only, so "photo.jpg" gives image/jpeg, and a name
        // with an unknown extension or none falls back to application/octet-stream.
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        // The body reads the file when the request is written, not here, so the file must still
        // exist when the upload runs.
        return MultipartBody.Part.createFormData("files[]", file.name,
            RequestBody.create(MediaType.parse(type), file))
    }
}
