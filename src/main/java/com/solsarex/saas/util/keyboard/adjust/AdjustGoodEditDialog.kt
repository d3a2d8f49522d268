/*
 * Runs a bottom-sheet dialog where the user enters a product's quantity, weight, price, subtotal,
 * market value, board and batch while adjusting stock. showDialogForAdjust stores its arguments
 * and binds the views. It fills them from the ProductBean, queries the stock line unless in
 * add-more mode, and builds the DialogPlus; show() then displays it. Text watchers keep price,
 * quantity or weight, and subtotal in step. Two guard flags stop the watchers from re-triggering
 * each other while code writes to the fields. setBoardId changes the board from outside and
 * refreshes the stock line; the confirm button validates the input and hands it to
 * onClickListener.onConfirm.
 */
package com.solsarex.saas.util.keyboard.adjust

import android.annotation.SuppressLint
import android.app.Activity
import android.text.InputFilter
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.ProductMultiUnitEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.module.sell.BoardSelectActivity
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.ProductLevelSelectPop
import com.solsarex.saas.view.pop.SalesBoardListSelectPop

/**
 * 调整库存 - 点击新增商品弹出的商品信息填写确认弹出那
 **/
class AdjustGoodEditDialog {
    /**
     * Used to build popups and cast to Base2Activity so network calls are bound to its lifecycle;
     * as a lateinit field it must be set by showDialogForAdjust before any other method runs.
     */
    private lateinit var mContext: Activity

    /**
     * Every lateinit view field from here down is assigned in initView, so calling setBoardId or
     * show-related code before showDialogForAdjust throws on first access.
     */
    private lateinit var llRoot: LinearLayout
    private lateinit var tvGoodsName: TextView
    private lateinit var tvInfo: TextView
    private lateinit var rlSelectBoard: RelativeLayout
    private lateinit var llSelectBoard: LinearLayout
    private lateinit var tvBoardLabel: TextView
    private lateinit var tvBoardNumber: TextView
    private lateinit var rlMultiUnit: RelativeLayout
    private lateinit var llMultiUnit: LinearLayout
    private lateinit var tvMultiUnitLabel: TextView
    private lateinit var tvMultiUnitName: TextView
    private lateinit var rlPackage: RelativeLayout
    private lateinit var tvPackageLabel: TextView
    private lateinit var llPackage: LinearLayout
    private lateinit var etPackage: EditText
    private lateinit var rlWeight: RelativeLayout
    private lateinit var llWeight: LinearLayout
    private lateinit var tvWeightUnit: TextView
    private lateinit var ivWeightSub: ImageView
    private lateinit var etWeight: EditText
    private lateinit var ivWeightAdd: ImageView
    private lateinit var etWorth: EditText
    private lateinit var etPrice: EditText
    private lateinit var etAmount: EditText


    /**
     * Starts as the product's board_number in initData, is replaced by setBoardId, is sent to
     * BoardSelectActivity as the current choice, and on confirm must be non-empty when boards are
     * on and isBoard is "1".
     */
    private var boardNumber: String? = null

    /**
     * Read once when the instance is created, so a later change to the setting is not seen by an
     * open dialog.
     */
    private val isOpenBoard = SystemSetting.isOpenBoard()
    private var warehouseId: String? = null
    private var item: ProductBean? = null
    /**
     * Guard flag for the etPrice watcher: code that writes etPrice clears it first, so the write
     * does not run count() and rewrite the subtotal.
     */
    private var isPriceChangeListener = true
    /**
     * Guard flag for the etAmount watcher: count() clears it while writing the subtotal; without
     * it the watcher would call countPrice, rewrite etPrice and loop back into count().
     */
    private var isTotalChangeListener = true
    /**
     * Defaults to "1" in initData when the product has no unit_level; it selects the multi-unit
     * entry and decides whether etPackage accepts only integers.
     */
    private var unitLevel: String? = null
    private var unitId: String? = null
    private var unitName: String? = null
    /**
     * When false the board row stays visible but disabled, with no required marker, arrow or hint.
     */
    private var isCanEditBoard = true
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()


    private var dialog: DialogPlus? = null


    /**
     * When true the stock query is skipped, the info line is hidden, the batch row is shown, and
     * confirm requires a chosen containerEntity.
     */
    private var isAgentSellAddMoreGood = false

