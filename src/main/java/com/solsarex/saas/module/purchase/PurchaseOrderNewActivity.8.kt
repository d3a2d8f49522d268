package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.SupplierDetail
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.dialog.PurchaseCashierDialog
import com.solsarex.saas.view.roundview.RoundTextView
import java.io.Serializable

class PurchaseOrderNewActivity : Base2Activity() {
    private lateinit var purchaseOrderPresenter: PurchaseOrderNewPresenter
    private   var isCopy: Boolean = false

    /**
     * This is read once, when the activity is built. A settings change shows only in a new
     * instance.
     */
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()
    var supplier: Supplier? = null
    var warehouse: Warehouse? = null
    var employee: Employee? = null

    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter
    var goodsList = ArrayList<ProductBean>()

    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var selectImage = ArrayList<LocalMedia>()

    private var purchaseCashierDialog: PurchaseCashierDialog? = null

    private var isBoardSelectGood = false
    var boardList = ArrayList<AgentPlateNumberEntity>()
    private var initPlatePosition: Int = 0
    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter

    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()
    private var isOpenShareFeeExtraCharge: Boolean = false
    private var isOpenShareFeeCharge: Boolean = false
    private var isMultipleAccount: Boolean = false
    private var accountList = ArrayList<Account>()
    var account: Account = Account()
    private var onSearchEnable = true

