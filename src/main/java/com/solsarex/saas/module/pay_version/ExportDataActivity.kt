/*
 * Offers two fixed data sets, 代卖 and 赠送, each with a view action and an email-export action.
 * onLoad builds both rows locally without a request, and onInit registers the two child views
 * whose taps reach onItemChildClick. The row's name then decides where the tap leads. Viewing
 * opens AgentHistoryActivity or SalesGiveOrderListActivity; exporting opens MailBoxInputDialog and
 * sends the entered address with export type "1" or "2".
 */
package com.solsarex.saas.module.pay_version

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ExportDataAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ExportDataEntity
import com.solsarex.saas.module.agent_new.AgentHistoryActivity
import com.solsarex.saas.module.give.SalesGiveOrderListActivity
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.MailBoxInputDialog

class ExportDataActivity : ListActivity<ExportDataAdapter, ExportDataEntity>() {

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, ExportDataActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onCreateAdapter(): ExportDataAdapter {
        return ExportDataAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("导出数据")
        // Without this registration, taps on tv_look and tv_export would not reach
        // onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_look, R.id.tv_export)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // This local list shadows the list property handed to the adapter; the rows reach the
        // adapter only through onLoadSuccess.
        var list :ArrayList<ExportDataEntity> = ArrayList<ExportDataEntity>()
        var entity = ExportDataEntity()
        entity.name = "代卖"
        list.add(entity)
        var entity1 = ExportDataEntity()
        entity1.name = "赠送"
        list.add(entity1)
        onLoadSuccess(list)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val entity = adapter.getItem(position) as ExportDataEntity
        // Both branches match on the display name, so renaming a row in onLoad also means changing
        // the comparisons here; an unmatched name does nothing.
        when(view.id){
            R.id.tv_look -> {
                entity.apply {
                    if (this.name == "代卖") {
                        var intent: Intent = Intent(this@ExportDataActivity, AgentHistoryActivity::class.java)
                        startActivity(intent)
                    } else if (this.name == "赠送") {
                        var intent: Intent = Intent(this@ExportDataActivity, SalesGiveOrderListActivity::class.java)
                        startActivity(intent)
                    }
                }
            }

            R.id.tv_export -> {
                entity.apply {
                    if (this.name == "代卖") {
                        showMailBoxInputDialog("1", entity.name)
                    } else if (this.name == "赠送") {
                        showMailBoxInputDialog("2", entity.name)
                    }
                }
            }
        }
    }

    /**
     * type is "1" for 代卖 and "2" for 赠送, and name is passed to MailBoxInputDialog.newInstance.
     */
    private fun showMailBoxInputDialog(type: String, name:String) {
        val dialog = MailBoxInputDialog.newInstance(name)
        dialog.setRightListener(object : MailBoxInputDialog.RightListener{
            // mail is passed to the request unchanged.
            override fun onClick(mail: String) {
                // Each confirm in the dialog sends a new export request, and only a successful one
                // shows the 发送成功 toast.
                UserService.exportTableToEmail(type,mail)
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<Any?>() {
                            override fun onSucceed(data: Any?) {
                                ToastUtil.show("发送成功")
                            }
                        })
            }

        })
        dialog.show(supportFragmentManager, "mailBoxInputDialog")
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_export_data
    }
}
