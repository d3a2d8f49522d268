/*
 * Collects a goods-arrival registration (stall, date, car number, driver name and phone, and a
 * list of products) and posts it with MarketService.ledgerSave. onCreate wires the views and loads
 * the market's stalls, preselecting the first one. Child screens send their choices back through
 * onActivityResult, which updates the stall, the car number, the whole product list, or the single
 * product at mPos. mProductList is shared with the adapter, so every change to it is followed by
 * notifyDataSetChanged. tv_confirm checks the stall and products, then save maps the entities into
 * request params and closes the screen on success.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceEnterProductAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SourceEnterParams
import com.solsarex.saas.entity.SourceEnterProductParams
import com.solsarex.saas.entity.SourceEnterProductTicketParams
import com.solsarex.saas.entity.SourceMarketSelectEntity
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.event.ImageUpdateEvent
import com.solsarex.saas.module.entry_appointment.CarNumberInputActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import kotlinx.android.synthetic.main.activity_source_enter.*
import kotlin.TypeCastException

/**
 * 来货登记
 */
class SourceEnterActivity : ToolbarActivity() {

    companion object {
        /**
         * The id travels as the "zsy_market_id" extra, which onCreate reads back; a null id is
         * passed through as is.
         */
        fun start(activity: Activity, zsy_market_id: String?) {
            val intent = Intent(activity, SourceEnterActivity::class.java)
            intent.putExtra("zsy_market_id", zsy_market_id)
            activity.startActivity(intent)
        }
    }

    /**
     * Index of the product row last tapped; the request-code-136 branch writes the returned
     * product into this slot, so it is set before the edit screen opens.
     */
    private var mPos = 0
    private var zsy_market_id: String? = null
    private var stall_id: String? = null
    private var mProductList = arrayListOf<SourceProductEntity>()

