/*
 * Lists the shop's payment types in a two-column, pull-to-refresh grid and saves which of them are
 * marked as chosen. onLoad fetches the set for the current shop id, keeps it in paymentTypeList
 * and passes it to the base class for display. Tapping an item flips its choose flag between "1"
 * and "0" in place. The save button reads paymentTypeList, sends the ids whose flag is "1", and
 * marks the result OK on success.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PpaymentAdvanceAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.PaymentTypeListBean
import com.solsarex.saas.entity.SaveOtherBean
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD

class PpaymentAdvanceActivity : PullToRefreshActivity<PpaymentAdvanceAdapter, PaymentType>() {
    /**
     * Stays null until a load succeeds, so saving before that sends an empty id list.
     */
    var paymentTypeList : List<PaymentType>? = null
    override fun getContentResId(): Int {
        return R.layout.activity_ppayment_advance
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("销售垫付费用类别")
        findViewById<TextView>(R.id.tv_preservation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var shopId = UserInfoCRUD.getShopId()
                var foftenList: MutableList<String> = mutableListOf<String>()
                // Only an exact "1" counts: flags "1", "0", "1" yield two ids, in list order.
                paymentTypeList?.forEach(){
                    if("1" == it.choose) {
                        foftenList.add(it.payment_type_id)
                    }
                }
                var otherBean = SaveOtherBean(shopId,foftenList)
                PaymentTypeService.saveOften(otherBean).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("保存成功")
                        // The result is set but the screen stays open, so the caller gets
                        // RESULT_OK only once the user leaves.
                        this@PpaymentAdvanceActivity.setResult(Activity.RESULT_OK)
                    }

                })
            }
        })
    }

    override fun onCreateAdapter(): PpaymentAdvanceAdapter? {
        return PpaymentAdvanceAdapter(list)
    }

    /**
     * isLoadMore is not used, so every load fetches the whole set again.
     */
    override fun onLoad(isLoadMore: Boolean) {
              var shopId = UserInfoCRUD.getShopId()
              PaymentTypeService.getShopOftenSet(shopId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<PaymentTypeListBean>() {
                  override fun onSucceed(t: PaymentTypeListBean?) {
                      // Kept so the save handler can read the choose flags.
                      paymentTypeList = t?.list
                      onLoadSuccess(t?.list)
                  }
              })
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity,2)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        var  paymentType = adapter.getItem(position) as PaymentType
        // Any value other than "1", including "0" or null, becomes "1".
        if("1" == paymentType.choose) {
            paymentType.choose = "0"
        }
        else {
            paymentType.choose = "1"
        }
        // Redraws the grid so the changed flag shows.
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * context must be an Activity or the cast throws; the caller receives the result under
         * request code 98.
         */
        fun start(context: Context) {
            val intent = Intent(context, PpaymentAdvanceActivity::class.java)
            (context as Activity).startActivityForResult(intent, 98)
        }
    }
}