    /**
     * Entry point, and it must be called before show(). Fields are set first because initView
     * reads item and isAgentSellAddMoreGood. initView must run before initData, which writes into
     * the bound views. initData must run before updateStock because it sets boardId. Returns this
     * so setOnClickListener_2 and show can be chained.
     */
    fun showDialogForAdjust(context: Activity, warehouseId: String?, item: ProductBean?, isSelect: Boolean, isOut: Boolean, isCanEditBoard: Boolean = true, isAgentSellAddMoreGood: Boolean = false): AdjustGoodEditDialog {
        this@AdjustGoodEditDialog.mContext = context
        this@AdjustGoodEditDialog.warehouseId = warehouseId

        this@AdjustGoodEditDialog.item = item
        this@AdjustGoodEditDialog.isAgentSellAddMoreGood = isAgentSellAddMoreGood
        this@AdjustGoodEditDialog.isCanEditBoard = isCanEditBoard
        val view = View.inflate(context, R.layout.layout_adjust_good_edit_dialog, null)
        // The watchers are attached here, before initData fills the fields, which is why initData
        // clears the guard flags around its price and amount writes.
        initView(view, isSelect, isOut)
        initData()
        // The stock line goes into tvInfo, which initView hides in add-more mode, so the query is
        // skipped there.
        if (!isAgentSellAddMoreGood) {
            updateStock()
        }
        // Built at the bottom with a transparent background; clicks on the content are routed by
        // view id below, and the back key is handled by the explicit back-press listener.
        dialog = DialogPlus.newDialog(context)
                .setContentHolder(ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setBackgroundColorResId(ContextCompat.getColor(mContext, R.color.transparent))
                .setOnClickListener { plus: DialogPlus, view: View ->
                    when (view.id){
                        // 关闭弹窗
                        R.id.fl_close -> plus.dismiss()
                        // Passes the product's is_fixed so setConfirmData can pick between the
                        // quantity check and the weight check.
                        R.id.btn_adjust_ok -> setConfirmData(item?.is_fixed)
                        // For fixed products the weight is derived from the package count by the
                        // etPackage watcher, so the weight stepper does nothing.
                        R.id.iv_weight_sub -> {
                            if (TransformUtil.isFixed(item?.is_fixed)) {
                                return@setOnClickListener
                            }
                            GoodUtil.calculationNumber(etWeight, false)
                        }
                        // The package steppers are not guarded; the etPackage watcher recomputes
                        // subtotal and, for fixed products, weight after each step.
                        R.id.iv_package_sub -> GoodUtil.calculationNumber(etPackage, false)
                        R.id.iv_weight_add -> {
                            if (TransformUtil.isFixed(item?.is_fixed)) {
                                return@setOnClickListener
                            }
                            GoodUtil.calculationNumber(etWeight, true)
                        }
                        R.id.iv_package_add -> GoodUtil.calculationNumber(etPackage, true)
                        R.id.tv_multi_unit_name -> showMultiUnitPopup()
                        // Loads the batch list with an empty keyword and isContainerDialogSearch
                        // false, so the result opens a new popup instead of refreshing one.
                        R.id.tv_agent_sell_batch -> {
                            getContainerList(warehouseId, item?.owner_id, "", false)
                        }
                        R.id.tv_board_number -> {
                            // 代卖商品传批次号，自营商品传批号
                            val containerNo = if (item != null && item.isAgent()) item.container_no else item?.batch_number
                            // Only opens the board picker with the current boardNumber; nothing
                            // here reads the chosen board back, and the dialog changes board only
                            // through setBoardId.
                            mContext.let { BoardSelectActivity.start(it, item?.agent_sell_id, containerNo, warehouseId, item?.product_id, boardNumber) }
                        }
                        else -> {

                        }
                    }
                }
                .setOnBackPressListener {
                    // The back key closes the dialog without confirming.
                    dialog?.dismiss()
                }
                .create()
        return this@AdjustGoodEditDialog
    }

    /**
     * Loads stock containers for the owner and product and keeps only those with a non-empty
     * agent_sell_id. With isContainerDialogSearch false it opens a new batch popup. With true it
     * replaces the rows of the popup that is already open. If no popup adapter exists yet, the ?.
     * calls skip the refresh.
     */
    fun getContainerList(warehouseId: String?, owner_id: String?, keyword: String?, isContainerDialogSearch: Boolean = false) {
        val shopEntity: ShopSetEntity? = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)

        // The no-batch flag is forwarded as "1" only when the saved shop setting equals "1"; any
        // other value, or missing settings, sends null.
        val noBatchCancelStock: String? = if (shopEntity?.no_batch_cancel_stock == "1") "1" else null
        // The as-cast throws ClassCastException if the host activity is not a Base2Activity.
        StockService.containerStat(warehouseId, owner_id, "0", keyword, null,
                noBatchCancelStock, item?.product_id)
                .compose(ResponseTransformer.transform())
                .compose((mContext as Base2Activity).bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Container>>() {
                    override fun onSucceed(list: List<Container>?) {
                        val list1 = arrayListOf<Container>()
                        list?.forEach {
                            if (!it.agent_sell_id.isNullOrEmpty()) {
                                list1.add(it)
                            }
                        }
                        // Search path: entries without container_no are dropped, and each row maps
                        // container_no to id, name to name and agent_sell_id to value.
                        if (isContainerDialogSearch) {
                            containerListDialogAdapter?.data?.clear()
                            val data1 = arrayListOf<CommonFilterSelectEntity>()
                            list1.filter { !it.container_no.isNullOrEmpty() }.forEach { container ->
                                CommonFilterSelectEntity().let {
                                    it.id = container.container_no
                                    it.name = container.name
                                    it.value = container.agent_sell_id
                                    data1.add(it)
                                }
                            }
                            containerListDialogAdapter?.data?.addAll(data1)
                            containerListDialogAdapter?.notifyDataSetChanged()
                        } else {
                            showBatchListDialog(list1)
                        }
                    }
                })
    }

