/*
 * Shows a paged stock movement ledger for one product, with a header that sums opening, inbound,
 * outbound and balance amounts over a date range. The search criteria arrive as a parcelable
 * intent extra. onInit builds the toolbar, the header and a scroll-driven floating title bar.
 * Header date pickers, the filter screen's result and the update tip all call onLoad(false) to
 * reload from the first page. onLoad fetches 50 rows per request and passes them to the
 * ListActivity base. It fills the header totals when pageStart_2 is 0, and on later pages checks
 * whether the new rows still continue the rows already loaded.
 */
package com.solsarex.saas.module.stock_new

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.StockDetailAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.constant.LogList
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.event.StockDetailEntity
import com.solsarex.saas.event.StockLogSearch
import com.solsarex.saas.event.StockLogsEvent
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

class StockDetailNewActivity : ListActivity<StockDetailAdapter, StockLogsEvent.StockLog>() {

    /**
     * Current filter; replaced by the intent extra in onInit and again by the filter screen's
     * reply in onActivityResult.
     */
    private var search: StockLogSearch = StockLogSearch()
    /**
     * startDate and endDate start from the search range, but only the header pickers change them
     * afterwards, and onLoad sends these rather than search.beginDate/endDate.
     */
    private var startDate: String? = null
    /**
     * Header views below are lateinit and assigned only in getHeadView, so they must not be
     * touched before onInit adds the header.
     */
    private lateinit var tvProductName: TextView
    private lateinit var tvInitPackage: TextView
    private var endDate: String? = null
    private lateinit var tvInPackage: TextView
    private lateinit var tvOutPackage: TextView
    private lateinit var tvLeftPackage: TextView

