/*
 * Holds the version-check response that Gson fills from the JSON keys named in the annotations,
 * and builds the Retrofit service that fetches it. getRetrofitVersion takes a fresh OkHttp builder
 * from the okHttpClient getter, which applies the SSL specs and a header-stamping interceptor,
 * then wraps the built client in Retrofit. A caller runs getVersion on the returned service, and
 * an enqueued callback receives the parsed VersionRepo on the main thread.
 */
package com.jalnozo.app.hackersjob.renewal.version

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.gson.annotations.SerializedName
import com.jalnozo.app.hackersjob.HackersJobApplication
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

class VersionRepo {

    /**
     * Gson sets each lateinit field by reflection; a key that is absent or null in the JSON leaves
     * the field unset, and reading it then throws.
     */
    @SerializedName("result_code")
    lateinit var result_code: String

    @SerializedName("force_version")
    lateinit var force_version: String

    @SerializedName("force_msg")
    lateinit var force_msg: String

    @SerializedName("temp_version")
    lateinit var temp_version: String

    @SerializedName("temp_msg")
    lateinit var temp_msg: String

    @SerializedName("inspect_version")
    lateinit var inspect_version: String

    @SerializedName("inspect_msg")
    lateinit var inspect_msg: String

    @SerializedName("notice_version")
    lateinit var notice_version: String

    @SerializedName("notice_msg")
    lateinit var notice_msg: String


    /**
     * A getter, so each read builds a new list; connections are limited to TLS 1.2 with these
     * three AES-128-GCM suites, and a server offering none of them fails the handshake.
     */
    val SSL: List<ConnectionSpec>
        get() = Collections.singletonList(ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                .build())

    /**
     * Returns a new, unbuilt builder on every read, so each getRetrofitVersion call gets its own
     * client.
     */
    val okHttpClient: OkHttpClient.Builder
        get() {
            val okHttpClient = OkHttpClient.Builder()
            okHttpClient.connectTimeout(1, TimeUnit.MINUTES)
            okHttpClient.readTimeout(30, TimeUnit.SECONDS)
            okHttpClient.writeTimeout(15, TimeUnit.SECONDS)

            // KITKAT_WATCH is API 20; below it OkHttp keeps its default connection specs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                okHttpClient.connectionSpecs(SSL)
            }

            // The app code is read each time a request runs, not when the client is built;
            // header() replaces any same-named header, and the method and body are copied
            // unchanged.
            okHttpClient.addInterceptor { chain ->
                val original = chain.request()
                val requestBuilder = original.newBuilder()
                        .header("Authorization", HackersJobApplication.getGlobalApplicationContext().mAPP_CODE)
                        .header("User-Agent", "app_id:HACKERS")
                        .method(original.method(), original.body())

                val request = requestBuilder.build()
                chain.proceed(request)
            }

            return okHttpClient
        }


    interface VersionApiInterface {
        /**
         * The leading slash resolves this path against the host root of the base URL, and app_code
         * is appended after the fixed query parameters.
         */
        @GET("/?m=app&a=app_update_info&os=android")
        fun getVersion(@Query("app_code") app_code: String): Call<VersionRepo>
    }

    fun getRetrofitVersion(): VersionApiInterface {

        val client = okHttpClient.build()

        val retrofit = Retrofit.Builder()
                .client(client)
                // Retrofit answers on the main thread by itself only on Dalvik; the callers show dialogs.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .baseUrl(Utill.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build()


        return retrofit.create(VersionApiInterface::class.java)
    }


}
