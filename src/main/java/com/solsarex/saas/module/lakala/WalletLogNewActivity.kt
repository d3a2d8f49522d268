/*
 * Shows a paged list of wallet transaction records from WalletService, filtered by a date range, a
 * radio-selected type and the filter values returned by WalletLogFilterActivity. Radio changes,
 * date confirmation and resume reloads all go through onLoad, which works out start and limit from
 * listData and passes the response to onLoadSuccess. onActivityResult stores filter values and
 * sets isOnResult, isOpenResumeLoad sets isResume, and onLoad reads and clears both flags to
 * choose its paging. Tapping a row opens a detail screen chosen by type, order_type and
 * deal_type_id.
 */
package com.solsarex.saas.module.lakala

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.WalletLogAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.WalletExpendEntity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils

import kotlinx.android.synthetic.main.activity_wallet_log_new.*

class WalletLogNewActivity : ListActivity<WalletLogAdapter, WalletExpendEntity>() {

    // The initial range runs from TimeUtil.getPastDate(29) to TimeUtil.getDate(). Both ends are
    // shown in tv_date_select and sent to getAccountLogList.
    var startDate: String? = TimeUtil.getPastDate(29)
    var endDate: String? = TimeUtil.getDate()
    // Holds "0", "1" or "2", set by rb_all, rb_collection_type and rb_refund_type, and sent as the
    // last argument of getAccountLogList.
    private var type = "0"
    // Filled from the request-77 result. customId and orderType go to the service, and all three
    // go back to WalletLogFilterActivity.start so it opens with the current choice.
    private var customId: String? = null
    private var customName: String? = null
    private var orderType: String? = null
    // onActivityResult sets isOnResult and isOpenResumeLoad sets isResume. onLoad consumes and
    // clears both in its resume branch.
    private var isOnResult = false
    private var isResume = false

