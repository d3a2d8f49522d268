/*
 * Shows a paged list of the markets the user is bound to and lets the user call a market or unbind
 * from it. ListActivity drives paging through onLoad, which fetches 15 rows per page. onLoad hands
 * each response to onLoadSuccess, which fills the shared list that the adapter is built on. A
 * row's phone icon dials the market, and its unbind button opens a confirmation dialog whose
 * positive action calls unbindMarket. Both a successful unbind and the "go pay" choice after error
 * 501 set RESULT_OK and finish; only the second adds the isSwitchHome extra, so the caller can
 * tell them apart.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketMyAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.ToastUtil

class MarketMyActivity : ListActivity<MarketMyAdapter, MarketMyEntity>() {

    var marketList = ArrayList<MarketMyEntity>()

    override fun onCreateContentResId(): Int = R.layout.activity_market_my

    override fun onInit(savedInstanceState: Bundle?) {
        // The back control only finishes the activity and sets no result, so the caller sees the
        // default cancelled result.
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_apply_record).setOnClickListener {
            MarketApplyRecordActivity.start(this)
        }
        // BaseQuickAdapter delivers onItemChildClick only for view ids registered here, so a new
        // clickable row view must be added to this list.
        adapter.addChildClickViewIds(R.id.iv_tel, R.id.tv_struck_out)
    }

    override fun onCreateAdapter(): MarketMyAdapter {
        // The adapter wraps the base class's list, so rows that onLoadSuccess puts into that list
        // are the rows the adapter shows.
        return MarketMyAdapter(list)
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        // The page size of 15 is fixed here; start is the offset that listData picked for a
        // refresh or a load-more.
        MarketService.getMyMarketList(start, 15)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<MarketMyEntity>?>() {
                    override fun onSucceed(t: ListData<MarketMyEntity>?) {
                        t?.let {
                            // The requested start is written onto the response before
                            // onLoadSuccess reads it, so the result is tied to the page that was
                            // asked for.
                            it.start = start
                            onLoadSuccess(it)
                        }
                        // The empty view is installed after any successful response, including a
                        // null body, so "暂无市场" can only show once the first request has finished.
                        adapter.setEmptyView(getEmptyView())
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // The cast assumes every adapter item is a MarketMyEntity.
        val entity = adapter.getItem(position) as MarketMyEntity
        when(view.id) {
            R.id.iv_tel -> {
                PhoneUtil.callPhone(this, entity.phone)
            }
            R.id.tv_struck_out -> {
                // The entity's tenantId is passed as the id to unbind, and market is passed only
                // as the name shown in the dialog.
                showUnBindDialog(entity.tenantId, entity.market)
            }
        }
    }

    private fun showUnBindDialog(marketId: String, marketName: String) {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("是否解除与【$marketName】的绑定关系")
                .positiveColor(ContextCompat.getColor(this, R.color.color_03bc90))
                .positiveText("确认解绑")
                .negativeText("取消")
                .onPositive { _, _ ->
                    unBind(marketId)
                }
                .show()
    }

    private fun unBind(marketId: String) {
        MarketService.unbindMarket(marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("解绑成功")
                        setResult(RESULT_OK)
                        finish()
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: Any?) {
                        // The base handling runs for every API error; only code 501 also opens the
                        // unpaid-bill dialog, and other codes get the base handling alone.
                        super.onApiException(context, code, errMsg, t)
                        if (code != null) {
                            if (code == 501) { //未缴费
                                showUnBindFailDialog()
                            }
                        }
                    }

                    // This activity is returned as the context for the observer's progress dialog
                    // while the unbind request runs.
                    override fun showProgressDialog(): Context? {
                        return this@MarketMyActivity
                    }

                })
    }

    private fun showUnBindFailDialog() {
        MaterialDialog.Builder(this)
                .content("解绑失败，您在该市场仍有未缴费的账单，请结清后再解除绑定！")
                .positiveColor(ContextCompat.getColor(this, R.color.color_03bc90))
                .positiveText("去缴费")
                .negativeText("取消")
                .onPositive { _, _ ->
                    val intent = Intent()
                    // isSwitchHome=true is the only thing that sets this result apart from a
                    // successful unbind, which sends RESULT_OK with no intent.
                    intent.putExtra("isSwitchHome", true)
                    setResult(RESULT_OK, intent)
                    finish()
                }
                .show()
    }

    private fun getEmptyView(): View {
        // The layout is inflated with a null root, so the adapter decides its layout params.
        val view = View.inflate(this, R.layout.layout_market_payment_empty, null)
        val emptyText = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        emptyText.text = "暂无市场"
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from a child started with request code 35 is passed up as RESULT_OK and
        // closes this screen; other codes and results are ignored.
        if (requestCode == 35 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        fun start(context: Activity?) {
            val intent = Intent(context, MarketMyActivity::class.java)
            // A null context launches nothing, and the caller must handle request code 131 to
            // receive the results set above.
            context?.startActivityForResult(intent, 131)
        }
    }
}
