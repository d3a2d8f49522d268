/*
 * Shows one car-service order, fetched by the "ID" extra, and lets the user act on it. onInit
 * wires the click handlers and empty adapters once. onLoad fetches the detail, stores it in
 * detailEntity and redraws the status, driver, fee, tracking, address and order fields from it, so
 * every handler that reads detailEntity sees the last loaded order. Cancelling, offline payment,
 * confirming receipt and a matching activity result each call onLoad again to redraw; all of them
 * except confirming receipt also set RESULT_OK. Paying opens a web cashier, and a successful pay
 * event on EventBus closes the screen.
 */
package com.solsarex.saas.module.car_service.carNew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Util.image.ImageLoader
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CarServiceOrderAmountAdapter
import com.solsarex.saas.adapter.CarServiceOrderDetailAddressAdapter
import com.solsarex.saas.adapter.LogisticsTrackingAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.CalculatePriceInfoEntity
import com.solsarex.saas.entity.CarCountPriceParams
import com.solsarex.saas.entity.CarServiceOrderDetailEntity
import com.solsarex.saas.entity.CityCarNewEntity
import com.solsarex.saas.entity.DriverBillPayEntity
import com.solsarex.saas.entity.LatLonEntity
import com.solsarex.saas.event.CarServicePayEvent
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.module.car_service.PayWebViewActivity
import com.solsarex.saas.module.car_service.ReasonSelectActivity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.CircleImageView
import de.greenrobot.event.EventBus

/**
 * 订单详情页
 */
class CarServiceOrderDetailNewActivity : ProgressActivity() {

    /**
     * Holds the last order returned by onLoad and stays null until the first successful response.
     * Handlers that run before then fall through their safe calls: the call button does nothing
     * and cancel takes the confirmation-dialog path.
     */
    private var detailEntity: CarServiceOrderDetailEntity? = null
    /**
     * Created eagerly and never null, unlike the other adapters. onLoad fills it with addr_info,
     * and copyOrder reads its entries back as the addresses of the new order.
     */
    private var addressInfoAdapter: CarServiceOrderDetailAddressAdapter = CarServiceOrderDetailAddressAdapter(null)
    /**
     * Backs the additional-fee panel, which holds every bill whose bill_type is neither "1" nor
     * "30". It is created in onInit and refilled on each load.
     */
    private var additionalAmountAdapter: CarServiceOrderAmountAdapter? = null
    /**
     * Backs the shipping-fee panel, which holds the bills with bill_type "1" or "30". It is
     * created in onInit and refilled on each load.
     */
    private var carServiceOrderAmountAdapter: CarServiceOrderAmountAdapter? = null
    /**
     * onLoad marks only the first three tracking entries with show = true, and the more button
     * sets show on all of them before redrawing.
     */
    private var logisticsTrackingAdapter: LogisticsTrackingAdapter? = null
    /**
     * Taken from the "ID" extra and passed to every request, to sharing and to both cancel-reason
     * screens. It is null if the activity was started without that extra.
     */
    private var orderId: String? = null
    private var type: String? = null

