package com.dralelin.cancertool.zzcheck

import android.content.Context
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.entity.BaseResponseData
import com.dralelin.cancertool.http.flowable.HttpObserver
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.kotlin_ext.isIdEmpty
import io.reactivex.rxjava3.core.Flowable

open class RD<T> : BaseResponseData<T>()

fun api(): Flowable<RD<ArrayList<String>>> = Flowable.empty()
fun api2(): Flowable<RD<Map<String, String>>> = Flowable.empty()

class CheckActivity : BaseActivity() {
    override fun getLayoutResource(): Int = 0
    fun test() {
        api().compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<ArrayList<String>>() {
            override fun onSucceed(t: ArrayList<String>?) {}
            override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ArrayList<String>?) {
                super.onApiException(context, code, errMsg, t)
            }
            override fun showToast(code: Int?): Boolean = code != 110
            override fun onFailed(e: Throwable, errMsg: String) { super.onFailed(e, errMsg) }
        })
        api().compose(ResponseTransformer.transform<List<String>>()).subscribe(object : HttpObserver<List<String>>() {
            override fun onSucceed(t: List<String>?) {}
            override fun showProgressDialog(): Context = this@CheckActivity
        })
        api2().compose(ResponseTransformer.transform<Map<String, String?>>()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<Map<String, String?>>() {
            override fun onSucceed(t: Map<String, String?>?) {}
        })
        val a: String? = null
        val s1: String = a.formatMoneyText(false, 0f, false) + "元"
        val s2 = formatMoneyText("1", textSize = 0f, isBold = false) + '元'
        val s3 = 1.5.formatMoneyText(showSymbol = false)
        val s4 = a.toTransform() + a.isIdEmpty() + s1 + s2 + s3 + TAG + mContext
        activityFragmentManager
        saveDailyStatisticsLog(s4)
    }
}
