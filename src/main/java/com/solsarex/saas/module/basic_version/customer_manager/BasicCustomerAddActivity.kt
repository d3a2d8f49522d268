/*
 * Provides one form screen that either creates a customer or edits and deletes an existing one,
 * depending on whether an "id" extra arrives. The companion functions launch it for a result with
 * request code 78. onInit picks the mode and wires the inputs, and onLoad fills the form from the
 * server in edit mode. The save button sends buildBody's params to save or editSave. A category
 * chosen in CustomTypeSelectActivity is kept in customerCategory, and buildBody reads it from
 * there. On success the screen returns RESULT_OK with "flag" 0 after a save or 1 after a delete.
 */
package com.solsarex.saas.module.basic_version.customer_manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.event.CustomDetail
import com.solsarex.saas.event.CustomType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.basic.customer.CustomTypeSelectActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpaceInputFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StringUtils

import kotlinx.android.synthetic.main.activity_basic_customer_add.*

import java.io.Serializable

class BasicCustomerAddActivity : ProgressActivity() {

    /**
     * A null or empty value means create mode, and any other value means edit mode; every branch
     * below uses the same isNullOrEmpty test.
     */
    private var mId: String? = null

    /**
     * Set either from the picker result or from the loaded detail; while null, buildBody sends an
     * empty type_id.
     */
    private var customerCategory: CustomType? = null
    protected var mDetail: CustomDetail? = null


