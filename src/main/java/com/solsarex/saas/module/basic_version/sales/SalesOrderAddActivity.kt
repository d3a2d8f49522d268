/*
 * Builds a new sales order on one screen and hands it to the cashier screen as a SalesOrderParams.
 * The order holds a customer (found by typed name, picked from a list, or the fixed id "0" with
 * name "顾客"), a product list tied to a warehouse, plastic boxes, collected fees, a salesperson, a
 * date, a note and uploaded voucher images. Views call into SalesOrderAddPresenter, which reports
 * back through the public return* and show* methods. Products travel to and from the product
 * picker through a cached "productList.json" file, which is written before the picker opens and is
 * read and deleted on return. Each change to products, boxes or fees is followed by count() or its
 * parts to refresh the totals, and checkData() must pass before the cashier opens.
 */
package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.TimeUtil
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesOrderGoodAdapter
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.StockChangeProductParams
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.sell.CustomerListActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.keyboard.KeyboardHelper_OtherFee
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.CustomerListView
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.dialog.SalesOrderNoDataDialog
import kotlinx.android.synthetic.main.activity_sales_order_add.*
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashSet

/**
 * 销售开单 new
 */
class SalesOrderAddActivity: ToolbarActivity() {
    /**
     * Created on first use with this activity as its view. Its results come back through
     * returnDefaultAccountResult, showCustomerList, returnOtherFeeList, returnUploadImageData and
     * returnStockChangeResult.
     */
    private val presenter: SalesOrderAddPresenter by lazy { SalesOrderAddPresenter(this) }

    /**
     * Flips on each tap of the customer field, so taps alternate between selecting all text and
     * moving the caret to the end. It is also set false when the text is cleared and true when a
     * search result is picked.
     */
    private var isCheck = true
    /**
     * When false, the customer text watcher ignores every edit. No code here ever sets it false.
     */
    private var onCustomActionEnable = true
    /**
     * Cleared around each programmatic setText on the customer field, so those writes neither
     * start a search nor clear customerId. It starts false and is set true only after one of those
     * writes, so typing starts a presenter search only from then on.
     */
    private var onCustomSearchEnable = false

    /**
     * 客户
     */
    private var customerId: String? = null
    /**
     * Kept in step with customerId. The pair "0"/"顾客" marks the default customer, which
     * onBackPressed checks.
     */
    private var customerName: String? = null
    /**
     * 商品
     */
    private var warehouseId: String? = null
    /**
     * Shop of the chosen warehouse. returnDefaultAccountResult compares it with the shop of the
     * proposed default account.
     */
    private var warehouseShopId: String? = null
    /**
     * The one product list used by the adapter (the same instance), the totals, the validation and
     * the request params. After each change, call goodAdapter.notifyDataSetChanged() and count()
     * so the rows and totals stay in step.
     */
    private val productList = arrayListOf<GoodsItem>()
    private val goodAdapter: SalesOrderGoodAdapter by lazy { SalesOrderGoodAdapter(productList) }
    /**
     * 汇款
     */
    private var accountId: String? = null
    /**
     * 上传凭证
     */
    private var uploadImageList: ArrayList<UploadImageEntity> = arrayListOf()
    /**
     * Built in initView over uploadImageList. Its rows hold images that have already been
     * uploaded, not images that are still pending.
     */
    private var uploadImageAdapter: SupplierLogUploadImageAdapter? = null
    /**
     * Images picked in the last picker session. They are uploaded one at a time by index: each
     * success starts the next upload.
     */
    private var selectImage: ArrayList<LocalMedia> = arrayListOf()
    /**
     * 销售员
     */
    private var employeeSellId: String? = null
    /**
     * Both settings are read once, when the activity is built. Changes made while the screen is
     * open are not seen.
     */
    private val isOpenPlasticBox: Boolean = SalesSettingsUtils.isOpenPlasticBox()
    private val isOpenExtraCharge: Boolean = SalesSettingsUtils.isOpenExtraCharge()
    /**
     * 胶筐
     */
    private val boxList: ArrayList<Box> = arrayListOf()
    /**
     * 代收明细表
     */
    private val otherList: ArrayList<OtherFee> = arrayListOf()
    private var floorAmount: String? = null
    /**
     * 取整设置参数
     */
    private val roundingType = SystemSetting.getRoundingType()
    /**
     * The rounding settings are captured once and passed to the product picker, the edit keyboards
     * and the total calculation, so all of them round the same way.
     */
    private val roundingMethod = SystemSetting.getRoundingMethod()
    private val precision = SystemSetting.getPrecision()
    /**
     * 是否多账户
     */
    private var isMultipleAccount = false
    /**
     * Filled only when a copied order has several accounts. The sum of its amounts becomes
     * received_amount, and the list is also passed to the cashier.
     */
    private var accountList = arrayListOf<Account>()
    /**
     * 临时数据
     */
    private var orderOriginalTotalTempAmount = 0.0
    /**
     * Total product count taken when a "parallel" order is opened. onBackPressed compares it with
     * the current count.
     */
    private var totalPackage = 0.0
    /**
     * Snapshot of the products a "parallel" order opened with. onBackPressed compares product ids
     * position by position against this list.
     */
    private val goodsTempList = arrayListOf<GoodsItem>()

