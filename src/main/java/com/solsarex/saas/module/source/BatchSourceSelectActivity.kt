/*
 * Lists a market's batch source records in a two-column grid and returns the record the user picks
 * to the caller. The start method launches this screen with startActivityForResult and a marketId
 * extra. onLoad queries MarketService with the search box text and that marketId, and every text
 * change reloads the list. ListActivity provides the list, recycler view and click wiring used
 * through the overridden hooks. When the API answers with error code 104, the list and search bar
 * are hidden and ll_permission_prompt_view is shown; any other error code restores them.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BatchSourceSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SourceEnterListEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.widget.SpacesItemDecoration

class BatchSourceSelectActivity : ListActivity<BatchSourceSelectAdapter, SourceEnterListEntity>() {

    override fun onCreateContentResId(): Int {
        return R.layout.activity_batch_source_select
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        // Two columns; the decoration added in onInit is given the same span count of 2 so the
        // spacing lines up with the grid.
        return GridLayoutManager(this, 2)
    }

    override fun onCreateAdapter(): BatchSourceSelectAdapter {
        return BatchSourceSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择批次溯源码")
        findViewById<EditText>(R.id.et_search).setHint("搜索批次溯源码/车牌号")
        // Each text change calls onLoad(false), so a new request is made with whatever the search
        // box holds at that moment.
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                onLoad(false)
            }
        })

        // 12dp is converted to pixels, so the gap has the same physical size on any screen
        // density.
        recyclerView.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(12f), false))
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The search text and the marketId extra are read when the request is made; marketId is
        // null if the activity was opened without it.
        MarketService.getLedgerOutBatchList(0, 20, null, null, findViewById<EditText>(R.id.et_search).text.toString(),intent.getStringExtra("marketId"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<SourceEnterListEntity>>() {
                    override fun onSucceed(t: ListData<SourceEnterListEntity>?) {
                        if (t != null) {
                           // A response whose list is null is dropped, and onLoadSuccess is not
                           // called.
                           t.list?.let { onLoadSuccess(it) }
                        }
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ListData<SourceEnterListEntity>?) {
                        // super runs first, so the base observer's own error handling happens
                        // before the views are changed.
                        super.onApiException(context, code, errMsg, t)
                        if (code == 104) {
                            // The GONE check means repeated 104 responses do not reapply the
                            // prompt setup while the prompt is already visible.
                            if (findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                                findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                                findViewById<View>(R.id.ll_permission_prompt_view).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_F9FBFC))
                                findViewById<LinearLayout>(R.id.vg_search).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                            }
                        } else {
                            // Any other error code undoes the 104 state, showing the search bar
                            // and list again.
                            findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.vg_search).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                        }
                    }

                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter.getItem(position) as SourceEnterListEntity
        val intent = Intent()
        // Only source_code is returned, under the sourceCode key; the caller receives it in
        // onActivityResult along with RESULT_OK.
        intent.putExtra("sourceCode", entity.source_code)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        fun start(activity: Activity?,marketId:String?) {
            var intent = Intent(activity, BatchSourceSelectActivity::class.java)
            intent.putExtra("marketId", marketId)
            // The caller must match request code 44 to pick up the result; with a null activity,
            // nothing is launched.
            activity?.startActivityForResult(intent,44)
        }
    }

}
