/*
 * Shows a product data screen with three panels: a live stock card, a product overview with period
 * comparisons, and a top-ten sales ranking that can switch between five metrics. onInit wires the
 * period radio groups, the metric popup and the report links. A period change rewrites that
 * panel's own type and date fields, then either fetches at once or opens the shared date picker,
 * whose confirm stores the range and fetches. setRefresh loads the overview and the ranking, and
 * stock loads only through realTimeRefresh. All three requests handle code 104 the same way, and
 * setVersionType decides which sections are visible.
 */
package com.solsarex.saas.module.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.adapter.DataCenterProductSellRankAdapter
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.DataCenterProductNowStockEntity
import com.solsarex.saas.entity.DataCenterProductOverviewEntity
import com.solsarex.saas.entity.DataCenterProductSellRankEntity
import com.solsarex.saas.module.pay_version.UpgradeServiceActivity
import com.solsarex.saas.module.stock_new.StockHomeActivity_New
import com.solsarex.saas.module.summary.sales_statistics.SalesStatisticsMainActivity
import com.solsarex.saas.module.summary.sell_aems.SellSummaryActivity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.DescriptionDataUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.dialog.CommonDescriptionDialog
import com.solsarex.saas.view.dialog.ProfessionalOpenTipDialog
import com.solsarex.saas.view.pop.CommonFilterSelectPop
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView
import io.reactivex.rxjava3.core.FlowableTransformer

// 商品

class DataCenterProductFragment : LazyFragment() {

    /**
     * Version code last passed to setVersionType; it starts at 0. The value 4 makes onLazyLoad
     * skip loading.
     */
    private var mVersionType:Int = 0

    /**
     * Last ranking response. It is cached so that switching between metrics that share one request
     * can re-render without going back to the server.
     */
    private var productSellRankEntity: DataCenterProductSellRankEntity? = null

    // 商品概览
    private var timeTypeProductOverview = "1" // 1今日 2本周 3本月 4本年 5自定义
    /**
     * Overview range as date strings from TimeUtil. Both start as today, matching the initially
     * checked "today" period. They are internal so other classes in the module can read or set
     * them.
     */
    internal var startDateProductOverview = TimeUtil.getDate()
    internal var endDateProductOverview = TimeUtil.getDate()

    // 商品销售排行
    private var timeTypeProductSell = "1" // 1今日 2本周 3本月 4本年 5自定义
    /**
     * Ranking range, kept separately from the overview range so each panel has its own period.
     */
    internal var startDateProductSell = TimeUtil.getDate()
    internal var endDateProductSell = TimeUtil.getDate()

    // 0:销售金额 1:销售数量 2:销售重量 3:毛利润 4:损耗
    private var productSellTypeId = "0"

    /**
     * Created on first access in onInit with an empty list. setProductSellRankData later replaces
     * its data with the chosen metric's top-ten list.
     */
    private val productSellRankAdapter by lazy {
        DataCenterProductSellRankAdapter(ArrayList())
    }

