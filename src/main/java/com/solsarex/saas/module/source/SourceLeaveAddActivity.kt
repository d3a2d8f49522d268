/*
 * Drives a form for registering an outgoing shipment record: the user picks a customer, a batch
 * trace code, a date and product lines, can set a rounding-off amount, then submits and moves on
 * to a payment step. The detailId extra picks the mode: empty starts a new record with defaults
 * from SystemSetting, otherwise the existing record is loaded. mProductList is shared by the
 * adapter, the total and both submit builders, so each change to it is followed by
 * notifyDataSetChanged and freshGoodView. Submitting runs save() or edit(), then
 * getSourceLeavePayCode, which opens the next screen and finishes this one.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceLeaveProductGoodCartAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.ProductLeaveDetailEntity
import com.solsarex.saas.entity.SourceLeaveDetailParams
import com.solsarex.saas.entity.SourceLeaveParams
import com.solsarex.saas.entity.SourceLeavePayCodeEntity
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.entity.SourceSettingEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.keyboard.source.SourceLevelProductEditDialog
import com.solsarex.saas.view.keyboard.KeyboardHelperSourceFloor
import kotlinx.android.synthetic.main.activity_source_leave_add.*

class SourceLeaveAddActivity : ToolbarActivity() {
    // Amount taken off the product total. It is set only by the floor keyboard or by a loaded
    // record. It is read by freshGoodView, save, edit and getSourceLeavePayCode, so the displayed
    // total and the submitted total use the same subtraction.
    var mFloorAmount: String? = null
    private var marketId: String? = null
    private var detailId: String? = null
    // Id returned by a successful save(). Once it is set, a later submit only asks for a payment
    // code for this id and does not create a second record.
    private var savedId: String? = null
    private var mProductList = ArrayList<SourceProductEntity>()
    // The adapter wraps this exact list instance. Code elsewhere clears and refills mProductList
    // instead of reassigning it, so the adapter stays bound to the same list.
    private val goodAdapter: SourceLeaveProductGoodCartAdapter by lazy { SourceLeaveProductGoodCartAdapter(mProductList) }
    private var customId: String? = null
    private var customPhone: String? = null
    // These three rounding settings come from SystemSetting for a new record and from the loaded
    // record when editing. They feed getGoodTotalAmount, the product list screen and the edit
    // dialog.
    var roundingType: String? = null
    var roundingMethod: String? = null
    var precision: String? = null

    companion object {
        /**
         * Opened for result with request code 151. This screen sets RESULT_OK only in the 2001
         * branch of getSourceLeavePayCode.
         */
        fun start(context: Activity?, marketId: String?, detailId: String?, sourceCode: String?) {
            val intent = Intent(context, SourceLeaveAddActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("detailId", detailId)
            intent.putExtra("sourceCode", sourceCode)
            context?.startActivityForResult(intent, 151)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_leave_add)
        // initView must run before the detailId check below, because it is the step that reads
        // marketId and detailId from the intent.
        initView()
        getLedgerSet()
        if (detailId.isNullOrEmpty()) {
            tv_custom.text = "顾客"
            // A new record starts with customId "0" and a default label. The customer check on
            // submit therefore passes even if no customer is picked.
            customId = "0"
            val sourceCode = intent.getStringExtra("sourceCode")
            if (!sourceCode.isNullOrEmpty()) {
                tv_batch_source.text = sourceCode
            }
            tv_date.text = TimeUtil.convertTime(TimeUtil.getDate())
            roundingType = SystemSetting.getRoundingType()
            roundingMethod = SystemSetting.getRoundingMethod()
            precision = SystemSetting.getPrecision()
        } else {
            getLedgerOutDetail()
        }
    }

    private fun initView() {
        setToolbarTitle("出货登记")
        marketId = intent.getStringExtra("marketId")
        detailId = intent.getStringExtra("detailId")
        SpanUtil.setTextColorSpan(tv_custom_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_batch_source_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_date_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_product_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        ll_custom.setOnClickListener {
            SourceCustomSelectActivity.start(this, marketId)
        }
        tv_scan.setOnClickListener {
            ScanCustomActivity.start(this)
        }
        ll_batch_source.setOnClickListener {
            BatchSourceSelectActivity.start(this, marketId)
        }
        ll_date.setOnClickListener {
            // Only year, month and day are selectable, in yyyy/MM/dd format. The dialog opens on
            // the date currently shown.
            DateSelectUtils2(this, booleanArrayOf(true, true, true, false, false, false), "yyyy/MM/dd").showDateDialog(tv_date.text.toString(), object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    tv_date.text = date
                }
            })
        }
        tv_add.setOnClickListener {
            // Passes the current lines. The chosen list comes back under request code 6 and
            // replaces mProductList wholesale.
            SourceLeaveProductListActivity.start(this, 1, marketId, mProductList, roundingType, roundingMethod, precision)
        }
        rcy_good.layoutManager = LinearLayoutManager(this)
        goodAdapter.setType(1)
        rcy_good.adapter = goodAdapter
        goodAdapter.addChildClickViewIds(R.id.iv_delete)
        goodAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_delete -> {
                    // Removes by adapter position. A full notifyDataSetChanged then rebinds all
                    // rows, so the positions of the lines after it stay in step with the list.
                    mProductList.removeAt(position)
                    goodAdapter.notifyDataSetChanged()
                    freshGoodView()
                }
            }
        }
        goodAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as SourceProductEntity
            // Only lines with an empty id can be edited, which means lines not yet stored on the
            // server. Lines loaded from a record only show a toast.
            if (entity.id.isNullOrEmpty()) {
                showGoodEditDialog(position, entity)
            } else {
                ToastUtil.show("非新增商品不可编辑")
            }
        }
        ll_edit_floor.setOnClickListener {
            // The keyboard receives the current rounded total and the existing floor amount. On
            // confirm the new amount is shown with two decimals and the total is refreshed.
            val helper = KeyboardHelperSourceFloor(this@SourceLeaveAddActivity, getGoodTotalAmount(), mFloorAmount)
            helper.onClickListener = object : KeyboardHelperSourceFloor.OnClickListener {
                override fun onConfirm(floorAmount: String) {
                    mFloorAmount = floorAmount
                    tv_floor_amount.text = "抹零: ¥${NumberUtil.toString(mFloorAmount, 2)}"
                    freshGoodView()
                }
            }
            helper.show()
        }
        tv_submit.setOnClickListener {
            // The checks run in order (customer, trace code, date, lines), and the first one that
            // fails shows its toast and stops the submit.
            if (customId.isNullOrEmpty()) {
                ToastUtil.show("请选择客户")
                return@setOnClickListener
            }
            if (tv_batch_source.text.isNullOrEmpty()) {
                ToastUtil.show("请选择批次溯源码")
                return@setOnClickListener
            }
            if (tv_date.text.isNullOrEmpty()) {
                ToastUtil.show("请选择出货日期")
                return@setOnClickListener
            }
            if (mProductList.isNullOrEmpty()) {
                ToastUtil.show("请录入明细")
                return@setOnClickListener
            }
            if (detailId.isNullOrEmpty()) {
                // A new record is saved once. After that, for example when the payment-code
                // request did not finish the screen, a repeated submit only requests the code for
                // savedId.
                if (savedId.isNullOrEmpty()) save() else getSourceLeavePayCode(savedId)
            } else {
                edit()
            }
        }
        freshGoodView()
    }

    private fun getLedgerSet() {
        // Reads marketId straight from the intent instead of the field, so it does not depend on
        // initView having run first.
        MarketService.getLedgerSet(intent.getStringExtra("marketId"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SourceSettingEntity>() {
                    override fun onSucceed(data: SourceSettingEntity?) {
                        // The scan entry and its divider show only when the setting equals "1". A
                        // null response hides them.
                        if (data?.is_open_custom_scan == "1") {
                            tv_scan.visibility = View.VISIBLE
                            view_line_scan.visibility = View.VISIBLE
                        } else {
                            tv_scan.visibility = View.GONE
                            view_line_scan.visibility = View.GONE
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return this@SourceLeaveAddActivity
                    }
                })
    }

    private fun showGoodEditDialog(position: Int, entity: SourceProductEntity) {
        // The dialog works on the chosen line with the current rounding settings. On confirm, the
        // result replaces the line at the same index.
        val dialog = SourceLevelProductEditDialog().createDialog(this, entity, roundingType, roundingMethod, precision)
        dialog.show()
        dialog.setOnClickListener(object : SourceLevelProductEditDialog.OnClickListener {
            override fun onConfirm(entity: SourceProductEntity) {
                // Removing and then adding at the same position keeps the order of the lines.
                mProductList.removeAt(position)
                mProductList.add(position, entity)
                goodAdapter.notifyDataSetChanged()
                freshGoodView()
                dialog.disMiss()
            }
        })
    }

    /**
     * 刷新商品列表
     */
    fun freshGoodView() {
        if (mProductList.isNullOrEmpty())
            rcy_good.visibility = View.GONE
        else
            rcy_good.visibility = View.VISIBLE
        // Shown total = rounded sum of line amounts minus the floor amount. For example, amounts
        // 10.50 and 4.30 give 14.80, and with a floor of 0.80 the result is 14.00, provided
        // rounding leaves 14.80 unchanged.
        tv_total_amount.text = (getGoodTotalAmount() - NumberUtil.toDouble(mFloorAmount)).formatMoneyText(false, 0.6f, false)
    }

    // Adds up the raw line amounts first. Rounding is applied once, by UnitUtils2, to the whole
    // sum and not to each line.
    fun getGoodTotalAmount(): Double {
        var total = 0.0
        mProductList.forEach {
            total += NumberUtils.toDouble(it.amount)
        }
        return UnitUtils2.getOrderTotalAmount(roundingType, roundingMethod, precision, total)
    }


    // Builds a create request from the form. total_amount uses the same formula as freshGoodView,
    // and floor_amount is sent only when one was entered.
    private fun save() {
        val params = SourceLeaveParams()
        params.zsy_market_id = marketId
        params.tdate = TimeUtil.convertTime2(tv_date.text.toString())
        params.custom_id = customId
        params.custom_name = tv_custom.text.toString()
        params.custom_phone = customPhone
        params.source_code = tv_batch_source.text.toString()
        params.rounding_type = roundingType
        params.rounding_method = roundingMethod
        params.precision = precision
        params.total_amount = NumberUtils.toStringDecimal(getGoodTotalAmount() - NumberUtil.toDouble(mFloorAmount))
        if (!mFloorAmount.isNullOrEmpty()) {
            params.floor_amount = mFloorAmount
        }
        val list = ArrayList<SourceLeaveDetailParams>()
        // Detail lines for a new record carry no id, only the product, unit, quantity, weight,
        // price and amount.
        mProductList.forEach {
            val detailParams = SourceLeaveDetailParams()
            detailParams.setProduct_id(it.product_id)
            detailParams.setUnit_id(it.unit_id)
            detailParams.setNumber(it.number)
            detailParams.setWeight(it.weight)
            detailParams.setPrice(it.price)
            detailParams.setAmount(it.amount)
            list.add(detailParams)
        }
        params.details = list
        MarketService.ledgerOutSaveBatch(params)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ProductLeaveDetailEntity>() {
                    override fun onSucceed(data: ProductLeaveDetailEntity?) {
                        // savedId is stored before the payment code is requested, so a failed code
                        // request can be retried without saving again.
                        savedId = data?.id
                        //去支付
                        getSourceLeavePayCode(data?.id)
                    }

                    override fun showProgressDialog(): Context? {
                        return this@SourceLeaveAddActivity
                    }
                })
    }

    // Builds the same request as save() but adds the record id and sends it to the edit endpoint.
    // After success the payment code is requested for detailId.
    private fun edit() {
        val params = SourceLeaveParams()
        params.id = detailId
        params.zsy_market_id = marketId
        params.tdate = TimeUtil.convertTime2(tv_date.text.toString())
        params.custom_id = customId
        params.custom_name = tv_custom.text.toString()
        params.custom_phone = customPhone
        params.source_code = tv_batch_source.text.toString()
        params.rounding_type = roundingType
        params.rounding_method = roundingMethod
        params.precision = precision
        params.total_amount = NumberUtils.toStringDecimal(getGoodTotalAmount() - NumberUtil.toDouble(mFloorAmount))
        if (!mFloorAmount.isNullOrEmpty()) {
            params.floor_amount = mFloorAmount
        }
        val list = ArrayList<SourceLeaveDetailParams>()
        mProductList.forEach {
            val detailParams = SourceLeaveDetailParams()
            // Lines added during this edit are sent with id "0". Lines loaded from the record keep
            // their server id.
            detailParams.setId(if (it.id.isNullOrEmpty()) "0" else it.id)
            detailParams.setProduct_id(it.product_id)
            detailParams.setUnit_id(it.unit_id)
            detailParams.setNumber(it.number)
            detailParams.setWeight(it.weight)
            detailParams.setPrice(it.price)
            detailParams.setAmount(it.amount)
            list.add(detailParams)
        }
        params.details = list
        MarketService.ledgerOutEdit(params)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(data: Any?) {
                        //去支付
                        getSourceLeavePayCode(detailId)
                    }

                    override fun showProgressDialog(): Context? {
                        return this@SourceLeaveAddActivity
                    }
                })
    }

    private fun getSourceLeavePayCode(id: String?) {
        // The amount is recomputed here with the same formula as the display. It goes both to the
        // request and to the next screen.
        val amount = NumberUtils.toStringDecimal(getGoodTotalAmount() - NumberUtil.toDouble(mFloorAmount))
        MarketService.getSourceLeavePayCode(id, amount)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SourceLeavePayCodeEntity>() {
                    override fun onSucceed(data: SourceLeavePayCodeEntity?) {
                        // The payment screen opens only when a url is returned. Without one this
                        // screen stays open.
                        if (data?.url != null) {
                            // type is 2 when editing an existing record and 0 for a newly saved
                            // one.
                            val type = if (!detailId.isNullOrEmpty()) {
                                2
                            } else {
                                0
                            }
                            CollectTypeActivity.start(this@SourceLeaveAddActivity, marketId, type, id, data.url, amount)
                            finish()
                        }
                    }

                    // showToast returns false for this request. The reaction depends on the code,
                    // and any other code leaves the screen open so submit can be retried.
                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, data: SourceLeavePayCodeEntity?) {
                        super.onApiException(context, code, errMsg, data)
                        when (code) {
                            // For code 2001 the screen returns RESULT_OK. A new record also opens
                            // its detail screen before this one closes.
                            2001 -> {
                                setResult(Activity.RESULT_OK)
                                if (detailId.isNullOrEmpty()) {
                                    SourceLeaveDetailActivity.start(this@SourceLeaveAddActivity, marketId, id, true)
                                }
                                finish()
                            }
                            // For code 122 the payment screen still opens, but with a null url.
                            122 -> {
                                val type = if (!detailId.isNullOrEmpty()) {
                                    2
                                } else {
                                    0
                                }
                                CollectTypeActivity.start(this@SourceLeaveAddActivity, marketId, type, id, null, amount)
                                finish()
                            }
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return this@SourceLeaveAddActivity
                    }

                    override fun showToast(): Boolean {
                        return false
                    }
                })
    }

    /**
     * 获取记录详情
     */
    private fun getLedgerOutDetail() {
        // Loads the record named by detailId; the second argument is passed as null.
        MarketService.ledgerOutDetail(detailId, null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ProductLeaveDetailEntity>() {
                    override fun onSucceed(data: ProductLeaveDetailEntity?) {
                        if (data != null) {
                            customId = data.custom_id
                            customPhone = data.custom_phone
                            tv_custom.text = data.custom_name
                            tv_batch_source.text = data.source_code
                            tv_date.text = TimeUtil.convertTime(data.tdate)
                            // The list is cleared and refilled rather than replaced, so the lazily
                            // created adapter keeps showing mProductList.
                            mProductList.clear()
                            data.details?.forEach {
                                it.amount = it.amount
                                mProductList.add(it)
                            }
                            goodAdapter.notifyDataSetChanged()
                            // The rounding settings and floor amount are restored before
                            // freshGoodView runs, so the shown total uses the record's own
                            // settings.
                            roundingType = data.rounding_type
                            roundingMethod = data.rounding_method
                            precision = data.precision
                            mFloorAmount = data.floor_amount
                            tv_floor_amount.text = "抹零: ¥${NumberUtil.toString(mFloorAmount, 2)}"
                            freshGoodView()
                        }
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, data: ProductLeaveDetailEntity?) {
                        super.onApiException(context, code, errMsg, data)
                        // Code 104 swaps the form for the prompt view, hiding the scroll content
                        // and the bottom bar. This happens only when the prompt is currently
                        // hidden. Any other error code shows the form.
                        if (code != 104) {
                            this@SourceLeaveAddActivity.ll_permission_prompt_view.visibility = View.GONE
                            this@SourceLeaveAddActivity.nsv_view.visibility = View.VISIBLE
                            rl_bottom.visibility = View.VISIBLE
                        } else {
                            if (this@SourceLeaveAddActivity.ll_permission_prompt_view.visibility == View.GONE) {
                                this@SourceLeaveAddActivity.ll_permission_prompt_view.visibility = View.VISIBLE
                                // Uses the base class activity property with a non-null assertion
                                // to resolve the background color.
                                this@SourceLeaveAddActivity.ll_permission_prompt_view.setBackgroundColor(ContextCompat.getColor(this@SourceLeaveAddActivity.activity!!, R.color.color_F9FBFC))
                                this@SourceLeaveAddActivity.nsv_view.visibility = View.GONE
                                rl_bottom.visibility = View.GONE
                            }
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return this@SourceLeaveAddActivity
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //顾客返回
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            customId = data?.getStringExtra("customId")
            customPhone = data?.getStringExtra("customPhone")
            tv_custom.text = data?.getStringExtra("customName")
        }
        //追溯码返回
        else if (resultCode == Activity.RESULT_OK && requestCode == 44) {
            // A returned trace code overwrites the one shown, including one that came from the
            // sourceCode extra.
            tv_batch_source.text = data?.getStringExtra("sourceCode")
        }
        //添加商品返回
        else if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            // The returned list replaces every current line, including ones loaded from an
            // existing record. A null list leaves mProductList empty.
            val goodList = data?.getSerializableExtra("goodsList") as ArrayList<SourceProductEntity>?
            mProductList.clear()
            goodList?.apply {
                mProductList.addAll(goodList)
            }
            goodAdapter.notifyDataSetChanged()
            freshGoodView()
        }
        //顾客返回
        else if (resultCode == Activity.RESULT_OK && requestCode == 148) {
            customId = data?.getStringExtra("customId")
            customPhone = data?.getStringExtra("customPhone")
            tv_custom.text = data?.getStringExtra("customName")
        }
    }


}
