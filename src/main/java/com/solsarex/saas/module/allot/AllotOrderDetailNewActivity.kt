/*
 * Shows one stock transfer order fetched by id and lets the user edit it when it is a draft or
 * when opened in modify mode, then save, publish, delete, revoke or print it. The presenter
 * reports back through returnAllotDetailResult and the two auth callbacks. Those callbacks fill
 * the views and decide which controls are enabled and which bottom buttons appear. User edits
 * collect in selectedList, uploadImageList and the two warehouse ids, and buildBody reads all of
 * them when a save is sent. Child screens report back through onActivityResult by request code.
 * Printing goes either through a cloud request (type "E") or through a Bluetooth printer (type
 * "B"), whose connection callback starts printing again once it connects.
 */
package com.solsarex.saas.module.allot

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AllotGoodsNewAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.bean.DataAuthEntity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AllotOrderDetail
import com.solsarex.saas.entity.AllotOrderGoodParams
import com.solsarex.saas.entity.AllotOrderSaveBody
import com.solsarex.saas.entity.AllotPrintSettingEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.module.allot.goods.GoodsListActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UploadImageUtils
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.keyboard.KeyboardHelperAllot
import com.solsarex.saas.view.pop.SalesMenuSelectPop

import java.io.File

/**
 * Implements PrinterObserver so a Bluetooth connection result can start printing; the observer is
 * added in onInit and onRestart and removed in onStop, so callbacks only arrive between a start
 * and the next stop.
 */
class AllotOrderDetailNewActivity : ProgressActivity(), PrinterObserver {
    private lateinit var presenter: AllotOrderDetailNewPresenter
    private var allotId: String? = null
    /**
     * True only when the loaded order is in draft state "3"; together with isModify it decides
     * whether products can be added and edited.
     */
    private var isCanChange: Boolean = false
    /**
     * Set by whichever auth callback arrives last; passed to the goods list and the edit keyboard,
     * and sent to the server as have_auth 1 or 0.
     */
    private var isAllotPriceEnable = false
    /**
     * Read once from the intent; it switches the title, the toolbar buttons, the bottom bar, the
     * price-edit rule and whether submit calls modifyAllotOrder or requestAllotOrderSave.
     */
    private var isModify: Boolean = false
    /**
     * Filled first from the loaded detail, then from the warehouse picker results; checkData
     * requires both ids to be non-empty and different.
     */
    private var warehouseOutId: String? = null
    private var warehouseInId: String? = null
    private var orderDetail: AllotOrderDetail? = null
    /**
     * The same list instance backs selectedAdapter, so every mutation here must be followed by an
     * adapter notify to be shown.
     */
    private var selectedList: ArrayList<ProductBean> = ArrayList<ProductBean>()
    private var selectedAdapter: AllotGoodsNewAdapter = AllotGoodsNewAdapter(selectedList)
    /**
     * Holds both images already on the server (path set to url, empty localPath) and newly
     * uploaded ones; buildBody only sends entries that have a filename.
     */
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    /**
     * Media from the latest picker result; uploadImageData walks it by index, one upload at a
     * time.
     */
    private var selectImage = ArrayList<LocalMedia>()
    private lateinit var viewToolbar: View

    //云打印请求进行中，防止重复发起
    private var cloudPrintFlag: Boolean = false

    /**
     * Re-registers the printer observer that onStop removed, so a printer connecting after
     * returning from another screen still triggers print.
     */
    override fun onRestart() {
        super.onRestart()
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_allot_order_detail_new
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }


    override fun onInit(savedInstanceState: Bundle?) {
        presenter = AllotOrderDetailNewPresenter(this)
        PrinterObserverManager.getInstance().add(this)

        // May be null when the caller passes none; it is forwarded unchanged to the presenter, the
        // save body and the print request.
        allotId = intent.getStringExtra("ID")
        isModify = intent.getBooleanExtra("intent_boolean_value", false)
        setToolbarTitle(if (isModify) "修改库存调拨单" else "调拨单详情")

        val et_note: EditText = findViewById(R.id.et_note)
        // Limits the note to 100 characters and runs EmojiInputFilter over the input.
        et_note.setFilters(
            arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter()))

