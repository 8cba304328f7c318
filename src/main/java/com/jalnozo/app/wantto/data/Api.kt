/*
 * Retrofit service interface for a customer-support endpoint. Both calls post to the same path
 * with a different a= query parameter, and both parse their response into WantHackersData.
 */
package com.jalnozo.app.wantto.data

import com.jalnozo.app.wantto.model.WantHackersData

import io.reactivex.Flowable
import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * PostComplain sends the form fields URL-encoded and emits a single result. file_uid[] defaults to
 * "" when no uploaded file IDs are given.
 */
interface Api {
    //쪽지
    @FormUrlEncoded
    @POST("/?m=cs&a=cs_counsel_api")
    fun PostComplain(
        @Field("user_name") user_name: String, @Field("user_email") user_email: String,
        @Field("user_tel") user_tel: String, @Field("user_title") user_title: String,
        @Field("user_content") user_content: String, @Field("ask_type") ask_type: Int,
        @Field("app_code") app_code: String, @Field("app_version") app_version: String,
        @Field("os_name") os_name: String, @Field("os_version") os_version: String,
        @Field("model") model: String, @Field("resolution") resolution: String,
        @Field("file_uid[]") file_uid: String = "", @Field("lectureName") lectureName: String,
        @Field("productIdx") productIdx: String, @Field("lectureNum") lectureNum: String
    ): Single<WantHackersData>

    /**
     * Sends all parts in one multipart request and emits the response as a Flowable.
     */
    @Multipart
    @POST("/?m=cs&a=cs_counsel_file_api")
    fun PostFileUpload(@Part files: MutableList<MultipartBody.Part>) : Flowable<WantHackersData>
}
