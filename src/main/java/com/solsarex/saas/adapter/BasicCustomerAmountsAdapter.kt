/*
 * Binds one customer's debt-statistics row into a horizontal LinearLayout, building every cell in
 * code instead of reading it from the item layout. Each bind clears the row and adds a fixed
 * serial-number cell and a name cell. It then walks customSetList in order and appends one cell
 * per visible, recognised field, so the column set and order come entirely from that list. The
 * operate column inflates a share cell whose label comes from formatShareDate and whose click
 * opens BillShareNewActivity for that customer.
 */
package com.solsarex.saas.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.log.custom.BillShareNewActivity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.TimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 *  基础版 客户 - 欠款统计 adapter
 */
class BasicCustomerAmountsAdapter(
    data: MutableList<Custom>,
    private var baseActivity: Base2Activity
) : BaseQuickAdapter<Custom, BaseViewHolder>(R.layout.item_basic_customer_amount, data),
    LoadMoreModule {

    /**
     * Column configuration read at every bind: only entries whose is_show is "1" and whose field
     * matches a handled name produce a cell, in list order, and a repeated entry produces a
     * repeated cell. Replacing it changes rows only when they are bound again, and while it is
     * empty each row shows just the serial and name cells.
     */
    var customSetList: ArrayList<CustomSet> = arrayListOf()

    override fun convert(holder: BaseViewHolder, item: Custom) {
        val ll_root = holder.getView<LinearLayout>(R.id.ll_root)
        // Stripes by position parity: positions 0, 2 and 4 get white, and 1, 3 and 5 get the light
        // gray. Both branches must set a color, or a recycled holder keeps its old one.
        if (holder.layoutPosition % 2 == 0) {
            ll_root.setBackgroundColor(Color.WHITE)
        } else {
            ll_root.setBackgroundColor(context.resources.getColor(R.color.color_F3F4F6))
        }
        // Widths are converted from dp once per bind: 8dp padding, 108dp for most value columns,
        // 56dp for the count column and 80dp for the share column. The two leading cells use fixed
        // widths of 46dp and 92dp.
        val rightM = DensityUtil.dip2px(context, 8f)
        val rM = DensityUtil.dip2px(context, 108f)
        val countM = DensityUtil.dip2px(context, 56f)
        val dateM = DensityUtil.dip2px(context, 80f)
        // Holders are recycled, so cells from a previous bind are removed first; without this,
        // every rebind would append another full set of columns.
        ll_root.removeAllViews()
        // 序号
        val tv_xh = TextView(context)
        // The serial number is one-based: layout position 0 shows "1".
        tv_xh.text = (holder.layoutPosition + 1).toString()
        tv_xh.setTextColor(context.resources.getColor(R.color.color_111928))
        tv_xh.textSize = 14f
        tv_xh.gravity = Gravity.CENTER
        val tvHeaderParams = LinearLayout.LayoutParams(DensityUtil.dip2px(context, 46f), LinearLayout.LayoutParams.MATCH_PARENT)
        ll_root.addView(tv_xh, tvHeaderParams)
        // 客户名称
        val tv_customer = TextView(context)
        tv_customer.text = item.name
        tv_customer.maxLines = 2
        tv_customer.ellipsize = TextUtils.TruncateAt.END
        tv_customer.setTextColor(context.resources.getColor(R.color.color_111928))
        tv_customer.textSize = 14f
        tv_customer.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        tv_customer.setPadding(rightM, 0, 0, 0)
        val tvCustomerParams = LinearLayout.LayoutParams(DensityUtil.dip2px(context, 92f), LinearLayout.LayoutParams.MATCH_PARENT)
        ll_root.addView(tv_customer, tvCustomerParams)

        // Checks are exact string matches. An unknown field, or any is_show other than "1", adds
        // nothing, and the later columns close up to the left.
        customSetList.forEach { customSet ->
            if (customSet.is_show == "1") {
                if (customSet.field == "over_due_amount_owed") {
                    // 逾期欠款
                    val tv_over_due_owe = TextView(context)
                    // Money columns (overdue, owed, pending and warning) are right-aligned, bold
                    // and padded 8dp on the right. The day, date and count columns are centered
                    // with no padding. Only the pending amount uses color_line_title.
                    tv_over_due_owe.text = item.over_due_amount_owed
                    tv_over_due_owe.setTextColor(context.resources.getColor(R.color.color_111928))
                    tv_over_due_owe.textSize = 14f
                    tv_over_due_owe.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    tv_over_due_owe.setPadding(0, 0, rightM, 0)
                    tv_over_due_owe.paint.isFakeBoldText = true
                    val tvParam1 = LinearLayout.LayoutParams(rM, LinearLayout.LayoutParams.MATCH_PARENT)
                    ll_root.addView(tv_over_due_owe, tvParam1)
                } else if (customSet.field == "amount_owed") {
                    // 欠版金额
                    val tv_due = TextView(context)
                    tv_due.text = item.amount_owed
                    tv_due.setTextColor(context.resources.getColor(R.color.color_111928))
                    tv_due.textSize = 14f
                    tv_due.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    tv_due.setPadding(0, 0, rightM, 0)
                    tv_due.paint.isFakeBoldText = true
                    val tvParam2 =
                        LinearLayout.LayoutParams(rM, LinearLayout.LayoutParams.MATCH_PARENT)
                    ll_root.addView(tv_due, tvParam2)
                } else if (customSet.field == "amount_prepare") {
                    // 待收款金额
                    val tv_receive_amount = TextView(context)
                    tv_receive_amount.text = item.amount_prepare
                    tv_receive_amount.setTextColor(context.resources.getColor(R.color.color_line_title))
                    tv_receive_amount.textSize = 14f
                    tv_receive_amount.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    tv_receive_amount.setPadding(0, 0, rightM, 0)
                    tv_receive_amount.paint.isFakeBoldText = true
                    val tvParam3 = LinearLayout.LayoutParams(rM, LinearLayout.LayoutParams.MATCH_PARENT)
                    ll_root.addView(tv_receive_amount, tvParam3)
                } else if (customSet.field == "longest_owed_days") {
                    // 最长记账天数
                    val tv_longest = TextView(context)
                    tv_longest.text = item.longest_owed_days
                    tv_longest.setTextColor(context.resources.getColor(R.color.color_111928))
                    tv_longest.textSize = 14f
                    tv_longest.gravity = Gravity.CENTER
                    val param4 = LinearLayout.LayoutParams(rM, LinearLayout.LayoutParams.MATCH_PARENT)
                    ll_root.addView(tv_longest, param4)
                } else if (customSet.field == "first_owed_date") {
                    // 首次欠款日期
                    val tv_first_owed_date = TextView(context)
                    tv_first_owed_date.text = item.first_owed_date
                    tv_first_owed_date.setTextColor(context.resources.getColor(R.color.color_111928))
                    tv_first_owed_date.textSize = 14f
                    tv_first_owed_date.gravity = Gravity.CENTER
                    val param5 =
                        LinearLayout.LayoutParams(rM, LinearLayout.LayoutParams.MATCH_PARENT)
                    ll_root.addView(tv_first_owed_date, param5)
                } else if (customSet.field == "warning_amount_owed") {
                    // 预警额度
                    val tv_warn_amount = TextView(context)
                    tv_warn_amount.text = item.warning_amount_owed
                    tv_warn_amount.setTextColor(context.resources.getColor(R.color.color_111928))
                    tv_warn_amount.textSize = 14f
                    tv_warn_amount.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    tv_warn_amount.setPadding(0, 0, rightM, 0)
                    tv_warn_amount.paint.isFakeBoldText = true
                    val tvParam6 = LinearLayout.LayoutParams(rM,
                        LinearLayout.LayoutParams.MATCH_PARENT)
                    ll_root.addView(tv_warn_amount, tvParam6)
                } else if (customSet.field == "owed_count") {
                    // 账目单据
                    val tv_warn_amount = TextView(context)
                    tv_warn_amount.text = item.owed_count
                    tv_warn_amount.setTextColor(context.resources.getColor(R.color.color_111928))
                    tv_warn_amount.textSize = 14f
                    tv_warn_amount.gravity = Gravity.CENTER
                    val tvParam7 = LinearLayout.LayoutParams(countM,
                        LinearLayout.LayoutParams.MATCH_PARENT)
                    ll_root.addView(tv_warn_amount, tvParam7)
                } else if (customSet.field == "operate") {
                    // 操作  单据分享
                    val shareView = LayoutInflater.from(context).inflate(R.layout.item_custom_list_share, null)
                    val tv_last_share_time = shareView.findViewById<View>(R.id.tv_name) as TextView
                    tv_last_share_time.text = formatShareDate(item.last_share_time)
                    val tvParam8 = LinearLayout.LayoutParams(dateM, LinearLayout.LayoutParams.MATCH_PARENT)
                    ll_root.addView(shareView, tvParam8)
                    // The listener captures this bind's item, so a recycled cell opens the share
                    // screen for whichever customer it was last bound to.
                    shareView.setOnClickListener {
                        BillShareNewActivity.start(
                            baseActivity as Activity?,
                            0,
                            null,
                            item.custom_id,
                            item.name,
                            null,
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Turns last_share_time into the cell label. A null or empty value gives plain "分享". Any other
     * value must be in yyyy-MM-dd form, because parse throws on text it cannot read.
     */
    private fun formatShareDate(value: String?): String {
        val result: String
        if (value.isNullOrEmpty()) {
            result = "分享"
        } else {
            val sdf1 = SimpleDateFormat("yyyy-MM-dd")
            val sdf2 = SimpleDateFormat("yyyy/MM/dd")
            val calendar = Calendar.getInstance()
            calendar.time = sdf1.parse(value)!!
            val day = TimeUtil.compareDateDay2(TimeUtil.getDate(), value)
            // A day value below 1 gives 今日分享, and 1 gives 昨日分享. A value of 2 gives 前日分享, and 3 or
            // more falls to the else. The check `1 in day..1` holds only when day is at most 1,
            // which after the first branch leaves day == 1; the same reasoning applies to 2.
            result = when {
                day < 1 -> {
                    "今日分享"
                }
                1 in day..1 -> {
                    "昨日分享"
                }
                2 in day..2 -> {
                    "前日分享"
                }
                else -> {
                    // Older shares show the parsed date reformatted with slashes, so yyyy-MM-dd
                    // text becomes yyyy/MM/dd.
                    sdf2.format(calendar.time)
                }
            }
        }
        return result
    }
}
