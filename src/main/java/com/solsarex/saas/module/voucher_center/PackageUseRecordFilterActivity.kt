/*
 * Lets the user edit a PackageUseRecordFilterParams object received under "intent_object_data" and
 * returns it under the same key with RESULT_OK. The object lives in one field that is changed by
 * the date pickers, the customer and shop picker results, and the reset button, while the text
 * views mirror its values. Dates are copied back from the labels only when search is tapped.
 */
package com.solsarex.saas.module.voucher_center

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.entity.PackageUseRecordFilterParams
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.OnDateSetListener

import kotlinx.android.synthetic.main.activity_package_use_record_filter.*

class PackageUseRecordFilterActivity : BaseActivity() {

    // Null when the extra is missing or of another type; every later ?.let update is then skipped,
    // though the labels still change, until reset creates an instance.
    private var packageUseRecordFilterParams: PackageUseRecordFilterParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val serializableExtra = intent.getSerializableExtra("intent_object_data")
        packageUseRecordFilterParams = if (serializableExtra is PackageUseRecordFilterParams) {
            serializableExtra
        } else {
            null
        }
        ll_start_date.setOnClickListener {
            // The label's current text is passed as the picker's starting date, and the chosen
            // date goes to both the object and the label.
            DatePickerDialogUtils.show(activityFragmentManager, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    packageUseRecordFilterParams?.let { it.startDate = date }
                    tv_start_date.text = date
                }
            }, tv_start_date.text.toString())
        }
        ll_end_date.setOnClickListener {
            DatePickerDialogUtils.show(activityFragmentManager, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    packageUseRecordFilterParams?.let { it.endDate = date }
                    tv_end_date.text = date
                }
            }, tv_end_date.text.toString())
        }
        ll_customer.setOnClickListener {
            Intent().run {
                setClass(mContext, CustomSelectActivity::class.java)
                // Request code 1 is matched in onActivityResult to read the customer keys.
                startActivityForResult(this, 1)
            }
        }
        ll_shop.setOnClickListener {
            Intent(mContext, ShopSelectActivity::class.java).run {
                // Request code 4 is matched in onActivityResult to read the shop keys.
                startActivityForResult(this, 4)
            }
        }
        tv_reset.setOnClickListener {
            // Replaces the object with a fresh default instance rather than clearing fields, so a
            // null object becomes usable from here on.
            packageUseRecordFilterParams = PackageUseRecordFilterParams()
            tv_start_date.text = packageUseRecordFilterParams?.startDate
            tv_end_date.text = packageUseRecordFilterParams?.endDate
            tv_customer_name.text = packageUseRecordFilterParams?.customerName
            tv_shop_name.text = packageUseRecordFilterParams?.shopName
        }
        tv_customer_name.text = packageUseRecordFilterParams?.customerName
        tv_shop_name.text = packageUseRecordFilterParams?.shopName
        tv_start_date.text = packageUseRecordFilterParams?.startDate
        tv_end_date.text = packageUseRecordFilterParams?.endDate
        tv_search.setOnClickListener {
            // Dates come from the label text, so a date that was null is returned as the label's
            // text.
            packageUseRecordFilterParams?.run { this.startDate = tv_start_date.text.toString() }
            packageUseRecordFilterParams?.run { this.endDate = tv_end_date.text.toString() }
            Intent().run {
                putExtra("intent_object_data", packageUseRecordFilterParams)
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The result is applied whenever data is non-null, whatever resultCode is; each picker
            // returns under its own key names.
            1 -> if (data != null) {
                packageUseRecordFilterParams?.let { it.customerId = data.getStringExtra("customId") }
                packageUseRecordFilterParams?.let { it.customerName = data.getStringExtra("customName") }
                tv_customer_name.text = packageUseRecordFilterParams?.customerName
            }
            4 -> if (data != null) {
                packageUseRecordFilterParams?.let { it.shopId = data.getStringExtra("SHOP_ID") }
                packageUseRecordFilterParams?.let { it.shopName = data.getStringExtra("SHOP_NAME") }
                tv_shop_name.text = packageUseRecordFilterParams?.shopName
            }
        }
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Ignores the title argument and always shows this fixed string.
        toolbar_title.text = "搜索"
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_package_use_record_filter
    }


}
