/*
 * Edits one market's automatic-ledger settings: a master switch plus three selectable tiles,
 * loaded from the server on open and posted back when the user taps save. onCreate wires the views
 * in initView before getLedgerSet fetches the current values. The three booleans are the only
 * state that the tiles, the set...Attr painters and setLedgerSet share. A successful save finishes
 * with RESULT_OK for the caller that used start.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.SourceSettingEntity
import com.solsarex.saas.entity.SourceSettingSaveParams
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

class SourceSettingActivity : ToolbarActivity() {

    // 标识是否选择待新增底账入库附件
    private var isAttachmentSelect : Boolean = false
    // 标识是否选择待新增底账入库金额
    private var isEntryPriceSelect : Boolean = false
    // 标识是否选择生成离场置账自动生成批次金额
    private var isLeavePriceSelect : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_setting)
        // initView must run before getLedgerSet so the switch listener is already in place when
        // the loaded value is applied.
        initView()
        getLedgerSet()
    }

    private fun initView(){
        setToolbarTitle("设置")
        val svSynchronousData = findViewById<Switch>(R.id.sv_synchronous_data)
        // Shows the label and the settings block only while the switch is on. This also runs when
        // getLedgerSet sets isChecked to a value different from the current one.
        svSynchronousData.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, isCheck: Boolean) {
                if (isCheck){
                    this@SourceSettingActivity.findViewById<TextView>(R.id.tv_synchronous_setting_label).visibility = View.VISIBLE
                    this@SourceSettingActivity.findViewById<RoundLinearLayout>(R.id.ll_synchronous_setting).visibility = View.VISIBLE
                } else {
                    this@SourceSettingActivity.findViewById<TextView>(R.id.tv_synchronous_setting_label).visibility = View.GONE
                    this@SourceSettingActivity.findViewById<RoundLinearLayout>(R.id.ll_synchronous_setting).visibility = View.GONE
                }
            }
        })

        // All three tiles work the same way: a click flips its flag and the matching set...Attr
        // repaints from that flag, so the views hold no selection state of their own.
        val rlAttachment = findViewById<RoundRelativeLayout>(R.id.rl_attachment)
        rlAttachment.setOnClickListener(object : View.OnClickListener{
           override fun onClick(v: View?) {
               isAttachmentSelect = !isAttachmentSelect
               setAttachmentSelectAttr()
           }
        })

        val rlEntryPrice = findViewById<RoundRelativeLayout>(R.id.rl_entry_price)
        rlEntryPrice.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isEntryPriceSelect = !isEntryPriceSelect
                setEntryPriceSelectAttr()
            }
        })

        val rlLeavePrice = findViewById<RoundRelativeLayout>(R.id.rl_leave_price)
        rlLeavePrice.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isLeavePriceSelect = !isLeavePriceSelect
                setLeavePriceSelectAttr()
            }
        })

        val tvSave = findViewById<RoundTextView>(R.id.tv_save)
        tvSave.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                setLedgerSet()
            }
        })
    }

    /**
     * Fetches the saved settings for the "marketId" extra. The observer is given this activity as
     * the context for its progress dialog, and the request is composed with bindUntilDestroy.
     */
    private fun getLedgerSet(){
        MarketService.getLedgerSet(intent.getStringExtra("marketId"))
            .compose(ResponseTransformer.transform())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<SourceSettingEntity>(){
                override fun showProgressDialog(): Context = this@SourceSettingActivity

                override fun onSucceed(data: SourceSettingEntity?) {
                    data?.let {
                        // A flag counts as set only when the server string is exactly "1". A
                        // missing nested field makes a price flag false; for example,
                        // auto_ledger_out_data_field = null leaves the leave tile unselected.
                        this@SourceSettingActivity.findViewById<Switch>(R.id.sv_synchronous_data).isChecked = (data.is_auto_create_ledger == "1")
                        this@SourceSettingActivity.isEntryPriceSelect = (data.auto_ledger_data_field?.price == "1")
                        this@SourceSettingActivity.isLeavePriceSelect = (data.auto_ledger_out_data_field?.price == "1")
                        // isAttachmentSelect is not taken from the response, so the attachment
                        // tile is repainted from its current value while the other two tiles
                        // reflect the loaded data.
                        setAttachmentSelectAttr()
                        setEntryPriceSelectAttr()
                        setLeavePriceSelectAttr()
                    }
                }
            })
    }

    /**
     * When selected, the attachment tile gets transparent and red as its two round-view colours,
     * red text and a visible check icon. When unselected, it gets light grey and transparent, the
     * title colour and a hidden icon.
     */
    private fun setAttachmentSelectAttr(){
        if (isAttachmentSelect){
            findViewById<RoundRelativeLayout>(R.id.rl_attachment).setRvBackgroundColor(Color.TRANSPARENT,Color.parseColor("#F40C0C"))
            findViewById<TextView>(R.id.tv_attachment).setTextColor(ContextCompat.getColor(this,R.color.color_F40C0C))
            findViewById<ImageView>(R.id.iv_attachment_select).visibility = View.VISIBLE
        } else {
            findViewById<RoundRelativeLayout>(R.id.rl_attachment).setRvBackgroundColor(Color.parseColor("#F3F4F6"),Color.TRANSPARENT)
            findViewById<TextView>(R.id.tv_attachment).setTextColor(ContextCompat.getColor(this,R.color.color_line_title))
            findViewById<ImageView>(R.id.iv_attachment_select).visibility = View.GONE
        }
    }

    /**
     * 设置待新增底账入库金额选中属性
     */
    private fun setEntryPriceSelectAttr(){
        // Uses the same two-state styling as the attachment tile, driven by isEntryPriceSelect.
        if (isEntryPriceSelect){
            findViewById<RoundRelativeLayout>(R.id.rl_entry_price).setRvBackgroundColor(Color.TRANSPARENT,Color.parseColor("#F40C0C"))
            findViewById<TextView>(R.id.tv_entry_price).setTextColor(ContextCompat.getColor(this,R.color.color_F40C0C))
            findViewById<ImageView>(R.id.iv_entry_price_select).visibility = View.VISIBLE
        } else {
            findViewById<RoundRelativeLayout>(R.id.rl_entry_price).setRvBackgroundColor(Color.parseColor("#F3F4F6"),Color.TRANSPARENT)
            findViewById<TextView>(R.id.tv_entry_price).setTextColor(ContextCompat.getColor(this,R.color.color_line_title))
            findViewById<ImageView>(R.id.iv_entry_price_select).visibility = View.GONE
        }
    }

    /**
     * 设置生成离场置账自动生成批次金额选中属性
     */
    private fun setLeavePriceSelectAttr(){
        // Uses the same two-state styling as the attachment tile, driven by isLeavePriceSelect.
        if (isLeavePriceSelect){
            findViewById<RoundRelativeLayout>(R.id.rl_leave_price).setRvBackgroundColor(Color.TRANSPARENT,Color.parseColor("#F40C0C"))
            findViewById<TextView>(R.id.tv_leave_price).setTextColor(ContextCompat.getColor(this,R.color.color_F40C0C))
            findViewById<ImageView>(R.id.iv_leave_price_select).visibility = View.VISIBLE
        } else {
            findViewById<RoundRelativeLayout>(R.id.rl_leave_price).setRvBackgroundColor(Color.parseColor("#F3F4F6"),Color.TRANSPARENT)
            findViewById<TextView>(R.id.tv_leave_price).setTextColor(ContextCompat.getColor(this,R.color.color_line_title))
            findViewById<ImageView>(R.id.iv_leave_price_select).visibility = View.GONE
        }
    }

    /**
     * Collects the current UI state into SourceSettingSaveParams and posts it. Only the market id,
     * the switch and the two price flags are filled in.
     */
    private fun setLedgerSet(){
        val sourceSettingParams = SourceSettingSaveParams().apply {
            this.zsy_market_id = this@SourceSettingActivity.intent.getStringExtra("marketId")
            // The switch is sent as "1" or "0", the same strings getLedgerSet compares against.
            this.is_auto_create_ledger = if (this@SourceSettingActivity.findViewById<Switch>(R.id.sv_synchronous_data).isChecked) "1" else "0"
            // The entry field is assigned only when the builder is non-empty. With the entry tile
            // off, auto_ledger_data_field keeps the default of SourceSettingSaveParams; with it
            // on, the value is "price".
            val autoLedgerDataField = StringBuilder()
            if (isEntryPriceSelect){
                autoLedgerDataField.append("price")
            }
            if (autoLedgerDataField.isNotEmpty()){
                this.auto_ledger_data_field = autoLedgerDataField.toString()
            }
            // The leave field likewise keeps its default unless the leave tile is selected.
            if (isLeavePriceSelect){
                this.auto_ledger_out_data_field = "price"
            }
        }

        MarketService.setLedgerSet(sourceSettingParams)
            .compose(ResponseTransformer.transform())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>(){
                override fun showProgressDialog(): Context = this@SourceSettingActivity

                // On success the caller receives RESULT_OK with no extras.
                override fun onSucceed(data: Any?) {
                    ToastUtil.show("保存成功")
                    this@SourceSettingActivity.setResult(Activity.RESULT_OK)
                    this@SourceSettingActivity.finish()
                }

            })
    }

    companion object{

        /**
         * Opens the settings for result with request code 152, passing marketId as the extra that
         * both getLedgerSet and setLedgerSet read. Nothing starts when context is null.
         */
        fun start(context: Activity?, marketId:String?){
            val intent = Intent(context , SourceSettingActivity::class.java)
            intent.putExtra("marketId", marketId)
            context?.startActivityForResult(intent, 152)
        }
    }
}
