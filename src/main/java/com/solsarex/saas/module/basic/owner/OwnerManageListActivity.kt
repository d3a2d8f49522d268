/*
 * Shows the owner list with a search box, a filter screen and an alphabetical index bar. Every
 * query goes through loadData, which requests the whole list for the current search word and
 * filter. OwnerListLoadObserver then refills mDatas, the list the adapter displays, and updates
 * the index bar. Typing, the keyboard search key and OK results for request codes 77, 110 and 113
 * all reload the list. Row taps and the message and call buttons act only on owner entries, never
 * on group headers.
 */
package com.solsarex.saas.module.basic.owner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.OwnerListAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.OwnerSearch
import com.solsarex.saas.event.owner.OwnerListItemEntity
import com.solsarex.saas.module.basic.customer_new.ContactListActivity
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter

import kotlinx.android.synthetic.main.activity_owner_manage_list.*

import java.util.ArrayList

class OwnerManageListActivity : ToolbarActivity() {

    /**
     * The adapter holds this same instance, so the list must be changed in place and followed by
     * notifyDataSetChanged, not reassigned.
     */
    var mDatas = ArrayList<OwnerListItemEntity>()
    var mAdapter = OwnerListAdapter(mDatas)

    /**
     * Holds the last word sent to the server; loadData compares against it to drop stale replies.
     */
    private var mWord: String? = null
    private var mSearchEntity = OwnerSearch()   //筛选实体类

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_owner_manage_list)
        initToolBarView()

        val layoutManager = LinearLayoutManager(this)
        rv.layoutManager = layoutManager
        rv.adapter = mAdapter
        et_search.filters = arrayOf(EmojiInputFilter())
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                var isDone = false
                // Only the search key is consumed; other actions return false and keep their
                // default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                   //隐藏键盘
                    KeyboardUtils.hideSoftInput(v)
                    loadData()
                    isDone = true
                }
                return isDone
            }
        })
        et_search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Reloads on every edit, so fast typing fires several requests; the filter in
                // loadData keeps only the reply matching the latest text.
                loadData()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mAdapter.addChildClickViewIds(R.id.tv_send_message,R.id.tv_send_call)
        // Positions index mDatas directly because the adapter shows the same list. Header rows
        // have no owner, so their clicks are ignored.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(!mDatas[position].isHeader){
                val owner = mDatas[position].item
                when(view?.id){
                    R.id.tv_send_message -> {
                        val uri = Uri.parse("smsto:${owner?.phone}")
                        val intent = Intent(Intent.ACTION_SENDTO,uri)
                        intent.putExtra("sms_body","")
                        startActivity(intent)
                    }
                    R.id.tv_send_call -> {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${owner?.phone}"))
                        startActivity(intent)
                    }
                }
            }
        }

         mAdapter.setOnItemClickListener { adapter, view, position ->
             if(!mDatas[position].isHeader){
                 OwnerCoverActivity.start(this,mDatas[position].item)
             }
         }

        img_add.setOnClickListener {
            OwnerDetailActivity.createNew(this)
        }

        cb_filter.setOnClickListener {
            OwnerListFilterActivity.start(this,mSearchEntity)
        }

        loadData()
    }

    private fun initToolBarView(){
        val toolbarView = LayoutInflater.from(this).inflate(R.layout.toolbar_layout_text,null)
        val tvTitle = toolbarView.findViewById(R.id.toolbar_title) as TextView
        tvTitle.text = "货主管理"
        val tvSave = toolbarView.findViewById(R.id.toolbar_save) as TextView
        val tvBack = toolbarView.findViewById(R.id.toolbar_back) as View
        tvBack.setOnClickListener {
            finish()
        }
        tvBack.visibility = View.VISIBLE

        tvSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_contact,0,0,0)
        tvSave.compoundDrawablePadding = DensityUtil.dip2px(this,4f)  //设置图标和文字间隔
        tvSave.text = "导入"
        tvSave.setOnClickListener {
            ContactListActivity.start(this,2)
        }

        this.setToolbarContainer(toolbarView, false)
    }

    /**
     * 加载货主列表信息
     */
    private fun loadData() {
        mWord = et_search.text.toString()
        val word = mWord
        val search = mSearchEntity
        // Offset 0 with Int.MAX_VALUE as the count fetches every owner in one page. The filter
        // compares the word and filter captured now with the current ones and drops the reply if
        // either has changed, so only the newest request updates the list. The filter object is
        // compared by identity.
        CargoManagerService.list(0, Int.MAX_VALUE, mWord, mSearchEntity.state,mSearchEntity.typeId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .filter { word == mWord && search === mSearchEntity }
                .subscribe(OwnerListLoadObserver(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results never trigger a reload.
        if(Activity.RESULT_OK != resultCode){
            return
        }
        when(requestCode) {
            77 -> {
                // A new filter object is installed, so by identity any reply still in flight for
                // the old filter is discarded.
                mSearchEntity = data?.getSerializableExtra("search") as OwnerSearch
                loadData()
            }

            // These codes only need the list refreshed with the current search word and filter.
            110, 113 -> {
                loadData()
            }
        }
    }
}
