/*
 * Loads the global settings from SystemConfigService, shows them in switches, checkboxes and text
 * rows, lets the user change them, and sends them all back when the save button is tapped.
 * onCreate first wires the views and starts the fetch through initView, then calls setViewControl,
 * which hides many rows when the stored version type is 5. On/off options are held only as the
 * checked state of their views and map to "1" or "0". Coded choices are held in string fields: the
 * fetch fills them, pop-up pickers change them, and the save reads them. After a successful fetch
 * or save, the config the server returns is passed to SystemSetting.setSystemConfig.
 */
package com.solsarex.saas.module.basic.system

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketSelectPopAdapter
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.entity.SystemConfig
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CommonTipDialog
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.util.ArrayList

/**
 * 系统设置
 */
class SystemSettingActivity : Base2Activity() {
    /**
     * Holds the set_id from the fetched config, which is sent back unchanged on save so the server
     * knows which record to update. It stays null until a fetch succeeds with a non-null body.
     */
    private var setId: String? = null
    /**
     * Holds the sale history range code, one of "-1", "1", "3", "7", "90" or "180" from the
     * picker, or whatever the server sent. The response code is stored as is, even when the label
     * mapping falls to its else branch.
     */
    private var sellerSaleDays: String? = null
    /**
     * Holds the sale modify limit code. The picker offers "0", "5", "4", "1", "2" and "3", so the
     * codes do not follow the order of the durations.
     */
    private var sellerModifyTime: String? = null
    /**
     * Holds the rounding type code: "1" for 单据金额 and "2" for 商品明细金额.
     */
    private var roundingType: String? = null
    /**
     * Holds the rounding method code: "0", "1" or "2".
     */
    private var roundingMethod: String? = null
    /**
     * Holds the precision code. "0" is 分, "1" is 角, and any other value is shown as 元.
     */
    private var precision: String? = null
    /**
     * Holds the cost sharing code: "0" for 按采购小计金额比例 and "1" for 按商品分摊系数.
     */
    private var shareCostType: String? = null
    /**
     * Holds the weight unit code. "0" is shown as 公斤 and anything else as 斤. On save it falls back
     * to "0" when null.
     */
    private var sellWeightUnit: String? = null

    /**
     * Wires the views and starts the fetch, then applies the version type hiding. The response can
     * only update views, so the hiding done afterwards is not undone. The one exception is the
     * shop auto assignment row, which is guarded again inside the callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_setting)
        initView()
        setViewControl()
    }

    /**
     * Sets up click handlers for each picker row, each tip label and the save button. It formats
     * the rounding warning and ends by starting the network fetch, so every listener exists before
     * any response fills the views.
     */
    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "全局设置"

        findViewById<LinearLayout>(R.id.ll_weight_unit).setOnClickListener { showWeightUnitDialog() }
        findViewById<LinearLayout>(R.id.ll_sale_history_limit).setOnClickListener { showSaleHistoryLimitDialog() }
        findViewById<LinearLayout>(R.id.ll_sale_modify_time_limit).setOnClickListener { showSaleModifyTimeLimitDialog() }

        // Each info label opens CommonTipDialog with its own fixed index under the same fragment
        // tag. The index decides the content, and each label has a different one.
        findViewById<TextView>(R.id.tv_sale_modify_time_limit_label).setOnClickListener {
            CommonTipDialog.newInstance(0).show(supportFragmentManager, "commonTipDialog")
        }
        findViewById<TextView>(R.id.tv_allow_zero_weight_out).setOnClickListener {
            CommonTipDialog.newInstance(1).show(supportFragmentManager, "commonTipDialog")
        }
        findViewById<TextView>(R.id.tv_calibration_auto_evaluation).setOnClickListener {
            CommonTipDialog.newInstance(2).show(supportFragmentManager, "commonTipDialog")
        }
        findViewById<TextView>(R.id.tv_agent_rebate_label).setOnClickListener {
            CommonTipDialog.newInstance(5).show(supportFragmentManager, "commonTipDialog")
        }

