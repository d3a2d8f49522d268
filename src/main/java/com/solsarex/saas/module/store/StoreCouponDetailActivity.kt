/*
 * Shows one store coupon's details and lets the user delete it, publish or take it down, or open
 * it for editing. The coupon id arrives as an intent extra, and onLoad fetches the coupon through
 * StoreService and fills every view from the returned entity. The loaded entity is kept in
 * couponDetail, which the button handlers read for the id, status and type. Delete and status
 * changes finish the activity on success. A StoreCouponEvent posted on EventBus triggers a reload.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solsarex.android.saas.sales.entity.event.StoreCouponEvent

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreCouponEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_store_coupon_detail.*

// 优惠券详情
class StoreCouponDetailActivity : ToolbarActivity() {

    // Set from the "coupon_id" intent extra in initView, before onLoad sends it in the detail
    // request.
    var coupon_id: String? = null
    // Stays null until the first successful load; the click handlers read the coupon's id, status
    // and type from here.
    var couponDetail: StoreCouponEntity? = null

    companion object {
        /**
         * Puts the id under the same "coupon_id" key that initView reads back.
         */
        fun star(context: Context, coupon_id: String?) {
            val intent = Intent(context, StoreCouponDetailActivity::class.java)
            intent.putExtra("coupon_id", coupon_id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_coupon_detail)
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initView must run before onLoad, because it sets coupon_id, which the request uses.
        initView()
        onLoad()
    }

    // Inflates a custom toolbar titled "coupon details" whose back arrow finishes the activity.
    fun initToolBarView() {
        val toolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val titleView = toolbarView.findViewById<TextView>(R.id.tv_toolbar_title)
        titleView.text = "优惠券详情"
        val backView = toolbarView.findViewById<ImageView>(R.id.iv_toolbar_back)
        backView.setImageResource(R.mipmap.ic_back_black)
        backView.setOnClickListener { finish() }
        setToolbarContainer(toolbarView, false)
    }

    fun initView() {
        initToolBarView()

        coupon_id = intent.getStringExtra("coupon_id")
        // Delete asks for confirmation first, then sends the loaded coupon's id; on success the
        // screen closes.
        tv_delete_storeCouponDetailActivity.setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance("", "确定删除该优惠券？")
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                    StoreService.deleteCoupon(couponDetail?.id)
                            .compose(ResponseTransformer.transform())
                            .compose(bindUntilDestroy())
                            .subscribe(object : HttpObserver<Any>() {
                                override fun onSucceed(t: Any?) {
                                    finish()
                                }
                            })
                }
            })
        }
        // The same button toggles status. When status is "1" (published) it confirms and then
        // sends "0". For any other status it sends "1" at once, with no dialog.
        tv_up_or_down_storeCouponDetailActivity.setOnClickListener {
            if (couponDetail?.status == "1") {
                val dialog = CommonConfirmDialog.newInstance("", "确定下架该优惠券？")
                dialog.show(supportFragmentManager, "common")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        StoreService.setCouponStatus(couponDetail?.id, if (couponDetail?.status == "1") "0" else "1")
                                .compose(ResponseTransformer.transform())
                                .compose(bindUntilDestroy())
                                .subscribe(object : HttpObserver<Any>() {
                                    override fun onSucceed(t: Any?) {
                                        finish()
                                    }
                                })
                    }
                })
            } else {
                StoreService.setCouponStatus(couponDetail?.id, if (couponDetail?.status == "1") "0" else "1")
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<Any>() {
                            override fun onSucceed(t: Any?) {
                                finish()
                            }
                        })
            }
        }

        // Passes the loaded coupon's type, id, status and picked count to the edit screen.
        tv_edit_storeCouponDetailActivity.setOnClickListener {
            //type:0-标准优惠券；1-新人专享优惠券；2-专属客户优惠券 从编辑过来
            StoreCouponNewAndEditActivity.star(this, couponDetail?.coupon_type!!, couponDetail?.id!!, couponDetail?.status!!, couponDetail?.picked_count)
        }
    }

    // Fetches the coupon by coupon_id and binds it to the views. It runs on create and again after
    // each StoreCouponEvent, so every branch below sets the views it controls.
    fun onLoad() {
        StoreService.getCouponDetail(coupon_id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreCouponEntity>() {
                    override fun onSucceed(t: StoreCouponEntity?) {
                        if (t != null) {
                            couponDetail = t
                            // Type "0" (standard) hides the badge; "1" and "2" show the
                            // new-customer or exclusive-customer badge. Any other value leaves the
                            // badge as it was.
                            when (t.coupon_type) {
                                "0" -> {
                                    tv_type_storeCouponDetailActivity.visibility = View.GONE
                                }
                                "1" -> {
                                    tv_type_storeCouponDetailActivity.visibility = View.VISIBLE
                                    tv_type_storeCouponDetailActivity.text = "新人专享"
                                    tv_type_storeCouponDetailActivity.setBackgroundResource(R.drawable.shape_store_coupon_type_new)
                                }
                                "2" -> {
                                    tv_type_storeCouponDetailActivity.visibility = View.VISIBLE
                                    tv_type_storeCouponDetailActivity.text = "专属客户"
                                    tv_type_storeCouponDetailActivity.setBackgroundResource(R.drawable.shape_store_coupon_type_only)
                                }
                            }
                            // Status "0" shows the offline stamp. Otherwise the expired stamp
                            // appears only when is_expire is "1", else no stamp.
                            if (t.status == "0") {
                                iv_state_storeCouponDetailActivity.visibility = View.VISIBLE
                                iv_state_storeCouponDetailActivity.setImageResource(R.mipmap.ic_store_coupon_no_online)
                            } else {
                                if (t.is_expire == "1") {
                                    iv_state_storeCouponDetailActivity.visibility = View.VISIBLE
                                    iv_state_storeCouponDetailActivity.setImageResource(R.mipmap.ic_store_coupon_no_efficient)
                                } else {
                                    iv_state_storeCouponDetailActivity.visibility = View.GONE
                                }
                            }
                            SpanUtil.setTextSizeSpanContainTag(this@StoreCouponDetailActivity, tv_amount_storeCouponDetailActivity, "${NumberUtils.toStringDecimal(t.amount).formatMoneyText(false, isBold = false)}元", "元", 14F)
                            // A threshold that parses to 0.0 shows the no-threshold label. Any
                            // other value shows "usable from X yuan", built from the formatted
                            // use_amount.
                            tv_use_amount_storeCouponDetailActivity.text = if (NumberUtils.toDouble(t.use_amount) == 0.0) "无门槛" else "满${NumberUtils.toStringDecimal(t.use_amount)}元可用"
                            tv_name_storeCouponDetailActivity.text = t.title
                            // An empty or null pick start time means the pick window is unlimited;
                            // otherwise start and end are shown as a range.
                            if ((t.pick_start_time).isNullOrEmpty()) {
                                tv_pick_time_storeCouponDetailActivity.text = "领取时间:不限"
                            } else {
                                tv_pick_time_storeCouponDetailActivity.text = "领取时间:${t.pick_start_time}至${t.pick_end_time}"
                            }
                            // Picked count over total count, e.g. 3 picked of 10 shows "3/10".
                            tv_percent_storeCouponDetailActivity.text = "领取占比:${t.picked_count}/${t.total_count}"
                            tv_total_num_storeCouponDetailActivity.text = t.total_count
                            tv_pick_num_storeCouponDetailActivity.text = t.picked_count
                            tv_use_num_storeCouponDetailActivity.text = t.used_count
                            // Only types other than "0" and "1" list their customers' names,
                            // joined with "、". Standard and new-customer coupons show
                            // "unrestricted".
                            if (t.coupon_type != "0" && t.coupon_type != "1") {
                                val customerNames = arrayListOf<String>()
                                for (customerItem in t.custom_list) {
                                    customerNames.add(customerItem.name)
                                }
                                tv_pick_name_storeCouponDetailActivity.text = StringUtils.join(customerNames, "、")
                            } else{
                                tv_pick_name_storeCouponDetailActivity.text = "不限制"
                            }

                            // get_type "0" means picked up manually and "1" means issued
                            // automatically; any other value leaves the text empty.
                            tv_send_type_storeCouponDetailActivity.text = when (t.get_type) {
                                "0" -> {
                                    "手动领取"
                                }
                                "1" -> {
                                    "自动发放"
                                }
                                else -> ""
                            }
                            // A per-customer limit that parses to 0.0 means unlimited; otherwise
                            // the raw value is shown with the sheet unit, e.g. "2" shows "2张".
                            tv_pick_max_storeCouponDetailActivity.text = if (NumberUtils.toDouble(t.pick_max) == 0.0) "不限" else t.pick_max + "张"
                            tv_just_for_new_storeCouponDetailActivity.text = if (t.coupon_type == "1") "是" else "否"
                            // expire_type "2" shows a fixed use date range. Every other type shows
                            // validity as expire_day days counted from the pickup date.
                            tv_use_time_storeCouponDetailActivity.text = if (t.expire_type == "2") "${t.use_start_time}至${t.use_end_time}" else "领取日起${t.expire_day}天有效"

                            // Unpublished coupons (status "0") show delete and a publish label.
                            // Any other status hides delete and labels the toggle as take-down,
                            // matching the status branch in its click handler.
                            if (t.status == "0") {
                                tv_delete_storeCouponDetailActivity.visibility = View.VISIBLE
                                tv_up_or_down_storeCouponDetailActivity.visibility = View.VISIBLE
                                tv_up_or_down_storeCouponDetailActivity.text = "发布"
                                tv_edit_storeCouponDetailActivity.visibility = View.VISIBLE
                            } else {
                                tv_delete_storeCouponDetailActivity.visibility = View.GONE
                                tv_up_or_down_storeCouponDetailActivity.visibility = View.VISIBLE
                                tv_up_or_down_storeCouponDetailActivity.text = "下架"
                                tv_edit_storeCouponDetailActivity.visibility = View.VISIBLE
                            }
                        }
                    }
                })
    }

    // Called by EventBus through its onEventMainThread naming convention, on the main thread, so
    // no code calls it directly.
    @Suppress("unused")
    fun onEventMainThread(event: StoreCouponEvent) {
        onLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the bus holds no reference to the destroyed activity; the check keeps a
        // second unregister from being attempted.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
