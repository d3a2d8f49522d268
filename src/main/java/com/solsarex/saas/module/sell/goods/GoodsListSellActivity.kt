/*
 * Shows a goods picker that starts from a list of products passed in through the intent. It has
 * two pager tabs of goods fragments for one warehouse, with category and owner filter popups, and
 * a cart panel for editing, deleting or clearing the chosen products. Filter lists are fetched
 * through StockController and arrive through the EventBus handlers, which refill the adapters of
 * the open popup. Every cart change is followed by freshView, which redraws the list and the cart
 * bar. Confirm returns the list with result code 1.
 */
package com.solsarex.saas.module.sell.goods

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ShoppingCartSellAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.controller.StockController
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.event.DefinedCategoriesAllEvent
import com.solsarex.saas.event.OwnersAllEvent
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.keyboard.sale.KeyboardHelper_Sell
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductLevelSelectPop
import com.solsarex.saas.view.pop.SpinnerPop
import com.solsarex.saas.view.pop.SpinnerPopCatFilterAdapter
import com.solsarex.saas.view.pop.SpinnerPopOwnerFilterAdapter

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_goods_list_sell.*

@Deprecated(message = "已废弃")
class GoodsListSellActivity : BaseActivity() {

    // Warehouse from the intent; it scopes both fragments and both filter-list requests.
    var warehouseId: String? = null
    // Cart contents; the cart adapter is built over this list, so it is always changed in place
    // (clear, addAll, removeAt) rather than replaced.
    var goodsList: ArrayList<ProductBean> = java.util.ArrayList()
    private lateinit var stockController: StockController
    private lateinit var fragmentPagerAdapter: FragmentPagerAdapter
    private val fragments = java.util.ArrayList<Fragment>()
    private var popCat: SpinnerPop? = null
    private var popOwner: SpinnerPop? = null
    private var catFilterAdapter: SpinnerPopCatFilterAdapter? = null
    private var ownerFilterAdapter: SpinnerPopOwnerFilterAdapter? = null
    private lateinit var sellGoodCartAdapter: ShoppingCartSellAdapter
    var roundingType: String? = null            //抹零设置
    var precision: String? = null               //精度
    var roundingMethod: String? = null          //取整方式
    // Passed to the edit dialog; it stays 0 unless set from outside this class.
    var limitType: Int = 0                      //限价设置

