/*
 * Shows a full-screen popup over a Base2Activity that summarises one customer: contact, last
 * purchase and receipt, recent finance entries, current debt, credit limit, billing and warning
 * cycles, and running totals. The constructor inflates the layout, fills every view from the given
 * CustomBaseDetailEntity in initWidget, then configures the window in setPopup. Most taps either
 * open another screen or forward an integer code to the registered OnClickListener, and then close
 * the popup. The one network path is paging more finance entries: it appends them to the shared
 * adapter and keeps tvDynamicsMore in step with the server's total count.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomFinancialListAdapter
import com.solsarex.saas.bean.CustomBaseDetailEntity
import com.solsarex.saas.bean.CustomFinancialListEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.customer_new.CustomerUpdateActivity
import com.solsarex.saas.module.basic_version.customer_manager.AnalysisActivity
import com.solsarex.saas.module.sell.SalesOrderListActivity
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CommonTipDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * Holds the activity for starting screens, showing dialogs and reading colours. A null entity
 * leaves every data view at its layout default, but all click listeners that do not depend on it
 * are still attached.
 */
class CustomInfoPop(private var activity: Base2Activity, var customBaseDetailEntity: CustomBaseDetailEntity?) : PopupWindow() {
    /**
     * Inflated once in init; it becomes the window's content and the root whose touches are
     * checked against popupLayout.
     */
    private lateinit var menuView: View
    /**
     * Kept as a field because the paging callback changes its visibility long after initWidget has
     * returned.
     */
    private lateinit var tvDynamicsMore: TextView
    /**
     * Its bounds mark the visible card; a touch released outside them closes the popup.
     */
    private lateinit var popupLayout: RelativeLayout
    /**
     * Only initialised inside the entity block of initWidget, which is also the only place the
     * paging trigger is wired, so paging cannot run before the adapter exists.
     */
    private lateinit var customFinancialListAdapter: CustomFinancialListAdapter
    /**
     * Stays null until setOnClickListener is called; until then the coded taps only dismiss the
     * popup.
     */
    private var listener: OnClickListener? = null

    init {
        // Set before the window is shown so that show and dismiss use this animation.
        this.animationStyle = R.style.PopupFadeAnim2
        // Inflated with no parent, so the width and height the window gets come from setPopup.
        menuView = LayoutInflater.from(activity).inflate(R.layout.layout_custom_info_pop, null)
        // Must run before setPopup's touch listener can fire, because it assigns the lateinit
        // popupLayout that the listener reads.
        initWidget()
        setPopup()
    }

