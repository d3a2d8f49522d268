/*
 * Edits a CustomSearch customer filter and returns it to the caller. start passes in the current
 * filter, and onCreate wires the customer type picker, the address picker and the state switch.
 * The type picker is a separate activity whose answer arrives in onActivityResult. updateView
 * copies the filter into the views. Search writes the switch back into state and returns the
 * object under "search" with RESULT_OK, while clear swaps in a fresh CustomSearch without
 * returning.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker

import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.event.CustomSearch
import com.solsarex.saas.module.basic.customer.CustomTypeSelectActivity
import com.solsarex.saas.util.ConvertUtils

import kotlinx.android.synthetic.main.activity_filter.*

class FilterActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_filter
    }

    private var search: CustomSearch = CustomSearch()

    companion object {
        // The caller gets the edited filter in onActivityResult with request code 77; context must
        // be an Activity.
        fun start(context: Context, search: CustomSearch) {
            val intent = Intent(context, FilterActivity::class.java)
            intent.putExtra("search", search)
            (context as Activity).startActivityForResult(intent, 77)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is non-null, so this activity must be launched with a "search" extra, as start
        // does.
        search = intent.getSerializableExtra("search") as CustomSearch
        toolbar_title.text = "筛选"
        // customer type
        vg_customer_type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(mContext, CustomTypeSelectActivity::class.java)
                // The chosen type comes back through onActivityResult under request code 25.
                startActivityForResult(intent, 25)
            }
        })

        //禁止往来商区域筛选功能
        if (5 == SpUtils.getInt("sp_version_type", 1)) {
            vg_area.visibility = View.GONE
        }
        // area
        vg_area.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // select area
                showCityPicker()
            }
        })

        // clear
        btn_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Resets every field, then refreshes the views; nothing is returned until search
                // is tapped.
                search = CustomSearch()
                updateView()
            }
        })

        // search
        btn_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent()
                // A checked switch clears the state filter (null), and an unchecked one sets "0";
                // updateView reads state back the same way.
                search.state = if (sv_state.isChecked) null else "0"
                intent.putExtra("search", search)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        updateView()
    }

    private fun updateView() {
        tv_customer_type.text = search.type_name
        tv_area.text = search.area_name
        // Any state other than "0", including null, shows as checked.
        sv_state.isChecked = search.state != "0"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 商户类型
        if (requestCode == 25 && data != null) {
            search.type_id = data.getStringExtra("CUSTOM_TYPE_ID")
            search.type_name = data.getStringExtra("CUSTOM_TYPE_NAME")
            tv_customer_type.text = search.type_name
        }
    }

    // area
    private fun showCityPicker() {
        // The picker's options come from ConvertUtils.getAreaData, and every accent color uses the
        // same color resource.
        val pickerView = AddressPicker(this, ConvertUtils.getAreaData(this))
        pickerView.setTitleTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        pickerView.setSubmitTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        pickerView.setCancelTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        pickerView.setTopLineColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        pickerView.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        pickerView.setDividerColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        pickerView.setOnAddressPickListener(object : AddressPicker.OnAddressPickListener {
            override fun onAddressPicked(province: Province?, city: City?, county: County?) {
                // Stores the most specific non-empty id: the county's, otherwise the city's,
                // otherwise the province's. For example, a county with an empty areaId falls back
                // to the city id.
                search.area_id = if (null != county && !TextUtils.isEmpty(county.areaId)) {
                    county.areaId
                } else if (null != city && !TextUtils.isEmpty(city.areaId)) {
                    city.areaId
                } else province!!.areaId
                // The parts are joined with single spaces, for example three names become "P C D".
                // A missing county leaves it out.
                search.area_name = province!!.areaName + " " + city!!.areaName + if (county != null) " " + county.areaName else ""
                tv_area.text = search.area_name
            }
        })
        pickerView.show()
    }
}
