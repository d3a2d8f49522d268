package com.solsarex.saas.module.agent_new

import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodAdapter
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapterNew
import com.solsarex.saas.adapter.JointOrderGoodAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

class AgentOrderDetailNewActivity : ProgressActivity(), PrinterObserver {

    /** 接口返回的详情 */
    private var agentOrderDetail: AgentOrderDetail? = null

    private lateinit var agentOrderGoodAdapter: AgentOrderGoodAdapter
    private lateinit var jointOrderGoodAdapter: JointOrderGoodAdapter
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapterNew

    /** 可修改的订单 */
    private var isCanChange = false
    /**
     * When true, the page shows only the save action, and products stay editable unless is_settled
     * is "1".
     */
    private var isModify = false

    private var warehouseId: String? = null
    private var ownerId: String? = null
    private var agentUserId: String? = null

    private val goodsList: MutableList<ProductBean> = ArrayList()
    private val boardList: MutableList<AgentPlateNumberEntity> = ArrayList()

    private var splitGoodAdapter: AgentOrderGoodAdapter? = null
    private var splitJointGoodAdapter: JointOrderGoodAdapter? = null

    private val splitGoodsList: MutableList<ProductBean> = java.util.ArrayList()

    /** 图片列表数据 */
    private val uploadImageList = java.util.ArrayList<UploadImageEntity>()

    private var uploadImageAdapter: UploadImageCommonAdapter? = null

    /** 1：非联营 2：联营 */
    private var mType = 1

    private var isOpenShareFeeAgentExtraCharge = false // 是否开启货商分成其他费用
    private var isOpenShareFeeOwnExtraCharge = false // 是否开启开启客商分成其他费用

    private val agentExtraList = java.util.ArrayList<AgentChargeFeeEntity>()
    private val ownExtraList = java.util.ArrayList<AgentChargeFeeEntity>()


    fun returnAgentOrderDetailResult(detail: AgentOrderDetail) {
        // The stored copy is taken before the loops below write board_number onto board products
        // and rewrite image paths on detail, so those later writes act on detail, not on this
        // stored value.
        agentOrderDetail = CloneObjectUtils.cloneObject(detail)
        // Only "1" marks a joint order (2). Any other value, including null, is treated as
        // non-joint (1).
        mType = if (detail.is_agent_and_self() == "1") {
            2
        } else {
            1
        }
        findViewById<TextView>(R.id.tv_order_state).text = detail.stateName
        // Only state "3" makes the order directly changeable. Every other state, including null,
        // is read-only unless isModify is set.
        isCanChange = "3" == detail.state
        // Modify mode shows a single save button and hides every action button regardless of
        // detail.actions.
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
            // The bottom bar shows only when actions is non-empty. When actions is null, the
            // individual buttons keep whatever visibility they already had.
            findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                if (!detail.actions.isNullOrEmpty()) View.VISIBLE else View.GONE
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
        // The read-only layout appears only when the order is neither changeable nor in modify
        // mode. Otherwise the editable form and note field are shown.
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


        // The replenishment history link needs both have_replenishment "1" and state "0".
        findViewById<TextView>(R.id.tv_replenishment_history).visibility =
            if ("1" == detail.have_replenishment && "0" == detail.state) View.VISIBLE else View.GONE
        // The flag is visible only for state "0" with is_settled "1" (settled icon) or "2" (partly
        // settled icon). Any other value keeps it hidden.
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
        // Products stay editable whenever the order is in state "3", but in modify mode only while
        // is_settled is not "1". `or` evaluates both sides, which is harmless here because neither
        // side has side effects. The same test is repeated for the goods card, board goods and
        // split-goods clicks, so all of them must change together.
        val canModifyProduct: Boolean = isCanChange or (isModify && (detail.is_settled() != "1"))
        if (canModifyProduct) {
            findViewById<TextView>(R.id.tv_product_info_label).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_product_info).visibility = View.GONE
            findViewById<TextView>(R.id.tv_product_label).text = "商品*"
            // The span is applied after the text is set, so only the trailing "*" turns red.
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

        // The goods card stays visible while it is editable, even with no products, so items can
        // be added.
        findViewById<RoundLinearLayout>(R.id.ll_goods).visibility =
            if (!detail.products.isNullOrEmpty() or isCanChange or (isModify && (detail.is_settled() != "1"))) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_image_max).visibility =
            if (!isCanChange && !isModify) View.GONE else View.VISIBLE
        uploadImageAdapter?.isEdit = isCanChange || isModify

        findViewById<TextView>(R.id.tv_order_no).text = "单据编号:" + detail.order_no
        warehouseId = detail.warehouse_id
        findViewById<TextView>(R.id.tv_warehouse_name).text = detail.warehouse_name
        findViewById<TextView>(R.id.tv_warehouse_name2).text =
            detail.warehouse_name.toTransform()
        // An agent_deliver_id that is non-empty and not "0" ties this order to another order. The
        // owner row is then disabled and its drawables cleared, and the related order number is
        // shown.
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

        findViewById<EditText>(R.id.et_container_no).setText(detail.container_no)
        findViewById<TextView>(R.id.tv_container_no2).text =
            detail.container_no.toTransform()

        findViewById<EditText>(R.id.et_real_container_no).setText(detail.real_container_no)
        findViewById<TextView>(R.id.tv_real_container_no2).text =
            detail.real_container_no.toTransform()

