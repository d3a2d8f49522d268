/*
 * Lets the user pick catalogue goods for a consignment intake, editing each good before it joins
 * the selection. onInit reads the start extras, copies the incoming goodsList, and wires the
 * search box and the category column to refresh. It then calls onLoad, which fetches all
 * categories and calls refresh once they arrive. The paged onLoad(isLoadMore) asks ProductService
 * for 15 goods of the chosen category and keyword. Tapping a good builds a ProductBean and opens
 * AgentGoodEditDialog; its confirm adds or updates the bean, and freshView redraws the counter
 * after each change. The cart dialog edits, removes or clears goods, and tv_confirm returns the
 * list.
 */
package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.ui.widget.MoreGoodRightAdapter
import cn.solsarex.android.saas.sales.ui.widget.MoreGoodsLeftAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.BeanUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.keyboard.agent.AgentGoodEditDialog
import java.io.Serializable

/**
 * 代卖选择商品: goods of the catalogue by category for a consignment intake. A tap opens the
 * consignment good editor and puts the good into the selection, which goes back as "goodsList"
 * (result code 1) on confirm. At most 100 goods per order, counting productSize held elsewhere.
 */
class GoodsListAgentActivity : PullToRefreshActivity<MoreGoodRightAdapter, ProductManager>() {

    companion object {
        /**
         * mType: 1 plain consignment, 2 joint (联营) goods with cost and subtotal; isCabinet: goods
         * shown on the counter.
         */
        fun start(activity: Activity, warehouseId: String, mType: Int, goodsList: List<ProductBean>?, isCabinet: Boolean,
                  isModify: Boolean, ownerId: String?, productSize: Int) {
            val intent = Intent(activity, GoodsListAgentActivity::class.java)
            intent.putExtra("warehouseId", warehouseId)
            intent.putExtra("mType", mType)
            // Copied into a new ArrayList, so a null list or any List type still travels as a
            // Serializable.
            intent.putExtra("goodsList", ArrayList(goodsList ?: emptyList()) as Serializable)
            intent.putExtra("isCabinet", isCabinet)
            intent.putExtra("isModify", isModify)
            intent.putExtra("ownerId", ownerId)
            intent.putExtra("productSize", productSize)
            // Request code 6. The answer comes back with result code 1.
            activity.startActivityForResult(intent, 6)
        }
    }

    private var mType = 1
    private var isCabinet = false
    private var isModify = false
    private var ownerId: String? = null
    /**
     * Goods already on the order outside this list. The 100 limit adds this number to the
     * selection size.
     */
    private var productSize = 0
    /**
     * Null until the search box changes. Passed as is to ProductService.
     */
    private var keyword: String? = null
    private val categoryList = ArrayList<GoodsCategory>()
    /**
     * The adapter holds categoryList itself, so refilling the list in onLoad only needs
     * notifyDataSetChanged.
     */
    private val leftAdapter = MoreGoodsLeftAdapter(categoryList, 0)
    /**
     * Starts with the goods from the intent. Only the editor dialog and the cart dialog change it,
     * and it is returned on confirm.
     */
    private val goodsList = ArrayList<ProductBean>()

    override fun getToolbarTitle(): CharSequence = "选择商品"

    override fun onCreateContentResId(): Int = R.layout.activity_goods_list_purchase

    override fun onCreateAdapter(): MoreGoodRightAdapter = MoreGoodRightAdapter(list)

