/*
 * Lists the user's saved delivery addresses in a paged, pull-to-refresh list with search, add,
 * edit and delete. In select mode, tapping an address returns it to the caller. The start helper
 * launches the screen for a result with request code 0x77 and an isSelect flag. onInit wires up
 * the search box, the add button and the child-click ids, and onLoad fetches pages from CarService
 * and passes each successful response to onLoadSuccess. Deleting an address goes through a
 * confirmation dialog, and a successful delete reloads the list from a fresh page.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AddressBookAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.entity.LatLonEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_address_book.*

import java.io.Serializable

class AddressBookActivity : PullToRefreshActivity<AddressBookAdapter, CarServiceDeliverAddressEntity>() {
    companion object {
        /**
         * The context is nullable; when it is null, the safe call skips the launch. The chosen
         * address comes back under request code 0x77.
         */
        fun start(context: Activity?, isSelect: Boolean = false) {
            val starter = Intent(context, AddressBookActivity::class.java)
            starter.putExtra("isSelect", isSelect)  // true：选择地址  false：管理地址
            context?.startActivityForResult(starter, 0x77)
        }
    }

    override fun onCreateAdapter(): AddressBookAdapter {
        return AddressBookAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("地址簿")

        et_search.setHint("搜索地址")
        // Each text change reloads from a fresh page (isLoadMore false), so every edit sends a new
        // request with the current search text.
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                onLoad(false)
            }
        })

        tv_add.setOnClickListener {
            AddressAddActivity.start(this@AddressBookActivity)
        }

        // Registering these ids is what routes taps on the delete and edit buttons to
        // onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_delete, R.id.tv_edit)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // getPageStart chooses the offset from isLoadMore. That same value is written onto the
        // response before onLoadSuccess, and 15 is the page size.
        val start = listData.getPageStart(isLoadMore)
        CarService.getAddressBookList(start, 15, et_search.text.toString())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<CarServiceDeliverAddressEntity>>() {
                    override fun showPageView(): IPageView = this@AddressBookActivity

                    override fun onSucceed(t: ListData<CarServiceDeliverAddressEntity>?) {
                        t?.also { d ->
                            d.start = start
                            // Each entry's separate lat and lon fields are copied into a new
                            // LatLonEntity stored in lat_lon.
                            d.list.forEach { s ->
                                s.lat_lon = LatLonEntity().also {
                                    it.lat = s.lat
                                    it.lon = s.lon
                                }
                            }
                            onLoadSuccess(d)
                        }
                        // The empty view is set after every successful response, even when the
                        // body is null.
                        adapter.setEmptyView(getEmptyView())
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // The cast assumes that the adapter holds CarServiceDeliverAddressEntity items.
        val entity = adapter.getItem(position) as CarServiceDeliverAddressEntity
        when (view.id) {
            R.id.tv_delete -> {
                showDeleteDialog(entity.id)
            }
            R.id.tv_edit -> {
                AddressAddActivity.start(this, entity.id)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Only select mode reacts to row taps; in manage mode a tap does nothing beyond the super
        // call.
        if (intent.getBooleanExtra("isSelect", false)) {
            val entity = adapter.getItem(position) as CarServiceDeliverAddressEntity
            val intent = Intent()
            // The entity is passed as Serializable under "addressBookEntity", and finish returns
            // RESULT_OK to the activity that started this screen.
            intent.putExtra("addressBookEntity", entity as Serializable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun showDeleteDialog(id: String) {
        MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("确定删除此地址？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ ->
                    deleteAddress(id)
                }
                .show()
    }

    /**
     * This is called only from the dialog's positive button. On success, the toast is shown and
     * the list reloads from a fresh page so that the removed row disappears.
     */
    private fun deleteAddress(id: String) {
        CarService.deleteAddress(id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    // Returning this activity gives the observer a context in which to show its
                    // progress dialog during the delete.
                    override fun showProgressDialog(): Context = this@AddressBookActivity

                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("删除成功")
                        onLoad(false)
                    }
                })
    }

    /**
     * Each call inflates a new view, and the text id is taken from the com.dralelin.common R
     * class, not the app's own.
     */
    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_market_payment_empty, null)
        val tv_empty = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        tv_empty.text = "未添加地址"
        return view
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_address_book
    }
}
