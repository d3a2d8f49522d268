/*
 * Builds and submits a consignment order form in one of two modes: plain consignment (mType 1) or
 * consignment plus joint operation (mType 2). Goods can also be grouped under board numbers. Form
 * state lives in a few shared lists: goodsList for ungrouped goods, boardList for board groups,
 * uploadImageList for images and ownExtraList for owner extra charges. The RecyclerView adapters
 * display these lists directly, so each change must be followed by a notify call and usually by
 * initGoodsView. AgentOrderPresenter does the remote work and answers through the public return*
 * methods, and child screens answer through onActivityResult by request code. Submission runs
 * checkData, then checkOwner, then buildBody into submitAgentOrder.
 */
package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodAdapter
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapterNew
import com.solsarex.saas.adapter.JointOrderGoodAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.AgentGoodItemParams
import com.solsarex.saas.entity.AgentOrderBody
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.AgentPlateNumberParams
import com.solsarex.saas.entity.AgentSettleSettingsEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.event.owner.OwnerDetail
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.owner.OwnerDetailActivity
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.SpaceInputFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.dialog.PlateNumberAddDialog
import com.solsarex.saas.view.keyboard.agent.AgentGoodEditDialog
import com.solsarex.saas.view.pop.OwnerPopListView
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_agent_order_new.*

class AgentOrderNewActivity : ToolbarActivity() {
    // Created in onLoad, which onCreate runs after initView. Listeners wired in initView can reach
    // it only once the user acts, and by then it is set.
    private lateinit var agentOrderPresenter: AgentOrderPresenter
    // Assigned in initToolBarView. updateCopyView recolors both toggles even when the toggle row
    // is hidden.
    private lateinit var tvTypeOut: RoundTextView
    private lateinit var tvTypeIn: RoundTextView
    // This adapter and jointOrderGoodAdapter are built on the same goodsList instance. A mode
    // switch therefore changes which RecyclerView is visible, not which data is shown.
    private lateinit var agentOrderGoodAdapter: AgentOrderGoodAdapter
    // Built on boardList, so adding, copying or removing boards through this adapter changes
    // boardList itself.
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapterNew
    private lateinit var jointOrderGoodAdapter: JointOrderGoodAdapter
    // Null means no owner is bound. Typing in the name field clears it until a search hit, a popup
    // pick or a picker result sets it again.
    private var ownerId: String? = null
    // Filled only by updateCopyView in deliver mode; buildBody sends it only when isAgentDeliver
    // is true.
    private var agentDeliverId: String? = null
    private var agentUserId: String? = null
    private var warehouseId: String? = null
    // Both goods adapters hold this exact list, so the shown code only changes it in place (clear,
    // addAll, removeAt); replacing the instance would leave the adapters showing the old list.
    private var goodsList = ArrayList<ProductBean>()
    // Read from the launching intent in initView before the board row visibility is decided. When
    // true it hides the board switch and the copy-last-order link, and updateCopyView locks the
    // owner field.
    private var isAgentDeliver = false
    // Each entry is a board with its own product list. initGoodsView, checkData and buildBody all
    // walk every board's products.
    private var boardList = ArrayList<AgentPlateNumberEntity>()
    // Set just before GoodsListAgentActivity is opened. The request code 6 result reads it to
    // decide whether the picked goods replace a board's products or goodsList.
    private var isBoardSelectGood = false
    // Index of the board whose child view was last tapped. The request code 6 result writes picked
    // goods into this board.
    private var initPlatePosition = 0

    //图片相关
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    // Images already uploaded. buildBody sends only entries with a non-empty filename.
    private var uploadImageList = ArrayList<UploadImageEntity>()
    // Local picks from PictureSelector. The sequential upload chain walks this list by index.
    private var selectImage = ArrayList<LocalMedia>()
    // Toggles on every tap of the owner field: one tap selects all text, the next puts the caret
    // at the end.
    private var isCheck = true
    // Guard for programmatic setText on the owner field. Each caller sets it false, writes the
    // text, then sets it true, so the text watcher neither starts a search nor clears ownerId.
    private var onSearchEnable = true


    //切换模式 1：代卖模式 2：代卖+联营
    private var mType = 1

    // 代卖+联营模式
    private var isOpenShareFeeOwnExtraCharge = false  //平摊货主额外费用
    private var ownExtraList = ArrayList<AgentChargeFeeEntity>() //货主额外费用


    // Opens this screen prefilled from an existing order. In deliver mode the context must be an
    // Activity, because it is cast to start for a result with request code 166; otherwise the
    // activity is started plainly.
    companion object {
        fun startForCopy(
            context: Context,
            detail: AgentOrderDetail?,
            isAgentDeliver: Boolean = false
        ) {
            val intent = Intent(context, AgentOrderNewActivity::class.java)
            intent.putExtra("intent_action", "copy")
            intent.putExtra("object", detail)
            intent.putExtra("isAgentDeliver", isAgentDeliver)
            if (isAgentDeliver) {
                (context as Activity).startActivityForResult(intent, 166)
            } else {
                context.startActivity(intent)
            }
        }
    }

