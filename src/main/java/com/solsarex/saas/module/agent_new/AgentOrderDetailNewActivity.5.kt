package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.widget.EditText
import android.widget.Switch
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.ToastUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodAdapter
import com.solsarex.saas.adapter.JointOrderGoodAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.keyboard.agent.AgentGoodEditDialog

/**
 * Works in two modes picked by mType: 1 uses the agent goods adapters, 2 uses the joint adapters
 * and keeps share fees and cost amounts in step.
 */
class AgentOrderDetailNewActivity : ProgressActivity(), PrinterObserver {
    private lateinit var agentOrderDetailPresenter: AgentOrderDetailPresenter

    /**
     * Indexes here are the positions passed to the upload calls; uploads walk this list in order.
     */
    private var selectImage = ArrayList<LocalMedia>()

    /**
     * 选择的仓库 ID
     */
    private var warehouseId: String? = null

    /**
     * 选择的货主 ID
     */
    private var ownerId: String? = null

    private var uploadImageList = ArrayList<UploadImageEntity>()

    /**
     * 1 selects the agent adapters, 2 the joint adapters and share-fee recalculation.
     */
    private var mType = 1

    private var isModify: Boolean = false

    private var mSubmitFlag = false

    private var splitGoodAdapter: AgentOrderGoodAdapter? = null

    private var splitJointGoodAdapter: JointOrderGoodAdapter? = null

    private var isCanChange = false

    /**
     * 代理开关打开是否重写分摊规则
     */
    private var isOpenShareFeeAgentExtraCharge = false

    /**
     * 自有开关打开是否重写分摊规则
     */
    private var isOpenShareFeeOwnExtraCharge = false

    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var goodsList = ArrayList<ProductBean>()
    private var boardList = ArrayList<AgentPlateNumberEntity>()

    companion object {
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, AgentOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            // The caller tells the two results apart by request code: 67 after modifying, 16 after
            // a new order.
            if (isModify) {
                context?.startActivityForResult(intent, 67)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }
    }

    private fun showGoodEditDialog(
        goodsItem: ProductBean?,
        parentPosition: Int,
        position: Int,
        isSplitGoodEdit: Boolean
    ) {
      
        // An item that is already saved can be edited or deleted only when modifying and
        // can_delete is "1". An unsaved item, one with no id, always can. isCanChange overrides
        // both.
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
            isShareFeeChange = isOpenShareFeeAgentExtraCharge or isOpenShareFeeOwnExtraCharge,
            isSplitGoodEdit = isSplitGoodEdit
        )
            .setOnClickListener(object : AgentGoodEditDialog.OnClickListener {
                override fun onDelete() {
                    // -1 means the item sits in the flat goods list. Any other value is the index
                    // of the board in boardList.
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
                    // Removing a joint item changes how fees are spread over the rest, so share
                    // fees are recomputed.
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
                        // If the subtotal changed but the share fee was left as it was, the fees
                        // of all goods are redistributed. Otherwise the entered share fee is kept
                        // and only the cost amount is recalculated. For example, a subtotal going
                        // from 100 to 120 with the fee still at 5 triggers countShareFee.
                        if (NumberUtils.toDouble(subTotal) != NumberUtils.toDouble(item.total_amount)) {
                            if (NumberUtils.toDouble(shareFee) == NumberUtils.toDouble(item.share_fee)) {
                                isEdit = true
                            }
                        }
                        item.apply {
                            this.package_ = count
                            this.weight = NumberUtil.toString(weight)
                            // Cost price, subtotal and share fee apply only in joint mode.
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
                            // Unit fields are taken only for fixed multi-unit goods, so other
                            // goods keep their unit.
                            if (TransformUtil.isFixedMultiUnit(is_fixed)) {
                                this.unit_id = unitId
                                this.unit_level = unitLevel
                                this.unit_name = unitName
                            }
                            // The change markers are recorded only when modifying an existing
                            // order.
                            if (isModify) {
                                this.isSourceChange = isSourceChange
                                this.isPackageChange = isPackageChange
                                this.isWeightChange = isWeightChange
                                this.isSuggestPriceChange = isSuggestPriceChange
                                this.isAgentCommissionChange = isAgentCommissionChange
                                this.isSellCommissionChange = isSellCommissionChange
                            }
                        }

                        if (parentPosition != -1) {
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            // Goods edited from the split list live in the split adapters, so
                            // those are the ones refreshed.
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

    private fun showDeleteDialog(parentPosition: Int, position: Int) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                if (parentPosition != -1) {
                    // The board index is checked before removal, in case the list has shrunk since
                    // the dialog opened.
                    if (boardList.size > parentPosition) {
                        boardList[parentPosition].product.removeAt(position)
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        initGoodsView()
                    }
                } else {
                    goodsList.removeAt(position)
                    initGoodsView()
                    // In joint mode countShareFee runs instead of a direct adapter refresh.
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

    private fun showDeleteBoardDialog(position: Int) {
        // Removing the board also drops every product listed under it.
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

    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    private fun getImagePath(position: Int): String {
        // A compressed file wins over a cut one. A cut-only image uses cutPath. Otherwise the
        // original path is used.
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
        val entity = UploadImageEntity()
        entity.path = t["url"]
        entity.url = t["url"]
        // The original path is stored, not the cut or compressed one that was uploaded.
        entity.localPath = getImagePrimaryPath(position)
        entity.filename = t["filename"] ?: ""
        uploadImageList.add(entity)
        uploadImageAdapter?.notifyDataSetChanged()
        // Each result starts the next upload, so images go up one at a time. With 3 images, the
        // result for position 2 starts nothing more.
        if (selectImage.size > position + 1) {
            agentOrderDetailPresenter.uploadImageData(position + 1, getImagePath(position + 1))
        }
    }

    /**
     * 提交校验
     */
    private fun checkData(state: String): Boolean {
        // Checks run in order. The first failure shows its message and stops.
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
        // Every board needs a number in the allowed characters and at least one product.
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
        // The car number is optional and is validated only when something was typed.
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

        val mRightListener = object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                // While the flag is set, repeated taps send no second request.
                if (mSubmitFlag) {
                    return
                }
                mSubmitFlag = true

                // A modify request is built with a null state. Only a new order carries the state
                // passed in.
                if (isModify) {
                    agentOrderDetailPresenter.modifyAgentOrder(buildBody(null))
                } else {
                    agentOrderDetailPresenter.submitAgentOrder(buildBody(state))
                }
            }

        }
        // content is placed before the message text so the affected goods are named.
        val lConfirmDialog = ConfirmCommonDialog.newInstance(Gravity.CENTER, "$content商品数量为0，开单后为无库存商品")
        lConfirmDialog.setRightListener(mRightListener)
        lConfirmDialog.show(supportFragmentManager, "commonDialog")
    }
}
