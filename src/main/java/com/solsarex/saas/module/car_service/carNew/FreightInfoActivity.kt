package com.solsarex.saas.module.car_service.carNew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductBrevityFixedSelectAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CityCarNewEntity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.FreightTypeEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.VehicleRecommendEntity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.widget.SpacesItemDecoration

import kotlinx.android.synthetic.main.activity_freight_info.*

/**
 * @description：填写货物信息
 */
class FreightInfoActivity : ToolbarActivity() {
    // Selected packing type name. It starts from the packingTypeName extra, is used to preselect a
    // grid item once the list loads, and is replaced on each tap.
    private var packingTypeName: String? = null
    private var freightModelName: String? = null
    // Recommended vehicle from the server. It stays null on the confirm-order path, so the result
    // then carries no vehicleEntity.
    private var vehicle: CityCarNewEntity? = null
    // Controls whether setResult fills in the chosen values. It is set only after the confirm
    // checks pass or a vehicle lookup succeeds, so a plain back press returns RESULT_OK with an
    // empty Intent.
    private var isHasResultBack = false
    // Both grids use the same adapter type, and each adapter's mSelectId is the selection state
    // that the confirm button checks.
    private val freightModelSelectAdapter by lazy { ProductBrevityFixedSelectAdapter(null) }
    private val packingTypeSelectAdapter by lazy { ProductBrevityFixedSelectAdapter(null) }

    companion object {
        /**
         * Launches for a result with request code 163, which the caller's onActivityResult must
         * match. A null context means nothing is started.
         */
        fun start(
            context: Activity?,
            isConfirmOrder: Boolean = false,
            weightRecommend: String?,
            cargoName: String?,
            packingTypeName: String?
        ) {
            Intent(context, FreightInfoActivity::class.java).run {
                putExtra("isConfirmOrder", isConfirmOrder)
                putExtra("weightRecommend", weightRecommend)
                putExtra("cargoName", cargoName)
                putExtra("packingTypeName", packingTypeName)
                context?.startActivityForResult(this, 163)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_freight_info)

        initView()

        // The two lists load independently. initView must run first so the names read from the
        // Intent are in place for preselection.
        getGoodsNameSearch()
        getPackingTypeRecommend()
    }

    private fun initView() {
        setToolbarTitle("货物信息")
        freightModelName = intent.getStringExtra("cargoName")
        packingTypeName = intent.getStringExtra("packingTypeName")

        SpanUtil.setTextColorSpan(tv_freight_model_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_packing_type_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_weight_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")

        et_weight.filters =
            arrayOf<InputFilter>(
                FloorValueFilter().setDigits(2),
                EmojiInputFilter()
            )

        rcy_freight_model.layoutManager = GridLayoutManager(this, 3)
        rcy_freight_model.addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(12f), true))
        rcy_freight_model.adapter = freightModelSelectAdapter
        // A tap stores the item id as the selection and its name as the value to return.
        // notifyDataSetChanged redraws the whole grid so the previous highlight clears.
        freightModelSelectAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as CommonFilterSelectEntity
            freightModelSelectAdapter.mSelectId = bean.id
            freightModelSelectAdapter.notifyDataSetChanged()
            freightModelName = bean.name
        }

