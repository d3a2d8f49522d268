/*
 * Shows the settlement screen for one aquatic sale batch, where the user can adjust the amount,
 * pick a date, write a note, and then save or revoke the settlement through SalesOrderService. The
 * screen is filled in one of two ways: from an AquaticSaleBatchDetailEntity passed in the intent,
 * or, when none is passed, from a server fetch keyed by batchId. A text watcher on the adjustment
 * field recomputes the settled amount from the settle amount on every change. Save and revoke both
 * set RESULT_OK and close the screen on success, and the two companion start overloads choose
 * which fill path is used.
 */
package com.solsarex.saas.module.aquatic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.view.View

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AquaticBatchSettleInfoEntity
import com.solsarex.saas.entity.AquaticSaleBatchDetailEntity
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.util.DateSelectUtils2
import kotlinx.android.synthetic.main.activity_aquatic_sale_batch_settled.*

import java.io.Serializable

class AquaticSaleBatchSettledActivity : ToolbarActivity() {

    /**
     * Set only from the "detail" extra; when non-null the screen is filled from it and no settle
     * info is fetched.
     */
    private var detail: AquaticSaleBatchDetailEntity? = null
    /**
     * Keys the fetch, save and revoke requests; taken from the "batchId" extra, then replaced by
     * detail.batch_id when a detail was passed.
     */
    var batchId: String? = null
    private var isSettled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aquatic_sale_batch_settled)
        // Precondition: whatever is stored under "detail" must be an AquaticSaleBatchDetailEntity,
        // or the cast on the next line throws.
        if (intent.getSerializableExtra("detail") != null)
            this.detail = intent.getSerializableExtra("detail") as AquaticSaleBatchDetailEntity
        initView()
    }

    private fun initView() {
        // Read before the detail branch so that branch can overwrite it.
        this.batchId = intent.getStringExtra("batchId")
        this.isSettled = intent.getBooleanExtra("isSettled", false)

        detail?.let { detail ->
            setToolbarTitle("货主结算")
            batchId = detail.batch_id
            // Owner name plus a space goes before the batch number only when the name is
            // non-empty, e.g. owner "A" with batch "7" gives "A 7", and an empty owner gives "7".
            tv_batch_num.text = "${if (StringUtils.isNotEmpty(detail.owner_name)) detail.owner_name + " " else ""}${detail.batch_no}"
            // The text shown here is the base that the adjustment watcher reads back when it
            // recomputes the settled amount.
            tv_settle_amount.text = NumberUtils.toStringDecimal(detail.settle_info?.paid_amount)
            tv_owner_commission.text = NumberUtils.toStringDecimal(detail.settle_info?.owner_commission)
            tv_total_other_amount.text = NumberUtils.toStringDecimal(detail.settle_info?.total_other_amount)
            tv_settled_amount.text = NumberUtils.toStringDecimal(detail.settle_info?.paid_reduce)

            // Only this branch enables note and date editing, shows today's date and the save
            // button, and hides revoke; without a detail these views keep the state the layout
            // gives them.
            et_note.isEnabled = true
            et_note.hint = "请输入备注信息"
            ll_date.isEnabled = true
            tv_date.text = TimeUtil.getDate()
            tv_save.visibility = View.VISIBLE
            tv_revoke.visibility = View.GONE
        }

        et_adjust_amount.filters = arrayOf(FloorValueFilter().setDigits(2) as InputFilter?, EmojiInputFilter())
        // Only digits, '.' and '-' can be typed, so a negative adjustment is possible.
        et_adjust_amount.keyListener = DigitsKeyListener.getInstance("0123456789.-")
        et_note.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())

        et_adjust_amount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Runs on every change, including the setText in getBatchSettleInfo, passing the
                // settle amount text and the adjustment to NumberUtils.sub.
                val settledAmount = NumberUtils.sub(NumberUtils.toString(tv_settle_amount), NumberUtils.toString(et_adjust_amount))
                tv_settled_amount.text = NumberUtils.toStringDecimal(settledAmount)
            }
        })

        ll_date.setOnClickListener {
            // The dialog opens on the date currently shown and writes the confirmed date back in
            // yyyy-MM-dd form.
            DateSelectUtils2(this, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd").showDateDialog(tv_date.text.toString(), object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    tv_date.text = date
                }
            })
        }

        tv_save.setOnClickListener {
            saveAquaticBatchSettle()
        }

        tv_revoke.setOnClickListener {
            showRevokeDialog()
        }

        // Runs after the watcher is attached, so the fetched adjustment fires it.
        if (detail == null) getBatchSettleInfo()
    }

    // 获取结算信息
    private fun getBatchSettleInfo() {
        // The request is bound with bindUntilDestroy, and showProgressDialog hands this activity
        // to HttpObserver as its Context.
        SalesOrderService.getAquaticBatchSettleInfo(batchId)
                .compose(ResponseTransformer.transform())
                .compose<AquaticBatchSettleInfoEntity>(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<AquaticBatchSettleInfoEntity>() {
                    override fun showProgressDialog(): Context {
                        return this@AquaticSaleBatchSettledActivity
                    }

                    override fun onSucceed(t: AquaticBatchSettleInfoEntity?) {
                        t?.run {
                            // Order matters: the settle amount is set first so the watcher fired
                            // by the next line computes from the new base, then the server's
                            // paid_reduce overwrites that result.
                            tv_settle_amount.text = NumberUtils.toStringDecimal(paid_amount)
                            et_adjust_amount.setText(NumberUtils.toStringDecimal(received_reduce))
                            tv_settled_amount.text = NumberUtils.toStringDecimal(paid_reduce)
                            tv_date.text = tdate
                            et_note.setText(remark.toTransform())
                        }
                    }
                })
    }

    // 结算
    private fun saveAquaticBatchSettle() {
        // The request carries batch id, date, remark, the adjustment and the settled amount it
        // leaves, all taken from the screen. A blank adjustment is sent as "0".
        val entity = AquaticBatchSettleInfoEntity()
        entity.batch_id = batchId
        entity.tdate = tv_date.text.toString()
        entity.remark = et_note.text.toString()
        entity.received_reduce = NumberUtils.toString(et_adjust_amount)
        // Sends whatever settled amount is displayed, whether the watcher computed it or the fetch
        // or detail put it there.
        entity.paid_reduce = NumberUtils.toString(tv_settled_amount)

        SalesOrderService.saveAquaticBatchSettle(entity)
                .compose(ResponseTransformer.transform())
                .compose<Any>(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showProgressDialog(): Context {
                        return this@AquaticSaleBatchSettledActivity
                    }

                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("结算成功")
                        // The caller only receives this result when it launched the screen through
                        // the first start overload.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

    // 作废结算
    private fun showRevokeDialog() {
        // Confirming dismisses the dialog first, then sends the revoke request for the current
        // batchId.
        val dialog = CommonConfirmDialog.newInstance("", "是否确定作废结算单?", true)
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
                SalesOrderService.revokeAquaticBatchSettled(batchId)
                        .compose(ResponseTransformer.transform())
                        .compose<Any>(bindUntilDestroy())
                        .subscribe(object : HttpObserver<Any>() {
                            override fun showProgressDialog(): Context = this@AquaticSaleBatchSettledActivity

                            override fun onSucceed(t: Any?) {
                                ToastUtil.show("作废成功")
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        })
            }
        })
        dialog.show(supportFragmentManager, "common")
    }

    companion object {
        /**
         * Starts the fetch path with no detail extra, using startActivityForResult with request
         * code 87 so the caller gets the RESULT_OK from save or revoke.
         */
        fun start(context: Activity?, batch_id: String?, isSettled: Boolean, settleAmount: String?) {
            val intent = Intent(context, AquaticSaleBatchSettledActivity::class.java)
            intent.putExtra("batchId", batch_id)
            intent.putExtra("isSettled", isSettled)
            intent.putExtra("settleAmount", settleAmount)
            context?.startActivityForResult(intent, 87)
        }

        /**
         * Starts the detail path with plain startActivity, so no result goes back to the caller.
         */
        fun start(context: Context?, detail: AquaticSaleBatchDetailEntity) {
            val intent = Intent(context, AquaticSaleBatchSettledActivity::class.java)
            intent.putExtra("detail", detail as Serializable)
            context?.startActivity(intent)
        }
    }
}
