/*
 * Shows product sales statistics for a chosen date range: totals in three text views, product
 * names in a left list, and per-product rows in a horizontally scrollable list. The radio group
 * and the custom date picker set timeType, startDate and endDate, which are shared state.
 * getSellProductData reads that state, fills both adapters, and toggles the empty view. Tapping a
 * row in either list opens the detail screen with the same range. The custom picker only changes
 * that state when its title is tapped, after the range passes checks.
 */
package com.solsarex.saas.module.summary.sales_statistics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesStatisticsProductAdapter
import com.solsarex.saas.adapter.SalesStatisticsProductLeftAdapter
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.SalesStatisticsProductEntity
import com.solsarex.saas.entity.SalesStatisticsProductLeftEntity
import com.solsarex.saas.entity.SalesStatisticsProductListEntity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView
import kotlinx.android.synthetic.main.fragment_sales_statistics_product.*
import java.text.SimpleDateFormat
import java.util.Date

class SalesStatisticsProductFragment : LazyFragment(){
    /**
     * Range code: "1", "2" and "3" are preset windows and "4" is custom; only "4" sends explicit
     * dates to the server. The default matches the mRbLast branch.
     */
    var timeType: String = "1"
    var startDate = TimeUtil.getPastDate(6)
    var endDate = TimeUtil.getDate()

    private val leftAdapter by lazy { SalesStatisticsProductLeftAdapter(null) }
    private val productAdapter by lazy { SalesStatisticsProductAdapter(null) }
    private lateinit var mPickView: TimePickerView

    /**
     * Public hook that reloads the data with whatever range is currently stored.
     */
    fun setRefresh() {
        onLazyLoad()
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_sales_statistics_product
    }

