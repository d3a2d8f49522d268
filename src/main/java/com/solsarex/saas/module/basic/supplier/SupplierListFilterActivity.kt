/*
 * Edits a SupplierSearchEntity filter handed over in the "search" extra and sends it back with
 * RESULT_OK. The supplier type comes from SupplierTypeActivity (request code 65), and the state
 * filter comes from a switch. Clear resets the screen to a fresh entity. Search writes the switch
 * into the entity and returns it. start launches the screen with request code 77.
 */
package com.solsarex.saas.module.basic.supplier

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.SupplierSearchEntity
import com.solsarex.saas.module.log.supplier_new.SupplierTypeActivity

import kotlinx.android.synthetic.main.activity_supplier_list_filter.*

class SupplierListFilterActivity: ToolbarActivity() {
    private var search = SupplierSearchEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supplier_list_filter)
        setToolbarTitle("筛选")
        // This replaces the default entity, so the screen edits the caller's current filter, which
        // start always supplies.
        search = intent.getSerializableExtra("search") as SupplierSearchEntity

        ll_supplier_type.setOnClickListener {
            startActivityForResult(Intent(this, SupplierTypeActivity::class.java).putExtra("intent_type", 1), 65)
        }

        tv_clear.setOnClickListener {
            // Clearing changes only the local copy, and nothing reaches the caller until search is
            // pressed.
            search = SupplierSearchEntity()
            updateView()
        }
        tv_search.setOnClickListener {
            Intent().also {
                // An enabled switch means no state filter
                search.state = if (sv_state.isChecked) null else "0"
                it.putExtra("search", search)
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        }
        updateView()
    }

    private fun updateView() {
        tv_supplier_type.text = search.typeName
        // This is the inverse of the search mapping: state null or anything other than "0" shows
        // the switch on.
        sv_state.isChecked = search.state != "0"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // SupplierTypeActivity answers with code 1, so any other code, such as a back-press
        // cancel, leaves the filter unchanged.
        if (resultCode != 1) return

        if (requestCode == 65) {
            data?.also {
                search.typeId = it.getStringExtra("intent_id")
                search.typeName = it.getStringExtra("intent_name")
                tv_supplier_type.text = search.typeName
            }
        }
    }

    companion object {
        /**
         * The context is cast to Activity so the result comes back under request code 77.
         */
        fun start(context: Context, search: SupplierSearchEntity) {
            Intent(context, SupplierListFilterActivity::class.java).also {
                it.putExtra("search", search)
                (context as Activity).startActivityForResult(it, 77)
            }
        }
    }
}
