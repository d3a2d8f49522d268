/*
 * Shows one incoming record of the market ledger and lets the user revoke it, or edit and save it.
 * getDetail fetches the record through ProductEnterDetailDataObserver; detail holds the loaded
 * record and mUnitList the units offered in the unit dialog. In edit mode, a unit picked in the
 * dialog goes to unitId and unitLevel, which then take precedence over the loaded record in the
 * number filter, the dialog's preselection and the save request. Revoke and save both set
 * RESULT_OK for the caller of request code 16; revoke closes the screen, while save reloads it.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.ProductEnterDetailEntity
import com.solsarex.saas.entity.ProductEntryDetailModifyParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.ImageUpdateEvent
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 来货详情 of the market ledger (old flow from EnterListActivity and ProductLeaveDetailActivity):
 * shows one incoming record read-only (ProductEnterDetailDataObserver fills it), revokes it, or
 * switches to editing the number, weight, unit, date, car and driver and saves that
 * (ledgerModify).
 */
class ProductEnterDetailActivity : ToolbarActivity() {

    companion object {
        /**
         * isScrollBottom opens the screen scrolled down to the check result.
         */
        fun start(activity: Activity?, detailId: String?, isScrollBottom: Boolean = false) {
            val intent = Intent(activity, ProductEnterDetailActivity::class.java)
            intent.putExtra("detailId", detailId)
            intent.putExtra("isScrollBottom", isScrollBottom)
            // Request code 16; the caller sees RESULT_OK after a revoke or a successful save.
            activity?.startActivityForResult(intent, 16)
        }
    }

