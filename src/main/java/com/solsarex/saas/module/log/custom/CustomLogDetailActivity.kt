/*
 * Shows one customer's ledger as a paged list, either of owed documents or of receipts, with a
 * header of summary totals above it. onInit copies the intent extras into mCustomer and the shared
 * query object mCustomerSearch, then builds the toolbar and header and wires the listeners. Every
 * filter control (owe/receipt switch, all/due/overdue tab, order/product switch, search box, date
 * picker) changes mType, mOweType, mOrderType or mCustomerSearch and then calls onLoad(false).
 * onLoad picks the FinanceService query from that state and fills both the list and the header.
 * Header views are lateinit, so initHeadView must run before anything reads them.
 */
package com.solsarex.saas.module.log.custom

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerDocAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.entity.CustomerDocData
import com.solsarex.saas.event.CustomLogDetailSearch
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat

class CustomLogDetailActivity : ListActivity<CustomerDocAdapter, CustomerDoc>() {

    companion object {
        /**
         * Opens the screen for a result with only the customer and shop, so onInit falls back to
         * type 1 (owed view); the request code defaults to the value onActivityResult checks when
         * passing a child's result on.
         */
        fun start(activity: Activity, customer: Custom?, shopId: String? = null, shopName: String? = null, requestCode: Int = 0x2d) {
            val intent = Intent(activity, CustomLogDetailActivity::class.java)
            intent.putExtra("customer", customer)
            intent.putExtra("shop_id", shopId)
            intent.putExtra("shop_name", shopName)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as start but also sends "type"; any value other than 1 makes onInit open on the
         * receipt view.
         */
        fun startWithType(activity: Activity, customer: Custom?, shopId: String? = null, shopName: String? = null, type: Int, requestCode: Int = 0x2d) {
            val intent = Intent(activity, CustomLogDetailActivity::class.java)
            intent.putExtra("customer", customer)
            intent.putExtra("shop_id", shopId)
            intent.putExtra("shop_name", shopName)
            intent.putExtra("type", type)
            activity.startActivityForResult(intent, requestCode)
        }

    }

    /**
     * The adapter shares the base class's list, so the toggles on its items in onInit act on the
     * same objects the adapter draws.
     */
    override fun onCreateAdapter(): CustomerDocAdapter {
        return CustomerDocAdapter(list)
    }

    private var mType = 1  //1 欠款  2 收款
    //1-订单 2-商品
    private var mOrderType = 1
    private var mCustomer: Custom? = null

    /**
     * Index of the selected header tab: 0 all, 1 due, 2 overdue. Both onLoad and the share button
     * turn 1 into pay state "2" and 2 into "3", and send no pay state for 0.
     */
    private var mOweType = 0
    private lateinit var tabLayout: CommonTabLayout
    private lateinit var viewOwe: View
    private lateinit var viewReceipt: View
    private lateinit var viewSearch: RoundLinearLayout
    private lateinit var etvSearch: EditText
    private lateinit var tvTypeProduct: RoundTextView
    private lateinit var tvTypeOrder: RoundTextView
    private lateinit var mTvTotalOweAmount: TextView

    /**
     * Read once when the activity is created; value "1" hides three header rows and a divider in
     * onInit.
     */
    private var loginUserType: String = SpUtils.getString("sp_login_user_type", "0")

    private lateinit var llOne: LinearLayout
    private lateinit var viewLineOne: View
    private lateinit var llTwo: LinearLayout
    private lateinit var llThree: LinearLayout

    private lateinit var imgClear: View

    private lateinit var mTvTotalOweCount: TextView
    private lateinit var mtvInitAmount: TextView
    private lateinit var mtvPrepareAmount: TextView
    private lateinit var mtvPrepareCount: TextView
    private lateinit var mtvTotalDueAmount: TextView
    private lateinit var mtvTotalDueCount: TextView
    private lateinit var mtvTotalOverDueAmount: TextView
    private lateinit var mtvTotalOverDueCount: TextView
    private lateinit var mtvDiscountAmount: TextView
    private lateinit var mtvTotalReceiptAmount: TextView
    private lateinit var mtvTotalReceiptCount: TextView


    /**
     * Order matters here: the type and customer are read before initToolbar, which shows the
     * customer name. The header is built before the user-type check and initEvent, because both
     * use the lateinit header views that initHeadView assigns.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        mType = intent.getIntExtra("type", 1)
        adapter.mType = mType
        adapter.mOrderType = mOrderType

        // Also copies the customer id into mCustomerSearch, so the share and select screens get
        // the same filter object that onLoad queries with.
        mCustomer = intent.getSerializableExtra("customer") as Custom
        mCustomerSearch.shop_id = intent.getStringExtra("shop_id")
        mCustomerSearch.shop_name = intent.getStringExtra("shop_name")
        mCustomerSearch.custom_id = mCustomer?.custom_id

        // Date options: all, today, yesterday, last 7 days, last 30 days, custom. The list is
        // filled here and not read anywhere else in this class.
        mDateList.clear()
        mDateList.addAll(listOf("全部", "今天", "昨天", "近7天", "近30天", "自定义"))
        initToolbar()
        adapter.setHeaderView(initHeadView())
        if (loginUserType == "1") {
            llOne.visibility=View.GONE
            viewLineOne.visibility=View.GONE
            llTwo.visibility=View.GONE
            llThree.visibility=View.GONE
        }

        // The layout opens on the owed tab, so only the receipt case needs restyling. These are
        // the same steps as the view_receive click, without reloading.
        if (mType != 1) {
            findViewById<TextView>(R.id.tv_receive).textSize = 18f
            findViewById<TextView>(R.id.tv_receive).setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            findViewById<View>(R.id.line_receive).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_owe).textSize = 16f
            findViewById<TextView>(R.id.tv_owe).setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
            findViewById<View>(R.id.line_owe).visibility = View.INVISIBLE


            viewOwe.visibility = View.GONE
            viewReceipt.visibility = View.VISIBLE

        }

        // Each tap flips a flag on the tapped item, either showing all its products or its detail,
        // and redraws the whole list. Item state is kept on the data objects, not in the views.
        adapter.addChildClickViewIds(R.id.view_show_more, R.id.view_show_detail)
        adapter.setOnItemChildClickListener { ad, view, position ->
            when (view.id) {
                R.id.view_show_more -> {
                    list[position].showAlProduct = !list[position].showAlProduct
                    adapter.notifyDataSetChanged()
                }
                R.id.view_show_detail -> {
                    list[position].showDetail = !list[position].showDetail
                    adapter.notifyDataSetChanged()
                }
            }
        }

        initEvent()
    }

    /**
     * Builds a custom toolbar holding the customer name, a share button and a back button, then
     * hands it to the base class's toolbar container.
     */
    private fun initToolbar() {
        val toolbarView = layoutInflater.inflate(R.layout.toolbar_customer_log_detail, null)
        toolbarView.findViewById<TextView>(R.id.tv_toolbar_title).text = mCustomer?.name
        // Before opening the share screen, the current tab is written into
        // mCustomerSearch.pay_state_id using the same mapping as onLoad. For example, the overdue
        // tab (mOweType 2) sends "3". The order/product mode goes as a separate extra.
        toolbarView.findViewById<View>(R.id.img_share).setOnClickListener {
            val intent = Intent(this, BillShareActivity::class.java)
            mCustomerSearch.custom_id = mCustomer?.custom_id
            var payStateId: String? = null
            if (mOweType == 1) {
                payStateId = "2"
            } else if (mOweType == 2) {
                payStateId = "3"
            }
            mCustomerSearch.pay_state_id = payStateId
            intent.putExtra("SEARCH", mCustomerSearch)
            intent.putExtra("order_type", mOrderType)
            startActivity(intent)
        }
        toolbarView.findViewById<View>(R.id.view_back).setOnClickListener {
            finish()
        }
        setToolbarContainer(toolbarView)
    }

    /**
     * Inflates the list header, keeps references to every view that onInit, initEvent and onLoad
     * later change, and sets up the three owe tabs.
     */
    private fun initHeadView(): View {
        val headView = layoutInflater.inflate(R.layout.header_custom_log_detail, null)

        viewOwe = headView.findViewById(R.id.view_owe)
        tvDateCustom = headView.findViewById(R.id.tv_select_date)

        llOne = headView.findViewById(R.id.ll_one)
        viewLineOne = headView.findViewById(R.id.view_line_one)
        llTwo = headView.findViewById(R.id.ll_two)
        llThree = headView.findViewById(R.id.ll_three)

        viewReceipt = headView.findViewById(R.id.view_receipt)
        tvTypeOrder = headView.findViewById(R.id.tv_type_order)
        tvTypeProduct = headView.findViewById(R.id.tv_type_product)
        tabLayout = headView.findViewById(R.id.tab_layout)
        viewSearch = headView.findViewById(R.id.view_search)
        etvSearch = headView.findViewById(R.id.etv_search)
        imgClear = headView.findViewById(R.id.img_clear_search)
        mTvTotalOweAmount = headView.findViewById(R.id.tv_total_owe_amount)
        mTvTotalOweCount = headView.findViewById(R.id.tv_owe_count)
        mtvInitAmount = headView.findViewById(R.id.tv_initial_amount)
        mtvPrepareAmount = headView.findViewById(R.id.tv_prepare_amount)
        mtvPrepareCount = headView.findViewById(R.id.tv_prepare_count)
        mtvTotalDueAmount = headView.findViewById(R.id.tv_total_due_amount)
        mtvTotalDueCount = headView.findViewById(R.id.tv_total_due_count)
        mtvTotalOverDueAmount = headView.findViewById(R.id.tv_total_over_due_amount)
        mtvTotalOverDueCount = headView.findViewById(R.id.tv_total_over_due_count)
        mtvDiscountAmount = headView.findViewById(R.id.tv_discount_amount)
        mtvTotalReceiptAmount = headView.findViewById(R.id.tv_receipt_amount)
        mtvTotalReceiptCount = headView.findViewById(R.id.tv_receipt_count)

        // The order of the tabs fixes what each position means: position 0 is all, 1 is due and 2
        // is overdue. onTabSelect stores the position as mOweType.
        val typeList = ArrayList<CustomTabEntity>()
        typeList.add(TabEntity("全部"))
        typeList.add(TabEntity("到期"))
        typeList.add(TabEntity("逾期"))

        tabLayout.setTabData(typeList)
        // Selecting a tab reloads from the first page. Reselecting the same tab does nothing, so
        // no duplicate request is sent.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mOweType = position
                onLoad(false)
            }

            override fun onTabReselect(position: Int) {
            }
        })


        return headView
    }

    /**
     * Wires the header and page controls. Each handler first updates the shared filter state and
     * then calls onLoad(false), so the reload always reads the new values.
     */
    private fun initEvent() {

        // Switches to the owed view only if it is not already shown. The styling is the mirror of
        // the receipt branch: the active title gets 18sp and red with its underline visible, the
        // other gets 16sp with its line hidden.
        findViewById<LinearLayout>(R.id.view_owe).setOnClickListener {
            if (mType != 1) {
                mType = 1
                adapter.mType = mType
                findViewById<TextView>(R.id.tv_owe).textSize = 18f
                findViewById<TextView>(R.id.tv_owe).setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                findViewById<View>(R.id.line_owe).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_receive).textSize = 16f
                findViewById<TextView>(R.id.tv_receive).setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
                findViewById<View>(R.id.line_receive).visibility = View.INVISIBLE
                viewOwe.visibility = View.VISIBLE
                viewReceipt.visibility = View.GONE
                onLoad(false)
            }
        }
        // Mirror of the owed handler. The summary views that onLoad fills follow mType, so the
        // header panel is switched before the reload.
        findViewById<LinearLayout>(R.id.view_receive).setOnClickListener {
            if (mType != 2) {
                mType = 2
                adapter.mType = mType
                findViewById<TextView>(R.id.tv_receive).textSize = 18f
                findViewById<TextView>(R.id.tv_receive).setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                findViewById<View>(R.id.line_receive).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_owe).textSize = 16f
                findViewById<TextView>(R.id.tv_owe).setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
                findViewById<View>(R.id.line_owe).visibility = View.INVISIBLE
                viewOwe.visibility = View.GONE
                viewReceipt.visibility = View.VISIBLE
                onLoad(false)
            }
        }

        findViewById<LinearLayout>(R.id.view_date).setOnClickListener(CustomLogDetailDateClickListener(this))
        tvDateCustom.setOnClickListener {
            showCustomerDateDialog()
        }




        // Going back to order mode clears both search fields and the box text. Otherwise an old
        // product keyword would keep filtering orders, since onLoad sends order_no and word
        // together.
        tvTypeOrder.setOnClickListener {
            if (mOrderType != 1) {
                mOrderType = 1
                adapter.mOrderType = mOrderType
                tvTypeOrder.setRvBackgroundColor(Color.parseColor("#ffffff"))
                // A color of 0 is fully transparent, which unhighlights the other segment.
                tvTypeProduct.setRvBackgroundColor(0)
                //切换清除搜索条件
                mCustomerSearch.order_no = null
                mCustomerSearch.word = null
                etvSearch.setText(null)
                clearSearchFocus()
                clearEdit()

                onLoad(false)
            }
        }

        // Mirror of the order handler for product mode, mOrderType 2. The box hint and which
        // search field gets filled follow this value.
        tvTypeProduct.setOnClickListener {
            if (mOrderType != 2) {
                mOrderType = 2
                adapter.mOrderType = mOrderType
                tvTypeProduct.setRvBackgroundColor(Color.parseColor("#ffffff"))
                tvTypeOrder.setRvBackgroundColor(0)
                //切换清除搜索条件
                mCustomerSearch.order_no = null
                mCustomerSearch.word = null
                etvSearch.setText(null)
                //清除焦点
                clearSearchFocus()
                clearEdit()
                onLoad(false)
            }
        }

        // On the keyboard's search action the text goes to exactly one field: order_no in order
        // mode, word in product mode, and the other is nulled. For example, typing "123" in
        // product mode sends word "123" and no order_no.
        etvSearch.setOnEditorActionListener { textView, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (mOrderType == 1) {
                        mCustomerSearch.order_no = etvSearch.text.toString()
                        mCustomerSearch.word = null
                    } else {
                        mCustomerSearch.word = etvSearch.text.toString()
                        mCustomerSearch.order_no = null
                    }
                    KeyboardUtils.hideSoftInput(this)
                    clearSearchFocus()
                    onLoad(false)
                }
            }
            // Returning false leaves the event unconsumed, so the editor's own handling still runs
            // after the reload.
            return@setOnEditorActionListener false
        }
        // The clear button resets the box and both search fields and then reloads. The watcher
        // below hides the button itself again once the text is empty.
        imgClear.setOnClickListener {
            etvSearch.setText(null)
            mCustomerSearch.order_no = null
            mCustomerSearch.word = null
            //清除焦点
            clearSearchFocus()
            clearEdit()
            onLoad(false)
        }

        // With focus, the box gets a red outline, a 20dp left margin and a hint that matches the
        // mode. Losing focus hands off to clearEdit, which shrinks it back only when it is empty.
        etvSearch.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewSearch.setRvStrokeColor(Color.parseColor("#f40c0c"))
                val layoutParams = viewSearch.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = DensityUtil.dip2px(this, 20f)
                viewSearch.layoutParams = layoutParams
                if (mOrderType == 1) {
                    etvSearch.hint = "搜索订单"
                } else {
                    etvSearch.hint = "搜索商品"
                }
            } else {
                clearEdit()
            }
        }

        // The initial text value is skipped, so the clear button's visibility changes only on real
        // edits.
        etvSearch.textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (etvSearch.text.toString().isNullOrEmpty()) {
                        imgClear.visibility = View.GONE
                    } else {
                        imgClear.visibility = View.VISIBLE
                    }
                }
        /*收款*/
        findViewById<RoundTextView>(R.id.tv_pay).setOnClickListener {
            // The customer's is_shop_init_amount flag is turned into a Boolean by comparing it
            // with "1"; shop and owed amount are passed as they stand.
            CustomerLogPayActivity.start(this, mCustomer?.custom_id, mCustomer?.name, mCustomer?.is_shop_init_amount == "1",
                    mCustomerSearch.shop_id, mCustomerSearch.shop_name, mCustomer?.amount_owed, null)
        }
        /*收款/选择*/
        findViewById<RoundTextView>(R.id.tv_pay_select).setOnClickListener {
            // The select screen receives the same mCustomerSearch instance used by onLoad, and its
            // result comes back through onActivityResult under the default request code.
            val intent = Intent(this, CustomLogHomeSelectActivity::class.java)
            intent.putExtra("CUSTOM", mCustomer)
            intent.putExtra("SEARCH", mCustomerSearch)
            startActivityForResult(intent, 0x2d)
        }
    }

    /**
     * 取消搜索框焦点
     */
    private fun clearSearchFocus() {
        // Making the surrounding container focusable lets focus leave the EditText when clearFocus
        // runs, which in turn fires the focus listener that calls clearEdit.
        viewSearch.isFocusable = true
        viewSearch.isFocusableInTouchMode = true
        etvSearch.clearFocus()
    }

    /**
     * Always drops the red outline. Margin and hint go back to the idle 80dp and generic hint only
     * when the box is empty, so a box that still holds a query keeps its wide layout.
     */
    private fun clearEdit() {
        viewSearch.setRvStrokeColor(0)
        if (etvSearch.text.toString().isNullOrEmpty()) {
            val layoutParams = viewSearch.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin = DensityUtil.dip2px(this, 80f)
            etvSearch.hint = "搜索"
            viewSearch.layoutParams = layoutParams
        }
    }


    internal var mCustomerDateIndex = 0//选择自定义日期Item下标
    internal var mDateIndex = 0
    lateinit var mDateConfirmView: View
    lateinit var mDateCancelView: View
    lateinit var mStartLine: View
    lateinit var mEndLine: View
    lateinit var mTvStart: TextView
    lateinit var mTvEnd: TextView
    internal lateinit var tvDateCustom: TextView

    lateinit var mPickView: TimePickerView
    /**
     * The one query object shared by the date listeners, the search handlers, onLoad, and the
     * share and select screens. Whatever is written here appears in the next request.
     */
    internal var mCustomerSearch = CustomLogDetailSearch()

    internal var mDateList: ArrayList<String> = ArrayList()

    /**
     * Builds a new picker on each opening. The index is reset to 0 so a date change first fills
     * the start field until the custom layout listener selects the end field.
     */
    internal fun showCustomerDateDialog() {
        mCustomerDateIndex = 0
        mPickView = TimePickerBuilder(this, CustomLogDetailTimeSelectListener)
                .setLayoutRes(R.layout.dialog_date_select, CustomLogDetailCustomLayoutListener(this))
                .setTimeSelectChangeListener { date -> //选中事件回调

                    val time = SimpleDateFormat("yyyy-MM-dd").format(date)
                    // The value shows the picked day in year-month-day form, written into the
                    // start or end label depending on mCustomerDateIndex.
                    if (mCustomerDateIndex == 0) {
                        mTvStart.text = time
                    } else {
                        mTvEnd.text = time
                    }
                }
                .setOutSideCancelable(false)
                .build()

        // The picker opens on the current start_date, as converted by DateUtil.str2Calendar.
        mPickView.setDate(DateUtil.str2Calendar(mCustomerSearch.start_date))
        mPickView.show()
    }

    /**
     * The base list activity calls this for a refresh or for the next page. Filter handlers call
     * it with false to reload from the first page.
     */
    override fun onLoad(isLoadMore: Boolean) {

        // Offset from the base class's paging state. It is stored on the response below so that
        // onLoadSuccess can tell a first page from a later one.
        val start = listData.getPageStart(isLoadMore)

        var payStatus: String? = null
        if (mOweType == 1) {
            payStatus = "2"
        } else if (mOweType == 2) {
            payStatus = "3"
        }

        // The owed view asks for owed documents with the tab's pay status, the order/product mode
        // and the search fields. The receipt view asks for receipts with payment type and account
        // filters and no pay status or mode. Both ask for pages of 15.
        val customOwedList = if (mType == 1) {
            FinanceService.getCustomOwedList(mCustomer?.custom_id, start, 15, mCustomerSearch.start_date,
                    mCustomerSearch.end_date, mCustomerSearch.order_no, payStatus, "2", null, mOrderType.toString(),
                    mCustomerSearch.relatedCustomerId, mCustomerSearch.word, mCustomerSearch.deal_type_id, mCustomerSearch.sell_user_id,
                    mCustomerSearch.create_user_id, mCustomerSearch.shop_id)
        } else {
            FinanceService.getCustomReceiptList(mCustomer?.custom_id, start, 15, mCustomerSearch.start_date, mCustomerSearch.end_date,
                    mCustomerSearch.payment_type, mCustomerSearch.order_no, mCustomerSearch.create_user_id, mCustomerSearch.shop_id
                    , null, mCustomerSearch.account_id, mCustomerSearch.relatedCustomerId, null, null)

        }

        // The request is tied to the activity's lifetime through bindUntilDestroy, so a response
        // that arrives after destroy does not reach the views.
        customOwedList
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomerDocData>() {
                    override fun onSucceed(data: CustomerDocData?) {
                        if (data == null) throw NullPointerException()
                        // The page offset is set before onLoadSuccess so that the response carries
                        // the offset it was requested with.
                        data.start = start
                        // The flag is true only when link_custom_type equals "2"; a null
                        // statistics block or type gives false.
                        adapter.isShowRelatedCustomer = "2" == data.statistics?.link_custom_type
                        onLoadSuccess(data)
                        // Only the summary panel for the current view is filled. Totals are
                        // formatted with 2 decimals, and the owed count text has its number
                        // colored by SpanUtil. For example, 3 debts gives the count text with "3"
                        // highlighted.
                        if (mType == 1) {
                            findViewById<TextView>(R.id.tv_owe_value).text = NumberUtils.toString(data.statistics?.total_amount_owed, 2)
                            mTvTotalOweAmount.text = NumberUtils.toString(data.statistics?.amount_owed, 2)
                            val oweCount = "共欠款${data.statistics?.total_count}笔"
                            val colorOweCount = Color.parseColor("#ed5138")
                            val spanCountOwe = SpanUtil.setTextColorSpanToTag(colorOweCount, oweCount, data.statistics?.total_count)
                            mTvTotalOweCount.text = spanCountOwe
                            mtvInitAmount.text = NumberUtils.toString(data.init?.owed_amount, 2)
                            mtvPrepareAmount.text = NumberUtils.toString(data.statistics?.un_used_prepare_amount, 2)
                            mtvPrepareCount.text = "${data.statistics?.un_used_prepare_count}笔"
                            mtvTotalDueAmount.text = NumberUtils.toString(data.statistics?.total_due_amount, 2)
                            mtvTotalDueCount.text = "${data.statistics?.total_due_count}笔"
                            mtvTotalOverDueAmount.text = NumberUtils.toString(data.statistics?.total_over_due_amount, 2)
                            mtvTotalOverDueCount.text = "${data.statistics?.total_over_due_count}笔"

                        } else {
                            // The receipt panel gets the discount total, the received amount and
                            // the plain record count.
                            mtvDiscountAmount.text = NumberUtils.toString(data.statistics?.discount_amount, 2)
                            mtvTotalReceiptAmount.text = NumberUtils.toString(data.statistics?.amount_received, 2)
                            mtvTotalReceiptCount.text = "${data.statistics?.total_count}"
                        }
                    }
                })
    }

    /**
     * Builds the empty view on each call. The owed view says "no search results" only when the box
     * has text; the receipt view always shows the plain no-data text.
     */
    override fun showListEmpty() {
        val emptyView = View.inflate(this, R.layout.layout_custom_detail_empty, null)
        val layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
        emptyView.layoutParams = layoutParams
        emptyView.visibility = View.VISIBLE
        val tvEmpty = emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        tvEmpty.text = if (mType == 2) "暂无数据" else if (etvSearch.text.toString().isNullOrEmpty()) "暂无数据" else "无搜索结果"
        adapter.setEmptyView(emptyView)
    }


    /**
     * The layout that the base class inflates as the page content.
     */
    override fun getContentResId(): Int {
        return R.layout.activity_custom_log_detail2
    }

    /**
     * Passes a child's result of 0x01 on as this activity's result, but only for the request code
     * used by the select screen and by start, so the caller can react to the change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 0x01 && requestCode == 0x2d) {
            setResult(0x01)
        }
    }

    /**
     * Text-only tab entry for the owe tabs. Returning 0 for both icon ids means no icon resource.
     */
    class TabEntity(var title: String) : CustomTabEntity {
        override fun getTabTitle(): String {
            return title
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }
    }


}
