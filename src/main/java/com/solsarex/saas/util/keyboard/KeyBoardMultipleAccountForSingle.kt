package com.solsarex.saas.util.keyboard

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectDialogAdapter
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.CloneObjectUtils

/**
 * Picks the one settlement account that takes the whole amount of an order: the accounts are
 * listed in a bottom dialog, and the picked one comes back as a copy carrying the amount as its
 * price. The multi-account entry ("more") is left out, since the whole amount goes to one account.
 */
class KeyBoardMultipleAccountForSingle {

    private lateinit var mContext: AppCompatActivity
    private var amount: String = "0"
    private var account: Account? = null
    private val accounts = ArrayList<Account>()
    private var dialog: AlertDialog? = null
    private var onClickListener: OnClickListener? = null

    /**
     * @param amount   the order amount the account receives
     * @param account  the account chosen so far, highlighted in the list
     * @param list     the accounts to choose from
     */
    fun createDialog(context: AppCompatActivity, amount: String?, account: Account?, list: List<Account>?): KeyBoardMultipleAccountForSingle {
        mContext = context
        this.amount = amount ?: "0"
        this.account = account
        accounts.clear()
        list?.filterTo(accounts) { "more" != it.account_id }
        return this
    }

    fun setOnClickListener_2(onClickListener: OnClickListener): KeyBoardMultipleAccountForSingle {
        this.onClickListener = onClickListener
        return this
    }

    fun show() {
        val shown = BottomDialogUtils.showDialog(mContext, R.layout.dialog_account_selelct)
        dialog = shown
        shown.setCancelable(false)
        val view = shown.findViewById<View>(R.id.vg_root) ?: return
        listOf(R.id.iv_close, R.id.tv_cancel).forEach { view.findViewById<View>(it).visibility = View.VISIBLE }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = AccountSelectDialogAdapter(accounts)
        adapter.setSelect(true)
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.adapter = adapter
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { shown.dismiss() }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { shown.dismiss() }
        adapter.setOnItemClickListener { _, _, position ->
            val picked = CloneObjectUtils.cloneObject(accounts[position])
            picked.price = amount
            shown.dismiss()
            onClickListener?.onConfirm(picked)
        }
    }

    interface OnClickListener {
        fun onConfirm(temp: Account)
    }
}
