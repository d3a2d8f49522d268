/*
 * Creates Retrofit clients for a given base URL, passing a header map built from the stored login
 * token plus app and device identifiers.
 */
package com.solsarex.saas.util

import com.blankj.utilcode.util.DeviceUtils
import com.dralelin.cancertool.Util.AppUtils
import com.dralelin.cancertool.http.RetrofitProvider
import com.solsarex.saas.ZhiApplication
import retrofit2.Retrofit

object HttpUtils {

    /**
     * 获取retrofit实例
     */
    fun retrofit(baseUrl : String): Retrofit {
        return RetrofitProvider.newInstance(baseUrl, getHeadParams())
    }

    /**
     * 请求头参数
     */
    fun getHeadParams() : HashMap<String, String>{
        // Values are read each time this runs; App-id is the fixed string "2".
        val map = HashMap<String, String>()
        map["Auth"] = UserInfoCRUD.getmAuth()
        map["App-id"] = "2"
        map["Version"] = AppUtils.VERSION
        map["Device-id"] = ZhiApplication.getInstance().deviceId
        map["Client-id"] = DeviceUtils.getAndroidID()
        map["Client-Version"] = com.blankj.utilcode.util.AppUtils.getAppVersionName()
        return map
    }
}
