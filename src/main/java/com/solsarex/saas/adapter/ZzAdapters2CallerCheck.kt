package com.solsarex.saas.adapter

import android.view.View
import cn.solsarex.android.saas.sales.entity.PurchaseReturnPlateEntity
import cn.solsarex.android.saas.sales.ui.widget.StoreDiffRecordAdapter
import cn.solsarex.android.saas.sales.ui.widget.StoreNoticeManageAdapter
import cn.solsarex.android.saas.sales.ui.widget.StoreOperatingStatisticsAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.entity.*
import com.solsarex.saas.event.ProductUnit
import com.solsarex.saas.event.ReturnReason
import com.solsarex.saas.event.account.Account

// temporary: replays the callers' uses of the new adapters (deleted after the check)
fun zz2Check(boardList: ArrayList<AgentPlateNumberEntity>, retBoards: ArrayList<PurchaseReturnPlateEntity>,
             units: ArrayList<ProductUnit.Unit>, accounts: ArrayList<Account>, reasons: MutableList<ReturnReason>,
             coupons: ArrayList<ServiceCoupon>, products: ArrayList<Product>, stalls: ArrayList<Stall>,
             notices: ArrayList<StoreNoticeEntity>, stats: ArrayList<StoreOperatingStatisticsListResult>,
             sets: ArrayList<CustomSet>, diff: StoreDiffByOrderResult) {
    val a = PurchaseOrderGoodPlateAdapter(boardList)
    a.setEmptyView(View(null))
    a.isPurchase = true
    a.isBatchOn = true
    a.setBatchOn(true)
    a.setOpenShareFee(true)
    a.isOpenShareFee = true
    a.openShareFee = false
    a.setCanEdit(true)
    a.remove(0)
    a.data[0].product.forEach { }
    a.addChildClickViewIds(R.id.iv_reset, R.id.tv_copy, R.id.iv_delete, R.id.tv_add)
    a.setOnItemChildClickListener { adapter, view, position ->
        val item = adapter.getItem(position) as AgentPlateNumberEntity?
        item?.board_number = null
        adapter.notifyItemChanged(position)
    }
    a.setOnItemChildClickListener(object : PurchaseOrderGoodPlateAdapter.OnItemChildClickListener {
        override fun onClick(parentPosition: Int, position: Int) {}
        override fun onDelete(parentPosition: Int, position: Int) {
            val data = a.data[parentPosition] as AgentPlateNumberEntity
            data.product.removeAt(position)
        }
    })
    val r = PurchaseReturnOrderPlateAdapter(retBoards)
    r.setOnItemChildClickListener(object : PurchaseReturnOrderPlateAdapter.OnItemChildClickListener {
        override fun onClick(parentPos: Int, childPos: Int) {
            val b = retBoards[parentPos].product[childPos] as com.solsarex.saas.bean.BuyReturnBean
        }
    })
    r.notifyDataSetChanged()
    val u = ProductMultiUnitNewAdapter(units)
    u.addChildClickViewIds(R.id.et_unit_size, R.id.iv_btn_add_or_del, R.id.rl_multi_unit, R.id.tv_delete)
    u.setOnItemChildClickListener { adapter, view, position -> if (adapter.data.size == 2) adapter.notifyDataSetChanged() }
    u.isEdit = false
    val unitList: MutableList<ProductUnit.Unit>? = u.data
    u.data.firstOrNull { it.unit_id == "1" }?.unit_id.isNullOrEmpty()
    val p = PurchaseAccountListSelectAdapter(accounts)
    p.setMultipleAccount(true)
    p.setSelectAccountId(null)
    p.data.forEach { it.price = null }
    p.setOnItemClickListener { adapter, _, position -> val acc = adapter.getItem(position) as Account }
    val reasonAdapter = ReasonAdapter(null)
    reasonAdapter.selectReasonId = "1"
    reasonAdapter.selectReasonName = reasonAdapter.selectReasonId
    reasonAdapter.setNewData(reasons)
    val s = ServiceCouponAdapter(coupons).apply { mMode = 1 }
    s.mMode = 2
    s.addChildClickViewIds(R.id.iv_down_arrow)
    s.notifyItemChanged(0, "select")
    val ps = ProductSearchAdapter(products)
    ps.setKeyword("x")
    val st = StallSearchAdapter(stalls)
    st.setKeyword("x")
    st.setOnItemClickListener { _, _, position -> }
    val d = StoreDiffRecordAdapter(mutableListOf())
    d.setOnItemClickListener(OnItemClickListener { adapter, view, position -> (adapter.getItem(position) as StoreDiffByOrderResultItem).diff_id })
    d.setNewData(diff.list?.toMutableList())
    val n = StoreNoticeManageAdapter(notices)
    n.addChildClickViewIds(R.id.tv_delete_storeNoticeManageItem, R.id.tv_edit_storeNoticeManageItem)
    n.setOnCheckChangeListener(object : StoreNoticeManageAdapter.OnCheckChangeListener {
        override fun changed(noticeId: String, isCheck: Boolean) {}
    })
    val o = StoreOperatingStatisticsAdapter(stats)
    o.setCustomSetList(sets)
    o.loadMoreModule.isEnableLoadMore = true
    o.loadMoreModule.loadMoreEnd()
}
