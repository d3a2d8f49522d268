/*
 * Takes the stops, vehicle and goods chosen on the previous screen, prices them when the screen
 * opens and submits an order built from them. start packs everything as extras, and onCreate
 * unpacks them into fields. carCountPrice writes the time and vehicle picture into params and
 * keeps the reply in priceResult, which both the price-detail tap and saveOrder depend on. The
 * time picker writes its choice into orderTime through shared Ref holders, and goods returned
 * through onActivityResult refresh the summary. After a successful order the screen may open
 * payment or the order's detail, then closes.
 */
package com.solsarex.saas.module.car_service.carNew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CarServiceConfirmAddressInfoAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CarCountPriceParams
import com.solsarex.saas.entity.CarCountPriceResultEntity
import com.solsarex.saas.entity.CarServiceOrderParams
import com.solsarex.saas.entity.CarServiceOrderResultEntity
import com.solsarex.saas.entity.CityCarNewEntity
import com.solsarex.saas.module.car_service.CustomerDateOptionsListener
import com.solsarex.saas.module.car_service.ExpenseDetailActivity
import com.solsarex.saas.module.car_service.PayWebViewActivity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

import java.util.Calendar

import kotlin.jvm.internal.Ref

/**
 * 确认订单 of 物流叫车: shows the stops and the vehicle chosen before, lets the user set the goods,
 * the time and a remark, prices the order (carCountPrice) and submits it (saveOrder). Reached from
 * the deliver tab, a common route, copying an order and ordering again from an order's detail.
 */
class CarServiceConfirmOrderNewActivity : ToolbarActivity() {

    companion object {
        fun start(
            context: Activity?,
            params: CarCountPriceParams,
            vehicle: CityCarNewEntity?,
            goodsInfo: String?,
            maxTruckWeight: String?,
            cargoName: String?,
            packingType: String?
        ) {
            // Each extra key here must match the key onCreate reads back; params and vehicle
            // travel as Serializable and are cast back there.
            val intent = Intent(context, CarServiceConfirmOrderNewActivity::class.java)
            intent.putExtra("params", params)
            intent.putExtra("vehicle", vehicle)
            intent.putExtra("goodsInfo", goodsInfo)
            intent.putExtra("maxTruckWeight", maxTruckWeight)
            intent.putExtra("cargoName", cargoName)
            intent.putExtra("packingType", packingType)
            context?.startActivity(intent)
        }
    }

    private lateinit var params: CarCountPriceParams
    private var vehicle: CityCarNewEntity? = null
    private var goodsInfo: String? = null
    private var maxTruckWeight: String? = null
    private var cargoName: String? = null
    private var packingType: String? = null
    /**
     * Null until the first pricing succeeds; while it is null saveOrder refuses to submit and the
     * price-detail tap does nothing.
     */
    private var priceResult: CarCountPriceResultEntity? = null

    /**
     * The time picker; the CustomerDate* listeners close it.
     */
    var mPickView: OptionsPickerView<String>? = null
    /**
     * Label text shared with the picker's layout and options listeners, which read and write its
     * element.
     */
    private val selectText = Ref.ObjectRef<String?>()

    /**
     * "0" orders for now, otherwise "yyyy-MM-dd HH:mm" as CustomerDateOptionsListener writes it.
     */
    private val orderTime = Ref.ObjectRef<String?>().also { it.element = "0" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_service_confirm_order_new)
        setToolbarTitle("确认订单")
        // The params extra is required: casting a missing extra to this non-null type throws,
        // whereas vehicle may be absent.
        params = intent.getSerializableExtra("params") as CarCountPriceParams
        vehicle = intent.getSerializableExtra("vehicle") as CityCarNewEntity?
        goodsInfo = intent.getStringExtra("goodsInfo")
        maxTruckWeight = intent.getStringExtra("maxTruckWeight")
        cargoName = intent.getStringExtra("cargoName")
        packingType = intent.getStringExtra("packingType")
        // A time already set in params replaces the default "0", so the screen opens on that time
        // instead of now.
        if (!params.order_time.isNullOrEmpty()) {
            orderTime.element = params.order_time
        }

