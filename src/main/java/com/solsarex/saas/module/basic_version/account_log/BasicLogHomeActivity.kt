/*
 * Shows a paged, date-grouped account ledger with income, expense and balance totals, filtered by
 * date range, income/expense type and a search entity from a separate filter screen. Every filter
 * change, whether from the date dialog, the type dialog, the filter screen's result, a returning
 * detail screen or a voiding of an entry, calls onLoad(false), which resets paging and refetches
 * the first page. onSucceed then fills the summary views, clears the list, and passes the returned
 * groups to groupListSectionList, which flattens them into header and entry sections for the
 * adapter. Tapping an entry opens a detail screen chosen by its deal type, and tapping the block
 * icon voids the entry after a confirmation.
 */
package com.solsarex.saas.module.basic_version.account_log

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BasicAccountLogSectionAdapter
import com.solsarex.saas.adapter.ProductCommissionSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.CommissionEntity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.LogHomeSearchEntity
import com.solsarex.saas.entity.LogHomeSectionEntity
import com.solsarex.saas.event.account.AccountLogEvent
import com.solsarex.saas.event.account.AccountLogGroup
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity
import com.solsarex.saas.module.basic.account.AccountHomeActivity
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.buy.BuyReturnOrderActivity
import com.solsarex.saas.module.log.account.AccountLogAddActivity
import com.solsarex.saas.module.log.account.LogSellDetailActivity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.module.log.owner.OwnerLogPayActivity
import com.solsarex.saas.module.log.supplier_new.SupplierLogPaySuccessActivity
import com.solsarex.saas.module.purchase.PurchaseOrderDetailActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.sell.SellReturnDetailActivity
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.pop.ProductLevelSelectPop
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * List screen built on ListActivity, whose shared list and adapter hold the flattened header and
 * entry sections this class fills.
 */
class BasicLogHomeActivity : ListActivity<BasicAccountLogSectionAdapter, LogHomeSectionEntity>() {

    /**
     * Search criteria sent with every page request; replaced as a whole when the filter screen
     * returns with request code 15.
     */
    var mSearch:LogHomeSearchEntity = LogHomeSearchEntity()
    /**
     * Offset of the next page: reset to 0 on a fresh load and advanced by the number of entries
     * each response holds.
     */
    private var start = 0
    /**
     * Set once a page holds fewer than 15 entries; load-more requests are ignored until a fresh
     * load clears it.
     */
    private var isFinish = false
    /**
     * Income/expense filter, "1" or "2"; null means all types, so the "0" choice is never sent to
     * the service.
     */
    private var mType : String? = null
    /**
     * Date range shown in tv_date and sent with every request; defaults to today for both ends
     * when no start_date extra is given.
     */
    var mStartDate: String? = null
    var mEndDate: String? = null
    /**
     * Created on the first tap of tv_date and reused on later taps.
     */
    var dateSelectDialog: DateSelectUtils? = null

