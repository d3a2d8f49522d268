/*
 * Collects a new product's name, a required type category, an optional defined category and a
 * packing option, validates them and posts them through ProductService.saveProduct, returning
 * RESULT_OK to the caller on success. Both categories come back through onActivityResult from two
 * picker activities. The packing option is picked in a two-column grid. Its fourth option reveals
 * a list of up to two unit rows, whose units are fetched from ProductService.getProductUnitList
 * and chosen in a BottomSelectDialog. The rows live in productMultiUnitEntityList, which the
 * multi-unit adapter displays, so each edit to the list is followed by notifyDataSetChanged, and
 * on save checkData gates the request while buildParams turns the grid choice into the is_fixed
 * code.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductBrevityFixedSelectAdapter
import com.solsarex.saas.adapter.ProductMultiUnitNewAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.ProductAddParams
import com.solsarex.saas.entity.ProductMultiUnitEntity
import com.solsarex.saas.event.ProductUnit
import com.solsarex.saas.module.basic.defined_category.CategoryListActivity
import com.solsarex.saas.module.basic.product.CategorySelectActivity
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpaceInputFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_product_brevity_add.*

class ProductBrevityAddActivity : ToolbarActivity() {

    private var marketId: String? = null

    // typeId is filled only from the result of request code 17, and checkData refuses to save
    // without it; categoryId may come from the launching intent or from request 19 and is never
    // validated.
    private var typeId: String? = null
    private var categoryId: String? = null

    // Holds one or two rows: row 0 is seeded in initView, and row 1 can only be added through row
    // 0's button. Rows are edited in place by the popup and then redrawn through the adapter.
    val productMultiUnitEntityList = ArrayList<ProductUnit.Unit>()
    var productMultiUnitAdapter: ProductMultiUnitNewAdapter? = null


    companion object {
        /**
         * Starts for result with request code 43 and passes the preset defined category; initView
         * reads both extras back and shows the name only when the id is non-empty.
         */
        fun start(activity: Activity?, categoryId: String?, categoryName: String?) {
            val intent = Intent(activity, ProductBrevityAddActivity::class.java)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("categoryName", categoryName)
            activity?.startActivityForResult(intent, 43)
        }
    }

    // Built with no data; initView supplies the four packing options. mSelectId stays empty until
    // the user taps one, and checkData rejects an empty selection.
    private val fixedSelectAdapter: ProductBrevityFixedSelectAdapter by lazy {
        ProductBrevityFixedSelectAdapter(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_brevity_add)
        initView()
    }

    private fun initView() {
        setToolbarTitle("新增商品")

        marketId = intent.getStringExtra("marketId")

        et_product_name.filters = arrayOf(EmojiInputFilter(), SpaceInputFilter())
        // The red asterisk marks the three inputs checkData insists on: name, type and packing
        // option.
        SpanUtil.setTextColorSpan(this.tv_product_name_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(this.tv_type_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(this.tv_product_fixed_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")

        ll_type.setOnClickListener {
            val intent = Intent(this, CategorySelectActivity::class.java)
            startActivityForResult(intent, 17)
        }

        this.categoryId = intent.getStringExtra("categoryId")
        if (!categoryId.isNullOrEmpty()) {
            tv_category.text = intent.getStringExtra("categoryName")
        }

        ll_category.setOnClickListener {
            val intent = Intent(this, CategoryListActivity::class.java)
            startActivityForResult(intent, 19)
        }


        rcy_fixed.layoutManager = GridLayoutManager(this, 2)
        rcy_fixed.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(12.0f), true))
        // Ids "0" to "3" are what mSelectId stores; getProductUnitType later maps them to
        // different codes for the server.
        val fixedDataList = ArrayList<CommonFilterSelectEntity>()
        fixedDataList.add(CommonFilterSelectEntity("0","散装"))
        fixedDataList.add(CommonFilterSelectEntity("1","非标定装"))
        fixedDataList.add(CommonFilterSelectEntity("2","定装"))
        fixedDataList.add(CommonFilterSelectEntity("3","定装(多单位)"))
        fixedSelectAdapter.setNewData(fixedDataList)
        rcy_fixed.adapter = fixedSelectAdapter

        fixedSelectAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as CommonFilterSelectEntity
            // Only option "3" shows the unit rows. Hiding them keeps the rows, but checkData and
            // buildParams ignore them unless "3" is selected.
            if (item.id == "3") {
                ll_fixed_multi_unit.visibility = View.VISIBLE
            } else {
                ll_fixed_multi_unit.visibility = View.GONE
            }
            fixedSelectAdapter.mSelectId = item.id
            fixedSelectAdapter.notifyDataSetChanged()
        }

        // Seeds the first row so the list is never empty when shown; the button on this row is the
        // only way to grow it.
        productMultiUnitEntityList.add(ProductUnit.Unit("件"))

        productMultiUnitAdapter = ProductMultiUnitNewAdapter(productMultiUnitEntityList)
        rcy_multi_unit.layoutManager = LinearLayoutManager(this)
        rcy_multi_unit.adapter = productMultiUnitAdapter

        // Without registering these child ids the child click listener below never fires for them.
        productMultiUnitAdapter?.addChildClickViewIds(R.id.et_unit_size, R.id.iv_btn_add_or_del)
        productMultiUnitAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.et_unit_size-> {
                    requestProductUnitList(position)
                }
                R.id.iv_btn_add_or_del-> {
                    // Row 0's button adds a row and any other row's button removes one. Adding
                    // needs a unit on row 0 and stops at two rows: with one row a tap appends a
                    // row whose name copies row 0's, and a further tap hits the size check.
                    if (position == 0) {
                        val entity = productMultiUnitEntityList[position]
                        if (entity.unit_id.isNullOrEmpty()) {
                            ToastUtils.showShort("请先选择副单位")
                            return@setOnItemChildClickListener
                        }
                        if (adapter.data.size == 2) {
                            ToastUtils.showShort("最多只有2个副单位")
                            return@setOnItemChildClickListener
                        }
                        productMultiUnitEntityList.add(ProductUnit.Unit(productMultiUnitEntityList[position].name))
                        productMultiUnitAdapter?.notifyDataSetChanged()
                    } else {
                        // Removing row 1 leaves only row 0, so a new second row can be added
                        // again.
                        productMultiUnitEntityList.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        tv_save.setOnClickListener {
            requestSaveProduct()
        }
    }

    // The unit list is fetched on every tap, and the tapped position is carried into the popup so
    // the choice lands on that row.
    private fun requestProductUnitList(position: Int) {
        ProductService.getProductUnitList()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<ProductMultiUnitEntity>>() {

                    override fun onSucceed(t: List<ProductMultiUnitEntity>?) {
                        showMultiUnitPopup(position, t)
                    }

                    override fun showProgressDialog(): Context = this@ProductBrevityAddActivity
                })
    }

    private fun showMultiUnitPopup(initPosition: Int, list: List<ProductMultiUnitEntity>?) {
        // Converts server units into id/name entries for the dialog; a null list gives an empty
        // dialog.
        val dataList = ArrayList<CommonFilterSelectEntity>()
        list?.forEach {
            val entity = CommonFilterSelectEntity()
            entity.id = it.unit_id
            entity.name = it.name
            dataList.add(entity)
        }

        val mActivity = this
        val dialog = BottomSelectDialog(mActivity,
                "单位", dataList, productMultiUnitEntityList[initPosition].unit_id)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val entity = dataList[index]
                // A second row may not reuse row 0's unit. The infix `and` evaluates both sides,
                // which is harmless here because neither side has side effects.
                if (initPosition != 0) {
                    if (productMultiUnitEntityList[0].unit_id.isNullOrEmpty().not()
                            and (productMultiUnitEntityList[0].unit_id == entity.id)) {
                        ToastUtils.showShort("副单位不能相同")
                        return
                    }
                }
                // Picking the unit already on this row just closes the dialog and leaves the list
                // untouched.
                if (productMultiUnitEntityList[initPosition].unit_id.isNullOrEmpty().not()
                            and (productMultiUnitEntityList[initPosition].unit_id == entity.id)) {
                    dialog.dismiss()
                    return
                }

                productMultiUnitEntityList[initPosition].unit_id = entity.id
                productMultiUnitEntityList[initPosition].name = entity.name
                // Changing row 0 invalidates row 1. Row 1 records row 0's new name in
                // last_unit_name and loses its unit and name, so checkData will demand a new pick
                // for it.
                if (productMultiUnitEntityList.size > 1 && initPosition == 0) {
                    productMultiUnitEntityList[1].last_unit_name = productMultiUnitEntityList[initPosition].name
                    productMultiUnitEntityList[1].unit_id = null
                    productMultiUnitEntityList[1].name = null
                }
                productMultiUnitAdapter?.notifyDataSetChanged()

                dialog.dismiss()
            }
        })

        dialog.show()
    }

    // Checks run in screen order and stop at the first failure, showing a toast and returning
    // false.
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
        // The `return false` inside forEach leaves checkData itself, because forEach is inline.
        // Each row needs a unit and a relation_value above 0, so "0" or "-2" fails the last check.
        if (fixedSelectAdapter.mSelectId == "3") {
            val dataList = productMultiUnitAdapter?.data
            dataList?.forEach {
                if (it.unit_id.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择副单位")
                    return false
                }
                if (it.relation_value.isNullOrEmpty()) {
                    ToastUtils.showShort("单位关系不能为空")
                    return false
                }
                if (!it.relation_value.isNullOrEmpty() && (NumberUtils.toDouble(it.relation_value) <= 0)) {
                    ToastUtils.showShort("单位关系不能为0")
                    return false
                }
            }
        }

        return true
    }


    private fun buildParams(): ProductAddParams {
        val params = ProductAddParams()
        params.define_name = et_product_name.text.toString()
        params.category_id = typeId
        params.cat_id = categoryId
        params.is_fixed = getProductUnitType()
        // Branches use the mapped code, not the grid id. Mapped "1" comes from option "2" and gets
        // a fixed_weight derived from "0.5" via UnitUtils2. Mapped "0" comes from option "1" and
        // sets judge_stock_is_empty to "0". Option "0", mapped to "2", adds no extra field.
        if (getProductUnitType() == "3") {
            params.unit_list = productMultiUnitAdapter?.data
        } else if (getProductUnitType() == "1") {
            params.fixed_weight = NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit("0.5"))
        } else if (getProductUnitType() == "0") {
            params.judge_stock_is_empty = "0"
        }
        params.status = "0"
        return params
    }

    // Maps grid id to is_fixed: "0" to "2", "1" to "0", "2" to "1", "3" to "3". Any other value,
    // null included, gives "-1", which checkData keeps from ever reaching a save.
    private fun getProductUnitType(): String {
        return when(fixedSelectAdapter.mSelectId) {
            "0" -> "2"
            "1" -> "0"
            "2" -> "1"
            "3" -> "3"
            else -> "-1"
        }
    }


    private fun requestSaveProduct() {
        // Validation runs first, so buildParams only sees a complete form.
        if (!checkData()) return

        ProductService.saveProduct(buildParams())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any) {
                        // RESULT_OK reaches the caller that started this screen with request code
                        // 43.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    override fun showProgressDialog(): Context = this@ProductBrevityAddActivity
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both pickers must reply with resultCode 1, not RESULT_OK; any other result, such as a
        // back-press cancel, keeps the earlier selection.
        if (resultCode == 1 && requestCode == 17) {
            typeId = data?.getStringExtra("CATEGORY_ID")
            tv_type.text = data?.getStringExtra("PRODUCT_NAME")
        } else if (resultCode == 1 && requestCode == 19) {
            // Overwrites any defined category passed in through start.
            categoryId = data?.getStringExtra("DEFINED_CATEGORY_ID")
            tv_category.text = data?.getStringExtra("DEFINED_CATEGORY_NAME")
        }
    }

}
