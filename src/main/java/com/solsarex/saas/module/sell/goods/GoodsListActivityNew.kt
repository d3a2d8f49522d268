/*
 * Runs a goods-picking screen for sales. A ViewPager holds up to three goods lists (common,
 * self-run and agent), chosen by sales settings. productList is the shopping cart that those lists
 * share through addProduct, removeProduct and setClear. Every cart change ends in fresh(), which
 * redraws the cart rows, asks each list fragment to refresh and recounts the badges. The cart
 * enters and leaves as JSON in the cache file productList.json: onCreate reads and deletes it for
 * sales-order starts, and the confirm button writes it back. Search, category picks and results
 * from other screens go to the fragment on the current page, using the page order set in
 * initFragment.
 */
package com.solsarex.saas.module.sell.goods

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.http.RxHelper
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.FragmentPagerAppAdapter
import com.solsarex.saas.adapter.ProductTypeFilterGirdAdapter
import com.solsarex.saas.adapter.ShoppingCartAdapterBack
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.basic.product.ProductCodeScanActivity
import com.solsarex.saas.module.basic.system.SettingSaleBillModeActivity
import com.solsarex.saas.module.basic.system.SettingsCommonGoodsActivity
import com.solsarex.saas.module.sell.SalesOrderActivity
import com.solsarex.saas.service.StockService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_fifo.KeyboardHelper_Sale_New_FIFO
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonChooseDialog
import com.solsarex.saas.view.dialog.SalesBrevityGuildDialog
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import com.solsarex.saas.view.pop.SpinnerPop_Common
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.functions.Consumer

import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Handles all button clicks itself through View.OnClickListener. The toolbar views inflated in
 * onCreate and the content views both dispatch to onClick below.
 */
class GoodsListActivityNew : ToolbarActivity(), View.OnClickListener {
        companion object {
        /**
         * Starts the screen for a result under request code 100, passing the caller's warehouse,
         * rounding settings and customer id. isFromSalesOrder true makes onCreate load the cart
         * from the cache file, and makes returnSystemSettingResult take rounding from these extras
         * instead of SystemSetting.
         */
        fun startActivity(activity: Activity, warehouseId: String?, roundingType: String?, roundingMethod: String?, precision: String?, customId: String?) {
            val intent = Intent(activity, GoodsListActivityNew::class.java)
            intent.putExtra("warehouse_id", warehouseId)
            intent.putExtra("rounding_type", roundingType)
            intent.putExtra("rounding_method", roundingMethod)
            intent.putExtra("precision", precision)
            intent.putExtra("customId", customId)
            intent.putExtra("isFromSalesOrder", true)
            activity.startActivityForResult(intent, 100)
        }

        /**
         * Same as the starter above but also stores the given list under cart_list. The cast to
         * Serializable throws ClassCastException at runtime if the list's class is not
         * serializable.
         */
        fun startActivity(activity: Activity, product_list: List<GoodsItem>, warehouseId: String?, roundingType: String?, roundingMethod: String?, precision: String?, customId: String?) {
            val intent = Intent(activity, GoodsListActivityNew::class.java)
            intent.putExtra("cart_list", product_list as Serializable)
            intent.putExtra("warehouse_id", warehouseId)
            intent.putExtra("rounding_type", roundingType)
            intent.putExtra("rounding_method", roundingMethod)
            intent.putExtra("precision", precision)
            intent.putExtra("customId", customId)
            intent.putExtra("isFromSalesOrder", true)
            activity.startActivityForResult(intent, 100)
        }

        /**
         * Plain start with no result expected. isFromSalesOrder false makes confirm hand the cart
         * to SalesOrderActivity instead of returning it, and rounding comes from SystemSetting.
         * The start call is skipped when activity is null.
         */
        fun startActivity(activity: Activity?) {
            val intent = Intent(activity, GoodsListActivityNew::class.java)
            intent.putExtra("isFromSalesOrder", false)
            activity?.startActivity(intent)
        }
    }

    /**
     * Latest search text. The debounced text watcher sets it, and search, the category popup and
     * the save-result reload read it; null or empty means no search.
     */
    var word: String? = null
    /**
     * Warehouse used by the list fragments and the edit keyboards. It comes from the intent, or
     * from the global warehouse when that extra is missing or empty.
     */
    private var warehouseId: String? = null
    /**
     * Rounding settings handed to every edit keyboard and used when a price level changes an
     * item's amount. returnSystemSettingResult fills them.
     */
    var roundingType: String? = null
    var roundingMethod: String? = null
    var precision: String? = null
    var customId: String? = null
    /**
     * Active category filter. null means all categories; search() resets it to null whenever text
     * is entered.
     */
    private var categoryId: String? = null
    /**
     * Kept as fields so a board chosen on another screen (request 68 in onActivityResult) can be
     * pushed into the keyboard dialog that is open.
     */
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null

    /**
     * Sell mode captured when the activity is constructed. Request 156 compares it with the
     * current setting and closes the screen when they differ.
     */
    private var selectModel: String? = SalesSettingsUtils.getSellMode()
    private var isFromSalesOrder = true
    /**
     * Controls whether the next tap on the search box selects all text or moves the cursor to the
     * end. A non-empty search sets it true and an empty one sets it false.
     */
    private var isCheck = true
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null
    private var shoppingCartAdapter: ShoppingCartAdapterBack? = null
    /**
     * The cart. The cart adapter wraps this same list object, so it is only changed in place (add,
     * remove, clear) and never reassigned. Each change is followed by fresh() or a notify call.
     */
    var productList = ArrayList<GoodsItem>()
    /**
     * Built during construction with a reference to this activity. onCreate asks it for system
     * settings.
     */
    private val presenter: GoodsListActivityNewPresenter = GoodsListActivityNewPresenter(this)

    /**
     * 自营商品
     */
    private val selfGoodList = ArrayList<GoodsItem>()

