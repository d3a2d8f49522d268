/*
 * Lets the user pick one account and returns its id and name to the caller. onLoad fetches all
 * accounts in one request and turns each into a filter entity. It puts a fixed entry with id "0"
 * at the top, and keeps the same entities in accountOriginalList. Every change in the search box
 * rebuilds the shown list from that master list with a substring match. A row tap sends the chosen
 * id and name back with RESULT_OK and closes the screen.
 */
package com.solsarex.saas.module.basic.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.utilcode.util.KeyboardUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.service.AccountService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * 选择基础版收款账户
 */
class AccountSelectNewActivity : ListActivity<CommonFilterSelectAdapter, CommonFilterSelectEntity>() {

    /**
     * This is the master list for search. Filtering always starts from it rather than from the
     * list on screen, so shortening the query brings entries back. Each load clears it and fills
     * it again.
     */
    private var accountOriginalList: ArrayList<CommonFilterSelectEntity> = arrayListOf()

    companion object {
        // When activity is null, nothing is started. The caller gets the pick in its
        // onActivityResult under request code 0x31.
        fun start(activity: Activity?, accountId: String?) {
            val intent = Intent(activity, AccountSelectNewActivity::class.java)
            intent.putExtra("accountId", accountId)
            activity?.startActivityForResult(intent, 0x31)
        }
    }
    override fun onCreateAdapter() = CommonFilterSelectAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择收款账户")

        findViewById<EditText>(R.id.et_search).hint = "搜索账户名称"
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                search()
            }
        })

        // The search key only hides the keyboard and consumes the action, because filtering
        // already runs on each text change. Other actions return false, so default handling still
        // runs for them.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                true
            } else {
                false
            }
        }

        // The adapter gets the id passed through start, which may be null if none was given.
        adapter.selectId = intent.getStringExtra("accountId")
    }

    override fun onLoad(isLoadMore: Boolean) {
        // isLoadMore is ignored. Every load fetches the whole list with null filter arguments and
        // replaces what is shown.
        AccountService.getAccountList(null,null,null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ArrayList<Account>>() {
                    override fun showProgressDialog(): Context = this@AccountSelectNewActivity
                    override fun onSucceed(accounts: ArrayList<Account>?) {
                        accountOriginalList.clear()
                        val list = arrayListOf<CommonFilterSelectEntity>()
                        // If accounts is null, both lists end up holding only the fixed entry.
                        accounts?.forEach {
                            val entity = CommonFilterSelectEntity()
                            entity.id = it.account_id
                            entity.name = it.name
                            list.add(entity)
                            accountOriginalList.add(entity)
                        }
                        // The fixed entry goes in at index 0 of both lists, so it shows first and
                        // can be matched by search like any account.
                        list.add(0, CommonFilterSelectEntity("0", "菜富通"))
                        accountOriginalList.add(0, CommonFilterSelectEntity("0", "菜富通"))

                        onLoadSuccess(list)
                    }
                })
    }

    private fun search() {
        // Search builds fresh entities that copy only id and name, not the loaded objects
        // themselves.
        val list = arrayListOf<CommonFilterSelectEntity>()
        accountOriginalList.forEach {
            val entity = CommonFilterSelectEntity()
            entity.id = it.id
            entity.name = it.name
            list.add(entity)
        }

        if (findViewById<EditText>(R.id.et_search).text.isNullOrEmpty()) {
            onLoadSuccess(list)
        } else {
            // The match is a case-sensitive substring test, and entries with a null name are
            // dropped. For example, the query "Bank" keeps "Main Bank" but not "bank".
            onLoadSuccess(list.filter { it.name?.contains(findViewById<EditText>(R.id.et_search).text.toString()) == true })
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // The position indexes the list as currently shown, so after filtering it still points to
        // the row that was tapped.
        val accountData = adapter.getItem(position) as CommonFilterSelectEntity
        val intent = Intent()
        intent.putExtra("accountId", accountData.id)
        intent.putExtra("accountName", accountData.name)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun isOpenResumeLoad() = false

    override fun onCreateContentResId() = R.layout.activity_account_select_new
}
