/*
 * Shows a searchable, paged list of store notices that can be deleted, edited, shown or hidden,
 * and created. onInit wires the toolbar, row clicks, show switches and search box, and each of
 * these leads to an onLoad call or a detail screen. onLoad fetches a page for the current search
 * text and hands it to the base list logic. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so a StoreNoticeChangeEvent reloads the first page for as long as the
 * screen exists.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import cn.solsarex.android.saas.sales.entity.event.StoreNoticeChangeEvent
import cn.solsarex.android.saas.sales.ui.widget.StoreNoticeManageAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreNoticeEntity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_store_notice_manage.*

class StoreNoticeManageActivity : ListActivity<StoreNoticeManageAdapter, StoreNoticeEntity>() {
    var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check avoids a second registration of the same subscriber, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // Builds a custom toolbar with a title and a back icon that closes the screen, then hands it
    // to the base class.
    fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        tv_title.setText("公告管理")
        val iv_left = view.findViewById<ImageView>(R.id.iv_left)
        iv_left.setImageResource(R.mipmap.ic_back_black)
        iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        setToolbarContainer(view, false)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()

        // Only the delete and edit views inside a row report child clicks, so any child click that
        // is not delete is handled as edit.
        adapter.addChildClickViewIds(R.id.tv_delete_storeNoticeManageItem, R.id.tv_edit_storeNoticeManageItem)
        adapter.setOnItemChildClickListener( object : OnItemChildClickListener {
            override  fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.tv_delete_storeNoticeManageItem) {
                    val noticeId = list[position].notice_id
                    val dialog = CommonConfirmDialog.newInstance("", "确定删除公告？")
                    dialog.show(supportFragmentManager, "common")
                    dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                        override fun onConfirm() {
                            dialog.dismiss()
                            // The notice id is captured at click time; the row with that id is
                            // removed only after the server confirms the delete.
                            StoreService.deleteNotice(noticeId)
                                .compose(ResponseTransformer.transform())
                                .compose<Any>(bindUntilDestroy<Any>())
                                .subscribe(object : HttpObserver<Any>() {
                                    override  fun onSucceed(data: Any?) {
                                        // Rows are removed by id, not by the clicked position, so
                                        // a reload between the click and the reply cannot remove
                                        // the wrong row.
                                        list.removeAll { it.notice_id == noticeId }
                                        adapter.notifyDataSetChanged()
                                    }
                                })
                        }
                    })
                } else {
                    // Opens the detail screen for the clicked notice; the new-notice button below
                    // opens the same screen without an id.
                    StoreNoticeDetailActivity.star(this@StoreNoticeManageActivity, list[position].notice_id)

                }
            }
        })

        adapter.setOnCheckChangeListener(object : StoreNoticeManageAdapter.OnCheckChangeListener {
            override fun changed(noticeId: String, isCheck: Boolean) {
                // The show flag is sent as "1" when checked and "0" otherwise; a successful reply
                // changes nothing locally.
                StoreService.setNoticeShow(if (isCheck) "1" else "0", noticeId)
                    .compose(ResponseTransformer.transform())
                    .compose<Any>(bindUntilDestroy<Any>())
                    .subscribe(object : HttpObserver<Any>() {
                        override  fun onSucceed(data: Any?) {
                        }
                    })
            }
        })

        et_search_storeNoticeManageActivity.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search key is handled here: it hides the keyboard, clears focus and
                // reloads the first page. Returning false lets the system handle any other action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(v)
                    et_search_storeNoticeManageActivity.clearFocus()
                    onLoad(false)
                    return true
                }
                return false
            }
        })
        et_search_storeNoticeManageActivity.addTextChangedListener(object : SimpleTextWatcher() {
            override  fun onTextChange(s: CharSequence?) {
                // Every edit reloads the first page, so several requests can be in flight while
                // the user types; onLoad drops stale replies.
                keyword = s.toString()
                onLoad(false)
            }
        })
        tv_new_storeNoticeManageActivity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                StoreNoticeDetailActivity.star(this@StoreNoticeManageActivity)
            }
        })
    }

    // The offset comes from listData, either the first page or the next one when loading more, and
    // the page size is fixed at 15. The query is read from the search box itself at request time.
    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        val query = et_search_storeNoticeManageActivity.getText().toString()
        StoreService.getStoreNoticeList(query, start, 15)
                .compose(ResponseTransformer.transform())
                .compose<ListData<StoreNoticeEntity>>(bindUntilDestroy<ListData<StoreNoticeEntity>>())
                .subscribe(object : HttpObserver<ListData<StoreNoticeEntity>>() {
                    override  fun onSucceed(data: ListData<StoreNoticeEntity>?) {
                        // If the box text changed since the request, for example "ab" was sent but
                        // the box now holds "abc", the reply is ignored, because a newer request
                        // covers the current text.
                        if (query != et_search_storeNoticeManageActivity.getText().toString()) {
                            return
                        }
                        if (data != null) {
                            // The reply is stamped with the offset it was requested at before the
                            // base class merges it.
                            data.start = start
                            onLoadSuccess(data)
                        }
                        // Set after every accepted reply, even when data is null, so an empty list
                        // shows the placeholder.
                        adapter.setEmptyView(getEmptyView())
                    }
                })
    }

    override fun onCreateAdapter(): StoreNoticeManageAdapter {
        // The adapter is built over the activity's list, which the delete handler edits before it
        // calls notifyDataSetChanged.
        return StoreNoticeManageAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_store_notice_manage
    }

    // Inflates a new placeholder view on each call, with a fixed no-notices message.
    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_common_empty_view, null)
        val tv = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        tv.setText("暂无公告")
        return view
    }

    // Called on the main thread for each StoreNoticeChangeEvent and reloads from the first page
    // with the current search text.
    fun onEventMainThread(event: StoreNoticeChangeEvent) {
        onLoad(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * Starts the screen with no extras, because the list needs no arguments to load.
         */
        fun star(context: Context) {
            val intent = Intent(context, StoreNoticeManageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
