/*
 * Edits who receives online-order payments, chosen by the sv_open switch: either one payee for
 * everything, or a payee per shop shown in a list. On creation it loads the current setting, maps
 * the server flag onto the switch, and fills both the single-payee label and the shop list.
 * Tapping the single-payee row or a shop row opens EmployeeSelectActivity with request code 5. The
 * chosen employee then replaces either payeeId or the tapped shop row, depending on the switch.
 * Saving posts flag "2" with the shop list, or "1" with payeeId, then returns RESULT_OK so
 * OtherSettingActivity reloads.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PayeeSettingAdapter
import com.solsarex.saas.entity.PayeeSettingEntity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import kotlinx.android.synthetic.main.activity_payee_setting.*

class PayeeSettingActivity : Base2Activity() {

    // Id of the single payee; it is filled from the server, replaced by a picker result, and sent
    // only when the switch is off.
    private var payeeId: String? = null
    // Starts with no data; shop rows arrive later through setNewData.
    private val payeeSettingAdapter: PayeeSettingAdapter by lazy { PayeeSettingAdapter(null) }
    // Index of the shop row tapped last, used to route the picker result to that row; it stays -1
    // until a row is tapped.
    private var initPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payee_setting)
        initView()
        getCustomOnlineUserSet()
    }

    private fun initView() {

        toolbar_back.setOnClickListener {
            finish()
        }
        toolbar_title.text = "收款人设置"
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        toolbar_save.text = "保存"
        toolbar_save.setOnClickListener {
            setCustomOnlineUserSet()
        }

        // Checked means per-shop mode, which shows the shop list and hides the single-payee row;
        // unchecked means the reverse, matching how the flag is read and saved.
        sv_open.setOnCheckedChangeListener { _, b ->
            if (b) {
                ll_payee.visibility = View.GONE
                rcy_payee.visibility = View.VISIBLE
            } else {
                ll_payee.visibility = View.VISIBLE
                rcy_payee.visibility = View.GONE
            }
        }

        ll_payee.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, EmployeeSelectActivity::class.java)
            // Request code 5 is the one onActivityResult checks before reading the employee
            // extras.
            startActivityForResult(intent, 5)
        }

        rcy_payee.layoutManager = LinearLayoutManager(this)
        rcy_payee.adapter = payeeSettingAdapter
        payeeSettingAdapter.setOnItemClickListener { adapter, view, position ->
            initPosition = position
            val intent = Intent()
            intent.setClass(this, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }
    }

    /**
     * 获取在线订单收款人设置信息
     */
    private fun getCustomOnlineUserSet() {
        SystemConfigService.getCustomOnlineUserSet().compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<PayeeSettingEntity>() {
                    override fun showProgressDialog(): Context? {
                        return this@PayeeSettingActivity
                    }

                    override fun onSucceed(t: PayeeSettingEntity?) {
                        // Flag "1" means one payee, so the switch is off; any other value,
                        // including a null entity, turns the switch on and shows the shop list.
                        if (t?.customer_online_user_set == "1") {
                            sv_open.isChecked = false
                            ll_payee.visibility = View.VISIBLE
                            rcy_payee.visibility = View.GONE
                        } else {

                            sv_open.isChecked = true
                            ll_payee.visibility = View.GONE
                            rcy_payee.visibility = View.VISIBLE
                        }
                        payeeId = t?.customer_online_user_id
                        tv_payee_name.text = t?.customer_online_user_name
                        payeeSettingAdapter.setNewData(t?.shop_list)
                    }
                })
    }

    /**
     * 设置在线订单收款人
     */
    private fun setCustomOnlineUserSet() {
        val entity = PayeeSettingEntity()
        // Only one of the two fields is filled: the shop list, with rows edited in place by picker
        // results, when the switch is on, or payeeId when it is off.
        entity.customer_online_user_set = if (sv_open.isChecked) "2" else "1"
        if (sv_open.isChecked) {
            entity.shop_list = payeeSettingAdapter.data
        } else {
            entity.customer_online_user_id = payeeId
        }
        SystemConfigService.setCustomOnlineUserSet(entity).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showProgressDialog(): Context? {
                        return this@PayeeSettingActivity
                    }

                    override fun onSucceed(t: Any?) {
                        // RESULT_OK lets the calling screen know to reload its labels.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only result code 1 from the picker, with non-null data carrying EMPLOYEE_ID and
        // EMPLOYEE_NAME.
        if (requestCode == 5 && resultCode == 1 && data != null) {
            val userId = data.getStringExtra("EMPLOYEE_ID")
            val userName = data.getStringExtra("EMPLOYEE_NAME")
            if (sv_open.isChecked) {
                // Writes the chosen employee into the tapped shop row's object, which is the same
                // data that setCustomOnlineUserSet sends, then redraws only that row.
                payeeSettingAdapter.getItem(initPosition)?.user_id = userId
                payeeSettingAdapter.getItem(initPosition)?.user_name = userName
                payeeSettingAdapter.notifyItemChanged(initPosition)
            } else {
                // In single-payee mode, the selection replaces both the id sent on save and the
                // visible name.
                payeeId = userId
                tv_payee_name.text = userName
            }
        }
    }
}
