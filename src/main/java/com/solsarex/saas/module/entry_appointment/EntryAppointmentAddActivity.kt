/*
 * Drives a form that creates, copies or edits a vehicle entry appointment for a market, and
 * submits it through VehicleAppointService.entrySave. For a blank form, onCreate fetches the
 * market's field configuration, its stall list and the stall owner's phone. When a detailId extra
 * is present it first loads that appointment in getEntryInfo and only then makes the same fetches.
 * The fetched AllConfig decides which rows show. checkData and buildParams instead read the field
 * rules through VehicleUtil.getEntryAppointFieldConfig. Picker screens return their choices
 * through onActivityResult, which writes ids into fields such as carModelId, actualRegionId and
 * goodsList. Images picked for a product dialog are uploaded one after another and passed to the
 * open ProductInfoDialog.
 */
package com.solsarex.saas.module.entry_appointment

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EntryAppointmentProductAdapter
import com.solsarex.saas.entity.AllConfig
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.EntryAppointmentDetailEntity
import com.solsarex.saas.entity.EntryAppointmentGoodSaveParams
import com.solsarex.saas.entity.EntryAppointmentSaveParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductCatInfo
import com.solsarex.saas.entity.Region
import com.solsarex.saas.entity.SourceMarketSelectEntity
import com.solsarex.saas.entity.Stall
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.entity.VehiclePersonInfoParams
import com.solsarex.saas.entity.VehiclePersonnelInfoEntity
import com.solsarex.saas.event.Employee
import com.solsarex.saas.kotlin_ext.isIdEmpty
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.service.UserService
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.LengthInputFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.VehicleUtil
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.dialog.ProductInfoDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A single screen covers three modes, chosen by the detailId and isDetailEdit extras: new
 * appointment (no detailId), edit (detailId with isDetailEdit true), and resubmission of a loaded
 * record (detailId with isDetailEdit false). Most state lives in the private fields below, and the
 * views are looked up by id each time they are used.
 */
class EntryAppointmentAddActivity : Base2Activity() {
    
