/*
 * Lists self-pickup points in a pull-to-refresh page with search, confirmed deletion and links to
 * a detail screen for editing or adding a point. onInit wires the search box, swipe gesture, row
 * buttons and the add button. The search action and the swipe both call onLoad, which asks
 * StoreService for a page filtered by the current search text and hands it to onLoadSuccess.
 * isOpenResumeLoad raises isResume, and the next onLoad consumes it to decide how much to fetch.
 * Deleting edits the list shared with the adapter in place rather than reloading.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import cn.solsarex.android.saas.sales.ui.widget.StoreSelfPickupPointManageAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MentionEntity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import kotlinx.android.synthetic.main.activity_store_self_pickup_point_manage.*

class StoreSelfPickupPointManageActivity : PullToRefreshActivity<StoreSelfPickupPointManageAdapter, MentionEntity>() {
    // Updated on every text change, but onLoad reads the search box text itself.
    var keyword: String = ""
    private var isOnResult = false
    // Set by isOpenResumeLoad and cleared by the next onLoad, so it affects one request only.
    private var isResume = false

    companion object {
        fun star(context: Context) {
            context.startActivity(Intent(context, StoreSelfPickupPointManageActivity::class.java))
        }
    }

    fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val title = view.findViewById<View>(R.id.tv_toolbar_title_toolbarCommon) as TextView
        title.text = "自提点管理"
        val back = view.findViewById<View>(R.id.iv_back_toolbarCommon) as ImageView
        back.setImageResource(R.mipmap.ic_back_black)
        back.setOnClickListener { finish() }
        setToolbarContainer(view, false)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()

        // The search key hides the keyboard, drops focus and reloads from the first page;
        // returning true consumes the action, and false leaves other keys to the default handling.
        et_search_storeSelfPickupPointManage.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                et_search_storeSelfPickupPointManage.clearFocus()
                onLoad(false)
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        et_search_storeSelfPickupPointManage.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                keyword = s.toString()
                refresh()
            }
        })

        swipe_refresh_layout.setOnRefreshListener { onLoad(false) }

        adapter.addChildClickViewIds(R.id.tv_delete_storeSelfPickManageItem, R.id.tv_edit_storeSelfPickManageItem)
        adapter.setOnItemChildClickListener{ adapter, view, position ->
            when (view.id) {
                R.id.tv_delete_storeSelfPickManageItem -> {
                    // The id is read before the dialog opens, so the success callback removes the
                    // row by id even if positions shift meanwhile; id!! throws if the row has no
                    // mention_id.
                    val id = list[position].mention_id
                    val dialog = CommonConfirmDialog.newInstance("", "确定删除自提点？")
                    dialog.show(supportFragmentManager, "common")
                    dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                        override fun onConfirm() {
                            dialog.dismiss()

                            val observable = StoreService.deleteCustomMention(id!!).compose(ResponseTransformer.transform())

                            observable.compose(bindUntilDestroy())
                                .subscribe(object : HttpObserver<Any>() {
                                    override fun onSucceed(data: Any?) {
                                        // Drops the row with the id captured at click time
                                        // instead of reloading the page.
                                        list.removeAll { it.mention_id == id }
                                        adapter.notifyDataSetChanged()
                                    }
                                })
                        }
                    })
                }
                R.id.tv_edit_storeSelfPickManageItem -> {
                    // The tapped item is passed to the detail screen so it opens with that point's
                    // data.
                    val item = adapter.data[position] as MentionEntity
                    StoreSelfPickPointDetailActivity.star(this@StoreSelfPickupPointManageActivity, item)
                }
            }
        }

        tv_new_storeSelfPickupPointManage.setOnClickListener {
            StoreSelfPickPointDetailActivity.star(this@StoreSelfPickupPointManageActivity)
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Defaults for a plain first-page load: offset 0, 15 rows.
        var start = 0
        var limit = 15

        // On resume, reload everything already shown as one page from the start
        if (isResume) {
            // When isOnResult is set, the resume load keeps the default 15-row first page and the
            // flag is cleared.
            if (isOnResult) {
                isOnResult = false
            } else {
                // Otherwise the size becomes the value from getPageStart(true); if that were 30,
                // the request is start 0, limit 30.
                limit = listData.getPageStart(isResume)
            }
            isResume = false
        } else {
            // Outside a resume, only the offset moves and the page size stays 15.
            start = listData.getPageStart(isLoadMore)
        }

        // The text is captured at request time so the response can be checked against it.
        val query = et_search_storeSelfPickupPointManage.text.toString()
        StoreService
            .getCustomMentionList(query, start, limit)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<MentionEntity>>() {
                override fun onSucceed(data: ListData<MentionEntity>?) {
                    // A response for outdated text is dropped, so if "a" answers after "ab" was
                    // typed, it cannot overwrite the newer results.
                    if (query != et_search_storeSelfPickupPointManage.text.toString()) {
                        return
                    }
                    if (data != null) {
                        // Stamps the offset this request used before handing the page to
                        // onLoadSuccess.
                        data.start = start
                        onLoadSuccess(data)
                    }
                    // Runs after every accepted response, including one with null data.
                    adapter.setEmptyView(emptyView)
                }
            })
    }


    override fun isOpenResumeLoad(): Boolean {
        // Flags the coming load as a resume reload before deferring to the parent's answer.
        isResume = true
        return super.isOpenResumeLoad()
    }

    override fun onCreateAdapter(): StoreSelfPickupPointManageAdapter {
        return StoreSelfPickupPointManageAdapter(list)
    }

    // Each read inflates a new view with its own text.
    private val emptyView: View
        get() {
            val emptyView = View.inflate(this, R.layout.layout_common_empty_view, null)
            val tvEmpty = emptyView.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView
            tvEmpty.text = "请添加自提点"
            return emptyView
        }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_store_self_pickup_point_manage
    }
}
