/*
 * Shows one form used both to create a plastic box (when no boxId extra is passed) and to edit or
 * delete an existing one (when it is). The static start launches the screen for a result; onCreate
 * calls initView, which sets up input filters and chooses the mode. In edit mode getBoxDetail
 * fills the form and only then reveals the delete action, whose confirmation dialog leads to
 * delete. save reads the same fields back into a Box and sends it through PlasticBoxService, using
 * the same "0"/"1" state code and weight unit conversion as the detail load.
 */
package com.solsarex.saas.module.basic.box

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.event.Box
import com.solsarex.saas.service.PlasticBoxService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

import kotlinx.android.synthetic.main.activity_box_add.*

class BoxAddActivity : Base2Activity() {

    companion object {
        /**
         * Request code passed to startActivityForResult; save reports RESULT_OK under this code
         * when it succeeds.
         */
        private const val REQUEST_ADD_BOX_CODE = 135//添加胶筐的requestCode
        /**
         * The context must be an Activity, because it is cast to one to start this screen for a
         * result; omitting boxId opens the create mode.
         */
        fun start(context: Context, boxId: String? = null) {
            val intent = Intent(context, BoxAddActivity::class.java)
            intent.putExtra("boxId", boxId)
            (context as Activity).startActivityForResult(intent, REQUEST_ADD_BOX_CODE)
        }
    }

    // Null or empty means create mode; a value means edit mode, and save and delete both reuse it
    // as the box id.
    private var boxId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_box_add)
        initView()
    }

    private fun initView() {
        toolbar_back.setOnClickListener {
            finish()
        }
        // Must be read before the mode check below, because that check and every later request
        // depend on it.
        boxId = intent.getStringExtra("boxId")
        SpanUtil.setTextColorSpan(tv_name_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_deposit_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")

        et_name.filters = arrayOf(EmojiInputFilter())//不允许输入emoji表情

        // Deposit and weight share the same FloorValueFilter set to 2 digits, plus the emoji
        // block.
        et_deposit.filters = arrayOf(FloorValueFilter().setDigits(2), EmojiInputFilter())

        et_weight.filters = arrayOf(FloorValueFilter().setDigits(2), EmojiInputFilter())

        et_sort.filters = arrayOf(EmojiInputFilter())

        // LengthFilter caps the note at 100 characters.
        et_note.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())

        tv_weight_unit.text = "${UnitUtils2.getWeightUnit()}/个"

        // An empty boxId opens a blank form with display order defaulting to "100"; otherwise the
        // form is filled from the server.
        if (boxId.isNullOrEmpty()) {
            toolbar_title.text = "新增胶筐"
            et_sort.setText("100")
        } else {
            toolbar_title.text = "编辑胶筐"
            getBoxDetail()
        }
        tv_save.setOnClickListener {
            save()
        }
    }

    private fun save() {
        // Name and deposit are the only required fields, matching the two labels given a red
        // asterisk above; other fields are sent as typed, even if empty.
        if (et_name.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入胶筐名称")
            return
        }
        if (et_deposit.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入押金金额")
            return
        }
        val box = Box()
        // metarial_id is set only in edit mode, so the same save call creates a box when it is
        // left unset.
        if (!boxId.isNullOrEmpty()) {
            box.metarial_id = boxId ?: ""
        }
        box.name = et_name.text.toString()
        box.deposit = et_deposit.text.toString()
        // The typed weight is in the display unit, so it is converted back here; getBoxDetail
        // applies the forward conversion, keeping a load followed by a save unchanged.
        box.weight = UnitUtils.getWeightWithUnitInverse(et_weight.text.toString())
        box.display_order = et_sort.text.toString()
        // A checked switch maps to state "0" and unchecked to "1", the same mapping getBoxDetail
        // uses when it sets the switch.
        box.state = if (sv_open.isChecked) "0" else "1"
        box.note = et_note.text.toString()
        PlasticBoxService.save(box)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        if (boxId.isNullOrEmpty()) {
                            ToastUtils.showShort("保存成功")
                        } else {
                            ToastUtils.showShort("编辑成功")
                        }
                        // RESULT_OK is set before finish so the launching screen receives it under
                        // REQUEST_ADD_BOX_CODE.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun showProgressDialog(): Context {
                        return this@BoxAddActivity
                    }
                })
    }

    /**
     * 获取胶筐详情
     */
    private fun getBoxDetail() {
        PlasticBoxService.detail(boxId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Box>() {
                    override fun onSucceed(t: Box?) {
                        // A null body leaves the form blank and the delete action hidden.
                        t?.let {
                            et_name.setText(it.name)
                            et_deposit.setText(NumberUtils.toStringDecimal(it.deposit))
                            et_weight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(it.weight)))
                            et_sort.setText(NumberUtils.toStringDecimal(it.display_order))
                            sv_open.isChecked = it.state == "0"
                            et_note.setText(it.note)

                            // The delete action is shown only after the detail loads, so deleting
                            // is never offered for a box that failed to load; its icon is cleared
                            // and the text replaced.
                            toolbar_save.visibility = View.VISIBLE
                            toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            toolbar_save.text = "删除"
                            toolbar_save.setOnClickListener {
                                showDeleteDialog()
                            }
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@BoxAddActivity
                    }
                })

    }

    /**
     * 显示弹窗
     */
    internal fun showDeleteDialog() {
        // Only the positive button calls delete; the negative button just closes the dialog.
        MaterialDialog.Builder(this)
                .title("提示")
                .content("确定删除吗？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ ->
                    delete()
                }
                .show()
    }

    /**
     * 删除当前胶筐
     */
    private fun delete() {
        PlasticBoxService.delete(boxId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtils.showShort("删除成功")
                        finish()
                    }

                    override fun showProgressDialog(): Context {
                        return this@BoxAddActivity
                    }
                })
    }
}
