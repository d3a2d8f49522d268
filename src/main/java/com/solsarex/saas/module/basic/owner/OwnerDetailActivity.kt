/*
 * Shows a form for creating or editing one owner record and sends it to CargoManagerService. An
 * "id" extra puts the screen in edit mode: onLoad fetches the record, and updateView fills the
 * form and caches the object in body. On save, checkData runs first, then buildBody writes the
 * form back into that same object (or a new one) before the save call. Type and opening-balance
 * values come back from child screens through onActivityResult, and save and delete each finish
 * with RESULT_OK plus extras the caller can read.
 */
package com.solsarex.saas.module.basic.owner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter.LengthFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.qqtheme.framework.picker.AddressPicker

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.event.owner.OwnerDetail
import com.solsarex.saas.event.owner.OwnerType
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.util.ConvertUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpaceInputFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import kotlinx.android.synthetic.main.activity_owner_detail.*

class OwnerDetailActivity : ProgressActivity() {

    // Null or empty means create mode. It decides the title, whether the delete action appears,
    // how opening-balance results are handled, and whether onLoad fetches anything.
    private var owner_id: String? = null

    // Set only after a type is picked. buildBody takes type_id from it and otherwise keeps the
    // loaded type_id.
    private var customerCategory: OwnerType? = null
    // Holds the most specific area id chosen in the picker, or the loaded area_id. buildBody
    // copies it as is.
    private var areaId: String? = null

