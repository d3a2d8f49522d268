/*
 * Lets the user pick a settlement account from the server's list of frequently used accounts,
 * filter that list by name, and hand the choice back to the caller. onLoad fetches the list, keeps
 * a full copy in accountOriginalList and fills the adapter; search() rebuilds the visible list
 * from that copy on every text change. The three selection fields start from the launch extras and
 * are cleared when a reload no longer contains the selected id. Both item clicks and the back
 * button go through onBackPressed, which returns those fields with RESULT_OK.
 */
package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceAccountSelectAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.account.AccountDetailActivity
import com.solsarex.saas.module.basic.system.CommonAccountSettingActivity
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundTextView
import kotlinx.android.synthetic.main.activity_sales_usually_account_select.*

class SalesUsuallyAccountSelectActivity : ListActivity<SourceAccountSelectAdapter, Account>() {

    /**
     * 选中的id
     */
    private var selectId: String? = null

    /**
     * 选中的账户名称
     */
    private var accountName: String? = null

    /**
     * 选中的账户类型
     */
    private var accountTypeId: String? = null

    /**
     * 是否刷新
     */
    private var isRefresh: Boolean = false

    /**
     * 原始数据
     */
    private var accountOriginalList: ArrayList<Account> = arrayListOf()

    override fun onCreateContentResId(): Int {
        return R.layout.activity_sales_usually_account_select
    }

    override fun onCreateAdapter(): SourceAccountSelectAdapter {
        return SourceAccountSelectAdapter(list)
    }

    // The initial selection is read from the launch extras only after the listeners are set up;
    // any of the three values may be null.
    override fun onInit(savedInstanceState: Bundle?) {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "结算账户"
        toolbar_save.visibility = View.VISIBLE
        toolbar_more.visibility = View.VISIBLE
        toolbar_more.text = "设置"

        toolbar_save.setOnClickListener {
            val intent = Intent(this, AccountDetailActivity::class.java)
            startActivityForResult(intent, 16)
        }

        toolbar_more.setOnClickListener {
            val intent = Intent(this, CommonAccountSettingActivity::class.java)
            intent.putExtra("intent_object_boolean", false)
            startActivityForResult(intent, 16)
        }

        et_search.hint = "搜索账户名称"
        // Each text change filters the local copy again, so typing never triggers a network call.
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                search()
            }
        })

        // The search key only hides the keyboard and consumes the event, because filtering has
        // already happened as the text changed; other actions return false so the default handling
        // still runs.
        et_search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    KeyboardUtils.hideSoftInput(v)
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }

        adapter.mType = 1

        selectId = intent.getStringExtra("selectId")
        accountName = intent.getStringExtra("accountName")
        accountTypeId = intent.getStringExtra("accountTypeId")
    }

    // The request takes no paging argument, so isLoadMore is ignored and each call fetches the
    // whole list.
    override fun onLoad(isLoadMore: Boolean) {
        SalesOrderService.getUsuallyAccountList().compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ArrayList<Account>>() {
                override fun showProgressDialog(): Context {
                    return this@SalesUsuallyAccountSelectActivity
                }

                override fun onSucceed(data: ArrayList<Account>?) {
                    // The local copy is refilled before anything else so that a later search()
                    // filters the newest data; null data leaves the copy empty.
                    accountOriginalList.clear()
                    if (data != null) {
                        accountOriginalList.addAll(data)
                    }
                    // If selectId is "a2" but the returned ids are "a1" and "a3", all three fields
                    // become null, so the caller later receives no selection instead of a stale
                    // account.
                    var isContainer = false
                    data?.forEach {
                        if (it.account_id == selectId) {
                            isContainer = true
                        }
                    }

                    if (!isContainer) {
                        selectId = null
                        accountName = null
                        accountTypeId = null
                    }

                    // The adapter receives selectId before the rows are loaded, so the matching
                    // row can show as selected.
                    adapter.selectId = selectId
                    onLoadSuccess(data)
                    adapter.setEmptyView(getEmptyView())
                }
            })
    }

    // Closing the screen in any way returns RESULT_OK with the current selection, which may be
    // unchanged or null; isRefresh tells the caller whether accounts may have been edited
    // meanwhile.
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("isRefresh", isRefresh)
        intent.putExtra("selectId", selectId)
        intent.putExtra("accountName", accountName)
        intent.putExtra("accountTypeId", accountTypeId)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // A click replaces the selection and closes the screen at once.
        val item = adapter.getItem(position) as Account
        selectId = item.account_id
        accountName = item.name
        accountTypeId = item.account_type_id
        onBackPressed()
    }

    private fun search() {
        // The shown items are new Account objects that carry only the id, type id and name, not
        // the originals.
        val list: MutableList<Account> = mutableListOf()
        accountOriginalList.forEach {
            val copy = Account()
            copy.account_id = it.account_id
            copy.account_type_id = it.account_type_id
            copy.name = it.name
            list.add(copy)
        }

        if (et_search.text.isNullOrEmpty()) {
            onLoadSuccess(list)
        } else {
            val newList: MutableList<Account> = mutableListOf()
            list.forEach {
                // The match is a case-sensitive substring test, and accounts with a null name are
                // always dropped; for example, the query "现金" keeps "现金账户" but not "银行卡".
                if (it.name?.contains(et_search.text.toString()) == true) {
                    newList.add(it)
                }
            }
            onLoadSuccess(newList)
        }
    }

    private fun getEmptyView(): View {
        val emptyVies = View.inflate(this, R.layout.layout_sales_good_select_empty, null)
        // The empty view is set to fill the list area, and its round button is hidden.
        emptyVies.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        val emptyText = emptyVies.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        val roundTextView = emptyVies.findViewById<RoundTextView>(R.id.tv_round)
        emptyText.text = "暂无数据"
        roundTextView.visibility = View.GONE
        return emptyVies
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both toolbar buttons use request 16, and RESULT_OK or 1 from either sets the flag and
        // reloads the list.
        // The flag is handed back to the caller in onBackPressed.
        if (requestCode == 16 && (resultCode == Activity.RESULT_OK || resultCode == 1)) {
            isRefresh = true
            onLoad(false)
        }
    }

    companion object {
        /**
         * The caller must match request code 0x31 (49) in its own onActivityResult. If activity is
         * null, the safe call means nothing is launched.
         */
        fun start(activity: Activity?, selectId: String?, accountName: String?, accountTypeId: String?) {
            val intent = Intent(activity, SalesUsuallyAccountSelectActivity::class.java)
            intent.putExtra("selectId", selectId)
            intent.putExtra("accountName", accountName)
            intent.putExtra("accountTypeId", accountTypeId)
            activity?.startActivityForResult(intent, 0x31)
        }
    }
}
