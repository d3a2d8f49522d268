/*
 * Shows the detail of one sales-income log entry. onCreate registers with EventBus and asks
 * LogController to load the entry for the "intent_id" extra. The loaded data arrives as a
 * LogSellDetailEvent on the main thread and fills the text rows. Each linked order becomes a
 * tappable line that opens a sales detail screen. If that screen returns result 1, this activity
 * also returns 1 and closes.
 */
package com.solsarex.saas.module.log.account

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.controller.LogController
import com.solsarex.saas.event.LogSellDetailEvent
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.view.tableitem.TextItem
import de.greenrobot.event.EventBus

class LogSellDetailActivity : BaseActivity() {
    private val logController: LogController by lazy { LogController(this) }

    override fun getLayoutResource(): Int = R.layout.activity_log_sell_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen before the load request so the event posted for it can be
        // received. The isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initView()
        logController.getLogSellDetail(intent.getStringExtra("intent_id"))
    }

    private fun initView() {
        setTitle("销售收入明细")
    }

    /**
     * EventBus delivers this by the onEventMainThread name on the main thread, so views can be
     * changed directly. A null payload leaves the screen untouched.
     */
    fun onEventMainThread(data: LogSellDetailEvent) {
        val entity = data.data
        entity?.let {
            findViewById<TextItem>(R.id.ti_revenue_type).content = it.payment_type_name
            findViewById<TextItem>(R.id.ti_revenue_amount).content = NumberUtil.toStringDecimal(it.amount)
            findViewById<TextItem>(R.id.ti_deal_user_type).content = it.deal_user_type
            findViewById<TextItem>(R.id.ti_deal_user).content = it.deal_user_name
            findViewById<TextItem>(R.id.ti_date).content = it.tdate

            // The order section is hidden when there are no orders. The container is emptied first
            // so that a repeated event does not duplicate the lines.
            findViewById<LinearLayout>(R.id.ll_order).visibility = if (it.order_list.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_orders).removeAllViews()
            entity.order_list?.forEach { item ->
                val tv = TextView(this)
                tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48f))
                tv.gravity = Gravity.CENTER_VERTICAL
                tv.setTextColor(ContextCompat.getColor(this, R.color.color_1A89FF))
                tv.textSize = 14f
                // Setting flags replaces all paint flags, including anti-aliasing, which is why
                // the next line turns it back on.
                tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                tv.paint.isAntiAlias = true
                tv.text = item.order_no
                findViewById<LinearLayout>(R.id.ll_orders).addView(tv)
                tv.setOnClickListener {
                    // Orders without a sell_id are shown but do nothing when tapped.
                    if (item.sell_id.isNullOrEmpty()) return@setOnClickListener
                    val intent = Intent()
                    // The saved "sp_version_type" setting, read with a default of 1, chooses the
                    // screen. A value of 5 opens SalesDetailBasicActivity and any other value
                    // opens SalesDetailActivity.
                    if (5 == SpUtils.getInt("sp_version_type", 1)) {
                        intent.setClass(this, SalesDetailBasicActivity::class.java)
                    } else {
                        intent.setClass(this, SalesDetailActivity::class.java)
                    }
                    intent.putExtra("ID", item.sell_id)
                    startActivityForResult(intent, 16)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != 1) return

        // A result of 1 from the sales detail screen is passed up as result 1. This lets whoever
        // started this activity, such as a caller of start, see that something changed.
        if (requestCode == 16) {
            setResult(1)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in onCreate, so a destroyed activity no longer receives
        // detail events.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun start(context: Activity, id: String?) {
            val intent = Intent(context, LogSellDetailActivity::class.java)
            intent.putExtra("intent_id", id)
            context.startActivityForResult(intent, 16)
        }
    }
}