    private var containerListDialogAdapter: CommonFilterSelectAdapter? = null

    /**
     * Builds rows from containers with a non-empty container_no, preselects the current
     * containerEntity by its number, and keeps the adapter in a field so later searches can swap
     * its data in place.
     */
    private fun showBatchListDialog(batchInfoList: List<Container>) {
        val boardListSelectPop = SalesBoardListSelectPop(mContext)
        boardListSelectPop.setTitle("选择批次号", "搜索批次号")
        val allData = arrayListOf<CommonFilterSelectEntity>()
        batchInfoList.forEach {
            if (!it.container_no.isNullOrEmpty()) {
                val boardEntity = CommonFilterSelectEntity().apply {
                    id = it.container_no
                    name = it.name
                }
                allData.add(boardEntity)
            }
        }
        containerListDialogAdapter = CommonFilterSelectAdapter(allData)
        containerListDialogAdapter?.selectId = containerEntity?.container_no
        boardListSelectPop.setAdapter(containerListDialogAdapter as RecyclerView.Adapter<*>)
        // A click is matched against batchInfoList as passed to this call, comparing container_no
        // with the row id; the first match becomes containerEntity.
        containerListDialogAdapter?.setOnItemClickListener(OnItemClickListener { adapter, _, i1 ->
            val filterSelectEntity = adapter.getItem(i1) as CommonFilterSelectEntity?
            for (container in batchInfoList) {
                // If no container matches, containerEntity keeps its earlier value while the label
                // still shows the clicked row's name.
                if (container.container_no == filterSelectEntity?.id) {
                    containerEntity = container
                    break
                }
            }
            tvAgentSellBatch.text = filterSelectEntity?.name
            boardListSelectPop.dismiss()
        })
        boardListSelectPop.setOnEditorActionListener(object : SalesBoardListSelectPop.OnEditorActionListener {
            // A typed keyword re-queries the server with isContainerDialogSearch true, so results
            // refresh this popup's adapter.
            override fun onSearch(keyWord: String) {
                getContainerList(warehouseId,item?.owner_id,keyWord,true)
            }
        })
        // The popup is anchored to the batch label.
        boardListSelectPop.show(tvAgentSellBatch)
    }
    private lateinit var rlAgentSellBatch: RelativeLayout
    private lateinit var tvAgentSellBatch: TextView

    /**
     * Null until a batch is picked in the popup; confirm rejects null in add-more mode, and the
     * value is passed to onConfirm as is.
     */
    var containerEntity: Container? = null

