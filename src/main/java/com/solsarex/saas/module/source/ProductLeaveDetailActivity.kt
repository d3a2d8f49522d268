/*
 * Shows the outgoing records booked against one goods-in ledger entry, and lets the user add and
 * delete them. Each refresh runs two separate requests. The first rebuilds mProduct, which is the
 * template the number keyboard edits. The second rebuilds the flat record list mOriginList, then
 * filters it by the search box and the date range in search into mDataList, adding a date header
 * whenever the date changes. Adding a record goes from a date dialog to the keyboard and then to
 * save. Saving, deleting, a new filter and certain returning screens all end in a fresh refresh.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dralelin.cancertool.Util.DatePickerUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceLeaveInputAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.LedgerDetailListEntity
import com.solsarex.saas.entity.ProductEnterDetailEntity
import com.solsarex.saas.entity.SourceEnterSearchEntity
import com.solsarex.saas.entity.SourceLeaveDetailParams
import com.solsarex.saas.entity.SourceMutiEntity
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.source.KeyboardHelper_Source_Product
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundTextView

import java.util.ArrayList

class ProductLeaveDetailActivity : ToolbarActivity() {
    /**
     * Kept so that a successful save can clear the keyboard and a customer chosen on another
     * screen can be handed to it. It is replaced each time the keyboard opens.
     */
    private var keyboardhelperSourceProduct: KeyboardHelper_Source_Product? = null
    /**
     * Null until the first product request succeeds; until then showProductDialog refuses to open
     * the keyboard.
     */
    private var mProduct: SourceProduct? = null
    private var detailId: String? = null
    /**
     * Date-range filter applied locally to the fetched records; it is replaced by the result
     * returned for request 15.
     */
    private var search = SourceEnterSearchEntity()
    /**
     * Rows shown by mAdapter: date headers mixed with records, rebuilt from mOriginList on every
     * refresh.
     */
    private val mDataList = ArrayList<SourceMutiEntity>()
    private val mAdapter = SourceLeaveInputAdapter(mDataList)
    /**
     * Every fetched record, unfiltered, each already stamped with its group's date.
     */
    private val mOriginList = ArrayList<SourceProduct>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_leave_detail)
        // initView must run first: it reads detailId from the intent and wires up the search box
        // whose text the refresh reads.
        initView()
        getLedgerOutDetail()
    }

    private fun initView() {
        // Key used by every request and passed to the screens opened from here.
        detailId = intent.getStringExtra("detailId")
        setToolbarTitle("出货详情")
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.hint = "请输入客户名称搜索"
        // Every text change re-runs both network requests rather than only re-filtering
        // mOriginList.
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                getLedgerOutDetail()
            }
        })
        val tvFilter = findViewById<TextView>(R.id.tv_filter)
        tvFilter.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EnterListSearchActivity.start(this@ProductLeaveDetailActivity, search)
            }
        })
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.img_delete)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Header rows carry only a date, so they are skipped before any product field is
                // read.
                val entiity = adapter.getItem(position) as SourceMutiEntity
                if (entiity.isHeader) {
                    return
                }
                when (view.id) {
                    R.id.img_delete -> {
                        val product = entiity.sourceProduct
                        // The id may be null when the row carries no product; it is passed on as
                        // it is.
                        showDeleteDialog(product?.id)
                    }
                }
            }
        })
        findViewById<RelativeLayout>(R.id.rl_product_source).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ProductEnterDetailActivity.start(this@ProductLeaveDetailActivity, detailId)
            }
        })
        findViewById<RelativeLayout>(R.id.rl_check_result).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the same screen as the click above, this time with its extra flag set to
                // true.
                ProductEnterDetailActivity.start(this@ProductLeaveDetailActivity, detailId, true)
            }
        })
        findViewById<RoundTextView>(R.id.tv_sale_create).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // marketId is read from the launching intent at click time, not stored in a field.
                SaleInputActivity.start(this@ProductLeaveDetailActivity, intent.getStringExtra("marketId"), detailId)
            }
        })
        findViewById<RoundTextView>(R.id.tv_input).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A new date dialog is built on every click, and its date label starts at
                // DateUtil.getDate().
                val dialogView = layoutInflater.inflate(R.layout.dialog_source_tdate, null)
                val dialog = AlertDialog.Builder(this@ProductLeaveDetailActivity).create()
                dialog.setView(dialogView)
                dialog.show()
                val layout_tdate = dialogView.findViewById<LinearLayout>(R.id.layout_tdate)
                val tv_date = dialogView.findViewById<TextView>(R.id.tv_date)
                tv_date.text = DateUtil.getDate()
                layout_tdate.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The picker is seeded with whatever date the label shows, so reopening it
                        // keeps the last choice.
                        DatePickerUtils.initTime(activityFragmentManager, object : DatePickerDialog.OnDateSetListener {
                            override fun onDateSet(view: DatePickerDialog, year: Int, month: Int, day: Int) {
                                val date = DatePickerUtils.dateForm(year, month, day)
                                tv_date.text = date
                            }
                        }, tv_date.getText().toString())
                    }
                })
                dialogView.findViewById<ImageView>(R.id.img_close).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                    }
                })
                dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                    }
                })
                dialogView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The date dialog closes before the keyboard opens, and the label's text
                        // becomes the new record's date.
                        dialog.dismiss()
                        showProductDialog(tv_date.getText().toString())
                    }
                })
            }
        })
    }


    /**
     * 弹第二层商品键盘
     */
    fun showProductDialog(date: String?) {
        // Precondition: the product request in getLedgerOutDetail has succeeded at least once.
        if (mProduct == null) {
            ToastUtil.show("商品信息为空")
            return
        }
        keyboardhelperSourceProduct = KeyboardHelper_Source_Product()
        // The keyboard works on mProduct as built by the last refresh; 3 is passed through
        // unchanged to the helper.
        keyboardhelperSourceProduct!!.createDialog(this, mProduct, 3)
        keyboardhelperSourceProduct!!.show()
        keyboardhelperSourceProduct!!.setOnClickListener(object : KeyboardHelper_Source_Product.OnClickListener {
            override fun onConfirm(product: SourceProduct) {
                product.tdate = date
                // A confirm that ClickUtils counts as a fast double click is dropped without
                // saving, although the date was already stamped on it.
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                save(product)
            }
        })
    }

    /**
     * Copies the keyboard's figures into request params. On success the keyboard is cleared and
     * the list reloaded, so the new record appears.
     */
    private fun save(sourceProduct: SourceProduct) {
        val params = SourceLeaveDetailParams()
        params.detail_id = detailId
        params.tdate = sourceProduct.tdate
        params.custom_id = sourceProduct.custom_id
        // unit_id is sent only when TransformUtil.isFixedMultiUnit accepts is_fixed; otherwise
        // that field stays unset.
        if (TransformUtil.isFixedMultiUnit(sourceProduct.is_fixed)) {
            params.unit_id = sourceProduct.unit_id
        }
        params.number = sourceProduct.number
        params.weight = sourceProduct.weight
        params.price = sourceProduct.price
        // bindUntilDestroy ends the subscription together with the activity, and the progress
        // dialog is shown over this activity.
        MarketService.ledgerOutSave(params).compose(ResponseTransformer.transform()).compose(this.bindUntilDestroy()).subscribe(object : HttpObserver<Any?>() {
            override fun onSucceed(t: Any?) {
                keyboardhelperSourceProduct?.setClear()
                getLedgerOutDetail()
            }

            override fun showProgressDialog(): Context {
                return this@ProductLeaveDetailActivity
            }
        })
    }

    /**
     * Deletion runs only from the positive button; cancelling does nothing.
     */
    private fun showDeleteDialog(id: String?) {
        MaterialDialog.Builder(this).title("提示").content("确定删除吗？").positiveText("确定").negativeText("取消").onPositive(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                delete(id)
            }
        }).show()
    }

    private fun delete(id: String?) {
        // On success a toast is shown and the whole list is fetched again instead of being patched
        // locally.
        MarketService.deleteOutDetail(id).compose(ResponseTransformer.transform()).compose(this.bindUntilDestroy()).subscribe(object : HttpObserver<Any?>() {
            override fun onSucceed(t: Any?) {
                ToastUtil.show("删除成功")
                getLedgerOutDetail()
            }

            override fun showProgressDialog(): Context {
                return this@ProductLeaveDetailActivity
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 on request 1 carries a chosen customer, which is handed to the keyboard if
        // one has been opened.
        if (resultCode == 1 && requestCode == 1) {
            val id = data?.getStringExtra("customId")
            val name = data?.getStringExtra("customName")
            keyboardhelperSourceProduct?.setCustom(id, name)
        } else if (requestCode == 15 && resultCode == RESULT_OK) {
            // The returned filter replaces the current one, and the list is reloaded with it.
            search =
                    data?.getSerializableExtra("search") as SourceEnterSearchEntity
            getLedgerOutDetail()
        } else if (requestCode == 16 && resultCode == RESULT_OK) {
            // Requests 16 and 140 only need a reload when they succeed.
            getLedgerOutDetail()
        } else if (requestCode == 140 && resultCode == RESULT_OK) {
            getLedgerOutDetail()
        }
    }

    private fun getLedgerOutDetail() {
        // The keyboard's product: the goods-in entry's goods and units, without its figures.
        MarketService.ledgerDetail(detailId).compose(ResponseTransformer.transform()).compose(this.bindUntilDestroy()).subscribe(object : HttpObserver<ProductEnterDetailEntity>() {
            override fun onSucceed(t: ProductEnterDetailEntity?) {
                t?.let {
                    val product = SourceProduct()
                    product.detail_id = detailId
                    product.company_id = it.company_id
                    product.product_id = it.product_id
                    product.product_name = it.product_name
                    product.source_code = it.source_code
                    product.category_name = it.category_name
                    product.is_fixed = it.is_fixed
                    product.unit_id = it.unit_id
                    product.unit_level = it.unit_level
                    product.unit_list = it.unit_list
                    // The entry's out totals are copied along, so the keyboard receives them with
                    // the product.
                    product.total_out_package = it.total_out_package
                    product.total_out_weight = it.total_out_weight
                    mProduct = product
                }
            }
        })
        // marketId comes from the launching intent, and the first argument is passed as null.
        MarketService.getLedgerDetailList(null, detailId, intent.getStringExtra("marketId")).compose(ResponseTransformer.transform()).compose(this.bindUntilDestroy()).subscribe(object : HttpObserver<List<LedgerDetailListEntity>>() {
            override fun onSucceed(t: List<LedgerDetailListEntity>?) {
                // Each line takes the date of its group.
                mOriginList.clear()
                t?.forEach { ledgerDetail ->
                    ledgerDetail.detailInfo?.forEach {
                        it.tdate = ledgerDetail.tdate
                        mOriginList.add(it)
                    }
                }
                // The lines of the searched customer within the filter's dates, one header per date.
                val word = findViewById<EditText>(R.id.et_search).text.toString()
                var tdate: String? = null
                mDataList.clear()
                for (product in mOriginList) {
                    val date = product.tdate.orEmpty()
                    // The range check compares dates as strings, lexicographically, with both ends
                    // inclusive.
                    if (product.custom_name.orEmpty().contains(word) && date >= search.begin_date.orEmpty() && date <= search.end_date.orEmpty()) {
                        // Headers mark changes of date in list order. For example, dates A, A, B,
                        // A produce headers A, B, A, so grouping follows the order the server
                        // returns.
                        if (date != tdate) {
                            tdate = date
                            mDataList.add(SourceMutiEntity(date))
                        }
                        mDataList.add(SourceMutiEntity(product))
                    }
                }
                // The rows were rebuilt in place, so the whole adapter is redrawn.
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    companion object {
        /**
         * Opens the screen with both keys this activity reads. detailId drives every request, and
         * marketId drives the record list and the sale screen.
         */
        fun start(activity: Activity, marketId: String?, detailId: String?) {
            val intent = Intent(activity, ProductLeaveDetailActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("detailId", detailId)
            activity.startActivity(intent)
        }
    }
}