    // initView must run before onLoad, because onLoad's copy path writes into the views and
    // adapters that initView sets up.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_order_new)
        initView()
        onLoad()
    }

    private fun initView() {
        initToolBarView()
        //不允许输入表情
        val filterArray = arrayOf<InputFilter>(EmojiInputFilter())
        // Owner name is capped at 25 characters and rejects emoji and spaces. The other text
        // fields only reject emoji through the shared filterArray.
        et_owner_name.filters = arrayOf(
            InputFilter.LengthFilter(25),
            EmojiInputFilter(), SpaceInputFilter()
        )//名称
        et_container_no.filters = filterArray//我方柜号
        et_real_container_no.filters = filterArray//实物柜号
        et_car_number.filters = filterArray//车牌号
        et_note.filters = filterArray //备注
        // The key listener limits typing to digits, dot and minus. The filter array set next is
        // applied on top of it.
        et_commission.keyListener = DigitsKeyListener.getInstance("0123456789.-")
        val valueFilter = FloorValueFilter().setDigits(2)
        val inputFilter = arrayOf<InputFilter>(valueFilter)
        et_commission.filters = inputFilter//货柜费
        // Must be read before the board row visibility check further down, which hides boards in
        // deliver mode.
        isAgentDeliver = intent.getBooleanExtra("isAgentDeliver", false)
        ll_warehouse.setOnClickListener {
            //仓库
            WarehouseListActivity.startFilterWarehouse(this@AgentOrderNewActivity, null, warehouseId)
        }
        ll_show_more.setOnClickListener {
            //显示更多
            ll_show_more.visibility = View.GONE
            ll_more.visibility = View.VISIBLE
        }
        // Picking an owner from the search popup binds its id. The setText is wrapped in the
        // onSearchEnable guard so the watcher does not wipe that id straight away.
        pop_owner.setOnItemClickListener(object : OwnerPopListView.OnItemClickListener {
            override fun OnItemClick(ownerInfo: Owner) {
                pop_owner.visibility = View.GONE
                isCheck = true
                ownerId = ownerInfo?.owner_id
                onSearchEnable = false
                et_owner_name.setText(ownerInfo?.name)
                et_owner_name.requestFocus()
                et_owner_name.setSelection(et_owner_name.length())
                onSearchEnable = true
                setCopyOrderViewShow()
            }
        })

        pop_owner.setOnAddClickListener(object : OwnerPopListView.OnAddClickListener {
            override fun OnAddClick() {
                pop_owner.visibility = View.GONE
                OwnerDetailActivity.createNew(
                    this@AgentOrderNewActivity,
                    et_owner_name.text.toString()
                )
            }
        })
        //搜索提示
        et_owner_name.addTextChangedListener(object : SimpleTextWatcher() {
            // An empty field unbinds the owner and hides the popup. Otherwise, unless a guarded
            // setText is running, the id is cleared and a new owner search starts with offset 0,
            // Int.MAX_VALUE as size, the typed text and "0". Results come back in returnOwnerList.
            override fun onTextChange(s: CharSequence?) {
                if (s.isNullOrEmpty()) {
                    ownerId = null
                    isCheck = false
                    pop_owner.visibility = View.GONE
                    setCopyOrderViewShow()
                } else {
                    isCheck = true
                    if (onSearchEnable) {
                        ownerId = null
                        agentOrderPresenter.getOwnerList(0, Int.MAX_VALUE, s.toString(), "0")
                    }
                }
            }
        })

        // With text present and isCheck set, a tap selects the whole name for easy replacement.
        // Re-setting the same text inside the guard keeps the watcher quiet. Any other tap just
        // moves the caret to the end. Both paths flip isCheck.
        et_owner_name.setOnClickListener {
            if (isCheck && !et_owner_name.text.isNullOrEmpty()) {
                onSearchEnable = false
                et_owner_name.requestFocus()
                et_owner_name.setSelectAllOnFocus(true)
                et_owner_name.setText(et_owner_name.text)
                et_owner_name.selectAll()
                onSearchEnable = true
                isCheck = !isCheck
            } else {
                if (!et_owner_name.text.isNullOrEmpty()) {
                    et_owner_name.setSelection(et_owner_name.length())
                }
                isCheck = !isCheck
            }
        }
        tv_owner_select.setOnClickListener {
            //选择
            val intent = Intent(
                this@AgentOrderNewActivity, OwnerSelectActivity::class.java
            )
            intent.putExtra("isAgentSelect", true)
            intent.putExtra("selectId", ownerId)
            startActivityForResult(intent, 33)
        }
        tv_rate_label.setOnClickListener {
            //分润比例
            val confirmCommonDialog = CommonConfirmDialog.newInstance(
                "",
                "分润比例：指联营批次的利润占比\n商家实际利润=批次的利润*分润百分比",
                false
            )
            confirmCommonDialog.show(supportFragmentManager, "common")
            confirmCommonDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    confirmCommonDialog.dismiss()
                }
            })
        }
        // Needs a bound owner. It asks for that owner's latest order, passing "1" in joint mode
        // and "0" otherwise; the answer arrives in returnAgentRecentDetail.
        tv_copy_order.setOnClickListener {
            //复制最后一单
            if (ownerId.isNullOrEmpty()) {
                return@setOnClickListener
            }
            agentOrderPresenter.getAgentRecentDetail(ownerId, if (mType == 2) "1" else "0")
        }
        // A warehouse is required before picking goods. isBoardSelectGood is set false so the
        // picked list replaces goodsList. The count passed is the number of goods under boards,
        // not goodsList.size.
        tv_product_add.setOnClickListener {
            //选择商品
            if (warehouseId.isNullOrEmpty()) {
                ToastUtil.show("请选择仓库")
                return@setOnClickListener
            }
            isBoardSelectGood = false
            GoodsListAgentActivity.start(
                this@AgentOrderNewActivity,
                warehouseId ?: "",
                mType,
                goodsList,
                sv_cabinet.isChecked,
                false,
                ownerId,
                getProductSize(true)
            )
        }
        // The board switch is offered only when the board setting is on and this is not a deliver
        // order; setSwitchTypeAttr repeats the same rule.
        if (SystemSetting.isOpenBoard() && !isAgentDeliver) {
            //开启板号
            ll_board.visibility = View.VISIBLE
        } else {
            ll_board.visibility = View.GONE
        }
        // Turning boards off while any board holds goods first asks for confirmation, because
        // closing clears boardList. With no board goods it closes at once.
        ll_board.setOnClickListener {
            if (sv_board.isChecked) {
                //开启->关闭
                val boardProductList = getBoardProductList()
                if (boardProductList.isNotEmpty()) {
                    showCloseBoardDialog()
                } else {
                    sv_board.isChecked = false
                    ll_board_goods.visibility = View.GONE
                    boardList.clear()
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                }
            } else {
                //关闭->开启
                sv_board.isChecked = true
                ll_board_goods.visibility = View.VISIBLE
            }
        }
        // Shows the cabinet commission row while the switch is on. The flag is pushed only into
        // the adapters of the current mode; setSwitchTypeAttr copies it into the other adapter
        // when the mode changes.
        sv_cabinet.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ll_cabinet_commission.visibility = View.VISIBLE
            } else {
                ll_cabinet_commission.visibility = View.GONE
            }
            if (mType == 1) {
                agentOrderGoodAdapter.isCabinet = isChecked
                agentOrderGoodAdapter.notifyDataSetChanged()
                agentOrderGoodPlateAdapter.isCabinet = isChecked
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
            } else {
                jointOrderGoodAdapter.isCabinet = isChecked
                jointOrderGoodAdapter.notifyDataSetChanged()
            }
        }

        tv_board_add.setOnClickListener {
            //添加板号
            showBoardAddDialog()
        }

        //代卖信息
        agentUserId = UserInfoCRUD.getmUserId()
        tv_agent_name.text = UserInfoCRUD.getmUserName()
        ll_agent.setOnClickListener {
            val intent = Intent(this@AgentOrderNewActivity, EmployeeSelectActivity::class.java)
            intent.putExtra("selectId", agentUserId)
            startActivityForResult(intent, 5)
        }

        tv_date.text = TimeUtil.getDate()
        ll_date.setOnClickListener {
            //选择业务日期
            val calendar = Calendar.getInstance()
            // DatePicker months are zero based, hence month + 1. Month index 0 with day 5 formats
            // as year-01-05.
            DatePickerDialog(
                this@AgentOrderNewActivity,
                { _, year, month, dayOfMonth ->
                    tv_date.text = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        //普通代卖商品列表
        rv_goods.layoutManager = LinearLayoutManager(this@AgentOrderNewActivity)
        agentOrderGoodAdapter = AgentOrderGoodAdapter(goodsList)
        rv_goods.adapter = agentOrderGoodAdapter
        //代卖+联营商品列表
        rv_joint_goods.layoutManager = LinearLayoutManager(this@AgentOrderNewActivity)
        jointOrderGoodAdapter = JointOrderGoodAdapter(goodsList)
        rv_joint_goods.adapter = jointOrderGoodAdapter
        //板号商品列表
        rv_board_goods.layoutManager = LinearLayoutManager(this@AgentOrderNewActivity)
        agentOrderGoodPlateAdapter = AgentOrderGoodPlateAdapterNew(boardList)
        rv_board_goods.adapter = agentOrderGoodPlateAdapter

        //点击商品item编辑
        agentOrderGoodAdapter.setOnItemClickListener { _, _, position ->
            val goodsItem = goodsList[position]
            showGoodEditDialog(goodsItem, -1, position)
        }
        //删除商品
        agentOrderGoodAdapter.addChildClickViewIds(R.id.img_delete)
        agentOrderGoodAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.img_delete) {
                showDeleteDialog(-1, position)
            }
        }

        //点击商品item编辑  代卖+联营模式
        jointOrderGoodAdapter.setOnItemClickListener { _, _, position ->
            val goodsItem = goodsList[position]
            showGoodEditDialog(goodsItem, -1, position)
        }
        //删除商品 代卖+联营模式
        jointOrderGoodAdapter.addChildClickViewIds(R.id.img_delete)
        jointOrderGoodAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.img_delete) {
                showDeleteDialog(-1, position)
            }
        }

        //删除板号，添加板号，选择板号下的商品
        agentOrderGoodPlateAdapter.addChildClickViewIds(
            R.id.iv_clear,
            R.id.tv_copy,
            R.id.iv_delete,
            R.id.tv_product_add
        )
        // initPlatePosition is recorded before the switch, so a later request code 6 result knows
        // which board the product picker served.
        agentOrderGoodPlateAdapter.setOnItemChildClickListener { adapter, view, position ->
            initPlatePosition = position
            val item = adapter.getItem(position) as AgentPlateNumberEntity?
            when (view.id) {
                R.id.iv_clear -> {
                    item?.board_number = null
                    adapter.notifyItemChanged(position)
                }
                // Inserts the object returned by CloneObjectUtils.cloneObject directly after the
                // source board, so the copy appears right below it.
                R.id.tv_copy -> {
                    item?.let {
                        boardList.add(
                            position + 1, CloneObjectUtils.cloneObject(item)
                        )
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    }
                }
                R.id.iv_delete -> {
                    //删除板号
                    showDeleteBoardDialog(position)
                }
                // Adding goods to a board needs both a board number and a warehouse. The board's
                // own product list is passed as the current selection; if that list is null,
                // nothing is opened.
                R.id.tv_product_add -> {
                    //添加商品
                    if (TextUtils.isEmpty(item?.board_number)) {
                        ToastUtils.showShort("请先输入板号")
                        return@setOnItemChildClickListener
                    }
                    if (warehouseId.isNullOrEmpty()) {
                        ToastUtil.show("请选择仓库")
                        return@setOnItemChildClickListener
                    }
                    isBoardSelectGood = true
                    item?.product?.run {
                        GoodsListAgentActivity.start(
                            this@AgentOrderNewActivity,
                            warehouseId ?: "",
                            mType,
                            this,
                            sv_cabinet.isChecked,
                            false,
                            ownerId,
                            getProductSize(false)
                        )
                    }
                }
            }
        }

        //板号商品item点击
        agentOrderGoodPlateAdapter.setOnItemChildClickListener(object :
            AgentOrderGoodPlateAdapterNew.OnItemChildClickListener {
            override fun onDelete(parentPosition: Int, position: Int) {
                //删除
                showDeleteDialog(parentPosition, position)
            }

            override fun onClick(parentPosition: Int, position: Int) {
                //编辑商品
                val item = boardList[parentPosition].product[position]
                showGoodEditDialog(item, parentPosition, position)
            }
        })

        //货主额外费用
        ll_owner_extra.setOnClickListener {
            AgentExtraChargeActivity.start(
                this@AgentOrderNewActivity, 0, ownExtraList,
                isOpenShareFeeOwnExtraCharge, true
            )
        }

        //图片上传
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        uploadImageAdapter?.isEdit = true
        rcy_image.layoutManager = GridLayoutManager(this, 3)
        rcy_image.adapter = uploadImageAdapter

        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)

        // The add tile goes through the permission explanation first. Delete removes the entry
        // from uploadImageList, so buildBody no longer sends it.
        uploadImageAdapter?.setOnItemChildClickListener { _, view, position ->
            // 添加图片
            if (view.id == R.id.iv_upload_image_item_add) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }

        // Only entries with a path are previewed. The bound check ignores taps whose position
        // falls outside that filtered list.
        uploadImageAdapter?.setOnItemClickListener { _, _, position ->
            val list = ArrayList<LocalMedia>()
            uploadImageList.forEach {
                if (!it.path.isNullOrEmpty()) {
                    val localMedia = LocalMedia().apply { this.path = it.path }
                    list.add(localMedia)
                }
            }
            if (position < list.size) {
                PictureSelector.create(this@AgentOrderNewActivity)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, list)
            }
        }

        //草稿
        btn_draft.setOnClickListener {
            // State "3" is sent for a draft and "0" for a submit. The same state is passed through
            // checkOwner, so an owner created during submission keeps it.
            if (checkData("3", true)) {
                agentOrderPresenter.submitAgentOrder(buildBody("3"), isAgentDeliver)
            }
        }

        //提交
        btn_submit.setOnClickListener {
            if (checkData("0", true)) {
                agentOrderPresenter.submitAgentOrder(buildBody("0"), isAgentDeliver)
            }
        }

    }

    /**
     * 初始化toolbar
     */
    private fun initToolBarView() {
        val toolBar =
            LayoutInflater.from(this).inflate(R.layout.layout_agent_order_toolbar, null)
        val ivBack = toolBar.findViewById<View>(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
        toolBar.findViewById<View>(R.id.tv_close).visibility = View.GONE
        val ivHistory = toolBar.findViewById<View>(R.id.iv_history)
        ivHistory.setOnClickListener {
            val intent = Intent(
                this@AgentOrderNewActivity, AgentHistoryActivity::class.java
            )
            startActivity(intent)
        }
        val typeRl = toolBar.findViewById<RoundLinearLayout>(R.id.ll_type)
        val toolTitle = toolBar.findViewById<TextView>(R.id.tv_tool_title)
        tvTypeOut = toolBar.findViewById(R.id.tv_out)
        tvTypeIn = toolBar.findViewById(R.id.tv_joint)
        if (SystemSetting.isAgentAndSelf()) {
            typeRl.visibility = View.VISIBLE
            toolTitle.visibility = View.GONE
            tvTypeOut.setOnClickListener {
                if (mType == 1) {
                    return@setOnClickListener
                }
                // Tapping the mode that is already active returns early, so an empty order never
                // gets its lists cleared needlessly.
                if (getAllProductList().isNotEmpty()) {
                    showSwitchTypeDialog(false)
                } else {
                    setSwitchTypeAttr(false)
                }
            }
            tvTypeIn.setOnClickListener {
                if (mType == 2) {
                    return@setOnClickListener
                }
                if (getAllProductList().isNotEmpty()) {
                    showSwitchTypeDialog(true)
                } else {
                    setSwitchTypeAttr(true)
                }
            }
        } else {
            typeRl.visibility = View.GONE
            toolTitle.visibility = View.VISIBLE
            toolTitle.text = "代卖开单"
        }
        setToolbarContainer(toolBar, false)
    }

    //设置切换模式的属性值
    private fun setSwitchTypeAttr(isSwitchJoint: Boolean) {
        if (isSwitchJoint) {
            mType = 2
            tvTypeIn.setRvBackgroundColor(resources.getColor(R.color.color_F40C0C))
            tvTypeOut.setRvBackgroundColor(resources.getColor(R.color.transparent))
            tvTypeIn.setTextColor(resources.getColor(R.color.white))
            tvTypeOut.setTextColor(resources.getColor(R.color.color_6b7280))
            ll_share_rate.visibility = View.VISIBLE
            ll_board.visibility = View.GONE
            sv_board.isChecked = false
            ll_board_goods.visibility = View.GONE
            ll_agent_extra.visibility = View.GONE
            ll_owner_extra.visibility = View.VISIBLE
            rv_goods.visibility = View.GONE
            rv_joint_goods.visibility = View.VISIBLE
            goodsList.clear()
            agentOrderGoodAdapter.notifyDataSetChanged()
            jointOrderGoodAdapter.isCabinet = sv_cabinet.isChecked
            jointOrderGoodAdapter.notifyDataSetChanged()
        } else {
            mType = 1
            tvTypeOut.setRvBackgroundColor(resources.getColor(R.color.color_F40C0C))
            tvTypeIn.setRvBackgroundColor(resources.getColor(R.color.transparent))
            tvTypeOut.setTextColor(resources.getColor(R.color.white))
            tvTypeIn.setTextColor(resources.getColor(R.color.color_6b7280))
            ll_share_rate.visibility = View.GONE
            ll_agent_extra.visibility = View.GONE
            ll_owner_extra.visibility = View.GONE
            rv_goods.visibility = View.VISIBLE
            rv_joint_goods.visibility = View.GONE
            goodsList.clear()
            agentOrderGoodAdapter.isCabinet = sv_cabinet.isChecked
            agentOrderGoodAdapter.notifyDataSetChanged()
            jointOrderGoodAdapter.notifyDataSetChanged()

            if (SystemSetting.isOpenBoard() && !isAgentDeliver) {
                ll_board.visibility = View.VISIBLE
            } else {
                ll_board.visibility = View.GONE
            }
            ll_board_goods.visibility = View.GONE

        }
        // Boards are cleared on either switch, which keeps goods from one mode out of the other.
        // initGoodsView and setCopyOrderViewShow then refresh totals and the copy link.
        boardList.clear()
        agentOrderGoodPlateAdapter.notifyDataSetChanged()
        initGoodsView()
        setCopyOrderViewShow()
    }


    // The red asterisks mark required labels. A copied order is filled in before the settlement
    // settings request, whose answer goes to returnAgentSettleSet.
    private fun onLoad() {
        agentOrderPresenter = AgentOrderPresenter(this)
        SpanUtil.setTextColorSpan(tv_warehouse_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_owner_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_container_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_rate_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_product_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        if (intent.hasExtra("intent_action") &&
            intent.getStringExtra(
                "intent_action"
            ) == "copy"
        ) {
            updateCopyView()
        }
        agentOrderPresenter.getAgentSettleSet()
    }

    // Sets list visibility and recomputes the footer totals over board products plus ungrouped
    // goods. For example, boards totalling 3 and 2 pieces plus 5 ungrouped pieces give 10.0, shown
    // through NumberUtils.toStringDecimal. The weight total works the same way and adds the
    // configured weight unit.
    private fun initGoodsView() {
        if (goodsList.isEmpty()) {
            rv_goods.visibility = View.GONE
            rv_joint_goods.visibility = View.GONE
        } else {
            if (mType == 1) {
                rv_goods.visibility = View.VISIBLE
                rv_joint_goods.visibility = View.GONE
            } else {
                rv_goods.visibility = View.GONE
                rv_joint_goods.visibility = View.VISIBLE
            }
        }
        // The totals row stays visible while either list has items, so a board-only order still
        // shows totals.
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            ll_goods_total.visibility = View.GONE
        } else {
            ll_goods_total.visibility = View.VISIBLE
        }
        var totalPlateQuantity = 0.00
        var totalPlateWeight = 0.00
        boardList.iterator().forEach {
            totalPlateQuantity += NumberUtils.toDouble(GoodUtil.getTotalCount2(it.product))
            totalPlateWeight += NumberUtils.toDouble(GoodUtil.getTotalNetWeight(it.product))
        }
        val totalQuantity =
            totalPlateQuantity + (NumberUtils.toDouble(GoodUtil.getTotalCount2(goodsList)))
        val totalWeight =
            totalPlateWeight + (NumberUtils.toDouble(GoodUtil.getTotalNetWeight(goodsList)))
        tv_total_quantity.text = String.format(
            "合计数量 %s件",
            NumberUtils.toStringDecimal(totalQuantity)
        )
        tv_total_weight.text = String.format(
            "合计重量 %s%s",
            NumberUtils.toStringDecimal(totalWeight), SystemSetting.getWeightUnit()
        )
    }

    /**
     * 复制最后一单是否显示
     */
    private fun setCopyOrderViewShow() {
        if (ownerId.isNullOrEmpty() || (goodsList.isNotEmpty() || boardList.isNotEmpty()) || isAgentDeliver) {
            tv_copy_order.visibility = View.GONE
            tv_copy_order_line.visibility = View.GONE
        } else {
            tv_copy_order.visibility = View.VISIBLE
            tv_copy_order_line.visibility = View.VISIBLE
        }
    }

    //计算分摊费用
    private fun countShareFee() {

        if (goodsList.isEmpty()) {
            return
        }

        var totalOtherOweAmount = 0.00
        if (isOpenShareFeeOwnExtraCharge) {
            totalOtherOweAmount += calculateOwnerExtraAmount()
        }

        var sumCostPriceTotal = 0.00
        goodsList.forEach { item ->
            sumCostPriceTotal += NumberUtils.toDouble(item.total_amount)
        }
        // Example: extra charges of 10 and amounts of 30 and 60 give ratios 1/3 and 2/3, so shares
        // of about 3.33 and 6.67 after NumberUtils.toStringDecimal.
        goodsList.forEach { it ->
            if (sumCostPriceTotal == 0.00) {
                it.share_fee = "0"
            } else {
                it.share_fee = NumberUtils.toStringDecimal(
                    NumberUtils.mul(
                        totalOtherOweAmount,
                        NumberUtils.div(NumberUtils.toString(it.total_amount), sumCostPriceTotal)
                    )
                )
            }
        }

        // Rounding can leave the shares slightly above or below the charge total. The gap is added
        // to or taken from the last item, so the shares add back up to totalOtherOweAmount.
        // Example: shares of 3.33 three times against 10 put 3.34 on the last item.
        var tempSuii = 0.0
        goodsList.forEach {
            tempSuii += NumberUtils.toDouble(it.share_fee)
        }
        if (tempSuii > totalOtherOweAmount) {
            goodsList[goodsList.size - 1].share_fee =
                NumberUtils.toStringDecimal(
                    NumberUtils.toDouble(
                        goodsList[goodsList.size - 1].share_fee
                    ) - (tempSuii - totalOtherOweAmount)
                )

        } else if (tempSuii < totalOtherOweAmount) {
            goodsList[goodsList.size - 1].share_fee =
                NumberUtils.toStringDecimal(
                    totalOtherOweAmount - tempSuii +
                            NumberUtils.toDouble(goodsList[goodsList.size - 1].share_fee)
                )

        }

        // Costs depend on share_fee, so they must be recomputed after shares change and before the
        // joint adapter redraws.
        calCostAmount()

        jointOrderGoodAdapter.notifyDataSetChanged()

    }

    //计算成本单价
    private fun calCostAmount() {
        goodsList.iterator().forEach {
            val costAmount =
                NumberUtils.toDouble(it.total_amount) + NumberUtils.toDouble(it.share_fee)
            it.total_cost_amount = NumberUtils.toStringDecimal(costAmount)
            val weight = if (TransformUtil.isFixedMultiUnit(it.is_fixed)
                || TransformUtil.isFixed(it.is_fixed)
            ) {
                NumberUtils.toString(it.package_)
            } else {
                NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(it.weight))
            }
            it.in_cost_price = if (NumberUtils.toDouble(weight) == 0.00) {
                "0"
            } else {
                UnitUtils2.getPriceWithUnitInverse(
                    TransformUtil.isFixed(it.is_fixed) || TransformUtil.isFixedMultiUnit(it.is_fixed),
                    NumberUtils.toString(NumberUtils.div(costAmount, weight))
                )
            }

        }
    }

    /**
     * 代卖结算规则
     */
    fun returnAgentSettleSet(agentSettleSettingsEntity: AgentSettleSettingsEntity?) {
        // Only when auto_batch is "1" is a generated batch number requested. returnAgentRulesBatch
        // then writes it into the batch number field, replacing what is there.
        if (agentSettleSettingsEntity?.auto_batch == "1") {
            agentOrderPresenter.getAgentRulesBatch()
        }
    }

    fun returnAgentRulesBatch(rule: String?) {
        et_container_no.setText(rule)
    }

    //模式转换提示
    private fun showSwitchTypeDialog(isSwitchJoint: Boolean) {
        val dialog =
            CommonConfirmDialog.newInstance("提示", "切换代卖模式会清空商品，是否继续？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // The mode changes only after confirmation, and setSwitchTypeAttr clears all goods
                // and boards.
                setSwitchTypeAttr(isSwitchJoint)
                dialog.dismiss()
            }
        })
    }

    //关闭板号提示
    private fun showCloseBoardDialog() {
        val dialog = CommonConfirmDialog.newInstance("提示", "关闭板号后，已选商品将会清空，确定关闭?")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            // Confirming mirrors the direct close in initView, and also refreshes totals and the
            // copy link, since the removed boards held goods.
            override fun onConfirm() {
                sv_board.isChecked = false
                ll_board_goods.visibility = View.GONE
                boardList.clear()
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
                setCopyOrderViewShow()
                dialog.dismiss()
            }
        })
    }

    // Appends a board holding the entered number and no products. checkData later rejects any
    // board whose product list is still empty.
    private fun showBoardAddDialog() {
        val plateNumberAddDialog = PlateNumberAddDialog()
        plateNumberAddDialog.setRightListener(object : PlateNumberAddDialog.RightListener {
            override fun onClick(plateNumber: String) {
                val plateNumberEntity = AgentPlateNumberEntity()
                plateNumberEntity.board_number = plateNumber
                boardList.add(plateNumberEntity)
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
            }
        })
        plateNumberAddDialog.show(supportFragmentManager, "plateDialog")
    }

    //点击商品
    private fun showGoodEditDialog(goodsItem: ProductBean?, parentPosition: Int, position: Int) {
        val dialog = AgentGoodEditDialog()
        dialog.showDialogForAgent(
            this, goodsItem, sv_cabinet.isChecked, true,
            mType, false, ownerId, false, isOpenShareFeeOwnExtraCharge, false
        )
            .setOnClickListener_2(object : AgentGoodEditDialog.OnClickListener {
                override fun onDelete() {
                    // Deleting from the dialog recomputes shares in joint mode, because removing
                    // an item changes the proportional split.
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
                    setCopyOrderViewShow()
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
                    goodsItem?.run {
                        // A full redistribution happens only when the subtotal changed and the
                        // share fee was left as it was. If the user typed a new share fee, that
                        // value is kept and only costs are recomputed. Example: subtotal 50 to 80
                        // with the share still 5 triggers countShareFee.
                        val allReCalculate = NumberUtils.toDouble(subTotal) != NumberUtils.toDouble(
                            this.total_amount
                        ) && NumberUtils.toDouble(shareFee) == NumberUtils.toDouble(
                            this.share_fee
                        )
                        this.package_ = count
                        this.weight = NumberUtil.toString(weight)
                        // Cost, subtotal and share are edited only in joint mode; plain mode keeps
                        // only quantity, weight, price and commissions.
                        if (mType == 2) {
                            this.cost_price = costPrice
                            this.total_amount = subTotal
                            if (allReCalculate) {
                                countShareFee()
                            } else {
                                this.share_fee = shareFee
                                calCostAmount()
                            }
                        }
                        this.price = NumberUtil.toString(price)
                        this.owner_commission = agentCom
                        this.owner_commission_unit = agentComUnit
                        custom_commission = sellCom
                        this.custom_commission_unit = sellComUnit
                        this.agent_rebate_commission_unit = agentRebateUnit
                        this.agent_rebate_commission_price = agentRebatePrice
                        this.source_code = sourceCode
                        // Unit id, level and name are copied only for multi-unit goods, matching
                        // initGoodParams, which sends unit_id only for them.
                        if (TransformUtil.isFixedMultiUnit(this.is_fixed)) {
                            //多单位才有
                            this.unit_id = unitId
                            this.unit_level = unitLevel
                            this.unit_name = unitName
                        }
                        if (parentPosition != -1) {
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            if (mType == 1) {
                                agentOrderGoodAdapter.notifyDataSetChanged()
                            } else {
                                jointOrderGoodAdapter.notifyDataSetChanged()
                            }
                        }
                        initGoodsView()
                    }

                }
            }).show()
    }

    // The board path checks the board index before removing. The ungrouped path removes from
    // goodsList first, then refreshes plain mode directly or recomputes shares in joint mode, and
    // countShareFee itself notifies the joint adapter.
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
                    goodsList.removeAt(position)
                    initGoodsView()
                    if (mType == 1) {
                        agentOrderGoodAdapter.notifyDataSetChanged()
                    } else {
                        countShareFee()
                    }
                }
                setCopyOrderViewShow()
                dialog.dismiss()
            }
        })
    }

    // Removing a board through its adapter also drops every product under it from boardList.
    private fun showDeleteBoardDialog(position: Int) {
        val dialog =
            CommonConfirmDialog.newInstance("提示", "删除此板号，里面的商品也会同时删除，确定删除？", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                agentOrderGoodPlateAdapter.remove(position)
                initGoodsView()
                setCopyOrderViewShow()
                dialog.dismiss()

            }
        })
    }

    //--------------------搜索货主start----------------------

    fun returnOwnerList(list: ArrayList<Owner>) {
        // A single result whose name equals the typed text is bound automatically and the popup is
        // hidden. The guarded setText keeps the watcher from searching again. Any other result set
        // scrolls the owner row into view and opens the popup list.
        if (list.size == 1 && list[0].name == et_owner_name.text.toString()) {
            onSearchEnable = false
            et_owner_name.setText(et_owner_name.text)
            et_owner_name.setSelection(et_owner_name.length())
            onSearchEnable = true
            ownerId = list[0].owner_id
            pop_owner.visibility = View.GONE
            setCopyOrderViewShow()
        } else {
            nsv_view.scrollTo(0, ll_owner.top)
            pop_owner.visibility = View.VISIBLE
            pop_owner.setData(list)
        }
    }

    //--------------------搜索货主end----------------------
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    // Chooses the file to upload: the compressed path whenever the picker compressed the image,
    // otherwise the cut path when it was cropped, otherwise the original path.
    private fun getImagePath(position: Int): String {
        return when {
            selectImage[position].isCut && !selectImage[position].isCompressed -> //裁剪过
                selectImage[position].cutPath
            selectImage[position].isCompressed ->  //压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                selectImage[position].compressPath
            selectImage[position].isCut -> //裁剪过
                if (selectImage[position].isCompressed) { //压缩同时裁剪过,以最终压缩过图片为准
                    selectImage[position].compressPath
                } else selectImage[position].path //原图
            else -> selectImage[position].path //原图
        }
    }

    // Each finished upload appends its url and filename, then starts the upload of the next
    // selected image. Uploads run strictly one after another and stop after the last index.
    fun returnUploadImageResult(position: Int, t: Map<String, String>) {
        val entity = UploadImageEntity()
        entity.path = t["url"]
        entity.url = t["url"]
        entity.localPath = getImagePrimaryPath(position)
        entity.filename = t["filename"].orEmpty()
        uploadImageList.add(entity)
        uploadImageAdapter?.notifyDataSetChanged()
        val nextIndex = position + 1
        if (selectImage.size > nextIndex) {
            agentOrderPresenter.uploadImageData(nextIndex, getImagePath(nextIndex))
        }
    }

    //校验
    private fun checkData(state: String, isShowTip: Boolean): Boolean {

        // Checks run in a fixed order and the first failure shows a toast and stops. A typed owner
        // name without a bound id passes here; checkOwner deals with it last.
        if (ownerId == null && et_owner_name.text.isNullOrEmpty()) {
            ToastUtils.showShort("请选择货主")
            return false
        }
        if (warehouseId == null) {
            ToastUtils.showShort("请选择仓库")
            return false
        }
        if (et_container_no.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入批次号")
            return false
        }
        if (mType == 2) {
            if (et_rate.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入分润比例")
                return false
            }
        }
        if (tv_date.text.isNullOrEmpty()) {
            ToastUtils.showShort("请选择业务日期")
            return false
        }
        // Either ungrouped goods or boards must exist. Every board needs a number that
        // RegularUtils.isInputLimit accepts and at least one product.
        if (goodsList.isEmpty() and boardList.isEmpty()) {
            ToastUtils.showShort("请添加商品")
            return false
        } else if (boardList.isNotEmpty()) {
            for (i in 0 until boardList.size) {
                if (!RegularUtils.isInputLimit(boardList[i].board_number)) {
                    ToastUtils.showShort("板号只允许输入中文、字母或阿拉伯数字")
                    return false
                }
                val product = boardList[i].product
                if (product.isNullOrEmpty()) {
                    ToastUtils.showShort("请添加板号下对应的商品")
                    return false
                }
            }
        }

        // An empty plate number is allowed; only a non-empty one is checked against
        // RegularUtils.isInputLimit.
        if ((!et_car_number.text.toString().isNullOrEmpty()) and !RegularUtils.isInputLimit(
                et_car_number.text.toString()
            )
        ) {
            ToastUtils.showShort("车牌号只允许输入中文、字母或阿拉伯数字")
            return false
        }

        // Kept last so the create-owner dialog appears only when everything else is valid.
        if (!checkOwner(state)) {
            return false
        }

        return true
    }

    // Confirming validates again with isShowTip false, then submits with the given state.
    private fun showTipDialog(content: String, state: String) {
        val dialog = ConfirmCommonDialog.newInstance(
            Gravity.CENTER,
            content + "商品数量为0，开单后为无库存商品"
        )
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                if (checkData(state, false)) {
                    agentOrderPresenter.submitAgentOrder(buildBody(state), isAgentDeliver)
                }
            }

        })
        dialog.show(supportFragmentManager, "commonDialog")
    }

    // A typed name without a bound id offers to create the owner. Returning false stops the
    // current submission; after creation, returnSaveAddOwner submits with the same state.
    private fun checkOwner(state: String): Boolean {
        //判断是否填写了货主信息，但是未选择
        if (ownerId.isNullOrEmpty() && !et_owner_name.text.isNullOrEmpty()) {
            val dialog =
                CommonConfirmDialog.newInstance(
                    "提示",
                    "此货主不存在，请确认是否新建此货主？", false,
                    0, "确认", null
                )
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    agentOrderPresenter.saveAddOwner(et_owner_name.text.toString().trim(), state)
                    dialog.dismiss()
                }
            })
            return false
        }
        return true
    }

    // Binds the new owner and submits right away without running checkData again; the submission
    // that triggered creation had already passed every other check.
    fun returnSaveAddOwner(state: String, ownerDetail: OwnerDetail) {
        ownerId = ownerDetail.owner_id
        agentOrderPresenter.submitAgentOrder(buildBody(state), isAgentDeliver)
    }

    // Replaces goodsList with the last order's products. Ids are nulled so initGoodParams sends
    // them as new lines. A joint-mode order goes through countShareFee, which also notifies the
    // joint adapter. A plain order restores boards only when the board setting is on and that
    // order had boards.
    fun returnAgentRecentDetail(it: AgentOrderDetail) {
        goodsList.clear()
        it.products?.run {
            this.iterator().forEach {
                it.id = null
                goodsList.add(it)
            }
        }
        if (it.is_agent_and_self() == "1") {
            countShareFee()
        } else {
            agentOrderGoodAdapter.notifyDataSetChanged()
            if (SystemSetting.isOpenBoard() && it.is_open_board() == "1") {
                sv_board.isChecked = true
                ll_board_goods.visibility = View.VISIBLE
                boardList.clear()
                it.board_list?.run {
                    this.iterator().forEach { item ->
                        item.product.run {
                            this.iterator().forEach { bean ->
                                bean.id = null
                            }
                        }
                        boardList.add(item)
                    }

                }
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
            }
        }
        initGoodsView()
        setCopyOrderViewShow()
    }

    // Maps the form onto AgentOrderBody. All whitespace is stripped from both container numbers,
    // so "AB 12" becomes "AB12". Board and goods lists are attached only when non-empty, and
    // images only when they have a filename. Joint-only fields are filled only in mode 2.
    private fun buildBody(state: String): AgentOrderBody {
        val body = AgentOrderBody()
        body.agent_deliver_id = if (isAgentDeliver) agentDeliverId else null
        body.state = state
        body.warehouse_id = warehouseId
        body.owner_id = ownerId
        body.container_no = et_container_no.text.replace("\\s".toRegex(), "")
        body.real_container_no = et_real_container_no.text.replace("\\s".toRegex(), "")
        // The cabinet switch is sent as compute type "1" or "0". The cabinet commission text is
        // added further down only while that switch is on.
        body.owner_commission_compute_type = if (sv_cabinet.isChecked) "1" else "0"
        body.is_open_board = if (sv_board.isChecked) "1" else "0"
        //板号商品
        if (!boardList.isNullOrEmpty()) {
            val list = ArrayList<AgentPlateNumberParams>()
            boardList.iterator().forEach {
                val agentPlateNumberParams = AgentPlateNumberParams()
                agentPlateNumberParams.board_id = it.board_id
                agentPlateNumberParams.board_number = it.board_number
                val boardProduct = ArrayList<AgentGoodItemParams>()
                it.product.iterator().forEach { item ->
                    val params = initGoodParams(item)
                    boardProduct.add(params)
                }
                agentPlateNumberParams.product = boardProduct
                list.add(agentPlateNumberParams)
            }
            body.board_list = list
        }
        //普通商品
        if (!goodsList.isNullOrEmpty()) {
            val list = ArrayList<AgentGoodItemParams>()
            goodsList.iterator().forEach {
                val params = initGoodParams(it)
                list.add(params)
            }
            body.products = list
        }


        if (sv_cabinet.isChecked) {
            body.container_owner_commission = et_commission.text.toString()
        }
        body.agent_user_id = agentUserId
        body.car_number = et_car_number.text.toString()
        body.tdate = tv_date.text.toString()
        body.note = et_note.text.toString()

        //图片上传
        if (!uploadImageList.isNullOrEmpty()) {
            val list = ArrayList<UploadImageParams>()
            uploadImageList.iterator().forEach {
                if (!TextUtils.isEmpty(it.filename)) {
                    val params = UploadImageParams()
                    params.filename = it.filename
                    params.url = it.url
                    list.add(params)
                }

            }
            body.images = list
        }

        if (mType == 1) {
            //普通代卖
            body.is_agent_and_self = "0"
        } else {
            //代卖+联营
            body.is_agent_and_self = "1"
            body.profit_ratio = et_rate.text.toString()
            body.is_share_owner_amount = if (isOpenShareFeeOwnExtraCharge) "1" else "0"

            // 货主额外费用
            if (ownExtraList.isNotEmpty()) {
                val list = ArrayList<AgentChargeFeeEntity>()
                ownExtraList.iterator().forEach {
                    val entity = AgentChargeFeeEntity()
                    entity.payment_type = it.payment_type
                    // A remark of "-" is sent as an empty string.
                    entity.remark = if ("-" == it.remark) "" else it.remark
                    entity.tdate = it.tdate
                    entity.amount = it.amount
                    entity.deal_company = it.deal_company
                    list.add(entity)
                }
                body.owner_amount = list
            }
        }
        return body
    }

    // Copies one product into request params. Weight is sent as null when it is zero for a
    // calibration-type item while auto weighing is on. Example: weight "0" with both conditions
    // true gives null, while weight "0" on a fixed item is sent as "0".
    private fun initGoodParams(item: ProductBean): AgentGoodItemParams {
        val params = AgentGoodItemParams()
        params.id = item.id
        params.product_id = item.product_id
        params.packageValue = item.package_
        params.weight = if (NumberUtils.toDouble(item.weight) == 0.00
            && (TransformUtil.isCalibration(item.is_fixed) && SystemSetting.isAgentProductAutoWeight())
        ) {
            null
        } else {
            item.weight
        }
        params.price = item.price
        params.custom_commission = item.custom_commission
        params.custom_commission_unit = item.custom_commission_unit
        params.owner_commission = item.owner_commission
        params.owner_commission_unit = item.owner_commission_unit
        params.agent_rebate_commission_price = item.agent_rebate_commission_price
        params.agent_rebate_commission_unit = item.agent_rebate_commission_unit
        params.source_code = item.source_code
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) { //只传单位ID
            params.unit_id = item.unit_id
        }
        // Cost price, total amount and share fee are sent only in joint mode.
        if (mType == 2) {
            params.cost_price = item.cost_price
            params.total_amount = item.total_amount
            params.share_fee = item.share_fee
        }
        return params
    }

    //isBoardProductSize: true：所有板号下的商品数，false：普通商品数
    private fun getProductSize(isBoardProductSize: Boolean): Int {
        return if (isBoardProductSize) {
            var size = 0.00
            boardList.iterator().forEach {
                size += NumberUtils.toDouble(it.product.size)
            }
            size.toInt()
        } else {
            goodsList.size
        }
    }

    //当前所有商品
    private fun getAllProductList(): ArrayList<ProductBean> {
        val list = ArrayList<ProductBean>()
        list.addAll(goodsList)
        boardList.run {
            this.iterator().forEach {
                list.addAll(it.product)
            }
        }
        return list
    }

    //当前所有开启板号后的商品
    private fun getBoardProductList(): ArrayList<ProductBean> {
        val list = ArrayList<ProductBean>()
        boardList.run {
            this.iterator().forEach {
                list.addAll(it.product)
            }
        }
        return list
    }

    /**
     * 填写复制出来的页面数据
     */
    private fun updateCopyView() {
        val detail: AgentOrderDetail? = intent.getSerializableExtra(
            "object"
        ) as AgentOrderDetail?
        if (detail != null) {
            if (isAgentDeliver) {
                agentDeliverId = detail.agent_deliver_id
                et_owner_name.isEnabled = false
                et_owner_name.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv_owner_select.visibility = View.GONE
                tv_product_add.visibility = View.GONE
                btn_draft.visibility = View.GONE
            }
            this.ownerId = detail.owner_id
            onSearchEnable = false
            et_owner_name.setText(detail.owner_name)
            et_owner_name.requestFocus()
            et_owner_name.setSelection(et_owner_name.length())
            onSearchEnable = true
            et_real_container_no.setText(detail.real_container_no)
            et_car_number.setText(detail.car_number)
            agentUserId = detail.agent_user_id
            tv_agent_name.text = detail.agent_user_name
            tv_date.text = detail.tdate

            sv_cabinet.isChecked = detail.owner_commission_compute_type == "1"
            if (sv_cabinet.isChecked) {
                ll_cabinet_commission.visibility = View.VISIBLE
                et_commission.setText(detail.container_owner_commission)
            } else {
                ll_cabinet_commission.visibility = View.GONE
            }
            goodsList.clear()
            detail.products?.run {
                this.iterator().forEach {
                    it.id = null
                    goodsList.add(it)
                }
            }
            if (detail.is_agent_and_self() == "1") {
                mType = 2
                // Toggle colors are set through the delegate, then requestLayout is called so the
                // new background shows.
                tvTypeOut.delegate.backgroundColor = ContextCompat.getColor(this, R.color.transparent)
                tvTypeOut.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                tvTypeIn.delegate.backgroundColor = ContextCompat.getColor(this, R.color.color_F40C0C)
                tvTypeIn.setTextColor(ContextCompat.getColor(this, R.color.color_white))
                tvTypeOut.requestLayout()
                tvTypeIn.requestLayout()
                ll_share_rate.visibility = View.VISIBLE
                ll_board.visibility = View.GONE
                sv_board.isChecked = false
                rv_board_goods.visibility = View.GONE
                ll_agent_extra.visibility = View.GONE
                ll_owner_extra.visibility = View.VISIBLE
                rv_goods.visibility = View.GONE
                rv_joint_goods.visibility = View.VISIBLE

                et_rate.setText(detail.profit_ratio)
                isOpenShareFeeOwnExtraCharge = detail.is_share_owner_amount() == "1"
                jointOrderGoodAdapter.isOpenShareFee = isOpenShareFeeOwnExtraCharge
                jointOrderGoodAdapter.isCabinet = sv_cabinet.isChecked
                jointOrderGoodAdapter.notifyDataSetChanged()
                ownExtraList.clear()
                detail.owner_amount?.run {
                    ownExtraList.addAll(this)
                }

                calculateOwnerExtraAmount()

            } else {
                mType = 1
                agentOrderGoodAdapter.isCabinet = sv_cabinet.isChecked
                agentOrderGoodAdapter.notifyDataSetChanged()
                // Boards are restored only in plain mode, with the setting on, boards used in the
                // source order and not a deliver order.
                if (SystemSetting.isOpenBoard() && detail.is_open_board() == "1" && !isAgentDeliver) {
                    sv_board.isChecked = true
                    ll_board_goods.visibility = View.VISIBLE
                    boardList.clear()
                    detail.board_list?.run {
                        this.iterator().forEach { item ->
                            item.product.run {
                                this.iterator().forEach { bean ->
                                    bean.id = null
                                }
                            }
                            boardList.add(item)
                        }
                    }
                    agentOrderGoodPlateAdapter.isCabinet = sv_cabinet.isChecked
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                }
            }

            et_note.setText(detail.note)
            uploadImageList.clear()
            detail.images?.run {
                this.iterator().forEach {
                    it.path = it.url
                    it.localPath = ""
                    uploadImageList.add(it)
                }
            }
            uploadImageAdapter?.notifyDataSetChanged()
            initGoodsView()
            // Runs in both modes. In plain mode, sharing off sets each share_fee to 0 and fills
            // the cost fields, and initGoodParams sends those cost and share fields only in mode
            // 2.
            countShareFee()

        }
    }

    // 权限说明弹框
    private fun showPermissionDialog() {
        //显示权限提示
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            //去相册页
            agentOrderPresenter.judgePermission(uploadImageList)
        } else {
            val dialog = PermissionConfirmDialog.newInstance(
                resources.getString(R.string.permission_album_description)
            )
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        agentOrderPresenter.judgePermission(uploadImageList)
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    // Two groups of branches: the first matches Activity.RESULT_OK, the second matches a custom
    // result code 1. RESULT_OK is -1, so a result never reaches both groups.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            val warehouse = data?.getSerializableExtra("intent_warehouse") as Warehouse
            val warehouseId = warehouse.warehouse_id
            // Picking the current warehouse again changes nothing; a different id updates both the
            // id and the shown name.
            if (warehouseId != null) {
                if (warehouseId != this.warehouseId) {
                    this.warehouseId = warehouseId
                    tv_warehouse_name.text = warehouse.name //展示仓库
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            //选择货主
            ownerId = data?.getStringExtra("ownerId")
            // Guarded setText, so the watcher keeps the id just read.
            onSearchEnable = false
            et_owner_name.setText(data?.getStringExtra("ownerName"))
            et_owner_name.setSelection(et_owner_name.length())
            onSearchEnable = true
            setCopyOrderViewShow()
        } else if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            val list: ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)
            // A new selection replaces selectImage and starts the sequential upload at index 0.
            if (list.isNotEmpty() && list.size > 0) {
                selectImage.clear()
                selectImage.addAll(list)
                agentOrderPresenter.uploadImageData(0, getImagePath(0))
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 93) { // add other owner extra
            if (null != data) {
                // Restores the edited charges and the share flag, hands the flag to the joint
                // adapter, redistributes shares and refreshes the shown total.
                val dataList = data.getSerializableExtra("chargeFeeList") as ArrayList<AgentChargeFeeEntity>
                isOpenShareFeeOwnExtraCharge = data.getBooleanExtra("isOpenShareFee", false)
                ownExtraList.clear()
                ownExtraList.addAll(dataList)

                jointOrderGoodAdapter.isOpenShareFee = isOpenShareFeeOwnExtraCharge
                countShareFee()

                calculateOwnerExtraAmount()
            }
        }
        if (resultCode != 1) {
            return
        }
        if (requestCode == 5) {
            //选择代卖人员
            agentUserId = data?.getStringExtra("EMPLOYEE_ID")
            tv_agent_name.text = data?.getStringExtra("EMPLOYEE_NAME")
        } else if (requestCode == 6) {
            //选择商品
            val dataList = data?.getSerializableExtra("goodsList") as ArrayList<ProductBean>
            // Board picks go to the board at initPlatePosition when that index still exists;
            // otherwise the list is dropped and only a redraw happens.
            if (isBoardSelectGood) {
                if (boardList.isNotEmpty() && boardList.size > initPlatePosition) {
                    boardList[initPlatePosition].product.clear()
                    boardList[initPlatePosition].product.addAll(dataList)
                }
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
            } else {
                // Replaced in place to keep the adapters bound. Joint mode then redistributes
                // shares over the new goods.
                goodsList.clear()
                goodsList.addAll(dataList)
                if (mType == 1) {
                    agentOrderGoodAdapter.notifyDataSetChanged()
                } else {
                    jointOrderGoodAdapter.notifyDataSetChanged()
                    countShareFee()
                }
            }
            initGoodsView()
            setCopyOrderViewShow()
        } else if (requestCode == 33) {
            //选择货主
            ownerId = data?.getStringExtra("Id")
            onSearchEnable = false
            et_owner_name.setText(data?.getStringExtra("Name"))
            et_owner_name.setSelection(et_owner_name.length())
            onSearchEnable = true
            setCopyOrderViewShow()
        }
    }

    // calculate all owner extra amount
    private fun calculateOwnerExtraAmount(): Double {
        // Sums every charge amount, writes "¥ " plus the formatted total into the label and
        // returns the sum. Amounts 12.5 and 7.5 give 20.0. An empty list clears the label and
        // returns 0.
        var totalAmount = 0.0
        if (ownExtraList.isEmpty()) {
            tv_owner_extra_amount.text = null
        } else {
            ownExtraList.forEach {
                totalAmount += NumberUtils.toDouble(it.amount)
            }
            tv_owner_extra_amount.text = "¥ ${NumberUtils.toStringDecimal(totalAmount)}"
        }
        return totalAmount
    }

}