    // Stays null until a load succeeds or buildBody creates it. Because it is reused, fields the
    // form never touches keep their loaded values when saving.
    var body: OwnerDetail? = null
    // These three hold opening-balance values from the child screen in create mode only. buildBody
    // sends them only when initAmount is non-empty.
    private var initAmount: String? = null
    private var initNote: String? = null
    private var tdate: String? = null
    private var mTvTitle: TextView? = null

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun getContentResId(): Int {
        return R.layout.activity_owner_detail
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // initToolBarView must run after this read, because the delete action's visibility depends
        // on owner_id.
        this.owner_id = intent.getStringExtra("id")
        initToolBarView()
        // mTvTitle is assigned in initToolBarView, so the title is set only after the toolbar is
        // built.
        if (this.owner_id != null) {
            mTvTitle?.setText("编辑货主")
        } else {
            mTvTitle?.setText("新增货主")
        }

        // Pre-fills the name when the caller passes one, as createNew does.
        if (intent.hasExtra("ownerName")) {
            et_name.setText(intent.getStringExtra("ownerName"))
        }

        SpanUtil.setTextColorSpan(tv_name_label, resources.getColor(R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_owner_mobile_label, resources.getColor(R.color.color_ff0000), "*")

        // Caps input length per field. The phone fields allow 11 characters, so checkData only
        // needs to test the mobile number for emptiness.
        et_name.filters = arrayOf(LengthFilter(25), EmojiInputFilter(), SpaceInputFilter())
        et_no.filters = arrayOf(LengthFilter(10), EmojiInputFilter())
        et_tel.filters = arrayOf(LengthFilter(11), EmojiInputFilter())
        et_owner_mobile.filters = arrayOf(LengthFilter(11), EmojiInputFilter())
        et_phone.filters = arrayOf(LengthFilter(100), EmojiInputFilter())
        et_email.filters = arrayOf(LengthFilter(100), EmojiInputFilter())
        et_fax.filters = arrayOf(LengthFilter(100), EmojiInputFilter())
        et_gongsi_name.filters = arrayOf(LengthFilter(100), EmojiInputFilter())
        et_address.filters = arrayOf(LengthFilter(100), EmojiInputFilter())
        et_note.filters = arrayOf(LengthFilter(100), EmojiInputFilter())
        et_opening_bank.filters = arrayOf(LengthFilter(100), EmojiInputFilter())
        et_bank_num.filters = arrayOf(LengthFilter(100), EmojiInputFilter())
        et_bank_account.filters = arrayOf(LengthFilter(100), EmojiInputFilter())
        et_note.filters = arrayOf(LengthFilter(100), EmojiInputFilter())
        initEvent()

    }

    private fun initEvent() {

        vg_area.setOnClickListener {
            showCityPicker()
        }

        vg_fenlei.setOnClickListener {
            val intent = Intent(activity, OwnerTypeSelectActivity::class.java)
            startActivityForResult(intent, 109)
        }

        // mShowInfo starts true, so the extra-info section is open at first. Each tap on the title
        // flips it and swaps the arrow icon.
        vg_more_info.visibility = if (mShowInfo) View.VISIBLE else View.GONE
        view_more_title.setOnClickListener {
            mShowInfo = !mShowInfo
            vg_more_info.visibility = if (mShowInfo) View.VISIBLE else View.GONE
            if (mShowInfo) {
                img_more.setImageResource(R.mipmap.ic_business_down_02)
            } else {
                img_more.setImageResource(R.mipmap.ic_business_down_01)
            }
        }

        // In create mode the locally held values are passed on. In edit mode the loaded record is
        // passed, so a tap before the load finishes does nothing.
        ll_init.setOnClickListener {
            if (owner_id.isNullOrEmpty()) {
                OwnerInitActivity.start(this, initAmount, initNote, tdate)
            } else if (body != null) {
                OwnerInitActivity.start(this, body!!)
            }

        }

        // Shows or hides the mobile-number row and the dynamic-state row together with the switch.
        // updateView sets the same visibilities when it fills the form.
        sv_client_state.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                view_client_phone.visibility = View.VISIBLE
                view_dynamic_client_state.visibility = View.VISIBLE
            } else {
                view_client_phone.visibility = View.GONE
                view_dynamic_client_state.visibility = View.GONE
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data)
        // The type result is read whenever data is present, whatever the resultCode. A fresh
        // OwnerType is built from the NAME and ID extras.
        if (requestCode == 109 && data != null) {
            customerCategory = OwnerType()
            customerCategory?.name = data.getStringExtra("NAME")
            customerCategory?.type_id = data.getStringExtra("ID")
            tv_fenlei.text = customerCategory?.name
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // In create mode the values are kept for buildBody and the amount is shown with 2
            // decimals. In edit mode RESULT_OK is set so the caller sees a change even if the user
            // backs out, and the record is reloaded.
            if (owner_id.isNullOrEmpty()) {
                initAmount = data?.getStringExtra("init_amount")
                initNote = data?.getStringExtra("init_note")
                tdate = data?.getStringExtra("tdate")
                tv_init_amount.text = NumberUtils.toString(initAmount, 2)
            } else {
                setResult(Activity.RESULT_OK)
                onLoad()
            }
        }
    }

