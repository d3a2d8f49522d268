/*
 * Shows the detail of one LaKaLa withdrawal, whose id arrives as the "id" intent extra written by
 * start. onCreate sets the layout, reads the id in initView and only then requests the detail from
 * WalletService, so the id is in place before the request. The status string drives the progress
 * section. "0" highlights step two and hides the completion step. Any other value shows the
 * completion step, labelled success for "1" and failure otherwise, and "2" also shows a failure
 * flag and any returned reason.
 */
package com.solsarex.saas.module.lakala

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.WalletWithdrawRecordDetailEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils

import kotlinx.android.synthetic.main.activity_withdrawal_record_detail.*

class WithdrawalRecordDetailActivity : ToolbarActivity() {

    // Stays null when the extra is missing and is passed to the request as it is.
    private var detailId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_record_detail)
        initView()
        getLaKaLaWithdrawDetail()
    }

    private fun initView() {
        setToolbarTitle("提款详情")
        detailId = intent.getStringExtra("id")
    }

    private fun getLaKaLaWithdrawDetail() {
        WalletService.getLaKaLaWithdrawDetail(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<WalletWithdrawRecordDetailEntity>() {
                // Supplies this activity as the context HttpObserver uses for its progress dialog
                // during the request.
                override fun showProgressDialog(): Context = this@WithdrawalRecordDetailActivity
                override fun onSucceed(data: WalletWithdrawRecordDetailEntity?) {
                    // A null body leaves every view as the layout defines it.
                    data?.let {
                        tv_amount.text =
                            NumberUtils.toStringDecimal(it.draw_amt).formatMoneyText(
                                false,
                                0f,
                                false
                            )
                        tv_draw_fee.text = "(手续费¥${NumberUtils.toStringDecimal(it.draw_fee)})"
                        // Only "2" shows the flag. A status such as "3" still gets failure text in
                        // step one but no flag.
                        iv_withdrawal_fail_flag.visibility =
                            if (it.status == "2") View.VISIBLE else View.GONE
                        // Step three always shows the creation time, the same value later shown as
                        // the apply time.
                        tv_progress_three_time.text = it.create_time
                        if (it.status == "0") {
                            rl_progress_one.isVisible = false
                            iv_progress_two.setImageResource(R.mipmap.ic_progress_select_new_flag)
                            tv_progress_two.setTextColor(
                                ContextCompat.getColor(
                                    this@WithdrawalRecordDetailActivity,
                                    R.color.color_line_title
                                )
                            )
                            tv_progress_two.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        } else {
                            rl_progress_one.isVisible = true
                            tv_progress_one_name.text =
                                if (it.status == "1") "提款成功" else "提款失败"
                            tv_progress_one_time.text = it.complete_time
                            // Needs both status "2" and a non-empty return_msg; the reason text is
                            // written only when the row is shown.
                            tv_fail_reason.isVisible =
                                it.status == "2" && !it.return_msg.isNullOrEmpty()
                            if (tv_fail_reason.isVisible) {
                                tv_fail_reason.text = "失败原因：${it.return_msg}"
                            }
                        }
                        tv_bank_name.text = it.nbk_name
                        tv_bank_account.text = it.acct_no
                        tv_apply_time.text = it.create_time
                        // The received-time row is shown only for status "1", though its text is
                        // filled for every status.
                        ll_receive_time.isVisible = it.status == "1"
                        tv_receive_time.text = it.complete_time
                        tv_order_no.text = it.draw_jnl
                        tv_note.text = it.remark.toTransform()
                    }
                }

            })
    }

    companion object {
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, WithdrawalRecordDetailActivity::class.java)
            // This key must match the one initView reads.
            intent.putExtra("id", id)
            context?.startActivity(intent)
        }
    }

}
