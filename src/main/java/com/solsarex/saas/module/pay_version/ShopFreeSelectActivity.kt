/*
 * Lists the company's shops so the user can pick one to keep as the free shop. onLoad fetches the
 * list, a tap on a row stores its position in the adapter, and confirm shows a dialog before
 * setFreeShop sends the choice. On success it posts QueryPayResult(true), returns RESULT_OK and
 * finishes. The dialog text warns that the choice cannot be changed afterwards.
 */
package com.solsarex.saas.module.pay_version

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ShopFreeSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.CompanyShopEntity
import com.solsarex.saas.entity.CompanyShopListEntity
import com.solsarex.saas.event.voucher_center.QueryPayResult
import com.solsarex.saas.service.RenewalService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_shop_free_select.*

class ShopFreeSelectActivity : ListActivity<ShopFreeSelectAdapter, CompanyShopListEntity>() {

    override fun onCreateContentResId(): Int {
        return R.layout.activity_shop_free_select
    }

    override fun onCreateAdapter(): ShopFreeSelectAdapter {
        return ShopFreeSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择免费门店")

        tv_confirm.setOnClickListener {
            // A selectPosition of -1 means no row is selected yet, so confirm only shows a toast.
            if (adapter.selectPosition == -1) {
                ToastUtil.show("请选择免费门店")
                return@setOnClickListener
            }
            // The position comes from the last onItemClick, so it indexes the same adapter data
            // the user tapped.
            val entity = adapter.data[adapter.selectPosition] as CompanyShopListEntity
            showConfirmDialog(entity.id, entity.shop_name)
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        RenewalService.getShopList("1")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CompanyShopEntity>() {
                    // A null response or a null shop_list leaves the list unchanged, because
                    // onLoadSuccess is not called.
                    override fun onSucceed(t: CompanyShopEntity?) {
                        t?.let {
                            it.shop_list?.let { shopList -> onLoadSuccess(shopList) }
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)

        (adapter as ShopFreeSelectAdapter).selectPosition = position
        // Redrawing every row makes the previously selected row show as unselected, leaving one
        // selection visible.
        adapter.notifyDataSetChanged()
    }

    // The server call is made only from the positive button; cancelling leaves the selection in
    // place and sends nothing.
    private fun showConfirmDialog(id: String, name: String) {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("确定选择“${name}”作为免费门店继续使用？确定后不可修改")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which -> setFreeShop(id) }
                .show()
    }

    private fun setFreeShop(shopId: String) {
        RenewalService.setFreeShop(shopId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("设置成功")
                        // Any registered subscriber receives this event, including
                        // ServicePayConfirmActivity's onEventMainThread, which queries payment
                        // again when WeChat was chosen there.
                        EventBus.getDefault().post(QueryPayResult(true))
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }
}