    override fun onCreateAdapter(): BasicAccountLogSectionAdapter {
        return BasicAccountLogSectionAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolbar()
        // Load-more only appends pages while the last page was full; a fresh load goes through
        // onLoad(false) instead.
        adapter.loadMoreModule.setOnLoadMoreListener {
            if (!isFinish) onLoad(true)
        }
        // Registers the block icon so onItemChildClick receives its taps.
        adapter.addChildClickViewIds(R.id.iv_block)

        findViewById<RoundTextView>(R.id.tv_type).setOnClickListener {
            showAccountLogTypeDialog()
        }

        // The agent entry point presets the payment type and fixes the dealer type to owner ("3");
        // otherwise an accountId extra narrows the log to one account.
        if(intent.getBooleanExtra("is_from_agent_extra", false)){
            mSearch.payment_type = intent.getStringExtra("payment_type");
            mSearch.payment_type_name = intent.getStringExtra("payment_type_name");
            mSearch.deal_user_type = "3"
            mSearch.deal_user_type_name = "货主"
        } else if(intent.hasExtra("accountId")){
            mSearch.account_id= intent.getStringExtra("accountId")
            mSearch.account_name=  intent.getStringExtra("accountName")
        }
        // start() always puts these extras, possibly as null, so a null check decides whether the
        // caller's range or today is used.
        if(intent.getStringExtra("start_date")!= null){
            mStartDate =  intent.getStringExtra("start_date")
            mEndDate = intent.getStringExtra("end_date")
        }else{
            mStartDate = DateUtils.getToday()
            mEndDate = DateUtils.getToday()
        }
        // Applied after the branches above, so any non-null payment_type extra sets the payment
        // filter here, even when no agent flag is given.
        if(intent.getStringExtra("payment_type")!= null){
            mSearch.payment_type = intent.getStringExtra("payment_type");
            mSearch.payment_type_name = intent.getStringExtra("payment_type_name");
        }

        findViewById<RoundTextView>(R.id.tv_date).text = "$mStartDate 至 $mEndDate"
        findViewById<RoundTextView>(R.id.tv_date).setOnClickListener {

            // The first tap builds the dialog and opens it with extra settings through
            // showDateDialog; later taps reopen the same instance through showDialog with the
            // current range.
            if (dateSelectDialog == null) {

                dateSelectDialog = DateSelectUtils(this)
                dateSelectDialog?.showDateDialog(mStartDate, mEndDate, object : DateSelectUtils.Listener {
                    // Confirming a range updates the label and reloads from the first page.
                    override fun onConfirm(start: String, end: String) {
                        mStartDate = start
                        mEndDate = end
                        findViewById<RoundTextView>(R.id.tv_date).text = "$mStartDate 至 $mEndDate"
                        onLoad(false)
                    }
                }, 0, false, 1)

            } else {

                dateSelectDialog?.showDialog(mStartDate, mEndDate, object : DateSelectUtils.Listener {
                    override fun onConfirm(start: String, end: String) {
                        mStartDate = start
                        mEndDate = end
                        findViewById<RoundTextView>(R.id.tv_date).text = "$mStartDate 至 $mEndDate"
                        onLoad(false)
                    }
                })

            }
        }

        findViewById<RoundTextView>(R.id.tv_account_manager).setOnClickListener {
            var intent = Intent(this, AccountHomeActivity::class.java)
            startActivity(intent)
        }

        findViewById<RoundTextView>(R.id.tv_log_add).setOnClickListener {
            // Version type 5, read with a default of 1, picks the basic add screen; every other
            // value opens the general add screen with the argument "2".
            if(5 == SpUtils.getInt("sp_version_type", 1)){
                BasicAccountLogAddActivity.start(this)
            }else{
                AccountLogAddActivity.start(activity, "2")
            }
        }
    }