    /**
     * Binds views, sets row visibility and input filters, and attaches the watchers. A null root
     * returns early and leaves the lateinit views unset, so initData would then throw. The worth
     * row shows only for isOut. Price and subtotal rows show only when not isOut and
     * is_agent_and_self is "1". The multi-unit row shows only for a fixed multi-unit product with
     * isOut.
     */
    private fun initView(rootView: View?, isSelect: Boolean, isOut: Boolean) {
        if (rootView == null) {
            return
        }
        llRoot = rootView.findViewById(R.id.ll_root)
        tvGoodsName = rootView.findViewById(R.id.tv_goods_name)
        tvInfo = rootView.findViewById(R.id.tv_info)
        rlSelectBoard = rootView.findViewById(R.id.rl_select_board)
        llSelectBoard = rootView.findViewById(R.id.ll_select_board)
        tvBoardLabel = rootView.findViewById(R.id.tv_board_label)
        tvBoardNumber = rootView.findViewById(R.id.tv_board_number)
        rlMultiUnit = rootView.findViewById(R.id.rl_multi_unit)
        llMultiUnit = rootView.findViewById(R.id.ll_multi_unit)
        tvMultiUnitLabel = rootView.findViewById(R.id.tv_multi_unit_label)
        tvMultiUnitName = rootView.findViewById(R.id.tv_multi_unit_name)
        rlPackage = rootView.findViewById(R.id.rl_package)
        tvPackageLabel = rootView.findViewById(R.id.tv_package_label)
        llPackage = rootView.findViewById(R.id.ll_package)
        etPackage = rootView.findViewById(R.id.et_package)
        rlWeight = rootView.findViewById(R.id.rl_weight)
        llWeight = rootView.findViewById(R.id.ll_weight)
        tvWeightUnit = rootView.findViewById(R.id.tv_weight_unit)
        ivWeightSub = rootView.findViewById(R.id.iv_weight_sub)
        etWeight = rootView.findViewById(R.id.et_weight)
        ivWeightAdd = rootView.findViewById(R.id.iv_weight_add)
        val rlWorth = rootView.findViewById<RelativeLayout>(R.id.rl_worth)
        etWorth = rootView.findViewById(R.id.et_worth)
        val rlPrice = rootView.findViewById<RelativeLayout>(R.id.rl_price)
        etPrice = rootView.findViewById(R.id.et_price)
        val rlAmount = rootView.findViewById<RelativeLayout>(R.id.rl_amount)
        etAmount = rootView.findViewById(R.id.et_amount)

        // 非标重商品的数量为必填
        tvPackageLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (!TransformUtil.isCalibration(item?.is_fixed)) R.drawable.ic_required else 0, 0)

        rlWorth.visibility = if (isOut) View.VISIBLE else View.GONE

        rlPrice.visibility = if (!isOut && item?.is_agent_and_self == "1") View.VISIBLE else View.GONE
        rlAmount.visibility = if (!isOut && item?.is_agent_and_self == "1") View.VISIBLE else View.GONE

