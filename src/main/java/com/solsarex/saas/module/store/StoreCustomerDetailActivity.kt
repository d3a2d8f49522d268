/*
 * Shows one store customer's profile, order totals, refund and price-difference figures and a
 * short order list, and lets the user edit the customer's remark. The screen is opened through
 * star with a customer id; onCreate sets up the click handlers in initView and then calls onLoad
 * to fetch the detail. The response is kept in detail, which the click handlers and the remark
 * dialog read later, so taps made before the first response carry a null name or view_id. A
 * successful remark save calls onLoad again, which refills every view and replaces the order list.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.ui.view.dialog.StoreInputDialog
import cn.solsarex.android.saas.sales.ui.widget.StoreCustomerDetailOrderAdapter

import com.bumptech.glide.Glide
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CustomOrder
import com.solsarex.saas.entity.StoreCustomerEntity
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.CommonDescriptionDialog

import kotlinx.android.synthetic.main.activity_store_customer_detail.*

class StoreCustomerDetailActivity : ToolbarActivity() {

    // Read from the intent in initView and passed unchanged to every request and every screen
    // opened from here; null if the extra is absent.
    var custom_user_id: String? = null
    // Last non-null response from onLoad; null until the first success, and the source of the
    // name, remark and view_id used by the handlers.
    var detail: StoreCustomerEntity? = null

    // The adapter is built on this list, and item clicks index into it by adapter position, so
    // onLoad refills it in place instead of assigning a new list.
    var orderList = ArrayList<CustomOrder>()
    var orderAdapter = StoreCustomerDetailOrderAdapter(orderList)

    companion object {
        // Stores the id under "custom_user_id", the same key initView reads back; renaming one
        // side alone leaves custom_user_id null.
        fun star(context: Context, custom_user_id: String?) {
            val intent = Intent(context, StoreCustomerDetailActivity::class.java)
            intent.putExtra("custom_user_id", custom_user_id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_customer_detail)
        initView()
        onLoad()
    }

    fun initToolBarView() {
        // Inflated without a parent and handed to setToolbarContainer; the back icon simply
        // finishes the activity.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        view.findViewById<TextView>(R.id.tv_name_layoutToolbarCommon3).text = "客户详情"
        val iv_left = view.findViewById<ImageView>(R.id.iv_left_layoutToolbarCommon3)
        iv_left.setImageResource(R.mipmap.ic_back_black)
        iv_left.setOnClickListener { finish() }
        setToolbarContainer(view, false)
    }

    fun initView() {
        initToolBarView()
        // Must be set before onLoad runs, which onCreate guarantees by calling initView first.
        custom_user_id = intent.getStringExtra("custom_user_id")

        //备注
        tv_note_storeCustomerDetailActivity.setOnClickListener { showInputCodeDialog() }

        //订单金额说明弹窗
        tv_order_amount_title_storeCustomerDetailActivity.setOnClickListener {
            val newInstance = CommonDescriptionDialog.newInstance(11)
            newInstance.show(supportFragmentManager, "dialog")
        }

        //查看更多订单数据
        tv_more_order_data_storeCustomerDetailActivity.setOnClickListener {
            // The three statistics handlers build the same StoreCustomerListResult with id and
            // name and differ only in the trailing argument to
            // StoreOperatingStatisticsActivity.star: none, 1 or 2.
            val entity = StoreCustomerListResult()
            entity.custom_user_id = custom_user_id
            entity.name = detail?.data?.name
            StoreOperatingStatisticsActivity.star(this, entity)
        }
        //采购数据
        ll_purchase_num_storeCustomerDetailActivity.setOnClickListener {
            val entity = StoreCustomerListResult()
            entity.custom_user_id = custom_user_id
            entity.name = detail?.data?.name
            StoreOperatingStatisticsActivity.star(this, entity, 1)
        }
        //退款数据
        ll_refund_num_storeCustomerDetailActivity.setOnClickListener {
            val entity = StoreCustomerListResult()
            entity.custom_user_id = custom_user_id
            entity.name = detail?.data?.name
            StoreOperatingStatisticsActivity.star(this, entity, 2)
        }
        //差价数据
        ll_diff_num_storeCustomerDetailActivity.setOnClickListener {
            // Price-difference data opens StoreDiffManageActivity instead of the statistics
            // screen.
            StoreDiffManageActivity.star(this, custom_user_id, detail?.data?.name, 2)
        }

        //订单记录
        tv_order_record_title_storeCustomerDetailActivity.setOnClickListener { StoreOrderManageActivity.star(this, custom_user_id, detail?.data?.name) }

        rv_order_record_storeCustomerDetailActivity.adapter = orderAdapter
        rv_order_record_storeCustomerDetailActivity.layoutManager = LinearLayoutManager(this)
        // The tapped row's order_id is asserted non-null with !!, so an order without one throws
        // here.
        orderAdapter.setOnItemClickListener { adapter, view, position ->
            StoreOrderDetailActivity.star(this, orderList[position].order_id!!)
        }
        tv_more_record_storeCustomerDetailActivity.setOnClickListener {
            StoreOrderManageActivity.star(this, custom_user_id, detail?.data?.name)
        }
    }

    fun onLoad() {
        // All view updates happen only inside onSucceed and only for a non-null result; any other
        // outcome leaves the screen as it was.
        StoreService.getCustomerDetail(custom_user_id, 0, 10).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreCustomerEntity>() {
                    override fun onSucceed(t: StoreCustomerEntity?) {
                        if (t != null) {
                            detail = t
                            Glide.with(this@StoreCustomerDetailActivity).load(t.data?.face)
                                    .placeholder(R.mipmap.ic_default_avatar3)
                                    .error(R.mipmap.ic_default_avatar3)
                                    .into(iv_avatar_storeCustomerDetailActivity)
                            tv_name_storeCustomerDetailActivity.text = t.data?.name
                            tv_tel_storeCustomerDetailActivity.text = "手机号：${PhoneUtil.transformerPhone(t.data?.phone)}"

                            // The related-customer icon and text are hidden or shown together,
                            // based on whether link_custom_name is null or empty.
                            if (t.data?.link_custom_name.isNullOrEmpty()) {
                                iv_related_storeCustomerDetailActivity.visibility = View.GONE
                                tv_related_name_storeCustomerDetailActivity.visibility = View.GONE
                            } else {
                                iv_related_storeCustomerDetailActivity.visibility = View.VISIBLE
                                tv_related_name_storeCustomerDetailActivity.visibility = View.VISIBLE
                                tv_related_name_storeCustomerDetailActivity.text = "关联示例客户：${t.data?.link_custom_name}"
                            }

                            // With no remark the row shows a blue prompt with the edit icon on the
                            // left; with a remark it shows grey text with the icon on the right.
                            // Both open the same dialog.
                            if (t.data?.remark.isNullOrEmpty()) {
                                tv_note_storeCustomerDetailActivity.text = "设置备注"
                                tv_note_storeCustomerDetailActivity.setTextColor(ContextCompat.getColor(this@StoreCustomerDetailActivity, R.color.color_1A89FF))
                                tv_note_storeCustomerDetailActivity.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_edit_blue, 0, 0, 0)
                            } else {
                                tv_note_storeCustomerDetailActivity.text = "备注：${t.data?.remark}"
                                tv_note_storeCustomerDetailActivity.setTextColor(ContextCompat.getColor(this@StoreCustomerDetailActivity, R.color.color_6b7280))
                                tv_note_storeCustomerDetailActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_edit_blue, 0)
                            }


                            SpanUtil.setTextSizeSpanContainTag(activity, tv_order_amount_storeCustomerDetailActivity,
                                    "${formatMoneyText(t.data?.total_amount)}元", "元", 16f)
                            tv_order_info_storeCustomerDetailActivity.text = "共${t.data?.order_num}笔，优惠${NumberUtils.toStringDecimal(t.data?.coupon_amount)}元"

                            // Weight goes through UnitUtils2.getWeightWithUnit before formatting
                            // and is followed by SystemSetting's unit label, giving "N件W" plus the
                            // unit; for example, 3 packages and 12.5 render as 3件12.5 and then the
                            // label, if NumberUtils shows them as 3 and 12.5.
                            tv_purchase_num_storeCustomerDetailActivity.text = "${NumberUtils.toStringDecimal(t.data?.total_package)}件${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.data?.total_weight))}${SystemSetting.getWeightUnit()}"

                            tv_refund_num_storeCustomerDetailActivity.text = "退款(${t.data?.refund_num}笔)"
                            // This line and the diff weight line end in a full-width comma, while
                            // the amounts are written to separate views.
                            tv_refund_package_and_weight_storeCustomerDetailActivity.text = "${NumberUtils.toStringDecimal(t.data?.total_approve_package)}件${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.data?.total_approve_weight))}${SystemSetting.getWeightUnit()}，"
                            tv_refund_amount_storeCustomerDetailActivity.text = "${NumberUtils.toStringDecimal(t.data?.total_refund_amount)}元"

                            tv_diff_num_storeCustomerDetailActivity.text = "差价(${t.data?.diff_num}笔)"
                            tv_diff_weight_storeCustomerDetailActivity.text = "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.data?.total_diff_weight))}${SystemSetting.getWeightUnit()}，"
                            tv_diff_amount_storeCustomerDetailActivity.text = "${NumberUtils.toStringDecimal(t.data?.total_diff_amount)}元"

                            // Clearing before addAll keeps the same list instance; a null
                            // custom_order_list leaves it empty, which hides the "more records"
                            // row.
                            orderList.clear()
                            t.custom_order_list?.let { orderList.addAll(it) }
                            orderAdapter.notifyDataSetChanged()
                            if (orderList.isEmpty()) {
                                ll_more_record_storeCustomerDetailActivity.visibility = View.GONE
                            } else {
                                ll_more_record_storeCustomerDetailActivity.visibility = View.VISIBLE
                            }
                            // A freshly inflated empty view is attached on every load, including
                            // reloads after a remark save.
                            orderAdapter.setEmptyView(getEmptyView())
                        }
                    }
                })
    }


    // Builds a new view on each call; the label id comes from the com.dralelin.common R class, not
    // this module's R.
    private fun getEmptyView(): View {
        val contentView = View.inflate(this, R.layout.layout_common_empty_view, null)
        contentView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).text = "暂无订单记录"
        return contentView
    }

    //备注弹窗
    private fun showInputCodeDialog() {
        // Prefills the current remark, or an empty string when there is none or detail has not
        // loaded yet.
        val edit_code = detail?.data?.remark ?: ""
        val newInstance = StoreInputDialog.newInstance("备注", edit_code, "请输入备注", 8)
        newInstance.show(supportFragmentManager, "common")
        // The listener is attached after show; on confirm the dialog is dismissed first and the
        // save request follows.
        newInstance.setOnClickListener(object : StoreInputDialog.OnClickListener {
            override fun onConfirm(code: String) {
                newInstance.dismiss()
                // Uses view_id from the loaded detail, not custom_user_id, so saving before the
                // first load sends a null id.
                StoreService.customerRemarkSave(detail?.data?.view_id, code).compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<Any>() {
                            override fun onSucceed(t: Any?) {
                                ToastUtils.show("备注成功")
                                // Reloads the whole detail so the remark row picks up its new
                                // text, colour and icon position.
                                onLoad()
                            }

                            // Supplies this activity as the Context that the observer's
                            // showProgressDialog hook asks for; the detail load in onLoad does not
                            // override this hook.
                            override fun showProgressDialog(): Context {
                                return this@StoreCustomerDetailActivity
                            }
                        })
            }

        })
    }
}
