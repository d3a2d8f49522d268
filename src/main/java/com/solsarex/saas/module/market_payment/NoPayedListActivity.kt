/*
 * Shows a paged list of one market's unpaid bills, filtered by cost type tab and date range, and
 * lets the user tick bills and pass the ticked ones to ConfirmPaymentActivity. onInit reads the
 * market id and starting cost type and tag from the intent, wires the tab strip, date label,
 * select-all and pay buttons, then fetches the cost types that build the tabs and requests the
 * first page. selectList mirrors the checked entities: select-all, onItemClick and every
 * successful load keep it in step, and calTotal redraws the count, sum and select-all icon from it
 * and mIsAllSelect. Any filter change or a matching activity result reloads from the first page
 * and drops the current selection.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketPaymentAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.entity.MarketPaymentListEntity
import com.solsarex.saas.entity.RechargeMoneySelectEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.dialog.CommonSelectDialog
import kotlinx.android.synthetic.main.activity_no_payed_list.*
import java.util.ArrayList

class NoPayedListActivity : ListActivity<MarketPaymentAdapter, MarketPaymentEntity>() {

    private var mMarketId: String? = null
    private var mCostType: String? = null//消费类型
    private var mCostTypeTag: String? = null//消费类型标签
    private var mIsAllSelect = false//是否全选
    /**
     * Tab order source: index 0 is always the synthetic "全部" entry with a null costType, so a tab
     * position can index this list directly.
     */
    private var mTypeList = ArrayList<RechargeMoneySelectEntity>()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Checked entities of the loaded rows; it is cleared on every successful load, so a selection
     * never outlives a reload.
     */
    private var selectList = ArrayList<MarketPaymentEntity>()
    /**
     * Index into the date dialog items; the default 1 matches the month-to-date range that
     * startDate and endDate start with.
     */
    private var mDateSelectIndex = 1
    private var startDate = TimeUtil.getFirstDayOfMonth()
    private var endDate = TimeUtil.getDate()

    override fun onCreateAdapter(): MarketPaymentAdapter {
        return MarketPaymentAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()
        mMarketId = intent.getStringExtra("marketId")
        mCostType = intent.getStringExtra("costType")
        mCostTypeTag = intent.getStringExtra("costTypeTag")

        val linearLayoutManager = LinearLayoutManager(this)

        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                linearLayoutManager.scrollToPositionWithOffset(position, -20)
                scrollTab(position)
                // The tabs were built from mTypeList in the same order, so position 0 sends a null
                // costType (no type filter), and the tab's tag replaces any tag passed in the
                // intent.
                mCostType = mTypeList[position].costType
                mCostTypeTag = mTypeList[position].tag
                onLoad(false)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        tv_time.setOnClickListener {
            showDateSwitchPopup()
        }

        ll_all_select.setOnClickListener {
            // Select-all flips the flag, sets every loaded row to it, then rebuilds selectList as
            // either the whole list or nothing, so it never holds duplicates.
            mIsAllSelect = !mIsAllSelect
            list.forEach {
                it.set_check(mIsAllSelect)
            }
            adapter.notifyDataSetChanged()
            selectList.clear()
            if (mIsAllSelect) {
                selectList.addAll(list)
            }
            calTotal()
        }
        tv_pay.setOnClickListener {
            // Paying needs at least one ticked bill; the confirm screen gets the current
            // selectList.
            if (selectList.isEmpty()) {
                ToastUtil.show("请选择账单")
                return@setOnClickListener
            }
            ConfirmPaymentActivity.start(activity, false, mMarketId, null, selectList)
        }


        getTypeList()
        onLoad(false)
    }

    // Scrolls the tab strip so that the selected tab is centred within the visible width
    private fun scrollTab(position: Int) {
        var dx = 0
        var currentItemWidth = 0
        val x = tab_layout.width
        // y is the visible strip width (screen width minus 24dp) and px is the furthest the strip
        // can scroll; e.g. a 1000px tab layout and y of 700 give px 300.
        val y = DensityUtil.getWidth() - DensityUtil.dip2px(this, 24f)
        val px = x - y

        // Relies on the tab layout's first child being the LinearLayout that holds the tab views.
        var linearLayout: LinearLayout = tab_layout.getChildAt(0) as LinearLayout
        val currentItemView = linearLayout.getChildAt(position)
        // The tab is centred by scrolling to its left edge minus half the leftover width; with y
        // 700, a 100px tab at left 200 gives dx 200 - 300 = -100, clamped to 0, while a tab at
        // left 900 gives 600, clamped to px 300.
        currentItemWidth = (y - currentItemView.width) / 2
        dx = currentItemView.left - currentItemWidth
        if (dx < 0) {
            dx = 0
        }
        if (dx > px) {
            dx = px
        }
        scroll_view.scrollTo(dx, 0)
    }

    private fun getTypeList() {
        MarketService.getCostTypeByMarketId(mMarketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<RechargeMoneySelectEntity>>() {
                    override fun onSucceed(t: ListData<RechargeMoneySelectEntity>?) {
                        mTypeList.clear()
                        // The type list always starts with an "全部" entry whose null costType means
                        // all types, followed by whatever the server returned.
                        mTypeList.add(RechargeMoneySelectEntity().apply {
                            costType = null
                            costTypeName = "全部"
                        })
                        t?.list?.let {
                            mTypeList.addAll(it)
                        }
                        for (i in mTypeList.indices) {
                            mTabEntities.add(TabEntity(mTypeList[i].costTypeName))
                        }
                        tab_layout.setTabData(mTabEntities)

                        // When the intent named a cost type, the tab whose entry matches it is
                        // selected; if none matches, the tab strip keeps its current position.
                        if (!mCostType.isNullOrEmpty()) {
                            mTypeList.forEachIndexed { index, rechargeMoneySelectEntity ->
                                if (rechargeMoneySelectEntity.costType == mCostType) {
                                    tab_layout.currentTab = index
                                }
                            }
                        }
                    }
                })
    }


    /**
     * Automatic loading is off because onInit triggers the first load itself, after the filters
     * are read from the intent.
     */
    override fun isAutoLoad(): Boolean {
        return false
    }

    override fun onLoad(isLoadMore: Boolean) {
        // No request is made without a market id, so the list stays empty.
        if (mMarketId.isNullOrEmpty()) {
            return
        }
        val start = listData.getPageStart(isLoadMore)
        // Pages are 15 rows, filtered by date range, cost type and tag; a null type or tag means
        // no filter on it.
        MarketService.getTreatBillList(start, 15, mMarketId, startDate, endDate, mCostType, mCostTypeTag)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketPaymentListEntity>() {
                    override fun onSucceed(t: MarketPaymentListEntity?) {
                        // Before new rows are applied, every shown row is unticked and selectList
                        // emptied, so a refresh or a next page always resets the selection and the
                        // totals.
                        mIsAllSelect = false
                        list.forEach {
                            it.set_check(false)
                        }
                        adapter.notifyDataSetChanged()
                        selectList.clear()
                        calTotal()
                        t?.apply {
                            // The response carries the page start it was requested for before it
                            // goes to onLoadSuccess.
                            this.start = start
                            onLoadSuccess(this)
                            adapter.setEmptyView(getEmptyView())
                        }
                    }

                    override fun showToast(): Boolean {
                        return false
                    }

                })
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_no_payed_list
    }

    private fun initToolBarView() {
        val toolbar_view = LayoutInflater.from(this).inflate(R.layout.toolbar_layout_text, null);
        val toolbar_title = toolbar_view!!.findViewById<TextView>(R.id.toolbar_title);
        toolbar_title.text = "待缴费账单"
        val toolbar_save = toolbar_view.findViewById<TextView>(R.id.toolbar_save);
        val toolbar_back = toolbar_view.findViewById<View>(R.id.toolbar_back);
        toolbar_back.visibility = View.VISIBLE
        toolbar_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The right-hand toolbar button opens all bills of the same market, with no cost type or
        // tag filter.
        toolbar_save.setText("全部账单")
        toolbar_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MarketBillActivity.start(activity, true, mMarketId, intent.getStringExtra("marketName"),//市场名
                        null,//消费类型
                        null)//消费类型标签
            }

        })

        setToolbarContainer(toolbar_view, false)
    }

    private fun showDateSwitchPopup() {
        val list = arrayListOf("今日", "本月", "上月", "自定义")
        CommonSelectDialog.Builder(this)
                .title("选择日期")
                .items(list)
                .itemsCallbackSingleChoice(mDateSelectIndex) { _, _, which, _ ->
                    mDateSelectIndex = which
                    tv_time.text = list[which]
                    // 0 is today only, 1 is from the first of this month to today, 2 is the whole
                    // previous month; 3 opens the custom range picker, which reloads only when
                    // confirmed.
                    when (mDateSelectIndex) {
                        0 -> {
                            startDate = TimeUtil.getDate()
                            endDate = TimeUtil.getDate()
                            onLoad(false)
                        }
                        1 -> {
                            startDate = TimeUtil.getFirstDayOfMonth()
                            endDate = TimeUtil.getDate()
                            onLoad(false)
                        }
                        2 -> {
                            startDate = DateUtils.getBeforeMonthFirstDay()
                            endDate = DateUtils.getBeforeMonthLastDay()
                            onLoad(false)
                        }
                        3 -> showCustomerDateDialog()
                    }
                }
                .show()
    }

    private fun showCustomerDateDialog() {
        // The picker opens on the current range, and confirming replaces both ends and shows them
        // in the label.
        DateSelectUtils(this).showDateDialog(startDate, endDate, object : DateSelectUtils.Listener {
            override fun onConfirm(start: String, end: String) {
                startDate = start
                endDate = end
                tv_time.text = "$startDate~$endDate"
                onLoad(false)
            }
        })
    }


    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_market_payment_empty, null)

        return view
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = list[position]
        var isAll = true
        if (entity.is_check()) {
            // Unticking removes every selectList entry with the same billNo; looping backwards
            // keeps removeAt from shifting entries not yet checked.
            for (it in selectList.size - 1 downTo 0) {
                if (selectList[it].billNo == entity.billNo) {
                    selectList.removeAt(it)
                }
            }
            entity.set_check(false)
        } else {
            selectList.add(entity)
            entity.set_check(true)
        }
        // Select-all becomes true only when every loaded row is checked, so ticking the last
        // unticked row turns the select-all icon on.
        list.forEach {
            if (!it.is_check()) {
                isAll = false
            }
        }
        adapter.notifyDataSetChanged()
        mIsAllSelect = isAll
        calTotal()
    }

    private fun calTotal() {
        img_all_select.setImageResource(if (mIsAllSelect) R.mipmap.button_select_02 else R.mipmap.button_select_01)
        var total = 0.0
        selectList.forEach {
            total = total.plus(NumberUtil.toDouble(it.amount))
        }
        // The count inside the label is coloured through SpanUtil using the same number as the
        // tag.
        tv_count.text = SpanUtil.setTextColorSpanToTag(resources.getColor(R.color.color_F40C0C), "全选(已选${selectList.size}笔)", "${selectList.size}")

        tv_total_amount.text = "${NumberUtil.toString(total, 2)}元"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 116 with RESULT_OK reloads the first page, which also clears the
        // selection.
        if (requestCode == 116 && resultCode == Activity.RESULT_OK) {
            onLoad(false)
        }
    }

    companion object {
        /**
         * marketId, costType and costTypeTag are read back in onInit; marketName is read only by
         * the "全部账单" toolbar button.
         */
        fun start(activity: Activity, marketId: String?, marketName: String?, costType: String?, costTypeTag: String?) {
            val intent = Intent(activity, NoPayedListActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("marketName", marketName)
            intent.putExtra("costType", costType)
            intent.putExtra("costTypeTag", costTypeTag)
            activity.startActivity(intent)
        }
    }
}