    override fun onLazyLoad() {
        getSellProductData()
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // If timeType was set to a non-default value before init, the custom button is checked
        // here. The listener is attached only afterwards, so this check opens no picker and
        // fetches nothing.
        if ("1" != timeType) {
            rg_time.check(R.id.mRbUserDefine)
            tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
            tv_time.isEnabled = true
        }
        rg_time.setOnCheckedChangeListener { _, i ->
            when (i) {
                // Each preset takes its start from TimeUtil.getPastDate (6, 29 or 89) and its end
                // from getDate.
                R.id.mRbLast -> {
                    timeType = "1"
                    startDate = TimeUtil.getPastDate(6)
                    endDate = TimeUtil.getDate()
                }

                R.id.mRbThisMonth -> {
                    timeType = "2"
                    startDate = TimeUtil.getPastDate(29)
                    endDate = TimeUtil.getDate()
                }

                R.id.mRbNearly -> {
                    timeType = "3"
                    startDate = TimeUtil.getPastDate(89)
                    endDate = TimeUtil.getDate()
                }

                R.id.mRbUserDefine -> {
                    timeType = "4"
                    showCustomerDateDialog()
                }
            }
            // Preset choices fetch at once and lock tv_time. The custom choice only unlocks
            // tv_time and waits for the picker's confirm before fetching, so startDate and endDate
            // keep their old values until then.
            if (i == R.id.mRbUserDefine) {
                tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                tv_time.isEnabled = true
            } else {
                tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tv_time.isEnabled = false
                getSellProductData()
            }
            setTimeAttr()
        }
        tv_time.setOnClickListener {
            showCustomerDateDialog()
        }
        setTimeAttr()

        rcy_left.layoutManager = LinearLayoutManager(context)
        rcy_left.adapter = leftAdapter
        // Both lists are filled from the same response in the same order, so position i means the
        // same product in each. Both start the detail screen with type 1 and the current range.
        leftAdapter.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i)
            item as SalesStatisticsProductLeftEntity
            SalesStatisticsProductDetailActivity.start(context, 1, item.id, item.name, timeType, startDate, endDate)
        }
        rcy_product.layoutManager = LinearLayoutManager(context)
        rcy_product.adapter = productAdapter
        productAdapter.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i)
            item as SalesStatisticsProductEntity
            SalesStatisticsProductDetailActivity.start(context, 1, item.product_id, item.define_name, timeType, startDate, endDate)
        }
        // The first drag of the horizontal scroller hides the slide hint. Returning false lets the
        // scroll view still handle the touch.
        hsv_more.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                tv_slide_left_more.visibility = View.GONE
            }
            false
        }
    }

    /**
     * 获取售出商品
     */
    fun getSellProductData() {
        // The first two arguments are 0 and Int.MAX_VALUE, and nothing here asks for a further
        // page. The start and end dates are sent only for the custom range; presets send null and
        // pass just timeType.
        DataCenterService.getSellProductData(0, Int.MAX_VALUE, timeType, if (timeType == "4") startDate else null, if (timeType == "4") endDate else null)
                .compose(ResponseTransformer.transform())
                .compose(this@SalesStatisticsProductFragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<SalesStatisticsProductListEntity>() {
                    override fun showProgressDialog(): Context? {
                        return this@SalesStatisticsProductFragment.context
                    }

                    override fun onSucceed(data: SalesStatisticsProductListEntity?) {
                        // The totals are written before the list is checked, so an empty list
                        // still shows the summary figures.
                        tv_data_type_one.text = "¥${NumberUtils.toStringDecimal(data?.total?.total_amount)}"
                        tv_data_type_two.text = data?.total?.total_sell_text
                        tv_data_type_three.text = data?.total?.product_count
                        // For a null or empty list, the value area and the hint are hidden and the
                        // empty view is shown. The adapters keep their previous data.
                        if (data?.list.isNullOrEmpty()) {
                            ll_value.visibility = View.GONE
                            tv_slide_left_more.visibility = View.GONE
                            view_common_empty.visibility = View.VISIBLE
                        } else {
                            ll_value.visibility = View.VISIBLE
                            tv_slide_left_more.visibility = View.VISIBLE
                            view_common_empty.visibility = View.GONE
                            // Builds the left-column entities (id, name, have_return) from each
                            // product row.
                            var data2 = ArrayList<SalesStatisticsProductLeftEntity>()
                            data?.list?.forEach {
                                val entity = SalesStatisticsProductLeftEntity()
                                entity.setId(it.product_id)
                                entity.setName(it.define_name)
                                entity.setHave_return(it.have_return)
                                data2.add(entity)
                            }
                            // For a list of 1 to 4 items, rl_product gets 60dp bottom padding; for
                            // example, 3 items gives 60dp and 5 gives none.
                            if (data?.list?.size!! < 1 || data.list!!.size > 4) {
                                rl_product.setPadding(0,0,0,0)
                            } else {
                                rl_product.setPadding(0,0,0, SizeUtils.dp2px(60F))
                            }
                            leftAdapter.setNewData(data2)
                            productAdapter.setNewData(data.list)
                        }
                    }
                })
    }

    /**
     * Formats both stored dates with TimeUtil.convertTime behind the Chinese "date" label.
     */
    fun setTimeAttr() {
        tv_time.text = "日期： ${TimeUtil.convertTime(startDate)} - ${TimeUtil.convertTime(endDate)}"
    }

    /**
     * 自定义日期选择器
     */
    private fun showCustomerDateDialog() {
        // Says which field the wheel edits: 0 for start, 1 for end. It starts at 0, so the wheel
        // first edits the start date.
        var mCustomerDateIndex = 0
        var mTvStart: RoundTextView? = null
        var mTvEnd: RoundTextView? = null

        // The builder's own select callback is empty; values arrive through the change listener
        // and the title click. A new picker is built on each call and replaces mPickView.
        mPickView = TimePickerBuilder(context) { _, _ -> }
                .setLayoutRes(R.layout.dialog_common_date_select, object : CustomListener {
                    @SuppressLint("WrongConstant")
                    override fun customLayout(v: View) {
                        val mTvTitle: TextView = v.findViewById(R.id.mTvTitle)
                        val mTvCancel: TextView = v.findViewById(R.id.mTvCancel)
                        mTvStart = v.findViewById(R.id.mTvStart)
                        mTvEnd = v.findViewById(R.id.mTvEnd)
                        listOf(R.id.mTvCancel, R.id.mTvTitle, R.id.mTvStart, R.id.mTvEnd).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }


                        mTvStart?.text = TimeUtil.convertTime(startDate)

                        mTvEnd?.text = TimeUtil.convertTime(endDate)

                        mTvStart?.setOnClickListener {
                            // Tapping the field that is already active does nothing. Otherwise its
                            // highlight moves over and the wheel is moved to the date that field
                            // shows.
                            if (mCustomerDateIndex != 0) {
                                mCustomerDateIndex = 0
                                mTvStart?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_FFEEEE))
                                mTvStart?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                                mTvStart?.setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))

                                mTvEnd?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                                mTvEnd?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                                mTvEnd?.setTextColor(ContextCompat.getColor(context!!, R.color.color_6B7280))

                                // The field text is in the picker's slash format and is turned
                                // back through convertTime2 before str2Calendar parses it.
                                mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(mTvStart?.text.toString())))
                            }
                        }

                        mTvEnd?.setOnClickListener {
                            if (mCustomerDateIndex != 1) {
                                mCustomerDateIndex = 1
                                mTvStart?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                                mTvStart?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                                mTvStart?.setTextColor(ContextCompat.getColor(context!!, R.color.color_6B7280))

                                mTvEnd?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_FFEEEE))
                                mTvEnd?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                                mTvEnd?.setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))

                                mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(mTvEnd?.text.toString())))
                            }
                        }

                        // The title acts as confirm. It rejects a start after the end, and any
                        // pair that DateCompare flags with 12 (the toast reports a one-year
                        // limit). In both cases the dialog stays open and the state is unchanged.
                        mTvTitle.setOnClickListener {
                            val sTime = TimeUtil.convertTime2(mTvStart?.text.toString())
                            val eTime = TimeUtil.convertTime2(mTvEnd?.text.toString())
                            if (TimeUtil.dateStr2Stamp(sTime) > TimeUtil.dateStr2Stamp(eTime)) {
                                ToastUtils.showShort("开始时间不能大于结束时间")
                                return@setOnClickListener
                            }
                            val compare = DateUtil.DateCompare(sTime, eTime, 12)
                            if (compare) {
                                ToastUtils.showShort("最大筛选范围为一年")
                                return@setOnClickListener
                            }

                            // Only after both checks pass are the dates stored, the label
                            // refreshed, and the fetch queued 200 ms later on this thread's
                            // Handler.
                            mPickView.dismiss()
                            startDate = sTime
                            endDate = eTime
                            setTimeAttr()
                            Handler().postDelayed({
                                getSellProductData()
                            }, 200)
                        }

                        mTvCancel.setOnClickListener {
                            mPickView.dismiss()
                        }
                    }
                })
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    override fun onTimeSelectChanged(date: Date) {
                        // Writes the wheel's date as yyyy/MM/dd into whichever field is active, so
                        // each field holds its own choice until confirm.
                        val format = SimpleDateFormat("yyyy/MM/dd").format(date)
                        if (mCustomerDateIndex == 0) {
                            mTvStart?.text = format
                        } else {
                            mTvEnd?.text = format
                        }
                    }
                })
                .setOutSideCancelable(false)
                .setDate(TimeUtil.str2Calendar(startDate))
                .setTextColorCenter(ContextCompat.getColor(context!!, R.color.color_F40C0C))//滚轮文字的颜色
                .setTextColorOut(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                .build()
        mPickView.show()
    }

    /**
     * Inflates a new empty-state view with no parent on each call.
     */
    private fun getEmptyView(): View {
        val view = View.inflate(context, R.layout.layout_source_list_empty_view, null)
        return view
    }
}
