/*
 * Builds the form for changing the settlement account. It marks the required labels, limits what
 * can be typed, lets the user pick one of two account types, and fills the bank location from an
 * area-picker screen. The chosen type is kept only in the type field, 0 or 1. Each card's click
 * handler repaints both cards so that one card shows as selected. The location is requested with
 * request code 10 and written into tv_bank_location when onActivityResult receives that code with
 * result code 1.
 */
package com.solsarex.saas.module.lakala

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.module.basic.area.AreaSelectActivity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class WalletInfoModifyActivity : ToolbarActivity() {

    /**
     * Selected account type: 0 for the first card, 1 for the second. It starts at 0.
     */
    private var type = 0

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, WalletInfoModifyActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_info_modify)
        initView()
    }

    private fun initView() {
        setToolbarTitle("更改结算账户")
        // Each required-field label is passed to SpanUtil with color_ff0000 and "*", marking it as
        // mandatory.
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_type_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_settle_acct_name_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_bank_name_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_bank_num_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_bank_location_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")

        // Assigning filters replaces any earlier array. Each field ends with a length cap (name
        // 20, bank name 100, account number 30 characters) plus EmojiInputFilter.
        findViewById<EditText>(R.id.et_settle_acct_name).filters = arrayOf(InputFilter.LengthFilter(20), EmojiInputFilter())
        findViewById<EditText>(R.id.et_bank_name).filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())
        findViewById<EditText>(R.id.et_settle_acct_name).filters = arrayOf(InputFilter.LengthFilter(20), EmojiInputFilter())
        findViewById<EditText>(R.id.et_bank_num).filters = arrayOf(InputFilter.LengthFilter(30), EmojiInputFilter())

        findViewById<RoundRelativeLayout>(R.id.rl_type_one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the card that is already selected does nothing. Otherwise this card gets
                // a transparent background with color_F40C0C, color_F40C0C text and its image
                // shown. The other card returns to color_F3F4F6 with color_line_title text and its
                // image hidden.
                if (type == 0) return
                type = 0
                findViewById<RoundRelativeLayout>(R.id.rl_type_one).setRvBackgroundColor(ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.transparent),
                                                                                         ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.color_F40C0C))
                findViewById<TextView>(R.id.tv_type_one).setTextColor(ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.color_F40C0C))
                findViewById<ImageView>(R.id.iv_type_one).visibility = View.VISIBLE
                findViewById<RoundRelativeLayout>(R.id.rl_type_two).setRvBackgroundColor(ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.color_F3F4F6),
                                                                                         ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.color_F3F4F6))
                findViewById<TextView>(R.id.tv_type_two).setTextColor(ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.color_line_title))
                findViewById<ImageView>(R.id.iv_type_two).visibility = View.GONE
            }
        })
        findViewById<RoundRelativeLayout>(R.id.rl_type_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Mirror of the first handler with the cards swapped, setting type to 1.
                if (type == 1) return
                type = 1
                findViewById<RoundRelativeLayout>(R.id.rl_type_one).setRvBackgroundColor(ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.color_F3F4F6),
                                                                                         ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.color_F3F4F6))
                findViewById<TextView>(R.id.tv_type_one).setTextColor(ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.color_line_title))
                findViewById<ImageView>(R.id.iv_type_one).visibility = View.GONE
                findViewById<RoundRelativeLayout>(R.id.rl_type_two).setRvBackgroundColor(ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.transparent),
                                                                                         ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.color_F40C0C))
                findViewById<TextView>(R.id.tv_type_two).setTextColor(ContextCompat.getColor(this@WalletInfoModifyActivity, R.color.color_F40C0C))
                findViewById<ImageView>(R.id.iv_type_two).visibility = View.VISIBLE
            }
        })

        findViewById<LinearLayout>(R.id.ll_location).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@WalletInfoModifyActivity, AreaSelectActivity::class.java)
                // Request code 10 must match the branch in onActivityResult that reads the picked
                // area.
                startActivityForResult(intent, 10)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10 -> {
                // Only result code 1 is accepted. The AREA_NAME extra becomes the bank location
                // text, and a null data Intent leaves the text unchanged.
                if (resultCode == 1)
                    data?.let {
                        findViewById<TextView>(R.id.tv_bank_location).text = it.getStringExtra("AREA_NAME")
                    }
            }
        }
    }
}
