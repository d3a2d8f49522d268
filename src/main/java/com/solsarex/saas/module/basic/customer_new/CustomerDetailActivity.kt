/*
 * Shows one customer's detail page. It reads a Custom from the launch intent, asks BaseController
 * for the full CustomDetail, and fills the views when the matching EventBus event arrives on the
 * main thread. Toolbar and row clicks open the edit, log, owed, phone-change, SMS, dialer and
 * share screens, passing either the summary customer or the loaded detail. The real-name auth
 * button offers two options that both call SignController.getCertAddress, and auth_type records
 * which one was chosen so the CertAddressEvent handler can pick its branch. Results from child
 * screens reload the detail, and the EventBus registration lasts from onCreate to onDestroy.
 */
package com.solsarex.saas.module.basic.customer_new

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageAdapter
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.controller.SignController
import com.solsarex.saas.entity.GetCertAddressParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.CertAddressEvent
import com.solsarex.saas.event.CustomDetail
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.basic.customer.CustomInitLogActivity
import com.solsarex.saas.module.basic.system.H5Activity
import com.solsarex.saas.module.basic_version.customer_manager.BasicCustomDetailActivity
import com.solsarex.saas.module.log.custom.CustomLogDetailActivity
import com.solsarex.saas.module.voucher_center.VoucherCenterActivity
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.CommonBottomSelectDialog
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.roundview.RoundTextView
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_customer_detail.*

class CustomerDetailActivity : BaseActivity() {

