/*
 * Shows a searchable bank list grouped by index letter with a side index bar, and returns the
 * chosen BankInfo to the caller. Each search box change calls getBankList, whose reply is sorted
 * by pinyin, flattened into header and item entries in mDatas, and handed to the index bar. mDatas
 * is the same list the adapter was built with, so it is refilled in place and then redrawn with
 * notifyDataSetChanged. Pressing a letter on the index bar scrolls to that group's header, and
 * tapping a non-header row finishes with its BankInfo.
 */
package com.solsarex.saas.module.wallet.bank

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.wallet.BankSelectAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.BankInfoMutiEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.wallet.BankInfo
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.IndexBar
import com.solsarex.saas.view.SimpleTextWatcher

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.activity_bank_select.*

class BankSelectActivity : ToolbarActivity() {
    // Shared with mAdapter: each entry is either a header holding a tag or an item holding one
    // BankInfo.
    var mDatas = ArrayList<BankInfoMutiEntity>()
    var mAdapter = BankSelectAdapter(mDatas)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_select)
        initView()
        getBankList()
    }

    private fun initView() {
        setToolbarTitle("选择银行")
        et_search.hint = "请输入银行名称"
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                // Every keystroke starts a new request, and the reply for the current text
                // rebuilds the whole list.
                getBankList()
            }
        })
        rv.layoutManager = LinearLayoutManager(this)
        mAdapter.mSelectCode = intent.getStringExtra("selectCode")
        rv.adapter = mAdapter
        // Header rows and items without bankInfo are ignored; a chosen bank comes back under
        // "bank_info" with RESULT_OK.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            if (!mDatas[i].isHeader) {
                mDatas[i].bankInfo?.let {
                    val intent = Intent()
                    intent.putExtra("bank_info", it)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            }
        }
    }


    private fun getBankList() {
        // Capturing the keyword lets onSucceed drop a reply whose search text is no longer in the
        // box.
        val keyword = et_search.text.toString()
        WalletService.getBankList(keyword)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<BankInfo>>() {
                override fun showProgressDialog(): Context? {
                    return this@BankSelectActivity
                }

                override fun onSucceed(data: ListData<BankInfo>?) {
                    if (keyword != et_search.text.toString()) return
                    data!!.list.let { list ->

                        val mHelper = IndexBarDataHelperImpl()
                        mHelper.convert(list)//先取拼音
                        mHelper.fillInexTag(list)//填充indexTag
						// Entries tagged "#" sort after every letter and tie with each other, and
						// all others compare by pinyin. For tags Z, #, A the order becomes A, Z,
						// #.
						Collections.sort(list) { o1, o2 ->
								when {
									o1.baseIndexTag == "#" -> if (o2.baseIndexTag == "#") {
										0
									} else {
										1
									}
									o2.baseIndexTag == "#" -> if (o1.baseIndexTag == "#") {
										0
									} else {
										-1
									}
									else -> o1.baseIndexPinyin.compareTo(o2.baseIndexPinyin)
								}
							} //再对整体数据进行一遍排序
                        mDatas.clear()
                        list?.let { l ->

                            var tag = ""
                            for (info in l) {
                                if (info.baseIndexTag != tag) {
                                    tag = info.baseIndexTag
                                    mDatas.add(BankInfoMutiEntity(tag))
                                }
                                mDatas.add(BankInfoMutiEntity(info))
                            }

                        }

                        mAdapter.notifyDataSetChanged()

                        index_bar.setNeedRealIndex(true)
                        index_bar.setSourceDatasAlreadySorted(true)
                        // The index bar gets the same sorted list, and the flag set just above
                        // tells it that order is already in place.
                        index_bar.setmSourceDatas(list)
                        index_bar.invalidate()
                        index_bar.setmOnIndexPressedListener(object : IndexBar.onIndexPressedListener {
                            override fun onIndexPressed(pressedIndex: Int, indexText: String) {


                                // If no header matches the pressed text, index stays 0 and the
                                // list scrolls to the top; if several match, the last one wins.
                                var index = 0
                                mDatas.forEachIndexed { i, entity ->

                                    if (entity.isHeader && entity.header == indexText) {
                                        index = i
                                    }
                                }

                                val mScroller = object : LinearSmoothScroller(this@BankSelectActivity) {
                                    // SNAP_TO_START places the target header at the top of the
                                    // list rather than just bringing it into view.
                                    override fun getVerticalSnapPreference(): Int {
                                        return LinearSmoothScroller.SNAP_TO_START
                                    }
                                }
                                mScroller.targetPosition = index

                                (rv.layoutManager as LinearLayoutManager).
                                        startSmoothScroll(mScroller)
                            }

                            override fun onMotionEventEnd() {

                            }

                        })
                    }
                }
            })
    }

    companion object {
        fun start(activity: Activity, selectCode: String?) {
            val mIntent = Intent(activity, BankSelectActivity::class.java)
            mIntent.putExtra("selectCode", selectCode)
            // Callers must match request code 84; selectCode is passed on to the adapter as
            // mSelectCode in initView.
            activity.startActivityForResult(mIntent, 84)
        }
    }

}
