/*
 * Edits the category filter for an adjustment goods list and returns it to the caller. It receives
 * a filter entity through the intent and keeps a working copy. Tapping the category row fetches
 * categories and puts "全部分类" (the "all" entry) at the top. The choices are shown in a bottom
 * dialog, and a selection writes the id and name back and refreshes the label. Clear resets the
 * copy without leaving the screen. Confirm returns the copy under the same extra key with
 * `RESULT_OK`.
 */
package com.solsarex.saas.module.adjust.good

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AdjustGoodListFilterEntity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.DefinedCategoriesEvent
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

class AdjustGoodListFilterActivity : ToolbarActivity() {
    /**
     * This working copy is the only state. It is replaced from the intent and by clear, edited by
     * the dialog, and sent back on confirm.
     */
    private var searchEntity = AdjustGoodListFilterEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adjust_good_list_filter)
        setToolbarTitle("筛选")

        // The cast needs the extra, which `start` always supplies.
        searchEntity = intent.getSerializableExtra("searchEntity") as AdjustGoodListFilterEntity
        findViewById<RoundLinearLayout>(R.id.ll_good_category).setOnClickListener { getCategoryListNew() }

        // Resetting changes nothing for the caller until confirm is pressed; back navigation sends
        // no result.
        findViewById<RoundTextView>(R.id.tv_clear).setOnClickListener { searchEntity = AdjustGoodListFilterEntity(); updateView() }
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra("searchEntity", searchEntity)
            // The input extra key is reused, so the caller reads the result the same way it passed
            // the filter in.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        updateView()
    }

    private fun updateView() {
        findViewById<TextView>(R.id.tv_good_category).text = searchEntity.cat_name
    }

    private fun getCategoryListNew() {
        ProductService.getCategoryListNew(null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<DefinedCategoriesEvent.DefinedCategory>>() {
                    override fun onSucceed(t: ListData<DefinedCategoriesEvent.DefinedCategory>?) {
                        val list = ArrayList<DefinedCategoriesEvent.DefinedCategory>()

                        // Its null `cat_id` means choosing this first row clears the category
                        // filter. For example, 3 server categories give a 4-row dialog where index
                        // 0 clears the filter.
                        val all = DefinedCategoriesEvent().DefinedCategory()
                        all.cat_id = null
                        all.name = "全部分类"
                        list.add(all)
                        // With a null response or list, the dialog offers only the "all" row.
                        if (t?.list != null) {
                            list.addAll(t.list)
                        }
                        showCategorySelectDialog(list)
                    }
                })
    }


    private fun showCategorySelectDialog(accounts: List<DefinedCategoriesEvent.DefinedCategory>?) {
        val commonFilterList: ArrayList<CommonFilterSelectEntity> = ArrayList()
        // Each category becomes one entry in the same order, so the index returned by `onSelect`
        // points at the matching category.
        if (accounts != null) {
            for (category in accounts) {
                val entity = CommonFilterSelectEntity()
                entity.id = category.cat_id
                entity.name = category.name
                commonFilterList.add(entity)
            }
        }
        val dialog = BottomSelectDialog(activity, "选择商品分类", commonFilterList, searchEntity.cat_id)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val entity = commonFilterList[index]
                // The name is copied together with the id, so the label shown by `updateView`
                // matches the stored filter.
                searchEntity.cat_id = entity!!.id
                searchEntity.cat_name = entity.name
                updateView()
            }
        })
        dialog.show()
    }

    companion object {

        fun start(activity: Activity?, type: Int, search: AdjustGoodListFilterEntity) {
            val intent = Intent(activity, AdjustGoodListFilterActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("searchEntity", search)
            // The result comes back to the calling activity's `onActivityResult` with this request
            // code. With a null activity nothing is started.
            activity?.startActivityForResult(intent, 0x4d)
        }
    }
}
