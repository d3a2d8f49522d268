/*
 * Shows an editable list of purchase advance charges passed in through the intent, in a
 * RecyclerView whose adapter wraps extraChargeList itself. Row clicks either delete a row, open
 * PaymentTypeSelectActivity for an expense category, or open a date picker. Because those results
 * arrive later, initPosition carries the clicked row index across to the callbacks. Save validates
 * every row and returns the list and the share-fee switch state. Back compares the list against
 * extraChargeListOriginal to decide whether to ask before discarding changes.
 */
package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity

import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.DatePickerUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseExtraChargeAdapter
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TimeUtil

import kotlinx.android.synthetic.main.activity_purchase_extra_charge.*

class PurchaseExtraChargeActivity : Base2Activity(){
    // Holds the same list instance as extraChargeList, so every in-place change to that list must
    // be followed by notifyDataSetChanged to redraw.
    lateinit var purchaseExtraChargeAdapter: PurchaseExtraChargeAdapter
    // Rows are changed in place by the date and category callbacks, and this list is what save
    // sends back.
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    // Baseline for isChange, filled once in initView from CloneObjectUtils.cloneObject and never
    // updated afterwards.
    private val extraChargeListOriginal = ArrayList<PurchaseExtraChargeEntity>()
    // Index of the last clicked row, read later by the date listener and by onActivityResult.
    var initPosition = 0
    // When false, save and add are hidden, the switch is disabled, row clicks are ignored and back
    // exits without prompting.
    var isEdit = true
    private var isShowShareFee = false
    private var isOpenShareFee = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_extra_charge)
        initView()
    }

    private fun initView() {
        // A missing extra defaults to false, so the screen opens read-only.
        isEdit = intent.getBooleanExtra("intent_boolean_value", false)
        isShowShareFee = intent.getBooleanExtra("isShowShareFee", false)
        isOpenShareFee = intent.getBooleanExtra("isOpenShareFee", false)

        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_back.text = ""
        toolbar_title.text = "采购垫付费用"
        tv_save.visibility = if (isEdit) View.VISIBLE else View.GONE
        tv_save.setOnClickListener {
            if (checkData()) {
                val intent = Intent()
                intent.putExtra("ExtraChargeList", extraChargeList)
                intent.putExtra("isOpenShareFee", sv_share_fee.isChecked)
                // Uses result code 1 rather than RESULT_OK, so callers must test for 1.
                setResult(1, intent)
                finish()
            }
        }
        //分摊费开关
        ll_share_fee.visibility = if (isShowShareFee) View.VISIBLE else View.GONE
        sv_share_fee.isChecked = isOpenShareFee
        sv_share_fee.isEnabled = isEdit

        // Unchecked cast; it is null when the caller sent no list.
        val serializableExtra = intent.getSerializableExtra("ExtraChargeList") as ArrayList<PurchaseExtraChargeEntity>?
        rcy_extra_charge.layoutManager = LinearLayoutManager(this)
        if (serializableExtra != null && serializableExtra.isNotEmpty()){
            extraChargeList.addAll(serializableExtra)
            extraChargeListOriginal.addAll(CloneObjectUtils.cloneObject(serializableExtra))

        }else if (isEdit){
            val e = PurchaseExtraChargeEntity(id = null, payment_type = null, payment_type_name = null, amount = null, tdate = TimeUtil.getDate(), remark = null)
            extraChargeList.add(e)
            extraChargeListOriginal.addAll(CloneObjectUtils.cloneObject(extraChargeList))

        }
        purchaseExtraChargeAdapter = PurchaseExtraChargeAdapter(extraChargeList)
        rcy_extra_charge.adapter = purchaseExtraChargeAdapter
        purchaseExtraChargeAdapter.isEdit = isEdit
        purchaseExtraChargeAdapter.addChildClickViewIds(R.id.iv_del, R.id.ll_out_type, R.id.ll_time)
        purchaseExtraChargeAdapter.setOnItemChildClickListener { _, view, position ->
            if (!isEdit) return@setOnItemChildClickListener
            initPosition = position
            val it = purchaseExtraChargeAdapter.getItem(position)

            when (view.id) {
                R.id.iv_del -> showDeleteDialog(position)
                R.id.ll_out_type -> {
                    val intent = Intent(this, PaymentTypeSelectActivity::class.java)
                    intent.putExtra("TYPE", 2)
                    intent.putExtra("isShowAll", false)
                    intent.putExtra("title", "支出类别")
                    // Request code 11 is the only one handled in onActivityResult.
                    startActivityForResult(intent, 11)
                }
                R.id.ll_time -> {
                    // The current row date is passed so the picker opens on it.
                    DatePickerUtils.initTime(activityFragmentManager, object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(view: DatePickerDialog, year: Int, month: Int, day: Int) {
                            val tdate = DatePickerUtils.dateForm(year, month, day)
                            purchaseExtraChargeAdapter.getItem(initPosition)?.tdate = tdate
                            purchaseExtraChargeAdapter.notifyDataSetChanged()
                        }
                    }, it?.tdate)
                }
            }
        }
        tv_add.visibility = if (isEdit) View.VISIBLE else View.GONE
        tv_add.setOnClickListener {
            // Added rows never enter the baseline, so any add makes the sizes differ and isChange
            // returns true.
            val e = PurchaseExtraChargeEntity(id = null, payment_type = null, payment_type_name = null, amount = null, tdate = TimeUtil.getDate(), remark = null)
            extraChargeList.add(e)
            purchaseExtraChargeAdapter.notifyDataSetChanged()
        }
    }

    fun showDeleteDialog(position: Int) {
        // The index is shown 1-based, e.g. row at position 0 reads as charge 1.
        MaterialDialog.Builder(this).title("温馨提示").content("确定删除采购垫付费用${position + 1}？").positiveText("确定")
                .negativeText("取消").onPositive { _, _ ->
                    extraChargeList.removeAt(position)
                    purchaseExtraChargeAdapter.notifyDataSetChanged()
                }.onNegative { _, _ ->
                }.show()
    }

    private fun checkData(): Boolean {
        extraChargeList.forEach {
            // Rows are checked in order and fields in the order category, amount, date. The first
            // gap shows its toast and stops, e.g. a second row with no amount reports only the
            // amount message.
            if (it.payment_type.isNullOrEmpty()) {
                ToastUtils.showShort("请选择支出类别")
                return false
            } else if (it.amount.isNullOrEmpty()) {
                ToastUtils.showShort("请输入金额")
                return false
            } else if (it.tdate.isNullOrEmpty()) {
                ToastUtils.showShort("请选择业务日期")
                return false
            }
        }
        // Every row has passed the field checks above, so the sum covers all rows. A false result
        // from GoodUtil.isBeyond rejects the save.
        var totalAmount = 0.0//合计采购垫付费用
        extraChargeList.forEach {
            totalAmount += NumberUtil.toDouble(it.amount)
        }
        if (!GoodUtil.isBeyond(totalAmount)) {
            ToastUtils.showShort("已超出数值范围！")
            return false
        }
        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, including a cancelled picker, leaves the row untouched.
        if (resultCode != 1) return
        when (requestCode) {
            11 -> {
                // Both id and name go to the row chosen before launch. If getItem yields null,
                // nothing is assigned.
                purchaseExtraChargeAdapter.getItem(initPosition)?.payment_type = data?.getStringExtra("PAYMENT_TYPE_ID")
                purchaseExtraChargeAdapter.getItem(initPosition)?.payment_type_name = data?.getStringExtra("PAYMENT_TYPE_NAME")
                purchaseExtraChargeAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        if (!isEdit) {
            super.onBackPressed()
            return
        }
        // An empty list keeps this true, so deleting every original row still prompts through
        // isChange.
        var isHaveData = true
        //判断是否有数据输入
        if (extraChargeList.isNotEmpty()){
            isHaveData = false
            label@ for (purchaseExtraChargeEntity in extraChargeList) {
                when {
                    // Any non-empty field on any row counts as data. Rows created here get tdate
                    // from TimeUtil.getDate, so their date alone can mark data.
                    !purchaseExtraChargeEntity.payment_type.isNullOrEmpty() -> {
                        isHaveData=true
                        break@label
                    }
                    !purchaseExtraChargeEntity.amount.isNullOrEmpty() -> {
                        isHaveData=true
                        break@label
                    }
                    !purchaseExtraChargeEntity.tdate.isNullOrEmpty() -> {
                        isHaveData=true
                        break@label
                    }
                    !purchaseExtraChargeEntity.remark.isNullOrEmpty() -> {
                        isHaveData=true
                        break@label
                    }
                }
            }
        }
        // The prompt appears only when both checks hold. Confirming clears the list and exits with
        // no result set, while cancelling keeps the screen open.
        if (isChange() && isHaveData) MaterialDialog.Builder(this).title("温馨提示").content("数据未保存,是否退出？").positiveText("确定")
                .negativeText("取消").onPositive { _, _ ->
                    extraChargeList.clear()
                    super.onBackPressed()
                }.show()
        else super.onBackPressed()
    }

    private fun isChange(): Boolean {
        // Equal sizes fall back to containsAll, which uses the entity's equals. An in-place edit
        // is therefore seen only if equals compares the edited fields.
        if (extraChargeListOriginal.size != extraChargeList.size) return true
        else return !extraChargeListOriginal.containsAll(extraChargeList)
    }

    companion object {
        /**
         * Launches with request code 69, so the caller matches 69 and result code 1 to read
         * ExtraChargeList and isOpenShareFee.
         */
        fun start(context: Activity, extraChargeList: ArrayList<PurchaseExtraChargeEntity>, isEdit: Boolean,isShowShareFee:Boolean,isOpenShareFee: Boolean) {
            val intent = Intent(context, PurchaseExtraChargeActivity::class.java)
            intent.putExtra("ExtraChargeList", extraChargeList)
            intent.putExtra("isShowShareFee", isShowShareFee)
            intent.putExtra("isOpenShareFee",isOpenShareFee)
            intent.putExtra("intent_boolean_value", isEdit)
            context.startActivityForResult(intent, 69)
        }

    }
}
