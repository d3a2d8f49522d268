/*
 * Shows one product's sales within a batch, fetched from AgentService by batch id, product id and
 * an optional date range. The results appear as a two-level list: the outer adapter holds a single
 * group built from the whole response, and each inner adapter lists that group's sale rows. A tap
 * on an inner row travels up through the outer adapter's listener as a (group, row) pair, then
 * opens a popup to view the order or adjust its settlement. Data reloads in onResume and after
 * each date pick, and the customer switch sets showCustom on both levels.
 */
package com.solsarex.saas.module.log.agent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticBatchDetailSummaryEntity
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.ListDataFisher
import com.solsarex.saas.entity.ShareInfo
import com.solsarex.saas.module.aquatic.AquaticOrderDetailActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.pop.AgentSellProductOperationPop
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter

import kotlinx.android.synthetic.main.activity_agent_sell_list_details_fisher.*

class AgentSellProductDetailsFisherActivity : BaseActivity() {

	companion object {
		/**
		 * Extras are stored under the same keys that onCreate reads back. The screen is opened for
		 * a result with request code 26.
		 */
		fun start(context: Activity, batchId: String?, productId: String?, createTime: String?, batchNo: String?, isSettle: String?) {
			val intent = Intent(context, AgentSellProductDetailsFisherActivity::class.java)
			intent.putExtra("BATCH_ID", batchId)
			intent.putExtra("TIME", createTime)
			intent.putExtra("productId", productId)
			intent.putExtra("batch_no", batchNo)
			intent.putExtra("is_settle", isSettle)
			context.startActivityForResult(intent, 26)
		}
	}

	// startDate and endDate start empty and change only when a date picker is confirmed. They are
	// sent to the service exactly as they are.
	var batchId: String? = ""
	var startDate = ""
	var endDate = ""
	var productId: String? = ""
	// When non-empty, this value is shown in the header in place of the first row's batch_no.
	var mBatchNo: String? = null
	// Only the value "1" hides the adjust-settlement option; null or any other value shows it.
	var isSettle: String? = null
	// Lazy creation keeps one instance, shared by the list, the switch listener, getData and
	// getShareInfo.
	private val agentSellProductDetailsLevelAdapter: AgentSellProductDetailsLevelAdapter by lazy { AgentSellProductDetailsLevelAdapter() }


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		batchId = intent.getStringExtra("BATCH_ID")
		productId = intent.getStringExtra("productId")
		mBatchNo = intent.getStringExtra("batch_no")
		isSettle = intent.getStringExtra("is_settle")

		title = "商品销售明细"

