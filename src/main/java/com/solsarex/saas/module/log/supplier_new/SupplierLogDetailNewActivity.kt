/*
 * Shows one supplier's ledger as a paged list with a header of totals, filtered by an owed/paid
 * mode, a deal-type tab, a date range and a keyword. onInit reads the launch extras, binds the
 * toolbar and header views, requests the deal types that become tabs and wires every listener.
 * Each filter change either writes into the shared search object or changes a field, then calls
 * onLoad(false), which rebuilds the query and refreshes the header totals and the list from the
 * first page. The header views are lateinit and bound in initHeadView, so it must run before
 * getTypeList, initEvent or any load touches them. Returns from the pay screen (request 46) and
 * from request 112 reload the page and set this screen's result to 1 for its caller.
 */
package com.solsarex.saas.module.log.supplier_new

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierLogDetailAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.OrderType
import com.solsarex.saas.entity.SupplierDetailSearch
import com.solsarex.saas.entity.SupplierLogDetail
import com.solsarex.saas.entity.SupplierLogDetailEntity
import com.solsarex.saas.entity.SupplierLogSelectEntity
import com.solsarex.saas.service.SupplierLogService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OrderJumpUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.pop.CustomerDatePop
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The list, paging offsets and onLoadSuccess come from ListActivity. This class supplies the
 * adapter, the query built in onLoad and the header of totals shown above the rows.
 */
class SupplierLogDetailNewActivity : ListActivity<SupplierLogDetailAdapter, SupplierLogDetail>() {

    /**
     * Read from the "supplier_id" extra and sent with every list request and to the share and pay
     * screens. onLoad dereferences it with !!, so it must be set before any load.
     */
    private var supplierId: String? = null
    private var supplierName: String? = null
    /**
     * Refreshed from the stat amount_topay on every first-page load and passed to the pay screen
     * as a string, e.g. 120.5 becomes "120.5".
     */
    private var totalAmountToPay = 0.0
    /**
     * Holds the filters that persist across loads: shop, deal type and date range. The same
     * instance goes to the service, the share screen and the pay-select screen, so they all see
     * the current filters.
     */
    internal var search = SupplierDetailSearch()
    /**
     * 1 is the owed view, which sends isNoPay "1" and shows the type tabs. 2 is the paid view,
     * which sends dealStatus "1" and hides the tabs.
     */
    private var mType = 1
    /**
     * Index into mDateList of the active date choice. It starts at 0, which means no date bounds,
     * and is 5 only after a custom range is confirmed in the dialog.
     */
    var mDateIndex = 0
    /**
     * Tells the picker wheel which label it edits: 0 for the start date, 1 for the end date.
     */
    var mCustomerDateIndex = 0
    var mDateList = ArrayList<String>()
    var mTypeList = ArrayList<OrderType>()
    /**
     * Changes only on the keyboard search action or on the clear button, so typing alone does not
     * alter the query.
     */
    private var keyword: String? = null
    /**
     * Read only in onLoad during a resume load. When true, that load keeps the default limit of
     * 15, and the flag is reset.
     */
    private var isOnResult: Boolean = false
    /**
     * Set by isOpenResumeLoad and consumed by the next onLoad, which then reloads from offset 0
     * instead of paging.
     */
    private var isResume: Boolean = false
    private lateinit var etvSearch: EditText
    private lateinit var imgClear: View
    private lateinit var tvDateCustom: TextView
    private lateinit var tvDiscountAmount: TextView
    private lateinit var tvPaidAmount: TextView
    private lateinit var tvPrepareCount: TextView
    private lateinit var tvPrepareAmount: TextView
    private lateinit var viewPrepare: View
    private lateinit var tvInitAmount: TextView
    private lateinit var tvOweCount: TextView
    private lateinit var tvPayableBalance: TextView
    private lateinit var viewSearch: RoundLinearLayout
    /**
     * When true, the shop id and name from the extras are copied into search. It is also forwarded
     * to the pay-select screen.
     */
    private var mShopFlag = false

