/*
 * Shows the billing detail for one door in a paged list and lets the user switch doors from a
 * bottom dialog. onInit reads the current door from the "data" extra, fills the door header and
 * requests the whole door list for the "zsy_market_id" extra once. onLoad fetches bill pages of 15
 * rows by the current door's tenantId and doorNo, and on the first page shows or hides the month
 * summary depending on whether the response carries other. Choosing a different door in the dialog
 * replaces mRecharge, refreshes the header and reloads from the first page. The dialog reads
 * mDoorList, so it lists nothing until getDataList has succeeded.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DoorSelectAdapter
import com.solsarex.saas.adapter.RechargeBillDetailAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketRechargeEntity
import com.solsarex.saas.entity.RechargeBillDetailEntity
import com.solsarex.saas.entity.RechargeBillDetailListEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ObjectUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import java.io.Serializable

/**
 * 功能：账单明细
 *
 */
class RechargeBillDetailActivity : ListActivity<RechargeBillDetailAdapter, RechargeBillDetailEntity>() {

    /**
     * Current door; it drives both the header and the bill query, and a dialog selection replaces
     * it.
     */
    private var mRecharge: MarketRechargeEntity? = null
    /**
     * Filled by getDataList and shown by the dialog; dialog positions index straight into it.
     */
    private var mDoorList = ArrayList<MarketRechargeEntity>()

    override fun onCreateAdapter(): RechargeBillDetailAdapter {
        return RechargeBillDetailAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("账单明细")
        // This extra is required: the non-null cast fails if it is absent.
        mRecharge = intent.getSerializableExtra("data") as MarketRechargeEntity
        setDoorInfo()
        val view = layoutInflater.inflate(R.layout.head_recharge_bill_detail, null)
        adapter.setHeaderView(view)
        // The door list is loaded once here, independently of the bill paging that onLoad handles.
        getDataList()
        findViewById<View>(R.id.ll_door_select).setOnClickListener {
            showDoorSelectDialog()
        }
    }

    private fun setDoorInfo() {
        findViewById<TextView>(R.id.tv_name).text = mRecharge?.doorNo
        findViewById<TextView>(R.id.tv_region).text = mRecharge?.regionName
        // deviceType "1" shows the water icon; any other value, including null, shows the power
        // icon.
        findViewById<ImageView>(R.id.img_type).setImageResource(
            if (mRecharge?.deviceType == "1")
                R.mipmap.icon_water_24
            else
                R.mipmap.icon_power_24
        )
    }

    override fun onLoad(isLoadMore: Boolean) {
        // A start of 0 marks the first page, which is the only case where the summary panel is
        // updated below.
        val start = listData.getPageStart(isLoadMore)

        // Fetches 15 rows per page, filtered by the tenantId and doorNo of whichever door is
        // current when the call is made.
        MarketService
            .getWaterBillList(start, 15, mRecharge?.tenantId, mRecharge?.doorNo)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<RechargeBillDetailListEntity>() {
                override fun onSucceed(t: RechargeBillDetailListEntity?) {
                    // A null response skips both the panel update and onLoadSuccess.
                    t?.apply {
                        if (start == 0) {
                            // When other is present, both panels become visible and show its
                            // createTime, dosage and waterRate; otherwise both are hidden.
                            if (ObjectUtils.isNotNullObject(other)) {
                                findViewById<RoundLinearLayout>(R.id.rl_month_info).visibility =
                                    View.VISIBLE
                                findViewById<RoundRelativeLayout>(R.id.llonce).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tv_create_time).text =
                                    other?.createTime
                                findViewById<TextView>(R.id.tv_water_consumption).text =
                                    other?.dosage
                                findViewById<TextView>(R.id.tv_water_amount).text =
                                    other?.waterRate
                            } else {
                                findViewById<RoundLinearLayout>(R.id.rl_month_info).visibility =
                                    View.GONE
                                findViewById<RoundRelativeLayout>(R.id.llonce).visibility =
                                    View.GONE
                            }
                        }
                        // Passes the request's start offset into the response before it is handed
                        // to onLoadSuccess.
                        setStart(start)
                        onLoadSuccess(this)
                    }

                }
            })
    }

    private fun getDataList() {
        // Start 0 with a size of Int.MAX_VALUE asks for every door of the market in one request.
        MarketService
            .getWaterMeterList(0, Int.MAX_VALUE, intent.getStringExtra("zsy_market_id"))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<MarketRechargeEntity>>() {
                override fun onSucceed(t: ListData<MarketRechargeEntity>?) {
                    // Clearing first makes each response replace the list rather than append to
                    // it; a null list leaves it empty.
                    mDoorList.clear()
                    t?.list?.let {
                        mDoorList.addAll(it)
                    }
                }
            })
    }

    private fun showDoorSelectDialog() {
        val dialog = BottomDialogUtils.showDialog(this, R.layout.dialog_door_select) as AlertDialog
        // The dialog's views are looked up under its content root.
        val view = dialog.findViewById<View>(android.R.id.content)!!
        view.findViewById<ImageView>(R.id.img_close).setOnClickListener { dialog.dismiss() }
        view.findViewById<RecyclerView>(R.id.rcy_door).layoutManager = LinearLayoutManager(this)
        val doorSelect = DoorSelectAdapter(mDoorList).apply {
            // Marks the current door in the list.
            selectDoorNo = mRecharge?.doorNo
        }
        view.findViewById<RecyclerView>(R.id.rcy_door).adapter = doorSelect
        doorSelect.setOnItemClickListener { adapter, view, position ->
            dialog.dismiss()
            // The dialog closes on every tap, but a reload happens only when the tapped door's
            // doorNo differs, so tapping the current door changes nothing.
            if (mDoorList[position].doorNo != mRecharge?.doorNo) {
                mRecharge = mDoorList[position]
                setDoorInfo()
                // Passing false restarts from the first page, so start is 0 and the summary panel
                // is refreshed for the new door.
                onLoad(false)
            }
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_recharge_bill_detail
    }

    companion object {
        /**
         * recharge becomes the "data" extra read in onInit, and zsy_market_id is the extra that
         * getDataList reads.
         */
        fun start(context: Context?, recharge: MarketRechargeEntity, zsy_market_id: String?) {
            val intent = Intent(context, RechargeBillDetailActivity::class.java)
            intent.putExtra("data", recharge as Serializable)
            intent.putExtra("zsy_market_id", zsy_market_id)
            context?.startActivity(intent)
        }
    }

}
