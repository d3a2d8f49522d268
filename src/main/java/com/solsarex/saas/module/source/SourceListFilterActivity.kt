/*
 * Filter screen for a source list. start() passes in a type, a market id, a pay-switch flag and
 * the current SourceListSearchEntity. onCreate shows or hides rows based on those values and wires
 * each row to a picker screen, a bottom dialog or a date-range wheel. Every picker writes into the
 * shared searchEntity and updates its label. updateView redraws all labels from that entity.
 * Confirm returns the entity to the caller with RESULT_OK, and clear replaces it with an empty
 * one.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.SourceListSearchEntity
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.module.basic.account.AccountSelectNewActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.roundview.RoundTextView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class SourceListFilterActivity : ToolbarActivity() {

    /**
     * Working copy of the filters. Every click handler, dialog and onActivityResult branch writes
     * into it. Confirm returns it, and clear replaces it with a new instance, so code that reads
     * it must not keep an older reference.
     */
    var searchEntity = SourceListSearchEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("筛选")
        setContentView(R.layout.activity_source_list_filter)
        val type = intent.getIntExtra("type", 0)
        // Requires a "searchEntity" extra, which start() always puts; casting a missing (null)
        // extra to this non-null type throws.
        searchEntity = intent.getSerializableExtra("searchEntity") as SourceListSearchEntity
        val isOpenPay = intent.getStringExtra("isOpenPay")


        // Type 0 leaves only the date row, labelled as an arrival date. Any other type shows the
        // customer and product rows and labels the date as a shipping date. The supplier row is
        // hidden in both branches.
        if (type == 0) {
            findViewById<LinearLayout>(R.id.ll_supplier).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_custom).visibility = View.GONE
            findViewById<View>(R.id.view_line_one).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_product).visibility = View.GONE
            findViewById<View>(R.id.view_line_two).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_pay_state).visibility = View.GONE
            findViewById<View>(R.id.view_line_three).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_account).visibility = View.GONE
            findViewById<View>(R.id.view_line_four).visibility = View.GONE
            findViewById<TextView>(R.id.tv_date_label).text = "来货日期"
        } else {
            findViewById<LinearLayout>(R.id.ll_supplier).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_custom).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_one).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_product).visibility = View.VISIBLE
            // Any isOpenPay value other than "1", including null, hides the pay-state and account
            // rows. It also nulls their fields, so filters that arrived with the intent are not
            // sent back while their rows are hidden.
            if (isOpenPay == "1") {
                findViewById<View>(R.id.view_line_two).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_pay_state).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_account).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line_four).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.view_line_two).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_pay_state).visibility = View.GONE
                searchEntity.pay_state = null
                searchEntity.pay_state_name = null
                findViewById<LinearLayout>(R.id.ll_account).visibility = View.GONE
                findViewById<View>(R.id.view_line_four).visibility = View.GONE
                searchEntity.account_id = null
                searchEntity.account_name = null
            }
            findViewById<TextView>(R.id.tv_date_label).text = "出货日期"
        }

        // The result comes back under request code 2 and is handled in onActivityResult only when
        // the result code is 1.
        findViewById<LinearLayout>(R.id.ll_supplier).setOnClickListener {
            val intent = Intent(this, SupplierSelectActivity::class.java)
            startActivityForResult(intent, 2)
        }
        // onActivityResult reads the customer id, phone and name under request code 1 with
        // RESULT_OK.
        findViewById<LinearLayout>(R.id.ll_custom).setOnClickListener {
            SourceCustomSelectActivity.start(this, null)
        }
        // Passes the market id from the launching intent and the products already chosen. The
        // chosen list comes back under request code 6.
        findViewById<LinearLayout>(R.id.ll_product).setOnClickListener {
            SourceLeaveProductListActivity.start(
                this,
                2,
                this.intent.getStringExtra("marketId"),
                searchEntity.products as ArrayList<SourceProductEntity>?
            )
        }
        findViewById<LinearLayout>(R.id.ll_pay_state).setOnClickListener {
            showPayStateDialog()
        }
        // Passes the current account id. The selected account comes back under request code 49.
        findViewById<LinearLayout>(R.id.ll_account).setOnClickListener {
            AccountSelectNewActivity.start(this, searchEntity.account_id)
        }

        // Each preset stores a date_type code from "0" to "3" and computes both ends relative to
        // today. The ranges include both ends: seven days is getPastDate(6) through today, and
        // thirty days is getPastDate(29) through today. clearCheck fires this listener with -1,
        // which matches no branch, so the dates are left alone.
        findViewById<RadioGroup>(R.id.rg_date).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_today -> {
                    searchEntity.date_type = "0"
                    searchEntity.begin_date = TimeUtil.getDate()
                    searchEntity.end_date = TimeUtil.getDate()
                    // The end label shows begin_date here, which is the same value as end_date in
                    // this branch.
                    findViewById<RoundTextView>(R.id.tv_start_date).text =
                        TimeUtil.convertTime(searchEntity.begin_date)
                    findViewById<RoundTextView>(R.id.tv_end_date).text =
                        TimeUtil.convertTime(searchEntity.begin_date)
                }

                R.id.rb_yesterday -> {
                    searchEntity.date_type = "1"
                    searchEntity.begin_date = DateUtils.getYesterday()
                    searchEntity.end_date = DateUtils.getYesterday()
                    findViewById<RoundTextView>(R.id.tv_start_date).text =
                        TimeUtil.convertTime(searchEntity.begin_date)
                    findViewById<RoundTextView>(R.id.tv_end_date).text =
                        TimeUtil.convertTime(searchEntity.end_date)
                }

                R.id.rb_last_7_day -> {
                    searchEntity.date_type = "2"
                    searchEntity.begin_date = TimeUtil.getPastDate(6)
                    searchEntity.end_date = TimeUtil.getDate()
                    findViewById<RoundTextView>(R.id.tv_start_date).text =
                        TimeUtil.convertTime(searchEntity.begin_date)
                    findViewById<RoundTextView>(R.id.tv_end_date).text =
                        TimeUtil.convertTime(searchEntity.end_date)
                }

                R.id.rb_last_30_day -> {
                    searchEntity.date_type = "3"
                    searchEntity.begin_date = TimeUtil.getPastDate(29)
                    searchEntity.end_date = TimeUtil.getDate()
                    findViewById<RoundTextView>(R.id.tv_start_date).text =
                        TimeUtil.convertTime(searchEntity.begin_date)
                    findViewById<RoundTextView>(R.id.tv_end_date).text =
                        TimeUtil.convertTime(searchEntity.end_date)
                }
            }
        }

        // Opens the custom range wheel, which can override any preset.
        findViewById<LinearLayout>(R.id.ll_data).setOnClickListener {
            showCustomerDateDialog()
        }

        // Resets every filter, including pay and account, then redraws from the empty entity.
        findViewById<RoundTextView>(R.id.tv_clear).setOnClickListener {
            searchEntity = SourceListSearchEntity()
            updateView()
        }

        // Returns the whole entity under "searchEntity". The caller receives it for request code
        // 15.
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra("searchEntity", searchEntity)
            setResult(RESULT_OK, intent)
            finish()
        }

        updateView()
    }

    /**
     * Copies each stored name into its label; a null name blanks the label. Calling check() fires
     * the date listener set in onCreate, so a restored preset recomputes begin_date and end_date
     * against today's date. Type "4" (custom) or null clears the radio instead, keeping the stored
     * dates.
     */
    private fun updateView() {
        findViewById<TextView>(R.id.tv_supplier).text = searchEntity.supplier_name
        findViewById<TextView>(R.id.tv_custom).text = searchEntity.custom_name
        findViewById<TextView>(R.id.tv_product_name).text = searchEntity.products_name
        findViewById<TextView>(R.id.tv_pay_state).text = searchEntity.pay_state_name
        findViewById<TextView>(R.id.tv_account_name).text = searchEntity.account_name

        when (searchEntity.date_type) {
            "0" -> findViewById<RadioGroup>(R.id.rg_date).check(R.id.rb_today)
            "1" -> findViewById<RadioGroup>(R.id.rg_date).check(R.id.rb_yesterday)
            "2" -> findViewById<RadioGroup>(R.id.rg_date).check(R.id.rb_last_7_day)
            "3" -> findViewById<RadioGroup>(R.id.rg_date).check(R.id.rb_last_30_day)
            null -> findViewById<RadioGroup>(R.id.rg_date).clearCheck()
            else -> findViewById<RadioGroup>(R.id.rg_date).clearCheck()
        }
        // The date labels are only overwritten when a date is present, so an empty date leaves the
        // current label text unchanged.
        if (searchEntity.begin_date.isNullOrEmpty().not()) {
            findViewById<RoundTextView>(R.id.tv_start_date).text =
                TimeUtil.convertTime(searchEntity.begin_date)
        }
        if (searchEntity.end_date.isNullOrEmpty().not()) {
            findViewById<RoundTextView>(R.id.tv_end_date).text =
                TimeUtil.convertTime(searchEntity.end_date)
        }
    }

    /**
     * Builds three options. A list index maps straight to this list, so the order of the options
     * must match what the dialog shows.
     */
    private fun showPayStateDialog() {
        val dataList = ArrayList<CommonFilterSelectEntity>()
        // The first option sets no id, so picking it copies CommonFilterSelectEntity's default id
        // into pay_state.
        var item = CommonFilterSelectEntity()
        item.name = "全部"
        dataList.add(item)
        item = CommonFilterSelectEntity()
        item.id = "1"
        item.name = "已收款"
        dataList.add(item)
        item = CommonFilterSelectEntity()
        item.id = "0"
        item.name = "待收款"
        dataList.add(item)

        val selectId = searchEntity.pay_state
        // The current pay_state is passed as the selected id.
        val dialog = BottomSelectDialog(activity, "收款状态", dataList, selectId)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val entity = dataList[index]
                searchEntity.pay_state = entity.id
                searchEntity.pay_state_name = entity.name
                findViewById<TextView>(R.id.tv_pay_state).text = searchEntity.pay_state_name
            }
        })
        dialog.show()
    }

    /**
     * Kept as a field because the click handlers inside the layout callback call setDate and
     * dismiss on it, and those handlers are created before build() returns the picker.
     */
    private var mPickView: TimePickerView? = null
    private fun showCustomerDateDialog() {
        // These locals are captured and changed by the closures below. They live only for one
        // showing of the dialog.
        var mTvStart: RoundTextView? = null
        var mTvEnd: RoundTextView? = null
        // 0: the start date is being edited, 1: the end date
        var mCustomerDateIndex = 0
        // The wheel opens on begin_date, or on today when no start date is stored.
        var date = searchEntity.begin_date
        if (date.isNullOrEmpty()) {
            date = TimeUtil.getDate()
        }
        // The builder's select callback does nothing. Values reach the labels through the change
        // listener, and the reset button commits them.
        mPickView = TimePickerBuilder(
            this
        ) { date1: Date?, v: View? -> }
            .setLayoutRes(R.layout.dialog_common_date_select) { view: View ->
                val mTvReset = view.findViewById<View>(R.id.tv_reset) as TextView
                val mTvCancel = view.findViewById<View>(R.id.tv_cancel) as TextView
                mTvStart = view.findViewById<View>(R.id.tv_start) as RoundTextView
                mTvEnd = view.findViewById<View>(R.id.tv_end) as RoundTextView
                // Makes the cancel, reset, start and end controls visible whatever the layout
                // sets.
                listOf(R.id.tv_cancel, R.id.tv_reset, R.id.tv_start, R.id.tv_end).forEach { view.findViewById<View>(it).visibility = View.VISIBLE }
                // Each label starts from the stored date or today. The labels hold the dialog's
                // working state until the range is committed.
                mTvStart?.text =
                    TimeUtil.convertTime(
                        if (searchEntity.begin_date.isNullOrEmpty())
                            TimeUtil.getDate()
                        else
                            searchEntity.begin_date
                    )
                mTvEnd?.text =
                    TimeUtil.convertTime(
                        if (searchEntity.end_date.isNullOrEmpty())
                            TimeUtil.getDate()
                        else
                            searchEntity.end_date
                    )
                // Switches the wheel to edit the start date. It returns early if start is already
                // active. Otherwise it highlights start, dims end, and moves the wheel to start's
                // date by converting the label text back with convertTime2 and parsing it into a
                // Calendar.
                mTvStart?.setOnClickListener {
                    if (mCustomerDateIndex == 0) return@setOnClickListener
                    mCustomerDateIndex = 0
                    mTvStart?.setRvBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_FFEEEE
                        )
                    )
                    mTvStart?.setRvStrokeColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_F40C0C
                        )
                    )
                    mTvStart?.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    mTvEnd?.setRvBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_F9FAFB
                        )
                    )
                    mTvEnd?.setRvStrokeColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_F9FAFB
                        )
                    )
                    mTvEnd?.setTextColor(ContextCompat.getColor(this, R.color.color_6B7280))
                    mPickView?.setDate(
                        TimeUtil.str2Calendar(
                            TimeUtil.convertTime2(
                                mTvStart?.text.toString()
                            )
                        )
                    )
                }
                // Mirror of the start handler: it marks end as active, swaps the highlight colours
                // and moves the wheel to the end label's date.
                mTvEnd?.setOnClickListener {
                    if (mCustomerDateIndex == 1) return@setOnClickListener
                    mCustomerDateIndex = 1
                    mTvStart?.setRvBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_F9FAFB
                        )
                    )
                    mTvStart?.setRvStrokeColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_F9FAFB
                        )
                    )
                    mTvStart?.setTextColor(ContextCompat.getColor(this, R.color.color_6B7280))
                    mTvEnd?.setRvBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_FFEEEE
                        )
                    )
                    mTvEnd?.setRvStrokeColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    mTvEnd?.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    mPickView?.setDate(
                        TimeUtil.str2Calendar(
                            TimeUtil.convertTime2(
                                mTvEnd?.text.toString()
                            )
                        )
                    )
                }
                // Acts as the commit button. It parses both labels back to date strings and
                // rejects a start later than the end, showing a toast and keeping the dialog open.
                // Equal dates pass, giving a one-day range.
                mTvReset.setOnClickListener {
                    val sStartTime = TimeUtil.convertTime2(mTvStart?.text.toString())
                    val sEndTime = TimeUtil.convertTime2(mTvEnd?.text.toString())
                    if (TimeUtil.dateStr2Stamp(sStartTime) > TimeUtil.dateStr2Stamp(sEndTime)) {
                        ToastUtils.showShort("开始时间不能大于结束时间")
                        return@setOnClickListener
                    }
                    mPickView?.dismiss()
                    // Clearing the radio fires the date listener with -1, which changes nothing.
                    // Type "4" then makes updateView keep these dates instead of recomputing a
                    // preset.
                    findViewById<RadioGroup>(R.id.rg_date).clearCheck()
                    searchEntity.date_type = "4"
                    searchEntity.begin_date = sStartTime
                    searchEntity.end_date = sEndTime
                    findViewById<RoundTextView>(R.id.tv_start_date).text =
                        TimeUtil.convertTime(searchEntity.begin_date)
                    findViewById<RoundTextView>(R.id.tv_end_date).text =
                        TimeUtil.convertTime(searchEntity.end_date)
                }
                // Closes the dialog without touching searchEntity.
                mTvCancel.setOnClickListener { mPickView?.dismiss() }
            }
            .setTimeSelectChangeListener { date: Date? ->
                val df = SimpleDateFormat("yyyy/MM/dd")
                val result = df.format(date!!)
                if (mCustomerDateIndex == 0) {
                    mTvStart?.text = result
                } else {
                    mTvEnd?.text = result
                }
            }
            .setOutSideCancelable(false)
            .setDate(TimeUtil.str2Calendar(date))
            .setTextColorCenter(ContextCompat.getColor(this, R.color.color_F40C0C))
            .setTextColorOut(ContextCompat.getColor(this, R.color.color_9CA3AF))
            .build()
        mPickView?.show()
    }

    /**
     * Dispatches on the request code that each picker was started with. Every branch updates
     * searchEntity first and then its label.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // The supplier branch tests for result code 1, not RESULT_OK, which is -1.
            resultCode == 1 && requestCode == 2 -> {
                searchEntity.supplier_id = data?.getStringExtra("SUPPLIER_ID")
                searchEntity.supplier_name = data?.getStringExtra("SUPPLIER_NAME")
                findViewById<TextView>(R.id.tv_supplier).text = searchEntity.supplier_name
            }

            resultCode == RESULT_OK && requestCode == 1 -> {
                searchEntity.custom_id = data?.getStringExtra("customId")
                searchEntity.custom_phone = data?.getStringExtra("customPhone")
                searchEntity.custom_name = data?.getStringExtra("customName")
                findViewById<TextView>(R.id.tv_custom).text = searchEntity.custom_name
            }

            // Stores the returned list, which may be null, as the selected products.
            resultCode == RESULT_OK && requestCode == 6 -> {
                val list =
                    data?.getSerializableExtra("goodsList") as ArrayList<SourceProductEntity>?
                searchEntity.products = list
                // Joins the product names with commas; for example, two products A and B give
                // "A,B". The index check stops a comma being added after the last name.
                val stringBuilder = StringBuilder()
                for ((index, productEntity) in searchEntity.products?.withIndex() ?: emptyList()) {
                    stringBuilder.append(productEntity.product_name)
                    if (index != (searchEntity.products?.size ?: 0) - 1) {
                        stringBuilder.append(",")
                    }
                }
                // An empty or missing list leaves the builder empty, so both the name and the
                // label are set to null.
                if (stringBuilder.isNotEmpty()) {
                    searchEntity.products_name = stringBuilder.toString()
                    findViewById<TextView>(R.id.tv_product_name).text = searchEntity.products_name
                } else {
                    searchEntity.products_name = null
                    findViewById<TextView>(R.id.tv_product_name).text = null
                }
            }

            // Picking an account also sets the pay state to "1" along with its label, so both rows
            // show the paid state together.
            resultCode == RESULT_OK && requestCode == 49 -> {
                searchEntity.account_id = data?.getStringExtra("accountId")
                searchEntity.account_name = data?.getStringExtra("accountName")
                searchEntity.pay_state = "1"
                searchEntity.pay_state_name = "已收款"
                findViewById<TextView>(R.id.tv_pay_state).text = searchEntity.pay_state_name
                findViewById<TextView>(R.id.tv_account_name).text = searchEntity.account_name
            }
        }
    }

    companion object {
        /**
         * Opens this screen for request code 15, passing the values that onCreate reads. Nothing
         * is started when activity is null, because startActivityForResult is called through a
         * safe call.
         */
        fun start(activity: Activity?, type: Int, marketId: String?, isOpenPay: String?, search: SourceListSearchEntity) {
            val intent = Intent(activity, SourceListFilterActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("marketId", marketId)
            intent.putExtra("isOpenPay", isOpenPay)
            intent.putExtra("searchEntity", search)
            activity?.startActivityForResult(intent, 15)
        }
    }
}
