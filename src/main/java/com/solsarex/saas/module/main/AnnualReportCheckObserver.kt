/*
 * Shows or hides the home fragment's annual-report image from an AdvertEntity response and makes
 * it open ScanPayApplyActivity with the report URL, a title, the HTTP headers and a type extra.
 * Both onSucceed and onApiException act on the same iv_year_report view, so the fragment's view
 * must exist when either fires.
 */
package com.solsarex.saas.module.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.event.AdvertEntity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import java.io.Serializable

class AnnualReportCheckObserver(private val fragment: HomeFragmentNew) : HttpObserver<AdvertEntity>() {

    override fun onSucceed(t: AdvertEntity?) {
        // Only the exact string "1" shows the image; a null entity or any other value hides it.
        if (t?.is_open == "1") {
            fragment.requireView().findViewById<ImageView>(R.id.iv_year_report).visibility = View.VISIBLE
            fragment.requireView().findViewById<ImageView>(R.id.iv_year_report).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent()
                    intent.setClass(fragment.requireContext(), ScanPayApplyActivity::class.java)
                    intent.putExtra("url", Constant.YEAR_REPORT_URL)
                    intent.putExtra("title", "年度报表")
                    // The headers map is cast to Serializable so it can travel as an Intent extra.
                    intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                    intent.putExtra("type", 4)
                    fragment.startActivity(intent)
                }
            })
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.iv_year_report).visibility = View.GONE
        }
    }

    override fun showToast(): Boolean {
        return false
    }

    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: AdvertEntity?) {
        // After the base handling, an API error also hides the image, so no entry point is left
        // showing.
        super.onApiException(context, code, errMsg, t)
        if (fragment.requireView().findViewById<ImageView>(R.id.iv_year_report).visibility == View.VISIBLE) {
            fragment.requireView().findViewById<ImageView>(R.id.iv_year_report).visibility = View.GONE
        }
    }


}
