/*
 * Shows a paged list of aquatic sale batches in one of two modes: current batches (mType 1) or
 * history (mType 2). Two toolbar tabs switch the mode, and the search box reloads the list as the
 * user types. onLoad picks the endpoint from mType, and history requests also send the date range,
 * goods and state held in searchEntity. Row buttons open the batch detail or summary, mark a batch
 * sold out after a confirm dialog, or start a cloud print. A print runs only once a printer type
 * is saved, and only if no other cloud print is still running.
 */
package com.solsarex.saas.module.aquatic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AquaticSaleBatchListAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.AquaticSaleBatchListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.SellSearch
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.module.summary.sell_new.SellSummaryAquaticBatchDetailActivity
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CommonSelectDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AquaticSaleBatchListActivity: PullToRefreshActivity<AquaticSaleBatchListAdapter, AquaticSaleBatchListEntity>(){

    /**
     * True while a cloud print request is in flight and cleared in onFinish, so that taps during
     * that time send no second print job.
     */
    private var cloudPrintFlag = false

    override fun onCreateContentResId(): Int {
        return R.layout.activity_aquatic_sale_batch_list
    }

    override fun onCreateAdapter() = AquaticSaleBatchListAdapter(list)

    /**
     * onLoad copies this into the adapter before each request, and the tab handlers change it only
     * when it differs from the tapped tab.
     */
    private var mType = 1 //1:在售批次；2:历史批次

    private lateinit var tvTypeOut: RoundTextView
    private lateinit var tvTypeIn: RoundTextView

    /**
     * History-mode filter; onInit sets its window to TimeUtil.getPastDate(29) through
     * TimeUtil.getDate(), and a filter result can replace the whole object later.
     */
    private var searchEntity: SellSearch = SellSearch()

    override fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        setTranslucentStatusBarBarHeight()

        initToolBarView()

        val etSearch = findViewById<ClearEditText>(R.id.et_search)
        etSearch.hint = "搜索编号、车牌号、卡号"
        // skipInitialValue stops a load at subscription time, and the 200 ms debounce turns quick
        // typing such as "AB12" into one reload instead of four; each reload starts again from the
        // first page.
        etSearch.textChangeEvents().skipInitialValue().debounce(200, TimeUnit.MILLISECONDS).subscribeOn(
            AndroidSchedulers.mainThread()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe {
            onLoad(false)
        }

        val tvFilter = findViewById<TextView>(R.id.tv_filter)
        // Hidden at start because mType starts at 1, and only the history tab shows it.
        tvFilter.visibility = View.GONE
        searchEntity.begin_date = TimeUtil.getPastDate(29)
        searchEntity.end_date = TimeUtil.getDate()
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            AquaticSaleBatchListFilterActivity.start(this, searchEntity)
        }
        val tvDate = findViewById<TextView>(R.id.tv_tdate)
        tvDate.text = "销售日期：${TimeUtil.getDate()}"

        // Only these ids reach onItemChildClick, so a new row button must be listed here as well.
        adapter.addChildClickViewIds(

            R.id.btn_print,
            R.id.btn_summary,
            R.id.btn_add,
            R.id.tv_clear
        )
    }

    /**
     * Both branches ask for pages of 15 from listData.getPageStart(isLoadMore) and read the search
     * text from the field at call time, so a debounced reload uses the latest input.
     */
    override fun onLoad(isLoadMore: Boolean) {
        adapter.mType = mType
        if (mType == 1) {

            // The start is kept so it can be written onto the returned ListData before
            // onLoadSuccess receives it.
            var start = listData.getPageStart(isLoadMore)
            SalesOrderService.getSellBatchList(start, 15, findViewById<ClearEditText>(R.id.et_search).text.toString())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<AquaticSaleBatchListEntity>?>() {
                    override fun onSucceed(share: ListData<AquaticSaleBatchListEntity>?) {
                        share?.let {
                            it.start = start
                            onLoadSuccess(it)
                        }
                        // The empty view is set after every successful response, including a null
                        // body.
                        adapter.setEmptyView(getEmptyView())
                    }

                    override fun showPageView() = pageView
                })
        } else {
            // Joins the selected product ids with commas: ids 3, 7 and 9 give "3,7,9", and null or
            // empty goods gives "".
            val goodsBuffer = StringBuffer()
            searchEntity.goods?.forEachIndexed { index, goods ->
                goodsBuffer.append(goods.product_id)
                // The comma goes after each id except the last index, so the string never ends
                // with a separator.
                if (index != (searchEntity.goods?.size ?: 0) - 1) {
                    goodsBuffer.append(",")
                }
            }
            // Same paging as the current-batch branch, with the history filter fields added to the
            // request.
            var start = listData.getPageStart(isLoadMore)
            SalesOrderService.getSellBatchHistoryList(
                start,
                15,
                findViewById<ClearEditText>(R.id.et_search).text.toString(),
                searchEntity.begin_date,
                searchEntity.end_date,
                goodsBuffer.toString(),
                searchEntity.state
            )
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<AquaticSaleBatchListEntity>?>() {
                    override fun onSucceed(share: ListData<AquaticSaleBatchListEntity>?) {
                        share?.let {
                            it.start = start
                            onLoadSuccess(it)
                        }
                        adapter.setEmptyView(getEmptyView())
                    }

                    override fun showPageView() = pageView
                })
        }
    }


    /**
     * Reuses a shared order toolbar layout: it hides the close-unrelated views and title, and
     * turns the two segment tabs, each 96 dp wide, into the mode switch.
     */
    private fun initToolBarView() {
        val toolBarView = LayoutInflater.from(this).inflate(R.layout.layout_agent_order_toolbar, null)
        val tvClose = toolBarView.findViewById<View>(R.id.tv_close)
        tvClose.setOnClickListener {
            finish()
        }
        val tvCooperation = toolBarView.findViewById<View>(R.id.tv_cooperation)
        tvCooperation.visibility = View.GONE
        toolBarView.findViewById<View>(R.id.iv_back).visibility = View.GONE
        toolBarView.findViewById<View>(R.id.iv_history).visibility = View.GONE
        toolBarView.findViewById<View>(R.id.tv_out).visibility = View.GONE
        val llType = toolBarView.findViewById<RoundLinearLayout>(R.id.ll_type)
        val tvTitle = toolBarView.findViewById<TextView>(R.id.tv_title)
        tvTypeOut = toolBarView.findViewById(R.id.tv_order)
        tvTypeIn = toolBarView.findViewById(R.id.tv_joint)

        llType.visibility = View.VISIBLE
        tvTitle.visibility = View.GONE

        tvTypeOut.layoutParams.width = SizeUtils.dp2px(96f)
        tvTypeIn.layoutParams.width = SizeUtils.dp2px(96f)

        tvTypeOut.text = "在售批次"
        tvTypeIn.text = "历史批次"

        // Switching to current batches highlights this tab, hides the filter, shows the sale date
        // and reloads from the first page.
        tvTypeOut.setOnClickListener {
            if (mType == 1) return@setOnClickListener
            mType = 1
            tvTypeOut.setRvBackgroundColor(resources.getColor(R.color.color_F40C0C))
            tvTypeIn.setRvBackgroundColor(resources.getColor(R.color.transparent))
            tvTypeOut.setTextColor(resources.getColor(R.color.white))
            tvTypeIn.setTextColor(resources.getColor(R.color.color_6b7280))

            val tvFilter = findViewById<TextView>(R.id.tv_filter)
            tvFilter.visibility = View.GONE

            val tvDate = findViewById<TextView>(R.id.tv_tdate)
            tvDate.visibility = View.VISIBLE
            onLoad(false)
        }
        // Mirror of the current-batch handler: shows the filter, hides the sale date and reloads
        // the history from the first page.
        tvTypeIn.setOnClickListener {
            if (mType == 2) return@setOnClickListener
            mType = 2
            tvTypeIn.setRvBackgroundColor(resources.getColor(R.color.color_F40C0C))
            tvTypeOut.setRvBackgroundColor(resources.getColor(R.color.transparent))
            tvTypeIn.setTextColor(resources.getColor(R.color.white))
            tvTypeOut.setTextColor(resources.getColor(R.color.color_6b7280))
            val tvFilter = findViewById<TextView>(R.id.tv_filter)
            tvFilter.visibility = View.VISIBLE

            val tvDate = findViewById<TextView>(R.id.tv_tdate)
            tvDate.visibility = View.GONE
            onLoad(false)
        }
        setToolbarContainer(toolBarView, false)
    }

    /**
     * A tap on a row opens the same detail screen as the add button, keyed by batch_id.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as AquaticSaleBatchListEntity
        AquaticSaleBatchDetailActivity.start(this, item.batch_id)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = adapter.getItem(position) as AquaticSaleBatchListEntity
        when(view.id) {
            R.id.btn_print -> {
                //打印
                showPrintTypeDialog(item.batch_id)
            }
            // Opens the batch summary by id and number; the last two arguments are passed as null.
            R.id.btn_summary -> {
                //小结
                SellSummaryAquaticBatchDetailActivity.start(this, item.batch_id, item.batch_no, null, null)
            }
            R.id.btn_add -> {
                AquaticSaleBatchDetailActivity.start(this, item.batch_id)
            }
            // Only a batch whose is_finish is "0" gets the sell-out dialog; for any other value
            // the tap does nothing.
            R.id.tv_clear -> {
                //售罄
                if (item.is_finish == "0") {
                    showSellOutDialog(item.batch_id)
                }
            }
            else -> {}
        }
    }

    private fun showSellOutDialog(batchId: String?) {
        val confirmDialog = CommonConfirmDialog.newInstance(null, "确定售罄该批次？")
        // Confirm starts the finish request and then closes the dialog; cancel only closes it.
        confirmDialog.setOnClickListener(object  : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                finishSellBatch(batchId)
                confirmDialog.dismiss()
            }
        })
        confirmDialog.show(supportFragmentManager, "sellOutDialog")
    }

    /**
     * 完结批次
     */
    private fun finishSellBatch(batchId: String?) {
        // On success the list reloads from the first page, so the finished batch shows its new
        // state; showProgressDialog hands this activity to the observer for its progress dialog.
        SalesOrderService.finishSellBatch(batchId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy<Any>())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog() = this@AquaticSaleBatchListActivity

                override fun onSucceed(share: Any?) {
                    onLoad(false)
                }

            })
    }

    /**
     * 打印弹窗
     */
    fun showPrintTypeDialog(batchId: String?) {
        // The option's position is passed on as the print type: 0 prints by customer, 1 prints by
        // goods.
        val list = arrayListOf(
            "按客户销售明细打印",
            "按商品销售明细打印"
        )
        CommonSelectDialog.Builder(this).title("")
            .items(list)
            .itemsCallbackSingleChoice(-1) { _, _, which, _ ->
                print(batchId, which)
            }
            .show()
    }

    private fun print(batchId: String?, type: Int) {
        // An empty or missing printer type sends the user to print settings. Type "E" also needs a
        // saved cloud printer id before it prints. Any other type only shows a toast.
        val printerType = SpUtils.getString("sp_printer_type")
        if (printerType.isNullOrEmpty()) {
            PrintfSettingActivity.startActivity(this)
        } else if ("E" == printerType) {
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                PrintfSettingActivity.startActivity(this)
            } else {
                aquaticBatchPrint(batchId, type)
            }
        } else {
            ToastUtil.show("暂不支持的打印类型")
        }
    }

    /**
     * 云打印批次销售明细（0:按客户；其他:按商品）
     */
    private fun aquaticBatchPrint(batchId: String?, type: Int) {
        // Drops the call while an earlier cloud print has not finished yet.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        (if (type == 0) {
            PrintService.aquaticBatchSummaryPrintByCustom(batchId)
        } else {
            PrintService.aquaticBatchPrint(batchId)
        })
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy<Any>())
            .subscribe(object : HttpObserver<Any>() {
                // Cleared in onFinish rather than onSucceed, so a later print can still start
                // after this one ends.
                override fun onFinish() {
                    cloudPrintFlag = false
                }

                override fun onSucceed(share: Any?) {

                }
            })
    }

    /**
     * A fresh empty view is inflated on each call, since it is set again after every successful
     * load.
     */
    private fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.layout_market_payment_empty, null)
        val tvEmpty = emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        tvEmpty.text = "暂无数据"
        return emptyView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with data replaces searchEntity; the list is not reloaded here,
        // so the next history load uses the new filter.
        if (requestCode == 77) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    searchEntity = it.getSerializableExtra("intent_search_entity") as SellSearch
                }
            }
        }
    }

    companion object {
        /**
         * With a null context no activity is started.
         */
        fun start(context: Context?) {
            val starter = Intent(context, AquaticSaleBatchListActivity::class.java)
            context?.startActivity(starter)
        }
    }

}
