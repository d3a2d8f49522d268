package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.StockChangeProductParams
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.keyboard.KeyboardHelper_OtherFee
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.dialog.SalesOrderNoDataDialog
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import java.io.File

class SalesDetailBasicActivity : ProgressActivity(),PrinterObserver {

    private var customerId: String? = null
    private var isModifyOrder = false
    private var isMultipleAccount = false
    private var uploadImageAdapter: SupplierLogUploadImageAdapter? = null
    private var warehouseId: String? = null
    private val goodsItems = ArrayList<GoodsItem>()
    private val otherList = ArrayList<OtherFee>()
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var selectImage = ArrayList<LocalMedia>()
    private var accountList: ArrayList<Account>? = null

    companion object {

        fun startActivity(context: Activity?, sellId: String?,isHistoryEntry:Boolean? = false,isNewOrder:Boolean? = false) {
            val intent = Intent(context, SalesDetailBasicActivity::class.java)
            intent.putExtra("ID", sellId)
            intent.putExtra("isHistoryEntry",isHistoryEntry)
            intent.putExtra("isNewOrder",isNewOrder)
            // Request code 16 identifies this screen's result in the caller; with a null context
            // nothing starts.
            context?.startActivityForResult(intent, 16)
        }

    }

    private fun showOtherFeeDialog(list: List<PaymentType>?) {
        val dialog = KeyboardHelper_OtherFee()
        dialog.createDialog(this, list, otherList).show()
        dialog.setOnClickListener(object : KeyboardHelper_OtherFee.OnClickListener {
            override fun onConfirm(newData: List<OtherFee>, count: Double?) {
                otherList.clear()
                otherList.addAll(newData)
                otherFeeDetailShowAdapter.notifyDataSetChanged()
                // The detail row is hidden whenever the confirmed fee list is empty.
                findViewById<RoundRelativeLayout>(R.id.rl_other_fee_detail).visibility = if (otherList.isEmpty()) View.GONE else View.VISIBLE
                countAgentExtra()
                countTotalAmount()
            }
        })
    }

    private fun getImagePath(position: Int): String{
        // Resulting priority: a cut image that was not compressed uses cutPath, any compressed
        // image uses compressPath, otherwise the original path.
        if(selectImage[position].isCut && !selectImage[position].isCompressed){
            // 裁剪过
            return selectImage[position].cutPath
        }
        if(!selectImage[position].isCompressed) {
            //原图
            return if(selectImage[position].isCut) {
                // 有裁剪图的话
                if(selectImage[position].isCompressed) {
                    // 有压缩图的话则使用
                    selectImage[position].compressPath
                } else {
                    selectImage[position].path
                }
            } else {
                selectImage[position].path
            }
        }else{
            // 有压缩图
            return selectImage[position].compressPath
        }
    }
    private fun getImagePrimaryPath(position: Int) : String {
        return selectImage[position].path
    }

    private fun uploadImageData(position: Int){
        val file = File(getImagePath(position))
        // A missing file stops here, which also stops the remaining images in the chain.
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        presenter.uploadImageData(position,file)
    }
    /**
     * Images upload one at a time: each success starts the next position. A failure drops that
     * image and ends the chain, so later images are not uploaded.
     */
    fun returnUploadImageData(isSuccess:Boolean,position: Int,t:Map<String,String>?){
        if(!isSuccess){
            if(selectImage.isNotEmpty() && selectImage.size > 0 && selectImage.size-1 >= position){
                selectImage.removeAt(position)
            }
        }else{
            if(t != null){
                val entity = UploadImageEntity().apply {
                    path = t["url"]
                    url = t["url"]
                    // localPath keeps the original file path, not the cut or compressed one that
                    // was uploaded.
                    localPath = getImagePrimaryPath(position)
                    filename = t["filename"] ?: ""
                }
                uploadImageList.add(entity)
                uploadImageAdapter?.notifyDataSetChanged()
                if(selectImage.size > position+1){
                    uploadImageData(position+1)
                }
            }
        }
    }

