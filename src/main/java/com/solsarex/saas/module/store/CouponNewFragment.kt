/*
 * Builds the form for a new store coupon from the coupon type in its arguments. The form keeps two
 * choices in string fields, get_type and expire_type. Click handlers change these fields, and
 * refreshGetType and refreshExpireType turn them into selection icons and section visibility.
 * getSaveParams picks which inputs to read and check from the current visibility of the sections,
 * so the visibility set in onInit and the refresh methods controls what is validated and sent. The
 * chosen customers come back from StoreCustomerSelectActivity through onActivityResult, and
 * showUseAmount and getSaveParams are public for the host to call while the view exists.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.StoreCouponEntityCustom
import com.solsarex.saas.entity.StoreCouponNewAndEditReq
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.roundview.RoundEditView
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * Form for a new store coupon of the type picked in StoreCouponNewDialog. The same rules as
 * CouponEditOfflineFragment decide which sections show: the get type only for coupons for everyone,
 * the customer section only for coupons for chosen customers, and no count, limit or pick time
 * for coupons handed out automatically.
 */
class CouponNewFragment : ProgressFragment() {
    /**
     * Read from the "couponType" argument in onInit and sent unchanged as coupon_type. If it is
     * null it matches no constant: the section for everyone then shows, but the get type row stays
     * hidden.
     */
    var couponType: String? = null

    //选择领取时间
    var dateSelectDialogForPick: DateSelectUtils? = null
    //选择使用时间
    var dateSelectDialogForUse: DateSelectUtils? = null

    /**
     * "0" picked by hand, "1" handed out. Coupons for chosen customers are handed out to them.
     */
    var get_type: String = "0"

    /**
     * "1" shows the row for a number of valid days and "2" shows the use date range;
     * refreshExpireType shows exactly one of them.
     */
    var expire_type: String = "1"//1 当日有效 2 设置日期

    /**
     * Replaced as a whole by each OK result from the customer selector, and passed to the selector
     * each time it opens.
     */
    private var customerList: ArrayList<StoreCustomerListResult> = ArrayList()

    /**
     * Looks the view up under the fragment's root on every call; requireView throws when there is
     * no view, so callers of getSaveParams or showUseAmount need a live view.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    override fun onCreateContentResId(): Int = R.layout.fragment_coupon_new

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        // A coupon for chosen customers gets get_type "1" here before refreshGetType runs, so its
        // count, limit and pick time rows are hidden even though its get type row never shows.
        couponType = arguments?.getString("couponType")
        if (couponType == StoreCouponNewAndEditActivity.couponType_Only) {
            get_type = "1"
        }
        // The coupon name input accepts at most 12 characters.
        find<EditText>(R.id.et_name_couponNewFragment).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))

        if (couponType == StoreCouponNewAndEditActivity.couponType_Only) {
            find<LinearLayout>(R.id.ll_rule_for_normal_and_new_people_couponNewFragment).visibility = View.GONE
            find<LinearLayout>(R.id.ll_rule_for_only_couponNewFragment).visibility = View.VISIBLE
            // Opens the selector with the current picks; its answer comes back in onActivityResult
            // under request code 174.
            find<LinearLayout>(R.id.ll_rule_for_only_couponNewFragment).setOnClickListener {
                StoreCustomerSelectActivity.star(this@CouponNewFragment, customerList, false)
            }
        } else {
            find<LinearLayout>(R.id.ll_rule_for_normal_and_new_people_couponNewFragment).visibility = View.VISIBLE
            find<LinearLayout>(R.id.ll_rule_for_only_couponNewFragment).visibility = View.GONE
        }
        // Only coupons for everyone choose how they are obtained.
        val showGetType = couponType == StoreCouponNewAndEditActivity.couponType_Normal
        find<LinearLayout>(R.id.ll_get_type_couponNewFragment).visibility = if (showGetType) View.VISIBLE else View.GONE
        // The total count divider takes the same visibility as the get type row.
        find<View>(R.id.view_total_num_couponNewFragment).visibility = if (showGetType) View.VISIBLE else View.GONE
        // Each choice handler redraws only when the value actually changes, so tapping the
        // selected option does nothing.
        find<TextView>(R.id.tv_get_type_by_manual_couponNewFragment).setOnClickListener {
            if (get_type != "0") {
                get_type = "0"
                refreshGetType()
            }
        }
        find<TextView>(R.id.tv_get_type_by_auto_couponNewFragment).setOnClickListener {
            if (get_type != "1") {
                get_type = "1"
                refreshGetType()
            }
        }

        // The index is passed on to the picker as its selectIndex: 0 from the start field, 1 from
        // the end field.
        find<RoundTextView>(R.id.tv_pick_start_time_couponNewFragment).setOnClickListener { showPickDate(0) }
        find<RoundTextView>(R.id.tv_pick_end_time_couponNewFragment).setOnClickListener { showPickDate(1) }
        find<TextView>(R.id.tv_expire_type_by_immediately_couponNewFragment).setOnClickListener {
            if (expire_type != "1") {
                expire_type = "1"
                refreshExpireType()
            }
        }
        find<TextView>(R.id.tv_expire_type_by_set_couponNewFragment).setOnClickListener {
            if (expire_type != "2") {
                expire_type = "2"
                refreshExpireType()
            }
        }
        find<RoundTextView>(R.id.tv_use_start_time_couponNewFragment).setOnClickListener { showUseDate(0) }
        find<RoundTextView>(R.id.tv_use_end_time_couponNewFragment).setOnClickListener { showUseDate(1) }

        // The activity's tab bar starts on the coupon without threshold.
        showUseAmount(false)
        // These refresh calls run after get_type has its final value, because the visibility they
        // set is what getSaveParams later reads.
        refreshGetType()
        refreshExpireType()
    }

    private fun showPickDate(selectIndex: Int) {
        // The picker is created on the first tap and reused afterwards. It opens on the dates
        // shown, and its listener writes the start and end dates back together.
        if (dateSelectDialogForPick == null) {
            dateSelectDialogForPick = DateSelectUtils(requireContext())
        }
        val tvStart = find<RoundTextView>(R.id.tv_pick_start_time_couponNewFragment)
        val tvEnd = find<RoundTextView>(R.id.tv_pick_end_time_couponNewFragment)
        dateSelectDialogForPick?.showDateDialog(tvStart.text.toString(), tvEnd.text.toString(), DateSelectUtils.Listener { startTime, endTime ->
            tvStart.text = startTime
            tvEnd.text = endTime
        }, selectIndex, false, 0)
    }

    /**
     * Uses its own picker for the use range, separate from the pick range picker, and opens it the
     * same lazy way on the dates shown.
     */
    private fun showUseDate(selectIndex: Int) {
        if (dateSelectDialogForUse == null) {
            dateSelectDialogForUse = DateSelectUtils(requireContext())
        }
        val tvStart = find<RoundTextView>(R.id.tv_use_start_time_couponNewFragment)
        val tvEnd = find<RoundTextView>(R.id.tv_use_end_time_couponNewFragment)
        dateSelectDialogForUse?.showDateDialog(tvStart.text.toString(), tvEnd.text.toString(), DateSelectUtils.Listener { startTime, endTime ->
            tvStart.text = startTime
            tvEnd.text = endTime
        }, selectIndex, false, 0)
    }

