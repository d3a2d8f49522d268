/*
 * Renders the result of an entry appointment detail request into the views of the owning
 * EntryAppointmentDetailActivity. onSucceed writes orderNo and entryQrCodePath back onto the
 * activity, then drives visibility and text from the string codes state, foreignAemsState and
 * arriveState. It also draws a QR bitmap from the entry code, loads the driver and entourage
 * document images, fills the product and vehicle-trend adapters and rebuilds the activity's
 * feeList. onApiException swaps the main content for a permission prompt when the code is 104 and
 * restores it for any other code. Views are looked up by id at each use, so the activity's layout
 * must already be inflated when a callback runs.
 */
package com.solsarex.saas.module.entry_appointment

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.makeramen.roundedimageview.RoundedImageView
import com.dralelin.cancertool.Util.image.ImageLoader
import com.solsarex.saas.R
import com.solsarex.saas.entity.EntryAppointmentDetailEntity
import com.solsarex.saas.entity.ProductCatInfo
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.QRCodeUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * Keeps only the activity reference; both callbacks read and write the activity's members
 * (orderNo, entryQrCodePath, productAdapter, vehicleTrendsAdapter, feeList) directly, so those
 * members must be usable whenever a response arrives.
 */
class EntryInfoObserver(private val activity: EntryAppointmentDetailActivity) : HttpObserver<EntryAppointmentDetailEntity>() {
    override fun onSucceed(t: EntryAppointmentDetailEntity?) {
        // A null entity changes nothing, so every view keeps whatever an earlier response put
        // there.
        if (t != null) {
            // Stored on the activity rather than here so other code in the activity can use the
            // current order number and QR path after this callback returns.
            activity.orderNo = t.orderNo
            activity.entryQrCodePath = t.entryQrCodePathAems
            // Settlement badge: "1" shows the waiting icon plus the pay button, "2" shows the
            // settled icon and hides pay, and any other value, null included, hides both.
            if (t.foreignAemsState == "1") {
                activity.findViewById<ImageView>(R.id.iv_settled_state).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.iv_settled_state).setImageResource(R.mipmap.ic_wait_settled)
                activity.findViewById<RoundTextView>(R.id.tv_pay).visibility = View.VISIBLE
            } else if (t.foreignAemsState == "2") {
                activity.findViewById<ImageView>(R.id.iv_settled_state).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.iv_settled_state).setImageResource(R.mipmap.ic_settled)
                activity.findViewById<RoundTextView>(R.id.tv_pay).visibility = View.GONE
            } else {
                activity.findViewById<ImageView>(R.id.iv_settled_state).visibility = View.GONE
                activity.findViewById<RoundTextView>(R.id.tv_pay).visibility = View.GONE
            }

            // Entry-code block rules: states "0", "1" and "2" show the block, and "0" alone shows
            // the QR image with the second number label. For "1" or "2" the first label and the
            // look-QR button show instead. A state such as "3" hides the whole block.
            activity.findViewById<RoundLinearLayout>(R.id.ll_entry_code).visibility =
                    if (t.state == "0" || t.state == "1" || t.state == "2") View.VISIBLE else View.GONE
            activity.findViewById<RoundRelativeLayout>(R.id.rl_qr_code).visibility =
                    if (t.state == "0") View.VISIBLE else View.GONE

            activity.findViewById<TextView>(R.id.tv_entry_qr_code_two).visibility =
                    if (t.state == "0") View.VISIBLE else View.GONE
            activity.findViewById<TextView>(R.id.tv_entry_qr_code_one).visibility =
                    if (t.state == "1" || t.state == "2") View.VISIBLE else View.GONE
            activity.findViewById<RoundTextView>(R.id.tv_look_qr_code).visibility =
                    if (t.state == "1" || t.state == "2") View.VISIBLE else View.GONE

            // There is no else branch, so a state such as "4" or null leaves tv_state with its
            // previous text.
            when (t.state) {
                "0" -> activity.findViewById<TextView>(R.id.tv_state).text = "待进场"
                "1", "2" -> activity.findViewById<TextView>(R.id.tv_state).text = "已进场"
                "3" -> activity.findViewById<TextView>(R.id.tv_state).text = "已出场"
                "5" -> activity.findViewById<TextView>(R.id.tv_state).text = "已取消"
            }
            activity.findViewById<TextView>(R.id.tv_car_num).text = t.carNumber

