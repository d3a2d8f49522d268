/*
 * Shows categories in a left list and the paged goods of the chosen category on the right,
 * filtered by the search text. onLoad() fetches the categories and then starts the goods reload,
 * and onLoad(isLoadMore) fetches each page for the current category and keyword. A tap builds a
 * ProductBean from the stock row and passes it to the purchase keyboard; confirmed goods join
 * goodsList, which also holds the goods passed in and is what the confirm button returns.
 * freshView keeps the cart badge in step with goodsList after every change. putExtras writes the
 * extras and onInit reads them back, so the keys must match in both places.
 */
package com.solsarex.saas.module.purchase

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
import cn.solsarex.android.saas.sales.ui.widget.MoreGoodsLeftAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodsPurchaseRightAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.purchase.PurchaseKeyboardHelper
import java.io.Serializable

/**
 * 采购选择商品: the goods of the warehouse by category. A tap opens the purchase keyboard for the
 * good and puts it into the selection, which goes back to the order as "goodsList" (result code 1)
 * on confirm. At most 100 goods per order, counting those the order already holds elsewhere
 * (productSize).
 */
open class GoodsListPurchaseNewActivity : PullToRefreshActivity<GoodsPurchaseRightAdapter, Stock2>() {

    companion object {
        /**
         * Opened for result with request code 6; the answer comes back with result code 1.
         */
        fun start(activity: Activity, warehouseId: String, goodsList: ArrayList<ProductBean>?, isBatchOn: Boolean,
                  isCanEditAmount: Boolean, productSize: Int) {
            val intent = Intent(activity, GoodsListPurchaseNewActivity::class.java)
            putExtras(intent, warehouseId, goodsList, isBatchOn, isCanEditAmount, productSize)
            activity.startActivityForResult(intent, 6)
        }

        internal fun putExtras(intent: Intent, warehouseId: String, goodsList: List<ProductBean>?, isBatchOn: Boolean,
                               isCanEditAmount: Boolean, productSize: Int) {
            intent.putExtra("warehouseId", warehouseId)
            // Copied into an ArrayList so that any List, or null as an empty list, can travel as a
            // Serializable extra.
            intent.putExtra("goodsList", ArrayList(goodsList ?: emptyList()) as Serializable)
            intent.putExtra("isBatchOn", isBatchOn)
            intent.putExtra("isCanEditAmount", isCanEditAmount)
            intent.putExtra("productSize", productSize)
        }
    }

    private var warehouseId: String? = null
    private var isBatchOn = false
    private var isCanEditAmount = false
    /**
     * Counts the goods the order already holds outside this selection toward the 100 limit.
     */
    private var productSize = 0
    /** 1: pick one good and return it at once as "salesOrderItem" (search filters). */
    protected var type = 0
    /**
     * Null until the search text first changes; it is sent as is with every page request.
     */
    private var keyword: String? = null
    private val categoryList = ArrayList<GoodsCategory>()
    /**
     * leftAdapter holds categoryList itself, so onLoad fills that list in place and then notifies
     * the adapter.
     */
    private val leftAdapter = MoreGoodsLeftAdapter(categoryList, 0)
    /**
     * The selection, which starts with the goods passed in; the confirm button returns it whole.
     */
    var goodsList = ArrayList<ProductBean>()

    override fun getToolbarTitle(): CharSequence = "选择商品"

    override fun onCreateContentResId(): Int = R.layout.activity_goods_list_purchase

    override fun onCreateAdapter(): GoodsPurchaseRightAdapter = GoodsPurchaseRightAdapter(list)

    /**
     * The base class does not load automatically; onInit calls onLoad() itself once the extras are
     * read.
     */
    override fun isAutoLoad(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun onInit(savedInstanceState: Bundle?) {
        warehouseId = intent.getStringExtra("warehouseId")
        isBatchOn = intent.getBooleanExtra("isBatchOn", false)
        isCanEditAmount = intent.getBooleanExtra("isCanEditAmount", false)
        productSize = intent.getIntExtra("productSize", 0)
        type = intent.getIntExtra("type", 0)
        (intent.getSerializableExtra("goodsList") as ArrayList<ProductBean>?)?.let { goodsList.addAll(it) }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every change of the text, each typed character included, reloads the goods with
                // the trimmed keyword.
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
        // Type 1 returns on the first tap, so the cart and confirm bar are hidden.
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = if (type == 1) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_shopping_cart).setOnClickListener { showCartDialog() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            // The extra holds the whole selection, including the goods that came in, so the caller
            // gets back the full list and not only the new goods.
            intent.putExtra("goodsList", goodsList)
            setResult(1, intent)
            finish()
        }
        // Shows the badge for the goods passed in before anything is picked.
        freshView()
        onLoad()
    }

