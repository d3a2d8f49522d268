/*
 * Lets the user pick products from a three-column grid, enter an amount for each in a keypad
 * dialog, and return the picks to the caller. mSelectProductList is the state shared by the grid
 * taps, the cart popup and the confirm button. It is seeded from the launching intent and handed
 * back as the activity result. Every change to it must be followed by freshGoodNum so the cart
 * badge and button styles stay in step.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceProductAdapter2
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.util.keyboard.source.KeyboardHelper_Source_Product
import com.solsarex.saas.view.pop.SourceCartPop2

class LeaveProductListActivity : ListActivity<SourceProductAdapter2,SourceProduct>() {
    /**
     * Entries are appended without a duplicate check, so one product can appear several times.
     */
    private var mSelectProductList: ArrayList<SourceProduct> = ArrayList()

    override fun onCreateContentResId(): Int {
        return R.layout.activity_leave_product_list
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择商品")

        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.hint="请输入商品名称"

        // If the extra is missing the result is null and the selection stays empty.
        val selectList = intent.getSerializableExtra("select_list") as ArrayList<SourceProduct>?
        mSelectProductList.clear()
        selectList?.let {
            mSelectProductList.addAll(it)
        }
        // Runs after seeding so the badge shows the incoming count, e.g. two passed-in products
        // show "2".
        freshGoodNum()

        val tabEntities = ArrayList<CustomTabEntity>()
        tabEntities.add(TabEntity("常用"))
        tabEntities.add(TabEntity("水果"))
        tabEntities.add(TabEntity("蔬菜"))

        // Only labels are set and no selection listener is attached, so switching tabs does not
        // change the grid here.
        findViewById<CommonTabLayout>(R.id.tab_layout).setTabData(tabEntities)

        // Returns the whole selection under the same "select_list" key that start uses, so the
        // caller reads it back with one key.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra("select_list", mSelectProductList)
            setResult(Activity.RESULT_OK , intent)
            finish()
        }


        findViewById<LinearLayout>(R.id.ll_shopping_cart).setOnClickListener {
            // The popup opens only when something is selected, so tapping an empty cart does
            // nothing.
            if(mSelectProductList.size >0){
                val pop =SourceCartPop2(this, mSelectProductList)
                pop.showAtLocation( findViewById<LinearLayout>(R.id.ll_bottom), Gravity.TOP, 0, 0)
                pop.setListener(object : SourceCartPop2.Listener{
                    override fun onDelete(position: Int) {
                        freshGoodNum()
                    }

                    // Clears this activity's list, then redraws the badge to its empty state.
                    override fun onRemoveAll() {
                        mSelectProductList.clear()
                        freshGoodNum()
                    }

                    override fun onItemClick(position: Int) {
                        var keyboardHelper: KeyboardHelper_Source_Product? = KeyboardHelper_Source_Product()
                        // Opens the keypad on the selected entry itself, not on the grid item.
                        keyboardHelper?.createDialog(activity as AppCompatActivity, mSelectProductList[position], 2)
                        keyboardHelper?.show()
                        keyboardHelper?.setOnClickListener(object : KeyboardHelper_Source_Product.OnClickListener{
                            override fun onConfirm(product: SourceProduct) {
                                // Copies number, weight and price onto the existing entry in
                                // place, so its position in the list stays the same; refreshList
                                // then redraws the popup.
                                mSelectProductList[position].number =product.number
                                mSelectProductList[position].weight =product.weight
                                mSelectProductList[position].price =product.price

                                pop.refreshList()
                                keyboardHelper?.disMiss()
                            }
                        })

                    }
                })

            }
        }

    }

    /**
     * Left empty, so the grid shows only whatever the base class's list already holds.
     */
    override fun onLoad(isLoadMore: Boolean) {

    }

    override fun onCreateAdapter(): SourceProductAdapter2 {
        return SourceProductAdapter2(list)
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this,3)
    }

    /**
     * Uses list, the grid data, whereas the popup indexes into the selection list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var keyboardHelper: KeyboardHelper_Source_Product? = KeyboardHelper_Source_Product()
        keyboardHelper?.createDialog(activity as AppCompatActivity, list[position], 2)
        keyboardHelper?.show()
        keyboardHelper?.setOnClickListener(object : KeyboardHelper_Source_Product.OnClickListener{
            override fun onConfirm(product: SourceProduct) {
                // Each confirm appends the product the dialog returns, so confirming the same grid
                // item twice adds two entries and the badge reads "2".
                mSelectProductList.add(product)
                freshGoodNum()

                keyboardHelper?.disMiss()
            }
        })
    }
    /**
     * Switches the badge, arrow icon and both button backgrounds on whether the selection is
     * empty. The number shown is the entry count, not the sum of quantities.
     */
    fun freshGoodNum(){
        if (mSelectProductList.size > 0) {
            findViewById<TextView>(R.id.tv_shopping_cart_number).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shopping_cart_number).text = mSelectProductList.size.toString()
            findViewById<ImageView>(R.id.iv_shopping_cart_style).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_shopping_cart_style).setImageResource(R.mipmap.ic_shopping_cart_down)
            findViewById<LinearLayout>(R.id.ll_shopping_cart).setBackgroundResource(R.drawable.shape_rec_a6_r4)
            findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_rec_f40c0c_r4)
        } else {
            findViewById<TextView>(R.id.tv_shopping_cart_number).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_shopping_cart_style).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_shopping_cart).setBackgroundResource(R.drawable.shape_rec_c2_r4)
            findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_rec_d8d8d8_str_0_null_r8)
        }
    }
    companion object {
        /**
         * Starts this screen with request code 137, so the caller's onActivityResult must match
         * 137 and read "select_list".
         */
        fun start(activity: Activity, selectList :ArrayList<SourceProduct>){
            val intent = Intent(activity, LeaveProductListActivity::class.java)
            intent.putExtra("select_list",selectList)
            activity.startActivityForResult(intent, 137)
        }
    }
}