    override fun getLayoutResource(): Int {
        return R.layout.activity_goods_list_sell
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    private fun initView() {
        stockController = StockController(mContext)
        tv_back.setOnClickListener {
            finish()
        }

        // The filter depends on the visible page: page 0 filters by category and page 1 by owner.
        // The adapter is attached before the fetch so that the EventBus result refreshes the
        // adapter the popup is showing.
        tv_filter.setOnClickListener {
            if (vp_stock_select.currentItem == 0) {
                popCat?.setAdapter(catFilterAdapter)
                stockController.getCatAllList(warehouseId)
                popCat?.show(rl_toolbar)
            } else if (vp_stock_select.currentItem == 1) {
                popOwner?.setAdapter(ownerFilterAdapter)
                stockController.getOwnerAllList(warehouseId)
                popOwner?.show(rl_toolbar)
            }
        }
        // Extras must be read before the fragments are created below, because newInstance takes
        // warehouseId.
        warehouseId = intent.getStringExtra("WAREHOUSE_ID")
        roundingType = intent.getStringExtra("roundingType")
        roundingMethod = intent.getStringExtra("roundingMethod")
        precision = intent.getStringExtra("precision")
        val list = intent.getSerializableExtra("STOCK_ARRAY") as List<ProductBean>
        goodsList.clear()
        goodsList.addAll(list)

        popCat = SpinnerPop(mContext)
        popOwner = SpinnerPop(mContext)
        catFilterAdapter =
            SpinnerPopCatFilterAdapter(mContext, object : SpinnerPopCatFilterAdapter.OnClickListener {
                override fun OnClick(catId: String) {
                    // The casts depend on the order of the fragments added below: index 0 is
                    // GoodsSelfListFragment and index 1 is GoodsAgentListFragment.
                    val fragment = fragments[0] as GoodsSelfListFragment
                    fragment.setFilterId(catId)
                    popCat?.dismiss()
                }
            })
        ownerFilterAdapter = SpinnerPopOwnerFilterAdapter(
            mContext,
            object : SpinnerPopOwnerFilterAdapter.OnClickListener {
                override fun OnClick(ownerId: String) {
                    val fragment = fragments[1] as GoodsAgentListFragment
                    fragment.setFilterId(ownerId)
                    popOwner?.dismiss()
                }
            })

        fragments.add(
            GoodsSelfListFragment.newInstance(warehouseId)
        )
        fragments.add(
            GoodsAgentListFragment.newInstance(warehouseId)
        )
        fragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

        }
        vp_stock_select.adapter = fragmentPagerAdapter
        // The radio group and the pager keep each other in step. RadioGroup.check does not call
        // the listener again when that id is already checked, so the two listeners do not loop.
        rg_stock.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_sell -> {
                    vp_stock_select.currentItem = 0
                }
                R.id.rb_sell_agent -> {
                    vp_stock_select.currentItem = 1
                }
            }
        }
        vp_stock_select.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Also relabels the filter button to match the filter that the click handler will open
            // for this page.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tv_filter.setText("分类")
                        rg_stock.check(R.id.rb_sell)
                    }
                    1 -> {
                        tv_filter.setText("货主")
                        rg_stock.check(R.id.rb_sell_agent)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        tv_weight_unit.text = "重量(${UnitUtils2.getWeightUnit()})"
        rcy_shopping_cart.layoutManager = LinearLayoutManager(this)
        sellGoodCartAdapter = ShoppingCartSellAdapter(goodsList)
        rcy_shopping_cart.adapter = sellGoodCartAdapter
        val params = rcy_shopping_cart.layoutParams as LinearLayout.LayoutParams
        // Four and a half 64dp rows; at a density of 2.0 that is 128*4 + 64/... i.e. 128*4 + 128/2
        // = 576 px. dp2px returns an int, so the half row is rounded down by integer division.
        params.height = SizeUtils.dp2px(64f) * 4 + SizeUtils.dp2px(64f) / 2
        sellGoodCartAdapter.setOnItemClickListener { _, _, position ->
            val bean = goodsList[position]
            if (bean != null) {
                // Products with levels whose level state is "0" first open the level picker, which
                // then opens the edit dialog. All other products go straight to the edit dialog.
                if (!bean.getProduct_level().isEmpty() && bean.getProduct_level().size > 0 && !TextUtils.isEmpty(
                        bean.getProduct_level_state()
                    ) && bean.getProduct_level_state() == "0"
                ) {
                    showProductLevelPopup(bean)
                } else {
                    showProductEditDialog(bean)
                }
            }
        }
        sellGoodCartAdapter.addChildClickViewIds(R.id.iv_delete)
        sellGoodCartAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_delete -> {
                    showDeleteDialog(position)
                }
            }
        }
        // On an empty cart the click only closes the panel if it is open, and the returned Boolean
        // is ignored. Otherwise the click toggles the panel against its current visibility.
        ll_shopping_cart.setOnClickListener {
            if (goodsList.isEmpty()) {
                isShowShoppingCart()
            } else {
                showShoppingCartPop(ll_shopping_cart_bottom.visibility != View.VISIBLE)
            }
        }
        tv_clear.setOnClickListener {
            if (goodsList.isNotEmpty()) {
                showClearDialog()
            }
        }

        // The whole cart is returned as a Serializable extra under "goodsList" with result code 1.
        tv_confirm.setOnClickListener {
            val intent = Intent()
            intent.putExtra("goodsList", goodsList)
            setResult(1, intent)
            finish()
        }
        freshView()
    }

    // Called by EventBus on the main thread while the activity is registered from onCreate to
    // onDestroy.
    fun onEventMainThread(event: DefinedCategoriesAllEvent) {
        catFilterAdapter?.refresh(event.data)
    }

    fun onEventMainThread(event: OwnersAllEvent) {
        ownerFilterAdapter?.refresh(event.data)
    }

    // Switches the cart bar between two looks. An empty cart hides the arrow and the count and
    // uses the grey backgrounds. A non-empty cart shows the count, resets the arrow to "down" and
    // uses the highlighted backgrounds.
    fun freshView() {
        sellGoodCartAdapter.notifyDataSetChanged()
        if (goodsList.isEmpty()) {
            iv_shopping_cart_style.visibility = View.GONE
            tv_shopping_cart_number.visibility = View.GONE
            ll_shopping_cart.setBackgroundResource(R.drawable.shape_rec_c2_r4)
            tv_confirm.setBackgroundResource(R.drawable.shape_rec_c2_r4)
        } else {
            iv_shopping_cart_style.visibility = View.VISIBLE
            iv_shopping_cart_style.setImageResource(R.drawable.icon_arrow_line_down)
            tv_shopping_cart_number.visibility = View.VISIBLE
            tv_shopping_cart_number.text = goodsList.size.toString()
            ll_shopping_cart.setBackgroundResource(R.drawable.shape_bt_color_radius_4_ffa83e_color)
            tv_confirm.setBackgroundResource(R.drawable.shape_rec_f40c0c_r4)
        }
    }

    // Opening shows the panel with an "up" arrow, and a tap on v_bg closes it again. Closing hides
    // the arrow if the cart is now empty, and otherwise sets it back to "down".
    private fun showShoppingCartPop(isShow: Boolean) {
        if (isShow) {
            ll_shopping_cart_bottom.visibility = View.VISIBLE
            iv_shopping_cart_style.setImageResource(R.drawable.icon_arrow_line_up)
            v_bg.setOnClickListener {
                showShoppingCartPop(false)
            }
        } else {
            ll_shopping_cart_bottom.visibility = View.GONE
            if (goodsList.isEmpty()) {
                iv_shopping_cart_style.visibility = View.GONE
            } else {
                iv_shopping_cart_style.setImageResource(R.drawable.icon_arrow_line_down)

            }
        }
    }

    // Returns whether the panel was open, closing it if so.
    private fun isShowShoppingCart(): Boolean {
        val isShow = ll_shopping_cart_bottom.visibility == View.VISIBLE
        if (isShow) {
            showShoppingCartPop(false)
        }
        return isShow
    }

    /**
     * 编辑弹窗
     */
    private fun showProductEditDialog(productBean: ProductBean?) {
        // The rounding settings come from the intent; the subtotal rule comes from
        // SalesSettingsUtils.
        val dialog =
            KeyboardHelper_Sell.newInstance(
                warehouseId, productBean, SalesSettingsUtils.isSubtotalsModified(), limitType,
                roundingType, roundingMethod, precision
            )
        // The callback ignores the bean it receives and only redraws the list and the cart bar.
        dialog.setConfirmListener(object : KeyboardHelper_Sell.OnConfirm {
            override fun OnConfirm(bean: ProductBean) {
                sellGoodCartAdapter.notifyDataSetChanged()
                freshView()
            }
        })
        // The tag must stay "sellDialog" because onActivityResult looks the dialog up by it.
        dialog.show(supportFragmentManager, "sellDialog")
    }

    //产品等级选择
    private fun showProductLevelPopup(productBean: ProductBean) {
        // The adapter is told the product's current level id before it is shown. A pick writes the
        // level id, name and price onto the same ProductBean held in goodsList, then opens the
        // edit dialog for it.
        val spinnerPop = ProductLevelSelectPop(mContext)
        val adapter = ProductLevelSelectAdapter(productBean.getProduct_level())
        adapter.setSelectLevelId(productBean.getProduct_level_id())
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val entity = baseAdapter.getItem(position) as GoodLevelEditEntity
            productBean.setProduct_level_id(entity.getLevel_id())
            productBean.setProduct_level_name(entity.getName())
            productBean.setProduct_level_price(entity.getPrice())
            sellGoodCartAdapter.notifyDataSetChanged()
            spinnerPop.dismiss()
            showProductEditDialog(productBean)
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.setTitle(productBean.getName())
        spinnerPop.show(ll_bottom)
    }

    // The position is captured when the dialog is built; removeAt uses that index when the user
    // confirms.
    private fun showDeleteDialog(position: Int) {
        MaterialDialog.Builder(this)
            .title("提示")
            .content("确定删除该商品？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { _, _ ->
                goodsList.removeAt(position)
                freshView()
            }
            .show()
    }

    private fun showClearDialog() {
        MaterialDialog.Builder(this)
            .title("提示")
            .content("是否清空已选商品？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { _, _ ->
                goodsList.clear()
                freshView()
            }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 68 with result 1 and data is handled: it is passed on to the open edit
        // dialog found by its tag. super is called only when that dialog exists.
        if (resultCode == 1 && requestCode == 68 && data != null) {
            val dialog = supportFragmentManager.findFragmentByTag("sellDialog")
            if (dialog != null) {
                dialog.onActivityResult(requestCode, resultCode, data)
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // Unregisters under the same isRegistered guard used in onCreate, so EventBus events stop once
    // the activity is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