        findViewById<RecyclerView>(R.id.rcy_address).run {
            layoutManager = LinearLayoutManager(this@CarServiceConfirmOrderNewActivity)
            // Null stops show as an empty list.
            adapter = CarServiceConfirmAddressInfoAdapter(params.addr_info ?: ArrayList())
        }
        findViewById<TextView>(R.id.tv_car_name).text = vehicle?.name
        findViewById<TextView>(R.id.tv_car_load).text = vehicle?.load
        showGoodsInfo()
        findViewById<TextView>(R.id.tv_goods_info).setOnClickListener {
            FreightInfoActivity.start(this, true, maxTruckWeight, cargoName, packingType)
        }
        // "0" shows 现在用车; any other value is shown as it stands after the prefix.
        findViewById<TextView>(R.id.tv_time).text = if (orderTime.element == "0") "用车时间：现在用车" else "用车时间：${orderTime.element}"
        findViewById<LinearLayout>(R.id.ll_time).setOnClickListener { showCustomerDateDialog() }
        findViewById<TextView>(R.id.tv_price_detail).setOnClickListener {
            // The fee breakdown opens only after pricing has returned; before that the tap is
            // ignored.
            priceResult?.let { ExpenseDetailActivity.start(this, 0, it, provider()) }
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { saveOrder() }
        // Pricing starts as soon as the screen opens, using the time read above.
        carCountPrice()
    }

    private fun showGoodsInfo() {
        // Example: cargoName "家具", packingType "纸箱" and maxTruckWeight "2" give "家具/纸箱/2吨"; null
        // or empty parts are dropped, and an empty weight gets no 吨 suffix.
        val parts = listOfNotNull(cargoName, packingType, maxTruckWeight?.takeIf { it.isNotEmpty() }?.let { "${it}吨" }).filter { it.isNotEmpty() }
        // When every part is empty, goodsInfo keeps the text it already had (from the intent or an
        // earlier call) instead of being cleared.
        if (parts.isNotEmpty()) {
            goodsInfo = parts.joinToString("/")
        }
        findViewById<TextView>(R.id.tv_goods_info).text = if (goodsInfo.isNullOrEmpty()) "填写货物信息" else goodsInfo
    }

    private fun showCustomerDateDialog() {
        // Builds the picker's three cascading columns, days, then hours per day, then minutes per
        // hour, kept index-aligned with each other.
        val days = arrayListOf("今天", "明天", "后天")
        val hours = ArrayList<ArrayList<String>>()
        val minutes = ArrayList<ArrayList<ArrayList<String>>>()
        val minuteList = arrayListOf("0分", "10分", "20分", "30分", "40分", "50分")
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        days.forEachIndexed { index, _ ->
            val dayHours = ArrayList<String>()
            val dayMinutes = ArrayList<ArrayList<String>>()
            if (index == 0) {
                // Today starts with "now" (the first day and first hour mean an immediate order),
                // then the hours still to come.
                dayHours.add("现在")
                dayMinutes.add(arrayListOf("--"))
                // Today offers only the hours after the current one: at 21:40 this adds 22点 and
                // 23点, and at 23:xx the range is empty so only 现在 remains.
                for (h in currentHour + 1..23) {
                    dayHours.add("${h}点")
                    // Every hour shares this one minuteList instance, in ten-minute steps.
                    dayMinutes.add(minuteList)
                }
            } else {
                for (h in 0..23) {
                    dayHours.add("${h}点")
                    dayMinutes.add(minuteList)
                }
            }
            hours.add(dayHours)
            minutes.add(dayMinutes)
        }
        // Opening the picker resets the choice to now; the options listener overwrites orderTime
        // as the wheels move.
        selectText.element = "用车时间：现在用车"
        orderTime.element = "0"
        mPickView = OptionsPickerBuilder(this, CustomerDateSelectListener)
            .setLayoutRes(R.layout.dialog_car_service_time_select, CustomerDateLayoutListener(this, selectText))
            .setOptionsSelectChangeListener(CustomerDateOptionsListener(selectText, orderTime, hours, minutes))
            .build<String>()
        // The casts give setPicker the read-only list types it takes; the contents are the lists
        // built above.
        mPickView?.setPicker(days, hours as List<List<String>>, minutes as List<List<List<String>>>)
        mPickView?.show()
    }