    /**
     * Builds a custom toolbar with back, title and a filter button that hands the current search
     * entity to the filter screen.
     */
    private fun initToolbar() {
        val layout = layoutInflater.inflate(R.layout.layout_toolbar_common2, null)

        layout.findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        layout.findViewById<View>(R.id.tv_back).visibility = View.VISIBLE
        val title = layout.findViewById<TextView>(R.id.tv_title)
        title.text = "账户流水"

        val more = layout.findViewById<TextView>(com.dralelin.common.R.id.toolbar_more)
        more.visibility = View.VISIBLE
        more.text = "筛选"

        more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_filter_black_20, 0, 0)
        more.setOnClickListener {
            BasicLogHomeFilterActivity.start(this, mSearch)
        }
        setToolbarContainer(layout)
    }

    /**
     * Offers all/income/expense; the selected id doubles as the preselection, so a null mType
     * highlights "0".
     */
    private fun showAccountLogTypeDialog() {

        val list = ArrayList<CommonFilterSelectEntity>()
        CommonFilterSelectEntity().apply {
            id = "0"
            name = "全部"
            list.add(this)
        }
        CommonFilterSelectEntity().apply {
            id = "1"
            name = "收入"
            list.add(this)
        }
        CommonFilterSelectEntity().apply {
            id = "2"
            name = "支出"
            list.add(this)
        }

        val selectIndex = if(mType.isNullOrEmpty()) "0" else mType!!
        val dialog = BottomSelectDialog(this, "选择收支类型", list, selectIndex)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val item = list[index]
                // Choosing "0" clears the filter rather than storing "0", then the list reloads
                // from offset 0.
                mType = if(item.id != "0") item.id else null
                findViewById<RoundTextView>(R.id.tv_type).text = item.name.toString()
                onLoad(false)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Same choice as showAccountLogTypeDialog but shown as a popup anchored on tv_type, with the
     * value carried in each entry's unit.
     */
    private fun showTypeSelectPop() {
        val types = ArrayList<CommissionEntity>()
        types.add(CommissionEntity("全部", "0"))
        types.add(CommissionEntity("收入", "1"))
        types.add(CommissionEntity("支出", "2"))

        val customerPop = ProductLevelSelectPop(this)
        val adapter = ProductCommissionSelectAdapter(types)
        val selectIndex = if(mType.isNullOrEmpty()) "0" else mType!!
        adapter.selectUnit = selectIndex
        customerPop.setAdapter(adapter)

        adapter.setOnItemClickListener { adapter1, view, i ->
            val item = adapter1!!.getItem(i) as CommissionEntity
            findViewById<RoundTextView>(R.id.tv_type).text = item.name.toString()
            mType = if(item.unit != "0") item.unit else null
            onLoad(false)
            customerPop.dismiss()
        }
        customerPop.setLabel("选择收支类型")
        customerPop.show(findViewById(R.id.tv_type))
    }

    /**
     * A fresh load resets the offset and the end flag before requesting; a load-more after the
     * last short page returns without a request. Each request asks for 15 entries from the current
     * offset, with all filters from mSearch, mType and the date range.
     */
    override fun onLoad(isLoadMore: Boolean) {
        if(!isLoadMore){
            start = 0
            isFinish = false
        }
        if(isFinish) return

        AccountLogService.getAccountAllLogHome(start, 15, mType,
                mSearch.account_id, mSearch.shop_id, mSearch.deal_user_type, mSearch.deal_user_id, mSearch.create_user_id, mSearch.payment_type,null,
                mStartDate,mEndDate)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AccountLogEvent.Data>() {
                override fun onSucceed(data: AccountLogEvent.Data?) {
                    data?.apply {
                        // Only the first page refreshes the totals and clears the old rows, so
                        // load-more pages append to what is shown.
                        if(start == 0){
                            findViewById<TextView>(R.id.tv_income_amount).text = NumberUtil.toStringDecimal(total_amount_received)
                            findViewById<TextView>(R.id.tv_outcome_amount).text = NumberUtil.toStringDecimal(total_amount_paid)
                            // Balance is received plus paid, added as decimal strings and
                            // formatted like the other totals.
                            findViewById<TextView>(R.id.tv_balance_amount).text = NumberUtil.toStringDecimal(NumberUtil.add(NumberUtil.toString(total_amount_received), NumberUtil.toString(total_amount_paid)))
                            findViewById<TextView>(R.id.tv_count).text = total_count
                            this@BasicLogHomeActivity.list.clear()
                        }
                        // Inside apply, list is the response's group list, so size counts entries
                        // across all groups, not sections. Example: groups of 3 and 12 entries
                        // give 15, so more pages are allowed and the offset moves to 15; groups of
                        // 4 and 5 give 9, so paging ends.
                        var size = 0
                        for(l in list){
                            size += l.list.size
                        }
                        isFinish = size < 15
                        start += size

                        groupListSectionList(data.list)
                        adapter.notifyDataSetChanged()
                        if(isFinish) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
                        // Set on every response so an empty result shows the "no data" view.
                        adapter.setEmptyView(getEmptyView())
                    }
                }
            })
    }

    /**
     * Appends groups to the flattened list, each group a date header followed by one section per
     * entry. When the list already has rows, the last row's header is compared with the group's
     * date: if they match, the entries are appended under the existing header, so a date split
     * across two pages keeps one header. Example: page one ends with entries of date A; page two
     * starts with date A then date B, giving one more A block and a new B header.
     */
    private fun groupListSectionList(groupList: List<AccountLogGroup>) {

        for (i in groupList.indices) {

            if (list.isNullOrEmpty()) {
                list.add(LogHomeSectionEntity(groupList[i].date))
                for (log in groupList[i].list) {
                    list.add(LogHomeSectionEntity(log))
                }
            }else{

                // In the usual case the first row is a header, so only one pass runs before the
                // break.
                for(q in list.indices){
                    if(list[q].isHeader){

                        if(list[list.size - 1].header == groupList[i].date){
                            for (log in groupList[i].list){
                                list.add(LogHomeSectionEntity(log))
                            }
                        }else{
                            list.add(LogHomeSectionEntity(groupList[i].date))
                            for (log in groupList[i].list){
                                list.add(LogHomeSectionEntity(log))
                            }
                        }
                        break

                    }else if(!list[q].isHeader && list[q].header == groupList[i].date){

                        for (log in groupList[i].list){
                            list.add(LogHomeSectionEntity(log))
                        }

                    }else{
                        list.add(LogHomeSectionEntity(groupList[i].date))
                        for (log in groupList[i].list){
                            list.add(LogHomeSectionEntity(log))
                        }
                        break
                    }
                }

            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 15 returns a new search entity under "search"; request 16 with result 1 comes
        // from a detail screen and only needs a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            mSearch = data?.getSerializableExtra("search") as LogHomeSearchEntity
            onLoad(false)
        }else if(resultCode == 1 && requestCode == 16){
            onLoad(false)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = list[position]
        // Headers carry no log entry, so only entry rows open a detail screen.
        if(entity  == null || entity.isHeader) return

        if (!TextUtils.isEmpty(entity.accountLog?.deal_type_id)) {
            var intent : Intent? = null
            // Each deal type maps to its own detail screen; unlisted types leave the intent null
            // and nothing opens.
            when (entity.accountLog?.deal_type_id) {
                //采购
                "1" -> {
                    intent = Intent(this, PurchaseOrderDetailActivity::class.java)
                }
                //销售
                "2" -> {
                    // Sales open through their own start helper with the log id, and intent stays
                    // null, so the shared launch below is skipped.
                    LogSellDetailActivity.start(this,entity.accountLog?.id)
                }
                //采购退货
                "3" -> {
                    intent = Intent(this, BuyReturnOrderActivity::class.java)
                }
                //销售退货
                "4" -> {
                    intent = Intent(this, SellReturnDetailActivity::class.java)
                }
                //供应商打款
                "5" -> {
                    intent =  Intent(this, SupplierLogPaySuccessActivity::class.java)
                }
                //客户收款
                "6" -> {
                    intent =  Intent(this, CustomerReceiptsDetailNewActivity::class.java)
                }
                //供应商购箱
                "11" -> {
                    intent = Intent(this,BoxBuyReturnActivity::class.java)
                }
                //客户借箱
                "12" -> {
                    intent = Intent(this,BoxSellReturnActivity::class.java)
                }
                //其他收入
                "13" -> {
                    intent = Intent(this, BasicAccountLogDetailActivity::class.java)
                    intent.putExtra("TYPE", "2")
                }
                //其他支出
                "14" -> {
                    intent = Intent(this, BasicAccountLogDetailActivity::class.java)
                    intent.putExtra("TYPE", "1")
                }
                //货主打款
                "15" -> {
                    intent = Intent(this, OwnerLogPayActivity::class.java)
                }
                //零售
                "22" -> {
                    intent = if(5 == SpUtils.getInt("sp_version_type", 1)){
                        Intent(this, SalesDetailBasicActivity::class.java)
                    }else{
                        Intent(this, SalesDetailActivity::class.java)
                    }
                    // The shared ID extra below uses the same key and replaces this value with
                    // deal_id.
                    intent.putExtra("ID", entity.accountLog?.id)
                }
                //代卖
                "8" -> {
                    intent = Intent(this, AgentOrderDetailNewActivity::class.java)
                }
            }

            // Every screen launched here receives the deal id and request code 16, so a result of
            // 1 triggers a reload.
            if(intent != null){
                intent.putExtra("ID", entity.accountLog?.deal_id)
                startActivityForResult(intent, 16)
            }
        }
    }

    /**
     * Only the block icon is handled; a null item or a header without a log entry is ignored.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val data = adapter.getItem(position) as LogHomeSectionEntity?
        when(view.id){
            R.id.iv_block -> {
                data?.apply {
                    accountLog?.apply {
                        showLogBlockDialog(id)
                    }
                }
            }
        }
    }

    /**
     * The entry is voided only after the user confirms; dismissing the dialog sends nothing.
     */
    private fun showLogBlockDialog(id:String) {
        val dialog = CommonConfirmDialog.newInstance("提示", "是否废除此流水？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                accountLogBlock(id)
                dialog.dismiss()
            }
        })
    }

    /**
     * On success, result 1 tells the caller the log changed, and the list reloads from the first
     * page; the progress dialog is shown over this activity.
     */
    private fun accountLogBlock(id:String) {
        AccountLogService.accountLogBlock(id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(data: Any?) {
                        setResult(1)
                        onLoad(false)
                    }

                    override fun showProgressDialog(): Context {
                        return this@BasicLogHomeActivity
                    }
                })
    }
    /**
     * Built anew for each response with the add button hidden, sized to fill the list area.
     */
    private fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.layout_sales_good_select_empty, null)
        emptyView.layoutParams =  RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val tvDate = emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        val btnAdd = emptyView.findViewById<RoundTextView>(R.id.btn_add)
        tvDate.text = "暂无数据"

        btnAdd.visibility = View.GONE
        return emptyView
    }

    companion object {
        /**
         * All four extras are always put, possibly as null; onInit falls back to today for dates
         * and leaves the payment filter unset when they are null.
         */
        fun start(activity: Activity, start_date: String? = null, end_date:String? = null, payment_type:String? = null, payment_type_name:String? = null) {

            val intent = Intent(activity, BasicLogHomeActivity::class.java)
            intent.putExtra("start_date", start_date)
            intent.putExtra("end_date", end_date)
            intent.putExtra("payment_type", payment_type)
            intent.putExtra("payment_type_name", payment_type_name)
            activity.startActivity(intent)
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_basic_log_home
    }
}
