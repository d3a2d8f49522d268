/*
 * Creates or edits a cargo owner record. start adds the id extra only when it is not blank, and
 * that extra puts the screen in edit mode. In edit mode onLoad fetches the owner, fills the form
 * and shows a delete action. Saving checks the name, builds an OwnerDetail from the form and sends
 * it through CargoManagerService.save. The saved owner returns with flag 0. A delete returns flag
 * 1 with no owner, so callers tell the two outcomes apart by the flag extra.
 */
package com.solsarex.saas.module.aquatic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.event.owner.OwnerDetail
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StringUtils

import java.io.Serializable
import kotlinx.android.synthetic.main.activity_aquatic_owner_add.*

class AquaticOwnerAddActivity : ProgressActivity() {


    // Set only from the intent and null in add mode. It decides whether onLoad fetches anything
    // and whether buildBody adds owner_id.
    private var customerId: String? = null
    private var mDetail: OwnerDetail? = null

    companion object {
        fun start(context: Activity, id: String?) {
            val intent = Intent(context, AquaticOwnerAddActivity::class.java)
            // A blank id is never put in the intent, so hasExtra is false and the screen opens in
            // add mode.
            if (StringUtils.isNotBlank(id)) {
                intent.putExtra("id", id)
            }
            // The result is delivered back to the calling activity under request code 78.
            context.startActivityForResult(intent, 78)
        }
    }


    override fun onInit(savedInstanceState: Bundle?) {
        toolbar_back.setOnClickListener {
            finish()
        }
        toolbar_title.text = "新增货主"
        if (intent.hasExtra("id")) {
            customerId = intent.getStringExtra("id")
            toolbar_title.text = "编辑货主"
        }
        // Colors the * in the name label with color_ff0000, which matches the name being the one
        // field checkData requires.
        SpanUtil.setTextColorSpan(
            tv_name_label,
            resources.getColor(R.color.color_ff0000),
            "*"
        )
        tv_save.setOnClickListener {
            requestSave()
        }
    }

    private fun requestSave() {
        if (!checkData()) {
            return
        }
        save()
    }


    fun checkData(): Boolean {
        // A blank name stops the save. A longer name is rejected only past 25 characters, so a
        // name of exactly 25 passes.
        if (StringUtils.isBlank(et_name, "请输入客户姓名", true)) {
            return false
        } else {
            if (et_name.text.toString().length > 25) {
                ToastUtils.showShort("客户名称不能超过25位")
                return false
            }
        }
        return true
    }

    private fun save() {
        CargoManagerService.save(buildBody())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<OwnerDetail>() {
                override fun onSucceed(t: OwnerDetail?) {
                    val intent = Intent()
                    // The owner returned by the server goes back to the caller as a Serializable
                    // under intent_customer, and flag 0 marks a save.
                    intent.putExtra("intent_customer", t as Serializable?)
                    intent.putExtra("flag", 0)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                override fun showProgressDialog(): Context {

                    return activity

                }

            })
    }


    private fun buildBody(): OwnerDetail {
        val body = OwnerDetail()
        body.name = et_name.text.toString()
        body.phone = et_tel.text.toString()
        // A checked switch maps to state "0" and unchecked to "1". updateView reads "0" back as
        // checked, so the two mappings must change together.
        body.state = if (sv_enable.isChecked) "0" else "1"
        // client_state is always sent as "1", whatever the form holds.
        body.client_state = "1"
        // owner_id is the only field that differs between add and edit bodies, and it is set only
        // when customerId is not blank.
        if (StringUtils.isNotBlank(customerId)) {
            body.owner_id = customerId
        }
        return body
    }

    private fun updateView(data: OwnerDetail) {
        et_name.setText(data.name)
        et_tel.setText(data.phone)
        sv_enable.isChecked = "0" == data.state
        // The delete action appears only for a loaded record that has an owner_id. Clearing the
        // compound drawables leaves only the text.
        if (StringUtils.isNotEmpty(data.owner_id)) {
            toolbar_more.text = "删除"
            toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            toolbar_more.visibility = View.VISIBLE
            toolbar_more.setOnClickListener {
                showDeleteDialog()
            }
        }
    }


    override fun onLoad() {
        // In add mode there is nothing to fetch, so the form stays empty.
        if (customerId.isNullOrEmpty()) {
            return
        }
        // The ?: "" fallback is not reached, because the guard above has already returned for a
        // null id.
        CargoManagerService.getDetail(customerId ?: "")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<OwnerDetail>() {
                override fun onSucceed(t: OwnerDetail?) {
                    if (t != null) {
                        mDetail = t
                        updateView(t)
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@AquaticOwnerAddActivity

                }

            })

    }


    private fun showDeleteDialog() {
        MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("确定删除此货主？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ ->
                    requestDelete()
                }
                .show()
    }

    private fun requestDelete() {
        // This runs only from the dialog, which appears after a loaded record showed the delete
        // action.
        CargoManagerService.deleteOwner(customerId ?: "")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        val intent = Intent()
                        // Flag 1 tells the caller the owner was deleted. No intent_customer is
                        // sent in this case.
                        intent.putExtra("flag",1)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun showProgressDialog(): Context {
                       return activity
                    }

                })
    }

    override fun getContentResId(): Int {
        return R.layout.activity_aquatic_owner_add
    }

}
