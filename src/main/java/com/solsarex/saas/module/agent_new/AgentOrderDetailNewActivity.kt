/*
 * Shows one consignment delivery order, loaded by agentId, and lets the user view it, edit it as a
 * draft, or modify a published order, depending on the launch flag and the order state. onInit
 * wires views, adapters and handlers, and onLoad asks AgentOrderDetailPresenter for the order.
 * returnAgentOrderDetailResult then fills goodsList, boardList, splitGoodsList, both fee lists and
 * the image list, which every later handler edits in place. Pickers and the fee screen report back
 * through onActivityResult, after which initGoodsView and, for joint orders, countShareFee refresh
 * totals and shares. Saving runs checkData and then buildBody, which in modify mode diffs the
 * edits against the stored copy of the loaded order.
 */
package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.entity.LocalMedia
import com.rt.printerlibrary.observer.PrinterObserver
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
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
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
import android.graphics.Typeface
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.PlateNumberAddDialog
import android.view.Gravity
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.keyboard.agent.AgentGoodEditDialog
import com.solsarex.saas.entity.AgentGoodItemParams
import com.solsarex.saas.entity.AgentOrderBody
import com.solsarex.saas.entity.AgentPlateNumberParams
import com.solsarex.saas.entity.UploadImageParams
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.print.PrintManyUtils

/**
 * 代销出库详情
 */
class AgentOrderDetailNewActivity : ProgressActivity(), PrinterObserver {
    /**
     * Created in onInit before any handler that uses it can run. onLoad, the submit, draft and
     * save buttons, the image upload chain, the permission check and the delete and revoke dialogs
     * all call into it.
     */
    private lateinit var agentOrderDetailPresenter: AgentOrderDetailPresenter

    /**
     * Loose goods list for ordinary (mType 1) orders. It shares goodsList with
     * jointOrderGoodAdapter, and only one of the two RecyclerViews is visible at a time.
     */
    private lateinit var agentOrderGoodAdapter: AgentOrderGoodAdapter

    /**
     * Loose goods list for joint (mType 2) orders; its isOpenShareFee flag follows the two share
     * switches.
     */
    private lateinit var jointOrderGoodAdapter: JointOrderGoodAdapter

    /**
     * Board list adapter. Each row is an AgentPlateNumberEntity that carries its own product list,
     * so board goods never sit in goodsList.
     */
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapterNew

    /**
     * Created only on the first load whose order has derive_products, then reused on later reloads
     * of that mType.
     */
    private var splitGoodAdapter: AgentOrderGoodAdapter? = null

    private var splitJointGoodAdapter: JointOrderGoodAdapter? = null

    /**
     * Clone of the last loaded order. The edit gates read its settled flag, replenishment and the
     * related-order link read its fields, and buildBody diffs against it in modify mode. It is
     * null until the first load, so the gates see "not settled" until then.
     */
    private var agentOrderDetail: AgentOrderDetail? = null

    /**
     * Order id from the "ID" extra, used for loading, delete, revoke, cloud print, the fee screens
     * and as agent_sell_id in the request body.
     */
    private var agentId: String? = null

    /**
     * Filled from detail.owner_id and replaced by the picker result under request code 33;
     * checkData refuses to save while it is null.
     */
    private var ownerId: String? = null                 //销售商id

    /**
     * Filled from detail.agent_user_id and replaced by the employee picker result (request code
     * 5); it is sent as agent_user_id.
     */
    private var agentUserId: String? = null             //货主id

    /**
     * Required before any goods picker opens and by checkData. The warehouse picker replaces it
     * only when a different id comes back.
     */
    private var warehouseId: String? = null             //货主存放的仓库id

    /**
     * When either this flag or isOpenShareFeeAgentExtraCharge is on, the joint adapter and the
     * edit dialog show share fees, and countShareFee adds the matching fee total to the amount it
     * spreads over the goods.
     */
    private var isOpenShareFeeOwnExtraCharge: Boolean = false //是否赊账后返佣货主

    private var isOpenShareFeeAgentExtraCharge: Boolean = false //是否赊账后返佣商铺

    /**
     * Read once from intent_boolean_value. It also makes buildBody send a null state, a change
     * summary and the deleted product ids, and turns the bottom bar into a single save button.
     */
    private var isModify: Boolean = false               //是否是修改 若是修改不可添加仓库 type==1

    /**
     * Set on the first confirm in showTipDialog, so a repeated tap cannot send the order twice.
     */
    private var mSubmitFlag: Boolean = false            //标记提交的按钮是不是续录

    private var isCheck: Boolean = true                 //是否进行仓库库存的更新(在外联出库时候为false)

    /**
     * 1 until the order loads. After loading it is 2 when is_agent_and_self is "1" and 1
     * otherwise, and it chooses the adapter, the board support and whether cost fields are sent.
     */
    private var mType: Int = 1                          //入库类型

    private var onSearchEnable = true

    /**
     * Loose goods of the order. It is the single list behind both loose-goods adapters and is
     * replaced wholesale by a request code 6 picker result.
     */
    private var goodsList: ArrayList<ProductBean> = ArrayList()

    /**
     * Boards in display order. Board rows are edited in place here and turned into board_list by
     * buildBody.
     */
    private var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()

    /**
     * Derived (split) products from the loaded order; they are only edited through the dialog and
     * are sent back as derive_products.
     */
    private var splitGoodsList: ArrayList<ProductBean> = ArrayList()

    /**
     * Images shown in the grid, both loaded ones and new uploads; buildBody sends only entries
     * that have a filename.
     */
    private var uploadImageList: ArrayList<UploadImageEntity> = ArrayList()

    /**
     * The most recent image picker batch. The upload chain walks it by index, so it must stay
     * unchanged until the last upload returns.
     */
    private var selectImage: ArrayList<LocalMedia> = ArrayList()

    /**
     * Agent-side and owner-side extra fee lines. They are replaced by the fee screen result and
     * summed by the two calculate methods.
     */
    private var agentExtraList: ArrayList<AgentChargeFeeEntity> = ArrayList()

    private var ownExtraList: ArrayList<AgentChargeFeeEntity> = ArrayList()

    private lateinit var uploadImageAdapter: UploadImageCommonAdapter

    /**
     * True only when the loaded state is "3". Together with isModify and the settled flag it
     * decides whether rows, boards, fees and images can be edited.
     */
    private var isCanChange: Boolean = false //商品是否可以交换

    /**
     * Tells the request code 6 result whether to fill the board at initPlatePosition or to replace
     * goodsList.
     */
    private var isBoardSelectGood: Boolean = false

    /**
     * Index of the board row last tapped; it is read when board goods come back from the picker.
     */
    private var initPlatePosition: Int = 0

    /**
     * Set while a cloud print request is in flight, so a second tap does not start another one.
     */
    private var cloudPrintFlag: Boolean = false

    companion object {
        /**
         * Launches this screen; the boolean travels as intent_boolean_value and becomes isModify
         * in onInit. Modify mode uses request code 67 and view mode 16, so the caller can tell
         * them apart. This screen reloads on 67 when a modify instance it opened returns
         * RESULT_OK. With a null context nothing starts.
         */
        fun start(context: Activity?, agentId: String?, isModify: Boolean) {
            val i = Intent(context, AgentOrderDetailNewActivity::class.java)
            i.putExtra("ID", agentId)
            i.putExtra("intent_boolean_value", isModify)
            context?.let {
                if (isModify) {
                    it.startActivityForResult(i, 67)
                } else {
                    it.startActivityForResult(i, 16)
                }
            }
        }

        /**
         * 0x43 is 67 and 0x10 is 16, the same request codes start passes for modify and view mode.
         */
        private const val RC_UPDATE = 0x43

        private const val RC_ADD = 0x10
    }

