/*
 * Shows the details of one entry appointment, identified by the detail id and market id passed in
 * the intent. onCreate wires the views, then fetches the market's entry field configuration; the
 * config is applied to field visibility and the appointment is loaded only from that request's
 * onFinish, so the field layout is in place before the data arrives. The buttons lead to copy,
 * edit, cancel, fee details, payment and QR code dialogs. Cancelling, or a successful result from
 * a child screen, marks this screen's result as RESULT_OK and reloads the appointment.
 */
package com.solsarex.saas.module.entry_appointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EntryAppointmentProductAdapter
import com.solsarex.saas.adapter.VehicleTrendsAdapter
import com.solsarex.saas.entity.AllConfig
import com.solsarex.saas.entity.FeeItem
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.module.market_payment.ConfirmPaymentActivity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.VehicleUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.QrCodeBigDialog
import com.solsarex.saas.view.dialog.QrCodeVehicleEntryShareDialog
import com.solsarex.saas.view.pop.EntryAppointFeeDetailPop

import kotlinx.android.synthetic.main.activity_entry_appointment_detail.*

import java.util.ArrayList

class EntryAppointmentDetailActivity : Base2Activity() {

    /**
     * Read from the intent in initView. It stays null when the caller passed no value.
     */
    private var detailId: String? = null

    /**
     * Read from the intent in initView and sent with every request, with the add/edit screen and
     * with payment.
     */
    private var marketId: String? = null

    /**
     * Used by the big QR code dialog and by the cancel request. Both receive null while it is
     * unset.
     */
    var orderNo: String? = null

    /**
     * Handed to the share dialog as is, so the dialog gets null until a value is assigned.
     */
    var entryQrCodePath: String? = null

    /**
     * Built lazily, on first access in initView, so the activity is already constructed when it is
     * passed as the adapter's context.
     */
    val productAdapter: EntryAppointmentProductAdapter by lazy {
        EntryAppointmentProductAdapter(this, null)
    }

    /**
     * Starts with null data and is attached to rcy_vehicle_trends in initView.
     */
    var vehicleTrendsAdapter: VehicleTrendsAdapter = VehicleTrendsAdapter(null)

    /**
     * Source for both the fee detail popup and the payment list. While it is empty, the popup is
     * replaced by a toast.
     */
    var feeList: ArrayList<FeeItem> = arrayListOf()

    companion object {
        // Starts the screen with request code 16 so the caller can receive this screen's result. A
        // null activity makes the call do nothing, and either id may be null.
        fun start(activity: Activity?, detailId: String? = null, marketId: String? = null) {
            activity?.startActivityForResult(
                Intent(
                    activity,
                    EntryAppointmentDetailActivity::class.java
                ).apply {
                    putExtra("detailId", detailId)
                    putExtra("marketId", marketId)
                }, 16
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_entry_appointment_detail)

        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)

        // initView must run first because it copies detailId and marketId out of the intent, and
        // getMarketEntryConfig sends marketId.
        initView()
        getMarketEntryConfig()
    }

    private fun initView() {
        iv_back.setOnClickListener { finish() }

        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this@EntryAppointmentDetailActivity)
        val params = rl_title.layoutParams as (ViewGroup.MarginLayoutParams)
        // Pushes the title bar below the status bar. When the reported height is 0, a fixed
        // 28-pixel top margin is used instead.
        params.setMargins(0, if (statusBarHeight == 0) 28 else statusBarHeight, 0, 0)
        rl_title.layoutParams = params

        detailId = intent.getStringExtra("detailId")
        marketId = intent.getStringExtra("marketId")

        iv_share.setOnClickListener {
            showQrCodeVehicleEntryShareDialog()
        }

        tv_look_qr_code.setOnClickListener {
            showQrCodeBigDialog()
        }

        rl_qr_code.setOnClickListener {
            showQrCodeBigDialog()
        }

        rcy_good.layoutManager = LinearLayoutManager(this@EntryAppointmentDetailActivity)
        productAdapter.isDetailShow = true
        rcy_good.adapter = productAdapter