    private fun initWidget() {
        val ivClose = menuView.findViewById<ImageView>(R.id.iv_close)
        val tvCustomName = menuView.findViewById<TextView>(R.id.tv_customer_name)
        val tvContact = menuView.findViewById<TextView>(R.id.tv_custom_contact)
        val tvCustomType = menuView.findViewById<TextView>(R.id.tv_custom_type)
        val tvEdit = menuView.findViewById<TextView>(R.id.tv_edit_custom)

        val tvTrend = menuView.findViewById<TextView>(R.id.tv_trend)

        val tvLastBuyEmpty = menuView.findViewById<TextView>(R.id.tv_last_buy_empty)
        val tvLastBuyLabel = menuView.findViewById<TextView>(R.id.tv_last_buy_label)
        val tvLastBuyAmount = menuView.findViewById<TextView>(R.id.tv_last_buy_amount)
        val tvLastBuyDate = menuView.findViewById<TextView>(R.id.tv_last_buy_date)

        val tvLastReceiptEmpty = menuView.findViewById<TextView>(R.id.tv_last_receipt_empty)
        val tvLastReceiptLabel = menuView.findViewById<TextView>(R.id.tv_last_receipt_label)
        val tvLastReceiptAmount = menuView.findViewById<TextView>(R.id.tv_last_receipt_amount)
        val tvLastReceiptDate = menuView.findViewById<TextView>(R.id.tv_last_receipt_date)

        val rcyDynamics = menuView.findViewById<RecyclerView>(R.id.rcy_dynamics)
        val tvDynamicsEmpty = menuView.findViewById<TextView>(R.id.tv_dynamics_empty)
        tvDynamicsMore = menuView.findViewById<TextView>(R.id.tv_dynamics_more)

        val llOwedSetting = menuView.findViewById<RoundLinearLayout>(R.id.ll_owed_setting)
        val tvOwedSetting = menuView.findViewById<TextView>(R.id.tv_owed_setting)
        val tvNowOwedEmpty = menuView.findViewById<TextView>(R.id.tv_now_owed_empty)
        val tvOverdueFlag = menuView.findViewById<RoundTextView>(R.id.tv_overdue_flag)
        val llNowOwedLabel = menuView.findViewById<LinearLayout>(R.id.ll_now_owed_label)
        val llNowOwedAmount = menuView.findViewById<LinearLayout>(R.id.ll_now_owed_amount)
        val tvNowOwedAmount = menuView.findViewById<TextView>(R.id.tv_now_owed_amount)
        val tvNowOwedNum = menuView.findViewById<TextView>(R.id.tv_now_owed_num)
        val tvOverdueNum = menuView.findViewById<TextView>(R.id.tv_overdue_num)
        val tvDebtEmpty = menuView.findViewById<TextView>(R.id.tv_debt_empty)
        val tvDebtLabel = menuView.findViewById<TextView>(R.id.tv_debt_label)
        val tvDebtAmount = menuView.findViewById<TextView>(R.id.tv_debt_amount)
        val tvDebtLeft = menuView.findViewById<TextView>(R.id.tv_debt_left)
        val tvSettledCycleEmpty = menuView.findViewById<TextView>(R.id.tv_settled_cycle_empty)
        val tvSettledCycleLabel = menuView.findViewById<TextView>(R.id.tv_settled_cycle_label)
        val tvSettledCycle = menuView.findViewById<TextView>(R.id.tv_settled_cycle)
        val tvWarnCycleEmpty = menuView.findViewById<TextView>(R.id.tv_warn_cycle_empty)
        val tvWarnCycleLabel = menuView.findViewById<TextView>(R.id.tv_warn_cycle_label)
        val tvWarnCycle = menuView.findViewById<TextView>(R.id.tv_warn_cycle)

        val tvSalesOrder = menuView.findViewById<TextView>(R.id.tv_sales_order)
        val tvTotalOwedAmount = menuView.findViewById<TextView>(R.id.tv_total_owed_amount)
        val tvTotalOwedNum = menuView.findViewById<TextView>(R.id.tv_total_owed_num)
        val tvTotalRepaymentAmountLabel = menuView.findViewById<TextView>(R.id.tv_total_repayment_amount_label)
        val tvTotalRepaymentAmount = menuView.findViewById<TextView>(R.id.tv_total_repayment_amount)
        val tvTotalRepaymentNum = menuView.findViewById<TextView>(R.id.tv_total_repayment_num)
        val tvWarnTip = menuView.findViewById<TextView>(R.id.tv_warn_tip)
        val svLimitOwed = menuView.findViewById<Switch>(R.id.sv_limit_owed)
        val svOweOverdue = menuView.findViewById<Switch>(R.id.sv_owe_overdue)

        val tvBillTip = menuView.findViewById<TextView>(R.id.tv_bill_tip)
        val svLookBillLimit = menuView.findViewById<Switch>(R.id.sv_look_bill_limit)
        val tvTotalSellAmount = menuView.findViewById<TextView>(R.id.tv_total_sell_amount)
        val tvPreAmountLeft = menuView.findViewById<TextView>(R.id.tv_pre_amount_left)
        val rtvShareOrder = menuView.findViewById<RoundTextView>(R.id.tv_share_order)
        val rtvAction = menuView.findViewById<RoundTextView>(R.id.rtv_action)
        popupLayout = menuView.findViewById<RelativeLayout>(R.id.popup_layout)

        ivClose.setOnClickListener {
            dismiss()
        }

        // With no phone the confirm dialog opens instead of a call. The dialog belongs to the
        // activity's fragment manager, so dismissing the popup right after does not close it.
        tvContact.setOnClickListener {
            if (customBaseDetailEntity?.phone.isNullOrEmpty()) {
                showAddCustomPhoneDialog()
            } else {
                PhoneUtil.callPhone(activity, customBaseDetailEntity?.phone)
            }
            dismiss()
        }

        tvEdit.setOnClickListener {
            CustomerUpdateActivity.start(activity, customBaseDetailEntity?.custom_id)
            dismiss()
        }

        tvTrend.setOnClickListener {
            AnalysisActivity.start(activity, customBaseDetailEntity?.custom_id)
            dismiss()
        }

        // Each coded tap passes its code to the listener and then dismisses the popup. The receipt
        // label and the total-repayment label share code 2.
        tvLastBuyLabel.setOnClickListener {
            listener?.onClick(0)
            dismiss()
        }
        tvLastReceiptLabel.setOnClickListener {
            listener?.onClick(2)
            dismiss()
        }

        // 版本类型为5时隐藏欠款设置
        if (5 != SpUtils.getInt("sp_version_type", 1)) {
            // SpUtils falls back to 1 when the key is missing, so an unset version type keeps the
            // debt settings row visible.
            llOwedSetting.visibility = View.VISIBLE
        } else {
            llOwedSetting.visibility = View.GONE
        }
        tvOwedSetting.setOnClickListener {
            // The extra true is the only thing that separates this call from the plain edit
            // button's call to the same screen.
            CustomerUpdateActivity.start(activity, customBaseDetailEntity?.custom_id, true)
            dismiss()
        }
        llNowOwedLabel.setOnClickListener {
            listener?.onClick(1)
            dismiss()
        }

        tvDebtLabel.setOnClickListener {
            // The tip dialogs leave the popup open and differ only in the integer passed to
            // newInstance. All of them use the same fragment tag.
            CommonTipDialog.newInstance(10).show(activity.supportFragmentManager, "commonTipDialog")
        }

        tvSettledCycleLabel.setOnClickListener {
            CommonTipDialog.newInstance(12).show(activity.supportFragmentManager, "commonTipDialog")
        }

        tvWarnCycleLabel.setOnClickListener {
            CommonTipDialog.newInstance(11).show(activity.supportFragmentManager, "commonTipDialog")
        }

        tvSalesOrder.setOnClickListener {
            // Unlike most actions, opening the sales order list does not dismiss the popup.
            SalesOrderListActivity.startActivity(activity, customBaseDetailEntity?.custom_id, customBaseDetailEntity?.name)
        }

        tvTotalRepaymentAmountLabel.setOnClickListener {
            listener?.onClick(2)
            dismiss()
        }

        tvBillTip.setOnClickListener {
            CommonTipDialog.newInstance(8).show(activity.supportFragmentManager, "commonTipDialog")
        }


        tvWarnTip.setOnClickListener {
            CommonTipDialog.newInstance(9).show(activity.supportFragmentManager, "commonTipDialog")
        }

        rtvShareOrder.setOnClickListener {
            listener?.onClick(3)
            dismiss()
        }

        rtvAction.setOnClickListener {
            listener?.onClick(4)
            dismiss()
        }

        // All data binding happens inside this block. The entity is captured once here, but later
        // reads of customBaseDetailEntity see the property's current value, because it is a public
        // var.
        customBaseDetailEntity?.let {
            tvCustomName.text = it.name
            if (it.phone.isNullOrEmpty()) {
                tvContact.text = "联系客户"
            } else {
                tvContact.text = it.phone
            }
            tvCustomType.text = "分类:${it.type_name}"
            // Amounts arrive as strings and are compared after conversion. A value that converts
            // to 0.0, such as "0" or "0.00", swaps the three detail views for the single empty
            // placeholder.
            if (NumberUtils.toDouble(it.sell_amount) == 0.0) { // 没有上次进货
                tvLastBuyEmpty.visibility = View.VISIBLE
                tvLastBuyLabel.visibility = View.GONE
                tvLastBuyAmount.visibility = View.GONE
                tvLastBuyDate.visibility = View.GONE
            } else {
                tvLastBuyEmpty.visibility = View.GONE
                tvLastBuyLabel.visibility = View.VISIBLE
                tvLastBuyAmount.visibility = View.VISIBLE
                tvLastBuyDate.visibility = View.VISIBLE
                // The amount is normalised with toStringDecimal, formatted with
                // formatMoneyText(false) and given the 元 suffix. SpanUtil then applies a 12f size
                // span to the 元 tag inside that text. The same pattern is used for every
                // span-styled amount below.
                val lastBuyAmount = "${NumberUtils.toStringDecimal(it.sell_amount).formatMoneyText(false)}元"
                SpanUtil.setTextSizeSpanContainTag(activity, tvLastBuyAmount, lastBuyAmount, "元", 12f)
                // Shows the date followed by its description in parentheses.
                tvLastBuyDate.text = "${it.sell_date}(${it.sell_date_desc})"
            }

            if (NumberUtils.toDouble(it.receipt_amount) == 0.0) { // 没有上次收款
                tvLastReceiptEmpty.visibility = View.VISIBLE
                tvLastReceiptLabel.visibility = View.GONE
                tvLastReceiptAmount.visibility = View.GONE
                tvLastReceiptDate.visibility = View.GONE
            } else {
                tvLastReceiptEmpty.visibility = View.GONE
                tvLastReceiptLabel.visibility = View.VISIBLE
                tvLastReceiptAmount.visibility = View.VISIBLE
                tvLastReceiptDate.visibility = View.VISIBLE
                val lastReceiptAmount = "${NumberUtils.toStringDecimal(it.receipt_amount).formatMoneyText(false)}元"
                SpanUtil.setTextSizeSpanContainTag(activity, tvLastReceiptAmount, lastReceiptAmount, "元", 12f)
                tvLastReceiptDate.text = "${it.receipt_date}(${it.receipt_date_desc})"
            }

            // 最新动态列表
            rcyDynamics.layoutManager = LinearLayoutManager(activity)
            // The adapter is built even when the list is null or empty, so the paging code can
            // always read adapter.data later.
            customFinancialListAdapter = CustomFinancialListAdapter(customBaseDetailEntity?.financialList?.list)
            rcyDynamics.adapter = customFinancialListAdapter
            // A null or empty first page hides both the list and the more link, whatever the
            // reported count is.
            if (customBaseDetailEntity?.financialList?.list.isNullOrEmpty()) {
                rcyDynamics.visibility = View.GONE
                tvDynamicsEmpty.visibility = View.VISIBLE
                tvDynamicsMore.visibility = View.GONE
            } else {
                rcyDynamics.visibility = View.VISIBLE
                tvDynamicsEmpty.visibility = View.GONE
                // 是否展示更多
                if (NumberUtils.toInt(customBaseDetailEntity?.financialList?.count) > 3) {
                    tvDynamicsMore.visibility = View.VISIBLE
                } else {
                    tvDynamicsMore.visibility = View.GONE
                }
            }
            // Attached whatever the link's visibility is; it only takes effect while the link is
            // shown.
            tvDynamicsMore.setOnClickListener {
                getCustomDetailFinancialLog()
            }

            // A zero current debt hides the label, the amount and the overdue count together. In
            // the nonzero branch tvOverdueNum uses INVISIBLE rather than GONE, so it still keeps
            // its space in the layout.
            if (NumberUtils.toDouble(it.owed_amount) == 0.0) { // 当前欠款
                tvNowOwedEmpty.visibility = View.VISIBLE
                llNowOwedLabel.visibility = View.GONE
                llNowOwedAmount.visibility = View.GONE
                tvOverdueNum.visibility = View.GONE
            } else {
                tvNowOwedEmpty.visibility = View.GONE
                llNowOwedLabel.visibility = View.VISIBLE
                llNowOwedAmount.visibility = View.VISIBLE
                val owedAmount = "${NumberUtils.toStringDecimal(it.owed_amount).formatMoneyText(false)}元"
                SpanUtil.setTextSizeSpanContainTag(activity, tvNowOwedAmount, owedAmount, "元", 12f)
                tvNowOwedNum.text = "/${it.owed_num}笔"

                // Any nonzero overdue count shows the flag and the count and turns the current
                // debt amount red. Otherwise the amount is drawn in the normal text colour.
                if (NumberUtils.toDouble(it.over_due_num) == 0.0) { // 没有逾期
                    tvOverdueFlag.visibility = View.GONE
                    tvOverdueNum.visibility = View.INVISIBLE
                    tvNowOwedAmount.setTextColor(ContextCompat.getColor(activity, R.color.color_111928))
                } else {
                    tvOverdueFlag.visibility = View.VISIBLE
                    tvOverdueNum.visibility = View.VISIBLE
                    tvOverdueNum.text = "逾期${it.over_due_num}笔"
                    tvNowOwedAmount.setTextColor(ContextCompat.getColor(activity, R.color.color_F40C0C))
                }
            }

            // Only the exact string "0" takes the unlimited branch, shown as "无限额". Null or any
            // other value falls through to the risk_amount checks.
            if (it.is_owed == "0") {
                tvDebtEmpty.visibility = View.VISIBLE
                tvDebtEmpty.text = "无限额"
                tvDebtLabel.visibility = View.GONE
                tvDebtAmount.visibility = View.GONE
                tvDebtLeft.visibility = View.GONE
            } else {
                // 欠款额度为0
                if (NumberUtils.toDouble(it.risk_amount) == 0.0) {
                    tvDebtEmpty.visibility = View.VISIBLE
                    tvDebtEmpty.text = "未设置欠款额度"
                    tvDebtLabel.visibility = View.GONE
                    tvDebtAmount.visibility = View.GONE
                    tvDebtLeft.visibility = View.GONE
                } else {
                    tvDebtEmpty.visibility = View.GONE
                    tvDebtLabel.visibility = View.VISIBLE
                    tvDebtAmount.visibility = View.VISIBLE
                    tvDebtLeft.visibility = View.VISIBLE
                    val debtAmount = "${NumberUtils.toStringDecimal(it.risk_amount).formatMoneyText(false)}元"
                    SpanUtil.setTextSizeSpanContainTag(activity, tvDebtAmount, debtAmount, "元", 12f)
                    // The remaining amount goes through toStringDecimal only, without
                    // formatMoneyText, before the 元 span is applied.
                    val leftDebtAmount = "剩余额度${NumberUtils.toStringDecimal(it.left_risk_amount)}元"
                    SpanUtil.setTextSizeSpanContainTag(activity, tvDebtLeft, leftDebtAmount, "元", 12f)
                }

            }

            // A nonzero cycle value is shown as a number of days; for example, bill_cycle_val "30"
            // becomes "30天". The warning cycle below follows the same rule.
            if (NumberUtils.toDouble(it.bill_cycle_val) == 0.0) { // 结算周期
                tvSettledCycleEmpty.visibility = View.VISIBLE
                tvSettledCycleLabel.visibility = View.GONE
                tvSettledCycle.visibility = View.GONE
            } else {
                tvSettledCycleEmpty.visibility = View.GONE
                tvSettledCycleLabel.visibility = View.VISIBLE
                tvSettledCycle.visibility = View.VISIBLE
                tvSettledCycle.text = "${it.bill_cycle_val}天"
            }

            if (NumberUtils.toDouble(it.warning_cycle_val) == 0.0) { // 预警周期
                tvWarnCycleEmpty.visibility = View.VISIBLE
                tvWarnCycleLabel.visibility = View.GONE
                tvWarnCycle.visibility = View.GONE
            } else {
                tvWarnCycleEmpty.visibility = View.GONE
                tvWarnCycleLabel.visibility = View.VISIBLE
                tvWarnCycle.visibility = View.VISIBLE
                tvWarnCycle.text = "${it.warning_cycle_val}天"
            }

            // The totals have no empty state; they are always formatted and shown, even when they
            // are zero.
            val totalOwedAmount = "${NumberUtils.toStringDecimal(it.total_owed_amount).formatMoneyText(false)}元"
            SpanUtil.setTextSizeSpanContainTag(activity, tvTotalOwedAmount, totalOwedAmount, "元", 12f)
            tvTotalOwedNum.text = "/${it.total_owed_num}笔"

            val totalRepaymentAmount = "${NumberUtils.toStringDecimal(it.total_received_amount).formatMoneyText(false)}元"
            SpanUtil.setTextSizeSpanContainTag(activity, tvTotalRepaymentAmount, totalRepaymentAmount, "元", 12f)
            tvTotalRepaymentNum.text = "/${it.total_received_num}笔"

            // Only the string "1" checks a switch; null or any other value leaves it unchecked. No
            // change listeners are attached here, so each switch shows the entity's value.
            svLimitOwed.isChecked = it.is_limit_owed == "1"
            svOweOverdue.isChecked = it.is_can_debt == "1"
            svLookBillLimit.isChecked = it.is_phone_consistent == "1"
            // These two amounts get plain text with 元 and no size span.
            tvTotalSellAmount.text = "${NumberUtils.toStringDecimal(it.total_sell_amount)}元"
            tvPreAmountLeft.text = "${NumberUtils.toStringDecimal(it.left_pre_amount)}元"


        }

    }

