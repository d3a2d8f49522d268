package com.solsarex.saas.module.sell

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_fifo.KeyboardHelper_Sale_New_FIFO
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.CustomerListView
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop

class SalesOrderActivity : ProgressActivity(), View.OnClickListener {
    /**
     * 商品列表
     */
    private val productList = ArrayList<GoodsItem>()
    /**
     * 仓库
     */
    private var warehouseId: String? = null

    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null
    private var keyboardHelperSaleNew: KeyboardHelper_Sale_New? = null

    private var account: Account? = null
    /** 其他费用列表 */
    private val otherList = ArrayList<OtherFee>()

    private var action: String? = null
    private var customerId: String? = null
    private var customerName: String? = null

    private var floorAmount = 0.0
    /** 自定义搜索客户是否可用（EditText文本改变会触发搜索客户，为了取消搜索，可设置这个开关） */
    private var onCustomSearchEnable = true

    var uploadImageList: ArrayList<UploadImageEntity> = arrayListOf()

    /**
     * These settings are read once, when the activity is constructed; later changes in SpUtils are
     * not seen by this instance.
     */
    private val roundingType = SpUtils.getString("sp_rounding_type","")
    private val roundingMethod = SpUtils.getString("sp_rounding_method","")
    private val precision = SpUtils.getString("sp_rounding_prec","")
    private val isOpenPlasticBox = SpUtils.getString("sp_is_open_plastic_box") == "1"
    private val isOpenExtraCharge = SpUtils.getString("sp_is_open_extra_charge") == "1"
    private val isOpenFloorAmount = SpUtils.getString("sp_is_open_floor_amount") == "1"
    private var isOpenSaleFee = false
    private val isOpenFeeChange = SpUtils.getString("sp_sale_fee_operate_open") == "1"
    private var isCopy = false
    private var isMultipleAccount = false