    /**
     * Handed-out coupons have no total count, per-person limit or pick time.
     */
    private fun refreshGetType() {
        find<TextView>(R.id.tv_get_type_by_manual_couponNewFragment).setCompoundDrawablesWithIntrinsicBounds(if ("0" == get_type) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01, 0, 0, 0)
        find<TextView>(R.id.tv_get_type_by_auto_couponNewFragment).setCompoundDrawablesWithIntrinsicBounds(if ("1" == get_type) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01, 0, 0, 0)
        // For example, a coupon for everyone with get_type "1" hides all three rows, so
        // getSaveParams sends no total_count, pick_max or pick time for it.
        val visibility = if (get_type == "1") View.GONE else View.VISIBLE
        find<LinearLayout>(R.id.ll_total_count_couponNewFragment).visibility = visibility
        find<LinearLayout>(R.id.ll_pick_max_couponNewFragment).visibility = visibility
        find<LinearLayout>(R.id.ll_pick_time_couponNewFragment).visibility = visibility
    }

    fun refreshExpireType() {
        find<TextView>(R.id.tv_expire_type_by_immediately_couponNewFragment).setCompoundDrawablesWithIntrinsicBounds(if ("1" == expire_type) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01, 0, 0, 0)
        find<TextView>(R.id.tv_expire_type_by_set_couponNewFragment).setCompoundDrawablesWithIntrinsicBounds(if ("2" == expire_type) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01, 0, 0, 0)
        // With expire_type "1" the days row shows and the use date row hides; "2" does the
        // reverse.
        find<LinearLayout>(R.id.ll_expire_day_couponNewFragment).visibility = if ("1" == expire_type) View.VISIBLE else View.GONE
        find<LinearLayout>(R.id.ll_use_time_couponNewFragment).visibility = if ("1" == expire_type) View.GONE else View.VISIBLE
    }

    /**
     * @param show 是否显示 使用门槛的输入框
     */
    fun showUseAmount(show: Boolean) {
        // When the row is hidden, getSaveParams sends use_amount "0" instead of reading the input.
        find<LinearLayout>(R.id.ll_user_amount_couponNewFragment).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data under 174 replaces the list; a cancel keeps the earlier
        // picks. The names are joined with "、", and a null name shows as empty.
        if (174 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            @Suppress("UNCHECKED_CAST")
            customerList = data.getSerializableExtra(StoreCustomerSelectActivity.RESULT_checkCustomerList) as ArrayList<StoreCustomerListResult>
            find<TextView>(R.id.tv_only_customer_couponNewFragment).text = customerList.joinToString("、") { it.name ?: "" }
        }
    }

