/*
 * Shows a bottom sheet for entering the quantity, weight, tare, price and board of one
 * ProductBean, using an in-app numeric keyboard, and computes a live subtotal. createDialog stores
 * the flags and the goods, then builds the views, wires the keyboard and fills the fields from the
 * goods, in that order; show() then opens the sheet and focuses the first field. Each touch on a
 * row, and each keyboard "next" key, goes through touch(), which moves focus and the keyboard
 * between the fields. Text watchers call count() on every edit, and the finish key checks the
 * inputs and writes them back into the same ProductBean before passing it to onConfirm.
 */
package com.solsarex.saas.view.keyboard

import android.annotation.SuppressLint
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.module.sell.BoardSelectActivity
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil.isBulk
import com.solsarex.saas.util.TransformUtil.isCalibration
import com.solsarex.saas.util.TransformUtil.isFixed
import com.solsarex.saas.util.TransformUtil.isFixedMultiUnit
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.TareMoreDialog
import com.solsarex.saas.view.pop.ProductLevelSelectPop

/**
 * Single-use holder for one sheet: every lateinit view and the dialog are set in createDialog, so
 * show, dismiss, touch and setBoardId must only be called after it.
 */
class KeyboardHelperAllot {

    private lateinit var rootView: View
    private lateinit var tvName: TextView
    private lateinit var tvDelete: TextView
    private lateinit var llBatch: LinearLayout
    private lateinit var tvOwner: TextView
    private lateinit var tvBatchNumber: TextView
    private lateinit var llSelectBoard: LinearLayout
    private lateinit var tvBoardNumber: TextView
    private lateinit var llMultiUnit: LinearLayout
    private lateinit var tvMultiUnitLabel: TextView
    private lateinit var tvMultiUnitName: TextView
    private lateinit var vgNumber: ViewGroup
    private lateinit var vgWeight: ViewGroup
    private lateinit var vgTare: TouchLinearLayout
    private lateinit var vgPrice: ViewGroup
    private lateinit var vgSubtotal: ViewGroup
    private lateinit var tvNumber: TextView
    private lateinit var tvWeight: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvTare: TextView
    private lateinit var tvNotShowPrice: TextView
    private lateinit var tvSubTotalLabel: TextView
    private lateinit var etNumber: EditText
    private lateinit var etWeight: EditText
    private lateinit var etPrice: EditText
    private lateinit var etTare: EditText
    private lateinit var tvSubTotal: TextView
    private lateinit var viewSubTotal: View
    private lateinit var tvNetWeightLabel: TextView
    private lateinit var tvNetWeight: TextView
    private lateinit var vgNetWeight: ViewGroup
    private lateinit var tvTareMore: TextView

    private lateinit var mContext: AppCompatActivity
    private lateinit var entity: ProductBean
    private lateinit var dialog: DialogPlus
    private lateinit var helperBase: KeyboardHelper_Base

    /**
     * Mode of the sheet: 0 labels the price as the post-allot unit price and allows tare, net
     * weight and an editable price; any other value shows a read-only cost price.
     */
    private var type: Int = 0
    /**
     * Board number and id picked for the goods; they are kept here and copied onto the entity only
     * when the finish key passes its checks.
     */
    private var boardNumber: String? = null
    private var boardId: String? = null
    /**
     * Shop settings read once when this object is built; the tare, net weight and multi-tare rows
     * in setGoodData follow its flags.
     */
    var shopSet = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
    var onClickListener: OnClickListener? = null
    var isModify: Boolean = false

    /**
     * 是否可以修改价格
     */
    var isAllotPriceEnable: Boolean = false

    /**
     * 是否显示修改单价(总开关)
     */
    var isShowEditPrice: Boolean = false

    /**
     * 是否开启板号
     */
    private val isOpenBoard = SystemSetting.isOpenBoard()

    /**
     * When false, count() still computes the subtotal but shows "-" in its place.
     */
    var isShowCostPriceAuth: Boolean = true

    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    /**
     * Last subtotal from count(); onFinish checks it with GoodUtil.isBeyond before confirming.
     */
    private var subTotalAmount = 0.0