    override fun onInit(savedInstanceState: Bundle?) {
        mId = intent.getStringExtra("id")

        // Create mode keeps the standard toolbar, while edit mode replaces it with a custom one
        // that has the delete action.
        if (mId.isNullOrEmpty()) {
            setToolbarTitle("新增客户")
        } else {
            initToolbar()
        }

        // Colours only the asterisk inside the name label red.
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_name_label), resources.getColor(R.color.color_ff0000), "*")
        // Only start() puts a "name" extra, so a customer name passed by the caller is prefilled
        // here.
        if (intent.hasExtra("name")) {
            et_name.setText(intent.getStringExtra("name"))
        }

        et_name.filters = arrayOf(EmojiInputFilter(), SpaceInputFilter())
        et_contact_name.filters = arrayOf(EmojiInputFilter(), SpaceInputFilter())
        // Note and address are capped at 100 characters, while the name's 25-character limit is
        // checked only at save time.
        et_note.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())
        et_address.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())

        vg_category.setOnClickListener {
            val intent = Intent(this, CustomTypeSelectActivity::class.java)
            // Request code 25 is the one onActivityResult matches to read the chosen category.
            startActivityForResult(intent, 25)
        }

        tv_save.setOnClickListener {
            // When the blank check on the name field returns true, the save stops here.
            if (StringUtils.isBlank(et_name, "请输入客户姓名", true)) {
                return@setOnClickListener
            }

            // For example, a 26-character name is rejected with a toast, but 25 characters pass.
            if (et_name.text.toString().length > 25) {
                ToastUtils.showShort("客户名称不能超过25位")
                return@setOnClickListener
            }

            // buildBody adds custom_id only in edit mode, so editSave receives the id and save
            // does not.
            val observable = if (!mId.isNullOrEmpty()) {
                CustomerService.editSave(buildBody())
            } else {
                CustomerService.save(buildBody())
            }

            observable
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Custom>() {
                    override fun onSucceed(t: Custom?) {
                        val intent = Intent()
                        // flag 0 tells the caller a save happened, and the returned customer is
                        // attached under "intent_customer".
                        intent.putExtra("flag", 0)
                        intent.putExtra("intent_customer", t as Serializable?)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        ToastUtils.showShort(errMsg)
                    }

                    override fun showToast(): Boolean {
                        return false
                    }

                })
        }
    }

    /**
     * This is called only when mId is non-empty, so the delete action exists only in edit mode;
     * the left text view simply closes the screen.
     */
    private fun initToolbar() {
        val viewToolbar = layoutInflater.inflate(R.layout.layout_toolbar_common2, null)
        val tvDesc = viewToolbar.findViewById<TextView>(R.id.tv_toolbar_desc)
        tvDesc.setOnClickListener {
            finish()
        }
        tvDesc.visibility = View.VISIBLE

        val tvTitle = viewToolbar.findViewById<TextView>(R.id.toolbar_title)
        tvTitle.text = "编辑客户"

        val tvMore = viewToolbar.findViewById<TextView>(R.id.toolbar_more)
        tvMore.visibility = View.VISIBLE
        tvMore.text = "删除"
        tvMore.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.icon_delete_black_20,
            0,
            0
        )

        tvMore.setOnClickListener {
            showDeleteDialog()
        }
        setToolbarContainer(viewToolbar)
    }

    /**
     * 弹出删除对话框
     */
    private fun showDeleteDialog() {
        MaterialDialog.Builder(this)
            .title("温馨提示")
            .content("确定删除此客户？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { _, _ ->
                requestDelete()
            }
            .show()
    }

    private fun requestDelete() {
        // Only reachable from the edit-mode dialog, where mId is already non-empty, so the empty
        // fallback only satisfies the nullable type.
        CustomerService.delete(mId ?: "")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    val intent = Intent()
                    // flag 1 lets the caller tell a deletion apart from a save.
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
     * Reads the current field values at click time, so whatever the user typed last is what gets
     * sent.
     */
    private fun buildBody(): CustomerSaveParams {
        val params = CustomerSaveParams()

        if (!mId.isNullOrEmpty()) {
            params.custom_id = mId
        }


        params.name = et_name.text.toString()
        params.charge_man = et_contact_name.text.toString()
        params.phone = et_tel.text.toString()
        params.type_id = customerCategory?.type_id ?: ""
        // The switch and state are inverted: checked sends "0" and unchecked sends "1"; onLoad
        // maps "0" back to checked.
        params.state = if (sv_enable.isChecked) "0" else "1"
        params.note = et_note.text.toString()
        params.address = et_address.text.toString()

        return params
    }

    override fun onLoad() {
        // A new customer starts enabled, which means state "0" if the user does not change the
        // switch.
        if (mId.isNullOrEmpty()) {
            sv_enable.isChecked = true
        } else {
            CustomerService.getDetail(mId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomDetail>() {
                    override fun onSucceed(t: CustomDetail?) {
                        mDetail = t
                        // mDetail is assigned before this check, so it becomes null when the
                        // server returns no detail, and the form then stays empty.
                        if (t == null) {
                            return
                        }

                        et_name.setText(t.name)
                        et_contact_name.setText(t.charge_man)
                        et_tel.setText(t.phone)
                        et_address.setText(t.address)
                        // A category is rebuilt only when type_id is present, so saving again
                        // keeps the existing category without opening the picker.
                        if (!t.type_id.isNullOrEmpty()) {
                            customerCategory = CustomType()
                            customerCategory!!.name = t.type_name ?: ""
                            customerCategory!!.type_id = t.type_id ?: ""
                            tv_category.text = t.type_name
                        }


                        sv_enable.isChecked = t.state == "0"
                        et_note.setText(t.note)

                    }

                    override fun showProgressDialog(): Context {
                        return this@BasicCustomerAddActivity
                    }

                })
        }
    }


    override fun onCreateContentResId(): Int {
        return R.layout.activity_basic_customer_add
    }

    /**
     * Any result for request 25 that carries data replaces the current category, including its
     * display text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 25 && data != null) {
            customerCategory = CustomType()
            customerCategory!!.type_id = data.getStringExtra("CUSTOM_TYPE_ID")
            customerCategory!!.name = data.getStringExtra("CUSTOM_TYPE_NAME")

            tv_category.text = customerCategory!!.name
        }
    }

    companion object {

        /**
         * Opens create mode, optionally with a prefilled name, and uses request code 78 for the
         * result.
         */
        fun start(activity: Activity, customer_name: String?) {
            val intent = Intent(activity, BasicCustomerAddActivity::class.java)
            intent.putExtra("name", customer_name)
            activity.startActivityForResult(
                    intent, 78)
        }


        /**
         * Opens edit mode for the given id, also using request code 78, so the caller tells the
         * outcomes apart by the "flag" extra.
         */
        fun edit(activity: Activity, id: String?) {
            val intent = Intent(activity, BasicCustomerAddActivity::class.java)
            intent.putExtra("id", id)
            activity.startActivityForResult(intent, 78)
        }
    }
}
