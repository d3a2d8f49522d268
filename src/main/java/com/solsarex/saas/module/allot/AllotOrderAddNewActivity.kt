/*
 * Runs the screen for creating a stock transfer order between two warehouses: the user picks an
 * out warehouse and an in warehouse, adds goods, sets a date, note and images, then saves a draft
 * or submits. onInit wires the views and onLoad asks the presenter for permissions; its callbacks
 * set price visibility and then either fill the form from a passed detail or load an order by id.
 * Child screens report back through onActivityResult, keyed by request code. selectedList is
 * shared by the goods adapter, the totals in count() and the request built in buildBody, and it is
 * cleared whenever the out warehouse changes.
 */
package com.solsarex.saas.module.allot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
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
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.module.allot.goods.GoodsListActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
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
import com.solsarex.saas.view.keyboard.KeyboardHelperAllot

import java.io.File

//库存调拨
class AllotOrderAddNewActivity : ProgressActivity() {

    /**
     * Created first in onInit; because it is lateinit, any use before onInit throws.
     */
    private lateinit var presenter: AllotOrderAddPresenter

    /**
     * Set from the out-warehouse picker (request 8) or from a loaded order. checkData requires it,
     * and goods cannot be added until it is set, because the goods list is scoped to it.
     */
    private var warehouseOutId: String? = null
    private var warehouseInId: String? = null
    /**
     * Read from the "intent_id" extra. If it is non-empty and no copied detail was passed,
     * returnCheckAllotAuthFinish loads an order with it.
     */
    private var purchaseId: String? = null
    /**
     * Read from the "object" extra that startForCopy sets. When present it takes precedence over
     * purchaseId.
     */
    private var orderDetail: AllotOrderDetail? = null
    /**
     * This is the same list instance that backs selectedAdapter, so every change is followed by
     * notifyDataSetChanged. It is cleared and refilled in place, never reassigned, so the adapter
     * keeps seeing it.
     */
    var selectedList: ArrayList<ProductBean> = ArrayList()
    var selectedAdapter = AllotGoodsNewAdapter(selectedList)
    /**
     * Holds the most recent goods edit dialog, so the delete confirmation can dismiss it and the
     * board result (request 68) can be forwarded to it.
     */
    private var keyboardHelper: KeyboardHelperAllot? = null
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    /**
     * Images that finished uploading, shown in the grid and sent in buildBody.
     */
    private var uploadImageList = ArrayList<UploadImageEntity>()
    /**
     * The batch most recently chosen in the picture selector; uploadImageData walks it by index.
     */
    private var selectImage = ArrayList<LocalMedia>()
    /**
     * Sent as have_auth 1 or 0, and passed to the goods list and the edit dialog.
     */
    var isAllotPriceEnable = false

    override fun onCreateContentResId(): Int {
        return R.layout.activity_allot_order_add_new
    }

    override fun onInit(savedInstanceState: Bundle?) {
        presenter = AllotOrderAddPresenter(this)
        if (intent.hasExtra("intent_id")){
            purchaseId = intent.getStringExtra("intent_id")
        }
        if (intent.hasExtra("object")){
            orderDetail = intent.getSerializableExtra("object") as AllotOrderDetail?
        }
        val et_note = findViewById<EditText>(R.id.et_note)
        // Limits the note to 100 characters and runs EmojiInputFilter on input.
        et_note.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())

        // Only a new blank order defaults the date to today; copied or loaded orders take their
        // date from setAllotData.
        if (purchaseId.isNullOrEmpty() && orderDetail==null){
            val tv_date = findViewById<TextView>(R.id.tv_date)
            tv_date.text = TimeUtil.getDate()
        }

        //调出仓库
        findViewById<LinearLayout>(R.id.ll_warehouse_out).setOnClickListener {
            val intent = Intent(this, WareHouseSelectActivity::class.java)
            // Both pickers receive the same extra; only request codes 8 and 9 tell the out and in
            // results apart in onActivityResult.
            intent.putExtra("filter_warehouse","1")
            startActivityForResult(intent, 8)
        }

