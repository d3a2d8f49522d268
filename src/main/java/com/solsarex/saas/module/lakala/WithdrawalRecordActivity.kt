/*
 * Shows a paged list of LaKaLa withdrawal records filtered by a date range. The range starts as
 * TimeUtil.getPastDate(29) to TimeUtil.getDate() and is shown in the header label. A date dialog
 * can change it, and confirming reloads the list. onLoad asks WalletService for pages of 15
 * records and passes them to the ListActivity base through onLoadSuccess. Tapping a record opens a
 * wallet log detail screen by the record's id, and the toolbar built here has a back button and a
 * shortcut to OnlinePayAutoSettledSettingActivity.
 */
package com.solsarex.saas.module.lakala

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.WithdrawalRecordAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.WalletWithdrawRecordEntity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils

import kotlinx.android.synthetic.main.activity_withdrawal_record.*
import org.jetbrains.anko.find

class WithdrawalRecordActivity : ListActivity<WithdrawalRecordAdapter, WalletWithdrawRecordEntity>() {

    /**
     * Both dates are plain strings, put into the header label and passed unchanged to the withdraw
     * list request; onConfirm always replaces them as a pair.
     */
    var startDate = TimeUtil.getPastDate(29)
    var endDate = TimeUtil.getDate()

    override fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        setTranslucentStatusBarBarHeight()
        initToolBarView()
        tv_date_select.text = "$startDate 至 $endDate"

        rl_date_select.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dateSelect = DateSelectUtils(this@WithdrawalRecordActivity)
                // The dialog opens with the range currently in use.
                dateSelect.showDateDialog(startDate, endDate, object : DateSelectUtils.Listener {
                    override fun onConfirm(start: String, end: String) {
                        startDate = start
                        endDate = end
                        tv_date_select.text = "$startDate 至 $endDate"
                        // Passing false makes this a fresh load rather than a load-more, so the
                        // new range's records are requested from the first page start.
                        onLoad(false)
                    }

                }, 0)
            }
        })
    }

    private fun initToolBarView() {
        // Inflated with no parent; every child view is found and wired before setToolbarContainer
        // attaches it at the end of this method.
        val rootView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common2, null)
        var toolbar = rootView.find<Toolbar>(R.id.toolbar)
        var toolbar_title = rootView.find<TextView>(R.id.toolbar_title)
        var toolbar_view = rootView.find<View>(R.id.toolbar_btn_back)
        // This id comes from com.dralelin.common.R, not the app's R.
        var toolbar_more = rootView.find<TextView>(com.dralelin.common.R.id.toolbar_more)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white))
        toolbar_title.text = "到账记录"
        toolbar_more.visibility = View.VISIBLE
        toolbar_more.text = "自动到账设置"
        toolbar_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                OnlinePayAutoSettledSettingActivity.start(this@WithdrawalRecordActivity)
            }
        })
        toolbar_view.setOnClickListener {
            finish()
        }
        toolbar_view.visibility = View.VISIBLE
        setToolbarContainer(rootView, false)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The start is captured before the request and written back into the result, so
        // onLoadSuccess sees the offset this request actually used.
        val start = listData.getPageStart(isLoadMore)
        WalletService.getLaKaLaWithdrawList(start, 15, startDate, endDate)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<WalletWithdrawRecordEntity>>() {
                override fun onSucceed(result: ListData<WalletWithdrawRecordEntity>?) {
                    // A null result is dropped: onLoadSuccess is not called and no empty view is
                    // set.
                    if (result != null) {
                        result.start = start
                        onLoadSuccess(result)
                        // The emptyView getter inflates a new view on every access, so each
                        // successful load installs a fresh empty view.
                        adapter.setEmptyView(emptyView)
                    }
                }
            })
    }

    override fun onCreateAdapter(): WithdrawalRecordAdapter {
        return WithdrawalRecordAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_withdrawal_record
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as WalletWithdrawRecordEntity
        // Opens WalletLogDetailActivity, passing null and the tapped record's id.
        WalletLogDetailActivity.start(activity, null, entity.id)
    }

    /**
     * Inflates layout_market_payment_empty and sets its tv_empty, an id from
     * com.dralelin.common.R, to "暂无数据" (no data).
     */
    private val emptyView: View
        private get() {
            val emptyView = View.inflate(activity, R.layout.layout_market_payment_empty, null)
            emptyView.find<TextView>(com.dralelin.common.R.id.tv_empty).setText("暂无数据")
            return emptyView
        }

    companion object {
        /**
         * Launches with no extras, so each launch starts from the default date range.
         */
        fun start(context: Context?) {
            val intent = Intent(context, WithdrawalRecordActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
