/*
 * Builds a bottom dialog for splitting a payment across several settlement accounts, with one
 * editable amount row per account, driven by a custom numeric keyboard. createDialog copies the
 * incoming accounts, drops the last entry, adds the rows and wires the keyboard and row callbacks.
 * show must come after it, because it uses the lateinit views that createDialog sets. Typing in a
 * row writes the amount back into the copied list by index, along with a recomputed service fee
 * when the shop setting enables sale fees. The keyboard's Next key moves the highlight between
 * rows, and Finish passes the whole list to onConfirm and closes the dialog.
 */
package com.solsarex.saas.view.keyboard

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.dialog.ModifyFeeDialog
import com.solsarex.saas.view.tableitem.MultipleAccountItem

class KeyBoardMultipleAccountForCustomerLogPay {

    private lateinit var dialog: AlertDialog
    private lateinit var mContext: AppCompatActivity

    var onClickListener: OnClickListener? = null

    private lateinit var llAccountMore: LinearLayout
    private lateinit var svAccountMore: ScrollView
    private lateinit var tvLoadMore: TextView
    private lateinit var tvAmount: TextView
    private lateinit var keyboardHelperBase: KeyboardHelper_Base
    /**
     * Index of the highlighted row, or -1 before any row has been selected; selectItem reads it to
     * un-highlight the previous row.
     */
    private var position = -1
    /**
     * Working list of accounts: each row writes price and service_amount into its own index, and
     * this same list is what onConfirm receives.
     */
    val list = ArrayList<Account>()

    fun createDialog(context: AppCompatActivity, list_: List<Account>): KeyBoardMultipleAccountForCustomerLogPay {
        val isOpenSaleFee = "1" == SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).is_show_sell_fee()
        mContext = context
        val clone = CloneObjectUtils.cloneObject(list_)
        this.list.clear()
        this.list.addAll(clone)
        // The last account of the input never gets a row.
        this.list.removeAt(this.list.size - 1)
        dialog = BottomDialogUtils.showDialog(mContext, R.layout.layout_keyboard_multiple_account_customer_log_pay)
        dialog.setCancelable(false)


        val vg_root = dialog.findViewById<View>(R.id.vg_root) as LinearLayout

        // 关闭弹窗
        val iv_close = vg_root.findViewById<TextView>(R.id.iv_close)

        // 结算账户列表
        llAccountMore = vg_root.findViewById<LinearLayout>(R.id.ll_account_more)
        svAccountMore = vg_root.findViewById<ScrollView>(R.id.sv_account_more)
        tvLoadMore = vg_root.findViewById<TextView>(R.id.tv_load_more)
        tvAmount = vg_root.findViewById<TextView>(R.id.tv_amount)

        // 数字键盘
        val kbv_keyboard: KeyBoardView_Base = vg_root.findViewById(R.id.kbv_keyboard)
        keyboardHelperBase = KeyboardHelper_Base(context, kbv_keyboard)
        // 初始化数字键盘
        keyboardHelperBase.setXml(R.xml.keyboard_number_next)


        // 按屏幕高度计算默认显示的结算账户数
        val dm = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(dm)
        // Rows that fit beside the fixed 50, 44 and 254 dp parts, at 54 dp per row, using integer
        // division; at density 3 and 2000 px height: (2000-150-132-762)/162 = 5 rows.
        val maxShowCount = (dm.heightPixels - SizeUtils.dp2px(50f) - SizeUtils.dp2px(44f) - SizeUtils.dp2px(254f)) / SizeUtils.dp2px(54f)

        // 账户较多时设置为接近满屏高度
        val param: ViewGroup.LayoutParams = vg_root.layoutParams
        // With more than six accounts the dialog takes the screen height minus 50 raw pixels (not
        // dp); otherwise it wraps its content.
        param.height = if (this.list.size > 6) dm.heightPixels - 50 else ViewGroup.LayoutParams.WRAP_CONTENT
        param.width = ViewGroup.LayoutParams.MATCH_PARENT

