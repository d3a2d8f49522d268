/*
 * Lists a supplier's documents in a pull-to-refresh list so the user can tick documents, and
 * optionally the opening balance, to pay them document by document. Checkbox listeners and item
 * clicks rebuild the selection through getCheckList, keep the select-all box in step through
 * isCheckedAll, and update the count and total through count. Confirm builds a
 * SupplierLogSelectEntity with one order per ticked document and opens SupplierLogPayActivity. A
 * result code of 1 from that screen finishes this one with RESULT_OK, while picking another shop
 * clears the opening-balance tick and reloads.
 */
package com.solsarex.saas.module.log.supplier_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierLogDetailAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.SupplierDetailSearch
import com.solsarex.saas.entity.SupplierLogDetail
import com.solsarex.saas.entity.SupplierLogDetailEntity
import com.solsarex.saas.entity.SupplierLogOrderEntity
import com.solsarex.saas.entity.SupplierLogSelectEntity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.service.SupplierLogService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UserInfoCRUD
import kotlinx.android.synthetic.main.activity_supplier_log_pay_select.*

/**
 * 供应商按单付款
 */
class SupplierLogPaySelectActivity : PullToRefreshActivity<SupplierLogDetailAdapter, SupplierLogDetail>() {

    // Read from the "mShopFlag" extra; when false the shop picker stays hidden.
    private var mShopFlag: Boolean = false

    // Opening balance taken from the first page's stat; it is added to totals only while
    // cb_initial is ticked.
    private var initBalanceAmount: Double = 0.0

    private var supplierName: String? = null
    private var supplierId: String? = null
    private var search = SupplierDetailSearch()


    override fun getToolbarTitle(): CharSequence {
        return "按单付款"
    }

    override fun onCreateAdapter(): SupplierLogDetailAdapter {
        val adapter = SupplierLogDetailAdapter(list)
        adapter.isSelect = true//显示被打勾
        return adapter
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_supplier_log_pay_select
    }

