/*
 * Lists a company's shops for service renewal, lets the user pick which to renew, totals their
 * fees and passes the picks to a confirmation screen. onCreate wires the views, then starts two
 * requests: one fills the adapter with shops, the other loads a notice into a read-only rich
 * editor. Selection lives only in each adapter item's select flag; getCheckList rebuilds the
 * selected list from those flags on every call, and setRefresh redraws the labels and recomputes
 * totalPaidAmount, which the confirm button reads. The isQualify extra picks the shop status to
 * request and is passed on to the confirmation screen.
 */
package com.solsarex.saas.module.pay_version

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RenewalShopListAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CompanyShopEntity
import com.solsarex.saas.entity.CompanyShopListEntity
import com.solsarex.saas.entity.CompanyShopParams
import com.solsarex.saas.entity.RenewalDetailEntity
import com.solsarex.saas.entity.ServiceOrderConfirmParams
import com.solsarex.saas.entity.ServiceOrderDetailEntity
import com.solsarex.saas.service.RenewalService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonTipDialog

import kotlinx.android.synthetic.main.activity_renewal_service.*

class RenewalServiceActivity : ToolbarActivity() {

    companion object {
        /**
         * Starts this screen for a result with request code 115; isQualify defaults to "0".
         */
        fun start(context: Activity?, isQualify:String?="0") {
            val starter = Intent(context, RenewalServiceActivity::class.java).apply {
                putExtra("isQualify", isQualify)
            }
            context?.startActivityForResult(starter, 115)
        }
    }

    // True while every row is shown (expanded); false while only the first four rows are shown.
    private var isUp = false
    private var serviceId:String?=null

    /**
     * 总付费金额
     */
    private var totalPaidAmount: Double = 0.0
    // Its data list is the single source of selection state; it starts empty until the shop
    // request succeeds.
    private var renewalShopListAdapter = RenewalShopListAdapter(mutableListOf())