        // Toggles the extra personnel rows. If they are visible, they are hidden and the arrow
        // points down; otherwise they are shown and the arrow points up.
        tv_vehicle_personnel_info_more.setOnClickListener {
            if (ll_vehicle_personnel_info_more.visibility == View.VISIBLE) {
                tv_vehicle_personnel_info_more.text = "查看更多"
                tv_vehicle_personnel_info_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0)
                ll_vehicle_personnel_info_more.visibility = View.GONE
            } else {
                tv_vehicle_personnel_info_more.text = "收起"
                tv_vehicle_personnel_info_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up, 0)
                ll_vehicle_personnel_info_more.visibility = View.VISIBLE
            }
        }

        rcy_vehicle_trends.layoutManager = LinearLayoutManager(this@EntryAppointmentDetailActivity)
        rcy_vehicle_trends.adapter = vehicleTrendsAdapter

        tv_cancel.setOnClickListener { showCancelDialog() }

        // Copy and re-book both open the add screen with the last flag false. Edit passes true.
        tv_copy.setOnClickListener {
            EntryAppointmentAddActivity.start(this@EntryAppointmentDetailActivity, detailId, marketId, false)
        }
        tv_again_appointment.setOnClickListener {
            EntryAppointmentAddActivity.start(this@EntryAppointmentDetailActivity, detailId, marketId, false)
        }
        tv_edit.setOnClickListener {
            EntryAppointmentAddActivity.start(this@EntryAppointmentDetailActivity, detailId, marketId, true)
        }

        rl_look_detail.setOnClickListener { showEntryAppointFeeDetailPop(tv_look_detail) }

        // The local list shadows the field, hence this.feeList. Each fee becomes a payment entry
        // whose costTypeName comes from tollTypeName. The total is taken from the text currently
        // shown in tv_total_amount.
        tv_pay.setOnClickListener {
            val feeList = ArrayList<MarketPaymentEntity>()
            feeList.addAll(this.feeList.map {
                MarketPaymentEntity().apply {
                    amount = it.amount
                    billDate = it.billDate
                    associatedUnit = it.associatedUnit
                    billNo = it.billNo
                    costType = it.costType
                    costTypeName = it.tollTypeName
                }
            })
            ConfirmPaymentActivity.start(this@EntryAppointmentDetailActivity, false, marketId, tv_total_amount.text.toString(), feeList)
        }
    }

    private fun getSalesSettings() {
        SystemConfigService.getSalesSettings()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                }
            })
    }

    /**
     * A null response skips caching. The UI then uses whatever
     * VehicleUtil.getEntryAppointFieldConfig returns for the stored key.
     */
    private fun getMarketEntryConfig() {
        VehicleAppointService.getEntryWx(marketId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AllConfig>() {
                override fun onSucceed(t: AllConfig?) {
                    t?.let {
                        SpUtils.put("sp_entry_appoint_field_config", t)
                    }
                }

                // Layout and data loading happen here rather than in onSucceed, so they do not
                // depend on onSucceed receiving a config.
                override fun onFinish() {
                    super.onFinish()

                    initUiWithConfig()
                    getEntryInfo()
                }
            })
    }

    /**
     * Each row's visibility follows its entry in the cached field config. A missing entry never
     * counts as exhibited in the checks below.
     */
    private fun initUiWithConfig() {
        VehicleUtil.getEntryAppointFieldConfig().let {
            VehicleUtil.setUiWithConfig(it.car_number, tv_car_num, null, false)
            VehicleUtil.setUiWithConfig(it.shop_name, rl_stalls, null, false)
            VehicleUtil.setUiWithConfig(it.actual_region_name, rl_arrival_area, null, false)
            VehicleUtil.setUiWithConfig(it.car_model, rl_car_model, null, false)
            VehicleUtil.setUiWithConfig(it.arrive_state, rl_arrival_mode, null, false)
            VehicleUtil.setUiWithConfig(it.reserve_time, rl_time, null, false)
            VehicleUtil.setUiWithConfig(it.origin, rl_goods_source, null, false)
            VehicleUtil.setUiWithConfig(it.container, rl_container_no, null, false)
            VehicleUtil.setUiWithConfig(it.supplier, rl_supplier, null, false)
            VehicleUtil.setUiWithConfig(it.tel, rl_goods_source_tel, null, false)

            // The separator shows only if at least one of the four goods-source fields is
            // exhibited.
            if (it.origin?.exhibit == true || it.container?.exhibit == true || it.supplier?.exhibit == true || it.tel?.exhibit == true) {
                view_line_one.visibility = View.VISIBLE
            } else {
                view_line_one.visibility = View.GONE
            }

            // The driver entry's itemState gates the whole personnel section. The health code,
            // itinerary code and nucleic acid proof configs each drive two rows, the first set and
            // the "two" set.
            if(it.driver?.itemState == true){
                ll_vehicle_personnel_info.visibility = View.VISIBLE
                VehicleUtil.setUiWithConfig(it.driver, rl_driver_name, null, false)
                VehicleUtil.setUiWithConfig(it.driver_tel, rl_driver_phone, null, false)
                VehicleUtil.setUiWithConfig(it.health_code, rl_health_code, null, false)
                VehicleUtil.setUiWithConfig(it.itinerary_code, rl_itinerary_code, null, false)
                VehicleUtil.setUiWithConfig(it.nucleic_acid_proof_one, rl_nucleic_acid_proof_one, null, false)
                VehicleUtil.setUiWithConfig(it.health_code, rl_health_code_two, null, false)
                VehicleUtil.setUiWithConfig(it.itinerary_code, rl_itinerary_code_two, null, false)
                VehicleUtil.setUiWithConfig(it.nucleic_acid_proof_one, rl_nucleic_acid_proof_two, null, false)

                // The driver label shows when any of the five driver-related fields is exhibited.
                if (it.driver?.exhibit == true || it.driver_tel?.exhibit == true || it.health_code?.exhibit == true || it.itinerary_code?.exhibit == true || it.nucleic_acid_proof_one?.exhibit == true) {
                    tv_driver_info_label.visibility = View.VISIBLE
                } else {
                    tv_driver_info_label.visibility = View.GONE
                }

                // The other-info label and its line show only when one of the three health-proof
                // fields is exhibited.
                if (it.health_code?.exhibit == true || it.itinerary_code?.exhibit == true || it.nucleic_acid_proof_one?.exhibit == true) {
                    view_line_other_info.visibility = View.VISIBLE
                    tv_other_info_label.visibility = View.VISIBLE
                } else {
                    view_line_other_info.visibility = View.GONE
                    tv_other_info_label.visibility = View.GONE
                }
            }else{
                ll_vehicle_personnel_info.visibility = View.GONE
            }
        }
    }

    /**
     * Reloads the appointment. This runs after the config step, after a successful cancel, and
     * after an OK result with request code 12 (unless a copy was saved) or 116.
     */
    private fun getEntryInfo() {
        VehicleAppointService.getEntryInfo(detailId, marketId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(EntryInfoObserver(this))
    }

    private fun showQrCodeBigDialog() {
        QrCodeBigDialog.newInstance(orderNo).show(supportFragmentManager, "qrCodeBigDialog")
    }

    private fun showQrCodeVehicleEntryShareDialog() {
        QrCodeVehicleEntryShareDialog
            .newInstance(entryQrCodePath)
            .apply { setRightListener(QrCodeShareListener(this)) }
            .show(supportFragmentManager, "qrCodeVehicleEntryShareDialog")
    }

    /**
     * The arrow points down while the popup is open and turns back up on dismiss. The popup height
     * is rl_bottom.top minus the status bar height. For example, a top of 1800 with a 72-pixel
     * status bar gives 1728; with a reported 0, the 28 fallback gives 1772.
     */
    private fun showEntryAppointFeeDetailPop(tv: TextView) {
        if (feeList.isNullOrEmpty()) {
            ToastUtil.show("暂无费用明细")
            return
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0)
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this@EntryAppointmentDetailActivity)
        val pop = EntryAppointFeeDetailPop(this, feeList, rl_bottom.top - if (statusBarHeight == 0) 28 else statusBarHeight)
        pop.showAtLocation(rl_bottom, Gravity.TOP, 0, 0)
        pop.setOnDismissListener {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up, 0)
        }
    }

    private fun showCancelDialog() {
        // The confirm listener is attached after show. Confirming sends the cancel request and
        // closes the dialog without waiting for the response.
        val dialog = CommonConfirmDialog.newInstance("", "是否确定取消预约？", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                entryCancel()
                dialog.dismiss()
            }
        })
    }

    private fun entryCancel() {
        VehicleAppointService.entryCancel(orderNo, marketId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                // Sets RESULT_OK so the caller learns the appointment changed, then reloads so the
                // new state is displayed.
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("取消成功")
                    setResult(Activity.RESULT_OK)
                    getEntryInfo()
                }

                // Supplies this activity as the context for the observer's progress dialog while
                // the request runs.
                override fun showProgressDialog(): Context? {
                    return this@EntryAppointmentDetailActivity
                }
            })
    }

    /**
     * Wraps the single URL as one LocalMedia, using it for the original, compressed and cropped
     * paths alike, then previews it starting at index 0.
     */
    fun showBigImage(url: String?) {
        val list = ArrayList<LocalMedia>()
        val media = LocalMedia().apply {
            path = url
            compressPath = url
            cutPath = url
        }
        list.add(media)
        PictureSelector.create(activity)
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .startActivityPreview(0, false, list)
    }

    /**
     * Only OK results with request code 12 or 116 are handled. Any other combination is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Propagates OK to this screen's caller. If the returned intent flags isCopySave, this
            // screen closes; otherwise it reloads in place.
            requestCode == 12 && resultCode == Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                if (data?.getBooleanExtra("isCopySave", false) == true) {
                    finish()
                } else {
                    getEntryInfo()
                }
            }
            requestCode == 116 && resultCode == Activity.RESULT_OK -> {
                getEntryInfo()
            }
        }
    }

}