        // The switch must be set before the next line and before the goods adapters take
        // setCabinet, because all of them read its checked state rather than the detail field.
        findViewById<Switch>(R.id.sv_cabinet).isChecked =
            "1" == detail.owner_commission_compute_type

        findViewById<LinearLayout>(R.id.ll_cabinet_commission).visibility =
            if (findViewById<Switch>(R.id.sv_cabinet).isChecked) View.VISIBLE else View.GONE

        findViewById<EditText>(R.id.et_commission).setText(detail.container_owner_commission)

        // Board-number goods exist only for non-joint orders. Joint orders leave the board views
        // untouched.
        if (mType == 1) { // 板号商品
            if ("1" == detail.is_open_board()) {
                // The board switch row shows only for a changeable order, never in modify mode,
                // even though board goods stay editable there.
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

                // board_number is copied from each board onto each of its products, so a product
                // row carries its board without a lookup. boardList is rebuilt from scratch, and a
                // null board_list leaves it empty.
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
                agentOrderGoodPlateAdapter.setCanEdit(isCanChange or (isModify && (detail.is_settled() != "1")))
                agentOrderGoodPlateAdapter.setCabinet(findViewById<Switch>(R.id.sv_cabinet).isChecked)
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
            } else {
                findViewById<Switch>(R.id.sv_board).isChecked = false
                // If the order has no boards but the system setting allows them and the order is
                // changeable, the switch and add button are offered while the empty board list
                // stays hidden.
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

        // goodsList is replaced wholesale, and null products leave it empty.
        goodsList.clear()
        detail.products?.let {
            goodsList.addAll(it)
        }

        if (mType == 1) {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_joint_goods).visibility = View.GONE

            agentOrderGoodAdapter.setCabinet(findViewById<Switch>(R.id.sv_cabinet).isChecked)
            // Main goods rows are editable in modify mode even when is_settled is "1", unlike
            // board and split goods.
            agentOrderGoodAdapter.setCanEdit(isModify or isCanChange)
            agentOrderGoodAdapter.notifyDataSetChanged()

            findViewById<LinearLayout>(R.id.ll_share_rate).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_share_rate2).visibility = View.GONE

            findViewById<RoundLinearLayout>(R.id.ll_agent_extra).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_owner_extra).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_joint_goods).visibility = View.VISIBLE

            jointOrderGoodAdapter.setCabinet(findViewById<Switch>(R.id.sv_cabinet).isChecked)
            jointOrderGoodAdapter.setCanEdit(isModify or isCanChange)

            findViewById<LinearLayout>(R.id.ll_share_rate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_share_rate2).text =
                NumberUtils.toStringDecimal(detail.profit_ratio) + "%" // 分成比列

            // The goods-side extra charges card shows only in states "0" and "7". The owner-side
            // card always shows for joint orders.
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

            // Each share flag is on only for "1". Each list is emptied and refilled before its
            // total is calculated, and a null source leaves it empty.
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

            // Costs are recalculated only for state "3" orders with at least one share-fee switch
            // on. It runs after both extra lists and flags are refilled, because it may depend on
            // them.
            if ("3" == detail.state) {
                if (isOpenShareFeeAgentExtraCharge || isOpenShareFeeOwnExtraCharge) {
                    calCostAmount()
                }
            }

            // The share flag must reach the adapter before the refresh so rows draw with it.
            jointOrderGoodAdapter.setOpenShareFee(isOpenShareFeeAgentExtraCharge || isOpenShareFeeOwnExtraCharge)
            jointOrderGoodAdapter.notifyDataSetChanged()
        }

        // With no derived products the section is hidden, and splitGoodsList and its adapter keep
        // their earlier contents.
        if (detail.derive_products.isNullOrEmpty()) {
            findViewById<RoundLinearLayout>(R.id.ll_split_goods).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_split_goods).visibility = View.VISIBLE

            splitGoodsList.clear()
            detail.derive_products?.let {
                splitGoodsList.addAll(it)
            }
            if (mType == 1) {
                // Each adapter is created once and keeps wrapping the same splitGoodsList, which
                // is cleared and refilled in place. Each call replaces the click listener, so only
                // one listener is active.
                if (null == splitGoodAdapter) {
                    splitGoodAdapter = AgentOrderGoodAdapter(splitGoodsList)
                }

                splitGoodAdapter?.setSplitGood(true)
                // The row edit flag follows isModify alone, while the click check below also
                // admits isCanChange with no settle restriction.
                splitGoodAdapter?.setCanEdit(isModify)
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

                splitJointGoodAdapter?.setSplitGood(true)
                splitJointGoodAdapter?.setCanEdit(isModify)
                findViewById<RecyclerView>(R.id.rv_split_goods).adapter = splitJointGoodAdapter

                splitJointGoodAdapter?.setOnItemClickListener(
                    OnItemClickListener { _, _, position: Int ->
                        if ((isCanChange or (isModify && (agentOrderDetail?.is_settled() != "1")))) {
                            val item: ProductBean = splitGoodsList[position]
                            showGoodEditDialog(item, -1, position, true)
                        }
                    })
            }
            // Split totals are counted only after splitGoodsList is refilled.
            countSplitGood()
        }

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
        detail.images?.let {
            for (item in it) {
                // Every loaded image gets path set from url and localPath emptied.
                item.path = item.url
                item.localPath = ""
                uploadImageList.add(item)
            }
        }
        uploadImageAdapter?.notifyDataSetChanged()
        // A read-only order with no images hides the image list. An editable one always shows it.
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

}
