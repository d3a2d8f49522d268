/*
 * Binds each store coupon in a paged management list: a type tag, a status stamp, the amount and
 * threshold, the title, the pick window, the picked ratio and the action buttons. Each choice
 * reads the string codes in coupon_type, status and is_expire. Status "0" drives the stamp, the
 * buttons and the dimming together, so changing its meaning touches all three. Visibility and
 * alpha are set in both branches of each check, because row holders are recycled and would
 * otherwise keep the previous coupon's state.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.CommonUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreCouponListResult
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

/**
 * LoadMoreModule lets the owning screen attach the library's load-more paging to this adapter.
 */
class StoreCouponManageAdapter(data: List<StoreCouponListResult>) : BaseQuickAdapter<StoreCouponListResult, BaseViewHolder>(R.layout.item_store_coupon_manage, data as MutableList<StoreCouponListResult>?), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: StoreCouponListResult) {
        // Type "0" hides the tag rather than leaving it empty; "1" and "2" each set their own text
        // and background drawable.
        val tv_type = helper.getView<TextView>(R.id.tv_type_storeCouponManageItem)
        //优惠券类型：1-新人专享，2-专属客户
        when (item.coupon_type) {
            "0" -> {
                tv_type.visibility = View.GONE
            }
            "1" -> {
                tv_type.visibility = View.VISIBLE
                tv_type.text = "新人专享"
                tv_type.setBackgroundResource(R.drawable.shape_store_coupon_type_new)
            }
            "2" -> {
                tv_type.visibility = View.VISIBLE
                tv_type.text = "专属客户"
                tv_type.setBackgroundResource(R.drawable.shape_store_coupon_type_only)
            }
        }

        val iv_state = helper.getView<ImageView>(R.id.iv_state_storeCouponManageItem)
        // Unpublished (status "0") is tested before expiry, so a coupon that is both unpublished
        // and expired shows the not-online stamp; only a published, unexpired coupon hides the
        // stamp.
        if (item.status == "0") {
            iv_state.visibility = View.VISIBLE
            iv_state.setImageResource(R.mipmap.ic_store_coupon_no_online)
        } else if (item.is_expire == "1") {
            iv_state.visibility = View.VISIBLE
            iv_state.setImageResource(R.mipmap.ic_store_coupon_no_efficient)
        } else {
            iv_state.visibility = View.GONE
        }

        val tv_amount = helper.getView<TextView>(R.id.tv_amount_storeCouponManageItem)
        // The amount text ends in "元", and that same tag is passed to the span helper with a size
        // of 14f.
        SpanUtil.setTextSizeSpanContainTag(context, tv_amount, "${(NumberUtils.toStringDecimal(item.amount)).formatMoneyText()}元", "元", 14.0f)

        //门槛
        val tv_user_amount = helper.getView<TextView>(R.id.tv_user_amount_storeCouponManageItem)
        // A threshold that parses to 0.0 shows "无门槛"; any other, e.g. use_amount "50", becomes "满"
        // + toStringDecimal("50") + "元可用".
        tv_user_amount.text = if (NumberUtils.toDouble(item.use_amount) == 0.0) {
            "无门槛"
        } else {
            "满" + NumberUtils.toStringDecimal(item.use_amount) + "元可用"
        }

        //名称
        val tv_name = helper.getView<TextView>(R.id.tv_name_storeCouponManageItem)
        tv_name.text = item.title

        //领取时间
        val tv_time = helper.getView<TextView>(R.id.tv_pick_time_storeCouponManageItem)
        // Only the start time decides the branch; the end time is joined as given.
        if (item.pick_start_time.isNullOrEmpty()) {
            tv_time.text = "领取时间:不限"
        } else {
            tv_time.text = "领取时间:" + item.pick_start_time + "至" + item.pick_end_time
        }

        //领取占比
        val tv_percent = helper.getView<TextView>(R.id.tv_percent_storeCouponManageItem)
        tv_percent.text = "领取占比:" + item.picked_count + "/" + item.total_count

        //删除
        val tv_delete = helper.getView<TextView>(R.id.tv_delete_storeCouponManageItem)
        //上线或下线
        val tv_down_or_up = helper.getView<TextView>(R.id.tv_down_or_up_storeCouponManageItem)
        //编辑
        val tv_edit = helper.getView<TextView>(R.id.tv_edit_storeCouponManageItem)
        // Unpublished coupons show delete and the label "发布"; published ones hide delete and show
        // "下架". Edit is visible in both cases.
        if (item.status == "0") {
            tv_delete.visibility = View.VISIBLE

            tv_down_or_up.visibility = View.VISIBLE
            tv_down_or_up.text = "发布"

            tv_edit.visibility = View.VISIBLE
        } else {
            tv_delete.visibility = View.GONE

            tv_down_or_up.visibility = View.VISIBLE
            tv_down_or_up.text = "下架"

            tv_edit.visibility = View.VISIBLE
        }

        // Only the six content views are dimmed; the state stamp and action buttons keep their
        // alpha. The else branch resets all six to 1.0f, because a recycled holder may come from a
        // dimmed row.
        if (item.is_expire == "1" || item.status == "0") { //未发布或已失效时置灰
            CommonUtils.setAlpha(tv_type, 0.5f)
            CommonUtils.setAlpha(tv_amount, 0.5f)
            CommonUtils.setAlpha(tv_user_amount, 0.5f)
            CommonUtils.setAlpha(tv_name, 0.5f)
            CommonUtils.setAlpha(tv_time, 0.5f)
            CommonUtils.setAlpha(tv_percent, 0.5f)
        } else {
            CommonUtils.setAlpha(tv_type, 1.0f)
            CommonUtils.setAlpha(tv_amount, 1.0f)
            CommonUtils.setAlpha(tv_user_amount, 1.0f)
            CommonUtils.setAlpha(tv_name, 1.0f)
            CommonUtils.setAlpha(tv_time, 1.0f)
            CommonUtils.setAlpha(tv_percent, 1.0f)
        }
    }
}
