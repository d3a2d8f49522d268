/*
 * Lets the user build a list of goods for a sale by scanning barcodes with the camera or by
 * searching by name or barcode. The list arrives from the caller as JSON in the cache file
 * "productList.json". It is read and deleted at startup, then written back only when the user
 * confirms, before returning RESULT_OK. A scanned or searched Stock opens either a multi-unit or a
 * single-unit keyboard dialog, and each confirmed GoodsItem is appended to mSelectProductList.
 * Every dialog stops the camera and sets scanPausedByDialog, and its dismiss listener clears the
 * flag and restarts scanning, which onResume also respects.
 */
package com.solsarex.saas.module.basic_version.sales

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zbar.ZBarView

import com.blankj.utilcode.util.KeyboardUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ScanGoodSearchAdapter
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.pop.SalesProductGoodCartPop
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.Serializable

class ScanGoodSelectActivity : Base2Activity(), QRCodeView.Delegate {

    private var isFromSalesOrder: Boolean = false
    /**
     * Comes from the "warehouse_id" extra, or from the global warehouse when that extra is null or
     * empty; it is sent with every stock query and keyboard dialog.
     */
    private var warehouseId: String? = null
    private var customId: String? = null
    /**
     * These three values and customId are only read from the intent and passed unchanged to the
     * keyboard dialogs; precision is also forwarded there.
     */
    private var roundingType: String? = null
    private var roundingMethod: String? = null
    private var precision: String? = null

    /**
     * Each edit creates a fresh helper and replaces the one held here, so at most one of each kind
     * is referenced at a time.
     */
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    /**
     * True from the moment a keyboard or not-found dialog stops the camera until that dialog's
     * dismiss listener restarts it, so onResume does not start scanning underneath an open dialog.
     */
    private var scanPausedByDialog: Boolean = false

    /**
     * The working selection, in display order; entries are appended, replaced in place, removed by
     * index or cleared, and only saved back to the cache file by setConfirm.
     */
    private var mSelectProductList: ArrayList<GoodsItem> = ArrayList()
    // 搜索适配器
    private val scanGoodSearchAdapter: ScanGoodSearchAdapter by lazy { ScanGoodSearchAdapter(null) }

