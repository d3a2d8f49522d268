/*
 * Lets the user choose which sales order actions (sale, prepare, draft, online pay) are enabled,
 * each stored as an is_open flag of "1" or "0". initView seeds four checkboxes from
 * SalesSettingsUtils and hides the draft option when the stored version type is 5. Confirm
 * requires at least one visible option to be checked. updateSystemSettings then writes the flags
 * into the cached action list, saves it back, and uploads the whole settings object through
 * SystemConfigService, closing the screen on success.
 */
package com.solsarex.saas.module.basic.system

import android.content.Context
import android.os.Bundle
import android.view.View

import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import kotlinx.android.synthetic.main.activity_settings_sale_mode_select.*

/**
 * desc   : 销售模式
 */
class SettingsSaleModeSelectActivity : ToolbarActivity() {
    /**
     * 是否为基础版
     */
    private var isBasicVersion = 5 == SpUtils.getInt("sp_version_type", 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_sale_mode_select)
        setToolbarTitle("销售模式")
        initView()
    }

    // Runs once from onCreate after the layout is inflated, since it reads and writes the
    // synthetic checkbox views.
    fun initView() {
        // In the basic version the draft box is only hidden; its loaded state below is still set
        // and is later written back as it was.
        if (isBasicVersion) cll_draft.visibility = View.GONE
        cll_sale.isChecked = SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_SALE)
        cll_pre.isChecked = SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_PREPARE)
        cll_draft.isChecked = SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_DRAFT)
        cll_scan.isChecked = SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_ONLINE_PAY)
        // Falls back to sale when nothing visible is enabled; for example, a basic version with
        // only draft open gives sale=false, pre=false, draft=true, scan=false, and the
        // isBasicVersion short-circuit ignores draft, so sale gets checked.
        if (!cll_sale.isChecked && !cll_pre.isChecked && (isBasicVersion || !cll_draft.isChecked) && !cll_scan.isChecked) cll_sale.isChecked = true

        tv_comfirm.setOnClickListener {
            if (isBasicVersion) {
                if (!cll_sale.isChecked && !cll_pre.isChecked && !cll_scan.isChecked) {
                    ToastUtil.show("至少选中一项！")
                    return@setOnClickListener
                }
            } else {
                if (!cll_sale.isChecked && !cll_pre.isChecked && !cll_draft.isChecked && !cll_scan.isChecked) {
                    ToastUtil.show("至少选中一项！")
                    return@setOnClickListener
                }
            }
            updateSystemSettings()
        }
    }

    /**
     * 更新系统设置
     */
    private fun updateSystemSettings() {
        // The ?. calls below leave an action untouched when getSalesAction finds no entry for that
        // constant in the list.
        val data = SalesSettingsUtils.getSalesActionList()

        if (cll_sale.isChecked) {
            SalesSettingsUtils.getSalesAction(data,Constant.ORDER_ACTION_SALE)?.is_open = "1"
        } else {
            SalesSettingsUtils.getSalesAction(data,Constant.ORDER_ACTION_SALE)?.is_open = "0"
        }
        if (cll_pre.isChecked) {
            SalesSettingsUtils.getSalesAction(data,Constant.ORDER_ACTION_PREPARE)?.is_open = "1"
        } else {
            SalesSettingsUtils.getSalesAction(data,Constant.ORDER_ACTION_PREPARE)?.is_open = "0"
        }
        if (cll_draft.isChecked) {
            SalesSettingsUtils.getSalesAction(data,Constant.ORDER_ACTION_DRAFT)?.is_open = "1"
        } else {
            SalesSettingsUtils.getSalesAction(data,Constant.ORDER_ACTION_DRAFT)?.is_open = "0"
        }
        if (cll_scan.isChecked) {
            SalesSettingsUtils.getSalesAction(data,Constant.ORDER_ACTION_ONLINE_PAY)?.is_open = "1"
        } else {
            SalesSettingsUtils.getSalesAction(data,Constant.ORDER_ACTION_ONLINE_PAY)?.is_open = "0"
        }

        // The list is saved locally before the request, so a failed upload leaves the local flags
        // changed while this screen stays open, because only onSucceed calls finish.
        SalesSettingsUtils.setSalesActionList(data)

        // bindUntilDestroy ties the subscription to this activity's lifecycle.
        SystemConfigService.updateSalesSettings(SalesSettingsUtils.getSystemSettings())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>(){
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("保存成功！")
                    finish()
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }
            })
    }
}
