/*
 * Builds and submits an agent-sale restock stock-in record, sent with type code "38". When the
 * screen is opened with an AgentOrderDetail, it fills in the owner, the warehouse and the goods
 * from that detail. goodsList is the one list shared by the goods adapter, count(), checkData()
 * and buildAdjustInBody(). Picker screens return their choices through onActivityResult by request
 * code, and a change of owner or warehouse clears the goods. Submitting runs checkData and then
 * requestAdjustIn. Picked images are uploaded one at a time by uploadImageData into
 * uploadImageList, which buildAdjustInBody later reads.
 */
package com.solsarex.saas.module.adjust

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AdjustGoodAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AdjustDetail
import com.solsarex.saas.entity.AdjustInBody
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.adjust.good.GoodsListActivity
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.LengthInputFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UploadImageUtils
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.keyboard.adjust.AdjustGoodEditDialog

import kotlinx.android.synthetic.main.activity_adjust_add.*

import java.io.File
import java.io.Serializable

class AdjustAddActivity : ToolbarActivity() {
    /**
     * Owner id, taken from the order detail or from result codes 33 and 1. Both the add-goods
     * button and checkData require it to be non-empty.
     */
    private var ownerId: String? = null
    private var warehouseId: String? = null
    /**
     * The same instance backs goodAdapter, so code must change it in place and then notify the
     * adapter, never reassign it.
     */
    private var goodsList = arrayListOf<ProductBean>()
    private val goodAdapter by lazy { AdjustGoodAdapter(goodsList) }
    private var applicantId: String? = null
    /**
     * Set while a submit request is in flight and cleared only when that request fails. On success
     * the screen finishes instead.
     */
    private var mSubmitFlag: Boolean = false
    /**
     * Extra that start() sets when the caller is AgentOrderDetailNewActivity. It is only passed on
     * to GoodsListActivity.
     */
    private var isFromAgentDetailAddGoods: Boolean = false
    /**
     * Null when the screen is opened without a detail. In that case setAgentDetailData does
     * nothing, and batch_number and agent_sell_id stay null on every submitted product.
     */
    private var agentOrderDetail: AgentOrderDetail? = null
    private var keyboardHelper: AdjustGoodEditDialog? = null

    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    /**
     * Images returned by the picker. uploadImageData walks this list by index.
     */
    private var selectImage = arrayListOf<LocalMedia>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adjust_add)
        initView()
    }

    private fun initView() {
        isFromAgentDetailAddGoods = intent.getBooleanExtra("isFromAgentDetailAddGoods", false)
        // Extras written by start(). A missing or wrong-typed entity becomes null through the safe
        // cast.
        agentOrderDetail = intent.getSerializableExtra("intent_entity") as? AgentOrderDetail
        setToolbarTitle("代卖补货单")
        // Runs before the applicant and date are set. It touches goodAdapter, so the lazy adapter
        // is created here, before rv_goods gets it.
        setAgentDetailData()

        applicantId = UserInfoCRUD.getmUserId()
        tv_applicant.text = UserInfoCRUD.getmUserName()
        tv_date.text = TimeUtil.getDate()
        // The owner row is disabled and its arrow drawable removed. While it stays disabled, the
        // click listener below does not run.
        ll_owner.isEnabled = false
        tv_owner_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        ll_owner.setOnClickListener {
            var intent = Intent(this, OwnerSelectActivity::class.java)
            intent.putExtra("isAgentSelect", false)
            intent.putExtra("selectId", ownerId)
            // The result comes back in the requestCode 33 branch of onActivityResult.
            startActivityForResult(intent, 33)
        }
        tv_business_type.text = "代卖补货"
        ll_warehouse.isEnabled = false
        tv_warehouse_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        ll_warehouse.setOnClickListener {
            WarehouseListActivity.startFilterWarehouse(this, selectId = warehouseId)
        }
        SpanUtil.setTextColorSpan(tv_product_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        tv_product_add.setOnClickListener {
            // Goods can only be chosen once both an owner and a warehouse are set, the same rule
            // checkData enforces.
            if (ownerId.isNullOrEmpty()) {
                ToastUtil.show("请选择货主")
                return@setOnClickListener
            }
            if (warehouseId.isNullOrEmpty()){
                ToastUtil.show("请选择仓库")
                return@setOnClickListener
            }
            GoodsListActivity.start(this, warehouseId,goodsList, true, false, true, ownerId, isFromAgentDetailAddGoods)
        }

        rv_goods.layoutManager = LinearLayoutManager(this)
        rv_goods.adapter = goodAdapter
        // Tapping a row edits that ProductBean in place through showGoodEditDialog.
        goodAdapter.setOnItemClickListener { adapter, view, position ->
            val goodsItem = adapter.getItem(position) as ProductBean
            showGoodEditDialog(goodsItem, position)
        }
        goodAdapter.addChildClickViewIds(R.id.rtv_delete)
        goodAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.rtv_delete) {
                // The adapter was built on goodsList, so removing here shrinks goodsList before
                // count() totals it again.
                goodAdapter.remove(position)
                count()
            }
        }

        // Blocks emoji and caps the note at 100 characters.
        et_note.filters = arrayOf(EmojiInputFilter(), LengthInputFilter(100))

        ll_date.setOnClickListener {
            // The dialog starts from the current tv_date text, and the chosen "yyyy-MM-dd" string
            // replaces it.
            DateSelectUtils2(this, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd")
                .showDateDialog(tv_date.text.toString(), object : DateSelectUtils2.Listener {
                    override fun onConfirm(selectedDate: String?) {
                        tv_date.text = selectedDate
                    }
                })
        }
        ll_applicant.setOnClickListener {
            val intent = Intent(this, EmployeeSelectActivity::class.java)
            intent.putExtra("selectId", applicantId)
            // The result comes back under requestCode 5 with the keys EMPLOYEE_ID and
            // EMPLOYEE_NAME.
            startActivityForResult(intent, 5)
        }
        tv_submit.setOnClickListener {
            // checkData runs here and again inside requestAdjustIn.
            if (!checkData()) return@setOnClickListener
            requestAdjustIn()
        }

        rv_pic.layoutManager = GridLayoutManager(this, 3)
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        rv_pic.adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add)
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_upload_image_item_add) {
                UploadImageUtils.showPermissionDialog(this, uploadImageList)
            } else if (view.id == R.id.iv_delete) {
                // Removing an entry also drops it from the images that buildAdjustInBody sends.
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            val list = arrayListOf<LocalMedia>()
            uploadImageList.forEach {
                if (!it.path.isNullOrEmpty()) {
                    val localMedia = LocalMedia()
                    localMedia.path = it.path
                    list.add(localMedia)
                }
            }
            // The preview list holds only entries that have a path, so the position is checked
            // against its size. For example, with two entries that have paths, a tap at position 2
            // opens nothing.
            if (position < list.size) {
                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, list)

            }
        }
    }

    /**
     * Copies owner, warehouse and goods from the order detail when one was passed in. Board
     * products are added first, and only when is_open_board is "1" and board_list is not null. The
     * top-level products follow. For example, 2 board products plus 3 products give 5 rows, each
     * with no package or weight. checkData then blocks submitting until at least one quantity is
     * entered.
     */
    private fun setAgentDetailData() {
        agentOrderDetail?.let {
            ownerId = agentOrderDetail?.owner_id
            tv_owner_name.text = agentOrderDetail?.owner_name
            warehouseId = agentOrderDetail?.warehouse_id
            tv_warehouse_name.text = agentOrderDetail?.warehouse_name

            goodsList.clear()
            if (agentOrderDetail!!.is_open_board == "1"){
                if (agentOrderDetail!!.board_list != null){
                    agentOrderDetail!!.board_list.forEach { board ->
                        board.product.forEach {
                            //套入补货活动时，将规格重量置空，需要手填
                            it.package_ = null
                            it.weight = null
                            // Marking each product as agent-and-self makes initGoodParams send
                            // cost_price and total_amount for it.
                            if (agentOrderDetail?.is_agent_and_self == "1"){
                                it.is_agent_and_self = "1"
                            }
                        }
                        goodsList.addAll(board.product)
                    }
                }
            }

            if (agentOrderDetail!!.products != null){
                agentOrderDetail!!.products.forEach{
                    //套入补货活动时，将规格重量置空，需要手填
                    it.package_ = null
                    it.weight = null
                    if (agentOrderDetail?.is_agent_and_self == "1"){
                        it.is_agent_and_self = "1"
                    }
                }
                goodsList.addAll(agentOrderDetail!!.products)
            }
            goodAdapter.notifyDataSetChanged()
            count()
        }
    }
    /**
     * A new dialog is made on each tap. On confirm, its values are written straight into the
     * ProductBean held in goodsList, then that row is refreshed and the totals are recomputed.
     */
    private fun showGoodEditDialog(goodsItem: ProductBean, position: Int) {
        keyboardHelper = AdjustGoodEditDialog()
        keyboardHelper?.showDialogForAdjust(this, warehouseId, goodsItem, true, false,false)
            ?.setOnClickListener_2(object : AdjustGoodEditDialog.OnClickListener{
                override fun onConfirm(
                    isBoard: String?,
                    boardId: String?,
                    boardNumber: String?,
                    count: String,
                    weight: String,
                    worth_day: String,
                    costPrice: String,
                    totalAmount: String,
                    unitId: String?,
                    unitLevel: String?,
                    unitName: String?,
                    container: Container?
                ) {
                    goodsItem.is_board = isBoard
                    goodsItem.board_id = boardId
                    goodsItem.board_number = boardNumber
                    goodsItem.package_ = count
                    goodsItem.weight = weight
                    goodsItem.market_value = worth_day
                    goodsItem.cost_price = costPrice
                    goodsItem.total_amount = totalAmount
                    goodsItem.unit_id = unitId
                    goodsItem.unit_level = unitLevel
                    goodsItem.unit_name = unitName
                    goodAdapter.notifyItemChanged(position)
                    count()
                }

                override fun onDelete() {
                }

            })?.show()

    }

    /**
     * Asks for confirmation before removing the row at position and recomputing the totals.
     */
    private fun showDeleteGoodDialog(position: Int) {
        MaterialDialog.Builder(this)
            .title("提示")
            .content("确定删除该商品？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog, which ->
                goodAdapter.remove(position)
                count()
            }
            .show()
    }

    /**
     * Shows the totals bar only when goods exist, then adds up each row by its is_fixed kind.
     * Fixed multi-unit rows add package only. Fixed rows add package, plus weight when fixed
     * weight is turned on. Bulk rows add weight only, and any other kind adds both. For example, a
     * fixed row with package 3 and weight 10, with fixed weight off, plus a bulk row with weight
     * 5, gives 3 pieces and 5 weight.
     */
    private fun count() {
        if (goodsList.isNotEmpty()) {
            ll_count.visibility = View.VISIBLE
        } else {
            ll_count.visibility = View.GONE
        }
        var totalWeight = 0.0
        var totalPackage = 0.0
        goodsList.forEach {
            when {
                TransformUtil.isFixedMultiUnit(it.is_fixed) -> {
                    totalPackage += NumberUtils.toDouble(it.package_);
                }
                (TransformUtil.isFixed(it.is_fixed)) -> {
                    totalPackage += NumberUtils.toDouble(it.package_)
                    if (SystemSetting.isOpenFixedWeight()) {
                        totalWeight += NumberUtils.toDouble(it.weight);
                    }
                }
                TransformUtil.isBulk(it.is_fixed) -> {
                    totalWeight += NumberUtils.toDouble(it.weight);
                }
                else -> {
                    totalPackage += NumberUtils.toDouble(it.package_)
                    totalWeight += NumberUtils.toDouble(it.weight);
                }
            }
        }
        tv_total_package.text = "合计数量 ${NumberUtils.toStringDecimal(totalPackage)}件"
        // Total weight is converted by UnitUtils.getWeightWithUnit and then followed by the
        // configured weight unit.
        tv_total_weight.text =
            "合计重量 ${
                NumberUtils.toStringDecimal(
                    UnitUtils.getWeightWithUnit(
                        NumberUtils.toString(
                            totalWeight
                        )
                    )
                )
            }${SystemSetting.getWeightUnit()}"
    }

    private fun requestAdjustIn() {
        // Guards against a second request while one is in flight, for example from a double tap.
        if (mSubmitFlag) return
        mSubmitFlag = true
        if (!checkData()) return
        AgentService.adjustIn(buildAdjustInBody())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AdjustDetail?>() {
                override fun onSucceed(result: AdjustDetail?) {
                    // The caller started this screen with request code 59 and gets RESULT_OK. The
                    // new record's detail screen opens with its rid, then this screen closes.
                    setResult(Activity.RESULT_OK)
                    AdjustDetailActivity.start(this@AdjustAddActivity, result?.rid, true);
                    finish()
                }

                override fun showProgressDialog(): Context = activity

                override fun onFailed(
                    e: Throwable?,
                    errMsg: String?
                ) {
                    // Clearing the flag on failure lets the user submit again.
                    mSubmitFlag = false
                }
            })
    }

    /**
     * Checks, in order: owner, warehouse, at least one row with a non-zero quantity, then a
     * business date. Each failure shows a toast and returns false.
     */
    private fun checkData(): Boolean {
        if (ownerId.isNullOrEmpty()) {
            ToastUtil.show("请选择货主")
            return false
        }
        if (warehouseId.isNullOrEmpty()){
            ToastUtil.show("请选择仓库")
            return false
        }

        var hasQuantity = false
        for (bean in goodsList){
            // For fixed and fixed multi-unit rows the quantity is package. For all others it is
            // weight. A bulk row with package 4 and weight 0 does not count.
            if (TransformUtil.isFixedMultiUnit(bean.is_fixed) or TransformUtil.isFixed(bean.is_fixed)) {
                if (NumberUtil.toDouble(bean.package_)!=0.0){
                    hasQuantity = true
                    break
                }
            }else {
                if (NumberUtil.toDouble(bean.weight)!=0.0){
                    hasQuantity = true
                    break
                }
            }
        }
        if (!hasQuantity) {
            ToastUtil.show("请添加商品")
            return false
        }

        if (tv_date.text.isNullOrEmpty()) {
            ToastUtil.show("请选择业务日期")
            return false
        }
        return true
    }

    /**
     * Uses the same non-zero rule as checkData, so rows whose quantity is zero or unparsable are
     * left out of products.
     */
    private fun buildAdjustInBody(): AdjustInBody {
        val adjustInBody = AdjustInBody()
        val selectedGoodsList = arrayListOf<AdjustInBody.Product>()
        goodsList.forEach {
            if (TransformUtil.isFixedMultiUnit(it.is_fixed) or TransformUtil.isFixed(it.is_fixed)) {
                if (NumberUtil.toDouble(it.package_)!=0.0){
                    selectedGoodsList.add(initGoodParams(it))
                }
            }else {
                if (NumberUtil.toDouble(it.weight)!=0.0){
                    selectedGoodsList.add(initGoodParams(it))
                }
            }
        }
        adjustInBody.products = selectedGoodsList
        adjustInBody.state = "0"
        adjustInBody.deal_user_type = "3"
        adjustInBody.deal_user_id = ownerId
        // Agent-sale stock-in type, "38".
        adjustInBody.type_id = STOCK_LOG_TYPE_AGENT_IN
        adjustInBody.warehouse_id = warehouseId
        adjustInBody.tdate = tv_date.text.toString()
        adjustInBody.salesman_id = applicantId
        adjustInBody.note = et_note.text.toString()
        //多图上传
        if (uploadImageList.isNotEmpty()) {
            val images = ArrayList<UploadImageParams>()
            uploadImageList.forEach {
                if (!TextUtils.isEmpty(it.filename)) {
                    val imageParams = UploadImageParams()
                    imageParams.filename = it.filename
                    imageParams.url = it.url
                    images.add(imageParams)
                }
            }
            adjustInBody.images = images
        }
        return adjustInBody
    }

    /**
     * Maps one row to a request product. batch_number and agent_sell_id come from the order
     * detail, not the row.
     */
    private fun initGoodParams(item: ProductBean): AdjustInBody.Product {
        val product = AdjustInBody.Product()
        product.batch_number = agentOrderDetail?.container_no
        product.agent_sell_id = agentOrderDetail?.agent_sell_id
        product.product_id = item.product_id
        product.packageValue = NumberUtils.toString(item.package_)
        product.weight = NumberUtils.toString(item.weight)
        // board_id is sent only when the board setting is on.
        if (SystemSetting.isOpenBoard()) {
            product.board_id = item.board_id
        }
        // Cost price and total amount are sent only for rows marked agent-and-self by
        // setAgentDetailData.
        if (item.is_agent_and_self == "1"){
            product.cost_price = item.cost_price
            product.total_amount = item.total_amount
        }
        return product
    }

    /**
     * Uploads selectImage[position] and, on success, calls itself for the next index. Three picked
     * images are therefore uploaded as 0, then 1, then 2. A missing file or a failed upload ends
     * the chain, and the later images are not uploaded.
     */
    fun uploadImageData(position: Int, imagePath: String) {
        val file = File(imagePath)
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        UploadService.image(file, "product")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>?>() {
                override fun onSucceed(data: Map<String, String>?) {
                    data?.let {
                        val uploadImageEntity = UploadImageEntity()
                        // The returned url is stored as both path, which the preview uses, and
                        // url, which is sent with the request.
                        uploadImageEntity.path = it["url"]
                        uploadImageEntity.url = it["url"]
                        uploadImageEntity.localPath =
                            UploadImageUtils.getImagePrimaryPath(selectImage, position)
                        uploadImageEntity.filename = it["filename"].orEmpty()
                        uploadImageList.add(uploadImageEntity)
                        uploadImageAdapter?.notifyDataSetChanged()
                        // Continues only while another picked image remains.
                        if (selectImage.size > position + 1) {
                            uploadImageData(
                                position + 1,
                                UploadImageUtils.getImagePath(selectImage, position + 1)
                            )
                        }
                    }
                }

                override fun onFailed(
                    e: Throwable?,
                    errMsg: String?
                ) {
                    ToastUtil.show("上传失败")
                }

            })
    }

    /**
     * Routes each picker result by request code and result code. Branches that lack a data Intent
     * are ignored.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Goods belong to an owner, so choosing a different owner clears the goods list before the
        // new id is stored.
        if (resultCode == 1 && requestCode == 33 && data != null) {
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
            val warehouse = data.getSerializableExtra("intent_warehouse") as Warehouse
            // Goods belong to a warehouse, so a different warehouse clears the goods.
            if (warehouse.warehouse_id != warehouseId) {
                goodsList.clear()
                goodAdapter.notifyDataSetChanged()
                count()
            }
            warehouseId = warehouse.warehouse_id
            tv_warehouse_name.text = warehouse.name
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            // The goods picker's selection replaces the whole list, including any values already
            // edited.
            val list =
                data.getSerializableExtra("selectedList") as ArrayList<ProductBean>
            goodsList.clear()
            goodsList.addAll(list)
            goodAdapter.notifyDataSetChanged()
            count()
        } else if (requestCode == 5 && resultCode == 1 && data != null) {
            applicantId = data.getStringExtra("EMPLOYEE_ID")
            tv_applicant.text = data.getStringExtra("EMPLOYEE_NAME")
        } else if (requestCode == 188) {
            val result = PictureSelector.obtainSelectorList(data)
            if (result.isNotEmpty() && result.size > 0) {
                selectImage.clear()
                selectImage.addAll(result)
                uploadImageData(0, UploadImageUtils.getImagePath(selectImage, 0))
            }
        }
    }

    companion object {
        /**
         * Stock log type codes. Only STOCK_LOG_TYPE_AGENT_IN is used here.
         */
        const val STOCK_LOG_TYPE_AGENT_SELL_LOSS = "41";//损耗/折扣
        const val STOCK_LOG_TYPE_AGENT_SELL_FORETASTE = "40";//试吃
        const val STOCK_LOG_TYPE_AGENT_IN = "38";//代售
        const val STOCK_LOG_TYPE_OWNER_OUT = "39";//出货给货主

        /**
         * Opens this screen with request code 59. An AgentOrderDetailNewActivity caller sets the
         * flag that is passed on to the goods picker.
         */
        fun start(activity: Activity, entity: AgentOrderDetail?) {
            val intent = Intent(activity, AdjustAddActivity::class.java)
            intent.putExtra("intent_entity", entity as Serializable?)
            intent.putExtra("isFromAgentDetailAddGoods", activity is AgentOrderDetailNewActivity)
            activity.startActivityForResult(intent, 59)
        }
    }
}
