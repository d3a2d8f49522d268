/*
 * Shows one ledger entry, either income or expense, fetched by id, and lets the user revoke it or
 * copy it into an add screen. start puts the id and type into the intent, and onInit reads them
 * back and wires up the image grid, the fee list and both buttons. onLoad calls the detail
 * endpoint that matches the type, fills the header and text views, then refills the two lists in
 * place. revoke picks its endpoint the same way; on success it returns result 1 to the caller and
 * closes the screen.
 */
package com.solsarex.saas.module.basic_version.account_log

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountLogFeeAdapter
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.AccountlLogShowDetail
import com.solsarex.saas.module.log.account.AccountLogAddActivity
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import kotlinx.android.synthetic.main.activity_basic_account_log_detail.*

class BasicAccountLogDetailActivity : ProgressActivity() {

    companion object {
        /**
         * Sends id and type as the "ID" and "TYPE" extras and starts the screen with request code
         * 16. The caller gets result 1 back only after a successful revoke.
         */
        fun start(activity: Activity, id: String?, type: String?) {
            val intent = Intent(activity, BasicAccountLogDetailActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("TYPE", type)
            activity.startActivityForResult(intent, 16)
        }
    }


    private var mId: String? = null
    private var mType: String? = null
    // Holds the last loaded response. The copy button ignores taps while this is null.
    private var mDetail: AccountlLogShowDetail? = null
    override fun onInit(savedInstanceState: Bundle?) {
        toolbarTitle = "流水详情"
        mId = intent.getStringExtra("ID")
        mType = intent.getStringExtra("TYPE")

        // Three-column grid. isEdit is set to false, so the uploaded images can be viewed but not
        // edited.
        rv_img.layoutManager = GridLayoutManager(this, 3)
        rv_img.adapter = uploadImageAdapter
        uploadImageAdapter.isEdit = false
        // Taps on a missing item are ignored. Otherwise the whole uploadImageList is turned into
        // LocalMedia, with the url in path, compressPath and cutPath, and the preview opens at the
        // tapped position. That position only matches because the adapter shows this same list.
        uploadImageAdapter.setOnItemClickListener { adapter, view, position ->
            adapter.getItem(position) ?: return@setOnItemClickListener

            val images = uploadImageList.mapTo(ArrayList<LocalMedia>()) {
                LocalMedia().apply {
                    path = it.url
                    compressPath = it.url
                    cutPath = it.url
                }
            }
            PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, images)

        }

        rv_fee.layoutManager = LinearLayoutManager(this)
        rv_fee.adapter = mAccountAdapter

        tv_revoke.setOnClickListener {
            // Revoke runs only from the dialog's onConfirm, so cancelling sends no request.
            CommonConfirmDialog.newInstance("", "确定撤销订单？", true)
                    .apply { setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                        override fun onConfirm() {
                            revoke()
                        }
                    })
                    }.show(supportFragmentManager, "common")
        }
        tv_copy.setOnClickListener {
            val detail = mDetail ?: return@setOnClickListener
            // sp_version_type defaults to 1 when unset. A value of 5 copies through
            // BasicAccountLogAddActivity.copy, and any other value opens AccountLogAddActivity
            // with mType. For example, an unset preference reads as 1 and goes to
            // AccountLogAddActivity.
            if (5 == SpUtils.getInt("sp_version_type", 1)){
                BasicAccountLogAddActivity.copy(this,detail)
            }else{
            AccountLogAddActivity.start(this, mType, detail)
            }
        }
    }


    // These list instances are shared with their adapters, and onLoad clears and refills them in
    // place. Assigning a new list would cut the adapters off from later data. The initializers run
    // during construction, before onInit attaches the adapters.
    var uploadImageList: ArrayList<UploadImageEntity> = arrayListOf()
    var uploadImageAdapter: SupplierLogUploadImageAdapter = SupplierLogUploadImageAdapter(uploadImageList)
    private var mAccountList: ArrayList<AccountlLogShowDetail.Account> = arrayListOf()
    private var mAccountAdapter: AccountLogFeeAdapter = AccountLogFeeAdapter(mAccountList)


    private fun revoke() {
        // A type of "1" selects the incoming revoke call. Any other value, including null, selects
        // the outgoing one.
        val request = if (mType == "1") {
            AccountLogService.otherInRevoke(mId)
        } else {
            AccountLogService.otherOutRevoke(mId)
        }
        // On success it shows a toast, sets result 1 and finishes. Failures are left to
        // HttpObserver.
        request.compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(data: Any?) {
                        ToastUtil.show("撤销成功！")
                        setResult(1)
                        finish()
                    }

                })

    }

    override fun onLoad() {
        // Uses the same choice as revoke: "1" means incoming, anything else means outgoing.
        val request = if (mType == "1") {
            AccountLogService.otherInDetail(mId)
        } else {
            AccountLogService.otherOutDetail(mId)
        }
        request.compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AccountlLogShowDetail>() {
                    override fun onSucceed(data: AccountlLogShowDetail?) {
                        // mDetail is stored before the null check. A null response therefore
                        // clears any earlier detail, and copying stops working.
                        mDetail = data
                        data ?: return
                        // The header style follows the response's own type field, not mType. "1"
                        // gives the revenue icon and label, and any other value gives the
                        // expenditure ones.
                        if (data.type == "1") {
                            img_type.setImageResource(R.mipmap.ic_account_revenue)
                            tv_type.text = "收入"
                            ll_top.setBackgroundColor(Color.parseColor("#FFECE7"))
                        } else {
                            img_type.setImageResource(R.mipmap.ic_account_expenditure)
                            tv_type.text = "支出"
                            ll_top.setBackgroundColor(Color.parseColor("#E6FFF3"))
                        }
                        // The deal-user row is always hidden when sp_version_type is 5. Otherwise
                        // it is hidden only when deal_user_type_name is null or empty.
                        ll_deal_user.visibility = if (5 == SpUtils.getInt("sp_version_type",1)){ View.GONE } else { if (data.deal_user_type_name.isNullOrEmpty()) View.GONE else View.VISIBLE }
                        tv_tdate.text = "业务日期: ${data.tdate}"
                        tv_shop_name.text = data.shop_name
                        tv_deal_user_type_name.text = data.deal_user_type_name
                        tv_deal_user_name.text = data.deal_user_name
                        tv_create_name.text = data.create_user_name
                        tv_order_no.text = data.order_no
                        tv_create_time.text = data.create_time
                        // A null or empty remark is shown as "-".
                        tv_note.text = if (data.remark.isNullOrEmpty()) "-" else data.remark

                        // Clear, add, then notify, so a null voucher_image leaves an empty grid
                        // rather than stale images.
                        uploadImageList.clear()
                        data.voucher_image?.let {
                            uploadImageList.addAll(it)
                        }
                        uploadImageAdapter.notifyDataSetChanged()

                        // Fee rows come from child the same way: a null child shows an empty list.
                        mAccountList.clear()
                        data.child?.let {
                            mAccountList.addAll(it)
                        }
                        mAccountAdapter.notifyDataSetChanged()
                    }

                })

    }

    // Passes the screen layout to the base activity.
    override fun onCreateContentResId(): Int = R.layout.activity_basic_account_log_detail
}
