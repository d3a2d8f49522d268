package com.solsarex.saas.module.sell

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectDialogAdapter
import com.solsarex.saas.adapter.CarCodeSelectAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.LicensePlate
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.keyboard.KeyBoardHelper_Box
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.keyboard.KeyboardHelper_MultipleAccount

class SalesOrderActivity : ProgressActivity(), View.OnClickListener {

    private var account: Account? = null
    private var accountList: List<Account>? = null
    var customerId: String? = null
    private var dialogAccount: AlertDialog? = null
    private var isCopy = false
    private var isMultipleAccount = false
    private var isRequestAccountList = false
    private var selectDeliveryIndex: Int = 0

    private val productList = ArrayList<GoodsItem>()
    private val box_list: ArrayList<Box> //保存在服务器 产生欠箱
    private val plasticBoxes: ArrayList<Box> //用于计算 产生欠箱

    private val isOpenPlasticBox: Boolean
    private var isOpenSaleFee = false
    private val isOpenFeeChange: Boolean

    // 刷新车牌号代码
    fun freshCarCodeVisibility() {
        if (SalesSettingsUtils.isOpenCarCode()) {
            vg_car_code.visibility = View.VISIBLE
            // Customer "0" types the plate freely. Any other customer picks from a saved list
            // through the arrow.
            if (customerId == "0") {
                tv_car_code_value.visibility = View.GONE
                et_car_number.visibility = View.VISIBLE
                iv_car_arrow.visibility = View.GONE
            } else {
                tv_car_code_value.visibility = View.VISIBLE
                et_car_number.visibility = View.GONE
                iv_car_arrow.visibility = View.VISIBLE
            }
        } else {
            vg_car_code.visibility = View.GONE
        }
    }

    // 车辆代码对话框
    fun showCarCodeList(listData: LicensePlate?) {
        if (listData == null) {
            return
        }
        val list = listData.list
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_car_code_selelct, null)
        val recyclerView = dialogView.findViewById<View>(R.id.recycler_views) as RecyclerView
        val tvCarCodeAdd = dialogView.findViewById<View>(R.id.tv_car_code_add) as TextView
        val tvCarCodeClear = dialogView.findViewById<View>(R.id.tv_car_code_clear) as TextView

        // At max_number the add button is hidden. Because of else-if, the clear button is hidden
        // only when the list is empty and still under the maximum.
        if (list.size >= listData.max_number) {
            tvCarCodeAdd.visibility = View.GONE
        } else if (list.size <= 0) {
            tvCarCodeClear.visibility = View.GONE
        }

