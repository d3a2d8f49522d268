/*
 * Shows the payment categories of the user's bound market and lets them pay bills or switch
 * markets. onCreate reads the intent extras, wires the views and calls getMarketList. When that
 * list arrives it sets up either the bound or the unbound layout and then calls getDataList.
 * getDataList either fills a fixed list of categories or loads the bills of marketId. marketId,
 * marketList and mDataList are shared by the click handlers, the market dialog and the EventBus
 * callback, and each of these reloads data through the same two methods.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.CommonUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ToPayByTypeAdapter
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.entity.MarketPaymentListEntity
import com.solsarex.saas.event.MarketBindJumpEvent
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.ServiceMarketSelectDialog
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_market_payment.*

class MarketPaymentActivity : Base2Activity() {
    companion object {
        /**
         * Both extras may be null. A null or empty marketId makes getMarketList pick the first
         * bound market once the list arrives.
         */
        fun start(activity: Context, marketId: String?, marketName: String?) {
            val intent = Intent(activity, MarketPaymentActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("marketName", marketName)
            activity.startActivity(intent)
        }
    }

    // Pixel distance over which the title bar fades in. It is set from 20dp in onCreate before any
    // scroll event can use it.
    private var mMaxScrollHeight = 0
    var marketId: String? = null
    // Empty until getMarketList succeeds, and still empty if no market is bound. The click
    // handlers use emptiness to mean that no market is available.
    private var marketList = ArrayList<MarketMyEntity>()
    // This same instance is handed to the adapter, so it is refilled with clear/addAll and never
    // reassigned.
    private var mDataList = ArrayList<MarketPaymentEntity>()
    private var mAdapter: ToPayByTypeAdapter = ToPayByTypeAdapter(mDataList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_payment)
        // The check avoids registering twice, which EventBus does not allow.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        // Sizes the spacer view to the status bar height so content starts below the translucent
        // bar.
        var params = view_status.layoutParams as LinearLayout.LayoutParams
        params.height = StatusBarUtils.getStatusBarHeight(this)
        view_status.layoutParams = params
        marketId = intent.getStringExtra("marketId")
        mMaxScrollHeight = DensityUtil.dip2px(this, 20f)
        // Names are copied from the intent only when an id came with it; otherwise getMarketList
        // fills them from the first market.
        marketId?.let {
            if (it.isNotEmpty()){
                tv_market_name.setText(intent.getStringExtra("marketName"))
                tv_market_name2.setText(intent.getStringExtra("marketName"))
            }
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        // Starts the load chain. getDataList depends on marketList, so it runs only from this
        // call's success handler.
        getMarketList()

        //添加市场
        tv_bind_market.setOnClickListener {
            MarketBindTypeSelectActivity.start(activity)
        }

        tv_market_name.setOnClickListener {
            // Before the list loads, or when no market is bound, there is nothing to choose from,
            // so the tap is ignored.
            if (marketList.isEmpty())
                return@setOnClickListener
            showMarketSelectPop()
        }

        tv_market_name2.setOnClickListener {
            if (marketList.isEmpty())
                return@setOnClickListener
            showMarketSelectPop()
        }

        img_back.setOnClickListener {
            finish()
        }

        ll_payment_info.setOnClickListener {
            // Passes the name currently displayed, which may be the unbound prompt text if no
            // market loaded.
            NoPayedListActivity.start(this, marketId, tv_market_name.text.toString(),null,null)
        }

        tv_all_pay.setOnClickListener {
            ConfirmPaymentActivity.startFromAll(this, marketId)
        }

        // With mMaxScrollHeight at 40px (20dp at density 2), scrollY 10 gives alpha 0.25 on a
        // white bar. 0 gives a transparent bar and hides the second name. Any other value, such as
        // 60, gives a fully opaque white bar.
        nsv_view.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY in 1..mMaxScrollHeight) {
                var alpha = scrollY * 1.0f / mMaxScrollHeight
                ll_title_bar.setBackgroundColor(Color.WHITE)
                CommonUtils.setAlpha(ll_title_bar, alpha)
                tv_market_name2.visibility = View.VISIBLE
            } else if (scrollY == 0) {
                CommonUtils.setAlpha(ll_title_bar, 1f)
                ll_title_bar.setBackgroundColor(Color.TRANSPARENT)
                tv_market_name2.visibility = View.GONE
            } else {
                CommonUtils.setAlpha(ll_title_bar, 1f)
                ll_title_bar.setBackgroundColor(Color.WHITE)
                tv_market_name2.visibility = View.VISIBLE
            }
        }

        // With no bound market every tile leads to the bind prompt instead of a bill list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (marketList.isEmpty()) {
                val dialog = CommonConfirmDialog.newInstance("提示",
                        "您还没绑定市场哦，绑定后即可解锁更多优质服务！",
                        confirmText = "立即绑定")
                dialog.show(this.supportFragmentManager, "")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        MarketBindTypeSelectActivity.start(activity)
                    }
                })
            }else{
                val entity = mDataList[position]
                // Water ("4") or electricity ("5") with isIntelligent "1" opens the recharge list.
                // All other tiles open the unpaid list filtered by their cost type and tag.
                if ((entity.costType.equals("4") || entity.costType.equals("5")) && entity.isIntelligent == "1")
                    MarketRechargeListActivity.start(this, marketId)
                else
                    NoPayedListActivity.start(this, marketId, tv_market_name.text.toString(), entity.costType, entity.costTypeTag)
            }
        }
    }

    // Unregisters so the bus no longer delivers MarketBindJumpEvent to a destroyed activity.
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 获取缴费类型列表
     */
    private fun getDataList() {
        // With no market there is nothing to fetch, so six fixed categories with names only are
        // shown. The adapter is switched to mType 2 here and to mType 1 for fetched bills.
        if (marketList.isEmpty()) {
            val list = ArrayList<MarketPaymentEntity>()
            list.add(MarketPaymentEntity().apply { costType = "4"; costTypeName = "水费" })
            list.add(MarketPaymentEntity().apply { costType = "5"; costTypeName = "电费" })
            list.add(MarketPaymentEntity().apply { costType = "3"; costTypeName = "物业费用" })
            list.add(MarketPaymentEntity().apply { costType = "1"; costTypeName = "进场费" })
            list.add(MarketPaymentEntity().apply { costType = "2"; costTypeName = "装卸短运费" })
            list.add(MarketPaymentEntity().apply { costType = "9"; costTypeName = "停车费" })
            mDataList.clear()
            mDataList.addAll(list)
            mAdapter.mType = 2
            mAdapter.notifyDataSetChanged()
        } else {
            // Only the market filter is supplied; every other filter argument is null. The request
            // is tied to the activity's lifetime through bindUntilDestroy.
            MarketService.getTreatBillList(null, null, marketId, null, null, null, null)
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<MarketPaymentListEntity>() {
                        override fun onSucceed(t: MarketPaymentListEntity?) {
                            mDataList.clear()
                            // A null response or null group list leaves the grid empty rather than
                            // failing.
                            mDataList.addAll(t?.other?.billsGroupByCostTypeList ?: ArrayList())
                            mAdapter.mType = 1
                            mAdapter.notifyDataSetChanged()
                            t?.other?.apply {
                                tv_total_amount.text = amountTotal.formatMoneyText(false)
                                if (billOverdueCount.isNullOrEmpty())
                                    tv_total_count.text = "待缴 ${billCount} 笔"
                                else {
                                    val message = "待缴 ${billCount} 笔，逾期 ${billOverdueCount} 笔"
                                    val text = SpannableString(message)
                                    // For billCount 2 and overdue 1 the message is "待缴 2 笔，逾期 1
                                    // 笔". "逾" sits at index 7, so the span runs from 10 up to but
                                    // not including 12 (length 13 minus 1). It colours the overdue
                                    // count and its following space red.
                                    val number = message.indexOf("逾") + 3
                                    val length = message.length - 1
                                    text.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_F40C0C)), number, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                    tv_total_count.text = text
                                }
                            }
                            // The bottom bar is shown only when at least one category came back.
                            ll_bottom.visibility = if (mDataList.isEmpty()) View.GONE else View.VISIBLE
                        }

                        override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: MarketPaymentListEntity?) {
                            super.onApiException(context, code, errMsg, t)
                            // After the parent handling, code 104 swaps the content for the
                            // no-permission view. It also pins the title bar opaque with a fixed
                            // title and disables the name so the market picker cannot open.
                            if (code == 104) {
                                ll_no_permission.visibility = View.VISIBLE
                                ll_bottom.visibility = View.GONE
                                nsv_view.visibility = View.GONE
                                CommonUtils.setAlpha(ll_title_bar, 1f)
                                ll_title_bar.setBackgroundColor(Color.WHITE)
                                tv_market_name2.visibility = View.VISIBLE
                                tv_market_name2.text = "市场缴费"
                                tv_market_name2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                tv_market_name2.isEnabled = false
                            }
                        }
                    })
        }
    }

    /**
     * 获取我的市场列表
     */
    private fun getMarketList() {
        // Page 0 with Int.MAX_VALUE as the size requests every bound market in one call.
        MarketService.getMyMarketList(0, Int.MAX_VALUE)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<MarketMyEntity>>() {
                    override fun onSucceed(t: ListData<MarketMyEntity>?) {
                        marketList.clear()
                        marketList.addAll(t?.list ?: ArrayList())
                        // Unbound layout: the market name becomes a prompt without an arrow, and
                        // the info and bottom bar are hidden. The scroll view's bottom margin is
                        // dropped to 0 since no bar sits below it.
                        if (marketList.isEmpty()) {
                            tv_market_name.text = "绑定市场即可开通自助缴费服务"
                            tv_market_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            tv_market_name2.text = "市场缴费"
                            tv_market_name2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            ll_payment_info.visibility = View.GONE
                            ll_no_market.visibility = View.VISIBLE
                            ll_bottom.visibility = View.GONE
                            val params = nsv_view.layoutParams as RelativeLayout.LayoutParams
                            params.bottomMargin = 0
                            nsv_view.layoutParams = params
                        } else {
                            // An id passed in the intent is kept even if the user has other
                            // markets; only a missing one defaults to the first market.
                            if (marketId.isNullOrEmpty()) {
                                marketId = marketList[0].tenantId
                                tv_market_name.text = marketList[0].market
                                tv_market_name2.text = marketList[0].market
                            }
                            tv_market_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0)
                            tv_market_name2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down_12, 0)
                            ll_payment_info.visibility = View.VISIBLE
                            ll_no_market.visibility = View.GONE
                            ll_bottom.visibility = View.VISIBLE
                            val params = nsv_view.layoutParams as RelativeLayout.LayoutParams
                            // The 72dp margin keeps the last items from being hidden behind the
                            // bottom bar.
                            params.bottomMargin = DensityUtil.dip2px(this@MarketPaymentActivity, 72f)
                            nsv_view.layoutParams = params
                        }
                        // Runs in both branches, so the categories always match the market state
                        // just loaded.
                        getDataList()
                    }
                })
    }

    /**
     * 显示选择市场弹窗
     */
    private fun showMarketSelectPop() {
        // The current marketId goes to the dialog along with the full list.
        val dialog = ServiceMarketSelectDialog(this, marketList, marketId)
        dialog.setOnClickListener(object : ServiceMarketSelectDialog.OnClickListener {
            override fun onAdd() {
                MarketBindListActivity.start(activity)
            }

            override fun onConfirm(position: Int) {
                val entity = marketList[position]
                entity?.let {
                    // Picking the market already shown just closes the dialog without reloading.
                    if (marketId != it.tenantId) {
                        marketId = entity.tenantId
                        tv_market_name.text = entity.market
                        tv_market_name2.text = entity.market
                        getDataList()
                    }
                    dialog.dismiss()
                }
            }
        })
        dialog.show()
    }

    // greenrobot EventBus calls this on the main thread when a MarketBindJumpEvent is posted. It
    // reloads the markets, which in turn reloads the categories.
    fun onEventMainThread(event: MarketBindJumpEvent) {
        getMarketList()
    }
}
