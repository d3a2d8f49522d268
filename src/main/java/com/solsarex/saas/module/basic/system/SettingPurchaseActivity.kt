/*
 * Shows and edits purchase settings on one scrolling screen. onInit fills the summary labels for
 * purchase type, default warehouse and purchase mode, wires rows that open other screens, and
 * binds each switch to a flag in PurchaseSettingsUtils; every toggle then pushes the whole
 * settings set to the server through updatePurchaseSettings. onLoad builds a three-tab strip whose
 * tabs scroll to their sections, plus a scroll listener that moves the highlighted tab as the user
 * scrolls. Both paths share initPosition to know which tab title is bold. onActivityResult applies
 * choices returned under request codes 105 (warehouse picker) and 168.
 */
package com.solsarex.saas.module.basic.system

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.HttpObserver
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.PurchaseSettingsUtils

import android.content.Context

class SettingPurchaseActivity : ProgressActivity() {
    /**
     * Index of the tab whose title is currently bold. It starts at 0 to match the tab selected in
     * onLoad, and both onTabSelect and setTabLayoutAttr read it to un-bold the old title before
     * bolding the new one.
     */
    var initPosition = 0

    /**
     * Tab titles in display order; indexes 0, 1 and 2 are the values handled by the when branches
     * in onTabSelect and passed to setTabLayoutAttr.
     */
    private val mTitles = arrayOf("常用设置", "商品设置", "单据设置")
    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("采购设置")

        // Joins the enabled purchase kinds with "、", adding the separator only when something is
        // already in the buffer. With both flags on, the label reads "批次采购、非批次采购"; with only
        // non-batch on, it reads "非批次采购" with no leading separator.
        val strBuffer = StringBuilder()
        if (PurchaseSettingsUtils.isOpenBatch()) {
            strBuffer.append("批次采购")
        }

        val isOpenNoBatch = PurchaseSettingsUtils.isOpenNoBatch()

        if (isOpenNoBatch) {
            if (strBuffer.isNotEmpty()) {
                strBuffer.append("、")
            }

            strBuffer.append("非批次采购")
        }

        // If neither kind is enabled, the label keeps whatever text the layout gives it.
        if (strBuffer.isNotEmpty()) {
            val tvPurchaseType = findViewById<TextView>(R.id.tv_purchase_type)
            tvPurchaseType.text = strBuffer.toString()
        }

        // Reads the warehouse name stored under this key by onActivityResult when request 105
        // returns.
        findViewById<TextView>(R.id.tv_default_warehouse).text = SpUtils.getString("sp_purchase_warehouse_name")

        // Same joining scheme as the purchase-type label: formal gives "采购", draft gives "草稿", and
        // both together give "采购、草稿".
        val mode = StringBuilder()

        val formal = PurchaseSettingsUtils.isOpenFormalMode()
        val darft = PurchaseSettingsUtils.isOpenDraftMode()

        if (formal) {
            mode.append("采购")
        }

        if (darft) {
            if (mode.isNotEmpty()) {
                mode.append("、")
            }
            mode.append("草稿")
        }

