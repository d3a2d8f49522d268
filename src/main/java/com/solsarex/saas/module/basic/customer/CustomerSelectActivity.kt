/*
 * Shows a searchable, paged customer list where the user ticks customers and then passes the
 * selection on to BatchSettingMaintainerActivity. Typing in the search box resets paging and
 * requests the first page through BaseController. The result comes back over EventBus into
 * onEventMainThread, which appends the rows, re-ticks customers already chosen and updates the
 * count. The flags isRunning, refreshPending and isFinish, together with the start offset, keep at
 * most one page request in flight at a time. checkList holds the selection and is not cleared when
 * the list reloads.
 */
package com.solsarex.saas.module.basic.customer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerSelectAdapter
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.entity.CustomListEntity
import com.solsarex.saas.event.CustomSearch
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.event.custom.Custom

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_customer_select.*

class CustomerSelectActivity : BaseActivity() {

    private val baseController: BaseController by lazy { BaseController(this) }
    // Set once a page returns fewer than limit rows, which stops further scroll loads until
    // refresh clears it.
    private var isFinish = false
    // True while a page request is outstanding, so scroll events and keyword changes cannot start
    // a second request.
    private var isRunning = false
    // Set when the keyword changes during a request. The response to that request is then dropped
    // and a fresh first page is requested.
    private var refreshPending = false
    // Swallows the one select-all change caused by unticking a single item. Without it, that
    // change would reach setCheckedAll(false) and clear every other selection.
    private var isItemClick = false
    // Offset of the next page, equal to the number of rows received so far. For example, two full
    // pages give 400.
    private var start = 0
    private var customList: ArrayList<Custom> = ArrayList()
    // The adapter is built on the same customList instance, so clearing or appending to customList
    // changes the adapter's data directly.
    private val customAdapter: CustomerSelectAdapter by lazy { CustomerSelectAdapter(customList) }
    // Selected customers, matched by custom_id rather than by object identity. This matters
    // because reloads create new Custom objects.
    private val checkList: ArrayList<Custom> = ArrayList()
    private val search = CustomSearch()
    private val limit = 200

    override fun getLayoutResource(): Int = R.layout.activity_customer_select
    override fun showProgress(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    private fun initView() {
        toolbar_title.text = "选择客户"
        toolbar_back.setOnClickListener { finish() }
        et_search.hint = "搜索客户名称"
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                search.keyword = et_search.text.toString()
                refresh()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        rcy_customer.layoutManager = LinearLayoutManager(this)
        rcy_customer.adapter = customAdapter
        customAdapter.setOnItemClickListener { adapter, _, position ->
            val custom = adapter.getItem(position) as Custom
            var isRePeat = false
            // Toggle: drop the customer if already selected, otherwise add it
            for (index in checkList.indices) {
                if (checkList[index].custom_id == custom.custom_id) {
                    checkList.removeAt(index)
                    isRePeat = true
                    break
                }
            }
            if (!isRePeat) {
                checkList.add(custom)
            }
            custom.isChecked = !custom.isChecked
            // Only in this case does select-all flip from checked to unchecked, so only here does
            // the listener need to be suppressed.
            if (!custom.isChecked && cb_select_all.isChecked) {
                isItemClick = true
            }
            // Ticking the last unticked row turns select-all on. That runs setCheckedAll(true),
            // which rebuilds checkList from the loaded rows.
            cb_select_all.isChecked = isCheckedAll()
            adapter.notifyItemChanged(position)
            count()
        }
        rcy_customer.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastItem = (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                // Loads the next page when the last row is fully visible. getCustomList ignores
                // the call while a request runs or after the final page.
                if (lastItem >= (recyclerView.layoutManager as LinearLayoutManager).itemCount - 1) {
                    //已经加载到最底
                    getCustomList()
                }
            }
        })
        cb_select_all.setOnCheckedChangeListener { _, isChecked ->
            if (isItemClick) {
                isItemClick = false
                return@setOnCheckedChangeListener
            }
            // Rebuilds checkList from only the rows currently loaded. Selections made under an
            // earlier keyword are dropped either way.
            setCheckedAll(isChecked)
            count()
        }
        btn_confirm.setOnClickListener {
            if (checkList.isEmpty()) {
                ToastUtils.showShort("请选择客户!")
                return@setOnClickListener
            }
            BatchSettingMaintainerActivity.start(this, checkList, null)
        }
        // Set before the first request so that every query carries this value.
        search.needSan = false
        refresh()
    }

    private fun refresh() {
        // Resets paging and empties the list at once. This keeps rows from the old keyword from
        // staying visible while the new results load.
        start = 0
        isFinish = false
        customList.clear()
        customAdapter.notifyDataSetChanged()
        // While an older page request is still pending, the new keyword's request is sent once
        // that response arrives, and that response is discarded.
        if (isRunning) {
            refreshPending = true
            return
        }
        getCustomList()
    }

    private fun getCustomList() {
        if (!isFinish && !isRunning) {
            isRunning = true
            baseController.getCustomList(start, limit, search)
        }
    }

    fun onEventMainThread(event: BaseEntity<CustomListEntity>) {
        when (event.type) {
            // Only events of this type are handled. Other BaseEntity events of the same class are
            // ignored.
            R.string.custom_index -> {
                if (refreshPending) {
                    refreshPending = false
                    isRunning = false
                    getCustomList()
                    return
                }
                // A first page replaces whatever is in the list instead of adding to it.
                if (start == 0) {
                    customList.clear()
                }
                // A short page marks the end. For example, with a limit of 200, a page of 150 rows
                // sets isFinish, and start becomes 150.
                if (event.data.list.size < limit)
                    isFinish = true
                start += event.data.list.size
                // Restores check marks on reloaded rows whose custom_id is already in checkList,
                // so selections survive searching and paging.
                event.data.list?.forEach { customS ->
                    checkList.forEach { customC ->
                        if (customS.custom_id == customC.custom_id) {
                            customS.isChecked = true
                        }
                    }
                }
                customList.addAll(event.data.list)
                customAdapter.notifyDataSetChanged()
                isRunning = false
                count()
            }
        }
    }

    private fun setCheckedAll(isChecked: Boolean) {
        checkList.clear()
        customAdapter.data.forEach {
            it.isChecked = isChecked
            if (isChecked) {
                checkList.add(it)
            }
        }
        customAdapter.notifyDataSetChanged()
    }

    private fun isCheckedAll(): Boolean {
        customList.forEach {
            if (!it.isChecked)
                return false
        }
        return true
    }

    @SuppressLint("SetTextI18n")
    private fun count() {
        tv_select_num.text = "已选 ${checkList.size} 个客户"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen as well when the request/result pair 5/1 comes back.
        if (requestCode == 5 && resultCode == 1) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registered in onCreate. Unregistering stops page responses from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CustomerSelectActivity::class.java))
        }
    }
}