    companion object {
        fun start(context: Activity?) {
            val intent = Intent(context, WalletLogNewActivity::class.java)
            // The caller gets the result under request code 159. onInit sets it to RESULT_OK.
            context?.startActivityForResult(intent, 159)
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_wallet_log_new
    }

    override fun onCreateAdapter(): WalletLogAdapter {
        return WalletLogAdapter(list, 0)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        setTranslucentStatusBarBarHeight()
        initToolBarView()
        // Each change bolds only the checked button, stores its type code, then reloads through
        // onLoad(false).
        rg_type.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_all -> {
                        rb_all.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        rb_collection_type.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        rb_refund_type.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        type = "0"
                    }
                    R.id.rb_collection_type -> {
                        rb_all.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        rb_collection_type.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        rb_refund_type.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        type = "1"
                    }
                    R.id.rb_refund_type -> {
                        rb_all.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        rb_collection_type.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        rb_refund_type.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        type = "2"
                    }
                }
                onLoad(false)
            }
        })
        tv_date_select.text = "$startDate 至 $endDate"
        // Confirming the dialog replaces both dates, refreshes the label and reloads with the new
        // range.
        tv_date_select.setOnClickListener {
            DateSelectUtils(this@WalletLogNewActivity).showDateDialog(startDate, endDate, object : DateSelectUtils.Listener {
                override fun onConfirm(start: String, end: String) {
                    startDate = start
                    endDate = end
                    tv_date_select.text = "$startDate 至 $endDate"
                    onLoad(false)
                }
            }, 0)
        }
        tv_filter.setOnClickListener {
            // The chosen values come back in onActivityResult under request code 77.
            WalletLogFilterActivity.start(activity, customId, customName, orderType)
        }

        // Set once at start, so the caller sees RESULT_OK whenever this screen finishes, unless it
        // is set again.
        setResult(Activity.RESULT_OK)
    }

    // Builds the white toolbar with the title, a "到账记录" action that opens
    // WithdrawalRecordActivity, and a back icon that finishes this screen.
    private fun initToolBarView() {
        val toolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common2, null)
        val toolbar = toolbarView.findViewById<Toolbar>(R.id.toolbar)
        val titleTv = toolbarView.findViewById<TextView>(R.id.toolbar_title)
        val moreTv = toolbarView.findViewById<TextView>(com.dralelin.common.R.id.toolbar_more)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white))
        titleTv.text = "交易流水"
        moreTv.visibility = View.VISIBLE
        moreTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_settled_history, 0, 0)
        moreTv.text = "到账记录"
        moreTv.setOnClickListener {
            WithdrawalRecordActivity.start(this)
        }
        val backIv = toolbarView.findViewById<View>(R.id.toolbar_back_iv)
        backIv.setOnClickListener { finish() }
        backIv.visibility = View.VISIBLE
        setToolbarContainer(toolbarView, false)
    }

    // There are three paging cases. A resume after a filter result sends start 0 and limit 15, so
    // it loads a fresh first page. A resume without one sends start 0 with limit from
    // listData.getPageStart(true); if that is 45, the request is start 0, limit 45, which
    // refetches what was loaded in one call. Every other case sends start
    // listData.getPageStart(isLoadMore) with limit 15.
    override fun onLoad(isLoadMore: Boolean) {
        var start = 0
        var limit = 15
        if (isResume) {
            // on resume the list is fetched again from the first item
            if (isOnResult) {
                isOnResult = false
            } else {
                limit = listData.getPageStart(isResume)
            }
            // Cleared so the next ordinary or load-more call takes the else branch.
            isResume = false
        } else {
            start = listData.getPageStart(isLoadMore)
        }
        WalletService.getAccountLogList(start, limit, startDate, endDate, orderType, customId, type)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<com.solsarex.saas.entity.ListData<WalletExpendEntity>>() {
                    override fun onSucceed(t: ListData<WalletExpendEntity>?) {
                        if (t != null) {
                            // Puts the offset this request used on the response before
                            // onLoadSuccess reads it. A null response is ignored.
                            t.start = start
                            onLoadSuccess(t)
                            adapter.setEmptyView(getEmptyView())
                        }
                    }
                })
    }

    // Routes by field. A type of "1" opens WalletLogDetailActivity with the entity. An order_type
    // of "-2" opens it by deal_id with "-2". Otherwise the route depends on deal_type_id: 52, 53
    // and 54 pass the entity, 6 opens customer receipts, 2 opens sales detail, and 47 opens the
    // detail by deal_id. Any other deal_type_id does nothing.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as WalletExpendEntity
        if (entity.type == "1") {
            WalletLogDetailActivity.start(this, entity, null)
        } else {
            if (entity.order_type == "-2") {
                WalletLogDetailActivity.start(this, null, entity.deal_id, "-2")
            } else {
                when (entity.deal_type_id) {
                    "52" -> WalletLogDetailActivity.start(activity, entity, null)
                    "6" -> CustomerReceiptsDetailNewActivity.start(this, entity.deal_id)
                    "2" -> SalesDetailActivity.startActivity(this, entity.deal_id, true)
                    "53" -> WalletLogDetailActivity.start(activity, entity, null)
                    "54" -> WalletLogDetailActivity.start(activity, entity, null)
                    "47" -> WalletLogDetailActivity.start(this, null, entity.deal_id)
                }
            }
        }
    }

    private fun getEmptyView(): View {
        val emptyView = View.inflate(activity, R.layout.layout_market_payment_empty, null)
        (emptyView.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView).text = "暂无数据"
        return emptyView
    }

    // Every query marks the next onLoad as a resume load, whatever super returns.
    override fun isOpenResumeLoad(): Boolean {
        isResume = true
        return super.isOpenResumeLoad()
    }

    // Only request 77 with RESULT_OK and non-null data is handled. The values are stored without
    // reloading here. isOnResult makes the next resume load fetch a fresh 15-row first page with
    // them. A missing extra reads as null and clears that filter.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            77 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data != null) {
                        isOnResult = true
                        customId = data.getStringExtra("customId")
                        customName = data.getStringExtra("customName")
                        orderType = data.getStringExtra("orderType")
                    }
                }
            }
        }
    }
}