    // Sends the detail request; the answer comes back as a BaseEntity<CustomDetail> event rather
    // than as a return value.
    lateinit var baseController: BaseController
    // Summary customer taken from the launch intent. Its custom_id keys every detail request and
    // auth call, and its phone, name and total_owed feed the SMS, dial and share actions.
    private var customer: Custom? = null
    // Stays null until the first custom_detail event arrives. The owed, phone-change and auth
    // handlers read it, so a tap before loading passes null or is refused.
    private var detail: CustomDetail? = null
    // Requests the certificate address; the reply is delivered as a CertAddressEvent.
    lateinit var signController: SignController
    var uploadImageAdapter: UploadImageAdapter? = null
    // Last auth option chosen: "1" for the SMS option, "2" for the immediate option. An event that
    // arrives before any choice is made is handled by the "1" branch.
    private var auth_type = "1"
    // Backing list shared with uploadImageAdapter. updateView clears and refills this same
    // instance, so the adapter never needs a new list.
    var uploadImageList: ArrayList<UploadImageEntity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the "customer" extra is missing or is not a Custom, so the screen
        // must be opened through start or an intent that carries it.
        customer = (intent.getSerializableExtra("customer") as Custom)!!
        baseController = BaseController(this)
        signController = SignController(this)
        // The guard stops a double registration. EventBus routes each posted event to the
        // onEventMainThread overload that matches its class.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The save button is reused as a plain text link, with its drawables cleared.
        toolbar_more.visibility = View.GONE
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        toolbar_save.text = "更多详情"
        toolbar_save.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))

        toolbar_save.setOnClickListener{
            // An empty id is passed when the customer has none.
            CustomerUpdateActivity.start(this, customer?.custom_id ?: "")
        }
        tv_record.setOnClickListener{
            val intent = Intent(mContext,CustomInitLogActivity::class.java)
            intent.putExtra("id", customer?.custom_id)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        ll_init.setOnClickListener {
            // detail can still be null here if the load has not finished.
            CustomerOwedActivity.start(this, detail)
        }

        vg_customer_owed.setOnClickListener {
            CustomLogDetailActivity.start(this,customer)
        }

        tv_modify_phone.setOnClickListener {
            CustomerModifyPhoneActivity.start(this, detail)
        }

        view_message.setOnClickListener {
            if (customer != null) {
                // The phone is inserted into the smsto URI exactly as stored, and the body is
                // empty.
                val smsToUri = Uri.parse("smsto:${customer!!.phone}")
                val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
                intent.putExtra("sms_body", "")
                startActivity(intent)
            }
        }

        view_phone.setOnClickListener {
            if(customer != null) {
                // ACTION_DIAL only fills in the dialer and does not place the call.
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:${customer!!.phone}")
                intent.data = data
                startActivity(intent)
            }
        }

        view_share.setOnClickListener {
            if(customer != null) {
                // The owed amount goes through NumberUtils.toStringDecimal and is joined with the
                // customer name and the company name.
                val title = "${customer!!.name}的账单（欠款¥${NumberUtils.toStringDecimal(customer!!.total_owed)}）-${UserInfoCRUD.getmCompanyName()}"
                ShareUtil.shareBuyersToOweProgram(this,title,customer!!.custom_id)
            }
        }

        tv_auth.setOnClickListener {
            // A null detail also lands here, because isNullOrEmpty is true for null.
            if (detail?.phone.isNullOrEmpty()) {
                ToastUtil.show("客户未填写手机号")
                return@setOnClickListener
            }
            // Only the length is checked: any 11-character value passes, and a 10-digit one stops
            // here.
            if (detail?.phone?.length != 11) {
                ToastUtil.show("客户手机号格式不正确")
                return@setOnClickListener
            }
            val commonBottomSelectDialog = CommonBottomSelectDialog<String>()
            val itemAdapter = CommonBottomSelectDialog.ItemAdapter()
            commonBottomSelectDialog.adapter = itemAdapter
            // The dialog is shown first and then filled through addData on its adapter.
            commonBottomSelectDialog.show(supportFragmentManager, "commonBottomSelectDialog")
            itemAdapter.addData(arrayListOf("发送实名认证短信","立即实名认证"))
            // Position 0 is the SMS option and position 1 is the immediate option, matching the
            // order of the list above.
            itemAdapter.setOnItemClickListener { _, _, position ->
                commonBottomSelectDialog.dismiss()
                val params = GetCertAddressParams()
                params.custom_id = customer?.custom_id
                // The redirect URL carries the customer id as a query parameter.
                params.redirect_url = "zhimadiapp://activity:8800/CustomerDetails?id=${customer?.custom_id}"
                params.user_type = "2"
                when (position){
                    0 -> {
                        // The SMS option first asks for confirmation. auth_type is set only inside
                        // the right-button callback, so cancelling leaves the previous value in
                        // place.
                        val confirmCommonDialog = ConfirmCommonDialog.newInstance(5,null)
                        confirmCommonDialog.setRightListener(object : ConfirmCommonDialog.RightListener { override fun onClick() {
                            params.auth_type = "1"
                            auth_type = "1"
                            signController.getCertAddress(params)
                        } })
                        confirmCommonDialog.show(supportFragmentManager,"send_msg")
                    }
                    1 -> {
                        // The immediate option skips confirmation and sends the request straight
                        // away.
                        params.auth_type = "2"
                        auth_type = "2"
                        signController.getCertAddress(params)
                    }
                }
            }
        }
        // The adapter is set to read-only and laid out in a five-column grid.
        uploadImageAdapter = UploadImageAdapter(uploadImageList)
                uploadImageAdapter?.isEdit = false
        rcy_voucher_image.layoutManager = GridLayoutManager(this, 5)
        rcy_voucher_image.adapter = uploadImageAdapter
        uploadImageAdapter?.setOnItemClickListener { _, _, position ->
            val localMediaList: ArrayList<LocalMedia> = arrayListOf()
            // Only entries with a non-empty path go into the preview list. For example, with three
            // images where one has no path, the list holds two, and a tap on adapter position 2
            // fails the bound check below and does nothing.
            uploadImageList.forEach {
                if (!it.path.isNullOrEmpty()) {
                    val media = LocalMedia()
                    media.path = it.path
                    localMediaList.add(media)
                }
            }
            if (position < localMediaList.size) {
                PictureSelector.create(this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, localMediaList)
            }
        }
        // The first load runs after every listener is attached.
        baseController.getCustomDetail(customer?.custom_id)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_customer_detail
    }

    companion object {
        /**
         * A stored sp_version_type of 5 sends the caller to BasicCustomDetailActivity instead; the
         * value defaults to 1 when unset. Otherwise this screen opens with request code 81 for the
         * caller's onActivityResult.
         */
        fun start(context: Activity, customer: Custom) {
            if (5 == SpUtils.getInt("sp_version_type", 1)) {//基础版查看客户
                BasicCustomDetailActivity.start(context, customer)
            } else {
                val i = Intent(context, CustomerDetailActivity::class.java)
                i.putExtra("customer", customer)
                context.startActivityForResult(i, 81)
            }
        }
    }

    fun onEventMainThread(event: CertAddressEvent) {
        // The same event class can carry other types; only esign_get_cert_address is handled here.
        if (event.type != R.string.esign_get_cert_address) {
            return
        }

        // Opens the URL with any VIEW handler and then finishes this activity, so returning goes
        // back to the caller rather than this page.
        val openUrl: (url: String) -> Unit = {
            val intent = Intent()
            val content_url: Uri = Uri.parse(it)
            intent.action = "android.intent.action.VIEW"
            intent.data = content_url
            startActivity(intent)
            finish()
        }

        // Code 0 toasts under auth_type "1" and opens short_url under "2". Code 116 offers the
        // package purchase and 117 opens the signing introduction page; any other code does
        // nothing.
        if (auth_type == "1") {
            if (event.code == 0) {
                ToastUtil.show("发送短信成功")
            } else if (event.code == 116) {
                showBuyPackageDialog()
            } else if (event.code == 117) {
                H5Activity.start(this, R.style.AppTheme, Constant.SIGN_INTRODUCE, HttpUtil.getHeaders(), "电子签名服务")
            }
        } else if (auth_type == "2") {
            if (event.code == 0) {
                // If data or short_url is null, nothing happens and the activity stays open.
                event.data?.short_url?.let { openUrl(it) }

            } else if (event.code == 116) {
                showBuyPackageDialog()
            } else if (event.code == 117) {
                H5Activity.start(this, R.style.AppTheme, Constant.SIGN_INTRODUCE, HttpUtil.getHeaders(), "电子签名服务")
            }
        }
    }

    private fun showBuyPackageDialog() {
        // The right button opens VoucherCenterActivity; closing the dialog any other way does
        // nothing.
        val confirmDialog = ConfirmCommonDialog.newInstance(8,null)
        confirmDialog.setRightListener(object : ConfirmCommonDialog.RightListener { override fun onClick() {
            val intent = Intent(this@CustomerDetailActivity, VoucherCenterActivity::class.java)
            startActivity(intent)
        } })
        confirmDialog.show(supportFragmentManager,"BuyPackageDialog")
    }

    override fun onDestroy() {
        // Unregisters before super so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun onEventMainThread(event: BaseEntity<CustomDetail>) {
        // Other BaseEntity types fall through without effect.
        when(event.type){
            R.string.custom_detail -> {
                // detail is stored before the views are updated, so later clicks see the latest
                // data.
                detail = event.data
                updateView(event.data)
            }
        }
    }

    private fun updateView(detail: CustomDetail) {
        this.toolbar_title.text = detail.name
        // A certified customer shows the cert name, cert id and phone-change rows and hides the
        // auth button; otherwise the reverse.
        if (detail.isCerted) {
            findViewById<TextView>(R.id.tv_certed).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_auth).visibility = View.GONE
            findViewById<LinearLayout>(R.id.view_cert_name).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.view_cert_id).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cert_name).text = detail.cert_name
            findViewById<TextView>(R.id.tv_cert_id).text = detail.cert_id_card
            findViewById<RoundTextView>(R.id.tv_modify_phone).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_certed).visibility = View.GONE
            findViewById<TextView>(R.id.tv_auth).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.view_cert_name).visibility = View.GONE
            findViewById<LinearLayout>(R.id.view_cert_id).visibility = View.GONE
            findViewById<RoundTextView>(R.id.tv_modify_phone).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_type).text = detail.type_name
        findViewById<TextView>(R.id.tv_no).text = detail.custom_no
        findViewById<TextView>(R.id.tv_tel).text = detail.phone
        findViewById<TextView>(R.id.tv_native).text = detail.native_name
        // Names are joined with a full-width comma and no trailing separator, so ["A","B","C"]
        // becomes "A，B，C". A null list leaves the previous text unchanged.
        detail.custom_save_list?.let {
            val stringBuilder = StringBuilder()
            for (i in it.indices) {
                if (i != it.size - 1) {
                    stringBuilder.append(it[i].name).append("，")
                } else {
                    stringBuilder.append(it[i].name)
                }
            }
            findViewById<TextView>(R.id.tv_batch_setting_maintainer).text = stringBuilder.toString()
        }
        detail.custom_save_shop_list?.let {
            val stringBuilder = StringBuilder()
            for (i in it.indices) {
                if (i != it.size - 1) {
                    stringBuilder.append(it[i].name).append("，")
                } else {
                    stringBuilder.append(it[i].name)
                }
            }
            findViewById<TextView>(R.id.tv_shops).text = stringBuilder.toString()
        }

        var carNumbers = ""
        // Plates are joined with an ASCII comma, so ["X1","X2"] becomes "X1,X2", and an empty list
        // gives "".
        detail.car_number.forEachIndexed { index, s ->
            if (index < detail.car_number.size - 1) {
                carNumbers = carNumbers + s + ","
            } else {
                carNumbers += s
            }
        }
        findViewById<TextView>(R.id.tv_car_number).text = carNumbers
        findViewById<TextView>(R.id.tv_cycle).text = detail.bill_cycle_val
        findViewById<TextView>(R.id.tv_warn_cycle).text = detail.warning_cycle_val
        // The credit-limit row appears only when is_owed is "1", formatted with two decimals.
        if (detail.is_owed == "1") {
            findViewById<LinearLayout>(R.id.ll_max_owed).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_credit_amount).text = NumberUtils.toString(detail.risk_amount, 2)
        } else {
            findViewById<LinearLayout>(R.id.ll_max_owed).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_init_amount).text = NumberUtils.toString(detail.init_amount, 2)
        findViewById<TextView>(R.id.tv_owed_amount).text = NumberUtils.toString(detail.total_owed, 2)
        if (detail.images.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.view_images).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.view_images).visibility = View.VISIBLE
            uploadImageList.clear()
            // url is copied into path because the preview click handler reads only path, and
            // localPath is cleared.
            detail.images?.forEach {
                it.localPath = null
                it.path = it.url
            }
            detail.images?.let { uploadImageList.addAll(it) }
            uploadImageAdapter?.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child results are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        // For request code 78, the OK result is passed on to this screen's caller. A flag of 1
        // closes the page, and any other value (0 when the extra is missing) reloads the detail.
        if (78 == requestCode) {
            val flag = data?.getIntExtra("flag", 0)
            setResult(Activity.RESULT_OK)
            if (1 == flag) {
                finish()
            } else {
                baseController.getCustomDetail(customer?.custom_id)
            }
        } else if (41 == requestCode) {
            // For request code 41, the detail is reloaded but no result is set.
            baseController.getCustomDetail(customer?.custom_id)
        }
    }
}
