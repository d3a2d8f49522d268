package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.SpUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodAdapter
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapterNew
import com.solsarex.saas.adapter.JointOrderGoodAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.AgentGoodItemParams
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout

class AgentOrderDetailNewActivity : ProgressActivity(), PrinterObserver {

    companion object{
        fun start(context: Activity?, id: String?, isModify: Boolean){
            val intent = Intent(context,AgentOrderDetailNewActivity::class.java)
            intent.putExtra("ID",id)
            intent.putExtra("intent_boolean_value",isModify)
            // The caller gets 67 for a modify screen and 16 otherwise, so its onActivityResult can
            // tell the two apart.
            if (isModify) {
                context?.startActivityForResult(intent, 67)
            } else {
                context?.startActivityForResult(intent, 16)
            }

        }
    }

    private var agentId: String? = null
    private var isCanChange:Boolean = false    //单据是否能编辑
    private var isModify:Boolean = false       //是否为修改单据

    private var isOpenShareFeeOwnExtraCharge = false //货主费用是否开启分摊
    private var isOpenShareFeeAgentExtraCharge = false  //代卖费用是否开启分摊

    /**
     * Picks the adapter used for the loose goods list, and whether the joint-only fields are sent.
     */
    private var mType = 1           //是否为联营商品 1> 为普通商品 2> 联营商品
    private var warehouseId:String? = null
    private var ownerId:String? = null
    private var agentUserId:String? = null
    private val goodsList = ArrayList<ProductBean>()
    private val boardList = ArrayList<AgentPlateNumberEntity>()
    /**
     * Index of the board whose goods are being picked; request 6 writes back to this board.
     */
    private var initPlatePosition = 0
    private val uploadImageList = ArrayList<UploadImageEntity>()
    private val selectImage:ArrayList<LocalMedia> = ArrayList()

    private lateinit var agentOrderGoodAdapter: AgentOrderGoodAdapter
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapterNew
    private lateinit var jointOrderGoodAdapter: JointOrderGoodAdapter

    private lateinit var agentOrderDetailPresenter: AgentOrderDetailPresenter

    /**
     * Decides whether picked goods (request 6) go to a board or to the loose goods list.
     */
    private var isBoardSelectGood:Boolean = false
    private val agentExtraList = ArrayList<AgentChargeFeeEntity>()
    private val ownExtraList = ArrayList<AgentChargeFeeEntity>()

    //由货品对象生成提交参数
    private fun initGoodParams(good:ProductBean): AgentGoodItemParams {
        val agentGoodItemParams = AgentGoodItemParams()
        agentGoodItemParams.id = good.id
        agentGoodItemParams.product_id = good.product_id
        agentGoodItemParams.packageValue = good.package_
        // A zero weight is sent as null instead of "0" only when it parses to 0.0, the item is a
        // calibration item and auto-weighing is enabled for agent goods; in every other case the
        // weight goes as entered.
        agentGoodItemParams.weight = if( NumberUtils.toDouble(good.weight ) == 0.0 && TransformUtil.isCalibration(good.is_fixed ) && SystemSetting.isAgentProductAutoWeight()) null else good.weight
        agentGoodItemParams.price = good.price
        agentGoodItemParams.custom_commission = good.custom_commission
        agentGoodItemParams.custom_commission_unit = good.custom_commission_unit
        agentGoodItemParams.owner_commission = good.owner_commission
        agentGoodItemParams.owner_commission_unit = good.owner_commission_unit
        agentGoodItemParams.agent_rebate_commission_price = good.agent_rebate_commission_price
        agentGoodItemParams.agent_rebate_commission_unit = good.agent_rebate_commission_unit
        agentGoodItemParams.source_code = good.source_code
        // unit_id is only sent for fixed multi-unit goods.
        if (TransformUtil.isFixedMultiUnit(good.is_fixed)) {
            agentGoodItemParams.unit_id = good.unit_id
        }
        // Cost price, total and share fee are only sent for joint goods (mType 2).
        if (mType == 2) {
            agentGoodItemParams.cost_price = good.cost_price       //成本价
            agentGoodItemParams.total_amount = good.total_amount       //合计
            agentGoodItemParams.share_fee = good.share_fee
        }
        return agentGoodItemParams
    }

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

    private fun getProductSize(isBoardProductSize:Boolean): Int {
        var productAmount = 0
        if (isBoardProductSize) {
            boardList.forEach {
                // Adds up the goods count of every board; boards holding 3 and 2 goods give 5.
                // Otherwise the count is the size of the loose goods list.
                productAmount += NumberUtils.toDouble(it.product.size).toInt()
            }
        } else {
            productAmount = goodsList.size
        }
        return productAmount
    }

