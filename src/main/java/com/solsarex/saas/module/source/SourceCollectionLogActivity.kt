/*
 * Shows a paged list of receipt ledger entries for one market, filtered by a date range and an
 * optional settlement account, with a total amount shown above the list. The start helper packs
 * the market, range and account into the Intent, and onInit copies them into startDate, endDate
 * and accountId. The ListActivity base calls onLoad with an isLoadMore flag, and onLoad sends each
 * server page to onLoadSuccess. The account dialog and the date dialog each change one filter
 * field, update its label and call onLoad(false), so every request reads the latest startDate,
 * endDate and accountId.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceCollectionLogDetailAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.SourceCollectionLogEntity
import com.solsarex.saas.entity.SourceCollectionLogListEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.AccountService
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.roundview.RoundTextView
import kotlinx.android.synthetic.main.activity_source_collection_log.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * @description: 溯源-收款流水列表
 */
class SourceCollectionLogActivity : ListActivity<SourceCollectionLogDetailAdapter, SourceCollectionLogEntity>() {

    /**
     * Rebuilt on every showCustomerDateDialog call before show(); the listeners inside that dialog
     * call setDate and dismiss on it, so it must be assigned before any of them can run.
     */
    private lateinit var mPickView: TimePickerView

    /**
     * 选择时间起止时间
     */
    var startDate = TimeUtil.getDate()
    /**
     * Both values are replaced in onInit by the startDate and endDate extras, so the
     * TimeUtil.getDate() defaults apply only until onInit runs.
     */
    var endDate = TimeUtil.getDate()

    /**
     * Null means no account filter; it stays null when the accountId extra is missing or empty,
     * and it becomes null again when the "全部账户" dialog entry (id null) is picked.
     */
    private var accountId: String? = null


