package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.DateTimePicker
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.JsonUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.log.CustomLogOtherEntity
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.log.custom.CustomerLogPayActivity
import com.solsarex.saas.module.sell.CustomerListActivity
import com.solsarex.saas.module.sell.SellReturnListActivity
import com.solsarex.saas.util.DisplayUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.view.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_sales_detail_basic.*
import java.util.ArrayList
import java.util.Calendar

/**
 * Detail screen for one sales order. It is loaded by id in onLoad and registered as a printer
 * observer in onInit.
 */
class SalesDetailBasicActivity : ProgressActivity(), PrinterObserver {

    private var mFloorAmount: String? = null
    private var isMultipleAccount: Boolean = false
    private var salesOrder: SalesOrder? = null
    private val goodsItems = ArrayList<GoodsItem>()
    private val boxList = ArrayList<Box>()
    private val otherList = ArrayList<OtherFee>()
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var uploadImageAdapter: SupplierLogUploadImageAdapter? = null
    private var uploadImageShowAdapter: SupplierLogUploadImageAdapter? = null
    private var sellId: String? = null
    private var isCheck = false
    private var customerId: String? = null
    private var accountList = ArrayList<Account>()
    private var warehouseId: String? = null
    private var isModifyOrder: Boolean = false
    private var isCanChange: Boolean = false
    private var receiveAmount: String? = null
    private var onCustomSearchEnable = false
    private var onCustomActionEnable = false

    private var accountId: String? = null
    private var accountName: String? = null
    private var employeeSellId: String? = null