    // Shared buffer that getCheckList clears and refills, so a list it returned changes on the
    // next call.
    private val checkShopList = ArrayList<CompanyShopListEntity>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renewal_service)

        initView()
        initToolBarView()
        initEditor()
        getShopList()
        getRenewalInfo()
    }

    private fun initView() {

        tv_select_all.setOnClickListener {
            setCheckedAll()
            setRefresh()
        }

        rcy_shop.layoutManager = LinearLayoutManager(this)
        rcy_shop.adapter = renewalShopListAdapter

        // Flips one row's select flag, then setRefresh updates the count and total before only
        // that row is redrawn.
        renewalShopListAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as CompanyShopListEntity
            // renew_rule 为 2 的门店不可续费，不能切换选中状态
            if (entity.renew_rule=="2") return@setOnItemClickListener
            entity.select=!entity.select!!
            setRefresh()
            renewalShopListAdapter.notifyItemChanged(position)
        }

        // The iv_sign child view must be registered here, or its clicks never reach the child
        // listener below.
        renewalShopListAdapter.addChildClickViewIds(R.id.iv_sign)
        renewalShopListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.iv_sign -> {
                    CommonTipDialog.newInstance(6).show(supportFragmentManager, "commonTipDialog")
                }
            }
        }

        tv_up.setOnClickListener {
            // Collapsing keeps indices 0 to 3 visible, the same four rows that getShopList shows
            // at first.
            if (isUp) {
                tv_up.text = "展开"
                renewalShopListAdapter.data.forEachIndexed { index, companyShopListEntity ->
                    companyShopListEntity.show = index <= 3
                }
            } else {
                tv_up.text = "收起"
                renewalShopListAdapter.data.forEach {
                    it.show = true
                }
            }
            isUp = !isUp
            renewalShopListAdapter.notifyDataSetChanged()

        }

        tv_confirm.setOnClickListener {

            if (getCheckList().isEmpty()) {
                ToastUtil.show("请选择续费门店")
                return@setOnClickListener
            }

            // The order amount comes from totalPaidAmount as last computed by count(), which
            // setRefresh keeps current after every selection change.
            val entity = ServiceOrderConfirmParams().apply {
                order_type = "1"

                val paramsList = ArrayList<CompanyShopParams>()
                // Copies only the fields the order needs from each selected shop into a new params
                // object.
                getCheckList().forEach {
                    val params = CompanyShopParams().apply {
                        id = it.id
                        shop_id = it.shop_id
                        shop_name = it.shop_name
                        renew_amount = it.renew_amount
                        renew_text = it.renew_text
                    }
                    paramsList.add(params)
                }
                company_shop_list = paramsList
                order_amount = NumberUtils.toStringDecimal(totalPaidAmount)

                order_detail_list = getOrderDetail()

            }

            RenewalConfirmOrderActivity.start(this, intent.getStringExtra("isQualify"),entity)
        }

    }

    private fun initToolBarView() {
        val mToolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common, null)
        val tvTitle = mToolbarView.findViewById<TextView>(R.id.toolbar_title)
        val tvAdd = mToolbarView.findViewById<TextView>(R.id.toolbar_more)
        tvTitle.text = "续费服务"
        tvAdd.visibility = View.VISIBLE
        tvAdd.text = "续费记录"
        tvAdd.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buy_record, 0, 0, 0)

        val tvBack = mToolbarView.findViewById<View>(R.id.toolbar_back)
        // The back button just finishes, so no result is set for the caller.
        tvBack.setOnClickListener {
            finish()
        }

        tvAdd.setOnClickListener {
            BuyRecordListActivity.start(this,"1")

        }


        setToolbarContainer(mToolbarView, false)
    }

    private fun initEditor() {
        rich_editor.setEditorFontSize(14)
        //设置为false可以禁止编辑
        rich_editor.setInputEnabled(false)
    }

    private fun getShopList() {
        // Only an isQualify of exactly "1" requests status "1"; "0", null or any other value
        // requests "2".
        val status = if (intent.getStringExtra("isQualify") != "1") {
            "2"
        }else {
            "1"
        }
        RenewalService.getShopList(status)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CompanyShopEntity>() {
                override fun onSucceed(data: CompanyShopEntity?) {

                    val mList = arrayListOf<CompanyShopListEntity>()
                    val mCheckList = arrayListOf<CompanyShopListEntity>()
                    val mExitList = arrayListOf<CompanyShopListEntity>()
                    // Only renew_rule "1" and "2" shops are kept, rule "1" shops are preselected
                    // and put first, and shops with any other rule are dropped. For example, three
                    // rule "1" shops and two rule "2" shops give a list of five, all rule "1"
                    // shops first.
                    data?.shop_list?.forEach {
                        if (it.renew_rule =="1") {
                            it.select=true
                            mCheckList.add(it)
                        }
                        if (it.renew_rule =="2") {
                            mExitList.add(it)
                        }
                    }
                    mList.addAll(mCheckList)
                    mList.addAll(mExitList)
                    // The expand button appears only with more than four rows, since four are
                    // shown collapsed; with five rows it is visible.
                    if (mList.size > 4) {
                        tv_up.visibility = View.VISIBLE
                    } else {
                        tv_up.visibility = View.INVISIBLE
                    }

                    mList.forEachIndexed { index, companyShopListEntity ->
                        companyShopListEntity.show = index <= 3
                    }

                    // Marks only the first rule "2" shop to show the tip, which follows the block
                    // of selectable shops; with three rule "1" shops that is index 3.
                    for (i in 0 until mList.size) {
                        if (mList[i].renew_rule =="2") {
                            mList[i].show_tip  = true
                            break
                        }
                    }

                    renewalShopListAdapter.setNewData(mList)
                    // Refreshes the totals for the preselected shops once the list arrives.
                    setRefresh()
                }
            })
    }

    private fun getRenewalInfo() {

        RenewalService.getRenewalInfo(intent.getStringExtra("isQualify"))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<RenewalDetailEntity?>() {
                override fun onSucceed(data: RenewalDetailEntity?) {
                    data?.apply {
                        serviceId = service_id
                        // Turns four HTML entities back into plain characters in this order before
                        // the notice is set as the editor's HTML.
                        notice?.let {
                            var str = it
                            if (str.contains("&quot;")) {
                                str = str.replace("&quot;", "\"")
                            }
                            if (str.contains("&amp;")) {
                                str = str.replace("&amp;", "&")
                            }
                            if (str.contains("&lt;")) {
                                str = str.replace("&lt;", "<")
                            }
                            if (str.contains("&gt;")) {
                                str = str.replace("&gt;", ">")
                            }
                            rich_editor.html = str
                        }
                    }
                }

                // Supplies this activity as the context for the observer's progress dialog during
                // this request.
                override fun showProgressDialog(): Context? {
                    return this@RenewalServiceActivity
                }
            })
    }

    private fun setRefresh() {
        // Shows one of two select-all icons, depending on whether every renewable shop is
        // selected.
        if (!isCheckedAll()) {
            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_button_select_01, 0, 0, 0)
        } else {
            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_button_select_02, 0, 0, 0)
        }

        tv_select_all.text = "选择续费门店(${getCheckList().size})"
        tv_amount_label.text = "已选${getCheckList().size}个门店，合计费用："
        count()
    }

    // Sums renew_amount over the selected shops from zero, so repeated calls never add up twice.
    // For example, amounts "100" and "50.5" give 150.5, which is formatted by NumberUtils.
    fun count() {

        totalPaidAmount = 0.0
        getCheckList().forEach {
            totalPaidAmount+=NumberUtils.toDouble(it.renew_amount)
        }

        tv_total_amount.text = "¥ ${NumberUtils.toStringDecimal(totalPaidAmount)}"
    }


    private fun setCheckedAll() {
        // Selects every rule "1" shop unless all are already selected, in which case it clears
        // them; rule "2" rows are left untouched.
        val isCheck = !isCheckedAll()
        renewalShopListAdapter.data.forEach {
            if (it.renew_rule =="1") {
                it.select=isCheck
            }
        }
        renewalShopListAdapter.notifyDataSetChanged()
    }

    private fun isCheckedAll(): Boolean {
        val data = renewalShopListAdapter.data
        // With no rows, nothing counts as fully selected.
        if (data.isNullOrEmpty()) {
            return false
        }
        renewalShopListAdapter.data.forEach {
            // Only rule "1" rows are checked. A list holding only rule "2" rows therefore counts
            // as fully selected. select must be non-null here.
            if (!it.select!! && it.renew_rule =="1") {
                return false
            }
        }
        return true
    }

    private fun getCheckList(): List<CompanyShopListEntity>{
        checkShopList.clear()
        renewalShopListAdapter.data.forEach {
            // Collects any row whose select flag is true, whatever its renew_rule, and select must
            // be non-null.
            if (it.select!!) {
                checkShopList.add(it)
            }
        }
        return checkShopList
    }

    private fun getOrderDetail(): ArrayList<ServiceOrderDetailEntity> {
        val list = ArrayList<ServiceOrderDetailEntity>()
        // Adds one detail line holding the selected shop count, so three shops give a num built
        // from 3; no shops give an empty list.
        if (getCheckList().isNotEmpty()) {
            val paramsA = ServiceOrderDetailEntity().apply {
                name = "门店"
                num = NumberUtils.toStringDecimal(getCheckList().size)
            }
            list.add(paramsA)
        }

        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a request with code 116 returns OK, this screen reports OK to its own caller and
        // closes.
        if (116 == requestCode) {
            if(RESULT_OK == resultCode) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

}
