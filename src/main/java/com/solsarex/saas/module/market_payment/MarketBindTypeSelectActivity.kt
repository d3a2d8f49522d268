/*
 * Lets the user pick one of two ways to bind a market. The first card opens MainScanActivity with
 * 1, and the second opens MarketBindInputActivity. The activity registers on the default EventBus
 * in onCreate and unregisters in onDestroy. Between those points, a MarketBindJumpEvent whose
 * jumpType is 0 closes it. With the translucent status bar, the toolbar is moved down by hand so
 * it does not sit under the status bar.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.event.MarketBindJumpEvent
import com.solsarex.saas.module.main.MainScanActivity
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout
import de.greenrobot.event.EventBus

class MarketBindTypeSelectActivity : Base2Activity() {

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, MarketBindTypeSelectActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check keeps the subscriber from being registered twice, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setContentView(R.layout.activity_market_bind_type_select)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        initView()
    }

    private fun initView() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val linearParams: ViewGroup.MarginLayoutParams =
            findViewById<Toolbar>(R.id.toolbar).layoutParams as ViewGroup.MarginLayoutParams
        // Tops the toolbar's margin with the status bar height. If that height is reported as 0, a
        // fixed 28 px is used instead.
        linearParams.setMargins(0, if (statusBarHeight == 0) 28 else statusBarHeight, 0, 0)
        findViewById<Toolbar>(R.id.toolbar).layoutParams = linearParams
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.transparent
            )
        )
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }

        findViewById<RoundLinearLayout>(R.id.ll_type_one).setOnClickListener {
            MainScanActivity.start(
                this,
                1
            )
        }

        findViewById<RoundLinearLayout>(R.id.ll_type_two).setOnClickListener {
            MarketBindInputActivity.start(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Found by greenrobot EventBus through its onEventMainThread name and delivered on the main
     * thread. Any jumpType other than 0 is ignored.
     */
    fun onEventMainThread(event: MarketBindJumpEvent) {
        if (event.jumpType == 0) {
            finish()
        }
    }
}
