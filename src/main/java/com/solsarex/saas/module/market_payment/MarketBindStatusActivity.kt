/*
 * Shows the progress of one market binding application. The screen reads its apply id and flag
 * from the launching intent, then fetches the application detail; the same request runs again from
 * the toolbar refresh button. The callback maps the returned state onto the progress text, icon
 * and reason line, and fills the contact and detail fields. It also stores marketPhone, which the
 * contact row needs before it can open the call dialog. The activity is started for a result, and
 * onBackPressed reports RESULT_OK only when isApply is true.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketApplyDetailEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.roundview.RoundTextView

class MarketBindStatusActivity : Base2Activity() {
    /**
     * Stays null until a fetch succeeds, and is replaced on each later success, so a tap on the
     * contact row before then does nothing.
     */
    private var marketPhone: String? = null
    private var applyId: String? = null
    /**
     * Taken from the intent and forced to true by the back-home button, and only read by
     * onBackPressed.
     */
    private var isApply = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_bind_status)
        // Must run before the fetch, because initView is what reads applyId from the intent that
        // the request sends.
        initView()
        getMarketApplyDetail()
    }

    private fun initView() {
        isApply = intent.getBooleanExtra("isApply", false)
        applyId = intent.getStringExtra("applyId")
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.toolbar_title).text = "申请进度"
        findViewById<TextView>(R.id.toolbar_more).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).text = "刷新"
        findViewById<TextView>(R.id.toolbar_more).setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_refresh_black, 0, 0, 0
        )
        findViewById<TextView>(R.id.toolbar_more).setOnClickListener { getMarketApplyDetail() }
        findViewById<TextView>(R.id.tv_contact).setOnClickListener {
            // The elvis with return@setOnClickListener skips the dialog while no phone has been
            // loaded.
            showCallDialog(marketPhone ?: return@setOnClickListener)
        }
        findViewById<RoundTextView>(R.id.tv_back_home).setOnClickListener {
            isApply = true; onBackPressed()
        }
    }

    /**
     * Used for the first load and for every refresh tap, and each success overwrites the views
     * from the new entity. A null entity leaves the screen as it is.
     */
    private fun getMarketApplyDetail() {
        MarketService.getMarketApplyDetail(applyId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MarketApplyDetailEntity>() {
                override fun onSucceed(t: MarketApplyDetailEntity?) {
                    t?.let {
                        // Only "0", "1" and "2" are handled. Any other state leaves the progress
                        // name, icon and reason line as the layout or an earlier fetch set them.
                        when (it.state) {
                            "0" -> {
                                findViewById<TextView>(R.id.tv_progress_name).text = "等待批发市场同意"
                                findViewById<ImageView>(R.id.iv_progressing).setImageResource(R.mipmap.ic_progress_select_new_flag)
                                findViewById<TextView>(R.id.tv_reason).visibility = View.GONE
                            }

                            "1" -> {
                                findViewById<TextView>(R.id.tv_progress_name).text = "批发市场已同意您绑定"
                                findViewById<ImageView>(R.id.iv_progressing).setImageResource(R.mipmap.ic_button_select_02)
                                findViewById<TextView>(R.id.tv_reason).visibility = View.GONE
                            }

                            "2" -> {
                                findViewById<TextView>(R.id.tv_progress_name).text = "批发市场已拒绝您的申请"
                                findViewById<ImageView>(R.id.iv_progressing).setImageResource(R.mipmap.ic_bill_appeal_fail_flag)
                                findViewById<TextView>(R.id.tv_reason).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_reason).text = "拒绝原因：${it.remark.orEmpty()}"
                                // The reason label is always written, but the text after the
                                // full-width colon is only colored when remark is non-empty.
                                if (!it.remark.isNullOrEmpty()) {
                                    SpanUtil.setTextColorSpanAfter(
                                        findViewById(R.id.tv_reason),
                                        ContextCompat.getColor(this@MarketBindStatusActivity, R.color.color_f83333),
                                        "："
                                    )
                                }
                            }
                        }
                        marketPhone = it.marketPhone
                        // An empty or null phone hides the row but keeps its space (INVISIBLE
                        // rather than GONE).
                        findViewById<TextView>(R.id.tv_contact).visibility =
                            if (it.marketPhone.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                        findViewById<TextView>(R.id.tv_contact).text = "如有疑问，请联系市场方：${it.marketPhone}"
                        SpanUtil.setTextColorSpanAfter(
                            findViewById(R.id.tv_contact),
                            ContextCompat.getColor(this@MarketBindStatusActivity, R.color.color_F40C0C),
                            "："
                        )
                        findViewById<TextView>(R.id.tv_submit_time).text = it.createTime
                        findViewById<TextView>(R.id.tv_market_name).text = it.market_name
                        findViewById<TextView>(R.id.tv_phone).text = it.phone
                        findViewById<TextView>(R.id.tv_company_name).text = it.company_name
                    }
                }

                // Gives this activity to HttpObserver as the context it asks for.
                override fun showProgressDialog(): Context? {
                    return this@MarketBindStatusActivity
                }
            })
    }

    /**
     * Without setResult the caller gets Android's default RESULT_CANCELED, so only the isApply
     * path reports RESULT_OK.
     */
    override fun onBackPressed() {
        if (isApply) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            finish()
        }
    }

    private fun showCallDialog(phone: String) {
        MaterialDialog.Builder(this)
            .content("是否拨打$phone")
            .positiveColor(ContextCompat.getColor(this, R.color.color_03bc90))
            .positiveText("立即拨打")
            .negativeText("取消")
            .onPositive { _, _ ->
                PhoneUtil.callPhone(this, phone)
            }
            .show()
    }

    companion object {
        /**
         * A null context starts nothing. The caller must be an Activity so that the result of
         * request code 131 comes back to its onActivityResult.
         */
        fun start(context: Activity?, isApply: Boolean, apply_id: String?) {
            val intent = Intent(context, MarketBindStatusActivity::class.java)
            intent.putExtra("isApply", isApply)
            intent.putExtra("applyId", apply_id)
            context?.startActivityForResult(intent, 131)
        }
    }
}
