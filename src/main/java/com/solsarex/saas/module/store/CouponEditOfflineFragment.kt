/*
 * Edit form for an existing coupon: it fetches the coupon's details by id, shows only the sections
 * its coupon_type and get_type allow, and turns the edited inputs back into a
 * StoreCouponNewAndEditReq. onInit wires the date pickers and the two expiry-type options, onLoad
 * fills the form from the server response, and onActivityResult replaces the chosen customers when
 * the customer selector returns. getSaveParams validates and reads the form, and it decides which
 * inputs to require mostly from the visibility that onLoad, refreshExpireType and showUseAmount
 * left on each panel. The fields couponDetail, customerList and expire_type carry state from
 * loading through user edits to saving.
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
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.StoreCouponEntity
import com.solsarex.saas.entity.StoreCouponEntityCustom
import com.solsarex.saas.entity.StoreCouponNewAndEditReq
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.roundview.RoundEditView
import com.solsarex.saas.view.roundview.RoundTextView

class CouponEditOfflineFragment : ProgressFragment() {
    //选择领取时间
    var dateSelectDialogForPick: DateSelectUtils? = null
    //选择使用时间
    var dateSelectDialogForUse: DateSelectUtils? = null

    /**
     * Read from the fragment arguments in onInit, used by onLoad to fetch the coupon, and copied
     * unchanged into req.id by getSaveParams.
     */
    var coupon_id: String? = null

    /**
     * Holds the last server response; getSaveParams reads coupon_type and get_type from it, so
     * before a successful load those request fields stay null.
     */
    var couponDetail: StoreCouponEntity? = null

    /*
    * 领取规则：指定客户
    * */
    private var customerList: ArrayList<StoreCustomerListResult> = ArrayList()

    /**
     * Sets up listeners only; the fields are filled later by onLoad. Each listener looks its views
     * up again through requireView(), so they must only fire while the fragment has a view.
     */
    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        coupon_id = arguments?.getString("coupon_id")
        // Caps the coupon name at 12 characters as the user types; text set by setText in onLoad
        // passes through the same filter.
        requireView().findViewById<EditText>(R.id.et_name_couponEditOfflineFragment).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
        /*
        * 选择开始时间
        * */
        requireView().findViewById<RoundTextView>(R.id.tv_pick_start_time_couponEditOfflineFragment).setOnClickListener {
            // The pick-time dialog is created on first use and then shared by the start and end
            // buttons, so both open the same instance.
            if (dateSelectDialogForPick == null) {
                dateSelectDialogForPick = DateSelectUtils(requireContext())
            }
            // The dialog is opened with the current start and end text, so it starts from the
            // range already shown, and onConfirm writes both ends back at once. This handler
            // passes 0 as the third-from-last argument, while the end-time handler passes 1;
            // otherwise the two calls are identical.
            dateSelectDialogForPick?.showDateDialog(requireView().findViewById<RoundTextView>(R.id.tv_pick_start_time_couponEditOfflineFragment).text.toString(), requireView().findViewById<RoundTextView>(R.id.tv_pick_end_time_couponEditOfflineFragment).text.toString(), object : DateSelectUtils.Listener {
                override fun onConfirm(startTime: String, endTime: String) {
                    requireView().findViewById<RoundTextView>(R.id.tv_pick_start_time_couponEditOfflineFragment).text = startTime
                    requireView().findViewById<RoundTextView>(R.id.tv_pick_end_time_couponEditOfflineFragment).text = endTime
                }
            }, 0, false, 0)
        }
        /*
        * 选择结束时间
        * */
        requireView().findViewById<RoundTextView>(R.id.tv_pick_end_time_couponEditOfflineFragment).setOnClickListener {
            // Same lazy creation as for the start button, so whichever of the two is tapped first
            // creates the shared dialog.
            if (dateSelectDialogForPick == null) {
                dateSelectDialogForPick = DateSelectUtils(requireContext())
            }
            dateSelectDialogForPick?.showDateDialog(requireView().findViewById<RoundTextView>(R.id.tv_pick_start_time_couponEditOfflineFragment).text.toString(), requireView().findViewById<RoundTextView>(R.id.tv_pick_end_time_couponEditOfflineFragment).text.toString(), object : DateSelectUtils.Listener {
                override fun onConfirm(startTime: String, endTime: String) {
                    requireView().findViewById<RoundTextView>(R.id.tv_pick_start_time_couponEditOfflineFragment).text = startTime
                    requireView().findViewById<RoundTextView>(R.id.tv_pick_end_time_couponEditOfflineFragment).text = endTime
                }
            }, 1, false, 0)
        }
        /*
        * 到期类型：当日有效
        * */
        requireView().findViewById<TextView>(R.id.tv_expire_type_by_immediately_couponEditOfflineFragment).setOnClickListener {
            // Tapping the option that is already selected does nothing; otherwise the new type is
            // stored and refreshExpireType redraws both options and swaps the day-count and
            // date-range panels.
            if (expire_type != "1") {
                expire_type = "1"
                refreshExpireType()
            }
        }
        /*
        * 到期类型：设置日期
        * */
        requireView().findViewById<TextView>(R.id.tv_expire_type_by_set_couponEditOfflineFragment).setOnClickListener {
            if (expire_type != "2") {
                expire_type = "2"
                refreshExpireType()
            }
        }
        /*
        * 使用开始时间
        * */
        requireView().findViewById<RoundTextView>(R.id.tv_use_start_time_couponEditOfflineFragment).setOnClickListener {
            // The use-date dialog is a separate lazily created instance from the pick-date one, so
            // the two ranges never share a dialog.
            if (dateSelectDialogForUse == null) {
                dateSelectDialogForUse = DateSelectUtils(requireContext())
            }
            // Like the pick-time buttons, both use-time buttons pass the current start and end
            // text and receive both values back; only the third-from-last argument differs, 0 here
            // and 1 for the end button.
            dateSelectDialogForUse?.showDateDialog(requireView().findViewById<RoundTextView>(R.id.tv_use_start_time_couponEditOfflineFragment).text.toString(), requireView().findViewById<RoundTextView>(R.id.tv_use_end_time_couponEditOfflineFragment).text.toString(), object : DateSelectUtils.Listener {
                override fun onConfirm(startTime: String, endTime: String) {
                    requireView().findViewById<RoundTextView>(R.id.tv_use_start_time_couponEditOfflineFragment).text = startTime
                    requireView().findViewById<RoundTextView>(R.id.tv_use_end_time_couponEditOfflineFragment).text = endTime
                }
            }, 0, false, 0)
        }
        /*
        * 使用结束时间
        * */
        requireView().findViewById<RoundTextView>(R.id.tv_use_end_time_couponEditOfflineFragment).setOnClickListener {
            if (dateSelectDialogForUse == null) {
                dateSelectDialogForUse = DateSelectUtils(requireContext())
            }
            dateSelectDialogForUse?.showDateDialog(requireView().findViewById<RoundTextView>(R.id.tv_use_start_time_couponEditOfflineFragment).text.toString(), requireView().findViewById<RoundTextView>(R.id.tv_use_end_time_couponEditOfflineFragment).text.toString(), object : DateSelectUtils.Listener {
                override fun onConfirm(startTime: String, endTime: String) {
                    requireView().findViewById<RoundTextView>(R.id.tv_use_start_time_couponEditOfflineFragment).text = startTime
                    requireView().findViewById<RoundTextView>(R.id.tv_use_end_time_couponEditOfflineFragment).text = endTime
                }
            }, 1, false, 0)
        }
    }

    /**
     * Fetches the coupon and fills the form; bindUntilDestroy ties the subscription to the
     * fragment's lifecycle so the response is not delivered after destruction.
     */
    override fun onLoad() {
        StoreService.getCouponDetail(coupon_id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreCouponEntity>() {
                    // A null body leaves the form empty and couponDetail unset.
                    override fun onSucceed(t: StoreCouponEntity?) {
                        if (t != null) {
                            couponDetail = t
                            // For couponType_Only the normal rule panel is hidden and the customer
                            // panel becomes tappable. Tapping it hands the current customerList to
                            // the selector screen, whose answer arrives in onActivityResult.
                            // Hiding the normal panel also turns off the pick-time checks in
                            // getSaveParams.
                            if (couponDetail?.coupon_type == StoreCouponNewAndEditActivity.couponType_Only) {
                                requireView().findViewById<LinearLayout>(R.id.ll_rule_for_normal_and_new_people_couponEditOfflineFragment).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.ll_rule_for_only_couponEditOfflineFragment).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ll_rule_for_only_couponEditOfflineFragment).setOnClickListener {
                                    StoreCustomerSelectActivity.star(this@CouponEditOfflineFragment, customerList, false)
                                }
                            }
                            requireView().findViewById<EditText>(R.id.et_name_couponEditOfflineFragment).setText(couponDetail?.title)
                            // The stored amount is reformatted through NumberUtils.toStringDecimal
                            // before it is shown.
                            requireView().findViewById<EditText>(R.id.et_amount_couponEditOfflineFragment).setText(NumberUtils.toStringDecimal(couponDetail?.amount).toString())
                            // Only coupon_type "0" shows the get-type row; get_type "0" is shown
                            // as manual pickup and "1" as automatic issue, and any other value
                            // leaves the label blank.
                            if (couponDetail?.coupon_type == "0") {
                                requireView().findViewById<LinearLayout>(R.id.ll_get_type_couponEditOfflineFragment).visibility = View.VISIBLE
                                requireView().findViewById<View>(R.id.view_total_num_couponEditOfflineFragment).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_get_type_couponEditOfflineFragment).text = when (couponDetail?.get_type) {
                                    "0" -> {
                                        "手动领取"
                                    }
                                    "1" -> {
                                        "自动发放"
                                    }
                                    else -> {
                                        ""
                                    }
                                }
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_get_type_couponEditOfflineFragment).visibility = View.GONE
                                requireView().findViewById<View>(R.id.view_total_num_couponEditOfflineFragment).visibility = View.GONE
                            }
                            // get_type "1" hides total count, per-person limit and pick time for
                            // every coupon type. Because getSaveParams only reads those inputs
                            // when their panels are visible, they are then left out of the
                            // request.
                            if (couponDetail?.get_type == "1") {
                                requireView().findViewById<LinearLayout>(R.id.ll_total_count_couponEditOfflineFragment).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.ll_pick_max_couponEditOfflineFragment).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.ll_pick_time_couponEditOfflineFragment).visibility = View.GONE
                            } else {
                                //发放总数
                                if (couponDetail?.coupon_type == "0" || couponDetail?.coupon_type == "1") {
                                    requireView().findViewById<LinearLayout>(R.id.ll_total_count_couponEditOfflineFragment).visibility = View.VISIBLE
                                    requireView().findViewById<EditText>(R.id.et_total_count_couponEditOfflineFragment).setText(couponDetail?.total_count)
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.ll_total_count_couponEditOfflineFragment).visibility = View.GONE
                                }
                                //每人限领
                                if (couponDetail?.coupon_type == "0" || couponDetail?.coupon_type == "1") {
                                    requireView().findViewById<LinearLayout>(R.id.ll_pick_max_couponEditOfflineFragment).visibility = View.VISIBLE
                                    requireView().findViewById<EditText>(R.id.et_pick_max_couponEditOfflineFragment).setText(couponDetail?.pick_max.toString())
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.ll_pick_max_couponEditOfflineFragment).visibility = View.GONE
                                }
                                //领取时间
                                if (couponDetail?.coupon_type == "0" || couponDetail?.coupon_type == "1") {
                                    requireView().findViewById<LinearLayout>(R.id.ll_pick_time_couponEditOfflineFragment).visibility = View.VISIBLE
                                    requireView().findViewById<RoundTextView>(R.id.tv_pick_start_time_couponEditOfflineFragment).text = couponDetail?.pick_start_time
                                    requireView().findViewById<RoundTextView>(R.id.tv_pick_end_time_couponEditOfflineFragment).text = couponDetail?.pick_end_time
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.ll_pick_time_couponEditOfflineFragment).visibility = View.GONE
                                }
                            }
                            //指定客户
                            if (couponDetail?.coupon_type == "0" || couponDetail?.coupon_type == "1") {
                                requireView().findViewById<LinearLayout>(R.id.ll_rule_for_only_couponEditOfflineFragment).visibility = View.GONE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_rule_for_only_couponEditOfflineFragment).visibility = View.VISIBLE
                                // Each entry is copied into a StoreCustomerListResult, which is
                                // the type the selector screen and getSaveParams use. The entries
                                // are added to the existing list, which starts empty.
                                for (customer in couponDetail!!.custom_list) {
                                    val result = StoreCustomerListResult()
                                    result.name = customer.name
                                    result.custom_user_id = customer.custom_user_id
                                    customerList.add(result)
                                }

                                val list = ArrayList<String>()
                                for (customer in couponDetail!!.custom_list) {
                                    list.add(customer.name)
                                }
                                // Customer names are joined with 、 for display, so customers A, B
                                // and C show as A、B、C.
                                requireView().findViewById<TextView>(R.id.tv_only_customer_couponEditOfflineFragment).text = StringUtils.join(list, "、")
                            }
                            //使用门槛
                            if (NumberUtils.toDouble(couponDetail?.use_amount) == 0.0) {
                                (activity as StoreCouponNewAndEditActivity).setTabSelect(0)
                                showUseAmount(false)
                            } else {
                                (activity as StoreCouponNewAndEditActivity).setTabSelect(1)
                                requireView().findViewById<RoundEditView>(R.id.et_use_amount_couponEditOfflineFragment).setText(couponDetail?.use_amount)
                                showUseAmount(true)
                            }

                            //有效期
                            expire_type = couponDetail?.expire_type
                            // refreshExpireType already sets both panels from expire_type; the
                            // branch below repeats that split, treating any value other than "1"
                            // as set-date, and also copies the stored dates or day count into
                            // whichever input is visible.
                            refreshExpireType()
                            if (couponDetail?.expire_type != "1") {
                                requireView().findViewById<LinearLayout>(R.id.ll_expire_day_couponEditOfflineFragment).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.ll_use_time_couponEditOfflineFragment).visibility = View.VISIBLE
                                requireView().findViewById<RoundTextView>(R.id.tv_use_start_time_couponEditOfflineFragment).text = couponDetail?.use_start_time
                                requireView().findViewById<RoundTextView>(R.id.tv_use_end_time_couponEditOfflineFragment).text = couponDetail?.use_end_time
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_expire_day_couponEditOfflineFragment).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ll_use_time_couponEditOfflineFragment).visibility = View.GONE
                                requireView().findViewById<EditText>(R.id.et_expire_day_couponEditOfflineFragment).setText(couponDetail?.expire_day)
                            }

                            //状态
                            requireView().findViewById<Switch>(R.id.sv_prohibit_couponEditOfflineFragment).isChecked = "1" == couponDetail?.status
                        }
                    }

                })

    }

    /**
     * Shared by the option listeners, onLoad, refreshExpireType and getSaveParams. onLoad
     * overwrites the default with the server's value, which may be null.
     */
    var expire_type: String? = "1"//1 当日有效 2 设置日期
    /*
    * 更新【当日有效】或【设置日期】的效果
    * */
    fun refreshExpireType() {
        // The selected option gets the ic_button_select_02 drawable at its start and the other
        // option gets ic_button_select_01. Any value other than "1" shows the date-range panel.
        requireView().findViewById<TextView>(R.id.tv_expire_type_by_immediately_couponEditOfflineFragment).setCompoundDrawablesWithIntrinsicBounds(if ("1" == expire_type) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01, 0, 0, 0)
        requireView().findViewById<TextView>(R.id.tv_expire_type_by_set_couponEditOfflineFragment).setCompoundDrawablesWithIntrinsicBounds(if ("2" == expire_type) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01, 0, 0, 0)
        if ("1" == expire_type) {//当日有效
            requireView().findViewById<LinearLayout>(R.id.ll_expire_day_couponEditOfflineFragment).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_use_time_couponEditOfflineFragment).visibility = View.GONE
        } else {//设置日期
            requireView().findViewById<LinearLayout>(R.id.ll_expire_day_couponEditOfflineFragment).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_use_time_couponEditOfflineFragment).visibility = View.VISIBLE
        }
    }

    /**
     * @param show 是否显示 使用门槛的输入框
     */
    fun showUseAmount(show: Boolean) {
        if (show) {
            requireView().findViewById<LinearLayout>(R.id.ll_user_amount_couponEditOfflineFragment).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_user_amount_couponEditOfflineFragment).visibility = View.GONE
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 174 is handled; a cancelled selector keeps the
        // previous list.
        if (174 == requestCode && Activity.RESULT_OK == resultCode) {
            // The returned list replaces customerList entirely, so getSaveParams sends exactly
            // what the selector returned.
            customerList = data?.getSerializableExtra(StoreCustomerSelectActivity.RESULT_checkCustomerList) as ArrayList<StoreCustomerListResult>
            if (customerList.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_only_customer_couponEditOfflineFragment).text = ""
            } else {
                var name = ""
                // Builds the same 、-joined label as onLoad, placing a separator after every name
                // except the last; a single customer gives just that name.
                customerList.forEachIndexed { index, customer ->
                    name += customer.name
                    if (index != customerList.size - 1) {
                        name += "、"
                    }
                }
                requireView().findViewById<TextView>(R.id.tv_only_customer_couponEditOfflineFragment).text = name
            }
        }
    }

    /**
     * Returns null as soon as one check fails, after a toast naming the missing input, so callers
     * must treat null as "do not save". Checks run in form order: name, amount, customers, total
     * count, pick times, threshold, expiry. Which inputs are required or sent depends on the panel
     * visibility set during loading and editing.
     */
    fun getSaveParams(): StoreCouponNewAndEditReq? {
        val req = StoreCouponNewAndEditReq()
        req.id = coupon_id
        // coupon_type and get_type are copied from the loaded coupon, not from any input, so the
        // form cannot change them.
        req.coupon_type = couponDetail?.coupon_type
        // New-customer coupons are flagged with for_first "1"; other types leave the field unset.
        if (couponDetail?.coupon_type == StoreCouponNewAndEditActivity.couponType_New) {
            req.for_first = "1"
        }
        if (couponDetail?.coupon_type == StoreCouponNewAndEditActivity.couponType_New) {
            req.for_first = "1"
        }
        //优惠券名称
        if (requireView().findViewById<EditText>(R.id.et_name_couponEditOfflineFragment).text.toString().isEmpty()) {
            ToastUtils.show("请输入优惠券名称")
            return null
        } else {
            req.title = requireView().findViewById<EditText>(R.id.et_name_couponEditOfflineFragment).text.toString()
        }
        //优惠券面额
        if (requireView().findViewById<EditText>(R.id.et_amount_couponEditOfflineFragment).text.toString().isEmpty()) {
            ToastUtils.show("请输入优惠券面额")
            return null
        } else if (NumberUtils.toDouble(requireView().findViewById<EditText>(R.id.et_amount_couponEditOfflineFragment).text.toString()) <= 0) {
            ToastUtils.show("优惠券面额必须大于0")
            return null
        } else {
            req.amount = requireView().findViewById<EditText>(R.id.et_amount_couponEditOfflineFragment).text.toString()
        }
        // For couponType_Only at least one customer is required, and each selected customer is
        // converted to a StoreCouponEntityCustom.
        if (couponDetail?.coupon_type == StoreCouponNewAndEditActivity.couponType_Only) {
            if (customerList.isEmpty()) {
                ToastUtils.show("请选择指定客户")
                return null
            }
            val custom_list: MutableList<StoreCouponEntityCustom> = ArrayList()
            for (result in customerList) {
                val custom = StoreCouponEntityCustom()
                // Each selected customer must carry a non-null id and name, because the !!
                // operator throws otherwise.
                custom.custom_user_id = result.custom_user_id!!
                custom.name = result.name!!
                custom_list.add(custom)
            }
            req.custom_list = custom_list
        }
        req.get_type = couponDetail?.get_type
        //发放总量
        if (couponDetail?.coupon_type == StoreCouponNewAndEditActivity.couponType_Only) {
            req.total_count = customerList.size.toString()
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.ll_total_count_couponEditOfflineFragment).visibility == View.VISIBLE) {
                if (requireView().findViewById<EditText>(R.id.et_total_count_couponEditOfflineFragment).text.toString().isEmpty()) {
                    ToastUtils.show("请输入发放数量")
                    return null
                } else {
                    req.total_count = requireView().findViewById<EditText>(R.id.et_total_count_couponEditOfflineFragment).text.toString()
                }
            }
        }
        //每人限领
        if (requireView().findViewById<LinearLayout>(R.id.ll_pick_max_couponEditOfflineFragment).visibility == View.VISIBLE) {
            req.pick_max = requireView().findViewById<EditText>(R.id.et_pick_max_couponEditOfflineFragment).text.toString()
        }
        //领取起始时间
        if (requireView().findViewById<LinearLayout>(R.id.ll_rule_for_normal_and_new_people_couponEditOfflineFragment).visibility == View.VISIBLE) {
            if (requireView().findViewById<LinearLayout>(R.id.ll_pick_time_couponEditOfflineFragment).visibility == View.VISIBLE) {
                if (requireView().findViewById<RoundTextView>(R.id.tv_pick_start_time_couponEditOfflineFragment).text.toString().isEmpty()) {
                    ToastUtils.show("请输入领取起始时间")
                    return null
                }
            }
        }
        //领取结束时间
        if (requireView().findViewById<LinearLayout>(R.id.ll_rule_for_normal_and_new_people_couponEditOfflineFragment).visibility == View.VISIBLE) {
            if (requireView().findViewById<LinearLayout>(R.id.ll_pick_time_couponEditOfflineFragment).visibility == View.VISIBLE) {
                if (requireView().findViewById<RoundTextView>(R.id.tv_pick_end_time_couponEditOfflineFragment).text.toString().isEmpty()) {
                    ToastUtils.show("请输入领取结束时间")
                    return null
                }
            }
        }
        //领取起始时间，领取结束时间
        if (requireView().findViewById<LinearLayout>(R.id.ll_pick_time_couponEditOfflineFragment).visibility == View.VISIBLE) {
            req.pick_start_time = requireView().findViewById<RoundTextView>(R.id.tv_pick_start_time_couponEditOfflineFragment).text.toString()
            req.pick_end_time = requireView().findViewById<RoundTextView>(R.id.tv_pick_end_time_couponEditOfflineFragment).text.toString()
        }

        //门槛金额 和 是否显示门槛
        if (requireView().findViewById<LinearLayout>(R.id.ll_user_amount_couponEditOfflineFragment).visibility == View.VISIBLE) {
            if (requireView().findViewById<RoundEditView>(R.id.et_use_amount_couponEditOfflineFragment).text.toString().isEmpty()) {
                ToastUtils.show("请输入门槛金额")
                return null
            } else {
                req.use_amount = if (requireView().findViewById<RoundEditView>(R.id.et_use_amount_couponEditOfflineFragment).text.toString().isEmpty()) "0" else requireView().findViewById<RoundEditView>(R.id.et_use_amount_couponEditOfflineFragment).text.toString()
            }
        } else {
            req.use_amount = "0"
        }
        req.expire_type = expire_type
        // Expiry type "1" requires a day count. expire_day is then copied for every type, so with
        // type "2" it holds whatever the hidden input contains.
        if (expire_type == "1") {
            if (requireView().findViewById<EditText>(R.id.et_expire_day_couponEditOfflineFragment).text.toString().isEmpty()) {
                ToastUtils.show("请输入有效天数")
                return null
            }
        }
        req.expire_day = requireView().findViewById<EditText>(R.id.et_expire_day_couponEditOfflineFragment).text.toString()
        // Expiry type "2" requires both use dates, and both checks show the same message. The
        // dates are then copied for every type.
        if (expire_type == "2") {
            if (requireView().findViewById<RoundTextView>(R.id.tv_use_start_time_couponEditOfflineFragment).text.toString().isEmpty()) {
                ToastUtils.show("请输入使用日期")
                return null
            }
        }
        if (expire_type == "2") {
            if (requireView().findViewById<RoundTextView>(R.id.tv_use_end_time_couponEditOfflineFragment).text.toString().isEmpty()) {
                ToastUtils.show("请输入使用日期")
                return null
            }
        }
        req.use_start_time = requireView().findViewById<RoundTextView>(R.id.tv_use_start_time_couponEditOfflineFragment).text.toString()
        req.use_end_time = requireView().findViewById<RoundTextView>(R.id.tv_use_end_time_couponEditOfflineFragment).text.toString()
        // The switch maps back to status "1" when on and "0" when off, matching the mapping in
        // onLoad.
        req.status = if (requireView().findViewById<Switch>(R.id.sv_prohibit_couponEditOfflineFragment).isChecked) "1" else "0"

        return req
    }

    /**
     * Layout that onInit and the other methods look up through requireView().
     */
    override fun onCreateContentResId(): Int = R.layout.fragment_coupon_edit_offline

    companion object {
        /**
         * Stores the id under the "coupon_id" key that onInit reads back; a null id is stored as
         * null.
         */
        fun newInstance(coupon_id: String?): CouponEditOfflineFragment {
            val fragment = CouponEditOfflineFragment()
            val bundle = Bundle()
            bundle.putSerializable("coupon_id", coupon_id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
