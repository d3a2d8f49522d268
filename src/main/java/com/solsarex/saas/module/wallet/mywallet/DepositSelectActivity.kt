/*
 * Shows a list of deposit accounts under a custom toolbar whose back icon closes the screen.
 * onLoad is empty, so nothing is fetched here. Tapping a row opens a dialog with the account's
 * bank name, account name and number, plus a button that copies the number to the clipboard.
 */
package com.solsarex.saas.module.wallet.mywallet

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.CommonUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DepositAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.wallet.Account
import com.solsarex.saas.util.ToastUtil

class DepositSelectActivity : ListActivity<DepositAdapter, Account>() {
    override fun onCreateContentResId(): Int {
        return R.layout.activity_deposit_select
    }

    override fun onCreateAdapter(): DepositAdapter {
        return DepositAdapter(list)
    }

    override fun onLoad(isLoadMore: Boolean) {

    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolbar()
    }

    private fun initToolbar() {
        val customView = layoutInflater.inflate(R.layout.toolbar_deposit_select, null)
        customView.findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
        customView.findViewById<View>(R.id.tv_account).setOnClickListener {
        }
        // Puts the inflated custom layout into the toolbar container, so the back click set above
        // takes effect.
        setToolbarContainer(customView)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // this.adapter is needed because the parameter named adapter hides the field; a null item
        // makes showDialog return without a dialog.
        showDialog(this.adapter.getItem(position))
    }

    private fun showDialog(account: Account?) {
        account ?: return
        val dialog = AlertDialog.Builder(this).create()
        val dialogView = layoutInflater.inflate(R.layout.dialog_deposit, null)
        dialogView.findViewById<View>(R.id.view_close).setOnClickListener {
            dialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.tv_name).text = account.bankName
        dialogView.findViewById<TextView>(R.id.tv_content).text = account.acctName
        dialogView.findViewById<TextView>(R.id.tv_deposit).text = account.acctNo
        dialogView.findViewById<View>(R.id.llyt_copy).setOnClickListener {
            CommonUtils.copyToBoard(this@DepositSelectActivity, account.acctNo)
            ToastUtil.show("复制成功")
        }
        // An AlertDialog sets up its own layout when first shown, so the custom view and window
        // size are applied only after show().
        dialog.show()
        dialog.setContentView(dialogView)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // ColorDrawable(0) is fully transparent, so only the custom layout's own background is
        // visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        // Clearing this flag lets the soft keyboard appear for input fields inside the custom
        // layout.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }
}
