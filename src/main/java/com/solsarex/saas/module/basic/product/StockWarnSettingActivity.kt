/*
 * Lets the user set low and high stock warning thresholds for a product, either as one pair for
 * all warehouses or as one pair per warehouse, and hands the choice back to the caller. The
 * companion start() packs every input into extras and launches the screen for a result. initView
 * reads those extras, builds the unit options, wires the two switches, and either loads the
 * warehouse rows or fills the two single fields. The save button runs checkData, writes the
 * outcome into the launching intent itself and returns it with result code 1. stockWarnList backs
 * the per-warehouse rows, productStockWarnEntity holds the single pair, and unitList feeds the
 * unit picker.
 */
package com.solsarex.saas.module.basic.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.StockWarnSettingAdapter
import com.solsarex.saas.adapter.product.ProductUnitAdapter
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductStockWarnEntity
import com.solsarex.saas.event.ProductUnit
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.service.WarehouseService
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.pop.SingleCheckRecyclerViewPop

import kotlinx.android.synthetic.main.activity_stock_warn_setting.*

import java.util.ArrayList

class StockWarnSettingActivity : BaseActivity() {
    /**
     * Handed to the adapter at construction; requestWarehouseList clears and refills this same
     * instance instead of reassigning it, and checkData and the save handler read it directly.
     */
    private var stockWarnList: ArrayList<ProductStockWarnEntity> = ArrayList()
    private var stockWarnSettingAdapter: StockWarnSettingAdapter? = StockWarnSettingAdapter(stockWarnList)
    private var productStockWarnEntity = ProductStockWarnEntity()
    /**
     * Options for the unit popup: a hard-coded first entry followed by the caller's units that
     * have a non-null unit_id.
     */
    private var unitList = ArrayList<ProductUnit.Unit>()
    private var packageUnitId: String? = null
    private var packageUnitName: String? = null
    /**
     * Kept as a raw string and interpreted only through TransformUtil's checks and by the adapter.
     */
    private var isFixed: String? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_stock_warn_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        toolbar_title.text = "库存预警"
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.text = "保存"
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // Nothing is saved unless checkData passes; on failure it has already shown a toast.
        toolbar_save.setOnClickListener {
            if (checkData()) {
                // Extras are written into the activity's own launching intent, so keys not
                // overwritten here, such as unitList or packageUnitId, also travel back in the
                // result.
                if (sv_stock_warn.isChecked) {
                    intent.putExtra("isOpenStockWarn", true)
                    if (sv_sub_warehouse.isChecked) {    //分仓预警
                        intent.putExtra("isOpenSubWarehouse", true)
                        intent.putExtras(Bundle().apply {
                            putSerializable("stockWarnList", stockWarnList)
                        })
                    } else {                    // 不分仓预警
                        // Single mode copies the edit-text values into the entity only at save
                        // time; before that the entity holds the values loaded from the caller.
                        productStockWarnEntity.warn_number_low = et_lower.text.toString()
                        productStockWarnEntity.warn_number_top = et_higher.text.toString()
                        intent.putExtras(Bundle().apply {
                            putSerializable("productStockWarnEntity", productStockWarnEntity)
                        })
                        intent.putExtra("isOpenSubWarehouse", false)
                    }
                } else {
                    // With warnings off, only this flag changes, and any threshold extras from the
                    // launch are left in the intent as they were.
                    intent.putExtra("isOpenStockWarn", false)
                }
                // Result code 1 is not Activity.RESULT_OK (-1), so the caller has to test for 1.
                setResult(1, intent)
                finish()
            }
        }


