/*
 * Fills the product entry detail screen from a network response and reacts to API errors by
 * switching between a permission prompt and the content. The observer has no state of its own. It
 * reads and writes the owning activity's views and fields directly: detail, mUnitList, area_id and
 * the four image lists with their adapters. On success the fields are shown read-only, and the
 * entity's state, source and buy_id decide which bottom actions appear. After filling, it calls
 * owner.setNumberInputFilter and may scroll to the bottom if the launching intent asks for it.
 */
package com.solsarex.saas.module.source

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.ProductEnterDetailEntity
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.roundview.RoundTextView

internal class ProductEnterDetailDataObserver(private val owner: ProductEnterDetailActivity) : HttpObserver<ProductEnterDetailEntity>() {
    override fun onApiException(context: Context?, code: Int?, errMsg: String?, e: ProductEnterDetailEntity?) {
        super.onApiException(context, code, errMsg, e)
        // Code 104 hides the scroll content and bottom bar behind the prompt, but only while the
        // prompt is still GONE, so repeated 104 errors do not reapply the styling.
        if (code == 104) {
            if (owner.findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                owner.findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                owner.findViewById<View>(R.id.ll_permission_prompt_view).setBackgroundColor(ContextCompat.getColor(owner.activity!!, R.color.color_F9FBFC))
                owner.findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.GONE
                owner.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            }
        } else {
            // Any other code, including null, restores the content and bottom bar and hides the
            // prompt.
            owner.findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
            owner.findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.VISIBLE
            owner.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        }
    }

    override fun showProgressDialog(): Context? {
        return owner
    }

    override fun onSucceed(data: ProductEnterDetailEntity?) {
        // A null body leaves both the screen and the activity's fields untouched.
        if (data == null)
            return
        owner.detail = data

        // The unit list is cleared before it is refilled, so reloading the same screen does not
        // duplicate units.
        owner.mUnitList.clear()
        owner.findViewById<LinearLayout>(R.id.ll_product).setBackgroundColor(ContextCompat.getColor(owner, R.color.color_white))
        owner.findViewById<LinearLayout>(R.id.ll_source).setBackgroundColor(ContextCompat.getColor(owner, R.color.color_white))
        owner.findViewById<LinearLayout>(R.id.ll_mall).setBackgroundColor(ContextCompat.getColor(owner, R.color.color_white))
        owner.findViewById<LinearLayout>(R.id.ll_supplier).setBackgroundColor(ContextCompat.getColor(owner, R.color.color_white))
        // The edit rows for number and weight are hidden and the read-only number row is shown,
        // which puts the screen into view mode.
        val flUnit = owner.findViewById<LinearLayout>(R.id.ll_unit)
        flUnit.visibility = View.GONE
        val flNumberEdit = owner.findViewById<LinearLayout>(R.id.ll_number_edit)
        flNumberEdit.visibility = View.GONE
        val flWeightEdit = owner.findViewById<LinearLayout>(R.id.ll_weight_edit)
        flWeightEdit.visibility = View.GONE
        val weightNumber = owner.findViewById<LinearLayout>(R.id.ll_number)
        weightNumber.visibility = View.VISIBLE
        // For a fixed multi-unit product, the server's unit list is used and the unit row stays
        // enabled with an arrow. If unit_list is null, mUnitList stays empty. Otherwise the row is
        // disabled and a single unit named "件" is the only entry.
        if (TransformUtil.isFixedMultiUnit(data.is_fixed)) {
            data.unit_list?.let {
                owner.mUnitList.addAll(it)
            }
            owner.findViewById<LinearLayout>(R.id.ll_unit).isEnabled = true
            owner.findViewById<TextView>(R.id.tv_unit).text = data.unit_name
            owner.findViewById<TextView>(R.id.tv_unit).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right, 0)
        } else {
            owner.findViewById<LinearLayout>(R.id.ll_unit).isEnabled = false
            owner.findViewById<TextView>(R.id.tv_unit).text = "件"
            owner.findViewById<TextView>(R.id.tv_unit).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            val unit = ProductBean.Unit()
            unit.name = "件"
            owner.mUnitList.add(unit)
        }
        // This shows the text as, for example, "Apple (类目：Fruit)". A null name or category is
        // concatenated as the text "null".
        owner.findViewById<TextView>(R.id.tv_name).text = data.product_name + " (类目：" + data.category_name + ")"
        // The buy order tag shows only when buy_id converts to a number above zero: "12" shows it
        // and "0" hides it.
        owner.findViewById<TextView>(R.id.tv_buy_order).visibility = if (NumberUtils.toDouble(data.buy_id) > 0) View.VISIBLE else View.GONE
        owner.findViewById<TextView>(R.id.tv_batch_number).text = data.source_code
        owner.findViewById<TextView>(R.id.tv_stalls).text = data.market_stall
        owner.findViewById<TextView>(R.id.tv_supplier_name).text = data.supplier_name
        owner.findViewById<EditText>(R.id.et_number).setText(NumberUtils.toStringDecimal(data.number))
        owner.findViewById<EditText>(R.id.et_weight).setText(NumberUtils.toStringDecimal(data.weight))
        owner.findViewById<TextView>(R.id.tv_weight_unit).text = SystemSetting.getWeightUnit()
        owner.findViewById<LinearLayout>(R.id.ll_number).visibility = View.VISIBLE
        owner.findViewById<TextView>(R.id.tv_number).text = data.quantity_text
        owner.area_id = data.area_id
        // The area and date rows are disabled and lose their arrows, so they cannot be edited
        // here.
        owner.findViewById<LinearLayout>(R.id.ll_area).isEnabled = false
        owner.findViewById<TextView>(R.id.tv_area).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        owner.findViewById<TextView>(R.id.tv_area).text = data.area_name
        owner.findViewById<LinearLayout>(R.id.ll_date).isEnabled = false
        owner.findViewById<TextView>(R.id.tv_date).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        owner.findViewById<TextView>(R.id.tv_date).text = data.tdate
        // Hints are cleared so an empty car number, driver or phone shows blank instead of an
        // input prompt.
        owner.findViewById<EditText>(R.id.et_car_number).isEnabled = false
        owner.findViewById<EditText>(R.id.et_car_number).hint = null
        owner.findViewById<EditText>(R.id.et_car_number).setText(data.car_number)
        owner.findViewById<EditText>(R.id.et_driver).isEnabled = false
        owner.findViewById<EditText>(R.id.et_driver).hint = null
        owner.findViewById<EditText>(R.id.et_driver).setText(data.driver_name)
        owner.findViewById<EditText>(R.id.et_driver_tel).isEnabled = false
        owner.findViewById<EditText>(R.id.et_driver_tel).hint = null
        owner.findViewById<EditText>(R.id.et_driver_tel).setText(data.driver_tel)
        owner.findViewById<TextView>(R.id.tv_image1_tip).visibility = View.GONE
        // Each image entity is changed in place: path takes the remote url and localPath is
        // emptied before the entity is added to the rebuilt list.
        owner.mImgList1.clear()
        data.origin_certificate_urls?.let {
            for (entity in it) {
                entity.path = entity.url
                entity.localPath = ""
                owner.mImgList1.add(entity)
            }
        }
        // The adapters are accessed null-safely and switched out of edit mode before they are
        // refreshed.
        owner.mImgAdapter1?.isEdit = false
        owner.mImgAdapter1?.notifyDataSetChanged()

