/*
 * Shows a searchable, letter-indexed list of customers for one market, with a popup filter by
 * customer category. Setup in onInit wires the search box, index bar and toolbar, and every search
 * edit, category pick or return from the 78 request calls onLoad. onLoad refetches the whole list,
 * tags each customer with an index letter, sorts it and refreshes the shared list behind the
 * adapter. The category popup is built only after its list arrives from getCategoryList.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.promeg.pinyinhelper.Pinyin
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerListCategoryAdapter
import com.solsarex.saas.adapter.SourceCustomSelectAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.CustomType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PingYinComparator
import com.solsarex.saas.view.CharIndexView
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.pop.Popup
import com.solsarex.saas.view.pop.PopupListView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.Collections

public class SourceCustomSelectActivity : ProgressActivity(), View.OnClickListener {

    /**
     * Current search text, passed to the list query; null until the first edit.
     */
    private var keyWord: String? = null
    /**
     * Market whose customers are listed, read from the "marketId" extra that start puts in.
     */
    private var marketId: String? = null
    /**
     * Whether the category popup is open; setOpen draws the arrow from it, and the dismiss
     * listener sets it back to false.
     */
    private var isOpen = false
    /**
     * True when a keyword or a category filter is active. It is passed to the adapter and stops
     * onLoad from prepending the "顾客" entry.
     */
    private var isSearch = false
    private var customerNewOrderAdapter: SourceCustomSelectAdapter? = null// 客户适配器

    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private var customerList: MutableList<Custom> = ArrayList() // 客户列表

    /**
     * Null or empty means no category filter.
     */
    private var typeId: String? = null//type_id 分类查询选中的id

    /**
     * Index of the chosen row in the category popup, where 0 is the "全部" row. setCheck gets it
     * when the popup is rebuilt.
     */
    var position = 0
    private var customerListCategoryAdapter: CustomerListCategoryAdapter? = null// 分类适配器
    /**
     * Cleared on each load, and then holds only the one synthetic "顾客" entry.
     */
    private var customerUsualList: MutableList<Custom> = ArrayList()// 常用客户list

    /**
     * Holds one index letter per sorted customer, repeats included, for the side index bar.
     */
    internal var listStr: MutableList<Char> = ArrayList()
    private var customerCategory = CustomType()//类别
    /**
     * Shared with the category adapter and refilled in place on each popup open.
     */
    private var customerCategoryList: MutableList<CustomType> = ArrayList()// 分类list
    override fun onInit(savedInstanceState: Bundle?) {
        marketId = intent.getStringExtra("marketId")
        this.findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            this@SourceCustomSelectActivity.finish()
        }
        this.findViewById<TextView>(R.id.toolbar_title).text = "选择客户"
        // The toolbar save button opens the add-customer screen instead of saving.
        this.findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.toolbar_save).setOnClickListener {
            CustomerAddActivity.start(this@SourceCustomSelectActivity, null)
        }
        this.findViewById<TextView>(R.id.tv_category).setOnClickListener(this)


        pingYinComparator = PingYinComparator()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)

        customerListCategoryAdapter = CustomerListCategoryAdapter(customerCategoryList)// 分类适配器
        customerNewOrderAdapter = SourceCustomSelectAdapter(this@SourceCustomSelectActivity, customerList)
        findViewById<RecyclerView>(R.id.recycler_view).setAdapter(customerNewOrderAdapter)

        findViewById<ClearEditText>(R.id.et_search).filters = arrayOf(EmojiInputFilter())
        findViewById<ClearEditText>(R.id.et_search).hint = "搜索客户名称/手机号"
        // skipInitialValue keeps the initial empty text from firing a load. Each later edit
        // reloads right away with no debounce.
        findViewById<ClearEditText>(R.id.et_search).textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { textViewTextChangeEvent ->
                    val search = findViewById<ClearEditText>(R.id.et_search).text.toString()
                    // A search counts as active if the box has text or a non-empty category id is
                    // set, so clearing the text while a category is chosen keeps isSearch true.
                    isSearch = search.length > 0 || (typeId != null && typeId!!.length != 0)
                    keyWord = search
                    onLoad()
                }

        findViewById<CharIndexView>(R.id.char_view).setOnCharIndexChangedListener(object : CharIndexView.OnCharIndexChangedListener {
            // A null index means the finger left the bar, so the letter overlay is hidden.
            override fun onCharIndexSelected(currentIndex: String?) {
                if (currentIndex == null) {
                    this@SourceCustomSelectActivity.findViewById<TextView>(R.id.tv_select_dialog).visibility = View.GONE
                } else {
                    this@SourceCustomSelectActivity.findViewById<TextView>(R.id.tv_select_dialog).visibility = View.VISIBLE
                    this@SourceCustomSelectActivity.findViewById<TextView>(R.id.tv_select_dialog).setText(currentIndex)
                }
            }

            override fun onCharIndexChanged(currentIndex: Char) {
                // The character code is the section number. -1 means no customer has that letter,
                // or the adapter is missing, and then no scroll happens.
                val position = customerNewOrderAdapter?.getPositionForSection(currentIndex.code) ?: -1

                if (position != -1) {
                    this@SourceCustomSelectActivity.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(position)
                }
            }
        })

    }

    private var pingYinComparator: PingYinComparator? = null

    override fun onLoad() {
        // Asks for page 0 with Integer.MAX_VALUE as the page size, so the whole filtered list
        // comes in one response.
        MarketService.getMarketCustomList(0, Integer.MAX_VALUE, marketId, keyWord, typeId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Custom>>() {
                    override fun onSucceed(t: ListData<Custom>?) {
                        // All three lists are cleared before the null checks, so a null response
                        // empties the screen.
                        customerUsualList.clear()
                        customerList.clear()
                        listStr.clear()
                        if (t != null) {
                            if (t.list != null) {
                                for (custom in t.list) {
                                    val name = custom.name
                                    if (name != null) {
                                        // Only the first character decides the letter. For a name
                                        // such as "张三", the pinyin starts with Z, so firstChar is
                                        // 'Z'. A name starting with a digit or symbol gives no A–Z
                                        // letter and falls to '#'.
                                        val s1 = name.substring(0, 1)
                                        var pys = "#"
                                        val length = s1.length
                                        for (i in 0 until length)
                                            pys = Pinyin.toPinyin(name.substring(0, 1)[i])
                                        val s = pys.substring(0, 1).toUpperCase()
                                        if (s.matches("[A-Z]".toRegex())) {
                                            custom.firstChar = s[0]
                                        } else {
                                            custom.firstChar = '#'

                                        }

                                        // The server's own "顾客" entry is dropped only when both
                                        // its id is "0" and its name is "顾客". It is added back at
                                        // the top below when no search is active.
                                        if (custom.custom_id != "0" || name != "顾客") {
                                            customerList.add(custom)
                                        }
                                    }
                                }
                                // 按照字母排序
                                Collections.sort(customerList, pingYinComparator)
                                // The letters are read after sorting and before "顾客" is prepended,
                                // so the index bar matches the sorted customers only.
                                for (custom in customerList) {
                                    val firstChar = custom.firstChar
                                    listStr.add(firstChar)
                                }

                                findViewById<CharIndexView>(R.id.char_view).setNewChar(listStr)
                                findViewById<CharIndexView>(R.id.char_view).visibility = View.VISIBLE

                                // The synthetic "顾客" entry goes at index 0 only when the list is
                                // unfiltered.
                                if (!isSearch) {
                                    val custom = Custom()
                                    custom.custom_id = "0"
                                    custom.name = "顾客"
                                    customerUsualList.add(0, custom)
                                    for (i in 0 until customerUsualList.size) {
                                        customerList.add(i, customerUsualList[i])
                                    }
                                }

                            }
                        }


                        // The adapter gets the search flag and refreshes even when the response
                        // was null.
                        customerNewOrderAdapter?.isSearch(isSearch)
                        customerNewOrderAdapter?.notifyDataSetChanged()

                    }
                })
    }

    /**
     * The passed list is changed in place: "全部" is inserted at index 0 with no type_id set here.
     * That list is what the click handler reads by position.
     */
    private fun showCategoryListView(list: ArrayList<CustomType>) {
        val type = CustomType()
        type.name = "全部"
        list!!.add(0, type)

        customerCategoryList.clear()
        customerCategoryList!!.addAll(list)
        // This re-marks the row chosen last time, since the popup is rebuilt on each open.
        customerListCategoryAdapter?.setCheck(position)

        PopupListView.Builder(this)
                .setAdapter(customerListCategoryAdapter)
                .setOnItemClickListener(object : Popup.OnItemClickListener {
                    override fun onItemClick(popupWindow: PopupWindow?, view: View?, position: Int) {
                        this@SourceCustomSelectActivity.findViewById<TextView>(R.id.tv_category).text = list.get(position).name
                        this@SourceCustomSelectActivity.position = position
                        typeId = list.get(position).type_id
                        // The "全部" row at position 0 clears the category filter, so then only a
                        // keyword keeps isSearch true. Any other row always sets it.
                        this@SourceCustomSelectActivity.isSearch = !keyWord.isNullOrEmpty()
                        if (position != 0) {
                            this@SourceCustomSelectActivity.isSearch = true
                        }
                        onLoad()
                    }
                }).show(this@SourceCustomSelectActivity.findViewById<TextView>(R.id.tv_category), 0, DensityUtil.dip2px(this@SourceCustomSelectActivity, 2f))
                .setOnDismissListener(PopupWindow.OnDismissListener {
                    this@SourceCustomSelectActivity.isOpen = false
                    // The dismiss listener recomputes isSearch by the same rule as the search box,
                    // resets the arrow, and does not reload.
                    this@SourceCustomSelectActivity.isSearch = !keyWord.isNullOrEmpty() || (typeId != null && typeId!!.length != 0)
                    setOpen()
                })
        customerListCategoryAdapter?.notifyDataSetChanged()

    }

    /**
     * This fetches categories on every click of the category label. The popup appears only on a
     * successful, non-null response.
     */
    private fun getCategoryList() {
        CustomerService.getCategoryList().compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<CustomType>>() {
                    override fun onSucceed(t: ListData<CustomType>?) {
                        if (t != null) {
                            if (t!!.list != null)
                                showCategoryListView(t!!.list!!)
                        }
                    }
                })

    }


    /**
     * Shows an up arrow while the popup is open and a down arrow otherwise. The label color is set
     * the same way in both states.
     */
    private fun setOpen() {
        val drawable = if (isOpen) resources.getDrawable(R.mipmap.ic_arrow_up6) else resources.getDrawable(R.mipmap.ic_arrow_down6)
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
        this@SourceCustomSelectActivity.findViewById<TextView>(R.id.tv_category).setCompoundDrawables(null, null, drawable, null)

        this@SourceCustomSelectActivity.findViewById<TextView>(R.id.tv_category).setTextColor(resources.getColor(R.color.color_line_title))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 78 with non-null data reloads the list. Other results are passed on to
        // super and ignored here.
        if (requestCode == 78 && data!= null) {
            onLoad()
        }
    }
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {

                R.id.tv_category -> {//分类
                    // The open state and arrow change at once, but the popup itself waits for the
                    // category request to finish.
                    isOpen = !isOpen
                    setOpen()
                    getCategoryList()
                }
            }
        }

    }
    override fun onCreateContentResId(): Int {
        return R.layout.activity_source_custom_select
    }

    companion object {

        /**
         * Launches the screen for a result with request code 1. A null context means nothing is
         * started.
         */
        fun start(context: Activity?, zsy_market_id: String?) {
            val intent = Intent(context, SourceCustomSelectActivity::class.java)
            intent.putExtra("marketId", zsy_market_id)
            context?.startActivityForResult(intent, 1)
        }
    }

}