        // The root is given a fixed height of 75% of the screen, for example 2400 px tall gives
        // 1800 px.
        val metrics = DisplayMetrics()
        mContext.windowManager.defaultDisplay.getMetrics(metrics)
        llRoot.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (metrics.heightPixels * 0.75).toInt())
        rlMultiUnit.visibility = if (TransformUtil.isFixedMultiUnit(item?.is_fixed) && isOut) View.VISIBLE else View.GONE

        // 设置数值输入最大位数限制
        val maxDigits = 2
        // One filter array, built with setDigits(2), is shared by weight, worth, price and
        // subtotal; etPackage gets its own filter from setNumberInputFilter.
        val filters = arrayOf(FloorValueFilter().setDigits(maxDigits))
        etWeight.filters = filters
        etWorth.filters = filters
        etPrice.filters = filters
        etAmount.filters = filters

        // 监听包装数变化
        etPackage.addTextChangedListener(object : SimpleTextWatcher() {
            // Each count change recomputes the subtotal. For fixed products it also sets weight to
            // fixed_weight × count in display units, for example 2.5 × 4 = 10 before unit
            // conversion.
            override fun onTextChange(s: CharSequence) {
                count()
                if (TransformUtil.isFixed(item?.is_fixed)) {
                    val weight = NumberUtils.toDouble(item?.fixed_weight) * NumberUtils.toDouble(s)
                    etWeight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(weight.toString())))
                }
            }
        })
        // 监听重量变化,即监听选择的重量变化
        etWeight.addTextChangedListener(object : SimpleTextWatcher() {
            // Skipped for fixed products because their weight is written by the package watcher,
            // which has already run count().
            override fun onTextChange(s: CharSequence) {
                if (TransformUtil.isFixed(item?.is_fixed)) {
                    return
                }
                count()
            }
        })
        etPrice.addTextChangedListener(object : SimpleTextWatcher() {
            // Price edits recompute the subtotal unless the price is being written by code.
            override fun onTextChange(s: CharSequence) {
                if (!isPriceChangeListener) {
                    return

                }
                count()

            }
        })
        etAmount.addTextChangedListener(object : SimpleTextWatcher() {
            // A typed subtotal back-solves the price through countPrice, with the price guard off
            // so the price watcher does not overwrite the subtotal being typed. If
            // checkTotalEnable fails, the subtotal is cleared with its own guard off, and the
            // cursor moves to the end.
            override fun onTextChange(s: CharSequence) {
                if (!isTotalChangeListener) {
                    return
                }
                if (checkTotalEnable()) {
                    isPriceChangeListener = false
                    countPrice(NumberUtils.toString(s))
                    isPriceChangeListener = true
                } else {
                    isTotalChangeListener = false
                    etAmount.setText(null)
                    etAmount.setSelection(etAmount.length())
                    isTotalChangeListener = true
                }
            }
        })
        rlAgentSellBatch = rootView.findViewById(R.id.rl_agent_sell_batch)
        tvAgentSellBatch = rootView.findViewById(R.id.tv_agent_sell_batch)
        // Add-more mode swaps the stock info line for the batch selector row.
        if (isAgentSellAddMoreGood) {
            tvInfo.visibility = View.GONE
            rlAgentSellBatch.visibility = View.VISIBLE
        } else {
            rlAgentSellBatch.visibility = View.GONE
        }
    }

    /**
     * Requests stock for the warehouse, product, batch identifiers and current boardId, and shows
     * only the first entry. A null or empty list leaves tvInfo unchanged. Agent goods list owner
     * and container number. Other goods list batch_number. Two spaces are added only when
     * something precedes the stock figure.
     */
    private fun updateStock() {
        StockService.updateStock(warehouseId, item?.agent_sell_id, item?.batch_number, item?.container_no,
                item?.product_id, boardId)
                .compose(ResponseTransformer.transform())
                .compose((mContext as Base2Activity).bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Stock>>() {
                    @SuppressLint("SetTextI18n")
                    override fun onSucceed(l: List<Stock>?) {
                        if (l == null || l.isEmpty()) {
                            return
                        }
                        val stock = l[0]
                        val builder = StringBuilder()
                        if (item != null) {
                            if (item?.isAgent()!!) {
                                if (!item?.owner_name.isNullOrEmpty()) {
                                    builder.append("货主：")
                                    builder.append(item?.owner_name)
                                }
                                if (!item?.container_no.isNullOrEmpty()) {
                                    builder.append("  批次：" + item?.container_no)
                                }
                            } else {
                                if (!item?.batch_number.isNullOrEmpty()) {
                                    builder.append("批次：" + item?.batch_number)
                                }
                            }
                            if (builder.isNotEmpty()) {
                                builder.append("  ")
                            }
                            val numCtn: String

                            // The stock figure depends on type. Multi-unit uses stock_package_show
                            // as given. Bulk shows weight in the display unit. Fixed shows package
                            // count with the package unit name. Any other type shows both, for
                            // example 3 boxes followed by the weight.
                            when {
                                TransformUtil.isFixedMultiUnit(item?.is_fixed) -> {
                                    // 包装单位
                                    numCtn = stock.stock_package_show
                                }
                                TransformUtil.isBulk(item?.is_fixed) -> {
                                    // 散装 重量
                                    numCtn = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(stock.weight)) + SystemSetting.getWeightUnit()
                                }
                                TransformUtil.isFixed(item?.is_fixed) -> {
                                    // 固定 数量
                                    numCtn = NumberUtils.toStringDecimal(stock.packageValue) + item?.package_unit_name
                                }
                                else -> {
                                    // 标重 重量
                                    numCtn = NumberUtils.toStringDecimal(stock.packageValue) + item?.package_unit_name + NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(stock.weight)) + SystemSetting.getWeightUnit()
                                }
                            }
                            builder.append("库存：$numCtn")
                            tvInfo.text = builder
                        }
                    }
                })
    }

    /**
     * Fills the views from item and returns early, leaving them empty, when item is null. The
     * board row shows only when boards are on and the product has is_board "1" or a board number.
     * isCanEditBoard decides whether that row is editable.
     */
    private fun initData() {
        val item = this.item ?: return
        tvGoodsName.text = item?.name
        // 是否绑定板号
        isBoard = item?.is_board
        boardNumber = item?.board_number
        boardId = item?.board_id

        // 处理板号
        if (isOpenBoard) {
            if ("1" == item?.is_board || !TextUtils.isEmpty(boardNumber)) {
                rlSelectBoard.visibility = View.VISIBLE
                if (isCanEditBoard) {
                    tvBoardLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_required,0,0,0)
                    tvBoardNumber.isEnabled = true
                    tvBoardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right_new, 0)
                    tvBoardNumber.hint = "请选择板号"
                } else {
                    tvBoardLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    tvBoardNumber.isEnabled = false
                    tvBoardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvBoardNumber.hint = null
                }
                tvBoardNumber.text = item?.board_number
            } else {
                rlSelectBoard.visibility = View.GONE
            }
        } else {
            rlSelectBoard.visibility = View.GONE
        }

        // 处理单位
        unitLevel = if (!TextUtils.isEmpty(item?.unit_level)) item?.unit_level else "1"
        // Fixed and multi-unit types keep cost_price as is, while bulk and standard types convert
        // it through UnitUtils2.getPriceWithUnit into the display price unit.
        val productPrice: String?
        when {
            TransformUtil.isFixedMultiUnit(item?.is_fixed) -> {
                rlPackage.visibility = View.VISIBLE
                rlWeight.visibility = View.GONE
                etWeight.isEnabled = false
                if (item?.unit_list != null) {
                    for (unit in item?.unit_list!!) {
                        // The loop does not stop at a match, so the last unit whose level equals
                        // unitLevel wins; with no match unitId stays null and the labels keep
                        // their layout text.
                        if (unit.level == unitLevel) {
                            unitId = unit.unit_id
                            unitName = unit.name
                            tvMultiUnitName.text = unitName
                            tvPackageLabel.text = "数量（$unitName）"
                        }
                    }
                }
                productPrice = item?.cost_price
            }
            TransformUtil.isBulk(item?.is_fixed) -> {
                // 散装 计价
                rlPackage.visibility = View.GONE
                rlWeight.visibility = View.VISIBLE
                etWeight.isEnabled = true
                productPrice = UnitUtils2.getPriceWithUnit(item.cost_price)
            }
            TransformUtil.isFixed(item?.is_fixed) -> {
                // 固定
                rlPackage.visibility = View.VISIBLE
                // With fixed-weight on, the weight is shown read-only without steppers and is
                // driven by the package watcher.
                if (isOpenFixedWeight) {
                    rlWeight.visibility = View.VISIBLE
                    ivWeightSub.visibility = View.GONE
                    ivWeightAdd.visibility = View.GONE
                    etWeight.isEnabled = false
                    etWeight.setBackgroundResource(R.color.transparent)
                    etWeight.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                } else {
                    rlWeight.visibility = View.GONE
                }
                productPrice = item?.cost_price
                tvPackageLabel.text = "数量（${item?.package_unit_name}）"
            }
            else -> {
                // 标重 计价
                rlPackage.visibility = View.VISIBLE
                rlWeight.visibility = View.VISIBLE
                etWeight.isEnabled = true
                productPrice = UnitUtils2.getPriceWithUnit(item.cost_price)
                tvPackageLabel.text = "数量（${item?.package_unit_name}）"
            }
        }
        // Each field is filled only when its value is non-zero, so zeros stay empty. Price and
        // subtotal are written with their guards cleared. Their watchers therefore skip count and
        // countPrice, and the shown subtotal is item.total_amount, not a recomputed value.
        if (NumberUtils.toDouble(item?.package_) != 0.0) {
            etPackage.setText(NumberUtils.toStringDecimal(item?.package_))
        }
        if (NumberUtils.toDouble(item?.weight) != 0.0) {
            etWeight.setText(NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.weight)))
        }
        tvWeightUnit.text = "重量（${SystemSetting.getWeightUnit()}）"
        if (NumberUtils.toDouble(item?.market_value) != 0.0) {
            etWorth.setText(NumberUtils.toStringDecimal(item?.market_value))
        }
        if (NumberUtils.toDouble(productPrice) != 0.0) {
            isPriceChangeListener = false
            etPrice.setText(NumberUtils.toStringDecimal(productPrice))
            isPriceChangeListener = true
        }
        if (NumberUtils.toDouble(item?.total_amount) != 0.0) {
            isTotalChangeListener = false
            etAmount.setText(NumberUtils.toStringDecimal(item?.total_amount))
            isTotalChangeListener = true
        }
        // Runs after unitLevel is known, since the package filter depends on it.
        setNumberInputFilter()
    }

    /**
     * Copied from item.is_board; with boards on, "1" makes a board number mandatory at confirm,
     * and the value is passed to onConfirm.
     */
    private var isBoard: String? = null

    private var boardId: String? = null
        private set


    /**
     * Public way to change the board: updates the shown number and re-queries stock, because the
     * stock line is per boardId. It also runs in add-more mode, where tvInfo is hidden. Needs
     * showDialogForAdjust first.
     */
    fun setBoardId(boardId: String?, boardNumber: String?) {
        this.boardId = boardId
        this.boardNumber = boardNumber
        tvBoardNumber.text = this.boardNumber
        updateStock()

    }

    /**
     * Computes the subtotal from the inputs. Fixed and multi-unit multiply count by price, for
     * example 4 × 12.5 = 50. Other types multiply weight and price after both are converted back
     * from display units. A zero result clears the field. The subtotal guard is off during the
     * write so countPrice is not triggered.
     */
    private fun count() {
        val numberPack = NumberUtils.toString(etPackage)
        val numberWeight = NumberUtils.toString(etWeight)
        val numberPrice = NumberUtils.toString(etPrice)
        val weightUnit = UnitUtils.getWeightWithUnitInverse(NumberUtils.toString(numberWeight))
        val totalPrice: Double
        totalPrice = if (TransformUtil.isFixed(item?.is_fixed) || TransformUtil.isFixedMultiUnit(item?.is_fixed)) {
            NumberUtils.mul(numberPack, numberPrice)
        } else {
            NumberUtils.mul(weightUnit, UnitUtils.getPriceWithUnitInverse(false, numberPrice))
        }
        isTotalChangeListener = false
        if (NumberUtils.toDouble(totalPrice) != 0.0) {
            etAmount.setText(NumberUtils.toStringDecimal(totalPrice))
        } else {
            etAmount.setText(null)
        }
        isTotalChangeListener = true
    }

    /**
     * Inverse of count(). Fixed and multi-unit divide subtotal by count, for example 50 / 4 =
     * 12.5. Other types divide by the base-unit weight and convert the result into the display
     * price unit. The etAmount watcher calls it only after checkTotalEnable confirms a positive
     * divisor.
     */
    private fun countPrice(subTotal: String) {
        val numberPack = NumberUtils.toString(etPackage)
        val numberWeight = NumberUtils.toString(etWeight)
        val weightUnit = UnitUtils.getWeightWithUnitInverse(NumberUtils.toString(numberWeight))

        val price: String?
        if (TransformUtil.isFixed(item?.is_fixed) || TransformUtil.isFixedMultiUnit(item?.is_fixed)) {
            price = NumberUtils.toStringDecimal(NumberUtils.div(subTotal, numberPack))
        } else {
            val double = NumberUtils.div(subTotal, weightUnit)
            price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(double.toString()))
        }
        isPriceChangeListener = false
        etPrice.setText(price)
        isPriceChangeListener = true
    }

    /**
     * Copies item.unit_list into fresh Unit objects (id, name, level, relation_master) for the
     * popup and marks the current unitId. Picking the current level only closes the popup; picking
     * another updates unit fields and labels, clears the count and reapplies the package filter.
     */
    private fun showMultiUnitPopup() {
        val popup = ProductLevelSelectPop(mContext)
        val unitArr = arrayListOf<ProductBean.Unit>()
        if (item != null && item?.unit_list != null) {
            for (unit in item?.unit_list!!) {
                val uni = ProductBean.Unit()
                uni.unit_id = unit.unit_id
                uni.name = unit.name
                uni.level = unit.level
                uni.relation_master = unit.relation_master
                unitArr.add(uni)
            }
        }
        val adapterMultiUnitSelect = ProductMultiUnitSelectAdapter(unitArr)
        adapterMultiUnitSelect.setSelectUnitLevel(unitId)
        popup.setAdapter(adapterMultiUnitSelect as RecyclerView.Adapter<*>)
        popup.show(rlMultiUnit)

        adapterMultiUnitSelect.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ProductMultiUnitEntity?
            if (this@AdjustGoodEditDialog.unitLevel == item?.level) {
                popup.dismiss()
                return@OnItemClickListener
            }
            this@AdjustGoodEditDialog.unitLevel = item?.level
            this@AdjustGoodEditDialog.unitId = item?.unit_id
            this@AdjustGoodEditDialog.unitName = item?.name
            this@AdjustGoodEditDialog.tvMultiUnitName.text = unitName
            this@AdjustGoodEditDialog.tvPackageLabel.text = "数量（$unitName）"
            // A count entered in the old unit no longer applies, so it is cleared; the package
            // watcher then recomputes the subtotal from the empty count.
            this@AdjustGoodEditDialog.etPackage.setText(null)
            setNumberInputFilter()
            popup.dismiss()
        })
    }

    /**
     * etPackage accepts only integers for a multi-unit product at level "1"; in every other case
     * it uses the setDigits(2) filter. Assigning replaces any filters set before.
     */
    private fun setNumberInputFilter() {
        val filter: Array<InputFilter>
        filter = if (unitLevel == "1" && TransformUtil.isFixedMultiUnit(item?.is_fixed)) {
            // 整数输入
            arrayOf(IntegerValueFilter())
        } else {
            // 数值输入，限制范围
            val maxDigits = 2
            arrayOf(FloorValueFilter().setDigits(maxDigits))
        }
        etPackage.filters = filter
    }

    /**
     * Guards countPrice against dividing by zero. Fixed and multi-unit need a count above 0,
     * calibration and bulk need a weight above 0, and a toast explains a failure. Types matching
     * neither test pass.
     */
    private fun checkTotalEnable(): Boolean {
        // 固定商品和按件计重商品如果小计不为0，则商品数量不能为0
        if (TransformUtil.isFixed(item?.is_fixed) || TransformUtil.isFixedMultiUnit(item?.is_fixed)) {
            if (NumberUtils.toDouble(etPackage.text.toString()) <= 0) {
                ToastUtil.show("使用小计功能时候，商品数量不能为0！")
                return false
            }
        }
        if (TransformUtil.isCalibration(item?.is_fixed) || TransformUtil.isBulk(item?.is_fixed)) {
            if (NumberUtils.toDouble(etWeight.text.toString()) <= 0) {
                ToastUtil.show("使用小计功能时候，商品重量不能为0！")
                return false
            }
        }
        return true
    }

    /**
     * Checks run in order: board, then count or weight, then batch in add-more mode. Each failure
     * shows a toast and returns with the dialog still open. On success onConfirm receives the
     * values and the dialog closes.
     */
    private fun setConfirmData(ifFixed: String?) {
        if (isOpenBoard && "1" == isBoard && TextUtils.isEmpty(boardNumber)) {
            ToastUtil.show("请选择板号")
            return
        }
        val numberPack = NumberUtils.toDouble(etPackage)
        val numberWeight = NumberUtils.toString(etWeight)
        // Weight is converted back to the base unit; the price conversion gets true for fixed and
        // multi-unit types and false otherwise.
        val weight = UnitUtils.getWeightWithUnitInverse(numberWeight)
        val numberPrice = NumberUtils.toString(etPrice)
        val costPrice = UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixed(item?.is_fixed) || TransformUtil.isFixedMultiUnit(item?.is_fixed), numberPrice)
        if (TransformUtil.isFixed(ifFixed) || TransformUtil.isFixedMultiUnit(ifFixed)) {
            // 校验包装数，不能为空
            if (numberPack <= 0) {
                ToastUtil.show("商品数量不能为0")
                return
            }
        } else {
            // 校验重量，不能为空
            val isAutoWeight = TransformUtil.isCalibration(ifFixed)
                    && SystemSetting.isAgentProductAutoWeight()
                    && item?.judge_stock_is_empty == "1"
            if (!isAutoWeight && NumberUtils.toDouble(weight) <= 0) {
                ToastUtil.show("商品重量不能为0")
                return
            }
        }
        if (isAgentSellAddMoreGood) {
            if (containerEntity == null) {
                ToastUtil.show("请选择入库批次")
                return
            }
        }
        if (onClickListener != null) {
            // Count and worth are formatted decimals; weight and cost price are in base units; the
            // subtotal is passed as raw text.
            onClickListener?.onConfirm(isBoard, boardId, boardNumber, NumberUtils.toStringDecimal(numberPack),
                    weight, NumberUtils.toStringDecimal(etWorth.text), NumberUtils.toString(costPrice),
                    NumberUtils.toString(etAmount), unitId, unitLevel, unitName, containerEntity)
        }

        // Closes the dialog after a valid confirm whether or not a listener is set.
        dialog?.dismiss()
    }

    /**
     * Does nothing until showDialogForAdjust has created the dialog.
     */
    fun show() {
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Receives the confirmed values; set it directly or through setOnClickListener_2.
     */
    var onClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onConfirm(isBoard: String?, boardId: String?, boardNumber: String?, count: String, weight: String, worthDay: String, costPrice: String, amount: String, unitId: String?, unitLevel: String?, unitName: String?, containerEntity: Container? = null)
        fun onDelete()
    }

    /**
     * Returns this so it can be chained after showDialogForAdjust.
     */
    fun setOnClickListener_2(onClickListener: OnClickListener): AdjustGoodEditDialog {
        this.onClickListener = onClickListener
        return this
    }
}