    companion object {
        /**
         * Opens the form on an existing appointment when detailId is given. With isDetailEdit
         * true, buildParams sends the stored orderNo so the record is edited. With false, it is
         * submitted without an order number and save flags the result with isCopySave. The
         * activity is started for a result with request code 12, and nothing happens when context
         * is null.
         */
        fun start(context: Activity?, detailId: String? = null, marketId: String? = null, isDetailEdit: Boolean? = false) {
            val intent = Intent(context, EntryAppointmentAddActivity::class.java)
            intent.putExtra("detailId", detailId)
            intent.putExtra("marketId", marketId)
            intent.putExtra("isDetailEdit", isDetailEdit)
            context?.startActivityForResult(intent, 12)
        }

        /**
         * Opens a blank form for marketId. With no detailId in the intent, onCreate takes the
         * new-appointment path and reads marketId from these extras.
         */
        fun start(context: Activity?, marketId: String?, marketName: String?) {
            val intent = Intent(context, EntryAppointmentAddActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("marketName", marketName)
            context?.startActivityForResult(intent, 12)
        }
    }

    /**
     * Market the appointment belongs to. It comes from the intent for a new form, or from the
     * loaded record's tenantId. The car model and goods source pickers refuse to open while it is
     * null or empty.
     */
    private var marketId: String? = null
    /**
     * Existing appointment id, read from the intent in initView. A non-empty value switches
     * onCreate to getEntryInfo and makes save report a copy when not editing.
     */
    private var detailId: String? = null
    /**
     * Car type id from the car type picker result or the loaded record. checkData rejects an empty
     * value when the car_model field needs checking.
     */
    private var carModelId: String? = null
    /**
     * Arrival mode sent as arrive_state: "1" for the first option chip, "0" for the second. It
     * stays null until a chip is tapped, a loaded record sets it, or initUiWithConfig falls back
     * to "1".
     */
    private var mArrivalMode: String? = null
    /**
     * True only when the caller asked to edit the loaded record. It decides whether order_no is
     * sent, which result save returns, and whether the owner phone is fetched after loading.
     */
    private var isDetailEdit: Boolean = false
    /**
     * Stall chosen as the actual arrival place. When isIdEmpty treats it as empty, the arrival is
     * a region only, and that choice switches both the picker that opens and the label shown.
     */
    private var actualPropertyId: String? = null
    private var actualPropertyName: String? = null
    /**
     * Region of the arrival place, set on both picker paths. checkData requires it when
     * actual_region_name needs checking, and buildParams sends it as both region_id and
     * actual_region_id.
     */
    private var actualRegionId: String? = null
    private var actualRegionName: String? = null
    /**
     * Product dialog opened last from a row tap. uploadImageData delivers each uploaded image to
     * it through refreshImg, so uploads land in whichever dialog is current.
     */
    private var mProductDialog: ProductInfoDialog?= null
    /**
     * Selected stall, sent as property_id. getStallListData defaults it to the first stall, or
     * clears it when the list comes back empty.
     */
    private var stallId: String? = null
    /**
     * Order number of the loaded record. It is only put into the save request when editing.
     */
    private var orderNo: String? = null
    /**
     * Stall list cached from the last getStallListData success. It is replaced on every fetch, and
     * the stall row refetches when it is empty.
     */
    private var stallList: ArrayList<SourceMarketSelectEntity> = ArrayList()
    /**
     * Driver and entourage data for the personnel section. The personnel screen's result replaces
     * it whole; when a record loads, its fields are filled one by one. By buildParams' mapping,
     * imgs1 to imgs3 hold the driver's images and imgs4 to imgs6 the entourage's.
     */
    private var vehiclePersonnelInfoEntity = VehiclePersonnelInfoEntity()

    /**
     * Goods rows shown by productAdapter, which is built over this same list object. Code that
     * changes the list here must also notify the adapter before the rows redraw.
     */
    private val goodsList: ArrayList<ProductCatInfo> = ArrayList()

    /**
     * Created lazily on first use in initView, once goodsList exists. Both the list and the item
     * click handlers go through this one instance.
     */
    private val productAdapter: EntryAppointmentProductAdapter by lazy {
        EntryAppointmentProductAdapter(this, goodsList)
    }

    /**
     * initView must run before the branch, because it is what reads detailId and isDetailEdit from
     * the intent. Without that order, every launch would look like a new appointment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entry_appointment_add)
        initView()
        if (detailId.isNullOrEmpty()){
            marketId = intent.getStringExtra("marketId")
            // Position -1 marks this as the form-level config fetch rather than a goods-row tap,
            // so the result is cached and applied to the rows.
            getMarketEntryConfig(position = -1)
            getStallListData()
            getCompanyMasterInfo()
            // Starts with the add button showing and the goods list hidden, since goodsList is
            // empty here.
            freshGoodView()
        }else{
            // On the detail path the config, stall and phone fetches start only after the record
            // arrives, so marketId is the record's own and the loaded values are not overwritten.
            getEntryInfo()
        }
    }

    private fun initView(){
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.toolbar_title).text = "预约进场"
        detailId = intent.getStringExtra("detailId")
        isDetailEdit = intent.getBooleanExtra("isDetailEdit", false)
        // Colours the asterisk in the product label red to mark goods as required.
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_product_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")

        val etStallsPhone = findViewById<EditText>(R.id.et_stalls_phone)
        // Input filters: emoji filtering on all four text fields, with LengthInputFilter(30) on
        // the two phone fields and LengthInputFilter(100) on the container and supplier fields.
        etStallsPhone.filters = arrayOf(EmojiInputFilter(), LengthInputFilter(30))
        val et_container_no = findViewById<EditText>(R.id.et_container_no)
        et_container_no.filters = arrayOf(EmojiInputFilter(), LengthInputFilter(100))
        val etSupplierName = findViewById<EditText>(R.id.et_supplier_name)
        etSupplierName.filters = arrayOf(EmojiInputFilter(), LengthInputFilter(100))
        val etGoodsSourceTel = findViewById<EditText>(R.id.et_goods_source_tel)
        etGoodsSourceTel.filters = arrayOf(EmojiInputFilter(), LengthInputFilter(30))

        //预约时间
        findViewById<RoundLinearLayout>(R.id.ll_arrival_time).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                showArrivalTimePicker()
            }

        })

        // With nothing cached, the stall list is fetched with isShowPop true, so the picker opens
        // once the data arrives and the first stall is not auto-selected. Otherwise the cached
        // list opens at once.
        findViewById<RelativeLayout>(R.id.rl_stalls).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (stallList.isEmpty()) {
                    getStallListData(true)
                } else {
                    showStallSelectPop()
                }
            }

        })

        findViewById<RelativeLayout>(R.id.rl_car_number).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Passes the current plate text so the input screen can start from it. The new
                // plate returns as the carNumber extra handled in onActivityResult.
                CarNumberInputActivity.start(this@EntryAppointmentAddActivity, findViewById<TextView>(R.id.tv_car_number).text.toString())
            }

        })
        findViewById<RelativeLayout>(R.id.rl_car_model).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (marketId.isNullOrEmpty()) {
                    ToastUtil.show("请选择所属市场")
                    return
                }
                // Passes marketId and the current carModelId. The pick comes back as carModelId
                // and carModelName extras.
                CarTypeSelectActivity.start(this@EntryAppointmentAddActivity, marketId, carModelId)
            }

        })
        findViewById<RelativeLayout>(R.id.rl_arrival_area).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                //有实际道口显示实际道口，无道口只显示分区
                if (actualPropertyId.isIdEmpty()){
                    ArrivalAreaSelectActivity.startWithRegion(this@EntryAppointmentAddActivity, marketId, actualRegionId)
                }else{
                    ArrivalAreaSelectActivity.start(this@EntryAppointmentAddActivity, marketId, actualPropertyId, true)
                }
            }
        })

        findViewById<RoundRelativeLayout>(R.id.rl_arrival_mode_one).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Selects mode "1" and restyles both chips so only this one shows the red border,
                // red text and tick. A repeat tap on the already selected chip changes nothing.
                if (mArrivalMode != "1") {
                    mArrivalMode = "1"
                    findViewById<RoundRelativeLayout>(R.id.rl_arrival_mode_one).setRvBackgroundColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.transparent), ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F40C0C))
                    findViewById<TextView>(R.id.tv_arrival_mode_one).setTextColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F40C0C))
                    findViewById<ImageView>(R.id.iv_arrival_mode_one).visibility = View.VISIBLE
                    findViewById<RoundRelativeLayout>(R.id.rl_arrival_mode_two).setRvBackgroundColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F3F4F6), ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F3F4F6))
                    findViewById<TextView>(R.id.tv_arrival_mode_two).setTextColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_line_title))
                    findViewById<ImageView>(R.id.iv_arrival_mode_two).visibility = View.GONE
                }
            }

        })
        findViewById<RoundRelativeLayout>(R.id.rl_arrival_mode_two).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Mirror of the first chip: selects mode "0", highlights this chip and greys out
                // the first.
                if (mArrivalMode != "0") {
                    mArrivalMode = "0"
                    findViewById<RoundRelativeLayout>(R.id.rl_arrival_mode_one).setRvBackgroundColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F3F4F6), ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F3F4F6))
                    findViewById<TextView>(R.id.tv_arrival_mode_one).setTextColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_line_title))
                    findViewById<ImageView>(R.id.iv_arrival_mode_one).visibility = View.GONE
                    findViewById<RoundRelativeLayout>(R.id.rl_arrival_mode_two).setRvBackgroundColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.transparent), ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F40C0C))
                    findViewById<TextView>(R.id.tv_arrival_mode_two).setTextColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F40C0C))
                    findViewById<ImageView>(R.id.iv_arrival_mode_two).visibility = View.VISIBLE
                }
            }

        })

        findViewById<RoundTextView>(R.id.tv_add).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Opens product selection with marketId and the current goodsList. A returned
                // goodsList extra replaces the whole list in onActivityResult.
                ProductSelectActivity.start(this@EntryAppointmentAddActivity, marketId,goodsList)
            }
        })
        findViewById<RecyclerView>(R.id.rcy_good).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_good).adapter = productAdapter
        // Child clicks on iv_remove must be registered here before the child click listener below
        // receives them.
        productAdapter.addChildClickViewIds(R.id.iv_remove)
        productAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Removes the row through the adapter, then freshGoodView brings the add button
                // back once goodsList has no rows left.
                if(view.id == R.id.iv_remove){
                    productAdapter.remove(position)
                    freshGoodView()
                }
            }
        })
        productAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Tapping a row refetches the config for that row's productId. The product dialog
                // opens only after the response, through showProductInfoDialog.
                val item = adapter.getItem(position) as ProductCatInfo
                getMarketEntryConfig(item, position)
            }
        })
        findViewById<RelativeLayout>(R.id.rl_goods_source).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (marketId.isNullOrEmpty()) {
                    ToastUtil.show("请选择所属市场")
                    return
                }
                GoodSourceActivity.start(this@EntryAppointmentAddActivity, marketId)
            }

        })
        findViewById<RoundTextView>(R.id.tv_vehicle_personnel_info).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                VehiclePersonnelInfoAddActivity.start(this@EntryAppointmentAddActivity, vehiclePersonnelInfoEntity)
            }
        })
        findViewById<RoundTextView>(R.id.tv_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Submission starts only when every configured check in checkData passes.
                // checkData has already shown a toast for the first failure.
                if(checkData()){
                    save()
                }
            }

        })
    }

    /**
     * 选择预约到货时间
     */
    private fun showArrivalTimePicker() {
        // Chains a date dialog into a time dialog, both starting at the current moment, and writes
        // the picks into one Calendar. DatePickerDialog's month is zero-based, as Calendar.set
        // expects. The result is shown as yyyy-MM-dd HH:mm, and buildParams later converts that
        // text.
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, dayOfMonth ->
            TimePickerDialog(this, { _, hourOfDay, minute ->
                calendar.set(year, month, dayOfMonth, hourOfDay, minute)
                findViewById<TextView>(R.id.tv_arrival_time).text =
                    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(calendar.time)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    //region接口
    /**
     * 获取市场进场预约配置
     */
    private fun getMarketEntryConfig(productInfo: ProductCatInfo? = null, position: Int){
        // Fetches AllConfig for the market, with productId when a row was tapped. A null response
        // does nothing. Position -1 stores the config in SpUtils under a fixed key and applies it
        // to the form. Any other position opens the dialog for that goods row, using the
        // product-specific config.
        VehicleAppointService.getEntryWx(marketId, productInfo?.productId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AllConfig?>() {
                override fun onSucceed(t: AllConfig?) {
                    t?.let {
                        if (position == -1) {
                            SpUtils.put("sp_entry_appoint_field_config", t)
                            initUiWithConfig(t)
                        }else{
                            showProductInfoDialog(t, position)
                        }
                    }

                }
                override fun showProgressDialog(): Context {
                    return this@EntryAppointmentAddActivity
                }
            })
    }

    /**
     * 获取档口列表
     */
    private fun getStallListData(isShowPop: Boolean? = false){
        // Replaces stallList with the fetched list, passing "1" as the second argument. With
        // isShowPop true it only opens the picker and keeps the current selection. Otherwise it
        // selects the first stall, or clears the selection and label when the list is empty or
        // null. For example, a result with two stalls selects the first one.
        MarketService.getMarketStallList(marketId, "1").compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<SourceMarketSelectEntity>?>() {
                override fun onSucceed(t: ListData<SourceMarketSelectEntity>?) {
                    stallList.clear()
                    t?.list?.let {
                        stallList.addAll(it)
                    }
                    if (isShowPop == true) {
                        showStallSelectPop()
                    } else if (stallList.isNotEmpty()) {
                        stallId = stallList[0].stall_id
                        findViewById<TextView>(R.id.tv_stalls).text = stallList[0].stall_name
                    } else {
                        stallId = null
                        findViewById<TextView>(R.id.tv_stalls).text = null
                    }
                }
            })
    }

    /**
     * 获取档主信息
     */
    private fun getCompanyMasterInfo(){
        // Fills the stall owner's phone from the company master info. A null response or phone
        // leaves the field empty.
        UserService.getCompanyMasterInfo().compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Employee?>() {
                override fun onSucceed(t: Employee?) {
                    findViewById<EditText>(R.id.et_stalls_phone).setText(t?.phone)
                }

            })
    }

    /**
     * ui
     */
    private fun initUiWithConfig(mAllConfig: AllConfig){
        //预约时间
        VehicleUtil.setUiWithConfig(mAllConfig.reserve_time, findViewById<RoundLinearLayout>(R.id.ll_arrival_time), findViewById<TextView>(R.id.tv_arrival_time_label))
        // Each setUiWithConfig call pairs one config item with its row and label view. Which views
        // it changes depends on VehicleUtil.
        VehicleUtil.setUiWithConfig(mAllConfig.shop_name, findViewById<RelativeLayout>(R.id.rl_stalls), findViewById<TextView>(R.id.tv_stalls_label))
        VehicleUtil.setUiWithConfig(mAllConfig.phone, findViewById<RelativeLayout>(R.id.rl_stalls_phone), findViewById<TextView>(R.id.tv_stalls_phone_label))
        VehicleUtil.setUiWithConfig(mAllConfig.car_number, findViewById<RelativeLayout>(R.id.rl_car_number), findViewById<TextView>(R.id.tv_car_number_label))
        VehicleUtil.setUiWithConfig(mAllConfig.car_model, findViewById<RelativeLayout>(R.id.rl_car_model), findViewById<TextView>(R.id.tv_car_model_label))
        VehicleUtil.setUiWithConfig(mAllConfig.actual_region_name, findViewById<RelativeLayout>(R.id.rl_arrival_area), findViewById<TextView>(R.id.tv_arrival_area_label))
        VehicleUtil.setUiWithConfig(mAllConfig.arrive_state, findViewById<LinearLayout>(R.id.ll_arrival_mode), findViewById<TextView>(R.id.tv_arrival_mode_label))

        VehicleUtil.setUiWithConfig(mAllConfig.origin, findViewById<RelativeLayout>(R.id.rl_goods_source), findViewById<TextView>(R.id.tv_goods_source_label))
        VehicleUtil.setUiWithConfig(mAllConfig.container, findViewById<RelativeLayout>(R.id.rl_container_no), findViewById<TextView>(R.id.tv_container_no_label))
        VehicleUtil.setUiWithConfig(mAllConfig.supplier, findViewById<RelativeLayout>(R.id.rl_supplier), findViewById<TextView>(R.id.tv_supplier_label))
        VehicleUtil.setUiWithConfig(mAllConfig.tel, findViewById<LinearLayout>(R.id.ll_goods_source_tel), findViewById<TextView>(R.id.tv_goods_source_tel_label))

        // The entry-info card and its heading show when at least one of the six fields in it has
        // exhibit true. Null config items count as false, so the card hides only when none of them
        // is exhibited.
        if (mAllConfig.shop_name?.exhibit == true || mAllConfig.phone?.exhibit == true ||
             mAllConfig.car_number?.exhibit == true || mAllConfig.car_model?.exhibit == true ||mAllConfig.actual_region_name?.exhibit == true ||
            mAllConfig.arrive_state?.exhibit == true) {
            findViewById<TextView>(R.id.tv_entry_info_label).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_entry_info).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_entry_info_label).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_entry_info).visibility = View.GONE
        }

