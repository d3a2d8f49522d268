package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.bussiness.BuyController
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.ToastUtil
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_purchase_order_detail.*
import java.io.File
import java.util.ArrayList

class PurchaseOrderDetailActivity:BaseActivity(),PrinterObserver {
    private var supplier:Supplier?=null
    private var employee:Employee?=null
    private var warehouse:Warehouse?=null
    private var accountList: ArrayList<Account>?=null
    private var isMultipleAccount:Boolean=false
    private var isOpenShareFeeExtraCharge: Boolean=false
    private var isOpenShareFeeCharge: Boolean=false
    private var isModify = false
    internal lateinit var buyController: BuyController
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapter
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodAdapter


    private var goodsList:ArrayList<ProductBean> = ArrayList()
    private var initPlatePosition:Int=0
    private var boardList:ArrayList<AgentPlateNumberEntity> = ArrayList()
    private val isOpenMetarial =PurchaseSettingsUtils.isOpenMetarial()
    private var isBoardSelectGood = false
    private var uploadImageAdapter: UploadImageCommonAdapter?=null
    private var uploadImageList:ArrayList<UploadImageEntity> = ArrayList()//img
    private var selectImage:ArrayList<LocalMedia> = ArrayList()
    private val extraChargeList:ArrayList<PurchaseExtraChargeEntity> = ArrayList()
    private val chargeList:ArrayList<PurchaseChargeEntity> = ArrayList()
    /**
     * Cropped-only images use cutPath and untouched images use path. Any compressed image, cropped
     * or not, uses compressPath.
     */
    private fun getImagePath(position: Int): String {
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            // 裁剪过
            selectImage[position].cutPath
        } else if (!selectImage[position].isCompressed && !selectImage[position].isCut) {
            // 原图
            selectImage[position].path
        } else {
            //压缩过
            selectImage[position].compressPath
        }
    }
    /**
     * The original path is kept as localPath even when the uploaded file is a cropped or
     * compressed copy.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    private fun uploadImageData(position: Int) {
        val file = File(getImagePath(position))
        // A missing file ends the upload chain, so no image after this position is uploaded.
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    fun uploadImageData(position: Int, file: File) {
        // Images upload one at a time. The next upload starts only from this success handler, so a
        // failure or a null response stops the rest of the batch.
        UploadService.image(file, "sales").compose(ResponseTransformer.transform())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onSucceed(stringStringMap: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    if (stringStringMap != null) {
                        var entity=UploadImageEntity()
                        entity.path = stringStringMap["url"]
                        entity.url = stringStringMap["url"]
                        entity.localPath = getImagePrimaryPath(position)
                        entity.filename = stringStringMap["filename"] ?: ""
                        // Entries are only ever appended here. A new picker result does not remove
                        // images uploaded earlier.
                        uploadImageList.add(entity)
                        uploadImageAdapter?.notifyDataSetChanged()
                        // Stops after the last selected image. For example, with 3 images,
                        // position 2 does not start another upload.
                        if(selectImage.size>position+1){
                            uploadImageData(position+1)
                        }
                    }
                }

                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                }
            })
    }
    private var account = Account()
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // 图片、视频、音频选择结果回调
            val list = PictureSelector.obtainSelectorList(intent) as ArrayList<LocalMedia>
            if(list.isNotEmpty()&&list.size>0){
                // A new selection replaces the previous one, and uploading restarts from index 0.
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0)
            }

        }else if(requestCode==135){
            // The box list is refreshed only when material tracking is enabled.
            if(isOpenMetarial){
                //更新料箱信息
                buyController.getBoxList()
            }
        } else {

            when {

                // Result code 1 is the success code used by the picker screens handled below, not
                // Activity.RESULT_OK.
                resultCode == 1 -> {
                    when (requestCode) {
                        3 -> {
                            warehouse = Warehouse(intent?.getStringExtra("STORE_ID"),intent?.getStringExtra("STORE_NAME"))
                            tv_warehouse_name.text = warehouse?.name


                        }
                        2 -> {
                            supplier = Supplier(intent?.getStringExtra("SUPPLIER_ID"),intent?.getStringExtra("SUPPLIER_NAME"))
                            tv_supplier_name.text = supplier?.name

                        }
                        49 ->{
                            if (intent != null) {
                                isMultipleAccount = intent.getBooleanExtra("isMultipleAccount",false)
                                if(isMultipleAccount){
                                    // In multi-account mode the single account's id and name are
                                    // cleared. The previous accountList is kept if the result
                                    // carries none.
                                    account.account_id = null
                                    account.name = null
                                   var accounts=  intent.getSerializableExtra("accountList") as ArrayList<Account>?
                                    if(accounts!=null){
                                        accountList = accounts
                                    }
                                    tv_account_value.text="多账户"
                                }else{
                                    accountList?.clear()
                                    // Single-account mode empties the multi-account list. The
                                    // result must carry a non-null "account" extra, or the cast
                                    // throws.
                                    account = intent.getSerializableExtra("account") as Account
                                    tv_account_value.text = account.name
                                }
                            }
                        }

                        5 -> {
                            employee = Employee(intent?.getStringExtra("EMPLOYEE_ID"), intent?.getStringExtra("EMPLOYEE_NAME"))
                            tv_purchase_user.text = employee?.name
                        }

                        // Result code 1 is passed on to this screen's caller before the order is
                        // reloaded.
                        39 -> {
                            setResult(1)
                            onLoad()
                        }
                        6->{
                            var list = intent?.getSerializableExtra("goodsList")
                                    as ArrayList<ProductBean>
                            if(isBoardSelectGood){
                                // An out-of-range plate index leaves every plate unchanged, but
                                // the adapter is still refreshed.
                                if(!boardList.isEmpty()&&boardList.size>initPlatePosition){
                                    boardList[initPlatePosition].product.clear()
                                    /**
                                     * 传递过去的时候，修改bn
                                     */
                                    for(bean in list){
                                        // Each selected product is stamped with the chosen plate's
                                        // board_number before it is added to that plate.
                                        bean.board_number = boardList[initPlatePosition].board_number
                                    }
                                    boardList[initPlatePosition].product.addAll(list)
                                }
                                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                            }else{
                                goodsList?.clear()
                                goodsList.addAll(list)
                                purchaseOrderGoodAdapter.notifyDataSetChanged()
                            }
                            initGoodsView()
                        }
                        70 -> {
                            var list = intent?.getSerializableExtra("ChargeList") as ArrayList<PurchaseChargeEntity>
                            var isOpenShareFee = intent!!.getBooleanExtra("isOpenShareFee", false)
                            isOpenShareFeeCharge = isOpenShareFee
                            // Share fees stay shown while either the charge list or the
                            // extra-charge list has sharing enabled.
                            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                            purchaseOrderGoodAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
                            purchaseOrderGoodAdapter.notifyDataSetChanged()
                            chargeList.clear()
                            chargeList.addAll(list)
                            // The share-fee split is recalculated before count() so that totals
                            // include it.
                            countShareFee()
                            count()
                        }
                        //附加费用
                        69 ->{
                            var list = intent?.getSerializableExtra("ExtraChargeList") as ArrayList<PurchaseExtraChargeEntity>
                            var isOpenShareFee = intent!!.getBooleanExtra("isOpenShareFee", false)
                            isOpenShareFeeExtraCharge = isOpenShareFee
                            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                            purchaseOrderGoodAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
                            purchaseOrderGoodAdapter.notifyDataSetChanged()
                            extraChargeList.clear()
                            extraChargeList.addAll(list)
                            // The share-fee split is recalculated before count() so that totals
                            // include it.
                            countShareFee()
                            count()
                        }
                        71 -> onLoad()
                    }
                }
            }
            // This check runs for every non-picker request regardless of the branch above. It
            // prints only when the printer screen reports RESULT_OK with the connecting flag set.
            if (resultCode == Activity.RESULT_OK && requestCode == 76) {
                if(intent?.getBooleanExtra("intent_printer_connecting",false)==true){
                    print()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        register()
    }

    /**
     * 注册订阅方法
     */
    private fun register() {
        // onResume runs on every return to the foreground, so the guard avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 取消注册订阅方法
     */
    internal fun unregister() {
        // Unregistering happens only in onDestroy, so events are still received while this screen
        // is in the background.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    override fun onStart() {
        super.onStart()
        // Printer callbacks are received only between onStart and onStop, while the screen is
        // visible.
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregister()
    }
    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, state: Int) {
        val printType = SpUtils.getString("sp_printer_type")
        // Connection callbacks are acted on only when the saved printer type is "B".
        if ("B" != printType) {
            return
        }
        // Printing and toasts are posted to the UI thread.
        runOnUiThread {
            when (state) {
                // State 1 prints immediately. Every other state is reported as a failed
                // connection.
                1 -> {
                    print()
                }
                else -> {
                    ToastUtil.show("连接失败")
                }
            }
        }
    }

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, bytes: ByteArray?) {

    }


    companion object {

        fun start(context: Activity?, id:String?, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            // Request code 71 is used when the order is opened for modification, and 16 otherwise.
            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }

        /**
         * Starts without a result, so the caller is not notified of changes.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_purchase_order_detail
}