    /**
     * Runs once to wire the static parts of the screen: title styling by mode, input filters,
     * required-field markers, picker launches, the three goods adapters, board and image handlers
     * and the bottom buttons. It reads only intent extras, so every handler set up here must cope
     * with agentOrderDetail still being null until returnAgentOrderDetailResult runs.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        agentId = intent.getStringExtra("ID")
        isModify = intent.getBooleanExtra("intent_boolean_value", false)

        // Modify mode gets an opaque white title bar with a visible title and no print icon. View
        // mode keeps the bar transparent over the page and offers printing instead.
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
        // The spacer view stands in for the translucent status bar. Its height is set to the
        // reported bar height, or to 28 when the utility reports 0.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val params =
            findViewById<View>(R.id.view_status).layoutParams as LinearLayout.LayoutParams
        params.height = if (statusBarHeight == 0) 28 else statusBarHeight
        findViewById<View>(R.id.view_status).layoutParams = params

        // One EmojiInputFilter array is shared by the five free-text fields. Assigning filters
        // replaces any filters those views had from the layout.
        val filters: Array<InputFilter> = arrayOf(EmojiInputFilter())
        findViewById<ClearEditText>(R.id.et_owner_name).filters = filters
        findViewById<EditText>(R.id.et_container_no).filters = filters
        findViewById<EditText>(R.id.et_real_container_no).filters = filters
        findViewById<EditText>(R.id.et_car_number).filters = filters
        findViewById<EditText>(R.id.et_note).filters = filters

        // The commission field accepts only digits, '.' and '-'. Its filter array holds just the
        // FloorValueFilter built with setDigits(2), so the emoji filter above does not apply to
        // it.
        findViewById<EditText>(R.id.et_commission).keyListener =
            DigitsKeyListener.getInstance("0123456789.-")
        var filter = FloorValueFilter().setDigits(2)
        var filters1: Array<InputFilter> = arrayOf(filter)
        findViewById<EditText>(R.id.et_commission).filters =
            filters1

        // These four calls colour the '*' of each required label red. checkData enforces the
        // warehouse, the owner and the container number, but not the rate.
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
        // The history screen is keyed by the loaded container number, which is still null if
        // tapped before the order has loaded.
        findViewById<TextView>(R.id.tv_replenishment_history).setOnClickListener {
            AdjustHistoryActivity.start(this, agentOrderDetail?.container_no)
        }
        // Warehouse picker under request code 3. onActivityResult accepts it only with resultCode
        // 1 and a STORE_ID that differs from the current warehouse.
        findViewById<LinearLayout>(R.id.ll_warehouse).setOnClickListener {
            val intent = Intent(this@AgentOrderDetailNewActivity, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            this.startActivityForResult(intent, 3)
        }
        // Owner picker under request code 33. It receives the current ownerId so it can show the
        // selection.
        findViewById<LinearLayout>(R.id.ll_owner).setOnClickListener {
            val intent = Intent(this@AgentOrderDetailNewActivity, OwnerSelectActivity::class.java)
            intent.putExtra("selectId", ownerId)
            this.startActivityForResult(intent, 33)
        }

        // Tapping the rate label only shows an explanation of the profit share; the dialog's
        // button handling is delegated to AgentOrderDetailConfirmDismissListener.
        findViewById<TextView>(R.id.tv_rate_label).setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance(
                "",
                "分润比例：指联营批次的利润占比\n商家实际利润=批次的利润*分润百分比",
                false
            )
            dialog.show(this.supportFragmentManager, "common")
            dialog.setOnClickListener(AgentOrderDetailConfirmDismissListener(dialog))
        }

        // Adding loose goods needs a warehouse first. isBoardSelectGood is cleared so the request
        // code 6 result replaces goodsList instead of a board. The picker gets the current
        // goodsList, the cabinet switch state and getProductSize(true), which is the count of
        // goods already placed on boards.
        findViewById<RoundTextView>(R.id.tv_product_add).setOnClickListener {
            if (warehouseId.isNullOrEmpty()){
                ToastUtil.show("请选择仓库")
                return@setOnClickListener
            }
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
        // The row takes the tap, so board mode is toggled by hand. Turning it off while boards
        // still hold goods asks for confirmation in showCloseBoardDialog. With no board goods it
        // turns off at once and drops all boards, including empty ones. Turning it on only reveals
        // the board section.
        findViewById<LinearLayout>(R.id.ll_board).setOnClickListener {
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
                findViewById<Switch>(R.id.sv_board).isChecked = true;
                findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility = View.VISIBLE
            }
        }
        // Runs on user taps and also when returnAgentOrderDetailResult sets isChecked to a
        // different value. It shows the commission field and pushes the cabinet flag into the
        // adapters of the current mType. For mType 1 both the board and loose adapters redraw; for
        // mType 2 only the joint adapter does.
        findViewById<Switch>(R.id.sv_cabinet).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<EditText>(R.id.et_commission).visibility =
                if (isChecked) View.VISIBLE else View.GONE
            //开启分润后需要出现分润占比
            if (mType==1){
                agentOrderGoodPlateAdapter.isCabinet = isChecked
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                agentOrderGoodAdapter.isCabinet = isChecked
                agentOrderGoodAdapter.notifyDataSetChanged()
            }else{
                jointOrderGoodAdapter.isCabinet = isChecked
                jointOrderGoodAdapter.notifyDataSetChanged()

            }

        }

        // showBoardAddDialog appends a new, empty board carrying the entered number.
        findViewById<RoundTextView>(R.id.tv_board_add).setOnClickListener {
            showBoardAddDialog()
        }

        // Employee picker under request code 5, seeded with the current agentUserId.
        findViewById<LinearLayout>(R.id.ll_agent).setOnClickListener {
            val intent = Intent(this, EmployeeSelectActivity::class.java)
            intent.putExtra("selectId", agentUserId)
            startActivityForResult(intent, 5)

        }
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener(AgentOrderDetailNewDateClickListener(this))

        // Each goods list sits inside the page's own scrolling layout, so nested scrolling is
        // turned off on all three RecyclerViews.
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(this)
        agentOrderGoodAdapter = AgentOrderGoodAdapter(goodsList)
        findViewById<RecyclerView>(R.id.rv_goods).adapter = agentOrderGoodAdapter
        findViewById<RecyclerView>(R.id.rv_goods).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rv_joint_goods).layoutManager = LinearLayoutManager(this)
        // Both loose-goods adapters wrap the same goodsList instance. Only the one matching mType
        // is made visible, so any edit to goodsList reaches whichever list is on screen after a
        // notify.
        jointOrderGoodAdapter = JointOrderGoodAdapter(goodsList)
        findViewById<RecyclerView>(R.id.rv_joint_goods).adapter = jointOrderGoodAdapter
        findViewById<RecyclerView>(R.id.rv_joint_goods).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rv_board_goods).layoutManager = LinearLayoutManager(this)
        agentOrderGoodPlateAdapter = AgentOrderGoodPlateAdapterNew(boardList)
        findViewById<RecyclerView>(R.id.rv_board_goods).adapter = agentOrderGoodPlateAdapter
        findViewById<RecyclerView>(R.id.rv_board_goods).isNestedScrollingEnabled = false
        // This edit gate is used throughout: a row is editable when the order is a draft
        // (isCanChange), or in modify mode when the order is not fully settled. Before the first
        // load agentOrderDetail is null, so the settled check passes. position indexes goodsList
        // directly because the adapter shows that list.
        agentOrderGoodAdapter.setOnItemClickListener { _, _, position ->
            if (!(isCanChange || (isModify && agentOrderDetail?.is_settled != "1"))) {
                return@setOnItemClickListener
            }
            val bean = goodsList[position]
            showGoodEditDialog(bean, -1, position)
        }
        // A delete icon on a loose row goes to showDeleteDialog with parentPosition -1, which
        // stands for the loose list rather than a board.
        agentOrderGoodAdapter.addChildClickViewIds(R.id.img_delete)
        agentOrderGoodAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.img_delete) {
                showDeleteDialog(-1, position)
            }
        }

        // Same gate and dialog as the ordinary adapter, here for the joint (mType 2) list.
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
        // Board rows expose clear, add, delete and copy buttons. The handler below stores the
        // tapped row in initPlatePosition before dispatching, because the goods picker result
        // later needs to know which board to fill.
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

            initPlatePosition = position
            val item = adapter.getItem(position) as AgentPlateNumberEntity?
            when (view.id) {
                R.id.tv_add -> {
                    // Copy the board below itself, as a new board with new goods rows
                    item?.let {
                        // The copy gets board_id and every product id set to null, so in modify
                        // mode buildBody counts the board and all its rows as new instead of
                        // matching them to the source board. Inserting at position + 1 places the
                        // copy directly below its source; copying board 0 of [A, B] gives [A, A',
                        // B].
                        val bean = CloneObjectUtils.cloneObject(it)
                        bean.board_id = null
                        bean.product.forEach { it1 ->
                            it1.id = null
                        }
                        boardList.add(position + 1, bean)
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    }
                }
                R.id.iv_clear -> {
                    // Only the number is cleared; the board keeps its goods until a new number is
                    // entered and saved.
                    item?.board_number = null
                    adapter.notifyItemChanged(position)
                }
                R.id.tv_copy -> {
                    // Picking goods for a board needs both a board number and a warehouse.
                    // isBoardSelectGood = true makes the request code 6 result replace this
                    // board's product list. The picker receives that list and
                    // getProductSize(false), the number of loose goods.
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
                // Deleting a board removes it together with all its goods, after confirmation.
                R.id.iv_delete -> {
                    showDeleteBoardDialog(position)
                }

            }
        }



        // Nested product rows report both the board index (parentPosition) and the row index
        // inside that board. Delete goes straight to the confirmation dialog; a tap opens the edit
        // dialog only when the edit gate passes.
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
                val bean = boardList[parentPosition].product[position]
                showGoodEditDialog(bean, parentPosition, position)
            }
        })

        // rv_split_goods gets its adapter only in returnAgentOrderDetailResult, once it is known
        // whether the order has split goods and which mType applies.
        findViewById<RecyclerView>(R.id.rv_split_goods).layoutManager = LinearLayoutManager(this)
        // Opens the fee screen for the agent-side list (type 1), editable when isCanChange ||
        // isModify. The request code 93 branch of onActivityResult treats a returned mType of 0 as
        // the owner list and any other value as the agent list.
        findViewById<RoundLinearLayout>(R.id.ll_agent_extra).setOnClickListener {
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

        // Owner-side fee list, type 0; the other arguments are the same as for the agent row.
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
        // Images show in a three-column grid. The add tile goes through showPermissionDialog
        // before the picker. The delete icon removes the entry from uploadImageList, so buildBody
        // no longer sends it.
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_upload_image_item_add) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // Only entries with a non-empty path go into the preview, and the tapped tile is mapped to
        // its index there. A tap on a tile without a path opens no preview.
        uploadImageAdapter?.setOnItemClickListener { _, _, position ->
            val selectList = ArrayList<LocalMedia>()
            for (imageEntity in uploadImageList) {
                if (!TextUtils.isEmpty(imageEntity.path)) {
                    val media = LocalMedia()
                    media.path = imageEntity.path
                    selectList.add(media)
                }
            }
            // previewIndex counts the tiles with a path before the tapped one, which gives the
            // tapped image's index in selectList. With tiles [A, blank, C] and a tap on C
            // (position 2), take(2) is [A, blank]; one of them has a path, so the preview opens at
            // index 1 of [A, C].
            val previewIndex = uploadImageList.take(position).count { !TextUtils.isEmpty(it.path) }
            if (!TextUtils.isEmpty(uploadImageList.getOrNull(position)?.path)) {
                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(previewIndex, false, selectList)
            }
        }
        // Opens the linked inbound order by agent_deliver_id. The row holding this link is shown
        // only when the loaded order has one.
        findViewById<TextView>(R.id.tv_related_order_no).setOnClickListener {
            AgentInOrderDetailActivity.start(this, agentOrderDetail?.agent_deliver_id)
        }
        findViewById<RoundTextView>(R.id.btn_delete).setOnClickListener {
            showDeleteOrderDialog()
        }
        findViewById<RoundTextView>(R.id.btn_revoke).setOnClickListener {
            showRevokeDialog()
        }
        // Before replenishment opens, every product of the stored order copy gets the order's
        // container_no, so AdjustAddActivity receives rows that carry it. This writes into
        // agentOrderDetail itself.
        findViewById<RoundTextView>(R.id.btn_replenishment).setOnClickListener {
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
        // A draft save sends state "3", the same value that makes isCanChange true on the next
        // load.
        findViewById<RoundTextView>(R.id.btn_draft).setOnClickListener {
            if (checkData("3"))agentOrderDetailPresenter.submitAgentOrder(buildBody("3"))
        }
        // Opens a second instance of this screen in modify mode with request code 67. When it
        // returns RESULT_OK, this instance reloads through onLoad.
        findViewById<RoundTextView>(R.id.btn_modify).setOnClickListener {
            start(this, agentId ?: "", true)
        }
        // checkData runs first and shows its own message on failure. Modify mode then saves
        // through modifyAgentOrder with a null state; otherwise the order is submitted with state
        // "0".
        findViewById<RoundTextView>(R.id.btn_submit).setOnClickListener {
            if (checkData(if (isModify) null else "0")) {
                if (isModify) agentOrderDetailPresenter.modifyAgentOrder(buildBody(null))
                else agentOrderDetailPresenter.submitAgentOrder(buildBody("0"))
            }
        }
    }

    /**
     * Requests the order for agentId. It is called again when a screen opened under request code
     * 67 or 59 returns RESULT_OK.
     */
    override fun onLoad() {
        agentOrderDetailPresenter.getAgentOrderDetail(agentId)
    }