    /**
     * Categories first; the goods load once they are there (an empty category list loads all).
     */
    override fun onLoad() {
        BuyService.categoryAllList.compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<GoodsCategory>>() {
                    override fun onBefore() {
                        showLoadingView()
                    }

                    override fun onSucceed(t: List<GoodsCategory>?) {
                        showContentView()
                        // Categories are replaced, not appended, so a repeated call does not
                        // duplicate them.
                        categoryList.clear()
                        t?.let { categoryList.addAll(it) }
                        leftAdapter.notifyDataSetChanged()
                        refresh()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        // A failed category load shows the error view, and no goods request is
                        // made.
                        showErrorView(errMsg)
                    }
                })
    }

    override fun onLoad(isLoadMore: Boolean) {
        // start depends on isLoadMore through listData.getPageStart; each page holds 15 goods.
        val start = listData.getPageStart(isLoadMore)
        // With no categories there is no current item to read, so catId is null.
        val catId = if (categoryList.isEmpty()) null else leftAdapter.currentItem.cat_id
        StockService.getBuyProductList(start, 15, keyword, warehouseId, catId)
                .compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Stock2>>() {
                    override fun onSucceed(t: ListData<Stock2>?) {
                        if (t != null) {
                            // The reply is stamped with the start it was requested with before
                            // onLoadSuccess receives it.
                            t.start = start
                            onLoadSuccess(t)
                        }
                    }

                    override fun showPageView(): IPageView = pageView
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val stock = list[position]
        if (type == 1) {
            val intent = Intent()
            // Type 1 skips the keyboard and the 100 limit and returns a new ProductBean built from
            // the row.
            intent.putExtra("salesOrderItem", ProductBean.init(stock) as Serializable)
            setResult(1, intent)
            finish()
            return
        }
        // Example: productSize 40 with 59 selected gives 99, so the 100th good may still be added;
        // with 60 selected the sum is 100 and the tap is refused.
        if (goodsList.size + productSize >= 100) {
            ToastUtils.showShort("最多只能添加100个商品")
            return
        }
        // Each tap builds a new bean, so it reaches goodsList only through the keyboard's confirm.
        showGoodEditDialog(ProductBean.init(stock), null)
    }

    /**
     * Edits a good with the purchase keyboard. A new good (index null) is added on confirm; a good
     * of the selection is changed in place.
     */
    private fun showGoodEditDialog(bean: ProductBean, index: Int?) {
        // exclude is a copy of the selection. For an edit, the edited good is removed from that
        // copy only, so goodsList stays untouched and the helper gets every other selected good.
        val exclude = ArrayList(goodsList)
        if (index != null) exclude.removeAt(index)
        val keyboardHelper = PurchaseKeyboardHelper(this, bean, isBatchOn, isCanEditAmount, true, false, false, exclude)
        keyboardHelper.setOnClickListener(object : PurchaseKeyboardHelper.OnClickListener {
            override fun onConfirm(count: String, weight: String, tare: String, price: String, commission: String, suggestPrice: String,
                                   sourceCode: String, amount: String, unitId: String?, unitLevel: String?, unitName: String?, shareFee: String?,
                                   isSourceChange: String?, isPackageChange: String?, isWeightChange: String?, isTareChange: String?,
                                   isCommissionChange: String?, isPriceChange: String?, isSuggestPriceChange: String?, isAmountChange: String?) {
                // All fields are written into bean. For an edit, bean is the object in goodsList,
                // so the change shows in place without an add.
                bean.package_ = count
                bean.weight = weight
                bean.tare = tare
                bean.price = price
                bean.buy_commission = commission
                bean.suggest_price = suggestPrice
                bean.source_code = sourceCode
                bean.amount = amount
                // Unit id, level and name are taken only for fixed multi-unit goods; other goods
                // keep the unit they had.
                if (TransformUtil.isFixedMultiUnit(bean.getIs_fixed())) {
                    bean.unit_id = unitId
                    bean.unit_level = unitLevel
                    bean.unit_name = unitName
                }
                bean.setIsSourceChange(isSourceChange)
                bean.setIsPackageChange(isPackageChange)
                bean.setIsWeightChange(isWeightChange)
                bean.setIsTareChange(isTareChange)
                bean.setIsCommissionChange(isCommissionChange)
                bean.setIsPriceChange(isPriceChange)
                bean.setIsSuggestPriceChange(isSuggestPriceChange)
                bean.setIsAmountChange(isAmountChange)
                // Only a new good is appended. Nothing is written to the bean or the list unless
                // onConfirm runs.
                if (index == null) goodsList.add(bean)
                freshView()
            }
        })
        keyboardHelper.show()
    }

    /**
     * The selection as a list: a tap edits the good, a long press removes it.
     */
    private fun showCartDialog() {
        // An empty selection opens no dialog.
        if (goodsList.isEmpty()) return
        MaterialDialog.Builder(this)
                .title("已选商品")
                .items(goodsList.map { it.name ?: "" })
                .itemsCallback { dialog, _, position, _ ->
                    dialog.dismiss()
                    // The dialog position is the goodsList index, which showGoodEditDialog uses to
                    // edit that entry in place.
                    showGoodEditDialog(goodsList[position], position)
                }
                .itemsLongCallback { dialog, _, position, _ ->
                    goodsList.removeAt(position)
                    dialog.dismiss()
                    freshView()
                    // Returning true marks the long press as handled.
                    true
                }
                .negativeText("清空")
                .onNegative { _, _ ->
                    goodsList.clear()
                    freshView()
                }
                .show()
    }

    private fun freshView() {
        val tvNumber = findViewById<TextView>(R.id.tv_shopping_cart_number)
        // The badge is hidden at zero and otherwise shows the count.
        tvNumber.visibility = if (goodsList.isEmpty()) View.GONE else View.VISIBLE
        tvNumber.text = goodsList.size.toString()
    }
}
