/*
 * Lets the user edit a departure-order list filter and hands it back to the caller. onCreate reads
 * a DepartureListRequestBean from the launching intent under the bean class's simple name, and
 * initView copies its fields into the form rows. Each row either opens a picker with
 * startActivityForResult or writes a date or the finish flag straight into the bean.
 * onActivityResult routes each picker's reply by request code into both the bean and its row.
 * Clear resets the bean and the rows. Search returns the same bean under the same key with
 * RESULT_OK and closes the screen.
 */
package com.solsarex.saas.module.departure_order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.DatePickerUtils
import com.dralelin.cancertool.Util.TimeUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.bean.DepartureBatch
import com.solsarex.saas.bean.DepartureListRequestBean
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.view.tableitem.SwitchItem
import kotlinx.android.synthetic.main.activity_departure_order_list_search.*

class DepartureOrderListSearchActivity : BaseActivity() {

    // Request codes for the pickers. Both warehouse rows open the same warehouse picker and both
    // user rows open the same employee picker, so only the code tells onActivityResult which pair
    // of id and name fields receives the reply. The product and batch pickers use the literals 6
    // and 44, which must stay distinct from these.
    companion object {
        const val OUT_WAREHOUSE = 1
        const val IN_WAREHOUSE = 2
        const val CREATOR = 3
        const val MAKER = 4
    }