    // 顶部半透明状态栏，字体为白色
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_good_select)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, false)
        initView()
    }

    private fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setBackgroundResource(R.color.transparent)
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val toolbarParams = findViewById<Toolbar>(R.id.toolbar).layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the transparent toolbar below the translucent status bar; if the reported height
        // is 0, a fixed 28 pixels is used instead.
        toolbarParams.setMargins(0, if (statusBarHeight == 0) 28 else statusBarHeight, 0, 0)
        findViewById<Toolbar>(R.id.toolbar).layoutParams = toolbarParams

        findViewById<TextView>(R.id.toolbar_back).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back_white_02, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_back).setTextColor(ContextCompat.getColor(this, R.color.color_white))
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.toolbar_title).text = "扫码添加商品"

        findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(this, R.color.color_white))
        findViewById<TextView>(R.id.toolbar_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_title).compoundDrawablePadding = DensityUtil.dip2px(this, 4f)

        isFromSalesOrder = intent.getBooleanExtra("isFromSalesOrder", false)
        // An empty string counts the same as a missing extra here, so both fall back to the global
        // warehouse, which may itself be null.
        warehouseId = if (TextUtils.isEmpty(intent.getStringExtra("warehouse_id"))) {
                SpEntityUtil.getGlobalWarehouse()?.warehouse_id
            } else {
                intent.getStringExtra("warehouse_id")
            }


        customId = intent.getStringExtra("customId")
        roundingType = intent.getStringExtra("rounding_type")
        roundingMethod = intent.getStringExtra("rounding_method")
        precision = intent.getStringExtra("precision")
        // A missing file or unparseable JSON gives a null list, which leaves the selection empty
        // rather than failing.
        val productListSrt = JsonCacheUtils.loadJsonFromCache(this, "productList.json")
        val productList = JsonUtils.parseList(productListSrt, GoodsItem::class.java)
        mSelectProductList.clear()
        if (productList != null) {
            mSelectProductList.addAll(productList)
        }
        // The file is removed right after reading, so leaving without confirming writes nothing
        // back.
        JsonCacheUtils.deleteJsonFromCache(this, "productList.json")

        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener { setConfirm() }
        // 手动添加商品
        findViewById<TextView>(R.id.tv_product_add).setOnClickListener {
            // 搜索框隐藏时，清空搜索内容并显示搜索框
            if (findViewById<RelativeLayout>(R.id.rl_search_good).visibility == View.GONE) {
                // The query and old results are reset only when the panel is being reopened;
                // tapping while it is already visible keeps the current search.
                findViewById<ClearEditText>(R.id.et_search).setText(null as String?)
                scanGoodSearchAdapter.data.clear()
                findViewById<RelativeLayout>(R.id.rl_search_good).visibility = View.VISIBLE
                // The result list stays hidden until a search returns at least one item.
                findViewById<RecyclerView>(R.id.rcy_goods).visibility = View.GONE
            }
        }

        // 已选商品
        findViewById<TextView>(R.id.tv_product_number).setOnClickListener {
            // The cart popup opens only when at least one item is selected, sized to the root
            // layout's measured height.
            if (mSelectProductList.size > 0) {
                val popProduct = SalesProductGoodCartPop(this, 1,
                        mSelectProductList, findViewById<RelativeLayout>(R.id.rl_root).measuredHeight)
                popProduct.showAtLocation(findViewById<View>(R.id.tv_product_add), Gravity.TOP, 0, 0)
                // 显示已选商品，点击某项后弹出键盘编辑
                popProduct.setListener(object : SalesProductGoodCartPop.Listener {
                    override fun onConfirm() {
                        popProduct.dismiss()
                        setConfirm()
                    }

                    override fun onClear() {
                        showClearGoodDialog(popProduct)
                    }

                    override fun onDelete(position: Int) {
                        showDeleteGoodDialog(popProduct,position)
                    }

                    override fun onItemClick(position: Int) {
                        // Scanning stops before the edit dialog opens, so no scan result can add
                        // goods while an existing item is being edited.
                        findViewById<ZBarView>(R.id.z_bar).stopCamera()
                        findViewById<ZBarView>(R.id.z_bar).stopSpotAndHiddenRect()
                        scanPausedByDialog = true
                        val goodsItem = mSelectProductList[position]
                        // The product's ifFixed value decides which keyboard is used; both
                        // branches replace the item at the same index on confirm.
                        if (TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)) {
                            keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                            keyBoardHelperMultiUnit?.createDialog(this@ScanGoodSelectActivity, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customId)?.show()
                            keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener {
                                override fun onConfirm(item: GoodsItem) {
                                    // Remove-then-insert at the captured position replaces the
                                    // item in place, so with items [A, B, C] and position 1,
                                    // editing B yields [A, B', C].
                                    mSelectProductList.removeAt(position)
                                    mSelectProductList.add(position, item)
                                    refreshGoodView()
                                }
                            })
                            // The dismiss listener, not the confirm listener, resumes scanning, so
                            // it restarts whether the user confirms or cancels.
                            keyBoardHelperMultiUnit?.setOnDismissListener(object : KeyBoardHelperMultiUnit.onDismissListener {
                                override fun onDismiss() {
                                    scanPausedByDialog = false
                                    findViewById<ZBarView>(R.id.z_bar).startCamera()
                                    findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
                                }
                            })
                        } else {
                            // Single-unit keyboard for products that are not fixed multi-unit; it
                            // is given the same arguments as the multi-unit branch.
                            keyboardSaleNew = KeyboardHelper_Sale_New()
                            keyboardSaleNew?.createDialog(this@ScanGoodSelectActivity, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0,
                                    warehouseId, roundingType, roundingMethod, precision, customId)?.show()

                            keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                                override fun onConfirm(goodsItem: GoodsItem) {
                                    mSelectProductList.removeAt(position)
                                    mSelectProductList.add(position, goodsItem)
                                    refreshGoodView()
                                }

                                override fun remove(goodsItem: GoodsItem) {

                                }
                            })
                            keyboardSaleNew?.setOnDismissListener(object : KeyboardHelper_Sale_New.onDismissListener {
                                override fun onDismiss() {
                                    scanPausedByDialog = false
                                    findViewById<ZBarView>(R.id.z_bar).startCamera()
                                    findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
                                }
                            })
                        }
                    }
                })
            }
        }
        // Closing the search panel leaves its text and results in place; they are only reset when
        // the panel is reopened from the manual-add button.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // 关闭手动输入查询商品框
            if (findViewById<RelativeLayout>(R.id.rl_search_good).visibility == View.VISIBLE) {
                findViewById<RelativeLayout>(R.id.rl_search_good).visibility = View.GONE
            }
        }
        // The emoji filter is applied to everything typed or pasted into the search box.
        findViewById<ClearEditText>(R.id.et_search).filters = arrayOf<InputFilter>(EmojiInputFilter())
        findViewById<ClearEditText>(R.id.et_search).hint = "搜索商品名称/条形码"
        // Only the keyboard's search action runs the query, and returning true consumes it; other
        // editor actions fall through to default handling.
        findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                getSelfGoodList()
                true
            } else {
                false
            }
        }
        findViewById<RecyclerView>(R.id.rcy_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_goods).adapter = scanGoodSearchAdapter
        // A picked search result follows the same path as a scanned barcode: it opens the keyboard
        // dialog and is appended on confirm.
        scanGoodSearchAdapter.setOnItemClickListener { adapter, view, position ->
            // 选择搜索出的商品后弹出键盘
            showProductEditDialog(adapter.getItem(position) as Stock)
        }
        // The permission flow may start the camera; refreshGoodView then shows the count of goods
        // loaded from the cache.
        showPermissionDialog()
        refreshGoodView()
    }


    private fun showPermissionDialog() {
        // Once the camera permission has been granted, the stored flag skips the explanation
        // dialog on later visits and goes straight to the system request.
        if (SpUtils.getBoolean("sp_is_camera_permission_agree")) {
            checkPermissions()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_camera_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only a confirm of type 2 continues to the permission request; any other type
                    // leaves the camera off.
                    if (type == 2) {
                        checkPermissions()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkPermissions() {
        RxPermissions(this).request(Manifest.permission.CAMERA).subscribe {
            if (it) {
                SpUtils.put("sp_is_camera_permission_agree", true)
                // The delegate is set only after permission is granted, so scan results reach
                // onScanQRCodeSuccess only on this path.
                findViewById<ZBarView>(R.id.z_bar).setDelegate(this@ScanGoodSelectActivity)
                findViewById<ZBarView>(R.id.z_bar).startCamera()
                findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
            } else {
                ToastUtil.show("获取相机权限被禁止，该功能不能使用")
            }
        }
    }


    /***********************************解析二维码接口********************************************************************/
    override fun onScanQRCodeSuccess(result: String?) {
        // An empty decode is treated like an unknown product and shows the not-found dialog.
        if (result.isNullOrEmpty()) {
            showErrorDialog()
        } else {
            // The decoded text is sent as the barcode argument of the stock-detail query for the
            // current warehouse; the subscription is tied to this activity's destruction.
            StockService.getProductStockDetail(warehouseId, null, null, null, result)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Stock>() {
                    override fun onSucceed(t: Stock?) {
                        if (t != null) {
                            // A non-agent stock has agent_sell_id forced to "0" before it reaches
                            // the keyboard.
                            if (!t.isAgent()) {
                                t.agent_sell_id = "0"
                            }
                            // A stock without product_id or ifFixed opens no dialog and shows no
                            // error, so that scan is dropped without feedback.
                            if (!t.product_id.isNullOrEmpty() && !t.ifFixed.isNullOrEmpty()) {
                                showProductEditDialog(t)
                            }
                        }
                    }

                    override fun showToast(): Boolean = false

                    // Any request failure, including an error response passed on by the
                    // transformer, also shows the not-found dialog.
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        showErrorDialog()
                    }
                })
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtil.show("扫码失败")
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    /**
     * 弹出键盘
     */
    private fun showProductEditDialog(stock: Stock) {
        // Scanning stops before the dialog opens, so a second scan cannot open another dialog on
        // top of it.
        findViewById<ZBarView>(R.id.z_bar).stopCamera()
        findViewById<ZBarView>(R.id.z_bar).stopSpotAndHiddenRect()
        scanPausedByDialog = true
        // The fixed multi-unit check on ifFixed picks the keyboard; a scan and a search result for
        // the same Stock always get the same keyboard.
        if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
            keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
            keyBoardHelperMultiUnit?.createDialog(this, false, stock, SalesSettingsUtils.isSubtotalsModified(), warehouseId, roundingType, roundingMethod, precision, customId)?.show()
            keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener {
                override fun onConfirm(item: GoodsItem) {
                    // Confirmed items are always appended, so adding the same product twice gives
                    // two separate entries rather than a merged quantity.
                    mSelectProductList.add(item)
                    refreshGoodView()
                }
            })
            keyBoardHelperMultiUnit?.setOnDismissListener(object : KeyBoardHelperMultiUnit.onDismissListener{
                override fun onDismiss() {
                    scanPausedByDialog = false
                    findViewById<ZBarView>(R.id.z_bar).startCamera()
                    findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
                }
            })
        } else {
            keyboardSaleNew = KeyboardHelper_Sale_New()
            keyboardSaleNew?.createDialog(this, stock, warehouseId, roundingType, roundingMethod, precision, customId)?.show()
            keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                override fun onConfirm(goodsItem: GoodsItem) {
                    mSelectProductList.add(goodsItem)
                    refreshGoodView()
                }
                override fun remove(goodsItem: GoodsItem) {

                }
            })
            keyboardSaleNew?.setOnDismissListener(object : KeyboardHelper_Sale_New.onDismissListener{
                override fun onDismiss() {
                    scanPausedByDialog = false
                    findViewById<ZBarView>(R.id.z_bar).startCamera()
                    findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
                }
            })
        }
    }

    /**
     * Shows the entry count and switches the confirm button's color and the counter's style
     * between the empty and non-empty states; with three entries the counter reads "已选商品(3)".
     */
    fun refreshGoodView() {
        if (mSelectProductList.isEmpty()) {
            findViewById<RoundTextView>(R.id.tv_confirm).setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F98585))
            findViewById<TextView>(R.id.tv_product_number).text = "已选商品(0)"
            findViewById<TextView>(R.id.tv_product_number).setTextColor(ContextCompat.getColor(this, R.color.color_white_4d))
            findViewById<TextView>(R.id.tv_product_number).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_good_select_flag2, 0, 0, 0)
        } else {
            findViewById<RoundTextView>(R.id.tv_confirm).setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            findViewById<TextView>(R.id.tv_product_number).text = "已选商品(${mSelectProductList.size})"
            findViewById<TextView>(R.id.tv_product_number).setTextColor(ContextCompat.getColor(this, R.color.color_white))
            findViewById<TextView>(R.id.tv_product_number).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_good_select_flag1, 0, 0, 0)
        }
    }

    /**
     * Shares the pause and resume rule of the keyboard dialogs: the camera stays off until this
     * dialog is dismissed in any way.
     */
    private fun showErrorDialog() {
        findViewById<ZBarView>(R.id.z_bar).stopCamera()
        findViewById<ZBarView>(R.id.z_bar).stopSpotAndHiddenRect()
        scanPausedByDialog = true
        val dialog = CommonConfirmDialog.newInstance("找不到该商品！", "请重新扫码或前往添加该商品", false, 0, "重新扫码")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
            }
        })
        // Both the "重新扫码" button and any other dismissal reach this listener, so scanning always
        // resumes once the dialog closes.
        dialog.setOnDismissListener(object : CommonConfirmDialog.OnDismissListener {
            override fun onDismiss() {
                scanPausedByDialog = false
                findViewById<ZBarView>(R.id.z_bar).startCamera()
                findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
            }
        })
    }
    // 搜索出来的接口
    private fun getSelfGoodList() {
        // Starts at page 0 with a page size of Int.MAX_VALUE, so one request fetches every match
        // for the typed text in the current warehouse and customer.
        StockService.getProductStockListNew(0, Int.MAX_VALUE, warehouseId, findViewById<ClearEditText>(R.id.et_search).text.toString(), null, "1",
                null, null, null, null,customId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Stock>>() {
                    override fun onSucceed(t: List<Stock>?) {
                        // A null or empty response hides the list; a null response also passes
                        // null to setNewData.
                        if (t.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.rcy_goods).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.rcy_goods).visibility = View.VISIBLE
                        }
                        scanGoodSearchAdapter.setNewData(t?.toMutableList())
                    }

                    override fun showProgressDialog(): Context = this@ScanGoodSelectActivity
                })
    }

    /**
     * Asks for confirmation, then removes the entry at the popup's position and redraws both the
     * popup and this screen's counter.
     */
    fun showDeleteGoodDialog(pop: SalesProductGoodCartPop, position: Int) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                mSelectProductList.removeAt(position)
                pop.getAdapter().notifyDataSetChanged()
                pop.refreshGoodView()
                refreshGoodView()
                dialog.dismiss()
            }
        })
    }

    /**
     * Asks for confirmation, then empties the selection, closes the popup and resets the counter
     * to the empty state.
     */
    fun showClearGoodDialog(pop: SalesProductGoodCartPop) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定清空商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                mSelectProductList.clear()
                pop.dismiss()
                refreshGoodView()
                dialog.dismiss()
            }
        })
    }

    // 保存已选商品并返回
    fun setConfirm() {
        // The selection goes back only through this cache file; the result carries no data, so the
        // caller must read the file after RESULT_OK.
        JsonCacheUtils.saveJsonToCache(this,"productList.json", JsonUtils.toJson(mSelectProductList))
        setResult(RESULT_OK)
        finish()
    }

    private fun showExitDialog() {
        val dialog = CommonConfirmDialog.newInstance("提示", "当前操作未完成，是否取消？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
                finish()
            }
        })
    }

    override fun onBackPressed() {
        // A non-empty selection asks for confirmation first; either way the activity finishes
        // without saving, and the cache file deleted at startup is not rewritten.
        if (mSelectProductList.isNotEmpty()) {
            showExitDialog()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming restarts scanning even if permission was never granted, but not while a
        // keyboard or not-found dialog is still open.
        if (!scanPausedByDialog) {
            findViewById<ZBarView>(R.id.z_bar).startCamera()
            findViewById<ZBarView>(R.id.z_bar).startSpotAndShowRect()
        }
    }

    override fun onPause() {
        super.onPause()
        // The camera is always released when the activity leaves the foreground, even while a
        // dialog has paused scanning.
        findViewById<ZBarView>(R.id.z_bar).stopCamera()
        findViewById<ZBarView>(R.id.z_bar).stopSpotAndHiddenRect()
    }

    /**
     * Both launchers open this screen for result with request code 103 and the same extras; the
     * second also puts the given list under "cart_list".
     */
    companion object {
        fun startActivity(activity: Activity, isFromSalesOrder: Boolean, warehouseId: String?, roundingType: String?, roundingMethod: String?, precision: String?, customId: String?) {
            val intent = Intent(activity, ScanGoodSelectActivity::class.java)
            intent.putExtra("warehouse_id", warehouseId)
            intent.putExtra("rounding_type", roundingType)
            intent.putExtra("rounding_method", roundingMethod)
            intent.putExtra("precision", precision)
            intent.putExtra("customId", customId)
            intent.putExtra("isFromSalesOrder", isFromSalesOrder)
            activity.startActivityForResult(intent, 103)
        }


        fun startActivity(activity: Activity, isFromSalesOrder: Boolean, product_list: List<GoodsItem>, warehouseId: String?, roundingType: String?, roundingMethod: String?, precision: String?, customId: String?) {
            val intent = Intent(activity, ScanGoodSelectActivity::class.java)
            // The cast needs the given List to be a Serializable implementation at runtime, or the
            // call fails here.
            intent.putExtra("cart_list", product_list as Serializable)
            intent.putExtra("warehouse_id", warehouseId)
            intent.putExtra("rounding_type", roundingType)
            intent.putExtra("rounding_method", roundingMethod)
            intent.putExtra("precision", precision)
            intent.putExtra("customId", customId)
            intent.putExtra("isFromSalesOrder", isFromSalesOrder)
            activity.startActivityForResult(intent, 103)
        }

    }
}
