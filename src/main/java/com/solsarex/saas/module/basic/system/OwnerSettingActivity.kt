/*
 * Lists owners in a paged two-column grid and lets the user flip one owner's state or set the
 * state of every loaded owner at once. onLoad asks OrderNewService for pages of 15, records the
 * requested offset on the response and passes it to onLoadSuccess. setOwner sends the inverse of
 * the state it is given for a list of owner ids. After the server accepts, it reloads from the
 * first page, so the grid always shows what the server now holds. An item tap passes that item's
 * own state, while the two header buttons pass fixed states.
 */
package com.solsarex.saas.module.basic.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.OwnerSettingAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.OwnerSettingEntity
import com.solsarex.saas.entity.OwnerSettingListEntity
import com.solsarex.saas.entity.OwnerSettingSetParams
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SpaceGridItemDecoration
import kotlinx.android.synthetic.main.activity_owner_setting.*

class OwnerSettingActivity : PullToRefreshActivity<OwnerSettingAdapter, OwnerSettingEntity>(), View.OnClickListener {

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("货主设置")
        // Converts a 10dp gap between grid cells to pixels for the current screen density.
        recyclerView.addItemDecoration(SpaceGridItemDecoration(DensityUtil.dip2px(this,10f), true))
        adapter.addHeaderView(getHeadView())
        // The lambda's adapter parameter shadows the field, so the item is read from the adapter
        // that raised the click.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as OwnerSettingEntity
            val owner_ids = ArrayList<String>()
            owner_ids.add(item.owner_id.toString())
            // Passes the item's current state, and setOwner inverts it, so each tap toggles that
            // one owner.
            setOwner(item.state,owner_ids)
        }
        ll_all_hide.setOnClickListener(this)
        ll_all_show.setOnClickListener(this)
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    override fun onCreateAdapter(): OwnerSettingAdapter {
        return OwnerSettingAdapter(list)
    }

    private fun getHeadView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.layout_owner_setting_hv, null, false)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_owner_setting
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        // Asks for 15 rows from the offset that listData gives for a fresh load or a load-more.
        OrderNewService.getOwnerCommonList(start,15,null,null,1)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<OwnerSettingListEntity>() {
                    override fun onSucceed(t: OwnerSettingListEntity?) {
                        // Stamps the requested offset on the response before paging logic sees it;
                        // t!! throws if the observer delivers a null body.
                        t!!.start = start
                        onLoadSuccess(t)
                    }
                })
    }

    private fun setOwner(state: Int, owner_ids: ArrayList<String>){
        val entity = OwnerSettingSetParams()
        // Sends the opposite state as a string: a state of 0 sends "1", and any other value, for
        // example 1, sends "0".
        entity.state = if (state==0) "1" else "0"
        entity.return_limit = 15
        entity.return_start = 0
        entity.return_list = 0
        entity.owner_ids = owner_ids
        OrderNewService.setOwner(entity)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        // Reloads from the first page rather than patching rows in place, so the
                        // grid shows the states the server returns.
                        onLoad(false)
                    }
                })

    }

    override fun onClick(v: View) {
        // With no rows loaded, both buttons show a toast and send no request.
        if (adapter.data.isEmpty()) {
            ToastUtil.show("数据为空")
            return
        }
        when(v.id){
            R.id.ll_all_hide -> {
                val ids = ArrayList<String>()
                // Collects ids only from rows already in the adapter, that is, the pages loaded so
                // far, not every owner on the server.
                for(i in 0 until adapter.data.size){
                    ids.add(adapter.data[i].owner_id.toString())
                }
                // Passing 1 makes setOwner send "0" for every collected id.
                setOwner(1,ids)
            }
            R.id.ll_all_show -> {
                val ids = ArrayList<String>()
                for(i in 0 until adapter.data.size){
                    ids.add(adapter.data[i].owner_id.toString())
                }
                // Passing 0 makes setOwner send "1" for every collected id.
                setOwner(0,ids)
            }
        }
    }
}