    //相册权限说明弹窗，已同意则直接检查权限
    private fun showPermissionDialog() {
        // Once album permission has been agreed, the explanation dialog is skipped and permission
        // is checked directly.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")){
            presenter.judgePermission(uploadImageList)
        } else{
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            dialog.onClickListener = object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only a confirm of type 2 goes on to the permission check.
                    if (type == 2) {
                        presenter.judgePermission(uploadImageList)
                    }
                }
            }
            dialog.show(supportFragmentManager, "permission")
        }
    }

    override fun onLoad() {
        showSettingView()
    }

    private fun showSettingView() {
        freshCarCodeVisibility()
        // Each section is shown when its setting is on or when it already holds data, so existing
        // boxes, fees or a floor amount stay visible after the setting is turned off.
        this.findViewById<LinearLayout>(R.id.ll_setting_attr).visibility = if (isOpenPlasticBox || isOpenExtraCharge || !boxList.isEmpty() || !otherList.isEmpty()) View.VISIBLE else View.GONE
        this.findViewById<LinearLayout>(R.id.ll_plastic_basket).visibility = if (isOpenPlasticBox || !boxList.isEmpty()) View.VISIBLE else View.GONE
        this.findViewById<LinearLayout>(R.id.ll_advance_charge).visibility = if (isOpenExtraCharge || !otherList.isEmpty()) View.VISIBLE else View.GONE
        this.findViewById<LinearLayout>(R.id.vg_floor).visibility = if (isOpenFloorAmount || floorAmount != 0.0) View.VISIBLE else View.GONE
        if (isOpenSaleFee){
            this.findViewById<View>(R.id.view_sales_fee).visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.ll_sales_fee).visibility = View.VISIBLE
            // The fee edit icon needs fee changes enabled, a single account, a non-credit account
            // type and a non-empty account id.
            this.findViewById<ImageView>(R.id.img_modify_fee).visibility = if (isOpenFeeChange && !isMultipleAccount && account?.account_type_id != "credit" && !account?.account_id.isNullOrEmpty()) View.VISIBLE else View.GONE
            this.findViewById<LinearLayout>(R.id.ll_bottom_total_amount).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.ll_account_received_amount).visibility = View.VISIBLE
        }else{
            this.findViewById<View>(R.id.view_sales_fee).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.ll_sales_fee).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.ll_bottom_total_amount).visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.ll_account_received_amount).visibility = View.GONE
        }
    }

    /** 显示客户列表 */
    fun showCustomerList(list: List<Custom>) {
        // When the search returns exactly one customer whose name equals the typed text, that
        // customer is picked at once instead of showing the list.
        if (list.size == 1 && list[0].name == this.findViewById<ClearEditText>(R.id.et_customer_value).text.toString()) {
            val tv = this.findViewById<ClearEditText>(R.id.et_customer_value)
            // Search is switched off around setText so that rewriting the same text does not start
            // another customer search; it is switched back on straight after.
            onCustomSearchEnable = false
            tv.setText(tv.getText())
            // Puts the cursor at the end of the rewritten text.
            tv.setSelection(tv.length())
            onCustomSearchEnable = true

            customerId = list[0].custom_id
            customerName = list[0].name

            freshCarCodeVisibility()
            this.findViewById<CustomerListView>(R.id.clv).visibility = View.GONE
            getCustomCreditData()
            return
        }
        // Scrolls the customer field to the top so the list below it is in view.
        this.findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, this.findViewById<LinearLayout>(R.id.vg_customer).top)
        this.findViewById<CustomerListView>(R.id.clv).visibility = View.VISIBLE
        this.findViewById<CustomerListView>(R.id.clv).setData(list)
        // Credit data is requested in both branches, even when no customer has been picked from
        // the list yet.
        getCustomCreditData()
    }

    /** 删除板号的二次确认框 */
    private fun showDeletePlateDialog(boardId: String?) {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("删除此板号，里面的商品也会同时删除，确定删除？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        // Removal goes through the iterator so items can be dropped while looping
                        // without a ConcurrentModificationException.
                        val iterator = productList.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            // Items with an empty board_id are never removed, even when boardId is
                            // null or empty; the match is case-sensitive.
                            if (!TextUtils.isEmpty(item.board_id) && item.board_id.equals(boardId, ignoreCase = false)) {
                                iterator.remove()
                            }
                        }
                        UIRefresh()
                    }
                })
                .show()
    }

    /**
     * 显示键盘
     * @param position 位置
     * @param isFirstLevel 是否先选择等级
     */
    private fun showKeyboard(isFirstLevel: Boolean, position: Int) {
        // position must be a valid index into productList.
        val goodsItem = productList[position]
        // The level popup opens first only when the item has levels and product_level_state is
        // "0"; otherwise the edit keyboard opens directly.
        if (isFirstLevel && goodsItem.product_level.isNotEmpty() &&
                goodsItem.product_level.size > 0 &&
                !TextUtils.isEmpty(goodsItem.product_level_state) &&
                "0" == goodsItem.product_level_state) {
            showProductLevelPopup(position, goodsItem)
        } else {
            showProductEditDialog(position, goodsItem)
        }
    }

    /** 显示等级选择弹窗 */
    private fun showProductLevelPopup(initPosition: Int, goodsItem: GoodsItem) {
        val spinnerPop = ProductMultiUnitSelectPop(this)
        val adapter = ProductLevelSelectAdapter(goodsItem.product_level)
        adapter.setSelectLevelId(goodsItem.product_level_id)
        adapter.setOnItemClickListener { adapter1, view1, position ->
            val entity = adapter1.getItem(position) as GoodLevelEditEntity?
            //商品未选等级且非代卖、无批次、非批次销售时，若所选等级价格大于零，则带入该价格并重算小计
            if (TextUtils.isEmpty(goodsItem.product_level_id) && !goodsItem.isAgent && TextUtils.isEmpty(goodsItem.batch_number) && "0" == goodsItem.is_batch_sell && NumberUtils.toDouble(entity?.price) > 0) {
                goodsItem.price = entity?.price
                goodsItem.amount = ("" + UnitUtils.getSubTotalAmount(roundingType, roundingMethod, precision, goodsItem.totalAmount).toString())
            }
            // Level id and name are written whether or not the price was taken over above.
            goodsItem.product_level_id = entity?.level_id
            goodsItem.product_level_name = entity?.name
            replaceProduct(initPosition, goodsItem)
            spinnerPop.dismiss()
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.setTitle(goodsItem.name)
        spinnerPop.show(this.findViewById<LinearLayout>(R.id.ll_bottom))
    }

    /** 显示编辑键盘 */
    private fun showProductEditDialog(initPosition: Int, goodsItem: GoodsItem) {
        // Branch order matters: an item that is both calibrated and multi-unit or FIFO still gets
        // the customized keyboard when the sell template id is "2".
        if(TransformUtil.isCalibration(goodsItem.ifFixed) && "2" == SystemSetting.getSellTemplateId()){
            keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
            val dialog = keyboardHelperSaleCustomized?.createDialog(this, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision)
            dialog?.show()
            keyboardHelperSaleCustomized?.setOnClickListener(object :KeyboardHelperSaleCustomized.OnClickListener{
                override fun onConfirm(entity: GoodsItem) {
                    replaceProduct(initPosition, entity)
                }

                override fun remove(goodsItem: GoodsItem) {

                }

            })
        }else if(TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)){
            keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
            val dialog = keyBoardHelperMultiUnit?.createDialog(this, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customerId)
            dialog?.show()
            keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener{
                override fun onConfirm(item: GoodsItem) {
                    replaceProduct(initPosition, item)
                }
            })
        }else if(goodsItem.isAgentFifo) {
            KeyboardHelper_Sale_New_FIFO().run {
                this.createDialog(this@SalesOrderActivity, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customerId).show()
                this.setOnClickListener(object : KeyboardHelper_Sale_New_FIFO.OnClickListener {
                    override fun onConfirm(entity: GoodsItem) {
                        replaceProduct(initPosition, entity)
                    }

                    override fun remove(entity: GoodsItem) {

                    }
                })
            }
        }else {
            keyboardHelperSaleNew = KeyboardHelper_Sale_New()
            val dialog = keyboardHelperSaleNew?.createDialog(this, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customerId)
            dialog?.show()
            keyboardHelperSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                override fun onConfirm(entity: GoodsItem) {
                    replaceProduct(initPosition, entity)
                }
                override fun remove(goodsItem: GoodsItem) {

                }
            })
        }
    }

    /** 更新列表中的对应商品 */
    private fun replaceProduct(position: Int, entity: GoodsItem) {
        // After a copy, plastic boxes are compared only on the first replacement, because isCopy
        // is cleared here.
        if (isCopy&&isOpenPlasticBox){
            comparePlasticBox()
            isCopy = false
        }
        // The box entry is removed while the old product is still at this position and added back
        // after the new one is inserted there, so boxes follow the product at that index.
        removeProductBox(position)
        // position must be a valid index; the new entity takes the old item's place, so list order
        // is kept.
        productList.removeAt(position)
        productList.add(position, entity)
        addProductBox(position)
        UIRefresh()
    }


}
