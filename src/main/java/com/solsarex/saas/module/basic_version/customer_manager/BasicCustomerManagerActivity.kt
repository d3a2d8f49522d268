/*
 * Shows the user's customers as a searchable list grouped by initial letter, with a side index bar
 * for jumping between groups. onCreate wires the toolbar, search box, row and button clicks and a
 * scroll listener, then loads data through getCustomList. getCustomList fetches every customer
 * matching mSearchEntity, drops entries without a usable id, sorts them by pinyin with "#" last,
 * and rebuilds mDatas with a header row before each letter group. It then refreshes the adapter
 * and the index bar. mDatas is shared by the adapter, the click handlers and the index bar
 * callbacks, so all of them index the same header-and-customer rows. onActivityResult reloads the
 * list when other screens return with RESULT_OK.
 */
package com.solsarex.saas.module.basic_version.customer_manager

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BasicCustomerListAdapter
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.CustomSearch
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.custom.CustomerListItemEntity
import com.solsarex.saas.module.basic.customer_new.ContactListActivity
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity
import com.solsarex.saas.module.basic.customer_new.FilterActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.IndexBar
import com.solsarex.saas.view.roundview.RoundTextView
import kotlinx.android.synthetic.main.activity_basic_customer_manager_list.*
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class BasicCustomerManagerActivity : Base2Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_customer_manager_list)

        toolbar_back.setOnClickListener {
            finish()
        }
        toolbar_title.text = "客户管理"
        toolbar_more.visibility = View.VISIBLE

        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_input, 0, 0)
        toolbar_more.text = "通讯录导入"
        toolbar_more.setOnClickListener {
            ContactListActivity.start(this, 1)
        }
        val layoutManager = LinearLayoutManager(this)

        rv.layoutManager = layoutManager
        rv.adapter = mAdapter

        et_search.setHint("搜索客户名称/手机号")
        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // The keyword is already current here because afterTextChanged stores it on every edit, so
        // the search key only needs to hide the keyboard and reload.
        et_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                getCustomList()
                true
            } else {
                false
            }
        }
        // Every edit stores the new keyword and starts a full reload, so the list follows the
        // typed text without pressing search.
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mSearchEntity.keyword = et_search.text.toString()
                getCustomList()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Only views registered here reach the child click listener below.
        mAdapter.addChildClickViewIds(R.id.tv_send_message, R.id.tv_send_call, R.id.ll_item_btn)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (mDatas[position].isHeader) return@setOnItemChildClickListener
            when (view.id) {
                R.id.tv_send_message -> {
                    // The smsto URI opens a messaging app addressed to the customer's phone, with
                    // an empty body.
                    val uri = Uri.parse("smsto:" + mDatas[position].customer?.phone)
                    val intent = Intent(Intent.ACTION_SENDTO, uri)
                    intent.putExtra("sms_body", "")
                    startActivity(intent)
                }
                R.id.tv_send_call -> {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:" + mDatas[position].customer?.phone)
                    intent.data = data
                    startActivity(intent)
                }
                R.id.ll_item_btn -> {
                    // The share title combines the customer name, the owed total formatted by
                    // NumberUtils and the company name, and the customer id is passed along with
                    // it.
                    ShareUtil.shareBuyersToOweProgram(this, "${mDatas[position].customer?.name}的账单（欠款¥${NumberUtils.toStringDecimal(mDatas[position].customer?.total_owed)}）-${UserInfoCRUD.getmCompanyName()}", mDatas[position].customer?.custom_id)
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mDatas[position].isHeader) return@setOnItemClickListener
            mDatas[position].customer?.let {
                // A tap on a customer row opens its detail screen; header rows and rows without a
                // customer do nothing.
                BasicCustomDetailActivity.start(this@BasicCustomerManagerActivity, it)
            }
        }
        img_add.setOnClickListener {
            CustomerAddActivity.start(this@BasicCustomerManagerActivity, "")
        }
        tv_filter.visibility = View.VISIBLE
        tv_filter.setOnClickListener {
            // The current criteria are handed to the filter screen; onActivityResult replaces
            // mSearchEntity from the "search" extra under request code 77.
            FilterActivity.start(this@BasicCustomerManagerActivity, mSearchEntity)
        }
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // The index bar highlights the letter of the first visible row: a header row gives its
            // own letter, and a customer row gives its tag in upper case.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //设置索引
                val pos = layoutManager.findFirstVisibleItemPosition()

                // The range check covers pos being -1, which can happen when no row is laid out,
                // and positions past the end of the list.
                if (mDatas.size > pos && pos >= 0) { //有时候会出现-1

                    val index: String? =
                        //因为我们用的是自定义IndexBar，所以这里也直接用了
                        if (mDatas[pos].isHeader) mDatas[pos].header
                        else mDatas[pos].customer?.baseIndexTag?.toUpperCase()
                    index_bar.setCurrentWord(index)
                }
            }
        })
        getCustomList()
    }

    private var mSearchEntity = CustomSearch()

    /**
     * The adapter is built around this same list object, so clearing and refilling mDatas and then
     * calling notifyDataSetChanged is enough to update the view.
     */
    var mDatas = arrayListOf<CustomerListItemEntity>()
    var mAdapter = BasicCustomerListAdapter(mDatas)

    @SuppressLint("CheckResult")
    private fun getCustomList() {

        // Page 0 with size Integer.MAX_VALUE asks for all matching customers in one request,
        // because the grouping and the index bar need the whole list.
        CustomerService.list(0, Integer.MAX_VALUE, mSearchEntity.area_id, mSearchEntity.type_id, mSearchEntity.state, mSearchEntity.keyword)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Custom>>() {
                override fun onSucceed(t: ListData<Custom>?) {
                    // A null response or list returns early and leaves the rows already shown
                    // unchanged.
                    val list = t?.list ?: return
                    val tempAddList = ArrayList<Custom>()
                    list.forEach {
                        // Entries whose custom_id is null, empty or "0" are left out of both the
                        // list and the index.
                        if (it.custom_id.isNullOrEmpty() || "0" == it.custom_id) {
                            return@forEach
                        }
                        tempAddList.add(it)
                    }
                    //设置数据
                    val indexBarDataHelper = IndexBarDataHelperImpl()
                    // This fills in each item's pinyin and index tag; the sort, the grouping and
                    // the !! further down all read these values.
                    indexBarDataHelper.convert(tempAddList).fillInexTag(tempAddList)
                    //根据index对集合重新工序，主要是为了将#开头的放到最后
                    Collections.sort(tempAddList,
                        Comparator<BaseIndexPinyinBean> { o1, o2 ->
                            when {
                                // A "#" tag always sorts after any letter. For example, tags "#"
                                // and "A" compare as 1, so "#" goes after "A"; two "#" tags
                                // compare as 0.
                                o1.baseIndexTag == "#" -> {
                                    when {
                                        o2.baseIndexTag == "#" -> {
                                            return@Comparator 0
                                        }
                                        else -> {
                                            return@Comparator 1
                                        }
                                    }
                                }
                                o2.baseIndexTag == "#" -> {
                                    when {
                                        o1.baseIndexTag == "#" -> {
                                            return@Comparator 0
                                        }
                                        else -> {
                                            return@Comparator -1
                                        }
                                    }
                                }
                                else -> {

                                    // Non-"#" items are ordered by full pinyin, so "LI" comes
                                    // before "ZHANG".
                                    return@Comparator o1.baseIndexPinyin.compareTo(o2.baseIndexPinyin)
                                }
                            }
                        })
                    // Because the list is sorted, each tag forms one contiguous run, so exactly
                    // one header is inserted per tag. For example, tags A, A, B become header A,
                    // A1, A2, header B, B1.
                    mDatas.clear()
                    var temp = ""
                    tempAddList.forEach {
                        if (it.baseIndexTag != temp) {
                            temp = it.baseIndexTag!!
                            val entity = CustomerListItemEntity(temp)
                            mDatas.add(entity)
                        }
                        val customerEntity = CustomerListItemEntity(it)
                        mDatas.add(customerEntity)
                    }
                    //先刷新一下数据
                    mAdapter.notifyDataSetChanged()
                    // The empty view appears only when mDatas ends up with no rows.
                    mAdapter.setEmptyView(getEmptyView())
                        //显示索引
                        index_bar.setNeedRealIndex(true)
                        //设置索引对应的列表
                        index_bar.setSourceDatasAlreadySorted(true)
                        // The bar receives the sorted customers, not mDatas, and the
                        // already-sorted flag stops it from reordering them.
                        index_bar.setmSourceDatas(tempAddList)
                        //重新修正高度
                        val layoutParams = index_bar.layoutParams as RelativeLayout.LayoutParams
                        // The height is 20dp per index entry, so five letters give 100dp of
                        // height.
                        layoutParams.height = index_bar.count * DensityUtil.dip2px(this@BasicCustomerManagerActivity, 20F)
                        index_bar.layoutParams = layoutParams
                        //重绘
                        index_bar.invalidate()
                        // The listener is set again on every load, so it always reads the current
                        // mDatas.
                        index_bar.setmOnIndexPressedListener(object : IndexBar.onIndexPressedListener {
                            override fun onIndexPressed(index: Int, tag: String) {
                                // This scans every row for the header with the pressed tag; the
                                // last match wins, and if no header matches, pos stays 0 and the
                                // list scrolls to the top.
                                var pos = 0
                                mDatas.forEachIndexed() { i, baseIndexPinyinBean ->
                                    if (baseIndexPinyinBean.isHeader && baseIndexPinyinBean.header == tag) {
                                        pos = i
                                    }
                                }
                                //先定位，再移动
                                val manager = rv.layoutManager as LinearLayoutManager
                                // SNAP_TO_START places the target header at the top of the list
                                // instead of just scrolling it into view.
                                val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(this@BasicCustomerManagerActivity) {
                                    override fun getVerticalSnapPreference(): Int {
                                        return SNAP_TO_START
                                    }
                                }
                                smoothScroller.targetPosition = pos
                                manager.startSmoothScroll(smoothScroller)
                            }

                            override fun onMotionEventEnd() {
                            }


                        })
                }
            })
    }

    /**
     * The empty view fills the list area, shows the no-data text and hides its add button.
     */
    fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.layout_sales_good_select_empty, null)
        emptyView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        (emptyView.findViewById(com.dralelin.common.R.id.tv_empty) as TextView).text = "暂无数据"
        (emptyView.findViewById(R.id.tv_add) as RoundTextView).visibility = View.GONE
        return emptyView
    }

    /**
     * Results other than RESULT_OK are ignored. Request code 77 replaces the search criteria
     * before reloading, while 113, 78 and 81 only reload with the criteria already set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode为回传的标记，回传的是RESULT_OK
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                77 -> {
                    if (data != null) {
                        mSearchEntity = data.getSerializableExtra("search") as CustomSearch
                        getCustomList()
                    }
                }
                113 -> {
                    getCustomList()
                }
                78, 81 -> getCustomList()
            }
        }
    }
}