        // The warning says a new rounding rule applies only to documents opened after the change.
        val tip = "请谨慎修改四舍五入规则，如果修改四舍五入规则，之前已经开出的单据不用新的四舍五入规则，新的四舍五入规则只对之后新开的单据生效。"
        val style = SpannableString(tip)
        // LeadingMarginSpan.Standard(first, rest) indents only the first line by 20dp, converted
        // to pixels. Wrapped lines start at margin 0, which gives a paragraph-style hanging first
        // line across the whole text.
        style.setSpan(LeadingMarginSpan.Standard(SizeUtils.dp2px(20f), 0), 0, tip.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<RoundTextView>(R.id.tv_rounding_tip_label).text = style
        findViewById<LinearLayout>(R.id.ll_rounding_type).setOnClickListener { showRoundingTypeDialog() }
        findViewById<TextView>(R.id.tv_rounding_type_label).setOnClickListener {
            CommonTipDialog.newInstance(3).show(supportFragmentManager, "commonTipDialog")
        }
        findViewById<LinearLayout>(R.id.ll_rounding_method).setOnClickListener { showRoundingMethodDialog() }
        findViewById<LinearLayout>(R.id.ll_rounding_precision).setOnClickListener { showRoundingPrecisionDialog() }
        findViewById<RoundLinearLayout>(R.id.ll_cost_sharing).setOnClickListener { showCostSharingDialog() }

        // Saving sends everything currently on screen in one request. Nothing is saved when a
        // single control changes.
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener { saveSystemSettings() }

        // Only changes the visibility of the extra split row. Hiding it does not uncheck
        // sv_split_extra, and saveSystemSettings still sends that switch's state.
        findViewById<Switch>(R.id.sv_split_agent).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<RelativeLayout>(R.id.rl_split_extra).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_split_extra).visibility = View.GONE
            }
        }
        // Opens an explanation of how returned stock is computed for assembled goods: the combined
        // net weight minus the sum of the parts' net weights. It applies only to single-item
        // disassembly.
        findViewById<TextView>(R.id.tv_split_return_stock_title).setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance("组合件商品回退库存说明", "回退库存=组合净重-子件净重之和该设置仅生效于单品拆卸，多品进行拆卸的不生效", false, confirmText = "我知道了")
            dialog.show(supportFragmentManager, "common")
            // The listener is attached after show, and confirming only dismisses the dialog.
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
        }
        // Started last in initView, so every listener is already attached when results arrive.
        getSystemGet()
    }

    /**
     * 界面控制
     */
    private fun setViewControl() {
        // The version type is read from SpUtils with 1 as the default, so a missing value keeps
        // every row visible. Only the value 5 triggers the hiding. Hidden rows keep their views,
        // and saveSystemSettings still reads their checked states.
        if (SpUtils.getInt("sp_version_type", 1) == 5) {
            findViewById<RelativeLayout>(R.id.rl_settle_price).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_purchase_box).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_board).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_allot_price).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_merge_show).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_agent_merge_show).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_shop_auto_assignment).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_purchase_amount_can_edit).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_allow_zero_weight_out).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_is_agent_and_self).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_agent_fee).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_calibration_auto_evaluation).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_agent_rebate).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_share_buy_easy).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_adjust_agent_other).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_sale_return_auto_loss).visibility = View.GONE
            findViewById<TextView>(R.id.tv_buy_module_setting_label).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_cost_sharing).visibility = View.GONE
            findViewById<TextView>(R.id.tv_split_setting_label).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_split_setting).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_split_return_stock).visibility = View.GONE
        }
    }

    /**
     * 获取系统设置
     */
    private fun getSystemGet() {
        // The request is bound to the activity through bindUntilDestroy. The observer fills the
        // views only when the body is non-null, so a null body leaves the layout defaults and the
        // code fields as they were.
        SystemConfigService.getSystemSettings()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SystemConfig>() {
                    // Every on/off value counts as checked only when it equals the string "1". So
                    // "0", null, or any other value unchecks the view.
                    override fun onSucceed(t: SystemConfig?) {
                        if (t != null) {
                            // The config is stored before the views are filled, so other code
                            // reading SystemSetting sees the same values the screen shows.
                            SystemSetting.setSystemConfig(t)
                            setId = t.set_id
                            findViewById<Switch>(R.id.sv_settle_price).isChecked = t.is_settle_price == "1"
                            findViewById<Switch>(R.id.sv_purchase_box).isChecked = t.buy_metarial == "1"
                            findViewById<Switch>(R.id.sv_board).isChecked = t.is_open_board == "1"


                            //销售设置
                            sellWeightUnit = t.sell_weight_unit
                            // Any value other than "0", including null, shows 斤. The raw code is
                            // still kept in sellWeightUnit.
                            findViewById<TextView>(R.id.tv_weight_unit).text = if (t.sell_weight_unit == "0") "公斤" else "斤"
                            sellerSaleDays = t.seller_sale_days
                            // Codes without a branch, such as the picker's "-1" or null, show 不限制.
                            // For example, "90" shows 三个月.
                            findViewById<TextView>(R.id.tv_sale_history_limit).text = when (t.seller_sale_days) {
                                "1" -> "当天"
                                "3" -> "最近3天"
                                "7" -> "最近7天"
                                "90" -> "三个月"
                                "180" -> "半年"
                                else -> "不限制"
                            }
                            sellerModifyTime = t.seller_modify_time
                            // The mapping is by code, not by duration: "4" is 24小时 and "5" is 当天.
                            // Any other code, such as the picker's "0", shows 不限制.
                            findViewById<TextView>(R.id.tv_sale_modify_time_limit).text = when (t.seller_modify_time) {
                                "1" -> "48小时"
                                "2" -> "一周"
                                "3" -> "一个月"
                                "4" -> "24小时"
                                "5" -> "当天"
                                else -> "不限制"
                            }
                            findViewById<Switch>(R.id.sv_allot_price).isChecked = t.allot_diff_price == "1"
                            findViewById<CheckBox>(R.id.cb_sale_summary).isChecked = t.sell_product_batch_merge == "1"
                            findViewById<CheckBox>(R.id.cb_stock_warn).isChecked = t.stock_warn_merge == "1"
                            findViewById<CheckBox>(R.id.cb_stock_query).isChecked = t.stock_batch_merge == "1"
                            findViewById<CheckBox>(R.id.cb_agent_sale_summary).isChecked = t.agent_sell_product_batch_merge == "1"
                            findViewById<CheckBox>(R.id.cb_agent_stock_warn).isChecked = t.agent_stock_warn_merge == "1"
                            findViewById<CheckBox>(R.id.cb_agent_stock_query).isChecked = t.agent_stock_batch_merge == "1"
                            // The row appears only when the server sends a value and the version
                            // type is not 5. Null or empty hides it, and saving checks this
                            // visibility to decide whether to send the field at all.
                            if (t.custom_shop_auto_assignment.isNullOrEmpty()) {
                                findViewById<RelativeLayout>(R.id.rl_shop_auto_assignment).visibility = View.GONE
                            } else if (SpUtils.getInt("sp_version_type", 1) != 5) {
                                findViewById<RelativeLayout>(R.id.rl_shop_auto_assignment).visibility = View.VISIBLE
                                findViewById<CheckBox>(R.id.cb_custom_shop_auto_assignment).isChecked = t.custom_shop_auto_assignment == "1"
                            }
                            // These switches keep their rows' visibility as set by setViewControl.
                            // The response only changes their checked state.
                            findViewById<Switch>(R.id.sv_purchase_amount_can_edit).isChecked = t.is_can_edit_amount == "1"
                            findViewById<Switch>(R.id.sv_allow_zero_weight_out).isChecked = t.zero_package_can_out == "1"
                            findViewById<Switch>(R.id.sv_is_agent_and_self).isChecked = t.is_agent_and_self == "1"
                            findViewById<Switch>(R.id.sv_agent_fee).isChecked = t.agent_other_amount_open == "1"
                            findViewById<Switch>(R.id.sv_calibration_auto_evaluation).isChecked = t.is_agent_product_auto_weight == "1"
                            findViewById<Switch>(R.id.sv_agent_rebate).isChecked = t.is_agent_rebate == "1"
                            findViewById<Switch>(R.id.sv_share_buy_easy).isChecked = t.sell_to_customer_open == "1"
                            findViewById<Switch>(R.id.sv_adjust_agent_other).isChecked = t.is_agent_other_amount_change == "1"
                            findViewById<Switch>(R.id.sv_sale_price_no_zero).isChecked = t.is_sell_product_zero == "1"
                            findViewById<Switch>(R.id.sv_sale_return_auto_loss).isChecked = t.sell_return_auto_loss == "1"
                            findViewById<Switch>(R.id.sv_allow_customers_debts_online).isChecked = t.is_customer_pay_part_amount == "1"
                            findViewById<Switch>(R.id.sv_open_fixed_weight).isChecked = t.is_open_fixed_weight == "1"
                            findViewById<Switch>(R.id.sv_is_overcharge_to_init).isChecked = t.is_overcharge_to_init == "1"

                            //四舍五入设置
                            roundingType = t.rounding_type
                            // Only "1" shows 单据金额. Any other value, "2" included, shows 商品明细金额.
                            findViewById<TextView>(R.id.tv_rounding_type).text = if (t.rounding_type == "1") "单据金额" else "商品明细金额"
                            roundingMethod = t.rounding_method
                            // Only "0" and "1" have their own labels. "2", null or any other value
                            // shows 舍出.
                            findViewById<TextView>(R.id.tv_rounding_method).text = when (t.rounding_method) {
                                "0" -> "四舍五入"
                                "1" -> "舍入"
                                else -> "舍出"
                            }
                            precision = t.precision
                            // For example, "2" or null shows 元, while the stored precision code
                            // stays exactly as received.
                            findViewById<TextView>(R.id.tv_rounding_precision).text = when (t.precision) {
                                "0" -> "分"
                                "1" -> "角"
                                else -> "元"
                            }
                            shareCostType = t.share_cost_type
                            // Only "0" shows 按采购小计金额比例. Anything else shows 按商品分摊系数.
                            findViewById<TextView>(R.id.tv_cost_sharing).text = if (t.share_cost_type == "0") "按采购小计金额比例" else "按商品分摊系数"

                            //拆分设置
                            findViewById<Switch>(R.id.sv_split_agent).isChecked = t.is_agent_product_split == "1"
                            // Both switches are set before visibility is decided, so the extra row
                            // reflects the final state of sv_split_agent.
                            findViewById<Switch>(R.id.sv_split_extra).isChecked = t.is_agent_product_split_payment == "1"
                            findViewById<Switch>(R.id.sv_split_return_stock).isChecked = t.is_assemble_return_stock == "1"
                            // The checked change listener fires only when the state actually
                            // changes. If sv_split_agent was already in the received state, no
                            // callback runs, so visibility is set here directly.
                            if (findViewById<Switch>(R.id.sv_split_agent).isChecked) {
                                findViewById<RelativeLayout>(R.id.rl_split_extra).visibility = View.VISIBLE
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_split_extra).visibility = View.GONE
                            }
                        }
                    }

                    // Supplies this activity as the Context that HttpObserver asks for.
                    override fun showProgressDialog(): Context {
                        return this@SystemSettingActivity
                    }
                })
    }

    /**
     * 显示重量单位选择
     */
    private fun showWeightUnitDialog() {
        // Each entry pairs a label with the code stored as its tenantId. The picker writes that
        // code to its field and the label to its row. Every other picker below follows the same
        // pattern, anchored under the toolbar.
        val list = ArrayList<MarketMyEntity>()
        list.add(MarketMyEntity("公斤", "0"))
        list.add(MarketMyEntity("斤", "1"))
        val spinnerMarketPop = ProductMultiUnitSelectPop(this)
        val adapter = MarketSelectPopAdapter(list)
        // Marks the entry whose code equals the current field. Before the fetch fills
        // sellWeightUnit, it is null.
        adapter.selectId = sellWeightUnit
        // The lambda's adapter parameter shadows the outer adapter. The clicked item is cast to
        // MarketMyEntity, which is the only type this list holds.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MarketMyEntity
            sellWeightUnit = item.tenantId
            findViewById<TextView>(R.id.tv_weight_unit).text = item.market
            // The popup is dismissed only after the field and label are both updated, so a save
            // made straight after sends the new code.
            spinnerMarketPop.dismiss()
        }
        spinnerMarketPop.setAdapter(adapter)
        spinnerMarketPop.setLabel("重量单位选择")
        spinnerMarketPop.show(findViewById(R.id.toolbar))
    }

    /**
     * 显示销售历史的查看范围
     */
    private fun showSaleHistoryLimitDialog() {
        val list = ArrayList<MarketMyEntity>()
        // "-1" is the code for no limit in this picker. The label mapping in getSystemGet has no
        // branch for it and shows 不限制 through its else branch.
        list.add(MarketMyEntity("不限制", "-1"))
        list.add(MarketMyEntity("当天", "1"))
        list.add(MarketMyEntity("最近3天", "3"))
        list.add(MarketMyEntity("最近7天", "7"))
        list.add(MarketMyEntity("三个月", "90"))
        list.add(MarketMyEntity("半年", "180"))

        val spinnerMarketPop = ProductMultiUnitSelectPop(this)
        val adapter = MarketSelectPopAdapter(list)
        adapter.selectId = sellerSaleDays
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MarketMyEntity
            sellerSaleDays = item.tenantId
            findViewById<TextView>(R.id.tv_sale_history_limit).text = item.market
            spinnerMarketPop.dismiss()
        }
        spinnerMarketPop.setAdapter(adapter)
        spinnerMarketPop.setLabel("销售历史的查看范围")
        spinnerMarketPop.show(findViewById(R.id.toolbar))
    }

    /**
     * 显示销售改单时间限制
     */
    private fun showSaleModifyTimeLimitDialog() {
        val list = ArrayList<MarketMyEntity>()
        // The list is ordered by duration, while the codes are not. 当天 is "5" and 24小时 is "4",
        // matching the label mapping in getSystemGet.
        list.add(MarketMyEntity("不限制", "0"))
        list.add(MarketMyEntity("当天", "5"))
        list.add(MarketMyEntity("24小时", "4"))
        list.add(MarketMyEntity("48小时", "1"))
        list.add(MarketMyEntity("一周", "2"))
        list.add(MarketMyEntity("一个月", "3"))
        val spinnerMarketPop = ProductMultiUnitSelectPop(this)
        val adapter = MarketSelectPopAdapter(list)
        adapter.selectId = sellerModifyTime
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MarketMyEntity
            sellerModifyTime = item.tenantId
            findViewById<TextView>(R.id.tv_sale_modify_time_limit).text = item.market
            spinnerMarketPop.dismiss()
        }
        spinnerMarketPop.setAdapter(adapter)
        spinnerMarketPop.setLabel("销售改单时间限制")
        spinnerMarketPop.show(findViewById(R.id.toolbar))
    }

    /**
     * 显示四舍五入类型选择
     */
    private fun showRoundingTypeDialog() {
        val list = ArrayList<MarketMyEntity>()
        // The codes are "1" and "2". A server value outside these matches no entry here, but
        // getSystemGet still shows it as 商品明细金额.
        list.add(MarketMyEntity("单据金额", "1"))
        list.add(MarketMyEntity("商品明细金额", "2"))
        val spinnerMarketPop = ProductMultiUnitSelectPop(this)
        val adapter = MarketSelectPopAdapter(list)
        adapter.selectId = roundingType
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MarketMyEntity
            roundingType = item.tenantId
            findViewById<TextView>(R.id.tv_rounding_type).text = item.market
            spinnerMarketPop.dismiss()
        }
        spinnerMarketPop.setAdapter(adapter)
        spinnerMarketPop.setLabel("四舍五入类型")
        spinnerMarketPop.show(findViewById(R.id.toolbar))
    }

    /**
     * 显示取整方式选择
     */
    private fun showRoundingMethodDialog() {
        val list = ArrayList<MarketMyEntity>()
        // The codes match the label mapping in getSystemGet. "2" is 舍出, the same label the else
        // branch uses there.
        list.add(MarketMyEntity("四舍五入", "0"))
        list.add(MarketMyEntity("舍入", "1"))
        list.add(MarketMyEntity("舍出", "2"))
        val spinnerMarketPop = ProductMultiUnitSelectPop(this)
        val adapter = MarketSelectPopAdapter(list)
        adapter.selectId = roundingMethod
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MarketMyEntity
            roundingMethod = item.tenantId
            findViewById<TextView>(R.id.tv_rounding_method).text = item.market
            spinnerMarketPop.dismiss()
        }
        spinnerMarketPop.setAdapter(adapter)
        spinnerMarketPop.setLabel("取整方式")
        spinnerMarketPop.show(findViewById(R.id.toolbar))
    }

    /**
     * 显示精度选择
     */
    private fun showRoundingPrecisionDialog() {
        val list = ArrayList<MarketMyEntity>()
        // The list runs from coarse to fine, with 元 as "2" down to 分 as "0".
        list.add(MarketMyEntity("元", "2"))
        list.add(MarketMyEntity("角", "1"))
        list.add(MarketMyEntity("分", "0"))
        val spinnerMarketPop = ProductMultiUnitSelectPop(this)
        val adapter = MarketSelectPopAdapter(list)
        adapter.selectId = precision
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MarketMyEntity
            precision = item.tenantId
            findViewById<TextView>(R.id.tv_rounding_precision).text = item.market
            spinnerMarketPop.dismiss()
        }
        spinnerMarketPop.setAdapter(adapter)
        spinnerMarketPop.setLabel("精度")
        spinnerMarketPop.show(findViewById(R.id.toolbar))
    }

    /**
     * 显示费用分摊选择
     */
    private fun showCostSharingDialog() {
        val list = ArrayList<MarketMyEntity>()
        // The codes match the single comparison against "0" in getSystemGet.
        list.add(MarketMyEntity("按采购小计金额比例", "0"))
        list.add(MarketMyEntity("按商品分摊系数", "1"))
        val spinnerMarketPop = ProductMultiUnitSelectPop(this)
        val adapter = MarketSelectPopAdapter(list)
        adapter.selectId = shareCostType
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MarketMyEntity
            shareCostType = item.tenantId
            findViewById<TextView>(R.id.tv_cost_sharing).text = item.market
            spinnerMarketPop.dismiss()
        }
        spinnerMarketPop.setAdapter(adapter)
        spinnerMarketPop.setLabel("费用分摊")
        spinnerMarketPop.show(findViewById(R.id.toolbar))
    }

    /**
     * 保存系统设置
     */
    private fun saveSystemSettings() {
        // Builds a fresh SystemConfig from the current screen state rather than editing the
        // fetched one. Any field not assigned here stays at SystemConfig's defaults.
        val systemConfig = SystemConfig().apply {

            // Each switch or checkbox is written as "1" when checked and "0" when not, the inverse
            // of the "1" test used when loading.
            is_settle_price = if (findViewById<Switch>(R.id.sv_settle_price).isChecked) "1" else "0"
            buy_metarial = if (findViewById<Switch>(R.id.sv_purchase_box).isChecked) "1" else "0"
            is_can_edit_amount = if (findViewById<Switch>(R.id.sv_purchase_amount_can_edit).isChecked) "1" else "0"
            sell_product_batch_merge = if (findViewById<CheckBox>(R.id.cb_sale_summary).isChecked) "1" else "0"
            stock_batch_merge = if (findViewById<CheckBox>(R.id.cb_stock_query).isChecked) "1" else "0"
            stock_warn_merge = if (findViewById<CheckBox>(R.id.cb_stock_warn).isChecked) "1" else "0"
            agent_sell_product_batch_merge = if (findViewById<CheckBox>(R.id.cb_agent_sale_summary).isChecked) "1" else "0"
            agent_stock_warn_merge = if (findViewById<CheckBox>(R.id.cb_agent_stock_warn).isChecked) "1" else "0"
            agent_stock_batch_merge = if (findViewById<CheckBox>(R.id.cb_agent_stock_query).isChecked) "1" else "0"
            // Visibility decides whether the value is sent. A hidden row sends null, and a visible
            // one sends "1" or "0".
            if (findViewById<RelativeLayout>(R.id.rl_shop_auto_assignment).visibility == View.VISIBLE) {
                custom_shop_auto_assignment = if (findViewById<CheckBox>(R.id.cb_custom_shop_auto_assignment).isChecked) "1" else "0"
            } else {

                custom_shop_auto_assignment = null
            }
            zero_package_can_out = if (findViewById<Switch>(R.id.sv_allow_zero_weight_out).isChecked) "1" else "0"
            is_agent_and_self = if (findViewById<Switch>(R.id.sv_is_agent_and_self).isChecked) "1" else "0"
            agent_other_amount_open = if (findViewById<Switch>(R.id.sv_agent_fee).isChecked) "1" else "0"
            is_agent_product_auto_weight = if (findViewById<Switch>(R.id.sv_calibration_auto_evaluation).isChecked) "1" else "0"
            is_agent_rebate = if (findViewById<Switch>(R.id.sv_agent_rebate).isChecked) "1" else "0"
            is_open_board = if (findViewById<Switch>(R.id.sv_board).isChecked) "1" else "0"
            sell_to_customer_open = if (findViewById<Switch>(R.id.sv_share_buy_easy).isChecked) "1" else "0"
            is_agent_other_amount_change = if (findViewById<Switch>(R.id.sv_adjust_agent_other).isChecked) "1" else "0"
            is_sell_product_zero = if (findViewById<Switch>(R.id.sv_sale_price_no_zero).isChecked) "1" else "0"
            sell_return_auto_loss = if (findViewById<Switch>(R.id.sv_sale_return_auto_loss).isChecked) "1" else "0"
            is_customer_pay_part_amount = if (findViewById<Switch>(R.id.sv_allow_customers_debts_online).isChecked) "1" else "0"
            is_open_fixed_weight = if (findViewById<Switch>(R.id.sv_open_fixed_weight).isChecked) "1" else "0"
            is_overcharge_to_init = if (findViewById<Switch>(R.id.sv_is_overcharge_to_init).isChecked) "1" else "0"

            //销售设置
            sell_weight_unit = sellWeightUnit ?: "0"
            // These are sent exactly as held, so they are null if no fetch or pick has set them.
            seller_sale_days = sellerSaleDays
            seller_modify_time = sellerModifyTime

            //四舍五入设置
            rounding_type = roundingType
            rounding_method = roundingMethod
            // Inside apply, a bare precision refers to the receiver's own property. Without the
            // qualifier this line would assign SystemConfig.precision to itself instead of copying
            // the activity's field.
            precision = this@SystemSettingActivity.precision
            share_cost_type = shareCostType

            allot_diff_price = if (findViewById<Switch>(R.id.sv_allot_price).isChecked) "1" else "0"
            // sv_split_extra is sent even while its row is hidden by an unchecked sv_split_agent.
            is_agent_product_split = if (findViewById<Switch>(R.id.sv_split_agent).isChecked) "1" else "0"
            is_agent_product_split_payment = if (findViewById<Switch>(R.id.sv_split_extra).isChecked) "1" else "0"
            is_assemble_return_stock = if (findViewById<Switch>(R.id.sv_split_return_stock).isChecked) "1" else "0"

            // Ties the save to the record read in getSystemGet.
            set_id = setId
        }
        // Uses the same transform and lifecycle binding as the fetch. The response config, when
        // present, replaces the one held by SystemSetting.
        SystemConfigService.saveSystemSettings(systemConfig)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SystemConfig>() {
                    override fun onSucceed(t: SystemConfig?) {
                        // The toast appears on every success callback, including one with a null
                        // body. In that case SystemSetting keeps its previous config.
                        ToastUtil.show("保存成功")

                        if (t != null) {
                            SystemSetting.setSystemConfig(t!!)
                        }
                    }

                    // Supplies this activity as the Context that HttpObserver asks for, just as in
                    // the fetch.
                    override fun showProgressDialog(): Context {
                        return this@SystemSettingActivity
                    }
                })
    }
}
