/*
 * Shows the paged recharge records of one door of a market and lets the user switch to another
 * door of the same market. onInit takes the starting door from the intent, fills the header with
 * setDoorInfo, and fetches every door of the market into mDoorList in the background. onLoad
 * requests 15 records per page, filtered by the tenantId and doorNo of whatever mRecharge
 * currently holds. Picking a different door in the bottom dialog replaces mRecharge, redraws the
 * header and reloads from the first page, so mRecharge is the single state every request and view
 * reads.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DoorSelectAdapter
import com.solsarex.saas.adapter.RechargeRecordMarketAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketRechargeEntity
import com.solsarex.saas.entity.RechargeRecordEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.HttpObserver

import java.util.ArrayList

class RechargeRecordMarketActivity : PullToRefreshActivity<RechargeRecordMarketAdapter, RechargeRecordEntity>() {

    private var mRecharge: MarketRechargeEntity? = null
    /**
     * Filled asynchronously by getDataList and handed to the dialog adapter, so a dialog opened
     * before that response arrives lists no doors.
     */
    private var mDoorList: ArrayList<MarketRechargeEntity> = arrayListOf()

    override fun onCreateAdapter(): RechargeRecordMarketAdapter {
        return RechargeRecordMarketAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("充值记录")
        // The "data" extra must be present: with a missing extra the non-null cast throws and the
        // screen fails to open.
        mRecharge = intent.getSerializableExtra("data") as MarketRechargeEntity
        setDoorInfo()
        getDataList()
        findViewById<LinearLayout>(R.id.ll_door_select).setOnClickListener {
            showDoorSelectDialog()
        }
    }

    private fun setDoorInfo(){
        findViewById<TextView>(R.id.tv_name).text = mRecharge?.doorNo
        findViewById<TextView>(R.id.tv_region).text = mRecharge?.regionName
        // Only deviceType "1" gets the water icon; any other value, including null, gets the power
        // icon.
        findViewById<ImageView>(R.id.img_type).setImageResource(if("1" == mRecharge?.deviceType)R.mipmap.icon_water_24 else R.mipmap.icon_power_24)
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        MarketService.getWaterChargeRecordList(start, 15, mRecharge?.tenantId, mRecharge?.doorNo)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<RechargeRecordEntity>>() {
                override fun onSucceed(t: ListData<RechargeRecordEntity>?) {
                    if (null != t) {
                        // Stamps the offset this request used onto the result before it reaches
                        // onLoadSuccess.
                        t.start = start
                        onLoadSuccess(t)
                    }
                }
            })
    }

    private fun getDataList() {
        // Offset 0 with a size of Integer.MAX_VALUE asks for every door of the market in one
        // request.
        MarketService.getWaterMeterList(0, Integer.MAX_VALUE, intent.getStringExtra("zsy_market_id"))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<MarketRechargeEntity>>() {
                override fun onSucceed(t: ListData<MarketRechargeEntity>?) {
                    mDoorList.clear()
                    // The list is cleared before the null check, so a null response or list leaves
                    // mDoorList empty rather than stale.
                    mDoorList.addAll(t?.list?:return)
                }
            })
    }

    private fun showDoorSelectDialog(){
        val dialog = BottomDialogUtils.showDialog(this, R.layout.dialog_door_select) as AlertDialog
        // Throws if the dialog has no content view.
        val contentView = dialog.findViewById<View>(android.R.id.content)!!
        contentView.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dialog.dismiss()
        }
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = DoorSelectAdapter(mDoorList)
        // Marks the currently shown door in the list.
        adapter.selectDoorNo = mRecharge?.doorNo
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            dialog.dismiss()
            // Tapping the door already shown only closes the dialog, with no reload.
            if(mDoorList[position].doorNo != mRecharge?.doorNo){
                mRecharge = mDoorList[position]
                setDoorInfo()
                onLoad(false)
            }
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_recharge_record_market
    }

    companion object {
        /**
         * Writes the two extras under the exact keys that onInit and getDataList read back.
         */
        fun start(context: Context?, recharge: MarketRechargeEntity, zsy_market_id: String?) {
            val intent = Intent(context, RechargeRecordMarketActivity::class.java)
            intent.putExtra("data", recharge)
            intent.putExtra("zsy_market_id", zsy_market_id)
            context?.startActivity(intent)
        }
    }
}
