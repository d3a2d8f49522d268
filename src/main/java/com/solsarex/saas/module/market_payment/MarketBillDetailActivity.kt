/*
 * Shows a single market bill. It reads marketId, billNo and costType from the launching intent,
 * fetches the bill through MarketService and fills the layout with it. onCreate must call initView
 * before getBillDetail, because the request reads the marketId and costType fields that initView
 * sets. The loaded entity is kept in detailEntity, so the pay button builds its payment item from
 * the last successful load. The rows for serial numbers, fee details and other info are rebuilt
 * from scratch on each load, and an OK result for request code 116 triggers a reload.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.MarketBillDetailEntity
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.entry_appointment.EntryAppointmentDetailActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import kotlinx.android.synthetic.main.activity_market_bill_detail.*

class MarketBillDetailActivity : ToolbarActivity() {
    var marketId: String? = null
    private var costType: String? = null
    // Set only by updateView, so it stays null until the first successful load. A pay tap before
    // then passes null name, amount and bill fields onward.
    private var detailEntity: MarketBillDetailEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_bill_detail)
        initView()
        getBillDetail()
    }

    private fun initView() {
        setToolbarTitle("账单详情")
        // billNo is not kept in a field; getBillDetail and the payment-record button each read it
        // from the intent again.
        marketId = intent.getStringExtra("marketId")
        costType = intent.getStringExtra("costType")
        tv_original_bill.run {
            setOnClickListener {
            }
        }
        tv_payment_record.setOnClickListener {
            PaymentRecordActivity.start(
                this,
                marketId,
                intent.getStringExtra("billNo")
            )
        }
        tv_pay.setOnClickListener {
            // Builds a one-element list for this bill. costType comes from the intent, not from
            // the loaded entity.
            val list = ArrayList<MarketPaymentEntity>()
            val entity = MarketPaymentEntity()
            entity.costTypeName = detailEntity?.costTypeName
            entity.amount = detailEntity?.amount
            entity.associatedUnit = detailEntity?.associatedUnit
            entity.billDate = detailEntity?.billDate
            entity.billNo = detailEntity?.billNo
            entity.costType = costType
            list.add(entity)
            ConfirmPaymentActivity.start(this, true, marketId, detailEntity?.amount, list)
        }
    }

    private fun getBillDetail() {
        MarketService.getBillDetail(marketId, intent.getStringExtra("billNo"), costType)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MarketBillDetailEntity>() {
                override fun onSucceed(t: MarketBillDetailEntity?) {
                    // A null body is ignored, so the previous contents and detailEntity stay as
                    // they were.
                    if (t != null) updateView(t)
                }

                override fun showProgressDialog(): Context = this@MarketBillDetailActivity
            })
    }

    private fun updateView(detail: MarketBillDetailEntity?) {
        if (detail == null) return
        detailEntity = detail
        tv_market.text = detail.name
        tv_amount.text = detail.amount.formatMoneyText()
        tv_status.text = detail.stateName
        // State "2" alone shows the pay type, pay time and serial number rows; any other state
        // hides all three.
        ll_pay_type.visibility = if (detail.state == "2") View.VISIBLE else View.GONE
        ll_pay_time.visibility = if (detail.state == "2") View.VISIBLE else View.GONE
        view_serial_number.visibility = if (detail.state == "2") View.VISIBLE else View.GONE
        // The status text turns red only for state "0"; every other state uses the dark text
        // colour.
        tv_status.setTextColor(
            ContextCompat.getColor(
                this,
                if (detail.state == "0") R.color.color_F40C0C else R.color.color_111928
            )
        )
        tv_pay_type.text = detail.payTypeName
        tv_bill_type.text = detail.costTypeName
        tv_create_time.text = detail.createTime
        tv_pay_time.text = detail.payTime
        tv_bill_no.text = detail.billNo
        // The container is cleared before rows are added, so a reload after payment replaces the
        // serial numbers instead of appending duplicates.
        ll_serial_number.removeAllViews()
        // The discount label appears only when the parsed discount is above zero. Zero or a
        // negative value hides it.
        if (NumberUtil.toDouble(detail.discountAmount) > 0) {
            tv_discount_amount.visibility = View.VISIBLE
            tv_discount_amount.text =
                "已优惠¥${NumberUtil.toStringDecimal(detail.discountAmount)}"
        } else {
            tv_discount_amount.visibility = View.GONE
        }
        // Adds one full-width text row per pay number. A null list adds none, so the container
        // stays empty.
        detail.payNo?.forEach {
            val view9 = TextView(this)
            view9.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view9.gravity = Gravity.CENTER_VERTICAL
            view9.setTextColor(resources.getColor(R.color.color_2f))
            view9.textSize = 14f
            view9.text = it
            ll_serial_number.addView(view9)
        }
        //收费明细
        rl_fee_detail.visibility =
            if ((costType == "3" || costType == "7" || costType == "8") && !detail.chargeDetails.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The fee card is visible only for cost types "3", "7" or "8" with at least one charge.
        // For other types the rows below are still built, but they sit inside the hidden card.
        ll_fee_detail.removeAllViews()
        detail.chargeDetails?.forEach {
            // Each charge becomes a horizontal row. The name view has zero width and weight 1, so
            // it takes the free space and pushes the amount view to the right edge.
            val layout4 = LinearLayout(this)
            layout4.orientation = LinearLayout.HORIZONTAL
            layout4.setPadding(0, SizeUtils.dp2px(10f), 0, 0)
            val view9 = TextView(this)
            view9.layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                }
            view9.text = it.costName
            view9.textSize = 14f
            view9.setTextColor(ContextCompat.getColor(this, R.color.color_88))
            layout4.addView(view9)
            val tv3 = TextView(this)
            tv3.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tv3.text = "¥" + it.payableAmount
            tv3.textSize = 14f
            tv3.setTextColor(ContextCompat.getColor(this, R.color.color_111928))
            layout4.addView(tv3)
            ll_fee_detail.addView(layout4)
        }
        //关联单位
        tv_related_unit.text = detail.associatedUnit
        // Together with the next line this gives: state "0" shows only the pay bar, state "2"
        // shows only the payment record, and any other state shows both.
        tv_payment_record.visibility = if (detail.state != "0") View.VISIBLE else View.GONE
        ll_pay.visibility = if (detail.state != "2") View.VISIBLE else View.GONE
        rl_other_info.visibility =
            if (detail.otherInfos.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Cleared before rebuilding, for the same reason as the serial-number container above.
        ll_other_info.removeAllViews()
        detail.otherInfos?.forEach {
            val view12 = TextView(this)
            view12.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view12.gravity = Gravity.CENTER_VERTICAL
            view12.setTextColor(resources.getColor(R.color.color_6b7280))
            view12.textSize = 14f
            val color = Color.parseColor("#1A89FF")
            // The span runs from the first match of orderNo to the end of content. For example,
            // content "Order AB12 ok" with orderNo "AB12" gives index 6, so "AB12 ok" is coloured.
            // An index of 0 or -1 leaves the text uncoloured.
            val style = SpannableString(it.content).apply {
                if (!it.content.isNullOrEmpty() && !it.orderNo.isNullOrEmpty()) {
                    val startIndex = it.content!!.indexOf(it.orderNo!!)
                    if (startIndex > 0) {
                        setSpan(
                            ForegroundColorSpan(color),
                            startIndex,
                            it.content!!.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            view12.setText(style)
            // Rows become clickable only when the cost type name equals this exact literal. A tap
            // opens the entry appointment detail for the row's correlationId and does nothing if
            // that id is null.
            if (detail.costTypeName == "进场缴费") {
                view12.setOnClickListener { _ ->
                    it.correlationId?.let { id ->
                        EntryAppointmentDetailActivity.start(
                            this@MarketBillDetailActivity,
                            id,
                            marketId
                        )
                    }
                }
            }
            ll_other_info.addView(view12)
        }

    }


    companion object {
        /**
         * A null context launches nothing. The three extras are the keys that initView and
         * getBillDetail read back.
         */
        fun start(context: Context?, marketId: String?, billNo: String?, costType: String?) {
            context?.startActivity(Intent(context, MarketBillDetailActivity::class.java).apply {
                putExtra("marketId", marketId)
                putExtra("billNo", billNo)
                putExtra("costType", costType)
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result that is not OK, leaves the shown bill unchanged.
        if (requestCode == 116 && resultCode == Activity.RESULT_OK) {
            getBillDetail()
        }
    }
}