        if (mode.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_purchase_mode).text = mode.toString()
        }

        // The type row and the mode row (further down) open the same screen; the second argument
        // is the only thing that tells them apart, 0 here and 1 for mode.
        findViewById<LinearLayout>(R.id.ll_purchase_type).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        PurchaseTypeActivity.start(this@SettingPurchaseActivity, 0)
                    }
                }
        )

        findViewById<LinearLayout>(R.id.ll_default_warehouse).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Request code 105 is what onActivityResult matches to read the chosen
                        // warehouse back.
                        startActivityForResult(Intent(this@SettingPurchaseActivity, WarehouseListActivity::class.java), 105)
                    }

                }
        )

        findViewById<LinearLayout>(R.id.ll_purchase_mode).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        PurchaseTypeActivity.start(this@SettingPurchaseActivity, 1);
                    }
                }
        )

        // 常用塑料筐
        findViewById<TextView>(R.id.tv_common_plastic_basket).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        val intent = Intent(this@SettingPurchaseActivity, CommonPlasticBasketActivity::class.java)
                        // The account screen below is launched with the same extra set to true.
                        // Neither launch waits for a result.
                        intent.putExtra("intent_object_boolean", true);
                        startActivity(intent);
                    }
                }
        )

        // 常用科目
        findViewById<TextView>(R.id.tv_common_account).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent(this@SettingPurchaseActivity, CommonAccountSettingActivity::class.java)
                        intent.putExtra("intent_object_boolean", true);
                        startActivity(intent);
                    }
                }
        )

        // 皮重
        findViewById<Switch>(R.id.sv_pref_tare).isChecked = PurchaseSettingsUtils.isOpenTare();
        // Every switch from here on follows one pattern. Its checked state is set from the stored
        // flag first, and the listener is attached afterwards, so that initial assignment does not
        // trigger an upload. A toggle writes the flag locally, then sends the full settings set to
        // the server.
        findViewById<Switch>(R.id.sv_pref_tare).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenTare(isChecked)
                updatePurchaseSettings()
            }
        })

        // 毛重
        findViewById<Switch>(R.id.sv_gross_weight).isChecked = PurchaseSettingsUtils.isOpenGrossWeight()
        findViewById<Switch>(R.id.sv_gross_weight).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenGrossWeight(isChecked)
                updatePurchaseSettings()
            }
        })

        // 佣金
        findViewById<Switch>(R.id.sv_purchase_com).isChecked = PurchaseSettingsUtils.isOpenCommission()
        findViewById<Switch>(R.id.sv_purchase_com).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenCommission(isChecked)
                updatePurchaseSettings()
            }
        })

        // 建议价
        findViewById<Switch>(R.id.sv_suggest_price).isChecked = PurchaseSettingsUtils.isOpenSuggestPrice()
        findViewById<Switch>(R.id.sv_suggest_price).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenSuggestPrice(isChecked)
                updatePurchaseSettings()
            }
        })

        // 产地
        findViewById<Switch>(R.id.sv_source_code).isChecked = PurchaseSettingsUtils.isOpenSourceCode()
        findViewById<Switch>(R.id.sv_source_code).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenSourceCode(isChecked)
                updatePurchaseSettings()
            }
        })

        // 下浮金额
        findViewById<Switch>(R.id.sv_floor_amount).isChecked = PurchaseSettingsUtils.isOpenFloor()
        findViewById<Switch>(R.id.sv_floor_amount).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenFloor(isChecked)
                updatePurchaseSettings()
            }
        })

        // 是否选择筐规
        findViewById<Switch>(R.id.sv_plastic_basket_select).isChecked = PurchaseSettingsUtils.isOpenMetarial()
        // This switch is tied to the Metarial flag pair in PurchaseSettingsUtils, not to a
        // basket-named flag.
        findViewById<Switch>(R.id.sv_plastic_basket_select).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenMetarial(isChecked)
                updatePurchaseSettings()
            }
        })

        // 应付预付
        findViewById<Switch>(R.id.sv_advance_charge).isChecked = PurchaseSettingsUtils.isOpenExtraCharge()
        findViewById<Switch>(R.id.sv_advance_charge).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenExtraCharge(isChecked)
                updatePurchaseSettings()
            }
        })

        // 采购费用
        findViewById<Switch>(R.id.sv_purchase_charge).isChecked = PurchaseSettingsUtils.isOpenPurchaseCharge()
        findViewById<Switch>(R.id.sv_purchase_charge).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenPurchaseCharge(isChecked)
                updatePurchaseSettings()
            }
        })

        // 采购员
        findViewById<Switch>(R.id.sv_purchase_staff).isChecked = PurchaseSettingsUtils.isOpenPurchaseUser()
        findViewById<Switch>(R.id.sv_purchase_staff).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenPurchaseUser(isChecked)
                updatePurchaseSettings()
            }
        })

        // 上传图片
        findViewById<Switch>(R.id.sv_upload_image).isChecked = PurchaseSettingsUtils.isOpenImage()
        findViewById<Switch>(R.id.sv_upload_image).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                PurchaseSettingsUtils.setOpenImage(isChecked)
                updatePurchaseSettings()
            }
        })

        // Besides opening the batch-rule screen, tv_batch_rule also serves the scroll listener as
        // a visibility probe for choosing between tabs 1 and 2.
        findViewById<TextView>(R.id.tv_batch_rule).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                PurchaseBatchRuleActivity.start(this@SettingPurchaseActivity)
            }
        })
    }

    /**
     * Builds the tab strip and keeps the tab and scroll position in step in both directions:
     * choosing a tab scrolls the page, and scrolling re-highlights a tab.
     */
    override fun onLoad() {
        for (title in mTitles) {
            mTabEntities.add(TabEntity(title))
        }

        findViewById<CommonTabLayout>(R.id.tb_type).setTabData(mTabEntities)
        findViewById<CommonTabLayout>(R.id.tb_type).currentTab = 0
        // Bolds the initially selected tab's title so it matches initPosition's starting value of
        // 0.
        findViewById<CommonTabLayout>(R.id.tb_type).getTitleView(findViewById<CommonTabLayout>(R.id.tb_type).currentTab).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<CommonTabLayout>(R.id.tb_type).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The old title is un-bolded only when a different tab is chosen, so choosing the
                // same tab again leaves it bold.
                if (initPosition != position) {
                    findViewById<CommonTabLayout>(R.id.tb_type).getTitleView(initPosition).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                findViewById<CommonTabLayout>(R.id.tb_type).getTitleView(position).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                when (position) {
                    0 -> {
                        // Tab 0 needs no anchor view; it just jumps to the top of the scroll view.
                        findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(View.FOCUS_UP)
                    }
                    1 -> {
                        // The scroll to a section header's top is posted to run later on the UI
                        // thread, not inside the tab callback. The header's top is its offset
                        // within the scroll content, so it is used directly as the target y.
                        findViewById<NestedScrollView>(R.id.scroll_view).post {
                            findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, findViewById<TextView>(R.id.tv_good_setting).top)
                        }
                    }
                    2 -> {
                        findViewById<NestedScrollView>(R.id.scroll_view).post {
                            findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, findViewById<TextView>(R.id.tv_order_setting).top)
                        }
                    }
                }
                // Recorded after the scroll is requested, so the next selection knows which title
                // to un-bold.
                initPosition = position
            }

            // Reselecting the current tab deliberately does nothing.
            override fun onTabReselect(position: Int) {
            }
        })

        findViewById<NestedScrollView>(R.id.scroll_view).apply {
            setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                // p2 is the new vertical scroll offset. For example, with the goods header at top
                // 600 and the order header at 1500, p2 = 800 falls in the goods range and picks
                // tab 1, or tab 2 if the batch-rule row is on screen. p2 = 1500 or more picks tab
                // 2, and anything below 600 picks tab 0.
                override fun onScrollChange(p0: NestedScrollView?, p1: Int, p2: Int, p3: Int, p4: Int) {
                    // Only used as the out-parameter for getLocalVisibleRect; its contents are
                    // never read.
                    val rect = Rect()
                    if (p2 >= findViewById<TextView>(R.id.tv_good_setting).top && p2 < findViewById<TextView>(R.id.tv_order_setting).top) {
                        // getLocalVisibleRect returns true when any part of the view is visible,
                        // so tab 2 wins inside the goods range as soon as the batch-rule row
                        // scrolls into view.
                        if (findViewById<TextView>(R.id.tv_batch_rule).getLocalVisibleRect(rect)) {
                            setTabLayoutAttr(2)
                        }else{
                            setTabLayoutAttr(1)
                        }
                    } else if (p2 >= findViewById<TextView>(R.id.tv_order_setting).top) {
                        setTabLayoutAttr(2)
                    } else {
                        //如果“常用设置”标题可见，切换到第一个TabLayout
                        setTabLayoutAttr(0)
                    }

                }
            })
        }
    }

    /**
     * Uploads the complete settings snapshot from PurchaseSettingsUtils, not just the changed
     * flag. The local flag is already written before this call, so the local value stays changed
     * whatever the request's outcome. The stream is composed with bindUntilDestroy() for this
     * activity.
     */
    private fun updatePurchaseSettings() {
        SystemConfigService.updatePurchaseSettings(PurchaseSettingsUtils.getSystemSettings())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>(){
                    // Hands the host activity to the observer as its Context.
                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                    // Nothing more to do on success, because every caller updates local state
                    // before uploading.
                    override fun onSucceed(t: Any?) {
                    }

                });
    }

    /**
     * Scroll-driven counterpart of onTabSelect. It moves the bold style and the current tab
     * without scrolling, and updates initPosition before setting currentTab so later calls compare
     * against the new index.
     */
    private fun setTabLayoutAttr(position: Int) {
        if (initPosition != position) {
            findViewById<CommonTabLayout>(R.id.tb_type).getTitleView(initPosition).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        initPosition = position
        findViewById<CommonTabLayout>(R.id.tb_type).currentTab = initPosition
        findViewById<CommonTabLayout>(R.id.tb_type).getTitleView(position).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick, or one with no data, leaves every label and stored value unchanged.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                105 -> {
                    val warehouse = data.getSerializableExtra("intent_warehouse") as Warehouse
                    // The id and name are saved locally so onInit can show the name on the next
                    // visit. The id also goes into the settings object, which is then uploaded.
                    SpUtils.put("sp_purchase_warehouse_id", warehouse.warehouse_id)
                    SpUtils.put("sp_purchase_warehouse_name", warehouse.name)
                    findViewById<TextView>(R.id.tv_default_warehouse).text = warehouse.name
                    PurchaseSettingsUtils.setWarehouseId(warehouse.warehouse_id)
                    updatePurchaseSettings()
                }
                168 -> {
                    // A missing Type extra defaults to 0 and is treated as a purchase-type choice.
                    // Any nonzero value updates the mode label instead.
                    val type = data.getIntExtra("Type", 0)
                    val typeName = data.getStringExtra("TypeName")

                    //类型
                    if (type == 0) {
                        findViewById<TextView>(R.id.tv_purchase_type).text = typeName
                    } else {
                        //模式
                        findViewById<TextView>(R.id.tv_purchase_mode).text = typeName
                    }
                }
            }
        }
    }

    /**
     * Layout that supplies every view id looked up in this class.
     */
    override fun onCreateContentResId(): Int {
        return R.layout.activity_setting_purchase
    }
}
