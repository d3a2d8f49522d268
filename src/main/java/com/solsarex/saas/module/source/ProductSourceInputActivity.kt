/*
 * Lets the user enter or edit the incoming-goods details of one product: origin area, supplier,
 * unit, quantity, weight, price and voucher images grouped by ticket. The product arrives as the
 * serializable "product" extra; an empty ledger_id means a new entry whose confirm hands the
 * updated product back through setResult, while a non-empty ledger_id shows the entry-info section
 * and confirm sends a modify request through MarketService. onCreate fills and shows views
 * according to the product's is_fixed kind, then initEvent wires the clicks and loads the ticket
 * configuration that fills the voucher adapter. Picked images come back through onActivityResult
 * and are uploaded one at a time, each one added to the voucher row where add was last tapped.
 */
package com.solsarex.saas.module.source

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryFilterListener
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductSourceInputVoucherAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.SourceEnterModifyParams
import com.solsarex.saas.entity.SourceEnterProductTicketParams
import com.solsarex.saas.entity.SourceProductConfigEntity
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.ImageUpdateEvent
import com.solsarex.saas.module.basic.area.AreaSelectActivity
import com.solsarex.saas.module.entry_appointment.CarNumberInputActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

import kotlinx.android.synthetic.main.activity_product_source_input.*

import java.io.File

/**
 * Screen for one product's incoming-goods entry; it keeps its state in the fields below and in the
 * mutated mProduct.
 */
class ProductSourceInputActivity : ToolbarActivity() {

    /**
     * The product being entered or edited. Picker results and the confirm step write into it in
     * place, and in new-entry mode the whole object is returned to the caller.
     */
    private var mProduct: SourceProductEntity? = null

    /**
     * Set only in edit mode or from the request-126 result, and sent only by edit().
     */
    private var stall_id: String? = null
    /**
     * Market id for the ticket-config query and the modify request. It comes from the intent extra
     * in new-entry mode and from the product's market_id in edit mode.
     */
    private var zsy_market_id: String? = null

    /**
     * Images from the latest gallery result. Each result replaces the list, and the upload chain
     * walks it by index.
     */
    private var selectImage: ArrayList<LocalMedia> = arrayListOf()
    private var mImgUploadType: Int = 1

    /**
     * Index of the voucher row whose add-image was tapped last. Every uploaded image from the next
     * gallery result is added to this row.
     */
    private var initPosition: Int = 0

    /**
     * Units of a fixed multi-unit product, filled in onCreate and used only to build the unit
     * picker.
     */
    private var mUnitList: ArrayList<ProductBean.Unit> = arrayListOf()

    private val productSourceInputVoucherAdapter: ProductSourceInputVoucherAdapter by lazy { ProductSourceInputVoucherAdapter(null) }