    /**
     * Prices the order with the current time and the chosen vehicle (by its picture, as the callers hand it); the amount
     * and the fee list come back.
     */
    fun carCountPrice() {
        // saveOrder submits params.order_time, so the time sent with the order is the one written
        // here by the last pricing call.
        params.order_time = orderTime.element ?: "0"
        params.order_vehicle_img = vehicle?.img
        // The reply is unwrapped by ResponseTransformer, and the subscription is disposed when the
        // activity is destroyed, so no callback reaches a closed screen.
        CarService.carCountPrice(params)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CarCountPriceResultEntity>() {
                override fun showProgressDialog(): Context = this@CarServiceConfirmOrderNewActivity

                override fun onSucceed(t: CarCountPriceResultEntity?) {
                    priceResult = t
                    // A top-level need_pay_price wins; otherwise the price of the vehicle's
                    // platform block is used, and "--" is shown when neither is present.
                    val price = t?.need_pay_price ?: platformPrice(t)?.need_pay_price
                    findViewById<TextView>(R.id.tv_price).text = if (price.isNullOrEmpty()) "--" else "¥$price"
                }
            })
    }

    /**
     * The platform that carries the chosen vehicle (ExpenseDetailActivity's serviceProvider): 1 Huolala unless only
     * YMM (2) does.
     */
    private fun provider() = if (vehicle?.is_ymm_vehicle == "1" && vehicle?.is_hll_vehicle != "1") 2 else 1

    /**
     * The price of the platform that carries the chosen vehicle.
     */
    private fun platformPrice(t: CarCountPriceResultEntity?) = if (provider() == 2) t?.ymm_data else t?.hll_data

    private fun saveOrder() {
        // Submitting needs a finished quote; if pricing failed, priceResult stays null and every
        // tap only shows this toast.
        if (priceResult == null) {
            ToastUtil.show("价格计算中，请稍后")
            return
        }
        // Copies the priced request field by field and adds the order-only fields: vehicle id,
        // quote id, goods and remark.
        val order = CarServiceOrderParams()
        order.city_id = params.city_id
        order.city_name = params.city_name
        order.addr_info = params.addr_info
        order.vehicle_std = params.vehicle_std
        order.order_vehicle_id = vehicle?.id
        order.coupon_id = params.coupon_id
        order.is_use_coupon = params.is_use_coupon
        order.invoice_type = params.invoice_type
        order.tran_type = params.tran_type
        order.order_time = params.order_time
        // The quote id comes from the block that provider() picks: with is_ymm_vehicle "1" and
        // is_hll_vehicle "0" it reads ymm_data, while with both "1" or no vehicle it reads
        // hll_data.
        order.price_calculate_id = platformPrice(priceResult)?.price_calculate_id
        order.goods_info = goodsInfo
        order.max_truck_weight = maxTruckWeight
        order.cargo_name = cargoName
        order.packing_type = packingType
        // The remark is read from the field at the moment of submitting.
        order.remark = findViewById<EditText>(R.id.et_remark).text.toString()
        CarService.saveOrder(order)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CarServiceOrderResultEntity>() {
                override fun showProgressDialog(): Context = this@CarServiceConfirmOrderNewActivity

                override fun onSucceed(t: CarServiceOrderResultEntity?) {
                    ToastUtil.show("下单成功")
                    // A payment page comes first when the platform asks for payment up front.
                    if (!t?.cashier_url.isNullOrEmpty()) {
                        val intent = Intent(this@CarServiceConfirmOrderNewActivity, PayWebViewActivity::class.java)
                        intent.putExtra("URL", t?.cashier_url)
                        intent.putExtra("TITLE", "订单支付")
                        startActivity(intent)
                    } else if (!t?.id.isNullOrEmpty()) {
                        // Without a payment link, the order's detail opens when the reply carries
                        // an id; with neither, the screen just closes.
                        CarServiceOrderDetailNewActivity.start(this@CarServiceConfirmOrderNewActivity as Context, t?.id)
                    }
                    // RESULT_OK is set on every successful order before closing, so a caller
                    // waiting for a result learns that an order was placed.
                    setResult(RESULT_OK)
                    finish()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FreightInfoActivity in confirm mode hands back the goods only.
        if (requestCode == 163 && resultCode == RESULT_OK && data != null && data.hasExtra("freightModelName")) {
            // All three goods fields are replaced, with null for any absent extra, and the summary
            // is rebuilt; the price is not recalculated here.
            cargoName = data.getStringExtra("freightModelName")
            packingType = data.getStringExtra("packingTypeName")
            maxTruckWeight = data.getStringExtra("weightRecommend")
            showGoodsInfo()
        }
    }
}
