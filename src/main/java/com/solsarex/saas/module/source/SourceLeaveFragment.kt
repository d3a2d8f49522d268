/*
 * Drives a three-tab outbound form. Tab 0 builds rows from one chosen product template. Tab 1
 * builds rows that all share one batch customer. Tab 2 loads ledger entries for chosen sale ids.
 * mCurrentIndex selects the tab, and tabChange, the add and confirm buttons, the dialog callback,
 * setEnable and save all branch on it, with each tab owning one list and adapter. Selected
 * products, customers and sale ids are taken in through the public methods onProductSelect,
 * setCustom and createSaleData. save flattens the current tab's list into SourceLeaveDetailParams
 * rows and sends them in one MarketService.ledgerOutSaveBatch call.
 */
package com.solsarex.saas.module.source

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.DatePickerUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomLeaveAdapter
import com.solsarex.saas.adapter.ProductLeaveAdapter
import com.solsarex.saas.adapter.SaleInputSourceAdapter
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.LedgerDetailListEntity
import com.solsarex.saas.entity.SourceLeaveDetailParams
import com.solsarex.saas.entity.SourceLeaveParams
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.source.KeyboardHelper_Source_Product
import kotlinx.android.synthetic.main.frag_source_leave.*

/**
 * 溯源出库
 */
class SourceLeaveFragment : ProgressFragment() {

    // Tab markers. Their bounds are set in onInit because setCompoundDrawables draws a drawable
    // with its own bounds, which start empty.
    private lateinit var mDrawableSelected: Drawable
    private lateinit var mDrawableSelectNo: Drawable

    //当前选择的标签
    private var mCurrentIndex = 0

    // A new helper is created on each showProductDialog call, so setCustom forwards to whichever
    // helper was created last.
    private var keyboardhelperSourceProduct: KeyboardHelper_Source_Product? = null


    // Tab 0 rows. Each row carries its own custom_id, which save copies per row.
    private var mDataList1 = ArrayList<SourceProduct>()
    private var mAdapter1 = CustomLeaveAdapter(mDataList1)

    // Tab 1 rows. When saved they all share the single customId.
    private var mDataList2 = ArrayList<SourceProduct>()
    private var mAdapter2 = ProductLeaveAdapter(mDataList2)

    // Tab 2 ledger entries. save expands each entry's detailInfo into rows.
    private var mDataList3 = ArrayList<LedgerDetailListEntity>()
    private var mAdapter3 = SaleInputSourceAdapter(mDataList3)
    // Holds the same list instance given to createSaleData. Deleting a tab 2 row removes that
    // entry's sell_id from it, so the next SaleInputActivity start receives the reduced list.
    private var selectSellIds: ArrayList<String>? = null
    // Batch customer, used for tab 1 only. Confirm refuses to save tab 1 without it.
    private var customId: String? = null
    // Template taken from the first product picked on tab 0. tv_add copies it into the dialog as a
    // new row.
    private var product: SourceProduct? = null


    // Wires the three lists, the pickers, the tab buttons and the confirm button. The drawables
    // must be loaded before the first tabChange call, because tabChange reads them.
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        mDrawableSelected = resources.getDrawable(R.mipmap.ic_button_select_02)
        mDrawableSelected.setBounds(0, 0, mDrawableSelected.minimumWidth, mDrawableSelected.minimumHeight)

        mDrawableSelectNo = resources.getDrawable(R.mipmap.ic_button_select_01)
        mDrawableSelectNo.setBounds(0, 0, mDrawableSelectNo.minimumWidth, mDrawableSelectNo.minimumHeight)

        tabChange()

