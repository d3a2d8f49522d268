/*
 * Shows a vertical list of MarketRechargeEntity items for batch top-up. start puts an ArrayList
 * into the "data" extra as a Serializable, and initView reads it back with an unchecked cast and
 * hands it to RechargeBatchAdapter. A null list, from a missing extra or a null argument, is
 * passed to setNewData unchanged.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RechargeBatchAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.MarketRechargeEntity
import com.solsarex.saas.view.roundview.RoundTextView
import java.io.Serializable

class RechargeBatchActivity : ToolbarActivity() {

    /**
     * Created on first access in initView, with no initial data; items arrive later through
     * setNewData.
     */
    private val rechargeBatchAdapter by lazy {
        RechargeBatchAdapter(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_batch)
        initView()
    }

    private fun initView() {
        setToolbarTitle("批量充值")
        findViewById<RecyclerView>(R.id.rcy_door_number).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_door_number).adapter = rechargeBatchAdapter

        // The cast is unchecked, and the result is null when the extra is absent.
        val data = intent.getSerializableExtra("data") as ArrayList<MarketRechargeEntity>?
        rechargeBatchAdapter.setNewData(data)
        findViewById<RoundTextView>(R.id.tv_recharge).setOnClickListener {

        }
    }

    companion object {
        fun start(
            context: Context?,
            data: ArrayList<MarketRechargeEntity>?,
        ) {
            val intent = Intent(context, RechargeBatchActivity::class.java)
            // The cast picks the Serializable overload of putExtra; ArrayList is Serializable, but
            // its elements must be too for the extra to be written.
            intent.putExtra("data", data as Serializable?)
            context?.startActivity(intent)
        }
    }

}
