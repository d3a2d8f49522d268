/*
 * Lists plastic boxes in pages through the PullToRefreshActivity base, which owns the list, its
 * adapter and paging state. onLoad asks PlasticBoxService for a page and hands the result back to
 * the base. The toolbar button opens BoxAddActivity in create mode, and tapping a row opens it in
 * edit mode for that box.
 */
package com.solsarex.saas.module.basic.box

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.HttpObserver
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BoxManageAdapter
import com.solsarex.saas.base.activity.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Box
import com.solsarex.saas.service.PlasticBoxService

import kotlinx.android.synthetic.main.activity_box_manage.*

class BoxManageActivity : PullToRefreshActivity<BoxManageAdapter, Box>() {
    override fun onCreateAdapter() = BoxManageAdapter(list)

    override fun onCreateContentResId() = R.layout.activity_box_manage

    override fun onInit(savedInstanceState: Bundle?) {
        toolbar_back.setOnClickListener {
            finish()
        }
        toolbar_title.text = "胶筐管理"
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.setOnClickListener {
            BoxAddActivity.start(this)
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The base class's paging state supplies the offset, chosen by whether this load is a
        // refresh or a load-more.
        val start = listData.getPageStart(isLoadMore)
        // Requests 15 boxes per page with no filter.
        PlasticBoxService.list(start, 15, null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Box>>() {
                    override fun onSucceed(t: ListData<Box>?) {
                        t?.run {
                            // The requested offset is recorded on the returned page before
                            // onLoadSuccess, so the base class knows where that page belongs.
                            setStart(start)
                            onLoadSuccess(this)
                        }
                    }

                    override fun showPageView(): IPageView {
                        return this@BoxManageActivity
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val box: Box = adapter.getItem(position) as Box
        // The row's metarial_id puts BoxAddActivity in edit mode.
        BoxAddActivity.start(this, box.metarial_id)
    }
}
