/*
 * Hosts the enter and leave ledger fragments in one container, switches between them from a
 * two-button custom toolbar, and routes results from child screens to a fragment. type records
 * which fragment is shown, 0 for enter and 1 for leave, and drives both the history button's
 * target and which fragment receives a product selection. initFragment adopts fragments restored
 * by tag after recreation and otherwise adds both fresh ones with the leave fragment hidden.
 * onActivityResult dispatches on request and result code; apart from code 137, each branch feeds
 * one fixed fragment.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.view.roundview.RoundTextView

//货源--进出台账
class SourceActivity : ToolbarActivity() {

    companion object {
        /**
         * marketId travels as an intent extra and is read back in onCreate; null is allowed and
         * passed on.
         */
        fun start(activity: Activity?, marketId: String?) {
            val intent = Intent(activity, SourceActivity::class.java)
            intent.putExtra("marketId", marketId)
            activity?.startActivity(intent)
        }
    }

    /**
     * Market id from the launching intent, forwarded to the history screens.
     */
    var marketId: String? = null

    /**
     * Starts at 0 to match the enter fragment that initFragment shows first.
     */
    private var type = 0

    /**
     * Fresh instances, replaced in initFragment when the fragment manager already holds both tags.
     */
    private var mSourceEnterFragment = SourceEnterFragment()
    private var mSourceLeaveFragment = SourceLeaveFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source)

        setToolbarTitle("进出台账")

        marketId = intent.getStringExtra("marketId")
        initToolbar()
        initFragment()
    }

    //toolbar
    private fun initToolbar() {
        // Inflated without a parent and installed through setToolbarContainer; the click listeners
        // capture the two tab views to swap their colors.
        val view = LayoutInflater.from(this).inflate(R.layout.view_toolbar_source, null)
        val tvTypeOut = view.findViewById<RoundTextView>(R.id.tv_type_out)
        val tvTypeIn = view.findViewById<RoundTextView>(R.id.tv_type_in)
        view.findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }

        view.findViewById<ImageView>(R.id.iv_history).setOnClickListener {
            // The history target follows the current tab: the enter list for type 0, the leave
            // detail for anything else.
            if (type == 0) {
                EnterListActivity.start(this, marketId)
            } else {
                LeaveDetailActivity.start(this, marketId)
            }
        }

        tvTypeOut.setOnClickListener {
            // Returning early makes a tap on the already active tab do nothing, so no repeated
            // transaction runs.
            if (type == 0) return@setOnClickListener

            type = 0

            // The active tab gets color_26 with white text and the inactive one gets transparent
            // with color_8a; both views then request a layout after the delegate change.
            tvTypeOut.delegate.backgroundColor = ContextCompat.getColor(this, R.color.color_26)
            tvTypeOut.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTypeIn.delegate.backgroundColor = ContextCompat.getColor(this, R.color.transparent)
            tvTypeIn.setTextColor(ContextCompat.getColor(this, R.color.color_8a))
            tvTypeOut.requestLayout()
            tvTypeIn.requestLayout()

            // hide and show, not replace, keep both fragments and their state alive across tab
            // switches.
            supportFragmentManager.beginTransaction()
                .hide(mSourceLeaveFragment)
                .show(mSourceEnterFragment)
                .commit()
        }

        tvTypeIn.setOnClickListener {
            if (type == 1) return@setOnClickListener

            type = 1

            tvTypeOut.delegate.backgroundColor = ContextCompat.getColor(this, R.color.transparent)
            tvTypeOut.setTextColor(ContextCompat.getColor(this, R.color.color_8a))
            tvTypeIn.delegate.backgroundColor = ContextCompat.getColor(this, R.color.color_26)
            tvTypeIn.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTypeOut.requestLayout()
            tvTypeIn.requestLayout()

            supportFragmentManager.beginTransaction()
                .hide(mSourceEnterFragment)
                .show(mSourceLeaveFragment)
                .commit()
        }

        setToolbarContainer(view, false)
    }

    private fun initFragment() {
        // After recreation the fragment manager has already re-added the tagged fragments, and
        // adding new ones would stack duplicates in fl_container, so restored instances are
        // adopted.
        val restoredEnter = supportFragmentManager.findFragmentByTag("source_enter") as? SourceEnterFragment
        val restoredLeave = supportFragmentManager.findFragmentByTag("source_leave") as? SourceLeaveFragment
        if (restoredEnter != null && restoredLeave != null) {
            mSourceEnterFragment = restoredEnter
            mSourceLeaveFragment = restoredLeave
            // Visibility is reset to the enter tab, matching type, which starts again at 0 on a
            // new instance.
            supportFragmentManager.beginTransaction()
                .hide(mSourceLeaveFragment)
                .show(mSourceEnterFragment)
                .commit()
            return
        }
        // First creation: both fragments share one container and one transaction, and only the
        // enter fragment is visible.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fl_container, mSourceEnterFragment, "source_enter")
            .add(R.id.fl_container, mSourceLeaveFragment, "source_leave")
            .hide(mSourceLeaveFragment)
            .show(mSourceEnterFragment)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == 137) {
            // Code 137 sends a product list to whichever tab is active; the nullable cast gives
            // null when data or the extra is missing.
            val selectList = data?.getSerializableExtra("select_list") as ArrayList<SourceProduct>?
            if (type == 0) {
                mSourceEnterFragment.onProductSelect(selectList)
            } else {
                mSourceLeaveFragment.onProductSelect(selectList)
            }
        } else if (resultCode == 1 && requestCode == 1) {
            // Result code 1 with request code 1 passes the customer id and name, either of which
            // may be null, to the leave fragment.
            val customId = data?.getStringExtra("customId")
            val customName = data?.getStringExtra("customName")
            mSourceLeaveFragment.setCustom(customId, customName)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 139) {
            // Code 139 delivers a single product to the leave fragment.
            val product = data?.getSerializableExtra("product") as SourceProduct
            mSourceLeaveFragment.setProduct(product)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 140) {
            // Code 140 passes the selected sale ids, possibly null, to the leave fragment to build
            // sale data.
            val selectSellIds = data?.getStringArrayListExtra("selectSellIds")
            mSourceLeaveFragment.createSaleData(selectSellIds)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 136) {
            // Code 136 delivers an edited product entity to the enter fragment.
            val product = data?.getSerializableExtra("product") as SourceProductEntity
            mSourceEnterFragment.onProductEdit(product)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 126) {
            // Code 126 gives the enter fragment a market choice; isStallSelect is a nullable
            // Boolean because data itself may be null.
            val isStallSelect = data?.getBooleanExtra("isStallSelect", false)
            val marketId = data?.getStringExtra("marketId")
            val marketName = data?.getStringExtra("marketName")
            mSourceEnterFragment.setMarket(isStallSelect, marketId, marketName)
        }
    }
}
