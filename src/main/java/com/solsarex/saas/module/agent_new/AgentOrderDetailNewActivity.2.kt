package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.ToastUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodAdapter
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapterNew
import com.solsarex.saas.adapter.JointOrderGoodAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.module.adjust.AdjustAddActivity
import com.solsarex.saas.module.adjust.AdjustHistoryActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * Order detail screen with two modes chosen by the "intent_boolean_value" extra: view (with print)
 * and modify. It also acts as a printer observer for the print action.
 */
class AgentOrderDetailNewActivity : ProgressActivity(), PrinterObserver {

    private var agentId: String? = null
    private var agentOrderDetail: AgentOrderDetail? = null
    private lateinit var agentOrderDetailPresenter: AgentOrderDetailPresenter
    private lateinit var agentOrderGoodAdapter: AgentOrderGoodAdapter
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapterNew
    private var agentUserId: String? = null
    private var initPlatePosition = 0
    private var isBoardSelectGood = false
    private var isCanChange = false
    private var isModify = false
    private var isOpenShareFeeAgentExtraCharge = false
    private var isOpenShareFeeOwnExtraCharge = false
    private lateinit var jointOrderGoodAdapter: JointOrderGoodAdapter
    private var ownerId: String? = null
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var warehouseId: String? = null
    private var goodsList = ArrayList<ProductBean>()
    private var boardList = ArrayList<AgentPlateNumberEntity>()
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var mType = 1
    private var agentExtraList = ArrayList<AgentChargeFeeEntity>()
    private var ownExtraList = ArrayList<AgentChargeFeeEntity>()