    /**
     * Layout that supplies every view id looked up through requireView() below.
     */
    override fun onCreateContentResId(): Int = R.layout.fragment_data_center_product

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        // The disclaimer text ends with the two-character word "报表". Only that word is colored and
        // made clickable, and tapping it opens the sales summary report.
        val s = "声明: 因统计分析维度可能会产生结果差异，详细数据请看报表"
        val spanString = SpannableString(s)
        // start is found by searching the text, so if the wording no longer contains "报表", start
        // becomes -1 and setSpan throws IndexOutOfBoundsException.
        val start = s.indexOf("报表")
        val colorSpan = ForegroundColorSpan(Color.parseColor("#3787FF"))
        val end = start + 2
        spanString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(context, SellSummaryActivity::class.java))
            }
        }
        spanString.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The ClickableSpan only receives taps when LinkMovementMethod is set. The transparent
        // highlight stops the tapped word from flashing a background color.
        requireView().findViewById<TextView>(R.id.tv_jump).text = spanString
        requireView().findViewById<TextView>(R.id.tv_jump).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tv_jump).highlightColor = Color.TRANSPARENT

        // Each label opens a CommonDescriptionDialog; the integer picks which description it shows
        // (3 for stock, 4 for overview, 5 for the ranking).
        requireView().findViewById<TextView>(R.id.tv_actual_time_product_stock_label).setOnClickListener {
            showDescDialog(3)
        }
        requireView().findViewById<TextView>(R.id.tv_product_overview_label).setOnClickListener {
            showDescDialog(4)
        }
        // Each fixed period sets the type code and a range that ends today; for example, "week"
        // gives start = first day of this week and end = today. "Custom" only sets the type to 5
        // and opens the picker, and no request is made until the picker is confirmed.
        requireView().findViewById<RadioGroup>(R.id.rg_product_overview_time).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_today_product_overview -> {
                    timeTypeProductOverview = "1"
                    startDateProductOverview = TimeUtil.getDate()
                    endDateProductOverview = TimeUtil.getDate()
                }
                R.id.rb_week_product_overview -> {
                    timeTypeProductOverview = "2"
                    startDateProductOverview = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfWeek()
                    endDateProductOverview = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_month_product_overview -> {
                    timeTypeProductOverview = "3"
                    startDateProductOverview = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfMonth()
                    endDateProductOverview = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_year_product_overview -> {
                    timeTypeProductOverview = "4"
                    startDateProductOverview = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfYear()
                    endDateProductOverview = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_custom_product_overview -> {
                    timeTypeProductOverview = "5"
                    showCustomerDateDialog(0)
                }
                else -> { }
            }
            // For the custom period the date label becomes a tappable dropdown that reopens the
            // picker. For fixed periods the label is disabled with its arrow removed, and data is
            // fetched at once with a progress dialog.
            if (checkedId == R.id.rb_custom_product_overview) {
                requireView().findViewById<TextView>(R.id.tv_product_overview_time).setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.ic_arrow_down4,0)
                requireView().findViewById<TextView>(R.id.tv_product_overview_time).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_product_overview_time).setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0)
                requireView().findViewById<TextView>(R.id.tv_product_overview_time).isEnabled = false
                getProductOverviewData(true)
            }
            // Today shows one date, and every other choice shows "start - end". When switching to
            // custom, the label shows the previous range until the picker is confirmed, because
            // the date fields have not changed yet.
            setProductOverviewTimeAttr(checkedId != R.id.rb_today_product_overview)
        }
        // Matches the initial today state: the label shows a single date.
        setProductOverviewTimeAttr(false)
        requireView().findViewById<TextView>(R.id.tv_product_overview_time).setOnClickListener {
            showCustomerDateDialog(0)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_product_sell_rank_label).setOnClickListener {
            showDescDialog(5)
        }
        requireView().findViewById<TextView>(R.id.tv_product_sell_type).setOnClickListener {
            showProductSellTypeSelectPop()
        }
        // Mirrors the overview radio group but writes the ranking's own type and date fields and
        // refreshes only the ranking.
        requireView().findViewById<RadioGroup>(R.id.rg_product_sell_time).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_today_product_sell -> {
                    timeTypeProductSell = "1"
                    startDateProductSell = TimeUtil.getDate()
                    endDateProductSell = TimeUtil.getDate()
                }
                R.id.rb_week_product_sell -> {
                    timeTypeProductSell = "2"
                    startDateProductSell = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfWeek()
                    endDateProductSell = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_month_product_sell -> {
                    timeTypeProductSell = "3"
                    startDateProductSell = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfMonth()
                    endDateProductSell = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_year_product_sell -> {
                    timeTypeProductSell = "4"
                    startDateProductSell = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfYear()
                    endDateProductSell = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_custom_product_sell -> {
                    timeTypeProductSell = "5"
                    showCustomerDateDialog(1)
                }
                else -> { }
            }
            if (checkedId == R.id.rb_custom_product_sell) {
                requireView().findViewById<TextView>(R.id.tv_product_sell_time).setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.ic_arrow_down4,0)
                requireView().findViewById<TextView>(R.id.tv_product_sell_time).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_product_sell_time).setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0)
                requireView().findViewById<TextView>(R.id.tv_product_sell_time).isEnabled = false
                getProductSellRankData(true)
            }
            setProductSellTimeAttr(checkedId != R.id.rb_today_product_sell)
        }
        setProductSellTimeAttr(false)
        requireView().findViewById<TextView>(R.id.tv_product_sell_time).setOnClickListener {
            showCustomerDateDialog(1)
        }
        // The adapter is attached once here; later renders only swap its data and empty view.
        requireView().findViewById<RecyclerView>(R.id.rcy_product_sell_rank).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcy_product_sell_rank).adapter = productSellRankAdapter
        requireView().findViewById<RoundTextView>(R.id.tv_upgrade).setOnClickListener {
            UpgradeServiceActivity.start(activity)
        }
        requireView().findViewById<TextView>(R.id.tv_show_more_stock).setOnClickListener {
            startActivity(Intent(context, StockHomeActivity_New::class.java))
        }
        // The report target depends on the stored "sp_version_type" (default 1). Version 5 opens
        // SalesStatisticsMainActivity with mode 1 and the overview range; any other value opens
        // SellSummaryActivity with startDate and endDate extras.
        requireView().findViewById<RoundRelativeLayout>(R.id.ll_deal_product_type).setOnClickListener {
            if (5 == SpUtils.getInt("sp_version_type", 1)){
                //商品销售统计报表
                SalesStatisticsMainActivity.start(requireActivity(),1,startDateProductOverview,endDateProductOverview)
            }else{
                //销售汇总报表跳转
                val intent = Intent(context,SellSummaryActivity::class.java)
                // The overview range is passed as it stands, so the report opens on the same dates
                // the panel shows.
                intent.putExtra("startDate",startDateProductOverview)
                intent.putExtra("endDate",endDateProductOverview)
                startActivity(intent)
            }
        }
        // Same routing as the overview link, but it uses the ranking range. It passes mode 2 to
        // SalesStatisticsMainActivity, or the extra type = 3 to SellSummaryActivity.
        requireView().findViewById<TextView>(R.id.tv_show_more_sell_rank).setOnClickListener {
            if (5 == SpUtils.getInt("sp_version_type", 1)){
                //商品销售统计报表
                SalesStatisticsMainActivity.start(requireActivity(),2,startDateProductSell,endDateProductSell)
            }else{
                //销售汇总报表跳转
                val intent = Intent(context,SellSummaryActivity::class.java)
                // Keys "type", "startDate" and "endDate" must match what SellSummaryActivity
                // reads.
                intent.putExtra("type",3)
                intent.putExtra("startDate",startDateProductSell)
                intent.putExtra("endDate",endDateProductSell)
                startActivity(intent)
            }
        }
    }

    /**
     * With version 4 nothing is requested. Otherwise the overview and the ranking load without a
     * progress dialog.
     */
    override fun onLazyLoad() {
        if(mVersionType ==4) return
        setRefresh()
    }

    /**
     * Reloads the overview and the ranking with their current periods. It does not touch the live
     * stock card, which only realTimeRefresh updates.
     */
    fun setRefresh(){
        getProductOverviewData()
        getProductSellRankData()
    }

     /**
      * showProgress is nullable, and only an explicit true shows a progress dialog; null and false
      * both load silently.
      */
     fun realTimeRefresh(showProgress:Boolean? = false){
        getNowProductStockData(showProgress)
    }

    /**
     * Fetches the live stock snapshot and writes it straight into the stock card. Any field
     * missing from the response clears its TextView, because the text is assigned directly.
     */
    private fun getNowProductStockData(showProgress:Boolean? = false){
        // The response passes through ResponseTransformer, is bound with bindUntilDestroy, and is
        // handled by an HttpObserver whose overrides below are the same in all three fetch
        // methods.
        DataCenterService.getNowProductStockData().compose(ResponseTransformer.transform<DataCenterProductNowStockEntity>()).compose(bindUntilDestroy<DataCenterProductNowStockEntity>() as FlowableTransformer<DataCenterProductNowStockEntity, DataCenterProductNowStockEntity>).subscribe(object : HttpObserver<DataCenterProductNowStockEntity>(){
            override fun onSucceed(t: DataCenterProductNowStockEntity?) {
                // A null body leaves the card unchanged; t?.run skips every assignment.
                t?.run {
                    // The separator passed to SpanUtil is the same full-width colon and space
                    // written into the label, so the two strings must change together.
                    requireView().findViewById<TextView>(R.id.tv_actual_time_product_stock_time).text = "更新时间： ${this.time}"
                    SpanUtil.setTextColorSpanAfter(requireView().findViewById<TextView>(R.id.tv_actual_time_product_stock_time), ContextCompat.getColor(requireContext(), R.color.color_1F2A37), "： ")
                    requireView().findViewById<TextView>(R.id.tv_good_stock_amount).text = this.stock_amount
                    requireView().findViewById<TextView>(R.id.tv_good_stock_kind).text = this.product_num
                    requireView().findViewById<TextView>(R.id.tv_good_stock_number).text = this.stock_package
                    // The weight unit here comes from the response, while the ranking panel takes
                    // its unit from SystemSetting.
                    requireView().findViewById<TextView>(R.id.tv_good_stock_weight_label).text = "库存重量(${this.weight_unit})"
                    requireView().findViewById<TextView>(R.id.tv_good_stock_weight).text = this.stock_weight
                }
            }

            // Returning the fragment's context asks for a progress dialog, and returning null asks
            // for none; the choice follows the showProgress argument.
            override fun showProgressDialog(): Context? {
                return if (showProgress == true) context else null
            }

            // Code 104 reports false and every other code reports true. For 104 the screen reacts
            // through showPermissionPromptView instead of a toast.
            override fun showToast(code: Int?): Boolean {
                return code != 104
            }

            override fun onApiException(
                mContext: Context?,
                code: Int?,
                errMsg: String?,
                t: DataCenterProductNowStockEntity?
            ) {
                // The base handling runs first, then code 104 additionally switches the screen to
                // the ll_root view.
                super.onApiException(mContext, code, errMsg, t)
                if(code==104){
                    showPermissionPromptView()
                }

            }

            override fun showToast(): Boolean {
                return false
            }
        })
    }

    /**
     * Sends the overview period type; start and end dates are sent only for the custom type 5, and
     * null otherwise.
     */
    internal fun getProductOverviewData(showProgress:Boolean = false){
        DataCenterService.getProductOverviewData(
            timeTypeProductOverview,
            if (timeTypeProductOverview == "5") startDateProductOverview else null,
            if (timeTypeProductOverview == "5") endDateProductOverview else null
        ).compose(ResponseTransformer.transform<DataCenterProductOverviewEntity>()).compose(bindUntilDestroy<DataCenterProductOverviewEntity>() as FlowableTransformer<DataCenterProductOverviewEntity, DataCenterProductOverviewEntity>).subscribe(object : HttpObserver<DataCenterProductOverviewEntity>(){
            override fun onSucceed(t: DataCenterProductOverviewEntity?) {
                t?.run {
                    // Chooses the comparison label for the fixed periods: yesterday, last week,
                    // last month or last year. The custom type gets an empty label, but for that
                    // type the comparison views are hidden below anyway.
                    val compareTypeName = when(timeTypeProductOverview){
                        "1" -> "较昨日"
                        "2" -> "较上周"
                        "3" -> "较上月"
                        "4" -> "较上年"
                        else -> ""
                    }
                    // The three counts are written whatever the period; only the comparison rows
                    // depend on the type.
                    requireView().findViewById<TextView>(R.id.tv_product_deal_kind).text = this.sell_product_num
                    requireView().findViewById<TextView>(R.id.tv_product_create_kind).text = this.new_product_num
                    requireView().findViewById<TextView>(R.id.tv_product_accumulate_kind).text = this.all_product_num
                    // The comparison views exist only for fixed periods. For type 5 all six are
                    // hidden, and the other branch must make them visible again in case a custom
                    // period hid them earlier.
                    if (timeTypeProductOverview == "5") {
                        requireView().findViewById<TextView>(R.id.tv_product_deal_kind_compare_label).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_product_deal_kind_compare).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_product_create_kind_compare_label).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_product_create_kind_compare).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_product_accumulate_kind_compare_label).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_product_accumulate_kind_compare).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_product_deal_kind_compare_label).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_product_deal_kind_compare).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_product_create_kind_compare_label).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_product_create_kind_compare).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_product_accumulate_kind_compare_label).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_product_accumulate_kind_compare).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_product_deal_kind_compare_label).text = compareTypeName
                        requireView().findViewById<TextView>(R.id.tv_product_create_kind_compare_label).text = compareTypeName
                        requireView().findViewById<TextView>(R.id.tv_product_accumulate_kind_compare_label).text = compareTypeName
                        // Each difference is signed and colored by setCompareTextAttr.
                        setCompareTextAttr(requireView().findViewById<TextView>(R.id.tv_product_deal_kind_compare), this.last_sell_product_num)
                        setCompareTextAttr(requireView().findViewById<TextView>(R.id.tv_product_create_kind_compare), this.last_new_product_num)
                        setCompareTextAttr(requireView().findViewById<TextView>(R.id.tv_product_accumulate_kind_compare), this.last_all_product_num)
                    }
                }
            }

            override fun showProgressDialog(): Context? {
                return if (showProgress == true) context else null
            }

            override fun showToast(code: Int?): Boolean {
                return code != 104
            }

            override fun onApiException(
                mContext: Context?,
                code: Int?,
                errMsg: String?,
                t: DataCenterProductOverviewEntity?
            ) {
                super.onApiException(mContext, code, errMsg, t)
                if(code==104){
                    showPermissionPromptView()
                }
            }

            override fun showToast(): Boolean {
                return false
            }
        })
    }

    /**
     * Sends "2" as the second argument for the loss metric (id "4") and "1" for the other four
     * metrics. This is why switching into or out of loss needs a new request, while switching
     * among the rest does not.
     */
    internal fun getProductSellRankData(showProgress:Boolean = false){
        DataCenterService.getProductSellRankData(
            timeTypeProductSell,
            if (productSellTypeId == "4") "2" else "1",
            if (timeTypeProductSell == "5") startDateProductSell else null,
            if (timeTypeProductSell == "5") endDateProductSell else null
        ).compose(ResponseTransformer.transform<DataCenterProductSellRankEntity>()).compose(bindUntilDestroy<DataCenterProductSellRankEntity>() as FlowableTransformer<DataCenterProductSellRankEntity, DataCenterProductSellRankEntity>).subscribe(object : HttpObserver<DataCenterProductSellRankEntity>(){
            // Caches the whole response before rendering, so later metric switches can reuse it
            // through setProductSellRankData.
            override fun onSucceed(t: DataCenterProductSellRankEntity?) {
                productSellRankEntity = t
                setProductSellRankData()
            }

            override fun showProgressDialog(): Context? {
                return if (showProgress == true) context else null
            }

            override fun showToast(code: Int?): Boolean {
                return code != 104
            }

            override fun onApiException(
                mContext: Context?,
                code: Int?,
                errMsg: String?,
                t: DataCenterProductSellRankEntity?
            ) {
                super.onApiException(mContext, code, errMsg, t)
                if(code==104){
                    showPermissionPromptView()
                }
            }

            override fun showToast(): Boolean {
                return false
            }
        })
    }

    /**
     * Renders the cached ranking for the metric in productSellTypeId. It fills the three summary
     * figures, the top-ten list and the four labels; with no cached response it does nothing.
     */
    private fun setProductSellRankData(){

        productSellRankEntity?.run {
            // The adapter gets the current metric id before its data is replaced, so the rows are
            // built with the matching metric.
            productSellRankAdapter.productSellTypeId = productSellTypeId
            var usableMoneyLabel = ""
            var exceedLabel = ""
            var proportionLabel = ""
            var productProportionLabel = ""
            // Each metric reads its own section of the response. A null section or value prints as
            // the text "null" inside these templates; for example "¥${null}" shows "¥null".
            when(productSellTypeId){
                "0" -> {
                    //销售金额
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_one).text = "¥${this.amount_data?.total_amount}"
                    // Money metrics ("0", "3", "4") get a ¥ prefix, quantity gets 件, weight gets
                    // the unit from SystemSetting, and each rate is suffixed with %.
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_two).text = "¥${this.amount_data?.top_ten_total_amount}"
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_three).text = "${this.amount_data?.top_ten_rate}%"
                    productSellRankAdapter.setNewData(this.amount_data?.top_ten_list?.toMutableList())
                    usableMoneyLabel = "商品销售总金额"
                    exceedLabel = "TOP10销售金额"
                    proportionLabel = "TOP10销售占比"
                    productProportionLabel = "(销售金额/占比)"
                }
                "1" -> {
                    //销售数量
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_one).text = "${this.package_data?.total_package}件"
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_two).text = "${this.package_data?.top_ten_total_package}件"
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_three).text = "${this.package_data?.top_ten_rate}%"
                    productSellRankAdapter.setNewData(this.package_data?.top_ten_list?.toMutableList())
                    usableMoneyLabel = "商品销售总数量"
                    exceedLabel = "TOP10销售数量"
                    proportionLabel = "TOP10数量占比"
                    productProportionLabel = "(商品销售数量/占比)"
                }
                "2" -> {
                    //销售重量
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_one).text = "${this.weight_data?.total_weight}${SystemSetting.getWeightUnit()}"
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_two).text = "${this.weight_data?.top_ten_total_weight}${SystemSetting.getWeightUnit()}"
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_three).text = "${this.weight_data?.top_ten_rate}%"
                    productSellRankAdapter.setNewData(this.weight_data?.top_ten_list?.toMutableList())
                    usableMoneyLabel = "商品销售总重量"
                    exceedLabel = "TOP10销售重量"
                    proportionLabel = "TOP10重量占比"
                    productProportionLabel = "(商品销售重量/占比)"
                }
                "3" -> {
                    //毛利润
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_one).text = "¥${this.profit_data?.total_profit_amount}"
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_two).text = "¥${this.profit_data?.top_ten_total_profit_amount}"
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_three).text = "${this.profit_data?.top_ten_rate}%"
                    productSellRankAdapter.setNewData(this.profit_data?.top_ten_list?.toMutableList())
                    usableMoneyLabel = "商品总毛利润"
                    exceedLabel = "TOP10毛利润"
                    proportionLabel = "TOP10毛利占比"
                    productProportionLabel = "(毛利润/占比)"
                }
                "4" -> {
                    //损耗
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_one).text = "¥${this.loss_data?.total_loss_amount}"
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_two).text = "¥${this.loss_data?.top_ten_total_loss_amount}"
                    requireView().findViewById<TextView>(R.id.tv_product_sell_data_type_three).text = "${this.loss_data?.top_ten_rate}%"
                    productSellRankAdapter.setNewData(this.loss_data?.top_ten_list?.toMutableList())
                    usableMoneyLabel = "商品损耗总金额"
                    exceedLabel = "TOP10损耗金额"
                    proportionLabel = "TOP10损耗占比"
                    productProportionLabel = "(损耗金额/占比)"
                }
            }
            // The labels are assigned after the when block so that every metric branch only has to
            // choose strings. An id outside "0".."4" would leave all four labels empty.
            requireView().findViewById<TextView>(R.id.tv_product_sell_type_one_label).text = usableMoneyLabel
            requireView().findViewById<TextView>(R.id.tv_product_sell_type_two_label).text = exceedLabel
            requireView().findViewById<TextView>(R.id.tv_product_sell_type_three_label).text = proportionLabel
            requireView().findViewById<TextView>(R.id.tv_proportion_type_label).text = productProportionLabel
            // The column header describing the value/share pair is shown only when the list has
            // rows.
            if (productSellRankAdapter.data.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_proportion_type_label).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_proportion_type_label).visibility = View.VISIBLE
            }
            // A fresh empty view is inflated on every render and attached to the adapter.
            productSellRankAdapter.setEmptyView(getEmptyView())
        }
    }

    /**
     * Builds the ranking's empty state from the shared empty layout and resizes it in place. The
     * root becomes MATCH_PARENT (-1) by 340dp, and the image becomes 110dp wide and WRAP_CONTENT
     * (-2) tall.
     */
    private fun getEmptyView(): View{
        val view = View.inflate(requireContext(), R.layout.layout_coupon_select_empty, null)
            .run {
                val llEmptyPageRoot = this.findViewById<LinearLayout>(R.id.ll_empty_page_root)
                val iv: ImageView = this.findViewById(R.id.iv_empty)
                val tv: TextView = this.findViewById(R.id.tv_empty)
                // RecyclerView.LayoutParams are used because this view is placed inside the
                // ranking RecyclerView as its empty view.
                llEmptyPageRoot.layoutParams = RecyclerView.LayoutParams(-1, SizeUtils.dp2px(340F))
                llEmptyPageRoot.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_white))
                iv.setImageResource(R.mipmap.ic_empty_data_center_top_data)
                val layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(110F), -2)
                // A negative margin of -24dp pulls the image up inside its parent.
                layoutParams.topMargin = SizeUtils.dp2px(-24F)
                iv.layoutParams = layoutParams
                tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_374151))
                tv.textSize = 16F
                tv.text = "暂无数据"
                this
            }
        return view
    }

    /**
     * Acts only while ll_root is GONE: it shows ll_root with its background and hides both the tip
     * layout and the scroll view. Later calls therefore do nothing until setVersionType hides
     * ll_root again.
     */
    private fun showPermissionPromptView(){
        if (requireView().findViewById<LinearLayout>(R.id.ll_root).visibility == View.GONE) {
            requireView().findViewById<LinearLayout>(R.id.ll_root).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_root).setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.color_F9FBFC))
            requireView().findViewById<RelativeLayout>(R.id.rl_professional_open_tip).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.nsv_view_professional).visibility = View.GONE
        }
    }

    /**
     * Parses the difference with NumberUtils. Above zero gets a plus sign and red, below zero
     * keeps its own minus sign and gets green, and a value that parses to zero gets gray. For
     * example, "3" shows "+3" in red and "-2" shows "-2" in green.
     */
    private fun setCompareTextAttr(compareView: TextView, value: String?){
        if (NumberUtils.toDouble(value) > 0.0) {
            compareView.text = "+${value}"
            compareView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_F40C0C))
        } else if (NumberUtils.toDouble(value) < 0.0) {
            compareView.text = value
            compareView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_0CC276))
        } else {
            compareView.text = value
            compareView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_6B7280))
        }
    }

    /**
     * Applies the version to the layout and stores it for onLazyLoad. It uses requireView(), so it
     * must be called after the view exists. It also always hides ll_root, which undoes an earlier
     * showPermissionPromptView.
     */
    fun setVersionType(versionType: Int) {
        mVersionType = versionType
        requireView().findViewById<LinearLayout>(R.id.ll_root)?.visibility = View.GONE
        // Version 4 shows only the tip layout and hides the data scroll view; any other version
        // shows the data.
        requireView().findViewById<RelativeLayout>(R.id.rl_professional_open_tip)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        requireView().findViewById<NestedScrollView>(R.id.nsv_view_professional)?.visibility = if (versionType == 4) View.GONE else View.VISIBLE
        // Version 5 hides the live stock card and disables the ranking description label, removing
        // its info icon to match.
        requireView().findViewById<RoundLinearLayout>(R.id.ll_actual_time_product_stock)?.visibility = if (versionType == 5) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_product_sell_rank_label).isEnabled = versionType != 5
        requireView().findViewById<TextView>(R.id.tv_product_sell_rank_description).setCompoundDrawablesWithIntrinsicBounds(0,0, if (versionType == 5) 0 else R.mipmap.ic_description,0)
    }

    private fun showProfessionalOpenTipDialog(){
        val professionalOpenTipDialog = ProfessionalOpenTipDialog.newInstance()
        professionalOpenTipDialog.show(childFragmentManager, "professionalOpenTipDialog")
    }

    /**
     * The type number selects the description content; every caller uses the same fragment tag.
     */
    private fun showDescDialog(type:Int){
        val commonDescriptionDialog = CommonDescriptionDialog.newInstance(type)
        commonDescriptionDialog.show(childFragmentManager, "dialog")
    }

    /**
     * Opens a popup listing the ranking metrics, with the current metric preselected. Choosing a
     * metric updates the title and closes the popup.
     */
    private fun showProductSellTypeSelectPop(){
        val commonFilterSelectPop = CommonFilterSelectPop(requireContext())
        val productSellTypeTypeList = DescriptionDataUtils.getProductSellTypeTypeList()
        val adapter = CommonFilterSelectAdapter(productSellTypeTypeList)
        adapter.selectId = productSellTypeId
        commonFilterSelectPop.setAdapter(adapter)
        adapter.setOnItemClickListener { adapter, view, position ->
            var item = adapter.getItem(position)
            item = item as CommonFilterSelectEntity
            // A request is needed only when loss ("4") is on either side of the switch, because
            // only loss is fetched with a different argument. For example, going from "1" to "4"
            // fetches, while going from "0" to "2" re-renders the cached response.
            if (productSellTypeId == "4" || item.id == "4") {
                productSellTypeId = item.id
                getProductSellRankData(true)
            } else {
                productSellTypeId = item.id
                setProductSellRankData()
            }
            requireView().findViewById<TextView>(R.id.tv_product_sell_type).text = item.name
            commonFilterSelectPop.dismiss()
        }
        commonFilterSelectPop.show(requireView().findViewById<TextView>(R.id.tv_product_sell_type))
    }

    /**
     * With isShowEnd the label reads "start - end"; without it, only the start date is shown. The
     * default is true, which the picker's confirm relies on.
     */
    internal fun setProductOverviewTimeAttr(isShowEnd: Boolean = true){
        if (isShowEnd){
            requireView().findViewById<TextView>(R.id.tv_product_overview_time).text = "日期： ${ TimeUtil.convertTime(startDateProductOverview)} - ${ TimeUtil.convertTime(endDateProductOverview)}"
        }else{
            requireView().findViewById<TextView>(R.id.tv_product_overview_time).text = "日期： ${ TimeUtil.convertTime(startDateProductOverview)}"
        }
        // Recolors the text after the "： " separator written just above.
        requireView().findViewById<TextView>(R.id.tv_product_overview_time)?.run {
            SpanUtil.setTextColorSpanAfter(
                this,
                ContextCompat.getColor(requireContext(), R.color.color_1F2A37), "： ")
        }
    }
    /**
     * Same layout as the overview label, but it reads the ranking's date fields.
     */
    internal fun setProductSellTimeAttr(isShowEnd: Boolean = true){
        if (isShowEnd){
            requireView().findViewById<TextView>(R.id.tv_product_sell_time).text = "日期： ${ TimeUtil.convertTime(startDateProductSell)} - ${ TimeUtil.convertTime(endDateProductSell)}"
        }else{
            requireView().findViewById<TextView>(R.id.tv_product_sell_time).text = "日期： ${ TimeUtil.convertTime(startDateProductSell)}"
        }
        requireView().findViewById<TextView>(R.id.tv_product_sell_time)?.run {
            SpanUtil.setTextColorSpanAfter(
                this,
                ContextCompat.getColor(requireContext(), R.color.color_1F2A37), "： ")
        }
    }

    /**
     * Rebuilt on every call to showCustomerDateDialog. It is assigned before show(), so the cancel
     * and confirm listeners always see the picker they belong to.
     */
    lateinit var mPickView: TimePickerView

    // type 0:商品概览 1:商品销售排行
    private fun showCustomerDateDialog(type: Int){
        // Runs a two-step range picker for one panel (type 0 is the overview, 1 is the ranking).
        // The wheel fills the start date, then the end date, and confirm writes both to that
        // panel's fields and fetches with a progress dialog.
        var tvStart: RoundTextView? = null
        var tvEnd: RoundTextView? = null
        // 0:正在选开始日期 1:正在选结束日期
        var currentSelectState = 0
        // The wheel opens on the panel's current start date. Any type other than 0 or 1 opens on
        // today, though only 0 and 1 are passed here.
        val defaultData = if (type == 0) startDateProductOverview else if (type == 1) startDateProductSell else TimeUtil.getDate()
        // The builder's own select callback is left empty; dates are captured from the
        // wheel-change listener and read back from the two text views on confirm.
        mPickView = TimePickerBuilder(context) { date, v -> }
            .setLayoutRes(R.layout.dialog_common_date_select) { v ->
                tvStart = v.findViewById(R.id.tv_start_time)
                tvEnd = v.findViewById(R.id.tv_end_time)
                // Forces the custom layout's buttons and both date fields to be visible.
                listOf(R.id.tv_cancel, R.id.tv_confirm, R.id.tv_start_time, R.id.tv_end_time).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
                tvStart?.text = if (type == 0) startDateProductOverview else startDateProductSell
                tvEnd?.text = if (type == 0) endDateProductOverview else endDateProductSell
                // Each opening starts by editing the start date, with the start field highlighted.
                currentSelectState = 0
                tvStart?.isSelected = true
                tvEnd?.isSelected = false
                tvStart?.setOnClickListener {
                    currentSelectState = 0
                    tvEnd?.isSelected = false
                    tvStart?.isSelected = true
                }
                tvEnd?.setOnClickListener {
                    currentSelectState = 1
                    tvEnd?.isSelected = true
                    tvStart?.isSelected = false
                }
                v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                    mPickView.dismiss()
                }
                v.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                    // The stored range is whatever text the two fields hold. If the wheel was
                    // never moved, that is the panel's previous range.
                    val start = tvStart?.text.toString()
                    val end = tvEnd?.text.toString()
                    if (type == 0) {
                        startDateProductOverview = start
                        endDateProductOverview = end
                        setProductOverviewTimeAttr()
                        getProductOverviewData(true)
                    } else {
                        startDateProductSell = start
                        endDateProductSell = end
                        setProductSellTimeAttr()
                        getProductSellRankData(true)
                    }
                    mPickView.dismiss()
                }
            }
            .setTimeSelectChangeListener { date ->
                if (currentSelectState == 0) {
                    // The first wheel change while editing the start writes the start date and
                    // moves editing to the end date. Later changes write the end date and clear
                    // both highlights, until the user taps a field to choose which one to edit.
                    tvStart?.text = com.dralelin.cancertool.Util.TimeUtil.getDate(date)
                    tvEnd?.isSelected = true
                    tvStart?.isSelected = false
                    currentSelectState = 1
                } else {
                    tvEnd?.text = com.dralelin.cancertool.Util.TimeUtil.getDate(date)
                    tvEnd?.isSelected = false
                    tvStart?.isSelected = false
                }
            }
            .setOutSideCancelable(false)
            .setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(defaultData))
            .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_F40C0C))
            .setTextColorOut(ContextCompat.getColor(requireContext(), R.color.color_9CA3AF))
            .build()
        // Cancel only dismisses the picker, so the date fields, the label and the data stay as
        // they were.
        mPickView.show()
    }
}
