/*
 * Shows a paged list of operator behaviour logs with keyword search and a filter screen. Every
 * query goes through loadData, which turns mSearch and the page number into an offset and limit
 * for CommonController.getBehaviorList. Each page comes back as an OperatorLogEntity event to
 * onEventMainThread, which replaces or appends rows and sets mHasMore. Keyword search, a returned
 * filter and the first load all start at page 1, while the load-more listener advances the page
 * only while mHasMore is true.
 */
package com.solsarex.saas.module.basic.operator_log

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.OperatorLogAdapter
import com.solsarex.saas.bean.OperatorLog
import com.solsarex.saas.controller.CommonController
import com.solsarex.saas.entity.OperatorLogEntity
import com.solsarex.saas.event.OperatorSearch
import com.solsarex.saas.util.BottomDialogUtils

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_operator_log.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class OperatorLogActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.activity_operator_log
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        toolbar_save.visibility = View.GONE
        toolbar_back.text = ""
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back_black, 0, 0, 0)
        mController = CommonController(this)
        // The search starts limited to today: the begin and end dates are both set to the current
        // date as yyyy-MM-dd.
        val calendar: Calendar = Calendar.getInstance()
        val date: Date = calendar.time
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val today: String = dateFormat.format(date)
        mSearch.begin_date = today
        mSearch.end_date = today

        mRv.layoutManager = LinearLayoutManager(this)
        mRv.adapter = mAdapter

        mAdapter.setEmptyView(getEmptyView())

        mAdapter.addChildClickViewIds(R.id.btn_detail)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_detail) {
                // The detail dialog shows only this row's modify_order_content text.
                showDetailDialog(mData[position].modify_order_content)
            }
        }

        mAdapter.loadMoreModule?.setOnLoadMoreListener {
            if (mHasMore) {
                // mPage is raised before the request, so loadData computes the next offset.
                mPage++
                loadData()
            }
        }

        mViewSort.setOnClickListener {
            val intent = Intent(this, OperatorFilterActivity::class.java)
            // The current mSearch goes out, and the filter screen sends back a whole replacement
            // under the same key.
            intent.putExtra("search", mSearch)
            startActivityForResult(intent, REQUEST_CODE_FILTER)
        }

        mEtvSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only the IME search action updates the keyword and reloads from page 1; the
                // listener returns true for every action.
                mSearch.content = mEtvSearch.text.toString()
                mPage = 1
                loadData()
            }
            true
        }
        loadData()
    }

    lateinit var mController: CommonController
    private val REQUEST_CODE_FILTER = 101
    private var mSearch = OperatorSearch()
    private var mPage = 1
    private var mLimit = 15
    private var mHasMore: Boolean = false
    private var mData = ArrayList<OperatorLog>()
    private var mAdapter = OperatorLogAdapter(mData)
    private fun loadData() {
        // The offset is (page - 1) * limit: page 3 with a limit of 15 asks for rows 30 to 44.
        mController.getBehaviorList(mSearch, (mPage - 1) * mLimit, mLimit)
    }

    @Suppress("unused")
    fun onEventMainThread(event: OperatorLogEntity) {
        // Page 1 replaces the list and later pages append to it, so a failed page-1 response
        // leaves the list empty.
        if (mPage == 1) {
            mData.clear()
        }
        if (event.code == 0 && event.data?.data != null) {
            mData.addAll(event.data!!.data!!)
        }
        mAdapter.notifyDataSetChanged()
        mAdapter.loadMoreModule?.isEnableLoadMore = true
        // A full page means more rows may exist. 15 rows sets this to true, while 7 rows or a
        // missing list sets it to false, which ends load-more.
        mHasMore = event.data?.data?.size == mLimit
        if (!mHasMore) {
            mAdapter.loadMoreModule?.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun showDetailDialog(content: String?) {
        val dialog = BottomDialogUtils.showDialog(this, R.layout.dialog_oprator_detail)
        val container = dialog.findViewById<View>(android.R.id.content)!!
        container.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dialog.dismiss()
        }
        container.findViewById<TextView>(R.id.tv_msg).text = content
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILTER) {
            // Replaces the whole search, including keyword and dates, with the filter screen's
            // result.
            mSearch = (data?.getSerializableExtra("search") as OperatorSearch)
            mPage = 1
            loadData()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.layout_common_empty_view, null)
        emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).text = "暂无数据"
        return emptyView
    }
}
