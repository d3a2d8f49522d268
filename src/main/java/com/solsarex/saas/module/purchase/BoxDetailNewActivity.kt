/*
 * Shows a titled list of plastic box rows taken from an intent extra, with per-row amounts and a
 * total count and amount. start stores the list under "object", initView reads it back, binds it
 * to the nested adapter and sums it the same way as the older box detail screen. Rows with a
 * positive count are shown as issued boxes; all other rows show their reCount and carry a return
 * icon.
 */
package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.entity.PlasticBoxDetailEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

import java.util.ArrayList
import java.util.List

import kotlinx.android.synthetic.main.activity_box_detail_new_2.*

class BoxDetailNewActivity : BaseActivity() {

    override fun getLayoutResource(): Int =
        R.layout.activity_box_detail_new_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initView() {
        toolbar_back.text=""
        toolbar_title.text = "胶筐明细"
        val plasticBoxList = intent.getSerializableExtra("object") as ArrayList<PlasticBoxDetailEntity>?

        rcy_box_detail.layoutManager = LinearLayoutManager(this)
        // This BoxDetailAdapter is the nested class below. A null list is passed straight to its
        // nullable constructor parameter.
        val adapter = BoxDetailAdapter(plasticBoxList)
        rcy_box_detail.adapter = adapter

        var totalBoxCount = 0.0
        var totalBoxAmount = 0.0
        if (plasticBoxList != null) {
            // Per row, the count total grows by sub(count, reCount), and the amount total grows by
            // that difference multiplied by deposit.
            for (entity in plasticBoxList) {
                totalBoxCount += NumberUtil.sub(NumberUtil.toInt(entity.count), NumberUtil.toInt(entity.reCount))
                totalBoxAmount += NumberUtil.mul(NumberUtil.sub(NumberUtil.toString(entity.count), NumberUtil.toString(entity.reCount)).toDouble(), NumberUtil.toString(entity.deposit))
            }
        }

        // The count total is shown with the 个 unit suffix.
        tv_total_box_count.text = "${NumberUtils.toStringDecimal(totalBoxCount)}个"
        // The amount is money-formatted with 元 appended. SpanUtil receives "元" as the tag and 14f
        // as a text size for that tag.
        SpanUtil.setTextSizeSpanContainTag(this,tv_total_box_amount,"${NumberUtils.toStringDecimal(totalBoxAmount).formatMoneyText(false, isBold = false)}元","元",14f)
    }

    // The adapter binds one PlasticBoxDetailEntity per row.
    class BoxDetailAdapter(plasticBoxList: MutableList<PlasticBoxDetailEntity>?)
        :  BaseQuickAdapter<PlasticBoxDetailEntity,BaseViewHolder>(R.layout.item_box_detail_new,plasticBoxList){
        override fun convert(helper: BaseViewHolder, item: PlasticBoxDetailEntity) {
            // The index is 1-based: the first row shows "1.". It is read from layoutPosition, so
            // it follows the row's place in the list.
            helper.setText(R.id.tv_index,(helper.layoutPosition+1).toString()+".")
                .setText(R.id.tv_box_name,item.name)
                .setText(R.id.tv_box_price,NumberUtils.toStringDecimal(item.deposit))
                .setText(R.id.tv_box_count,if (NumberUtils.toDouble(item.count)>0) item.count else item.reCount)
                .setText(R.id.tv_box_amount,
                    NumberUtil.toStringDecimal(NumberUtil.mul(if (NumberUtils.toDouble(item.count)>0) item.count else item.reCount,NumberUtil.toString(item.deposit))).formatMoneyText(false, isBold = false))
            // Both branches set the drawable explicitly because view holders are recycled. Without
            // the reset, a return row's icon would stay on an issued row that reuses its view.
            val textView = helper.getView<TextView>(R.id.tv_box_name)
            if (NumberUtils.toDouble(item.count)>0){
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }else{
                // The return icon sits to the right of the name, only on rows whose count is not
                // above zero.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_box_return, 0)
            }
        }
    }

    companion object {

        fun start(context: Activity, plasticBoxList: ArrayList<PlasticBoxDetailEntity>) {
            val intent = Intent(context, BoxDetailNewActivity::class.java)
            intent.putExtra("object", plasticBoxList)
            context.startActivity(intent)
        }
    }
}