        rv1.layoutManager = LinearLayoutManager(context)
        rv1.adapter = mAdapter1
        mAdapter1.addChildClickViewIds(R.id.img_delete)
        mAdapter1.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.img_delete) {
                // The position comes from the adapter click, so the removed row is the one tapped.
                // When the last row goes, the product label is blanked.
                mDataList1.removeAt(position)
                mAdapter1.notifyDataSetChanged()
                if (mDataList1.isEmpty()) {
                    tv_product.text = null
                }
                setEnable()
            }
        }
        // Tapping a row reopens the dialog with isAdd false, so onConfirm replaces the row at this
        // position instead of inserting a new one.
        mAdapter1.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SourceProduct
            showProductDialog(false, item, position)
        }

        rv2.layoutManager = LinearLayoutManager(context)
        rv2.adapter = mAdapter2
        mAdapter2.addChildClickViewIds(R.id.img_delete)
        mAdapter2.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.img_delete) {
                mDataList2.removeAt(position)
                mAdapter2.notifyDataSetChanged()
            }
        }
        // Tab 1 edits also go through the dialog. There, onConfirm replaces the row at this
        // position.
        mAdapter2.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SourceProduct
            showProductDialog(false, item, position)
        }


        rv3.layoutManager = LinearLayoutManager(context)
        rv3.adapter = mAdapter3
        mAdapter3.addChildClickViewIds(R.id.img_delete)
        mAdapter3.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter3.getItem(position) as LedgerDetailListEntity
            if (view.id == R.id.img_delete) {
                // Removes every occurrence of this entry's sell_id through the iterator, which
                // allows removal during traversal. When selectSellIds is null, only the row is
                // removed.
                selectSellIds?.apply {
                    val iterator = this.iterator()
                    for (id in iterator) {
                        if (id == item.sell_id) {
                            iterator.remove()
                        }
                    }
                }
                mDataList3.removeAt(position)
                mAdapter3.notifyDataSetChanged()
            }
        }

        ll_product.setOnClickListener {
            // Passes the tab's own list with the value 1. Tab 1 passes mDataList2 with the value
            // 2.
            ProductListActivity.start(activity, (activity as SourceActivity).marketId, mDataList1, 1)
        }

        ll_custom.setOnClickListener {
            val intent = Intent()
            if (activity != null) {
                // The request is started on the activity, so the result is delivered to the
                // activity's onActivityResult and not to this fragment.
                intent.setClass(activity!!, CustomSelectActivity::class.java)
                activity?.startActivityForResult(intent, 1)
            } else {
                throw NullPointerException()
            }
        }
        // Defaults to TimeUtil.getDate(). The picker below is seeded with whatever the label
        // shows, and tabs 0 and 1 save this text as tdate.
        tv_date.text = TimeUtil.getDate()
        ll_date.setOnClickListener {
            DatePickerUtils.initTime(
                (activity as Base2Activity).activityFragmentManager,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePickerDialog?, year: Int, month: Int, day: Int) {
                        val date = DatePickerUtils.dateForm(year, month, day)
                        tv_date.text = date
                    }
                },
                tv_date.text.toString()
            )
        }


        // Each tab button rebuilds the view only when the tab actually changes. The lists keep
        // their rows across tab switches.
        tv_type0.setOnClickListener {
            if (mCurrentIndex != 0) {
                mCurrentIndex = 0
                tabChange()
            }
        }
        tv_type1.setOnClickListener {
            if (mCurrentIndex != 1) {
                mCurrentIndex = 1

                tabChange()
            }
        }
        tv_type2.setOnClickListener {
            if (mCurrentIndex != 2) {
                mCurrentIndex = 2
                tabChange()
            }
        }
        tv_add.setOnClickListener {
            // Tab 0 adds a row from the template product. It sets custom_id to "0" with the fixed
            // customer name and clears number, weight and price so the dialog starts blank. The
            // new row is inserted at position 0.
            if(mCurrentIndex==0){
                if(product==null){
                    ToastUtil.show("请选择商品")
                }else{
                    product?.apply {
                        this.custom_id = "0"
                        this.custom_name = "顾客"

                        this.number = null
                        this.weight = null
                        this.price = null
                        showProductDialog(true, this, 0)
                    }

                }

            }else if (mCurrentIndex == 1) {
                ProductListActivity.start(activity, (activity as SourceActivity).marketId, mDataList2, 2)
            } else {

                // Passes the currently kept sell ids along to the sale document picker.
                SaleInputActivity.start(activity, (activity as SourceActivity).marketId, selectSellIds = selectSellIds)
            }
        }
        tv_confirm.setOnClickListener {
            // These checks repeat what setEnable shows by color, since setEnable never disables
            // the button. Tab 1 also requires a customer.
            if (mCurrentIndex == 0) {
                if (mDataList1.isEmpty()) {
                    ToastUtil.show("请录入明细")
                    return@setOnClickListener
                }
            } else if (mCurrentIndex == 1) {
                if (customId.isNullOrEmpty()) {
                    ToastUtil.show("请选择客户")
                    return@setOnClickListener
                }
                if (mDataList2.isEmpty()) {
                    ToastUtil.show("请录入明细")
                    return@setOnClickListener
                }

            } else if (mCurrentIndex == 2) {
                if (mDataList3.isEmpty()) {
                    ToastUtil.show("请录入明细")
                    return@setOnClickListener
                }
            }
            save()

        }

        SpanUtil.setTextColorSpan(
            tv_product_label,
            ContextCompat.getColor(context!!, R.color.color_ff0000),
            "*"
        )
        SpanUtil.setTextColorSpan(
            tv_custom_label,
            ContextCompat.getColor(context!!, R.color.color_ff0000),
            "*"
        )
        SpanUtil.setTextColorSpan(
            tv_date_label,
            ContextCompat.getColor(context!!, R.color.color_ff0000),
            "*"
        )


    }


    override fun onCreateContentResId(): Int {
        return R.layout.frag_source_leave
    }


    // Hides all three panels and marks every tab as unselected, then shows the current tab's panel
    // and header rows. Tab 2 hides product, customer and date, because each ledger entry carries
    // its own date.
    private fun tabChange() {

        ll_type0.visibility = View.GONE
        ll_type1.visibility = View.GONE
        ll_type2.visibility = View.GONE
        tv_type0.setCompoundDrawables(mDrawableSelectNo, null, null, null)
        tv_type1.setCompoundDrawables(mDrawableSelectNo, null, null, null)
        tv_type2.setCompoundDrawables(mDrawableSelectNo, null, null, null)
        tv_add.text = "录入明细"
        when (mCurrentIndex) {
            0 -> {
                ll_product.visibility = View.VISIBLE
                ll_custom.visibility = View.GONE
                ll_date.visibility = View.VISIBLE
                ll_type0.visibility = View.VISIBLE

                tv_type0.setCompoundDrawables(mDrawableSelected, null, null, null)
            }
            1 -> {
                ll_product.visibility = View.GONE
                ll_custom.visibility = View.VISIBLE
                ll_date.visibility = View.VISIBLE
                ll_type1.visibility = View.VISIBLE

                tv_type1.setCompoundDrawables(mDrawableSelected, null, null, null)
            }
            else -> {
                ll_product.visibility = View.GONE
                ll_custom.visibility = View.GONE
                ll_date.visibility = View.GONE
                ll_type2.visibility = View.VISIBLE

                tv_type2.setCompoundDrawables(mDrawableSelected, null, null, null)
                tv_add.text = "选择销售单据"
            }
        }

    }

    // Opens a fresh keyboard dialog for one product, passing mode 1 on tab 0 and mode 2 otherwise.
    // onConfirm acts on the tab that is current at confirm time: tab 0 inserts at position when
    // isAdd is true and replaces otherwise, tab 1 always replaces, and other tabs only close the
    // dialog.
    private fun showProductDialog(isAdd: Boolean, product: SourceProduct, position: Int) {
        keyboardhelperSourceProduct = KeyboardHelper_Source_Product()
        keyboardhelperSourceProduct?.apply {
            createDialog(
                this@SourceLeaveFragment?.activity as SourceActivity as AppCompatActivity, product,
                if (mCurrentIndex == 0) 1 else 2
            )
        }
        keyboardhelperSourceProduct?.show()

        keyboardhelperSourceProduct?.setOnClickListener(object : KeyboardHelper_Source_Product.OnClickListener {
            override fun onConfirm(product: SourceProduct) {

                if (mCurrentIndex == 0) {

                    if (isAdd) {
                        mDataList1.add(position, product)

                    } else {
                        mDataList1.removeAt(position)
                        mDataList1.add(position, product)
                    }

                    mAdapter1.notifyDataSetChanged()
                    setEnable()
                } else if (mCurrentIndex == 1) {

                    mDataList2.removeAt(position)
                    mDataList2.add(position, product)
                    mAdapter2.notifyDataSetChanged()
                }


                keyboardhelperSourceProduct?.disMiss()

            }
        })
    }

    // On tab 0 the customer goes into the open dialog for the row being edited. On tab 1 it
    // becomes the batch customer for every row. Tab 2 ignores it.
    fun setCustom(customId: String?, customName: String?) {
        if (mCurrentIndex == 0) {
            keyboardhelperSourceProduct?.setCustom(customId, customName)
        } else if (mCurrentIndex == 1) {
            this.customId = customId
            tv_custom.text = customName
            setEnable()
        }
    }

    fun setProduct(product: SourceProduct) {
        tv_product.text = product.name
    }

    // On tab 0 any existing rows are discarded and only the first selected product becomes the
    // template, so picking [A, B] keeps A. An empty list clears the template, while null leaves it
    // unchanged. On tab 1 the selection replaces the rows.
    fun onProductSelect(dataList: List<SourceProduct>?) {
        if (mCurrentIndex == 0) {
            mDataList1.clear()
            dataList?.apply {
                if (!this.isEmpty()) {
                    this@SourceLeaveFragment.product = this[0]
                    tv_product.text = this[0].product_name
                }else{
                    this@SourceLeaveFragment.product=null
                    tv_product.text=null
                }
            }
            mAdapter1.notifyDataSetChanged()
        } else if (mCurrentIndex == 1) {
            mDataList2.clear()
            dataList?.apply { mDataList2.addAll(this) }
            mAdapter2.notifyDataSetChanged()
        }
        setEnable()

    }


    // Only recolors the confirm button. It uses one color when the current tab has rows (and, on
    // tab 1, a customer) and the other color otherwise.
    private fun setEnable() {

        if (mCurrentIndex == 0) {
            tv_confirm.setRvBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    if (mDataList1.isNotEmpty()) R.color.color_F40C0C else R.color.color_dd
                )
            )
        } else if (mCurrentIndex == 1) {
            tv_confirm.setRvBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    if (mDataList2.isNotEmpty() && !customId.isNullOrEmpty()) R.color.color_F40C0C else R.color.color_dd
                )
            )
        } else if (mCurrentIndex == 2) {
            tv_confirm.setRvBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    if (mDataList3.isNotEmpty()) R.color.color_F40C0C else R.color.color_dd
                )
            )
        }

    }

    // Builds one SourceLeaveDetailParams per row of the current tab and sends them all in a single
    // batch request.
    private fun save() {
        val params = SourceLeaveParams()


        val list = ArrayList<SourceLeaveDetailParams>()

        if (mCurrentIndex == 0) {
            mDataList1.forEach { product ->
                val details = SourceLeaveDetailParams()
                details.custom_id = product.custom_id
                details.sell_product_id = product.sell_product_id
                details.detail_id = product.detail_id
                details.sell_id = product.sell_id
                // All tab 0 rows take the date shown in the date label.
                details.tdate = tv_date.text.toString()
                details.number = product.number
                details.weight = product.weight
                details.price = product.price

                // unit_id is sent only for products that TransformUtil.isFixedMultiUnit accepts.
                if (TransformUtil.isFixedMultiUnit(product.is_fixed)) {
                    details.unit_id = product.unit_id
                }
                list.add(details)

            }
        } else if (mCurrentIndex == 1) {
            mDataList2.forEach { product ->

                var sourceLeave = SourceLeaveDetailParams()
                // Every tab 1 row gets the same batch customer, and no sell_id is sent.
                sourceLeave.custom_id = customId
                sourceLeave.detail_id = product.detail_id
                sourceLeave.sell_product_id = product.sell_product_id
                sourceLeave.tdate = tv_date.text.toString()
                sourceLeave.number = product.number
                sourceLeave.weight = product.weight
                sourceLeave.price = product.price


                if (TransformUtil.isFixedMultiUnit(product.is_fixed)) {
                    sourceLeave.unit_id = product.unit_id
                }
                list.add(sourceLeave)
            }
        } else if (mCurrentIndex == 2) {
            // Each ledger entry expands to one row per detailInfo item. Each row is dated with the
            // entry's own tdate and always carries unit_id. An entry with null detailInfo adds
            // nothing, and two entries with 3 and 2 items yield 5 rows.
            mDataList3.forEach { item ->
                item.detailInfo?.apply {
                    this.forEach { product ->
                        var sourceLeave = SourceLeaveDetailParams()
                        sourceLeave.custom_id = product.custom_id
                        sourceLeave.detail_id = product.detail_id
                        sourceLeave.sell_product_id = product.sell_product_id
                        sourceLeave.sell_id = product.sell_id
                        sourceLeave.tdate = item.tdate
                        sourceLeave.number = product.number
                        sourceLeave.weight = product.weight
                        sourceLeave.price = product.price
                        sourceLeave.unit_id = product.unit_id
                        list.add(sourceLeave)
                    }
                }
            }
        }
        params.details = list

        MarketService.ledgerOutSaveBatch(params)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context? {
                    return context
                }

                // After a successful save the three detail lists and the batch customer are
                // cleared, along with the selected sell ids. The product template is left as it is.
                override fun onSucceed(t: Any) {

                    // Opens the detail screen first, then resets the form.
                    LeaveDetailActivity.start(activity, (activity as SourceActivity).marketId)
                    tv_product.text = null
                    tv_custom.text = null
                    customId = null
                    mDataList1.clear()
                    mAdapter1.notifyDataSetChanged()

                    mDataList2.clear()
                    mAdapter2.notifyDataSetChanged()
                    mDataList3.clear()
                    selectSellIds = null
                    mAdapter3.notifyDataSetChanged()
                }

            })
    }

    // Stores the ids, then fetches their ledger entries using one comma-joined string, so ["12",
    // "15"] becomes "12,15". Null or empty ids clear tab 2 without sending a request.
    fun createSaleData(selectSellIds: ArrayList<String>?) {
        this.selectSellIds = selectSellIds
        if (!selectSellIds.isNullOrEmpty()) {

            val s = StringBuilder()
            selectSellIds.forEachIndexed { index, s1 ->
                s.append(s1)
                if (index != selectSellIds.size - 1)
                    s.append(",")
            }
            MarketService.getLedgerDetailList(s.toString(), marketId = (activity as SourceActivity).marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<LedgerDetailListEntity>>() {
                    override fun showProgressDialog(): Context? {
                        return context
                    }

                    // Replaces the list rather than appending to it, so tab 2 shows only the
                    // latest fetch. A null result leaves tab 2 empty.
                    override fun onSucceed(t: List<LedgerDetailListEntity>?) {
                        mDataList3.clear()
                        t?.apply { mDataList3.addAll(this) }
                        mAdapter3.notifyDataSetChanged()
                        setEnable()
                    }

                })
        } else {
            mDataList3.clear()
            mAdapter3.notifyDataSetChanged()

            setEnable()
        }
    }

    override fun onLoad() {
    }
}
