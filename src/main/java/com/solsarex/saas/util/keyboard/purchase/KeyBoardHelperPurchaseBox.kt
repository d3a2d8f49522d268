/*
 * Shows a full-screen bottom dialog for entering plastic basket counts and deposit prices on a
 * purchase, split into an enter tab and a retreat tab. show() copies the two constructor lists
 * into enterBoxList and retreatBoxList, rebuilds the views and lets a two-column grid list the
 * active tab. Tapping a box swaps the grid for an edit panel whose number and price fields are
 * typed through a KeyboardHelper_Base, and its finish key writes the values back into the same Box
 * objects. A SalesBoxCartPop lists every nonzero box from both tabs for editing, deleting or
 * clearing, and confirming hands both lists to onClickListener.
 */
package com.solsarex.saas.util.keyboard.purchase

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PlasticBoxKeyBoardNewAdapter
import com.solsarex.saas.event.Box
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.box.BoxAddActivity
import com.solsarex.saas.module.basic.system.CommonPlasticBasketActivity
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.keyboard.TouchLinearLayout
import com.solsarex.saas.view.pop.SalesBoxCartPop
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration

/**
 * @Description: 采购框向上键盘帮助类
 */
class KeyBoardHelperPurchaseBox(
    var mContext: RxAppCompatActivity,
    var boxList: List<Box>,
    var otherBoxList: List<Box>,
    private var selectType: Int = 0,
    var onlyShowKeyboard:Boolean = false,
    var onlyShowKeyboardForReturn:Boolean = false,
    var onlyShowBoxId:String = ""
) : AlertDialog(mContext, R.style.BottomDialog) {

    /**
     * Working copies filled by show(); they hold the same Box object references as boxList and
     * otherBoxList, so setCount and setDeposit on them also change the caller's boxes.
     */
    internal val enterBoxList = arrayListOf<Box>()
    internal val retreatBoxList = arrayListOf<Box>()

    /**
     * Values compared against selectType; 0 selects enterBoxList and 1 selects retreatBoxList
     * everywhere below.
     */
    companion object {
        val Type_enterBox = 0
        var Type_retreatBox = 1
            private set
    }

    /**
     * Recomputed on every read as the sum of totalPrice over enterBoxList, e.g. boxes at 10.0 and
     * 5.5 give 15.5; an empty list gives 0.0.
     */
    private val boxListAmount
        get() = let {
            var amount = 0.0
            enterBoxList.forEach {
                amount += it.totalPrice
            }
            amount
        }

    /**
     * Same sum as boxListAmount but over retreatBoxList, subtracted from it in countBoxTotal.
     */
    private val retreatBoxListAmount
        get() = let {
            var amount = 0.0
            retreatBoxList.forEach {
                amount += it.totalPrice
            }
            amount
        }

    /**
     * Each call refills the working lists and re-inflates the whole layout, so edits made in an
     * earlier showing survive only through the shared Box objects. initView must run before
     * refreshBoxType because it assigns the lateinit tab views, and in onlyShowKeyboard mode it
     * also rewrites selectType, which refreshBoxType then reflects.
     */
    override fun show() {
        super.show()
        enterBoxList.clear()
        enterBoxList.addAll(boxList)
        retreatBoxList.clear()
        retreatBoxList.addAll(otherBoxList)
        initView()
        refreshBoxType()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 清除该标志，使弹窗中的输入框可以弹出输入法
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    /**
     * Binds every view, wires the list-mode and edit-mode listeners, starts in list mode and, when
     * onlyShowKeyboard is set, jumps straight to the edit panel for onlyShowBoxId. setContentView
     * comes last, after all views are configured.
     */
    private fun initView() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_keyboard_helper_purchase_box, null)
        ivClose = contentView.findViewById(R.id.iv_close)
        llBoxSelect = contentView.findViewById(R.id.ll_box_select)
        llTitle = contentView.findViewById(R.id.ll_title)
        tvEnterBox = contentView.findViewById(R.id.rtv_enter_box)
        tvRetreatBox = contentView.findViewById(R.id.rtv_retreat_box)
        val tvAddBox = contentView.findViewById<TextView>(R.id.tv_add_box)
        val tvBoxManagement = contentView.findViewById<View>(R.id.tv_box_management)
        val tvPlasticBasket = contentView.findViewById<TextView>(R.id.tv_plastic_basket)
        rcyBox = contentView.findViewById(R.id.rcy_box)
        rlBottom = contentView.findViewById(R.id.rl_bottom)
        val rlSelect = contentView.findViewById<LinearLayout>(R.id.rl_select)
        tvTotalBoxCount = contentView.findViewById(R.id.tv_total_box_count)
        tvTotalBoxAmount = contentView.findViewById(R.id.tv_total_box_amount)
        val rtvConfirm = contentView.findViewById<RoundTextView>(R.id.rtv_confirm)
        llBoxEdit = contentView.findViewById(R.id.ll_box_edit)
        tvTitleKeyboard = contentView.findViewById(R.id.tv_title_keyboard)
        ivCloseKeyboard = contentView.findViewById(R.id.iv_close_keyboard)
        tvBoxName = contentView.findViewById(R.id.tv_box_name)
        vgNumber = contentView.findViewById(R.id.vg_number)
        vgPrice = contentView.findViewById(R.id.vg_price)
        etNumber = contentView.findViewById(R.id.et_number)
        etPrice = contentView.findViewById(R.id.et_price)
        val tvPriceLabel = contentView.findViewById<TextView>(R.id.tv_price_label)
        tvBoxAmount = contentView.findViewById(R.id.tv_box_amount)

        ll_tips = contentView.findViewById(R.id.ll_tips)
        // Dismissing the one-time tip replays the cart click; the preference is already false by
        // then, so the second pass opens the cart instead of the tip.
        ll_tips.setOnClickListener {
            ll_tips.visibility = View.GONE
            rlSelect.performClick()
        }

        keyboardView = contentView.findViewById(R.id.keyboard_view)
        initKeyBoard()
        ivClose.setOnClickListener {
            dismiss()
        }
        // Leaves the edit panel without saving, since only the keyboard's finish key writes count
        // and deposit into a Box. In onlyShowKeyboard mode there is no list to return to, so the
        // whole dialog closes; otherwise the title and grid hidden by the cart pop are restored.
        ivCloseKeyboard.setOnClickListener {
            if (onlyShowKeyboard){
                dismiss()
                return@setOnClickListener
            }
            mViewIndex = 0
            isKeyboardFromCart = false
            llBoxSelect.visibility = View.VISIBLE
            rlBottom.visibility = View.VISIBLE
            if (llTitle.visibility == View.GONE) {
                llTitle.visibility = View.VISIBLE
            }
            if (rcyBox.visibility == View.GONE) {
                rcyBox.visibility = View.VISIBLE

            }
            llBoxEdit.visibility = View.GONE
            ivClose.visibility = View.VISIBLE
        }
        // Tab switches only re-bind the grid when the type actually changes; repeated taps on the
        // active tab do nothing.
        tvEnterBox.setOnClickListener {
            if (selectType != Type_enterBox) {
                selectType = Type_enterBox
                refreshBoxType()
            }
        }
        tvRetreatBox.setOnClickListener {
            if (selectType != Type_retreatBox) {
                selectType = Type_retreatBox
                refreshBoxType()
            }
        }
        tvAddBox.setOnClickListener {
            //新增
            BoxAddActivity.start(mContext, null)
            dismiss()
        }
        // The result for request code 104 goes to the host activity, not to this dialog, which is
        // dismissed right away.
        tvPlasticBasket.setOnClickListener {
            //管理
            val intent = Intent(mContext, CommonPlasticBasketActivity::class.java)
            intent.putExtra("intent_object_boolean", true)
            mContext.startActivityForResult(intent, 104)
            dismiss()
        }
        rcyBox.layoutManager = GridLayoutManager(mContext, 2)
        rcyBox.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))
        rcyBox.adapter = boxAdapter
        // position indexes the list of the active tab, which is the list refreshBoxInfoUi reads
        // while isKeyboardFromCart is false.
        boxAdapter.setOnItemClickListener { _, _, position ->
            mCurrentPosition = position
            llBoxSelect.visibility = View.GONE
            rlBottom.visibility = View.GONE
            llBoxEdit.visibility = View.VISIBLE
            tvTitleKeyboard.text = if (selectType == Type_enterBox) "输入押筐信息" else "输入退筐信息"
            mViewIndex = 1
            ivClose.visibility = View.GONE

            refreshBoxInfoUi()
        }
        etPrice.filters = arrayOf(FloorValueFilter().setDigits(2))
        // Touching the number group moves the keyboard to etNumber only when the price field was
        // active; returning false leaves the touch unconsumed so normal handling continues.
        vgNumber.setOnTouchListener { v, event ->
            if (mEditInputIndex == 1) {
                mEditInputIndex = 0
                keyboardHelperBase?.attachTo(etNumber)
                vgNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                vgPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8)
            }
            false
        }
        etNumber.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                countBox()
            }
        })
        // Mirror of the number group: moves the keyboard to etPrice and swaps the highlight
        // drawables.
        vgPrice.setOnTouchListener { v, event ->
            if (mEditInputIndex == 0) {
                mEditInputIndex = 1
                keyboardHelperBase?.attachTo(etPrice)
                vgNumber.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8)
                vgPrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
            }
            false
        }
        etPrice.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                countBox()
            }
        })
        // Builds the cart contents as enter boxes followed by retreat boxes, flagging each retreat
        // box with isReturnBasket(true) so the cart and onItemClick can tell the two apart when
        // both lists share a metarial_id.
        rlSelect.setOnClickListener {
            selectTotalBoxList.clear()
            selectTotalBoxList.addAll(enterBoxList)
            retreatBoxList.forEach {
                it.isReturnBasket(true) }
            selectTotalBoxList.addAll(retreatBoxList)
            // Keeps only boxes whose count parses to a nonzero int; e.g. counts "2", "", "0" leave
            // just the first. With nothing left, the cart does not open and selectTotalBoxList
            // keeps the full merged list.
            val i = selectTotalBoxList.map {
                if (NumberUtils.toInt(it.count) != 0)
                    it
                else null
            }.filterNotNull().toList()
            if (i.isEmpty())return@setOnClickListener
            selectTotalBoxList.clear()
            selectTotalBoxList.addAll(i)

            // The first cart click ever shows a tip and stores false under the preference key, so
            // the cart opens from the tip or on the next click.
            if (SpUtils.getBoolean("sp_is_show_shop_box_cart_tips", true)) {
                ll_tips.visibility = View.VISIBLE
                SpUtils.put("sp_is_show_shop_box_cart_tips", false)
                return@setOnClickListener
            } else {
                ll_tips.visibility = View.GONE
            }

            llTitle.visibility = View.GONE
            rcyBox.visibility = View.GONE
            tvTotalBoxCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down8, 0)
            // rlBottom.top is passed so the pop can size itself above the bottom bar; the grid and
            // title are hidden while it is open.
            val pop = SalesBoxCartPop(mContext, selectType, selectTotalBoxList, rlBottom.top,true)
            pop.showAtLocation(rlBottom, Gravity.TOP, 0, 0)
            pop.setOnDismissListener {
                tvTotalBoxCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up8, 0)
                // When the pop closes because a cart item was opened for editing, the edit panel
                // is already shown, so the grid stays hidden and the flag is reset for the next
                // dismissal.
                if (isCartPopEditBox) {
                    isCartPopEditBox = false
                } else {
                    llTitle.visibility = View.VISIBLE
                    rcyBox.visibility = View.VISIBLE
                }
            }
            pop.setListener(object : SalesBoxCartPop.Listener {
                override fun onDelete(position: Int,boxId:String?) {
                    showDeleteBoxDialog(pop,position,boxId)
                }

                override fun onItemClick(boxId:String?,isReturnBasket:Boolean) {
                    // Matches on both metarial_id and the return flag, so the same basket in the
                    // enter and retreat lists resolves to the right entry. An unknown id just
                    // closes the pop.
                    val index = selectTotalBoxList.indexOfFirst { box ->
                        boxId == box.metarial_id && isReturnBasket == box.isReturnBasket()
                    }
                    if (index != -1){
                        // Set before pop.dismiss() at the end of this method, because the dismiss
                        // listener reads it to decide whether to restore the grid.
                        isCartPopEditBox = true
                        mCurrentPosition = index
                        llBoxSelect.visibility = View.GONE
                        rlBottom.visibility = View.GONE
                        llBoxEdit.visibility = View.VISIBLE
                        tvTitleKeyboard.text = if (!selectTotalBoxList[index].isReturnBasket()) "输入押筐信息" else "输入退筐信息"
                        mViewIndex = 1
                        ivClose.visibility = View.GONE
                        // Makes refreshBoxInfoUi and onFinish treat mCurrentPosition as an index
                        // into selectTotalBoxList rather than the active tab list.
                        isKeyboardFromCart = true
                        refreshBoxInfoUi()
                    }
                    pop.dismiss()
                }

                override fun onClear() {
                    showClearGoodDialog(pop)
                }

                override fun onConfirm() {

                }

            })
        }
        rtvConfirm.setOnClickListener {
            // Only the total of the active tab is range-checked with GoodUtil.isBeyond; a false
            // result shows the out-of-range toast and keeps the dialog open.
            if (!GoodUtil.isBeyond( if (selectType == Type_enterBox) boxListAmount else retreatBoxListAmount)) {
                ToastUtils.showLong("已超出数值范围！")
                return@setOnClickListener
            }
            onClickListener?.onConfirm(enterBoxList, retreatBoxList)
            dismiss()
        }
        llBoxSelect.visibility = View.VISIBLE
        rlBottom.visibility = View.VISIBLE
        llBoxEdit.visibility = View.GONE
        countBoxTotal()
        // Direct-edit mode: selectType is forced to the list named by onlyShowKeyboardForReturn
        // and mCurrentPosition becomes the index of onlyShowBoxId in that constructor list. show()
        // copied it in the same order, so the index also fits the working list. With duplicate ids
        // the last match wins; with no match the index keeps its previous value.
        if (onlyShowKeyboard){
            if (!onlyShowKeyboardForReturn){
                selectType = Type_enterBox
                boxList.forEachIndexed { index, box ->
                    if (onlyShowBoxId == box.metarial_id)mCurrentPosition = index
                }
            }else{
                selectType = Type_retreatBox
                otherBoxList.forEachIndexed { index, box ->
                    if (onlyShowBoxId == box.metarial_id)mCurrentPosition = index
                }
            }
            llBoxSelect.visibility = View.GONE
            rlBottom.visibility = View.GONE
            llBoxEdit.visibility = View.VISIBLE
            tvTitleKeyboard.text = if (selectType == Type_enterBox) "输入押筐信息" else "输入退筐信息"
            mViewIndex = 1
            ivClose.visibility = View.GONE
            refreshBoxInfoUi()
        }
        setContentView(contentView)
    }

    /**
     * Points the adapter at the active working list itself, not a copy, so edits made through
     * onFinish or the dialogs show after notifyDataSetChanged. Then both tab buttons are
     * recoloured to highlight the active one.
     */
    fun refreshBoxType() {
        if (selectType == Type_enterBox) {
            boxAdapter.setNewInstance(enterBoxList)
        } else {
            boxAdapter.setNewInstance(retreatBoxList)
        }
        boxAdapter.notifyDataSetChanged()
        tvEnterBox.setRvBackgroundColor(ContextCompat.getColor(context, if (selectType == Type_enterBox) R.color.color_F40C0C else R.color.transparent))
        tvEnterBox.setTextColor(ContextCompat.getColor(context, if (selectType == Type_enterBox) R.color.white else R.color.color_6b7280))
        tvRetreatBox.setRvBackgroundColor(ContextCompat.getColor(context, if (selectType == Type_retreatBox) R.color.color_F40C0C else R.color.transparent))
        tvRetreatBox.setTextColor(ContextCompat.getColor(context, if (selectType == Type_retreatBox) R.color.white else R.color.color_6b7280))
    }

    private lateinit var ll_tips: LinearLayout
    private var isCartPopEditBox = false
    /**
     * Index of the box being edited, into selectTotalBoxList when isKeyboardFromCart is true and
     * otherwise into the active tab's list.
     */
    private var mCurrentPosition = 0
    var isKeyboardFromCart = false
    var selectTotalBoxList = arrayListOf<Box>()

    /**
     * Created on first use with enterBoxList; refreshBoxType replaces its data whenever the tab
     * changes.
     */
    private val boxAdapter by lazy { PlasticBoxKeyBoardNewAdapter(enterBoxList) }
    private var mViewIndex = 0//0为列表，1为编辑

    private lateinit var ivClose: ImageView
    private lateinit var llBoxEdit: RoundLinearLayout
    private lateinit var llBoxSelect: LinearLayout
    lateinit var tvEnterBox: RoundTextView
    lateinit var tvRetreatBox: RoundTextView
    private lateinit var tvTotalBoxAmount: TextView
    private lateinit var tvTotalBoxCount: TextView
    private lateinit var rlBottom: RelativeLayout
    private lateinit var rcyBox: RecyclerView
    private lateinit var llTitle: LinearLayout
    private lateinit var tvTitleKeyboard: TextView
    private lateinit var ivCloseKeyboard: ImageView
    private lateinit var tvBoxName: TextView
    private lateinit var etNumber: EditText
    private lateinit var etPrice: EditText
    private lateinit var vgNumber: TouchLinearLayout
    private lateinit var vgPrice: TouchLinearLayout
    private lateinit var tvBoxAmount: TextView

    private lateinit var keyboardView: KeyBoardView_Base
    private var keyboardHelperBase: KeyboardHelper_Base? = null
    /**
     * Which edit field the custom keyboard types into: 0 for etNumber, 1 for etPrice.
     */
    private var mEditInputIndex = 0

    private var isEnterBox = true

    /**
     * Runs at construction, before show() calls setContentView, which is when Android accepts
     * requestWindowFeature.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Needs keyboardView already bound, so initView calls this right after finding it.
     */
    private fun initKeyBoard() {
        keyboardHelperBase = KeyboardHelper_Base(mContext, keyboardView)
        keyboardHelperBase?.setXml(R.xml.keyboard_box2)
        keyboardHelperBase?.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            // The minus key always writes into etNumber, whichever field is currently attached.
            override fun onSub() {
                etNumber.setText("-")
                keyboardHelperBase?.setIs_reset_text(false)
            }

            override fun onAdd() {
            }

            // Toggles the keyboard between the two fields and swaps the highlight drawables, so
            // repeated presses alternate number, price, number.
            override fun onNext() {
                if (mEditInputIndex == 0) {
                    mEditInputIndex = 1
                    keyboardHelperBase?.attachTo(etPrice)
                    vgNumber.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8)
                    vgPrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                } else {
                    mEditInputIndex = 0
                    keyboardHelperBase?.attachTo(etNumber)
                    vgNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                    vgPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8)
                }
            }

            override fun onMul() {

            }

            // Range-checks number times price, e.g. "3" and "2.5" give 7.5; if that fails, nothing
            // is written and the edit panel stays open. Count and deposit are stored as the raw
            // field text.
            override fun onFinish() {
                //点击完成按钮，重新计算，返回
                //检测合法性

                if (!GoodUtil.isBeyond(NumberUtils.mul(NumberUtils.toString(etNumber), NumberUtils.toString(etPrice)))) {
                    ToastUtils.showLong("已超出数值范围！")
                    return
                }

                // From the cart, mCurrentPosition points into selectTotalBoxList, so the target
                // list is picked by that box's return flag, and every entry with its metarial_id
                // is updated.
                if (isKeyboardFromCart){
                    isKeyboardFromCart = false
                    val list = if (!selectTotalBoxList[mCurrentPosition].isReturnBasket()) enterBoxList else retreatBoxList
                    list.forEachIndexed { index, item ->
                        if (selectTotalBoxList[mCurrentPosition].metarial_id == item.metarial_id){
                            item.setCount(etNumber.text.toString())
                            item.setDeposit(etPrice.text.toString())
                        }
                    }
                }else{
                    // From the grid, mCurrentPosition is a direct index into the active tab's
                    // list.
                    val list = if (selectType == Type_enterBox) enterBoxList else retreatBoxList
                    list.forEachIndexed { index, item ->
                        if (index == mCurrentPosition) {
                            item.setCount(etNumber.text.toString())
                            item.setDeposit(etPrice.text.toString())
                        }
                    }
                }

                // Direct-edit mode confirms straight after saving, skipping the list view and the
                // confirm button's total range check.
                if (onlyShowKeyboard){
                    onClickListener?.onConfirm(enterBoxList,retreatBoxList)
                    dismiss()
                    return
                }

                llBoxSelect.visibility = View.VISIBLE
                rlBottom.visibility = View.VISIBLE
                if (llTitle.visibility == View.GONE) {
                    llTitle.visibility = View.VISIBLE
                }
                if (rcyBox.visibility == View.GONE) {
                    rcyBox.visibility = View.VISIBLE
                }
                llBoxEdit.visibility = View.GONE
                ivClose.visibility = View.VISIBLE
                // Redraws the grid and the summary bar so the new count and deposit show.
                boxAdapter.notifyDataSetChanged()
                countBoxTotal()
            }
        })
    }

    /**
     * Loads the selected box into the edit panel and always restarts input on the number field. A
     * deposit that parses to 0.0 leaves the price field empty instead of showing 0; e.g. "12.5" is
     * shown via toStringDecimal.
     */
    internal fun refreshBoxInfoUi() {
        mEditInputIndex = 0
        val list = if (isKeyboardFromCart) selectTotalBoxList
        else  if (selectType == Type_enterBox) enterBoxList else retreatBoxList
        val box = list[mCurrentPosition]
        tvBoxName.text = box.name
        etNumber.setText(box.count)
        if (NumberUtils.toDouble(box.deposit) != 0.0) {
            etPrice.setText(NumberUtils.toStringDecimal(box.deposit))
        } else {
            etPrice.setText(null)
        }
        keyboardHelperBase?.attachTo(etNumber)
        vgNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
        vgPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8)
        countBox()
    }

    /**
     * Net figures: enter count minus retreat count, and enter totalPrice sum minus retreat sum.
     * E.g. 5 enter boxes worth 50.0 and 2 returned worth 20.0 show 3 selected and 30 yuan. The
     * yuan unit is passed as the tag for size 14 in SpanUtil.
     */
    private fun countBoxTotal() {
        val box = GoodUtil.getBoxTotalCount(enterBoxList)
        val depositList = GoodUtil.getBoxTotalCount(retreatBoxList)
        tvTotalBoxCount.text = "已选(${NumberUtils.toStringDecimal(NumberUtil.sub(box, depositList))}个)"
        SpanUtil.setTextSizeSpanContainTag(context, tvTotalBoxAmount, NumberUtils.toStringDecimal(NumberUtil.sub(boxListAmount, retreatBoxListAmount)).formatMoneyText() + "元", "元", 14f)
    }

    /**
     * Line amount for the edit panel, recomputed on every text change in either field, e.g. 4
     * times 1.5 shows 6.
     */
    private fun countBox() {
        val amount = NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toString(etNumber), NumberUtils.toString(etPrice)))
        SpanUtil.setTextSizeSpanContainTag(context, tvBoxAmount, amount.formatMoneyText() + "元", "元", 12f)
    }

    /**
     * Receives both working lists from the confirm button, or from the finish key in
     * onlyShowKeyboard mode.
     */
    var onClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onConfirm(list: List<Box>, retreatBoxList: List<Box>)
    }

    /**
     * position indexes selectTotalBoxList. Only the first box in the matching list with that
     * metarial_id is cleared, and its count is blanked only when it parses to nonzero. The grid
     * and totals are then refreshed.
     */
    internal fun showDeleteBoxDialog(pop:SalesBoxCartPop,position:Int,boxId:String?) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该胶筐？")
        dialog.show(mContext.supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                val box = selectTotalBoxList[position]
                if (!box.isReturnBasket()) {
                    for (temp in enterBoxList) {
                        if (temp.metarial_id == box.metarial_id){
                            if (NumberUtils.toInt(temp.count) != 0){
                                temp.setCount("")
                            }
                            break
                        }
                    }
                }else{
                    for (temp in retreatBoxList) {
                        if (temp.metarial_id == box.metarial_id){
                            if (NumberUtils.toInt(temp.count) != 0) {
                                temp.setCount("")
                            }
                            break
                        }
                    }
                }
                pop.deleteBox(position)
                boxAdapter.notifyDataSetChanged()
                countBoxTotal()
                dialog.dismiss()
            }
        })
    }


    /**
     * The pop is dismissed first; with isCartPopEditBox false, its listener restores the title and
     * grid.
     */
    internal fun showClearGoodDialog(pop:SalesBoxCartPop) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定清空胶筐？")
        dialog.show(mContext.supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                pop.dismiss()
                // boxList holds the same Box objects as enterBoxList after show(), so nulling
                // counts here also empties them in the grid and in countBoxTotal.
                boxList.forEach {
                    if (NumberUtils.toInt(it.count) != 0) {
                        it.setCount(null)
                    }
                }
                retreatBoxList.forEach {
                    if (NumberUtils.toInt(it.count) != 0) {
                        it.setCount(null)
                    }
                }
                boxAdapter.notifyDataSetChanged()
                countBoxTotal()
                dialog.dismiss()
            }
        })
    }
}
