/*
 * The product list from the intent is the one shared state. The adapter shows it, the diff
 * keyboard and the cart pop write diff values straight into its items, and refreshBottom recounts
 * the chosen items and redraws. Confirm returns the whole list, chosen or not, so values set here
 * reach the caller.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.util.keyboard.KeyBoardHelperStoreDiff
import com.solsarex.saas.R
import com.solsarex.saas.adapter.StoreDiffProductSelectAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.store.StoreSetDiffActivity.Product
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.pop.StoreDiffProductCartPop
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * Picks the price differences of an order's products for StoreSetDiffActivity. Each row is edited
 * in the diff keyboard; a row counts as chosen while its diff weight or amount is not zero. The
 * whole list goes back under "list" for request code 176, and the caller keeps the chosen rows.
 */
class StoreDiffProductSelectActivity : ToolbarActivity() {
    /**
     * The adapter holds this same list instance, so item changes appear once refreshBottom calls
     * notifyDataSetChanged.
     */
    private var list: ArrayList<Product> = arrayListOf()
    private var productAdapter: StoreDiffProductSelectAdapter? = null
    private var keyboardHelper: KeyBoardHelperStoreDiff? = null
    private var cartPop: StoreDiffProductCartPop? = null

    companion object {
        fun star(activity: Activity, list: ArrayList<Product>) {
            val intent = Intent(activity, StoreDiffProductSelectActivity::class.java)
            intent.putExtra("list", list)
            activity.startActivityForResult(intent, 176)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_diff_product_select)
        setToolbarTitle("选择商品")
        @Suppress("UNCHECKED_CAST")
        list = intent.getSerializableExtra("list") as ArrayList<Product>? ?: arrayListOf()

        val rvProduct = findViewById<RecyclerView>(R.id.rv_product)
        rvProduct.layoutManager = LinearLayoutManager(this)
        productAdapter = StoreDiffProductSelectAdapter(list)
        rvProduct.adapter = productAdapter
        // Opens the keyboard on the list item itself, so confirming edits that item in place.
        productAdapter?.setOnItemClickListener { _, _, position -> showEditDialog(list[position]) }

        findViewById<LinearLayout>(R.id.ll_cart).setOnClickListener { showCartPop() }
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra("list", list)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        refreshBottom()
    }

    /**
     * For example, weight "0.5" with amount "0" counts as chosen, but both "0" does not.
     */
    private fun selectedList(): ArrayList<Product> {
        val selected = arrayListOf<Product>()
        for (product in list) {
            if (NumberUtils.toDouble(product.diff_weight) != 0.0 || NumberUtils.toDouble(product.diff_amount) != 0.0) {
                selected.add(product)
            }
        }
        return selected
    }

    private fun refreshBottom() {
        val selected = selectedList()
        // The total adds only diff_amount: two chosen rows of 3.5 and 1.2 give 4.7, which is then
        // formatted as money.
        var amount = 0.0
        for (product in selected) {
            amount += NumberUtils.toDouble(product.diff_amount)
        }
        findViewById<TextView>(R.id.tv_select_num).text = "已选商品(" + selected.size + ")"
        findViewById<TextView>(R.id.tv_total_amount).text = NumberUtils.toStringDecimal(amount).formatMoneyText()
        // Notifies the whole list, because an edit, a delete or a clear can change any row.
        productAdapter?.notifyDataSetChanged()
    }

    private fun showEditDialog(product: Product) {
        // Builds a new keyboard each time; its confirm writes both values into the given product,
        // which is always an item of list.
        keyboardHelper = KeyBoardHelperStoreDiff(this, product, object : KeyBoardHelperStoreDiff.OnClickListener {
            override fun onConfirm(weight: String, amount: String) {
                product.diff_weight = weight
                product.diff_amount = amount
                refreshBottom()
            }
        })
        keyboardHelper?.show()
    }

    /**
     * The cart lists the chosen rows above the bottom bar. Deleting a row, or clearing, sets its
     * diffs back to zero in the list.
     */
    private fun showCartPop() {
        val selected = selectedList()
        // With nothing chosen, the cart does not open.
        if (selected.isEmpty()) {
            return
        }
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        val location = IntArray(2)
        // location[1] is the bottom bar's top edge on screen, which is passed to the pop.
        llBottom.getLocationOnScreen(location)
        cartPop = StoreDiffProductCartPop(this, selected, location[1])
        cartPop?.setListener(object : StoreDiffProductCartPop.Listener {
            override fun onDelete(position: Int, custom_product_id: String) {
                // Every item with the deleted custom_product_id is reset, and the pop then drops
                // its own row by position.
                for (product in list) {
                    if (product.custom_product_id == custom_product_id) {
                        product.diff_weight = "0"
                        product.diff_amount = "0"
                    }
                }
                cartPop?.deleteProduct(position)
                refreshBottom()
            }

            override fun onClear() {
                // Clearing resets every item in the list, not only the rows the pop shows.
                for (product in list) {
                    product.diff_weight = "0"
                    product.diff_amount = "0"
                }
                cartPop?.dismiss()
                refreshBottom()
            }

            override fun onItemClick(product: Product) {
                cartPop?.dismiss()
                showEditDialog(product)
            }
        })
        // Shown on the bottom bar's window at offset 0,0 from the top start.
        cartPop?.showAtLocation(llBottom, Gravity.TOP or Gravity.START, 0, 0)
    }
}
