package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.solsarex.android.saas.sales.entity.PlasticBoxDetailEntity
import cn.solsarex.android.saas.sales.entity.PurchaseAccountEvent
import com.orhanobut.dialogplus.DialogPlus
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseModifyBoxAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.purchase.KeyBoardHelperPurchaseBox
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.keyboard.purchase.PurchaseAccountDialog

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    companion object {
        // In modify mode the order is opened with request code 71, otherwise with 16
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

        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }

    private var goodsList = ArrayList<ProductBean>()
    private var boardList = ArrayList<AgentPlateNumberEntity>()
    private var isMultipleAccount = false

    private var mSubmitFlag = false

    private var dialog: DialogPlus? = null

    private var supplier: Supplier? = null
    private var warehouse: Warehouse? = null

    internal var isCanChange = false

    private var isBatchOn = false

    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private var accountList = ArrayList<Account>()
    internal var isModify = false

    private var account = Account()

    private lateinit var boxAdapter: PurchaseModifyBoxAdapter
    private val plasticBoxList = ArrayList<Box>()
    private val returnBoxList = ArrayList<Box>()

    /**
     * Copies count and deposit from the chosen lists back onto the full box lists, matched by
     * metarial_id. Only the first match is used, and boxes with no match keep the values they
     * already have.
     */
    fun refreshBoxALlList() {
        for (box in plasticBoxList) {
            for (i in box_list.indices) {
                if (box_list[i].metarial_id == box.metarial_id) {
                    box.count = box_list[i].count
                    box.deposit = box_list[i].deposit
                    break
                }
            }
        }

        for (box in returnBoxList) {
            for (i in retreatBoxList.indices) {
                if (retreatBoxList[i].metarial_id == box.metarial_id) {
                    box.count = retreatBoxList[i].count
                    box.deposit = retreatBoxList[i].deposit
                    break
                }
            }
        }

    }


    /**
     * With showAll the keyboard edits the full lists (plasticBoxList, returnBoxList). Otherwise it
     * edits only the currently chosen boxes.
     */
    private fun showBoxDialog(
        showAll: Boolean = false,
        onlyShowKeyboard: Boolean = false,
        onlyShowKeyboardForReturn: Boolean = false,
        onlyShowBoxId: String = ""
    ) {
        val keyBoardHelper = KeyBoardHelperPurchaseBox(
            this,
            if (showAll) plasticBoxList else box_list,
            if (showAll) returnBoxList else retreatBoxList,
            onlyShowKeyboard = onlyShowKeyboard, onlyShowKeyboardForReturn = onlyShowKeyboardForReturn,
            onlyShowBoxId = onlyShowBoxId
        )
        keyBoardHelper.setOnClickListener(object : KeyBoardHelperPurchaseBox.OnClickListener {
            // The parameter retreatBoxList hides the field of the same name, so the field is
            // reached through this@PurchaseOrderDetailNewActivity.
            override fun onConfirm(list: List<Box>, retreatBoxList: List<Box>) {
                box_list.clear()
                this@PurchaseOrderDetailNewActivity.retreatBoxList.clear()
                // From the full lists only boxes with a count above 0 are kept. In the other mode
                // every returned box is kept, including zero counts.
                if (showAll) {
                    for (box in list) {
                        if (NumberUtils.toDouble(box.count) > 0) {
                            box_list.add(box)
                        }
                    }
                    for (box in retreatBoxList) {
                        if (NumberUtils.toDouble(box.count) > 0) {
                            this@PurchaseOrderDetailNewActivity.retreatBoxList.add(box)
                        }
                    }
                } else {
                    box_list.addAll(list)
                    this@PurchaseOrderDetailNewActivity.retreatBoxList.addAll(retreatBoxList)
                }
                // The adapter is rebuilt first, then product box totals, then the overall totals.
                refreshBoxAdapterList()
                countProductBox()
                count()
            }
        })
        keyBoardHelper.show()


    }

    /**
     * Each deposit box becomes a row with reCount "0", and each returned box a row with count "0".
     * The same material can therefore show up as two rows.
     */
    fun refreshBoxAdapterList() {
        val list = ArrayList<PlasticBoxDetailEntity>()
        for (box in box_list) {
            val entity = PlasticBoxDetailEntity()
            entity.metarial_id = box.metarial_id
            entity.name = box.name
            entity.count = box.count
            entity.reCount = "0"
            entity.deposit = box.deposit
            list.add(entity)
        }

        for (box in retreatBoxList) {
            val entity = PlasticBoxDetailEntity()
            entity.metarial_id = box.metarial_id
            entity.name = box.name
            entity.count = "0"
            entity.reCount = box.count
            entity.deposit = box.deposit
            list.add(entity)
        }

        // The box total section is hidden while neither list has any box.
        if (list.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_box_total_modify).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_box_total_modify).visibility = View.VISIBLE
        }
        boxAdapter.setNewData(list)
        boxAdapter.notifyDataSetChanged()
    }


    /**
     * 选择账户回调
     */
    fun onEventMainThread(event: PurchaseAccountEvent) {
        // The second condition holds whenever the runtime class is exactly this activity.
        if (event.type == R.string.buy_account_usual_list || javaClass.name == PurchaseOrderDetailNewActivity::class.java.name) {
            // A credit ("赊账") entry is always put first in the received list before any matching.
            val creditAccount = Account("", "赊账")
            creditAccount.account_type_id = "credit"
            (event.data as ArrayList<Account>).add(0, creditAccount)
            event.data?.let {
                // The account dialog opens only when the order is neither changeable nor being
                // modified.
                if (!isCanChange && !isModify) {
                    var accounts = ArrayList<Account>()
                    // A single credit account is passed on with price "0".
                    if (!isMultipleAccount && account.account_type_id == "credit") {
                        var acc = Account()
                        acc.name = account.name
                        acc.account_type_id = "credit"
                        acc.price = "0"
                        accounts.add(acc)
                    } else {
                        it.forEach { selected ->
                            if (isMultipleAccount) {
                                // In multiple-account mode, only existing accountList entries
                                // whose account_id was selected are kept. Each keeps its own price
                                // and takes the selected type and name.
                                accountList?.forEach { item ->
                                    if (selected.account_id == item.account_id) {
                                        item.account_type_id = selected.account_type_id
                                        item.name = selected.name
                                        accounts.add(item)
                                    }
                                }
                            } else {
                                // In single-account mode, only the selection matching the current
                                // account is kept, with the current account's price.
                                val acc = Account()
                                if (selected.account_id == account.account_id) {
                                    acc.name = account.name
                                    acc.account_type_id = selected.account_type_id
                                    acc.price = account.price
                                    accounts.add(acc)
                                }
                            }
                        }
                    }
                    PurchaseAccountDialog().createDialog(this, accounts, NumberUtil.toStringDecimal(getTotalAmount())).show()
                }
            }
        }
    }

    /**
     * Checks run in order. The first failure shows a toast and returns false.
     */
    private fun checkData(state: String): Boolean {
        if(TextUtils.isEmpty(supplier?.supplier_id)){
            ToastUtils.showShort("请选择供应商")
            return false
        }
        if(TextUtils.isEmpty(warehouse?.warehouse_id)){
            ToastUtils.showShort("请选择仓库")
            return false
        }
        if(TextUtils.isEmpty(findViewById<TextView>(R.id.tv_date_input).text)){
            ToastUtils.showShort("请选择业务日期")
            return false
        }

        // This passes when either products or boards exist. Board rows alone are enough.
        if(goodsList.isEmpty() and boardList.isEmpty()){
            ToastUtils.showShort("请添加商品")
            return false
        }

        // An empty boardList gives the empty range 0..-1, so no board checks run.
        for(i in 0..(boardList.size-1)){
            if (!RegularUtils.isInputLimit(boardList[i].board_number)) {
                ToastUtils.showShort("板号只允许输入中文、字母或阿拉伯数字")
                return false
            }
            if(boardList[i].product.isNullOrEmpty()){
                ToastUtils.showShort("请添加板号下对应的商品")
                return false
            }
        }
        // The batch number is required only while batch mode is on.
        if(isBatchOn && TextUtils.isEmpty(findViewById<EditText>(R.id.et_batch_number).text)){
            ToastUtils.showShort("请输入批次号")
            return false
        }

        return true
    }

    /**
     * Returns the names of fixed-weight products whose package_ parses to 0. An empty string means
     * there are none.
     */
    private fun hasPackageZeroGood(): String{
        val builder = StringBuilder()
        getAllProductList().forEachIndexed { index, productBean ->
            if (TransformUtil.isCalibration(productBean.is_fixed) && NumberUtils.toDouble(productBean.package_) == 0.0){
                builder.append(productBean.name)
                if(index < getAllProductList().size - 1){
                    builder.append(",")
                }
            }
        }
        return builder.toString()
    }

    private fun showTipDialog(content: String, state: String, isModifySave: Boolean){
        val dialog: ConfirmCommonDialog
        dialog = ConfirmCommonDialog.newInstance(Gravity.CENTER, content+"商品数量为0，开单后为无库存商品")
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                // mSubmitFlag stops repeated taps from sending the order more than once.
                if (mSubmitFlag) return
                mSubmitFlag = true
                // A modify save always builds the body with "0", ignoring state.
                if (isModifySave){
                    buyController.modifyBuyDetail(buildBody("0"))
                }else{
                    buyController.submitPurchaseOrder(buildBody(state))
                }
            }
        })
        dialog.show(supportFragmentManager, "commonDialog")
    }
}
