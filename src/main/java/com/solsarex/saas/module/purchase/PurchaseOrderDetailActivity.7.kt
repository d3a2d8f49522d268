package com.solsarex.saas.module.purchase

import android.Manifest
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
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.utils.PictureFileUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.controller.SellController
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.Share
import com.solsarex.saas.entity.ShareExtensionEvent
import com.solsarex.saas.entity.UploadImageEntity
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

class PurchaseOrderDetailActivity : BaseActivity(), PrinterObserver {

    private var purchaseId: String? = null
    private var isModify = false
    private var initParentPlatePosition = 0
    private var initSonPlatePosition = 0
    private var orderDetail: BuyOrderDetail? = null
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var goodsList = ArrayList<ProductBean>()
    private var boardList = ArrayList<AgentPlateNumberEntity>()
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapter
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodAdapter
    lateinit var sellController: SellController
    private var isBatchOn: Boolean = false
    private var isOpenShareFeeCharge: Boolean = false
    private var isOpenShareFeeExtraCharge: Boolean = false


    private var dialog: DialogPlus? = null
    // 分享所需内容
    private var shareInfoVo: ShareInfoVo? = null
    internal var mSubmitFlag = false


    /**
     * Builds the request item for one goods row. Fields are added only when the matching mode is
     * on, so the server sees each field only in that mode.
     */
    private fun initGoodParams(item: ProductBean): PurchaseGoodItemParams {
        val params = PurchaseGoodItemParams()
        // The row id is sent only when modifying, so an existing row is updated instead of being
        // added again.
        if (isModify) {
            params.id = item.id
        }
        params.product_id = item.product_id
        params.packageValue = NumberUtil.toStringDecimal(item.package_)
        params.weight = item.weight
        params.tare = item.tare
        params.price = item.price
        params.buy_commission = item.buy_commission
        // The suggested price is sent only while batch mode is on.
        if (isBatchOn) {
            params.suggest_price = item.suggest_price
        }
        params.source_code = item.source_code
        params.amount = item.amount
        // 判断商品交易单位是否为多单位
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            // 如果更换交易单位
            params.unit_id = item.unit_id
        }
        // 判断采购单中的商品是否需要传入分摊费用(手续费或额外费用)
        if (isOpenShareFeeExtraCharge || isOpenShareFeeCharge) {
            // 需要传入分摊费用
            params.share_fee = item.share_fee
            // The cost fields go with share_fee whenever either fee-sharing switch is on, so all
            // three are always sent together.
            params.total_cost_amount = item.total_cost_amount
            params.cost_price = item.cost_price
        }
        return params
    }

    internal fun showRevokeDialog() {
        MaterialDialog.Builder(this)
                .title("提醒")
                .content("是否撤销该订单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, _ ->
                    val view = dialog.view
                    // 防止多次重复点击
                    if (ClickUtils.isFastDoubleClick(view.id)) {
                        return@onPositive
                    }
                    // This blocks a second revoke request while one is in flight. The flag is
                    // cleared by the buy_revoke success or failure event; if neither arrives,
                    // revoke stays blocked on this screen.
                    if (mSubmitFlag) {
                        return@onPositive
                    }
                    mSubmitFlag = true
                    buyController.revokeBuy(purchaseId)
                }
                .show()
    }

    private fun showDeleteDialog() {
        MaterialDialog.Builder(this)
                .title("提醒")
                .content("是否删除草稿单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, _ ->
                    val view = dialog.view
                    // 防止多次重复点击
                    if (ClickUtils.isFastDoubleClick(view.id)) {
                        return@onPositive
                    }
                    // Unlike revoke, delete has only the fast-click guard and no in-flight flag.
                    buyController.deleteBuy(purchaseId)
                }
                .show()
    }

    fun showSellOutDialog(isHasStock: Boolean) {
        val str: String
        // A null orderDetail does not match "0", so it falls into the cancel branch.
        str = if (orderDetail?.is_finish == "0") {
            if (isHasStock) {
                "其它仓仍有库存，售罄之后不可再出库和登记费用，请确定是否售罄？"
            } else {
                "售罄之后不可再出库和登记费用，请确定是否售罄！"
            }
        } else {
            "请确定是否取消售罄？"
        }
        MaterialDialog.Builder(this)
                .title("提示")
                .content(str)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    buyController.sellOut(purchaseId, if (orderDetail?.is_finish == "0") "1" else "0")
                }
                .show()
    }

    fun onEventMainThread(event: CommonResultEvent) {
        when (event.type) {
            R.string.buy_approve -> {
                // 采购单审核
                ToastUtil.show("审核成功！")
                setResult(1)
            }
            R.string.buy_check_sell_out -> {
                // Code 0 opens the plain sell-out prompt. Code 100 opens the warning that other
                // warehouses still hold stock. Any other code shows nothing.
                if (event.code == 0) {
                    showSellOutDialog(false)
                } else if (event.code == 100) {
                    showSellOutDialog(true)
                }
            }
            R.string.buy_delete -> {
                ToastUtil.show("删除成功！")
                setResult(1)
                finish()
            }
            R.string.buy_modify -> {
                mSubmitFlag = false
                setResult(1)
                finish()
            }
            R.string.buy_modify_delete -> {
                val obj = event.data
                if (obj != null) {
                    val isOk = obj.toString()
                    // The server answer arrives as data whose string form must be exactly "true";
                    // any other value counts as refused.
                    if (isOk == "true") {
                        // 可以删除
                        if (initParentPlatePosition != -1) {
                            boardList[initParentPlatePosition].product.removeAt(initSonPlatePosition)
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            purchaseOrderGoodAdapter.remove(initSonPlatePosition)
                        }
                        initGoodsView()
                    } else {
                        // 不可以删除
                        MessageDialog.newInstance("提示", "已有出入库存记录，不能删除")
                                .show(supportFragmentManager, "message")
                    }
                }
            }
            R.string.buy_revoke -> {
                mSubmitFlag = false
                ToastUtil.show("撤销成功！")
                setResult(1)
                finish()
            }
            R.string.buy_revoke_approve -> {
                // 撤销采购单审核
                ToastUtil.show("撤销审核成功！")
                setResult(1)
            }
            R.string.buy_save -> {
                mSubmitFlag = false
                ToastUtil.show("保存成功！")
                setResult(1)
                // The detail screen is reopened in view mode (isModify false) for the same id; a
                // null id is passed as "".
                start(this, purchaseId ?: "", false)
                finish()
            }
            R.string.buy_sell_out -> {
                setResult(1)
                onLoad()
            }
        }
    }

    fun onEventMainThread(event: CommonFailResultEvent) {
        when (event.type) {
            // Only save, modify and revoke set mSubmitFlag, so only their failures clear it here,
            // letting the user try again.
            R.string.buy_save -> mSubmitFlag = false
            R.string.buy_modify -> mSubmitFlag = false
            R.string.buy_revoke -> mSubmitFlag = false
        }
    }

    /**
     * 分享弹窗
     */
    internal fun showShareDialog(share: Share, type: Int, shareId: String) {
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(ViewHolder(R.layout.widget_dialog_share_type))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener { dialog, view -> doShareAction(view, share, type, shareId) }
                .create()
        dialog?.show()
    }

    private fun doShareAction(view: View, share: Share, type: Int, shareId: String) {
        // This is rebuilt on every click, so it never carries a platform name from an earlier
        // choice.
        shareInfoVo = ShareInfoVo()
        shareInfoVo?.apply {
            content = share.data.summary
            title = share.data.title
            url = share.data.url
            imgUrl = share.data.img_url
        }
        if (shareInfoVo != null) {
            when (view.id) {
                R.id.qq_friends_type -> {
                    // QQ好友
                    shareInfoVo!!.platformName = QQ.NAME
                    // Type 0 shares the content directly. Any other type goes through
                    // shareExtension with shareId, which is the path for ShareExtensionEvent.
                    if (type == 0) {
                        ShareUtil.share(shareInfoVo)
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId)
                    }
                    // The dialog closes only after a platform button is pressed; taps on other
                    // views leave it open.
                    dialog?.dismiss()
                }
                R.id.qq_zone_type -> {
                    // QQ空间
                    shareInfoVo!!.platformName = QZone.NAME
                    if (type == 0) {
                        ShareUtil.share(shareInfoVo)
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId)
                    }
                    dialog?.dismiss()
                }
                R.id.wechat_friends_type -> {
                    // 微信朋友圈
                    shareInfoVo!!.platformName = WechatMoments.NAME
                    if (type == 0) {
                        ShareUtil.share(shareInfoVo)
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId)
                    }
                    dialog?.dismiss()
                }
                R.id.wechat_type -> {
                    // 微信好友
                    shareInfoVo!!.platformName = Wechat.NAME
                    if (type == 0) {
                        ShareUtil.share(shareInfoVo)
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId)
                    }
                    dialog?.dismiss()
                }
            }
        }
    }

    fun onEventMainThread(event: ShareExtensionEvent) {
        if (event.type == R.string.share_extension) {
            val share = Share()
            val bean = Share.DataBean()
            bean.url = event.data.url
            bean.img_url = event.data.img_url
            bean.summary = event.data.summary
            bean.title = event.data.title
            share.data = bean
            // Type 1 sends this share through the extension path in doShareAction.
            showShareDialog(share, 1, event.data.share_id)
        }
    }

    /**
     * @param isBoardProductSize 是否获取板商品的商品总数
     */
    private fun getProductSize(isBoardProductSize: Boolean): Int {
        return if (isBoardProductSize) {
            // This sums the product counts of all boards. For example, boards holding 2 and 3
            // products give 5.
            var productSize = 0.0
            for (board in boardList) {
                productSize += NumberUtils.toDouble(board.product.size)
            }
            productSize.toInt()
        } else {
            goodsList.size
        }
    }

    private fun showPermissionDialog() {
        // Once album access has been granted, the explanation dialog is skipped on later calls.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources
                    .getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 goes on to the permission request; other types close
                    // without asking.
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    fun judgePermission() {
        // At most 3 images in total. For example, with 1 already uploaded, 2 more can be picked.
        val maxNum = if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) {
            3 - uploadImageList.size
        } else {
            3
        }
        RxPermissions(this)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .subscribe { granted: Boolean ->
                    if (granted) {
                        // The agreement is stored only when both permissions are granted, so a
                        // denial shows the explanation again next time.
                        SpUtils.put("sp_is_album_permission_agree", true)
                        // The picker's image cache is cleared before each pick.
                        PictureFileUtils.deleteCacheDirFile(this, SelectMimeType.ofImage())
                        PictureSelector.create(this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setCompressEngine(ImageFileCompressEngine())
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .setMaxSelectNum(maxNum)// 最大图片选择数量
                                .setMinSelectNum(1)// 最小选择数量
                                .setSelectionMode(SelectModeConfig.MULTIPLE)// 多选 or 单选
                                .isPreviewImage(true)// 是否可预览图片
                                .isDisplayCamera(true) //是否显示拍照按钮
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    } else {
                        ToastUtil.show("读取内存卡权限被拒绝")
                    }
                }
    }

    companion object {
        /**
         * This opens without a modify flag and without waiting for a result. A null context starts
         * nothing.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }

        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            // The request code is 71 for modify and 16 for view, so the caller can tell which
            // result came back.
            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }
    }

}