    /**
     * 展示添加客户电话提示框
     */
    private fun showAddCustomPhoneDialog() {
        // The confirm action leads to the customer update screen so that a phone number can be
        // added there.
        val dialog = CommonConfirmDialog.newInstance(
                "暂无联系电话",
                "请前往客户资料进行补充",
                false,
                0,
                "去补充",
                null,
                null
        )
        // The listener is set after show; confirming opens the same edit screen as the edit button
        // and closes only this dialog.
        dialog.show(activity.supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                CustomerUpdateActivity.start(activity, customBaseDetailEntity?.custom_id)
                dialog.dismiss()
            }
        })

    }

    private fun getCustomDetailFinancialLog() {
        // The request offset is the number of entries already in the adapter, and 10 more are
        // requested each time. For example, 3 initial entries give start 3, and a full reply makes
        // the next offset 13.
        val start = customFinancialListAdapter.data.size
        FinanceService
                .getCustomDetailFinancialLog(start,10 ,customBaseDetailEntity?.custom_id)
                .compose(ResponseTransformer.transform<CustomFinancialListEntity>())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomFinancialListEntity>() {
                    // Gives HttpObserver the activity as the context for its progress dialog
                    // during the request.
                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onSucceed(t: CustomFinancialListEntity?) {
                        val size = t?.list?.size ?: 0
                        // The total comes from the entity passed in at construction, not from the
                        // reply. With count 15: start 3 plus 10 returned is 13, so the link stays
                        // visible. The next call has start 13 plus 2 returned, which makes 15, so
                        // the link is hidden.
                        if (NumberUtils.toInt(customBaseDetailEntity?.financialList?.count) <= start + size) {
                            tvDynamicsMore.visibility = View.GONE
                        }else{
                            tvDynamicsMore.visibility = View.VISIBLE
                        }
                        t?.list?.let {
                            // Appends in place to the adapter's own data list; a null list in the
                            // reply adds nothing but still refreshes the adapter.
                            customFinancialListAdapter.data.addAll(it)
                        }
                        // A full refresh rather than a ranged insert notification.
                        customFinancialListAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Covers the whole screen so the dimmed backdrop can catch taps outside the card.
     */
    private fun setPopup() {
        this.contentView = menuView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable lets the window receive key events such as back while it is shown.
        this.isFocusable = true
        // The ARGB value 0x33000000 is black with alpha 0x33, giving a light translucent dim
        // behind the card.
        this.setBackgroundDrawable(ColorDrawable(0x33000000))
        // Child views that handle a touch consume it first, so this only sees touches nobody else
        // took. The card's left, top, right and bottom are relative to its parent, so the check is
        // correct only while popupLayout is a direct child of menuView.
        menuView.setOnTouchListener { _, event ->
            val popupTop = popupLayout.top
            val popupBottom = popupLayout.bottom
            val popupLeft = popupLayout.left
            val popupRight = popupLayout.right
            val y = event.y.toInt()
            val x = event.x.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < popupTop || y > popupBottom || x < popupLeft || x > popupRight) {
                    dismiss()
                }
            }
            // Returning true for every event, including ACTION_DOWN, is what keeps the gesture's
            // later events, ACTION_UP among them, coming to this listener.
            true
        }
        // With clipping disabled the window may extend past the screen bounds instead of being
        // pushed inside them.
        isClippingEnabled = false;

    }

    fun showBottom(anchor: View) {
        // With BOTTOM gravity the y offset moves the window up from the bottom edge, by the
        // navigation bar height from StatusBarUtils.
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, StatusBarUtils.getNavigationBarHeight(activity))
    }

    /**
     * Replaces any earlier listener; passing null turns the coded taps back into plain dismissals.
     */
    fun setOnClickListener(listener: OnClickListener?) {
        this.listener = listener
    }

    interface OnClickListener {
        // type 0:上次进货 1:当前欠款 2:收款 3:分享订货单 4:操作按钮
        fun onClick(type: Int)
    }
}
