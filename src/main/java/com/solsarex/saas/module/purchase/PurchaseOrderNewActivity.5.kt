package com.solsarex.saas.module.purchase

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.keyboard.purchase.KeyBoardHelperPurchaseBox
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonChooseDialog
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.pop.SupplierPopListView

class PurchaseOrderNewActivity : Base2Activity() {

    /**
     * 默认第一个板号
     */
    private var initPlatePosition: Int = 0

    private lateinit var purchaseOrderPresenter: PurchaseOrderNewPresenter
    /** 供应商 */
    private var supplier: Supplier? = null
    /** 仓库 */
    private var warehouse: Warehouse? = null
    /** 是否开启箱数功能 */
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()
    /** 是否开启批次功能 */
    private var isBatchOn: Boolean = false
    /** 普通模式下添加的商品列表 */
    var goodsList: ArrayList<ProductBean> = ArrayList()
    /** 板号模式下添加的商品列表 */
    var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()
    /** 塑料筐列表 */
    private val box_list = ArrayList<Box>()
    /** 回箱筐列表 */
    private val retreatBoxList = ArrayList<Box>()
    /** 用于对比更新的塑料筐列表 */
    private val plasticBoxes = ArrayList<Box>()

    /** 供应商联想词搜索是否触发开关 */
    private var onSearchEnable: Boolean = true

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PurchaseOrderNewActivity::class.java)
            context.startActivity(intent)
        }

        fun startForCopy(context: Context, detail: BuyOrderDetail) {
            val intent = Intent(context, PurchaseOrderNewActivity::class.java)
            intent.putExtra("intent_action", "copy")
            intent.putExtra("object", detail)
            context.startActivity(intent)
        }
    }

    /**
     * 更新塑料箱数量
     */
    private fun addProductBox(position: Int, isBoardGood: Boolean) {
        // With the box feature off, box_list is left untouched.
        if (!isOpenMetarial) return
        if (isBoardGood) {
            if (boardList.isNotEmpty()) {
                // In board mode only the plate at initPlatePosition is used, and position indexes
                // that plate's product list.
                val product = boardList[initPlatePosition].product
                val goodsItem = product[position]
                addProductBox(goodsItem)
            }
        } else {
            if (goodsList.isNotEmpty()) {
                val goodsItem = goodsList[position]
                addProductBox(goodsItem)
            }
        }
        // Runs even when the list was empty and nothing was added.
        comparePlasticBox()
    }

    private fun addProductBox(goodsItem: ProductBean) {
        if (goodsItem.metarial_info != null) {
            val metarial_id = goodsItem.metarial_info?.metarial_id
            if (!TextUtils.isEmpty(metarial_id)) {
                if (box_list.size > 0) {
                    var isAdded = false
                    // The loop leaves isAdded true only when no existing box has this metarial_id;
                    // a match breaks with it false, so the count is accumulated instead of a
                    // duplicate box being added.
                    for (box in box_list) {
                        if (box.metarial_id == goodsItem.metarial_info?.metarial_id) {
                            // 累加商品数量
                            var count = box.count
                            // Adds this item's package_ to the box's current count and stores the
                            // sum back as a whole-number string, e.g. "3" plus 2 gives "5".
                            count = NumberUtils.toInt(NumberUtils.add(NumberUtils.toInt(count), goodsItem.package_)).toString()
                            box.count = count
                            isAdded = false
                            break
                        }
                        isAdded = true
                    }
                    if (isAdded) {
                        val addBox = Box()
                        // 箱数为商品数量
                        addBox.count = goodsItem.package_!!
                        addBox.metarial_id = goodsItem.metarial_info?.metarial_id!!
                        addBox.deposit = goodsItem.metarial_info?.deposit!!
                        addBox.name = goodsItem.metarial_info?.name!!
                        box_list.add(addBox)
                    }
                } else {
                    val addBox = Box()
                    // 箱数为商品数量
                    addBox.count = goodsItem.package_!!
                    addBox.metarial_id = goodsItem.metarial_info?.metarial_id!!
                    addBox.deposit = goodsItem.metarial_info?.deposit!!
                    addBox.name = goodsItem.metarial_info?.name!!
                    box_list.add(addBox)
                }
            }
        }
    }

    /**
     * 对比两个列表，更新数量和押金
     */
    private fun comparePlasticBox() {
        // Only boxes already in plasticBoxes take the new count and deposit, copied from the first
        // box_list entry with the same metarial_id.
        for (temp in plasticBoxes) {
            for (i in 0 until box_list.size) {
                if (box_list[i].metarial_id == temp.metarial_id) {
                    temp.count = box_list[i].count
                    temp.deposit = box_list[i].deposit
                    break
                }
            }
        }
        // Replaces box_list with plasticBoxes, so any box_list entry whose metarial_id is absent
        // from plasticBoxes is dropped. Both lists then hold the same Box objects, so later count
        // edits through box_list also change plasticBoxes.
        box_list.clear()
        box_list.addAll(plasticBoxes)
    }

    /**
     * 弹出箱数自定义键盘
     */
    private fun showBoxDialog() {
        val keyBoardHelperPurchaseBox = KeyBoardHelperPurchaseBox(this, box_list, retreatBoxList)
        keyBoardHelperPurchaseBox.setOnClickListener(object : KeyBoardHelperPurchaseBox.OnClickListener {
            override fun onConfirm(list: List<Box>, retreatList: List<Box>) {
                // Copies the confirmed lists into the existing lists, then recounts the boxes and
                // the totals.
                box_list.clear()
                box_list.addAll(list)
                retreatBoxList.clear()
                retreatBoxList.addAll(retreatList)
                countProductBox()
                count()
            }
        })

        keyBoardHelperPurchaseBox.show()
    }

    /**
     * 返回供应商联想词搜索结果，填充到下拉列表
     */
    fun returnSupplierList(list: List<Supplier>) {
        val et_supplier_name = findViewById<ClearEditText>(R.id.et_supplier_name)
        val pop_supplier = findViewById<SupplierPopListView>(R.id.pop_supplier)
        // A single result whose name equals the typed text is taken as the chosen supplier instead
        // of showing the dropdown.
        if (list.size == 1 && list[0].name == et_supplier_name.text.toString()) {
            // Turns off the search switch so resetting the text does not start another suggestion
            // search.
            onSearchEnable = false
            et_supplier_name.setText(et_supplier_name.text)
            // Puts the cursor back at the end after the text is set again.
            et_supplier_name.setSelection(et_supplier_name.length())
            onSearchEnable = true
            supplier = Supplier()
            supplier?.supplier_id = list[0].supplier_id
            supplier?.name = list[0].name
            pop_supplier.visibility = View.GONE
        } else {
            val nsv_view = findViewById<NestedScrollView>(R.id.nsv_view)
            val ll_supplier = findViewById<LinearLayout>(R.id.ll_supplier)
            // Scrolls so the supplier row is at the top before the dropdown is shown below it.
            nsv_view.scrollTo(0, ll_supplier.top)
            pop_supplier.visibility = View.VISIBLE
            pop_supplier.setData(list)
        }
        setCopyOrderViewShow()
    }

    /**
     * 返回按钮点击事件处理（在执行finish前先提示）
     */
    private fun onBack() {
        // Leaves without asking only when neither normal nor board mode holds any goods.
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            finish()
        } else {
            MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("已添加了商品，返回后商品信息不保留。是否继续？")
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive { dialog, which ->
                        finish()
                    }.build().show()
        }
    }

    override fun onBackPressed() {
        onBack()
    }

    /**
     * 提交前所有数据合法性检查
     */
    private fun checkData(state: String, isShowTip: Boolean): Boolean {
        val et_supplier_name = findViewById<ClearEditText>(R.id.et_supplier_name)
        // Passes if either a chosen supplier id or a typed name exists; a typed name without an id
        // is dealt with in checkSupplier.
        if (supplier?.supplier_id.isNullOrEmpty() and et_supplier_name.text.isNullOrEmpty()) {
            ToastUtils.showShort("请选择供应商")
            return false
        }
        if (warehouse?.warehouse_id.isNullOrEmpty()) {
            ToastUtils.showShort("请选择仓库")
            return false
        }
        val tv_date = findViewById<TextView>(R.id.tv_date)
        if (tv_date.text.isNullOrEmpty()) {
            ToastUtils.showShort("请选择业务日期")
            return false
        }
        if (goodsList.isEmpty() and boardList.isEmpty()) {
            ToastUtils.showShort("请添加商品")
            return false
        }
        // 验证所有板号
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
        // 验证批次
        if (isBatchOn) {
            val et_batch_number = findViewById<ClearEditText>(R.id.et_batch_number)
            if (et_batch_number.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入批次号")
                return false
            }
        }
        // 验证供应商
        if (!checkSupplier(state)) return false

        return true
    }

    /**
     * 显示提示框
     */
    private fun showTipDialog(content: String, state: String) {
        val dialog = ConfirmCommonDialog.newInstance(Gravity.CENTER, content + "商品数量为0，开单后为无库存商品")
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                if (checkData(state, false)) {
                    purchaseOrderPresenter.submitPurchaseOrder(buildBody(state))
                }
            }

        })
        dialog.show(supportFragmentManager, "commonDialog")
    }

    /**
     * 校验供应商是否在已存在的供应商列表中
     */
    private fun checkSupplier(state: String): Boolean {
        val et_supplier_name = findViewById<ClearEditText>(R.id.et_supplier_name)
        val isEmptyId = supplier?.supplier_id.isNullOrEmpty()
        val isEmptyName = et_supplier_name.text.isNullOrEmpty()
        // A typed name without a matching id asks to create the supplier, and submission waits for
        // the presenter callback.
        if (isEmptyId and isEmptyName.not()) {
            val dialog = CommonChooseDialog.newInstance("此供应商不存在，请确认是否新建此供应商？")
            dialog.setRightListener(object : CommonChooseDialog.PositiveListener {
                override fun OnClick() {
                    purchaseOrderPresenter.saveAddSupplier(et_supplier_name.text.toString().trim(), state)
                }
            })
            dialog.show(supportFragmentManager, "dialog")
            return false
        } else {
            return true
        }
    }

    /**
     * 校验供应商是否在已存在的供应商列表中callback
     */
    fun returnSaveAddSupplier(state: String, supplier: Supplier) {
        // Keeps only the id and name of the returned supplier.
        this.supplier = Supplier()
        this.supplier?.supplier_id = supplier.supplier_id
        this.supplier?.name = supplier.name
        // Submits with the same state without running checkData again.
        purchaseOrderPresenter.submitPurchaseOrder(buildBody(state))
    }

}
