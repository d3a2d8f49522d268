package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.ShareExtensionEntity
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class SalesDetailBasicActivity : ProgressActivity(), PrinterObserver {

    companion object {
        /**
         * The nullable Booleans are cast to Serializable because putExtra has no overload taking a
         * Boolean?. A null context starts nothing. The result comes back under request code 16.
         */
        fun startActivity(context: Activity?, sellId: String?, isHistoryEntry: Boolean? = false, isNewOrder: Boolean? = false) {
            context?.startActivityForResult(Intent(context, SalesDetailBasicActivity::class.java)
                .putExtra("ID", sellId)
                .putExtra("isHistoryEntry", isHistoryEntry as java.io.Serializable?)
                .putExtra("isNewOrder", isNewOrder as java.io.Serializable?), 16)
        }
    }

    private var sellId: String? = null
    private var isModifyOrder = false
    private var onCustomSearchEnable = false
    private var customerId: String? = null
    private var employeeSellId: String? = null
    private var salesOrder: SalesOrder? = null
    private val goodsItems = ArrayList<GoodsItem>()
    private val isOpenExtraCharge = false

    private val boxList = ArrayList<Box?>()

    private var selectImage = ArrayList<LocalMedia>()

    private fun saveOrder(state: String, isOnlineOrder: Boolean) {
        if (isOnlineOrder) {
            if (SpUtils.getString("sp_open_online_pay") == "1") {
                // Online orders are always saved in ORDER_STATE_PREPARE, whatever state was
                // passed. showSaleOrderDialog opens the pay-scan screen only for that state.
                presenter!!.saveOrder(buildSalesOrderParams(Constant.ORDER_STATE_PREPARE, isOnlineOrder))
            } else {
                // With online pay switched off, nothing is saved. The user is sent to the scan-pay
                // application page instead.
                val intent = Intent()
                intent.setClass(this, ScanPayApplyActivity::class.java)
                intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                intent.putExtra("title", "扫码收银")
                intent.putExtra("headers", HttpUtil.getHeaders() as java.io.Serializable)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        } else {
            presenter!!.saveOrder(buildSalesOrderParams(state, isOnlineOrder))
        }
    }

    fun showSaleOrderDialog(sellId: String?, state: String?, totalAmount: String?, isOnlineOrder: Boolean) {
        ToastUtil.show("保存成功")
        onLoad()
        // The pay-scan screen opens only for an online order saved in the prepare state. Every
        // save shows a toast and reloads.
        if (isOnlineOrder && state == Constant.ORDER_STATE_PREPARE) {
            PayScanActivity.start(this, sellId, totalAmount, 1, null, true)
        }
    }

    private var accountList: ArrayList<Account> = ArrayList()
    private var accountId: String? = null
    private var accountName: String? = null
    private var receiveAmount: String? = null
    private var isMultipleAccount = false
    private var mFloorAmount: String? = null

    private fun requestModify() {
        // A modify request always sends state "0" and is not an online order.
        presenter!!.requestModify(buildSalesOrderParams("0", false))
    }


    /// 修改已保存订单
    fun returnModifyOrderResult() {
        // Leaves edit mode before the saved order is reloaded.
        isModifyOrder = false
        onLoad()
    }

    /// 点击撤销
    private fun showRevokeDialog() {
        // Default-state orders get the sales-order wording, and online ones also warn that the
        // payment is refunded. Any other state is worded as a presale order.
        val msg: String = if (salesOrder?.getState() == Constant.ORDER_STATE_DEFAULT) {
            if ("1" == salesOrder?.is_online_order()) {
                "在线支付的订单撤销后支付款将原路退回，是否撤销该销售单？"
            } else {
                "是否撤销该销售单？"
            }
        } else {
            "是否撤销该预售单？"
        }
        val dialog = CommonConfirmDialog.newInstance("提示", msg)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // The first argument is true exactly when the dialog used the presale wording,
                // that is, when the state is not ORDER_STATE_DEFAULT.
                presenter!!.requestRevoke(salesOrder?.getState() != Constant.ORDER_STATE_DEFAULT, sellId)
                dialog.dismiss()
            }
        })
    }
    private fun showShareTypeDialog() {
        val holder: ViewHolder = ViewHolder(LayoutInflater.from(this).inflate(R.layout.dialog_share_type_select, null))
        val dialog: DialogPlus = DialogPlus.newDialog(this@SalesDetailBasicActivity)
            .setContentHolder(holder)
            .setGravity(Gravity.BOTTOM)
            .setContentBackgroundResource(R.color.transparent)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(dialog: DialogPlus, view: View) {
                    when (view.id) {
                        R.id.tv_share_type_one -> {
                            // A null share type takes the non-image branch of showShareDialog,
                            // while "2" takes the WeChat image branch.
                            presenter!!.shareOrder(sellId, null)
                            dialog.dismiss()
                        }
                        R.id.tv_share_type_two -> {
                            presenter!!.shareOrder(sellId, "2")
                            dialog.dismiss()
                        }
                        R.id.tv_cancel -> dialog.dismiss()
                    }
                }
            })
            .create()
        dialog.show()
    }

    // Type "2" shares the order image to WeChat; otherwise the order goes to the buyer's mini program or a share picker
    fun showShareDialog(share: ShareOwedOrder, shareType: String?) {
        if ("2" == shareType) {
            // An empty base64 string, or one that does not decode to a bitmap, shares nothing and
            // shows no message.
            if (!TextUtils.isEmpty(share.getImage_base64())) {
                val b: Bitmap? = FileUtils.baseToBitmap(share.getImage_base64())
                if (b != null) {
                    ShareUtil.shareImage(Wechat.NAME,b)
                }
            }
        } else {
            if ("1" == share.getSell_to_customer_open()) {
                // The title is split on "-" with trailing empty pieces dropped, and only the first
                // piece is used. For example, "Shop-Sale" gives "Shop"; a title without "-" is
                // used whole.
                val text = share.getTitle()?.split("-".toRegex())?.dropLastWhile { it.isEmpty() }
                val shareTextFormat = "%s-%s的销售单(金额:%s)，请查阅!"
                // This fills in the title piece, the customer name currently shown on screen, and
                // the order total formatted by toStringDecimal.
                val shareText = String.format(shareTextFormat, text!!.toTypedArray()[0], findViewById<TextView>(R.id.tv_custom_name).text.toString(), NumberUtils.toStringDecimal(salesOrder?.getTotal_amount()))
                ShareUtil.shareBuyersProgram(this, shareText, share.getImage_base64(), sellId, share.getShare_id())
            } else {
                val holder: ViewHolder = ViewHolder(LayoutInflater.from(this).inflate(R.layout.dialog_share_select, null))
                val dialog: DialogPlus = DialogPlus.newDialog(this@SalesDetailBasicActivity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setContentBackgroundResource(R.color.transparent)
                    .setOnClickListener(object : OnClickListener {
                        override fun onClick(plus: DialogPlus, view: View) {
                            when (view.id) {
                                R.id.tv_wx_qq -> {
                                    // The platform is set on the passed-in share object itself
                                    // before handing it to shareExtension.
                                    share.setPlatformName(QQ.NAME)
                                    ShareUtil.shareExtension(this@SalesDetailBasicActivity, share, share.getShare_id())
                                    plus.dismiss()
                                }
                                R.id.tv_wx_friend -> {
                                    share.setPlatformName(Wechat.NAME)
                                    ShareUtil.shareExtension(this@SalesDetailBasicActivity, share, share.getShare_id())
                                    plus.dismiss()
                                }
                                R.id.tv_wx_circle -> {
                                    share.setPlatformName(WechatMoments.NAME)
                                    ShareUtil.shareExtension(this@SalesDetailBasicActivity, share, share.getShare_id())
                                    plus.dismiss()
                                }
                                R.id.tv_cancel -> plus.dismiss()
                            }
                        }
                    }).create()
                dialog.show()
            }
        }
    }

    fun showExtensionDialog(share: ShareExtensionEntity) {
        val holder: ViewHolder = ViewHolder(LayoutInflater.from(this).inflate(R.layout.dialog_share_select, null))
        val dialog: DialogPlus = DialogPlus.newDialog(this@SalesDetailBasicActivity)
            .setContentHolder(holder)
            .setGravity(Gravity.BOTTOM)
            .setContentBackgroundResource(R.color.transparent)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(plus: DialogPlus?, view: View?) {
                    // The extension entity is copied into a ShareOwedOrder, with the summary
                    // becoming the content, so it can go through the same shareExtension call. The
                    // share id still comes from the entity.
                    val any = ShareOwedOrder()
                    any.setContent(share.getSummary())
                    any.setTitle(share.getTitle())
                    any.setUrl(share.getUrl())
                    any.setImg_url(share.getImg_url())
                    when (view!!.id) {
                        R.id.tv_wx_qq -> {
                            any.setPlatformName(QQ.NAME)
                            ShareUtil.shareExtension(this@SalesDetailBasicActivity, any, share.getShare_id())
                            plus!!.dismiss()
                        }
                        R.id.tv_wx_friend -> {
                            any.setPlatformName(Wechat.NAME)
                            ShareUtil.shareExtension(this@SalesDetailBasicActivity, any, share.getShare_id())
                            plus!!.dismiss()
                        }
                        R.id.tv_wx_circle -> {
                            any.setPlatformName(WechatMoments.NAME)
                            ShareUtil.shareExtension(this@SalesDetailBasicActivity, any, share.getShare_id())
                            plus!!.dismiss()
                        }
                        R.id.tv_cancel -> plus!!.dismiss()
                    }
                }
            }).create()
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 78 && resultCode == Activity.RESULT_OK && data != null) {
            val contactValue1 = data.getSerializableExtra("intent_customer") as Custom?
            customerId = contactValue1?.getCustom_id()
            if (isModifyOrder) {
                val tv = findViewById<ClearEditText>(R.id.et_custom_name)
                // The flag is false only while the picked name is written in. Afterwards it is
                // true, whatever it was before.
                onCustomSearchEnable = false
                tv.setText(contactValue1?.getName())
                // Puts the cursor after the inserted name.
                tv.setSelection(tv!!.length())
                onCustomSearchEnable = true

            } else {
                // Outside modify mode the name goes to the label, and a null name shows as empty.
                findViewById<TextView>(R.id.tv_custom_name2).text = if (contactValue1?.getName() != null) contactValue1.getName() else ""
            }
        } else if ((requestCode == 100 || requestCode == 103) && resultCode == Activity.RESULT_OK) {
            //更新数据
            val data2: MutableList<GoodsItem>? = JsonUtils.parseList(JsonCacheUtils.loadJsonFromCache(this, "productList.json"), GoodsItem::class.java)
            goodsItems.clear()
            if (null != data2) {
                goodsItems.addAll(data2!!)
            }
            JsonCacheUtils.deleteJsonFromCache(this, "productList.json")
            // The adapter is refreshed before the goods view is rebuilt and the totals are
            // recounted.
            goodAdapter.notifyDataSetChanged()
            initGoodView()
            count()
        } else if (requestCode == 5 && resultCode == 1 && data != null) {
            // This request answers with result code 1, which differs from RESULT_OK (-1). The same
            // applies to requests 38 and 45.
            employeeSellId = data.getStringExtra("EMPLOYEE_ID")
            findViewById<TextView>(R.id.tv_sell_user_name2).text = if (data.getStringExtra("EMPLOYEE_NAME") != null) data.getStringExtra("EMPLOYEE_NAME") else ""
        } else if (requestCode == 30 && resultCode == Activity.RESULT_OK && data != null) {
            val data2 = data.getSerializableExtra("selectBoxList") as List<Box?>
            boxList.clear()
            boxList.addAll(data2)
            boxDetailShowAdapter.notifyDataSetChanged()
            val rl = findViewById<RoundRelativeLayout>(R.id.rl_box_detail)
            // The box panel is hidden when the returned list is empty. Boxes are counted before
            // the total amount is recomputed.
            rl.visibility = if (boxList.isEmpty()) View.GONE else View.VISIBLE
            countBox()
            countTotalAmount()
        } else if (requestCode == 40 && (resultCode == 1 || resultCode == Activity.RESULT_OK)) {
            if (isOpenExtraCharge) {
                presenter!!.getPaymentTypeList(false)
            }
        } else if (requestCode == 188) {
            val list = PictureSelector.obtainSelectorList(data as Intent?) as java.util.ArrayList<LocalMedia>
            // An empty selection keeps the previously selected images. Otherwise they are replaced
            // and uploading starts from index 0.
            if (!list.isEmpty() && list.size > 0) {
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0)
            }
        } else if (requestCode == 99 && resultCode == Activity.RESULT_OK && data != null) {
            mFloorAmount = data.getStringExtra("floorAmount")
            // The rounding-off label is shown only for a non-zero amount and hidden otherwise.
            if (NumberUtils.toDouble(mFloorAmount)!=0.0) {
                findViewById<TextView>(R.id.tv_floor_amount2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_floor_amount2).setText("(抹零¥${NumberUtils.toStringDecimal(mFloorAmount)})")
            } else {
                findViewById<TextView>(R.id.tv_floor_amount2).visibility = View.GONE
            }
            // Multiple accounts are listed as name(amount) joined by "/". For example, A with 30
            // and B with 20 gives "结算账户：A(30)/B(20)", with amounts formatted by toStringDecimal.
            isMultipleAccount = data.getBooleanExtra("isMultipleAccount", false)
            accountList.clear()
            val selectAccountList = data.getSerializableExtra("selectAccountList") as java.util.ArrayList<Account>?
            if (selectAccountList != null) {
                accountList.addAll(selectAccountList)
            }
            accountId = data.getStringExtra("accountId")
            accountName = data.getStringExtra("accountName")
            receiveAmount = data.getStringExtra("receiveAmount")
            val builder = StringBuilder()
            builder.append("结算账户：")
            if (isMultipleAccount) {
                var i = 0
                for (account in accountList) {
                    builder.append(account.getName())
                    builder.append("(")
                    builder.append(NumberUtils.toStringDecimal(account.getAmount()))
                    builder.append(")")
                    // The counter only serves to leave out the separator after the last account.
                    if (i != accountList.size - 1) {
                        builder.append("/")
                    }
                    i++
                }
            } else {
                // A single-account result with no account id is shown as credit ("赊账").
                if (accountId.isNullOrEmpty()) {
                    builder.append("赊账")
                } else {
                    builder.append(accountName)
                    builder.append("(")
                    builder.append(NumberUtils.toStringDecimal(receiveAmount))
                    builder.append(")")
                }
            }
            findViewById<TextView>(com.solsarex.saas.R.id.tv_account_name2).text = builder.toString()
        } else if (requestCode == 38 && resultCode == 1) {
            onLoad()
        } else if (requestCode == 88 && resultCode == Activity.RESULT_OK && data != null) {
            // The order reloads only when the payment screen reports success.
            if(data.getBooleanExtra("paySuccess", false)) {
                onLoad()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 76) {
            // Printing runs only when the printer screen reports it is connecting.
            if (data != null && data!!.getBooleanExtra("intent_printer_connecting", false)) {
                print()
            }
        } else if(requestCode == 45 && resultCode == 1) {
            onLoad()
        }
    }

}
