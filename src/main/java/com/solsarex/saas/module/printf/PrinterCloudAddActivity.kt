/*
 * Lets the user add a new cloud printer, or edit one passed in as the "entity" extra, and then
 * saves it through PrintService.savePrintCloud. The choices live in shopId and modelType. In edit
 * mode they are filled from the entity; otherwise they come from the model-type bottom dialog and
 * the shop picker result. The save button checks these and both text fields before it builds
 * PrintCloudAddParams. Model types are kept as the letters E, G and D on screen, and updateView
 * and savePrintCloud translate them to and from the codes 6, 8 and 7. After a successful save, add
 * mode shows a success dialog that offers employee assignment, and edit mode simply closes.
 */
package com.solsarex.saas.module.printf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PrinterModelTypeSelectAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.PrintCloudAddParams
import com.solsarex.saas.entity.PrintCloudSettingEntity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PrinterCloudAddSuccessDialog
import com.solsarex.saas.view.roundview.RoundTextView

class PrinterCloudAddActivity : ToolbarActivity() {
    /**
     * Shop id sent with the save. It is set by updateView from the entity or by onActivityResult
     * from the shop picker, and the save button requires it.
     */
    private var shopId: String? = null
    /**
     * Selected printer type, held as a letter such as E, G or D while on screen. savePrintCloud
     * translates it back to a numeric code.
     */
    private var modelType: String? = null
    /**
     * Printer passed in by start(). A non-empty id means edit mode: it changes the title, prefills
     * the form, and makes a successful save close the screen instead of showing the add success
     * dialog.
     */
    private var detailEntity: PrintCloudSettingEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_printer_cloud_add)
        initView()
    }

    private fun initView() {
        // getSerializableExtra gives null when no entity was passed, and the nullable cast keeps
        // that null, which means add mode.
        detailEntity = intent.getSerializableExtra("entity") as PrintCloudSettingEntity?
        setToolbarTitle(if(detailEntity?.id.isNullOrEmpty()) "添加云打印机" else "编辑云打印机")

        val tvModelTypeNameLabel = findViewById<TextView>(R.id.tv_model_type_name_label)
        // Colours the asterisk in each required field's label red.
        SpanUtil.setTextColorSpan(tvModelTypeNameLabel, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        val tvPrinterNameLabel = findViewById<TextView>(R.id.tv_printer_name_label)
        SpanUtil.setTextColorSpan(tvPrinterNameLabel, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        val tvShopOwnerLabel = findViewById<TextView>(R.id.tv_shop_owner_label)
        SpanUtil.setTextColorSpan(tvShopOwnerLabel, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        val tvDeviceNoLabel = findViewById<TextView>(R.id.tv_device_no_label)
        SpanUtil.setTextColorSpan(tvDeviceNoLabel, ContextCompat.getColor(this, R.color.color_ff0000), "*")

        val etPrinterName = findViewById<EditText>(R.id.et_printer_name)
        // Both text fields cap input at 30 characters and pass it through EmojiInputFilter.
        etPrinterName.filters = arrayOf(InputFilter.LengthFilter(30), EmojiInputFilter())
        val etDeviceNo = findViewById<EditText>(R.id.et_device_no)
        etDeviceNo.filters = arrayOf(InputFilter.LengthFilter(30), EmojiInputFilter())

        // Prefill runs only in edit mode. In add mode modelType and shopId start null, so the save
        // checks force the user to choose both.
        if(!detailEntity?.id.isNullOrEmpty()) {
            updateView()
        }

        findViewById<LinearLayout>(R.id.ll_model_type).setOnClickListener {
            showModelTypeSelectDialog()
        }

        findViewById<LinearLayout>(R.id.ll_shop).setOnClickListener {
            val intent = Intent(this, ShopSelectActivity::class.java)
            intent.putExtra("isFilterShop", true)
            // Request code 4 is the one onActivityResult checks when reading back the chosen shop.
            startActivityForResult(intent, 4)
        }

        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            // Checks run in field order and stop at the first missing value with a toast, so each
            // tap shows at most one message.
            if(modelType.isNullOrEmpty()) {
                ToastUtil.show("请选择打印机类型")
                return@setOnClickListener
            }
            if(etPrinterName.text.isNullOrEmpty()) {
                ToastUtil.show("请输入打印机名称")
                return@setOnClickListener
            }
            if(shopId.isNullOrEmpty()) {
                ToastUtil.show("请选择分配门店")
                return@setOnClickListener
            }
            if(etDeviceNo.text.isNullOrEmpty()) {
                ToastUtil.show("请输入设备编号")
                return@setOnClickListener
            }
            savePrintCloud()
        }
    }

    private fun showModelTypeSelectDialog() {
        val dialog = BottomDialogUtils.showDialog(this, R.layout.dialog_printer_model_type_select)
        dialog.setCancelable(false)
        val linearLayout = dialog.findViewById<LinearLayout>(R.id.ll_root)
        val ivCancel = linearLayout?.findViewById<View>(R.id.iv_cancel) as ImageView
        val rcyModelType = linearLayout?.findViewById<View>(R.id.rcy_model_type) as RecyclerView
        ivCancel.setOnClickListener { dialog.dismiss() }
        rcyModelType.layoutManager = LinearLayoutManager(this)
        // The offered choices: each entity's id is the letter stored in modelType, and its name
        // plus value form the displayed text.
        val data = arrayListOf(CommonFilterSelectEntity("E", "芯烨云打印机", "(80mm热敏)"), CommonFilterSelectEntity("G", "芯烨标签云打印机", "(80mm热敏)"), CommonFilterSelectEntity("D", "得实云打印机", "(针式)"))
        val cloudPrinterTypeSelectAdapter = PrinterModelTypeSelectAdapter(data)
        // Hands the current letter to the adapter as selectId before the adapter is attached.
        cloudPrinterTypeSelectAdapter.selectId = modelType
        rcyModelType.adapter = cloudPrinterTypeSelectAdapter
        cloudPrinterTypeSelectAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val filterSelectEntity = adapter.getItem(position) as CommonFilterSelectEntity
            modelType = filterSelectEntity.id
            val tvModelTypeName = findViewById<TextView>(R.id.tv_model_type_name)
            // For example, picking D shows 得实云打印机(针式).
            tvModelTypeName.text = "${filterSelectEntity.name}${filterSelectEntity.value}"
            dialog.dismiss()
        })
    }

    private fun updateView() {
        detailEntity?.let {
            // Server codes 6, 7 and 8 become E, D and G. Any other code is kept as it is, and
            // savePrintCloud later sends such a value as an empty model_type.
            modelType = when(it.model_type) {
                "6" -> "E"
                "7" -> "D"
                "8" -> "G"
                else -> {
                    it.model_type
                }
            }
            var str = it.model_type_name
            // Appends the same suffix the selection dialog uses. For example, code 7 with
            // model_type_name 得实云打印机 shows 得实云打印机(针式), and codes without a letter show the bare
            // name.
            when(modelType) {
                "E" -> {
                    str = "${it.model_type_name}(80mm热敏)"
                }
                "G" -> {
                    str = "${it.model_type_name}(80mm热敏)"
                }
                "D" -> {
                    str = "${it.model_type_name}(针式)"
                }
            }
            val tvModelTypeName = findViewById<TextView>(R.id.tv_model_type_name)
            tvModelTypeName.text = str

            val etPrinterName = findViewById<EditText>(R.id.et_printer_name)
            etPrinterName.setText(it.name)

            // Setting shopId here lets an edit that keeps the same shop pass the shop check.
            shopId = it.shop_id
            val tvShopName = findViewById<TextView>(R.id.tv_shop_name)
            tvShopName.text = it.shop_name

            val etDeviceNo = findViewById<EditText>(R.id.et_device_no)
            etDeviceNo.setText(it.device_no)
        }
    }

    private fun savePrintCloud() {
        val params = PrintCloudAddParams()
        // Stays null in add mode and carries the entity's id in edit mode.
        params.id = detailEntity?.id
        // Reverse of the mapping in updateView, so E goes back to 6, D to 7 and G to 8.
        params.model_type = when(modelType) {
            "E" -> "6"
            "D" -> "7"
            "G" -> "8"
            else -> ""
        }
        val etPrinterName = findViewById<EditText>(R.id.et_printer_name)
        params.name = etPrinterName.text.toString()
        params.shop_id = shopId
        params.type = "2"
        val etDeviceNo = findViewById<EditText>(R.id.et_device_no)
        params.device_no = etDeviceNo.text.toString()
        PrintService.savePrintCloud(params)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<PrintCloudSettingEntity>(){
                override fun onSucceed(entity: PrintCloudSettingEntity?) {
                    // The result is set before either branch, so the caller of start() sees
                    // RESULT_OK whether the screen closes now or after the dialog.
                    setResult(Activity.RESULT_OK)
                    if(detailEntity?.id.isNullOrEmpty()) {
                        // The add or edit choice depends on the entity passed in, while the new
                        // printer's id comes from the response.
                        showAddSuccessDialog(entity?.id)
                    }else{
                        finish()
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@PrinterCloudAddActivity
                }

            })
    }

    private fun showAddSuccessDialog(id: String?) {
        val dialog = PrinterCloudAddSuccessDialog.newInstance()
        dialog.setRightListener(object: PrinterCloudAddSuccessDialog.RightListener {
            override fun onClick() {
                // Passes the chosen shop and the new printer id on, then closes this screen; the
                // cancel listener closes it as well.
                PrintCloudAssignEmployeeActivity.start(this@PrinterCloudAddActivity, shopId, id)
                finish()
            }
        })
        dialog.setCancelListener(object: PrinterCloudAddSuccessDialog.CancelListener {
            override fun onClick() {
                finish()
            }
        })
        dialog.show(supportFragmentManager, "printerCloudAddSuccessDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Applies only request 4 with result code 1 and non-null data. Any other result leaves the
        // current shop and its label unchanged.
        if (requestCode == 4 && resultCode == 1 && data != null) {
            shopId = data.getStringExtra("SHOP_ID")
            val tvShopName = findViewById<TextView>(R.id.tv_shop_name)
            tvShopName.text = data.getStringExtra("SHOP_NAME")
        }
    }

    companion object {
        /**
         * Leave entity null to add a printer. Launching for result with request code 162 lets the
         * caller receive the RESULT_OK set after saving.
         */
        fun start(context: Activity?, entity: PrintCloudSettingEntity? = null) {
            val intent = Intent(context, PrinterCloudAddActivity::class.java)
            intent.putExtra("entity", entity)
            context?.startActivityForResult(intent, 162)
        }
    }
}