    /**
     * Applies a loaded order to the screen. It decides mType and the state flags, chooses which
     * sections and buttons show, then clears and refills every working list from detail, so a
     * reload discards unsaved edits. goodsList and boardList take their objects from detail, while
     * agentOrderDetail holds the clone that buildBody compares them with.
     */
    fun returnAgentOrderDetailResult(detail: AgentOrderDetail) {
        agentOrderDetail = CloneObjectUtils.cloneObject(detail)
        // mType 2 is the joint order, which uses the joint adapter, the profit ratio and the fee
        // rows. Every other order is mType 1, with optional boards.
        mType = if (detail.is_agent_and_self() == "1") {
            2
        } else {
            1
        }
        findViewById<TextView>(R.id.tv_order_state).text = detail.stateName
        // Only a draft (state "3") is freely editable; in modify mode, editing depends on the
        // settled flag instead.
        isCanChange = "3" == detail.state
        // Modify mode hides the status and creator info and shows a single save button, whatever
        // actions the server lists.
        if (isModify) {
            findViewById<RelativeLayout>(R.id.ll_state).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_create_info).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<RoundTextView>(R.id.btn_submit).visibility = View.VISIBLE
            findViewById<RoundTextView>(R.id.btn_submit).text = "保存"
            findViewById<RoundTextView>(R.id.btn_revoke).visibility = View.GONE
            findViewById<RoundTextView>(R.id.btn_replenishment).visibility = View.GONE
            findViewById<RoundTextView>(R.id.btn_delete).visibility = View.GONE
            findViewById<RoundTextView>(R.id.btn_draft).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.ll_state).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_create_info).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                if (!detail.actions.isNullOrEmpty()) View.VISIBLE else View.GONE
            // Each bottom button appears only when its action string is in detail.actions. With a
            // null or empty list the whole bottom bar is hidden.
            val operation: Collection<String>? = detail.actions
            if (operation != null) {
                run {
                    findViewById<RoundTextView>(R.id.btn_delete).visibility =
                        if (operation.contains("DELETE")) View.VISIBLE else View.GONE
                    findViewById<RoundTextView>(R.id.btn_revoke).visibility =
                        if (operation.contains("REVOKE")) View.VISIBLE else View.GONE
                    findViewById<RoundTextView>(R.id.btn_replenishment).visibility =
                        if (operation.contains("REPLENISHMENT")) View.VISIBLE else View.GONE
                    findViewById<RoundTextView>(R.id.btn_draft).visibility =
                        if (operation.contains("DRAFT")) View.VISIBLE else View.GONE

                    findViewById<RoundTextView>(R.id.btn_modify).visibility =
                        if (operation.contains("MODIFY")) View.VISIBLE else View.GONE

                    findViewById<RoundTextView>(R.id.btn_submit).visibility =
                        if (operation.contains("PUBLISH")) View.VISIBLE else View.GONE
                }
            }
        }
        // A read-only view (neither draft nor modify) swaps the editable block for the static one
        // and shows the note as plain text.
        if (!isModify && !isCanChange) {
            findViewById<RoundLinearLayout>(R.id.ll_no_edit).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_can_edit).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_extra_info).visibility = View.GONE
            findViewById<EditText>(R.id.et_note).visibility = View.GONE
            findViewById<TextView>(R.id.tv_note).visibility = View.VISIBLE
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_no_edit).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_can_edit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_extra_info).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_note).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_note).visibility = View.GONE
        }


        // The history link needs both have_replenishment "1" and state "0". The settle badge shows
        // only for state "0" with settled "1" (full icon) or "2" (partial icon).
        findViewById<TextView>(R.id.tv_replenishment_history).visibility =
            if ("1" == detail.have_replenishment && "0" == detail.state) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.img_settle_flag).visibility =
            if ("0" == detail.state && ("1" == detail.is_settled() || "2" == detail.is_settled())) View.VISIBLE else View.GONE
        when {
            "1" == detail.is_settled() -> {
                findViewById<ImageView>(R.id.img_settle_flag).setImageResource(R.mipmap.icon_settled)
            }

            "2" == detail.is_settled() -> {
                findViewById<ImageView>(R.id.img_settle_flag).setImageResource(R.mipmap.icon_part_settle)
            }

            else -> {

            }
        }
        // canModifyProduct is the same edit gate the click handlers use. It switches the goods
        // header between an editable form with an add button and a bold read-only title.
        val canModifyProduct: Boolean = isCanChange or (isModify && (detail.is_settled() != "1"))
        if (canModifyProduct) {
            findViewById<TextView>(R.id.tv_product_info_label).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_product_info).visibility = View.GONE
            findViewById<TextView>(R.id.tv_product_label).text = "商品*"
            SpanUtil.setTextColorSpan(
                findViewById(R.id.tv_product_label),
                ContextCompat.getColor(this, R.color.color_ff0000),
                "*"
            )
            findViewById<TextView>(R.id.tv_product_label).textSize = 16f
            findViewById<TextView>(R.id.tv_product_label).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)

            findViewById<RoundTextView>(R.id.tv_product_add).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_product).visibility = View.GONE

            findViewById<TextView>(R.id.tv_split_good_labels).text = "拆卸商品"
            findViewById<TextView>(R.id.tv_split_good_labels).textSize = 16f
            findViewById<TextView>(R.id.tv_split_good_labels).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<View>(R.id.view_line_split_goods).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_product_info_label).visibility = View.GONE
            findViewById<View>(R.id.view_line_product_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_product_label).text = "商品信息"
            findViewById<TextView>(R.id.tv_product_label).textSize = 18f
            findViewById<TextView>(R.id.tv_product_label).typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<RoundTextView>(R.id.tv_product_add).visibility = View.GONE
            findViewById<View>(R.id.view_line_product).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_split_good_labels).text = "拆卸商品信息"
            findViewById<TextView>(R.id.tv_split_good_labels).textSize = 18f
            findViewById<TextView>(R.id.tv_split_good_labels).typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)

            findViewById<View>(R.id.view_line_split_goods).visibility = View.VISIBLE
        }

        // The goods card stays visible when editable even if the order has no products, so goods
        // can still be added.
        findViewById<RoundLinearLayout>(R.id.ll_goods).visibility =
            if (!detail.products.isNullOrEmpty() or isCanChange or (isModify && (detail.is_settled() != "1"))) View.VISIBLE else View.GONE

        // The image limit text and the adapter's edit mode both follow isCanChange || isModify.
        findViewById<TextView>(R.id.tv_image_max).visibility =
            if (!isCanChange && !isModify) View.GONE else View.VISIBLE
        uploadImageAdapter?.isEdit = isCanChange || isModify

        findViewById<TextView>(R.id.tv_order_no).text = "单据编号:" + detail.order_no
        warehouseId = detail.warehouse_id
        findViewById<TextView>(R.id.tv_warehouse_name).text = detail.warehouse_name
        findViewById<TextView>(R.id.tv_warehouse_name2).text =
            detail.warehouse_name.toTransform()
        // An order linked to an inbound order (agent_deliver_id present and not "0") has its owner
        // locked: the row is disabled, its arrow icon is removed, and the related order number is
        // shown instead.
        if (!detail.agent_deliver_id.isNullOrEmpty() && "0" != detail.agent_deliver_id) {
            findViewById<LinearLayout>(R.id.ll_owner).isEnabled = false
            findViewById<TextView>(R.id.tv_owner_name).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
            findViewById<LinearLayout>(R.id.ll_related_order_no).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_related_order_no).text = detail.deliver_order_no
        } else {
            findViewById<LinearLayout>(R.id.ll_related_order_no).visibility = View.GONE
        }

        // 客商信息
        ownerId = detail.owner_id
        findViewById<TextView>(R.id.tv_owner_name).text = detail.owner_name
        findViewById<TextView>(R.id.tv_owner_name2).text =
            detail.owner_name.toTransform()

        // Each field has an editable view and a read-only twin filled through toTransform. Which
        // one is visible was decided by the ll_can_edit / ll_no_edit switch above.
        findViewById<EditText>(R.id.et_container_no).setText(detail.container_no)
        findViewById<TextView>(R.id.tv_container_no2).text =
            detail.container_no.toTransform()

        findViewById<EditText>(R.id.et_real_container_no).setText(detail.real_container_no)
        findViewById<TextView>(R.id.tv_real_container_no2).text =
            detail.real_container_no.toTransform()

        // Cabinet mode is on when owner_commission_compute_type is "1". Setting isChecked here
        // runs the onInit listener whenever the value changes, and that listener uses the mType
        // just computed.
        findViewById<Switch>(R.id.sv_cabinet).isChecked =
            "1" == detail.owner_commission_compute_type

        findViewById<LinearLayout>(R.id.ll_cabinet_commission).visibility =
            if (findViewById<Switch>(R.id.sv_cabinet).isChecked) View.VISIBLE else View.GONE

        findViewById<EditText>(R.id.et_commission).setText(detail.container_owner_commission)

        // Boards exist only for mType 1. When the order has boards open, the switch is on, but the
        // switch row itself shows only for drafts. So in modify mode board goods can be edited
        // while boards cannot be turned off.
        if (mType == 1) { // 板号商品
            if ("1" == detail.is_open_board()) {
                findViewById<LinearLayout>(R.id.ll_board).visibility =
                    if (isCanChange) View.VISIBLE else View.GONE
                findViewById<Switch>(R.id.sv_board).isChecked = true
                findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility =
                    if (!detail.board_list.isNullOrEmpty() or isCanChange or (isModify && (detail.is_settled() != "1"))) View.VISIBLE else View.GONE

                if (isCanChange or (isModify && (detail.is_settled() != "1"))) {
                    findViewById<RoundTextView>(R.id.tv_board_add).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_line_board).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_board_label).text = "板号商品"
                    findViewById<TextView>(R.id.tv_board_label).textSize = 16f
                    findViewById<TextView>(R.id.tv_board_label).typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    findViewById<RoundTextView>(R.id.tv_board_add).visibility = View.GONE
                    findViewById<View>(R.id.view_line_board).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_board_label).text = "板号商品信息"
                    findViewById<TextView>(R.id.tv_board_label).textSize = 18f
                    findViewById<TextView>(R.id.tv_board_label).typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }

                // boardList is rebuilt from detail.board_list. Each product is stamped with its
                // board's number so that rows and the later change texts can show it.
                boardList.clear()
                detail.board_list?.let {
                    for (item in it) {
                        for (product in item.product) {
                            product.board_number = item.board_number
                        }
                        boardList.add(item)
                    }
                }
                // 板号商品
                agentOrderGoodPlateAdapter.isCanEdit = isCanChange or (isModify && (detail.is_settled() != "1"))
                // The cabinet and edit flags are set before the notify so board rows redraw with
                // the current state.
                agentOrderGoodPlateAdapter.isCabinet = findViewById<Switch>(R.id.sv_cabinet).isChecked
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
            } else {
                // For an order without boards, the switch row is offered only when boards are
                // enabled in SystemSetting and the order is a draft; otherwise the whole board
                // area is hidden.
                findViewById<Switch>(R.id.sv_board).isChecked = false
                if (SystemSetting.isOpenBoard() && isCanChange) {
                    findViewById<LinearLayout>(R.id.ll_board).visibility = View.VISIBLE
                    findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility = View.GONE

                    findViewById<RoundTextView>(R.id.tv_board_add).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_line_board).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_board_label).text = "板号商品"
                    findViewById<TextView>(R.id.tv_board_label).textSize = 16f
                    findViewById<TextView>(R.id.tv_board_label).typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    findViewById<LinearLayout>(R.id.ll_board).visibility = View.GONE
                    findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility = View.GONE
                }
            }
        }

        // goodsList is refilled after the board section and always holds only the loose products.
        goodsList.clear()
        detail.products?.let {
            goodsList.addAll(it)
        }

        // Ordinary orders hide the profit ratio and both extra-fee rows. The loose list is
        // editable in modify mode or as a draft.
        if (mType == 1) {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_joint_goods).visibility = View.GONE

            agentOrderGoodAdapter.isCabinet = findViewById<Switch>(R.id.sv_cabinet).isChecked
            agentOrderGoodAdapter.canEdit = isModify or isCanChange
            agentOrderGoodAdapter.notifyDataSetChanged()

            findViewById<LinearLayout>(R.id.ll_share_rate).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_share_rate2).visibility = View.GONE

            findViewById<RoundLinearLayout>(R.id.ll_agent_extra).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_owner_extra).visibility = View.GONE
        } else {
            // Joint orders show the ratio both as text and in et_rate; buildBody sends et_rate as
            // profit_ratio.
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_joint_goods).visibility = View.VISIBLE

            jointOrderGoodAdapter.isCabinet = findViewById<Switch>(R.id.sv_cabinet).isChecked
            jointOrderGoodAdapter.canEdit = isModify or isCanChange

            findViewById<LinearLayout>(R.id.ll_share_rate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_share_rate2).text =
                NumberUtils.toStringDecimal(detail.profit_ratio) + "%" // 分成比列

            // The agent fee row shows only for states "0" and "7"; the owner fee row always shows.
            findViewById<RoundLinearLayout>(R.id.ll_agent_extra).visibility =
                if ("0" == detail.state || "7" == detail.state) View.VISIBLE else View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_owner_extra).visibility =
                View.VISIBLE


            findViewById<LinearLayout>(R.id.ll_share_rate2).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_rate).setText(
                NumberUtils.toStringDecimal(
                    detail.profit_ratio
                )
            ) // 分成比列

            // The fee flags and lists come from the order. The calculate calls also refresh each
            // fee row's amount text and whether it can be tapped.
            isOpenShareFeeAgentExtraCharge = detail.is_share_agent_amount() == "1"
            agentExtraList.clear()
            detail.other_amount?.let {
                agentExtraList.addAll(it)
            }
            calculateAgentExtraAmount()

            isOpenShareFeeOwnExtraCharge = detail.is_share_owner_amount() == "1"
            ownExtraList.clear()
            detail.owner_amount?.let {
                ownExtraList.addAll(it)
            }
            calculateOwnerExtraAmount()

            // For a draft with sharing on, costs are recomputed from the stored share_fee values;
            // the shares themselves are not redistributed here.
            if ("3" == detail.state) {
                if (isOpenShareFeeAgentExtraCharge || isOpenShareFeeOwnExtraCharge) {
                    calCostAmount()
                }
            }

            // The joint adapter shows share fees when either side shares.
            jointOrderGoodAdapter.isOpenShareFee = isOpenShareFeeAgentExtraCharge || isOpenShareFeeOwnExtraCharge
            jointOrderGoodAdapter.notifyDataSetChanged()
        }

        // The split-goods adapter is created on the first load that has split goods and reused
        // after that, with its click handler set again each time. canEdit follows isModify only.
        // Taps pass the usual edit gate and open the dialog with isSplitGoodEdit true.
        if (detail.derive_products.isNullOrEmpty()) {
            findViewById<RoundLinearLayout>(R.id.ll_split_goods).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_split_goods).visibility = View.VISIBLE

            splitGoodsList.clear()
            detail.derive_products?.let {
                splitGoodsList.addAll(it)
            }
            if (mType == 1) {
                if (null == splitGoodAdapter) {
                    splitGoodAdapter = AgentOrderGoodAdapter(splitGoodsList)
                }

                splitGoodAdapter?.isSplitGood = true
                splitGoodAdapter?.canEdit = isModify
                findViewById<RecyclerView>(R.id.rv_split_goods).adapter = splitGoodAdapter

                splitGoodAdapter?.setOnItemClickListener(
                    OnItemClickListener { _, _, position: Int ->
                        if ((isCanChange or (isModify && (agentOrderDetail?.is_settled() != "1")))) {
                            val item: ProductBean = splitGoodsList[position]
                            showGoodEditDialog(item, -1, position, true)
                        }
                    })
            } else {
                if (null == splitJointGoodAdapter) {
                    splitJointGoodAdapter = JointOrderGoodAdapter(splitGoodsList)
                }

                splitJointGoodAdapter?.isSplitGood = true
                splitJointGoodAdapter?.canEdit = isModify
                findViewById<RecyclerView>(R.id.rv_split_goods).adapter = splitJointGoodAdapter

                splitJointGoodAdapter?.setOnItemClickListener(
                    OnItemClickListener { _, _, position: Int ->
                        if ((isCanChange or (isModify && (agentOrderDetail?.is_settled() != "1")))) {
                            val item: ProductBean = splitGoodsList[position]
                            showGoodEditDialog(item, -1, position, true)
                        }
                    })
            }
            // Split goods get their own totals, separate from the main goods totals.
            countSplitGood()
        }

        // initGoodsView runs only after goodsList and boardList are both refilled, so visibility
        // and totals match the new data.
        initGoodsView()


        // 货商信息
        agentUserId = detail.agent_user_id
        findViewById<TextView>(R.id.tv_agent_name).text = detail.agent_user_name
        findViewById<TextView>(R.id.tv_agent_name2).text =
            detail.agent_user_name.toTransform()
        findViewById<TextView>(R.id.tv_create_user_name).text = detail.create_user_name
        findViewById<TextView>(R.id.tv_create_time).text = detail.create_time

        findViewById<EditText>(R.id.et_car_number).setText(detail.car_number)
        findViewById<TextView>(R.id.tv_car_number2).text =
            detail.car_number.toTransform()

        findViewById<TextView>(R.id.tv_date).text = detail.tdate
        findViewById<TextView>(R.id.tv_date2).text =
            detail.tdate.toTransform()
        findViewById<TextView>(R.id.tv_note).text = detail.note.toTransform()
        findViewById<EditText>(R.id.et_note).setText(detail.note)

        /** 图片设置 */
        uploadImageList.clear()
        // Loaded images reuse their url as path and clear localPath. uploadImageList is rebuilt,
        // so images picked but not saved are dropped on reload.
        detail.images?.let {
            for (item in it) {
                item.path = item.url
                item.localPath = ""
                uploadImageList.add(item)
            }
        }
        uploadImageAdapter?.notifyDataSetChanged()
        // In a read-only view an empty image grid is hidden; when editable the grid always shows,
        // so the add tile can be reached.
        if (!isCanChange && !isModify) {
            if (uploadImageList.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.rcy_image).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.rcy_image).visibility = View.VISIBLE
            }
        } else {
            findViewById<RecyclerView>(R.id.rcy_image).visibility = View.VISIBLE
        }
    }

    /**
     * Shows or hides the goods lists and the total card, then recomputes the totals; it is called
     * after every change to goodsList or boardList. The visible loose list follows mType. The
     * board list shows whenever it has boards, even empty ones.
     */
    private fun initGoodsView(){
        if (goodsList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_joint_goods).visibility = View.GONE
        } else {
            if (mType == 1) {
                findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_joint_goods).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_joint_goods).visibility = View.VISIBLE
            }
        }
        if (boardList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_board_goods).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_board_goods).visibility = View.VISIBLE
        }
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            findViewById<RoundLinearLayout>(R.id.ll_goods_total).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_goods_total).visibility = View.VISIBLE
        }
        // Count and net weight are summed over every board's products plus the loose list. Boards
        // holding 5 and 3 pieces plus 2 loose pieces show a count of 10; weight uses the same sum
        // with the configured unit.
        var countBoard = 0.0
        var weightBoard = 0.0
        for (plate in boardList) {
            countBoard = countBoard.plus(NumberUtils.toDouble(GoodUtil.getTotalCount2(plate.product)))
            weightBoard = weightBoard.plus(NumberUtils.toDouble(GoodUtil.getTotalNetWeight(plate.product)))
        }
        val countTotal = countBoard.plus(NumberUtils.toDouble(GoodUtil.getTotalCount2(goodsList)))
        val weightTotal = weightBoard.plus(NumberUtils.toDouble(GoodUtil.getTotalNetWeight(goodsList)))
        findViewById<TextView>(R.id.tv_total_quantity).text = String.format("合计数量 %s件", NumberUtil.toStringDecimal(countTotal))
        findViewById<TextView>(R.id.tv_total_weight).text = String.format("合计重量 %s%s", NumberUtil.toStringDecimal(weightTotal),UnitUtils2.getWeightUnit())
    }

    /**
     * Same count and weight totals, for the split goods only, shown in their own section.
     */
    private fun countSplitGood(){
        val countSplitTotal = NumberUtils.toDouble(GoodUtil.getTotalCount2(splitGoodsList))
        val weightSplitTotal = NumberUtils.toDouble(GoodUtil.getTotalNetWeight(splitGoodsList))
        findViewById<TextView>(R.id.tv_split_goods_total_quantity).text = String.format("合计数量 %s件", NumberUtils.toStringDecimal(countSplitTotal))
        findViewById<TextView>(R.id.tv_split_goods_total_weight).text = String.format("合计重量 %s%s", NumberUtils.toStringDecimal(weightSplitTotal),UnitUtils2.getWeightUnit())
    }

    /**
     * Spreads the shared fee total over the loose goods by amount. Each row's share_fee is its
     * total_amount divided by the sum of all total_amount, times the shared total. Only goodsList
     * takes part, and nothing happens when it is empty. Calling the calculate methods also redraws
     * the fee rows.
     */
    private fun countShareFee() {
        if (goodsList.isEmpty()) {
            return
        }
        var shareFeeTotal = 0.0
        if (isOpenShareFeeAgentExtraCharge) {
            shareFeeTotal += calculateAgentExtraAmount()
        }
        // Both branches return the running total. So shareFeeOwn is the agent fee sum (if that
        // sharing is on) plus the owner fee sum (if that sharing is on).
        val shareFeeOwn = if (isOpenShareFeeOwnExtraCharge) {
            shareFeeTotal += calculateOwnerExtraAmount()
            shareFeeTotal
        } else {
            shareFeeTotal
        }
        val shareFeeOwnConvenience = shareFeeOwn

        // 计算商品总金额
        var totalPrice = 0.0
        goodsList.forEach {
            totalPrice = totalPrice.plus(NumberUtils.toDouble(it.total_amount))
        }
        // When the amounts add up to 0, every share is set to "0" and no division happens. With a
        // shared total of 40 and rows of 300 and 100, totalPrice is 400 and the shares are 40 ×
        // 0.75 = 30 and 40 × 0.25 = 10.
        goodsList.forEach {
            if (totalPrice == 0.0) {
                it.share_fee = "0"
            } else {
                it.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(shareFeeOwnConvenience, NumberUtils.div(NumberUtils.toString(it.total_amount), totalPrice)))
            }
        }
        // After formatting, the shares may not add up exactly to the target. The sum is compared
        // with the target, and the difference is added to or taken from the last row.
        var amountFee = 0.0
        goodsList.forEach { amountFee += NumberUtils.toDouble(it.share_fee) }

        // 分摊的舍入误差计入最后一个商品
        if (amountFee > shareFeeOwnConvenience) {
            goodsList[goodsList.size - 1].share_fee = NumberUtils.toStringDecimal(NumberUtils.toDouble(goodsList[goodsList.size - 1].share_fee) - (amountFee - shareFeeOwnConvenience))
        } else if (amountFee < shareFeeOwnConvenience) {
            goodsList[goodsList.size - 1].share_fee = NumberUtils.toStringDecimal(shareFeeOwnConvenience - amountFee + NumberUtils.toDouble(goodsList[goodsList.size - 1].share_fee))
        }

        // Costs are recomputed from the new shares and then the joint adapter redraws. The
        // ordinary adapter is not touched, since share fees are sent only for mType 2.
        calCostAmount()
        jointOrderGoodAdapter.notifyDataSetChanged()
    }

    /**
     * For every loose row, the total cost is total_amount plus share_fee, and the cost price is
     * that total divided by the quantity basis. 200 plus a share of 20 gives 220; a fixed item
     * with package_ 10 then costs 22 per piece before the unit conversion.
     */
    private fun calCostAmount(){
        goodsList.forEach {
            val toDouble = NumberUtils.toDouble(it.total_amount).plus(NumberUtils.toDouble(it.share_fee))
            it.total_cost_amount = NumberUtils.toStringDecimal(toDouble)
            // Fixed and multi-unit items divide by the piece count package_. All others divide by
            // the weight converted with UnitUtils2.getWeightWithUnit.
            val what = if (TransformUtil.isFixedMultiUnit(it.is_fixed) || TransformUtil.isFixed(it.is_fixed)) {
                NumberUtils.toString(it.package_)
            } else {
                NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(it.weight))
            }
            // A zero basis sets the cost price to "0" instead of dividing. Otherwise the per-unit
            // result goes through getPriceWithUnitInverse with the same fixed flag.
            if (NumberUtils.toDouble(what) == 0.0) {
                it.in_cost_price = "0"
            } else {
                it.in_cost_price = UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixed(it.is_fixed) || TransformUtil.isFixedMultiUnit(it.is_fixed), NumberUtils.toString(NumberUtils.div(toDouble, what)))
            }

        }
    }

    /**
     * Confirming turns boards off and drops every board with its goods; cancelling leaves the
     * switch and the lists as they were.
     */
    private fun showCloseBoardDialog() {
        val dialog = CommonConfirmDialog.newInstance("提示", "关闭板号后，已选商品将会清空，确定关闭?")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                findViewById<Switch>(R.id.sv_board).isChecked = false
                findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility = View.GONE
                boardList.clear()
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
                dialog.dismiss()
            }
        })
    }

    /**
     * Appends an empty board with the entered number at the end. Its goods are picked afterwards
     * through its copy button.
     */
    private fun showBoardAddDialog() {
        val dialog = PlateNumberAddDialog()
        dialog.setRightListener(object : PlateNumberAddDialog.RightListener {
            override fun onClick(plateNumber: String) {
                val entityPlate = AgentPlateNumberEntity()
                entityPlate.board_number = plateNumber
                boardList.add(entityPlate)
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
            }
        })
        dialog.show(supportFragmentManager, "plateDialog")
    }

    /**
     * Opens the edit dialog for one row. parentPosition -1 means the row lives in goodsList, or in
     * splitGoodsList when isSplitGoodEdit is set; any other value is a board index into boardList.
     * onConfirm writes the returned values into goodsItem itself, so afterwards the lists need
     * only a notify and a totals refresh.
     */
    private fun showGoodEditDialog(
        goodsItem: ProductBean?,
        parentPosition: Int,
        position: Int,
        isSplitGoodEdit: Boolean = false
    ) {
      
        // flag is true for a row that already has an id, is marked can_delete "1" and is edited in
        // modify mode; otherwise it is true only for new rows without an id. ORed with
        // isCanChange, it becomes the dialog's fourth argument.
        val flag = if (!goodsItem?.can_delete.isNullOrEmpty() && goodsItem?.can_delete == "1" && isModify && !goodsItem?.id.isNullOrEmpty()) {
            true
        } else {
            goodsItem?.id.isNullOrEmpty()
        }

        AgentGoodEditDialog().showDialogForAgent(
            this,
            goodsItem,
            findViewById<Switch>(R.id.sv_cabinet).isChecked,
            flag || isCanChange,
            mType,
            isModify = isModify,
            isShowShareFee = isOpenShareFeeAgentExtraCharge or isOpenShareFeeOwnExtraCharge,
            isSplitGoodEdit = isSplitGoodEdit
        )
            .setOnClickListener_2(object : AgentGoodEditDialog.OnClickListener {
                // A board row is removed directly from its board's product list; a loose row is
                // removed through the adapter of the current mType. Joint orders then redistribute
                // share fees over the remaining rows.
                override fun onDelete() {
                    if (parentPosition != -1) {
                        boardList[parentPosition].product.removeAt(position)
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        if (mType == 1) {
                            agentOrderGoodAdapter.remove(position)
                        } else {
                            jointOrderGoodAdapter.remove(position)
                        }
                    }
                    initGoodsView()
                    if (mType == 2) {
                        countShareFee()
                    }
                }

                override fun onConfirm(
                    count: String,
                    weight: Double,
                    costPrice: String,
                    subTotal: String,
                    shareFee: String,
                    price: Double,
                    agentCom: String,
                    agentComUnit: String,
                    sellCom: String,
                    sellComUnit: String,
                    agentRebatePrice: String,
                    agentRebateUnit: String,
                    sourceCode: String,
                    unitId: String?,
                    unitLevel: String?,
                    unitName: String?,
                    isSourceChange: String?,
                    isPackageChange: String?,
                    isWeightChange: String?,
                    isSuggestPriceChange: String?,
                    isAgentCommissionChange: String?,
                    isSellCommissionChange: String?
                ) {
                    goodsItem?.let { item ->
                        var isEdit = false
                        // isEdit is set when the subtotal changed but the share fee was left as it
                        // was; the share is then redistributed over all rows by amount. If the
                        // user typed a new share fee, that value is kept and only costs are
                        // recomputed. A subtotal change from 100 to 120 with share 5 untouched
                        // redistributes; a share change from 5 to 8 keeps 8.
                        if (NumberUtils.toDouble(subTotal) != NumberUtils.toDouble(item.total_amount)) {
                            if (NumberUtils.toDouble(shareFee) == NumberUtils.toDouble(item.share_fee)) {
                                isEdit = true
                            }
                        }
                        item.apply {
                            this.package_ = count
                            this.weight = NumberUtil.toString(weight)
                            // cost_price and total_amount are written before countShareFee runs,
                            // so the redistribution already uses the new subtotal.
                            if (mType == 2) {
                                this.cost_price = costPrice
                                this.total_amount = subTotal
                                if (isEdit) {
                                    countShareFee()
                                } else {
                                    this.share_fee = shareFee
                                    calCostAmount()
                                }
                            }
                            this.price = NumberUtil.toString(price)
                            this.owner_commission = agentCom
                            this.owner_commission_unit = agentComUnit
                            this.custom_commission = sellCom
                            this.custom_commission_unit = sellComUnit
                            this.agent_rebate_commission_unit = agentRebateUnit
                            this.agent_rebate_commission_price = agentRebatePrice
                            this.source_code = sourceCode
                            // Unit id, level and name are taken only for multi-unit items.
                            if (TransformUtil.isFixedMultiUnit(is_fixed)) {
                                this.unit_id = unitId
                                this.unit_level = unitLevel
                                this.unit_name = unitName
                            }
                            // The change markers are stored only in modify mode. buildBody reads
                            // them to decide which fields to compare with the loaded copy.
                            if (isModify) {
                                this.isSourceChange = isSourceChange
                                this.isPackageChange = isPackageChange
                                this.isWeightChange = isWeightChange
                                this.isSuggestPriceChange = isSuggestPriceChange
                                this.isAgentCommissionChange = isAgentCommissionChange
                                this.isSellCommissionChange = isSellCommissionChange
                            }
                        }

                        // Only the adapter that shows the edited row is notified; initGoodsView
                        // then refreshes counts and weights.
                        if (parentPosition != -1) {
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            if (isSplitGoodEdit) {
                                if (mType == 1) {
                                    splitGoodAdapter?.notifyDataSetChanged()
                                } else {
                                    splitJointGoodAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                if (mType == 1) {
                                    agentOrderGoodAdapter.notifyDataSetChanged()
                                } else {
                                    jointOrderGoodAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                        initGoodsView()
                    }
                }

            }).show()
    }

    /**
     * Deletes one row after confirmation; parentPosition -1 stands for goodsList. The board branch
     * first checks that the board index still exists.
     */
    private fun showDeleteDialog(parentPosition: Int, position: Int) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                if (parentPosition != -1) {
                    if (boardList.size > parentPosition) {
                        boardList[parentPosition].product.removeAt(position)
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        initGoodsView()
                    }
                } else {
                    // For joint orders, countShareFee both redistributes the shares and redraws
                    // the joint adapter, so no separate notify is needed there.
                    goodsList.removeAt(position)
                    initGoodsView()
                    if (mType == 1) {
                        agentOrderGoodAdapter.notifyDataSetChanged()
                    } else {
                        countShareFee()
                    }
                }


                dialog.dismiss()
            }
        })
    }

    /**
     * Removes the board at position through the plate adapter after confirmation, then refreshes
     * the totals.
     */
    private fun showDeleteBoardDialog(position: Int) {
        val dialog = CommonConfirmDialog.newInstance("提示", "删除此板号，里面的商品也会同时删除，确定删除？", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                agentOrderGoodPlateAdapter.remove(position)
                initGoodsView()
                dialog.dismiss()
            }
        })
    }

    /**
     * Original path of the picked image at position; it is stored as localPath of the uploaded
     * entry.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    /**
     * Chooses the file to upload: the crop path when cropped but not compressed, the compressed
     * path whenever compressed, and the original path otherwise.
     */
    private fun getImagePath(position: Int): String {
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            // 裁剪过
            selectImage[position].cutPath
        } else if (selectImage[position].isCompressed) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            selectImage[position].compressPath
        } else if (!selectImage[position].isCompressed) {
            if (selectImage[position].isCut) {
                // 也可能没有压缩，那就拿原图
                if (selectImage[position].isCompressed) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    selectImage[position].compressPath
                } else {
                    // 没有压缩，用原图
                    selectImage[position].path
                }
            } else {
                // 既没有剪切也没有压缩，那就是原图
                selectImage[position].path
            }
        } else {
            // 应该走不到这里,有图才走到这里,不可能啥都没有
            selectImage[position].path
        }
    }

    /**
     * 图片上传结果，继续上传下一张
     */
    fun returnUploadImageResult(position: Int, t: Map<String, String>) {
        // Handles one finished upload. The returned url becomes both path and url, filename comes
        // from the same map (empty if absent), and the entry is appended to the grid. Uploads run
        // one at a time, each result starting the next index: three picks upload 0, then 1, then
        // 2, then stop.
        val entity = UploadImageEntity()
        entity.path = t["url"]
        entity.url = t["url"]
        entity.localPath = getImagePrimaryPath(position)
        entity.filename = t["filename"] ?: ""
        uploadImageList.add(entity)
        uploadImageAdapter?.notifyDataSetChanged()
        if (selectImage.size > position + 1) {
            agentOrderDetailPresenter.uploadImageData(position + 1, getImagePath(position + 1))
        }
    }

    /**
     * 提交校验
     */
    private fun checkData(state: String?): Boolean {
        // Checks in a fixed order and stops at the first failure with a message: warehouse, owner,
        // container number, at least one good anywhere, then per board a valid number and at least
        // one product, then the car number if one was typed. Returns true only when every check
        // passes.
        if (warehouseId == null) {
            ToastUtils.showShort("请选择仓库")
            return false
        } else if (ownerId == null) {
            ToastUtils.showShort("请选择货主")
            return false
        } else if (findViewById<EditText>(R.id.et_container_no).text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入批次号")
            return false
        } else if (goodsList.isEmpty() and boardList.isEmpty()) {
            ToastUtils.showShort("请添加商品")
            return false
        }
        // Every board must hold at least one product, so an empty board added through
        // showBoardAddDialog blocks saving until goods are picked for it.
        for (i in 0 until boardList.size) {
            if (!RegularUtils.isInputLimit(boardList[i].board_number)) {
                ToastUtils.showShort("板号只允许输入中文、字母或阿拉伯数字")
                return false
            }
            if (boardList[i].product.isNullOrEmpty()) {
                ToastUtils.showShort("请添加板号下对应的商品")
                return false
            }
        }
        // An empty car number is allowed; a non-empty one must pass RegularUtils.isInputLimit.
        if (!findViewById<EditText>(R.id.et_car_number).text.isNullOrEmpty() and
            !RegularUtils.isInputLimit(findViewById<EditText>(R.id.et_car_number).text.toString())
        ) {
            ToastUtils.showShort("车牌号只允许输入中文、字母或阿拉伯数字")
            return false
        }
        return true
    }

    /**
     * 商品数量为0的提交提示对话框
     */
    private fun showTipDialog(content: String, state: String) {

        // mSubmitFlag is set on the first confirm, so further taps on this dialog do not send the
        // order again. Modify mode saves with a null state; otherwise the given state is passed
        // through.
        val mRightListener = object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                if (mSubmitFlag) {
                    return
                }
                mSubmitFlag = true

                if (isModify) {
                    agentOrderDetailPresenter.modifyAgentOrder(buildBody(null))
                } else {
                    agentOrderDetailPresenter.submitAgentOrder(buildBody(state))
                }
            }

        }
        // content is placed in front of the fixed warning about a zero quantity.
        val lConfirmDialog = ConfirmCommonDialog.newInstance(Gravity.CENTER, "${content}商品数量为0，开单后为无库存商品")
        lConfirmDialog.setRightListener(mRightListener)
        lConfirmDialog.show(supportFragmentManager, "commonDialog")
    }

    /**
     * Builds the request from the screen: header fields from views and ids, boards plus loose and
     * split goods through initGoodParams, images that have a filename, and joint-order fields for
     * mType 2. In modify mode it also writes a readable change summary and the ids of deleted
     * products, found by comparing goodsList and boardList with agentOrderDetail.
     */
    private fun buildBody(state: String?): AgentOrderBody {
        val body = AgentOrderBody()
        body.agent_deliver_id = agentOrderDetail?.agent_deliver_id
        body.agent_sell_id = agentId
        body.state = state
        body.warehouse_id = warehouseId
        body.owner_id = ownerId
        // Whitespace anywhere in the container numbers is removed, so " AB 12 " is sent as AB12.
        body.container_no = findViewById<EditText>(R.id.et_container_no).text.replace("\\s".toRegex(), "")
        body.real_container_no = findViewById<EditText>(R.id.et_real_container_no).text.replace("\\s".toRegex(), "")
        body.owner_commission_compute_type = if (findViewById<Switch>(R.id.sv_cabinet).isChecked) "1" else "0"
        // An order that already had boards open keeps is_open_board "1" even if the switch is off
        // now; otherwise the switch decides.
        body.is_open_board = if (agentOrderDetail?.is_open_board == "1") "1" else if (findViewById<Switch>(R.id.sv_board).isChecked) "1" else "0"
        // Each board keeps its board_id (null for new or copied boards) and its number; its
        // products go through initGoodParams.
        if (boardList.isNotEmpty()) {
            val boardPlateNumberList = ArrayList<AgentPlateNumberParams>()
            boardList.forEach { item ->
                val boardPlateNumber = AgentPlateNumberParams()
                boardPlateNumber.board_id = item.board_id
                boardPlateNumber.board_number = item.board_number
                val boardProductList = ArrayList<AgentGoodItemParams>()

                item.product.forEach { bean ->
                    boardProductList.add(initGoodParams(bean))
                }
                boardPlateNumber.product = boardProductList

                boardPlateNumberList.add(boardPlateNumber)
            }
            body.board_list = boardPlateNumberList
        }
        if (goodsList.isNotEmpty()) {
            val boardProductList = ArrayList<AgentGoodItemParams>()
            goodsList.forEach { item ->
                boardProductList.add(initGoodParams(item))
            }
            body.products = boardProductList
        }

        if (splitGoodsList.isNotEmpty()) {
            val productList = ArrayList<AgentGoodItemParams>()
            splitGoodsList.forEach { item ->
                productList.add(initGoodParams(item))
            }
            body.derive_products = productList
        }

        // Commission is sent only in cabinet mode, and an empty field is sent as "0".
        if (findViewById<Switch>(R.id.sv_cabinet).isChecked) {
            body.container_owner_commission = findViewById<EditText>(R.id.et_commission).text.toString()
            if (body.container_owner_commission.isNullOrEmpty()) {
                body.container_owner_commission = "0"
            }
        }
        body.agent_user_id = agentUserId
        body.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        body.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
        body.note = findViewById<EditText>(R.id.et_note).text.toString()

        // Only image entries with a non-empty filename go into images.
        if (uploadImageList.isNotEmpty()) {
            val imageList = ArrayList<UploadImageParams>()
            val temp = uploadImageList.filter { item ->
                !TextUtils.isEmpty(item.filename)
            }
            temp.forEach { item ->
                val imageParams = UploadImageParams()
                imageParams.filename = item.filename
                imageParams.url = item.url
                imageList.add(imageParams)
            }
            body.images = imageList
        }

        // Joint orders send the ratio and both share flags. Owner fee lines are sent only when
        // creating, not in modify mode, and a remark of "-" is sent as empty.
        if (mType == 2) {
            // 1自营 0代卖
            body.is_agent_and_self = "1"
            body.profit_ratio = findViewById<EditText>(R.id.et_rate).text.toString()
            body.is_share_owner_amount = if (isOpenShareFeeOwnExtraCharge) "1" else "0"
            if (!isModify && ownExtraList.isNotEmpty()) {
                val list = arrayListOf<AgentChargeFeeEntity>()
                ownExtraList.forEach { item ->
                    val temp = AgentChargeFeeEntity()
                    temp.payment_type = item.payment_type
                    temp.remark = if ("-" == item.remark) "" else item.remark
                    temp.tdate = item.tdate
                    temp.amount = item.amount
                    temp.deal_company = item.deal_company
                    list.add(temp)
                }
                body.owner_amount = list
            }
            body.is_share_agent_amount = if (isOpenShareFeeAgentExtraCharge) "1" else "0"
        } else {
            body.is_agent_and_self = "0"
        }

        if (isModify) {
            // 修改内容
            //    首先找出原商品中被删除的数据提示
            //    然后清点goodsList无id的新增数据提示
            //    遍历goodsList有id的跟原商品比对是否有调整
            val sb = StringBuilder()
            // delProductIdList collects the ids of loose and board products that no longer exist.
            // It is sent as del_products even when it stays empty.
            val delProductIdList = ArrayList<String>()
            val delProductNameList = ArrayList<String>()

            // 找出被删除的商品
            agentOrderDetail?.products?.forEach { item ->
                // 不在 goodsList 的 id列表中，说明被删除了
                val isDel = !goodsList.any { item.id == it.id && !TextUtils.isEmpty(it.id) }
                // A loaded product counts as deleted when no row in goodsList has the same
                // non-empty id. Loaded ids [1, 2, 3] against goodsList ids [1, 3, null] mark 2 as
                // deleted, and the id-less row counts as new.
                if (isDel) {
                    delProductIdList.add(item.id)
                    delProductNameList.add(item.name ?: "")
                }
            }

            // Names are joined as 【A】，【B】； so the last name is followed by a full-width semicolon.
            if (delProductNameList.isNotEmpty()) {
                sb.append("删除商品")
                for (i in delProductNameList.indices) {
                    sb.append(String.format("【%s】", delProductNameList[i]))
                    if (i != delProductNameList.size - 1) {
                        sb.append("，")
                    } else {
                        sb.append("；")
                    }
                }
            }

            // 提取新增的商品
            val addProduct = ArrayList<String>()
            // 部份修改的商品
            val changeProduct = ArrayList<ProductBean>()
            // Rows without an id are new; rows with an id are compared with the loaded copy below.
            goodsList.forEach { bean ->
                if (TextUtils.isEmpty(bean.id)) {
                    addProduct.add(bean.name ?: "")
                } else {
                    changeProduct.add(bean)
                }
            }

            if (addProduct.isNotEmpty()) {
                sb.append("新增商品")
                for (i in addProduct.indices) {
                    sb.append(String.format("【%s】", addProduct[i]))
                    if (i != addProduct.size - 1) {
                        sb.append("、")
                    } else {
                        sb.append(";")
                    }
                }
            }

            // 提取部分数据修改
            if (changeProduct.isNotEmpty()) {
                val changeList = ArrayList<String>()
                // Each kept row is matched by id with the loaded product. For every field whose
                // change marker is "1" and whose value differs, the loaded (old) value is written,
                // because the summary records the original data.
                changeProduct.forEach { productBet ->
                    agentOrderDetail?.products?.forEach { bean ->
                        val temp = StringBuilder()
                        if (productBet.id == bean.id) {
                            val isFixedMultiUnit = TransformUtil.isFixedMultiUnit(productBet.is_fixed)
                            val isBulk = TransformUtil.isBulk(productBet.is_fixed)
                            val isFixed = TransformUtil.isFixed(productBet.is_fixed)

                            // 数量的单位
                            val packageUnit = if (isFixedMultiUnit) {
                                productBet.unit_name
                            } else {
                                "件"
                            }

                            // The price unit and the shown price follow the item kind. Multi-unit
                            // items use their unit name and raw price, fixed items use pieces and
                            // raw price, and bulk and all other items use the system weight unit
                            // with the price converted by getPriceWithUnit.
                            val priceUnit = if (isFixedMultiUnit) {
                                productBet.unit_name
                            } else if (isBulk) {
                                SystemSetting.getWeightUnit()
                            } else if (isFixed) {
                                "件"
                            } else {
                                SystemSetting.getWeightUnit()
                            }

                            val price = if (isFixedMultiUnit) {
                                NumberUtils.toStringDecimal(bean.price)
                            } else if (isBulk) {
                                NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, bean.price))
                            } else if (isFixed) {
                                NumberUtils.toStringDecimal(bean.price)
                            } else {
                                NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, bean.price))
                            }

                            if ("1" == productBet.isSourceChange) {
                                // 是否有修改项
                                var isChange = false
                                if (productBet.source_code != bean.source_code) {
                                    isChange = true
                                }

                                if (isChange) {
                                    temp.append("溯源码：")
                                    temp.append(String.format("%s", bean.source_code))
                                }
                            }

                            if ("1" == productBet.isPackageChange) {
                                // 是否有修改项
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.package_) != NumberUtils.toDouble(bean.package_)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("数量：")
                                    temp.append(String.format("%s%s", NumberUtils.toStringDecimal(bean.package_), packageUnit))
                                }
                            }

                            if ("1" == productBet.isWeightChange) {
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.weight) != NumberUtils.toDouble(bean.weight)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("重量：")
                                    temp.append(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(bean.weight)), SystemSetting.getWeightUnit()))
                                }
                            }

                            if ("1" == productBet.isSuggestPriceChange) {
                                // 是否有修改项
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.price) != NumberUtils.toDouble(bean.price)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("销售指导价：")
                                    temp.append(String.format("%s元/%s", NumberUtils.toStringDecimal(price), priceUnit))
                                }
                            }

                            if ("1" == productBet.isAgentCommissionChange) {
                                // For commissions, a change of unit alone also counts. Unit "3"
                                // prints the raw value followed by the unit string; other units
                                // print the derived per-unit amount as 元/unit.
                                var isChange = productBet.owner_commission_unit != bean.owner_commission_unit
                                if (NumberUtils.toDouble(productBet.owner_commission) != NumberUtils.toDouble(bean.owner_commission)) {
                                    isChange = true
                                }
                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    if ("3" == bean.owner_commission_unit) {
                                        temp.append(String.format("代卖佣金：%s%s", bean.owner_commission, UnitUtils2.getComUnitString(bean.owner_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    } else {
                                        temp.append(String.format("代卖佣金：%s元/%s", bean.ownerCommissionWithUnit, UnitUtils2.getComUnitString(bean.owner_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    }
                                }
                            }

                            if ("1" == productBet.isSellCommissionChange) {
                                var isChange = productBet.custom_commission_unit != bean.custom_commission_unit
                                if (NumberUtils.toDouble(productBet.custom_commission) != NumberUtils.toDouble(bean.custom_commission)) {
                                    isChange = true
                                }
                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    if ("3" == bean.custom_commission_unit) {
                                        temp.append(String.format("销售佣金：%s%s", bean.custom_commission, UnitUtils2.getComUnitString(bean.custom_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    } else {
                                        temp.append(String.format("销售佣金：%s元/%s", bean.customCommissionWithUnit, UnitUtils2.getComUnitString(bean.custom_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    }
                                }
                            }

                            // A product gets an entry only when at least one marked field differs.
                            if (temp.isNotEmpty()) {
                                changeList.add(String.format("修改商品【%s】，原数据：%s；", bean.name, temp))
                            }
                        }
                    }
                }
                if (changeList.isNotEmpty()) {
                    for (i in changeList.indices) {
                        sb.append(changeList[i])
                    }
                }
            }

            // 整理各板号中新增的商品，以及已有的商品
            val newAddBoardList = ArrayList<AgentPlateNumberEntity>()
            val deleteProductList = ArrayList<ProductBean>()

            run {
                // For each current board, rows without an id go into its entry in newAddBoardList,
                // while rows with an id are gathered in deleteProductList for the field comparison
                // later.
                boardList.forEach { plateBoard ->
                    val boardEntity = AgentPlateNumberEntity()
                    val productList = ArrayList<ProductBean>()

                    plateBoard.product.forEach { product ->
                        if (TextUtils.isEmpty(product.id)) {
                            // 新增的
                            productList.add(product)
                        } else {
                            // 已有的，后面与原数据比对是否修改
                            deleteProductList.add(product)
                        }
                    }

                    boardEntity.product = productList
                    boardEntity.board_id = plateBoard.board_id
                    boardEntity.board_number = plateBoard.board_number

                    newAddBoardList.add(boardEntity)
                }
            }

            // 原数据中各板号的商品列表
            val oldBoardProductList = ArrayList<ProductBean>()
            // 修改的提示
            val changeMessageList = ArrayList<String>()
            // 找出被删除的商品
            agentOrderDetail?.board_list?.forEach { item ->
                //先处理板号修改
                newAddBoardList.forEach { newAdd ->
                    if (item.board_id == newAdd.board_id) {
                        // An entry of newAddBoardList whose board_id matches a loaded board takes
                        // the loaded number, so new rows added to an existing board are labelled
                        // with its original number.
                        newAdd.board_number = item.board_number
                    }
                }

                // Loaded board products are stamped with their board number and pooled in
                // oldBoardProductList, the baseline for the per-field comparison.
                for (product in item.product) {
                    // 记录原数据中的商品及其板号
                    product.board_number = item.board_number
                    oldBoardProductList.add(product)
                }

                // 首先看是否有修改到或删除
                val newBoard = boardList.find { it.board_id == item.board_id }
                // A loaded board that still exists (same board_id) is checked for removed rows and
                // for a changed number. A board that is gone is reported as deleted with all its
                // products, whose ids join delProductIdList.
                if (newBoard != null) {
                    val deleteList = ArrayList<String>()
                    // 板号存在，可以修改或者删除
                    item.product.forEach { product ->
                        val isDel = !newBoard.product.any { product.id == it.id && !TextUtils.isEmpty(it.id) }
                        if (isDel) {
                            delProductIdList.add(product.id)
                            deleteList.add(product.name ?: "")
                        }
                    }
                    // 原数据有而新数据没有的
                    if (deleteList.isNotEmpty()) {
                        // The entry is the board number in brackets followed by the removed
                        // product names, joined with 、 and closed with 】;.
                        sb.append("删除板号商品【" + item.board_number + "】")
                        for (i in deleteList.indices) {
                            if (i == 0) {
                                sb.append("【")
                            }
                            sb.append(deleteList[i])
                            if (i == deleteList.size - 1) {
                                sb.append("】;")
                            } else {
                                sb.append("、")
                            }
                        }
                    }
                    //板号修改
                    if (item.board_number != newBoard.board_number) {
                        // Board renames are queued in changeMessageList and appended after the new
                        // board goods text.
                        changeMessageList.add("修改板号【${newBoard.board_number}】，原数据：板号:${item.board_number};")
                    }
                } else {
                    // 板号被删除
                    sb.append("删除板号【" + item.board_number + "】")
                    // For a removed board with no products, only the heading is written, since
                    // this loop adds nothing.
                    for (i in item.product.indices) {
                        val product = item.product[i]
                        if (i == 0) {
                            sb.append("【")
                        }
                        delProductIdList.add(product.id)
                        sb.append(product.name)
                        if (i != item.product.size - 1) {
                            sb.append("、")
                        } else {
                            sb.append("】;")
                        }
                    }
                }
            }

            // 新增板号及其商品
            if (newAddBoardList.isNotEmpty()) {
                // A board contributes a new-goods entry only when it has id-less rows; a new board
                // without goods adds nothing.
                newAddBoardList.forEach { board ->
                    for (i in board.product.indices) {
                        val product = board.product[i]
                        if (i == 0) {
                            sb.append("新增板号商品【${board.board_number}】【")
                        }
                        sb.append(product.name)
                        if (i == board.product.size - 1) {
                            sb.append("】;")
                        } else {
                            sb.append("、")
                        }
                    }
                }
            }

            if (changeMessageList.isNotEmpty()) {
                for (i in changeMessageList.indices) {
                    sb.append(changeMessageList[i])
                }
            }

            // 提取部分数据修改
            if (deleteProductList.isNotEmpty()) {
                val changeList = ArrayList<String>()
                // Same per-field comparison as for loose goods, here matching existing board rows
                // by id against oldBoardProductList. Each entry also names the board of the loaded
                // row.
                deleteProductList.forEach { productBet ->

                    // 旧数据列表
                    oldBoardProductList.forEach { bean ->
                        val temp = StringBuilder()
                        if (productBet.id == bean.id) {

                            val isFixedMultiUnit = TransformUtil.isFixedMultiUnit(productBet.is_fixed)
                            val isBulk = TransformUtil.isBulk(productBet.is_fixed)
                            val isFixed = TransformUtil.isFixed(productBet.is_fixed)

                            // 数量的单位
                            val packageUnit = if (isFixedMultiUnit) {
                                productBet.unit_name
                            } else {
                                "件"
                            }

                            val priceUnit = if (isFixedMultiUnit) {
                                productBet.unit_name
                            } else if (isBulk) {
                                SystemSetting.getWeightUnit()
                            } else if (isFixed) {
                                "件"
                            } else {
                                SystemSetting.getWeightUnit()
                            }

                            val price = if (isFixedMultiUnit) {
                                NumberUtils.toStringDecimal(bean.price)
                            } else if (isBulk) {
                                NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, bean.price))
                            } else if (isFixed) {
                                NumberUtils.toStringDecimal(bean.price)
                            } else {
                                NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, bean.price))
                            }

                            if ("1" == productBet.isSourceChange) {
                                // 是否有修改项
                                var isChange = false
                                if (productBet.source_code != bean.source_code) {
                                    isChange = true
                                }

                                if (isChange) {
                                    temp.append("溯源码：")
                                    temp.append(String.format("%s", bean.source_code))
                                }
                            }

                            if ("1" == productBet.isPackageChange) {
                                // 是否有修改项
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.package_) != NumberUtils.toDouble(bean.package_)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("数量：")
                                    temp.append(String.format("%s%s", NumberUtils.toStringDecimal(bean.package_), packageUnit))
                                }
                            }

                            if ("1" == productBet.isWeightChange) {
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.weight) != NumberUtils.toDouble(bean.weight)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("重量：")
                                    temp.append(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(bean.weight)), SystemSetting.getWeightUnit()))
                                }
                            }

                            if ("1" == productBet.isSuggestPriceChange) {
                                // 是否有修改项
                                var isChange = false
                                if (NumberUtils.toDouble(productBet.price) != NumberUtils.toDouble(bean.price)) {
                                    isChange = true
                                }

                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    temp.append("销售指导价：")
                                    temp.append(String.format("%s元/%s", NumberUtils.toStringDecimal(price), priceUnit))
                                }
                            }

                            if ("1" == productBet.isAgentCommissionChange) {
                                var isChange = productBet.owner_commission_unit != bean.owner_commission_unit
                                if (NumberUtils.toDouble(productBet.owner_commission) != NumberUtils.toDouble(bean.owner_commission)) {
                                    isChange = true
                                }
                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    if ("3" == bean.owner_commission_unit) {
                                        temp.append(String.format("代卖佣金：%s%s", bean.owner_commission, UnitUtils2.getComUnitString(bean.owner_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    } else {
                                        temp.append(String.format("代卖佣金：%s元/%s", bean.ownerCommissionWithUnit, UnitUtils2.getComUnitString(bean.owner_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    }
                                }
                            }

                            if ("1" == productBet.isSellCommissionChange) {
                                var isChange = productBet.custom_commission_unit != bean.custom_commission_unit
                                if (NumberUtils.toDouble(productBet.custom_commission) != NumberUtils.toDouble(bean.custom_commission)) {
                                    isChange = true
                                }
                                if (isChange) {
                                    if (temp.isNotEmpty()) {
                                        temp.append(",")
                                    }
                                    if ("3" == bean.custom_commission_unit) {
                                        temp.append(String.format("销售佣金：%s%s", bean.custom_commission, UnitUtils2.getComUnitString(bean.custom_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    } else {
                                        temp.append(String.format("销售佣金：%s元/%s", bean.customCommissionWithUnit, UnitUtils2.getComUnitString(bean.custom_commission_unit, bean.is_fixed, bean.package_unit_name)))
                                    }
                                }
                            }

                            if (temp.isNotEmpty()) {
                                changeList.add(String.format("修改板号商品【%s，板号%s】，原数据：%s；", bean.name, bean.board_number, temp))
                            }
                        }
                    }
                }
                if (changeList.isNotEmpty()) {
                    for (i in changeList.indices) {
                        sb.append(changeList[i])
                    }
                }
            }

            // The summary is attached only when something was found. Its order is: deleted loose
            // goods, added loose goods, changed loose goods, board deletions, new board goods,
            // board renames, changed board goods.
            if (sb.isNotEmpty()) {
                body.modify_order_content = sb.toString()
            }

            // Set in modify mode even when no product was removed.
            body.del_products = delProductIdList
        }
        return body
    }

    //由货品对象生成提交参数
    private fun initGoodParams(good:ProductBean): AgentGoodItemParams {
        // Copies one row into a request item; id is null for new rows and set for loaded ones.
        val agentGoodItemParams = AgentGoodItemParams()
        agentGoodItemParams.id = good.id
        agentGoodItemParams.product_id = good.product_id
        agentGoodItemParams.packageValue = good.package_
        // Weight is sent as null instead of 0 when the item is a calibration kind and automatic
        // weight for agent products is enabled in SystemSetting. Any other weight is sent as it
        // is.
        agentGoodItemParams.weight = if( NumberUtils.toDouble(good.weight ) == 0.0 && TransformUtil.isCalibration(good.is_fixed ) && SystemSetting.isAgentProductAutoWeight()) null else good.weight
        agentGoodItemParams.price = good.price
        agentGoodItemParams.custom_commission = good.custom_commission
        agentGoodItemParams.custom_commission_unit = good.custom_commission_unit
        agentGoodItemParams.owner_commission = good.owner_commission
        agentGoodItemParams.owner_commission_unit = good.owner_commission_unit
        agentGoodItemParams.agent_rebate_commission_price = good.agent_rebate_commission_price
        agentGoodItemParams.agent_rebate_commission_unit = good.agent_rebate_commission_unit
        agentGoodItemParams.source_code = good.source_code
        // unit_id is sent only for multi-unit items; cost price, total and share fee only for
        // joint orders.
        if (TransformUtil.isFixedMultiUnit(good.is_fixed)) {
            agentGoodItemParams.unit_id = good.unit_id
        }
        if (mType == 2) {
            agentGoodItemParams.cost_price = good.cost_price       //成本价
            agentGoodItemParams.total_amount = good.total_amount       //合计
            agentGoodItemParams.share_fee = good.share_fee
        }
        return agentGoodItemParams
    }

    /**
     * Deletion and revocation confirm first, then call the presenter with agentId; each dialog
     * closes right after the call.
     */
    private fun showDeleteOrderDialog() {
        val deleteOrderDialog = CommonConfirmDialog.newInstance("","是否删除代卖到货单?")
        deleteOrderDialog.show(supportFragmentManager,"common")
        deleteOrderDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener{
            override fun onConfirm() {
                agentOrderDetailPresenter.deleteAgentOrder(agentId)
                deleteOrderDialog.dismiss()
            }
        })
    }

    private fun showRevokeDialog() {
        val revokeDialog = CommonConfirmDialog.newInstance("","是否撤销代卖到货单?")
        revokeDialog.show(supportFragmentManager,"common")
        revokeDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener{
            override fun onConfirm() {
                agentOrderDetailPresenter.revokeAgentOrder(agentId)
                revokeDialog.dismiss()
            }
        })
    }

    /**
     * Counts the goods in the section the picker is not editing: with true, the sum of every
     * board's products; with false, the loose goods. Boards with 2 and 3 rows give 5.
     */
    private fun getProductSize(isBoardProductSize:Boolean): Int {
        var productAmount = 0
        if (isBoardProductSize) {
            boardList.forEach {
                productAmount += NumberUtils.toDouble(it.product.size).toInt()
            }
        } else {
            productAmount = goodsList.size
        }
        return productAmount
    }

    /**
     * All products in one list: board products first, in board order, then the loose goods.
     */
    private fun getAllProductList():ArrayList<ProductBean> {
        val allProductList = ArrayList<ProductBean>()
        boardList.forEach {
            allProductList.addAll(it.product)
        }
        allProductList.addAll(goodsList)
        return allProductList
    }

    private fun getBoardProductList(): ArrayList<ProductBean> {
        val allProductList = ArrayList<ProductBean>()
        boardList.forEach {
            allProductList.addAll(it.product)
        }
        return allProductList
    }

    //未同意相册权限说明时先弹出说明弹窗
    private fun showPermissionDialog() {
        // The presenter checks permissions for uploadImageList only when the album explanation was
        // accepted earlier (saved in SpUtils), or when the explanation dialog confirms with type
        // 2.
        val isAgree = SpUtils.getBoolean("sp_is_album_permission_agree")
        if (isAgree) {
            agentOrderDetailPresenter.judgePermission(uploadImageList)
        } else {
            val permissionDialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            permissionDialog.setOnClickListener(object :PermissionConfirmDialog.OnClickListener{
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        agentOrderDetailPresenter.judgePermission(uploadImageList)
                    }
                }
            })
            permissionDialog.show(supportFragmentManager,"permission")
        }
    }

    //计算代卖费用
    private fun calculateAgentExtraAmount():Double {
        // Returns the sum of the agent fee amounts and updates the fee row as a side effect. An
        // empty list shows a 0.00 hint and stays tappable only when editable; otherwise the row is
        // disabled with a no-fee hint. A non-empty list is always tappable and shows its sum, so
        // amounts of 12.5 and 7.5 show 20.
        var agentExtraAmount = 0.0
        if (agentExtraList.isEmpty()) {
            findViewById<TextView>(R.id.tv_agent_extra_amount).text = null
            if (isCanChange or isModify) {
                findViewById<RoundLinearLayout>(R.id.ll_agent_extra).isEnabled = true
                findViewById<TextView>(R.id.tv_agent_extra_amount).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_arrow_right_new,0)
                findViewById<TextView>(R.id.tv_agent_extra_amount).hint = "¥ 0.00"
            } else {
                findViewById<RoundLinearLayout>(R.id.ll_agent_extra).isEnabled = false
                findViewById<TextView>(R.id.tv_agent_extra_amount).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                findViewById<TextView>(R.id.tv_agent_extra_amount).hint = "暂无费用"
            }
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_agent_extra).isEnabled = true
            agentExtraList.forEach {
                agentExtraAmount += NumberUtils.toDouble(it.amount)
            }
            findViewById<TextView>(R.id.tv_agent_extra_amount).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_arrow_right_new,0)
            findViewById<TextView>(R.id.tv_agent_extra_amount).text = "¥ ${NumberUtils.toStringDecimal(agentExtraAmount)}"
        }
        return agentExtraAmount
    }

    //计算货主费用
    private fun calculateOwnerExtraAmount():Double {
        // Same as calculateAgentExtraAmount, for the owner fee list and row.
        var ownExtraAmount = 0.0
        if (ownExtraList.isEmpty()) {
            findViewById<TextView>(R.id.tv_owner_extra_amount).text = null
            if (isCanChange or isModify) {
                findViewById<RoundLinearLayout>(R.id.ll_owner_extra).isEnabled = true
                findViewById<TextView>(R.id.tv_owner_extra_amount).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_arrow_right_new,0)
                findViewById<TextView>(R.id.tv_owner_extra_amount).hint = "¥ 0.00"
            } else {
                findViewById<RoundLinearLayout>(R.id.ll_owner_extra).isEnabled = false
                findViewById<TextView>(R.id.tv_owner_extra_amount).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                findViewById<TextView>(R.id.tv_owner_extra_amount).hint = "暂无费用"
            }
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_owner_extra).isEnabled = true
            ownExtraList.forEach {
                ownExtraAmount += NumberUtils.toDouble(it.amount)
            }
            findViewById<TextView>(R.id.tv_owner_extra_amount).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_arrow_right_new,0)
            findViewById<TextView>(R.id.tv_owner_extra_amount).text = "¥ ${NumberUtils.toStringDecimal(ownExtraAmount)}"
        }
        return ownExtraAmount
    }

    /**
     * resultCode 1 carries picker results (warehouse 3, owner 33, employee 5, goods 6). RESULT_OK
     * carries the printer, fee list, reload and image picker results. Any other result code is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            when (requestCode) {
                3 -> {
                    val pickId = data?.getStringExtra("STORE_ID")
                    // The warehouse is replaced only when a different id comes back; choosing the
                    // same warehouse changes nothing.
                    if (pickId != null && warehouseId != pickId) {
                        this.warehouseId = pickId
                        findViewById<TextView>(R.id.tv_warehouse_name).text = data.getStringExtra("STORE_NAME")
                    }
                }
                // The owner and employee pickers replace both the id and the shown name with the
                // extras that come back.
                33 -> {
                    ownerId = data?.getStringExtra("Id")
                    findViewById<TextView>(R.id.tv_owner_name).text = data?.getStringExtra("Name")
                }
                5 -> {
                    this.agentUserId = data?.getStringExtra("EMPLOYEE_ID")
                    findViewById<TextView>(R.id.tv_agent_name).text = data?.getStringExtra("EMPLOYEE_NAME")
                }
                6 -> {
                    // Goods come back as the serialized goodsList, always the full list rather
                    // than an addition. With isBoardSelectGood, the board at initPlatePosition
                    // gets its products replaced and stamped with its number, if that index still
                    // exists; otherwise goodsList is replaced.
                    val goods: ArrayList<ProductBean> = data?.getSerializableExtra("goodsList") as ArrayList<ProductBean>
                    if (isBoardSelectGood) {
                        if (boardList.isNotEmpty() && boardList.size > initPlatePosition) {
                            boardList[initPlatePosition].product.clear()
                            goods.forEach {
                                it.board_number = boardList[initPlatePosition].board_number
                            }
                            boardList[initPlatePosition].product.addAll(goods)
                        }
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        goodsList.clear()
                        goodsList.addAll(goods)
                        if (mType == 1) {
                            agentOrderGoodAdapter.notifyDataSetChanged()
                        } else {
                            jointOrderGoodAdapter.notifyDataSetChanged()
                        }
                    }
                    initGoodsView()
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // When a screen returns under 76 with intent_printer_connecting true, printing starts
            // again.
            if (requestCode == 76) {
                if (data?.getBooleanExtra("intent_printer_connecting",false) == true) {
                    print()
                }
            } else if (requestCode == 93) {
                if (data != null) {
                    // The fee screen returns the full list, its share flag and a list type (0 for
                    // owner, anything else for agent). This local mType shadows the screen's mType
                    // field.
                    val chargeFeeList: ArrayList<AgentChargeFeeEntity> = data.getSerializableExtra("chargeFeeList") as ArrayList<AgentChargeFeeEntity>
                    val isShareFee = data.getBooleanExtra("isOpenShareFee",false)
                    val mType = data.getIntExtra("mType",0)
                    val shouldRefresh = data.getBooleanExtra("isRefresh",false)
                    if (mType == 0) {
                        isOpenShareFeeOwnExtraCharge = isShareFee
                        ownExtraList.clear()
                        ownExtraList.addAll(chargeFeeList)
                        calculateOwnerExtraAmount()
                    } else {
                        isOpenShareFeeAgentExtraCharge = isShareFee
                        agentExtraList.clear()
                        agentExtraList.addAll(chargeFeeList)
                        calculateAgentExtraAmount()
                    }
                    // After either fee list changes, the joint adapter's share flag is refreshed
                    // and the shares are redistributed. isRefresh makes this screen report
                    // RESULT_OK to its own caller.
                    jointOrderGoodAdapter.isOpenShareFee = isOpenShareFeeAgentExtraCharge or isOpenShareFeeOwnExtraCharge
                    countShareFee()
                    if (shouldRefresh) {
                        setResult(Activity.RESULT_OK)
                    }
                }
            } else if (requestCode == 67) {
                onLoad()
            } else if (requestCode == 59) {
                onLoad()
            } else if (requestCode == 188) {
                // Images picked under request code 188 replace selectImage, and the upload chain
                // starts at index 0; returnUploadImageResult continues it.
                val selectImage = PictureSelector.obtainSelectorList(data)
                if (selectImage.isNotEmpty() && selectImage.size > 0) {
                    this.selectImage.clear()
                    this.selectImage.addAll(selectImage)
                    agentOrderDetailPresenter.uploadImageData(0, getImagePath(0))
                }
            }
        }
    }

    /***********************************************************************************************/

    // "E": cloud printer, "B": bluetooth printer
    private fun print() {
        // Cloud printing needs no bluetooth check. For any other type, bluetooth must be enabled
        // first; then type B prints the loaded order through PrintManyUtils, and any other type
        // only shows an unsupported message. Bluetooth printing also needs the order to have
        // loaded.
        val printType = SpUtils.getString("sp_printer_type")
        if ("E" == printType) {
            xpPrint()
        } else if (PrintManyUtils.checkBluetoothEnable(this)) {
            if ("B" == printType) {
                val detail = agentOrderDetail
                if (detail != null && PrintManyUtils.checkBluetoothEnable(this)) {
                    PrintManyUtils.printAgentDetailRD(this, detail)
                }
            } else {
                ToastUtil.show("暂不支持的打印类型")
            }
        }
    }

    /**
     * cloudPrintFlag blocks a second request while one is running. It is cleared in onFinish, so
     * printing can start again once the request ends; success needs no handling here.
     */
    private fun xpPrint() {
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.agentSellAgentXpPrint(agentId)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>() {
                    override fun onSucceed(data: Any?) {
                    }

                    override fun onFinish() {
                        cloudPrintFlag = false
                    }
                })
    }

    /**
     * The reaction is posted to the UI thread because it starts printing or shows a toast. Only
     * when a printer type is saved does status 1 start printing; any other status shows a
     * connection failure toast.
     */
    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, printerStatus: Int) {
        if (!TextUtils.isEmpty(SpUtils.getString("sp_printer_type"))) {
            runOnUiThread {
                if (printerStatus == 1) {
                    print()
                } else {
                    ToastUtils.showShort("连接失败")
                }
            }
        }
    }

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, p1: ByteArray?) {
    }

    /***********************************************************************************************/
    override fun onCreateContentResId(): Int = R.layout.activity_agent_order_detail_new

    override fun isOpenResumeLoad(): Boolean = false

    /**
     * The printer observer registration follows visibility: it is added in onStart and onRestart
     * and removed in onStop and again in onDestroy, so connection events reach this screen only
     * while it is started.
     */
    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onStart() {
        super.onStart()
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onRestart() {
        super.onRestart()
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onDestroy() {
        PrinterObserverManager.getInstance().remove(this)
        super.onDestroy()
    }
}
