/*
 * Loads one coupon by the id passed in its arguments, fills the form from it, and builds the save
 * request on demand. onLoad's reply is kept in couponDetail and drawn by refreshView, which also
 * decides which editable rows are visible. getSaveParams copies couponDetail into a
 * StoreCouponNewAndEditReq. It then overwrites only the fields whose rows refreshView showed, and
 * sets the status from the switch. getSaveParams must be called after the view exists, and it
 * gives a result only after the load has succeeded.
 */
package com.solsarex.saas.module.store

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.StoreCouponEntity
import com.solsarex.saas.entity.StoreCouponNewAndEditReq
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils

/**
 * Edit form for a coupon that is published or already picked. Its terms are shown read-only and
 * sent back unchanged; only the total count, the per-person limit (where the coupon has them) and
 * the publish switch can be changed.
 */
class CouponEditOnlineFragment : ProgressFragment() {
    var coupon_id: String? = null

    /**
     * Stays null until onLoad succeeds; getSaveParams returns null until then.
     */
    var couponDetail: StoreCouponEntity? = null

    /**
     * Uses requireView, so it throws if called before the view is created or after it is
     * destroyed.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    override fun onCreateContentResId(): Int = R.layout.fragment_coupon_edit_online

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        coupon_id = arguments?.getString("coupon_id")
    }

    override fun onLoad() {
        StoreService.getCouponDetail(coupon_id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreCouponEntity>() {
                    override fun onSucceed(t: StoreCouponEntity?) {
                        // A null body is skipped, which leaves couponDetail null and the form
                        // empty.
                        if (t != null) {
                            couponDetail = t
                            refreshView(t)
                        }
                    }
                })
    }

    private fun refreshView(t: StoreCouponEntity) {
        find<TextView>(R.id.tv_name_couponEditOnlineFragment).text = t.title
        find<TextView>(R.id.tv_amount_couponEditOnlineFragment).text = NumberUtils.toStringDecimal(t.amount) + "元"
        // A threshold that parses to 0 shows 无门槛; any other value shows the formatted amount
        // inside 满…元可用.
        find<TextView>(R.id.tv_use_amount_couponEditOnlineFragment).text =
                if (NumberUtils.toDouble(t.use_amount) == 0.0) "无门槛" else "满${NumberUtils.toStringDecimal(t.use_amount)}元可用"
        // Any get_type other than "0" or "1" leaves the label empty.
        find<TextView>(R.id.tv_get_type_couponEditOnlineFragment).text = when (t.get_type) {
            "0" -> "手动领取"
            "1" -> "自动发放"
            else -> ""
        }
        // Count, limit and pick time belong to coupons for everyone or for new customers that are
        // picked by hand.
        val countable = (t.coupon_type == "0" || t.coupon_type == "1") && t.get_type != "1"
        // Example: coupon_type "1" with get_type "0" shows all three views. The same coupon with
        // get_type "1" hides them, as does any coupon_type other than "0" and "1". getSaveParams
        // then keeps the loaded count and limit.
        find<LinearLayout>(R.id.ll_total_count_couponEditOnlineFragment).visibility = if (countable) View.VISIBLE else View.GONE
        find<LinearLayout>(R.id.ll_pick_max_couponEditOnlineFragment).visibility = if (countable) View.VISIBLE else View.GONE
        find<TextView>(R.id.tv_pick_time_couponEditOnlineFragment).visibility = if (countable) View.VISIBLE else View.GONE
        find<EditText>(R.id.et_total_count_couponEditOnlineFragment).setText(t.total_count)
        find<EditText>(R.id.et_pick_max_couponEditOnlineFragment).setText(t.pick_max)
        find<TextView>(R.id.tv_pick_time_couponEditOnlineFragment).text =
                if (t.pick_start_time.isNullOrEmpty()) "领取时间:不限" else "领取时间:${t.pick_start_time}至${t.pick_end_time}"
        // This is the opposite of the type test in countable: the customer list shows only when
        // coupon_type is neither "0" nor "1".
        val onlyCustomer = t.coupon_type != "0" && t.coupon_type != "1"
        find<TextView>(R.id.tv_only_customer_couponEditOnlineFragment).visibility = if (onlyCustomer) View.VISIBLE else View.GONE
        find<TextView>(R.id.tv_only_customer_couponEditOnlineFragment).text = t.custom_list.joinToString("、") { it.name }
        // expire_type "2" shows a fixed use window; every other value shows a count of days from
        // when the coupon is picked.
        find<TextView>(R.id.tv_use_time_couponEditOnlineFragment).text =
                if (t.expire_type == "2") "${t.use_start_time}至${t.use_end_time}" else "领取日起${t.expire_day}天有效"
        // The switch is on only for status "1"; getSaveParams writes it back as "1" or "0".
        find<Switch>(R.id.sv_prohibit_couponEditOnlineFragment).isChecked = "1" == t.status
    }

    /**
     * Copies the loaded coupon into the request and replaces the fields this form edits. Returns
     * null, after a toast, while the detail is not loaded or a shown count is empty.
     */
    fun getSaveParams(): StoreCouponNewAndEditReq? {
        val detail = couponDetail
        if (detail == null) {
            ToastUtils.show("优惠券信息加载中")
            return null
        }
        val req = StoreCouponNewAndEditReq()
        req.id = coupon_id
        req.title = detail.title
        req.amount = detail.amount
        req.use_amount = detail.use_amount
        req.coupon_type = detail.coupon_type
        // for_first is set only for this coupon type and is otherwise left at the request's
        // default.
        if (detail.coupon_type == StoreCouponNewAndEditActivity.couponType_New) {
            req.for_first = "1"
        }
        req.get_type = detail.get_type
        req.total_count = detail.total_count
        req.pick_max = detail.pick_max
        req.pick_start_time = detail.pick_start_time
        req.pick_end_time = detail.pick_end_time
        req.expire_type = detail.expire_type
        req.expire_day = detail.expire_day
        req.use_start_time = detail.use_start_time
        req.use_end_time = detail.use_end_time
        req.custom_list = detail.custom_list
        // Row visibility set by refreshView decides whether the typed count replaces the loaded
        // one, so this must run after refreshView.
        if (find<LinearLayout>(R.id.ll_total_count_couponEditOnlineFragment).visibility == View.VISIBLE) {
            val totalCount = find<EditText>(R.id.et_total_count_couponEditOnlineFragment).text.toString()
            if (totalCount.isEmpty()) {
                ToastUtils.show("请输入发放数量")
                return null
            }
            req.total_count = totalCount
        }
        if (find<LinearLayout>(R.id.ll_pick_max_couponEditOnlineFragment).visibility == View.VISIBLE) {
            // The limit is sent as typed, even when empty; only the count is checked.
            req.pick_max = find<EditText>(R.id.et_pick_max_couponEditOnlineFragment).text.toString()
        }
        req.status = if (find<Switch>(R.id.sv_prohibit_couponEditOnlineFragment).isChecked) "1" else "0"
        return req
    }

    companion object {
        /**
         * Puts the id into the arguments, where onInit reads it back; a null id is stored as null.
         */
        fun newInstance(coupon_id: String?): CouponEditOnlineFragment {
            val fragment = CouponEditOnlineFragment()
            val bundle = Bundle()
            bundle.putString("coupon_id", coupon_id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
