/*
 * Lets the user pick a product for an adjustment and returns it to the calling activity. onInit
 * sets up a category list on the left and calls loadLeftList. When the categories arrive, onLoad
 * fetches a first page of products for the selected category and search keyword. Typing in the
 * search box or tapping a category reloads from the first page. Tapping a product opens
 * AdjustGoodEditDialog. On confirm, the entered values are written into a ProductBean, set as the
 * result under Result_goods_item, and the activity finishes.
 */
package com.solsarex.saas.module.adjust.good

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.ui.widget.MoreGoodRightAdapter
import cn.solsarex.android.saas.sales.ui.widget.MoreGoodsLeftAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.HttpObserver
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.BeanUtils
import com.solsarex.saas.util.keyboard.adjust.AdjustGoodEditDialog

import kotlinx.android.synthetic.main.activity_more_goods_list.*

import java.io.Serializable

class MoreGoodsListActivity: PullToRefreshActivity<MoreGoodRightAdapter, ProductManager>() {

    companion object {
        /**
         * Callers read the chosen ProductBean from the result intent under this key.
         */
        val Result_goods_item = "goods_item"
        /**
         * Launched for a result with request code 201, so the caller matches the reply by that
         * code; ownerId is copied onto the returned item.
         */
        fun start(activity: Activity, ownerId: String? = null){
            val intent = Intent(activity, MoreGoodsListActivity::class.java)
            intent.putExtra("ownerId", ownerId)
            activity.startActivityForResult(intent, 201)
        }
    }

    /**
     * Passed to the adjust dialog as its warehouse.
     */
    var warehouseId: String? = null
    var leftList: MutableList<GoodsCategory> = mutableListOf()
    var leftAdapter: MoreGoodsLeftAdapter? = null
    var start = 0
    var keyWord: String? = null
    var ownerId: String? = null

    override fun onInit(savedInstanceState: Bundle?) {
        // Read here so onItemClick can copy it onto the chosen item.
        ownerId = intent.getStringExtra("ownerId")
        setToolbarTitle("选择商品")
        et_search.setHint("搜索商品名称/编码")
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit trims the text and reloads page one; after typing, a cleared box sends
                // an empty string rather than null.
                keyWord = s.toString().trim()
                onLoad(false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // The first category starts selected.
        leftAdapter = MoreGoodsLeftAdapter(leftList,0)
        rv_left.adapter = leftAdapter
        rv_left.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        leftAdapter?.setOnItemClickListener { _, _, i ->
            leftAdapter?.setCurrentSelectIndex(i)
            onLoad(false)
        }

        loadLeftList()
    }

    override fun onLoad(isLoadMore: Boolean) {
        // This local start shadows the field and is the offset sent with this request.
        val start = listData.getPageStart(isLoadMore)
        // If there is no adapter yet, cat_id is sent as null; each page holds 15 products.
        ProductService.list(start, 15,
                leftAdapter?.currentItem?.cat_id, null, null, keyWord, null, "0")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object :HttpObserver<ListData<ProductManager>>(){
                    override fun onSucceed(t: ListData<ProductManager>?) {
                        t?.run {
                            // The response gets the offset of its own request before onLoadSuccess
                            // uses it.
                            this.start = start
                            onLoadSuccess(this)
                        }
                    }

                    override fun showPageView(): IPageView {
                        return this@MoreGoodsListActivity
                    }
                })

    }

    fun loadLeftList() {
        BuyService.categoryAllList
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<GoodsCategory>>() {
                    override fun onBefore() {
                        showLoadingView()
                    }
                    override fun onSucceed(t: List<GoodsCategory>?) {
                        leftList.clear()
                        // A null list leaves the categories empty but still triggers the product
                        // load below.
                        t?.run { leftList.addAll(this) }
                        leftAdapter?.notifyDataSetChanged()
                        // The first product request waits for the categories so that the selected
                        // category's cat_id is available.
                        onLoad(false)
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        showErrorView(errMsg)
                    }
                })
    }

    override fun onCreateAdapter(): MoreGoodRightAdapter {
        // Bound to the base class's list, which onLoadSuccess fills.
        return MoreGoodRightAdapter(list)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val dialog = AdjustGoodEditDialog()
        val goodsItem = ProductBean()
        val manager = adapter.getItem(position) as ProductManager
        // The copy is called with "commission" in its exclude list; the fields set below override
        // whatever it copied.
        BeanUtils.copyPropertiesExclude(manager, goodsItem, arrayOf("commission"))
        // Cleared so that quantity and weight come only from the dialog's confirm.
        goodsItem.package_ = null
        goodsItem.weight = null
        goodsItem.name = manager.name
        goodsItem.id = manager.cat_id
        goodsItem.owner_id = ownerId

        goodsItem.is_fixed = manager.is_fixed
        goodsItem.package_unit_name = manager.package_unit_name

        // A one-entry unit list built from the product's unit_id, with the product name as the
        // unit name.
        val unitList = mutableListOf<ProductBean.Unit>()
        val unit = ProductBean.Unit()
        unit.unit_id = manager.unit_id
        unit.name = manager.name
        unitList.add(unit)
        goodsItem.unit_list = unitList
        // If showDialogForAdjust returns null, no listener is set and nothing is shown.
        dialog.showDialogForAdjust(this,warehouseId,goodsItem,false,false,false,true)?.setOnClickListener_2(object : AdjustGoodEditDialog.OnClickListener{
            override fun onConfirm(isBoard: String?, boardId: String?, boardNumber: String?, count: String, weight: String, worthDay: String, costPrice: String, amount: String, unitId: String?, unitLevel: String?, unitName: String?, containerEntity: Container?) {
                goodsItem.is_board = isBoard
                goodsItem.board_id = boardId
                goodsItem.board_number = boardNumber
                goodsItem.package_ = count
                goodsItem.weight = weight
                goodsItem.market_value = worthDay
                goodsItem.cost_price = costPrice
                goodsItem.total_amount = amount
                goodsItem.unit_id = unitId
                goodsItem.unit_level = unitLevel
                goodsItem.unit_name = unitName
                // With a container, its container_no fills both container_no and batch_number.
                containerEntity?.run{
                    goodsItem.container_no = this.container_no
                    goodsItem.batch_number = this.container_no
                    goodsItem.agent_sell_id = this.agent_sell_id
                }
                Intent().run {
                    putExtra(Result_goods_item, goodsItem as Serializable)
                    // The result is set before finish() so the caller receives it.
                    setResult(Activity.RESULT_OK, this)
                }
                finish()
            }

            // Left empty, so delete in this dialog does nothing here.
            override fun onDelete() {
            }

        })?.show()
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_more_goods_list
    }
}
