/*
 * Shows a checklist of extra services fetched for a city, pre-checks the ones the caller already
 * chose, and hands the checked ones back. start launches the screen for a result with the city id
 * and the earlier selection. onLoad fetches the list, marks matches by id and passes it to the
 * list base. Taps toggle is_check, and the confirm button returns every checked item in the
 * "selectList" extra with RESULT_OK. The is_check flag on each entity is the only selection state,
 * and the loader, click handler and confirm button all share it.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.OtherServiceAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OtherServiceEntity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.roundview.RoundTextView

class OtherServiceActivity : ListActivity<OtherServiceAdapter, OtherServiceEntity>() {
    override fun onCreateAdapter(): OtherServiceAdapter {
        return OtherServiceAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("其他服务")
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            val list = ArrayList<OtherServiceEntity>()
            // Reads the adapter's current data, so the result reflects both the pre-checks from
            // onLoad and any later taps; with nothing checked an empty list is still returned as
            // OK.
            for (i in adapter!!.data) {
                if (i.is_check) {
                    list.add(i)
                }
            }
            intent.putExtra("selectList", list)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        CarService.getOtherServiceList(getIntent().getStringExtra("cityId"))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<OtherServiceEntity>>() {
                override fun showPageView(): IPageView {
                    return this@OtherServiceActivity
                }

                override fun onSucceed(t: ListData<OtherServiceEntity>?) {
                    val listData = t?.list
                    if (listData != null) {
                        // The earlier selection is null when the extra is absent, in which case
                        // nothing is pre-checked. Matching is by id: a fetched item with id "5" is
                        // checked if any earlier entry also has id "5".
                        val otherServiceList = getIntent().getSerializableExtra("otherServiceList") as ArrayList<OtherServiceEntity>?
                        for (i in listData) {
                            if (otherServiceList != null) {
                                for (j in otherServiceList) {
                                    if (i.id == j.id) {
                                        i.is_check = true
                                    }
                                }
                            }
                        }
                        // Only reached when the response carries a list; a null list skips
                        // onLoadSuccess.
                        onLoadSuccess(listData)
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val list = adapter.getItem(position) as OtherServiceEntity
        // Flips the flag on the shared entity itself, so the confirm button sees it without any
        // copy; notifyItemChanged redraws just that row.
        list.is_check = !list.is_check
        adapter.notifyItemChanged(position)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_other_service
    }

    companion object {

        /**
         * The caller receives request code 121 in onActivityResult together with the "selectList"
         * extra.
         */
        fun start(context: Activity?, cityId: String?, otherServiceList: ArrayList<OtherServiceEntity>) {
            val intent = Intent(context, OtherServiceActivity::class.java)
            intent.putExtra("cityId", cityId)
            intent.putExtra("otherServiceList", otherServiceList)
            context?.startActivityForResult(intent, 121)
        }
    }
}
