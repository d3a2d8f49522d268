/*
 * Shows two paged usage-record lists, sign use and cert use, switched by a radio group. The lists
 * reload from a search box, a filter screen and scroll-to-end paging. Every trigger sets mStart
 * and calls SignController, and results come back as a SignListEvent over EventBus.
 * onEventMainThread then fills whichever list mCurrentIndex names. Every request asks for 15 rows,
 * and the same 15 decides when paging ends. The filter object goes to the filter screen and comes
 * back as a serializable extra.
 */
package com.solsarex.saas.module.voucher_center

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CertUseAdapter
import com.solsarex.saas.adapter.SignUseAdapter
import com.solsarex.saas.controller.SignController
import com.solsarex.saas.entity.PackageUseRecordFilterParams
import com.solsarex.saas.entity.recharges.PackageUseRecordBean
import com.solsarex.saas.event.voucher_center.SignListEvent
import com.solsarex.saas.kotlin_ext.CastError
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_package_use_record.*

class PackageUseRecordActivity : BaseActivity() {

    // 0 selects the sign list and 1 the cert list. onEventMainThread routes each response by this
    // value, so it must be set before the matching request is sent.
    private var mCurrentIndex = 0
    // Row offset sent with the next request. A value of 0 means a fresh first page that replaces
    // the list instead of being appended.
    private var mStart = 0
    lateinit var signController: SignController
    private var mSignDatas = ArrayList<PackageUseRecordBean>()
    // Each adapter is built from the list beside it. onEventMainThread changes these lists and
    // then calls notifyDataSetChanged.
    private var mSignUseAdapter = SignUseAdapter(mSignDatas)
    private var mCertDatas = ArrayList<PackageUseRecordBean>()
    private var mCertUseAdapter = CertUseAdapter(mCertDatas)
    private var packageUseRecordFilterParams = PackageUseRecordFilterParams()

