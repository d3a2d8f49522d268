/*
 * Shows a paged list of aquatic sales records for one batch and date range, with a header of
 * totals and a sort selector. The launch extras fill a SellSummarySearch, and onLoad sends it
 * together with the current orderBy to SalesOrderService, passing each page on to the ListActivity
 * base through onLoadSuccess. Choosing a sort option, from either the header or the pinned top
 * bar, sets sortPosition and orderBy and then refreshes. A result from the search screen replaces
 * the whole search object and also refreshes.
 */
package com.solsarex.saas.module.summary.sell_new

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SellSummarySortAdapter
import com.solsarex.saas.adapter.sellsummary.SellSummaryAquaticBatchDetailAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.AquaticBatchDetailSummaryEntity
import com.solsarex.saas.entity.AquaticBatchDetailSummaryListEntity
import com.solsarex.saas.entity.Category
import com.solsarex.saas.event.sellsummary.SellSummarySearch
import com.solsarex.saas.module.aquatic.AquaticOrderDetailActivity
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.pop.SpinnerPop_Common

class SellSummaryAquaticBatchDetailActivity : ListActivity<SellSummaryAquaticBatchDetailAdapter, AquaticBatchDetailSummaryEntity>() {

    private lateinit var tvSellSummaryValue: TextView
    private lateinit var tvSellSummaryPackage: TextView
    private lateinit var tvSellSummaryProfit: TextView
    private  lateinit  var  rlSort : RelativeLayout
    private  lateinit  var  tvSort : TextView
    /**
     * Index of the chosen entry in the three-option list built by showSwitchSortPop, passed back
     * as checkPosition so the popup reopens with the current choice marked; 0 is the default
     * entry.
     */
    private var sortPosition = 0
    /**
     * cat_id of the chosen sort option, sent as the sort parameter; it is null until a choice is
     * made, and the default entry sets it to an empty cat_id rather than null.
     */
    private var orderBy: String? = null

    /**
     * Holds the batch, date and product filters read by onLoad; onActivityResult swaps in a whole
     * new object, so every filter then comes from the search screen.
     */
    private var  search = SellSummarySearch()

    companion object {
        // The extra keys here must match the ones read in onInit, or the filters stay null.
        fun start(context: Context?, batchId: String?, batchNo: String?, startDate: String?, endDate: String?) {
            val intent = Intent(context, SellSummaryAquaticBatchDetailActivity::class.java)
            intent.putExtra("batchId", batchId)
            intent.putExtra("batchNo", batchNo)
            intent.putExtra("startDate", startDate)
            intent.putExtra("endDate", endDate)
            context?.startActivity(intent)
        }
    }

    override fun onCreateAdapter(): SellSummaryAquaticBatchDetailAdapter {
        return SellSummaryAquaticBatchDetailAdapter(list)
    }

