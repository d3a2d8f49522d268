/*
 * Edits a customer's opening debt, either as one total amount with a date and note or, when the
 * switch is on, as per-shop amounts shown in a RecyclerView. start packs the current values into
 * the intent. onCreate restores them, and loads the shop list from the server when no per-shop
 * list was passed. The toolbar save button returns the same extras with RESULT_OK. The switch
 * state decides both which group of inputs is visible (setSwitchAttr) and whether the total amount
 * must be filled in (checkData). mList is shared with the adapter, so it is changed in place and
 * then followed by notifyDataSetChanged.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ShopInitAmountAdapter
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.CustomShopInitEvent
import com.solsarex.saas.event.Shop
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.StringUtils
import java.io.Serializable

class CustomerInitSettingActivity : Base2Activity() {

    lateinit var baseController: BaseController

    private var mList = ArrayList<CustomShopInitEvent>()
    /**
     * The adapter is built around this exact list instance, so later updates must clear and refill
     * mList rather than assign a new list.
     */
    private var mAdapter: ShopInitAmountAdapter = ShopInitAmountAdapter(mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_init_setting)

        findViewById<TextView>(R.id.toolbar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        (findViewById<TextView>(R.id.toolbar_title)).text = "客户期初欠款"
        (findViewById<TextView>(R.id.toolbar_more)).visibility = View.GONE
        (findViewById<TextView>(R.id.toolbar_save)).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.toolbar_save)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        (findViewById<TextView>(R.id.toolbar_save)).text = "完成"
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // When checkData fails the screen stays open and nothing is returned; otherwise
                // the result uses the same extra keys that start writes.
                if (checkData()) {
                    val intent = Intent()
                    intent.putExtra("isShopInitAmount", findViewById<Switch>(R.id.sv_shop_init).isChecked)
                    // The per-shop list is returned even when the switch is off, so the caller has
                    // to read isShopInitAmount to know whether the list or the total amount
                    // applies.
                    intent.putExtra("data", mList as Serializable)
                    intent.putExtra("initAmount", findViewById<EditText>(R.id.et_amount).text.toString())
                    intent.putExtra("initDate", findViewById<TextView>(R.id.tv_date).text.toString())
                    intent.putExtra("initNote", findViewById<EditText>(R.id.et_note).text.toString())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })

        // The amount field gets a FloorValueFilter configured with setDigits(2).
        val filter: FloorValueFilter = FloorValueFilter().setDigits(2)
        val filters = arrayOf<InputFilter>(filter)
        findViewById<EditText>(R.id.et_amount).setFilters(filters)

        // The note is capped at 100 characters, and EmojiInputFilter is applied alongside the
        // length limit.
        val inputFilters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(100),
                EmojiInputFilter()
        )
        findViewById<EditText>(R.id.et_note).filters = inputFilters

        findViewById<RecyclerView>(R.id.rv_shop_amount).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.rv_shop_amount).adapter = mAdapter

        // The incoming amount passes through NumberUtils.toString before it is shown, so the field
        // is filled with that method's output rather than the raw extra.
        findViewById<EditText>(R.id.et_amount).setText(NumberUtils.toString(intent.getStringExtra("initAmount")))
        findViewById<TextView>(R.id.tv_date).text = intent.getStringExtra("initDate")

        findViewById<LinearLayout>(R.id.vg_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The current date text is passed as the picker's starting value. The chosen
                // string is written back into tv_date, and the save button later returns it as
                // initDate.
                DatePickerDialogUtils.show(activityFragmentManager, object : OnDateSetListener() {
                    override fun onDateSet(date: String) {
                        findViewById<TextView>(R.id.tv_date).text = date
                    }
                }, findViewById<TextView>(R.id.tv_date).text.toString())
            }
        })

        findViewById<EditText>(R.id.et_note).setText(intent.getStringExtra("initNote"))

        val serializableExtra = intent.getSerializableExtra("data") as List<CustomShopInitEvent>?
        // Without passed-in shop amounts, load the shop list from the server
        if (serializableExtra.isNullOrEmpty()) {
            requestShopList()
        } else {
            // The list is replaced in place, so the adapter keeps pointing at the same instance.
            mList!!.clear()
            mList!!.addAll(serializableExtra)
            mAdapter!!.notifyDataSetChanged()
        }

        // The listener is attached before isChecked is restored, so restoring true triggers
        // setSwitchAttr. The explicit call below covers the case where the value stays false and
        // no change event fires.
        findViewById<Switch>(R.id.sv_shop_init).setOnCheckedChangeListener { buttonView, isChecked -> setSwitchAttr() }
        findViewById<Switch>(R.id.sv_shop_init).isChecked = intent.getBooleanExtra("isShopInitAmount", false)
        setSwitchAttr()
    }

    private fun requestShopList() {
        // Page 0 with a size of Integer.MAX_VALUE asks for every shop in one page, and
        // bindUntilDestroy ties the request to this activity's lifetime.
        FinanceService.getShopList(0, Integer.MAX_VALUE, "", "0")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Shop>>() {
                    override fun onSucceed(t: ListData<Shop>?) {
                        // Each Shop is turned into a CustomShopInitEvent by serializing it to JSON
                        // and parsing it back, so only fields with matching names carry over.
                        val list = JsonUtils.parseList(JsonUtils.toJson(t!!.list), CustomShopInitEvent::class.java)
                        mList!!.clear()
                        mList!!.addAll(list)
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }
                })
    }

    private fun setSwitchAttr() {
        // With the switch on, the per-shop list is shown and the single-total group is hidden;
        // with it off, the reverse.
        if (findViewById<Switch>(R.id.sv_shop_init).isChecked) {
            findViewById<LinearLayout>(R.id.vg_total).visibility = View.GONE
            findViewById<LinearLayout>(R.id.vg_shop).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.vg_total).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.vg_shop).visibility = View.GONE
        }
    }

    /**
     * In per-shop mode no field is checked. Otherwise the result is the negation of
     * StringUtils.isBlank on the amount field, which is called with a prompt message and a true
     * flag.
     */
    private fun checkData(): Boolean {
        // 多门店期初欠款
        if (findViewById<Switch>(R.id.sv_shop_init).isChecked) {
            return true
        }
        // 期初欠款必填
        return !StringUtils.isBlank(findViewById<EditText>(R.id.et_amount), "请输入期初欠款", true)
    }

    companion object {

        fun start(activity: Activity, isShopInitAmount: Boolean, list: ArrayList<CustomShopInitEvent>?,
                  initAmount: String?, initDate: String?, initNote: String?) {

            val intent = Intent(activity, CustomerInitSettingActivity::class.java)
            intent.putExtra("isShopInitAmount", isShopInitAmount)
            intent.putExtra("data", list as Serializable?)
            intent.putExtra("initAmount", initAmount)
            intent.putExtra("initDate", initDate)
            intent.putExtra("initNote", initNote)
            // The caller's onActivityResult has to match request code 80 to read the returned
            // extras.
            activity.startActivityForResult(intent, 80)
        }
    }
}
