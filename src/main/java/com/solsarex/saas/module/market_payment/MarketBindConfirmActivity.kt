/*
 * Shows the details of a market the user is about to bind to and submits the binding request.
 * start passes the market id as the "marketId" extra. onCreate lays out the screen, builds the
 * agreement link, and loads the applicant details for that id into applyMsgEntity. The confirm
 * button submits only once the agreement toggle is on. The submission reuses the phone from the
 * loaded details, then hands the returned apply id to the result screen and closes this one.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.MarketBindApplyMsgEntity
import com.solsarex.saas.entity.MarketBindParams
import com.solsarex.saas.entity.MarketBindResultEntity
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.module.main.MainScanActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil

import kotlinx.android.synthetic.main.activity_market_bind_confirm.*

import java.io.Serializable

class MarketBindConfirmActivity : Base2Activity() {

    /**
     * Agreement consent state: it starts unchecked, each tap on view_protocol flips it, and the
     * confirm button checks it before any request is sent.
     */
    private var mProtocolFlag: Boolean = false
    /**
     * Holds the last loaded applicant details. It stays null until getMarketApplyMsg succeeds, so
     * a confirm tapped before then sends a null phone.
     */
    private var applyMsgEntity: MarketBindApplyMsgEntity? = null

    companion object {
        fun start(context: Context?, marketId: String?) {
            val intent = Intent(context, MarketBindConfirmActivity::class.java)
            // The "marketId" key must match the reads in getMarketApplyMsg and companyMarketApply.
            intent.putExtra("marketId", marketId)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_bind_confirm)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        initView()
        initProtocol()
        getMarketApplyMsg()
    }

    private fun initView() {
        var statusHeight: Int = StatusBarUtils.getStatusBarHeight(this)
        // Pushes the toolbar below the translucent status bar. When the reported height is 0, a
        // fixed top margin of 28 px is used instead.
        val toolbarLayoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        //设置toolbar的margin值
        toolbarLayoutParams.setMargins(0, if (statusHeight == 0) 28 else statusHeight, 0, 0)
        // Reassigning the params is what applies the changed margin to the view.
        toolbar.layoutParams = toolbarLayoutParams
        toolbar_back.setOnClickListener {
            finish()
        }
        toolbar_title.text = "绑定市场"

        view_protocol.setOnClickListener {
            // The icon is kept in step with the flag: button_select_02 means agreed and
            // button_select_01 means not agreed.
            mProtocolFlag = !mProtocolFlag
            if (mProtocolFlag) {
                img_protocol.setImageResource(R.mipmap.button_select_02)
            } else {
                img_protocol.setImageResource(R.mipmap.button_select_01)
            }
        }

        tv_confirm.setOnClickListener {
            if (!mProtocolFlag) {
                ToastUtil.show("请先阅读并同意《个人信息数据授权书》")
                return@setOnClickListener
            }
            companyMarketApply()
        }

        tv_invite_code_input.setOnClickListener {
            // Switching to code entry or to scanning finishes this screen, so it does not stay
            // beneath the next one.
            MarketBindInputActivity.start(this)
            finish()
        }
        tv_scan_again.setOnClickListener {
            MainScanActivity.start(this, 1)
            finish()
        }
    }

    private fun initProtocol() {
        //设置文字
        val ss = SpannableString("绑定即代表同意《个人信息数据授权书》")
        // For this text indexOf returns 7, and the bracketed title is 11 characters, so both spans
        // cover 7 to 18, the end of the string. Editing either string means updating the 11 as
        // well.
        val start = ss.indexOf("《个人信息数据授权书》", 0)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#1A89FF")), start, start + 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@MarketBindConfirmActivity, WebActivity::class.java)
                intent.putExtra("URL", Constant.MARKET_PERSON_INFO_DATA_AGREEMENT)
                // The current HttpUtil headers go to WebActivity as a Serializable extra; the cast
                // throws at runtime if the returned object is not Serializable.
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                intent.putExtra("TITLE", "个人信息数据授权书")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false    //去除超链接的下划线
            }
        }, start, start + 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        tv_protocol.text = ss
        tv_protocol.movementMethod = LinkMovementMethod.getInstance()//开始响应点击事件
        // The transparent highlight removes the tint normally drawn behind a pressed link.
        tv_protocol.highlightColor = Color.TRANSPARENT
    }

    private fun getMarketApplyMsg() {
        MarketService.getMarketApplyMsg(intent.getStringExtra("marketId"))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MarketBindApplyMsgEntity?>() {
                override fun showProgressDialog(): Context {
                    return this@MarketBindConfirmActivity
                }

                override fun onSucceed(t: MarketBindApplyMsgEntity?) {
                    // The result is stored even when null, but the text views are filled only for
                    // a non-null entity.
                    applyMsgEntity = t
                    t?.let {
                        tv_market.text = it.market_name
                        tv_company_name.text = it.company_name
                        tv_phone.text = it.phone
                    }
                }

            })
    }

    private fun companyMarketApply() {
        val param = MarketBindParams()
        // Uses the same id this screen was started with. The phone comes from the loaded details,
        // not from any user input.
        param.zsy_market_id = intent.getStringExtra("marketId")
        param.phone = applyMsgEntity?.phone
        MarketService.companyMarketApply(param)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MarketBindResultEntity?>() {
                override fun showProgressDialog(): Context {
                    return this@MarketBindConfirmActivity
                }

                override fun onSucceed(t: MarketBindResultEntity?) {
                    // The returned apply id, which may be null, goes to the result screen, and
                    // this screen closes so Back does not return to the confirmation.
                    MarketBindResultActivity.start(this@MarketBindConfirmActivity, t?.apply_id)
                    finish()
                }

            })
    }

}
