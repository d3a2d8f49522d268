/*
 * Lets the user choose who is notified of online payments, either one employee for everything or a
 * separate employee per shop, and saves the choice to the server. The sv_open switch selects the
 * mode: checked shows the per-shop list, unchecked shows the single-notifier row, and loading,
 * toggling and saving all follow that mapping. Loading fills the switch, the single notifier's id
 * and name, and the adapter's shop list. Picking an employee in EmployeeSelectActivity writes
 * either into the clicked adapter item or into payeeId, and saving sends only the part matching
 * the switch, then finishes with RESULT_OK.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PayeeSettingAdapter
import com.solsarex.saas.entity.PayeeSettingEntity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import kotlinx.android.synthetic.main.activity_online_pay_notify_setting.*

class OnlinePayNotifySettingActivity : Base2Activity() {

    private var payeeId: String? = null    // 通知人id
    private val payeeSettingAdapter: PayeeSettingAdapter by lazy { PayeeSettingAdapter(null) }

    // The adapter row the employee picker was opened for; it stays -1 until a row is clicked and
    // keeps the last clicked row afterwards.
    private var initPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_pay_notify_setting)

        initView()

        getCustomOnlineNoticeUserSet()
    }

    private fun initView() {
        toolbar_back.setOnClickListener { finish() }

        toolbar_title.text = "通知人设置"
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        toolbar_save.text = "保存"
        toolbar_save.setOnClickListener {
            setCustomOnlineNoticeUserSet()
        }

        // Only visibility changes, so the data behind the hidden mode is kept and switching back
        // and forth loses neither the single notifier nor per-shop picks.
        findViewById<Switch>(R.id.sv_open).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ll_notify.visibility = View.GONE
                rcy_notify.visibility = View.VISIBLE
            } else {
                ll_notify.visibility = View.VISIBLE
                rcy_notify.visibility = View.GONE
            }
        }

        // Unlike a row click, this path leaves initPosition as it is; onActivityResult tells the
        // two apart by the switch state, not by the position.
        ll_notify.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }

        rcy_notify.layoutManager = LinearLayoutManager(this)
        rcy_notify.adapter = payeeSettingAdapter
        payeeSettingAdapter.setOnItemClickListener { _, _, position ->
            initPosition = position
            val intent = Intent()
            intent.setClass(this, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }

    }

    /***
     * 获取当前状态
     */
    private fun getCustomOnlineNoticeUserSet() {
        SystemConfigService.getCustomOnlineNoticeUserSet()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<PayeeSettingEntity>() {
                    override fun showProgressDialog(): Context? {
                        return this@OnlinePayNotifySettingActivity
                    }

                    override fun onSucceed(t: PayeeSettingEntity?) {
                        // Any value other than "1", including a null response, lands in the
                        // per-shop branch with the switch checked.
                        if ("1" == t?.customer_online_notice_set) {       // 1=关闭 2=开启
                            // Setting isChecked here also fires the listener from initView when
                            // the state changes; the visibility lines below give the same result
                            // either way.
                            findViewById<Switch>(R.id.sv_open).isChecked = false
                            ll_notify.visibility = View.VISIBLE
                            rcy_notify.visibility = View.GONE
                        } else {
                            findViewById<Switch>(R.id.sv_open).isChecked = true
                            ll_notify.visibility = View.GONE
                            rcy_notify.visibility = View.VISIBLE
                        }
                        payeeId = t?.customer_online_notice_user_id
                        tv_notify_name.text = t?.customer_online_notice_user_name
                        // This is the list that onActivityResult later edits row by row and that
                        // saving reads back.
                        payeeSettingAdapter.setNewData(t?.shop_list)
                    }
                })
    }

    /**
     * 设置当前状态
     */
    private fun setCustomOnlineNoticeUserSet() {
        val payeeSettingEntity = PayeeSettingEntity()
        // Writes the reverse of the load mapping: checked sends "2" with the adapter's shop list,
        // unchecked sends "1" with payeeId, and the field for the other mode is left unset.
        payeeSettingEntity.customer_online_notice_set = if (sv_open.isChecked) "2" else "1"
        if (sv_open.isChecked) {    // 按门店设置通知人
            payeeSettingEntity.shop_list = payeeSettingAdapter.data
        } else {
            payeeSettingEntity.customer_online_notice_user_id = payeeId
        }
        SystemConfigService.setCustomOnlineNoticeUserSet(payeeSettingEntity)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showProgressDialog(): Context? {
                        return this@OnlinePayNotifySettingActivity
                    }

                    override fun onSucceed(t: Any?) {
                        // The result is set only after the server call succeeds; leaving by the
                        // back button sets none here.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            5 -> {
                // Result code 1 with the extras EMPLOYEE_ID and EMPLOYEE_NAME is what this screen
                // expects back from EmployeeSelectActivity.
                if (resultCode == 1 && data != null) {
                    val employeeId = data.getStringExtra("EMPLOYEE_ID")
                    val employeeName = data.getStringExtra("EMPLOYEE_NAME")
                    // 按门店设置通知人
                    if (sv_open.isChecked) {
                        // The item is changed in place and notifyItemChanged then redraws that one
                        // row; for example a pick after clicking row 2 sets user_id and user_name
                        // on getItem(2).
                        payeeSettingAdapter.getItem(initPosition)?.user_id = employeeId
                        payeeSettingAdapter.getItem(initPosition)?.user_name = employeeName
                        payeeSettingAdapter.notifyItemChanged(initPosition)
                    } else {
                        payeeId = employeeId
                        tv_notify_name.text = employeeName
                    }
                }
            }
        }
    }

}
