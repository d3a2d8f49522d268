package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ServiceMarketFunctionEntity
import com.solsarex.saas.util.NumberUtils

/**
 * @className:ServiceMarketFunctionAdapter
 * @description: 市场功能板块
 */
class ServiceMarketFunctionAdapter(data: MutableList<ServiceMarketFunctionEntity>?) : BaseQuickAdapter<ServiceMarketFunctionEntity, BaseViewHolder>(R.layout.item_service_market_function, data) {

    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: ServiceMarketFunctionEntity) {

        val iv_imgUrl: ImageView = helper.getView(R.id.iv_function_flag)
        val tv_name: TextView = helper.getView(R.id.tv_function_name)
        val tv_num: TextView = helper.getView(R.id.tv_num)
        val tv_tip: TextView = helper.getView(R.id.tv_tip)
        // Types outside "0" to "7" keep these defaults, so the label stays empty and the icon is
        // set from resource id 0.
        var imgUrl: Int = 0
        var name: String = ""
        when(item.type){
            "0"->{
                imgUrl = R.mipmap.ic_service_market_payment
                name = "市场缴费"
            }
            "1"->{
                imgUrl = R.mipmap.ic_service_entry_appointment
                name = "来货预约"
            }
            "2"->{
                imgUrl = R.mipmap.ic_service_market_load
                name = "短运装卸"
            }
            "3"->{
                imgUrl = R.mipmap.ic_service_market_lease
                name = "冷库租赁"
            }
            "4"->{
                imgUrl = R.mipmap.ic_service_market_activity
                name = "营销活动"
            }
            "5"->{
                imgUrl = R.mipmap.ic_service_market_repair
                name = "物业报修"
            }
            "6"->{
                imgUrl = R.mipmap.ic_service_source
                name = "溯源台账"
            }
            "7"->{
                imgUrl = R.mipmap.ic_service_source_data_center
                name = "经营数据"
            }
        }

        iv_imgUrl.setImageResource(imgUrl)
        tv_name.text = name
        // A positive count shows the badge and hides the tip; above 99 the badge reads 99+, so
        // "150" shows 99+ while "7" shows the count string as given.
        if (NumberUtils.toDouble(item.count)>0) {
            tv_num.visibility = View.VISIBLE
            tv_tip.visibility = View.GONE
            if(NumberUtils.toDouble(item.count)>99){
                tv_num.text = "99+"
            }else{
                tv_num.text = item.count
            }
        }else{
            // With no positive count, the tip shows only when is_show_tip equals "1"; the badge is
            // hidden either way.
            tv_num.visibility = View.GONE
            if("1" == item.is_show_tip){//是否显示tip
                tv_tip.visibility = View.VISIBLE
            }else{
                tv_tip.visibility = View.GONE
            }
        }
    }
}
