/*
 * Lets the user pick goods for a transfer from two paged lists, a self-stock page and an agent
 * page, and collects the chosen items in a cart panel at the bottom of the screen. initView reads
 * the warehouse id, deal type, price flags and preselected items from the launching intent, then
 * wires up the pager, the filter pop-ups and the cart adapter. Edits, deletes and clears all go
 * through selectedList, followed by notifyFragment and freshView to resync the pages and the
 * bottom bar. Filter data is requested from StockController when the filter button is tapped and
 * arrives later as EventBus events.
 */
package com.solsarex.saas.module.allot.goods

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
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
import com.solsarex.saas.adapter.AllotGoodCartAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.controller.StockController
import com.solsarex.saas.event.DefinedCategoriesAllEvent
import com.solsarex.saas.event.OwnersAllEvent
import com.solsarex.saas.view.keyboard.KeyboardHelperAllot
import com.solsarex.saas.view.pop.SpinnerPop
import com.solsarex.saas.view.pop.SpinnerPopCatFilterAdapter
import com.solsarex.saas.view.pop.SpinnerPopOwnerFilterAdapter

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_goods_view_pager.*

/**
 * 调拨选择商品页面
 */
class GoodsListActivity : BaseActivity() {

    // Created in initView. Its category and owner list requests are answered asynchronously
    // through the two onEventMainThread handlers.
    private lateinit var stockController: StockController

    // Null until initView assigns it, which happens before any filter tap can read it. Refreshed
    // by DefinedCategoriesAllEvent.
    private var catFilterAdapter: SpinnerPopCatFilterAdapter? = null

    private var ownerFilterAdapter: SpinnerPopOwnerFilterAdapter? = null

    // popCat is shown when page 0 is current and popOwner when page 1 is current. Both are
    // anchored below toolbar_rl.
    private lateinit var popCat: SpinnerPop

    private lateinit var popOwner: SpinnerPop


    // Taken from the WAREHOUSE_ID extra. It is passed to the owner list request and to every edit
    // dialog.
    var warehouseId: String? = null

    private val fragments = ArrayList<Fragment>()
    // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager id>:<position>".
    // Looking up that tag reuses the instance restored after recreation, and a new fragment is
    // created only when none exists. This one is position 0.
    private val stockSellFragment by lazy {
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:0") as? GoodsSelfListFragment
            ?: GoodsSelfListFragment()
    }

    private val stockAgentFragment by lazy {
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:1") as? GoodsAgentListFragment
            ?: GoodsAgentListFragment()
    }

    // getItem indexes into fragments, so the list must be filled before this adapter is attached
    // to view_pager, as initView does.
    private val fragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    // The cart contents. This list is handed to AllotGoodCartAdapter and returned as STOCK_ARRAY
    // when the user confirms.
    var selectedList = ArrayList<ProductBean>()
    private lateinit var allotGoodCartAdapter: AllotGoodCartAdapter
    // Defaults to 6 when the DEAL_TYPE extra is absent. The edit dialog gets type 0 for 6 and type
    // 1 for any other value.
    var dealType: Int = 6

    /**
     * 是否启用调拨价
     */
    var isAllotPriceEnable: Boolean = false
    var isShowCostPrice: Boolean = true
    var isShowPrice: Boolean = true
    var isModify: Boolean = false


    override fun getLayoutResource(): Int {
        return R.layout.activity_goods_view_pager
    }
    private var keyboardHelper: KeyboardHelperAllot? = null


    // The isRegistered check keeps registration to a single time. onDestroy unregisters.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    private fun initView() {
        stockController = StockController(mContext)
        warehouseId = intent.getStringExtra("WAREHOUSE_ID") // 仓库id
        dealType = intent.getIntExtra("DEAL_TYPE",6)
        // All three price flags are read only when isAllotPriceEnable is present. Otherwise
        // isShowCostPrice and isShowPrice keep their default of true, even if their own extras
        // were sent.
        if (intent.hasExtra("isAllotPriceEnable")) {
            isAllotPriceEnable = intent.getBooleanExtra("isAllotPriceEnable", false)
            isShowCostPrice = intent.getBooleanExtra("isShowCostPrice", true)
            isShowPrice = intent.getBooleanExtra("isShowPrice", true)
        }
        if (intent.hasExtra("isModify")) {
            isModify = intent.getBooleanExtra("isModify", false)
        }

        // The intent is expected to carry STOCK_ARRAY as a list of ProductBean. Its items are
        // copied into selectedList, which is cleared first.
        val serializableExtra = intent.getSerializableExtra("STOCK_ARRAY")
        val datas = serializableExtra as List<ProductBean>
        selectedList.clear()
        selectedList.addAll(datas)
        fragments.add(stockSellFragment)
        fragments.add(stockAgentFragment)

        view_pager.adapter = fragmentPagerAdapter

