/*
 * Lets the user pick a product unit, either from a keyword-filtered list or from a row of
 * common-unit buttons, and hands the choice back to the caller as an activity result. The launch
 * extras carry the currently selected id, a type and the position of the row being edited. A type
 * of 2 sends "1" to both service queries, and any other type sends "0". Both selection paths fill
 * the result with the same four companion keys and echo type and initPosition back, so the caller
 * can tell which of its rows the unit belongs to.
 */
package com.solsarex.saas.module.basic.product

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductMultiUnitEntity
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.FlowLayout
import com.solsarex.saas.widget.ProductUnitSelectAdapter
import kotlinx.android.synthetic.main.activity_product_unit_select.*

class ProductUnitSelectActivity : ProgressActivity() {

    companion object {
        const val RESULT_unit_name = "unit_name"
        const val RESULT_unit_id = "unit_id"
        const val RESULT_type = "type"
        const val RESULT_init_position = "init_position"

        /**
         * Only an Activity context uses startActivityForResult, with request code 200. Any other
         * context starts the screen with no result delivered, and a null context starts nothing.
         */
        fun start(context: Context?, currentSelectUnitId: String? = "", type: Int, initPosition: Int) {
            val intent = Intent(context, ProductUnitSelectActivity::class.java)
            intent.putExtra("currentSelectUnitId", currentSelectUnitId)
            intent.putExtra("type", type)
            intent.putExtra("initPosition", initPosition)
            when (context) {
                is Activity -> context.startActivityForResult(intent, 200)
                else -> context?.startActivity(intent)
            }
        }
    }

    // The success callback clears and refills this same list instance and then notifies
    // listAdapter, which was constructed with it.
    var unitEntityList: MutableList<ProductMultiUnitEntity> = arrayListOf()
    var listAdapter = ProductUnitSelectAdapter(unitEntityList)

    var currentUnitId: String? = null //当前选中的id
    var keyword: String = ""
    var type: Int = 0
    // Stays -1 when the launch extra is absent, and is returned unchanged in the result.
    var initPosition: Int = -1

    override fun getContentResId(): Int {
        return R.layout.activity_product_unit_select
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("请选择单位")
        currentUnitId = intent.getStringExtra("currentSelectUnitId")
        type = intent.getIntExtra("type", 0)
        initPosition = intent.getIntExtra("initPosition", -1)  //当前编辑的条目的位置

        // Every text change fires a fresh list request with the whole current text as keyword, so
        // clearing the field requests with "".
        et_content.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                keyword = s.toString()
                requestProductUnitList()
            }
        })

        rv_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list.adapter = listAdapter
        // position indexes listAdapter.data, the rows currently shown after the last keyword
        // search.
        listAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra(RESULT_unit_id, listAdapter.data[position].unit_id)
            intent.putExtra(RESULT_unit_name, listAdapter.data[position].name)
            intent.putExtra(RESULT_type, type)
            intent.putExtra(RESULT_init_position, initPosition)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // Hands the launch id to the adapter so it can mark the current unit; this is null when no
        // id extra was passed.
        listAdapter.setCurrentId(currentUnitId)

        flow_layout_normal_unit.SetMarginVertical(DensityUtil.dip2px(this, 8f))
        flow_layout_normal_unit.SetMarginHorizontal(DensityUtil.dip2px(this, 8f))
    }

    // The first list load runs with keyword "" because nothing has been typed yet; the common-unit
    // buttons load only here, not on text changes.
    override fun onLoad() {
        requestProductUnitList()
        requestNormalUnitData()
    }

    private fun requestProductUnitList() {
        ProductService.getProductUnitList(keyword, if(type == 2)"1" else "0")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<ProductMultiUnitEntity>>() {
                    // A null response still clears the list, so an empty result shows no rows
                    // instead of the previous search.
                    override fun onSucceed(t: List<ProductMultiUnitEntity>?) {
                        unitEntityList.clear()
                        t?.apply {
                            unitEntityList.addAll(t)
                        }
                        listAdapter.notifyDataSetChanged()
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }
                })

    }

    private fun requestNormalUnitData() {
        ProductService.loadProductNormalUnitList(if(type == 2)"1" else "0")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<ProductMultiUnitEntity>>() {
                    // Unlike the list, a null response keeps the existing buttons; only a non-null
                    // one clears the flow layout before rebuilding it from t.list.
                    override fun onSucceed(t: ListData<ProductMultiUnitEntity>?) {
                        t?.apply {
                            flow_layout_normal_unit.removeAllViews()
                            for (bean in t.list) {
                                addNormalUnit(bean)
                            }
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }
                })

    }

    // Builds one bordered, rounded, pressable text button per common unit. Padding, corner radius
    // and stroke are dp values converted to px, for example 10 dp horizontal and 7.5 dp vertical
    // padding.
    private fun addNormalUnit(bean: ProductMultiUnitEntity
    ) {
        val paddingH = DensityUtil.dip2px(this, 10f)
        val paddingV = DensityUtil.dip2px(this, 7.5f)
        val textSize = DensityUtil.dip2px(this, 12f).toFloat()
        val srcChartButton = RoundTextView(this)
        srcChartButton.setRvStrokeColor(Color.parseColor("#E5E7EB")) // 圆角边框颜色
        srcChartButton.getDelegate().cornerRadius = DensityUtil.dip2px(this, 4f) // 圆角半径，单位px
        srcChartButton.getDelegate().strokeWidth = DensityUtil.dip2px(this, 1f) // 边框宽度，单位px
        srcChartButton.getDelegate().setBgSelector() // 按下效果生效
        srcChartButton.setTextSize(14f) // 设置文字size
        srcChartButton.setText(bean.name)
        srcChartButton.gravity = Gravity.CENTER
        srcChartButton.setPadding(paddingH, paddingV, paddingH, paddingV)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        flow_layout_normal_unit.addView(srcChartButton, layoutParams)
        // Returns the same four result extras as a list click, taken from the captured bean rather
        // than an adapter position.
        srcChartButton.setOnClickListener {
            val intent = Intent()
            intent.putExtra(RESULT_unit_id, bean.unit_id)
            intent.putExtra(RESULT_unit_name, bean.name)
            intent.putExtra(RESULT_type, type)
            intent.putExtra(RESULT_init_position, initPosition)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

}
