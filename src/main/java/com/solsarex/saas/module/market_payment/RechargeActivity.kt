/*
 * Runs a meter top-up screen: the user picks a preset amount or types one, and the screen then
 * applies the discount fetched for the current meter's tenant, lets the user add coupons and
 * passes the amounts on to ConfirmPayActivity. The current meter (mRecharge), its discount
 * (mDiscount) and the coupon selection (mSelectCouponList) are shared state that every handler
 * reads. getPayAmount is the single place that turns the chosen or typed amount into the
 * discounted amount, and it also recolours the pay button. Any change of amount or meter clears
 * the coupons, because their value depends on the amount. The meter list for switching is fetched
 * once in onCreate.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DoorSelectAdapter
import com.solsarex.saas.adapter.RechargeMoneySelectAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketPayTypeEntity
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.entity.MarketRechargeEntity
import com.solsarex.saas.entity.RechargeMoneySelectEntity
import com.solsarex.saas.entity.ServiceCoupon
import com.solsarex.saas.entity.WaterPowerDiscount
import com.solsarex.saas.module.market_coupon.CouponSelectActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.CouponUtils
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration
import java.util.ArrayList

/**
 * Expects the "data" extra to hold a MarketRechargeEntity and the "zsy_market_id" extra to hold
 * the market id, as start puts them.
 */
class RechargeActivity : ToolbarActivity() {

    /**
     * Its selectId holds the costType of the highlighted preset, or null when the user is typing
     * an amount.
     */
    private val rechargeMoneySelectAdapter: RechargeMoneySelectAdapter by lazy { RechargeMoneySelectAdapter(null) }
    /**
     * Meter currently being topped up; it is replaced when another one is picked in the door
     * dialog.
     */
    private var mRecharge: MarketRechargeEntity? = null
    private var payTypeList = ArrayList<MarketPayTypeEntity>()
    /**
     * Discount for the current meter; null when none applies or while a new one is being fetched.
     */
    private var mDiscount: MarketPaymentEntity? = null
    /**
     * Every meter of the market, used as the choices in the door dialog.
     */
    private var mDoorList = ArrayList<MarketRechargeEntity>()

    private var mSelectCouponList = ArrayList<ServiceCoupon>()        //选中的
    /**
     * Comma-joined coupon user ids sent with the payment, or null when no coupon is chosen.
     */
    private var mCouponId: String? = null
    private var mCouponDiscountAmount: String? = null                 //优惠券金额

    companion object {
        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?, item: MarketRechargeEntity, zsy_market_id: String?) {
            val starter = Intent(context, RechargeActivity::class.java)
            starter.putExtra("data", item)
            starter.putExtra("zsy_market_id", zsy_market_id)
            context?.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        initView()
        getDataList()
        findViewById<TextView>(R.id.tv_change).setOnClickListener {
            showDoorSelectDialog()
        }
        // 支持选择多个优惠券
        findViewById<RoundLinearLayout>(R.id.ll_coupon_select).setOnClickListener {
            // A coupon can only be picked once there is a positive amount, because the coupon
            // value is worked out against it.
            val payAmount: String? = getPayAmount()
            if (NumberUtil.toDouble(payAmount) == 0.0) {
                ToastUtil.show("请先选择充值金额")
                return@setOnClickListener
            }
            // deviceType "1" (the water icon in setDoorInfo) sends fee type "4" and anything else
            // sends "5"; the current selection is passed along so the picker starts from it.
            val feeType: String = if (mRecharge?.deviceType == "1") {
                "4"
            } else {
                "5"
            }
            CouponSelectActivity.waterStart(this, payAmount, intent.getStringExtra("zsy_market_id"), feeType, mSelectCouponList)
        }
    }