    /**
     * 选中状态
     */
    private var isSelect: Boolean = false

    /**
     * 单位Id
     */
    private var unitId: String? = null

    /**
     * 单位级别
     */
    private var unitLevel: String? = null

    /**
     * 单位名称
     */
    private var unitName: String? = null

    /**
     * Cleared around every programmatic setText on the tare field, so that only edits made by the
     * user wipe the saved multi-tare breakdown in the tare watcher.
     */
    private var isTareChangeListener = true
    /**
     * Multi-tare breakdown text passed to and returned from TareMoreDialog; an empty value makes
     * showTareMoreDialog seed it again.
     */
    var form_tare: String? = ""

    /**
     * Shorthand for a new selection: type is forced to 0 and isSelect to true, so the delete
     * button shows.
     */
    fun createDialog(context: AppCompatActivity, good: ProductBean, warehouseId: String?, isAllotPriceEnable: Boolean, isShowEditPrice: Boolean, isModify: Boolean, isShowCostPriceAuth: Boolean = false): KeyboardHelperAllot {
        mContext = context
        entity = good
        type = 0
        this.isAllotPriceEnable = isAllotPriceEnable
        this.isShowEditPrice = isShowEditPrice
        this.isShowCostPriceAuth = isShowCostPriceAuth
        this.isModify = isModify
        isSelect = true
        initDialog(warehouseId)
        return this
    }

    /**
     * Full form that lets the caller choose the type and whether the delete button shows; the
     * flags must be stored before initDialog, because initView and setGoodData read them.
     */
    fun createDialog(context: AppCompatActivity, good: ProductBean, warehouseId: String?, isSelect: Boolean, type: Int, isAllotPriceEnable: Boolean, isShowEditPrice: Boolean, isModify: Boolean, isShowCostPriceAuth: Boolean = false): KeyboardHelperAllot {
        mContext = context
        entity = good
        this.type = type
        this.isAllotPriceEnable = isAllotPriceEnable
        this.isShowEditPrice = isShowEditPrice
        this.isShowCostPriceAuth = isShowCostPriceAuth
        this.isModify = isModify
        this.isSelect = isSelect
        initDialog(warehouseId)
        return this
    }