    /**
     * The adapter holds this same list instance, so in-place edits followed by
     * notifyDataSetChanged refresh the rows.
     */
    private var mProductAdapter = SourceEnterProductAdapter(this, mProductList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_enter)
        setToolbarTitle("来货登记")
        zsy_market_id = intent.getStringExtra("zsy_market_id")
        // Colours the "*" in the stall and goods labels red; these are the two fields tv_confirm
        // refuses to submit without.
        SpanUtil.setTextColorSpan(tv_stall_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_goods_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        // 设置最大长度/过滤表情
        et_driver.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30), EmojiInputFilter())
        et_driver_tel.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20), EmojiInputFilter())
        ll_stall.setOnClickListener {
            // Passes the market id, the current stall_id and a true flag.
            SourceMarketSelectActivity.start(
                activity,
                zsy_market_id, stall_id, true
            )
        }

        // Starts at today's date as formatted by TimeUtil.convertTime; save turns this text back
        // with convertTime2, so the two formats must match.
        tv_date.text = TimeUtil.convertTime(TimeUtil.getDate())
        ll_date.setOnClickListener {
            // Only the first three of the six flags are true, matching the date-only pattern
            // yyyy/MM/dd; the dialog opens at the date currently shown.
            val chooseTimeUtil = DateSelectUtils2(this, arrayOf(true, true, true, false, false, false).toBooleanArray(), "yyyy/MM/dd")
            chooseTimeUtil.showDateDialog(tv_date.text.toString(), object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    tv_date.text = date
                }
            })
        }
        // 进入车牌号键盘
        ll_car_number.setOnClickListener {
            // Hands over the current plate text so the input screen starts from it.
            CarNumberInputActivity.start(this, tv_car_num.text.toString())
        }

        rv_product.layoutManager = LinearLayoutManager(this)
        rv_product.adapter = mProductAdapter
        // Without registering img_delete, the child-click listener below would not fire for that
        // view.
        mProductAdapter.addChildClickViewIds(R.id.img_delete)
        mProductAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.img_delete -> {
                    // Removes the tapped row; for example, deleting position 1 of 3 rows leaves 2
                    // rows.
                    mProductList.removeAt(position)
                    mProductAdapter.notifyDataSetChanged()
                }
            }
        }
        mProductAdapter.setOnItemClickListener { _, _, position ->
            mPos = position
            // The tapped entity is sent for editing, and the returned copy lands back at mPos.
            ProductSourceInputActivity.start(this@SourceEnterActivity, zsy_market_id, mProductList[position])
        }

        // 添加商品
        tv_product_add.setOnClickListener {
            // The whole current list is handed over; a "goodsList" result then replaces
            // mProductList completely.
            SourceLeaveProductListActivity.start(this@SourceEnterActivity, 0, zsy_market_id, mProductList)
        }

        // 确定提交表单
        tv_confirm.setOnClickListener {
            // Stall is checked before products, and save runs only when both checks pass.
            if (stall_id.isNullOrEmpty()) {
                ToastUtil.show("请选择档口")
                return@setOnClickListener
            }
            if (mProductList.isEmpty()) {
                ToastUtil.show("请选择商品")
                return@setOnClickListener
            }
            // Rapid repeat taps are dropped, so one burst of taps sends one ledgerSave request.
            if (!ClickUtils.isFastDoubleClick()) {
                save()
            }
        }

        // Preselects the market's first stall once the list arrives.
        getStallListData(zsy_market_id)
    }

    private fun getStallListData(marketId: String?) {
        MarketService.getMarketStallList(marketId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<SourceMarketSelectEntity>>() {
                override fun onSucceed(t: ListData<SourceMarketSelectEntity>?) {
                    // A null list leaves the stall as it is; an empty list clears it, so
                    // tv_confirm then shows the stall prompt.
                    if (t?.list != null) {
                        if (t.list!!.isNotEmpty() && t.list!!.size > 0) {
                            stall_id = t.list?.get(0)?.stall_id
                            tv_stall.text = t.list?.get(0)?.stall_name
                        } else {
                            stall_id = null
                            tv_stall.text = null
                        }
                    }
                }
            })
    }

    /**
     * 提交表单所有内容
     */
    private fun save() {
        val sourceEnterParams = SourceEnterParams()
        sourceEnterParams.zsy_market_id = zsy_market_id
        sourceEnterParams.stall_id = stall_id
        // Converts the displayed date back into the format the request uses.
        sourceEnterParams.tdate = TimeUtil.convertTime2(tv_date.text.toString())
        sourceEnterParams.car_number = tv_car_num.text.toString()
        sourceEnterParams.driver_name = et_driver.text.toString()
        sourceEnterParams.driver_tel = et_driver_tel.text.toString()

        val products = arrayListOf<SourceEnterProductParams>()
        mProductList.forEach {
            val sourceEnterProductParams = SourceEnterProductParams()
            sourceEnterProductParams.product_id = it.product_id
            sourceEnterProductParams.area_id = it.area_id
            sourceEnterProductParams.supplier_name = it.supplier_name
            sourceEnterProductParams.supplier_phone = it.supplier_phone
            sourceEnterProductParams.number = it.number
            sourceEnterProductParams.weight = it.weight
            // unit_id is sent only when TransformUtil.isFixedMultiUnit accepts is_fixed; otherwise
            // it is not assigned.
            if (TransformUtil.isFixedMultiUnit(it.is_fixed)) {
                sourceEnterProductParams.unit_id = it.unit_id
            }
            sourceEnterProductParams.price = it.price
            // Tickets are copied only when the list is non-empty; a null or empty list leaves
            // ticket_list unassigned.
            if (it.ticket_list != null && it.ticket_list!!.isNotEmpty()) {
                val ticketList = arrayListOf<SourceEnterProductTicketParams>()
                it.ticket_list!!.forEach {
                    val sourceEnterProductTicketParams = SourceEnterProductTicketParams()
                    sourceEnterProductTicketParams.isRequired = it.isRequired
                    sourceEnterProductTicketParams.ticketNo = it.ticketNo
                    // Attachments are copied the same way, field by field (url and filename), only
                    // when present.
                    if (it.attachment_urls != null && it.attachment_urls!!.isNotEmpty()) {
                        val attachmentUrls = arrayListOf<ImageUpdateEvent.Data>()
                        it.attachment_urls!!.forEach {
                            // Data is an inner class, so each copy needs its own ImageUpdateEvent
                            // outer instance.
                            val image = ImageUpdateEvent().Data()
                            image.url = it.url
                            image.filename = it.filename
                            attachmentUrls.add(image)
                        }
                        sourceEnterProductTicketParams.attachment_urls = attachmentUrls
                    }
                    ticketList.add(sourceEnterProductTicketParams)
                }
                sourceEnterProductParams.ticket_list = ticketList
            }
            products.add(sourceEnterProductParams)
        }
        sourceEnterParams.products = products
        MarketService.ledgerSave(sourceEnterParams)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    // The screen closes only on success; on failure the form stays filled in.
                    finish()
                }

                // Supplies this activity as the Context for the observer's progress dialog.
                override fun showProgressDialog(): Context {
                    return this@SourceEnterActivity
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch requires RESULT_OK, so a cancelled child screen changes nothing.
        when {
            resultCode == Activity.RESULT_OK && requestCode == 126 -> {
                // 档口
                stall_id = data?.getStringExtra("marketId")
                tv_stall.text = data?.getStringExtra("marketName")
            }
            requestCode == 144 && resultCode == Activity.RESULT_OK -> {
                // 车牌号
                data?.let {
                    // With no Intent, the plate text stays unchanged.
                    tv_car_num.text = it.getStringExtra("carNumber")
                }
            }
            resultCode == Activity.RESULT_OK && requestCode == 6 -> {
                // 登记商品
                val list = data?.getSerializableExtra("goodsList") as ArrayList<SourceProductEntity>?
                mProductList.clear()
                if (list != null) {
                    mProductList.addAll(list)
                }
                mProductAdapter.notifyDataSetChanged()
            }
            resultCode == Activity.RESULT_OK && requestCode == 136 -> {
                // 商品信息补录
                val result = data?.getSerializableExtra("product") ?: throw TypeCastException("null cannot be cast to non-null type com.solsarex.saas.entity.SourceProductEntity")
                // For example, tapping row 2 set mPos to 2, so the edited product replaces index
                // 2.
                mProductList[mPos] = result as SourceProductEntity
                mProductAdapter.notifyDataSetChanged()
            }
        }
    }
}
