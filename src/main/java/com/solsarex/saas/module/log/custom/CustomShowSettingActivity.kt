/*
 * Shows the column settings for one of seven setting types as a list the user can reorder by drag,
 * loads it from the server and saves it back. onInit reads the type from the intent and attaches
 * an ItemTouchHelper over the screen's list and adapter. It also routes the adapter's drag
 * callback into startDrag. onLoad fetches the column list for the type's path and hands it to
 * onLoadSuccess, and save posts the edited list under the same path. Both requests are bound to
 * the activity with bindUntilDestroy.
 */
package com.solsarex.saas.module.log.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomSetAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.bean.CustomSetResult
import com.solsarex.saas.module.main.ItemTouchCallback
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundTextView

class CustomShowSettingActivity : ListActivity<CustomSetAdapter, CustomSet>() {
    /**
     * 设置类型（0-6），决定读取和保存所用的列配置接口
     */
    var mType: Int? = null
    /**
     * Kept in a field so the drag listener set in onInit can start a drag on the touched holder;
     * it is null until onInit runs.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null

    companion object {
        /**
         * Opens the screen for a result with request code 154, so the caller gets RESULT_OK only
         * after a successful save; with a null activity nothing is started.
         */
        fun start(activity: Activity?, mType: Int) {
            val intent = Intent(activity, CustomShowSettingActivity::class.java).apply {
                putExtra("mType", mType)
            }
            activity?.startActivityForResult(intent, 154)
        }
    }

    override fun onCreateAdapter(): CustomSetAdapter {
        return CustomSetAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("设置")
        // A missing extra gives 0, so from here on mType is never null and an absent type behaves
        // like type 0.
        mType = intent.getIntExtra("mType", 0)
        // Built over the same list and adapter that onCreateAdapter wired together, so drags work
        // on the rows the screen shows.
        mItemTouchHelper = ItemTouchHelper(ItemTouchCallback(list, adapter)).apply {
            attachToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
        }
        // Set only after mType is read from the intent, so the adapter receives that value rather
        // than null.
        adapter.mType = mType
        adapter.setDragListener(object : CustomSetAdapter.DragListener {
            override fun onDrag(holder: RecyclerView.ViewHolder) {
                mItemTouchHelper?.startDrag(holder)
            }
        })
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            //mType 为 1..5 时，至少要有一项 is_show 为 "1"，否则提示“至少保留一个设置”
            if (mType != null && mType in 1..5) {
                var isShow = false
                for (item in list) {
                    if (item.is_show == "1") {
                        isShow = true
                        break
                    }
                }
                //没有显示的项
                if (!isShow) {
                    ToastUtils.showShort("至少保留一个设置")
                    return@setOnClickListener
                }
            }
            //提交修改
            val custom = CustomSetResult().apply {
                // This mapping must match the one in onLoad so that settings are saved where they
                // were read. For example, mType 4 gives "app/buySummary/sellDetail", and any value
                // outside 0 to 6 falls back to the type 0 path.
                cols_type = when (mType) {
                    0 -> "app/financialLog/customList"
                    1 -> "app/financialLog/customReceiptList"
                    2 -> "app/financialLog/customReceiptDetail"
                    3 -> "app/buySummary/buyDetail"
                    4 -> "app/buySummary/sellDetail"
                    5 -> "app/buySummary/otherDetail"
                    6 -> "app/CustomStore/customDetailOrderList"
                    else -> "app/financialLog/customList"
                }
                // The list is sent in its current order, so the on-screen order and is_show values
                // are what get saved.
                cols_value = list
            }
            FinanceService.customSetSave(custom)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("保存成功")
                        // RESULT_OK is set before finish so that the caller that used start can
                        // react to request code 154.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // isLoadMore is not used, so every call fetches the whole column list for the current type
        // again. If mType were still null, the else branch would use the type 0 path.
        FinanceService.getCustomSetDetail(
            when (mType) {
                0 -> "app/financialLog/customList"
                1 -> "app/financialLog/customReceiptList"
                2 -> "app/financialLog/customReceiptDetail"
                3 -> "app/buySummary/buyDetail"
                4 -> "app/buySummary/sellDetail"
                5 -> "app/buySummary/otherDetail"
                6 -> "app/CustomStore/customDetailOrderList"
                else -> "app/financialLog/customList"
            }
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomSetResult>() {
                override fun onSucceed(t: CustomSetResult?) {
                    // A null response passes null on to onLoadSuccess.
                    onLoadSuccess(t?.cols_value)
                }
            })
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_custom_show_setting
    }
}
