/*
 * Lets the user configure one sale-order print template: tapping a row toggles whether that field
 * prints, a dialog edits the field's display name and font, and a header text field holds the
 * template's name. The settings come in as a serialized entity in the arguments, are copied into
 * settingList, which the adapter displays, and can be replaced later through refreshData. Where a
 * change goes depends on the entity's set_id. With no set_id, the whole list is handed to the
 * hosting SaleOrderPrintSettingActivity. With a set_id, only the changed row is saved through
 * SystemConfigService. Several paths cast the host to SaleOrderPrintSettingActivity without
 * checking it first.
 */
package com.solsarex.saas.module.printf

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SaleOrderPrintSettingAdapter
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.SaleOrderPrintSetItemParams
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.LengthInputFilter
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PrintFieldNameEditDialog
import kotlinx.android.synthetic.main.fragment_sale_order_print_setting.*

class SaleOrderPrintSettingFragment : ProgressFragment() {

    // Built in onInit over settingList, so later refreshes only refill that list and call
    // notifyDataSetChanged; this relies on the adapter reading the same list instance.
    private lateinit var saleOrderPrintSettingAdapter: SaleOrderPrintSettingAdapter

    private var settingList = ArrayList<SaleOrderPrintSettingEntity.DetailBean>()

    // When this is null, onLoad leaves the list empty. When its set_id is empty, edits are sent to
    // the host activity instead of being saved per row.
    private var saleOrderPrintSettingEntity: SaleOrderPrintSettingEntity? = null

    // Passed to the host as `type ?: 0`. It becomes null only when onLoad runs with no arguments
    // bundle.
    var type: Int? = 0

    // Assigned only in getHeadView, so onLoad and refreshData require onInit to have run first or
    // they throw on this lateinit field.
    private lateinit var etUnite: EditText

