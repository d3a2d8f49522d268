/*
 * Shows a paged, date-grouped list of payment records as a pull-to-refresh fragment, with a
 * receive tab and a refund tab. The date range, account, tab (mType) and the filter entity
 * together make up the query that onLoad sends to PaymentTypeService. Each control that changes
 * one of these values calls onLoad(false), which resets the paging offset and replaces the list.
 * The load-more listener calls onLoad(true), which keeps adding pages until a short page sets
 * isFinish. Each page's records go through groupListSectionList, which adds date header rows to
 * the shared list before the adapter is refreshed.
 */
package com.solsarex.saas.module.log.payment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PaymentDetailAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.bean.CollectionMoneySummaryFilterEntity
import com.solsarex.saas.bean.PaymentDetail
import com.solsarex.saas.bean.PaymentDetailEntity
import com.solsarex.saas.bean.PaymentDetailSectionEntity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.roundview.RoundTextView
import java.io.Serializable

/**
 * 类描述: 收款详情
 */
class CollectionDetailFragment : PullToRefreshFragment<PaymentDetailAdapter, PaymentDetailSectionEntity>() {
  /**
   * Account filter sent with each query; null means all accounts and matches the first dialog
   * entry.
   */
  private var accountId: String? = null
  var dateSelectDialog: DateSelectUtils? = null
  /**
   * Set when the last page came back with fewer than 15 rows; it stops further load-more requests
   * until a reload clears it.
   */
  private var isFinish = false
  /**
   * Offset of the next page, grown by the number of rows each page returns.
   */
  private var start = 0
  var searchEntity: CollectionMoneySummaryFilterEntity // 筛选条件
  var startDate: String
  var endDate: String
  /**
   * Selected tab: "1" for the receive tab and "2" for the refund tab. It is sent to the service
   * and copied onto the adapter.
   */
  private var mType = "1"

  init {
    searchEntity = CollectionMoneySummaryFilterEntity()
    // Both ends of the range start from the same TimeUtil.getDate() value.
    startDate = TimeUtil.getDate()
    endDate = TimeUtil.getDate()
  }

  override fun onCreateAdapter(): PaymentDetailAdapter {
    return PaymentDetailAdapter(list)
  }

  override fun onCreateContentResId(): Int {
    return R.layout.fragment_collection_detail
  }

  override fun isOpenResumeLoad(): Boolean {
    return false
  }

