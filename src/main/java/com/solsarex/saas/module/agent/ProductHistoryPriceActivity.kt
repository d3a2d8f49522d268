/*
 * Shows the sales-price history of one product. start passes the product, an optional customer id
 * and a sell agent as intent extras, and onInit reads them back before building the toolbar and
 * header. Every load goes through getSellProductHistory, whether it comes from the ListActivity's
 * onLoad or from the customer filter toggle. That method builds a one-product request from
 * goodItem and sends it through AgentService. Only the first result in the response is used: its
 * fields fill the header and price labels, and its history_list goes to onLoadSuccess. The
 * onlyShowCurrentCustomer flag is shared by the toggle listener and the request builder.
 */
package com.solsarex.saas.module.agent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dralelin.cancertool.http.flowable.HttpObserver
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductHistoryPriceAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.History
import com.solsarex.saas.entity.SellProductHistoryReq
import com.solsarex.saas.entity.SellProductHistoryReqProduct
import com.solsarex.saas.entity.SellProductHistoryResult
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.roundview.RoundTextView

class ProductHistoryPriceActivity : ListActivity<ProductHistoryPriceAdapter, History>() {

    companion object {
        /**
         * The extra keys here must match the ones onInit reads. entity goes in as a Serializable
         * extra because onInit reads it back with getSerializableExtra. custom_id may be left
         * null, and onInit then turns it into "0".
         */
        fun start(activity: Context, entity: GoodsItem, custom_id: String? = null,sell_agent:String) {
            val intent = Intent(activity, ProductHistoryPriceActivity::class.java)
            intent.putExtra("goodItem", entity)
            intent.putExtra("custom_id", custom_id)
            intent.putExtra("sell_agent", sell_agent)
            activity.startActivity(intent)
        }
    }

    override fun getContentResId(): Int {
        return R.layout.activity_product_history_price
    }



    /**
     * This default is replaced in onInit. The non-null cast there fails if the goodItem extra is
     * missing.
     */
    var goodItem: GoodsItem = GoodsItem()
    var custom_id: String? = null
    /**
     * Starts false, so the first load sends an empty custom_id instead of this screen's customer.
     */
    var onlyShowCurrentCustomer=false //只看当前客户
    var sell_agent:String?=null

    override fun onInit(savedInstanceState: Bundle?) {
        goodItem = intent.getSerializableExtra("goodItem") as GoodsItem
        custom_id = intent.getStringExtra("custom_id")
        sell_agent = intent.getStringExtra("sell_agent")
        // Null and empty are both normalised to "0". For example, if start is called without
        // custom_id and the filter is then switched on, the request carries custom_id "0".
        if (custom_id.isNullOrEmpty()) {
            custom_id = "0"
        }
        initView()
    }

    /**
     * Sends the same single-product request whatever the isLoadMore value is.
     */
    override fun onLoad(isLoadMore: Boolean) {
        getSellProductHistory()
    }

    override fun onCreateAdapter(): ProductHistoryPriceAdapter {
        return ProductHistoryPriceAdapter(list)
    }

