/*
 * Shows a customer's owed documents in a paged, checkable list so the user can share, print or
 * hand back a chosen subset. The mode extra decides which of three action buttons shows: share,
 * print or confirm. Date range and filter changes reload the list through FinanceService, and each
 * page may gain a synthetic opening-balance row. Row checks and the select-all box feed the shared
 * checkList, which drives the total, the id string sent to the server and the print grouping.
 * Print requests go to a cloud printer or to the Bluetooth utilities, and printer callbacks are
 * received only between onStart and onStop.
 */
package com.solsarex.saas.module.log.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerAmountsDetailAdapter
import com.solsarex.saas.adapter.CustomerAmountsDetailByOrderAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.CustomCheckPrintSettingEntity
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.entity.CustomerDocData
import com.solsarex.saas.entity.CustomerLogPrintEntity
import com.solsarex.saas.entity.Item
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.event.CustomLogDetailSearch
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OrderJumpUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.CustomDetailFilterDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.dralelin.common.R as CommonR
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.CommonUtils
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import kotlinx.android.synthetic.main.activity_bill_share_new.*

class BillShareNewActivity : ListActivity<CustomerAmountsDetailAdapter, CustomerDoc>(), PrinterObserver {
    // Passed through to the list, share and cloud-print requests. It can be null when the caller
    // gave none.
    private var shopId: String? = null

    // Mode from the launch intent. 0 shows the share button, 1 the print button, and any other
    // value shows the confirm button and restores a previous selection; the page size and the
    // marking of loaded rows also depend on it being 2.
    private var mType: Int = 0

    // Held only while the filter dialog is shown, so onActivityResult can pass picked customers or
    // employees into it. It is nulled on dismiss.
    private var customDetailFilterDialog: CustomDetailFilterDialog? = null

    // Current filter values. They are sent with every list and share request and replaced
    // wholesale when the filter dialog is confirmed.
    private var search = CustomLogDetailSearch()

    // Set only as a side effect of getCheckIds: true when the checked rows include the
    // opening-balance row. Read it only after calling getCheckIds.
    private var isInitAmountSet = false

    // True after a first page that received the synthetic opening-balance row. The next page start
    // is then lowered by one to offset that row.
    private var isReduce = false
    // Set just before a row click programmatically unchecks select-all, so the select-all listener
    // skips that one event instead of unchecking every row.
    private var isItemClick = false

    // Read in onCreateAdapter to choose which adapter type displays the rows.
    private var isByOrder: Boolean = false

    // Backing store for the current selection. getCheckList rebuilds it, and in receipt mode it is
    // first seeded from the selectList extra.
    private val checkList = ArrayList<CustomerDoc>()


    // Chooses the per-order adapter when the isByOrder extra is true. Both adapters share the
    // activity's list and receive true as their second argument.
    override fun onCreateAdapter(): CustomerAmountsDetailAdapter {
        isByOrder = intent.getBooleanExtra("isByOrder", false)
        return if (isByOrder) {
            CustomerAmountsDetailByOrderAdapter(list, true) as CustomerAmountsDetailAdapter
        } else {
            CustomerAmountsDetailAdapter(list, true)
        }
    }