    private fun showPermissionDialog(){
        // A stored agreement skips the explanation dialog.
        if(SpUtils.getBoolean("sp_is_album_permission_agree")) {
            presenter.judgePermission(uploadImageList)
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only type 2 continues to the permission check; any other choice does
                    // nothing.
                    if (type == 2) {
                        presenter.judgePermission(uploadImageList)
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkData(state: String, isOnlineOrder : Boolean) :Boolean{
        // 没有客户
        if (customerId.isNullOrEmpty() && findViewById<ClearEditText>(R.id.et_custom_name).text.isNullOrEmpty()&&this.isModifyOrder) {
            ToastUtil.show("请选择客户")
            return false
        }
        // With multiple accounts, at least one settlement account is needed unless the order is
        // online.
        if (isMultipleAccount&&accountList.isNullOrEmpty()&&!isOnlineOrder){
            ToastUtils.showShort("请填写结算账户")
            return false
        }
        if (goodsItems.isNotEmpty()) { //有商品
            val noDataNameList = ArrayList<String>() //没有数量或重量的商品
            val deleteGoodsPostion = ArrayList<Int>()
            noDataNameList.clear()

            // Rules per item type: fixed or fixed multi-unit needs a package count above zero,
            // bulk needs a weight above zero, and calibration is flagged only when weight, package
            // count and tare are all zero; any other type is never flagged.
            for ((position, item) in goodsItems.withIndex()) {
                if (item.isFixed || TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                    if (NumberUtils.toDouble(item.packageValue) <= 0) {
                        //定重跨单位商品
                        noDataNameList.add(item.name)
                        deleteGoodsPostion.add(position)
                    }
                } else {
                    if (TransformUtil.isBulk(item.ifFixed)) { //散装
                        if (NumberUtils.toDouble(item.weight) <= 0) {
                            noDataNameList.add(item.name)
                            deleteGoodsPostion.add(position)
                        }
                    } else if (TransformUtil.isCalibration(item.ifFixed) &&
                            NumberUtils.toDouble(item.weight) == 0.toDouble() &&
                            NumberUtils.toDouble(item.packageValue) == 0.toDouble() &&
                            NumberUtils.toDouble(item.tare) == 0.toDouble()) {
                        noDataNameList.add(item.name)
                        deleteGoodsPostion.add(position)
                    }
                }
            }
            if (noDataNameList.isEmpty()) {
                // Checked before the price warnings; the dialog goes on to a stock-change request
                // and this call returns false, so the user has to submit again.
                if (checkProductCostPrice().isNotEmpty()) {
                    showCostPriceAdjustDialog(checkProductCostPrice())
                    return false
                }
                val warnEntity = GoodUtil.getWarningList2(goodsItems);
                // The cost warning is checked before the plain warning, so at most one warning
                // dialog shows.
                if(!TextUtils.isEmpty(warnEntity.getLowerWarningLimitOutName())){
                    //低于成本预警价
                    showGoodWarnDialog(state, isOnlineOrder,true,warnEntity.getLowerWarningLimitOutName())
                    return false
                }else if(!TextUtils.isEmpty(warnEntity.getLowerWarningNoLimitOutName())){
                    //低于预警价
                    showGoodWarnDialog(state, isOnlineOrder,false,warnEntity.getLowerWarningNoLimitOutName())
                    return false
                }
                // checkCustomer runs first and may open its prompt; a new order passes regardless,
                // while a modified order is held back until the customer exists.
                return checkCustomer() || !isModifyOrder
            } else {
                val dialog = SalesOrderNoDataDialog.newInstance(noDataNameList, false)
                dialog.setRightListener(object : SalesOrderNoDataDialog.PositiveListener {
                    override fun OnClick() {
                        // Positions were collected in ascending order, so removing from the last
                        // one down keeps the earlier indices valid; removing from the front would
                        // shift later goods and delete the wrong ones.
                        for (index in deleteGoodsPostion.size - 1 downTo 0) {
                            val position = deleteGoodsPostion[index]
                            if (position >= 0 && position < goodsItems.size) {
                                goodsItems.removeAt(position)
                            }
                        }
                        getGoodAdapter().notifyDataSetChanged()
                        count()
                        if (goodsItems.isNotEmpty()) {
                            // Re-runs the whole validation on the trimmed list, so the cost-price,
                            // warning and customer checks still apply before saving.
                            if (checkData(state, isOnlineOrder)) {
                                if (isModifyOrder) {
                                    requestModify()
                                } else {
                                    saveOrder(state, isOnlineOrder)
                                }
                            }
                        } else {
                            ToastUtil.show("请先选择商品")
                        }
                    }
                })
                dialog.show(supportFragmentManager, "dialog")
                // Always false here; saving goes on only from the dialog's confirm button.
                return false
            }
        } else { //没有商品
            ToastUtils.showShort("请先选择商品")
        }
        return false
    }


    private fun checkProductCostPrice(): ArrayList<GoodsItem>{
        val adjustProductList = ArrayList<GoodsItem>()
        for (item in goodsItems) {
            if(GoodUtil.isAdjustCostPrice(item.cost_price)) {
                adjustProductList.add(item)
            }
        }
        // LinkedHashSet drops repeated entries while keeping the first-seen order of the goods
        // list.
        val set = LinkedHashSet(adjustProductList)
        return  ArrayList(set)
    }

    private fun showCostPriceAdjustDialog(adjustProductList: ArrayList<GoodsItem>) {
        val dialog = CostPriceAdjustDialog.newInstance(adjustProductList)
        dialog.setRightListener(object : CostPriceAdjustDialog.RightListener {
            override fun onClick(data: List<GoodsItem>) {
                val saveParams = StockChangeSaveParams()
                val products = ArrayList<StockChangeProductParams>()
                for (item in data) {
                    val params = StockChangeProductParams()
                    params.product_id = item.product_id
                    params.warehouse_id = warehouseId
                    // Zero quantity, so the stock change only updates the cost price.
                    params.quantity = "0"
                    // The flag tells getPriceWithUnitInverse whether the item is fixed or fixed
                    // multi-unit before the adjusted price is formatted as a decimal string.
                    params.cost_price = NumberUtils.toStringDecimal(UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixedMultiUnit(item.ifFixed) || TransformUtil.isFixed(item.ifFixed), item.cost_price_adjust))
                    products.add(params)
                }
                saveParams.tdate = findViewById<TextView>(R.id.tv_date2).text.toString()
                saveParams.state = "0"
                saveParams.products = products
                presenter.saveStockChange(saveParams)
            }
        })
        dialog.show(supportFragmentManager, "dialog")
    }

    fun returnStockChangeResult(adjustProducts: List<StockChangeProductParams>?) {
        if(adjustProducts != null){
            for (item in adjustProducts) {
                for (goodsItem in goodsItems) {
                    // Every line with the same product_id gets the new cost, so repeated products
                    // stay consistent; a null result changes nothing.
                    if(item.product_id == goodsItem.product_id) {
                        goodsItem.cost_price = item.cost_price
                    }
                }
            }
        }
    }

    /**
     * 显示低于预警价商品dialog
     */
    private fun showGoodWarnDialog(state: String, isOnlineOrder: Boolean, isLimit: Boolean, nameList: String?) {
        val dialog = MaterialDialog.Builder(this)
                .title("提示")
        // The cost-warning dialog has only a confirm button with no callback, so the sale is not
        // saved until the price changes; the plain warning lets the user go on.
        if(isLimit){

            val content = String.format("%s的销售单价低于成本预警价，请修改销售单价",  nameList)
            dialog.content(content)
                .positiveText("确定")
        }else {
            val content = String.format("%s的销售单价低于预警价，是否继续开单？",  nameList)
            dialog.content(content)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        if (isModifyOrder) {
                            requestModify()
                        } else {
                            saveOrder(state,isOnlineOrder)
                        }
                    }
                })
        }
        dialog.show()


    }

    /**
     * 检查是否有客户信息
     */
    private fun checkCustomer(): Boolean {
        // A typed name without a selected customer id means an unknown customer; confirming asks
        // the presenter to create it, and this still returns false so the save waits.
        if (customerId.isNullOrEmpty() && !findViewById<ClearEditText>(R.id.et_custom_name).text.isNullOrEmpty()) {
            val dialog = CommonConfirmDialog.newInstance("提示", "此客户不存在，请确认是否新建此客户？")
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    presenter.saveAddCustomer(findViewById<ClearEditText>(R.id.et_custom_name).text.toString())
                    dialog.dismiss()
                }
            })
            return false
        }
        return true
    }

}
