/*
 * Shows a paged, filterable list of account debt records and their totals, and can first show the
 * result of a history-debt upload passed in by `start`. Three filters are kept in fields: a date
 * range with its tab number (`mStartDate`, `mEndDate`, `mIndex`), a status (`mType`) and the
 * search box text. Every tab click, status change, debounced search edit or qualifying activity
 * result updates them and then calls `onLoad(false)`. `onLoad` sends all filters to
 * `AccountLogService.hangDebtsList`, passes the page to the list base class and refreshes the
 * count and amount labels.
 */
package com.solsarex.saas.module.basic_version.account_log

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountDebtAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.bean.AccountDebtListData
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.AccountDebt
import com.solsarex.saas.entity.UploadDebtFileResult
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.dialog.HistoryDebtImportResultDialog
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer

import kotlinx.android.synthetic.main.activity_account_debt_list.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AccountDebtListActivity : ListActivity<AccountDebtAdapter, AccountDebt>() {

    companion object {
        /***
         * @param activity Activity
         * @param uploadResult UploadDebtFileResult?
         */
        fun start(activity: Activity, uploadResult: UploadDebtFileResult? = null) {
            // The extra is put even when `uploadResult` is null, so `onInit` must null-check it
            // before casting.
            val intent = Intent(activity, AccountDebtListActivity::class.java)
            intent.putExtra(HistoryDebtImportActivity.RESULT_upload, uploadResult)
            activity.startActivity(intent)
        }
    }

    //收款日期
    private var mStartDate: String = ""
    /**
     * Both dates are "yyyy-MM-dd" strings written by `changeDate` or the custom date dialog, and
     * `onLoad` sends them unchanged.
     */
    private var mEndDate: String = ""

    //类型，0-全部，1-已核销，2-部分核销，3-未核销，4-已撤销
    private var mType = 0

    //tab当前选中的位置
    private var mIndex = 1

    //所有的tabView的集合
    private var mTvList: ArrayList<RoundTextView> = ArrayList()

    override fun onCreateContentResId(): Int {
        return R.layout.activity_account_debt_list
    }

    override fun onCreateAdapter(): AccountDebtAdapter {
        return AccountDebtAdapter(list)
    }

    @SuppressLint("CheckResult")
    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("欠款历史")
        et_search.hint = "搜索客户名称/备注"

        //如果是从上传结果页面跳转过来，显示导入结果弹框
        if (intent.getSerializableExtra(HistoryDebtImportActivity.RESULT_upload) != null) {
            // Confirming the import result dialog closes this screen as well as the dialog.
            val uploadResult = intent.getSerializableExtra(HistoryDebtImportActivity.RESULT_upload) as UploadDebtFileResult
            val dialog = HistoryDebtImportResultDialog(this, uploadResult)
            dialog.show()
            dialog.setListener(object : HistoryDebtImportResultDialog.Listener {
                override fun onConfirm() {
                    finish()
                    dialog.dismiss()
                }
            })
        }

        //默认选中99天内
        changeDate(0)

        // This must be filled before any tab click runs, because `changeTab` indexes this list.
        mTvList.apply {
            clear()
            add(tv_tab1)
            add(tv_tab2)
            add(tv_tab3)
            add(tv_tab4)
        }

        //***************日期筛选************
        tv_tab1.setOnClickListener {
            // `changeTab` returns early when the tab is already selected, but the date is still
            // recomputed and the list reloaded from the first page.
            changeTab(1)
            changeDate(0)
            onLoad(false)
        }
        tv_tab2.setOnClickListener {
            changeTab(2)
            changeDate(-6)
            onLoad(false)
        }
        tv_tab3.setOnClickListener {
            changeTab(3)
            changeDate(-29)
            onLoad(false)
        }
        tv_tab4.setOnClickListener {
            // The dialog opens pre-filled with the current range; on confirm the range is shown in
            // `tv_date`, which `changeDate` hides again for preset tabs.
            DateSelectUtils(this).showDateDialog(mStartDate, mEndDate, object : DateSelectUtils.Listener {
                override fun onConfirm(startDate: String, endDate: String) {
                    mStartDate = startDate
                    mEndDate = endDate
                    tv_date.visibility = View.VISIBLE
                    tv_date.text = "日期: $mStartDate - $mEndDate"

                    // Restyling is done inline instead of through `changeTab`. If tab 4 was
                    // already selected, it is greyed here and turned red again just below.
                    mTvList[mIndex - 1].apply {
                        setTextColor(resources.getColor(R.color.color_6b7280))
                        setRvBackgroundColor(resources.getColor(R.color.color_F9FAFB), resources.getColor(R.color.color_F9FAFB))
                    }
                    mIndex = 4

                    tv_tab4.apply {
                        setTextColor(resources.getColor(R.color.color_F40C0C))
                        setRvBackgroundColor(resources.getColor(R.color.color_FFEEEE), resources.getColor(R.color.color_F40C0C))
                    }
                    onLoad(false)
                }
            }, 0)
        }


        //***********加载默认数据之后的第二层筛选********************
        val mTitles = arrayListOf<CustomTabEntity>(
            TabEntity("全部"),
            TabEntity("已核销"),
            TabEntity("部分核销"),
            TabEntity("未核销"),
            TabEntity("已撤销")
        )

        // Tab positions 0 to 4 map directly to the `mType` codes in the comment above its
        // declaration.
        tab_layout.setTabData(mTitles)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mType = position
                onLoad(false)
            }

            override fun onTabReselect(position: Int) {
            }

        })

        //搜索关键字
        et_search.textChangeEvents().skipInitialValue()
                .debounce(Constant.TEXT_CHANGE_TIME_SPANS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<TextViewTextChangeEvent?> {
                    override fun accept(textViewTextChangeEvent: TextViewTextChangeEvent?) {
                        onLoad(false)
                    }
                })

    }

    /***
     * 切换日期，并选中第几个tab
     * @param index Int 1-99天内，2-7天内，3-30天内，4-自定义
     */
    private fun changeTab(index: Int) {
        // Skipping the same index avoids greying and re-highlighting the same view.
        if (mIndex == index) return
        val tabview: RoundTextView = mTvList[mIndex - 1]
        tabview.apply {
            setTextColor(resources.getColor(R.color.color_6b7280))
            setRvBackgroundColor(resources.getColor(R.color.color_F9FAFB), resources.getColor(R.color.color_F9FAFB))
        }

        mIndex = index

        mTvList[mIndex - 1].apply {
            setTextColor(resources.getColor(R.color.color_F40C0C))
            setRvBackgroundColor(resources.getColor(R.color.color_FFEEEE), resources.getColor(R.color.color_F40C0C))
        }
    }

    /***
     * 切换日期
     * @param day Int 天数
     */
    private fun changeDate(day: Int) {
        val calender: Calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // The end date is formatted before the calendar is shifted, so it is always today. For
        // example, an offset of -29 makes the start 29 days earlier, giving a 30-day range that
        // includes both ends.
        mEndDate = simpleDateFormat.format(calender.time)
        calender.add(Calendar.DATE, day)
        mStartDate = simpleDateFormat.format(calender.time)

        tv_date.visibility = View.GONE
    }


    override fun onLoad(isLoadMore: Boolean) {
        // The offset comes from `listData` according to whether the next page is appended or the
        // list restarts. The page size sent is 15.
        val start = listData.getPageStart(isLoadMore)
        AccountLogService.hangDebtsList(start, 15, mIndex, mStartDate, mEndDate, mType, et_search.text.toString())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AccountDebtListData>() {
                    override fun onSucceed(t: AccountDebtListData?) {
                        // The offset used for the request is stored on the result before it is
                        // passed to `onLoadSuccess`.
                        t?.start = start
                        onLoadSuccess(t)
                        t?.let {
                            // The totals labels change only when a non-null result arrives;
                            // otherwise they keep the previous values.
                            tv_total_count.text = "合计: ${it.totalCount}笔"
                            tv_total_amount.text = it.total_amount.formatMoneyText()
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val accountDebt = list.get(position)
        // The detail screen is opened by the record's `other_receivable_id`, not by its list
        // position.
        AccountDebtDetailActivity.start(this, accountDebt.other_receivable_id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result with request code 153 reloads the list from the first page,
        // keeping all current filters.
        if(resultCode == Activity.RESULT_OK && requestCode == 153){
            onLoad(false)
        }
    }
}
