/*
 * Lets the user edit a customer's opening owed amount and posts the whole customer record back to
 * the server. The amount is either one total with a date and note, or split per shop. start opens
 * the screen for a result with a serialized CustomDetail, and onCreate wires the views.
 * getValidShopState then fills the fields once the shop-state request answers and stores
 * isOnlyOneShop, which toggleShop and buildBody read later. Saving runs checkData first, which can
 * open an adjust screen whose result onActivityResult writes into detail's linked customers for
 * the next save; a successful save returns RESULT_OK and closes.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ShopInitAmountAdapter
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.entity.CustomerShopInitListItemEntity
import com.solsarex.saas.entity.LinkCustomParams
import com.solsarex.saas.entity.ShopValidStateEntity
import com.solsarex.saas.event.CustomDetail
import com.solsarex.saas.event.CustomShopInitEvent
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.ShopService
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil

class CustomerOwedActivity : Base2Activity() {

    /**
     * Customer record passed in by start; every field of the save body not taken from the form is
     * copied from it, and its linked customers and shop list are changed in place by
     * onActivityResult and buildBody.
     */
    private var detail: CustomDetail? = null
    /**
     * Server's is_only_one_shop value, null until getValidShopState succeeds; toggleShop and
     * buildBody treat null like any value other than "1", that is, as the multi-shop case.
     */
    private var isOnlyOneShop: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_owed)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request code 147 is handled; any other result leaves detail
        // unchanged, so the next save runs checkData and finds the same mismatched customers
        // again.
        if (requestCode == 147 && resultCode == Activity.RESULT_OK) {
            // The isShopInit extra picks the direction: true moves linked customers to per-shop
            // amounts, false moves them back to a single total.
            if (data != null && data.getBooleanExtra("isShopInit", false)) {
                val entityList = data.getSerializableExtra("adjustList") as ArrayList<CustomerShopInitListItemEntity>?
                detail?.link_custom_list?.forEach {
                    // Customers already flagged "1" are skipped and keep their shop_init_data.
                    // Every other customer is flagged "1" and gets the rows matching its
                    // custom_id, e.g. two non-header rows for custom_id 7 give customer 7 a list
                    // of two shop entries.
                    if (it.is_shop_init_amount == "1") return@forEach
                    it.is_shop_init_amount = "1"
                    val list = ArrayList<CustomShopInitEvent>()
                    entityList?.forEach { result ->
                        if (!result.isHeader) {
                            if (it.custom_id == result.customerShopInitItemEntity?.custom_id) {
                                val customShopInitEvent = CustomShopInitEvent()
                                customShopInitEvent.shop_id = result.customerShopInitItemEntity?.shop_id
                                customShopInitEvent.init_amount = result.customerShopInitItemEntity?.init_amount
                                list.add(customShopInitEvent)
                            }
                        }
                    }
                    // Assigned even when no row matched, so such a customer ends with an empty
                    // list, which buildBody then does not send.
                    it.shop_init_data = list
                }
            } else {
                // Each customer whose custom_id appears in the returned list is flagged "0" and
                // takes that entry's single init_amount; customers not in the list are left as
                // they were.
                val entityList = data?.getSerializableExtra("adjustList") as ArrayList<Custom>?
                detail?.link_custom_list?.forEach {
                    entityList?.forEach { result ->
                        if (it.custom_id == result.custom_id) {
                            it.is_shop_init_amount = "0"
                            it.init_amount = result.init_amount
                        }
                    }
                }
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "客户期初欠款"
        // The cast is to a non-null type, so a missing or null detail extra throws here.
        detail = intent.getSerializableExtra("detail") as CustomDetail
        findViewById<EditText>(R.id.et_amount).filters = arrayOf(FloorValueFilter().setDigits(2))
        findViewById<EditText>(R.id.et_note).filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())
        // Flipping the switch only swaps which input group is visible; nothing in detail changes
        // until buildBody reads the switch state.
        findViewById<Switch>(R.id.sv_shop_init).setOnCheckedChangeListener { _, isChecked ->
            toggleShop(isChecked)
        }
        findViewById<LinearLayout>(R.id.vg_date).setOnClickListener {
            val dateSetListener = object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    findViewById<TextView>(R.id.tv_date).text = date
                }
            }
            // The date text currently shown is passed as the dialog's starting value, and the
            // chosen date string replaces it.
            DatePickerDialogUtils.show(activityFragmentManager, dateSetListener, findViewById<TextView>(R.id.tv_date).text.toString())
        }
        findViewById<EditText>(R.id.et_note).setText(detail?.init_note)
        findViewById<Button>(R.id.btn_save).setOnClickListener { requestSave() }
        // Amount, date and switch state are filled only when this request succeeds; otherwise the
        // fields keep their layout defaults and isOnlyOneShop stays null.
        getValidShopState()
    }

    private fun toggleShop(isChecked: Boolean) {
        // With one shop the total group is shown whatever the switch says and vg_shop is not
        // touched; otherwise the switch chooses between the total group and the shop group.
        if (isOnlyOneShop != "1") {
            if (isChecked) {
                findViewById<LinearLayout>(R.id.vg_total).visibility = View.GONE
                findViewById<LinearLayout>(R.id.vg_shop).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.vg_total).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.vg_shop).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.vg_total).visibility = View.VISIBLE
        }
    }

    private fun getValidShopState() {
        ShopService.getValidShopState()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ShopValidStateEntity?>() {

                    override fun onSucceed(t: ShopValidStateEntity?) {
                        isOnlyOneShop = t?.is_only_one_shop
                        // Setting isChecked fires the listener registered in initView, and
                        // isOnlyOneShop is assigned just before, so toggleShop already sees the
                        // new shop state; it is also called again at the end of this method.
                        findViewById<Switch>(R.id.sv_shop_init).isChecked = detail?.is_shop_init_amount == "1"
                        val isOnlyOneShop = t?.is_only_one_shop == "1"
                        // With one shop the shop list is hidden and per-shop amounts are folded
                        // into one figure: entries of 100 and 50.5 show their sum, 150.5, as
                        // formatted by NumberUtils. The date comes from the last entry, or today's
                        // date when that entry's tdate is empty.
                        if (isOnlyOneShop) {
                            findViewById<LinearLayout>(R.id.ll_shop).visibility = View.GONE
                            var init_amount = 0.00
                            if (findViewById<Switch>(R.id.sv_shop_init).isChecked) {
                                detail?.shop_init_amount_list?.forEach {
                                    findViewById<TextView>(R.id.tv_date).text = if (it?.tdate.isNullOrEmpty()) TimeUtil.getDate() else it?.tdate
                                    init_amount += NumberUtils.toDouble(it.init_amount)
                                }
                            } else {
                                init_amount = NumberUtils.toDouble(detail?.init_amount)
                                findViewById<TextView>(R.id.tv_date).text = if (detail?.tdate.isNullOrEmpty()) TimeUtil.getDate() else detail?.tdate
                            }
                            findViewById<EditText>(R.id.et_amount).setText(NumberUtils.toStringDecimal(init_amount))
                        } else {
                            // With several shops the total field holds the customer's own
                            // init_amount, and the per-shop adapter is installed only when a shop
                            // list exists.
                            findViewById<LinearLayout>(R.id.ll_shop).visibility = View.VISIBLE
                            findViewById<EditText>(R.id.et_amount).setText(detail?.init_amount)
                            findViewById<TextView>(R.id.tv_date).text = if (detail?.tdate.isNullOrEmpty()) TimeUtil.getDate() else detail?.tdate
                            if (detail?.shop_init_amount_list != null) {
                                findViewById<RecyclerView>(R.id.rv_shop_amount).layoutManager = LinearLayoutManager(this@CustomerOwedActivity)
                                findViewById<RecyclerView>(R.id.rv_shop_amount).adapter = ShopInitAmountAdapter(detail?.shop_init_amount_list)
                            }
                        }
                        toggleShop(findViewById<Switch>(R.id.sv_shop_init).isChecked)
                    }
                })
    }

    private fun requestSave() {
        // checkData can open the adjust screen and return false, in which case no request is sent.
        if (!checkData()) {
            return
        }
        CustomerService.editSave(buildBody())
                .compose(ResponseTransformer.transform<Any>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>() {

                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("保存成功！")
                        // RESULT_OK tells the caller started through start that the customer was
                        // saved.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

    /**
     * Copies the customer's other fields from detail as they are and takes only the opening-debt
     * fields from the form, so the request carries the full record.
     */
    private fun buildBody(): CustomerSaveParams {
        val customerSaveParams = CustomerSaveParams()
        customerSaveParams.custom_id = detail?.custom_id
        customerSaveParams.name = detail?.name
        customerSaveParams.phone = detail?.phone
        customerSaveParams.type_id = detail?.type_id
        customerSaveParams.state = detail?.state
        // The switch state is sent as "1" or "0" and also decides below whether totals or per-shop
        // lists are filled.
        customerSaveParams.is_shop_init_amount = if (findViewById<Switch>(R.id.sv_shop_init).isChecked) "1" else "0"
        // For a single shop with the switch on, the typed amount goes on the first shop entry and
        // each other entry gets "0". For example, entries A and B with 200 typed become A=200 and
        // B=0, and both get the form's date and note. These writes change detail's own list
        // objects.
        if (isOnlyOneShop == "1") {
            if (findViewById<Switch>(R.id.sv_shop_init).isChecked) {
                if (!detail?.shop_init_amount_list.isNullOrEmpty()) {
                    detail?.shop_init_amount_list?.forEachIndexed { index, it ->
                        it.init_amount = if (index == 0) findViewById<EditText>(R.id.et_amount).text.toString() else "0"
                        it.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
                        it.note = findViewById<EditText>(R.id.et_note).text.toString()
                    }
                    customerSaveParams.shop_init_amount_list = detail?.shop_init_amount_list
                }
            } else {
                customerSaveParams.init_amount = findViewById<EditText>(R.id.et_amount).text.toString()
                customerSaveParams.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
                customerSaveParams.init_note = findViewById<EditText>(R.id.et_note).text.toString()
            }
        } else {
            if (!findViewById<Switch>(R.id.sv_shop_init).isChecked) {
                customerSaveParams.init_amount = findViewById<EditText>(R.id.et_amount).text.toString()
                customerSaveParams.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
                customerSaveParams.init_note = findViewById<EditText>(R.id.et_note).text.toString()
            } else {
                customerSaveParams.shop_init_amount_list = detail?.shop_init_amount_list
            }
        }
        // This block runs after the branch above and, going by the switch alone, sets either the
        // total fields or the per-shop list; it decides what those fields hold in the request.
        if (!findViewById<Switch>(R.id.sv_shop_init).isChecked) {
            customerSaveParams.init_amount = findViewById<EditText>(R.id.et_amount).text.toString()
            customerSaveParams.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
            customerSaveParams.init_note = findViewById<EditText>(R.id.et_note).text.toString()
        } else {
            customerSaveParams.shop_init_amount_list = detail?.shop_init_amount_list
        }
        customerSaveParams.bill_cycle_val = detail?.bill_cycle_val
        customerSaveParams.bill_cycle_unit = detail?.bill_cycle_unit
        customerSaveParams.warning_cycle_val = detail?.warning_cycle_val
        customerSaveParams.is_owed = detail?.is_owed
        customerSaveParams.is_shop_owed = detail?.is_shop_owed
        customerSaveParams.custom_shop_amount_list = detail?.custom_shop_amount_list
        customerSaveParams.risk_amount = detail?.risk_amount
        customerSaveParams.is_can_debt = detail?.is_can_debt
        customerSaveParams.is_reset_sell_pay_tdate = detail?.is_reset_sell_pay_tdate
        customerSaveParams.is_limit_owed = detail?.is_limit_owed
        customerSaveParams.is_phone_consistent = detail?.is_phone_consistent
        customerSaveParams.is_no_tax = detail?.is_no_tax
        customerSaveParams.car_number = detail?.car_number
        val list: ArrayList<LinkCustomParams> = ArrayList()
        // Each linked customer is sent with its current flag. Per-shop data is added only when the
        // switch is on and the list is non-empty; with the switch off the customer's single
        // init_amount is sent instead.
        detail?.link_custom_list?.forEach {
            val customParams = LinkCustomParams()
            customParams.name = it.name
            customParams.custom_id = it.custom_id
            customParams.is_shop_init_amount = it.is_shop_init_amount
            if (findViewById<Switch>(R.id.sv_shop_init).isChecked) {
                if (!it.shop_init_data.isNullOrEmpty()) {
                    customParams.shop_init_data = it.shop_init_data
                }
            } else {
                customParams.init_amount = it.init_amount
            }
            list.add(customParams)
        }
        // With no linked customers, link_custom_list is left unset rather than sent as an empty
        // list.
        if (!list.isNullOrEmpty()) {
            customerSaveParams.link_custom_list = list
        }
        customerSaveParams.shop_ids = detail?.shop_ids
        customerSaveParams.user_ids = detail?.user_ids
        customerSaveParams.custom_no = detail?.custom_no
        // The request field native is filled from native_name.
        customerSaveParams.native = detail?.native_name
        customerSaveParams.note = detail?.note
        customerSaveParams.images = detail?.images
        customerSaveParams.area_id = detail?.area_id
        customerSaveParams.address = detail?.address
        customerSaveParams.link_man = detail?.link_man
        customerSaveParams.bank_name = detail?.bank_name
        customerSaveParams.bank_account = detail?.bank_account
        customerSaveParams.bank_username = detail?.bank_username
        return customerSaveParams
    }

    private fun checkData(): Boolean {
        // A blank amount field stops the save; the prompt text is handed to StringUtils.isBlank.
        if (StringUtils.isBlank(findViewById<EditText>(R.id.et_amount), "请输入期初欠款", true)) {
            return false
        }
        val adjustList: ArrayList<Custom> = ArrayList()
        // Collects linked customers whose flag disagrees with the switch: with it on, those still
        // on a single total ("0"), and with it off, those on per-shop amounts ("1"). For example,
        // with the switch on and flags 1, 0, 0, two customers are listed.
        if (findViewById<Switch>(R.id.sv_shop_init).isChecked) {
            detail?.link_custom_list?.forEach {
                if (it.is_shop_init_amount == "0") {
                    adjustList.add(it)
                }
            }
        } else {
            detail?.link_custom_list?.forEach {
                if (it.is_shop_init_amount == "1") {
                    adjustList.add(it)
                }
            }
        }
        if (!adjustList.isNullOrEmpty()) {
            // The save stops here, so the user has to press save again once the linked customers'
            // flags agree with the switch.
            CustomInitAmountAdjustActivity.start(this, detail?.name, findViewById<Switch>(R.id.sv_shop_init).isChecked, adjustList)
            return false
        }
        return true
    }

    companion object {

        fun start(context: Activity, detail: CustomDetail?) {
            val intent = Intent(context, CustomerOwedActivity::class.java)
            intent.putExtra("detail", detail)
            // The caller receives this screen's result under request code 41.
            context.startActivityForResult(intent, 41)
        }
    }
}
