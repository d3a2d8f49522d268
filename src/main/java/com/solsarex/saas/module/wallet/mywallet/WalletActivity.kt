/*
 * Shows the wallet screen: the balance total, the settled and pending amounts, and optional rebate
 * and profit panels, with a toggle that masks the amounts. getData fetches a Balance from
 * WalletService, stores it in balance and calls setView. setView runs again each time the eye
 * toggle flips show. The activity registers on EventBus in onCreate and unregisters in onDestroy.
 * Any Balance event posted to it starts a fresh fetch, and the event's own payload is not used.
 * Other clicks open the rebate, bank card, withdraw and bill screens.
 */
package com.solsarex.saas.module.wallet.mywallet

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.wallet.Balance
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : ToolbarActivity() {
    // True shows real amounts; false shows asterisks. tv_l_b flips it.
    private var show = true
    // Eye icons for the toggle. They are lateinit and read by setView, so iniDrawable must run
    // before any setView call.
    lateinit var drawableVisble: Drawable
    lateinit var drawableInisble: Drawable
    var balance: Balance? = null
    // Holds 1 or 2 and picks which tips text setAdView shows.
    var state = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same red as the toolbar background set in initToolbar, so the status bar and toolbar
        // match.
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#ffef2505"))
        setContentView(R.layout.activity_wallet)
        EventBus.getDefault().register(this)
        initToolbar()
        initEvent()
        // Must come before getData, because setView reads the lateinit drawables and would throw
        // if they were not yet assigned.
        iniDrawable()
        getData()
    }

    private fun getData() {

        WalletService.getBalance()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Balance?>() {
                    override fun onSucceed(t: Balance?) {
                        balance = t
                        setView()
                    }
                })
    }

    private fun iniDrawable() {
        drawableVisble = resources.getDrawable(R.mipmap.wallet_icon_visible)
        // setCompoundDrawables draws using the drawable's own bounds, so without this the icon
        // would have empty bounds and not appear.
        drawableVisble.setBounds(0, 0, drawableVisble.minimumWidth, drawableVisble.minimumHeight) //设置边界

        drawableInisble = resources.getDrawable(R.mipmap.wallet_icon_invisible)
        drawableInisble.setBounds(0, 0, drawableInisble.minimumWidth, drawableInisble.minimumHeight) //设置边界
    }

    private fun initToolbar() {
        // The custom toolbar layout replaces the toolbar content; a tap anywhere on its container
        // closes the screen.
        var v = layoutInflater.inflate(R.layout.toolbar_wallet, null)
        setToolbarContainer(v)

        v.findViewById<View>(R.id.ll_toolbar_container).apply {
            setOnClickListener { finish() }
        }
        toolbar.setBackgroundColor(Color.parseColor("#ffef2505"))
        // Hides the base toolbar's left area, so the back action comes only from the container
        // click above.
        findViewById<LinearLayout>(R.id.ll_left).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {

        }
    }

    private fun initEvent() {
        tv_l_b.setOnClickListener {
            show = !show
            setView()
        }
        rl_bottom.setOnClickListener {
            setAdView()
            if (state == 1) {
                state = 2
            } else {
                state = 1
            }
        }
        c_rebate.setOnClickListener {
            startActivity(Intent(this, RebateActivity::class.java))
        }
        c_income.setOnClickListener {
        }
        // Replaces the listener set above
        rl_bottom.setOnClickListener {
            ToastUtil.show("敬请期待")
        }
        rl_bank.setOnClickListener {
            startActivity(Intent(this, BankCardListActivity::class.java))
        }
        tv_withdraw.setOnClickListener {
            startActivity(Intent(this, WithdrawActivity::class.java))
        }
        tv_charge.setOnClickListener {
            ToastUtil.show("敬请期待")
        }
        rl_bill.setOnClickListener {
            startActivity(Intent(this, AccountActivity::class.java))
        }

    }

    // State 1 shows the first tips text and hides tv_ad; any other state shows the second text and
    // tv_ad.
    private fun setAdView() {
        if (state == 1) {
            tv_tips.text = "开通享更高收益"
            tv_tips.setTextColor(resources.getColor(R.color.color_d1))
            tv_ad.visibility = View.GONE
        } else {
            tv_tips.text = "活钱理财"
            tv_tips.setTextColor(resources.getColor(R.color.color_88))
            tv_ad.visibility = View.VISIBLE
        }
    }

    private fun setView() {
        // The icon is updated even when balance is still null, so the toggle reacts before data
        // arrives.
        tv_l_b.setCompoundDrawables(null, null, if (show) drawableVisble else drawableInisble, null)
        balance?.let {
            // For example, isShowRebate = 1 and isShowProfit = 0 show ll_income with only c_rebate
            // and no divider; the divider appears only when both flags are 1.
            if (it.isShowProfit == 1 || it.isShowRebate == 1) {
                ll_income.visibility = View.VISIBLE
                c_rebate.visibility = if (it.isShowRebate == 1) View.VISIBLE else View.GONE;
                c_income.visibility = if (it.isShowProfit == 1) View.VISIBLE else View.GONE;
                v_line.visibility = if (it.isShowProfit == 1 && it.isShowRebate == 1) View.VISIBLE else View.GONE
            } else {
                ll_income.visibility = View.GONE
            }
            if (show) {
                // The headline figure is the sum of the settled and pending amounts, which are
                // shown separately in the next two lines.
                tv_b_num.text = NumberUtils.toString(NumberUtils.add(it.settledAmount, it.pendingAmount), 2)
                tv_balance.text = NumberUtils.toString(it.settledAmount, 2)
                tv_non_arrival.text = NumberUtils.toString(it.pendingAmount, 2)
                // These fields are written only when the nested object is non-null; otherwise they
                // keep whatever text they had before.
                it.rebate?.let { rebate ->
                    tv_yesterday_rebate.text = "+${NumberUtils.toString(rebate.yesterdayRebate, 2)}"
                    tv_rebate_rate.text = "${NumberUtils.toString(rebate.rebateRatio, 2)}%"
                    tv_rebate.text = NumberUtils.toString(rebate.allRebate, 2)
                }
                it.profit?.let { profit ->
                    tv_yesterday.text = "+${NumberUtils.toString(profit.yesterdayProfit, 2)}"
                    tv_rate.text = "${NumberUtils.toString(profit.profitRatio, 2)}%"
                    tv_profit.text = NumberUtils.toString(profit.allProfit, 2)
                }

            } else {
                tv_b_num.text = "*****"
                tv_balance.text = "****"
                tv_non_arrival.text = "****"
                tv_yesterday_rebate.text = "****"
                // The rates stay visible while masked; only the amounts become asterisks.
                tv_rebate_rate.text = "${NumberUtils.toString(it.rebate?.rebateRatio, 2)}%"
                tv_rebate.text = "****"
                tv_yesterday.text = "****"
                tv_rate.text = "${NumberUtils.toString(it.profit?.profitRatio, 2)}%"
                tv_profit.text = "****"

            }


        }
    }

    // With greenrobot EventBus, this method name means delivery on the main thread. The posted
    // Balance is ignored and the data is fetched again.
    fun onEventMainThread(balance: Balance) {
        getData()
    }

    override fun onDestroy() {
        // Unregisters so the bus no longer holds this activity or calls it after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
