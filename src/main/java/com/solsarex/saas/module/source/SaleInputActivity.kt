/*
 * Shows a pageable list of sale records, filtered by date range, search text and filter criteria,
 * and lets the user tick rows to import. When no detail id is passed in, confirming hands the
 * ticked sell ids back to the caller. When one is passed, confirming fetches ledger details for
 * the ticked sales and batch-saves them. Every control calls onLoad, which builds the query from
 * the views and searchEntity, marks rows selected, then passes the page to onLoadSuccess. The rows
 * in list, selectSellIds and mIsAllSelect are shared state, and the select-all icon is redrawn
 * from mIsAllSelect after each change.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.DatePickerUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SaleInputAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.LedgerDetailListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SourceLeaveDetailParams
import com.solsarex.saas.entity.SourceLeaveParams
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.event.SellSearch
import com.solsarex.saas.module.sell.SellSearchActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_sale_input.*

class SaleInputActivity : ListActivity<SaleInputAdapter, SourceProduct>() {

    // When non-empty, this switches confirm into saving mode, and it is sent with both the list
    // query and the ledger detail request.
    private var detailId: String? = null
    // Null means the first successful load ticks every row and then replaces this with an empty
    // list, so later pages get nothing ticked automatically. If the caller passed ids, each load
    // ticks the rows whose sell_id matches.
    private var selectSellIds: ArrayList<String>? = null
    // Holds the filter criteria; it is passed to the filter screen and replaced by that screen's
    // result.
    private var searchEntity: SellSearch = SellSearch()

    // Mirrors whether every row in list is selected; it is recomputed after loads and item clicks
    // and flipped by the select-all control.
    private var mIsAllSelect = false


    override fun onCreateAdapter(): SaleInputAdapter {
        return SaleInputAdapter(list)
    }


    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("导入销售数据")
        detailId = intent.getStringExtra("detailId")
        selectSellIds = intent.getStringArrayListExtra("selectSellIds")

        // The adapter flag is true exactly when a detail id was supplied.
        adapter.isOutDetailEntry = !detailId.isNullOrEmpty()

        et_search.hint = "请输入客户名称/流水号搜索"
        // Each text change reloads from the first page, so typing sends one request per change.
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                onLoad(false)
            }
        })

        tv_filter.visibility = View.VISIBLE
        // The TYPE extra depends on whether a detail id exists; the chosen criteria come back
        // through onActivityResult under request code 15.
        tv_filter.setOnClickListener {
            val intent = Intent(this, SellSearchActivity::class.java).apply {
                putExtra("TYPE", if(detailId.isNullOrEmpty()) "13" else "14")
                putExtra("SEARCH", searchEntity)
                putExtra("SEARCH", searchEntity)
            }
            startActivityForResult(intent, 15)
        }

        // The default range runs from 30 days ago to today; onLoad reads these texts directly as
        // query parameters.
        tv_start_date.text = TimeUtil.getPastDate(30)
        tv_end_date.text = DateUtil.getDate()
        // Each picker opens on the date currently shown, and a new date reloads from the first
        // page.
        tv_start_date.setOnClickListener {
            DatePickerUtils.initTime(
                    activityFragmentManager,
                    DatePickerDialog.OnDateSetListener { datePickerDialog, year, month, day ->
                        tv_start_date.text = DatePickerUtils.dateForm(year, month, day)

                        onLoad(false)
                    },
                    tv_start_date.text.toString())
        }

        tv_end_date.setOnClickListener {
            DatePickerUtils.initTime(
                    activityFragmentManager,
                    DatePickerDialog.OnDateSetListener { datePickerDialog, year, month, day ->
                        tv_end_date.text = DatePickerUtils.dateForm(year, month, day)

                        onLoad(false)
                    },
                    tv_end_date.text.toString())
        }

        // The toggle is applied to every row held in list, not just the rows on screen.
        ll_all_select.setOnClickListener {
            mIsAllSelect = !mIsAllSelect
            img_all_select.setImageResource(if (mIsAllSelect) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)

            for (item in list) {
                item.select = mIsAllSelect
            }

            adapter.notifyDataSetChanged()
        }

        tv_confirm.setOnClickListener {
            // Without a detail id the selection is handed back to the caller instead of being saved
            if (detailId.isNullOrEmpty()) {
                val intent = Intent()
                intent.putExtra("selectSellIds", getSelectSellIds())
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // In saving mode an empty selection is stopped with a toast and no request is
                // sent.
                if (getSelectSellIds().isEmpty()) {
                    ToastUtil.show("请选择销售数据")
                } else {
                    createSaleData()
                }
            }
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The page start comes from listData, and the page size is fixed at 15.
        val start = listData.getPageStart(isLoadMore)
        val sb = StringBuilder()
        // Product ids are comma-joined, e.g. goods with product_id 7 and 9 give "7,9"; null goods
        // give an empty string.
        searchEntity.goods?.let {
            for (i in it.indices) {
                sb.append(it[i].product_id)

                if (i != it.lastIndex) {
                    sb.append(",")
                }
            }
        }
        MarketService.getImportSellList(start, 15,
                tv_start_date.text.toString(), tv_end_date.text.toString(), detailId,
                et_search.text.toString(),
                searchEntity.order_no, searchEntity.received_state, searchEntity.account_id, searchEntity.min_owed, searchEntity.max_owed,
                searchEntity.warehouse_id, searchEntity.sell_user_id, searchEntity.shop_id, sb.toString(),
                intent.getStringExtra("marketId"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<SourceProduct>>() {

                    override fun onSucceed(t: ListData<SourceProduct>?) {
                        t?.let {
                            // Tags the result with the start it was requested with before handing
                            // it on.
                            it.start = start

                            if (selectSellIds == null) {
                                for (item in it.list) {
                                    item.select = true
                                }

                                selectSellIds = ArrayList()
                            }else {
                                // Rows are only ever ticked here, never unticked; a sell id with
                                // no match on this page is ignored.
                                selectSellIds?.let { sellIds ->  
                                    for (sellId in sellIds) {
                                        for (item in it.list) {
                                            if (sellId == item.sell_id) {
                                                item.select = true
                                            }
                                        }
                                    }
                                }
                            }

                            onLoadSuccess(it)
                        }

                        // This runs even when the result is null, so the icon always matches the
                        // current list.
                        mIsAllSelect = isAllSelect()
                        img_all_select.setImageResource(if (mIsAllSelect) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
                    }
                })
    }

    // Toggles only the clicked row, but notifyDataSetChanged redraws every row.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as SourceProduct
        item.select = !item.select
        adapter.notifyDataSetChanged()

        mIsAllSelect = isAllSelect()
        img_all_select.setImageResource(if (mIsAllSelect) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
    }

    // An empty list counts as all selected, so the select-all icon shows as selected when nothing
    // is loaded.
    private fun isAllSelect(): Boolean {
        var isSelectAll = true

        for (item in list) {
            if (!item.select) {
                isSelectAll = false
                break
            }
        }
        return isSelectAll
    }

    // The ids follow list order, and a row with a null sell_id contributes an empty string.
    private fun getSelectSellIds(): ArrayList<String> {
        val ids = ArrayList<String>()
        for (item in list) {
            if (item.select) {
                ids.add(item.sell_id ?: "")
            }
        }

        return ids
    }

    // Joins the selected ids with commas, e.g. ["a","b","c"] gives "a,b,c".
    private fun createSaleData() {

        val sb = StringBuilder()
        for (i in getSelectSellIds().indices) {
            sb.append(getSelectSellIds()[i])

            if (i != getSelectSellIds().size - 1) {
                sb.append(",")
            }
        }

        // A null or empty response shows a toast and saves nothing; the showProgressDialog
        // override supplies this activity as the context.
        MarketService.getLedgerDetailList(sb.toString(), detailId, intent.getStringExtra("marketId"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<LedgerDetailListEntity>?>() {

                    override fun onSucceed(t: List<LedgerDetailListEntity>?) {
                        if (t == null || t.isEmpty()) {
                            ToastUtil.show("导入数据无效，请刷新列表")
                            return
                        }

                        save(t)
                    }

                    override fun showProgressDialog(): Context? {
                        return this@SaleInputActivity
                    }
                })
    }

    // Flattens the response so that each detailInfo under each ledger detail becomes one
    // SourceLeaveDetailParams, taking tdate from its parent. For example, two ledger details
    // holding 3 and 1 detailInfo give 4 entries. A null detailInfo list is skipped.
    private fun save(detailList: List<LedgerDetailListEntity>?) {
        val params = SourceLeaveParams()
        val list = ArrayList<SourceLeaveDetailParams>()

        detailList?.let {
            for (ledgerDetail in it) {
                ledgerDetail.detailInfo?.let { detailInfoList ->
                    for (detailInfo in detailInfoList) {
                        val item = SourceLeaveDetailParams()
                        item.custom_id = detailInfo.custom_id
                        item.detail_id = detailInfo.detail_id
                        item.sell_product_id = detailInfo.sell_product_id
                        item.sell_id = detailInfo.sell_id

                        item.tdate = ledgerDetail.tdate
                        item.number = detailInfo.number
                        item.weight = detailInfo.weight
                        item.price = detailInfo.price
                        item.unit_id = detailInfo.unit_id

                        list.add(item)
                    }
                }
            }
        }

        params.details = list

        // On success the activity finishes with RESULT_OK and no data, so in saving mode the
        // caller receives no ids back.
        MarketService.ledgerOutSaveBatch(params)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun showProgressDialog(): Context? {
                        return this@SaleInputActivity
                    }
                })
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_sale_input
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This only accepts result code 1 (RESULT_OK is -1) for request 15; it replaces the
        // criteria and reloads from the first page.
        if (requestCode == 15 && resultCode == 1 && data != null) {
            searchEntity = data.getSerializableExtra("SEARCH") as SellSearch
            onLoad(false)
        }
    }

    companion object {
        /**
         * Launches the screen with request code 140, and both optional extras are put even when
         * null. Passing a null selectSellIds makes the first load pre-select every row.
         */
        fun start(activity: Activity?, marketId: String?, detailId: String? = null, selectSellIds: ArrayList<String>? = null) {
            val intent = Intent(activity, SaleInputActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("detailId", detailId)
            intent.putStringArrayListExtra("selectSellIds", selectSellIds)

            activity?.startActivityForResult(intent, 140)
        }
    }
}
