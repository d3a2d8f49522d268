/*
 * Lets the user pick stores to upgrade and a package, keeps a running price, and passes the order
 * to the confirm screen. onCreate wires the views, then starts the store-list and upgrade-info
 * requests. Each success callback fills its adapter and calls setRefresh, which updates the
 * select-all state and the selected count and, through count, every amount. Selection lives in the
 * adapters: each store entity's select and show flags, plus renewalPackageAdapter.checkPosition,
 * where the code treats -1 as no package. The confirm button sends the totalPaidAmount stored by
 * the most recent count run, together with getOrderDetail's line items.
 */
package com.solsarex.saas.module.pay_version

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RenewalPackageAdapter
import com.solsarex.saas.adapter.ServiceOrderDetailAdapter
import com.solsarex.saas.adapter.UpgradeShopListAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.CompanyShopEntity
import com.solsarex.saas.entity.CompanyShopListEntity
import com.solsarex.saas.entity.CompanyShopParams
import com.solsarex.saas.entity.RenewalDetailEntity
import com.solsarex.saas.entity.RenewalPackageEntity
import com.solsarex.saas.entity.ServiceOrderConfirmParams
import com.solsarex.saas.entity.ServiceOrderDetailEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.service.RenewalService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.RichEditor
import com.solsarex.saas.view.pop.ServiceOrderDetailPop
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.Serializable

/**
 * 升级专业套餐页面
 */
class UpgradeServiceActivity : ToolbarActivity() {
    /**
     * Whether the user has ticked the usage-rules checkbox; confirm is refused while it is false.
     */
    private var mProtocolFlag: Boolean = false
    /**
     * False means the store list is collapsed to its first four rows; the expand/collapse button
     * flips it.
     */
    private var isUp: Boolean=false
    /**
     * Filled from the upgrade-info response and copied into the order params on confirm; it stays
     * null if that request has not succeeded.
     */
    private var serviceId: String? = null

