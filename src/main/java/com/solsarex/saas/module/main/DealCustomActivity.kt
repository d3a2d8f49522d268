/*
 * Shows a paged list of deal customers, filtered by customer type, a date range, a search keyword,
 * a category picked on a separate search screen, and an optional sort on total amount. All filter
 * state lives in the activity's fields. Every tap handler and text listener changes those fields
 * and calls refresh(). onLoad reads the fields to build the request, fills the list and updates
 * the summary totals. A drop-down panel holds the three customer-type options; each handler that
 * leaves it closes the panel and resets the arrow icon on the type label.
 */
package com.solsarex.saas.module.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DealCustomAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.DealCustomResult
import com.solsarex.saas.entity.DealCustomResultItem
import com.solsarex.saas.event.CustomHomeSearch
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.log.custom.CustomLogCoverSearchActivity
import com.solsarex.saas.module.log.custom.CustomerAmountsDetailActivity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import kotlinx.android.synthetic.main.activity_deal_custom.*

class DealCustomActivity : ListActivity<DealCustomAdapter, DealCustomResultItem>() {
    // Customer-type filter sent to the server: null for all customers, "2" for old and "1" for
    // new, as the option handlers set it. The starting empty string is replaced in onInit by the
    // intent extra.
    var type: String? = ""
    var start_date: String? = ""
    var end_date: String? = ""
    // Set to true just before the search box is cleared in code, so the text watcher skips its own
    // reset and refresh for that one change.
    var isClear = false
    // Set together with order_type by the amount-sort handler; both are null when no sort is
    // applied.
    var order_by: String? = null
    var order_type: String? = null
    // Trimmed search-box text, sent as the keyword on every load.
    var keyWord = ""
    // Replaced by the object the filter screen returns. Only its type_id goes into the request.
    var search: CustomHomeSearch = CustomHomeSearch()

