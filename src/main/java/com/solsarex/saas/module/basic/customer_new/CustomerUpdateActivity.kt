/*
 * Edits an existing customer by reusing the add-customer screen it extends. onInit turns the
 * toolbar action into a delete button, reads the customer id and the isJumpOwdView flag from the
 * launching intent, and wires the enable switch and save button. onLoad fetches the customer
 * detail, and updateView copies it into the form views and into the inherited lists and values.
 * The loaded detail is kept in mDetail, which the disable confirmation and requestSave both
 * consult, and buildBody adds the id to the parent's save body. A matching deep link seen in
 * onResume replaces the id and reloads, once per distinct link.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.event.CustomDetail
import com.solsarex.saas.event.CustomType
import com.solsarex.saas.module.basic_version.customer_manager.BasicCustomerAddActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 编辑客户
 */
class CustomerUpdateActivity: CustomerAddActivity() {

    /**
     * Set from the intent in onInit and cleared by updateView after its one scroll to the
     * owed-setting label, so later reloads do not scroll again.
     */
    private var isJumpOwdView = false

    /**
     * The last link handled in onResume; comparing against it stops every resume with the same
     * intent data from reloading the detail.
     */
    private var mLoadedLink: String? = null

    /**
     * Listeners here are set after super.onInit, so they replace any click or checked-change
     * listener already on the same views, since each view holds one listener of each kind.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        val mToolbarTitle: TextView = findViewById<TextView>(R.id.toolbar_title)
        mToolbarTitle.text = "编辑客户"
        val mTvToolBarSave: TextView = findViewById<TextView>(R.id.toolbar_save)
        mTvToolBarSave.visibility = View.VISIBLE
        // Clears the button's drawables so the relabelled action shows only the delete text.
        findViewById<TextView>(R.id.toolbar_save).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_save).text = "删除"
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showDeleteDialog()
            }
        })
        findViewById<TextView>(R.id.toolbar_more).visibility = View.GONE
        // Without an "id" extra, customerId keeps whatever value it already had, and onLoad
        // returns early if that is null or empty.
        if (intent.hasExtra("id")) {
            customerId = intent.getStringExtra("id")

            isJumpOwdView  = intent.getBooleanExtra("isJumpOwdView", false)
            // The flag is read once and then removed from this intent's extras.
            intent.removeExtra("isJumpOwdView")
            // When set, the more-info and bank sections are expanded up front and the more-info
            // toggle is hidden, so those sections are already open when updateView scrolls.
            if (isJumpOwdView) {
                findViewById<TextView>(R.id.tv_more_info).visibility = View.GONE
                findViewById<TextView>(R.id.tv_more_info_label).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_more_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_bank_info_label).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_bank_info).visibility = View.VISIBLE
            }
        }
        // Only switching off is intercepted. If mDetail has a total_owed that reads as nonzero and
        // no confirmation has been given yet, the switch is forced back on and a dialog asks
        // first. Forcing it on re-enters this listener with true, which does nothing. On confirm,
        // mHasShowDialog becomes true and the switch is turned off again, and this time the
        // listener lets it through. Example: total_owed "120.5" prompts; "0" switches off without
        // a prompt.
        findViewById<Switch>(R.id.sv_enable).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, z: Boolean) {
                if (!z) {
                    if (mDetail != null) {
                        if (NumberUtils.toDouble(mDetail!!.total_owed) != 0.0) {
                            if (!mHasShowDialog) {
                                // 仍有应收款时先恢复启用状态，确认后再禁用
                                findViewById<Switch>(R.id.sv_enable).isChecked = true
                                var dialog: CommonConfirmDialog = CommonConfirmDialog.newInstance("提示", mDetail!!.name + "仍有应收款，是否继续禁用？")
                                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                                    override fun onConfirm() {
                                        dialog.dismiss()
                                        mHasShowDialog = true
                                        findViewById<Switch>(R.id.sv_enable).isChecked = false
                                    }
                                })
                                dialog.show(supportFragmentManager, "common")
                            }
                        }
                    }
                }
            }
        })
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestSave()
            }
        })
    }


    /**
     * Set after the first confirmation and never reset in this class, so later disables on this
     * screen skip the dialog.
     */
    private var mHasShowDialog = false

