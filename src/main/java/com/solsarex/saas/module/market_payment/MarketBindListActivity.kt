/*
 * Shows the company's bound markets as a list screen, with unbind, delete and re-apply buttons on
 * each row. `onLoad` fetches the list, switches the root background depending on whether the list
 * ended up empty, and attaches an empty view. Unbind and delete each follow the same path: a
 * confirm dialog, then a `MarketService` call, then `onLoad(false)` to refresh once the call
 * succeeds. An unbind that the server rejects with code 501 opens a second dialog that leads to
 * `MarketPaymentActivity`. The activity registers with EventBus in `onInit` and unregisters in
 * `onDestroy`, so a `MarketBindJumpEvent` with `jumpType` 0 can close it from another screen.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketBindListAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.CompanyBindMarketListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.MarketBindJumpEvent
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

class MarketBindListActivity : ListActivity<MarketBindListAdapter, CompanyBindMarketListEntity>() {
    companion object {
        fun start(context: Activity?) {
            val  intent= Intent(context, MarketBindListActivity::class.java)
            // Request code 131 comes back to the caller's `onActivityResult`; with a null context
            // nothing is started.
            context?.startActivityForResult(intent,131)
        }
    }

    override fun onCreateAdapter(): MarketBindListAdapter {
        return MarketBindListAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        val tvTitle = findViewById<TextView>(R.id.toolbar_title)
        tvTitle.text = "绑定市场"
        findViewById<RoundTextView>(R.id.tv_bind_market).setOnClickListener{
            MarketBindTypeSelectActivity.start(this@MarketBindListActivity)
        }
        // Only views with these ids forward their clicks to `onItemChildClick`.
        adapter.addChildClickViewIds(R.id.tv_unbind,R.id.tv_del,R.id.tv_submit_apply)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // `isLoadMore` is not used, so every call fetches the whole list again; `bindUntilDestroy`
        // drops the response if the activity is destroyed first.
        MarketService.getCompanyBindMarketList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object: HttpObserver<ListData<CompanyBindMarketListEntity>>(){
                override fun onSucceed(t: ListData<CompanyBindMarketListEntity>?) {
                    // A null response or null list skips `onLoadSuccess`, so the previous rows
                    // stay in place.
                    t?.list?.let { onLoadSuccess(it) }
                    // This reads the backing list after `onLoadSuccess` has updated it: white for
                    // an empty list, `color_F9FBFC` otherwise.
                    if(list.isNullOrEmpty()){
                        findViewById<LinearLayout>(R.id.ll_root).setBackgroundColor(ContextCompat.getColor(this@MarketBindListActivity,R.color.color_white))
                    }else {
                        findViewById<LinearLayout>(R.id.ll_root).setBackgroundColor(ContextCompat.getColor(this@MarketBindListActivity,R.color.color_F9FBFC))
                    }
                    // A new empty view is inflated and set on every successful load.
                    adapter.setEmptyView(getEmptyView())
                }
            })
    }

    override fun onCreateContentResId(): Int = R.layout.activity_market_bind_list

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // The cast assumes every adapter item is a `CompanyBindMarketListEntity`.
        val  entity = adapter.getItem(position) as CompanyBindMarketListEntity
        when(view.id){
            R.id.tv_unbind ->{//解绑
                // Unbinding is keyed by `zsy_market_id`, while deleting uses the record's own
                // `id`.
                showUnBindDialog(entity.zsy_market_id,entity.market_name)
            }
            R.id.tv_del->{//删除
                showDeleteDialog(entity.id)
            }
            R.id.tv_submit_apply ->{
                MarketBindTypeSelectActivity.start(this@MarketBindListActivity)
            }
        }
    }

    //解绑弹框
    private fun showUnBindDialog(marketId :String,marketName:String?){
        val dialog = CommonConfirmDialog.newInstance("", "确定解除【${marketName ?: ""}】绑定市场？",true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                unBind(marketId,marketName)
                dialog.dismiss()
            }
        })
    }
    //解绑
    private fun unBind(marketId :String,marketName: String?){
        MarketService.unbindMarket(marketId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object :HttpObserver<Any>(){
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("解绑成功")
                    // Reloads the list so that the unbound market's row shows its new state.
                    onLoad(false)
                }

                override fun showProgressDialog(): Context? {
                    return this@MarketBindListActivity
                }

                override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: Any?) {
                    // The default error handling still runs first; code 501 additionally offers to
                    // pay the outstanding bills for the same market.
                    super.onApiException(context, code, errMsg, t)
                    if (code == 501){//解绑失败
                        showUnBindFailDialog(marketId, marketName)
                    }
                }
            })
    }
    //解绑失败弹框
    private fun showUnBindFailDialog(marketId :String,marketName:String?){
        val dialog = CommonConfirmDialog.newInstance("", "解绑失败，您在【${marketName ?: ""}】仍有未缴费的账单，请结清后再解除绑定！",true, confirmText = "去缴费")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                //跳转到缴费页面
                MarketPaymentActivity.start(this@MarketBindListActivity,marketId,marketName)
                dialog.dismiss()
            }
        })
    }
    //删除弹框
    private fun showDeleteDialog(marketId :String){
        val dialog = CommonConfirmDialog.newInstance("", "确定删除该条申请记录？",true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                delApplyInfo(marketId)
                dialog.dismiss()
            }
        })
    }
    private fun delApplyInfo(marketId: String){
        // Despite the parameter name, this receives the application record's `entity.id`, not a
        // market id.
        MarketService.delApplyInfo(marketId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>(){
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("删除成功")
                    // Refreshes the list so that the deleted record disappears.
                    onLoad(false)
                }

                override fun showProgressDialog(): Context? {
                    return this@MarketBindListActivity
                }
            })
    }

    private fun getEmptyView(): View{
        val view =  View.inflate(this@MarketBindListActivity,R.layout.layout_market_bind_empty,null)
        return view
    }
    //关闭页面
    fun onEventMainThread(event: MarketBindJumpEvent) {
        // Only `jumpType` 0 closes the screen; any other value is ignored.
        val jumpType = event.jumpType
        when {
            jumpType == 0 -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in `onInit`, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }
}
