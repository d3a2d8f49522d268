/*
 * The caller's customer and order type are copied into fields on create. Picking a customer
 * replaces the customer fields, reset clears all three, and search returns whatever the fields
 * hold at that moment. Search is the only path that sets RESULT_OK, so leaving by back gives the
 * caller no result data.
 */
package com.solsarex.saas.module.lakala

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import kotlinx.android.synthetic.main.activity_wallet_log_filter.*

/**
 * Filter of the wallet logs: the customer (picked in CustomSelectActivity). The order type the
 * caller passes comes back unchanged unless the filter is reset. The result goes back under
 * request code 77 with the extras "customId", "customName" and "orderType".
 */
class WalletLogFilterActivity : ToolbarActivity() {

    companion object {
        fun start(context: Activity?, customId: String?, customName: String?, orderType: String? = null) {
            val intent = Intent(context, WalletLogFilterActivity::class.java)
            intent.putExtra("customId", customId)
            intent.putExtra("customName", customName)
            intent.putExtra("orderType", orderType)
            context?.startActivityForResult(intent, 77)
        }
    }

    private var customId: String? = null
    private var customName: String? = null
    private var orderType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_log_filter)
        setToolbarTitle("筛选")
        // The values passed in become the starting state, so a search without changes returns them
        // exactly as received.
        customId = intent.getStringExtra("customId")
        customName = intent.getStringExtra("customName")
        orderType = intent.getStringExtra("orderType")
        tv_customer_name.text = customName
        ll_customer.setOnClickListener {
            // Request code 1 is the one onActivityResult matches for the customer pick.
            startActivityForResult(Intent(this, CustomSelectActivity::class.java), 1)
        }
        tv_reset.setOnClickListener {
            // Reset also drops the orderType the caller passed, so a search right afterwards
            // returns null for all three extras.
            customId = null
            customName = null
            orderType = null
            tv_customer_name.text = null
        }
        tv_search.setOnClickListener {
            val data = Intent()
            data.putExtra("customId", customId)
            data.putExtra("customName", customName)
            data.putExtra("orderType", orderType)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or one without data keeps the current customer. orderType is never
        // touched here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            customId = data.getStringExtra("customId")
            customName = data.getStringExtra("customName")
            tv_customer_name.text = customName
        }
    }
}