    /**
     * Built over the base class's list, so rows added by onLoadSuccess appear in this adapter.
     */
    override fun onCreateAdapter(): SupplierLogDetailAdapter {
        return SupplierLogDetailAdapter(list)
    }

    /**
     * The shop values are copied into search before any load so that the first request already
     * carries them. The header must be inflated and attached before getTypeList and initEvent,
     * because both use header views bound there.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        supplierId = intent.getStringExtra("supplier_id")
        supplierName = intent.getStringExtra("supplier_name")
        mShopFlag = intent.getBooleanExtra("shop_flag", false)
        if (mShopFlag) {
            search.setShop_id(intent.getStringExtra("shop_id"))
            search.setShop_name(intent.getStringExtra("shop_name"))
        }
        initToolbar()
        mDateList.clear()
        // Positions match the branches in the date popup: 0 no bounds, 1 today, 2 yesterday, 3
        // last 7 days, 4 last 30 days. The last entry, index 5, opens the custom dialog instead.
        mDateList.addAll(listOf("全部", "今天", "昨天", "近7天", "近30天", "自定义"))
        val headView = initHeadView()
        adapter.setHeaderView(headView)
        getTypeList()
        initEvent()

    }

    /**
     * Inflates a custom toolbar whose title is the supplier name. The share button passes the
     * supplier id and the live search object, and the back button finishes the screen.
     */
    private fun initToolbar() {
        val toolbarView = layoutInflater.inflate(R.layout.toolbar_customer_log_detail, null)
        val tvTitle = toolbarView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = supplierName
        toolbarView.findViewById<View>(R.id.img_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(optV: View) {
                ShareSelectActivity.start(this@SupplierLogDetailNewActivity, supplierId, search)
            }

        })
        toolbarView.findViewById<View>(R.id.img_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(optV: View) {
                finish()
            }

        })
        setToolbarContainer(toolbarView)
    }


    /**
     * Fetches the deal types and builds the tabs. Tab 0 means all types, and tab p maps to
     * mTypeList[p - 1].
     */
    private fun getTypeList() {
        SupplierLogService.getTypeList()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<OrderType>>() {
                    override fun onSucceed(beans: List<OrderType>?) {
                        // Cleared before filling; a null response leaves only the "all" tab.
                        mTypeList.clear()
                        if (beans != null) {
                            mTypeList.addAll(beans)
                        }
                        // The "all" tab is always added first, even when no types arrive.
                        mTabLayout.addTab(mTabLayout.newTab())
                        var position = 0
                        mTabLayout.getTabAt(position)?.setText("全部")
                        for (it in mTypeList) {
                            // position is incremented before each tab is added, so it equals the
                            // new tab's index. With two types, the tabs are 0 all, 1 first type
                            // and 2 second type.
                            position += 1
                            mTabLayout.addTab(mTabLayout.newTab())
                            mTabLayout.getTabAt(position)?.setText(it.getName())
                        }
                        // The listener is attached only after all tabs exist. TabLayout
                        // auto-selects the first tab it receives, and that selection therefore
                        // does not trigger a load.
                        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                            override fun onTabReselected(tab: TabLayout.Tab?) {

                            }

                            override fun onTabUnselected(tab: TabLayout.Tab?) {

                            }

                            override fun onTabSelected(tab: TabLayout.Tab?) {
                                // A null tab is treated as position 0, the "all" tab.
                                val tabPosition = tab?.getPosition() ?: 0
                                if (tabPosition == 0) {
                                    search.setDeal_type_id(null)
                                } else {
                                    // For example, selecting tab 2 sets the deal type id to
                                    // mTypeList[1].getId().
                                    search.setDeal_type_id(mTypeList[tabPosition - 1].getId())
                                }
                                onLoad(false)
                            }
                        })
                    }

                })
    }

    /**
     * Wires the owed/paid switch, the date popup, the custom date label, the search box and both
     * pay buttons. Views in the activity layout are found by id here, while header views use the
     * fields bound in initHeadView.
     */
    private fun initEvent() {
        findViewById<LinearLayout>(R.id.view_owe).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The guard stops a tap on the already active mode from reloading. The active
                // label becomes 18sp and red with its underline visible, and the other drops to
                // 16sp with its underline INVISIBLE, so the layout keeps its space.
                if (mType != 1) {
                    mType = 1
                    findViewById<TextView>(R.id.tv_owe).setTextSize(18f)
                    findViewById<TextView>(R.id.tv_owe).setTextColor(ContextCompat.getColor(this@SupplierLogDetailNewActivity, R.color.color_F40C0C))
                    findViewById<View>(R.id.line_owe).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_type_pay).setTextSize(16f)
                    findViewById<TextView>(R.id.tv_type_pay).setTextColor(ContextCompat.getColor(this@SupplierLogDetailNewActivity, R.color.color_line_title))
                    findViewById<View>(R.id.line_pay).setVisibility(View.INVISIBLE)
                    // The type tabs are shown only in owed mode.
                    mTabLayout.setVisibility(View.VISIBLE)
                    onLoad(false)
                }
            }

        })
        findViewById<LinearLayout>(R.id.view_pay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mType != 2) {
                    mType = 2
                    findViewById<TextView>(R.id.tv_type_pay).setTextSize(18f)
                    findViewById<TextView>(R.id.tv_type_pay).setTextColor(ContextCompat.getColor(this@SupplierLogDetailNewActivity, R.color.color_F40C0C))
                    findViewById<View>(R.id.line_pay).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_owe).setTextSize(16f)
                    findViewById<TextView>(R.id.tv_owe).setTextColor(ContextCompat.getColor(this@SupplierLogDetailNewActivity, R.color.color_line_title))
                    findViewById<View>(R.id.line_owe).setVisibility(View.INVISIBLE)
                    mTabLayout.setVisibility(View.GONE)
                    onLoad(false)
                }
            }

        })
        findViewById<LinearLayout>(R.id.view_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The arrow points up while the popup is open, and the dismiss listener below
                // points it down again.
                findViewById<ImageView>(R.id.img_date_arrow).setImageResource(R.mipmap.ic_arrow_up3)
                val datePop = CustomerDatePop(this@SupplierLogDetailNewActivity, mDateList, mDateIndex)
                datePop.showAsDropDown(findViewById<RelativeLayout>(R.id.view_date_anchor))
                datePop.setListener(object : CustomerDatePop.Listener {
                    override fun onItemclick(index: Int) {
                        datePop.dismiss()
                        // Tapping the current choice only closes the popup. If custom is already
                        // active, tapping it again does not reopen the dialog, but the date label
                        // below does.
                        if (mDateIndex == index) {
                            return
                        }
                        // The custom entry opens the dialog without changing mDateIndex. Only
                        // confirming it sets index 5, so cancelling keeps the previous choice.
                        if (index == mDateList.size - 1) {
                            showCustomerDateDialog()
                            return
                        }
                        mDateIndex = index
                        findViewById<TextView>(R.id.tv_date).setText(mDateList[mDateIndex])
                        tvDateCustom.setVisibility(View.GONE)
                        // Each preset writes both bounds into search, and index 0 clears them. For
                        // example, index 3 sets start to the date 7 days back and end to today.
                        if (mDateIndex == 0) {
                            search.setStart_date(null)
                            search.setEnd_date(null)
                        } else if (mDateIndex == 1) {
                            search.setStart_date(DateUtils.getToday())
                            search.setEnd_date(DateUtils.getToday())
                        } else if (mDateIndex == 2) {
                            search.setStart_date(DateUtils.getYesterday())
                            search.setEnd_date(DateUtils.getYesterday())
                        } else if (mDateIndex == 3) {
                            search.setStart_date(DateUtils.getLast7Days())
                            search.setEnd_date(DateUtils.getToday())
                        } else if (mDateIndex == 4) {
                            search.setStart_date(DateUtils.getLast30Days())
                            search.setEnd_date(DateUtils.getToday())
                        }
                        onLoad(false)
                    }

                })
                datePop.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        findViewById<ImageView>(R.id.img_date_arrow).setImageResource(R.mipmap.ic_arrow_down)
                    }

                })
            }

        })
        // Tapping the shown custom range reopens the dialog so it can be edited.
        tvDateCustom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCustomerDateDialog()
            }

        })
        // The keyword is committed only on the IME search action. Returning false lets the default
        // editor handling continue.
        etvSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = etvSearch.text.toString()
                    KeyboardUtils.hideSoftInput(this@SupplierLogDetailNewActivity)
                    // Losing focus here fires the focus listener, which restores the collapsed
                    // style through clearEdit.
                    clearSearchFocus()
                    onLoad(false)
                }
                return false
            }

        })
        // Empties both the field and the keyword, then reloads. clearEdit is called directly
        // because the focus listener does not fire if the field was not focused.
        imgClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                etvSearch.setText(null)
                keyword = null
                clearSearchFocus()
                clearEdit()
                onLoad(false)
            }

        })
        // Gaining focus draws a red stroke, sets the left margin to 20dp and shows the longer
        // hint. Losing focus hands off to clearEdit.
        etvSearch.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    viewSearch.setRvStrokeColor(Color.parseColor("#f40c0c"))
                    val params = viewSearch.getLayoutParams() as LinearLayout.LayoutParams
                    params.leftMargin = DensityUtil.dip2px(this@SupplierLogDetailNewActivity, 20f)
                    viewSearch.setLayoutParams(params)
                    etvSearch.setHint("搜索订单")
                } else {
                    clearEdit()
                }
            }
        })
        // Only toggles the clear icon on text changes; the query is not touched. skipInitialValue
        // stops the subscription from firing on the initial value.
        etvSearch.textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<TextViewTextChangeEvent> {
                    override fun accept(t: TextViewTextChangeEvent?) {
                        if (etvSearch.getText().toString().length == 0) {
                            imgClear.setVisibility(View.GONE)
                        } else {
                            imgClear.setVisibility(View.VISIBLE)
                        }
                    }
                })
        // Builds a SupplierLogSelectEntity for a non-bill payment that carries the supplier, the
        // shop from search and totalAmountToPay as the receivable string. Request code 46 is
        // matched in onActivityResult, where it requires resultCode 1.
        findViewById<RoundTextView>(R.id.tv_pay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(this@SupplierLogDetailNewActivity, SupplierLogPayActivity::class.java)
                val account = SupplierLogSelectEntity()
                account.setBillPay(false)
                account.setSupplier_id(supplierId)
                account.setSupplier_name(supplierName)
                account.setAmount_receivable("" + totalAmountToPay)
                account.setShopId(search.getShop_id())
                account.setShopName(search.getShop_name())
                intent.putExtra("ACCOUNT", account as Serializable)
                startActivityForResult(intent, 46)
            }

        })
        // Passes the shop flag, the supplier and the live search object to the pay-select screen.
        findViewById<RoundTextView>(R.id.tv_pay_select).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SupplierLogPaySelectActivity.start(this@SupplierLogDetailNewActivity, mShopFlag, supplierId, supplierName, search)
            }
        })
    }

    private fun clearSearchFocus() {
        // 让容器可获取焦点，输入框才能失去焦点
        viewSearch.setFocusable(true)
        viewSearch.setFocusableInTouchMode(true)
        // Clearing focus fires the focus listener with hasFocus false, which runs clearEdit.
        etvSearch.clearFocus()
    }

    /**
     * 恢复搜索框未聚焦时的样式
     */
    private fun clearEdit() {
        viewSearch.setRvStrokeColor(Color.TRANSPARENT)
        // The box collapses to a 160dp margin and the short hint only when it is empty. A box that
        // still holds text keeps its 20dp margin and hint.
        if (etvSearch.getText().toString().length == 0) {
            val params = viewSearch.getLayoutParams() as LinearLayout.LayoutParams
            params.leftMargin = DensityUtil.dip2px(this, 160f)
            etvSearch.setHint("搜索")
            viewSearch.setLayoutParams(params)
        }
    }

    /**
     * These picker views are reassigned on every showCustomerDateDialog call, inside customLayout
     * while the picker is built. They are usable only after that has run.
     */
    lateinit var mPickView: TimePickerView
    lateinit var mDateConfirmView: View
    lateinit var mDateCancelView: View
    lateinit var mTvStart: TextView
    lateinit var mTvEnd: TextView
    lateinit var mStartLine: View
    lateinit var mEndLine: View
    /**
     * Bound in initHeadView; getTypeList fills it with tabs.
     */
    lateinit var mTabLayout: TabLayout
    /**
     * Builds a new picker on each call, starting with the start label active. The wheel writes
     * into whichever label mCustomerDateIndex selects, and only the confirm button validates and
     * writes the range into search.
     */
    private fun showCustomerDateDialog() {
        mCustomerDateIndex = 0
        mPickView = TimePickerBuilder(this, object : OnTimeSelectListener {
            // This callback is empty; the range is committed by the confirm button in the custom
            // layout instead.
            override fun onTimeSelect(date: Date?, v: View?) {

            }
        })
                .setLayoutRes(R.layout.dialog_date_select, object : CustomListener {
                    override fun customLayout(v: View) {
                        mDateConfirmView = v.findViewById(R.id.tv_confirm)
                        mDateCancelView = v.findViewById(R.id.tv_cancel)
                        mTvStart = v.findViewById(R.id.tv_date_start)
                        mTvEnd = v.findViewById(R.id.tv_date_end)
                        mStartLine = v.findViewById(R.id.line_start)
                        mEndLine = v.findViewById(R.id.line_end)
                        // Forces the buttons and both date labels to be visible in the custom
                        // layout.
                        listOf(R.id.tv_cancel, R.id.tv_confirm, R.id.tv_date_start, R.id.tv_date_end).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
                        val start: String? = search.getStart_date()
                        // An empty or missing bound in search shows today instead, and the same
                        // holds for the end label below.
                        mTvStart.setText(if (start == null || start.length == 0) DateUtils.getToday() else start)
                        val end: String? = search.getEnd_date()
                        mTvEnd.setText(if (end == null || end.length == 0) DateUtils.getToday() else end)
                        mTvStart.setTextColor(resources.getColor(R.color.color_F40C0C))
                        mStartLine.setBackgroundColor(resources.getColor(R.color.color_F40C0C))
                        mTvEnd.setTextColor(Color.parseColor("#666666"))
                        mEndLine.setBackgroundColor(Color.parseColor("#666666"))
                        mTvStart.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Switching labels moves the red highlight and moves the wheel to
                                // that label's date. Tapping the already active label does
                                // nothing.
                                if (mCustomerDateIndex != 0) {
                                    mCustomerDateIndex = 0
                                    mTvStart.setTextColor(resources.getColor(R.color.color_F40C0C))
                                    mStartLine.setBackgroundColor(resources.getColor(R.color.color_F40C0C))
                                    mTvEnd.setTextColor(Color.parseColor("#666666"))
                                    mEndLine.setBackgroundColor(Color.parseColor("#666666"))
                                    mPickView.setDate(DateUtil.str2Calendar(mTvStart.getText().toString()))
                                }
                            }

                        })
                        mTvEnd.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (mCustomerDateIndex != 1) {
                                    mCustomerDateIndex = 1
                                    mTvEnd.setTextColor(resources.getColor(R.color.color_F40C0C))
                                    mEndLine.setBackgroundColor(resources.getColor(R.color.color_F40C0C))
                                    mTvStart.setTextColor(Color.parseColor("#666666"))
                                    mStartLine.setBackgroundColor(Color.parseColor("#666666"))
                                    mPickView.setDate(DateUtil.str2Calendar(mTvEnd.getText().toString()))
                                }
                            }

                        })
                        mDateConfirmView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val start = mTvStart.getText().toString()
                                val end = mTvEnd.getText().toString()
                                // Both labels are compared as timestamps. Only a start later than
                                // the end is rejected, so the same day on both sides passes.
                                if (DateUtil.dateStr2Stamp(start) > DateUtil.dateStr2Stamp(end)) {
                                    ToastUtils.showShort("开始时间不能大于结束时间")
                                    return
                                }
                                mPickView.dismiss()
                                search.setStart_date(start)
                                search.setEnd_date(end)
                                // Shows the range as "start 至 end". Index 5 matches the last entry
                                // of mDateList, so the popup marks custom as chosen.
                                tvDateCustom.setVisibility(View.VISIBLE)
                                tvDateCustom.setText(search.getStart_date() + " 至 " + search.getEnd_date())
                                mDateIndex = 5
                                findViewById<TextView>(R.id.tv_date).setText("自定义")
                                onLoad(false)
                            }
                        })
                        mDateCancelView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mPickView.dismiss()
                            }

                        })
                    }

                })
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    override fun onTimeSelectChanged(date: Date?) {
                        // The wheel's date is formatted as yyyy-MM-dd and written into the active
                        // label only; nothing reaches search until confirm.
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                        val time = simpleDateFormat.format(date)
                        if (mCustomerDateIndex == 0) {
                            mTvStart.setText(time)
                        } else {
                            mTvEnd.setText(time)
                        }
                    }

                }).setOutSideCancelable(false).build()
        // The wheel opens on the current search start date, which matches the start label being
        // active at first.
        mPickView.setDate(DateUtil.str2Calendar(search.getStart_date()))
        mPickView.show()
    }


    /**
     * A CustomTabEntity that carries only a title; both of its icon methods return 0.
     */
    class TabEntity(title: String) : CustomTabEntity {
        var title = title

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

    /**
     * Inflates the list header and binds every header view field, mTabLayout included. It must run
     * before getTypeList, initEvent and onLoad use those fields.
     */
    private fun initHeadView(): View {
        val headView = layoutInflater.inflate(R.layout.header_supplier_log_detail, null)
        tvDateCustom = headView.findViewById(R.id.tv_select_date);
        tvPayableBalance = headView.findViewById(R.id.tv_payable_balance);
        tvOweCount = headView.findViewById(R.id.tv_owe_count);
        tvInitAmount = headView.findViewById(R.id.tv_init_amount);
        viewPrepare = headView.findViewById(R.id.view_prepare);
        tvPrepareAmount = headView.findViewById(R.id.tv_prepare_amount);
        tvPrepareCount = headView.findViewById(R.id.tv_prepare_count);
        tvPaidAmount = headView.findViewById(R.id.tv_paid_amount);
        tvDiscountAmount = headView.findViewById(R.id.tv_discount_amount);
        viewSearch = headView.findViewById(R.id.view_search);
        etvSearch = headView.findViewById(R.id.etv_search);
        imgClear = headView.findViewById(R.id.img_clear_search);
        mTabLayout = headView.findViewById(R.id.tab);
        return headView
    }

    /**
     * Records a resume as a side effect, then keeps the base class's answer. The next onLoad reads
     * the flag.
     */
    override fun isOpenResumeLoad(): Boolean {
        isResume = true
        return super.isOpenResumeLoad()
    }

    /**
     * The mode sets exactly one of dealStatus or isNoPay. The offset and limit depend on whether
     * this call follows a resume or a normal page request.
     */
    override fun onLoad(isLoadMore: Boolean) {
        var dealStatus: String? = null
        var isNoPay: String? = null
        if (mType == 1) {
            isNoPay = "1"
        } else if (mType == 2) {
            dealStatus = "1"
        }
        var start = 0
        var limit = 15
        if (isResume) {
            // 返回页面时从头重新加载已显示的条数
            if (isOnResult) {
                isOnResult = false
            } else {
                // start stays 0, so the header totals also refresh on a resume.
                limit = listData.getPageStart(isResume)
            }
            isResume = false
        } else {
            // Normal loads page by the base class's offset; isLoadMore false gives the first page.
            start = listData.getPageStart(isLoadMore)
        }
        SupplierLogService.getSupplierDetailList(start, limit, supplierId!!, dealStatus, isNoPay, keyword, search)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SupplierLogDetailEntity>() {
                    override fun onSucceed(bean: SupplierLogDetailEntity?) {
                        if (bean != null) {
                            // Header totals are updated only when start is 0, which covers both
                            // first-page loads and resume reloads.
                            if (start == 0) {
                                val stat = bean.getStat()
                                if (stat != null) {
                                    totalAmountToPay = NumberUtils.toDouble(stat.getAmount_topay())

                                    tvPayableBalance.setText(NumberUtils.toString(stat.getAmount_topay(), 2))
                                    tvOweCount.setText("共欠款 " + stat.getTotal_count() + " 笔");
                                    // Colours the count within the "共欠款 … 笔" text.
                                    SpanUtil.setTextColorSpan(tvOweCount, Color.parseColor("#ed5138"), stat.getTotal_count())
                                    tvPrepareAmount.setText(NumberUtils.toString(stat.getUn_used_prepare_amount(), 2))
                                    tvPrepareCount.setText(stat.getUn_used_prepare_count() + "笔");
                                    tvInitAmount.setText(NumberUtils.toString(stat.getInit_amount(), 2))
                                    tvPaidAmount.setText(NumberUtils.toString(stat.getAmount_paid(), 2))
                                    tvDiscountAmount.setText(NumberUtils.toString(stat.getDiscount_amount(), 2))
                                    findViewById<TextView>(R.id.tv_pay_amount).setText(NumberUtils.toString(stat.getTotal_amount_topay(), 2))
                                }
                            }
                            // The request offset is stored on the bean before it is handed to the
                            // base class's onLoadSuccess.
                            bean.setStart(start)
                            onLoadSuccess(bean)
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Opens the tapped deal by its deal type id and deal id.
        val itemBean = adapter.getItem(position) as SupplierLogDetail
        OrderJumpUtils.jump(this@SupplierLogDetailNewActivity, itemBean.getDeal_type_id(), itemBean.getDeal_id())
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 112 needs RESULT_OK, and request 46 (the pay screen) needs resultCode 1. Either
        // one reloads the first page and sets result 1 for this screen's caller.
        if (Activity.RESULT_OK == resultCode && requestCode == 112) {
            onLoad(false)
            setResult(1)
        } else if (resultCode == 1 && requestCode == 46) {
            onLoad(false)
            setResult(1)
        }
    }

    companion object {
        /**
         * Starts this screen with request code 26. The shop extras are always put, but onInit
         * reads them only when shopFlag is true.
         */
        fun start(context: Activity, supplierId: String?, supplierName: String?, shopId: String?, shopName: String?, shopFlag: Boolean) {
            val intent = Intent(context, SupplierLogDetailNewActivity::class.java)
            intent.putExtra("supplier_id", supplierId)
            intent.putExtra("supplier_name", supplierName)
            intent.putExtra("shop_id", shopId)
            intent.putExtra("shop_name", shopName)
            intent.putExtra("shop_flag", shopFlag)
            context.startActivityForResult(intent, 26)
        }
    }

    /**
     * The base class inflates this layout as the content; the view ids used in initEvent live in
     * it.
     */
    override fun onCreateContentResId(): Int {
        return R.layout.activity_supplier_log_detail_new
    }
}