    /**
     * Skips the request when there is no id. A null detail in the response leaves the form
     * untouched.
     */
    override fun onLoad() {
        super.onLoad()
        if (customerId.isNullOrEmpty()) return
        CustomerService.getDetail(customerId ?: "")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomDetail>() {
                    override fun onSucceed(t: CustomDetail?) {
                        if (null != t) {
                            // mDetail is assigned before updateView, so listeners fired by
                            // updateView's setter calls already see this detail.
                            mDetail = t
                            updateView(t)
                        }
                    }

                    // Supplies this activity as the context HttpObserver asks for.
                    override fun showProgressDialog(): Context {
                        return this@CustomerUpdateActivity
                    }
                })
    }

    /**
     * Fills every form section from detail. Each list-backed section is cleared before new entries
     * are added, so a second load, such as one from a deep link, replaces entries instead of
     * duplicating them. Most switches are on when their flag is "1", but the enable switch is on
     * when state is "0".
     */
    private fun updateView(detail: CustomDetail) {
        findViewById<EditText>(R.id.et_name).setText(detail.name)

        findViewById<EditText>(R.id.et_tel).setText(detail.phone)

        //客户类别
        if (!detail.type_id.isNullOrEmpty()) {
            // customerCategory is replaced only when type_id is non-empty, but tv_category text is
            // overwritten with type_name in every case.
            customerCategory = CustomType().also {
                it.name = detail.type_name ?: ""
                it.type_id = detail.type_id ?: ""
            }

        }
        findViewById<TextView>(R.id.tv_category).text = detail.type_name
        //状态
        findViewById<Switch>(R.id.sv_enable).isChecked = detail.state == "0"

        //期初应收
        mShopInitList.clear()
        // The opening-receivable values are stored in inherited fields rather than shown here.
        mShopInitList.addAll(detail.shop_init_amount_list)
        initAmount = detail.init_amount
        initDate = detail.tdate
        initNote = detail.init_note
        //账期（天）

        if (NumberUtils.toDouble(detail.bill_cycle_val) != 0.0) {
            findViewById<EditText>(R.id.et_cycle).setText(detail.bill_cycle_val)

        }
        //预警周期（天）
        if (NumberUtils.toDouble(detail.warning_cycle_val) != 0.0) {
            findViewById<EditText>(R.id.et_warn_cycle).setText(detail.warning_cycle_val)

        }
        //最大欠款
        oweSettingList.clear()
        detail.custom_shop_amount_list?.let { oweSettingList.addAll(it) }

        riskAmount = NumberUtils.toStringDecimal(detail.risk_amount)

        //欠款逾期禁止登单
        findViewById<Switch>(R.id.sv_owe_overdue).isChecked = detail.is_can_debt == "1"
        //超出限制禁止登单
        findViewById<Switch>(R.id.sv_limit_owed).isChecked = detail.is_limit_owed == "1"
        //小票一致
        findViewById<Switch>(R.id.sv_look_bill_limit).isChecked = detail.is_phone_consistent == "1"

        //无票
        findViewById<Switch>(R.id.sv_tax).isChecked = detail.is_no_tax == "1"

        //车牌号
        mCarNumberList.clear()


        // Builds a comma-joined label while copying into mCarNumberList. For example, ["A1","B2"]
        // becomes "A1,B2" with no trailing comma, and an empty list gives "".
        var numberStr = ""
        for ((index, number) in detail.car_number.withIndex()) {
            mCarNumberList.add(number)
            numberStr += if (index < detail.car_number.size - 1) {
                number + ","
            } else {
                number
            }
        }
        findViewById<TextView>(R.id.tv_car_number).text = numberStr

        //关联客户
        findViewById<LinearLayout>(R.id.ll_related_customers).visibility = if (detail.link_custom_type == "3") View.GONE else View.VISIBLE
        relatedCustomersSelectList.clear()
        detail.link_custom_list?.let { relatedCustomersSelectList.addAll(it) }
        relatedCustomersSelectAdapter.notifyDataSetChanged()
        // Each list refresh is followed by setEmptyAttr with its own number: 3 for related
        // customers, 2 for visible customers and 1 for maintainers.
        setEmptyAttr(3)

        //可见客户
        customerSelectList.clear()
        detail.custom_save_shop_list?.let { customerSelectList.addAll(it) }
        customerSelectAdapter.notifyDataSetChanged()
        setEmptyAttr(2)

        //可见维护人
        maintainerSelectList.clear()
        detail.custom_save_list?.let { maintainerSelectList.addAll(it) }
        maintainerSelectAdapter.notifyDataSetChanged()
        setEmptyAttr(1)
        //客户编号
        findViewById<EditText>(R.id.et_no).setText(detail.custom_no)
        //籍贯
        findViewById<EditText>(R.id.et_native).setText(detail.native_name)
        //是否认证
        if (detail.isCerted) {
            findViewById<LinearLayout>(R.id.view_cert_name).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_cert_name).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.view_cert_id).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_cert_id).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cert_name).text = detail.cert_name
            findViewById<TextView>(R.id.tv_cert_id).text = detail.cert_id_card
            findViewById<EditText>(R.id.et_tel).isEnabled = false
            findViewById<RoundTextView>(R.id.tv_modify_phone).visibility = View.VISIBLE
            findViewById<RoundTextView>(R.id.tv_modify_phone).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    // detail is a non-null parameter, so this let block always runs.
                    detail?.let { CustomerModifyPhoneActivity.start(this@CustomerUpdateActivity, customer = it) }
                }
            })

        } else {

            findViewById<LinearLayout>(R.id.view_cert_name).visibility = View.GONE
            findViewById<View>(R.id.view_line_cert_name).visibility = View.GONE
            findViewById<LinearLayout>(R.id.view_cert_id).visibility = View.GONE
            findViewById<View>(R.id.view_line_cert_id).visibility = View.GONE
            findViewById<EditText>(R.id.et_tel).isEnabled = true
            findViewById<RoundTextView>(R.id.tv_modify_phone).visibility = View.GONE
        }
        //备注
        findViewById<EditText>(R.id.et_note).setText(detail.note)
        //上传照片
        uploadImageList.clear()
        // Each server image gets localPath cleared and path taken from its url before it is added
        // to uploadImageList.
        detail.images?.forEach {
            it.localPath = null
            it.path = it.url
            uploadImageList.add(it)
        }
        uploadImageAdapter?.notifyDataSetChanged()
        //区域
        areaId = detail.area_id
        findViewById<TextView>(R.id.tv_area).text = detail.area_name

        //详细地址
        findViewById<EditText>(R.id.et_address).setText(detail.address)

        customerMoreContactInfoList.clear()
        detail.link_man?.let { customerMoreContactInfoList.addAll(it) }
        //开户银行
        findViewById<EditText>(R.id.et_opening_bank).setText(detail.bank_name)
        //开户帐号
        findViewById<EditText>(R.id.et_bank_num).setText(detail.bank_account)
        //开户人姓名
        findViewById<EditText>(R.id.et_establish_name).setText(detail.bank_username)

        getValidShopState()


        // The scroll runs after all fields are filled, so the label's position reflects the loaded
        // content.
        if (isJumpOwdView) {
            isJumpOwdView = false
            findViewById<NestedScrollView>(R.id.nsv_view).smoothScrollTo(0, findViewById<TextView>(R.id.tv_owed_setting_label).top)
        }

    }

    /**
     * Only the positive button leads to requestDelete; cancelling just closes the dialog.
     */
    private fun showDeleteDialog() {
        MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("确定删除此客户？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        requestDelete()
                    }
                })
                .show()
    }

    /**
     * Sends "" when customerId is null. On success, the caller that started this screen for a
     * result receives RESULT_OK with extra flag 1, and the screen finishes.
     */
    private fun requestDelete() {
        CustomerService.delete(customerId ?: "")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>() {
                    override fun onSucceed(t: Any?) {
                        val intent = Intent()
                        intent.putExtra("flag", 1)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }
                })
    }


    /**
     * Reuses the parent's save body and adds custom_id, so the saved body carries this customer's
     * id.
     */
    override fun buildBody(): CustomerSaveParams {
        return super.buildBody().also {
            it.custom_id = customerId
        }
    }

    /**
     * Sets needShowCycleDialog before delegating when the customer has unpaid sales ("1") and the
     * et_cycle text differs from the loaded bill_cycle_val. For example, loaded "30" with field
     * "45" sets the flag, while field "30" leaves it as it is. This method never clears the flag.
     */
    override fun requestSave() {
        if ("1" == mDetail?.is_have_un_pay_sell && mDetail?.bill_cycle_val != findViewById<EditText>(R.id.et_cycle).text.toString()) {
            needShowCycleDialog = true
        }
        super.requestSave()
    }

    companion object {
        /**
         * @param context
         * @param id
         * @param isJumpOwdView 是否跳转到欠款设置位置
         */
        fun start(context: Activity, id: String?, isJumpOwdView: Boolean = false) {
            // A stored sp_version_type of 5 (default 1) routes to BasicCustomerAddActivity.edit
            // with only the id, so isJumpOwdView is dropped on that path. Otherwise this screen
            // starts for a result with request code 78.
            if (5 == SpUtils.getInt("sp_version_type", 1)) {
                BasicCustomerAddActivity.edit(context, id)
            } else {
                val intent = Intent(context, CustomerUpdateActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("isJumpOwdView", isJumpOwdView)
                context.startActivityForResult(intent, 78)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A link starting with "zhimadiapp" supplies the id as a query parameter, and the detail
        // is loaded once for each such link on the intent.
        if (intent.data != null && intent.data.toString() != null && intent.data.toString().startsWith("zhimadiapp") && intent.data.toString() != mLoadedLink) {
            // The link is recorded before loading. If it has no id query parameter, customerId
            // becomes null and onLoad returns without a request.
            mLoadedLink = intent.data.toString()
            customerId = intent.data?.getQueryParameter("id")
            onLoad()
        }
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }
}