        // The personnel heading and button follow driver.itemState. checkData uses the same flag
        // to decide whether to validate driver data.
        if (mAllConfig.driver?.itemState == true) {
            findViewById<TextView>(R.id.tv_vehicle_personnel_label).visibility = View.VISIBLE
            findViewById<RoundTextView>(R.id.tv_vehicle_personnel_info).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_vehicle_personnel_label).visibility = View.GONE
            findViewById<RoundTextView>(R.id.tv_vehicle_personnel_info).visibility = View.GONE
        }

        // Only fills a default time when the field is empty, so a time loaded by getEntryInfo,
        // which calls this afterwards, is kept.
        if (findViewById<TextView>(R.id.tv_arrival_time).text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_arrival_time).text = TimeUtil.getDateThree()
        }

        // Defaults to mode "1" with its chip highlighted only when no valid mode is set yet, so a
        // mode loaded from the record survives.
        if(mArrivalMode != "0" && mArrivalMode != "1"){
            mArrivalMode = "1"
            //设置背景颜色
            findViewById<RoundRelativeLayout>(R.id.rl_arrival_mode_one).setRvBackgroundColor(ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.color_F40C0C))
            findViewById<TextView>(R.id.tv_arrival_mode_one).setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            findViewById<ImageView>(R.id.iv_arrival_mode_one).visibility = View.VISIBLE

            findViewById<RoundRelativeLayout>(R.id.rl_arrival_mode_two).setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F3F4F6),
                ContextCompat.getColor(this, R.color.color_F3F4F6))
            findViewById<TextView>(R.id.tv_arrival_mode_two).setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
            findViewById<ImageView>(R.id.iv_arrival_mode_two).visibility = View.GONE
        }
    }

    /**
     * 显示档口选择框
     */
    private fun showStallSelectPop(){
        // Copies the stalls into CommonFilterSelectEntity rows in the same order. An index from
        // the dialog therefore maps straight back to mDataItemList, and the current stallId is
        // passed to the dialog.
        val mDataItemList: ArrayList<CommonFilterSelectEntity> = ArrayList()
        for (item in stallList) {
            val temp = CommonFilterSelectEntity()
            temp.id = item.stall_id
            temp.name = item.stall_name
            mDataItemList.add(temp)
        }
        val dialog = BottomSelectDialog(activity,
            "档口", mDataItemList, stallId)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val entity = mDataItemList[index]
                // Updates the selection and label only when a different stall was chosen.
                if (stallId != entity.id) {
                    stallId = entity.id
                    findViewById<TextView>(R.id.tv_stalls).text = entity.name
                }
            }
        })
        dialog.show()
    }

    /**
     * Opens a dialog on goodsList[position] with the given config. On confirm, the edited product
     * replaces the entry at that same index and only that row is redrawn.
     */
    private fun showProductInfoDialog(allConfig: AllConfig, position: Int){
        mProductDialog = ProductInfoDialog(this, this.marketId, goodsList[position], allConfig)
        mProductDialog?.show()
        mProductDialog?.setListener(object : ProductInfoDialog.Listener {
            override fun onConfirm(productCatEditInfo: ProductCatInfo) {
                goodsList.removeAt(position)
                goodsList.add(position, productCatEditInfo)
                productAdapter.notifyItemChanged(position)
                mProductDialog?.dismiss()
            }
        })
    }

    /**
     * Uploads selectImage[position] after checking that the chosen file exists. A missing file
     * shows a toast and ends the chain, so images after it are not uploaded.
     */
    private fun uploadImageData(position: Int) {
        val path: String = getImagePath(position)
        //判断文件是否存在
        val file = File(path)
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    /**
     * Picks the file to upload. The original path is used when the image is neither cropped nor
     * compressed, and the crop output when it is cropped but not compressed. Otherwise the
     * compressed output is used: for example, a cropped and compressed image uploads compressPath.
     */
    private fun getImagePath(position: Int): String {
        return if (!selectImage[position].isCut && !selectImage[position].isCompressed) {
            selectImage[position].path
        } else if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            selectImage[position].cutPath
        } else {
            selectImage[position].compressPath
        }
    }

    /**
     * Always the original picked path, whatever the crop or compress state. It is used as
     * localPath of the uploaded entity.
     */
    private fun getImagePrimaryPath(position: Int) :String{
        return selectImage[position].path
    }

    /**
     * Uploads one file under the entryAppoint category. On success it builds an entity whose path
     * and url both take the returned url, with filename defaulting to empty, and hands it to the
     * open product dialog. It then moves on to the next index while one remains: with 3 images, 0
     * leads to 1, 1 to 2, and after 2 the test 3 > 3 fails and the chain stops. A failure or a
     * null body also ends the chain.
     */
    fun uploadImageData(position: Int, file: File) {
        UploadService.imageBig(file, "entryAppoint")
            .compose(ResponseTransformer.transform<Map<String, String?>>())
            .compose<Map<String, String?>>(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String?>?>() {
                override fun onSucceed(t: Map<String, String?>?) {
                    ToastUtils.showShort("上传成功")
                    t?.let {
                        val entity = UploadImageEntity()
                        entity.path = it["url"]
                        entity.url = it["url"]
                        entity.filename = it["filename"] ?: ""
                        entity.localPath = getImagePrimaryPath(position)
                        mProductDialog?.refreshImg(entity)
                        if (selectImage.size > position + 1) {
                            uploadImageData(position + 1)
                        }
                    }
                }

                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                }
            })
    }

    /**
     * 刷新商品列表
     */
    private fun freshGoodView() {
        // Shows either the add button or the goods list, never both, based only on whether
        // goodsList is empty.
        if (goodsList.isEmpty()) {
            findViewById<RoundTextView>(R.id.tv_add).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcy_good).visibility = View.GONE
        } else {
            findViewById<RoundTextView>(R.id.tv_add).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rcy_good).visibility = View.VISIBLE
        }
    }
    //endregion

    /**
     * 校验所有
     */
    private fun checkData(): Boolean {
        // Validates in form order and returns false at the first missing value after one toast.
        // Each rule runs only when VehicleUtil.needCheck accepts that field's config, so fields
        // the config does not require are skipped.
        val entryAppointFieldConfig = VehicleUtil.getEntryAppointFieldConfig()
        if (VehicleUtil.needCheck(entryAppointFieldConfig.reserve_time)) {
            if (findViewById<TextView>(R.id.tv_arrival_time).text.isNullOrEmpty()) {
                ToastUtil.show("请选择时间")
                return false
            }
        }
        //档口
        if (VehicleUtil.needCheck(entryAppointFieldConfig.shop_name)) {
            if (stallId.isNullOrEmpty()) {
                ToastUtil.show("请选择档口")
                return false
            }
        }
        //手机号
        if (VehicleUtil.needCheck(entryAppointFieldConfig.phone)) {
            if (findViewById<EditText>(R.id.et_stalls_phone).text.isNullOrEmpty()) {
                ToastUtil.show("请输入档主联系电话")
                return false
            }
        }
        //车牌
        if (VehicleUtil.needCheck(entryAppointFieldConfig.car_number)) {
            if (findViewById<TextView>(R.id.tv_car_number).text.isNullOrEmpty()) {
                ToastUtil.show("请输入车牌号")
                return false
            }
        }
        //车型
        if (VehicleUtil.needCheck(entryAppointFieldConfig.car_model)) {
            if (carModelId.isNullOrEmpty()) {
                ToastUtil.show("请选择车型")
                return false
            }
        }
        //到货区域
        if (VehicleUtil.needCheck(entryAppointFieldConfig.actual_region_name)) {
            if (actualRegionId.isNullOrEmpty()) {
                ToastUtil.show("请选择到货区域")
                return false
            }
        }
        //到货模式
        if (VehicleUtil.needCheck(entryAppointFieldConfig.arrive_state)) {
            if (mArrivalMode.isNullOrEmpty()) {
                ToastUtil.show("请选择到货模式")
                return false
            }
        }
        //货物来源
        if (VehicleUtil.needCheck(entryAppointFieldConfig.origin)) {
            if (findViewById<TextView>(R.id.tv_goods_source).text.isNullOrEmpty()) {
                ToastUtil.show("请选择货物来源")
                return false
            }
        }
        // Product rows are checked in list order, and an empty goodsList passes this loop. Both
        // quantity and unit fall under the packages config, and the toast names the product that
        // failed.
        for (item in goodsList) {
            //数量
            if (VehicleUtil.needCheck(entryAppointFieldConfig.packages)) {
                if (item.packages.isNullOrEmpty()) {
                    ToastUtil.show("${item.productName}未填写数量")
                    return false
                }
                if (item.unitId.isNullOrEmpty()) {
                    ToastUtil.show("${item.productName}未选择单位")
                    return false
                }
            }
            if (VehicleUtil.needCheck(entryAppointFieldConfig.pack_type_name)) {
                if (item.packTypeId.isNullOrEmpty()) {
                    ToastUtil.show("${item.productName}未选择包装类型")
                    return false
                }
            }
        }
        //柜号
        if (VehicleUtil.needCheck(entryAppointFieldConfig.container)) {
            if (findViewById<EditText>(R.id.et_container_no).text.isNullOrEmpty()) {
                ToastUtil.show("请输入柜号")
                return false
            }
        }
        //供应商
        if (VehicleUtil.needCheck(entryAppointFieldConfig.supplier)) {
            if (findViewById<EditText>(R.id.et_supplier_name).text.isNullOrEmpty()) {
                ToastUtil.show("请输入供应商名称")
                return false
            }
        }
        //货物来源手机号
        if (VehicleUtil.needCheck(entryAppointFieldConfig.tel)) {
            if (findViewById<EditText>(R.id.et_goods_source_tel).text.isNullOrEmpty()) {
                ToastUtil.show("请输入货物来源联系电话")
                return false
            }
        }
        // Personnel checks run only when the driver config exists and its itemState is true, the
        // same flag that shows the personnel button. Health and itinerary codes need both the
        // driver's image and the entourage's image, checked one after the other. Nucleic acid
        // proof needs imgs3 and imgs6 in one combined check.
        entryAppointFieldConfig.driver?.let {
            if (it.itemState) {
                if (VehicleUtil.needCheck(entryAppointFieldConfig.driver)) {
                    if (vehiclePersonnelInfoEntity.driver.isNullOrEmpty()) {
                        ToastUtil.show("请输入司机名称")
                        return false
                    }
                }
                if (VehicleUtil.needCheck(entryAppointFieldConfig.driver_tel)) {
                    if (vehiclePersonnelInfoEntity.driver_tel.isNullOrEmpty()) {
                        ToastUtil.show("请输入司机联系电话")
                        return false
                    }
                }
                if (VehicleUtil.needCheck(entryAppointFieldConfig.health_code)) {
                    if (vehiclePersonnelInfoEntity.imgs1.isNullOrEmpty()) {
                        ToastUtil.show("请上传健康码")
                        return false
                    }
                    if (vehiclePersonnelInfoEntity.imgs4.isNullOrEmpty()) {
                        ToastUtil.show("请上传健康码")
                        return false
                    }
                }
                if (VehicleUtil.needCheck(entryAppointFieldConfig.itinerary_code)) {
                    if (vehiclePersonnelInfoEntity.imgs2.isNullOrEmpty()) {
                        ToastUtil.show("请上传行程码")
                        return false
                    }
                    if (vehiclePersonnelInfoEntity.imgs5.isNullOrEmpty()) {
                        ToastUtil.show("请上传行程码")
                        return false
                    }
                }
                if (VehicleUtil.needCheck(entryAppointFieldConfig.nucleic_acid_proof_one)) {
                    if (vehiclePersonnelInfoEntity.imgs3.isNullOrEmpty() || vehiclePersonnelInfoEntity.imgs6.isNullOrEmpty()) {
                        ToastUtil.show("请上传核酸检测证明")
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun buildParams(): EntryAppointmentSaveParams {
        // Builds the request from the current views and fields. Rows, attachments and personnel
        // images are copied into new param objects.
        val entryAppointFieldConfig = VehicleUtil.getEntryAppointFieldConfig()
        val params = EntryAppointmentSaveParams()
        // order_no is sent only when editing a loaded record. A loaded record that is not being
        // edited is submitted without it.
        if (!detailId.isNullOrEmpty() && isDetailEdit) {
            params.order_no = orderNo
        }
        // The arrival time is sent only when the text is non-empty and needShow accepts the
        // reserve_time config. TimeUtil.convertTime5 converts the displayed text.
        if (findViewById<TextView>(R.id.tv_arrival_time).text.isNotEmpty()) {
            if (VehicleUtil.needShow(entryAppointFieldConfig.reserve_time)) {
                params.arrive_time = TimeUtil.convertTime5(findViewById<TextView>(R.id.tv_arrival_time).text.toString())
            }
        }
        params.zsy_market_id = marketId
        params.region_id = actualRegionId
        params.property_id = stallId
        params.phone = findViewById<EditText>(R.id.et_stalls_phone).text.toString()
        params.car_number = findViewById<TextView>(R.id.tv_car_number).text.toString()
        params.car_number = findViewById<TextView>(R.id.tv_car_number).text.toString()
        params.actual_region_id = actualRegionId
        params.actual_property_id = actualPropertyId
        params.arrive_state = mArrivalMode
        params.car_model_id = carModelId
        val list = ArrayList<EntryAppointmentGoodSaveParams>()
        // One request row per goods item, in list order. An attachment is copied only when its
        // filename is non-empty, so an attachment that has a url but no filename is left out.
        for (item in goodsList) {
            val temp = EntryAppointmentGoodSaveParams()
            temp.product_name = item.productName
            temp.packageValue = item.packages
            temp.unit_id = item.unitId
            temp.product_id = item.productId
            temp.unit = item.unit
            temp.pack_type_id = item.packTypeId
            temp.pack_type_name = item.packTypeName
            if (!item.quarantine_certificate?.filename.isNullOrEmpty()) {
                val quarantine_certificate = UploadImageParams()
                quarantine_certificate.filename = item.quarantine_certificate?.filename
                quarantine_certificate.url = item.quarantine_certificate?.url
                temp.quarantine_certificate = quarantine_certificate
            }
            if (!item.customs_declaration?.filename.isNullOrEmpty()) {
                val customs_declaration = UploadImageParams()
                customs_declaration.filename = item.customs_declaration?.filename
                customs_declaration.url = item.customs_declaration?.url
                temp.customs_declaration = customs_declaration
            }
            if (!item.nucleic_acid_proof_thing?.filename.isNullOrEmpty()) {
                val nucleic_acid_proof_thing = UploadImageParams()
                nucleic_acid_proof_thing.filename = item.nucleic_acid_proof_thing?.filename
                nucleic_acid_proof_thing.url = item.nucleic_acid_proof_thing?.url
                temp.nucleic_acid_proof_thing = nucleic_acid_proof_thing
            }
            if (!item.disinfecting_certificate?.filename.isNullOrEmpty()) {
                val disinfecting_certificate = UploadImageParams()
                disinfecting_certificate.filename = item.disinfecting_certificate?.filename
                disinfecting_certificate.url = item.disinfecting_certificate?.url
                temp.disinfecting_certificate = disinfecting_certificate
            }
            list.add(temp)
        }
        params.products = list
        params.origin = findViewById<TextView>(R.id.tv_goods_source).text.toString()
        params.tel = findViewById<EditText>(R.id.et_goods_source_tel).text.toString()
        params.container = findViewById<EditText>(R.id.et_container_no).text.toString()
        params.supplier = findViewById<EditText>(R.id.et_supplier_name).text.toString()
        // The driver's name and phone come straight from the personnel entity. Only the first
        // image of imgs1, imgs2 and imgs3 becomes the health code, itinerary code and nucleic acid
        // code, and an empty list is skipped.
        val driverInfoParams = VehiclePersonInfoParams()
        driverInfoParams.driver = vehiclePersonnelInfoEntity.driver
        driverInfoParams.driver_tel = vehiclePersonnelInfoEntity.driver_tel
        if (!vehiclePersonnelInfoEntity.imgs1.isNullOrEmpty()) {
            val health_code = UploadImageParams()
            health_code.filename = vehiclePersonnelInfoEntity.imgs1?.get(0)?.filename
            health_code.url = vehiclePersonnelInfoEntity.imgs1?.get(0)?.url
            driverInfoParams.health_code = health_code
        }
        if (!vehiclePersonnelInfoEntity.imgs2.isNullOrEmpty()) {
            val itinerary_code = UploadImageParams()
            itinerary_code.filename = vehiclePersonnelInfoEntity.imgs2?.get(0)?.filename
            itinerary_code.url = vehiclePersonnelInfoEntity.imgs2?.get(0)?.url
            driverInfoParams.itinerary_code = itinerary_code
        }
        if (!vehiclePersonnelInfoEntity.imgs3.isNullOrEmpty()) {
            val nucleic_acid_proof_one = UploadImageParams()
            nucleic_acid_proof_one.filename = vehiclePersonnelInfoEntity.imgs3?.get(0)?.filename
            nucleic_acid_proof_one.url = vehiclePersonnelInfoEntity.imgs3?.get(0)?.url
            driverInfoParams.nucleic_acid_code_one = nucleic_acid_proof_one
        }
        params.driver_info = driverInfoParams
        // The entourage part carries only images, taking the first of imgs4, imgs5 and imgs6. No
        // name or phone is set on it.
        val entourageParams = VehiclePersonInfoParams()
        if (!vehiclePersonnelInfoEntity.imgs4.isNullOrEmpty()) {
            val health_code = UploadImageParams()
            health_code.filename = vehiclePersonnelInfoEntity.imgs4?.get(0)?.filename
            health_code.url = vehiclePersonnelInfoEntity.imgs4?.get(0)?.url
            entourageParams.health_code = health_code
        }
        if (!vehiclePersonnelInfoEntity.imgs5.isNullOrEmpty()) {
            val itinerary_code = UploadImageParams()
            itinerary_code.filename = vehiclePersonnelInfoEntity.imgs5?.get(0)?.filename
            itinerary_code.url = vehiclePersonnelInfoEntity.imgs5?.get(0)?.url
            entourageParams.itinerary_code = itinerary_code
        }
        if (!vehiclePersonnelInfoEntity.imgs6.isNullOrEmpty()) {
            val nucleic_acid_proof_one = UploadImageParams()
            nucleic_acid_proof_one.filename = vehiclePersonnelInfoEntity.imgs6?.get(0)?.filename
            nucleic_acid_proof_one.url = vehiclePersonnelInfoEntity.imgs6?.get(0)?.url
            entourageParams.nucleic_acid_code_one = nucleic_acid_proof_one
        }
        params.entourage = entourageParams
        return params
    }

    /**
     * 保存
     */
    private fun save(){
        // Sends buildParams and finishes only on success. Edit mode returns plain RESULT_OK. A
        // loaded record that was not edited returns RESULT_OK with isCopySave true, and a new form
        // returns plain RESULT_OK. On failure the screen stays open with the data entered.
        VehicleAppointService.entrySave(buildParams())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>(){
                override fun onSucceed(t: Any?) {
                    if (isDetailEdit) {
                        ToastUtil.show("编辑成功")
                        setResult(Activity.RESULT_OK)
                    } else {
                        val data = Intent()
                        if (!detailId.isNullOrEmpty()) {
                            data.putExtra("isCopySave", true)
                            setResult(Activity.RESULT_OK, data)
                        } else {
                            setResult(Activity.RESULT_OK)
                        }
                        ToastUtil.show("保存成功")
                    }
                    finish()
                }

                override fun showProgressDialog(): Context {
                    return this@EntryAppointmentAddActivity
                }

            })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches picker results by request code, and every branch except 188 needs RESULT_OK.
        // This branch sets the plate from the carNumber extra and ignores a null Intent.
        if (requestCode == 144 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                findViewById<TextView>(R.id.tv_car_number).text = data.getStringExtra("carNumber")
            }
        } else if (requestCode == 142 && resultCode == Activity.RESULT_OK) {
            // Takes both the car model id and its name from the result. A missing extra sets null.
            carModelId = data?.getStringExtra("carModelId")
            findViewById<TextView>(R.id.tv_car_model).text = data?.getStringExtra("carModelName")
        } else if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            // Shows the returned address as the goods source. That text is also what checkData
            // tests and buildParams sends as origin.
            val address = data?.getStringExtra("address")
            findViewById<TextView>(R.id.tv_goods_source).text = address
        } else if (requestCode == 143 && resultCode == Activity.RESULT_OK) {
            // Applies only when the flag extra is true. is_region true gives a region-only arrival
            // and clears the property. Otherwise a Stall sets region and property together and
            // shows the stall's code.
            if (data?.getBooleanExtra("flag", false)==true) {
                if (data?.getBooleanExtra("is_region", false) == true) {
                    actualPropertyId = null
                    actualPropertyName = actualPropertyId
                    val region = data?.getSerializableExtra("region") as Region
                    actualRegionId = region.regionId
                    actualRegionName = region.regionName
                    findViewById<TextView>(R.id.tv_arrival_area).text = region.regionName
                } else {
                    val stall = data?.getSerializableExtra("data") as Stall
                    actualRegionName = stall.regionName
                    actualRegionId = stall.regionId
                    actualPropertyId = stall.id
                    actualPropertyName = stall.code
                    findViewById<TextView>(R.id.tv_arrival_area).text = actualPropertyName
                }
            }
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // Selected products
            val  commonFilterSelectedList = data?.getSerializableExtra("goodsList") as ArrayList<ProductCatInfo>?
            goodsList.clear()
            // The returned list replaces goodsList entirely. A null extra leaves it empty, after
            // which the adapter and the add button are refreshed.
            commonFilterSelectedList?.let {
                goodsList.addAll(commonFilterSelectedList)
            }
            productAdapter.notifyDataSetChanged()
            freshGoodView()
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // Replaces the personnel entity with the one edited on the personnel screen.
            vehiclePersonnelInfoEntity = data?.getSerializableExtra("infoEntity") as VehiclePersonnelInfoEntity
        } else if (requestCode == 188) {
            // 结果回调
            val selectListResult = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            // A non-empty pick replaces selectImage and starts the sequential upload from index 0.
            // An empty pick keeps the previous selection.
            if (selectListResult.isNotEmpty() && selectListResult.size > 0) {
                selectImage.clear()
                selectImage.addAll(selectListResult)
                uploadImageData(0)
            }
        }

    }

    /**
     * Images from the last pick, uploaded in index order. uploadImageData, getImagePath and
     * getImagePrimaryPath all index into it.
     */
    private var selectImage: ArrayList<LocalMedia> = ArrayList()
    /**
     * 获取入场预约详情
     */
    private fun getEntryInfo(){
        // Loads the appointment by detailId and the intent's marketId, then copies each value into
        // the form and the state fields before it fetches config.
        VehicleAppointService.getEntryInfo(detailId, intent.getStringExtra("marketId"))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<EntryAppointmentDetailEntity?>(){
                override fun onSucceed(t: EntryAppointmentDetailEntity?) {
                    t?.let {
                        orderNo = it.orderNo
                        // From here on, marketId is the record's tenantId, so later config and
                        // stall fetches use the record's market.
                        marketId = it.tenantId
                        if (!it.reserveTime.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.tv_arrival_time).text = TimeUtil.convertTime4(it.reserveTime)
                        }
                        stallId = it.propertyId
                        findViewById<TextView>(R.id.tv_stalls).text = it.propertyName
                        findViewById<EditText>(R.id.et_stalls_phone).setText(it.phone)
                        findViewById<TextView>(R.id.tv_car_number).text = it.carNumber
                        carModelId = it.carModelId
                        findViewById<TextView>(R.id.tv_car_model).text = it.carModel
                        actualRegionId = it.actualRegionId
                        actualPropertyId = it.actualPropertyId
                        actualPropertyName = it.actualPropertyName
                        // The area label shows the region name when no actual stall is set, and
                        // the stall name otherwise, matching which picker the area row opens.
                        findViewById<TextView>(R.id.tv_arrival_area).text = if (actualPropertyId.isIdEmpty()) it.actualRegionName else actualPropertyName
                        // Only the loaded mode's chip is highlighted here. An arriveState other
                        // than "0" or "1" leaves mArrivalMode null, so initUiWithConfig later
                        // defaults it to "1".
                        if (it.arriveState == "0") {
                            mArrivalMode = "0"
                            findViewById<RoundRelativeLayout>(R.id.rl_arrival_mode_two).setRvBackgroundColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.transparent),
                                ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F40C0C))
                            findViewById<TextView>(R.id.tv_arrival_mode_two).setTextColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F40C0C))
                            findViewById<ImageView>(R.id.iv_arrival_mode_two).visibility = View.VISIBLE
                        } else if (it.arriveState == "1") {
                            mArrivalMode = "1"
                            findViewById<RoundRelativeLayout>(R.id.rl_arrival_mode_one).setRvBackgroundColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.transparent),
                                ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F40C0C))
                            findViewById<TextView>(R.id.tv_arrival_mode_one).setTextColor(ContextCompat.getColor(this@EntryAppointmentAddActivity, R.color.color_F40C0C))
                            findViewById<ImageView>(R.id.iv_arrival_mode_one).visibility = View.VISIBLE
                        }

                        // Goods and source fields come only from the first batch, and any later
                        // batches are skipped. Each attachment's path is set to its url before the
                        // product is added.
                        goodsList.clear()
                        var batchList = it.batchVos
                        if (batchList!=null){
                            for ((index, batch) in batchList.withIndex()){
                                if (index == 0) {
                                    batch.productDetailVos?.let { productList ->
                                        for (productItem in productList) {
                                            productItem.quarantine_certificate?.path = productItem.quarantine_certificate?.url
                                            productItem.customs_declaration?.path = productItem.customs_declaration?.url
                                            productItem.nucleic_acid_proof_thing?.path = productItem.nucleic_acid_proof_thing?.url
                                            productItem.disinfecting_certificate?.path = productItem.disinfecting_certificate?.url
                                            goodsList.add(productItem)
                                        }
                                    }
                                    productAdapter.notifyDataSetChanged()
                                    findViewById<TextView>(R.id.tv_goods_source).text = batch.origin
                                    findViewById<EditText>(R.id.et_container_no).setText(batch.container)
                                    findViewById<EditText>(R.id.et_supplier_name).setText(batch.supplier)
                                    findViewById<EditText>(R.id.et_goods_source_tel).setText(batch.tel)
                                }
                            }
                        }
                        // Called after the loop so the add button and list reflect the loaded
                        // goods, even when there are no batches.
                        freshGoodView()
                        // Rebuilds the personnel images in place. Each attachment with a non-empty
                        // filename becomes a one-element list: driver images go to imgs1 to imgs3,
                        // entourage images to imgs4 to imgs6, mirroring buildParams.
                        vehiclePersonnelInfoEntity.driver = it.driverInfo?.driver
                        vehiclePersonnelInfoEntity.driver_tel = it.driverInfo?.driver_tel
                        if (!it.driverInfo?.healthCode?.filename.isNullOrEmpty()) {
                            val list = ArrayList<UploadImageEntity>()
                            list.add(
                                UploadImageEntity().apply {
                                    filename = it.driverInfo?.healthCode?.filename
                                    url = it.driverInfo?.healthCode?.url
                                }
                            )
                            vehiclePersonnelInfoEntity.imgs1 = list
                        }
                        if (!it.driverInfo?.itineraryCode?.filename.isNullOrEmpty()) {
                            val list = ArrayList<UploadImageEntity>()
                            list.add(
                                UploadImageEntity().apply {
                                    filename = it.driverInfo?.itineraryCode?.filename
                                    url = it.driverInfo?.itineraryCode?.url
                                }
                            )
                            vehiclePersonnelInfoEntity.imgs2 = list
                        }
                        if (!it.driverInfo?.nucleicAcidProofOne?.filename.isNullOrEmpty()) {
                            val list = ArrayList<UploadImageEntity>()
                            list.add(
                                UploadImageEntity().apply {
                                    filename = it.driverInfo?.nucleicAcidProofOne?.filename
                                    url = it.driverInfo?.nucleicAcidProofOne?.url
                                }
                            )
                            vehiclePersonnelInfoEntity.imgs3 = list
                        }
                        if (!it.entourage?.healthCode?.filename.isNullOrEmpty()) {
                            val list = ArrayList<UploadImageEntity>()
                            list.add(
                                UploadImageEntity().apply {
                                    filename = it.entourage?.healthCode?.filename
                                    url = it.entourage?.healthCode?.url
                                }
                            )
                            vehiclePersonnelInfoEntity.imgs4 = list
                        }
                        if (!it.entourage?.itineraryCode?.filename.isNullOrEmpty()) {
                            val list = ArrayList<UploadImageEntity>()
                            list.add(
                                UploadImageEntity().apply {
                                    filename = it.entourage?.itineraryCode?.filename
                                    url = it.entourage?.itineraryCode?.url
                                }
                            )
                            vehiclePersonnelInfoEntity.imgs5 = list
                        }
                        if (!it.entourage?.nucleicAcidProofOne?.filename.isNullOrEmpty()) {
                            val list = ArrayList<UploadImageEntity>()
                            list.add(
                                UploadImageEntity().apply {
                                    filename = it.entourage?.nucleicAcidProofOne?.filename
                                    url = it.entourage?.nucleicAcidProofOne?.url
                                }
                            )
                            vehiclePersonnelInfoEntity.imgs6 = list
                        }

                        // The config fetch follows the field fill, so initUiWithConfig keeps the
                        // loaded time and mode. The stall list is fetched only when no stall was
                        // loaded, since it would auto-select the first stall. The owner phone is
                        // fetched only when the field is empty and the record is not being edited.
                        getMarketEntryConfig(position = -1)
                        if (stallId.isNullOrEmpty()) {
                            getStallListData()
                        }
                        if (findViewById<EditText>(R.id.et_stalls_phone).text.isNullOrEmpty() && !isDetailEdit ){
                            getCompanyMasterInfo()
                        }
                    }


                }

                // After the base handling, error code 104 shows the permission prompt and hides
                // the scroll view and bottom bar. Any other code restores the form and hides the
                // prompt.
                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: EntryAppointmentDetailEntity?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 104){
                        if (findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                            findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                            findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                        }
                    }else{
                        findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                        findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                    }
                }
            })
    }

}