    /**
     * Runs once per activity. Registering with EventBus here lets onEventMainThread receive pay
     * events, and onDestroy unregisters it.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        setToolbarTitle("订单详情")
        orderId = intent.getStringExtra("ID")

        // The action button acts on its current label, which onLoad sets to "再来一单" or "确认收货". Any
        // other label, such as the layout's initial text before the first load, makes the click do
        // nothing.
        findViewById<RoundTextView>(R.id.tv_operator).setOnClickListener {
            when (findViewById<RoundTextView>(R.id.tv_operator).text) {
                "再来一单" -> {
                    copyOrder()
                }
                "确认收货" -> {
                    showConfirmOrderDialog()
                }
            }
        }
        findViewById<RoundTextView>(R.id.tv_call).setOnClickListener {
            // Only null is checked here, but onLoad already hides this button when the number is
            // null or empty, so a visible button has a number.
            if (detailEntity?.driver_info?.driver_phone_no != null) {
                showVirtualPhoneCallDialog()
            }
        }
        // Shares the order by its ID with a fixed caption; this does not depend on detailEntity,
        // so it works even before a load.
        findViewById<RoundTextView>(R.id.tv_share).setOnClickListener {
            ShareUtil.shareCarServiceOrderProgram(this, "货物正在运送，点击查看", orderId)
        }
        // Cancel picks one of three routes. Type "2" orders go to ReasonYmmSelectActivity. Other
        // orders with need_to_cancel_reason "1" go to ReasonSelectActivity. All remaining orders
        // confirm in a dialog and cancel with no reason.
        findViewById<RoundTextView>(R.id.tv_cancel).setOnClickListener {
            if (detailEntity?.type == "2") {
                ReasonYmmSelectActivity.start(this@CarServiceOrderDetailNewActivity, orderId)
            } else {
                if (detailEntity?.need_to_cancel_reason == "1") {
                    ReasonSelectActivity.start(this@CarServiceOrderDetailNewActivity, orderId)
                } else {
                    showCancelDialog()
                }
            }
        }
        //物流轨迹
        findViewById<RecyclerView>(R.id.rcy_track).run {
            layoutManager = LinearLayoutManager(this@CarServiceOrderDetailNewActivity)
            logisticsTrackingAdapter = LogisticsTrackingAdapter(null)
            adapter = logisticsTrackingAdapter
        }
        // Expands all tracking rows at once and hides the button. The button comes back only when
        // onLoad runs again with more than three entries.
        findViewById<TextView>(R.id.tv_track_more).setOnClickListener {
            logisticsTrackingAdapter?.data?.forEach {
                it.show = true
            }
            logisticsTrackingAdapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_track_more).visibility = View.GONE
        }
        //收货信息
        findViewById<RecyclerView>(R.id.rcy_address).run {
            layoutManager = LinearLayoutManager(this@CarServiceOrderDetailNewActivity)
            adapter = addressInfoAdapter
        }
        findViewById<RoundTextView>(R.id.tv_add_common_route).setOnClickListener {
            showAddCommonDialog()
        }
        //追加费用
        findViewById<RelativeLayout>(R.id.rl_additional_fee).setOnClickListener {
            if (findViewById<RoundRelativeLayout>(R.id.rl_additional_fee_detail).visibility == View.VISIBLE) {
                findViewById<RoundRelativeLayout>(R.id.rl_additional_fee_detail).visibility = View.GONE
                findViewById<TextView>(R.id.tv_additional_fee).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down9, 0)
            } else {
                findViewById<RoundRelativeLayout>(R.id.rl_additional_fee_detail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_additional_fee).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up9, 0)
            }
        }
        findViewById<RecyclerView>(R.id.rcy_additional_fee).run {
            layoutManager = LinearLayoutManager(this@CarServiceOrderDetailNewActivity)
            additionalAmountAdapter = CarServiceOrderAmountAdapter(null)
            adapter = additionalAmountAdapter
        }
        // Both offline-pay buttons open the same confirmation and send the same request, which
        // carries only the order ID and no fee section.
        findViewById<RoundTextView>(R.id.tv_additional_offline_pay).setOnClickListener {
            showOfflinePayConfirmDialog()
        }
        // Passing true marks the additional-fee section. billPay turns this into bill_type "1",
        // but only for type "2" orders.
        findViewById<RoundTextView>(R.id.tv_additional_pay).setOnClickListener {
            billPay(true)
        }
        //运输费用
        findViewById<RelativeLayout>(R.id.rl_shipping_fee).setOnClickListener {
            if (findViewById<RoundRelativeLayout>(R.id.rl_shipping_fee_detail).visibility == View.VISIBLE) {
                findViewById<RoundRelativeLayout>(R.id.rl_shipping_fee_detail).visibility = View.GONE
                findViewById<TextView>(R.id.tv_shipping_fee).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down9, 0)
            } else {
                findViewById<RoundRelativeLayout>(R.id.rl_shipping_fee_detail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_shipping_fee).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up9, 0)
            }
        }
        findViewById<RecyclerView>(R.id.rcy_shipping_fee).run {
            layoutManager = LinearLayoutManager(this@CarServiceOrderDetailNewActivity)
            carServiceOrderAmountAdapter = CarServiceOrderAmountAdapter(null)
            adapter = carServiceOrderAmountAdapter
        }
        findViewById<RoundTextView>(R.id.tv_shipping_offline_pay).setOnClickListener {
            showOfflinePayConfirmDialog()
        }
        // Passing false marks the shipping section. billPay turns this into bill_type "0", but
        // only for type "2" orders.
        findViewById<RoundTextView>(R.id.tv_shipping_pay).setOnClickListener {
            billPay(false)
        }
        // Dials the fixed number in the string. setCustomServiceAttr disables this view for every
        // order type other than "2", so the click only fires for those orders.
        findViewById<RoundTextView>(R.id.tv_custom_service).setOnClickListener {
            PhoneUtil.callPhone(this@CarServiceOrderDetailNewActivity, "95006")
        }
    }

    /**
     * Fetches the order detail and redraws the whole screen from it. It runs for the first load
     * and again after cancel, offline pay, confirm receipt and a matching activity result. Each
     * call replaces detailEntity and clears every adapter before adding rows, so repeated calls
     * never duplicate rows.
     */
    override fun onLoad() {
        CarService
            .getCarServiceOrderDetail(orderId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CarServiceOrderDetailEntity>() {
                // Supplies this activity as the Context the observer asks for.
                override fun showProgressDialog(): Context {
                    return this@CarServiceOrderDetailNewActivity
                }

                // A null body leaves both the screen and detailEntity unchanged.
                override fun onSucceed(t: CarServiceOrderDetailEntity?) {
                    t?.run {
                        detailEntity = this
                        findViewById<TextView>(R.id.tv_status).text = this.order_status_text
                        findViewById<TextView>(R.id.tv_status_detail).text = this.order_status_text_desc
                        // color is the background drawable of the status line, and boolean decides
                        // whether the reorder button may appear. The when takes the first branch
                        // that matches, so status "0" with pay_status "0" is caught before the
                        // plain "0" branch.
                        val color: Int
                        val boolean: Boolean
                        when {
                            // Status "6", and status "0" with pay_status "0", share one rule: the
                            // red gradient for pay_type "1" and the orange gradient for any other
                            // pay_type, null included.
                            this.order_status == "6" -> {
                                boolean = true
                                color = if (this.pay_type == "1") { //预付
                                    R.drawable.shape_f40c0c_to_white_gradient
                                } else { //到付
                                    R.drawable.shape_ffaf1a_to_white_gradient
                                }
                            }
                            this.order_status == "0" && this.pay_status == "0" -> {
                                boolean = true
                                color = if (this.pay_type == "1") { //预付
                                    R.drawable.shape_f40c0c_to_white_gradient
                                } else { //到付
                                    R.drawable.shape_ffaf1a_to_white_gradient
                                }
                            }
                            this.order_status == "0" -> {
                                boolean = true
                                color = R.drawable.shape_ffaf1a_to_white_gradient
                            }
                            this.order_status == "1" || this.order_status == "15" -> {
                                boolean = true
                                color = R.drawable.shape_ff6000_to_white_gradient
                            }
                            this.order_status == "7" || this.order_status == "16" -> {
                                boolean = true
                                color = R.drawable.shape_0062ff_to_white_gradient
                            }
                            // "10" is the only listed status with boolean false. The else branch
                            // also gives false, with a transparent line, so every unlisted status
                            // also allows "再来一单".
                            this.order_status == "10" -> {
                                boolean = false
                                color = R.drawable.shape_0cc276_to_white_gradient
                            }
                            this.order_status == "23" -> {
                                boolean = true
                                color = R.drawable.shape_0cc276_to_white_gradient
                            }
                            this.order_status == "13" -> {
                                boolean = true
                                color = R.drawable.shape_f40c0c_to_white_gradient
                            }
                            else -> {
                                boolean = false
                                color = R.color.transparent
                            }
                        }

                        findViewById<View>(R.id.view_status_line).setBackgroundResource(color)

                        // can_confirm_arrival "1" takes priority over boolean. Otherwise, boolean
                        // true hides the button and false shows "再来一单". Example: status "10" with
                        // can_confirm_arrival "0" shows "再来一单", while status "7" with the same
                        // flag hides the button.
                        if (this.can_confirm_arrival == "1") {
                            findViewById<RoundTextView>(R.id.tv_operator).text = "确认收货"
                            findViewById<RoundTextView>(R.id.tv_operator).visibility = View.VISIBLE
                        } else {
                            if (boolean) {
                                findViewById<RoundTextView>(R.id.tv_operator).visibility = View.GONE
                            } else {
                                findViewById<RoundTextView>(R.id.tv_operator).text = "再来一单"
                                findViewById<RoundTextView>(R.id.tv_operator).visibility = View.VISIBLE
                            }
                        }

                        // The driver block shows only when the driver has a non-empty name. Plate,
                        // name and avatar are then filled, with the default avatar used as the
                        // placeholder and on load error.
                        if (t.driver_info?.name.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_driver).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_driver).visibility = View.VISIBLE
                            t.driver_info?.run {
                                findViewById<TextView>(R.id.tv_car_number).text = this.license_plate
                                findViewById<TextView>(R.id.tv_driver_name).text = this.name
                                ImageLoader.getInstance().with(this@CarServiceOrderDetailNewActivity).placeholderId(R.mipmap.ic_driver_default_avatar).errorId(R.mipmap.ic_driver_default_avatar).load(this.avatar).into(findViewById<CircleImageView>(R.id.iv_driver_img))
                            }
                        }

                        findViewById<RoundTextView>(R.id.tv_call).visibility = if (!t.driver_info?.driver_phone_no.isNullOrEmpty()) View.VISIBLE else View.GONE
                        // Share shows only for orders whose type is not "1". Among those, it is
                        // hidden for prepaid orders (pay_type "1") in status "6" or in status "0"
                        // with pay_status "0". Example: type "2", status "6", pay_type "1" gives
                        // false || false, so GONE; the same order with pay_type "2" gives true, so
                        // VISIBLE.
                        findViewById<RoundTextView>(R.id.tv_share).visibility = if (t.type != "1" && (!(t.order_status == "6" || (t.order_status == "0" && t.pay_status == "0")) || t.pay_type != "1")) View.VISIBLE else View.GONE
                        findViewById<RoundTextView>(R.id.tv_cancel).visibility = if (t.can_order_cancel == "1") View.VISIBLE else View.GONE
                        // Must run after the three buttons above are set, because the row is
                        // hidden only when call, share and cancel are all GONE.
                        findViewById<LinearLayout>(R.id.ll_operator).visibility = if (findViewById<RoundTextView>(R.id.tv_call).visibility == View.VISIBLE || findViewById<RoundTextView>(R.id.tv_share).visibility == View.VISIBLE || findViewById<RoundTextView>(R.id.tv_cancel).visibility == View.VISIBLE) View.VISIBLE else View.GONE
                        // The divider depends on both ll_driver and ll_operator, so it has to come
                        // after both of them are decided.
                        findViewById<View>(R.id.view_line).visibility = if (findViewById<LinearLayout>(R.id.ll_driver).visibility != View.GONE || findViewById<LinearLayout>(R.id.ll_operator).visibility != View.GONE) View.VISIBLE else View.GONE

                        // 费用区域处理完后继续处理下方的轨迹与订单信息
                        run fee@{
                            // The fee card shows when there is any paid or unpaid bill, or a
                            // non-zero refund total. Otherwise the card is hidden and the labelled
                            // return skips only the rest of the fee block, so the tracking and
                            // order info below are still filled.
                            if (!t.unpay_amount_list.isNullOrEmpty() || !t.pay_amount_list.isNullOrEmpty() || NumberUtils.toDouble(t.total_return_amount) != 0.0) {
                                findViewById<RoundLinearLayout>(R.id.ll_expend).visibility = View.VISIBLE
                            } else {
                                findViewById<RoundLinearLayout>(R.id.ll_expend).visibility = View.GONE
                                return@fee
                            }

                            // For type "1" with a non-zero refund, the shipping header alone shows
                            // the refunded total with a "已退款" flag. The header is disabled so it
                            // cannot expand, its arrow is removed, both pay buttons are hidden,
                            // and the return skips bill splitting.
                            if (t.type == "1" && NumberUtils.toDouble(t.total_return_amount) != 0.0) {
                                findViewById<RelativeLayout>(R.id.rl_additional_fee).visibility = View.GONE
                                findViewById<RoundRelativeLayout>(R.id.rl_additional_fee_detail).visibility = View.GONE
                                findViewById<View>(R.id.view_line_shipping_fee).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rl_shipping_fee).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.rl_shipping_fee).isEnabled = false
                                findViewById<TextView>(R.id.tv_shipping_fee).text = NumberUtils.toStringDecimal(t.total_return_amount).formatMoneyText(false, 0f, false)
                                findViewById<TextView>(R.id.tv_shipping_fee).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                findViewById<RoundTextView>(R.id.tv_shipping_offline_pay).visibility = View.GONE
                                findViewById<RoundTextView>(R.id.tv_shipping_pay).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_shipping_pay_status).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_shipping_pay_status).text = "已退款"
                                findViewById<TextView>(R.id.tv_shipping_pay_status).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_refund_flag, 0, 0, 0)
                                findViewById<RoundRelativeLayout>(R.id.rl_shipping_fee_detail).visibility = View.GONE
                                return@fee
                            }

                            // Bills with bill_type "1" or "30" go to shipping, and every other
                            // bill_type, null included, goes to additional. Paid and unpaid bills
                            // are collected separately so that unpaid rows can be appended after
                            // the paid ones.
                            val additionalFeeList = mutableListOf<CalculatePriceInfoEntity>()
                            val unpaidAdditionalFeeList = mutableListOf<CalculatePriceInfoEntity>()
                            val shippingFeeList = mutableListOf<CalculatePriceInfoEntity>()
                            val unpaidShippingFeeList = mutableListOf<CalculatePriceInfoEntity>()
                            var additionalPayAble = false
                            var shippingPayAble = false
                            t.unpay_amount_list?.forEach { entity ->
                                if (entity.bill_type == "1" || entity.bill_type == "30") {
                                    unpaidShippingFeeList.add(entity)
                                } else {
                                    unpaidAdditionalFeeList.add(entity)
                                }
                            }
                            t.pay_amount_list?.forEach { entity ->
                                if (entity.bill_type == "1" || entity.bill_type == "30") {
                                    shippingFeeList.add(entity)
                                } else {
                                    additionalFeeList.add(entity)
                                }
                            }
                            // A section is payable only if it has at least one unpaid bill and
                            // can_order_pay is "1". Paid bills alone never make it payable.
                            if (unpaidAdditionalFeeList.isNotEmpty() && t.can_order_pay == "1") {
                                additionalPayAble = true
                            }
                            if (unpaidShippingFeeList.isNotEmpty() && t.can_order_pay == "1") {
                                shippingPayAble = true
                            }
                            // From here on, each list holds the paid rows first and the unpaid
                            // rows after them; this is the order used for both the displayed rows
                            // and the summed totals.
                            additionalFeeList.addAll(unpaidAdditionalFeeList)
                            shippingFeeList.addAll(unpaidShippingFeeList)
                            // An empty additional list hides its header, its panel and the
                            // divider. The divider also shows only when the shipping list has
                            // rows, so it appears only between two visible sections.
                            if (additionalFeeList.isEmpty()) {
                                findViewById<RelativeLayout>(R.id.rl_additional_fee).visibility = View.GONE
                                findViewById<RoundRelativeLayout>(R.id.rl_additional_fee_detail).visibility = View.GONE
                                findViewById<View>(R.id.view_line_shipping_fee).visibility = View.GONE
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_additional_fee).visibility = View.VISIBLE
                                if (shippingFeeList.isEmpty()) {
                                    findViewById<View>(R.id.view_line_shipping_fee).visibility = View.GONE
                                } else {
                                    findViewById<View>(R.id.view_line_shipping_fee).visibility = View.VISIBLE
                                }
                                var money: Double = 0.0
                                additionalFeeList.forEach {
                                    money += NumberUtils.toDouble(it.amount)
                                }
                                findViewById<TextView>(R.id.tv_additional_fee).text = NumberUtils.toStringDecimal(money).formatMoneyText(false, 0f, false)

                                // When the section is not payable, the status label comes from the
                                // order-level pay_status, not from each bill. "1" or "2" shows
                                // "已付款", "3" shows "已退款", "4" shows "未付款", and any other value
                                // hides the label.
                                if (additionalPayAble) {
                                    findViewById<RoundTextView>(R.id.tv_additional_pay).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_additional_pay_status).visibility = View.GONE
                                } else {
                                    findViewById<RoundTextView>(R.id.tv_additional_offline_pay).visibility = View.GONE
                                    findViewById<RoundTextView>(R.id.tv_additional_pay).visibility = View.GONE
                                    if (t.pay_status == "1" || t.pay_status == "2") {
                                        findViewById<TextView>(R.id.tv_additional_pay_status).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_additional_pay_status).text = "已付款"
                                        findViewById<TextView>(R.id.tv_additional_pay_status).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_success2, 0, 0, 0)
                                    } else if (t.pay_status == "3") {
                                        findViewById<TextView>(R.id.tv_additional_pay_status).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_additional_pay_status).text = "已退款"
                                        findViewById<TextView>(R.id.tv_additional_pay_status).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_refund_flag, 0, 0, 0)
                                    } else if (t.pay_status == "4") {
                                        findViewById<TextView>(R.id.tv_additional_pay_status).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_additional_pay_status).text = "未付款"
                                        findViewById<TextView>(R.id.tv_additional_pay_status).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_cancel_falg, 0, 0, 0)
                                    } else {
                                        findViewById<TextView>(R.id.tv_additional_pay_status).visibility = View.GONE
                                    }
                                }
                                // Collapses the detail panel on every reload, so the panel and its
                                // arrow always start in the down state.
                                if (findViewById<RoundRelativeLayout>(R.id.rl_additional_fee_detail).visibility == View.VISIBLE) {
                                    findViewById<RoundRelativeLayout>(R.id.rl_additional_fee_detail).visibility = View.GONE
                                    findViewById<TextView>(R.id.tv_additional_fee).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down9, 0)
                                }
                                // Clears the data before adding so that a reload replaces the rows
                                // instead of appending to them.
                                additionalAmountAdapter?.data?.clear()
                                additionalAmountAdapter?.data?.addAll(additionalFeeList)
                                additionalAmountAdapter?.notifyDataSetChanged()
                            }

                            // An empty shipping list hides both its header and its panel. The
                            // divider above was already decided in the additional-fee branch.
                            if (shippingFeeList.isEmpty()) {
                                findViewById<RelativeLayout>(R.id.rl_shipping_fee).visibility = View.GONE
                                findViewById<RoundRelativeLayout>(R.id.rl_shipping_fee_detail).visibility = View.GONE
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_shipping_fee).visibility = View.VISIBLE
                                // Works like the additional total. Example: a paid freight row of
                                // 100 plus an unpaid row of 20.5 gives 120.5, and the pay button
                                // shows only if can_order_pay is "1".
                                var money: Double = 0.0
                                shippingFeeList.forEach {
                                    money += NumberUtils.toDouble(it.amount)
                                }
                                findViewById<TextView>(R.id.tv_shipping_fee).text = NumberUtils.toStringDecimal(money).formatMoneyText(false, 0f, false)

                                if (shippingPayAble) {
                                    findViewById<RoundTextView>(R.id.tv_shipping_pay).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_shipping_pay_status).visibility = View.GONE
                                } else {
                                    findViewById<RoundTextView>(R.id.tv_shipping_offline_pay).visibility = View.GONE
                                    findViewById<RoundTextView>(R.id.tv_shipping_pay).visibility = View.GONE
                                    if (t.pay_status == "1" || t.pay_status == "2") {
                                        findViewById<TextView>(R.id.tv_shipping_pay_status).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_shipping_pay_status).text = "已付款"
                                        findViewById<TextView>(R.id.tv_shipping_pay_status).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_success2, 0, 0, 0)
                                    } else if (t.pay_status == "3") {
                                        findViewById<TextView>(R.id.tv_shipping_pay_status).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_shipping_pay_status).text = "已退款"
                                        findViewById<TextView>(R.id.tv_shipping_pay_status).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_refund_flag, 0, 0, 0)
                                    } else if (t.pay_status == "4") {
                                        findViewById<TextView>(R.id.tv_shipping_pay_status).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_shipping_pay_status).text = "未付款"
                                        findViewById<TextView>(R.id.tv_shipping_pay_status).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_cancel_falg, 0, 0, 0)
                                    } else {
                                        findViewById<TextView>(R.id.tv_shipping_pay_status).visibility = View.GONE
                                    }
                                }
                                // This line runs after both pay-status branches and keeps the
                                // visibility they decided for the shipping status label.
                                findViewById<TextView>(R.id.tv_shipping_pay_status).visibility = if (!shippingPayAble && (t.pay_status == "1" || t.pay_status == "2" || t.pay_status == "3" || t.pay_status == "4")) View.VISIBLE else View.GONE
                                // Collapses the shipping panel on every reload, just as the
                                // additional panel is collapsed above.
                                if (findViewById<RoundRelativeLayout>(R.id.rl_shipping_fee_detail).visibility == View.VISIBLE) {
                                    findViewById<RoundRelativeLayout>(R.id.rl_shipping_fee_detail).visibility = View.GONE
                                    findViewById<TextView>(R.id.tv_shipping_fee).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down9, 0)
                                }
                                // Clears the data before adding so that a reload replaces the rows
                                // instead of appending to them.
                                carServiceOrderAmountAdapter?.data?.clear()
                                carServiceOrderAmountAdapter?.data?.addAll(shippingFeeList)
                                carServiceOrderAmountAdapter?.notifyDataSetChanged()
                            }
                        }

                        // Only indices 0 to 2 are marked to show, and the more button appears only
                        // when there are more than three entries. Example: with 5 entries, 0, 1
                        // and 2 show and 3 and 4 stay hidden until tv_track_more is clicked. A
                        // null list clears the adapter and hides the button.
                        val pathTrackList = this.path_track_list
                        findViewById<TextView>(R.id.tv_track_more).visibility = if ((pathTrackList?.size ?: 0) > 3) View.VISIBLE else View.GONE
                        pathTrackList?.forEachIndexed { index, entity ->
                            entity.show = index <= 2
                        }
                        logisticsTrackingAdapter?.data?.clear()
                        pathTrackList?.let {
                            logisticsTrackingAdapter?.data?.addAll(it)
                        }
                        logisticsTrackingAdapter?.notifyDataSetChanged()

                        // Replaces the address rows that copyOrder later reads from, including the
                        // first row it takes the city from.
                        addressInfoAdapter.setNewData(addr_info)
                        findViewById<TextView>(R.id.tv_vehicle_type_name).text = this.vehicle_type_std_name
                        // Any tran_type other than "1", null included, shows "拼车".
                        findViewById<TextView>(R.id.tv_tran_type_name).text = if (this.tran_type == "1") {
                            "整车"
                        } else {
                            "拼车"
                        }
                        // A follower_count outside "0", "1" and "2" sets the text to null, which
                        // leaves the view empty.
                        findViewById<TextView>(R.id.tv_follow_people).text = when (this.follower_count) {
                            "0" -> "没有"
                            "1" -> "1人"
                            "2" -> "2人"
                            else -> null
                        }
                        findViewById<TextView>(R.id.tv_freight_info).text = this.goods_info
                        // The provider label is chosen only by whether type is "1"; every other
                        // value, null included, gets the second label.
                        findViewById<TextView>(R.id.tv_service_provider_name).text = if (this.type == "1") "货拉拉" else "运满满"
                        // pay_type "1" shows "预付" and hides the contact-phone row. Any other value
                        // shows "到付" and fills the row with payer_phone.
                        if (this.pay_type == "1") {
                            findViewById<TextView>(R.id.tv_pay_type_name).text = "预付"
                            findViewById<LinearLayout>(R.id.ll_contact_phone).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tv_pay_type_name).text = "到付"
                            findViewById<LinearLayout>(R.id.ll_contact_phone).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_contact_phone).text = this.payer_phone
                        }
                        findViewById<TextView>(R.id.tv_time).text = this.order_time
                        findViewById<TextView>(R.id.tv_create_time).text = this.order_create_time
                        findViewById<TextView>(R.id.tv_order_no).text = this.order_no
                        findViewById<TextView>(R.id.tv_note).text = this.remark.toTransform()
                        // Runs last and reads detailEntity, which was assigned at the top of this
                        // block, so it always reflects the order just loaded.
                        setCustomServiceAttr()
                    }
                }
            })
    }

    /**
     * For type "2", the line shows a number and passes the anchor "客服" with color_1A89FF to
     * SpanUtil. It stays enabled so the click set in onInit dials. For every other type, it shows
     * text only and is disabled, so the click cannot fire.
     */
    private fun setCustomServiceAttr() {
        if (detailEntity?.type == "2") {
            findViewById<RoundTextView>(R.id.tv_custom_service).setText("对订单有疑问？请联系运满满客服 95006")
            SpanUtil.setTextColorSpanAfter(findViewById<RoundTextView>(R.id.tv_custom_service), ContextCompat.getColor(this@CarServiceOrderDetailNewActivity, R.color.color_1A89FF), "客服")
            findViewById<RoundTextView>(R.id.tv_custom_service).isEnabled = true
        } else {
            findViewById<RoundTextView>(R.id.tv_custom_service).text = "对订单有疑问？请打开货拉拉APP联系客服"
            findViewById<RoundTextView>(R.id.tv_custom_service).isEnabled = false
        }
    }

    /**
     * Confirms before dialing the driver. The number is read from detailEntity again when the user
     * confirms, so a reload in between uses the newest number. Every dialog in this class uses the
     * tag "posDialog".
     */
    private fun showVirtualPhoneCallDialog() {
        val oldDialog = CommonConfirmDialog.newInstance(
            title = "将使用虚拟号码呼叫",
            content = "对方无法看到你的真实号码，请放心拨打",
            confirmText = "立即呼叫"
        )
        oldDialog.show(this.supportFragmentManager, "posDialog")
        oldDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                oldDialog.dismiss()
                detailEntity?.driver_info?.driver_phone_no?.let {
                    PhoneUtil.callPhone(this@CarServiceOrderDetailNewActivity, it)
                }
            }
        })
    }

    /**
     * Reached only for orders that are not type "2" and do not have need_to_cancel_reason "1", or
     * before any load. Confirming calls cancelOrder.
     */
    private fun showCancelDialog() {
        val dialog = CommonConfirmDialog.newInstance(
            title = "",
            content = "确定取消订单？",
            confirmText = "取消订单",
            cancelText = "再想想"
        )
        dialog.show(this.supportFragmentManager, "posDialog")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
                cancelOrder()
            }
        })
    }

    /**
     * Cancels with a null reason. On success it sets RESULT_OK so that a caller who used the
     * Activity overload of start gets a result, then reloads to show the new status.
     */
    private fun cancelOrder() {
        CarService
            .cancelOrder(orderId, null)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context {
                    return this@CarServiceOrderDetailNewActivity
                }

                override fun onSucceed(t: Any?) {
                    setResult(Activity.RESULT_OK)
                    onLoad()
                }
            })
    }

    /**
     * Confirming triggers offlinePay, whichever section's button opened the dialog.
     */
    private fun showOfflinePayConfirmDialog() {
        val confirmDialog = CommonConfirmDialog.newInstance(
            title = "确定已线下付款？",
            content = "请在完成付款后，保留好付款凭证，以便在需要时提供验证。",
            confirmText = "已付款"
        )
        confirmDialog.show(this.supportFragmentManager, "posDialog")
        confirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                confirmDialog.dismiss()
                offlinePay()
            }
        })
    }

    /**
     * Sends only the order ID. On success it sets RESULT_OK and reloads, which recomputes the pay
     * buttons and status labels.
     */
    private fun offlinePay() {
        CarService
            .offlinePay(orderId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context {
                    return this@CarServiceOrderDetailNewActivity
                }

                override fun onSucceed(t: Any?) {
                    setResult(Activity.RESULT_OK)
                    onLoad()
                }
            })
    }

    /**
     * On type "2" orders, isAdditionalPay maps to bill_type "1" for the additional section and "0"
     * for shipping. For other types bill_type is null, so both buttons send the same request.
     * unpaid_price is the order-level value from detailEntity in both cases.
     */
    private fun billPay(isAdditionalPay: Boolean) {
        CarService
            .billPay(
                id = orderId,
                unpaid_price = NumberUtils.toString(detailEntity?.unpaid_price),
                bill_type = if (detailEntity?.type == "2") {
                    if (isAdditionalPay) {
                        "1"
                    } else {
                        "0"
                    }
                } else {
                    null
                })
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<DriverBillPayEntity>() {
                override fun showProgressDialog(): Context {
                    return this@CarServiceOrderDetailNewActivity
                }

                // Opens PayWebViewActivity with cashier_url under "URL" and a fixed title. A null
                // response or a null URL does nothing. This screen is closed later by the pay
                // event, not here.
                override fun onSucceed(t: DriverBillPayEntity?) {
                    t?.run {
                        if (this.cashier_url != null)
                            Intent().apply {
                                setClass(this@CarServiceOrderDetailNewActivity, PayWebViewActivity::class.java)
                                putExtra("URL", this@run.cashier_url)
                                putExtra("TITLE", "账单支付")
                                startActivity(this)
                            }
                    }

                }

            })
    }

    /**
     * Asks before saving this order's addresses as a common route; confirming calls
     * saveCommonRoute.
     */
    private fun showAddCommonDialog() {
        val confirmDialog = CommonConfirmDialog.newInstance(title = "温馨提示", content = "确定添加至常用路线？")
        confirmDialog.show(this.supportFragmentManager, "posDialog")
        confirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                confirmDialog.dismiss()
                saveCommonRoute()
            }
        })
    }

    /**
     * Only shows a toast on success. It neither reloads the screen nor sets a result.
     */
    private fun saveCommonRoute() {
        CarService
            .saveOrderAddressToCommonWay(orderId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context {
                    return this@CarServiceOrderDetailNewActivity
                }

                override fun onSucceed(t: Any?) {
                    ToastUtil.show("添加成功")
                }
            })
    }

    /**
     * Reached only when the action button reads "确认收货", which onLoad sets when can_confirm_arrival
     * is "1".
     */
    private fun showConfirmOrderDialog() {
        val confirmDialog = CommonConfirmDialog.newInstance(title = "", content = "是否确认收货？")
        confirmDialog.show(this.supportFragmentManager, "posDialog")
        confirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                confirmDialog.dismiss()
                confirmOrder()
            }
        })
    }

    /**
     * Sends the order ID with the fixed value "2". On success it shows a toast and reloads, but
     * unlike cancel and offline pay it does not set RESULT_OK.
     */
    private fun confirmOrder() {
        CarService.confirmOrder(orderId, "2")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context {
                    return this@CarServiceOrderDetailNewActivity
                }

                override fun onSucceed(t: Any?) {
                    ToastUtil.show("收货成功")
                    onLoad()
                }
            })
    }

    /**
     * Builds a new price request from the loaded order, opens the confirm screen with it, then
     * finishes this screen. The city comes from the first address row, so this expects at least
     * one loaded address. order_time and coupon_id are reset to "0", and set_use_coupon receives
     * "1".
     */
    private fun copyOrder() {
        val params = CarCountPriceParams()

        addressInfoAdapter.data[0].run {
            params.city_id = this.city_id
            params.city_name = this.city_name
        }

        params.order_time = "0"

        // vehicle_std is copied only when it is non-empty; otherwise params keeps its own value.
        if (!detailEntity?.vehicle_std.isNullOrEmpty()) {
            params.vehicle_std = detailEntity?.vehicle_std
        }

        // Replaces each row's lat_lon with a new LatLonEntity that holds only lat and lon. These
        // are the adapter's own objects, so the displayed rows are changed too, just before the
        // screen finishes.
        for (ent in addressInfoAdapter.data) {
            val latLon = LatLonEntity()
            latLon.lat = ent.lat_lon?.lat
            latLon.lon = ent.lat_lon?.lon
            ent.lat_lon = latLon
        }
        params.addr_info = addressInfoAdapter.data
        params.coupon_id = "0"
        params.set_use_coupon("1")
        params.tran_type = detailEntity?.tran_type
        params.invoice_type = detailEntity?.invoice_type
        // Rebuilds the vehicle choice from the order's vehicle image, ID, names, load, flags and
        // followers, so the confirm screen starts with the same vehicle.
        val vehicle = CityCarNewEntity().apply {
            this.img = this@CarServiceOrderDetailNewActivity.detailEntity?.vehicle_image_url
            this.id = this@CarServiceOrderDetailNewActivity.detailEntity?.order_vehicle_id
            this.name = this@CarServiceOrderDetailNewActivity.detailEntity?.vehicle_type_name
            this.load = this@CarServiceOrderDetailNewActivity.detailEntity?.load
            this.set_hll_vehicle(this@CarServiceOrderDetailNewActivity.detailEntity?.is_hll_vehicle())
            this.set_ymm_vehicle(this@CarServiceOrderDetailNewActivity.detailEntity?.is_ymm_vehicle())
            this.set_goods_required(this@CarServiceOrderDetailNewActivity.detailEntity?.is_goods_required())
            this.followers = this@CarServiceOrderDetailNewActivity.detailEntity?.followers
        }

        CarServiceConfirmOrderNewActivity.start(activity, params, vehicle, detailEntity?.goods_info,
            detailEntity?.max_truck_weight, detailEntity?.cargo_name, detailEntity?.packing_type)
        finish()
    }

    /**
     * Reloads and passes RESULT_OK on only for requestCode 42 with RESULT_OK. Every other request
     * code or result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 42 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK)
            onLoad()
        }
    }

    /**
     * EventBus calls this on the main thread for each posted CarServicePayEvent while this screen
     * is registered. Only pay_success closes the screen.
     */
    fun onEventMainThread(event: CarServicePayEvent) {
        if (event.pay_success) {
            finish()
        }
    }

    /**
     * Unregisters before super.onDestroy, which balances the register call in onInit so that
     * events stop reaching a destroyed screen.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_car_service_order_detail_new
    }

    companion object {
        /**
         * This overload uses request code 16, so the caller can receive the RESULT_OK set by
         * cancel, offline pay or a matching result. Kotlin picks it for any Activity argument. A
         * null context starts nothing.
         */
        fun start(context: Activity?, id: String?) {
            val intent = Intent(context, CarServiceOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivityForResult(intent, 16)
        }

        /**
         * This overload starts the screen without asking for a result, so setResult here reaches
         * no caller. A null context starts nothing.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, CarServiceOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }
}
