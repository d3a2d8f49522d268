/*
 * Shows a customer picker that loads two lists from CustomerService, merges them and displays them
 * in one RecyclerView with a letter index bar beside it. Each search-box change, category pick or
 * returned result calls onLoad, which first fetches the usual customers and only then fetches the
 * full list filtered by keyWord and typeId. Both responses are tagged with an index letter per
 * customer and sorted with pingYinComparator. When no filter is active, a placeholder row and the
 * usual customers are put in front of the full list. A sequence counter makes sure only the newest
 * load changes the shared lists.
 */
package com.solsarex.saas.module.sell

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.promeg.pinyinhelper.Pinyin
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerListCategoryAdapter
import com.solsarex.saas.adapter.CustomerNewOrderAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.CustomSettingSetParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.CustomType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PingYinComparator
import com.solsarex.saas.view.CharIndexView
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.pop.Popup
import com.solsarex.saas.view.pop.PopupListView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.io.Serializable
import java.util.Collections

class CustomerListActivity : ProgressActivity(), View.OnClickListener {
    companion object {
        /**
         * The context is cast to Activity, so a non-Activity context throws here; request code 78
         * is the one that onActivityResult checks before reloading.
         */
        fun start(context: Context) {
            val intent = Intent(context, CustomerListActivity::class.java)
            (context as Activity).startActivityForResult(intent, 78)
        }

        fun start(context: Context, customer: Custom?) {
            val intent = Intent(context, CustomerListActivity::class.java)
            // onInit reads this extra back under the same "customer" key.
            intent.putExtra("customer", customer as Serializable?)
            (context as Activity).startActivityForResult(intent, 78)
        }
    }
    private var customer: Custom? = null

    override fun getContentResId(): Int {
        return R.layout.activity_customer_list
    }
    private var customerListCategoryAdapter: CustomerListCategoryAdapter? = null
    /**
     * This adapter is built once over customerList; later loads clear and refill that same list
     * instead of replacing it, so notifyDataSetChanged is enough to show new data.
     */
    internal var customerNewOrderAdapter: CustomerNewOrderAdapter? = null
    /**
     * This is the index of the last category picked in the popup; it is passed to setCheck so the
     * popup marks that row when it reopens.
     */
    var position: Int = 0
    /**
     * This holds the type_id of the picked category row and is sent as a filter to getList.
     */
    private var typeId: String? = null
    private var isOpen: Boolean = false
    private var customerList: MutableList<Custom> = ArrayList()
    private var customerUsualList: MutableList<Custom> = ArrayList()
    /**
     * These are the index letters of the sorted full list, rebuilt on each load and handed to the
     * CharIndexView.
     */
    internal var listStr: MutableList<Char> = ArrayList()
    private val customerCategory = CustomType()
    private var customerCategoryList: MutableList<CustomType> = ArrayList()
    override fun onInit(savedInstanceState: Bundle?) {
        if (intent.hasExtra("customer")) {
            customer = intent.getSerializableExtra("customer") as Custom?
        }
        findViewById<TextView>(R.id.tv_category).setOnClickListener(this)
        initToolBarView()
        // pingYinComparator is lateinit and onLoad sorts with it, so it must be assigned before
        // the search subscription can fire a load.
        pingYinComparator = PingYinComparator()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        customerListCategoryAdapter = CustomerListCategoryAdapter(customerCategoryList)
        customerNewOrderAdapter = CustomerNewOrderAdapter(this, customerList)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = customerNewOrderAdapter
        findViewById<ClearEditText>(R.id.et_search).filters = arrayOf<InputFilter>(EmojiInputFilter())
        findViewById<ClearEditText>(R.id.et_search).hint = "搜索客户名称/手机号"
        // skipInitialValue stops the current text from firing a load at subscribe time; after
        // that, every edit starts a new onLoad.
        findViewById<ClearEditText>(R.id.et_search).textChangeEvents().skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Filtering counts as searching when there is either a keyword or a category
                    // type, and this decides whether onLoad puts the usual rows in front.
                    isSearch = findViewById<ClearEditText>(R.id.et_search).text.toString().isNotEmpty() || !typeId.isNullOrEmpty()
                    keyWord = findViewById<ClearEditText>(R.id.et_search).text.toString()
                    onLoad()
                }
        findViewById<CharIndexView>(R.id.char_view).setOnCharIndexChangedListener(object : CharIndexView.OnCharIndexChangedListener {
            override fun onCharIndexSelected(currentChar: String?) {
                // A null char hides the floating letter bubble; any other value shows it with that
                // letter.
                if (currentChar == null) {
                    findViewById<TextView>(R.id.tv_select_dialog).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_select_dialog).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_select_dialog).text = currentChar
                }
            }