    override  fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        var height = StatusBarUtils.getStatusBarHeight(this)
        val layoutParams1 = view_status.layoutParams as RelativeLayout.LayoutParams
        // A reported status bar height of 0 falls back to a fixed 28 so the spacer view never
        // collapses.
        layoutParams1.height = if (height == 0) 28 else height
        view_status.layoutParams = layoutParams1
        PrinterObserverManager.getInstance().add(this)
        toolbar_back.setOnClickListener { finish() }
        toolbar_save.text = "复制"
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_copy_flag2, 0, 0)
        toolbar_more.text = "打印"
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_print_flag2, 0, 0)
        toolbar_save.setOnClickListener {
            salesOrder?.let {
                SalesGoodSelectActivity.startActivityForCopy(this, it)
                // The detail screen closes once the copy flow starts, so back does not return to
                // it.
                finish()
            }
        }
        toolbar_more.setOnClickListener {
            print()
        }

        // The key matches the one written by startActivity in the companion.
        sellId = intent.getStringExtra("ID")

        SpanUtil.setTextColorSpan(tv_custom_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")

        et_custom_name.filters = arrayOf(EmojiInputFilter())
        et_note.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())
        tv_go_to_collect.setOnClickListener {
            val otherList = arrayListOf<CustomLogOtherEntity>()
            // Collection is started for this order's financial log only, with its outstanding
            // amount.
            otherList.add(CustomLogOtherEntity(salesOrder?.financial_log_id, salesOrder?.amount_owed))
            // The order counts as an initial shop amount only when the flag is exactly "1".
            val isInit = salesOrder?.is_shop_init_amount == "1"
            CustomerLogPayActivity.start(this, customerId, salesOrder?.custom_name, isInit, salesOrder?.shop_id, salesOrder?.shop_name, salesOrder?.amount_owed, otherList)
        }
        pop_custom.setOnItemClickListener { custom ->
            pop_custom.visibility = View.GONE
            isCheck = true
            customerId = custom.custom_id

            //文字设置操作时,不重新走搜索
            onCustomSearchEnable = false
            et_custom_name.setText(custom?.name)
            et_custom_name.requestFocus()
            et_custom_name.setSelection(et_custom_name.length())
            // Search is turned back on only after setText and the caret move, so later typing
            // searches again.
            onCustomSearchEnable = true
        }
        pop_custom.setOnAddClickListener {
            pop_custom.visibility = View.GONE
            CustomerAddActivity.start(this.activity, et_custom_name.text.toString())
        }
        et_custom_name.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Every text change is ignored while onCustomActionEnable is false, including
                // clearing the field.
                if (!onCustomActionEnable) {
                    return
                }
                // Empty text drops the chosen customer and hides the suggestion popup.
                if (s == null || s.isEmpty()) {
                    customerId = null
                    isCheck = false
                    pop_custom.visibility = View.GONE
                    return
                }
                isCheck = true

                if (onCustomSearchEnable) {
                    // The literal text "顾客" is never searched: it maps to customer id "0".
                    if (et_custom_name.text.toString() != "顾客") {
                        // The id is cleared before searching so a previously picked customer is
                        // not kept while the user types a new name.
                        customerId = null
                        presenter.getCustomList(s.toString())
                    } else {
                        customerId = "0"
                    }
                }
            }
        })
        et_custom_name.setOnClickListener {
            // The first tap on a filled field that was just picked selects all text without
            // searching. isCheck flips on every tap, so taps alternate between select-all and
            // caret-at-end.
            if (isCheck && !et_custom_name.text.isNullOrEmpty()) {
                onCustomSearchEnable = false
                et_custom_name.requestFocus()
                et_custom_name.setSelectAllOnFocus(true)
                // Setting the same text again runs the watcher, but search is off here, so no
                // lookup starts.
                et_custom_name.setText(et_custom_name.text)
                et_custom_name.selectAll()
                onCustomSearchEnable = true
                isCheck = !isCheck
                return@setOnClickListener
            }

            if (!et_custom_name.text.isNullOrEmpty()) {
                et_custom_name.setSelection(et_custom_name.length())
            }
            isCheck = !isCheck
        }
        tv_custom_select.setOnClickListener {
            CustomerListActivity.start(this)
        }
        tv_product_add.setOnClickListener {
            // The current goods are written to productList.json before the selector is opened.
            JsonCacheUtils.saveJsonToCache(this, "productList.json", JsonUtils.toJson(goodsItems))
            SalesGoodSelectActivity.startActivity(this, warehouseId, salesOrder?.shop_id, salesOrder?.rounding_type, salesOrder?.rounding_method, salesOrder?.precision, customerId)
        }

        rcy_goods.layoutManager = LinearLayoutManager(this)
        rcy_goods.adapter = getGoodAdapter()
        getGoodAdapter().setOnItemClickListener { adapter, _, position ->
            if (!isCanChange and !isModifyOrder) {
                return@setOnItemClickListener
            }
            val goodsItem = adapter.getItem(position) as GoodsItem
            showGoodEditDialog(position, goodsItem)
        }
        getGoodAdapter().addChildClickViewIds(R.id.iv_remove)
        getGoodAdapter().setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_remove -> {
                    showDeleteGoodDialog(position)
                }
            }
        }
        ll_box_fold.setOnClickListener {
            // In modify or change mode the box section cannot be folded.
            if (isModifyOrder or isCanChange) {
                return@setOnClickListener
            }
            if (rl_box_detail.visibility == View.VISIBLE) {
                iv_box_fold_flag.setImageResource(R.mipmap.ic_arrow_down6)
                rl_box_detail.visibility = View.GONE
            } else {
                iv_box_fold_flag.setImageResource(R.mipmap.ic_arrow_up6)
                rl_box_detail.visibility = View.VISIBLE
            }
        }
        tv_box_edit.setOnClickListener {
            SalesBoxSelectActivity.start(this, boxList)
        }
        rcy_box_detail.layoutManager = LinearLayoutManager(this)
        rcy_box_detail.adapter = getBoxDetailShowAdapter()

        ll_other_fee_fold.setOnClickListener {
            // Same rule as the box section: folding is locked in modify or change mode.
            if (isModifyOrder or isCanChange) {
                return@setOnClickListener
            }
            if (rl_other_fee_detail.visibility == View.VISIBLE) {
                iv_other_fee_fold_flag.setImageResource(R.mipmap.ic_arrow_down6)
                rl_other_fee_detail.visibility = View.GONE
            } else {
                iv_other_fee_fold_flag.setImageResource(R.mipmap.ic_arrow_up6)
                rl_other_fee_detail.visibility = View.VISIBLE
            }
        }
        tv_other_fee_edit.setOnClickListener {
            presenter.getPaymentTypeList(true)
        }
        rcy_other_fee_detail.layoutManager = LinearLayoutManager(this)
        rcy_other_fee_detail.adapter = getOtherFeeDetailShowAdapter()

        rl_sell_user.setOnClickListener {
            val intent = Intent(this, EmployeeSelectActivity::class.java)
            intent.putExtra("selectId", employeeSellId)
            // Request code 5 marks the employee selection result.
            startActivityForResult(intent, 5)
        }

        ll_date.setOnClickListener {
            val calendar = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()
            // The range starts one month back. Calendar is lenient by default, so in January MONTH
            // becomes -1 and rolls to December of the previous year. A day that is out of range
            // for the earlier month rolls forward into the next month.
            calendar[Calendar.MONTH] = calendar[Calendar.MONTH] - 1
            DisplayUtil.hideSoftKeyboard(this.activity)
            val picker = DatePicker(this.activity, DateTimePicker.YEAR_MONTH_DAY)
            // Calendar.MONTH is zero-based while the picker takes 1 to 12, hence the +1.
            picker.setRangeStart(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
            picker.setRangeEnd(endCalendar[Calendar.YEAR], endCalendar[Calendar.MONTH] + 1, endCalendar[Calendar.DAY_OF_MONTH])
            // The picker opens on the start of the range, not on today.
            picker.setSelectedItem(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
            picker.setSubmitTextColor(ContextCompat.getColor(this.activity, R.color.color_4f6cff))
            picker.setCancelTextColor(ContextCompat.getColor(this.activity, R.color.color_4a4a4a))
            picker.setCycleDisable(false)
            picker.setUseWeight(false)
            picker.setDividerVisible(false)
            picker.setOffset(2)
            picker.setGravity(Gravity.BOTTOM)
            picker.setDividerColor(Color.RED)
            picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
                override fun onDatePicked(year: String, month: String, day: String) {
                    tv_date.text = "$year-$month-$day"
                }
            })
            picker.show()
        }

        uploadImageShowAdapter = SupplierLogUploadImageAdapter(uploadImageList)
        if (uploadImageShowAdapter != null)
            uploadImageShowAdapter!!.isEdit = false
        // The read-only grid and the editable grid below share the same uploadImageList instance.
        rcy_voucher_image.layoutManager = GridLayoutManager(this, 3)
        rcy_voucher_image.adapter = uploadImageShowAdapter
        uploadImageShowAdapter?.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItem(position) == null) return@setOnItemClickListener
            // The preview list is rebuilt from every image, so the tapped position indexes the
            // same entry.
            val mediaList = ArrayList<LocalMedia?>()
            for (entity in uploadImageList) {
                val media = LocalMedia()
                media.path = entity.path
                mediaList.add(media)
            }
            PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, mediaList)
        }
        uploadImageAdapter = SupplierLogUploadImageAdapter(uploadImageList)
        rcy_voucher_image2.layoutManager = GridLayoutManager(this, 3)
        rcy_voucher_image2.adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_select_flag, R.id.iv_remove)
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_select_flag -> {
                    showPermissionDialog()
                }
                R.id.iv_remove -> {
                    // Removal mutates the list shared with uploadImageShowAdapter.
                    uploadImageList.removeAt(position)
                    uploadImageAdapter?.notifyDataSetChanged()
                }
            }
        }

        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItem(position) == null) return@setOnItemClickListener
            val mediaList = ArrayList<LocalMedia?>()
            for (entity in uploadImageList) {
                val media = LocalMedia()
                media.path = entity.path
                mediaList.add(media)
            }
            PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, mediaList)
        }

        iv_edit_account.setOnClickListener {
            val params = SalesOrderParams()
            params.custom_id = customerId
            // Both originals are recomputed from the current goods, boxes and fees each time, not
            // taken from the loaded order.
            params.originalGoodsTotal = NumberUtils.toString(GoodUtil.getGoodsTotalPrice(goodsItems))
            params.originalTotal = NumberUtils.toString(GoodUtil.getTotalAmount(goodsItems, boxList, otherList))
            params.floor_amount = mFloorAmount
             params.received_amount = NumberUtils.toStringDecimal(receiveAmount)
            // Only the single-account mode sends account_id. In multi-account mode the flag "1" is
            // sent together with accountList.
            if (!isMultipleAccount) {//单个账户
                params.moreAccountFlag = "0"
                params.account_id = accountId
            } else {
                params.moreAccountFlag = "1"
            }

            SalesCashierActivity.startActivity(this, false, params, null, accountList, accountName)
        }

        tv_share.setOnClickListener {
            showShareTypeDialog()
        }
        tv_return_history.setOnClickListener {
            SellReturnListActivity.start(this, sellId)
        }

    }

    override fun onLoad() {
        presenter.getSalesDetail(sellId)
    }

    companion object {
        /**
         * The caller gets a result under request code 16. isHistoryEntry and isNewOrder are put as
         * extras, but onInit never reads them.
         */
        fun startActivity(context: Activity?, sellId: String?, isHistoryEntry: Boolean? = false, isNewOrder: Boolean? = false) {
            val intent = Intent(context, SalesDetailBasicActivity::class.java)
            intent.putExtra("ID", sellId)
            intent.putExtra("isHistoryEntry", isHistoryEntry)
            intent.putExtra("isNewOrder", isNewOrder)
            context?.startActivityForResult(intent, 16)
        }
    }


}