    companion object {
        /**
         * Packs both values under the keys that onLoad reads back. The entity must be Serializable
         * to fit in the Bundle.
         */
        fun newInstance(type: Int, settingEntity: SaleOrderPrintSettingEntity): SaleOrderPrintSettingFragment {
            val fragment = SaleOrderPrintSettingFragment()
            val bundle = Bundle()
            bundle.putSerializable("settingEntity", settingEntity)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        saleOrderPrintSettingAdapter =
            SaleOrderPrintSettingAdapter(settingList)
        rcy_setting.layoutManager = LinearLayoutManager(activity)
        rcy_setting.adapter = saleOrderPrintSettingAdapter
        saleOrderPrintSettingAdapter.addHeaderView(getHeadView())
        // Example of the guard: the host has isGoodsMerge true, templateId is "5", type is 2, and
        // the tapped field is "批次号". The user gets a toast and the handler returns before the
        // toggle, so nothing is sent.
        saleOrderPrintSettingAdapter.setOnItemClickListener { _, _, position ->
            // 点击条目
            val item =
                saleOrderPrintSettingAdapter.getItem(position) as SaleOrderPrintSettingEntity.DetailBean?
            if (item != null) {
                if ((activity as SaleOrderPrintSettingActivity).isGoodsMerge && (activity as SaleOrderPrintSettingActivity).templateId != "7"
                    && (type == 1 || type == 2 || type == 3)
                ) {
                    if (item.set_field_name == "批次号" || item.set_field_name == "货主" || item.set_field_name == "溯源码" || item.set_field_name == "等级") {
                        ToastUtil.show("已开启了同商品同单价合并打印，暂不支持操作")
                        return@setOnItemClickListener
                    }
                }
                // Any value other than "1", including null, becomes "1". So "1" goes to "0", and
                // "0" or null goes to "1".
                if (item.show_state == "1") {
                    item.show_state = "0"
                } else {
                    item.show_state = "1"
                }
                // With no set_id there is no saved record to update per row, so the host receives
                // the whole current list.
                if (TextUtils.isEmpty(saleOrderPrintSettingEntity?.set_id)) {
                    (activity as SaleOrderPrintSettingActivity).addSellPrintSet(
                        type ?: 0,
                        saleOrderPrintSettingAdapter.data
                    )
                } else {
                    // Only the tapped row is sent. If the request fails, saveSellPrintSetItem
                    // flips show_state back.
                    val saleOrderPrintSetItemParams = SaleOrderPrintSetItemParams()
                    saleOrderPrintSetItemParams.set_id = saleOrderPrintSettingEntity?.set_id
                    saleOrderPrintSetItemParams.detail = item
                    // is_same_row falls back to "0" when the host is not
                    // SaleOrderPrintSettingActivity.
                    if (activity is SaleOrderPrintSettingActivity) {
                        saleOrderPrintSetItemParams.is_same_row = (activity as SaleOrderPrintSettingActivity).getIsSameRow()
                    } else {
                        saleOrderPrintSetItemParams.is_same_row =  "0"
                    }
                    saveSellPrintSetItem(saleOrderPrintSetItemParams)
                }
            }
        }

        // Tapping either the field name or the edit icon opens the same name and font dialog for
        // that row.
        saleOrderPrintSettingAdapter.addChildClickViewIds(R.id.tv_field_name, R.id.iv_edit_flag)
        saleOrderPrintSettingAdapter.setOnItemChildClickListener { adapter, view, position ->

            val item: SaleOrderPrintSettingEntity.DetailBean? = adapter.getItem(position) as SaleOrderPrintSettingEntity.DetailBean
            // 编辑字段名
            if (view.id == R.id.tv_field_name || view.id == R.id.iv_edit_flag) {
                showPrintFieldNameEditDialog(position)
            }
        }
    }

    // Reads the arguments written by newInstance. A missing type key yields 0, and a missing
    // arguments bundle leaves type null.
    override fun onLoad() {
        type = arguments?.getInt("type");
        saleOrderPrintSettingEntity = arguments?.getSerializable("settingEntity") as SaleOrderPrintSettingEntity?
        if (null != saleOrderPrintSettingEntity) {
            settingList.clear()
            if (null != saleOrderPrintSettingEntity?.detail)
                settingList.addAll(saleOrderPrintSettingEntity?.detail as Collection<SaleOrderPrintSettingEntity.DetailBean>)
            saleOrderPrintSettingAdapter.notifyDataSetChanged()
            // A null or empty name leaves the header field as it is. When the name is set, setText
            // fires the header's TextWatcher, which forwards the name to the host.
            if (!saleOrderPrintSettingEntity?.name.isNullOrEmpty())
                etUnite.setText(saleOrderPrintSettingEntity?.name)
        }


    }

    // Same refill as onLoad, but from a caller-supplied entity. This also changes which set_id
    // later edits are saved under.
    fun refreshData(settingEntity: SaleOrderPrintSettingEntity) {
        saleOrderPrintSettingEntity = settingEntity
        if (null != saleOrderPrintSettingEntity) {
            settingList.clear()
            if (null != saleOrderPrintSettingEntity?.detail)
                settingList.addAll(saleOrderPrintSettingEntity?.detail as Collection<SaleOrderPrintSettingEntity.DetailBean>)
            saleOrderPrintSettingAdapter.notifyDataSetChanged()
            if (!saleOrderPrintSettingEntity?.name.isNullOrEmpty())
                etUnite.setText(saleOrderPrintSettingEntity?.name)
        }
    }

    override fun onCreateContentResId(): Int = R.layout.fragment_sale_order_print_setting

    // The header is inflated without a parent and attached to the adapter in onInit, and it holds
    // the only reference to etUnite.
    private fun getHeadView(): View {
        val view = layoutInflater.inflate(R.layout.layout_sale_order_print_setting_hv, null)
        etUnite = view.findViewById(R.id.et_unite)
        // Assigning the array replaces any filters already on the field with these two.
        etUnite.filters = arrayOf(EmojiInputFilter(), LengthInputFilter(10))
        etUnite.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Fires on every text change, including each keystroke and programmatic setText, so
            // the host always receives the latest full name.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (activity as SaleOrderPrintSettingActivity).addPrintUniteSet(type ?: 0, s.toString())
            }

        })
        return view
    }

    // The subscription is bound to the fragment's destroy, so no callback runs after the fragment
    // is destroyed.
    private fun saveSellPrintSetItem(saleOrderPrintSetItemParams: SaleOrderPrintSetItemParams) {
        SystemConfigService.saveSellPrintSetItem(saleOrderPrintSetItemParams)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                // On success the row already holds the new values, so only the list is redrawn.
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("保存成功")
                    saleOrderPrintSettingAdapter.notifyDataSetChanged()
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: Any?
                ) {
                    // Undoes the optimistic toggle by flipping show_state on the first list entry
                    // whose id matches the sent detail's id. The loop stops at that entry.
                    super.onApiException(context, code, errMsg, t)
                    // 保存失败时恢复显示状态
                    for (i in settingList) {
                        if (i.id == saleOrderPrintSetItemParams.detail?.id) {
                            i.show_state = if (i.show_state == "1") "0" else "1"
                            break
                        }
                    }
                    saleOrderPrintSettingAdapter.notifyDataSetChanged()
                }
            })
    }

    // Positions from the child-click listener index adapter.data directly. The dialog opens preset
    // with the field's current display name, number-field flag and font.
    private fun showPrintFieldNameEditDialog(position: Int) {
        val item = saleOrderPrintSettingAdapter.data.get(position) as SaleOrderPrintSettingEntity.DetailBean
        val setFieldName = item.set_field_name
        // True only for the nine field names listed here. That flag is passed to the dialog as
        // isNumberValue.
        val isNumberValue = setFieldName == "数量" || setFieldName == "净重" || setFieldName == "去皮" || setFieldName == "重量"
                || setFieldName == "单价" || setFieldName == "佣金" || setFieldName == "备注" || setFieldName == "小计" || setFieldName == "抹零"
        val dialog = PrintFieldNameEditDialog.newInstance(setFieldName, item.diy_field_name, isNumberValue, item.print_font)
        dialog.setRightListener(object : PrintFieldNameEditDialog.RightListener {
            override fun onClick(diyFieldName: String, font: String) {
                // Both branches write the new name and font onto the same row object. Without a
                // set_id the whole list goes to the host; otherwise only that row is saved.
                if (TextUtils.isEmpty(saleOrderPrintSettingEntity?.set_id)) {
                    saleOrderPrintSettingAdapter.data.get(position).diy_field_name = diyFieldName
                    saleOrderPrintSettingAdapter.data.get(position).print_font = font
                    (activity as SaleOrderPrintSettingActivity).addSellPrintSet(
                        type ?: 0,
                        saleOrderPrintSettingAdapter.data
                    )
                } else {
                    val saleOrderPrintSetItemParams = SaleOrderPrintSetItemParams()
                    item.diy_field_name = diyFieldName
                    item.print_font = font
                    saleOrderPrintSetItemParams.set_id = saleOrderPrintSettingEntity?.set_id
                    saleOrderPrintSetItemParams.detail = item
                    if (activity is SaleOrderPrintSettingActivity) {
                        saleOrderPrintSetItemParams.is_same_row = (activity as SaleOrderPrintSettingActivity).getIsSameRow()
                    } else {
                        saleOrderPrintSetItemParams.is_same_row = "0"
                    }
                    saveSellPrintSetItem(saleOrderPrintSetItemParams)
                }
            }
        })
        // With no host activity this throws instead of showing the dialog.
        dialog.show(activity?.supportFragmentManager ?: throw NullPointerException(), "dialog")
    }
}