        owner.findViewById<TextView>(R.id.tv_image2_tip).visibility = View.GONE
        owner.mImgList2.clear()
        data.inspection_certificate_urls?.let {
            for (entity in it) {
                entity.path = entity.url
                entity.localPath = ""
                owner.mImgList2.add(entity)
            }
        }
        owner.mImgAdapter2?.isEdit = false
        owner.mImgAdapter2?.notifyDataSetChanged()

        owner.findViewById<TextView>(R.id.tv_image3_tip).visibility = View.GONE
        owner.mImgList3.clear()
        data.attachment_urls?.let {
            for (entity in it) {
                entity.path = entity.url
                entity.localPath = ""
                owner.mImgList3.add(entity)
            }
        }
        owner.mImgAdapter3?.isEdit = false
        owner.mImgAdapter3?.notifyDataSetChanged()

        owner.findViewById<TextView>(R.id.tv_check_date).text = data.sgs_date
        owner.findViewById<TextView>(R.id.tv_sample_name).text = data.sgs_sample
        owner.findViewById<TextView>(R.id.tv_check_project).text = data.sgs_project
        // "1" shows 阳性; any other value, null included, shows 阴性.
        owner.findViewById<TextView>(R.id.tv_check_result).text = if (data.sgs_result == "1") "阳性" else "阴性"
        owner.findViewById<LinearLayout>(R.id.ll_check_result).visibility = if (data.is_check == "1") View.VISIBLE else View.GONE
        // The inspection attachments are rebuilt only when is_check is "1". Otherwise mImgList4
        // keeps its earlier contents, but its section is hidden.
        if (data.is_check == "1") {
            owner.mImgList4.clear()
            data.sgs_attachment_urls?.let {
                for (entity in it) {
                    entity.path = entity.url
                    entity.localPath = ""
                    owner.mImgList4.add(entity)
                }
            }
            owner.mImgAdapter4?.notifyDataSetChanged()
        }

        // The bottom bar shows unless state is "7" or source is "2". For example, state "0" with
        // source "1" shows it.
        owner.findViewById<LinearLayout>(R.id.ll_bottom).visibility = if (data.state != "7" && data.source != "2") View.VISIBLE else View.GONE
        // Revoke needs state "0" and no positive buy_id. With state "0" and buy_id "5", modify
        // shows but revoke is hidden.
        owner.findViewById<RoundTextView>(R.id.tv_revoke).visibility = if (data.state == "0" && NumberUtils.toDouble(data.buy_id) <= 0) View.VISIBLE else View.GONE
        owner.findViewById<Button>(R.id.btn_modify).visibility = if (data.state == "0") View.VISIBLE else View.GONE
        // Save stays hidden because the screen opens in view mode.
        owner.findViewById<Button>(R.id.btn_save).visibility = View.GONE

        // This runs after the number and weight fields have been filled.
        owner.setNumberInputFilter()
        if (owner.intent.getBooleanExtra("isScrollBottom", false)) {
            // Posting defers the scroll until after layout, so fullScroll sees the final content
            // height.
            owner.findViewById<NestedScrollView>(R.id.nsv_view).post {
                //滚动到底部
                owner.findViewById<NestedScrollView>(R.id.nsv_view).fullScroll(NestedScrollView.FOCUS_DOWN)
            }
            // The extra is removed so a later reload that uses the same intent does not scroll
            // again.
            owner.intent.removeExtra("isScrollBottom")
        }
    }
}
