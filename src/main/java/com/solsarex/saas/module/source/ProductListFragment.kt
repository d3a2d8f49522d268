/*
 * Shows a three-column grid of source products for ProductListActivity and pages them in from
 * MarketService in blocks of 15, filtered by keyword, category and the host's marketId. Arguments
 * read in onInit, or values set later through setParams, decide what is requested. The isReload
 * flag gates each load and is turned off once the server reports no further page. A tapped item is
 * either handed straight back to the activity as a result or opened in a keyboard dialog,
 * depending on the activity's mType.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceProductAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.keyboard.source.KeyboardHelper_Source_Product
import com.solsarex.saas.widget.SpacesItemDecoration

import java.io.Serializable
import java.util.ArrayList

class ProductListFragment : ListFragment<SourceProductAdapter, SourceProduct>() {

    private var cateId: String? = null
    /**
     * Acts as a "more pages available" gate: onLoad sends nothing while it is false, and each
     * successful response sets it again from isPageNext_2.
     */
    private var isReload = false
    private var keyWord: String? = null
    private var goodDialog = KeyboardHelper_Source_Product()

    /**
     * Returning false means the list is not reloaded automatically when the fragment resumes.
     */
    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    override fun onCreateAdapter() = SourceProductAdapter(list)

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // The decoration gets the same column count as the GridLayoutManager, 3, so spacing lines
        // up with the grid.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            SpacesItemDecoration(
                3, SizeUtils.dp2px(6f), false
            )
        )
        cateId = arguments?.getString("cateId")
        keyWord = arguments?.getString("keyWord")
        isReload = arguments?.getBoolean("isReload") ?: false
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The offset comes from the list's paging state: the first page when isLoadMore is false,
        // and the next block otherwise.
        val start = listData.getPageStart(isLoadMore)
        // When isReload is false the call does nothing, so a load-more after the last page sends
        // no request.
        if (isReload) {
            MarketService.getLedgerListNew(
                start, 15, keyWord, cateId, parentActivity?.marketId
            ).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(
                object : HttpObserver<ListData<SourceProduct>>() {
                    override fun onSucceed(t: ListData<SourceProduct>?) {
                        t?.run {
                            // The response is stamped with the offset it was requested for before
                            // onLoadSuccess merges it into the list.
                            this.start = start
                            onLoadSuccess(this)
                        }
                        // A null response or a missing next-page flag stops further paging until
                        // setReLoad is called.
                        isReload = t?.isPageNext_2 ?: false
                    }
                })
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_product_list
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as SourceProduct
        // In mode 1, a tap returns a single-item "select_list" result and closes the activity
        // without opening the dialog.
        if (parentActivity?.mType == 1) {
            val intent = Intent()
            val list = ArrayList<SourceProduct>()
            list.add(item)
            intent.putExtra("select_list", list as Serializable)
            parentActivity?.setResult(Activity.RESULT_OK, intent)
            parentActivity?.finish()
        } else if (parentActivity?.mType == 3) {
            val intent = Intent()
            intent.putExtra("productId", item.product_id)
            intent.putExtra("productName", item.product_name)
            parentActivity?.setResult(Activity.RESULT_OK, intent)
            parentActivity?.finish()
        } else {
            // Quantity fields are cleared so the dialog starts empty even if this item was edited
            // before.
            item.number = null
            item.weight = null
            item.price = null
            if (parentActivity?.mType == 1) {
                item.custom_id = "0"
                item.custom_name = "顾客"
            }
            goodDialog.createDialog(
                parentActivity as AppCompatActivity, item, parentActivity?.mType ?: 1
            )
            goodDialog.show()

            goodDialog.setOnClickListener(object : KeyboardHelper_Source_Product.OnClickListener {
                override fun onConfirm(product: SourceProduct) {
                    if (parentActivity?.mType == 1) {
                        val intent = Intent()
                        val list = ArrayList<SourceProduct?>()
                        list.add(product)
                        intent.putExtra("select_list", list as Serializable)
                        parentActivity?.setResult(Activity.RESULT_OK, intent)
                        parentActivity?.finish()
                    } else {
                        // In other modes the activity stays open, the product is added to its
                        // selection, and the count display is refreshed.
                        parentActivity?.mSelectProductList?.add(product)
                        parentActivity?.freshGoodNum()
                    }
                    goodDialog.disMiss()
                }
            })
        }
    }

    // Throws when the fragment is not attached to an activity
    private val parentActivity: ProductListActivity?
        get() = activity as ProductListActivity

    /**
     * Changes only the filters. No request is made until setReLoad or onLoad runs.
     */
    fun setParams(cateId: String?, keyWord: String?) {
        this.cateId = cateId
        this.keyWord = keyWord
    }

    /**
     * Re-enables paging and fetches from the first page with the current filters.
     */
    fun setReLoad() {
        isReload = true
        onLoad(false)
    }

    fun setCustom(customId: String?, customName: String?) {
        goodDialog.setCustom(customId, customName)
    }

    companion object {
        /**
         * Builds the fragment with the arguments that onInit reads back.
         */
        fun newInstance(
            cateId: String?, keyWord: String?, isReload: Boolean
        ): ProductListFragment {
            val fragment = ProductListFragment()
            val bundle = Bundle().apply {
                putString("cateId", cateId)
                putSerializable("keyWord", keyWord)
                putSerializable("isReload", isReload)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