        //调入仓库
        findViewById<LinearLayout>(R.id.ll_warehouse_in).setOnClickListener {
            val intent = Intent(this, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse","1")
            startActivityForResult(intent, 9)
        }

        //添加商品
        findViewById<TextView>(R.id.tv_product_add).setOnClickListener {
            // Goods are chosen against the out warehouse, so that warehouse is required first.
            if (warehouseOutId.isNullOrEmpty()){
                ToastUtils.showShort("请选择调出仓库")
                return@setOnClickListener
            }

            val intent = Intent(this, GoodsListActivity::class.java)
            // The current selection goes to the list screen; its result (request 6) replaces
            // selectedList as a whole.
            intent.putExtra("STOCK_ARRAY", selectedList)
            intent.putExtra("WAREHOUSE_ID", warehouseOutId)
            intent.putExtra("isAllotPriceEnable", isAllotPriceEnable)
            intent.putExtra("isShowPrice", selectedAdapter.isShowPrice())
            intent.putExtra("isShowCostPrice", selectedAdapter.isShowCostPrice())
            startActivityForResult(intent, 6)
        }
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_goods).adapter = selectedAdapter
        findViewById<RecyclerView>(R.id.rv_goods).isNestedScrollingEnabled = false
        // The index is kept so the dialog's confirm or remove acts on the same row.
        selectedAdapter.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as ProductBean
            showGoodEditDialog(bean, i)
        }

        //选择订单日期
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener {
            // The date currently shown is passed as the dialog's starting value.
            DatePickerDialogUtils.show(getActivityFragmentManager(), object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    findViewById<TextView>(R.id.tv_date).text = date
                }
            }, findViewById<TextView>(R.id.tv_date).text.toString())
        }

        //保存草稿
        findViewById<Button>(R.id.btn_draft).setOnClickListener {
            // Validation runs before the double-click guard, so its toast appears on every tap.
            // The state "3" here and "0" on submit are the only difference between draft and
            // submit.
            if (!checkData())return@setOnClickListener
            if (ClickUtils.isFastDoubleClick(R.id.btn_draft))return@setOnClickListener
            presenter.requestAllotOrderSave(buildBody("3"))
        }

        //提交
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (!checkData())return@setOnClickListener
            if (ClickUtils.isFastDoubleClick(R.id.btn_submit))return@setOnClickListener
            presenter.requestAllotOrderSave(buildBody("0"))
        }
        initToolBarView()

        //图片上传
        val rvPic = findViewById<RecyclerView>(R.id.rv_pic)
        // Image tiles are laid out three per row.
        rvPic.layoutManager = GridLayoutManager(this, 3)
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        rvPic.adapter = uploadImageAdapter
        // Only these two child ids produce child-click callbacks.
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add)
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_upload_image_item_add){
                UploadImageUtils.showPermissionDialog(this@AllotOrderAddNewActivity, uploadImageList)
            }else if (view.id == R.id.iv_delete){
                // Removes by adapter position, so adapter positions are taken as indices into
                // uploadImageList.
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // Only entries with a non-empty path go into the preview list, so its indices can be
        // shorter than the adapter's. The size check skips taps beyond it: with 2 previewable
        // images, a tap at position 2 opens nothing.
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            val list = ArrayList<LocalMedia>()

            uploadImageList.forEach {
                if (!it.path.isNullOrEmpty()){
                    val localMedia = LocalMedia()
                    localMedia.path = it.path
                    list.add(localMedia)
                }
            }
            if (position < list.size){
                PictureSelector.create(this@AllotOrderAddNewActivity)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, list)
            }
        }
    }

    /**
     * Starts the permission request; its result callbacks drive the rest of loading.
     */
    override fun onLoad() {
        presenter.getStockAllotAuth()
    }

    private fun initToolBarView() {
        val containerView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common, null)
        val toolbar_title = containerView.findViewById<TextView>(R.id.toolbar_title)
        val toolbar_more = containerView.findViewById<TextView>(com.dralelin.common.R.id.toolbar_more)
        toolbar_title.text = "库存调拨"
        toolbar_more.visibility = View.VISIBLE
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_histoty, 0, 0, 0)
        containerView.findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        // Opens the history screen and closes this one without the discard prompt that onBack
        // shows.
        toolbar_more.setOnClickListener {
            val intent = Intent(this, StockAllotHomeActivity::class.java)
            startActivity(intent)
            finish()
        }
        setToolbarContainer(containerView, false)

    }

    /**
     * Sets the flag directly; returnCheckAllotAuthResult also writes it, so whichever runs last
     * wins.
     */
    fun returnCheckAllotPriceAuthResult(result: Boolean) {
        isAllotPriceEnable = result
    }
    /**
     * Each flag is true only for the string "1"; a null entity turns all three off.
     */
    fun returnCheckAllotAuthResult(t: DataAuthEntity?) {
        isAllotPriceEnable = t?.diff_price == "1"
        selectedAdapter.setShowPrice(t?.price == "1")
        selectedAdapter.setShowCostPrice(t?.cost_price == "1")
    }

    /**
     * Runs after the auth result, so price visibility is already set when goods appear. A copied
     * detail wins over purchaseId.
     */
    fun returnCheckAllotAuthFinish() {
        if (null != orderDetail){
            updateCopyView(orderDetail!!)
        }else if (null != purchaseId && !purchaseId.isNullOrEmpty()){
            presenter.addStockAllot(purchaseId)
        }
    }

    fun returnAddStockAllotResult(t: AllotOrderDetail?) {
        setAllotData(false, t)
    }

    /**
     * Does nothing for null data. Otherwise it replaces the warehouses, goods, date and note. With
     * isCopy, each product's price is overwritten with its cost_price before the products are
     * added; initGoodView then refreshes visibility and totals.
     */
    private fun setAllotData(isCopy: Boolean, data: AllotOrderDetail?){
        data?.run {
            warehouseOutId = this.out_warehouse_id
            warehouseInId = this.in_warehouse_id
            findViewById<TextView>(R.id.tv_warehouse_out).text = this.out_warehouse_name
            findViewById<TextView>(R.id.tv_warehouse_in).text = this.in_warehouse_name
            selectedList.clear()
            data.products?.let {
                if (isCopy){
                    it.forEach {
                        it.price = it.cost_price
                    }
                }
                selectedList.addAll(it)
            }
            selectedAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_date).text = this.tdate
            findViewById<EditText>(R.id.et_note).setText(this.note)
            initGoodView()
        }
    }

    override fun onBack(){
        // Asks for confirmation only when goods are listed; an empty form closes at once.
        if (selectedAdapter.data.size > 0){
            MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("已添加了商品，返回后商品信息不保留。是否继续？")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive { dialog, which -> finish() }
                .build().show()
        }else {
            finish()
        }
    }

    override fun onBackPressed() {
        onBack()
    }

    /**
     * Hides the goods list and totals row when nothing is selected, then recomputes the totals.
     */
    private fun initGoodView() {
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
     * Sums pieces and net weight by each product's is_fixed kind. A fixed multi-unit item adds
     * package_ divided by the relation_master of its chosen unit. A fixed item (only when fixed
     * weight is enabled), a bulk item or a calibration item adds its weight minus tare to the
     * weight total and package_ to the pieces. A fixed item with fixed weight off is tested
     * against the later branches.
     */
    private fun count() {
        var goods_total: Double = 0.0
        var weight_total: Double = 0.0
        //计算件数
        for (d in selectedList) {
            if (TransformUtil.isFixedMultiUnit(d.is_fixed)) {
                if (null != d.unit_list) {

                    for (unitListBean in d.unit_list) {
                        // If no unit matches unit_id the item adds nothing, and every matching
                        // unit adds once. Example: package_ 12 with relation_master 6 adds 2
                        // pieces.
                        if (unitListBean.unit_id == d.unit_id) {
                            goods_total += NumberUtils.div(NumberUtils.toDouble(d.package_),
                                NumberUtils.toDouble(unitListBean.relation_master))
                        }
                    }
                }
            } else if (TransformUtil.isFixed(d.is_fixed) && SystemSetting.isOpenFixedWeight()) {
                // Net weight is computed before unit conversion. Example: weight 10.5 and tare 0.5
                // pass "10.0" to getWeightWithUnit.
                weight_total += NumberUtils.toDouble(UnitUtils.getWeightWithUnit(
                    NumberUtils.sub(NumberUtils.toDouble(d.weight), NumberUtils.toDouble(d.tare)).toString()))
                goods_total += NumberUtils.toDouble(d.package_)
            } else if (TransformUtil.isBulk(d.is_fixed)) {
                weight_total += NumberUtils.toDouble(UnitUtils.getWeightWithUnit(
                    NumberUtils.sub(NumberUtils.toDouble(d.weight), NumberUtils.toDouble(d.tare)).toString()))
                goods_total += NumberUtils.toDouble(d.package_)
            }else if (TransformUtil.isCalibration(d.is_fixed)) {
                weight_total += NumberUtils.toDouble(UnitUtils.getWeightWithUnit(
                    NumberUtils.sub(NumberUtils.toDouble(d.weight), NumberUtils.toDouble(d.tare)).toString()))
                goods_total += NumberUtils.toDouble(d.package_)
            }else {
                goods_total += NumberUtils.toDouble(d.package_)
            }
        }
        findViewById<TextView>(R.id.tv_total_quantity).text = String.format("%s件",
            NumberUtil.toStringDecimal(goods_total))
        // The weight total is shown with the unit from UnitUtils2 appended.
        findViewById<TextView>(R.id.tv_total_weight).text = String.format("%s%s",
            NumberUtil.toStringDecimal(weight_total), UnitUtils2.getWeightUnit())
    }


    /**
     * Builds a new helper on every tap, replacing the stored reference. Confirm swaps the edited
     * item into the same index and recounts; remove goes through a confirmation dialog.
     */
    private fun showGoodEditDialog(goodsItem: ProductBean, position: Int) {
        keyboardHelper = KeyboardHelperAllot()
        keyboardHelper?.createDialog(this, goodsItem, warehouseOutId, true, 0,
            isAllotPriceEnable, selectedAdapter.isShowPrice(), false, selectedAdapter.isShowCostPrice())
            ?.onClickListener = object : KeyboardHelperAllot.OnClickListener {
                override fun onRemove() {
                    showDeleteGoodDialog(position)
                }

                override fun onConfirm(data: ProductBean) {
                    // Removing then inserting at the same index keeps the row order.
                    selectedList.removeAt(position)
                    selectedList.add(position, data)
                    selectedAdapter.notifyDataSetChanged()
                    count()
                }
            }
        keyboardHelper?.show()
    }

    /**
     * Removal goes through the adapter, which changes the shared selectedList. The edit dialog is
     * then dismissed and the visibility and totals are refreshed.
     */
    private fun showDeleteGoodDialog(position: Int) {
        MaterialDialog.Builder(this)
            .title("提示")
            .content("确定删除该商品？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog, action ->
                selectedAdapter.remove(position)
                keyboardHelper?.dismiss()
                initGoodView()
            }
            .show()
    }


    private fun updateCopyView(data: AllotOrderDetail){
        setAllotData(true, data)
    }

    /**
     * Maps each selected product to request params. board_id is sent only when the board setting
     * is on, and unit_id only for fixed multi-unit items. Date and note are read from the views at
     * save time.
     */
    private fun buildBody(state: String): AllotOrderSaveBody {
        val body = AllotOrderSaveBody()
        body.out_warehouse_id = warehouseOutId
        body.in_warehouse_id = warehouseInId

        val productList = ArrayList<AllotOrderGoodParams>()
        selectedList.forEach { bean ->
            val orderPurchase = AllotOrderGoodParams()
            orderPurchase.packageValue = bean.package_
            orderPurchase.weight = bean.weight
            orderPurchase.product_id = bean.product_id
            orderPurchase.batch_number = bean.batch_number
            orderPurchase.agent_sell_id = bean.agent_sell_id
            orderPurchase.price = bean.price
            orderPurchase.tare = NumberUtils.toString(bean.tare)
            if (SystemSetting.isOpenBoard()) {
                orderPurchase.board_id = bean.board_id
            }
            if (TransformUtil.isFixedMultiUnit(bean.is_fixed)){
                orderPurchase.unit_id = bean.unit_id
            }
            productList.add(orderPurchase)
        }
        body.products = productList

        body.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
        body.note = findViewById<EditText>(R.id.et_note).text.toString()
        body.state = state
        body.have_auth = if (isAllotPriceEnable) 1 else 0

        // images stays unset when there are no uploads. Entries without a filename are skipped, so
        // a list holding only such entries sends an empty list.
        if (uploadImageList.isNotEmpty()){
            val imageList = ArrayList<UploadImageParams>()
            uploadImageList.forEach {
                if (!it.filename.isNullOrEmpty()){
                    val params = UploadImageParams()
                    params.filename = it.filename
                    params.url = it.url
                    imageList.add(params)
                }
            }
            body.images = imageList
        }

        return body
    }

    /**
     * Checks run in order and stop at the first failure with a toast: out warehouse, in warehouse,
     * that they differ, then at least one product.
     */
    private fun checkData(): Boolean{
        if (warehouseOutId.isNullOrEmpty()){
            ToastUtils.showShort("请选择调出仓库")
            return false
        }

        if (warehouseInId.isNullOrEmpty()){
            ToastUtils.showShort("请选择调入仓库")
            return false
        }

        if (warehouseOutId == warehouseInId){
            ToastUtils.showShort("请选择不同的仓库")
            return false
        }

        if (selectedList.isEmpty()){
            ToastUtils.showShort("请选择商品")
            return false
        }


        return true
    }

    /**
     * Reacts only to the stock_allot_save event type. It sets result 1 for the caller and leaves
     * the screen open.
     */
    fun onEventMainThread(event: CommonResultEvent) {
        if (event.type == R.string.stock_allot_save){
            ToastUtil.show("保存成功！")

            setResult(1)
        }
    }

    /**
     * Uploads selectImage one file at a time; each success appends an entry and starts the next
     * index. With 3 picked, index 2 sees 3 > 3 as false and stops. A missing file or a failed
     * upload ends the chain without trying later files.
     */
    fun uploadImageData(position: Int, imagePath: String) {
        val file = File(imagePath)
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        // bindUntilDestroy ties the request to this activity's lifecycle.
        UploadService.image(file, "product")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onSucceed(data: Map<String, String>?) {
                    if (data!=null){
                        val entity = UploadImageEntity()
                        // Path and url both come from "url". A missing filename becomes "", which
                        // buildBody then skips.
                        entity.path = data["url"]
                        entity.url = data["url"]
                        entity.localPath = UploadImageUtils.getImagePrimaryPath(selectImage, position)
                        entity.filename = data["filename"] ?: ""
                        uploadImageList.add(entity)
                        uploadImageAdapter?.notifyDataSetChanged()

                        if (selectImage.size > position+1){
                            uploadImageData(position+1, UploadImageUtils.getImagePath(selectImage, position+1))
                        }
                    }
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    ToastUtils.show("上传失败")
                }
            })
    }

    /**
     * Request 188 is handled before the resultCode check, so it runs for any result. All other
     * codes need resultCode 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 188) {
            val list = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (list.isNotEmpty()) {
                // The new batch replaces selectImage and uploads from index 0; images already in
                // uploadImageList are kept.
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0, UploadImageUtils.getImagePath(selectImage, 0))
            }
        }
        if (resultCode != 1){
            return
        }
        when (requestCode) {
            68 -> {
                data?.let {
                    val boardId = it.getStringExtra("BoardId")
                    val boardNumber = it.getStringExtra("BoardNumber")
                    val costPrice = it.getStringExtra("CostPrice")

                    // The board choice is forwarded to the open goods edit dialog, if there is
                    // one.
                    keyboardHelper?.setBoardId(boardId, boardNumber, costPrice)
                }

            }
            6 -> { //选择商品返回
                data?.let {
                    // The returned list replaces the current selection entirely.
                    val goodList = it.getSerializableExtra("STOCK_ARRAY") as List<ProductBean>
                    this@AllotOrderAddNewActivity.selectedList.clear()
                    this@AllotOrderAddNewActivity.selectedList.addAll(goodList)
                    selectedAdapter.notifyDataSetChanged()
                    initGoodView()
                }
            }
            8 -> { //调出仓库返回
                data?.let {
                    val warehouseId = it.getStringExtra("STORE_ID")

                    // Picking the same out warehouse again changes nothing. A different one clears
                    // the goods, which belong to the old warehouse. Equality with the in warehouse
                    // is only caught by checkData at save.
                    if (warehouseOutId != warehouseId){
                        warehouseOutId = warehouseId
                        findViewById<TextView>(R.id.tv_warehouse_out).text = it.getStringExtra("STORE_NAME")
                        this@AllotOrderAddNewActivity.selectedList.clear()
                        selectedAdapter.notifyDataSetChanged()
                        initGoodView()
                    }
                }
            }
            9 -> { //调入仓库返回
                data?.let {
                    val warehouseId = it.getStringExtra("STORE_ID")

                    // Rejects an in warehouse equal to the out warehouse; the return leaves
                    // onActivityResult and keeps the previous in warehouse.
                    if (warehouseOutId == warehouseId){
                        ToastUtils.showShort("请选择不同仓库")
                        return
                    }
                    warehouseInId = warehouseId
                    findViewById<TextView>(R.id.tv_warehouse_in).text = it.getStringExtra("STORE_NAME")
                }
            }
        }
    }
    companion object {
        /**
         * purchaseId may be null; onInit treats null or empty as a new blank order.
         */
        fun start(context: Context, purchaseId: String?) {
            val intent = Intent(context, AllotOrderAddNewActivity::class.java)
            intent.putExtra("intent_id", purchaseId)
            context.startActivity(intent)
        }
        /**
         * onInit chooses copy mode only by the presence of "object"; it does not read
         * "intent_action".
         */
        fun startForCopy(context: Context, data: AllotOrderDetail?){
            val intent = Intent(context, AllotOrderAddNewActivity::class.java)
            intent.putExtra("intent_action", "copy")
            intent.putExtra("object", data)
            context.startActivity(intent)
        }
    }
}
