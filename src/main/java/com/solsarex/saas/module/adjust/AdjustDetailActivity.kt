/*
 * Shows one replenishment-in or stock-out adjustment record, depending on the isIn intent extra,
 * and lets a draft be edited, saved again as a draft, submitted or revoked. onCreate reads the
 * extras in initView, then loads the record, and updateView copies it into the fields and both the
 * editable and read-only views. Pickers for party, warehouse, goods, applicant and images report
 * back through onActivityResult, which updates the same fields. A change of party, warehouse or
 * business type clears goodsList, and count() recomputes the totals after each change to the list.
 * The save and submit buttons validate with checkData, build a request body from the fields, and
 * reload the record on success.
 */
package com.solsarex.saas.module.adjust

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AdjustGoodAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AdjustDetail
import com.solsarex.saas.entity.AdjustInBody
import com.solsarex.saas.entity.AdjustOutBody
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.module.adjust.good.GoodsListActivity
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.LengthInputFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UploadImageUtils
import com.solsarex.saas.util.keyboard.adjust.AdjustGoodEditDialog
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import kotlinx.android.synthetic.main.activity_adjust_detail.*

import java.io.File
import java.util.Calendar

class AdjustDetailActivity : ToolbarActivity() {

    /**
     * Record id from the intent_object_id extra; it is passed as-is to every load, save and revoke
     * call.
     */
    private var adjustId: String? = null
    /**
     * Set once in initView and never changed afterwards; it selects the endpoints, the body
     * builder, the titles and which party and type rules apply.
     */
    private var isIn = false // 是否是代卖补货单 否则为出库单
    /**
     * Last record loaded; item taps open the edit dialog only while its state is "3".
     */
    private var detail: AdjustDetail? = null
    /**
     * Holds an owner id or a customer id, depending on contactUnitType; it is sent as deal_user_id
     * in both bodies.
     */
    private var ownerId: String? = null
    /**
     * Business type id: updateView forces "38" for inbound, and outbound uses "39", "40" or "41"
     * from showAdjustTypeDialog; choosing a different id clears the goods.
     */
    private var stockTypeId: String? = null
    private var warehouseId: String? = null
    private var applicantId: String? = null
    /**
     * Becomes 1 when the record's deal_user_type is "2", otherwise 0; inbound is always 0.
     */
    private var contactUnitType = 0 // 0-货主 1-客户
    /**
     * Backing list for goodAdapter; code that changes it calls a notify method and count() so the
     * list and totals stay in step.
     */
    private var goodsList = arrayListOf<ProductBean>()
    private val goodAdapter: AdjustGoodAdapter by lazy { AdjustGoodAdapter(goodsList) }
    private var keyboardHelper: AdjustGoodEditDialog? = null
    /**
     * Set before a save, submit or revoke request and cleared in its callbacks, so repeated taps
     * while a request is in flight are ignored.
     */
    private var mSubmitFlag = false