    override fun onLoad() {
        // Runs only in edit mode. A null result leaves the form unchanged, and bindUntilDestroy
        // ties the request to this screen's lifetime.
        if (owner_id != null)
            CargoManagerService.getDetail(owner_id!!)
                    .compose(ResponseTransformer.transform<OwnerDetail>())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<OwnerDetail>() {
                        override fun onSucceed(result: OwnerDetail?) {
                            if (result != null)
                                updateView(result)
                        }

                        override fun showProgressDialog(): Context {
                            return this@OwnerDetailActivity
                        }
                    })

    }

    private fun updateView(body: OwnerDetail) {
        // Cached so that buildBody and the opening-balance screen work on the loaded object.
        this.body = body

        et_name.setText(body.name)
        et_no.setText(body.owner_no)
        et_tel.setText(body.phone)
        tv_fenlei.text = body.type_name
        // The string "0" means checked, here and for both client switches. Any other value, or
        // null, leaves the switch off. buildBody writes "0" or "1" back, so the mapping
        // round-trips.
        cvg_enable.setChecked("0" == body.state)
        tv_init_amount.text = NumberUtils.toString(body.init_amount, 2)

        et_phone.setText(body.tel)
        et_email.setText(body.email)
        et_fax.setText(body.fax)
        et_gongsi_name.setText(body.company_name)

        tv_area.text = body.area_name
        areaId = body.area_id
        et_address.setText(body.address)

        et_opening_bank.setText(body.bank_name)
        et_bank_account.setText(body.bank_username)
        et_bank_num.setText(body.bank_account)
        et_note.setText(body.note)

        et_owner_mobile.setText(body.client_phone)
        sv_dynamic_client_state.isChecked = body.dynamic_client_state == "0"
        if (body.client_state == "0") {
            sv_client_state.isChecked = true
            view_client_phone.visibility = View.VISIBLE
            view_dynamic_client_state.visibility = View.VISIBLE
        } else {
            sv_client_state.isChecked = false
            view_client_phone.visibility = View.GONE
            view_dynamic_client_state.visibility = View.GONE
        }

        invalidateOptionsMenu()
    }


    private var mShowInfo = true

    private fun showCityPicker() {

        val picker = AddressPicker(activity, ConvertUtils.getAreaData(this))
        picker.setTitleTextColor(resources.getColor(R.color.color_F40C0C))
        picker.setSubmitTextColor(resources.getColor(R.color.color_F40C0C))
        picker.setCancelTextColor(resources.getColor(R.color.color_F40C0C))
        picker.setTopLineColor(resources.getColor(R.color.color_F40C0C))
        picker.setTextColor(resources.getColor(R.color.color_F40C0C))
        picker.setDividerColor(resources.getColor(R.color.color_F40C0C))
        picker.setOnAddressPickListener { province, city, county ->
            areaId = if (county != null && !TextUtils.isEmpty(county.areaId)) {
                county.areaId
            } else if (city != null && !TextUtils.isEmpty(city.areaId)) {
                city.areaId
            } else {
                province.areaId
            }
            // Builds the label as province and city names plus the county name when present,
            // separated by spaces.
            tv_area.text = province.areaName + " " + city.areaName + if (county != null) " " + county.areaName else ""
        }
        picker.show()
    }

    private fun requestSave() {
        // Nothing is sent when validation fails, since checkData has already shown its message.
        if (!checkData()) {
            return
        }

        CargoManagerService.save(buildBody())
                .compose(ResponseTransformer.transform<OwnerDetail>())
                .compose(bindUntilDestroy<OwnerDetail>())
                .subscribe(object : HttpObserver<OwnerDetail>() {
                    override fun onSucceed(result: OwnerDetail?) {
                        // Returns the saved owner's id and name so the caller can select it. A
                        // null result leaves both extras null.
                        val intent = Intent()
                        intent.putExtra("ownerId", result?.owner_id)
                        intent.putExtra("ownerName", result?.name)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }
                })

    }

    // Fills the cached record from the form, creating one only when none was loaded.
    fun buildBody(): OwnerDetail? {
        if (this.body == null) {
            this.body = OwnerDetail()
        }
        body?.name = et_name.text.toString()
        // charge_man always mirrors the entered name.
        body?.charge_man = body?.name
        body?.owner_no = et_no.text.toString()


        body?.type_name = tv_fenlei.text.toString()
        if (customerCategory != null) {
            body?.type_id = customerCategory?.type_id
        } else {
            body?.type_id = body?.type_id
        }
        body?.phone = et_tel.text.toString()
        // Encodes each switch as "0" when checked and "1" otherwise, the inverse of updateView.
        body?.state = if (cvg_enable.isChecked) "0" else "1"

        body?.tel = et_phone.text.toString()
        body?.email = et_email.text.toString()
        body?.fax = et_fax.text.toString()
        body?.company_name = et_gongsi_name.text.toString()

        body?.area_id = areaId

        body?.address = et_address.text.toString()

        body?.bank_name = et_opening_bank.text.toString()
        body?.bank_username = et_bank_account.text.toString()
        body?.bank_account = et_bank_num.text.toString()
        body?.note = et_note.text.toString()

        body?.client_state = if (sv_client_state.isChecked) "0" else "1"
        body?.client_phone = et_owner_mobile.text.toString()
        body?.dynamic_client_state = if (sv_dynamic_client_state.isChecked) "0" else "1"
        // Opening-balance fields are attached only when creating. In edit mode the record keeps
        // the init fields it was loaded with.
        if (owner_id.isNullOrEmpty() && !initAmount.isNullOrEmpty()) {
            body?.init_amount = initAmount
            body?.init_note = initNote
            body?.tdate = tdate
        }
        return body
    }

    private fun checkData(): Boolean {
        // Returns false when StringUtils.isBlank reports the name field as blank.
        if (StringUtils.isBlank(
                        et_name, "请输入货主姓名", true)) {
            return false
        }
        // The mobile number is required only while the client switch is on.
        if (sv_client_state.isChecked) {
            val customerMobile = et_owner_mobile.text.toString()
            if (customerMobile.isNullOrEmpty()) {
                ToastUtil.show("请输入货主端手机号")
                return false
            }
        }
        return true
    }

    /**
     * 显示删除货主弹窗
     */
    private fun showDeleteDialog() {
        // Uses the longer warning when is_owner_sell is "1". When body is still null, the plain
        // confirmation is shown.
        val hintMessage = if (body?.is_owner_sell == "1") "该货主已开启了卖手端功能，删除货主将自动解绑，是否确定删除？" else "是否确定删除货主？"
        var dialog = CommonConfirmDialog.newInstance("提示", hintMessage)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // The delete request runs asynchronously, so the dialog closes right away and the
                // screen finishes later on success.
                deleteOwner()
                dialog.dismiss()
            }
        })
    }

    private fun deleteOwner() {
        CargoManagerService.deleteOwner(owner_id)
                .compose(ResponseTransformer.transform<Any>())
                .compose(bindUntilDestroy<Any>())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(result: Any?) {
                        val intent = Intent()
                        // The "delete" action extra lets the caller tell this result apart from a
                        // save result, which carries ownerId instead.
                        intent.putExtra("action", "delete")
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }
                })
    }

    // Builds the custom toolbar. Back finishes, the right text becomes Save, and the second action
    // becomes Delete only in edit mode.
    private fun initToolBarView() {
        val toolbarLayout = LayoutInflater.from(this).inflate(R.layout.toolbar_layout_text2, null)
        mTvTitle = toolbarLayout.findViewById(R.id.toolbar_titleText) as TextView
        val backImageView = toolbarLayout.findViewById(R.id.toolbar_back) as View
        backImageView.setOnClickListener { finish() }
        toolbarLayout.findViewById<View>(R.id.text_left).visibility = View.GONE
        val menuSaveTextView = toolbarLayout.findViewById(com.dralelin.common.R.id.toolbar_more) as TextView
        menuSaveTextView.setText("保存")
        menuSaveTextView.setCompoundDrawables(null, null, null, null)
        menuSaveTextView.setOnClickListener { requestSave() }
        val deleteTextView = toolbarLayout.findViewById(com.dralelin.common.R.id.toolbar_save) as TextView
        if (owner_id.isNullOrEmpty()) {
            deleteTextView.visibility = View.GONE
        } else {
            deleteTextView.visibility = View.VISIBLE
            deleteTextView.text = "删除"
            deleteTextView.setCompoundDrawables(null, null, null, null)
            deleteTextView.setOnClickListener { showDeleteDialog() }
        }
        setToolbarContainer(toolbarLayout, false)
    }

    companion object {

        private val MENU_ITEM_ID_DELETE = 60
        private val MENU_ITEM_ID_SAVE = 61

        /**
         * Starts in create mode because no "id" is passed, with request code 110.
         */
        fun createNew(context: Activity, ownerName: String? = null) {
            val intent = Intent(context, OwnerDetailActivity::class.java)
            intent.putExtra("ownerName", ownerName)
            context.startActivityForResult(intent, 110)
        }

        /**
         * Starts in edit mode for id s. A null s reads back as null and so opens create mode.
         */
        fun start(context: Activity, s: String?) {
            val intent = Intent(context, OwnerDetailActivity::class.java)
            intent.putExtra("id", s)
            context.startActivityForResult(intent, 110)
        }
    }

}