            activity.findViewById<TextView>(R.id.tv_market_name).text = t.marketName
            activity.findViewById<TextView>(R.id.tv_stalls).text = t.propertyName
            activity.findViewById<TextView>(R.id.tv_arrival_area).text = t.actualRegionName
            activity.findViewById<TextView>(R.id.tv_car_model).text = t.carModel
            // Only "0" and "1" map to a label; any other arriveState sets null, which empties the
            // view.
            activity.findViewById<TextView>(R.id.tv_arrival_model).text =
                    if (t.arriveState == "0") "押车"
                    else if (t.arriveState == "1") "卸货"
                    else null
            // A null or empty reserveTime skips the update, leaving the earlier text in tv_time.
            if (!t.reserveTime.isNullOrEmpty()) activity.findViewById<TextView>(R.id.tv_time).text =
                    TimeUtil.convertTime4(t.reserveTime)

            activity.findViewById<TextView>(R.id.tv_entry_qr_code_one).text =
                    "进场编号：" + t.entryQrCode
            // Builds a 500 by 500 bitmap with error correction level H; both number labels get the
            // same prefixed entryQrCode text whichever one is visible.
            val qrCodeBitmap =
                    QRCodeUtil.createQRCodeBitmap(t.entryQrCode, 500, 500,
                            "UTF-8", ErrorCorrectionLevel.H, "1", Color.BLACK, Color.WHITE)
            // If no bitmap comes back, iv_qr_code keeps its previous image.
            if (qrCodeBitmap != null) {
                activity.findViewById<ImageView>(R.id.iv_qr_code)
                        .setImageBitmap(qrCodeBitmap)
            }
            activity.findViewById<TextView>(R.id.tv_entry_qr_code_two).text =
                    "进场编号：" + t.entryQrCode