    /**
     * 代销商品
     */
    private val agentGoodList = ArrayList<GoodsItem>()
    /**
     * Single or multiple pick mode, seeded from sales settings. freshSingleMode styles the toggle
     * from it, the two mode buttons flip it, and returnSystemSettingResult forces it false for
     * sales-order starts.
     */
    var isSingle = SalesSettingsUtils.isDefaultSingleMode()
    /**
     * These flags are vals read once, so the pager layout they define stays fixed for the
     * activity's life. initFragment, search, the category popup, onActivityResult and onClick all
     * derive page positions from the same four flags.
     */
    private val isShowGoodsSelf = SalesSettingsUtils.isOpenGoodsSelf()
    private val isShowGoodsAgent = SalesSettingsUtils.isOpenGoodsAgent()
    private val isShowGoodsCate = SalesSettingsUtils.isShowProductCategory()
    private val isShowGoodsCommon = SalesSettingsUtils.isShowUsuallyProduct()

    /**
     * Each fragment is created only when its flag is on and may otherwise stay null, so callers
     * reach it through safe calls.
     */
    private var selfFragment: GoodsSelfListFragmentNew? = null
    private var agentFragment: GoodsAgentListFragmentNew? = null
    private var commonFragment: GoodsCommonListFragmentNew? = null

    fun getCategoryId(): String? {
        return categoryId
    }

    fun setCategoryId(categoryId: String?) {
        this.categoryId = categoryId
    }