    /**
     * The add pair is an editable grid whose entries supply the images sent on save; the show pair
     * is a read-only row of the same server images.
     */
    private var uploadImageAdapterForAdd: UploadImageCommonAdapter? = null
    private var uploadImageListForAdd = arrayListOf<UploadImageEntity>()
    /**
     * Current batch from the picture picker; uploadImageData walks it one index at a time.
     */
    private var selectImageForAdd: ArrayList<LocalMedia> = ArrayList()
    private var uploadImageAdapterForShow: UploadImageCommonAdapter? = null
    private var uploadImageListForShow = arrayListOf<UploadImageEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adjust_detail)
        initView()

        // initView must run first because it reads isIn from the intent, and this choice depends
        // on it.
        if (isIn) getAdjustInDetail() else getAdjustOutDetail()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        adjustId = intent.getStringExtra("intent_object_id")
        isIn = intent.getBooleanExtra("isIn", false)

        setToolbarTitle(if (isIn) "代卖补货单详情" else "出库单详情")

        rl_type_owner.setOnClickListener {
            // Returning early when the tab is already active keeps a repeat tap from wiping the
            // goods and the chosen owner.
            if (contactUnitType == 0) return@setOnClickListener
            contactUnitType = 0
            setSwitchAttr()

            // The owner tab defaults to type "39", while the customer tab clears the type, because
            // showAdjustTypeDialog offers "39" only when contactUnitType is 0.
            stockTypeId = "39" // 39是出库业务的货主拉走
            tv_business_type.text = "货主拉走"

            // Goods picked for the previous party no longer apply, so the list and the party are
            // reset together.
            goodsList.clear()
            goodAdapter.notifyDataSetChanged()
            ownerId = null
            tv_owner_name.text = null
        }

        rl_type_custom.setOnClickListener {
            if (contactUnitType == 1) return@setOnClickListener
            contactUnitType = 1
            setSwitchAttr()

            stockTypeId = null
            tv_business_type.text = null

            goodsList.clear()
            goodAdapter.notifyDataSetChanged()
            ownerId = null
            tv_owner_name.text = null
        }

        ll_owner.setOnClickListener {
            // Inbound always picks an owner, with request code 33; outbound picks an owner or a
            // customer (request code 1) by the active tab.
            if (isIn) {
                val ownerIntent = Intent(this, OwnerSelectActivity::class.java)
                ownerIntent.putExtra("isAgentSelect", false)
                ownerIntent.putExtra("selectId", ownerId)
                startActivityForResult(ownerIntent, 33)
            } else {
                if (contactUnitType == 0) {
                    val ownerIntent = Intent(this, OwnerSelectActivity::class.java)
                    ownerIntent.putExtra("isAgentSelect", false)
                    ownerIntent.putExtra("selectId", ownerId)
                    startActivityForResult(ownerIntent, 33)
                } else if (contactUnitType == 1) {
                    val customIntent = Intent(this, CustomSelectActivity::class.java)
                    startActivityForResult(customIntent, 1)
                }
            }
        }

        ll_business_type.setOnClickListener {
            showAdjustTypeDialog()
        }

        ll_warehouse.setOnClickListener {
            WarehouseListActivity.startFilterWarehouse(this, selectId = warehouseId)
        }

        tv_product_add.setOnClickListener { // 添加商品
            // An owner is required only for inbound, or for outbound with the owner tab and type
            // "39". For example, outbound with the customer tab skips straight to the warehouse
            // check.
            if (!isIn && contactUnitType == 0 && stockTypeId == "39") {
                if (ownerId.isNullOrEmpty()) {
                    ToastUtil.show("请选择货主")
                    return@setOnClickListener
                }
            }
            if (isIn) { // 代卖入库
                if (ownerId.isNullOrEmpty()) {
                    ToastUtil.show("请选择货主")
                    return@setOnClickListener
                }
            }
            if (warehouseId.isNullOrEmpty()) {
                ToastUtil.show("请选择仓库")
                return@setOnClickListener
            }
            // Both flags use the same condition; when it holds, ownerId is passed as the last
            // argument to GoodsListActivity.start, otherwise null is passed.
            val selectOwner = (!isIn && contactUnitType == 0 && stockTypeId == "39") || isIn // 是否为代卖入库和货主拉走
            val onlyOwner = (!isIn && contactUnitType == 0 && stockTypeId == "39") || isIn
            GoodsListActivity.start(this, warehouseId, goodsList, selectOwner, false, isIn, if (onlyOwner) ownerId else null)
        }

        rv_goods.layoutManager = LinearLayoutManager(this)
        rv_goods.adapter = goodAdapter
        goodAdapter.setOnItemClickListener { adapter, _, position ->
            if (detail?.state != "3") return@setOnItemClickListener
            val bean = adapter.getItem(position) as ProductBean
            showGoodEditDialog(bean, position)
        }
        goodAdapter.addChildClickViewIds(R.id.item_delete)
        // Deleting a row recounts the totals right away.
        goodAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.item_delete) {
                goodAdapter.remove(position)
                count()
            }
        }

        et_note.filters = arrayOf(EmojiInputFilter(), LengthInputFilter(100))

        ll_date.setOnClickListener { // 选择业务日期
            val calendar = Calendar.getInstance()
            DatePickerDialog(this, { _, year, month, dayOfMonth ->
                tv_date.text = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        ll_applicant.setOnClickListener {
            val employeeIntent = Intent(this, EmployeeSelectActivity::class.java)
            employeeIntent.putExtra("selectId", applicantId)
            startActivityForResult(employeeIntent, 5)
        }

        tv_revoke.setOnClickListener { // 撤销
            showRevokeDialog()
        }

        tv_draft.setOnClickListener { // 存为草稿
            if (!checkData()) return@setOnClickListener
            if (!isIn) {
                // State "3" saves a draft and "0" submits; both go through checkData before any
                // request is built.
                requestAdjustOut("3") // 出库单
            } else {
                requestAdjustIn("3")
            }
        }

        tv_submit.setOnClickListener { // 提交
            if (!checkData()) return@setOnClickListener
            if (!isIn) {
                requestAdjustOut("0") // 出库单
            } else {
                requestAdjustIn("0")
            }
        }

        // add
        rv_pic_for_add.layoutManager = GridLayoutManager(this, 3)
        uploadImageAdapterForAdd = UploadImageCommonAdapter(uploadImageListForAdd)
        rv_pic_for_add.adapter = uploadImageAdapterForAdd
        uploadImageAdapterForAdd?.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add)
        uploadImageAdapterForAdd?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_upload_image_item_add) {
                UploadImageUtils.showPermissionDialog(this, uploadImageListForAdd)
            } else if (view.id == R.id.iv_delete) {
                uploadImageListForAdd.removeAt(position)
                uploadImageAdapterForAdd?.notifyDataSetChanged()
            }
        }
        uploadImageAdapterForAdd?.setOnItemClickListener { _, _, position ->
            val list: ArrayList<LocalMedia> = ArrayList()
            uploadImageListForAdd.forEach {
                if (!it.path.isNullOrEmpty()) {
                    val media = LocalMedia()
                    media.path = it.path
                    list.add(media)
                }
            }
            if (position < list.size) {
                PictureSelector.create(this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, list)
            }
        }

        //show
        rv_pic_for_show.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The second constructor argument makes the show adapter read-only; its click handler
        // previews images in the same way as the add grid.
        uploadImageAdapterForShow = UploadImageCommonAdapter(uploadImageListForShow, true)
        rv_pic_for_show.adapter = uploadImageAdapterForShow
        uploadImageAdapterForShow?.setOnItemClickListener { _, _, position ->
            val list: ArrayList<LocalMedia> = ArrayList()
            uploadImageListForShow.forEach {
                if (!it.path.isNullOrEmpty()) {
                    val media = LocalMedia()
                    media.path = it.path
                    list.add(media)
                }
            }
            if (position < list.size) {
                PictureSelector.create(this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, list)
            }
        }
    }

    /**
     * 代卖获取补货单详情
     */
    private fun getAdjustInDetail() {
        // Loads the inbound record and hands it to updateView. bindUntilDestroy ties the
        // subscription to this activity's lifetime.
        AgentService.getAdjustInDetail(adjustId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AdjustDetail>() {
                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onSucceed(t: AdjustDetail?) {
                        updateView(t)
                    }
                })
    }

    /**
     * 代卖获取出库单详情
     */
    private fun getAdjustOutDetail() {
        // Outbound counterpart of getAdjustInDetail, also called after a successful outbound save.
        AgentService.getAdjustOutDetail(adjustId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AdjustDetail>() {
                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onSucceed(t: AdjustDetail?) {
                        updateView(t)
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun updateView(adjustDetail: AdjustDetail?) {
        // A null result leaves the screen as it was.
        if (adjustDetail == null) return

        detail = adjustDetail
        // "3" is a draft, "0" is done, and "7" is revoked; any other value is shown as unknown.
        val stateText = when (adjustDetail.state) {
            "3" -> "草稿"
            "0" -> if (isIn) "已入库" else "已出库"
            "7" -> "已撤销"
            else -> "未知"
        }
        // 草稿可编辑
        if (adjustDetail.state == "3") {
            // Each field has an editable view and a read-only copy (the names ending in 2); only
            // drafts show the editable set and the add-goods button.
            ll_no_edit.visibility = View.GONE
            ll_edit.visibility = View.VISIBLE
            tv_product_info_label.visibility = View.VISIBLE
            view_line_product_info.visibility = View.GONE

            tv_product_label.text = "商品*"
            SpanUtil.setTextColorSpan(tv_product_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
            tv_product_label.textSize = 16f
            tv_product_label.typeface =  Typeface.defaultFromStyle(Typeface.NORMAL)

            tv_product_add.visibility = View.VISIBLE
            view_line_product.visibility = View.GONE

            ll_no_edit_two.visibility = View.GONE
            ll_edit_two.visibility = View.VISIBLE
        } else {
            ll_no_edit.visibility = View.VISIBLE
            ll_edit.visibility = View.GONE
            tv_product_info_label.visibility = View.GONE
            view_line_product_info.visibility = View.VISIBLE

            tv_product_label.text = "商品信息"
            tv_product_label.textSize = 18f
            tv_product_label.typeface =  Typeface.defaultFromStyle(Typeface.BOLD)

            tv_product_add.visibility = View.GONE
            view_line_product.visibility = View.VISIBLE

            ll_no_edit_two.visibility = View.VISIBLE
            ll_edit_two.visibility = View.GONE
        }

        tv_order_state.text = stateText
        tv_order_no.text = "单据编号：${adjustDetail.order_no}"

        // For outbound, deal_user_type "2" selects the customer tab. buildAdjustOutBody writes "2"
        // back for that tab and "3" otherwise.
        contactUnitType = if (isIn) 0 else (if (adjustDetail.deal_user_type == "2") 1 else 0)
        setSwitchAttr()

        // deal_user_id fills ownerId whichever party type it is.
        ownerId = adjustDetail.deal_user_id
        tv_owner_name.text = adjustDetail.deal_user_name
        tv_owner_name2.text =adjustDetail.deal_user_name

        // Inbound always uses type "38", and its type row is disabled with the arrow removed, so
        // it cannot be changed.
        stockTypeId = if (isIn) "38" else adjustDetail.type_id // 38为代卖补货
        tv_business_type.text = adjustDetail.type_name
        tv_business_type2.text = adjustDetail.type_name
        ll_business_type.isEnabled = !isIn
        tv_business_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isIn) 0 else R.mipmap.ic_arrow_right_new, 0)

        warehouseId = adjustDetail.warehouse_id
        tv_warehouse_name.text = adjustDetail.warehouse_name
        tv_warehouse_name2.text = adjustDetail.warehouse_name

        goodsList.clear()
        // Agent rows move batch_number into container_no and blank batch_number. The body builders
        // send container_no back as batch_number, so the value round-trips. Inbound also stamps
        // the record's owner on the row.
        adjustDetail.products?.forEach { // 对返回实体做处理 方便单个编辑
            if (it.isAgent) {
                it.container_no = it.batch_number
                it.batch_number = ""
                if (isIn) it.owner_id = adjustDetail.deal_user_id
            }
            goodsList.add(it)
        }
        // Rows can be edited only for drafts; count() then shows totals for the loaded goods.
        goodAdapter.isCanEdit = adjustDetail.state == "3"
        goodAdapter.notifyDataSetChanged()
        count()

        tv_date.text = adjustDetail.tdate
        tv_date2.text = adjustDetail.tdate

        applicantId = adjustDetail.salesman_id
        tv_applicant.text = adjustDetail.salesman_user_name
        // The read-only views pass their values through toTransform, while the editable views show
        // the raw value.
        tv_applicant2.text = adjustDetail.salesman_user_name.toTransform()

        tv_create_user_name.text =adjustDetail.create_user_name
        tv_create_user_name2.text =adjustDetail.create_user_name

        et_note.setText(adjustDetail.note)
        tv_note.text = adjustDetail.note.toTransform()

        if (isIn) {
            // Inbound decides its buttons from the state alone: a draft shows save and submit, and
            // a done record shows revoke.
            ll_bottom.visibility = if (adjustDetail.state == "3" || adjustDetail.state == "0") View.VISIBLE else View.GONE // 草稿可审核 已入库可撤销
            tv_revoke.visibility = if (adjustDetail.state == "0") View.VISIBLE else View.GONE
            tv_draft.visibility = if (adjustDetail.state == "3") View.VISIBLE else View.GONE
            tv_submit.visibility = if (adjustDetail.state == "3") View.VISIBLE else View.GONE
        } else {
            // Outbound shows each button only if the server's actions list names it. The bar is
            // hidden only when there are no actions and the state is not "0".
            ll_bottom.visibility = if (adjustDetail.actions.isNullOrEmpty() && adjustDetail.state != "0") View.GONE else View.VISIBLE
            adjustDetail.actions?.let { // 出库单根据操作选项
                tv_revoke.visibility = if (it.contains("REVOKE")) View.VISIBLE else View.GONE
                tv_draft.visibility = if (it.contains("DRAFT")) View.VISIBLE else View.GONE
                tv_submit.visibility = if (it.contains("PUBLISH")) View.VISIBLE else View.GONE
            }
        }

        uploadImageListForAdd.clear()
        // The add grid is hidden only when there are no images and the record is not a draft, so a
        // draft always gets a grid to add to.
        if (adjustDetail.images.isNullOrEmpty() && adjustDetail.state != "3") {
            rv_pic_for_add.visibility = View.GONE
            tv_pic_tips_for_add.visibility = View.GONE
        } else {
            rv_pic_for_add.visibility = View.VISIBLE
            adjustDetail.images?.forEach {
                // path is set to the remote url so previews load the server copy, and localPath is
                // blanked because no local file exists.
                it.path = it.url
                it.localPath = ""
                uploadImageListForAdd.add(it)
            }

            uploadImageAdapterForAdd?.isEdit = adjustDetail.state == "3"
            uploadImageAdapterForAdd?.notifyDataSetChanged()
            tv_pic_tips_for_add.visibility = View.VISIBLE
        }

        uploadImageListForShow.clear()
        // The show row never allows editing, whatever the state.
        uploadImageAdapterForShow?.isEdit = false
        if (adjustDetail.images.isNullOrEmpty() && adjustDetail.state != "3") {
            rv_pic_for_show.visibility = View.GONE
        } else {
            rv_pic_for_show.visibility = View.VISIBLE
            adjustDetail.images?.forEach {
                it.path = it.url
                it.localPath = ""
                uploadImageListForShow.add(it)
            }

            uploadImageAdapterForShow?.notifyDataSetChanged()
        }
    }

    /**
     * Applies the party-tab styling and labels from isIn and contactUnitType; call it after
     * changing either value. Inbound hides the tabs and always labels the party as owner.
     */
    private fun setSwitchAttr() {
        if (isIn) {
            rl_type.visibility = View.GONE
            tv_owner_label.text = "货主*"
            tv_owner_name.hint = "请选择货主"
            tv_owner_label2.text = "货主"
        } else {
            rl_type.visibility = View.VISIBLE
            if (contactUnitType == 0) {
                rl_type_owner.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_white),
                        ContextCompat.getColor(this, R.color.color_F40C0C))
                tv_type_owner.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                iv_type_owner_select.visibility = View.VISIBLE

                rl_type_custom.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6),
                        ContextCompat.getColor(this, R.color.color_F3F4F6))
                tv_type_custom.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
                iv_type_custom_select.visibility = View.GONE

                tv_owner_label.text = "货主*"
                tv_owner_name.hint = "请选择货主"
                tv_owner_label2.text = "货主"
            } else {
                rl_type_owner.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6),
                        ContextCompat.getColor(this, R.color.color_F3F4F6))
                tv_type_owner.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
                iv_type_owner_select.visibility = View.GONE

                rl_type_custom.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_white),
                        ContextCompat.getColor(this, R.color.color_F40C0C))
                tv_type_custom.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                iv_type_custom_select.visibility = View.VISIBLE

                tv_owner_label.text = "客户*"
                tv_owner_name.hint = "请选择客户"

                tv_owner_label2.text = "客户"
            }
        }


        // Colours the asterisk of the required-field label in tv_owner_label red.
        SpanUtil.setTextColorSpan(tv_owner_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
    }

    @SuppressLint("SetTextI18n")
    private fun count() {
        if (!goodsList.isEmpty()) ll_count.visibility = View.VISIBLE else ll_count.visibility = View.GONE
        var totalNum = 0.0
        var totalWeight = 0.0
        goodsList.forEach { product ->
            if (TransformUtil.isFixedMultiUnit(product.is_fixed)) { // 固定数量
                if (isIn) { // 代卖入库
                    totalNum += NumberUtils.toDouble(product.package_)
                } else { // 出仓
                    product.unit_list?.forEach { unitsEntity ->
                        if (unitsEntity.unit_id == product.unit_id) {
                            // Outbound fixed multi-unit rows add package_ divided by
                            // relation_master of the unit whose id matches product.unit_id. A row
                            // with no matching unit adds nothing.
                            totalNum += NumberUtils.div(NumberUtils.toDouble(product.package_), NumberUtils.toDouble(unitsEntity.relation_master))
                        }
                    }
                }
            } else if (TransformUtil.isFixed(product.is_fixed)) { // 固定重量
                totalNum += NumberUtils.toDouble(product.package_)
                // Fixed-weight rows add weight only when SystemSetting.isOpenFixedWeight() is on.
                if (SystemSetting.isOpenFixedWeight()) totalWeight += NumberUtils.toDouble(product.weight)
            } else if (TransformUtil.isBulk(product.is_fixed)) { // 散装
                totalWeight += NumberUtils.toDouble(product.weight)
            } else { // 混装
                totalNum += NumberUtils.toDouble(product.package_)
                totalWeight += NumberUtils.toDouble(product.weight)
            }
        }
        tv_total_package.text = "合计数量 ${NumberUtils.toStringDecimal(totalNum)}件"
        // The weight total goes through UnitUtils2.getWeightWithUnit before formatting, and
        // SystemSetting's unit label is appended.
        tv_total_weight.text = "合计重量 ${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(NumberUtils.toString(totalWeight)))}${SystemSetting.getWeightUnit()}"
    }

    /**
     * Opens the edit dialog for one row, passing !isIn as the last flag.
     */
    private fun showGoodEditDialog(goodsItem: ProductBean, position: Int) {
        keyboardHelper = AdjustGoodEditDialog()
        val dialogForAdjust = keyboardHelper?.showDialogForAdjust(this, warehouseId, goodsItem, true, !isIn)

        dialogForAdjust?.setOnClickListener_2(object : AdjustGoodEditDialog.OnClickListener {
            @SuppressLint("SetTextI18n")
            override fun onConfirm(isBoard: String?, boardId: String?, boardNumber: String?, count: String, weight: String, worthDay: String, costPrice: String,
                                   amount: String, unitId: String?, unitLevel: String?, unitName: String?, containerEntity: Container?) {
                // Writes the confirmed values into the same ProductBean held in goodsList, so only
                // that row needs a refresh before recounting.
                goodsItem.apply {
                    this.is_board = isBoard
                    this.board_id = boardId
                    this.board_number = boardNumber
                    this.package_ = count
                    this.weight = weight
                    this.market_value = worthDay
                    this.cost_price = costPrice
                    this.total_amount = amount
                    this.unit_id = unitId
                    this.unit_level = unitLevel
                    this.unit_name = unitName
                }
                goodAdapter.notifyItemChanged(position)
                count()
            }

            override fun onDelete() {
            }
        })?.show()
    }

    private fun showDeleteGoodDialog(position: Int) {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("确定删除该商品？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ ->
                    goodAdapter.remove(position)
                    count()
                }
                .show()
    }

    /**
     * Type "39" is offered only on the owner tab, and "40" and "41" always. Picking a different id
     * clears the goods; picking the current one keeps them.
     */
    private fun showAdjustTypeDialog() {
        val typeList = ArrayList<CommonFilterSelectEntity>()
        if (contactUnitType == 0) {
            CommonFilterSelectEntity().apply {
                id = "39"
                name = "货主拉走"
                typeList.add(this)
            }
        }
        CommonFilterSelectEntity().apply {
            id = "40"
            name = "试吃"
            typeList.add(this)
        }
        CommonFilterSelectEntity().apply {
            id = "41"
            name = "补损"
            typeList.add(this)
        }
        val dialog = BottomSelectDialog(activity, "选择业务类型", typeList, stockTypeId)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(value: Int) {
            val entity = typeList[value]
            if (stockTypeId != entity.id) {
                goodsList.clear()
                goodAdapter.notifyDataSetChanged()
            }
            stockTypeId = entity.id
            count()
            tv_business_type.text = entity.name
        }
        })
        dialog.show()
    }

    private fun requestAdjustOut(state: String) {
        // The flag is set before validation, and the callbacks below clear it.
        if (mSubmitFlag) return
        mSubmitFlag = true

        if (!checkData()) return
        // After success the record is reloaded, so updateView shows the new state and buttons.
        AgentService.adjustOut(buildAdjustOutBody(state))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AdjustDetail>() {
                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onSucceed(t: AdjustDetail?) {
                        mSubmitFlag = false
                        getAdjustOutDetail()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        mSubmitFlag = false
                    }
                })
    }

    private fun requestAdjustIn(state: String) {
        if (mSubmitFlag) return
        mSubmitFlag = true

        if (!checkData()) return
        AgentService.adjustIn(buildAdjustInBody(state))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AdjustDetail>() {
                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onSucceed(t: AdjustDetail?) {
                        mSubmitFlag = false
                        getAdjustInDetail()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        mSubmitFlag = false
                    }
                })
    }

    /**
     * Checks run in a fixed order, and only the first failure shows a toast. The owner is required
     * only in the same cases as in the add-goods button.
     */
    private fun checkData(): Boolean {
        if (isIn) {
            if (ownerId.isNullOrEmpty()) {
                ToastUtil.show("请选择货主")
                return false
            }
        } else {
            if (contactUnitType == 0 && stockTypeId == "39") {
                if (ownerId.isNullOrEmpty()) {
                    ToastUtil.show("请选择货主")
                    return false
                }
            }
        }
        if (warehouseId.isNullOrEmpty()) {
            ToastUtil.show("请选择仓库")
            return false
        }
        if (goodsList.isEmpty()) {
            ToastUtil.show("请选择商品")
            return false
        }
        if (tv_date.text.isNullOrEmpty()) {
            ToastUtil.show("请选择业务日期")
            return false
        }
        return true
    }

    /**
     * Maps screen state to the outbound request; other_id carries the record id.
     */
    private fun buildAdjustOutBody(state: String): AdjustOutBody {
        val outBody = AdjustOutBody()
        outBody.other_id = adjustId
        val products: ArrayList<AdjustOutBody.Product> = arrayListOf()
        goodsList.forEach {
            val product = AdjustOutBody.Product()
            // Undoes the agent mapping from updateView, sending container_no back as batch_number.
            if (it.isAgent) product.batch_number = it.container_no else product.batch_number = it.batch_number
            product.agent_sell_id = it.agent_sell_id
            product.product_id = it.product_id
            product.packageValue = NumberUtils.toString(it.package_)
            product.weight = NumberUtils.toString(it.weight)
            // board_id is sent only when the board setting is on, and unit_id only for fixed
            // multi-unit rows.
            if (SystemSetting.isOpenBoard()) {
                product.board_id = it.board_id
            }
            if (TransformUtil.isFixedMultiUnit(it.is_fixed)) {
                product.unit_id = it.unit_id
            }
            product.market_value = it.market_value
            products.add(product)
        }
        outBody.products = products
        outBody.state = state
        // Tab 1 (customer) is sent as "2" and the owner tab as "3", matching how updateView reads
        // deal_user_type.
        outBody.deal_user_type = if (contactUnitType == 1) "2" else "3"
        outBody.deal_user_id = ownerId
        outBody.type_id = stockTypeId // 39为货主拉走
        outBody.warehouse_id = warehouseId
        // Sends the date text as shown, whether the picker wrote it or it was loaded from tdate.
        outBody.tdate = tv_date.text.toString()
        outBody.note = et_note.text.toString()
        outBody.salesman_id = applicantId
        // Only entries with a non-empty filename are sent. If the add list is empty, images is
        // left unset rather than set to an empty list.
        if (uploadImageListForAdd.isNotEmpty()) {
            val images: ArrayList<UploadImageParams> = arrayListOf()
            uploadImageListForAdd.forEach {
                if (!TextUtils.isEmpty(it.filename)) {
                    val image = UploadImageParams()
                    image.filename = it.filename
                    image.url = it.url
                    images.add(image)
                }
            }
            outBody.images = images
        }
        return outBody
    }

    /**
     * Inbound counterpart of buildAdjustOutBody; the record id goes in rid.
     */
    private fun buildAdjustInBody(state: String): AdjustInBody {
        val inBody = AdjustInBody()
        val products: ArrayList<AdjustInBody.Product> = arrayListOf()
        inBody.rid = adjustId
        goodsList.forEach {
            val product = AdjustInBody.Product()
            if (it.isAgent) product.batch_number = it.container_no else product.batch_number = it.batch_number
            product.agent_sell_id = it.agent_sell_id
            product.product_id = it.product_id
            product.packageValue = NumberUtils.toString(it.package_)
            product.weight = NumberUtils.toString(it.weight)
            if (SystemSetting.isOpenBoard()) {
                product.board_id = it.board_id
            }
            // Cost price and total amount are sent only for rows whose is_agent_and_self is "1".
            if (it.is_agent_and_self == "1") {
                product.cost_price = it.cost_price
                product.total_amount = it.total_amount
            }
            products.add(product)
        }
        inBody.products = products
        inBody.state = state
        // Inbound always reports the party type as "3", the owner value used by the outbound
        // mapping.
        inBody.deal_user_type = "3"
        inBody.deal_user_id = ownerId
        inBody.type_id = stockTypeId // 38为代卖补货类型
        inBody.warehouse_id = warehouseId
        inBody.tdate = tv_date.text.toString()
        inBody.note = et_note.text.toString()
        inBody.salesman_id = applicantId
        if (uploadImageListForAdd.isNotEmpty()) {
            val images: ArrayList<UploadImageParams> = arrayListOf()
            uploadImageListForAdd.forEach {
                if (!TextUtils.isEmpty(it.filename)) {
                    val image = UploadImageParams()
                    image.filename = it.filename
                    image.url = it.url
                    images.add(image)
                }
            }
            inBody.images = images
        }
        return inBody
    }

    private fun showRevokeDialog() {
        // The prompt names inbound or outbound from isIn, and confirming calls the matching revoke
        // request.
        val revokeDialog = CommonConfirmDialog.newInstance("", "是否撤销该${if (isIn) "入库" else "出库"}单?")
        revokeDialog.show(supportFragmentManager, "common")
        revokeDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
            if (isIn) requestRevokeAdjustIn() else requestRevokeAdjustOut()
            revokeDialog.dismiss()
        }
        })
    }

    private fun requestRevokeAdjustIn() {
        if (mSubmitFlag) return
        mSubmitFlag = true
        AgentService.revokeAdjustIn(adjustId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onSucceed(t: Any?) {
                        // A successful revoke closes the screen, so the flag is not reset here.
                        finish()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        mSubmitFlag = false
                    }
                })
    }

    private fun requestRevokeAdjustOut() {
        if (mSubmitFlag) return
        mSubmitFlag = true
        AgentService.revokeAdjustOut(adjustId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onSucceed(t: Any?) {
                        finish()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        mSubmitFlag = false
                    }
                })
    }

    /**
     * add
     * 上传图片:并添加到上传图片列表
     */
    fun uploadImageData(position: Int, imagePath: String) {
        // Uploads one image, adds it to the add grid, then calls itself for the next index of
        // selectImageForAdd until the batch ends.
        val file = File(imagePath)
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        UploadService.image(file, "product")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    override fun onSucceed(t: Map<String, String>?) {
                        if (t != null) {
                            val uploadImageEntity = UploadImageEntity()
                            uploadImageEntity.path = t["url"]
                            uploadImageEntity.url = t["url"]
                            // Keeps the picker's local path next to the returned url and filename;
                            // filename defaults to empty, so buildAdjust*Body would skip that
                            // image.
                            uploadImageEntity.localPath = UploadImageUtils.getImagePrimaryPath(selectImageForAdd, position)
                            uploadImageEntity.filename = t["filename"] ?: ""
                            uploadImageListForAdd.add(uploadImageEntity)
                            uploadImageAdapterForAdd?.notifyDataSetChanged()
                            //继续上传下一张
                            if (selectImageForAdd.size > position + 1) {
                                var newPosition = position
                                newPosition++
                                uploadImageData(newPosition, UploadImageUtils.getImagePath(selectImageForAdd, newPosition))
                            }
                        }
                    }

                    // A failed upload ends the chain, so the later images in the batch are not
                    // uploaded.
                    override fun onFailed(e: Throwable?, errMsg: String) {
                        ToastUtils.show("上传失败")
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The owner picker reports success with resultCode 1, not RESULT_OK.
        if (resultCode == 1 && requestCode == 33 && data != null) {
            // The old owner is compared before it is overwritten, so the goods are cleared only
            // when the owner actually changes.
            if (ownerId != data.getStringExtra("Id")) {
                goodsList.clear()
                goodAdapter.notifyDataSetChanged()
                count()
            }
            ownerId = data.getStringExtra("Id")
            tv_owner_name.text = data.getStringExtra("Name")
        } else if (requestCode == 1 && resultCode == 1 && data != null) {
            ownerId = data.getStringExtra("customId")
            tv_owner_name.text = data.getStringExtra("customName")
        } else if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            // Choosing a different warehouse clears the goods and resets the totals.
            val entity = data.getSerializableExtra("intent_warehouse") as Warehouse
            if (entity.warehouse_id != warehouseId) {
                goodsList.clear()
                goodAdapter.notifyDataSetChanged()
                count()
            }
            warehouseId = entity.warehouse_id
            tv_warehouse_name.text = entity.name
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            // The goods picker result replaces the whole list.
            val list = data.getSerializableExtra("selectedList") as ArrayList<ProductBean>
            goodsList.clear()
            goodsList.addAll(list)
            goodAdapter.notifyDataSetChanged()
            count()
        } else if (requestCode == 5 && resultCode == 1 && data != null) {
            applicantId = data.getStringExtra("EMPLOYEE_ID")
            tv_applicant.text = data.getStringExtra("EMPLOYEE_NAME")
        } else if (requestCode == 188) {//add picture选择图片
            // A non-empty selection replaces the pending batch and starts the upload chain at
            // index 0.
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (!selectList.isNullOrEmpty() && selectList.size > 0) {
                selectImageForAdd.clear()
                selectImageForAdd.addAll(selectList)
                uploadImageData(0, UploadImageUtils.getImagePath(selectImageForAdd, 0))
            }
        }
    }

    companion object {

        /**
         * 打开补货单/出库单详情
         */
        fun start(context: Activity?, adjustId: String?, isIn: Boolean) {
            val intent = Intent(context, AdjustDetailActivity::class.java)
            intent.putExtra("intent_object_id", adjustId)
            intent.putExtra("isIn", isIn)
            context?.startActivity(intent)
        }
    }

}
