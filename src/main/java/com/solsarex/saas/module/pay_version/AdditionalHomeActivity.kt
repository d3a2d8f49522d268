/*
 * Shows the add-on purchase hub. onCreate sizes a status-bar spacer, hides the shop entry for some
 * stored version types, wires the back, record, shop and sub-account taps, and then requests the
 * add-on notice. Shop and sub-account taps both open AdditionalServiceActivity and differ only by
 * the integer 1 or 2 they pass. The record link opens the purchase list with no order type.
 * getBuyMoreInfo is the only network call, and its result fills only the notice text.
 */
package com.solsarex.saas.module.pay_version

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.RenewalDetailEntity
import com.solsarex.saas.service.RenewalService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils

/**
 * 加购中心
 */
class AdditionalHomeActivity : Base2Activity() {

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, AdditionalHomeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_additional_home)

        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, false)

        // 状态栏高度设置
        val llp = findViewById<View>(R.id.view_status).layoutParams
        // The cast requires view_status to sit inside a LinearLayout; any other parent makes this
        // line throw ClassCastException.
        val params = llp as LinearLayout.LayoutParams
        params.height = StatusBarUtils.getStatusBarHeight(this)
        // Assigning the params back triggers a new layout pass, which is what applies the new
        // height.
        findViewById<View>(R.id.view_status).layoutParams = params

        val version= SpUtils.getInt("sp_version_type", 1)
        // Version types 4 and 5 hide the shop entry, with 1 passed as the default to
        // SpUtils.getInt. INVISIBLE rather than GONE keeps the entry's space, so the surrounding
        // layout keeps its spacing.
        findViewById<RelativeLayout>(R.id.ll_shop).visibility =if(version==4||version==5) View.INVISIBLE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.ll_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_record).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                BuyRecordListActivity.start(this@AdditionalHomeActivity)
            }
        })
        // 加购店铺
        findViewById<RelativeLayout>(R.id.ll_shop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AdditionalServiceActivity.start(this@AdditionalHomeActivity, 1)
            }
        })
        // 加购子账号
        findViewById<RelativeLayout>(R.id.ll_account).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AdditionalServiceActivity.start(this@AdditionalHomeActivity, 2)
            }
        })

        // The request starts only after every listener above is wired.
        getBuyMoreInfo()
    }

    @SuppressLint("CheckResult")
    private fun getBuyMoreInfo() {

        RenewalService.getBuyMoreInfo()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<RenewalDetailEntity>() {
                    // Supplies this activity as the Context that HttpObserver asks for through
                    // showProgressDialog; the other screens here don't override it.
                    override fun showProgressDialog(): Context {
                        return this@AdditionalHomeActivity
                    }

                    override fun onSucceed(t: RenewalDetailEntity?) {
                        // A null entity or a null notice leaves tv_notice with whatever the layout
                        // holds. Otherwise the notice is parsed as HTML, so its markup shows as
                        // styled text.
                        if (t != null) {
                            var notice = t.notice
                            notice?.let {
                                findViewById<TextView>(R.id.tv_notice).text = Html.fromHtml(notice)
                            }
                        }
                    }

                })
    }
}
