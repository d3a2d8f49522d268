/*
 * Lets the user search wholesale markets by name and pick one to bind. Every change to the search
 * text reloads from the first page with the current keyword. A response is used only if the box
 * still holds the keyword it was requested with, so slow replies for older text cannot overwrite
 * newer results. Clicking a market whose state is "-1" opens MarketBindActivity, and any other
 * state shows a toast instead. A successful result for request code 130 is passed back to this
 * screen's own caller, and the screen then finishes.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.WholesaleMarketSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.WholesaleMarketSelectEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher

class WholesaleMarketSelectActivity : ListActivity<WholesaleMarketSelectAdapter, WholesaleMarketSelectEntity>() {

    override fun onCreateAdapter(): WholesaleMarketSelectAdapter {
        return WholesaleMarketSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择批发市场")
        findViewById<EditText>(R.id.et_search).hint = "搜索批发市场名称"
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence?) {
                // Each keystroke starts a new first-page request, and earlier requests are left to
                // be filtered in onSucceed.
                onLoad(false)
            }
        })
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        val keyword = findViewById<EditText>(R.id.et_search).text.toString()
        MarketService.getMarketList(start, 15, keyword)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<WholesaleMarketSelectEntity>?>() {
                override fun onSucceed(t: ListData<WholesaleMarketSelectEntity>?) {
                    // For example, typing "a" and then "ab": if the reply for "a" arrives after
                    // "ab" was typed, "a" does not equal "ab" and that reply is dropped. The empty
                    // view is attached only here, so no empty message shows before the first
                    // accepted reply.
                    if (t != null && keyword == findViewById<EditText>(R.id.et_search).text.toString()) {
                        t.start = start
                        onLoadSuccess(t)
                        adapter.setEmptyView(getEmptyView())
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as WholesaleMarketSelectEntity
        // Only state "-1" leads to binding; every other state counts as an application already
        // submitted.
        if("-1" == item.state){
            MarketBindActivity.start(this, false, item.tenantId, item.name)
        }else{
            ToastUtil.show("已提交申请，无需重复提交")
        }
    }

    /**
     * Builds a new empty view on every accepted load, with the message inset by 20dp on each side.
     */
    private fun getEmptyView(): View{
        val view = View.inflate(this, R.layout.layout_empty, null)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(SizeUtils.dp2px(20f), 0, SizeUtils.dp2px(20f), 0)
        view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).textSize = 16f
        view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).layoutParams = layoutParams
        view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).text = "您所搜索的市场暂未开通市场缴费功能，无法线上缴费"
        return view
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_wholesale_market_select
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result other than RESULT_OK, leaves this screen open.
        if(requestCode == 130 && Activity.RESULT_OK == resultCode){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * Starts with request code 126, so the caller gets RESULT_OK through its onActivityResult
         * once a bind succeeds. A null context starts nothing.
         */
        fun start(context: Activity?) {
            val intent = Intent(context, WholesaleMarketSelectActivity::class.java)
            context?.startActivityForResult(intent, 126)
        }
    }
}
