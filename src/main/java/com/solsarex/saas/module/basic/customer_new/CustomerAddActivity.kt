/*
 * Collects a new customer's details on one form and submits them as a CustomerSaveParams,
 * returning the saved Custom to the calling screen. onInit sets up input filters, tip dialogs, the
 * area picker, an image grid and three chip lists (maintainers, shops, related customers). onLoad
 * asks the server whether the account has only one shop, and that answer decides how the opening
 * balance and credit limit are entered and sent. Sub-screens hand their choices back through
 * onActivityResult, which writes into the shared protected lists and fields that buildBody reads
 * later. Saving goes checkData, then an optional confirm dialog, then CustomerService.save or
 * editSave depending on customerId.
 */
package com.solsarex.saas.module.basic.customer_new

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BatchSettingMaintainerSelectAdapter
import com.solsarex.saas.adapter.CustomerMaxOweSettingAdapter
import com.solsarex.saas.adapter.CustomerShopSelectAdapter
import com.solsarex.saas.adapter.RelatedCustomersSelectAdapter
import com.solsarex.saas.adapter.UploadImageBigAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CustomerMaxOweSettingEntity
import com.solsarex.saas.entity.CustomerMoreContactInfoEntity
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.entity.CustomerShopInitListItemEntity
import com.solsarex.saas.entity.LinkCustomParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ShopValidStateEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.CustomDetail
import com.solsarex.saas.event.CustomShopInitEvent
import com.solsarex.saas.event.CustomType
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Shop
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.basic.customer.BatchSettingMaintainerActivity
import com.solsarex.saas.module.basic_version.customer_manager.BasicCustomerAddActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.ShopService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.ConvertUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpaceInputFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.SingleSelectView
import com.solsarex.saas.view.dialog.CommonTipDialog
import com.solsarex.saas.view.dialog.CustomUnpayConfirmDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.File
import java.io.Serializable
import java.util.ArrayList

/**
 * Form state lives in protected fields that onActivityResult and the dialogs fill and buildBody
 * reads. requestSave and buildBody are open to subclasses, and onLoad applies its defaults only
 * when the runtime class is exactly this one.
 */
open class CustomerAddActivity : ProgressActivity() {


    /**
     * Lazy, so the adapter is built on first use, after maintainerSelectList (declared further
     * down) has been initialised. The adapters keep references to their lists, which is why every
     * update below uses clear/addAll or removeAt instead of assigning a new list.
     */
    protected val maintainerSelectAdapter: BatchSettingMaintainerSelectAdapter by lazy { BatchSettingMaintainerSelectAdapter(maintainerSelectList) }
    protected val relatedCustomersSelectAdapter: RelatedCustomersSelectAdapter by lazy { RelatedCustomersSelectAdapter(relatedCustomersSelectList) }

    /**
     * Plate numbers chosen on CarNumberListActivity. The whole list is replaced from the
     * request-79 result and sent as car_number only when it is non-empty.
     */
    protected var mCarNumberList = arrayListOf<String>()

    /**
     * Per-shop credit limits, one entry per shop. It is filled with ids and names only on the
     * first tap of ll_owed. The credit dialog edits a copy and writes it back only when its done
     * button is pressed.
     */
    protected var oweSettingList: ArrayList<CustomerMaxOweSettingEntity> = arrayListOf()
    /**
     * Single total credit limit as typed. It is set to null when the limit is off or is given per
     * shop.
     */
    protected var riskAmount: String? = null

    /**
     * Images that have finished uploading, holding the server url and filename. This list backs
     * uploadImageAdapter and also sets how many more images the picker may return (3 minus its
     * size).
     */
    protected var uploadImageList: ArrayList<UploadImageEntity> = arrayListOf()

    /**
     * Local picker results waiting to upload. They are read by index while the upload chain walks
     * positions 0, 1, 2 and so on.
     */
    private var selectImage: ArrayList<LocalMedia> = ArrayList()

    protected var maintainerSelectList: ArrayList<Employee> = arrayListOf()
    protected var customerSelectList: ArrayList<Shop> = arrayListOf()
    /**
     * Created eagerly, so it must stay declared after customerSelectList; property initialisers
     * run top to bottom, and an earlier position would hand the adapter an uninitialised list.
     */
    protected var customerSelectAdapter: CustomerShopSelectAdapter = CustomerShopSelectAdapter(customerSelectList)

    protected var relatedCustomersSelectList: ArrayList<Custom> = arrayListOf()

    protected var customerMoreContactInfoList: ArrayList<CustomerMoreContactInfoEntity> =
        arrayListOf()

    /**
     * Per-shop opening balances. They come from the shop list in single-shop mode or from
     * CustomerInitSettingActivity (request 80); in per-shop mode they are sent as
     * shop_init_amount_list.
     */
    protected var mShopInitList: ArrayList<CustomShopInitEvent> = arrayListOf()
    protected var uploadImageAdapter: UploadImageBigAdapter? = null
    /**
     * When true, requestSave asks through CustomUnpayConfirmDialog before saving, and buildBody
     * adds is_reset_sell_pay_tdate based on cyclerIndex. Nothing in this class sets it to true.
     */
    protected var needShowCycleDialog = false
    /**
     * Index picked in CustomUnpayConfirmDialog. 1 sends an empty is_reset_sell_pay_tdate and any
     * other index sends "1".
     */
    protected var cyclerIndex = 0
    /**
     * Null or empty means a new customer and selects CustomerService.save; any other value selects
     * editSave. It is also passed to RelatedCustomersActivity.
     */
    protected var customerId: String? = null
    /**
     * Id of the deepest non-empty level picked in the area picker: county, else city, else
     * province.
     */
    protected var areaId: String? = null
    protected var customerCategory: CustomType? = null
    /**
     * True means the opening balance is kept per shop in mShopInitList. False means the single
     * initAmount/initDate/initNote set is used. checkData also compares related customers against
     * it.
     */
    protected var isShopInitAmount = false
    protected var initAmount: String? = null
    protected var initDate: String? = null
    protected var initNote: String? = null
    /**
     * "1" means a credit limit applies and anything else means unlimited. getValidShopState sets
     * it from mDetail, defaulting to "0".
     */
    protected var isOwed: String? = null
    /**
     * "1" means the credit limit is the sum of the per-shop amounts in oweSettingList instead of
     * riskAmount.
     */
    protected var isShopOwed: String? = null
    /**
     * Detail of an existing customer. When it is null, as it is for a plain add, getValidShopState
     * falls back to "0" flags and buildBody dates default to today.
     */
    protected var mDetail: CustomDetail? = null
    /**
     * Server flag from getValidShopState; "1" switches the form to single-shop layout. Until that
     * response arrives it is null, so buildBody treats the account as multi-shop.
     */
    private var isOnlyOneShop: String? = null

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "新增客户"
        // The "name" extra is set by start(), so a name typed on the calling screen prefills the
        // form.
        if (intent.hasExtra("name")) {
            findViewById<EditText>(R.id.et_name).setText(intent.getStringExtra("name"))
        }


