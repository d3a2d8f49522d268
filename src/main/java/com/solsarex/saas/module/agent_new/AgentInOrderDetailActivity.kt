/*
 * Shows one agent delivery record, loaded by id, and lets the user turn it into a new order. start
 * passes the id as an extra and opens this screen for a result. onCreate calls initView, which
 * reads the id and wires the list and clicks, and then fetches the record. The record from the
 * last successful fetch is kept in agentInOrderDetail, and the click handlers build their data
 * from it. When a result comes back with code 166 and RESULT_OK, the record is fetched again and
 * RESULT_OK is passed on to the caller.
 */
package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentInOrderDetailAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentInOrderListEntity
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

import kotlinx.android.synthetic.main.activity_agent_in_order_detail.*

class AgentInOrderDetailActivity : ToolbarActivity() {
    // Request code 166 is the same number that onActivityResult checks for.
    companion object {
        fun start(activity: Activity, detailId: String?) {
            val intent = Intent(activity, AgentInOrderDetailActivity::class.java)
            intent.putExtra("detailId", detailId)
            activity.startActivityForResult(intent, 166)
        }
    }

    // Starts with an empty list. onSucceed replaces the rows on each load.
    private val detailAdapter: AgentInOrderDetailAdapter by lazy {
        AgentInOrderDetailAdapter(ArrayList())
    }

