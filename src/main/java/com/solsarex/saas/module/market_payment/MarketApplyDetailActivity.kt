/*
 * Shows the review status of one market-binding application and the actions that fit that status.
 * The application id comes from the launching intent and is fetched on create, on refresh, and
 * again after a re-bind request returns a new id. Each successful fetch stores the market id,
 * name, type and contact phone, which the buttons later use. Going back finishes the screen, and
 * it reports RESULT_OK only when it was launched with isApply set or when the back-home button was
 * tapped.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketApplyDetailEntity
import com.solsarex.saas.entity.MarketBindResultEntity
import com.solsarex.saas.module.source.SourceActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.MarketInputDialog
import kotlinx.android.synthetic.main.activity_market_apply_detail.*

class MarketApplyDetailActivity : Base2Activity() {
    // Read from the intent in initView and replaced by the id returned from a re-bind;
    // getMarketApplyDetail always queries with the current value.
    var applyId: String? = null

    // Copied from each fetched detail and sent back unchanged with a re-bind request; it stays
    // null until the first fetch succeeds.
    var type: String? = null

    // Filled on each successful fetch and handed to SourceActivity or MarketPaymentActivity by the
    // approved-state buttons.
    private var zsy_market_id : String? = null
    private var zsy_market_name : String? = null
    private var phone : String? = null
    // Decides whether onBackPressed sets RESULT_OK before finishing.
    private var isApply = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_apply_detail)
        initView()
        // initView runs first because the fetch needs applyId, which initView reads from the
        // intent.
        getMarketApplyDetail()
    }

    private fun initView() {
        isApply = intent.getBooleanExtra("isApply", false)
        applyId = intent.getStringExtra("applyId")

        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "审核结果"

        tv_contact.setOnClickListener { showCallDialog() }
        tv_in_registration.setOnClickListener { SourceActivity.start(this, zsy_market_id) }
        tv_market_payment.setOnClickListener { MarketPaymentActivity.start(this, zsy_market_id, zsy_market_name) }
        tv_again_bind.setOnClickListener { showBindDialog() }
        tv_refresh.setOnClickListener { getMarketApplyDetail() }
        tv_back_home.setOnClickListener {
            // Forces a RESULT_OK result even when the screen was opened with isApply false, such
            // as from the record list, so the caller can close as well.
            isApply = true
            onBackPressed()
        }
    }

    fun getMarketApplyDetail() {
        // bindUntilDestroy drops the response once the activity is destroyed, so the view updates
        // below never run on a dead screen.
        MarketService.getMarketApplyDetail(applyId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<MarketApplyDetailEntity>() {
            override fun showProgressDialog(): Context? = this@MarketApplyDetailActivity

            override fun onSucceed(t: MarketApplyDetailEntity?) {
                t?.let {
                    zsy_market_id = it.zsy_market_id
                    zsy_market_name = it.market_name
                    type = it.type

                    // Status "1" means pending, "2" approved and "3" failed; any other value
                    // leaves the icon, label and buttons as they were.
                    when (it.status) {
                        "1" -> {
                            iv_process_flag.setImageResource(R.mipmap.ic_apply_wait)
                            tv_state.text = "待审核"
                            tv_contact.visibility = View.VISIBLE
                            tv_in_registration.visibility = View.GONE
                            tv_market_payment.visibility = View.GONE
                            tv_again_bind.visibility = View.GONE
                            tv_refresh.visibility = View.VISIBLE
                            tv_back_home.visibility = View.GONE
                        }
                        "2" -> {
                            iv_process_flag.setImageResource(R.mipmap.icon_pay_success)
                            tv_state.text = "审核通过"
                            tv_contact.visibility = View.GONE
                            // The registration and payment buttons each appear only when their
                            // server flag is exactly "1", so an approved market with both flags
                            // "0" shows only back-home.
                            tv_in_registration.visibility = if ("1" == it.is_open_in_out_fee()) View.VISIBLE else View.GONE
                            tv_market_payment.visibility = if ("1" == it.is_open_market_fee()) View.VISIBLE else View.GONE
                            tv_again_bind.visibility = View.GONE
                            tv_refresh.visibility = View.GONE
                            tv_back_home.visibility = View.VISIBLE
                        }
                        "3" -> {
                            iv_process_flag.setImageResource(R.mipmap.ic_apply_failed)
                            tv_state.text = "审核失败"
                            tv_contact.visibility = View.GONE
                            tv_in_registration.visibility = View.GONE
                            tv_market_payment.visibility = View.GONE
                            tv_again_bind.visibility = View.VISIBLE
                            tv_refresh.visibility = View.GONE
                            tv_back_home.visibility = View.VISIBLE
                        }
                    }

                    // Red text is used only for a failed review; every other status uses the
                    // neutral color.
                    tv_process_msg.setTextColor(ContextCompat.getColor(this@MarketApplyDetailActivity, if ("3" == it.status) R.color.color_ff5f3f else R.color.color_c2))
                    tv_process_msg.text = it.bind_text
                    // Stored for showCallDialog, which refuses to dial when this is null or empty.
                    phone = it.zmd_phone
                }
            }
        })
    }

    override fun onBackPressed() {
        // Both branches finish the screen; the only difference is whether a result is set.
        if (isApply) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            finish()
        }
    }

    private fun showCallDialog() {
        if (phone.isNullOrEmpty()) {
            ToastUtil.show("手机号不能为空")
            return
        }

        MaterialDialog.Builder(this)
                .content("是否拨打$phone")
                .positiveColor(ContextCompat.getColor(this, R.color.color_03bc90))
                .positiveText("立即拨打")
                .negativeText("取消")
                .onPositive { _, _ -> PhoneUtil.callPhone(this, phone) }
                .show()
    }

    private fun showBindDialog() {
        // The dialog supplies a market name, the bind request reuses the stored type, and on
        // success the new apply_id replaces applyId before the same screen reloads. If the
        // response has no apply_id, the reload queries with null.
        var dialog = MarketInputDialog()
        dialog.setRightListener(object : MarketInputDialog.RightListener {
            override fun onClick(marketName: String) {
                MarketService.applyBindMarket(marketName, type)
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<MarketBindResultEntity>() {
                            override fun showProgressDialog(): Context? = this@MarketApplyDetailActivity

                            override fun onSucceed(t: MarketBindResultEntity?) {
                                applyId = t?.apply_id
                                getMarketApplyDetail()
                            }
                        })
            }
        })
        dialog.show(supportFragmentManager, "dialog")
    }

    companion object {
        /**
         * Request code 131 is the one MarketApplyRecordActivity checks in onActivityResult. A null
         * context starts nothing.
         */
        fun start(context: Activity?, isApply: Boolean, apply_id: String?) {
            var intent = Intent(context, MarketApplyDetailActivity::class.java)
            intent.putExtra("isApply", isApply)
            intent.putExtra("applyId", apply_id)
            context?.startActivityForResult(intent, 131)
        }
    }
}
