/*
 * Lets the user split a settlement across several accounts by typing an amount per account on a
 * custom on-screen keyboard. start() launches it for a result, passing the accounts chosen
 * earlier. onCreate builds the keyboard and then fetches the usual account list. Each fetched
 * account takes its earlier amount, matched by account_id, and becomes one MultipleAccountItem2
 * row in ll_account. accountList and selectPosition are shared by the row listeners, selectItem,
 * clearItem and the keyboard callbacks, and they assume row i is child i of ll_account. The
 * keyboard's finish key returns the accounts whose amount is nonzero with RESULT_OK.
 */
package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.keyboard.TouchRelativeLayout
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.tableitem.MultipleAccountItem2

class SalesMultipleAccountSelectActivity : ToolbarActivity() {

    /**
     * lateinit, so selectItem must not run before initKeyBoard has assigned it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keyboardHelperBase: KeyboardHelper_Base

    /**
     * Holds every fetched account in row order; the row text watchers update each amount in place,
     * and onFinish reads those amounts.
     */
    var accountList = arrayListOf<Account>()


    companion object {
        // The caller gets the result under request code 98 with the same "selectAccountList" extra
        // key. getAccountList reads this extra back with getSerializableExtra.
        fun start(context: Activity, selectAccountList: ArrayList<Account>) {
            val intent = Intent(context, SalesMultipleAccountSelectActivity::class.java)
            intent.putExtra("selectAccountList", selectAccountList)
            context.startActivityForResult(intent, 98)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_multiple_account_select)

        initView()
        // The keyboard exists before the fetch starts, so rows built in onSucceed can be attached
        // to it.
        initKeyBoard()
        getAccountList()
    }

    private fun initView() {
        setToolbarTitle("多账户结算")
    }

    internal fun initKeyBoard() {
        keyboardHelperBase =
            KeyboardHelper_Base(this, findViewById(R.id.keyboard_view))
        keyboardHelperBase!!.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            override fun onSub() {}

            override fun onAdd() {}

            override fun onMul() {}

            override fun onNext() {
                selectNextItem()
            }

            override fun onFinish() {
                var intent = Intent()
                val selectAccountList = arrayListOf<Account>()
                for (account in accountList) {
                    if (NumberUtils.toDouble(account.amount) != 0.0) {
                        selectAccountList.add(account)
                    }
                }
                intent.putExtra("selectAccountList", selectAccountList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    private fun getAccountList() {
        SalesOrderService.getUsuallyAccountList().compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ArrayList<Account>>() {
                override fun onSucceed(t: ArrayList<Account>?) {
                    // Requires launch through start(), because the extra is cast to a non-null
                    // list.
                    var selectAccountList = intent.getSerializableExtra("selectAccountList") as ArrayList<Account>
                    accountList.clear()
                    if (t != null) {
                        for (account in t) {
                            // The first selected account with the same account_id supplies the
                            // amount, and break stops the search there. Accounts with no match
                            // keep the amount the server sent.
                            for (selectAccount in selectAccountList) {
                                if (account.account_id == selectAccount.account_id) {
                                    account.amount = selectAccount.amount
                                    break
                                }
                            }
                            accountList.add(account)
                        }
                    }

                    // Rows are appended in accountList order, so index here equals the child index
                    // that selectItem and clearItem use.
                    accountList.forEachIndexed { index, account ->
                        var item = MultipleAccountItem2(this@SalesMultipleAccountSelectActivity)
                        item.setData(account)
                        item.setOnTouchListener(object : View.OnTouchListener {
                            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                                // Returning false leaves the touch unconsumed, so the row's
                                // EditText still gets focus and the cursor.
                                selectItem(index, false)
                                return false
                            }
                        })

                        item.addTextChangedListener(object : SimpleTextWatcher() {
                            override fun onTextChange(s: CharSequence) {
                                // Writes each edit straight into the shared Account object, so
                                // onFinish sees what is on screen without reading the views.
                                account.amount = s.toString()
                            }
                        })

                        findViewById<LinearLayout>(R.id.ll_account).addView(item)
                    }

                    // Builds a fresh keyboard helper and listener now that the rows exist, just
                    // before the first row is attached to it.
                    initKeyBoard()

                    if (accountList.isNotEmpty()) {
                        // The first row is highlighted without scrolling; an empty list selects
                        // nothing.
                        selectItem(0, false)
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@SalesMultipleAccountSelectActivity
                }
            })
    }

    /**
     * -1 means no row is highlighted yet, so the first selectItem has nothing to clear.
     */
    private var selectPosition = -1
    internal fun selectItem(position: Int, is_move:Boolean) {

        // Un-highlights the old row before selectPosition is overwritten, so only one row shows
        // the red highlight.
        if (selectPosition != -1) {
            clearItem(selectPosition)
        }

        selectPosition = position

        var vg_root = findViewById<LinearLayout>(R.id.ll_account).getChildAt(position)
            .findViewById<TouchRelativeLayout>(R.id.vg_root)
        var rll_bg = vg_root.findViewById<RoundLinearLayout>(R.id.rll_bg)
        var et_number = vg_root.findViewById<EditText>(R.id.et_amount)

        // The number layout is set again on every selection, and then the keyboard is bound to
        // this row's amount field.
        keyboardHelperBase.setXml(R.xml.keyboardnumber2)
        keyboardHelperBase!!.attachTo(et_number)

        rll_bg.setRvBackgroundColor(
            ContextCompat.getColor(this@SalesMultipleAccountSelectActivity, R.color.color_white),
            ContextCompat.getColor(this@SalesMultipleAccountSelectActivity, R.color.color_F40C0C)
        )

        if (is_move) {
            // 滚动到账户位置
            if (position == 1) {
                findViewById<ScrollView>(R.id.sv_account_more).smoothScrollTo(0, 0)
            } else {
                // Treats rows as 54dp tall and scrolls so the chosen row sits about one and a half
                // rows below the top. For example, position 3 gives 54dp × 1.5 = 81dp, converted
                // to pixels. Wrapping back to position 0 gives a negative value, which ScrollView
                // clamps to the top.
                val dy: Int = (SizeUtils.dp2px(54f) * (position - 1.5)).toInt()
                findViewById<ScrollView>(R.id.sv_account_more).smoothScrollTo(0, dy)
            }
        }
    }

    private fun selectNextItem() {
        // After the last row, the next key wraps round to the first row.
        if (selectPosition == (accountList.size - 1)) {
            selectItem(0,true)
        } else {
            selectItem(selectPosition + 1,true)
        }
    }

    /**
     * 清除选中的账户
     */
    private fun clearItem(position: Int) {
        var vg_item = findViewById<LinearLayout>(R.id.ll_account).getChildAt(position)
        // Skips a child that is a TextView and not an account row, which has no vg_root to
        // restore.
        if (vg_item is TextView) {
            return
        }
        var vg_root = findViewById<LinearLayout>(R.id.ll_account).getChildAt(position)
            .findViewById<TouchRelativeLayout>(R.id.vg_root)
        var rll_bg = vg_root.findViewById<RoundLinearLayout>(R.id.rll_bg)

        // Restores the unselected background colours, undoing the colours set in selectItem.
        rll_bg.setRvBackgroundColor(
            ContextCompat.getColor(this@SalesMultipleAccountSelectActivity, R.color.color_F3F4F6),
            ContextCompat.getColor(this@SalesMultipleAccountSelectActivity, R.color.transparent)
        )
    }


}
