package com.solsarex.saas.module.sell

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.OpenDateBean
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.RentTypeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.ClearEditText
import org.json.JSONObject

// Sales order screen: handles the results returned by other screens, loads the open date of a
// warehouse and applies the shop settings to the layout.
class SalesOrderActivity : ProgressActivity(), View.OnClickListener {
    private var customerId: String? = null
    private var customerName: String? = null
    private var warehouseId: String? = null
    private var warehouseName: String? = null
    private var warehouseShopId: String? = null
    private var employeeSellId: String? = null
    private var employeeSellName: String? = null
    private var employeeDeliveryManId: String? = null
    private var employeeDeliveryManName: String? = null
    private var account: Account? = null
    private var isCopy: Boolean = false
    private val productList = ArrayList<GoodsItem>()
    private var tag: String? = null
    private var onCustomSearchEnable = false
    private var keyboardHelperSaleNew: KeyboardHelper_Sale_New? = null
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null
    private var isMultipleAccount: Boolean = false
    private val isOpenPlasticBox = RentTypeUtil.getIsOpenRent()
    /**
     * This is read once, when the activity is created, from the cached shop settings. Later
     * changes to the cache do not update it.
     */
    private val isOpenExtraCharge = "1" == SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).is_sell_open_array()

    private var isOpenSaleFee = false                  //是否开启销售费用模块
    private val isOpenFeeChange = false                    //开启改价模块

    private var selectImage = ArrayList<LocalMedia>()

    private var agentExtraList = ArrayList<AgentChargeFee>()  //付款方其他费用
    private var saleExpensesList = ArrayList<AgentChargeFee>()  //销售费用

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 78 && Activity.RESULT_OK == resultCode) {
            if (data == null) return
            val custom = data.getSerializableExtra("intent_customer") as Custom?
            customerId = custom?.custom_id
            customerName = custom?.name

            val tvCustomerValue = findViewById<ClearEditText>(R.id.et_customer_value)
            // The flag is off while the chosen name is written into the field, so the text change
            // is not taken as a user search; it is turned back on right after.
            onCustomSearchEnable = false
            tvCustomerValue.setText(customerName)
            tvCustomerValue.setSelection(tvCustomerValue.length())
            onCustomSearchEnable = true

            // A new customer clears the car code, and its visibility is worked out again for that
            // customer.
            findViewById<TextView>(R.id.tv_car_code_value).text = null
            freshCarCodeVisibility()

            getCustomCreditData()

        } else if (RESULT_OK == resultCode && requestCode == 105) {
            if (data == null) return
            val warehouse = data.getSerializableExtra("intent_warehouse") as Warehouse
            // Products are dropped only when a different warehouse replaces one already chosen.
            // The first pick of a warehouse keeps the list.
            if (!warehouseId.isNullOrEmpty() && warehouseId != warehouse.warehouse_id) {
                productList.clear()
                goodsSelfAdapter.notifyDataSetChanged()
                count()
            }
            warehouseId = warehouse.warehouse_id
            warehouseName = warehouse.name
            // This is compared before warehouseShopId is overwritten below, so a change of shop is
            // caught. getShopSet(true) then clears both fee lists once its response arrives.
            if (warehouseShopId != warehouse.shop_id) {     //店铺变动
                getShopSet(true)
            }
            warehouseShopId = warehouse.shop_id

            findViewById<TextView>(R.id.tv_warehouse_value).text = warehouseName
            if (!TextUtils.isEmpty(warehouseShopId)) {
                // The account is cleared only if it is tied to a shop (shop_id not "0"), that shop
                // differs from the warehouse's shop, and multiple accounts are off.
                if (account?.let { "0" != it.shop_id } == true && warehouseShopId != account?.shop_id && !isMultipleAccount) {
                    account = null
                    findViewById<TextView>(R.id.tv_account_value).text = null
                }
            }

            getOpenFileWorkDate()


        } else if (RESULT_OK == resultCode && (requestCode == 100 || requestCode == 103)) {
            isCopy = false
            // Boxes are removed by index while the old list is still in place, because
            // removeProductBox takes an index into productList.
            for (i in 0 until productList.size) {
                removeProductBox(i)
            }
            productList.clear()

            //找到旧产品数据并且更新到界面
            val getCacheData = JsonCacheUtils.loadJsonFromCache(this, "productList.json")
            val oldDataList = JsonUtils.parseList(getCacheData, GoodsItem::class.java)
            // If parsing gives null, the list stays empty.
            if (oldDataList != null) {
                productList.addAll(oldDataList)
            }

            //已更新过产品数据并删除
            JsonCacheUtils.deleteJsonFromCache(this, "productList.json")
            goodsSelfAdapter.notifyDataSetChanged()
            for (i in 0 until productList.size) {
                addProductBox(i)
            }
            UIRefresh()

        } else if (requestCode == 5) {
            if (data == null) return
            // tag "0" fills the seller and "1" the delivery man. Any other tag ignores the result.
            // This branch does not check resultCode.
            if (!tag.isNullOrEmpty() && tag == "0") {
                employeeSellId = data.getStringExtra("EMPLOYEE_ID")
                employeeSellName = data.getStringExtra("EMPLOYEE_NAME")
                findViewById<TextView>(R.id.tv_seller_value).text = employeeSellName
            } else if (!tag.isNullOrEmpty() && tag == "1") {
                employeeDeliveryManId = data.getStringExtra("EMPLOYEE_ID")
                employeeDeliveryManName = data.getStringExtra("EMPLOYEE_NAME")
                findViewById<TextView>(R.id.tv_delivery_man_value).text = employeeDeliveryManName
            }

        } else if (requestCode == 104 || requestCode == 135) {
            // Codes 104 and 135 reload boxes whatever the resultCode is.
            if (isOpenPlasticBox) {
                for (i in 0 until productList.size) {
                    removeProductBox(i)
                }
                presenter.getBoxList()
            }

        } else if (requestCode == 40 && (Activity.RESULT_FIRST_USER == resultCode || Activity.RESULT_OK == resultCode)) {
            if (isOpenExtraCharge) {
                presenter.getPaymentTypeList(false)
            }

        } else if (requestCode == 188) {   //选择图片回调
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            // An empty selection keeps the previous images. A non-empty one replaces them all, and
            // upload starts from index 0.
            if (!selectList.isNullOrEmpty() && selectList.size > 0) {
                selectImage.clear()
                selectImage.addAll(selectList)

                uploadImageData(0)
            }

        } else if (requestCode == 68 && Activity.RESULT_FIRST_USER == resultCode) { //键盘板回调
            if (data == null) return
            val boardId = data.getStringExtra("BoardId")
            val boardNumber = data.getStringExtra("BoardNumber")
            // Only the first helper that is not null gets the board, in this order.
            if (keyboardHelperSaleNew != null) {
                keyboardHelperSaleNew?.setBoardId(boardId, boardNumber)
            } else if (keyBoardHelperMultiUnit != null) {
                keyBoardHelperMultiUnit?.setBoardId(boardId, boardNumber)
            } else if (keyboardHelperSaleCustomized != null) {
                keyboardHelperSaleCustomized?.setBoardId(boardId, boardNumber)
            }

        } else if (RESULT_OK == resultCode && requestCode == 102) { //车次码
            if (data == null) return
            val result = data.getStringExtra("result")
            // A null result, invalid JSON or a missing "code" shows the toast and leaves the field
            // unchanged.
            try {
                val json = JSONObject(result)
                val code = json.getString("code")
                findViewById<TextView>(R.id.tv_car_entrance_no).text = code
            } catch (e: Exception) {
                ToastUtil.show("未能识别到车次码")
            }
        } else if (RESULT_OK == resultCode && requestCode == 93 && data != null) {        // 代垫的其他费用
            // The returned list replaces the old one completely before totals are recalculated.
            val list = data.getSerializableExtra("datas") as ArrayList<AgentChargeFee>
            agentExtraList.clear()
            agentExtraList.addAll(list)
            calculateAgent()
        } else if (RESULT_OK == resultCode && requestCode == 160 && data != null) {        // 销售费用
            // The returned list replaces the old one completely before totals are recalculated.
            val list = data.getSerializableExtra("saleExpenses") as ArrayList<AgentChargeFee>
            saleExpensesList.clear()
            saleExpensesList.addAll(list)
            calculateSaleExpenses()
        }
    }

    private fun getOpenFileWorkDate() {
        // bindUntilDestroy ends the request when the activity is destroyed, so the callback never
        // touches views after that.
        SystemConfigService.getOpenFileWorkDate(warehouseId)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<OpenDateBean>() {
                    override fun onSucceed(t: OpenDateBean?) {
                        findViewById<TextView>(R.id.tv_tdate_value).text = t?.open_date
                        // This is set before the layout branch below, which depends on it.
                        isOpenSaleFee = "1" == t?.is_show_sell_fee()
                        val shopSet = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
                        shopSet.set_show_rebate(t?.is_show_rebate())
                        // The rebate flag is written back into the cached shop settings so that
                        // later reads of "sp_shop_settings" see it.
                        SpUtils.put("sp_shop_settings", shopSet)
                        goodsSelfAdapter.setShowRebate("1" == shopSet.is_show_rebate())
                        goodsSelfAdapter.notifyDataSetChanged()
                        //是否展示销售费用相关模块
                        if (isOpenSaleFee) {
                            findViewById<View>(R.id.view_sales_fee).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_sales_fee).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.img_modify_fee).visibility = if (isOpenFeeChange && !isMultipleAccount
                                    && account?.account_type_id != "credit" && !account?.account_id.isNullOrEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }

                            // With sales fees on, the bottom total is hidden and the received
                            // amount is shown. The else branch does the reverse.
                            findViewById<LinearLayout>(R.id.ll_bottom_total_amount).visibility = View.GONE
                            // 已收金额
                            val vgReceivedAmount = findViewById<LinearLayout>(R.id.ll_account_received_amount)
                            vgReceivedAmount.visibility = View.VISIBLE

                        } else {
                            findViewById<View>(R.id.view_sales_fee).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_sales_fee).visibility = View.GONE

                            findViewById<LinearLayout>(R.id.ll_bottom_total_amount).visibility = View.VISIBLE
                            // 已收金额
                            val vgReceivedAmount = findViewById<LinearLayout>(R.id.ll_account_received_amount)
                            vgReceivedAmount.visibility = View.GONE
                        }

                        //合计
                        count()

                    }
                })
    }

    /**
     * 获取店铺设置，是否开启代垫其他费用和销售费用
     */
    private fun getShopSet(isClearData: Boolean = false) {
        // If the warehouse has no shop id, the current user's shop is used.
        val shopId = if (TextUtils.isEmpty(warehouseShopId)) UserInfoCRUD.getShopId() else warehouseShopId
        SystemConfigService.getShopSet(shopId)
                .compose(ResponseTransformer.transform<ShopSetEntity>())
                .compose<ShopSetEntity>(this.bindUntilDestroy<ShopSetEntity>())
                .subscribe(object : HttpObserver<ShopSetEntity>() {
                    override fun onSucceed(shopSetEntity: ShopSetEntity?) {
                        // The lists are cleared inside the response, so they stay as they were if
                        // the request fails.
                        if (isClearData) {
                            agentExtraList.clear()
                            saleExpensesList.clear()
                        }
                        if ("1" == shopSetEntity?.is_sell_open_agent_other()) {
                            findViewById<LinearLayout>(R.id.vg_agent_extra).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.vg_agent_extra).visibility = View.GONE
                        }
                        if ("1" == shopSetEntity?.is_sell_open_pay_other()) {
                            findViewById<LinearLayout>(R.id.vg_sales_expenses).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.vg_sales_expenses).visibility = View.GONE
                        }
                        // This reads the visibilities set just above, so it must stay after them.
                        // The container is shown when either fee group is shown.
                        if (findViewById<LinearLayout>(R.id.vg_agent_extra).visibility == View.VISIBLE ||
                                findViewById<LinearLayout>(R.id.vg_sales_expenses).visibility == View.VISIBLE) {
                            findViewById<RelativeLayout>(R.id.rl_extra_fee).visibility = View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_extra_fee).visibility = View.GONE
                        }
                    }

                })
    }

}