    /**
     * A new helper is made for each edit, so only the latest dialog's listener is kept here.
     */
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs before showSettingView because the copy path inside initView fills boxList
        // and otherList. showSettingView uses those lists to decide which sections to show.
        setContentView(R.layout.activity_sales_order_add)
        initView()
        showSettingView()
    }

    private fun initView() {
        setToolbarTitle("销售开单")

        // Red asterisks mark customer and products as required. checkData enforces both.
        SpanUtil.setTextColorSpan(tv_custom_label, ContextCompat.getColor(this, R.color.color_ff0000),"*")
        SpanUtil.setTextColorSpan(tv_product_label, ContextCompat.getColor(this, R.color.color_ff0000),"*")

        et_custom_name.filters = arrayOf(EmojiInputFilter())
        // The note is limited to 100 characters and blocks emoji, like the customer name field.
        et_note.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())

        // The "action" extra chooses how the form is filled: "parallel" comes from startActivity
        // and "copy" from startActivityForCopy. Any other value leaves an empty form with today's
        // date.
        when (intent.getStringExtra("action")) {
            "parallel" -> {
                // Preselects the default customer. Search is off while the name is written, so the
                // watcher keeps this id.
                customerId = "0"
                customerName = "顾客"

                onCustomSearchEnable = false
                et_custom_name.setText(customerName)
                et_custom_name.requestFocus()
                et_custom_name.setSelection(et_custom_name.length())
                onCustomSearchEnable = true

                // The warehouse comes from the global setting, and its shop id is later used to
                // filter the default account.
                val warehouse = SpEntityUtil.getGlobalWarehouse()
                warehouseId = warehouse?.warehouse_id
                warehouseShopId = warehouse?.shop_id

                // Products come from the cached productList.json, and the file is deleted once it
                // has been parsed. A null parse result leaves the list empty.
                val stringFormJson = JsonCacheUtils.loadJsonFromCache(this, "productList.json")
                val addProductList = JsonUtils.parseList(stringFormJson, GoodsItem::class.java)
                addProductList?.let { productList.addAll(it) }
                JsonCacheUtils.deleteJsonFromCache(this, "productList.json")

                // These snapshots let onBackPressed skip the exit prompt when the merged order is
                // left unchanged.
                goodsTempList.clear()
                goodsTempList.addAll(productList)

                orderOriginalTotalTempAmount = GoodUtil.getGoodsTotalPrice(productList)
                totalPackage = NumberUtils.toDouble(GoodUtil.getTotalCount(productList))

                // The answer arrives in returnDefaultAccountResult, which may reject the account
                // because of its shop.
                presenter.getDefaultAccount()
            }
            "copy" -> {
                // A missing or null extra makes updateCopyView do nothing apart from count().
                val salesOrder = intent.getSerializableExtra("salesOrder") as SalesOrder?
                updateCopyView(salesOrder)
            }
        }

        /**
         * 搜索到的客户列表
         */
        pop_custom.setOnItemClickListener(object : CustomerListView.OnItemClickListener {
            // Picking a result sets the id, hides the popup and writes the name with search off,
            // so no new search is started. isCheck is set true, so the next tap selects all the
            // text.
            override fun OnItemClick(custom: Custom) {
                pop_custom.visibility = View.GONE
                isCheck = true
                customerId = custom.custom_id
                onCustomSearchEnable = false
                et_custom_name.setText(custom.name)
                et_custom_name.requestFocus()
                et_custom_name.setSelection(et_custom_name.length())
                onCustomSearchEnable = true
            }
        })
        // Opens customer creation with the typed text prefilled and hides the result popup first.
        pop_custom.setOnAddClickListener(object : CustomerListView.OnAddClickListener {
            override fun OnAddClick() {
                pop_custom.visibility = View.GONE
                CustomerAddActivity.start(activity, et_custom_name.text.toString())
            }
        })

        /**
         * 客户名称
         */
        et_custom_name.addTextChangedListener(object: SimpleTextWatcher() {
            // Empty text clears customerId and hides the popup. With search on, the exact text
            // "顾客" restores the default pair. Any other text clears id and name and searches.
            // Example: typing "Li" sets customerId to null and calls getCustomList("Li"), whose
            // results reach showCustomerList.
            override fun onTextChange(s: CharSequence?) {
                if (onCustomActionEnable) {
                    if (s == null || s.isEmpty()) {
                        customerId = null
                        isCheck = false
                        pop_custom.visibility = View.GONE
                        return
                    }

                    isCheck = true
                    if (onCustomSearchEnable) {
                        if (et_custom_name.text.toString() != "顾客") {
                            //正在输入搜索
                            customerId = null
                            customerName = null
                            presenter.getCustomList(s.toString())
                        }else {
                            customerId = "0"
                            customerName = "顾客"
                        }
                    }
                }
            }
        })
        // With isCheck true and text present, all the text is selected; otherwise the caret moves
        // to the end. isCheck then flips. Example: the first tap after picking a customer selects
        // all, and the next tap puts the caret at the end.
        et_custom_name.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                if (!(isCheck && !et_custom_name.text.isNullOrEmpty())) {
                    if (!et_custom_name.text.isNullOrEmpty()) {
                        et_custom_name.setSelection(et_custom_name.length())
                    }
                } else {
                    onCustomSearchEnable = false
                    et_custom_name.requestFocus()
                    et_custom_name.setSelectAllOnFocus(true)
                    // The field is given back its own text with search off, so selectAll works on
                    // the fresh text without starting a customer search.
                    et_custom_name.setText(et_custom_name.text)
                    et_custom_name.selectAll()
                    onCustomSearchEnable = true
                }

                // 每次点击在全选与光标移到末尾之间切换
                isCheck = !isCheck
            }

        })
        tv_custom_select.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                pop_custom.visibility = View.GONE
                // onActivityResult reads the chosen customer for request code 78 from the
                // "intent_customer" extra.
                CustomerListActivity.start(this@SalesOrderAddActivity)
            }
        })

        /**
         * 商品
         */
        tv_product_add.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // 选择商品之前先临时保存productList到json文件中
                val json = JsonUtils.toJson(productList)
                JsonCacheUtils.saveJsonToCache(this@SalesOrderAddActivity, "productList.json", json)
                SalesGoodSelectActivity.startActivity(
                    this@SalesOrderAddActivity, warehouseId, warehouseShopId, roundingType, roundingMethod, precision, customerId
                )
            }
        })

        rcy_goods.layoutManager = LinearLayoutManager(this)
        rcy_goods.adapter = goodAdapter
        // Tapping a row opens the edit keyboard for that row. Confirming replaces the item at the
        // same index.
        goodAdapter.setOnItemClickListener { adapter, view, position ->
            val goodsItem = adapter.getItem(position) as GoodsItem
            showGoodEditDialog(position, goodsItem)
        }
        // Only the delete icon is registered as a child click, so the child listener checks only
        // that id.
        goodAdapter.addChildClickViewIds(R.id.image_delete)
        goodAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.image_delete) {
                showDeleteGoodDialog(position)
            }
        }

        /**
         * 销售员
         */
        rl_sell_user.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@SalesOrderAddActivity, EmployeeSelectActivity::class.java)
                intent.putExtra("selectId", employeeSellId)
                // onActivityResult accepts this request only with result code 1 and reads
                // "EMPLOYEE_ID" and "EMPLOYEE_NAME".
                startActivityForResult(intent, 5)
            }
        })

        /**
         * 销售日期
         */
        tv_date.text = TimeUtil.getDate()
        ll_date.setOnClickListener {
            val calendar = Calendar.getInstance()
            // Calendar months count from zero, so one is added. No zero padding is applied: month
            // index 0 becomes "1" and day 5 stays "5". The dialog always opens at today, not at
            // the date currently shown.
            DatePickerDialog(this@SalesOrderAddActivity, { _, year, month, day ->
                tv_date.text = StringBuilder().append(year).append("-").append(month + 1).append("-").append(day).toString()
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        uploadImageAdapter = SupplierLogUploadImageAdapter(uploadImageList)
        // Voucher images are shown in a three-column grid. The add tile and the delete icon both
        // go through the child click listener.
        rcy_voucher_image.layoutManager = GridLayoutManager(this, 3)
        rcy_voucher_image.adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_add_image, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_add_image) {
                // 添加
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                // 删除
                uploadImageList.removeAt(position)
                // Removing an image drops it from uploadImageList, so buildSalesOrderParams no
                // longer sends it.
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            adapter.getItem(position)?.let {
                // A LocalMedia is built from each uploaded image's path, and the preview opens at
                // the tapped position, so the position must match uploadImageList's order.
                val imagePreviewList = arrayListOf<LocalMedia>()
                for (uploadImage in uploadImageList) {
                    val localMedia = LocalMedia()
                    localMedia.path = uploadImage.path
                    imagePreviewList.add(localMedia)
                }
                PictureSelector.create(this@SalesOrderAddActivity)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(
                        position, false, imagePreviewList as ArrayList<LocalMedia>?
                    )
            }
        }

        /**
         * 胶筐
         */
        ll_box.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // The current boxes are passed in. The new list comes back in onActivityResult
                // under request code 30 and replaces boxList.
                SalesBoxSelectActivity.start(this@SalesOrderAddActivity, boxList)
            }
        })

        /**
         * 代收
         */
        ll_agent_extra.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // With extra charges turned off the tap does nothing. Otherwise the presenter
                // loads payment types with isShowDialog true, which leads to returnOtherFeeList
                // and then the fee dialog.
                if (!isOpenExtraCharge) {
                    return
                }
                presenter.getPaymentTypeList(true)
            }
        })

        tv_cashier.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // checkData may show a dialog and return false. Several of those dialogs later
                // open the cashier themselves.
                if (checkData()) {
                    jumpCashierView()
                }
            }
        })

        // Sets the product section's visibility and the totals after any prefill done above.
        initGoodView()
        count()
    }

    /**
     * Each optional section shows when its setting is on or when a copied order already filled its
     * list. The divider shows only when both sections show. Example: boxes off with no boxes and
     * extra charge on shows only ll_agent_extra, without view_line_two.
     */
    private fun showSettingView() {
        // 销售员
        if (!SalesSettingsUtils.isOpenSellUser()){
            rl_sell_user.visibility = View.GONE
        }
        ll_setting_attr.visibility = if (!isOpenPlasticBox && !isOpenExtraCharge && boxList.isEmpty() && otherList.isEmpty()) View.GONE else View.VISIBLE
        view_line_two.visibility = if ((isOpenPlasticBox || !boxList.isEmpty()) && (isOpenExtraCharge || !otherList.isEmpty())) View.VISIBLE else View.GONE
        ll_box.visibility = if (isOpenPlasticBox || !boxList.isEmpty()) View.VISIBLE else View.GONE
        ll_agent_extra.visibility = if (isOpenExtraCharge || !otherList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * A single result whose name equals the typed text is selected at once. Any other result list
     * is shown in the popup. Example: typing "Wang" with one result named "Wang" selects it, while
     * results "Wang" and "Wang Li" open the popup.
     */
    fun showCustomerList(list: List<Custom>) {
        if (list.size == 1 && list[0].name == et_custom_name.text.toString()) {
            et_custom_name.also {
                onCustomSearchEnable = false
                it.setText(it.text)
                it.setSelection(it.length())
                onCustomSearchEnable = true
            }
            customerId = list[0].custom_id
            customerName = list[0].name
            pop_custom.visibility = View.GONE
        } else {
            // Scrolls so the customer block is in view before the popup is shown under it.
            nsv_view.scrollTo(0, ll_custom.top)
            pop_custom.visibility = View.VISIBLE
            pop_custom.setData(list)
        }
    }

    /**
     * The account is accepted when no warehouse shop is known, when the account's shop_id is "0",
     * or when the shops match. Otherwise accountId keeps its previous value.
     */
    fun returnDefaultAccountResult(account: Account) {
        if (!TextUtils.isEmpty(warehouseShopId) && "0" != account.shop_id && warehouseShopId != account.shop_id) {
            return
        }
        accountId = account.account_id
    }

    /**
     * 商品编辑Dialog
     */
    private fun showGoodEditDialog(position: Int, goodsItem: GoodsItem) {
        // The keyboard is chosen by the item's ifFixed. Both keyboards get the same rounding
        // settings and customerId. On confirm, both replace the item at the tapped position and
        // recount.
        if (TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)) {
            keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
            keyBoardHelperMultiUnit?.createDialog(this, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customerId)?.show()
            keyBoardHelperMultiUnit?.setOnClickListener(object: KeyBoardHelperMultiUnit.OnClickListener {
                override fun onConfirm(item: GoodsItem) {
                    // Removing and inserting at the same index keeps the row order. The adapter is
                    // refreshed because it shares this list.
                    productList.removeAt(position)
                    productList.add(position, item)
                    goodAdapter.notifyDataSetChanged()
                    count()
                }
            })
        } else {
            keyboardSaleNew = KeyboardHelper_Sale_New()
            keyboardSaleNew?.createDialog(this, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customerId)?.show()
            keyboardSaleNew?.setOnClickListener(object: KeyboardHelper_Sale_New.OnClickListener {
                override fun onConfirm(entity: GoodsItem) {
                    productList.removeAt(position)
                    productList.add(position, entity)
                    goodAdapter.notifyDataSetChanged()
                    count()
                }

                // The keyboard's remove callback does nothing here. Rows are deleted only through
                // showDeleteGoodDialog.
                override fun remove(goodsItem: GoodsItem) {

                }
            })
        }
    }

    /**
     * 删除商品Dialog
     * @param position
     */
    private fun showDeleteGoodDialog(position: Int) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // initGoodView runs after the removal so the product section hides when the last
                // item goes.
                productList.removeAt(position)
                goodAdapter.notifyDataSetChanged()
                initGoodView()
                count()
                dialog.dismiss()
            }
        })
    }

    /**
     * The list, its divider and the totals row are shown together only when at least one product
     * exists.
     */
    private fun initGoodView() {
        if (productList.isNotEmpty()) {
            rcy_goods.visibility = View.VISIBLE
            view_line_one.visibility = View.VISIBLE
            ll_goods_total.visibility = View.VISIBLE
        } else {
            rcy_goods.visibility = View.GONE
            view_line_one.visibility = View.GONE
            ll_goods_total.visibility = View.GONE
        }
    }

    /**
     * 计算商品总数量/总金额
     */
    private fun count() {
        // Builds a line starting "合计：", followed by the count plus "件" and the net weight plus the
        // weight unit. Each part is added only when its display setting is on and its value is not
        // zero. Example: 3 pieces with zero weight gives "合计：3件".
        val stringBuilder = StringBuilder()
        stringBuilder.append("合计：")
        // 商品总数量
        if (SalesSettingsUtils.isQuantityDisplay() && NumberUtils.toDouble(GoodUtil.getTotalCount(productList)) != 0.0) {
            stringBuilder.append(GoodUtil.getTotalCount(productList))
            stringBuilder.append("件")
        }
        // 商品总净重
        if (SalesSettingsUtils.isWeightDisplay() && NumberUtils.toDouble(GoodUtil.getTotalNetWeight2(productList)) != 0.0) {
            stringBuilder.append(GoodUtil.getTotalNetWeight2(productList))
            stringBuilder.append(UnitUtils2.getWeightUnit())
        }
        // The product sum is shown separately from the order total, which also includes boxes and
        // fees.
        tv_product_total_number.text = stringBuilder.toString()
        // 商品总金额
        tv_product_total_amount.text = NumberUtils.toStringDecimal(GoodUtil.getGoodsTotalPrice(productList)).formatMoneyText(false, 0.0f, false)

        // 胶筐总金额
        countBox()

        // 代收添加总金额
        countAgentExtra()
        // 计算总金额
        countTotalAmount()
    }

    /**
     * 计算胶筐总价
     */
    private fun countBox() {
        // The box label shows the total count of boxes in parentheses, and the amount row shows
        // their summed price.
        tv_box_number.text = "胶筐(${GoodUtil.getBoxTotalCount(boxList)}个)"
        tv_box_total_amount.text = NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(boxList)).formatMoneyText(false, 0.0f, false)
    }

    /**
     * 代收添加总金额
     */
    private fun countAgentExtra() {
        // Sum of the collected fees in otherList, formatted the same way as the product amount.
        tv_agent_extra_amount.text = NumberUtils.toStringDecimal(GoodUtil.getTotalAdvancesAmount(otherList)).formatMoneyText(false, 0.0f, false)
    }

    /**
     * 计算总金额
     */
    private fun countTotalAmount() {
        // The grand total comes from getOrderTotalAmount, so it applies rounding and floorAmount.
        tv_total_amount.text = NumberUtils.toStringDecimal(getOrderTotalAmount()).formatMoneyText(true, 0.64f, false)
    }

    /**
     * Applies the captured rounding settings and floorAmount over products, boxes and fees. For a
     * single account, the same value is sent as received_amount.
     */
    private fun getOrderTotalAmount(): Double {
        return GoodUtil.getTotalAmount(roundingType, roundingMethod, precision, productList, boxList, otherList, NumberUtils.toDouble(floorAmount), 0.0, 0.0)
    }

    /**
     * Keeps only existing fees whose payment_type matches a returned type, in the order of the
     * returned types and at most one fee per type. Example: types [A, B] and fees [B1, C1, A1]
     * give [A1, B1], dropping C1. The dialog opens only when isShowDialog is true.
     */
    fun returnOtherFeeList(list: List<PaymentType>, isShowDialog: Boolean) {
        val oldList = arrayListOf<OtherFee>()
        for (paymentType in list) {
            for (otherFee in otherList) {
                if (paymentType.payment_type_id == otherFee.payment_type) {
                    oldList.add(otherFee)
                    break
                }
            }
        }
        otherList.clear()
        otherList.addAll(oldList)
        countAgentExtra()
        countTotalAmount()
        if (isShowDialog) {
            showOtherFeeDialog(list)
        }
    }

    private fun showOtherFeeDialog(list: List<PaymentType>) {
        // The dialog edits a view of otherList. Confirming replaces the list with the returned
        // fees and ignores the amount argument.
        val dialog = KeyboardHelper_OtherFee()
        dialog.createDialog(this, list, otherList).show()
        dialog.setOnClickListener(object: KeyboardHelper_OtherFee.OnClickListener {
            override fun onConfirm(list1: List<OtherFee>, amount: Double?) {
                otherList.clear()
                otherList.addAll(list1)
                countAgentExtra()
                countTotalAmount()
            }
        })
    }

    /**
     * A cropped image that is not compressed uses cutPath, a compressed one uses compressPath, and
     * any other uses path. The index must be valid for selectImage.
     */
    private fun getImagePath(position: Int): String {
        return when {
            selectImage[position].isCut && !selectImage[position].isCompressed -> {
                //裁剪过
                selectImage[position].cutPath
            }
            !selectImage[position].isCompressed && selectImage[position].isCut -> {
                selectImage[position].path
            }
            else -> {
                //压缩过,或者没有压缩,或者没有裁剪
                if (selectImage[position].isCompressed)
                    selectImage[position].compressPath
                else
                    selectImage[position].path
            }
        }
    }

    /**
     * Always returns the original picked path. It is stored as localPath next to the server URL.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return when {
            else -> {
                //压缩过,或者没有压缩,或者没有裁剪
                selectImage[position].path
            }
        }
    }

    /**
     * A missing file shows a toast and the upload chain stops, so the images after it in
     * selectImage are not uploaded.
     */
    private fun uploadImageData(position: Int) {
        var path = getImagePath(position)
        var file = File(path);
        if (file.exists()) {
            // 文件存在，开始上传图片
            presenter.uploadImageData(position, file)
        } else {
            // 文件不存在，提示用户
            ToastUtil.show("文件不存在，请修改文件路径");
        }
    }

    /**
     * On success, an entity is added with the returned "url" as both path and url, and the next
     * index is uploaded while any remain. Example: with 3 selected, index 0, then 1, then 2 are
     * uploaded, and it stops because 3 is not greater than 3. On failure, the image at that index
     * is removed and no further upload starts.
     */
    fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        if(isSuccess) {
            t?.let {
                var uploadImageEntity = UploadImageEntity()
                uploadImageEntity.let {
                    it.path = t["url"]
                    it.url = t["url"]
                    it.localPath = getImagePrimaryPath(position)
                    // A missing filename becomes an empty string. buildSalesOrderParams sends only
                    // vouchers with a non-empty filename.
                    it.filename = t["filename"] ?: ""

                    uploadImageList.add(it)
                    uploadImageAdapter?.notifyDataSetChanged()

                    if (selectImage.size > position + 1) {
                        //继续上传凭证
                        uploadImageData(position + 1)
                    }
                }
            }
        } else {
            if (!selectImage.isNullOrEmpty() && selectImage.size > 0 && selectImage.size-1 >= position) {
                selectImage.removeAt(position)
            }
        }
    }

    /**
     * The explanation dialog appears until the stored "sp_is_album_permission_agree" flag is true.
     * Only a confirm of type 2 goes on to the presenter's permission check. This dialog does not
     * set the flag itself.
     */
    private fun showPermissionDialog() {
        //是否已同意相册权限说明
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            presenter.judgePermission(uploadImageList)
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            dialog.setOnClickListener(object: PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        //点击确定授权
                        presenter.judgePermission(uploadImageList)
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * The checks run in order: products, customer, non-positive quantities, pending cost price
     * changes, then price warnings. Each failing step returns false, and several of them show
     * dialogs whose buttons later call checkData again or open the cashier directly.
     */
    private fun checkData(): Boolean {
        // 检查商品
        if (productList.isEmpty()) {
            ToastUtil.show("请先选择商品")
            return false
        }

        //检查客户
        if (customerId.isNullOrEmpty() && et_custom_name.text.isNullOrEmpty()) {
            ToastUtil.show("请选择客户")
            return false
        }

        // 销售中,销售数量为负数的校验
        val list = arrayListOf<String?>()
        val positionList = arrayListOf<Int>()
        list.clear()
        positionList.clear()
        for (i in productList.indices) {
            val item = productList[i]
            // Fixed and fixed multi-unit items need packageValue above zero, and bulk items need
            // weight above zero. Calibration items are flagged only when weight, packageValue and
            // tare are all zero. Other types are not checked.
            if (item.isFixed() || (TransformUtil.isFixedMultiUnit(item.ifFixed))) {
                // 定装商品
                if (NumberUtils.toDouble(item.packageValue) <= 0) {
                    list.add(item.name)
                    positionList.add(i)
                }
            } else if (TransformUtil.isBulk(item.ifFixed)) {
                // 散货
                if (NumberUtils.toDouble(item.weight) <= 0) {
                    list.add(item.name)
                    positionList.add(i)
                }
            } else if (TransformUtil.isCalibration(item.ifFixed)) {
                // 普通标定
                if (NumberUtils.toDouble(item.weight) == 0.0 && NumberUtils.toDouble(item.packageValue) == 0.0 && NumberUtils.toDouble(item.tare) == 0.0) {
                    list.add(item.name)
                    positionList.add(i)
                }
            }
        }
        // The dialog lists the flagged names. Confirming removes those rows from the highest index
        // down so the lower indices stay valid, then runs checkData again. Example: flags at [1,
        // 3] in five rows remove index 3 first, then index 1.
        if (list.isNotEmpty()) {
            val dialog = SalesOrderNoDataDialog.newInstance(list, false)
            dialog.setRightListener(object: SalesOrderNoDataDialog.PositiveListener {
                override fun OnClick() {
                    var k = positionList.size
                    while (--k >= 0) {
                        val index = positionList[k]
                        if (index >= 0 && index < productList.size) {
                            productList.removeAt(index)
                        }
                    }
                    goodAdapter.notifyDataSetChanged()
                    count()

                    if (productList.isEmpty()) {
                        ToastUtil.show("请先选择商品")
                    } else if (checkData()) {
                        jumpCashierView()
                    }
                }
            })
            dialog.show(supportFragmentManager, "dialog")
            return false
        }

        //成本调价提醒
        if (checkProductCostPrice().isNotEmpty()) {
            // Items needing a cost price change block the cashier until the adjust dialog is
            // handled. The list is built twice, once for the test and once for the dialog.
            showCostPriceAdjustDialog(checkProductCostPrice())
            return false
        }

        //商品预警
        val goodWarnEntity = GoodUtil.getWarningList2(productList)
        if (!TextUtils.isEmpty(goodWarnEntity.lowerWarningLimitOutName)) {
            //显示商品预警Dialog
            showGoodWarnDialog(true, goodWarnEntity.lowerWarningLimitOutName)
            return false
        }

        if (!TextUtils.isEmpty(goodWarnEntity.lowerWarningNoLimitOutName)) {
            //显示商品预警Dialog
            showGoodWarnDialog(false, goodWarnEntity.lowerWarningNoLimitOutName)
            return false
        }

        return true
    }

    /**
     * 显示商品预警Dialog
     *
     * @param isLimit
     * @param nameList
     */
    private fun showGoodWarnDialog(isLimit: Boolean, nameList: String?) {
        // The blocking case offers only OK. The other case's OK opens the cashier without running
        // the remaining checks again.
        val builder = MaterialDialog.Builder(this).title("提示")
        if (isLimit) {
            val content = String.format("%s的销售单价低于成本预警价，请修改销售单价", nameList)
            builder.content(content).positiveText("确定")
        } else {
            val content2 = String.format("%s的销售单价低于预警价，是否继续开单？", nameList)
            builder.content(content2).positiveText("确定").negativeText("取消").onPositive { dialog, which -> jumpCashierView() }
        }
        builder.show()
    }

    /**
     * 检查productList是否调整成本价
     *
     * @return
     */
    private fun checkProductCostPrice(): ArrayList<GoodsItem> {
        // The LinkedHashSet drops repeated items and keeps first-seen order. What counts as a
        // repeat depends on GoodsItem's equals.
        val costPriceAdjustProductList = arrayListOf<GoodsItem>()
        for (item in productList) {
            if (GoodUtil.isAdjustCostPrice(item.cost_price)) {
                costPriceAdjustProductList.add(item)
            }
        }
        val tempSet = LinkedHashSet(costPriceAdjustProductList)
        return ArrayList(tempSet)
    }

    private fun showCostPriceAdjustDialog(adjustProductList: ArrayList<GoodsItem>) {
        val dialog = CostPriceAdjustDialog.newInstance(adjustProductList)
        // Sends a stock change with quantity "0" and the adjusted cost price for each returned
        // product. It uses the form's date and state "0", and the presenter's result reaches
        // returnStockChangeResult. This path does not open the cashier.
        dialog.setRightListener(object: CostPriceAdjustDialog.RightListener {
            override fun onClick(data: List<GoodsItem>) {
                val params = StockChangeSaveParams()
                val adjustProductList = arrayListOf<StockChangeProductParams>()
                for (item in data) {
                    val productParams = StockChangeProductParams()
                    productParams.product_id = item.product_id
                    productParams.warehouse_id = warehouseId
                    productParams.quantity = "0"
                    // For fixed and fixed multi-unit items, cost_price_adjust is converted back
                    // through UnitUtils before it is sent.
                    productParams.cost_price = NumberUtils.toStringDecimal(
                        UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixedMultiUnit(item.ifFixed) || TransformUtil.isFixed(item.ifFixed), item.cost_price_adjust)
                    )
                    adjustProductList.add(productParams)
                }
                params.tdate = tv_date.text.toString()
                params.state = "0"
                params.products = adjustProductList
                presenter.saveStockChange(params)
            }
        })
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Writes the saved cost price onto every product with a matching product_id, including
     * repeated rows. Null input changes nothing.
     */
    fun returnStockChangeResult(adjustProducts: MutableList<StockChangeProductParams>?) {
        adjustProducts?.forEach { itAdjustProduct ->
            productList.forEach { itProduct ->
                if (itAdjustProduct.product_id == itProduct.product_id) {
                    itProduct.cost_price = itAdjustProduct.cost_price
                }
            }
        }
    }

    /**
     * 构建SalesOrderParams参数
     *
     * @return
     */
    private fun buildSalesOrderParams(): SalesOrderParams {
        // Builds a new request from the current form on each call. The state, discount, FIFO flags
        // and pay_type are always fixed to the values set here.
        val params = SalesOrderParams()
        params.state = "0"
        params.set_online_order(null)
        // 客户
        params.custom_id = customerId
        // 库房
        params.warehouse_id = warehouseId
        // 备注
        params.note = et_note.text.toString()
        // 日期
        params.tdate = tv_date.text.toString()

        /* 商品详情 */
        for (item in productList) {
            // Each product is converted through GoodItemParams.init in list order.
            val productParams = GoodItemParams()
            productParams.init(item)
            params.products.add(productParams)
        }
        params.discount_type = "0"
        params.discount_value = ""

        // 胶筐
        val cloneBoxList: ArrayList<Box> = CloneObjectUtils.cloneObject(boxList)
        val iter = cloneBoxList.iterator()
        while (iter.hasNext()) {
            val box = iter.next()
            if (TextUtils.isEmpty(box.count) || NumberUtils.toInt(box.count) == 0) {
                iter.remove()
            }
        }
        if (cloneBoxList.isNotEmpty()) {
            params.metarials = cloneBoxList
        }

        // 代收费用
        for (otherFee in otherList) {
            // The fees in otherList are changed in place to carry the form's date.
            otherFee.tdate = tv_date.text.toString()
        }
        if (otherList.isNotEmpty()) {
            params.otherAmount = otherList
        }
        params.rounding_type = roundingType
        params.rounding_method = roundingMethod
        params.precision = precision
        // Both original totals use the GoodUtil calls that take no rounding settings or
        // floorAmount. The single-account received_amount uses getOrderTotalAmount.
        params.originalGoodsTotal = NumberUtils.toString(GoodUtil.getGoodsTotalPrice(productList))
        params.sell_user_id = employeeSellId
        //商品、胶筐和代收费用的总额
        params.originalTotal = NumberUtils.toString(GoodUtil.getTotalAmount(productList, boxList, otherList))

        /* 收款账户 */
        params.floor_amount = floorAmount

        // With several accounts the amount paid is the sum of the account amounts and no
        // account_id is set. With one account the full rounded total is paid to accountId.
        if (isMultipleAccount) {
            params.received_amount = NumberUtils.toStringDecimal(accountList.sumByDouble { NumberUtils.toDouble(it.amount) })
        } else {
            params.received_amount = NumberUtils.toStringDecimal(getOrderTotalAmount())
            params.account_id = accountId
        }

        //上传凭证
        if (uploadImageList.isNotEmpty()) {
            val voucherList = arrayListOf<UploadImageEntity>()
            for (entity in uploadImageList) {
                if (!TextUtils.isEmpty(entity.filename)) {
                    voucherList.add(entity)
                }
            }
            params.voucher_img_url =  voucherList
        }

        // 设置金额可修改
        params.if_can_edit_amount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"

        params.set_fifo("0")
        params.set_batch_fifo("0")
        params.pay_type = "9"

        return params
    }

    /**
     * 添加成功后跳转收银台view
     */
    private fun jumpCashierView() {
        // The params are rebuilt on every jump. The typed customer name and accountList are passed
        // along, so they reflect the form at that moment.
        SalesCashierActivity.startActivity(this, true, buildSalesOrderParams(), et_custom_name.text.toString(), accountList)
    }

    /**
     * 复制开单，更新view
     * @param salesOrder
     */
    private fun updateCopyView(salesOrder: SalesOrder?) {
        // Copies customer, shop, warehouse, products, boxes, fees, floor amount, salesperson,
        // note, vouchers and accounts from the order. The name is written with search off, so
        // customerId is kept.
        salesOrder?.let {
            /* 客户 */
            customerId = it.custom_id
            customerName = it.custom_name
            warehouseShopId = it.shop_id

            onCustomSearchEnable = false
            et_custom_name.setText(customerName)
            et_custom_name.requestFocus()
            et_custom_name.setSelection(et_custom_name.length())
            onCustomSearchEnable = true

            /* 商品 */
            warehouseId = it.warehouse_id
            productList.clear()
            productList.addAll(it.products)

            /* 胶筐 */
            boxList.clear()
            boxList.addAll(it.metarials)

            /* 代收 */
            otherList.clear()
            otherList.addAll(it.otherAmount)

            floorAmount = NumberUtils.toStringDecimal(it.floor_amount)

            /* 销售员 */
            employeeSellId = it.sell_user_id
            tv_sell_user_name.text = it.sell_user_name

            /* 备注 */
            et_note.setText(it.note)

            /* 上传凭证 */
            uploadImageList.clear()
            // Copied vouchers point path at the server URL and clear localPath. The adapter is put
            // in edit mode.
            for (entity in it.voucher_img_url) {
                entity.path = entity.url
                entity.localPath = ""
                uploadImageList.add(entity)
            }
            uploadImageAdapter?.isEdit = true
            uploadImageAdapter?.notifyDataSetChanged()

            /* 收账账户 */
            accountList.clear()
            // moreAccountFlag "1" rebuilds accountList from chooseList. Otherwise the single
            // account is used, and it is null when is_online_order is "1".
            if (it.moreAccountFlag == "1") {
                // 多账户
                isMultipleAccount = true
                it.chooseList?.forEach { chooseItem ->
                    val account = Account()
                    account.account_id = chooseItem.accountId
                    account.amount = chooseItem.price
                    account.name = chooseItem.account_name
                    accountList.add(account)
                }
            } else {
                // 单账户
                isMultipleAccount = false
                accountId = if (it.is_online_order == "1") null else it.account_id
            }
        }

        count()
    }

    /**
     * An empty list returns isSave true and leaves. With the default customer and the same size,
     * goods total and count as the opening snapshot, product ids are compared by position, and any
     * mismatch asks first. Every other case asks. Example: opening with [A, B] and reordering to
     * [B, A] with the same totals shows the prompt.
     */
    override fun onBackPressed() {
        if (productList.isEmpty()) {
            setReturnResultOk(true)
            super.onBackPressed()
        } else if (customerId == "0" && goodsTempList.size == productList.size && orderOriginalTotalTempAmount == GoodUtil.getGoodsTotalPrice(productList) && totalPackage == NumberUtils.toDouble(GoodUtil.getTotalCount(productList))) {
            if (goodsTempList.size == productList.size) {
                var isChange = false
                for ((index, goodsItem) in goodsTempList.withIndex()) {
                    if (goodsItem.product_id != productList[index].product_id) {
                        isChange = true
                        break
                    }
                }
                if (isChange) {
                    showExitDialog()
                } else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        } else {
            showExitDialog()
        }
    }

    private fun showExitDialog() {
        // Confirming sets the result with isSave true before finishing, like the empty-list case.
        val dialog = CommonConfirmDialog.newInstance("提示", "当前操作未完成，是否取消？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                setReturnResultOk(true)
                dialog.dismiss()
                finish()
            }
        })
    }

    private fun setReturnResultOk(isSave: Boolean) {
        // Every exit path that sets a result uses RESULT_OK and carries the "isSave" flag.
        val data = Intent()
        data.putExtra("isSave", isSave)
        setResult(Activity.RESULT_OK, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null "intent_customer" extra sets both id and name to null. The name is written with
        // search off.
        if (requestCode == 78 && resultCode == Activity.RESULT_OK && data != null) {
            //客户列表页面返回数据
            val customer = data.getSerializableExtra("intent_customer") as Custom?
            customerId = customer?.custom_id
            customerName = customer?.name

            onCustomSearchEnable = false
            et_custom_name.setText(customerName)
            et_custom_name.setSelection(et_custom_name.length())
            onCustomSearchEnable = true
        } else if ((requestCode == 100 || requestCode == 103) && resultCode == Activity.RESULT_OK) {
            // 选择商品返回数据
            val stringFormJson = JsonCacheUtils.loadJsonFromCache(this, "productList.json")
            val addProductList = JsonUtils.parseList(stringFormJson, GoodsItem::class.java)
            productList.clear()
            addProductList?.let { productList.addAll(it) }
            JsonCacheUtils.deleteJsonFromCache(this, "productList.json")

            goodAdapter.notifyDataSetChanged()
            initGoodView()
            count()

        } else if (requestCode == 5 && resultCode == 1 && data != null) {
            //选择员工数据
            employeeSellId = data.getStringExtra("EMPLOYEE_ID")
            tv_sell_user_name.text = data.getStringExtra("EMPLOYEE_NAME")
        } else if (requestCode == 30 && resultCode == Activity.RESULT_OK && data != null) {
            // 胶筐列表返回数据
            val list = data.getSerializableExtra("selectBoxList") as List<Box>
            boxList.clear()
            boxList.addAll(list)
            countBox()
            countTotalAmount()
        } else if (requestCode == 40 && (resultCode == 1 || resultCode == Activity.RESULT_OK)) {
            // 其它费用列表返回数据
            if (isOpenExtraCharge) {
                presenter.getPaymentTypeList(false)
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (selectList.isNotEmpty() && selectList.size > 0) {
                selectImage.clear()
                selectImage.addAll(selectList)

                //开始上传凭证
                uploadImageData(0)
            }
        } else if (requestCode == 99 && resultCode == Activity.RESULT_OK && data != null) {
            // Passes this request's "isSave" flag on to the caller and closes the screen.
            setReturnResultOk(data.getBooleanExtra("isSave", false))
            finish()
        }
    }

    companion object {
        /**
         *
         * @param activity
         * @param product_list 并单的开单商品
         */
        fun startActivity(activity: Activity, product_list: List<GoodsItem>) {
            // Started for a result under request code 99 with action "parallel". The products are
            // also put in as "cart_list", while onCreate reads them from productList.json.
            val intent = Intent(activity, SalesOrderAddActivity::class.java)
            intent.putExtra("cart_list", product_list as Serializable)
            intent.putExtra("action", "parallel")
            activity.startActivityForResult(intent, 99)
        }

        /**
         *
         * @param activity
         * @param salesOrder 复制开单的销售单
         */
        fun startActivityForCopy(activity: Activity, salesOrder: SalesOrder) {
            // Started without a result. The order is passed as a Serializable "salesOrder" extra
            // and read by updateCopyView.
            val intent = Intent(activity, SalesOrderAddActivity::class.java)
            intent.putExtra("action", "copy")
            intent.putExtra("salesOrder", salesOrder as Serializable)
            activity.startActivity(intent)
        }

    }
}
