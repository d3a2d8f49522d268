/*
 * Shows one store after-sales request loaded by after_id and lets staff adjust each product's
 * approved quantity and amount, then approve or reject it, or open the linked order screens.
 * onCreate reads the extra and wires views and adapters in initView, and onResume then calls
 * onLoad, so views exist before any data arrives. onLoad stores the result in returnDetail,
 * refills productList and noteImgList in place, and switches buttons and rows by info.state.
 * showEditDialog changes productList rows directly and refreshApproveTotal recomputes the footer
 * from them. operate posts the decision and reloads the screen through onLoad.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.ui.view.dialog.StoreAfterSalesRejectDialog
import cn.solsarex.android.saas.sales.ui.widget.StoreAfterSalesDetailProductAdapter
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.keyboard.KeyboardHelperStoreAfterSale

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreAfterSalesOperateReq
import com.solsarex.saas.entity.StoreAfterSalesOperateReqProduct
import com.solsarex.saas.entity.StoreReturnDetailResult
import com.solsarex.saas.entity.StoreReturnDetailResultProduct
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.sell.SellReturnDetailActivity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import kotlinx.android.synthetic.main.activity_store_after_sales_detail.*

class StoreAfterSalesDetailActivity : ToolbarActivity() {

    // Last successful detail result, null until onLoad first succeeds; the order-number tap, the
    // transfer button and the sales-return link all read it.
    var returnDetail: StoreReturnDetailResult? = null
    // Empty when the extra is missing; the same id is sent to both getReturnDetail and
    // afterSalesOperate.
    var after_id: String = ""


    // Shared by reference with productAdapter, so onLoad clears and refills this same list instead
    // of replacing it; showEditDialog edits its rows and operate reads them.
    var productList = ArrayList<StoreReturnDetailResultProduct>()
    // The "0" here is only a starting value; onSucceed overwrites it with the loaded info.state.
    var productAdapter = StoreAfterSalesDetailProductAdapter(productList, state = "0")

    // Shared with noteImgAdapter the same way; filled only when the loaded info.images is not
    // empty.
    var noteImgList = ArrayList<UploadImageEntity>()
    var noteImgAdapter = UploadImageCommonAdapter(noteImgList, true)


    companion object {
        // after_id may be null here; onCreate turns a missing extra into an empty string.
        fun star(context: Context, after_id: String?) {
            val intent = Intent(context, StoreAfterSalesDetailActivity::class.java)
            intent.putExtra("after_id", after_id)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_after_sales_detail)
        after_id = intent?.getStringExtra("after_id") ?: ""
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refetches the detail each time the screen comes
        // back to the front, for example after the transfer screen closes.
        onLoad()
    }

    fun initToolBarView() {
        val toolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        toolbarView.setBackgroundColor(Color.parseColor("#F3F4F6"))
        val tvTitle = toolbarView.findViewById<TextView>(R.id.tv_toolbar_title_common3)
        tvTitle.text = "售后详情"
        val imgBack = toolbarView.findViewById<ImageView>(R.id.img_toolbar_back_common3)
        imgBack.setImageResource(R.mipmap.ic_back_black)
        imgBack.setOnClickListener {
            finish()
        }
        setToolbarContainer(toolbarView, false)
    }

    fun initView() {
        initToolBarView()
        rv_product_storeAfterSalesDetailActivity.adapter = productAdapter
        rv_product_storeAfterSalesDetailActivity.layoutManager = LinearLayoutManager(this)
        // Only these two child views are registered; the count cell opens the keyboard on the
        // quantity field (true), the amount cell on the amount field (false).
        productAdapter.addChildClickViewIds(R.id.ll_return_num_storeAfterSalesDetailProductItem, R.id.ll_return_amount_storeAfterSalesDetailProductItem)
        productAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll_return_num_storeAfterSalesDetailProductItem -> {
                    showEditDialog(position, true)
                }
                R.id.ll_return_amount_storeAfterSalesDetailProductItem -> {
                    showEditDialog(position, false)
                }
            }
        }
        tv_order_no_storeAfterSalesDetailActivity.setOnClickListener {
            // Does nothing until a detail has loaded or when it has no order_id.
            val orderId = returnDetail?.info?.order_id ?: return@setOnClickListener
            StoreOrderDetailActivity.star(this, orderId)
        }
        rv_note_img_storeAfterSalesDetailActivity.adapter = noteImgAdapter
        rv_note_img_storeAfterSalesDetailActivity.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        noteImgAdapter.isEdit = false
        noteImgAdapter.setOnItemClickListener { _, _, position ->
            val selectList = ArrayList<LocalMedia>()
            // Entries with an empty url are left out of the preview list, and the tapped entry is
            // mapped to its index within that filtered list.
            var previewIndex = -1
            // Example: urls [a, "", c] and a tap on position 2 give a preview list [a, c] opened
            // at index 1.
            for (i in 0 until noteImgList.size) {
                if (!noteImgList[i].url.isNullOrEmpty()) {
                    if (i == position) previewIndex = selectList.size
                    val media = LocalMedia()
                    media.path = noteImgList[i].url
                    selectList.add(media)
                }
            }
            // A tap on an entry with an empty url leaves previewIndex at -1, so no preview opens.
            if (previewIndex >= 0) {
                PictureSelector.create(this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(previewIndex, false, selectList)
            }
        }
        // Reject sends state "2" with the text typed in the dialog, and operate sends no product
        // lines for it.
        tv_reject_storeAfterSalesDetailActivity.setOnClickListener {
            val afterSalesRejectDialog = StoreAfterSalesRejectDialog.newInstance()
            afterSalesRejectDialog.show(supportFragmentManager, "common")
            afterSalesRejectDialog.setOnClickListener(object : StoreAfterSalesRejectDialog.OnClickListener {
                override fun onConfirm(content: String) {
                    afterSalesRejectDialog.dismiss()
                    operate("2", content)
                }
            })
        }
        // Confirm sends state "1", the only state for which operate includes every product line
        // with its current, possibly edited, values.
        tv_confirm_storeAfterSalesDetailActivity.setOnClickListener {
            val commonConfirmDialog = CommonConfirmDialog.newInstance("", "是否确认退款？？")
            commonConfirmDialog.show(supportFragmentManager, "common")
            commonConfirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    commonConfirmDialog.dismiss()
                    operate("1")
                }
            })
        }
        tv_transfer_sales_storeAfterSalesDetailActivity.setOnClickListener {
            // returnDetail is passed as it is, so it is null if the detail has not loaded yet.
            StoreTransferSaleReturnOrderActivity.star(this, returnDetail)
        }
        tv_go_sales_return_detail_storeAfterSalesDetailActivity.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, SellReturnDetailActivity::class.java)
            val relation_return_id = returnDetail?.info?.relation_return_id
            intent.putExtra("ID", relation_return_id)
            // Request code 16 gets no special handling in onActivityResult; the reload in onResume
            // refreshes the screen on return.
            activity?.startActivityForResult(intent, 16)
        }
    }


    fun onLoad() {
        // bindUntilDestroy ties the request to this activity's lifecycle, so onSucceed cannot
        // update views after the activity is destroyed.
        StoreService.getReturnDetail(after_id).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreReturnDetailResult>() {

                override fun showProgressDialog(): Context {
                    return this@StoreAfterSalesDetailActivity
                }

                override fun onSucceed(t: StoreReturnDetailResult?) {
                    t?.let {
                        returnDetail = t

                        tv_status_storeAfterSalesDetailActivity.text = t.info?.state_text
                        tv_reject_reason_storeAfterSalesDetailActivity.text = t.info?.approve_content
                        tv_reject_reason_storeAfterSalesDetailActivity.visibility = if (t.info?.state == "2") View.VISIBLE else View.GONE
                        // Rows can be edited only while the state is "0", the same state in which
                        // the reject and confirm buttons show.
                        productAdapter.isEdit = (t.info?.state == "0")
                        productAdapter.state = t.info?.state!!
                        productList.clear()
                        productList.addAll(t.productList as ArrayList<StoreReturnDetailResultProduct>)
                        productAdapter.notifyDataSetChanged()
                        // These first totals come from the server; after any edit
                        // refreshApproveTotal replaces them with sums of the local rows.
                        tv_total_count_storeAfterSalesDetailActivity.text = "共${t.info?.total_approve_package}件，"
                        tv_total_amount_storeAfterSalesDetailActivity.text = "${NumberUtils.toStringDecimal(t.info?.total_approve_amount).formatMoneyText(false, isBold = false)}元"

                        tv_order_no_storeAfterSalesDetailActivity.text = t.info?.order_no
                        tv_custom_name_storeAfterSalesDetailActivity.text = t.customer?.name
                        tv_crate_time_storeAfterSalesDetailActivity.text = t.info?.create_time
                        tv_after_sn_storeAfterSalesDetailActivity.text = t.info?.order_sn
                        tv_refund_reason_storeAfterSalesDetailActivity.text = t.info?.reason_text
                        tv_note_storeAfterSalesDetailActivity.text = t.info?.note
                        // With no images the strip is hidden, and noteImgList keeps whatever it
                        // held before.
                        if (t.info?.images.isNullOrEmpty()) {
                            rv_note_img_storeAfterSalesDetailActivity.visibility = View.GONE
                        } else {
                            rv_note_img_storeAfterSalesDetailActivity.visibility = View.VISIBLE
                            noteImgList.clear()
                            noteImgList.addAll(t.info?.images as ArrayList<UploadImageEntity>)
                            noteImgAdapter.notifyDataSetChanged()
                        }
                        tv_approve_time_storeAfterSalesDetailActivity.text = t.info?.approve_time
                        // The approve-time row is shown only for state "1".
                        rl_approve_time_storeAfterSalesDetailActivity.visibility = if(t.info?.state=="1") View.VISIBLE else View.GONE
                        // State "0" shows reject and confirm, "1" shows one navigation button, "2"
                        // hides the bottom bar, and any other value leaves the bar as it was.
                        when (t.info?.state) {
                            "0" -> {
                                ll_bottom_storeAfterSalesDetailActivity.visibility = View.VISIBLE
                                tv_reject_storeAfterSalesDetailActivity.visibility = View.VISIBLE
                                tv_confirm_storeAfterSalesDetailActivity.visibility = View.VISIBLE
                                tv_transfer_sales_storeAfterSalesDetailActivity.visibility = View.GONE
                                tv_go_sales_return_detail_storeAfterSalesDetailActivity.visibility = View.GONE
                            }
                            "1" -> {
                                ll_bottom_storeAfterSalesDetailActivity.visibility = View.VISIBLE
                                tv_reject_storeAfterSalesDetailActivity.visibility = View.GONE
                                tv_confirm_storeAfterSalesDetailActivity.visibility = View.GONE
                                // Example: relation_return_id "15" shows the link to the
                                // sales-return detail, while "0", null or "" shows the transfer
                                // button instead.
                                if (!t.info?.relation_return_id.isNullOrEmpty() && t.info?.relation_return_id != "0") {
                                    tv_transfer_sales_storeAfterSalesDetailActivity.visibility = View.GONE
                                    tv_go_sales_return_detail_storeAfterSalesDetailActivity.visibility = View.VISIBLE
                                } else {
                                    tv_transfer_sales_storeAfterSalesDetailActivity.visibility = View.VISIBLE
                                    tv_go_sales_return_detail_storeAfterSalesDetailActivity.visibility = View.GONE
                                }
                            }
                            "2" -> ll_bottom_storeAfterSalesDetailActivity.visibility = View.GONE
                        }
                    }
                }
            })
    }

    // For state "1" this builds one request line per row from the current productList, so edits
    // made in the keyboard are what gets approved; other states send an empty list. approveContent
    // defaults to empty for confirm.
    fun operate(state: String, approveContent: String = "") {
        // This local list shadows the field, so the loop below has to use this.productList to read
        // the rows.
        val productList: MutableList<StoreAfterSalesOperateReqProduct> = ArrayList()
        if (state == "1") {
            this.productList.forEach {
                val storeAfterSalesOperateReqProduct = StoreAfterSalesOperateReqProduct(
                    it.approve_amount!!,
                    it.approve_package!!,
                    it.custom_product_id!!,
                    it.id!!
                )
                productList.add(storeAfterSalesOperateReqProduct)
            }
        }
        val storeAfterSalesOperateReq = StoreAfterSalesOperateReq(
            after_id,
            approveContent,
            productList,
            state
        )
        StoreService.afterSalesOperate(storeAfterSalesOperateReq)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        // 提交成功
                        onLoad()
                    }
                })
    }

    // selectNum picks which of the two fields the keyboard opens on. Both values are written back
    // on confirm, so the line and the totals stay consistent. A weight (price_unit "1") is keyed
    // in the weight unit shown and kept in kg, as the server gives and takes it.
    fun showEditDialog(position: Int, selectNum: Boolean) {
        // Worked out once so that the value shown and the value written back go through matching
        // conversions.
        val weighed = productList[position].price_unit == "1"
        KeyboardHelperStoreAfterSale(
                this@StoreAfterSalesDetailActivity,
                NumberUtils.toStringDecimal(if (weighed) UnitUtils2.getWeightWithUnit(productList[position].approve_package) else productList[position].approve_package),
                NumberUtils.toStringDecimal(productList[position].approve_amount),
                selectNum,
                object : KeyboardHelperStoreAfterSale.OnClickListener {
                    override fun onConfirm(num: String, amount: String) {
                        productList[position].approve_package = if (weighed) UnitUtils2.getWeightWithUnitInverse(num) else num
                        productList[position].approve_amount = amount
                        // Only the edited row is redrawn; the footer totals are recomputed over
                        // all rows in the next call.
                        productAdapter.notifyItemChanged(position)
                        refreshApproveTotal()
                    }
                }
        ).show()
    }

    fun refreshApproveTotal() {
        var approve_package = 0.0
        var approve_amount = 0.0
        productList.forEach {
            approve_package += NumberUtils.toDouble(it.approve_package)
            approve_amount += NumberUtils.toDouble(it.approve_amount)
        }
        tv_total_count_storeAfterSalesDetailActivity.text = "共" + NumberUtils.toStringDecimal(approve_package) + "件，"
        tv_total_amount_storeAfterSalesDetailActivity.text = NumberUtils.toStringDecimal(approve_amount) + "元"
    }

    // Only delegates to super; a result from the sales-return screen is not read here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
