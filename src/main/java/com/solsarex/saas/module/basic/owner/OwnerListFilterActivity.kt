/*
 * Lets the user edit an OwnerSearch filter and returns it to the caller. start opens this screen
 * for result with request code 77, passing the current search. onCreate reads that search, wires
 * the owner-type picker (request 109) and the clear and search buttons, then calls updateView to
 * copy the search into the views. Pressing search writes the switch state into the search and
 * returns it under "search" with RESULT_OK.
 */
package com.solsarex.saas.module.basic.owner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.OwnerSearch

class OwnerListFilterActivity: ToolbarActivity() {

    private var search = OwnerSearch()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_owner_list_filter)
        setToolbarTitle("筛选")
        // start must have put an OwnerSearch here, because a missing extra makes this cast throw.
        search = intent.getSerializableExtra("search") as OwnerSearch


        findViewById<LinearLayout>(R.id.vg_owner_type).setOnClickListener {
            val intent = Intent(activity, OwnerTypeSelectActivity::class.java)
            startActivityForResult(intent, 109)
        }

        findViewById<AppCompatButton>(R.id.btn_clear).setOnClickListener {
            // A fresh OwnerSearch resets both the type and the state, and updateView then shows
            // the reset values.
            this.search = OwnerSearch()
            updateView()
        }

        findViewById<AppCompatButton>(R.id.btn_search).setOnClickListener {
            val intent = Intent()
            // A checked switch means no state filter (null), and an unchecked one stores "0".
            search.state = if (findViewById<Switch>(R.id.sv_state).isChecked) null else "0"
            intent.putExtra("search", this.search)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        updateView()
    }

    private fun updateView() {
        findViewById<TextView>(R.id.tv_owner_type).text = search.typeName
        // This is the inverse of the search button's mapping: a null state or any value other than
        // "0" shows the switch as checked.
        findViewById<Switch>(R.id.sv_state).isChecked = search.state != "0"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked NAME and ID go into both the label and the search, so they are kept until
        // search or clear is pressed.
        if (requestCode == 109 && data != null) {
            val name = data.getStringExtra("NAME")
            val id = data.getStringExtra("ID")
            findViewById<TextView>(R.id.tv_owner_type).text = name
            search.typeId = id
            search.typeName = name
        }
    }

    companion object {
        fun start(context: Context, search: OwnerSearch) {
            val intent = Intent(context, OwnerListFilterActivity::class.java)
            // The context must be an Activity for this cast, and the result returns to its
            // onActivityResult under request code 77.
            intent.putExtra("search", search)
            (context as Activity).startActivityForResult(intent, 77)
        }
    }
}
