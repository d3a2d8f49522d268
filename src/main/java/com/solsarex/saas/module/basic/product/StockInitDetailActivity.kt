/*
 * Edits one warehouse's opening stock (package count, weight and cost price) held in a
 * ProductStockInit that arrives as an extra and goes back through setResult. The isFixed string
 * picks one of four modes through TransformUtil checks. The mode decides which rows are visible,
 * which filter the package field gets, which unit the price is quoted per, and how the total for
 * the range check on save is computed. On save the entered text overwrites the fields of the same
 * object, which is returned under the key it arrived with.
 */
package com.solsarex.saas.module.basic.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.event.ProductStockInit
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_stock_init_detail.*

class StockInitDetailActivity : ToolbarActivity() {

    companion object {
        /**
         * Request code 36; the caller reads the edited object back from the "stockInitDetail"
         * result extra.
         */
        fun start(activity: Activity, isFixed: String?, packageUnitName: String?, fixedWeight: String?, stockInitDetail: ProductStockInit?) {
            val intent = Intent(activity, StockInitDetailActivity::class.java)
            intent.putExtra("isFixed", isFixed)
            intent.putExtra("packageUnitName", packageUnitName)
            intent.putExtra("fixedWeight", fixedWeight)
            intent.putExtra("stockInitDetail", stockInitDetail)
            activity.startActivityForResult(intent, 36)
        }
    }

    private var stockInitDetail: ProductStockInit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_init_detail)

        initView()
    }

    private fun initView() {
        val isFixed = intent.getStringExtra("isFixed")
        var packageUnitName = intent.getStringExtra("packageUnitName")
        // The cast is to a nullable type, so a missing extra leaves stockInitDetail null. Saving
        // then skips every field assignment and returns a null extra.
        stockInitDetail = intent.getSerializableExtra("stockInitDetail") as ProductStockInit?

        setToolbarTitle(stockInitDetail?.warehouse_name)
        // Values that read as 0.0 leave their field empty instead of showing a zero.
        if (NumberUtils.toDouble(stockInitDetail?.psckage_) != 0.0) et_package.setText(NumberUtils.toStringDecimal(stockInitDetail?.psckage_))
        if (NumberUtils.toDouble(stockInitDetail?.weight) != 0.0) et_weight.setText(NumberUtils.toStringDecimal(stockInitDetail?.weight))
        if (NumberUtils.toDouble(stockInitDetail?.cost_price) != 0.0) et_price.setText(NumberUtils.toStringDecimal(stockInitDetail?.cost_price))

        val filter1 = IntegerValueFilter()
        // Fixed multi-unit package counts accept whole numbers only. Every other package, weight
        // and price field goes through FloorValueFilter set to 2 digits.
        val filter2 = FloorValueFilter().setDigits(2)
        if (TransformUtil.isFixedMultiUnit(isFixed)) {
            et_package.filters = arrayOf(filter1)
        } else {
            et_package.filters = arrayOf(filter2)
        }
        et_weight.filters = arrayOf(filter2)
        et_price.filters = arrayOf(filter2)

        // isFixedMultiUnit is tested before isFixed, so if both report true the multi-unit branch
        // wins. Each branch sets row visibility and yields the unit shown after "元/" in the price
        // label.
        val mWeightUnit: String? = when {
            TransformUtil.isFixedMultiUnit(isFixed) -> {
                ll_package.visibility = View.VISIBLE
                ll_weight.visibility = View.GONE
                packageUnitName = "件"
                packageUnitName
            }
            TransformUtil.isFixed(isFixed) -> {
                ll_package.visibility = View.VISIBLE
                ll_weight.visibility = View.GONE
                // In fixed mode the weight row is hidden but still filled. Weight is fixedWeight
                // times the package count, so fixedWeight 2.5 with 4 packages gives 10, and save
                // stores it.
                et_package.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence) {
                        et_weight.setText(NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toString(intent.getStringExtra("fixedWeight")), NumberUtils.toString(s))))
                    }
                })
                packageUnitName
            }
            TransformUtil.isCalibration(isFixed) -> { //标捆
                ll_package.visibility = View.VISIBLE
                ll_weight.visibility = View.VISIBLE
                SystemSetting.getWeightUnit()
            }
            else -> { //自由
                // Free mode hides the package row; packageUnitName is set to "件" only for its
                // label.
                ll_package.visibility = View.GONE
                packageUnitName = "件"
                ll_weight.visibility = View.VISIBLE
                SystemSetting.getWeightUnit()
            }
        }
        tv_package_unit.text = packageUnitName
        tv_price_unit.text = "元/$mWeightUnit"
        tv_weight_unit.text = SystemSetting.getWeightUnit()

        bt_save.setOnClickListener {
            // Fixed modes price per package and the others price per weight; for example, 12.5 × 4
            // = 50. Save stops with a toast when GoodUtil.isBeyond returns false for that total.
            val price: Double = if (TransformUtil.isFixed(isFixed) || TransformUtil.isFixedMultiUnit(isFixed)) {  //定量
                NumberUtils.toDouble(et_price).times(NumberUtils.toDouble(et_package))
            } else { //自由、标捆
                NumberUtils.toDouble(et_price).times(NumberUtils.toDouble(et_weight))
            }
            if (!GoodUtil.isBeyond(price)) {
                ToastUtil.show("已超出数值范围！")
                return@setOnClickListener
            }

            val intent = Intent()
            // Every field is written back, including hidden rows, so a hidden package or weight
            // field saves whatever text it holds.
            stockInitDetail?.psckage_ = NumberUtils.toStringDecimal(et_package.text)
            stockInitDetail?.weight = NumberUtils.toStringDecimal(et_weight.text)
            stockInitDetail?.cost_price = NumberUtils.toStringDecimal(et_price.text)
            intent.putExtra("stockInitDetail", stockInitDetail)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

}