        // The radio group and the pager drive each other. Checking a button moves the page, and
        // selecting a page checks the matching button.
        rg_stock.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rb_sell -> view_pager.currentItem = 0
                R.id.rb_sell_agent -> view_pager.currentItem = 1
            }
        }
        view_pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {

                        // The filter label follows the page, so it always names the pop-up the
                        // filter button will open.
                        toolbar_filter.text = "分类"

                        rg_stock.check(R.id.rb_sell)
                    }
                    1 -> {

                        toolbar_filter.text = "货主"

                        rg_stock.check(R.id.rb_sell_agent)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })
        popCat = SpinnerPop(mContext)
        popOwner = SpinnerPop(mContext)

        toolbar_back.setOnClickListener {
            finish()
        }

        // Fresh data is requested on every tap. The pop-up shows the adapter's current contents
        // until the event refreshes it. Categories are requested with null, while owners are
        // requested with the warehouse id.
        toolbar_filter.setOnClickListener {
            if (view_pager.currentItem == 0) {
                popCat.setAdapter(catFilterAdapter)
                stockController.getCatAllList(null)
                popCat.show(toolbar_rl)
            } else if (view_pager.currentItem == 1) {
                popOwner.setAdapter(ownerFilterAdapter)
                stockController.getOwnerAllList(warehouseId)
                popOwner.show(toolbar_rl)
            }
        }

        // Choosing a category passes the string to the self-stock fragment and closes the pop-up.
        // The owner adapter below does the same for the agent fragment.
        catFilterAdapter = SpinnerPopCatFilterAdapter(mContext, object : SpinnerPopCatFilterAdapter.OnClickListener {
            override fun OnClick(s: String) {
                stockSellFragment.setCat(s)
                popCat.dismiss()
            }

        })

        ownerFilterAdapter = SpinnerPopOwnerFilterAdapter(mContext, object : SpinnerPopOwnerFilterAdapter.OnClickListener {
            override fun OnClick(s: String) {
                stockAgentFragment.setOwnerId(s)
                popOwner.dismiss()
            }

        })
        rcy_shopping_cart.layoutManager = LinearLayoutManager(this)
        allotGoodCartAdapter = AllotGoodCartAdapter(selectedList)
        allotGoodCartAdapter.setShowCostPrice(isShowCostPrice)
        rcy_shopping_cart.adapter = allotGoodCartAdapter
        val params = rcy_shopping_cart.layoutParams as LinearLayout.LayoutParams
        // Caps the cart list at four and a half 64dp rows so a half-visible row shows it can
        // scroll. For example, at 64dp = 128px this gives 128*4 + 64 = 576px.
        params.height = SizeUtils.dp2px(64f) * 4 + SizeUtils.dp2px(64f) / 2
        // Tapping a cart row opens the keyboard editor for that item at its position.
        allotGoodCartAdapter.setOnItemClickListener { _, _, i ->
            val goodsItem = selectedList.get(i)
            if (goodsItem != null) {
                showGoodEditDialog(goodsItem, i)
            }
        }

        allotGoodCartAdapter.addChildClickViewIds(R.id.iv_delete)
        allotGoodCartAdapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.iv_delete) {
                showDeleteGoodDialog(i)
            }
        }
        // With an empty cart, a tap only closes the panel if it is open. Otherwise the tap toggles
        // the panel based on its current visibility.
        ll_shopping_cart.setOnClickListener {

            if (selectedList.isEmpty()) {
                isShowShoppingCart()

                return@setOnClickListener
            }
            val isVisibility = ll_shopping_cart_bottom.visibility != View.VISIBLE
            showShoppingCartPop(isVisibility)
        }
        tv_clear.setOnClickListener {
            if (selectedList.isEmpty().not()) {
                showClearDialog()
            }
        }
        // Returns result code 1 with the whole cart under STOCK_ARRAY, the same key used for the
        // input.
        tv_confirm.setOnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_ARRAY", selectedList)
            intent.putExtras(bundle)
            this.setResult(1, intent)
            finish()
        }
        tv_label_one.text = "数量/净重"
        freshView()
    }


    // Delivered on the main thread because of the method name. The safe call covers events that
    // arrive before initView has created the adapter.
    fun onEventMainThread(event: DefinedCategoriesAllEvent) {
        catFilterAdapter?.refresh(event.data)
    }

    fun onEventMainThread(event: OwnersAllEvent) {
        ownerFilterAdapter?.refresh(event.data)
    }


    /**
     * 编辑商品话，显示小键盘的dialog
     * 编辑按钮
     */
    private fun showGoodEditDialog(goodsItem: ProductBean, position: Int) {
        // A new helper is made for every edit. The field keeps the latest one so that delete
        // confirmation and board results from onActivityResult can reach it.
        keyboardHelper = KeyboardHelperAllot()
        val dialog = keyboardHelper?.createDialog(
            this, goodsItem, warehouseId,
            isSelect = true,
            type = if (dealType == 6) 0 else 1,
            isAllotPriceEnable = isAllotPriceEnable,
            isShowEditPrice = isShowPrice,
            isModify = isModify,
            isShowCostPrice
        )
        // onConfirm swaps the edited item into the same index, keeping cart order, and refreshes
        // the adapter.
        dialog?.onClickListener = object : KeyboardHelperAllot.OnClickListener {
            override fun onConfirm(goodsItem: ProductBean) {
                selectedList.removeAt(position)
                selectedList.add(position, goodsItem)
                allotGoodCartAdapter.notifyDataSetChanged()
            }

            // Removal from the keyboard still goes through the confirmation dialog. That dialog
            // also dismisses the keyboard.
            override fun onRemove() {
                showDeleteGoodDialog(position)
            }
        }
        keyboardHelper?.show()
    }

    /**
     * 刷新 底部tab
     */
    @SuppressLint("SetTextI18n")
    fun freshView() {

        // An empty cart hides the arrow and count and greys out both buttons. Otherwise the arrow
        // is reset to point down, and the count shows selectedList.size.
        allotGoodCartAdapter.notifyDataSetChanged()
        if (selectedList.isEmpty()) {
            iv_shopping_cart_style.visibility = View.GONE
            tv_shopping_cart_number.visibility = View.GONE
            ll_shopping_cart.setBackgroundResource(R.drawable.shape_rec_c2_r4)
            tv_confirm.setBackgroundResource(R.drawable.shape_rec_c2_r4)
        } else {
            iv_shopping_cart_style.visibility = View.VISIBLE
            iv_shopping_cart_style.setImageResource(R.drawable.icon_arrow_line_down)
            tv_shopping_cart_number.visibility = View.VISIBLE
            tv_shopping_cart_number.text = selectedList.size.toString()
            ll_shopping_cart.setBackgroundResource(R.drawable.shape_bt_color_radius_4_ffa83e_color)
            tv_confirm.setBackgroundResource(R.drawable.shape_rec_f40c0c_r4)
        }

    }


    // Asks both pages to reload after the cart changes, for example so they reflect removed items.
    private fun notifyFragment() {
        for (fragment in fragments) {
            if (fragment is GoodsSelfListFragment) {
                fragment.updateGoodListData()
            }
            if (fragment is GoodsAgentListFragment) {
                fragment.updateGoodListData()
            }
        }
    }
    // Opening shows the panel, flips the arrow up and lets a tap on the v_bg backdrop close it.
    // Closing hides the arrow entirely when the cart is empty.
    private fun showShoppingCartPop(isShow: Boolean) {
        if (isShow) {
            ll_shopping_cart_bottom.visibility = View.VISIBLE
            iv_shopping_cart_style.setImageResource(R.drawable.icon_arrow_line_up)
            v_bg.setOnClickListener {
                showShoppingCartPop(false)
            }
        } else {
            ll_shopping_cart_bottom.visibility = View.GONE
            if (selectedList.isEmpty()) {
                iv_shopping_cart_style.visibility = View.GONE

            } else {
                iv_shopping_cart_style.setImageResource(R.drawable.icon_arrow_line_down)
            }

        }
    }

    // Closes the panel if it is open and reports whether it was open.
    private fun isShowShoppingCart(): Boolean {
        val isVisibility = ll_shopping_cart_bottom.visibility == View.VISIBLE
        if (isVisibility) {
            showShoppingCartPop(false)

        }
        return isVisibility
    }

    // On confirmation, the item at position is removed through the adapter and any open keyboard
    // dialog is dismissed. The pages and the bottom bar are then refreshed. Cancelling changes
    // nothing.
    private fun showDeleteGoodDialog(position: Int) {
        MaterialDialog.Builder(this).title("提示")
            .content("确定删除该商品？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { _, _ ->
                allotGoodCartAdapter.remove(position)
                keyboardHelper?.dismiss()
                notifyFragment()
                freshView()
            }
            .show()
    }
    // Clearing empties selectedList directly, and freshView then notifies the adapter and resets
    // the bottom bar.
    private fun showClearDialog() {
        MaterialDialog.Builder(this).title("提示")
            .content("是否清空已选商品？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { _, _ ->
                selectedList.clear()
                notifyFragment()
                freshView()
            }
            .show()
    }

    // For request 68 with result code 1, the board id, number and cost price go to the current
    // keyboard helper, if any. The same result is then forwarded only to the fragment of the
    // current page.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            68 -> if (resultCode == 1 && data != null) {
                val boardId = data.getStringExtra("BoardId")
                val boardName = data.getStringExtra("BoardNumber")
                val boardPrice= data.getStringExtra("CostPrice")
                keyboardHelper?.setBoardId(boardId, boardName,boardPrice)

                for (fragment in fragments) {
                    if (view_pager.currentItem == 0) {
                        if (fragment is GoodsSelfListFragment) {
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                    } else {
                        if (view_pager.currentItem == 1) {
                            if (fragment is GoodsAgentListFragment) {
                                fragment.onActivityResult(requestCode, resultCode, data)
                            }
                        }
                    }
                }
            }
        }
    }

    // Pairs with the registration in onCreate so the bus stops delivering events to a destroyed
    // activity.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
