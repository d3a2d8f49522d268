/*
 * Shows a product picker with one tab per goods category and keeps the user's chosen products in
 * mSelectProductList until they confirm. start() launches it for a result with a market id, a
 * preselected list and a screen type. onCreate wires the views first and then loads the
 * categories, and only that load fills mFragments. Until then, typing a search or tapping a tab
 * reaches no fragment. The cart popup, the edit dialog and onActivityResult all change the same
 * selection list, and each calls freshGoodNum afterwards to redraw the cart badge and buttons.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.keyboard.source.KeyboardHelper_Source_Product
import com.solsarex.saas.view.NoScrollViewPager
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.SourceCartPop
import com.solsarex.saas.widget.ViewPagerAdapter

class ProductListActivity : ToolbarActivity() {

    /**
     * Filled only in onSucceed, in the same order as categoryList, so a fragment's index equals
     * its tab position and its category's index.
     */
    private val mFragments: ArrayList<ProductListFragment> = ArrayList()
    /**
     * Stays null until categories load, then holds the first category's id, and after that the id
     * of the last tab tapped.
     */
    private var cateId: String? = null
    private var categoryList: ArrayList<GoodsCategory> = ArrayList()
    var marketId: String? = null
    /**
     * This same list instance is handed to SourceCartPop, and the confirm button returns it.
     */
    var mSelectProductList = ArrayList<SourceProduct>()
    /**
     * A value of 1 or 3 hides the bottom bar with the cart and confirm button, and any other value
     * shows it. It also goes to the edit dialog.
     */
    var mType = 1

    companion object {

        /**
         * @param activity 启动activity
         * @param type 界面类型
         */
        fun start(
            activity: Activity?,
            marketId: String?,
            selectList: ArrayList<SourceProduct>?,
            type: Int = 1
        ) {
            val intent = Intent(activity, ProductListActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("select_list", selectList)
            intent.putExtra("type", type)

            // Request code 137 is what the caller sees in its own onActivityResult. A null
            // activity launches nothing, because of the safe call.
            activity?.startActivityForResult(intent, 137)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_product_list)

        initView()
        getCategoryList()
    }

    private fun initView() {
        setToolbarTitle("选择商品")
        (findViewById<EditText>(R.id.et_search)).hint = "请输入商品名称/溯源码/供应商"

        marketId = intent.getStringExtra("marketId")
        // The preselected products are copied into the activity's own list, so later edits change
        // that list and not the ArrayList read from the extra.
        val selectList: ArrayList<SourceProduct>? =
            intent.getSerializableExtra("select_list") as ArrayList<SourceProduct>?
        mSelectProductList.clear()
        if (selectList != null)
            mSelectProductList.addAll(selectList)
        mType = intent.getIntExtra("type", 1)
        // For example, type 2 shows the bottom bar, while the default type 1 hides it.
        findViewById<LinearLayout>(R.id.ll_bottom).visibility =
            if (mType == 1 || mType == 3) View.GONE else View.VISIBLE
        freshGoodNum()


        //keyword搜索框
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object :
            SimpleTextWatcher() {
            // Every fragment gets the new keyword, so pages that aren't visible already hold it
            // when their tab is next selected. Only the page on screen reloads right away.
            override fun onTextChange(s: CharSequence?) {
                mFragments.forEachIndexed { index, it ->
                    it.setParams(
                        cateId,
                        findViewById<EditText>(R.id.et_search).text.toString()
                    )
                    if (findViewById<NoScrollViewPager>(R.id.viewPager).currentItem == index) {
                        it.setReLoad()
                    }
                }
            }
        })

        findViewById<SlidingTabLayout>(R.id.tab_layout).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A tab position past the loaded categories is ignored, and cateId is left
                // unchanged.
                if (position < categoryList.size) {
                    cateId = categoryList[position].cat_id

                    // Only the fragment at the selected position gets the new category and
                    // keyword, and only it reloads.
                    mFragments.forEachIndexed { index, it ->
                        if (position == index) {
                            it.setParams(
                                cateId,
                                findViewById<EditText>(R.id.et_search).text.toString()
                            )
                            it.setReLoad()
                        }
                    }
                }
            }

            override fun onTabReselect(position: Int) {}
        })


        //提交事件
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The whole current selection goes back under the same "select_list" key that
                // start() used for the input.
                val intent = Intent()
                intent.putExtra("select_list", mSelectProductList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        //弹出购物车
        findViewById<LinearLayout>(R.id.ll_shopping_cart).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // If the cart is empty, tapping it does nothing.
                if (mSelectProductList.size > 0) {
                    // The third argument is worked out from the bottom bar's top plus the toolbar
                    // height.
                    val pop = SourceCartPop(
                        this@ProductListActivity,
                        mSelectProductList,
                        findViewById<LinearLayout>(R.id.ll_bottom).top + toolbar.height, true
                    )
                    pop.showAtLocation(
                        findViewById<LinearLayout>(R.id.ll_bottom),
                        Gravity.TOP,
                        0,
                        0
                    )

                    // The popup's callbacks here only redraw the count or open the editor. Only
                    // onRemoveAll changes the list itself.
                    pop.setListener(object : SourceCartPop.Listener {
                        override fun onDelete(position: Int) {
                            freshGoodNum()
                        }

                        override fun onItemClick(position: Int) {
                            showGoodEditDialog(position)
                        }

                        override fun onRemoveAll() {
                            mSelectProductList.clear()
                            freshGoodNum()
                        }
                    })

                }
            }
        })
    }

    // 获取category列表
    private fun getCategoryList() {
        BuyService.getCategoryAllList().compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<List<GoodsCategory?>?>() {
                override fun onSucceed(t: List<GoodsCategory?>?) {
                    val tabTitleList = mutableListOf<String?>()
                    // Both lists are cleared first, so a second successful load doesn't add
                    // duplicate tabs or fragments.
                    mFragments.clear()
                    categoryList.clear()
                    t?.forEachIndexed { index, goodsCategory ->
                        tabTitleList.add(goodsCategory?.name)
                        // Each fragment starts with the search text typed so far. Only the first
                        // one, at index 0, gets true as its third argument.
                        mFragments.add(
                            ProductListFragment.newInstance(
                                goodsCategory?.cat_id,
                                findViewById<EditText>(R.id.et_search).text.toString(),
                                index == 0
                            )
                        )
                        categoryList.add(goodsCategory!!)
                    }
                    // The first tab shows first, so a search typed before any tab tap keeps its category.
                    cateId = categoryList.firstOrNull()?.cat_id
                    findViewById<NoScrollViewPager>(R.id.viewPager).adapter =
                        ViewPagerAdapter(supportFragmentManager, tabTitleList as MutableList<String>, mFragments)
                    // Keeps every page alive off screen. For example, 5 categories give a limit of
                    // 4, so no fragment is torn down when the user switches tabs.
                    findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit =
                        mFragments.size - 1
                    findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = 0
                    // The tabs are bound only after the adapter is set, so their titles come from
                    // tabTitleList.
                    findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
                }

                // Gives HttpObserver this activity as the context for its progress dialog.
                override fun showProgressDialog(): Context? {
                    return this@ProductListActivity
                }

            })
    }

    /**
     * 打开弹框输入信息
     */
    fun showGoodEditDialog(position: Int) {
        val inputMachine = KeyboardHelper_Source_Product()
        inputMachine.createDialog(
            this,
            mSelectProductList[position],
            mType
        )
        inputMachine.show()
        inputMachine.setOnClickListener(object :
            KeyboardHelper_Source_Product.OnClickListener {
            override fun onConfirm(product: SourceProduct) {
                // Removing the item and inserting the result at the same index keeps the cart
                // order, so the edited product stays where it was.
                mSelectProductList.removeAt(position)
                mSelectProductList.add(position, product)
                freshGoodNum()
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // This custom result, with both codes equal to 1, reaches only the fragment currently on
        // screen.
        if (resultCode == 1 && requestCode == 1) {
            val customId = data?.getStringExtra("customId")
            val customName = data?.getStringExtra("customName")
            mFragments.forEachIndexed { index, it ->
                if (index == findViewById<NoScrollViewPager>(R.id.viewPager).currentItem) {
                    it.setCustom(customId, customName)
                }
            }
        }

        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // A product edited elsewhere comes back and is matched by id. If several items
                // share that id, the last match wins. For example, with ids [a, b] in the list, a
                // returned b replaces index 1, while a returned c is added at the end and the size
                // becomes 3.
                136 -> {
                    //编辑实体
                    val tmp = data?.getSerializableExtra("product") as SourceProduct
                    var tmpIndex = -1
                    mSelectProductList.forEachIndexed { index, it ->
                        if (tmp.id == it.id) {
                            tmpIndex = index
                        }
                    }
                    if (tmpIndex == -1)
                        mSelectProductList.add(tmp)
                    else
                        mSelectProductList[tmpIndex] = tmp
                    freshGoodNum()
                }
            }
        }

    }

    /**
     * 刷新右下角商品数量
     */
    fun freshGoodNum() {
        // For example, 3 selected products show the badge "3" and the cart-down icon, and both
        // buttons switch to their active backgrounds.
        if (mSelectProductList.size > 0) {
            findViewById<TextView>(R.id.tv_shopping_cart_number).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shopping_cart_number).text =
                mSelectProductList.size.toString()
            findViewById<ImageView>(R.id.iv_shopping_cart_style).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_shopping_cart_style).setImageResource(R.mipmap.ic_shopping_cart_down)
            findViewById<LinearLayout>(R.id.ll_shopping_cart).setBackgroundResource(R.drawable.shape_rec_a6_r4)
            findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_rec_f40c0c_r4)
        } else {
            // When nothing is selected, the badge and icon are hidden and both buttons get their
            // inactive backgrounds.
            findViewById<TextView>(R.id.tv_shopping_cart_number).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_shopping_cart_style).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_shopping_cart).setBackgroundResource(R.drawable.shape_rec_c2_r4)
            findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_rec_d8d8d8_str_0_null_r8)
        }
    }


}
