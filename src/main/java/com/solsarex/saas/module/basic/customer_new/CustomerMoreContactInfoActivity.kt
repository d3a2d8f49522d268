/*
 * Edits a list of extra contact entries for a customer and returns it to the calling screen. The
 * list arrives in the "infoList" intent extra and goes into the adapter's data list. Every later
 * action works on that same list: adding rows (at most 10), deleting a row after confirmation, and
 * setting a row's area through an address picker. The click listener records the tapped row in
 * initPosition, and the picker callback reads it afterwards to know which entry to update. On
 * save, each entry must have a name and a phone before the list is sent back with RESULT_OK.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.qqtheme.framework.picker.AddressPicker

import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerMoreContactInfoAdapter
import com.solsarex.saas.entity.CustomerMoreContactInfoEntity
import com.solsarex.saas.util.ConvertUtils
import com.solsarex.saas.view.roundview.RoundTextView

//其他联系方式
class CustomerMoreContactInfoActivity : Base2Activity() {


    /**
     * Index of the row whose delete or area view was tapped last. The asynchronous picker callback
     * depends on it, so it must be set before showCityPicker runs.
     */
    private var initPosition = 0

    /**
     * The adapter starts with null data. Its data list is the one collection that add, delete,
     * picking and save all modify or return.
     */
    private val customerMoreContactInfoAdapter by lazy { CustomerMoreContactInfoAdapter(null) }

    companion object {
        /**
         * Opens the editor with request code 146, so the caller's onActivityResult must check for
         * 146. The result comes back under the same "infoList" key.
         */
        fun start(context: Activity, infoList: ArrayList<CustomerMoreContactInfoEntity>) {
            val intent = Intent(context, CustomerMoreContactInfoActivity::class.java)
            intent.putExtra("infoList", infoList)
            context.startActivityForResult(intent, 146)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_more_contact_info)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.toolbar_title).apply {
            text = "其他联系方式"
        }

        // This is null when the extra is absent.
        @Suppress("UNCHECKED_CAST") val infoList =
                intent.getSerializableExtra("infoList") as ArrayList<CustomerMoreContactInfoEntity>?

        findViewById<RecyclerView>(R.id.rcy_info).apply {

            layoutManager = LinearLayoutManager(this@CustomerMoreContactInfoActivity)

            // An empty or missing list gets one blank entry, so the form always shows at least one
            // row to fill in.
            if (infoList.isNullOrEmpty()) {
                val customerMoreContactInfoEntity = CustomerMoreContactInfoEntity()
                customerMoreContactInfoAdapter.data.add(customerMoreContactInfoEntity)
            } else {
                customerMoreContactInfoAdapter.data.addAll(infoList)
            }
        }

        // Runs after seeding, so the add button is hidden right away if 10 or more entries were
        // passed in.
        showAddView()

        findViewById<RecyclerView>(R.id.rcy_info).apply {
            adapter = customerMoreContactInfoAdapter.apply {
                addChildClickViewIds(R.id.delete_item, R.id.tv_area)
                // The position is stored before dispatching because the picker callback fires
                // later and needs to know which row to update.
                setOnItemChildClickListener { _, view, i ->
                    initPosition = i
                    when (view.id) {
                        R.id.delete_item -> showDeleteDialog(i)
                        R.id.tv_area -> showCityPicker()
                    }
                }
            }
        }

        findViewById<RoundTextView>(R.id.tv_add).setOnClickListener {
            // Enforces the cap of 10. With 10 entries a tap does nothing, and showAddView has
            // already hidden the button.
            if (customerMoreContactInfoAdapter.data.size >= 10) return@setOnClickListener

            val customerMoreContactInfoEntity = CustomerMoreContactInfoEntity()
            customerMoreContactInfoAdapter.data.add(customerMoreContactInfoEntity)
            customerMoreContactInfoAdapter.notifyDataSetChanged()

            showAddView()
        }

        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {

            // Stops at the first entry with a problem. Name is checked before phone, and area is
            // not checked at all.
            for (item in customerMoreContactInfoAdapter.data) {
                if (item.name.isNullOrEmpty()) {
                    ToastUtils.showShort("请输入联系人名称")
                    return@setOnClickListener
                }
                if (item.phone.isNullOrEmpty()) {
                    ToastUtils.showShort("请输入手机号码")
                    return@setOnClickListener
                }
            }

            val intent = Intent()
            // The edited entries go back under the same key used for input.
            intent.putExtra("infoList", customerMoreContactInfoAdapter.data as ArrayList<CustomerMoreContactInfoEntity>)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun showDeleteDialog(position: Int) {
        // The dialog shows a 1-based number, so position 0 reads as "联系信息1". The row is removed
        // only on the positive button.
        MaterialDialog.Builder(this).title("温馨提示").content("确定删除联系信息${position + 1}？").positiveText("确定").negativeText("取消")
                .onPositive { dialog, which ->
                    customerMoreContactInfoAdapter.data.removeAt(position)
                    customerMoreContactInfoAdapter.notifyDataSetChanged()
                    // Deleting can bring the count below 10, so the add button may need to
                    // reappear.
                    showAddView()
                }.onNegative { dialog, which ->

                }.show()
    }

    private fun showAddView() {
        // This threshold must match the cap of 10 in the add click handler.
        if (customerMoreContactInfoAdapter.data.size >= 10) {
            findViewById<RoundTextView>(R.id.tv_add).visibility = View.GONE
        } else {
            findViewById<RoundTextView>(R.id.tv_add).visibility = View.VISIBLE
        }
    }

    private fun showCityPicker() {
        val addressPicker = AddressPicker(this, ConvertUtils.getAreaData(this))
        addressPicker.setTitleTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        addressPicker.setSubmitTextColor(ContextCompat.getColor(this, R.color.color_F40C0C)) // 确定颜色
        addressPicker.setCancelTextColor(ContextCompat.getColor(this, R.color.color_F40C0C)) // 取消颜色
        addressPicker.setTopLineColor(ContextCompat.getColor(this, R.color.color_F40C0C)) // 横线的颜色
        addressPicker.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        addressPicker.setDividerColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        // area_id takes the most specific non-empty id: county first, then city, then province.
        // For example, a null county and a city with an id gives the city's id.
        addressPicker.setOnAddressPickListener { province, city, county ->
            val customerMoreContactInfoEntity = customerMoreContactInfoAdapter.getItem(initPosition)
            customerMoreContactInfoEntity?.area_id = when {
                county != null && !TextUtils.isEmpty(county.areaId) -> {
                    county.areaId
                }
                city != null && !TextUtils.isEmpty(city.areaId) -> {
                    city.areaId
                }
                else -> {
                    province.areaId
                }
            }
            // city and county may be absent for some regions
            customerMoreContactInfoEntity?.area_name =
                    listOfNotNull(province.areaName, city?.areaName, county?.areaName).joinToString(" ")

            // Only the tapped row is redrawn.
            customerMoreContactInfoAdapter.notifyItemChanged(initPosition)
        }
        addressPicker.show()
    }
}
