package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.bussiness.BuyController
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.ToastUtil
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_purchase_order_detail_new.*

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter
    private lateinit var buyController: BuyController
    private var employee: Employee? = null
    private var initPlatePosition: Int = 0
    private var isBoardSelectGood: Boolean = false//是否是板子选择商品
    var isCanChange: Boolean = false
    var isModify: Boolean = false
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter
    private var supplier: Supplier? = null
    private var warehouse: Warehouse? = null
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()
    private var goodsList = ArrayList<ProductBean>()
    private var boardList = ArrayList<AgentPlateNumberEntity>()
    private var selectImage = ArrayList<LocalMedia>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()
    private var isOpenShareFeeCharge = false//分摊开启
    private var isOpenShareFeeExtraCharge = false//分摊开启

    private var isMultipleAccount = false//是否多账户结算
    private var accountList = arrayListOf<Account>()
    private var account = Account()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new non-empty selection replaces the previous images, and uploading starts from the
        // first one.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainSelectorList(data)
            if (list.isNotEmpty() && list.size > 0) {
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0)
            }
        } else if (requestCode == 104 || requestCode == 135) {
            if (isOpenMetarial) {
                buyController.getBoxList()
            }
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            when (requestCode) {

                39 -> {
                    // Passes RESULT_FIRST_USER on to whoever started this screen, then reloads.
                    setResult(Activity.RESULT_FIRST_USER)
                    onLoad()
                }
                6 -> {
                    // In board mode the picked goods replace only the products of the board at
                    // initPlatePosition, and each is stamped with that board's number. If that
                    // index is out of range, the picked list is dropped, but the adapter and views
                    // are still refreshed.
                    val list = data?.getSerializableExtra("goodsList") as ArrayList<ProductBean>
                    if (isBoardSelectGood) {
                        if (boardList.isNotEmpty() && boardList.size > initPlatePosition) {
                            boardList[initPlatePosition].product.clear()
                            list.forEach {
                                it.board_number = boardList[initPlatePosition].board_number
                            }
                            boardList[initPlatePosition].product.addAll(list)
                        }
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        goodsList.clear()
                        goodsList.addAll(list)
                        purchaseOrderGoodAdapter.notifyDataSetChanged()
                    }
                    initGoodsView()
                }
                71 -> onLoad()
                2 -> {
                    supplier = Supplier(data?.getStringExtra("SUPPLIER_ID"), data?.getStringExtra("SUPPLIER_NAME"))
                    // The read-only supplier label is updated only when editing is off. The input
                    // field is always updated.
                    if (!isCanChange) {
                        tv_supplier_name.text = supplier?.name
                    }
                    et_supplier_name.setText(supplier?.name)
                }
                3 -> {
                    warehouse = Warehouse(data?.getStringExtra("STORE_ID"), data?.getStringExtra("STORE_NAME"))
                    tv_warehouse_name.text = warehouse?.name
                    tv_warehouse_name_input.text = warehouse?.name
                }
                5 -> {
                    employee = Employee(data?.getStringExtra("EMPLOYEE_ID"), data?.getStringExtra("EMPLOYEE_NAME"))
                    tv_purchase_user.text = employee?.name
                    tv_purchase_user_input.text = employee?.name
                }
                69 -> {
                    val list = data!!.getSerializableExtra("ExtraChargeList") as ArrayList<PurchaseExtraChargeEntity>
                    isOpenShareFeeExtraCharge = data.getBooleanExtra("isOpenShareFee", false)
                    // Sharing stays on while either the charge or the extra-charge flag is set.
                    // Each result updates only its own flag, and both adapters get the combined
                    // value.
                    agentOrderGoodPlateAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    purchaseOrderGoodAdapter.notifyDataSetChanged()
                    extraChargeList.clear()
                    extraChargeList.addAll(list)
                    // Shared fees are recalculated before count() runs, after the new charge list
                    // has replaced the old one.
                    countShareFee()
                    count()
                }
                70 -> {
                    val list = data!!.getSerializableExtra("ChargeList") as ArrayList<PurchaseChargeEntity>
                    isOpenShareFeeCharge = data.getBooleanExtra("isOpenShareFee", false)
                    agentOrderGoodPlateAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    purchaseOrderGoodAdapter.notifyDataSetChanged()
                    chargeList.clear()
                    chargeList.addAll(list)
                    countShareFee()
                    count()
                }
                49 -> {
                    if (data != null) {
                        // Multi-account mode clears the single account's id and name. A null list
                        // keeps the previous accountList. Single mode empties the list and
                        // replaces the account.
                        isMultipleAccount = data.getBooleanExtra("isMultipleAccount", false)
                        if (isMultipleAccount) {
                            account.account_id = null
                            account.name = null
                            val list: ArrayList<Account>? = data.getSerializableExtra("accountList") as ArrayList<Account>?
                            if (list != null) {
                                accountList = list
                            }
                        } else {
                            accountList.clear()
                            account = data.getSerializableExtra("account") as Account
                        }
                        refreshAccountValue()
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 76) {
                // Prints only when the returned intent reports the printer as connecting.
                if (data != null && data.getBooleanExtra("intent_printer_connecting", false)) {
                    print()
                }
            }

        }
    }

    override fun printerObserverCallback(printer: PrinterInterface<*>?, state: Int) {
        // 仅当打印机类型为 B 时处理
        if ("B" != SpUtils.getString("sp_printer_type")) return
        // The observer may call back off the main thread, so the print and the toast run on the UI
        // thread.
        runOnUiThread {
            if (state == 1) {//连接成功
                print()
            } else {//连接失败
                ToastUtil.show("连接失败")
            }
        }
    }

    override fun printerReadMsgCallback(printer: PrinterInterface<*>?, bytes: ByteArray?) {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_purchase_order_detail_new
    }

    // onResume runs many times, so the isRegistered guard keeps EventBus from registering this
    // twice. Unregistering happens only in onDestroy.
    override fun onResume() {
        super.onResume()
        register()
    }

    private fun register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    internal fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // The printer observer is attached only between onStart and onStop, so print callbacks arrive
    // only while the screen is visible.
    override fun onStart() {
        super.onStart()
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

    private fun getEmptyView(cotent:String? = null): View {
        val emptyView: View = View.inflate(this, R.layout.layout_common_empty_view, null)
        val iv = emptyView.findViewById(R.id.iv_empty) as ImageView
        //图片顶部间距设为0
        val p = iv.layoutParams as LinearLayout.LayoutParams
        p.topMargin = DensityUtil.dip2px(this, 0f)
        val emptyTv = emptyView.findViewById(com.dralelin.common.R.id.tv_empty) as TextView
        // A null or empty text falls back to the default prompt to add goods.
        if(cotent.isNullOrEmpty()){
            emptyTv.text = "请添加商品"
        }else{
            emptyTv.text = cotent
        }
        return emptyView
    }

    companion object {

        /**
         * The caller gets its result under request code 71 when modifying, and 16 otherwise. Code
         * 71 is also handled here by reloading.
         */
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }

        /**
         * This starts the screen without expecting a result, and "intent_boolean_value" is not
         * set.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }
}
