/*
 * Lets the user pick either a wholesale market or, within one market, a stall from a list loaded
 * from the server, and hands the choice back to the caller as an activity result. The mode comes
 * from the "isStallSelect" extra that start sets. onInit reads that flag together with the current
 * ids, onLoad sends the matching request, and onItemClick returns the tapped row. Stall rows are
 * rewritten into the market fields, so both modes use one entity shape and one result format.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceMarketSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SourceMarketSelectEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver

class SourceMarketSelectActivity : ListActivity<SourceMarketSelectAdapter, SourceMarketSelectEntity>() {

    // 标识是否为选择档口
    private var isStallSelect = false     //true:选择档口  false:选择批发市场
    // 批发市场Id
    private var marketId : String? = null

    override fun onCreateAdapter(): SourceMarketSelectAdapter {
        return SourceMarketSelectAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_source_market_select
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // 是否选择档口标识
        isStallSelect = intent.getBooleanExtra("isStallSelect", false)
        setToolbarTitle(if (isStallSelect) "选择档口" else "选择批发市场")

        marketId = intent.getStringExtra("marketId")
        val stallId = intent.getStringExtra("stallId")

        // Marks the currently chosen row in the adapter: the stall id in stall mode, the market id
        // otherwise. Either id may be null when nothing has been chosen yet.
        adapter.selectId = if (isStallSelect) stallId else marketId
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)

        // Stall mode loads every stall of marketId in one request, so the page offset in start is
        // not applied in this branch.
        if (isStallSelect){
            MarketService.getMarketStallList(marketId)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<SourceMarketSelectEntity>>() {
                    override fun onSucceed(data: ListData<SourceMarketSelectEntity>?) {
                        data?.run {
                            // Copies stall_id and stall_name into zsy_market_id and market_name so
                            // onItemClick reads the same fields in both modes. For example, a
                            // stall with id 42 is returned as marketId 42.
                            list.forEach { item ->
                                item.zsy_market_id = item.stall_id
                                item.market_name = item.stall_name
                            }
                            onLoadSuccess(list)
                        }
                    }
                })
        } else {
            // Market mode is paged 15 rows at a time from the offset listData computed. That
            // offset is written back onto the response before onLoadSuccess, so the data handed
            // over carries the start it was requested with.
            MarketService.getLedgerMarketList(start, 15)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<SourceMarketSelectEntity>>() {
                    override fun onSucceed(data: ListData<SourceMarketSelectEntity>?) {
                        data?.apply {
                            this.start = start
                            onLoadSuccess(this)
                        }
                    }
                })
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)

        // Returns the tapped row as marketId and marketName, plus the mode flag. In stall mode
        // marketId holds the stall id copied in onLoad, so callers need isStallSelect to interpret
        // it.
        val entity = adapter.getItem(position) as SourceMarketSelectEntity

        val intent = Intent()
        intent.putExtra("marketId", entity.zsy_market_id)
        intent.putExtra("marketName", entity.market_name)
        intent.putExtra("isStallSelect", isStallSelect)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Builds an empty-state view from layout_empty with a fixed message at 16sp and 20dp left and
     * right margins on the text view.
     */
    private fun getEmptyView() : View {
        val view = View.inflate(this,R.layout.layout_empty,null)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(SizeUtils.dp2px(20f),0,SizeUtils.dp2px(20f),0)
        val emptyTV = view.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView
        emptyTV.textSize = 16f
        emptyTV.layoutParams = params
        emptyTV.text = "您所搜索的市场暂未开通市场缴费功能，无法线上缴费"
        return view
    }

    /**
     * 启动界面
     *
     * @param context  调用该界面的Activity
     * @param zsy_market_id // 批发市场Id
     * @param isStallSelect : true:选择档口  false:选择批发市场(默认)
     */
    companion object{
        /**
         * Starts the picker for result with request code 126. stall_id only decides which row
         * shows as selected in stall mode, and nothing is started when context is null.
         */
        fun start(context: Activity?, zsy_market_id: String?, stall_id: String?, isStallSelect : Boolean){
            val intent = Intent(context , SourceMarketSelectActivity::class.java)
            intent.putExtra("marketId", zsy_market_id)
            intent.putExtra("stallId", stall_id)
            intent.putExtra("isStallSelect", isStallSelect)
            context?.startActivityForResult(intent, 126)
        }
    }
}
