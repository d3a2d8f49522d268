/*
 * Builds an incoming-goods entry form inside SourceActivity, from which it reads the market id,
 * and posts the form to MarketService.ledgerSave. onLoad fetches the market's stalls and
 * preselects the first one. The date starts as today, and the car number, driver and product rows
 * are filled in by the user. mProductList is the single list the adapter draws. It changes in
 * place through row deletion, through onProductSelect (which replaces it with a picker's result)
 * and through onProductEdit (which overwrites the row saved in mPos by the last row click). On a
 * successful save the fragment opens EnterListActivity for the same market and finishes the host
 * activity.
 */
package com.solsarex.saas.module.source

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.DatePickerUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.google.gson.Gson
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceEnterProductAdapter
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SourceEnterParams
import com.solsarex.saas.entity.SourceEnterProductParams
import com.solsarex.saas.entity.SourceMarketSelectEntity
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.event.ImageUpdateEvent
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil

import kotlinx.android.synthetic.main.frag_source_enter.*

class SourceEnterFragment : ProgressFragment() {

    // Kept as one instance and changed only in place (clear, add, removeAt, set), because the
    // lazily built adapter holds this reference.
    private var mProductList: ArrayList<SourceProductEntity> = ArrayList()
    // Built on first use in onInit; activity!! throws if the fragment is not attached.
    private val mProductAdapter by lazy { SourceEnterProductAdapter(activity!!, mProductList) }
    // Set from the first stall in onLoad or by setMarket, passed to the stall picker and sent with
    // the save; null when the market has no stalls.
    private var stall_id: String? = null
    // Taken from the host in onInit and used for the stall list, the pickers, the save and the
    // list opened afterwards.
    private var zsy_market_id: String? = null
    // Row last clicked; onProductEdit writes its result back at this index.
    private var mPos = 0

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        // Throws ClassCastException if the host is any activity other than SourceActivity.
        zsy_market_id = (activity as SourceActivity).marketId

        // Hands SpanUtil the red colour and the "*" for the date label and, below, the car-number
        // label.
        SpanUtil.setTextColorSpan(
            tv_date_label,
            ContextCompat.getColor(context!!, R.color.color_ff0000),
            "*"
        )
        SpanUtil.setTextColorSpan(
            tv_car_number_label,
            ContextCompat.getColor(context!!, R.color.color_ff0000),
            "*"
        )

