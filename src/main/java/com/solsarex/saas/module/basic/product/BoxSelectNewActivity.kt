/*
 * Lets the user pick a box from a searchable list and returns the choice to the activity that
 * started it. initView wires the list, search box and item clicks, and onLoad asks BaseController
 * for boxes matching the current search text. Replies arrive on the main thread through
 * onEventMainThread, so EventBus registration is needed for the list to fill; it is undone in
 * onDestroy. Tapping a row ends the activity with result code 1 and the box's metarial_id and
 * name.
 */
package com.solsarex.saas.module.basic.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BoxSelectNewAdapter
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.entity.BoxListEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.view.SimpleTextWatcher

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_box_select_new.*

class BoxSelectNewActivity: BaseActivity() {
    private var boxId:String?=null
    private val baseController: BaseController by lazy {
        BaseController(this)
    }

    // The adapter is given the plasticBoxList instance itself, so the list must be changed in
    // place and never reassigned.
    private val plasticBoxAdapter:BoxSelectNewAdapter by lazy {
        BoxSelectNewAdapter(plasticBoxList)
    }

    private var plasticBoxList = ArrayList<Box>()

    override fun showProgress(): Boolean {
        return false
    }

    companion object {
        /**
         * 启动
         */
        fun start(context: Activity?, boxId:String?) {
            val intent = Intent(context, BoxSelectNewActivity::class.java)
            intent.putExtra("boxId",boxId)
            // Request code 30 is what the caller sees in onActivityResult; nothing starts if
            // context is null.
            context?.startActivityForResult(intent,30)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checking first avoids registering the same activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        onLoad()
    }

    private fun initView() {
        et_search.hint = "选择胶筐"
        et_search.hint = "搜索胶筐"
        boxId = intent.getStringExtra("boxId")

        rcy_box.layoutManager = LinearLayoutManager(this)
        // Passes the id received from the caller on to the adapter.
        plasticBoxAdapter.selectId = boxId
        rcy_box.adapter = plasticBoxAdapter
        plasticBoxAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int,
            ) {
                val box = adapter.getItem(i) as Box
                val intent = Intent()
                intent.putExtra("BoxId",box.metarial_id)
                intent.putExtra("BoxName",box.name)
                // Result code 1 is not RESULT_OK (-1), so the caller must test for 1 to read the
                // "BoxId" and "BoxName" extras.
                setResult(1,intent)
                finish()
            }

        })

        // Every edit sends a new request, so typing "abc" sends three of them and the last reply
        // shown wins.
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                //搜索框文本改变时，获取数据
                onLoad()
            }
        })

        et_search.setOnEditorActionListener { view, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                onLoad()
                // 返回true，告诉系统你已经处理了该事件
                true
            } else {
                // 返回false，让系统继续处理该事件
                false
            }
        }
    }

    /**
     * 请求数据
     */
    private fun onLoad() {
        // Page 0 with size Int.MAX_VALUE asks for every match at once, filtered by the current
        // search text.
        baseController.getBoxList(0,Int.MAX_VALUE,"0", et_search.text.toString())
    }

    /**
     * 获取胶筐
     */
    fun onEventMainThread(event: BaseEntity<BoxListEntity>) {
        // Clearing first makes each reply replace the list instead of adding to it.
        plasticBoxList.clear()
        // If data or list is null, the list stays empty.
        event.data?.list?.let{plasticBoxList.addAll(it)}
        plasticBoxAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_box_select_new
    }
}
