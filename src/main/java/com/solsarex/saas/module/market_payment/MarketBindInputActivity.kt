/*
 * Lets the user type a market invitation code, checks it locally, and sends it to the server to
 * pick the next screen. initView caps input at 12 characters, changes the border colour with
 * focus, and enables the apply button only while the field is non-empty. Tapping apply rechecks
 * emptiness and format, then applyMarket posts the code. It routes by the returned jump_type to
 * the result screen, the confirm screen, or back to the main tabs through EventBus events, and
 * finishes after any successful response.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.ScanHandleEntity
import com.solsarex.saas.event.MainTabJumpEvent
import com.solsarex.saas.event.MarketBindJumpEvent
import com.solsarex.saas.module.main.MainScanActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_market_bind_input.*

class MarketBindInputActivity : Base2Activity() {

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, MarketBindInputActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_bind_input)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        initView()
    }

    private fun initView() {
        var statusHeight: Int = StatusBarUtils.getStatusBarHeight(this)
        // Uses the same status-bar offset as the confirm screen, falling back to 28 px when the
        // reported height is 0.
        val toolbarLayoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        //设置toolbar的margin值
        toolbarLayoutParams.setMargins(0, if (statusHeight == 0) 28 else statusHeight, 0, 0)
        toolbar.layoutParams = toolbarLayoutParams
        // Makes the toolbar transparent so the layout background shows through behind it.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        toolbar_back.setOnClickListener {
            finish()
        }
        //特殊字体颜色
        SpanUtil.setTextColorSpan(tv_switch, ContextCompat.getColor(this, R.color.color_1A89FF), "扫")

        // LengthFilter(12) cuts typed or pasted text to 12 characters. EmojiInputFilter runs after
        // it in the same array.
        et_code.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12), EmojiInputFilter())
        et_code.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // The border uses color_F40C0C while focused and color_d1d5db otherwise.
                if (hasFocus) {
                    rl_code.setRvStrokeColor(ContextCompat.getColor(this@MarketBindInputActivity, R.color.color_F40C0C))
                } else {
                    rl_code.setRvStrokeColor(ContextCompat.getColor(this@MarketBindInputActivity, R.color.color_d1d5db))
                }
            }

        }
        et_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Runs on every edit, so the button's enabled state and colour follow whether the
                // field is empty. A disabled view does not fire its click listener, so an empty
                // field also blocks taps.
                if (et_code.length() > 0) {
                    tv_apply.isEnabled = true
                    tv_apply.setRvBackgroundColor(ContextCompat.getColor(this@MarketBindInputActivity, R.color.color_F40C0C))
                } else {
                    tv_apply.isEnabled = false
                    tv_apply.setRvBackgroundColor(ContextCompat.getColor(this@MarketBindInputActivity, R.color.color_F98585))
                }
            }
        })

        tv_switch.setOnClickListener {
            MainScanActivity.start(this, 1)
            finish()
        }

        tv_apply.setOnClickListener {
            // The emptiness check guards the request again; the format rule itself lives in
            // RegularUtils.checkCode.
            if (et_code.text.isNullOrEmpty()) {
                ToastUtil.show("请输入市场邀请码")
                return@setOnClickListener
            } else if (!RegularUtils.checkCode(et_code.text.toString())) {
                ToastUtil.show("市场邀请码只支持数字和字母")
                return@setOnClickListener
            }
            applyMarket()
        }
    }

    private fun applyMarket() {
        // The code is sent together with a fixed type label string.
        MarketService.codeHandle(et_code.text.toString(), "市场码")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ScanHandleEntity?>() {
                override fun showProgressDialog(): Context {
                    return this@MarketBindInputActivity
                }

                override fun onSucceed(t: ScanHandleEntity?) {
                    // jump_type "1" opens the result screen with the apply id, "2" opens the
                    // confirm screen for the returned market id, and "3" sends events instead of
                    // opening a screen. Any other value, or a null response, only closes this
                    // screen.
                    if (t?.jump_type == "1") {
                        MarketBindResultActivity.start(this@MarketBindInputActivity, t?.apply_id)
                    } else if (t?.jump_type == "2") {
                        MarketBindConfirmActivity.start(this@MarketBindInputActivity, t?.zsy_market_id)
                    } else if (t?.jump_type == "3") {
                        // The bind event carries jumpType 0 with the market id and name and is
                        // posted before the tab switch to index 2, both on the default EventBus.
                        val event = MarketBindJumpEvent()
                        event.jumpType = 0
                        event.marketId = t?.zsy_market_id
                        event.marketName = t?.market_name
                        EventBus.getDefault().post(event)
                        val event1 = MainTabJumpEvent()
                        event1.homeTabIndex = 2
                        EventBus.getDefault().post(event1)
                    }
                    // Runs after every successful response, so this screen never stays open once
                    // the server answers.
                    finish()
                }

            })
    }
}