    /**
     * Off, because onInit calls onLoad itself. The categories load before any goods page.
     */
    override fun isAutoLoad(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun onInit(savedInstanceState: Bundle?) {
        mType = intent.getIntExtra("mType", 1)
        isCabinet = intent.getBooleanExtra("isCabinet", false)
        isModify = intent.getBooleanExtra("isModify", false)
        ownerId = intent.getStringExtra("ownerId")
        productSize = intent.getIntExtra("productSize", 0)
        (intent.getSerializableExtra("goodsList") as ArrayList<ProductBean>?)?.let { goodsList.addAll(it) }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every text change reloads with the trimmed keyword. For example, "  tea "
                // searches for "tea".
                keyword = s.toString().trim()
                refresh()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        val rvLeft = findViewById<RecyclerView>(R.id.rv_left)
        rvLeft.layoutManager = LinearLayoutManager(this)
        rvLeft.adapter = leftAdapter
        leftAdapter.setOnItemClickListener { _, _, position ->
            leftAdapter.setCurrentSelectIndex(position)
            refresh()
        }
        findViewById<LinearLayout>(R.id.ll_shopping_cart).setOnClickListener { showCartDialog() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra("goodsList", goodsList)
            setResult(1, intent)
            finish()
        }
        // Run first, so the badge shows the goods passed in.
        freshView()
        onLoad()
    }

    override fun onLoad() {
        BuyService.categoryAllList.compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<GoodsCategory>>() {
                    override fun onBefore() {
                        showLoadingView()
                    }

                    override fun onSucceed(t: List<GoodsCategory>?) {
                        showContentView()
                        categoryList.clear()
                        t?.let { categoryList.addAll(it) }
                        leftAdapter.notifyDataSetChanged()
                        // refresh runs only after the categories are in, so the first goods page
                        // uses the selected category.
                        refresh()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        showErrorView(errMsg)
                    }
                })
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        // With no categories, catId is null, the query is not narrowed, and currentItem is never
        // read.
        val catId = if (categoryList.isEmpty()) null else leftAdapter.currentItem.cat_id
        ProductService.list(start, 15, catId, null, null, keyword, null, "0")
                .compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<ProductManager>>() {
                    override fun onSucceed(t: ListData<ProductManager>?) {
                        if (t != null) {
                            t.start = start
                            onLoadSuccess(t)
                        }
                    }

                    override fun showPageView(): IPageView = pageView
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // With productSize 95 and 5 goods picked, 5 + 95 = 100 blocks a sixth good. Edits made
        // from the cart dialog skip this check.
        if (goodsList.size + productSize >= 100) {
            ToastUtils.showShort("最多只能添加100个商品")
            return
        }
        val manager = list[position]
        val bean = ProductBean()
        // The catalogue entry gives name, units and prices; quantities come from the editor.
        BeanUtils.copyPropertiesExclude(manager, bean, arrayOf("commission"))
        // BeanUtils copies getX/setX pairs; Kotlin names the accessors of is_fixed is_fixed()/set_fixed(), so the kind is copied here.
        bean.is_fixed = manager.is_fixed
        // Cleared so that no copied value appears as the quantity.
        bean.package_ = null
        bean.weight = null
        // The owner from the intent, so every added good belongs to this intake's owner.
        bean.owner_id = ownerId
        // A null index marks the bean as new.
        showGoodEditDialog(bean, null)
    }

    /**
     * A new good (index null) is added on confirm; a good of the selection is changed in place
     * or, on delete, removed.
     */
    private fun showGoodEditDialog(bean: ProductBean, index: Int?) {
        // The dialog's answers are written into bean. The selection grows only when onConfirm runs
        // for a new good.
        AgentGoodEditDialog().showDialogForAgent(this, bean, isCabinet, true, mType, index == null, ownerId, isModify, false)
                .setOnClickListener_2(object : AgentGoodEditDialog.OnClickListener {
                    override fun onDelete() {
                        // For a new good there is nothing to remove.
                        if (index != null) goodsList.removeAt(index)
                        freshView()
                    }

                    override fun onConfirm(count: String, weight: Double, costPrice: String, subTotal: String, shareFee: String,
                                           price: Double, agentCom: String, agentComUnit: String, sellCom: String, sellComUnit: String,
                                           agentRebatePrice: String, agentRebateUnit: String, sourceCode: String, unitId: String?,
                                           unitLevel: String?, unitName: String?, isSourceChange: String?, isPackageChange: String?,
                                           isWeightChange: String?, isSuggestPriceChange: String?, isAgentCommissionChange: String?,
                                           isSellCommissionChange: String?) {
                        bean.package_ = count
                        // The Double weight is stored as text through NumberUtil.
                        bean.weight = NumberUtil.toString(weight)
                        // Cost, subtotal and share fee only apply to joint goods (mode 2).
                        if (mType == 2) {
                            bean.cost_price = costPrice
                            bean.total_amount = subTotal
                            bean.share_fee = shareFee
                        }
                        bean.price = NumberUtil.toString(price)
                        bean.owner_commission = agentCom
                        bean.owner_commission_unit = agentComUnit
                        bean.custom_commission = sellCom
                        bean.custom_commission_unit = sellComUnit
                        bean.agent_rebate_commission_unit = agentRebateUnit
                        bean.agent_rebate_commission_price = agentRebatePrice
                        bean.source_code = sourceCode
                        // Unit fields are taken only for fixed multi-unit goods. Otherwise the
                        // values copied from the catalogue stay.
                        if (TransformUtil.isFixedMultiUnit(bean.getIs_fixed())) {
                            bean.unit_id = unitId
                            bean.unit_level = unitLevel
                            bean.unit_name = unitName
                        }
                        // An existing good is the same object as goodsList[index], so the
                        // assignments above already changed it. Only a new good is added.
                        if (index == null) goodsList.add(bean)
                        freshView()
                    }
                }).show()
    }

    /**
     * The selection as a list: a tap edits the good, a long press removes it.
     */
    private fun showCartDialog() {
        // No dialog when nothing is selected.
        if (goodsList.isEmpty()) return
        MaterialDialog.Builder(this)
                .title("已选商品")
                .items(goodsList.map { it.name ?: "" })
                .itemsCallback { dialog, _, position, _ ->
                    dialog.dismiss()
                    // The position goes along, so confirm updates the good in place and delete
                    // removes that index.
                    showGoodEditDialog(goodsList[position], position)
                }
                .itemsLongCallback { dialog, _, position, _ ->
                    goodsList.removeAt(position)
                    dialog.dismiss()
                    freshView()
                    // True marks the long press as handled.
                    true
                }
                .negativeText("清空")
                .onNegative { _, _ ->
                    goodsList.clear()
                    // The badge hides once the list is empty.
                    freshView()
                }
                .show()
    }

    private fun freshView() {
        val tvNumber = findViewById<TextView>(R.id.tv_shopping_cart_number)
        // The badge hides at zero goods.
        tvNumber.visibility = if (goodsList.isEmpty()) View.GONE else View.VISIBLE
        tvNumber.text = goodsList.size.toString()
    }
}