        this.list.forEachIndexed { i, accountEntity ->

            //添加多个账号
            val accountItem = MultipleAccountItem(context)
            accountItem.setData(isOpenSaleFee,accountEntity)
            // The row (TouchLinearLayout) takes every touch, a tap on its EditText included.
            accountItem.setOnTouchListener { _, _ ->
                selectItem(i, false)
                // Returning false leaves the touch unconsumed, so the row and its EditText still
                // handle it after the highlight moves.
                false
            }
            accountItem.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    this@KeyBoardMultipleAccountForCustomerLogPay.list[i].price = "$s"
                    if (isOpenSaleFee) {
                        // The fee is recomputed on every change, so any fee set through
                        // ModifyFeeDialog is overwritten by the next edit of the amount.
                        val fee = GoodUtil.getSaleAccountFee(s.toString(), this@KeyBoardMultipleAccountForCustomerLogPay.list[i].fee)
                        this@KeyBoardMultipleAccountForCustomerLogPay.list[i].service_amount = NumberUtils.toStringDecimal(fee)
                        accountItem.setSaleFeeAmount(true, this@KeyBoardMultipleAccountForCustomerLogPay.list[i])
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            accountItem.setModifyFeeOnClickListener(View.OnClickListener {
                if (it?.id == R.id.img_modify_fee) {
                    val modifyFeeDialog = ModifyFeeDialog.newInstance(this.list[i].service_amount)
                    modifyFeeDialog.setOnClickListener(object : ModifyFeeDialog.OnClickListener {
                        override fun onConfirm(price: String) {
                            // The manually entered fee replaces service_amount as given and is
                            // shown in the row at once.
                            this@KeyBoardMultipleAccountForCustomerLogPay.list[i].service_amount = price
                            accountItem.setSaleFeeAmount(true, this@KeyBoardMultipleAccountForCustomerLogPay.list[i])
                        }
                    })
                    modifyFeeDialog.show(context.supportFragmentManager, "fee")
                }
            })
            // Each row is inserted before the layout's last child, so rows keep list order ahead
            // of it; selectItem, clearItem and loadMore look rows up by child index equal to list
            // index.
            llAccountMore.addView(accountItem, llAccountMore.childCount - 1)
            // 隐藏
            if (i >= maxShowCount) {
                // Rows beyond what fits stay hidden until the load-more text is tapped.
                accountItem.visibility = View.GONE
            }
        }


        if (this.list.size <= maxShowCount) {
            tvLoadMore.visibility = View.GONE
        }
        keyboardHelperBase.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            override fun onAdd() {

            }

            override fun onSub() {
            }

            override fun onMul() {

            }

            override fun onFinish() {
                // Only Finish reports the list; the close button dismisses without calling
                // onConfirm.
                this@KeyBoardMultipleAccountForCustomerLogPay.onClickListener?.onConfirm(this@KeyBoardMultipleAccountForCustomerLogPay.list)
                dialog.dismiss()

            }

            override fun onNext() {
                selectNextItem(maxShowCount)
            }
        })

        iv_close.setOnClickListener {
            dialog.dismiss()
        }

        tvLoadMore.setOnClickListener {
            loadMore(this.list, maxShowCount)
        }

        return this
    }

    private fun getAmount(position: Int): Double {
        // A TextView child is not an account row, so it counts as zero.
        if (llAccountMore.getChildAt(position) is TextView) {
            return 0.00
        }
        val vgRoot = llAccountMore.getChildAt(position).findViewById<LinearLayout>(R.id.vg_root)
        val et_account_value = vgRoot.findViewById<EditText>(R.id.et_amount)
        return NumberUtils.toDouble(et_account_value.text)
    }


    @SuppressLint("SetTextI18n")
    private fun selectNextItem(maxShowCount: Int) {
        // Wraps to the first row after the last one.
        if (position == list.size - 1) {
            selectItem(0, true)
        } else {
            // While hidden rows remain, Next wraps after the last visible row; with 5 shown of 8,
            // focus cycles 0 to 4 until load-more is tapped.
            if (tvLoadMore.visibility == View.VISIBLE && position == maxShowCount - 1) {
                selectItem(0, true)
            } else {
                selectItem(position + 1, true)
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun clearItem(position: Int) {
        if (llAccountMore.getChildAt(position) is TextView) {
            return
        }
        val vgRoot = llAccountMore.getChildAt(position).findViewById<LinearLayout>(R.id.vg_root)
        val tv_name = vgRoot.findViewById<TextView>(R.id.tv_name)
        // Restores the unselected border so only one row looks highlighted.
        vgRoot.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4)
        tv_name.setTextColor(mContext.resources.getColor(R.color.color_30))
    }


    @SuppressLint("SetTextI18n")
    private fun selectItem(position: Int, is_move: Boolean) {
        //更新界面信息
        if (this.position != -1) {
            clearItem(this.position)
        }

        this.position = position

        val vgRoot = llAccountMore.getChildAt(position).findViewById<LinearLayout>(R.id.vg_root)
        val tv_name = vgRoot.findViewById<TextView>(R.id.tv_name)
        val et_account_value = vgRoot.findViewById<EditText>(R.id.et_amount)
        // Installs FloorValueFilter with two digits, replacing any filters the EditText already
        // had.
        et_account_value.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        // From here on, custom keyboard keys type into this row's amount field.
        keyboardHelperBase.attachTo(et_account_value)

        vgRoot.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_ffeeee_r4)
        tv_name.setTextColor(mContext.resources.getColor(R.color.color_30))

        if (is_move) {
            if (position == 1) {
                svAccountMore.smoothScrollTo(0, 0)
            } else {
                // Scrolls so the selected row sits about one and a half rows below the top;
                // position 4 at 162 px per row scrolls to 2.5*162 = 405.
                svAccountMore.smoothScrollTo(0, ((position - 1.5) * SizeUtils.dp2px(54f)).toInt())
            }
        }


    }

    @SuppressLint("SetTextI18n")
    private fun loadMore(list: List<Account>, maxShowCount: Int) {
        tvLoadMore.visibility = View.GONE
        // Walks list indices only to reach the matching children, revealing every row from
        // maxShowCount on.
        list.forEachIndexed { i, _ ->
            if (i < maxShowCount) return@forEachIndexed
            llAccountMore.getChildAt(i).visibility = View.VISIBLE
        }
    }


    fun show() {
        // Hides the system keyboard first so the custom keyboard is the only input.
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
        dialog.show()
        // With no accounts there is no row to select, so a toast asks the user to set up a
        // settlement account.
        if (list.isEmpty()) {
            ToastUtils.showShort("请设置结算账户")
            keyboardHelperBase.showSoftKeyboard()
        } else {
            selectItem(0, false)
        }

    }

    /**
     * Returns this so it can be chained after createDialog.
     */
    fun setOnClickListener_2(onClickListener: OnClickListener): KeyBoardMultipleAccountForCustomerLogPay {
        this.onClickListener = onClickListener
        return this
    }

    /**
     * Receives the edited account list when the keyboard's Finish key is pressed.
     */
    interface OnClickListener {

        fun onConfirm(accountList: ArrayList<Account>)

    }

}