    override fun onInit(savedInstanceState: Bundle?) {
        mShopFlag = intent.getBooleanExtra("mShopFlag", false)
        supplierId = intent.getStringExtra("intent_object_id")
        supplierName = intent.getStringExtra("supplierName")
        search = intent.getSerializableExtra("intent_search_entity") as SupplierDetailSearch
        // Falls back to the logged-in user's shop when the passed search has none.
        if (search.shop_id.isNullOrEmpty()) {
            search.shop_id = UserInfoCRUD.getShopId()
            search.shop_name = UserInfoCRUD.getShopName()
        }
        ti_shop.visibility = if (mShopFlag) View.VISIBLE else View.GONE

        ti_shop.setContent(search.shop_name)
        ti_shop.setOnClickListener {
            val intent = Intent(this, ShopSelectActivity::class.java)
            intent.putExtra("isFilterShop", true)
            // Request code 4 is handled in onActivityResult, which stores the chosen shop and
            // reloads.
            startActivityForResult(intent, 4)
        }
        ll_initial.setOnClickListener {
            // Flipping the checkbox here also fires the change listener registered below, which
            // runs the same select-all sync and count.
            cb_initial.isChecked = cb_initial.isChecked.not()
            if(cb_select_all.isChecked && cb_initial.isChecked.not()) {
                isItemClick = true
            }
            cb_select_all.isChecked = isCheckedAll()
            count()
        }
        // isItemClick is raised when select-all is on and an entry becomes unticked, so that
        // setting select-all to false does not make its own listener untick every row.
        cb_initial.setOnCheckedChangeListener { buttonView, isChecked ->
            if(cb_select_all.isChecked && isChecked.not()) {
                isItemClick = true
            }
            cb_select_all.isChecked = isCheckedAll()
            count()
        }
        cb_select_all.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isItemClick){
                isItemClick = false
                return@setOnCheckedChangeListener
            }
            // Only a direct change of select-all gets here; it ticks or unticks every loaded row
            // together with the opening balance.
            setCheckedAll(isChecked)
            count()
        }
        btn_confirm.setOnClickListener {
            // Needs the opening balance or at least one document; checkList holds whatever the
            // last getCheckList call put in it.
            if (cb_initial.isChecked.not() && checkList.size == 0) {
                ToastUtils.showShort("请选择结算单据!")
                return@setOnClickListener
            }
            // getCheckList refills checkList here, so the loop below sees the current ticks.
            val amount = countTotalAmount(getCheckList())
            //组装
            val orders = ArrayList<SupplierLogOrderEntity>()
            //选中期初
            if (cb_initial.isChecked) {
                // The opening balance is sent as an order whose id is "0".
                val entity = SupplierLogOrderEntity("0", NumberUtils.toStringDecimal(initBalanceAmount))
                orders.add(entity)
            }
            //选择的单据
            checkList.forEach { entity ->
                val orderEntity = SupplierLogOrderEntity(entity.id, entity.amount_topay)
                orders.add(orderEntity)
            }

            val intent = Intent()
            intent.setClass(this, SupplierLogPayActivity::class.java)
            val accountIn = SupplierLogSelectEntity()
            accountIn.isBillPay = true
            accountIn.supplier_id = supplierId
            accountIn.supplier_name = supplierName
            accountIn.amount_receivable = NumberUtils.toStringDecimal(amount)
            accountIn.shopId = search.shop_id
            accountIn.shopName = search.shop_name
            accountIn.orders = orders
            intent.putExtra("ACCOUNT", accountIn)
            // Request 46; a result code of 1 from the payment screen closes this one.
            startActivityForResult(intent, 46)
        }
    }

    // Select-all itself is not set here; callers reach this only from its listener.
    private fun setCheckedAll(isChecked: Boolean) {
        adapter.data.forEach { it.isChecked = isChecked }
        cb_initial.isChecked = isChecked
        adapter.notifyDataSetChanged()
    }

    // One-shot flag read and cleared by the select-all listener.
    private var isItemClick = false
    // True only when every row in list and the opening balance are ticked, so an empty list with
    // the balance ticked counts as all selected.
    private fun isCheckedAll(): Boolean {
        list.forEach {
            if (!it.isChecked) {
                return false
            }
        }
        if (!cb_initial.isChecked) {
            return false
        }
        return true
    }

    // Shared buffer, cleared and refilled on each getCheckList call.
    private val checkList = ArrayList<SupplierLogDetail>()

    private fun count() {
        // The opening balance counts as one document: two ticked rows plus the balance give 已选3单.
        SpanUtil.setOneTextColorAndSize(this, tv_select_num, String.format("已选%s单", if (cb_initial.isChecked) getCheckList().size + 1 else getCheckList().size), "选", "单", R.style.tvStyleFive, R.style.tvStyleSeven)
        tv_total_amount.text = String.format("¥%.2f", countTotalAmount(getCheckList()))
    }

    // For example, rows of 100.5 and 49.5 with a ticked balance of 20 sum to 170.0, which count
    // shows as ¥170.00.
    private fun countTotalAmount(checkList: List<SupplierLogDetail>): Double {
        var amount = 0.0
        checkList.forEach { amount += NumberUtils.toDouble(it.amount_topay) }
        if (cb_initial.isChecked) {
            amount += initBalanceAmount
        }
        return amount
    }

    // Builds from adapter.data rather than list and returns the shared buffer itself, not a copy.
    private fun getCheckList(): List<SupplierLogDetail> {
        checkList.clear()
        adapter.data.forEach {
            if (it.isChecked) {
                checkList.add(it)
            }
        }
        return checkList
    }



    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        // Fetches pages of 200 rows; supplierId comes from the launching intent and the !! throws
        // if it was not passed.
        SupplierLogService.getSupplierDetailList(start, 200, supplierId!!, null, "1", null, search).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SupplierLogDetailEntity>() {
                    override fun onSucceed(data: SupplierLogDetailEntity?) {
                        if (data != null) {
                            //期初
                            if (start == 0) {
                                data.stat?.let {
                                    initBalanceAmount = NumberUtils.toDouble(it.init_amount)
                                    tv_initial_balance.text = "期初余额：¥ " + NumberUtils.toStringDecimal(it.init_amount)
                                }
                            }
                            // Clears the refresh indicator when the page has no rows.
                            if (data.list.isNullOrEmpty()) {
                                swipeRefreshLayout.isRefreshing = false
                            }
                            // Stores the page start on the response before handing it to the base
                            // class.
                            data.start = start
                            onLoadSuccess(data)
                            // Recounts so the shown total includes the new balance and rows.
                            count()
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@SupplierLogPaySelectActivity
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as SupplierLogDetail
        // Toggles the tapped row, then syncs select-all exactly as the opening-balance row does.
        entity.isChecked = entity.isChecked.not()
        if(cb_select_all.isChecked && entity.isChecked.not()) {
            isItemClick = true
        }
        cb_select_all.isChecked = isCheckedAll()
        count()
        adapter.notifyItemChanged(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is handled; any other code, including RESULT_OK, is ignored.
        if (resultCode != 1)
            return
        when (requestCode) {
            46 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            4 -> {
                search.shop_id = data?.getStringExtra("SHOP_ID")
                search.shop_name = data?.getStringExtra("SHOP_NAME")
                ti_shop.setContent(search.shop_name)
                // The opening balance is reloaded for the new shop, so its tick is cleared; the
                // change listener then updates select-all and the count.
                if(cb_initial.isChecked) {
                    cb_initial.isChecked = false
                }
                refresh()
            }

        }
    }
    companion object {

        /**
         * Opens the screen with request code 112, and the caller gets RESULT_OK once a payment
         * started from it finishes.
         */
        fun start(context: Activity, mShopFlag: Boolean, supplierId: String?, supplierName: String?, searchEntity: SupplierDetailSearch?) {
            val intent = Intent(context, SupplierLogPaySelectActivity::class.java)
            intent.putExtra("intent_object_id", supplierId)
            intent.putExtra("mShopFlag", mShopFlag)
            intent.putExtra("supplierName", supplierName)
            intent.putExtra("intent_search_entity", searchEntity)
            context.startActivityForResult(intent, 112)
        }
    }
}
