/*
 * Shows every product on one board of stock as an editable sales list, then hands the edited list
 * on as a sale. start packs the board, batch, warehouse, customer and rounding settings into the
 * Intent. onCreate reads them in initView, then onLoad fetches the board's products, sets each
 * line amount with count(GoodsItem) and refreshes the totals with count(). Rows are edited in one
 * of two ways: a per-product keyboard dialog, whose confirmed item replaces the row through
 * replaceProduct, or an inline price keyboard that types into the hidden inputEditText, whose
 * watcher writes the price back into the adapter item. boardWholeList is the one list shared by
 * the adapter, the totals and the confirm button, and each insertion, removal or replacement in it
 * is followed by an adapter notify and count().
 */
package com.solsarex.saas.module.sell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BoardWholeSellAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductBoardWholeEntity
import com.solsarex.saas.entity.SalesPriceUnitManagementEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.StockService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import com.solsarex.saas.view.roundview.RoundRelativeLayout

import kotlinx.android.synthetic.main.activity_board_whole_sell.*

class BoardWholeSellActivity : ToolbarActivity() {
    companion object {

        /**
         * With isSalesBrevity true the screen is started for a result with request code 6, so the
         * confirmed list can be returned to the caller. Otherwise it is started plainly, and
         * confirming moves on to SalesOrderActivity. With a null context the safe calls start
         * nothing.
         */
        fun start(context: Activity?, isSalesBrevity: Boolean, is_agent_sell: Int, batch_number: String?, warehouse_id: String?, board_id: String?, roundingType: String?, roundingMethod: String?, precision: String?, custom_id: String?) {
            val intent = Intent(context, BoardWholeSellActivity::class.java)
            intent.putExtra("isSalesBrevity", isSalesBrevity)
            intent.putExtra("IsAgentSell", is_agent_sell)
            intent.putExtra("BatchNumber", batch_number)
            intent.putExtra("WarehouseId", warehouse_id)
            intent.putExtra("BoardId", board_id)
            intent.putExtra("custom_id", custom_id)
            intent.putExtra("rounding_type", roundingType)
            intent.putExtra("rounding_method", roundingMethod)
            intent.putExtra("precision", precision)
            if (isSalesBrevity) {
                context?.startActivityForResult(intent, 6)
            } else {
                context?.startActivity(intent)
            }
        }
    }

