/*
 * Lists a supplier's detail records with checkboxes and lets the user pick rows plus an
 * opening-balance entry, then shares a link for that selection. onLoad fetches every record in one
 * request and shows the opening balance. Each selection path (row click, opening-balance row or
 * box, select-all box) updates the check flags and then calls count(), which rebuilds checkList
 * and redraws the count and total. The isItemClick flag lets unchecking one entry clear select-all
 * without the select-all listener unchecking everything. Confirm needs the opening balance or at
 * least one row, then posts the comma-joined ids and passes the returned title, summary, image and
 * link to the share dialog.
 */
package com.solsarex.saas.module.log.supplier_new

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.sharesdk.onekeyshare.OnekeyShare

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierLogDetailAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.SupplierDetailSearch
import com.solsarex.saas.entity.SupplierLogDetail
import com.solsarex.saas.entity.SupplierLogDetailEntity
import com.solsarex.saas.service.SupplierLogService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_share_select.*

/**
 * 分享订单
 */
class ShareSelectActivity : ListActivity<SupplierLogDetailAdapter, SupplierLogDetail>() {
    private var supplierId: String? = null
    private var search: SupplierDetailSearch = SupplierDetailSearch()
    // Set when one entry is unchecked while select-all is on; the select-all listener consumes it
    // once and resets it to false.
    private var isItemClick: Boolean = false
    // Stays 0.0 until a load returns a stat; added to the total only while cb_initial is checked.
    private var initBalanceAmount: Double = 0.0
    // Refilled by getCheckList; getCheckIdList reads it without refilling, so it holds the
    // selection as of the last count() call.
    private val checkList: MutableList<SupplierLogDetail> = ArrayList()

    override fun onCreateAdapter(): SupplierLogDetailAdapter = SupplierLogDetailAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        supplierId = intent.getStringExtra("intent_object_id")
        // The cast is non-nullable, so start must be given a search entity of this type.
        search = intent.getSerializableExtra("intent_search_entity") as SupplierDetailSearch
        setToolbarTitle("分享订单")
        adapter.isSelect = true
        ll_initial.setOnClickListener {
            cb_initial.isChecked = !cb_initial.isChecked
            if (cb_select_all.isChecked && !cb_initial.isChecked) {
                isItemClick = true
            }
            // Select-all ends up checked only when every row and the opening balance are checked.
            cb_select_all.isChecked = isCheckedAll()
            count()
        }
        cb_initial.setOnCheckedChangeListener { _, isChecked ->
            if (cb_select_all.isChecked && !isChecked) {
                isItemClick = true
            }
            cb_select_all.isChecked = isCheckedAll()
            count()
        }
        cb_select_all.setOnCheckedChangeListener { _, isChecked ->
            // A change caused by unchecking a single item must not toggle every item
            if (isItemClick) {
                isItemClick = false
                return@setOnCheckedChangeListener
            } else {
                setCheckedAll(isChecked)
                count()
            }
        }
        btn_confirm.setOnClickListener {
            // A non-empty id string means checkList held at least one row at the last count().
            if (cb_initial.isChecked || !TextUtils.isEmpty(getCheckIdList())) {
                shareBill()
            } else {
                ToastUtils.showShort("请选择期初或者欠款单")
            }
        }
    }

    private fun shareBill() {
        SupplierLogService.getShareSupplierDetail(supplierId, search.start_date, search.end_date, search.shop_id, getCheckIdList())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ShareOwedOrder>() {
                    override fun onSucceed(t: ShareOwedOrder?) {
                        // Each field is asserted non-null, so a response missing any of them
                        // throws here.
                        showShare(t!!.title!!, t.summary!!, t.img_url!!, t.url!!)
                    }

                    override fun showProgressDialog(): Context = this@ShareSelectActivity
                })
    }

    companion object {
        fun start(context: Context, supplierId: String?, searchEntity: SupplierDetailSearch?) {
            val intent = Intent(context, ShareSelectActivity::class.java)
            intent.putExtra("intent_object_id", supplierId)
            intent.putExtra("intent_search_entity", searchEntity)
            context.startActivity(intent)
        }
    }

    private fun showShare(title: String, summary: String, img_url: String, url: String) {
        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()
        oks.setTitle(title)
        oks.setTitleUrl(url)
        oks.setText(summary)
        oks.setImageUrl(img_url)
        oks.setUrl(url)
        oks.show(this)
    }

    private fun getCheckIdList(): String {
        // Rows with ids a and b give "a,b," with a trailing comma; no rows give an empty string.
        var resultString = ""
        for (s in checkList) {
            resultString += s.id + ","
        }
        return resultString
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as SupplierLogDetail
        item.isChecked = !item.isChecked
        // The flag must be set before select-all changes, so its listener skips the mass toggle.
        if (cb_select_all.isChecked && !item.isChecked) {
            isItemClick = true
        }
        cb_select_all.isChecked = isCheckedAll()
        count()
        // Redraws only the clicked row.
        adapter.notifyItemChanged(position)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Page 0 with size Integer.MAX_VALUE asks for every record at once, so isLoadMore has no
        // effect; supplierId must be non-null.
        SupplierLogService.getSupplierDetailList(0, Integer.MAX_VALUE, supplierId!!, null, "1", null, search)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SupplierLogDetailEntity>() {
                    override fun onSucceed(t: SupplierLogDetailEntity?) {
                        t?.let {
                            it.stat?.let { stat ->
                                initBalanceAmount = NumberUtils.toDouble(stat.init_amount)
                                tv_initial_balance.text = "期初余额：¥ ${NumberUtils.toStringDecimal(stat.init_amount)}"
                            }
                            onLoadSuccess(it)
                            // Runs after onLoadSuccess so the count and total reflect the newly
                            // loaded list.
                            count()
                        }
                    }

                    override fun showProgressDialog(): Context = this@ShareSelectActivity
                })
    }

    private fun setCheckedAll(isChecked: Boolean) {
        // Changes every row flag directly, then one full redraw shows them all.
        adapter.data.forEach { it.isChecked = isChecked }
        cb_initial.isChecked = isChecked
        adapter.notifyDataSetChanged()
    }

    private fun isCheckedAll(): Boolean {
        // With an empty list, the result depends only on cb_initial.
        list.forEach {
            if (!it.isChecked) {
                return false
            }
        }
        return cb_initial.isChecked
    }

    private fun count() {
        // The opening balance counts as one extra order; for example, two rows plus the opening
        // balance show 已选3单.
        SpanUtil.setOneTextColorAndSize(this, tv_select_num, "已选${if (cb_initial.isChecked) getCheckList().size + 1 else getCheckList().size}单", "选", "单", R.style.tvStyleFive, R.style.tvStyleSeven)
        // The total is shown with two decimal places.
        tv_total_amount.text = String.format("¥%.2f", countTotalAmount(getCheckList()))
    }

    private fun countTotalAmount(checkList: List<SupplierLogDetail>): Double {
        var totalAmount = 0.0
        checkList.forEach {
            totalAmount += NumberUtils.toDouble(it.amount_topay)
        }
        // For example, rows of 10.5 and 4.5 plus a balance of 100 give 115.0, shown as ¥115.00.
        return if (cb_initial.isChecked) totalAmount + initBalanceAmount else totalAmount
    }

    private fun getCheckList(): List<SupplierLogDetail> {
        // The shared list is cleared and refilled on each call, and that same list is returned,
        // not a copy.
        checkList.clear()
        adapter.data.forEach {
            if (it.isChecked) {
                checkList.add(it)
            }
        }
        return checkList
    }

    override fun onCreateContentResId(): Int = R.layout.activity_share_select
}