    companion object {
        /**
         * The extra keys must match the ones read in onInit, onLoad and onItemClick; with a null
         * context no activity is started.
         */
        fun start(
            context: Activity?,
            marketId: String?,
            startDate: String?,
            endDate: String?,
            accountId: String?,
            accountName: String?
        ) {
            val intent = Intent(context, SourceCollectionLogActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("startDate", startDate)
            intent.putExtra("endDate", endDate)
            intent.putExtra("accountId", accountId)
            intent.putExtra("accountName", accountName)
            context?.startActivity(intent)
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_source_collection_log
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the status bar translucent, which is why onInit sizes view_status to the status
        // bar height.
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
    }


    override fun onCreateAdapter(): SourceCollectionLogDetailAdapter {
        // The adapter is built over the base class's list, so pages passed to onLoadSuccess appear
        // in it.
        return SourceCollectionLogDetailAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        val height = StatusBarUtils.getStatusBarHeight(this)
        val lp = view_status.layoutParams as RelativeLayout.LayoutParams
        // Uses 28 pixels when StatusBarUtils reports a height of 0, so the spacer never collapses.
        lp.height = if (height == 0) 28 else height
        view_status.layoutParams = lp
        toolbar.setBackgroundResource(R.color.color_white)
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "溯源收款流水"
        startDate = intent.getStringExtra("startDate")
        endDate = intent.getStringExtra("endDate")
        // When the extra is empty, accountId keeps its null default and the label shows all
        // accounts.
        if (intent.getStringExtra("accountId").isNullOrEmpty()) {
            tv_account.text = "全部账户"
        } else {
            accountId = intent.getStringExtra("accountId")
            tv_account.text = intent.getStringExtra("accountName")
        }
        setProductOverviewTimeAttr()
        tv_time.setOnClickListener {
            //选择日期
            showCustomerDateDialog()
        }
        tv_account.setOnClickListener { getAccountList() }
    }

    /**
     * Requests 15 rows starting at the offset listData returns for this kind of load; marketId is
     * read from the Intent on every call.
     */
    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        MarketService.getLedgerReceiveLog(
            start,
            15,
            intent.getStringExtra("marketId"),
            startDate,
            endDate,
            accountId
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<SourceCollectionLogListEntity>() {
                override fun onSucceed(data: SourceCollectionLogListEntity?) {
                    // A null body is ignored, so onLoadSuccess is not called and the list keeps
                    // its current rows.
                    if (data != null) {
                        // Only the request with offset 0 writes the total, so appended pages do
                        // not rewrite the header amount.
                        if (start == 0) {
                            tv_total_amount.text =
                                formatMoneyText(NumberUtils.toStringDecimal(data.total_amount))
                        }
                        // Stores the request offset on the page before handing it to the base
                        // class, which takes it from data.start.
                        data.start = start
                        onLoadSuccess(data)
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as SourceCollectionLogEntity
        // Opens the detail screen for the tapped entry's id within the same market, passing false
        // as the last argument.
        SourceLeaveDetailActivity.start(this, intent.getStringExtra("marketId"), entity.id, false)
    }

    internal fun setProductOverviewTimeAttr() {
        // TimeUtil.convertTime turns the stored dates into the label's display form; the date
        // dialog uses TimeUtil.convertTime2 to turn displayed text back into the stored form.
        tv_time.text = TimeUtil.convertTime(startDate) + " - " + TimeUtil.convertTime(endDate)
    }

    /**
     * 获取账户列表
     */
    private fun getAccountList() {
        // Fetches the accounts with all three filters null, then builds the choices shown in the
        // dialog.
        AccountService.getAccountList(null, null, null)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ArrayList<Account>>() {
                override fun onSucceed(accounts: ArrayList<Account>?) {
                    val accountList = ArrayList<Account>()
                    // The first entry has a null id, so choosing it clears accountId; the second
                    // entry has the fixed id "0". Server accounts follow. If the server returns
                    // null, only these two choices are offered.
                    accountList.add(Account(null, "全部账户"))
                    accountList.add(Account("0", "菜富通"))
                    if (accounts != null) {
                        accountList.addAll(accounts)
                    }
                    showAccountSelectDialog(accountList)
                }
            })
    }

    /**
     * 显示结算账户选择弹框
     */
    private fun showAccountSelectDialog(accounts: ArrayList<Account>?) {
        // Each Account maps to one entry at the same index, so the dialog's position indexes
        // straight into this list.
        val list = ArrayList<CommonFilterSelectEntity>()
        if (accounts != null) {
            for (account in accounts) {
                val entity = CommonFilterSelectEntity()
                entity.id = account.account_id
                entity.name = account.name
                list.add(entity)
            }
        }
        // The current accountId is passed to the dialog along with the list.
        val dialog = BottomSelectDialog(activity, "结算账户", list, accountId)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(position: Int) {
                val entity = list[position]
                accountId = entity.id
                tv_account.text = entity.name
                // Reloads with the new account filter, using isLoadMore false.
                onLoad(false)
            }
        })
        dialog.show()
    }

    private fun showCustomerDateDialog() {
        // These locals are captured by the listeners below, so each dialog keeps its own field
        // references and its own active-field index, which starts at 0.
        var mTvStart: RoundTextView? = null
        var mTvEnd: RoundTextView? = null
        // 0 means the wheel edits the start field and 1 means it edits the end field;
        // onTimeSelectChanged writes to whichever field this selects.
        var mCustomerDateIndex = 0
        val context = this@SourceCollectionLogActivity
        // The library's select callback is empty because the custom tv_sure button handles
        // confirmation. The builder also blocks dismissal by tapping outside, so the dialog closes
        // only through tv_sure or tv_cancel, and the wheel opens on startDate.
        mPickView =
            TimePickerBuilder(this, OnTimeSelectListener { date, v -> })
                .setLayoutRes(R.layout.dialog_common_date_select, object : CustomListener {
                    override fun customLayout(v: View) {
                        val tv_sure = v.findViewById(R.id.tv_sure) as TextView
                        val tv_cancel = v.findViewById(R.id.tv_dialog_cancel) as TextView
                        mTvStart = v.findViewById(R.id.tv_start) as RoundTextView
                        mTvEnd = v.findViewById(R.id.tv_end) as RoundTextView
                        // Sets the buttons and both date fields to VISIBLE so they show whatever
                        // the layout declares.
                        listOf(R.id.tv_dialog_cancel, R.id.tv_sure, R.id.tv_start, R.id.tv_end).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
                        mTvStart?.setText(TimeUtil.convertTime(startDate))
                        mTvEnd?.setText(TimeUtil.convertTime(endDate))
                        mTvStart?.setOnClickListener {
                            // Tapping the field that is already active does nothing; otherwise the
                            // start field is highlighted in red, the end field is greyed, and the
                            // wheel jumps to the start field's date.
                            if (mCustomerDateIndex != 0) {
                                mCustomerDateIndex = 0
                                mTvStart?.setRvBackgroundColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_FFEEEE
                                    )
                                )
                                mTvStart?.setRvStrokeColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_F40C0C
                                    )
                                )
                                mTvStart?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_F40C0C
                                    )
                                )

                                mTvEnd?.setRvBackgroundColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_F9FAFB
                                    )
                                )
                                mTvEnd?.setRvStrokeColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_F9FAFB
                                    )
                                )

                                mTvEnd?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_6B7280
                                    )
                                )
                                // The field text is in the wheel's yyyy/MM/dd form, so it goes
                                // through convertTime2 before str2Calendar.
                                mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(mTvStart?.text.toString())))
                            }
                        }
                        mTvEnd?.setOnClickListener {
                            // Mirror of the start field handler: the end field is highlighted, the
                            // start field is greyed, and the wheel moves to the end date.
                            if (mCustomerDateIndex != 1) {
                                mCustomerDateIndex = 1
                                mTvStart?.setRvBackgroundColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_F9FAFB
                                    )
                                )
                                mTvStart?.setRvStrokeColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_F9FAFB
                                    )
                                )
                                mTvStart?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_6B7280
                                    )
                                )

                                mTvEnd?.setRvBackgroundColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_FFEEEE
                                    )
                                )
                                mTvEnd?.setRvStrokeColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_F40C0C
                                    )
                                )
                                mTvEnd?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_F40C0C
                                    )
                                )
                                mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(mTvEnd?.text.toString())))
                            }
                        }
                        tv_sure.setOnClickListener {
                            // Reads both dates from the text fields, not from the wheel, because
                            // the wheel only holds whichever field was edited last.
                            val mDateStart = TimeUtil.convertTime2(mTvStart?.text.toString())
                            val mDateEnd = TimeUtil.convertTime2(mTvEnd?.text.toString())
                            // A start timestamp later than the end timestamp shows a toast and
                            // keeps the dialog open; equal timestamps pass, so a single-day range
                            // is allowed.
                            if (TimeUtil.dateStr2Stamp(mDateStart) >
                                TimeUtil.dateStr2Stamp(mDateEnd)) {
                                ToastUtils.showShort("开始时间不能大于结束时间")
                                return@setOnClickListener
                            }
                            // The screen's dates change only after this check passes, so
                            // cancelling or a rejected range leaves startDate, endDate and the
                            // list as they were.
                            mPickView.dismiss()
                            startDate = mDateStart
                            endDate = mDateEnd
                            setProductOverviewTimeAttr()
                            // Reloads with the new range, using isLoadMore false.
                            onLoad(false)
                        }
                        tv_cancel.setOnClickListener { mPickView.dismiss() }
                    }
                })
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    // Each wheel movement writes the date as yyyy/MM/dd into the active field, so
                    // the fields always show the wheel's latest value for the date being edited.
                    override fun onTimeSelectChanged(date: Date?) {
                        val sdf = SimpleDateFormat("yyyy/MM/dd")
                        val mDate = sdf.format(date)
                        if (mCustomerDateIndex == 0) {
                            mTvStart?.setText(mDate)
                        } else {
                            mTvEnd?.setText(mDate)
                        }
                    }
                })
                .setOutSideCancelable(false)
                .setDate(TimeUtil.str2Calendar(startDate))
                .setTextColorCenter(ContextCompat.getColor(context, R.color.color_F40C0C))
                .setTextColorOut(ContextCompat.getColor(context, R.color.color_9CA3AF))
                .build()
        // Shows the picker that was just built and assigned to mPickView.
        mPickView.show()
    }

}
