/*
 * Runs the screen that creates a product or edits an existing one, then saves, deletes or disables
 * it through ProductService. With no productId it fills defaults; with one it loads the product
 * detail and copies it into the form. The selected type id in fixedSelectAdapter.mSelectId ("2",
 * "0", "1" or "3") is shared state: setFixedSwitchAttr shows and hides rows from it, checkData
 * chooses its checks from it, and buildParams chooses which fields to send from it. Unit picks
 * arrive from either BottomSelectDialog or onActivityResult, and both update
 * productMultiUnitEntityList under the same rules. Saving always runs checkData before
 * buildParams, and a successful save or delete sets RESULT_OK and closes the screen.
 */
package com.solsarex.saas.module.basic_version.product

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductBrevityFixedSelectAdapter
import com.solsarex.saas.adapter.ProductMultiUnitNewAdapter
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.ProductAddParams
import com.solsarex.saas.entity.ProductMultiUnitEntity
import com.solsarex.saas.event.ProductDetail
import com.solsarex.saas.event.ProductUnit.Unit
import com.solsarex.saas.module.basic.defined_category.CategoryListActivity
import com.solsarex.saas.module.basic.product.CategorySelectActivity
import com.solsarex.saas.module.basic.product.ProductCodeScanActivity
import com.solsarex.saas.module.basic.product.ProductUnitSelectActivity
import com.solsarex.saas.module.basic.system.VideoPlayActivity
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpaceInputFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_basic_product_add.*

/**
 * 基础版商品添加
 */
class BasicProductAddActivity : Base2Activity() {

    // Read from the intent in initView. Null or empty means add mode, which sets the toolbar
    // title, hides the delete button and makes onCreate use defaults instead of loading detail. It
    // is sent as product_id and used for delete and disable.
    private var productId: String? = null
    // Category id from CategorySelectActivity (request code 17) or from the detail's category_id.
    // checkData rejects a blank value.
    private var typeId: String? = null
    // Unit id for the default selling unit. The code pairs id "12" with the name "件" wherever it
    // resets it. buildParams sends it only for type "3".
    private var defaultSellUnit: String? = null
    // Quantity unit id. buildParams sends it for types "0" and "1", and getProductDetail falls
    // back to "12" when the server gives none.
    private var packageUnitId: String? = null
    // The same list instance is handed to ProductMultiUnitNewAdapter, so any change here followed
    // by notifyDataSetChanged updates the rows. Index 0 is the first secondary unit and index 1
    // the second. The add path in the row click handler stops the list at two entries.
    private val productMultiUnitEntityList = ArrayList<Unit>()
    private var productMultiUnitAdapter: ProductMultiUnitNewAdapter? = null
    // User-defined category, kept separate from typeId. It comes from the intent extras, the
    // detail's cat_id, or CategoryListActivity (request code 19).
    private var categoryId: String? = null

    // mSelectId holds the chosen type id. Every type-dependent branch in this class reads it,
    // either directly or through getProductUnitType.
    private val fixedSelectAdapter: ProductBrevityFixedSelectAdapter by lazy {
        ProductBrevityFixedSelectAdapter(null)
    }

    // getProductDetail sets this to false when have_inout_stock or have_init_stock is "1". After
    // that, taps on the type grid are ignored and the quantity unit row is disabled.
    private var isCanEditProductType = true // 商品定散属性是否可以编辑

    /** 是否显示定装重量开关: true-显示 false-不显示*/
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    // initView must run before the productId check, because initView is what reads productId from
    // the intent.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_product_add)
        initView()