            override fun onCharIndexChanged(currentChar: Char) {
                // The adapter maps the char code to the first row in that section, and -1 or a
                // missing adapter leaves the scroll position unchanged.
                val position = customerNewOrderAdapter?.getPositionForSection(currentChar.code)
                        ?: -1
                if (position != -1) {
                    findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(position)
                }
            }
        })
    }

    var isSearch = false
    lateinit var pingYinComparator: PingYinComparator
    var keyWord: String? = null
    /**
     * This counter goes up on each onLoad so that responses from an older load can be told apart
     * and dropped.
     */
    private var loadSeq = 0
    override fun onLoad() {
        // The value is captured here, and both nested callbacks compare it with loadSeq so a slow
        // older reply cannot overwrite a newer one.
        val seq = ++loadSeq
        CustomerService.getUsualList(keyWord).compose(ResponseTransformer.transform<ListData<Custom>>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Custom>>() {
                    override fun onSucceed(entity: ListData<Custom>?) {
                        if (seq != loadSeq) return
                        customerUsualList.clear()
                        (0 until entity!!.list.size).forEach {
                            val data: Custom = entity.list[it]
                            val name = data.name
                            if (name != null) {
                                // Index letter: upper-case first pinyin letter of the name's first character, '#' otherwise
                                val firstChar = name.substring(0, 1)
                                // Example: for a name starting with "1", toPinyin returns "1",
                                // which fails the [A-Z] check, so firstChar becomes '#'; for
                                // "alice" it becomes 'A'.
                                var str = "#"
                                for (j in 0 until firstChar.length) {
                                    val pinyin = name.substring(0, 1)
                                    str = Pinyin.toPinyin(pinyin[j])
                                }
                                str = str.substring(0, 1).toUpperCase()
                                if (str.matches("[A-Z]".toRegex())) {
                                    data.firstChar = str[0]
                                } else {
                                    data.firstChar = '#'
                                }
                                // Rows with custom_id "0" are skipped because that id is used by
                                // the placeholder row added below when not searching.
                                if (data.custom_id != "0") {
                                    customerUsualList.add(data)
                                }
                            }
                        }

                        Collections.sort(customerUsualList, pingYinComparator)

                        // The full list is requested only after the usual list has arrived, with
                        // page 0 and Integer.MAX_VALUE as size so all matches come in one
                        // response.
                        CustomerService.getList(0, Integer.MAX_VALUE, typeId, keyWord).compose(ResponseTransformer.transform<ListData<Custom>>())
                                .compose(bindUntilDestroy())
                                .subscribe(object : HttpObserver<ListData<Custom>>() {
                                    override fun onSucceed(entity: ListData<Custom>?) {
                                        if (seq != loadSeq) return
                                        // Both lists are cleared only once this reply is known to
                                        // be current, so a dropped stale reply leaves the shown
                                        // data as it was.
                                        customerList.clear()
                                        listStr.clear()
                                        (0 until entity!!.list.size).forEach {
                                            val data: Custom = entity.list[it]
                                            val name = data.name
                                            if (name != null) {
                                                val firstChar = name.substring(0, 1)
                                                var str = "#"
                                                for (j in 0 until firstChar.length) {
                                                    val pinyin = name.substring(0, 1)
                                                    str = Pinyin.toPinyin(pinyin[j])
                                                }
                                                str = str.substring(0, 1).toUpperCase()
                                                if (str.matches("[A-Z]".toRegex())) {
                                                    data.firstChar = str[0]
                                                } else {
                                                    data.firstChar = '#'
                                                }
                                                if (data.custom_id != "0") {
                                                    customerList.add(data)
                                                }
                                            }
                                        }

                                        Collections.sort(customerList, pingYinComparator)

                                        // listStr is built before the usual rows are put in front,
                                        // so the index bar shows letters of the full list only.
                                        for (data: Custom in customerList) {
                                            listStr.add(data.firstChar)
                                        }
                                        // setNewChar is given one entry per customer, so a letter
                                        // shows up as many times as it has rows.
                                        findViewById<CharIndexView>(R.id.char_view).setNewChar(listStr)
                                        findViewById<CharIndexView>(R.id.char_view).visibility = View.VISIBLE
                                        if (!isSearch) {
                                            // This placeholder row has only custom_id "0" and a
                                            // name set; it always goes at index 0 of the usual
                                            // list.
                                            val custom = Custom()
                                            custom.custom_id = "0"
                                            custom.name = "顾客"
                                            customerUsualList.add(0, custom)
                                            // Example: with usual customers [A, B], customerList
                                            // becomes [placeholder, A, B, then the sorted full
                                            // list], keeping the order of the usual list.
                                            for (i in 0 until customerUsualList.size) {
                                                customerList.add(i, customerUsualList[i])
                                            }
                                        }
                                        // The adapter is told the search state before it is
                                        // refreshed, so it can treat the leading usual rows
                                        // differently.
                                        customerNewOrderAdapter?.isSearch(isSearch)
                                        customerNewOrderAdapter?.notifyDataSetChanged()
                                    }
                                })
                    }
                })
    }


    fun setUsualCustom(params: CustomSettingSetParams) {
        // A successful update triggers a full reload, so the changed usual flag shows in both
        // lists.
        CustomerService.setUsualCustom(params).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(entity: Any?) {
                        onLoad()
                    }
                })
    }


    private fun initToolBarView() {
        // Inflating with a null parent means the toolbar's root layout params are not taken from
        // any container.
        val toolbarView = LayoutInflater.from(this@CustomerListActivity).inflate(R.layout.layout_toolbar_common2, null)
        val titleTv = toolbarView.findViewById(R.id.toolbar_title) as TextView
        val save = toolbarView.findViewById(com.dralelin.common.R.id.toolbar_save) as TextView

        titleTv.text = "选择客户"
        save.visibility = View.VISIBLE
        val backIv = toolbarView.findViewById(R.id.toolbar_back) as View
        backIv.setOnClickListener { finish() }
        backIv.visibility = View.VISIBLE
        // The save button opens CustomerAddActivity instead of saving anything on this screen.
        save.setOnClickListener {
            CustomerAddActivity.start(this@CustomerListActivity, null)
        }
        setToolbarContainer(toolbarView, false)
    }

    @SuppressLint("SetTextI18n")
    private fun showCategoryListView(list: ArrayList<CustomType>) {
        val type = CustomType()
        type.name = "全部"
        list.add(0, type)
        customerCategoryList.clear()
        // Copying into customerCategoryList keeps the same list instance that
        // customerListCategoryAdapter was built with.
        customerCategoryList.addAll(list)
        customerListCategoryAdapter?.setCheck(position)
        PopupListView.Builder(this)
                .setAdapter(customerListCategoryAdapter)
                .setOnItemClickListener(Popup.OnItemClickListener { popupWindow, view, i ->
                    findViewById<TextView>(R.id.tv_category).setText((list[i]).name)
                    position = i
                    typeId = ((list[i]).type_id)
                    // Any pick other than the leading row counts as a search, so the usual rows
                    // are not put in front.
                    isSearch = i != 0
                    onLoad()
                })
                .show(findViewById<TextView>(R.id.tv_category), Gravity.NO_GRAVITY, DensityUtil.dip2px(this, 2f))
                .setOnDismissListener {
                    // Closing the popup resets the arrow and recomputes isSearch from the current
                    // keyword and type, with no reload.
                    isOpen = false
                    isSearch = !keyWord.isNullOrEmpty() || !typeId.isNullOrEmpty()
                    setOpen()
                }
        customerListCategoryAdapter?.notifyDataSetChanged()
    }

    private fun getCategoryList() {
        // The category list is fetched again on each tap, and the popup only opens once the reply
        // arrives with a non-null list.
        CustomerService.getCategoryList().compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<CustomType>>() {
                    override fun onSucceed(t: ListData<CustomType>?) {
                        if (t != null && t.list != null) {
                            showCategoryListView(t.list)
                        }
                    }
                })
    }

    private fun setOpen() {
        // isOpen picks both the up or down arrow and the text colour of the category label.
        val drawable = resources.getDrawable(if (isOpen) R.mipmap.ic_arrow_up7 else R.mipmap.ic_arrow_down6)
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's own
        // minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.tv_category).setCompoundDrawables(null, null, drawable, null)
        findViewById<TextView>(R.id.tv_category).setTextColor(resources.getColor(if (isOpen) R.color.color_F40C0C else R.color.color_line_title))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result under request code 78 that carries an Intent triggers a reload, whatever the
        // resultCode is.
        if (requestCode == 78 && data != null) {
            onLoad()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_category -> {
                // isOpen is flipped before the popup is shown, and the popup's dismiss listener
                // sets it back to false.
                isOpen = !isOpen
                setOpen()
                getCategoryList()
            }
        }
    }
}