        rcy_packing_type.layoutManager = GridLayoutManager(this, 3)
        rcy_packing_type.addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(12f), true))
        rcy_packing_type.adapter = packingTypeSelectAdapter
        packingTypeSelectAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as CommonFilterSelectEntity
            packingTypeSelectAdapter.mSelectId = bean.id
            packingTypeSelectAdapter.notifyDataSetChanged()
            packingTypeName = bean.name
        }

        // Prefills the weight from the caller. A null extra leaves the field empty, which the
        // confirm check then rejects.
        et_weight.setText(intent.getStringExtra("weightRecommend"))
        tv_confirm.setOnClickListener {
            // The checks run in order and stop at the first missing field, so only one toast
            // appears per tap.
            if (freightModelSelectAdapter.mSelectId.isNullOrEmpty()) {
                ToastUtil.show("请选择货物类型")
                return@setOnClickListener
            }
            if (packingTypeSelectAdapter.mSelectId.isNullOrEmpty()) {
                ToastUtil.show("请选择包装方式")
                return@setOnClickListener
            }
            if (et_weight.text.isNullOrEmpty()) {
                ToastUtil.show("请输入总重量")
                return@setOnClickListener
            }

            // On the confirm-order path the current selections are returned directly. Otherwise
            // the server's vehicle recommendation for the entered weight is fetched first and
            // returned along with them.
            if (intent.getBooleanExtra("isConfirmOrder", false)) {
                isHasResultBack = true
                onBackPressed()
            } else {
                getRecommendVehicle()
            }
        }
    }

    private fun getGoodsNameSearch() {
        CarService.getGoodsNameSearch()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<FreightTypeEntity>>() {
                // Maps each cargo entry to a selectable item, with standardGoodsId as id and
                // cargoName as name. A null response or list yields an empty grid.
                override fun onSucceed(t: ListData<FreightTypeEntity>?) {
                    val datas = ArrayList<CommonFilterSelectEntity>()
                    t?.list?.forEach {
                        val bean = CommonFilterSelectEntity()
                        bean.id = it.standardGoodsId
                        bean.name = it.cargoName
                        datas.add(bean)
                    }

                    // Preselects by name before setNewData so the first render already shows it.
                    // For example, if cargoName was "Steel" and the item named "Steel" has id
                    // "12", mSelectId becomes "12". With duplicate names the first one wins, and
                    // no match leaves mSelectId unchanged.
                    for (i in 0 until datas.size) {
                        val bean = datas[i]
                        if (freightModelName == bean.name) {
                            freightModelSelectAdapter.mSelectId = bean.id
                            break
                        }
                    }
                    freightModelSelectAdapter.setNewData(datas)
                }
            })
    }

    private fun getPackingTypeRecommend() {
        CarService.getPackingTypeRecommend()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<CommonFilterSelectEntity>>() {
                override fun onSucceed(t: ListData<CommonFilterSelectEntity>?) {
                    t?.list?.let { pagings ->

                        for (i in 0 until pagings.size) {
                            val bean = pagings[i]
                            if (packingTypeName == bean.name) {
                                packingTypeSelectAdapter.mSelectId = bean.id
                                break
                            }
                        }
                    }
                    // Passes the list through unchanged, so a null list reaches the adapter as
                    // null, after the same name-based preselection as the cargo grid.
                    packingTypeSelectAdapter.setNewData(t?.list)
                }

            })
    }

    private fun getRecommendVehicle() {
        CarService.getRecommendVehicle(et_weight.text.toString())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<VehicleRecommendEntity>() {
                override fun showProgressDialog(): Context? {
                    return this@FreightInfoActivity
                }

                // A null response still sets isHasResultBack, so the result is sent without a
                // vehicle rather than the screen staying open.
                override fun onSucceed(t: VehicleRecommendEntity?) {
                    isHasResultBack = true
                    vehicle = t?.vehicle
                    onBackPressed()
                }
            })
    }

    // Never calls super. Every back press, including the system back key, finishes through
    // setResult with RESULT_OK.
    override fun onBackPressed() {
        setResult(Intent())
    }

    // This overload takes only the Intent. The two-argument call below resolves to
    // Activity.setResult, not back to this method.
    private fun setResult(data: Intent) {
        if (isHasResultBack) {
            // A vehicle with a null or empty id is left out, so callers must handle a missing
            // vehicleEntity extra.
            if (!vehicle?.id.isNullOrEmpty()) {
                data.putExtra("vehicleEntity", vehicle)
            }
            data.putExtra("packingTypeName", packingTypeName)
            data.putExtra("freightModelName", freightModelName)
            // The weight is returned as the field's raw text, with no numeric parsing, matching
            // what was sent to getRecommendVehicle.
            data.putExtra("weightRecommend", et_weight.text.toString())
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