    /**
     * 购物车展开时将其收起，并返回是否曾展开
     */
    private fun isShowShoppingCart(): Boolean {
        val bottom = findViewById<LinearLayout>(R.id.ll_shopping_cart_bottom)
        // Callers return early on true. While the cart panel is open, a tap on those buttons
        // therefore only closes the panel.
        val isShow = bottom.visibility == View.VISIBLE
        if (isShow) {
            showShoppingCartPop(false)
        }
        return isShow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The custom toolbar with back and filter buttons is installed before setContentView. Both
        // buttons route to onClick.
        var toolBar = LayoutInflater.from(this).inflate(R.layout.view_toolbar_sales_good_list, null)
        // 后退
        toolBar.findViewById<View>(R.id.iv_back).setOnClickListener(this)
        toolBar.findViewById<View>(R.id.tv_goods_filter).setOnClickListener(this)
        setToolbarContainer(toolBar, false)

        setContentView(R.layout.activity_goods_list_new)
        // The start flags are read first because the cart loading below depends on
        // isFromSalesOrder.
        isFromSalesOrder = intent.getBooleanExtra("isFromSalesOrder", false)
        customId = intent.getStringExtra("customId")
        // TextUtils.isEmpty covers both a missing extra and an empty one, and either falls back to
        // the global warehouse.
        warehouseId = if (TextUtils.isEmpty(intent.getStringExtra("warehouse_id"))) {
            SpEntityUtil.getGlobalWarehouse()?.warehouse_id
        } else {
            intent.getStringExtra("warehouse_id")
        }
        // Settings are requested before the fragments are built. freshSingleMode then paints the
        // pick-mode toggle from the current isSingle.
        presenter.getSystemSettings()
        freshSingleMode()
        if (isFromSalesOrder) {
            // A sales-order start reads its cart from productList.json into productList in place.
            // The file is then deleted, so a later open does not pick up the same items. When
            // parseList returns null the cart stays empty.
            val jsonFromCache: String? = JsonCacheUtils.loadJsonFromCache(this, "productList.json")
            val resultList = JsonUtils.parseList(jsonFromCache, GoodsItem::class.java)
            productList.clear()
            if (resultList != null) {
                productList.addAll(resultList)
            }
            JsonCacheUtils.deleteJsonFromCache(this, "productList.json")
        }
        // The adapter created in init wraps productList, so the cached items loaded above appear
        // at once. freshGoodNum then sets the cart and tab badges for them.
        initFragment()
        init()
        freshGoodNum()
        // Content views share the activity's onClick. iv_back is looked up here as well as in the
        // toolbar.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setOnClickListener(this)
        findViewById<RoundRelativeLayout>(R.id.rl_sell_model).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clear).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_shopping_cart).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_good_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_good_single).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_self).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_agent).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_common).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_bar_code_scan).setOnClickListener(this)

        // The hint lists the searchable fields. Batch number is added unless both batch FIFO and
        // goods FIFO are on, and board number only when boards are enabled.
        val hintStr = StringBuilder()
        hintStr.append("搜索商品名称、编号")
        if (!SalesSettingsUtils.isBatchFifo() || !SalesSettingsUtils.isGoodsFifo()) {
            hintStr.append("、批次号")
        }
        if (SystemSetting.isOpenBoard()) {
            hintStr.append("、板号")
        }
        hintStr.append("、条形码")

        findViewById<ClearEditText>(R.id.et_search).setHint(hintStr)

        // The guide dialog opens on every create while the sell-tip setting is "0".
        if (SalesSettingsUtils.getSellShowTip() == "0") {
            showGuildDialog()
        }
    }

    /**
     * 销售设置
     */
    fun returnSystemSettingResult() {
        // Sales-order starts always use multiple pick and take rounding from the intent extras.
        // Other starts read rounding from SystemSetting.
        if (isFromSalesOrder) {
            isSingle = false
            roundingType = intent.getStringExtra("rounding_type")
            roundingMethod = intent.getStringExtra("rounding_method")
            precision = intent.getStringExtra("precision")
        } else {
            roundingType = SystemSetting.getRoundingType()
            roundingMethod = SystemSetting.getRoundingMethod()
            precision = SystemSetting.getPrecision()
        }
    }

    private fun initFragment() {
        // Fragments are added in the fixed order common, self, agent, each only when enabled, so a
        // page index means different lists per configuration. For example, with common off and
        // self and agent on, page 0 is self and page 1 is agent.
        val fragmentList: MutableList<Fragment> = ArrayList()
        if (isShowGoodsCate) {
            findViewById<LinearLayout>(R.id.vg_category).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_one).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.vg_category).visibility = View.GONE
            findViewById<View>(R.id.view_line_one).visibility = View.GONE
        }

        if (isShowGoodsCommon) {
            commonFragment = GoodsCommonListFragmentNew()
            findViewById<TextView>(R.id.tv_common).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_two).visibility = View.VISIBLE
            fragmentList.add(commonFragment!!)
            commonFragment?.setWarehouseId(warehouseId)
        } else {
            findViewById<TextView>(R.id.tv_common).visibility = View.GONE
            findViewById<View>(R.id.view_line_two).visibility = View.GONE
        }
        if (isShowGoodsSelf) {
            selfFragment = GoodsSelfListFragmentNew()
            findViewById<RelativeLayout>(R.id.rl_self).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_three).visibility = if (isShowGoodsAgent) View.VISIBLE else View.GONE
            fragmentList.add(selfFragment!!)
            selfFragment?.setWarehouseId(warehouseId)
        } else {
            findViewById<RelativeLayout>(R.id.rl_self).visibility = View.GONE
            findViewById<View>(R.id.view_line_three).visibility = View.GONE
        }
        if (isShowGoodsAgent) {
            agentFragment = GoodsAgentListFragmentNew()
            findViewById<RelativeLayout>(R.id.rl_agent).visibility = View.VISIBLE
            fragmentList.add(agentFragment!!)
            agentFragment?.setWarehouseId(warehouseId)
        } else {
            findViewById<RelativeLayout>(R.id.rl_agent).visibility = View.GONE
        }

        // The tab row is hidden only when one list remains and there is neither a category filter
        // nor a common tab to show.
        if (!isShowGoodsCate && !isShowGoodsCommon && fragmentList.size == 1) {
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.VISIBLE
        }
        val adapter = FragmentPagerAppAdapter(supportFragmentManager, fragmentList)
        // The offscreen limit equals the page count, so every fragment stays alive and can take
        // refresh, search, customer and board calls while off screen.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragmentList.size
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        // Highlights the first tab that exists, which is the fragment on page 0.
        if (isShowGoodsCommon) {
            setCheckAttr("common")
        } else if (isShowGoodsSelf) {
            setCheckAttr("self")
        } else if (isShowGoodsAgent) {
            setCheckAttr("agent")
        }
         findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Maps the new position back to a tab using the same order as fragmentList. Position 2
            // exists only when all three lists are on, so it is always agent. Position 1 is self
            // when common and self both exist, otherwise agent.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        if (isShowGoodsCommon) {
                            setCheckAttr("common")
                        } else if (isShowGoodsSelf) {
                            setCheckAttr("self")
                        } else if (isShowGoodsAgent) {
                            setCheckAttr("agent")
                        }
                    }
                    1 -> {
                        if (isShowGoodsCommon) {
                            if (isShowGoodsSelf) {
                                setCheckAttr("self")
                            } else if (isShowGoodsAgent) {
                                setCheckAttr("agent")
                            }
                        } else {
                            if (isShowGoodsAgent) {
                                setCheckAttr("agent")
                            }
                        }
                    }
                    2 -> { setCheckAttr("agent") }
                    else -> {}
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
    }

    /**
     * Resets all three tabs to white with dark text, then fills the chosen one red with white
     * text. An unknown type leaves every tab unselected.
     */
    private fun setCheckAttr(checkType: String) {
        findViewById<TextView>(R.id.tv_common).setBackgroundResource(R.drawable.shape_rec_ffffff_str_0_null_r0)
        findViewById<RelativeLayout>(R.id.rl_self).setBackgroundResource(R.drawable.shape_rec_ffffff_str_0_null_r0)
        findViewById<RelativeLayout>(R.id.rl_agent).setBackgroundResource(R.drawable.shape_rec_ffffff_str_0_null_r0)
        findViewById<TextView>(R.id.tv_common).setTextColor(ContextCompat.getColor(this, R.color.color_30))
        findViewById<TextView>(R.id.tv_self).setTextColor(ContextCompat.getColor(this, R.color.color_30))
        findViewById<TextView>(R.id.tv_agent).setTextColor(ContextCompat.getColor(this, R.color.color_30))
        when (checkType) {
            "common" -> {
                findViewById<TextView>(R.id.tv_common).setBackgroundResource(R.drawable.shape_rec_f40c0c_r0)
                findViewById<TextView>(R.id.tv_common).setTextColor(ContextCompat.getColor(this, R.color.color_white))
            }
            "self" -> {
                findViewById<RelativeLayout>(R.id.rl_self).setBackgroundResource(R.drawable.shape_rec_f40c0c_r0)
                findViewById<TextView>(R.id.tv_self).setTextColor(ContextCompat.getColor(this, R.color.color_white))
            }
            "agent" -> {
                findViewById<RelativeLayout>(R.id.rl_agent).setBackgroundResource(R.drawable.shape_rec_f40c0c_r0)
                findViewById<TextView>(R.id.tv_agent).setTextColor(ContextCompat.getColor(this, R.color.color_white))
            }
        }
    }

    private fun init() {
        // Emoji are filtered out of the search box.
        findViewById<ClearEditText>(R.id.et_search).filters = arrayOf<InputFilter>(EmojiInputFilter())
        // A search runs only after typing pauses for Constant.TEXT_CHANGE_TIME_SPANS milliseconds
        // and skips the box's initial text. Results arrive on the main thread, and the
        // subscription ends when the activity is destroyed.
        findViewById<ClearEditText>(R.id.et_search).textChangeEvents()
                /*过滤掉初始值*/
                .skipInitialValue()
                /*超过设定时间（毫秒）没有文字改变则回调*/
                .debounce(Constant.TEXT_CHANGE_TIME_SPANS, TimeUnit.MILLISECONDS)
                .compose(RxHelper.ioMainThread())
                .compose(bindUntilDestroy())
                .subscribe(object : Consumer<TextViewTextChangeEvent> {
                    override fun accept(textViewTextChangeEvent: TextViewTextChangeEvent) {
                        word = textViewTextChangeEvent.text.toString()
                        search()
                    }
                })
        // The keyboard's search key hides the keyboard and runs search at once, without waiting
        // for the debounce. Other editor actions return false and keep their default handling.
        findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  // 隐藏键盘
                    KeyboardUtils.hideSoftInput(textView)
                    search()
                    return true
                }
                return false
            }
        })
        // On a non-empty box, taps alternate between selecting all text and placing the cursor at
        // the end. isCheck flips on every tap, even when the box is empty.
        findViewById<ClearEditText>(R.id.et_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!TextUtils.isEmpty(findViewById<ClearEditText>(R.id.et_search).text)) {
                    findViewById<ClearEditText>(R.id.et_search).requestFocus()
                    findViewById<ClearEditText>(R.id.et_search).setSelectAllOnFocus(isCheck)
                    if (isCheck) {
                        findViewById<ClearEditText>(R.id.et_search).selectAll()
                    } else {
                        findViewById<ClearEditText>(R.id.et_search).setSelection(findViewById<ClearEditText>(R.id.et_search).length())
                    }
                }
                isCheck = !isCheck
            }
        })
        // Checking the category box fetches categories and opens the popup. The popup unchecks the
        // box when dismissed or when a category is picked, so the next check fetches again.
        findViewById<CheckBox>(R.id.cb_type).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                if (checked) {
                    getCategoryList()
                }
            }
        })
        findViewById<TextView>(R.id.tv_weight_unit).text = java.lang.String.format("重量(%s)", SystemSetting.getWeightUnit())
        findViewById<RecyclerView>(R.id.rcy_shopping_cart).layoutManager = LinearLayoutManager(this)
        // The adapter holds productList itself, so every cart edit must change that list and then
        // notify the adapter.
        shoppingCartAdapter = ShoppingCartAdapterBack(productList)
        findViewById<RecyclerView>(R.id.rcy_shopping_cart).adapter = shoppingCartAdapter
        shoppingCartAdapter?.addChildClickViewIds(R.id.tv_edit_board, R.id.iv_delete)
        shoppingCartAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            // Delete removes the row at the adapter position and runs fresh. The board button asks
            // for confirmation before deleting every item on that row's board.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                /*点击删除*/
                if (view.id == R.id.iv_delete) {
                    productList.removeAt(position)
                    fresh()
                } else if (view.id == R.id.tv_edit_board) {
                    val entity: GoodsItem = adapter.getItem(position) as GoodsItem
                    showDeletePlateDialog(entity.board_id)
                }
            }
        })
        /*最多展示4.5个*/
        findViewById<RecyclerView>(R.id.rcy_shopping_cart).layoutParams.height = DensityUtil.dip2px(this, 60f) * 4 + DensityUtil.dip2px(this, 60f) / 2

        // A row that has price levels and product_level_state "0" first opens the level picker,
        // which then opens the edit keyboard. Other rows go straight to the keyboard.
        shoppingCartAdapter?.setOnItemClickListener(object : OnItemClickListener  {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val goodsItem = productList[position]
                if (goodsItem.product_level.isNotEmpty() && goodsItem.product_level.size > 0 && !TextUtils.isEmpty(goodsItem.product_level_state) && goodsItem.product_level_state == "0") {
                    showProductLevelPopup(position, goodsItem)
                } else {
                    showProductEditDialog(position, goodsItem)
                }
            }
        })
    }

    /**
     * With text, the common page searches across the enabled lists: mode "0" when self and agent
     * are both on, "1" for self only, "2" otherwise. Without a common page, the self or agent page
     * reloads. Without text, the common tab returns to its usual list.
     */
    fun search() {
        if (!TextUtils.isEmpty(word)) {
            // A text search always covers all categories, so the filter and its label are reset
            // first.
            categoryId = null
            findViewById<CheckBox>(R.id.cb_type).text = "全部"
            if (isShowGoodsCommon) {
                setCheckAttr("common")
                findViewById<TextView>(R.id.tv_common).text = "搜索结果"
                if (isShowGoodsSelf && isShowGoodsAgent) {
                    commonFragment?.getSearchGoodList(findViewById<ClearEditText>(R.id.et_search).text.toString(), categoryId, "0")
                } else if (isShowGoodsSelf) {
                    commonFragment?.getSearchGoodList(findViewById<ClearEditText>(R.id.et_search).text.toString(), categoryId, "1")
                } else {
                    commonFragment?.getSearchGoodList(findViewById<ClearEditText>(R.id.et_search).text.toString(), categoryId, "2")
                }
            } else {
                // Without a common tab, page 0 is self whenever self is enabled. Every other case
                // reloads the agent list.
                if (findViewById<ViewPager>(R.id.view_pager).currentItem == 0 && isShowGoodsSelf) {
                    selfFragment?.onLoad(false)
                } else {
                    agentFragment?.onLoad(false)
                }
            }
            isCheck = true
        } else {
            isCheck = false
            if (isShowGoodsCommon) {
                findViewById<TextView>(R.id.tv_common).text = "常用商品"
                commonFragment?.showCommonList()
            } else {
                if (findViewById<ViewPager>(R.id.view_pager).currentItem == 0 && isShowGoodsSelf) {
                    selfFragment?.onLoad(false)
                } else {
                    agentFragment?.onLoad(false)
                }
            }
        }
    }

    /**
     * 刷新列表
     */
    private fun fresh() {
        // Every cart change ends here. The cart rows are redrawn, each list fragment refreshes its
        // own view of the cart, and the counters are recomputed.
        shoppingCartAdapter?.notifyDataSetChanged()
        commonFragment?.fresh()
        if (isShowGoodsSelf) {
            if (selfFragment != null && selfFragment != null) {
                selfFragment!!.fresh()
            }
        }
        if (isShowGoodsAgent) {
            if (agentFragment != null && agentFragment != null) {
                agentFragment!!.fresh()
            }
        }
        freshGoodNum()
    }

    /**
     * Shows the total count and the active button styles only for a non-empty cart. It then splits
     * the cart by isAgent to drive the tab badges; for example, 3 self items and 1 agent item show
     * 4 on the cart, 3 on self and 1 on agent.
     */
    private fun freshGoodNum() {
        if (productList.size > 0) {
            findViewById<TextView>(R.id.tv_shopping_cart_number).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shopping_cart_number).text = productList.size.toString()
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

        // The split lists are rebuilt from scratch on each call, so they always mirror
        // productList.
        selfGoodList.clear()
        agentGoodList.clear()
        for (goodsItem in productList) {
            if (goodsItem.isAgent) {
                agentGoodList.add(goodsItem)
            } else {
                selfGoodList.add(goodsItem)
            }
        }

        findViewById<TextView>(R.id.tv_self_num).visibility = if (selfGoodList.size > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_agent_num).visibility = if (agentGoodList.size > 0) View.VISIBLE else View.GONE
        if (selfGoodList.size > 0) {
            findViewById<TextView>(R.id.tv_self_num).text = selfGoodList.size.toString()
        }

        if (agentGoodList.size > 0) {
            findViewById<TextView>(R.id.tv_agent_num).text = agentGoodList.size.toString()
        }
    }

    /**
     * 获取分类列表
     */
    private fun getCategoryList() {
        // Categories are fetched for the global warehouse, and the popup opens from onSucceed with
        // whatever list comes back.
        StockService.catStat(SpEntityUtil.getGlobalWarehouse()?.warehouse_id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<GoodsCategory>?>() {
                    override fun onSucceed(resultList: List<GoodsCategory>?) {
                        showCategoryListDialog(resultList)
                    }
                })
    }

    private fun showCategoryListDialog(data: List<GoodsCategory>?) {
        val popup = SpinnerPop_Common(this)
        var adapter = ProductTypeFilterGirdAdapter(data?.toMutableList())
        // The grid has 3 columns, so more than 15 categories (5 full rows) caps the height at five
        // 56dp rows plus 16 px and lets the grid scroll. Fewer categories wrap their content.
        if (data != null && data.size > 15) {
            popup.recycler_view.layoutParams.height = DensityUtil.dip2px(this, 56f) * 5 + 16
        } else {
            popup.recycler_view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Passes the current filter, or an empty string when there is none, so the adapter can
        // mark the chosen category.
        adapter.categoryId = if (categoryId != null) categoryId!! else ""
        popup.setAdapter(GridLayoutManager(this, 3), adapter)
        popup.show(findViewById<CheckBox>(R.id.cb_type))

        adapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val goodsCategory: GoodsCategory = adapter.getItem(position) as GoodsCategory
                // Stores the pick, relabels the box and reloads the current page, using the same
                // page mapping as initFragment. On the common page the search mode follows the
                // enabled lists, as in search().
                setCategoryId(goodsCategory.cat_id)
                findViewById<CheckBox>(R.id.cb_type).text = goodsCategory.name
                popup.dismiss()
                findViewById<CheckBox>(R.id.cb_type).isChecked = false
                when (findViewById<ViewPager>(R.id.view_pager).currentItem) {
                    0 -> {
                        if (isShowGoodsCommon) {
                            if (isShowGoodsSelf && isShowGoodsAgent) {
                                commonFragment?.getSearchGoodList(word, categoryId, "0")
                            } else if (isShowGoodsSelf) {
                                commonFragment?.getSearchGoodList(word, categoryId, "1")
                            } else {
                                commonFragment?.getSearchGoodList(word, categoryId, "2")
                            }
                        } else if (isShowGoodsSelf) {
                            selfFragment?.setCategoryId(false)
                        } else if (isShowGoodsAgent) {
                            agentFragment?.onLoad(false)
                        }
                    }
                    1 -> {
                        if (isShowGoodsCommon) {
                            if (isShowGoodsSelf) {
                                selfFragment?.setCategoryId(false)
                            } else if (isShowGoodsAgent) {
                                agentFragment?.onLoad(false)
                            }
                        } else if (isShowGoodsAgent) {
                            agentFragment?.onLoad(false)
                        }
                    }

                    2 -> {
                        agentFragment?.onLoad(false)
                    }
                    else -> {}
                }
            }
        })

        // Any dismissal unchecks the box, so the next check fetches the categories again.
        popup.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                findViewById<CheckBox>(R.id.cb_type).isChecked = false
            }
        })
    }

    /**
     * Opening shows the panel with the up arrow and lets the dim background close it. Closing
     * hides the arrow for an empty cart and otherwise resets it to the down arrow.
     */
    private fun showShoppingCartPop(isShow: Boolean) {
        if (isShow) {
            findViewById<LinearLayout>(R.id.ll_shopping_cart_bottom).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_shopping_cart_style).setImageResource(R.mipmap.ic_shopping_cart_up)
            findViewById<View>(R.id.v_bg).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    showShoppingCartPop(false)
                }
            })
        } else {
           findViewById<LinearLayout>(R.id.ll_shopping_cart_bottom).visibility = View.GONE
            if (productList.isEmpty()) {
                findViewById<ImageView>(R.id.iv_shopping_cart_style).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_shopping_cart_style).setImageResource(R.mipmap.ic_shopping_cart_down)
            }
        }
    }

    /**
     * 展示产品多价格选择 （单商品）
     *
     * @param initPosition
     * @param goodsItem
     */
    private fun showProductLevelPopup(initPosition: Int, goodsItem: GoodsItem) {
        val spinnerView = ProductMultiUnitSelectPop(this)
        val productListSelectAdapter = ProductLevelSelectAdapter(goodsItem.product_level)
        productListSelectAdapter.setSelectLevelId(goodsItem.product_level_id)
        productListSelectAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val levelEditEntity = baseQuickAdapter.getItem(position) as GoodLevelEditEntity?
                if (TextUtils.isEmpty(goodsItem.product_level_id) && NumberUtils.toDouble(levelEditEntity?.getPrice()) > 0) {
                    goodsItem.amount = UnitUtils.getSubTotalAmount(roundingType, roundingMethod, precision, goodsItem.getTotalAmount()).toDouble().toString()
                }
                goodsItem.product_level_id = levelEditEntity?.getLevel_id()
                goodsItem.product_level_name = levelEditEntity?.getName()
                goodsItem.product_level_price = levelEditEntity?.getPrice()
                // After the pick, the cart row is redrawn and the edit keyboard opens for the same
                // item and position.
                spinnerView.dismiss()
                shoppingCartAdapter?.notifyItemChanged(initPosition)
                showProductEditDialog(initPosition, goodsItem)
            }
        })
        spinnerView.setAdapter(productListSelectAdapter)
        spinnerView.setTitle(goodsItem.name)
        spinnerView.show(findViewById<LinearLayout>(R.id.ll_bottom))
    }

    private fun showProductEditDialog(position: Int, goodsItem: GoodsItem) {
        // Picks the keyboard in this order. Calibrated items under sell template "2" get the
        // customized keyboard, fixed multi-unit items the multi-unit one, agent FIFO items the
        // FIFO one, and all others the standard one. Every confirm replaces the cart row at
        // position.
        if (TransformUtil.isCalibration(goodsItem.ifFixed) && "2" == SystemSetting.getSellTemplateId()) {
            keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
            keyboardHelperSaleCustomized?.createDialog(this as Base2Activity, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision)?.show()
            keyboardHelperSaleCustomized?.setOnClickListener(object : KeyboardHelperSaleCustomized.OnClickListener {
                override fun onConfirm(entity: GoodsItem) {
                    replaceProduct(position, entity)
                }

                override fun remove(entity: GoodsItem?) {}
            })
        } else if (TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)) {
            keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
            keyBoardHelperMultiUnit?.createDialog(this as Base2Activity, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customId)?.show()
            keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener{
                override fun onConfirm(entity: GoodsItem) {
                    replaceProduct(position, entity)
                }
            })
        } else if (goodsItem.isAgentFifo) {
            val keyboardSaleNew = KeyboardHelper_Sale_New_FIFO()
            keyboardSaleNew.createDialog(this as AppCompatActivity, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customId)
                    .show()
            keyboardSaleNew.setOnClickListener(object: KeyboardHelper_Sale_New_FIFO.OnClickListener {
                override fun onConfirm(entity: GoodsItem) {
                    replaceProduct(position, entity)
                }

                override fun remove(entity: GoodsItem) {
                }

            })
        } else {
            keyboardSaleNew = KeyboardHelper_Sale_New()
            keyboardSaleNew?.createDialog(this as AppCompatActivity, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customId)?.show()
            keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                override fun onConfirm(entity: GoodsItem) {
                    replaceProduct(position, entity)
                }
                override fun remove(entity: GoodsItem) {}
            })
        }
    }

    private fun showExitDialog() {
        MaterialDialog.Builder(this)
                .content("当前操作未完成，是否取消？")
                .positiveText("是")
                .negativeText("否")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        // Calls the base onBackPressed directly, so the override below does not
                        // show this dialog again.
                        super@GoodsListActivityNew.onBackPressed()
                    }
                }).onNegative { dialog, _ -> dialog.dismiss() }
                .show()
    }

    override fun onBackPressed() {
        // Leaving with a non-empty cart needs confirmation. An empty cart closes the screen at
        // once.
        if (productList.isNotEmpty()) {
            showExitDialog()
        } else {
            finish()
        }
    }

    private fun showClearDialog() {
        val dialog = CommonChooseDialog.newInstance("是否清空已选商品？")
        dialog.setRightListener(object : CommonChooseDialog.PositiveListener {
            override fun OnClick() {
                setClear()
            }
        })
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * 添加Product
     *
     * @param entity
     */
    fun addProduct(entity: GoodsItem) {
        // Appends without merging, so the same goods can appear more than once. fresh then updates
        // the cart and every list.
        productList.add(entity)
        fresh()
    }

    /**
     * 移除商品
     *
     * @param entity
     */
    fun removeProduct(entity: GoodsItem) {
        // Removes only the first item that GoodUtil.isSameGood matches. With no match nothing is
        // removed, but fresh still runs.
        var pos = -1
        val size : Int = productList.size
        for (i in 0 until size) {
            val pro = productList[i]
            if (GoodUtil.isSameGood(pro, entity)) {
                pos = i
                break
            }
        }
        if (pos >= 0) {
            productList.removeAt(pos)
        }
        fresh()
    }

    /**
     * 编辑商品
     *
     * @param position
     * @param entity
     */
    private fun replaceProduct(position: Int, entity: GoodsItem) {
        // Swaps the item in place so the cart order is kept. Only that row is redrawn, and the
        // counters are not recomputed.
        productList.removeAt(position)
        productList.add(position, entity)
        shoppingCartAdapter?.notifyItemChanged(position)
    }

    /**
     * 展示板号删除弹窗
     *
     * @param boardId
     */
    private fun showDeletePlateDialog(boardId: String?) {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("删除此板号，里面的商品也会同时删除，确定删除？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog1: MaterialDialog?, which: DialogAction? ->
                    val iterator = productList.iterator()
                    // An iterator is used so items can be removed while looping. Every item whose
                    // non-empty board_id equals boardId is removed; items without a board stay.
                    while (iterator.hasNext()) {
                        val entity = iterator.next()
                        if (!TextUtils.isEmpty(entity.board_id)) {
                            if (entity.board_id == boardId) {
                                iterator.remove()
                            }
                        }
                    }
                    fresh()
                }.show()
    }

    fun setClear() {
        // Empties the cart in place, keeping the adapter's list reference, then refreshes.
        productList.clear()
        fresh()
    }

    private fun freshSingleMode() {
        // The selected side is filled red with white text and rounded outer corners (right for
        // single, left for multiple). The other side is transparent with red text and square
        // corners. setBgSelector applies the changed delegate values.
        if (isSingle) {
            findViewById<RoundTextView>(R.id.tv_good_more).setRvBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            findViewById<TextView>(R.id.tv_good_more).setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            findViewById<RoundTextView>(R.id.tv_good_more).delegate.cornerRadius = 0
            findViewById<RoundTextView>(R.id.tv_good_more).delegate.setBgSelector()

            findViewById<RoundTextView>(R.id.tv_good_single).setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            findViewById<RoundTextView>(R.id.tv_good_single).delegate.cornerRadius_TL = 0
            findViewById<RoundTextView>(R.id.tv_good_single).delegate.cornerRadius_TR = SizeUtils.dp2px(8f)
            findViewById<RoundTextView>(R.id.tv_good_single).delegate.cornerRadius_BL = 0
            findViewById<RoundTextView>(R.id.tv_good_single).delegate.cornerRadius_BR = SizeUtils.dp2px(8f)
            findViewById<RoundTextView>(R.id.tv_good_single).setTextColor(ContextCompat.getColor(this, R.color.color_white))
            findViewById<RoundTextView>(R.id.tv_good_single).delegate.setBgSelector()
        } else {
            findViewById<RoundTextView>(R.id.tv_good_more).setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            findViewById<RoundTextView>(R.id.tv_good_more).delegate.cornerRadius_TL = SizeUtils.dp2px(8f)
            findViewById<RoundTextView>(R.id.tv_good_more).delegate.cornerRadius_TR = 0
            findViewById<RoundTextView>(R.id.tv_good_more).delegate.cornerRadius_BL = SizeUtils.dp2px(8f)
            findViewById<RoundTextView>(R.id.tv_good_more).delegate.cornerRadius_BR = 0
            findViewById<RoundTextView>(R.id.tv_good_more).setTextColor(ContextCompat.getColor(this, R.color.color_white))
            findViewById<RoundTextView>(R.id.tv_good_more).delegate.setBgSelector()

            findViewById<RoundTextView>(R.id.tv_good_single).setRvBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            findViewById<RoundTextView>(R.id.tv_good_single).setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            findViewById<RoundTextView>(R.id.tv_good_single).delegate.cornerRadius = 0
            findViewById<RoundTextView>(R.id.tv_good_single).delegate.setBgSelector()
        }
    }

    /**
     * 获取日期锁记录
     */
    private fun getOpenFileWorkDate() {
        SystemConfigService.getOpenFileWorkDate(warehouseId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>() {
                    override fun onSucceed(result: Any?) {}
                })
    }

    /**
     * 展示引导提示弹窗
     */
    private fun showGuildDialog() {
        SalesBrevityGuildDialog.newInstance().show(supportFragmentManager, "dialog")
    }

    private fun checkPermissions() {
        RxPermissions(this as FragmentActivity).request(Manifest.permission.RECORD_AUDIO)
                .subscribe { }
    }

    /**
     * Results are handled by request code. Results meant for a page use the same
     * position-to-fragment mapping as initFragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 97 reloads the common list when that list exists.
        if (requestCode == 97) {
            if (isShowGoodsCommon) {
                commonFragment?.onLoad()
            }
        } else if (requestCode == 78 && data != null) {
            // Request 78 hands the returned customer to the list on the current page.
            val customer: Custom = data.getSerializableExtra("intent_customer") as Custom
            when (findViewById<ViewPager>(R.id.view_pager).currentItem) {
                0 -> {
                    if (isShowGoodsCommon) {
                        commonFragment?.setCustom(customer)
                    } else if (isShowGoodsSelf) {
                        selfFragment?.setCustom(customer)
                    } else if (isShowGoodsAgent) {
                        agentFragment?.setCustom(customer)
                    }
                }
                1 -> {
                    if (isShowGoodsCommon) {
                        if (isShowGoodsSelf) {
                            selfFragment?.setCustom(customer)
                        } else if (isShowGoodsAgent) {
                            agentFragment?.setCustom(customer)
                        }
                    } else if (isShowGoodsAgent) {
                        agentFragment?.setCustom(customer)
                    }
                }
                2 -> {
                    agentFragment?.setCustom(customer)
                }
            }
        } else if (requestCode == 99 && data != null) {
            // Request 99 with isSave true reloads the current page and the common list, showing
            // search results when word is set, then empties the cart. With isSave false nothing
            // changes.
            val isSave = data.getBooleanExtra("isSave", false)
            if (isSave) {
                when (findViewById<ViewPager>(R.id.view_pager).currentItem) {
                    0 -> {
                        if (isShowGoodsCommon) {
                            if (TextUtils.isEmpty(word)) {
                                commonFragment?.onLoad()
                            } else {
                                commonFragment?.getSearchGoodList(word, categoryId, "0")
                            }
                        } else if (isShowGoodsSelf) {
                            selfFragment?.onLoad(false)
                        } else if (isShowGoodsAgent) {
                            agentFragment?.onLoad(false)
                        }
                    }
                    1 -> {
                        if (isShowGoodsCommon) {
                            if (isShowGoodsSelf) {
                                selfFragment?.onLoad(false)
                            } else if (isShowGoodsAgent) {
                                agentFragment?.onLoad(false)
                            }
                            if (TextUtils.isEmpty(word)) {
                                commonFragment?.onLoad()
                            } else {
                                commonFragment?.getSearchGoodList(word, categoryId, "0")
                            }
                        } else if (isShowGoodsAgent) {
                            agentFragment?.onLoad(false)
                        }
                    }
                    2 -> {
                        agentFragment?.onLoad(false)
                        if (isShowGoodsCommon) {
                            if (TextUtils.isEmpty(word)) {
                                commonFragment?.onLoad()
                            } else {
                                commonFragment?.getSearchGoodList(word, categoryId, "0")
                            }
                        }
                    }
                }
                // The cart is cleared last, after the lists have been asked to reload.
                setClear()
            }
        } else if (requestCode == 68 && resultCode == 1 && data != null) {
            // Request 68 needs resultCode 1. The board id and number go to the stored keyboard
            // helpers and to the list on the current page.
            val boardId = data.getStringExtra("BoardId")
            val boardNumber = data.getStringExtra("BoardNumber")
            keyboardSaleNew?.setBoardId(boardId, boardNumber)
            keyBoardHelperMultiUnit?.setBoardId(boardId, boardNumber)
            when (findViewById<ViewPager>(R.id.view_pager).currentItem) {
                0 -> {
                    if (isShowGoodsCommon) {
                        commonFragment?.setBoardId(boardId!!, boardNumber!!)
                    } else if (isShowGoodsSelf) {
                        selfFragment?.setBoardId(boardId, boardNumber)
                    } else if (isShowGoodsAgent) {
                        agentFragment?.setBoardId(boardId, boardNumber)
                    }
                }
                1 -> {
                    if (isShowGoodsCommon) {
                        if (isShowGoodsSelf) {
                            selfFragment?.setBoardId(boardId, boardNumber)
                        } else if (isShowGoodsAgent) {
                            agentFragment?.setBoardId(boardId, boardNumber)
                        }
                    } else {
                        if (isShowGoodsAgent) {
                            agentFragment?.setBoardId(boardId, boardNumber)
                        }
                    }
                }
                2 -> {
                    agentFragment?.setBoardId(boardId, boardNumber)
                }
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // Request 102 puts the returned result string into the search box, which then triggers
            // the debounced search.
            val result = data?.getStringExtra("result")
            findViewById<ClearEditText>(R.id.et_search).setText(result)
        } else if (requestCode == 156 && resultCode == Activity.RESULT_OK) {
            /*单据模式*/
            if (selectModel != SalesSettingsUtils.getSellMode()){
                // Closes the screen when the sell mode set elsewhere differs from the one captured
                // at creation.
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            // Follows the same rule as onBackPressed: confirm when the cart has items, otherwise
            // close.
            R.id.iv_back -> {
                if (productList.isNotEmpty()) {
                    showExitDialog()
                } else {
                    finish()
                }
            }
            R.id.tv_goods_filter ->{
                // While the cart panel is open, this tap only closes the panel instead of opening
                // the common-goods settings.
                if (isShowShoppingCart()) {
                    return
                }
                SettingsCommonGoodsActivity.start(activity)
            }
            R.id.tv_clear ->{
                if (productList.isNotEmpty()) {
                    showClearDialog()
                }
            }
            R.id.img_bar_code_scan -> {
                ProductCodeScanActivity.start(this)
            }
            R.id.tv_confirm -> {
                /* 购物车展开时先收起 */
                if (findViewById<LinearLayout>(R.id.ll_shopping_cart_bottom).visibility == View.VISIBLE) {
                    showShoppingCartPop(false)
                }
                // Sales-order starts write the cart to productList.json, return RESULT_OK and
                // close. Other starts write the file only for a non-empty cart and open
                // SalesOrderActivity in mode "parallel", leaving this screen open.
                if (isFromSalesOrder) {
                    JsonCacheUtils.saveJsonToCache(this, "productList.json", JsonUtils.toJson(productList))
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    if (productList.size > 0) {
                        JsonCacheUtils.saveJsonToCache(this, "productList.json", JsonUtils.toJson(productList))
                        SalesOrderActivity.startActivity(this, "parallel")
                    } else {
                        ToastUtil.show("请选择商品！")
                    }
                }
            }
            R.id.ll_shopping_cart -> {
                // An empty cart never opens the panel, and only closes it if it is open. A
                // non-empty cart toggles the panel.
                if (productList.isEmpty()) {
                    if (isShowShoppingCart()) {
                        return
                    }
                } else {
                    showShoppingCartPop(findViewById<LinearLayout>(R.id.ll_shopping_cart_bottom).visibility != View.VISIBLE)
                }
            }
            R.id.tv_good_more -> {
                if (isShowShoppingCart()) {
                    return
                }
                isSingle = false
                freshSingleMode()
            }
            R.id.tv_good_single -> {
                if (isShowShoppingCart()) {
                    return
                }
                isSingle = true
                freshSingleMode()
            }
            // Self is page 1 when the common list exists, and page 0 otherwise.
            R.id.rl_self -> {
                if (isShowGoodsCommon) {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = 1
                } else {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = 0
                }
            }
            R.id.rl_agent -> {
                // Agent is always the last page: 2 with all three lists, 1 when one other list
                // comes before it, and 0 when it is alone. The second branch covers common on with
                // self off.
                if (isShowGoodsCommon && isShowGoodsSelf) {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = 2
                } else if (isShowGoodsCommon && isShowGoodsAgent) {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = 1
                } else if (isShowGoodsSelf) {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = 1
                } else {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = 0
                }
            }
            R.id.tv_common -> {
                findViewById<ViewPager>(R.id.view_pager).currentItem = 0
            }
            R.id.rl_sell_model -> {
                SettingSaleBillModeActivity.start(this.activity)
            }
        }
    }

    /**
     * The work-date record is requested again on every return to the screen.
     */
    override fun onResume() {
        super.onResume()
        /**
         * 获取开启文件功能查看日期
         */
        getOpenFileWorkDate()
    }

    /**
     * super is not called, so nothing is written to outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存页面状态
    }

}
