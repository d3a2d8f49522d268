/*
 * Lets the user pick an owner type from a paged list and returns it to the caller. ListActivity
 * drives paging through onLoad, which fetches 15 types per page from the start it supplies and
 * passes the result to onLoadSuccess. A tap returns the type's id and name with result code 1 and
 * closes the screen. The toolbar button opens OwnerTypeDetailActivity, and when that screen
 * answers with code 1 the list reloads.
 */
package com.solsarex.saas.module.basic.owner

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.OwnerTypeSelectAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.owner.OwnerType
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.util.HttpObserver

class OwnerTypeSelectActivity: ListActivity<OwnerTypeSelectAdapter, OwnerType>() {
    override fun onCreateContentResId(): Int {
        return R.layout.activity_owner_type_select;
    }

    override fun onCreateAdapter(): OwnerTypeSelectAdapter {
        return OwnerTypeSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }

        val tvTitle = findViewById<TextView>(R.id.toolbar_title)
        tvTitle.text = "选择货主类型"

        val tvSave = findViewById<TextView>(R.id.toolbar_save)
        tvSave.visibility = View.VISIBLE
        tvSave.text = "添加分类"
        tvSave.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
        tvSave.setOnClickListener {
            val intent = Intent(this,OwnerTypeDetailActivity::class.java)
            startActivityForResult(intent,16)
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        CargoManagerService.getCategoryList(start,15,"0")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<OwnerType>>(){
                    override fun onSucceed(t: ListData<OwnerType>?) {
                        // A null body is ignored, leaving the list unchanged.
                        t?.let {
                            // Stamps the reply with the offset that was requested before handing
                            // it to onLoadSuccess.
                            t.start = start
                            onLoadSuccess(t)
                            // Set after each successful load so that an empty result shows the
                            // "暂无数据" view.
                            adapter.setEmptyView(getEmptyView())          //设置空状态界面
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val type = adapter.getItem(position) as OwnerType
        val intent = Intent()
        intent.putExtra("ID",type.type_id)
        intent.putExtra("NAME",type.name)
        // Result code 1 is used rather than RESULT_OK, so callers must check for 1.
        setResult(1,intent)
        finish()
    }


    private fun getEmptyView():View  {
        val view = View.inflate(this, R.layout.layout_market_payment_empty,null)
        val tvEmpty = view.findViewById<TextView>(R.id.tv_empty)
        tvEmpty.text = "暂无数据"
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches request code 16 from the toolbar button and result code 1. The reload then runs
        // with isLoadMore set to false.
        if (requestCode == 16 && resultCode == 1) {
            onLoad(false)     //重新加载货主类型数据
        }
    }
}
