/*
 * Lets the user reorder store product categories by dragging rows, then saves the new order to the
 * server. onInit builds the toolbar, attaches an ItemTouchHelper to the recycler view and routes
 * the adapter's drag callback into it. onLoad fills the inherited list through StoreService. save
 * turns the current row order into descending display_order values and posts them. On success it
 * posts a StoreCategoryChangeEvent on EventBus and closes the screen.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.entity.event.StoreCategoryChangeEvent
import cn.solsarex.android.saas.sales.ui.widget.StoreCategoryAdjustAdapter

import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreProductCategoryEntity
import com.solsarex.saas.entity.StoreProductSortCategoryReq
import com.solsarex.saas.module.main.ItemTouchCallback
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

@Deprecated("已弃用,使用分类详情的序号取代")
class StoreCategoryAdjustActivity : ListActivity<StoreCategoryAdjustAdapter, StoreProductCategoryEntity>() {

    fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        view.findViewById<TextView>(R.id.tv_title).setText("调整排序")
        val ivBack = view.findViewById<ImageView>(R.id.iv_back)
        ivBack.setImageResource(R.mipmap.ic_back_black)
        ivBack.setOnClickListener {
            finish()
        }

        setToolbarContainer(view, false)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()

        // The callback gets the same list the adapter renders and save() reads, so any reordering
        // it applies to that list is exactly what gets saved.
        mItemTouchHelper = ItemTouchHelper(ItemTouchCallback(list, adapter as RecyclerView.Adapter<*>))
        mItemTouchHelper?.attachToRecyclerView(findViewById(R.id.recycler_view))
        // Dragging starts only when the adapter reports a row through DragListener; the safe call
        // does nothing if the helper were still null.
        adapter.setDragListener(object : StoreCategoryAdjustAdapter.DragListener {
            override fun onDrag(holder: RecyclerView.ViewHolder) {
                mItemTouchHelper?.startDrag(holder)
            }
        })
        findViewById<RoundTextView>(R.id.tv_save_storeCategoryAdjustActivity).setOnClickListener { save() }
    }

    /**
     * isLoadMore is ignored, so every load requests the full list with an empty argument.
     */
    override fun onLoad(isLoadMore: Boolean) {
        StoreService.getProductSortList("")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<StoreProductCategoryEntity>>() {
                override fun onSucceed(t: ListData<StoreProductCategoryEntity>?) {
                    // A null result skips both the list update and the empty-view setup.
                    t?.let {
                        onLoadSuccess(t)
                        adapter.setEmptyView(getEmptyView())
                    }
                }


            })
    }

    fun save() {
        val req = StoreProductSortCategoryReq()
        val list: ArrayList<StoreProductCategoryEntity> = ArrayList()
        // Items at the top of the list get the highest display order
        this.list.forEachIndexed { index, storeProductCategoryEntity ->
            StoreProductCategoryEntity().also {
                it.category_id = storeProductCategoryEntity.category_id
                // With three rows, indices 0, 1 and 2 get "3", "2" and "1", so the top row has the
                // largest value.
                it.display_order = (this.list.size - index).toString()
            }.run {
                list.add(this)
            }

        }

        req.sort = list
        StoreService.sortCategory(req)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    // The event is posted before finish() so listeners can refresh. On failure
                    // nothing here closes the screen, and the user keeps the edited order.
                    override fun onSucceed(t: Any?) {
                        ToastUtils.show("保存成功")

                        EventBus.getDefault().post(StoreCategoryChangeEvent())

                        finish()
                    }
                })
    }

    /**
     * Stays null until onInit runs; it is read only in onInit and the drag callback.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null


    override fun onCreateAdapter(): StoreCategoryAdjustAdapter {
        return StoreCategoryAdjustAdapter(list)
    }

    private fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.layout_common_empty_view, null)
        emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).text = "暂无分类"
        return emptyView
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_store_category_adjust
    }

    companion object {

        /**
         * Starts the screen with no extras; all data comes from onLoad.
         */
        fun star(context: Context) {
            val intent = Intent(context, StoreCategoryAdjustActivity::class.java)
            context.startActivity(intent)
        }
    }
}
