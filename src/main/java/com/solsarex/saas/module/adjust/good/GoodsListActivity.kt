/*
 * Lets the user pick goods into a shared selection list and return it to the calling Activity. The
 * start function packs the arguments into extras, and onCreate reads them back, copies any
 * preselected items into salesOrderItemList and builds a ViewPager holding a single
 * GoodsAgentListFragment. The cart popup, the edit dialog, the clear dialog and the request-201
 * result all change that one list. After each change they call notifyFragment and freshView so the
 * pages and the count label stay in step. The confirm button sends the list back under the same
 * "selectedList" key it arrived under, and onActivityResult routes board and other results to
 * pages by the current ViewPager item.
 */
package com.solsarex.saas.module.adjust.good

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.keyboard.adjust.AdjustGoodEditDialog
import com.solsarex.saas.view.FragmentAdapter
import com.solsarex.saas.view.pop.AdjustProductGoodCartPop
import com.solsarex.saas.view.roundview.RoundTextView
import java.io.Serializable

class GoodsListActivity : ToolbarActivity() {

    companion object {
        /**
         * The context is cast to Activity, so a non-Activity context throws here. The caller gets
         * the result in its onActivityResult with request code 100.
         */
        fun start(
            context: Context,
            warehouseId: String?,
            salesOrderItemList: ArrayList<ProductBean>?,
            isOnlyShowAgent: Boolean,
            isSingle: Boolean,
            isIn: Boolean,
            ownerId: String? = null,
            isFromAgentDetailAddGoods: Boolean = false
        ) {
            val intent = Intent(context, GoodsListActivity::class.java)
            intent.putExtra("warehouseId", warehouseId)
            // ArrayList implements Serializable, so the cast succeeds, and a null list is stored
            // as a null extra.
            intent.putExtra("selectedList", salesOrderItemList as Serializable?)
            intent.putExtra("isOnlyShowAgent", isOnlyShowAgent)
            intent.putExtra("isSingle", isSingle)
            intent.putExtra("ownerId", ownerId)
            intent.putExtra("isIn", isIn)
            intent.putExtra("isFromAgentDetailAddGoods", isFromAgentDetailAddGoods)
            (context as Activity).startActivityForResult(intent, 100)
        }
    }

    private lateinit var fragmentAdapter: FragmentAdapter
    /**
     * Page order matters, because the owner dialog and onActivityResult pick fragments by index 0
     * or 1.
     */
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<String>()

    private var isOnlyShowAgent = false
    /**
     * When true, the bottom bar is hidden in onCreate.
     */
    var isSingle = false
    var isFromAgentDetailAddGoods = false
    /**
     * This is the one selection list. The cart popup receives this same instance, and confirm
     * returns it.
     */
    var salesOrderItemList = ArrayList<ProductBean>()

    /**
     * This is replaced on each showGoodEditDialog call, so onActivityResult only feeds board data
     * to the latest edit dialog.
     */
    private var keyboardHelper: AdjustGoodEditDialog? = null

    var isIn = false
    private var warehouseId: String? = null