        val isOpenStockWarn = intent.getBooleanExtra("isOpenStockWarn", false)
        isFixed = intent.getStringExtra("isFixed")
        packageUnitId = intent.getStringExtra("packageUnitId")
        packageUnitName = intent.getStringExtra("packageUnitName")
        val isOpenSubWarehouse = intent.getBooleanExtra("isOpenSubWarehouse", false)
        // Null when the extra is absent, which the forEach below tolerates.
        val unitListIntent = intent.getSerializableExtra("unitList") as ArrayList<ProductUnit.Unit>?
        unitList.clear()
        val unit = ProductUnit.Unit().apply {
            unit_id = "12"
            name = "件"
        }
        // The hard-coded unit always sits at index 0, ahead of the caller's units.
        unitList.add(0, unit)
        unitListIntent?.forEach {
            if (it.unit_id != null) {
                unitList.add(it)
            }
        }
        rcy_sub_warehouse.layoutManager = LinearLayoutManager(this)
        stockWarnSettingAdapter?.isFixed = isFixed
        stockWarnSettingAdapter?.packageUnitId = packageUnitId
        stockWarnSettingAdapter?.packageUnitName = packageUnitName
        rcy_sub_warehouse.adapter = stockWarnSettingAdapter
        stockWarnSettingAdapter?.addChildClickViewIds(R.id.tv_lower_unit, R.id.tv_higher_unit)
        // The row view is looked up by RecyclerView child index equal to the adapter position, and
        // its lower field takes focus before the picker opens; the row's lower or higher label
        // then opens the picker with the row index.
        stockWarnSettingAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val rowView = rcy_sub_warehouse.getChildAt(position)
            // These locals shadow the activity-level et_lower and et_higher for the rest of this
            // lambda.
            val et_lower: ExtendedEditText = rowView.findViewById(R.id.et_lower)
            val et_higher: ExtendedEditText = rowView.findViewById(R.id.et_higher)
            et_lower.requestFocus()
            et_lower.isFocusable = true
            et_lower.isFocusableInTouchMode = true
            if (view.id == R.id.tv_lower_unit) {
                showMultiUnitPopup(view, false, position)
            } else if (view.id == R.id.tv_higher_unit) {
                showMultiUnitPopup(view, true, position)
            }
        }

        //使用可嵌套在 ScrollView 中的 RecyclerView 会出现嵌套一个 RecyclerView 会出现未完全展开和滑动卡顿现象，一句话解决
        rcy_sub_warehouse.isNestedScrollingEnabled = false
        // 是否开启分仓预警
        if (isOpenSubWarehouse) {
            // In split mode the single-pair entity stays the blank one created at field
            // initialisation.
            requestWarehouseList()
        } else {
            // When warehouses are not split, the caller must pass a non-null
            // productStockWarnEntity, because this cast to a non-null type fails on null.
            productStockWarnEntity = intent.getSerializableExtra("productStockWarnEntity") as ProductStockWarnEntity
            // A zero value leaves the field empty, so an unset threshold is not shown as 0 and
            // does not then fail checkData's zero check.
            if (NumberUtils.toDouble(productStockWarnEntity.warn_number_low) != 0.0) {
                et_lower.setText(NumberUtils.toStringDecimal(productStockWarnEntity.warn_number_low))
            }
            if (NumberUtils.toDouble(productStockWarnEntity.warn_number_top) != 0.0) {
                et_higher.setText(NumberUtils.toStringDecimal(productStockWarnEntity.warn_number_top))

            }
        }
        SpanUtil.setTextColorSpan(tv_lower_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_higher_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        // One shared array for both fields: FloorValueFilter limited to 2 decimal places plus a
        // length cap of 8 characters.
        val filters = arrayOfNulls<InputFilter>(2)
        val filter = FloorValueFilter().setDigits(2)
        filters[0] = filter
        filters[1] = InputFilter.LengthFilter(8)
        et_lower.filters = filters
        et_higher.filters = filters


        sv_stock_warn.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                // When warnings are on, the sub-warehouse switch decides between the row list and
                // the two single fields.
                ll_sub_warehouse.visibility = View.VISIBLE
                if (sv_sub_warehouse.isChecked) {
                    rcy_sub_warehouse.visibility = View.VISIBLE
                    ll_lower.visibility = View.GONE
                    ll_higher.visibility = View.GONE
                } else {
                    rcy_sub_warehouse.visibility = View.GONE
                    ll_lower.visibility = View.VISIBLE
                    ll_higher.visibility = View.VISIBLE
                }
            } else {
                ll_sub_warehouse.visibility = View.GONE
                rcy_sub_warehouse.visibility = View.GONE
                ll_lower.visibility = View.GONE
                ll_higher.visibility = View.GONE
            }
        }
        sv_stock_warn.isChecked = isOpenStockWarn
        // Turning split mode on loads warehouses only the first time; later toggles just redraw
        // the rows that are already loaded.
        sv_sub_warehouse.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (stockWarnList.isEmpty()) {
                    requestWarehouseList()     //请求仓库列表
                } else {
                    stockWarnSettingAdapter?.notifyDataSetChanged()
                }

                rcy_sub_warehouse.visibility = View.VISIBLE
                ll_lower.visibility = View.GONE
                ll_higher.visibility = View.GONE
            } else {
                rcy_sub_warehouse.visibility = View.GONE
                ll_lower.visibility = View.VISIBLE
                ll_higher.visibility = View.VISIBLE
            }
        }
        sv_sub_warehouse.isChecked = isOpenSubWarehouse

        // Multi-unit products show the entity's stored unit names with a dropdown icon, and each
        // label opens the picker; -1 targets the lower field and -2 the higher one.
        if (TransformUtil.isFixedMultiUnit(isFixed)) {    //定装多单位
            tv_lower_unit.text = productStockWarnEntity.low_unit_name
            tv_higher_unit.text = productStockWarnEntity.top_unit_name
            //字体样式
            tv_lower_unit.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            tv_higher_unit.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            tv_lower_unit.setBackgroundResource(R.drawable.shape_rec_str_cd_f3_r4)
            tv_higher_unit.setBackgroundResource(R.drawable.shape_rec_str_cd_f3_r4)
            tv_lower_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ic_multi_unit_open), null)
            tv_higher_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.ic_multi_unit_open), null)

            tv_lower_unit.setOnClickListener {
                showMultiUnitPopup(it, false, -1)
            }
            tv_higher_unit.setOnClickListener {
                showMultiUnitPopup(it, true, -2)
            }

        } else {        //单单位和称重
            // Calibration and fixed products force both thresholds to the package unit, both id
            // and name.
            if (TransformUtil.isCalibration(isFixed) || TransformUtil.isFixed(isFixed)) {     //定装和非分包装
                productStockWarnEntity.warn_low_unit = packageUnitId
                productStockWarnEntity.warn_top_unit = packageUnitId
                productStockWarnEntity.low_unit_name = packageUnitName
                productStockWarnEntity.top_unit_name = packageUnitName
            } else {                                    //称重
                // The weighing branch sets only the names to the weight unit; warn_low_unit and
                // warn_top_unit keep whatever the entity already had.
                productStockWarnEntity.low_unit_name = UnitUtils2.getWeightUnit()
                productStockWarnEntity.top_unit_name = UnitUtils2.getWeightUnit()
            }
            tv_lower_unit.text = productStockWarnEntity.low_unit_name
            tv_higher_unit.text = productStockWarnEntity.top_unit_name
            //字体样式
            tv_lower_unit.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            tv_higher_unit.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            tv_lower_unit.setBackgroundResource(R.color.transparent)
            tv_higher_unit.setBackgroundResource(R.color.transparent)
            tv_lower_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tv_higher_unit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Requests every warehouse in one page (offset 0, size Integer.MAX_VALUE) and builds one fresh
     * entity per warehouse, in the order the server returns them.
     */
    private fun requestWarehouseList() {
        // Read from the launching intent on each call, so reloads always merge against the
        // caller's original values, not against edits made on this screen.
        val stockWarnIntentList = intent.getSerializableExtra("stockWarnList") as ArrayList<ProductStockWarnEntity>?
        WarehouseService.list(0, Integer.MAX_VALUE)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Warehouse>?>() {
                    override fun onSucceed(listData: ListData<Warehouse>?) {
                        // Clearing happens only on success, so a failed request leaves existing
                        // rows untouched.
                        stockWarnList.clear()
                        listData?.list?.forEach {
                            val entity = ProductStockWarnEntity()
                            entity.warehouse_id = it.warehouse_id
                            entity.warehouse_name = it.name
                            // Thresholds and units are copied from any caller entry with the same
                            // warehouse_id; if several entries match, the last one wins.
                            // Warehouses with no match get empty rows, and caller entries for
                            // warehouses missing from the response are dropped.
                            stockWarnIntentList?.forEach { intentEntity ->
                                if (it.warehouse_id == intentEntity.warehouse_id) {
                                    entity.warn_number_low = intentEntity.warn_number_low
                                    entity.warn_low_unit = intentEntity.warn_low_unit
                                    entity.low_unit_name = intentEntity.low_unit_name
                                    entity.warn_number_top = intentEntity.warn_number_top
                                    entity.warn_top_unit = intentEntity.warn_top_unit
                                    entity.top_unit_name = intentEntity.top_unit_name
                                }
                            }
                            stockWarnList.add(entity)
                        }
                        // The list was changed in place, so a full refresh is needed for the rows
                        // to show it.
                        stockWarnSettingAdapter?.notifyDataSetChanged()
                    }

                })
    }

    /**
     * initPosition selects the target: -2 is the single higher field, -1 the single lower field,
     * and 0 or more is a row index where isTop picks warn_top_unit or warn_low_unit. For example,
     * tapping row 3's higher label gives (3, true), preselects data[3].warn_top_unit and writes
     * the choice back to row 3. isTop is ignored for -1 and -2.
     */
    private fun showMultiUnitPopup(view: View?, isTop: Boolean, initPosition: Int) {
        var productUnitPop = SingleCheckRecyclerViewPop(this, false)
        val productUnitAdapter = ProductUnitAdapter(unitList)
        // The current unit id is preselected so the popup opens on the value already stored.
        productUnitAdapter.setSelectedUnitId(if (initPosition == -2) productStockWarnEntity.warn_top_unit else if (initPosition == -1) productStockWarnEntity.warn_low_unit else if (isTop) (stockWarnSettingAdapter?.data?.get(initPosition) as ProductStockWarnEntity).warn_top_unit else (stockWarnSettingAdapter?.data?.get(initPosition) as ProductStockWarnEntity).warn_low_unit)
        productUnitPop.setAdapter(productUnitAdapter)
        productUnitAdapter.setOnItemClickListener { adapter, view, position ->
            val unit = adapter.getItem(position) as ProductUnit.Unit
            // The single fields update their label directly; rows update their entity and then
            // refresh the adapter.
            if (initPosition == -2) {
                productStockWarnEntity.warn_top_unit = unit.unit_id
                productStockWarnEntity.top_unit_name = unit.name
                tv_higher_unit.text = unit.name
            } else if (initPosition == -1) {
                productStockWarnEntity.warn_low_unit = unit.unit_id
                productStockWarnEntity.low_unit_name = unit.name
                tv_lower_unit.text = unit.name
            } else {
                if (isTop) {
                    (stockWarnSettingAdapter?.data?.get(initPosition) as ProductStockWarnEntity).warn_top_unit = unit.unit_id
                    (stockWarnSettingAdapter?.data?.get(initPosition) as ProductStockWarnEntity).top_unit_name = unit.name
                } else {
                    (stockWarnSettingAdapter?.data?.get(initPosition) as ProductStockWarnEntity).warn_low_unit = unit.unit_id
                    (stockWarnSettingAdapter?.data?.get(initPosition) as ProductStockWarnEntity).low_unit_name = unit.name
                }
                stockWarnSettingAdapter?.notifyDataSetChanged()
            }
            // Any pick closes the popup; closing it without picking changes nothing.
            productUnitPop.dismiss()
        }
        productUnitPop.show(view)
    }

    /**
     * Runs only when warnings are on. Split mode lets either threshold in a row be empty, but a
     * filled value must be non-zero and, when both are filled, low must be below top; for example
     * "10" and "5" fails, and "5" and "5" fails too. Single mode also requires at least one of the
     * two fields.
     */
    private fun checkData(): Boolean {
        if (sv_stock_warn.isChecked) {
            if (sv_sub_warehouse.isChecked) {
                // The first failing row stops the check, so only one toast is shown.
                stockWarnList.forEach {
                    if (!it.warn_number_low.isNullOrEmpty() && NumberUtils.toDouble(it.warn_number_low) == 0.0) {
                        ToastUtils.showShort("库存值不能为0，请重新输入")
                        return false
                    }
                    if (!it.warn_number_top.isNullOrEmpty() && NumberUtils.toDouble(it.warn_number_top) == 0.0) {
                        ToastUtils.showShort("库存值不能为0，请重新输入")
                        return false
                    }
                    if (!it.warn_number_low.isNullOrEmpty() && !it.warn_number_top.isNullOrEmpty()) {
                        if (NumberUtils.toDouble(it.warn_number_low) >= NumberUtils.toDouble(it.warn_number_top)) {
                            ToastUtils.showShort("最高库存必须大于最低库存值")
                            return false
                        }
                    }
                }
            } else {
                if (et_lower.text.isNullOrEmpty() && et_higher.text.isNullOrEmpty()) {
                    ToastUtils.showShort("请填写库存值")
                    return false
                }
                if (!et_lower.text.isNullOrEmpty()) {
                    if (NumberUtils.toDouble(et_lower.text) == 0.0) {
                        ToastUtils.showShort("库存值不能为0，请重新输入")
                        return false
                    }
                }
                if (!et_higher.text.isNullOrEmpty()) {
                    if (NumberUtils.toDouble(et_higher.text) == 0.0) {
                        ToastUtils.showShort("库存值不能为0，请重新输入")
                        return false
                    }
                }
                if (!et_lower.text.isNullOrEmpty() && !et_higher.text.isNullOrEmpty()) {
                    if (NumberUtils.toDouble(et_lower) >= NumberUtils.toDouble(et_higher)) {
                        ToastUtils.showShort("最高库存必须大于最低库存值")
                        return false
                    }
                }
            }
        }
        return true
    }


    companion object {

        /**
         * Each argument is forwarded as an extra under the key initView reads, and request code
         * 108 identifies the reply; the result comes back with code 1 under the same keys.
         */
        fun start(activity: Activity, isOpenStockWarn: Boolean?, isOpenSubWarehouse: Boolean?, productStockWarnEntity: ProductStockWarnEntity?, stockWarnList: java.util.ArrayList<ProductStockWarnEntity>?, unitList: java.util.ArrayList<ProductUnit.Unit>?, isFixed: String?, packageUnitId: String?, packageUnitName: String?) {
            val intent = Intent(activity, StockWarnSettingActivity::class.java)
            intent.putExtra("isOpenStockWarn", isOpenStockWarn)
            intent.putExtra("productStockWarnEntity", productStockWarnEntity)
            intent.putExtra("isOpenSubWarehouse", isOpenSubWarehouse)
            intent.putExtra("stockWarnList", stockWarnList)
            intent.putExtra("unitList", unitList)
            intent.putExtra("isFixed", isFixed)
            intent.putExtra("packageUnitId", packageUnitId)
            intent.putExtra("packageUnitName", packageUnitName)
            activity.startActivityForResult(intent, 108)
        }

    }
}