    private fun showPermissionDialog() {

        // The explanation dialog appears until the album permission has been agreed to. Only
        // confirm type 2 goes on to the permission check.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {

            purchaseOrderPresenter.judgePermission((uploadImageList))
        } else {

            val confirmDialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            confirmDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {

                        purchaseOrderPresenter.judgePermission(uploadImageList)
                    }
                }
            })

            confirmDialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * A compressed file wins. Otherwise a cropped file is used, and otherwise the original path.
     */
    private fun getImagePath(position: Int): String {
        return when {

            selectImage[position].isCut && !selectImage[position].isCompressed -> selectImage[position].cutPath

            !selectImage[position].isCompressed -> when {

                selectImage[position].isCut -> when {
                    selectImage[position].isCompressed -> selectImage[position].compressPath
                    else -> selectImage[position].path
                }

                else -> selectImage[position].path
            }
            else -> selectImage[position].compressPath
        }
    }

    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    fun returnUploadImageResult(position: Int, t: Map<String, String>) {

        val entity = UploadImageEntity().apply {
            path = t["url"]
            url = t["url"]
            // localPath keeps the original file path, even when a cropped or compressed file was
            // uploaded.
            localPath = getImagePrimaryPath(position)
            filename = t["filename"].orEmpty()
        }

        uploadImageList.add(entity)

        uploadImageAdapter?.notifyDataSetChanged()

        // upload the selected images one after another
        if (selectImage.size > position + 1) {
            // Each finished upload starts the next one, so uploads run strictly in order. With 3
            // images, results for 0 and 1 start 1 and 2, and at position 2 the check 3 > 3 fails
            // and the chain stops.
            purchaseOrderPresenter.uploadImageData(position + 1, getImagePath(position + 1))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188: images picked from the album
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (!selectList.isEmpty() && selectList.size > 0) {
                // A new pick replaces the earlier selection and uploads restart at index 0.
                // uploadImageList is only appended to, so earlier uploads stay listed.
                selectImage.clear()
                selectImage.addAll(selectList)
                purchaseOrderPresenter.uploadImageData(0, getImagePath(0))
            }
        } else if (requestCode == 104 || requestCode == 135) {

            // boxes may have changed, reload them
            if (isOpenMetarial) {
                removeProductBox()
                purchaseOrderPresenter.getBoxList()
            }
        } else if (resultCode == 1) {
            when (requestCode) {
                // supplier chosen
                2 -> {
                    supplier = Supplier(data?.getStringExtra("SUPPLIER_ID"), data?.getStringExtra("SUPPLIER_NAME"))

                    // The flag is false only while the supplier name is written in from code, so
                    // anything reading onSearchEnable sees false during this setText and
                    // setSelection and true again afterwards.
                    onSearchEnable = false
                    findViewById<ClearEditText>(R.id.et_supplier_name).setText(supplier?.name)
                    findViewById<ClearEditText>(R.id.et_supplier_name).setSelection(findViewById<ClearEditText>(R.id.et_supplier_name).length())
                    onSearchEnable = true

                    setCopyOrderViewShow()
                    purchaseCashierDialog?.let {
                        if (it.isShowing) {
                            it.updateSupplier(supplier)
                        }
                    }
                }
                // warehouse chosen
                3 -> {
                    warehouse = Warehouse(data?.getStringExtra("STORE_ID"), data?.getStringExtra("STORE_NAME"))
                    findViewById<TextView>(R.id.tv_warehouse_name).text = warehouse?.name
                }
                // purchasing employee chosen
                5 -> {
                    employee = Employee(data?.getStringExtra("EMPLOYEE_ID"), data?.getStringExtra("EMPLOYEE_NAME"))
                    findViewById<TextView>(R.id.tv_purchase_user).text = employee?.name
                }
                // extra charges edited
                69 -> {
                    var feeList: ArrayList<PurchaseExtraChargeEntity> = data?.getSerializableExtra("ExtraChargeList") as ArrayList<PurchaseExtraChargeEntity>
                    isOpenShareFeeExtraCharge = data!!.getBooleanExtra("isOpenShareFee", false);
                    // Sharing is shown if either kind of charge has it on. The two flags are kept
                    // apart so saving one screen cannot switch off sharing set on the other. Both
                    // adapters must get the same value.
                    purchaseOrderGoodAdapter.openShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    purchaseOrderGoodAdapter.notifyDataSetChanged();
                    agentOrderGoodPlateAdapter.openShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    agentOrderGoodPlateAdapter.notifyDataSetChanged();
                    extraChargeList.clear()
                    extraChargeList.addAll(feeList)
                    // Shared fees are worked out before count(), once the new charge list is in
                    // place.
                    countShareFee()
                    count()
                }
                // charges edited
                70 -> {
                    var feeList: ArrayList<PurchaseChargeEntity> = data?.getSerializableExtra("ChargeList") as ArrayList<PurchaseChargeEntity>
                    isOpenShareFeeCharge = data!!.getBooleanExtra("isOpenShareFee", false);
                    purchaseOrderGoodAdapter.openShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    purchaseOrderGoodAdapter.notifyDataSetChanged();
                    agentOrderGoodPlateAdapter.openShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    agentOrderGoodPlateAdapter.notifyDataSetChanged();
                    chargeList.clear();
                    chargeList.addAll(feeList);
                    countShareFee()
                    count()
                }
                // goods chosen
                6 -> {
                    val setGoodsList = data?.getSerializableExtra("goodsList") as ArrayList<ProductBean>
                    // Picking goods ends copy mode.
                    isCopy = false

                    // Boxes are removed for every index while the old products are still in the
                    // list, then added for every index of the new list. Swapping this order would
                    // pair box changes with the wrong products.
                    if (isBoardSelectGood) {
                        // If initPlatePosition is outside boardList, the plate keeps its old
                        // goods, but the adapter is still refreshed.
                        if (!boardList.isEmpty() && boardList.size > initPlatePosition) {
                            boardList[initPlatePosition].product.size.let {
                                for (it1 in 0 until it) {
                                    removeProductBox(it1, true)
                                }
                            }

                            boardList[initPlatePosition].product.clear()
                            boardList[initPlatePosition].product.addAll(setGoodsList)

                            boardList[initPlatePosition].product.size.let {
                                for (it1 in 0 until it) {
                                    addProductBox(it1, true)
                                }
                            }
                        }

                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        goodsList.size.let {
                            for (it1 in 0 until it) {
                                removeProductBox(it1, false)
                            }
                        }

                        goodsList.clear()
                        goodsList.addAll(setGoodsList)

                        purchaseOrderGoodAdapter.notifyDataSetChanged()

                        goodsList.size.let {
                            for (it1 in 0 until it) {
                                addProductBox(it1, false)
                            }
                        }
                    }

                    initGoodsView()
                    setCopyOrderViewShow()
                }
                // payment account(s) chosen
                49 -> {
                    if (data != null) {
                        isMultipleAccount = data.getBooleanExtra("isMultipleAccount", false)
                        // Only one form is kept: with several accounts the single account's id and
                        // name are cleared, and with one account the list is emptied.
                        if (isMultipleAccount) {
                            account.account_id = null
                            account.name = null
                            // If no list is returned, the previous accountList is kept.
                            accountList = data.getSerializableExtra("accountList") as ArrayList<Account>? ?: accountList
                        } else {
                            accountList.clear()
                            account = data.getSerializableExtra("account") as Account
                        }
                    }
                }
                // supplier chosen from the supplier detail search
                16 -> {
                    // Without a "DETAIL" extra the supplier gets a null id and name.
                    val  supplierDetail = data?.getSerializableExtra("DETAIL") as SupplierDetail?
                    supplier = Supplier(supplierDetail?.supplier_id, supplierDetail?.name)

                    // Same guard as the supplier pick: onSearchEnable stays false only while the
                    // name is filled in from code.
                    onSearchEnable = false
                    findViewById<ClearEditText>(R.id.et_supplier_name).setText(supplier?.name)
                    findViewById<ClearEditText>(R.id.et_supplier_name).setSelection(findViewById<ClearEditText>(R.id.et_supplier_name).length())
                    onSearchEnable = true

                    setCopyOrderViewShow()
                }
            }
        }
    }

    fun setBtnEnable(enable : Boolean) {
        findViewById<RoundTextView>(R.id.tv_purchase).isEnabled = enable
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PurchaseOrderNewActivity::class.java))
        }

        /**
         * The new screen is told to copy through "intent_action" = "copy", and the order travels
         * as the "object" extra.
         */
        fun startForCopy(context: Context, detail: BuyOrderDetail) {
            val intent = Intent(context, PurchaseOrderNewActivity::class.java)
            intent.putExtra("intent_action", "copy")
            intent.putExtra("object", detail as Serializable)
            context.startActivity(intent)
        }
    }
}