    /**
     * Both lists are replaced by the server response on success, not merged.
     */
    private var categoryList = ArrayList<GoodsCategory>()
    private var ownerInfoList = ArrayList<OwnerInfo>()
    //分类选中位置
    private var categorySelectIndex = 0
    //货主选中位置
    private var ownerSelectIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_view_pager_new_two)

        warehouseId = intent.getStringExtra("warehouseId")
        // This is an unchecked cast, and it is null when the caller passed no list.
        val list = intent.getSerializableExtra("selectedList") as ArrayList<ProductBean>?
        isOnlyShowAgent = intent.getBooleanExtra("isOnlyShowAgent", false)
        isSingle = intent.getBooleanExtra("isSingle", false)
        isIn = intent.getBooleanExtra("isIn", false)
        isFromAgentDetailAddGoods = intent.getBooleanExtra("isFromAgentDetailAddGoods", false)

        // The entries are copied into this Activity's own list instead of keeping the deserialized
        // one.
        salesOrderItemList.clear()
        if (list != null) {
            salesOrderItemList.addAll(list)
        }

        setToolbarTitle("选择商品")

        // This is the only page added, so fragmentList.size is 1.
        fragmentList.add(GoodsAgentListFragment.newInstance("代卖", warehouseId, intent.getStringExtra("ownerId"), isIn, isFromAgentDetailAddGoods))

        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = if (isSingle) View.GONE else View.VISIBLE
        fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter
        // With one page, 1 - 1 gives 0, and ViewPager raises limits below 1 to its default of 1.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragmentList.size - 1
        fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragmentList.size - 1

        //商品购物车
        findViewById<TextView>(R.id.tv_select_good_num).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With an empty selection the click does nothing, and no popup opens.
                if (salesOrderItemList.size > 0) {
                    // The arrow points down while the popup is open. The dismiss listener below
                    // switches it back up.
                    findViewById<TextView>(R.id.tv_select_good_num).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.mipmap.ic_arrow_down, 0
                    )

                    // The last argument is a pixel sum, for example a bottom-bar top of 1500 plus
                    // a toolbar height of 150 gives 1650.
                    val pop = AdjustProductGoodCartPop(
                        this@GoodsListActivity, isIn, salesOrderItemList,
                        this@GoodsListActivity.findViewById<RelativeLayout>(R.id.rl_bottom).top + this@GoodsListActivity.toolbar.height
                    )
                    pop.showAtLocation(this@GoodsListActivity.findViewById<View>(R.id.rl_bottom), Gravity.TOP, 0, 0)
                    //购物车弹窗消失
                    pop.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            findViewById<TextView>(R.id.tv_select_good_num).setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.mipmap.ic_arrow_up, 0
                            )
                        }
                    })
                    //操作
                    pop.setListener(object : AdjustProductGoodCartPop.Listener {
                        override fun onDelete(position: Int) {
                            // The item is removed from the shared list first, so the popup
                            // adapter, the fragments and the count label all see the new size.
                            salesOrderItemList.removeAt(position)
                            pop.getAdapter().notifyDataSetChanged()
                            notifyFragment()
                            freshView()
                        }

                        override fun onItemClick(position: Int) {
                            // The ProductBean is edited in place, so changes show up in the popup
                            // and in the returned list.
                            showGoodEditDialog(salesOrderItemList[position], position)
                        }
                    })

                }
            }
        })

        //确认
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The result reuses the "selectedList" key and RESULT_OK, matching what start
                // sent, and it finishes this screen.
                val intent = Intent()
                intent.putExtra("selectedList", salesOrderItemList as Serializable)
                setResult(RESULT_OK, intent)
                finish()
            }
        })


        freshView()
    }


    /**
     * This fetches categories for the current warehouse, stores them and opens the picker.
     * bindUntilDestroy ties the request to this Activity's lifecycle.
     */
    private fun loadCategoryList() {
        StockService.catStat(warehouseId).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<List<GoodsCategory>>() {
                override fun onSucceed(t: List<GoodsCategory>?) {
                    categoryList = t as ArrayList<GoodsCategory>
                    showCategoryListDialog(t)
                }
            })
    }

    //商品分类选择弹窗
    private fun showCategoryListDialog(list: List<GoodsCategory>) {
        // Names are added in list order, so the dialog's index which maps straight to list[which].
        val stringList = ArrayList<String>()
        for (item in list) {
            stringList.add(item.name)
        }

        //分类选择
        MaterialDialog.Builder(this)
            .title("请选择商品分类")
            .items(stringList)
            .itemsCallbackSingleChoice(
                categorySelectIndex,
                object : MaterialDialog.ListCallbackSingleChoice {
                    override fun onSelection(
                        dialog: MaterialDialog?,
                        itemView: View?,
                        which: Int,
                        text: CharSequence?
                    ): Boolean {
                        // The index is remembered so that the next dialog opens with this category
                        // preselected.
                        categorySelectIndex = which

                        // Every GoodsSelfListFragment or GoodsAgentListFragment page gets the
                        // chosen cat_id, and other page types are skipped.
                        for (fragment in fragmentList) {
                            if (fragment is GoodsSelfListFragment) {
                                fragment.setFilterId2(list[categorySelectIndex].cat_id)
                            } else if (fragment is GoodsAgentListFragment) {
                                fragment.setFilterId2(list[categorySelectIndex].cat_id)
                            }
                        }
                        return true
                    }
                })
            .show()
    }

    /**
     * This works the same way as loadCategoryList, but for owners, and it feeds
     * showOwnerInfoListDialog.
     */
    private fun loadOwnerInfoList() {
        StockService.ownerStat(warehouseId).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<List<OwnerInfo>>() {
                override fun onSucceed(t: List<OwnerInfo>?) {
                    ownerInfoList = t as ArrayList<OwnerInfo>
                    showOwnerInfoListDialog(t)
                }
            })
    }

    //货主选择弹窗
    private fun showOwnerInfoListDialog(list: List<OwnerInfo>) {
        val stringList = ArrayList<String>()
        for (item in list) {
            stringList.add(item.name)
        }

        //货主选择
        MaterialDialog.Builder(this)
            .title("请选择货主")
            .items(stringList)
            .itemsCallbackSingleChoice(
                ownerSelectIndex,
                object : MaterialDialog.ListCallbackSingleChoice {
                    override fun onSelection(
                        dialog: MaterialDialog?,
                        itemView: View?,
                        which: Int,
                        text: CharSequence?
                    ): Boolean {
                        // The index is remembered so the next owner dialog preselects it.
                        ownerSelectIndex = which

                        val goodsAgentListFragment: GoodsAgentListFragment?
                        // isOnlyShowAgent 为true 代卖只有一个 只有代卖Fragment
                        if (isOnlyShowAgent) {
                            goodsAgentListFragment = fragmentList[0] as GoodsAgentListFragment
                        } else {
                            goodsAgentListFragment = fragmentList[1] as GoodsAgentListFragment
                        }

                        goodsAgentListFragment.let {
                            // Only that one agent page receives the owner_id filter.
                            it.setFilterId2(list[ownerSelectIndex].owner_id)
                        }
                        return true
                    }
                })
            .show()
    }

    /**
     * Opens an AdjustGoodEditDialog for one selected item, passing !isIn as the last flag.
     */
    internal fun showGoodEditDialog(goodsItem: ProductBean?, position: Int) {
        keyboardHelper = AdjustGoodEditDialog()
        val dialog =
            keyboardHelper?.showDialogForAdjust(this, warehouseId, goodsItem, true, !isIn)
        dialog?.setOnClickListener_2(object : AdjustGoodEditDialog.OnClickListener {
            override fun onConfirm(
                isBoard: String?,
                boardId: String?,
                boardNumber: String?,
                count: String,
                weight: String,
                worthDay: String,
                costPrice: String,
                amount: String,
                unitId: String?,
                unitLevel: String?,
                unitName: String?,
                containerEntity: Container?
            ) {
                // onConfirm writes every returned value into goodsItem. When goodsItem is null,
                // each safe call skips its write.
                goodsItem?.is_board = isBoard
                goodsItem?.board_id = boardId
                goodsItem?.board_number = boardNumber
                goodsItem?.package_ = count
                goodsItem?.weight = weight
                goodsItem?.market_value = worthDay
                goodsItem?.cost_price = costPrice //采购价
                goodsItem?.total_amount = amount

                goodsItem?.unit_id = unitId
                goodsItem?.unit_level = unitLevel
                goodsItem?.unit_name = unitName
                // container_no is only overwritten when a container came back, so a null entity
                // keeps the old value.
                containerEntity?.let {
                    goodsItem?.container_no = it.container_no
                }
            }

            // Delete from this dialog does nothing, and removal only happens through the cart
            // popup.
            override fun onDelete() {}
        })
            ?.show()
    }

    /**
     * Rewrites the count label from the list size, so three selected items give "已选商品(3)".
     */
    fun freshView() {
        findViewById<TextView>(R.id.tv_select_good_num).text = "已选商品(${salesOrderItemList.size})"
    }

    /**
     * Asks every page that is a GoodsListFragment subclass to reload its data after the selection
     * changes.
     */
    internal fun notifyFragment() {
        for (adapterDownloadFragment in fragmentList) {
            if (adapterDownloadFragment is GoodsListFragment<*>) {
                adapterDownloadFragment.updateGoodListData()
            }
        }
    }

    private fun showDeleteGoodDialog(position: Int) {
        MaterialDialog.Builder(this).title("提示")
            .content("确定删除该商品？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { _, _ ->
            }
            .show()
    }

    /**
     * Confirming clears the shared list, then refreshes the pages and the count label, the same
     * way a delete does.
     */
    private fun showClearDialog() {
        MaterialDialog.Builder(this).title("提示")
            .content("是否清空已选商品？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    salesOrderItemList.clear()
                    notifyFragment()
                    freshView()
                }
            })
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 68, the returned BoardId and BoardNumber go first to the open edit dialog,
        // if one was created.
        if (requestCode == 68 && resultCode == Activity.RESULT_OK && data != null) {
            //生产板号
            val boardId = data.getStringExtra("BoardId")
            val boardNumber = data.getStringExtra("BoardNumber")
            keyboardHelper?.setBoardId(boardId, boardNumber)

            // Routing depends on the page. On page 0 with isOnlyShowAgent, every agent page gets
            // the result; on page 0 otherwise, only fragmentList[0] gets it; on page 1, every
            // agent page gets it. With a single page, currentItem stays 0.
            for (fragment in fragmentList) {
                if (findViewById<ViewPager>(R.id.view_pager).currentItem == 0) {
                    if (isOnlyShowAgent) {
                        if (fragment is GoodsAgentListFragment) {
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                    } else {
                        if (fragment === fragmentList[0]) {
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                    }
                } else if (findViewById<ViewPager>(R.id.view_pager).currentItem == 1) {
                    if (fragment is GoodsAgentListFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        } else if (requestCode == 77 && resultCode == Activity.RESULT_OK && data != null) {
            for (fragment in fragmentList) {
                if (findViewById<ViewPager>(R.id.view_pager).currentItem == 0) {
                    if (isOnlyShowAgent) {
                        if (fragment is GoodsAgentListFragment) {
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                    } else {
                        if (fragment === fragmentList[0]) {
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                    }
                } else if (findViewById<ViewPager>(R.id.view_pager).currentItem == 1) {
                    if (fragment is GoodsAgentListFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            val goodsItem = data?.getSerializableExtra(MoreGoodsListActivity.Result_goods_item) as ProductBean?
            if (goodsItem != null) {
                // The item is appended without checking for an existing entry, then the pages and
                // the count label are refreshed.
                salesOrderItemList.add(goodsItem)
                notifyFragment()
                freshView()
            }
        }
    }
}
