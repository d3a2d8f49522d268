/*
 * A filter screen where the user picks a shop and hands it back to the caller. start opens it for
 * a result with request code 0x42 and the current shopId and shopName. Tapping ll_shop opens
 * ShopSelectActivity with request code 4, and onActivityResult stores the returned shop. Reset
 * clears the choice. Confirm returns whatever is held with RESULT_OK.
 */
package com.solsarex.saas.module.log.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.view.roundview.RoundTextView

class TodayCustomLogFilterActivity : ToolbarActivity() {
    /**
     * The pending selection lives only in these fields and reaches the caller only through
     * confirm. Leaving by back sets no result here.
     */
    private var mShopId: String? = null
    private var mShopName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_today_custom_log_filter)
        setToolbarTitle("筛选")

        mShopId = intent.getStringExtra("shopId")
        mShopName = intent.getStringExtra("shopName")

        // A null or empty name leaves tv_shop with its layout text.
        if (!mShopName.isNullOrEmpty()) {
            val tv_shop = findViewById<TextView>(R.id.tv_shop)
            tv_shop.text = mShopName
        }

        findViewById<LinearLayout>(R.id.ll_shop).setOnClickListener {
            val intent = Intent(this, ShopSelectActivity::class.java)
            startActivityForResult(intent, 4)
        }

        findViewById<RoundTextView>(R.id.tv_reset).setOnClickListener {
            // Reset clears only local state, so a confirm right after it returns both extras as
            // null.
            mShopId = null
            mShopName = null
            val tv_shop = findViewById<TextView>(R.id.tv_shop)
            tv_shop.text = null
        }

        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra("shopId", mShopId)
            intent.putExtra("shopName", mShopName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 1 is accepted. RESULT_OK (-1) and RESULT_CANCELED (0) are ignored,
        // and so is every other value.
        if (resultCode != 1) return

        when (requestCode) {
            4 -> if (data != null) {
                // ShopSelectActivity's keys are SHOP_ID and SHOP_NAME, unlike the shopId and
                // shopName keys this screen takes in and returns.
                mShopId = data.getStringExtra("SHOP_ID")
                mShopName = data.getStringExtra("SHOP_NAME")
                val tv_shop = findViewById<TextView>(R.id.tv_shop)
                tv_shop.text = mShopName
            }
        }
    }

    companion object {
        fun start(activity: Activity, shopId: String?, shopName: String?) {
            // The same shopId and shopName keys are read back in onCreate and written again on
            // confirm.
            val intent = Intent(activity, TodayCustomLogFilterActivity::class.java)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopName", shopName)
            activity.startActivityForResult(intent, 0x42)
        }
    }
}
