/*
 * Shows a list of plastic box rows passed in through an intent extra and sums them into a total
 * box count and a total deposit amount. start puts the list under the key "object" and initView
 * reads it back under that same key, so the two must stay in step. The adapter and both totals are
 * built once, from that one list.
 */
package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.entity.PlasticBoxDetailEntity

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BoxDetailAdapter
import com.solsarex.saas.util.NumberUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_box_detail_new.*

class BoxDetailActivity : BaseActivity() {

    override fun getLayoutResource(): Int =
        R.layout.activity_box_detail_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initView() {
        // The cast is nullable because the extra can be absent; with no list, the adapter gets an
        // empty list and both totals stay 0.0.
        val plasticBoxList = intent.getSerializableExtra("object") as ArrayList<PlasticBoxDetailEntity>?

        rcy_box_detail.layoutManager = LinearLayoutManager(this)
        val adapter = BoxDetailAdapter(plasticBoxList ?: ArrayList())
        rcy_box_detail.adapter = adapter

        var totalBoxCount = 0.0
        var totalBoxAmount = 0.0
        if (plasticBoxList != null) {
            for (entity in plasticBoxList) {
                // Each row adds the difference of count and reCount to the count total, and that
                // difference times deposit to the amount total. For example, count "5", reCount
                // "2" and deposit "10" pass 5 and 2 to sub, and then that result and "10" to mul.
                totalBoxCount += NumberUtil.sub(NumberUtil.toInt(entity.count), NumberUtil.toInt(entity.reCount))
                totalBoxAmount += NumberUtil.mul(NumberUtil.sub(NumberUtil.toString(entity.count), NumberUtil.toString(entity.reCount)).toDouble(), NumberUtil.toString(entity.deposit))
            }
        }

        // The count total is a Double only because it is accumulated that way, so it goes through
        // the decimal formatter like the amount.
        tv_total_box_count.text = NumberUtil.toStringDecimal(totalBoxCount)
        tv_total_box_amount.text = "¥" + NumberUtil.toStringDecimal(totalBoxAmount)
    }

    companion object {

        /**
         * An ArrayList is Serializable, so the whole list travels inside the intent.
         */
        fun start(context: Activity, plasticBoxList: ArrayList<PlasticBoxDetailEntity>) {
            val intent = Intent(context, BoxDetailActivity::class.java)
            intent.putExtra("object", plasticBoxList)
            context.startActivity(intent)
        }
    }
}
