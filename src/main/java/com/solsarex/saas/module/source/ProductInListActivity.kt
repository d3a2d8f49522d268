/*
 * Lets the user pick products from a paged product list filtered by category and search text,
 * either to build a multi-item selection or to return a single product. Loading has a fixed order.
 * onLoad() fetches every category first. onLoad(isLoadMore) returns early until categoryList holds
 * at least one entry. Only then do keyword and category changes fetch pages of Stock2. In type 0,
 * taps turn a Stock2 into a SourceProduct and add it to goodsList, which the cart popup, freshView
 * and the confirm button all share. In other types, a tap returns the tapped row at once.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentGoodCartAdapter
import com.solsarex.saas.adapter.GoodsLeftCategoryNewAdapter
import com.solsarex.saas.adapter.GoodsPurchaseRightAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.AdapterUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.SourceCartPop

import kotlinx.android.synthetic.main.activity_product_in_list.*

class ProductInListActivity : PullToRefreshActivity<GoodsPurchaseRightAdapter, Stock2>() {
    // 0 shows the bottom bar and collects picks into goodsList; any other value returns one tapped
    // row. It stays 0 when the intent carries no "type" extra, as with the first start overload.
    var type = 0
    private var keyword:String? = null
    private var categoryId:String? = null
    private var categoryList = arrayListOf<GoodsCategory>()
    // The adapter wraps categoryList itself, so onLoad() clears and refills that same list and
    // then only needs notifyDataSetChanged.
    private var leftAdapter = GoodsLeftCategoryNewAdapter(categoryList, 0, 0)
    // Current selection, read by the cart popup, freshView and the confirm result, and changed by
    // taps, popup callbacks and request 136 results.
    var goodsList = arrayListOf<SourceProduct>()
    private lateinit var agentGoodCartAdapter: AgentGoodCartAdapter

    // Products the caller already holds, counted together with goodsList toward the 100-item cap;
    // for example, productSize 95 plus 5 picks blocks any further tap.
    private var productSize = 0

    override fun getToolbarTitle(): CharSequence = "选择商品"

    override fun onCreateAdapter(): GoodsPurchaseRightAdapter = GoodsPurchaseRightAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0)
        }
        if (intent.hasExtra("productSize")) {
            productSize = intent.getIntExtra("productSize", 0)
        }
        val selectList :ArrayList<SourceProduct> = intent.getSerializableExtra("selectGoodsList") as ArrayList<SourceProduct>
        goodsList.clear()
        // The cart starts from the caller's current selection, so the badge and the confirm result
        // include items picked before this screen opened.
        goodsList.addAll(selectList)
        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                // Every edit stores the text and refreshes, so each keystroke starts a new product
                // query with the current categoryId.
                keyword = s.toString()
                refresh()
            }
        })

        AdapterUtils.bindEmpty(this, leftAdapter)
        leftAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            leftAdapter.setCurrentSelectIndex(position)
            // Later page requests filter by this cat_id; until a category is tapped, categoryId
            // stays null.
            categoryId = categoryList[position].cat_id
            refresh()
        })
        rv_left.layoutManager = LinearLayoutManager(this)
        rv_left.adapter = leftAdapter
        ll_bottom.visibility = if (type == 0) View.VISIBLE else View.GONE
        ll_shopping_cart.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // With an empty selection the cart button does nothing, so the popup never opens
                // on an empty list.
                if (goodsList.size > 0){
                    // The cart popup fills the area above the bottom bar
                    val pop = SourceCartPop(this@ProductInListActivity, goodsList, ll_bottom.top + toolbar.height, false)
                    pop.showAtLocation(ll_bottom, Gravity.TOP, 0, 0)
                    pop.setListener(object : SourceCartPop.Listener{
                        override fun onDelete(position: Int) {
                            // Only the badge and backgrounds are redrawn here; this callback does
                            // not itself change goodsList.
                            freshView()
                        }

                        override fun onItemClick(position: Int) {
                        }

                        override fun onRemoveAll() {
                            goodsList.clear()
                            freshView()
                        }
                    })
                }

            }
        })
        // Confirm returns goodsList as "select_list" even when it is empty, and closes the screen.
        tv_confirm.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.putExtra("select_list", goodsList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        // freshView runs first so the badge matches the initial selection. isAutoLoad is false, so
        // this onLoad call is what starts the category request.
        freshView()
        onLoad()
    }

    override fun onLoad(isLoadMore: Boolean) {
        //如果分类都没有加载出来，则不进行加载
        if (categoryList.isEmpty()){
            swipeRefreshLayout.isRefreshing = false
            return
        }
        // Pages hold 15 rows, and the page start comes from listData for a first load or for
        // load-more.
        val start = listData.getPageStart(isLoadMore)
        StockService.getBuyProductList(start, 15, keyword, null, categoryId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<ListData<Stock2>>() {
            override fun onSucceed(t: ListData<Stock2>?) {
                if (t != null) {
                    // The request's start is written back into the result before it is passed to
                    // onLoadSuccess.
                    t.start = start
                    onLoadSuccess(t)
                }
            }
            override fun showPageView(): IPageView = pageView
        })
    }


    override fun onLoad() {
        BuyService.getCategoryAllList().compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<List<GoodsCategory>>() {
            override fun onBefore() {
                showLoadingView()
            }

            override fun onSucceed(t: List<GoodsCategory>?) {
                showContentView()
                categoryList.clear()
                t?.let { categoryList.addAll(it) }
                leftAdapter.notifyDataSetChanged()
                // Products load only after at least one category arrives; an empty category
                // response leaves the right list unloaded.
                if (categoryList.isNotEmpty()) refresh()
            }

            override fun onFailed(e: Throwable?, errMsg: String?) {
                super.onFailed(e, errMsg)
                showErrorView(errMsg)
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // The cap is checked before the type branch, so it also blocks the single-pick mode.
        if (goodsList.size + productSize >= 100){
            ToastUtils.showShort("最多只能添加100个商品")
            return
        }
        // The tapped row comes from the base class's loaded list, which the right adapter also
        // shows.
        val stock = list[position]
        if (type == 0) {
            val product = SourceProduct()
            product.product_id = stock.product_id
            product.name = stock.name
            product.category_name = stock.category_name
            product.is_fixed = stock.is_fixed
            product.unit_list = stock.unit_list
            // Joins the cart as a product coming back under 136 does: in place of the same
            // product_id, else appended.
            val index = goodsList.indexOfLast { it.product_id == product.product_id }
            if (index == -1) goodsList.add(product) else goodsList[index] = product
            freshView()
        }
        else {
            val intent = Intent()
            // Single-pick mode returns the raw Stock2 row under "product", not a converted
            // SourceProduct.
            intent.putExtra("product", list[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // The look depends only on whether goodsList is empty. The badge shows goodsList.size alone,
    // without productSize.
    internal fun freshView(){
        if (goodsList.isEmpty()){
            iv_shopping_cart_style.visibility = View.GONE
            tv_shopping_cart_number.visibility = View.GONE
            ll_shopping_cart.setBackgroundResource(R.drawable.shape_rec_c2_r4)
            tv_confirm.setBackgroundResource(R.drawable.shape_rec_c2_r4)
        }
        else {
            iv_shopping_cart_style.visibility = View.VISIBLE
            iv_shopping_cart_style.setImageResource(R.mipmap.ic_shopping_cart_down)
            tv_shopping_cart_number.visibility = View.VISIBLE
            tv_shopping_cart_number.text = goodsList.size.toString()
            ll_shopping_cart.setBackgroundResource(R.drawable.shape_rec_a6_r4)
            tv_confirm.setBackgroundResource(R.drawable.shape_rec_f40c0c_r4)
        }
    }

    private fun showDeleteDialog(position: Int) {
        MaterialDialog.Builder(this).title("提示").content("确定删除该商品？").positiveText("确定").negativeText("取消").onPositive { _, _ ->
            agentGoodCartAdapter.remove(position)
            freshView()
        }.show()
    }

    private fun showClearDialog() {
        MaterialDialog.Builder(this).title("提示").content("是否清空已选商品？").positiveText("确定").negativeText("取消").onPositive { _, _ ->
            goodsList.clear()
            agentGoodCartAdapter.notifyDataSetChanged()
            freshView()

        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK)
            return
        // A product returned under request 136 replaces the entry with the same product_id, else
        // it is appended. The scan runs to the end, so with duplicate ids the last match is
        // replaced.
        if(requestCode == 136){
            val product: SourceProduct = data?.getSerializableExtra("product") as SourceProduct
            //判断是否已经添加
            var index = -1
            goodsList.withIndex().forEach { value ->
                if (product.product_id == (value.value).product_id){
                    index = value.index
                }
            }
            if (index == -1){
                goodsList.add(product)
            }
            else {
                goodsList[index] = product
            }
            freshView()
        }
    }
    override fun getContentResId(): Int = R.layout.activity_product_in_list
    override fun isAutoLoad(): Boolean = false

    companion object {
        /**
         * Sets no "type" extra, so the screen runs in collect mode (type 0). A null context starts
         * nothing.
         */
        fun start(context: Activity?, goodsList: ArrayList<SourceProduct>?,productSize:Int) {
            val intent = Intent(context, ProductInListActivity::class.java)
            intent.putExtra("selectGoodsList", goodsList)
            intent.putExtra("productSize", productSize)
            context?.startActivityForResult(intent,137)
        }

        /**
         * Sends a GoodsItem list under the same "selectGoodsList" key that onInit reads as
         * SourceProduct, and sends no productSize, which then stays 0. Both overloads use request
         * code 137.
         */
        fun start(context: Context, warehouseId: String, goodsList: ArrayList<GoodsItem>?, type: Int) {
            val intent = Intent(context, ProductInListActivity::class.java)
            intent.putExtra("warehouseId", warehouseId)
            intent.putExtra("selectGoodsList",goodsList)
            intent.putExtra("type", type)
            (context as Activity).startActivityForResult(intent,137)
        }
    }
}