        // Assigning the array replaces any earlier filters, so each of the three fields is capped
        // at 100 characters and passed through EmojiInputFilter.
        et_car_num.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        et_driver.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        et_driver_tel.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())

        //选择摊位
        ll_stall.setOnClickListener {
            // Checks both null and "", so the stall picker only opens once a market id exists.
            if (zsy_market_id.isNullOrEmpty()) {
                ToastUtil.show("请先选择市场")
            } else {
                SourceMarketSelectActivity.start(
                    activity,
                    zsy_market_id,
                    stall_id,
                    true
                )
            }
        }

        rv_product.layoutManager = LinearLayoutManager(context)
        rv_product.adapter = mProductAdapter

        // Child clicks are only reported for ids registered here, so only the delete icon triggers
        // the handler below.
        mProductAdapter.addChildClickViewIds(R.id.img_delete)
        mProductAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.img_delete -> {
                    // Removes by adapter position; the full redraw renumbers the rows after it.
                    mProductList.removeAt(position)
                    mProductAdapter.notifyDataSetChanged()
                }
            }
        }
        // The position is stored before launching, so the edited row can be put back in the same
        // place.
        mProductAdapter.setOnItemClickListener { adapter, view, position ->
            mPos = position
            // the goods input (quantity, price, origin, supplier) answers SourceActivity under 136
            ProductSourceInputActivity.start(activity!!, zsy_market_id, mProductList[position])
        }

        //添加商品
        tv_product_add.setOnClickListener {
            // Each row is copied through JSON into a SourceProduct whose name is the row's
            // product_name, into a new list so the picker never holds mProductList; the current
            // row count is passed too.
            ProductInListActivity.start(activity, ArrayList(mProductList.map { copy(it, SourceProduct::class.java).apply { name = it.product_name } }), mProductList.size)
        }

        //日期初始化为当前时间
        tv_date.text = TimeUtil.getDate()
        // The picker opens on the date already shown, and a chosen date overwrites the text.
        ll_date.setOnClickListener {
            DatePickerUtils.initTime(
                (activity as Base2Activity).activityFragmentManager,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePickerDialog?,
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        tv_date.text = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)
                    }
                },
                tv_date.text.toString()
            )
        }

        // Checks run in order: car number first, then at least one product; driver fields, stall
        // and date are not checked.
        tv_confirm.setOnClickListener {
            if (et_car_num.text.isNullOrEmpty()) {
                ToastUtil.show("请输入车牌号")
            } else if (mProductList.isEmpty()) {
                ToastUtil.show("请选择商品")
            } else {
                // Rapid repeat taps are dropped so one tap sends one save.
                if (!ClickUtils.isFastDoubleClick()) {
                    save()
                }
            }
        }

    }

    override fun onCreateContentResId(): Int {
        return R.layout.frag_source_enter
    }

    // Uses the market id read in onInit.
    override fun onLoad() {
        getStallListData(zsy_market_id)
    }

    private fun getStallListData(location_id: String?) {
        MarketService.getMarketStallList(location_id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<SourceMarketSelectEntity>>() {
                // A null list leaves the stall unchanged, an empty list clears it, and otherwise
                // the first entry wins: for stalls [A, B], A's id and name are shown.
                override fun onSucceed(data: ListData<SourceMarketSelectEntity>?) {
                    val list = data?.list
                    if (list != null) {
                        if (list.isEmpty() || list.size <= 0) {
                            stall_id = null
                            tv_stall.text = null
                        } else {
                            stall_id = list[0].stall_id
                            tv_stall.text = list[0].stall_name
                        }
                    }
                }
            })
    }

    // The marketId argument is stored as the stall id and marketName as the shown stall;
    // isStallSelect is not read.
    fun setMarket(isStallSelect: Boolean?, marketId: String?, marketName: String?) {
        stall_id = marketId
        tv_stall.text = marketName
    }

    /**
     * 添加商品的数据
     */
    fun onProductSelect(dataList: List<SourceProduct>?) {
        // Replaces the rows rather than appending, so rows missing from the picker's result are
        // dropped.
        mProductList.clear()
        // product_name keeps any value copied through JSON and otherwise falls back to the
        // picker's name: name "X" with no product_name gives product_name "X".
        dataList?.forEach { mProductList.add(copy(it, SourceProductEntity::class.java).apply { product_name = product_name ?: it.name }) }
        mProductAdapter.notifyDataSetChanged()
    }

    /**
     * The picker's goods as a line of this form and back: both keep a line's goods, quantity, price, origin and
     * supplier under the same names (the picker names the goods "name").
     */
    private fun <T> copy(from: Any, to: Class<T>): T = Gson().fromJson(Gson().toJson(from), to)

    /**
     * 单个更新商品数据
     */
    fun onProductEdit(sourceProduct: SourceProductEntity) {
        // Throws IndexOutOfBoundsException if mPos is no longer below the list size.
        mProductList[mPos] = sourceProduct
        mProductAdapter.notifyDataSetChanged()
    }

    // Sends the shown date text as tdate and the three text fields as typed.
    private fun save() {
        val params = SourceEnterParams()
        params.zsy_market_id = zsy_market_id
        params.stall_id = stall_id
        params.tdate = tv_date.text.toString()
        params.car_number = et_car_num.text.toString()
        params.driver_name = et_driver.text.toString()
        params.driver_tel = et_driver_tel.text.toString()
        val list = ArrayList<SourceEnterProductParams>()
        for (product in mProductList) {
            val newProduct = SourceEnterProductParams()
            newProduct.product_id = product.product_id
            newProduct.area_id = product.area_id
            newProduct.supplier_id = product.supplier_id
            newProduct.supplier_name = product.supplier_name
            newProduct.supplier_phone = product.supplier_phone
            newProduct.price = product.price
            newProduct.number = product.number
            newProduct.weight = product.weight
            // unit_id is sent only when TransformUtil treats is_fixed as a fixed multi-unit;
            // otherwise it stays unset.
            if (TransformUtil.isFixedMultiUnit(product.is_fixed)) {
                newProduct.unit_id = product.unit_id
            }

            // Data is an inner class, so each item needs its own ImageUpdateEvent; only url and
            // filename are copied.
            val originImageList = ArrayList<ImageUpdateEvent.Data>()
            product.origin_certificate_urls?.forEach {
                val data = ImageUpdateEvent().Data()
                data.url = it.url
                data.filename = it.filename
                originImageList.add(data)
            }
            // An empty or null source leaves the field unset rather than sending an empty list;
            // the two lists below follow the same rule.
            if (originImageList.isNotEmpty()) {
                newProduct.origin_certificate_urls = originImageList
            }

            val inspectionImageList = ArrayList<ImageUpdateEvent.Data>()
            product.inspection_certificate_urls?.forEach {
                val data = ImageUpdateEvent().Data()
                data.url = it.url
                data.filename = it.filename
                inspectionImageList.add(data)
            }
            if (inspectionImageList.isNotEmpty()) {
                newProduct.inspection_certificate_urls = inspectionImageList
            }

            val attachImageList = ArrayList<ImageUpdateEvent.Data>()
            product.attachment_urls?.forEach {
                val data = ImageUpdateEvent().Data()
                data.url = it.url
                data.filename = it.filename
                attachImageList.add(data)
            }
            if (attachImageList.isNotEmpty()) {
                newProduct.attachment_urls = attachImageList
            }

            list.add(newProduct)
        }
        params.products = list

        // bindUntilDestroy ties the request to the fragment's lifecycle, so a result arriving
        // after destruction is not delivered.
        MarketService.ledgerSave(params)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(data: Any?) {
                    // Opens the entry list for the same market, then closes the host; activity may
                    // be null if the fragment has detached.
                    EnterListActivity.start(activity, zsy_market_id)
                    activity?.finish()
                }

                // Hands the observer this fragment's context, which is null once detached.
                override fun showProgressDialog(): Context? {
                    return context
                }

            })
    }


}
