package com.solsarex.saas.module.sell

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.TimeUtil
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_sales_order.*

class SalesOrderActivity : ProgressActivity(), View.OnClickListener {
    private  var action: String? = null
    private var isCopy : Boolean = false
    private var createTime:kotlin.Long = 0
    private var customerId: String? = null
    private var customerName: String? = null
    private var onCustomSearchEnable: Boolean = false
    private var orderOriginalTotalTempAmount: Double = 0.0
    private var precisionType: Int = 0
    private var totalPackage: Double = 0.0
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var warehouseId: String? = null
    private var warehouseName: String? = null
    private var warehouseShopId: String? = null
    private var isCheck: Boolean = true
    private var onCustomActionEnable: Boolean = true
    private val productList = ArrayList<GoodsItem>()

    override fun onInit(savedInstanceState: Bundle?) {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        toolbar_title.text = "确认订单"
        // The save button's drawables are cleared so only the "挂单" text shows.
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0)
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.text = "挂单"
        toolbar_save.setOnClickListener {
            var canSave = true
            if (productList.isEmpty()) {
                ToastUtil.show("请先选择商品")
                canSave = false
            }
            // Typed customer text is accepted even when no customerId has been picked yet.
            if (customerId.isNullOrEmpty() && et_customer_value.text.isNullOrEmpty()) {
                ToastUtil.show("请选择客户")
                canSave = false
            }
            // The double-click guard is keyed on R.id.menu_order_new, so repeated taps in quick
            // succession are ignored.
            if (canSave && !ClickUtils.isFastDoubleClick(R.id.menu_order_new)) {
                if (!checkCustomer("5")) {
                    return@setOnClickListener
                }
                getMenuSelectedResult()
            }
        }
        this.action = intent.getStringExtra("action")
        action?.let {
            when (it) {
                "parallel" -> {//挂单
                    isCopy = false
                    customerId = "0"
                    customerName = "顾客"
                    val clearEditText: ClearEditText = findViewById(R.id.et_customer_value)
                    // Searching is switched off while the default name is written, so the text
                    // watcher does not clear customerId or start a customer query; it is switched
                    // back on once the text and cursor are set.
                    onCustomSearchEnable = false
                    clearEditText.setText(customerName)
                    clearEditText.requestFocus()
                    clearEditText.setSelection(clearEditText.length())
                    onCustomSearchEnable = true

                    val warehouse = SpEntityUtil.getGlobalWarehouse()
                    warehouseId = warehouse?.warehouse_id
                    warehouseName = warehouse?.name
                    warehouseShopId = warehouse?.shop_id
                    tv_warehouse_value.text = warehouseName
                    tv_tdate_value.text = TimeUtil.getDate()
                    getShopSet(true)
                    JsonUtils.parseList(JsonCacheUtils.loadJsonFromCache(this,"productList.json"), GoodsItem::class.java)?.let { productList.addAll(it) }
                    // The cached product list is read first and then deleted, so it is loaded only
                    // once and a later open of this screen does not bring it back.
                    JsonCacheUtils.deleteJsonFromCache(this,"productList.json")

                    // goodsTempList starts as a copy of the loaded products, and the original
                    // total and package count are taken from that same list.
                    goodsTempList.clear()
                    goodsTempList.addAll(productList)
                    orderOriginalTotalTempAmount = GoodUtil.getGoodsTotalPrice(productList)
                    totalPackage = NumberUtils.toDouble(GoodUtil.getTotalCount(productList))
                    presenter.getDefaultAccount()//获取默认账户
                }
                "copy" -> {//复制
                    isCopy = true
                    updateCopyView(JsonUtils.parse(JsonCacheUtils.loadJsonFromCache(this,"salesOrder.json"), SalesOrder::class.java))
                    JsonCacheUtils.deleteJsonFromCache(this,"salesOrder.json")
                    getShopSet(false)
                }
                "designate" -> {//指定订单
                    isCopy = true
                    // Without a create_time extra this is 0, and only a cached order with that
                    // same time is loaded.
                    createTime = intent.getLongExtra("create_time", 0)

                    // Every cached order whose createTime matches is applied in turn; if none
                    // match, the screen keeps its defaults but the default account is still
                    // fetched.
                    for (salesOrderCache in SpEntityUtil.getParallelOrderList()) {
                        if (salesOrderCache.createTime == createTime) {
                            updateCopyView(JsonUtils.parse(salesOrderCache.salesOrderJson, SalesOrder::class.java))
                            getShopSet(false)
                            getCustomCreditData()
                        }
                    }
                    presenter.getDefaultAccount()
                }
            }
        }

