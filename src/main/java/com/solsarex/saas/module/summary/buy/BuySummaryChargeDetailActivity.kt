/*
 * Shows a list of charge entries passed in through an Intent, with a total row added at the top,
 * in a horizontally scrollable table. start packs a type flag and the list into extras. onCreate
 * inflates the layout and then runs initView, which reads those extras, prepends the total row,
 * binds the adapter and wires the scroll hint. It then runs initListTitle, which builds the column
 * header cells in code.
 */
package com.solsarex.saas.module.summary.buy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.solsarex.saas.R
import com.solsarex.saas.adapter.BuySummaryChargeDetailAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.ObservableHorizontalScrollView

import kotlinx.android.synthetic.main.activity_buy_summary_charge_detail.*

class BuySummaryChargeDetailActivity : ToolbarActivity() {

    companion object {
        /**
         * The list is passed as a Serializable extra. With a null context nothing is started, and
         * with a null list the activity opens with no rows.
         */
        fun start(context: Context?, mType: Int, chargeList: ArrayList<AgentChargeFeeEntity>?) {
            val intent = Intent(context, BuySummaryChargeDetailActivity::class.java)
            intent.putExtra("mType", mType)
            intent.putExtra("chargeList", chargeList)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_summary_charge_detail)
        // Both init calls must come after setContentView, because the synthetic view references
        // such as rcy_charge resolve against the inflated layout.
        initView()
        initListTitle()
    }

    private fun initView() {
        // A missing mType extra defaults to 0 and so gets the first title. Any non-zero value gets
        // the second one.
        setToolbarTitle(if (intent.getIntExtra("mType", 0) == 0) "采购费用明细" else "采购垫付费用明细")
        val chargeList: ArrayList<AgentChargeFeeEntity>? = intent.getSerializableExtra("chargeList") as ArrayList<AgentChargeFeeEntity>?
        // The first row shows the total amount of all charges
        val total: AgentChargeFeeEntity = AgentChargeFeeEntity()
        chargeList?.sumOf { NumberUtils.toDouble(it.amount) }.let {
            total.amount = NumberUtils.toStringDecimal(it)
        }
        // This makes the total the adapter's first item, so a list of n charges yields n+1 rows.
        // The total row has only amount set.
        chargeList?.add(0, total)

        // A null list becomes an empty one, so the adapter never receives null.
        val adapter = BuySummaryChargeDetailAdapter(chargeList ?: ArrayList())
        rcy_charge.layoutManager = LinearLayoutManager(this)
        rcy_charge.adapter = adapter
        hsv_charge.setScrollListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                view: ObservableHorizontalScrollView,
                scrollX: Int,
                scrollY: Int,
                oldX: Int,
                oldY: Int
            ) {
                // The hint is visible only while the table sits at its leftmost position. Any
                // horizontal scroll hides it, and scrolling back to 0 shows it again.
                tv_see_more.visibility = if (scrollX == 0) View.VISIBLE else View.GONE
            }
        })
        // Any non-null list already holds the total row, so the hint is hidden only when the list
        // extra was null, even if it had zero charges.
        tv_see_more.visibility = if (adapter.data.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun initListTitle() {
        // The dp values are converted to pixels. Three columns are 90dp wide and the notes column
        // is 160dp.
        val cellPaddingStart = DensityUtil.dip2px(this, 6f)
        val cellPaddingEnd = DensityUtil.dip2px(this, 6f)
        val noteWidth = DensityUtil.dip2px(this, 160f)
        val generalWidth = DensityUtil.dip2px(this, 90f)
        // Clearing first keeps a repeated call from stacking duplicate header cells.
        ll_charge_list_title.removeAllViews()
        ll_charge_list_title.addView(
            TextView(this).apply {
                text = "日期"
                textSize = 13f
                setTextColor(ContextCompat.getColor(this@BuySummaryChargeDetailActivity, R.color.color_9CA3AF))
                gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                setPadding(0, 0, 0, 0)
            },
            LinearLayout.LayoutParams(generalWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        )
        ll_charge_list_title.addView(
            TextView(this).apply {
                text = "支出类别"
                textSize = 13f
                setTextColor(ContextCompat.getColor(this@BuySummaryChargeDetailActivity, R.color.color_9CA3AF))
                gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                setPadding(cellPaddingStart, 0, cellPaddingEnd, 0)
            },
            LinearLayout.LayoutParams(generalWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        )
        ll_charge_list_title.addView(
            TextView(this).apply {
                text = "金额(元)"
                textSize = 13f
                setTextColor(ContextCompat.getColor(this@BuySummaryChargeDetailActivity, R.color.color_9CA3AF))
                // Only the amount header is right-aligned.
                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                setPadding(cellPaddingStart, 0, cellPaddingEnd, 0)
            },
            LinearLayout.LayoutParams(generalWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        )
        ll_charge_list_title.addView(
            TextView(this).apply {
                text = "备注"
                textSize = 13f
                setTextColor(ContextCompat.getColor(this@BuySummaryChargeDetailActivity, R.color.color_9CA3AF))
                gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                // The last column uses a larger 12dp end padding instead of cellPaddingEnd.
                setPadding(cellPaddingStart, 0, DensityUtil.dip2px(this@BuySummaryChargeDetailActivity, 12f), 0)
            },
            LinearLayout.LayoutParams(noteWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        )
    }
}