		// The share button is hidden here but still wired to getShareInfo, with the share icon
		// drawn on its left.
		toolbar_save.visibility = View.GONE
		toolbar_save.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_share_small), null, null, null)
		toolbar_save.setOnClickListener {
			getShareInfo()
		}
		// The switch starts checked, so customer columns show by default. getData rereads the
		// switch, so a reload keeps the user's choice.
		sv_show_customer.isChecked = true
		sv_show_customer.setOnCheckedChangeListener { _, b ->
			agentSellProductDetailsLevelAdapter.showCustom = b
			agentSellProductDetailsLevelAdapter.notifyDataSetChanged()
		}


		tv_start_date.setOnClickListener {
			// The picker opens on the label's current text. On confirm, a null date clears the
			// label but keeps the previous startDate, and the data reloads either way.
			val mDatepicker = DateSelectUtils2(this, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd");
			mDatepicker.showDateDialog(tv_start_date.text.toString(), object : DateSelectUtils2.Listener {
				override fun onConfirm(date: String?) {
					tv_start_date?.text = date
					date?.let {
						startDate = it
					}
					getData()
				}
			})
		}
		// Same flow as the start date, but it writes endDate.
		tv_end_date.setOnClickListener {
			val mDatepicker = DateSelectUtils2(this, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd");
			mDatepicker.showDateDialog(tv_end_date.text.toString(), object : DateSelectUtils2.Listener {
				override fun onConfirm(date: String?) {
					tv_end_date?.text = date
					date?.let {
						endDate = it
					}
					getData()
				}
			})
		}

		rv_data.layoutManager = LinearLayoutManager(this)
		rv_data.adapter = agentSellProductDetailsLevelAdapter
		// parentPosition is the outer group index, which is 0 here because getData always sets
		// exactly one group; position is the row inside that group.
		agentSellProductDetailsLevelAdapter.setOnItemChildClickListener(object : AgentSellProductDetailsLevelAdapter.OnItemChildClickListener {
			override fun onClick(parentPosition: Int, position: Int) {
				val itemData = agentSellProductDetailsLevelAdapter.getItem(parentPosition)
				// The non-null assertion throws if there is no group at parentPosition.
				val item = agentSellProductDetailsLevelAdapter.getItem(parentPosition)!!.list[position]
				// "View order" (code "0") is always offered; "adjust settlement" (code "1") is
				// added only for unsettled batches. The click handler dispatches on the code, not
				// the list index.
				val dataList = ArrayList<GoodLevelEditEntity>()
				val filterData = GoodLevelEditEntity()
				filterData.setName("查看销售单详情")
				filterData.setCode("0")
				dataList.add(filterData)

				if ("1" != isSettle) {
					val filterData1 = GoodLevelEditEntity()
					filterData1.setName("调整结算数据")
					filterData1.setCode("1")
					dataList.add(filterData1)
				}
				if (dataList.isEmpty()) {
					return
				}

				val popupView = AgentSellProductOperationPop(this@AgentSellProductDetailsFisherActivity)
				val adapter = ProductLevelSelectAdapter(dataList)
				adapter.setOnItemClickListener(object : OnItemClickListener {
					override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
						if (dataList[i].code == "0")
						{
							// Opens the detail of the tapped row's order by its order_id.
							AquaticOrderDetailActivity.start(this@AgentSellProductDetailsFisherActivity, item.order_id)
						}
						else {
							// Any code other than "0" passes the whole row to the settlement
							// adjustment screen.
							SetSettledPriceFisherActivity.start(this@AgentSellProductDetailsFisherActivity, item)
						}
						popupView.dismiss()
					}
				})
				popupView.setAdapter(adapter)
				popupView.showTitle(false)
				// The popup is anchored to the ll_amount view.
				popupView.show(ll_amount)
			}
		})
	}

	// onCreate does not load data, so this call does the first load. It also refreshes the list
	// when returning from the detail or adjustment screens.
	override fun onResume() {
		super.onResume()
		getData()
	}

	override fun getLayoutResource(): Int = R.layout.activity_agent_sell_list_details_fisher


	// The request is bound to the activity's destroy, so a late reply is dropped once the screen
	// is gone. This activity hosts the progress dialog.
	fun getData() {
		AgentService.getBatchSellDetail(batchId, productId, startDate, endDate)
				.compose(ResponseTransformer.transform())
				.compose(bindUntilDestroy())
				.subscribe(object : HttpObserver<ListDataFisher<AquaticBatchDetailSummaryEntity>>() {
					override fun onSucceed(t: ListDataFisher<AquaticBatchDetailSummaryEntity>?) {
						// A null response is ignored and the previous list and header stay on
						// screen.
						t?.let {
							val showCustomer = sv_show_customer.isChecked
							// The whole response becomes the only item of the outer adapter.
							val itemData = ArrayList<ListDataFisher<AquaticBatchDetailSummaryEntity>>()
							itemData.add(t)
							agentSellProductDetailsLevelAdapter.showCustom = showCustomer
							agentSellProductDetailsLevelAdapter.setNewData(itemData)
							agentSellProductDetailsLevelAdapter.notifyDataSetChanged()


							// Example: if mBatchNo is "X", "X" is shown. If mBatchNo is empty and
							// the first row's batch_no is "B1", "B1" is shown. If both the list
							// and mBatchNo are empty, an empty string is shown.
							val batchNo = if (t.list.isNotEmpty()) t.list[0].batch_no else ""
							val realBatchNo = if (StringUtils.isNotEmpty(mBatchNo)) mBatchNo else batchNo

							tv_product_name.text = t.product_name
							tv_other_msg.text = t.owner_name + " " + realBatchNo
							// Package count and weight are joined with their unit suffixes.
							tv_count.text = t.total?.total_package.toString() + "件/" + t.total?.total_weight.toString() + "斤"
							tv_price.text = t.total?.avg_settle_price
							tv_sell_amount.text = t.total?.settle_amount
						}
					}

					override fun showProgressDialog(): Context {
						return this@AgentSellProductDetailsFisherActivity
					}
				})
	}

	fun shareInfo() {

		ToastUtil.show("正在分享中，请稍候")

		val platform = ShareSDK.getPlatform(Wechat.NAME)//微信
		val shareParams = Platform.ShareParams()
		shareParams.wxUserName = "WX_MINI_PROGRAM_USER_NAME"
		shareParams.wxMiniProgramType = if (AppUtils.isAppDebug()) 2 else 0
		shareParams.shareType = 11
		platform.setPlatformActionListener(ShareUtil())
		platform.share(shareParams)
	}


	// Fetches a title and an image for the batch. It then shares them with the product_id of the
	// first row in the first group, the customer flag as "1" or "0", and the current dates.
	fun getShareInfo() {
		AgentService.shareSettledDetail(batchId)
				.compose(ResponseTransformer.transform())
				.compose(bindUntilDestroy())
				.subscribe(object : HttpObserver<ShareInfo>() {
					override fun onSucceed(t: ShareInfo?) {
						t?.let {
							ShareUtil.shareAgentSellProductDetailsOwnerProgram(
									this@AgentSellProductDetailsFisherActivity,
									it.title,
									it.image_base64,
									agentSellProductDetailsLevelAdapter.getItem(0)?.list?.get(0)?.product_id,
									"",
									"",
									if (sv_show_customer.isChecked) "1" else "0",
									startDate,
									endDate
							)
						}
					}

					override fun showProgressDialog(): Context {
						return this@AgentSellProductDetailsFisherActivity
					}
				})
	}

	// Each outer item is a group with its totals and rows. Every bind builds a new inner adapter
	// that copies showCustom, so the outer adapter must be redrawn for a switch toggle to reach
	// the rows.
	class AgentSellProductDetailsLevelAdapter(layout: Int = R.layout.item_agent_sell_list_details_level) : BaseQuickAdapter<ListDataFisher<AquaticBatchDetailSummaryEntity>, BaseViewHolder>(layout, null) {

		var showCustom = false

		private var itemChildClickListener: OnItemChildClickListener? = null

		interface OnItemChildClickListener {
			fun onClick(parentPosition: Int, position: Int)
		}

		/**
		 * Only one listener is held; each new call replaces the previous one.
		 */
		fun setOnItemChildClickListener(childClickListener: OnItemChildClickListener) {
			this.itemChildClickListener = childClickListener
		}

		override fun convert(helper: BaseViewHolder, item: ListDataFisher<AquaticBatchDetailSummaryEntity>) {
			helper.setText(R.id.tv_good_name, item.list.firstOrNull()?.name)
					.setText(R.id.tv_count, item.total?.total_package.toString() + "件/" + item.total?.total_weight.toString() + "斤")
					.setText(R.id.tv_price, item.total?.avg_settle_price)
					.setText(R.id.tv_sell_amount, item.total?.settle_amount)
					.setGone(R.id.tv_tab, !showCustom)

			val recyclerView = helper.getView<RecyclerView>(R.id.rcy_level_detail)
			recyclerView?.layoutManager = LinearLayoutManager(context)

			val agentSellListDetailsAdapter = AgentSellProductDetailsAdapter()
			recyclerView?.adapter = agentSellListDetailsAdapter
			agentSellListDetailsAdapter.showCustom = showCustom
			agentSellListDetailsAdapter.setNewData(item.list)
			agentSellListDetailsAdapter.notifyDataSetChanged()

			agentSellListDetailsAdapter.setOnItemClickListener(object : OnItemClickListener {
				override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
					// helper.adapterPosition is read when the click happens, not at bind time, so
					// it reflects the group's current position.
					itemChildClickListener?.onClick(helper.adapterPosition, i)
				}
			})
		}
	}

	// Binds one sale row: date, customer, net weight with its unit, settle price and amount. The
	// customer column is hidden when showCustom is false.
	class AgentSellProductDetailsAdapter(layout: Int = R.layout.item_agent_sell_list_details) : BaseQuickAdapter<AquaticBatchDetailSummaryEntity, BaseViewHolder>(layout, null) {

		var showCustom = false

		override fun convert(helper: BaseViewHolder, item: AquaticBatchDetailSummaryEntity) {
			helper.setText(R.id.tv_start_date, item.short_date)
					?.setText(R.id.tv_tab, item.custom_name)
					?.setText(R.id.tv_count, NumberUtil.toStringDecimal(item.net_weight) + item.weight_unit_str)
					?.setText(R.id.tv_price, NumberUtil.toStringDecimal(item.settle_price))
					?.setText(R.id.tv_total, NumberUtil.toStringDecimal(item.settle_amount))
					?.setGone(R.id.tv_tab, !showCustom)

			// indexOf returns the first equal item, and its index sets the stripe colour: index 0
			// is white, 1 is F9FAFB, 2 is white again.
			val position = data.indexOf(item)
			helper.itemView.setBackgroundColor(ContextCompat.getColor(context, if (position % 2 == 0) R.color.white else R.color.color_F9FAFB))
		}
	}
}