        SpanUtil.setTextColorSpan(
            findViewById(R.id.tv_name_label),
            resources.getColor(R.color.color_ff0000),
            "*"
        )


        // decimalFilters keeps amounts to two decimal places. disFilters allows at most five
        // characters of integers, so cycle days range up to 99999.
        val decimalFilters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        val emojiFilters = arrayOf<InputFilter>(EmojiInputFilter())
        val disFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(5), IntegerValueFilter())



        // The name rejects emoji and spaces while typing. Its 25-character limit is enforced only
        // in checkData, not by a LengthFilter.
        findViewById<EditText>(R.id.et_name).setFilters(
            arrayOf<InputFilter>(
                EmojiInputFilter(),
                SpaceInputFilter()
            )
        )
        findViewById<EditText>(R.id.et_native).setFilters(emojiFilters)                  // 籍贯
        findViewById<EditText>(R.id.et_note).setFilters(                               // 备注
            arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        )
        findViewById<EditText>(R.id.et_address).setFilters(                               //地址
            arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        )
        findViewById<EditText>(R.id.et_amount).setFilters(decimalFilters)  // 初始化金额
        findViewById<EditText>(R.id.et_cycle).setFilters(disFilters)                     // 账期天数
        findViewById<EditText>(R.id.et_warn_cycle).setFilters(disFilters)                // 提醒账期天数
        findViewById<EditText>(R.id.et_no).setFilters(                                    // 客户编码
            arrayOf<InputFilter>(InputFilter.LengthFilter(30), EmojiInputFilter())
        )
        findViewById<EditText>(R.id.et_opening_bank).setFilters(                      // 开户行
            arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        )
        findViewById<EditText>(R.id.et_bank_num).setFilters(                               // 银行账号
            arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        )
        findViewById<EditText>(R.id.et_establish_name).setFilters(                               // 账户名
            arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        )

        findViewById<LinearLayout>(R.id.vg_category).setOnClickListener {
            // The currently chosen type id, or null when none is chosen, goes to the category
            // list.
            CustomerCategoryListActivity.start(this, customerCategory?.type_id)
        }
        findViewById<RoundLinearLayout>(R.id.vg_shop_init).setOnClickListener {
            // The current opening-balance state goes to the settings screen. Its reply (request
            // 80) replaces the mode, the list and the amount/date/note together.
            CustomerInitSettingActivity.start(
                this,
                isShopInitAmount,
                mShopInitList,
                initAmount,
                initDate,
                initNote
            )
        }
        findViewById<TextView>(R.id.tv_cycle_label).setOnClickListener {
            // The tip dialogs differ only by the index passed to CommonTipDialog.
            CommonTipDialog.newInstance(12).show(supportFragmentManager, "commonTipDialog")
        }
        findViewById<TextView>(R.id.tv_warn_label).setOnClickListener {
            CommonTipDialog.newInstance(11).show(supportFragmentManager, "commonTipDialog")
        }

        findViewById<LinearLayout>(R.id.ll_owed).setOnClickListener {
            // The first tap only fetches the shop list into oweSettingList and does not open the
            // dialog, so the dialog appears on a later tap. If the server returns no shops, each
            // tap fetches again.
            if (oweSettingList.isEmpty()) {
                requestShopList(true)
            } else {
                showCustomCreditAmountSettingDialog()
            }

        }

        findViewById<TextView>(R.id.tv_credit_amount_label).setOnClickListener {
            CommonTipDialog.newInstance(10).show(supportFragmentManager, "commonTipDialog")
        }
        findViewById<TextView>(R.id.tv_limit_owed).setOnClickListener {
            CommonTipDialog.newInstance(9).show(supportFragmentManager, "commonTipDialog")
        }
        findViewById<TextView>(R.id.tv_look_bill_limit_label).setOnClickListener {
            CommonTipDialog.newInstance(8).show(supportFragmentManager, "commonTipDialog")
        }

        // The tax row is shown only when tax is enabled. buildBody still reads sv_tax either way,
        // so a hidden switch sends its default state.
        findViewById<LinearLayout>(R.id.ll_tax).visibility =
            if (SystemSetting.isOpenTax()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_line_tax).visibility =
            if (SystemSetting.isOpenTax()) View.VISIBLE else View.GONE

        findViewById<LinearLayout>(R.id.vg_car_number).setOnClickListener {
            val intent = Intent(this, CarNumberListActivity::class.java)
            // The list goes out as Serializable. The request code 79 must match the branch in
            // onActivityResult that reads "datas" back.
            intent.putExtra("datas", mCarNumberList as Serializable)
            startActivityForResult(intent, 79)
        }




        findViewById<TextView>(R.id.tv_related_customers_label).setOnClickListener {

            CommonTipDialog.newInstance(7).show(supportFragmentManager, "commonTipDialog")

        }


        findViewById<LinearLayout>(R.id.ll_related_customers).setOnClickListener {

            RelatedCustomersActivity.start(this, customerId, relatedCustomersSelectList)

        }

        findViewById<RecyclerView>(R.id.rcy_related_customers).adapter =
            relatedCustomersSelectAdapter

        // Tapping a chip removes that related customer. setEmptyAttr(3) then restores the hint if
        // the list has become empty.
        relatedCustomersSelectAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            relatedCustomersSelectList.removeAt(position)
            relatedCustomersSelectAdapter.notifyDataSetChanged()
            setEmptyAttr(3)
        }

        // Chips share a 6-span row sized by name length: up to 2 characters takes 2 spans (three
        // per row), 3–4 takes 3 (two per row), 5 or more takes the full row, and a missing name
        // takes 3. For example "Li" gets 2 and "Wang Lei" gets 6.
        val relatedCustomersManager = GridLayoutManager(this, 6)
        relatedCustomersManager.spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = relatedCustomersSelectAdapter.data[position]
                if (item == null || item.name == null) {
                    return 3
                }
                val length = item.name!!.length
                if (length <= 2) {
                    return 2
                }
                return if (length >= 5) {
                    6
                } else 3
            }
        }
        findViewById<RecyclerView?>(R.id.rcy_related_customers).layoutManager =
            relatedCustomersManager
        // Each touch is also fed to the row container, so touches over the chip area reach the
        // row's click listener. Returning false still lets the RecyclerView handle chip taps
        // itself.
        findViewById<RecyclerView?>(R.id.rcy_related_customers).setOnTouchListener { _, event ->
            findViewById<LinearLayout?>(R.id.ll_related_customers).onTouchEvent(event)
            false
        }



        findViewById<LinearLayout>(R.id.ll_shop).setOnClickListener {
            // The current selection is passed in. The reply on request 95 replaces
            // customerSelectList in place.
            CustomerShopSelectActivity.start(this, customerSelectList)
        }

        findViewById<RecyclerView>(R.id.rcy_shop_select).adapter = customerSelectAdapter

        // Tapping a shop chip removes it and then updates the hint. The same grid sizing as the
        // related-customer chips follows.
        customerSelectAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            customerSelectList.removeAt(position)
            customerSelectAdapter.notifyDataSetChanged()
            setEmptyAttr(2)
        }

        val shopManager = GridLayoutManager(this, 6)
        // Same span rule as the related customers: 2 spans for names of up to 2 characters, 3 for
        // 3–4 characters or no name, 6 for 5 or more.
        shopManager.spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = customerSelectAdapter.data[position]
                if (item == null || item.name == null) {
                    return 3
                }
                val length = item.name!!.length
                if (length <= 2) {
                    return 2
                }
                return if (length >= 5) {
                    6
                } else 3
            }
        }
        findViewById<RecyclerView?>(R.id.rcy_shop_select).layoutManager = shopManager
        findViewById<RecyclerView?>(R.id.rcy_shop_select).setOnTouchListener { _, event ->
            findViewById<LinearLayout?>(R.id.ll_shop).onTouchEvent(event)
            false
        }



        findViewById<LinearLayout>(R.id.ll_maintainer).setOnClickListener {
            // The maintainer picker gets null for its first argument and the current selection.
            // Its reply on request 5 replaces maintainerSelectList.
            BatchSettingMaintainerActivity.start(this, null, maintainerSelectList)
        }

        findViewById<RecyclerView>(R.id.rcy_maintainer_select).adapter = maintainerSelectAdapter

        // Tapping a maintainer chip deselects it; setEmptyAttr(1) brings back the hint when none
        // remain.
        maintainerSelectAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            maintainerSelectList.removeAt(position)
            maintainerSelectAdapter.notifyDataSetChanged()
            setEmptyAttr(1)
        }

        val employeeManager = GridLayoutManager(this, 6)
        // Same span rule as the other two chip grids.
        employeeManager.spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = maintainerSelectAdapter.data[position]
                if (item == null || item.name == null) {
                    return 3
                }
                val length = item.name!!.length
                if (length <= 2) {
                    return 2
                }
                return if (length >= 5) {
                    6
                } else 3
            }
        }
        findViewById<RecyclerView?>(R.id.rcy_maintainer_select).layoutManager = employeeManager
        findViewById<RecyclerView?>(R.id.rcy_maintainer_select).setOnTouchListener { _, event ->
            findViewById<LinearLayout?>(R.id.ll_maintainer).onTouchEvent(event)
            false
        }

        // Reveals the extra and bank sections and hides its own button, so the expansion cannot be
        // undone. buildBody reads those fields whether or not they are visible.
        findViewById<TextView>(R.id.tv_more_info).setOnClickListener {
            findViewById<TextView>(R.id.tv_more_info).visibility = View.GONE
            findViewById<TextView>(R.id.tv_more_info_label).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_more_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bank_info_label).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bank_info).visibility = View.VISIBLE
        }

        findViewById<LinearLayout>(R.id.vg_area).setOnClickListener {
            showCityPicker()
        }


        // A three-column image grid. The add tile starts the permission-and-gallery flow, and the
        // delete icon removes that uploaded entry from the list.
        uploadImageAdapter = UploadImageBigAdapter(uploadImageList)
        findViewById<RecyclerView>(R.id.rcy_voucher_image).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_voucher_image).adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->

            if (view.id == R.id.iv_upload_image_item_add) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // The preview builds LocalMedia objects from the uploaded entries' paths, which
        // returnUploadImageData sets to the server url, and opens them starting at the tapped
        // position.
        uploadImageAdapter?.setOnItemClickListener { adapter, _, position ->


            if (adapter.getItem(position) != null) {
                val selectList = ArrayList<LocalMedia>()
                (0 until uploadImageList.size).forEach { pos ->
                    val media = LocalMedia()
                    media.path = uploadImageList[pos].path
                    selectList.add(media)
                }

                PictureSelector.create(this).openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(
                        position,
                        false,
                        selectList
                    )
            }
        }


        findViewById<RoundTextView>(R.id.tv_more_contact_info).setOnClickListener {
            CustomerMoreContactInfoActivity.start(this, customerMoreContactInfoList)
        }

        // Saving goes through requestSave, so subclasses that override it change what the button
        // does.
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener { requestSave() }
    }

    /**
     * The defaults below run only when the instance is exactly CustomerAddActivity. A subclass
     * skips the enable default, today's initDate, the shop-state request and the automatic shop
     * assignment.
     */
    public override fun onLoad() {
        if (this.activity::class == CustomerAddActivity::class) {
            findViewById<Switch>(R.id.sv_enable).isChecked = true
            initDate = TimeUtil.getDate()

            // This request decides single-shop versus multi-shop layout. isOnlyOneShop stays null
            // until it answers.
            getValidShopState()

            // 增加客户时自动指定当前门店
            if (SystemSetting.isOpenCustomShopAutoAssignment()) {
                // The current shop from UserInfoCRUD becomes the first shop chip, and the hint is
                // cleared to match.
                val shop = Shop().apply {
                    shop_id = UserInfoCRUD.getShopId()
                    name = UserInfoCRUD.getShopName()
                }
                customerSelectList.add(shop)
                customerSelectAdapter.notifyDataSetChanged()
                setEmptyAttr(2)
            }

        }
    }


    /**
     * Fetches whether the account has only one shop, then lays out the opening-balance and credit
     * rows for that mode and fills their labels from the current state. It is protected so
     * subclasses can call it after loading mDetail.
     */
    protected fun getValidShopState() {
        ShopService.getValidShopState()
            .compose(ResponseTransformer.transform<ShopValidStateEntity>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ShopValidStateEntity>() {
                override fun onSucceed(t: ShopValidStateEntity?) {
                    isOnlyOneShop = t?.is_only_one_shop
                    // Credit flags are taken from mDetail at this point. For a new customer both
                    // become "0", so the credit label starts as unlimited.
                    isOwed = mDetail?.is_owed ?: "0"
                    isShopOwed = mDetail?.is_shop_owed ?: "0"


                    if (isOnlyOneShop == "1") {
                        findViewById<RoundLinearLayout>(R.id.vg_total).visibility = View.VISIBLE
                        findViewById<RoundLinearLayout>(R.id.vg_shop_init).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_shop).visibility = View.GONE
                        findViewById<View>(R.id.view_line_shop).visibility = View.GONE
                        // Per-shop opening balance is on for any new customer (customerId empty)
                        // or when the loaded detail says so.
                        isShopInitAmount = customerId.isNullOrEmpty() || mDetail?.is_shop_init_amount == "1"

                        // In per-shop mode the inline field shows the sum of the shop entries,
                        // otherwise initAmount. For example entries "100" and "50.5" give 150.5. A
                        // zero total leaves the field empty so the hint shows.
                        val amount: Double = if (isShopInitAmount) {
                            var tempAmount = 0.00
                            mShopInitList.forEach { init ->
                                tempAmount += NumberUtils.toDouble(init.init_amount)
                            }
                            tempAmount
                        } else {
                            NumberUtils.toDouble(initAmount)
                        }

                        if (NumberUtils.toDouble(amount) == 0.00) {
                            findViewById<EditText>(R.id.et_amount).setText(null)
                        } else {
                            findViewById<EditText>(R.id.et_amount).setText(
                                NumberUtils.toStringDecimal(
                                    amount
                                )
                            )
                        }

                        // Single-shop mode still needs the shop entry in mShopInitList. buildBody
                        // puts et_amount into its first entry and 0 into any other.
                        if (mShopInitList.isEmpty()) {
                            requestShopList(false)
                        }

                    } else {
                        // In multi-shop mode the opening balance is edited on a separate screen,
                        // and only its total appears in tv_shop_init with the currency suffix.
                        findViewById<RoundLinearLayout>(R.id.vg_total).visibility = View.GONE
                        findViewById<RoundLinearLayout>(R.id.vg_shop_init).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_shop).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_line_shop).visibility = View.VISIBLE
                        isShopInitAmount = customerId.isNullOrEmpty() || mDetail?.is_shop_init_amount == "1"
                        // Same amount rule as the single-shop branch: the per-shop sum or
                        // initAmount, left blank when it is zero.
                        val amount: Double = if (isShopInitAmount) {
                            var tempAmount = 0.00
                            mShopInitList.forEach { init ->
                                tempAmount += NumberUtils.toDouble(init.init_amount)
                            }
                            tempAmount
                        } else {
                            NumberUtils.toDouble(initAmount)
                        }
                        if (NumberUtils.toDouble(amount) == 0.00) {
                            findViewById<TextView>(R.id.tv_shop_init).text = null
                        } else {
                            findViewById<TextView>(R.id.tv_shop_init).text =
                                NumberUtils.toStringDecimal(
                                    amount
                                ) + "元"
                        }
                    }

                    // The credit label shows riskAmount for a single shop; with several shops it
                    // shows the per-shop sum when isShopOwed is "1" and riskAmount otherwise. Any
                    // isOwed other than "1" shows the unlimited text.
                    if (isOwed == "1") {
                        val owedAmount: Double = if (isOnlyOneShop == "1") {
                            NumberUtils.toDouble(riskAmount)
                        } else {
                            if (isShopOwed == "1") {
                                var tempAmount = 0.00
                                oweSettingList.forEach { entity ->
                                    tempAmount += NumberUtils.toDouble(entity.risk_amount)
                                }
                                tempAmount
                            } else {
                                NumberUtils.toDouble(riskAmount)
                            }
                        }
                        findViewById<TextView>(R.id.tv_shop_owed_amount).text =
                            NumberUtils.toStringDecimal(
                                owedAmount
                            ) + "元"
                    } else {
                        findViewById<TextView>(R.id.tv_shop_owed_amount).text = "无限额"
                    }


                }
            })


    }

    /**
     * Opens a province/city/county picker built from the bundled area data. It stores the deepest
     * picked id in areaId and shows all names in tv_area.
     */
    private fun showCityPicker() {

        val provinceList = ConvertUtils.getAreaData(this)
        val picker = AddressPicker(this, provinceList)
        // 标题
        picker.setTitleTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        // 确定
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        // 取消
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        // 上横线
        picker.setTopLineColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        // 选项颜色
        picker.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        // 分割线
        picker.setDividerColor(ContextCompat.getColor(this, R.color.color_F40C0C))

        picker.setOnAddressPickListener(object : AddressPicker.OnAddressPickListener {

            override fun onAddressPicked(province: Province, city: City, county: County?) {

                // The county id is used when present and non-empty, then the city's, then the
                // province's. For example a pick with no county stores the city id.
                areaId = if (county != null && !TextUtils.isEmpty(county.areaId)) {
                    county.areaId

                } else if (city != null && !TextUtils.isEmpty(city.areaId)) {
                    city.areaId

                } else {
                    province.areaId
                }

                // The names are joined with spaces; with no county the label ends in a trailing
                // space.
                findViewById<TextView>(R.id.tv_area).text =
                    "${province.areaName} ${city.areaName} ${county?.areaName ?: ""}"

            }
        })
        picker.show()
    }

    /**
     * Fetches every shop in one page (start 0, size Int.MAX_VALUE). true rebuilds oweSettingList
     * for the credit dialog; false rebuilds mShopInitList for the opening balance. Both lists are
     * cleared first, so repeated calls do not duplicate entries.
     */
    private fun requestShopList(isOwedSetting: Boolean) {

        FinanceService.getShopList(0, Int.MAX_VALUE, "", "0")
            .compose(ResponseTransformer.transform<ListData<Shop>?>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Shop>?>() {
                override fun onSucceed(t: ListData<Shop>?) {
                    if (isOwedSetting) {
                        oweSettingList.clear()
                        t?.list?.forEach { shop ->
                            val entity = CustomerMaxOweSettingEntity().apply {
                                shop_id = shop.shop_id
                                name = shop.name
                            }
                            oweSettingList.add(entity)
                        }
                    } else {
                        mShopInitList.clear()
                        t?.list?.let { list ->
                            mShopInitList.addAll(JsonUtils.parseList(JsonUtils.toJson(list), CustomShopInitEvent::class.java))
                        }
                    }

                }
            })

    }

    private fun showCustomCreditAmountSettingDialog() {
        // A bottom sheet that edits the credit limit. Choices are held locally (isDialogOwed, the
        // copied list, the switch) and only reach the activity when done is pressed; closing with
        // the X discards them.
        val dialog = BottomDialogUtils.showDialog(
            this,
            R.layout.dialog_custom_credit_amount_setting
        )
        // Non-cancelable, so the sheet closes only through the X or the done button.
        dialog.setCancelable(false)
        val contentView = dialog.findViewById<LinearLayout>(R.id.dialog_content_view)!!
        val closeIv = contentView.findViewById<ImageView>(R.id.close_img)
        val svOwe = contentView.findViewById<SingleSelectView>(R.id.sv_owe)
        val vgOwedTotal = contentView.findViewById<LinearLayout>(R.id.ll_owed_total)
        val etOwedTotal = contentView.findViewById<EditText>(R.id.et_owed_total)
        val viewOwedTotal = contentView.findViewById<View>(R.id.view_owed_total)
        val vgShopOwed = contentView.findViewById<LinearLayout>(R.id.ll_shop_owed)
        val switchShopOwed = contentView.findViewById<Switch>(R.id.sv_shop_owed)
        val viewShopOwed = contentView.findViewById<View>(R.id.view_shop_owed)
        val rcyShopOwed = contentView.findViewById<RecyclerView>(com.dralelin.common.R.id.recycler_view)
        val tvShopDone = contentView.findViewById<RoundTextView>(R.id.done_tv)



        etOwedTotal.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))

        // 关闭
        closeIv.setOnClickListener { dialog.dismiss() }


        // 是否有限额
        var isDialogOwed: String? = isOwed

        // The switch starts from the committed isShopOwed, not from any earlier unsaved toggle.
        switchShopOwed.isChecked = isShopOwed == "1"


        // Visibility rules: unlimited hides every row; a single shop shows only the total field;
        // with several shops the switch row shows, plus the per-shop list when it is on or the
        // total field when it is off.
        svOwe.setData(arrayListOf("无限额", "有限额"), if (isDialogOwed == "1") 1 else 0) {

            isDialogOwed = if (it == 1) "1" else "0"

            if (isDialogOwed == "1") {
                viewOwedTotal.visibility = View.VISIBLE

                if (isOnlyOneShop == "1") {
                    vgOwedTotal.visibility = View.VISIBLE
                    viewShopOwed.visibility = View.GONE
                    vgShopOwed.visibility = View.GONE
                    rcyShopOwed.visibility = View.GONE

                } else {

                    if (switchShopOwed.isChecked) {
                        viewShopOwed.visibility = View.GONE
                        vgOwedTotal.visibility = View.GONE
                        rcyShopOwed.visibility = View.VISIBLE
                    } else {
                        viewShopOwed.visibility = View.VISIBLE
                        vgOwedTotal.visibility = View.VISIBLE
                        rcyShopOwed.visibility = View.GONE
                    }

                    vgShopOwed.visibility = View.VISIBLE

                }




            } else {
                viewOwedTotal.visibility = View.GONE
                viewShopOwed.visibility = View.GONE
                vgOwedTotal.visibility = View.GONE
                vgShopOwed.visibility = View.GONE
                rcyShopOwed.visibility = View.GONE
            }
        }


        // 是否按照门店额度
        switchShopOwed.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewShopOwed.visibility = View.GONE
                vgOwedTotal.visibility = View.GONE
                rcyShopOwed.visibility = View.VISIBLE
            } else {
                viewShopOwed.visibility = View.VISIBLE
                vgOwedTotal.visibility = View.VISIBLE
                rcyShopOwed.visibility = View.GONE
            }
        }




        // Applies the same visibility rules once for the state the sheet opens in, because the
        // selector callback runs only on later changes.
        if (isDialogOwed == "1") {
            viewOwedTotal.visibility = View.VISIBLE

            if (isOnlyOneShop == "1") {
                vgOwedTotal.visibility = View.VISIBLE
                viewShopOwed.visibility = View.GONE
                vgShopOwed.visibility = View.GONE
                rcyShopOwed.visibility = View.GONE

            } else {

                if (switchShopOwed.isChecked) {
                    viewShopOwed.visibility = View.GONE
                    vgOwedTotal.visibility = View.GONE
                    rcyShopOwed.visibility = View.VISIBLE
                } else {
                    viewShopOwed.visibility = View.VISIBLE
                    vgOwedTotal.visibility = View.VISIBLE
                    rcyShopOwed.visibility = View.GONE
                }

                vgShopOwed.visibility = View.VISIBLE

            }


        } else {
            viewOwedTotal.visibility = View.GONE
            viewShopOwed.visibility = View.GONE
            vgOwedTotal.visibility = View.GONE
            vgShopOwed.visibility = View.GONE
            rcyShopOwed.visibility = View.GONE
        }



        // The total field is prefilled from riskAmount and left blank when that is zero or null.
        if (NumberUtils.toDouble(riskAmount) == 0.00) {
            etOwedTotal.setText(null)
        } else {
            etOwedTotal.setText(NumberUtils.toStringDecimal(riskAmount))
        }

        rcyShopOwed.layoutManager =
            LinearLayoutManager(this)
        // A field-by-field copy of each entry, so edits in the adapter do not touch oweSettingList
        // until done is pressed.
        var list: ArrayList<CustomerMaxOweSettingEntity> = arrayListOf()

        oweSettingList.forEach { entity ->
            val tempEntity = CustomerMaxOweSettingEntity().apply {
                shop_id = entity.shop_id
                name = entity.name
                risk_amount = entity.risk_amount
                note = entity.note
            }
            list.add(tempEntity)
        }

        rcyShopOwed.adapter = CustomerMaxOweSettingAdapter(list)


        // 保存

        tvShopDone.setOnClickListener {


            // Done commits the local choices. It sets riskAmount from the total field, or nulls it
            // when the limit is per shop or off, and works out the amount for the label.
            isOwed = isDialogOwed
            isShopOwed = if (switchShopOwed.isChecked) "1" else "0"

            val owedAmount: Double = if (isOwed == "1") {
                if (isOnlyOneShop == "1") {
                    riskAmount = etOwedTotal.text.toString()
                    NumberUtils.toDouble(riskAmount)
                } else {

                    // With per-shop limits the label shows the sum of the edited entries, for
                    // example 200 and 300 give 500, while riskAmount is cleared.
                    if (switchShopOwed.isChecked) {
                        riskAmount = null
                        var amount = 0.00
                        list.forEach { entity ->
                            amount += NumberUtils.toDouble(entity.risk_amount)
                        }
                        amount
                    } else {

                        riskAmount = etOwedTotal.text.toString()
                        NumberUtils.toDouble(riskAmount)
                    }

                }
            } else {
                riskAmount = null
                0.00
            }

            findViewById<TextView>(R.id.tv_shop_owed_amount).text =
                if (isOwed == "1") {
                    NumberUtils.toStringDecimal(
                        owedAmount
                    ) + "元"

                } else {
                    "无限额"
                }

            // The edited copy replaces the committed list in place. buildBody sends it, and sums
            // it, whenever isShopOwed is "1".
            oweSettingList.clear()
            oweSettingList.addAll(list)


            dialog.dismiss()

        }

    }

    /**
     * Validates first, then either asks through CustomUnpayConfirmDialog, storing the chosen index
     * for buildBody, or saves at once.
     */
    open fun requestSave() {
        if (!checkData()) return
        if (needShowCycleDialog) {
            val dialog = CustomUnpayConfirmDialog.newInstance()
            dialog.setOnClickListener(object : CustomUnpayConfirmDialog.OnClickListener {
                override fun onConfirm(index: Int) {
                    cyclerIndex = index
                    save()
                }
            })
            dialog.show(supportFragmentManager, "common")
        } else {
            save()
        }
    }

    /**
     * Sends buildBody() to editSave when customerId is set, otherwise to save. On success it
     * returns the server's Custom under "intent_customer" with flag 0 and RESULT_OK, then
     * finishes.
     */
    private fun save() {

        (if (!customerId.isNullOrEmpty()) CustomerService.editSave(
            buildBody(),
        ) else CustomerService.save(buildBody()))
            .compose(ResponseTransformer.transform<Custom>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Custom?>() {
                // The default toast is turned off here, and onFailed shows the server's errMsg
                // itself.
                override fun showToast(): Boolean = false

                override fun onSucceed(t: Custom?) {
                    val intent = Intent()
                    intent.putExtra("intent_customer", t as Serializable)
                    intent.putExtra("flag", 0)
                    this@CustomerAddActivity.setResult(RESULT_OK, intent)
                    finish()
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    ToastUtils.showShort(errMsg)
                }
            })
    }

    /**
     * Assembles the request from the EditTexts, Switches and shared fields. Which opening-balance
     * and credit fields get filled depends on isOnlyOneShop, isShopInitAmount and isShopOwed.
     */
    open fun buildBody(): CustomerSaveParams {
        val body = CustomerSaveParams()
        body.name = findViewById<EditText>(R.id.et_name).text.toString()
        body.phone = findViewById<EditText>(R.id.et_tel).text.toString()
        body.type_id = customerCategory?.type_id ?: ""

        // The state is inverted: switch on sends "0" and switch off sends "1".
        body.state = if (findViewById<Switch>(R.id.sv_enable).isChecked) "0" else "1"

        // 期初模式
        body.is_shop_init_amount = if (isShopInitAmount) "1" else "0"
        // In single-shop mode the amount always comes from the inline et_amount field. In per-shop
        // mode it travels inside the list; otherwise it is sent as init_amount, dated from the
        // detail or today.
        if (isOnlyOneShop == "1") {

            if (isShopInitAmount) {
                if (mShopInitList.isNotEmpty()) {

                    mShopInitList.forEachIndexed { index, init ->
                        init.init_amount = if (index == 0) findViewById<EditText>(R.id.et_amount).text.toString() else "0"
                        // Entries with no date get today's date.
                        init.tdate = if (init.tdate.isNullOrEmpty()) TimeUtil.getDate() else init.tdate
                    }

                    body.shop_init_amount_list = mShopInitList
                }
            } else {
                body.init_amount = findViewById<EditText>(R.id.et_amount).text.toString()
                body.tdate = if (mDetail?.tdate.isNullOrEmpty()) TimeUtil.getDate() else mDetail?.tdate

            }

        } else {

            // In multi-shop mode the values come from the settings screen unchanged. init_amount
            // is reformatted through toStringDecimal, and the per-shop list is sent only when
            // non-empty.
            if (isShopInitAmount) {
                if (mShopInitList.isNotEmpty()) {
                    body.shop_init_amount_list = mShopInitList
                }
            } else {
                body.init_amount = NumberUtils.toStringDecimal(initAmount)
                body.tdate = initDate
                body.init_note = initNote
            }
        }

        // The cycle values are raw field text, empty when nothing is typed. Their unit is fixed to
        // "1".
        body.bill_cycle_val = findViewById<EditText>(R.id.et_cycle).text.toString()
        body.bill_cycle_unit = "1"
        body.warning_cycle_val = findViewById<EditText>(R.id.et_warn_cycle).text.toString()

        body.is_owed = isOwed
        body.is_shop_owed = isShopOwed
        // With per-shop limits, risk_amount is recomputed as the sum of the list, for example
        // "200" and "300" give 500. Otherwise the stored riskAmount is sent, which is null when
        // unlimited.
        if (isShopOwed == "1") {
            body.custom_shop_amount_list = oweSettingList
            var amount = 0.00
            oweSettingList.forEach { entity ->
                amount += NumberUtils.toDouble(entity.risk_amount)
            }
            body.risk_amount = NumberUtils.toStringDecimal(amount)
        } else {
            body.risk_amount = riskAmount
        }
        body.is_can_debt = if (findViewById<Switch>(R.id.sv_owe_overdue).isChecked) "1" else "0"

        // The reset flag is sent only when the confirm dialog was used. Index 1 gives an empty
        // string and any other index gives "1".
        if (needShowCycleDialog) {
            body.is_reset_sell_pay_tdate = if (cyclerIndex == 1) "" else "1"
        }

        body.is_limit_owed = if (findViewById<Switch>(R.id.sv_limit_owed).isChecked) "1" else "0"
        body.is_phone_consistent =
            if (findViewById<Switch>(R.id.sv_look_bill_limit).isChecked) "1" else "0"
        body.is_no_tax = if (findViewById<Switch>(R.id.sv_tax).isChecked) "1" else "0"


        if (mCarNumberList.isNotEmpty()) {
            body.car_number = mCarNumberList
        }


        // Each related customer is sent with this customer's opening-balance mode. It carries
        // shop_init_data in per-shop mode, otherwise init_amount; checkData has already made sure
        // their modes match.
        if (relatedCustomersSelectList.isNotEmpty()) {
            val linkCustomList = arrayListOf<LinkCustomParams>()
            relatedCustomersSelectList.forEach { custom ->
                val params = LinkCustomParams().apply {
                    name = custom.name
                    custom_id = custom.custom_id
                    is_shop_init_amount = if (isShopInitAmount) "1" else "0"
                    if (isShopInitAmount) {
                        if (!custom.shop_init_data.isNullOrEmpty()) {
                            shop_init_data = custom.shop_init_data
                        }
                    } else {
                        init_amount = custom.init_amount
                    }
                }
                linkCustomList.add(params)
            }
            body.link_custom_list = linkCustomList
        }


        // Shop ids are joined with commas and the trailing comma is removed, for example shops 3
        // and 7 give "3,7". No shops gives "". Single-shop accounts send no shop_ids.
        if (isOnlyOneShop != "1") {
            var id = ""
            customerSelectList.forEach { shop ->
                id = "$id${shop.shop_id},"
            }
            if (!TextUtils.isEmpty(id)) id = id.substring(0, id.length - 1)
            body.shop_ids = id
        }

        // Maintainer user ids are joined with commas and no trailing comma; user_ids stays unset
        // when none are chosen.
        if (maintainerSelectList.isNotEmpty()) {
            val selectStr = StringBuilder()
            for (i in maintainerSelectList.indices) {
                if (i != maintainerSelectList.size - 1) {
                    selectStr.append(maintainerSelectList[i].user_id)
                        .append(",")
                } else {
                    selectStr.append(maintainerSelectList[i].user_id)
                }
            }
            body.user_ids = selectStr.toString()
        }

        body.custom_no = findViewById<EditText>(R.id.et_no).text.toString()
        body.native = findViewById<EditText>(R.id.et_native).text.toString()
        body.note = findViewById<EditText>(R.id.et_note).text.toString()

        // Only entries with a non-empty server filename are sent.
        if (uploadImageList.isNotEmpty()) {
            val imageList = arrayListOf<UploadImageEntity>()
            uploadImageList.forEach { entity ->
                if (!TextUtils.isEmpty(entity.filename)) {
                    imageList.add(entity)
                }
            }
            body.images = imageList
        }

        body.area_id = areaId
        body.address = findViewById<EditText>(R.id.et_address).text.toString()

        // Extra contacts from CustomerMoreContactInfoActivity are sent only when some exist. The
        // bank fields are sent as typed, even when their section is hidden.
        if (customerMoreContactInfoList.isNotEmpty()) {
            body.link_man = customerMoreContactInfoList
        }
        body.bank_name = findViewById<EditText>(R.id.et_opening_bank).text.toString()
        body.bank_account = findViewById<EditText>(R.id.et_bank_num).text.toString()
        body.bank_username = findViewById<EditText>(R.id.et_establish_name).text.toString()

        return body
    }

    /**
     * Returns false, after telling the user why, when the name is blank or longer than 25
     * characters, or when a related customer's opening-balance mode differs from this customer's.
     */
    fun checkData(): Boolean {
        if (StringUtils.isBlank(findViewById<EditText>(R.id.et_name), "请输入客户姓名", true)) {
            return false
        }


        if (findViewById<EditText>(R.id.et_name).text.toString().length > 25) {
            ToastUtils.showShort("客户名称不能超过25位")
            return false
        }


        // Related customers whose mode differs are collected. For example, when isShopInitAmount
        // is true, every one with is_shop_init_amount "0" is collected. The adjust screen then
        // opens and the save stops; its result (request 147) converts them so that the next
        // attempt passes.
        val adjustList = arrayListOf<Custom>()

        if (isShopInitAmount) {
            relatedCustomersSelectList.forEach { item ->
                if (item.is_shop_init_amount == "0") adjustList.add(item)
            }
        } else {
            relatedCustomersSelectList.forEach { item ->
                if (item.is_shop_init_amount == "1") adjustList.add(item)
            }
        }

        if (adjustList.isNotEmpty()) {
            CustomInitAmountAdjustActivity.start(
                this, findViewById<EditText>(R.id.et_name).text.toString(), isShopInitAmount,
                adjustList
            )
            return false
        }


        return true
    }

    /**
     * Picks the file to upload: cutPath when cut but not compressed, compressPath whenever
     * compressed (cut or not), otherwise the original path.
     */
    private fun getImagePath(position: Int): String {
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            // 裁剪过
            selectImage[position].cutPath
        } else if (selectImage[position].isCompressed || selectImage[position].isCut && selectImage[position].isCompressed) {
            // 压缩过,或者裁剪同时压缩过
            selectImage[position].compressPath
        } else {
            // 原图
            if (selectImage[position].isCut || selectImage[position].isCompressed) {
                if (selectImage[position].isCompressed) {
                    selectImage[position].compressPath
                } else {
                    selectImage[position].path
                }
            } else {
                selectImage[position].path
            }
        }
    }

    /**
     * The original path, stored as localPath on the uploaded entry.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }


    /**
     * Uploads selectImage[position]. A missing file shows a toast and ends the chain without
     * trying later images.
     */
    private fun uploadImageData(position: Int) {
        val newFile = File(getImagePath(position))
        if (!newFile.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, newFile)
    }

    /**
     * Uploads one file under the "customer" category. Success or failure goes to
     * returnUploadImageData with the same position, and that method continues the chain.
     */
    fun uploadImageData(position: Int, file: File) {
        UploadService.image(file, "customer")
            .compose(ResponseTransformer.transform<Map<String, String>>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>?>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                override fun onSucceed(stringStringMap: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    if (stringStringMap != null) {
                        returnUploadImageData(true, position, stringStringMap)
                    }
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                    returnUploadImageData(false, position, null)
                }
            })
    }

    /**
     * On success, appends an entry whose path and url are both the returned "url", with filename
     * "" when it is absent. It then uploads the next position if there is one. For example three
     * picks upload 0, then 1, then 2, and stop because 3 > 3 is false. On failure the local pick
     * at that position is dropped and no further upload starts.
     */
    fun returnUploadImageData(
        isSuccess: Boolean,
        position: Int,
        t: Map<String, String>?
    ) {
        if (isSuccess) {
            if (t != null) {
                val uploadInfoModel = UploadImageEntity()
                uploadInfoModel.path = t["url"]
                uploadInfoModel.url = t["url"]
                uploadInfoModel.localPath = getImagePrimaryPath(position)
                uploadInfoModel.filename = t["filename"] ?: ""
                uploadImageList.add(uploadInfoModel)
                uploadImageAdapter?.notifyDataSetChanged()
                if (selectImage.size > position + 1) {
                    uploadImageData(position + 1)
                }
            }
        } else {
            if (selectImage.isNotEmpty() && selectImage.size > 0 && selectImage.size - 1 >= position) {
                selectImage.removeAt(position)
            }
        }
    }


    /**
     * The agreement is remembered under "sp_is_album_permission_agree", so the explanation dialog
     * appears only until the user first grants. From the dialog, only confirm type 2 continues to
     * the request.
     */
    private fun showPermissionDialog() {
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission(uploadImageList)
        } else {
            val dialog = PermissionConfirmDialog.newInstance(
                resources.getString(R.string.permission_album_description)
            )
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        judgePermission(uploadImageList)
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * The picker may return at most 3 minus the number already uploaded; for example one uploaded
     * image leaves 2. Camera and storage permissions must both be granted to open the gallery.
     */
    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        var number = 3
        if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) {
            number = 3 - uploadImageList.size
        }
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe { aBoolean ->
                if (aBoolean) {
                    // The grant is stored, and the picker's image cache is cleared before the
                    // gallery opens. Results come back on request 188.
                    SpUtils.put("sp_is_album_permission_agree", true)
                    // 先清理缓存
                    PictureFileUtils.deleteCacheDirFile(this, SelectMimeType.ofImage())
                    PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(ImageFileCompressEngine())
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .setMaxSelectNum(number)
                        .setMinSelectNum(1)
                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                        .isPreviewImage(true)
                        .isDisplayCamera(true)
                        .forResult(188)
                } else {
                    ToastUtils.showShort("读取内存卡权限被拒绝")
                }
            }
    }

    /**
     * Type 1 is maintainers, 2 is shops and 3 is related customers. The "please select" hint shows
     * only while the matching list is empty, and any other type does nothing.
     */
    protected fun setEmptyAttr(type: Int) {
        if (type == 1) {
            if (maintainerSelectList.isEmpty()) {
                findViewById<TextView>(R.id.tv_maintainer_select).hint = "请选择"
            } else {
                findViewById<TextView>(R.id.tv_maintainer_select).hint = null
            }
        } else if (type == 2) {
            if (customerSelectList.isEmpty()) {
                findViewById<TextView>(R.id.tv_shop_select).hint = "请选择"
            } else {
                findViewById<TextView>(R.id.tv_shop_select).hint = null
            }
        } else if (type == 3) {
            if (relatedCustomersSelectList.isEmpty()) {
                findViewById<TextView>(R.id.tv_related_customers).hint = "请选择"
            } else {
                findViewById<TextView>(R.id.tv_related_customers).hint = null
            }

        }
    }

    /**
     * Routes each sub-screen reply by request code. Codes 25, 79, 80 and 5 need data and ignore
     * resultCode; 145, 146 and 147 need RESULT_OK; 95 and 188 check neither.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 25 && data != null) {
            customerCategory = CustomType()
            customerCategory?.type_id = data.getStringExtra("CUSTOM_TYPE_ID")
            customerCategory?.name = data.getStringExtra("CUSTOM_TYPE_NAME")
            findViewById<TextView>(R.id.tv_category).text = customerCategory?.name
        } else if (requestCode == 79 && data != null) {
            // The plate list is replaced wholesale and shown comma-joined, for example ["A1",
            // "B2"] gives "A1,B2".
            mCarNumberList = data.getSerializableExtra("datas") as ArrayList<String>
            var content = ""
            mCarNumberList.forEachIndexed { index, number ->
                content += if (index < mCarNumberList.size - 1) {
                    number + ","
                } else {
                    number
                }
            }
            findViewById<TextView>(R.id.tv_car_number).text = content

        } else if (requestCode == 80 && data != null) {
            // Mode, per-shop list, amount, date and note are all replaced from the reply. The
            // total is then recomputed like the multi-shop branch of getValidShopState.
            isShopInitAmount = data.getBooleanExtra("isShopInitAmount", false)
            val initList = data.getSerializableExtra("data") as ArrayList<CustomShopInitEvent>
            mShopInitList = initList
            initAmount = data.getStringExtra("initAmount")
            initDate = data.getStringExtra("initDate")
            initNote = data.getStringExtra("initNote")

            // 是否按照门店期初
            val amount: Double = if (isShopInitAmount) {
                var tempAmount = 0.00
                mShopInitList.forEach { init ->
                    tempAmount += NumberUtils.toDouble(init.init_amount)
                }
                tempAmount
            } else {
                NumberUtils.toDouble(initAmount)
            }
            if (NumberUtils.toDouble(amount) == 0.00) {
                findViewById<TextView>(R.id.tv_shop_init).text = null
            } else {
                findViewById<TextView>(R.id.tv_shop_init).text = NumberUtils.toStringDecimal(
                    amount
                ) + "元"
            }

        } else if (requestCode == 5 && data != null) {
            // clear plus addAll keeps the adapter's list reference, and a missing list leaves the
            // selection as it was.
            val maintainerList = data.getSerializableExtra("selectList") as ArrayList<Employee>?
            maintainerList?.let {
                maintainerSelectList.clear()
                maintainerSelectList.addAll(it)
                maintainerSelectAdapter.notifyDataSetChanged()
            }
            setEmptyAttr(1)
        } else if (requestCode == 95) {
            data?.getSerializableExtra("selectList")?.let {
                val customerList: ArrayList<Shop> = it as ArrayList<Shop>
                customerSelectList.clear()
                customerSelectList.addAll(customerList)
                customerSelectAdapter.notifyDataSetChanged()
            }
            setEmptyAttr(2)
        } else if (requestCode == 188) {

            // A new pick replaces selectImage and starts the upload chain at position 0. An empty
            // pick changes nothing.
            val list: ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)

            if (list.isNotEmpty() && list.size > 0) {
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0)
            }

        } else if (requestCode == 145 && resultCode == RESULT_OK) {
            val customList = data?.getSerializableExtra("selectList") as ArrayList<Custom>?
            customList?.let {
                relatedCustomersSelectList.clear()
                relatedCustomersSelectList.addAll(it)
                relatedCustomersSelectAdapter.notifyDataSetChanged()
            }
            setEmptyAttr(3)

        } else if (requestCode == 146 && resultCode == RESULT_OK) {
            val infoList = data?.getSerializableExtra("infoList") as ArrayList<CustomerMoreContactInfoEntity>?
            infoList?.let {
                customerMoreContactInfoList.clear()
                customerMoreContactInfoList.addAll(it)
            }

        } else if (requestCode == 147 && resultCode == RESULT_OK) {

            // The adjust screen reports which mode the related customers were converted to.
            val isShopInit = data?.getBooleanExtra("isShopInit", false) ?: false

            if (isShopInit) {
                // In per-shop mode every related customer is marked "1". Its shop_init_data is
                // rebuilt from the non-header rows whose custom_id matches, and stays empty when
                // none match.
                val adjustList =
                    data?.getSerializableExtra("adjustList") as ArrayList<CustomerShopInitListItemEntity>?

                relatedCustomersSelectList.forEach { custom ->
                    custom.is_shop_init_amount = "1"
                    val shopList = arrayListOf<CustomShopInitEvent>()
                    if (adjustList != null && adjustList.isNotEmpty()) {
                        adjustList.forEach { adjust ->
                            if (!adjust.isHeader) {
                                if (custom.custom_id == adjust.customerShopInitItemEntity?.custom_id) {
                                    val event = CustomShopInitEvent().apply {
                                        shop_id = adjust.customerShopInitItemEntity?.shop_id
                                        init_amount = adjust.customerShopInitItemEntity?.init_amount
                                    }
                                    shopList.add(event)
                                }
                            }
                        }
                    }
                    custom.shop_init_data = shopList
                }

            } else {
                // In the single-amount mode, only customers found in the reply are switched to "0"
                // and given the returned init_amount.
                val adjustList = data?.getSerializableExtra("adjustList") as ArrayList<Custom>?
                relatedCustomersSelectList.forEach { custom ->
                    adjustList?.forEach { adjust ->
                        if (custom.custom_id == adjust.custom_id) {
                            custom.is_shop_init_amount = "0"
                            custom.init_amount = adjust.init_amount
                        }
                    }
                }
            }

        }
    }


    override fun getContentResId() = R.layout.activity_customer_add

    companion object {
        /**
         * When "sp_version_type" is 5, the customer name goes to BasicCustomerAddActivity instead.
         * Otherwise this screen opens with request code 78, and the name travels in the "name"
         * extra that onInit reads.
         */
        fun start(context: Activity, customer_name: String?) {
            // 基础版使用单独的新增客户页面
            if (SpUtils.getInt("sp_version_type", 1) == 5) {
                BasicCustomerAddActivity.start(context, customer_name)
            } else {
                val intent = Intent(context, CustomerAddActivity::class.java)
                intent.putExtra("name", customer_name)
                context.startActivityForResult(intent, 78)
            }
        }
    }
}