    companion object {
        // Puts the type and the date range into the intent extras that onInit reads back. If
        // context is null, no activity is started.
        fun start(context: Activity?, type: String?, start_date: String, end_date: String) {
            val intent = Intent(context, DealCustomActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("start_date",start_date)
            intent.putExtra("end_date", end_date)
            context?.startActivityForResult(intent, 112)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("成交客户")
        type = intent.getStringExtra("type")
        // Maps the incoming type to a label and to adapter.onlyShowNew. For example, null gives
        // false and the all label, "2" gives false, and "1" or any other non-null value gives true
        // and the new-customer label.
        tv_custom_dealCustomActivity.text = when (type) {
            null -> {
                adapter.onlyShowNew = (false)
                "全部客户"
            }
            "1" -> {
                adapter.onlyShowNew = (true)
                "新客户"
            }
            "2" -> {
                adapter.onlyShowNew = (false)
                "老客户"
            }
            else -> {
                adapter.onlyShowNew = (true)
                "新客户"
            }
        }
        start_date = intent.getStringExtra("start_date")
        end_date = intent.getStringExtra("end_date")
        tv_date_dealCustomActivity.text = "$start_date 至 $end_date"

        // Only afterTextChanged does work. Each edit, including each keystroke, triggers a reload.
        et_search_dealCustomActivity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The keyword is updated before the isClear check, so a clear done in code still
                // empties keyWord before the caller's refresh.
                keyWord = s.toString().trim()
                if (isClear) {
                    isClear = false
                    return
                }
                // A typed search always switches back to all customers and closes the type panel.
                type = null
                tv_custom_dealCustomActivity.text = "全部客户"
                rl_sort_custom_dealCustomActivity.visibility = View.GONE
                tv_custom_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_arrow_down6,
                    0
                )
                adapter.onlyShowNew = (false)
                refresh()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // The current search object is passed to the filter screen under "SEARCH". Request code 15
        // is matched in onActivityResult.
        tv_filter_dealCustomActivity.setOnClickListener {
            rl_sort_custom_dealCustomActivity.visibility = View.GONE
            val intent = Intent(this@DealCustomActivity, CustomLogCoverSearchActivity::class.java)
            intent.putExtra("SEARCH", search)
            startActivityForResult(intent, 15)
        }

        // Toggles the type panel. Opening it restyles all three options so the one matching the
        // current type is highlighted.
        tv_custom_dealCustomActivity.setOnClickListener {
            if (rl_sort_custom_dealCustomActivity.visibility == View.VISIBLE) {
                rl_sort_custom_dealCustomActivity.visibility = View.GONE
                tv_custom_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_arrow_down6,
                    0
                )
            } else {
                // Each option is highlighted with a red colour, the medium font and a check icon
                // when type matches its value. For example, type "2" highlights only the
                // old-customer row.
                tv_sort_custom_all_dealCustomActivity.setTextColor(
                    ContextCompat.getColor(
                        this@DealCustomActivity,
                        if (type == null) R.color.color_F40C0C else R.color.color_111928
                    )
                )
                tv_sort_custom_all_dealCustomActivity.typeface = ResourcesCompat.getFont(
                    this@DealCustomActivity,
                    if (type == null) R.font.din_pro_500_medium else R.font.din_pro_400_regular
                )
                tv_sort_custom_all_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (type == null) R.mipmap.ic_single_select else 0,
                    0
                )

                tv_sort_custom_old_dealCustomActivity.setTextColor(
                    ContextCompat.getColor(
                        this@DealCustomActivity,
                        if (type == "2") R.color.color_F40C0C else R.color.color_111928
                    )
                )
                tv_sort_custom_old_dealCustomActivity.typeface = ResourcesCompat.getFont(
                    this@DealCustomActivity,
                    if (type == "2") R.font.din_pro_500_medium else R.font.din_pro_400_regular
                )
                tv_sort_custom_old_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (type == "2") R.mipmap.ic_single_select else 0,
                    0
                )

                tv_sort_custom_new_dealCustomActivity.setTextColor(
                    ContextCompat.getColor(
                        this@DealCustomActivity,
                        if (type == "1") R.color.color_F40C0C else R.color.color_111928
                    )
                )
                tv_sort_custom_new_dealCustomActivity.typeface = ResourcesCompat.getFont(
                    this@DealCustomActivity,
                    if (type == "1") R.font.din_pro_500_medium else R.font.din_pro_400_regular
                )
                tv_sort_custom_new_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (type == "1") R.mipmap.ic_single_select else 0,
                    0
                )
                rl_sort_custom_dealCustomActivity.visibility = View.VISIBLE
                tv_custom_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_arrow_up6,
                    0
                )
            }
        }
        // Tapping the panel's own area closes it without changing the filter.
        rl_sort_custom_dealCustomActivity.setOnClickListener {
            rl_sort_custom_dealCustomActivity.visibility = View.GONE
            tv_custom_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_arrow_down6,
                0
            )
        }
        // Resets to all customers, clears the search box and reloads. The panel closes either way.
        tv_sort_custom_all_dealCustomActivity.setOnClickListener {
            if (type != "") {
                // isClear must be set before setText, or the watcher would run its own reset and
                // refresh as well.
                isClear = true
                et_search_dealCustomActivity.setText("")
                type = null
                tv_custom_dealCustomActivity.text = "全部客户"
                adapter.onlyShowNew = (false)
                refresh()
            }
            rl_sort_custom_dealCustomActivity.visibility = View.GONE
            tv_custom_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_arrow_down6,
                0
            )
        }
        // Switches to old customers ("2") only if that type is not already selected. Otherwise it
        // just closes the panel.
        tv_sort_custom_old_dealCustomActivity.setOnClickListener {
            if (type != "2") {
                isClear = true
                et_search_dealCustomActivity.setText("")
                type = "2"
                tv_custom_dealCustomActivity.text = "老客户"
                adapter.onlyShowNew = (false)
                refresh()
            }
            rl_sort_custom_dealCustomActivity.visibility = View.GONE
            tv_custom_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_arrow_down6,
                0
            )
        }
        // Switches to new customers ("1") and sets onlyShowNew to true, only when the type is not
        // already "1".
        tv_sort_custom_new_dealCustomActivity.setOnClickListener {
            if (type != "1") {
                isClear = true
                et_search_dealCustomActivity.setText("")
                type = "1"
                tv_custom_dealCustomActivity.text = "新客户"
                adapter.onlyShowNew = (true)
                refresh()
            }
            rl_sort_custom_dealCustomActivity.visibility = View.GONE
            tv_custom_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_arrow_down6,
                0
            )
        }

        tv_date_dealCustomActivity.setOnClickListener {
            rl_sort_custom_dealCustomActivity.visibility = View.GONE
            tv_custom_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_arrow_down6,
                0
            )
            // The dialog opens on the current range, with null dates passed as empty strings.
            // Confirming stores the new range, updates the label and reloads.
            DateSelectUtils(this@DealCustomActivity).showDateDialog(start_date ?: "", end_date ?: "", object :
                DateSelectUtils.Listener {
                override fun onConfirm(start: String, end: String) {
                    start_date = start
                    end_date = end
                    tv_date_dealCustomActivity.text = "$start_date 至 $end_date"
                    refresh()
                }
            })
        }

        // Amount sort cycles: unsorted -> desc -> asc -> unsorted
        tv_sort_amount_dealCustomActivity.setOnClickListener {
            // Any value other than null, "desc" or "asc" restarts the cycle at descending.
            order_type = when (order_type) {
                null -> {
                    order_by = "total_amount"
                    tv_sort_amount_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.icon_sort_type2,
                        0
                    )
                    "desc"
                }
                "desc" -> {
                    order_by = "total_amount"
                    tv_sort_amount_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.icon_sort_type3,
                        0
                    )
                    "asc"
                }
                "asc" -> {
                    // Going back to unsorted clears order_by as well, so the request carries no
                    // sort field.
                    order_by = null
                    tv_sort_amount_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.icon_sort_type1,
                        0
                    )
                    null
                }
                else -> {
                    order_by = "total_amount"
                    tv_sort_amount_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.icon_sort_type2,
                        0
                    )
                    "desc"
                }
            }
            refresh()
        }

    }

    override fun onLoad(isLoadMore: Boolean) {
        // The base list supplies the page offset. A fresh load and a load-more differ only in this
        // start value.
        val start = listData.getPageStart(isLoadMore)
        // Page size is fixed at 15. The other arguments are the activity's current filter fields,
        // in the order the service method takes them.
        DataCenterService.getDealCustomList(
            start, 15, start_date, end_date, keyWord, type, order_by, order_type, search.type_id
        ).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<DealCustomResult>() {
                override fun onSucceed(t: DealCustomResult?) {
                    // A null result leaves the list and the totals as they were.
                    t?.run {
                        onLoadSuccess(t.list)
                        // The empty view is attached after the data is applied, so it only appears
                        // when the list ends up with no rows.
                        adapter.setEmptyView(getEmptyView())
                        // If the response has no total, the summary views keep their previous
                        // text.
                        t.total?.run {
                            tv_total_amount_dealCustomActivity.text =NumberUtils.toStringDecimal(t.total?.amount).formatMoneyText()
                            // The package count gets a unit suffix, which SpanUtil sizes at 14
                            // through the tag match.
                            SpanUtil.setTextSizeSpanContainTag(
                                activity,
                                tv_total_package_dealCustomActivity,
                                "${NumberUtils.toStringDecimal(t.total?.`package`)}件",
                                "件", 14f
                            )
                            // The weight view is shown only for a non-zero weight. The value is
                            // converted to the user's unit, and the unit text is sized at 14.
                            if (NumberUtils.toDouble(t.total?.weight) != 0.0) {
                                tv_total_weight_dealCustomActivity.visibility = View.VISIBLE
                                SpanUtil.setTextSizeSpanContainTag(
                                    activity,
                                    tv_total_weight_dealCustomActivity,
                                    "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(t.total?.weight))}${UnitUtils2.getWeightUnit()}",
                                    UnitUtils2.getWeightUnit(),
                                    14f
                                )
                            } else {
                                tv_total_weight_dealCustomActivity.visibility = View.GONE
                            }

                        }
                        if (!t.list.isNullOrEmpty()){
                            ll_data_header.visibility = View.VISIBLE
                            // The header count is the size of the list in this response, not of
                            // all rows loaded so far.
                            tv_total_custom_dealCustomActivity.text = "客户名称(${t.list!!.size})"
                        } else {
                            ll_data_header.visibility = View.GONE
                        }



                    }
                }

            })
    }

    override fun onCreateAdapter(): DealCustomAdapter {
        return DealCustomAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_deal_custom
    }

    // Builds a Custom from the tapped row's name, phone, id and init-amount flag, then opens the
    // amounts detail screen for it.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val custom = Custom()
        custom.name = list[position].custom_name
        custom.phone = list[position].phone
        custom.custom_id = list[position].custom_id
        custom.is_shop_init_amount = list[position].is_shop_init_amount
        CustomerAmountsDetailActivity.start(
            this@DealCustomActivity,
            custom,
            null,
            null,
            dealTypeList = arrayListOf("2", "4"),
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the filter screen (request 15) returning result code 1. The returned
        // object replaces the whole search state.
        if (resultCode == 1 && requestCode == 15) {
            search = data?.getSerializableExtra("SEARCH") as CustomHomeSearch
            // Reloads the first page with the new category.
            onLoad(false)
        }
    }

    // Back first closes an open type panel. Only when the panel is already closed does it finish
    // the activity.
    override fun onBackPressed() {
        if (rl_sort_custom_dealCustomActivity.visibility == View.VISIBLE) {
            rl_sort_custom_dealCustomActivity.visibility = View.GONE
            tv_custom_dealCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_arrow_down6,
                0
            )
        } else {
            finish()
        }
    }

    // Inflates a fresh empty-state layout on every successful load and sets its message text.
    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_common_empty_view, null)
        view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)!!.text = "暂无成交记录"
        return view
    }
}