        val carCodeSelectAdapter = CarCodeSelectAdapter(list)
        // The current plate text is passed so the adapter can compare rows against it.
        carCodeSelectAdapter.car_code = tv_car_code_value.text.toString()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = carCodeSelectAdapter
        val dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(dialogView))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener { dialog, view ->
                    // 清空已选车牌
                    if (view == tvCarCodeClear) {
                        dialog.dismiss()
                        carCodeSelectAdapter.car_code = ""
                        tv_car_code_value.text = ""
                    }
                }
                .create()
        dialogPlus.show()
        carCodeSelectAdapter.setOnItemClickListener { _, _, position ->
            dialogPlus.dismiss()
            tv_car_code_value.text = list[position].carNumber
        }

        carCodeSelectAdapter.addChildClickViewIds(R.id.iv_delete)
        carCodeSelectAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete) {
                tv_car_code_value.text = ""
                // Removes the entry from listData.list itself. The shown plate text is cleared
                // whichever entry was deleted.
                list.removeAt(position)
                // One entry fewer means the list is below the maximum again, so adding is offered
                // again.
                tvCarCodeAdd.visibility = View.VISIBLE
                if (list.size <= 0) {
                    tvCarCodeClear.visibility = View.GONE
                }
                carCodeSelectAdapter.notifyDataSetChanged()
            }
        }
    }

    // 保存汽车代码服务器返回信息
    fun returnSaveCarNumberResult(carNumber: String?) {
        ToastUtil.show("车牌添加成功！")
        tv_car_code_value.text = carNumber
    }

    // 配送状态对话框
    private fun showDeliveryDialog() {
        MaterialDialog.Builder(this)
                .title("请选择配送状态")
                .items("无", "未配送", "已配送")
                .itemsCallbackSingleChoice(selectDeliveryIndex) { materialDialog: MaterialDialog?, view: View?, which: Int, text: CharSequence? ->
                    selectDeliveryIndex = which
                    tv_delivery_state_value.text = text
                    false
                }
                .show()
    }

    // 账号对话框
    fun showAccountList(list: ArrayList<Account>) {
        dialogAccount = BottomDialogUtils.showDialog(activity, R.layout.dialog_account_selelct)
        // Not cancelable, so only the clear icon, the OK button or a selection closes it.
        dialogAccount?.setCancelable(false)
        val dialogView = dialogAccount?.findViewById<View>(R.id.vg_root)
        if (dialogView != null) {
            val iv_empty_clear = dialogView.findViewById<View>(R.id.iv_empty_clear) as ImageView
            val recyclerView = dialogView.findViewById<View>(R.id.recycler_view) as RecyclerView
            val rl_ok_button = dialogView.findViewById<View>(R.id.rl_ok_button) as TextView
            val accountDialogAdapter = AccountSelectDialogAdapter(list)
            recyclerView.layoutManager = GridLayoutManager(this, 2)
            recyclerView.adapter = accountDialogAdapter
            iv_empty_clear.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (dialogAccount != null && dialogAccount!!.isShowing) {
                        dialogAccount?.dismiss()
                    }
                }
            })
            rl_ok_button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialogAccount?.dismiss()
                }
            })
            isRequestAccountList = false
            accountDialogAdapter.setOnItemClickListener { _, _, position ->
                val account = list[position]
                // The "more" entry opens the multi-account dialog instead of choosing a single
                // account.
                if ("more" == account.account_id) { //多账户
                    showMultipleAccountList(list)
                } else {
                    isMultipleAccount = false
                    //修改费用按钮的显示与隐藏
                    img_modify_fee.visibility = if (!isOpenSaleFee || !isOpenFeeChange || "credit" == account.account_type_id) View.GONE else View.VISIBLE
                    dialogAccount?.dismiss() //关闭对话框
                    this.account = account
                    // 设置tv_account_value字段
                    tv_account_value.text = (this.account?.name)
                    count()
                }
            }
            // If multiple accounts were already chosen, the multi-account dialog opens straight
            // away on top of this one, so earlier choices can be edited.
            if (isMultipleAccount) {
                showMultipleAccountList(list)
            }
        }
    }

    // 多账户列表
    private fun showMultipleAccountList(list: ArrayList<Account>) {
        KeyboardHelper_MultipleAccount()
                .createDialog(this, list, accountList, getOrderTotalAmount()).apply {
                    setOnClickListener(object : KeyboardHelper_MultipleAccount.OnClickListener {
                        override fun onConfirm(resultList: List<Account>) {
                            accountList = resultList // 保存多账户列表
                            isMultipleAccount = true
                            // 隐藏修改费用的按钮
                            if (isOpenSaleFee) {
                                img_modify_fee.visibility = View.GONE
                            }
                            // 设置账户文本
                            tv_account_value.text = "多账户"
                            // 如果账户对话框显示，关闭即可
                            if (dialogAccount != null && dialogAccount!!.isShowing) {
                                dialogAccount?.dismiss()
                            }
                            // 重新计算
                            count()
                        }
                    })
                    show()
                }
    }

    // 销售单盒子返回集合
    fun returnBoxData(list: List<Box>) {
        // plasticBoxes is replaced as a whole. box_list is not cleared here.
        plasticBoxes.clear()
        plasticBoxes.addAll(list) //记录所有商品的箱子
        // A copied order keeps its box_list as loaded. Otherwise each product's packages are added
        // to box_list one by one, on top of what it already holds.
        if (!isCopy) {
            for (i in productList.indices) {
                addProductBox(i)
            }
        }
        UIRefresh()
    }

    //盒子
    private fun showBoxDialog() {
        val boxHelper = KeyBoardHelper_Box()
        boxHelper.createDialog(this, box_list).show()
        // The listener is attached after show(). It is still in place before the user can confirm.
        boxHelper.setOnClickListener(object : KeyBoardHelper_Box.OnClickListener {
            override fun onConfirm(list: List<Box>, totalBoxes: Int?, moneyBalance: Double?) {
                // Confirming replaces box_list entirely with the dialog's list, then totals are
                // recounted.
                box_list.clear()
                box_list.addAll(list)
                tv_box_number.text = String.format("胶筐    %s个", NumberUtils.toStringDecimal(totalBoxes))
                tv_box_total_amount.text = String.format("¥ %s", NumberUtils.toStringDecimal(moneyBalance))
                count()
            }
        })
    }

    // 删除商品时更新欠箱
    private fun removeProductBox(position: Int) {
        if (!isOpenPlasticBox) {
            return
        }
        //计算此商品 需要的进箱
        val removeProduct = productList[position]
        if (removeProduct.metarial_info != null && !TextUtils.isEmpty(removeProduct.metarial_info?.metarial_id) && box_list.size > 0) {
            for (box in box_list) //更新欠箱
            {
                if (box.metarial_id == removeProduct.metarial_info?.metarial_id) //相同物料
                {
                    // Only the first box with the same material is reduced. If no box matches,
                    // nothing changes, and no comparison is rerun here.
                    box.count = NumberUtils.toStringDecimal(NumberUtils.sub(NumberUtils.toString(box.count), NumberUtils.toInt(removeProduct.packageValue)))
                    break
                }
            }
        }
    }

    // 新加商品时更新欠箱
    private fun addProductBox(position: Int) {
        // With plastic boxes turned off, box_list is never built from products.
        if (!isOpenPlasticBox) {
            return
        }
        //计算此商品 需要的进箱
        val addProduct = productList[position]
        if (addProduct.metarial_info != null && !TextUtils.isEmpty(addProduct.metarial_info?.metarial_id)) {
            //经营箱子列表 有数据则判断是否属于新增条目
            if (box_list.size > 0) {
                //变量判断 是否需要 新增某个物料
                var isAddNew = false
                for (box in box_list) //更新欠箱
                {
                    if (box.metarial_id == addProduct.metarial_info?.metarial_id) //相同物料
                    {
                        // Adds this product's package count, taken as an integer, to the box count
                        // stored as a string. Example: count "3" plus packageValue "2" gives "5".
                        box.count = NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(box.count), NumberUtils.toInt(addProduct.packageValue)))
                        isAddNew = false
                        break //此时不需要新增
                    }
                    // Runs only for boxes that did not match. A match resets the flag and breaks,
                    // so the flag ends true only when no box has this material.
                    isAddNew = true //之前一直没有跳出循环，说明需要新增物料欠箱
                }
                //增加了新物料
                if (isAddNew) {
                    val addBox = Box()
                    addBox.count = NumberUtils.toStringDecimal(NumberUtils.toInt(addProduct.packageValue))
                    addBox.metarial_id = addProduct.metarial_info?.metarial_id
                    addBox.deposit = addProduct.metarial_info?.deposit
                    addBox.name = addProduct.metarial_info?.name
                    box_list.add(addBox)
                }
            } else {
                //无数据 则新增
                val addBox = Box()
                addBox.count = NumberUtils.toStringDecimal(NumberUtils.toInt(addProduct.packageValue))
                addBox.metarial_id = addProduct.metarial_info?.metarial_id
                addBox.deposit = addProduct.metarial_info?.deposit
                addBox.name = addProduct.metarial_info?.name
                box_list.add(addBox)
            }
        }
        // Runs even when the product has no material, so the comparison always reflects the
        // current box_list.
        comparePlasticBox()
    }
}