    private var upgradeShopListAdapter = UpgradeShopListAdapter(null)
    /**
     * One list reused by getCheckList, which clears and refills it on each call, so a list it
     * returned changes on the next call.
     */
    private var checkShopList = ArrayList<CompanyShopListEntity>()
    private var renewalPackageAdapter = RenewalPackageAdapter(mutableListOf(), this)
    /**
     * Last amount due from count, never below 0.01 once count has run; confirm sends it as
     * order_amount.
     */
    private var totalPaidAmount: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_service)

        // The views and listeners are set up before the two requests start, because both success
        // callbacks write into these adapters and views.
        initView()
        initEditor()
        initProtocol()
        getShopList()
        getUpgradeInfo()
    }

    private fun initView() {
        setToolbarTitle("升级专业版")
        //全选
        findViewById<RelativeLayout>(R.id.rl_select_all).setOnClickListener {
            // Toggling every store changes the selected count, so the prices are recomputed right
            // after.
            setCheckedAll()
            setRefresh()
        }
        //门店列表
        findViewById<RecyclerView>(R.id.rcy_shop).layoutManager = LinearLayoutManager(this)
        upgradeShopListAdapter.type = 0
        findViewById<RecyclerView>(R.id.rcy_shop).adapter = upgradeShopListAdapter
        upgradeShopListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as CompanyShopListEntity
                // Flips only the tapped store; setRefresh then updates the select-all icon, the
                // count label and the amounts before the row is redrawn.
                item.select = !item.select
                setRefresh()
                upgradeShopListAdapter.notifyItemChanged(position)
            }
        })
        //展开收起
        findViewById<TextView>(R.id.tv_up).setOnClickListener {
            // Collapsing keeps indexes 0 to 3 visible, so a list of 6 stores shows 4; expanding
            // marks every row visible.
            if (isUp){
                findViewById<TextView>(R.id.tv_up).text = "展开"
                for ((position, item) in upgradeShopListAdapter.data.withIndex()){
                    item.show = position <= 3
                }
            }else{
                findViewById<TextView>(R.id.tv_up).text = "收起"
                for (item in upgradeShopListAdapter.data){
                    item.show = true
                }
            }
            isUp = !isUp
            upgradeShopListAdapter.notifyDataSetChanged()
        }

        //套餐类型
        findViewById<RecyclerView>(R.id.rcy_renewal_select).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_renewal_select).adapter = renewalPackageAdapter
        renewalPackageAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Selecting a package only moves checkPosition and recomputes the price; store
                // selection is untouched.
                renewalPackageAdapter.checkPosition = position
                adapter.notifyDataSetChanged()
                count()
            }
        })
        //图标
        findViewById<ImageView>(R.id.iv_doubt).setOnClickListener {
            MaterialDialog.Builder(this)
                    .title("提示")
                    .content("当前套餐的剩余有效期按天折算出的剩余价值")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive { _, _ ->  }
                    .show()
        }
        //看明细
        findViewById<TextView>(R.id.tv_order_detail).setOnClickListener {
            showServiceOrderDetailPop()
        }

        //协议
        findViewById<RelativeLayout>(R.id.view_protocol).setOnClickListener {
            // The icon mirrors the flag, using the same two images as the select-all control.
            mProtocolFlag = !mProtocolFlag
                if (mProtocolFlag) {
                    findViewById<ImageView>(R.id.img_protocol).setImageResource(R.mipmap.button_select_02)
                } else {
                    findViewById<ImageView>(R.id.img_protocol).setImageResource(R.mipmap.button_select_01)
                }
        }
        //确定
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            var renewalPeriod = 0
            var ruleId: String? = null
            // With no package selected, renewalPeriod stays 0 and the guard below stops the order.
            if (renewalPackageAdapter.checkPosition != -1) {
                //如果套餐选中
                val entity = renewalPackageAdapter.data[renewalPackageAdapter.checkPosition]
                renewalPeriod = NumberUtils.toInt(entity?.number)
                ruleId = entity?.id
            }
            // Packages whose max_num was zero or less had number forced to "0" when loaded, so
            // they are rejected here too.
            if (renewalPeriod == 0) {
                ToastUtil.show("升级套餐不能为0")
                return@setOnClickListener
            }

            // Scrolling to the bottom brings the unticked agreement row into view.
            if(!mProtocolFlag){
                ToastUtil.show("请先同意样本云AEMS产品使用规则")
                findViewById<NestedScrollView>(R.id.nsv_view).fullScroll(View.FOCUS_DOWN)
            return@setOnClickListener
        }

            // Each shop entry carries both the row id and the shop_id of a selected store.
            var params = ServiceOrderConfirmParams()
            params.order_type = "2"
            params.service_nums = NumberUtils.toStringDecimal(renewalPeriod)//周期数
            //获取选中的shop
            var shopList = ArrayList<CompanyShopParams>()
            for (item in getCheckList()){
                val shopParams = CompanyShopParams()
                shopParams.id = item.id
                shopParams.shop_id = item.shop_id
                shopList.add(shopParams)
            }
            params.company_shop_list = shopList
            params.service_id = serviceId
            params.rules_id = ruleId
            // Relies on count having run after the last selection change, which every click
            // handler above does.
            params.order_amount = NumberUtils.toStringDecimal(totalPaidAmount)
            params.order_detail_list = getOrderDetail()
            ServiceOrderConfirmActivity.start(this, params)
        }
    }
    private fun initEditor() {
        findViewById<RichEditor>(R.id.rich_editor).setEditorFontSize(14)
        findViewById<RichEditor>(R.id.rich_editor).setInputEnabled(false)//设置禁用
    }

    private fun initProtocol() {
        val content = SpannableString("我已阅读并同意《样本云AEMS产品使用规则》")
        // The span length of 15 is the character count of the bracketed title, including both
        // title marks.
        val indexOf = content.indexOf("《样本云AEMS产品使用规则》")
        // The color span and the click span share the same range, so only the bracketed title is
        // colored and tappable.
        content.setSpan(ForegroundColorSpan(Color.parseColor("#F40C0C")), indexOf, indexOf + 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        content.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the rules page in WebActivity, passing along the request headers from
                // HttpUtil as a Serializable extra.
                val intent = Intent(this@UpgradeServiceActivity, WebActivity::class.java)
                intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_CONTRACT_INTRODUCE)
                intent.putExtra("TITLE", "样本云AEMS产品使用规则")
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable);
                startActivity(intent)
            }

            // Removes the default link underline while keeping the span's color.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, indexOf, indexOf + 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_protocol).text = content
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        findViewById<TextView>(R.id.tv_protocol).movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the tapped link from showing a colored background.
        findViewById<TextView>(R.id.tv_protocol).highlightColor = Color.TRANSPARENT
    }

    private fun getShopList() {
        RenewalService.getShopList("1")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CompanyShopEntity>() {
                    override fun onSucceed(t: CompanyShopEntity?) {
                        // A null body or a null shop_list leaves the list empty and skips the
                        // refresh.
                        if (t != null) {
                            val shopList = t.shop_list
                            if (shopList != null) {
                                // The expand button only appears when more stores exist than the
                                // four shown collapsed; INVISIBLE keeps its layout space.
                                if (shopList.size > 4){
                                    findViewById<TextView>(R.id.tv_up).visibility = View.VISIBLE
                                }else{
                                    findViewById<TextView>(R.id.tv_up).visibility = View.INVISIBLE
                                }
                                for ((position, item) in shopList.withIndex()){
                                    // The first store starts selected, so the initial price covers
                                    // one store.
                                    if (position == 0)
                                        item.select = true
                                    item.show = position <= 3
                                }
                                upgradeShopListAdapter.setNewData(shopList)
                                // This response may arrive before or after the package response;
                                // whichever finishes last gives the final totals.
                                setRefresh()//刷新价格和全选状态
                            }
                        }
                    }
                })
    }

    //获取升级专业版配置接口
    private fun getUpgradeInfo() {
        RenewalService.getUpgradeInfo()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<RenewalDetailEntity>() {
                    override fun onSucceed(t: RenewalDetailEntity?) {
                        if (t != null) {
                            serviceId = t.service_id //套餐ID
                            //最大数量小于等于0的套餐，数量设为0
                            val ruleList = t.rules
                            if (ruleList != null) {
                                for (ruleListEntity in ruleList) {
                                    // A rule with max_num of zero or less gets number "0", which
                                    // count skips and confirm rejects.
                                    if (NumberUtils.toDouble(ruleListEntity.max_num) <= 0) {
                                        ruleListEntity.number = "0"
                                    }
                                }
                            }
                            // The first rule is selected by default, but only when rules exist; an
                            // empty list leaves checkPosition as it was.
                            if (!t.rules.isNullOrEmpty()) {
                                //设置默认选第一个
                                renewalPackageAdapter.checkPosition = 0
                            }
                            renewalPackageAdapter.setNewData(t.rules)
                            // Recomputes with the new package list in place, since count reads
                            // checkPosition against this data.
                            setRefresh()//刷新价格和全选状态

                            val notice = t.notice
                            if (notice != null) {
                                // Turns four HTML entities back into characters before the notice
                                // is loaded into the read-only editor.
                                var contentFix = notice
                                if (contentFix.contains("&quot;"))
                                    contentFix = contentFix.replace("&quot;", "\"")
                                if (contentFix.contains("&amp;"))
                                    contentFix = contentFix.replace("&amp;", "&")
                                if (contentFix.contains("&lt;"))
                                    contentFix = contentFix.replace("&lt;", "<")
                                if (contentFix.contains("&gt;"))
                                    contentFix = contentFix.replace("&gt;", ">")
                                findViewById<RichEditor>(R.id.rich_editor).html = contentFix
                            }
                        }
                    }

                    // Returns this activity as the Context for the observer's progress hook; the
                    // shop-list request does not override it.
                    override fun showProgressDialog(): Context {
                        return this@UpgradeServiceActivity
                    }
                })
    }

    //刷新全选状态、选中门店数和价格
    private fun setRefresh() {
        // Empty store lists count as not all selected, so the icon shows unchecked.
        if (!isCheckedAll()) {
            findViewById<ImageView>(R.id.iv_select_all).setImageResource(R.mipmap.button_select_01)
        } else {
            findViewById<ImageView>(R.id.iv_select_all).setImageResource(R.mipmap.button_select_02)
        }
        val selectShopSize = getCheckList().size
        findViewById<TextView>(R.id.tv_select_all).text = "选择升级门店($selectShopSize)"
        count()
    }

    /**
     * 总套餐金额 = 套餐金额 + 续期金额 * (续期期数 - 1)
     * 剩余有效期金额 = 所有升级店铺的剩余有效期金额直接相加
     * 补差金额 = 总套餐金额 - 剩余有效期金额
     * 应付金额 = (补差金额>0 ? 补差金额 : 0.01)
     * 合计金额 = 应付金额
     */
    fun count() {
        // Reset first so that a missing package leaves renewalPrice at 0 and the fields below
        // still update.
        totalPaidAmount = 0.0
        var renewalPrice = 0.0
        var renewItem: RenewalPackageEntity? = null
        if (renewalPackageAdapter.checkPosition != -1) {
            renewItem = renewalPackageAdapter.data[renewalPackageAdapter.checkPosition]
        }
        // A package counts only when its number is above zero; otherwise the per-store price stays
        // 0.
        if (renewItem != null && NumberUtils.toDouble(renewItem.number) > 0) {
            val num = NumberUtils.toString(renewItem.renew_amount)
            val currPackagePrice = NumberUtils.toDouble(renewItem.amount)
            val period: Double = NumberUtils.toDouble(renewItem.number)
            // Per-store price is amount plus renew_amount times (number - 1). For example, amount
            // 100, renew_amount 80 and number 3 give 100 + 80 × 2 = 260.
            val renewalPackagePrice = NumberUtils.mul(num, (period - 1)) //续费的套餐价格
            renewalPrice = currPackagePrice + renewalPackagePrice
        }

        //总套餐金额
        val selectedShopCount = getCheckList().size
        // The per-store price is multiplied by the selected store count: 2 stores at 260 give 520.
        val renewalTotalAmount = selectedShopCount * renewalPrice
        findViewById<TextView>(R.id.tv_renewal_total_amount).text = formatMoneyText(NumberUtils.toStringDecimal(renewalTotalAmount))

        //剩余有效期金额
        var surplusAmount = 0.0
        // Adds every selected store's left_value, parsed as a double: 30 + 50 gives a credit of
        // 80.
        for (item in getCheckList()) {
            surplusAmount += NumberUtils.toDouble(item.left_value)
        }
        findViewById<TextView>(R.id.tv_surplus_amount).text = formatMoneyText(NumberUtils.toStringDecimal(surplusAmount))
        //补差金额
        totalPaidAmount = renewalTotalAmount - surplusAmount
        // A zero or negative difference is raised to the 0.01 floor, so the amount due is never
        // zero.
        if (totalPaidAmount <= 0) {
            totalPaidAmount = 0.01
        }
        findViewById<TextView>(R.id.tv_paid_amount).text = formatMoneyText(NumberUtils.toStringDecimal(totalPaidAmount))
        //合计金额
        findViewById<TextView>(R.id.tv_total_amount).text = formatMoneyText(NumberUtils.toStringDecimal(totalPaidAmount))
    }

    private fun setCheckedAll() {
        // If every store is already selected, this clears them all; otherwise it selects them all.
        val isAllChecked = !isCheckedAll()
        for (item in upgradeShopListAdapter.data) {
            item.select = isAllChecked
        }
        upgradeShopListAdapter.notifyDataSetChanged()
    }
    private fun isCheckedAll(): Boolean {
        if (upgradeShopListAdapter.data == null || upgradeShopListAdapter.data.isEmpty()) {
            return false
        }
        for (item in upgradeShopListAdapter.data) {
            if (!item.select) {
                return false
            }
        }
        return true
    }

    private fun getCheckList(): List<CompanyShopListEntity> {
        // Builds the result from the adapter's current select flags each time, so it never goes
        // stale.
        checkShopList.clear()
        for (item in upgradeShopListAdapter.data) {
            if (item.select) {
                checkShopList.add(item)
            }
        }
        return checkShopList
    }

    //订单明细弹窗
    private fun showServiceOrderDetailPop() {
        val orderDetailList = getOrderDetail()
        // An empty list means no package is selected or its number is below 1.
        if (orderDetailList.isEmpty()) {
            ToastUtil.show("订单明细为空")
            return
        }
        // The arrow points down while the popup is open, and the dismiss listener turns it back
        // up.
        findViewById<TextView>(R.id.tv_order_detail).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down_12, 0)
        val orderDetailAdapter = ServiceOrderDetailAdapter(getOrderDetail())
        val pop = ServiceOrderDetailPop(this)
        pop.setAdapter(orderDetailAdapter)
        pop.show(findViewById<RelativeLayout>(R.id.rl_bottom))
        // Restores the text color and the up arrow when the popup closes.
        pop.setOnDismissListener {
            findViewById<TextView>(R.id.tv_order_detail).setTextColor(ContextCompat.getColor(this, R.color.color_2f))
            findViewById<TextView>(R.id.tv_order_detail).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up_12, 0)
        }
    }

    private fun getOrderDetail(): ArrayList<ServiceOrderDetailEntity> {
        val detailList = ArrayList<ServiceOrderDetailEntity>()
        // The store count stays a string because it is passed to NumberUtils.mul and copied into
        // each row.
        val shopNum = getCheckList().size.toString()

        if (renewalPackageAdapter.checkPosition != -1) {
            //如果套餐选中
            val entity = renewalPackageAdapter.data[renewalPackageAdapter.checkPosition]
            if (entity != null) {
                val renewalPeriod = NumberUtils.toInt(entity.number)
                // One period gives only the package-fee row: amount multiplied by the store count.
                if (renewalPeriod == 1) {
                    val item1 = ServiceOrderDetailEntity()
                    item1.name = "套餐费"
                    item1.price = NumberUtils.toStringDecimal(entity.amount) + "元/" + entity.period_name
                    item1.num = "1"
                    item1.amount = NumberUtils.mul(entity.amount, shopNum).toString()
                    item1.shopNum = shopNum
                    detailList.add(item1)
                }
                // Two or more periods add a renewal row covering number - 1 periods. With number
                // 3, renew_amount 80 and 2 stores, that row shows num 2 and 80 × 2 × 2 = 320.
                if (renewalPeriod >= 2) {
                    val item1 = ServiceOrderDetailEntity()
                    item1.name = "套餐费"
                    item1.price = NumberUtils.toStringDecimal(entity.amount) + "元/" + entity.period_name
                    item1.num = "1"
                    item1.amount = NumberUtils.mul(entity.amount, shopNum).toString()
                    item1.shopNum = shopNum
                    detailList.add(item1)

                    val item2 = ServiceOrderDetailEntity()
                    item2.name = "续期费"
                    item2.price = NumberUtils.toStringDecimal(entity.renew_amount) + "元/" + entity.period_name
                    item2.num = NumberUtils.toString(renewalPeriod - 1)
                    item2.amount = NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toString(entity.renew_amount), renewalPeriod - 1, shopNum))
                    item2.shopNum = shopNum
                    detailList.add(item2)
                }
            }
        }
        return detailList
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 116 with RESULT_OK ends this screen, and it passes RESULT_OK back to
        // whoever started it.
        if (116 == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
    companion object {
        fun start(context: Activity?) {
            val intent = Intent(context, UpgradeServiceActivity::class.java)
            // A null context starts nothing; the caller receives the result under request code
            // 115.
            context?.startActivityForResult(intent, 115)
        }
    }
}