    // Set from the intent in initView. It must be set before getAgentDeliverDetail reads it.
    private var detailId: String? = null
    // Stays null until the first non-null response arrives. The click handlers use safe calls, so
    // a tap before loading passes null fields and an empty product list.
    private var agentInOrderDetail: AgentInOrderListEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_in_order_detail)
        // Must run before the fetch, because it sets detailId, which the request uses.
        initView()
        getAgentDeliverDetail()
    }

    private fun initView() {
        setToolbarTitle("发货单详情")
        detailId = intent.getStringExtra("detailId")
        rcy_product.layoutManager = LinearLayoutManager(this)
        rcy_product.adapter = detailAdapter
        tv_related_order_no.setOnClickListener {
            // The related order is opened by agent_sell_id, not by the delivery id.
            AgentOrderDetailNewActivity.start(this, agentInOrderDetail?.agent_sell_id, false)
        }
        // Copies the loaded delivery into an AgentOrderDetail dated with the current date. Each
        // product's fields are copied into a ProductBean, and the result is opened through
        // startForCopy.
        tv_confirm.setOnClickListener {
            val order = AgentOrderDetail()
            order.agent_deliver_id = agentInOrderDetail?.agent_deliver_id
            order.tdate = TimeUtil.getDate()
            order.owner_id = agentInOrderDetail?.owner_id
            order.owner_name = agentInOrderDetail?.owner_name
            order.container_no = agentInOrderDetail?.container_no
            order.owner_commission_compute_type = agentInOrderDetail?.owner_commission_compute_type
            order.container_owner_commission = agentInOrderDetail?.container_owner_commission
            val productBeans = arrayListOf<ProductBean>()
            // If products is null, the copied order gets an empty product list.
            agentInOrderDetail?.products?.forEach {
                val productBean = ProductBean()
                productBean.product_id = it.product_id
                productBean.name = it.define_name
                productBean.is_fixed = it.is_fixed
                productBean.package_ = it.packageValue
                productBean.weight =
                    UnitUtils2.getWeightWithUnitInverse(NumberUtils.toString(it.weight))
                // The flag is true when is_fixed passes either the fixed or the fixed-multi-unit
                // check. It selects how UnitUtils2 converts the price. cost_price below uses the
                // same flag.
                productBean.price = UnitUtils2.getPriceWithUnitInverse(
                    TransformUtil.isFixed(it.is_fixed) || TransformUtil.isFixedMultiUnit(it.is_fixed),
                    NumberUtils.toString(it.price)
                )
                productBean.cost_price = UnitUtils2.getPriceWithUnitInverse(
                    TransformUtil.isFixed(it.is_fixed) || TransformUtil.isFixedMultiUnit(it.is_fixed),
                    NumberUtils.toString(it.cost_price)
                )
                productBean.custom_commission_unit = it.custom_commission_unit
                productBean.custom_commission = it.custom_commission
                productBean.owner_commission_unit = it.owner_commission_unit
                productBean.owner_commission = it.owner_commission
                productBean.agent_rebate_commission_unit = it.agent_rebate_commission_unit
                productBean.fixed_weight = it.fixed_weight
                productBean.package_unit_name = it.package_unit_name
                productBeans.add(productBean)
            }
            order.products = productBeans
            AgentOrderNewActivity.startForCopy(this, order, true)
        }
    }

    private fun getAgentDeliverDetail() {
        // The raw response goes through ResponseTransformer first and then bindUntilDestroy.
        // onSucceed receives only the unwrapped entity.
        AgentService.getAgentDeliverDetail(
            detailId
        )
            .compose(ResponseTransformer.transform<AgentInOrderListEntity?>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AgentInOrderListEntity?>() {
                // The activity is given as the context for the observer's progress dialog.
                override fun showProgressDialog(): Context {
                    return this@AgentInOrderDetailActivity
                }

                override fun onSucceed(t: AgentInOrderListEntity?) {
                    // A null body leaves both the screen and the stored record as they were.
                    if (t == null) {
                        return
                    }
                    agentInOrderDetail = t
                    tv_owner_name.text = t.owner_name
                    tv_create_time.text = t.tdate + "发货"
                    // State "4" shows the pending flag, hides the received totals, the received
                    // time and the related order rows, and shows the bottom bar. Any other state
                    // does the reverse and fills in the received fields.
                    if (t.state == "4") {
                        iv_status.setImageResource(R.mipmap.ic_order_pending_in_flag)
                        tv_goods_delivery_total_number_label.text =
                            "合计："
                        ll_goods_receive_total_number.visibility = View.GONE
                        ll_receive_time.visibility = View.GONE
                        ll_related_order_no.visibility = View.GONE
                        rl_bottom.visibility = View.VISIBLE
                    } else {
                        iv_status.setImageResource(R.mipmap.ic_order_complete_flag3)
                        tv_goods_delivery_total_number_label.text =
                            "发货合计："
                        ll_goods_receive_total_number.visibility = View.VISIBLE
                        // The text is the package count, then "件", then the weight, then the unit.
                        // For example, 3 packages and 12.5 weight with unit "kg" give "3件12.5kg",
                        // if toStringDecimal prints "3" and "12.5".
                        tv_goods_receive_total_number.text = "${
                            NumberUtils.toStringDecimal(t.total_received_package)
                        }件" + NumberUtils.toStringDecimal(
                            t.total_received_weight
                        ) + SystemSetting.getWeightUnit()
                        ll_receive_time.visibility = View.VISIBLE
                        ll_related_order_no.visibility = View.VISIBLE
                        tv_received_time.text = t.received_time
                        tv_related_order_no.text = t.agent_order_no
                        rl_bottom.visibility = View.GONE
                    }
                    tv_goods_delivery_total_number.text = "${
                        NumberUtils.toStringDecimal(t.total_package)
                    }件" + NumberUtils.toStringDecimal(t.total_weight) + SystemSetting.getWeightUnit()
                    // Compute type "1" also sets the adapter's isCabinet flag below. Any other
                    // value hides the container commission row.
                    if (t.owner_commission_compute_type == "1") {
                        ll_container_owner_commission_label.visibility = View.VISIBLE
                        tv_container_owner_commission.text =
                            NumberUtils.toStringDecimal(t.container_owner_commission)
                                .formatMoneyText(false, 1.0f, false) + "元"
                    } else {
                        ll_container_owner_commission_label.visibility = View.GONE
                    }
                    // Clearing before adding means a refetch replaces the rows instead of
                    // appending duplicates.
                    detailAdapter.data.clear()
                    t.products?.let { detailAdapter.data.addAll(it) }
                    // mType and isCabinet are set before notifyDataSetChanged, so every row binds
                    // with the current values.
                    detailAdapter.mType = t.state
                    detailAdapter.isCabinet = t.owner_commission_compute_type == "1"
                    detailAdapter.notifyDataSetChanged()
                    tv_order_no.text = t.order_no
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only code 166 with RESULT_OK triggers a reload. setResult then reports the change to
        // whoever opened this screen.
        if (requestCode == 166 && resultCode == Activity.RESULT_OK) {
            getAgentDeliverDetail()
            setResult(Activity.RESULT_OK)
        }
    }

}