    override fun getLayoutResource(): Int {
        return R.layout.activity_package_use_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Results arrive only as events, so registration has to happen before the first request in
        // this method; onDestroy unregisters.
        EventBus.getDefault().register(this)
        signController = SignController(this)
        //init filter
        toolbar_more.visibility = View.GONE
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0)
        toolbar_save.setOnClickListener {
            val intent = Intent(this@PackageUseRecordActivity, PackageUseRecordFilterActivity::class.java)
            intent.putExtra("intent_object_data", packageUseRecordFilterParams)
            // The current filter is sent so the filter screen can start from it. The reply to
            // request code 0x4d is handled in onActivityResult.
            startActivityForResult(intent, 0x4d)
        }
        findViewById<EditText>(R.id.et_search).hint = "搜索订单号,客户名称"
        //init sign use list
        rv_sign_use.layoutManager = LinearLayoutManager(this@PackageUseRecordActivity)
        rv_sign_use.adapter = mSignUseAdapter
        mSignUseAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            // The stored version type picks the detail screen. A value of 5 opens the
            // basic-version detail; any other value opens the full detail, including the default 1
            // when nothing is stored.
            if (5 == SpUtils.getInt("sp_version_type", 1)) {
                intent.setClass(this@PackageUseRecordActivity.mContext, SalesDetailBasicActivity::class.java)
            } else {
                intent.setClass(this@PackageUseRecordActivity.mContext, SalesDetailActivity::class.java)
            }
            intent.putExtra("ID", mSignDatas[position].order_id)
            startActivityForResult(intent, 16)
        }
        //init cert use list
        rv_cert_use.layoutManager = LinearLayoutManager(this@PackageUseRecordActivity)
        rv_cert_use.adapter = mCertUseAdapter
        //radio button listenner
        rg_use_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_cret -> {
                    mCurrentIndex = 1
                    et_search.hint = "搜索客户名称"
                    rv_cert_use.visibility = View.VISIBLE
                    rv_sign_use.visibility = View.GONE
                    // Clearing the keyword and resetting mStart before loading makes the newly
                    // shown tab start from its first page with no search text.
                    et_search.setText(null)
                    mStart = 0
                    getCertList()
                }
                R.id.rb_sign -> {
                    mCurrentIndex = 0
                    et_search.hint = "搜索订单号,客户名称"
                    rv_cert_use.visibility = View.GONE
                    rv_sign_use.visibility = View.VISIBLE
                    et_search.setText(null)
                    mStart = 0
                    getSignUseList()
                }
            }
        }
        et_search.setOnEditorActionListener { _, actionId, _ ->
            var bool = 3 == actionId
            if (bool) {
                when (rg_use_type.checkedRadioButtonId) {
                    R.id.rb_sign -> {
                        mStart = 0
                        getSignUseList()
                    }

                    R.id.rb_cret -> {
                        mStart = 0
                        getCertList()
                    }
                }
            }
            bool
        }
        // The next offset comes from the loaded count; with 15 rows loaded the request starts at
        // 15.
        mSignUseAdapter.loadMoreModule?.setOnLoadMoreListener {
            mStart = mSignDatas.size
            getSignUseList()
        }
        mCertUseAdapter.loadMoreModule?.setOnLoadMoreListener {
            mStart = mCertDatas.size
            getCertList()
        }
        getSignUseList()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun getSignUseList() {
        val key = et_search.text.toString()
        // The keyword is read when the call is made, so load-more pages use whatever text is in
        // the box at that moment, together with the current filter dates, customer and shop.
        signController.getSignUseList(key, packageUseRecordFilterParams.startDate,
                packageUseRecordFilterParams.endDate, mStart, 15, packageUseRecordFilterParams.customerId,
                packageUseRecordFilterParams.shopId)

    }

    private fun getCertList() {
        val key = et_search.text.toString()
        signController.getCertList(key, packageUseRecordFilterParams.startDate, packageUseRecordFilterParams.endDate, mStart, 15, packageUseRecordFilterParams.customerId, packageUseRecordFilterParams.shopId)
    }

    fun onEventMainThread(event: SignListEvent) {
        val lists = event.data
        val size = if (mCurrentIndex == 0) {
            // A response for offset 0 replaces the list and later offsets append to it. A null
            // list adds nothing and counts as 0 rows.
            if (mStart == 0) mSignDatas.clear()
            lists?.list?.apply {
                mSignDatas.addAll(this)
            }
            mSignUseAdapter.notifyDataSetChanged()
            // The empty view is set only when the whole list is empty after merging, such as a
            // first page that returns 0 rows.
            if (mSignDatas.size == 0) {
                mSignUseAdapter.setEmptyView(emptyView)
            }
            lists?.list?.size ?: 0
        } else {
            if (mStart == 0) mCertDatas.clear()
            lists?.list?.apply {
                mCertDatas.addAll(this)
            }
            mCertUseAdapter.notifyDataSetChanged()
            if (mCertDatas.size == 0) {
                mCertUseAdapter.setEmptyView(emptyView)
            }
            lists?.list?.size ?: 0
        }
        // Fewer than the 15 requested rows marks the last page. A 9-row reply calls loadMoreEnd,
        // so no further load fires. Exactly 15 rows calls loadMoreComplete, which allows the next
        // load from the new list size.
        if (size < 15) {
            when (mCurrentIndex) {
                0 -> {
                    mSignUseAdapter.loadMoreModule?.loadMoreEnd()
                }
                else -> mCertUseAdapter.loadMoreModule?.loadMoreEnd()

            }
        } else {
            when (mCurrentIndex) {
                0 -> {
                    mSignUseAdapter.loadMoreModule?.loadMoreComplete()
                }
                else -> mCertUseAdapter.loadMoreModule?.loadMoreComplete()

            }
        }
    }

    // Inflates a new full-width, wrap-height empty layout on every read, so each setEmptyView call
    // gets its own view.
    private val emptyView: View
        get() {
            val view = View.inflate(this, R.layout.layout_empty, null)
            val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            view.layoutParams = layoutParams
            view.visibility = View.VISIBLE
            return view
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results from either the filter screen or the detail screen are ignored.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == 0x4d && null != data) {
            // A missing extra, or one of another type, keeps the old filter and triggers no
            // reload.
            val obj = data.getSerializableExtra("intent_object_data") ?: return
            if (obj is PackageUseRecordFilterParams) {
                packageUseRecordFilterParams = obj
                // The new filter applies from the first page of whichever tab is checked.
                when (rg_use_type.checkedRadioButtonId) {
                    R.id.rb_sign -> {
                        mStart = 0
                        getSignUseList()
                    }

                    R.id.rb_cret -> {
                        mStart = 0
                        getCertList()
                    }
                }
            }
            CastError()

        }
    }
}