    /**
     * Null until the detail request answers; save does nothing while it is null.
     */
    var detail: ProductEnterDetailEntity? = null
    val mUnitList = ArrayList<ProductBean.Unit>()
    var area_id: String? = null
    val mImgList1 = ArrayList<UploadImageEntity>()
    val mImgList2 = ArrayList<UploadImageEntity>()
    val mImgList3 = ArrayList<UploadImageEntity>()
    val mImgList4 = ArrayList<UploadImageEntity>()
    var mImgAdapter1: SupplierLogUploadImageAdapter? = null
    var mImgAdapter2: SupplierLogUploadImageAdapter? = null
    var mImgAdapter3: SupplierLogUploadImageAdapter? = null
    var mImgAdapter4: SupplierLogUploadImageAdapter? = null
    private var detailId: String? = null
    /**
     * Null until the user picks a unit, meaning the record's own unit and level apply.
     */
    private var unitId: String? = null
    private var unitLevel: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_enter_detail)
        setToolbarTitle("来货详情")
        detailId = intent.getStringExtra("detailId")

        // Four grids of three columns each; save sends the first three lists as origin, inspection
        // and attachment images.
        mImgAdapter1 = initImages(R.id.rc_image1, mImgList1)
        mImgAdapter2 = initImages(R.id.rc_image2, mImgList2)
        mImgAdapter3 = initImages(R.id.rc_image3, mImgList3)
        mImgAdapter4 = initImages(R.id.rc_image4, mImgList4)

        findViewById<LinearLayout>(R.id.ll_unit).setOnClickListener { showUnitDialog() }
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener(ProductEnterDetailDateClickListener(this))
        findViewById<RoundTextView>(R.id.tv_revoke).setOnClickListener { showRevokeDialog() }
        findViewById<Button>(R.id.btn_modify).setOnClickListener { setEditMode() }
        findViewById<Button>(R.id.btn_save).setOnClickListener { save() }
        getDetail()
    }

    private fun initImages(id: Int, list: ArrayList<UploadImageEntity>): SupplierLogUploadImageAdapter {
        val imageAdapter = SupplierLogUploadImageAdapter(list)
        // Image editing stays off even in edit mode, so the grids show the images as loaded.
        imageAdapter.isEdit = false
        findViewById<RecyclerView>(id).run {
            layoutManager = GridLayoutManager(this@ProductEnterDetailActivity, 3)
            adapter = imageAdapter
        }
        return imageAdapter
    }

    /**
     * Runs at start and after each successful save, handing the reply to
     * ProductEnterDetailDataObserver with this activity.
     */
    private fun getDetail() {
        MarketService.ledgerDetail(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(ProductEnterDetailDataObserver(this))
    }

    /**
     * The first level of a fixed multi-unit product takes whole numbers; anything else two
     * decimals.
     */
    fun setNumberInputFilter() {
        // A picked level takes precedence over the record's. For example, picking level "1" on a
        // fixed multi-unit product allows only whole numbers, while level "2", or a product that
        // is not fixed multi-unit, allows two decimals.
        val level = unitLevel ?: detail?.unit_level
        if ("1" == level && TransformUtil.isFixedMultiUnit(detail?.is_fixed)) {
            findViewById<EditText>(R.id.et_number).filters = arrayOf(IntegerValueFilter())
        } else {
            findViewById<EditText>(R.id.et_number).filters = arrayOf(FloorValueFilter().setDigits(2))
        }
        // Weight always takes two decimals, whatever the unit.
        findViewById<EditText>(R.id.et_weight).filters = arrayOf(FloorValueFilter().setDigits(2))
    }

    /**
     * Opens the number, weight, date, car and driver fields for editing; the unit row stays as
     * the loaded record enabled it.
     */
    private fun setEditMode() {
        // The read-only number row is swapped for editable number and weight rows, and revoke and
        // modify give way to save.
        findViewById<LinearLayout>(R.id.ll_number).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_number_edit).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_weight_edit).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_unit).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_date).isEnabled = true
        listOf(R.id.et_car_number, R.id.et_driver, R.id.et_driver_tel).forEach {
            findViewById<EditText>(it).isEnabled = true
        }
        findViewById<RoundTextView>(R.id.tv_revoke).visibility = View.GONE
        findViewById<Button>(R.id.btn_modify).visibility = View.GONE
        findViewById<Button>(R.id.btn_save).visibility = View.VISIBLE
    }

    private fun showUnitDialog() {
        // Each unit becomes an option carrying its id, name and level, so one pick can set both
        // unitId and unitLevel; the dialog preselects the last pick, or else the record's unit.
        val list = arrayListOf<CommonFilterSelectEntity>()
        mUnitList.forEach {
            val entity = CommonFilterSelectEntity()
            entity.id = it.unit_id
            entity.value = it.level
            entity.name = it.name
            list.add(entity)
        }
        val dialog = BottomSelectDialog(this, "单位", list, unitId ?: detail?.unit_id)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                // index points into list, which was built in mUnitList order.
                val entity = list[index]
                unitId = entity.id
                unitLevel = entity.value
                findViewById<TextView>(R.id.tv_unit).text = entity.name
                // Reapplies the filter because the new level can switch between whole numbers and
                // decimals.
                setNumberInputFilter()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun showRevokeDialog() {
        // Revoke only runs from this dialog's confirm.
        val dialog = CommonConfirmDialog.newInstance("确定作废该单据吗？", "作废后的单据将不再显示", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
                revoke()
            }
        })
    }

    private fun revoke() {
        MarketService.cancelLedgerDetail(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context = this@ProductEnterDetailActivity

                override fun onSucceed(t: Any?) {
                    ToastUtil.show("作废成功")
                    // RESULT_OK before finish tells the caller that the record changed.
                    setResult(RESULT_OK)
                    finish()
                }
            })
    }

    /**
     * Data is an inner class of ImageUpdateEvent, so each entry needs its own outer instance; only
     * url and filename are copied.
     */
    private fun toData(list: List<UploadImageEntity>): MutableList<ImageUpdateEvent.Data> =
        list.map { ImageUpdateEvent().Data().apply { url = it.url; filename = it.filename } }.toMutableList()

    private fun save() {
        val data = detail ?: return
        val params = ProductEntryDetailModifyParams()
        params.id = data.id
        params.ledger_id = data.ledger_id
        params.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        params.driver_name = findViewById<EditText>(R.id.et_driver).text.toString()
        params.driver_tel = findViewById<EditText>(R.id.et_driver_tel).text.toString()
        // Number and weight are sent as typed text, an empty string when blank; the input filters
        // are the only shaping applied to them.
        params.number = findViewById<EditText>(R.id.et_number).text.toString()
        params.weight = findViewById<EditText>(R.id.et_weight).text.toString()
        params.unit_id = unitId ?: data.unit_id
        // area_id and the ids above come from the loaded state, not from the form.
        params.area_id = area_id
        // The date goes back as yyyy-MM-dd whichever form it is shown in.
        params.tdate = TimeUtil.convertTime2(findViewById<TextView>(R.id.tv_date).text.toString())
        params.origin_certificate_urls = toData(mImgList1)
        params.inspection_certificate_urls = toData(mImgList2)
        params.attachment_urls = toData(mImgList3)
        MarketService.ledgerModify(params)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context = this@ProductEnterDetailActivity

                override fun onSucceed(t: Any?) {
                    ToastUtil.show("修改成功")
                    // Unlike revoke, the screen stays open; RESULT_OK is set now, so a later back
                    // press still reports the change.
                    setResult(RESULT_OK)
                    // The reload shows the record read-only again.
                    getDetail()
                }
            })
    }
}