    fun initView() {
        setToolbarView()

        // The agent badge is shown or hidden only from goodItem.isAgent and does not depend on the
        // server response.
        if (goodItem.isAgent) {
            findViewById<RoundTextView>(R.id.tv_isAgent).visibility = View.VISIBLE
        } else {
            findViewById<RoundTextView>(R.id.tv_isAgent).visibility = View.GONE
        }

        // For FIFO items the cl_info block is hidden here, and nothing in this class shows it
        // again.
        if (goodItem.isAgentFifo||goodItem.isSelfFifo){
            findViewById<ConstraintLayout>(R.id.cl_info).visibility = View.GONE
        }

        // Each tap flips the filter, swaps the left drawable to match the new state, then reloads.
        // The flip has to come before getSellProductHistory, because the request reads the flag
        // when it is built.
        findViewById<TextView>(R.id.tv_only_show_current_customer).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                onlyShowCurrentCustomer=!onlyShowCurrentCustomer
                if (onlyShowCurrentCustomer){
                    findViewById<TextView>(R.id.tv_only_show_current_customer).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_line_two_select_flag,0,0,0)
                }else{
                    findViewById<TextView>(R.id.tv_only_show_current_customer).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_line_un_select_flag,0,0,0)
                }
                getSellProductHistory()

            }

        })

    }

    /** 自定义ToolBar  */
    private fun setToolbarView() {
        // The toolbar is inflated with no parent and then handed to setToolbarContainer. The title
        // and back button are looked up inside this inflated view, not the activity layout.
        val mControlBarView = layoutInflater.inflate(R.layout.layout_toolbar_common2, null)
        setToolbarContainer(mControlBarView)
        (mControlBarView.findViewById<View>(R.id.tv_title) as TextView).text = "历史销售价"
        mControlBarView.findViewById<View>(R.id.iv_back).visibility = View.VISIBLE
        (mControlBarView.findViewById<View>(R.id.iv_back) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    private fun getSellProductHistory() {

        // custom_id is sent only while the filter is on, and an empty string otherwise. The
        // product line is built entirely from goodItem, with agent_sell_id sent as lineId and
        // owner_id as from.
        val req = SellProductHistoryReq(
            custom_id=if (onlyShowCurrentCustomer)custom_id else "",
            from = goodItem.owner_id,
            products = listOf(SellProductHistoryReqProduct(
                lineId = goodItem.agent_sell_id,
                batch_number = goodItem.batch_number,
                board_id = goodItem.board_id,
                container_no = goodItem.container_no,
                product_id = goodItem.product_id,
                warehouse_id = goodItem.warehouse_id
                )),
            sell_agent = sell_agent
        )


        // The response passes through ResponseTransformer.transform and then bindUntilDestroy
        // before reaching the HttpObserver, whose onSucceed writes straight into this activity's
        // views.
        AgentService.getSellProductHistory(req)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy<ArrayList<SellProductHistoryResult>>())
            .subscribe(object : HttpObserver<ArrayList<SellProductHistoryResult>>() {

                // Supplies this activity as the Context for the observer's progress dialog.
                override fun showProgressDialog(): Context {
                    return this@ProductHistoryPriceActivity
                }

                override fun onSucceed(t: ArrayList<SellProductHistoryResult>?) {
                    // A null or empty response changes nothing, so the header and list keep
                    // whatever the previous load showed.
                    if (!t.isNullOrEmpty()) {
                        val sellProductHistoryResult = t.get(0)
                        if (sellProductHistoryResult != null) {
                            findViewById<TextView>(R.id.tv_product_name).text = sellProductHistoryResult.name
                            // Agent items show the container number and other items show the batch
                            // number. Visibility is then decided from the text actually set, so an
                            // empty value from either branch hides the label.
                            if (goodItem.isAgent){
                                findViewById<TextView>(R.id.tv_container_no).text = sellProductHistoryResult.container_no
                            }else{
                                findViewById<TextView>(R.id.tv_container_no).text = sellProductHistoryResult.batch_number
                            }

                            if (findViewById<TextView>(R.id.tv_container_no).text.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.tv_container_no).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_container_no).visibility = View.VISIBLE
                            }
                            if (sellProductHistoryResult.owner_name.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.tv_owner_name).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_owner_name).text = sellProductHistoryResult.owner_name
                            }
                            // A non-empty board number is shown with a fixed label prefix, and an
                            // empty one hides the view.
                            if (sellProductHistoryResult.board_number.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.tv_board_no).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_board_no).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_board_no).text = "板号:" + sellProductHistoryResult.board_number
                            }
                            // Picks the unit for every price label. Fixed items use the result's
                            // package_unit_name, fixed multi-unit items use a literal unit, and
                            // all others use SystemSetting.getWeightUnit(). For example, a
                            // suggest_price formatted by NumberUtils becomes that number, then the
                            // currency text, a slash and this unit.
                            val unit = if (TransformUtil.isFixed(goodItem.ifFixed)) {
                                sellProductHistoryResult.package_unit_name
                            } else if (TransformUtil.isFixedMultiUnit(goodItem.ifFixed)) {
                                "件"
                            } else {
                                SystemSetting.getWeightUnit()
                            }

                            findViewById<TextView>(R.id.tv_suggest_price).text = NumberUtils.toStringDecimal(sellProductHistoryResult.suggest_price) + "元/" + unit
                            findViewById<TextView>(R.id.tv_avg_price).text = NumberUtils.toStringDecimal(sellProductHistoryResult.avg_price) + "元/" + unit

                            // A flag of "0" puts a dash in the cost column. Otherwise only
                            // non-agent items with a non-empty cost_price show a formatted cost
                            // per unit, and agent items or a missing cost show a slash.
                            if (sellProductHistoryResult.`is_cost_and_profit`=="0"){
                                findViewById<TextView>(R.id.tv_price).text="-"
                            }else{
                                if (!goodItem.isAgent){
                                    if (!sellProductHistoryResult.cost_price.isNullOrEmpty()) {
                                        findViewById<TextView>(R.id.tv_price).text = NumberUtils.toStringDecimal(sellProductHistoryResult.cost_price) + "元/" + unit
                                    }else{
                                        findViewById<TextView>(R.id.tv_price).text = "/"
                                    }
                                }else{
                                    findViewById<TextView>(R.id.tv_price).text = "/"
                                }
                            }

                            // The empty view and the data layout are switched opposite to each
                            // other. onLoadSuccess is still called next, even when the history
                            // list is null or empty.
                            if (sellProductHistoryResult.history_list.isNullOrEmpty()){
                                findViewById<LinearLayout>(R.id.ll_empty_view).visibility=View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_data).visibility=View.GONE
                            }else{
                                findViewById<LinearLayout>(R.id.ll_empty_view).visibility=View.GONE
                                findViewById<LinearLayout>(R.id.ll_data).visibility=View.VISIBLE
                            }

                            onLoadSuccess(sellProductHistoryResult.history_list)

                        }
                    }

                }

            })
    }

}