    /**
     * Board goods come first, in board order, followed by the loose goods.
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
        val isAgree = SpUtils.getBoolean("sp_is_album_permission_agree")
        // The dialog is skipped once the stored album-permission flag is true.
        if (isAgree) {
            agentOrderDetailPresenter.judgePermission(uploadImageList)
        } else {
            val permissionDialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            permissionDialog.setOnClickListener(object :PermissionConfirmDialog.OnClickListener{
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 continues to the permission check; any other type does
                    // nothing.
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
        var agentExtraAmount = 0.0
        // With no fees, the text is cleared so the hint shows. The row stays tappable only while
        // the order can be changed or is being modified; otherwise it is disabled and shows
        // "暂无费用".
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
            // With fees present the row is always enabled, so the list can be opened even on a
            // read-only order. Amounts "10" and "2.5" return 12.5.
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
        var ownExtraAmount = 0.0
        // Same rules as the agent fee row, applied to the owner fee views.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker screens answer with the custom result code 1. Activity.RESULT_OK is -1, so
        // those results land in the second branch.
        if (resultCode == 1) {
            when (requestCode) {
                3 -> {
                    val pickId = data?.getStringExtra("STORE_ID")
                    // The warehouse only changes when a store id came back and it differs from the
                    // current one.
                    if (pickId != null && warehouseId != pickId) {
                        this.warehouseId = pickId
                        findViewById<TextView>(R.id.tv_warehouse_name).text = data.getStringExtra("STORE_NAME")
                    }
                }
                33 -> {
                    ownerId = data?.getStringExtra("Id")
                    findViewById<TextView>(R.id.tv_owner_name).text = data?.getStringExtra("Name")
                }
                5 -> {
                    this.agentUserId = data?.getStringExtra("EMPLOYEE_ID")
                    findViewById<TextView>(R.id.tv_agent_name).text = data?.getStringExtra("EMPLOYEE_NAME")
                }
                6 -> {
                    val goods: ArrayList<ProductBean> = data?.getSerializableExtra("goodsList") as ArrayList<ProductBean>
                    if (isBoardSelectGood) {
                        // Picked goods replace only the board at initPlatePosition, and each one
                        // takes that board's number. If the index is past the end of boardList,
                        // nothing changes but the adapter is still notified.
                        if (boardList.isNotEmpty() && boardList.size > initPlatePosition) {
                            boardList[initPlatePosition].product.clear()
                            goods.forEach {
                                it.board_number = boardList[initPlatePosition].board_number
                            }
                            boardList[initPlatePosition].product.addAll(goods)
                        }
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        // Without a board, the picked goods replace the whole loose list. Which
                        // adapter holds that list depends on mType.
                        goodsList.clear()
                        goodsList.addAll(goods)
                        if (mType == 1) {
                            agentOrderGoodAdapter.notifyDataSetChanged()
                        } else {
                            jointOrderGoodAdapter.notifyDataSetChanged()
                        }
                    }
                    // Runs for both board and loose picks so the goods section reflects the new
                    // lists.
                    initGoodsView()
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 76) {
                // Prints only when the printer screen reports that it is connecting.
                if (data?.getBooleanExtra("intent_printer_connecting",false) == true) {
                    print()
                }
            } else if (requestCode == 93) {
                if (data != null) {
                    val chargeFeeList: ArrayList<AgentChargeFeeEntity> = data.getSerializableExtra("chargeFeeList") as ArrayList<AgentChargeFeeEntity>
                    val isShareFee = data.getBooleanExtra("isOpenShareFee",false)
                    // This local mType shadows the field: 0 means the owner fee list came back,
                    // any other value means the agent fee list; the goods type is not changed.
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
                    // Share-fee columns show when either fee list has sharing on, and
                    // countShareFee runs after both lists and flags are updated.
                    jointOrderGoodAdapter.setOpenShareFee(isOpenShareFeeAgentExtraCharge or isOpenShareFeeOwnExtraCharge)
                    countShareFee()
                    if (shouldRefresh) {
                        // Tells the caller to reload only when the fee screen asked for a refresh.
                        setResult(Activity.RESULT_OK)
                    }
                }
            } else if (requestCode == 67) {
                // Request codes 67 and 59 both reload the order.
                onLoad()
            } else if (requestCode == 59) {
                onLoad()
            } else if (requestCode == 188) {
                val selectImage = PictureSelector.obtainSelectorList(data)
                if (selectImage.isNotEmpty() && selectImage.size > 0) {
                    // A new selection replaces the previous one, and uploading starts from the
                    // first image.
                    this.selectImage.clear()
                    this.selectImage.addAll(selectImage)
                    agentOrderDetailPresenter.uploadImageData(0, getImagePath(0))
                }
            }
        }
    }
}
