/*
 * Lets the user edit the stock and price of a batch of store products in place and submit them all
 * in one request. Products arrive as a serializable intent extra and are shown through the
 * adapter. Tapping a stock or price cell turns it into one index (row*2 for stock, row*2+1 for
 * price), highlights that cell and opens a custom numeric keyboard bound to a single EditText
 * built in code. A TextWatcher on that EditText copies each keystroke into the tapped cell and
 * into the matching StoreProductManageItem, and sets isChange. The keyboard's next key steps
 * through the indices in order, and its finish key checks prices and calls save, which posts the
 * batch and returns RESULT_OK.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.solsarex.android.saas.sales.entity.event.StoreProductChangeEvent
import cn.solsarex.android.saas.sales.ui.widget.StoreProductAdjustPriceAndInventoryAdapter

import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.StoreProductAdjustPriceAndStockReq
import com.solsarex.saas.entity.StoreProductAdjustPriceAndStockReqProduct
import com.solsarex.saas.entity.StoreProductManageItem
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_store_product_adjust_price_and_inventory.*

/**
 * 商品批量调价和库存
 */
class StoreProductAdjustPriceAndInventoryActivity() : ListActivity<StoreProductAdjustPriceAndInventoryAdapter, StoreProductManageItem>() {
    // Set by the input watcher when an edit differs from the stored value; onBackPressed reads it
    // to decide whether to ask before leaving.
    var isChange = false
    var productList: ArrayList<StoreProductManageItem> = arrayListOf()
    // Encoded index of the cell being edited: even values are stock cells, odd values are price
    // cells, and index/2 is the adapter row. For example, row 3's price cell is 7, since 7/2 = 3
    // and 7%2 = 1.
    private var currentEditTextViewPosition = 0
    // The highlighted cell that mirrors whatever is typed; it stays null until the first cell is
    // selected.
    private var currentEditTextView: TextView? = null
    // Built on first access and then reused for every cell; the keyboard writes into it, and its
    // watcher pushes the text to the current cell and item.
    private val inputEditText by lazy {
        EditText(this@StoreProductAdjustPriceAndInventoryActivity).apply {
            filters = arrayOf(FloorValueFilter().setDigits(2) as InputFilter)

            addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence?) {
                    currentEditTextView?.text = s?.toString()
                    // The row comes from the encoded index, so the watcher always edits whichever
                    // item setTextView selected last.
                    val items = adapter.getItem(currentEditTextViewPosition / 2)
                    if (items != null) {
                        if (currentEditTextViewPosition % 2 == 0) {
                            // For stock, a differing value counts as a change when the item was
                            // stock-limited or when the new text is non-empty, so clearing an
                            // unlimited item does not count.
                            if (items.stock != s?.toString()){
                                when (items.is_limit_stock) {
                                    "1" -> {
                                        isChange = true
                                    }
                                    else -> {
                                        if (s?.toString() != "") {
                                            isChange = true
                                        }
                                    }
                                }
                            }
                            // An empty stock means unlimited: typing "5" sets is_limit_stock to
                            // "1" and stock to "5", while deleting every digit sets "0" and an
                            // empty stock string.
                            items.is_limit_stock = if (s?.toString().isNullOrEmpty()) "0" else "1"
                            items.stock = s?.toString() ?: "0"
                        } else {
                            if (items.price != s?.toString()){
                                isChange =true
                            }
                            // The price is stored exactly as typed; any unit conversion happens
                            // only in save.
                            items.price = s?.toString() ?: "0"

                        }
                    }
                }
            })
        }
    }

    companion object {
        /**
         * Starts the screen for a result with request code 176; the caller receives RESULT_OK only
         * after a successful save.
         */
        fun star(activity: Activity, productList: ArrayList<StoreProductManageItem>?) {
            val intent = Intent(activity, StoreProductAdjustPriceAndInventoryActivity::class.java)
            intent.putExtra("productList", productList)
            activity.startActivityForResult(intent, 176)
        }
    }

    // The adapter is built over list, the same collection that onFinish checks and save iterates.
    override fun onCreateAdapter(): StoreProductAdjustPriceAndInventoryAdapter {
        return StoreProductAdjustPriceAndInventoryAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_store_product_adjust_price_and_inventory
    }

    // Does nothing, so the rows come only from the intent extra read in onInit.
    override fun onLoad(isLoadMore: Boolean) {
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // Without the extra, productList stays the empty list and the screen shows no rows.
        if (intent.getSerializableExtra("productList") != null) {
            productList = intent.getSerializableExtra("productList") as ArrayList<StoreProductManageItem>
        }
        initToolBarView()
        onLoadSuccess(productList)
        // Both cells of a row report the same adapter row, so the row is encoded here to give its
        // stock and price cells distinct indices.
        adapter.addChildClickViewIds(R.id.tv_stock_storeProductAdjustPriceAndInventoryItem, R.id.tv_price_storeProductAdjustPriceAndInventoryItem)
        adapter.setOnItemChildClickListener { _adapter, view, position ->
            when (view.id) {
                R.id.tv_stock_storeProductAdjustPriceAndInventoryItem -> {
                    setTextView(position * 2)
                }
                R.id.tv_price_storeProductAdjustPriceAndInventoryItem -> {
                    setTextView(position * 2 + 1)
                }
            }
        }

    }

    /**
     * 设置rtvStock或者rtvPrice的状态
     */
    private fun setTextView(position: Int) {
        adapter.currentTag = position

        //让recyclerview滚动到当前项
        val item = position / 2 + 4
        // Scrolls to four rows past the target row, or to the last row when that count exceeds the
        // row count; with 5 rows and index 7 (row 3), the target 7 becomes 4.
        recyclerView.scrollToPosition(
            if (item > adapter.data.size) {
                adapter.data.size - 1
            } else {
                item
            }
        )

        //刷新recyclerview
        for (i in 0 until adapter.data.size) {
            // Only rows that are currently laid out return a view, so off-screen cells keep their
            // old colors and cannot become the current cell.
            val layoutManager = recyclerView.layoutManager
            val itemView = layoutManager?.findViewByPosition(i)
            if (itemView is LinearLayout) {
                val rtvStock = itemView.findViewById<RoundTextView>(R.id.tv_stock_storeProductAdjustPriceAndInventoryItem)
                val rtvPrice = itemView.findViewById<RoundTextView>(R.id.tv_price_storeProductAdjustPriceAndInventoryItem)
                // A cell matches when its tag equals the encoded index; the matching cell gets the
                // highlight stroke and a white background, and every other cell gets the grey
                // pair.
                if (rtvStock.tag == position) {
                    rtvStock.setRvStrokeColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    rtvStock.setRvBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    currentEditTextViewPosition = position
                    currentEditTextView = rtvStock
                    // The position and view are stored before setText because setText fires the
                    // watcher at once; in this order the watcher writes the cell's own text back
                    // into the same item instead of into the previously selected one.
                    inputEditText.setText(rtvStock.text)
                    showPriceEditDialog()

                    Log.e("TAG", "setTextView: " +
                            "position: $position" +
                            ", rtvStock.tag: ${rtvStock.tag}" +
                            ", rtvPrice.tag: ${rtvPrice.tag}" +
                            ", currentEditTextViewPosition: $currentEditTextViewPosition" +
                            ", currentEditTextView: ${currentEditTextView?.text}")
                } else {

                    rtvStock.setRvStrokeColor(ContextCompat.getColor(this, R.color.color_E5E7EB))
                    rtvStock.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6))

                }
                if (rtvPrice.tag == position) {
                    rtvPrice.setRvStrokeColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    rtvPrice.setRvBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    currentEditTextViewPosition = position
                    currentEditTextView = rtvPrice

                    inputEditText.setText(rtvPrice.text)
                    showPriceEditDialog()
                } else {

                    rtvPrice.setRvStrokeColor(ContextCompat.getColor(this, R.color.color_E5E7EB))
                    rtvPrice.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6))
                }

            }
        }
    }

    private fun showPriceEditDialog(
    ) {
        // The keyboard is built and attached only while the container is still empty; later calls
        // just make it visible again.
        if (fl_keyboard.childCount == 0) {
            //创建布局
            val inflate = LayoutInflater.from(this).inflate(R.layout.layout_keyboard_base, null)
            val v_k1 = inflate.findViewById<KeyBoardView_Base>(R.id.v_k1)

            // 初始化键盘
            val keyBoard = KeyboardHelper_Base(this, v_k1)
            keyBoard.setXml(R.xml.keyboardnumber3)
            keyBoard.attachTo(inputEditText)
            fl_keyboard.addView(inflate)
            //点击确认按钮
            keyBoard.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
                // The add, subtract and multiply keys are ignored here.
                override fun onAdd() {

                }

                override fun onSub() {

                }

                override fun onMul() {

                }

                override fun onNext() {
                    // The last index is rows*2-1, for example 9 for 5 rows. At that index the
                    // keyboard hides; otherwise the next index moves from stock to price within a
                    // row, then on to the next row.
                    if (currentEditTextViewPosition >= (adapter.data.size * 2 - 1)) {
                        ToastUtils.showShort("已经是最后一个了")
                        fl_keyboard.visibility = View.GONE
                    } else {
                        setTextView(currentEditTextViewPosition + 1)
                    }
                }

                override fun onFinish() {
                    // Saving is refused while any item has a null or empty price, even an item
                    // that was never edited.
                    if (list.any { it.price.isNullOrEmpty() }) {
                        ToastUtils.show("请输入价格")
                        return
                    }

                    fl_keyboard.visibility = View.GONE
                    save()
                }
            })
        }
        fl_keyboard.visibility = View.VISIBLE


    }


    // The back button goes through onBackPressed, so it gets the same unsaved-changes check as the
    // system back key.
    fun initToolBarView() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        contentView.findViewById<TextView>(R.id.tv_title_toolBar).setText("批量调整")
        contentView.findViewById<ImageView>(R.id.btn_back_toolBar).apply {
            setImageResource(R.mipmap.ic_back_black)
            setOnClickListener {
                onBackPressed()
            }
        }
        setToolbarContainer(contentView, false)
    }

    override fun onBackPressed() {
        // Without edits the screen closes directly; otherwise it closes only if the user confirms
        // the dialog.
        if (!isChange) {
            this.finish()
        } else {
            val dialog = CommonConfirmDialog.newInstance("", "数据暂未保存，是否确认返回？")
            dialog.show(this.supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                    this@StoreProductAdjustPriceAndInventoryActivity.finish()
                }
            })
        }
    }


    // Builds one request entry per list item, edited or not, and submits them together.
    fun save() {
        val request = StoreProductAdjustPriceAndStockReq()
        val products = arrayListOf<StoreProductAdjustPriceAndStockReqProduct>()
        list.forEach {
            val product = StoreProductAdjustPriceAndStockReqProduct()
            product.custom_product_id = it.custom_product_id
            // A blank stock is sent as an empty string rather than a number, and is_limit_stock
            // travels alongside it.
            product.stock = if (it.stock.toString().trim().isNotEmpty()) {
                NumberUtils.toStringDecimal(it.stock)
            } else {
                ""
            }
            product.price = if (it.price.toString().trim().isNotEmpty()) {
                // Items whose price_unit is "1" have their price converted with
                // UnitUtils2.getPriceWithUnitInverse before formatting; all others are only
                // formatted.
                if (it.price_unit == "1") {
                    NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnitInverse(false, it.price))
                } else {
                    NumberUtils.toStringDecimal(it.price)
                }
            } else ""
            product.is_limit_stock = it.is_limit_stock
            products.add(product)
        }
        request.products = products
        StoreService.batchAdjustPriceAndStock(request)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context {
                    return this@StoreProductAdjustPriceAndInventoryActivity
                }

                // On success, other screens are told through EventBus with a
                // StoreProductChangeEvent, the caller gets RESULT_OK, and this screen closes.
                override fun onSucceed(data: Any?) {
                    ToastUtils.show("批量调整成功")
                    EventBus.getDefault().post(StoreProductChangeEvent())
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

}
