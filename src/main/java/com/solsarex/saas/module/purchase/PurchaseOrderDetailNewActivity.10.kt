package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import cn.solsarex.android.saas.sales.entity.PurchaseGoodItemParams

import com.afollestad.materialdialogs.MaterialDialog
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.controller.SellController
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.Share
import com.solsarex.saas.entity.ShareExtensionEvent
import com.solsarex.saas.event.CommonFailResultEvent
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.ShareInfoVo
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.dialog.MessageDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter

    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter

    /**
     * 采购单ID
     */
    internal var purchaseId: String? = null

    //供应商商品缓存list
    private val goodsList = java.util.ArrayList<ProductBean>()
    //带板商品缓存list
    private val boardList = java.util.ArrayList<AgentPlateNumberEntity>()

    internal lateinit var sellController: SellController
    private var dialog: DialogPlus? = null
    private var shareInfoVo: ShareInfoVo? = null

    private var mSubmitFlag = false

    /**
     * Builds one line of the save request. The id is sent only when editing, suggest_price only
     * with batches on, unit_id only for fixed multi-unit goods, and the share fee fields only when
     * either share fee switch is on.
     */
    private fun initGoodParams(item: ProductBean): PurchaseGoodItemParams {
        val params = PurchaseGoodItemParams()

        if (isModify) {
            params.id = item.id
        }
        params.product_id = item.product_id
        // package_ is sent as a decimal string.
        params.packageValue = NumberUtil.toStringDecimal(item.package_)
        params.weight = item.weight
        params.tare = item.tare
        params.price = item.price
        params.buy_commission = item.buy_commission
        if (isBatchOn) {
            params.suggest_price = item.suggest_price
        }
        params.source_code = item.source_code
        params.amount = item.amount
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            params.unit_id = item.unit_id
        }
        if (isOpenShareFeeExtraCharge || isOpenShareFeeCharge) {
            params.share_fee = item.share_fee
            params.total_cost_amount = item.total_cost_amount
            params.cost_price = item.cost_price
        }
        return params
    }


    internal var isModify: Boolean = false             //是否编辑模式
    private var isBatchOn: Boolean = false  //是否开启批次
    private var isOpenShareFeeExtraCharge: Boolean = false  //是否开启分成费（独立）功能
    private var isOpenShareFeeCharge: Boolean = false     //是否开启分成费
    private var initParentPlatePosition: Int = 0 //商品在板中的下标
    private var initSonPlatePosition: Int = 0  //商品在供应商商品列表中的下标
    internal var orderDetail: BuyOrderDetail? = null

    private fun showRevokeDialog() {
        MaterialDialog.Builder(this)
                .title("提醒")
                .content("是否撤销该订单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, _ ->
                    if (!ClickUtils.isFastDoubleClick(dialog.view.id)) {
                        // Guards against a second revoke request while one is in flight; the flag
                        // is cleared on buy_save, buy_modify and buy_revoke success, and on their
                        // failures in the CommonFailResultEvent handler.
                        if (mSubmitFlag) {
                            return@onPositive
                        }
                        mSubmitFlag = true
                        buyController.revokeBuy(purchaseId)
                    }
                }
                .show()
    }


    private fun showDeleteDialog() {
        MaterialDialog.Builder(this)
                .title("提醒")
                .content("是否删除草稿单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, _ -> if (!ClickUtils.isFastDoubleClick(dialog.view.id)) buyController.deleteBuy(purchaseId) }
                .show()
    }

    /**
     * 售罄/取消售罄
     * @param isHasStock 是否还有库存
     */
    fun showSellOutDialog(isHasStock: Boolean) {

        val message: String?
        if (orderDetail?.is_finish() == "0") {
            message = if (isHasStock) {
                "其它仓仍有库存，售罄之后不可再出库和登记费用，请确定是否售罄？"
            } else {
                "售罄之后不可再出库和登记费用，请确定是否售罄！"
            }
        } else {
            message = "请确定是否取消售罄？"
        }

        // is_finish "0" sends "1" to mark the order sold out; any other state sends "0" to cancel
        // sold out.
        MaterialDialog.Builder(this)
                .title("提示")
                .content(message)

                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ -> buyController.sellOut(purchaseId, if (orderDetail?.is_finish() == "0") "1" else "0") }
                .show()

    }

    fun onEventMainThread(event: CommonResultEvent) {
        when (event.type) {

            R.string.buy_revoke_approve -> {
                ToastUtil.show("撤销审核成功！")
                // Approve and revoke-approve set a result but keep the screen open; save, modify,
                // revoke and delete also finish it.
                setResult(1)
            }

            R.string.buy_save -> {
                mSubmitFlag = false
                ToastUtil.show("保存成功！")
                setResult(1)
                // After saving, the detail is reopened in view mode (isModify false) and this
                // screen closes, so the caller gets result 1 from both.
                start(this@PurchaseOrderDetailNewActivity, purchaseId ?: "", false)
                finish()

            }
            R.string.buy_modify -> {
                mSubmitFlag = false
                setResult(1)
                finish()
            }
            R.string.buy_revoke -> {
                mSubmitFlag = false
                ToastUtil.show("撤销成功！")
                setResult(1)
                finish()
            }
            R.string.buy_delete -> {
                ToastUtil.show("删除成功！")
                setResult(1)
                finish()
            }
            R.string.buy_approve -> {
                ToastUtil.show("审核成功！")
                setResult(1)
            }
            // Code 100 means other warehouses still hold stock, which only changes the wording of
            // the confirm dialog.
            R.string.buy_check_sell_out -> if (event.code == 0) {//TODO 未处理code=0和100之外的情况
                showSellOutDialog(false)
            } else if (event.code == 100) {
                showSellOutDialog(true)
            }

            R.string.buy_modify_delete -> {
                // Compared through toString, so both a Boolean true and the string "true" count as
                // deletable; any other non-null value shows the stock-record message instead.
                val bool = event.data
                if (bool != null) {
                    if (bool.toString() == "true") {
                        if (initParentPlatePosition != -1) {

                            // A parent position of -1 means the removed item came from the
                            // supplier goods list rather than a board, so only the son position is
                            // used. Otherwise both stored positions index into boardList and that
                            // board's product list.
                            boardList[initParentPlatePosition].product.removeAt(initSonPlatePosition)
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            purchaseOrderGoodAdapter.removeAt(initSonPlatePosition)
                        }
                        initGoodsView()
                    } else {
                        MessageDialog.newInstance("提示", "已有出入库存记录，不能删除").show(
                                supportFragmentManager, "message")
                    }
                }

            }
            R.string.buy_sell_out -> {
                setResult(1)
                // Sold-out changes reload the detail in place rather than closing.
                onLoad()
            }

            else -> {
            }
        }
    }

    fun onEventMainThread(event: CommonFailResultEvent) {
        // Only the three submit types reset mSubmitFlag; other failures leave it unchanged.
        if (event.type == R.string.buy_save || event.type == R.string.buy_modify
                || event.type == R.string.buy_revoke) {
            mSubmitFlag = false
        }
    }

    internal fun showShareDialog(share: Share, type: Int, shareId: String) {
        dialog = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.widget_dialog_share_type))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener { _, view -> doShareAction(view, share, type, shareId) }
                .create()

        dialog?.show()
    }

    /**
     * Type 0 is a plain share; any other type goes through the distribution share with shareId.
     * The dialog is dismissed only when one of the four platforms is tapped.
     */
    private fun doShareAction(view: View, share: Share, type: Int, shareId: String) {
        shareInfoVo = ShareInfoVo()
        if (shareInfoVo != null) {
            shareInfoVo!!.content = share.data.summary
            shareInfoVo!!.title = share.data.title
            shareInfoVo!!.url = share.data.url
            shareInfoVo!!.imgUrl = share.data.img_url
            if (shareInfoVo != null) {
                when (view.id) {
                    R.id.wechat_type//微信好友
                    -> {
                        shareInfoVo!!.platformName = Wechat.NAME
                        if (type == 0) {
                            ShareUtil.share(shareInfoVo)
                        } else {
                            ShareUtil.shareExtension(sellController, shareInfoVo, shareId)//分销
                        }
                        if (dialog != null) dialog!!.dismiss()
                    }
                    R.id.wechat_friends_type//朋友圈
                    -> {
                        shareInfoVo!!.platformName = WechatMoments.NAME
                        if (type == 0) {
                            ShareUtil.share(shareInfoVo)
                        } else {
                            ShareUtil.shareExtension(sellController, shareInfoVo, shareId)//分销
                        }
                        if (dialog != null) dialog!!.dismiss()
                    }
                    R.id.qq_friends_type//QQ好友
                    -> {
                        shareInfoVo!!.platformName = QQ.NAME
                        if (type == 0) {
                            ShareUtil.share(shareInfoVo)
                        } else {
                            ShareUtil.shareExtension(sellController, shareInfoVo, shareId)//分销
                        }
                        if (dialog != null) dialog!!.dismiss()
                    }
                    R.id.qq_zone_type//QQ空间
                    -> {
                        shareInfoVo!!.platformName = QZone.NAME
                        if (type == 0) {
                            ShareUtil.share(shareInfoVo)
                        } else {
                            ShareUtil.shareExtension(sellController, shareInfoVo, shareId)//分销
                        }
                        if (dialog != null) dialog!!.dismiss()
                    }
                    else -> {
                    }
                }

            }

        }
    }

    /**
     * Opens the share dialog with type 1, so every platform choice takes the distribution path.
     */
    fun onEventMainThread(event: ShareExtensionEvent) {
        if (event.type == R.string.share_extension) {
            val share = Share()
            val bean = Share.DataBean()
            bean.url = event.data.url
            bean.img_url = event.data.img_url
            bean.summary = event.data.summary
            bean.title = event.data.title
            share.data = bean
            showShareDialog(share, 1, event.data.share_id)
        }
    }

    /**
     * 计算订单中的商品数量
     *
     */
    private fun getProductSize(isBoardProductSize : Boolean): Int {
        // With boards, counts the products across all boards, e.g. boards holding 3 and 2 products
        // give 5. Otherwise it is the number of supplier goods.
        var size = boardList.size
        if (isBoardProductSize) {
            size = 0
            for (value in boardList) {
                size += (NumberUtils.toDouble(value.product.size)).toInt()
            }

            return size
        } else {
            return goodsList.size
        }

    }

    companion object {

        /**
         * Edit mode starts with request code 71 and view mode with 16, so the caller can tell
         * which screen returned a result.
         */
        fun start(context: Activity?, s: String, isModify:Boolean) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", s)
            intent.putExtra("intent_boolean_value", isModify)

            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }

        /**
         * Starts without a result and without intent_boolean_value, so the screen opens with
         * whatever default reading that extra gives.
         */
        fun start(context: Context?, s: String) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", s)
            context?.startActivity(intent)

        }
    }

    private fun showPermissionDialog() {
        // Once the album permission explanation has been agreed to, it is skipped and permission
        // is checked directly.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission()
        } else {
            val instance = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            instance.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 proceeds to the permission check; other types leave the
                    // dialog result unused.
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            instance.show(supportFragmentManager, "permission")
        }
    }
}
