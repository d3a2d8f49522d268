/*
 * Shows a paged list of accounts with a header total and routes taps to other screens. onLoad
 * requests 15 accounts from the offset the list data supplies, and updates the total only on the
 * first page. The add icon, a row tap and a tap on the row's swipe view each start another screen
 * with request code 0x10. When one of them returns with result code 0x01, onActivityResult reloads
 * the list from the start.
 */
package com.solsarex.saas.module.basic.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.AccountListEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic_version.account_log.BasicLogHomeActivity
import com.solsarex.saas.service.AccountService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils

class AccountHomeActivity : ListActivity<AccountAdapter, Account>() {
    override fun onCreateAdapter() = AccountAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_return).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            val intent = Intent(this, AccountDetailActivity::class.java)
            // No "ID" extra is passed here, unlike the swipe path, so the detail screen gets no
            // existing account id.
            startActivityForResult(intent, 0x10)
        }
        // Taps on the swipe view are delivered to onItemChildClick, apart from onItemClick on the
        // row.
        adapter.addChildClickViewIds( R.id.tv_swipe)
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        AccountService.getAccountAllList(start, 15, "1")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AccountListEntity>(){
                    override fun showPageView() = this@AccountHomeActivity
                    override fun onSucceed(t: AccountListEntity?) {
                        // Only a request with offset 0 rewrites the header total, so loading more
                        // pages leaves it unchanged.
                        if (start == 0) {
                            val textView = findViewById<TextView>(R.id.tv_amount)
                            textView.text = NumberUtil.numberDealPrice2(NumberUtils.toStringDecimal(t?.total_amount))
                        }
                        // The request's own offset is written onto the response before the base
                        // list handles it.
                        t?.start = start
                        onLoadSuccess(t)
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val account = adapter.getItem(position) as Account
        val intent = Intent(this, BasicLogHomeActivity::class.java)
        intent.putExtra("accountId", account.account_id)
        intent.putExtra("accountName", account.name)
        startActivityForResult(intent, 0x10)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        if (view.id == R.id.tv_swipe) {
            val account = adapter.getItem(position) as Account
            val intent = Intent(this, AccountDetailActivity::class.java)
            intent.putExtra("ID", account.account_id)
            startActivityForResult(intent, 0x10)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code, such as 0 from pressing back, leaves the list as it is.
        if (resultCode != 0x01) {
            return
        }

        when (requestCode) {
            0x10 -> {
                // isLoadMore false reloads from the first page, which also rewrites the total.
                onLoad(false)
            }
        }
    }

    override fun isOpenResumeLoad() = false

    override fun onCreateContentResId() = R.layout.activity_account_home
}