    override fun onCreateContentResId(): Int {
       return R.layout.activity_sell_summary_aquatic_batch_detail
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_back)?.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_search).setOnClickListener{
            var intent = Intent(this, SellSummarySearchActivity::class.java)
            intent.putExtra("intent_search", search)
            intent.putExtra("intent_type", 14)
            // onActivityResult accepts only request code 15 with result code 1, so both sides must
            // keep these numbers in step.
            startActivityForResult(intent, 15)
        }

        // These fields must be set before onLoad runs, because every request reads them from
        // search.
        search.batch_id = intent.getStringExtra("batchId")
        search.batch_number = intent.getStringExtra("batchNo")
        search.begin_date = intent.getStringExtra("startDate")
        search.end_date = intent.getStringExtra("endDate")

        // Inflating the header assigns the lateinit total views, which onSucceed writes to; a
        // response arriving before this would throw.
        adapter.addHeaderView(getHeadView())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Position 0 is the header. If it has been recycled the lookup is null and falls
                // back to 1, so the pinned bar shows; if its top is 0 or negative, for example -40
                // after a partial scroll, the pinned bar hides.
                if ((recyclerView.layoutManager?.findViewByPosition(0)?.top?: 1) > 0) {
                    if (findViewById<RelativeLayout>(R.id.rl_sort_top).visibility == View.GONE){
                        findViewById<RelativeLayout>(R.id.rl_sort_top).visibility = View.VISIBLE
                    }
                }else{
                    findViewById<RelativeLayout>(R.id.rl_sort_top).visibility = View.GONE
                }
            }
        })
        findViewById<RelativeLayout>(R.id.rl_sort_top).setOnClickListener {
            showSwitchSortPop(true)
        }
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onLoad(isLoadMore: Boolean) {
        // listData computes the offset; with a page size of 15, a refresh starts at 0 and
        // load-more continues past the rows already shown.
        val start = listData.getPageStart(isLoadMore)
        SalesOrderService.getAquaticBatchDetailSummary(start, 15,search.begin_date,search.end_date, orderBy, search.batch_id,search.product_id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AquaticBatchDetailSummaryListEntity>() {
                    override fun onSucceed(t: AquaticBatchDetailSummaryListEntity?) {
                        // Totals are written only for the first page, so load-more leaves the
                        // header figures as they were.
                        if (start == 0) {
                            tvSellSummaryValue.text = java.lang.String.format("销售额: %s", NumberUtil.numberDealPrice2_RMB(NumberUtils.toStringDecimal(t?.total?.total_amount)))
                            tvSellSummaryPackage.text = java.lang.String.format("销量: %s%s", NumberUtils.toStringDecimal(t?.total?.total_weight), t?.total?.weight_unit_str)
                            tvSellSummaryProfit.text = java.lang.String.format("销售笔数: %s笔", t?.total?.count)
                        }
                        // A null body skips onLoadSuccess, and stamping start lets the base class
                        // tell a refresh from an appended page.
                        if (t != null) {
                            t.start = start
                            onLoadSuccess(t)
                        }
                    }
                })
    }

    /**
     * 点击进入详情
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // A null item passes a null order_id on to the detail screen.
        val item = adapter.getItem(position) as AquaticBatchDetailSummaryEntity?
        AquaticOrderDetailActivity.start(this, item?.order_id)
    }

    /**
     * 头部信息
     */
    private fun getHeadView(): View {
        val head = layoutInflater.inflate(R.layout.layout_sell_summary_aquatic_batch_detail_hv, null)
        tvSellSummaryValue = head.findViewById(R.id.tv_sell_summary_value)
        tvSellSummaryPackage = head.findViewById(R.id.tv_sell_summary_package)
        tvSellSummaryProfit = head.findViewById<TextView>(R.id.tv_sell_summary_profit) //销售笔数
        // This local shadows the tvSort field: it is the average-price view and is hidden, while
        // this.tvSort is the sort label.
        val tvSort = head.findViewById<TextView>(R.id.tv_sell_summary_avg_price)
        rlSort = head.findViewById(R.id.rl_sort)
        this.tvSort = head.findViewById(R.id.tv_sort)

        tvSort.visibility = View.GONE

        rlSort.setOnClickListener {
            showSwitchSortPop(false)
        }
        return head
    }

    /**
     * 切换排序
     */
    private fun showSwitchSortPop(isTop: Boolean) {
        // The arrow on whichever label opened the popup turns up while it is open; the dismiss
        // listener turns it back down.
        if (isTop) {
            findViewById<TextView>(R.id.tv_sort_top).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0)
        } else {
            tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0)
        }

        // The option list is rebuilt on each open; the cat_id values become orderBy, and the
        // default entry has an empty one.
        val list = ArrayList<Category>()
        list.add(Category("", "默认排序"))
        list.add(Category("weight", "销售重量最多"))
        list.add(Category("amount", "销售金额最多"))
        val adapter = SellSummarySortAdapter(list)
        adapter.checkPosition = sortPosition
        val pop = SpinnerPop_Common(this)
        pop.setAdapter(adapter)
        pop.show(if (isTop) findViewById<RelativeLayout>(R.id.rl_sort_top) else rlSort)
        // Both labels are updated so the pinned bar and the header always show the same sort name.
        adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as Category?
            findViewById<TextView>(R.id.tv_sort_top).text = item?.name
            this.tvSort.text = item?.name
            sortPosition = position
            orderBy = item?.cat_id
            pop.dismiss()
            // Refresh reloads from the first page, so the totals and the list follow the new
            // orderBy.
            refresh()
        })
        pop.setOnDismissListener {
            if (isTop) {
                findViewById<TextView>(R.id.tv_sort_top).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0)
            } else {
                tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_down_normal, 0)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The extra is cast without a null check, so a result with code 1 must carry
        // intent_search.
        if (requestCode == 15 && resultCode == 1 && data != null){
            search = data.getSerializableExtra("intent_search") as SellSummarySearch
            refresh()
        }
    }



}