        // Both warehouse rows open the same picker; only the request code (8 for out, 9 for in)
        // tells onActivityResult which warehouse was picked.
        findViewById<LinearLayout>(R.id.ll_warehouse_out).setOnClickListener {
            val intent = Intent(this, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            startActivityForResult(intent, 8)
        }
        findViewById<LinearLayout>(R.id.ll_warehouse_in).setOnClickListener {
            val intent = Intent(this, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            startActivityForResult(intent, 9)
        }
        //商品
        findViewById<TextView>(R.id.tv_product_add).setOnClickListener {
            // Products are chosen from the out warehouse's stock, so an out warehouse must be set
            // first; the current selection is passed along, and the list returned under code 6
            // replaces it completely.
            if (warehouseOutId.isNullOrEmpty()) {
                ToastUtils.showShort("请选择调出仓库")
                return@setOnClickListener
            }
            val intent = Intent(this, GoodsListActivity::class.java)
            intent.putExtra("STOCK_ARRAY", selectedList);
            intent.putExtra("WAREHOUSE_ID", warehouseOutId)
            intent.putExtra("isAllotPriceEnable", isAllotPriceEnable)
            intent.putExtra("isShowPrice", selectedAdapter.isShowPrice())
            intent.putExtra("isShowCostPrice", selectedAdapter.isShowCostPrice())
            intent.putExtra("isModify", isModify)
            startActivityForResult(intent, 6)
        }
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_goods).adapter = selectedAdapter
        findViewById<RecyclerView>(R.id.rv_goods).isNestedScrollingEnabled = false
        // Tapping a product opens the quantity/price editor only for drafts or in modify mode;
        // otherwise taps do nothing.
        selectedAdapter.setOnItemClickListener { adapter, _, position ->
            if (isCanChange || isModify) {
                val item = adapter.getItem(position) as ProductBean
                showGoodEditDialog(item, position)
            }
        }
        //日期
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener {
            // The current date text is passed in as the picker's starting value, and the chosen
            // date is written straight back into tv_date, which buildBody later reads.
            DatePickerDialogUtils.show(activityFragmentManager, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    findViewById<TextView>(R.id.tv_date).text = date
                }
            }, findViewById<TextView>(R.id.tv_date).text.toString())
        }
        //bottom
        findViewById<Button>(R.id.btn_delete).setOnClickListener {
            showDeleteOrderDialog()
        }
        // Draft save runs the same validation as submit, and ClickUtils drops a second tap on the
        // same button id that comes too fast.
        findViewById<Button>(R.id.btn_draft).setOnClickListener {
            if (!checkData()) return@setOnClickListener
            if (!checkData()) return@setOnClickListener
            if (ClickUtils.isFastDoubleClick(R.id.btn_draft)) return@setOnClickListener
            presenter.requestAllotOrderSave(buildBody("3"))//草稿3
        }
        findViewById<Button>(R.id.btn_revoke).setOnClickListener {
            showRevokeDialog()
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (!checkData()) return@setOnClickListener
            if (ClickUtils.isFastDoubleClick(R.id.btn_submit)) return@setOnClickListener
            // Modify mode sends a body with a null state through modifyAllotOrder; otherwise the
            // order is saved with state "0".
            if (isModify) {
                presenter.modifyAllotOrder(buildBody(null))
            } else {
                presenter.requestAllotOrderSave(buildBody("0"))//发布0
            }
        }
        findViewById<Button>(R.id.btn_modify).setOnClickListener {
            // Reopens this screen in modify mode; start uses request code 71, and a result of 1
            // from it makes this screen reload in onActivityResult.
            start(this, allotId ?: "", true)
        }
        // Must run after isModify is read, since the toolbar's title and buttons depend on it.
        initToolBarView()

        //图片
        findViewById<RecyclerView>(R.id.rv_pic).layoutManager = GridLayoutManager(this, 3)
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        findViewById<RecyclerView>(R.id.rv_pic).adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add)
        // The add tile opens the permission dialog with the current image list; the delete icon
        // removes the entry at the adapter position and redraws.
        uploadImageAdapter?.setOnItemChildClickListener { adapter, v, position ->
            if (v.id == R.id.iv_upload_image_item_add) {
                UploadImageUtils.showPermissionDialog(this, uploadImageList)
            } else if (v.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            val selectList = ArrayList<LocalMedia>()
            for (model in uploadImageList) {
                if (!model.getPath().isNullOrEmpty()) {
                    val media = LocalMedia()
                    media.path = model.getPath()
                    selectList.add(media)
                }
            }
            if (position < selectList.size) {
                PictureSelector.create(this@AllotOrderDetailNewActivity).openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, selectList)
            }
        }
    }

    /**
     * Requests the price-diff auth and the order detail together; their answers arrive
     * independently through returnCheckAllotAuthResult and returnAllotDetailResult.
     */
    override fun onLoad() {
        presenter.getStockAllotAuth()
        presenter.getAllotDetail(allotId)
    }

    @SuppressLint("CutPasteId")
    private fun initToolBarView() {
        // Inflates a custom toolbar. In modify mode both the "more" menu and the printer button
        // are hidden; otherwise both are shown, and the save slot is turned into a print button
        // with a printer icon.
        viewToolbar = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common, null);
        val tv_title: TextView = viewToolbar.findViewById(R.id.toolbar_title)
        val tv_back: TextView = viewToolbar.findViewById(R.id.toolbar_back)
        val tv_more: TextView = viewToolbar.findViewById(com.dralelin.common.R.id.toolbar_more)
        val tv_save: TextView = viewToolbar.findViewById(com.dralelin.common.R.id.toolbar_save)
        tv_title.text = if (isModify) "修改库存调拨单" else "调拨单详情"
        tv_more.visibility = if (isModify) View.GONE else View.VISIBLE
        tv_more.text = "更多"
        tv_save.visibility = if (!isModify) View.VISIBLE else View.GONE
        tv_save.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_printer_black), null, null, null)
        tv_back.setOnClickListener {
            finish()
        }
        tv_more.setOnClickListener {
            showTopRightPop()
        }
        tv_save.setOnClickListener {
            print()
        }
        setToolbarContainer(viewToolbar, false)
    }

    /**
     * Sets the price flag directly from the presenter's boolean result.
     */
    fun returnCheckAllotPriceAuthResult(flag: Boolean) {
        isAllotPriceEnable = flag
    }

    /**
     * Enables price changes only when diff_price is exactly "1"; a null entity or any other value
     * turns them off.
     */
    fun returnCheckAllotAuthResult(dataAuth: DataAuthEntity?) {
        isAllotPriceEnable = dataAuth?.diff_price == "1"//0不允许  1允许
    }

    /**
     * Rebuilds the whole screen from the server detail, replacing the product list, warehouses,
     * date, note and images; it runs again after a modify screen returns, so local unsaved edits
     * are overwritten.
     */
    fun returnAllotDetailResult(detail: AllotOrderDetail) {
        orderDetail = detail
        isCanChange = "3" == detail.state//草稿
        val stateText = when (detail.state) {
            "3" -> "草稿"
            "7" -> "已撤销"
            "0" -> "已调拨"
            else -> "未知"
        }
        findViewById<TextView>(R.id.tv_order_state).text = stateText
        // Modify mode always shows the sales icon; otherwise "0" gets the sales icon, "3" the
        // draft icon, and every other state, "7" included, the revoke icon.
        val iconDrawable: Drawable? = if (isModify) ContextCompat.getDrawable(this, R.mipmap.ic_sales_status)
        else if (detail.state.equals("0")) ContextCompat.getDrawable(this, R.mipmap.ic_sales_status)
        else if (detail.state.equals("3")) ContextCompat.getDrawable(this, R.mipmap.ic_draft_status)
        else ContextCompat.getDrawable(this, R.mipmap.ic_revoke_status)
        findViewById<TextView>(R.id.tv_order_state).setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
        findViewById<TextView>(R.id.tv_order_no).text = "单号：${detail.order_no}"

        //仓库
        val rightArrow = if (isCanChange) ContextCompat.getDrawable(this, R.mipmap.ic_arrow_right_small) else null
        warehouseOutId = detail.out_warehouse_id
        warehouseInId = detail.in_warehouse_id
        findViewById<LinearLayout>(R.id.ll_warehouse_out).isEnabled = isCanChange
        findViewById<LinearLayout>(R.id.ll_warehouse_in).isEnabled = isCanChange
        findViewById<TextView>(R.id.tv_warehouse_out).setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null)
        findViewById<TextView>(R.id.tv_warehouse_in).setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null)
        findViewById<TextView>(R.id.tv_warehouse_out).text = detail.out_warehouse_name
        findViewById<TextView>(R.id.tv_warehouse_in).text = detail.in_warehouse_name

        //商品
        findViewById<TextView>(R.id.tv_product_add).visibility = if (isCanChange || isModify) View.VISIBLE else View.GONE
        // The list is cleared before refilling, so a null products field leaves an empty
        // selection.
        selectedList.clear()
        detail.products?.let {
            selectedList.addAll(it)
        }
        selectedAdapter.setShowPrice("1" == detail.price_show)
        selectedAdapter.setShowCostPrice("1" == detail.cost_price_show)
        selectedAdapter.setShowAdjustPrice("1" == detail.adjust_price_show)
        selectedAdapter.notifyDataSetChanged()
        // These totals come from the server's summary fields; after any local change count()
        // recomputes them from the items.
        findViewById<TextView>(R.id.tv_total_quantity).text = java.lang.String.format("数量：%s件", NumberUtil.toStringDecimal(detail.total_package))
        findViewById<TextView>(R.id.tv_total_weight).text = java.lang.String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(detail.total_net_weight)), UnitUtils2.getWeightUnit())//总重量有小数

        //日期
        val calendarDrawable: Drawable? = if (isCanChange) (ContextCompat.getDrawable(this, R.drawable.ic_arrow_right)) else null
        // The date row is tappable only for drafts, and the calendar arrow is shown only then.
        findViewById<LinearLayout>(R.id.ll_date).isEnabled = isCanChange
        findViewById<TextView>(R.id.tv_date).setCompoundDrawablesWithIntrinsicBounds(null, null, calendarDrawable, null)
        findViewById<TextView>(R.id.tv_date).text = detail.tdate

        //备注
        findViewById<TextView>(R.id.tv_create_user_name).text = detail.create_user_name
        // The note is editable only for drafts; the hint is cleared otherwise so a read-only empty
        // note shows nothing.
        findViewById<EditText>(R.id.et_note).isEnabled = isCanChange
        if (isCanChange) {
            findViewById<EditText>(R.id.et_note).hint = "请输入备注信息"
        } else {
            findViewById<EditText>(R.id.et_note).hint = null
        }
        findViewById<EditText>(R.id.et_note).setText(detail.note)

        // In view mode each bottom button appears only if its keyword is in the server's actions
        // list, and a null or empty list hides the bar. In modify mode the bar and submit are
        // forced visible, and the other buttons are left as they are.
        if (!isModify) {
            //底部
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = if (detail.actions.isNullOrEmpty()) View.GONE else View.VISIBLE
            detail.actions?.let {
                findViewById<Button>(R.id.btn_delete).visibility = if (it.contains("DELETE")) View.VISIBLE else View.GONE
                findViewById<Button>(R.id.btn_revoke).visibility = if (it.contains("REVOKE")) View.VISIBLE else View.GONE
                findViewById<Button>(R.id.btn_draft).visibility = if (it.contains("DRAFT")) View.VISIBLE else View.GONE
                findViewById<Button>(R.id.btn_modify).visibility = if (it.contains("MODIFY")) View.VISIBLE else View.GONE
                findViewById<Button>(R.id.btn_submit).visibility = if (it.contains("PUBLISH")) View.VISIBLE else View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
        }
        //图片
        uploadImageList.clear()
        // Images are editable in modify mode or for drafts; the grid is hidden only when there are
        // no images and neither case applies.
        uploadImageAdapter?.isEdit = isModify || detail.state == "3"
        findViewById<TextView>(R.id.tv_pic_tips).visibility = if (isModify || detail.state == "3") View.VISIBLE else View.GONE
        if ((detail.images.isNullOrEmpty()) && !isModify && detail.state != "3") {
            findViewById<RecyclerView>(R.id.rv_pic).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pic_tips).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_pic).visibility = View.VISIBLE
            detail.images?.let {
                for (uploadImage in it) {
                    // Server images get path set to their url and an empty localPath, so preview
                    // and display use the remote url.
                    uploadImage.setPath(uploadImage.url)
                    uploadImage.localPath = ""
                    uploadImageList.add(uploadImage)
                }
            }
            uploadImageAdapter?.notifyDataSetChanged()
        }
    }

    //显示隐藏选择商品
    private fun initGoodView() {
        // Shows or hides the product list and totals row depending on whether anything is
        // selected, then recounts the totals.
        if (selectedList.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_goods_total).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_goods_total).visibility = View.GONE
        }
        count()
    }

    /**
     * Recomputes the quantity and weight totals from selectedList. A fixed multi-unit item adds
     * package divided by relation_master of its chosen unit, e.g. 6 ÷ 3 = 2, and adds no weight. A
     * weighed item (fixed with fixed-weight on, bulk, or calibration) adds weight minus tare, e.g.
     * 10 − 1 = 9 before unit conversion. Every item that is not multi-unit also adds its package
     * count.
     */
    private fun count() {
        var packageValue = 0.0
        var totalWeight = 0.0
        for (model in selectedList) {
            if (TransformUtil.isFixedMultiUnit(model.is_fixed)) {
                model.unit_list?.let {
                    for (unit in it) {
                        // Only the unit whose id matches the item's unit_id counts; if none
                        // matches, or unit_list is null, the item adds 0 to the quantity.
                        if (unit.unit_id == model.unit_id) {
                            packageValue += NumberUtils.div(*arrayOf<Number>(NumberUtils.toDouble(model.package_), NumberUtils.toDouble(unit.relation_master)))//换算为主单位件数
                        }
                    }
                }
                // Skips the plain package addition below, so multi-unit items are only counted in
                // converted units and not twice.
                continue
            } else if ((TransformUtil.isFixed(model.is_fixed) && SystemSetting.isOpenFixedWeight()) || TransformUtil.isBulk(model.is_fixed) || TransformUtil.isCalibration(model.is_fixed)) {
                //实际重量减去皮重 核定,散货
                val calculateValue = NumberUtils.sub(*arrayOf<Number>(NumberUtils.toDouble(model.weight), NumberUtils.toDouble(model.tare)))//实际重量去皮重
                val totalCalculateValue = NumberUtils.toDouble(UnitUtils.getWeightWithUnit(calculateValue.toString()))
                totalWeight += totalCalculateValue
            }
            packageValue += NumberUtils.toDouble(model.package_)
        }
        findViewById<TextView>(R.id.tv_total_quantity).text = java.lang.String.format("数量：%s件", NumberUtil.toStringDecimal(packageValue))
        findViewById<TextView>(R.id.tv_total_weight).text = java.lang.String.format("%s%s", NumberUtil.toStringDecimal(totalWeight), UnitUtils2.getWeightUnit())//总重量有小数
    }

    //修改商品弹框
    private var keyboardHelper: KeyboardHelperAllot? = null
    /**
     * A new editor is created on each tap and kept in keyboardHelper so the board-selection result
     * (code 68) and the delete confirmation can reach the open dialog.
     */
    private fun showGoodEditDialog(goodsItem: ProductBean, position: Int) {
        keyboardHelper = KeyboardHelperAllot()
        val isCanModifyPrice: Boolean
        // In modify mode price editing follows the order's can_edit_price being "1"; otherwise it
        // is allowed whenever prices are shown in the list.
        if (isModify) {
            isCanModifyPrice = orderDetail?.can_edit_price == "1"
        } else {
            isCanModifyPrice = selectedAdapter.isShowPrice()
        }
        keyboardHelper?.createDialog(this, goodsItem, warehouseOutId, isAllotPriceEnable, isCanModifyPrice, isModify, selectedAdapter.isShowCostPrice())?.onClickListener = object : KeyboardHelperAllot.OnClickListener {
            override fun onConfirm(item: ProductBean) {
                // Confirm replaces the item at the same index, keeping list order, then recounts
                // totals.
                selectedList.removeAt(position)
                selectedList.add(position, item)
                selectedAdapter.notifyDataSetChanged()
                count()
            }

            // Remove asks for confirmation first; the position is the one captured when the editor
            // was opened.
            override fun onRemove() {
                showDeleteGoodDialog(position)
            }
        }
        keyboardHelper?.show()
    }

    private fun showDeleteGoodDialog(position: Int) {
        MaterialDialog.Builder(this)
            .title("提示")
            .content("确定删除该商品？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog, which ->
                selectedAdapter.remove(position)
                // After removing the row, closes the editor and refreshes list visibility and
                // totals.
                keyboardHelper?.dismiss()
                initGoodView()
            }.show()
    }


    /**
     * Only sends the delete request after the user confirms; the presenter handles the outcome.
     */
    private fun showDeleteOrderDialog() {
        MaterialDialog.Builder(this)
            .title("提醒")
            .content("是否删除该调拨单？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog, which ->
                presenter.requestDeleteAllotOrder(allotId)
            }.show()
    }

    /**
     * Only sends the revoke request after the user confirms; the presenter handles the outcome.
     */
    private fun showRevokeDialog() {
        MaterialDialog.Builder(this)
            .title("提醒")
            .content("是否撤销该调拨单？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog, which ->
                presenter.requestRevokeAllotOrder(allotId)
            }.show()
    }

    /**
     * Takes a snapshot of the current screen into a save body. orderState is "3" for draft, "0"
     * for publish and null for modify. Modify mode also sends can_edit_price, sell_weight_unit "0"
     * and each line's id, so the lines map onto the existing ones.
     */
    private fun buildBody(orderState: String?): AllotOrderSaveBody {
        val body = AllotOrderSaveBody()
        body.allot_id = allotId
        body.out_warehouse_id = warehouseOutId
        body.in_warehouse_id = warehouseInId
        if (isModify) {
            body.can_edit_price = orderDetail?.can_edit_price//是否可修改价格
            body.sell_weight_unit = "0"
        }
        val goods = ArrayList<AllotOrderGoodParams>()
        for (model in selectedList) {
            val params = AllotOrderGoodParams()
            params.packageValue = model.package_
            params.weight = model.weight
            params.price = model.price
            if (isModify) params.id = model.id
            params.product_id = model.product_id
            params.batch_number = model.batch_number
            params.agent_sell_id = model.agent_sell_id
            params.tare = model.tare
            // board_id is sent only when the board setting is on, and unit_id only for fixed
            // multi-unit items; in other cases those fields keep the params object's defaults.
            if (SystemSetting.isOpenBoard()) params.board_id = model.board_id
            if (TransformUtil.isFixedMultiUnit(model.is_fixed)) params.unit_id = model.unit_id
            goods.add(params)
        }
        body.products = goods
        // Date and note are read from the views at build time, so whatever the picker or editor
        // last wrote is saved.
        body.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
        body.note = findViewById<EditText>(R.id.et_note).text.toString()
        body.state = orderState
        body.have_auth = if (isAllotPriceEnable) 1 else 0
        // When the list is empty, images stays at the body's default. When no entry has a
        // filename, an empty list is sent.
        if (uploadImageList.isNotEmpty()) {
            val uploadImages = ArrayList<UploadImageParams>()
            for (uploadImage in uploadImageList) {
                if (!TextUtils.isEmpty(uploadImage.getFilename())) {
                    val params = UploadImageParams()
                    params.filename = uploadImage.getFilename()
                    params.url = uploadImage.getUrl()
                    uploadImages.add(params)
                }
            }
            body.images = uploadImages
        }
        return body
    }

    /**
     * Checks in order: out warehouse set, in warehouse set, the two differ, at least one product.
     * The first failure shows its toast and stops.
     */
    private fun checkData(): Boolean {
        //判断仓库
        if (warehouseOutId.isNullOrEmpty()) {
            ToastUtils.showShort("请选择调出仓库")
            return false
        }
        if (warehouseInId.isNullOrEmpty()) {
            ToastUtils.showShort("请选择调入仓库")
            return false
        }
        if (warehouseOutId == warehouseInId) {
            ToastUtils.showShort("请选择不同的仓库")
            return false
        }
        if (selectedList.isEmpty()) {
            ToastUtils.showShort("请选择商品")
            return false
        }
        return true
    }

    /**
     * Uploads the image at index position of selectImage. On success it appends the returned url
     * and filename as a new entry, then calls itself for the next index, so picks upload strictly
     * one after another. A missing file or a failed upload ends the chain there.
     */
    fun uploadImageData(position: Int, imagePath: String) {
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
                    t?.let {
                        val uploadImage = UploadImageEntity()
                        uploadImage.path = it["url"]
                        uploadImage.url = it["url"]
                        uploadImage.localPath = UploadImageUtils.getImagePrimaryPath(selectImage, position)
                        // A missing or empty filename is stored as "", and buildBody then leaves
                        // that image out of the saved body.
                        uploadImage.filename = if (it["filename"].isNullOrEmpty()) "" else it["filename"]!!
                        uploadImageList.add(uploadImage)
                        uploadImageAdapter?.notifyDataSetChanged()
                        // Continues while more picks remain: with 3 picks, position 1 gives 3 > 2
                        // and uploads index 2, and position 2 gives 3 > 3, which stops.
                        if (selectImage.size > position + 1) {
                            uploadImageData(position + 1, UploadImageUtils.getImagePath(selectImage, position + 1))
                        }
                    }
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    ToastUtils.show("上传失败")
                }
            })
    }

    /**
     * Child screens here report success with result code 1; RESULT_OK is only used for printer
     * connection (code 76). Code 188 is checked whatever the result code is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            when (requestCode) {
                //修改
                71 -> {
                    // The modify screen saved, so result 1 is passed on to this screen's own
                    // caller and the detail is reloaded.
                    setResult(1)
                    onLoad()
                }

                //出库
                8 -> {
                    data?.let {
                        val storeId = it.getStringExtra("STORE_ID")
                        // Changing the out warehouse empties the products, because they were
                        // chosen from the previous warehouse's stock; picking the same warehouse
                        // keeps them.
                        if (warehouseOutId != storeId) {
                            warehouseOutId = storeId
                            findViewById<TextView>(R.id.tv_warehouse_out).text = it.getStringExtra("STORE_NAME")
                            selectedList.clear()
                            selectedAdapter.notifyDataSetChanged()
                            initGoodView()
                        }
                    }
                }

                //入库
                9 -> {
                    data?.let {
                        val storeId = it.getStringExtra("STORE_ID")
                        // An in warehouse equal to the out warehouse is rejected and warehouseInId
                        // keeps its old value.
                        if (warehouseOutId == storeId) {
                            ToastUtils.showShort("请选择不同仓库")
                            return
                        }
                        warehouseInId = storeId
                        findViewById<TextView>(R.id.tv_warehouse_in).text = it.getStringExtra("STORE_NAME")
                    }
                }

                //添加商品返回
                6 -> {
                    data?.let {
                        // The goods screen returns the full selection, which replaces the list
                        // rather than adding to it.
                        val storeList = it.getSerializableExtra("STOCK_ARRAY") as List<ProductBean>
                        selectedList.clear()
                        selectedList.addAll(storeList)
                        selectedAdapter.notifyDataSetChanged()
                        initGoodView()
                    }
                }

                //选择板位返回
                68 -> {
                    data?.let {
                        val boardId = it.getStringExtra("BoardId")
                        val boardNumber = it.getStringExtra("BoardNumber")
                        val costPrice = it.getStringExtra("CostPrice")
                        // Forwards the chosen board and its cost price to the product editor that
                        // is currently open.
                        keyboardHelper?.setBoardId(boardId, boardNumber, costPrice)
                    }
                }
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 76 && data != null) {
                //发起打印的时候跳过去连接 连接好要发起打印
                val isConnect = data.getBooleanExtra("intent_printer_connecting", false)
                // The connection screen was opened when printing started; printing resumes only if
                // it reports a connection.
                if (isConnect) {
                    print()
                }
            }
        }
        //单据的图片上传
        if (requestCode == 188) {
            // A new pick replaces selectImage entirely, and uploading starts again from index 0.
            val selectedMediaArrayList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (selectedMediaArrayList.isNotEmpty()) {
                if (selectedMediaArrayList.size > 0) {
                    selectImage.clear()
                    selectImage.addAll(selectedMediaArrayList)
                    uploadImageData(0, UploadImageUtils.getImagePath(selectImage, 0))
                }
            }
        }
    }

    private fun showTopRightPop() {
        // "More" menu: state 0 opens a new order screen and state 1 copies the loaded detail; both
        // close this screen, and copy does nothing before the detail has loaded.
        val pop = SalesMenuSelectPop(this)
        pop.isAllotOrder = true
        pop.setOnClickListener(object : SalesMenuSelectPop.OnClickListener {
            override fun OnClick(state: Int) {
                when (state) {
                    0 -> {//开单
                        AllotOrderAddNewActivity.start(this@AllotOrderDetailNewActivity, null)
                        finish()
                    }

                    1 -> { //复制单据
                        orderDetail?.let {
                            AllotOrderAddNewActivity.startForCopy(this@AllotOrderDetailNewActivity, it)
                            finish()
                        }
                    }
                }
            }
        })
        pop.show(viewToolbar)
    }

    //region ************************************************************** 打印设置 **************************************************************
    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, state: Int) {
        // Ignored unless the saved printer type is "B". Work is posted to the UI thread; state 1
        // starts printing and any other state shows a connection failure toast.
        if ("B" != SpUtils.getString("sp_printer_type")) return
        runOnUiThread {
            if (state == 1) {
                print()
            } else {
                ToastUtil.show("连接失败")
            }
        }
    }

    /**
     * Incoming printer data is not used by this screen.
     */
    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, bytes: ByteArray?) {}

    /**
     * Type "E" prints through the cloud request without checking Bluetooth or the loaded detail.
     * Other types need Bluetooth enabled and a loaded detail, and of those only "B" prints.
     */
    private fun print() {
        val printType = SpUtils.getString("sp_printer_type")
        if ("E" == printType) {
            stockAllotXpPrint()
        } else if (PrintManyUtils.checkBluetoothEnable(this) && orderDetail != null) {
            if ("B" == printType) {
                requestAllotPrintSettings()
            } else {
                ToastUtil.show("暂不支持的打印类型")
            }
        }
    }

    private fun stockAllotXpPrint() {
        // cloudPrintFlag blocks a second request until onFinish clears it, so repeated taps send
        // one print job.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.stockAllotXpPrint(allotId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {}
                override fun onFinish() {
                    cloudPrintFlag = false
                }
            })
    }

    /**
     * Fetches the allot print settings and then prints the loaded detail with them; a null
     * settings entity prints nothing.
     */
    private fun requestAllotPrintSettings() {
        SystemConfigService.getAllotPrintSettings()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AllotPrintSettingEntity?>() {
                override fun onSucceed(entity: AllotPrintSettingEntity?) {
                    entity?.let { PrintManyUtils.printAllotDetailRD(this@AllotOrderDetailNewActivity, it, orderDetail!!) }
                }
            })
    }
    //endregion//************************************************************** 打印设置 **************************************************************

    companion object {
        /**
         * Modify mode uses request code 71, which this screen's own onActivityResult answers by
         * reloading; view mode uses 16.
         */
        fun start(context: Activity, allotId: String?, isModify: Boolean) {
            val intent = Intent(context, AllotOrderDetailNewActivity::class.java)
            intent.putExtra("ID", allotId)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                context.startActivityForResult(intent, 71)
            } else {
                context.startActivityForResult(intent, 16)
            }
        }
    }
}
