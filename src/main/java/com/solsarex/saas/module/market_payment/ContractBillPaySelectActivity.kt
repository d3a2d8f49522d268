/*
 * Shows one contract's bills for a market, lets the user tick the bills to pay, and sends the
 * selection to a WeChat mini program. It then checks whether the payment went through. Bills load
 * from MarketService using the marketId and contractNo extras set by start. The tick state lives
 * in each bill's isChecked, and count, getCheckList and the pay request all read it from list. The
 * select-all box and item clicks keep each other in step through isItemClick. Once a user has
 * paid, getBillDetail runs on each later onResume or QueryWxPayEntity event, and it opens
 * PaymentStatusActivity when the first ticked bill's state is "2".
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.common.R as CommonR
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ContractBillPaySelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.MarketBillDetailEntity
import com.solsarex.saas.entity.MarketContractBillEntity
import com.solsarex.saas.entity.MarketContractBillListEntity
import com.solsarex.saas.entity.MarketInfoEntity
import com.solsarex.saas.entity.QueryWxPayEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.WXUtils
import kotlinx.android.synthetic.main.activity_contract_bill_pay_select.*

class ContractBillPaySelectActivity: ListActivity<ContractBillPaySelectAdapter, MarketContractBillEntity>() {

    // Set only when an item click is about to clear select-all, so the select-all listener drops
    // that one callback instead of clearing every item; the listener resets it.
    private var isItemClick = false
    // Lets onResume skip the bill check on the first resume after creation; it turns false after
    // that first call.
    private var isFirst = true

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_contract_bill_pay_select
    }

    override fun onCreateAdapter(): ContractBillPaySelectAdapter {
        return ContractBillPaySelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择缴费账单")

        cb_select_all.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if(isItemClick) {
                    isItemClick = false
                    return
                }

                // A user tap on select-all ticks or clears every loaded bill, then refreshes the
                // count and the total.
                setCheckedAll(isChecked)
                count()
            }
        })

        tv_pay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Paying needs at least one ticked bill; otherwise a toast is shown and no request
                // is made.
                if(getCheckList().isEmpty()) {
                    ToastUtil.show("缴费账单不能为空")
                    return
                }

                getMarketInfo()
            }
        })
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        // Requests up to 300 bills from the page start, filtered by the marketId and contractNo
        // extras and the status filter "0,1"; the other two filters are passed as null.
        MarketService.getContractBillList(start, 300, intent.getStringExtra("marketId"), null, null, intent.getStringExtra("contractNo"), "0,1")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketContractBillListEntity>(){
                    override fun onSucceed(t: MarketContractBillListEntity?) {
                        t?.let {
                            // The response is given the start it was requested with before
                            // onLoadSuccess receives it.
                            it.start = start
                            onLoadSuccess(it)
                            adapter.setEmptyView(getEmptyView())
                            // Refreshing after each load keeps the label and total in step with
                            // the ticked flags of the loaded items.
                            count()
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item: MarketContractBillEntity = adapter.getItem(position) as MarketContractBillEntity
        // Toggles the bill's own flag; the row is redrawn at the end of this method.
        item.isChecked = !item.isChecked

        // Unchecking one item also unchecks "select all"; skip its listener so the other items stay checked
        if(cb_select_all.isChecked && !item.isChecked) {
            isItemClick = true
        }
        // Setting the box to the value it already holds fires no listener. Ticking the last
        // unticked bill turns the box on, and the listener then ticks all items again, which
        // leaves them unchanged. An empty list counts as all ticked.
        cb_select_all.isChecked = isCheckedAll()

        count()
        adapter.notifyItemChanged(position)
    }

    private fun count() {
        // The label shows how many bills are ticked. The total sums their payableAmount as
        // doubles: bills of 100.5 and 20 give 120.5, which NumberUtils.toStringDecimal then
        // formats.
        cb_select_all.text = "全选（${getCheckList().size}）"
        tv_total_amount.text = "¥${NumberUtils.toStringDecimal(getCheckList().sumByDouble { NumberUtils.toDouble(it.payableAmount) })}"
    }

    private fun setCheckedAll(isChecked: Boolean) {
        list.forEach {
            it.isChecked = isChecked
        }

        adapter.notifyDataSetChanged()
    }

    // Returns false at the first unticked bill and true for an empty list.
    private fun isCheckedAll(): Boolean {
        list.forEach {
            if(!it.isChecked) {
                return false
            }
        }
        return true
    }

    // Builds a fresh list of ticked bills in display order on each call, so every caller sees the
    // current flags.
    private fun getCheckList(): MutableList<MarketContractBillEntity> {
        val list = mutableListOf<MarketContractBillEntity>()
        this.list.forEach {
            if(it.isChecked) {
                list.add(it)
            }
        }
        return list
    }

    private fun getMarketInfo() {
        MarketService.getMarketInfo(intent.getStringExtra("marketId"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketInfoEntity>(){
                    override fun onSucceed(t: MarketInfoEntity?) {
                        t?.let {
                            // Both the mini program id and the path are needed to launch; if
                            // either is null or empty, a toast is shown and nothing launches.
                            if(it.originId.isNullOrEmpty() || it.path.isNullOrEmpty()) {
                                ToastUtil.show("缺少微信参数")
                                return
                            }

                            // Builds the query string appended to the path. For example, ticked
                            // bills A1 and B2 payable 10 and 5 give ?billNo=A1,B2&amount= followed
                            // by 15 formatted, then &type=1.
                            val params = StringBuilder().apply {
                                append("?")
                                append("billNo=")

                                getCheckList().forEachIndexed { index, marketContractBillEntity ->
                                    append(marketContractBillEntity.billNo)
                                    // A comma goes between bill numbers only, not after the last
                                    // one.
                                    if(index != getCheckList().size - 1) {
                                        append(",")
                                    }
                                }

                                append("&")
                                        .append("amount=")
                                        .append(NumberUtils.toStringDecimal(getCheckList().sumByDouble { NumberUtils.toDouble(it.payableAmount) }))
                                        .append("&")
                                        .append("type=")
                                        .append("1")
                            }

                            // Debug builds pass 2 as the last argument; all other builds pass 0.
                            WXUtils.wxLaunchMiniProgram(
                                    this@ContractBillPaySelectActivity,
                                    it.originId!!,
                                    it.path!! + params.toString(),
                                    if (AppUtils.isAppDebug()) 2 else 0
                            )
                        }
                    }
                })
    }

    private fun getBillDetail() {
        var billNo: String? = null
        var billType: String? = null
        // Only the first ticked bill is queried, with billType "3"; with nothing ticked, both
        // values stay null.
        getCheckList().forEachIndexed { index, marketContractBillEntity ->
            if(index == 0) {
                billNo = marketContractBillEntity.billNo
                billType = "3"
            }
        }

        MarketService.getBillDetail(intent.getStringExtra("marketId"), billNo, billType)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketBillDetailEntity>(){
                    override fun onSucceed(t: MarketBillDetailEntity?) {
                        // Only state "2" leads anywhere; any other state or a null response leaves
                        // the screen as it is.
                        if(t?.state == "2") {
                            // The status screen gets 0 and the total of the ticked bills, summed
                            // the same way as in count.
                            PaymentStatusActivity.start(this@ContractBillPaySelectActivity, 0, NumberUtils.toStringDecimal(getCheckList().sumByDouble { NumberUtils.toDouble(it.payableAmount) }))
                        }
                    }

                    // Returning this activity as the context lets HttpObserver show its progress
                    // dialog here during the request.
                    override fun showProgressDialog(): Context {
                        return this@ContractBillPaySelectActivity
                    }
                })
    }

    // Called with a QueryWxPayEntity event; it re-checks the first ticked bill.
    fun onEventMainThread(event: QueryWxPayEntity) {
        getBillDetail()
    }

    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_market_payment_empty, null)
        val tvContent = view.findViewById<TextView>(CommonR.id.tv_empty)
        tvContent.text = "暂无缴费账单"
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from request code 90 closes this screen.
        if(requestCode == 90 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Every resume except the first re-checks the payment, such as when the user returns from
        // the mini program.
        if(!isFirst) {
            getBillDetail()
        }
        isFirst = false
    }

    companion object {
        /**
         * onLoad, getMarketInfo and getBillDetail all read both extras back; a null context starts
         * nothing.
         */
        fun start(context: Context?, marketId: String?, contractNo: String?) {
            val intent = Intent(context, ContractBillPaySelectActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("contractNo", contractNo)
            context?.startActivity(intent)
        }
    }
}