    companion object {
        /**
         * Both starters launch for a result with request code 136.
         */
        fun start(activity: Activity, product: SourceProductEntity) {
            val intent = Intent(activity, ProductSourceInputActivity::class.java)
            intent.putExtra("product", product)
            activity.startActivityForResult(intent, 136)
        }

        /**
         * The market id passed here is read by onCreate only when the product has no ledger_id.
         */
        fun start(activity: Activity, zsy_market_id: String?, product: SourceProductEntity) {
            val intent = Intent(activity, ProductSourceInputActivity::class.java)
            intent.putExtra("product", product)
            intent.putExtra("zsy_market_id", zsy_market_id)
            activity.startActivityForResult(intent, 136)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_source_input)
        // The "product" extra is required: if it is missing, this cast of null to a non-null type
        // throws.
        mProduct = intent.getSerializableExtra("product") as SourceProductEntity
        // A null or empty ledger_id selects new-entry mode. Any other value selects edit mode,
        // which shows and fills the market, stall, date, car and driver fields.
        when (mProduct?.ledger_id.isNullOrEmpty()) {
            true -> {
                setToolbarTitle(mProduct?.product_name)
                zsy_market_id = intent.getStringExtra("zsy_market_id")
            }
            false -> {
                tv_entry_info_label.visibility = View.VISIBLE
                ll_entry_info.visibility = View.VISIBLE
                tv_product_info_label.visibility = View.VISIBLE
                zsy_market_id = mProduct?.market_id
                tv_market_name.text = mProduct?.market_name
                stall_id = mProduct?.stall_id
                tv_stall.text = mProduct?.stall_name
                ll_stall.setOnClickListener {
                    SourceMarketSelectActivity.start(activity, zsy_market_id, stall_id, true)
                }
                tv_date.text = mProduct?.tdate
                ll_date.setOnClickListener {
                    // The picked date is shown as yyyy/MM/dd, and edit() later converts that text
                    // with TimeUtil.convertTime2.
                    DateSelectUtils2(this, booleanArrayOf(true, true, true, false, false, false), "yyyy/MM/dd")
                        .showDateDialog(tv_date.text.toString(), object : DateSelectUtils2.Listener {
                            override fun onConfirm(date: String?) {
                                tv_date.text = date
                            }
                        })
                }
                tv_car_num.text = mProduct?.car_number
                ll_car_number.setOnClickListener {
                    // The plate number comes back as the request-144 result in onActivityResult.
                    CarNumberInputActivity.start(this, tv_car_num.text.toString())
                }
                et_driver.setText(mProduct?.driver_name)
                et_driver_tel.setText(mProduct?.driver_tel)

                setToolbarTitle("编辑来货信息")
                tv_confirm.text = "保存"
            }
        }

        SpanUtil.setTextColorSpan(tv_area_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_supplier_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_unit_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_number_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_weight_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")

        // An empty unit_level defaults to "1". The multi-unit loop below and setNumberInputFilter
        // both compare against this level.
        mProduct?.unit_level = if (TextUtils.isEmpty(mProduct?.unit_level)) "1" else mProduct?.unit_level
        tv_area.text = mProduct?.area_name
        tv_supplier_name.text = mProduct?.supplier_name

        // The number filter is chosen before the saved number is put into the field.
        setNumberInputFilter()
        et_weight.filters = arrayOf(FloorValueFilter().setDigits(2))
        et_price.filters = arrayOf(FloorValueFilter().setDigits(2))
        // A number that converts to zero leaves the field empty rather than showing 0.
        if (NumberUtils.toDouble(mProduct?.number) != 0.toDouble()) {
            et_number.setText(NumberUtils.toStringDecimal(mProduct?.number))
        }
        if (NumberUtils.toDouble(mProduct?.weight) != 0.toDouble()) {
            // The stored weight is converted for display with getWeightWithUnit. Confirm and
            // edit() undo this with getWeightWithUnitInverse.
            et_weight.setText(NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(mProduct?.weight)))
        }
        tv_weight_unit.text = SystemSetting.getWeightUnit()
        // "0" stays as the price unit when no unit of a multi-unit product matches its level
        var unitName = "0"
        var price: String? = null
        mUnitList.clear()
        // The layout and the price unit depend on the product kind: fixed multi-unit, fixed, bulk,
        // or any other kind, which shows both number and weight.
        if (TransformUtil.isFixedMultiUnit(mProduct?.is_fixed)) {
            ll_unit.visibility = View.VISIBLE
            ll_number.visibility = View.VISIBLE
            ll_weight.visibility = View.GONE
            view_weight_line.visibility = View.GONE
            // Every unit goes into mUnitList. Only the unit whose level equals unit_level becomes
            // the current unit and sets the labels.
            mProduct?.unit_list?.forEach {
                if (mProduct?.unit_level == it.level) {
                    mProduct?.unit_id = it.unit_id
                    mProduct?.unit_name = it.name
                    unitName = it.name
                    tv_unit.text = unitName
                    tv_number_unit.text = unitName
                }
                mUnitList.add(it)
            }
            // Both fixed kinds keep the price as stored. The bulk and other kinds convert it with
            // getPriceWithUnit, which the save paths undo with getPriceWithUnitInverse(false, …).
            price = mProduct?.price
        } else if (TransformUtil.isFixed(mProduct?.is_fixed)) {
            unitName = "件"
            tv_unit.text = unitName
            tv_number_unit.text = unitName
            tv_unit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            ll_unit.visibility = View.GONE
            view_unit_line.visibility = View.GONE
            ll_number.visibility = View.VISIBLE
            ll_weight.visibility = View.GONE
            view_weight_line.visibility = View.GONE
            price = mProduct?.price
        } else if (TransformUtil.isBulk(mProduct?.is_fixed)) {
            ll_unit.visibility = View.GONE
            ll_number.visibility = View.GONE
            view_unit_line.visibility = View.GONE
            view_number_line.visibility = View.GONE
            ll_weight.visibility = View.VISIBLE
            price = UnitUtils2.getPriceWithUnit(NumberUtils.toString(mProduct?.price))
            unitName = SystemSetting.getWeightUnit()
        } else {
            ll_unit.isEnabled = false
            unitName = "件"
            tv_unit.text = unitName
            tv_number_unit.text = unitName
            tv_unit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            ll_unit.visibility = View.GONE
            view_unit_line.visibility = View.GONE
            ll_number.visibility = View.VISIBLE
            ll_weight.visibility = View.VISIBLE
            price = UnitUtils2.getPriceWithUnit(NumberUtils.toString(mProduct?.price))
            unitName = SystemSetting.getWeightUnit()
        }
        // A price that converts to zero leaves the field blank.
        if (NumberUtils.toDouble(price) == 0.toDouble()) {
            et_price.setText(null)
        } else {
            et_price.setText(NumberUtils.toStringDecimal(price))
        }
        // For example, a fixed product gets its piece unit here, while a bulk product gets the
        // weight unit from SystemSetting.
        tv_price_unit.text = "元/$unitName"

        rcy_voucher_info.layoutManager = LinearLayoutManager(this)
        rcy_voucher_info.adapter = productSourceInputVoucherAdapter
        productSourceInputVoucherAdapter.onItemChildImageClickListener = object : OnItemChildImageClickListener {
            // Each voucher row holds at most 3 images. A row that already has 1 image opens the
            // picker with maxNum 2.
            override fun onAddImage(parentPosition: Int) {
                initPosition = parentPosition
                var maxNum = 3
                val item = productSourceInputVoucherAdapter.getItem(initPosition)
                if (!item?.attachment_urls.isNullOrEmpty()) {
                    maxNum = 3 - item?.attachment_urls!!.size
                }
                showPermissionDialog(maxNum)
            }

            override fun onDeleteImage(parentPosition: Int, position: Int) {
                val item = productSourceInputVoucherAdapter.getItem(parentPosition)
                // Deletes only when position is inside the row's attachment list, so a stale index
                // does nothing.
                if (item?.attachment_urls?.size ?: 0 > position) {
                    (item?.attachment_urls as MutableList<UploadImageEntity>?)?.removeAt(position)
                    productSourceInputVoucherAdapter.notifyDataSetChanged()
                }
            }

            // Only attachments with a URL are previewed, and the tapped position is mapped to its
            // index in that filtered list.
            override fun onLookImage(parentPosition: Int, position: Int) {
                val item = productSourceInputVoucherAdapter.getItem(parentPosition)
                val selectList = arrayListOf<LocalMedia>()
                item?.attachment_urls?.forEach {
                    if (!it.url.isNullOrEmpty()) {
                        val localMedia = LocalMedia()
                        localMedia.path = it.url
                        selectList.add(localMedia)
                    }
                }
                // Counts the previewable attachments before the tapped one. For example, with urls
                // [a, "", b] and a tap at 2, take(2) gives [a, ""], one of which has a url, so
                // previewIndex is 1, which is b's index in selectList.
                val previewIndex = item?.attachment_urls.orEmpty().take(position).count { !it.url.isNullOrEmpty() }
                // The preview opens only when the tapped attachment itself has a url.
                if (!item?.attachment_urls?.getOrNull(position)?.url.isNullOrEmpty()) {
                    PictureSelector.create(this@ProductSourceInputActivity)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(previewIndex, false, selectList)
                }
            }
        }

        initEvent()
    }

