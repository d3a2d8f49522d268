/*
 * Shows the progress of a fee appeal for one order, using the order number and `BillAppealEntity`
 * passed in by `start`. `initView` always fills in the order number. It fills the appeal fields
 * only when the entity is present, so a null entity leaves the rest of the layout as defined. The
 * status string decides the timeline: "1" is still processing, "2" succeeded, "3" failed, and any
 * other value, null included, is shown as timed out.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.BillAppealEntity
import kotlinx.android.synthetic.main.activity_grievance_progress.*

class GrievanceProgressActivity : ToolbarActivity() {

    companion object{
        fun start(context: Activity?, orderNo: String?, billAppeal: BillAppealEntity?) {
            val intent = Intent(context, GrievanceProgressActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            intent.putExtra("billAppeal", billAppeal)
            context?.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grievance_progress)
        initView()
    }

    private fun initView() {
        setToolbarTitle("申诉进度")

        //订单编号
        val orderNo = intent.getStringExtra("orderNo")
        val billAppeal = intent.getSerializableExtra("billAppeal") as BillAppealEntity?

        tv_order_no.text = orderNo
        if (billAppeal != null) {
            tv_submit_time.text = billAppeal.appeal_time
            tv_fee_item.text = billAppeal.bill_data
            tv_grievance_desc.text = billAppeal.bill_desc
            // Status is compared as a string, and only "1" keeps the result row hidden.
            if(billAppeal.status == "1"){
                //申诉处理中
                rl_success.visibility = View.GONE
                iv_progressing.setImageResource(R.mipmap.ic_progress_select_new_flag)
            }else{
                //申诉处理完成(2:申诉成功 3:申诉失败 其他:申诉超时)
                rl_success.visibility = View.VISIBLE
                // The result flag is selected only for success, while the processing step is
                // marked done in every finished case. For example, status "3" gets the unselected
                // flag and the failed label.
                iv_fail_flag.setImageResource(if(billAppeal.status == "2")R.mipmap.ic_progress_select_new_flag else R.mipmap.ic_progress_un_select_new_flag)
                iv_progressing.setImageResource(R.mipmap.ic_progress_select_new_flag)
                tv_handle_status.text = if(billAppeal.status == "2")"申诉成功" else if(billAppeal.status == "3") "申诉失败" else "申诉超时"
                tv_handle_time.text = billAppeal.handle_time
            }

        }

    }
}
