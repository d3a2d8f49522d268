/*
 * Shows a full-screen bottom dialog where the user picks plastic boxes from a grid, then types
 * each box's count and deposit price on a custom keyboard, and finally hands the edited list back.
 * Each show() copies mOriginList into boxList and inflates a fresh view, so edits from an earlier
 * showing that were never confirmed are dropped. Opening a box from the grid or from the cart pop
 * sets mCurrentPosition and fills the edit panel. The keyboard's finish key writes the typed text
 * back into that box and recomputes the totals. Confirm sums deposit × count over boxList and
 * reports the result through onClickListener.
 */
package com.solsarex.saas.util.keyboard

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PlasticBoxKeyBoardAdapter
import com.solsarex.saas.event.Box
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.box.BoxAddActivity
import com.solsarex.saas.module.basic.system.CommonPlasticBasketActivity
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.keyboard.TouchLinearLayout
import com.solsarex.saas.view.pop.SalesBoxCartPop
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration

/**
 * 选择（编辑）胶箱
 */
class KeyBoardHelperBox(var mContext: Base2Activity, var mOriginList: ArrayList<Box>?, private var selectType: Int = 0) :
    AlertDialog(mContext, R.style.BottomDialog) {

    /**
     * Working copy read by the adapter, the cart pop and confirm; show() builds new Box objects
     * with four copied fields, so edits here never change the entries of mOriginList.
     */
    private val boxList = ArrayList<Box>()
    /**
     * Built around the same boxList instance that show() clears and refills, so each refill only
     * needs notifyDataSetChanged.
     */
    private val boxAdapter by lazy { PlasticBoxKeyBoardAdapter(boxList) }

    init {
        // Must run before any content is set; setContentView only happens later in initView, so
        // this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private lateinit var llBoxSelect: LinearLayout // 胶筐选择
    private lateinit var llTitle: LinearLayout // 标题
    private lateinit var rcyBox: RecyclerView
    private lateinit var rlBottom: RelativeLayout
    private lateinit var tvTotalBoxCount: TextView
    private lateinit var tvTotalBoxAmount: TextView

    private lateinit var llBoxEdit: LinearLayout // 胶筐编辑
    private lateinit var tvBoxName: TextView
    private lateinit var vgNumber: TouchLinearLayout
    private lateinit var vgPrice: TouchLinearLayout
    private lateinit var etNumber: EditText
    private lateinit var etPrice: EditText
    private lateinit var tvBoxAmount: TextView

    private lateinit var keyboardView: KeyBoardView_Base
    /**
     * Created in initKeyBoard from keyboardView; every later call uses ?. on it.
     */
    private var keyboardHelperBase: KeyboardHelper_Base? = null

    /**
     * 0 means etNumber is attached to the keyboard with layout keyboard_box3; 1 means etPrice is
     * attached with keyboard_box2. The touch handlers, onNext and refreshBoxInfoUi switch this
     * value, the layout and the red border together.
     */
    private var mEditInputIndex = 0
    /**
     * Index into boxList of the box being edited; refreshBoxInfoUi reads from it and onFinish
     * writes to it.
     */
    private var mCurrentPosition = 0

    /**
     * 0 while the selection grid shows, 1 while the edit panel shows; the back button uses it to
     * return to the grid instead of closing.
     */
    private var mViewIndex = 0
    var onClickListener: OnClickListener? = null

    /**
     * super.show() runs first, so the window exists before initView calls setContentView and
     * before the layout settings below.
     */
    override fun show() {
        super.show()
        boxList.clear()
        // A null mOriginList leaves boxList empty, and the grid shows nothing.
        mOriginList?.forEach {
            val box = Box()
            box.deposit = it.deposit
            box.count = it.count
            box.name = it.name
            box.metarial_id = it.metarial_id
            boxList.add(box)
        }
        boxAdapter.notifyDataSetChanged()
        initView()
        if (this.window != null) {
            this.window!!.setGravity(Gravity.BOTTOM)
            this.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Clearing this flag lets the EditTexts in this window take input-method focus rather
            // than being blocked from it.
            this.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_keyboard_helper_box, null)
        llBoxSelect = view.findViewById<View>(R.id.ll_box_select) as LinearLayout
        llTitle = view.findViewById<View>(R.id.ll_title) as LinearLayout
        val tvSelectBoxLabel = view.findViewById<View>(R.id.tv_select_box_label) as TextView
        val tvAddBox = view.findViewById<View>(R.id.tv_add_box) as TextView
        val vertical = view.findViewById<View>(R.id.vertical)
        val tvBasket = view.findViewById<View>(R.id.tv_basket) as TextView
        rcyBox = view.findViewById<View>(R.id.rcy_box) as RecyclerView
        rlBottom = view.findViewById<View>(R.id.rl_bottom) as RelativeLayout
        val rlSelect = view.findViewById<View>(R.id.rl_select) as RelativeLayout
        tvTotalBoxCount = view.findViewById<View>(R.id.tv_total_box_count) as TextView
        tvTotalBoxAmount = view.findViewById<View>(R.id.tv_total_box_amount) as TextView
        val rtvConfirm = view.findViewById<View>(R.id.rtv_confirm) as RoundTextView
        llBoxEdit = view.findViewById<View>(R.id.ll_box_edit) as LinearLayout
        tvBoxName = view.findViewById<View>(R.id.tv_box_name) as TextView
        vgNumber = view.findViewById<View>(R.id.vg_number) as TouchLinearLayout
        vgPrice = view.findViewById<View>(R.id.vg_price) as TouchLinearLayout
        etNumber = view.findViewById<View>(R.id.et_number) as EditText
        etPrice = view.findViewById<View>(R.id.et_price) as EditText
        val tvPriceLabel = view.findViewById<View>(R.id.tv_price_label) as TextView
        tvBoxAmount = view.findViewById<View>(R.id.tv_box_amount) as TextView
        keyboardView = view.findViewById<View>(R.id.keyboard_view) as KeyBoardView_Base

        // 如果是退筐
        if (selectType == 2) {
            tvSelectBoxLabel.text = "退筐"
            tvAddBox.visibility = View.GONE
            vertical.visibility = View.GONE
            tvBasket.visibility = View.GONE
            tvPriceLabel.text = "押金单价"
        }

        // Needs keyboardView, which was looked up just above, because the helper is built from it.
        initKeyBoard()

        val ivBack = view.findViewById<View>(R.id.iv_back) as ImageView
        ivBack.setOnClickListener {
            // From the edit panel this goes back to the grid; from the grid it closes the dialog.
            if (mViewIndex == 1) {
                mViewIndex = 0
                llBoxSelect.visibility = View.VISIBLE
                rlBottom.visibility = View.VISIBLE
                // The cart pop may have hidden the title and grid while it was open, so they are
                // restored here.
                if (llTitle.visibility == View.GONE) {
                    llTitle.visibility = View.VISIBLE
                }
                if (rcyBox.visibility == View.GONE) {
                    rcyBox.visibility = View.VISIBLE
                }
                llBoxEdit.visibility = View.GONE
            } else {
                dismiss()
            }
        }
        tvAddBox.setOnClickListener {
            // Leaving to add a new box closes the dialog without writing anything back to
            // onClickListener.
            BoxAddActivity.start(mContext, null)
            dismiss()
        }

        tvBasket.setOnClickListener {
            val intent = Intent(mContext, CommonPlasticBasketActivity::class.java)
            // The host activity receives the result under request code 104; this dialog is
            // dismissed and does not wait for it.
            mContext.startActivityForResult(intent, 104)
            dismiss()
        }

        rcyBox.layoutManager = GridLayoutManager(mContext, 2)
        rcyBox.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))
        rcyBox.adapter = boxAdapter
        boxAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            mCurrentPosition = position
            llBoxSelect.visibility = View.GONE
            rlBottom.visibility = View.GONE
            llBoxEdit.visibility = View.VISIBLE
            mViewIndex = 1
            refreshBoxInfoUi()
        }

        // 输入过滤
        val filters = arrayOfNulls<InputFilter>(1)
        // Only the price field limits decimals, to 2 digits; the count field has no filter.
        filters[0] = FloorValueFilter().setDigits(2)
        etPrice.filters = filters

        // The handler returns false so the touch still reaches the field. It only switches when
        // the price field is active, so repeated touches on the number field do nothing.
        vgNumber.setOnTouchListener { _, _ ->
            if (mEditInputIndex == 1) {
                mEditInputIndex = 0
                keyboardHelperBase?.setXml(R.xml.keyboard_box3)
                keyboardHelperBase?.attachTo(etNumber)
                vgNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                vgPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8)
            }
            false
        }

        // Both watchers keep the per-box amount current while either field changes.
        etNumber.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                countBox()
            }
        })

        vgPrice.setOnTouchListener { _, _ ->
            if (mEditInputIndex == 0) {
                mEditInputIndex = 1
                keyboardHelperBase?.setXml(R.xml.keyboard_box2)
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

        rlSelect.setOnClickListener {
            // Boxes whose count parses to 0 are left out. If none remain, the tap does nothing and
            // no cart pop opens.
            val list = boxList.filter {
                NumberUtils.toInt(it.count) != 0
            }
            if (list.isEmpty()) {
                return@setOnClickListener
            }
            // The title and grid are hidden while the cart pop sits above rlBottom, whose top edge
            // is passed to the pop.
            llTitle.visibility = View.GONE
            rcyBox.visibility = View.GONE
            tvTotalBoxCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down8, 0)

            val salesBoxCartPop = SalesBoxCartPop(mContext, selectType, list as MutableList<Box>, rlBottom.top)
            salesBoxCartPop.showAtLocation(rlBottom, Gravity.TOP, 0, 0)
            salesBoxCartPop.setOnDismissListener {
                tvTotalBoxCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up8, 0)
                // If the pop closed because an entry was picked for editing, the edit panel is
                // showing, so the title and grid stay hidden and the flag is reset.
                if (isCartPopEditBox) {
                    isCartPopEditBox = false
                } else {
                    llTitle.visibility = View.VISIBLE
                    rcyBox.visibility = View.VISIBLE
                }
            }
            salesBoxCartPop.setListener(object : SalesBoxCartPop.Listener {
                override fun onItemClick(boxId: String?, isReturnBasket: Boolean) {
                    // Matching is by metarial_id. An unknown id only dismisses the pop. The flag
                    // is set before dismiss() so the dismiss listener sees it.
                    val currentPosition = boxList.indexOfFirst {
                        it.metarial_id == boxId
                    }
                    if (currentPosition != -1) {
                        isCartPopEditBox = true
                        mCurrentPosition = currentPosition
                        llBoxSelect.visibility = View.GONE
                        rlBottom.visibility = View.GONE
                        llBoxEdit.visibility = View.VISIBLE
                        mViewIndex = 1
                        refreshBoxInfoUi()
                    }
                    salesBoxCartPop.dismiss()
                }

                override fun onDelete(position: Int, boxId: String?) {
                    showDeleteBoxDialog(salesBoxCartPop, position, boxId)
                }

                override fun onConfirm() {
                }

                override fun onClear() {
                    showClearGoodDialog(salesBoxCartPop)
                }

            })

        }

        // Example: one box with deposit "2.5" and count "4" plus another with "1" and "3" gives
        // totalAmount 13.0 and totalCount 7.
        rtvConfirm.setOnClickListener {
            var totalAmount = 0.0
            boxList.forEach {
                totalAmount += NumberUtils.toDouble(it.deposit) * NumberUtils.toInt(it.count)
            }

            var totalCount = 0
            boxList.forEach {
                totalCount += NumberUtils.toInt(it.count)
            }

            // If GoodUtil.isBeyond rejects the total, a toast appears and the dialog stays open
            // with nothing reported.
            if (!GoodUtil.isBeyond(totalAmount)) {
                ToastUtils.showLong("已超出数值范围！")
                return@setOnClickListener
            }

            onClickListener?.onConfirm(boxList, totalCount, NumberUtils.toDouble(totalAmount, 2))
            dismiss()
        }

        // Every fresh view starts on the selection grid with the edit panel hidden.
        llBoxSelect.visibility = View.VISIBLE
        rlBottom.visibility = View.VISIBLE
        llBoxEdit.visibility = View.GONE

        // The footer is filled from the copied counts before the view is attached.
        countBoxTotal() //  计算胶筐数量金额合计

        setContentView(view)
    }

    /**
     * Set only by the cart pop's item click so that its dismiss listener can tell an edit from a
     * plain close.
     */
    private var isCartPopEditBox = false

    private fun initKeyBoard() {
        keyboardHelperBase = KeyboardHelper_Base(mContext, keyboardView)
        keyboardHelperBase?.setXml(R.xml.keyboard_box3)
        keyboardHelperBase?.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            // The next key toggles between the two fields, swapping the keyboard layout and the
            // highlighted border the same way the touch handlers do.
            override fun onNext() {
                if (mEditInputIndex == 0) {
                    mEditInputIndex = 1
                    keyboardHelperBase?.setXml(R.xml.keyboard_box2)
                    keyboardHelperBase?.attachTo(etPrice)
                    vgNumber.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8)
                    vgPrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                } else {
                    mEditInputIndex = 0
                    keyboardHelperBase?.setXml(R.xml.keyboard_box3)
                    keyboardHelperBase?.attachTo(etNumber)
                    vgNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                    vgPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8)
                }
            }

            override fun onAdd() {}
            override fun onMul() {}
            override fun onSub() {
                // Replaces the number field's text with a lone minus sign, whichever field is
                // currently attached.
                etNumber.setText("-")
                keyboardHelperBase?.setIs_reset_text(false)
            }

            override fun onFinish() {
                // The amount is checked before anything is stored; if it is out of range, a toast
                // appears, the edit panel stays open and the box keeps its old values.
                val amount = NumberUtils.mul(NumberUtils.toString(etNumber), NumberUtils.toString(etPrice))
                if (!GoodUtil.isBeyond(amount)) {
                    ToastUtils.showLong("已超出数值范围！")
                    return
                }

                val box = boxList[mCurrentPosition]
                // The text is stored exactly as typed, so count and deposit stay strings, and an
                // empty field stores an empty string.
                box.count = etNumber.text.toString()
                box.deposit = etPrice.text.toString()

                llBoxSelect.visibility = View.VISIBLE
                rlBottom.visibility = View.VISIBLE

                if (llTitle.visibility == View.GONE) {
                    llTitle.visibility = View.VISIBLE
                }
                if (rcyBox.visibility == View.GONE) {
                    rcyBox.visibility = View.VISIBLE
                }
                llBoxEdit.visibility = View.GONE

                // The grid and totals are refreshed only after the write, so both show the new
                // values.
                boxAdapter.notifyDataSetChanged()
                countBoxTotal() // 计算合计值
            }
        })
    }

    private fun refreshBoxInfoUi() {
        // Each open starts on the number field no matter which field was active last time.
        mEditInputIndex = 0
        val box = boxList[mCurrentPosition]
        tvBoxName.text = box.name
        etNumber.setText(box.count)
        // A deposit that parses to 0, such as "0" or "0.00", leaves the price field empty so that
        // typing starts from blank.
        if (NumberUtils.toDouble(box.deposit) != 0.0) {
            etPrice.setText(NumberUtils.toStringDecimal(box.deposit))
        } else {
            etPrice.setText(null)
        }
        keyboardHelperBase?.setXml(R.xml.keyboard_box3)
        keyboardHelperBase?.attachTo(etNumber)
        vgNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
        vgPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8)

        // Recomputed once both fields hold the selected box's values.
        countBox()
    }

    private fun countBoxTotal() {
        // Count and amount come from GoodUtil over the whole boxList; for example, a total of 7
        // shows as "已选(7个)".
        tvTotalBoxCount.text = String.format("已选(%s个)", GoodUtil.getBoxTotalCount(boxList))
        val amount = NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(boxList))
        tvTotalBoxAmount.text = amount.formatMoneyText(isBold = false)
    }

    private fun countBox() {
        // Example: count "4" and price "2.5" multiply to 10, which is shown in money format.
        val boxAmount = NumberUtils.mul(NumberUtils.toString(etNumber), NumberUtils.toString(etPrice))
        tvBoxAmount.text = NumberUtils.toStringDecimal(boxAmount).formatMoneyText(isBold = false)
    }

    private fun showClearGoodDialog(pop: SalesBoxCartPop) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定清空胶筐？")
        dialog.show(mContext.supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            // Closes the pop first, then sets count to null on each box with a nonzero count;
            // deposits are kept.
            override fun onConfirm() {
                pop.dismiss()
                boxList.forEach {
                    if (NumberUtils.toInt(it.count) == 0) {
                        return@forEach
                    }
                    it.count = null
                }
                boxAdapter.notifyDataSetChanged()
                countBoxTotal()
                dialog.dismiss()
            }

        })
    }

    private fun showDeleteBoxDialog(pop: SalesBoxCartPop, position: Int, boxId: String?) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该胶筐？")
        dialog.show(mContext.supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // Removes the entry from the pop's own list by position, then clears the count of
                // the first boxList entry with the same id. The loop stops at that entry even when
                // its count is already 0.
                pop.deleteBox(position)
                for (box in boxList) {
                    if (box.metarial_id != boxId) {
                        continue
                    }
                    if (NumberUtils.toInt(box.count) != 0) {
                        box.count = null
                    }
                    break
                }
                boxAdapter.notifyDataSetChanged()
                countBoxTotal()
                dialog.dismiss()
            }

        })
    }

    /**
     * The host receives the full working list, the summed count and the amount from confirm.
     */
    interface OnClickListener {
        fun onConfirm(list: List<Box>, number: Int?, amount: Double?)
    }

}
