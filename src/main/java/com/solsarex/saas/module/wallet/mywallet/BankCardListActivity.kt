/*
 * Lists the user's bank cards fetched from WalletService, with an add-card footer that opens
 * AddBankCardActivity. Tapping a row's menu view saves its position in index and opens a bottom
 * dialog that reads the card back through that index. The dialog either toggles the card's default
 * flag on the server and then refreshes the list, or hands the card to UnboundActivity together
 * with its position. When a RESULT_OK comes back carrying that position as "index", the row is
 * removed locally without reloading.
 */
package com.solsarex.saas.module.wallet.mywallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BankCardAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.BankCardInfo
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

class BankCardListActivity : ListActivity<BankCardAdapter, BankCardInfo>() {

    /**
     * Position of the row whose menu was last tapped, or -1 before any tap; the dialog's click
     * handlers read list[index], so it must be set before the dialog opens.
     */
    var index = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("银行卡")
        // add_card
        val addFooterView = layoutInflater.inflate(R.layout.btn_add_card, null)
        // A view inflated with a null parent has no layout params, so full width is set here
        // explicitly.
        addFooterView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        adapter.addFooterView(addFooterView)
        // The add button also shows under the empty view, so the first card can be added.
        adapter.footerWithEmptyEnable = true
        addFooterView.findViewById<View>(R.id.tv_add_card).setOnClickListener {
            val intent = Intent(this, AddBankCardActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Replaces the base empty display with a bank-card view; with footerWithEmptyEnable the add
     * button still shows beneath it.
     */
    override fun showListEmpty() {
        val emptyView = View.inflate(this, R.layout.bank_card_empty_view, null)
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        emptyView.layoutParams = layoutParams
        emptyView.visibility = View.VISIBLE
        adapter.setEmptyView(emptyView)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_bank_card_list
    }

    override fun onCreateAdapter(): BankCardAdapter {
        return BankCardAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // Registers tv_menu so that taps on it reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_menu)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // isLoadMore is ignored: every load requests the whole card list and passes data?.list,
        // which is null when data is null, to onLoadSuccess.
        WalletService.getMyBankList().compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<BankCardInfo>>() {
                    override fun onSucceed(data: ListData<BankCardInfo>?) {
                        onLoadSuccess(data?.list)
                    }
                })
    }

    private fun showSetDefaultDialog(isDefault: Int) {
        val dialog = BottomDialogUtils.showDialog(this, R.layout.dialog_set_default) as AlertDialog
        val content = dialog.findViewById<View>(android.R.id.content)!!
        val tvDefault =  content.findViewById<TextView>(R.id.tv_set_default)
        // isDefault 1 marks the current default card, so its label offers cancelling; any other
        // value, such as 0, offers setting it.
        tvDefault.text = if (isDefault == 1) "取消默认" else "设为默认"
        content.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        content.findViewById<View>(R.id.tv_remove_bank).setOnClickListener {
            val item = list[index]
            UnboundActivity.start(this, item.settleAcctId!!, index)
            dialog.dismiss()
        }
        tvDefault.setOnClickListener {
            val item = list[index]
            // The same flag picks the call: a card with 1 goes to cancelDefaultBank and any other
            // to setDefaultBank, and both show the same success toast.
            if (item.isDefault() == 1) {
                WalletService.cancelDefaultBank(item.settleAcctId!!)
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<Any>() {
                            override fun onSucceed(data: Any?) {
                                ToastUtil.show("设置成功")
                                // The qualifier is needed because a plain this inside the object
                                // expression would be the observer.
                                this@BankCardListActivity.refresh()
                            }
                        })
            } else {
                WalletService.setDefaultBank(item.settleAcctId!!)
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<Any>() {
                            override fun onSucceed(data: Any?) {
                                ToastUtil.show("设置成功")
                                this@BankCardListActivity.refresh()
                            }
                        })
            }
            // The dialog closes at once, before the request finishes; the result shows only
            // through the toast and the refresh.
            dialog.dismiss()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_menu -> {
                index = position
                val item = list[index]
                // The current default flag decides the dialog's label before it is shown.
                showSetDefaultDialog(item.isDefault())
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // This local index hides the field and comes from the result's "index" extra, falling
            // back to -1 when it is absent.
            val index = data!!.getIntExtra("index", -1)
            // A negative value, such as the -1 fallback, leaves the list untouched.
            if (index >= 0) {
                list.removeAt(index)
                adapter.notifyDataSetChanged()
            }
        }
    }




}
