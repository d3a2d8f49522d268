/*
 * Hosts four StoreDiffFragment tabs, one for each order state, and shares one keyword and one
 * search entity among them. Submitting a search, changing the text or returning from the filter
 * screen pushes the keyword and filter to every fragment through reLoad. Only the visible tab
 * refreshes immediately on a search or text change. The fragments post totals on EventBus, and
 * onEventMainThread writes those counts into the tab titles. The activity registers on EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreDiffManageSearchEntity
import com.solsarex.saas.entity.StoreDiffTotalDataResult
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.widget.ViewPagerAdapter
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_store_diff_manage.*

/**
 * 差价单 管理
 */
class StoreDiffManageActivity: ToolbarActivity() {
    var tabAdapter: ViewPagerAdapter? = null
    private val fragmentList = ArrayList<StoreDiffFragment>()
    // The titles are overwritten with counts in onEventMainThread. Their order must match the
    // fragment order and the indexes used there.
    var titles = arrayListOf("全部","待支付","已完成","已撤销")
    var keyword = ""
    // Starts with custom_user_id and custom_user_name from the intent. A filter result replaces
    // the whole object.
    var search = StoreDiffManageSearchEntity()


    companion object {
        // selectIndex picks the tab shown first, 0 to 3 in title order. All three arguments are
        // optional.
        fun star(context: Context,custom_user_id:String? = null, custom_user_name:String? = null,selectIndex:Int = 0){
            context.startActivity(Intent(context,StoreDiffManageActivity::class.java).apply {
                putExtra("custom_user_id",custom_user_id)
                putExtra("custom_user_name",custom_user_name)
                putExtra("selectIndex",selectIndex)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_diff_manage)
        // This check prevents registering twice for the same instance.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        search.custom_user_id = intent.getStringExtra("custom_user_id")
        search.custom_user_name = intent.getStringExtra("custom_user_name")
        initView()

    }
    private fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        view.findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        view.findViewById<TextView>(R.id.tv_title).text = "差价单"
        setToolbarContainer(view, false)
    }

    fun initView() {
        initToolBarView()

        // The state arguments "", "0", "1" and "2" line up with the titles "全部", "待支付", "已完成" and
        // "已撤销".
        fragmentList.add(StoreDiffFragment.newInstance("", search))
        fragmentList.add(StoreDiffFragment.newInstance("0", search))
        fragmentList.add(StoreDiffFragment.newInstance("1", search))
        fragmentList.add(StoreDiffFragment.newInstance("2", search))
        tabAdapter = ViewPagerAdapter(supportFragmentManager, titles,fragmentList)
        view_pager!!.adapter = tabAdapter
        // With the limit equal to the page count, ViewPager keeps all four fragments alive, so
        // every reLoad call reaches a live fragment.
        view_pager!!.offscreenPageLimit = fragmentList.size
        tab_layout!!.setViewPager(view_pager)
        // The same index is applied to both the pager and the tab strip so they start on the same
        // tab.
        view_pager!!.currentItem = intent.getIntExtra("selectIndex", 0)
        tab_layout.currentTab = intent.getIntExtra("selectIndex", 0)

        et_search.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                KeyboardUtils.hideSoftInput(v)
                et_search.clearFocus()
                // Every fragment gets the keyword and filter, but only the current page gets
                // needRefresh = true and reloads now.
                fragmentList.forEachIndexed { index, item ->
                    item.reLoad(keyword,search,index == view_pager.currentItem)
                }
                // Returning true consumes the search action. Any other editor action returns false
                // and falls through.
                return@setOnEditorActionListener true
            }
            false
        }
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // The keyword is updated on every keystroke, and the visible tab reloads each
                // time.
                keyword = s.toString()
                fragmentList.forEachIndexed { index, item ->
                    item.reLoad(keyword,search,index == view_pager.currentItem)
                }
            }
        })

        tv_filter.setOnClickListener {
            // The filter screen opens with the current filter. Its result returns through
            // onActivityResult.
            StoreDiffManageFilterActivity.star(this,search)
        }

    }

    // Example: a total of 12 gives the first tab "全部(12)". Each title is rebuilt from its base
    // text, so repeated events replace the counts instead of adding to them.
    fun onEventMainThread(event: StoreDiffTotalDataResult){
        titles.forEachIndexed { index, item ->
            val t = when(index){
                0 -> {
                    "全部(${event.total})".apply { titles[index] = this }
                }
                1 -> {
                    "待支付(${event.total_wait_operate})".apply { titles[index] = this }
                }
                2 -> {
                    "已完成(${event.total_finish})".apply { titles[index] = this }
                }
                3 -> {
                    "已撤销(${event.total_revoke})".apply { titles[index] = this }
                }
                else -> ""
            }
            // An index above 3 would get empty text, but titles holds only four entries.
            tab_layout.getTitleView(index).text = t
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == StoreDiffManageFilterActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK){
            search = data?.getSerializableExtra(StoreOrderManageFilterActivity.Result_searchEntity) as StoreDiffManageSearchEntity
            // needRefresh is left at its default of false, so no tab reloads here. Each tab
            // applies the new filter on its next load.
            fragmentList.forEachIndexed { index, item ->
                item.reLoad(keyword,search)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration made in onCreate.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