    private fun initEvent() {
        // The area result comes back with request code 10 and is handled in onActivityResult.
        ll_area.setOnClickListener {
            val intent = Intent(this, AreaSelectActivity::class.java)
            startActivityForResult(intent, 10)
        }
        ll_unit.setOnClickListener {
            showMultiUnitPopup()
        }
        ll_supplier.setOnClickListener {
            // The supplier result is read under request code 2 in onActivityResult.
            SupplierAndOwnerSelectActivity.start(this, null)
        }
        // Checks run in this order, and the first failure shows a toast and stops: area, supplier,
        // unit (multi-unit only), weight (bulk or calibration), then number (every kind except
        // bulk).
        tv_confirm.setOnClickListener {
            if (mProduct?.area_id.isNullOrEmpty()) {
                ToastUtils.showShort("请选择产地")
                return@setOnClickListener
            }
            if (mProduct?.supplier_name.isNullOrEmpty()) {
                ToastUtils.showShort("请选择供应商")
                return@setOnClickListener
            }
            if (TransformUtil.isFixedMultiUnit(mProduct?.is_fixed) && mProduct?.unit_id.isNullOrEmpty()) {
                ToastUtils.showShort("请选择单位")
                return@setOnClickListener
            }
            if ((TransformUtil.isBulk(mProduct?.is_fixed) || TransformUtil.isCalibration(mProduct?.is_fixed)) && et_weight.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入重量")
                return@setOnClickListener
            }
            if (!TransformUtil.isBulk(mProduct?.is_fixed) && et_number.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入数量")
                return@setOnClickListener
            }
            // New-entry mode writes the field values back into mProduct, attaches the voucher rows
            // as ticket_list, and returns the product with RESULT_OK. Edit mode calls edit()
            // instead.
            if (mProduct?.ledger_id.isNullOrEmpty()) {
                mProduct?.area_name = tv_area.text.toString()
                mProduct?.supplier_name = tv_supplier_name.text.toString()
                mProduct?.number = et_number.text.toString()
                mProduct?.weight = UnitUtils2.getWeightWithUnitInverse(NumberUtils.toStringDecimal(et_weight.text.toString()))
                val strPrice = NumberUtils.toStringDecimal(et_price.text.toString())
                // Fixed kinds keep the entered price as it is. The others convert it back to the
                // stored unit, which mirrors the conversion in onCreate.
                if (TransformUtil.isFixed(mProduct?.is_fixed) || TransformUtil.isFixedMultiUnit(mProduct?.is_fixed)) {
                    mProduct?.price = strPrice
                } else {
                    mProduct?.price = UnitUtils2.getPriceWithUnitInverse(false, strPrice)
                }
                mProduct?.ticket_list = productSourceInputVoucherAdapter.data
                val intent = Intent()
                intent.putExtra("product", mProduct)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                edit()
            }
        }

        // Runs last in setup, after onCreate has already set zsy_market_id, which the query needs.
        getTicketUploadConfig()
    }