    // Copied from the launch Intent in initView. 0 means a non-agent sale, which changes how
    // onLoad fills the batch label and each product's batch fields.
    private var isAgentSell = 0
    private var batchNumber: String? = null
    private var warehouseId: String? = null
    private var boardId: String? = null
    // Row index and price TextView that the inline price keyboard is working on. Both are set
    // together in setTextView and read by the inputEditText watcher and by onNext.
    private var currentEditTextViewPosition = 0
    private var currentEditTextView: TextView? = null
    // Backing list handed to the adapter, so changes here show after a notify call. It is also the
    // list sent out on confirm.
    private var boardWholeList = ArrayList<GoodsItem>()
    // Never added to the layout. The keyboard attached in showPriceEditDialog types into it, and
    // its watcher copies each change into the highlighted TextView and the matching item. The
    // filter limits input to two decimals. It is created lazily on first use, by which time
    // boardWholeSellAdapter is already set.
    private val inputEditText by lazy {
        EditText(this).apply {
            filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence?) {
                    currentEditTextView?.text = s?.toString()
                    val item = boardWholeSellAdapter.getItem(currentEditTextViewPosition)
                    item?.let {
                        // Under sell template "2", items for which isCalibration holds and that
                        // have a compute price unit other than "0" keep the entry as sales_price,
                        // and amount becomes sales_number times sales_price, e.g. 4 × 12.5 =
                        // 50.00. All other items store the converted price and recompute amount
                        // through count(item).
                        if ("2" == SystemSetting.getSellTemplateId() &&
                                TransformUtil.isCalibration(item.ifFixed) &&
                                "0" != item.compute_price_unit_id) {
                            item.sales_price = s?.toString()
                            item.amount = NumberUtils.toStringDecimal(
                                    NumberUtils.mul(NumberUtils.toString(item.sales_number), NumberUtils.toString(item.sales_price)))
                        } else {
                            item.price = UnitUtils.getPriceWithUnitInverse(
                                    TransformUtil.isFixed(item.ifFixed) || TransformUtil.isFixedMultiUnit(item.ifFixed),
                                    s?.toString())
                            item.amount = count(item)
                        }
                    }

                    // Totals are refreshed on every keystroke. The row is not rebound here,
                    // because the highlighted TextView already shows the typed text.
                    count()
                }
            })
        }
    }

    private lateinit var boardWholeSellAdapter: BoardWholeSellAdapter
    var roundingType: String? = null
    var roundingMethod: String? = null
    var precision: String? = null
    var custom_id: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_board_whole_sell)
        // initView must run before onLoad, since onLoad's callback fills boardWholeList and
        // notifies the adapter that initView creates.
        initView()
        onLoad ()
    }

    private fun initView () {
        toolbar.setBackgroundResource(R.color.color_white)
        setToolbarTitle("整板销售")
        // Missing extras leave the strings null and isAgentSell at 0.
        isAgentSell = intent.getIntExtra("IsAgentSell", 0)
        batchNumber = intent.getStringExtra("BatchNumber")
        warehouseId = intent.getStringExtra("WarehouseId")
        boardId = intent.getStringExtra("BoardId")
        custom_id = intent.getStringExtra("custom_id")
        roundingType = intent.getStringExtra("rounding_type")
        roundingMethod = intent.getStringExtra("rounding_method")
        precision = intent.getStringExtra("precision")
        rcy_board_whole.layoutManager = LinearLayoutManager(this)
        boardWholeSellAdapter = BoardWholeSellAdapter(boardWholeList)
        rcy_board_whole.adapter = boardWholeSellAdapter

        // Tapping a row opens the product keyboard dialog and hides the inline price keyboard, so
        // the two editors are not shown together.
        boardWholeSellAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as GoodsItem
            showProductEditDialog(position, item)
            fl_keyboard.visibility = View.GONE
        }

        boardWholeSellAdapter.addChildClickViewIds(R.id.tv_name, R.id.tv_delete, R.id.tv_copy, R.id.rl_goods_price)
        boardWholeSellAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GoodsItem
            when (view.id) {
                R.id.tv_name -> {
                    // A product that has level options and product_level_state "0" first asks for
                    // a level. Picking one then opens the edit dialog from showProductLevelPopup.
                    if (item.product_level.isNotEmpty() && item.product_level.size > 0 && !TextUtils.isEmpty(item.product_level_state) && "0" == item.product_level_state) {
                        showProductLevelPopup(position, item)
                    } else {
                        showProductEditDialog(position, item)
                    }
                    fl_keyboard.visibility = View.GONE

                }
                R.id.rl_goods_price -> {
                    setTextView(position)
                }
                // Removal shifts later rows up. notifyDataSetChanged rebinds all rows so their
                // positions stay in step with the list.
                R.id.tv_delete -> {
                    boardWholeList.removeAt(position)
                    boardWholeSellAdapter.notifyDataSetChanged()
                    count()
                }
                R.id.tv_copy -> {
                    // The clone returned by CloneObjectUtils is inserted directly after its source
                    // row.
                    boardWholeList.add(position + 1, CloneObjectUtils.cloneObject(item))
                    boardWholeSellAdapter.notifyDataSetChanged()
                    count()
                }
            }
        }
        // Confirming an empty list is refused with a toast from checkData.
        tv_confirm.setOnClickListener {
            if (!checkData()) return@setOnClickListener
            boardWholeList.forEach { goods ->
                    if (TransformUtil.isFixedMultiUnit(goods.ifFixed) and TextUtils.isEmpty(goods.unit_id)) {
                        for (unit in goods.unit_list) {
                            if ("1" == unit.level) {
                                goods.unit_id = unit.unit_id
                                goods.unit_name = unit.name
                                goods.unit_level = "1"
                                break
                            }
                        }
                    }
            }
            // When started for a result, the edited list goes back to the caller under cart_list
            // and this screen closes. Otherwise the list is written as JSON to the
            // productList.json cache, SalesOrderActivity is started with "parallel", and this
            // screen stays open.
            if(intent.getBooleanExtra("isSalesBrevity",false)){
                val i= Intent()
                i.putExtra("cart_list",boardWholeList)
                setResult(Activity.RESULT_OK,i)
                finish()
            }else {

                val productJson: String = JsonUtils.toJson(boardWholeList)
                JsonCacheUtils.saveJsonToCache(this, "productList.json", productJson)
                SalesOrderActivity.startActivity(this, "parallel")
            }
        }
    }

    private fun onLoad () {
        // The request is composed with bindUntilDestroy, and showProgressDialog returns this
        // activity as the context for the progress dialog.
        StockService.getBoardAllProductList(isAgentSell, batchNumber, warehouseId, boardId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ProductBoardWholeEntity>() {
                override fun onSucceed(data: ProductBoardWholeEntity?) {
                    if (data == null) throw NullPointerException()
                    tv_board_number.text = "板号：${data.board_number}"
                    // Agent stock shows the owner name and batch number separated by two spaces,
                    // e.g. "OWNER  B001".
                    val batchNumber = if (isAgentSell == 0) data.batch_number else data.owner_name + "  " + data.batch_number
                    tv_batch_number.text = batchNumber
                    boardWholeList.clear()
                    data.product?.let { list ->
                        list.forEach {
                            // The fetched package count and weight are kept as maxPackageValue and
                            // maxWeight before the display strings are normalised through
                            // toStringDecimal.
                            it.maxPackageValue = NumberUtils.toDouble(it.packageValue)
                            it.packageValue = NumberUtils.toStringDecimal(it.packageValue)
                            it.maxWeight = NumberUtils.toDouble(it.weight)
                            it.weight = NumberUtils.toStringDecimal(it.weight)
                            // The board's batch number is stored as batch_number for own stock and
                            // as container_no for agent stock. With a null board batch, each item
                            // keeps its own values.
                            data.batch_number?.let { batchNumber ->
                                if (isAgentSell == 0) {
                                    it.batch_number = batchNumber
                                } else {
                                    it.container_no = batchNumber
                                }
                            }
                            // Same branch test as the input watcher. For these items the compute
                            // price unit is requested for the item, and amount is set right away
                            // from sales_number and sales_price without waiting for that response.
                            if ("2" == SystemSetting.getSellTemplateId() && TransformUtil.isCalibration(it.ifFixed) && "0" != it.compute_price_unit_id) {
                                getComputePriceUnitList(it)
                                it.amount = NumberUtils.toStringDecimal(
                                        NumberUtils.mul(NumberUtils.toString(it.sales_number), NumberUtils.toString(it.sales_price)))
                            }else {
                                it.amount = count(it)
                            }
                        }

                        // Items are fully updated before they are added, so the adapter first sees
                        // them with their amounts already set.
                        boardWholeList.addAll(list)
                    }
                    boardWholeSellAdapter.notifyDataSetChanged()
                    count()
                }

                override fun showProgressDialog(): Context? {
                    return this@BoardWholeSellActivity
                }
            })
    }

    // Lists the item's product levels with its current level preselected. Choosing one sets the
    // level id and name on the item, refreshes its row, closes the popup and opens the edit
    // dialog. A choice is applied only while product_level_id is still empty. The level price
    // replaces the item price only for a non-agent item with no batch number, is_batch_sell "0"
    // and a level price above zero.
    private fun showProductLevelPopup(initPosition: Int, goodsItem: GoodsItem) {
        val spinnerPop = ProductMultiUnitSelectPop(activity)
        val productLevelSelectAdapter = ProductLevelSelectAdapter(goodsItem.product_level)
        productLevelSelectAdapter.setSelectLevelId(goodsItem.product_level_id)
        productLevelSelectAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as GoodLevelEditEntity?
            if (TextUtils.isEmpty(goodsItem.product_level_id)) {
                if (item != null) {
                    if (!goodsItem.isAgent && TextUtils.isEmpty(goodsItem.batch_number) && "0" == goodsItem.is_batch_sell) {
                        if (NumberUtils.toDouble(item.price) > 0) {
                            goodsItem.price = item.price
                        }
                    }
                    goodsItem.product_level_id = item.level_id
                    goodsItem.product_level_name = item.name
                    boardWholeSellAdapter.notifyItemChanged(initPosition)
                    spinnerPop.dismiss()
                    boardWholeSellAdapter.notifyItemChanged(initPosition)
                    showProductEditDialog(initPosition, goodsItem)
                }
            }
        }
        spinnerPop.setAdapter(productLevelSelectAdapter)
        spinnerPop.setTitle(goodsItem.name)
        spinnerPop.show(rcy_board_whole)
    }

    // Picks the editing keyboard by item type: the customized helper for isCalibration items under
    // sell template "2", the multi-unit helper for multi-unit items, and the general sale helper
    // otherwise. Each dialog gets the warehouse and rounding settings, and on confirm the returned
    // item replaces the row at position. The remove callbacks do nothing, so rows are removed only
    // with their delete button.
    private fun showProductEditDialog(position: Int, goodsItem: GoodsItem) {
        if (TransformUtil.isCalibration(goodsItem.ifFixed) && "2" == SystemSetting.getSellTemplateId()) {
            val helper = KeyboardHelperSaleCustomized()
            helper.createDialog(this as Base2Activity?, goodsItem, SalesSettingsUtils.isSubtotalsModified, 0, warehouseId, roundingType, roundingMethod, precision, true).show()
            helper.setOnClickListener(object : KeyboardHelperSaleCustomized.OnClickListener {
                override fun onConfirm(item: GoodsItem) {
                    replaceProduct(position, item)
                }

                override fun remove(goodsItem: GoodsItem) {

                }
            })
        } else if (TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)) {
            val helper = KeyBoardHelperMultiUnit()
            helper.createDialog(this as Base2Activity?, goodsItem, SalesSettingsUtils.isSubtotalsModified, 0, warehouseId, roundingType, roundingMethod, precision, true, custom_id).show()
            helper.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener {
                override fun onConfirm(item: GoodsItem) {
                    replaceProduct(position, item)
                }
            })
        } else {
            val helper = KeyboardHelper_Sale_New()
            helper.createDialog(this as AppCompatActivity, goodsItem, SalesSettingsUtils.isSubtotalsModified, 0, warehouseId, roundingType, roundingMethod, precision, true, custom_id).show()
            helper.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                override fun onConfirm(entity: GoodsItem) {
                    replaceProduct(position, entity)
                }

                override fun remove(entity: GoodsItem) {

                }
            })
        }
    }

    // Puts the confirmed item at the same index instead of editing the old object. Only that row
    // and the totals are then refreshed.
    private fun replaceProduct (position: Int, entity: GoodsItem) {
        boardWholeList.removeAt(position)
        boardWholeList.add(position, entity)
        boardWholeSellAdapter.notifyItemChanged(position)
        count()
    }

    // Fills the item's compute price unit asynchronously from the first entry of the configured
    // list. This happens only when the list is non-empty and the item has no unit yet or unit "0".
    // The row is not refreshed from here.
    private fun getComputePriceUnitList(item: GoodsItem) {
        SystemConfigService.getComputePriceUnitList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<SalesPriceUnitManagementEntity>>() {
                override fun onSucceed(data: ListData<SalesPriceUnitManagementEntity>?) {
                    data?.let { list ->
                        list.list?.let {
                            if (!it.isNullOrEmpty() && (item.compute_price_unit_id.isNullOrEmpty() || "0" == item.compute_price_unit_id)) {
                                val salesPriceUnitManagementEntity = it[0]
                                item.compute_price_unit_id = salesPriceUnitManagementEntity.unit_id
                                item.compute_price_unit_name = salesPriceUnitManagementEntity.unit_name
                            }
                        }
                    }
                }
            })
    }

    // Sets the totals line to the piece count from GoodUtil.getTotalCount, then the net weight
    // with the current weight unit. The amount line is the summed line prices, formatted as money.
    fun count() {
        val count = buildString {
            append(GoodUtil.getTotalCount(boardWholeList))
            append("件")
            append(GoodUtil.getTotalNetWeight2(boardWholeList))
            append(UnitUtils2.getWeightUnit())
        }
        tv_total_number.text = count

        tv_total_amount.text= NumberUtils.toStringDecimal(GoodUtil.getGoodsTotalPrice(boardWholeList)).formatMoneyText()
    }

    // Line amount is quantity times price plus commission, then rounded with the Intent's rounding
    // type, method and precision and passed through GoodUtil.getDiscountValue. Fixed and
    // multi-unit items use packageValue as quantity, e.g. 10 × 5.00 + 0 = 50.00. Weighed items use
    // weight minus tare, e.g. (100 − 2) × 3.00 + 0 = 294.00.
    fun count(goodsItem: GoodsItem) :String{
        val packageValue = NumberUtils.toString(goodsItem.packageValue)
        val weightWithUnitInverse = NumberUtils.toString(goodsItem.weight)
        val tare = NumberUtils.toString(goodsItem.tare)
        val price = NumberUtils.toString(goodsItem.price)
        val totalCommission = NumberUtils.toString(getTotalCommission(goodsItem))

        // Kotlin's or evaluates both type checks.
        val amount =
                if ( TransformUtil.isFixed(goodsItem.ifFixed) or  TransformUtil.isFixedMultiUnit(goodsItem.ifFixed))
                    NumberUtils.add(NumberUtils.mul(packageValue, price), totalCommission)
                else
                    NumberUtils.add(NumberUtils.mul(NumberUtils.sub(weightWithUnitInverse, tare), price), totalCommission)
        val subTotalAmount = UnitUtils2.getSubTotalAmount(roundingType, roundingMethod, precision, amount)
        return (GoodUtil.getDiscountValue(GoodUtil.getPrecisionType(roundingType, precision), NumberUtils.toString(subTotalAmount)))
    }
    /**
     * 计算代销差价
     * @return
     */
    private fun getTotalCommission(goodsItem: GoodsItem): Double {
        // For agent items, custom_commission_unit picks the basis: "1" net weight, "2" package
        // count, "3" a percentage of the line value, and any other value gives 0. Non-agent items
        // always use package count times commission.
        val packageValue = NumberUtils.toString(goodsItem.packageValue)
        val weightWithUnitInverse = NumberUtils.toString(goodsItem.weight)
        val tare = NumberUtils.toString(goodsItem.tare)
        val price = NumberUtils.toString(goodsItem.price)
        var commissionWithUnit = NumberUtils.toString(goodsItem.getCommissionWithUnit())
        if (goodsItem.isAgent) {
            // Weight-based commission is doubled when isOpenKg() is false. For example, 0.5
            // becomes 1.0, so a net weight of 98 gives 98.0.
            if ("1" == goodsItem.custom_commission_unit && !SystemSetting.isOpenKg()) {
                commissionWithUnit = NumberUtils.toString(NumberUtils.mul(commissionWithUnit, "2"))
            }
            return if ("1" == goodsItem.custom_commission_unit) {
                NumberUtils.mul(NumberUtils.sub(weightWithUnitInverse, tare), commissionWithUnit)
            } else if ("2" == goodsItem.custom_commission_unit) {
                NumberUtils.mul(packageValue, commissionWithUnit)
            } else if ("3" == goodsItem.custom_commission_unit) {
                if ( TransformUtil.isFixed(goodsItem.ifFixed) or  TransformUtil.isFixedMultiUnit(goodsItem.ifFixed))
                    // Example for "3": 10 packages × 5.00 price × commission 2 × 0.01 = 1.00.
                    NumberUtils.mul(packageValue, price, commissionWithUnit, "0.01")
                else
                    NumberUtils.mul(NumberUtils.sub(weightWithUnitInverse, tare), price, commissionWithUnit, "0.01")
            } else {
                0.0
            }
        }
        return NumberUtils.mul(packageValue, commissionWithUnit)
    }
    // Closes this screen when a result with request code 99 comes back OK with isSave true. Any
    // other result leaves it open.
    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 99 && resultCode == RESULT_OK) {
            if (data?.getBooleanExtra("isSave",false)==true) {
                finish()
            }
        }
    }
    private fun checkData(): Boolean {
        if (boardWholeList.isEmpty()) {
            ToastUtil.show("请选择商品")
            return false
        }
        return true
    }

    // The number keyboard is built once, on the first call, attached to inputEditText and added to
    // fl_keyboard. Later calls only make it visible again. onNext moves to the next row; on the
    // last row it shows a toast and hides the keyboard instead. The arithmetic keys do nothing.
    private fun showPriceEditDialog() {
        if (fl_keyboard.childCount == 0) {
            val context: Context = this
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.layout_keyboard_base, null)
            val keyBoardView = view?.findViewById<View>(R.id.keyboardView) as KeyBoardView_Base
            val keyboardHelper = KeyboardHelper_Base(context, keyBoardView)
            keyboardHelper.setXml(R.xml.keyboardnumber3)
            keyboardHelper.attachTo(inputEditText)
            fl_keyboard.addView(view)
            keyboardHelper.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
                override fun onFinish() {
                    fl_keyboard.visibility = View.GONE
                }

                override fun onNext() {
                    if (currentEditTextViewPosition >= boardWholeSellAdapter.data.size - 1) {
                        ToastUtil.show("已经是最后一个了")
                        fl_keyboard.visibility = View.GONE
                    } else {
                        setTextView(currentEditTextViewPosition + 1)
                    }
                }

                override fun onMul() {}
                override fun onSub() {}
                override fun onAdd() {}
            })
        }
        fl_keyboard.visibility = View.VISIBLE
    }

    // Highlights the price cell of the row at position, points the inline keyboard at it, and
    // resets every other row's price cell to grey. Only rows currently laid out are visited, since
    // findViewByPosition returns null for the rest. If the target row is not laid out, nothing is
    // selected.
    private fun setTextView(position: Int) {
        for (i in 0 until boardWholeSellAdapter.data.size) {
            val layoutManager = rcy_board_whole.layoutManager
            val view = layoutManager?.findViewByPosition(i) as? LinearLayout
            view?.let {
                val tv_goods_price = view.findViewById<View>(R.id.rl_goods_price) as RoundRelativeLayout
                val goods_price = view.findViewById<View>(R.id.tv_goods_price) as TextView
                // Rows are matched by the price TextView's tag, not by the loop index.
                if (goods_price.tag == position) {
                    tv_goods_price.setRvBackgroundColor(ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.color_F40C0C))
                    currentEditTextViewPosition = position
                    currentEditTextView = goods_price
                    // A price that reads as 0.0 starts the editor empty rather than showing 0.
                    if (NumberUtils.toDouble(goods_price.text) != 0.0) {
                        // setText fires the watcher, which writes the same value back into the
                        // item and recomputes the totals.
                        inputEditText.setText(goods_price.text)
                    } else {
                        inputEditText.setText(null)
                    }
                    showPriceEditDialog()
                    // Brings the following row into view.
                    rcy_board_whole.scrollToPosition(position + 1)
                } else {
                    tv_goods_price.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6), ContextCompat.getColor(this, R.color.color_F3F4F6))
                }
            }
        }
    }


}