    override fun getContentResId() = R.layout.activity_stock_detail_new
    /**
     * The adapter shares the base class's list, which is what onSucceed inspects and onItemClick
     * indexes.
     */
    override fun onCreateAdapter() = StockDetailAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        search = intent.getParcelableExtra("search")
        setToolBarView()
        // This local is the floating title bar's name label (tv_product_name2); the header's own
        // label is assigned to the field in getHeadView.
        val tvProductName = findViewById<TextView>(R.id.tv_product_name2)
        tvProductName.text = search.productName
        findViewById<ImageView>(R.id.iv_desc2).setOnClickListener {
                showDescDialog()
            }
        startDate = search.beginDate
        endDate = search.endDate
        // The header becomes adapter position 0, which the scroll listener below measures.
        adapter.addHeaderView(getHeadView())
        // 监听滚动小标题栏
        recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While the header's top is above 0 the bar is shown; once scrolled up it shows
                // only past 59dp, e.g. at 3x density 59dp is 177px, so top -100 hides it and -200
                // shows it; with no rows it is hidden.
                if (adapter.data.size > 0) {
                    // When position 0 is not attached the top defaults to 1, which takes the first
                    // branch and makes the bar visible.
                    val topChildTop = recyclerView.layoutManager?.findViewByPosition(0)?.top?:1
                    if (topChildTop > 0) {
                        if ( findViewById<RelativeLayout>(R.id.rl_title_top).visibility == View.GONE) {
                            findViewById<RelativeLayout>(R.id.rl_title_top).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_title_top).visibility = if(topChildTop < -SizeUtils.dp2px(59f)) View.VISIBLE else View.GONE
                    }
                } else {
                    if (findViewById<RelativeLayout>(R.id.rl_title_top).visibility == View.VISIBLE) {
                        findViewById<RelativeLayout>(R.id.rl_title_top).visibility = View.GONE
                    }
                }
            }
        })
        // 数据更新提醒
        findViewById<RelativeLayout>(R.id.rl_data_update_tip).setOnClickListener {
            // Tapping the update tip discards loaded pages by reloading from the first page.
            onLoad(false)
        }
    }

    private fun setToolBarView() {
        val v = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common2, null)
        val back = v.findViewById<TextView>(R.id.toolbar_back)
        val title = v.findViewById<TextView>(R.id.toolbar_title)
        val more = v.findViewById<TextView>(com.dralelin.common.R.id.toolbar_more)
        title.text = "库存流水"
        back.setOnClickListener { finish() }
        back.visibility = View.VISIBLE
        // The filter button is hidden when the screen was opened with isHomeEntry true.
        more.visibility = if (intent.getBooleanExtra("isHomeEntry", false)) View.GONE else View.VISIBLE
        more.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ic_filter_flag,0,0)
        more.text = "筛选"
        more.setOnClickListener {
            // The reply from the filter screen is read in onActivityResult, which expects request
            // code 0x0f.
            StockDetailSearchActivity.start(this,search)
        }
        setToolbarContainer(v)
    }

    /**
     * Builds the list header and assigns the lateinit summary views; called once from onInit
     * before any load can fill them.
     */
    private fun getHeadView(): View {
        val view = layoutInflater.inflate(R.layout.laoyut_stock_detail_hv, null)
        tvProductName = view.findViewById(R.id.tv_product_name)
        val ivDesc = view.findViewById<ImageView>(R.id.iv_desc)
        tvInitPackage = view.findViewById(R.id.tv_period)
        tvInPackage = view.findViewById(R.id.tv_stock_in_num)
        tvOutPackage = view.findViewById(R.id.tv_stock_out_num)
        tvLeftPackage = view.findViewById(R.id.tv_stock_balance)
        val tvStartDate = view.findViewById<RoundTextView>(R.id.tv_start_date)
        val tvEndDate = view.findViewById<RoundTextView>(R.id.tv_end_date)
        tvProductName.text = search.productName
        ivDesc.setOnClickListener {
            showDescDialog()
        }

        tvStartDate.text = startDate
        tvEndDate.text = endDate
        tvStartDate.setOnClickListener {
            val zs = booleanArrayOf(true, true,true,false,false,false)
            DateSelectUtils2(this, zs,"yyyy-MM-dd").showDateDialog(tvStartDate.text.toString(), object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    // A true result from DateCompare rejects the pick with the three-month-limit
                    // toast, so startDate and the label keep their old value.
                    val result = DateUtil.DateCompare(date, endDate, 3)
                    if (result) {
                        ToastUtil.show("最大筛选范围为3个月")
                        return
                    }
                    startDate = date
                    tvStartDate.text = date
                    // An accepted date reloads from the first page so totals and rows match the
                    // new range.
                    onLoad(false)
                }
            })
        }
        tvEndDate.setOnClickListener {
            val zs = booleanArrayOf(true, true,true,false,false,false)
            DateSelectUtils2(this, zs,"yyyy-MM-dd").showDateDialog(tvEndDate.text.toString(), object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    // Same check for the end picker, comparing the stored startDate with the newly
                    // picked end.
                    val result = DateUtil.DateCompare(startDate, date, 3)
                    if (result) {
                        ToastUtil.show("最大筛选范围为3个月")
                        return
                    }
                    endDate = date
                    tvEndDate.text = date
                    onLoad(false)
                }
            })
        }
        return view
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The offset comes from the base list; a start of 0 or less is treated below as a
        // first-page load.
        val start = listData.getPageStart(isLoadMore)
        // Fixed page size of 50; the date range comes from the startDate/endDate fields, while
        // every other filter comes from search.
        StockService.getStockDetail(start,50,search.batch_number,search.container_no , search.sell_agent_id,search.warehouseId, search.is_sell, null, search.productId ,startDate, endDate, search.type_id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy<StockDetailEntity>())
            .subscribe(object : HttpObserver<StockDetailEntity>() {
                override fun onSucceed(t: StockDetailEntity?) {
                    if (t == null) return
                    // Stamps the requested offset on the response before it is handed to
                    // onLoadSuccess.
                    t.start = start
                    // Rows are rendered in the same is_fixed mode that picks the header and
                    // continuity fields below.
                    adapter.isFixed = search.is_fixed

                    // 数据是否更新成功提示
                    if (list.isEmpty() || list.size <= 0 || start <= 0 || t.list.isNullOrEmpty() || t.list.size <= 0) {
                        findViewById<RelativeLayout>(R.id.rl_data_update_tip).visibility = View.GONE
                    } else {
                        val fixPackage: Double
                        val fixWeight: Double
                        val newFixPackage: Double
                        val newFixWeight: Double

                        // The balance before the last loaded row's change must equal the first new
                        // row's balance: "1" checks packages, "2" weights, "3" stock_min_number,
                        // and any other value checks packages and weights. Example: package_ 120
                        // minus change_package 20 gives 100, so a first new row of 100 hides the
                        // tip and 95 shows it.
                        when(search.is_fixed) {
                            "1" -> {
                                fixPackage = NumberUtils.sub(NumberUtils.toString(list[list.size - 1].package_), NumberUtils.toString(list[list.size - 1].change_package))
                                fixWeight = 0.0
                                newFixPackage = NumberUtils.toDouble(t.list[0].package_)
                                newFixWeight = 0.0
                            }
                            "2" -> {
                                fixPackage = 0.0
                                fixWeight = NumberUtils.sub(NumberUtils.toString(list[list.size - 1].weight), NumberUtils.toString(list[list.size - 1].change_weight))
                                newFixPackage = 0.0
                                newFixWeight = NumberUtils.toDouble(t.list[0].weight)
                            }
                            "3" -> {
                                fixPackage = NumberUtils.sub(NumberUtils.toString(list[list.size - 1].stock_min_number), NumberUtils.toString(list[list.size - 1].change_min_number))
                                fixWeight = 0.0
                                newFixPackage = NumberUtils.toDouble(t.list[0].stock_min_number)
                                newFixWeight = 0.0
                            }
                            else -> {
                                fixPackage = NumberUtils.sub(NumberUtils.toString(list[list.size - 1].package_), NumberUtils.toString(list[list.size - 1].change_package))
                                fixWeight = NumberUtils.sub(NumberUtils.toString(list[list.size - 1].weight), NumberUtils.toString(list[list.size - 1].change_weight))
                                newFixPackage = NumberUtils.toDouble(t.list[0].package_)
                                newFixWeight = NumberUtils.toDouble(t.list[0].weight)
                            }
                        }
                        // Exact Double comparison; the unused quantity is 0.0 on both sides, so
                        // only the chosen fields decide the result.
                        if (!(fixPackage == newFixPackage && fixWeight == newFixWeight)) {
                            findViewById<RelativeLayout>(R.id.rl_data_update_tip).visibility = View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_data_update_tip).visibility = View.GONE
                        }
                    }

                    // The new rows are appended only after the comparison above has used the old
                    // last row.
                    onLoadSuccess(t)
                    // A fresh empty view is inflated on every successful load.
                    adapter.setEmptyView(getEmptyView())
                    // Header totals are written only when the response's pageStart_2 is 0, so
                    // later pages leave them as they are.
                    if (t.pageStart_2 == 0) {
                        var initPackage: String?
                        var inPackage: String?
                        var outPackage: String?
                        var leftPackage: String?
                        val packageUnitName = t.total?.package_unit_name
                        // "1" gives package count plus unit name, followed by the converted weight
                        // and weight unit only when SystemSetting.isOpenFixedWeight is on. "2"
                        // gives weight only. "3" uses the server's *_show strings, which may be
                        // null and then leave the label empty. Any other value always appends the
                        // weight. Parts are joined with no separator.
                        when(search.is_fixed) {
                            "1" -> {
                                val openFix = SystemSetting.isOpenFixedWeight()
                                initPackage = StringBuilder().append(NumberUtils.toStringDecimal(t.total?.init_package)).append(packageUnitName).append(if (openFix) "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.init_weight))}${SystemSetting.getWeightUnit()}" else "").toString()
                                inPackage = StringBuilder().append(NumberUtils.toStringDecimal(t.total?.in_package)).append(packageUnitName).append(if (openFix) "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.in_weight))}${SystemSetting.getWeightUnit()}" else "").toString()
                                outPackage = StringBuilder().append(NumberUtils.toStringDecimal(t.total?.out_package)).append(packageUnitName).append(if (openFix) "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.out_weight))}${SystemSetting.getWeightUnit()}" else "").toString()
                                leftPackage = StringBuilder().append(NumberUtils.toStringDecimal(t.total?.left_package)).append(packageUnitName).append(if (openFix) "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.left_weight))}${SystemSetting.getWeightUnit()}" else "").toString()

                            }
                            "2" -> {
                                initPackage = "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.init_weight))}${SystemSetting.getWeightUnit()}"
                                inPackage = "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.in_weight))}${SystemSetting.getWeightUnit()}"
                                outPackage = "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.out_weight))}${SystemSetting.getWeightUnit()}"
                                leftPackage = "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.left_weight))}${SystemSetting.getWeightUnit()}"
                            }
                            "3" -> {
                                initPackage = t.total?.init_package_show
                                inPackage = t.total?.in_package_show
                                outPackage = t.total?.out_package_show
                                leftPackage = t.total?.left_package_show
                            }
                            else -> {
                                initPackage = StringBuilder().append(NumberUtils.toStringDecimal(t.total?.init_package)).append(packageUnitName).append(NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.init_weight))).append(SystemSetting.getWeightUnit()).toString()
                                inPackage = StringBuilder().append(NumberUtils.toStringDecimal(t.total?.in_package)).append(packageUnitName).append(NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.in_weight))).append(SystemSetting.getWeightUnit()).toString()
                                outPackage = StringBuilder().append(NumberUtils.toStringDecimal(t.total?.out_package)).append(packageUnitName).append(NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.out_weight))).append(SystemSetting.getWeightUnit()).toString()
                                leftPackage = StringBuilder().append(NumberUtils.toStringDecimal(t.total?.left_package)).append(packageUnitName).append(NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.left_weight))).append(SystemSetting.getWeightUnit()).toString()
                            }
                        }
                            tvInitPackage.text = initPackage
                            tvInPackage.text = inPackage
                            tvOutPackage.text = outPackage
                            tvLeftPackage.text = leftPackage
                    }
                }
                // Returns this activity to HttpObserver.
                override fun showPageView() = this@StockDetailNewActivity
            })
    }

    /**
     * Opens the document behind a ledger row when LogList maps the row's type_id to an activity,
     * passing target_id under "ID"; unmapped types do nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val bean = list[position]
        if (LogList.Log.getLog(bean.type_id.toInt()) != null) {
            val log = LogList.Log.getLog(bean.type_id.toInt())
            val intent = Intent(this, log.activity)
            intent.putExtra("ID", bean.target_id)
            startActivity(intent)
        }
    }

    private fun showDescDialog() {
        // Explains the header formula: balance equals opening plus inbound minus outbound. The
        // listener only dismisses the dialog.
        val dialog = CommonConfirmDialog.newInstance("计算公式", "结存=期初+入库量-出库量", false, 3)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
            }
        })
    }

    /**
     * Empty state is 400dp tall with the image pushed 50dp down, so it sits below the header.
     */
    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_source_list_empty_view, null)
        val layoutParam = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(400f)
        )
        view.layoutParams = layoutParam
        val imgView = view.findViewById<ImageView>(R.id.iv_empty)
        val tvView = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        // The cast assumes iv_empty's parent in this layout is a LinearLayout.
        val layoutParams = imgView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = SizeUtils.dp2px(50f)
        tvView.text = "暂无数据"
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_FIRST_USER reply with data under code 0x0f is used. It updates both name
        // labels and reloads, but leaves startDate and endDate as they were.
        if (requestCode == 0x0f && resultCode == RESULT_FIRST_USER && data != null) {
            search = data.getParcelableExtra("search")
            tvProductName.text = search.productName
            findViewById<TextView>(R.id.tv_product_name2).text = search.productName
            onLoad(false)
        }
    }
    companion object {
        /**
         * Entry point; isHomeEntry defaults to false, which keeps the filter button visible.
         */
        fun start(context: Context, search: StockLogSearch, isHomeEntry: Boolean = false) {
            val intent = Intent(context, StockDetailNewActivity::class.java)
            intent.putExtra("search", search)
            intent.putExtra("isHomeEntry", isHomeEntry)
            context.startActivity(intent)
        }
    }
}