    // Sets up title and buttons for the mode, fills the date fields from the extras and wires
    // every listener. The list rows themselves arrive through onLoad.
    override fun onInit(savedInstanceState: Bundle?) {
        mType = intent.getIntExtra("mType", 0)
        shopId = intent.getStringExtra("shopId")
        when (mType) {
            0 -> {
                setToolbarTitle("选择分享账单")
                findViewById<RoundTextView>(R.id.tv_share).visibility = View.VISIBLE
                findViewById<RoundTextView>(R.id.tv_print).visibility = View.GONE
                findViewById<RoundTextView>(R.id.tv_confirm).visibility = View.GONE
            }
            1 -> {
                setToolbarTitle("选择打印账单")
                findViewById<RoundTextView>(R.id.tv_share).visibility = View.GONE
                findViewById<RoundTextView>(R.id.tv_print).visibility = View.VISIBLE
                findViewById<RoundTextView>(R.id.tv_confirm).visibility = View.GONE
            }
            else -> {
                setToolbarTitle("选择收款账单")
                findViewById<RoundTextView>(R.id.tv_share).visibility = View.GONE
                findViewById<RoundTextView>(R.id.tv_print).visibility = View.GONE
                findViewById<RoundTextView>(R.id.tv_confirm).visibility = View.VISIBLE
                // Receipt mode starts from the caller's earlier selection. When rows load, onLoad
                // marks the ones whose ids are in checkList.
                val list = intent.getSerializableExtra("selectList") as ArrayList<CustomerDoc>?
                checkList.clear()
                if (list != null) {
                    checkList.addAll(list)
                }
            }
        }

        findViewById<TextView>(R.id.tv_start_date).text = intent.getStringExtra("beginDate")
        findViewById<TextView>(R.id.tv_end_date).text = intent.getStringExtra("endDate")
        findViewById<RoundLinearLayout>(R.id.ll_date_select).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // If a date field is empty, the dialog opens on TimeUtil.getPastDate(29) or
                // TimeUtil.getDate() instead. Confirming writes both dates back and reloads from
                // the first page.
                DateSelectUtils(this@BillShareNewActivity).showDateDialog(tv_start_date.text.let {
                    if (it.isNullOrEmpty()) {
                        TimeUtil.getPastDate(29)
                    } else {
                        tv_start_date.text.toString()
                    }
                }, tv_end_date.text.let {
                    if (it.isNullOrEmpty()) {
                        TimeUtil.getDate()
                    } else {
                        tv_end_date.text.toString()
                    }
                }, object : DateSelectUtils.Listener {
                    override fun onConfirm(start: String, end: String) {
                        tv_start_date.text = start
                        tv_end_date.text = end
                        onLoad(false)
                    }
                }, 0)
            }
        })
        findViewById<TextView>(R.id.tv_filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showFilterDialog()
            }
        })
        findViewById<CheckBox>(R.id.cb_select_all).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                // Skips the single event caused by onItemChildClick clearing select-all, so the
                // other rows keep their checks. The flag is reset here, so later taps act
                // normally.
                if (isItemClick){
                    isItemClick = false
                    return
                }
                setCheckedAll(p1)
                count()
            }
        })
        findViewById<RoundTextView>(R.id.tv_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // getCheckIds runs first because it sets isInitAmountSet. Checking only the
                // opening-balance row yields an empty id string but still passes this test.
                if (TextUtils.isEmpty(getCheckIds()) && !isInitAmountSet){
                    ToastUtils.showShort("请选择期初或者欠款单!")
                    return
                }
                // Shares the bill described by the current dates, filter and checked rows.
                shareBill()
            }
        })
        findViewById<RoundTextView>(R.id.tv_print).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (TextUtils.isEmpty(getCheckIds()) && !isInitAmountSet){
                    ToastUtils.showShort("请选择打印单据!")
                    return
                }
                // Printing first fetches the print field settings; the print itself happens in
                // their callback.
                loadPrintSetting()
            }
        })
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (TextUtils.isEmpty(getCheckIds()) && !isInitAmountSet){
                    ToastUtils.showShort("请选择打印单据!")
                    return
                }
                // Returns the selection to the caller. In receipt mode this also includes
                // preselected entries whose rows never loaded.
                val intent = Intent()
                intent.putExtra("checkList" , getCheckList())
                setResult(Activity.RESULT_OK , intent)
                finish()
            }
        })
        // Without this registration, taps on the load-more text and the row checkbox would not
        // reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_load_more , R.id.cb_item)
    }

    // Requests one page of owed documents with the dates and filter. Page size is 200 in receipt
    // mode and 500 otherwise. `start` is captured by the callback, so the adjusted value is what
    // gets stored in the result.
    override fun onLoad(isLoadMore: Boolean) {
        var start = listData.getPageStart(isLoadMore)
        // Example: if getPageStart gives 501 after a first page that included the inserted row,
        // 500 is sent. The flag is then cleared.
        if (start > 0 && isReduce) {
            start--
            isReduce = false
        }
        FinanceService.getCustomOwedList(intent.getStringExtra("customId"),
                start,
                if (mType == 2) {
                    200
                } else {
                    500
                },
                tv_start_date.text.toString(),
                tv_end_date.text.toString(),
                search.order_no,
                search.pay_state_id,
                "2",
                null,
                "2",
                search.relatedCustomerId,
                search.word,
                search.deal_type_id,
                search.sell_user_id,
                search.create_user_id,
                shopId).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomerDocData>() {
                    override fun showProgressDialog(): Context {
                        return this@BillShareNewActivity
                    }

                    override fun onSucceed(t: CustomerDocData?) {
                        // The bottom bar is revealed on the first successful response, even one
                        // with a null body.
                        if (rl_bottom.visibility == View.GONE) {
                            rl_bottom.visibility = (View.VISIBLE)
                        }
                        if (t == null) {
                            return
                        }
                        // The related-customer flag is set only from the first page, where
                        // statistics are read. It later controls the filter dialog and print
                        // grouping.
                        if (start == 0) {
                            adapter.isShowRelatedCustomer = t.statistics?.link_custom_type == "2"
                        }
                        // Records the adjusted start on the response before it reaches
                        // onLoadSuccess.
                        t.start = start

                        // Initial product visibility: a doc whose start is 0 shows only its first
                        // product. onItemChildClick widens this by 10 per tap.
                        for (doc in t.list) {
                            doc.products?.forEachIndexed { index, item ->
                                item.is_show = index <= NumberUtils.toInt(doc.start)
                            }
                        }

                        //list的第一个元素为期初
                        if (NumberUtils.toDouble(t.init?.owed_amount) != 0.0 && start == 0) {
                            // Only a first page with a non-zero opening owed amount gets the row.
                            // Its id "0" keeps it out of getCheckIds, and its DOC_TYPE_INIT type
                            // blocks item navigation.
                            isReduce = true
                            val doc = CustomerDoc()
                            doc.id = "0"
                            doc.deal_type_id = adapter.DOC_TYPE_INIT
                            doc.deal_type_name = "期初"
                            doc.owed_amount = t.init?.owed_amount
                            t.list.add(0, doc)
                        } else {
                            isReduce = false
                        }

                        //收款界面，把已选中的列表选中
                        if (mType == 2) {
                            // Re-checks rows that were already selected, by id. Without this, the
                            // next getCheckList would drop those ids, since loaded rows replace
                            // their checkList entries.
                            for (doc in t.list) {
                                for (it in checkList) {
                                    if (doc.id == it.id) {
                                        doc.isChecked = true
                                        break
                                    }
                                }
                            }
                        }
                        // Total and count are refreshed after the page is added, because
                        // getCheckList reads the adapter data.
                        onLoadSuccess(t)
                        adapter.setEmptyView(getEmptyView())
                        count()
                    }
                })
    }

    // Opens the document behind a row through OrderJumpUtils. The synthetic opening-balance row
    // has nothing to open and is ignored.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val doc = adapter.getItem(position) as CustomerDoc
        if (doc.deal_type_id == this@BillShareNewActivity.adapter.DOC_TYPE_INIT) {
            return
        }
        // Case-sensitive comparison. For receive documents the row's deal_id is overwritten with
        // receipt_id, so the jump uses the receipt.
        if (doc.deal_type_id.equals(OrderJumpUtils.DEAL_TYPE_RECEIVE, false)) {
            doc.deal_id = doc.receipt_id
        }
        OrderJumpUtils.jump(this@BillShareNewActivity, doc.deal_type_id ?: "", doc.deal_id ?: "")
    }

    // Handles the two child views registered in onInit: expanding a row's product list and
    // toggling a row's check.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val doc = adapter.getItem(position) as CustomerDoc
        when (view.id) {
            R.id.tv_load_more -> {
                // Example: a start of 0 becomes 10, so product indices 0 to 10, eleven items, are
                // shown.
                val start = NumberUtils.toInt(doc.start) + 10
                doc.start = start.toString()
                doc.products?.forEachIndexed { index, item ->
                    item.is_show = index <= start
                }
                adapter.notifyDataSetChanged()
            }
            R.id.cb_item -> {
                // Toggles the row's own flag. The adapter is notified afterwards, so the checkbox
                // redraw reflects this value.
                doc.isChecked = !doc.isChecked
                if (findViewById<CheckBox>(R.id.cb_select_all).isChecked && !doc.isChecked){
                    isItemClick = true
                }
                // Setting the box programmatically fires its listener. When this makes all rows
                // checked, the listener re-checks every row, which changes nothing.
                findViewById<CheckBox>(R.id.cb_select_all).isChecked = isCheckedAll()
                count()
                adapter.notifyItemChanged(position)
            }
        }
    }

    // Builds a new dialog on every open from the current search and related-customer flag.
    // Confirming replaces the search and reloads from the first page.
    private fun showFilterDialog() {
        customDetailFilterDialog = CustomDetailFilterDialog(this@BillShareNewActivity, intent.getStringExtra("customId"), search, adapter.isShowRelatedCustomer, object : CustomDetailFilterDialog.OnViewClickListener {
            override fun onConfirm(search: CustomLogDetailSearch) {
                this@BillShareNewActivity.search = search
                onLoad(false)
            }
        })
        // Clearing the reference on dismiss means results arriving later in onActivityResult are
        // dropped through the safe calls.
        customDetailFilterDialog?.setOnDismissListener { dialog -> customDetailFilterDialog = null }
        customDetailFilterDialog?.show()
    }

    // Returning false stops the base class from reloading on resume, so returning from a detail
    // screen keeps the current checks.
    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_bill_share_new
    }

    // Refreshes the money total and selected count from getCheckList. Example: checked owed
    // amounts 100.5 and 20 sum to 120.5 before formatting, and the unit suffix is passed as the
    // span tag at size 13f.
    private fun count(){
        SpanUtil.setTextSizeSpanContainTag(this, tv_total_owed_amount, "${NumberUtils.toStringDecimal(getCheckList().sumByDouble {
            NumberUtils.toDouble(it.owed_amount)
        }).formatMoneyText(false, 0f, false)}元", "元", 13f)
        tv_select_num.text = "已选${getCheckList().size}单"
    }

    // Applies one check state to every row in the adapter data, then redraws all rows.
    private fun setCheckedAll(isChecked : Boolean){
        adapter.data.forEach {
            it.isChecked = isChecked
        }
        adapter.notifyDataSetChanged()
    }

    // An empty list counts as all checked, so select-all becomes checked when there are no rows.
    private fun isCheckedAll():Boolean{
        for (it in list){
            if (!it.isChecked){
                return false
            }
        }
        return true
    }

    // Rebuilds checkList from the adapter rows on every call and returns that same shared
    // instance. In receipt mode, entries whose rows are not loaded yet are kept. A list obtained
    // earlier changes when this is called again.
    private fun getCheckList() : ArrayList<CustomerDoc>{
        if (mType == 2) {
            val loadedIds = adapter.data.map { it.id }
            checkList.removeAll { it.id in loadedIds }
        } else {
            checkList.clear()
        }
        for (it in adapter.data){
            if (it.isChecked){
                checkList.add(it)
            }
        }
        return checkList
    }

    // Joins checked ids with commas for the share request and sets isInitAmountSet as a side
    // effect. Ids that are null, empty or "0" are left out.
    private fun getCheckIds():String{
        val data = StringBuilder()
        val list = getCheckList()
        isInitAmountSet = list.any{
            it.deal_type_id == adapter.DOC_TYPE_INIT
        }
        list.forEachIndexed { index, item ->
            if (!item.id.isNullOrEmpty() && item.id != "0"){
                data.append(item.id)
                // The comma depends on the index within the whole checked list, not on how many
                // ids were appended.
                if (index < list.size - 1){
                    data.append(",")
                }
            }
        }
        return data.toString()
    }

    // Asks the server for a share payload for the checked documents. isInitAmountSet is already
    // set when it is read, because the getCheckIds argument is evaluated first.
    private fun shareBill(){
        FinanceService.getShareOwedOrder(intent.getStringExtra("customId"),
                tv_start_date.text.toString(),
                tv_end_date.text.toString(),
                search.order_no,
                search.employeeId,
                shopId,
                search.accountId,
                getCheckIds(),
                if(isInitAmountSet){
                    "1"
                }else{
                    "0"
                }).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ShareOwedOrder>() {
                    override fun onSucceed(t: ShareOwedOrder?) {
                        if (t != null){
                            // Share type "1" goes straight to the buyer program share. Any other
                            // type opens a bottom sheet of share targets built from the same
                            // response.
                            if ("1" == t.custom_check_share_type) {
                                ShareUtil.shareBillToBuyersProgram(this@BillShareNewActivity, t.title, t.image_base64, t.share_id)
                                // The customer name is passed to CommonUtils.copyText after
                                // sharing, except when the customer id is "0".
                                if (intent.getStringExtra("customId") != "0") {
                                    CommonUtils.copyText(this@BillShareNewActivity, intent.getStringExtra("customName"))
                                }
                            } else {
                                t.img_url = t.img_url
                                DialogPlus.newDialog(this@BillShareNewActivity)
                                        .setContentHolder(ViewHolder(R.layout.dialog_share_select))
                                        .setGravity(Gravity.BOTTOM)
                                        .setOnClickListener { dialog, view ->
                                            val order = ShareOwedOrder()
                                            order.content = t.summary
                                            order.title = t.title
                                            order.url = t.url
                                            order.img_url = t.img_url
                                            when (view.id) {
                                                R.id.tv_wx_qq -> {
                                                    order.platformName = QQ.NAME
                                                    ShareUtil.share(order)
                                                    dialog.dismiss()
                                                    if (intent.getStringExtra("customId") != "0") {
                                                        CommonUtils.copyText(this@BillShareNewActivity, intent.getStringExtra("customName"))
                                                    }
                                                }
                                                R.id.tv_wx_friend -> {
                                                    order.platformName = Wechat.NAME
                                                    ShareUtil.share(order)
                                                    dialog.dismiss()
                                                    if (intent.getStringExtra("customId") != "0") {
                                                        CommonUtils.copyText(this@BillShareNewActivity, intent.getStringExtra("customName"))
                                                    }
                                                }
                                                R.id.tv_wx_circle -> {
                                                    order.platformName = WechatMoments.NAME
                                                    ShareUtil.share(order)
                                                    dialog.dismiss()
                                                    if (intent.getStringExtra("customId") != "0") {
                                                        CommonUtils.copyText(this@BillShareNewActivity, intent.getStringExtra("customName"))
                                                    }
                                                }
                                                // Cancel only closes the sheet, so no share happens
                                                // and nothing is copied.
                                                R.id.tv_cancel -> {
                                                    dialog.dismiss()
                                                }
                                            }
                                        }
                                        .create()
                                        .show()
                            }
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@BillShareNewActivity
                    }
                })
    }

    // Builds a new empty-state view on each call, with no parent, showing a fixed no-data text.
    private fun getEmptyView():View{
        val v = View.inflate(activity , R.layout.layout_market_payment_empty , null)
        v.findViewById<TextView>(CommonR.id.tv_empty).text = "暂无数据"
        return v
    }

    // Only results with RESULT_OK or code 1 pass this check. Each request code then needs its own
    // result code and non-null data.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK && resultCode != 1) {
            return
        }
        if (requestCode == 145 && resultCode == Activity.RESULT_OK && data != null) {
            // Related-customer picks go to the open filter dialog. If the dialog was dismissed,
            // nothing happens.
            val id = data.getStringExtra("relatedCustomerId")
            val name = data.getStringExtra("relatedCustomerName")
            customDetailFilterDialog?.setRelatedCustomersData(id, name)
        }else if (requestCode == 5 && resultCode == 1 && data != null) {
            customDetailFilterDialog?.setEmployeeData(data.getStringExtra("EMPLOYEE_ID"), data.getStringExtra("EMPLOYEE_NAME"))
        } else if (requestCode == 76 && resultCode == Activity.RESULT_OK && data != null){
            // Request 76 restarts printing only when the returned intent reports that a printer is
            // connecting.
            if (data.getBooleanExtra("intent_printer_connecting" , false)){
                loadPrintSetting()
            }
        }
    }

    // Reacts only when the saved printer type is "B". The work is posted to the UI thread, where
    // state 1 starts printing and any other state shows a failure toast.
    override fun printerObserverCallback(printer: PrinterInterface<*>, state: Int) {
        if ("B" != SpUtils.getString("sp_printer_type")) {
            return
        }
        runOnUiThread {
            if (state != 1) {
                ToastUtils.show("连接失败")
            } else {
                loadPrintSetting()
            }
        }
    }

    override fun printerReadMsgCallback(printer: PrinterInterface<*>?, data: ByteArray?) {}

    // Unregistering here pairs with the add in onStart, so printer callbacks reach this screen
    // only while it is visible.
    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onStart() {
        super.onStart()
        PrinterObserverManager.getInstance().add(this)
    }

    // Fetches the print field settings and keys them by set_field. Items with an empty field are
    // skipped, and a later item overwrites an earlier one with the same key. A null or empty list
    // prints nothing.
    private fun loadPrintSetting(){
        SystemConfigService.getCustomCheckPrintSet().compose(ResponseTransformer.transform()).subscribe(object : HttpObserver<CustomCheckPrintSettingEntity>(){
            override fun onSucceed(t: CustomCheckPrintSettingEntity?) {
                t?.list?.let {
                    if (it.isNotEmpty()){
                        val map = HashMap<String, Item>()
                        it.forEach {
                            if (!TextUtils.isEmpty(it.set_field)) {
                                map[it.set_field!!] = it
                            }
                        }
                        print(map)
                    }
                }
            }
        })
    }

    // Routes printing by the saved printer type. "E" uses the cloud path, or opens printer
    // settings when no cloud printer id is stored. Other types need Bluetooth enabled, and of
    // those only "B" prints.
    private fun print(settingMap: HashMap<String, Item>) {
        val type = SpUtils.getString("sp_printer_type")
        if ("E" == type) {//云打印
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                PrintfSettingActivity.startActivity(this)
            } else {
                customCheckXpPrint()
            }
            return
        }
        val customerLogPrintEntityList = ArrayList<CustomerLogPrintEntity>()
        //判断蓝牙开关
        if (PrintManyUtils.checkBluetoothEnable(this)) {
            // With related customers shown, checked docs are grouped per customer in first-seen
            // order. Example: docs for customers A, B, A give an entity for A with two docs and
            // one for B with one. Each entity takes its name from the last matching doc.
            if (adapter.isShowRelatedCustomer) {
                val buyerIdList = ArrayList<String>()
                for (item in getCheckList()) {
                    buyerIdList.add(item.custom_id ?: "")
                }
                // LinkedHashSet removes repeated ids while keeping the order in which they first
                // appear.
                val noRepeatCustomerIdList = LinkedHashSet(buyerIdList).toCollection(ArrayList<String>())
                for (customerId in noRepeatCustomerIdList) {
                    val entity = CustomerLogPrintEntity()
                    entity.custom_id = customerId
                    customerLogPrintEntityList.add(entity)
                }
                for (entity in customerLogPrintEntityList) {
                    val docList = ArrayList<CustomerDoc>()
                    for (item in getCheckList()) {
                        if (entity.custom_id == item.custom_id) {
                            entity.custom_name = item.custom_name
                            docList.add(item)
                        }
                    }
                    entity.customerDocList = docList
                }
            } else {
                // Without related customers, all checked docs go into one unnamed entity. When
                // nothing is checked, the print list stays empty.
                if (!getCheckList().isNullOrEmpty()) {
                    val docList = ArrayList<CustomerDoc>()
                    val entity = CustomerLogPrintEntity()
                    for (item in getCheckList()) {
                        docList.add(item)
                    }
                    entity.customerDocList = docList
                    customerLogPrintEntityList.add(entity)
                }
            }
            if ("B" == type) {//藍芽打印
                PrintManyUtils.printCustomerLogRD(this, customerLogPrintEntityList, intent.getStringExtra("customName"), settingMap)
            } else {
                ToastUtils.show("暂不支持打印！")
            }
        }
    }

    // Prevents a second cloud print request while one is still in flight. onFinish resets it.
    private var cloudPrintFlag = false

    // Sends every checked id, comma-joined (ids 7 and 9 give "7,9"), with the stored cloud printer
    // id and the customer id. The success result is not used.
    private fun customCheckXpPrint(){
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        val idsString = StringBuilder()
        val list = getCheckList()
        list.forEachIndexed { index, item ->
            idsString.append(item.id)
            if (index < list.size - 1){
                idsString.append(",")
            }
        }
        PrintService.customCheckXpPrint(idsString.toString(), SpUtils.getString("sp_cloud_printer_id"), intent.getStringExtra("customId"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>(){
                    override fun onSucceed(t: Any?) {
                    }

                    override fun onFinish() {
                        cloudPrintFlag = false
                    }
                })
    }

    companion object {
        /**
         * Launches the screen for result with request code 112, so the caller's onActivityResult
         * receives the confirm result. If context is null, nothing starts, and selectList defaults
         * to no preselection.
         */
        fun start(context: Activity?, mType: Int, shopId: String?, customId: String?, customName: String?,
                  beginDate: String?, endDate: String?, selectList : ArrayList<CustomerDoc>? = null , isByOrder : Boolean = false) {
            val intent = Intent(context, BillShareNewActivity::class.java)
            intent.putExtra("mType", mType)
            intent.putExtra("shopId", shopId)
            intent.putExtra("customId", customId)
            intent.putExtra("customName", customName)
            intent.putExtra("beginDate", beginDate)
            intent.putExtra("endDate", endDate)
            intent.putExtra("selectList", selectList)
            intent.putExtra("isByOrder", isByOrder)
            context?.startActivityForResult(intent, 112)
        }
    }

}