    private fun initView() {
        initToolBarView()
        // The cast fails if the activity was started without a MarketRechargeEntity under "data".
        mRecharge = intent.getSerializableExtra("data") as MarketRechargeEntity
        setDoorInfo()
        findViewById<RecyclerView>(R.id.rcy_select_money).layoutManager = GridLayoutManager(this, 3)
        // Three columns with 12dp gaps, matching the three-column grid above.
        findViewById<RecyclerView>(R.id.rcy_select_money).addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(12f), false))
        findViewById<RecyclerView>(R.id.rcy_select_money).adapter = rechargeMoneySelectAdapter
        // Picking a preset clears the typed amount, so the pay amount comes from the preset alone.
        rechargeMoneySelectAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val entity = baseQuickAdapter.getItem(position) as RechargeMoneySelectEntity
            rechargeMoneySelectAdapter.selectId = entity.costType
            rechargeMoneySelectAdapter.notifyDataSetChanged()
            // Clearing the text also fires the watcher below, but because the text is empty the
            // watcher keeps the selectId that was just set.
            findViewById<EditText>(R.id.et_money).setText(null)
            getPayAmount()

            //    重置优惠券选择
            mSelectCouponList.clear()
            // Coupons are reset because their discount was computed for the previous amount.
            refreshCouponUi()
        }
        findViewById<EditText>(R.id.et_money).filters = arrayOf(FloorValueFilter().setDigits(2))
        findViewById<EditText>(R.id.et_money).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // A typed amount takes over from a preset; clearing the field leaves any preset
                // highlight as it was.
                if (!s.isNullOrEmpty()) {
                    rechargeMoneySelectAdapter.selectId = null
                    rechargeMoneySelectAdapter.notifyDataSetChanged()
                }
                getPayAmount()

                mSelectCouponList.clear()
                refreshCouponUi()
            }
        })

        // While the field has focus, the box is drawn white with a red border; otherwise it is
        // grey with no border.
        findViewById<EditText>(R.id.et_money).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<RoundRelativeLayout>(R.id.rr_input).setRvBackgroundColor(Color.WHITE, ContextCompat.getColor(this, R.color.color_F40C0C))
            } else {
                findViewById<RoundRelativeLayout>(R.id.rr_input).setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6), 0)
            }
        }
        findViewById<TextView>(R.id.tv_change).setOnClickListener {
            showDoorSelectDialog()
        }

        // Each preset's costType is the key used for selection and its costTypeName is the amount
        // itself, parsed as a number later: "1"→50, "2"→100, up to "6"→500.
        val list = ArrayList<RechargeMoneySelectEntity>()
        val entity50 = RechargeMoneySelectEntity()
        entity50.costType = "1"
        entity50.costTypeName = "50"
        list.add(entity50)
        val entity100 = RechargeMoneySelectEntity()
        entity100.costType = "2"
        entity100.costTypeName = "100"
        list.add(entity100)
        val entity200 = RechargeMoneySelectEntity()
        entity200.costType = "3"
        entity200.costTypeName = "200"
        list.add(entity200)
        val entity300 = RechargeMoneySelectEntity()
        entity300.costType = "4"
        entity300.costTypeName = "300"
        list.add(entity300)
        val entity400 = RechargeMoneySelectEntity()
        entity400.costType = "5"
        entity400.costTypeName = "400"
        list.add(entity400)
        val entity500 = RechargeMoneySelectEntity()
        entity500.costType = "6"
        entity500.costTypeName = "500"
        list.add(entity500)
        rechargeMoneySelectAdapter.setNewData(list)

        // Repeats the amount lookup from getPayAmount but without the discount, because the
        // confirm screen needs the original amount.
        findViewById<RoundTextView>(R.id.tv_pay).setOnClickListener {
            var money: String
            if (findViewById<EditText>(R.id.et_money).text.isNullOrEmpty()) {
                if (rechargeMoneySelectAdapter.selectId.isNullOrEmpty()) {
                    ToastUtil.show("金额不能为空")
                    return@setOnClickListener
                } else {
                    money = rechargeMoneySelectAdapter.data.firstOrNull {
                        it.costType == rechargeMoneySelectAdapter.selectId
                    }?.costTypeName.toString()
                }
            } else {
                money = findViewById<EditText>(R.id.et_money).text.toString()
            }
            if (NumberUtil.toDouble(money) <= 0) {
                ToastUtil.show("请先选择充值金额")
                return@setOnClickListener
            }
            // The amount after both the meter discount and the coupons; for example, 100 with a
            // 9.5 discount and a coupon of 10 gives 95 − 10 = 85, sent along with money = 100.
            val discountAmount: String = NumberUtil.sub(getPayAmount(), mCouponDiscountAmount).toString()     // 优惠后金额
            ConfirmPayActivity.startFromRecharge(this, mRecharge?.tenantId, discountAmount, money, mRecharge?.doorNo, mCouponId)
        }
        // Fetched after initView so the discount label and the amounts reflect the starting meter.
        getDiscountInfo()
    }


    private fun initToolBarView() {
        val customView = LayoutInflater.from(this).inflate(R.layout.toolbar_layout_text, null)
        customView.findViewById<TextView>(R.id.toolbar_title).text = "充值"
        val tvSave = customView.findViewById<TextView>(R.id.toolbar_save)
        customView.findViewById<View>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        customView.findViewById<View>(R.id.toolbar_back).visibility = View.VISIBLE
        tvSave.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        tvSave.text = "充值记录"
        tvSave.setOnClickListener {
            // Opens the records for the current meter, which may have been switched since launch.
            RechargeRecordMarketActivity.start(this, mRecharge!!, intent.getStringExtra("zsy_market_id"))
        }
        setToolbarContainer(customView, false)
    }

    /**
     * Refreshes the header from mRecharge; it is called again after a meter switch.
     */
    private fun setDoorInfo() {
        findViewById<TextView>(R.id.tv_no).text = mRecharge?.doorNo
        findViewById<TextView>(R.id.tv_region).text = mRecharge?.regionName
        findViewById<ImageView>(R.id.img_type).setImageResource(if (mRecharge?.deviceType == "1") R.mipmap.icon_water_24 else R.mipmap.icon_power_24)
        findViewById<TextView>(R.id.tv_usable_amount).text = NumberUtil.toString(mRecharge?.usableMoney, 2)
    }

    private fun getDataList() {
        // Asks for page 0 with a page size of Int.MAX_VALUE, so all meters arrive in one response.
        MarketService.getWaterMeterList(0, Int.MAX_VALUE, intent.getStringExtra("zsy_market_id"))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<MarketRechargeEntity>>() {
                override fun onSucceed(data: ListData<MarketRechargeEntity>?) {
                    // Cleared before filling, so repeated successes leave no duplicate entries.
                    mDoorList.clear()
                    data?.list?.let {
                        mDoorList.addAll(it)
                    }
                }
            })
    }

    private fun showDoorSelectDialog() {
        // The dialog lists mDoorList as getDataList left it; until that request succeeds, the list
        // has nothing to show.
        val dialog = BottomDialogUtils.showDialog(this, R.layout.dialog_door_select)

        dialog.findViewById<View>(android.R.id.content)!!.let {
            it.findViewById<ImageView>(R.id.img_close).setOnClickListener {
                dialog.dismiss()
            }
            val mRecycleview = it.findViewById<RecyclerView>(R.id.rcy_door)
            mRecycleview.layoutManager = LinearLayoutManager(this)
            val doorSelectAdapter = DoorSelectAdapter(mDoorList)
            doorSelectAdapter.selectDoorNo = mRecharge?.doorNo
            mRecycleview.adapter = doorSelectAdapter
            doorSelectAdapter.setOnItemClickListener { adapter, view, position ->
                dialog.dismiss()
                // Choosing the meter already shown only closes the dialog.
                if (mDoorList[position].doorNo != mRecharge?.doorNo) {
                    mRecharge = mDoorList[position]
                    setDoorInfo()
                    // The old meter's discount is dropped and its label hidden before the new one
                    // is fetched, so amounts are never computed with the wrong meter's discount in
                    // between.
                    mDiscount = null
                    findViewById<RoundTextView>(R.id.tv_discount_desc).visibility = View.GONE
                    mSelectCouponList.clear()
                    refreshCouponUi()
                    getPayAmount()
                    getDiscountInfo()
                }
            }
        }
    }

    /**
     * A typed amount wins over a preset; with neither, money stays null. The discount is a value
     * out of 10, capped by bestOffer when bestOffer is positive. Example: 100 at 9.5 gives 95,
     * saving 5; with bestOffer 3 the saving exceeds the cap, so the result is 100 − 3 = 97; with
     * no bestOffer it is 95.
     */
    private fun getPayAmount(): String? {
        var money: String? = null
        if (findViewById<EditText>(R.id.et_money).text.isNullOrEmpty()) {
            if (!rechargeMoneySelectAdapter.selectId.isNullOrEmpty()) {
                money = rechargeMoneySelectAdapter.data.firstOrNull {
                    it.costType == rechargeMoneySelectAdapter.selectId
                }?.costTypeName.toString()
            }
        } else {
            money = findViewById<EditText>(R.id.et_money).text.toString()
        }
        // The discount is skipped unless discount is above 0.
        if (mDiscount != null) {
            val bestOffer = NumberUtil.toDouble(mDiscount?.bestOffer)
            val discount = NumberUtil.toDouble(mDiscount?.discount)
            if (discount > 0) {
                val oldMoney = NumberUtil.toDouble(money)
                val discountMoney = oldMoney / 10 * discount
                money = if (bestOffer <= 0 || oldMoney - discountMoney <= bestOffer) {
                    //没有最高优惠或者最高优惠合大于折扣
                    discountMoney.toString()
                } else {
                    //有最高优惠并且优惠合小于最高优惠合
                    (oldMoney - bestOffer).toString()
                }
            }
        }
        // The pay button uses a strong red for a positive amount and a lighter red otherwise;
        // several callers use this method only for that effect.
        if (NumberUtil.toDouble(money) > 0) {
            findViewById<RoundTextView>(R.id.tv_pay).setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        } else {
            findViewById<RoundTextView>(R.id.tv_pay).setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F98585))
        }
        return money
    }

    private fun getDiscountInfo() {
        // Looks up the discount by the meter's tenant, then keeps the water or power part that
        // matches its device type.
        VehicleAppointService.getDiscountForWaterPower(mRecharge?.tenantId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<WaterPowerDiscount?>() {
                override fun showToast(): Boolean {
                    return false
                }

                override fun onSucceed(data: WaterPowerDiscount?) {
                    var discountEntity: MarketPaymentEntity? = null
                    // deviceType "1" takes the water discount and "2" the power discount; the
                    // chosen part is kept only if its discount field is non-empty.
                    if (mRecharge?.deviceType == "1" && data?.waterDiscountInfo != null) {
                        if (!data.waterDiscountInfo?.discount.isNullOrEmpty()) {
                            discountEntity = data.waterDiscountInfo
                        }
                    }
                    if (mRecharge?.deviceType == "2" && data?.powerDiscountInfo != null) {
                        if (!data.powerDiscountInfo?.discount.isNullOrEmpty()) {
                            discountEntity = data.powerDiscountInfo
                        }
                    }
                    // With no matching discount, mDiscount becomes null and the label is left as
                    // it was.
                    mDiscount = discountEntity
                    mDiscount?.let {
                        // For example, a discount of 9.5 with bestOffer 20 shows "充值9.5折 |
                        // 最高优惠20元".
                        var discount = "充值" + NumberUtil.toStringDecimal(it.discount) + "折"
                        if (!it.bestOffer.isNullOrEmpty()) {
                            discount += " | 最高优惠" + NumberUtil.toStringDecimal(it.bestOffer) + "元"
                        }
                        findViewById<RoundTextView>(R.id.tv_discount_desc).visibility = View.VISIBLE
                        findViewById<RoundTextView>(R.id.tv_discount_desc).text = discount
                    }
                }
            })
    }

    @Suppress("DefaultLocale")
    private fun refreshCouponUi() {
        // An empty selection resets the label, the coupon discount and the coupon id together.
        if (mSelectCouponList.isEmpty()) {
            findViewById<TextView>(R.id.tv_coupon_amount).text = "请选择优惠券"
            findViewById<TextView>(R.id.tv_coupon_amount).setTextColor(resources.getColor(R.color.color_9CA3AF))
            mCouponDiscountAmount = ""
            mCouponId = null
        } else {
            // Coupons are valued against the amount after the meter discount, not the raw amount.
            val amount: Double = NumberUtil.toDouble(getPayAmount())
            val couponDiscountAmount = CouponUtils.getDiscountAmount(amount, mSelectCouponList)
            mCouponDiscountAmount = couponDiscountAmount.toString()

            val builder = StringBuilder()
            for (coupon in mSelectCouponList) {
                builder.append(coupon.zsy_coupon_user_id).append(",")
            }
            // Drops the trailing comma, so the ids a and b become "a,b".
            mCouponId = builder.substring(0, builder.length - 1)

            @Suppress("SpellCheckingInspection")
            findViewById<TextView>(R.id.tv_coupon_amount).text = String.format("-%s元", NumberUtil.toString(couponDiscountAmount, 2))
            findViewById<TextView>(R.id.tv_coupon_amount).setTextColor(resources.getColor(R.color.color_F40C0C))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request code 150 replaces the whole coupon selection with the
        // list under "select".
        if (requestCode == 150 && resultCode == RESULT_OK) {
            mSelectCouponList = data!!.getSerializableExtra("select") as ArrayList<ServiceCoupon>
            refreshCouponUi()
        } else if (requestCode == 149 && resultCode == RESULT_OK) {
            // A successful result for request code 149 closes this screen.
            finish()
        }
    }
}