    // The filter being edited, shared by every listener and by onActivityResult. When the
    // launching intent has no extra under the key it stays null, so every ?. write is skipped and
    // search returns a null extra.
    private var departureListRequestBean: DepartureListRequestBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is the class simple name, the same key the search button uses for its result
        // extra.
        departureListRequestBean = intent.getParcelableExtra(DepartureListRequestBean::class.java.simpleName)
        initView()
    }

    fun initView() {
        toolbar_title.text = "筛选"

        // The switch shows on only when is_finish is exactly "1"; null or any other value shows it
        // off. Toggling it later writes "1" or "0".
        si_show_sell_out.toggleOn(departureListRequestBean?.is_finish == "1")

        // Rows show the stored names, not the ids; the ids sent with the filter live only in the
        // bean.
        ti_out_warehouse.content = departureListRequestBean?.out_warehouse_name
        ti_in_warehouse.content = departureListRequestBean?.in_warehouse_name
        ti_create_user.content = departureListRequestBean?.create_user_name
        ti_maker.content = departureListRequestBean?.operation_user_name
        ti_product.content = departureListRequestBean?.products_name
        ti_date_start.content = departureListRequestBean?.start_date
        ti_date_end.content = departureListRequestBean?.end_date
        // batchs holds the comma-joined batch numbers built in onActivityResult, so the row shows
        // that joined text.
        ti_batch_number.content = departureListRequestBean?.batchs
        si_show_sell_out.setOnToggleChangedListener(object : SwitchItem.OnToggleChangedListener {
            override fun OnToggleChanged(isChecked: Boolean) {
                departureListRequestBean?.is_finish = if (isChecked) "1" else "0"
            }
        })

        ti_out_warehouse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.setClass(mContext, WareHouseSelectActivity::class.java)
                startActivityForResult(intent, OUT_WAREHOUSE)
            }

        })

        ti_in_warehouse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.setClass(mContext, WareHouseSelectActivity::class.java)
                startActivityForResult(intent, IN_WAREHOUSE)
            }

        })

        ti_create_user.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.setClass(mContext, EmployeeSelectActivity::class.java)
                startActivityForResult(intent, CREATOR)
            }

        })

        ti_maker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.setClass(mContext, EmployeeSelectActivity::class.java)
                startActivityForResult(intent, MAKER)
            }

        })

        ti_product.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(mContext, DepartureSearchSelProductsActivity::class.java)
                // Request code 6 is handled in onActivityResult, which keeps only the first
                // product returned.
                startActivityForResult(intent, 6)
            }
        })

        ti_batch_number.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(mContext, DepartureBatchSelectActivity::class.java)
                // Passes isMulti = true to the batch picker; its reply under BATCH_LIST is read as
                // a list by the 44 branch.
                intent.putExtra("isMulti", true)
                startActivityForResult(intent, 44)
            }
        })

        ti_date_start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The current row text is passed as the dialog's starting value. The chosen date,
                // formatted by DatePickerUtils.dateForm, is written to both the row and
                // start_date.
                DatePickerUtils.initTime(activityFragmentManager, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        val temp_date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)
                        ti_date_start.content = temp_date
                        departureListRequestBean?.start_date = temp_date
                    }

                }, ti_date_start.content)
            }

        })

        ti_date_end.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Same flow as the start date, but it writes end_date.
                DatePickerUtils.initTime(activityFragmentManager, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        val temp_date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)
                        ti_date_end.content = temp_date
                        departureListRequestBean?.end_date = temp_date
                    }

                }, ti_date_end.content)
            }
        })

        // Ids and names are cleared in pairs so the bean and rows agree. The dates are not emptied
        // but reset through TimeUtils.getPastDate(29) and TimeUtils.getDate(), and the rows then
        // read them back from the bean. The finish flag and its switch are left as they are.
        bt_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                departureListRequestBean?.create_user_id = null
                departureListRequestBean?.operation_user_id = null
                departureListRequestBean?.in_warehouse_id = null
                departureListRequestBean?.out_warehouse_ids = null
                departureListRequestBean?.batchs = null
                departureListRequestBean?.products = null
                departureListRequestBean?.start_date = TimeUtils.getPastDate(29)
                departureListRequestBean?.end_date = TimeUtils.getDate()

                departureListRequestBean?.create_user_name = null
                departureListRequestBean?.operation_user_name = null
                departureListRequestBean?.in_warehouse_name = null
                departureListRequestBean?.out_warehouse_name = null
                departureListRequestBean?.products_name = null

                ti_out_warehouse.content = null
                ti_in_warehouse.content = null
                ti_create_user.content = null
                ti_maker.content = null

                ti_date_start.content = departureListRequestBean?.start_date
                ti_date_end.content = departureListRequestBean?.end_date

                ti_batch_number.content = null
                ti_product.content = null

            }

        })

        bt_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only this button sets RESULT_OK with the edited bean; leaving by back sends no
                // filter.
                val intent: Intent = Intent()
                intent.putExtra(DepartureListRequestBean::class.java.simpleName, departureListRequestBean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked. A picker left without choosing returns no data and keeps the
        // filter as it was.
        if (data == null) return
        // Each branch stores the picker's id and name into the bean, then shows the name from the
        // bean, so the row reflects what will be searched.
        when (requestCode) {
            OUT_WAREHOUSE -> {
                // The single STORE_ID is stored as is in out_warehouse_ids.
                departureListRequestBean?.out_warehouse_ids = data?.getStringExtra("STORE_ID")
                departureListRequestBean?.out_warehouse_name = data?.getStringExtra("STORE_NAME")
                ti_out_warehouse.content = departureListRequestBean?.out_warehouse_name
            }

            IN_WAREHOUSE -> {
                departureListRequestBean?.in_warehouse_id = data?.getStringExtra("STORE_ID")
                departureListRequestBean?.in_warehouse_name = data?.getStringExtra("STORE_NAME")
                ti_in_warehouse.content = departureListRequestBean?.in_warehouse_name
            }

            CREATOR -> {
                departureListRequestBean?.create_user_id = data?.getStringExtra("EMPLOYEE_ID")
                departureListRequestBean?.create_user_name = data?.getStringExtra("EMPLOYEE_NAME")
                ti_create_user.content = departureListRequestBean?.create_user_name
            }

            MAKER -> {
                departureListRequestBean?.operation_user_id = data?.getStringExtra("EMPLOYEE_ID")
                departureListRequestBean?.operation_user_name = data?.getStringExtra("EMPLOYEE_NAME")
                ti_maker.content = departureListRequestBean?.operation_user_name
            }

            // Only the first product from STOCK_ARRAY is used. An empty or missing list sets the
            // row, products and products_name to null. The cast is unchecked, so a non-list extra
            // throws here, while a null one passes through as null.
            6 -> {//选择商品
                val bundle = data?.extras
                val array = bundle?.getSerializable("STOCK_ARRAY")
                val stocks = array as List<ProductBean>?
                ti_product.content = stocks?.firstOrNull()?.name
                departureListRequestBean?.products = stocks?.firstOrNull()?.product_id
                departureListRequestBean?.products_name = stocks?.firstOrNull()?.name
            }

            // Joins batch numbers with commas and trims the trailing one: batches A1 and B2 give
            // "A1,B2," and then "A1,B2". An empty list gives an empty string, because
            // substringBeforeLast returns the whole string when no comma is found. A missing or
            // non-list extra gives null through as?.
            44 -> {
                val array = data?.getSerializableExtra("BATCH_LIST")
                val batches = array as? MutableList<DepartureBatch>

                if (batches != null) {
                    val stringBuilder = StringBuilder()

                    for (element in batches) {
                        stringBuilder.append(element.batch_number)
                        stringBuilder.append(",")
                    }
                    departureListRequestBean?.batchs = stringBuilder.toString().substringBeforeLast(",")

                } else {
                    departureListRequestBean?.batchs = null
                }
                ti_batch_number.content = departureListRequestBean?.batchs
            }

        }
    }

    // All the synthetic view references used in initView come from this layout.
    override fun getLayoutResource(): Int = R.layout.activity_departure_order_list_search
}
