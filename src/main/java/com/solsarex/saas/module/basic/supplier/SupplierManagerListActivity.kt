/*
 * Shows the full supplier list grouped under index-letter headers, with search, filtering,
 * deletion and per-row call, SMS and pay actions. Every trigger goes through loadData: first
 * display, typing, IME search, deletion and returning from other screens. loadData fetches all
 * matching suppliers in one request, sorts them by index tag and pinyin, and rebuilds mDatas as
 * header rows, each followed by its suppliers. The side IndexBar receives the same sorted list,
 * and pressing a letter scrolls the RecyclerView to that header row. mSearchEntity holds the
 * filter used by both the filter screen and the query, and mLoadSeq lets only the newest response
 * fill the list.
 */
package com.solsarex.saas.module.basic.supplier

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierManagerListAdapter
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SupplierListItemEntity
import com.solsarex.saas.entity.SupplierLogSelectEntity
import com.solsarex.saas.entity.SupplierSearchEntity
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.module.basic.customer_new.ContactListActivity
import com.solsarex.saas.module.log.supplier_new.SupplierLogPayActivity
import com.solsarex.saas.service.SupplierService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.IndexBar

import kotlinx.android.synthetic.main.activity_supplier_manager_list.*

import java.util.Collections

class SupplierManagerListActivity : Base2Activity() {
    /**
     * Flat adapter rows with header rows and supplier rows interleaved, so positions from the
     * click listeners index into this list, headers included.
     */
    var mDatas = ArrayList<SupplierListItemEntity>()
    var mAdapter = SupplierManagerListAdapter(mDatas)

    /**
     * Current filter; its state and typeId go into every list query, and it is replaced when a
     * result arrives under request code 77.
     */
    private var mSearchEntity = SupplierSearchEntity()

