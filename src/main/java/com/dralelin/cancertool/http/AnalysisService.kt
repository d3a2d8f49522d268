package com.dralelin.cancertool.http

import android.content.Context

import com.blankj.utilcode.util.DeviceUtils
import com.dralelin.cancertool.Util.AppUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.entity.BaseResponseData
import com.solsarex.saas.ZhiApplication

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.HashMap

object AnalysisService {

    fun saveDailyStatisticsLog(
        context: Context,
        type: String,
        browse_page: String? = null
    ): Flowable<BaseResponseData<Any>> {
        // Headers are rebuilt on every call, so the stored auth value and device ids are read
        // fresh each time.
        val header = HashMap<String, String>()
        header["Auth"] = SpUtils.getString("auth")
        header["App-id"] = "2"
        header["Version"] = AppUtils.VERSION
        header["Client-id"] = DeviceUtils.getAndroidID()
        header["Device-id"] = AppUtils.getDeviceId(context)
        header["Client-Version"] = AppUtils.getVersionName()
        // A client is requested for each call with these headers. The request runs on the IO
        // scheduler and results arrive on the main thread, so subscribers may touch views.
        // The statistics go to the backend the app is set to (ZhiApplication's base URL).
        return RetrofitProvider.newInstance(
            ZhiApplication.getBaseUrl(),
            header
        ).create(AnalysisApi::class.java)
            .saveDailyStatisticsLog(type, browse_page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //版本下载记录
    fun versionDownloadLog(
        context: Context,
        version: String
    ): Flowable<BaseResponseData<Any>> {
        // Same header set as saveDailyStatisticsLog; keep the two in step when adding or renaming
        // headers.
        val header = HashMap<String, String>()
        header["Auth"] = SpUtils.getString("auth")
        header["App-id"] = "2"
        header["Version"] = AppUtils.VERSION
        header["Client-id"] = DeviceUtils.getAndroidID()
        header["Device-id"] = AppUtils.getDeviceId(context)
        header["Client-Version"] = AppUtils.getVersionName()
        // The statistics go to the backend the app is set to (ZhiApplication's base URL).
        return RetrofitProvider.newInstance(
            ZhiApplication.getBaseUrl(),
            header
        ).create(AnalysisApi::class.java)
            .versionDownloadLog(version)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
