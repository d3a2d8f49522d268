/*
 * Uploads local image and video files as multipart form posts to four server endpoints. Each
 * public function wraps the File in a body labelled multipart/form-data. It places that body under
 * a form field named "file" or "file_data", using the file's own name as the filename. It then
 * builds a Retrofit client for the current base URL, calls the matching UploadApi method with the
 * caller's type string and applies RxHelper.ioMainThread() to the result. No state is kept between
 * calls.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.core.Flowable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

object UploadService {

    /**
     * Each declaration posts one file part plus a part named type, and only the video upload
     * returns a typed UploadImageEntity instead of a string map.
     */
    interface UploadApi {
        @Multipart
        @POST("/upload/image")
        fun image(@Part part: MultipartBody.Part,
                  @Part("type") type: String): Flowable<ResponseData<Map<String, String>>>

        @Multipart
        @POST("/upload/onlineUploadImage")
        fun imageBig(@Part part: MultipartBody.Part,
                     @Part("type") type: String)
                 : Flowable<ResponseData<Map<String, String>>>

        @Multipart
        @POST("/store/uploadImage")
        fun storeImage(@Part part: MultipartBody.Part,
                       @Part("type") type: String)
                : Flowable<ResponseData<Map<String, String>>>

        @Multipart
        @POST("/store/uploadVideo")
        fun storeUploadVideo(@Part part: MultipartBody.Part,
                    @Part("type") type: String): Flowable<ResponseData<UploadImageEntity>>
    }


    /**
     * 上传图片
     */
    fun image(file: File, type: String): Flowable<ResponseData<Map<String, String>>> {
        val path = MediaType.parse("multipart/form-data")
        // The body reads the file only when the request is written, so the file must still exist
        // at subscription time, not just when this function runs.
        val requestFile = RequestBody.create(path, file)
        // The field name "file" matches imageBig, while the two store functions send "file_data",
        // so switching helpers also changes the field.
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(UploadApi::class.java)
                .image(part, type)
                .compose(RxHelper.ioMainThread())
    }
    /**
     * 上传视频
     */
    fun storeUploadVideo(file: File, type: String): Flowable<ResponseData<UploadImageEntity>> {
        val path = MediaType.parse("multipart/form-data")
        val requestFile = RequestBody.create(path, file)
        // Built the same way as in storeImage, but posted to the video endpoint and parsed as
        // UploadImageEntity.
        val part = MultipartBody.Part.createFormData("file_data", file.name, requestFile)
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(UploadApi::class.java)
            .storeUploadVideo(part, type)
            .compose(RxHelper.ioMainThread())
    }


    /**
     * 上传图片（表单字段 file_data）
     */
    fun storeImage(file: File, type: String): Flowable<ResponseData<Map<String, String>>> {
        val path = MediaType.parse("multipart/form-data")
        val requestFile = RequestBody.create(path, file)
        val part = MultipartBody.Part.createFormData("file_data", file.name, requestFile)
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(UploadApi::class.java)
                .storeImage(part,type)
                .compose(RxHelper.ioMainThread())
    }

    /**
     * Uses the same part layout as image, with field "file", but posts to
     * /upload/onlineUploadImage.
     */
    fun imageBig(file: File, type: String): Flowable<ResponseData<Map<String, String>>> {
        val path = MediaType.parse("multipart/form-data")
        val requestFile = RequestBody.create(path, file)
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(UploadApi::class.java)
            .imageBig(part,type)
            .compose(RxHelper.ioMainThread())
    }
}
