/*
 * Shows a paged list of cloud printers loaded through PrintService and lets the user add, edit,
 * delete, test-print or assign employees to each one. onLoad passes each page, stamped with its
 * start offset, to the ListActivity base through onLoadSuccess. Button taps inside a row reach
 * onItemChildClick only for the ids registered in onInit. A confirmed delete, or a RESULT_OK
 * return for request code 162, reloads from the first page and sets RESULT_OK on this screen, so
 * the screen that started it can refresh as well.
 */
package com.solsarex.saas.module.printf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PrintCloudSettingAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PrintCloudSettingEntity
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundRelativeLayout

import io.reactivex.rxjava3.core.Flowable

class PrintCloudSettingActivity : ListActivity<PrintCloudSettingAdapter, PrintCloudSettingEntity>() {
  override fun onCreateAdapter(): PrintCloudSettingAdapter {
    return PrintCloudSettingAdapter(list)
  }

  override fun onInit(savedInstanceState: Bundle?) {
    setToolbarTitle("云打印设置")
    findViewById<RoundRelativeLayout>(R.id.tv_add).setOnClickListener {
      PrinterCloudAddActivity.start(this)
    }
    // Only these four ids are delivered to onItemChildClick; a new button in the row layout needs
    // its id added here as well.
    adapter.addChildClickViewIds(R.id.tv_delete, R.id.tv_assignment, R.id.tv_modify, R.id.tv_print_test)
  }

  override fun onLoad(isLoadMore: Boolean) {
    // The offset comes from listData and isLoadMore and is kept so the flatMap below can write it
    // onto the response; each request asks for 15 rows.
    val start: Int = listData.getPageStart(isLoadMore)
    PrintService.getPrintCloudList(start, 15)
      .compose(ResponseTransformer.transform())
      .flatMap { listData ->
        listData.start = start
        // The flatMap changes nothing but the start field; the same ListData object moves on
        // downstream.
        Flowable.just(listData)
      }
      .compose(bindUntilDestroy())
      .subscribe(object : HttpObserver<ListData<PrintCloudSettingEntity>>() {
        override fun showPageView(): IPageView {
          return pageView
        }

        override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ListData<PrintCloudSettingEntity>?) {
          // The base handling runs first, then the visibility switch; the GONE checks make the
          // switch happen only when the state actually changes.
          super.onApiException(context, code, errMsg, t)
          // Code 104 means no permission: show the permission prompt instead of the list
          if (code == 104) {
            if (findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
              findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
              findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            }
          } else {
            // Any other API error code brings the list back if the permission prompt had hidden
            // it.
            if (findViewById<RecyclerView>(R.id.recycler_view).visibility == View.GONE) {
              findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
              findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            }
          }
        }

        override fun onSucceed(t: ListData<PrintCloudSettingEntity>?) {
          if (t != null) {
            onLoadSuccess(t)
          }
          // The empty view is set after every successful response, including a null body, so an
          // empty result shows the add-printer hint.
          adapter.setEmptyView(getEmptyView())
        }
      })
  }

  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    super.onItemChildClick(adapter, view, position)
    // The cast relies on this adapter holding only PrintCloudSettingEntity items.
    val entity: PrintCloudSettingEntity = adapter.getItem(position) as PrintCloudSettingEntity
    when (view.id) {
      R.id.tv_assignment -> {
        PrintCloudAssignEmployeeActivity.start(this, entity.shop_id, entity.id)
      }
      R.id.tv_modify -> {
        PrinterCloudAddActivity.start(this, entity)
      }
      R.id.tv_delete -> {
        showDeleteDialog(entity.id)
      }
      R.id.tv_print_test -> {
        printCloudDemo(entity.id)
      }
    }
  }

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    super.onItemClick(adapter, view, position)
    val entity: PrintCloudSettingEntity = adapter.getItem(position) as PrintCloudSettingEntity
    PrinterCloudAddActivity.start(this, entity)
  }


  private fun deletePrintCloud(id: String?) {
    PrintService.deletePrintCloud(id)
      .compose(ResponseTransformer.transform())
      .compose(bindUntilDestroy())
      .subscribe(object : HttpObserver<Any>() {
        override fun showProgressDialog(): Context? {
          return this@PrintCloudSettingActivity
        }

        // After a delete the list reloads from the first page, and RESULT_OK tells the caller that
        // printers changed.
        override fun onSucceed(t: Any?) {
          setResult(Activity.RESULT_OK)
          onLoad(false)
        }
      })
  }

  private fun printCloudDemo(id: String?) {
    PrintService.printCloudDemo(id)
      .compose(ResponseTransformer.transform())
      .compose(bindUntilDestroy())
      .subscribe(object : HttpObserver<Any>() {
        override fun showProgressDialog(): Context? {
          return this@PrintCloudSettingActivity
        }

        // A successful test print needs no follow-up here; only the progress dialog from
        // showProgressDialog is involved.
        override fun onSucceed(t: Any?) = Unit
      })
  }

  private fun showDeleteDialog(id: String?) {
    val dialog: CommonConfirmDialog = CommonConfirmDialog.newInstance("提示", "确定删除该云打印机吗？")
    dialog.show(supportFragmentManager, "common")
    // The listener is attached after show; only confirm is handled, so cancelling simply leaves
    // the printer in place.
    dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
      override fun onConfirm() {
        // The delete starts before the dialog closes; its progress dialog uses the activity, not
        // the dialog.
        deletePrintCloud(id)
        dialog.dismiss()
      }
    })
  }

  private fun getEmptyView(): View {
    val empty = View.inflate(this, R.layout.layout_market_payment_empty, null)
    val ivEmpty = empty.findViewById<ImageView>(R.id.iv_empty)
    // tv_empty is resolved from the common module's R, while the layout and image come from this
    // app's R.
    val tvEmpty = empty.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
    ivEmpty.setImageResource(R.mipmap.ic_printer_cloud_empty_flag)
    tvEmpty.text = "请先添加云打印机"
    return empty
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A RESULT_OK for request code 162 (an added or edited printer) reloads the list and is passed
    // on as this screen's own result.
    if (requestCode == 162 && resultCode == Activity.RESULT_OK) {
      setResult(Activity.RESULT_OK)
      onLoad(false)
    }
  }

  override fun onCreateContentResId() = R.layout.activity_print_cloud_setting

  companion object {
    fun start(context: Activity?) {
      val intent: Intent = Intent(context, PrintCloudSettingActivity::class.java)
      // A null context starts nothing; request code 162 is the same code that onActivityResult
      // here checks for.
      context?.startActivityForResult(intent, 162)
    }
  }

}