    /**
     * The order matters: initView creates helperBase, which initKeyboard then uses, and
     * setGoodData needs every view bound; the dialog is built last and wraps the filled rootView.
     */
    private fun initDialog(warehouseId: String?) {
        initView()
        initKeyboard()
        setGoodData()
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(ViewHolder(rootView))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setContentBackgroundResource(ContextCompat.getColor(mContext, R.color.color_transparent))
                .setOnBackPressListener { dialog.dismiss() }
                .setOnClickListener(com.orhanobut.dialogplus.OnClickListener { plus, view ->
                    when(view.id) {
                        R.id.iv_cancel -> plus.dismiss()
                        R.id.tv_delete -> onClickListener?.onRemove()
                        // Opens board selection for this goods line; agent goods pass their
                        // container number where other goods pass their batch number, and the
                        // current board number is passed as well.
                        R.id.tv_board_number -> {
                            BoardSelectActivity.start(mContext, entity.agent_sell_id, if (entity.isAgent) entity.container_no else entity.batch_number, warehouseId, entity.product_id, boardNumber)
                        }
                        R.id.tv_multi_unit_name -> showMultiUnitPopup()
                        R.id.tv_tare_more -> showTareMoreDialog()
                    }
                })
                .create()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The view is inflated without a parent, so it is attached only when DialogPlus shows it.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_keyboard_allot, null)
        tvName = rootView.findViewById(R.id.tv_name)
        tvDelete = rootView.findViewById(R.id.tv_delete)
        llBatch = rootView.findViewById(R.id.ll_batch)
        tvOwner = rootView.findViewById(R.id.tv_owner)
        tvBatchNumber = rootView.findViewById(R.id.tv_batch_number)
        llSelectBoard = rootView.findViewById(R.id.ll_select_board)
        tvBoardNumber = rootView.findViewById(R.id.tv_board_number)
        llMultiUnit = rootView.findViewById(R.id.ll_multi_unit)
        tvMultiUnitLabel = rootView.findViewById(R.id.tv_multi_unit_label)
        tvMultiUnitName = rootView.findViewById(R.id.tv_multi_unit_name)
        vgNumber = rootView.findViewById(R.id.vg_number)
        vgWeight = rootView.findViewById(R.id.vg_weight)
        vgTare = rootView.findViewById(R.id.vg_tare)
        vgNetWeight = rootView.findViewById(R.id.vg_net_weight)
        vgPrice = rootView.findViewById(R.id.vg_price)
        vgSubtotal = rootView.findViewById(R.id.vg_subtotal)
        tvNumber = rootView.findViewById(R.id.tv_number)
        tvWeight = rootView.findViewById(R.id.tv_weight)
        tvPrice = rootView.findViewById(R.id.tv_price)
        tvTare = rootView.findViewById(R.id.tv_tare)
        tvNotShowPrice = rootView.findViewById(R.id.tv_not_show_price)
        tvSubTotalLabel = rootView.findViewById(R.id.tv_sub_total_label)
        tvNetWeightLabel = rootView.findViewById(R.id.tv_net_weight_label)
        etNumber = rootView.findViewById(R.id.et_number)
        etWeight = rootView.findViewById(R.id.et_weight)
        etPrice = rootView.findViewById(R.id.et_price)
        etTare = rootView.findViewById(R.id.et_tare)
        tvSubTotal = rootView.findViewById(R.id.tv_sub_total)
        viewSubTotal = rootView.findViewById(R.id.view_sub_total)
        tvNetWeight = rootView.findViewById(R.id.tv_net_weight)
        tvTareMore = rootView.findViewById(R.id.tv_tare_more)
        vgTare.setNeedTouchView(tvTareMore)
        val baseKeyboardView = rootView.findViewById<KeyBoardView_Base>(R.id.board)
        helperBase = KeyboardHelper_Base(mContext, baseKeyboardView)
        // Delete shows only for an existing selection; its click calls onRemove and leaves the
        // sheet open.
        tvDelete.visibility = if (isSelect) View.VISIBLE else View.GONE
        // When modifying, the board arrow is dropped and the text colour changes, matching the
        // board field being disabled further down.
        tvBoardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isModify) 0 else R.mipmap.ic_arrow_right_small, 0)
        tvBoardNumber.setTextColor(ContextCompat.getColor(mContext, if (isModify) R.color.color_30 else R.color.color_F40C0C))
        llMultiUnit.visibility = if (isFixedMultiUnit(entity.is_fixed)) View.VISIBLE else View.GONE
        // The unit selector looks and acts editable unless the line is being modified and already
        // has an id.
        tvMultiUnitName.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isModify && !entity.id.isNullOrEmpty()) 0 else R.mipmap.ic_arrow_right_small, 0)
        tvMultiUnitName.setTextColor(ContextCompat.getColor(mContext, if (isModify && !entity.id.isNullOrEmpty()) R.color.color_30 else R.color.color_F40C0C))
        // Each row listener returns false, so the touch still reaches the row after touch() has
        // moved the focus and keyboard.
        vgNumber.setOnTouchListener { v, event ->
            touch("1")
            false
        }
        vgWeight.setOnTouchListener { v, event ->
            touch("2")
            false
        }
        // The price field only receives the keyboard for type 0 non-agent goods, either when
        // modifying with edit price shown, or when new with edit price shown and allot price
        // allowed. These are the same cases in which etPrice is enabled. The rows (TouchLinearLayout)
        // take every touch, a tap on their EditText included.
        vgPrice.setOnTouchListener { v, event ->
            if (type == 0 && !entity.isAgent)
            {
                if (isShowEditPrice && !isModify && isAllotPriceEnable) {
                    touch("3")
                } else if (isModify && isShowEditPrice) {
                    touch("3")
                }
            }
            false
        }
        vgTare.setOnTouchListener { v, event ->
            touch("4")
            false
        }
        // For isFixed goods, the weight is derived as fixed_weight times the count, e.g. 2.5 and 4
        // give 10 before the unit conversion, and is written into the weight field.
        etNumber.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                count()
                if (isFixed(entity.is_fixed)) {
                    val weight = NumberUtils.toDouble(entity.fixed_weight) * NumberUtils.toDouble(s)
                    etWeight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(weight.toString())))
                }
            }
        })
        // For isFixed goods the weight field is only ever filled by the number watcher above, and
        // count() has already run there, so returning here avoids a second computation.
        etWeight.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                //如果是定重时 重量 自己算
                if (isFixed(entity.is_fixed)) return

                count()
            }
        })
        etPrice.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                count()
            }
        })
        // An edit typed by the user drops the saved multi-tare breakdown on both this object and
        // the entity, because the tare no longer matches the sum of that breakdown.
        etTare.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                if (isTareChangeListener) {
                    form_tare = ""
                    entity.manyTareCounter = ""
                }
                count()
            }
        })
        //设置商品属性
        if (type == 0) {
            tvPrice.text = "调拨后单价"
            tvSubTotalLabel.text = "调拨成本"
            // When modifying, the board is locked, and the price is editable only for non-agent
            // goods, without the isAllotPriceEnable check that applies to new lines.
            if (isModify) {
                tvBoardNumber.isEnabled = false
                tvMultiUnitName.isEnabled = entity.id.isNullOrEmpty()
                if (isShowEditPrice) {
                    etPrice.visibility = View.VISIBLE
                    tvNotShowPrice.visibility = View.GONE
                    if (!entity.isAgent) {
                        vgPrice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_white))
                        etPrice.isEnabled = true
                    } else {
                        vgPrice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f5))
                        etPrice.isEnabled = false
                    }
                } else {
                    etPrice.visibility = View.GONE
                    tvNotShowPrice.visibility = View.VISIBLE
                    vgPrice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f5))
                }
            } else {
                tvBoardNumber.isEnabled = true
                tvMultiUnitName.isEnabled = true
                if (isShowEditPrice) {
                    etPrice.visibility = View.VISIBLE
                    tvNotShowPrice.visibility = View.GONE
                    if (isAllotPriceEnable && !entity.isAgent) {
                        vgPrice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_white))
                        etPrice.isEnabled = true
                    } else {
                        vgPrice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f5))
                        etPrice.isEnabled = false
                    }
                } else {
                    etPrice.visibility = View.GONE
                    tvNotShowPrice.visibility = View.VISIBLE
                    vgPrice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f5))
                    etPrice.isEnabled = false
                }
            }
        } else {
            tvPrice.text = "成本单价"
            tvSubTotalLabel.text = "小计"
            vgPrice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f5))
            etPrice.isEnabled = false
        }
        //设置长度限制
        val filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        etWeight.filters = filters
        etPrice.filters = filters
        etTare.filters = filters
    }

    /**
     * Swaps in the numeric keyboard layout every time, focuses the field chosen by the tag ("1"
     * number, "2" weight, "3" price, "4" tare), puts the cursor at the end and attaches the
     * keyboard there; any other tag leaves the keyboard unattached.
     */
    fun touch(tag: String) {
        helperBase.setXml(R.xml.keyboardnumber_adjust)
        var attachTo: EditText? = null
        when (tag) {
            "1" -> {
                etNumber.requestFocus()
                if (!TextUtils.isEmpty(etNumber.text)) {
                    etNumber.setSelection(etNumber.length())
                }
                attachTo = etNumber
            }
            "2" -> {
                etWeight.requestFocus()
                if (!TextUtils.isEmpty(etWeight.text)) {
                    etWeight.setSelection(etWeight.length())
                }
                attachTo = etWeight
            }
            "3" -> {
                etPrice.requestFocus()
                if (!TextUtils.isEmpty(etPrice.text)) {
                    etPrice.setSelection(etPrice.length())
                }
                attachTo = etPrice
            }
            "4" -> {
                etTare.requestFocus()
                if (!TextUtils.isEmpty(etTare.text)) {
                    etTare.setSelection(etTare.length())
                }
                attachTo = etTare
            }
        }
        if (attachTo != null) {
            helperBase.attachTo(attachTo)
        }
    }

    private fun initKeyboard() {
        helperBase.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            // Moves to the next field from the one tagged on helperBase. Price is a stop only for
            // type 0 non-agent goods when editing the price is allowed, the same test the price
            // row uses; after price the flow returns to number, or to weight for isBulk goods.
            override fun onNext() {
                when(helperBase.tag) {
                    "1" -> {
                        // Goods counted by quantity skip the weight: from number they go to price
                        // when it is editable, or else stay on number.
                        if (isFixed(entity.is_fixed) || isFixedMultiUnit(entity.is_fixed)) {
                            if (type != 0) {
                                touch("1")
                            } else {
                                if (isModify && isShowEditPrice && !entity.isAgent) {
                                    touch("3")
                                } else if (isShowEditPrice && !isModify && isAllotPriceEnable && !entity.isAgent) {
                                    touch("3")
                                } else {
                                    touch("1")
                                }
                            }
                        } else {
                            touch("2")
                        }
                    }
                    "2" -> {
                        // For type other than 0 there is no tare or editable price, so weight
                        // returns to number or, for isBulk goods, stays on weight.
                        if (type != 0) {
                            if (!isBulk(entity.is_fixed)) {
                                touch("1")
                            } else {
                                touch("2")
                            }
                        } else {
                            // For type 0, tare comes after weight whenever its row is visible,
                            // which setGoodData decides from the shop settings.
                            if (vgTare.visibility == View.VISIBLE) {
                                touch("4")
                            } else if (isModify && isShowEditPrice && !entity.isAgent) {
                                touch("3")
                            } else if (isShowEditPrice && !isModify && isAllotPriceEnable && !entity.isAgent) {
                                touch("3")
                            } else if (!isBulk(entity.is_fixed)) {
                                touch("1")
                            } else {
                                touch("2")
                            }
                        }
                    }
                    "3" -> {
                        if (!isBulk(entity.is_fixed)) {
                            touch("1")
                        } else {
                            touch("2")
                        }
                    }
                    "4" -> {
                        if (isModify && isShowEditPrice && !entity.isAgent) {
                            touch("3")
                        } else if (isShowEditPrice && !isModify && isAllotPriceEnable && !entity.isAgent) {
                            touch("3")
                        } else if (!isBulk(entity.is_fixed)) {
                            touch("1")
                        } else {
                            touch("2")
                        }
                    }
                }
            }

            // Checks run in order and each stops on a toast: a required board must be set, the
            // subtotal must pass GoodUtil.isBeyond, and, for type 0 isBulk or isCalibration goods,
            // the weight must be greater than the tare.
            override fun onFinish() {
                if (isOpenBoard && ("1" == entity.is_board) && TextUtils.isEmpty(boardNumber)) {
                    ToastUtils.showShort("请选择板号")
                    return
                }
                if (!GoodUtil.isBeyond(subTotalAmount)) {
                    ToastUtils.showShort("已超出数值范围！")
                    return
                }
                // Two empty fields read as 0 <= 0, so a weighed line with no weight cannot be
                // confirmed.
                if (type == 0 && NumberUtils.toDouble(etWeight) <= NumberUtils.toDouble(etTare)) {
                    if (isBulk(entity.is_fixed) || isCalibration(entity.is_fixed)) {
                        ToastUtils.showShort("商品重量不能小于去皮")
                        return
                    }
                }
                // An empty quantity becomes "0" except for isFixed goods, where it stays empty; an
                // empty weight or price becomes "0".
                var packageNdf = etNumber.text.toString()
                var weightNdf = UnitUtils.getWeightSwitchKilogram(etWeight.text.toString())
                // The tare conversion always runs, but its result is used only when the tare field
                // is not empty.
                val tare = UnitUtils.getWeightWithUnitInverse(etTare.text.toString())
                if (TextUtils.isEmpty(packageNdf) && !isFixed(entity.is_fixed)) {
                    packageNdf = "0"
                }
                if (TextUtils.isEmpty(etWeight.text)) {
                    weightNdf = "0"
                }
                val priceNdf = if (TextUtils.isEmpty(etPrice.text)) {
                    "0"
                } else {
                    UnitUtils.getPriceSwitchKilogram(isFixed(entity.is_fixed) || isFixedMultiUnit(entity.is_fixed), etPrice.text.toString())
                }
                val tareNdf = if (TextUtils.isEmpty(etTare.text)) "0" else tare
                // The caller's ProductBean is changed in place, and that same object is then
                // passed to onConfirm.
                entity.package_ = packageNdf
                entity.weight = weightNdf
                entity.price = priceNdf
                entity.board_id = boardId
                entity.board_number = boardNumber
                entity.unit_id = unitId
                entity.unit_level = unitLevel
                entity.unit_name = unitName
                entity.tare = tareNdf
                // For multi-unit goods the cost price is taken from the unit_list entry whose
                // level matches the chosen level; if none matches, the old cost price stays.
                if (isFixedMultiUnit(entity.is_fixed)) {
                    entity.unit_list?.forEach {
                        if (it.level == unitLevel) {
                            entity.cost_price = it.cost_price
                        }
                    }
                }
                onClickListener?.onConfirm(entity)
                dialog.dismiss()
            }

            override fun onAdd() {}
            override fun onSub() {}
            override fun onMul() {}
        })
    }

    private fun setGoodData() {
        tvName.text = entity.name
        //品名信息
        if (entity.isAgent) {
            // Agent goods show owner and container number; the batch row is hidden only when the
            // owner, the container number and the board number are all empty.
            llBatch.visibility = if (entity.owner_name.isNullOrEmpty() and entity.container_no.isEmpty() and entity.board_number.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvOwner.visibility = View.VISIBLE
            tvOwner.text = entity.owner_name
            tvBatchNumber.text = entity.container_no
        } else {
            llBatch.visibility = if (entity.batch_number.isEmpty() and entity.board_number.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvOwner.visibility = View.GONE
            tvBatchNumber.text = entity.batch_number
        }
        //板号信息
        boardNumber = entity.board_number
        boardId = entity.board_id
        // The board row shows when boards are enabled and the goods either require a board or
        // already have one.
        if (isOpenBoard && ("1" == entity.is_board || !TextUtils.isEmpty(boardNumber))) {
            llSelectBoard.visibility = View.VISIBLE
            tvBoardNumber.text = entity.board_number
        } else {
            llSelectBoard.visibility = View.GONE
        }
        //单位信息
        unitLevel = if (TextUtils.isEmpty(entity.unit_level)) "1" else entity.unit_level
        //单价信息
        var price = ""
        //商品计量方式复合单位
        if (isFixedMultiUnit(entity.is_fixed)) {
            vgNumber.visibility = View.VISIBLE
            vgWeight.visibility = View.GONE
            vgTare.visibility = View.GONE
            vgNetWeight.visibility = View.GONE
            // Multi-unit goods are counted only. The unit matching the level sets the id, name and
            // starting price, which is the line's own price for a selection, or that unit's cost
            // price otherwise. If no unit matches, the unit fields stay null.
            entity.unit_list?.forEach {
                if (it.level == unitLevel) {
                    unitId = it.unit_id
                    unitName = it.name
                    tvMultiUnitName.text = unitName
                    price = if (isSelect) entity.price else it.cost_price
                }
            }
        } else if (isBulk(entity.is_fixed)) {
            //商品计量方式散装
            vgNumber.visibility = View.GONE
            vgWeight.visibility = View.VISIBLE
            //后台设置开启
            vgTare.visibility = if (type == 0 && shopSet.is_tare() == "1") View.VISIBLE else View.GONE
            vgNetWeight.visibility = if (type == 0 && shopSet.is_net_weight() == "1") View.VISIBLE else View.GONE
            //后台设置开启
            tvTareMore.visibility = if (type == 0 && shopSet.is_multiple_tare() == "1") View.VISIBLE else View.GONE
            price = UnitUtils.getPriceSellWithUnit(entity.price)
        } else if (isFixed(entity.is_fixed)) {
            //商品计量方式定重
            vgNumber.visibility = View.VISIBLE
            // isFixed goods show the derived weight only when the fixed-weight setting is on, with
            // the row disabled.
            if (isOpenFixedWeight) {
                vgWeight.visibility = View.VISIBLE
                //如果开启定重不可编辑
                vgWeight.setEnabled(false)
            } else {
                vgWeight.visibility = View.GONE
            }
            vgTare.visibility = View.GONE
            price = entity.price
            vgNetWeight.visibility = View.GONE
        } else {
            //商品计量方式定标
            vgNumber.visibility = View.VISIBLE
            vgWeight.visibility = View.VISIBLE
            //后台设置开启
            vgTare.visibility = if (type == 0 && shopSet.is_tare() == "1") View.VISIBLE else View.GONE
            vgNetWeight.visibility = if (type == 0 && shopSet.is_net_weight() == "1") View.VISIBLE else View.GONE
            //后台设置开启
            tvTareMore.visibility = if (type == 0 && shopSet.is_multiple_tare() == "1") View.VISIBLE else View.GONE
            price = UnitUtils.getPriceSellWithUnit(entity.price)
        }

        //数量赋值
        if (NumberUtil.toDouble(entity.package_) > 0) {
            etNumber.setText(NumberUtil.toStringDecimal(entity.package_))
        } else if (!TextUtils.isEmpty(entity.package_) && NumberUtil.toDouble(entity.package_) == 0.0) {
            etNumber.setText("0")
        }
        //重量赋值
        tvWeight.text = "重量（%s）".format(UnitUtils2.getWeightUnit())
        //去皮赋值
        tvTare.text = "去皮（%s）".format(UnitUtils2.getWeightUnit())
        //净重赋值
        tvNetWeightLabel.text = "净重（%s）".format(UnitUtils2.getWeightUnit())
        if (NumberUtil.toDouble(UnitUtils.getWeightWithUnit(entity.weight)) > 0) {
            etWeight.setText(NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(entity.weight)))
        }
        //单价赋值
        if (NumberUtil.toDouble(UnitUtils.getPriceSellWithUnit(entity.price)) > 0) {
            etPrice.setText(NumberUtil.toStringDecimal(price))
        } else if (type != 0 || entity.isAgent) {//单价默认为0
            etPrice.setText("0")
        }
        //去皮赋值
        if (NumberUtils.toDouble(UnitUtils.getWeightWithUnit(entity.tare)) > 0) {
            // The listener flag is turned off around this setText, so loading a saved tare keeps
            // entity.manyTareCounter.
            isTareChangeListener = false
            etTare.setText(NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(entity.tare)))
            isTareChangeListener = true
        }
        setNumberInputFilter()
        // Runs once after all fields are filled, so the subtotal and net weight are right before
        // any edit.
        count()
    }

    /**
     * Computes the subtotal from the raw field texts: isFixed and multi-unit goods use count ×
     * price, and all others use (weight − tare) × price. For example, weight 10, tare 2 and price
     * 3 give 24. The net weight label is refreshed only when its row is visible.
     */
    private fun count() {
        val countNdf = NumberUtil.toString(etNumber)
        val weightNdf = NumberUtil.toString(etWeight)
        val priceNdf = NumberUtil.toString(etPrice)
        val tare = NumberUtils.toString(etTare)
        val is_fixed = isFixed(entity.is_fixed)
        subTotalAmount = if (is_fixed || isFixedMultiUnit(entity.is_fixed)) { // 定重
            NumberUtil.mul(countNdf, priceNdf)
        } else {
            NumberUtils.mul(NumberUtils.sub(weightNdf, tare), priceNdf)
        }
        if (isShowCostPriceAuth) {
            tvSubTotal.text = NumberUtils.toStringDecimal(subTotalAmount)
        } else {
            tvSubTotal.text = "-"
        }
        //净重计算
        if (vgNetWeight.visibility == View.VISIBLE) {
            tvNetWeight.text = NumberUtils.toStringDecimal(NumberUtils.sub(weightNdf, tare))
        }
    }

    /**
     * Builds new Unit objects from unit_list for the popup adapter, so the adapter's list is
     * separate from the entity's list, and marks the current level as selected.
     */
    private fun showMultiUnitPopup() {
        val popup = ProductLevelSelectPop(mContext)
        val list = ArrayList<ProductBean.Unit>()
        entity.unit_list?.forEach {
            val unit = ProductBean.Unit()
            unit.unit_id = it.unit_id
            unit.name = it.name
            unit.level = it.level
            unit.relation_master = it.relation_master
            unit.cost_price = it.cost_price
            list.add(unit)
        }
        val adapter = ProductMultiUnitSelectAdapter(list)
        adapter.setSelectUnitLevel(unitLevel)
        popup.setAdapter(adapter)
        popup.show(llMultiUnit)
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ProductBean.Unit?
            if (unitLevel == item?.level) {
                popup.dismiss()
                return@setOnItemClickListener
            }
            unitLevel = item?.level
            unitId = item?.unit_id
            unitName = item?.name
            tvMultiUnitName.text = unitName
            // Changing the unit clears the quantity, loads that unit's cost price and refreshes
            // the quantity filter and the subtotal.
            etNumber.setText(null)
            etPrice.setText(NumberUtil.toStringDecimal(item?.cost_price))
            setNumberInputFilter()
            count()
            popup.dismiss()
        }
    }

    /**
     * Takes the board picked in BoardSelectActivity (request 68). Cost is kept per board, so the
     * board's cost price becomes the goods' cost price; the board itself is stored on confirm.
     */
    fun setBoardId(boardId: String?, boardNumber: String?, costPrice: String?) {
        this.boardId = boardId
        this.boardNumber = boardNumber
        tvBoardNumber.text = boardNumber
        if (!TextUtils.isEmpty(costPrice)) {
            entity.cost_price = costPrice
        }
    }

    /**
     * Level "1" of multi-unit goods takes IntegerValueFilter; every other case uses
     * FloorValueFilter set to 2 digits, like the other fields.
     */
    private fun setNumberInputFilter() {
        val filters = if (unitLevel == "1" && isFixedMultiUnit(entity.is_fixed)) {
            arrayOf<InputFilter>(IntegerValueFilter())
        } else {
            arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        }
        etNumber.filters = filters
    }

    /**
     * Hides the system soft keyboard first, then opens the sheet with focus on weight for isBulk
     * goods and on number for all others.
     */
    fun show() {
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
        dialog.show()
        if (isBulk(entity.is_fixed)) { //商品计量方式散装默认显示重量
            touch("2")
        } else {
            touch("1")
        }
    }

    /**
     * Checking isShowing first makes repeated calls harmless.
     */
    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * 去皮明细选择
     */
    private fun showTareMoreDialog() {
        if (form_tare.isNullOrEmpty()) {
            if (!entity.manyTareCounter.isNullOrEmpty()) {
                form_tare = entity.manyTareCounter
            } else
                form_tare = etTare.text.toString()
        }
        val tareMoreDialog = TareMoreDialog.newInstance(entity.tare, form_tare, 1)
        tareMoreDialog.setOnClickListener(object : TareMoreDialog.OnClickListener {
            // The breakdown is stored on both this object and the entity and flagged as changed;
            // the sum is written with the listener flag off, so the tare watcher does not clear
            // the breakdown it belongs to.
            override fun onConfirm(tag: Int?, form: String?, sum: String?) {
                entity.manyTareCounter = form
                form_tare = form
                entity.isManyTareChange = true

                isTareChangeListener = false
                etTare.setText(sum)
                isTareChangeListener = true
                if (!sum.isNullOrEmpty()) {
                    etTare.setSelection(sum.length)
                }
                tareMoreDialog.dismiss()
            }

            override fun toProduct() {
                tareMoreDialog.dismiss()
            }
        })
        tareMoreDialog.show(mContext.supportFragmentManager, "fee")
    }

    /**
     * onConfirm receives the same ProductBean that was passed to createDialog, updated in place;
     * onRemove is called from the delete button, which shows only when isSelect is true.
     */
    interface OnClickListener  {
        fun onConfirm(goodsItem: ProductBean)
        fun onRemove()
    }

}
