/*
 * Shows the details of one product source ledger entry, looked up by the id the caller puts in the
 * "detailId" extra, and lets the user void that entry or open it for editing. onCreate binds the
 * views and click handlers in initView, then getDetailData fetches the record and onSucceed fills
 * every field, the voucher image list and the inspection attachment grid. The loaded record is
 * kept in detailEntity, which the edit button reads later, so editing does nothing until a load
 * has succeeded. A result with request code 136 and RESULT_OK reloads the record, and a successful
 * void closes the screen.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.blankj.utilcode.util.SizeUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductSourceInputVoucherAdapter
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.entity.ProductEnterDetailEntity
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.widget.SpacesItemDecoration

import kotlinx.android.synthetic.main.activity_source_entry_detail.*

//来源管理详情
class SourceEntryDetailActivity : Base2Activity() {
    // Read from the intent in initView and passed unchanged to both ledgerDetail and
    // cancelLedgerDetail; it stays null if the caller gave no extra.
    private var detailId: String? = null
    // Null until the first successful load and replaced by each reload; the edit button reads it
    // and does nothing while it is null.
    var detailEntity: ProductEnterDetailEntity? = null
    // Created with no data; onSucceed clears it and refills it from ticket_list on each load.
    private val productSourceInputVoucherAdapter by lazy { ProductSourceInputVoucherAdapter(null) }
    private var mImgAdapter4: SupplierLogUploadImageAdapter? = null
    // This exact list instance is handed to mImgAdapter4, so the grid is updated by clearing and
    // refilling it in onSucceed and then notifying the adapter; the grid's click listener reads
    // the same list to build its preview.
    private var mImgList4 = ArrayList<UploadImageEntity>()

    // The layout must be set before initView touches the synthetic views, and initView must read
    // detailId before getDetailData sends it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_entry_detail)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        initView()
        getDetailData()
    }

    private fun initView() {
        iv_back.setOnClickListener {
            finish()
        }

        // The title bar is pushed below the translucent status bar; if the reported height is 0, a
        // fixed top margin of 28 pixels is used instead.
        val statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(this)
        rl_title.run {
            val margin = layoutParams as ViewGroup.MarginLayoutParams
            margin.setMargins(0, if (statusBarHeight == 0) 28 else statusBarHeight, 0, 0)
            layoutParams = margin
        }

        detailId = intent.getStringExtra("detailId")

        rcy_voucher_info.run {
            layoutManager = LinearLayoutManager(this@SourceEntryDetailActivity)
            // Edit mode is switched off before the adapter is attached, so the voucher list is
            // read-only, which is why the add and delete callbacks below are left empty.
            productSourceInputVoucherAdapter.isEdit = false
            adapter = productSourceInputVoucherAdapter
            productSourceInputVoucherAdapter.onItemChildImageClickListener = object :
                OnItemChildImageClickListener {
                override fun onAddImage(parentPosition: Int) {

                }

                // The preview list keeps only attachments whose url is non-empty, so it can be
                // shorter than the row's attachment list; for urls "a", "", "b" it holds two
                // items, and a tap at position 2 is dropped by the bounds check below.
                override fun onLookImage(parentPosition: Int, position: Int) {
                    val item = productSourceInputVoucherAdapter.getItem(parentPosition)
                    val list: ArrayList<LocalMedia> = ArrayList()

                    item?.let {
                        it.attachment_urls?.forEach { entity ->
                            if (entity.url?.isNotEmpty() == true) {
                                val media = LocalMedia()
                                media.path = entity.url
                                list.add(media)
                            }
                        }
                    }

                    if (position < list.size) {
                        PictureSelector.create(this@SourceEntryDetailActivity)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, list)
                    }
                }

                override fun onDeleteImage(parentPosition: Int, position: Int) {

                }
            }
        }

        rc_image4.run {
            // The grid has three columns with 8dp spacing, and its adapter is also set to
            // read-only.
            layoutManager = GridLayoutManager(this@SourceEntryDetailActivity, 3)
            mImgAdapter4 = SupplierLogUploadImageAdapter(mImgList4).apply {
                isEdit = false
            }
            val itemDecoration = SpacesItemDecoration(3, SizeUtils.dp2px(8f), false)
            addItemDecoration(itemDecoration)
            adapter = mImgAdapter4
            // Each entry in mImgList4 becomes one preview item, using the path that onSucceed
            // copied from url, so the tapped position maps directly onto the preview list.
            mImgAdapter4?.setOnItemClickListener { adapter, view, position ->
                if (adapter.getItem(position) != null) {
                    var list: ArrayList<LocalMedia> = ArrayList()
                    mImgList4.forEach { uploadImageEntity ->
                        val media = LocalMedia()
                        media.path = uploadImageEntity.path
                        list.add(media)
                    }
                    PictureSelector.create(this@SourceEntryDetailActivity)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, list)

                }
            }
        }

        // 作废
        tv_revoke.setOnClickListener {
            showRevokeDialog()
        }
        // 编辑
        tv_edit.setOnClickListener {
            // The loaded record is copied into the form entity that the input screen expects.
            // tdate goes through TimeUtil.convertTime and weight through UnitUtils2's inverse
            // conversion. price is passed through unchanged for fixed and fixed multi-unit items;
            // any other is_fixed value gets getPriceWithUnitInverse(false, …).
            detailEntity?.let { data ->
                val entity = SourceProductEntity()
                entity.id = data.id
                entity.ledger_id = data.ledger_id
                entity.market_id = data.zsy_market_id
                entity.market_name = data.market_name
                entity.stall_id = data.stall_id
                entity.stall_name = data.stall_name
                entity.tdate = TimeUtil.convertTime(data.tdate)
                entity.car_number = data.car_number
                entity.driver_name = data.driver_name
                entity.driver_tel = data.driver_tel
                entity.area_id = data.area_id
                entity.area_name = data.area_name
                entity.supplier_name = data.supplier_name
                entity.supplier_phone = data.supplier_phone
                entity.product_name = data.product_name
                entity.is_fixed = data.is_fixed
                entity.number = data.number
                entity.weight = UnitUtils2.getWeightWithUnitInverse(data.weight)
                entity.unit_id = data.unit_id
                entity.unit_level = data.unit_level
                entity.unit_list = data.unit_list
                entity.price = if (TransformUtil.isFixedMultiUnit(data.is_fixed)) {
                    data.price
                } else if (TransformUtil.isFixed(data.is_fixed)) {
                    data.price
                } else {
                    UnitUtils2.getPriceWithUnitInverse(false, data.price)
                }
                entity.ticket_list = data.ticket_list
                ProductSourceInputActivity.start(this@SourceEntryDetailActivity, entity)
            }
        }
    }

    // Called from onCreate and again after a successful edit result. The request is bound to the
    // activity's destroy, so its callbacks stop touching views once the screen is gone.
    private fun getDetailData() {
        MarketService.ledgerDetail(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ProductEnterDetailEntity>() {
                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: ProductEnterDetailEntity?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    // Code 104 swaps the content and bottom bar for the permission prompt, but
                    // only while the prompt is still hidden, so a repeated 104 changes nothing.
                    // Any other API error hides the prompt and shows the content and bottom bar
                    // again.
                    if (code == 104) {
                        if (ll_permission_prompt_view!!.visibility == View.GONE) {
                            ll_permission_prompt_view!!.visibility = View.VISIBLE
                            ll_permission_prompt_view!!.setBackgroundColor(
                                ContextCompat.getColor(activity!!, R.color.color_F9FBFC)
                            )
                            nsv_view.visibility = View.GONE
                            rl_bottom.visibility = View.GONE
                        }
                    } else{
                        ll_permission_prompt_view!!.visibility = View.GONE
                        nsv_view!!.visibility = View.VISIBLE
                        rl_bottom.visibility = View.VISIBLE
                    }
                }

                // Returns this activity as the context for the request's progress dialog.
                override fun showProgressDialog(): Context {
                    return this@SourceEntryDetailActivity
                }

                // A null body leaves the screen and detailEntity untouched. For text fields, a
                // null or empty value is shown as "-".
                override fun onSucceed(t: ProductEnterDetailEntity?) {
                    t?.let { data ->
                        detailEntity = data

                        tv_product_name.text = data.product_name
                        tv_source_code.text = "批次溯源码：${data.source_code}"
                        if (data.market_name.isNullOrEmpty()) {
                            tv_market_name.text = "-"
                        } else {
                            tv_market_name.text = data.market_name
                        }
                        if (data.stall_name.isNullOrEmpty()) {
                            tv_stall.text = "-"
                        } else {
                            tv_stall.text = data.stall_name
                        }
                        tv_tdate.text = TimeUtil.convertTime(data.tdate)
                        if (data.car_number.isNullOrEmpty()) {
                            tv_car_number.text = "-"
                        } else {
                            tv_car_number.text = data.car_number
                        }
                        if (data.driver_name.isNullOrEmpty()) {
                            tv_driver_name.text = "-"
                        } else {
                            tv_driver_name.text = data.driver_name
                        }
                        if (data.driver_tel.isNullOrEmpty()) {
                            tv_driver_phone.text = "-"
                        } else {
                            tv_driver_phone.text = data.driver_tel
                        }
                        if (data.area_name.isNullOrEmpty()) {
                            tv_area_name.text = "-"
                        } else {
                            tv_area_name.text = data.area_name
                        }
                        if (data.supplier_name.isNullOrEmpty()) {
                            tv_supplier.text = "-"
                        } else {
                            tv_supplier.text = data.supplier_name
                        }

                        // Fixed and fixed multi-unit items show only the package count row, bulk
                        // items show only the weight row, and any other is_fixed value shows both
                        // rows.
                        if (TransformUtil.isFixedMultiUnit(data.is_fixed)
                            || TransformUtil.isFixed(data.is_fixed)
                        ) {
                            rl_number.visibility = View.VISIBLE
                            rl_weight.visibility = View.GONE
                            if (data.package_text.isNullOrEmpty()) {
                                tv_number.text = "-"
                            } else {
                                tv_number.text = data.package_text
                            }
                        } else if (TransformUtil.isBulk(data.is_fixed)) {
                            rl_number.visibility = View.GONE
                            rl_weight.visibility = View.VISIBLE
                            if (data.weight_text.isNullOrEmpty()) {
                                tv_weight.text = "-"
                            } else {
                                tv_weight.text = data.weight_text
                            }
                        } else {
                            rl_number.visibility = View.VISIBLE
                            rl_weight.visibility = View.VISIBLE
                            if (data.package_text.isNullOrEmpty()) {
                                tv_number.text = "-"
                            } else {
                                tv_number.text = data.package_text
                            }
                            if (data.weight_text.isNullOrEmpty()) {
                                tv_weight.text = "-"
                            } else {
                                tv_weight.text = data.weight_text
                            }
                        }

                        if (data.price_text.isNullOrEmpty()) {
                            tv_price.text = "-"
                        } else {
                            tv_price.text = data.price_text
                        }

                        // Clearing before adding makes a reload replace the voucher rows instead
                        // of appending to them; a null ticket_list leaves the list empty.
                        productSourceInputVoucherAdapter.data.clear()
                        data.ticket_list?.let {
                            productSourceInputVoucherAdapter.data.addAll(it)
                        }
                        productSourceInputVoucherAdapter.notifyDataSetChanged()
                        tv_sgs_date.text = data.sgs_date
                        tv_sgs_sample.text = data.sgs_sample
                        tv_sgs_project.text = data.sgs_project
                        // Only "1" shows the positive label; any other value, including null,
                        // shows the negative one.
                        tv_sgs_result.text = if (data.sgs_result == "1") "阳性" else "阴性"

                        // 是否已检测
                        ll_check_result.visibility =
                            if (data.is_check == "1") View.VISIBLE else View.GONE
                        // Each attachment entity is changed in place: path takes the url and
                        // localPath is blanked, so the grid and its preview load the remote image.
                        // When is_check is not "1", the section is hidden and mImgList4 keeps
                        // whatever an earlier load put there.
                        if (data.is_check == "1") {
                            mImgList4.clear()
                            data.sgs_attachment_urls?.forEach { entity ->
                                entity.path = entity.url
                                entity.localPath = ""
                                mImgList4.add(entity)
                            }
                            // An empty attachment list shows the placeholder text instead of the
                            // grid.
                            if (mImgList4.isEmpty()) {
                                tv_sgs_attachment_empty.visibility = View.VISIBLE
                                rc_image4.visibility = View.GONE
                            } else {
                                tv_sgs_attachment_empty.visibility = View.GONE
                                rc_image4.visibility = View.VISIBLE
                                mImgAdapter4?.notifyDataSetChanged()
                            }
                        }

                        tv_data_source.text = data.source_text
                        tv_create_time.text = data.create_time
                        // 检测关联订单
                        if (data.buy_id.isNullOrEmpty() || NumberUtils.toDouble(data.buy_id) <= 0) {
                            rl_related_order.visibility = View.GONE
                        } else {
                            rl_related_order.visibility = View.VISIBLE
                            tv_related_order.text = data.buy_order_no
                            rl_related_order.setOnClickListener {
                                // 关联订单
                                if (data.buy_source_type == "1") {
                                    // 采购订单新版
                                    PurchaseOrderDetailNewActivity.start(
                                        this@SourceEntryDetailActivity,
                                        data.buy_id
                                    )
                                } else if (data.buy_source_type == "2") {
                                    // 代销 正式订单
                                    AgentOrderDetailNewActivity.start(
                                        this@SourceEntryDetailActivity,
                                        data.buy_id,
                                        false
                                    )
                                }
                            }
                        }

                        // The void and edit bar appears only when both state and is_edit_limit are
                        // "0". Because this runs on every successful load, it overrides whatever
                        // visibility onApiException set earlier.
                        rl_bottom.visibility =
                            if (data.state == "0" && data.is_edit_limit == "0") View.VISIBLE else View.GONE
                    }
                }
            })

    }

    // Asks for confirmation before voiding. The listener is attached right after show, and on
    // confirm the request is sent before the dialog is dismissed.
    private fun showRevokeDialog() {
        //确定作废单据
        CommonConfirmDialog.newInstance(
            "确定作废该单据吗？",
            "作废后的单据将不再显示",
            true
        ).apply {
            show(supportFragmentManager, "common")
            setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    revoke()
                    dismiss()
                }
            })
        }
    }

    // Voids the entry with the same detailId that was loaded. On success it shows a toast and
    // closes the screen without reloading.
    private fun revoke() {
        MarketService.cancelLedgerDetail(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun showProgressDialog(): Context {
                    return this@SourceEntryDetailActivity
                }

                override fun onSucceed(t: Any?) {
                    //单据作废成功后，直接退出
                    ToastUtil.show("作废成功")
                    finish()
                }
            })
    }

    companion object {
        /**
         * The launch is skipped when activity is null, because of the safe call. Request code 16
         * lets the caller recognise when this screen returns.
         */
        fun start(activity: Activity?, detailId: String?) {
            val intent = Intent(activity, SourceEntryDetailActivity::class.java).apply {
                putExtra("detailId", detailId)
            }
            activity?.startActivityForResult(intent, 16)
        }
    }

    // Only request code 136 with RESULT_OK triggers a reload; any other result leaves the
    // displayed data as it is.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 136 && resultCode == RESULT_OK) { //来源更新成功
            //刷新详情
            getDetailData()
        }
    }

}