    /**
     * Counter bumped on each loadData call; a response whose captured value no longer matches is
     * discarded. Example: typing two characters fires loads 1 and 2; if reply 1 arrives after
     * reply 2, its seq 1 != 2 and it is dropped.
     */
    private var mLoadSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supplier_manager_list)
        initView()
    }

    private fun initView() {
        toolbar_back.setOnClickListener {
            finish()
        }
        toolbar_title.text = "供应商管理"
        toolbar_more.visibility = View.VISIBLE
        toolbar_more.text = "导入"
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_contact, 0, 0, 0)
        toolbar_more.setOnClickListener {
            ContactListActivity.start(this, 4)
        }

        et_search.hint = "搜索供应商名称/编号/手机号"
        et_search.filters = arrayOf(EmojiInputFilter())
        tv_filter.visibility = View.VISIBLE
        tv_filter.setOnClickListener {
            SupplierListFilterActivity.start(this, mSearchEntity)
        }

        // Returns true only for the IME search action, so that key is consumed; other actions fall
        // through to default handling.
        et_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                loadData()
                true
            } else {
                false
            }
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Reloads on every edit, so each keystroke issues a request; mLoadSeq keeps late
            // replies from overwriting newer results.
            override fun afterTextChanged(s: Editable?) {
                loadData()
            }

        })
        val layoutManager = LinearLayoutManager(this)
        rv.layoutManager = layoutManager
        rv.adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.tv_send_pay, R.id.tv_send_message, R.id.tv_send_call, R.id.img_delete)
        // Header rows carry no supplier, so they are skipped; item may still be null, and the
        // null-safe calls then pass a null phone or id on.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!mDatas[position].isHeader) {
                val item = mDatas[position].supplier
                when (view.id) {
                    R.id.tv_send_call -> PhoneUtil.callPhone(this, item?.phone)
                    R.id.tv_send_message -> PhoneUtil.sendSMS(this, item?.phone, null)
                    R.id.tv_send_pay -> {
                        val intent = Intent()
                        intent.setClass(this, SupplierLogPayActivity::class.java)
                        // Prefills a direct payment (isBillPay false) with the supplier's
                        // amount_topay as the receivable and the current shop; request code 46
                        // reloads only on result code 1.
                        val entity = SupplierLogSelectEntity().apply {
                            isBillPay = false
                            supplier_id = item?.supplier_id
                            supplier_name = item?.name
                            amount_receivable = item?.amount_topay
                            shopId = UserInfoCRUD.getShopId()
                            shopName = UserInfoCRUD.getShopName()
                        }
                        intent.putExtra("ACCOUNT", entity)
                        startActivityForResult(intent, 46)
                    }
                    R.id.img_delete -> {
                        showDeleteDialog(item?.supplier_id)
                    }
                }
            }
        }
        // Request code 16 is shared with the add button, so both screens trigger a reload when
        // they return result code 1.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (!mDatas[position].isHeader) {
                val intent = Intent()
                intent.setClass(this, SupplierCoverActivity::class.java)
                intent.putExtra("SUPPLIER", mDatas[position].supplier)
                startActivityForResult(intent, 16)
            }
        }
        img_add.setOnClickListener {
            val intent = Intent(this@SupplierManagerListActivity, SupplierDetailActivity::class.java)
            startActivityForResult(intent, 16)
        }
        loadData()
    }

    private fun loadData() {
        val seq = ++mLoadSeq
        // Page 0 with size Int.MAX_VALUE asks for every matching supplier at once, since the
        // headers and index bar need the whole sorted list.
        SupplierService.list(0, Int.MAX_VALUE, et_search.text.toString(), mSearchEntity.state, mSearchEntity.typeId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Supplier>>() {
                override fun onSucceed(t: ListData<Supplier>?) {
                    if (seq != mLoadSeq) return
                    // Drops suppliers whose id is null, empty or "0"; a null response leaves data
                    // null, which simply clears the list below.
                    val data = t?.list?.filter {
                        it.supplier_id != null && !it.supplier_id.isNullOrEmpty() && "0" != it.supplier_id
                    }
                    val sourceDatas = data as List<BaseIndexPinyinBean>?
                    //先按Tag排序
                    val indexBarDataHelper = IndexBarDataHelperImpl()
                    // These run before sorting because the comparator and the header loop below
                    // read baseIndexTag and baseIndexPinyin from the beans.
                    indexBarDataHelper.convert(sourceDatas)
                    indexBarDataHelper.fillInexTag(sourceDatas)
                    //再按照#开头来排序
                    if (sourceDatas != null) Collections.sort<BaseIndexPinyinBean>(sourceDatas, Comparator<BaseIndexPinyinBean> { lhs, rhs ->
                        when {
                            lhs.baseIndexTag == "#" -> if (rhs.baseIndexTag == "#") {
                                0
                            } else {
                                1
                            }
                            rhs.baseIndexTag == "#" -> if (lhs.baseIndexTag == "#") {
                                0
                            } else {
                                -1
                            }
                            else -> lhs.baseIndexPinyin.compareTo(rhs.baseIndexPinyin)
                        }
                    })
                    // A header row is added whenever the tag differs from the previous bean's;
                    // because the list is sorted, each tag gets one header. Example: Ai, An, Bo
                    // become [A, Ai, An, B, Bo].
                    mDatas.clear()
                    var tempHeaderItem = ""
                    sourceDatas?.forEach {
                        if (it.baseIndexTag != tempHeaderItem) {
                            tempHeaderItem = it.baseIndexTag
                            mDatas.add(SupplierListItemEntity(tempHeaderItem))
                        }
                        mDatas.add(SupplierListItemEntity(it as Supplier))
                    }
                    mAdapter.notifyDataSetChanged()
                    // The bar gets the same sorted list and is told it is already sorted, so its
                    // letters line up with the headers in mDatas.
                    index_bar.setNeedRealIndex(true)   //设置需要真实的索引
                    index_bar.setSourceDatasAlreadySorted(true)
                    index_bar.setmSourceDatas(sourceDatas)
                    index_bar.invalidate()

                    // Re-registered after every successful load; the latest listener replaces the
                    // earlier one.
                    index_bar.setmOnIndexPressedListener(object : IndexBar.onIndexPressedListener {
                        override fun onMotionEventEnd() {

                        }

                        // Scans for the header row matching the pressed letter; if none matches,
                        // position stays 0 and the list scrolls to the top.
                        override fun onIndexPressed(index: Int, header: String?) {
                            var position = 0
                            mDatas.forEachIndexed { i, item ->
                                if (item.isHeader && item.header == header) {
                                    position = i
                                }
                            }
                            // SNAP_TO_START puts the header row at the top of the view instead of
                            // only scrolling it into sight.
                            val smoothScroller = object : LinearSmoothScroller(this@SupplierManagerListActivity) {
                                override fun getVerticalSnapPreference(): Int {
                                    return SNAP_TO_START //返回指定为顶部
                                }
                            }
                            smoothScroller.targetPosition = position
                            (rv.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
                        }
                    })

                }
            })
    }

    private fun showDeleteDialog(supplier_id: String?) {
        MaterialDialog.Builder(this)
            .title("提醒")
            .content("是否确定删除该供应商？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog, which ->
                requestDelete(supplier_id)
            }.show()
    }

    private fun requestDelete(supplier_id: String?) {
        SupplierService.deleteSupplier(supplier_id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                // No row is removed locally; the reload makes the deleted supplier disappear.
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("删除成功")
                    loadData()
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every matching branch reloads, and only 77 changes state: it replaces the filter with
        // the "search" extra before querying. Codes 16 and 46 check result code 1 rather than
        // RESULT_OK.
        if (requestCode == 77 && resultCode == Activity.RESULT_OK && data != null) {
            val entity = data.getSerializableExtra("search") as SupplierSearchEntity
            mSearchEntity = entity
            loadData()
        } else if (requestCode == 113 && resultCode == Activity.RESULT_OK && data != null) {
            loadData()
        } else if (requestCode == 16 && resultCode == 1) {
            loadData()
        } else if (requestCode == 46 && resultCode == 1) {
            loadData()
        }
    }
}
