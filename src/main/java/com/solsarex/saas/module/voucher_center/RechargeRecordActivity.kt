/*
 * Shows the user's recharge records in a list loaded through SignController with the current
 * filter and an offset. A toolbar button opens a filter screen. getData sends the request, and the
 * reply arrives as a RechargeRecordEvent on the main thread, which fills mDatas, the same list the
 * adapter holds. The filter screen returns new RechargeRecordFilterParams through
 * onActivityResult, which replaces the stored filter and reloads.
 */
package com.solsarex.saas.module.voucher_center

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.controller.SignController
import com.solsarex.saas.entity.RechargeRecordFilterParams
import com.solsarex.saas.entity.recharges.RechargeRecordBean
import com.solsarex.saas.event.voucher_center.RechargeRecordEvent
import com.solsarex.saas.kotlin_ext.CastError

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_recharge_record.*

//充值记录
class RechargeRecordActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_recharge_record
    // The adapter holds this same list instance, so changes here appear after
    // notifyDataSetChanged.
    private val mDatas = arrayListOf<RechargeRecordBean>()
    private val adapter = RechargeRecordAdapter(mDatas)
    lateinit var signController: SignController
    // Offset sent with each request. When it is 0, a reply replaces the list instead of appending
    // to it.
    private var mStart: Int = 0
    // Current filter. It is passed to the filter screen and replaced by that screen's result.
    private var rechargeRecordFilterParams = RechargeRecordFilterParams()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        signController = SignController(this)

        // The toolbar's more button is hidden, and the save button is reused as the filter button
        // with a search icon.
        val toolbarMore: TextView = findViewById(R.id.toolbar_more)
        toolbarMore.visibility = View.GONE
        val toolbarSave: TextView = findViewById(R.id.toolbar_save)
        toolbarSave.visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_save).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black,0,0,0)
        //筛选
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener {
            val intent = Intent(this,RechargeRecordFilterActivity::class.java)
            intent.putExtra("intent_object_data",rechargeRecordFilterParams)
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent,1)
        }
        rv_data.layoutManager = LinearLayoutManager(this)
        rv_data.adapter = adapter
        getData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    private fun getData(){
        // Requests a page of 15 records starting at mStart, with every filter field.
        signController.getBuyServiceList(rechargeRecordFilterParams.pay_type,rechargeRecordFilterParams.pay_state,rechargeRecordFilterParams.startDate,rechargeRecordFilterParams.endDate,rechargeRecordFilterParams.user_id,mStart,15)
    }

    // For example, at offset 0 with 7 records returned, the list is cleared, 7 are added and n is
    // 7, which is below 15, so loading more is ended. A full page of 15 calls loadMoreComplete,
    // which allows another page.
    fun onEventMainThread(event: RechargeRecordEvent) {
        val returnSignRecord = event.data
        var n = 0
        if (mStart == 0) {
            mDatas.clear()
        }
        // A null reply or null list leaves n at 0. At offset 0 this gives an empty list and shows
        // the empty view.
        if (returnSignRecord != null && returnSignRecord.list != null) {
            n = returnSignRecord.list.size
            mDatas.addAll(returnSignRecord.list)
        }
        adapter.notifyDataSetChanged()

        if (mDatas.size == 0) {
            adapter.setEmptyView(getEmptyView())
        }

        if (n < 15){
            adapter.loadMoreModule?.loadMoreEnd()
        } else {
            adapter.loadMoreModule?.loadMoreComplete()
        }

    }

    // Full-width, wrap-content params let the empty view fit as a RecyclerView child.
    private fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.layout_empty, null)
        val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT)
        emptyView.layoutParams = layoutParams
        emptyView.visibility = View.VISIBLE
        return emptyView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if(resultCode!= Activity.RESULT_OK)
            return
        when(requestCode){
            // A result for request code 0 closes this screen.
            0->{
                finish()
            }
            1->{
                if (data != null) {
                    val rechargeRecordFilterData = data.getSerializableExtra("intent_object_data")
                    if (rechargeRecordFilterData != null) {
                        // Only a RechargeRecordFilterParams result replaces the filter and reloads
                        // from the current offset.
                        if (rechargeRecordFilterData is RechargeRecordFilterParams) {
                            rechargeRecordFilterParams = rechargeRecordFilterData
                            getData()
                        }
                        CastError()
                    }
                }
            }
        }
    }
}