            // Only the batch at index 0 is shown; later batches are iterated but ignored, and a
            // null batchVos leaves the product list and batch fields untouched.
            t.batchVos?.forEachIndexed { index, batchVo ->
                if (index == 0) {
                    val productCatInfoEntities: MutableList<ProductCatInfo> = ArrayList()  //这个值只适用于详情用的商品列表
                    // Copies each attachment's url into its path on the entity's own objects, so
                    // the adapter sees path filled; a null attachment is skipped by the safe call.
                    // A null productDetailVos yields an empty list.
                    batchVo.productDetailVos?.forEach { productCatInfo ->
                        productCatInfo.quarantine_certificate?.path = productCatInfo.quarantine_certificate?.url
                        productCatInfo.customs_declaration?.path  = productCatInfo.customs_declaration?.url
                        productCatInfo.nucleic_acid_proof_thing?.path  = productCatInfo.nucleic_acid_proof_thing?.url
                        productCatInfo.disinfecting_certificate?.path  = productCatInfo.disinfecting_certificate?.url

                        productCatInfoEntities.add(productCatInfo)
                    }
                    // setNewData replaces the adapter contents rather than appending to them.
                    activity.productAdapter.setNewData(productCatInfoEntities)
                    activity.findViewById<TextView>(R.id.tv_goods_source).text = batchVo.origin
                    activity.findViewById<TextView>(R.id.tv_container_no).text = batchVo.container
                    activity.findViewById<TextView>(R.id.tv_supplier).text = batchVo.supplier
                    activity.findViewById<TextView>(R.id.tv_goods_source_tel).text = batchVo.tel
                }
            }
            // A null driverInfo sets null text, clearing the driver name and phone.
            activity.findViewById<TextView>(R.id.tv_driver_name).text =
                    t.driverInfo?.driver
            activity.findViewById<TextView>(R.id.tv_driver_phone).text =
                    t.driverInfo?.driver_tel
            // Each document follows one pattern: a null or empty url shows the empty hint and
            // hides the image; otherwise the image is loaded and a click listener is attached that
            // receives the whole entity and the activity.
            if (t.driverInfo?.healthCode?.url.isNullOrEmpty()) {
                activity.findViewById<TextView>(R.id.tv_health_code_empty).visibility = View.VISIBLE
                activity.findViewById<RoundedImageView>(R.id.iv_health_code).visibility = View.GONE
            } else {
                activity.findViewById<TextView>(R.id.tv_health_code_empty).visibility = View.GONE
                activity.findViewById<RoundedImageView>(R.id.iv_health_code).visibility =
                        View.VISIBLE
                ImageLoader.getInstance().load(t.driverInfo?.healthCode?.url)
                        .into(activity.findViewById(R.id.iv_health_code))
                activity.findViewById<RoundedImageView>(R.id.iv_health_code)
                    .setOnClickListener(DriverHealthCodeClickListener(t, activity))
            }
            if (t.driverInfo?.itineraryCode?.url.isNullOrEmpty()) {
                activity.findViewById<TextView>(R.id.tv_itinerary_code_empty).visibility =
                        View.VISIBLE
                activity.findViewById<RoundedImageView>(R.id.iv_itinerary_code).visibility =
                        View.GONE
            } else {
                activity.findViewById<TextView>(R.id.tv_itinerary_code_empty).visibility = View.GONE
                activity.findViewById<RoundedImageView>(R.id.iv_itinerary_code).visibility =
                        View.VISIBLE
                ImageLoader.getInstance().load(t.driverInfo?.itineraryCode?.url)
                        .into(activity.findViewById(R.id.iv_itinerary_code))

                activity.findViewById<RoundedImageView>(R.id.iv_itinerary_code)
                    .setOnClickListener(DriverItineraryCodeClickListener(t, activity))
            }
            if (t.driverInfo?.nucleicAcidProofOne?.url.isNullOrEmpty()) {
                activity.findViewById<TextView>(R.id.tv_nucleic_acid_proof_empty).visibility =
                        View.VISIBLE
                activity.findViewById<RoundedImageView>(R.id.iv_nucleic_acid_proof).visibility =
                        View.GONE
            } else {
                activity.findViewById<TextView>(R.id.tv_nucleic_acid_proof_empty).visibility =
                        View.GONE
                activity.findViewById<RoundedImageView>(R.id.iv_nucleic_acid_proof).visibility =
                        View.VISIBLE
                ImageLoader.getInstance().load(t.driverInfo?.nucleicAcidProofOne?.url)
                        .into(activity.findViewById(R.id.iv_nucleic_acid_proof))
                activity.findViewById<RoundedImageView>(R.id.iv_nucleic_acid_proof)
                    .setOnClickListener(DriverNucleicAcidProofClickListener(t, activity))
            }

            //随行人员信息部分
            if (t.entourage?.healthCode?.url.isNullOrEmpty()) {
                // Entourage documents repeat the driver pattern against the views whose ids end in
                // "_two".
                activity.findViewById<TextView>(R.id.tv_health_code_two_empty).visibility =View.VISIBLE
                activity.findViewById<RoundedImageView>(R.id.iv_health_code_two).visibility =View.GONE
            } else {
                activity.findViewById<TextView>(R.id.tv_health_code_two_empty).visibility =View.GONE
                activity.findViewById<RoundedImageView>(R.id.iv_health_code_two).visibility =View.VISIBLE
                ImageLoader.getInstance().load(t.entourage?.healthCode?.url).into(activity.findViewById(R.id.iv_health_code_two))
                activity.findViewById<RoundedImageView>(R.id.iv_health_code_two).setOnClickListener(EntourageHealthCodeClickListener(t ,activity))
            }
            if (t.entourage?.itineraryCode?.url.isNullOrEmpty()) {
                activity.findViewById<TextView>(R.id.tv_itinerary_code_two_empty).visibility =View.VISIBLE
                activity.findViewById<RoundedImageView>(R.id.iv_itinerary_code_two).visibility =View.GONE
            } else {
                activity.findViewById<TextView>(R.id.tv_itinerary_code_two_empty).visibility =View.GONE
                activity.findViewById<RoundedImageView>(R.id.iv_itinerary_code_two).visibility =View.VISIBLE
                ImageLoader.getInstance().load(t.entourage?.itineraryCode?.url).into(activity.findViewById(R.id.iv_itinerary_code_two))
                activity.findViewById<RoundedImageView>(R.id.iv_itinerary_code_two).setOnClickListener(EntourageItineraryCodeClickListener(t ,activity))
            }
            if (t.entourage?.nucleicAcidProofOne?.url.isNullOrEmpty()) {
                activity.findViewById<TextView>(R.id.tv_nucleic_acid_proof_two_empty).visibility =View.VISIBLE
                activity.findViewById<RoundedImageView>(R.id.iv_nucleic_acid_proof_two).visibility =View.GONE
            } else {
                activity.findViewById<TextView>(R.id.tv_nucleic_acid_proof_two_empty).visibility =View.GONE
                activity.findViewById<RoundedImageView>(R.id.iv_nucleic_acid_proof_two).visibility =View.VISIBLE
                ImageLoader.getInstance().load(t.entourage?.nucleicAcidProofOne?.url).into(activity.findViewById(R.id.iv_nucleic_acid_proof_two))
                activity.findViewById<RoundedImageView>(R.id.iv_nucleic_acid_proof_two)
                    .setOnClickListener(EntourageNucleicAcidProofClickListener(t, activity))
            }