    companion object {
        // Callers tell the modes apart by request code: 67 for modify and 16 for view. The extra
        // keys must match the ones read in onInit.
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, AgentOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                context?.startActivityForResult(intent, 67)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        agentId = intent.getStringExtra("ID")
        isModify = intent.getBooleanExtra("intent_boolean_value", false)

        // Modify mode gets a white title bar with a visible title and no print icon. View mode has
        // a transparent bar and shows the print icon.
        if (isModify) {
            findViewById<View>(R.id.view_status).setBackgroundResource(R.color.color_white)
            findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(R.color.color_white)
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_print).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_status).setBackgroundResource(R.color.transparent)
            findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(R.color.transparent)
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_print).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.iv_print).setOnClickListener {
            print()
        }
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val params =
            findViewById<View>(R.id.view_status).layoutParams as LinearLayout.LayoutParams
        // If the reported status bar height is 0, the spacer falls back to 28 so the title bar
        // does not sit under the status bar.
        params.height = if (statusBarHeight == 0) 28 else statusBarHeight
        findViewById<View>(R.id.view_status).layoutParams = params

        val filters: Array<InputFilter> = arrayOf(EmojiInputFilter())
        findViewById<ClearEditText>(R.id.et_owner_name).filters = filters
        findViewById<EditText>(R.id.et_container_no).filters = filters
        findViewById<EditText>(R.id.et_real_container_no).filters = filters
        findViewById<EditText>(R.id.et_car_number).filters = filters
        findViewById<EditText>(R.id.et_note).filters = filters

        // The key listener only lets digits, '.' and '-' be typed. The floor filter set next
        // further limits the value and is configured with 2 digits.
        findViewById<EditText>(R.id.et_commission).keyListener =
            DigitsKeyListener.getInstance("0123456789.-")
        var filter = FloorValueFilter().setDigits(2)
        // Assigning filters replaces the whole array, so the commission field carries only this
        // filter and no emoji filter.
        var filters1: Array<InputFilter> = arrayOf(filter)
        findViewById<EditText>(R.id.et_commission).filters =
            filters1

        // A red "*" marks the warehouse, owner, container and rate labels as required.
        SpanUtil.setTextColorSpan(
            findViewById<TextView>(R.id.tv_warehouse_label),
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )

        SpanUtil.setTextColorSpan(
            findViewById<TextView>(R.id.tv_owner_label),
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )

        SpanUtil.setTextColorSpan(
            findViewById<TextView>(R.id.tv_container_label),
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )

        SpanUtil.setTextColorSpan(
            findViewById<TextView>(R.id.tv_rate_label),
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )

        agentOrderDetailPresenter = AgentOrderDetailPresenter(this)
        findViewById<TextView>(R.id.tv_replenishment_history).setOnClickListener {
            AdjustHistoryActivity.start(this, agentOrderDetail?.container_no)
        }
        findViewById<LinearLayout>(R.id.ll_warehouse).setOnClickListener {
            val intent = Intent(this@AgentOrderDetailNewActivity, WareHouseSelectActivity::class.java)
            // Each picker uses its own request code (3 warehouse, 33 owner, 5 agent) so its result
            // can be told apart from the others.
            intent.putExtra("filter_warehouse", "1")
            this.startActivityForResult(intent, 3)
        }
        findViewById<LinearLayout>(R.id.ll_owner).setOnClickListener {
            val intent = Intent(this@AgentOrderDetailNewActivity, OwnerSelectActivity::class.java)
            intent.putExtra("selectId", ownerId)
            this.startActivityForResult(intent, 33)
        }

        findViewById<TextView>(R.id.tv_rate_label).setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance(
                "",
                "分润比例：指联营批次的利润占比\n商家实际利润=批次的利润*分润百分比",
                false
            )
            dialog.show(this.supportFragmentManager, "common")
            dialog.setOnClickListener(ConfirmDialogClickListener(dialog))
        }

        findViewById<RoundTextView>(R.id.tv_product_add).setOnClickListener {
            // The goods picker is given the warehouse id, so adding goods is blocked until a
            // warehouse is chosen.
            if (warehouseId.isNullOrEmpty()){
                ToastUtil.show("请选择仓库")
                return@setOnClickListener
            }
            // This flag records that the picker was opened for the order-level goods list and not
            // for a board. The board copy action sets it to true.
            isBoardSelectGood = false
            GoodsListAgentActivity.start(
                this,
                warehouseId?:"",
                mType,
                goodsList,
                findViewById<Switch>(R.id.sv_cabinet).isChecked,
                isModify,
                ownerId,
                getProductSize(true)
            )
        }
        findViewById<LinearLayout>(R.id.ll_board).setOnClickListener {
            // Turning boards off with products still on them needs confirmation in a dialog. With
            // no board products it switches off at once and drops all boards.
            if (findViewById<Switch>(R.id.sv_board).isChecked) {
                val boardProducts = getBoardProductList()
                if (!boardProducts.isNullOrEmpty()) {
                    showCloseBoardDialog()
                } else {
                    findViewById<Switch>(R.id.sv_board).isChecked = false
                    findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility = View.GONE

                    boardList.clear()
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                }
            } else {
                // The whole row handles the click, so the switch is flipped by code here.
                findViewById<Switch>(R.id.sv_board).isChecked = true;
                findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility = View.VISIBLE
            }
        }
        // The commission field only shows while the cabinet switch is on. Type 1 uses the goods
        // and board adapters, and any other type uses the joint adapter, so only the visible
        // adapters are refreshed.
        findViewById<Switch>(R.id.sv_cabinet).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<EditText>(R.id.et_commission).visibility =
                if (isChecked) View.VISIBLE else View.GONE
            //开启分润后需要出现分润占比
            if (mType==1){
                agentOrderGoodPlateAdapter.setCabinet(isChecked)
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                agentOrderGoodAdapter.setCabinet(isChecked)
                agentOrderGoodAdapter.notifyDataSetChanged()
            }else{
                jointOrderGoodAdapter.setCabinet(isChecked)
                jointOrderGoodAdapter.notifyDataSetChanged()

            }

        }

        findViewById<RoundTextView>(R.id.tv_board_add).setOnClickListener {
            showBoardAddDialog()
        }

        findViewById<LinearLayout>(R.id.ll_agent).setOnClickListener {
            val intent = Intent(this, EmployeeSelectActivity::class.java)
            intent.putExtra("selectId", agentUserId)
            startActivityForResult(intent, 5)

        }
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener(DateSelectClickListener(this))

        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(this)
        // Both goods adapters are built on the same goodsList instance, so one change to the list
        // shows up in whichever adapter is on screen.
        agentOrderGoodAdapter = AgentOrderGoodAdapter(goodsList)
        findViewById<RecyclerView>(R.id.rv_goods).adapter = agentOrderGoodAdapter
        findViewById<RecyclerView>(R.id.rv_goods).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rv_joint_goods).layoutManager = LinearLayoutManager(this)
        jointOrderGoodAdapter = JointOrderGoodAdapter(goodsList)
        findViewById<RecyclerView>(R.id.rv_joint_goods).adapter = jointOrderGoodAdapter
        findViewById<RecyclerView>(R.id.rv_joint_goods).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rv_board_goods).layoutManager = LinearLayoutManager(this)
        agentOrderGoodPlateAdapter = AgentOrderGoodPlateAdapterNew(boardList)
        findViewById<RecyclerView>(R.id.rv_board_goods).adapter = agentOrderGoodPlateAdapter
        findViewById<RecyclerView>(R.id.rv_board_goods).isNestedScrollingEnabled = false
        agentOrderGoodAdapter.setOnItemClickListener { _, _, position ->
            if (!(isCanChange || (isModify && agentOrderDetail?.is_settled != "1"))) {
                return@setOnItemClickListener
            }
            val bean = goodsList[position]
            // A parent position of -1 means the row belongs to the top-level goods list, not to a
            // board.
            showGoodEditDialog(bean, -1, position)
        }
        agentOrderGoodAdapter.addChildClickViewIds(R.id.img_delete)
        agentOrderGoodAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.img_delete) {
                showDeleteDialog(-1, position)
            }
        }

        jointOrderGoodAdapter.setOnItemClickListener { _, _, position ->
            if (!(isCanChange || (isModify && agentOrderDetail?.is_settled != "1"))) {
                return@setOnItemClickListener
            }
            val bean = goodsList[position]
            showGoodEditDialog(bean, -1, position)
        }
        jointOrderGoodAdapter.addChildClickViewIds(R.id.img_delete)
        jointOrderGoodAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.img_delete) {
                showDeleteDialog(-1, position)
            }
        }
        agentOrderGoodPlateAdapter.addChildClickViewIds(
            R.id.iv_clear,
            R.id.tv_add,
            R.id.iv_delete,
            R.id.tv_copy
        )
        agentOrderGoodPlateAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!(isCanChange || (isModify && agentOrderDetail?.is_settled != "1"))) {
                return@setOnItemChildClickListener
            }

            // Remembers which board row was touched so later actions can find it.
            initPlatePosition = position
            val item = adapter.getItem(position) as AgentPlateNumberEntity?
            when (view.id) {
                R.id.tv_add -> {
                    // Copy the board below itself, as a new board with new goods rows
                    item?.let {
                        val bean = CloneObjectUtils.cloneObject(it)
                        bean.board_id = null
                        bean.product.forEach { it1 ->
                            it1.id = null
                        }
                        // The copy is inserted just below its source. A full refresh is used
                        // because every row below it shifts down.
                        boardList.add(position + 1, bean)
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    }
                }
                R.id.iv_clear -> {
                    item?.board_number = null
                    adapter.notifyItemChanged(position)
                }
                R.id.tv_copy -> {
                    // Picking goods for a board needs a board number and a warehouse first. Goods
                    // picked in this path go into that board's own product list.
                    if (TextUtils.isEmpty(item?.board_number)) {
                        ToastUtils.showShort("请先输入板号")
                    } else if (warehouseId.isNullOrEmpty()){
                        ToastUtil.show("请选择仓库")
                        return@setOnItemChildClickListener
                    }else {
                        isBoardSelectGood = true
                        item?.product?.let {
                            GoodsListAgentActivity.start(this, warehouseId?:"", mType, it,  findViewById<Switch>(R.id.sv_cabinet).isChecked, isModify, ownerId, getProductSize(false))
                        }
                    }
                }
                R.id.iv_delete -> {
                    showDeleteBoardDialog(position)
                }

            }
        }



        // The adapter's own listener reports nested positions: the board index and the row index
        // within that board.
        agentOrderGoodPlateAdapter.setOnItemChildClickListener(object :
            AgentOrderGoodPlateAdapterNew.OnItemChildClickListener {
            override fun onDelete(parentPosition: Int, position: Int) {
                // 删除子条目
                showDeleteDialog(parentPosition, position)
            }

            override fun onClick(parentPosition: Int, position: Int) {
                if (!(isCanChange || (isModify && agentOrderDetail?.is_settled != "1"))) {
                    return
                }
                // The edited product is found through the board first, then its row.
                val bean = boardList[parentPosition].product[position]
                showGoodEditDialog(bean, parentPosition, position)
            }
        })

        findViewById<RecyclerView>(R.id.rv_split_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RoundLinearLayout>(R.id.ll_agent_extra).setOnClickListener {
            // Type 1 opens agent extra charges and type 0 opens owner extra charges. Both can be
            // edited when isCanChange or modify mode is set.
            AgentExtraChargeActivity.start(
                this,
                1,
                agentExtraList,
                isOpenShareFeeAgentExtraCharge,
                isCanChange || isModify,
                isModify,
                agentId
            )
        }

        findViewById<RoundLinearLayout>(R.id.ll_owner_extra).setOnClickListener {
            AgentExtraChargeActivity.start(
                this,
                0,
                ownExtraList,
                isOpenShareFeeOwnExtraCharge,
                isCanChange || isModify,
                isModify,
                agentId
            )
        }

        // 上传图片
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        // Uploaded images are shown three per row.
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_add, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_add) {
                // Tapping the add tile shows a permission dialog before any image can be picked.
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // Only entries with a non-empty path go into the preview. The bounds check keeps a tap on
        // a tile without a path from opening the preview.
        uploadImageAdapter?.setOnItemClickListener { _, _, position ->
            val selectList = ArrayList<LocalMedia>()
            for (imageEntity in uploadImageList) {
                if (!TextUtils.isEmpty(imageEntity.path)) {
                    val media = LocalMedia()
                    media.path = imageEntity.path
                    selectList.add(media)
                }
            }
            if (position < selectList.size) {
                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, selectList)
            }
        }
        findViewById<TextView>(R.id.tv_related_order_no).setOnClickListener {
            AgentInOrderDetailActivity.start(this, agentOrderDetail?.agent_deliver_id)
        }
        findViewById<RoundTextView>(R.id.btn_delete).setOnClickListener {
            showDeleteOrderDialog()
        }
        findViewById<RoundTextView>(R.id.btn_revoke).setOnClickListener {
            showRevokeDialog()
        }
        findViewById<RoundTextView>(R.id.btn_replenishment).setOnClickListener {
            // Each product is stamped with the order's container number before the detail goes to
            // the adjustment screen. This changes the detail held by this screen.
            agentOrderDetail?.let {
                it.products?.let { products ->
                    for (item in products){
                        item.container_no = agentOrderDetail?.container_no
                    }
                    it.products = products
                }
            }
            AdjustAddActivity.start(this, agentOrderDetail)
        }
        findViewById<RoundTextView>(R.id.btn_draft).setOnClickListener {
            // Status "3" saves a draft, and a new order is submitted with "0". checkData runs
            // first and is given the same status.
            if (checkData("3"))agentOrderDetailPresenter.submitAgentOrder(buildBody("3"))
        }
        findViewById<RoundTextView>(R.id.btn_modify).setOnClickListener {
            // Opens this screen again in modify mode, so its result comes back under request code
            // 67.
            start(this, agentId ?: "", true)
        }
        findViewById<RoundTextView>(R.id.btn_submit).setOnClickListener {
            if (checkData(if (isModify) null else "0")) {
                // Modify mode sends a body built with a null status to the modify call instead of
                // the submit call.
                if (isModify) agentOrderDetailPresenter.modifyAgentOrder(buildBody(null))
                else agentOrderDetailPresenter.submitAgentOrder(buildBody("0"))
            }
        }
    }

    override fun onLoad() {
        // The detail is loaded by the "ID" extra, which may be null.
        agentOrderDetailPresenter.getAgentOrderDetail(agentId)
    }

}