        if (productId.isNullOrEmpty()) {
            // Add mode starts the fixed weight at "0.5", passed through
            // UnitUtils.getWeightWithUnit, so the field shows it in the current weight unit.
            et_fixed_weight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit("0.5")))
            defaultSellUnit = "12"
            tv_default_sell_unit.text = "件"
            packageUnitId = "12"
            tv_package_unit.text = "件"
            // Checked means on sale; buildParams turns checked into status "0".
            sv_state.isChecked = true
        } else {
            // Edit mode: fields are filled asynchronously when the detail request succeeds.
            getProductDetail()
        }
    }

    // Wires all listeners and input filters and seeds the multi-unit list with one row. It runs
    // once from onCreate, before any detail data exists.
    private fun initView() {

        productId = intent.getStringExtra("productId")
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = if (productId.isNullOrEmpty()) "新增商品" else "编辑商品"
        toolbar_more.visibility = if (productId.isNullOrEmpty()) View.GONE else View.VISIBLE
        toolbar_more.text = "删除"
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_delete_black_20, 0, 0)
        // The button is only visible in edit mode, so the delete flow always has a productId.
        toolbar_more.setOnClickListener { showDeleteDialog() }

        // 商品名称
        et_product_name.filters = arrayOf(EmojiInputFilter(), SpaceInputFilter())
        // Colors the "*" in the label red. The same marker is applied to each required field label
        // below.
        SpanUtil.setTextColorSpan(
            tv_product_name_label,
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )

        // 数量单位
        SpanUtil.setTextColorSpan(
            tv_package_unit_label,
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )

        // 定装重量
        SpanUtil.setTextColorSpan(
            tv_fixed_weight_label,
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )

        // 类目
        SpanUtil.setTextColorSpan(
            tv_type_label,
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )

        // 装重标定
        et_calibration.filters = arrayOf<InputFilter>(
            FloorValueFilter().setDigits(2),
            InputFilter.LengthFilter(7)
        )

        // Same limits as the calibration field: FloorValueFilter with 2 decimal digits, and at
        // most 7 characters in total.
        et_fixed_weight.filters = arrayOf<InputFilter>(
            FloorValueFilter().setDigits(2),
            InputFilter.LengthFilter(7)
        )

        // One filter array is shared by all three price fields. There is no length filter here, so
        // the integer digits are limited later by checkNumber.
        val moneyFilters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        et_sales_guidance_price.filters = moneyFilters
        et_sales_first_unit_guidance_price.filters = moneyFilters
        et_sales_second_unit_guidance_price.filters = moneyFilters

        // 商品定装属性
        tv_product_fixed_label.setOnClickListener {
            VideoPlayActivity.start(this@BasicProductAddActivity, 2)
        }
        // Setting a listener makes the row clickable, so taps on it are consumed here and do
        // nothing.
        rl_product_fixed.setOnClickListener { }
        rcy_fixed.layoutManager = GridLayoutManager(this, 2)
        rcy_fixed.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(12f), true))
        // Grid items as id and label. The id is what gets stored in mSelectId and sent as
        // is_fixed.
        val list = mutableListOf<CommonFilterSelectEntity>()
        list.add(CommonFilterSelectEntity("2", "散装"))
        list.add(CommonFilterSelectEntity("0", "非标定"))
        list.add(CommonFilterSelectEntity("1", "定装"))
        list.add(CommonFilterSelectEntity("3", "定装（多单位）"))
        fixedSelectAdapter.setNewData(list)
        rcy_fixed.adapter = fixedSelectAdapter
        // A tap stores the item id as the selection and redraws the grid's checked state.
        // setFixedSwitchAttr then lays out the form for the new type.
        fixedSelectAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            if (!isCanEditProductType) {
                return@OnItemClickListener
            }

            val bean = adapter.getItem(position) as CommonFilterSelectEntity
            fixedSelectAdapter.mSelectId = bean.id
            fixedSelectAdapter.notifyDataSetChanged()

            setFixedSwitchAttr()
        })


        // 初始化默认添加一条商品多单位
        productMultiUnitEntityList.add(Unit("件"))

        productMultiUnitAdapter = ProductMultiUnitNewAdapter(productMultiUnitEntityList)
        rcy_multi_unit.layoutManager = LinearLayoutManager(this)
        rcy_multi_unit.adapter = productMultiUnitAdapter

        productMultiUnitAdapter?.addChildClickViewIds(R.id.rl_multi_unit, R.id.tv_delete)
        // Tapping a row opens the unit picker with that row's current unit id, type 0 and the
        // row's position. The tv_delete view on row 0 adds a row, while on any other row it
        // removes that row.
        productMultiUnitAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rl_multi_unit -> {
                    ProductUnitSelectActivity.start(
                        this@BasicProductAddActivity,
                        productMultiUnitEntityList[position].unit_id,
                        0,
                        position
                    )
                }
                R.id.tv_delete -> {
                    // Removing a row other than 0 also hides the second-unit price row, so
                    // buildParams no longer writes a price to index 1.
                    if (position != 0) {
                        productMultiUnitEntityList.removeAt(position)
                        val rlLayoutSecondUnit =
                            findViewById<RelativeLayout>(R.id.rl_sales_second_unit_guidance_price)
                        rlLayoutSecondUnit.visibility = View.GONE
                        adapter.notifyDataSetChanged()
                    } else {
                        // Row 0 must have a unit before a second row can be added. When the list
                        // already holds 2 rows, a further add is refused.
                        if (productMultiUnitEntityList[position].unit_id.isNullOrEmpty()) {
                            ToastUtils.showShort("请先选择副单位")
                            return@setOnItemChildClickListener
                        }
                        if (adapter.data.size == 2) {
                            ToastUtils.showShort("最多只有2个副单位")
                            return@setOnItemChildClickListener
                        }
                        // The new row is built from row 0's name. Example: rows [A] become rows
                        // [A, Unit(A's name)], and the second row still needs a unit picked before
                        // checkData passes.
                        productMultiUnitEntityList.add(Unit(productMultiUnitEntityList[position].name))
                        productMultiUnitAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        // 默认销售单位
        rl_default_sell_unit.setOnClickListener {
            // Options for the default selling unit: the fixed "12"/"件" entry first, then every row
            // that already has a unit id. Example: rows [X with id "5", a row with no id] give the
            // options [件, X].
            val unitEntities = mutableListOf<ProductMultiUnitEntity>()

            val unitEntity = ProductMultiUnitEntity()
            unitEntity.unit_id = "12"
            unitEntity.name = "件"
            unitEntities.add(unitEntity)

            for (unit in productMultiUnitEntityList) {
                if (!unit.unit_id.isNullOrEmpty()) {
                    val unitEntity = ProductMultiUnitEntity()
                    unitEntity.unit_id = unit.unit_id
                    unitEntity.name = unit.name
                    unitEntities.add(unitEntity)
                }
            }
            // Type 1 makes showMultiUnitPopup write the pick into defaultSellUnit. The position
            // argument is not read for that type.
            showMultiUnitPopup(0, unitEntities, 1)
        }

        // 数量单位
        rl_package_unit.setOnClickListener {
            // Type 2 with position -1: the quantity unit is not tied to any multi-unit row.
            ProductUnitSelectActivity.start(this@BasicProductAddActivity, packageUnitId, 2, -1)
        }

        ll_type.setOnClickListener {
            val intent = Intent(this@BasicProductAddActivity, CategorySelectActivity::class.java)
            // The result is handled in onActivityResult only when the result code is 1, not
            // RESULT_OK.
            startActivityForResult(intent, 17)
        }
        img_bar_code_scan.setOnClickListener {
            ProductCodeScanActivity.start(this@BasicProductAddActivity)
        }

        // A category passed by the caller is preselected, and its name is shown only when an id
        // came with it.
        categoryId = intent.getStringExtra("categoryId")
        if (!categoryId.isNullOrEmpty()) {
            tv_category.text = intent.getStringExtra("categoryName")
        }
        ll_category.setOnClickListener {
            val intent = Intent(this@BasicProductAddActivity, CategoryListActivity::class.java)
            // Results for request code 19 are also read only when the result code is 1.
            startActivityForResult(intent, 19)
        }

        // Only the label changes here. The status value itself is derived from isChecked when the
        // parameters are built.
        sv_state.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                tv_state_desc.text = "在售"
            else
                tv_state_desc.text = "下架"
        }

        tv_save.setOnClickListener {
            requestSaveProduct()
        }
    }

    /** 请求获取商品单位列表 */
    private fun requestProductUnitList(position: Int, type: Int) {
        ProductService.getProductUnitList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<List<ProductMultiUnitEntity>>() {

                override fun showProgressDialog(): Context = this@BasicProductAddActivity

                override fun onSucceed(list: List<ProductMultiUnitEntity>?) {
                    val t = list?.toMutableList()
                    if (type == 2) {
                        val unitEntity = ProductMultiUnitEntity()
                        unitEntity.unit_id = "12"
                        unitEntity.name = "件"
                        t?.add(0, unitEntity)
                    }
                    showMultiUnitPopup(position, t, type)
                }
            })
    }

    // Builds a unit picker from the given entities and preselects the current value for the type.
    // Type 0 uses the row at initPosition, type 1 uses defaultSellUnit, and any other type uses
    // packageUnitId. On selection, types 1 and 2 just store the id and name. Type 0 updates the
    // row under the duplicate and reset rules below, then shows that row's price field.
    private fun showMultiUnitPopup(
        initPosition: Int,
        list: MutableList<ProductMultiUnitEntity>?,
        type: Int
    ) {
        val unitEntities = ArrayList<CommonFilterSelectEntity>()
        list?.forEach {
            val unitEntity = CommonFilterSelectEntity()
            unitEntity.id = it.unit_id
            unitEntity.name = it.name
            unitEntities.add(unitEntity)
        }

        val id = if (type == 0) {
            productMultiUnitEntityList[initPosition].unit_id
        } else if (type == 1) {
            defaultSellUnit
        } else {
            packageUnitId
        }

        // id may be null, for example for a row without a unit; it is passed to the dialog as the
        // preselected value.
        val unitDialog = BottomSelectDialog(this, "单位", unitEntities, id)
        unitDialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val unitEntity = unitEntities[index]

                if (type == 1) {
                    defaultSellUnit = unitEntity.id
                    tv_default_sell_unit.text = unitEntity.name
                    return
                }
                // The quantity unit name is part of the labels that setFixedSwitchAttr builds for
                // types "0" and "1", so it must run after the text changes.
                if (type == 2) {
                    packageUnitId = unitEntity.id
                    tv_package_unit.text = unitEntity.name

                    setFixedSwitchAttr()
                    return
                }

                // A second row may not repeat row 0's unit. The check runs only when row 0 already
                // has a unit.
                if (initPosition != 0) {
                    if (productMultiUnitEntityList[0].unit_id.isNullOrEmpty().not()
                        and (productMultiUnitEntityList[0].unit_id == unitEntity.id)
                    ) {
                        ToastUtils.showShort("副单位不能相同")
                        return
                    }
                }

                // Picking the unit the row already holds closes the dialog without changing
                // anything, so row 1 is not reset.
                if (productMultiUnitEntityList[initPosition].unit_id.isNullOrEmpty().not()
                    and (productMultiUnitEntityList[initPosition].unit_id == unitEntity.id)
                ) {
                    unitDialog.dismiss()
                    return
                }

                productMultiUnitEntityList[initPosition].unit_id = unitEntity.id
                productMultiUnitEntityList[initPosition].name = unitEntity.name

                // 如果存在第2个副单位需要清空
                if (productMultiUnitEntityList.size > 1 && initPosition == 0) {
                    productMultiUnitEntityList[1].last_unit_name =
                        productMultiUnitEntityList[initPosition].name
                    productMultiUnitEntityList[1].unit_id = null
                    productMultiUnitEntityList[1].name = null
                }

                // Shows the price field for the row just set and labels it "元/" plus the unit
                // name. Row 0 maps to the first price row and row 1 to the second.
                if (initPosition == 0) {
                    val rlLayoutFirstUnit =
                        findViewById<RelativeLayout>(R.id.rl_sales_first_unit_guidance_price)
                    rlLayoutFirstUnit.visibility = View.VISIBLE

                    val tvFirstUnit = findViewById<TextView>(R.id.tv_sales_first_unit)
                    tvFirstUnit.text = "元/${productMultiUnitEntityList[0].name}"
                } else if (initPosition == 1) {
                    val rlLayoutSecondUnit =
                        findViewById<RelativeLayout>(R.id.rl_sales_second_unit_guidance_price)
                    rlLayoutSecondUnit.visibility = View.VISIBLE

                    val tvSecondUnit = findViewById<TextView>(R.id.tv_sales_second_unit)
                    tvSecondUnit.text = "元/${productMultiUnitEntityList[1].name}"
                }
                productMultiUnitAdapter?.notifyDataSetChanged()
                unitDialog.dismiss()
            }
        })
        unitDialog.show()
    }

    // Derives the price unit label and row visibility from the selected type. Types "0" and "2"
    // price by the weight unit from UnitUtils2, type "1" by the quantity unit text, and anything
    // else by "件". Example: type "1" with quantity unit 箱 gives "元/箱", and the fixed weight unit
    // reads weight unit/箱.
    private fun setFixedSwitchAttr() {
        val weightUnit = when (fixedSelectAdapter.mSelectId) {
            "0" -> UnitUtils2.getWeightUnit()
            "1" -> tv_package_unit.text.toString()
            "2" -> UnitUtils2.getWeightUnit()
            else -> "件"
        }

        tv_main_unit.text = "元/$weightUnit"

        // Type "3" hides the quantity unit, calibration and fixed weight rows. It shows one price
        // row per existing list entry: one entry shows the first row, two entries show both.
        if (fixedSelectAdapter.mSelectId == "3") {
            ll_fixed_multi_unit.visibility = View.VISIBLE
            rl_default_sell_unit.visibility = View.VISIBLE

            rl_package_unit.visibility = View.GONE
            rl_calibration.visibility = View.GONE
            rl_fixed_weight.visibility = View.GONE
            if (productMultiUnitEntityList.size > 0) {
                rl_sales_first_unit_guidance_price.visibility = View.VISIBLE
            }
            if (productMultiUnitEntityList.size > 1) {
                rl_sales_second_unit_guidance_price.visibility = View.VISIBLE
            }
        } else {
            // For every other type both secondary price rows are hidden, so buildParams will not
            // copy their prices.
            ll_fixed_multi_unit.visibility = View.GONE
            rl_default_sell_unit.visibility = View.GONE

            rl_sales_first_unit_guidance_price.visibility = View.GONE
            rl_sales_second_unit_guidance_price.visibility = View.GONE

            // Type "2" shows none of the unit or weight rows. Type "0" shows the quantity unit and
            // calibration rows. Type "1" shows the quantity unit row, plus the fixed weight row
            // only when isOpenFixedWeight is true.
            if (fixedSelectAdapter.mSelectId == "2") {
                rl_package_unit.visibility = View.GONE
                rl_calibration.visibility = View.GONE
                rl_fixed_weight.visibility = View.GONE
            } else if (fixedSelectAdapter.mSelectId == "0") {
                rl_package_unit.visibility = View.VISIBLE
                rl_calibration.visibility = View.VISIBLE
                rl_fixed_weight.visibility = View.GONE

                tv_calibration_unit.text =
                    String.format("%s/%s", UnitUtils2.getWeightUnit(), tv_package_unit.text.toString())
            } else {
                rl_package_unit.visibility = View.VISIBLE
                rl_calibration.visibility = View.GONE
                rl_fixed_weight.visibility = if (isOpenFixedWeight) View.VISIBLE else View.GONE

                tv_fixed_weight_unit.text =
                    String.format("%s/%s", UnitUtils2.getWeightUnit(), tv_package_unit.text.toString())
            }
        }
    }

    // Loads the product and copies it into the form. It runs on entry in edit mode and again after
    // a successful disable. It overwrites the type selection, unit list, weights, prices,
    // categories and status. It finishes with setFixedSwitchAttr so that row visibility matches
    // the loaded type and quantity unit.
    private fun getProductDetail() {
        ProductService.productDetail(productId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ProductDetail>() {

                override fun showProgressDialog(): Context = this@BasicProductAddActivity

                override fun onSucceed(t: ProductDetail?) {
                    t?.let {
                        et_product_name.setText(it.define_name)
                        // The type and units are locked once either stock flag is "1"; this flag
                        // also drives the package unit row's enabled state below.
                        isCanEditProductType = it.have_inout_stock != "1" && it.have_init_stock != "1"
                        fixedSelectAdapter.mSelectId = t.is_fixed
                        fixedSelectAdapter.notifyDataSetChanged()

                        // When the type is still editable and the product is not multi-unit, the
                        // default selling unit is reset to "12"/"件", so a later switch to type "3"
                        // starts from that value.
                        if (isCanEditProductType && !TransformUtil.isFixedMultiUnit(it.is_fixed)) {
                            defaultSellUnit = "12"
                            tv_default_sell_unit.text = "件"
                        }

                        // For type "3" the rows are rebuilt from unit_list. The default unit's
                        // name is looked up across every entry of unit_list.
                        if (it.is_fixed == "3") {
                            productMultiUnitEntityList.clear()
                            defaultSellUnit = it.default_sell_unit
                            it.unit_list?.forEach { unit ->
                                if (defaultSellUnit == unit.unit_id) {
                                    tv_default_sell_unit.text = unit.name
                                }

                                productMultiUnitEntityList.add(unit)
                            }

                            if (productMultiUnitEntityList.isNotEmpty()) {
                                // The first unit_list entry is then dropped from the rows, so only
                                // the remaining entries become editable secondary units.
                                productMultiUnitEntityList.removeAt(0)
                            }
                            // Rows are editable under the same rule as isCanEditProductType.
                            productMultiUnitAdapter?.isEdit =
                                it.have_inout_stock != "1" && it.have_init_stock != "1"
                            productMultiUnitAdapter?.notifyDataSetChanged()

                            // Each row's level picks its price field: "2" fills the first
                            // secondary price and "3" fills the second, each labeled with that
                            // unit's name.
                            productMultiUnitEntityList.forEach { unit ->
                                if (unit.level != null && unit.level == "2") {
                                    val rlLayoutFirstUnit =
                                        findViewById<RelativeLayout>(R.id.rl_sales_first_unit_guidance_price)
                                    rlLayoutFirstUnit.visibility = View.VISIBLE

                                    et_sales_first_unit_guidance_price.setText(NumberUtils.toStringDecimal(unit.suggest_price))
                                    tv_sales_first_unit.text = "元/${unit.name}"
                                } else if (unit.level != null && unit.level == "3") {
                                    val rlLayoutSecondUnit =
                                        findViewById<RelativeLayout>(R.id.rl_sales_second_unit_guidance_price)
                                    rlLayoutSecondUnit.visibility = View.VISIBLE

                                    et_sales_second_unit_guidance_price.setText(NumberUtils.toStringDecimal(unit.suggest_price))
                                    tv_sales_second_unit.text = "元/${unit.name}"
                                }
                            }
                        } else if (it.is_fixed == "0") {
                            et_calibration.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(it.fixed_weight)))
                        } else if (it.is_fixed == "1") {
                            // The fixed weight can only be edited when both stock flags are
                            // exactly "0".
                            et_fixed_weight.isEnabled =
                                "0" == it.have_inout_stock && "0" == it.have_init_stock
                        }
                        // A positive stored weight for a fixed type is shown converted. Any other
                        // case shows the same "0.5" default used in add mode.
                        if (TransformUtil.isFixed(it.is_fixed) && NumberUtils.toDouble(it.fixed_weight) > 0) {
                            et_fixed_weight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(it.fixed_weight)))
                        } else {
                            et_fixed_weight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit("0.5")))
                        }


                        // Falls back to the "12"/"件" pair when the product has no quantity unit.
                        packageUnitId = if (it.package_unit_id.isNullOrEmpty()) "12" else it.package_unit_id
                        rl_package_unit.isEnabled = isCanEditProductType
                        tv_package_unit.hint = null
                        // The arrow is shown only when the row is enabled, which signals whether
                        // it can be tapped.
                        tv_package_unit.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            if (rl_package_unit.isEnabled) R.mipmap.ic_arrow_right_new else 0,
                            0
                        )
                        tv_package_unit.text =
                            if (it.package_unit_name.isNullOrEmpty()) "件" else it.package_unit_name
                        typeId = it.category_id
                        // A product without a category can always pick one. Otherwise the category
                        // can only be changed while have_inout_stock is not "1".
                        if (it.category_id.isNullOrEmpty()) {
                            ll_type.isEnabled = true
                            tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right_new, 0)
                        } else {
                            ll_type.isEnabled = it.have_inout_stock != "1"
                            tv_type.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                if (ll_type.isEnabled) R.mipmap.ic_arrow_right_new else 0,
                                0
                            )
                            tv_type.text = t.category_name
                        }
                        et_bar_code.setText(t.bar_code)

                        // Types that TransformUtil reports as fixed or fixed multi-unit are passed
                        // as true to the price conversion. buildParams uses the same split for
                        // types "1" and "3" when converting back.
                        et_sales_guidance_price.setText(
                            NumberUtils.toStringDecimal(
                                UnitUtils2.getPriceWithUnit(
                                    TransformUtil.isFixed(it.is_fixed) || TransformUtil.isFixedMultiUnit(it.is_fixed),
                                    it.suggest_price
                                )
                            )
                        )
                        categoryId = t.cat_id
                        tv_category.text = t.cat_name

                        // Status "0" maps to on sale, matching the value buildParams sends.
                        sv_state.isChecked = t.status == "0"
                        tv_state_desc.text = if (sv_state.isChecked) "在售" else "下架"

                        // Must come after the quantity unit text and the type selection are set,
                        // because the labels and visible rows are read from both.
                        setFixedSwitchAttr()
                    }
                }
            })
    }

    // Builds the save request from the form. The common fields are always sent; unit and weight
    // fields depend on the type. Example: type "2" sends neither a quantity unit nor a weight, and
    // type "3" sends unit_list and default_sell_unit. checkData has already run, so the type is
    // never "-1" here.
    private fun buildParams(): ProductAddParams {
        val params = ProductAddParams()

        params.product_id = productId
        params.define_name = et_product_name.text.toString()
        params.is_fixed = getProductUnitType()
        params.category_id = typeId

        params.bar_code = et_bar_code.text.toString()
        params.cat_id = categoryId

        // Types "3" and "1" pass true to the inverse price conversion, mirroring the flag used
        // when the detail was displayed.
        val hasDecimal = getProductUnitType() == "3"
                || getProductUnitType() == "1"

        params.suggest_price = UnitUtils.getPriceWithUnitInverse(
            hasDecimal,
            et_sales_guidance_price.text.toString()
        )

        if (getProductUnitType() == "1") {
            params.package_unit_id = packageUnitId
            // Weight fields are converted back from the display unit: the fixed weight field for
            // type "1", the calibration field for type "0".
            params.fixed_weight = UnitUtils.getWeightWithUnitInverse(et_fixed_weight.text.toString())
        } else if (getProductUnitType() == "0") {
            params.package_unit_id = packageUnitId
            params.fixed_weight =
                UnitUtils.getWeightWithUnitInverse(et_calibration.text.toString())
            params.judge_stock_is_empty = "0"
        } else if (getProductUnitType() == "3") {
            // This is the adapter's data, which is the same list as productMultiUnitEntityList, so
            // the prices below are written into those Unit objects.
            params.unit_list = productMultiUnitAdapter?.data

            // Index 0 and index 1 are only written while their price rows are visible, and a row
            // is visible only when the matching list entry exists.
            if (rl_sales_first_unit_guidance_price.visibility == View.VISIBLE) {
                params.unit_list?.get(0)?.suggest_price =
                    et_sales_first_unit_guidance_price.text?.toString()
            }
            if (rl_sales_second_unit_guidance_price.visibility == View.VISIBLE) {
                params.unit_list?.get(1)?.suggest_price =
                    et_sales_second_unit_guidance_price.text?.toString()
            }
            params.default_sell_unit = defaultSellUnit
        }
        params.status = if (sv_state.isChecked) "0" else "1"
        return params
    }

    // Validation stops the request on the first problem; on success the screen returns RESULT_OK
    // to its caller and closes.
    private fun requestSaveProduct() {

        if (!checkData()) {
            return
        }

        ProductService.saveProduct(buildParams())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {

                override fun showProgressDialog(): Context = this@BasicProductAddActivity

                override fun onSucceed(t: Any?) {
                    setResult(RESULT_OK)
                    finish()
                }
            })
    }

    // "-1" stands in for no selection and matches none of the type branches.
    private fun getProductUnitType(): String {
        return fixedSelectAdapter.mSelectId ?: "-1"
    }

    // Runs the checks in a fixed order and shows a toast for the first one that fails. The order
    // is: name, category, type, then type-specific weights, units and prices, and last the
    // quantity unit for types "0" and "1".
    private fun checkData(): Boolean {
        if (StringUtils.isBlank(et_product_name)) {
            ToastUtil.show("请填写商品名称")
            return false
        }
        if (StringUtils.isBlank(typeId)) {
            ToastUtil.show("请选择类目")
            return false
        }

        if (fixedSelectAdapter.mSelectId.isNullOrEmpty()) {
            ToastUtils.showShort("请选择商品定散属性")
            return false
        }

        // An empty calibration is accepted; otherwise the integer part may hold at most 4 digits.
        // Example: "1234.56" passes, while "12345.6" fails because "12345" has 5 digits.
        if (getProductUnitType() == "0") {
            if (!et_calibration.text.isNullOrEmpty()) {
                if (et_calibration.text.contains(".")) {
                    if (et_calibration.text.subSequence(0, et_calibration.text.indexOf(".")).toString().length > 4) {
                        ToastUtils.showShort("非标定装重量最多4位整数")
                        return false
                    }
                } else {
                    if (et_calibration.text.length > 4) {
                        ToastUtils.showShort("非标定装重量最多4位整数")
                        return false
                    }
                }
            }
        }

        // The fixed weight is checked only when that row can be shown, that is, for type "1" with
        // isOpenFixedWeight true. Here an empty value is rejected, and 4 integer digits is the
        // limit.
        if ("1" == getProductUnitType() && isOpenFixedWeight) {
            val text = et_fixed_weight.text.toString()
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show("定装重量不能为空")
                return false
            }
            if (text.contains(".")) {
                if (text.substring(0, text.indexOf(".")).length > 4) {
                    ToastUtil.show("定装重量最多4位整数")
                    return false
                }
            } else {
                if (text.length > 4) {
                    ToastUtil.show("定装重量最多4位整数")
                    return false
                }
            }
        }

        // Every row needs a unit and a relation value greater than 0. Example: "0" or "-2" is
        // rejected, while "12" passes.
        if (fixedSelectAdapter.mSelectId == "3") {
            productMultiUnitAdapter?.data?.let { units ->
                units.forEach {
                    if (it.unit_id.isNullOrEmpty()) {
                        ToastUtils.showShort("请选择副单位")
                        return false
                    }
                    if (it.relation_value.isNullOrEmpty()) {
                        ToastUtils.showShort("单位关系不能为空")
                        return false
                    }
                    if (it.relation_value.isNullOrEmpty().not() && NumberUtils.toDouble(it.relation_value) <= 0) {
                        ToastUtils.showShort("单位关系不能为0")
                        return false
                    }
                }
            }

            if (ll_sales_guidance_price.visibility == View.VISIBLE) {
                if (!checkNumber(et_sales_guidance_price.text.toString())) {
                    ToastUtils.showShort("销售指导价最多5位整数")
                    return false
                }
            }

            // A secondary price is checked only while its row is visible. The same 5-integer-digit
            // rule from checkNumber applies.
            if (rl_sales_first_unit_guidance_price.visibility == View.VISIBLE) {
                if (!checkNumber(et_sales_first_unit_guidance_price.text.toString())) {
                    ToastUtils.showShort("副单位1销售指导价最多5位整数")
                    return false
                }
            }

            if (rl_sales_second_unit_guidance_price.visibility == View.VISIBLE) {
                if (!checkNumber(et_sales_second_unit_guidance_price.text.toString())) {
                    ToastUtils.showShort("副单位2销售指导价最多5位整数")
                    return false
                }
            }

            // A default selling unit other than "12" must still match one row's unit id. Example:
            // it fails if the chosen row was removed or reset after the default unit was picked.
            if (defaultSellUnit != "12") {
                if (productMultiUnitAdapter?.data?.firstOrNull { it.unit_id == defaultSellUnit }?.unit_id.isNullOrEmpty()) {
                    ToastUtils.showShort("默认销售出库单位和商品单位不一致")
                    return false
                }
            }
        } else {
            // Every other type checks only the main price.
            if (!checkNumber(et_sales_guidance_price.text.toString())) {
                ToastUtils.showShort("销售指导价最多5位整数")
                return false
            }
        }

        if (fixedSelectAdapter.mSelectId == "0" || fixedSelectAdapter.mSelectId == "1") {
            if (packageUnitId.isNullOrEmpty()) {
                ToastUtils.showShort("数量单位不能为空")
                return false
            }
        }

        return true
    }

    // An empty value passes. Otherwise the part before the first "." must have fewer than 6
    // characters. Example: "12345.99" passes, while "123456" and "123456.1" fail.
    private fun checkNumber(number: String): Boolean {
        if (!TextUtils.isEmpty(number)) {
            if (number.contains(".")) {
                if (number.substring(0, number.indexOf(".")).length >= 6) {
                    return false
                }
            } else {
                if (number.length >= 6) {
                    return false
                }
            }
        }

        return true
    }

    // Deletion runs only after confirmation, and the dialog is dismissed after the request starts.
    private fun showDeleteDialog() {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                deleteProduct()
                dialog.dismiss()
            }
        })
    }

    // Deletes the product. A server response with code 110 is handled separately: showToast(code)
    // returns false for it, and onApiException opens a dialog with the server's message that
    // offers to disable the product instead.
    private fun deleteProduct() {
        ProductService.productDelete(productId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {

                override fun showProgressDialog(): Context = this@BasicProductAddActivity

                override fun showToast(): Boolean = false

                override fun onSucceed(t: Any?) {
                    setResult(RESULT_OK)
                    finish()
                }

                override fun showToast(code: Int?): Boolean = code != 110

                override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: Any?) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 110) {
                        showDisableDialog(errMsg)
                    }
                }
            })
    }

    private fun showDisableDialog(content: String?) {
        val dialog = CommonConfirmDialog.newInstance("提示", content)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                disableProduct()
                dialog.dismiss()
            }
        })
    }

    // After disabling, the screen stays open and reloads the detail. It still sets RESULT_OK so
    // that the caller sees a change when the user leaves.
    private fun disableProduct() {
        ProductService.disableProduct(productId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {

                override fun showProgressDialog(): Context = this@BasicProductAddActivity

                override fun onSucceed(t: Any?) {
                    // 重新请求商品详情不要关闭页面
                    getProductDetail()
                    setResult(RESULT_OK)
                }
            })
    }

    private fun clearOtherRadioButton(rbList: List<RadioButton>, rb: RadioButton) {
        for (i in rbList.indices) {
            if (rb != rbList[i]) {
                rbList[i].isChecked = false
            }
        }
    }

    // Dispatches results by request code. Codes 17 and 19 set the category and the user category,
    // and both need result code 1. Code 102 reads a scanned code into the bar code field. Code 200
    // carries a unit pick, with type and init_position extras that mean the same as in
    // showMultiUnitPopup.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 1 && requestCode == 17) {
            typeId = data?.getStringExtra("CATEGORY_ID")
            tv_type.text = data?.getStringExtra("PRODUCT_NAME")
        } else
            if (resultCode == 1 && requestCode == 19) {
                categoryId = data?.getStringExtra("DEFINED_CATEGORY_ID")
                tv_category.text = data?.getStringExtra("DEFINED_CATEGORY_NAME")
            } else
                if (resultCode == Activity.RESULT_OK && requestCode == 102 && data != null) {
                    val code = data.getStringExtra("result")
                    et_bar_code.setText(code)
                } else if (resultCode == Activity.RESULT_OK && requestCode == 200) {
                    // Type 1 and type 2 only store the default selling unit or the quantity unit.
                    // Type 2 also relayouts because the unit labels depend on the quantity unit.
                    val unitId = data!!.getStringExtra("unit_id")
                    val unitName = data.getStringExtra("unit_name")
                    val type = data.getIntExtra("type", 0)
                    val initPosition = data.getIntExtra("init_position", -1)
                    if (type == 1) {
                        defaultSellUnit = unitId
                        tv_default_sell_unit.text = unitName
                        return
                    } else if (type == 2) {
                        packageUnitId = unitId
                        tv_package_unit.text = unitName

                        setFixedSwitchAttr()
                        return
                    }

                    // The row rules mirror onSelect in showMultiUnitPopup: no duplicate of row 0,
                    // no change for the same unit, and resetting row 0 clears row 1. Both paths
                    // need to stay in step.
                    if (initPosition != 0) {
                        if (productMultiUnitEntityList[0].unit_id.isNullOrEmpty().not()
                            and (productMultiUnitEntityList[0].unit_id == unitId)
                        ) {
                            ToastUtils.showShort("副单位不能相同")
                            return
                        }
                    }

                    if (productMultiUnitEntityList[initPosition].unit_id.isNullOrEmpty().not()
                        and (productMultiUnitEntityList[initPosition].unit_id == unitId)
                    ) {
                        return
                    }

                    productMultiUnitEntityList[initPosition].unit_id = unitId
                    productMultiUnitEntityList[initPosition].name = unitName

                    // 如果存在第2个副单位需要清空
                    if (productMultiUnitEntityList.size > 1 && initPosition == 0) {
                        productMultiUnitEntityList[1].last_unit_name =
                            productMultiUnitEntityList[initPosition].name
                        productMultiUnitEntityList[1].unit_id = null
                        productMultiUnitEntityList[1].name = null
                    }

                    if (initPosition == 0) {
                        val rlLayoutFirstUnit =
                            findViewById<RelativeLayout>(R.id.rl_sales_first_unit_guidance_price)
                        rlLayoutFirstUnit.visibility = View.VISIBLE

                        val tvFirstUnit = findViewById<TextView>(R.id.tv_sales_first_unit)
                        tvFirstUnit.text = "元/${productMultiUnitEntityList[0].name}"
                    } else if (initPosition == 1) {
                        val rlLayoutSecondUnit =
                            findViewById<RelativeLayout>(R.id.rl_sales_second_unit_guidance_price)
                        rlLayoutSecondUnit.visibility = View.VISIBLE

                        val tvSecondUnit = findViewById<TextView>(R.id.tv_sales_second_unit)
                        tvSecondUnit.text = "元/${productMultiUnitEntityList[1].name}"
                    }
                    productMultiUnitAdapter?.notifyDataSetChanged()
                }
    }

    companion object {
        /**
         * Opens this screen with request code 43. Leaving productId null opens add mode, and a
         * categoryId with categoryName preselects the user category.
         */
        fun start(
            activity: Activity?,
            productId: String? = null,
            categoryId: String? = null,
            categoryName: String? = null
        ) {
            val intent = Intent(activity, BasicProductAddActivity::class.java)
            intent.putExtra("productId", productId)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("categoryName", categoryName)
            activity?.startActivityForResult(intent, 43)
        }
    }
}