    /**
     * Replaces the voucher rows with the market's ticket configuration.
     */
    private fun getTicketUploadConfig() {
        MarketService.getTicketUploadConfig(zsy_market_id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<SourceProductConfigEntity>() {
                override fun onSucceed(t: SourceProductConfigEntity?) {
                    productSourceInputVoucherAdapter.data.clear()
                    // A config row takes the attachments of the product ticket that has the same
                    // ticketNo, so images chosen earlier stay when the screen opens again. If
                    // several tickets match, the last match wins.
                    t?.configDetail?.forEach {
                        mProduct?.ticket_list?.forEach { it1 ->
                            if (it.ticketNo == it1.ticketNo) {
                                it.attachment_urls = it1.attachment_urls
                            }
                        }
                    }
                    t?.configDetail?.let { productSourceInputVoucherAdapter.data.addAll(it) }
                    productSourceInputVoucherAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun showMultiUnitPopup() {
        // Builds picker entries with value set to the unit level, so a selection can be compared
        // with mProduct.unit_level.
        val list = arrayListOf<CommonFilterSelectEntity>()
        mUnitList.forEach {
            val entity = CommonFilterSelectEntity()
            entity.id = it.unit_id
            entity.value = it.level
            entity.name = it.name
            list.add(entity)
        }
        val dialog = BottomSelectDialog(this@ProductSourceInputActivity, "单位", list, mProduct?.unit_id)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val entity = list[index]
                // Picking the unit that is already set only closes the dialog.
                if (mProduct?.unit_level == entity.value) {
                    dialog.dismiss()
                    return
                }
                mProduct?.unit_level = entity.value
                mProduct?.unit_id = entity.id
                mProduct?.unit_name = entity.name
                tv_unit.text = entity.name
                tv_number_unit.text = entity.name
                tv_price_unit.text = "元/${entity.name}"
                // Switching to level "1" clears the number, because the filter set next accepts
                // integers only and a decimal already in the field would not fit it.
                if ("1" == mProduct?.unit_level) {
                    et_number.setText(null)
                }
                setNumberInputFilter()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Only level "1" of a fixed multi-unit product takes whole numbers. Every other case allows
     * two decimal places.
     */
    private fun setNumberInputFilter() {
        if ("1" == mProduct?.unit_level && TransformUtil.isFixedMultiUnit(mProduct?.is_fixed)) {
            et_number.filters = arrayOf(IntegerValueFilter())
        } else {
            et_number.filters = arrayOf(FloorValueFilter().setDigits(2))
        }
    }

    /**
     * A missing file shows a toast and returns, so the images after it in selectImage are not
     * uploaded either.
     */
    private fun uploadImageData(position: Int) {
        val file = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    /**
     * Picks the file to upload. A cut image that is not compressed uses cutPath, any other
     * uncompressed image uses path, and a compressed image uses compressPath.
     */
    private fun getImagePath(position: Int): String {
        var imagePath = when {
            selectImage[position].isCut && !selectImage[position].isCompressed -> {
                selectImage[position].cutPath
            }
            !selectImage[position].isCompressed -> {
                if (selectImage[position].isCut) {
                    if (selectImage[position].isCompressed) {
                        selectImage[position].compressPath
                    } else {
                        selectImage[position].path
                    }
                } else {
                    selectImage[position].path
                }
            }
            else -> {
                selectImage[position].compressPath
            }
        }
        return imagePath
    }

    /**
     * The unprocessed path is kept as the attachment's localPath.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    /**
     * Uploads one file. On success it adds the returned url and filename to the row at
     * initPosition, then starts the next index, so the images upload one at a time in selection
     * order.
     */
    fun uploadImageData(position: Int, file: File) {
        UploadService.imageBig(file, "sales")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                override fun onSucceed(stringStringMap: Map<String, String>?) {
                    run {
                        ToastUtils.showShort("上传成功")
                        if (stringStringMap != null) {
                            val data = UploadImageEntity()
                            // Both path and url take the "url" value, and a missing filename
                            // becomes an empty string.
                            data.path = stringStringMap["url"]
                            data.url = stringStringMap["url"]
                            data.filename = stringStringMap["filename"] ?: ""
                            data.localPath = getImagePrimaryPath(position)

                            val item = productSourceInputVoucherAdapter.getItem(initPosition)
                            // An empty or missing attachment list is replaced with a new list
                            // first, so the cast and add below have a list to add to.
                            if (item?.attachment_urls.isNullOrEmpty()) {
                                item?.attachment_urls = arrayListOf()
                            }
                            (item?.attachment_urls as MutableList<UploadImageEntity>?)?.add(data)
                            productSourceInputVoucherAdapter.notifyDataSetChanged()

                            // upload the selected images one after another
                            if (selectImage.size > position + 1) {
                                uploadImageData(position + 1)
                            }
                        }
                    }
                }

                // A failed upload only shows a toast. The chain stops here, and the images after
                // it are not uploaded.
                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                }
            })
    }

    private fun showPermissionDialog(maxNum: Int) {
        // Once the stored flag is true, the explanation dialog is skipped and permissions are
        // requested directly.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission(maxNum)
        } else {
            val permissionDialog =
                PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            permissionDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only a confirm callback with type 2 goes on to the permission request.
                    if (type == 2) {
                        judgePermission(maxNum)
                    }
                }
            })
            permissionDialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * RxPermissions emits true only if both storage and camera are granted. On true, the flag is
     * stored and the gallery opens, capped at maxNum, with its result coming back as request 188.
     */
    private fun judgePermission(maxNum: Int) {
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe { granted ->
                if (granted!!) {
                    SpUtils.put("sp_is_album_permission_agree", true)
                    PictureSelector.create(this)
                        .openGallery(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(ImageFileCompressEngine())
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .isPageSyncAlbumCount(true)
                        .setQueryFilterListener(OnQueryFilterListener { false })
                        .setSelectionMode(2)
                        .isDisplayCamera(true)
                        .isPreviewImage(true)
                        .setMaxSelectNum(maxNum)
                        .forResult(188)
                } else {
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            }
    }

    /**
     * Sends the edited entry through MarketService.ledgerModify. On success it sets RESULT_OK with
     * no data and finishes.
     */
    private fun edit() {
        val entity = SourceEnterModifyParams()
        entity.zsy_market_id = zsy_market_id
        entity.stall_id = stall_id
        // The date text in yyyy/MM/dd form is converted with TimeUtil.convertTime2 before it is
        // sent.
        entity.tdate = TimeUtil.convertTime2(tv_date.text.toString())
        entity.car_number = tv_car_num.text.toString()
        entity.driver_name = et_driver.text.toString()
        entity.driver_tel = et_driver_tel.text.toString()
        if (mProduct != null) {
            entity.id = mProduct?.id
            entity.ledger_id = mProduct?.ledger_id
            entity.product_id = mProduct?.product_id
            entity.area_id = mProduct?.area_id
            entity.supplier_name = mProduct?.supplier_name
            entity.supplier_phone = mProduct?.supplier_phone
            entity.number = et_number.text.toString()
            // Weight and price go through the same reverse conversions as the new-entry path in
            // initEvent.
            entity.weight = UnitUtils2.getWeightWithUnitInverse(NumberUtils.toStringDecimal(et_weight.text.toString()))
            val strPrice = NumberUtils.toStringDecimal(et_price.text.toString())
            entity.price = if (TransformUtil.isFixed(mProduct?.is_fixed) || TransformUtil.isFixedMultiUnit(mProduct?.is_fixed)) {
                strPrice
            } else {
                UnitUtils2.getPriceWithUnitInverse(false, strPrice)
            }
            // unit_id is sent only for fixed multi-unit products.
            if (TransformUtil.isFixedMultiUnit(mProduct?.is_fixed)) {
                entity.unit_id = mProduct?.unit_id
            }
            // Tickets are sent only when the adapter has rows. A row without attachments is sent
            // with no attachment_urls set, and each attachment carries only its url and filename.
            if (!productSourceInputVoucherAdapter.data.isNullOrEmpty()) {
                val ticket_list = arrayListOf<SourceEnterProductTicketParams>()
                productSourceInputVoucherAdapter.data.forEach {
                    val ticket = SourceEnterProductTicketParams()
                    ticket.isRequired = it.isRequired
                    ticket.ticketNo = it.ticketNo
                    if (!it.attachment_urls.isNullOrEmpty()) {
                        val attachment_urls = arrayListOf<ImageUpdateEvent.Data>()
                        it.attachment_urls?.forEach {
                            val data = ImageUpdateEvent().Data()
                            data.url = it.url
                            data.filename = it.filename
                            attachment_urls.add(data)
                        }
                        ticket.attachment_urls = attachment_urls
                    }
                    ticket_list.add(ticket)
                }
                entity.ticket_list = ticket_list
            }
        }

        MarketService.ledgerModify(entity)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("编辑成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun showProgressDialog(): Context {
                    return this@ProductSourceInputActivity
                }
            })
    }

    /**
     * Each result is matched by its request code. Every branch except the area branch requires
     * RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 126 && resultCode == Activity.RESULT_OK -> {
                // The stall choice arrives under the marketId and marketName keys.
                stall_id = data?.getStringExtra("marketId")
                tv_stall.text = data?.getStringExtra("marketName")
            }
            requestCode == 144 && resultCode == Activity.RESULT_OK -> {
                data?.apply {
                    tv_car_num.text = getStringExtra("carNumber")
                }
            }
            requestCode == 2 && resultCode == Activity.RESULT_OK -> {
                mProduct?.supplier_name = data?.getStringExtra("supplierName")
                mProduct?.supplier_phone = data?.getStringExtra("supplierPhone")
                tv_supplier_name.text = mProduct?.supplier_name
            }
            // A non-empty selection replaces selectImage and starts the upload chain at index 0.
            requestCode == 188 && resultCode == Activity.RESULT_OK -> {
                val result = PictureSelector.obtainSelectorList(data)
                if (result.isNotEmpty()) {
                    selectImage.clear()
                    selectImage.addAll(result)
                    uploadImageData(0)
                }
            }
            // The area result is accepted only with resultCode 1, not RESULT_OK.
            requestCode == 10 && resultCode == 1 -> {
                // The int id is stored in its string form, so 12 becomes "12", and it defaults to
                // 0 when the extra is absent.
                mProduct?.area_id = data?.getIntExtra("AREA_ID", 0).toString()
                mProduct?.area_name = data?.getStringExtra("AREA_NAME")
                tv_area.text = mProduct?.area_name
            }
        }
    }
}