    /**
     * Builds the save request from the visible sections. It shows a toast and returns null at the
     * first missing value, so the caller sends nothing.
     */
    fun getSaveParams(): StoreCouponNewAndEditReq? {
        val req = StoreCouponNewAndEditReq()
        req.coupon_type = couponType
        // Only coupons for new customers set for_first; other types leave it unset.
        if (couponType == StoreCouponNewAndEditActivity.couponType_New) {
            req.for_first = "1"
        }
        val name = find<EditText>(R.id.et_name_couponNewFragment).text.toString()
        if (name.isEmpty()) {
            ToastUtils.show("请输入优惠券名称")
            return null
        }
        req.title = name
        val amount = find<EditText>(R.id.et_amount_couponNewFragment).text.toString()
        if (amount.isEmpty()) {
            ToastUtils.show("请输入优惠券面额")
            return null
        } else if (NumberUtils.toDouble(amount) <= 0) {
            ToastUtils.show("优惠券面额必须大于0")
            return null
        }
        req.amount = amount
        req.get_type = get_type
        // For chosen customers, the list must not be empty, and the count comes from the list
        // instead of the count input.
        if (couponType == StoreCouponNewAndEditActivity.couponType_Only) {
            if (customerList.isEmpty()) {
                ToastUtils.show("请选择指定客户")
                return null
            }
            val customList: MutableList<StoreCouponEntityCustom> = ArrayList()
            for (result in customerList) {
                val custom = StoreCouponEntityCustom()
                custom.custom_user_id = result.custom_user_id ?: ""
                custom.name = result.name ?: ""
                customList.add(custom)
            }
            req.custom_list = customList
            // One coupon for each chosen customer.
            req.total_count = customerList.size.toString()
        } else if (find<LinearLayout>(R.id.ll_total_count_couponNewFragment).visibility == View.VISIBLE) {
            val totalCount = find<EditText>(R.id.et_total_count_couponNewFragment).text.toString()
            if (totalCount.isEmpty()) {
                ToastUtils.show("请输入发放数量")
                return null
            }
            req.total_count = totalCount
        }
        // This section is hidden for coupons for chosen customers, so they send no pick limit or
        // pick times.
        if (find<LinearLayout>(R.id.ll_rule_for_normal_and_new_people_couponNewFragment).visibility == View.VISIBLE) {
            if (find<LinearLayout>(R.id.ll_pick_max_couponNewFragment).visibility == View.VISIBLE) {
                // The pick limit is not checked and is sent as typed, including an empty string.
                req.pick_max = find<EditText>(R.id.et_pick_max_couponNewFragment).text.toString()
            }
            if (find<LinearLayout>(R.id.ll_pick_time_couponNewFragment).visibility == View.VISIBLE) {
                val pickStart = find<RoundTextView>(R.id.tv_pick_start_time_couponNewFragment).text.toString()
                val pickEnd = find<RoundTextView>(R.id.tv_pick_end_time_couponNewFragment).text.toString()
                if (pickStart.isEmpty()) {
                    ToastUtils.show("请输入领取起始时间")
                    return null
                }
                if (pickEnd.isEmpty()) {
                    ToastUtils.show("请输入领取结束时间")
                    return null
                }
                req.pick_start_time = pickStart
                req.pick_end_time = pickEnd
            }
        }
        if (find<LinearLayout>(R.id.ll_user_amount_couponNewFragment).visibility == View.VISIBLE) {
            val useAmount = find<RoundEditView>(R.id.et_use_amount_couponNewFragment).text.toString()
            if (useAmount.isEmpty()) {
                ToastUtils.show("请输入门槛金额")
                return null
            }
            req.use_amount = useAmount
        } else {
            req.use_amount = "0"
        }
        req.expire_type = expire_type
        // All three values are read and sent whatever expire_type is; only the ones that match
        // expire_type must be filled in.
        val expireDay = find<EditText>(R.id.et_expire_day_couponNewFragment).text.toString()
        val useStart = find<RoundTextView>(R.id.tv_use_start_time_couponNewFragment).text.toString()
        val useEnd = find<RoundTextView>(R.id.tv_use_end_time_couponNewFragment).text.toString()
        if (expire_type == "1" && expireDay.isEmpty()) {
            ToastUtils.show("请输入有效天数")
            return null
        }
        if (expire_type == "2" && (useStart.isEmpty() || useEnd.isEmpty())) {
            ToastUtils.show("请输入使用日期")
            return null
        }
        req.expire_day = expireDay
        req.use_start_time = useStart
        req.use_end_time = useEnd
        // Sends status "1" when the switch is checked and "0" otherwise.
        req.status = if (find<Switch>(R.id.sv_prohibit_couponNewFragment).isChecked) "1" else "0"
        return req
    }

    companion object {
        /**
         * Stores the type under the same "couponType" key that onInit reads.
         */
        fun newInstance(couponType: String?): CouponNewFragment {
            val fragment = CouponNewFragment()
            val bundle = Bundle()
            bundle.putString("couponType", couponType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