            // A null or empty list only hides the trends block; the adapter is not reset, so it
            // still holds earlier data.
            if (t.prepareDynamicVos.isNullOrEmpty()) {
                activity.findViewById<RoundLinearLayout>(R.id.ll_vehicle_trends).visibility =View.GONE
            } else {
                activity.findViewById<RoundLinearLayout>(R.id.ll_vehicle_trends).visibility =View.VISIBLE
                activity.vehicleTrendsAdapter.setNewData(t.prepareDynamicVos)
            }

            // Clearing first means a repeated response replaces the fees instead of adding
            // duplicates; if calculateCostVo or totalCast is null the list stays empty.
            activity.feeList.clear()
            t.calculateCostVo?.totalCast?.let { activity.feeList.addAll(it) }
            // The fee row is hidden for states "0" and "5"; every other state shows it along with
            // the formatted total.
            if (t.state == "0" || t.state == "5") {
                activity.findViewById<RelativeLayout>(R.id.rl_look_detail).visibility = View.GONE
            } else {
                activity.findViewById<RelativeLayout>(R.id.rl_look_detail).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_total_amount).text =
                        NumberUtils.toStringDecimal(t.calculateCostVo?.totalAmount).toString()
            }
            // State "0" offers cancel, copy and edit; any other state offers only the re-book
            // button.
            if (t.state == "0") {
                activity.findViewById<RoundTextView>(R.id.tv_again_appointment).visibility = View.GONE
                activity.findViewById<RoundTextView>(R.id.tv_cancel).visibility = View.VISIBLE
                activity.findViewById<RoundTextView>(R.id.tv_copy).visibility = View.VISIBLE
                activity.findViewById<RoundTextView>(R.id.tv_edit).visibility = View.VISIBLE
            } else {
                activity.findViewById<RoundTextView>(R.id.tv_again_appointment).visibility = View.VISIBLE
                activity.findViewById<RoundTextView>(R.id.tv_cancel).visibility = View.GONE
                activity.findViewById<RoundTextView>(R.id.tv_copy).visibility = View.GONE
                activity.findViewById<RoundTextView>(R.id.tv_edit).visibility = View.GONE
            }
        }
    }

    /**
     * Supplies the activity as the Context the base class uses for its progress dialog.
     */
    override fun showProgressDialog(): Context {
        return activity
    }

    override fun onApiException(
        context: Context?,
        code: Int?,
        errMsg: String?,
        t: EntryAppointmentDetailEntity?
    ) {
        // The base handling runs first; the view swap below happens after it.
        super.onApiException(context, code, errMsg, t)
        // Code 104 hides the share icon, scroll content and bottom bar behind the permission
        // prompt.
        if (code == 104) {
            // The check against GONE means a repeated 104 does nothing more once the prompt is up;
            // a prompt left INVISIBLE would also be skipped.
            if (activity.findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                activity.findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
                activity.findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
            }
        } else {
            // Any other code undoes the 104 layout, showing the content, share icon and bottom bar
            // again.
            activity.findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
            activity.findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.VISIBLE
            activity.findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
        }
    }
}