  override fun onInit(
    view: View,
    savedInstanceState: Bundle?
  ) {
    requireView().findViewById<TextView>(R.id.tv_date_select).text = "$startDate 至 $endDate"
    requireView().findViewById<TextView>(R.id.tv_date_select).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        // The first click builds the date helper and opens it with showDateDialog and its extra
        // range options. Later clicks reuse that helper through showDialog. Both confirm handlers
        // store the range, update the label and reload from offset 0.
        if (dateSelectDialog == null) {
          dateSelectDialog = DateSelectUtils(context!!)
          if (dateSelectDialog != null) {
            dateSelectDialog!!
                .showDateDialog(startDate, endDate, object : DateSelectUtils.Listener {
                  override fun onConfirm(
                    start: String,
                    end: String
                  ) {
                    startDate = start
                    endDate = end
                    requireView().findViewById<TextView>(R.id.tv_date_select).text = "$startDate 至 $endDate"
                    onLoad(false)
                  }
                }, 0, showTimeRangeType = 1, isTimeLimit = true)
          }
        } else {
          if (dateSelectDialog != null) {
            dateSelectDialog!!
                .showDialog(startDate, endDate, object : DateSelectUtils.Listener {
                  override fun onConfirm(
                    start: String,
                    end: String
                  ) {
                    startDate = start
                    endDate = end
                    requireView().findViewById<TextView>(R.id.tv_date_select).text = "$startDate 至 $endDate"
                    onLoad(false)
                  }
                })
          }
        }
      }
    })
    requireView().findViewById<TextView>(R.id.tv_account).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        showAccountSelectDialog()
      }
    })
    requireView().findViewById<RelativeLayout>(R.id.view_receive).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        // Tapping the tab that is already selected does nothing, so it does not trigger a reload.
        // Otherwise the tab switches its bold, colour and underline styling and reloads.
        if (mType != "1") {
          mType = "1"
          requireView().findViewById<TextView>(R.id.tv_receive).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
          requireView().findViewById<TextView>(R.id.tv_receive)
              .setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
          requireView().findViewById<RoundTextView>(R.id.line_receive).visibility = View.VISIBLE
          requireView().findViewById<TextView>(R.id.tv_refund).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
          requireView().findViewById<TextView>(R.id.tv_refund)
              .setTextColor(ContextCompat.getColor(context!!, R.color.color_line_title))
          requireView().findViewById<RoundTextView>(R.id.line_refund).visibility = View.GONE
          onLoad(false)
        }
      }
    })
    requireView().findViewById<RelativeLayout>(R.id.view_refund).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        if (mType != "2") {
          mType = "2"
          requireView().findViewById<TextView>(R.id.tv_receive).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
          requireView().findViewById<TextView>(R.id.tv_receive)
              .setTextColor(ContextCompat.getColor(context!!, R.color.color_line_title))
          requireView().findViewById<RoundTextView>(R.id.line_receive).visibility = View.GONE
          requireView().findViewById<TextView>(R.id.tv_refund).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
          requireView().findViewById<TextView>(R.id.tv_refund)
              .setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
          requireView().findViewById<RoundTextView>(R.id.line_refund).visibility = View.VISIBLE
          onLoad(false)
        }
      }
    })
    adapter
        .loadMoreModule
        .setOnLoadMoreListener(OnLoadMoreListener {
          // This guard skips the request once isFinish is set; onLoad also checks isFinish for the
          // same reason.
          if (!isFinish) {
            onLoad(true)
          }
        })
  }

  override fun onLoad(isLoadMore: Boolean) {
    // A fresh load restarts at offset 0 and clears isFinish. The success callback uses start == 0
    // to decide to clear the list and refresh the tab counts.
    if (!isLoadMore) {
      start = 0
      isFinish = false
    }
    if (isFinish) return
    PaymentTypeService
        .getPaymentDetailList(
            start,
            15,
            startDate,
            endDate,
            accountId,
            searchEntity.shop_id,
            mType,
            searchEntity.deal_user_id
        )
        .compose(ResponseTransformer.transform())
        .compose(bindUntilDestroy())
        .subscribe(object : HttpObserver<PaymentDetailEntity.Data>() {
          override fun onSucceed(t: PaymentDetailEntity.Data?) {
            if (t != null) {
              // The tab counts and the list are reset only for the first page, so later pages
              // append to what is already shown.
              if (start == 0) {
                requireView().findViewById<TextView>(R.id.tv_receive).text =
                  "收款(" + t.total?.collect_count + ")"
                requireView().findViewById<TextView>(R.id.tv_refund).text =
                    "退款(" + t.total?.refund_count + ")"
                list.clear()
              }
              val size = t.list?.size ?: 0
              // Example: a first page of 15 rows gives start = 15 and isFinish = false. A second
              // page of 7 rows gives start = 22 and isFinish = true, so loadMoreEnd is called. A
              // null list counts as 0 rows and also ends paging.
              isFinish = size < 15
              start += size
              groupListSectionList(t.list)
              adapter.mType = mType
              adapter.notifyDataSetChanged()
              onPageSuccess()
              if (isFinish) {
                adapter.loadMoreModule.loadMoreEnd()
              } else {
                adapter.loadMoreModule.loadMoreComplete()
              }
              // A new empty view is inflated on every successful page; the adapter shows it only
              // when the list has no rows.
              adapter.setEmptyView(getEmptyView())
            }
          }
        })
  }

  private fun groupListSectionList(paymentList: List<PaymentDetail>?) {
    // Seeds a header for the first record when the list is empty, so that the matching loop below
    // has at least one row to compare against.
    if (list.isNullOrEmpty()) {
      if (!paymentList.isNullOrEmpty()) {
        list.add(PaymentDetailSectionEntity(TimeUtil.convertTime6(paymentList!![0].tdate)))
      }
    }
    // Each record is compared against every row that existed before it was added. On a header
    // match, the record is appended to the end of the list. If nothing matches, isLast stays true,
    // and a new header is appended followed by the record. Example: records dated A, A, B produce
    // [A, a1, a2, B, b1].
    paymentList?.forEach {
      val size = list.size
      var isLast = false
      var i = 0
      while (i < size) {
        if (list[i].header == TimeUtil.convertTime6(it.tdate)) {
          isLast = false
          list.add(PaymentDetailSectionEntity(it))
          break
        }
        isLast = true
        i++
      }
      if (isLast) {
        list.add(PaymentDetailSectionEntity(TimeUtil.convertTime6(it.tdate)))
        list.add(PaymentDetailSectionEntity(it))
      }
    }
  }

  override fun onItemClick(
    adapter: BaseQuickAdapter<*, *>,
    view: View,
    position: Int
  ) {
    super.onItemClick(adapter, view, position)
    val entity = adapter.getItem(position) as PaymentDetailSectionEntity
    // Header rows open nothing. Record rows pass their PaymentDetail as the "detail" extra to the
    // detail screen.
    if (!entity.isHeader) {
      val intent = Intent(context, CollectionMoneyDetailActivity::class.java)
      intent.putExtra("detail", entity.paymentDetail as Serializable)
      startActivity(intent)
    }
  }

  private fun showAccountSelectDialog() {
    val commonFilterList: ArrayList<CommonFilterSelectEntity> =
      ArrayList()
    // The account ids here match those in setData's mapping. The current accountId is passed to
    // the dialog as the preselected value.
    commonFilterList.add(CommonFilterSelectEntity(null, "全部账户"))
    commonFilterList.add(CommonFilterSelectEntity("2", "微信"))
    commonFilterList.add(CommonFilterSelectEntity("1", "支付宝"))
    commonFilterList.add(CommonFilterSelectEntity("17", "拉卡拉"))
    commonFilterList.add(CommonFilterSelectEntity("18", "建行支付"))
    BottomSelectDialog(
        requireContext(), "账户", commonFilterList, accountId
    )
        .apply {
          setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
              val model = commonFilterList[index]
              // The selected entry's id becomes the query account, and its name replaces the
              // account label.
              accountId = model.id
              requireView().findViewById<TextView>(R.id.tv_account).text = model.name
              onLoad(false)
            }
          })
        }
        .show()
  }

  /**
   * This lets a caller preset the date range and account, then reload from the first page. Before
   * the fragment's first show nothing loads here: that show (LazyFragment) loads the preset range.
   */
  fun setData(
    startDate: String,
    endDate: String,
    payType: String?
  ) {
    this.startDate = startDate
    this.endDate = endDate
    // requireView is called here, so this method can only be used after the fragment's view has
    // been created.
    requireView().findViewById<TextView>(R.id.tv_date_select).text = "$startDate 至 $endDate"
    // Each known payType sets both the label and accountId. Any other value, including null,
    // clears accountId and leaves the label empty.
    val name = when (payType) {
      "2" -> "微信".apply { accountId = "2" }
      "1" -> "支付宝".apply { accountId = "1" }
      "18" -> "建行支付".apply { accountId = "18" }
      "17" -> "拉卡拉".apply { accountId = "17" }
      else -> "".apply { accountId = null }
    }
    requireView().findViewById<TextView>(R.id.tv_account).text = name
    if (lazyLoaded) onLoad(false)
  }

  private fun getEmptyView(): View {
    val resId = R.layout.layout_sales_good_select_empty
    val view: View = View.inflate(context!!, resId, null)
    // The empty view fills the list area in both directions, and its action button is hidden.
    val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
    view.layoutParams = params
    val emptyView = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
    val emptyBtn = view.findViewById<RoundTextView>(R.id.tv_btn)
    emptyView.text = "暂无数据"
    emptyBtn.visibility = View.GONE
    return view
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only a successful result for request 66 that carries data replaces the filter entity. Its
    // shop_id and deal_user_id then feed the next query, which is started from offset 0.
    if (requestCode == 66 && resultCode == Activity.RESULT_OK && data != null) {
      searchEntity = data.getSerializableExtra("searchEntity")
          as CollectionMoneySummaryFilterEntity
      onLoad(false)
    }
  }
}