        getOpenFileWorkDate()
        //销售管理设置数量、重量展示
        if (!SalesSettingsUtils.isQuantityDisplay) {
            tv_package.visibility = View.GONE
            tv_package_text.visibility = View.GONE
        }
        if (!SalesSettingsUtils.isWeightDisplay) {
            tv_weight.visibility = View.GONE
            tv_weight_text.visibility = View.GONE
        }

        //销售系统是否启动销售人员
        if (!SalesSettingsUtils.isOpenSellUser) {
            vg_seller.visibility = View.GONE
        }

        //配送员
        if (!SalesSettingsUtils.isDeliveryman) {
            vg_delivery_man.visibility = View.GONE
        }

        //配送状态
        if (!SalesSettingsUtils.isOpenDelivery) {
            vg_delivery_state.visibility = View.GONE
        }
        //进场编号
        if (!SalesSettingsUtils.isOpenEntranceNo) {
            vg_entrance_no.visibility = View.GONE
        }

        //选择日期
        vg_tdate.setOnClickListener(TdateClickListener(this))

        rv_product.layoutManager = LinearLayoutManager(this)
        rv_product.adapter = goodsSelfAdapter
        rv_product.isNestedScrollingEnabled = false


        goodsSelfAdapter.setOnItemClickListener { _, _, position ->
            showKeyboard(false,position)
        }
        goodsSelfAdapter.addChildClickViewIds(R.id.iv_delete,R.id.ll_name,R.id.tv_name,R.id.vg_product_info,R.id.tv_no_data,R.id.view_line_classify,R.id.clear_board,R.id.ll_board_classify,R.id.img_product)
        goodsSelfAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_delete ->{
                    // The weighing and tare counters are reset on the removed item before it
                    // leaves the list.
                    var item = adapter.getItem(position) as GoodsItem?
                    item?.manyTareCounter = null
                    item?.manyWeighCounter = null
                    item?.manyWeighChange = false
                    item?.manyTareChange = false
                    // For a copied order the plastic boxes are compared only on the first delete,
                    // since isCopy is cleared right after.
                    if (isCopy && isOpenPlasticBox) {
                        comparePlasticBox()
                        isCopy = false
                    }
                    // The box entry is removed while position still points at this product;
                    // removing from productList first would shift the index.
                    removeProductBox(position)
                    productList.removeAt(position)
                    UIRefresh()
                }
                R.id.ll_name,R.id.tv_name ->{
                    //编辑第一级
                    showKeyboard(true, position)
                }
                R.id.vg_product_info,R.id.tv_no_data ->{
                    //编辑第二级
                    showKeyboard(false, position)
                }
                R.id.clear_board ->{
                    //清除料板
                    var goodsItem = adapter.getItem(position) as GoodsItem?
                    showDeletePlateDialog(goodsItem?.board_id)
                }
                R.id.img_product -> {
                    var urls = ArrayList<LocalMedia>()
                    var file = LocalMedia()
                    // Adapter positions are used as productList indices, so both must keep the
                    // same order.
                    file.path = productList.get(position).img_url
                    urls.add(file)
                    PictureSelector.create(this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(0, false, urls)
                }
            }
        }
        if (isOpenPlasticBox) {
            presenter.getBoxList()
        }
        UIRefresh()
        // Customer searching stays off until setup is done, so text filled in by a copied or
        // parked order does not trigger a query.
        onCustomSearchEnable = true
        // With at most one sales action enabled, the button shows that action directly, checked in
        // the order draft, presale, scan-to-pay, then plain sale; with more than one it shows
        // "确定".
        if (SalesSettingsUtils.salesActionListOpenNumber<=1) {
            if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_DRAFT)) {
                btn_sales.setBackgroundResource(R.drawable.selector_sale_button_draft)
                btn_sales.text = "草稿"
            } else if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_PREPARE)) {
                btn_sales.setBackgroundResource(R.drawable.selector_sale_button_pre)
                btn_sales.text = "预售"
            } else if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_ONLINE_PAY)) {
                btn_sales.setBackgroundResource(R.drawable.shape_rec_ed_r4)
                btn_sales.text = "扫码收款"

            }else{
                btn_sales.setBackgroundResource(R.drawable.selector_sale_button_public)
                btn_sales.text = "销售"

            }
        }else{
            btn_sales.setBackgroundResource(R.drawable.selector_sale_button_comfirm)
            btn_sales.text = "确定"

        }



        clv.setOnItemClickListener(CustomerItemClickListener(clv, this))
        clv.setOnAddClickListener(CustomerAddClickListener(clv, this))
        val clear_et_customer_value = findViewById<View>(R.id.et_customer_value) as ClearEditText
        clear_et_customer_value.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChange(s: CharSequence?) {
                if (onCustomActionEnable) {
                    // Emptying the field drops the selected customer, refreshes credit data and
                    // hides the result list.
                    if (s == null || s.isEmpty()) {
                        customerId = null
                        customerName = null
                        freshCarCodeVisibility()
                        getCustomCreditData()
                        isCheck = false
                        clv.visibility = View.GONE
                    } else {
                        isCheck = true
                        if (onCustomSearchEnable) {
                            val value = et_customer_value.text.toString()
                            // The text "顾客" always maps to customer id "0"; any other text clears
                            // the selection and searches by that text.
                            if (value != "顾客") {
                                customerId = null
                                customerName = null
                                freshCarCodeVisibility()
                                presenter.getCustomList(s.toString())
                            } else {
                                customerId = "0"
                                customerName = "顾客"
                                freshCarCodeVisibility()
                                getCustomCreditData()
                            }
                        }
                    }
                }
            }
        })

        clear_et_customer_value.setOnClickListener(CustomerTextClickListener(clear_et_customer_value, this))
        precisionType = GoodUtil.getPrecisionType(roundingType, precision)

         uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        // Voucher images are laid out three per row.
        rcy_voucher_image.setLayoutManager(GridLayoutManager(this, 3))
        rcy_voucher_image.setAdapter(uploadImageAdapter)

        uploadImageAdapter?.addChildClickViewIds(R.id.img_add,R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id==R.id.img_add){
                showPermissionDialog()
            }else if (view.id==R.id.iv_delete){
                getUploadImageList().removeAt(position)
                getUploadImageAdapter()?.notifyDataSetChanged()
            }
        }

        uploadImageAdapter?.setOnItemClickListener { _, _, position ->

            var urls = ArrayList<LocalMedia>()
            // Entries without a path, such as the add slot, are left out of the preview list.
            for (uploadImageEntity in getUploadImageList()) {
                if (!uploadImageEntity.path.isNullOrEmpty()) {
                    var file = LocalMedia()
                    file.path = uploadImageEntity.path
                    urls.add(file)
                }
            }
            // position counts all entries while urls holds only those with a path, so a tap past
            // the end of urls opens no preview.
            if (position < urls.size) {
                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, urls)
            }
        }

        et_customer_value.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Car numbers are capped at 10 characters and emoji are blocked.
        et_car_number.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10), EmojiInputFilter())

        et_note.filters = arrayOf<InputFilter>(EmojiInputFilter())

        tv_customer_select.setOnClickListener(this)
        vg_warehouse.setOnClickListener(this)
        tv_product_add.setOnClickListener(this)
        tv_discount.setOnClickListener(this)
        vg_seller.setOnClickListener(this)
        vg_delivery_man.setOnClickListener(this)
        vg_delivery_state.setOnClickListener(this)
        vg_car_code.setOnClickListener(this)
        vg_agent_extra.setOnClickListener(this)
        vg_sales_expenses.setOnClickListener(this)
        ll_plastic_basket.setOnClickListener(this)
        ll_advance_charge.setOnClickListener(this)
        vg_floor.setOnClickListener(this)
        vg_account.setOnClickListener(this)
        btn_sales.setOnClickListener(this)
        img_car_entrance_no.setOnClickListener(this)
        img_modify_fee.setOnClickListener(this)
        tv_fee_tip.setOnClickListener(this)
    }

}
